/*
 * Shares the game through a messenger link. goKakao builds per-platform metadata maps and gets a
 * KakaoLink for the application context of the static MrBaduki.mAct activity. It then either opens
 * the link with a fixed message, app name, package name, version name and UTF-8 encoding, or shows
 * a notice dialog when no matching intent is available. MrBaduki.mAct must already be set by
 * MrBaduki.onCreate before any call.
 */
package com.evvolia.kakao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager.NameNotFoundException;

import com.evvolia.mrbaduki.google_free.MrBaduki;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class kakao 
{
    public static final String KAKAO_ENCODING      = "UTF-8";
    public static final String KAKAO_APPNAME       = "미스터 로우 바둑이";
    public static final String KAKAO_MSG           = "왕왕! 로우 바둑이가 주인님과 같이 게임 하길 원해요.";
    public static final String KAKAO_NOT_AVAILABLE_MSG = "카카오톡이 설치 되어 있지 않습니다.";

    /**
     * All four URL arguments must be non-null, because each one is put into a Hashtable, and
     * Hashtable.put throws NullPointerException on a null value.
     */
    public static void goKakao(String url, String and_inst, String and_execute, String ios_inst,String ios_execute) throws NameNotFoundException
    {
        ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();

        Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
        metaInfoAndroid.put("os", "android");
        metaInfoAndroid.put("devicetype", "phone");
        metaInfoAndroid.put("installurl", and_inst);
        metaInfoAndroid.put("executeurl", and_execute);

        Map<String, String> metaInfoIOS = new Hashtable<String, String>(1);
        metaInfoIOS.put("os", "ios");
        metaInfoIOS.put("devicetype", "phone");
        metaInfoIOS.put("installurl", ios_inst);
        metaInfoIOS.put("executeurl", ios_execute);

        metaInfoArray.add(metaInfoAndroid);

        KakaoLink kakaoLink = KakaoLink.getLink(MrBaduki.mAct.getApplicationContext());

        if(!kakaoLink.isAvailableIntent())
        {
            // The dialog is built through runOnUiThread so goKakao can be invoked from a thread
            // other than the UI thread. The empty click listener only lets the button dismiss the
            // dialog.
            MrBaduki.mAct.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MrBaduki.mAct);

                    builder.setTitle("알림");
                    builder.setMessage(KAKAO_NOT_AVAILABLE_MSG);
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });

                    builder.create().show();
                }
            });

            // Returning here skips the link call entirely when nothing can handle it.
            return;
        }

        try {
        	// The version-name lookup is evaluated before the call. A NameNotFoundException
        	// therefore stops the link from opening at all, and the exception is only printed.
        	kakaoLink.openKakaoAppLink(MrBaduki.mAct,                 			 //현재 Activity
	                url,       //링크 url
	                KAKAO_MSG, //메시지
	                MrBaduki.mAct.getPackageName(),                   //어플리케이션 패키지 명
	                MrBaduki.mAct.getPackageManager().getPackageInfo(MrBaduki.mAct.getPackageName(), 0).versionName,                 //어플리케이션 버전
	                KAKAO_APPNAME,                                    //어플리케이션 이름
	                KAKAO_ENCODING, // 인코딩
	                metaInfoArray);
        } catch (NameNotFoundException e) {
			e.printStackTrace();
		}
    }
   
}

package com.evvolia.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

// An app link sent through KakaoTalk.
public class KakaoLink {
	private static final String LINK = "kakaolink://sendurl";

	private final Context mContext;

	private KakaoLink(Context context) {
		mContext = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	// true when KakaoTalk is installed
	public boolean isAvailableIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(LINK));
		return !mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public void openKakaoAppLink(Activity activity, String url, String message, String appId, String appVer, String appName,
			String encoding, ArrayList<Map<String, String>> metaInfoArray) {
		// Names and values alternate in this array. Meta info becomes a JSON object
		// {"metainfo":[...]} built from the list of maps.
		String[] params = {"url", url, "msg", message, "appid", appId, "appver", appVer, "appname", appName, "type", "app", "apiver", "2.0",
			"metainfo", new JSONObject(Collections.singletonMap("metainfo", new JSONArray(metaInfoArray))).toString()};
		String link = LINK;
		try {
			// The loop steps by two: the first pair is joined with "?" and the rest with "&". Each
			// value is URL-encoded with the given charset, so "hi there" becomes "msg=hi+there".
			for (int i = 0; i < params.length; i += 2)
				link += (i == 0 ? "?" : "&") + params[i] + "=" + URLEncoder.encode(params[i + 1], encoding);
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name means no activity is started at all.
			e.printStackTrace();
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_SEND, Uri.parse(link)));
	}
}

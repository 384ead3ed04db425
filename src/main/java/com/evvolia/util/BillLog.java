/*
 * Reports a purchase to the bill log server as one GET request whose query carries the app id,
 * item code, price, kind and test flag.
 */
package com.evvolia.util;

import android.content.Context;
import android.util.Log;

import com.evvolia.constants.SettingApp;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class BillLog {
	// Sends one purchase to the bill log server off the main thread; a failure is only logged.
	public static void sendLog(Context context, final String appId, final String code, final int money, final int kind, final boolean test) {
		new Thread() {
			public void run() {
				try {
					// Only appId and code are URL-encoded; the numbers and the boolean are
					// appended as they are, for example "&money=5500&kind=5&test=false".
					URL url = new URL(SettingApp.BILL_LOG_URL + "?appid=" + URLEncoder.encode(appId, "UTF-8")
						+ "&code=" + URLEncoder.encode(code, "UTF-8") + "&money=" + money + "&kind=" + kind + "&test=" + test);
					HttpURLConnection con = (HttpURLConnection) url.openConnection();
					// getResponseCode is what actually sends the request and waits for the status;
					// openConnection alone does not connect.
					Log.d("BillLog", url + " " + con.getResponseCode());
					con.disconnect();
				} catch (Exception e) {
					Log.w("BillLog", "sendLog failed", e);
				}
			}
		}.start();
	}
}

// Stand-in for the Google Mobile Ads SDK: an ad's callbacks.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}

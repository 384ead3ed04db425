// Stand-in for the Google Mobile Ads SDK: loads at once with no network; show() closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener mListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		post(false);
	}

	public void show() {
		// Closes without showing, unlike the real ad.
		post(true);
	}

	private void post(final boolean closed) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener == null)
					return;
				if (closed)
					mListener.onAdClosed();
				else
					mListener.onAdLoaded();
			}
		});
	}
}

// Stand-in for the Google Mobile Ads SDK: a banner drawn as a plain yellow strip; loads at once, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The SDK's AdView is a ViewGroup holding the ad; here it is a plain View.
 */
public class AdView extends View {
	private AdSize mAdSize;
	private AdListener mListener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.YELLOW);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null)
					mListener.onAdLoaded();
			}
		});
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getResources().getDisplayMetrics().widthPixels, mAdSize.getHeightInPixels(getContext()));
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		mListener = null;
	}
}

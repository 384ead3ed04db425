// Stand-in for the Google Mobile Ads SDK: banner heights (BANNER 50dp; SMART_BANNER by screen height).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
	public static final AdSize BANNER = new AdSize(50);
	public static final AdSize SMART_BANNER = new AdSize(0);

	private final int mHeightDp;

	private AdSize(int heightDp) {
		mHeightDp = heightDp;
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics m = context.getResources().getDisplayMetrics();
		float screenDp = m.heightPixels / m.density;
		int dp = mHeightDp > 0 ? mHeightDp : screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
		return Math.round(dp * m.density);
	}
}

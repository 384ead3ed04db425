// Stand-in for the Google Mobile Ads SDK: a request carries nothing, as no ad network is asked.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		/**
		 * Ignored here; the real builder records it.
		 */
		public Builder addTestDevice(String id) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

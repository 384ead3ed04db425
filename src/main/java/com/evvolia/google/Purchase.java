package com.evvolia.google;

import org.json.JSONException;
import org.json.JSONObject;

// One purchase, read from Google Play's INAPP_PURCHASE_DATA JSON.
public class Purchase {
	final String mSku;
	final String mToken;

	/**
	 * JSONException when the text is not JSON or lacks productId or purchaseToken.
	 */
	public Purchase(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		mSku = o.getString("productId");
		mToken = o.getString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}
}

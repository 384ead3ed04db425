/*
 * Holds the owned purchases keyed by item id, filled from IabHelper's inventory query; a second
 * purchase with the same id replaces the first.
 */
package com.evvolia.google;

import java.util.HashMap;
import java.util.Map;

// The owned purchases, by item id.
public class Inventory {
	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase p) {
		mPurchases.put(p.mSku, p);
	}

	public boolean hasPurchase(String sku) {
		return mPurchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}

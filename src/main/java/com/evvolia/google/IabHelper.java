/*
 * Wraps the Play billing service binder. startSetup binds it and reports whether in-app billing is
 * supported. queryInventoryAsync lists owned items, launchPurchaseFlow opens the buy screen, and
 * consumeAsync uses up a bought item. The activity must pass the buy screen's result back through
 * handleActivityResult. mService is set only once the binding connects, so before setup completes
 * or after dispose the null service throws inside each call's try block and the call reports
 * ERROR.
 */
package com.evvolia.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

// Google Play in-app billing, API 3. Listeners are posted to the main thread.
public class IabHelper {
	/**
	 * Local failure codes, negative so they cannot clash with Play's own response codes; IabResult
	 * counts only 0 as success, so both are failures.
	 */
	static final int ERROR = -1002, USER_CANCELLED = -1005;

	private final Context mContext;
	private final String mPayload;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebug;
	private IInAppBillingService mService;
	private ServiceConnection mConnection;
	/**
	 * Set by launchPurchaseFlow so handleActivityResult can recognise its own result and
	 * purchaseFinished knows which listener to tell; a second launch replaces both.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	// appId and mode go with each buy request as its developer payload
	public IabHelper(Context context, String appId, String mode) {
		mContext = context.getApplicationContext();
		// For example, appId "1148" and mode "free" give the payload "1148:free".
		mPayload = appId + ":" + mode;
	}

	public void enableDebugLogging(boolean enable) {
		mDebug = enable;
	}

	private void logDebug(String msg) {
		if (mDebug)
			Log.d("IabHelper", msg);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					// Asks for API 3 support of one-time "inapp" items; a thrown exception counts
					// as ERROR, so the listener is still called.
					response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
				} catch (Exception e) {
					response = ERROR;
				}
				logDebug("setup: " + response);
				listener.onIabSetupFinished(new IabResult(response));
			}

			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// When binding fails no connection callback will come, so the failure is posted to the
		// listener instead.
		if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
			mHandler.post(new Runnable() {
				public void run() {
					listener.onIabSetupFinished(new IabResult(ERROR));
				}
			});
		}
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				Inventory inventory = new Inventory();
				int response;
				try {
					// A null continuation token asks for the first page, the only one read here; a
					// bundle lacking RESPONSE_CODE reads as 0.
					Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
					response = owned.getInt("RESPONSE_CODE");
					if (response == 0)
						for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST"))
							inventory.addPurchase(new Purchase(json));
				} catch (Exception e) {
					response = ERROR;
				}
				listener.onQueryInventoryFinished(new IabResult(response), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		int response;
		try {
			Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", mPayload);
			response = buy.getInt("RESPONSE_CODE");
			if (response == 0) {
				PendingIntent pending = buy.getParcelable("BUY_INTENT");
				// The outcome of the opened screen arrives later, through the activity's
				// onActivityResult and then handleActivityResult.
				act.startIntentSenderForResult(pending.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (Exception e) {
			response = ERROR;
		}
		// Any failure before the screen opens goes to the same listener, with a null purchase.
		purchaseFinished(response, null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode)
			return false;
		// A missing RESPONSE_CODE extra reads as 0 and a null intent as ERROR; any result other
		// than RESULT_OK then overrides this with USER_CANCELLED, so a cancelled screen carrying
		// code 1 reports -1005.
		int response = data == null ? ERROR : data.getIntExtra("RESPONSE_CODE", 0);
		Purchase purchase = null;
		if (resultCode != Activity.RESULT_OK) {
			response = USER_CANCELLED;
		} else if (response == 0) {
			try {
				// Purchase JSON that cannot be parsed turns a success into ERROR with a null
				// purchase.
				purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
			} catch (Exception e) {
				response = ERROR;
			}
		}
		purchaseFinished(response, purchase);
		return true;
	}

	private void purchaseFinished(final int response, final Purchase purchase) {
		mHandler.post(new Runnable() {
			public void run() {
				// The listener field is read when this task runs, so a newer launch made before
				// then would receive this result.
				mPurchaseListener.onIabPurchaseFinished(new IabResult(response), purchase);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				int response;
				try {
					// Consuming by token lets the same item be bought again once this returns 0.
					response = mService.consumePurchase(3, mContext.getPackageName(), purchase.mToken);
				} catch (Exception e) {
					response = ERROR;
				}
				logDebug("consume " + purchase.mSku + ": " + response);
				listener.onConsumeFinished(purchase, new IabResult(response));
			}
		});
	}

	public void dispose() {
		if (mConnection != null)
			mContext.unbindService(mConnection);
		mConnection = null;
		mService = null;
	}
}

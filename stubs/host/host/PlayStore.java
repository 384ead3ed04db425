// Stand-in for the Play Store's billing service, bound in its place under Robolectric. It answers unpaid:
// a purchase screen comes back cancelled unless a test calls pay().
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PlayStore extends IInAppBillingService.Stub {
	private static final Set<String> mOwned = new HashSet<String>();
	private static boolean mPay;
	private static String mBuying;
	private static final String TOKEN = "token:";

	public static void install() {
		mOwned.clear();
		mPay = false;
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
			new ComponentName("com.android.vending", "Billing"), new PlayStore());
	}

	public static void pay() {
		mPay = true;
	}

	public static void own(String sku) {
		mOwned.add(sku);
	}

	private static String data(String sku) {
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + TOKEN + sku + "\"}";
	}

	/**
	 * Always 0 here, whereas Play can answer 3 when billing is unavailable.
	 */
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return 0;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		mBuying = sku;
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", mOwned.contains(sku) ? 7 : 0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
			new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> list = new ArrayList<String>();
		for (String sku : mOwned)
			list.add(data(sku));
		Bundle b = new Bundle();
		// Play also puts RESPONSE_CODE and signatures here; with no RESPONSE_CODE, IabHelper's
		// getInt reads 0.
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", list);
		return b;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return mOwned.remove(purchaseToken.substring(TOKEN.length())) ? 0 : 8;
	}

	// the purchase screen closes: bought when paid, else cancelled
	public static void answer(Activity activity) {
		Intent result = new Intent().putExtra("RESPONSE_CODE", mPay ? 0 : 1);
		if (mPay) {
			mOwned.add(mBuying);
			result.putExtra("INAPP_PURCHASE_DATA", data(mBuying));
		}
		shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
			mPay ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
	}
}

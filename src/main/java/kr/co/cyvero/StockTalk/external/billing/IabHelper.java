/*
 * Wraps Google Play's in-app billing service, version 3, for one-time items. startSetup binds the
 * service and sets the setup flag only when the service answers that in-app billing is supported;
 * launchPurchaseFlow, queryPurchases and consume all refuse to work until then. A purchase is
 * split across two calls: launchPurchaseFlow stores the request code and listener, and the
 * activity must pass its onActivityResult data to handleActivityResult, which clears them and
 * calls the listener. dispose unbinds and leaves the helper unusable from then on.
 */
package kr.co.cyvero.StockTalk.external.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import kr.co.cyvero.StockTalk.common.axLog;

/**
 * Talks to Google Play's in-app billing service (version 3) for one-time items: binds the service,
 * starts a purchase and reads its result from onActivityResult, lists owned purchases and consumes
 * them.
 */
public class IabHelper {
	private static final String TAG = "billing";

	public static final int BILLING_API_VERSION = 3;

	/**
	 * Response codes the billing service itself returns; 0 is success.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/**
	 * Codes for failures found in this class; they are negative so they never collide with the
	 * service's non-negative codes, and getResponseDesc names both sets.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_NOT_SET_UP = -1008;

	public static final String ITEM_TYPE_INAPP = "inapp";

	/**
	 * startSetup pins the bind intent to this package, since bindService rejects implicit service
	 * intents on newer Android versions.
	 */
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String BIND_PACKAGE = "com.android.vending";

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	/**
	 * Bundle key for the page token that queryPurchases follows; an absent or empty value means
	 * the last page.
	 */
	public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		/** purchaseData is the purchase's JSON text on success, null otherwise. */
		void onIabPurchaseFinished(IabResult result, String purchaseData);
	}

	/**
	 * Application context, so the helper does not hold on to the activity that created it; every
	 * service call passes its package name.
	 */
	private Context mContext;
	private IInAppBillingService mService = null;
	private ServiceConnection mServiceConn = null;
	/**
	 * True only while the service is bound and has reported in-app support; mDisposed, once set,
	 * is never cleared.
	 */
	private boolean mSetupDone = false;
	private boolean mDisposed = false;

	/**
	 * Together these mark the one pending purchase; -1 and null mean none, and a second launch
	 * before the first result overwrites both.
	 */
	private int mRequestCode = -1;
	private OnIabPurchaseFinishedListener mPurchaseListener = null;

	public IabHelper(Context ctx) {
		mContext = ctx.getApplicationContext();
	}

	/**
	 * Binds the billing service and reports once whether in-app billing can be used. A device
	 * without the service (no bind, or no binder handed back) reports "billing unavailable".
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// A repeated call, or a call after dispose, returns without calling the listener at all.
		if (mSetupDone || mDisposed)
			return;

		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// A lost connection drops the service and the setup flag, so later calls fail with
				// IABHELPER_NOT_SET_UP until the service connects again.
				mService = null;
				mSetupDone = false;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// A connection that arrives after dispose is ignored, so the listener is not
				// called for a helper that is already released.
				if (mDisposed)
					return;
				mService = IInAppBillingService.Stub.asInterface(service);
				if (mService == null) {
					finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				try {
					// The setup result carries the service's own code, e.g. 3 when billing is
					// unavailable, and only 0 marks setup as done.
					int response = mService.isBillingSupported(BILLING_API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
					finishSetup(listener, new IabResult(response, mSetupDone ? "Setup successful." : "Error checking for billing v3 support."));
				} catch (RemoteException e) {
					// mSetupDone stays false here, so the helper remains unusable.
					finishSetup(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
				}
			}
		};

		Intent serviceIntent = new Intent(BIND_ACTION);
		serviceIntent.setPackage(BIND_PACKAGE);
		boolean bound = false;
		try {
			// bindService may return false or throw SecurityException; both end below as billing
			// unavailable, reported before startSetup returns.
			bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			axLog.d(TAG, "bindService " + e);
		}
		if (!bound) {
			// Cleared so dispose does not try to unbind a connection that was never bound.
			mServiceConn = null;
			finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	private void finishSetup(OnIabSetupFinishedListener listener, IabResult result) {
		axLog.d(TAG, "setup " + result);
		if (listener != null)
			listener.onIabSetupFinished(result);
	}

	public boolean isSetupDone() {
		return mSetupDone && !mDisposed;
	}

	/**
	 * Asks the service for the item's buy screen and starts it for a result with requestCode.
	 * Every path ends in exactly one call of the listener: at once when the purchase cannot
	 * start, else from handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		// listener must not be null: every outcome, this early one included, is delivered to it.
		if (!isSetupDone() || mService == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_SET_UP, "Billing is not set up."), null);
			return;
		}
		try {
			// extraData travels to the service as the developer payload.
			Bundle buyIntentBundle = mService.getBuyIntent(BILLING_API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCodeFromBundle(buyIntentBundle);
			// A non-zero code, such as 7 when the item is already owned, is passed on unchanged;
			// an absent code counts as 0.
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			if (pendingIntent == null) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent"), null);
				return;
			}
			// Stored before the buy screen starts, so its result can be matched in
			// handleActivityResult.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// Failures here call the listener directly; with the listener cleared,
			// handleActivityResult returns false even though mRequestCode may still match.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Takes the buy screen's result. Returns false when the result is not for a purchase started
	 * here, true when it was handed to the purchase listener.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes, or with no pending purchase, are left for the caller to
		// handle.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;

		// State is cleared before the listener runs, so the listener may start another purchase,
		// and a repeated result for the same code returns false.
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		mRequestCode = -1;

		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}

		// With no RESPONSE_CODE extra the code is taken as 0.
		int responseCode = getResponseCodeFromIntent(data);
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);

		// Example: RESULT_OK with code 0 and data gives success with the JSON text; RESULT_OK with
		// code 7 gives a failure with response 7; RESULT_CANCELED gives IABHELPER_USER_CANCELLED
		// whatever the extras say.
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			if (purchaseData == null)
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "IAB returned null purchaseData"), null);
			else
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchaseData);
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}

	/**
	 * The JSON text of every owned in-app item, following continuation tokens.
	 */
	public ArrayList<String> queryPurchases() throws IabException {
		if (!isSetupDone() || mService == null)
			throw new IabException(IABHELPER_NOT_SET_UP, "Billing is not set up.");

		ArrayList<String> purchases = new ArrayList<String>();
		String continueToken = null;
		try {
			// Pages are requested until the returned continuation token is null or empty, each
			// request passing the previous token; the first passes null.
			do {
				Bundle ownedItems = mService.getPurchases(BILLING_API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
				int response = getResponseCodeFromBundle(ownedItems);
				// A failing page throws, so the pages already collected are discarded and the
				// caller gets nothing.
				if (response != BILLING_RESPONSE_RESULT_OK)
					throw new IabException(response, "Error refreshing inventory (querying owned items).");

				ArrayList<String> dataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
				if (dataList == null)
					throw new IabException(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
				purchases.addAll(dataList);
				continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
			} while (continueToken != null && continueToken.length() > 0);
		} catch (RemoteException e) {
			throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
		}
		return purchases;
	}

	public void consume(String purchaseToken) throws IabException {
		if (!isSetupDone() || mService == null)
			throw new IabException(IABHELPER_NOT_SET_UP, "Billing is not set up.");
		// A null or empty token is refused before any service call.
		if (purchaseToken == null || purchaseToken.length() == 0)
			throw new IabException(IABHELPER_BAD_RESPONSE, "Can't consume: no purchase token.");
		try {
			int response = mService.consumePurchase(BILLING_API_VERSION, mContext.getPackageName(), purchaseToken);
			// Any non-zero code, such as 8 when the item is not owned, becomes an IabException
			// carrying that code.
			if (response != BILLING_RESPONSE_RESULT_OK)
				throw new IabException(response, "Error consuming " + purchaseToken);
		} catch (RemoteException e) {
			throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.", e);
		}
	}

	public void dispose() {
		// Setup is cleared first; unbindService throws IllegalArgumentException when the
		// connection is not bound, and that is only logged.
		mSetupDone = false;
		if (mServiceConn != null) {
			try {
				mContext.unbindService(mServiceConn);
			} catch (IllegalArgumentException e) {
				axLog.d(TAG, "unbindService " + e);
			}
		}
		// After this, startSetup returns at once, so a disposed helper cannot be set up again;
		// dropping the listener makes a late buy-screen result return false from
		// handleActivityResult.
		mDisposed = true;
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/** A missing code means OK, as the service leaves it out on success. */
	static int getResponseCodeFromBundle(Bundle b) {
		// A null bundle is a bad response; the code may arrive as Integer or Long, a Long being
		// narrowed to int, e.g. Long 7 gives 7; any other type is a bad response.
		if (b == null)
			return IABHELPER_BAD_RESPONSE;
		Object o = b.get(RESPONSE_CODE);
		if (o == null)
			return BILLING_RESPONSE_RESULT_OK;
		if (o instanceof Integer)
			return (Integer) o;
		if (o instanceof Long)
			return (int) ((Long) o).longValue();
		return IABHELPER_BAD_RESPONSE;
	}

	static int getResponseCodeFromIntent(Intent i) {
		// An intent with no extras gives a null bundle and so IABHELPER_BAD_RESPONSE.
		return getResponseCodeFromBundle(i.getExtras());
	}

	/**
	 * Text appended to IabResult messages; an unlisted code such as 42 gives "42:Unknown".
	 */
	public static String getResponseDesc(int code) {
		switch (code) {
			case BILLING_RESPONSE_RESULT_OK: return "OK";
			case BILLING_RESPONSE_RESULT_USER_CANCELED: return "User Canceled";
			case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "Billing Unavailable";
			case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: return "Item unavailable";
			case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR: return "Developer Error";
			case BILLING_RESPONSE_RESULT_ERROR: return "Error";
			case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "Item Already Owned";
			case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: return "Item not owned";
			case IABHELPER_REMOTE_EXCEPTION: return "Remote exception during initialization";
			case IABHELPER_BAD_RESPONSE: return "Bad response received";
			case IABHELPER_SEND_INTENT_FAILED: return "Send intent failed";
			case IABHELPER_USER_CANCELLED: return "User cancelled";
			case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "Unknown purchase response";
			case IABHELPER_NOT_SET_UP: return "Billing not set up";
			default: return code + ":Unknown";
		}
	}
}

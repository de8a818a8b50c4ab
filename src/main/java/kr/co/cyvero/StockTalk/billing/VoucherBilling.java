package kr.co.cyvero.StockTalk.billing;

import java.util.ArrayList;

import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.external.billing.IabException;
import kr.co.cyvero.StockTalk.external.billing.IabHelper;
import kr.co.cyvero.StockTalk.external.billing.IabResult;
import kr.co.cyvero.StockTalk.main.MainActivity;

/**
 * Voucher (in-app item) purchases through Google Play billing. The server decides what happens
 * to a purchase: after a purchase the owned list is reported to it (PIAOGPAY through
 * MainActivity.requestPurchaseDataList), and its reply names the items to consume
 * (ConnectGoogleInAppBilling.dispatchPurchaseDataList -> ConsumePurchaseItem).
 */
public class VoucherBilling {
	private static final String TAG = "billing";
	/** MainActivity.onActivityResult hands results of this request code to the helper. */
	public static final int REQUEST_CODE_PURCHASE = 1001;

	private MainActivity m_pMainActivity = null;
	private IabHelper m_pIabHelper = null;
	/** Set by the voucher form just before each purchase ("item_user_uuid"). */
	private String m_strDeveloperPayload = "";

	public VoucherBilling(MainActivity pMainActivity) {
		m_pMainActivity = pMainActivity;
		m_pIabHelper = new IabHelper(pMainActivity);
		m_pIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				axLog.d(TAG, "VoucherBilling setup " + result);
			}
		});
	}

	public IabHelper getIabHelper() {
		return m_pIabHelper;
	}

	public void setDeveloperPayload(String strPayload) {
		m_strDeveloperPayload = strPayload == null ? "" : strPayload;
	}

	public void BuyVoucher(String strCode) {
		BuyVoucher(strCode, null);
	}

	/**
	 * Starts the purchase of strCode. The developer payload set by the form goes with it; when
	 * none was set, strData (the purchase data the form passes) is sent as the payload.
	 */
	public void BuyVoucher(String strCode, String strData) {
		if (m_pIabHelper == null || strCode == null || strCode.trim().length() == 0) {
			onPurchaseFailed(null);
			return;
		}

		String strPayload = m_strDeveloperPayload;
		if (strPayload.length() == 0 && strData != null)
			strPayload = strData;
		m_strDeveloperPayload = "";

		m_pIabHelper.launchPurchaseFlow(m_pMainActivity, strCode.trim(), REQUEST_CODE_PURCHASE,
				new IabHelper.OnIabPurchaseFinishedListener() {
					@Override
					public void onIabPurchaseFinished(IabResult result, String purchaseData) {
						axLog.d(TAG, "purchase finished " + result + " " + purchaseData);
						if (result.isFailure()) {
							onPurchaseFailed(result);
							return;
						}
						m_pMainActivity.closeBillingPopup();
						m_pMainActivity.requestPurchaseDataList();
					}
				}, strPayload);
	}

	private void onPurchaseFailed(IabResult result) {
		if (m_pMainActivity == null)
			return;
		if (result == null || result.getResponse() != IabHelper.IABHELPER_USER_CANCELLED)
			m_pMainActivity.makeToast("결제를 진행할 수 없습니다.");
		m_pMainActivity.closeBillingPopup();
	}

	/**
	 * JSON text of each owned purchase (productId, purchaseToken, purchaseState, developerPayload,
	 * orderId, purchaseTime); empty when billing is not available.
	 */
	public ArrayList<String> getPurchases() {
		if (m_pIabHelper == null)
			return new ArrayList<String>();
		try {
			return m_pIabHelper.queryPurchases();
		} catch (IabException e) {
			axLog.d(TAG, "getPurchases " + e.getResult());
			return new ArrayList<String>();
		}
	}

	public void ConsumePurchaseItem(String strPurchaseToken) {
		if (m_pIabHelper == null)
			return;
		try {
			m_pIabHelper.consume(strPurchaseToken);
		} catch (IabException e) {
			axLog.d(TAG, "consume " + e.getResult());
		}
	}

	public void DestroyVoucherBilling() {
		if (m_pIabHelper != null) {
			m_pIabHelper.dispose();
			m_pIabHelper = null;
		}
	}
}

/*
 * Handles push broadcasts: registration results go to the shared AxisPush instance, and each
 * received message either goes to AxisPush when its activity is alive or is turned into a
 * notification through a chain of AnyTime requests. The background chain starts in onPushInit,
 * which creates the AxisAnyTime client and sends an init request. Replies that arrive through
 * onAnyTime or m_pHandler reach onSetAnyTimeMsg, whose whatPushInit branch asks for the message
 * detail by search key and whose whatPushDetail branch shows the notification. Static search-key
 * fields carry duplicate and missing-message state across receiver instances, while the other
 * fields belong to one instance.
 */
package kr.co.cyvero.StockTalk.external.anytime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import axis.anytime.piAxisAnyTime;
import axis.anytime.push.AxisPush;
import axis.common.util.axRepository;
import axis.core.define.piAxisWizard;

import java.io.File;
import java.util.HashMap;

import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.configure.info.CustomerInfo;
import kr.co.cyvero.StockTalk.external.inter.AxisPushInterface;
import kr.co.cyvero.StockTalk.main.MainConstants;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverEX extends BroadcastReceiver implements
		piAxisWizard.OnWizardEventListener, AxisPushInterface.piAxisPushListener,
		piAxisAnyTime.OnAnyTimeEventListener {
	/**
	 * Both action strings are compared against the broadcast action in onReceive to choose the
	 * registration path or the message path.
	 */
	public static String PUSH_REGISTRATION_ACTION = "axis.anytime.push.REGISTRATION";
	public static String PUSH_RECEIVE_ACTION = "axis.anytime.push.RECEIVE";

	private static PowerManager.WakeLock sCpuWakeLock;
	private String m_strRegistrationID = "";
	/**
	 * Stays "" until a registration broadcast carries either an error or a registration id.
	 */
	private String m_strPushResult = "";
	/**
	 * Set from the "msgSkey" extra in onReceive and read later by the init and detail steps.
	 */
	private String m_strPushSearchKey = "";

	/**
	 * Null until onPushInit runs; while it is null, onAnyTimeSend and the notification step do
	 * nothing.
	 */
	private AxisAnyTime m_pAnyTime = null;
	private CustomerInfo m_pCustomerInfo = null;

	/**
	 * Only onAnyTimePushDetail updates this, so a key counts as seen once its detail reply
	 * arrives, not when the broadcast comes in.
	 */
	private static String m_strPrevSearchKey = "";
	/**
	 * Holds the raw "missingSkey" text from the latest broadcast that carried one; onReceive
	 * matches keys against it by substring.
	 */
	private static String m_strMissingSearchKey = "";
	private static boolean m_bFlag = false;

	private Context m_context;

	@Override
	public void OnWizard(Message msg) {
	}

	/**
	 * Handler messages take the same dispatch path as onAnyTime callbacks.
	 */
	private Handler m_pHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onSetAnyTimeMsg(msg);
		}
	};

	/**
	 * Returns "" when there is no telephony service, when the id is null or blank, or when a
	 * SecurityException is thrown because permission is missing.
	 */
	private String getDeviceId(Context context) {
		String result = "";

		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager != null) {
				String szDeviceId = telephonyManager.getDeviceId();

				if ((szDeviceId != null) && (szDeviceId.trim().length() > 0)) {
					result = szDeviceId.trim();
				}
			}
		} catch (SecurityException e) {
		}

		return result;
	}

	private void handleRegistration(final Context context, Intent intent) {
		// This may be null when the broadcast carries only an error.
		m_strRegistrationID = intent.getStringExtra("registration_id");

		// An error takes precedence and the result becomes the error text itself, for example
		// "SERVICE_NOT_AVAILABLE". With neither extra present, the result keeps its earlier value,
		// which is "" on a new instance.
		if (intent.getStringExtra("error") != null) {
			if ("SERVICE_NOT_AVAILABLE".equals(intent.getStringExtra("error"))) {
			} else if ("ACCOUNT_MISSING".equals(intent.getStringExtra("error"))) {
			}

			m_strPushResult = intent.getStringExtra("error");
		}

		else if (m_strRegistrationID != null) {
			m_strPushResult = "SUCCESS";
		}

		// If no shared AxisPush exists, the outcome is kept only in this instance's fields.
		AxisPush pAxisPush = AxisPush.sharedAxisPush();

		if (pAxisPush != null) {
			pAxisPush.SetRegistrationID(m_strPushResult, m_strRegistrationID);
		}
	}

	private void onAnyTimePushDetail(Message msg) {
		// The same guard as in onReceive: with a previous key of "K1" and a current key of "K1",
		// no second notification is shown.
		if (m_strPrevSearchKey.equals(m_strPushSearchKey)) {
			return;
		}

		// The key is recorded before the notification is shown, so a repeated reply for the same
		// key is dropped even when m_pAnyTime is null.
		m_strPrevSearchKey = m_strPushSearchKey;
		String strMsg = (String) msg.obj;

		if (m_pAnyTime != null) {
			m_pAnyTime.showNotification(strMsg, m_context);
		}
	}

	private void onAnyTimePushInit() {
		// A null or blank key sends no detail request, so the chain stops here.
		if (m_strPushSearchKey != null && !m_strPushSearchKey.trim().isEmpty()) {
			sendAnyTimePushPopup(m_strPushSearchKey);
		}
	}

	private void onAnyTimePushLoop() {
		try {
			JSONObject jsonSend = new JSONObject();

			// Builds a day-list request with an empty continueKey for the current login and
			// device.
			jsonSend.put("registrationInGubn", "l");
			jsonSend.put("userID", UserSetting.getValue("LOGIN", "LOGIN_ID"));
			jsonSend.put("uniqueUserID", Configure.getDeviceUUID());
			jsonSend.put("continueKey", "");

			onAnyTimeSend(piAxisAnyTime.whatPushDayList, jsonSend.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onAnyTimeSend(int what, Object obj) {
		if (m_pAnyTime != null) {
			m_pAnyTime.onAnyTimeSend(what, obj);
		}
	}

	/**
	 * Only whatPushInit and whatPushDetail trigger further work. The other codes are only logged,
	 * and any unlisted code is ignored.
	 */
	private void onSetAnyTimeMsg(Message msg) {
		switch (msg.what) {
		case piAxisAnyTime.whatError: {
			axLog.d("anytime", "ReceiverEx-onAnyTime-whatError");
		}

			break;
		case piAxisAnyTime.whatPushLoop: {
			axLog.d("anytime", "ReceiverEx-onAnyTime-whatPushLoop");
		}

			break;
		case piAxisAnyTime.whatPushInit: {
			axLog.d("anytime", "ReceiverEx-onAnyTime-whatPushInit");
			onAnyTimePushInit();
		}

			break;
		case piAxisAnyTime.whatPushDetail: {
			axLog.d("anytime", "ReceiverEx-onAnyTime-whatPushDetail");
			onAnyTimePushDetail(msg);
		}

			break;
		case piAxisAnyTime.whatPushDelete: {
			axLog.d("anytime", "ReceiverEx-onAnyTime-whatPushDelete");
		}

			break;
		case piAxisAnyTime.whatPushList: {
			axLog.d("anytime", "ReceiverEx-onAnyTime-whatPushList");
		}

			break;
		case piAxisAnyTime.whatPushDayList: {
			axLog.d("anytime", "ReceiverEx-onAnyTime-whatPushDayList");
		}

			break;
		}
	}

	private void sendAnyTimePushPopup(String strPushSearchKey) {
		try {
			// This repeats the blank-key check so that a direct call with "" or spaces sends
			// nothing.
			if (strPushSearchKey != null
					&& strPushSearchKey.trim().length() >= 1) {
				JSONObject jsonSend = new JSONObject();

				jsonSend.put("registrationInGubn", "S");
				jsonSend.put("uniqueUserID", Configure.getDeviceUUID());
				jsonSend.put("searchKey", strPushSearchKey);

				onAnyTimeSend(piAxisAnyTime.whatPushDetail, jsonSend.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showMessage(Context context, String strSearchKey) {
		// The context is stored so that the later detail reply can post its notification with it.
		// A blank key starts nothing.
		m_context = context;

		if (strSearchKey != null && strSearchKey.trim().length() >= 1) {
			onPushInit(context);
		}
	}

	public String getStringLoadData(Context context, String strName,
			String strDefaultValue) {
		String strRet = "";

		// strName serves as both the preferences file name and the key inside it. The default is
		// returned when the key is absent, and "" is returned only if no preferences object comes
		// back.
		SharedPreferences shareData = context.getSharedPreferences(strName, Context.MODE_PRIVATE);

		if (shareData != null) {
			strRet = shareData.getString(strName, strDefaultValue);
		}

		return strRet;
	}

	// AnyTime Event Listener
	@Override
	public void onAnyTime(Message msg) {
		onSetAnyTimeMsg(msg);
	}

	/**
	 * This must run before any other AnyTime send because it creates m_pAnyTime, and each call
	 * replaces the previous client.
	 */
	public void onPushInit(Context context) {
		try {
			// Whether a file named "dev" exists under the resource path decides which settings
			// CustomerInfo is built with.
			File fileDev = new File(MainConstants.getStrResourcePath(), "dev");

			m_pCustomerInfo = new CustomerInfo(fileDev.exists());

			m_pAnyTime = new AxisAnyTime(this, null,
					m_pCustomerInfo.m_strSenderId,
					"kr.co.cyvero.StockTalk",
					"kr.co.cyvero.StockTalk.main.MainActivity");

			String strIP = m_pCustomerInfo.m_strPushIp;
			int nPort = Integer.valueOf(m_pCustomerInfo.m_nPushPort);

			String strRegID = getStringLoadData(context,
					"AXISANYTIME_PUSH_KEY", "");
			String strRegVer = getStringLoadData(context,
					"AXISANYTIME_PUSH_VERSION", "");
			String strInit = "N";

			// The value is "Y" only if both the saved key and the saved version are non-blank. For
			// example, a saved key with an empty version still gives "N".
			if ((strRegID != null && strRegID.trim().length() > 0)
					&& (strRegVer != null && strRegVer.trim().length() > 0)) {
				strInit = "Y";
			}

			JSONObject jsonSend = new JSONObject();

			jsonSend.put("ip", strIP);
			jsonSend.put("port", nPort);
			jsonSend.put("registrationInGubn", "R");
			jsonSend.put("registrationID", strRegID);
			jsonSend.put("userID", UserSetting.getValue("LOGIN", "LOGIN_ID"));
			jsonSend.put("uniqueUserID", Configure.getDeviceUUID());
			jsonSend.put("deviceID", getDeviceId(context));
			jsonSend.put("osGubn", "A");
			jsonSend.put("deviceGubn", "P");
			jsonSend.put("receive",
					UserSetting.getValue("ALRAM", "ALRAM_RECV"));
			jsonSend.put("registrationInit", strInit); // Y: 기등록 데이터
		
			jsonSend.put("registrationAlways", "N");

			onAnyTimeSend(piAxisAnyTime.whatPushInit, jsonSend.toString());
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// a process started for this broadcast has no settings store yet
		axRepository.setInstance(context);
		if (intent.getAction().equals(PUSH_REGISTRATION_ACTION)) {
			Log.d("anytime", "PUSH_REGISTRATION_ACTION");

			handleRegistration(context, intent);
		}

		else if (intent.getAction().equals(PUSH_RECEIVE_ACTION)) {
			Log.d("anytime", "PUSH_RECEIVE_ACTION");

			// The context is kept so that replies handled later in this instance can show a
			// notification.
			m_context = context;

			Bundle extras = intent.getExtras();
			HashMap<String, String> msg = new HashMap<String, String>();

			// Every extra is copied as a string into the map that is passed to
			// AxisPush.onReceivePush.
			for (String key : extras.keySet()) {
				msg.put(key, extras.get(key).toString());
			}

			String receivemsg = intent.getExtras().getString("msg");
			String searchKey = intent.getStringExtra("msgSkey");

			axLog.d("anytime", "RECEIVE[" + searchKey + "]"
					+ " PrvKey : " + m_strPrevSearchKey + " m_strMissingSearchKey : " + m_strMissingSearchKey);

			m_strPushSearchKey = intent.getStringExtra("msgSkey");

			// A non-empty missingSkey replaces the stored text and skips the check below.
			// Otherwise, the message is dropped if its key appears anywhere inside the stored
			// text; this is a substring test, so the key "12" matches the stored text "A123".
			if (intent.getStringExtra("missingSkey") != null
					&& !intent.getStringExtra("missingSkey").isEmpty()) {
				m_strMissingSearchKey = intent.getStringExtra("missingSkey");
			} else if (m_strPushSearchKey != null && m_strMissingSearchKey.contains(m_strPushSearchKey)) {
				return;
			}

			// The map msg already holds copies of these extras, so removing them from the intent
			// does not affect the foreground path.
			intent.removeExtra("msg");
			intent.removeExtra("msgSkey");
			intent.removeExtra("missingSkey");

			// A null key never equals the stored string, so a message without "msgSkey" passes
			// this check.
			if (m_strPrevSearchKey.equals(m_strPushSearchKey)) {
				// 중복 메시지 체크
				return;		 
			}

			AxisPush pAxisPush = AxisPush.sharedAxisPush();

			// The foreground path needs a live activity that is not finishing. Otherwise, the
			// background AnyTime chain shows the message as a notification.
			if (pAxisPush != null && pAxisPush.getActivity() != null &&
					!pAxisPush.getActivity().isFinishing() ) {
				pAxisPush.onReceivePush(receivemsg, msg);
			}

			else {
				showMessage(context, searchKey); 
			}
		} 
		else if (intent.getAction().equals("kr.co.cyvero.StockTalk.push.SEND")) {
			Log.d("anytime", "kr.co.cyvero.StockTalk.push.SEND");

			Bundle extras = intent.getExtras();

			if (extras != null) {
				for (String key : extras.keySet()) {
					extras.get(key).toString();
				}
			}
		}
	}

	@Override
	public void exitActivity() {
	}

	@Override
	public void showDial(String phoneNumString) {
	}

	@Override
	public void startMainActivityWithIntent(String pushCode, String pushView,
			String pushViewTab, String pushLinkUrl) {
	}

	@Override
	public void startWebAuthWithIntent() {
	}

}

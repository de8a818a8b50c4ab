package axis.anytime;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import axis.anytime.push.AxisPush;
import axis.anytime.service.piAnyTimeService;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.util.AxisAnyTimeLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AnyTime push client: sends the JSON requests of its owner (an activity or a broadcast receiver)
 * to the push server as TR PIXOPUSH through an AxisPush, and hands each reply back to the owner as
 * a Message through onAnyTime.
 *
 * Requests (onAnyTimeSend, Message.what = kind, obj = JSON text whose "registrationInGubn" names
 * the request): 2 register ("R", its "ip"/"port" name the push server), 3 receive on/off ("R"),
 * 4 list ("L"), 5 day list ("l"), 6 detail ("S"), 7 delete ("D"), 9 alarm detail ("S").
 * The server answers each with JSON whose "errorGubn" repeats the request's registrationInGubn.
 * A reply whose errorGubn is the one of the request in flight comes back under the request's
 * kind; every other reply, an empty one (no connection, refused, not JSON) and the reply to the
 * receive setting come back as 10 (error) with the reply text, whose errorGubn the owner reads.
 */
public abstract class piAxisAnyTime implements AxisPush.AnyTimeEventListener {

	public interface OnAnyTimeEventListener {
		void onAnyTime(Message msg);
	}

	public static final int whatCloudInit		= 1;
	public static final int whatPushInit		= 2;
	public static final int whatPushReceive		= 3;
	public static final int whatPushList		= 4;
	public static final int whatPushDayList		= 5;
	public static final int whatPushDetail		= 6;
	public static final int whatPushDelete		= 7;
	public static final int whatPushLoop		= 8;
	public static final int whatAlarmDetail		= 9;
	public static final int whatError			= 10;

	public static final String PUSH_GUBN_REGISTRATION	= "R";
	public static final String PUSH_GUBN_LIST			= "L";
	public static final String PUSH_GUBN_DAY_LIST		= "l";
	public static final String PUSH_GUBN_DETAIL			= "S";
	public static final String PUSH_GUBN_DELETE			= "D";

	/** The registration fields a receive setting (3) is sent with. */
	private static final String[] REGISTRATION_KEYS = { "registrationID", "userID", "uniqueUserID", "deviceID",
			"osGubn", "deviceGubn" };

	protected Activity m_pActivity = null;
	protected BroadcastReceiver m_pBroadcastReceiver = null;
	protected piAnyTimeService m_pService = null;
	protected Context m_pContext = null;

	private String m_strSenderID = "";
	private String m_strMainPackageName = "";
	private String m_strMainClassName = "";

	private AxisPush m_pAxisPush = null;
	private JSONObject m_jsonRegistration = null;

	/** The request in flight: its kind and its registrationInGubn. */
	private int m_nSendWhat = 0;
	private String m_strPushGubn = "";

	public piAxisAnyTime(Activity pActivity, piAnyTimeService pService, String strSenderID, String strMainPackageName, String strMainClassName) {
		m_pActivity = pActivity;
		m_pContext = pActivity;
		initialize(pService, strSenderID, strMainPackageName, strMainClassName);

		if (pActivity != null) {
			try {
				m_pAxisPush.initPush();
			} catch (IllegalStateException e) {
				// no Firebase configuration in this build: no FCM token, the stored one stands
				AxisAnyTimeLog.d("anytime", "piAxisAnyTime-initPush " + e.getMessage());
			}
		}
	}

	public piAxisAnyTime(BroadcastReceiver pBroadcastReceiver, piAnyTimeService pService, String strSenderID, String strMainPackageName, String strMainClassName) {
		m_pBroadcastReceiver = pBroadcastReceiver;
		initialize(pService, strSenderID, strMainPackageName, strMainClassName);
	}

	private void initialize(piAnyTimeService pService, String strSenderID, String strMainPackageName, String strMainClassName) {
		m_pService = pService;
		m_strSenderID = strSenderID == null ? "" : strSenderID;
		m_strMainPackageName = strMainPackageName == null ? "" : strMainPackageName;
		m_strMainClassName = strMainClassName == null ? "" : strMainClassName;
		m_pAxisPush = new AxisPush(m_pActivity, this, "P", m_strSenderID);
	}

	/**
	 * Hands a reply (or its absence) to the owner.
	 */
	public abstract void onAnyTime(Message msg);

	/**
	 * Sends the request msg.obj (JSON text) of kind msg.what; blank text sends nothing.
	 */
	public void onAnyTimeSend(Message msg) {
		if (m_pAxisPush == null || !(msg.obj instanceof String))
			return;

		String strJson = (String) msg.obj;
		if (strJson.trim().length() < 1)
			return;

		try {
			JSONObject json = new JSONObject(strJson);

			if (msg.what == whatPushInit) {
				String strIP = AxisAnyTimeFunction.getJsonString(json, "ip");
				int nPort = json.optInt("port", 0);
				if (strIP.length() > 0 && nPort > 0)
					m_pAxisPush.setPushServerIPwithPort(strIP, nPort);

				m_pAxisPush.setId(AxisAnyTimeFunction.getJsonString(json, "userID"),
						AxisAnyTimeFunction.getJsonString(json, "uniqueUserID"));
				m_jsonRegistration = json;
			} else if (msg.what == whatPushReceive && m_jsonRegistration != null) {
				for (String strKey : REGISTRATION_KEYS) {
					if (!json.has(strKey) && m_jsonRegistration.has(strKey))
						json.put(strKey, m_jsonRegistration.get(strKey));
				}
				m_jsonRegistration.put("receive", AxisAnyTimeFunction.getJsonString(json, "receive"));
			}

			m_nSendWhat = msg.what;
			m_strPushGubn = AxisAnyTimeFunction.getJsonString(json, "registrationInGubn");

			AxisAnyTimeLog.d("anytime", "piAxisAnyTime-onAnyTimeSend[" + msg.what + "] " + json);
			m_pAxisPush.onPushList(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called by AxisPush when it queries a received push itself: its reply is a detail.
	 */
	public void setPushGubn(String strPushGubn) {
		m_strPushGubn = strPushGubn == null ? "" : strPushGubn;
		m_nSendWhat = PUSH_GUBN_DETAIL.equals(m_strPushGubn) ? whatPushDetail : 0;
	}

	/**
	 * AxisPush's reply event (HM_AnyTime, obj = the reply text or null), turned into the owner's
	 * Message (an error without a reply carries no obj).
	 */
	@Override
	public Message OnAnyTimeEvent(Message msg, Object obj) {
		if (msg.what != AxisPush.HM_AnyTime)
			return null;

		Message pMsg = new Message();
		pMsg.what = whatError;

		String strData = msg.obj instanceof String ? (String) msg.obj : "";

		if (strData.trim().length() > 0) {
			pMsg.obj = strData;
			try {
				String strErrorGubn = AxisAnyTimeFunction.getJsonString(new JSONObject(strData), "errorGubn");

				if (strErrorGubn.length() > 0 && strErrorGubn.equals(m_strPushGubn)) {
					switch (m_nSendWhat) {
						case whatPushInit:
						case whatPushList:
						case whatPushDayList:
						case whatPushDetail:
						case whatPushDelete:
						case whatAlarmDetail:
							pMsg.what = m_nSendWhat;
							break;
						default:
							break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		AxisAnyTimeLog.d("anytime", "piAxisAnyTime-OnAnyTimeEvent[" + pMsg.what + "] " + strData);
		m_nSendWhat = 0;
		m_strPushGubn = "";

		onAnyTime(pMsg);
		return pMsg;
	}

	/**
	 * Requests queued in the client and not yet sent.
	 */
	public int getMessageCount() {
		if (m_pAxisPush == null)
			return 0;
		return m_pAxisPush.getMessageCount();
	}

	public void onPushBadgeAdd() {
	}

	public void onPushBadgeClear() {
	}

	/**
	 * Shows nCount on the launcher icon of the main activity (the launchers' badge broadcast).
	 */
	public void setPushBadge(int nCount) {
		Context pContext = m_pContext != null ? m_pContext : m_pActivity;
		if (pContext == null)
			return;

		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", nCount);
		intent.putExtra("badge_count_package_name", m_strMainPackageName);
		intent.putExtra("badge_count_class_name", m_strMainClassName);
		pContext.sendBroadcast(intent);
	}

	/**
	 * Notes the context the notification of strData is shown in (the badge uses it).
	 */
	public void showNotification(String strData, Context pContext) {
		if (pContext != null)
			m_pContext = pContext;
	}

	public String getMainPackageName() {
		return m_strMainPackageName;
	}

	public String getMainClassName() {
		return m_strMainClassName;
	}

	public void setActivity(Activity pActivity) {
		m_pActivity = pActivity;
		if (pActivity != null)
			m_pContext = pActivity;
	}

	/**
	 * Stops the client and closes its connection.
	 */
	public void free() {
		if (m_pAxisPush != null) {
			m_pAxisPush.release();
			m_pAxisPush.socketClose();
			m_pAxisPush = null;
		}
		m_pActivity = null;
		m_pBroadcastReceiver = null;
		m_pService = null;
	}
}

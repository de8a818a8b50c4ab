/*
 * Turns AnyTime push payloads into Android notifications and forwards library messages to
 * whichever screen or receiver hosts this instance. The overriding showNotification entry clears
 * the per-push fields, reads searchKey and the nested PushData string, and passes that string to
 * showNotificationData. showNotificationData bumps the stored badge count, picks a title, a
 * message and target extras by msgGubn, and hands them to the private showNotification builder.
 * The builder branches on API level, and when an image URL is present it downloads the image on a
 * worker thread and posts the final notify to the main looper. The per-push values sit in instance
 * fields that the builder, the image thread and the action-intent helper all read, and they are
 * reset at the start of each push.
 */
package kr.co.cyvero.StockTalk.external.anytime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import axis.anytime.piAxisAnyTime;
import axis.anytime.service.piAnyTimeService;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.form.util.ObjectUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.PushActivity;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AnyTime 푸쉬 Interface Class
 */
public class AxisAnyTime extends piAxisAnyTime {
	/**
	 * Image downloaded for the current push; written by the worker thread and read in the
	 * main-looper runnable, null when there is no image URL or the download failed.
	 */
	private Bitmap m_pBigPicture = null;
	/**
	 * searchKey from the outer payload, copied as PUSH_SEARCH_KEY into both the content intent and
	 * the action intent when non-blank.
	 */
	private String m_strSearchKey = "";
	/**
	 * Title and message shown in the notification; the message also becomes the channel
	 * description, the big text and the picture summary.
	 */
	private String m_strTitle = "";
	private String m_strMsg = "";
	/**
	 * Non-blank imageURL switches the builder to the background download path.
	 */
	private String m_strImageURL = "";
	/**
	 * viewGroup is forwarded as PUSH_VIEW_GROUP only in the content intent, never in the
	 * action-button intent.
	 */
	private String m_strViewGroup = "";
	/**
	 * Notification id and request code for the current push; getActionIntent uses its bitwise
	 * complement so the two pending intents stay apart.
	 */
	private int m_nNotiId = 0;
	/**
	 * Manager and builder are kept in fields so the image thread and its main-looper runnable can
	 * finish the notification after showNotification has returned.
	 */
	private NotificationManager m_pNotificationManager = null;
	private NotificationCompat.Builder m_pNotification = null;


	/**
	 * 생성자
	 *  - Activity 를 사용하는 경우
	 * @param pActivity : Activity Reference
	 * @param pService : pAnyTimeService 로 부터 상속받은 Reference
	 * @param strSenderID : 발신자 ID
	 * @param strMainPackageName : 메인 패키지명
	 * @param strMainClassName : 메인 클래스명
	 */
	public AxisAnyTime(Activity pActivity, piAnyTimeService pService, String strSenderID, String strMainPackageName, String strMainClassName) {
		super(pActivity, pService, strSenderID, strMainPackageName, strMainClassName);
	}

	/**
	 * 생성자
	 *  - BroadcastReceiver를 사용하는 경우
	 * @param pBroadcastReceiver : BroadcastReceiver Reference
	 * @param pService : pAnyTimeService 로 부터 상속받은 Reference
	 * @param strSenderID : 발신자 ID
	 * @param strMainPackageName : 메인 패키지명
	 * @param strMainClassName : 메인 클래스명
	 */
	public AxisAnyTime(BroadcastReceiver pBroadcastReceiver, piAnyTimeService pService, String strSenderID, String strMainPackageName, String strMainClassName) {
		super(pBroadcastReceiver, pService, strSenderID, strMainPackageName, strMainClassName);
	}

	/////////////////////////////////// AxisAnyTime Interface [START] ///////////////////////////////////
	/**
	 * 메시지 카운트를 얻는다.
	 * @return : 메시지 카운트
	 */
	public int getMSGCnt() {
		return super.getMessageCount();
	}

	/**
	 * 수신된 메시지를 MainActivity, PushActivity 또는 ReceiverEX 로 전달한다.
	 * @param msg : 메시지 값
	 */
	@Override
	public void onAnyTime(Message msg) {
		// Routing order matters: a live MainActivity wins over a live PushActivity, and the
		// receiver is used only when neither activity qualifies. Finishing activities are skipped,
		// and when nothing matches the message is dropped.
		if (m_pActivity != null && m_pActivity instanceof MainActivity && !m_pActivity.isFinishing()) {
			((MainActivity) m_pActivity).onAnyTime(msg);
		} else if (m_pActivity != null && m_pActivity instanceof PushActivity && !m_pActivity.isFinishing()) {
			((PushActivity) m_pActivity).onAnyTime(msg);
		} else if (m_pBroadcastReceiver != null && m_pBroadcastReceiver instanceof ReceiverEX) {
			((ReceiverEX) m_pBroadcastReceiver).onAnyTime(msg);
		}
	}

	/**
	 * Message 를 만들어 전송한다.
	 * @param what : Message ID
	 * @param obj : 메시지 값
	 */
	public void onAnyTimeSend(final int what, final Object obj) {
		// Wraps what and obj in a new Message and passes it to the inherited
		// onAnyTimeSend(Message) overload.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		onAnyTimeSend(msg);
	}

	/**
	 * 푸쉬 초기화 시 콜백 함수
	 */
	public void onPushInit() {
		// Only a PushActivity host is told about init; a MainActivity host or a receiver gets no
		// callback.
		if (m_pActivity != null && m_pActivity instanceof MainActivity) {
		} else if (m_pActivity != null && m_pActivity instanceof PushActivity) {
			((PushActivity) m_pActivity).onPushInit();
		}
	}

	/**
	 * 푸쉬 알림을 표시한 뒤에 호출되는 함수
	 */
	private void onShowNotificationEvent() {
		if (m_pActivity != null && m_pActivity instanceof MainActivity) {
		} else if (m_pActivity != null && m_pActivity instanceof PushActivity) {
		}
	}

	/**
	 * CP쪽의 Badge를 추가해주는 함수
	 */
	@Override
	public void onPushBadgeAdd() {
		super.onPushBadgeAdd();
		// The badge count is stored as a decimal string under ALRAM/ALRAM_COUNT, and a missing or
		// blank value counts as 0. A stored value that is not a number makes parseInt throw
		// NumberFormatException.
		String strData = UserSetting.getValue("ALRAM", "ALRAM_COUNT");
		int nCount = 0;
		if(strData != null && strData.trim().length() > 0) {
			nCount = Integer.parseInt(strData);
		}
		// Example: a stored "4" becomes 5, is saved as "5" and is passed to setPushBadge.
		nCount++;
		UserSetting.setValue("ALRAM", "ALRAM_COUNT", String.format("%d", nCount));
		setPushBadge(nCount);
	}

	/**
	 * CP쪽의 Badge를 초기화 해주는 함수
	 */
	@Override
	public void onPushBadgeClear() {
		super.onPushBadgeClear();
		// Clears the stored count and the displayed badge together, so the next onPushBadgeAdd
		// starts again from 1.
		UserSetting.setValue("ALRAM", "ALRAM_COUNT", "0");
		setPushBadge(0);
	}

	/**
	 * Custom Push 의 화면을 구성하여 표시한다.
	 * @param strData : Custom Push JSON String
	 * @param pContext
	 */
	@Override
	public void showNotification(final String strData, final Context pContext) {
		super.showNotification(strData, pContext);
		// The fields are cleared before parsing so that no image, view group or search key from
		// the previous push carries over, even when this payload fails to parse.
		m_pBigPicture = null;
		m_strSearchKey = "";
		m_strTitle = "";
		m_strMsg = "";
		m_strImageURL = "";
		m_strViewGroup = "";
		m_nNotiId = 0;
		m_pNotificationManager = null;
		m_pNotification = null;
		try {
			// A null or blank payload shows no notification; only the post-display hook runs.
			if(strData == null || strData.trim().length() < 1) {
				onShowNotificationEvent();
				return;
			}
			// The outer JSON holds searchKey and PushData, and PushData is a JSON string that
			// showNotificationData parses again. A malformed outer payload goes to the catch block
			// and nothing is shown.
			JSONObject jsonRoot = new JSONObject(strData);
			m_strSearchKey = AxisAnyTimeFunction.getJsonString(jsonRoot, "searchKey");
			String strPushData = AxisAnyTimeFunction.getJsonString(jsonRoot, "PushData");
			showNotificationData(strPushData, pContext);
		} catch (JSONException e) {
			e.printStackTrace();
			onShowNotificationEvent();
		}
	}
	/////////////////////////////////// AxisAnyTime Interface [END] ///////////////////////////////////

	/**
	 * 푸쉬 데이터를 알림으로 출력하는 함수
	 * @param strData : 푸쉬 Data (JSON String)
	 * @param pContext
	 */
	private void showNotificationData(final String strData, final Context pContext) {
		// A null context falls back to the hosting activity.
		Context pTargetContext = pContext;
		if(pTargetContext == null)
			pTargetContext = m_pActivity;
		// On API 29 and above a screen wake lock is held while this method runs; the finally block
		// releases it on every return path.
		if (android.os.Build.VERSION.SDK_INT >= 29) {
			acquireCpuWakeLock(pTargetContext);
		}

		try {
			if(strData == null || strData.trim().length() < 1) {
				onShowNotificationEvent();
				return;
			}
			// The app name is used as the notification ticker text.
			String strAppName = pTargetContext.getResources().getString(R.string.app_name);
			JSONObject jsonRoot = new JSONObject(strData);
			String strMsgGubn = AxisAnyTimeFunction.getJsonString(jsonRoot, "msgGubn");
			// imageURL and viewGroup go into fields because the builder reads them later instead
			// of taking them as parameters.
			m_strImageURL = AxisAnyTimeFunction.getJsonString(jsonRoot, "imageURL");
			m_strViewGroup = AxisAnyTimeFunction.getJsonString(jsonRoot, "viewGroup");

			// Type 001 first posts a full-screen-intent notification that opens msgBody as a URL
			// in one fixed browser package, on channel "default" with id 1. Below API 29 the push
			// is dropped without a badge or any normal notification.
			if (strMsgGubn.equals("001")) {
				if (android.os.Build.VERSION.SDK_INT >= 29) {
					String strUrl = AxisAnyTimeFunction.getJsonString(jsonRoot, "msgBody");
					NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(pTargetContext, "default");
					Intent fullScreenIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
					fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					fullScreenIntent.setPackage("com.android.chrome");
					// Request code 0 with FLAG_UPDATE_CURRENT makes each new 001 push update the
					// previous pending intent instead of adding a separate one.
					PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(pTargetContext, 0, fullScreenIntent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

					notificationBuilder.setContentTitle("보이는 ARS")
							.setContentText("")
							.setSmallIcon(R.drawable.app_icon)
							.setAutoCancel(true)
							.setFullScreenIntent(fullScreenPendingIntent, true);

					NotificationManager notificationManager =
							(NotificationManager) pTargetContext.getSystemService(Context.NOTIFICATION_SERVICE);

					// Because the id is always 1, a newer 001 notification replaces an older one
					// that is still showing.
					notificationManager.notify(1, notificationBuilder.build());
				} else {
					return;
				}
			}
			// 보이는 ARS 알림 이후에도 아래의 일반 푸쉬 처리를 계속한다.
			onPushBadgeAdd();
			// Each branch sets the title and message, then passes a code, a view, a view tab and a
			// link URL that the builder turns into PUSH_* extras; an empty string leaves that
			// extra out.
			if (strMsgGubn.equals("310")) {
				m_strTitle = "뉴스알림";
				// The message has the form "[hnam] title", and each "||" becomes a space; for
				// example hnam "AB" and title "x||y" give "[AB] x y".
				m_strMsg = String.format("[%s] %s", AxisAnyTimeFunction.getJsonString(jsonRoot, "hnam"), AxisAnyTimeFunction.getJsonString(jsonRoot, "title"));
				m_strMsg = m_strMsg.replace("||", " ");
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(jsonRoot, "code"), "0300", "4", "", strMsgGubn);
			} else if(strMsgGubn.equals("320")) {
				m_strTitle = "매매전략";
				m_strMsg = String.format("[%s] %s", AxisAnyTimeFunction.getJsonString(jsonRoot, "hnam"), AxisAnyTimeFunction.getJsonString(jsonRoot, "title"));
				m_strMsg = m_strMsg.replace("||", " ");
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(jsonRoot, "code"), "0300", "5", "", strMsgGubn);
			} else if(strMsgGubn.equals("330")) {
				m_strTitle = "정보노트";
				m_strMsg = String.format("[%s] %s", AxisAnyTimeFunction.getJsonString(jsonRoot, "hnam"), AxisAnyTimeFunction.getJsonString(jsonRoot, "title"));
				m_strMsg = m_strMsg.replace("||", " ");
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(jsonRoot, "code"), "0300", "4", "", strMsgGubn);
			} else if(strMsgGubn.equals("340")) {
				m_strTitle = "종목공시";
				m_strMsg = String.format("[%s] %s", AxisAnyTimeFunction.getJsonString(jsonRoot, "hnam"), AxisAnyTimeFunction.getJsonString(jsonRoot, "title"));
				m_strMsg = m_strMsg.replace("||", " ");
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(jsonRoot, "code"), "0300", "6", "", strMsgGubn);
			} else if(strMsgGubn.equals("100")) {
				m_strTitle = "시세포착";
				// Unlike the bracketed branches above, hnam and context are joined with a single
				// space.
				m_strMsg = String.format("%s %s", AxisAnyTimeFunction.getJsonString(jsonRoot, "hnam"), AxisAnyTimeFunction.getJsonString(jsonRoot, "context"));
				m_strMsg = m_strMsg.replace("||", " ");
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(jsonRoot, "code"), "0300", "", "", strMsgGubn);
			} else if(strMsgGubn.equals("110")) {
				m_strTitle = "시세알림";
				m_strMsg = AxisAnyTimeFunction.getJsonString(jsonRoot, "context");
				m_strMsg = m_strMsg.replace("||", " ");
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(jsonRoot, "code"), "0300", "", "", strMsgGubn);
			} else if(strMsgGubn.equals("120")) {
				m_strTitle = "시세알림";
				// The message is built as hnam, the price with "원", the direction marker with
				// diff, and then rate with "%", and each part is skipped when its field is blank.
				StringBuffer buf = new StringBuffer();
				buf.append(String.format("%s ", AxisAnyTimeFunction.getJsonString(jsonRoot, "hnam")));
				String strValue = AxisAnyTimeFunction.getJsonString(jsonRoot, "curr");
				if(strValue != null && strValue.trim().length() > 0) {
					// Signs are removed from the price before makeCommaFormat, so direction is
					// shown only by the diff marker.
					strValue = strValue.replace("+", "").replace("-", "");
					buf.append(ObjectUtils.makeCommaFormat(strValue) + "원 ");
				}
				strValue = AxisAnyTimeFunction.getJsonString(jsonRoot, "diff");
				if(strValue != null && strValue.trim().length() > 0) {
					// The first character of diff is a direction code that getContrast turns into
					// a marker, and the rest is the magnitude; for example "2300" gives the marker
					// for '2' followed by the formatted "300".
					char c = strValue.charAt(0);
					String strCh = getContrast(c);
					buf.append(strCh);
					strValue = strValue.substring(1);
					buf.append(ObjectUtils.makeCommaFormat(strValue) + " ");
				}
				strValue = AxisAnyTimeFunction.getJsonString(jsonRoot, "rate");
				if(strValue != null && strValue.trim().length() > 0) {
					buf.append(ObjectUtils.makeCommaFormat(strValue) + "% ");
				}
				m_strMsg = buf.toString();
				m_strMsg = m_strMsg.replace("||", " ");
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(jsonRoot, "code"), "0300", "", "", strMsgGubn);
			} else if(strMsgGubn.equals("300")) {
				m_strTitle = "주식창";
				// The payload chooses the destination here: button1Action becomes the view and
				// viewTab the tab, and no stock code is sent.
				m_strMsg = AxisAnyTimeFunction.getJsonString(jsonRoot, "msgBody");
				m_strMsg = m_strMsg.replace("||", " ");
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, "", AxisAnyTimeFunction.getJsonString(jsonRoot, "button1Action"), AxisAnyTimeFunction.getJsonString(jsonRoot, "viewTab"), "", strMsgGubn);
			} else if(strMsgGubn.equals("500")) {
				m_strTitle = "주식창";
				m_strMsg = AxisAnyTimeFunction.getJsonString(jsonRoot, "msgBody");
				m_strMsg = m_strMsg.replace("||", " ");
				// A fixed view value is sent with linkChatIndex in the tab slot.
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, "", "2400", AxisAnyTimeFunction.getJsonString(jsonRoot, "linkChatIndex"), "", strMsgGubn);
			} else if(strMsgGubn.equals("410")) {
				m_strTitle = "주식창";
				m_strMsg = AxisAnyTimeFunction.getJsonString(jsonRoot, "msgBody");
				m_strMsg = m_strMsg.replace("||", " ");
				// For 410, linkUrl goes through onUrlLoading so that blank parameters are filled
				// before it is stored as PUSH_LINK_URL; 400 below passes it unchanged.
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, "", "", "", onUrlLoading(AxisAnyTimeFunction.getJsonString(jsonRoot, "linkUrl")), strMsgGubn);
			} else if(strMsgGubn.equals("400")) {
				m_strTitle = "주식창";
				m_strMsg = AxisAnyTimeFunction.getJsonString(jsonRoot, "msgBody");
				m_strMsg = m_strMsg.replace("||", " ");
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, "", "", "", AxisAnyTimeFunction.getJsonString(jsonRoot, "linkUrl"), strMsgGubn);
			} else if(strMsgGubn.equals("121")) {
				m_strTitle = "종목알파고 알림";
				m_strMsg = AxisAnyTimeFunction.getJsonString(jsonRoot, "msgBody");
				m_strMsg = m_strMsg.replace("||", " ");
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(jsonRoot, "code"), "2701", "", "", strMsgGubn);
			} else {
				// Any other msgGubn, including 888 and 001 after its full-screen notification,
				// takes its title and body from the payload.
				m_strTitle = AxisAnyTimeFunction.getJsonString(jsonRoot, "title");
				m_strMsg = AxisAnyTimeFunction.getJsonString(jsonRoot, "msgBody");
				m_strMsg = m_strMsg.replace("||", " ");
				showNotification(pTargetContext, strAppName, R.drawable.app_icon, "", "0400", "2", "", strMsgGubn);
			}
		} catch (JSONException e) {
			// A malformed PushData string shows nothing, and the finally block still releases the
			// wake lock.
			e.printStackTrace();
			onShowNotificationEvent();
		} finally {
			if (android.os.Build.VERSION.SDK_INT >= 29) {
				releaseWakeLock();
			}
		}

	}

	/**
	 * Maps a one-character direction code to a marker: '+' and '2' give the up triangle, '-' and
	 * '5' the down triangle, '1' and '4' the thin arrows, and '0' and '3' a space. Any other
	 * character gives an empty string, so nothing is added.
	 */
	String getContrast(char c) {
		String strResult = "";
		// Converting the char to a String lets the switch use string cases.
		String strChar = String.format("%c", c);
		switch (strChar) {
			case "+":
				strResult = "▲";
				break;
			case "-":
				strResult = "▼";
				break;
			case "0":
				strResult = " ";
				break;
			case "1":
				strResult = "↑";
				break;
			case "2":
				strResult = "▲";
				break;
			case "3":
				strResult = " ";
				break;
			case "4":
				strResult = "↓";
				break;
			case "5":
				strResult = "▼";
				break;
		}
		return strResult;
	}

	/**
	 * Builds and posts one push from the title, message, image URL, view group and search key
	 * already held in fields, and turns the parameters into PUSH_* extras. A null context returns
	 * without showing anything.
	 */
	private void showNotification(Context context, final String ticker, final int icon, String code, String view, String viewTab, String linkUrl, String strMsgGubn) {

		if (context == null) {
			return;
		}

		// ALRAM_SET values "1", "2" and "3" are read only by the branches below Android O; from O
		// on, the notification channel controls sound and vibration.
		String strAlarmSet = UserSetting.getValue("ALRAM", "ALRAM_SET");

		Uri soundUri = null;
		// Below API 29 the chosen tone is looked up from ALRAM_MUSIC, a 1-based position, so a
		// stored "3" reads cursor row 2. A missing value gives position -2, getRingtoneUri returns
		// null for it, and the default sound is used.
		if (android.os.Build.VERSION.SDK_INT < 29) {
			String strAlarmPos = UserSetting.getValue("ALRAM", "ALRAM_MUSIC");
			int nAlarmPos = -1;
			if (strAlarmPos != null && strAlarmPos.length() > 0) {
				nAlarmPos = Integer.parseInt(strAlarmPos);
			}

			RingtoneManager manager = new RingtoneManager(context);
			manager.setType(RingtoneManager.TYPE_NOTIFICATION);
			// getCursor must run before getRingtoneUri, which reads from that cursor.
			manager.getCursor();
			soundUri = manager.getRingtoneUri(nAlarmPos - 1);
		}

		// Uptime in milliseconds, cast to int, gives pushes posted at different moments different
		// ids and request codes, so they stack rather than replace one another.
		m_nNotiId = (int) SystemClock.uptimeMillis();

		// Targets the main activity named by the base class; with CLEAR_TOP and SINGLE_TOP an
		// existing instance receives the extras instead of a new copy being stacked on top.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(getMainPackageName(), getMainClassName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Each extra is trimmed and added only when non-blank, so the receiving screen can test
		// for the key being present.
		if (m_strSearchKey != null && m_strSearchKey.trim().length() > 0) {
			intent.putExtra("PUSH_SEARCH_KEY", m_strSearchKey.trim());
		}
		if (code != null && code.trim().length() > 0) {
			intent.putExtra("PUSH_CODE", code.trim());
		}
		if (view != null && view.trim().length() > 0) {
			intent.putExtra("PUSH_VIEW", view.trim());
		}
		if (viewTab != null && viewTab.trim().length() > 0) {
			intent.putExtra("PUSH_VIEW_TAB", viewTab.trim());
		}
		if (m_strViewGroup != null && m_strViewGroup.trim().length() > 0) {
			intent.putExtra("PUSH_VIEW_GROUP", m_strViewGroup.trim());
		}
		if (linkUrl != null && linkUrl.trim().length() > 0) {
			intent.putExtra("PUSH_LINK_URL", linkUrl.trim());
		}

		m_pNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Using m_nNotiId as the request code keeps this pending intent apart from those of
		// earlier pushes, whose extras would otherwise be overwritten by FLAG_UPDATE_CURRENT.
		PendingIntent contentIntent = PendingIntent.getActivity(context, m_nNotiId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Int형 Android 버전
		int nAndVer = Build.VERSION.SDK_INT;

		// 빌드 버전이 오레오 이상 버전에서는 아래 내용을 사용
		if (nAndVer >= Build.VERSION_CODES.O) {
			// Every push uses channel id 1111. Creating a channel that already exists only updates
			// its name and description, so the channel label follows the latest title, and high
			// importance allows heads-up display.
			NotificationChannel mChannel = new NotificationChannel("1111", m_strTitle, NotificationManager.IMPORTANCE_HIGH);
			mChannel.setLightColor(Color.GRAY);
			mChannel.enableLights(true);
			mChannel.setDescription(m_strMsg);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "1111")
					.setSmallIcon(icon)
					.setContentTitle(m_strTitle)
					.setContentText(m_strMsg)
					.setAutoCancel(true)
					.setTicker(ticker)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(m_strMsg))
					.setShowWhen(true)
					.setContentIntent(contentIntent);

			// With an image, the channel is created and the builder is stored in a field first, so
			// the worker thread and the main-looper runnable can post into that channel later.
			if (m_strImageURL != null && m_strImageURL.trim().length() > 0) {
				m_pNotificationManager.createNotificationChannel(mChannel);
				m_pNotification = builder;
				new Thread(new Runnable() {
					public void run() {
						try {
							// getImageFromURL catches its own errors and returns null, so the
							// finally block usually decides between a picture notification and a
							// text-only one.
							m_pBigPicture = getImageFromURL(m_strImageURL);
						} catch (Exception e) {
							e.printStackTrace();
							onShowNotificationEvent();
						} finally {
							if (m_pBigPicture != null) {
								// A picture notification is posted on the main looper, while the
								// text-only fallback calls notify directly from the worker thread.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@SuppressLint("NewApi")
									public void run() {
										// BigPictureStyle replaces the builder's BigTextStyle, and
										// style.build() builds the stored builder with the
										// picture, the title and the message as summary.
										NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(m_pNotification);
										style.bigPicture(m_pBigPicture);
										style.setBigContentTitle(m_strTitle);
										style.setSummaryText(m_strMsg);
										m_pNotificationManager.notify(m_nNotiId, style.build());
										onShowNotificationEvent();
									}
								});
							} else {
								m_pNotificationManager.notify(m_nNotiId, m_pNotification.build());
								onShowNotificationEvent();
							}
						}

					}
				}).start();
			} else {

				// Without an image only type 888 gets the extra action button; pushes with an
				// image never get it.
				if (m_pNotificationManager != null) {
					m_pNotificationManager.createNotificationChannel(mChannel);

					if (strMsgGubn.equals("888")) {
						NotificationCompat.Action action = addActionBtn(context, strMsgGubn, code, "", "", linkUrl);
						if (action != null) {
							builder.addAction(action);
						}
					}

					m_pNotificationManager.notify(m_nNotiId, builder.build());
					onShowNotificationEvent();
				}
			}

		} else if (nAndVer >= Build.VERSION_CODES.HONEYCOMB) {
			// From HONEYCOMB up to below O the channel id is null, and sound and vibration come
			// from ALRAM_SET instead of a channel.
			m_pNotification = new NotificationCompat.Builder(context.getApplicationContext(), null);

			m_pNotification.setContentTitle(m_strTitle);
			m_pNotification.setContentText(m_strMsg);
			m_pNotification.setSmallIcon(icon);
			m_pNotification.setContentIntent(contentIntent);
			m_pNotification.setTicker(ticker);
			m_pNotification.setStyle(new NotificationCompat.BigTextStyle().bigText(m_strMsg));
			m_pNotification.setAutoCancel(true);
			m_pNotification.setShowWhen(true);

			// "1" vibrates only, "2" plays the chosen tone or the default sound when no tone was
			// found, and "3" does both. Any other value, including null, sets neither.
			if (strAlarmSet != null && strAlarmSet.equals("1")) {
				m_pNotification.setDefaults(Notification.DEFAULT_VIBRATE);
				m_pNotification.setVibrate(new long[]{100});
			} else if (strAlarmSet != null && strAlarmSet.equals("2")) {
				if (soundUri == null) {
					m_pNotification.setDefaults(Notification.DEFAULT_SOUND);
				} else {
					m_pNotification.setSound(soundUri);
				}
			} else if (strAlarmSet != null && strAlarmSet.equals("3")) {
				if (soundUri == null) {
					m_pNotification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
				} else {
					// When a custom tone exists, only vibration is taken from the defaults,
					// because DEFAULT_SOUND would override the explicit sound set below.
					m_pNotification.setDefaults(Notification.DEFAULT_VIBRATE);
				}
				m_pNotification.setVibrate(new long[]{100});
				if (soundUri != null) {
					m_pNotification.setSound(soundUri);
				}
			}

			if (m_strImageURL != null && m_strImageURL.trim().length() > 0) {
				new Thread(new Runnable() {
					public void run() {
						try {
							m_pBigPicture = getImageFromURL(m_strImageURL);
						} catch (Exception e) {
							e.printStackTrace();
							onShowNotificationEvent();
						} finally {
							if (m_pBigPicture != null) {
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@SuppressLint("NewApi")
									public void run() {
										NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(m_pNotification);
										style.bigPicture(m_pBigPicture);
										style.setBigContentTitle(m_strTitle);
										style.setSummaryText(m_strMsg);
										m_pNotificationManager.notify(m_nNotiId, style.build());
										onShowNotificationEvent();
									}
								});
							} else {
								m_pNotificationManager.notify(m_nNotiId, m_pNotification.build());
								onShowNotificationEvent();
							}
						}

					}
				}).start();
			} else {

				if (strMsgGubn.equals("888")) {
					NotificationCompat.Action action = addActionBtn(context, strMsgGubn, code, "", "", linkUrl);
					if (action != null) {
						m_pNotification.addAction(action);
					}
				}

				m_pNotificationManager.notify(m_nNotiId, m_pNotification.build());
				onShowNotificationEvent();
			}
		} else {
			// Below HONEYCOMB a minimal notification carries only the title, text, content intent
			// and alert settings, and getNotification is used to build it.
			NotificationCompat.Builder notification = new NotificationCompat.Builder(context, null);
			notification.setAutoCancel(true);

			if (strAlarmSet != null && strAlarmSet.equals("1")) {
				notification.setDefaults(Notification.DEFAULT_VIBRATE);
				notification.setVibrate(new long[]{100});
			} else if (strAlarmSet != null && strAlarmSet.equals("2")) {
				if (soundUri == null) {
					notification.setDefaults(Notification.DEFAULT_SOUND);
				} else {
					notification.setSound(soundUri);
				}
			} else if (strAlarmSet != null && strAlarmSet.equals("3")) {
				if (soundUri == null) {
					notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
				} else {
					notification.setDefaults(Notification.DEFAULT_VIBRATE);
				}
				if (soundUri != null) {
					notification.setSound(soundUri);
				}
				notification.setVibrate(new long[]{100});
			}

			notification.setShowWhen(true);
			notification.setContentIntent(contentIntent);
			notification.setContentTitle(m_strTitle);
			notification.setContentText(m_strMsg);

			Notification popup = notification.getNotification();

			m_pNotificationManager.notify(m_nNotiId, popup);
			onShowNotificationEvent();
		}
	}


	/**
	 * 이미지 가져오기 함수
	 * @param strImageURL : 이미지 URL
	 * @return 이미지 값
	 */
	private Bitmap getImageFromURL(String strImageURL) {
		// Fetches the URL with a plain HttpURLConnection and decodes the body as a bitmap. Any
		// failure, including a malformed URL or a body that cannot be decoded, returns null, and
		// the stream and connection are closed in every case.
		Bitmap pRetBitmap = null;
		HttpURLConnection pHttpURLConnection = null;
		BufferedInputStream pBufferedInputStream = null;
		try {
			URL pURL = new URL(strImageURL);
			pHttpURLConnection = (HttpURLConnection) pURL.openConnection();
			pHttpURLConnection.connect();
			int nLength = pHttpURLConnection.getContentLength();

			// A positive content length sizes the buffer to the whole body; an unknown length (-1)
			// uses the default buffer size.
			pBufferedInputStream = nLength > 0 ? new BufferedInputStream(pHttpURLConnection.getInputStream(), nLength) : new BufferedInputStream(pHttpURLConnection.getInputStream());
			pRetBitmap = BitmapFactory.decodeStream(pBufferedInputStream);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pBufferedInputStream != null) {
				try {
					pBufferedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (pHttpURLConnection != null) {
				pHttpURLConnection.disconnect();
			}
		}
		return pRetBitmap;
	}

	/**
	 * 유니크 키 가져오기 함수
	 * @return 디바이스 키
	 */
	private String getDeviceUUID() {
		// Reads the first line of a key file on external storage, decoded as euc-kr. A missing or
		// unreadable file returns an empty string, and an empty file returns null from readLine.
		String strRet = "";
		try {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt";
			FileInputStream fis = new FileInputStream(path);
			try {
				BufferedReader buf = new BufferedReader(new InputStreamReader(fis, "euc-kr"));
				strRet = buf.readLine();
				buf.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strRet;
	}

	/**
	 * URL 의 빈 파라미터(devk, uuid, nick, phno, ver)에 값을 채워 넣는다.
	 * @param strUrl
	 * @return 변경된 URL
	 */
	private String onUrlLoading(String strUrl) {

		// Only URLs that contain "http" and have a non-empty query are rewritten. The query is
		// split on "&", and each parameter that is exactly "name=" with no value is filled: devk
		// and uuid from the device key file, nick from LOGIN_NAME, phno from getPhoneNumber and
		// ver from LOGIN_ID_NO.
		if (strUrl.contains("http")) {
			int nPos = strUrl.indexOf("?");
			// nPos > 0 skips a leading "?", and the second test skips a URL ending in "?", so an
			// empty query is never split.
			if (nPos > 0 && (nPos + 1) < strUrl.length()) {
				String strResult = strUrl.substring(0, nPos + 1);
				String strQuery = strUrl.substring(nPos + 1);
				String[] strUrlArr = strQuery.split("&");

				if (strUrlArr.length > 0) {
					for (int i = 0; i < strUrlArr.length; i++) {
						if (strUrlArr[i].equals("devk=") || strUrlArr[i].equals("uuid=")) {
							String strDeviceKey = getDeviceUUID();
							// A separator goes before every parameter except the first, which
							// keeps the original order and count; for example the query
							// "a=1&nick=" becomes "a=1&nick=" followed by the stored login name.
							if (i != 0) {
								strResult += "&";
							}
							strResult += strUrlArr[i] + strDeviceKey;
							continue;
						}
						if (strUrlArr[i].equals("nick=")) {
							String strUserName = UserSetting.getValue("LOGIN", "LOGIN_NAME");
							if (i != 0) {
								strResult += "&";
							}
							strResult += strUrlArr[i] + strUserName;
							continue;
						}
						if (strUrlArr[i].equals("phno=")) {
							String strPhoneNo = getPhoneNumber();
							if (i != 0) {
								strResult += "&";
							}
							strResult += strUrlArr[i] + strPhoneNo;
							continue;
						}
						if (strUrlArr[i].equals("ver=")) {
							String strIdNo = UserSetting.getValue("LOGIN", "LOGIN_ID_NO");
							if (i != 0) {
								strResult += "&";
							}
							strResult += strUrlArr[i] + strIdNo;
							continue;
						}
						// Parameters that already have a value, or that are not in the list, pass
						// through unchanged.
						if (i != 0) {
							strResult += "&";
						}
						strResult += strUrlArr[i];
					}
					strResult = strResult.trim();
					strUrl = strResult;
				}
			}
		}
		strUrl = strUrl.trim();
		return strUrl;
	}


	/**
	 * 휴대폰번호 가져오기 함수
	 * @return 휴대폰번호
	 */
	private String getPhoneNumber()
	{
		// A stored USER_INFO phone number wins over the SIM lookup, even when it is empty; only a
		// missing value leads to the device query, and that query needs an activity.
		String strPhoneNO = UserSetting.getValue("USER_INFO", "KEY_USER_PHONE");
		if(strPhoneNO != null)
			return strPhoneNO;

		if(m_pActivity == null)
			return strPhoneNO;

		// 단말의 전화번호를 가져온다.
		TelephonyManager telephonyManager = ((TelephonyManager)m_pActivity.getSystemService(Context.TELEPHONY_SERVICE));
		if(telephonyManager != null)
		{
			String strSourcePhoneNO = "";

			try {
				// getLine1Number throws SecurityException when the phone-number permission is
				// missing, and that case is treated as an empty number.
				strSourcePhoneNO = telephonyManager.getLine1Number();
			} catch (SecurityException e) {
			}

			if(strSourcePhoneNO == null)
				strSourcePhoneNO = "";

			// 문자열의 길이가 9 미만인 경우 오류 판단.
			if (strSourcePhoneNO.length() >= 9) {
				// 받아온 문자열에서 '+' 또는 '-' 를 제거
				char chSourcePhoneNO = strSourcePhoneNO.charAt(0);
				if (chSourcePhoneNO == '+' || chSourcePhoneNO == '-')
					strSourcePhoneNO = strSourcePhoneNO.substring(1);

				// 받아온 문자열의 제일 앞글자가 82 일때 82를 0으로 바꾸기 위함
				if (strSourcePhoneNO.substring(0, 2).equals("82")) {
					// For example "+82" followed by ten digits becomes "82" plus the ten digits
					// after the strip, and then "0" plus the ten digits. The length check of at
					// least 9 runs before the strip, so substring(0, 2) always has two characters.
					strSourcePhoneNO = "0" + strSourcePhoneNO.substring(2);
				}
				return strSourcePhoneNO;
			}
			return "";
		}
		return "";
	}


	/**
	 * Static, so all instances in the process share one push wake lock; null means no lock is
	 * held.
	 */
	@SuppressLint("InvalidWakeLockTag")
	private static PowerManager.WakeLock sCpuWakeLock;

	void acquireCpuWakeLock(Context context) {
		// Calling this while a lock is held releases that lock and returns without taking a new
		// one, so the later release in showNotificationData finds nothing to release.
		if (sCpuWakeLock != null) {
			releaseWakeLock();
			return;
		}

		PowerManager pm =
				(PowerManager)context.getSystemService(Context.POWER_SERVICE);

		// The flags turn the screen on at full brightness and keep it on briefly after release.
		// There is no timeout, so only releaseWakeLock ends the lock.
		sCpuWakeLock = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
						PowerManager.ACQUIRE_CAUSES_WAKEUP |
						PowerManager.ON_AFTER_RELEASE, "PushWakeLock:");

		sCpuWakeLock.acquire();
	}

	public void releaseWakeLock() {
		if (sCpuWakeLock != null) {

			// The isHeld check avoids releasing an unheld lock, which throws for a
			// reference-counted wake lock.
			if (sCpuWakeLock.isHeld()) {
				sCpuWakeLock.release();
			}
			sCpuWakeLock = null;
		}
	}


	/**
	 * 서비스 작업을 시작한다.
	 * @param context : 안드로이드 context
	 * @param intent : 자신의 intent
	 */
	public void startWorkManager(Context context, Intent intent) {
		// Each call creates a new AnyTimeWork from the context and intent and runs it; no instance
		// is kept in this class.
		AnyTimeWork anyWork = new AnyTimeWork(context,intent);
		//워크매니저 실행
		anyWork.RunWorkManager();
	}

	/**
	 * 서비스 작업을 종료한다.
	 * @param context : 안드로이드 context
	 * @param intent : 자신의 intent
	 */
	public void stopWorkManager(Context context, Intent intent) {
		// A new AnyTimeWork is created, run and then stopped, separate from any instance created
		// by startWorkManager.
		AnyTimeWork anyWork = new AnyTimeWork(context,intent);
		//워크매니저 실행
		anyWork.RunWorkManager();

		//워크매니저 종료
		anyWork.StopWorkManager();
	}

	/**
	 * Only msgGubn 888 gets a button, which carries PUSH_ACTION "WebAuth" and the trans_icon
	 * drawable. Any other value returns null, and callers then add no action.
	 */
	private NotificationCompat.Action addActionBtn(Context context, String strMsgGubn, String code, String view, String viewTab,
												   String linkUrl ) {
		NotificationCompat.Action action = null;

		if(strMsgGubn.equals("888")) {
			PendingIntent intent = getActionIntent(context, code, view, viewTab, linkUrl, "WebAuth");
			action =  new NotificationCompat.Action.Builder(R.drawable.trans_icon,
					"인증하기",
					intent).build();
		}

		return action;
	}

	/**
	 * Builds the same main-activity intent as the content intent without PUSH_VIEW_GROUP, and adds
	 * the action type and the current notification id.
	 */
	private PendingIntent getActionIntent(Context context, String code, String view, String viewTab, String linkUrl, String actionType ) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(getMainPackageName(), getMainClassName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if (m_strSearchKey != null && m_strSearchKey.trim().length() > 0) {
			intent.putExtra("PUSH_SEARCH_KEY", m_strSearchKey.trim());
		}
		if (code != null && code.trim().length() > 0) {
			intent.putExtra("PUSH_CODE", code.trim());
		}
		if (view != null && view.trim().length() > 0) {
			intent.putExtra("PUSH_VIEW", view.trim());
		}
		if(viewTab != null && viewTab.trim().length() > 0) {
			intent.putExtra("PUSH_VIEW_TAB", viewTab.trim());
		}
		if(linkUrl != null && linkUrl.trim().length() > 0) {
			intent.putExtra("PUSH_LINK_URL", linkUrl.trim());
		}
		if(actionType != null && actionType.trim().length() > 0) {
			intent.putExtra("PUSH_ACTION", actionType.trim());
		}
		// m_nNotiId is already set when this runs, because showNotification assigns it before
		// calling addActionBtn.
		intent.putExtra("PUSH_NOTI_ID", m_nNotiId);

		m_pNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code ~m_nNotiId differs from the content intent's code (for example 1000 versus
		// -1001), so FLAG_UPDATE_CURRENT does not merge the two pending intents, and each keeps
		// its own extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, ~m_nNotiId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		return pendingIntent;
	}
}

package kr.co.cyvero.StockTalk.main;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import axis.anytime.piAxisAnyTime;
import axis.common.util.axStorage;
import axis.core.define.piAxisWizard;
import axis.custom.ChattingView;
import axis.form.customs.AxBannerView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.cyvero.StockTalk.billing.VoucherBilling;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.common.axProgressDialog;
import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.configure.info.ChattingImageUploadInfo;
import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.configure.info.Code_NewKeyList;
import kr.co.cyvero.StockTalk.connect.ConnectGoogleInAppBilling;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.External;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.image.DataUtils;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hub for the app's framework callbacks: queries from the wizard, connect, screen, external and
 * anytime layers are answered here, mostly by forwarding to Configure.
 */
@SuppressLint({"UseSparseArrays", "NewApi"})
public class MainActivity extends AppCompatActivity
		implements piAxisWizard.OnWizardEventListener, AxisConnectInterface.piAxisConnectInterface,
		AxisScreenInterface.piAxisScreenInterface, AxisExternalInterface.piAxisExternalInterface,
		AxisMainInterface.piAxisMainListener, piAxisAnyTime.OnAnyTimeEventListener {

	// These are static, so they are shared by every instance of this activity and outlive any
	// single one.
	private static Configure m_pConfigure;
	private static External m_pExternal;
	private static AxisExternalInterface m_pExternalInterface;
	private static AxisMainInterface m_pMainInterface;
	private static AxisScreenInterface m_pScreenInterface;

	private piAxisWizard m_pWizard = null;
	private HashMap<Integer, Rect> m_hRectInfo = new HashMap<>();
	private ViewGroup m_viewGroup = null;
	private axProgressDialog m_pProgressDialog = null;
	private int m_nProgressCount = 0;
	private int m_nTopMargin = 0;

	private boolean m_bVersionChanged = false;
	// Parsed from zero-padded text, so this is 1, and interestViewType below is 0.
	private int homeInterestViewType = Integer.parseInt("0001");
	private int interestViewType = Integer.parseInt("0000");

	private boolean isShowChattingPopup = false;

	private ChattingView m_chatView = null;

	private ChattingImageUploadInfo m_pChatFileInfo = null;
	private byte[] m_byteChatFileArray = null;
	private Bitmap m_pChatFileBitmap = null;

	private String TAG = this.getClass().getName();
	private boolean m_bPushEnterChat = false;
	private Intent m_WorkIntent;
	private boolean m_bPermission = false;
	private VoucherBilling m_pVoucherBilling = null;
	private ConnectGoogleInAppBilling m_connectGoogleInAppBilling = null;
	private boolean m_bSkipVersion;
	private String m_strGoogleADID;

	@SuppressLint("HandlerLeak")
	public Handler mmHandler;

	/**
	 * 팝업 생성하기
	 */
	@Override
	public int createPopup(String strForm, Rect rcPos, int nCode) {
		// Returns -1 when there is no wizard or the form name is empty; otherwise it returns
		// whatever the wizard returns.
		int nReturnCode = -1;
		if (m_pWizard == null) {
			return -1;
		}

		if (strForm.length() >= 1) {
			int viewType = typeForFormName(strForm);
			nReturnCode = m_pWizard.createPopup(1, ViewGroup.LayoutParams.WRAP_CONTENT,
					viewType, strForm, rcPos);
		}

		return nReturnCode;
	}

	@Override
	public int createView(Rect rcInfo) {

		// Unlike createPopup, this does not check m_pWizard for null.
		return m_pWizard.createView(rcInfo);
	}

	@Override
	public void deleteNotification() {
		NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notiManager != null) {
			notiManager.cancelAll();
		}
	}

	public void deleteNotificationId(int nId) {
		NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notiManager != null) {
			notiManager.cancel(nId);
		}
	}

	// 첫 1바이트는 블랙리스트 여부, 이후 256바이트는 안내 메시지
	public void dispatchChattingBlackList(byte[] bs) {
		axLog.d(TAG, "@@ dispatchChattingBlackList data length : " + bs.length);
		// Payloads shorter than 257 bytes (1 flag byte plus the 256-byte message) are ignored: no
		// message is shown and the view does not change.
		if (bs != null && bs.length >= 257) {
			String strBlack = getSubByteToString(bs, 0, 1);
			String strMsg = getSubByteToString(bs, 1, 256);
			axLog.d(TAG, "@@ dispatchChattingBlackList strBlack : " + strBlack);

			// Only the exact flag "Y" blocks entry. Any other flag value opens the chat room list.
			if (strBlack != null && strBlack.equals("Y")) {
				if (strMsg != null && strMsg.length() > 0) {
					// The message comes from a fixed 256-byte field, so it is trimmed before it is
					// handed on.
					String strTrimMsg = strMsg.trim();
					axLog.d(TAG, "@@ dispatchChattingBlackList strMsg : " + strTrimMsg);
					mmHandler.sendMessage(mmHandler.obtainMessage(90, strTrimMsg));
				}

				// Clears the link index that loadChatRoom stored, so a blocked push entry does not
				// carry the room forward. m_bPushEnterChat itself stays set.
				if (m_bPushEnterChat) {
					setPushData("linkChatIndex", "");
				}
			} else {
				isShowChattingPopup = true;
				axLog.d(TAG, "@@ dispatchChattingBlackList strMsg : sendAnalytics");
				sendAnalytics("\ucc44\ud305\ubc29\ub9ac\uc2a4\ud2b8");
				m_pMainInterface.getListener().changeView(Integer.parseInt("2400"));
			}
		}
	}

	@Override
	public void dispatchPurchaseDataList(byte[] bs) {
		m_connectGoogleInAppBilling.dispatchPurchaseDataList(bs);
	}

	/**
	 * 메인 액티비티 종료하기
	 */
	@Override
	public void exitActivity() {
		// Storage is saved and keep-screen-on is cleared only when m_bPermission is set; otherwise
		// the activity just finishes.
		if (m_bPermission) {
			axStorage.saveStorage();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		finish();
	}

	@Override
	public String getAudioList() {
		String strAudioList = "";
		RingtoneManager ringMgr = new RingtoneManager(this);
		ringMgr.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor cursor = ringMgr.getCursor();

		// Returns "" when there is no cursor or no rows. Titles are joined by newlines without a
		// leading one: "A", "B" gives "A\nB". A blank first title is replaced by the next title.
		if (cursor != null && cursor.moveToFirst())
			do {
				String nAudioTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
				if (strAudioList == null || strAudioList.trim().length() < 1) {
					strAudioList = nAudioTitle.trim();
				} else {
					strAudioList = String.format("%s\n%s", strAudioList, nAudioTitle.trim());
				}

			} while (cursor.moveToNext());

		return strAudioList;
	}

	@Override
	public CodeInfo getCodeInfo(int nType, String strCode) {
		return m_pConfigure.getCodeList().getCodeInfo(nType, strCode);
	}

	@Override
	public ArrayList<CodeInfo> getCodeList(int nType) {
		return m_pConfigure.getCodeList().getSortCodeData(nType);
	}

	public Context getContext() {
		return getApplicationContext();
	}

	@Override
	public Object getData(int nCommand) {
		Object obj = null;
		switch (nCommand) {
			case 17:
				obj = this;
				break;

			case 18:
				// Command 18 expects Configure to return a String. Unknown commands return null.
				obj = (String) m_pConfigure.OnRecv(16, 0, "");
				break;

			case 36:
				obj = getPackageName();
				break;

			default:
				break;
		}

		return obj;
	}

	@Override
	public String getDevice(int nFromKey) {
		String strPhoneNum = "";
		axLog.d("connect", "getDevice[" + nFromKey + "]");

		switch (nFromKey) {
			case 65:
				strPhoneNum = (String) m_pConfigure.OnRecv(113, 0, null);
				break;
			case 66:
				strPhoneNum = (String) m_pConfigure.OnRecv(114, 0, null);
				break;
			case 67:
				strPhoneNum = (String) m_pConfigure.OnRecv(115, 0, null);
				break;
			case 68:
				strPhoneNum = (String) m_pConfigure.OnRecv(116, 0, null);
				break;
			case 69:
				strPhoneNum = (String) m_pConfigure.OnRecv(117, 0, null);
				break;
			default:
				break;
		}

		return strPhoneNum;
	}

	@Override
	public String getDeviceUUID() {
		// This is the same query as getDevice(69).
		String strUUID = (String) m_pConfigure.OnRecv(117, 0, null);
		return strUUID;
	}

	@Override
	public String getFormName(int nCode, int nParam) {
		String strFormName = "";

		switch (nParam) {
			case 3:
				strFormName = (String) m_pConfigure.OnRecv(7, nCode, "");
				break;
			case 4:
				strFormName = (String) m_pConfigure.OnRecv(9, nCode, "");
				break;
			default:
				break;
		}

		return strFormName;
	}

	@Override
	public Rect getFrameRect() {
		// This is the same rectangle as getRectInfo(6), stored under key 1.
		return (m_hRectInfo.get(1));
	}

	@Override
	public String getHistoryLastCodeType(int nCode) {
		return m_pConfigure.getHistoryList().getHistoryLastCodeType(nCode);
	}

	@Override
	public ArrayList<CodeInfo> getHistroyList(int nCode) {
		return m_pConfigure.getHistoryList().getCodeList(nCode);
	}

	@Override
	public int getHomeInterestViewType() {
		return homeInterestViewType;
	}

	@Override
	public String getIP(int nFromKey) {
		String strIP = "";
		axLog.d("connect", "getIP[" + nFromKey + "]");

		switch (nFromKey) {
			case 33:
				strIP = (String) m_pConfigure.OnRecv(1, 0, "");
				break;
			case 34:
				strIP = (String) m_pConfigure.OnRecv(2, 0, "");
				break;
			case 35:
				strIP = (String) m_pConfigure.OnRecv(3, 0, "");
				break;
			case 36:
				strIP = (String) m_pConfigure.OnRecv(17, 0, "");
				break;
			case 37:
				strIP = (String) m_pConfigure.OnRecv(19, 0, "");
				break;
			default:
				break;
		}

		return strIP;
	}

	@Override
	public int getIntLoadData(String strKey, int nDefVal) {
		// Each key is kept in its own preferences file named after the key. If no preferences
		// object comes back, 1 is returned rather than nDefVal.
		SharedPreferences shValue = getSharedPreferences(strKey, MODE_PRIVATE);
		if (shValue != null)
			return shValue.getInt(strKey, nDefVal);
		return 1;
	}

	@Override
	public int getInterestViewType() {
		return interestViewType;
	}

	public Rect getMainRect() {
		Rect rectInfo = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rectInfo);
		return rectInfo;
	}

	@Override
	public int getMainView() {
		return (Integer) m_pScreenInterface.getListener().OnRecv(9, 0);
	}

	@Override
	public Object getMenuInfo(int nMenuType, int nCode) {
		Object obj = null;
		switch (nMenuType) {
			case 17:
				obj = m_pConfigure.OnRecv(97, nCode, null);
				break;
			case 18:
				obj = m_pConfigure.OnRecv(98, nCode, null);
				break;
			case 19:
				obj = m_pConfigure.OnRecv(99, nCode, null);
				break;
			default:
				break;
		}

		return obj;
	}

	@Override
	public Object getMenuList(String strEntity) {
		return (m_pConfigure.OnRecv(8, 0, strEntity));
	}

	@Override
	public Code_NewKeyList getNewKeyList() {
		return (m_pConfigure.getNewKeyList());
	}

	@Override
	public String getPhoneNumber() {
		// This is the same query as getDevice(65).
		return (String) m_pConfigure.OnRecv(113, 0, null);
	}

	@Override
	public int getPort(int nFromKey) {
		int nPort = 0;
		axLog.d("connect", "getPort[" + nFromKey + "]");

		switch (nFromKey) {
			case 33:
				// Each branch unboxes an Integer, so Configure must not return null for these
				// keys. Unknown keys give port 0.
				nPort = (Integer) m_pConfigure.OnRecv(4, 0, "");
				break;
			case 34:
				nPort = (Integer) m_pConfigure.OnRecv(5, 0, "");
				break;
			case 35:
				nPort = (Integer) m_pConfigure.OnRecv(6, 0, "");
				break;
			case 36:
				nPort = (Integer) m_pConfigure.OnRecv(18, 0, "");
				break;
			case 37:
				nPort = (Integer) m_pConfigure.OnRecv(20, 0, "");
				break;
			default:
				break;
		}

		return nPort;
	}

	@Override
	public String getPushData(String strKey) {
		// A null result from the wizard is turned into "", so callers never see null.
		String strValue = (String) m_pWizard.navigateAxis(2, 10, strKey, 0, 0);

		if (strValue != null)
			return strValue;
		else
			return "";
	}

	@Override
	public String getPushKey() {
		return getStringLoadData("AXISANYTIME_PUSH_KEY", "");
	}

	@Override
	public boolean getRadioState() {
		// The listener must return an Integer. Only 1 counts as true.
		int nResult = (Integer) m_pExternalInterface.getListener().OnRecv(25, 0);
		if (nResult == 1)
			return true;
		return false;
	}

	@Override
	public Rect getRectInfo(int nFrameType) {
		Rect rcInfo = null;
		// Frame types map to m_hRectInfo keys 3→0, 4→3 and 6→1. Other types, or keys never stored,
		// give null.
		switch (nFrameType) {
			case 3:
				rcInfo = m_hRectInfo.get(0);
				break;

			case 4:
				rcInfo = m_hRectInfo.get(3);
				break;

			case 6:
				rcInfo = m_hRectInfo.get(1);
				break;
		}

		return rcInfo;
	}

	@Override
	public Rect getShortCutRect() {
		return m_hRectInfo.get(4);
	}

	@Override
	public boolean getSkipVersion() {
		return m_bSkipVersion;
	}

	public String getStringLoadData(String strKey, String strDefVal) {
		SharedPreferences shValue = getSharedPreferences(strKey, MODE_PRIVATE);

		// As with getIntLoadData, each key has its own file. A missing preferences object gives ""
		// rather than strDefVal.
		if (shValue != null)
			return shValue.getString(strKey, strDefVal);
		else
			return "";
	}

	@Override
	public String getUserADID() {
		return m_strGoogleADID;
	}

	@Override
	public String getUserInfo(int nFromKey, int nCode, Object event) {
		String strInfo = "";
		axLog.d("connect", "getUserInfo[" + nFromKey + "][" + nCode + "][" + event + "]");

		switch (nFromKey) {
			case 81:
				strInfo = (String) m_pConfigure.OnRecv(82, nCode, event);
				break;
			case 82:
				strInfo = (String) m_pConfigure.OnRecv(83, nCode, event);
				break;
			case 83:
				strInfo = (String) m_pConfigure.OnRecv(84, nCode, event);
				break;
			default:
				break;
		}

		return strInfo;
	}

	// 임시사용자 닉네임 호출
	@Override
	public String getUserTempName() {
		String strTempName = (String) m_pConfigure.OnRecv(83, 130, null);
		return strTempName;
	}

	@Override
	public boolean getVersionChanged() {
		return (m_bVersionChanged);
	}

	@Override
	public ViewGroup getView() {
		return (m_viewGroup);
	}

	@Override
	public VoucherBilling getVoucherBilling() {
		return (m_pVoucherBilling);
	}

	public boolean hasNavBar(Resources resources) {
		// Looks up a framework resource by name. An id of 0 means it is absent, which yields
		// false.
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && resources.getBoolean(id);
	}

	@Override
	public void hideProgressDialog() {
		axLog.d("main", "hideProgressDialog " + m_nProgressCount);
		// This is a reference count for nested show and hide calls. It is clamped at zero so extra
		// hides cannot drive it negative. The dialog closes only on the last hide: after two
		// shows, the first hide leaves 1 and the second reaches 0 and dismisses.
		if (--m_nProgressCount < 0) {
			m_nProgressCount = 0;
		}

		if (m_pProgressDialog != null && m_nProgressCount < 1) {
			m_pProgressDialog.dismiss();
		}
	}

	@Override
	public boolean isBatteryOptimization() {
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// A true result means the app is exempt, so this returns true while the app is still
		// subject to battery optimization.
		boolean isBatteryOptimization = pm.isIgnoringBatteryOptimizations(getPackageName());
		return !(isBatteryOptimization);
	}

	@Override
	public boolean isMainFinishing() {
		if (isFinishing())
			return true;
		return false;
	}

	@Override
	public boolean isMenuBar(int nValue) {
		// Unboxing requires menu info 18 to return a non-null Boolean.
		boolean bVisible = (Boolean) getMenuInfo(18, nValue);
		return bVisible;
	}

	public boolean isProgressDialog() {
		boolean bVisible = false;
		if (m_pProgressDialog != null && !m_pProgressDialog.isShowing()) {
			bVisible = m_pProgressDialog.isShowing();
		}

		return bVisible;
	}

	@Override
	public void loadChatRoom(String strText) {

		// The flag is set before the link index is stored so that dispatchChattingBlackList can
		// clear the link if entry is refused.
		m_bPushEnterChat = true;
		getMainInterface().getListener().setPushData("linkChatIndex", strText);
		mmHandler.sendEmptyMessage(80);
	}

	@Override
	public void loadUrl(String strUrl) {
		try {
			// When no app can handle the URL, the request is dropped without notice.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
		} catch (ActivityNotFoundException e) {
		}
	}

	@Override
	public void loadWebPage(String strUrl) {
		String strWebUrl = AxBannerView.onUrlLoading(strUrl);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strWebUrl)));
	}

	@Override
	public void makeToast(String strMessage) {
		Toast toast = Toast.makeText(this, strMessage, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void moveMainView(int nOffset) {
		// A positive offset raises the view by that many pixels and remembers it. Zero or negative
		// restores the remembered offset once: with margin 100, offset 40 gives 60, and then 0
		// gives 100 again. Two positive calls in a row raise the view twice, but only the last
		// offset is restored.
		if (nOffset > 0) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) m_viewGroup.getLayoutParams();
			layoutParams.setMargins(layoutParams.leftMargin, (layoutParams.topMargin - nOffset), layoutParams.rightMargin,
					layoutParams.bottomMargin);

			m_viewGroup.setLayoutParams(layoutParams);

			m_nTopMargin = nOffset;
		} else {
			if (m_nTopMargin > 0) {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) m_viewGroup.getLayoutParams();
				layoutParams.setMargins(layoutParams.leftMargin, (layoutParams.topMargin + m_nTopMargin),
						layoutParams.rightMargin, layoutParams.bottomMargin);

				m_viewGroup.setLayoutParams(layoutParams);

				m_nTopMargin = 0;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//chatCapture
		if ( requestCode == Integer.parseInt("1000") && data == null){
			if ( m_chatView != null){
				m_chatView.setFileUpload();
			}
		}

		if (data == null)
			return;

		// The voice request code comes from the external listener. Only the first recognition
		// match is used, and its spaces are removed before the name lookup.
		if (requestCode == (Integer) m_pExternalInterface.getListener().OnRecv(20, 0)
				&& resultCode == RESULT_OK) {

			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			if (matches != null && matches.size() > 0) {
				String strTmp = matches.get(0);
				// 공백제거
				strTmp = strTmp.replaceAll(" ", "");

				String strCodeName = m_pConfigure.findVoiceName(strTmp);

				// Falls back to the raw spoken text when no code name matches.
				if (strCodeName != null && strCodeName.length() > 0) {
					m_pExternalInterface.getListener().OnRecv(21, strCodeName);
				} else {
					m_pExternalInterface.getListener().OnRecv(21, strTmp);
				}
			}

		} else if ( requestCode == 1000 ){
			//chattingImage upload

			if ( m_pChatFileInfo == null )
				m_pChatFileInfo = new ChattingImageUploadInfo();

			if ( data != null){
				Uri uri = data.getData();
				if ( uri != null){
					// A fresh file name per pick. The bytes are read from the copy, while the
					// bitmap is decoded from the original path.
					String chatFileName = DataUtils.getNewFileName();
					m_pChatFileInfo.setChatFileName(chatFileName);

					try {
						String strPath = DataUtils.getMediaScanPath(this, uri);
						// With no resolvable path, only a toast is shown and message 30 is not
						// sent.
						if ( strPath == null){
							Toast.makeText(getApplicationContext(), "이미지를 업로드 할 수 없는 입니다", Toast.LENGTH_LONG).show();
						}else{
							m_pChatFileInfo.setChatFilePath(strPath);

							DataUtils.copyFile(strPath, chatFileName);
							m_byteChatFileArray = DataUtils.getByteArrayFromFile(chatFileName);
							m_pChatFileBitmap = DataUtils.getBitmapFromFile(strPath);

							Message msg = new Message();
							msg.what = 30;
							mmHandler.sendMessage(msg);
						}

					}catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// This check is separate from the chain above. Results the billing helper does not handle
		// are passed to super, and only RESULT_OK reaches the helper.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			if (data == null)
				return;

			if (m_pVoucherBilling == null)
				return;

			if (m_pVoucherBilling.getIabHelper() == null)
				return;

			if (!m_pVoucherBilling.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onAnyTime(Message msg) {
		switch (msg.what) {

			case 1: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatCloudInit");
				onAnyTimeCloudInit();
			}
			break;
			case 2: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatPushInit");
				onAnyTimePushInit();
				// The work manager starts only after push init has run.
				m_pExternal.startWorkManager(m_WorkIntent);
			}
			break;
			case 4: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatPushList");
				onAnyTimePushList(msg);
			}
			break;
			case 5: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatPushDayList");
				onAnyTimePushDayList(msg);
			}
			break;
			case 6: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatPushDetail");
				onAnyTimePushDetail(msg);
			}
			break;
			case 7: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatPushDelete");
				onAnyTimePushDelete();
			}
			break;
			case 8: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatPushLoop");
				onAnyTimePushLoop();
			}
			break;
			case 9: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatAlarmDetail");
				onAnyTimeAlarmDetail(msg);
			}
			break;
			case 10: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatError");
				boolean bForward = true;
				// do/while(false) serves as a breakable block. A null or non-String obj, a missing
				// "errorGubn", bad JSON, or any value other than "R" or "S" all end in
				// onAnyTimeError.
				do {
					if (msg.obj == null)
						break;

					if (!(msg.obj instanceof String)) {
						break;
					}
					axLog.d("anytime", "MainActivity-onAnyTime-whatError MSG : " + msg.obj);
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject((String) msg.obj);
						String strGubn = jsonObject.getString("errorGubn");

						// "R" retries push init and "S" reroutes the same message to push detail.
						// Neither is forwarded as an error.
						if (strGubn.equals("R")) {
							bForward = false;
							onAnyTimePushInit();
						} else if (strGubn.equals("S")) {
							bForward = false;
							onAnyTimePushDetail(msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} while (false);

				if (bForward)
					onAnyTimeError();
			}
			break;

		}
	}
}

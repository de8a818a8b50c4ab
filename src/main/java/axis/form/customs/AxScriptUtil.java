/*
 * Exposes lu_-prefixed calls that forward script requests to the listeners of the main screen and
 * the push screen. It also has a few helpers that read or write the stored user phone number,
 * format the current time and delete a device key file. Both listener holders are fetched once in
 * the constructor from static getters on MainActivity and PushActivity, and each forwarding method
 * calls getListener() at the moment it runs. The AxisForm overrides are empty or return null, zero
 * or false, so this form has no view or data of its own.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import kr.co.cyvero.StockTalk.external.inter.AxisPushInterface;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.PushActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

public class AxScriptUtil extends AxisForm {

	/**
	 * The only message code the handler recognises; msg.obj must then be a String holding a
	 * decimal view number.
	 */
	private final static int HANDLE_MSG_CHANGE_MAIN_VIEW = 1;

	private AxisMainInterface m_pMainInterface = null;
	private AxisPushInterface m_pPushInterface = null;
	private Handler           m_pHandler       = null;
	

	public AxScriptUtil(Context pContext, fmProperties.foLayoutProperties pProperty, Rect pRect) {
		super(pContext, pProperty, pRect);

		// Captured only once, here, so a holder the activities set later is not seen by this form.
		// Either may be null, and the guarded methods below use that to tell the main screen from
		// the push screen.
		m_pPushInterface = PushActivity.getPushInterface();
		m_pMainInterface = MainActivity.getMainInterface();

		// Built with the no-argument constructor, so it delivers on the looper of the thread that
		// creates this form. For the change-view message it parses msg.obj as an int, so "3"
		// becomes 3. It skips the call when the main interface or its listener is absent, and a
		// non-numeric string throws NumberFormatException.
		m_pHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what) {
					case HANDLE_MSG_CHANGE_MAIN_VIEW:
						if(null != m_pMainInterface && null != m_pMainInterface.getListener()) {
							m_pMainInterface.getListener().changeView(Integer.parseInt((String)(msg.obj)));
						}
						
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Clears only the main interface and the handler. Afterwards lu_showDial routes to the push
	 * listener, and lu_isPushActivity still reports the push interface captured at construction.
	 */
	public void free() {
		m_pMainInterface = null;
		m_pHandler       = null;
	}

	@Override
	public void setData(byte[] pData, int nLength, int nKey) {
	}

	@Override
	public void timeout(int nTimerId) {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void clear() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void reload() {
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void insert(int position, String data) {
	}

	@Override
	public void pushData(String data) {
	}

	@Override
	public void pushObject(String key, ArrayList<AxisPush> keyList, AxisPush pushData) {
	}

	@Override
	public void remove(int index) {
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public void pushItemData(String data, int row, int col) {
	}

	@Override
	public void setItemData(String data, int row, int col, boolean refresh) {
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public void setGridHeader(String header) {
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public void setAllData(String data) {
	}

	@Override
	public void setData(String data, boolean refresh) {
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public void setLayout(Rect r, boolean bAnimation) {
	}

	@Override
	public Rect getRect(boolean bLayout) {
		return null;
	}

	@Override
	public void setRect(Rect r) {
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public void setBackColor(long backColor) {
	}

	@Override
	public void setTextColor(long textColor) {
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setEnable(boolean bEnable) {
	}

	@Override
	public void setFocus() {
	}

	
	/**
	 * Does nothing unless both the push interface and its listener exist.
	 */
	public void lu_exitPushActivity() {
		if(null != m_pPushInterface && null != m_pPushInterface.getListener())
			m_pPushInterface.getListener().exitActivity();
	}
	
	public void lu_exitActivity() {
		m_pMainInterface.getListener().exitActivity();
	}

	public void lu_onWithDraw(String pushTalkCode) {
		m_pMainInterface.getListener().onWithDraw(pushTalkCode);
	}
	
	public void lu_moveMainView(int view) {
		m_pMainInterface.getListener().moveMainView(view);
	}

	/**
	 * Same parse as the handler's change-view case, so "2" calls changeView(2), but it runs
	 * directly on the calling thread with no null checks.
	 */
	public void lu_changeMainView(String view) {
		m_pMainInterface.getListener().changeView(Integer.parseInt(view));
	}

	public int lu_getMainView() {
		return m_pMainInterface.getListener().getMainView();
	}
	
	/**
	 * Prefers the main listener; the push listener is used only when no main interface was
	 * captured or free() has cleared it.
	 */
	public void lu_showDial(String tel) {
		if(null != m_pMainInterface)
			m_pMainInterface.getListener().showDial(tel);
		else
			m_pPushInterface.getListener().showDial(tel);
	}

	/**
	 * True when a push interface was available at construction, whatever the state of the main
	 * interface.
	 */
	public boolean lu_isPushActivity() {
		return (null != m_pPushInterface);
	}
	
	/**
	 * The web-auth and start-activity calls are split by screen. sendWebAuth needs the main
	 * interface, while startWebAuthWithIntent and startMainActivity run only with a push
	 * interface. Each does nothing otherwise.
	 */
	public void lu_sendWebAuth() {
		if(null != m_pMainInterface)
			m_pMainInterface.getListener().sendWebAuth();
	}
	
	public String lu_showHintNumber() {
		return m_pMainInterface.getListener().showHintNumber();
	}
	
	/**
	 * Stores the trimmed number under USER_INFO/KEY_USER_PHONE only when at least nine characters
	 * remain, so " 12345678 " trims to eight characters and is dropped. lu_getPhoneNumber falls
	 * back to this same key, and lu_getUserInputNumber reads it.
	 */
	public void lu_setHintNumber(String num) {
		if(num.trim().length() >= 9)
			UserSetting.setValue("USER_INFO", "KEY_USER_PHONE", num.trim());
	}

	public void lu_showPdfView(String url) {
		m_pMainInterface.getListener().showPdfFile(url);
	}

	public void lu_showAlarmRecvView() {
		m_pMainInterface.getListener().showAlarmRecvView();
	}

	/**
	 * A null url is ignored; otherwise surrounding whitespace is removed before the listener sees
	 * it. lu_loadWebPage follows the same rule.
	 */
	public void lu_loadUrl(String url) {
		if(null != url) {
			url = url.trim();

			m_pMainInterface.getListener().loadUrl(url);
		}
	}

	public void lu_loadWebPage(String url) {
		if(null != url) {
			url = url.trim();

			m_pMainInterface.getListener().loadWebPage(url);
		}
	}

	public boolean lu_onPackageCheck(String packageName) {
		return m_pMainInterface.getListener().onPackageCheck(packageName);
	}

	public void lu_onPackageRun(String packageName, String className, boolean isChecked) {
		m_pMainInterface.getListener().onPackageRun(packageName, className, isChecked);
	}

	public boolean lu_getRadioState() {
		return m_pMainInterface.getListener().getRadioState();
	}
	
	public void lu_onRadioPlay(String url) {
		m_pMainInterface.getListener().onRadioPlay(true, url);
	}

	public void lu_onRadioStop() {
		// Stopping reuses onRadioPlay with false and an empty url rather than a separate listener
		// call.
		m_pMainInterface.getListener().onRadioPlay(false, "");
	}

	public void lu_onAudioPlay(int selected) {
		m_pMainInterface.getListener().onAudioPlay(selected);
	}


	public void lu_showLandViedoView(String roomId, String name, boolean isClear) {
		// From this entry point the fourth listener argument is always true.
		m_pMainInterface.getListener().showLandViedoView(roomId, name, isClear, true);
	}

	public void lu_loadChatRoom(String roomId) {
		if(null != roomId)
			m_pMainInterface.getListener().loadChatRoom(roomId);
	}

	/**
	 * Only the exact string "Y" enables the button; null, "y", "N" or anything else disables it.
	 * lu_showChattingView uses the same rule.
	 */
	public void lu_setChatButton(String strVisible) {
		if(null != strVisible && strVisible.equals("Y"))
			m_pMainInterface.getListener().setChatButton(true);
		else 		
			m_pMainInterface.getListener().setChatButton(false);
	}

	public void lu_showChattingView(String strOpen) {
		if(null != strOpen && strOpen.equals("Y"))
			m_pMainInterface.getListener().showChattingView(true);
		else 		
			m_pMainInterface.getListener().showChattingView(false);
	}
	
	public void lu_onCreateKeyComplete() {
		m_pMainInterface.getListener().onCreateKeyComplete();
	}

	public void lu_onDropOut() {
		m_pMainInterface.getListener().onDropOut();
	}

	public void lu_clearWebAuthViewKey() {
		m_pMainInterface.getListener().clearWebAuthViewKey();
	}

	public void lu_startWebAuthWithIntent() {
		if(null != m_pPushInterface)
			m_pPushInterface.getListener().startWebAuthWithIntent();
	}


	/**
	 * Each argument is trimmed only if non-null, so a null index or key reaches setNewKey as null.
	 */
	public void lu_setCodeNewKey(String index, String key) {
		if(null != index)
			index = index.trim();

		if(null != key)
		key = key.trim();

		m_pMainInterface.getListener().getNewKeyList().setNewKey(index, key);
	}

	public void lu_startMainActivity(String data1, String data2, String data3, String data4) {
		if(null != m_pPushInterface)
			m_pPushInterface.getListener().startMainActivityWithIntent(data1, data2, data3, data4);
	}

	public void lu_setNoCapute(String strUse) {
		// Unlike lu_setChatButton, a null strUse throws NullPointerException here.
		if(strUse.equals("Y")) {
			m_pMainInterface.getListener().setNoCapute(true);
		} else {
			m_pMainInterface.getListener().setNoCapute(false);
		}
	}
	
	public boolean lu_isCodeNewKey(String index, String code) {
		return m_pMainInterface.getListener().getNewKeyList().isNewKey(index, code);
	}

	public void lu_checkPermission() {
		m_pMainInterface.getListener().checkPermission();
	}

	public boolean lu_isBatteryOptimization() {
		return m_pMainInterface.getListener().isBatteryOptimization();
	}

	public void lu_setIgnorePowerOptimization() {
		m_pMainInterface.getListener().setIgnorePowerOptimization();
	}

	/**
	 * Prefers the number the listener reports. When that is null or empty it returns the stored
	 * USER_INFO/KEY_USER_PHONE value, which may itself be null. lu_getPhoneNumber2 skips this
	 * fallback.
	 */
	public String lu_getPhoneNumber() {
		String phoneNumber = m_pMainInterface.getListener().getPhoneNumber();

		if(null == phoneNumber || phoneNumber.length() == 0)
			phoneNumber = UserSetting.getValue("USER_INFO", "KEY_USER_PHONE");

		return phoneNumber;
	}

	public String lu_getPhoneNumber2() {
		return m_pMainInterface.getListener().getPhoneNumber();
	}
	
	/**
	 * Unlike lu_setHintNumber, this stores any non-empty value as given, with no trimming and no
	 * minimum length.
	 */
	public void lu_setPhoneNumber(String phoneNumber) {
		if(null != phoneNumber && phoneNumber.length() > 0) {
			UserSetting.setValue("USER_INFO", "KEY_USER_PHONE", phoneNumber);
		}
	}

	public String lu_getVersion() {
		return m_pMainInterface.getListener().getVersion();
	}

	public String lu_getUUID() {
		return m_pMainInterface.getListener().getDeviceUUID();
	}

	/**
	 * The mode travels in arg1 of a new Message whose what keeps its default of 0.
	 */
	public void lu_setOrientation(int mode) {
		Message msg = new Message();
		msg.arg1 = mode;

		m_pMainInterface.getListener().setOrientation(msg);
	}

	public void lu_setOrientationUse(boolean bUse) {
		m_pMainInterface.getListener().setOrientationUse(bUse);
	}

	public String lu_getMarketGbn() {
		return "G";
	}
	
	public void lu_deleteDeviceKeyFile() {
		// The file is <external storage root>/kr.co.cyvero.StockTalk/deviceKey.txt. Nothing happens
		// if it does not exist.
		String deviceKeyPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		deviceKeyPath += "/" + "kr.co.cyvero.StockTalk" + "/" + "deviceKey.txt";

		File file = new File(deviceKeyPath);

		if(true == file.exists())
			file.delete();
	}

	/**
	 * Uses the default time zone and locale. The pattern gives fourteen digits: four for the year,
	 * then two each for month, day, 24-hour hour, minute and second.
	 */
	public String lu_getDate() {
		Calendar oCalendar = Calendar.getInstance();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

		return sdf.format(oCalendar.getTime());
	}

	public String lu_getDeviceGubn() {
		return "swa";
	}

	public void lu_onSettingAlramRecv() {
		m_pMainInterface.getListener().onSettingAlramRecv();
	}

	public void lu_onSettingAlwaysOn() {
		m_pMainInterface.getListener().onSettingAlwaysOn();
	}

	public String lu_getUserTempName() {
		return m_pMainInterface.getListener().getUserTempName();
	}

	public void lu_saveUserTempName(String userName) {
		m_pMainInterface.getListener().saveUserTempName(userName);
	}
	
	public String lu_getAudioList() {
		return m_pMainInterface.getListener().getAudioList();
	}
	
	/**
	 * Returns the stored number, trimmed, if it has at least nine characters, and an empty string
	 * otherwise, never null. A shorter value saved by lu_setPhoneNumber therefore reads back as
	 * "".
	 */
	public String lu_getUserInputNumber() {
		String strTel = UserSetting.getValue("USER_INFO", "KEY_USER_PHONE");
		
		if(strTel != null && strTel.trim().length() >= 9)
			return strTel.trim();
		
		return "";
	}
}

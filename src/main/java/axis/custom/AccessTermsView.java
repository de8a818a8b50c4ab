/*
 * Drives a form where the user enters a phone number and ticks three consent boxes, then registers
 * the device with a server. The constructor makes this object the form's listener and binds the
 * form objects. onRecv then routes form events, stream replies and the free signal to private
 * handlers. Pressing OK validates the input and sends either an account recovery request or a key
 * check request through requestTR, and each reply comes back through onRecvSTREAM under its TR
 * key. Replies may rewrite a device key file on external storage, store settings, show a popup or
 * switch views.
 */
package axis.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.util.axStorage;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

// 이용약관 동의 및 전화번호 입력 화면
public class AccessTermsView implements piAxisFormListener {
	/**
	 * Shown through showDialog when the recovery reply is null or empty, or carries any status
	 * other than "0".
	 */
	private final String EMSG_RECOVERY_ACCOUNT = "계정 복구에 실패하였습니다.\n잠시 후 다시 시도해주시기 바랍니다.";

	/**
	 * Message codes that the handler built in initialize switches on.
	 */
	private static final int HANDLE_MSG_CHANGE_MAIN_VIEW = 1;
	private static final int HANDLE_MSG_REQUEST_TR = 2;

	/**
	 * Names of the objects that initialize looks up in the form; the OK button name is also
	 * matched against incoming form events.
	 */
	private static final String OBJNAME_CHECK_USE = "ckUse";
	private static final String OBJNAME_BUTTON_OK = "btOk";
	private static final String OBJNAME_CHECK_PRIVACY = "ckPrivacy";
	private static final String OBJNAME_CHECK_PHONE_NUM = "ckPhoneNum";
	private static final String OBJNAME_EDIT_PHONE = "etPhone";

	/**
	 * Keys passed to requestTR; onRecvSTREAM uses the same values to pick the reply parser.
	 */
	private static final int TRKEY_CHECK_KEY = 1;
	private static final int TRKEY_RECOVERY_ACCOUNT_KEY = 2;

	private Context m_pContext;
	private AccessTermsView m_pFormController;
	private AxisFormInterface m_pFormInterface;
	private AxisMainInterface m_pMainInterface;
	private AxisConnectInterface m_pConnectInterface;
	private axCheck m_pUse;
	private axCheck m_pPrivacy;
	private axCheck m_pPhoneNum;
	private axEdit m_pPhone;
	/**
	 * Built in initialize with no looper argument, so posted work runs later on the looper of the
	 * thread that called the constructor.
	 */
	private Handler m_pHandler;

	/**
	 * The form interface must already hold the named objects, because initialize casts them at
	 * once. m_Listener is set before the listener kinds are enabled.
	 */
	public AccessTermsView(Context context,
			AxisFormInterface formInterface) {
		m_pContext = context;
		m_pFormController = this;
		m_pFormInterface = formInterface;
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");

		m_pMainInterface = MainActivity.getMainInterface();
		m_pConnectInterface = MainActivity.getConnectInterface();

		initialize();
	}

	/**
	 * Copies bytes [startIdx, endIdx) and decodes them as MS949 when euckr is true, otherwise with
	 * the platform default charset. For example, 36 and 56 yield the 20-byte phone field. An
	 * endIdx past strbuf.length throws ArrayIndexOutOfBoundsException.
	 */
	private String GetString(byte[] strbuf, int startIdx, int endIdx,
			boolean euckr) throws UnsupportedEncodingException {
		int len = endIdx - startIdx;
		byte[] buf = new byte[len];
		for (int i = 0; i < len; i++) {
			buf[i] = strbuf[startIdx + i];
		}

		String src = null;
		if (euckr)
			src = new String(buf, "MS949");
		else
			src = new String(buf);

		return src;
	}

	/**
	 * Parses the key check reply: a 36-byte UUID, a 20-byte phone number, one status byte at
	 * offset 56 and optional trailing text. A reply shorter than 57 bytes skips all status
	 * handling and goes straight to connect with code 22.
	 */
	private void dispatchCheckKeyTR(byte[] strbuf, int nLen) {
		if (strbuf == null || strbuf.length < 57) {
			m_pConnectInterface.getInterface().connect(22, "", 0, null);
			return;
		}
		try {

			GetString(strbuf, 0, strbuf.length, true);

			// Trimmed so that padding around the fixed-width UUID and phone fields is dropped.
			String strUuid = GetString(strbuf, 0, 36, true).trim();
			String phoneNum = GetString(strbuf, 36, 56, true).trim();
			String status = GetString(strbuf, 56, 57, true);

			String errMsg = "";

			// Text after the status byte, when present, is used only by the "e" branch as the text
			// given to connect.
			if (strbuf.length > 57)
				errMsg = GetString(strbuf, 57, strbuf.length, true);

			// Both values are handed on before the status is examined, so every status, recognised
			// or not, passes them along.
			m_pConnectInterface.getInterface().getUserInfo(81, 129, strUuid);
			m_pConnectInterface.getInterface().getUserInfo(82, 129, phoneNum);
			// Statuses "1", "3" and "0" mark consent in settings. "3", "0", "8", "9" and "B" first
			// overwrite the device key file with the returned UUID. Any other status falls through
			// to connect with code 21.
			if (status.equals("1")) {
				UserSetting.setValue("LOGIN", "KEY_ACCESSTEMP", "Y");
				m_pConnectInterface.getListener().OnRecv(54, 0, null);
			} else if (status.equals("3")) {
				// uuid 파일 삭제한후 신규로 업데이트
				writeUUIDtoFile(strUuid);

				UserSetting.setValue("LOGIN", "KEY_ACCESSTEMP", "Y");
				m_pConnectInterface.getListener().OnRecv(54, 0, null);
			} else if (status.equals("e")) {
				m_pConnectInterface.getInterface().connect(23, errMsg, 0,
						null);
			} else if (status.equals("0")) {
				// uuid 파일 삭제한후 신규로 업데이트
				writeUUIDtoFile(strUuid);
				UserSetting.setValue("LOGIN", "KEY_ACCESSTEMP", "Y");
				// Goes through the handler, which parses "2" with Integer.parseInt and passes 2 to
				// the main listener.
				changeMainView("2");
			} else if (status.equals("8")) {
				// uuid 파일 삭제한후 신규로 업데이트
				writeUUIDtoFile(strUuid);
				m_pConnectInterface.getInterface().changeView(5);
			} else if (status.equals("9")) {
				// uuid 파일 삭제한후 신규로 업데이트
				writeUUIDtoFile(strUuid);
				m_pConnectInterface.getInterface().changeView(6);
			} else if (status.equals("B")) {
				// uuid 파일 삭제한후 신규로 업데이트
				String withdrawDate = "";
				// For "B" the trailing bytes are decoded with the default charset rather than
				// MS949, and are stored as a push value before the view changes.
				if (strbuf.length > 57) {
					withdrawDate = GetString(strbuf, 57, strbuf.length, false);
					MainActivity.getMainInterface().getListener()
							.setPushData("WITHDRAWDATE", withdrawDate);
				}
				writeUUIDtoFile(strUuid);
				MainActivity.getMainInterface().getListener()
						.setPushData("AGREETERMS", "Y");
				m_pConnectInterface.getInterface().changeView(7);
			} else {
				m_pConnectInterface.getInterface().connect(21, "", 0, null);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first byte is read. "0" queues a key check; anything else, or a null or empty
	 * buffer, shows the recovery failure dialog.
	 */
	private void dispatchRecoveryAccountTR(byte[] strbuf, int nLen) {

		if (strbuf == null || strbuf.length < 1) {
			showDialog(EMSG_RECOVERY_ACCOUNT);
			return;
		}
		try {

			String status = GetString(strbuf, 0, 1, true);

			if (status.equals("0")) {
				// 정상요청
				Message msg = Message.obtain();
				msg.what = HANDLE_MSG_REQUEST_TR;
				msg.arg1 = TRKEY_CHECK_KEY;
				m_pHandler.sendMessage(msg);

			} else {
				// 요청실패
				showDialog(EMSG_RECOVERY_ACCOUNT);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each cast assumes the named object exists with the matching type. Event id 101 attached to
	 * OK here is the same id onRecvFMEVENT checks.
	 */
	private void initialize() {
		m_pUse = (axCheck) m_pFormInterface.m_FormInterface
				.getObject(OBJNAME_CHECK_USE);
		m_pPrivacy = (axCheck) m_pFormInterface.m_FormInterface
				.getObject(OBJNAME_CHECK_PRIVACY);
		m_pPhoneNum = (axCheck) m_pFormInterface.m_FormInterface
				.getObject(OBJNAME_CHECK_PHONE_NUM);
		m_pPhone = (axEdit) m_pFormInterface.m_FormInterface
				.getObject(OBJNAME_EDIT_PHONE);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_OK, 101);

		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// msg.obj must be a numeric string, as changeMainView sends, or parseInt throws.
				case HANDLE_MSG_CHANGE_MAIN_VIEW:
					m_pMainInterface.getListener().changeView(
							Integer.parseInt((String) msg.obj));
					break;
				case HANDLE_MSG_REQUEST_TR:
					// For recovery, msg.obj carries the device UUID placed there by onComplete.
					if (msg.arg1 == TRKEY_RECOVERY_ACCOUNT_KEY)
						requestRecoveryAccount((String) msg.obj);
					else if (msg.arg1 == TRKEY_CHECK_KEY)
						requestCheckKey();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
	}

	/**
	 * String.matches needs the whole string to fit: "01", one of 0,1,6,7,8,9, then 7 or 8 more
	 * digits, so 10 or 11 digits in all. For example, "01012345678" matches and "010-1234-5678"
	 * does not.
	 */
	private boolean isPhoneNumber(String str) {
		String bPattern = "01[016789]\\d{3,4}\\d{4}";

		if (str.matches(bPattern))
			return true;
		else
			return false;
	}

	/**
	 * Saves the entered number, then checks the RECOVERY_ACC push value. Only an exact "Y" starts
	 * recovery, and the value is cleared to "" so the next press goes to the key check.
	 */
	private void onComplete() {
		setHintNumber(m_pPhone.lu_getdata());

		String strRecoveryAccount = MainActivity.getMainInterface().getListener()
				.getPushData("RECOVERY_ACC");
		if (strRecoveryAccount != null && strRecoveryAccount.trim().length() > 0
				&& strRecoveryAccount.equals("Y")) {
			MainActivity.getMainInterface().getListener()
					.setPushData("RECOVERY_ACC", "");
			Message msg = Message.obtain();
			msg.what = HANDLE_MSG_REQUEST_TR;
			msg.arg1 = TRKEY_RECOVERY_ACCOUNT_KEY;
			msg.obj = MainActivity.getMainInterface().getListener()
					.getDeviceUUID();
			m_pHandler.sendMessage(msg);
		} else {
			requestCheckKey();
		}
	}

	private void onRecvFMEVENT(Message msg) {

		// Only event 101 from the OK button is handled; any other form event is ignored.
		if (((AxisEvents.evArgs) msg.obj).m_obj[0].equals(OBJNAME_BUTTON_OK)
				&& msg.arg1 == 101) {

			m_pFormInterface.m_FormInterface.runScript("onRestoreView", "");

			// EditText
			String strEditText = null;
			strEditText = m_pPhone.lu_getdata();
			if (strEditText != null)
				strEditText = strEditText.trim();

			/** NULL Value check **/
			if (strEditText == null || strEditText.length() < 1) {
				showDialog("전화번호를 입력해주세요");
				return;
			}
			/** Phone Number check */
			// 문자는 사용할 수 없습니다.(숫자만 입력 가능합니다.)
			if (strEditText.length() < 9 || isPhoneNumber(strEditText) == false) {
				showDialog("유효한 전화번호가 아닙니다.\n(숫자만 입력 가능합니다.)\n다시 입력해 주십시요.");
				return;
			}
			/** 동의여부 **/
			if (m_pUse.lu_getchecked() == false) {
				showDialog("서비스 이용약관에 동의하셔야 합니다");
				return;
			}
			/** 동의여부 **/
			if (m_pPrivacy.lu_getchecked() == false) {
				showDialog("개인정보 취급방침에 동의하셔야 합니다");
				return;
			}
			/** 동의여부 **/
			if (m_pPhoneNum.lu_getchecked() == false) {
				showDialog("서비스 관리를 위한 전화번호 수집에 동의하셔야 합니다");
				return;
			}
			onComplete();
		}
	}

	/**
	 * Clears the form-side references when the form is freed.
	 */
	private void onRecvFREE(Message msg) {
		m_pContext = null;
		m_pFormController = null;
		m_pFormInterface = null;
		m_pMainInterface = null;
		m_pUse = null;
		m_pPrivacy = null;
		m_pPhoneNum = null;
		m_pPhone = null;
		m_pHandler = null;
	}

	private void onRecvPUSH(Message msg) {

	}

	private void onRecvRUNMETHOD(Message msg) {

	}

	/**
	 * Routes a reply by the key given to requestTR; any other key is ignored.
	 */
	private void onRecvSTREAM(byte[] strBuf, int len, int nKey) {

		switch (nKey) {
		case TRKEY_CHECK_KEY:
			dispatchCheckKeyTR(strBuf, len);
			break;
		case TRKEY_RECOVERY_ACCOUNT_KEY:
			dispatchRecoveryAccountTR(strBuf, len);
			break;

		}
	}

	/**
	 * Stores the trimmed number as the phone setting only when it has at least 9 characters. A
	 * null argument would throw on trim.
	 */
	private void setHintNumber(String strEditText) {

		if (strEditText.trim().length() >= 9)
			UserSetting.setValue("USER_INFO", "KEY_USER_PHONE",
					strEditText.trim());
	}

	/**
	 * Does nothing when there is no current activity or it is finishing. Otherwise, on the UI
	 * thread, it puts the text into the NOTI_CHECK push value and opens popup ST000101 sized from
	 * 540 by 923 layout units.
	 */
	private void showDialog(String strData) {
		Activity activity = axStorage.getActivity();
		final String msg = strData;
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MainActivity.getMainInterface().getListener().setPushData("NOTI_CHECK", msg);
					int w = (int) AxisLayout.sharedLayout().convertToWidth(540);
					int h = (int) AxisLayout.sharedLayout().convertToHeight(923);
					MainActivity
							.getScreenInterface()
							.getInterface()
							.createPopup("ST000101",
									new Rect(0, 0, w, h),
									-2);
				}
			});
		}
	}

	/**
	 * Replaces the key file's contents with the UUID bytes. Errors are printed and swallowed, so
	 * callers carry on with their status handling even if the write fails.
	 */
	private void writeUUIDtoFile(String strUUID) {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard, "/kr.co.cyvero.StockTalk/deviceKey.txt");
		String str = strUUID;

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(str.getBytes("KSC5601"));
			fos.flush();
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts the view number as a string; the handler converts it to an int when it runs.
	 */
	public void changeMainView(String viewNum) {
		Message m = new Message();
		m.what = HANDLE_MSG_CHANGE_MAIN_VIEW;
		m.obj = viewNum;
		m_pHandler.sendMessage(m);
	}

	@Override
	public void onRecv(int listenerType, Message msg) {
		switch (listenerType) {
		case AxisFormInterface.KIND_FMEVENT:
			onRecvFMEVENT(msg);
			break;
		case AxisFormInterface.KIND_RUNMETHOD:
			onRecvRUNMETHOD(msg);
			break;
		case AxisFormInterface.KIND_STREAM:
			onRecvSTREAM((byte[]) msg.obj, msg.arg1, msg.arg2);
			break;
		case AxisFormInterface.KIND_FREE:
			onRecvFREE(msg);
			break;
		case AxisFormInterface.KIND_PUSH:
			onRecvPUSH(msg);
			break;
		}
	}

	/**
	 * Uses the first line of the key file when the file exists, else an empty UUID. It then sends
	 * "swa", the UUID and the device id as fields of widths 8, 36 and 12, built by
	 * convertStringToNString.
	 */
	public void requestCheckKey() {
		// deviceKey.txt 에 값이 저장되어 있으면 전송
		String uuid = "";
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt";
		File file = new File(filePath);

		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(filePath);

				try {
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(fis, "euc-kr"));
					if (bufferedReader != null) {
						String strLine = bufferedReader.readLine();
						uuid = strLine;

						bufferedReader.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		// readLine returns null for an empty file, which becomes "" here.
		if (uuid != null)
			uuid = uuid.trim();
		else
			uuid = "";

		String deviceId = m_pConnectInterface.getInterface().getDevice(65);
		if (deviceId != null)
			deviceId = deviceId.trim();

		requestTR(TRKEY_CHECK_KEY, "PIWOUUID", new StringBuffer()
				.append(ObjectUtils.convertStringToNString("swa", 8, true))
				.append(ObjectUtils.convertStringToNString(uuid, 36, true))
				.append(ObjectUtils.convertStringToNString(deviceId, 12, true))
				.toString().getBytes(), 1);
	}

	/**
	 * Builds a prefix field of width 3 and a UUID field of width 36 with no device id, and sends
	 * them with option 0, where the key check uses 1.
	 */
	public void requestRecoveryAccount(String uuid) {

		if (uuid != null)
			uuid = uuid.trim();
		else
			uuid = "";

		requestTR(TRKEY_RECOVERY_ACCOUNT_KEY, "PIWORSTR", new StringBuffer()
				.append(ObjectUtils.convertStringToNString("swa", 3, true))
				.append(ObjectUtils.convertStringToNString(uuid, 36, true))
				.toString().getBytes(), 0);
	}

	/**
	 * Wraps the request in an evArgs with six slots, leaving slot 0 empty, and hands it to the
	 * form under message code 134. onRecvSTREAM expects replies to come back with nKey as their
	 * key.
	 */
	public void requestTR(int nKey, String trCode, byte[] buf, int nOption) {
		Message m = new Message();
		m.what = 134;

		AxisEvents.evArgs reqTr = new AxisEvents.evArgs();
		reqTr.m_countObj = 6;
		reqTr.m_obj = new Object[reqTr.m_countObj];
		reqTr.m_obj[1] = nKey;
		reqTr.m_obj[2] = trCode;
		reqTr.m_obj[3] = buf;
		// buf must be non-null, since its length is read here.
		reqTr.m_obj[4] = buf.length;
		reqTr.m_obj[5] = nOption;

		m.obj = reqTr;

		m_pFormInterface.m_FormInterface.OnMessage(m);
	}
}

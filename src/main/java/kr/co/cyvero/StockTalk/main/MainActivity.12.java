package kr.co.cyvero.StockTalk.main;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.e;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.core.define.piAxisWizard;
import axis.form.customs.AxBannerView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"UseSparseArrays", "NewApi"})
public class MainActivity extends e implements
	piAxisWizard.OnWizardEventListener
	, AxisConnectInterface.piAxisConnectInterface
	, AxisScreenInterface.piAxisScreenInterface
	, AxisExternalInterface.piAxisExternalInterface
	, AxisMainInterface.piAxisMainListener
	, piAxisAnyTime.OnAnyTimeEventListener
{
	// *> ### LOCAL CONTROL VARIABLES
	private String TAG = this.getClass().getName();
	public Handler m_pHandler;
	private piAxisWizard m_pWizard = null;
	private FloatingActionButton m_pFabButton = null;
	private boolean isShowChattingPopup = false;
	private int m_nChattingTopViewKey = -1;
	private int m_nChattingViewKey = -1;
	private boolean isCurrentHomeScreen = false;
	private int m_nWebAuthViewKey = -1;

	// Updates the floating button and chatting state at once. The screen switch itself is posted
	// to mmHandler as message 10 and runs after delaymillies.
	public void changeView(final int nViewIndex, long delaymillies) {
		axLog.d(TAG, "@@ changeView2 nViewIndex : " + nViewIndex);
		// With no floating button, the home-screen flag is left untouched.
		if (m_pFabButton != null) {
			if (nViewIndex == 200) {
				isCurrentHomeScreen = true;
				isShowChattingPopup = false;
				// A chatting view key of -1 means that view is not open. The new-chat info is sent
				// only when neither chatting view is open.
				if (m_nChattingViewKey == -1 && m_nChattingTopViewKey == -1) {
					sendChattingNewInfo();
				}
			} else if (isCurrentHomeScreen && nViewIndex == 100) {
				sendChattingNewInfo();
			}else {
				isCurrentHomeScreen = false;
				m_pFabButton.setAnimation(false);
				m_pFabButton.setVisibility(View.INVISIBLE);
			}
		}
		// Both chatting views must be open for this cleanup to run. It closes them, updates the
		// menu bar and sends fresh chat info before the delayed switch is posted.
		if (m_nChattingViewKey != -1 && m_nChattingTopViewKey != -1) {
			closeChattingView();
			updateMenuBar(2400,0);
			isShowChattingPopup = false;
			sendChattingNewInfo();
		}
		final Message msg = new Message();
		msg.what = 10;
		msg.arg1 = nViewIndex;
		mmHandler.sendMessageDelayed(msg, delaymillies);
	}


	private void onAnyTimePushDetail(String sMSG, String sMSG2) {
		// The progress dialog is shown before any check. It is shown even for a null or blank
		// message, and even for code "001", which returns without creating a popup.
		showProgressDialog();
		if (sMSG != null && sMSG.trim().length() >= 1) {
			try {
				JSONObject js = new JSONObject(sMSG);
				// The popup bounds are fetched before the code is read, so every popup branch uses
				// the same rectangle.
				Rect r = getRectInfo(3);
				String sMSGID = AxisAnyTimeFunction.getJsonString(js, "msgGubn");
				// Code "001" is consumed with no popup.
				if (sMSGID.equals("001")) {
					return;
				}
				if (sMSGID.equals("100")) { // 일반무료메세지 알림
					int screenID = createPopup("ST190100",
						r, -2);
					m_pWizard.trigger(screenID, "setContext",
						AxisAnyTimeFunction.getJsonString(js, "context"));
					m_pWizard.trigger(screenID, "setName", AxisAnyTimeFunction.getJsonString(js, "hnam"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setCurr", AxisAnyTimeFunction.getJsonString(js, "curr"));
					m_pWizard.trigger(screenID, "setDiff", AxisAnyTimeFunction.getJsonString(js, "diff"));
					m_pWizard.trigger(screenID, "setRate", AxisAnyTimeFunction.getJsonString(js, "rate"));
					m_pWizard.trigger(screenID, "setVol", AxisAnyTimeFunction.getJsonString(js, "gvol"));
					String sTime = AxisAnyTimeFunction.getJsonString(js, "time");
					// A four-character time such as "0930" becomes "09:30 현재". Any other length is
					// shown as received, followed by " 현재".
					if (sTime.length() == 4) {
						sTime = sTime.substring(0, 2) + ":" + sTime.substring(2);
						sTime = sTime + " 현재";
					} else {
						sTime = sTime + " 현재";
					}
					m_pWizard.trigger(screenID, "setTime", sTime);
				} else if (sMSGID.equals("110")) { // 주식종목 실시간 체결 설정 메세지 알림
					int screenID = createPopup("ST190110",
						r, -2);
					m_pWizard.trigger(screenID, "setContext",
						AxisAnyTimeFunction.getJsonString(js, "context"));
					m_pWizard.trigger(screenID, "setName", AxisAnyTimeFunction.getJsonString(js, "hnam"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setCurr", AxisAnyTimeFunction.getJsonString(js, "curr"));
					m_pWizard.trigger(screenID, "setDiff", AxisAnyTimeFunction.getJsonString(js, "diff"));
					m_pWizard.trigger(screenID, "setRate", AxisAnyTimeFunction.getJsonString(js, "rate"));
				} else if (sMSGID.equals("120")) { //파생종목 실시간 체결 설정 메세지 알림
					int screenID = createPopup("ST190120",
						r, -2);
					m_pWizard.trigger(screenID, "setContext",
						AxisAnyTimeFunction.getJsonString(js, "context"));
					m_pWizard.trigger(screenID, "setName", AxisAnyTimeFunction.getJsonString(js, "hnam"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setCurr", AxisAnyTimeFunction.getJsonString(js, "curr"));
					m_pWizard.trigger(screenID, "setDiff", AxisAnyTimeFunction.getJsonString(js, "diff"));
					m_pWizard.trigger(screenID, "setRate", AxisAnyTimeFunction.getJsonString(js, "rate"));
					m_pWizard.trigger(screenID, "setOpen", AxisAnyTimeFunction.getJsonString(js, "siga"));
					m_pWizard.trigger(screenID, "setHigh", AxisAnyTimeFunction.getJsonString(js, "koga"));
					m_pWizard.trigger(screenID, "setLow", AxisAnyTimeFunction.getJsonString(js, "jega"));
					m_pWizard.trigger(screenID, "setVol", AxisAnyTimeFunction.getJsonString(js, "gvol"));

				} else if (sMSGID.equals("300")) { //단순메세지
					int screenID = createPopup("ST190300",
						r, -2);
					m_pWizard.trigger(screenID, "setTitle",
						AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(screenID, "setMsgBody",
						AxisAnyTimeFunction.getJsonString(js, "msgBody"));
					m_pWizard.trigger(screenID, "setImageURL",
						AxisAnyTimeFunction.getJsonString(js, "imageURL"));
					m_pWizard.trigger(screenID, "setBtnName",
						AxisAnyTimeFunction.getJsonString(js, "button1Text"));
					m_pWizard.trigger(screenID, "setBtnAction",
						AxisAnyTimeFunction.getJsonString(js, "button1Action"));
				} else if (sMSGID.equals("310")) { //종목뉴스알림
					int screenID = createPopup("ST190310",
						r, -2);
					m_pWizard.trigger(screenID, "setContext", AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setBtnName",AxisAnyTimeFunction.getJsonString(js, "button1Text"));
					m_pWizard.trigger(screenID, "setGubn","뉴스알림");
					String stime = AxisAnyTimeFunction.getJsonString(js, "hnam");
					String time = AxisAnyTimeFunction.getJsonString(js, "time");
					// The stock name comes first, then the time, which is formatted in the same
					// way as for code "100".
					if(time.length() == 4) {
						stime = stime + " " + time.substring(0,2) + ":" + time.substring(2) + " 현재";
					} else {
						stime = stime + " " + time + " 현재";
					}
					m_pWizard.trigger(screenID, "setTime", stime);
				} else if (sMSGID.equals("320")) { //매매전략알림
					int screenID = createPopup("ST190320",
						r, -2);
					m_pWizard.trigger(screenID, "setContext", AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setBtnName",AxisAnyTimeFunction.getJsonString(js, "button1Text"));
					m_pWizard.trigger(screenID, "setGubn","매매전략");
					String stime = AxisAnyTimeFunction.getJsonString(js, "hnam");
					m_pWizard.trigger(screenID, "setTime", stime);
				} else if (sMSGID.equals("330")) { //정보노트알림
					int screenID = createPopup("ST190330",
						r, -2);
					m_pWizard.trigger(screenID, "setContext", AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setBtnName",AxisAnyTimeFunction.getJsonString(js, "button1Text"));
					m_pWizard.trigger(screenID, "setGubn","정보노트");
					String stime = AxisAnyTimeFunction.getJsonString(js, "hnam");
					m_pWizard.trigger(screenID, "setTime", stime);
				} else if (sMSGID.equals("340")) { //종목공시알림
					int screenID = createPopup("ST190340",
						r, -2);
					m_pWizard.trigger(screenID, "setContext", AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setBtnName",AxisAnyTimeFunction.getJsonString(js, "button1Text"));
					m_pWizard.trigger(screenID, "setGubn","종목공시");
					String stime = AxisAnyTimeFunction.getJsonString(js, "hnam");
					String time = AxisAnyTimeFunction.getJsonString(js, "time");
					if(time.length() == 4) {
						stime = stime + " " + time.substring(0,2) + ":" + time.substring(2) + " 현재";
					} else {
						stime = stime + " " + time + " 현재";
					}
					m_pWizard.trigger(screenID, "setTime", stime);
				} else if (sMSGID.equals("400")) {
					int screenID = createPopup("ST190400",
						r, -2);
					m_pWizard.trigger(screenID, "setTime", "[주식비타민]");
					m_pWizard.trigger(screenID, "setMsgBody",
						AxisAnyTimeFunction.getJsonString(js, "msgBody"));
					m_pWizard.trigger(screenID, "setLinkUrl",
						AxisAnyTimeFunction.getJsonString(js, "linkUrl"));

				} else if (sMSGID.equals("410")) {
					int screenID = createPopup("ST190410",
						r, -2);
					m_pWizard.trigger(screenID, "setTime", "[주식비타민]");
					m_pWizard.trigger(screenID, "setMsgBody",
						AxisAnyTimeFunction.getJsonString(js, "msgBody"));
					String sUrl = AxisAnyTimeFunction.getJsonString(js, "linkUrl");
					// Only this branch passes the link through AxBannerView.onUrlLoading before
					// handing it on. Code "400" passes linkUrl unchanged.
					sUrl = AxBannerView.onUrlLoading(sUrl);
					m_pWizard.trigger(screenID, "setLinkUrl", sUrl);
				} else if (sMSGID.equals("500")) {
					int screenID = createPopup("ST230200",
						r, -2);
					m_pWizard.trigger(screenID, "setMsgBody",
						AxisAnyTimeFunction.getJsonString(js, "msgBody"));
					// The chat index, not a URL, is handed to setLinkUrl.
					m_pWizard.trigger(screenID, "setLinkUrl",
						AxisAnyTimeFunction.getJsonString(js, "linkChatIndex"));
				} else if (sMSGID.equals("888")) { // 웹거래 인증 요청
					// Unlike the other popups, this key is kept in a field so the web
					// authentication popup can be reached after this method returns.
					m_nWebAuthViewKey = createPopup("ST190888",
						r, -2);
					m_pWizard.trigger(m_nWebAuthViewKey, "setTitle",
						AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(m_nWebAuthViewKey, "setMsgBody",
						AxisAnyTimeFunction.getJsonString(js, "msgBody"));
				} else if (sMSGID.equals("889")) {
					int screenID = createPopup("ST190889",
						r, -2);
					m_pWizard.trigger(screenID, "setTitle",
						AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(screenID, "setMsgBody",
						AxisAnyTimeFunction.getJsonString(js, "msgBody"));
				} else if (sMSGID.equals("900")) { // 윈도창 web띄움2
					String getNoToday = UserSetting.getValue("CONNECTNOTICE",
						"CONNECTNOTICE_NOTODAY_CONTENT");
					String getNoTodayDate = UserSetting.getValue(
						"CONNECTNOTICE", "CONNECTNOTICE_NOTODAY_DATE");
					boolean bCheckDate = false;
					if (getNoToday != null && getNoToday.equals("1")
						&& getNoTodayDate != null) {
						// The stored date must start with eight digits in yyyyMMdd form. Comparing
						// it to today as an integer keeps calendar order, so a stored date of
						// today or later suppresses the notice. A shorter or non-numeric value
						// throws an exception that the JSONException handler does not catch.
						int nYearMonthDay = Integer.parseInt(getNoTodayDate
							.substring(0, 8));
						Calendar calendar = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
						String sToday = sdf.format(calendar.getTime());
						int nYearMonthDay2 = Integer.parseInt(sToday);
						if (nYearMonthDay >= nYearMonthDay2)
							bCheckDate = true;
					}
					// Only when the no-today flag is off, or its date has passed, is the link URL
					// posted at once to m_pHandler as message 1004 with arg1 2.
					if (bCheckDate == false) {
						final Message msg2 = new Message();
						msg2.what = 1004;
						msg2.obj = AxisAnyTimeFunction.getJsonString(js, "linkUrl");
						msg2.arg1 = 2;
						m_pHandler.sendMessage(msg2);
					}
				} else if(sMSGID.endsWith("121")){
					int screenID = createPopup("ST190121", r, -2);
					m_pWizard.trigger(screenID, "setTime", "[종목알파고]");
					m_pWizard.trigger(screenID, "setMsgBody", AxisAnyTimeFunction.getJsonString(js, "msgBody"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler mmHandler;

	@Override
	public void setOrientationUse(boolean isUse) {
	}


	@Override
	public String getVersion() {
		// A fixed string reported as the version.
		return "v 4.01.23";

	}

	private void sendFirstSetupTR() {
	}
}

package kr.co.cyvero.StockTalk.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.e;

import axis.anytime.piAxisAnyTime;
import axis.core.define.piAxisWizard;
import axis.form.customs.AxBannerView;
import axis.services.login.axLogin;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.connect.Connect;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.External;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;
import org.json.JSONException;
import org.json.JSONObject;

//####################################################################################################
@SuppressLint({"UseSparseArrays", "NewApi"})
public class MainActivity extends e implements piAxisWizard.OnWizardEventListener,
        AxisConnectInterface.piAxisConnectInterface, AxisScreenInterface.piAxisScreenInterface, AxisExternalInterface.piAxisExternalInterface, AxisMainInterface.piAxisMainListener, piAxisAnyTime.OnAnyTimeEventListener {

    private piAxisWizard m_pWizard = null;                                             // axis 마법사
    public Handler m_pHandler;
    // View key that every progress trigger in connect() is sent to.
    private int m_nCurrentMainViewKey = 0;            // 메인뷰 키값
    // The push and URL fields start as "" so the checks on connect completion need no null guard
    // before trim().
    private String m_strPushSearchKey = "";
    private String m_strPushCode = "";
    private String m_strPushView = "";
    private String m_strPushViewTab = "";
    private String m_strPushLinkUrl = "";
    private String m_strUrlScrNo = "";
    private String m_strUrlTabNo = "";
    private String m_strUrlEtc = "";
    private boolean m_bFirstSetup = false;
    private Thread m_thUiThread=null;
    private String TAG =  getClass().getName();

    // These are static, so every instance of this activity shares them.
    private static Configure            m_pConfigure;
    private static Connect              m_pConnect;
    private static AxisConnectInterface m_pConnectInterface;
    private static External             m_pExternal;
    private static AxisMainInterface    m_pMainInterface;
    private static UserSetting          m_pUserSetting;

    private boolean m_bPushLinkUrl = false;
    private String m_strPaidGbn = "";
    private String m_strPaidSnum = "";
    private String m_strPaidSpnm = "";

    // The only pending push field without an initial value; it stays null until set.
    private String m_strPushAction;
    private Intent m_WorkIntent;

    //####################################################################################################
    //
    //	AxisConnect Client Recv
    //
    //####################################################################################################

    @Override
    public void connect(int nCommand, String strData, int nLength, Message dismessage) {
        axLog.d("connect", "connect[" + nCommand + "][" + strData + "][" + nLength + "]");

        switch (nCommand) {

            case 1: // 접속1
                axLog.d("connect", "connect-cn_LOGINAXIS");

                if (m_pWizard != null) {
                    // The progress event values rise by stage, from "0" here to "7" at full
                    // completion, so the progress display can follow the login sequence.
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "0");
                    m_pWizard.navigateAxis(1, 5, strData, nLength, 0);
                }
                break;

            case 3: // 접속2

                axLog.d("connect", "connect-cn_LOGINASSET");

                if (m_pWizard != null) {

                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "2");

                    if (m_pWizard != null) {
                        // This wizard call runs before the asset login data is passed on.
                        m_pWizard.navigateAxis(2, 18, "swa", 6, 0);
                        m_pWizard.navigateAxis(1, 6, strData, nLength, 0);
                    }
                }
                break;

            case 5: // 버전체크

                axLog.d("connect", "connect-cn_VERSION");

                if (m_pWizard != null) {

                    // Message 99 is queued only when the wizard exists, but the version packet
                    // below is sent in either case.
                    m_pHandler.sendEmptyMessage(99);
                }

                m_pWizard.sendPacket("PIWOMVER", 1, strData.getBytes(), nLength, 0, 0);
                break;

            case 6: // 키검색

                axLog.d("connect", "connect-cn_CHECKKEY");

                if (m_pWizard != null) {

                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "3");

                    if (m_pWizard != null) {

                        m_pWizard.sendPacket("PIWOUUID", 2, strData.getBytes(), nLength, 1, 0);
                    }
                }

                break;

            case 7: // 로그인

                axLog.d("connect", "connect-cn_LOGIN");

                if (m_pWizard != null) {
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "4");

                    if (m_pWizard != null) {
                        m_pWizard.navigateAxis(1, 2, strData.getBytes(), nLength, 0);
                    }
                }

                break;

            case 8: // 설정키 로드 후 다음 단계 진행

                axLog.d("connect", "connect-cn_ANYTIME_CLOUD");

                if (m_pWizard != null) {
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "5");
                }

                // The setting keys are loaded before the connect interface moves to the next step,
                // so the next stage sees them.
                if (m_pUserSetting != null) {
                    m_pUserSetting.loadSettingKey();
                }

                // m_pConnectInterface has no null check here; the next step and OnRecv(50) move
                // the connect sequence forward.
                m_pConnectInterface.getListener().setNextStep();
                m_pConnectInterface.getListener().OnRecv(50, 0, null);

                break;

            case 9: // 푸시 등록 정보 전송

                axLog.d("connect", "connect-cn_ANYTIME_PUSH");

                if (m_pWizard != null) {
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "6");
                }

                try {
                    String strRecv = UserSetting.getValue("ALRAM", "ALRAM_RECV");
                    String strPushKey = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
                    String strPushVersion = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");

                    // 저장된 푸시키와 버전이 모두 있으면 등록 초기화 여부를 Y로 보냄
                    String strInit = (strPushKey != null && strPushKey.trim().length() > 0
                            && strPushVersion != null && strPushVersion.trim().length() > 0) ? "Y" : "N";

                    JSONObject object = new JSONObject();
                    object.put("ip", strData);
                    // The JSON carries the port as a number, while the work intent below carries
                    // it as text.
                    object.put("port", Integer.valueOf(nLength));
                    object.put("registrationInGubn", "R");
                    object.put("registrationID", strPushKey);
                    object.put("userID", axLogin.sharedService().m_user);
                    object.put("uniqueUserID", m_pConfigure.OnRecv(117, 0, null));
                    object.put("deviceID", m_pConfigure.OnRecv(115, 0, null));
                    object.put("osGubn", "A");
                    object.put("deviceGubn", "P");
                    object.put("receive", strRecv);
                    object.put("registrationInit", strInit);
                    object.put("registrationAlways", "Y");

                    m_WorkIntent = new Intent();
                    m_WorkIntent.putExtra("ip", strData);
                    m_WorkIntent.putExtra("port", Integer.toString(nLength));
                    m_WorkIntent.putExtra("userID", axLogin.sharedService().m_user);
                    m_WorkIntent.putExtra("uniqueUserID", getDeviceUUID());

                    // Any running work is stopped with the new connection values before the
                    // registration is sent.
                    if (m_pExternal != null) {
                        m_pExternal.stopWorkManager(m_WorkIntent);
                    }

                    onAnyTimeSend(2, object.toString(), "");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                break;

            case 16: // 전체 접속완료

                axLog.d("connect", "connect-cn_COMPLETE");

                if (m_pWizard != null) {
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "7");
                }

                // Configuration is loaded and the login ID is stored before any push or URL
                // routing below uses them.
                m_pConfigure.LoadData();

                onSettingAlwaysOn();

                axLog.d(TAG, "@@ 접속완료 USID : " + axLogin.sharedService().m_user);

                UserSetting.setValue("LOGIN", "LOGIN_ID", axLogin.sharedService().m_user);
                UserSetting.setValue("LOGIN", "LOGIN_ID_NO", axLogin.sharedService().lu_getidNo());

                createFloattingButton(); // 플로팅 버튼 생성
                
                if( m_strPushSearchKey != null && m_strPushSearchKey.trim().length() > 0 ) {
                	
                	if( m_strPushSearchKey.equals("LOOP") ) {
                		
                		onAnyTimePushLoop();
                	}
                }

                if (m_strPushCode != null && m_strPushCode.trim().length() > 0) {
                    m_pConfigure.OnRecv(145, 0, m_strPushCode.trim());
                }

                // The stock tab is passed to the wizard before the view changes, so the screen can
                // open on that tab.
                if (m_strPushView != null && m_strPushView.equals("0300")) {
                    if (m_strPushViewTab != null && m_strPushViewTab.trim().length() > 0) {
                        m_pWizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB\t" + m_strPushViewTab, 0, 0);
                    }
                }

                // A push view takes precedence over a URL-scheme screen number. With neither set,
                // the default view 3 opens and the notice is requested.
                if (m_strPushView != null && m_strPushView.trim().length() > 0) {
                    if( m_strPushView.trim().equals("2400") ) {
                        loadChatRoom(m_strPushViewTab);
                    }
                            else if( m_strPushView.trim().equals("0200") ) {
                                changeInterestPopup(2000);
                            }
                    else if( m_strPushView.equals("WebAuth") ) {
                        m_pMainInterface.getListener().changeView(200);
                        sendWebAuth();
                        // This is set to null here, and the reset below sets it back to "" after
                        // routing.
                        m_strPushView = null;
                    }
                    else if( m_strPushView.equals("0701") ) {
                        if( m_strPushCode != null ) {
                            getConfigure().OnRecv(145, 0, m_strPushCode);
                            changeView(701, 500L);
                        }
                    }
                    else if( m_strPushView.equals("2701") ) {
                        if( m_strPushCode != null ) {
                            setPushData("CHAT_UUID", getDeviceUUID());
                            setPushData("SEARCH_ALPHAGO_DATA", m_strPushCode);
                            setPushData("USER_PAID_GBN", "0");
                            setPushData("USER_PAID_SCHEMA", "1");
                            m_pMainInterface.getListener().changeView(200);
                        }
                    }
                    else if( m_strPushView.equals("0400") ) {
                        setPushData("ALARM_FORCE_TAB", m_strPushViewTab);
                        // In this branch and the final else, the screen number must be numeric;
                        // Integer.parseInt throws NumberFormatException for any other text.
                        m_pMainInterface.getListener().changeView(Integer.parseInt(m_strPushView));
                    }
                    else {
                        m_pMainInterface.getListener().changeView(Integer.parseInt(m_strPushView));
                    }
                }
                else if (m_strUrlScrNo != null && m_strUrlScrNo.length() > 0) {
                    if (m_strUrlTabNo != null && m_strUrlTabNo.length() > 0) {
                        m_pWizard.navigateAxis(2, 9, "FORCE_TAB\t" + m_strUrlTabNo, 0, 0);
                    }
                    // A stock code is forwarded only when the extra value is exactly six
                    // characters after trimming.
                    if( m_strUrlScrNo.equals("0300") && m_strUrlEtc.trim().length() == 6 ) {
                        m_pConfigure.OnRecv(145, 0, m_strUrlEtc.trim());
                    }
                    if( m_strUrlScrNo.equals("2400") ) {
                        loadChatRoom(m_strUrlTabNo);
                    }
                            else if( m_strUrlScrNo.equals("2701") ) {
                        setPushData("CHAT_UUID", getDeviceUUID());
                        setPushData("SEARCH_ALPHAGO_DATA", m_strUrlEtc);
                        setPushData("USER_PAID_GBN", m_strPaidGbn);
                        setPushData("USER_PAID_SCHEMA", "1");
                        m_pMainInterface.getListener().changeView(200);
                    }
                            else if( m_strUrlScrNo.equals("2000") ) {
                        setIndustryListPushData(m_strUrlTabNo);
                    }
                    else {
                        m_pMainInterface.getListener().changeView(Integer.parseInt(m_strUrlScrNo));
                    }
                }
                else {
                    m_pMainInterface.getListener().changeView(3);
                    m_pConnect.requestNotice();

                }

                // The link is rewritten by the banner view only once per pending push; the flag is
                // cleared so a later pass does not rewrite it again.
                if (m_bPushLinkUrl) {
                    m_strPushLinkUrl = AxBannerView.onUrlLoading(m_strPushLinkUrl);
                    m_bPushLinkUrl = false;
                }

                if (m_strPushLinkUrl != null && m_strPushLinkUrl.trim().length() > 0) {
                    loadUrl(m_strPushLinkUrl);
                }

                // m_strPushAction has no initial value, so null is checked before trim().
                if (m_strPushAction != null && m_strPushAction.trim().isEmpty() != true ){
                    pushAction(m_strPushAction);
                }

                // All pending push and URL-scheme values are cleared after use, so a later
                // reconnect completion does not replay the same screen jump. m_strUrlEtc must stay
                // non-null for the trim() above.
                m_strPushAction = "";
                m_strUrlScrNo = "";
                m_strUrlTabNo = "";
                m_strUrlEtc = "";
                m_strPaidGbn = "";
                m_strPaidSnum = "";
                m_strPaidSpnm = "";
                m_strPushSearchKey = "";
                m_strPushCode = "";
                m_strPushView = "";
                m_strPushViewTab = "";
                m_strPushLinkUrl = "";

                // The version is saved on every full connect completion. The first-setup request
                // is sent only when m_bFirstSetup is set.
                saveVersion();

                if (m_bFirstSetup) {
                    sendFirstSetupTR();
                }

                break;

            case 19: // 모바일 공지사항

                axLog.d("connect", "connect-cn_NOTICE");

                if (m_pWizard != null) {
                    m_pWizard.sendPacket("PIWOMPO2", 4, strData.getBytes(), nLength, 0, 0);
                }

                break;

            // 광고브로커
            case 25: // 앱종료

                axLog.d("connect", "connect-cn_EXITAD");

                if (m_pWizard != null) {
                    // As in the version check, only message 99 depends on the null check; the
                    // exit-ad packet is always sent.
                    m_pHandler.sendEmptyMessage(99);
                }

                m_pWizard.sendPacket("PIWOADVR", 19, strData.getBytes(), nLength, 0, 0);

                break;

            case 22: // 접속후 1초

                axLog.d("connect", "connect-cn_CONNECT1SEC");

                // Reconnect handling runs with 153 one second after the connection is made.
                onReconnect(153, null);
                break;

            case 18: // 서버접속오류

                axLog.d("connect", "connect-cn_CONNECTDIALOG");

                // The progress dialog is hidden first so the error dialog is not covered. The
                // dialog cannot be cancelled; the user must reconnect through OnRecv(52) or exit.
                hideProgressDialog();

                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("알림").setMessage("통신상태가 원활하지 않습니다.\n\n이동통신사 혹은 와이파이의 상태를\n확인하시기 바랍니다.");
                builder.setPositiveButton("재접속", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        m_pConnectInterface.getListener().OnRecv(52, 0, null);
                    }
                }).setNegativeButton("종료", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitActivity();
                    }
                }).setCancelable(false).show();
                break;

            case 24: // 비정상접속종료

                axLog.d("connect", "connect-cn_IOEXCEPTION");

                // strData is shown as the message. The only way out of this dialog is to exit.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this).setTitle("알림").setMessage(strData);
                builder1.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitActivity();
                    }
                }).setCancelable(false).show();
                break;

            case 23: // 버전 강제업데이트

                axLog.d("connect", "connect-cn_CONNECTPLUS");

                AlertDialog.Builder builder2 = new AlertDialog.Builder(this).setTitle("알림").setMessage(strData);
                builder2.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onPackageCheck("kr.co.cyvero.StockWin_hana"))
                            m_pMainInterface.getListener().onPackageRun("kr.co.cyvero.StockWin_hana", null, false);
                        else
                            m_pMainInterface.getListener().onPackageRun("kr.co.cyvero.StockWin_hana", null, false);
                        exitActivity();
                    }
                });

                builder2.setNegativeButton("종료", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitActivity();
                    }
                });

                builder2.show();
                break;

            case 21: // axis 2이상 접속

                // The worker thread only posts the dialog to the UI thread, because the dialog
                // must be built and shown there.
                m_thUiThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                axLog.d("connect", "connect-cn_CONNECTAFTER");
                                AlertDialog.Builder AfterConndialog = new AlertDialog.Builder(MainActivity.this);

                                AfterConndialog.setCancelable(false);

                                AfterConndialog.setTitle("알림");

                                AfterConndialog.setMessage("잠시후 접속하세요!");

                                AfterConndialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        exitActivity();
                                        // The thread is interrupted after exitActivity().
                                        m_thUiThread.interrupt();
                                    }
                                });

                                AfterConndialog.show();
                            }
                        });
                    }
                });
                m_thUiThread.start();
                break;

            case (17) :

                axLog.d("connect", "connect-cn_RECOMPLETE");

                // After a reconnect the progress dialog is hidden, reconnect handling runs with 0,
                // and the current view is refreshed.
                hideProgressDialog();

                onReconnect(0, null);

                refreshView();

                break;

            case (20) :

                axLog.d("connect", "connect-cn_NOTICEPOPUP");
                String url;
                String seqn;
                String stype;
                String spushyn;

                // The limit of -1 keeps trailing empty fields, so "u,12,G," splits into four items
                // and seqn, stype and spushyn can be read; without it the same text gives three
                // items and index 3 throws. Fewer than three commas still throws here.
                String[] noticepopup = strData.split(",", -1);

                url = noticepopup[0];
                seqn = noticepopup[1];
                stype = noticepopup[2];
                spushyn = noticepopup[3];

                getRectInfo(3);

                if(stype.equals("G")) // 공지팝업
                {
                    String todayNotice = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY");
                    String todayNoticeUrl = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_URL");
                    String todayNoticeSeqn = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_SEQN");

                    // An empty sequence means there is nothing to show, so the code goes straight
                    // to view 200. This return leaves connect() early, so the log lines after this
                    // branch do not run.
                    if (seqn.equals("")) {
                        m_pMainInterface.getListener().changeView(200);
                        return;
                    }

                    // The popup is skipped only when the stored URL, the sequence and the no-today
                    // flag "1" all match. A new URL or sequence brings it back even if the flag is
                    // set.
                    if (todayNoticeUrl != null && todayNoticeUrl.equals(url)) {
                        if (todayNoticeSeqn != null && todayNoticeSeqn.equals(seqn)) {
                            if (todayNotice != null && todayNotice.equals("1")) {
                                m_pMainInterface.getListener().changeView(200);
                                return;
                            }
                        }
                    }

                    Message message = new Message();

                    message.what = 1004;

                    message.obj = strData;

                    message.arg1 = 1;

                    // The message goes to the front of the handler queue, so the popup is handled
                    // before messages already waiting. arg1 1 carries the whole raw strData, while
                    // the "C" branch uses arg1 2 and sends only the URL.
                    m_pHandler.sendMessageAtFrontOfQueue(message);

                }
                else if(stype.equals("C"))
                {
                    String todayChallenge = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY_CONTENT");
                    String todayChallengeDate = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY_DATE");

                    if(todayChallenge != null && todayChallenge.equals("1") && todayChallengeDate != null)
                    {
                        // The first eight characters are read as a yyyyMMdd number, so a later day
                        // is always a larger integer. The popup stays hidden while the stored day
                        // is today or later, and shows again from the next day.
                        int beforeday = Integer.parseInt(todayChallengeDate.substring(0,8));

                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        String nowday = formatter.format(cal.getTime());

                        int today = Integer.parseInt(nowday);

                        if(beforeday >= today)
                        {
                            m_pMainInterface.getListener().changeView(200);
                            return;
                        }
                    }

                    Message message = new Message();
                    message.what = 1004;
                    message.obj = url;
                    message.arg1 = 2;
                    m_pHandler.sendMessageAtFrontOfQueue(message);
                }
                else
                {
                    m_pMainInterface.getListener().changeView(200);
                }

                axLog.d("connect", "noticepopup url =" + url);
                axLog.d("connect", "noticepopup=0," + strData);

                break;
        }
    }
    //####################################################################################################

}
//####################################################################################################

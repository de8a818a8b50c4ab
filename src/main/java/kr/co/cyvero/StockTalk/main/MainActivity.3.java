package kr.co.cyvero.StockTalk.main;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.e;

import axis.anytime.piAxisAnyTime;
import axis.core.define.piAxisWizard;
import axis.custom.ChattingView;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.configure.info.AlarmReceiveList;
import kr.co.cyvero.StockTalk.configure.info.ChattingImageUploadInfo;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen that receives every wizard, connection, screen, external and any-time event and
 * dispatches it by message code, including the chat image upload and chat room exchanges.
 */
@SuppressLint({"UseSparseArrays", "NewApi"})
public class MainActivity extends e implements piAxisWizard.OnWizardEventListener,
        AxisConnectInterface.piAxisConnectInterface, AxisScreenInterface.piAxisScreenInterface,
        AxisExternalInterface.piAxisExternalInterface, AxisMainInterface.piAxisMainListener,
        piAxisAnyTime.OnAnyTimeEventListener {

    private piAxisWizard m_pWizard = null;

    // These interface holders are static, so they are shared by all instances of this activity and
    // keep their values after an instance is gone.
    private static AxisConnectInterface m_pConnectInterface;
    private static AxisScreenInterface m_pScreenInterface;
    private static AxisExternalInterface m_pExternalInterface;
    private static AxisMainInterface m_pMainInterface;

    private int m_nCurrentMainViewKey = 0;      //  current main view key
    private int m_nAnyTimeType = 0;
    // -1 means the web command popup has not been created yet. After the first command, the same
    // popup key is reused.
    private int m_nWebAuthViewKey = -1;
    // Any value other than -1 keeps the chat button hidden. The field's default is 0.
    private int m_nShowExitPopup;

    private FloatingActionButton m_pFabButton = null;
    private boolean isShowChattingPopup = false;

    private ChattingView m_chatView = null;

    private ProgressDialog mProgressDialog = null;
    private boolean isCurrentHomeScreen = false;

    private ChattingImageUploadInfo m_pChatFileInfo = null;
    private byte[] m_byteChatFileArray = null;
    private Bitmap m_pChatFileBitmap = null;

    private String TAG = getClass().getName();

    private void msgFromWizard(Message msg) {
        switch (msg.what) {
            case 1:
                axLog.d("wizard", "OnWizard-whatOPEN[" + msg.arg1 + "][" + msg.arg2 + "]");
                // A positive arg2 is passed to the connect listener instead of starting a
                // reconnect.
                if (msg.arg2 > 0) {
                    if (m_pConnectInterface != null)
                        m_pConnectInterface.getListener().OnRecv(50, 0, msg);
                    break;
                }

                onReconnect(msg.what, msg);

                break;
            case 2:
                axLog.d("wizard", "OnWizard-whatCLOSE[" + msg.arg1 + "][" + msg.arg2 + "]");

                onReconnect(msg.what, msg);

                break;
            case 16:
                axLog.d("wizard", "OnWizard-whatTRX");
                if (msg.arg2 == 7) {
                    //  image upload response
                    final byte[] readBytes = (byte[]) msg.obj;
                    // The first 10 bytes hold the upload sequence. A blank field counts as failure
                    // (-1).
                    String strSequence = getSubByteToString(readBytes, 0, 10).trim();
                    int nSequence = -1;
                    if (!strSequence.isEmpty()) {
                        nSequence = Integer.parseInt(strSequence);
                    }
                    // On failure, all upload state is cleared so the next upload starts from part
                    // 0.
                    if (nSequence < 0) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // Only a reply longer than 120 bytes has the server's text at offset 36,
                        // so shorter replies get the fixed message.
                        if (readBytes.length > 8 + 112) {
                            String strProtocol = getSubByteToString(readBytes, 8 + 28, 100);
                            strProtocol = strProtocol.trim();

                            Toast.makeText(getApplicationContext(), strProtocol.trim(), Toast.LENGTH_LONG).show();
                        } else {
                            String toastMsg = "파일 업로드에 실패하였습니다";
                            Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
                        }

                        if (m_pChatFileInfo != null) {
                            m_pChatFileInfo.setFreeImageInfo();
                        }
                        m_byteChatFileArray = null;
                        m_pChatFileBitmap = null;
                        if (m_chatView != null) {
                            m_chatView.setFileUpload();
                        }
                    } else {
                        // A success reply with no upload in progress is dropped, and the progress
                        // dialog stays open.
                        if (m_pChatFileInfo == null) {
                            return;
                        }
                        // The returned file URL is the 26 bytes after the sequence.
                        String strFileUrl = getSubByteToString(readBytes, 10, 26);
                        m_pChatFileInfo.setChatFileUrl(strFileUrl);
                        m_pChatFileInfo.setChatSeqeunce(strSequence);
                        // Parts are numbered 0 to max-1. With a max of 3, replies bring the count
                        // to 1 and then 2, which send parts 1 and 2. The third reply brings it to
                        // 3, and the image message is sent.
                        int nSendCnt = m_pChatFileInfo.getChatSendCnt() + 1;
                        m_pChatFileInfo.setChatSendCnt(nSendCnt);
                        //  send the next part until all parts are uploaded, then the message
                        if (nSendCnt <= m_pChatFileInfo.getMaxSendCnt() - 1) {
                            sendImageUploadTR(nSendCnt);
                        } else {
                            sendImageMessageTR();
                        }
                    }
                } else if (msg.arg2 == 8) {
                    // The image message was accepted, so the upload state is released here, just
                    // as on failure.
                    final byte[] readBytes = (byte[]) msg.obj;
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "이미지 파일 업로드 하였습니다", Toast.LENGTH_LONG).show();

                    if (m_chatView != null) {
                        m_chatView.setFileUpload();
                    }
                    if (m_pChatFileInfo != null) {
                        m_pChatFileInfo.setFreeImageInfo();
                    }
                    m_byteChatFileArray = null;
                    m_pChatFileBitmap = null;
                } else if (msg.arg2 == 9) {
                    // The flag is the reply's first byte. Above 0 turns on the button's animated
                    // drawable.
                    String sReturn = getSubByteToString((byte[]) msg.obj, 0, 1).replaceAll(" ", "");
                    if (sReturn == null || sReturn.equals("")) {
                        return;
                    }
                    if (m_pFabButton == null) {
                        return;
                    }
                    int retVal = Integer.valueOf(sReturn);
                    if (retVal > 0) {
                        m_pFabButton.setFloatingActionButtonAnimationDrawable(true);
                    } else {
                        m_pFabButton.setFloatingActionButtonAnimationDrawable(false);
                    }

                    if (m_nShowExitPopup != -1) {
                        m_pFabButton.setAnimation(false);
                        m_pFabButton.setVisibility(View.INVISIBLE);
                    } else {
                        // Away from the home screen, the button's visibility is left unchanged.
                        if (!isCurrentHomeScreen) {
                            return;
                        }
                        if (isShowChattingPopup == true) {
                            m_pFabButton.setAnimation(false);
                            m_pFabButton.setVisibility(View.INVISIBLE);
                        } else {
                            m_pFabButton.setAnimation(true);
                            m_pFabButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (msg.arg2 == 16) {
                    // The stored chat room fields are cleared once the exit reply arrives.
                    setPushData("CHAT_UUID", "");
                    setPushData("CHAT_TITLE", "");
                    setPushData("CHAT_JOIN_TIME", "");
                    setPushData("CHAT_EXIT_TIME", "");
                } else if (msg.arg2 == 17) {
                    //  web command
                    final byte[] readBytes = (byte[]) msg.obj;
                    int offSet = 0;
                    // Byte 0 holds the command, and the next 256 bytes hold the URL that the popup
                    // shows.
                    final String strCommand = getSubByteToString(readBytes, offSet, 1);
                    offSet += 1;
                    final String strURL = getSubByteToString(readBytes, offSet, 256);

                    Rect rect = getRectInfo(3);

                    if (m_pWizard == null) {
                        return;
                    }
                    if (m_nWebAuthViewKey < 0) {
                        m_nWebAuthViewKey = createPopup("ST190888", rect, -2);
                    }

                    m_pWizard.trigger(m_nWebAuthViewKey, "setMsgBody", strURL.trim());
                    m_pWizard.trigger(m_nWebAuthViewKey, "setButton", "0");
                    m_pWizard.trigger(m_nWebAuthViewKey, "setCloseVisible", "");
                } else if (msg.arg2 == 18) {
                    dispatchChattingBlackList((byte[]) msg.obj);
                } else {
                    if (m_pConnectInterface != null)
                        m_pConnectInterface.getListener().OnRecv(50, msg.arg2, msg);
                }

                break;
            case 33:  //  new screen
                axLog.d("wizard", "OnWizard-whatREN");
                String strTemp = (String) msg.obj;
                // msg.obj carries the screen number as text. A non-numeric value throws here.
                int nTemp = Integer.parseInt(strTemp);
                if (m_pScreenInterface != null) {
                    m_pScreenInterface.getListener().OnRecv(1, nTemp);
                }
                break;
            case 34: //  previous screen
                axLog.d("wizard", "OnWizard-whatPREV");
                onBackPressed();
                break;
            case 64:    //  view progress
                axLog.d("wizard", "OnWizard-whatWAIT[" + msg.arg1 + "]");
                String strHive = UserSetting.getValue("CHAT", "KEY_CHAT_VIEW");
                // While the chat view setting is "Y", progress requests are ignored. Otherwise
                // arg1 1 shows the dialog, 0 hides it, and any other value does nothing.
                if (strHive == null || !strHive.equals("Y")) {
                    if (msg.arg1 == 1) {
                        showProgressDialog();
                    } else if (msg.arg1 == 0) {
                        hideProgressDialog();
                    }
                }

                break;
            case 6: //  resource download status
                axLog.d("wizard", "OnWizard-whatSTAT");
                String strKnowTech = (String) msg.obj;
                resourceDownload(strKnowTech);
                break;
            case 5:    //  message error
                axLog.d("wizard", "OnWizard-whatERROR");
                errorCheck(msg);
                break;
            case 4: //  network connect
                axLog.d("wizard", "OnWizard-whatAXIS");
                if (m_pConnectInterface != null) m_pConnectInterface.getListener()
                        .OnRecv(50, 0, msg);
                break;
            case 3:  //  connect success
                axLog.d("wizard", "OnWizard-whatRUN");
                if (m_pConnectInterface != null)
                    m_pConnectInterface.getListener().OnRecv(50, msg.what, msg);

                break;
            case 35: //  orientation
                axLog.d("wizard", "OnWizard-whatORNT");
                break;
            case 24:    //  network up
                axLog.d("wizard", "OnWizard-whatNETUP");
                onReconnect(msg.what, msg);
                break;
            case 23:  //  network down
                axLog.d("wizard", "OnWizard-whatNETDOWN");
                onReconnect(msg.what, msg);
                break;
            case 22:  //  network timeout
                axLog.d("wizard", "OnWizard-whatTIMEOUT[" + msg.arg1 + "][" + msg.arg2 + "]");
                onReconnect(msg.what, msg);
                break;
            case 21:  //  dialog response
                axLog.d("wizard", "OnWizard-whatDLG[" + msg.arg1 + "][" + msg.arg2 + "][" + (String) msg.obj + "]");
                break;
            case 65:
                axLog.d("wizard", "OnWizard-whatLOGINWAIT");
                break;
            default:
                break;
        }
    }

    // any time service
    private void onAnyTimeAlarmDetail(Message msg) {
        // The trigger and reset below run even if the JSON fails to parse, and the dialog is
        // always hidden at the end.
        showProgressDialog();
        String json = (String) msg.obj;
        JSONObject jObject;
        String strPushData = "";
        try {
            jObject = new JSONObject(json);
            axLog.d(TAG, "@@ onAnyTimeAlarmDetail json : " + jObject);
            strPushData = jObject.getString("PushData");
            onAnyTimePushDetail(strPushData, jObject.getString("searchKey"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatPushDetail");
        m_nAnyTimeType = 0;
        hideProgressDialog();
    }

    private void onAnyTimeCloudInit() {
        // The next step is advanced before OnRecv so the listener continues from the new step.
        m_pConnectInterface.getListener().setNextStep();
        m_pConnectInterface.getListener().OnRecv(50, 0, null);
    }

    private void onAnyTimeError() {
        hideProgressDialog();
        if (m_pWizard != null) {
            m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatError");
        }
    }

    private void onAnyTimePushDayList(Message msg) {
        hideProgressDialog();
        axLog.d(TAG, "@@ onAnyTimePushDayList : " + (String)msg.obj);
        setAnyTimePushDayListPopup((String)msg.obj);
    }

    private void onAnyTimePushDelete() {
        hideProgressDialog();
        m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatPushDelete");
    }

    private void onAnyTimePushDetail(Message msg) {
        showProgressDialog();
        String json = (String) msg.obj;

        m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatPushDetail");
        m_pExternalInterface.getListener().OnRecv(35, json);
        m_pWizard.trigger(m_nCurrentMainViewKey, "refreshAlarmCount", "");

        m_nAnyTimeType = 0;
        hideProgressDialog();

        showAnyTimePushDayListPopup();
    }

    private void onAnyTimePushInit() {
        hideProgressDialog();
        m_pConnectInterface.getListener().setNextStep();
        m_pConnectInterface.getListener().OnRecv(50, 0, null);

        try {
            // "HH" is the 24-hour clock in the device's default time zone. At 19:59 the list is
            // requested; at 20:00 it is not.
            SimpleDateFormat sdfNow = new SimpleDateFormat("HH");
            Date time = Calendar.getInstance().getTime();
            String timeNow = sdfNow.format(time);
            //  request the push list only between 08:00 and 20:00
            if (Integer.parseInt(timeNow) < 8 || Integer.parseInt(timeNow) >= 20)
                return;
            // Nothing is requested unless alarm receiving is set to "Y".
            String strPush = UserSetting.getValue("ALRAM", "ALRAM_RECV");
            if (!strPush.equals("Y")) {
                return;
            }
            JSONObject jObject = new JSONObject();
            jObject.put("registrationInGubn", "l");
            jObject.put("userID", axLogin.sharedService().m_user);
            jObject.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());
            jObject.put("continueKey", "");
            onAnyTimeSend(5, jObject.toString(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAnyTimePushList(Message msg) {
        hideProgressDialog();
        AlarmReceiveList alarmReceiveList = AlarmReceiveList.getInstance();
        alarmReceiveList.set((String) msg.obj);
        axLog.d(TAG, "@@ onAnyTimePushList : " + (String) msg.obj);
        m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatPushList");
    }

    private void onAnyTimePushLoop() {
        JSONObject jObject;
        try {
            // This can run before the main interface is ready. In that case it returns without
            // hiding the progress dialog.
            if (m_pMainInterface == null || m_pMainInterface.getListener() == null)
                return;
            hideProgressDialog();
            String strPush = UserSetting.getValue("ALRAM", "ALRAM_RECV");
            if (!strPush.equals("Y")) {
                return;
            }
            jObject = new JSONObject();
            jObject.put("registrationInGubn", "l");
            jObject.put("userID", axLogin.sharedService().m_user);
            jObject.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());
            jObject.put("continueKey", "");
            onAnyTimeSend(5, jObject.toString(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Finds this app's MainActivity task among the recent tasks and brings it to the front with
    // home behind it.
    private void onMoveForeground() {
        if (Build.VERSION.SDK_INT < 11)
            return;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> rTaskList = activityManager.getRecentTasks(Integer.MAX_VALUE,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);

        ActivityManager.RecentTaskInfo rTask = null;
        if (rTaskList.size() > 0) {
            for (int i = 0; i < rTaskList.size(); i++) {
                // The first task whose package matches and whose short class name contains
                // "MainActivity" is used.
                if (rTaskList.get(i).baseIntent.getComponent().getPackageName().equals(this.getPackageName())
                        && rTaskList.get(i).baseIntent.getComponent().getShortClassName().contains("MainActivity")) {
                    rTask = rTaskList.get(i);
                    break;
                }
            }
        }

        if (rTask != null) {
            // A recent task's id is -1 when it is not running, so only a running task is moved.
            if (rTask.id > -1)
                activityManager.moveTaskToFront(rTask.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }

    //  file delete manager
    private boolean removeFileList(String filePath) {
        File fileDel = new File(filePath);
        if (fileDel.isDirectory()) {
            String[] children = fileDel.list();
            for (int index = 0; index < children.length; index++) {
                removeFileList(filePath + File.separator + children[index]);
            }
        }
        if (!fileDel.exists()) return false;

        return fileDel.delete();
    }

    // The message is "name\tdone\ttotal". "res\t3\t8" gives 0.375, rounded to 38, and shows
    // "res[3/8]38%".
    private void resourceDownload(String strMsg) {
        double downPercent = 0;
        ArrayList<String> strList = new ArrayList<String>();
        ParsingCharByte(strMsg.getBytes(), strList, '\t');
        downPercent = Double.parseDouble(strList.get(1)) / Double.parseDouble(strList.get(2));
        int nPercent = (int) Math.round(downPercent * 100.0);
        String strFullString = strList.get(0) + "[" + strList.get(1) + "/" + strList.get(2) + "]" + nPercent + "%";

        if (m_pWizard != null) {
            m_pWizard.trigger(m_nCurrentMainViewKey, "onMessageEvent", strFullString);
        }
    }

    private void sendAnyTimePushPopup(String searchKey) {
        try {
            // A null or blank search key sends nothing.
            if (searchKey == null || searchKey.trim().length() < 1) return;

            JSONObject jObject = new JSONObject();
            jObject.put("registrationInGubn", "S");
            jObject.put("uniqueUserID", Configure.getDeviceUUID());
            jObject.put("searchKey", searchKey);
            onAnyTimeSend(6, jObject.toString(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendChattingBlackList() {
        // Layout is 1 + 16 + 36 = 53 bytes: a flag at 0, the phone number at 1, and the device
        // UUID at 17.
        int nByteLength = 53;
        String strPhone = showHintNumber();     //  16 byte
        String strDeviceUUID = getDeviceUUID(); //  36 byte

        byte[] byteSize = new byte[nByteLength];
        byte[] signupTR = SetTRByte(byteSize, "1", 0, 1, false);
        signupTR = SetTRByte(signupTR, ObjectUtils.convertStringToNString(strPhone, 16, true), 1, 16, true);
        signupTR = SetTRByte(signupTR, ObjectUtils.convertStringToNString(strDeviceUUID, 36, true), 17, 36, false);

        final String svcId = "PIWOBLAK";
        int nMsgKey = 18;

        axLog.d(TAG, "@@ phone : " + strPhone);
        axLog.d(TAG, "@@ devicekey : " +strDeviceUUID);

        if (m_pWizard != null) {
            m_pWizard.sendPacket(svcId, nMsgKey, signupTR, signupTR.length, 1, 0);
        }
    }

    private void sendChattingNewInfo() {
        axLog.d(TAG, "@@ sendChattingNewInfo");
        // Layout is 36 + 4 + 1 = 41 bytes: the device UUID at 0, the key at 36, and the app code
        // at 40.
        int nByteLength = 41;

        String strDeviceUUID = m_pMainInterface.getListener().getDeviceUUID();  //  36 byte
        String strSSOKey = "";
        String strAppCode = "1";

        byte[] byteSize = new byte[nByteLength];
        byte[] signupTR = SetTRByte(byteSize, ObjectUtils.convertStringToNString(strDeviceUUID, 36, true), 0, 36, false);
        signupTR = SetTRByte(signupTR, ObjectUtils.convertStringToNString(strSSOKey, 4, true), 36, 4, false);
        signupTR = SetTRByte(signupTR, ObjectUtils.convertStringToNString(strAppCode, 1, true), 40, 1, false);

        final String svcId = "PICO1000";
        int nMsgKey = 9;

        if (m_pWizard != null) {
            m_pWizard.sendPacket(svcId, nMsgKey, signupTR, signupTR.length, 0, 0);
        }
    }

    private void sendExitChattingRoom() {
        // Layout is 36 + 256 + 6 + 6 = 304 bytes: the room UUID at 0, the title at 36, the join
        // time at 292, and the exit time at 298. The fields must stay contiguous, so changing a
        // width shifts every later offset.
        int nByteLength = 304;
        byte[] byteSize = new byte[nByteLength];

        String chatUUID = getPushData("CHAT_UUID");
        String title = getPushData("CHAT_TITLE");
        String joinTime = getPushData("CHAT_JOIN_TIME");
        String exitTime = getPushData("CHAT_EXIT_TIME");

        byte[] signupTR = SetTRByte(byteSize, ObjectUtils.convertStringToNString(chatUUID, 36, true), 0, 36, false);
        // The title is the only field here written with the last flag set to true, as the phone
        // number is in the blacklist request.
        signupTR = SetTRByte(signupTR, ObjectUtils.convertStringToNString(title, 256, true), 36, 256, true);
        signupTR = SetTRByte(signupTR, ObjectUtils.convertStringToNString(joinTime, 6, true), 292, 6, false);
        signupTR = SetTRByte(signupTR, ObjectUtils.convertStringToNString(exitTime, 6, true), 298, 6, false);

        final String svcId = "PICO1020";
        int nMsgKey = 16;

        if (m_pWizard != null) {
            m_pWizard.sendPacket(svcId, nMsgKey, signupTR, signupTR.length, 0, 0);
        }
    }
}

package kr.co.cyvero.StockTalk.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.e;

import axis.anytime.piAxisAnyTime;
import axis.common.util.axRepository;
import axis.core.define.piAxisWizard;
import axis.custom.ChattingView;
import axis.custom.chat.TimeUtils;
import axis.custom.define.AxisFormInterface;

import kr.co.cyvero.StockTalk.billing.VoucherBilling;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;

@SuppressLint({"UseSparseArrays", "NewApi"})
public class MainActivity extends e implements piAxisWizard.OnWizardEventListener, AxisConnectInterface.piAxisConnectInterface, AxisScreenInterface.piAxisScreenInterface, AxisExternalInterface.piAxisExternalInterface, AxisMainInterface.piAxisMainListener, piAxisAnyTime.OnAnyTimeEventListener {

    private static AxisExternalInterface m_pExternalInterface;
    private static AxisFormInterface m_pBillingPoupInterface;

    private int m_nCurrentMainViewKey = 0;
    private piAxisWizard          m_pWizard = null;
    private boolean     m_bAppUse = true;
    private Message     m_lastWizardMsg = null;
    private String m_strPushViewTab = "";

    private ChattingView m_chatView = null;
    private boolean isShowChattingPopup = false;
    private int m_nChattingTopViewKey = -1;
    private int m_nChattingViewKey = -1;

    private boolean isCurrentHomeScreen = false;
    private String TAG = getClass().getName();
    private VoucherBilling m_pVoucherBilling = null;
    private String m_strVoucherBillingCode = "";

    @Override
    public void OnWizard(Message msg) {
        axLog.d("wizard","OnWizard["+msg.what+"]["+msg.arg1+"]["+msg.arg2+"]");
        // 앱이 사용 중이 아니면 마지막 화면 메시지만 보관해 둔다
        if(m_bAppUse == false) {
            if(msg.what == 2  ||
               msg.what == 24 ||
               msg.what == 23 ) {
                if(m_lastWizardMsg != null) {
                    m_lastWizardMsg.recycle();
                }
                // Copied rather than kept by reference, because the caller's Message may be
                // recycled and reused once this call returns.
                m_lastWizardMsg = new Message();
                m_lastWizardMsg.copyFrom(msg);
                return;
            }
        }

        if(msg == null) return;

        msgFromWizard(msg);
    }

    @Override
    public boolean attachForm(int viewKey, int nScreenID, String strFormName, int nDeviceType) {
        int nFormType         = typeForFormName(strFormName);
        boolean   bRet             = false;
        if(m_pWizard != null)
          bRet = m_pWizard.attachForm(viewKey, strFormName, nFormType);

        axLog.d("main","main attachForm[" + viewKey + "][" + nScreenID + "][" + strFormName + "][" + nFormType + "][" + nDeviceType + "][" + bRet + "]");

        // A failed attach, or no wizard, returns before any screen state or menu bar is touched.
        if(bRet == false) return false;

        if(nScreenID == 200) {
            isCurrentHomeScreen = true;
        }

        // A negative screen ID attaches the form but leaves the current main view key unchanged.
        if(nScreenID >= 0)
            m_nCurrentMainViewKey = viewKey;

        if(nScreenID == 400)
        {
            m_pExternalInterface.getListener().OnRecv(33, null);
        }

        updateMenuBar(nScreenID, nDeviceType);
        return bRet;
    }

    @Override
    public void buyingVoucher(String voucherProductCode) {
        // The code is stored on every call, but the purchase starts only when the billing object
        // already exists; the first call just creates it.
        this.m_strVoucherBillingCode = voucherProductCode;
        if(m_pVoucherBilling != null)
            m_pVoucherBilling.BuyVoucher(voucherProductCode);
        else
            m_pVoucherBilling = new VoucherBilling(this);
    }


    public void changeInterestPopup(int nViewKey) {
        axLog.d(TAG,"@@ changeInterestPopup m_strPushViewTab : " + m_strPushViewTab);
        m_strPushInterestTab = m_strPushViewTab;
        // The group code is saved only when it has non-blank text, so an empty value never
        // overwrites the stored one.
        if (m_strPushInterest!=null && !m_strPushInterest.trim().isEmpty())
            axRepository.getInstance("kr.co.cyvero.StockTalk").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE",m_strPushInterest);
        Message msg = new Message();
        msg.what = 60;
        msg.arg1 = nViewKey;
        // Message 60 is posted 500 ms later with the view key in arg1.
        mmHandler.sendMessageDelayed(msg, 500);
    }


    public void closeChattingView() {
        if(m_chatView != null) {
            // The chat keypad is hidden before its views are closed.
            m_chatView.hideChattingEditKeypad();
        }

        m_pWizard.closeView(m_nChattingViewKey);
        m_pWizard.closeView(m_nChattingTopViewKey);
        // -1 is the "no chat open" state that changeView checks for both keys.
        m_nChattingViewKey = -1;
        m_nChattingTopViewKey = -1;
        setPushData("CHAT_EXIT_TIME", TimeUtils.getCurrentTime());
        mmHandler.sendEmptyMessage(50);
    }

    private int m_nShowExitPopup;
    private boolean m_bExitAD;
    public void closeExitView() {
        m_pWizard.closeView(m_nShowExitPopup);
        m_nShowExitPopup = -1;
    }





    private  String m_strPushInterest;
    private  String m_strPushInterestTab;

    private FloatingActionButton m_pFabButton = null;

    @Override
    public void changeView(int nScreenID) {
        // Screen 2701 stores chat and paid-user push data, then continues as screen 200.
        if(nScreenID == 2701){
            setPushData("CHAT_UUID", getDeviceUUID());
            setPushData("USER_PAID_GBN","0");
            setPushData("USER_PAID_SCHEMA","1");
            nScreenID = 200;
        }

        // Home-flag and button handling runs only once the floating button exists.
        if(m_pFabButton != null){

            if(nScreenID == 200) {
                isCurrentHomeScreen = true;
                isShowChattingPopup = false;

                // New chat info is sent on screen 200 only when no chat view is open.
                if( m_nChattingViewKey == -1  &&
                    m_nChattingTopViewKey == -1) {
                    sendChattingNewInfo();
                }
            } else {
                // Going to screen 100 from the home screen keeps the button shown and the home
                // flag set.
                if(isCurrentHomeScreen && nScreenID == 100) {
                    sendChattingNewInfo();
                } else {
                    isCurrentHomeScreen = false;
                    m_pFabButton.setAnimation(false);
                    m_pFabButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Both chat keys must be set: the chat view is closed before the new screen is posted
        // below.
        if(m_nChattingViewKey != -1 &&
           m_nChattingTopViewKey != -1) {
            // 채팅 화면에서 다른 화면으로 전환
            // 채팅 화면 / 채팅키보드 화면 닫아야한다.
            closeChattingView();
            updateMenuBar(2400, 0);
            isShowChattingPopup = false;
            sendChattingNewInfo();
        }

        Message msg = new Message();
        msg.what = 10;
        msg.arg1 = nScreenID;
        // Message 10 goes through the handler, so the switch runs after this call returns.
        mmHandler.sendMessage(msg);
    }


    public void checkExitActivity() {
        // No dialog is shown while the exit ad is on and the exit popup value is 1.
        if(m_bExitAD == true && m_nShowExitPopup == 1 ) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));

        builder.setTitle("종료하시겠습니까?")
                .setNegativeButton("확인",
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            exitActivity();
                        }
                    }
                )
                .setPositiveButton("홈화면",
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            closeExitView();
                            changeView(200, 0L);
                        }
                     }
                ).show();


    }



    @SuppressLint("HandlerLeak")
    public Handler mmHandler;

    private int m_nWebAuthViewKey = -1;

    @Override
    public void clearWebAuthViewKey() {
        m_nWebAuthViewKey = -1;
    }

    @Override
    public void checkPermission(){
        requestPermissions(new String[]{
                        "android.permission.GET_ACCOUNTS",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CALL_PHONE"},
                1001);
    }

    @Override
    public boolean checkVoicePermission() {
        // Before API 23, permissions are granted at install time, so there is nothing to check.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void checkTelCall(String strPhoneNumber) {


        // strPhoneNumber is parsed as it is, so it must already carry its scheme, for example a
        // "tel:" prefix.
        if (Build.VERSION.SDK_INT >= 23 ){  // 마쉬멜로 이상

            if (checkSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED){

                if (shouldShowRequestPermissionRationale(android.Manifest.permission.CALL_PHONE)) {

                    // 이 권한을 필요한 이유를 설명해야하는 경우
                    new AlertDialog.Builder(this)
                            .setTitle("권한이 필요합니다.")
                            .setMessage("이 기능을 사용하기 위해서는 단말기의 \"전화걸기\" 권한이 필요합니다. 계속 하시겠습니까?")
                            .setPositiveButton("네", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (Build.VERSION.SDK_INT >= 23 ){

                                        // Request code 1000 is for the call permission;
                                        // checkPermission uses 1001 for its group.
                                        requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1000);
                                    }
                                }
                            })
                            .setNegativeButton("아니요", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The dial screen only fills in the number and needs no
                                    // CALL_PHONE permission, so declining still lets the user
                                    // place the call by hand.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(strPhoneNumber));
                                    startActivity(intent);
                                }
                            })
                            .create()
                            .show();
                }
                else {
                    // 설명 없이 바로 권한을 요청하는 경우
                    requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1000);
                }

            } else {  //사용자가 해당권한을 가지고 있어!
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(strPhoneNumber)));
            }
        }
        else { //마쉬멜로 미만 버전
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(strPhoneNumber)));
        }
    }

    @Override
    public void close(int nPage, String strPath, int nTargetViewKey) {

        // Only pages 2 and 4 navigate; any other page is ignored, as are both cases when no wizard
        // is set.
        switch(nPage){
            case 2:
                if(m_pWizard != null)
                    m_pWizard.navigateAxis(1,
                                           4,
                                           strPath,
                                           nTargetViewKey,
                                           0);
                break;

            case 4:
                if(m_pWizard != null)
                    m_pWizard.navigateAxis(1,
                                           7,
                                           strPath,
                                           nTargetViewKey,
                                           0);
                break;

        }

    }


    @Override
    public void closeBillingPopup()
    {
        // The form is closed by script only when both the popup interface and its form are
        // present.
        if(m_pBillingPoupInterface != null && m_pBillingPoupInterface.m_FormInterface != null)
        {
            m_pBillingPoupInterface.m_FormInterface.runScript("FormClose","");
        }
    }

    @Override
    public void closeView(int nViewKey) {
        // Negative keys are ignored, so the -1 "none" value can be passed without effect.
        if(nViewKey >= 0) m_pWizard.closeView(nViewKey);
    }
}

/*
 * Defines the callback contract that screen code uses to reach the hosting main activity, plus a
 * thin holder for one implementation of it. A caller builds AxisMainInterface with a
 * piAxisMainListener, and other code later fetches it with getListener. Screen, for example,
 * reaches it through MainActivity.getMainInterface().getListener() to send analytics, read and
 * clear stored push data, fire triggers and launch an external package. The listener covers
 * billing, navigation, integer and push-data storage, media playback, dialogs, permissions and
 * activity launching. The holder adds no checks of its own, so each call goes straight to whatever
 * listener was passed in.
 */
package kr.co.cyvero.StockTalk.main.inter;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

import axis.core.define.piAxisWizard;
import axis.custom.ChattingView;
import axis.custom.define.AxisFormInterface;

import java.util.ArrayList;

import kr.co.cyvero.StockTalk.billing.VoucherBilling;
import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.configure.info.Code_NewKeyList;

public class AxisMainInterface {
    /**
     * Orientation values 0 and 1, numerically equal to SM_SCREEN_MODE_PORTRAIT and
     * SM_SCREEN_MODE_LANDSCAPE in ScreenConstants.
     */
    public static final int mv_ORIENTATION_PORTRAIT = 0;
    public static final int mv_ORIENTATION_LANDSCAPE = 1;
    /**
     * Market kind codes; 1 is also the landscape orientation value, so these two sets of plain
     * ints must not be mixed up when passed around.
     */
    public static final int mv_STOCK = 1;
    public static final int mv_ETF = 2;

    /**
     * Set only by the constructor and never reassigned here; if null is passed in, getListener
     * returns null and every caller that chains on it fails.
     */
    private piAxisMainListener m_Listener = null;

    public AxisMainInterface(piAxisMainListener pListener) {
        m_Listener = pListener;
    }

    public piAxisMainListener getListener() {
        return m_Listener;
    }

    /**
     * Requests from screens to the host; of these, Screen calls the two-argument sendAnalytics,
     * getPushData, setPushData, onTrigger, onPackageCheck and onPackageRun.
     */
    public interface piAxisMainListener {
        void dispatchPurchaseDataList(byte[] btData);

        void buyingVoucher(String szName);
        void buyingVoucher(String szName, String szName2);

        void onWithDraw(String data);

        void loadWebPage(String szUrl);

        void loadUrl(String szUrl);

        void makeToast(String szMsg);

        void changeView(int nScrIndex);

        void closeBillingPopup();

        void reConnect();

        /**
         * Paired with getIntLoadData, which takes the same key plus a default that the caller
         * supplies as its fallback.
         */
        void setIntSaveData(String key, int value);

        int getIntLoadData(String key, int defValue);

        void sendAnalytics(String szName);

        void sendAnalytics(String szName, String szTitle);

        void showAlarmPopup(int nType, String szUrl, String szData);

        void onTrigger(String szTrig,String szTarget);

        void setNoCapute(boolean bNoCapture);

        void setChatButton(boolean bHide);

        void sendWebAuth();

        Object getMenuList(String szFunc);

        void setInterestViewType(int nType);

        void setOrientation(Message msg);

        void setOrientationUse(boolean bUse);

        int getInterestViewType();

        void onCreateKeyComplete();

        void moveMainView(int nOffset);

        void onRadioPlay(boolean bPlay, String szUrl);

        boolean getRadioState();
        void onDropOut();

        CodeInfo getCodeInfo(int nMarket, String szMCode);

        VoucherBilling getVoucherBilling();

        void setHomeInterestViewType(int nType);

        int getHomeInterestViewType();

        void onSettingAlramRecv();

        String getDeviceUUID();

        /**
         * Screen stores a code under the key CURRENT_PUSH_CODE and blanks it with an empty string
         * after each attach attempt, so getPushData callers treat a blank or null value as no
         * code.
         */
        void setPushData(String szKey, String szPush);

        String getPushData(String szKey);

        boolean isMainFinishing();

        void exitActivity();

        boolean requestPurchaseDataList(piAxisWizard pWizard);

        void showAlarmRecvView();

        Rect getFrameRect();

        void checkPermission();

        Code_NewKeyList getNewKeyList();

        boolean isMenuBar(int nViewIndex);

        void setIgnorePowerOptimization();

        boolean isBatteryOptimization();

        void onSettingAlwaysOn();

        void deleteNotification();

        void requestPurchaseDataList();

        void requestInAppPurchaseList();

        Rect getShortCutRect();

        void checkTelCall(String szPhoneNum);

        void showDial(String szPhoneNum);

        void setIndustryListPushData(String szPushData);

        void onAnyTimeSend(int nType, String szData, String szAnyTimeCode);

        ArrayList<CodeInfo> getCodeList(int nType);

        ArrayList<CodeInfo> getHistroyList(int nMarket);

        String getHistoryLastCodeType(int nIdx);

        void showProgressDialog();

        void setSoftKeyBoard(boolean bShow);

        void showChattingView(boolean bShow);

        void setChatView(ChattingView chatView);

        void loadChatRoom(String szChatIndex);

        String getAudioList();

        void onAudioPlay(int nIdx);

        void showLandViedoView(String szVideoUrl, String szImageUrl, boolean bRecordType,boolean bMobileData);

        void showLandYoutube();

        void showPdfFile(String szFile);

        void setExitADavgb(String szAdvgb);

        void clearWebAuthViewKey();

        void hideProgressDialog();

        String getVersion();

        String getUserTempName();

        void onPackageRun(String szName, String szMsg, boolean bAlertCheck);

        boolean onPackageCheck(String szName);

        void saveUserTempName(String szName);

        String getPhoneNumber();

        void setBillingInterface(AxisFormInterface axisFormInterface);

        String getUserADID();

        ViewGroup getView();

        boolean useMenuBar(int nScreenIndex);

        int getMainView();

        String showHintNumber();

        /**
         * Two launch overloads; the second adds a request code.
         */
        void ActivityStart(Intent intent);

        void ActivityStart(Intent intent, int nRequestCode);
    }
}

package kr.co.cyvero.StockTalk.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.e;

import axis.anytime.piAxisAnyTime;
import axis.anytime.util.AxisAnyTimeLog;
import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.form.customs.AxCodeObj;
import axis.form.objects.axTab;
import axis.form.objects.grid.AxGrid;
import axis.services.login.axLogin;

import com.android.volley.VolleySingleton;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.g;
import com.google.android.gms.common.h;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.billing.VoucherBilling;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.configure.parser.ChatParser;
import kr.co.cyvero.StockTalk.connect.Connect;
import kr.co.cyvero.StockTalk.connect.ConnectGoogleInAppBilling;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.External;
import kr.co.cyvero.StockTalk.external.FireBaseAnalytics;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.frame.Frame;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.Screen;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

@SuppressLint({"UseSparseArrays", "NewApi"})
public class MainActivity extends e
    implements piAxisWizard.OnWizardEventListener,
               AxisConnectInterface.piAxisConnectInterface,
               AxisScreenInterface.piAxisScreenInterface,
               AxisExternalInterface.piAxisExternalInterface,
               AxisMainInterface.piAxisMainListener,
               piAxisAnyTime.OnAnyTimeEventListener {
    private static UserSetting m_pUserSetting;
    private static AxisConnectInterface m_pConnectInterface;
    private static AxisScreenInterface m_pScreenInterface;
    private static External m_pExternal;
    private static AxisExternalInterface m_pExternalInterface;
    private static AxisMainInterface m_pMainInterface;
    private static Configure m_pConfigure;
    private static Connect m_pConnect;
    private static Screen m_pScreen;
    private static Frame m_pFrame;

    private piAxisWizard m_pWizard = null;

    private HashMap<Integer, Rect> m_hRectInfo = new HashMap<>();

    private ViewGroup m_viewGroup = null;

    private int m_notiId;
    private FireBaseAnalytics mFireAnalytics;

    private boolean m_bTrLogState = false;
    private boolean m_bRtsTrLogState = false;

    private String m_strGoogleADID;

    private String m_strPushSearchKey = "";
    private String m_strPushCode = "";
    private String m_strPushView = "";
    private String m_strPushViewTab = "";
    private String m_strPushLinkUrl = "";
    private String m_strPushInterest;
    private String m_strPushAction;


    private String m_strUrlScrNo = "";
    private String m_strUrlTabNo = "";
    private String m_strUrlEtc = "";

    private FloatingActionButton m_pFabButton = null;
    private ChatParser m_pChatParser = null;
    private boolean m_bPushLinkUrl = false;

    private VoucherBilling m_pVoucherBilling = null;
    private ConnectGoogleInAppBilling m_connectGoogleInAppBilling = null;

    private String m_strPaidGbn = "";
    private String m_strPaidSnum = "";
    private String m_strPaidSpnm = "";

    @SuppressLint("HandlerLeak")
    public Handler mmHandler;


    private void copyAssetsFile(String strFolder, String strFile)
    {
        if (strFolder == null || strFolder.length() < 1) return;
        if (strFile == null || strFile.length() < 1) return;

        // Only names containing ".pdf" are copied. Other assets in the folder are ignored.
        if (!strFile.contains(".pdf")) return;

        AssetManager pAssetManager = this.getAssets();
        if (pAssetManager == null) return;


        String strExternalFolder = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

        File file = new File(strExternalFolder + "/kr.co.cyvero.StockTalk/" + strFolder + "/" + strFile);
        // An existing copy is kept unless it is AccessTerms2.pdf. That file is copied again only
        // until the storage flag holds its own name, so an existing copy is overwritten at most
        // once.
        if (file.length() > 1 ) {
           if ( !strFile.equals("AccessTerms2.pdf")) {
               return;
           }

            String strValue = (String) axStorage.getValue("AccessTerms2.pdf", "");
            if (strValue != null && strValue.equals("AccessTerms2.pdf")) {
                axLog.d("main", "skip AccessTerms2.pdf");
                return;
            }

            axStorage.setValue("AccessTerms2.pdf","AccessTerms2.pdf", false);
            axLog.d("main", "copy AccessTerms2.pdf");
        } else {
           // When the file is missing it is copied, and the flag is set first, so a later run that
           // finds the file skips it.
           if (strFile.equals("AccessTerms2.pdf")) {
               axStorage.setValue("AccessTerms2.pdf", "AccessTerms2.pdf", false);
           }
        }

        try {
            InputStream in = pAssetManager.open(strFolder + "/" + strFile);

            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            // The asset is opened and read before the old file is deleted, so a failure to open
            // the asset leaves the existing copy untouched.
            file.delete();
            file.createNewFile();

            FileOutputStream out = new FileOutputStream(file);
            out.write(buffer);
            out.close();
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }

    private void copyAssetsFiles(String strFolder)
    {
        if (strFolder == null || strFolder.length() < 1) return;

        AssetManager pAssetManager = this.getAssets();
        if (pAssetManager == null) return;

        try
        {
            String[] list = pAssetManager.list(strFolder);
            if (list == null || list.length < 1) return;

            for (int i = 0; i < list.length; i++)
            {
                String strFile = list[i];
                copyAssetsFile(strFolder, strFile);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void copyInfoRSFile(String strFolder, String strFile)
    {
        File rsOutDir = new File(MainConstants.getStrResourcePath());
        if (!rsOutDir.exists()) {
            rsOutDir.mkdirs();
        }
        if (strFolder == null || strFolder.length() < 0) return;
        if (strFile == null || strFile.length() < 1) return;

        AssetManager pAssetManager = this.getAssets();
        if (pAssetManager == null) return;


        String strExternalFolder = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

        // The target sits directly under the app folder, not under strFolder. The asset path joins
        // strFolder and strFile with no separator, so strFolder must be empty or end with "/".
        File file = new File(strExternalFolder + "/kr.co.cyvero.StockTalk/" + strFile);
        try {
            InputStream in = pAssetManager.open(strFolder + strFile);

            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            file.delete();
            file.createNewFile();

            FileOutputStream out = new FileOutputStream(file);
            out.write(buffer);
            out.close();
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }

    private void createComponent() {
        m_pConnectInterface = new AxisConnectInterface(this);
        m_pScreenInterface = new AxisScreenInterface(this);
        // The main interface is kept for the whole process because the field is static. The other
        // components are rebuilt on every call, and the static getters then return the new ones.
        if(m_pMainInterface == null )
        {
            m_pMainInterface = new AxisMainInterface(this);
        }

        // A file named "dev" in the resource folder makes Configure start in dev-server mode.
        File devSvrXml = new File(MainConstants.getStrResourcePath(), "dev");
        boolean devSvrYn = devSvrXml.exists();
        m_pConfigure = new Configure(this.getContext(), devSvrYn);
        m_pConnect = new Connect(this.getContext(), this.m_pWizard, m_pConnectInterface);
        m_pScreen = new Screen(this.getContext(), m_pScreenInterface);
        m_pFrame = new Frame(this.getContext(), m_pMainInterface, m_pScreenInterface);
        m_pUserSetting = new UserSetting();
        // AxCodeObj must receive the new Configure, or it keeps the one from an earlier call.
        AxCodeObj.getInstance().setConfigure(m_pConfigure);
    }

    private void createFloattingButton() {
        Drawable drawable = axImageManager.getImage(this.getApplicationContext(), "images/", "btn_chatt0.png");
        if( m_pFabButton == null)
        {
            m_pFabButton = new FloatingActionButton.Builder(this)
                    .withDrawable(drawable)
                    .withGravity(Gravity.BOTTOM | Gravity.RIGHT)
                    .withMargins(0, 0, 10, 90)
                    .create();
            m_pFabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only posts message 80. mmHandler must be assigned before the button can
                    // be clicked.
                    mmHandler.sendEmptyMessage(80);
                }
            });
            m_pFabButton.setAnimation(false);
            // The button starts hidden and must be shown elsewhere.
            m_pFabButton.setVisibility(View.INVISIBLE);
        }
    }


    private void createWizard() {
        m_pWizard = new AxisWizard();

        // Keys 0 and 3 come from setRect. A missing key passes null to the wizard.
        m_pWizard.createWizard(m_viewGroup, m_hRectInfo.get(0));
        m_pWizard.createLandscapeWizard(m_viewGroup, m_hRectInfo.get(3));


        m_pWizard.navigateAxis(2, 16, "kr.co.cyvero.StockTalk", 0, 0);

        AxCodeObj pntrData = AxCodeObj.getInstance(this.getApplicationContext(), null, new Rect(0, 0, 0, 0));
        m_pWizard.navigateAxis(2, 17, pntrData, 0, 0);

        m_pWizard.setOnWizardEventListener(this);

        m_pWizard.setWizardLayout(0);

        // Both flags are checked on their own, so both log modes (last argument 1 and 2) may be
        // sent.
        if (this.m_bTrLogState)
            m_pWizard.navigateAxis(2, 153, null, 0, 1);
        if (this.m_bRtsTrLogState) {
            m_pWizard.navigateAxis(2, 153, null, 0, 2);
        }

        axLogin.sharedService().setContext(MainActivity.this);

        AxisAnyTimeLog.m_bDebug = false;
    }

    // The resource path is joined with the folder name directly, so it must end with a separator.
    private void deleteFile() {
        removeFileList(MainConstants.getStrResourcePath() + "form");
        removeFileList(MainConstants.getStrResourcePath() + "infoRSC");
    }

    private void diffSetting() {
        HashMap<String, String> diffReplace = new HashMap<>();

        // Sign codes are replaced by arrow glyphs when rendering. For example, "2" and "+" show ▲,
        // "5" and "-" show ▼, and "3" and "0" show a blank.
        diffReplace.put("1", "↑");
        diffReplace.put("2", "▲");
        diffReplace.put("3", " ");
        diffReplace.put("4", "↓");
        diffReplace.put("5", "▼");

        diffReplace.put("0", " ");
        diffReplace.put("+", "▲");
        diffReplace.put("-", "▼");
        AxisEnvironments.setEnvironment("kr.co.cyvero.StockTalk", "MS949", diffReplace);
    }

    private void errorCheck(Message pntrMessage) {
        String strError = (String)pntrMessage.obj;
        axLog.d("wizard", "errorCheck[" + strError + "]");

        // Blank or null messages are logged and then dropped. An arg1 other than 0 or 1 shows
        // nothing.
        if ((strError == null) || (strError.trim().length() < 1)) {
            return;
        }

        Toast toast;

        switch (pntrMessage.arg1) {
            case 0:
                toast = Toast.makeText(this, strError.trim(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Message 1002 follows 3 s after the toast whether or not the user has seen it.
                mmHandler.sendEmptyMessageDelayed(1002, 3000);
                break;
            case 1:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                alertDialog.setTitle("알림");
                alertDialog.setMessage(strError.trim());

                alertDialog.setPositiveButton("확인", null);

                alertDialog.show();
                break;
        }
    }

    public static Configure getConfigure() {
        return m_pConfigure;
    }

    public static Connect getConnect() {
        return m_pConnect;
    }

    public static AxisConnectInterface getConnectInterface() {
        return m_pConnectInterface;
    }

    public static External getExternal() {
        return m_pExternal;
    }

    public static AxisExternalInterface getExternalInterface()
    {
        return m_pExternalInterface;
    }

    public static Frame getFrame() {
        return m_pFrame;
    }

    // If the ID lookup fails, adInfo stays null, the getId call throws, and that error is caught,
    // so the result is null. m_strGoogleADID stays null until onPostExecute runs on the UI thread.
    private void getGoogleADID() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this.getApplicationContext());
                } catch (g e) {
                    e.printStackTrace();
                } catch (h e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String id = null;
                try {
                    id = adInfo.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return id;
            }

            @Override
            protected void onPostExecute(String result)
            {
                m_strGoogleADID = result;
            }
        }
                .execute(new Void[0]);
    }

    public static AxisMainInterface getMainInterface() {
        return m_pMainInterface;
    }

    public static UserSetting getUserSetting() {
        return m_pUserSetting;
    }

    public static Screen getScreen() {
        return m_pScreen;
    }

    public static AxisScreenInterface getScreenInterface() {
        return m_pScreenInterface;
    }


    private int getStatusBarHeight() {
        int result = 0;
        // Returns 0 when the platform has no status_bar_height resource.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    private String getSubByteToString(byte[] bytArray, int iStartIndex, int iLength) {
        // Returns null when the range runs past the array or the length is under 1. With a 10-byte
        // array, start 4 and length 6 is accepted, but length 7 gives null.
        if ((bytArray.length < iStartIndex + iLength) || (iLength < 1)) {
            return null;
        }

        byte[] bytSub = new byte[iLength];

        for (int i = iStartIndex; i < iStartIndex + iLength; i++) {
            bytSub[(i - iStartIndex)] = bytArray[i];
        }

        String strData = null;
        try {
            // The bytes are decoded as MS949, the same charset set in diffSetting.
            strData = new String(bytSub, "MS949");
        } catch (UnsupportedEncodingException pntrException) {
            pntrException.printStackTrace();
        }

        return strData;
    }

    private void initAfterPermission() {
        Intent intent = new Intent(this.getIntent());
        Uri uri = intent.getData();

        if (uri != null)
        {
            // A missing parameter yields null, which replaces the "" default.
            this.m_strUrlScrNo = uri.getQueryParameter("scrno");
            this.m_strUrlTabNo = uri.getQueryParameter("tabno");
            this.m_strUrlEtc = uri.getQueryParameter("etc");
            this.m_strPaidGbn = uri.getQueryParameter("paidGbn");
            this.m_strPaidSnum = uri.getQueryParameter("paidSnum");
            this.m_strPaidSpnm = uri.getQueryParameter("paidSpnm");

            if (uri.toString().contains("urlLink"))
            {
                String strUrl = uri.toString();
                int iPos = strUrl.indexOf("urlLink=");
                int iLen = strUrl.length();
                this.m_strPushLinkUrl = strUrl.substring(iPos + 8, iLen);
                this.m_bPushLinkUrl = true;
            }
        }
        Log.d("xxx", "initAfterPermission : " + this.m_strUrlScrNo + " m_strUrlEtc :" +  this.m_strUrlEtc);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                String strValue = extras.get(key).toString();

                if(key.equals("PUSH_SEARCH_KEY"))
                {
                    this.m_strPushSearchKey = strValue;
                } else if(key.equals("PUSH_CODE"))
                {
                    this.m_strPushCode = strValue;
                } else if(key.equals("PUSH_VIEW"))
                {
                    this.m_strPushView = strValue;
                } else if(key.equals("PUSH_VIEW_TAB"))
                {
                    this.m_strPushViewTab = strValue;
                } else if(key.equals("PUSH_LINK_URL"))
                {
                    this.m_strPushLinkUrl = strValue;
                } else if(key.equals("PUSH_VIEW_GROUP"))
                {
                    this.m_strPushInterest = strValue;
                } else if(key.equals("PUSH_ACTION"))
                {
                    this.m_strPushAction = strValue;
                } else if(key.equals("PUSH_NOTI_ID"))
                {
                    try {
                        // Only an Integer extra clears the notification. Any other type throws,
                        // the exception is swallowed, and the notification stays.
                        m_notiId = (Integer) extras.get(key);
                        deleteNotificationId(m_notiId);
                    } catch(Exception e) {}
                }
            }
        }
        initialize();
        m_pExternalInterface = new AxisExternalInterface(this);
        m_pExternal = new External(this.getContext(), m_pExternalInterface);
        startConnect();
        initializeAnalysis();


        this.m_pChatParser = new ChatParser(this.getApplicationContext());
        // Chat data left from the previous run is removed on each start.
        this.m_pChatParser.removeFile();

        if(this.m_pVoucherBilling == null) {
            this.m_pVoucherBilling = new VoucherBilling(this);
        }
    }

    // Order matters here. setRect fills the rects that createWizard reads, and createWizard must
    // run before createComponent because Connect is built with m_pWizard.
    private void initPrevPermission() {
        this.m_viewGroup = ((ViewGroup)findViewById(R.id.main_root));
        setFont();
        initializeLayout(3);
        setRect();
        paletteSetting();
        createWizard();
        createComponent();
        // axStorage is read and written by copyAssetsFile.
        axStorage.initStorage(this);
    }

    private void initialize() {
        this.m_connectGoogleInAppBilling = new ConnectGoogleInAppBilling();
        axRepository.setInstance(this);
        checkFolderAndFile();
        // The first run without SETTING_CHART clears the Chart folder once. The flag is written
        // before the removal.
        if (UserSetting.getValue("SETTING", "SETTING_CHART") == null) {
            UserSetting.setValue("SETTING", "SETTING_CHART", "Y");
            removeFileList(MainConstants.getStrResourcePath() + "Chart");
        }
        makeDir();
        diffSetting();
        // Tabs and grids share the same arrow images, 22x22 with 5 as the last argument.
        axTab.setArrowImage("btn_menu_arrow_back.png", "btn_menu_arrow.png", 22, 22, 5);
        AxGrid.setArrowImage("btn_menu_arrow_back.png", "btn_menu_arrow.png", 22, 22, 5);
        getGoogleADID();

        VolleySingleton.initVolley(this);
    }

    private void initializeAnalysis() {
        this.mFireAnalytics = new FireBaseAnalytics(this);
    }

    private void initializeLayout(int iRatio) {
        int iWidth;
        int iHeight;

        // Ratio 4 uses an 865x540 base, and any other ratio uses 540x923. initPrevPermission
        // passes 3.
        if (iRatio == 4) {
            iWidth = 865;
            iHeight = 540;
        } else {
            iWidth = 540;
            iHeight = 923;
        }

        // "window" is the name behind Context.WINDOW_SERVICE.
        Display display = ((WindowManager)getSystemService("window")).getDefaultDisplay();
        int iResult = isTablet();
        int iStatusBarHeight = getStatusBarHeight();

        // Results 1 and 0 take the same path. Only result 2 lays out against the raw display size
        // minus the status bar. For example, a 1080x1920 display with a 63 px bar gives 1080x1857.
        if (iResult == 1) {
            AxisLayout.initializeLayout(this, iWidth, iHeight);
        } else if (iResult == 2) {
            AxisLayout.initializeLayout(display.getWidth(), display.getHeight() - iStatusBarHeight, iWidth, iHeight);
        } else {
            AxisLayout.initializeLayout(this, iWidth, iHeight);
        }
    }

    // 1: short side of at most 2 (whole) inches, 2: status and navigation bar heights differ, 0: otherwise
    private int isTablet() {
        int minPixels = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        float minInch = minPixels / getResources().getDisplayMetrics().densityDpi;

        int statusBarHeight = 0;
        int navigationBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        if (minInch <= 2.0F) {
            return 1;
        }
        if (statusBarHeight != navigationBarHeight) {
            return 2;
        }
        return 0;
    }

    private void makeDir() {
        File formDir = new File(MainConstants.getStrResourcePath(), "form");
        if (!formDir.exists()) {
            formDir.mkdirs();
        }
        File trlayoutDir = new File(MainConstants.getStrResourcePath(), "trlayout");
        if (!trlayoutDir.exists()) {
            trlayoutDir.mkdirs();
        }
        File imagesDir = new File(MainConstants.getStrResourcePath(), "images");
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }

        // .nomedia is created as a directory, not a file.
        File nomedia = new File(imagesDir.getAbsolutePath() + "/.nomedia");
        if (!nomedia.exists()) {
            nomedia.mkdir();
        }

        File tabDir = new File(MainConstants.getStrResourcePath(), "tab");
        if (!tabDir.exists()) {
            tabDir.mkdirs();
        }

        // infoRSC is copied only when it is absent, so a newer asset never replaces an existing
        // copy.
        File srtFile = new File(MainConstants.getStrResourcePath() + "infoRSC");

        if (!srtFile.exists()) {
            try {
                InputStream in = getAssets().open("infoRSC");
                byte[] buf = new byte[in.available()];
                File outFile = new File("" + srtFile);
                FileOutputStream out = new FileOutputStream(outFile);
                int len ;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only PDF files in the "tab" assets reach the device, as filtered by copyAssetsFile.
        copyAssetsFiles("tab");
    }
}

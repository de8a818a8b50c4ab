/*
 * Lets the user pick, draw or import a 20-point price shape and asks a pattern server for stocks
 * whose charts resemble it, filling a grid with the matches. The constructor binds the form's
 * widgets, places a DrawingView over the "bxBox" area, and then loads either a similarity pattern
 * built from pushed chart data or one of nine built-in patterns. Form script calls arrive in
 * onRecv and mostly end in searchStart, which first asks for a server number through the PIWOINFO
 * TR if none is known, maps that number to a port, and hands a pipe-delimited request to a started
 * SocketControl. The reply comes back through serverRecvData and is posted to mmHandler, which
 * parses it into grid rows; mmHandler also shows alerts and the progress dialog and forwards form
 * script calls.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxDateObj;
import axis.form.customs.pattern.DrawingView;
import axis.form.customs.pattern.SocketControl;
import axis.form.objects.axBox;
import axis.form.objects.axCombo;
import axis.form.objects.axGridEx;
import axis.form.objects.axLabel;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;

import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;

public class AxPatternSearchView implements piAxisFormListener {
    /**
     * Popup size in layout units, converted to device pixels once; createPopUp passes both values
     * as the popup's width and height.
     */
    private final int WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    private final int WINDOW_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(923);
    /**
     * Key sent with the PIWOINFO request and compared in dispatchTR, so only replies carrying this
     * key are parsed as server info.
     */
    private final int TRKEY_PIWOINFO = 1;
    private final String TR_PIWOINFO = "PIWOINFO";
    /**
     * Object names in the form; initialize looks each one up with getObject and casts it to the
     * widget type used here.
     */
    private final String COMBO_SEARCH_TYPE = "cbSearchType";
    private final String COMBO_SEARCH_PERIOD = "cbPeriod";
    private final String COMBO_MIN_TICK = "cbMin";
    private final String LABEL_PATTERN_NAME = "lbPatternName";
    private final String LABEL_USER_PATTERN = "lbUserPattern";
    private final String LABEL_SIMILAR_PATTERN = "lbSimilarChartSearch";
    private final String CUSTOM_DATE_PICKER = "ctDatePicker";
    /**
     * Repository group and keys: the SETTING_DATA value is split on "|" and must yield at least
     * seven fields for searchDataParse, and the PATTERN_DATA value holds saved user patterns
     * separated by "|", indexed by the selectMyPattern option.
     */
    private final String SAVE_DATA_GROUP_NAME = "PATTERN";
    private final String SETTING_DATA_KEY_VALUE = "SETTING_DATA";
    private final String PATTERN_DATA_KEY_VALUE = "PATTERN_DATA";
    private AxisMainInterface m_pMainInterface = null;
    private AxisFormInterface mFormInterface = null;
    private DrawingView m_drawingView = null;
    private SocketControl m_socketControl = null;
    private Context m_context = null;
    private axCombo m_cbSearchType = null;
    private axCombo m_cbPeriod = null;
    private axCombo m_cbMin = null;
    private AxDateObj m_ctDatePicker = null;
    private axLabel m_lbPatternName = null;
    public  axLabel m_lbUserPattern = null;
    public  axLabel m_lbSimilarChartSearch = null;
    private axGridEx m_grid = null;

    /**
     * Comma-separated y values that searchStart actually sends, taken from the drawing view or
     * from m_arySendDefault.
     */
    private String m_sPatternData = null;
    /**
     * Host for the pattern socket, resolved once through the customer configuration when the view
     * is built.
     */
    private final String m_sServerIp = kr.co.cyvero.StockTalk.configure.info.CustomerInfo.serverHost("203.0.113.10");
    /**
     * Stays 0 until setServerIpPort maps a server number; searchStart gives up while it is 0,
     * which also holds when the search type index is outside 0 to 5.
     */
    private int    m_nServerPort = 0;
    /**
     * Index shared by the three default arrays; the previous and next handlers wrap it so it stays
     * within 0 to 8.
     */
    private int    m_nDefaultIndex = 0;
    /**
     * 0 means the server number is not known yet, which makes searchStart request PIWOINFO instead
     * of searching.
     */
    private int    m_serverNum = 0;
    /**
     * Nine shapes of 20 comma-separated values each, drawn on the view; index i here matches
     * m_aryDefaultName[i] and m_arySendDefault[i].
     */
    private String[] m_aryDefaultPoint = 
        { "5,10,15,18,27,32,36,40,42,50,54,58,63,67,73,79,86,86,94,98",
          "7,16,21,26,34,39,47,55,60,63,67,67,67,62,56,51,46,51,56,67",
          "2,6,12,18,24,33,43,51,60,68,73,75,75,75,72,66,61,59,59,65",
          "2,6,13,21,31,39,48,55,61,66,70,75,79,84,88,88,88,85,81,75",
          "97,92,85,80,73,67,62,59,55,50,46,42,37,31,24,17,13,9,6,3",
          "97,92,85,80,73,67,58,49,41,31,21,14,6,3,6,12,19,26,31,32",
          "100,95,86,78,68,58,49,39,29,20,11,6,5,5,5,5,6,6,6,6",
          "100,95,86,78,68,58,49,39,29,20,11,6,5,5,5,5,5,6,11,17",
          "84,80,73,68,63,53,43,32,22,15,11,7,7,7,17,17,17,10,6,11" };
    
    /**
     * For the same index, these values rather than m_aryDefaultPoint are sent or saved while a
     * default pattern is shown, that is when both the user and similar labels are hidden.
     */
    private String[] m_arySendDefault = 
        { "95,90,85,80,73,68,64,60,56,50,46,42,37,33,27,21,14,10,3,-1",
          "97,88,80,72,66,59,53,45,40,36,33,33,33,38,44,49,51,49,44,33",
          "98,90,83,76,68,61,55,48,40,32,27,25,25,28,33,39,46,49,46,43",
          "97,89,79,70,62,53,45,37,32,28,23,20,17,15,15,15,15,17,18,26",
          "3,8,15,22,27,31,36,41,45,50,54,58,63,69,75,79,85,90,94,97",
          "-1,8,18,25,36,44,51,57,65,73,81,90,94,97,97,96,91,83,77,68",
          "-1,7,14,22,32,42,51,61,71,80,89,94,95,95,95,95,94,94,94,94",
          "-1,9,17,24,32,42,51,61,71,80,89,94,95,95,95,95,95,94,89,81",
          "11,19,25,35,43,51,60,68,78,85,89,93,90,80,78,82,92,93,92,80" };

    /**
     * Label text set by setDefaultPattern for the current default index.
     */
    private String[] m_aryDefaultName = 
        { "① 추세 상승 패턴", "② N자형 상승 패턴", "③ 눌림목 패턴",
          "④ 상승 후 조정 패턴","⑤ 추세 하락 패턴", "⑥ 바닥 확인 패턴",
          "⑦ 바닥 횡보 패턴","⑧ 바닥 횡보 탈출 패턴","⑨ 쌍바닥 패턴" };

    private String TAG = this.getClass().getName();
    
    private String mSendData = "";
    /**
     * Count of pushed chart values from setChartDataToSimilarPattern; in similar mode
     * searchDataParse sends it as the period.
     */
    private int m_nSimilarDataLength = 0;
    /**
     * True only after setSimilarPattern; setDefaultPattern and the user-pattern paths reset it so
     * the combo period is sent again.
     */
    private boolean m_bSimilarSearch = false;
    /**
     * Pushed data length rounded up to a multiple of 10 and capped at 120, sent to the form's
     * period combo.
     */
    private int m_nSimilarSearchPeriod = 0;

    /**
     * Integer extremes of the raw similar chart data, written by getMAData and read by
     * getYDataFromMAData, so getMAData must run first.
     */
    private int m_nMax;
    private int m_nMin; 
    
    /**
     * Order matters: initialize binds the labels and combos, and createView builds m_drawingView,
     * before either pattern setup touches them; a push value of exactly "true" for
     * SIMILAR_CHART_ON selects the similarity pattern.
     */
    public AxPatternSearchView(Context con,AxisFormInterface formInterface) {
        mFormInterface = formInterface;
        m_context = con;
        initialize();
        createView();

        String sSimilarUse = MainActivity.getMainInterface().getListener().getPushData("SIMILAR_CHART_ON");
        if (sSimilarUse != null && sSimilarUse.equals("true")) {
            setSimilarPattern();
        } else {
            setDefaultPattern();
        }
    }

    private void initialize() {
        // Registering this object as the listener is what routes form events, TR streams and
        // script method calls to onRecv.
        mFormInterface.m_Listener = this;
        m_pMainInterface = MainActivity.getMainInterface();
        mFormInterface.setListener("FMEVENT_LISTENER");
        mFormInterface.setListener("STREAM_LISTENER");
        mFormInterface.setListener("RUNMETHOD_LISTENER");
        m_cbSearchType = (axCombo) mFormInterface.m_FormInterface.getObject(COMBO_SEARCH_TYPE);
        m_cbPeriod = (axCombo) mFormInterface.m_FormInterface.getObject(COMBO_SEARCH_PERIOD);
        m_cbMin = (axCombo) mFormInterface.m_FormInterface.getObject(COMBO_MIN_TICK);
        m_ctDatePicker = (AxDateObj) mFormInterface.m_FormInterface.getObject(CUSTOM_DATE_PICKER);
        m_lbPatternName = (axLabel) mFormInterface.m_FormInterface.getObject(LABEL_PATTERN_NAME);
        m_lbUserPattern = (axLabel) mFormInterface.m_FormInterface.getObject(LABEL_USER_PATTERN);
        m_lbSimilarChartSearch = (axLabel) mFormInterface.m_FormInterface.getObject(LABEL_SIMILAR_PATTERN);
        m_grid = (axGridEx) mFormInterface.m_FormInterface.getObject("gxGrid");
    }

    /**
     * Message codes: 10 carries a search reply, 20 requests PIWOINFO, 134 forwards a TR request to
     * the form, 30 shows an alert with the given text, 40, 50 and 60 run form scripts for period,
     * search type and minute, and 70 shows the progress dialog. Created without a Looper argument,
     * it runs these on the thread that built the view, so replies from the socket side are handled
     * there.
     */
    public Handler mmHandler = new Handler() {
@Override public void handleMessage(Message msg) { 
            if(msg.what == 10) {
                // 검색 결과 수신
                String sRecvData = (String)msg.obj;
                // Hides the dialog shown by code 70 in searchStart before the grid is rebuilt.
                m_pMainInterface.getListener().hideProgressDialog();
                setDataInGrid(sRecvData);            
            }
              else if(msg.what == 20) { request_PIWOINFO(); }
            else if(msg.what == 134)mFormInterface.m_FormInterface.OnMessage(msg);
            else if(msg.what == 30)
            {
                String sMsg = (String)msg.obj;
                
                // Non-cancelable, so it closes only through its single button, which dismisses it.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_context);

                // set title
                alertDialog.setTitle("알림");

                // set dialog message
                alertDialog
                    .setMessage(sMsg)
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.dismiss();
                        }
                    });

                // show it
                alertDialog.setCancelable(false);
                alertDialog.show();
            } 
            else if (msg.what == 40) {
                // Script names are passed as they stand; "setSeartChType" has to match the form's
                // script name exactly.
                String sPeriod = (String)msg.obj;
                mFormInterface.m_FormInterface.runScript("setPeriod", sPeriod);
            } else if (msg.what == 50) {
                String sSearchType = (String)msg.obj;
                mFormInterface.m_FormInterface.runScript("setSeartChType", sSearchType);
            } else if (msg.what == 60) {
                String sMinute = (String)msg.obj;
                mFormInterface.m_FormInterface.runScript("setMinute", sMinute);
            } else if (msg.what == 70) {
                m_pMainInterface.getListener().showProgressDialog();
            }
        }
    };

    @Override
    public void onRecv(int msgType, Message msg) {
		
        switch(msgType){
            // The event argument is an array whose first entry is the method name and second its
            // option; several branches parse the option as an int, so a non-numeric option throws
            // NumberFormatException.
            case AxisFormInterface.KIND_RUNMETHOD:{ // 화면 메서드 호출
                AxisEvents.evArgs myEvArgs = (AxisEvents.evArgs)msg.obj;
                Object jArray[] = (Object[])myEvArgs.m_obj;
                String sMethod = (String)jArray[0];
                String sOption = (String)jArray[1];
                if (sMethod.equals("searchStart")) {
                    searchStart();
                } else if (sMethod.equals("setPeriod")) {
                    // The bitmap is regenerated after the period changes so the view shows the new
                    // setting.
                    m_drawingView.setPTPeriod(Integer.parseInt(sOption));
                    m_drawingView.getViewToBitmap();
                } else if (sMethod.equals("setClear")) {
                    // Clears the drawn shape and the stored y data; a later search with the user
                    // or similar label visible then stops at the empty-pattern toast.
                    m_drawingView.drawClear();
                    m_drawingView.setYData("");
                    m_sPatternData = "";
                } else if (sMethod.equals("selectDefaultPattern")) {
                    m_drawingView.drawClear();
                    // Hiding both labels puts the view in default mode, so the searchStart below
                    // sends m_arySendDefault for this index rather than the drawn points.
                    m_drawingView.setPatternData(m_aryDefaultPoint[Integer.parseInt(sOption)]);
                    m_lbUserPattern.lu_setvisible(false); 
                    m_lbSimilarChartSearch.lu_setvisible(false); 
                    m_nDefaultIndex = Integer.parseInt(sOption);
                    setDefaultPattern();
                    // 검색 시작까지
                    searchStart();
                } else if (sMethod.equals("selectMyPattern")) {
                    // Saved slots are split on "|" and the option picks one; a slot equal to
                    // "NULL" or empty counts as unused and the method returns without searching,
                    // e.g. "a|NULL|b" with option 1 does nothing.
                    String sSavePatternValue = axRepository.getInstance("kr.co.cyvero.StockTalk").getValue("SAVE_KEY", SAVE_DATA_GROUP_NAME, PATTERN_DATA_KEY_VALUE);
                    String[] aSavePattern = sSavePatternValue.split("[|]");
                    m_drawingView.drawClear();
                    if (aSavePattern[Integer.parseInt(sOption)] != null && !aSavePattern[Integer.parseInt(sOption)].equals("NULL") && !aSavePattern[Integer.parseInt(sOption)].equals(""))
                    {
                        m_drawingView.setMyPatternData(aSavePattern[Integer.parseInt(sOption)]);
                        m_drawingView.getViewToBitmap();
                        m_lbSimilarChartSearch.lu_setvisible(false);
                        // Showing the user label makes searchStart and patternSavePopup use the
                        // drawn y data instead of a default pattern.
                        m_lbUserPattern.lu_setvisible(true);
                        m_bSimilarSearch = false;
                        searchStart();
                    } else {
                        return;
                    }
                } else if (sMethod.equals("patternSavePopup")) {
                    // Saves the drawn data, or the send-form default pattern in default mode, by
                    // pushing it under SAVE_PATTERN_DATA before popup ST2500P3 opens; empty data
                    // only shows a toast.
                    String sPatternData = m_drawingView.getYData();
                    
                    if (!(m_lbSimilarChartSearch.lu_getvisible()) && !(m_lbUserPattern.lu_getvisible())) {
                        sPatternData = m_arySendDefault[m_nDefaultIndex];
                    }           
                    
                    if (sPatternData == null || sPatternData.equals("")) {
                        Toast.makeText(m_context, "패턴을 확인하여 주시기 바랍니다.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    
                    mFormInterface.m_FormInterface.push("SAVE_PATTERN_DATA",sPatternData);
                    // 패턴 저장 팝업 호출
                    createPopUp("ST2500P3");
                } else if (sMethod.equals("setBeforePattern")) {
                    // Wraps below zero, e.g. from index 0 the decrement gives -1, which becomes 8,
                    // the last default pattern.
                    m_nDefaultIndex--;
                    if (m_nDefaultIndex < 0) {
                        m_nDefaultIndex = 8;
                    }
                    setDefaultPattern();
                    searchStart();
                } else if (sMethod.equals("setNextPattern")) {
                    // Wraps past the end, e.g. from index 8 the increment gives 9, which becomes
                    // 0.
                    m_nDefaultIndex++;
                    if (m_nDefaultIndex > 8) {
                        m_nDefaultIndex = 0;
                    }
                    setDefaultPattern();
                    searchStart();
                }
            }
            break;
            
            case AxisFormInterface.KIND_STREAM:{ // TR 데이터 수신
                // arg1 carries the result code and arg2 the request key, which dispatchTR matches
                // against TRKEY_PIWOINFO.
                byte[] bData = (byte[])msg.obj;
                int nReCode = msg.arg1;
                int npreKey = msg.arg2;
                dispatchTR(bData, nReCode, npreKey);
                }
                break;

            case AxisFormInterface.KIND_FREE: // 화면 종료
            {
                // On screen close, pending results and PIWOINFO requests are dropped and the
                // socket is closed; setFree then clears the similar-chart push keys so the next
                // opening starts in default mode.
                mmHandler.removeMessages(10);
            	mmHandler.removeMessages(20);// request_PIWOINFO
                if (m_socketControl != null) {
                    m_socketControl.serverDisConnect();
                    m_socketControl = null;
                }
                setFree();
            }	
            break;
        }
    }
    
    /**
     * Packs the request into evArgs slots 1 to 5, leaving slot 0 null, and posts it as code 134 so
     * mmHandler passes it to the form's OnMessage on the handler's thread.
     */
    public void requestTR(int key, String trCode, byte[] pBuf, int nOption){
        Message msg = new Message();
        msg.what = 134;     
        AxisEvents.evArgs myEvArgs = new AxisEvents.evArgs();
        myEvArgs.m_countObj = 6;
        myEvArgs.m_obj = new Object[myEvArgs.m_countObj];
        myEvArgs.m_obj[1] = key;
        myEvArgs.m_obj[2] = trCode;
        myEvArgs.m_obj[3] = pBuf;
        myEvArgs.m_obj[4] = pBuf.length;
        myEvArgs.m_obj[5] = nOption;           
        
        msg.obj = myEvArgs;            
        mmHandler.sendMessage(msg);         
    }

    private void setFree(){
        MainActivity.getMainInterface().getListener().setPushData("SIMILAR_CHART_ON", "");
        MainActivity.getMainInterface().getListener().setPushData("SIMILAR_CHART_DATA", "");
        MainActivity.getMainInterface().getListener().setPushData("SIMILAR_CHART_RIGHT", "");
    }
    
    /**
     * Opens a popup screen by sending message 132 straight to the form's OnMessage, with the
     * screen id in slot 0, fixed numeric flags and WIDTH by WINDOW_HEIGHT as the size.
     */
    private void createPopUp(String sSndID)
    {
        Message msg = new Message();
        msg.what = 132;
        AxisEvents.evArgs myEvArgs = new AxisEvents.evArgs();
        myEvArgs.m_countObj = 8;
        myEvArgs.m_obj = new Object[myEvArgs.m_countObj];
        myEvArgs.m_obj[0] = sSndID;
        myEvArgs.m_obj[1] = 1;
        myEvArgs.m_obj[2] = 0;
        myEvArgs.m_obj[3] = 1;
        myEvArgs.m_obj[4] = 0;
        myEvArgs.m_obj[5] = 0;
        myEvArgs.m_obj[6] = WIDTH;
        myEvArgs.m_obj[7] = WINDOW_HEIGHT;

        msg.obj = myEvArgs;

        mFormInterface.m_FormInterface.OnMessage(msg);
    }
    // private member functions
    private void createView(){
        // bxBox 위치에 drawing view 추가
        axBaseObject axBox = (axBox)mFormInterface.m_FormInterface.getObject("bxBox");
        
        // The drawing view goes into the box's parent at child index 0, so it is drawn beneath the
        // form's other children, sized to the box and offset by the box's left and top margins.
        ViewGroup vg = (ViewGroup)(axBox.getView().getParent());
        
        Rect view_rect = axBox.getRect(false);
        
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(view_rect.width(),view_rect.height(),Gravity.LEFT|Gravity.TOP);
        lp1.setMargins(view_rect.left, 
                   view_rect.top, 
                   0,
                   0);
        m_drawingView = new DrawingView(m_context,this);
        m_drawingView.setLayoutParams(lp1);
        vg.addView(m_drawingView,0);
    }

    private void request_PIWOINFO() {
        // PIWOINFO 전문 조립
        StringBuffer sb = new StringBuffer();
        // The request body is a single field, "1", formatted to width 2 by ObjectUtils.
        sb.append(ObjectUtils.convertStringToNString("1", 2, true));
        
        String sPIWOINFO = sb.toString();
        byte[] bData = sPIWOINFO.getBytes();
        requestTR(TRKEY_PIWOINFO, TR_PIWOINFO, bData, 0);
    }

    private void dispatchTR(byte[] bData, int nResultCode, int nPreKey) {
        // Only the PIWOINFO key is handled; replies carrying any other key are ignored.
        if (nPreKey == TRKEY_PIWOINFO) {
            dispatchPIWOINFO(bData, nResultCode);
        }
    }
    
    /**
     * Copies length bytes from nStart and decodes them as MS949; it returns null when the range
     * runs past the array or length is below 1, e.g. a 27-byte reply with start 25 and length 3
     * needs 28 bytes and yields null.
     */
    private String getSubByteToString(byte[] bData, int nStart, int length) {
        int datalength = bData.length;
        String sData = "";

        if (datalength < (nStart + length)) { return null; }
        if (length < 1) { return null; }
        
        byte[] bTemp = new byte[length];

        for (int i = nStart; i < (nStart + length); i++) {
            bTemp[i-nStart] = bData[i];
        }
        
        try {
            sData = new String(bTemp, "MS949");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } 
        
        return sData;
    }
    
    private void dispatchPIWOINFO(byte[] bData, int nResultCode) {
        try {
            if (bData == null || bData.length < 1) return;
            // The server number is the three bytes at offset 25; a short or non-numeric reply
            // throws inside the try, which ends in a code 30 alert, while an empty reply returns
            // silently.
            String sRServerNum = getSubByteToString(bData, 25, 3);
            m_serverNum = Integer.parseInt(sRServerNum.trim());
            // With m_serverNum set, this call gets past the first check and performs the search
            // that was postponed by the PIWOINFO request.
            searchStart();
        } catch (Exception e) {
            e.printStackTrace();
            mmHandler.sendMessage(mmHandler.obtainMessage(30, "서버 정보를 확인할 수 없습니다."));
        }
    }
    
    private void searchStart() {
        
        // First use: ask for the server number and stop; dispatchPIWOINFO calls searchStart again
        // once the reply arrives.
        if (m_serverNum == 0) {
            request_PIWOINFO();
            return;
        }
        
        setServerIpPort();
        
        m_sPatternData = m_drawingView.getYData();
        
        // The labels decide the mode: the similar label alone keeps the flag set by
        // setSimilarPattern, the user label forces a plain search, and neither means a default
        // pattern whose send-form data replaces the drawn data.
        if (m_lbSimilarChartSearch.lu_getvisible() || m_lbUserPattern.lu_getvisible()) {
            if (m_lbUserPattern.lu_getvisible()) {
                m_bSimilarSearch = false;
            }
        } else {
            m_sPatternData = m_arySendDefault[m_nDefaultIndex];
            m_bSimilarSearch = false;
        }
            
        if (m_serverNum == 0) {
            return;
        }
            
        if (m_nServerPort == 0) {
            return;
        }
            
        if (m_sPatternData == null || m_sPatternData.equals("")) {
            Toast.makeText(m_context, "패턴을 확인하여 주시기 바랍니다.", Toast.LENGTH_LONG).show();
            return;
        }
            
        // The request is built before the progress dialog is queued and the socket is started;
        // serverRecvData later closes the dialog through code 10.
        String sPatternString = searchDataParse();
        // 프로그래스바 show
        mmHandler.sendEmptyMessage(70);
        m_socketControl = new SocketControl(m_sServerIp, kr.co.cyvero.StockTalk.configure.info.CustomerInfo.serverPort(m_nServerPort), sPatternString, this);
        m_socketControl.start();
    }

    private String searchDataParse() {
        // Fixed fields are mixed with the date, the search type data, the minute unit, seven
        // settings fields (indices 0 to 6 of SETTING_DATA), the pattern and the period, all joined
        // with "|".
        StringBuffer sb = new StringBuffer();
        String sCode = "0000000730";
        String sGBN = "WINIX04";
        String sDate = m_ctDatePicker.lu_DATEgetDate();
        String sInfo = "PATTERN";
        String sKbn = m_cbSearchType.lu_getdata();
        String sPeriod = m_cbPeriod.lu_gettext();
        if (m_bSimilarSearch) {
            // In similar mode the raw data count is sent, e.g. 57 pushed values send "57", not the
            // rounded combo period of 60.
            sPeriod = "" + m_nSimilarDataLength;
        }
        String sDanw = m_cbMin.lu_getdata();
        String sSavePatternValue = axRepository.getInstance("kr.co.cyvero.StockTalk").getValue("SAVE_KEY", SAVE_DATA_GROUP_NAME, SETTING_DATA_KEY_VALUE);
        String[] aSavePattern = sSavePatternValue.split("[|]");
        
        sb.append(sCode).append("|").append(sGBN).append("||")
        .append(sDate).append("|").append(sInfo).append("|").append(sKbn).append("||")
        .append(aSavePattern[0]).append("||").append(aSavePattern[4]).append("||")
        .append(aSavePattern[3]).append("|")
        .append("0").append("|||")
        .append("0").append("|")
        .append("0").append("|||")
        .append("0").append("|")
        .append("0").append("|")
        .append(sDanw).append("|")
        .append(aSavePattern[1]).append("|")
        .append(aSavePattern[2]).append("|")
        .append("3").append("|")
        .append(m_sPatternData).append("||")
        .append(sPeriod).append("||")
        .append("WINIXINFO").append("|||")
        .append(aSavePattern[5]).append("|")
        .append(aSavePattern[6]).append("|")
        .append("1").append("|")
        .append("0").append("|")
        .append("\r");
        return sb.toString();
    }
    
    /**
     * A null socket means the screen was freed or a reply was already handled, so late replies are
     * dropped; otherwise the text is posted as code 10 and the connection is closed.
     */
    public  void serverRecvData(String str) {
        if (m_socketControl == null) return;
        Message msg = new Message();
        msg.what = 10;
        msg.obj = str;
        mmHandler.sendMessage(msg);
        m_socketControl.serverDisConnect();
        m_socketControl = null;
    }
    
    private void  setServerIpPort() {
        // Search type indices fall into two groups with separate port tables; a server number not
        // listed uses its group's default port, and an index outside 0 to 5 leaves the previous
        // port in place.
        int comboindex = (int)m_cbSearchType.lu_getindex();
        if (comboindex == 0 || comboindex == 3 || comboindex == 5) {
            switch (m_serverNum) {
                case 221:
                    m_nServerPort = 30831;
                    break;
                case 222:
                    m_nServerPort = 30832;
                    break;
                case 223:
                    m_nServerPort = 30833;
                    break;
                case 233:
                    m_nServerPort = 30834;          
                    break;
                default:
                    m_nServerPort = 30833;
            }
        } else if (comboindex == 1 || comboindex == 2 || comboindex == 4) {
            switch (m_serverNum) {
                case 221:
                    m_nServerPort = 30824;
                    break;
                case 222:
                    m_nServerPort = 30824;
                    break;
                case 223:
                    m_nServerPort = 30826;
                    break;
                case 233:
                    m_nServerPort = 30824;          
                    break;
                default:
                    m_nServerPort = 30824;
            }
        }
    }

    protected void setDataInGrid(String sData) {
        // The grid is cleared first, so a null reply leaves it empty without an alert.
        m_grid.lu_clear();
    
        if (sData == null) return;
    
        // Fields from index 2 onward are result records; a blank field 2 means no results and ends
        // in the code 30 alert.
        String[] strGrid = sData.split("[|]");
            
        String sidx = null;
        int nidx = 2;
        
        if (strGrid.length > nidx && strGrid[nidx] != null ) {
            sidx = strGrid[nidx].trim();
        }
        
        if (strGrid.length > 2 &&  (sidx == null || !sidx.equals(""))) {
            for (int i=nidx; i<strGrid.length; i++) {
                String sCODE =null;
                String sScore =null;
                String sTick =null;
                String sAvgPrc =null;
                String sOpt =null;
                
                // A record is split on "_" and needs at least 9 parts: part 0 is the stock code, 4
                // the score, 5 the tick value, 7 the average price and 8 an option flag.
                String[] strGridData = strGrid[i].split("_");
                if (strGridData != null && strGridData.length >= 9) {
                    sCODE =strGridData[0];
                    sScore =strGridData[4];
                    sTick =strGridData[5];
                    sAvgPrc =strGridData[7];
                    sOpt =strGridData[8];
                    
                    // Codes that getCodeInfo does not know are skipped, so the grid can hold fewer
                    // rows than the reply has records.
                    if (m_pMainInterface.getListener().getCodeInfo(1, sCODE) == null) continue;
                    String sName = m_pMainInterface.getListener().getCodeInfo(1, sCODE).strCodeName;
                    String sPrice = sScore;
                    String sRatio = sTick;
                    // Commas are removed before parsing and two decimals are kept, e.g. "1,234.5"
                    // becomes "1234.50"; the code is kept as the last column of each row.
                    String sVol =  String.format("%.2f", Float.parseFloat((sAvgPrc).replace(",", "")));
                    String sHiddenCode = sCODE;
                    if (sOpt.equals("1") || sOpt.equals("2")) {
                    	sRatio = "+" + sTick;
                    }
                    String sRowData = sName + "\t" + sPrice +"\t"+sRatio+"\t"+sVol+"\t"+sHiddenCode;
                    m_grid.lu_insertRow(0l, sRowData);
                }
            }

            // Rows are inserted at the top and then sorted on the fourth column (lu_sort counts
            // from 1), the similarity, so the insertion order does not matter.
            m_grid.lu_sort(4,0);
        } else {
            mmHandler.sendMessage(mmHandler.obtainMessage(30, "검색결과가 없습니다"));
        }
    }

    private void setSimilarPattern () {
        // Builds the drawn shape from the pushed chart data, switches to similar mode, sets the
        // form's period, search type and minute from pushed values, and then searches.
        String sRecvData = MainActivity.getMainInterface().getListener().getPushData("SIMILAR_CHART_DATA");
        String sChartData = setChartDataToSimilarPattern(sRecvData);
        m_drawingView.setSimilarPatternData(sChartData);
        m_drawingView.getViewToBitmap();
        m_lbPatternName.lu_setvisible(false);
        m_lbSimilarChartSearch.lu_setvisible(true);
        m_bSimilarSearch = true;

        if (m_nSimilarDataLength > 0) {
            // 데이터 길이를 10 단위로 올림, 최대 120
            int res = m_nSimilarDataLength / 10;
            int mod = m_nSimilarDataLength % 10;
            if (mod != 0) res = res + 1;
            m_nSimilarSearchPeriod = res * 10;

            if (m_nSimilarSearchPeriod > 120) m_nSimilarSearchPeriod = 120;
            
            mmHandler.sendMessage(mmHandler.obtainMessage(40, "" + m_nSimilarSearchPeriod));
        }
        
        String sSimilarBong = MainActivity.getMainInterface().getListener().getPushData("BONG_SELECTION");
        String sSimilarMin = MainActivity.getMainInterface().getListener().getPushData("MINUTE_SELECTION");
        
        // Only "M" selects minute charts and also passes a pushed minute value when one exists;
        // any other value or none selects day charts.
        if (sSimilarBong != null && sSimilarBong.equals("M")) {
            mmHandler.sendMessage(mmHandler.obtainMessage(50, "M"));
            if (sSimilarMin != null) {
                mmHandler.sendMessage(mmHandler.obtainMessage(60, sSimilarMin));
            }   
        } else {
            // D 일로 설정
            mmHandler.sendMessage(mmHandler.obtainMessage(50, "D"));
        }
        searchStart();
    }
    
    private void setDefaultPattern() {
        // Draws the shape, shows its name and hides the similar label; it leaves the user label as
        // it is, so callers that need default mode hide that label themselves.
        m_drawingView.setPatternData(m_aryDefaultPoint[m_nDefaultIndex]);
        m_drawingView.getViewToBitmap();
        m_lbPatternName.lu_settext(m_aryDefaultName[m_nDefaultIndex]);
        m_lbPatternName.lu_setvisible(true);
        m_lbSimilarChartSearch.lu_setvisible(false);
        m_bSimilarSearch = false;
    }
    
    /**
     * Splits the pushed text on commas; unless SIMILAR_CHART_RIGHT is "true" the values are
     * reversed, e.g. "1,2,3" becomes 3,2,1, before being reduced to 20 averages and scaled to 0 to
     * 100.
     */
    private String setChartDataToSimilarPattern (String sRecvData) {
        int nTemp = 0;
        String sPriceData = null;

        String sSimilarDirect = MainActivity.getMainInterface().getListener().getPushData("SIMILAR_CHART_RIGHT");

        String[] sSendData = sRecvData.split(",");
        nTemp = sSendData.length;
        m_nSimilarDataLength = nTemp;
        float fChartData[] = new float[nTemp];

        if (sSimilarDirect != null && sSimilarDirect.equals("true")) {
            for (int i=0; i<nTemp; i++) {
                fChartData[i] = Float.parseFloat(sSendData[i]);
            }   
        } else {
            int nCnt = 0;
            for (int i=nTemp-1; i>=0; i--) {
                fChartData[nCnt] = Float.parseFloat(sSendData[i]);
                nCnt++;
            }
        }

        float[] fMAArray = getMAData(fChartData);
        sPriceData = getYDataFromMAData(fMAArray);
        
        return sPriceData;
    }

    /**
     * Scales each average against the range found by getMAData: with min 1000 and max 1200 the
     * step is 2, so 1100 gives 100 - 50 = 50, the maximum gives 0 and the minimum 100. The loop
     * runs from index 19 down to 0, so the output reverses the bucket order, has no trailing
     * comma, and lets -1 pass through unchanged.
     */
    private String getYDataFromMAData(float[] a) {
        int nValue = 0;
        String sYData = "";
        float fContent;
        float fMax = m_nMax;
        float fMin = m_nMin;
        int n;

        fContent = (fMax - fMin) / 100;
        
        n = 19;
        for (int i=n; i>=0; i--) {
            if (a[i] == -1) { 
                nValue = -1;
            } else {
                nValue = 100 - (int)((a[i] - m_nMin) / fContent); // 기본값 100에서 뺀 값으로 넣음
            }
            
            if (i == 0) {
                sYData += nValue;
            } else {
                sYData += nValue + ",";
            }
            
        }

        return sYData;
    }

    /**
     * Splits the series into 20 buckets with fractional width fUnit, bucket i covering indices
     * from (int)(i*fUnit) up to but not including (int)((i+1)*fUnit); with 50 points fUnit is 2.5,
     * so bucket 0 averages points 0 and 1 and bucket 1 averages points 2 to 4. Each average is
     * truncated to a whole number, and the truncated extremes of all points visited are stored in
     * m_nMax and m_nMin.
     */
    private float[] getMAData(float[] fChartData) {
        int n = 20; // 20개로 분할
        int nArrLength = fChartData.length;
        int nMAArrLength = n;
        int nMin = 0;
        int nMax = 0;
        float[] fMAArray = new float[nMAArrLength];
        float fMAData[] = new float[nMAArrLength];
        
        float fUnit = (float)nArrLength/(float)n;
        
        nMax = (int)fChartData[0];
        nMin = (int)fChartData[0];
        for (int i=0; i<n; i++) {
            fMAArray[i] = 0;
            int nStart = (int)(i*fUnit);
            int nEnd  = (int)((i+1)*fUnit);

            for (int k=nStart; k<nEnd; k++) {
                if (nMax < (int)fChartData[k]) nMax = (int)fChartData[k];
                if (nMin > (int)fChartData[k]) nMin = (int)fChartData[k];

                fMAArray[i] += fChartData[k];
                
            }

            fMAArray[i] = fMAArray[i]/(nEnd - nStart);
            
            int nTempMA = (int) fMAArray[i];
            
            fMAArray[i] = nTempMA;

        }

        m_nMax = nMax;
        m_nMin = nMin;

        for (int j=0; j<nMAArrLength; j++) {
            fMAData[j] = fMAArray[j];
        }

        return fMAData;
    }

}

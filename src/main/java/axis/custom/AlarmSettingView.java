/*
 * Drives a price-alert settings form for one stock. It binds named check boxes, edit fields,
 * output labels and a save button from the form, loads the user's saved settings from the server
 * and writes them back on save. Construction sends a PIWSPQRY query for the user's registered code
 * list. That reply builds m_pCodeList and then triggers a PIWSPSET query with flag Q, whose reply
 * is parsed at fixed offsets into the controls. Form events arrive through onRecv, which keeps
 * dependent controls in step, and saving runs onCheck, which either sends a PIWSPSET write with
 * flag W or shows a limit dialog; dialogs and follow-up requests are posted through m_pHandler.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;

import kr.co.cyvero.StockTalk.configure.info.AlarmCodeList;
import kr.co.cyvero.StockTalk.main.MainActivity;

/**
* 시세알림 설정
*/

public class AlarmSettingView implements piAxisFormListener {

    /**
     * Server transaction codes. PIWSPSET carries both the Q query sent by lu_requestCodeSearchTR
     * and the W write sent by lu_requestAddTR, while PIWSPQRY fetches the user's registered code
     * list.
     */
    private final static String TR_PIWSPSET = "PIWSPSET";
    private final static String TR_PIWSPQRY = "PIWSPQRY";

    /**
     * Message codes for m_pHandler. Each sendMessage helper posts one, and the handler built in
     * the constructor maps it to a dialog, a close or the settings query.
     */
    private final static int HANDLER_KEY_CLOSE=1;
    private final static int HANDLER_KEY_CHECK=2;
    private final static int HANDLER_KEY_COMPLETE=3;
    private final static int HANDLER_KEY_CODE_SEARCH=4;

    /**
     * Request keys passed to requestTR as nKey. dispatchTR compares the incoming stream's msg.arg2
     * against these same values to pick the parser.
     */
    private final static int TRKEY_ALARM_CODE = 153;
    private final static int TRKEY_CODE_SEARCH = 152;
    private final static int TRKEY_ADD = 151;

    /**
     * Form object names. The same strings serve as lookup keys in getObject, as targets in
     * setFormEvent and as the values onRecv compares against ev.m_obj[0], so all three uses must
     * agree.
     */
    public final static String OBJNAME_CHECK_ALARM_START="ckAlarmStart";
    public final static String OBJNAME_CHECK_ALARM_END="ckAlarmEnd";
    public final static String OBJNAME_CHECK_ALARM_TIME="ckAlarmTime";
    public final static String OBJNAME_CHECK_ALARM_TIME10="ckAlarmTime10";
    public final static String OBJNAME_CHECK_ALARM_TIME11="ckAlarmTime11";
    public final static String OBJNAME_CHECK_ALARM_TIME12="ckAlarmTime12";
    public final static String OBJNAME_CHECK_ALARM_TIME13="ckAlarmTime13";
    public final static String OBJNAME_CHECK_ALARM_TIME14="ckAlarmTime14";
    public final static String OBJNAME_CHECK_CATCH1="ckCatch1";
    public final static String OBJNAME_EDIT_CATCH1="etCatch1";
    public final static String OBJNAME_OUTPUT_CATCH1="opCatch1";
    public final static String OBJNAME_CHECK_CATCH2="ckCatch2";
    public final static String OBJNAME_EDIT_CATCH2="etCatch2";
    public final static String OBJNAME_OUTPUT_CATCH2="opCatch2";
    public final static String OBJNAME_CHECK_CATCH3="ckCatch3";
    public final static String OBJNAME_EDIT_CATCH3="etCatch3";
    public final static String OBJNAME_CHECK_CATCH4="ckCatch4";
    public final static String OBJNAME_CHECK_CATCH5="ckCatch5";
    public final static String OBJNAME_CHECK_CATCH6="ckCatch6";
    public final static String OBJNAME_EDIT_CATCH6="etCatch6";
    public final static String OBJNAME_CHECK_CATCH7="ckCatch7";
    public final static String OBJNAME_EDIT_CATCH7="etCatch7";
    public final static String OBJNAME_CHECK_CATCH8="ckCatch8";
    public final static String OBJNAME_BUTTON_SAVE="btSave";

    /**
     * Set in the constructor and nulled on KIND_FREE. requestTR checks both, and onUpdateData,
     * onCheck and closeForm check m_pFormInterface, so these do nothing once the form is released.
     */
    private Context m_pContext=null;
    private AxisFormInterface m_pFormInterface=null;

    /**
     * Controls bound once in the constructor. m_ckAlarmTime is the master box for m_ckAlarmTime10
     * to m_ckAlarmTime14. Catch1 and Catch2 are the hold and wall settings, each with a price edit
     * and an output label for the percent against the base price. Catch3 is one re-entry setting
     * shared by both.
     */
    private axCheck m_ckAlarmStart=null;
    private axCheck m_ckAlarmEnd=null;
    private axCheck m_ckAlarmTime=null;
    private axCheck m_ckAlarmTime10=null;
    private axCheck m_ckAlarmTime11=null;
    private axCheck m_ckAlarmTime12=null;
    private axCheck m_ckAlarmTime13=null;
    private axCheck m_ckAlarmTime14=null;
    private axCheck m_ckCatch1=null;
    private axEdit m_etCatch1=null;
    private axOutput m_opCatch1=null;
    private axCheck m_ckCatch2=null;
    private axEdit m_etCatch2=null;
    private axOutput m_opCatch2=null;
    private axCheck m_ckCatch3=null;
    private axEdit m_etCatch3=null;
    private axCheck m_ckCatch4=null;
    private axCheck m_ckCatch5=null;
    private axCheck m_ckCatch6=null;
    private axEdit m_etCatch6=null;
    private axCheck m_ckCatch7=null;
    private axEdit m_etCatch7=null;
    private axCheck m_ckCatch8=null;
    private axButton m_btSave=null;

    /**
     * Posts UI work back to the thread that built this object. It is nulled on KIND_FREE, after
     * which every sendMessage helper returns without posting.
     */
    private Handler m_pHandler=null;
    /**
     * Current and base prices from the last setSise call, both reset to empty at its start.
     * updateSise needs both to be non-empty, but uses only m_strJyga in the percent.
     */
    private String m_strCurr="";
    private String m_strJyga="";
    /**
     * Registered codes from the PIWSPQRY reply. It stays null until that reply arrives, and
     * onCheck treats null the same as a code that may not be added.
     */
    private AlarmCodeList m_pCodeList=null;

    /**
     * Registering this object as m_Listener and enabling the three listener kinds comes first, so
     * onRecv receives form events, stream data and script calls. The lookups then cast each object
     * to its control type, so a name bound to a different kind of control throws
     * ClassCastException here.
     */
    public AlarmSettingView(Context context,AxisFormInterface pFormInterface) {
        m_pContext=context;
        m_pFormInterface=pFormInterface;
        m_pFormInterface.m_Listener=this;
        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");

        m_ckAlarmStart=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_START);
        m_ckAlarmEnd=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_END);
        m_ckAlarmTime=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME);
        m_ckAlarmTime10=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME10);
        m_ckAlarmTime11=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME11);
        m_ckAlarmTime12=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME12);
        m_ckAlarmTime13=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME13);
        m_ckAlarmTime14=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME14);
        m_ckCatch1=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH1);
        m_etCatch1=(axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH1);
        m_opCatch1=(axOutput)m_pFormInterface.m_FormInterface.getObject(OBJNAME_OUTPUT_CATCH1);
        m_ckCatch2=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH2);
        m_etCatch2=(axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH2);
        m_opCatch2=(axOutput)m_pFormInterface.m_FormInterface.getObject(OBJNAME_OUTPUT_CATCH2);
        m_ckCatch3=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH3);
        m_etCatch3=(axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH3);
        m_ckCatch4=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH4);
        m_ckCatch5=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH5);
        m_ckCatch6=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH6);
        m_etCatch6=(axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH6);
        m_ckCatch7=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH7);
        m_etCatch7=(axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH7);
        m_ckCatch8=(axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH8);
        m_btSave=(axButton)m_pFormInterface.m_FormInterface.getObject(OBJNAME_BUTTON_SAVE);

        // 101: 체크/버튼 이벤트, 104: 입력 이벤트
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_START,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_END,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME10,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME11,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME12,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME13,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME14,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH1,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH1,104);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH2,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH2,104);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH3,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH3,104);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH4,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH5,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH6,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH6,104);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH7,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH7,104);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH8,101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_SAVE,101);

        // Handler() with no Looper argument binds to the current thread's Looper, so dialogs and
        // requests posted here run on the constructing thread. dispatchMessage is overridden
        // directly, so every message reaches the switch, and codes outside the four keys are
        // ignored.
        m_pHandler=new Handler() {
            public void dispatchMessage(Message msg) {
                switch(msg.what) {

                // msg.obj carries the Y or N key that closeForm passes to the form's close script.
                case HANDLER_KEY_CLOSE: {
                        closeForm((String)msg.obj);
                        break;
                    }

                case HANDLER_KEY_CHECK: {
                        showCheckView();
                        break;
                    }

                case HANDLER_KEY_COMPLETE: {
                        showCompleteView();
                        break;
                    }

                // The settings query is only sent from here, so it always follows a parsed
                // code-list reply.
                case HANDLER_KEY_CODE_SEARCH: {
                        lu_requestCodeSearchTR();
                        break;
                    }

                }

            }

        };

        // Starts the load chain: the code-list query first, then the settings query via
        // HANDLER_KEY_CODE_SEARCH. It runs last so that the controls, events and m_pHandler all
        // exist before any reply arrives.
        lu_requestAlarmCodeTR();

    }

    /**
     * Single entry point for everything the form sends this listener, chosen by kind: control
     * events, script method calls, server stream data, and the free notice that releases
     * references.
     */
    @Override
    public void onRecv(int kind,Message msg) {
        switch(kind) {
        case AxisFormInterface.KIND_FMEVENT: { // 폼 이벤트
                // ev.m_obj[0] holds the name of the control that fired. Each branch first runs the
                // form's updateData script through onUpdateData, then adjusts related controls.
                AxisEvents.evArgs ev=(AxisEvents.evArgs)msg.obj;

                if(ev.m_obj[0].equals(OBJNAME_CHECK_ALARM_START)) { // 시세 알림
                    // The alarm start and end boxes have no dependents, so only the data update
                    // runs.
                    onUpdateData();
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_ALARM_END)) { // 감시종료 알림
                    onUpdateData();
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME)) { // 감시시간 알림
                    onUpdateData();
                    // Unchecking the master time box clears all five time boxes. Checking it does
                    // not set any of them.
                    if(m_ckAlarmTime.lu_getchecked()==false) {
                        m_ckAlarmTime10.lu_setchecked(false);
                        m_ckAlarmTime11.lu_setchecked(false);
                        m_ckAlarmTime12.lu_setchecked(false);
                        m_ckAlarmTime13.lu_setchecked(false);
                        m_ckAlarmTime14.lu_setchecked(false);
                    }
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME10)) {
                    // All five time-box branches share one rule. Checking any box also checks the
                    // master, and unchecking one clears the master only when all five are then
                    // clear. For example, with 10 and 12 checked, unchecking 10 leaves the master
                    // checked because 12 is still set.
                    onUpdateData();
                    if(m_ckAlarmTime10.lu_getchecked()==true)
                        m_ckAlarmTime.lu_setchecked(true);
                    else {
                        if(m_ckAlarmTime10.lu_getchecked()==false &&
                                m_ckAlarmTime11.lu_getchecked()==false &&
                                m_ckAlarmTime12.lu_getchecked()==false &&
                                m_ckAlarmTime13.lu_getchecked()==false &&
                                m_ckAlarmTime14.lu_getchecked()==false)
                            m_ckAlarmTime.lu_setchecked(false);
                    }
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME11)) {
                    onUpdateData();
                    if(m_ckAlarmTime11.lu_getchecked()==true)
                        m_ckAlarmTime.lu_setchecked(true);
                    else {
                        if(m_ckAlarmTime10.lu_getchecked()==false &&
                                m_ckAlarmTime11.lu_getchecked()==false &&
                                m_ckAlarmTime12.lu_getchecked()==false &&
                                m_ckAlarmTime13.lu_getchecked()==false &&
                                m_ckAlarmTime14.lu_getchecked()==false)
                            m_ckAlarmTime.lu_setchecked(false);
                    }
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME12)) {
                    onUpdateData();
                    if(m_ckAlarmTime12.lu_getchecked()==true)
                        m_ckAlarmTime.lu_setchecked(true);
                    else {
                        if(m_ckAlarmTime10.lu_getchecked()==false &&
                                m_ckAlarmTime11.lu_getchecked()==false &&
                                m_ckAlarmTime12.lu_getchecked()==false &&
                                m_ckAlarmTime13.lu_getchecked()==false &&
                                m_ckAlarmTime14.lu_getchecked()==false)
                            m_ckAlarmTime.lu_setchecked(false);
                    }
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME13)) {
                    onUpdateData();
                    if(m_ckAlarmTime13.lu_getchecked()==true)
                        m_ckAlarmTime.lu_setchecked(true);
                    else {
                        if(m_ckAlarmTime10.lu_getchecked()==false &&
                                m_ckAlarmTime11.lu_getchecked()==false &&
                                m_ckAlarmTime12.lu_getchecked()==false &&
                                m_ckAlarmTime13.lu_getchecked()==false &&
                                m_ckAlarmTime14.lu_getchecked()==false)
                            m_ckAlarmTime.lu_setchecked(false);
                    }
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME14)) {
                    onUpdateData();
                    if(m_ckAlarmTime14.lu_getchecked()==true)
                        m_ckAlarmTime.lu_setchecked(true);
                    else {
                        if(m_ckAlarmTime10.lu_getchecked()==false &&
                                m_ckAlarmTime11.lu_getchecked()==false &&
                                m_ckAlarmTime12.lu_getchecked()==false &&
                                m_ckAlarmTime13.lu_getchecked()==false &&
                                m_ckAlarmTime14.lu_getchecked()==false)
                            m_ckAlarmTime.lu_setchecked(false);
                    }
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_CATCH1)) {
                    // Unchecking hold clears its price and percent output. updateCatch3 then
                    // disables and clears the shared re-entry controls if wall is also off.
                    onUpdateData();
                    if(m_ckCatch1.lu_getchecked()==false) {
                        m_etCatch1.lu_setdata("");
                        m_opCatch1.lu_setdata("");
                    }
                    updateCatch3();
                } else if(ev.m_obj[0].equals(OBJNAME_EDIT_CATCH1)) {
                    // Editing the hold price sets the hold check from whether the field is empty,
                    // shows the percent output, recomputes it and refreshes whether re-entry is
                    // enabled.
                    onUpdateData();
                    if(m_etCatch1.lu_getdata().length()>0)
                        m_ckCatch1.lu_setchecked(true);
                    else
                        m_ckCatch1.lu_setchecked(false);

                    // The output is shown again here because the reply parser hides it when a
                    // saved hold price is loaded.
                    if(m_opCatch1!=null)
                        m_opCatch1.lu_setvisible(true);
                    // updateSise recomputes both the hold and the wall percents, not only this
                    // one.
                    updateSise();
                    updateCatch3();
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_CATCH2)) {
                    // Same rules as hold, applied to the wall check, its price and its output.
                    onUpdateData();
                    if(m_ckCatch2.lu_getchecked()==false) {
                        m_etCatch2.lu_setdata("");
                        m_opCatch2.lu_setdata("");
                    }
                    updateCatch3();
                } else if(ev.m_obj[0].equals(OBJNAME_EDIT_CATCH2)) {
                    onUpdateData();
                    if(m_etCatch2.lu_getdata().length()>0)
                        m_ckCatch2.lu_setchecked(true);
                    else
                        m_ckCatch2.lu_setchecked(false);

                    if(m_opCatch2!=null)
                        m_opCatch2.lu_setvisible(true);
                    updateSise();
                    updateCatch3();
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_CATCH3)) { // 재입력 사용
                    // Unchecking re-entry clears its value. The edit branch below derives the
                    // check from whether the value is empty, the same pairing used for Catch6 and
                    // Catch7.
                    onUpdateData();
                    if(m_ckCatch3.lu_getchecked()==false)
                        m_etCatch3.lu_setdata("");
                } else if(ev.m_obj[0].equals(OBJNAME_EDIT_CATCH3)) { // 재입력
                    onUpdateData();
                    if(m_etCatch3.lu_getdata().length()>0)
                        m_ckCatch3.lu_setchecked(true);
                    else
                        m_ckCatch3.lu_setchecked(false);
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_CATCH4)) {
                    // Catch4, Catch5 and Catch8 are check boxes with no edit field, so only the
                    // data update runs.
                    onUpdateData();
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_CATCH5)) {
                    onUpdateData();
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_CATCH6)) {
                    onUpdateData();
                } else if(ev.m_obj[0].equals(OBJNAME_EDIT_CATCH6)) {
                    // Catch6 and Catch7 values are two characters wide in the saved record.
                    onUpdateData();
                    if(m_etCatch6.lu_getdata().length()>0)
                        m_ckCatch6.lu_setchecked(true);
                    else
                        m_ckCatch6.lu_setchecked(false);
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_CATCH7)) {
                    onUpdateData();
                } else if(ev.m_obj[0].equals(OBJNAME_EDIT_CATCH7)) {
                    onUpdateData();
                    if(m_etCatch7.lu_getdata().length()>0)
                        m_ckCatch7.lu_setchecked(true);
                    else
                        m_ckCatch7.lu_setchecked(false);
                } else if(ev.m_obj[0].equals(OBJNAME_CHECK_CATCH8)) {
                    onUpdateData();
                } else if(ev.m_obj[0].equals(OBJNAME_BUTTON_SAVE)) { // 저장버튼
                    // The save button goes straight to onCheck, without the confirmation dialog
                    // that the showSaveView script method shows.
                    onCheck();
                }

            }
            break;

        case AxisFormInterface.KIND_RUNMETHOD: { // 스크립트 메소드 호출
                AxisEvents.evArgs ev=(AxisEvents.evArgs)msg.obj;
                // Script methods the form may call by name. setSise takes its comma-separated
                // price string from ev.m_obj[1].
                if(ev.m_obj[0].equals("showSaveView"))
                    showSaveView();
                else if(ev.m_obj[0].equals("onCheck"))
                    onCheck();
                else if(ev.m_obj[0].equals("setSise"))
                    setSise((String)ev.m_obj[1]);
            }
            break;

        case AxisFormInterface.KIND_STREAM: // TR 수신
            // msg.arg1 is passed as the length, and msg.arg2 as the request key that selects the
            // parser in dispatchTR.
            dispatchTR((byte[])msg.obj,msg.arg1,msg.arg2);
            break;

        case AxisFormInterface.KIND_FREE: { // 화면 종료
                // Drops every reference except m_pTRHandler. Afterwards requestTR, the sendMessage
                // helpers and the script helpers do nothing.
                m_pContext=null;
                m_pFormInterface=null;
                m_ckAlarmStart=null;
                m_ckAlarmEnd=null;
                m_ckAlarmTime=null;
                m_ckAlarmTime10=null;
                m_ckAlarmTime11=null;
                m_ckAlarmTime12=null;
                m_ckAlarmTime13=null;
                m_ckAlarmTime14=null;
                m_ckCatch1=null;
                m_etCatch1=null;
                m_opCatch1=null;
                m_ckCatch2=null;
                m_etCatch2=null;
                m_opCatch2=null;
                m_ckCatch3=null;
                m_etCatch3=null;
                m_ckCatch4=null;
                m_ckCatch5=null;
                m_ckCatch6=null;
                m_etCatch6=null;
                m_ckCatch7=null;
                m_etCatch7=null;
                m_ckCatch8=null;
                m_btSave=null;
                m_pHandler=null;
                m_pCodeList=null;
            }
            break;
        }

    }

    /**
    * 서버 데이타 수신 처리
    */
    private void dispatchTR(byte[] byData,int nLength,int nType) {
        // Keys other than the three TRKEY values are ignored.
        switch(nType) {
        case TRKEY_ALARM_CODE: {
                dispatchAlarmCodeTR(byData,nLength);
            }
            break;

        case TRKEY_CODE_SEARCH: {
                dispatchCodeSearchTR(byData,nLength);
            }
            break;

        case TRKEY_ADD: {
                dispatchAddTR(byData,nLength);
            }
            break;
        }
    }

    /**
    * 서버 데이타 수신 처리(등록)
    */
    private void dispatchAddTR(byte[] byData,int nLength) {
        // A null or empty reply returns without the completion dialog, so the form stays open. Any
        // non-empty reply counts as success, since its content is not read.
        try {
            if(byData==null || byData.length<1)
                return;

        } catch(Exception ex) {
            ex.printStackTrace();
        }

        sendMessageComplete();
    }

    /**
    * 서버 데이타 수신 처리(등록된 codelist)
    */
    private void dispatchAlarmCodeTR(byte[] byData,int nLength) {
        try {
            // The list is replaced with a fresh empty one before any check, so even an empty reply
            // leaves m_pCodeList non-null for a later onCheck.
            m_pCodeList=new AlarmCodeList();
            // An empty reply returns before the settings query is requested, so the controls keep
            // their form defaults.
            if(byData==null || byData.length<1)
                return;

            int count=0;
            // Bytes 80 to 83 hold the entry count as text, so "  3 " trims to 3. A reply shorter
            // than 84 bytes gives a null substring, the trim throws, and the catch falls through
            // to the settings query; a non-numeric count does the same.
            String str=getSubByteToString(byData,80,4);
            count=Integer.parseInt(str.trim());
            // A count of zero returns inside the try, which also skips the settings query.
            if(count==0)
                return;

            if(byData.length>80) {
                // AlarmCodeList.set reads the entries from offset 84 onward, right after the
                // count.
                m_pCodeList.set(byData,84);
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }

        // The settings query is posted to m_pHandler rather than sent from inside this stream
        // callback.
        sendMessageCodeSearch();
    }

    /**
    * 서버 데이타 수신 처리(종목 알림설정 조회)
    */
    private void dispatchCodeSearchTR(byte[] byData,int nLength) {
        // Parsing is handed to m_pTRHandler, which writes the controls on the thread that built
        // this object.
        if(m_pTRHandler==null)
            return;

        // The Message is sent with what left at 0. m_pTRHandler ignores what and reads only obj.
        Message msg=new Message();
        msg.obj=byData;
        m_pTRHandler.sendMessage(msg);
    }

    /**
    * 코드검색 이후 등록TR
    */
    private void lu_requestAddTR() {
        // Builds the fixed-width W record in the same field order the settings reply is parsed:
        // flag 1, user 12, code 12, alarm 1, time 5, end 1, then the hold, wall and Catch4 to
        // Catch8 fields, for 81 characters in all. Hold and wall each carry a re-entry flag and a
        // 9-wide value, both taken from the one shared Catch3 pair, but only while their own check
        // is on. An unchecked setting writes 0 and a blank value, so every field keeps its width.
        StringBuffer sb=new StringBuffer();
        sb.append(ObjectUtils.convertStringToNString("W",1,true)); // 처리플래그 : W
        // axLogin.sharedService() supplies the logged-in user. A null or blank user is sent as an
        // empty value of width 12.
        axLogin pLogin=axLogin.sharedService();
        String user=pLogin.m_user;
        if(user!=null && user.trim().length()>0)
            sb.append(ObjectUtils.convertStringToNString(user.trim(),12,true)); // 사용자 아이디
        else
            sb.append(ObjectUtils.convertStringToNString("",12,true)); // 사용자 아이디
        // getHistoryLastCodeType(8) supplies the stock whose settings are being edited. It is sent
        // here with an A prefix, while the Q query sends it bare.
        String code=MainActivity.getMainInterface().getListener().getHistoryLastCodeType(8);
        if(code!=null && code.trim().length()>0)
            sb.append(ObjectUtils.convertStringToNString("A"+code.trim(),12,true)); // 종목코드
        else
            sb.append(ObjectUtils.convertStringToNString("",12,true)); // 종목코드

        if(m_ckAlarmStart!=null && m_ckAlarmStart.lu_getchecked()==true)
            sb.append(ObjectUtils.convertStringToNString("1",1,true)); // 시세알림사용여부
        else
            sb.append(ObjectUtils.convertStringToNString("0",1,true)); // 시세알림사용여부

        // 감시시간 알림 5자리[10,11,12,13,14]
        if(m_ckAlarmTime!=null && m_ckAlarmTime.lu_getchecked()==true) {
            // When the master time box is off, all five digits are 0 whatever the children show.
            // Otherwise each child adds one digit, so with only 10 and 13 checked the field is
            // 10010.
            if(m_ckAlarmTime10!=null && m_ckAlarmTime10.lu_getchecked()==true)
                sb.append(ObjectUtils.convertStringToNString("1",1,true));
            else
                sb.append(ObjectUtils.convertStringToNString("0",1,true));
            if(m_ckAlarmTime11!=null && m_ckAlarmTime11.lu_getchecked()==true)
                sb.append(ObjectUtils.convertStringToNString("1",1,true));
            else
                sb.append(ObjectUtils.convertStringToNString("0",1,true));
            if(m_ckAlarmTime12!=null && m_ckAlarmTime12.lu_getchecked()==true)
                sb.append(ObjectUtils.convertStringToNString("1",1,true));
            else
                sb.append(ObjectUtils.convertStringToNString("0",1,true));
            if(m_ckAlarmTime13!=null && m_ckAlarmTime13.lu_getchecked()==true)
                sb.append(ObjectUtils.convertStringToNString("1",1,true));
            else
                sb.append(ObjectUtils.convertStringToNString("0",1,true));
            if(m_ckAlarmTime14!=null && m_ckAlarmTime14.lu_getchecked()==true)
                sb.append(ObjectUtils.convertStringToNString("1",1,true));
            else
                sb.append(ObjectUtils.convertStringToNString("0",1,true));
        } else {
            sb.append(ObjectUtils.convertStringToNString("00000",5,true));
        }

        if(m_ckAlarmEnd!=null && m_ckAlarmEnd.lu_getchecked()==true)
            sb.append(ObjectUtils.convertStringToNString("1",1,true)); // 감시종료알림사용여부
        else
            sb.append(ObjectUtils.convertStringToNString("0",1,true)); // 감시종료알림사용여부

        // 홀드 사용여부 1
        if(m_ckCatch1!=null && m_ckCatch1.lu_getchecked()==true)
            sb.append(ObjectUtils.convertStringToNString("1",1,true));
        else
            sb.append(ObjectUtils.convertStringToNString("0",1,true));


        // 홀드가격 9
        if(m_ckCatch1!=null && m_ckCatch1.lu_getchecked()==true && m_etCatch1!=null)
            sb.append(ObjectUtils.convertStringToNString(m_etCatch1.lu_getdata(),9,true));
        else
            sb.append(ObjectUtils.convertStringToNString("",9,true));

        // 홀드 재입력 사용여부 1
        if(m_ckCatch1!=null && m_ckCatch1.lu_getchecked()==true && m_ckCatch3!=null && m_ckCatch3.lu_getchecked()==true)
            sb.append(ObjectUtils.convertStringToNString("1",1,true));
        else
            sb.append(ObjectUtils.convertStringToNString("0",1,true));

        // 홀드 재입력 9
        if(m_ckCatch1!=null && m_ckCatch1.lu_getchecked()==true && m_ckCatch3!=null && m_ckCatch3.lu_getchecked()==true && m_etCatch3!=null)
            sb.append(ObjectUtils.convertStringToNString(m_etCatch3.lu_getdata(),9,true));
        else
            sb.append(ObjectUtils.convertStringToNString("",9,true));



        // Wall 사용여부 1
        if(m_ckCatch2!=null && m_ckCatch2.lu_getchecked()==true)
            sb.append(ObjectUtils.convertStringToNString("1",1,true));
        else
            sb.append(ObjectUtils.convertStringToNString("0",1,true));

        // Wall 가격 9
        if(m_ckCatch2!=null && m_ckCatch2.lu_getchecked()==true && m_etCatch2!=null)
            sb.append(ObjectUtils.convertStringToNString(m_etCatch2.lu_getdata(),9,true));
        else
            sb.append(ObjectUtils.convertStringToNString("",9,true));

        // Wall 재입력 사용여부 1
        if(m_ckCatch2!=null && m_ckCatch2.lu_getchecked()==true && m_ckCatch3!=null && m_ckCatch3.lu_getchecked()==true)
            sb.append(ObjectUtils.convertStringToNString("1",1,true));
        else
            sb.append(ObjectUtils.convertStringToNString("0",1,true));

        // Wall 재입력 9
        if(m_ckCatch2!=null && m_ckCatch2.lu_getchecked()==true && m_ckCatch3!=null && m_ckCatch3.lu_getchecked()==true && m_etCatch3!=null)
            sb.append(ObjectUtils.convertStringToNString(m_etCatch3.lu_getdata(),9,true));
        else
            sb.append(ObjectUtils.convertStringToNString("",9,true));

        // ckCatch4 사용여부 1
        if(m_ckCatch4!=null && m_ckCatch4.lu_getchecked()==true)
            sb.append(ObjectUtils.convertStringToNString("1",1,true));
        else
            sb.append(ObjectUtils.convertStringToNString("0",1,true));


        // ckCatch5 사용여부 1
        if(m_ckCatch5!=null && m_ckCatch5.lu_getchecked()==true)
            sb.append(ObjectUtils.convertStringToNString("1",1,true));
        else
            sb.append(ObjectUtils.convertStringToNString("0",1,true));

        // ckCatch6 사용여부 1
        if(m_ckCatch6!=null && m_ckCatch6.lu_getchecked()==true)
            sb.append(ObjectUtils.convertStringToNString("1",1,true));
        else
            sb.append(ObjectUtils.convertStringToNString("0",1,true));

        // etCatch6 값 2
        if(m_ckCatch6!=null && m_ckCatch6.lu_getchecked()==true && m_etCatch6!=null)
            sb.append(ObjectUtils.convertStringToNString(m_etCatch6.lu_getdata(),2,true));
        else
            sb.append(ObjectUtils.convertStringToNString("",2,true));

        // ckCatch7 사용여부 1
        if(m_ckCatch7!=null && m_ckCatch7.lu_getchecked()==true)
            sb.append(ObjectUtils.convertStringToNString("1",1,true));
        else
            sb.append(ObjectUtils.convertStringToNString("0",1,true));

        // etCatch7 값 2
        if(m_ckCatch7!=null && m_ckCatch7.lu_getchecked()==true && m_etCatch7!=null)
            sb.append(ObjectUtils.convertStringToNString(m_etCatch7.lu_getdata(),2,true));
        else
            sb.append(ObjectUtils.convertStringToNString("",2,true));

        // ckCatch8 사용여부 1
        if(m_ckCatch8!=null && m_ckCatch8.lu_getchecked()==true)
            sb.append(ObjectUtils.convertStringToNString("1",1,true));
        else
            sb.append(ObjectUtils.convertStringToNString("0",1,true));

        // getBytes() encodes with the platform default charset, whereas getSubByteToString decodes
        // replies as MS949.
        requestTR(TRKEY_ADD,TR_PIWSPSET,sb.toString().getBytes(),0);
    }

    /**
    * 이미등록된 코드있는지 서버문의
    */

    private void lu_requestAlarmCodeTR() {
        // Skipped once the form is released. The user id is padded to 12 as it is, without the
        // trim the other two requests apply.
        if(m_pContext!=null && m_pFormInterface!=null) {
            StringBuffer sb=new StringBuffer();
            axLogin pLogin=axLogin.sharedService();
            String user=pLogin.m_user;

            sb.append(ObjectUtils.convertStringToNString(user,12,true)); // 사용자 아이디

            // Key TRKEY_ALARM_CODE routes the reply to dispatchAlarmCodeTR, which continues the
            // load chain.
            requestTR(TRKEY_ALARM_CODE,TR_PIWSPQRY,sb.toString().getBytes(),0);
        }
    }

    /**
    * 코드검색 TR
    */
    private void lu_requestCodeSearchTR() {
        StringBuffer sb=new StringBuffer();
        // The Q record holds only flag, user and code, 25 characters. Its reply carries the saved
        // settings at the offsets m_pTRHandler reads.
        sb.append(ObjectUtils.convertStringToNString("Q",1,true)); // 처리플래그 : Q
        axLogin pLogin=axLogin.sharedService();
        String user=pLogin.m_user;
        if(user!=null && user.trim().length()>0)
            sb.append(ObjectUtils.convertStringToNString(user.trim(),12,true)); // 사용자 아이디
        else
            sb.append(ObjectUtils.convertStringToNString("",12,true)); // 사용자 아이디
        String code=MainActivity.getMainInterface().getListener().getHistoryLastCodeType(8);

        if(code!=null && code.trim().length()>0)
            sb.append(ObjectUtils.convertStringToNString(code.trim(),12,true)); // 종목코드
        else
            sb.append(ObjectUtils.convertStringToNString("",12,true)); // 종목코드

        // The key TRKEY_CODE_SEARCH routes this reply to dispatchCodeSearchTR, even though the TR
        // code is the PIWSPSET also used for saving. The key, not the code, selects the parser.
        requestTR(TRKEY_CODE_SEARCH,TR_PIWSPSET,sb.toString().getBytes(),0);
    }


    /**
     * Parses the settings reply into the controls. Fields sit at fixed offsets from 81 onward, in
     * the same order and widths as the W record after its 25-character header.
     */
    private Handler m_pTRHandler=new Handler() {
        public void dispatchMessage(Message msg) {
            try {
                byte[] byData=(byte[])msg.obj;
                String field=null;
                String tmp=null;
                int index=0;



                // If the reply ends before a field, getSubByteToString returns null, the trim
                // throws, and the catch stops parsing there, leaving that control and all later
                // ones unchanged. All fields together need at least 137 bytes.
                if(byData!=null && byData.length>=1) {
                    // 시세알림 사용여부 1
                    index=81;
                    // One-character flags compare the trimmed text to 1. Anything else, including
                    // a blank, unchecks the box.
                    field=getSubByteToString(byData,index,1);
                    tmp=field.trim();
                    if(tmp!=null && tmp.equals("1"))
                        m_ckAlarmStart.lu_setchecked(true);
                    else
                        m_ckAlarmStart.lu_setchecked(false);

                    // 감시시간 알림 5
                    index=82;
                    // The master time box is cleared first, then set by any child digit of 1; for
                    // example, 01000 checks 11 and the master and clears the rest. If fewer than
                    // five characters remain after the trim, the master stays cleared and the five
                    // children are left untouched.
                    field=getSubByteToString(byData,index,5);

                    tmp=field.trim();
                    m_ckAlarmTime.lu_setchecked(false);
                    if(tmp!=null && tmp.length()>=5) {
                        char ch=tmp.charAt(0);
                        if(ch=='1') {
                            m_ckAlarmTime.lu_setchecked(true);
                            m_ckAlarmTime10.lu_setchecked(true);
                        } else
                            m_ckAlarmTime10.lu_setchecked(false);
                        ch=tmp.charAt(1);
                        if(ch=='1') {
                            m_ckAlarmTime.lu_setchecked(true);
                            m_ckAlarmTime11.lu_setchecked(true);
                        } else
                            m_ckAlarmTime11.lu_setchecked(false);
                        ch=tmp.charAt(2);
                        if(ch=='1') {
                            m_ckAlarmTime.lu_setchecked(true);
                            m_ckAlarmTime12.lu_setchecked(true);
                        } else
                            m_ckAlarmTime12.lu_setchecked(false);
                        ch=tmp.charAt(3);
                        if(ch=='1') {
                            m_ckAlarmTime.lu_setchecked(true);
                            m_ckAlarmTime13.lu_setchecked(true);
                        } else
                            m_ckAlarmTime13.lu_setchecked(false);
                        ch=tmp.charAt(4);
                        if(ch=='1') {
                            m_ckAlarmTime.lu_setchecked(true);
                            m_ckAlarmTime14.lu_setchecked(true);
                        } else
                            m_ckAlarmTime14.lu_setchecked(false);
                    }

                    // 감시종료 알림 1
                    index=87;
                    field=getSubByteToString(byData,index,1);
                    tmp=field.trim();
                    if(tmp!=null && tmp.equals("1"))
                        m_ckAlarmEnd.lu_setchecked(true);
                    else
                        m_ckAlarmEnd.lu_setchecked(false);

                    // 홀드 사용여부 1
                    index=88;
                    field=getSubByteToString(byData,index,1);
                    tmp=field.trim();
                    // A saved hold enables the shared re-entry controls, but a cleared hold does
                    // not disable them here.
                    if(tmp!=null && tmp.equals("1")) {
                        m_ckCatch1.lu_setchecked(true);
                        m_ckCatch3.lu_setenable(true);
                        m_etCatch3.lu_setenable(true);
                    } else
                        m_ckCatch1.lu_setchecked(false);

                    // 홀드가격 9
                    index=89;
                    field=getSubByteToString(byData,index,9);
                    tmp=field.trim();
                    // A nonzero price fills the edit and hides the percent output. An empty or 0
                    // price clears the edit and shows the output instead.
                    if(tmp!=null && tmp.length()>0 && tmp.equals("0")==false) {
                        m_etCatch1.lu_setdata(tmp);
                        m_opCatch1.lu_setvisible(false);
                    } else {
                        m_etCatch1.lu_setdata("");
                        m_opCatch1.lu_setvisible(true);
                    }

                    // 홀드 재입력 사용여부 1
                    index=98;
                    // The hold's saved re-entry flag sets Catch3 either way. The wall's flag read
                    // later can only turn it on.
                    field=getSubByteToString(byData,index,1);
                    tmp=field.trim();
                    if(tmp!=null && tmp.equals("1"))
                        m_ckCatch3.lu_setchecked(true);
                    else
                        m_ckCatch3.lu_setchecked(false);

                    // 홀드 재입력 9
                    index=99;
                    field=getSubByteToString(byData,index,9);
                    tmp=field.trim();
                    if(tmp!=null && tmp.length()>0 && tmp.equals("0")==false)
                        m_etCatch3.lu_setdata(tmp);
                    else
                        m_etCatch3.lu_setdata("");

                    // Wall 사용여부 1
                    index=108;
                    field=getSubByteToString(byData,index,1);
                    tmp=field.trim();
                    if(tmp!=null && tmp.equals("1")) {
                        m_ckCatch2.lu_setchecked(true);
                        m_ckCatch3.lu_setenable(true);
                        m_etCatch3.lu_setenable(true);
                    } else
                        m_ckCatch2.lu_setchecked(false);

                    // Wall 가격 9
                    index=109;
                    field=getSubByteToString(byData,index,9);
                    tmp=field.trim();
                    if(tmp!=null && tmp.length()>0 && tmp.equals("0")==false) {
                        m_etCatch2.lu_setdata(tmp);
                        m_opCatch2.lu_setvisible(false);
                    } else {
                        m_etCatch2.lu_setdata("");
                        m_opCatch2.lu_setvisible(true);
                    }

                    // Wall 재입력 사용여부 1
                    index=118;
                    // Hold and wall share Catch3, so the wall's re-entry flag applies only when
                    // the hold's flag left the box unchecked. If either saved flag is 1, the box
                    // ends checked.
                    field=getSubByteToString(byData,index,1);
                    tmp=field.trim();
                    if(m_ckCatch3.lu_getchecked()==false) {
                        if(tmp!=null && tmp.equals("1"))
                            m_ckCatch3.lu_setchecked(true);
                        else
                            m_ckCatch3.lu_setchecked(false);
                    }

                    // Wall 재입력 9
                    index=119;
                    field=getSubByteToString(byData,index,9);
                    tmp=field.trim();

                    // Likewise, the wall's re-entry value fills the edit only when the hold's
                    // value left it empty, so the hold's value wins when both are set.
                    if(m_etCatch3.getData().length()==0) {
                        if(tmp!=null && tmp.length()>0 && tmp.equals("0")==false)
                            m_etCatch3.lu_setdata(tmp);
                        else
                            m_etCatch3.lu_setdata("");
                    }

                    // ckCatch4 사용여부 1
                    index=128;
                    field=getSubByteToString(byData,index,1);
                    tmp=field.trim();
                    if(tmp!=null && tmp.equals("1"))
                        m_ckCatch4.lu_setchecked(true);
                    else
                        m_ckCatch4.lu_setchecked(false);

                    // ckCatch5 사용여부 1
                    index=129;
                    field=getSubByteToString(byData,index,1);
                    tmp=field.trim();
                    if(tmp!=null && tmp.equals("1"))
                        m_ckCatch5.lu_setchecked(true);
                    else
                        m_ckCatch5.lu_setchecked(false);

                    // ckCatch6 사용여부 1
                    index=130;
                    field=getSubByteToString(byData,index,1);
                    tmp=field.trim();
                    if(tmp!=null && tmp.equals("1"))
                        m_ckCatch6.lu_setchecked(true);
                    else
                        m_ckCatch6.lu_setchecked(false);

                    // etCatch6 값 2
                    index=131;
                    // Two-wide values follow the same rule as the prices: 0 or blank shows as
                    // empty.
                    field=getSubByteToString(byData,index,2);
                    tmp=field.trim();
                    if(tmp!=null && tmp.length()>0 && tmp.equals("0")==false)
                        m_etCatch6.lu_setdata(tmp);
                    else
                        m_etCatch6.lu_setdata("");

                    // ckCatch7 사용여부 1
                    index=133;
                    field=getSubByteToString(byData,index,1);
                    tmp=field.trim();
                    if(tmp!=null && tmp.equals("1"))
                        m_ckCatch7.lu_setchecked(true);
                    else
                        m_ckCatch7.lu_setchecked(false);

                    // etCatch7 값 2
                    index=134;
                    field=getSubByteToString(byData,index,2);
                    tmp=field.trim();
                    if(tmp!=null && tmp.length()>0 && tmp.equals("0")==false)
                        m_etCatch7.lu_setdata(tmp);
                    else
                        m_etCatch7.lu_setdata("");

                    // ckCatch8 사용여부 1
                    index=136;
                    field=getSubByteToString(byData,index,1);
                    tmp=field.trim();
                    if(tmp!=null && tmp.equals("1"))
                        m_ckCatch8.lu_setchecked(true);
                    else
                        m_ckCatch8.lu_setchecked(false);
                }

            } catch(Exception ex) {
                // A parsing failure is only logged. Controls set before the failing field keep
                // their new values.
                ex.printStackTrace();
            }
        }
    };

    /**
    * 폼 데이터 갱신 스크립트 실행
    */
    private void onUpdateData() {
        // Runs the form's updateData script with an empty argument. Every control-event branch in
        // onRecv calls this before adjusting related controls.
        if(m_pFormInterface!=null)
            m_pFormInterface.m_FormInterface.runScript("updateData","");
    }


    /**
    * 저장 가능여부 확인 후 등록
    */
    private void onCheck() {
        if(m_pFormInterface!=null) {
            // onRestoreView runs before the check, whichever path follows.
            m_pFormInterface.m_FormInterface.runScript("onRestoreView","");
            // onAddCheck on the current code picks the path. True sends the W record; false, or a
            // null list before the code-list reply, shows the limit dialog, which then closes the
            // form with N.
            if(m_pCodeList!=null && m_pCodeList.onAddCheck(MainActivity.getMainInterface().getListener().getHistoryLastCodeType(8))) {
                lu_requestAddTR();
            } else
                sendMessageCheck();
        }
    }

    /**
    * 서버 요청 TR
    */
    public void requestTR(int nKey,String strCode,byte[] data,int flags) {
        // Wraps the request in a what=134 message whose evArgs has six slots: slot 0 left null,
        // then key, TR code, payload, payload length and flags. data must not be null, since its
        // length is read.
        if(m_pContext==null || m_pFormInterface==null)
            return;

        if(m_pFormInterface==null || m_pFormInterface.m_FormInterface==null)
            return;

        Message msg=new Message();
        msg.what=134;

        AxisEvents.evArgs ev=new AxisEvents.evArgs();
        ev.m_countObj=6;
        ev.m_obj=new Object[ev.m_countObj];
        ev.m_obj[1]=Integer.valueOf(nKey);
        ev.m_obj[2]=strCode;
        ev.m_obj[3]=data;
        ev.m_obj[4]=Integer.valueOf(data.length);
        ev.m_obj[5]=Integer.valueOf(flags);
        msg.obj=ev;
        // The message is handed to the form interface, and the reply later reaches onRecv as
        // KIND_STREAM.
        m_pFormInterface.m_FormInterface.OnMessage(msg);
    }

    /**
    * 시세 수신
    */
    private void setSise(String str) {
        // Expects "current,base", so "10200,10000" gives m_strCurr 10200 and m_strJyga 10000. Both
        // are cleared first, so input with fewer than two parts leaves them empty and skips the
        // recalculation. Parts after the second are ignored.
        m_strCurr="";
        m_strJyga="";
        if(str!=null && str.trim().length()>=1) {

            // split drops trailing empty strings, so "10200," yields one part and is ignored.
            String[] arrTmp=str.split(",");
            if(arrTmp!=null && arrTmp.length>=2) {
                // 현재가
                m_strCurr=arrTmp[0];
                // A blank part is kept as given rather than trimmed, and updateSise's trim check
                // then rejects it.
                if(m_strCurr!=null && m_strCurr.trim().length()>0)
                    m_strCurr=m_strCurr.trim();

                // 기준가
                m_strJyga=arrTmp[1];
                if(m_strJyga!=null && m_strJyga.trim().length()>0)
                    m_strJyga=m_strJyga.trim();

                updateSise();	// 현시세에 따른 등락률 업데이트
                updateCatch3();	// 재입력 사용가능 처리
            }
        }
    }

    /**
    * 홀드, Wall 재입력 사용가능/불가 처리
    */
    private void updateCatch3()
    {
        // Re-entry is usable while hold or wall is checked. When both are off, the re-entry check
        // and value are disabled, unchecked and cleared, so no stale value stays on screen.
        // Nothing changes if either check box is missing.
        if(m_ckCatch1!=null && m_ckCatch2!=null)
        {
            // 홀드, Wall 체크중 하나라도 선택되면 재입력을 사용가능하게 한다.
            if(m_ckCatch1.lu_getchecked()==true || m_ckCatch2.lu_getchecked()==true)
            {
                m_ckCatch3.lu_setenable(true);
                m_etCatch3.lu_setenable(true);
            }
            else
            {
                m_ckCatch3.lu_setenable(false);
                m_ckCatch3.lu_setchecked(false);
                m_etCatch3.lu_setenable(false);
                m_etCatch3.lu_setdata("");
            }
        }
    }

    /**
    * 홀드, Wall 기준가 대비 등락률 업데이트
    */
    private void updateSise()
    {
        // Computes both outputs from the price edits and the base price. It returns early, leaving
        // the outputs unchanged, until setSise has supplied both prices and the controls exist.
        double dPercent=0;
        String strTmp="";
        if(m_strCurr==null || m_strCurr.trim().length()<1)
            return;
        if(m_strJyga==null || m_strJyga.trim().length()<1)
            return;

        if(m_opCatch1==null || m_opCatch2==null)
            return;
        if(m_etCatch1==null || m_etCatch1==null)
            return;

        // 홀드
        strTmp=m_etCatch1.lu_getdata();
        // The percent is measured against the base price m_strJyga, not the current price. A price
        // of 10500 with base 10000 gives "+5.00", and 9500 gives "-5.00". A price of "0" clears
        // the output, and so does a non-numeric entry. A base
        // of 0 gives an infinite or NaN double rather than an exception.
        if(strTmp.length()>0 && strTmp.equals("0")==false) {
            try {
                dPercent=Double.parseDouble(strTmp.trim());
                // The base is parsed on every call, so a non-numeric base also lands in the catch
                // and clears the output.
                double dHying=Double.parseDouble(m_strJyga.trim());
                dPercent=((dPercent-dHying)/dHying)*100;
                // Only positive results get a plus sign, and %.02f rounds to two decimals, so
                // 10123 against 10000 prints +1.23.
                if(dPercent>0)
                    m_opCatch1.lu_setdata(String.format("+%.02f",dPercent));
                else
                    m_opCatch1.lu_setdata(String.format("%.02f",dPercent));
            } catch(NumberFormatException e) {
                m_opCatch1.lu_setdata("");
            }
        } else {
            m_opCatch1.lu_setdata("");
        }

        // Wall
        strTmp=m_etCatch2.lu_getdata();
        // Wall uses the same formula against the same base. A zero or negative result prints
        // without a sign, so a price equal to the base gives 0.00.
        if(strTmp.length()>0 && strTmp.equals("0")==false) {
            try {
                dPercent=Double.parseDouble(strTmp.trim());
                double dHying=Double.parseDouble(m_strJyga.trim());
                dPercent=((dPercent-dHying)/dHying)*100;
                if(dPercent>0)
                    m_opCatch2.lu_setdata(String.format("+%.02f",dPercent));
                else
                    m_opCatch2.lu_setdata(String.format("%.02f",dPercent));
            } catch(NumberFormatException e) {
                m_opCatch2.lu_setdata("");
            }
        } else
            m_opCatch2.lu_setdata("");
    }

    /**
    * 화면 종료
    */
    private void closeForm(String strKey) {
        // Receives Y after a successful save, and N after cancel or the limit dialog, and passes
        // it on to the form's close script.
        if(m_pFormInterface!=null)
            m_pFormInterface.m_FormInterface.runScript("close",strKey);
    }

    /**
    * 최대 저장개수 안내
    */
    private void showCheckView() {
        // The builder uses m_pContext, so this must run before KIND_FREE clears it.
        AlertDialog.Builder builder=new AlertDialog.Builder(m_pContext);
        builder.setTitle("알림");
        builder.setMessage("시세알림은 최대 20개까지 저장이 가능합니다.");
        builder.setPositiveButton("확인",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                sendMessageClose("N");
            }
        });
        // Not cancelable, so the only way out is OK, which closes the form with N.
        builder.setCancelable(false);
        builder.show();
    }

    /**
    * 등록 완료 안내
    */
    private void showCompleteView() {
        // Shown after any non-empty add reply. Its only button closes the form with Y.
        AlertDialog.Builder builder=new AlertDialog.Builder(m_pContext);
        builder.setTitle("알림");
        builder.setMessage("설정 내용이 추가/변경되었습니다. 시세감시를 시작합니다.");
        builder.setPositiveButton("확인",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                sendMessageClose("Y");
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
    * 저장 확인
    */
    private void showSaveView() {
        // Save runs onCheck and cancel closes with N. Cancelable is left at the builder default,
        // so the back key can dismiss it without closing the form.
        AlertDialog.Builder builder=new AlertDialog.Builder(m_pContext);
        builder.setTitle("알림");
        builder.setMessage("저장하시겠습니까?");
        builder.setPositiveButton("저장",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                onCheck();
            }
        });
        builder.setNegativeButton("취소",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                sendMessageClose("N");
            }
        });
        builder.show();
    }

    /**
    * 폼 객체로 이벤트 전달
    */
    public static void triggerToFormObject(AxisForm pForm,int nButton,String strScreenNumber,String strRqn) {
        // Static helper that sends a what=135 object event to the given form, with the button
        // number, screen number and last argument in slots 0 to 2. It uses no instance state.
        Message msg=new Message();
        msg.what=135;
        AxisEvents.evArgs ev=new AxisEvents.evArgs();
        ev.m_countObj=3;
        ev.m_obj=new Object[ev.m_countObj];
        ev.m_obj[0]=Integer.valueOf(nButton);
        ev.m_obj[1]=strScreenNumber;
        ev.m_obj[2]=strRqn;
        msg.obj=ev;

        pForm.OnObjectEvent(msg,pForm);
    }

    /**
    * 토스트 메세지 표시
    */
    private void showToastMessage(String strMsg) {
        // Uses m_pContext, so it needs the context that KIND_FREE clears.
        Toast toast=Toast.makeText(m_pContext,strMsg,Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Each of the four helpers below posts its key to m_pHandler and does nothing once KIND_FREE
     * has nulled it.
     */
    private void sendMessageClose(String strMessage) {
        if(m_pHandler==null)
            return;

        Message msg=new Message();
        msg.what=HANDLER_KEY_CLOSE;
        msg.obj=strMessage;
        m_pHandler.sendMessage(msg);
    }

    private void sendMessageCheck() {
        if(m_pHandler==null)
            return;

        Message msg=new Message();
        msg.what=HANDLER_KEY_CHECK;
        m_pHandler.sendMessage(msg);
    }

    private void sendMessageCodeSearch() {
        if(m_pHandler==null)
            return;

        Message msg=new Message();
        msg.what=HANDLER_KEY_CODE_SEARCH;
        m_pHandler.sendMessage(msg);
    }

    private void sendMessageComplete() {
        if(m_pHandler==null)
            return;

        Message msg=new Message();
        msg.what=HANDLER_KEY_COMPLETE;
        m_pHandler.sendMessage(msg);
    }

    /**
     * Copies nLen bytes starting at nPos and decodes them as MS949. It returns null when the range
     * runs past the end, when nLen is below 1 or when the charset is unavailable.
     */
    private String getSubByteToString(byte[] byData,int nPos,int nLen) {
        int len=byData.length;
        int i=0;
        byte[] byTmp=null;
        String strTmp=null;

        // For example, len 137 with nPos 136 and nLen 1 passes, since 137 is not below 137, but
        // len 136 returns null.
        if(len<nPos+nLen)
            return null;

        if(nLen<1)
            return null;

        byTmp=new byte[nLen];

        for(i=nPos;i<nPos+nLen;i++)
            byTmp[i-nPos]=byData[i];

        try {
            // MS949 is a double-byte charset, so nLen and every offset count bytes, not
            // characters.
            strTmp=new String(byTmp,"MS949");
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return strTmp;
    }


}

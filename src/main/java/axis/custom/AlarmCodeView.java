/*
 * Shows the logged-in user's alarm codes as a list of embedded cell forms, and lets form scripts
 * refresh, delete or change them by sending fixed-width TR requests through the form interface.
 * Requests go out through requestTR with a key, and replies come back to onRecv, where dispatchTR
 * routes them by that key. Parsed results are posted to m_pHandler, which rebuilds the list in
 * updateList and pushes each code's values into its cell with triggerToFormObject. A delete reply
 * clears the list and queues a fresh fetch, and a close event frees the cell views and nulls every
 * field.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.FormItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxListView;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.StockTalk.configure.info.AlarmCodeList;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

public class AlarmCodeView implements piAxisFormListener {

    private Context 				m_pContext 	  			= null;
    private AxisFormInterface 		m_pFormInterface 		= null;

    private AxListView 				m_pList 				= null;
    private ListView 				m_plistAlarm 			= null;

    /**
     * Last parsed reply, set in dispatchAlarmCodeTR and cleared before each reload or after a
     * delete, so null means there are no codes to show.
     */
    private AlarmCodeList m_pCodeList = null;
    private Handler					m_pHandler 				= null;

    /**
     * Name of the form loaded into every list row; each row is a separate FormItem with its own
     * view key.
     */
    private final String CELL_FORMNAME = "ST040110";

    /**
     * Both the delete and the category change go to this TR; the first one-character field of the
     * body ("D", "R" or "S") selects the action.
     */
    private final static String TR_PIWSPSET = "PIWSPSET";
    private final static String TR_ALARM_CODE = "PIWSPQRY";

    /**
     * Each request carries one of these keys, and the reply returns it as arg2, which dispatchTR
     * switches on to pick the handling.
     */
    private final static int TRKEY_ALARM_CODE = 0x01;
    private final static int TRKEY_ALARM_DELETE = 0x02;
    private final static int TRKEY_ALARM_GUBN = 0x03;

    public static final String OBJNAME_LIST_LIST = "ctList";
    public static final String OBJNAME_BUTTON_ADD = "btAdd";

    /**
     * Function names the cell form runs when called through triggerToFormObject; updateList sends
     * all three to each row, in this order.
     */
    public static final String FUNCTION_SETSISE = "setSise";
    public static final String FUNCTION_SETGUBN = "setGubn";
    public static final String FUNCTION_UPDATEOPTION = "setOption";

    /**
     * Handler message codes: the two dispatch codes carry reply results to the handler's thread,
     * and the request code starts a fetch.
     */
    private final static int HANDLER_KEY_DISPATCH_ALARM_CODE = 1;
    private final static int HANDLER_KEY_DISPATCH_ALARM_DELETE = 2;
    private final static int HANDLER_KEY_REQUEST_ALARM_CODE = 3;

    public AlarmCodeView(Context context, AxisFormInterface axformInterface) {
        super();

        m_pContext = context;
        m_pFormInterface = axformInterface;
        // Setting m_Listener and the three listener kinds makes the form interface call onRecv for
        // stream replies, script method calls and the close event.
        m_pFormInterface.m_Listener = this;

        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");

        // The form must already contain an AxListView named ctList, and the rows are placed in the
        // ListView it wraps.
        m_pList = (AxListView) m_pFormInterface.m_FormInterface.getObject(OBJNAME_LIST_LIST);
        m_plistAlarm = (ListView) m_pList.getView();

        // Created with no Looper argument, so messages run on the looper of the thread that builds
        // this view, and list changes happen there rather than in the reply callback.
        m_pHandler = new Handler() {
            // 핸들러 메시지 처리.
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_KEY_DISPATCH_ALARM_CODE:
                        AlarmCodeList codes = (AlarmCodeList)msg.obj;
                        updateList(codes);
                        break;

                    // A delete reply carries no data, so the cached list is dropped and the rows
                    // are cleared, which frees the old cell views. A new fetch is then queued so
                    // the list reloads from the server.
                    case HANDLER_KEY_DISPATCH_ALARM_DELETE:
                        m_pCodeList = null;
                        updateList(m_pCodeList);
                        sendEmptyMessage(HANDLER_KEY_REQUEST_ALARM_CODE);
                        break;

                    case HANDLER_KEY_REQUEST_ALARM_CODE: {
                        // After onDestroy these fields are null, so a fetch still queued at
                        // teardown is skipped.
                        if (m_pContext == null || m_pFormInterface == null)
                            return;

                        // 해당 사용자의 알람코드 정보를 요청한다.
                        requestAlarmCodeTR();
                    }
                    break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Queues the fetch on the handler instead of sending it here, so it runs after any handler
     * messages already waiting.
     */
    public void refresh() {
        if (m_pContext == null || m_pFormInterface == null)
            return;

        m_pHandler.sendEmptyMessage(HANDLER_KEY_REQUEST_ALARM_CODE);
    }

    /**
     * Packs the request into event arguments: slot 1 holds the key, 2 the TR code, 3 the body
     * bytes, 4 the body length and 5 the option, and slot 0 stays null. The key returns with the
     * reply, so only TRKEY values get handled in dispatchTR.
     */
    public void requestTR(int key, String trCode, byte[] value, int nOption) {
        Message trMessage = new Message();
        trMessage.what = 134;
        AxisEvents.evArgs eventArg = new AxisEvents.evArgs();
        eventArg.m_countObj = 6;
        eventArg.m_obj = new Object[eventArg.m_countObj];
        eventArg.m_obj[1] = key;
        eventArg.m_obj[2] = trCode;
        eventArg.m_obj[3] = value;
        eventArg.m_obj[4] = value.length;
        eventArg.m_obj[5] = nOption;
        trMessage.obj = eventArg;
        m_pFormInterface.m_FormInterface.OnMessage(trMessage);
    }

    private void lu_refresh() {
        refresh();
    }

    public void deleteCode(String code) {
        // The code is trimmed before the dialog opens, and nothing is sent unless the delete
        // button is pressed; cancel only closes the dialog.
        final String fCode = code.trim();
        new AlertDialog.Builder(m_pContext).setTitle("알림").setMessage("삭제하시겠습니까?")
                .setPositiveButton("삭제", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                        requestAlarmCodeDeleteTR(fCode);
                    }
                }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * gubnData is split on a comma into a flag and a code, and requestAlarmGubnTR shows how each
     * part is encoded.
     */
    public void changeGubnData(String gubnData) {
        requestAlarmGubnTR(gubnData.trim());
    }

    private void showAddView(String code) {
        // Only the exact value "Y" opens the setting view; a missing or other value shows the
        // alarm-receive view from the main activity instead.
        String optionString = UserSetting.getValue("ALRAM", "ALRAM_RECV");
        if (optionString != null && optionString.equals("Y")) {
            showSettingView(code);
        } else {
            MainActivity.getMainInterface().getListener().showAlarmRecvView();
        }
    }

    /**
     * The code is handed to the form's showSettingView script.
     */
    private void showSettingView(String code) {
        // 코드 추가 스크립트 부름
        m_pFormInterface.m_FormInterface.runScript("showSettingView", code);
    }

    /**
     * kind 1 is a TR response with the key in arg2. Case 4 is a script call with the method name
     * in m_obj[0] and its argument in m_obj[1]. Case 5 means the form is closing.
     */
    @Override
    public void onRecv(int kind, Message msg) {
        switch (kind) {
            case AxisFormInterface.KIND_STREAM:
                dispatchTR((byte[])msg.obj,  msg.arg1, msg.arg2);
                break;

            case AxisFormInterface.KIND_RUNMETHOD: {
                AxisEvents.evArgs eventArg = (AxisEvents.evArgs) msg.obj;

                // The method name in m_obj[0] is matched as an exact string, and unknown names do
                // nothing. deleteCode and changeGubnData get String.valueOf of the argument, so
                // null arrives as the text "null", while showAddView gets a cast.
                if (eventArg.m_obj[0].equals("refresh")) {
                    lu_refresh();
                } else if (eventArg.m_obj[0].equals("deleteCode")) {
                    deleteCode(String.valueOf(eventArg.m_obj[1]));
                } else if (eventArg.m_obj[0].equals("changeGubnData")) {
                    changeGubnData(String.valueOf(eventArg.m_obj[1]));
                } else if (eventArg.m_obj[0].equals("showAddView")) {
                    showAddView((String)eventArg.m_obj[1]);
                }
                break;
            }
            // On the close event the cell forms are released and every field is nulled, so later
            // refresh calls return at once.
            case AxisFormInterface.KIND_FREE:
                onDestroy();
                break;
            default:
                break;

        }

    }

    /**
     * key is the cell's view key, so the event goes to that cell's form. function names the cell
     * function to run, for example setSise.
     */
    public static void triggerToFormObject(AxisForm form, int key, String function, String value) {
        // Slot 0 holds the row's view key, slot 1 the function name and slot 2 the value, and the
        // same form object is passed as both target and source.
        Message message = new Message();
        message.what = 135;

        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 3;
        args.m_obj = new Object[args.m_countObj];
        args.m_obj[0] = key;
        args.m_obj[1] = function;
        args.m_obj[2] = value;

        message.obj = args;
        form.OnObjectEvent(message, form);
    }

    /**
     * These early returns on a null context, interface or list view keep late handler messages
     * from touching a torn-down view.
     */
    private void updateList(AlarmCodeList codes) {
        if (m_pContext == null)
            return;

        if (m_pFormInterface == null || m_pFormInterface.m_FormInterface == null)
            return;

        if(m_plistAlarm == null)
            return;

        // On the first call an empty adapter is installed before the null check, so even a null
        // list leaves an adapter and later calls take the else branch.
        if(m_plistAlarm.getAdapter() == null) {
            AxListAdapter adapter = new AxListAdapter();
            m_plistAlarm.setAdapter(adapter);

            ArrayList<ListItemInfo> listItemInfos = new ArrayList<ListItemInfo>();
            ArrayList<FormItem> forms = new ArrayList<FormItem>();

            ListItemInfo itemInfo;
            FormItem item;

            if (codes == null) {
                return;
            }

            for (int i = 0; i < codes.size(); i++) {
                itemInfo = new ListItemInfo();

                // Each row is sized from a 510 by 200 design size, converted to the screen by the
                // shared layout.
                item = new FormItem(m_pContext, m_pFormInterface.m_FormInterface, CELL_FORMNAME,
                        (int) AxisLayout.sharedLayout().convertToWidth(510),
                        (int) AxisLayout.sharedLayout().convertToHeight(200));
                itemInfo.setView(item);
                itemInfo.type = ListItemInfo.ItemType.Form;

                forms.add(item);

                // The row data is the code's first data field; the code, category and option
                // values go to the cell form below.
                itemInfo.setData(new String[]{codes.get(i).getData1()});

                listItemInfos.add(itemInfo);
            }
            // Values are sent only after the adapter holds the new rows, each addressed by its
            // FormItem's view key. forms.get(i) and codes.get(i) match because the same loop
            // filled both.
            adapter.updateList(listItemInfos);
            for (int i = 0; i < forms.size(); i++) {
                // Each event is routed through the object named LABEL0 in the parent form.
                AxisForm form = (AxisForm)m_pFormInterface.m_FormInterface.getObject("LABEL0");
                triggerToFormObject(form, forms.get(i).getViewKey(), FUNCTION_SETSISE,
                        codes.get(i).getCode());
                triggerToFormObject(form,  forms.get(i).getViewKey(), FUNCTION_SETGUBN,
                        codes.get(i).getGubn());
                triggerToFormObject(form,  forms.get(i).getViewKey(), FUNCTION_UPDATEOPTION,
                        codes.get(i).getData());
            }
        } else {
            AxListAdapter adapter = (AxListAdapter) m_plistAlarm.getAdapter();

            if (codes == null) {
                // A null list closes every existing cell form and shows an empty list.
                freeViewKey();

                adapter.updateList(new ArrayList<ListItemInfo>());
                return;
            }

            ArrayList<ListItemInfo> listItemInfos = new ArrayList<ListItemInfo>();
            ArrayList<FormItem> forms = new ArrayList<FormItem>();

            ListItemInfo itemInfo;
            FormItem item;

            for (int i = 0; i < codes.size(); i++) {
                itemInfo = new ListItemInfo();

                item = new FormItem(m_pContext, m_pFormInterface.m_FormInterface, CELL_FORMNAME,
                        (int) AxisLayout.sharedLayout().convertToWidth(510),
                        (int) AxisLayout.sharedLayout().convertToHeight(200));
                itemInfo.setView(item);
                itemInfo.type = ListItemInfo.ItemType.Form;

                forms.add(item);

                itemInfo.setData(new String[]{codes.get(i).getData1()});

                listItemInfos.add(itemInfo);
            }

            // 업데이트리스트 및 폼에 세팅
            freeViewKey();
            // The old rows' cell forms were closed just before this, while the adapter still
            // listed them.
            adapter.updateList(listItemInfos);
            for (int i = 0; i < forms.size(); i++) {
                AxisForm form = (AxisForm)m_pFormInterface.m_FormInterface.getObject("LABEL0");
                triggerToFormObject(form, forms.get(i).getViewKey(), FUNCTION_SETSISE, codes.get(i).getCode());
                triggerToFormObject(form,  forms.get(i).getViewKey(), FUNCTION_SETGUBN, codes.get(i).getGubn());
                triggerToFormObject(form,  forms.get(i).getViewKey(), FUNCTION_UPDATEOPTION, codes.get(i).getData());
            }
        }
    }

    /**
     * The body is only the user id, passed to convertStringToNString with width 12.
     */
    private void requestAlarmCodeTR() {
        StringBuffer reqBuffer = new StringBuffer();

        reqBuffer.append(ObjectUtils.convertStringToNString(axLogin.sharedService().m_user,
                12, true));

        requestTR(TRKEY_ALARM_CODE, TR_ALARM_CODE, reqBuffer
                .toString().getBytes(), 0);
    }

    /**
     * The body is a 1-wide action, a 12-wide user id and a 12-wide code. For example, "1,ABC"
     * gives "R" followed by the user id field and the "ABC" field, and "0,ABC" starts with "S". A
     * flag other than "1" or "0" adds no action field.
     */
    private void requestAlarmGubnTR(String gubnData) {
        StringBuffer reqBuffer = new StringBuffer();

        String[] gubnArray = gubnData.split(",");

        if(gubnArray[0].equals("1")) {
            reqBuffer.append(ObjectUtils.convertStringToNString("R",
                    1, true));
        } else if (gubnArray[0].equals("0")) {
            reqBuffer.append(ObjectUtils.convertStringToNString("S",
                    1, true));
        }

        String userID = axLogin.sharedService().m_user;
        // A missing or blank user id is sent as an empty 12-wide field, so the code field keeps
        // its position.
        if(userID != null && userID.trim().length() > 0) {
            reqBuffer.append(ObjectUtils.convertStringToNString(userID.trim(),
                    12, true));
        } else {
            reqBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
        }

        if(gubnArray[1] != null && gubnArray[1].trim().length() > 0) {
            reqBuffer.append(ObjectUtils.convertStringToNString(gubnArray[1].trim(),
                    12, true));
        } else {
            reqBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
        }

        requestTR(TRKEY_ALARM_GUBN, TR_PIWSPSET, reqBuffer
                .toString().getBytes(), 0);
    }

    /**
     * Uses the same layout as the category request with action "D": a 1-wide action, a 12-wide
     * user id and a 12-wide code, with blanks sent as empty fields.
     */
    private void requestAlarmCodeDeleteTR(String code) {
        StringBuffer reqBuffer = new StringBuffer();

        reqBuffer.append(ObjectUtils.convertStringToNString("D",
                1, true));

        String userID = axLogin.sharedService().m_user;
        if(userID != null && userID.trim().length() > 0) {
            reqBuffer.append(ObjectUtils.convertStringToNString(userID.trim(),
                    12, true));
        } else {
            reqBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
        }

        if(code != null && code.trim().length() > 0) {
            reqBuffer.append(ObjectUtils.convertStringToNString(code.trim(),
                    12, true));
        } else {
            reqBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
        }

        requestTR(TRKEY_ALARM_DELETE, TR_PIWSPSET, reqBuffer
                .toString().getBytes(), 0);
    }

    /**
     * Closes the cell form of every Form-type row in the adapter's current list but leaves that
     * list in place, so callers replace it afterwards.
     */
    private void freeViewKey() {
        if (m_plistAlarm != null && m_plistAlarm.getAdapter() != null &&
                ((AxListAdapter) m_plistAlarm.getAdapter()).getList() != null) {
            // 폼종료 메시지 보냄
            FormItem form = null;
            for (ListItemInfo itemInfo : ((AxListAdapter) m_plistAlarm.getAdapter()).getList()) {
                if (itemInfo.type == ListItemInfo.ItemType.Form) {
                    form = (FormItem) itemInfo.getView();
                    if (form != null && m_pFormInterface != null &&
                            m_pFormInterface.m_FormInterface != null) {
                        m_pFormInterface.m_FormInterface.closeView(form.getViewKey(), form);
                    }
                }
            }
        }
    }

    /**
     * formKey is the key sent with the request. A category-change reply causes no reload, and a
     * delete reply is handed to the handler for clearing and refetch.
     */
    private void dispatchTR(byte[] rcvByte, int dataCounts, int formKey) {
        switch (formKey) {
            case TRKEY_ALARM_CODE:{
                dispatchAlarmCodeTR(rcvByte, dataCounts);
            }
            break;

            case TRKEY_ALARM_DELETE: {
                Message message = new Message();
                message.what = HANDLER_KEY_DISPATCH_ALARM_DELETE;
                m_pHandler.sendMessage(message);
                break;
            }

            case TRKEY_ALARM_GUBN: {
                break;
            }
        }
    }

    /**
     * Parses on the reply callback's thread, and a parsed result is posted to the handler rather
     * than shown here.
     */
    private void dispatchAlarmCodeTR(byte[] rcvByte, int dataCounts) {
        try {
            if (rcvByte == null || rcvByte.length < 1)
                return;

            // Replies shorter than 80 bytes are dropped without a post, so the list keeps its old
            // rows.
            if (rcvByte.length < 80)
                return;

            // 80번째 바이트부터 4자리 건수
            String countsString = getSubByteToString(rcvByte, 80, 4);
            // The count is read from bytes 80 to 83. An 80 to 83 byte reply makes
            // getSubByteToString return null and lands here, as does an all-space count, and both
            // post a null list that empties the view.
            if (countsString == null || countsString.trim().length() < 1) {
                m_pCodeList = null;
                Message message = new Message();
                message.what = HANDLER_KEY_DISPATCH_ALARM_CODE;
                message.obj = m_pCodeList;
                m_pHandler.sendMessage(message);
            }  else {
                // A count that is not a number throws here, and the catch prints it and posts
                // nothing. A count of "   3" parses to 3, and records are read from offset 84,
                // just past the count.
                int counts = Integer.parseInt(countsString.trim());
                if (counts == 0 || rcvByte.length <= 80) {
                    m_pCodeList = null;
                    Message message = new Message();
                    message.what = HANDLER_KEY_DISPATCH_ALARM_CODE;
                    message.obj = m_pCodeList;
                    m_pHandler.sendMessage(message);
                } else {
                    m_pCodeList = null;
                    m_pCodeList = new AlarmCodeList(rcvByte, 84);

                    Message message = new Message();
                    message.what = HANDLER_KEY_DISPATCH_ALARM_CODE;
                    message.obj = m_pCodeList;
                    m_pHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if len is below 1 or the bytes from offset do not fit; an 84-byte array fits
     * offset 80 and len 4, but an 83-byte one does not. The bytes are decoded as MS949, the Korean
     * Windows code page.
     */
    private String getSubByteToString(byte[] rcvByte, int offset, int len) {
        if ((rcvByte.length < len + offset) || (len < 1))
            return null;

        byte[] dataBuffer = new byte[len];

        for (int i = offset; i < offset + len; i++) {
            dataBuffer[i - offset] = rcvByte[i];
        }

        try {
            return new String(dataBuffer, "MS949");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Views are freed first, while m_plistAlarm still points at the list, and the nulled fields
     * then make refresh, queued fetches and updateList return early.
     */
    private void onDestroy() {
        freeViewKey();

        m_pContext = null;
        m_pFormInterface = null;
        m_pList = null;
        m_plistAlarm = null;
        m_pCodeList = null;
        m_pHandler = null;
    }
}

/*
 * Ties a form-driven chat room list to an Android ListView. The constructor subscribes this object
 * to script method calls and form events, fills the UUID field and runs the sendEnter script.
 * After that, the form script drives the work by calling back through onRecv: checkFirst picks
 * between initialize and the name-setting map. initialize builds the adapter and asks the script
 * for data with getData. getRoomCnt adds placeholder rows to match the grid's row count, and
 * getView creates or reuses one room form per row, which setData fills column by column through
 * triggerToFormObject. refresh and the free event close every created form through freeViewKey.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.FormItem;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxListView;
import axis.form.objects.axEdit;
import axis.form.objects.axGridEx;
import axis.form.objects.axOutput;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

public class ChatListView implements piAxisFormListener {
    private Context m_pContext = null;
    private AxisFormInterface m_Interface = null;
    private AxListView m_ctList = null;

    private static final String CHAT_LIST  = "lvChatList";//ListView
    private static final String CHAT_ROOM  = "ST240101";//채팅방
    private static final String CHAT_MAP_LOGIN  = "ST240001";//이름설정

    //maps
    private static final String OBJECT_GRIDEX_ROOMDATA  = "gxData";//그리드Ex 채팅방데이터
    /**
     * onScroll compares this output's text with "Y" to decide whether reaching the end of the list
     * may fetch another page.
     */
    private static final String OBJECT_OUTPUT_NEXT  = "opNext";//아웃풋 다음
    /**
     * The function names below are sent as the second argument of triggerToFormObject, and each
     * one is paired with a single data string.
     */
    public static final String FUNCTION_SETCHATNAME1  = "setChatName1";
    public static final String FUNCTION_SETCHATNAME2  = "setChatName2";
    public static final String FUNCTION_SETCHATID  = "setChatId";
    public static final String FUNCTION_SETCOSTTITLE  = "setCostTitle";
    public static final String FUNCTION_SETCOST  = "setCost";
    public static final String FUNCTION_SETDATE  = "setReserveDate";
    public static final String FUNCTION_VIEWKEY  = "viewKey";
    public static final String FUNCTION_MEMBERCNT  = "memberCnt";
    public static final String FUNCTION_ROOMINDEX  = "roomIndex";
    public static final String FUNCTION_SETPOSITION  = "setChatPos";
    public static final String FUNCTION_ISJOIN  = "isJoin";
    public static final String FUNCTION_SETBUTTON = "setButton";
    public static final String FUNCTION_SETICON = "setIcon";
    public static final String FUNCTION_ENTERCHATROOM = "enterChatRoom";

    private axGridEx m_gxData = null;
    private axOutput m_opNext = null;

    private ListView m_listView = null;
    private axEdit m_etUuid = null;

    //adapters
    private ChatListAdapter m_adapter = null;

    /**
     * roomCnt is the number of placeholder rows already added to the adapter. refresh resets it to
     * 0 so the next getRoomCnt refills the new adapter from zero.
     */
    private int roomCnt = 0;
    private int roomMax = 0;
    /**
     * onScroll recomputes this on every scroll, and onScrollStateChanged reads it when scrolling
     * stops, so a fetch happens only after the list settles at its end.
     */
    private boolean last = false;

    /**
     * Holds the view key of whichever form most recently drew position 0.
     */
    private int m_nFirstViewkey = 0;

    //main interface
    private AxisMainInterface m_pMainInterface = null;
    private String m_pUserName = null;
    private static final String OBJECT_EDIT_UUID = "etUuid";

    //Constructor
    public ChatListView(Context pContext, AxisFormInterface axisInterface) {
        m_pContext = pContext;
        m_Interface = axisInterface;
        // Makes this object the receiver of onRecv callbacks. The two setListener calls then
        // subscribe it to script method calls and form events.
        m_Interface.m_Listener = this;

        m_pMainInterface = MainActivity.getMainInterface();

        m_Interface.setListener("RUNMETHOD_LISTENER");
        m_Interface.setListener("FMEVENT_LISTENER");

        m_etUuid = (axEdit)m_Interface.m_FormInterface.getObject(OBJECT_EDIT_UUID);
        // Copies the device UUID into the hidden edit field, where the form script can read it.
        m_etUuid.lu_setdata(MainActivity.getMainInterface().getListener().getDeviceUUID());

        //0. 이름설정 다이얼로그 띄운다.
        checkShowNamePopup();
    }

    private String TAG = getClass().getName();

    //0. 사용자명 확인.
    private void checkFirst(){
        // The stored temporary name is read first. A non-empty opEnterPenn value below overrides
        // it, both in the settings and in m_pUserName.
        String string = m_pMainInterface.getListener().getUserTempName();
        string = string.trim();
        if (string != null && string.length() > 0) {
            UserSetting.setValue("USER_INFO", "KEY_CHAT_NAME",string);
            m_pUserName = string;
        }

        //채팅사용자 닉네임
        axOutput op = (axOutput)m_Interface.m_FormInterface.getObject("opEnterPenn");
        String enterPenn = op.lu_getdata();
        if (enterPenn != null && enterPenn.length() > 0) {
            string = enterPenn.trim();
            UserSetting.setValue("USER_INFO", "KEY_CHAT_NAME",string);
            m_pUserName = string;
        }

        boolean bName = false;//이름일 때는 true
        // Flags names that look generated: 12 characters with 10 trailing digits, or 13 characters
        // with 10 digits after a 3-character prefix. For example, "SW0123456789" has the digits
        // "0123456789" at indices 2 to 11, so bName becomes true.
        if(m_pUserName != null && m_pUserName.length() == 12){
            bName = Pattern.matches("^[0-9]*$", m_pUserName.substring(2, 12));
        }else if(m_pUserName != null && m_pUserName.length() == 13){
            bName = Pattern.matches("^[0-9]*$", m_pUserName.substring(3, 13));
        }

        //초기 필명 여부
        boolean bDefaultName = bName && (((m_pUserName.startsWith("SW") || m_pUserName.startsWith("WS") || m_pUserName.startsWith("FS") || m_pUserName.startsWith("TM")) && m_pUserName.length() == 12) || (m_pUserName.startsWith("WOW") && m_pUserName.length() == 13));

        // string is the trimmed opEnterPenn value when that value is non-empty, and otherwise the
        // trimmed temporary name. If it is empty or a generated name, the login map's checkFirst
        // script runs instead of initialize.
        if (string != null && string.length() != 0 && !bDefaultName) {
            //9.초기화
            initialize();
        } else {
            //8-1. 다이얼로그 띄우기
            m_Interface.m_FormInterface.runScript("checkFirst", CHAT_MAP_LOGIN);
        }

    }

    //0. 이름설정 다이얼로그 띄운다.
    private void checkShowNamePopup(){
        // Only starts the script. The rest of setup waits for the script to call back with
        // checkFirst or initialize.
        m_Interface.m_FormInterface.runScript("sendEnter", "");
    }

    //1. UI 초기화
    private void initialize(){
        //1. 리스트뷰
        m_ctList = (AxListView) m_Interface.m_FormInterface.getObject(CHAT_LIST);
        m_gxData = (axGridEx) m_Interface.m_FormInterface.getObject(OBJECT_GRIDEX_ROOMDATA);
        m_opNext = (axOutput) m_Interface.m_FormInterface.getObject(OBJECT_OUTPUT_NEXT);

        // The form's list control wraps a plain ListView, which gets a fresh adapter and
        // spacing-only dividers.
        m_listView = (ListView)m_ctList.getView();
        m_adapter = new ChatListAdapter();
        m_listView.setAdapter(m_adapter);
        m_listView.setDivider(null);
        // Converts 20 layout units to the device height scale, so the gap between rooms scales
        // with the screen.
        m_listView.setDividerHeight((int) AxisLayout.sharedLayout().convertToHeight(20));
        // A cache color hint of 0 turns off the solid-color scroll cache, so the white row
        // backgrounds show as they are while scrolling.
        m_listView.setCacheColorHint(0);
        m_listView.setFadingEdgeLength(0);

        //링크로 전달된 chatIndex값 확인
        String chatIndex = MainActivity.getMainInterface().getListener().getPushData("linkChatIndex").trim();
        // A link that carries a room index other than "0" or "null" opens that room directly. The
        // link value is cleared so it is not reused, and the method returns before any list data
        // is fetched or the scroll listener is attached.
        if (chatIndex != null && !chatIndex.equals("") && !chatIndex.equals("null") && !chatIndex.equals("0")) {
            MainActivity.getMainInterface().getListener().setChatButton(true);
            MainActivity.getMainInterface().getListener().setPushData("index", chatIndex);
            MainActivity.getMainInterface().getListener().setPushData("linkChatIndex", "");
            MainActivity.getMainInterface().getListener().showChattingView(true);
            return;
        } else if (chatIndex != null && !chatIndex.equals("") && chatIndex.equals("0")) {
            // A "0" index is only cleared, and the normal list load continues.
            MainActivity.getMainInterface().getListener().setPushData("linkChatIndex", "");
        }

        //2. 채팅방 데이터 가져오기
        m_Interface.m_FormInterface.runScript("getData", "");

        //3. 스크롤 이벤트
        m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // For example, if onScroll saw the last row while the next flag was "Y", the idle
                // state asks the script for the next page of rooms.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && last) {
                    m_Interface.m_FormInterface.runScript("getData", "");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With firstVisibleItem 15, visibleItemCount 5 and totalItemCount 20, the sum 20
                // reaches the total. last is then true, but only if opNext reads "Y".
                last = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount) && (m_opNext.getData().equals("Y"));
            }
        });
    }

    //x 참여자 수 update
    private void memberUpdate(int count){
        // The target form's view key comes from the "viewKey" push data as text. A non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        String string = MainActivity.getMainInterface().getListener().getPushData("viewKey");
        triggerToFormObject(Integer.parseInt(string), FUNCTION_MEMBERCNT, String.valueOf(count));
    }

    //x 새로고침 시 어댑터 초기화
    private void refresh(){
        // A new adapter starts with empty lists, so the old forms must already have been closed by
        // freeViewKey. onRecv does that right before calling this method.
        m_adapter = null;//어댑터 초기화.
        roomCnt = 0;
        m_adapter = new ChatListAdapter();
        m_listView.setAdapter(m_adapter);
    }

    //2. 그리드Ex에 가져온 데이터로 바인드 하기
    private void getRoomCnt() {
        // Grows the adapter by the rows the grid gained. For example, with 30 valid rows and
        // roomCnt 20, ten placeholders are added and roomCnt becomes 30. A shrinking grid gives a
        // negative count, so no rows are added or removed, but roomCnt still drops.
        roomMax = m_gxData.getValidRowCount();//최대 채팅방개수
        //2. 추가된 개수만큼 빈 객체 생성 후 현재 개수 갱신
        makeRoom(roomMax - roomCnt);
        roomCnt = roomMax;
    }

    //now Time
    private void nowTime(){
        // Both formats use the same instant. For example, 9:05:07 gives "0905" and "090507", which
        // are stored in push data for the script to read.
        long now = System.currentTimeMillis();
        Date mDate = new Date(now);
        SimpleDateFormat simpleDate = new SimpleDateFormat("HHmm");
        SimpleDateFormat simpleDate_s = new SimpleDateFormat("HHmmss");
        String getTime = simpleDate.format(mDate);
        String getTime_s = simpleDate_s.format(mDate);

        MainActivity.getMainInterface().getListener().setPushData("strNow", getTime);
        MainActivity.getMainInterface().getListener().setPushData("strNow_s", getTime_s);
    }

    //3. 빈 객체 생성
    private void makeRoom(int count) {
        // Rows hold null, because getView builds the real forms. Each addItem call notifies the
        // list, so adding n rows raises n change notifications.
        for (int i=0; i<count; i++) {
            m_adapter.addItem(null);
        }
    }

    //4. 채팅방 세팅
    private void setData(int viewKey, int position){
        //0. 첫번째 접근시 viewkey값 보관
        if (position == 0){
            // Only position 0 updates the stored key, so a recycled view that later draws row 0
            // replaces it.
            m_nFirstViewkey = viewKey;
        }

        //1. 리스트 위치값 세팅
        triggerToFormObject(viewKey, FUNCTION_SETPOSITION, String.valueOf(position));

        //2. ViewKey값 전달
        triggerToFormObject(viewKey, FUNCTION_VIEWKEY, String.valueOf(viewKey));

        //4. 채팅방 이름 전달A.방이름 / B.업데이트 갯수
        triggerToFormObject(viewKey, FUNCTION_SETCHATNAME1, m_gxData.getItemData(position, 0));
        // Spaces are stripped from column 10 before parsing. For example, " 3" becomes 3, and the
        // new-post label with [3] is shown. An empty value clears the label, and non-numeric text
        // makes Integer.valueOf throw.
        String strNewCount = m_gxData.getItemData(position, 10).replaceAll(" ", "");
        int nNewCount = 0;
        if (strNewCount != null && !strNewCount.equals("")) {
            nNewCount = Integer.valueOf(strNewCount);
            if (nNewCount > 0) {
                triggerToFormObject(viewKey, FUNCTION_SETCHATNAME2, "새 글 : ["+ nNewCount +"]");
            } else {
                triggerToFormObject(viewKey, FUNCTION_SETCHATNAME2, "");
            }
        } else {
            triggerToFormObject(viewKey, FUNCTION_SETCHATNAME2, "");
        }
        triggerToFormObject(viewKey, FUNCTION_SETCHATID, m_gxData.getItemData(position, 1));

        //5. 채팅방 내 인원 전달
        triggerToFormObject(viewKey, FUNCTION_MEMBERCNT, m_gxData.getItemData(position, 2));

        //6. 비용 정보 전달
        triggerToFormObject(viewKey, FUNCTION_SETCOST, m_gxData.getItemData(position, 4));

        //7. isJoin 전달
        triggerToFormObject(viewKey, FUNCTION_ISJOIN, m_gxData.getItemData(position, 5));

        //8. 비용 타이틀 전달
        triggerToFormObject(viewKey, FUNCTION_SETCOSTTITLE, m_gxData.getItemData(position, 6));

        //9. 채팅방 고유 코드 전달
        triggerToFormObject(viewKey, FUNCTION_ROOMINDEX, m_gxData.getItemData(position, 8));

        //10. 채팅방 아이콘 전달
        triggerToFormObject(viewKey, FUNCTION_SETICON, m_gxData.getItemData(position, 12));

        //11. 채팅방 상태 확인
        String chatStatus = m_gxData.getItemData(position, 13);
        // Only status "2" sends the reserved time, which is built from column 14 as the day plus
        // columns 15 to 18 as start and end hour:minute.
        if (chatStatus != null && chatStatus.equals("2")) {//상태값이 2이면 예약 일시 전달
            String date = m_gxData.getItemData(position, 14);
            if (date != null && date.length() == 8) {
                // An 8-character value keeps characters 4 to 7 as two pairs, so "12345678" becomes
                // "56/78". Values of any other length pass through unchanged.
                date = date.substring(4, 6)+"/"+date.substring(6, 8);
            }
            triggerToFormObject(viewKey, FUNCTION_SETDATE, date+"("+m_gxData.getItemData(position, 15)+":"+m_gxData.getItemData(position, 16)+"~"+m_gxData.getItemData(position, 17)+":"+m_gxData.getItemData(position, 18)+")");
        }
        // The status is sent on every call, even when it is null or not "2", so the form can set
        // its button state for every row.
        triggerToFormObject(viewKey, FUNCTION_SETBUTTON, chatStatus);
    }


    //-- Adapter --//
    public class ChatListAdapter extends BaseAdapter {
        /**
         * formList receives only the nulls that makeRoom adds, so it works as the row count, and
         * getItem returns null. m_itemList records every form the adapter creates so freeViewKey
         * can close them later.
         */
        ArrayList<FormItem> formList = new ArrayList<FormItem>();
        ArrayList<ListItemInfo> m_itemList = new ArrayList<ListItemInfo>();

        public void addItem(FormItem view){
            formList.add(view);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return formList.size();
        }

        @Override
        public Object getItem(int position) {
            return formList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ArrayList<ListItemInfo> getList(){
            return m_itemList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new room form is sized by converting 500 by 171 layout units to device pixels.
            if (convertView == null) {//채팅 Form 생성
                FormItem item = new FormItem(m_pContext, m_Interface.m_FormInterface, CHAT_ROOM, (int) AxisLayout.sharedLayout().convertToWidth(500), (int) AxisLayout.sharedLayout().convertToHeight(171));
                ListItemInfo itemInfo = new ListItemInfo();
                itemInfo.setView(item);
                itemInfo.type = ListItemInfo.ItemType.Form;
                // Each created form is recorded exactly once. Recycled views are not added again,
                // so the list holds only the forms that actually exist.
                m_itemList.add(itemInfo);

                setData(item.getViewKey(), position);
                convertView = itemInfo.getView();
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                // A recycled view is the same FormItem created above, and it is redrawn with the
                // data of its new position through its own view key.
                FormItem item = (FormItem)convertView;
                setData(item.getViewKey(), position);
            }
            return convertView;
        }
    }

    //-- FormView에 데이터 전달 -- //
    public void triggerToFormObject(int viewkey, String function, String data){
        // Packs the view key, the function name and the data string as the three event arguments
        // under message code 135.
        android.os.Message msg = new android.os.Message();
        msg.what = 135;//스크립트 데이터 전달 이벤트

        AxisEvents.evArgs eArgs = new AxisEvents.evArgs();
        eArgs.m_countObj = 3;
        eArgs.m_obj = new Object[3];
        eArgs.m_obj[0] = viewkey;
        eArgs.m_obj[1] = function;
        eArgs.m_obj[2] = data;

        msg.obj = eArgs;
        // The message is handed straight to the form interface's OnMessage, not posted to a
        // Handler, so it is delivered before this method returns.
        m_Interface.m_FormInterface.OnMessage(msg);
    }

    @Override
    public void onRecv(int nMsg, Message msg) {
        switch( nMsg ){
            case AxisFormInterface.KIND_RUNMETHOD://스크립트 메소드 호출
                AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;

                // The first argument is the script method name. memberUpdate and enterChatRoom
                // also parse a numeric second argument, and names that are not matched are
                // ignored.
                if(args.m_obj[0].equals("getRoomCnt")) {
                    getRoomCnt();
                } else if (args.m_obj[0].equals("refresh")) {
                    // The current forms are closed before refresh discards the adapter that lists
                    // them.
                    freeViewKey();
                    refresh();
                } else if (args.m_obj[0].equals("nowTime")) {
                    nowTime();
                } else if (args.m_obj[0].equals("memberUpdate")) {
                    memberUpdate(Integer.parseInt((String) args.m_obj[1]));
                } else if (args.m_obj[0].equals("enterChatRoom")) {
                    enterChatRoom(Integer.parseInt((String) args.m_obj[1]));
                } else if (args.m_obj[0].equals("checkFirst")) {
                    checkFirst();
                } else if (args.m_obj[0].equals("initialize")) {
                    initialize();
                }
                break;
            case AxisFormInterface.KIND_FREE://해제
                // The forms are closed first, while m_Interface is still set, and then the
                // references this object holds are dropped.
                freeViewKey();
                m_gxData = null;
                m_pContext = null;
                m_Interface = null;
                m_ctList = null;
                m_listView = null;
                m_opNext = null;
                m_etUuid = null;
                break;
        }
    }
    //8. 해당 채팅방 들어갈 시
    private void enterChatRoom(int position){
        //1. 해당 채팅방 인덱스 넣어주기
        MainActivity.getMainInterface().getListener().setPushData("index", m_gxData.getItemData(position, 8));

        //2. 해당 채팅방명 전달
        MainActivity.getMainInterface().getListener().setPushData("chatName", m_gxData.getItemData(position, 0));

        //3. 채팅방 마스터 uuid 전달
        MainActivity.getMainInterface().getListener().setPushData("chiefUuid", m_gxData.getItemData(position, 9));

        //4. 채팅 부방장 uuid 전달
        MainActivity.getMainInterface().getListener().setPushData("viceChiefUuid", m_gxData.getItemData(position, 11).trim());
    }

    //7. 메모리 관리를 위한 FormView Close
    private void freeViewKey(){
        // Returns without doing anything if the list was never initialized or has no adapter.
        if (m_listView == null || m_listView.getAdapter() == null ||
                ((ChatListView.ChatListAdapter)m_listView.getAdapter()).getList() == null) return;
        for (ListItemInfo iteminfo : ((ChatListView.ChatListAdapter)m_listView.getAdapter()).getList()) {//FormClose()
            FormItem formView = (FormItem)iteminfo.getView();
            //객체를 가져온다.
            if (formView == null) continue;
            // Each form is closed by its own view key. Entries with no view are skipped.
            m_Interface.m_FormInterface.closeView(formView.getViewKey(), formView);
        }
    }
}

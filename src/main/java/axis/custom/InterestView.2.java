package axis.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.ImageItem;
import axis.custom.list.InterestHeaxgonSiseItem;
import axis.custom.list.InterestNewsItem;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxCodeObj;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InterestView implements piAxisFormListener {
    enum InterestType {
        Home,
        Interest,
        AddCode,
        CodeEdit,
        GroupEdit,
        GroupList,
        CodeList,
        IndustryList
    }
    enum InterestViewType {
        List,
        Tile
    }

    enum SearchType{
        Stock,      //주식
        ETF,        //상품
        History,    //최근본종목
        Interest,   //관심종목
        Konex       //코넥스
    }

    /**
     * Shared by every instance. The list is created on the first construction, and each new
     * instance adds itself so views can find one another, as the add button does with the CodeEdit
     * view.
     */
    private static ArrayList<InterestView> VIEW_LIST = null;

    /**
     * Group data is static, so every InterestView sees the same groups and codes.
     */
    private static HashMap<String,InterestGroupInfo> GROUP_INFO = null;
    private static ArrayList<String> GROUP_LIST = null;
    /**
     * The currently selected group code. Message 1 reads it, and the group list handler replaces
     * it.
     */
    private static String RECENT_GROUPCODE = null;

    /**
     * Field initializers run before the constructor body, so AxisLayout.sharedLayout() must be
     * usable before any InterestView is created. Both rects end at 854; the grid for tab 2 starts
     * higher, at 205 instead of 275.
     */
    private final Rect ADDCODE_RECT_GRIDHISTORY =
            new Rect(
                    0,
                    (int)AxisLayout.sharedLayout().convertToHeight(205),
                    SHOWBODY_WIDTH,
                    (int)AxisLayout.sharedLayout().convertToHeight(854)
            );
    private final Rect ADDCODE_RECT_GRIDOTHER =
            new Rect(
                    0,
                    (int)AxisLayout.sharedLayout().convertToHeight(275),
                    SHOWBODY_WIDTH,
                    (int)AxisLayout.sharedLayout().convertToHeight(854)
            );

    private AxisFormInterface m_Interface = null;

    private InterestType m_type = InterestType.Home;

    private Context m_context = null;

    /**
     * Always this instance. It is used to skip itself when iterating VIEW_LIST.
     */
    private InterestView m_pFormController = null;

    private ListView m_listHome = null;

    private ListView m_listInterest = null;

    private axButton m_btInterestType = null;

    private axButton m_btnInterestSort = null;

    /**
     * m_viewType applies to the Interest list and m_viewType2 to the Home list. The constructor
     * replaces both with stored settings.
     */
    private InterestViewType m_viewType = InterestViewType.List;
    private InterestViewType m_viewType2 = InterestViewType.Tile;

    //AddCode Form
    private axGridEx m_gxAddCodeSearch = null;

    private axEdit m_etAddCodeSearch = null;

    private axTab m_tabAddCodeType = null;

    private axTab m_tabIndex = null;

    private axButton m_btAddCodeAdd = null;

    private axButton m_btAddCodeVoice = null;

    private axTab m_tbCodeListGubn = null;
    private axEdit m_etCodeListSearchedText = null;
    private axButton m_btCodeListVoice = null;

    private axImageView m_ivCodeListVoice = null;
    private axImageView m_ivCodeListArrow = null;

    private axImageView m_ivCodeListBackground = null;
    private axImageView m_ivCodeListLine = null;
    private axLabel m_ivCodeListLabel = null;
    private axButton m_btCodeListClr = null;

    private axEdit m_etGubun = null; //gubn
    private axEdit m_etJGubun = null; //jgubn

    private axEdit m_etCode = null; //retcode

    private axEdit m_etNext = null; //nextPage

    private axEdit m_etPage = null; //currentPage

    //Ranking Page
    private axButton m_btFirstPage = null;
    private axButton m_btPrevPage = null;
    private axButton m_btNextPage = null;
    private axButton m_btLastPage = null;

    private axGridEx m_gxCodeListSearch = null;

    private SearchType m_codeListType = SearchType.Stock;

    //Code Edit Form
    private axGridEx m_gxCodeEditCode = null;

    //Group Edit Form
    private axGridEx m_gxGroupEditGroup = null;

    //Group list
    private axGrid m_grGroupList = null;
    /**
     * When true, picking a group adds CURRENT_CODE to it. When false, picking a group makes it the
     * current group.
     */
    private boolean m_bGroupListCurrent = false;

    private int m_nHomeViewCount = 0;
    private String m_strRequestedGroupCode = null;
    private int m_nRequestedGroupCodeIndex = 0;

    /**
     * End index (first + visible) from the last scroll callback. It stops repeated next-list
     * requests at the same position.
     */
    private int m_nListLastIndex = 0;
    private int m_nNewsDataCount = 0;
    private int m_nNextPage = 0;
    /**
     * Starts at 1 and is sent as three digits, for example 7 becomes "007".
     */
    private int m_nPage = 1;

    private int m_nIndustryListType = 0;    // industry type
    private String m_strSearchedText = null;
    private int m_nSearchedType = -1;

    /**
     * -1 until the first ACTION_DOWN.
     */
    private float m_nPressX = -1;
    private float m_nPressY = -1;

    private ArrayList<CodeInfo> m_arrStockList = null;                                                      //주식종목
    private ArrayList<CodeInfo> m_arrETFList = null;                                                        //상품
    private ArrayList<CodeInfo> m_arrHistoryList = null;                                                    //최근 검색종목 리스트(종목조회)
    private ArrayList<CodeInfo> m_arrInterestList = null;                                                   //관심종목 동기화용 리스트
    private ArrayList<CodeInfo> m_arrIndexList = null;                                                      //지수
    private ArrayList<CodeInfo> m_arrForeignList = null;                                                    //해외
    private ArrayList<CodeInfo> m_arrExchangeList = null;                                                   //ETF, ETN
    private ArrayList<CodeInfo> m_arrKonexList = null;                                                      //코넥스

    private boolean m_bWait = false;
    private boolean m_bShowNewsList = true;
    private boolean m_bHomeInit = false;
    private boolean m_bHomeFlicking = false;
    private boolean m_bInterestFlicking = false;
    private boolean m_bRankingFromAdd = false;
    /**
     * Until set by message 7, scrolling to the end does not request more news.
     */
    private boolean m_bClickContentImg = false;
    private int m_nClickContentIndex = -1;

    private boolean m_bCreateAlphaGoPopup = false;      //알파고 팝업 생성 요청 여부

    private boolean m_bIsPaid = false;

    private boolean m_bPressed = false;

    /**
     * Built without a Looper argument, so it binds to the Looper of the constructing thread, which
     * must have one. Handled codes are 1–9, 17, 18 and 134; any other code is ignored. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    private Handler m_pHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                int what = msg.what;
                String data;
                switch (what) {
                    case 1:
                        requestCodeListTR(RECENT_GROUPCODE, 150);
                        requestEditGroupCodeListTR(146);
                        break;

                    case 2:
                        data = (String) msg.obj;
                        m_Interface.m_FormInterface.runScript("sendNewsList", data);
                        break;

                    case 3:
                        m_Interface.m_FormInterface.runScript("sendNextList", "");
                        break;

                    case 4:
                        data = (String)msg.obj;
                        m_Interface.m_FormInterface.runScript("showMessage", data);
                        break;

                    case 5:
                        requestIndustryListTR();
                        break;

                    case 6:
                        int nIndex = msg.arg1;
                        m_nClickContentIndex = nIndex;
                        // arg1 must be a valid index into the adapter's list, and obj must be an
                        // AxListAdapter. The adapter is notified before the next news request goes
                        // out.
                        ListAdapter adapter = (AxListAdapter) msg.obj;
                        ArrayList<ListItemInfo> arrayItems = ((AxListAdapter) adapter).getList();
                        // Image 클릭 후 해당 항목을 목록에서 제거
                        arrayItems.remove(nIndex);
                        ((AxListAdapter) adapter).notifyDataSetChanged();
                        sendNewsListTR();
                        break;

                    case 7:
                        ListView listView = null;
                        int nFirstVisiblePosition = msg.arg1;
                        listView = (ListView)msg.obj;
                        // Restores the list position with the row 300 layout units below the top.
                        // It then allows end-of-list paging.
                        listView.setSelectionFromTop(nFirstVisiblePosition, (int)AxisLayout.sharedLayout().convertToHeight(300));
                        m_bClickContentImg = true;
                        break;

                    case 8:
                        // The device UUID is stored under CHAT_UUID before the popup script is
                        // run.
                        String CuuId = MainActivity.getMainInterface().getListener().getDeviceUUID();
                        MainActivity.getMainInterface().getListener().setPushData("CHAT_UUID", CuuId);
                        m_Interface.m_FormInterface.runScript("createAlphaGoPopup", "");
                        break;

                    // AlphaGo Popup 실행
                    case 17:
                        String CurUuId = MainActivity.getMainInterface().getListener().getDeviceUUID();
                        MainActivity.getMainInterface().getListener().setPushData("CHAT_UUID", CurUuId);
                        m_Interface.m_FormInterface.runScript("runAlphaGoPoup", "");
                        break;

                    // APIToast msg
                    case 18:
                        String toastMsg = (String)msg.obj;
                        Toast.makeText(m_context, toastMsg, Toast.LENGTH_LONG).show();
                        break;

                    // 유료 사용자 여부 조회
                    case 9:
                        requestUserPaidTR();
                        break;

                    // m_Interface에 message 를 넘겨줌.
                    case 134:
                        // Forwarded as-is to the form interface.
                        m_Interface.m_FormInterface.OnMessage(msg);
                        break;

                    default:
                        break;
                }
            }catch (Exception e) {

            }

            return false;
        }
    });

    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {

        @Override
        public Object getObject(String name) {
            return null;
        }

        @Override
        public int createView(Rect rc, ViewGroup vgroup) {
            return 0;
        }

        @Override
        public void closeView(int errid, ViewGroup mc) {

        }

        @Override
        public boolean attachForm(int id, String name) {
            return false;
        }

        @Override
        public boolean getWait() {
            return false;
        }

        @Override
        public Message OnObject(Message msg, Object obj) {
            if(obj == m_btInterestType) {
                if(msg.what == 101) {
                    // The label names the mode that the next tap will return to. In list mode, for
                    // example, it switches to tile and reads "리스트".
                    boolean b = getInterestViewListTileType();

                    if(!b) {
                        m_btInterestType.lu_settext("리스트");
                    }
                    else {
                        m_btInterestType.lu_settext("블록");
                    }

                    changeInterestViewType(!b);
                }
            }
            else if(obj == m_btnInterestSort) {
                sortInterestData(2);
            }
            else if(obj == m_etAddCodeSearch) {
                if(msg.what == 103 || msg.what == 104) {
                    // Only tabs 0, 1 and 6 search on text entry. Other tabs do nothing here.
                    if(m_tabAddCodeType.lu_getid() == 0) {
                        searchCode(0, m_etAddCodeSearch.getData());
                    }
                    else if(m_tabAddCodeType.lu_getid() == 1) {
                        searchCode(1, m_etAddCodeSearch.getData());
                    }else if(m_tabAddCodeType.lu_getid() == 6) {
                        searchCode(6, m_etAddCodeSearch.getData());
                    }
                }
            }
            else if(obj == m_tabIndex) {
                int nIndex = (int)m_tabIndex.lu_getid();
                searchCode(nIndex, "");
            }
            else if(obj == m_tabAddCodeType) {
                if(msg.what == 101) {
                    int nIndex = (int)m_tabAddCodeType.lu_getid();
                    boolean nHistoryBool = false;
                    // Column 2 is hidden only on tab 3. Tab 2 takes the taller grid area.
                    if(nIndex == 3) {
                        nHistoryBool = true;
                    }
                    m_gxAddCodeSearch.lu_setColumnVisible(2, !nHistoryBool);

                    Rect rc;
                    if (nIndex == 2)
                        rc = ADDCODE_RECT_GRIDHISTORY;
                    else
                        rc = ADDCODE_RECT_GRIDOTHER;
                    m_gxAddCodeSearch.setRect(rc);

                    // Tabs 2 and 3 have no text search, so the edit box and voice button are
                    // hidden and an empty query is sent. Tab 3 also resets the index tab to id 3
                    // first.
                    m_tabIndex.lu_setvisible(nIndex == 3);
                    if(nIndex == 2 || nIndex == 3) {   // 최근본종목(2) 또는 지수(3) 일 때
                        m_etAddCodeSearch.lu_setvisible(false);
                        m_btAddCodeVoice.lu_setvisible(false);
                        if (nIndex == 3) m_tabIndex.lu_setid(3);
                        searchCode(nIndex, "");
                    }
                    else {
                        m_etAddCodeSearch.lu_setvisible(true);
                        m_btAddCodeVoice.lu_setvisible(true);
                        searchCode(nIndex, m_etAddCodeSearch.getData());
                    }
                }
            }
            else if(obj == m_btAddCodeAdd) {
                if(msg.what == 101) {
                    String strError = checkCodesForAdding(m_gxAddCodeSearch);
                    if(strError != null) {
                        m_Interface.m_FormInterface.runScript("showErrorMessage", strError);
                        return null;
                    }

                    // 종목편집 화면이 열려 있으면 그 화면에 추가한다.
                    InterestView editView = null;
                    // The first CodeEdit view found takes the codes. If it refuses, this form
                    // stays open.
                    for (InterestView view : VIEW_LIST) {
                        if (view.m_type == InterestType.CodeEdit) {
                            editView = view;
                            break;
                        }
                    }

                    if (editView != null) {
                        if (!editView.addCodesToEditView(m_gxAddCodeSearch)) {
                            return null;
                        }
                    }
                    else {
                        addCodesToSelectedGroup(m_gxAddCodeSearch);
                    }
                    closeForm();
                    return null;
                }
            }
            else if(obj == m_btAddCodeVoice) {
                MainActivity.getExternal().OnRecv(19, m_etAddCodeSearch);
            }
            else if(obj == m_grGroupList) {
                if(msg.what == 101) {
                    // Rows are 1-based here, so row 1 maps to GROUP_LIST index 0. Only hit
                    // position 3 acts.
                    long nRow = m_grGroupList.lu_getrow();
                    if(m_grGroupList.lu_gethitPos() == 3) {
                        String strGroup = GROUP_LIST.get((int) nRow - 1);
                        if(m_bGroupListCurrent) {
                            String strCode = popData("CURRENT_CODE");
                            // A missing or blank current code closes the picker without a message.
                            if(strCode == null || strCode.trim().length() <= 0) {
                                closeForm();
                                return null;
                            }

                            ArrayList<String> arrCodes = GROUP_INFO.get(strGroup).m_arrCodeList;
                            // A group holds at most 30 codes. At 30, the add is refused.
                            if(arrCodes != null && arrCodes.size() >= 30) {
                                m_Interface.m_FormInterface.runScript("showErrorMessage",
                                        "\uadf8\ub8f9\ub2f9 \ucd5c\ub300 \ub4f1\ub85d\uac00\ub2a5 \uc885\ubaa9\uc218(30\uac1c) \ucd08\uacfc");
                                closeForm();
                                return null;
                            }

                            if(arrCodes != null) {
                                for(String code : arrCodes) {
                                    // A code already in the group is not added twice.
                                    if(code.equals(strCode)) {
                                        m_Interface.m_FormInterface.runScript("showErrorMessage",
                                                "\uc774\ubbf8 \ub4f1\ub85d\ub41c \uc885\ubaa9\uc774 \ud3ec\ud568\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4.");
                                        closeForm();
                                        return null;
                                    }
                                }
                            }
                            addCodeToSelectedGroup(strGroup, strCode);
                        }
                        else {
                            // RECENT_GROUPCODE must be non-null here, since it is copied before
                            // the switch. Each CodeEdit view briefly sees the previous group as
                            // current while it saves, and then sees the new one before
                            // refreshGroup runs.
                            String strPrevGroup = new String(RECENT_GROUPCODE);
                            RECENT_GROUPCODE = strGroup;
                            for(InterestView view : VIEW_LIST) {
                                // This instance is the group picker itself, so it is neither saved
                                // nor refreshed.
                                if(view == m_pFormController) {
                                    continue;
                                }
                                if(view.m_type == InterestType.CodeEdit) {
                                    // 편집 중인 종목은 이전 그룹에 저장한다.
                                    RECENT_GROUPCODE = strPrevGroup;
                                    view.editCodesToSelectedGroup(view.m_gxCodeEditCode);
                                    RECENT_GROUPCODE = strGroup;
                                }
                                view.refreshGroup();
                            }
                            closeForm();
                        }
                    }
                }
            }
            else if(obj == m_btFirstPage) {
                // The first page is always requested as "001". Previous, next and last send the
                // current page with mode 2, 1 and 3.
                sendNextPage("001", "0");
            }
            else if(obj == m_btPrevPage) {
                String strPage = String.format("%03d", m_nPage);
                sendNextPage(strPage, "2");
            }
            else if(obj == m_btNextPage) {
                String strPage = String.format("%03d", m_nPage);
                sendNextPage(strPage, "1");
            }
            else if(obj == m_btLastPage) {
                String strPage = String.format("%03d", m_nPage);
                sendNextPage(strPage, "3");
            }
            return null;
        }
    };

    private AbsListView.OnScrollListener m_listScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // For example, firstVisibleItem 10 with 5 visible gives 15. If totalItemCount is also
            // 15, the end of the list has been reached.
            int nLastIndex = firstVisibleItem + visibleItemCount;
            // 목록 끝에 도달하면 다음 목록을 요청한다.
            if(nLastIndex == totalItemCount && m_type != InterestType.IndustryList
                    && m_nListLastIndex != nLastIndex && m_bShowNewsList && visibleItemCount < totalItemCount
                    && m_bClickContentImg) {
                m_pHandler.sendEmptyMessage(3);
            }
            if(m_nListLastIndex != nLastIndex) {
                m_nListLastIndex = nLastIndex;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    };

    private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps that arrive while the list is flicking are ignored.
            if(m_type == InterestType.Home && m_bHomeFlicking) {
                return;
            }
            if(m_type == InterestType.Interest && m_bInterestFlicking) {
                return;
            }

            ListAdapter adapter;
            if(m_type == InterestType.IndustryList) {
                adapter = m_listInterest.getAdapter();
            }
            else if(m_type == InterestType.Interest) {
                adapter = m_listInterest.getAdapter();
            }
            else {
                adapter = m_listHome.getAdapter();
            }
            AxListAdapter listAdapter = (AxListAdapter) adapter;
            ListItemInfo info = (ListItemInfo) listAdapter.getList().get(position);

            switch (info.type) {
                case InterestNews: {
                    String[] data = info.getData();
                    // Type "2" items open the video view from fields 3 and 2. Others show the body
                    // for field 1.
                    if(data[0].equals("2")) {
                        MainActivity.getMainInterface().getListener().showLandViedoView(data[3], data[2], false, true);
                        break;
                    }
                    pushDataToShowBody(data[1]);
                    createBodyShowPopUp();
                    break;
                }
                case Sise: {
                    String[] data = info.getData();
                    if(m_type == InterestType.IndustryList) {
                        ((InterestSiseItem) info.getView()).getCode();
                        StringBuffer sbCodes = new StringBuffer();
                        ArrayList<String> arrCodes = new ArrayList<>();
                        if(m_listInterest != null && m_listInterest.getAdapter() != null) {
                            for(ListItemInfo item : ((AxListAdapter) m_listInterest.getAdapter()).getList()) {
                                if(item.type == ListItemInfo.ItemType.Sise) {
                                    arrCodes.add(((InterestSiseItem) item.getView()).getInfo().m_strCode);
                                }
                            }
                        }
                        else if(m_listHome != null && m_listHome.getAdapter() != null) {
                            for(ListItemInfo item : ((AxListAdapter) m_listHome.getAdapter()).getList()) {
                                if(item.type == ListItemInfo.ItemType.Sise) {
                                    arrCodes.add(((InterestSiseItem) item.getView()).getInfo().m_strCode);
                                }
                            }
                        }
                        // Saves the current and next page values as "page/next" so the opened view
                        // knows where the ranking stood.
                        String strPage = m_etPage.getData() + "/" + m_etNext.getData();
                        pushData("STOCK_FEATUE_PAGE", strPage);
                        for(int i = 0; i < arrCodes.size(); i++) {
                            if(i > 0) {
                                sbCodes.append(",");
                            }
                            sbCodes.append(arrCodes.get(i));
                        }
                        MainActivity.getConfigure().OnRecv(145, 0, data[1]);
                        // Here the third field is data[0], taken from the item, not an index
                        // computed from arrCodes.
                        pushData("CODE_FLIP_DATA", "1/" + sbCodes + "/" + data[0]);
                        MainActivity.getMainInterface().getListener().changeView(300);
                        break;
                    }

                    StringBuffer sbCodes = new StringBuffer();
                    ArrayList<String> arrCodes = new ArrayList<>();
                    // Codes split into two families, type 7 and everything else. Only codes from
                    // the same family as the tapped one go into the flip list.
                    int nCodeType = AxCodeObj.getInstance().getCodeType(data[1]);
                    // 코드 타입을 알 수 없으면 7로 취급
                    boolean bCodeType7 = (nCodeType < 0 ? 7 : nCodeType) == 7;

                    ListAdapter siseAdapter = (m_listInterest != null && m_listInterest.getAdapter() != null
                            ? m_listInterest : m_listHome).getAdapter();
                    if(siseAdapter != null) {
                        for(ListItemInfo item : ((AxListAdapter) siseAdapter).getList()) {
                            if(item.type == ListItemInfo.ItemType.Sise) {
                                String strCode = ((InterestHeaxgonSiseItem) item.getView()).getCode();
                                int nItemCodeType = AxCodeObj.getInstance().getCodeType(strCode);
                                if(nItemCodeType < 0) {
                                    nItemCodeType = 7;
                                }
                                boolean bItemCodeType7 = nItemCodeType == 7;
                                // 숫자 코드는 3자리로 맞춘다.
                                if(isNumber(strCode) && bItemCodeType7 && strCode.length() <= 2) {
                                    strCode = (strCode.length() == 2 ? "0" : "00") + strCode;
                                }
                                if(bCodeType7 == bItemCodeType7) {
                                    arrCodes.add(strCode);
                                }
                            }
                        }
                    }

                    String strSelected = data[1];
                    if(isNumber(strSelected) && bCodeType7 && strSelected.length() <= 2) {
                        strSelected = (strSelected.length() == 2 ? "0" : "00") + strSelected;
                    }

                    int nCount = 0;
                    int nSelectedIndex = 0;
                    // If the tapped code is not in the list, nSelectedIndex stays 0 and the first
                    // code is shown.
                    for(String strCode : arrCodes) {
                        if(strCode.equals(strSelected)) {
                            nSelectedIndex = nCount;
                        }
                        if(nCount > 0) {
                            sbCodes.append(",");
                        }
                        sbCodes.append(strCode);
                        nCount++;
                    }
                    MainActivity.getConfigure().OnRecv(145, 0, data[1]);
                    // The format is family/codes/index, for example "4/001,002,005/1". Family 4
                    // opens view 701 and family 1 opens view 300.
                    pushData("CODE_FLIP_DATA",
                            String.format("%d", bCodeType7 ? 4 : 1) + "/" + sbCodes + "/" + nSelectedIndex);
                    MainActivity.getMainInterface().getListener().changeView(bCodeType7 ? 701 : 300);
                    break;
                }
                case Image: {
                    // -1 is opaque white as an ARGB int.
                    view.setBackgroundColor(-1);
                    int nImageIndex = 0;
                    // Only the first ImageItem is targeted, whichever row was tapped. Index 0 is
                    // used if none exists.
                    for(int i = 0; i < listAdapter.getList().size(); i++) {
                        if(((ListItemInfo) listAdapter.getItem(i)).getView() instanceof ImageItem) {
                            nImageIndex = i;
                            break;
                        }
                    }
                    // The removal is posted rather than done here, so the adapter list changes
                    // only after this click callback returns.
                    m_pHandler.sendMessage(m_pHandler.obtainMessage(6, nImageIndex, -1, adapter));
                    break;
                }
                default:
                    break;
            }

            // News thumbnails are refreshed after any click, except in the industry list.
            if(m_type != InterestType.IndustryList) {
                for(ListItemInfo item : listAdapter.getList()) {
                    if(item.getView() instanceof InterestNewsItem) {
                        ((InterestNewsItem) item.getView()).refreshThumbnail();
                    }
                }
            }
        }
    };

    private View.OnTouchListener m_listItemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Non-UP events return false so the list keeps its own scrolling and click handling.
            if(event.getAction() != MotionEvent.ACTION_UP) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_bPressed = true;
                    m_nPressY = event.getY();
                    m_nPressX = event.getX();
                }
                // 일정 거리 이상 움직이면 누름을 취소한다.
                if(event.getAction() == MotionEvent.ACTION_MOVE && (event.getX() < 0
                        || Math.abs(event.getX() - m_nPressX) > 30 || event.getY() < 0
                        || Math.abs(event.getY() - m_nPressY) > 30)) {
                    m_bPressed = false;
                }
                return false;
            }
            if(!m_bPressed) {
                return false;
            }

            float x = event.getX();
            ListView listView;
            InterestViewType viewType;
            if(m_type == InterestType.Interest) {
                listView = m_listInterest;
                viewType = m_viewType;
            }
            else if(m_type == InterestType.Home) {
                listView = m_listHome;
                viewType = m_viewType2;
            }
            else {
                listView = null;
                viewType = null;
            }
            if(viewType == null) {
                return false;
            }
            // Each press is used by at most one UP.
            m_bPressed = false;

            switch (viewType) {
                case List: {
                    // 왼쪽 영역을 눌렀을 때만 알파고 팝업을 띄운다.
                    float fTouchWidth = AxisLayout.sharedLayout().getWidthRatio() * 70;
                    if(x >= 0 && x < fTouchWidth && listView != null) {
                        Rect rect = new Rect();
                        int childCount = listView.getChildCount();
                        int[] location = new int[2];
                        listView.getLocationOnScreen(location);
                        // Raw screen coordinates minus the list's screen origin put the touch in
                        // the same space as the children's hit rects.
                        int nTouchX = (int) event.getRawX() - location[0];
                        int nTouchY = (int) event.getRawY() - location[1];
                        View touchedView = null;
                        for(int i = 0; i < childCount; i++) {
                            View child = listView.getChildAt(i);
                            child.getHitRect(rect);
                            if(rect.contains(nTouchX, nTouchY)) {
                                touchedView = child;
                                break;
                            }
                        }
                        if(touchedView != null) {
                            int nPosition = listView.getPositionForView(touchedView);
                            ListItemInfo info = new ListItemInfo();
                            ListAdapter adapter = listView.getAdapter();
                            if(m_type == InterestType.Home) {
                                // Home's adapter list excludes header views, so the header count
                                // is taken off the adapter position. Touches on a header are
                                // ignored.
                                int nItemIndex = nPosition - listView.getHeaderViewsCount();
                                if(nItemIndex >= 0) {
                                    info = (ListItemInfo) ((AxListAdapter) adapter).getList().get(nItemIndex);
                                }
                            }
                            else {
                                info = (ListItemInfo) ((AxListAdapter) adapter).getList().get(nPosition);
                            }
                            if(info != null) {
                                View itemView = info.getView();
                                if(itemView instanceof InterestHeaxgonSiseItem) {
                                    InterestCellInfo cellInfo = ((InterestHeaxgonSiseItem) itemView).getInfo();
                                    // A row with a blank hexagon value swallows the tap and opens
                                    // nothing.
                                    if(cellInfo.m_strHexagon.trim().equals("")) {
                                        return true;
                                    }
                                    MainActivity.getMainInterface().getListener()
                                            .setPushData("SEARCH_ALPHAGO_DATA", cellInfo.m_strCode);
                                    // While the flag is set, further taps only update
                                    // SEARCH_ALPHAGO_DATA and do not queue another paid-user
                                    // request.
                                    if(!m_bCreateAlphaGoPopup) {
                                        m_bCreateAlphaGoPopup = true;
                                        m_pHandler.sendEmptyMessage(9);
                                    }
                                    // Returning true on UP keeps the view's own touch handling
                                    // from running, so no item click follows.
                                    return true;
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    };

    private int m_nSortedColumn = -1;
    private int m_nSortedAscend = 0;

    /**
     * The instance registers itself and sets itself as the interface listener before the listener
     * names are set.
     */
    public InterestView(Context m_context, AxisFormInterface m_Interface) {
        m_pFormController = this;
        this.m_context = m_context;
        if(VIEW_LIST == null) {
            VIEW_LIST = new ArrayList<>();
        }
        VIEW_LIST.add(this);

        this.m_Interface = m_Interface;
        m_Interface.m_Listener = this;
        m_Interface.setListener("FMEVENT_LISTENER");
        this.m_Interface.setListener("STREAM_LISTENER");
        this.m_Interface.setListener("RUNMETHOD_LISTENER");
        this.m_Interface.setListener("PUSH_LISTENER");

        int nHomeViewType = MainActivity.getMainInterface().getListener().getIntLoadData("HOME_VIEW_TYPE", -1);
        int nInterestViewType = MainActivity.getMainInterface().getListener().getIntLoadData("INTEREST_VIEW_TYPE", -1);
        // A stored value of -1 means nothing was saved. Home then defaults to 1 (tile) and
        // Interest to 0 (list).
        if(nHomeViewType == -1) {
            MainActivity.getMainInterface().getListener().setHomeInterestViewType(1);
        }
        else {
            MainActivity.getMainInterface().getListener().setHomeInterestViewType(nHomeViewType);
        }
        if(nInterestViewType == -1) {
            MainActivity.getMainInterface().getListener().setInterestViewType(0);
        }
        else {
            MainActivity.getMainInterface().getListener().setInterestViewType(nInterestViewType);
        }

        // Only the value 1 means Tile; any other value gives List.
        if(MainActivity.getMainInterface().getListener().getInterestViewType() == 1) {
            m_viewType = InterestViewType.Tile;
        }
        else {
            m_viewType = InterestViewType.List;
        }
        if(MainActivity.getMainInterface().getListener().getHomeInterestViewType() == 1) {
            m_viewType2 = InterestViewType.Tile;
        }
        else {
            m_viewType2 = InterestViewType.List;
        }

        // Runs last, after both view types are known.
        initialize();
    }
}

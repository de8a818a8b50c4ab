package axis.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.interest.InterestTileView;
import axis.custom.list.FormItem;
import axis.custom.list.HomeInterestHead;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;

/**
 * 관심 종목 Form Controller Class
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InterestView implements piAxisFormListener {
    /** 그룹 정보 Map */
    private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;
    /** 그룹 코드 List */
    private static ArrayList<String> GROUP_LIST = null;
    /** 최근 선택한 그룹 코드 */
    private static String RECENT_GROUPCODE = null;
    /** 홈 뷰 넓이 */
    private int HOME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    /** 홈 뷰 높이 */
    private int HOME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(843);
    /**
     * The height of the home header form ST020140, converted from 264 layout units.
     */
    private int HOME_JISU_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(264);
    /** Custom Form Interface */
    private AxisFormInterface m_Interface = null;
    /** 관심 종목 Type */
    private InterestType m_type = InterestType.Home;
    /** UI Context */
    private Context m_context = null;
    /** Form 뷰 (홈 리스트 뷰가 추가되는 부모 뷰) */
    private ViewGroup m_viewForm = null;
    /** Form Controller */
    private InterestView m_pFormController = null;
    /** 그룹 버튼 */
    private axButton m_btnGroupCombo = null;
    /** 홈 화면 ListView */
    private ListView m_listHome = null;
    /** 홈 화면 뉴스 Grid */
    private axGrid m_grHomeNewsList = null;
    /** 리스트/블록 전환 뷰 */
    private InterestTileView m_pInterestTileView = null;
    /** 뷰 타입 변경 버튼 */
    private axButton m_btInterestType = null;
    /** 관심 종목 추가 버튼 */
    private axButton m_btnInterestAdd = null;
    /** 관심 종목 편집 버튼 */
    private axButton m_btnInterestEdit = null;
    /** 관심 종목 정렬 버튼 */
    private axButton m_btnInterestSort = null;
    /** 관심 종목 뉴스 Grid */
    private axGrid m_grInterestNewsList = null;
    /** 관심 종목 추가 Form Search Grid */
    private axGridEx m_gxAddCodeSearch = null;
    /** 관심 종목 추가 Form Search Edit Box */
    private axEdit m_etAddCodeSearch = null;
    /** 관심 종목 추가 Form Tab Button */
    private axTab m_tabAddCodeType = null;
    private axTab m_tabIndex = null;
    /** 관심 종목 추가 Form 내 추가 버튼 */
    private axButton m_btAddCodeAdd = null;
    /** 관심 종목 추가 Form 내 음성 버튼 */
    private axButton m_btAddCodeVoice = null;
    /** 종목 검색 화면 검색 탭 */
    private axTab m_tbCodeListGubn = null;
    /** 검색 키워드 */
    private axEdit m_etCodeListSearchedText = null;
    /** 종목 검색 음성 버튼 */
    private axButton m_btCodeListVoice = null;
    private axImageView m_ivCodeListVoice = null;
    private axImageView m_ivCodeListArrow = null;
    private axImageView m_ivCodeListBackground = null;
    private axImageView m_ivCodeListLine = null;
    private axLabel m_ivCodeListLabel = null;
    private axButton m_btCodeListClr = null;
    /** 종목 검색 화면 리스트 */
    private axGridEx m_gxCodeListSearch = null;
    /** 관심 종목 편집 화면 리스트 */
    private axGridEx m_gxCodeEditCode = null;
    /** 그룹 편집 화면 리스트 */
    private axGridEx m_gxGroupEditGroup = null;
    /** 그룹 목록 화면 리스트 */
    private axGrid m_grGroupList = null;
    //Industry_start
    private axEdit m_etGubun= null;
    private axEdit m_etJGubun= null;
    private axEdit m_etCode= null;
    private axEdit m_etNext = null;
    private axEdit m_etPage = null;
    private axButton m_btFirstPage = null;
    private axButton m_btPrevPage = null;
    private axButton m_btNextPage = null;
    private axButton m_btLastPage = null;
    //Industry_end
    /** 검색 탭 타입 */
    private SearchType m_codeListType;
    /** 홈 화면 리스트 아이템 개수 */
    private int m_nHomeViewCount;
    /** 업종 리스트 타입 */
    private int m_nIndustryListType;
    /** 주식 코드 리스트 */
    private ArrayList<CodeInfo> m_arrStockList;
    /** 국내 ETF 코드 리스트 */
    private ArrayList<CodeInfo> m_arrETFList;
    /** 히스토리 리스트 */
    private ArrayList<CodeInfo> m_arrHistoryList;
    /** 관심 종목 리스트 */
    private ArrayList<CodeInfo> m_arrInterestList;
    /** 지수 리스트 */
    private ArrayList<CodeInfo> m_arrIndexList;
    /** 해외 지수 리스트 */
    private ArrayList<CodeInfo> m_arrForeignList;
    /** 환율 등 기타 코드 리스트 */
    private ArrayList<CodeInfo> m_arrExchangeList;
    /** 코넥스 코드 리스트 */
    private ArrayList<CodeInfo> m_arrKonexList;
    /** 관심 종목 뉴스 사용 유무 */
    private boolean m_bShowNewsList;
    /** 홈 화면 초기 실행 유무 */
    private boolean m_bHomeInit;
    /** 홈 화면 랭킹 표시 유무 */
    private boolean m_bRankingFromAdd;
    /** 알파고 팝업 생성 유무 */
    private boolean m_bCreateAlphaGoPopup;
    /** 메시지 Handler */
    private Handler m_pHandler;
    /**
     * Control Object Event Listener
     */
    private AxisForm.OnObjectEventListener m_objectListener;
    /**
     * 홈 리스트 스크롤 리스너
     */
    private AbsListView.OnScrollListener m_listScrollListener;
    /**
     * 홈 리스트 아이템 클릭 리스너
     */
    private AdapterView.OnItemClickListener m_listItemClickListener;
    /**
     * 홈 리스트 터치 리스너
     */
    private View.OnTouchListener m_listItemTouchListener;

    /**
     * enum : Interest Type
     */
    enum InterestType {
        /**
         * The constant names match the lbType label text exactly, because initialize() compares
         * them with equals.
         */
        Home,
        Interest,
        AddCode,
        CodeEdit,
        GroupEdit,
        GroupList,
        CodeList,
        IndustryList
    }

    /**
     * Custom Form Initialize
     */
    private void initialize() {
        // The screen type is read from the text of the "lbType" label, and that label's parent
        // becomes the view the home list is added to. Text that matches no case keeps the default
        // Home type.
        axLabel object = (axLabel)m_Interface.m_FormInterface.getObject("lbType");
        String name = object.lu_gettext();
        m_viewForm = (ViewGroup)object.getView().getParent();
        if (name.equals("Home")) {
            m_type = InterestType.Home;
        } else if (name.equals("Interest")) {
            m_type =  InterestType.Interest;
        } else if(name.equals("CodeEdit")) {
            m_type = InterestType.CodeEdit;
        } else if(name.equals("GroupEdit")) {
            m_type = InterestType.GroupEdit;
        } else if(name.equals("AddCode")) {
            m_type = InterestType.AddCode;
        } else if(name.equals("GroupList")) {
            m_type = InterestType.GroupList;
        } else if(name.equals("CodeList")) {
            m_type = InterestType.CodeList;
        } else if(name.equals("IndustryList")) {
            m_type = InterestType.IndustryList;
        }

        boolean bRequest = true;
        switch (m_type) {
            case Home:
                // 홈 화면 초기화
                if (RECENT_GROUPCODE == null) {
                    // RECENT_GROUPCODE is static, so the saved value is read only once per
                    // process. Later screens reuse whatever code is held in memory.
                    RECENT_GROUPCODE = axRepository.getInstance("kr.co.cyvero.StockTalk").getValue("SAVE_KEY",
                            "HOME", "HOME_INTEREST_GROUPCODE");
                }
                // Falls back to "00" when nothing was saved, so code below can compare
                // RECENT_GROUPCODE without a null check.
                if (RECENT_GROUPCODE == null) {
                    RECENT_GROUPCODE = "00";
                }

                m_grHomeNewsList = (axGrid)m_Interface.m_FormInterface.getObject("grNews");
                break;
            case Interest:
                // 관심 종목 화면 초기화
                m_btnGroupCombo = (axButton)m_Interface.m_FormInterface.getObject("btGroup");
                m_btnInterestAdd = (axButton)m_Interface.m_FormInterface.getObject("btGroupEdit");
                m_btnInterestEdit = (axButton)m_Interface.m_FormInterface.getObject("btRegistDelete");
                m_btnInterestSort = (axButton)m_Interface.m_FormInterface.getObject("btSort");
                m_btInterestType = (axButton)m_Interface.m_FormInterface.getObject("btType");
                // The button text depends on the stored list/tile setting: "리스트" when
                // getInterestViewListTileType returns true, "블록" otherwise.
                if (getInterestViewListTileType() == true) {
                    m_btInterestType.lu_settext("리스트");
                } else {
                    m_btInterestType.lu_settext("블록");
                }
                m_grInterestNewsList = (axGrid)m_Interface.m_FormInterface.getObject("grNews");
                m_btnInterestSort.setOnObjectEventListener(m_objectListener);
                m_btInterestType.setOnObjectEventListener(m_objectListener);
                break;
            case CodeEdit:
                m_btnGroupCombo = (axButton)m_Interface.m_FormInterface.getObject("btGroup");
                m_gxCodeEditCode = (axGridEx)m_Interface.m_FormInterface.getObject("gxCode");
                break;
            case GroupEdit:
                m_gxGroupEditGroup = (axGridEx)m_Interface.m_FormInterface.getObject("gxGroup");
                break;
            case GroupList:
                m_grGroupList = (axGrid) m_Interface.m_FormInterface.getObject("grGroupList");
                m_grGroupList.setOnObjectEventListener(m_objectListener);
                break;
            case IndustryList:
                //Industry
                String tab = popData("STOCK_FEATURE_TAB");
                String scode = popData("STOCK_FEATURE_DATA");
                // The key is read exactly as spelled, so it must match the key used when the page
                // data was stored.
                String spage = popData("STOCK_FEATUE_PAGE");

                m_etGubun = (axEdit)m_Interface.m_FormInterface.getObject("etGubn");
                m_etJGubun = (axEdit)m_Interface.m_FormInterface.getObject("etJGubn");
                m_etCode = (axEdit)m_Interface.m_FormInterface.getObject("etCode");
                m_etNext = (axEdit)m_Interface.m_FormInterface.getObject("etINext");
                m_etPage = (axEdit)m_Interface.m_FormInterface.getObject("etIPage");

                m_btFirstPage = (axButton)m_Interface.m_FormInterface.getObject("btFirstPage");
                m_btPrevPage = (axButton)m_Interface.m_FormInterface.getObject("btnPrevPage");
                m_btNextPage = (axButton)m_Interface.m_FormInterface.getObject("btnNextPage");
                m_btLastPage = (axButton)m_Interface.m_FormInterface.getObject("btnLastPage");

                String sbCode = "";
                // The feature data must be non-null and has the form "code/type". For example,
                // "ABC/2" gives sbCode "ABC" and type 2. Without a slash, sbCode stays empty and
                // m_nIndustryListType keeps its previous value. A non-numeric type throws
                // NumberFormatException.
                String[] arrData = scode.trim().split("/");
                if (arrData.length > 1) {
                    sbCode = String.valueOf(arrData[0]);
                    m_nIndustryListType = Integer.parseInt(arrData[1]);
                }

                // Page data has the form "page/next", and both parts are required. For example,
                // "3/X" sets page "3" and next "X". A value without a slash throws
                // ArrayIndexOutOfBoundsException at arrPage[1].
                if (spage != null && spage.length() > 0) {
                    String[] arrPage = spage.trim().split("/");
                    String page = arrPage[0];
                    String next = arrPage[1];

                    m_etPage.setData(page, false);
                    m_etNext.setData(next, false);
                }

                // Only types 2 and above set etGubn to "1". Lower types leave etGubn holding
                // whatever value the form already has.
                if (m_nIndustryListType >= 2) {
                    m_etGubun.setData("1", false);
                }

                m_etCode.setData(sbCode, false);
                m_etJGubun.setData(tab, false);

                m_btFirstPage.setOnObjectEventListener(m_objectListener);
                m_btPrevPage.setOnObjectEventListener(m_objectListener);
                m_btNextPage.setOnObjectEventListener(m_objectListener);
                m_btLastPage.setOnObjectEventListener(m_objectListener);

                break;
            case AddCode:
                m_btnGroupCombo = (axButton)m_Interface.m_FormInterface.getObject("btGroup");
                m_gxAddCodeSearch = (axGridEx)m_Interface.m_FormInterface.getObject("gxSearch");
                m_tabAddCodeType = (axTab)m_Interface.m_FormInterface.getObject("tabType");
                m_etAddCodeSearch = (axEdit)m_Interface.m_FormInterface.getObject("etSearch");
                m_btAddCodeAdd = (axButton) m_Interface.m_FormInterface.getObject("btAdd");
                m_btAddCodeVoice = (axButton) m_Interface.m_FormInterface.getObject("btVoice");
                m_tabIndex = (axTab)m_Interface.m_FormInterface.getObject("indexTAB");

                m_tabAddCodeType.setOnObjectEventListener(m_objectListener);
                m_tabIndex.setOnObjectEventListener(m_objectListener);
                m_etAddCodeSearch.setOnObjectEventListener(m_objectListener);
                m_btAddCodeAdd.setOnObjectEventListener(m_objectListener);
                m_btAddCodeVoice.setOnObjectEventListener(m_objectListener);
                break;
            case CodeList:
                m_btnGroupCombo = (axButton)m_Interface.m_FormInterface.getObject("btGroup");
                m_tbCodeListGubn = (axTab)m_Interface.m_FormInterface.getObject("tabGubn");
                m_etCodeListSearchedText = (axEdit)m_Interface.m_FormInterface.getObject("etSearchedText");
                m_btCodeListVoice = (axButton)m_Interface.m_FormInterface.getObject("btVoice");
                m_ivCodeListVoice = (axImageView)m_Interface.m_FormInterface.getObject("ivVoice");
                m_ivCodeListArrow = (axImageView)m_Interface.m_FormInterface.getObject("ivArrow");
                m_ivCodeListBackground = (axImageView)m_Interface.m_FormInterface.getObject("IMAGEVIEW2");
                m_ivCodeListLine = (axImageView)m_Interface.m_FormInterface.getObject("ivLine2");
                m_ivCodeListLabel = (axLabel) m_Interface.m_FormInterface.getObject("LABEL0");
                m_btCodeListClr = (axButton)m_Interface.m_FormInterface.getObject("btnClear");
                m_gxCodeListSearch = (axGridEx)m_Interface.m_FormInterface.getObject("gxSearchedList");

                m_Interface.m_FormInterface.setFormEvent("tabGubn", 0x65);
                m_Interface.m_FormInterface.setFormEvent("etSearchedText", 0x68);
                m_Interface.m_FormInterface.setFormEvent("etSearchedText", 0x67);
                m_Interface.m_FormInterface.setFormEvent("btVoice", 0x65);
                break;
        }

        // 그룹 버튼 텍스트 설정
        if (m_btnGroupCombo != null) {
            // The button shows the recent group's name, or else the first group in GROUP_LIST. If
            // neither is found, the button text is left as it is.
            if (RECENT_GROUPCODE != null && GROUP_INFO.containsKey(RECENT_GROUPCODE) == true) {
                m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName.trim());
            } else if (GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO.containsKey(GROUP_LIST.get(0)) == true) {
                m_btnGroupCombo.lu_settext(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
            }
        }
        // While group info has not been loaded, the group request is sent here and bRequest is
        // cleared, so the type initializers below skip their own first request.
        if (GROUP_INFO == null) {
            requestGroupTR();
            bRequest = false;
        }

        // 타입별 리스트 데이터 설정
        switch (m_type) {
            case Home:
                initializeHome(bRequest);
                break;
            case Interest:
                initializeInterest(bRequest);
                break;
            case CodeEdit:
                initializeCodeEdit();
                break;
            case GroupEdit:
                initializeGroupEdit();
                break;
            case GroupList:
                initializeGroupList();
                break;
            //Industry
            case IndustryList:
                // The industry list reuses the interest initializer and passes the same bRequest
                // flag.
                initializeInterest(bRequest);
                break;
            case AddCode:
                initializeAddCode();
                break;
            case CodeList:
                initializeCodeList();
                break;
        }
    }

    /**
     * 종목 검색 초기 데이터 설정
     */
    private void initializeCodeList() {
        m_arrStockList = MainActivity.getMainInterface().getListener().getCodeList(1);
        m_arrETFList = MainActivity.getMainInterface().getListener().getCodeList(3);
        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
        m_arrInterestList = new ArrayList<>();
        m_arrKonexList = MainActivity.getMainInterface().getListener().getCodeList(12);
        // Requires GROUP_INFO to be loaded and to contain RECENT_GROUPCODE. The interest list
        // keeps the group's code order.
        if (GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList != null) {
            for (int nLoop = 0; nLoop < GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList.size(); nLoop++) {
                m_arrInterestList.add(MainActivity.getMainInterface().getListener().getCodeInfo(8, GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList.get(nLoop)));
            }
        }
        selectCodeListTab();
    }

    /**
     * 코드 리스트에서 초기 검색 리스트 설정
     */
    private void initializeDataInGrid() {
        // The search text is cleared before the grid is refilled, so the shown rows always match
        // an empty filter.
        m_etCodeListSearchedText.setData("", true);
        m_gxCodeListSearch.clear();
        ArrayList<CodeInfo> arrData = null;
        switch(m_codeListType) {
            case Stock:
                arrData = m_arrStockList;
                break;
            case ETF:
                arrData = m_arrETFList;
                break;
            case Interest:
                // The Interest tab has no local list, so arrData stays null. The grid is refreshed
                // empty here, and its rows come from the response to this request.
                requestCodeListTR(RECENT_GROUPCODE, 150);
                break;
            case Konex:
                arrData = m_arrKonexList;
                break;
            case History:
                arrData = m_arrHistoryList;
                break;
        }
        if (arrData != null) {
            int nRow = 0;
            for (CodeInfo codeInfo : arrData) {
                // Column 0 holds the code and column 1 the name. Rows follow the list order,
                // starting at 0.
                m_gxCodeListSearch.setItemData(codeInfo.strCode, nRow, 0, false);
                m_gxCodeListSearch.setItemData(codeInfo.strCodeName, nRow, 1, false);
                nRow++;
            }
        }
        m_gxCodeListSearch.refresh();
    }

    /**
     * 종목 편집(Custom) 아이템 설정
     */
    private void initializeCodeEdit() {
        refreshCodeList();
    }

    /**
     * 추가하기(Custom) 아이템 설정
     */
    private void initializeAddCode() {
        m_arrStockList = MainActivity.getMainInterface().getListener().getCodeList(1);
        m_arrETFList = MainActivity.getMainInterface().getListener().getCodeList(3);
        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
        ArrayList<CodeInfo> indexList = MainActivity.getMainInterface().getListener().getCodeList(7);
        m_arrKonexList = MainActivity.getMainInterface().getListener().getCodeList(12);
        m_arrIndexList = new ArrayList<> ();
        m_arrForeignList = new ArrayList<> ();
        m_arrExchangeList = new ArrayList<> ();
        ArrayList<CodeInfo> etf1023 = new ArrayList<> ();
        ArrayList<CodeInfo> etf8023 = new ArrayList<> ();
        ArrayList<CodeInfo> etfEtcList = new ArrayList<> ();
        // Names are compared with String.compareTo, which orders by UTF-16 code units and is
        // case-sensitive, not locale-aware. A null strCodeName throws.
        Comparator<CodeInfo> comparator = new Comparator<CodeInfo>() {
            @Override
            public int compare(CodeInfo first, CodeInfo second) {
                return first.strCodeName.compareTo(second.strCodeName);
            }
        };


        ArrayList<CodeInfo> arrList = m_arrStockList;

        // The split of indexList works like this. strGubn "1" goes to the index list. Sub-code "0"
        // goes to exchange. Sub-code "9" goes to etf1023. Any other sub-code except "8" goes to
        // etf8023. Sub-code "8" goes to foreign when the name contains "/", and to etfEtcList
        // otherwise.
        for (CodeInfo code: indexList) {
            if (code.strGubn.equals("1")) {
                m_arrIndexList.add(code);
            } else if(!code.strSubGubn.equals("8")) {
                if(code.strSubGubn.equals("0")) {
                    m_arrExchangeList.add(code);
                } else {
                    if (code.strSubGubn.equals("9")) {
                        etf1023.add(code);

                    } else {
                        etf8023.add(code);
                    }
                }
            } else {
                if(code.strCodeName.contains("/")) {
                    m_arrForeignList.add(code);
                } else {
                    etfEtcList.add(code);
                }
            }
        }
        // Each block is sorted on its own before it is appended. The exchange list therefore ends
        // up as the "0" items in source order, then sorted etf8023, then sorted etf1023.
        Collections.sort(etf1023, comparator);
        Collections.sort(etf8023, comparator);
        for (CodeInfo code: etf8023) {
            m_arrExchangeList.add(code);
        }
        for (CodeInfo code: etf1023) {
            m_arrExchangeList.add(code);
        }
        // Foreign names are sorted before etfEtcList is appended, so the result is two separately
        // sorted runs, not one merged order.
        Collections.sort(m_arrForeignList, comparator);
        Collections.sort(etfEtcList, comparator);

        for (CodeInfo code: etfEtcList) {
            m_arrForeignList.add(code);
        }

        // The add grid starts out showing the stock list. It puts the code in column 1 and the
        // name in column 2, unlike the search grid, which uses columns 0 and 1.
        for (int nLoop = 0; nLoop < arrList.size(); nLoop++) {
            m_gxAddCodeSearch.setItemData(arrList.get(nLoop).strCodeName, nLoop, 2, false);
            m_gxAddCodeSearch.setItemData(arrList.get(nLoop).strCode, nLoop, 1, false);
        }
        m_gxAddCodeSearch.refresh();
    }

    /**
     * 그룹 편집(Custom) 아이템 설정
     */
    private void initializeGroupEdit() {
        // The row index is the position in GROUP_LIST, so skipping "99" leaves its row unwritten.
        // For example, ["00","99","01"] writes rows 0 and 2.
        for (int nLoop = 0; nLoop < GROUP_LIST.size() ; nLoop++) {
            if (GROUP_LIST.get(nLoop).equals("99")) {
                continue;
            }
            m_gxGroupEditGroup.setItemData(GROUP_INFO.get(GROUP_LIST.get(nLoop)).m_strGroupName,
                    nLoop, 0, false);
            m_gxGroupEditGroup.setItemData(GROUP_INFO.get(GROUP_LIST.get(nLoop)).m_strGroupCode,
                    nLoop, 1, false);
        }
        m_gxGroupEditGroup.refresh();
    }

    /**
     * 그룹 목록(Custom) 아이템 설정
     */
    private void initializeGroupList() {
        // Unlike the edit grid, this list includes every group, "99" as well.
        for (int nLoop = 0; nLoop < GROUP_LIST.size() ; nLoop++) {
            m_grGroupList.setItemData(GROUP_INFO.get(GROUP_LIST.get(nLoop)).m_strGroupName,
                    nLoop, 0, false);
        }
        m_grGroupList.refresh();
    }

    /**
     * 홈 화면 초기화
     */
    private void initializeHome(boolean bRequest) {
        // m_bHomeInit is true only when group info is still being requested during this
        // initialization.
        m_bHomeInit = !bRequest;
        axRepository repository = axRepository.getInstance("kr.co.cyvero.StockTalk");
        String strViewType = repository.getValue("SAVE_KEY", "HOME", "HOME_VIEW");
        // HOME_VIEW is a comma-separated list of flags. Index 0 adds the form header, 2 turns on
        // ranking, 3 adds the interest header and 4 shows news. Index 1 is not read here. For
        // example, "Y,N,Y,Y,N" works, but fewer than five entries throws
        // ArrayIndexOutOfBoundsException, and a null value throws NullPointerException.
        String[] arrType = strViewType.split(",");

        // The list has a fixed top-left size taken from HOME_WIDTH and HOME_HEIGHT, which are
        // converted from 540 by 843 layout units.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(HOME_WIDTH, HOME_HEIGHT, Gravity.TOP|Gravity.LEFT);
        AxListAdapter adapter = new AxListAdapter();
        m_listHome  = new ListView(m_context);
        m_listHome.setAdapter(adapter);
        m_listHome.setOnScrollListener(this.m_listScrollListener);
        m_listHome.setLayoutParams(param);
        m_listHome.setBackgroundColor(Color.WHITE);
        m_listHome.setDivider(new ColorDrawable(AxisColor.getARGB(0x43)));
        // A one-pixel divider drawn in the framework color 0x43.
        m_listHome.setDividerHeight(1);
        m_listHome.setSmoothScrollbarEnabled(true);
        m_listHome.setVerticalFadingEdgeEnabled(false);
        m_viewForm.addView(m_listHome);

        m_pInterestTileView = new InterestTileView(m_context, m_pFormController, m_Interface.m_FormInterface);

        ArrayList<ListItemInfo> arrList = new ArrayList<>();
        if (arrType[0].equals("Y") == true) {
            ListItemInfo head = new ListItemInfo();
            FormItem item = new FormItem(m_context, m_Interface.m_FormInterface, "ST020140", HOME_WIDTH, HOME_JISU_HEIGHT);
            head.setView(item);
            head.type = ListItemInfo.ItemType.Form;
            arrList.add(head);
            // This counts the header rows added. It is not reset here, so it grows if this method
            // runs again on the same instance.
            m_nHomeViewCount++;
        }

        if (arrType[2].equals("Y") == true) {
            m_bRankingFromAdd = true;
        }

        if (arrType[3].equals("Y") == true) {
            ListItemInfo head = new ListItemInfo();
            HomeInterestHead headView = new HomeInterestHead(m_context, m_Interface.m_FormInterface, this);
            head.setView(headView);
            head.type = ListItemInfo.ItemType.InterestHead;
            arrList.add(head);
            m_btnGroupCombo = headView.getGroupButton();
            if (m_btnGroupCombo != null) {
                // Here GROUP_INFO is checked for null, because group info may still be loading
                // when home is built.
                if (RECENT_GROUPCODE != null && GROUP_INFO != null && GROUP_INFO.containsKey(RECENT_GROUPCODE) == true) {
                    m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName.trim());
                } else if (GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO.containsKey(GROUP_LIST.get(0)) == true) {
                    m_btnGroupCombo.lu_settext(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
                }
            }
            // RECENT_GROUPCODE is non-null here because initialize() set it to at least "00".
            // Group "99" hides the header's edit buttons.
            if (RECENT_GROUPCODE.equals("99")) {
                headView.setEditButtonsVisible(false);
            }
        }

        ((AxListAdapter)m_listHome.getAdapter()).updateList(arrList);

        m_bShowNewsList = arrType[4].equals("Y") == true;
        if (bRequest == true) {
            // Even with zero delay, message 1 is queued on the handler, so it runs after this
            // method returns and after the listeners below are attached.
            m_pHandler.sendEmptyMessageDelayed(1, 0);
        }
        m_listHome.setOnItemClickListener(this.m_listItemClickListener);
        m_listHome.setOnTouchListener(this.m_listItemTouchListener);

        String strGoStockCode = MainActivity.getMainInterface().getListener().getPushData("SEARCH_ALPHAGO_DATA");
        String isAlpagoTab = MainActivity.getMainInterface().getListener().getPushData("USER_PAID_GBN");
        String strSchema = MainActivity.getMainInterface().getListener().getPushData("USER_PAID_SCHEMA");
        // The popup is shown only when all three push values agree: a non-empty stock code, GBN
        // "0" and SCHEMA "1".
        if (strGoStockCode != null && strGoStockCode.isEmpty() == false
                && isAlpagoTab != null && isAlpagoTab.equals("0")
                && strSchema != null && strSchema.equals("1")) {
            // 알파고 팝업 표시
            MainActivity.getMainInterface().getListener().setPushData("USER_PAID_GBN", "");
            // GBN and SCHEMA are cleared so the popup fires once per push. SEARCH_ALPHAGO_DATA is
            // left as it is.
            MainActivity.getMainInterface().getListener().setPushData("USER_PAID_SCHEMA", "");
            m_bCreateAlphaGoPopup = true;
            // The flag is set before message 9 is sent, so the handler sees it already set.
            m_pHandler.sendEmptyMessage(9);
        }
    }
}

/*
 * Manages saved groups of codes with their live prices and news for several form screens, all
 * served by one controller class. The screen type is chosen in initialize from the text of the
 * form's lbType label, and it decides which form objects are bound and which list is built. Group
 * data lives in static maps and lists shared by every live instance. A group request fills them,
 * then a code request parses fixed-width records into cell data, registers those codes for
 * real-time pushes and rebuilds the list or tile view on the UI thread. Requests leave as message
 * 134 through the instance Handler, and replies, pushes, form events, script calls and teardown
 * all arrive through onRecv. Instances register in VIEW_LIST so one screen can act through
 * another, and the free message unregisters the instance and drops its references.
 */
package axis.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.util.axRepository;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestEditGroupCodeInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.interest.InterestTileView;
import axis.custom.list.FormItem;
import axis.custom.list.HomeInterestHead;
import axis.custom.list.ImageItem;
import axis.custom.list.InterestBannerItem;
import axis.custom.list.InterestHeaxgonSiseItem;
import axis.custom.list.InterestNewsItem;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo.ItemType;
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
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;

/**
 * 관심 종목 Form Controller Class
 *
 * This annotation only silences API-level lint checks. It adds no runtime version guard.
 *
 * View.getY(), used to locate the rows, exists only from API level 11.
 */
@TargetApi(11)
public class InterestView implements piAxisFormListener {

    //------------------
    // Tr Const
    //------------------
    private static final int TRKEY_INTEREST_GROUP = 153;
    /**
     * Each TRKEY value goes out with its request and comes back as nTRcode in dispatchTR, which
     * picks the parser by it. Keys 153, 151 and 149 all send TR code PIWO2001 with different
     * payloads, so only the key tells their replies apart.
     */
    private static final int TRKEY_INTEREST_CODEINFO = 150;
    /**
     * Key 152 is used for the code request that follows a group reply. Key 150 is used for later
     * reloads. dispatchTR parses both with dispatchCodeTR, but only 150 also clears the flick flag
     * of a Home or Interest view.
     */
    private static final int TRKEY_INTEREST_CODELIST = 152;
    /**
     * A reply under 148 is not parsed. dispatchTR answers it by asking for the whole group list
     * again, so the caches follow the server's order after a group edit.
     */
    private static final int TRKEY_INTEREST_GROUPEDIT = 148;
    /**
     * Replies under 149 and 151 are handled alike: every open Home or Interest view reloads
     * through handler message 1, and a GroupList screen also shows a confirmation message.
     */
    private static final int TRKEY_INTEREST_GROUPNAMEEDIT = 149;
    private static final int TRKEY_INTEREST_CODEEDIT = 151;
    /**
     * Replies under 146 carry every group's codes and names, parsed by dispatchEditGroupCodeTR
     * into EDIT_GROUP_INFO, which the CodeEdit and CodeList screens read.
     */
    private static final int TRKEY_INTEREST_EDIT_GROUP_CODELIST = 146;
    /**
     * Used by all four industry list types. requestIndustryListTR picks the TR code per type, but
     * every reply comes back under this one key.
     */
    private static final int TRKEY_INTEREST_INDUSTRYLIST = 147;

    private static final int TRKEY_HEAXGON_CHECK_USER = 128;

    /**
     * Sent by requestGroupTR, requestGroupCodeUpdateTR and requestGroupNameUpdateTR. The 'L' or
     * 'U' byte after the device UUID tells a list request from an update.
     */
    private static final String TR_INTEREST_GROUP = "PIWO2001";
    /**
     * Type 0 of the industry list; its request carries a 12-byte code field.
     */
    private static final String TR_INTEREST_INDUSTRYLIST = "PIWOCH01";
    /**
     * Type 1 of the industry list; its request carries a 4-byte code field.
     */
    private static final String TR_INTEREST_INDUSTRYLIST_THEME = "PIWOCH02";
    private static final String TR_INTEREST_GROUPEDIT = "PIWO2003";
    /**
     * Per-group code request: the device UUID and a 2-byte group code, 38 bytes in all.
     */
    private static final String TR_INTEREST_CODE = "PIWO2007";
    private static final String TR_INTEREST_EDIT_GROUP_CODE = "PIWO2010";
    /**
     * Used for industry list type 3 and any other type above 2. Its request has no code field, and
     * its reply is numbered by arrival order.
     */
    private static final String TR_INTEREST_INDUSTRYLIST_BUY = "PIWOCH08";
    /**
     * Type 2 of the industry list; its request carries a 1-byte code field.
     */
    private static final String TR_INTEREST_INDUSTRYLIST_HIGH_RANK = "PIWOCH10";
    private static final String TR_ALPHAGO_USER_PAID = "PIFOPAID";

    //------------------
    // Screen Const
    //------------------
    private final int SHOWBODY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    /**
     * The body popup's width and height, passed as slots 6 and 7 of message 132. They are in
     * pixels, already converted from the 540 by 923 design size.
     */
    private final int SHOWBODY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(923);

    /**
     * Slot 0 of the popup message built in createBodyShowPopUp.
     */
    private static final String SHOWBODY_MAPNAME = "ST170100";

    /**
     * enum : Interest Type
     */
    enum InterestType {
        /**
         * initialize maps the exact text of the form's lbType label onto one of these values. Any
         * unmatched text leaves the default Home, which then runs the Home setup.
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

	enum InterestViewType
	{
		/**
		 * List shows one Sise row per code. Tile shows a single row holding the InterestTileView
		 * with every code.
		 */
		List,	// 단축시세 리스트
		Tile,
	}

    //- Home
    private static final String HOME_FORM_JISU = "ST020110";
    private static final String HOME_FORM_RANKING = "ST020120";
    private static final String HOME_FORM_MASU = "ST020140";
    private static final String HOME_GRID_NEWS = "grNews";
    private static final String HOME_BANNER_URL = "http://banner.example/swmain_banner3.html";

    /**
     * Unlike SHOWBODY_WIDTH, these are not final, so they may hold a different value after
     * construction.
     *
     * 홈 뷰 넓이
     */
    private int HOME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    /** 홈 뷰 높이 */
    private int HOME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(843);

    /**
     * Height of the top form row on Home. changeLayout subtracts a converted height from it when
     * the form reports a new content size.
     */
    private int HOME_JISU_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(264);
    /**
     * Height of the ranking form row that Home appends after the code rows when the HOME_VIEW
     * flags ask for it.
     */
    private final int HOME_RANKING_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(187);

    //- Interest
    private static final String INTEREST_GRID_NEWS = "grNews";
    private static final String INTEREST_BUTTON_SORT = "btSort";
    private static final String INTEREST_BUTTON_ADD = "btGroupEdit";
    private static final String INTEREST_BUTTON_EDIT = "btRegistDelete";
    private static final String INTEREST_CHECK_TYPE = "btType";
    private static final String INTEREST_BANNER_URL = "http://banner.example/swmain_banner3.html";


    /**
     * The list starts at 66 and runs 779 high, so it ends at 845 design units, inside the 923 body
     * height.
     *
     * Sizes are given in design units and converted to screen pixels through AxisLayout once per
     * instance.
     */
    private final int INTEREST_LIST_TOP = (int)AxisLayout.sharedLayout().convertToHeight(66);
    /**
     * Both the Interest and the IndustryList layouts use this width and the top margin above. The
     * two differ only in height, with INDUSTRY_LIST_HEIGHT replacing INTEREST_LIST_HEIGHT.
     */
    private final int INTEREST_LIST_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    private final int INTEREST_LIST_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(779);

    private String TAG = "[" + getClass().getName() + "] ";

    /**
     * Static state is shared by every InterestView and outlives any single instance. The
     * collections below start as null, so each reader must allow for null until something assigns
     * them.
     *
     * These statics are shared by every InterestView, so a change to the current group or group
     * data made through one view affects all of them.
     */
    private static final InterestGroupInfo industryListInfo = new InterestGroupInfo();
    /**
     * Group data is static, so every InterestView sees the same groups and codes.
     *
     * Static, so every InterestView reads and writes the same group cache.
     *
     * 그룹 정보 Map
     *
     * These statics are shared by every InterestView, so a group change made by one view is seen
     * by all of them.
     */
    private static HashMap<String, InterestGroupInfo> GROUP_INFO = null; // 관심그룹별 정보
    /**
     * Per-group code and name lists for the edit screens, keyed like GROUP_INFO. dispatchGroupTR
     * creates an empty entry for every group, and only those entries accept codes from
     * dispatchEditGroupCodeTR.
     */
    private static HashMap<String, InterestEditGroupCodeInfo> EDIT_GROUP_INFO = null;
    /** 그룹 코드 List */
    private static ArrayList<String> GROUP_LIST = null;
    /**
     * An InterestView, together with the Context it holds, stays reachable for as long as it sits
     * in this list.
     *
     * Shared by every instance. The list is created on the first construction, and each new
     * instance adds itself so views can find one another, as the add button does with the CodeEdit
     * view.
     */
    private static ArrayList<InterestView> VIEW_LIST = null;
    /**
     * The currently selected group code. Message 1 reads it, and the group list handler replaces
     * it.
     *
     * 최근 선택한 그룹 코드
     */
    private static String RECENT_GROUPCODE = null; // 최근 선택된 그룹코드

    //- Interest List Item
    public final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    public final int INTEREST_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(77);

    //- Industry List
    public final int INDUSTRY_LIST_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(637);

    //- Add Code
    private static final String ADDCODE_EDIT_SEARCH = "etSearch";
    private static final String ADDCODE_GRIDEX_SEARCH = "gxSearch";
    private static final String ADDCODE_TAB_TYPE = "tabType";
    private static final String ADDCODE_BUTTON_VOICE = "btVoice";
    private static final String ADDCODE_BUTTON_ADD = "btAdd";
    private static final String ADDCODE_TAB_INDEX = "indexTAB";

    private static final int ADDCODE_CODETYPE_STOCK = 0;
    private static final int ADDCODE_CODETYPE_ETF = 1;
    private static final int ADDCODE_CODETYPE_HISTORY = 2;
    private static final int ADDCODE_CODETYPE_INDEX = 3;
    private static final int ADDCODE_CODETYPE_FOREIGN = 4;
    private static final int ADDCODE_CODETYPE_EXCHANGE = 5;
    private static final int ADDCODE_CODETYPE_KONEX = 6;

    /**
     * Field initializers run in declaration order, and a simple-name forward reference will not
     * compile, so SHOWBODY_WIDTH must stay declared above this line. With design units, the
     * history grid spans 205 to 854, which is 649 high. Other types start at 275, which leaves
     * 579.
     *
     * Field initializers run before the constructor body, so AxisLayout.sharedLayout() must be
     * usable before any InterestView is created. Both rects end at 854; the grid for tab 2 starts
     * higher, at 205 instead of 275.
     */
    private final Rect ADDCODE_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(205), SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(854));
    /**
     * Used for every tab but 2, so the grid leaves room for the search box that tab 2 hides.
     */
    private final Rect ADDCODE_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(275), SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(854));

    //- Code List
    private static final String CODELIST_EDIT_SEARCH = "etSearchedText";
    private static final String CODELIST_GRIDEX_SEARCH = "gxSearchedList";
    private static final String CODELIST_TAB_GUBN = "tabGubn";
    private static final String CODELIST_BUTTON_VOICE = "btVoice";
    private static final String CODELIST_IMAGE_VOICE = "ivVoice";
    private static final String CODELIST_IMAGE_ARROW = "ivArrow";
    private static final String CODELIST_IMAGE_BG = "IMAGEVIEW2";
    private static final String CODELIST_IMAGE_LINE = "ivLine2";
    private static final String CODELIST_BUTTON_CLR = "btnClear";
    private static final String CODELIST_LABEL = "LABEL0";

    private static final int CODELIST_COLUMN_CODE = 0;
    private static final int CODELIST_COLUMN_NAME = 1;

    //- Group Edit
    private static final String GROUPEDIT_GRIDEX_GROUP = "gxGroup";

    //- Group List
    private static final String GROUPLIST_GRID_GROUP = "grGroupList";

    //- Code Edit
    private static final String CODEEDIT_GRIDEX_CODE = "gxCode";

    private static final String INDUSTRYLIST_EDIT_GUBUN = "etGubn";
    private static final String INDUSTRYLIST_EDIT_JGUBUN = "etJGubn";
    private static final String INDUSTRYLIST_EDIT_CODE = "etCode";
    private static final String INDUSTRYLIST_EDIT_NEXT = "etINext";
    private static final String INDUSTRYLIST_EDIT_PAGE = "etIPage";
    private static final String INDUSTRYLIST_BUTTON_FIRST_PAGE = "btFirstPage";
    private static final String INDUSTRYLIST_BUTTON_PREV_PAGE = "btnPrevPage";
    private static final String INDUSTRYLIST_BUTTON_NEXT_PAGE = "btnNextPage";
    private static final String INDUSTRYLIST_BUTTON_LAST_PAGE = "btnLastPage";

    //- 그리드 관련
    private final Rect CODELIST_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(156), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);
    /**
     * The CodeList grid takes this rect for every tab but history; selectCodeListTab swaps the two
     * only when the tab moves into or out of history.
     */
    private final Rect CODELIST_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(235), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);

    private final static String METHOD_SENDNEWS = "sendNewsList";
    private final static String METHOD_SENDNEXT = "sendNextList";

    //- 핸들러 메세지
    private static final int HANDLER_MOVE_LISTVIEW = 7;
    private static final int HANDLER_SENDNEWS = 2;
    private static final int HANDLER_NEXTNEWS = 3;
    private static final int HANDLER_SHOWMSG = 4;
    private static final int HANDLER_NEXTPAGE = 5;
    private static final int HANDLER_REMOVE_LIST = 6;

    private static final int HANDLER_CODEINFO = 1;

    private static final int HANDLER_CREATE_POPUP = 8;
    private static final int HANDLER_CHECK_USERPAID = 9;
    private static final int HANDLER_CREATE_ALPHA_POPUP = 17;
    private static final int HANDLER_MAKE_TOAST = 18;



    private static final String PUSHKEY_CODEFILP = "CODE_FLIP_DATA";

    private static final String DEFAULT_HOME_GROUPCODE = "00";
    private static final String FIXED_GROUPCODE = "99";

    enum SearchType{
        Stock,      //주식
        ETF,        //상품
        History,    //최근본종목
        Interest,   //관심종목
        Konex       //코넥스
    }

    /** Custom Form Interface */
    private AxisFormInterface m_Interface = null;

    /**
     * A new view starts in the Home type until it is changed.
     *
     * 관심 종목 Type
     */
    private InterestType m_type = InterestType.Home;

    /** UI Context */
    private Context m_context = null;

    /** Form 뷰 (홈 리스트 뷰가 추가되는 부모 뷰) */
    private ViewGroup m_viewForm = null;
    /**
     * Always this instance. It is used to skip itself when iterating VIEW_LIST.
     *
     * Form Controller
     */
    private InterestView m_pFormController = null;

    //Home

    /** 그룹 버튼 */
    private axButton m_btnGroupCombo = null;
    /** 홈 화면 ListView */
    private ListView m_listHome = null;
    /** 홈 화면 뉴스 Grid */
    private axGrid m_grHomeNewsList;

    //Interest
    private ListView m_listInterest =  null;
    /** 리스트/블록 전환 뷰 */
    private InterestTileView m_pInterestTileView =  null;
    /** 뷰 타입 변경 버튼 */
    private axButton m_btInterestType;
    /** 관심 종목 추가 버튼 */
    private axButton m_btnInterestAdd = null;
    /** 관심 종목 편집 버튼 */
    private axButton m_btnInterestEdit = null;
    /** 관심 종목 정렬 버튼 */
    private axButton m_btnInterestSort = null;
    /** 관심 종목 뉴스 Grid */
    private axGrid m_grInterestNewsList;

    /**
     * Mode of the Interest screen, loaded in the constructor from the saved INTEREST_VIEW_TYPE and
     * changed by changeInterestViewType.
     */
    private InterestViewType m_viewType = InterestViewType.List;	// 리스트, 타일
    /**
     * Mode of the Home list, loaded from the saved HOME_VIEW_TYPE. Home defaults to tile when
     * nothing is saved, unlike the Interest screen.
     */
    private InterestViewType m_viewType2 = InterestViewType.Tile;	// 리스트, 타일(홈)

    //AddCode
    /** 관심 종목 추가 Form Search Grid */
    private axGridEx m_gxAddCodeSearch;
    /** 관심 종목 추가 Form Search Edit Box */
    private axEdit m_etAddCodeSearch;
    /** 관심 종목 추가 Form Tab Button */
    private axTab m_tabAddCodeType;
    /**
     * Sub-tab shown only for AddCode tab 3. Its id goes straight to searchCode as the list type.
     */
    private axTab m_tabIndex;
    /**
     * 관심 종목 추가 Form 내 추가 버튼
     *
     * 관심 종목 추가 Form 내 음성 버튼
     */
    private axButton m_btAddCodeAdd, m_btAddCodeVoice;

    //Code List
    /** 종목 검색 화면 검색 탭 */
    private axTab m_tbCodeListGubn;
    /** 검색 키워드 */
    private axEdit m_etCodeListSearchedText;
    /** 종목 검색 음성 버튼 */
    private axButton m_btCodeListVoice;
    private axImageView m_ivCodeListVoice;
    private axImageView m_ivCodeListArrow;
    private axImageView m_ivCodeListBackground;
    private axImageView m_ivCodeListLine;
    private axLabel m_ivCodeListLabel;
    private axButton m_btCodeListClr;
    /**
     * These five edit boxes hold the industry request fields. requestIndustryListTR reads them,
     * and the page buttons and the refresh method write the page and next-page fields.
     */
    private axEdit m_etGubun; //gubn
    private axEdit m_etJGubun; //jgubn
    private axEdit m_etCode; //retcode
    private axEdit m_etNext; //nextPage
    private axEdit m_etPage; //currentPage
    //Ranking Page
    private axButton m_btFirstPage;
    private axButton m_btPrevPage;
    private axButton m_btNextPage;
    private axButton m_btLastPage;
    /** 종목 검색 화면 리스트 */
    private axGridEx m_gxCodeListSearch;

    /** 검색 탭 타입 */
    private SearchType m_codeListType = SearchType.Stock;
    /**
     * Type of the last searchCode call; -1 means none yet, so the first search always runs.
     */
    private int m_nSearchedType = -1;

    /**
     * Position of the last ACTION_DOWN in list-view pixels. A move of more than 30 pixels from it
     * cancels the press.
     */
    private float m_nPressX = -1;
    private float m_nPressY = -1;

    //Code Edit
    /** 관심 종목 편집 화면 리스트 */
    private axGridEx m_gxCodeEditCode;

    //Group Edit
    /** 그룹 편집 화면 리스트 */
    private axGridEx m_gxGroupEditGroup;

    //Group List
    /** 그룹 목록 화면 리스트 */
    private axGrid m_grGroupList;

    /**
     * Set by the currentMode run-method. When true, tapping a group adds the popped CURRENT_CODE
     * to it instead of switching groups.
     */
    private boolean m_bGroupListCurrent;
    /** 홈 화면 리스트 아이템 개수 */
    private int m_nHomeViewCount;

    // to know which group requested
    private String m_strRequestedGroupCode;
    /**
     * Kept in step with RECENT_GROUPCODE as a number by dispatchGroupTR and exceptionGroupTR.
     */
    private int m_nRequestedGroupCodeIndex; // 현재 종목리스트를 요청해오고 있는 그룹번호.
    /**
     * One past the last visible row at the last onScroll. It keeps a next-news request from
     * repeating for the same position.
     */
    private int m_nListLastIndex;

    /**
     * Number of news grid rows already turned into list rows. It is reset whenever the rows after
     * the header are rebuilt or a news request is made.
     */
    private int m_nNewsDataCount;
    /**
     * Page number and next-page flag from the last industry reply. m_nPage also feeds the
     * three-digit page sent by the page buttons.
     */
    private int m_nNextPage;
    private int m_nPage = 1;
    /** 업종 리스트 타입 */
    private int m_nIndustryListType;    // industry type

    /**
     * True while a news request is out. sendNewsListTR sets it and setNewsList clears it, so only
     * one request is pending at a time.
     */
    private boolean m_bWait;
    /** 관심 종목 뉴스 사용 유무 */
    private boolean m_bShowNewsList = true;
    /** 홈 화면 초기 실행 유무 */
    private boolean m_bHomeInit;
    /**
     * Set when a flick changes the group, cleared when the key 150 reply arrives. Item clicks are
     * ignored in between.
     */
    private boolean m_bHomeFlicking;
    private boolean m_bInterestFlicking;
    /** 홈 화면 랭킹 표시 유무 */
    private boolean m_bRankingFromAdd;
    /**
     * Becomes true only once the content image has been tapped and the list has scrolled to it.
     * Until then, reaching the list end asks for no further news.
     */
    private boolean m_bClickContentImg;
    /**
     * List index of the content image. setNewsList scrolls to the row just before it once news
     * arrives, then resets it to -1.
     */
    private int m_nClickContentIndex = -1;		// 클릭한 컨텐츠 이미지 포지션
    /** 알파고 팝업 생성 유무 */
    private boolean m_bCreateAlphaGoPopup;      //알파고 팝업 생성 요청 여부

    // to know what user searched
    private String m_strSearchedText;

    /** 주식 코드 리스트 */
    private ArrayList<CodeInfo> m_arrStockList;                                                      //주식종목
    /**
     * 국내 ETF 코드 리스트
     *
     * These lists are dropped on teardown so the view holds no code data after it closes.
     */
    private ArrayList<CodeInfo> m_arrETFList;                                                        //상품
    /** 히스토리 리스트 */
    private ArrayList<CodeInfo> m_arrHistoryList;                                                    //최근 검색종목 리스트(종목조회)
    /** 관심 종목 리스트 */
    private ArrayList<CodeInfo> m_arrInterestList;                                                   //관심종목 동기화용 리스트
    /** 지수 리스트 */
    private ArrayList<CodeInfo> m_arrIndexList;                                                      //지수
    /** 해외 지수 리스트 */
    private ArrayList<CodeInfo> m_arrForeignList;                                                    //해외
    /** 환율 등 기타 코드 리스트 */
    private ArrayList<CodeInfo> m_arrExchangeList;                                                   //ETF, ETN
    /** 코넥스 코드 리스트 */
    private ArrayList<CodeInfo> m_arrKonexList;                                                      //코넥스

    private boolean m_bIsPaid;
    /**
     * True between ACTION_DOWN and ACTION_UP unless the finger moved too far. Only a press still
     * held at UP may open the popup.
     */
    private boolean m_bPressed;

    /**
     * Built without a Looper argument, so it binds to the Looper of the constructing thread, which
     * must have one. Handled codes are 1–9, 17, 18 and 134; any other code is ignored. Returning
     * false lets the Handler's own handleMessage run as well.
     *
     * 메시지 Handler
     */
    private Handler m_pHandler = new Handler(new Handler.Callback() {
        // Returning false lets the Handler also run its own handleMessage, which does nothing
        // here. Codes 1 to 9, 17, 18 and 134 are handled.
        @Override
        public boolean handleMessage(Message msg) {
            try {
                int what = msg.what;
                String data;
                switch (what) {
                    case 1:
                        // Message 1 reloads the current group. The code reply rebuilds the list
                        // through dispatchCodeTR, and the edit-group reply refreshes
                        // EDIT_GROUP_INFO for the edit screens.
                        requestCodeListTR(RECENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
                        requestEditGroupCodeListTR(TRKEY_INTEREST_EDIT_GROUP_CODELIST);
                        break;

                    case 2:
                        data = (String) msg.obj;
                        // sendNewsListTR passes the ';'-joined codes to the form's sendNewsList
                        // script. The news rows come back later through the setNewsList
                        // run-method, which ends the wait.
                        m_Interface.m_FormInterface.runScript("sendNewsList", data);
                        break;

                    case 3:
                        // Sent by the scroll listener when the list end is reached. The form's
                        // sendNextList script loads further news, which again arrives through
                        // setNewsList.
                        m_Interface.m_FormInterface.runScript("sendNextList", "");
                        break;

                    case 4:
                        data = (String)msg.obj;
                        m_Interface.m_FormInterface.runScript("showMessage", data);
                        break;

                    case 5:
                        // sendNextPage sends this after writing the page and flag fields, so the
                        // request reads the new values.
                        requestIndustryListTR();
                        break;

                    case 6:
                        // The image click sends the index of the first ImageItem in arg1. It is
                        // kept here so that setNewsList can later scroll to the row just before
                        // it.
                        int nIndex = msg.arg1;
                        m_nClickContentIndex = nIndex;
                        ListAdapter adapter = (AxListAdapter) msg.obj;
                        ArrayList<ListItemInfo> arrayItems = (ArrayList<ListItemInfo>)(((AxListAdapter) adapter).getList());
                        // Image 클릭 후 해당 항목을 목록에서 제거
                        arrayItems.remove(nIndex);
                        ((AxListAdapter) adapter).notifyDataSetChanged();
                        // The image row is gone before news is requested, so the news rows are
                        // appended where the image was.
                        sendNewsListTR();
                        break;

                    case 7:
                        ListView listView = null;
                        int nFirstVisiblePosition = msg.arg1;
                        // setNewsList sends this 300 ms after adding news rows. It puts that row
                        // 300 design units below the top and sets m_bClickContentImg, which the
                        // scroll listener needs before it asks for more news.
                        listView = (ListView)msg.obj;
                        listView.setSelectionFromTop(nFirstVisiblePosition, (int)AxisLayout.sharedLayout().convertToHeight(300));
                        m_bClickContentImg = true;
                        break;

                    case 8:
                        // Messages 8 and 17 differ only in the script they run. Both first store
                        // the device UUID under CHAT_UUID for the popup to read.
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
                        // Shows msg.obj as a long toast. After teardown has cleared m_context the
                        // call fails inside the try and is ignored.
                        String toastMsg = (String)msg.obj;
                        Toast.makeText(m_context, toastMsg, Toast.LENGTH_LONG).show();
                        break;

                    // 유료 사용자 여부 조회
                    case 9:
                        // Message 9 sends the paid-user query. Its reply, under key 128, picks the
                        // popup through messages 8 or 17.
                        requestUserPaidTR();
                        break;

                    // m_Interface에 message 를 넘겨줌.
                    case 134:
                        // Every outgoing request passes here. requestTR queues its args as message
                        // 134, so requests reach the form in send order on this Handler's thread.
                        m_Interface.m_FormInterface.OnMessage(msg);
                        break;

                    default:
                        break;
                }
            }catch (Exception e) {

            }

            // The empty catch swallows any failure in a case, for example a missing m_Interface
            // after teardown, and the next message is handled as usual.
            return false;
        }
    });

    /**
     * Control Object Event Listener
     */
    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {

        // Only OnObject does work. The other callbacks supply no objects, views or forms, and
        // getWait reports false.
        @Override
        public Object getObject(String name) {
            return null;
        }

        @Override
        public int createView(Rect rect, ViewGroup parent) {
            return 0;
        }

        @Override
        public void closeView(int viewKey, ViewGroup parent) {

        }

        @Override
        public boolean attachForm(int viewKey, String formName) {
            return false;
        }

        @Override
        public boolean getWait() {
            return false;
        }

        @Override
        public Message OnObject(Message msg, Object obj) {
            // initialize attaches this listener only to the objects it bound for the current
            // screen type, so each branch below matches only on its own screen.
            if(obj == m_btInterestType) {
                if(msg.what == 101) {
                    // The text set here names the mode the view leaves. From list mode it shows
                    // the list label while the view switches to tiles, which matches what
                    // initialize shows for the saved mode.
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
                // Sort always uses column 2, the rate. A second press on the same column flips the
                // direction in sortInterestData.
                sortInterestData(2);
            }
            else if(obj == m_etAddCodeSearch) {
                // Codes 103 and 104 from the search box rerun the search only for tab ids 0, 1 and
                // 6, the stock, ETF and KONEX lists in searchCode.
                if(msg.what == 103 || msg.what == 104) {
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
                // The sub-tab id is passed straight to searchCode as its type: id 3 lists
                // m_arrIndexList, 4 the foreign list and 5 the exchange list. Each call uses an
                // empty query, which matches every entry.
                int nIndex = (int)m_tabIndex.lu_getid();
                searchCode(nIndex, "");
            }
            else if(obj == m_tabAddCodeType) {
                if(msg.what == 101) {
                    int nIndex = (int)m_tabAddCodeType.lu_getid();
                    boolean nHistoryBool = false;
                    if(nIndex == 3) {
                        nHistoryBool = true;
                    }
                    // Column 2 is hidden only on tab 3, and shown for every other tab.
                    m_gxAddCodeSearch.lu_setColumnVisible(2, !nHistoryBool);

                    Rect rc;
                    // Tab 2 gets the taller history rect starting at 205 design units. Every other
                    // tab, tab 3 included, gets the one starting at 275.
                    if (nIndex == 2)
                        rc = ADDCODE_RECT_GRIDHISTORY;
                    else
                        rc = ADDCODE_RECT_GRIDOTHER;
                    m_gxAddCodeSearch.setRect(rc);

                    m_tabIndex.lu_setvisible(nIndex == 3);
                    // Tabs 2 and 3 hide the search box and list everything. Tab 3 also shows the
                    // sub-tab reset to id 3, which matches the type 3 passed to searchCode here.
                    if(nIndex == 2 || nIndex == 3) {   // 최근본종목(2) 또는 지수(3) 일 때
                        m_etAddCodeSearch.lu_setvisible(false);
                        m_btAddCodeVoice.lu_setvisible(false);
                        if (nIndex == 3) m_tabIndex.lu_setid(3);
                        searchCode(nIndex, "");
                    }
                    else {
                        m_etAddCodeSearch.lu_setvisible(true);
                        m_btAddCodeVoice.lu_setvisible(true);
                        // Other tabs reuse the current search text, so the filter survives a tab
                        // change. searchCode skips the work only when both text and type are
                        // unchanged.
                        searchCode(nIndex, m_etAddCodeSearch.getData());
                    }
                }
            }
            else if(obj == m_btAddCodeAdd) {
                if(msg.what == 101) {
                    // checkCodesForAdding returns null only when the selection is non-empty, has
                    // no code already in the current group, and keeps the group at 30 codes or
                    // fewer. Any message it returns is shown and the form stays open.
                    String strError = checkCodesForAdding(m_gxAddCodeSearch);
                    if(strError != null) {
                        m_Interface.m_FormInterface.runScript("showErrorMessage", strError);
                        return null;
                    }

                    // 종목편집 화면이 열려 있으면 그 화면에 추가한다.
                    InterestView editView = null;
                    // When a CodeEdit screen is open, the rows go into its grid unsaved instead of
                    // to the server. A duplicate there aborts silently and this form stays open.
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
                        // Otherwise the merged list of the current group is sent at once through
                        // the first open Home or Interest view.
                        addCodesToSelectedGroup(m_gxAddCodeSearch);
                    }
                    closeForm();
                    return null;
                }
            }
            else if(obj == m_btAddCodeVoice) {
                // Passes the search box with code 19 to the main activity's external handler.
                MainActivity.getExternal().OnRecv(19, m_etAddCodeSearch);
            }
            else if(obj == m_grGroupList) {
                if(msg.what == 101) {
                    // Group rows are 1-based, so row 1 maps to GROUP_LIST index 0. Only a hit at
                    // position 3 of the row acts.
                    long nRow = m_grGroupList.lu_getrow();
                    if(m_grGroupList.lu_gethitPos() == 3) {
                        String strGroup = GROUP_LIST.get((int) nRow - 1);
                        if(m_bGroupListCurrent) {
                            // In current mode the code to add is popped from CURRENT_CODE. A
                            // missing or blank value just closes the form.
                            String strCode = popData("CURRENT_CODE");
                            if(strCode == null || strCode.trim().length() <= 0) {
                                closeForm();
                                return null;
                            }

                            ArrayList<String> arrCodes = GROUP_INFO.get(strGroup).m_arrCodeList;
                            // The same 30-code limit and duplicate check as checkCodesForAdding,
                            // applied to a single code.
                            if(arrCodes != null && arrCodes.size() >= 30) {
                                m_Interface.m_FormInterface.runScript("showErrorMessage",
                                        "\uadf8\ub8f9\ub2f9 \ucd5c\ub300 \ub4f1\ub85d\uac00\ub2a5 \uc885\ubaa9\uc218(30\uac1c) \ucd08\uacfc");
                                closeForm();
                                return null;
                            }

                            if(arrCodes != null) {
                                for(String code : arrCodes) {
                                    if(code.equals(strCode)) {
                                        m_Interface.m_FormInterface.runScript("showErrorMessage",
                                                "\uc774\ubbf8 \ub4f1\ub85d\ub41c \uc885\ubaa9\uc774 \ud3ec\ud568\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4.");
                                        closeForm();
                                        return null;
                                    }
                                }
                            }
                            // addCodeToSelectedGroup also makes the tapped group current before
                            // sending the update.
                            addCodeToSelectedGroup(strGroup, strCode);
                        }
                        else {
                            // The group being left is kept so each open CodeEdit view can save its
                            // edits there. RECENT_GROUPCODE is switched back around that call,
                            // because editCodesToSelectedGroup reads it.
                            String strPrevGroup = new String(RECENT_GROUPCODE);
                            RECENT_GROUPCODE = strGroup;
                            for(InterestView view : VIEW_LIST) {
                                if(view == m_pFormController) {
                                    continue;
                                }
                                if(view.m_type == InterestType.CodeEdit) {
                                    // 편집 중인 종목은 이전 그룹에 저장한다.
                                    RECENT_GROUPCODE = strPrevGroup;
                                    view.editCodesToSelectedGroup(view.m_gxCodeEditCode);
                                    RECENT_GROUPCODE = strGroup;
                                }
                                // Every other view reloads for the new group. This view is skipped
                                // because it closes next.
                                view.refreshGroup();
                            }
                            closeForm();
                        }
                    }
                }
            }
            else if(obj == m_btFirstPage) {
                // The first-page button sends page '001' with flag '0'. The previous, next and
                // last buttons send m_nPage as three digits with flags '2', '1' and '3'; page 4
                // becomes '004'.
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
    /**
     * 홈 리스트 스크롤 리스너
     */
    private AbsListView.OnScrollListener m_listScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // nLastIndex is one past the last visible row, so it equals totalItemCount only when
            // the final row is on screen; for example first 10, visible 5, total 15.
            int nLastIndex = firstVisibleItem + visibleItemCount;
            // 목록 끝에 도달하면 다음 목록을 요청한다.
            if(nLastIndex == totalItemCount && m_type != InterestType.IndustryList
                    && m_nListLastIndex != nLastIndex && m_bShowNewsList && visibleItemCount < totalItemCount
                    && m_bClickContentImg) {
                // onScroll fires many times per gesture. The request needs a new last index, a
                // list longer than the screen, news switched on, a screen other than IndustryList,
                // and the content image already tapped.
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
    /**
     * 홈 리스트 아이템 클릭 리스너
     */
    private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps during a group flick are ignored. The flags are set by the onFlicking
            // run-method and cleared when the key 150 reply for the new group arrives.
            if(m_type == InterestType.Home && m_bHomeFlicking) {
                return;
            }
            if(m_type == InterestType.Interest && m_bInterestFlicking) {
                return;
            }

            ListAdapter adapter;
            // IndustryList and Interest screens keep their rows in m_listInterest; any other type
            // is read from m_listHome.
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
            // position indexes the adapter list directly. The row type decides the action: news
            // opens a video or the body popup, Sise opens a flip view of codes, and Image asks for
            // news.
            ListItemInfo info = listAdapter.getList().get(position);

            switch (info.type) {
                case InterestNews: {
                    String[] data = info.getData();
                    // News rows from setNewsList hold news grid columns 4, 3, 11 and 12 in data[0]
                    // to data[3]. A data[0] of '2' plays a video from data[3] and data[2];
                    // anything else opens the body popup for data[1].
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
                        // Codes come from m_listInterest if it has an adapter, else from
                        // m_listHome, in list order and only from Sise rows.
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
                        // The current page and next-page fields are pushed as 'page/next'.
                        // initialize reads them back from the same key when the industry screen is
                        // built again.
                        String strPage = m_etPage.getData() + "/" + m_etNext.getData();
                        pushData("STOCK_FEATUE_PAGE", strPage);
                        for(int i = 0; i < arrCodes.size(); i++) {
                            if(i > 0) {
                                sbCodes.append(",");
                            }
                            sbCodes.append(arrCodes.get(i));
                        }
                        MainActivity.getConfigure().OnRecv(145, 0, data[1]);
                        // Flip data is 'kind/codes/index' with kind 1 and data[0], the row index
                        // stored when the row was built. Rows A, B and C with B tapped give
                        // '1/A,B,C/1'.
                        pushData("CODE_FLIP_DATA", "1/" + sbCodes + "/" + data[0]);
                        MainActivity.getMainInterface().getListener().changeView(300);
                        break;
                    }

                    StringBuffer sbCodes = new StringBuffer();
                    ArrayList<String> arrCodes = new ArrayList<>();
                    int nCodeType = AxCodeObj.getInstance().getCodeType(data[1]);
                    // 코드 타입을 알 수 없으면 7로 취급
                    boolean bCodeType7 = (nCodeType < 0 ? 7 : nCodeType) == 7;

                    // The Sise rows are read from m_listInterest when it has an adapter, else from
                    // m_listHome. Each is cast to InterestHeaxgonSiseItem.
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
                                    // For example '7' becomes '007' and '12' becomes '012', so
                                    // every padded code has three digits.
                                    strCode = (strCode.length() == 2 ? "0" : "00") + strCode;
                                }
                                // Only rows on the same side of the type-7 split as the tapped
                                // code are kept, so one flip never mixes type-7 codes with others.
                                if(bCodeType7 == bItemCodeType7) {
                                    arrCodes.add(strCode);
                                }
                            }
                        }
                    }

                    String strSelected = data[1];
                    // The tapped code is padded the same way, so it compares equal to its padded
                    // copy in the list.
                    if(isNumber(strSelected) && bCodeType7 && strSelected.length() <= 2) {
                        strSelected = (strSelected.length() == 2 ? "0" : "00") + strSelected;
                    }

                    int nCount = 0;
                    int nSelectedIndex = 0;
                    // nSelectedIndex stays 0 if the tapped code is not found. For codes A, 012 and
                    // B where A and B are not type 7, tapping B gives the list A,B and index 1, so
                    // '1/A,B/1' is pushed.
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
                    // Code 145 with the raw tapped code is sent before the view change. Type-7
                    // flips use kind 4 and view 701; the rest use kind 1 and view 300.
                    MainActivity.getConfigure().OnRecv(145, 0, data[1]);
                    pushData("CODE_FLIP_DATA",
                            String.format("%d", bCodeType7 ? 4 : 1) + "/" + sbCodes + "/" + nSelectedIndex);
                    MainActivity.getMainInterface().getListener().changeView(bCodeType7 ? 701 : 300);
                    break;
                }
                case Image: {
                    // -1 as an ARGB int is opaque white.
                    view.setBackgroundColor(-1);
                    int nImageIndex = 0;
                    // The row removed is the first ImageItem in the list, not necessarily the
                    // tapped row. The removal itself happens later on the Handler as message 6.
                    for(int i = 0; i < listAdapter.getList().size(); i++) {
                        if(((ListItemInfo) listAdapter.getItem(i)).getView() instanceof ImageItem) {
                            nImageIndex = i;
                            break;
                        }
                    }
                    m_pHandler.sendMessage(m_pHandler.obtainMessage(6, nImageIndex, -1, adapter));
                    break;
                }
                default:
                    break;
            }

            // News thumbnails are refreshed after every tap, on every screen except IndustryList.
            if(m_type != InterestType.IndustryList) {
                for(ListItemInfo item : listAdapter.getList()) {
                    if(item.getView() instanceof InterestNewsItem) {
                        ((InterestNewsItem) item.getView()).refreshThumbnail();
                    }
                }
            }
        }
    };
    /**
     * 홈 리스트 터치 리스너
     */
    private View.OnTouchListener m_listItemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Non-UP events only track the press and return false, so the ListView still scrolls
            // and performs clicks as usual.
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
                    // Coordinates are view pixels and the 30-pixel slop is not scaled. A move past
                    // the left or top edge also cancels the press.
                    m_bPressed = false;
                }
                return false;
            }
            // An UP after a cancelled press is passed on untouched.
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
            // Only Interest and Home screens take part; every other type returns false here.
            if(viewType == null) {
                return false;
            }
            // The press is used up here, so a second UP without a new DOWN does nothing.
            m_bPressed = false;

            switch (viewType) {
                case List: {
                    // 왼쪽 영역을 눌렀을 때만 알파고 팝업을 띄운다.
                    float fTouchWidth = AxisLayout.sharedLayout().getWidthRatio() * 70;
                    // The hot zone is 70 design units wide: with a width ratio of 2 it covers the
                    // leftmost 140 pixels of the row.
                    if(x >= 0 && x < fTouchWidth && listView != null) {
                        Rect rect = new Rect();
                        int childCount = listView.getChildCount();
                        int[] location = new int[2];
                        listView.getLocationOnScreen(location);
                        // Raw screen coordinates minus the list's screen position give
                        // list-relative points, the same frame getHitRect uses for child rows.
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
                                // On Home the header count is subtracted from the list position. A
                                // negative index means a header was touched, and info stays an
                                // empty ListItemInfo whose view is not a Sise row.
                                int nItemIndex = nPosition - listView.getHeaderViewsCount();
                                if(nItemIndex >= 0) {
                                    info = ((AxListAdapter) adapter).getList().get(nItemIndex);
                                }
                            }
                            else {
                                info = ((AxListAdapter) adapter).getList().get(nPosition);
                            }
                            if(info != null) {
                                View itemView = info.getView();
                                if(itemView instanceof InterestHeaxgonSiseItem) {
                                    InterestCellInfo cellInfo = ((InterestHeaxgonSiseItem) itemView).getInfo();
                                    // A blank hexagon code means there is nothing to show. The
                                    // touch is still consumed, so the ListView performs no item
                                    // click for it.
                                    if(cellInfo.m_strHexagon.trim().equals("")) {
                                        return true;
                                    }
                                    MainActivity.getMainInterface().getListener()
                                            .setPushData("SEARCH_ALPHAGO_DATA", cellInfo.m_strCode);
                                    // The flag keeps repeated taps from queueing more than one
                                    // paid-user query. It is cleared when the reply is dispatched
                                    // or when the popup reports it closed or was used.
                                    if(!m_bCreateAlphaGoPopup) {
                                        m_bCreateAlphaGoPopup = true;
                                        m_pHandler.sendEmptyMessage(9);
                                    }
                                    // Returning true consumes the UP, so the ListView never also
                                    // treats the touch as an item click.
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

    /**
     * -1 means nothing has been sorted yet. The first sort of any column therefore keeps
     * m_nSortedAscend at 0, which is descending order.
     */
    private int m_nSortedColumn = -1;
    private int m_nSortedAscend;

    /**
     * Registers the instance in VIEW_LIST, becomes the form's listener, loads the saved view modes
     * and then calls initialize, which needs all of these set. A missing saved value (-1) means
     * tile for Home and list for Interest. The chosen values are written through the setters, then
     * read back to set m_viewType and m_viewType2.
     */
    public InterestView(Context m_context, AxisFormInterface m_Interface) {
        m_pFormController = this;
        this.m_context = m_context;
        if(VIEW_LIST == null) {
            VIEW_LIST = new ArrayList<>();
        }
        VIEW_LIST.add(this);

        this.m_Interface = m_Interface;
        // m_Listener is set before the setListener calls. onRecv handles the stream, push,
        // run-method and free kinds these names select, as well as form events.
        m_Interface.m_Listener = this;
        m_Interface.setListener("FMEVENT_LISTENER");
        this.m_Interface.setListener("STREAM_LISTENER");
        this.m_Interface.setListener("RUNMETHOD_LISTENER");
        this.m_Interface.setListener("PUSH_LISTENER");

        int nHomeViewType = MainActivity.getMainInterface().getListener().getIntLoadData("HOME_VIEW_TYPE", -1);
        int nInterestViewType = MainActivity.getMainInterface().getListener().getIntLoadData("INTEREST_VIEW_TYPE", -1);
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

        // initialize runs last, because it needs the interface, VIEW_LIST membership and both view
        // modes already in place.
        initialize();
    }

	// 스페이스를 delim개 채움
	private String ConvertStringToNString(String s, int delim) {
		// Pads with spaces or cuts to exactly delim characters: ('AB', 4) gives 'AB  ' and
		// ('ABCDE', 3) gives 'ABC'. A delim of 0 or less gives an empty string.
		StringBuffer sb = new StringBuffer();

		for (int n = 0; n < delim; n++) {
			if (s.length() <= n) {
				sb.append(' ');
			} else {
				sb.append(s.charAt(n));
			}
		}
		return sb.toString();
	}

	// src의 buff를 start부터 delim만큼 data로 채움
	private byte[] SetTRByte(byte[] buff, String data, int start, int delim,
			boolean bHangul) {
		// Writes exactly delim bytes at buff[start], so the caller's running offsets stay fixed.
		// Longer data is cut and shorter data padded with spaces. buff needs room for start +
		// delim bytes, and the same array is returned.
		String str = "";
		byte[] strByte = null;
		if (bHangul) {
			strByte = new byte[0];
			try {
				// KSC5601 is used for fields that may hold Hangul, where one character takes two
				// bytes. If that charset were missing, strByte stays empty and the whole field is
				// written as spaces.
				strByte = data.getBytes("KSC5601");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			for (int i = 0; i < delim; i++) {
				if (i < strByte.length) {
					buff[i + start] = strByte[i];
				} else {
					buff[i + start] = ' ';
				}
			}
		} else {
			// This path casts each char to a byte and keeps only its low 8 bits, so it writes
			// single-byte text exactly.
			str = ConvertStringToNString(data, delim);
			for (int i = 0; i < delim; i++) {

				if (str.charAt(i) == ' ')
					buff[i + start] = ' ';
				else
					buff[i + start] = (byte) str.charAt(i);
			}
		}
		return buff;
	}

	/**
	 * 선택된 그룹에 코드추가(단일종목)
	 */
	private void addCodeToSelectedGroup(String groupCode, String code) {
		// The tapped group becomes current first, because requestGroupCodeUpdateTR reads the group
		// code and name through RECENT_GROUPCODE.
		RECENT_GROUPCODE = groupCode;
		ArrayList<String> codelist = GROUP_INFO.get(groupCode).m_arrCodeList;

		// The code is appended to the cached list itself, so the cache holds it before the server
		// answers. The key 151 reply then reloads every Home and Interest view.
		codelist.add(code);

		String codeArray[] = new String[codelist.size()];
		for (int i = 0; i < codelist.size(); i++) {
			codeArray[i] = codelist.get(i);
		}
		requestGroupCodeUpdateTR(codeArray);
	}

	/*
	 * 코드 편집리스트에 선택한 코드들을 추가한다. @return 이미 등록된 코드가 있을 경우 false를 리턴.
	 */
	private boolean addCodesToEditView(axGridEx Grid) {
		// The group is looked up through RECENT_GROUPCODE, so the edit screen's grid must belong
		// to the current group.
		ArrayList<String> codeList = GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList;
		long rowCount = Grid.lu_getrows();
		ArrayList<String> newInsertArr = new ArrayList<String>();
		ArrayList<String> newInsertSubArr = new ArrayList<String>();

		// Grid rows are 1-based here. Column 1 holds the check state, column 2 the code and column
		// 3 the text placed before the code in the edit grid.
		for (int r = 1; r <= rowCount; r++) {
			if (Grid.lu_isCellChecked(r, 1)) // 선택된 코드만 체크
			{
				String code = Grid.lu_getGridData(r, 2);
				for (int c = 0; c < codeList.size(); c++) {
					if (code.equals(codeList.get(c))) {
						// The first duplicate ends the method before anything is inserted, so a
						// selection that mixes new and existing codes adds nothing.
						return false;
					}
				}
				newInsertSubArr.add(Grid.lu_getGridData(r, 3));
				newInsertArr.add(Grid.lu_getGridData(r, 2));
			}
		}

		// Each selected row becomes one tab-separated line such as '\tName\tCODE\t\n'. They are
		// inserted at row 0 so new codes show on top, and reach the server only when the edit
		// screen saves.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < newInsertArr.size(); i++) {
			sb.append("\t");
			sb.append(newInsertSubArr.get(i));
			sb.append("\t");
			sb.append(newInsertArr.get(i));
			sb.append("\t");
			sb.append("\n");
		}
		m_gxCodeEditCode.insert(0, sb.toString());
		return true;
	}

	/**
	 * 선택된 그룹에 코드 추가 및 자동 refresh(여러종목)
	 */
	private void addCodesToSelectedGroup(axGridEx Grid) {
		// No duplicate or limit check is done here. The add button runs checkCodesForAdding before
		// calling this.
		ArrayList<String> codeList = GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList;
		long rowCount = Grid.lu_getrows();
		ArrayList<String> newInsertArr = new ArrayList<String>();

		for (int r = 1; r <= rowCount; r++) {
			if (Grid.lu_isCellChecked(r, 1)) // 선택된 코드만 체크
			{
				String code = Grid.lu_getGridData(r, 2);
				newInsertArr.add(code);
			}
		}
		// The array is the cached codes followed by the selected ones: 3 cached plus 2 selected
		// give 5 entries in that order. requestGroupCodeUpdateTR then keeps at most the first 30.
		String codeArray[] = new String[codeList.size() + newInsertArr.size()];
		for (int i = 0; i < codeList.size(); i++) {
			codeArray[i] = codeList.get(i);
		}
		for (int i = 0; i < newInsertArr.size(); i++) {
			codeArray[codeList.size() + i] = newInsertArr.get(i);
		}

		// The update goes through the first Home or Interest view in VIEW_LIST, using its Handler
		// and form. With neither type open, nothing is sent.
		Iterator<InterestView> iterator = VIEW_LIST.iterator();
		while (iterator.hasNext()) {
			InterestView view = iterator.next();
			if (view.m_type == InterestView.InterestType.Interest
					|| view.m_type == InterestView.InterestType.Home) {
				view.requestGroupCodeUpdateTR(codeArray);
				break;
			}
		}
	}

	/**
	 * 홈 리스트의 폼 아이템 높이를 조정한다.
	 */
	private void changeLayout(final int nHeight) {
		// post runs the resize on the UI thread after the current work. Only the first Form row
		// changes, to HOME_JISU_HEIGHT minus nHeight design units; 264 minus 100 leaves about 164
		// design units in pixels.
		m_listHome.post(new Runnable() {
			@Override
			public void run() {
				// The post may run after teardown has cleared the list, so a missing list or
				// adapter ends it quietly.
				if (m_listHome == null || m_listHome.getAdapter() == null)
					return;
				ListView listView = m_listHome;
				AxListAdapter adapter = (AxListAdapter) listView.getAdapter();
				ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) adapter
						.getList();
				for (int i = 0; i < list.size(); i++) {
					ListItemInfo item = list.get(i);
					if (item.type == ListItemInfo.ItemType.Form) {
						int height = HOME_JISU_HEIGHT
								- (int) AxisLayout.sharedLayout()
										.convertToHeight(nHeight);
						AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
								HOME_WIDTH, height);
						item.getView().setLayoutParams(layoutParams);
						break;
					}
				}

				((AxListAdapter) listView.getAdapter()).updateList(list);
			}
		});
	}

	/**
	 * Sets the shared current group for every view; null is ignored and keeps the current choice.
	 * No view is refreshed here.
	 */
	public static void changeSelectedGroup(String recentGrpCode) {
		if (null != recentGrpCode)
			RECENT_GROUPCODE = recentGrpCode;
	}

	/**
	 * 등록전 등록된 코드 및 최대 종목수 체크(여러종목)
	 */
	private String checkCodesForAdding(axGridEx Grid) {
		// Returns an error message or null. A duplicate of a cached code is checked first, then
		// the 30-code limit, then an empty selection; 28 cached plus 3 checked gives 31 and the
		// limit message.
		ArrayList<String> codeList = GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList;
		long rowCount = Grid.lu_getrows();
		ArrayList<String> newInsertArr = new ArrayList<String>();

		for (int r = 1; r <= rowCount; r++) {
			if (Grid.lu_isCellChecked(r, 1)) // 선택된 코드만 체크
			{
				String code = Grid.lu_getGridData(r, 2);
				for (String c : codeList) {
					if (c.equals(code)) {
						return "이미 등록된 종목이 포함되어 있습니다.";
					}
				}
				newInsertArr.add(code);
			}
		}
		if (codeList.size() + newInsertArr.size() > 30) {
			return "그룹당 최대 등록가능 종목수(30개) 초과";
		} else if (newInsertArr.size() <= 0) {
			return "선택하신 종목이 존재하지 않습니다.";
		}

		return null;
	}

	/**
	 * 캐쉬 삭제
	 * 
	 * @return void
	 */
	public static void clear() {
		// Empties and drops every shared cache, so the next view created asks the server for
		// groups again, because initialize sends requestGroupTR when GROUP_INFO is null.
		// industryListInfo is final and keeps its last contents.
		if (GROUP_INFO != null) {
			GROUP_INFO.clear();
			GROUP_INFO = null;
		}
		if (EDIT_GROUP_INFO != null) {
			EDIT_GROUP_INFO.clear();
			EDIT_GROUP_INFO = null;
		}
		if (GROUP_LIST != null) {
			GROUP_LIST.clear();
			GROUP_LIST = null;
		}
		if (VIEW_LIST != null) {
			VIEW_LIST.clear();
			VIEW_LIST = null;
		}
		RECENT_GROUPCODE = null;
	}

	private void closeForm() {
		// Message 129 asks the form to close this screen. Callers return right after it.
		Message msg = new Message();
		msg.what = 129;
		m_Interface.m_FormInterface.OnMessage(msg);
	}

	// 본문보기 팝업을 연다.
	private void createBodyShowPopUp() {

		// Message 132 asks the form to open a popup, with the map name in slot 0 and the pixel
		// size in slots 6 and 7. The click handler pushes the item data first so the popup can
		// read it.
		Message msg = new Message();
		msg.what = 132;
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		arg.m_countObj = 8;
		arg.m_obj = new Object[8];
		arg.m_obj[0] = SHOWBODY_MAPNAME;
		arg.m_obj[1] = 1;
		arg.m_obj[2] = -1;
		arg.m_obj[3] = 1;
		arg.m_obj[4] = 0;
		arg.m_obj[5] = 0;
		arg.m_obj[6] = SHOWBODY_WIDTH;
		arg.m_obj[7] = SHOWBODY_HEIGHT;
		msg.obj = arg;

		m_Interface.m_FormInterface.OnMessage(msg);
	}

	/**
	 * Parses a code reply into the group of the last requestCodeListTR call, registers its codes
	 * for pushes and rebuilds the visible list on the UI thread. After a 4-byte count each record
	 * takes 195 bytes: RTS code 12, code 12, one skipped byte, name 40, 18 skipped bytes, then
	 * price fields of 9, 9, 2, 9, 12, 9, 9, 9, 14, 9, 9 and 9 bytes, and a 3-byte hexagon code.
	 * Two records take 4 + 390 = 394 bytes.
	 */
	private void dispatchCodeTR(byte[] tr_data, int len, boolean isPortrait) {
		try {
			// 요청한 그룹코드가 없으면 무시
			if (m_strRequestedGroupCode == null
					|| !GROUP_INFO.containsKey(m_strRequestedGroupCode)) {
				// A reply with no pending group, or for a group gone from GROUP_INFO after a
				// reload, is dropped. The method returns before refreshCodeList as well.
				return;
			}
			final InterestGroupInfo groupInfo = GROUP_INFO
					.get(m_strRequestedGroupCode);

			// 받은 data를 넣기전 data가 null이 아닐 때 data를 다 지우고 받은 data를 넣어줌.
			if (groupInfo.m_hashCellData == null) {
				// The three collections are emptied in place rather than replaced, so any code
				// still holding the same lists sees the new contents.
				groupInfo.m_hashCellData = new HashMap<String, InterestCellInfo>();
			} else {
				groupInfo.m_hashCellData.clear();
			}

			if (groupInfo.m_arrCodeList == null) {
				groupInfo.m_arrCodeList = new ArrayList<String>();
			} else {
				groupInfo.m_arrCodeList.clear();
			}
			if (groupInfo.m_arrRTSCodeList == null) {
				groupInfo.m_arrRTSCodeList = new ArrayList<String>();
			} else {
				groupInfo.m_arrRTSCodeList.clear();
			}

			int start = 0;
			// getSubByteToString returns null when a field runs past the buffer, and trim then
			// throws. The catch below logs it and keeps the records read so far, with no push
			// registration or rebuild.
			int count = Integer.parseInt(getSubByteToString(tr_data, start, 4)
					.trim());
			start += 4;

			for (int i = 0; i < count; i++) {
				InterestCellInfo data = new InterestCellInfo();

				// RTS 코드
				String rtscode = getSubByteToString(tr_data, start, 12).trim();
					// An empty RTS code leaves the record out of m_arrRTSCodeList, and that list
					// alone decides which rows the views build.
					if (rtscode != null && rtscode.length() > 0) {
						groupInfo.m_arrRTSCodeList.add(rtscode);
						data.m_strRTSCode = rtscode;
					}
				start += 12;
				String code = getSubByteToString(tr_data, start, 12).trim();
					if (code != null && code.length() > 0) {
						groupInfo.m_arrCodeList.add(code);
						data.m_strCode = code;
					}
				start += 12;
				// Reading from start + 1 skips one byte before the name. The 41 + 18 step below
				// then passes that byte, the name and 18 more bytes.
				String codename = getSubByteToString(tr_data, start + 1, 40)
						.trim();
					if (codename != null && codename.length() > 0) {
						data.m_strCodeName = codename;
					}
				// 종목명 뒤의 18바이트는 건너뜀
				start += 41 + 18;

				// 현재가
				String temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strCurrent = temp;
					}
				start += 9;

				// 전일대비
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strDiff = temp;
					}
				start += 9;

				// 등락부호
				temp = getSubByteToString(tr_data, start, 2).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strSign = temp;
					}
				start += 2;

				// 등락률
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strRate = temp;
					}

				start += 9;

				// 거래량
				temp = getSubByteToString(tr_data, start, 12).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strVolume = temp;
					}
				start += 12;

				// 시가
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strStart = temp;
					}
				start += 9;

				// 고가
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strHigh = temp;
					}
				start += 9;

				// 저가
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strLow = temp;
					}
				start += 9;

				// 최신회원뉴스시간:
				temp = getSubByteToString(tr_data, start, 14).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strNewsTime = temp;
					}

				start += 14;

				// 상한가:
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strUpper = temp;
					}
				start += 9;

				// 하한가:
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strLower = temp;
					}
				start += 9;

				// 전일가:
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strLastPrice = temp;
					}
				start += 9;
				
				// 6각코드.
				temp = getSubByteToString(tr_data, start, 3).trim();
				if (null != temp && temp.length() > 0)
					data.m_strHexagon = temp;
				start += 3;

				// The map is keyed by RTS code because pushes identify records by it.
				groupInfo.m_hashCellData.put(data.m_strRTSCode, data);
			}
			// Codes are registered before the UI rebuild, so a push may reach a cell before its
			// row exists. pushInterestCellData updates the cell data either way.
			registerRtsCodes(groupInfo.m_arrRTSCodeList);

			// Both calls in dispatchTR pass true, so the rebuild depends only on the screen type.
			if (isPortrait) {
				if (m_type == InterestType.Interest) {
					// The rebuild runs later on the UI thread and reads the shared group object,
					// so it shows whatever the cache holds at that moment.
					m_listInterest.post(new Runnable() {
						@Override
						public void run() {
							// Teardown clears m_context, so a rebuild posted just before the view
							// closed does nothing.
							if (m_context == null) {
								return;
							}
							ArrayList<ListItemInfo> list = new ArrayList<ListItemInfo>();
							ArrayList<InterestCellInfo> tilePagelist = new ArrayList<InterestCellInfo>();
							AxListAdapter adapter = null;
							for (int i = 0; i < groupInfo.m_arrRTSCodeList
									.size(); i++) { // 코드 길이만큼 루프 돈다
								InterestCellInfo cellData = groupInfo.m_hashCellData
										.get(groupInfo.m_arrRTSCodeList.get(i));
								// One RTS code without cell data abandons the whole rebuild,
								// including the news request at the end.
								if (cellData == null)
									return;
								tilePagelist.add(cellData);
								ListItemInfo info = new ListItemInfo();
								info.type = ItemType.Sise;
								// data[0] is the row's index and data[1] its code; the item click
								// reads both.
								info.setData(new String[] { "" + list.size(),
										cellData.m_strCode });
								InterestHeaxgonSiseItem siseItem = new InterestHeaxgonSiseItem(
										m_context, cellData);
								info.setView(siseItem); // 시세 뷰에 뿌려줄 아이템
								list.add(info); // 그 뷰들중 한 아이템을 setview를 해줘서 그 자리에 정보를
												// set 해준다.
							}

							switch (m_viewType) {
							// Tile has no break. The Sise rows are replaced by one tile row, then
							// the List case adds the banner and updates the adapter for both
							// modes.
							case Tile:
								m_pInterestTileView.setData(tilePagelist);
								list.clear();
								ListItemInfo info = new ListItemInfo();
								info.type = ItemType.ItemTiles;
								info.setView(m_pInterestTileView);
								list.add(info);	
								// 타일 뒤에도 배너를 붙인다
							case List:
								InterestBannerItem bannerView = new InterestBannerItem(
										m_context,
										"http://banner.example/swmain_banner3.html");
								ListItemInfo bannerInfo = new ListItemInfo();
								bannerInfo.type = ItemType.Banner;
								bannerInfo.setView(bannerView); // 배너 뷰에 뿌려줄 아이템
								list.add(bannerInfo); // 위에서 만든 리스트에 배너정보도 넣어준다.
								adapter = (AxListAdapter) m_listInterest
										.getAdapter();
								adapter.updateList(list); // 리스트 총 셋팅값을 가지고 총 업데이트를 한번만 해줌.
								break;
							default:
								break;
							}

							// News is requested only after the code rows are in place, so the news
							// rows are appended after the banner.
							sendNewsListTR(); // 뉴스 리스트 TR 요청
						}
					});
				} else if (m_type == InterestType.Home) {

					// Home edits the adapter's own list in place, because the rows above the codes
					// (the index form and header) must stay.
					m_listHome.post(new Runnable() {
						public void run() {
							if (m_listHome != null
									&& m_listHome.getAdapter() != null) {
								ArrayList<InterestCellInfo> tilePagelist = new ArrayList<InterestCellInfo>();
								AxListAdapter adapter = null;
								ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listHome
										.getAdapter()).getList();
								// Rows after the InterestHead are removed from the end backwards:
								// [Form, InterestHead, Sise, Sise, Banner] becomes [Form,
								// InterestHead]. Without an InterestHead every row is removed.
								for (int j = list.size() - 1; j >= 0; j--) {
									if (list.get(j).type == ListItemInfo.ItemType.InterestHead)
										break;
									else {
										list.remove(j);
									}
								}
								int listItemIndex = 0;
								// The news rows were just removed, so the next setNewsList starts
								// again from grid row 0.
								m_nNewsDataCount = 0;
								switch (m_viewType2) {
								case Tile: {
									for (int i = 0; i < groupInfo.m_arrRTSCodeList
											.size(); i++) { // 코드 길이만큼 루프 돈다
										InterestCellInfo cellData = groupInfo.m_hashCellData
												.get(groupInfo.m_arrRTSCodeList
														.get(i));
										// Unlike the Interest rebuild, a missing cell here is
										// skipped instead of ending the rebuild.
										if (cellData != null)
											tilePagelist.add(cellData);
									}

									ListItemInfo info = new ListItemInfo();

									info.setView(m_pInterestTileView);
									info.type = ItemType.ItemTiles;
									list.add(info);
									m_pInterestTileView.setData(tilePagelist);
									break;
								}
								case List:
									for (int i = 0; i < groupInfo.m_arrRTSCodeList
											.size(); i++) { // 코드 길이만큼 루프 돈다
										InterestCellInfo cellData = groupInfo.m_hashCellData
												.get(groupInfo.m_arrRTSCodeList
														.get(i));
										if (cellData != null) {

											ListItemInfo info = new ListItemInfo();
											info.type = ItemType.Sise;
											info.setData(new String[] {
													listItemIndex + "",
													cellData.m_strCode });
											InterestHeaxgonSiseItem siseItem = new InterestHeaxgonSiseItem(
													m_context, cellData);
											info.setView(siseItem); // 시세 뷰에 뿌려줄
																	// 아이템
											list.add(info); // 그 뷰들중 한 아이템을
															// setview를
															// 해줘서 그 자리에
															// 정보를
															// set 해준다.
											listItemIndex++; // 인덱스 증가
										}
									}
									break;
								default:
									break;
								}
								// The ranking form sits after the code rows only when HOME_VIEW
								// field 2 was 'Y' at startup.
								if (m_bRankingFromAdd) {
									ListItemInfo info = new ListItemInfo();
									info.setView(new FormItem(m_context,
											m_Interface.m_FormInterface,
											"ST020120", HOME_WIDTH,
											HOME_RANKING_HEIGHT));
									info.type = ItemType.Form;
									list.add(info);
									m_nHomeViewCount++;
								}

								ListItemInfo bannerInfo = new ListItemInfo();
								bannerInfo.type = ItemType.Banner;
								bannerInfo
										.setView(new InterestBannerItem(
												m_context,
												"http://banner.example/swmain_banner3.html"));
								list.add(bannerInfo);
								m_nHomeViewCount++;
								if(m_bShowNewsList){
									m_bClickContentImg = false;
									// Set to the index the image row is about to take, which the
									// image click later replaces with the index it finds.
									m_nClickContentIndex = list.size();
									ImageItem imgItem = new ImageItem(m_context, "img_content.png");
									ListItemInfo imgInfo = new ListItemInfo();
									imgInfo.type = ItemType.Image;
									imgInfo.setView(imgItem);
									list.add(imgInfo);
									m_nHomeViewCount++;
								}

								adapter = (AxListAdapter) m_listHome
										.getAdapter();
								adapter.updateList(list);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// CodeList and CodeEdit screens redraw from EDIT_GROUP_INFO after every parsed reply, even
		// one that failed part way.
		refreshCodeList();
	}

	/**
	 * 관심종목편집 업데이트 데이터 처리
	 * 
	 * 전체갯수 + (그룹코드 + 20바이트 + 종목코드 + 종목명) * 전체갯수
	 */
	private void dispatchEditGroupCodeTR(byte[] tr_data, int len) {
		// Existing per-group lists are emptied in place. The map keeps its entries, so codes are
		// added only to groups that dispatchGroupTR created.
		if (EDIT_GROUP_INFO != null && EDIT_GROUP_INFO != null
				&& GROUP_LIST != null) {
			// 기존 편집 그룹 데이터를 비움
			for (int i = 0; i < GROUP_LIST.size(); i++) {
				String code = GROUP_LIST.get(i);
				if (EDIT_GROUP_INFO.get(code) != null)
					EDIT_GROUP_INFO.get(code).clear();
			}
		}

		// After a 4-byte count each record is 74 bytes: group code 2, 20 skipped bytes, code 12
		// and name 40; three records take 4 + 222 = 226 bytes.
		int start = 0;

		// There is no catch in this method, so a short or malformed buffer throws back through
		// dispatchTR and onRecv.
		int count = Integer.parseInt(getSubByteToString(tr_data, start, 4)
				.trim());
		start += 4;
		for (int i = 0; i < count; i++) {
			// 그룹코드
			String grpCode = getSubByteToString(tr_data, start, 2).trim();
			start += 2 + 20; // 그룹코드 뒤의 20바이트는 건너뜀

			// 코드상세 - 종목코드
			String code = getSubByteToString(tr_data, start, 12).trim();
			start += 12;

			// 코드상세 - 종목명
			String codeName = getSubByteToString(tr_data, start, 40).trim();
			start += 40;

			// Records for a group with no edit entry are dropped.
			InterestEditGroupCodeInfo data = EDIT_GROUP_INFO.get(grpCode);
			if (data != null) {
				data.m_arrCodeList.add(code);
				data.m_hashCodeName.put(code, codeName);
			}
		}
	}

	
	/**
	 * Rebuilds the three shared group caches from a group reply, then picks the current group and
	 * asks for its codes. A bad validity flag or a zero count loads ten default groups through
	 * exceptionGroupTR, and the thrown Exception just ends parsing through the catch. Records are
	 * 28 bytes after a 5-byte header, so 3 groups take 5 + 84 = 89 bytes.
	 */
	private void dispatchGroupTR (byte[] bsTRByte, int nTRDataSize) {
		/*
		 관심그룹 TR(153) 응답
		 유효값 체크(1) : "1" 이 아니면 기본 그룹정보로 대체
		 그룹수(4) + 그룹별 [그룹코드(2) seqn(2) 그룹명(20) 등록종목수(4)]
		*/
		try {
			
			int nDataIndex = 0;
			
			// ----------------------------------------------------------------			
			// 1. 그룹정보 초기화			
			if ( GROUP_INFO == null )
				GROUP_INFO = new HashMap<String,InterestGroupInfo>();
			else
				GROUP_INFO.clear();
			// ----------------------------------------------------------------
			
			if ( EDIT_GROUP_INFO == null )
				EDIT_GROUP_INFO = new HashMap<String,InterestEditGroupCodeInfo>();
			else {
				// Each edit list is emptied before the map is cleared, so any code still holding
				// an old entry sees it empty.
				if(EDIT_GROUP_INFO != null && GROUP_LIST != null) {
					for(int i = 0; i < GROUP_LIST.size(); i++) {
						String strGroupCode = GROUP_LIST.get(i);
						if(EDIT_GROUP_INFO.get(strGroupCode) != null)
							EDIT_GROUP_INFO.get(strGroupCode).clear();
					}
				}
				EDIT_GROUP_INFO.clear();
			}
			
			if ( GROUP_LIST == null )
				GROUP_LIST = new ArrayList<String>();
			else
				GROUP_LIST.clear();
			// ----------------------------------------------------------------
			
			if ( bsTRByte == null || bsTRByte.length < 1 )
				return;

			// A null or empty reply has already returned, leaving all three caches empty but
			// allocated, so later reads find no groups rather than null.
			String strData = "";

			// ----------------------------------------------------------------
			// 2. 관심그룹 데이터 파싱 // 유효값체크
			strData = getSubByteToString(bsTRByte, nDataIndex, 1).trim();
			nDataIndex += 1;
			// Any first byte other than '1' is treated as invalid, and the default groups replace
			// the reply.
			if ( strData == null ||  ! strData.equals("1")) { // 유효값 체크
				// exception한 그룹정보를 만든다
				exceptionGroupTR();
				throw new Exception();
			}
			// ----------------------------------------------------------------
			
			// ----------------------------------------------------------------
			// 3. 관심그룹 데이터 파싱 // 등록된 관심그룹수 4 1~10
			strData = getSubByteToString(bsTRByte, nDataIndex, 4).trim();
			nDataIndex += 4;
			int nMaxGroupCount = Integer.parseInt(strData);
			if(nMaxGroupCount == 0){
				//그룹수는 0일 수 없음
				// exception한 그룹정보를 만든다
				exceptionGroupTR();
				throw new Exception();
			}
			// ----------------------------------------------------------------

			int nLoadedGroupCount = Math.min(10, nMaxGroupCount);
			boolean bIsContained = false;
			for (int i = 0; i < nLoadedGroupCount; i++) {
				InterestGroupInfo groupInfo = new InterestGroupInfo();
				groupInfo.m_arrCodeList = new ArrayList<String>();
				groupInfo.m_arrRTSCodeList = new ArrayList<String>();
				groupInfo.m_hashCellData = new HashMap<String, InterestCellInfo>();
				InterestEditGroupCodeInfo editGroupInfo = new InterestEditGroupCodeInfo();
				// ----------------------------------------------------------------
				// 4. 관심그룹 코드
				strData = getSubByteToString(bsTRByte, nDataIndex, 2);
				// The 2-byte group code is stored untrimmed. The same text keys GROUP_INFO and
				// EDIT_GROUP_INFO and is compared with RECENT_GROUPCODE.
				groupInfo.m_strGroupCode = strData; // 0. 관심그룹 코드
				editGroupInfo.m_strGroupCode = strData; // 0. 관심그룹 코드
				nDataIndex += 2;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 5. 관심그룹 seqn
				strData = getSubByteToString(bsTRByte, nDataIndex, 2);
				groupInfo.m_strSeqn = strData; // 1. 관심그룹 seqn
				
				editGroupInfo.m_strSeqn = strData;
				nDataIndex += 2;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 6. 관심그룹명
				strData = getSubByteToString(bsTRByte, nDataIndex, 20).trim(); // strData
																				// 관심그룹명

				groupInfo.m_strGroupName = strData; // 2. 관심그룹명
				
				editGroupInfo.m_strGroupName = getSubByteToString(bsTRByte, nDataIndex, 20).trim(); // strData 관심그룹명
				nDataIndex += 20;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 7. 그룹내 등록종목수
				strData = getSubByteToString(bsTRByte, nDataIndex, 4).trim();
				nDataIndex += 4;
				// A count that fails isFloat becomes 0 instead of being parsed.
				if ( ObjectUtils.isFloat(strData) )
					groupInfo.m_nCodeCount = Integer.parseInt(strData); // 3. 그룹내 등록종목수
				else
					groupInfo.m_nCodeCount = 0;
				// ----------------------------------------------------------------

				if ( ObjectUtils.isStringExist(RECENT_GROUPCODE) && RECENT_GROUPCODE.equals(groupInfo.m_strGroupCode) )
					bIsContained = true;
				
				// bIsContained tells whether the saved current group survived the reload. If not,
				// the first group becomes current below.
				GROUP_INFO.put(groupInfo.m_strGroupCode, groupInfo);
				GROUP_LIST.add(groupInfo.m_strGroupCode);
				EDIT_GROUP_INFO.put(groupInfo.m_strGroupCode, editGroupInfo);
			}
			
			// With no groups loaded the method stops, and RECENT_GROUPCODE keeps its old value.
			if ( GROUP_LIST.size() == 0) return;
			
			// ----------------------------------------------------------------
			// 8. 관심코드 설정
			if ( ObjectUtils.isEmpty(RECENT_GROUPCODE) || ! bIsContained )
				RECENT_GROUPCODE = GROUP_LIST.get(0);
			if ( m_btnGroupCombo != null ) {
				m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName.trim());
			}
			// ----------------------------------------------------------------
			
			// ----------------------------------------------------------------
			// 9. 종목조회 TR 요청 보내기
			switch (m_type) {
			// Only a Home screen also asks for the edit-group codes at this point.
			case Home: requestEditGroupCodeListTR( TRKEY_INTEREST_EDIT_GROUP_CODELIST );
				break;
			default:
				break;
			}
			// The code is read as a number and written back as two digits, so '03' gives 3 and the
			// request uses '03' again.
			m_nRequestedGroupCodeIndex = Integer.parseInt(RECENT_GROUPCODE);
			requestCodeListTR( String.format("%02d", m_nRequestedGroupCodeIndex),  TRKEY_INTEREST_CODELIST );
			// ----------------------------------------------------------------
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses an industry or ranking reply into the shared industryListInfo, sets the page buttons
	 * and registers the codes for pushes. When asked, and only on an IndustryList screen, it
	 * rebuilds the list on the UI thread. The header skipped before the page fields is 50 bytes
	 * for types 0 and 1 and 10 bytes otherwise, and each record of types 0 and 1 has 4 more unused
	 * bytes.
	 */
	private void dispatchIndustryListTR ( byte[] bsTRByte, int nTRDataSize, boolean bIsDisplayNow ) {
		/*
		// ---------------------------------------------------------------------
		// 헤더 : (m_nIndustryListType < 2 ? 50 : 10) + 페이지(3) + 다음페이지(1) + 종목수(4)
		// 반복 :
		// RTS 코드 (12)
		// 종목코드 (12)
		// 종목명   (40)
		// 미사용   (4, m_nIndustryListType < 2 이면 8)
		// 현재시세 (9)
		// 전일비   (9)
		// 등락율   (9)
		// 거래량   (12)
		// 시가     (9)
		// 고가     (9)
		// 저가     (9)
		// 전일가   (9)
		// 상한가   (9)
		// 하한가   (9)
		// 순위     (3)
		// 미사용   (14)
		// ---------------------------------------------------------------------
		*/
		
		try {
			
			int nDataIndex = 0;
			String strData = "";
			
			// ----------------------------------------------------------------
			// 0. 업종 리스트 종목정보 초기화

			InterestGroupInfo industryInfo = industryListInfo;
			
			// The shared collections are emptied in place, like the group lists in dispatchCodeTR.
			if ( industryInfo.m_hashCellData == null )
				industryInfo.m_hashCellData = new HashMap<String, InterestCellInfo>();
			else
				industryInfo.m_hashCellData.clear();

			if ( industryInfo.m_arrCodeList == null )
				industryInfo.m_arrCodeList = new ArrayList<String>();
			else
				industryInfo.m_arrCodeList.clear();
			
			if ( industryInfo.m_arrRTSCodeList == null )
				industryInfo.m_arrRTSCodeList = new ArrayList<String>();
			else
				industryInfo.m_arrRTSCodeList.clear();
			// ----------------------------------------------------------------
			
			// ----------------------------------------------------------------
			// 2-0. 파라메터 포맷 데이터 길이 계산해서 적용;
			nDataIndex += m_nIndustryListType < 2 ? 50 : 10;
			// ----------------------------------------------------------------
			
			// ----------------------------------------------------------------
			// 2-1. 페이지 수 파싱
			strData = getSubByteToString(bsTRByte, nDataIndex, 3).trim();
			nDataIndex += 3;
			// m_nPage also sets the three-digit page that the previous, next and last buttons
			// send.
			m_nPage = Integer.parseInt(strData);
			// ----------------------------------------------------------------
			
			// ----------------------------------------------------------------
			// 2-2. 다음 페이지 수 파싱
			strData = getSubByteToString(bsTRByte, nDataIndex, 1).trim();
			nDataIndex += 1;

			// Type 3 always shows page 1 with no next page, which disables all four buttons. Other
			// types on page 3 with a next flag of 1 enable all four.
			m_nNextPage = Integer.parseInt(strData);
			// ----------------------------------------------------------------

			setIndustryPageButton(m_nIndustryListType == 3 ? 1 : m_nPage, m_nIndustryListType == 3 ? 0 : m_nNextPage);
			
			// ----------------------------------------------------------------
			// 2-3. 종목 데이터개수 파싱
			strData = getSubByteToString(bsTRByte, nDataIndex, 4).trim();
			nDataIndex += 4;
			int nCodeCount = Integer.parseInt(strData);
			// ----------------------------------------------------------------
			
			for(int i = 0; i < nCodeCount; i++){

				InterestCellInfo cellInfo = new InterestCellInfo();
				// ----------------------------------------------------------------
				// 3-1. RTS코드 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 12).trim();
				if ( strData != null && strData.length() > 0 ) {
					industryListInfo.m_arrRTSCodeList.add(strData);
					cellInfo.m_strRTSCode = strData;
				}
				nDataIndex += 12;
				// ----------------------------------------------------------------

				// ----------------------------------------------------------------
				// 3-2. 종목코드 파싱(종목코드)
				strData = getSubByteToString(bsTRByte, nDataIndex, 12).trim();
				if ( strData != null && strData.length() > 0 )
				{
					industryListInfo.m_arrCodeList.add(strData);
					cellInfo.m_strCode = strData;
				}
				nDataIndex += 12;
				// ----------------------------------------------------------------

				// ----------------------------------------------------------------
				// 3-3. 종목명 파싱

				strData = getSubByteToString(bsTRByte, nDataIndex, 40).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strCodeName = strData;
				nDataIndex += 40;
				// ----------------------------------------------------------------

				// ----------------------------------------------------------------
				// 3-4. 사용하지 않는 영역 건너뜀.

				nDataIndex += 4;
				nDataIndex += m_nIndustryListType < 2 ? 4 : 0;
				// ----------------------------------------------------------------

				// ----------------------------------------------------------------
				// 3-5. 현재시세 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strCurrent = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-6. 전일비 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strDiff = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-7. 등락율 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strRate = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-8. 거래량 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 12).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strVolume = strData;
				nDataIndex += 12;
				// ----------------------------------------------------------------

				// ----------------------------------------------------------------
				// 3-9. 시가 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strStart = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-10. 고가 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strHigh = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-11. 저가 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strLow = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-12. 전일가 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strLastPrice = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-13. 상한가 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strUpper = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-14. 하한가 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strLower = strData;
				nDataIndex += 9;
				
				
				// 타입 3은 수신 순서를 순위로 사용
				if(m_nIndustryListType == 3){
					// Type 3 numbers rows by arrival, so the third record gets the score '3'.
					strData = String.format("%d", i+1);
				}
				else {
					strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				}
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strScore = strData;
				nDataIndex += 3;
				nDataIndex += 14;
				// ----------------------------------------------------------------
				industryListInfo.m_hashCellData.put(cellInfo.m_strRTSCode, cellInfo);
			}
			// Pushes for these codes are then matched in pushInterestSiseData against
			// industryListInfo.
			registerRtsCodes(industryListInfo.m_arrRTSCodeList);
			
			// The only call passes true, so the rebuild depends on the screen type alone.
			if(bIsDisplayNow && m_type == InterestType.IndustryList){
				m_listInterest.post(new Runnable() {
					
					@Override
					public void run() {
						if ( m_context == null )
						{
							return;
						}

						ArrayList<ListItemInfo> arrList = new ArrayList<ListItemInfo>();
						ArrayList<InterestCellInfo> arrCellList = new ArrayList<InterestCellInfo>();
						for ( int i = 0; i < industryListInfo.m_arrRTSCodeList.size(); i++ ) {
							InterestCellInfo cellInfo = industryListInfo.m_hashCellData.get(industryListInfo.m_arrRTSCodeList.get(i));
							
							if ( cellInfo == null )
								return;
							
							arrCellList.add(cellInfo);
							
							ListItemInfo item = new ListItemInfo();
							item.type = ListItemInfo.ItemType.Sise;
							item.setData(new String[] { "" + arrList.size(), cellInfo.m_strCode });

							InterestSiseItem siseItem = new InterestSiseItem(m_context, cellInfo);
							// setOrder gets whether this is a type 3 list, the one numbered by
							// arrival.
							siseItem.setOrder(m_nIndustryListType == 3);
							item.setView(siseItem);

							arrList.add(item);
						}

						AxListAdapter adapter = (AxListAdapter)m_listInterest.getAdapter(); 
						adapter.updateList(arrList);
						// Each new page starts scrolled to the top.
						m_listInterest.setSelection( 0 );
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes a reply by the key it was requested under. A zero-length reply is ignored for every
	 * key.
	 */
	private void dispatchTR (byte[] bsTRByte, int nTRDataSize, int nTRcode) {
		if ( nTRDataSize == 0 ) return;
		switch(nTRcode) {
		// nTRcode = TR코드
		case 128: {
			// 128 is the key of the paid-user query sent by requestUserPaidTR.
			dispatchUserPaidTR(bsTRByte, nTRDataSize);
			break;
		}
		case TRKEY_INTEREST_CODELIST: {
				// [] { 종목리스트 응답 }
				dispatchCodeTR (bsTRByte, nTRDataSize, true);
				break;
			}
		case TRKEY_INTEREST_GROUP: {
			// [Notify] { 관심그룹 응답 }
			// 1. 관심그룹 리스트
			dispatchGroupTR (bsTRByte, nTRDataSize);
			break;
		}
		case TRKEY_INTEREST_CODEEDIT:	// [] { 종목추가 응답 }
		case TRKEY_INTEREST_GROUPNAMEEDIT:	// [] { 종목삭제 응답 }
			// Every open Home or Interest view reloads, not just the sender, so all screens show
			// the edited group. The zero delay still defers each reload to its Handler's queue.
			for ( InterestView view : VIEW_LIST ) {
				if ( view.m_type == InterestType.Interest ||
					 view.m_type == InterestType.Home ) {
					view.m_pHandler.sendEmptyMessageDelayed(1, 0);
				}
			}
			// Only a GroupList screen confirms, through message 4, which runs the form's
			// showMessage script.
			if ( m_type == InterestType.GroupList ) {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = "관심종목으로 등록되었습니다.";
				m_pHandler.sendMessage(msg);
			}
			break;
		case TRKEY_INTEREST_CODEINFO:
			// The flick flag is cleared before parsing, so taps work again once the new group's
			// reply is in.
			if		( m_type == InterestType.Home ) m_bHomeFlicking = false;
			else if ( m_type == InterestType.Interest ) m_bInterestFlicking = false;
			
			dispatchCodeTR (bsTRByte, nTRDataSize, true);
			break;
		case TRKEY_INTEREST_GROUPEDIT:
			// the groups as the server keeps them after the edit (a new group has no entry here yet)
			requestGroupTR();
			break;
		case TRKEY_INTEREST_INDUSTRYLIST:
			dispatchIndustryListTR (bsTRByte, nTRDataSize, true);
			break;
		case TRKEY_INTEREST_EDIT_GROUP_CODELIST:
			dispatchEditGroupCodeTR ( bsTRByte, nTRDataSize );
			break;
		default: break;
		}
	}
	

	
	/**
	 * Reads fixed fields at byte offsets 0, 17, 282, 286 and 414, so a reply shorter than 542
	 * bytes gives a null field whose trim throws out of onRecv. The values are pushed for the
	 * popup scripts. A member type of '0' opens the popup through message 8 and any other value
	 * through 17.
	 */
	private void dispatchUserPaidTR(byte[] bsTRByte, int nTRDataSize) {
		
		// 회원구분
		String strPaidGubun = getSubByteToString(bsTRByte, 0, 1).trim();
		// 회원명
		String strName = getSubByteToString(bsTRByte, 17, 128).trim();
		// 광고수신 체크
		String strAdReceiving = getSubByteToString(bsTRByte, 282, 4).trim();
		// 유료화면(광고수신 가능 경우)
		String strAddDesc = getSubByteToString(bsTRByte, 286, 128).trim();
		// 유료화면(광고수신 불가능 경우)
		String strNoAddDesc = getSubByteToString(bsTRByte, 414, 128).trim();
		
		// NOWVIEW names the calling screen, Home or Interest; other screen types push nothing
		// here.
		if(this.m_type == InterestType.Home) {
			
			MainActivity.getMainInterface().getListener().setPushData("NOWVIEW", "ST020000");
			
		}
		else if(this.m_type == InterestType.Interest) {
			
			MainActivity.getMainInterface().getListener().setPushData("NOWVIEW", "ST050000");
			
		}
		
		pushData("USER_PAID_SPNM", strName);
		pushData("USER_PAID_GBN", strPaidGubun);
		if ( strPaidGubun != null && strPaidGubun.equals("0") ) {
			pushData("USER_PAID_SNUM", strAdReceiving);
			pushData("USER_PAID_UTXT", strAddDesc);
			pushData("USER_PAID_DTXT", strNoAddDesc);
			m_pHandler.sendEmptyMessage(8);
		} else {
			pushData("USER_PAID_SNUM", strAdReceiving);
			pushData("USER_PAID_UTXT", strAddDesc);
			pushData("USER_PAID_DTXT", strNoAddDesc);
			m_pHandler.sendEmptyMessage(17);
		}
		
		// Clearing the flag lets a later tap send a new query.
		m_bCreateAlphaGoPopup = false;
	}
	
	/*
	 * 편집된 종목 목록을 현재 그룹에 반영하고 서버에 갱신 요청하는 함수
	 */
	private void editCodesToSelectedGroup ( axGridEx grid ) {
		// Saves the edit grid's row order as the current group's codes. Rows are 1-based, column 3
		// holds the code and column 2 the name.
		int n = 0;
		ArrayList<String> keys = new ArrayList<String>();
		
		for ( n = 1; n <= grid.lu_getrows(); n++ )
			keys.add( grid.lu_getGridData( n, 3 ) );
		String[] aKeys = new String[keys.size()];
		for ( int i = 0; i < keys.size(); i++ )
			aKeys[i] = keys.get(i);
		
		// 로컬에 저장하기
		InterestGroupInfo groupInfo = GROUP_INFO.get(RECENT_GROUPCODE);
		// The cache gets placeholder cells holding only code and name, keyed by code. Rows rebuilt
		// before the server's reply therefore show names without prices.
		if ( groupInfo != null ) {
			groupInfo.m_hashCellData.clear();
			groupInfo.m_arrRTSCodeList.clear();
			
			for ( n = 1; n <= grid.lu_getrows(); n++ ) {
				InterestCellInfo cellInfo = new InterestCellInfo();
				cellInfo.m_strCode = grid.lu_getGridData( n, 3 );
				cellInfo.m_strCodeName = grid.lu_getGridData( n, 2 );
				groupInfo.m_arrRTSCodeList.add(cellInfo.m_strCode);
				groupInfo.m_hashCellData.put(cellInfo.m_strCode, cellInfo);
			}
		}
		
		// The update goes through the first Home or Interest view only. With neither open, the
		// cache changes locally and nothing is sent.
		for ( InterestView view : VIEW_LIST ) {
			if ( view.m_type == InterestType.Interest ||
				 view.m_type == InterestType.Home ) {
				view.requestGroupCodeUpdateTR( aKeys );
				return;
			}
		}
	}
	/**
	 * Rebuilds GROUP_LIST in the grid's row order from column 1, the group code, and sends that
	 * order. Rows are 0-based here, unlike lu_getGridData.
	 */
	private void editGroup ( axGridEx grid ) {
		int nMaxGroupCount = (int)grid.lu_getrows();
		String[] aGroupName = new String[nMaxGroupCount];
		// '99' is noted before the list is cleared because initializeGroupEdit leaves it out of
		// the grid. It is added back last: rows 02, 00, 01 with '99' present give 02, 00, 01, 99.
		boolean bIsExistLoanGroup = GROUP_LIST.contains("99");
		
		GROUP_LIST.clear();
		
		for ( int i = 0; i < nMaxGroupCount; i++ ) {
			aGroupName[i] = grid.getItemData( i, 1);
			GROUP_LIST.add( aGroupName[i] );
		}
		if ( bIsExistLoanGroup ) GROUP_LIST.add( "99" );
		requestGroupEditTR( aGroupName, bIsExistLoanGroup );
	}
	/**
	 * strParam is the 0-based grid row whose name changed; a value that is not a number is
	 * ignored. The request goes out first, then the combo buttons and both caches take the new
	 * name.
	 */
	private void editGroupName ( axGridEx grid, String strParam ) {
		if ( strParam != null && strParam.trim().length() > 0 ) {
			try {
				// parsing data
				int nCellIndex = Integer.parseInt( strParam.trim() );
				String strGroupCode = grid.getItemData( nCellIndex, 1 );
				String strGroupName = grid.getItemData( nCellIndex, 0 );
				
				// request transaction
				requestGroupNameUpdateTR( strGroupCode, strGroupName );
				
				// update ui
				if ( RECENT_GROUPCODE.equals(strGroupCode) ) {
					// requestGroupNameUpdateTR has just set RECENT_GROUPCODE to this group, so
					// this check passes and every view's combo shows the new name.
					for ( InterestView view : VIEW_LIST ) {
						if ( view.m_btnGroupCombo != null )
							view.m_btnGroupCombo.lu_settext( strGroupName );
					}
				}
				
				// update dataset
				EDIT_GROUP_INFO.get( strGroupCode ).m_strGroupName = strGroupName;
				// Both caches must hold the group, or the rename throws a NullPointerException
				// that the NumberFormatException catch does not cover.
				GROUP_INFO.get( strGroupCode ).m_strGroupName = strGroupName;
			} catch ( NumberFormatException e ) {
				;
			}
		}
	}
	
	/**
	 * Fills the caches with ten placeholder groups coded '00' to '09' and named with numbers 1 to
	 * 10, then asks for codes as a real reply would. The codes sit at list positions 0 to 9 in
	 * order, so the current code read as a number is also its GROUP_LIST index: '04' reads
	 * GROUP_LIST.get(4), which is '04'.
	 */
	private void exceptionGroupTR () {
		/* 관심종목 리스트 default 모양 예외처리 */
		for ( int i = 0; i < 10; i++ ) {
			InterestGroupInfo groupInfo = new InterestGroupInfo();
			groupInfo.m_arrCodeList = new ArrayList<String>();
			groupInfo.m_arrRTSCodeList = new ArrayList<String>();
			groupInfo.m_hashCellData = new HashMap<String, InterestCellInfo>();
			InterestEditGroupCodeInfo editGroupInfo = new InterestEditGroupCodeInfo();
			// ----------------------------------------------------------------
			// 0. 관심그룹 코드
			groupInfo.m_strGroupCode = String.format("%02d", i);
			editGroupInfo.m_strGroupCode = String.format("%02d", i);
			// ----------------------------------------------------------------
			// ----------------------------------------------------------------
			// 1. 관심그룹명
			groupInfo.m_strGroupName = String.format("관심종목%d", i+1);
			editGroupInfo.m_strGroupName = String.format("관심종목%d", i+1);
			// ----------------------------------------------------------------
			// ----------------------------------------------------------------
			// 2. 그룹내 등록종목수
			groupInfo.m_nCodeCount = 10;
			// ----------------------------------------------------------------

			GROUP_INFO.put(groupInfo.m_strGroupCode, groupInfo);
			GROUP_LIST.add(groupInfo.m_strGroupCode);
			EDIT_GROUP_INFO.put(groupInfo.m_strGroupCode, editGroupInfo);
		}
		
		// ----------------------------------------------------------------
		// 3. 관심코드 설정
		if ( m_btnGroupCombo != null )
			m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName.trim());
		
		// ----------------------------------------------------------------
		// 4. 종목조회 TR 요청 보내기
		switch (m_type) {
		case Home: requestEditGroupCodeListTR( TRKEY_INTEREST_EDIT_GROUP_CODELIST );
			break;
		default:
			break;
		}
		m_nRequestedGroupCodeIndex = Integer.parseInt(RECENT_GROUPCODE);
		// Key 152 is used here as in dispatchGroupTR, so the reply is parsed by dispatchCodeTR
		// without touching the flick flags.
		requestCodeListTR( GROUP_LIST.get(m_nRequestedGroupCodeIndex),  TRKEY_INTEREST_CODELIST );
		// ----------------------------------------------------------------
	}
	/**
	 * Returns length bytes from offset decoded as MS949, or null when the range passes the end or
	 * length is below 1. A 10-byte buffer with offset 8 and length 4 gives null. Fields are not
	 * trimmed here.
	 */
	private String getSubByteToString(byte[] bsTRByte, int offset, int length) {
		
		if(bsTRByte.length < offset + length || length < 1) return null;

		byte[] bsReadByte = new byte[length];
		for(int i=offset; i<offset+length; i++)
			bsReadByte[i-offset] = bsTRByte[i];
		String strOut = null;
		try {
			strOut = new String(bsReadByte, "MS949");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return strOut;	
	}

    /**
     * Custom Form Initialize
     */
    private void initialize() {
        // The lbType label's exact text selects the screen type; unknown text keeps the default
        // Home.
        axLabel object = (axLabel)m_Interface.m_FormInterface.getObject("lbType");
        String name = object.lu_gettext();
        // The label's parent is the container where the Home and Interest lists are added.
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

        // bRequest turns false below when this view sends the group request. The code request then
        // comes from dispatchGroupTR instead of the setup code.
        boolean bRequest = true;
        switch (m_type) {
            case Home:
                // 홈 화면 초기화
                if (RECENT_GROUPCODE == null) {
                    // Only Home restores the saved current group, which the free message writes
                    // back to the repository. '00' is the fallback.
                    RECENT_GROUPCODE = axRepository.getInstance("kr.co.cyvero.StockTalk").getValue("SAVE_KEY",
                            "HOME", "HOME_INTEREST_GROUPCODE");
                }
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
                // The type button shows the list label when tiles are shown and the block label
                // otherwise, the same rule OnObject keeps.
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
                // The three values were pushed by the screen that opened this one. initialize pops
                // them once, so a later refresh reads the tab again through refreshGroup.
                String scode = popData("STOCK_FEATURE_DATA");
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
                // STOCK_FEATURE_DATA is 'code/type'; 'X/2' sets code X and list type 2. With only
                // one part, the code stays empty and the type keeps 0.
                String[] arrData = scode.trim().split("/");
                if (arrData.length > 1) {
                    sbCode = String.valueOf(arrData[0]);
                    m_nIndustryListType = Integer.parseInt(arrData[1]);
                }

                // STOCK_FEATUE_PAGE is 'page/next' as pushed by the Sise click, so returning to
                // the list restores its page.
                if (spage != null && spage.length() > 0) {
                    String[] arrPage = spage.trim().split("/");
                    String page = arrPage[0];
                    String next = arrPage[1];

                    m_etPage.setData(page, false);
                    m_etNext.setData(next, false);
                }

                // Types 2 and 3 always send '1' in the first request byte.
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

                // These registrations send the tab, the search box and the voice button to
                // onRecv's form-event case, where they are told apart by object name.
                m_Interface.m_FormInterface.setFormEvent("tabGubn", 0x65);
                m_Interface.m_FormInterface.setFormEvent("etSearchedText", 0x68);
                m_Interface.m_FormInterface.setFormEvent("etSearchedText", 0x67);
                m_Interface.m_FormInterface.setFormEvent("btVoice", 0x65);
                break;
        }

        // 그룹 버튼 텍스트 설정
        if (m_btnGroupCombo != null) {
            // The combo shows the current group, or the first group when the current one is not
            // cached.
            if (RECENT_GROUPCODE != null && GROUP_INFO.containsKey(RECENT_GROUPCODE) == true) {
                m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName.trim());
            } else if (GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO.containsKey(GROUP_LIST.get(0)) == true) {
                m_btnGroupCombo.lu_settext(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
            }
        }
        // A null GROUP_INFO means no group reply has been parsed for any view yet. This view asks
        // for groups and skips its own code request, and dispatchGroupTR sends it later.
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
        // The interest tab's list below turns each cached code of the current group into its info
        // through getCodeInfo.
        m_arrStockList = MainActivity.getMainInterface().getListener().getCodeList(1);
        m_arrETFList = MainActivity.getMainInterface().getListener().getCodeList(3);
        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
        m_arrInterestList = new ArrayList<>();
        m_arrKonexList = MainActivity.getMainInterface().getListener().getCodeList(12);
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
        // Clears the box and grid, then fills from row 0 with the code in column 0 and the name in
        // column 1. The Interest tab fills nothing here: it asks for the group's codes, and
        // refreshCodeList fills the grid when the reply is parsed.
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
                requestCodeListTR(RECENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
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
        // Fills from EDIT_GROUP_INFO if it is already loaded. Otherwise the grid stays empty until
        // a code reply calls refreshCodeList.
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
        ArrayList<CodeInfo> arrWorldIndex = new ArrayList<> ();
        ArrayList<CodeInfo> arrWorldOthers = new ArrayList<> ();
        ArrayList<CodeInfo> etfEtcList = new ArrayList<> ();
        // Sorts by name with String.compareTo, which is case-sensitive and orders by char value.
        Comparator<CodeInfo> comparator = new Comparator<CodeInfo>() {
            @Override
            public int compare(CodeInfo first, CodeInfo second) {
                return first.strCodeName.compareTo(second.strCodeName);
            }
        };


        ArrayList<CodeInfo> arrList = m_arrStockList;

        // The split of indexList works like this. strGubn "1" goes to the index list. Sub-code "0"
        // goes to exchange. Sub-code "9" goes to arrWorldIndex. Any other sub-code except "8" goes to
        // arrWorldOthers. Sub-code "8" goes to foreign when the name contains "/", and to etfEtcList
        // otherwise.
        for (CodeInfo code: indexList) {
            if (code.strGubn.equals("1")) {
                m_arrIndexList.add(code);
            } else if(!code.strSubGubn.equals("8")) {
                if(code.strSubGubn.equals("0")) {
                    m_arrExchangeList.add(code);
                } else {
                    if (code.strSubGubn.equals("9")) {
                        arrWorldIndex.add(code);

                    } else {
                        arrWorldOthers.add(code);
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
        // up as the "0" items in source order, then sorted arrWorldOthers, then sorted arrWorldIndex.
        Collections.sort(arrWorldIndex, comparator);
        Collections.sort(arrWorldOthers, comparator);
        for (CodeInfo code: arrWorldOthers) {
            m_arrExchangeList.add(code);
        }
        for (CodeInfo code: arrWorldIndex) {
            m_arrExchangeList.add(code);
        }
        // The foreign list ends as its '/' names sorted, then the other sub-code '8' entries
        // sorted.
        Collections.sort(m_arrForeignList, comparator);
        Collections.sort(etfEtcList, comparator);

        for (CodeInfo code: etfEtcList) {
            m_arrForeignList.add(code);
        }

        // The grid starts on the stock list, with the code in column 1 and the name in column 2 of
        // each 0-based row.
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
        // Grid rows follow GROUP_LIST positions, so skipping '99' leaves its row unfilled unless
        // it is last. Column 0 holds the name and column 1 the code that editGroup reads back.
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
        // Row n shows GROUP_LIST[n], which the click handler relies on when it turns a 1-based row
        // back into index row − 1.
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
        // m_bHomeInit is true when initialize has just sent the group request, so no code request
        // is queued here.
        m_bHomeInit = !bRequest;
        axRepository repository = axRepository.getInstance("kr.co.cyvero.StockTalk");
        String strViewType = repository.getValue("SAVE_KEY", "HOME", "HOME_VIEW");
        // HOME_VIEW is a comma list of Y/N flags with at least five fields. Field 0 adds the index
        // form on top, 2 adds the ranking form after the codes, 3 adds the group header and 4
        // turns news on; field 1 is not read. 'Y,N,N,Y,Y' gives form, header and news without
        // ranking.
        String[] arrType = strViewType.split(",");

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(HOME_WIDTH, HOME_HEIGHT, Gravity.TOP|Gravity.LEFT);
        AxListAdapter adapter = new AxListAdapter();
        m_listHome  = new ListView(m_context);
        m_listHome.setAdapter(adapter);
        m_listHome.setOnScrollListener(this.m_listScrollListener);
        m_listHome.setLayoutParams(param);
        m_listHome.setBackgroundColor(Color.WHITE);
        m_listHome.setDivider(new ColorDrawable(AxisColor.getARGB(0x43)));
        m_listHome.setDividerHeight(1);
        m_listHome.setSmoothScrollbarEnabled(true);
        m_listHome.setVerticalFadingEdgeEnabled(false);
        m_viewForm.addView(m_listHome);

        // One tile view per instance serves both modes. The rebuild methods place it as a single
        // row when tiles are shown.
        m_pInterestTileView = new InterestTileView(m_context, m_pFormController, m_Interface.m_FormInterface);

        ArrayList<ListItemInfo> arrList = new ArrayList<>();
        if (arrType[0].equals("Y") == true) {
            ListItemInfo head = new ListItemInfo();
            FormItem item = new FormItem(m_context, m_Interface.m_FormInterface, "ST020140", HOME_WIDTH, HOME_JISU_HEIGHT);
            head.setView(item);
            head.type = ListItemInfo.ItemType.Form;
            arrList.add(head);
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
                if (RECENT_GROUPCODE != null && GROUP_INFO != null && GROUP_INFO.containsKey(RECENT_GROUPCODE) == true) {
                    m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName.trim());
                } else if (GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO.containsKey(GROUP_LIST.get(0)) == true) {
                    m_btnGroupCombo.lu_settext(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
                }
            }
            // Group '99' hides the header's edit buttons, the same rule refreshGroup applies after
            // a group change.
            if (RECENT_GROUPCODE.equals("99")) {
                headView.setEditButtonsVisible(false);
            }
        }

        ((AxListAdapter)m_listHome.getAdapter()).updateList(arrList);

        // The news flag is set before message 1 is sent, because the reply adds the content image
        // only when news is on.
        m_bShowNewsList = arrType[4].equals("Y") == true;
        if (bRequest == true) {
            // With zero delay the code request still waits in the Handler queue, so it goes out
            // after the constructor has returned.
            m_pHandler.sendEmptyMessageDelayed(1, 0);
        }
        m_listHome.setOnItemClickListener(this.m_listItemClickListener);
        m_listHome.setOnTouchListener(this.m_listItemTouchListener);

        String strGoStockCode = MainActivity.getMainInterface().getListener().getPushData("SEARCH_ALPHAGO_DATA");
        String isAlpagoTab = MainActivity.getMainInterface().getListener().getPushData("USER_PAID_GBN");
        String strSchema = MainActivity.getMainInterface().getListener().getPushData("USER_PAID_SCHEMA");
        // The popup is requested only when a code is waiting, the member type is '0' and the
        // schema is '1'. Both values are cleared first, so the request happens once.
        if (strGoStockCode != null && strGoStockCode.isEmpty() == false
                && isAlpagoTab != null && isAlpagoTab.equals("0")
                && strSchema != null && strSchema.equals("1")) {
            // 알파고 팝업 표시
            MainActivity.getMainInterface().getListener().setPushData("USER_PAID_GBN", "");
            MainActivity.getMainInterface().getListener().setPushData("USER_PAID_SCHEMA", "");
            m_bCreateAlphaGoPopup = true;
            m_pHandler.sendEmptyMessage(9);
        }
    }

    private void initializeInterest(boolean isFromPush)
    {
        // isFromPush receives bRequest from initialize; false means a group request is already
        // out.
        FrameLayout.LayoutParams poList;
        if(m_type == InterestType.IndustryList)
            poList = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH,
                    INDUSTRY_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
        else
            poList = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH,
                INTEREST_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
        poList.topMargin = INTEREST_LIST_TOP;
        AxListAdapter adInterest = new AxListAdapter();
        m_listInterest = new ListView(m_context);
        m_listInterest.setAdapter(adInterest);
        m_listInterest.setOnScrollListener(m_listScrollListener);

        m_listInterest.setLayoutParams(poList);
        m_listInterest.setBackgroundColor(Color.WHITE);
        m_listInterest.setDivider(new ColorDrawable(AxisColor.getARGB(0x43)));
        m_listInterest.setDividerHeight(1);
        m_listInterest.setSmoothScrollbarEnabled(true);
        m_viewForm.addView(m_listInterest);

        m_pInterestTileView = new InterestTileView(m_context, m_pFormController, m_Interface.m_FormInterface);

        // IndustryList screens ask for their list straight away. The group path below is for
        // Interest screens.
        if(isFromPush && m_type == InterestType.IndustryList) {
            requestIndustryListTR();
        } else {
            // The code request is queued only when a current group is known.
            if (isFromPush && RECENT_GROUPCODE != null) {
                m_pHandler.sendEmptyMessageDelayed(1, 0);
            }

            // Group '99' hides the add and edit buttons, as refreshGroup does after a switch.
            if(RECENT_GROUPCODE.equals("99")) {
                m_btnInterestAdd.setVisible(false);
                m_btnInterestEdit.setVisible(false);
            }
        }

        m_listInterest.setOnItemClickListener(m_listItemClickListener);
        m_listInterest.setOnTouchListener(m_listItemTouchListener);
    }

    private boolean isNumber(String code)
    {
        // Only the characters before the last are tested. '12' tests '1' and passes, and a
        // one-character code tests '' and always passes. An empty code makes substring throw.
        String compString = code.substring(0, code.length() - 1);
        String pattern = "^[0-9]*$";
        return Pattern.matches(pattern, compString);
    }
    private String popData(String query)
    {
        // Message 131 asks the form to look up query. The answer is read back from msg.obj, so if
        // the form leaves obj unchanged, the query text itself is returned.
        Message msg = new Message();
        msg.what = 131;
        msg.obj = query;
        m_Interface.m_FormInterface.OnMessage(msg);
        return (String) msg.obj;
    }
    private void pushDataToShowBody(String code)
    {
        // Pushes the three values the body popup reads. The code goes under ITEM_SKEY.
        pushData("ITEM_TYPE", "뉴스");
        pushData("ITEM_DATATYPE", "관심종목");
        pushData("ITEM_SKEY", code);
    }

    private void pushInterestCellData(InterestGroupInfo info, String rtsCode, AxisPush push)
    {
        // Applies the push to the cached cell, then refreshes each row whose code matches that
        // cell and finally the tile view, so list and tiles stay in step whichever is shown.
        info.m_hashCellData.get(rtsCode).pushData(push);
        if(m_type == InterestType.Interest)
        {
            for(ListItemInfo item : ((AxListAdapter)m_listInterest.getAdapter()).getList()) {
                if (item.type == ListItemInfo.ItemType.Sise) {
                    InterestHeaxgonSiseItem view = (InterestHeaxgonSiseItem) item.getView();
                    if(info.m_hashCellData.get(rtsCode).m_strCode.equals(view.getCode()))
                        view.updateInfo(info.m_hashCellData.get(rtsCode), true);
                }
            }
        }
        else if(m_type == InterestType.Home) {
            for(ListItemInfo item : ((AxListAdapter)m_listHome.getAdapter()).getList()) {
                if(item.type == ListItemInfo.ItemType.Sise) {
                    InterestHeaxgonSiseItem view = (InterestHeaxgonSiseItem) item.getView();
                    if(info.m_hashCellData.get(rtsCode).m_strCode.equals(view.getCode()))
                        view.updateInfo(info.m_hashCellData.get(rtsCode), true);
                }
            }
        }
        else if(m_type == InterestType.IndustryList) {
            for(ListItemInfo item : ((AxListAdapter)m_listInterest.getAdapter()).getList()) {
                if(item.type == ListItemInfo.ItemType.Sise) {
                    InterestSiseItem view = (InterestSiseItem) item.getView();
                    if(info.m_hashCellData.get(rtsCode).m_strCode.equals(view.getCode()))
                        view.updateInfo(info.m_hashCellData.get(rtsCode), true);
                }
            }
        }

        // The tile view is updated on every push, even while the list mode is shown.
        m_pInterestTileView.pushData(info.m_hashCellData.get(rtsCode).m_strCode,
                info.m_hashCellData.get(rtsCode));
    }

    private void pushInterestSiseData(AxisEvents.evArgs args)
    {
        // m_obj[0] is the RTS code. A batch in m_obj[1] is reduced to its last entry; otherwise
        // m_obj[2] is the single record. Any exception is swallowed.
        try {
            if(m_type == InterestType.IndustryList) {
                for (String rtsCode : industryListInfo.m_arrRTSCodeList) {
                    // IndustryList screens match against industryListInfo, and other screens
                    // against the current group, so pushes for other groups are ignored.
                    if (args.m_obj[0].equals(rtsCode)) {
                        ArrayList<AxisPush> arrBatchPush = (args.m_obj[1] != null)
                                ? (ArrayList<AxisPush>) args.m_obj[1] : null;
                        if (arrBatchPush != null && arrBatchPush.size() > 0) {
                            AxisPush push = arrBatchPush.get(arrBatchPush.size() - 1);
                            pushInterestCellData(industryListInfo, rtsCode, push);
                        }
                        else
                            pushInterestCellData(industryListInfo, rtsCode, (AxisPush)args.m_obj[2]);
                    }
                }
            }
            else {
                InterestGroupInfo info = GROUP_INFO.get(RECENT_GROUPCODE);
                for(String rtsCode : info.m_arrRTSCodeList) {
                    if (args.m_obj[0].equals(rtsCode)) {
                        ArrayList<AxisPush> arrBatchPush = (args.m_obj[1] != null)
                                ? (ArrayList<AxisPush>) args.m_obj[1] : null;
                        if (arrBatchPush != null && arrBatchPush.size() > 0) {
                            AxisPush push = arrBatchPush.get(arrBatchPush.size() - 1);
                            pushInterestCellData(info, rtsCode, push);
                        }
                        else
                            pushInterestCellData(info, rtsCode, (AxisPush)args.m_obj[2]);
                    }
                }
            }
        } catch(Exception e) {}
    }

    private void refreshCodeList()
    {
        // CodeList pads short numeric codes to three digits for display, '7' as '007'. CodeEdit
        // shows codes as stored, because its grid is saved back as the group's codes.
        switch (m_type) {
            case CodeList:
                if(m_gxCodeListSearch == null)
                    break;

                m_gxCodeListSearch.clear();
                InterestEditGroupCodeInfo info2 = EDIT_GROUP_INFO.get(RECENT_GROUPCODE);
                if (info2 != null && info2.m_arrCodeList != null) {
                    for (int i = 0; i < info2.m_arrCodeList.size(); i++) {
                        String code = info2.m_arrCodeList.get(i);
                        m_gxCodeListSearch.setItemData(info2.m_hashCodeName.get(code), i, 1, false);
                        if(isNumber(code) && code.length() < 3)
                            code = String.format("%03d", Integer.parseInt(code));
                        m_gxCodeListSearch.setItemData(code, i, 0, false);
                    }
                    m_gxCodeListSearch.refresh();
                }
                break;
            case CodeEdit:
                if(m_gxCodeEditCode == null)
                    break;

                InterestEditGroupCodeInfo info = EDIT_GROUP_INFO.get(RECENT_GROUPCODE);
                if (info != null && info.m_arrCodeList != null) {
                    // The edit grid is cleared only when data is present, so it keeps its old rows
                    // while nothing is loaded.
                    m_gxCodeEditCode.clear();
                    for (int i = 0; i < info.m_arrCodeList.size(); i++) {
                        String code = info.m_arrCodeList.get(i);
                        m_gxCodeEditCode.setItemData(info.m_hashCodeName.get(code), i, 1, false);
                        m_gxCodeEditCode.setItemData(code, i, 2, false);
                    }
                    m_gxCodeEditCode.refresh();
                }
                break;
        }
    }
    private void refreshGroup()
    {
        // Brings a view in line with RECENT_GROUPCODE after the group changes.
        switch (m_type) {
            case Home:
            case Interest:
                // Key 150 is used so the reply also clears the flick flag.
                requestCodeListTR(RECENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);

                m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName);
                // Group '99' hides the add and edit controls on both screens, and any other group
                // shows them again.
                if(RECENT_GROUPCODE.equals("99")) {
                    if(m_type == InterestType.Interest) {
                        m_btnInterestAdd.setVisible(false);
                        m_btnInterestEdit.setVisible(false);
                    }
                    else {
                        for(ListItemInfo item : ((AxListAdapter)m_listHome.getAdapter()).getList()) {
                            if(item.type == ListItemInfo.ItemType.InterestHead)
                                ((HomeInterestHead)item.getView()).setEditButtonsVisible(false);
                        }
                    }
                }
                else {
                    if(m_type == InterestType.Interest) {
                        m_btnInterestAdd.setVisible(true);
                        m_btnInterestEdit.setVisible(true);
                    }
                    else {
                        for(ListItemInfo item : ((AxListAdapter)m_listHome.getAdapter()).getList()) {
                            if(item.type == ListItemInfo.ItemType.InterestHead)
                                ((HomeInterestHead)item.getView()).setEditButtonsVisible(true);
                        }
                    }
                }
                break;
            case CodeList:
                m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName);
                refreshCodeList();
                break;
            case CodeEdit:
                // CodeEdit has no break: it falls into AddCode, so it also sets the group button
                // text.
                refreshCodeList();
            case AddCode:
                m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName);
                break;
            case IndustryList:
                // IndustryList reads the tab again from the push data, then asks for the list
                // again.
                String propertyTab = popData("STOCK_FEATURE_TAB");
                m_etJGubun.setData(propertyTab, false);
                requestIndustryListTR();
                break;
        }
    }
    private void requestCodeListTR(String groupCode, int trNum)
    {
        // Only the latest requested group is remembered, and dispatchCodeTR stores every reply
        // under it. The payload is 38 bytes: the device UUID padded to 36 and the group code to 2.
        m_strRequestedGroupCode = groupCode;
        StringBuffer buffer = new StringBuffer();
        buffer.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(),
                36, true));
        buffer.append(ObjectUtils.convertStringToNString(groupCode, 2, true));
        requestTR(trNum, TR_INTEREST_CODE, buffer.toString().getBytes(), 0);
    }
    private void requestEditGroupCodeListTR(int trNum)
    {
        // The payload is only the 36-byte device UUID; the reply covers every group.
        StringBuffer buffer = new StringBuffer();
        buffer.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), 36, true));
        requestTR(trNum, TR_INTEREST_EDIT_GROUP_CODE, buffer.toString().getBytes(), 0);
    }
    private void requestGroupCodeUpdateTR(String[] codeList)
    {
        // A copy is trimmed to 30 codes, so the caller's array is left as it was.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(codeList));
        while(list.size() > 30)
            list.remove(list.size() - 1);

        // 63 header bytes plus 30 per code: UUID 36, 'U' 1, group code 2, name 20 and count 4,
        // then for each code 12 bytes and 18 blank bytes. 30 codes take 963 bytes.
        int size = 36 + 1 + 2 + 20 + 4 + (12 + 18) * list.size();
        byte[] buffer = new byte[size];

        int offset = 0;
        String uuid = MainActivity.getMainInterface().getListener().getDeviceUUID();
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(uuid, 36, true), offset, 36, false);
        offset += 36;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString("U", 1, true), offset, 1, false);
        offset += 1;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(RECENT_GROUPCODE, 2, true), offset, 2, false);
        offset += 2;
        String groupName = GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName;
        // The name goes through the KSC5601 path, cut or space-padded to 20 bytes.
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(groupName, groupName.length(), true), offset, 20, true);
        offset += 20;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(list.size()+"", 4, true), offset, 4, false);
        offset += 4;
        for(String code : list) {
            buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(code, 12, true), offset, 12, false);
            offset += 12;
            buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString("", 18, true), offset, 18, false);
            offset += 18;
        }
        // Key 151 makes every Home and Interest view reload when the reply arrives.
        requestTR(TRKEY_INTEREST_CODEEDIT, TR_INTEREST_GROUP, buffer, 0);
    }
    private void requestGroupEditTR(String[] codeList, boolean newGroup)
    {
        // The payload is the UUID, then each group code as 2 bytes in the new order, then '99'
        // when newGroup is true. 3 groups plus '99' give 36 + 8 = 44 bytes.
        StringBuffer buffer = new StringBuffer();
        buffer.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), 36, true));
        for(int i = 0; i < codeList.length; i++) {
            buffer.append(ObjectUtils.convertStringToNString(codeList[i], 2, true));
        }
        if(newGroup)
            buffer.append(ObjectUtils.convertStringToNString("99", 2, true));

        // only the first Interest/Home view sends the request
        for(InterestView view : VIEW_LIST) {
            if(view.m_type == InterestType.Interest || view.m_type == InterestType.Home) {
                // The reply under key 148 makes that view request the group list again.
                view.requestTR(TRKEY_INTEREST_GROUPEDIT, TR_INTEREST_GROUPEDIT, buffer.toString().getBytes(), 0);
                break;
            }
        }
    }
    private void requestGroupNameUpdateTR(String groupCode, String groupName)
    {
        // As a side effect, the renamed group becomes the current one for every view.
        RECENT_GROUPCODE = groupCode;
        InterestGroupInfo info = GROUP_INFO.get(groupCode);
        ArrayList<String> list = info.m_arrCodeList;
        // An empty group sends nothing, so the new name stays in the local caches only.
        if(list == null || list.size() < 1)
            return;

        // The cached list itself is trimmed, not a copy, so codes past 30 are also removed from
        // GROUP_INFO.
        while(list.size() > 30)
            list.remove(list.size() - 1);

        int size = 36 + 1 + 2 + 20 + 4 + (12 + 18) * list.size();
        byte[] buffer = new byte[size];

        int offset = 0;
        String uuid = MainActivity.getMainInterface().getListener().getDeviceUUID();
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(uuid, 36, true), offset, 36, false);
        offset += 36;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString("U", 1, true), offset, 1, false);
        offset += 1;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(groupCode, 2, true), offset, 2, false);
        offset += 2;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(groupName, groupName.length(), true), offset, 20, true);
        offset += 20;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(list.size()+"", 4, true), offset, 4, false);
        offset += 4;
        for(String code : list) {
            buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(code, 12, true), offset, 12, false);
            offset += 12;
            buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString("", 18, true), offset, 18, false);
            offset += 18;
        }
        requestTR(TRKEY_INTEREST_GROUPNAMEEDIT, TR_INTEREST_GROUP, buffer, 0);
    }
    private void requestGroupTR()
    {
        // 'L' with group '00', a blank 20-byte name and count '0000' asks for the whole group
        // list. This 63-byte layout matches the header of the update requests.
        StringBuffer buffer = new StringBuffer();
        buffer.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), 36, true));
        buffer.append(ObjectUtils.convertStringToNString("L", 1, true));
        buffer.append(ObjectUtils.convertStringToNString("00", 2, true));
        buffer.append(ObjectUtils.convertStringToNString("", 20, true));
        buffer.append(ObjectUtils.convertStringToNString("0000", 4, true));
        requestTR(TRKEY_INTEREST_GROUP, TR_INTEREST_GROUP, buffer.toString().getBytes(), 0);
    }
    private void requestIndustryListTR()
    {
        // The payload is etGubn 1 byte, etJGubn 1, a code field sized by type (12, 4, 1 or none),
        // etINext 1 and etIPage 3. Type 0 gives 18 bytes and type 3 gives 6.
        StringBuffer sb = new StringBuffer();
        sb.append(ObjectUtils.convertStringToNString(m_etGubun.getData(), 1, true));
        sb.append(ObjectUtils.convertStringToNString(m_etJGubun.getData(), 1, true));
        String szTR = "";
        // Types above 2 fall into the last branch, with no code field.
        if (m_nIndustryListType == 0) {
            sb.append(ObjectUtils.convertStringToNString(m_etCode.getData(), 12, false));
            szTR = TR_INTEREST_INDUSTRYLIST;
        } else if (m_nIndustryListType == 1) {
            sb.append(ObjectUtils.convertStringToNString(m_etCode.getData(), 4, false));
            szTR = TR_INTEREST_INDUSTRYLIST_THEME;
        } else if (m_nIndustryListType == 2) {
            sb.append(ObjectUtils.convertStringToNString(m_etCode.getData(), 1, false));
            szTR = TR_INTEREST_INDUSTRYLIST_HIGH_RANK;
        } else {
            szTR = TR_INTEREST_INDUSTRYLIST_BUY;
        }

        sb.append(ObjectUtils.convertStringToNString(m_etNext.getData(), 1, true));
        sb.append(ObjectUtils.convertStringToNString(m_etPage.getData(), 3, true));

        requestTR(TRKEY_INTEREST_INDUSTRYLIST, szTR, sb.toString().getBytes(), 0);
    }

    private void searchCode(int type, String searchCode)
    {
        // A repeat of the last text and type is skipped, so the tab handlers may call this freely.
        if(m_strSearchedText != null && m_strSearchedText.equals(searchCode) && m_nSearchedType == type)
            return;
        m_strSearchedText = searchCode;
        m_nSearchedType = type;
        m_gxAddCodeSearch.clear();
        // The query is trimmed and upper-cased once; code, name and initials are upper-cased per
        // entry before comparing.
        String strFind = m_strSearchedText.trim().toUpperCase();
        ArrayList<CodeInfo> arrFindList;

        if(type == 0) { // 종목
            arrFindList = m_arrStockList;
        } else if(type == 1) { // ETF
            arrFindList = m_arrETFList;
        } else if(type == 2) { // 이력
            arrFindList = m_arrHistoryList;
        } else if(type == 3) { // 지수
            arrFindList = m_arrIndexList;
        } else if(type == 4) { // 해외
            arrFindList = m_arrForeignList;
        } else if(type == 5) {
            arrFindList = m_arrExchangeList;
        } else if(type == 6) { // KONEX
            arrFindList = m_arrKonexList;
        } else { // 종목
            // Any type outside 0 to 6 searches the stock list.
            arrFindList = m_arrStockList;
        }

        // Code matches are prefix-only and are tried only when the query is not longer than the
        // code: 'Z1' matches 'Z168', but '68' matches it only through the name or initials.
        int nRow = 0;
        for(CodeInfo info : arrFindList) {
            //전체검색이거나 전체길이가 더 크거나, 같을경우에만
            //ex) code는 Z168, input으로 9999가 잘못 입력되면 안됨.
            if(strFind == null || strFind.trim().length() == 0 || ((strFind.length() <= info.strCode.length() && strFind.equals(info.strCode.toUpperCase().substring(0, strFind.length()))) ||
                    info.strCodeName.toUpperCase().contains(strFind) || info.strInitial.toUpperCase().contains(strFind))) {
                m_gxAddCodeSearch.setItemData(info.strCodeName, nRow, 2, false);
                m_gxAddCodeSearch.setItemData(info.strCode, nRow, 1, false);
                nRow++;
            }
        }
        m_gxAddCodeSearch.refresh();
    }

    private void searchCodeList()
    {
        // Unlike searchCode, the code may contain the query anywhere, so '68' matches 'Z168', and
        // a repeated query is not skipped.
        m_gxCodeListSearch.clear();
        String strFind = m_etCodeListSearchedText.getData().toUpperCase();
        ArrayList<CodeInfo> arrFindList;

        switch (m_codeListType) {
            case Stock:
                arrFindList = m_arrStockList;
                break;
            case ETF:
                arrFindList = m_arrETFList;
                break;
            case History:
                arrFindList = m_arrHistoryList;
                break;
            case Interest:
                arrFindList = m_arrInterestList;
                break;
            case Konex:
                arrFindList = m_arrKonexList;
                break;
            default:
                arrFindList = null;
                break;
        }

        int nRow = 0;
        for(CodeInfo info : arrFindList) {
            if(info.strCode.toUpperCase().contains(strFind) ||
                    info.strCodeName.toUpperCase().contains(strFind) ||
                    info.strInitial.toUpperCase().contains(strFind)) {
                m_gxCodeListSearch.setItemData(info.strCode, nRow, 0, false);
                m_gxCodeListSearch.setItemData(info.strCodeName, nRow, 1, false);
                nRow++;
            }
        }
        m_gxCodeListSearch.refresh();
    }
	
	private void selectCodeListTab()
	{
		// The rect changes only when moving into or out of the history tab; m_codeListType still
		// holds the old type while the new position is compared.
		int iPos = (int) m_tbCodeListGubn.lu_getid();
		if (m_codeListType == SearchType.History && iPos != 3) 
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDOTHER);
		else if (m_codeListType != SearchType.History && iPos == 3)
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDHISTORY);
		switch (iPos) {
		// Tab 0 keeps the previous type, so the grid stays on the last list shown.
		case 0: break;
		case 1: m_codeListType = SearchType.Stock; break;
		case 2: m_codeListType = SearchType.ETF; break;
		case 3: m_codeListType = SearchType.History; break;
		case 4: m_codeListType = SearchType.Interest; break;
		case 5: m_codeListType = SearchType.Konex;  break;
		}
		
		// Tab 4 shows the group button and arrow to pick a group, tab 3 hides the search controls,
		// and the other tabs show the search box.
		if(m_tbCodeListGubn.lu_getid()==4){
			m_etCodeListSearchedText.lu_setvisible(false);
			m_btCodeListVoice.lu_setvisible(false);
			m_ivCodeListVoice.lu_setvisible(false);
			m_ivCodeListBackground.lu_setvisible(true);
			m_ivCodeListLine.lu_setvisible(true);
			m_btnGroupCombo.lu_setvisible(true);
			m_ivCodeListArrow.lu_setvisible(true);	
		}else if(m_tbCodeListGubn.lu_getid()==3){
			m_ivCodeListBackground.lu_setvisible(false);
			m_ivCodeListLine.lu_setvisible(false);
			m_ivCodeListLabel.lu_setvisible(false);
			m_btCodeListClr.lu_setvisible(false);
			m_etCodeListSearchedText.lu_setvisible(false);
			m_btCodeListVoice.lu_setvisible(false);
			m_ivCodeListVoice.lu_setvisible(false);
			m_btnGroupCombo.lu_setvisible(false);
			m_ivCodeListArrow.lu_setvisible(false);	
		}else{
			m_ivCodeListBackground.lu_setvisible(true);
			m_ivCodeListLine.lu_setvisible(true);
			m_ivCodeListLabel.lu_setvisible(true);
			m_btCodeListClr.lu_setvisible(true);
			m_etCodeListSearchedText.lu_setvisible(true);
			m_btCodeListVoice.lu_setvisible(true);
			m_ivCodeListVoice.lu_setvisible(true);
			m_btnGroupCombo.lu_setvisible(false);
			m_ivCodeListArrow.lu_setvisible(false);	
		}
		// The grid is filled again for the chosen tab, and the search box is cleared.
		initializeDataInGrid();
	}
	
	private void sendNewsListTR()
	{
		// The counter is reset even when no request is sent.
		m_nNewsDataCount	= 0;
		
		// One request at a time: setNewsList clears m_bWait when the rows arrive. With news off
		// nothing is sent.
		if(!m_bWait&&m_bShowNewsList)
		{
			m_bWait = true;
			
			// Codes are joined with ';' and no trailing separator, so A, B and C give 'A;B;C'.
			final ArrayList<String> arrCodeList = GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList;
			final StringBuffer sbTemp = new StringBuffer();
			for(int i=0; i<arrCodeList.size(); i++)
			{
				sbTemp.append(arrCodeList.get(i));
				if(i<arrCodeList.size()-1)
				{
					sbTemp.append(";");
				}
			}
			// 관심종목 뉴스 조회 요청
			final Message message = new Message();
			message.what    = 2;
			message.obj     = sbTemp.toString();
			m_pHandler.sendMessage(message);
		}
	}
	
	private void sendNextPage(String strId, String strNext) {
        // Both fields are written before message 5, so requestIndustryListTR reads the new page
        // and flag.
        m_etNext.setData(strNext, false);
        m_etPage.setData(strId, false);
        m_pHandler.sendEmptyMessage(5); 
    }
	
	private void setIndustryPageButton(int iCurr, int iType) {
        // Page numbers above 1 enable first and previous. A next flag of 0 or 2 disables next and
        // last, and any other flag enables them.
        if (iCurr > 1) {
        	m_btFirstPage.lu_setenable(true);
            m_btPrevPage.lu_setenable(true);
        } else {
        	m_btFirstPage.lu_setenable(false);
        	m_btPrevPage.lu_setenable(false);
        }
        if (iType == 0 || iType == 2) {
            m_btNextPage.lu_setenable(false);
            m_btLastPage.lu_setenable(false);
        } else {
            m_btNextPage.lu_setenable(true);
            m_btLastPage.lu_setenable(true);
        }
    }
	
	private void setNewsList()
	{
		// With news off the method returns before posting, so m_bWait is not cleared here.
		if(!m_bShowNewsList)
			return;
		
		// The work is posted to the UI thread, and the list and grid are chosen again inside the
		// post by screen type.
		final ListView list = m_type == InterestType.Home?m_listHome:m_listInterest;
		
		list.post(new Runnable() {
			@Override
			public void run() {
				axGrid 	news 	= m_type == InterestType.Home?m_grHomeNewsList : m_grInterestNewsList;
				ListView m_list = m_type == InterestType.Home?m_listHome       : m_listInterest;
				
				if(m_list==null || m_list.getAdapter()==null)
					return;
				
				final ArrayList<ListItemInfo> 		arrList = (ArrayList<ListItemInfo>)(((AxListAdapter)m_list.getAdapter()).getList());
				
				if(news==null) return;
				
				// Only grid rows from m_nNewsDataCount up to the valid row count are added, so
				// calls after a next-page request append just the new rows.
				for(int i=m_nNewsDataCount; i<news.getValidRowCount(); i++)
				{
					final String[] itemData = {
							news.getItemData(i, 4),	
							news.getItemData(i, 3), 
							news.getItemData(i, 11), 
							news.getItemData(i, 12) 
					};

					// The news row view gets grid columns 4, 2, 7, 9 and 11, a different set from
					// the click data above.
					final ArrayList<String> extxData = new ArrayList<String>();
					extxData.add(news.getItemData(i, 4));
					extxData.add(news.getItemData(i, 2));
					extxData.add(news.getItemData(i, 7));
					extxData.add(news.getItemData(i, 9));
					extxData.add(news.getItemData(i, 11));
					
					ListItemInfo temp = new ListItemInfo();
					temp.type = ListItemInfo.ItemType.InterestNews;
					temp.setData(itemData);
					temp.setView(new InterestNewsItem(m_context, extxData));
					arrList.add(temp);
				}
				
				m_nNewsDataCount = news.getValidRowCount();
				
				((AxListAdapter)m_list.getAdapter()).updateList(arrList);
				
				// Index − 1 is the row just above the removed image, the banner in the Home
				// layout. Its position is scrolled to by message 7 after 300 ms, and the index is
				// reset so this happens once.
				if(m_nClickContentIndex!=-1)
				{
					int position = m_list.getPositionForView(((ListItemInfo)(((AxListAdapter)m_list.getAdapter()).getItem(m_nClickContentIndex-1))).getView());
					m_pHandler.sendMessageDelayed(m_pHandler.obtainMessage(7, position,-1,m_list),300);
					m_nClickContentIndex = -1;
				}
				
				// Clearing the wait lets sendNewsListTR send again.
				m_bWait = false;
			}
		});
	}
	
	private void sortInterestData(final int col)
	{
		// Pressing the same column again flips the direction; a new column keeps the current
		// direction.
		if(m_nSortedColumn==col)
			m_nSortedAscend = m_nSortedAscend==0?1:0;
		m_nSortedColumn = col;
		
		Comparator<InterestCellInfo> comparator =  new Comparator<InterestCellInfo>() {
            @Override
            public int compare(InterestCellInfo info1, InterestCellInfo info2) {
            	if(info1==null || info2==null)
            		return 0;
            	
            	String o1 = null;
            	String o2 = null;
            	
        		switch(col)
        		{
        		case 0:
        			o1 = info1.m_strCodeName;
        			o2 = info2.m_strCodeName;
        			break;
        		case 1:
        			// Signs are stripped from prices, so prices compare by size alone.
        			o1 = info1.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
        			o2 = info2.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
        			break;
        		case 2:
        			// Rates keep a leading minus: '-1.5' compares as -1.5 and '+2.0' as 2.0.
        			o1 = info1.m_strRate.trim().replace("-", "").replace("+", "").trim();
        			if(info1.m_strRate.trim().charAt(0)=='-')
        				o1 = "-"+o1;
        			o2 = info2.m_strRate.trim().replace("-", "").replace("+", "").trim();
        			if(info2.m_strRate.trim().charAt(0)=='-')
        				o2 = "-"+o2;
        			break;
        		case 3:
        			o1 = info1.m_strVolume.trim();
        			o2 = info2.m_strVolume.trim();
        			break;
        		}	
        		
            	// When both values parse as floats they compare numerically. Otherwise they
            	// compare as strings, with an empty value placed after the other in either
            	// direction.
            	if(ObjectUtils.isFloat(o1)&&ObjectUtils.isFloat(o2))
            	{
            		float temp1 = Float.parseFloat(o1);
                	float temp2 = Float.parseFloat(o2);
                	
                	if(temp1==temp2)
                		return 0;
                	else if(m_nSortedAscend>0)
                		return (temp1-temp2)>0?1:-1;
                	else
                		return (temp2-temp1)>0?1:-1;
            	}

            	if(ObjectUtils.isEmpty(o1))
            		return 1;
            	if(ObjectUtils.isEmpty(o2))
            		return -1;
            	if(m_nSortedAscend>0)
            		return o1.compareTo(o2);
            	else
            		return o2.compareTo(o1);
            }
        };
		
		final ArrayList<InterestCellInfo> arrInfo = new ArrayList<InterestCellInfo>();
		// Only Sise rows are gathered, in list order.
		for(ListItemInfo tempItem: ((AxListAdapter)m_listInterest.getAdapter()).getList())
			if(tempItem.type== ListItemInfo.ItemType.Sise)
				arrInfo.add(((InterestHeaxgonSiseItem)tempItem.getView()).getInfo());
		
		InterestCellInfo[] array = new InterestCellInfo[arrInfo.size()];
        for(int i=0; i<arrInfo.size(); i++)
        	array[i] = arrInfo.get(i);
		
        Arrays.sort(array, comparator);
        
        // Sorted cells are written into list rows 0 to n − 1 with fresh index data; in list mode
        // those rows are the Sise rows, placed before the banner.
        for(int i=0; i<arrInfo.size(); i++)
        {
        	final String[] itemData = {""+i, array[i].m_strCode};
			((AxListAdapter)m_listInterest.getAdapter()).getList().get(i).setData(itemData);
			((InterestHeaxgonSiseItem)((AxListAdapter)m_listInterest.getAdapter()).getList().get(i).getView()).updateInfo(array[i], false);
        }
	}
	
	public void changeHomeInterestViewType(boolean bListType)
	{
		// true selects list; the choice is saved and pushed to the main listener before the rows
		// are rebuilt.
		m_viewType2 = bListType?InterestViewType.List:InterestViewType.Tile;
		
		if(m_viewType2==InterestViewType.List)
		{
			MainActivity.getMainInterface().getListener().setIntSaveData("HOME_VIEW_TYPE", 0);
			MainActivity.getMainInterface().getListener().setHomeInterestViewType(0);
		}
		else
		{
			MainActivity.getMainInterface().getListener().setIntSaveData("HOME_VIEW_TYPE", 1);
			MainActivity.getMainInterface().getListener().setHomeInterestViewType(1);
		}
		
		final ArrayList<InterestCellInfo> arrInfo 	= new ArrayList<InterestCellInfo>(); 
		final ArrayList<ListItemInfo> arrList = (ArrayList<ListItemInfo>)(((AxListAdapter)m_listHome.getAdapter()).getList());
		// Rows after the InterestHead are removed from the end backwards, as in the Home rebuild
		// in dispatchCodeTR.
		for(int i=arrList.size()-1; i>=0; i--)
		{
			if(arrList.get(i).type==ListItemInfo.ItemType.InterestHead)
				break;
			arrList.remove(i);
		}
			
		m_nNewsDataCount = 0;
		// The loop walks a copy of the RTS code list, so the group's own list may change without
		// affecting it.
		final CopyOnWriteArrayList<String> arrCodeList = new CopyOnWriteArrayList<String>(GROUP_INFO.get(RECENT_GROUPCODE).m_arrRTSCodeList);
		int i = 0;
		for(String code:arrCodeList) 
		{
			final String code_temp = code.toString();
			InterestCellInfo info = GROUP_INFO.get(RECENT_GROUPCODE).m_hashCellData.get(code_temp);
			
			// break stops at the first code without cell data, so later codes are not shown.
			if(info==null)
				break;
			
			arrInfo.add(info);
			
			final ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.type = ListItemInfo.ItemType.Sise;
			itemInfo.setData(new String[]{""+i,info.m_strCode});
			itemInfo.setView(new InterestHeaxgonSiseItem(m_context, info));
			arrList.add(itemInfo);
			
			i++;
		}
		arrCodeList.clear();
		
		// In tile mode the Sise rows just added are removed again and replaced by a single tile
		// row.
		if(m_viewType2 == InterestViewType.Tile)
		{
			m_pInterestTileView.setData(arrInfo);
			
			for(i=arrList.size()-1; i>=0; i--)
			{
				if(arrList.get(i).type==ListItemInfo.ItemType.InterestHead)
					break;
				arrList.remove(i);
			}
			final ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.setView(m_pInterestTileView);
			itemInfo.type = ListItemInfo.ItemType.ItemTiles;
			arrList.add(itemInfo);
			
			m_pInterestTileView.setData(arrInfo);
		}
		
		// The ranking form comes after the code rows only when HOME_VIEW asked for it.
		if(m_bRankingFromAdd){ //추가후
			final ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.setView(new FormItem(m_context , m_Interface.m_FormInterface,"ST020120" , HOME_WIDTH , HOME_RANKING_HEIGHT));
			itemInfo.type = ListItemInfo.ItemType.Form;
			arrList.add(itemInfo);
		}
		
		final InterestBannerItem bannerItem = new InterestBannerItem(m_context, "http://cast.banner.example/swmain_banner3.html");
		final ListItemInfo itemInfo = new ListItemInfo();
		itemInfo.type = ListItemInfo.ItemType.Banner;
		itemInfo.setView(bannerItem);
		arrList.add(itemInfo);
		
		// The content image again marks where news will go; its index is saved for setNewsList.
		if(m_bShowNewsList)
		{
			m_bClickContentImg   = false;
			m_nClickContentIndex = arrList.size();
			final ImageItem tempView = new ImageItem(m_context, "img_content.png");
			final ListItemInfo info = new ListItemInfo();
			info.type = ListItemInfo.ItemType.Image;
			info.setView(tempView);
			arrList.add(info);
		}
		
		((AxListAdapter)m_listHome.getAdapter()).updateList(arrList);
	}
	public void changeInterestViewType(boolean bTileType) {
		// true selects tiles; the choice is saved and pushed to the main listener.
		m_viewType = bTileType?InterestViewType.Tile:InterestViewType.List;
		
		if(m_viewType==InterestViewType.List)
		{
			MainActivity.getMainInterface().getListener().setIntSaveData("INTEREST_VIEW_TYPE", 0);
			MainActivity.getMainInterface().getListener().setInterestViewType(0);
		}
		else
		{
			MainActivity.getMainInterface().getListener().setIntSaveData("INTEREST_VIEW_TYPE", 1);
			MainActivity.getMainInterface().getListener().setInterestViewType(1);
		}
		
		final ArrayList<ListItemInfo> list = new ArrayList<ListItemInfo>();
		final ArrayList<InterestCellInfo> arrInfo = new ArrayList<InterestCellInfo>();
		
		// The loop walks a copy of the codes and stops at the first one without cell data.
		final CopyOnWriteArrayList<String> arrCodeList = new CopyOnWriteArrayList<String>(GROUP_INFO.get(RECENT_GROUPCODE).m_arrRTSCodeList);
		for(String code:arrCodeList)
		{
			final InterestCellInfo info = GROUP_INFO.get(RECENT_GROUPCODE).m_hashCellData.get(code);
			if(info==null)
				break;
			arrInfo.add(info);
			
			final ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.type = ListItemInfo.ItemType.Sise;
			itemInfo.setData(new String[]{""+list.size(), info.m_strCode});
			itemInfo.setView(new InterestHeaxgonSiseItem(m_context, info));
			list.add(itemInfo);
		}
		arrCodeList.clear();
		
		// Both modes use the same size and top margin. Tile also replaces the rows with a single
		// tile row.
		switch(m_viewType)
		{
		case List:
			FrameLayout.LayoutParams layoutListParam = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH, INTEREST_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
			layoutListParam.topMargin = INTEREST_LIST_TOP;
			m_listInterest.setLayoutParams(layoutListParam); //<-설정할 레이아웃 파라미터
			break;
		case Tile:
			FrameLayout.LayoutParams layoutTileParam = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH, INTEREST_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
			layoutTileParam.topMargin = INTEREST_LIST_TOP;
			m_listInterest.setLayoutParams(layoutTileParam); //<-설정할 레이아웃 파라미터
			
			m_pInterestTileView.setData(arrInfo);
			
			list.clear();
			final ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.type = ListItemInfo.ItemType.ItemTiles;
			itemInfo.setView(m_pInterestTileView);
			list.add(itemInfo);
			break;
		}
		
		final InterestBannerItem bannerItem = new InterestBannerItem(m_context, "http://cast.banner.example/swmain_banner3.html");
		final ListItemInfo itemInfo = new ListItemInfo();
		itemInfo.type = ListItemInfo.ItemType.Banner;
		itemInfo.setView(bannerItem);
		list.add(itemInfo);
		
		((AxListAdapter)m_listInterest.getAdapter()).updateList(list);
		
		// News is requested again because the rebuilt list has no news rows.
		sendNewsListTR();
	}
    
	/**
	 * Reads the mode from the main listener, not from m_viewType, so it reflects the last value
	 * saved by any screen.
	 */
	public boolean getInterestViewListTileType(){
    	return (MainActivity.getMainInterface().getListener().getInterestViewType() == 1);
    }
	
	
	@Override
	public void onRecv(int messageType, Message message)
	{
		// Messages are routed by kind: stream replies, price pushes, form events, script method
		// calls and teardown.
		switch (messageType)
		{
			case AxisFormInterface.KIND_STREAM:
				// arg1 carries the reply size and arg2 the request key.
				dispatchTR((byte[])message.obj, message.arg1, message.arg2);
				break;
			case AxisFormInterface.KIND_PUSH:
				pushInterestSiseData((AxisEvents.evArgs)message.obj);
				break;
			case AxisFormInterface.KIND_FMEVENT:
			{
				// Form events are told apart by the object name in m_obj[0], as registered in the
				// CodeList setup.
				AxisEvents.evArgs args = (AxisEvents.evArgs)message.obj;
				
				if (args.m_obj[0].equals("tabGubn"))
				{
					selectCodeListTab();
				}
				else if (args.m_obj[0].equals("etSearchedText"))
				{
					searchCodeList();
				}
				else if (args.m_obj[0].equals("btVoice"))
				{
					MainActivity.getExternal().OnRecv(19, m_etCodeListSearchedText);
				}
			}
			break;
			case AxisFormInterface.KIND_RUNMETHOD:
			{
				
				AxisEvents.evArgs args = (AxisEvents.evArgs)message.obj;
				
				switch (m_type)
				{
					case GroupList:
						// currentMode makes the next group tap add a code instead of switching
						// groups.
						if (args.m_obj[0].equals("currentMode"))
						{
							m_bGroupListCurrent = true;
						}
						else if (args.m_obj[0].equals("editMode"))
						{
							// editMode removes the row whose name matches group '99', if that
							// group exists.
							for (int i = 0; i < GROUP_LIST.size(); i++)
							{
								if (GROUP_INFO.containsKey("99") && m_grGroupList.getItemData(i, 0).equals(GROUP_INFO.get("99").m_strGroupName))
								{
									m_grGroupList.remove(i);
								}
							}
						}
						break;
					case Home:
						if (args.m_obj[0].equals("refresh"))
						{
							// Only the first Form row runs its refresh script.
							for (ListItemInfo info : ((AxListAdapter)m_listHome.getAdapter()).getList())
							{
								if (info.type == ListItemInfo.ItemType.Form)
								{
									FormItem item = (FormItem)info.getView();
									
									runScriptMethod(item.getViewKey(), "refresh", "");
									
									break;
								}
							}
							
							
							if (m_listHome != null)
								m_listHome.setSelection(0);
							
							// When the group request went out at startup, the code reply already
							// fills the list, so no second reload is made.
							if (m_bHomeInit == false)
								refreshGroup();
						}
						else if (args.m_obj[0].equals("onFlicking"))
						{
							// A flick arrives as 'x1\ty1\tx2\ty2'. Only the y values are converted
							// to pixels, since only they are compared with view positions.
							String[] arrPosition = ((String)args.m_obj[1]).split("\t");
							
							float x1 = Integer.parseInt(arrPosition[0]);
							float y1 = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrPosition[1]));
							float x2 = Integer.parseInt(arrPosition[2]);
							float y2 = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrPosition[3]));
							
							
							float nTop = 0.0f;
							float nBannerTop = 0.0f;
							float nBannerHeight = 0.0f;
							
							for (ListItemInfo info : ((AxListAdapter)m_listHome.getAdapter()).getList())
							{
								// nTop is the first Sise row's Y or the tile row's Y, the start of
								// the code area.
								if (info.type == ListItemInfo.ItemType.Sise && nTop == 0.0f)
								{
									nTop = info.getView().getY();
								}
								else if (info.type == ListItemInfo.ItemType.ItemTiles)
								{
									nTop = info.getView().getY();
								}
								
								if (info.type == ListItemInfo.ItemType.Banner)
								{
									nBannerTop = info.getView().getY();
									nBannerHeight = info.getView().getHeight();
								}
							}
							
							// if all view was not rendered then
							if (nBannerTop == 0.0f && nBannerHeight == 0.0f)
							{
								nBannerTop = y2;
							}
							
							// Both ends must lie below the start of the code area, so flicks over
							// the header forms do nothing.
							if (!(nTop < y1 && nTop < y2)) 
								return;
							
							
							// ↓ banner check
							if (y1 > nBannerTop && y1 < (nBannerTop + nBannerHeight))
								break;
								
							if (y2 > nBannerTop && y2 < (nBannerTop + nBannerHeight))
								break;
							// ↑ banner check
							
							
							m_bHomeFlicking = true;
							
							// The group moves one step with wrap-around: with groups 00, 01 and
							// 02, a leftward flick from 02 goes to 00, and a rightward flick from
							// 00 goes to 02.
							int nIdx = GROUP_LIST.indexOf(RECENT_GROUPCODE);
							
							if (x1 > x2) // next group, wrapping to the first
							{
								nIdx = (nIdx < GROUP_LIST.size() - 1) ? (nIdx + 1) : 0; 
							}
							else // previous group, wrapping to the last
							{
								nIdx = (nIdx > 0) ? (nIdx - 1) : (GROUP_LIST.size() - 1);
							}
							
							// The new group is shared, and refreshGroup asks for its codes under
							// key 150.
							RECENT_GROUPCODE = GROUP_LIST.get(nIdx);
							refreshGroup();
						}
						else if (args.m_obj[0].equals("setNewsList"))
						{
							setNewsList();
						}
						else if (args.m_obj[0].equals("pause"))
						{
							String param1 = (String)args.m_obj[1];
							
							if (m_listHome == null
								|| m_listHome.getAdapter() == null
								|| ((AxListAdapter)m_listHome.getAdapter()).getList() == null)
								return;
							
							// Forms run the pause script with the same parameter. Banners pause on
							// '0' and resume on any other value.
							for (ListItemInfo itemInfo : ((AxListAdapter)m_listHome.getAdapter()).getList())
							{
								if (itemInfo.type == ListItemInfo.ItemType.Form)
								{
									FormItem item = (FormItem)itemInfo.getView();
									runScriptMethod(item.getViewKey(), "pause", param1);
								}
								
								if (itemInfo.type == ListItemInfo.ItemType.Banner)
								{
									InterestBannerItem item = (InterestBannerItem)itemInfo.getView();
									
									if (item != null)
									{
										if (param1.trim().equals("0"))
											item.setBannerPause();
										else
											item.setBannerResume();
									}
								}
							}
						}
						else if (args.m_obj[0].equals("closeAlphaGoPopup"))
						{
							// Closing or using the popup clears the flag, so a later tap may ask
							// again.
							m_bCreateAlphaGoPopup = false;
						}
						else if (args.m_obj[0].equals("sendAlphUsed"))
						{
							m_bCreateAlphaGoPopup = false;
						}
						else if (args.m_obj[0].equals("sendUserCheck"))
						{
							// sendUserCheck queues the paid-user query without setting the flag.
							m_pHandler.sendEmptyMessage(9);
						}
						else if (args.m_obj[0].equals("changeLayout"))
						{
							try
							{
								// A value that is not a number is ignored by the empty catch.
								int nHeight = Integer.parseInt((String)args.m_obj[1]);
								changeLayout(nHeight);
							}
							catch (Exception e)
							{
								
							}
						}
						
						break;
					case Interest:
						if (args.m_obj[0].equals("setNewsList"))
						{
							setNewsList();
						}
						else if (args.m_obj[0].equals("refresh"))
						{
							// A refresh scrolls to the top and then asks for the current group
							// again.
							if (m_listInterest != null)
								m_listInterest.setSelection(0);
							refreshGroup();
						}
						else if (args.m_obj[0].equals("onFlicking"))
						{
							if (m_listInterest == null
								|| m_listInterest.getAdapter() == null
								|| ((AxListAdapter)m_listInterest.getAdapter()).getList() == null)
								return;
							
							float nBannerHeight = 0.0f;
							float nBannerTop = 0.0f;
							
							for (ListItemInfo info : ((AxListAdapter)m_listInterest.getAdapter()).getList())
							{
								if (info.type == ListItemInfo.ItemType.Banner)
								{
									// The banner's Y is offset by the list's own Y here, because
									// this list starts below the header area.
									nBannerTop = m_listInterest.getY() + info.getView().getY();
									nBannerHeight = info.getView().getHeight();
								}
							}
							
							String[] arrPosition = ((String)args.m_obj[1]).split("\t");
							
							float x1 = Integer.parseInt(arrPosition[0]);
							float x2 = Integer.parseInt(arrPosition[2]);
							float y1 = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrPosition[1]));
							float y2 = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrPosition[3]));
							
							// The same wrap-around step as on Home, without the code-area test.
							int nIdx = GROUP_LIST.indexOf(RECENT_GROUPCODE);
							
							// flicks that start or end on the banner do not change the group
							if ((y1 > nBannerTop && y1 < nBannerTop + nBannerHeight) || (y2 > nBannerTop && y2 < nBannerTop + nBannerHeight))
							{
								break;
							}
							else
							{
								m_bInterestFlicking = true;
								
								if (x1 > x2) // next group, wrapping to the first
								{
									nIdx = (nIdx < GROUP_LIST.size() - 1) ? (nIdx + 1) : 0; 
								}
								else // previous group, wrapping to the last
								{
									nIdx = (nIdx > 0) ? (nIdx - 1) : (GROUP_LIST.size() - 1);
								}
								
								RECENT_GROUPCODE = GROUP_LIST.get(nIdx);
								refreshGroup();
							}
						}
						else if (args.m_obj[0].equals("pause"))
						{
							String param1 = (String)args.m_obj[1];
							
							if (m_listInterest == null
								|| m_listInterest.getAdapter() == null
								|| ((AxListAdapter)m_listInterest.getAdapter()).getList() == null)
								return;
							
							for (ListItemInfo info : ((AxListAdapter)m_listInterest.getAdapter()).getList())
							{
								if (info.type == ListItemInfo.ItemType.Banner)
								{
									InterestBannerItem item = (InterestBannerItem)info.getView();
									
									if (item != null)
									{
										if (param1.trim().equals("0"))
											item.setBannerPause();
										else
											item.setBannerResume();
									}
								}
							}
						}
						else if (args.m_obj[0].equals("closeAlphaGoPopup"))
						{
							m_bCreateAlphaGoPopup = false;
						}
						else if (args.m_obj[0].equals("sendAlphUsed"))
						{
							m_bCreateAlphaGoPopup = false;
						}
						break;
					case CodeEdit:
						if (args.m_obj[0].equals("editCode"))
						{
							// Saves the edit grid as the current group's codes and sends them.
							editCodesToSelectedGroup(m_gxCodeEditCode);
						}
						
						break;
					case GroupEdit:
						if (args.m_obj[0].equals("editGroup"))
						{
							editGroup(m_gxGroupEditGroup);
						}
						else if (args.m_obj[0].equals("editGroupName"))
						{
							editGroupName(m_gxGroupEditGroup, (String)args.m_obj[1]);
						}
						
						break;
					case IndustryList:
						if (args.m_obj[0].equals("refresh"))
						{
							// A tab change since the last request resets the page to '001' with
							// flag '0'.
							if (!m_etJGubun.getData().equals(popData("STOCK_FEATURE_TAB")))
							{
								m_etPage.setData("001", false);
								m_etNext.setData("0", false);
							}
							
							if (m_listInterest != null)
								m_listInterest.setSelection(0);
							refreshGroup();
						}
						break;
					default:
						break;
				}
				
				break;
			}
			case AxisFormInterface.KIND_FREE:
			{
				// The current group is saved on every teardown, and Home restores it in
				// initialize.
				axRepository repository = axRepository.getInstance("kr.co.cyvero.StockTalk");
				repository.setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", RECENT_GROUPCODE);
				
				// Home closes its Form views and frees its banners.
				if (m_type == InterestType.Home)
				{
					if (m_listHome != null && m_listHome.getAdapter() != null)
					{
						for (ListItemInfo info : ((AxListAdapter)m_listHome.getAdapter()).getList())
						{
							if (info.type == ListItemInfo.ItemType.Form)
							{
								FormItem item = (FormItem)info.getView();
								m_Interface.m_FormInterface.closeView(item.getViewKey(), item);
							}
							
							if (info.type == ListItemInfo.ItemType.Banner)
							{
								InterestBannerItem item = (InterestBannerItem)info.getView();
								
								if (item != null)
								{
									item.free();
								}
							}
						}
					}
					else if (m_type == InterestType.AddCode)
					{
						m_arrIndexList = null;
						m_arrForeignList = null;
						m_arrExchangeList = null;
					}
				}
				
				// Interest frees its banners; it has no Form rows.
				if (m_type == InterestType.Interest)
				{
					if (m_listInterest != null && m_listInterest.getAdapter() != null && ((AxListAdapter)m_listInterest.getAdapter()).getList() != null)
					{
						for (ListItemInfo info : ((AxListAdapter)m_listInterest.getAdapter()).getList())
						{
							if (info.type == ListItemInfo.ItemType.Banner)
							{
								InterestBannerItem item = (InterestBannerItem)info.getView();
								
								if (item != null)
								{
									item.free();
								}
							}
						}
					}
					
				}
				
				// Leaving VIEW_LIST stops other views from reaching this one.
				VIEW_LIST.remove(this);
				
				m_arrETFList = null;
				m_arrHistoryList = null;
				m_arrInterestList = null;
				m_arrStockList = null;
				m_arrKonexList = null;
				
				// A null context makes any rebuild still posted end without work.
				m_context = null;
				
				// The adapter lists are emptied before the references are dropped. A list without
				// an adapter throws here and is caught below.
				try
				{
					if (m_listHome != null) ((AxListAdapter)m_listHome.getAdapter()).getList().clear();
					m_listHome = null;
					
					if (m_listInterest != null) ((AxListAdapter)m_listInterest.getAdapter()).getList().clear();
					
					m_listInterest = null;
				}
				catch (NullPointerException e)
				{
					// the list may have no adapter set
					m_listHome = null;
					m_listInterest = null;
				}
				
				m_btAddCodeAdd = null;
				m_btAddCodeVoice = null;
				m_btCodeListVoice = null;
				m_btnGroupCombo = null;
				m_btInterestType = null;
				
				m_etAddCodeSearch = null;
				m_etCodeListSearchedText = null;
				
				m_grGroupList = null;
				m_grHomeNewsList = null;
				m_grInterestNewsList = null;
				
				m_gxAddCodeSearch = null;
				m_gxCodeEditCode = null;
				m_gxCodeListSearch = null;
				m_gxGroupEditGroup = null;
				
				m_ivCodeListArrow = null;
				m_ivCodeListVoice = null;
				m_ivCodeListBackground = null;
				m_ivCodeListLine = null;
				m_ivCodeListLabel = null;
				m_btCodeListClr = null;
				
				// With m_Interface gone, pushData returns early and runScriptMethod can no longer
				// be used.
				m_Interface = null;
				
				m_listItemClickListener = null;
				m_listItemTouchListener = null;
				m_listScrollListener = null;
				m_objectListener = null;
				
				m_tabAddCodeType = null;
				m_tabIndex = null;
				
				m_pFormController = null;
				// A null Handler makes later requestTR calls do nothing.
				m_pHandler = null;
				m_pInterestTileView = null;
				
				m_strRequestedGroupCode = null;
				m_strSearchedText = null;
				
				m_viewForm = null;
			}
			break;
		}
	}
	
	/**
	 * Asks the form for the real-time records of these codes (message 144 with the codes); they come back
	 * as onRecv kind 2.
	 */
	private void registerRtsCodes(ArrayList<String> arrRTSCodeList)
	{
		Message message = new Message();
		message.what = 144;
		// A copy is sent, so later clears of the group lists do not change what was registered.
		message.obj = new ArrayList<String>(arrRTSCodeList);
		m_Interface.m_FormInterface.OnMessage(message);
	}

	public void pushData(String strCommand, String strBody)
	{
		// After teardown m_Interface is null and the push is skipped.
		if (m_Interface == null)
			return;
		
		if (m_Interface.m_FormInterface != null)
		{
			Message message = new Message();
			message.what = 130;
			message.obj = strCommand + "\t" + strBody;
			
			m_Interface.m_FormInterface.OnMessage(message);
		}
	}
	
	/**
	 * Slot 0 is left empty. Slot 4 carries the real byte length, and slot 5 the caller's nOption.
	 */
	public void requestTR(int nTrKey, String strTrCode, byte[] dataBytes, int nOption)
	{
		// The request is not sent here. It is queued as message 134 and forwarded to the form when
		// the Handler runs it.
		Message mRequestMessage = new Message();
		mRequestMessage.what = 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[6];
		args.m_obj[1] = nTrKey;
		args.m_obj[2] = strTrCode;
		args.m_obj[3] = dataBytes;
		args.m_obj[4] = dataBytes.length;
		args.m_obj[5] = nOption;
		mRequestMessage.obj = args;
		
		// After teardown the request is dropped.
		if (m_pHandler != null)
		{
			m_pHandler.sendMessage(mRequestMessage);
		}
	}
	
	public void requestUserPaidTR()
	{
		// The payload is 48 bytes: the UUID padded to 36 and the waiting code padded to 12.
		StringBuffer sb = new StringBuffer();
		String strSend = "";
		
		sb.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), 36, true));
		sb.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getPushData("SEARCH_ALPHAGO_DATA"), 12, true));
		strSend = sb.toString();
		
		// The reply comes back under key 128 and is parsed by dispatchUserPaidTR.
		requestTR(128, "PIFOPAID", strSend.getBytes(), 0);
	}
	
	/*
	 * Asks the form to run the named script method on the given view.
	 */
	public void runScriptMethod(int nViewKey, String pMethodName, String eType)
	{
		// Message 135 carries the view key, the method name and a parameter for the form to run.
		Message mRuntimeMessage = new Message();
		mRuntimeMessage.what = 135;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 3;
		args.m_obj = new Object[3];
		args.m_obj[0] = nViewKey;
		args.m_obj[1] = pMethodName;
		args.m_obj[2] = eType;
		mRuntimeMessage.obj = args;
		
		m_Interface.m_FormInterface.OnMessage(mRuntimeMessage);
	}

}

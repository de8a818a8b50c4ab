package axis.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestEditGroupCodeInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.interest.InterestTileView;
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

/**
 * This annotation only silences API-level lint checks. It adds no runtime version guard.
 */
@TargetApi(11)
public class InterestView implements piAxisFormListener {

    //------------------
    // Tr Const
    //------------------
    private static final int TRKEY_INTEREST_GROUP = 153;
    /**
     * These keys are all distinct, and their declaration order does not follow their numeric
     * order, so check every value here before adding one.
     */
    private static final int TRKEY_INTEREST_CODEINFO = 150;
    private static final int TRKEY_INTEREST_CODELIST = 152;
    private static final int TRKEY_INTEREST_GROUPEDIT = 148;
    private static final int TRKEY_INTEREST_GROUPNAMEEDIT = 149;
    private static final int TRKEY_INTEREST_CODEEDIT = 151;
    private static final int TRKEY_INTEREST_EDIT_GROUP_CODELIST = 146;
    private static final int TRKEY_INTEREST_INDUSTRYLIST = 147;

    private static final int TRKEY_HEAXGON_CHECK_USER = 128;

    private static final String TR_INTEREST_GROUP = "PIWO2001";
    private static final String TR_INTEREST_INDUSTRYLIST = "PIWOCH01";
    private static final String TR_INTEREST_INDUSTRYLIST_THEME = "PIWOCH02";
    private static final String TR_INTEREST_GROUPEDIT = "PIWO2003";
    private static final String TR_INTEREST_CODE = "PIWO2007";
    private static final String TR_INTEREST_EDIT_GROUP_CODE = "PIWO2010";
    private static final String TR_INTEREST_INDUSTRYLIST_BUY = "PIWOCH08";
    private static final String TR_INTEREST_INDUSTRYLIST_HIGH_RANK = "PIWOCH10";
    private static final String TR_ALPHAGO_USER_PAID = "PIFOPAID";

    //------------------
    // Screen Const
    //------------------
    private final int SHOWBODY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    private final int SHOWBODY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(923);

    private static final String SHOWBODY_MAPNAME = "ST170100";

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

    //- Home
    private static final String HOME_FORM_JISU = "ST020110";
    private static final String HOME_FORM_RANKING = "ST020120";
    private static final String HOME_FORM_MASU = "ST020140";
    private static final String HOME_GRID_NEWS = "grNews";
    private static final String HOME_BANNER_URL = "http://banner.example/swmain_banner3.html";

    /**
     * Unlike SHOWBODY_WIDTH, these are not final, so they may hold a different value after
     * construction.
     */
    private int HOME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    private int HOME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(843);

    private int HOME_JISU_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(264);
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
     */
    private final int INTEREST_LIST_TOP = (int)AxisLayout.sharedLayout().convertToHeight(66);
    private final int INTEREST_LIST_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    private final int INTEREST_LIST_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(779);

    /**
     * getClass() returns the runtime class, so a subclass gets its own name in the tag.
     */
    private String TAG = "[" + getClass().getName() + "] ";

    /**
     * Static state is shared by every InterestView and outlives any single instance. The
     * collections below start as null, so each reader must allow for null until something assigns
     * them.
     */
    private static final InterestGroupInfo industryListInfo = new InterestGroupInfo();
    private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;
    private static HashMap<String, InterestEditGroupCodeInfo> EDIT_GROUP_INFO = null;
    private static ArrayList<String> GROUP_LIST = null;
    /**
     * An InterestView, together with the Context it holds, stays reachable for as long as it sits
     * in this list.
     */
    private static ArrayList<InterestView> VIEW_LIST = null;
    private static String RECENT_GROUPCODE = null;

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

    /**
     * The code types run from 0 to 6 without gaps.
     */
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
     */
    private final Rect ADDCODE_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(205), SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(854));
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
    private final Rect CODELIST_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(235), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);

    private final static String METHOD_SENDNEWS = "sendNewsList";
    private final static String METHOD_SENDNEXT = "sendNextList";

    //- 핸들러 메세지
    private static final int HANDLER_MOVE_LISTVIEW = 7;
    /**
     * Each value differs from the others in this group, so a new message code must not reuse 1 to
     * 9, 17 or 18.
     */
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

    /**
     * Group codes are strings, so compare them with equals() and not ==.
     */
    private static final String DEFAULT_HOME_GROUPCODE = "00";
    private static final String FIXED_GROUPCODE = "99";

    enum SearchType{
        Stock,
        ETF,
        History,
        Interest,
        Konex
    }

    private AxisFormInterface m_Interface = null;

    /**
     * A new view starts in the Home type until it is changed.
     */
    private InterestType m_type = InterestType.Home;

    private Context m_context = null;

    private ViewGroup m_viewForm = null;
    private InterestView m_pFormController = null;

    //Home

    private axButton m_btnGroupCombo = null;
    private ListView m_listHome = null;
    private axGrid m_grHomeNewsList;

    //Interest
    private ListView m_listInterest =  null;
    private InterestTileView m_pInterestTileView =  null;
    private axButton m_btInterestType;
    private axButton m_btnInterestAdd = null;
    private axButton m_btnInterestEdit = null;
    private axButton m_btnInterestSort = null;
    private axGrid m_grInterestNewsList;

    /**
     * Enum fields start as null, not as the first constant, until they are assigned.
     */
    private InterestViewType m_viewType;
    private InterestViewType m_viewType2;

    //AddCode
    private axGridEx m_gxAddCodeSearch;
    private axEdit m_etAddCodeSearch;
    private axTab m_tabAddCodeType;
    private axTab m_tabIndex;
    private axButton m_btAddCodeAdd, m_btAddCodeVoice;

    //Code List
    private axTab m_tbCodeListGubn;
    private axEdit m_etCodeListSearchedText;
    private axButton m_btCodeListVoice;
    private axImageView m_ivCodeListVoice;
    private axImageView m_ivCodeListArrow;
    private axImageView m_ivCodeListBackground;
    private axImageView m_ivCodeListLine;
    private axLabel m_ivCodeListLabel;
    private axButton m_btCodeListClr;
    private axEdit m_etGubun;
    private axEdit m_etJGubun;
    private axEdit m_etCode;
    private axEdit m_etNext;
    private axEdit m_etPage;
    private axButton m_btFirstPage;
    private axButton m_btPrevPage;
    private axButton m_btNextPage;
    private axButton m_btLastPage;
    private axGridEx m_gxCodeListSearch;

    private SearchType m_codeListType;
    private int m_nSearchedType;

    private float m_nPressX;
    private float m_nPressY;

    //Code Edit
    private axGridEx m_gxCodeEditCode;

    //Group Edit
    private axGridEx m_gxGroupEditGroup;

    //Group List
    private axGrid m_grGroupList;

    private boolean m_bGroupListCurrent;
    private int m_nHomeViewCount;

    private String m_strRequestedGroupCode;
    private int m_nRequestedGroupCodeIndex;
    private int m_nListLastIndex;

    private int m_nNewsDataCount;
    private int m_nNextPage;
    private int m_nPage;
    private int m_nIndustryListType;

    private boolean m_bWait;
    private boolean m_bShowNewsList;
    private boolean m_bHomeInit;
    private boolean m_bHomeFlicking;
    private boolean m_bInterestFlicking;
    private boolean m_bRankingFromAdd;
    private boolean m_bClickContentImg;
    private int m_nClickContentIndex;
    private boolean m_bCreateAlphaGoPopup;

    private String m_strSearchedText;

    private ArrayList<CodeInfo> m_arrStockList;
    private ArrayList<CodeInfo> m_arrETFList;
    private ArrayList<CodeInfo> m_arrHistoryList;
    private ArrayList<CodeInfo> m_arrInterestList;
    private ArrayList<CodeInfo> m_arrIndexList;
    private ArrayList<CodeInfo> m_arrForeignList;
    private ArrayList<CodeInfo> m_arrExchangeList;
    private ArrayList<CodeInfo> m_arrKonexList;

    private boolean m_bIsPaid;
    private boolean m_bPressed;

    private Handler m_pHandler;

    private AxisForm.OnObjectEventListener m_objectListener;
    private AbsListView.OnScrollListener m_listScrollListener;
    private AdapterView.OnItemClickListener m_listItemClickListener;
    private View.OnTouchListener m_listItemTouchListener;

    private int m_nSortedColumn;
    private int m_nSortedAscend;

}

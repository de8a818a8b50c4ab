package axis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;
import axis.core.view.axForm;
import axis.custom.chat.NoticeItemAdapter;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxChatEdit;
import axis.form.customs.AxListView;
import axis.form.customs.AxVideoView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axImageView;
import axis.form.objects.axOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.configure.parser.ChatParser;
import kr.co.cyvero.StockTalk.configure.parser.NotChatWordParser;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;

/**
 * Lint's NewApi check is off for the whole class, so any call above the minimum API level builds
 * without a warning and needs its own runtime version check.
 */
@SuppressLint("NewApi")
public class ChattingView implements piAxisFormListener, Handler.Callback {

	/**
	 * Public static constant, so other classes can read it, and a change to the text reaches every
	 * reader.
	 */
	public final static String m_strDeleteMsg = "방장에 의해 삭제되었습니다.";

	private NotChatWordParser m_chatWordParser;
	private AxisFormInterface m_Interface = null;							// 폼 매니저
	/**
	 * Instance field, not static, so it holds the runtime class name and becomes a subclass's name
	 * if one is created.
	 */
	private String TAG = getClass().getName();
	private Context m_context = null;										// 컨텍스트
	private AxisMainInterface m_pMainInterface = null;
	private Handler m_pHandler = null;

	// 일반 컴퍼넌트
	private axButton m_sendBtn = null;									// 보내기 버튼
	private axEdit m_searchEdit = null;
	private axButton m_searchListBtn = null;
	private axButton m_searchUp = null;
	private axButton m_searchDown = null;
	private axButton m_NoticeCloseBtn = null;
	private axButton m_NoticeOpenBtn = null;
	private AxChatEdit m_inputEdit = null;								// 채팅 텍스트 뷰
	private axImageView m_ImageNoticeClose = null;
	private axForm m_pSubForm = null;
	private axForm m_pSubSelectUserForm = null;
	private axForm m_pSubAllUserForm = null;
	private axForm m_pSubSearchForm = null;
	private axEdit m_MsgData = null;
	private axEdit m_IdxData = null;
	private axOutput m_NkeyData = null;
	private axEdit m_UuidData = null;
	private axEdit m_CursorData = null;									// 커서
	private axOutput m_NextData = null;									// Next 존재 유무
	private axEdit m_SubUuidData = null;								// uuid 원본데이터
	private axEdit m_SubIdxData = null;									// idx 원본데이터
	private axEdit m_SubData = null;									// 팝업 원본데이터
	private axOutput m_UserSubName = null;								// 유저명
	private axEdit m_UserSubTime = null;								// 등록 시간
	private axEdit m_UserDelIdx = null;									// idx 원본데이터
	private axEdit m_UserDelSeq = null;									// Seq 0 : 방송대행 1 ~ 3 방장대행
	private axEdit m_UserDelUuid = null;								// 서브 UUID
	private axEdit m_UserMute = null;									// Mute 0 : 채금해제 1 : 무기한 2: 시간제한 채금
	private axOutput m_UserMuteTime = null;								// 채금 시간
	private axEdit m_ListDataSize = null;
	private axEdit m_AllUserDelIdx = null;									// idx 원본데이터
	private axEdit m_AllUserMute = null;								// Mute 0 : 채금해제 1 : 무기한 2: 시간제한 채금
	private axOutput m_NoticeTitle = null;


	// 오브젝트 네임
	private final String OBJNAME_LIST_LIST;				// 리스트 버튼
	/**
	 * Blank final like the other object names, so each must be assigned exactly once in every
	 * constructor and cannot be swapped after construction.
	 */
	private final String OBJNAME_NOTICE_LIST;								// 공지 리스트
	private final String OBJNAME_SEND_BUTTON;							// 보내기 버튼
	private final String OBJNAME_INPUT_TEXT;								// 텍스트 박스
	private final String OBJNAME_CHAT_GRID;								// 채팅창그리드
	private final String OBJNAME_EDIT_UUID;								// UUID
	private final String OBJNAME_EDIT_IDX;								// IDX
	private final String OBJNAME_EDIT_NKEY;								// NKEY
	private final String OBJNAME_EDIT_CURSOR;								// 커서
	private final String OBJNAME_EIDT_DATA;								// 데이터
	private final String OBJNAME_CHAT_NEXT;
	private final String OBJNAME_NOTI_OPEN_BUTTON;									// 공지열기 닫기 아이콘
	private final String OBJNAME_NOTI_CLOSE_BUTTON;									// 공지열기 닫기 아이콘
	private final String OBJNAME_NOTI_CLOSE_IMAGEVIEW;									// 공지열기 닫기 아이콘
	private final String OBJNAME_SUBFORM_DATA;				// 팝업 서브 쿼리
	private final String OBJNAME_SUB_EDIT_UUID;				// 서브 쿼리
	private final String OBJNAME_SUB_EDIT_IDX;				// 서브 쿼리
	private final String OBJNAME_SUB_EDIT_DATA;				// 서브 쿼리

	private final String OBJNAME_SUBFORM_SELECT_USER;
	private final String OBJNAME_SUBFORM_ALL_USER;

	private final String OBJNAME_USER_EDIT_NAME;				// 유저 네임
	private final String OBJNAME_USER_EDIT_TIME;				// 유저 MUTE TIME
	private final String OBJNAME_USER_EDIT_IDX;
	private final String OBJNAME_USER_EDIT_SEQ;
	private final String OBJNAME_USER_EDIT_UUID;
	private final String OBJNAME_USER_EDIT_MUTE;
	private final String OBJNAME_USER_EDIT_MUTETIME;

	private final String OBJNAME_SEARCH_EDIT;				// 서치 검색어
	private final String OBJNAME_SEARCH_FORM;				// 서치 검색팝업
	private final String OBJNAME_SEARCH_LIST_BUTTON;		// 검색
	private final String OBJNAME_SEARCH_UP_BUTTON;			// 검색
	private final String OBJNAME_SEARCH_DOWN_BUTTON;		// 검색

	private final String OBJNAME_ALL_USER_EDIT_IDX;
	private final String OBJNAME_ALL_USER_EDIT_MUTE;

	private final String OBJNAME_NOTICE_TITLE;		// 공지

	private ChatParser m_pChatParser;
	private axGrid m_grChatList;
	private AxListView m_pChatList;
	private ListView m_pChatlistView;
	private ChattingItemAdapter m_pAdapter;
	private NoticeItemAdapter m_pNoticeAdapter;


	private String m_pChattingCode;								// 채널 코드
	private String m_pChattingCheifUuid;								// 채널 Master UUID
	private ArrayList<ChattingItemInfo> m_pChatListData;
	private ArrayList<ChattingItemInfo> m_pNoticeListData;
	private ArrayList<ChattingItemInfo> m_fileData;
	private ArrayList<ChattingItemInfo> m_fileNoticeData;
	private ArrayList<ChattingItemInfo> m_fileChatData;

	/**
	 * Holds boxed Integers, so remove(int) drops an entry by position while remove(Integer) drops
	 * it by value; pick the overload on purpose.
	 */
	private ArrayList<Integer> m_pSearchIdxList;

	/**
	 * Blank final, so it must be set in every constructor before use and stays fixed afterwards.
	 */
	private final int REQ_CODE_GALLERY;
	private final int MAX_JSON_CONTENT;
	private AxListView m_pNoticeList;
	private ListView m_pNoticelistView;
	private boolean m_bStartGalley;
	private boolean m_bSearch;
	private boolean m_bPlayRadio;
	private boolean m_bInitailNoticeShow;
	private boolean m_bInitailLoaddingChat;
	private boolean m_bInitailLoaddingNotice;
	private boolean m_bInitailShowIndex;
	private boolean m_bShowIndex;
	private boolean m_bSendMsg;					// 메세지 보냈을때 상단 데이터 검색후 현재 리스트로 틀어줌
	private boolean m_bSelectuser;
	private boolean m_bSelectCheif;
	private boolean m_bIsCheif;						// 채널 방장 유무
	private boolean m_bIsViceChief;
	private boolean m_bShowNotie; 					// 공지 리스혹창 열림 유무
	private boolean m_bShowKeyboard; 					// 키보드 열림유무
	private boolean m_bReceiveRtsEnter;				// rs로 문서 받았을때 채팅방에 진입 유무 - 안받은상태일시 rs 무조건 받고 채팅방 진입 처리

	private boolean m_bScrollView;
	private boolean m_bTouchView;
	/**
	 * Public but final, so other classes can read the format but none can reassign it; every
	 * constructor must set it.
	 */
	public final String DATE_TIME_FORMAT;		// 공지 시간 
	private String m_pChatName;
	private String m_pUserName;
	private String m_pUserUUID;

	private boolean m_bShowNextList;					// Next 값여부
	private int m_pSequenceChatNum;
	private int m_pSequenceNoticeNum;
	private int m_pShowSearchIdx;

	private int m_pUserVipu;

	private String m_pSelectUserUUid;
	private String m_pSelectUserIdx;
	private String m_pSelectUserSeq;
	private String m_pSelectUserMuteTime;
	private boolean m_pSelectNotice;

	private String m_pToday;
	private String m_pChiefAuth00;
	private String m_pChiefAuth01;
	private String m_pChiefAuth02;
	private String m_pChiefAuth03;

	private String m_pUserAuth10;
	private String m_pUserAuth11;
	private String m_pUserAuth12;
	private String m_pUserAuth13;

	private String m_pUserAuth20;
	private String m_pUserAuth21;
	private String m_pUserAuth22;
	private String m_pUserAuth23;

	private Toast m_pToast; 

	private int m_nNoticePreHeight;
	private int m_nNoticeCurrentHeight;
	private int m_nListSelectionPrev;

	/**
	 * While registered, this listener is called on every layout pass of its view tree.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener m_pGlobalLayoutLinstener;

	private AxVideoView m_pVideoView;
	private axButton m_btVideoPlay;
	private axButton m_btVideoStop;

	private final String OBJNAME_VIDEOVIEW;
	private final String OBJNAME_VIDEOBUTTON_PLAY;
	private final String OBJNAME_VIDEOBUTTON_STOP;

	private boolean m_bVideoRun;
	private boolean m_bRadioRun;
	private boolean m_bLive;

	private String m_pUrl; 
	private ArrayList<CodeInfo> m_arrStockList;
	private ChattingItemInfo m_selectItem;
	/**
	 * A put with a key already present replaces the old entry, and iteration order is not defined,
	 * so these maps serve only for lookup by key.
	 */
	private HashMap<String, ChattingItemInfo> m_hashAllViewData;
	private HashMap<String, Integer> m_hashAllViewPosition;
	private HashMap<String, String> m_hashAllViewKeyData;

	/**
	 * Keys sort as strings, not numbers, so "10" comes before "9"; numeric keys need equal width
	 * to keep numeric order.
	 */
	private TreeMap<String, ChattingItemInfo> chatItemList;
	private boolean m_bScrollEnd;
	private int m_nScrollIndex;
	private String m_pChattingFileName;

	private AbsListView.OnScrollListener m_listScrollListener;

	private boolean firstDragFlag;
	private boolean dragFlag;
	private float startYPosition;
	private float endYPosition;
	private View.OnTouchListener m_listTouchListener;


	private AxisForm.OnObjectEventListener m_objectListener;

	/**
	 * Blank finals, so each must be assigned exactly once in every constructor and cannot change
	 * afterwards.
	 */
	private final int HANDLER_LOAD_CHAT;
	private final int HANDLER_LOAD_ENTER;
	private final int HANDLER_LOAD_NOTICE;
	private final int HANDLER_REQ_GOOUT;

	private final int HANDLER_REQ_MUTE;
	private final int HANDLER_REQ_SENDMSG;
	private final int HANDLER_REQ_SENDNOTICE;
	private final int HANDLER_NEXT_CHAT;
	private final int HANDLER_TOAST_MSG;
	private final int HANDLER_GOBACK;
	private final int HANDLER_SELECT_USER;
	private final int HANDLER_CHECK_POPUP;
	private final int HANDLER_DELETE_MSG;
	private final int HANDLER_LOAD_MYSTS;
	private final int HANDLER_UPDATE_LIST;
	private final int HANDLER_UPDATE_LAYOUT;

	private final int HANDLER_SELECT_ALL_USER;
	private final int HANDLER_CHECK_ALL_POPUP;
	private final int HANDLER_REQ_ALL_MUTE;
	private final int HANDLER_ALERT_MSG;
	private final int HANDLER_SETNOCAPTRUE;
	private final int HANDLER_UPDATE_NOTICE_SELECTION;

	private final int HANDLER_SET_RADIO;
	private final int HANDLER_SET_VIDEO;

	private final int HANDLER_ALERT_JOIN_POPUP;
	private final int HANDLER_SEARCH_ALPHAGO;

	private final int HANDLER_DELETE_NOTICE;
	private final int HANDLER_UPDATE_NOTICE;

	private final int HANDLER_REDRAW_VIEW_DATA;


	/**
	 * Public and not final, so any holder of this object can replace the listener at any time; a
	 * view keeps whichever instance was set on it.
	 */
	public View.OnLongClickListener onLongClickListener;

	public View.OnLongClickListener onNoticeLongClickListener;
}

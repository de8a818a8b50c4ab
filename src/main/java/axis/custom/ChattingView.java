/*
 * Drives a chat room screen built from a scripted form. The constructor wires the touch, scroll,
 * long-press and button listeners, then initialize loads today's saved rows for the room, splits
 * notices (type 4) from chat rows and binds the form's objects. Server pushes and script callbacks
 * arrive in onRecv, which posts numbered messages that handleMessage turns into form script calls
 * or UI updates. Entry runs in a fixed order: the enter reply loads notices, and the first
 * readNotice then loads chat. Rows come from m_hashAllViewData, which the inner adapter copies
 * into a key-sorted TreeMap and draws with one ChattingItemView per key.
 */
package axis.custom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.common.util.axRepository;
import axis.core.view.axForm;
import axis.custom.chat.ChatImageView;
import axis.custom.chat.NoticeItemAdapter;
import axis.custom.chat.TimeUtils;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxBannerView;
import axis.form.customs.AxChatEdit;
import axis.form.customs.AxListView;
import axis.form.customs.AxVideoView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axImageView;
import axis.form.objects.axOutput;

import java.io.File;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.configure.parser.ChatParser;
import kr.co.cyvero.StockTalk.configure.parser.NotChatWordParser;
import kr.co.cyvero.StockTalk.image.DataUtils;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

/**
 * Lint's NewApi check is off for the whole class, so any call above the minimum API level builds
 * without a warning and needs its own runtime version check.
 *
 * Binds the chat form's objects to behaviour: sending input, toggling the notice list, stepping
 * through search hits, loading the next page on scroll, and long-press user menus for the room
 * chief or vice chief. Most actions are posted to m_pHandler as message codes, not run inline.
 *
 * Takes form events in onRecv and hands UI work to m_pHandler as numbered messages. Chat and
 * notice lists are kept in sync by sequence number.
 */
@SuppressLint("NewApi")
public class ChattingView implements piAxisFormListener, Handler.Callback {

	/**
	 * Text put in place of a message's content once the chief has deleted it. The same text also
	 * appears as a literal in initialize, handleMessage, onRecv and setData, so editing this
	 * constant alone does not change those checks.
	 */
	public final static String m_strDeleteMsg = "방장에 의해 삭제되었습니다.";

	/**
	 * checkNotChatWord returns "N" when the text has no banned word; any other return value is
	 * shown to the user as the banned word that was found.
	 */
	private NotChatWordParser m_chatWordParser;	// 금지어 검사
	private AxisFormInterface m_Interface = null;							// 폼 매니저
	/**
	 * Runtime class name, used as the axLog tag throughout the class and its inner classes.
	 */
	private String TAG = getClass().getName();
	private Context m_context = null;										// 컨텍스트
	private AxisMainInterface m_pMainInterface = null;
	private Handler m_pHandler = null;

	// 일반 컴퍼넌트
	private axButton m_sendBtn = null;									// 보내기 버튼
	private axEdit m_searchEdit = null;
	private axButton m_searchListBtn = null; // 대화 내용 검색 리스트
	private axButton m_searchUp = null; // 검색 리스트 위로 이동
	private axButton m_searchDown = null; // 검색 리스트 아래로 이동
	private axButton m_NoticeCloseBtn = null;  // 공지 접기 버튼
	private axButton m_NoticeOpenBtn = null;	// 공지 보기 버튼
	private AxChatEdit m_inputEdit = null;								// 채팅 텍스트 뷰
	private axImageView m_ImageNoticeClose = null;
	private axForm m_pSubForm = null;
	private axForm m_pSubSelectUserForm = null;
	private axForm m_pSubAllUserForm = null;
	private axForm m_pSubSearchForm = null;
	private axEdit m_MsgData = null;
	private axEdit m_IdxData = null;
	/**
	 * Filled by the paging query; on scroll-to-end its value is copied into m_CursorData so that
	 * the next loadChatting call continues from that page key.
	 */
	private axOutput m_NkeyData = null;	// 게시판 다음 리스트를 위한 객체
	private axEdit m_UuidData = null;
	/**
	 * Cursor that the loadChatting and loadingNotice scripts read. handleMessage sets it to a
	 * ten-digit sequence before a normal load, and the scroll listener sets it to the nkey value
	 * before loading the next page.
	 */
	private axEdit m_CursorData = null;									// 커서
	/**
	 * "Y" from the server means more pages exist. Both onScroll and readMsg read it to decide
	 * m_bShowNextList.
	 */
	private axOutput m_NextData = null;									// Next 존재 유무
	private axEdit m_SubUuidData = null;								// uuid 원본데이터
	private axEdit m_SubIdxData = null;									// idx 원본데이터
	/**
	 * Holds the JSON of the outgoing message, which the send scripts posted by codes 6 and 7 pick
	 * up from the sub form.
	 */
	private axEdit m_SubData = null;									// 팝업 원본데이터
	private axOutput m_UserSubName = null;								// 유저명
	private axEdit m_UserSubTime = null;								// 등록 시간
	private axEdit m_UserDelIdx = null;									// idx 원본데이터
	private axEdit m_UserDelSeq = null;									// Seq 0 : 방송대행 1 ~ 3 방장대행
	private axEdit m_UserDelUuid = null;								// 서브 UUID
	private axEdit m_UserMute = null;									// Mute 0 : 채금해제 1 : 무기한 2: 시간제한 채금
	private axOutput m_UserMuteTime = null;								// 채금 시간
	/**
	 * Receives the chat row count as text in updateChatList, for the form to read.
	 */
	private axEdit m_ListDataSize = null;
	private axEdit m_AllUserDelIdx = null;									// idx 원본데이터
	private axEdit m_AllUserMute = null;								// Mute 0 : 채금해제 1 : 무기한 2: 시간제한 채금
	private axOutput m_NoticeTitle = null;			//공지사항 제목 표시


	// 오브젝트 네임
	private final String		OBJNAME_LIST_LIST		= "lvChattingList";				// 리스트 버튼
	/**
	 * These object-name constants document the form bindings, but initialize passes the same names
	 * as string literals to getObject. Renaming a constant here does not rebind anything.
	 */
	private final String		OBJNAME_NOTICE_LIST		= "lvNoticeList";								// 공지 리스트
	private final String		OBJNAME_SEND_BUTTON		= "btSend";							// 보내기 버튼
	private final String		OBJNAME_INPUT_TEXT		= "etMsg";								// 텍스트 박스
	private final String		OBJNAME_CHAT_GRID		= "gxChattingList";								// 채팅창그리드
	private final String		OBJNAME_EDIT_UUID		= "uuid";								// UUID
	private final String		OBJNAME_EDIT_IDX		= "idx";								// IDX
	private final String		OBJNAME_EDIT_NKEY		= "nkey";								// NKEY
	private final String		OBJNAME_EDIT_CURSOR		= "cursor";								// 커서
	private final String		OBJNAME_EIDT_DATA		= "data";								// 데이터
	private final String		OBJNAME_CHAT_NEXT		= "opNext";
	private final String		OBJNAME_NOTI_OPEN_BUTTON= "btNoticeOpen";									// 공지열기 닫기 아이콘
	private final String		OBJNAME_NOTI_CLOSE_BUTTON = "btNoticeClose";									// 공지열기 닫기 아이콘
	private final String		OBJNAME_NOTI_CLOSE_IMAGEVIEW = "ivNoticeClose";									// 공지열기 닫기 아이콘
	private final String		OBJNAME_SUBFORM_DATA	= "subEnter";				// 팝업 서브 쿼리
	private final String		OBJNAME_SUB_EDIT_UUID	= "uuid";				// 서브 쿼리
	private final String		OBJNAME_SUB_EDIT_IDX	= "idx";				// 서브 쿼리
	private final String		OBJNAME_SUB_EDIT_DATA	= "data";				// 서브 쿼리

	private final String		OBJNAME_SUBFORM_SELECT_USER	= "subSelectUser";
	private final String		OBJNAME_SUBFORM_ALL_USER = "subAlluser";

	private final String		OBJNAME_USER_EDIT_NAME	= "opTitle";				// 유저 네임
	private final String		OBJNAME_USER_EDIT_TIME	= "etNotalkTime";				// 유저 MUTE TIME
	private final String		OBJNAME_USER_EDIT_IDX	= "delIdx";
	private final String		OBJNAME_USER_EDIT_SEQ	= "delSeq";
	private final String		OBJNAME_USER_EDIT_UUID	= "delUuid";
	private final String		OBJNAME_USER_EDIT_MUTE	= "delMute";
	private final String		OBJNAME_USER_EDIT_MUTETIME	= "delMuteTime";

	private final String        OBJNAME_SEARCH_EDIT         = "etSearch";				// 서치 검색어
	private final String        OBJNAME_SEARCH_FORM         = "subSearch";				// 서치 검색팝업
	private final String        OBJNAME_SEARCH_LIST_BUTTON  = "btSrcList";		// 검색
	private final String        OBJNAME_SEARCH_UP_BUTTON    = "btnSearchTop";			// 검색
	private final String        OBJNAME_SEARCH_DOWN_BUTTON  = "btSearchDown";		// 검색

	private final String		OBJNAME_ALL_USER_EDIT_IDX	= "delAllIdx";
	private final String		OBJNAME_ALL_USER_EDIT_MUTE	= "delAllMute";

	private final String		OBJNAME_NOTICE_TITLE        = "opNoticeTitle";		// 공지

	private ChatParser m_pChatParser;
	private axGrid m_grChatList;
	private AxListView m_pChatList;
	private ListView m_pChatlistView;
	private ChattingItemAdapter m_pAdapter;	// 채팅 리스트 어댑터
	private NoticeItemAdapter m_pNoticeAdapter;


	private String m_pChattingCode;								// 채널 코드
	private String m_pChattingCheifUuid;								// 채널 Master UUID
	/**
	 * Chat rows other than notices, in arrival order. Rows deleted by the chief are taken out, and
	 * the readMsg and R push paths keep it in step with m_pSequenceChatNum.
	 */
	private ArrayList<ChattingItemInfo> m_pChatListData; // 대화 내용 총 Data.
	/**
	 * Notice rows (message type 4) in arrival order. The notice adapter shows this list directly
	 * through updateNoticeList.
	 */
	private ArrayList<ChattingItemInfo> m_pNoticeListData;
	/**
	 * Every row read from today's file for this room, or null when reading failed. The deleteFile
	 * command only removes the file when this is non-null.
	 */
	private ArrayList<ChattingItemInfo> m_fileData;
	private ArrayList<ChattingItemInfo> m_fileNoticeData;
	private ArrayList<ChattingItemInfo> m_fileChatData;

	/**
	 * Sorted positions of search hits within the adapter's TreeMap order. setSearchList(true)
	 * creates it and setSearchList(false) nulls it, so setDataIdxList and the up and down buttons
	 * depend on a search having started.
	 */
	private ArrayList<Integer> m_pSearchIdxList;

	/**
	 * startGallery passes the literal 1000 rather than this constant, so both must change
	 * together.
	 */
	private final int REQ_CODE_GALLERY = 1000;			// 갤러리가 열릴때 사용하는 인텐트 request code
	/**
	 * Byte limit on the outgoing JSON as encoded by String.getBytes, which is UTF-8 on Android.
	 * Hangul takes three bytes per syllable, so about 690 syllables of content exceed 2048 bytes
	 * before the other JSON fields are counted.
	 */
	private final int MAX_JSON_CONTENT = 2048;
	private AxListView m_pNoticeList;
	private ListView m_pNoticelistView;	// 공지 리스트 리스트뷰
	/**
	 * Set when the gallery opens and cleared only by setFileUpload. While it is set, a second
	 * startGallery command is refused with the no-permission toast.
	 */
	private boolean m_bStartGalley;
	/**
	 * Toggled by the clickSearch command. While it is true, the keyboard layout listener leaves
	 * the list heights alone and only tells the input box that the keyboard is not up.
	 */
	private boolean m_bSearch;
	private boolean m_bPlayRadio;
	private boolean m_bInitailNoticeShow;
	private boolean m_bInitailLoaddingChat;
	private boolean m_bInitailLoaddingNotice;
	private boolean m_bInitailShowIndex;
	private boolean m_bShowIndex;
	private boolean m_bSendMsg;					// 메세지 보냈을때 상단 데이터 검색후 현재 리스트로 틀어줌
	/**
	 * Set by a long press to mark that a user-menu selection is in progress. The item click
	 * handler returns early while it is set, and closeSelectUser clears it.
	 */
	private boolean m_bSelectuser;
	/**
	 * True when the long-pressed message came from a user of grade 3. showPopup then refuses kick
	 * and mute.
	 */
	private boolean m_bSelectCheif;
	/**
	 * Derived in the enter reply from the grade value: 3 sets the chief flag and 2 sets the vice
	 * chief flag; any other grade clears both flags.
	 */
	private boolean m_bIsCheif;						// 채널 방장 유무
	private boolean m_bIsViceChief;
	private boolean m_bShowNotie; 					// 공지 리스혹창 열림 유무
	private boolean m_bShowKeyboard; 					// 키보드 열림유무
	/**
	 * Set by an O push before loadEnter runs. The next enter reply then posts code 22 to redraw
	 * and clears the flag.
	 */
	private boolean m_bReceiveRtsEnter;				// rs로 문서 받았을때 채팅방에 진입 유무 - 안받은상태일시 rs 무조건 받고 채팅방 진입 처리

	/**
	 * Set when the user scrolls the chat list by touch and cleared when the list reaches its last
	 * row. While it is set, updateChatList does not jump to the newest row on new data.
	 */
	private boolean m_bScrollView;
	/**
	 * Set by any drag over either list and cleared when the keyboard hides. While it is set,
	 * showing the keyboard does not move the chat list to its end.
	 */
	private boolean m_bTouchView;
	/**
	 * Six-digit hour-minute-second stamp. setAllViewData, setShowIndex and makeBottomView slice it
	 * in two-digit pieces, so "093015" becomes "09:30:15".
	 */
	public final String			DATE_TIME_FORMAT		= "HHmmss";		// 공지 시간
	private String m_pChatName;
	private String m_pUserName;
	private String m_pUserUUID;

	/**
	 * True when the chat list shows its last row and opNext is "Y". While it is true, a T push
	 * only shows a toast instead of reloading, so the list does not move while paging.
	 */
	private boolean m_bShowNextList;					// Next 값여부
	/**
	 * -1 means no sequence number has been set yet.
	 *
	 * After a read stores rows, this holds the highest accepted sequence plus one.
	 */
	private int                         m_pSequenceChatNum      = -1; // 가장 최신의 채팅 시퀀스 내용
	/**
	 * Next notice sequence to request, or -1 before any notice is known. For example, if the last
	 * stored notice has sequence "0000000041", the next load asks for cursor "0000000042".
	 */
	private int                         m_pSequenceNoticeNum    = -1;				// 공지사항 대화 마지막 아이템
	/**
	 * -1 means no search hit is current; the up and down buttons treat it as "start from the last
	 * hit".
	 *
	 * -1 means no search result has been shown yet, so the next search starts at the newest match.
	 */
	private int                         m_pShowSearchIdx        = -1;

	/**
	 * User grade from the enter reply. The toast texts treat 0 as a free member and 1 as a paid
	 * member, and 2 and 3 set the vice chief and chief flags.
	 */
	private int m_pUserVipu;

	/**
	 * The four selected-user fields are filled by a long press and copied into the arrays that
	 * checkChatPopup builds. m_pSelectUserIdx holds the room code, not a row index.
	 */
	private String m_pSelectUserUUid;
	private String m_pSelectUserIdx;
	private String m_pSelectUserSeq;
	private String m_pSelectUserMuteTime;
	/**
	 * True when the long-pressed row is a notice. Confirming a delete then posts code 40
	 * (requestDeleteNotice) instead of code 19 (requestDeleteMsg).
	 */
	private boolean m_pSelectNotice;

	/**
	 * Date string from ChatParser.getTodayDate. Together with the room code it names the file that
	 * every load, save and modify call in this class uses.
	 */
	private String m_pToday;
	private String m_pChiefAuth00; // 파일첨부가능 0:불가 1:가능
	/**
	 * Each permission group uses the same suffixes: 0 allows attachments, 1 phone numbers, 2 URLs
	 * and 3 text that is not a number. The send checks treat "0" as denied, and the gallery check
	 * treats "1" as allowed.
	 */
	private String m_pChiefAuth01;
	private String m_pChiefAuth02;
	private String m_pChiefAuth03;

	// 일반 사용자 권한
	private String m_pUserAuth10; // 파일첨부가능 0:불가 1:가능
	/**
	 * Grade 0 users; the same suffix meanings as the chief group.
	 */
	private String m_pUserAuth11;
	private String m_pUserAuth12;
	private String m_pUserAuth13;

	// 스텝 사용자 권한
	private String m_pUserAuth20; // 파일첨부가능 0:불가 1:가능
	/**
	 * Grade 1 users; the same suffix meanings as the chief group.
	 */
	private String m_pUserAuth21;
	private String m_pUserAuth22;
	private String m_pUserAuth23;

	/**
	 * One Toast is reused, and its text is replaced by each new code 9 message, so rapid messages
	 * replace each other instead of queueing.
	 */
	private Toast m_pToast; 

	/**
	 * Input box heights used to lift the notice close image and button as the input grows. The
	 * current height is refreshed only while the input has one line, so the difference between the
	 * two is the growth beyond one line.
	 */
	private int m_nNoticePreHeight;
	private int m_nNoticeCurrentHeight;
	/**
	 * Count of non-deleted rows, chat and notice together, that initialize read from today's file.
	 * updateChatList uses it once to insert the unread divider and to scroll to that point.
	 */
	private int m_nListSelectionPrev;

	/**
	 * Kept so that removeChatListLayoutListener can detach it before a new one is added or the
	 * view is released.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener m_pGlobalLayoutListener;

	//동영상 관련 변수
	private AxVideoView m_pVideoView;
	private axButton m_btVideoPlay;
	private axButton m_btVideoStop;

	private final String OBJNAME_VIDEOVIEW;
	private final String OBJNAME_VIDEOBUTTON_PLAY;
	private final String OBJNAME_VIDEOBUTTON_STOP;

	/**
	 * The live flag and the video-or-radio choice come from the enter reply's opLive and opVodg
	 * values, and they decide list geometry, notice visibility and the radio source.
	 */
	private boolean m_bVideoRun;
	private boolean m_bRadioRun;
	private boolean m_bLive;

	private String m_pUrl; 
	/**
	 * Code list fetched with type 8 in initialize. isExistAlphaSearch scans it for an exact name
	 * or code match.
	 */
	private ArrayList<CodeInfo> m_arrStockList;
	private ChattingItemInfo m_selectItem;
	/**
	 * Maps a display key (time text, then "T", "N" or "U", then the sequence) to its row. A
	 * HashMap has no order; the adapter's TreeMap sorts the same keys as strings, so "09:05:01N…"
	 * comes before "09:05:01T…", which comes before "09:05:01U".
	 */
	private HashMap<String, ChattingItemInfo> m_hashAllViewData; // HashMap 대화 내용 총 Data.
	/**
	 * Key to TreeMap position, rebuilt whenever a search starts.
	 */
	private HashMap<String, Integer> m_hashAllViewPosition;
	/**
	 * Maps a short key such as "T0000000012" to the full display key. Delete pushes send the short
	 * key through code 48, and this map supplies the full key of the row to drop.
	 */
	private HashMap<String, String> m_hashAllViewKeyData;

	/**
	 * The adapter's sorted copy of m_hashAllViewData. ListView positions, search positions and
	 * getItem all index its key order.
	 */
	private TreeMap<String, ChattingItemInfo> chatItemList;
	/**
	 * Set when the list went idle at its end with more pages to load. updateChatList then restores
	 * the selection to m_nScrollIndex after the next page arrives.
	 */
	private boolean m_bScrollEnd;
	private int m_nScrollIndex;
	private String m_pChattingFileName; // 파일에 저장할 대화내용 키값

	private AbsListView.OnScrollListener m_listScrollListener;

	/**
	 * The drag state belongs to the touch listener below. The start Y is recorded on the first
	 * move and compared with the Y on release.
	 */
	private boolean firstDragFlag;
	private boolean dragFlag;
	private float startYPosition;
	private float endYPosition;
	private View.OnTouchListener m_listTouchListener;


	private AxisForm.OnObjectEventListener m_objectListener;

	/**
	 * The handler codes are blank finals assigned in the constructor. handleMessage and many
	 * callers use the literal numbers, so changing a value here alone splits senders from the
	 * switch.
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


	public View.OnLongClickListener onLongClickListener;

	public View.OnLongClickListener onNoticeLongClickListener;

	public ChattingView(Context context, AxisFormInterface formInterface) throws PackageManager.NameNotFoundException {

		// Sets the remaining fields before the listeners are built. The listeners refer to
		// m_context, m_Interface and the form objects, which are assigned later, but none of them
		// runs until the form is up.
		m_pSelectUserMuteTime = null;
		m_pSelectNotice = false;
		m_pToday = null;
		m_pChiefAuth00 = null;
		m_pChiefAuth01 = null;
		m_pChiefAuth02 = null;
		m_pChiefAuth03 = null;
		m_pUserAuth10 = null;
		m_pUserAuth11 = null;
		m_pUserAuth12 = null;
		m_pUserAuth13 = null;
		m_pUserAuth20 = null;
		m_pUserAuth21 = null;
		m_pUserAuth22 = null;
		m_pUserAuth23 = null;
		m_pToast = null;
		m_nNoticePreHeight = 0;
		m_nNoticeCurrentHeight = 0;
		m_nListSelectionPrev = 0;
		m_pGlobalLayoutListener = null;
		m_pVideoView = null;
		m_btVideoPlay = null;
		m_btVideoStop = null;
		OBJNAME_VIDEOVIEW = "ctVideo";
		OBJNAME_VIDEOBUTTON_PLAY = "btTvPlay";
		OBJNAME_VIDEOBUTTON_STOP = "btTvStop";
		m_bVideoRun = false;
		m_bRadioRun = false;
		m_bLive = false;
		m_pUrl = null;
		m_arrStockList = null;
		m_selectItem = null;
		m_hashAllViewData = null;
		m_hashAllViewPosition = null;
		m_hashAllViewKeyData = null;
		chatItemList = null;
		m_bScrollEnd = false;
		m_nScrollIndex = 0;
		m_pChattingFileName = null;

		m_listScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Marks the end of the list only when data exists, the last row is visible and
				// opNext is "Y". For example, first 40 + visible 10 >= total 50 counts as the end.
				// The total > 0 test keeps an empty list, where 0 + 0 >= 0, from counting.
				m_bShowNextList = totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount && m_NextData.getData().equals("Y");
				// Reaching the last row clears the user-scrolled flag, so new rows auto-scroll
				// again.
				if((firstVisibleItem + visibleItemCount) >= totalItemCount)
					m_bScrollView = false;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// A finger-driven scroll marks the user as reading older rows.
				if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
					m_bScrollView = true;
				}

				// Paging loads with code 8, which keeps the nkey cursor set here. Code 1 would
				// overwrite the cursor with the sequence number.
				if (scrollState == SCROLL_STATE_IDLE && m_bShowNextList) {
					m_CursorData.lu_setdata(m_NkeyData.lu_getdata());
					m_pHandler.sendEmptyMessage(HANDLER_NEXT_CHAT);
					m_bScrollEnd = true;
					// Saves where to land after the page arrives: the map size minus the visible
					// span. For example, 120 entries with positions 100 to 108 visible gives 112;
					// negative values clamp to 0.
					int size = m_pChatlistView.getLastVisiblePosition() - m_pChatlistView.getFirstVisiblePosition();
					m_nScrollIndex = m_hashAllViewData.size() - size;
					if(m_nScrollIndex < 0) m_nScrollIndex = 0;
				} else {
					// Any other scroll state ends the restore, so later updates follow the normal
					// selection rules.
					m_bScrollEnd = false;
				}
			}
		};

		firstDragFlag = true;
		dragFlag = false;
		startYPosition = 0.0F;
		endYPosition = 0.0F;

		m_listTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false at the end leaves the event to the list, so scrolling and item
				// clicks still work.
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					dragFlag = true;
					// Only the first move event of a drag records its start Y; later moves just
					// keep the flags set.
					if(firstDragFlag){
						startYPosition = event.getY();
						firstDragFlag = false;
					}

					m_bTouchView = true;

					break;
				case MotionEvent.ACTION_UP:
					// A vertical travel above 10 px in either direction on the chat list counts as
					// the user scrolling. A shorter travel on either list hides the keypad.
					endYPosition = event.getY();
					firstDragFlag = true;
					if(dragFlag){
						if(startYPosition > endYPosition && (startYPosition - endYPosition) > 10){
							if(v == m_pChatlistView){
								m_bScrollView = true;
							}
						}else if(startYPosition < endYPosition && (endYPosition - startYPosition) > 10){
							if(v == m_pChatlistView){
								m_bScrollView = true;
							}
						}else{
							// 드래그 거리가 짧으면 키패드를 숨김
							hideChattingEditKeypad();
						}
					}
					// Resets both ends so that the next drag measures from its own first move
					// event.
					startYPosition = 0;
					endYPosition = 0;
					break;
				}
				return false;
			}
		};

		// forminterface를 활용한 listener
		m_objectListener = new AxisForm.OnObjectEventListener() {

			@Override
			public Message OnObject(Message msg, Object co) {

				if (co == m_sendBtn) {

					// The banned-word check runs before the empty check, on whatever the input box
					// holds.
					String pChatData = m_inputEdit.getData();	// 입력박스 데이터 수집
					String chattingData = m_chatWordParser.checkNotChatWord(pChatData);
					// An empty input stops with a toast, before any permission check or message
					// build.
					if(pChatData.length() == 0){
						m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_TOAST_MSG, ("내용을 입력해주세요")));
						return null;
					}else if(!(m_bIsCheif || m_bIsViceChief) && !chattingData.equals("N")){
						// The alert lists the word returned by checkNotChatWord.
						m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_ALERT_MSG, ("금지어가 포함되어 있습니다\n( 금지어: "+ chattingData + " )")));
						return null;
					}else if(((m_bIsCheif || m_bIsViceChief) && "0".equals(m_pChiefAuth01) && checkPhoneNumber(pChatData))
							|| ((m_bIsCheif || m_bIsViceChief) && "0".equals(m_pChiefAuth02) && (pChatData.contains("https") || pChatData.contains("http")))
							|| ((m_bIsCheif || m_bIsViceChief) && "0".equals(m_pChiefAuth03) && isContainsCharacter(pChatData))
							|| (!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 0) && "0".equals(m_pUserAuth11) && checkPhoneNumber(pChatData))
							|| (!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 0) && "0".equals(m_pUserAuth12) && (pChatData.contains("https") || pChatData.contains("http")))
							|| (!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 0) && "0".equals(m_pUserAuth13) && isContainsCharacter(pChatData))
							|| (!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 1) && "0".equals(m_pUserAuth21) && checkPhoneNumber(pChatData))
							|| (!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 1) && "0".equals(m_pUserAuth22) && (pChatData.contains("https") || pChatData.contains("http")))
							|| (!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 1) && "0".equals(m_pUserAuth23) && isContainsCharacter(pChatData))){
						if((m_bIsCheif || m_bIsViceChief) && "0".equals(m_pChiefAuth01) && checkPhoneNumber(pChatData)){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
									HANDLER_TOAST_MSG, "방장 혹은 부방장은 전화번호 입력 권한이 없습니다"));
						}else if((m_bIsCheif || m_bIsViceChief) && "0".equals(m_pChiefAuth02) && (pChatData.contains("https") || pChatData.contains("http"))){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
									HANDLER_TOAST_MSG, "방장 혹은 부방장은 인터넷 URL 입력 권한이 없습니다"));
						}else if((m_bIsCheif || m_bIsViceChief) && "0".equals(m_pChiefAuth03) && isContainsCharacter(pChatData)){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                        HANDLER_TOAST_MSG, "방장 혹은 부방장은 숫자만 입력 가능합니다"));
						}else if(!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 0) && "0".equals(m_pUserAuth11) && checkPhoneNumber(pChatData)){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
									HANDLER_TOAST_MSG, "무료 회원은 전화번호 입력 권한이 없습니다"));
						}else if(!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 0) && "0".equals(m_pUserAuth12) && (pChatData.contains("https") || pChatData.contains("http"))){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
									HANDLER_TOAST_MSG, "무료 회원은 인터넷 URL 입력 권한이 없습니다"));
						}else if(!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 0) && "0".equals(m_pUserAuth13) && isContainsCharacter(pChatData)){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
									HANDLER_TOAST_MSG, "무료 회원은 숫자만 입력 가능합니다"));
						}else if(!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 1) && "0".equals(m_pUserAuth21) && checkPhoneNumber(pChatData)){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                HANDLER_TOAST_MSG, "유료 회원은 전화번호 입력 권한이 없습니다"));
						}else if(!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 1) && "0".equals(m_pUserAuth22) && (pChatData.contains("https") || pChatData.contains("http"))){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                HANDLER_TOAST_MSG, "유료 회원은 인터넷 URL 입력 권한이 없습니다"));
						}else if(!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 1) && "0".equals(m_pUserAuth23) && isContainsCharacter(pChatData)){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                HANDLER_TOAST_MSG, "유료 회원은 숫자만 입력 가능합니다"));
						}
					 	// Any permission failure stops the send after its toast; nothing is
					 	// written to the sub form.
					 	return null;
                                	}

					// 브로드캐스트 메시지 여부 판단
					ChattingItemInfo tmpInfo = new ChattingItemInfo();
					// 방장/부방장 입력이 "@" 로 시작하는 경우 브로드캐스트 메시지
					if (pChatData.contains("@") && pChatData.startsWith("@") && (m_bIsCheif || m_bIsViceChief)) {
						// Type 4 is a notice, and only the chief or vice chief creates one, by
						// starting the text with "@". Type 2 is a single-token URL, type 3 a phone
						// number and type 0 plain text. makeLayout's click handler and setData
						// branch on these codes.
						tmpInfo.setMsgGubn(4);
					} else if (checkURL(pChatData)) {
						tmpInfo.setMsgGubn(2);
					} else if(checkPhoneNumber(pChatData)){
						tmpInfo.setMsgGubn(3);
					} else {
						tmpInfo.setMsgGubn(0);
					}

					// 브로드 캐스트 메시지인 경우 @ 제거 처리 로직 수행
					if(tmpInfo.getMsgGubn() == 4){
						// Removes every "@", not only the leading one, so "@a@b" is sent as "ab".
						tmpInfo.setContents(pChatData.replace("@", ""));
					} else {
						tmpInfo.setContents(pChatData);
					}

					// The sending user is always type 2, which readMsg also assigns to rows whose
					// UUID matches this device. Item views right-align type 2.
					tmpInfo.setChattingCode(m_pChattingCode);		// 채팅 방 코드
					tmpInfo.setUserType(2);	// 사용자구분
					tmpInfo.setUserVipu(m_pUserVipu);	// 사용자 등급
					tmpInfo.setUserUUID(m_pUserUUID);	// 사용자 UUID
					tmpInfo.setName(m_pUserName);					// 사용자 이름

                	// Local time, not server time. setAllViewData falls back to this stamp for
                	// ordering when a row has no server time.
                	String tmpDate = ChatParser.getDateFormat(DATE_TIME_FORMAT, 0);
                	tmpInfo.setDate(tmpDate);

					// The JSON reaches the form field before the size and field checks below; a
					// rejected message stays there but no send script runs.
					m_SubData.lu_setdata(tmpInfo.toServerJson());

					// Rejects a message whose encoded JSON exceeds MAX_JSON_CONTENT bytes.
					if(tmpInfo.toServerJson().getBytes().length > MAX_JSON_CONTENT){
						m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                        HANDLER_TOAST_MSG, "입력 내용이 길어 보낼 수 없습니다"));
						return null;
					}

                	// The field checks run in order: contents, time, UUID, then name. Only the
                	// first failure is reported.
                	if(tmpInfo.getContents() == null || tmpInfo.getContents().length() == 0){
                    	m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_TOAST_MSG, ("입력 내용이 없습니다. 입력 내용을 다시 한번  확인해주세요")));
					}else if(tmpDate == null || tmpDate.length() == 0){
						m_pHandler.sendMessage(m_pHandler.obtainMessage(
								HANDLER_TOAST_MSG, "시간 정보가 없습니다. 시간 정보를 다시 한번 확인해주세요"));
					}else if(m_pUserUUID == null || m_pUserUUID.length() == 0){
						m_pHandler.sendMessage(m_pHandler.obtainMessage(
								HANDLER_TOAST_MSG, "사용자 UUID 정보를 확인할 수 없습니다.\n종료 후 다시 실행해주시기 바랍니다.\n\n위와 같은 오류가 계속해서 발생되는 경우\n고객센터(0000-0000)로 연락주세요."));
					}else if(m_pUserName == null || m_pUserName.length() == 0){
						m_pHandler.sendMessage(m_pHandler.obtainMessage(
								HANDLER_TOAST_MSG, "필명을 확인해주세요"));
					}else{
						// Makes the next updateChatList jump to the newest row once.
						m_bSendMsg = true;
						// Notices go through requestSendNotice (code 7) and other messages through
						// requestSendMsg (code 6). The input box is cleared only when the matching
						// response reports "Y".
						if(tmpInfo.getMsgGubn() == 4)
							m_pHandler.sendEmptyMessage(HANDLER_REQ_SENDNOTICE);
						else
							m_pHandler.sendEmptyMessage(HANDLER_REQ_SENDMSG);
					}

				}else if(co == m_NoticeCloseBtn || co == m_NoticeOpenBtn){
					// 공지사항 리스트 show, hide 처리
					m_bShowNotie = !m_bShowNotie;
					// Applies the new geometry first; code 22 then redraws the chat list, or
					// re-applies the open notice layout if the notices are now shown.
					showNotice(m_bShowNotie);

                	// 리스트 갱신 요청
                	m_pHandler.sendEmptyMessage(HANDLER_UPDATE_LIST);
				}
                        	else if(co == m_searchListBtn){
                                	// The list button runs the same search as the form's "search"
                                	// command.
                                	searchListView();
                        	}else if(co == m_searchDown) {

                                	// Down moves to the next newer hit and stops at the last one.
                                	// With no current hit it starts at the last hit. For example,
                                	// with hits [3, 17, 42] at index 0, one press selects position
                                	// 17.
                                	if(m_pSearchIdxList != null && m_pSearchIdxList.size() > 0){
                                        	if(m_pShowSearchIdx == -1){
                                                	m_pShowSearchIdx = m_pSearchIdxList.size()-1;
                                        	}else if(m_pShowSearchIdx == m_pSearchIdxList.size()-1){
                                                	m_pShowSearchIdx = m_pSearchIdxList.size()-1;
                                        	}else{
                                                	m_pShowSearchIdx++;
                                        	}

                                        	// Positions come from setDataIdxList, which adds only
                                        	// real TreeMap indexes.
                                        	int position = m_pSearchIdxList.get(m_pShowSearchIdx);
                                        	if(position != -1)
                                                	m_pChatlistView.setSelection(position);

                                	}else{
                                        	m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                        	HANDLER_TOAST_MSG, ("검색 결과가 없습니다")));
                                	}
                        	}else if(co == m_searchUp){

                                	// Up moves to the next older hit and stops at index 0. With no
                                	// current hit it starts at the newest hit.
                                	if(m_pSearchIdxList != null && m_pSearchIdxList.size() > 0){
                                        	if(m_pShowSearchIdx == -1){

                                                	m_pShowSearchIdx = m_pSearchIdxList.size()-1;
                                        	}else if(m_pShowSearchIdx == 0){
                                                	m_pShowSearchIdx = 0;
                                        	}else{
                                                	m_pShowSearchIdx--;
                                        	}

                                        	int position = m_pSearchIdxList.get(m_pShowSearchIdx);
                                        	if(position != -1)
                                                	m_pChatlistView.setSelection(position);

                                	}else{
                                        	m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                        	HANDLER_TOAST_MSG, ("검색 결과가 없습니다")));
                                	}
                        	}
				// Every branch returns null, so the form receives no reply message from these
				// objects.
				return null;
			}

			// The remaining listener callbacks return neutral values; only OnObject acts.
			@Override
			public boolean getWait() {
				return false;
			}

			@Override
			public Object getObject(String name) {
				return null;
			}

			@Override
			public boolean attachForm(int viewKey, String formName) {
				return false;
			}

			@Override
			public void closeView(int viewKey, ViewGroup parent) {
			}

			@Override
			public int createView(Rect rect, ViewGroup parent) {
				return 0;
			}

		};

		// handler message
		HANDLER_LOAD_CHAT = 1;
		// The codes skip 10 to 15, 20, 26 to 31 and 42 to 47. handleMessage's cases match these
		// values.
		HANDLER_LOAD_ENTER = 2;
		HANDLER_LOAD_NOTICE = 3;
		HANDLER_REQ_GOOUT = 4;
		HANDLER_REQ_MUTE = 5;
		HANDLER_REQ_SENDMSG = 6;
		HANDLER_REQ_SENDNOTICE = 7;
		HANDLER_NEXT_CHAT = 8;
		HANDLER_TOAST_MSG = 9;
		HANDLER_GOBACK = 16;
		HANDLER_SELECT_USER = 17;
		HANDLER_CHECK_POPUP = 18;
		HANDLER_DELETE_MSG = 19;
		HANDLER_LOAD_MYSTS = 21;
		HANDLER_UPDATE_LIST = 22;
		HANDLER_UPDATE_LAYOUT = 23;
		HANDLER_SELECT_ALL_USER = 24;
		HANDLER_CHECK_ALL_POPUP = 25;
		HANDLER_REQ_ALL_MUTE = 32;
		HANDLER_ALERT_MSG = 33;
		HANDLER_SETNOCAPTRUE = 34;
		HANDLER_UPDATE_NOTICE_SELECTION = 35;
		HANDLER_SET_RADIO = 36;
		HANDLER_SET_VIDEO = 37;
		HANDLER_ALERT_JOIN_POPUP = 38;
		HANDLER_SEARCH_ALPHAGO = 39;
		HANDLER_DELETE_NOTICE = 40;
		HANDLER_UPDATE_NOTICE = 41;
		HANDLER_REDRAW_VIEW_DATA = 48;

		// 채팅 항목 길게 누르면 방장/부방장용 사용자 선택 메뉴
		onLongClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Hides the keypad before any role check, so even users without menu rights lose
				// the keyboard on a long press.
				hideChattingEditKeypad();
				// Only the chief and vice chief get a user menu; for other users the long press
				// does nothing further.
				if (m_bIsCheif || m_bIsViceChief) {
					m_bSelectuser = true;
					// The tag is the full display key that makeContentInnerView or
					// makeImageInnerView set on the content layout.
					String tag = (String) v.getTag();
					m_selectItem = getDataByAllViewData(tag);
					if (m_selectItem == null) {
						return false;
					}
					if (m_selectItem.getMsgGubn() == 4) {
						m_pSelectNotice = true;
					} else {
						m_pSelectNotice = false;
					}
					m_pSelectUserUUid = m_selectItem.getUserUUID();
					m_pSelectUserSeq = m_selectItem.getChattingSeq();
					// Uses the room code as the index sent to the delete, kick and mute scripts.
					m_pSelectUserIdx = m_pChattingCode;
					m_UserSubName.lu_setdata(m_selectItem.getName());
					// A long press on one's own message opens the all-user form (code 24); any
					// other message opens the single-user form (code 17).
					if (m_selectItem != null && m_selectItem.getUserUUID().equals(m_pUserUUID)) {
						m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_SELECT_ALL_USER, "Y"));
					} else {
						if (m_selectItem.getUserVipu() == 3) {
							m_bSelectCheif = true;
						} else {
							m_bSelectCheif = false;
						}
						m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_SELECT_USER, "Y"));
					}
				}
				// Returning false leaves the long press unconsumed, so the view's click also fires
				// on release; m_bSelectuser, set above, makes that click handler return early.
				return false;
			}
		};

		// 공지 항목 길게 누르면 방장/부방장용 사용자 선택 메뉴
		onNoticeLongClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				hideChattingEditKeypad();
				if (m_bIsCheif || m_bIsViceChief) {
					m_bSelectuser = true;
					// The tag is parsed as an index into m_pNoticeListData rather than a display
					// key.
					Integer position = Integer.valueOf((String) v.getTag());
					m_selectItem = m_pNoticeListData.get(position);
					if (m_selectItem == null) {
						return false;
					}
					if (m_selectItem.getMsgGubn() == 4) {
						m_pSelectNotice = true;
					} else {
						m_pSelectNotice = false;
					}
					m_pSelectUserUUid = m_selectItem.getUserUUID();
					m_pSelectUserSeq = m_selectItem.getChattingSeq();
					m_pSelectUserIdx = m_pChattingCode;
					m_UserSubName.lu_setdata(m_selectItem.getName());
					if (m_selectItem != null && m_selectItem.getUserUUID().equals(m_pUserUUID)) {
						m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_SELECT_ALL_USER, "Y"));
					} else {
						if (m_selectItem.getUserVipu() == 3) {
							m_bSelectCheif = true;
						} else {
							m_bSelectCheif = false;
						}
						m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_SELECT_USER, "Y"));
					}
				}
				return false;
			}
		};

		// m_Interface must be set before initialize, which reads every form object through it.
		m_Interface = formInterface;
		m_context = context;
                m_pMainInterface = MainActivity.getMainInterface();
		// The form sends events for the four registered listener kinds to onRecv on this object.
		m_Interface.m_Listener = this;
		m_Interface.setListener("FMEVENT_LISTENER");
		m_Interface.setListener("STREAM_LISTENER");
		m_Interface.setListener("RUNMETHOD_LISTENER");
		m_Interface.setListener("PUSH_LISTENER");
		// 현재 채팅 화면이 열려 있음을 저장
                UserSetting.setValue("CHAT", "KEY_CHAT_VIEW", "Y");
		// 초기화 작업 실행 : 이벤트 리스너 등
		initialize();

                // 전역 변수에 view 설정
                m_pMainInterface.getListener().setChatView(this);
                // 소프트 키보드 사용 설정
                MainActivity.getMainInterface().getListener().setSoftKeyBoard(true);
	}

	/**
	 * Shows a one-button alert with its message centered. The message view is looked up after
	 * show(), when the dialog content exists.
	 */
	private void ShowAlertPopup(String message)
	{
		AlertDialog alertDialog ;
		//AlertDialog 빌더선언
	    alertDialog = new AlertDialog.Builder(m_context)
	    .setTitle("알림")
	    .setMessage(message)
	    .setPositiveButton("확인",  new DialogInterface.OnClickListener() 
 		{
 			public void onClick(DialogInterface dialog, int which) 
 			{
 				dialog.dismiss();
 			}
 		}).show();
	    TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
	    messageText.setGravity(Gravity.CENTER);
	}

	private boolean checkPhoneNumber(String chat){
		
		// Spaces are removed first, and the whole string must match. "010 1234 5678" passes as
		// "01012345678", while "call 01012345678" fails.
		String tempString = chat.replaceAll(" ", "");
		boolean isChecked = false;
		
		// Accepts prefixes 010, 011 and 016 to 019, followed by 3 or 4 digits and then 4 digits.
		isChecked = tempString.matches("01[016789]\\d{3,4}\\d{4}");
		if(isChecked){
			return isChecked;
		}
		// The dashed form, such as "010-123-4567", matches here.
		isChecked = tempString.matches("01[016789]-\\d{3,4}-\\d{4}");
		
		if(isChecked){
			return isChecked;
		}
		
		isChecked = tempString.matches("01[016789] \\d{3,4} \\d{4}");
		if(isChecked){
			return isChecked;
		}
		
		return isChecked;
	}
	
	private boolean checkURL(String chat){
		boolean checkUrl = false;
		String[] tempString = chat.split(" ");
		if(chat != null  && tempString != null && tempString.length > 1){
			checkUrl = false;
		} 
		else {
			// A single token must start with "http" or "https"; "xhttp" fails.
			if(chat.contains("https") || chat.contains("http")){
				if(chat.startsWith("https") || chat.startsWith("http")){
					checkUrl =true;
				}
			}
		}
		return checkUrl;
	}
	
	private void initialize()
	{
		// The handler is created first because later steps in this method post messages to it.
		m_pHandler = new Handler(this);
		m_pChatParser = new ChatParser(m_context);
		
		
		
		m_arrStockList = MainActivity.getMainInterface().getListener().getCodeList(8);
	
		// A non-empty temporary name wins and is saved as the chat name; otherwise the stored chat
		// name is used.
		String tempName = m_pMainInterface.getListener().getUserTempName().trim();
		if(tempName != null && tempName.length()>0){
			UserSetting.setValue("USER_INFO", "KEY_CHAT_NAME", tempName);
			m_pUserName = tempName ;
		} else {
			m_pUserName = UserSetting.getValue("USER_INFO", "KEY_CHAT_NAME");			//저장된 채팅명
		}
		
		m_pUserUUID = m_pMainInterface.getListener().getDeviceUUID();														//기기 고유번호 부분
		// Publishes the device UUID under CHAT_UUID for the rest of the app.
		MainActivity.getMainInterface().getListener().setPushData("CHAT_UUID", m_pUserUUID);	//채팅 UUID를 저장한다.
		
		m_pChatList = (AxListView)m_Interface.m_FormInterface.getObject("lvChattingList");
		
		m_pAdapter = new ChattingItemAdapter();
		m_pNoticeAdapter = new NoticeItemAdapter(m_context);
		
		if( m_pChatList != null ) 
		{
			m_pChatlistView = (ListView) m_pChatList.getView();
			m_pChatlistView.setBackgroundResource(R.drawable.border);
			m_pChatlistView.setPadding((int)AxisLayout.sharedLayout().convertToWidth(10),0,(int)AxisLayout.sharedLayout().convertToWidth(15),0);
			m_pChatlistView.setDivider(null);
			m_pChatlistView.setFadingEdgeLength(0);
			m_pChatlistView.setCacheColorHint(0);
			// Only the chat list gets the scroll listener that drives paging; the notice list gets
			// the touch listener alone.
			m_pChatlistView.setOnScrollListener(m_listScrollListener);
			m_pChatlistView.setOnTouchListener(m_listTouchListener);
		}

		
		// The room code comes from push data "index" and is trimmed before use in the file name
		// and the form fields.
		m_pChattingCode = MainActivity.getMainInterface().getListener().getPushData("index");
		m_pChattingCode = m_pChattingCode.trim();
		m_pToday = ChatParser.getTodayDate() ;												//채팅 날짜 가져오는 부분
		// One file per day and room, so a new day starts with no local history.
		m_pChattingFileName = ChatParser.getChatFileName(m_pToday, m_pChattingCode);		//채팅 날짜에 따른 화일 이름 가져오는 부분
		//채팅 내용 가져오는 부분
		m_pNoticeListData = new ArrayList<ChattingItemInfo>();
		m_pChatListData = new ArrayList<ChattingItemInfo>() ;
		
		m_hashAllViewData = new HashMap<String, ChattingItemInfo>();
		m_hashAllViewPosition = new HashMap<String, Integer>();
		m_hashAllViewKeyData = new HashMap<String, String>();
		
		if( m_pChatlistView != null )
		{
			try
			{
				// A read failure only logs. m_fileData then stays null, the sequences stay -1, and
				// the first load requests cursor 0000000001.
				m_fileData = m_pChatParser.getChattingList(m_pToday, m_pChattingFileName) ;		//화일내용 가져오는 부분
				axLog.d(TAG, "ChattingView file Size  :  " + m_fileData.size());	
			}catch(Exception ex){
				axLog.d(TAG, "ChattingView initialize getChattingList 296 Lines ");
			}

			m_fileNoticeData = new ArrayList<ChattingItemInfo>();
			m_fileChatData = new ArrayList<ChattingItemInfo>();
			
			if(m_fileData != null)			//데이터 화일 내용이 있을때만 실행
			{
				//삭제된 메시지는 건너뛰고 공지와 일반 채팅을 나눈다.
				int deleteFileDataSize = 0;
				for(int i = 0 ; i<m_fileData.size(); i++)
				{
					ChattingItemInfo fileItem = m_fileData.get(i);
					// An image whose local file is gone is reset to download again when its row is
					// drawn.
					if(fileItem.getImagePath() != null){
						File imageFile = new File(fileItem.getImagePath());
						if(!imageFile.exists()){
							fileItem.setImagePath(null);
							fileItem.setImageLoading(true);
							fileItem.setImageLoadingComplete(false);
						}
					}
					// Rows deleted by the chief are dropped here and counted, so the unread
					// position counts only rows that will show.
					if("방장에 의해 삭제되었습니다.".equals(fileItem.getContents())){
						deleteFileDataSize++;
						continue;
					}
					// Message type 4 rows are notices; every other row goes to the chat list.
					if(fileItem.getMsgGubn() == 4){						//공지사항
						m_fileNoticeData.add(fileItem);
						m_pNoticeListData.add(fileItem);
					} else {
						m_fileChatData.add(fileItem);
						m_pChatListData.add(fileItem);
					}
				}
				if( m_pChatListData.size() > 0 )
				{
					// For example, 30 file rows with 2 deleted gives 28. Notices are included in
					// this count.
					m_nListSelectionPrev = m_fileData.size()-deleteFileDataSize;
				}
				// Assumes the file is in sequence order, so the last notice carries the highest
				// sequence. The next request starts one past it.
				if(m_pNoticeListData != null && m_pNoticeListData.size() > 0)
				{
					int size = m_pNoticeListData.size() - 1;
					ChattingItemInfo item = m_pNoticeListData.get(size);
					String strIdx = item.getChattingSeq();
					m_pSequenceNoticeNum = Integer.valueOf(strIdx);
					m_pSequenceNoticeNum+=1; //하나 추가해 준다.

				}
				
				// The same rule as for notices: the next chat request starts one past the last
				// saved chat sequence.
				if(m_pChatListData != null && m_pChatListData.size() > 0)
				{
					int size = m_pChatListData.size() - 1;
					ChattingItemInfo item = m_pChatListData.get(size);
					String strIdx = item.getChattingSeq();
					m_pSequenceChatNum = Integer.valueOf(strIdx);
					m_pSequenceChatNum+=1; //하나 추가해 준다.

				}
			}
		}

		m_chatWordParser = new NotChatWordParser(m_context);
		
		// The video view and its buttons stay hidden until the enter reply decides whether live
		// video runs.
		m_pVideoView = (AxVideoView)m_Interface.m_FormInterface.getObject("ctVideo");
		m_pVideoView.setVisible(false);
		
		m_btVideoPlay = (axButton)m_Interface.m_FormInterface.getObject("btTvPlay");
		m_btVideoStop = (axButton)m_Interface.m_FormInterface.getObject("btTvStop");
		m_btVideoPlay.setVisible(false);
		m_btVideoStop.setVisible(false);
		
		m_sendBtn = (axButton)m_Interface.m_FormInterface.getObject("btSend");
		
		if(m_sendBtn != null)
		{
			m_sendBtn.setOnObjectEventListener(m_objectListener);
		}
		
		m_NoticeOpenBtn  = (axButton)m_Interface.m_FormInterface.getObject("btNoticeOpen");
		
		if( m_NoticeOpenBtn != null )
		{
			m_NoticeOpenBtn.setOnObjectEventListener(	m_objectListener );
		}
		
		m_NoticeCloseBtn = (axButton)m_Interface.m_FormInterface.getObject("btNoticeClose");
		
		if( m_NoticeCloseBtn != null )
		{
			m_NoticeCloseBtn.setOnObjectEventListener( m_objectListener );
		}
		
		m_ImageNoticeClose = (axImageView) m_Interface.m_FormInterface.getObject("ivNoticeClose");
		
		
		m_grChatList = (axGrid)m_Interface.m_FormInterface.getObject("gxChattingList");
		
		
		m_inputEdit = (AxChatEdit)m_Interface.m_FormInterface.getObject("etMsg");
		m_pNoticeList = (AxListView)m_Interface.m_FormInterface.getObject("lvNoticeList");
		
		
		if(m_pNoticeList != null)
		{
			m_pNoticelistView = (ListView)m_pNoticeList.getView();
			m_pNoticelistView.setBackgroundResource(R.drawable.notice_border);
			m_pNoticelistView.setPadding(
					(int)AxisLayout.sharedLayout().convertToWidth(10),
					(int)AxisLayout.sharedLayout().convertToHeight(5),
					(int)AxisLayout.sharedLayout().convertToWidth(10),
					(int)AxisLayout.sharedLayout().convertToHeight(5));
			m_pNoticelistView.setDivider(null);
			m_pNoticelistView.setFadingEdgeLength(0);
			m_pNoticelistView.setCacheColorHint(0);
			m_pNoticelistView.setOnTouchListener(m_listTouchListener);
			

			
			m_pNoticeList.lu_setAdapter(m_pNoticeAdapter);
			

		}
		
		m_MsgData = (axEdit)m_Interface.m_FormInterface.getObject("data");
		m_IdxData = (axEdit)m_Interface.m_FormInterface.getObject("idx");
		m_CursorData = (axEdit)m_Interface.m_FormInterface.getObject("cursor");
		m_UuidData = (axEdit)m_Interface.m_FormInterface.getObject("uuid");
		m_NextData = (axOutput)m_Interface.m_FormInterface.getObject("opNext");
		
		m_NkeyData = (axOutput) m_Interface.m_FormInterface.getObject("nkey");
		
		
		// The scripts read the room code and UUID from these fields on every request.
		m_IdxData.lu_setdata(m_pChattingCode);
		m_UuidData.lu_setdata(m_pUserUUID);

		m_NoticeTitle = (axOutput)m_Interface.m_FormInterface.getObject("opNoticeTitle");
		// The title stays hidden until showNotice(true) reveals it.
		m_NoticeTitle.lu_setvisible(false);
		
		// The search sub form's buttons share m_objectListener with the send and notice buttons.
		m_pSubSearchForm = (axForm)m_Interface.m_FormInterface.getObject("subSearch");
		if(m_pSubSearchForm != null){
			
			m_searchEdit = (axEdit)m_pSubSearchForm.lu_getObject("etSearch");
			m_searchListBtn = (axButton)m_pSubSearchForm.lu_getObject("btSrcList");
			m_searchListBtn.setOnObjectEventListener(m_objectListener);
			
			m_searchUp = (axButton)m_pSubSearchForm.lu_getObject("btnSearchTop");
			m_searchUp.setOnObjectEventListener(m_objectListener);
			
			m_searchDown = (axButton)m_pSubSearchForm.lu_getObject("btSearchDown");
			m_searchDown.setOnObjectEventListener(m_objectListener);
		}
		
		// Besides the send fields, the enter sub form holds the status, permission and room
		// outputs that the enter command reads.
		m_pSubForm = (axForm)m_Interface.m_FormInterface.getObject("subEnter");
		if( m_pSubForm != null )
		{
			m_SubUuidData = (axEdit)m_pSubForm.lu_getObject("uuid");
			m_SubUuidData.lu_setdata(m_pUserUUID);
			m_SubIdxData = (axEdit)m_pSubForm.lu_getObject("idx");
			m_SubIdxData.lu_setdata(m_pChattingCode);
			m_SubData = (axEdit)m_pSubForm.lu_getObject("data");
		}
		
		
		m_pSubSelectUserForm = (axForm)m_Interface.m_FormInterface.getObject("subSelectUser");
		if(m_pSubSelectUserForm != null){
			
			m_UserSubName = (axOutput)m_pSubSelectUserForm.lu_getObject("opTitle");//선택된 사용자 이름
			m_UserDelIdx = (axEdit)m_pSubSelectUserForm.lu_getObject("delIdx");
			m_UserDelSeq = (axEdit)m_pSubSelectUserForm.lu_getObject("delSeq");
			m_UserDelUuid = (axEdit)m_pSubSelectUserForm.lu_getObject("delUuid");
			
			m_UserMuteTime = (axOutput)m_pSubSelectUserForm.lu_getObject("delMuteTime");
			m_UserSubTime =  (axEdit)m_pSubSelectUserForm.lu_getObject("etNotalkTime");
			m_UserMute = (axEdit)m_pSubSelectUserForm.lu_getObject("delMute");	//해당 사용자 일반채팅금지/해제
			
		}
		
		m_pSubAllUserForm = (axForm)m_Interface.m_FormInterface.getObject("subAlluser");
		if(m_pSubAllUserForm != null){
			
			
			m_AllUserDelIdx = (axEdit)m_pSubAllUserForm.lu_getObject("delAllIdx");				//전체 사용자 삭제
			m_AllUserMute = (axEdit)m_pSubAllUserForm.lu_getObject("delAllMute");				// 전체 사용자 일반채팅금지/해제
		}
		
		
		// Runs showSelectUser and showSelectAllUser with "N" so that both user forms start hidden.
		m_pHandler.sendMessage(m_pHandler.obtainMessage(17, "N"));
		m_pHandler.sendMessage(m_pHandler.obtainMessage(24, "N"));
		m_ListDataSize = (axEdit)m_Interface.m_FormInterface.getObject("dataSize");

	}
	
	private boolean isContainsCharacter(String str){
		// Only the parse below decides the result. It returns true when the text does not parse as
		// a double: "12345" and "1.5" give false, while "abc" and "" give true.
		Pattern.matches("^[0-9]*$", str);
		
		try{
            double d = Double.parseDouble(str);
        }catch(NumberFormatException nfe){
            return true;
        }
		return false;
	}
	
	/**
	 * Exact, case-sensitive match against each entry's name or code, in list order, stopping at
	 * the first hit.
	 */
	private boolean isExistAlphaSearch(String search) {
		boolean showCodeList = false;
		for(int i=0; i<m_arrStockList.size(); i++){
			String strCodeName = m_arrStockList.get(i).strCodeName;
			if (strCodeName.equals(search)){
				showCodeList = true;
				break;
			}else{
				String strCode = m_arrStockList.get(i).strCode;
				
				if (strCode.equals(search))
				{
					showCodeList = true;
					break;
				}
			}
		}
		
		return showCodeList;
	}
	
	private void checkAlphaSearch(String word){
		word = word.trim();
		// Upper-cases the word when it has any lowercase Latin letter; for example, "abc123"
		// becomes "ABC123".
		if(Pattern.matches(".*[a-z]+.*", word)) {
			word = word.toUpperCase();
		}
		// Empty or unknown words get the alert; a match runs the searchAlphaGo script with the
		// word.
		if(word.length() != 0 && isExistAlphaSearch(word)){
			sendAnalytics("종목알파고");
			m_pHandler.sendMessage(m_pHandler.obtainMessage(39, word));
		}else{
			m_pHandler.sendMessage(m_pHandler.obtainMessage(33, "종목명을 확인하세요"));
		}
	}

	/**
	 * Rewrites the stored copy of the item in today's file; a failure is only logged.
	 */
	private void modifyChatList(ChattingItemInfo item) {
		if(item == null) {
			return;
		}else{
			try{
				
				boolean bResult = m_pChatParser.modifyChatContents(m_pToday, m_pChattingFileName, item);
				axLog.d(TAG, "@@ rts delete modifyChatList isReulst: " + bResult);
			} catch(Exception e) {
				axLog.d(TAG, "@@ ChattingView modifyChatList modifyChatContents 1591 Lines ");
			}
		}
	}
	/**
	 * Appends the new rows to today's file; a failure is only logged, and the in-memory lists keep
	 * the rows.
	 */
	private void saveChatList(ArrayList<ChattingItemInfo> item){
		if(item == null){
			return;
		} else{
			try{
				m_pChatParser.appendFile(m_pToday, item, m_pChattingFileName);
			} catch(Exception e){
				axLog.d(TAG, "@@ ChattingView saveChatList 1575 Lines ");
			}
		}
	}
	
	private void searchListView() {
		String text = m_searchEdit.getData();
		
		// Empty text ends the search mode and shows every row without highlights.
		if(text == null || text.equals("")){
			m_pAdapter.setSearchList(false, null);
			m_searchEdit.lu_setdata("");
		}else{
			// setSearchList must run before setDataIdxList, because it creates the hit list that
			// setDataIdxList clears and fills.
			m_searchEdit.lu_clearFocus();
			m_pAdapter.setSearchList(true,text);
			setDataIdxList(text);

		}
	}

	private void sendAnalytics(String str) {
		m_pMainInterface.getListener().sendAnalytics(str, str);
	}

	private void setAllViewData()
	{
		int cnt = m_pChatListData.size();
		String key = null;
		String shortKey = null;
		String times = null;
		// Only adds or overwrites entries and never removes them. Rows taken out of the lists stay
		// in the map until code 48 or changeDataViewContents drops them.
		for (int i = 0; i < cnt; i++) {
			// Without a server time, the local stamp is reshaped: date "093015" with sequence
			// "0000000012" gives key "09:30:15T0000000012" and short key "T0000000012".
			times = m_pChatListData.get(i).getServerTime();
			if(times == null) {
				times = m_pChatListData.get(i).getDate();
				times = times.substring(0, 2) + ":" + times.substring(2, 4)
						+ ":" + times.substring(4, 6);
			}
			key = times + "T" + m_pChatListData.get(i).getChattingSeq();
			shortKey = "T" + m_pChatListData.get(i).getChattingSeq();
			m_hashAllViewData.put(key, m_pChatListData.get(i));
			m_hashAllViewKeyData.put(shortKey, key);
		}
		

		cnt = m_pNoticeListData.size();
		for (int i = 0; i < cnt; i++) {
			times = m_pNoticeListData.get(i).getServerTime();
			if(times == null) {
				times = m_pNoticeListData.get(i).getDate();
				times = times.substring(0, 2) + ":" + times.substring(2, 4)
						+ ":" + times.substring(4, 6);
			}
			// Notices use "N", so a notice and a chat row with the same sequence still get
			// separate keys.
			key = times + "N" + m_pNoticeListData.get(i).getChattingSeq();
			shortKey = "N" + m_pNoticeListData.get(i).getChattingSeq();
			m_hashAllViewData.put(key, m_pNoticeListData.get(i));
			m_hashAllViewKeyData.put(shortKey, key);
		}

	}

	// 키패드 실행 구분값 설정
	private void setChatListViewTreeObserver() {
		if (m_pChatlistView != null) {
			// Removes the old listener before adding a new one, so repeated code 34 messages do
			// not stack listeners.
			removeChatListLayoutListener();
			m_pGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							Rect r = new Rect();
							if(m_pChatlistView != null) {
								m_pChatlistView.getWindowVisibleDisplayFrame(r);
								// Despite its name, this value is the height of the visible window
								// frame. The screen height minus that frame gives the height the
								// keypad covers.
								int statusBarHeight = r.bottom - r.top;
								int _keypadHeight = m_context.getResources().getDisplayMetrics().heightPixels - statusBarHeight;

								// A covered height above 100 layout units counts as the keyboard
								// being open; smaller gaps, such as system bars, do not.
								if (_keypadHeight > (int) AxisLayout.sharedLayout().convertToHeight(100)) {

									// While the search form is open, only the input box is told
									// the keyboard is not up; the list sizes are unchanged.
									if(!m_bSearch) {
										m_pChatList.setKeyboradHeight(true, _keypadHeight);
										m_pNoticeList.setKeyboradHeight(true, _keypadHeight);

										m_bShowKeyboard = true;
										if(m_inputEdit.getKeyboardHeight() == 0
												&& m_inputEdit.getKeyboardUp())
										{
											m_inputEdit.setStatusBarHeight(r.top);
											m_inputEdit.setKeyboardHeight(_keypadHeight);
										}
									}
									else
										m_inputEdit.setKeyboardUp(false);

									// When the keyboard opens, the list jumps to its end unless
									// notices are shown or the user has dragged a list.
									if(!m_bShowNotie
											&& !m_bTouchView)
										m_pChatlistView.setSelection(
												m_hashAllViewData.size());
								} else
								{
									// Closed keyboard: both lists return to their normal heights
									// and the touch flag clears.
									if(m_pChatList != null)
										m_pChatList.setKeyboradHeight(false, _keypadHeight);

									if(m_pNoticeList != null)
										m_pNoticeList.setKeyboradHeight(false, _keypadHeight);

									m_bShowKeyboard = false;
									m_inputEdit.setKeyboardUp(true);
									m_bTouchView = false;
								}

								// With notices open and the keyboard up, the chat list is hidden
								// and the notice close image and button move up by the input's
								// growth beyond one line.
								if(m_bShowNotie)
								{
									if(m_bShowKeyboard)
									{
										m_pNoticeList.setListViewHeight(m_inputEdit.getCurrentHeight(), m_inputEdit.getCurrentLines(), false);
										m_pNoticelistView.setBackgroundResource(R.drawable.notice_border);
										m_pChatList.setVisible(false);
										m_nNoticePreHeight = m_inputEdit.getCurrentHeight();

										if(m_nNoticePreHeight != 0
												&& m_inputEdit.getCurrentLines() == 1)
											m_nNoticeCurrentHeight = m_inputEdit.getCurrentHeight();

										// For example, a one-line height of 60 and a three-line
										// height of 140 give 80. The image top becomes 715 units
										// minus 10 units minus 80.
										int nHeight = m_nNoticePreHeight - m_nNoticeCurrentHeight;

										Rect rtImage = m_ImageNoticeClose.getRect(true);
										Rect rtBtn = m_NoticeCloseBtn.getRect(true);

										int nLines	 		= m_inputEdit.getCurrentLines();					// 라인수

										// Default 위치값
										int nDefaultX		= (int) AxisLayout.sharedLayout().convertToWidth(400);			// 이미지 왼쪽 margin
										int nDefaultY		= (int) AxisLayout.sharedLayout().convertToHeight(715);			// 이미지 bottom값
										int nImageWidth		= (int) AxisLayout.sharedLayout().convertToHeight(130);			// 이미지 width
										int nImageHeight	= (int) AxisLayout.sharedLayout().convertToHeight(58);			// 이미지 height

										// Default 위치값
										int nDefaultBtnX		= (int) AxisLayout.sharedLayout().convertToWidth(439);		// 버튼 왼쪽 margin
										int nDefaultBtnY		= (int) AxisLayout.sharedLayout().convertToHeight(702);		// 버튼 bottom값
										int nBtnWidth			= (int) AxisLayout.sharedLayout().convertToHeight(148);		// 버튼 width
										int nBtnHeight			= (int) AxisLayout.sharedLayout().convertToHeight(71);		// 버튼 height

										if(nLines == 1)
										{
											rtImage.set(nDefaultX, nDefaultY, nImageWidth, nImageHeight);
											rtBtn.set(nDefaultBtnX, nDefaultBtnY, nBtnWidth, nBtnHeight);
										}
										else
										{
											int nMargin = (int) AxisLayout.sharedLayout().convertToHeight(10);

											rtImage.set(nDefaultX, (nDefaultY - nMargin) - nHeight, nImageWidth, nImageHeight);
											rtBtn.set(nDefaultBtnX, (nDefaultBtnY - nMargin) - nHeight, nBtnWidth, nBtnHeight);
										}

										m_ImageNoticeClose.setLayout(rtImage, true);
										m_NoticeCloseBtn.setLayout(rtBtn, true);
									}
									else
									{
										// With notices open and no keyboard, the expanded notice
										// geometry of 140 and 634 units is applied, the same as in
										// showNotice(true).
										FrameLayout.LayoutParams  params_main = (FrameLayout.LayoutParams) m_pNoticeList.getLayoutParams();
										params_main.topMargin = (int)AxisLayout.sharedLayout().convertToHeight(140);
										params_main.height = (int)AxisLayout.sharedLayout().convertToHeight(634);
										m_pNoticeList.setListViewParams(params_main);
										m_pNoticeList.setListViewHeight(m_inputEdit.getCurrentHeight(), m_inputEdit.getCurrentLines(), false);
									}
								}
								else
								{
									// With notices closed, the chat list geometry depends on live
									// video and the keyboard. Live video or the keyboard moves the
									// list top to 317 units; otherwise it stays at 246 units.
									if(m_pChatList != null)
									{
										m_pChatList.setVisible(true);
										if(m_bLive && m_bVideoRun)
										{
											if(m_bShowKeyboard)
											{
												FrameLayout.LayoutParams  params_main = (FrameLayout.LayoutParams) m_pChatList.getLayoutParams();
												params_main.topMargin = (int)AxisLayout.sharedLayout().convertToHeight(317);
												params_main.height = (int)AxisLayout.sharedLayout().convertToHeight(386);
												m_pChatList.setListViewParams(params_main);
											}
											else
											{
												FrameLayout.LayoutParams  params_main = (FrameLayout.LayoutParams) m_pChatList.getLayoutParams();
												params_main.topMargin = (int)AxisLayout.sharedLayout().convertToHeight(317);
												params_main.height = (int)AxisLayout.sharedLayout().convertToHeight(456);
												m_pChatList.setListViewParams(params_main);
											}
										}
										else
										{
											if(m_bShowKeyboard)
											{
												FrameLayout.LayoutParams  params_main = (FrameLayout.LayoutParams) m_pChatList.getLayoutParams();
												params_main.topMargin = (int)AxisLayout.sharedLayout().convertToHeight(317);
												params_main.height = (int)AxisLayout.sharedLayout().convertToHeight(456);
												m_pChatList.setListViewParams(params_main);
											}
											else
											{
												FrameLayout.LayoutParams  params_main = (FrameLayout.LayoutParams) m_pChatList.getLayoutParams();
												params_main.topMargin = (int)AxisLayout.sharedLayout().convertToHeight(246);
												params_main.height = (int)AxisLayout.sharedLayout().convertToHeight(526);
												m_pChatList.setListViewParams(params_main);
											}
										}


										m_pChatList.setListViewHeight(m_inputEdit.getCurrentHeight(), m_inputEdit.getCurrentLines(), true);
									}
								}
							}
						}
					};
			// Attaches the listener only when the chat list view still exists.
			if (null != m_pChatlistView) {
				m_pChatlistView.getViewTreeObserver().addOnGlobalLayoutListener(m_pGlobalLayoutListener);
			}
		}
	}

	/**
	 * 검색할 단어가 포함된 항목의 인덱스를 모아 해당 위치로 리스트를 이동한다.
	 *
	 * @param _matchText 검색할단어(Text)
	 */
	private void setDataIdxList(String _matchText) {

		// Positions are indexes in the TreeMap key order, which the adapter also uses, so they can
		// be passed straight to setSelection.
		if (null != chatItemList && chatItemList.size() > 0) {
			// Requires that a search has started, since setSearchList(true) creates this list.
			m_pSearchIdxList.clear();

			for (int i = 0; i < chatItemList.size() ; i++) {

				String keyTime = (String) chatItemList.keySet().toArray()[i];
				ChattingItemInfo arr = chatItemList.get(keyTime);

				String viewText = arr.getContents();

				// A case-sensitive substring match on the contents; rows without contents are
				// skipped.
				if (null != _matchText && null != viewText && viewText.contains(_matchText)) {
					String serverTime = arr.getServerTime();
					if (arr.getMsgGubn() == 4) {
						String userKey = serverTime + "N" + arr.getChattingSeq();
					}
					else {
						String userKey = serverTime + "T" + arr.getChattingSeq();
					}
					m_pSearchIdxList.add(i);
				}
			}

			// 검색된 결과를 오름차순으로 정렬해 최신의 결과가 맨 밑에 있도록 한다.
			if(m_pSearchIdxList.size() > 0) {
				// Repeating the same search steps back one hit. For example, with hits [5, 9, 20],
				// the first search selects 20 and the next selects 9.
				Collections.sort(m_pSearchIdxList);

				// 처음 검색할 때는 마지막 결과부터, 이후에는 이전 결과로 이동한다.
				if(m_pShowSearchIdx == -1 || m_pShowSearchIdx >= m_pSearchIdxList.size())
					m_pShowSearchIdx = m_pSearchIdxList.size() - 1;
				else if(m_pShowSearchIdx == 0) 	// 첫 결과에서는 그대로 유지
					m_pShowSearchIdx = 0;
				else
					m_pShowSearchIdx --;

				int nPosition = m_pSearchIdxList.get(m_pShowSearchIdx);

				if(nPosition != -1)
					m_pChatlistView.setSelection(nPosition);
			}
		}

	}

	// Below API 16 only the older method name exists.
	private void removeChatListLayoutListener() {
		// Must run while m_pChatlistView is still set, because the listener is removed from that
		// view's tree observer.
		if (null != m_pGlobalLayoutListener) {
			// 버젼에 따라 다른 메소드를 호출하되 젤리빈을 기준으로 분기한다.
			if (Build.VERSION.SDK_INT >= 16)
				m_pChatlistView.getViewTreeObserver().removeOnGlobalLayoutListener(m_pGlobalLayoutListener);
			else
				m_pChatlistView.getViewTreeObserver().removeGlobalOnLayoutListener(m_pGlobalLayoutListener);
		}
	}

	/**
	 * 더이상 사용하지 않는 자원들을 정리해준다.
	 */
	private void setFreeResource() {

		// Marks the chat screen as closed; the constructor had set this value to "Y".
		UserSetting.setValue("CHAT", "KEY_CHAT_VIEW", "N");

		// Removed while m_pChatlistView is still set; this must stay ahead of the nulling below.
		removeChatListLayoutListener();

		// Messages still queued after this point run against nulled fields. handleMessage's
		// catch-all swallows the exceptions they raise.
		m_pChatList = null;
		m_pChatlistView = null;
		m_pAdapter = null;
		m_pSequenceChatNum = -1;
		m_pSequenceNoticeNum = -1;
		m_pNoticeList = null;
		m_pChatListData = null;
		m_pNoticeListData = null;

		// 부화면이 종료시점에서 엑티비티로부터 갖고 있던 자신의 참조값을 제거시켜 메모리누수를 방지한다.
		m_pMainInterface.getListener().setChatView(null);

		// 소프트키보드 사용에 대한 값을 다시 기본값으로 셋팅한다.
		MainActivity.getMainInterface().getListener().setSoftKeyBoard(false);

		// Stops the radio only if this screen started it.
		if (m_bPlayRadio) {
			m_bPlayRadio = false;
			m_pMainInterface.getListener().onRadioPlay(false, "");
		}

		// Clears the live URL published by the enter reply.
		if(null != m_pUrl) {
			m_pUrl = null;
			MainActivity.getMainInterface().getListener().setPushData("LIVE_VIDEO_URL", "");
		}
	}

	/**
	 * 공지사항 목록을 갱신한다.
	 */
	private void setNotice() {

		// Only a missing list stops the refresh; an empty list still clears the adapter's rows.
		if(null == m_pNoticeListData || m_pNoticeListData.size() < 0)
			return;

		updateNoticeList(m_pNoticeListData);
	}

	/**
	 * 실시간 동영상 재생
	 *
	 * */
	private void setRealTimeVideo(boolean bVideoRun) {

		// Shows or hides the video view and its buttons, and tells the setChattingRadio script "N"
		// while video runs and "Y" otherwise.
		m_bVideoRun = bVideoRun;

		if(m_bVideoRun) {
			m_pVideoView.setVisible(true);
			m_btVideoPlay.setVisible(true);
			m_btVideoStop.setVisible(true);

            m_pHandler.sendMessage(m_pHandler.obtainMessage(36, "N"));
		} else {
			m_pVideoView.setVisible(false);
			m_btVideoPlay.setVisible(false);
			m_btVideoStop.setVisible(false);

            m_pHandler.sendMessage(m_pHandler.obtainMessage(36, "Y"));
		}

		// 라이브 동영상 재생 중에는 공지 목록과 열기 버튼을 숨긴다.
		if(m_bLive && m_bVideoRun) {
			m_pNoticelistView.setVisibility(View.INVISIBLE);
			m_NoticeOpenBtn.setVisible(false);
		}
		else {
			m_pNoticelistView.setVisibility(View.VISIBLE);
			m_NoticeOpenBtn.setVisible(true);
		}

	}

	/**
	 * 전체 사용자 벙어리 처리 확인 팝업 표시
	 */
	private void showAllMutePopup(final String[] revdata) {

		// Only the "M" action is handled. The array holds the action, the room code and the mute
		// time text, and "0" means release.
		if(revdata[0].equals("M")) {
			m_AllUserDelIdx.setData(revdata[1], false);
			m_AllUserMute.setData(revdata[2], false);
		}

		// For any action other than "M", the message and button text stay null.
		String strPositive = null;
		String strMsg = null;
		if(revdata[0].equals("M")) {
			if(revdata[2].equals("0"))
				strMsg = "전체 사용자를 벙어리 해제하시겠습니까?";
			else
				strMsg = "전체 사용자를 벙어리 처리하시겠습니까?";

			strPositive = "확인";
		}

		// On confirm, code 32 runs requestSendAllMute, which reads the two fields set above.
		new AlertDialog.Builder(m_context)
				.setTitle("알림")
				.setMessage(strMsg)
				.setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(revdata[0].equals("M"))
							m_pHandler.sendEmptyMessage(32);

						dialog.dismiss();
					}
				})
				.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();

	}

	/**
	 * 어댑터에 현재 표시할 인덱스를 전달한다.
	 */
	private void showCurrentChatListIndex(int nIdx) {
		// The adapter inserts an unread-divider row before this position.
		m_pAdapter.setShowIndex(nIdx);
	}

	/**
	 * 서비스 가입 신청페이지 이동
	 */
	private void showJoinPopup() {
		// "확인" only closes the dialog. "가입하기" opens the join page through
		// AxBannerView.onUrlLoading and MainActivity's activity starter.
		AlertDialog dlg =
				new AlertDialog.Builder(m_context)
						.setTitle("알림")
						.setMessage("서비스 가입 후 참여 가능합니다.")
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setNegativeButton("가입하기", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse(AxBannerView.onUrlLoading("http://service.example/payment/information.asp?devk=&phno=&tab_no=4")));
								MainActivity.getMainInterface().getListener().ActivityStart(intent);

								dialog.dismiss();
							}
						})
						.show();

		// The message view exists only after show(), so it is centered afterwards.
		TextView messageText = (TextView)dlg.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);  // 가운데정렬
	}

	/**
	 * 공지사항 On/Off동작과 리스트 높이값 정의 처리
	 * */
	private void showNotice(boolean bVisible) {

		// Collapsed notices use a top of 70 and a height of 180 layout units. Code 35 then scrolls
		// the notice list to its newest row.
		if(!bVisible) {
			FrameLayout.LayoutParams  params_main = (FrameLayout.LayoutParams)m_pNoticeList.getLayoutParams();
			params_main.topMargin = (int)AxisLayout.sharedLayout().convertToHeight(70);
			params_main.height = (int)AxisLayout.sharedLayout().convertToHeight(180);
			m_pNoticeList.setListViewParams(params_main);
			m_pNoticelistView.setBackgroundResource(R.drawable.notice_border);

			m_Interface.m_FormInterface.runScript("showNotice", "N");
			m_pHandler.sendEmptyMessage(35);
		} else {
			// Expanded notices use a top of 140 and a height of 634 units. The script is told "Y"
			// so the form can adjust its own parts.
			FrameLayout.LayoutParams  params_main = (FrameLayout.LayoutParams)m_pNoticeList.getLayoutParams();
			params_main.topMargin = (int)AxisLayout.sharedLayout().convertToHeight(140);
			params_main.height = (int)AxisLayout.sharedLayout().convertToHeight(634);
			m_pNoticeList.setListViewParams(params_main);
			m_pNoticelistView.setBackgroundResource(R.drawable.notice_border);

			m_Interface.m_FormInterface.runScript("showNotice", "Y");
		}

		// The live summary title is visible only while the notices are expanded.
		m_NoticeTitle.lu_setvisible(bVisible);
	}
	
	
	/**
	 * 대화방 플릭 팝업 공통 (삭제, 강퇴, 뮤트) 종합
	 * 
	 * @param revdata 선택된 데이터 
	 */
	private void showPopup(final String[] revdata)
	{
		// The selected user's grade blocks kick and mute when it is 3; delete is still allowed.
		if(m_bSelectCheif && revdata[0].equals("G"))
		{
			m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "방장을 강퇴할 수 없습니다." ) );
			return;
		}
		else if(m_bSelectCheif && revdata[0].equals("M"))
		{
			m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "방장을 벙어리 처리할 수 없습니다" ) );
			return;
		}
		
		// The array layout depends on the action: D holds room, UUID and sequence; G holds room
		// and UUID; M holds room, UUID and mute time. The values go into the form fields the
		// scripts read on confirm.
		if(revdata[0].equals("D"))
		{
			m_UserDelIdx.setData(revdata[1], false);
			m_UserDelUuid.setData(revdata[2], false);
			m_UserDelSeq.setData(revdata[3], false);		
		}
		else if(revdata[0].equals("G"))
		{
			m_UserDelIdx.setData(revdata[1], false);
			m_UserDelUuid.setData(revdata[2], false);		
		}
		else if (revdata[0].equals("M"))
		{
			m_UserDelIdx.setData(revdata[1], false);
			m_UserDelUuid.setData(revdata[2], false);
			m_UserMute.setData(revdata[3], false);
		}
	
		String btnMessage = null;
		String strMessage = null;
		if(revdata[0].equals("D"))
		{
			strMessage = "선택한 메시지를 삭제하시겠습니까?";
			btnMessage = "삭제";
		}
		else if(revdata[0].equals("G"))
		{
			strMessage = "해당 사용자를 강퇴하시겠습니까?";
			btnMessage = "확인";
		}
		else if (revdata[0].equals("M"))
		{
			// The mute time is built as "" plus a possibly null value, so a missing time becomes
			// the text "null". That is not "0", so the dialog asks to mute.
			if(revdata[3].equals("0"))
			{
				strMessage = "해당 사용자를 벙어리 해제하시겠습니까?";
			}
			else
			{
				strMessage = "해당 사용자를 벙어리 처리하시겠습니까?";
			}
			btnMessage = "확인";
		}
		
		new AlertDialog.Builder(m_context)
        .setTitle("알림")
        .setMessage(strMessage)
        .setPositiveButton(btnMessage, new DialogInterface.OnClickListener() 
        {
        	@Override
			public void onClick(DialogInterface dialog, int which)
        	{
        		// A delete on a notice posts code 40 and a delete on a chat message posts code 19.
        		// A kick posts 4 (requestSendGoOut) and a mute posts 5 (requestSendMute).
        		if(revdata[0].equals("D"))
        		{
        			if(m_pSelectNotice)
        			{
        				m_pHandler.sendEmptyMessage(40);	// 공지 삭제
        			}
        			else
        			{
						m_pHandler.sendEmptyMessage(19);	// 메시지 삭제
        			}
				}
				else if(revdata[0].equals("G"))
				{
					m_pHandler.sendEmptyMessage(4);
				}
				else if (revdata[0].equals("M"))
				{
					m_pHandler.sendEmptyMessage(5);
				}
        		dialog.dismiss();
			}
		}).setNegativeButton("취소", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		}).show();
	}	
	
	/**
	 * Chat List 정렬
	 */
	private void updateChatList()
	{
		// While notices are shown, this only re-applies the notice layout and returns. Chat rows
		// fetched meanwhile appear when the notices close, because closing posts code 22.
		if(m_bShowNotie)
		{
			m_bShowNotie = true;
			showNotice(true);
			return;
		}
		
		
		// The adapter is bound on the first call, not in initialize.
		if(m_pChatlistView.getAdapter() == null)
			m_pChatList.lu_setAdapter(m_pAdapter);
		
		String chatFont = "";
		if(m_pAdapter != null)
		{
			// The saved font size, written by the setFontChange command, is applied before the
			// data update redraws the rows.
			chatFont =  axRepository.getInstance("kr.co.cyvero.StockTalk").getValue("SAVE_KEY", "CHAT", "KEY_CHAT_FONT");
			if(chatFont != null && ! chatFont.equals(""))
			{
				m_pAdapter.setChatFontSize(Integer.valueOf(chatFont));
			}
		}
		
		if(m_pAdapter != null)
		{
			int nListDataSize = m_pChatListData.size();
			
			// 대화창 - 데이타 Count.
			// Edit - 전달.
			m_ListDataSize.setData(""+nListDataSize, true);
			
			// 대화창 - 업데이트.
			setAllViewData();
			// The map is rebuilt from both lists first, and then the adapter copies it into its
			// sorted TreeMap.
			m_pAdapter.setUpdate(m_hashAllViewData);			
			
			// 처음 대화창 Count 나온 후 이동. 
			int nAllDataCount = m_hashAllViewData.size();
			
			// The divider is inserted once, only when the file had rows and the map now has more
			// entries than the file held. For example, 28 saved rows and 35 entries put the
			// divider at position 28.
			if( !m_bInitailShowIndex && (nAllDataCount - m_nListSelectionPrev)>0 && m_nListSelectionPrev != 0)
			{
				showCurrentChatListIndex(m_nListSelectionPrev);
				m_bInitailShowIndex = true;
			}
			
			// 아이템 위치로 
			if(m_bInitailShowIndex && !m_bShowIndex)
			{
				// After the divider, the first pass scrolls to the saved point instead of the
				// newest row.
				m_pChatlistView.setSelection(m_nListSelectionPrev);
				m_bShowIndex = true;
			}
			else if(m_bScrollEnd)
			{
				// After a paging load, the list lands on the index saved by the scroll listener.
				m_pChatlistView.setSelection(m_nScrollIndex);
			}
			else if(m_bSendMsg)
			{
				// After a send, the list jumps to the end once, even if the user had scrolled up.
				m_pChatlistView.setSelection(m_hashAllViewData.size());
				m_bSendMsg = false;
			}
			else if(!m_bScrollView)
			{
				// Otherwise the list follows new rows only while the user has not scrolled away
				// from the end.
				m_pChatlistView.setSelection(m_hashAllViewData.size());
			}
		}
	}
	 
	
	private void updateNoticeList(final ArrayList<ChattingItemInfo> pList)
	{
		if(pList == null)
			return;
		
		if(null != m_pNoticeAdapter)
		{
			m_pNoticeAdapter.setLongClickListener(onNoticeLongClickListener);
			m_pNoticeAdapter.setDataList(pList);
		}

		// Scrolls the notice list to its newest row after each refresh.
		int nSizeStart = pList.size();
		m_pNoticelistView.setSelection(nSizeStart);
	}
	
	public ChattingItemInfo getDataByAllViewData(final int n)
	{
		// n indexes the HashMap's key iteration order, not the sorted order the list shows.
		Object[]  objList = m_hashAllViewData.keySet().toArray();
		String key = (String) objList[n];
		return m_hashAllViewData.get(key);
	}
	
	public ChattingItemInfo getDataBySeqence(final  String strChatType, final String strSequence)
	{
		ChattingItemInfo findDate = null;
		// Returns null when either list is gone, which is the case after setFreeResource.
		if(m_pChatListData == null  || m_pNoticeListData == null)
			return findDate;

		// "T" searches chat rows; any other type searches notices. Sequences compare as strings,
		// so callers pass the ten-digit form.
		if( strChatType != null && strChatType.equals("T"))
		{
			for (int i=0; i<m_pChatListData.size(); i++)
			{
				ChattingItemInfo data = (ChattingItemInfo) m_pChatListData.get(i);
				if( data.getChattingSeq().equals(strSequence))
				{
					findDate = data;
					break;
				}
			}
		}
		else 
		{
			for (int i=0; i<m_pNoticeListData.size(); i++)
			{
				ChattingItemInfo data = (ChattingItemInfo) m_pNoticeListData.get(i);
				if( data.getChattingSeq().equals(strSequence))
				{
					findDate = data;
					break;
				}
			}
		}
		return findDate;
	}
	
	/**
	 * Data Handle
	 * 
	 * @param  msg
	 * @return false
	 */ 
	@Override
	public boolean  handleMessage( final  Message msg )
	{
		// Formats a sequence as ten zero-padded digits; for example, 43 becomes "0000000043".
		DecimalFormat df = new java.text.DecimalFormat("0000000000");
		
		try 
		{
			// Any exception in a case is swallowed, and the method always returns false.
			switch (msg.what)
			{
			case 1:
				
				// Before any sequence is known, loading starts from cursor 0000000001; otherwise
				// it starts from the next expected chat sequence.
				if( m_pSequenceChatNum == -1)
					m_CursorData.lu_setdata("0000000001");
				else
				{
					String strCusor = df.format(m_pSequenceChatNum);
					m_CursorData.setData(strCusor,false);
				}
				m_Interface.m_FormInterface.runScript("loadChatting","");
				break;
				
			case 2:
				m_Interface.m_FormInterface.runScript("loadEnter","");
				break;	
				
			case 3:
				if( m_pSequenceNoticeNum == -1)
					m_CursorData.lu_setdata("0000000001");
				else
				{
					String strCusor = df.format(m_pSequenceNoticeNum);
					m_CursorData.setData(strCusor,false);
				}
				m_Interface.m_FormInterface.runScript("loadingNotice","");
				break;
	
			case 4:
				m_Interface.m_FormInterface.runScript("requestSendGoOut","");
				break;
				
			case 5:
				m_Interface.m_FormInterface.runScript("requestSendMute","");				
				break;
				
			case 6:
				m_Interface.m_FormInterface.runScript("requestSendMsg","");
				break;
			
			case 7:
				m_Interface.m_FormInterface.runScript("requestSendNotice","");
				break;
				
			// Unlike code 1, this keeps the cursor that the scroll listener copied from nkey.
			case 8:
				m_Interface.m_FormInterface.runScript("loadChatting","");
				break;
				
			case 9:
				String strShowMsg = (String) msg.obj;
				// Reuses the toast so that a new text replaces the one on screen.
				if (m_pToast == null)
					m_pToast = Toast.makeText(m_context, strShowMsg, Toast.LENGTH_LONG);
				else
					m_pToast.setText(strShowMsg);
				m_pToast.show();
				break;
	
			// Flags "goback" in push data before closing the form.
			case 16:
				MainActivity.getMainInterface().getListener().setPushData("goback", "Y");
				m_Interface.m_FormInterface.runScript("fomClose","");
				break;
			
			case 17:
				String strFormPopup = (String) msg.obj;
				m_Interface.m_FormInterface.runScript("showSelectUser",strFormPopup);								
				break;
				
			case 18:
				String[] revdata = (String[]) msg.obj;
				showPopup(revdata);				
				break;
				
			case 19:
				m_Interface.m_FormInterface.runScript("requestDeleteMsg","");				
				break;
				
			case 21:
				m_Interface.m_FormInterface.runScript("loadMySts","");				
				break;

			case 22:
				updateChatList();
				break;	
				
			// The same loadMySts script as code 21, but with an argument.
			case 23:
				String strPopup = (String) msg.obj;
				m_Interface.m_FormInterface.runScript("loadMySts",strPopup);
				break;				
				
			case 24:
				String strAllMan = (String) msg.obj;
				m_Interface.m_FormInterface.runScript("showSelectAllUser",strAllMan);				
				break;
				
			case 25:				
				String[] strAllmute = (String[]) msg.obj;
				showAllMutePopup(strAllmute);								
				break;
				
			case 32:
				m_Interface.m_FormInterface.runScript("requestSendAllMute","");
				break;
				
			case 33:
				String strHonoraInfo = (String) msg.obj;
				ShowAlertPopup( strHonoraInfo );
				break;
			case 34:
				String strVisible = (String) msg.obj;
				// "Y" blocks screen capture, which the enter reply requests for users who are
				// neither chief nor vice chief. Both branches re-attach the keyboard layout
				// listener.
				if(strVisible.equals("Y"))
				{					
					m_pMainInterface.getListener().setNoCapute(true);
					setChatListViewTreeObserver();
					break;
				}
				else
				{					
					m_pMainInterface.getListener().setNoCapute(false);
					setChatListViewTreeObserver();
					break;
				}
			case 35:
				m_pNoticelistView.setSelection( m_pNoticeListData.size() );
				break;
				
			case 36:
				String strRadio = (String) msg.obj;
				m_Interface.m_FormInterface.runScript("setChattingRadio",strRadio);	
				break;
				
			// The object is a Boolean, posted by the enter reply.
			case 37:
				Boolean video = (Boolean) msg.obj;
				setRealTimeVideo(video.booleanValue());
				break;
				
			case 38:
				showJoinPopup();
				break;
				
			case 39:
				String preview = (String) msg.obj;
				m_Interface.m_FormInterface.runScript("searchAlphaGo",preview);
				break;				
			case 40:
				m_Interface.m_FormInterface.runScript("requestDeleteNotice","");	
				break;
			case 41:
				setNotice();
				break;
			// 방장에 의해 삭제된 메시지 표시
			case 48:
				String strDelKey = (String) msg.obj;
				// The short key maps to the full display key. The adapter then removes that row
				// from the list; it does not show the deleted text.
				String strViewKey = m_hashAllViewKeyData.get(strDelKey);
				m_hashAllViewKeyData.remove(strDelKey);
				m_pAdapter.changeDataViewContents("방장에 의해 삭제되었습니다.", strViewKey);
				break;
			}
		} catch (Exception e) {			
		}
		
		return false;
	}
	
	/**
	 * 채팅 Edit 키보드 숨김
	 */
	public void hideChattingEditKeypad()
	{
		// Hides the keypad only when it is showing, and clears m_bShowKeyboard at once rather than
		// waiting for the layout listener.
		if(m_inputEdit.isShowKeyPad())
		{
			m_bShowKeyboard = false;
			m_inputEdit.hideKeypad();
		}
	}

	/*
	 * form event handler
	 */

	@Override
	public void onRecv(int kind, Message message) {
		// kind selects the event kind: 2 is a server push, 4 is a form script call with args[0] as
		// the command, and 5 is teardown.
		if (kind == AxisFormInterface.KIND_PUSH) {
			// 메세지 코드를 파악해서 현재 받은 데이터를 처리하는 부분등이 들어 간다
			AxisPush pPush = (AxisPush) ((AxisEvents.evArgs) message.obj).m_obj[2];
			if (pPush != null) {
				// Field 701 carries the record type and 702 its sequence; a push missing either is
				// ignored.
				String push = pPush.getData(701); // 메세지타입
				String sequence = pPush.getData(702); // 시퀀스								
				if (push != null && sequence != null) {
					// T means new chat. While the user is paging at the end, a toast announces new
					// content instead of reloading.
					if (push.equals("T")) {
							// 새로운 채팅 데이터를 서버에서 받아오도록 한다.
							if (m_bShowNextList) {
								m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "새로운 내용이 있습니다"));
							} else {
								m_pHandler.sendEmptyMessage(1);	
							}										
					} else if (push.equals("N")) {
							// N reloads notices, B or M reloads the user's own status, and O
							// reloads the enter data.
							m_pHandler.sendEmptyMessage(3);									
					} else if (push.equals("B") || push.equals("M")) {
							m_pHandler.sendEmptyMessage(21);										
					} else if (push.equals("O")) {
							m_bReceiveRtsEnter = true;
							m_pHandler.sendEmptyMessage(2);
					} else if (push.equals("R")) {
						// 채팅에서 제거 대상이 되었을때 삭제하기위한 메세지 보내기
						int outseq = Integer.parseInt(sequence);
						// Deletes only rows below the next expected sequence, that is, rows
						// already received. For example, sequence "17" with next 43 gives the
						// search key "0000000017" and the short key "T0000000017".
						if (m_pSequenceChatNum > outseq ) {
							DecimalFormat formatter = new DecimalFormat("0000000000");
							String outSeq = formatter.format(outseq);
							if (m_pChatListData != null) {
								String code = "T" + outSeq;
								ChattingItemInfo pInfo = getDataBySeqence("T", outSeq);
								// An unknown sequence returns from onRecv at once.
								if (pInfo == null) {
									axLog.d(TAG, "@@  rts delete chatting item not found");
									return;
								}
								pInfo.setContents("방장에 의해 삭제되었습니다.");
								
								// For an image message, the local image is deleted and the stored
								// path cleared before the text rewrite.
								if (pInfo.getMsgGubn() == 1) {												
									String path = pInfo.getImagePath();
									if (path != null) {
										m_pChatParser.deleteFile(path);
										pInfo.setImagePath(null);
									}
									m_pChatParser.modifyChatImagePath(m_pToday, m_pChattingFileName, pInfo);
								}
								modifyChatList(pInfo);
								// Removed from the list before code 48 runs, so later rebuilds of
								// the map do not add it back.
								m_pChatListData.remove(pInfo);
								m_pHandler.sendMessage(m_pHandler.obtainMessage(48, code));
							} else {
								axLog.d(TAG, "@@ ChattingView rts msg delete m_pChatListData is null");
							}										
						}
					} else if (push.equals("r")) {
						int outseq = Integer.parseInt(sequence);
						// Lowercase r applies the same deletion to notices, then posts code 41 to
						// refresh the notice list.
						if (m_pSequenceNoticeNum > outseq ) {
							DecimalFormat formatter = new DecimalFormat("0000000000");
							String outSeq = formatter.format(outseq);
							if (m_pNoticeListData != null) {
								String code = "N" + outSeq;
								ChattingItemInfo pInfo = getDataBySeqence("N", outSeq);
								if (pInfo == null) {
									axLog.d(TAG, "@@  rts delete notice item not found");
									return;
								}
								pInfo.setContents("방장에 의해 삭제되었습니다.");										
								
								if (pInfo.getMsgGubn() == 1) {												
									String path = pInfo.getImagePath();
									m_pChatParser.deleteFile(path);
									pInfo.setImagePath(null);
									m_pChatParser.modifyChatImagePath(m_pToday, m_pChattingFileName, pInfo);
								}
								modifyChatList(pInfo);
								m_pNoticeListData.remove(pInfo);
								m_pHandler.sendEmptyMessage(41);
								m_pHandler.sendMessage(m_pHandler.obtainMessage(48, code));
							} else {
								axLog.d(TAG, "@@ ChattingView rts notice delete m_pNoticeListData is null");
							}										
						}
					} 
				}
			}
		} else if (kind == AxisFormInterface.KIND_FMEVENT) {
			AxisEvents.evArgs pArgs = (AxisEvents.evArgs) message.obj;
		} else if (kind == AxisFormInterface.KIND_RUNMETHOD) {
			// args[0] names the script command and args[1] carries its single parameter when one
			// is needed.
			Object[] args = ((AxisEvents.evArgs) message.obj).m_obj;
			if (args[0].equals("search")) {
				searchListView();
			} else if (args[0].equals("clickSetting")) {
				hideChattingEditKeypad();
			} else if (args[0].equals("setFontChange")) {
				String font = (String)args[1];
				if (font != null && !font.equals("")) {
					axRepository.getInstance("kr.co.cyvero.StockTalk").setValue("SAVE_KEY", "CHAT", "KEY_CHAT_FONT", font);
					m_pHandler.sendEmptyMessage(22);
				}
			} else if (args[0].equals("clickSearch")) {
				// Closing the search clears the highlights and the search word as well.
				m_bSearch = !m_bSearch;
				if (m_bSearch) {
					m_Interface.m_FormInterface.runScript("showSearchView", "Y");
				} else {
					m_Interface.m_FormInterface.runScript("showSearchView", "N");
					// 어뎁터는 전체 보이게 한다
					m_pAdapter.setSearchList(false, null);
					// 검색 단어 지우기
					m_searchEdit.lu_setdata("");
				}
			} else if (args[0].equals("clickRadioPlay")) {
				m_bPlayRadio = true;
				// A live room without video plays its own URL; any other room plays the fixed
				// stream.
				if (m_bLive && m_bRadioRun) {
					m_pMainInterface.getListener().onRadioPlay(true, m_pUrl);
				} else {
					m_pMainInterface.getListener().onRadioPlay(true, "http://cdnaudio.example/audio/livestream/playlist.m3u8");
				}						
			} else if (args[0].equals("clickRadioStop")) {
				m_bPlayRadio = false;
				m_pMainInterface.getListener().onRadioPlay(false, "");
			} else if (args[0].equals("startGallery")) {
				// Each grade checks its own attachment flag for "1": chief or vice chief use
				// auth00, grade 0 uses auth10 and grade 1 uses auth20. A gallery still open from a
				// previous start blocks a new one.
				if (((m_bIsCheif || m_bIsViceChief) && (m_pChiefAuth00 != null && m_pChiefAuth00.equals("1")) && !m_bStartGalley) ||
						 ( m_pUserVipu == 0 && (m_pUserAuth10 != null && m_pUserAuth10.equals("1")) && !m_bStartGalley ) ||
							(  m_pUserVipu == 1 && (m_pUserAuth20 != null && m_pUserAuth20.equals("1")) && !m_bStartGalley)){
					m_bStartGalley = true;
					startGallery();
				} else {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "이미지 업로드 권한이 없습니다"));
				}
			} else if (args[0].equals("checkChatPopup")) {
				// Builds the array that showPopup expects for the chosen action from the selection
				// saved by the long press.
				String[] data = new String[4];
				data[0] = (String)args[1];
				if (data[0].equals("D")) {
					data[1] = m_pSelectUserIdx;
					data[2] = m_pSelectUserUUid;
					data[3] = m_pSelectUserSeq;
				} else if (data[0].equals("G")) {
					data[1] = m_pSelectUserIdx;
					data[2] = m_pSelectUserUUid;
				} else if (data[0].equals("M")) {
					data[1] = m_pSelectUserIdx;
					data[2] = m_pSelectUserUUid;
					// The mute time comes from push data "muteTime"; a missing value becomes the
					// text "null" in the array.
					m_pSelectUserMuteTime = MainActivity.getMainInterface().getListener().getPushData("muteTime");
					data[3] = "" + m_pSelectUserMuteTime;
				}
				
				m_pHandler.sendMessage(m_pHandler.obtainMessage(18, data));
			} else if (args[0].equals("checkAllMutePopup")) {
				// Always uses the room code and the mute time, whatever the action.
				String[] data = new String[4];
				data[0] = (String)args[1];
				data[1] = m_pSelectUserIdx;
				m_pSelectUserMuteTime = MainActivity.getMainInterface().getListener().getPushData("muteTime");
				data[2] = "" + m_pSelectUserMuteTime;
				m_pHandler.sendMessage(m_pHandler.obtainMessage(25, data));
			} else if (args[0].equals("closeSelectUser")) {
				m_bSelectuser = false;
				m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_SELECT_USER, "N"));
			} else if (args[0].equals("goOut")) {
				// Shows the alert, then closes the room through code 16 one second later.
				m_pHandler.sendMessage(m_pHandler.obtainMessage(33, "해당 방에 강퇴 되었습니다."));
				m_pHandler.sendMessageDelayed(m_pHandler.obtainMessage(16), 1000);
			} else if (args[0].equals("noEnter")) {
				String msg  = (String)args[1];
				m_pHandler.sendMessage(m_pHandler.obtainMessage(33, msg));
				m_pHandler.sendMessageDelayed(m_pHandler.obtainMessage(16), 1000);
			} else if (args[0].equals("showJoinPopup")) {
				String desc  = (String)args[1];
				m_pHandler.sendEmptyMessage(38);
				m_pHandler.sendMessageDelayed(m_pHandler.obtainMessage(16), 1000);
			} else if (args[0].equals("setUserGoOut")) {
				String code = (String)args[1];
				if (code.equals("Y")) {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 사용자는 방에서 강퇴되었습니다"));
				} else {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 사용자를 강퇴하는데 실패하였습니다"));
				}						
			} else if (args[0].equals("setUserMute")) {
				String code = (String)args[1];
				if (code.equals("Y")) {
					// The mute field set by showPopup decides whether the success toast reports a
					// release ("0") or a mute.
					String key = m_UserMute.lu_getdata();
					if (key != null && key.equals("0")) {
						m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 사용자를 벙어리 해제 하였습니다"));
					} else {
						m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 사용자를 벙어리 처리 하였습니다"));
					}							
				} else {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 사용자를 벙어리 상태 처리하는데 실패하였습니다"));
				}	
			} else if (args[0].equals("setAllUserMute")) {
				String code = (String)args[1];
				if (code.equals("Y")) {
					String key = m_AllUserMute.lu_getdata();
					if (key != null && key.equals("0")) {
						m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "전체 사용자를 벙어리 해제 하였습니다"));
					} else {
						m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "전체 사용자를 벙어리 처리 하였습니다"));
					}							
				} else {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "전체 사용자를 벙어리 상태 처리하는데 실패하였습니다"));
				}	
			} else if (args[0].equals("loadDeleteChatting")) {
				String code = (String)args[1];
				if (code.equals("Y")) {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 내용을 삭제하였습니다"));
				} else {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 내용을 삭제하는데  실패하였습니다"));
				}	
			} else if (args[0].equals("loadDeleteNotice")) {
				String code = (String)args[1];
				if (code.equals("Y")) {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 요약정보를 삭제하였습니다"));
				} else {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 요약정보를 삭제하는데  실패하였습니다"));
				}	
			} else if (args[0].equals("responceNotice")) {
				String code = (String)args[1];
				if (code.equals("Y")) {
					// textfield reset !
					m_inputEdit.lu_setdata("");
				} else {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "공지사항을 전송하는데 실패하였습니다"));
				}	
			} else if (args[0].equals("responceMessage")) {
				// The input box is cleared only on success, so a failed message stays for another
				// try.
				String code = (String)args[1];						
				if (code.equals("Y")) {
					// textfield reset !
					m_inputEdit.lu_setdata("");
				} else {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "메시지 전송하는데 실패하였습니다"));
				}	
			} else if (args[0].equals("sendMsg")) {
				// Reloads chat from the next expected sequence.
				m_pHandler.sendEmptyMessage(1);
			} else if (args[0].equals("readMsg")) {
				// Grid columns are 0 for the removed flag, 1 for the sequence and 2 for the
				// message JSON.
				long count = m_grChatList.lu_getrows();
				
				ArrayList<ChattingItemInfo> pChatDBListData = new ArrayList<ChattingItemInfo>();
				
				if (count > 0) {
					for (int counter = 0; counter < count; counter++) {
						String data = m_grChatList.getItemData(counter, 2);
						String remove = m_grChatList.getItemData(counter, 0);
						String seq = m_grChatList.getItemData(counter, 1);
						if (seq != null)
							seq = seq.trim();
						if (data != null) {
							ChattingItemInfo item = new ChattingItemInfo(data);
							// Rows missing contents, UUID, name or date are logged and skipped.
							if (item.getContents() == null || item.getUserUUID() == null || item.getName() == null || item.getDate() == null) {
								axLog.d(TAG, "@@ onRecv chatting data is null : " + item.toString());
								continue;
							}
							item.setChattingSeq(seq);
							item.setChattingCode(m_pChattingCode);
							// Rows from this device's UUID become type 2 (own); all others become
							// type 1.
							if (m_pUserUUID != null && m_pUserUUID.equals(item.getUserUUID())) {
								item.setUserType(2);	
							} else {
								item.setUserType(1);
							}   
							if (remove != null && remove.equals("1")) {
								item.setContents("방장에 의해 삭제되었습니다.");
							}
							// Rows with an empty sequence are never stored.
							if (seq != null && !seq.equals("") ) {
								int nextSeq = Integer.parseInt(item.getChattingSeq());
								// Accepts rows at or past the next expected sequence and ignores
								// notices here. A removed row advances the sequence, but a row is
								// stored only when its flag is present and not "1".
								if (nextSeq >= m_pSequenceChatNum) {
									if (item.getMsgGubn() != 4) {
									m_pSequenceChatNum = nextSeq;
										if (remove != null && !remove.equals("1")) { 
											pChatDBListData.add(item);
											m_pChatListData.add(item);
										}
									}
								}
							}
						}
					}
					// One past the highest accepted sequence. For example, expected 43 with rows
					// 43, 44 (removed) and 45 stores 43 and 45 and sets the next sequence to 46.
					if (pChatDBListData.size() > 0) {
						saveChatList(pChatDBListData);
						// 다음에 비교할 시퀀스 번호
						m_pSequenceChatNum = m_pSequenceChatNum + 1;
					}
				}
				// 끝에 데이터가 있는 지의 여부(채팅 로딩시 다음 데이터가 있으면 표시하여 사용자가 알 수 있도록 처리)
				if (m_NextData.lu_getdata().equals("Y"))
					m_bShowNextList = true;
				else
					m_bShowNextList = false;

				// Redraws through updateChatList after both the data and m_bShowNextList are set.
				m_pHandler.sendEmptyMessage(22);
			} else if (args[0].equals("readNotice")) {
				if (m_grChatList == null)
					return;
				
				long count = m_grChatList.lu_getrows();
				
				ArrayList<ChattingItemInfo> pNoticeDBListData = new ArrayList<ChattingItemInfo>();
				
				// The same steps as readMsg, but only notice rows (type 4) are kept, against
				// m_pSequenceNoticeNum.
				if (count > 0) {
					for (int counter = 0; counter < count; counter++) {
						String remove = m_grChatList.getItemData(counter, 0);
						String data = m_grChatList.getItemData(counter, 2);
						if (data != null) {
							ChattingItemInfo item = new ChattingItemInfo(data);
							if (item.getContents() == null || item.getUserUUID() == null || item.getName() == null || item.getDate() == null) {
								axLog.d(TAG, "@@ onRecv notice data is null : " + item.toString());
								continue;
							}
							item.setChattingSeq(m_grChatList.getItemData(counter, 1));
							item.setChattingCode(m_pChattingCode);
							if (item.getUserUUID().equals(m_pUserUUID)) {
								item.setUserType(2);	
							} else {
								item.setUserType(1);
							}						
							if (remove != null && remove.equals("1")) {
								item.setContents("방장에 의해 삭제되었습니다.");
							}						
							int nextSeq = Integer.parseInt(item.getChattingSeq());
							if (nextSeq >= m_pSequenceNoticeNum) {
								if (item.getMsgGubn() == 4) {
									m_pSequenceNoticeNum = nextSeq;
									if (remove != null && !remove.equals("1")) {
										pNoticeDBListData.add(item);
										m_pNoticeListData.add(item);
										
									}
								}
							}
						}
					}
					if (pNoticeDBListData.size() > 0) {
						saveChatList(pNoticeDBListData);
						// 다음에 비교할 시퀀스 번호
						m_pSequenceNoticeNum = m_pSequenceNoticeNum + 1;
					}
				}							
				// Refreshes the notice list (41) and redraws the chat list (22).
				m_pHandler.sendEmptyMessage(41);
				m_pHandler.sendEmptyMessage(22);
				// On the first notice load, the notice state from the enter reply is applied; live
				// video forces the notices closed.
				if (!m_bInitailNoticeShow) {
					m_bInitailNoticeShow = true;
					if (m_bLive && m_bVideoRun) {
						m_bShowNotie = false;
					}
					showNotice(m_bShowNotie);
				}					
				
				// 공지 체크후에 대화 로딩하도록 한다.
				if (!m_bInitailLoaddingChat) {
					// Chat loads only after the first notice load, so entering the room fetches
					// notices and then chat.
					m_bInitailLoaddingChat = true;				
					m_pHandler.sendEmptyMessage(1);								
				}
			} else if (args[0].equals("sendMsg")) {
				Toast.makeText(m_context, "전송 완료", Toast.LENGTH_LONG).show();
			} else if (args[0].equals("enter")) {
				if (m_pSubForm != null) {
					String status = ((axOutput)m_pSubForm.lu_getObject("stat")).getData();
					// B means the user was kicked and N means entry is denied; both close the room
					// after one second.
					if (status.equals("B")) {
						m_pHandler.sendMessage(m_pHandler.obtainMessage(33, "해당 방에 강퇴 되었습니다."));
						m_pHandler.sendMessageDelayed(m_pHandler.obtainMessage(16), 1000);
						
					} else if (status.equals("N")) {
						m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 방에  입장할 수 없습니다."));
						m_pHandler.sendMessageDelayed(m_pHandler.obtainMessage(16), 1000);
					} else {
						// 파일첨부가능 0:불가 1:가능
						String chiefAuth00 = ((axOutput)m_pSubForm.lu_getObject("auth00")).getData();;	
						String chiefAuth01 = ((axOutput)m_pSubForm.lu_getObject("auth01")).getData();;	
						String chiefAuth02 = ((axOutput)m_pSubForm.lu_getObject("auth02")).getData();;	
						String chiefAuth03 = ((axOutput)m_pSubForm.lu_getObject("auth03")).getData();;		
						
						// 일반 사용자 권한
						// 파일첨부가능 0:불가 1:가능
						String userAuth10 = ((axOutput)m_pSubForm.lu_getObject("auth10")).getData();;	
						String userAuth11 = ((axOutput)m_pSubForm.lu_getObject("auth11")).getData();;	
						String userAuth12 = ((axOutput)m_pSubForm.lu_getObject("auth12")).getData();;	
						String userAuth13 = ((axOutput)m_pSubForm.lu_getObject("auth13")).getData();;		
						
						// 스텝 사용자 권한
						// 파일첨부가능 0:불가 1:가능
						String userAuth20 = ((axOutput)m_pSubForm.lu_getObject("auth20")).getData();;	
						String userAuth21 = ((axOutput)m_pSubForm.lu_getObject("auth21")).getData();;	
						String userAuth22 = ((axOutput)m_pSubForm.lu_getObject("auth22")).getData();;	
						String userAuth23 = ((axOutput)m_pSubForm.lu_getObject("auth23")).getData();;		
						
						String crg0 = ((axOutput)m_pSubForm.lu_getObject("crgb0")).getData();;	
						String color1 = ((axOutput)m_pSubForm.lu_getObject("crgb1")).getData();;	
						String color2 = ((axOutput)m_pSubForm.lu_getObject("crgb2")).getData();;	
						String icon = ((axOutput)m_pSubForm.lu_getObject("icon")).getData();;	

						String vipu = ((axOutput)m_pSubForm.lu_getObject("vipu")).getData();;		
						
						// 전체 사용자 방잠 시간
						String userAllMuteTime = ((axOutput)m_pSubForm.lu_getObject("allMuteTime")).getData();
						
						// 대화명
						String name = ((axOutput)m_pSubForm.lu_getObject("opChatName")).getData();;
						String uuid = ((axOutput)m_pSubForm.lu_getObject("opChiefUUID")).getData();;
						
						String live = ((axOutput)m_pSubForm.lu_getObject("opLive")).getData();
						String vodg = ((axOutput)m_pSubForm.lu_getObject("opVodg")).getData();								
						
						String liveUrl = ((axOutput)m_pSubForm.lu_getObject("opUrl")).getData();
						String liveReUrl = ((axOutput)m_pSubForm.lu_getObject("opJUrl")).getData();
						
						// The notice title is set from this name followed by a fixed suffix.
						String liveCgnm = ((axOutput)m_pSubForm.lu_getObject("opCgnm")).getData().trim();
						m_NoticeTitle.lu_setdata(liveCgnm+ " 실시간 요약 정보");								
						
						String notice = ((axOutput)m_pSubForm.lu_getObject("opNotice")).getData().trim();
						// "1" opens the notices on entry, unless live video later forces them
						// closed.
						if (notice != null && notice.equals("1")) {
							m_bShowNotie = true;
						}
															
						m_pChatName = name;
						m_pChattingCheifUuid = uuid;

						// 파일첨부가능 0:불가 1:가능
						m_pChiefAuth00 = chiefAuth00;	
						m_pChiefAuth01 = chiefAuth01;	
						m_pChiefAuth02 = chiefAuth02;	
						m_pChiefAuth03 = chiefAuth03;		
						
						// 일반 사용자 권한
						// 파일첨부가능 0:불가 1:가능
						m_pUserAuth10 = userAuth10;	
						m_pUserAuth11 = userAuth11;	
						m_pUserAuth12 = userAuth12;	
						m_pUserAuth13 = userAuth13;		
						
						// 스텝 사용자 권한
						// 파일첨부가능 0:불가 1:가능
						m_pUserAuth20 = userAuth20;	
						m_pUserAuth21 = userAuth21;	
						m_pUserAuth22 = userAuth22;	
						m_pUserAuth23 = userAuth23;		
									
						// Applies the room's colours, icon flag and notice URL to both adapters
						// before any row is drawn.
						m_pNoticeAdapter.setNoticeRessource(crg0);
						m_pAdapter.setChatRessource(color1, color2, icon);
						m_pNoticeAdapter.setNoticeURL(liveReUrl);
														
						// rts로 입장 응답을 받은 경우 
						if (m_bReceiveRtsEnter) {
							// Redraws when this reply follows an O push.
							m_pHandler.sendEmptyMessage(22);
							m_bReceiveRtsEnter = false;
						}
						
						// Grade 3 sets the chief flag and grade 2 the vice chief flag; all other
						// grades clear both.
						m_pUserVipu = Integer.valueOf(vipu);
						if (m_pUserVipu == 3) {
							m_bIsCheif = true;
							m_bIsViceChief = false;									
						} else if (m_pUserVipu == 2) {
							m_bIsViceChief = true;
							m_bIsCheif = false;
						} else {
							m_bIsCheif = false;
							m_bIsViceChief = false;
						}
						
						// Code 34 blocks screen capture for users who are neither chief nor vice
						// chief and attaches the keyboard layout listener.
						if (m_bIsCheif || m_bIsViceChief) {
							m_pHandler.sendMessage(m_pHandler.obtainMessage(34, "N"));
						} else {
							m_pHandler.sendMessage(m_pHandler.obtainMessage(34, "Y"));
						}
						
						// Shows the room name in the form.
						m_Interface.m_FormInterface.runScript("setChattingName", m_pChatName);

						// the room's real-time records (its code "C" + index: new posts, deletions, a user's state)
						// come back as onRecv kind 2
						Message rts = new Message();
						// Registers for real-time records of key "C" plus the room code; those
						// records come back to onRecv as pushes.
						rts.what = 144;
						rts.obj = java.util.Collections.singletonList("C" + m_pChattingCode);
						m_Interface.m_FormInterface.OnMessage(rts);

						MainActivity.getMainInterface().getListener().setPushData("CHAT_TITLE", m_pChatName);
						MainActivity.getMainInterface().getListener().setPushData("CHAT_JOIN_TIME", TimeUtils.getCurrentTime());

						// 공지사항을 받아오는 메시지를 보낸다.
						if (!m_bInitailLoaddingNotice) {
							// The notice load starts only on the first enter reply; later replies
							// from O pushes skip it.
							m_bInitailLoaddingNotice = true;		
							m_pHandler.sendEmptyMessage(3);			
						}
						
						// 라디오 유튜브인지 아닌지 체크														
						if (live != null && live.equals("1")) {
							// A live room publishes its URL. opVodg "1" selects video and anything
							// else selects radio. Non-live rooms clear the URL and both flags.
							m_bLive = true;
							m_pUrl = liveUrl;
							MainActivity.getMainInterface().getListener().setPushData("LIVE_VIDEO_URL", m_pUrl);
							if (vodg != null && vodg.equals("1")) {
								m_bVideoRun = true;
								m_bRadioRun = false;
							} else {
								m_bVideoRun = false;
								m_bRadioRun = true;
							}									
						} else {
							m_bLive = false;
							MainActivity.getMainInterface().getListener().setPushData("LIVE_VIDEO_URL", "");
							m_bVideoRun = false;
							m_bRadioRun = false;
							m_pUrl = null;
						}
						if (m_bLive && m_bVideoRun) {
							m_bShowNotie = false;
						}			
						
						// The notice geometry is applied before code 37 shows or hides the video.
						showNotice(m_bShowNotie);					
						sendAnalytics("채팅방");
						
						m_pHandler.sendMessage(m_pHandler.obtainMessage(37, m_bVideoRun));
					}					
				}						
			} else if (args[0].equals("setStatus")) {
				String status = (String)args[1];
				if (status.equals("B")) {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(33, "해당 방에 강퇴 되었습니다."));
					m_pHandler.sendMessageDelayed(m_pHandler.obtainMessage(16), 1000);
				} else if (status.equals("N")) {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 방에  입장할 수 없습니다."));
					m_pHandler.sendMessageDelayed(m_pHandler.obtainMessage(16), 1000);
				} else if (status.equals("F")) {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 방에서 벙어리 상태가 해제 되었습니다"));
				} else if (status.equals("M")) {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 방에서 벙어리 상태가 되었습니다"));
				}
			} else if (args[0].equals("deleteFile")) {
				// Removes today's file only when one was read, then closes the room.
				if (m_fileData != null) {
					m_pChatParser.removeFile(m_pToday, m_pChattingFileName);
					m_pHandler.sendMessageDelayed(m_pHandler.obtainMessage(16), 1000);
				}
				
			} else if (args[0].equals("sendError")) {
				m_pHandler.sendMessage(m_pHandler.obtainMessage(33, "잠시후 해당 방에 다시 입장해 주세요"));
				m_pHandler.sendMessageDelayed(m_pHandler.obtainMessage(16), 1000);
			} else if (args[0].equals("checkAlphaSearch")) {
				checkAlphaSearch((String)args[1]);
			}
		} else if (kind == AxisFormInterface.KIND_FREE) {
			// Non-chief users lift the capture block on teardown. The posted code 34 runs after
			// setFreeResource, so it skips the layout listener because the list view is already
			// null.
			if (!m_bIsCheif && !m_bIsViceChief) {
				m_pHandler.sendMessage(m_pHandler.obtainMessage(34, "N"));
			}
			setFreeResource();
		}
	}

	/**
	 * Reloads chat from the next expected sequence, as code 1 does.
	 */
	public void refreshChattingView()
	{
		m_pHandler.sendEmptyMessage(1);
	}
	
	/**
	 * Allows the next startGallery call.
	 */
	public void setFileUpload()
	{
		m_bStartGalley = false;
	}
	

	/*
	 *  갤러리 시작
	 */
	public void startGallery()
	{
		// Opens the image picker with request code 1000.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		MainActivity.getMainInterface().getListener().ActivityStart(intent, 1000);
		
		// 이미지 삽입은 내(본인이 보는 메시지)가 보낸 메시지와, 닉네임/채팅방코드, 시간만 있고, ServerTime과 상태값은 없다. 
		ChattingItemInfo pChatItemInfo = new ChattingItemInfo();
		// Saves a draft row with the room, user, grade and local time under CHAT/KEY_CHAT_DATA,
		// and the room code under KEY_CHAT_INDEX.
		pChatItemInfo.setChattingCode(m_pChattingCode);
		pChatItemInfo.setUserType(2);
		pChatItemInfo.setUserVipu(m_pUserVipu);
		pChatItemInfo.setUserUUID(m_pUserUUID);
		pChatItemInfo.setName(m_pUserName);
		pChatItemInfo.setDate(ChatParser.getDateFormat("HHmmss", 0));
		
		UserSetting.setValue("CHAT", "KEY_CHAT_INDEX", m_pChattingCode + ""); 
		UserSetting.setValue("CHAT", "KEY_CHAT_DATA", pChatItemInfo.toString());
		
		hideChattingEditKeypad();
	}

	public ChattingItemInfo getDataByAllViewData(String key)
	{
		return m_hashAllViewData.get(key);
	}
	
	
	/**
	 * Keeps one ChattingItemView per display key and ignores convertView, so each row's view and
	 * its image state persist across scrolling.
	 */
	public class ChattingItemAdapter extends BaseAdapter
	{
		private int m_nShowIndex = -1;
		
		private String m_nChiefColor = null;
		private String m_nUserColor  = null;
		private String m_nIcon       = null;
		private int    m_nFontSize   = -1;

		private boolean m_bSearch = false;
		private String  m_strSearchData = null;
		
		private int m_nDataCount = 0;
		
		private HashMap<String, ChattingItemView> m_hashChatListView = null;
		
		public ChattingItemAdapter()
		{
			super();
			
			m_hashChatListView = new HashMap<String, ChattingItemView>();
		}

		/**
		 * Acts only when a view has been built for the key. It removes the view, the map entry and
		 * the TreeMap entry, then lowers the count.
		 */
		public void changeDataViewContents(String m_pChattingCode, String itemKey)
		{
			if (m_hashChatListView.containsKey(itemKey))
			{
				ChattingItemView chatView = m_hashChatListView.get(itemKey);
				if(itemKey != null && chatView != null)
				{
					m_hashChatListView.remove(itemKey);
					m_hashAllViewData.remove(itemKey);
					chatItemList.remove(itemKey);
					m_nDataCount--;
				}
				notifyDataSetChanged();
			}

		}
		
		@Override
		public int getCount()
		{
			// An empty TreeMap keeps the previous count.
			if(chatItemList != null && chatItemList.size() > 0)
				m_nDataCount = chatItemList.size();

			return m_nDataCount;
		}
		
		@Override
		public Object getItem(int position)
		{
			// Converts the key set to an array on each call, so a lookup costs time in proportion
			// to the list size.
			String itemKey = (String) chatItemList.keySet().toArray()[position];
			ChattingItemInfo itemData = chatItemList.get(itemKey);
			return itemData;
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		
		public String getItemKey(int position)
		{
			String itemKey = (String) chatItemList.keySet().toArray()[position];
			return itemKey;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ChattingItemView cView;
			String itemKey = getItemKey(position);
			// Reuses the cached view for this key, or builds and caches a new one.
			if(m_hashChatListView.containsKey(itemKey))
			{
				cView = m_hashChatListView.get(itemKey);
			}
			else
			{
				cView = new ChattingItemView(m_context);
				m_hashChatListView.put(itemKey, cView);
			}
			
			ChattingItemInfo chatItem = (ChattingItemInfo)getItem(position);

			if (chatItem != null && cView != null)
			{
				// Colours, font and search word are applied on every bind, because setData
				// rebuilds the row from these values.
				cView.setCheifColor(m_nChiefColor);
				cView.setUserColor (m_nUserColor);
				cView.setIcon      (m_nIcon);
				
				if (m_nFontSize > 0) cView.setUserFontSize(m_nFontSize);
				
				if (m_bSearch)
				{
					cView.search(m_strSearchData);
				}
				else
				{
					cView.search(null);
				}
				
				// An image row without a local path is flagged to start loading; one with a path
				// is marked complete, so a tap opens it.
				if (chatItem.getMsgGubn() == 1)
				{
					// 이미지
					if (chatItem.getImagePath() == null)
					{
						chatItem.setImageLoading(true);
					}
					else
					{
						chatItem.setImageLoadingComplete(true);
					}
				}

				cView.setData(chatItem, itemKey);
			}
			else
			{
				if (cView == null) axLog.d(TAG, "@@ ChattingItemAdapter getView view is null");
				if (chatItem == null) axLog.d(TAG, "@@ ChattingItemAdapter getView info is null");
			}
			return cView;
		}

		public void setUpdate(HashMap<String, ChattingItemInfo> allViewData)
		{
			// Copies the map into the TreeMap, which sorts the display keys as strings.
			if (chatItemList == null)
			{
				chatItemList = new TreeMap<String, ChattingItemInfo>(allViewData);
			}
			else
			{
				chatItemList.clear();
				chatItemList.putAll(allViewData);
			}
			
			if (chatItemList.size() > 0)
			{
				m_nDataCount = chatItemList.size();
			}
			
			notifyDataSetChanged();
		}
		
		public void setChatRessource(String chiefColor, String userColor, String icon)
		{
			m_nChiefColor = chiefColor;
			m_nUserColor = userColor;
			m_nIcon = icon;
		}

		public void setChatIcon(String icon)
		{
			m_nIcon = icon;
		}
		
		public void setChatFontSize(int fontSize)
		{
			m_nFontSize = fontSize;
		}
		
		public void setShowIndex(int scrollIndex)
		{
			m_nShowIndex = scrollIndex;

			// -1 means no divider. Otherwise the divider copies the time of the row before
			// position nIdx. For example, nIdx 28 takes row 27 at "10:02:11" and adds key
			// "10:02:11U", which sorts after every T and N key of that second.
			if (m_nShowIndex != -1) // 읽지 않은 메시지...인덱스 처리.
			{
				ChattingItemInfo showIndexItem = new ChattingItemInfo();
				
				ChattingItemInfo item = (ChattingItemInfo) getItem(m_nShowIndex - 1);
				
				showIndexItem.setContents("읽지않은 메시지");
				showIndexItem.setDate(item.getDate());
				showIndexItem.setServerTime(item.getServerTime());
				showIndexItem.IS_SHOW_INDEX_ITEM = true;
				
				String serverTime = item.getServerTime();
				if (serverTime == null)
				{
					String time = item.getDate();
					serverTime = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
				}
				
				String itemKey = serverTime + "U";
				
				// Stored in both maps, so a later setUpdate, which copies m_hashAllViewData, keeps
				// the divider.
				chatItemList.put(itemKey, showIndexItem);
				m_hashAllViewData.put(itemKey, showIndexItem);

				m_nDataCount++;
			}
			
			notifyDataSetChanged();
		}
		
		
		public void setSearchList(boolean isSearch, String search)
		{
			m_bSearch = isSearch;
			
			if (isSearch)
			{
				m_strSearchData = search;
				
				// Each new search gets a fresh hit list and rebuilds the key-to-position map from
				// the current TreeMap order.
				m_pSearchIdxList = new ArrayList<Integer>();
				m_hashAllViewPosition.clear();
				
				if(chatItemList != null && chatItemList.size() > 0)
				{
					for (int i = 0; i < chatItemList.size(); i++)
					{
						String itemKey = getItemKey(i); 
						
						m_hashAllViewPosition.put(itemKey, i);
					}
				}
				
			}
			else
			{
				// Ending a search also resets the current hit to -1.
				m_strSearchData = null;
				m_pSearchIdxList = null;
				m_pShowSearchIdx = -1;
				
			}
			
			notifyDataSetChanged();
		}

	}

	/**
	 * A row view whose children are rebuilt on every setData. mmHandler runs on the thread that
	 * created the view and receives bitmaps decoded on worker threads under code 10.
	 */
	@SuppressLint("NewApi")
	public class ChattingItemView extends LinearLayout implements ChatImageView.ImageReceiveListener
	{
		private LinearLayout m_pParentLayout = null; //전체 사이즈
		private LinearLayout m_pShowIndexLayout = null; //읽지 않은 메시지 표시 부분
		private LinearLayout m_pChatLayout = null;		//내용 시작 부분
		private LinearLayout m_pFrontLayout = null; //프로파일 아이콘 영역
		private LinearLayout m_pContentLayout = null; //content 영역
		private LinearLayout m_pSideLayout = null; //시간 표시 사이드
		
		private TextView m_tvContents = null; //내용 표시
		private TextView m_tvUserName = null; //유저 이름 표시
		private ImageView m_ivStartRead = null;
		private TextView m_tvMessage = null; //안 읽은 메시지
		private TextView m_tvDate = null;
		
		private Typeface m_pTypeFace = null;
		
		/**
		 * Font name passed to AxisFont; the typeface is then re-created as normal weight.
		 */
		private final String FONT_NAME = "나눔바른고딕";
		
		private Context m_context = null;

		private axImageView m_UserProfileImageView = null; //프로파일 아이콘
		//이미지
		private ChatImageView m_ImageView = null;
		/**
		 * The four icon files are chosen by the sender's grade: 3, 2, 0 and 1.
		 */
		private String IMAGE_USER_CHIEF = "icon_chat_chief.png";
		private String IMAGE_USER_VICE_CHIEF = "icon_chat_vice_chief.png";
		private String IMAGE_USER_FREE = "icon_chat_free.png";
		private String IMAGE_USER_PAID = "icon_chat_paid.png";
		
		private String IMAGE_TEXT_BG_OTHER = "box.9.png";
		private String IMAGE_TEXT_BG_ME = "box2.9.png";
		
		private final int CHAT_LAYOUT_BACKCOLOR = Color.rgb(193, 210, 222);
		
		/**
		 * The font sizes are given in points and converted to pixels once, when the view is
		 * constructed.
		 */
		private final int SIDE_FONT_SIZE = (int) AxisFont.getInstance().getFontSizePixelsFromPoints(20);
		private final int SIDE_FONT_SIZE_IMG = (int) AxisFont.getInstance().getFontSizePixelsFromPoints(17);
		private final int SHOW_TEXT_FONT_SIZE = (int) AxisFont.getInstance().getFontSizePixelsFromPoints(15);
		private final int SIDE_TIME_COLOR = Color.rgb(28, 28, 28); //시간 컬러
		
		//가감하는 부분
		private int NAME_FONT_SIZE = (int) AxisFont.getInstance().getFontSizePixelsFromPoints(18);
		private int CONTENT_DEFAULT_FONT_SIZE = (int) AxisFont.getInstance().getFontSizePixelsFromPoints(26);
		
		private String CONTENT_CHEIF_FONT_COLOR = null;
		private String CONTENT_USER_FONT_COLOR = null;
		/**
		 * Points from the saved font setting, or -1 to use the default content size.
		 */
		private int CONTENT_USER_FONT_SIZE = -1;
		//검색
		private String m_pSearchData = null;
		//환경 설정
		private boolean showIcon = false;
		
		// 크기 설정
		private final int PROFILE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(40.0f);
		private final int PROFILE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40.0f);
		
		private final int SHOW_INDEX_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(510.0f);
		private final int SHOW_INDEX_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(21.0f);
		
		private final int SHOW_INDEX_IMG_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(17.0f);
		private final int SHOW_INDEX_IMG_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(17.0f);
		
		private final int OBJECT_MARGIN = (int) AxisLayout.sharedLayout().convertToWidth(5.0f);
		private final int OBJECT_TOP_MARGIN = (int) AxisLayout.sharedLayout().convertToHeight(15.0f);
		
		private final int CONTENT_MAX_WIDTH_ME = (int) AxisLayout.sharedLayout().convertToWidth(400.0f);
		private final int CONTENT_MAX_WIDTH_OTHER = (int) AxisLayout.sharedLayout().convertToWidth(330.0f);
		/**
		 * The image sizes are raw pixels and are scaled by the layout ratios where they are used.
		 */
		private final int IMAGE_DEFAULT_WIDTH = 360;
		private final int IMAGE_DEFAULT_HEIGHT = 300;
		private final int IMAGE_MAX_WIDTH = 720;
		
		private final int DATE_MAX_WIDTH_OTHER = (int) AxisLayout.sharedLayout().convertToWidth(100.0f);
		
		private Handler mmHandler;
		
		public ChattingItemView(Context context)
		{
			super(context);
			
			this.m_context = context;

			// Runs on the view's own thread, so the bitmap is set on the image view there rather
			// than on the decoding thread.
			mmHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what == 10)
					{
						Bitmap imageBitmap = (Bitmap) msg.obj;
						try
						{
							if (m_ImageView != null)
							{
								m_ImageView.setBitmap(imageBitmap);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}; 
			makeLayout(context);
			setBackgroundColor(CHAT_LAYOUT_BACKCOLOR);
			
			// Looks up the named font, then re-creates it with normal weight.
			m_pTypeFace = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL,  0);
			m_pTypeFace = Typeface.create(m_pTypeFace, Typeface.NORMAL);
		}

		private void makeBottomView(Context context, ChattingItemInfo chatItem)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			m_tvDate = new TextView(context);
			String serverTime = null;
			// Server time is read as "HH:mm…" and hour 12 counts as 오후. For example, "14:05:33"
			// shows as "오후 2:05" and "09:30:00" as "오전 09:30".
			if (chatItem.getServerTime() != null && chatItem.getServerTime().length() > 0)
			{
				// Hours from 12 to 23 read as afternoon, and 13 to 23 have 12 subtracted.
				int time_arr = Integer.parseInt(chatItem.getServerTime().substring(0, 2));
				if (time_arr < 12)
				{
					serverTime = "오전 " + chatItem.getServerTime().substring(0, 5);
				}
				else
				{
					serverTime = "오후 " + (time_arr > 12 ? time_arr - 12 : time_arr) + chatItem.getServerTime().substring(2, 5);
				}
			}
			else if (chatItem.getDate() != null && chatItem.getDate().length() > 0)
			{
				// Falls back to the local stamp: "093015" shows as "오전 09:30" and "141500" as "오후
				// 2:15". With neither value the time is blank.
				int time_arr = Integer.parseInt(chatItem.getDate().substring(0, 2));
				if (time_arr < 12)
				{
					serverTime = "오전 " + chatItem.getDate().substring(0, 2) + ":" + chatItem.getDate().substring(2, 4);	
				}
				else
				{
					serverTime = "오후 " + (time_arr > 12 ? time_arr - 12 : time_arr) + ":"  + chatItem.getDate().substring(2, 4);	
				}
			}
			else
			{
				serverTime = "";
			}
			
			m_tvDate.setText(serverTime);
			
			m_tvDate.setLayoutParams(params);
			m_tvDate.setBackgroundColor(0);
			m_tvDate.setTextColor(SIDE_TIME_COLOR);
			m_tvDate.setTypeface(m_pTypeFace);
			m_tvDate.setSingleLine(true);
			
			// Other users' image rows get the smaller time font.
			if ((chatItem.getUserType() == 1) && (chatItem.getMsgGubn() == 1))
			{
				m_tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIDE_FONT_SIZE_IMG);
			}
			else
			{
				m_tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIDE_FONT_SIZE);
			}
			
			// The side layout joins the row here, so the call order in makeContentview decides
			// whether the time appears before or after the bubble.
			m_pSideLayout.addView(m_tvDate);
			m_pChatLayout.addView(m_pSideLayout);
		}
		
		private void makeContentInnerView(Context context, ChattingItemInfo chatItem, String itemKey)
		{
			m_tvContents = new TextView(context);
			
			if (chatItem.getContents() == null)
			{
				axLog.d(TAG, "@@ chatting contents is null data : " + chatItem);
				return;
			}

			// Grades 3 and 2 use the chief colour; every other grade uses the user colour.
			if (chatItem.getUserVipu() == 3 || chatItem.getUserVipu() == 2)
			{
				m_tvContents.setTextColor(Color.parseColor(CONTENT_CHEIF_FONT_COLOR));
			}
			else
			{
				m_tvContents.setTextColor(Color.parseColor(CONTENT_USER_FONT_COLOR));
			}
			
			if (m_pSearchData != null && chatItem.getContents().contains(m_pSearchData))
			{
				ArrayList<Integer> searchIdxList = new ArrayList<Integer>();
				int startIndex = -1;
				// HighLighting 추가
				SpannableStringBuilder b = new SpannableStringBuilder(chatItem.getContents());
				// Each search starts one past the previous hit, so overlapping hits count:
				// searching "aa" in "aaa" finds 0 and 1.
				while ((startIndex = chatItem.getContents().indexOf(m_pSearchData, startIndex + 1)) != -1)
				{
					searchIdxList.add(startIndex);
				}

				// 해당 키워드 높라이팅
				for (int i = 0; i < searchIdxList.size(); i++)
				{
					// Each hit gets a green background and white text, covering exactly the length
					// of the search word.
					b.setSpan(new BackgroundColorSpan(Color.GREEN), searchIdxList.get(i), searchIdxList.get(i) + m_pSearchData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					b.setSpan(new ForegroundColorSpan(Color.WHITE), searchIdxList.get(i), searchIdxList.get(i) + m_pSearchData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				m_tvContents.append(b);
			}
			else
			{
				m_tvContents.setText(chatItem.getContents());					
			}
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(OBJECT_MARGIN, 0, OBJECT_MARGIN, 0);

			m_tvContents.setLayoutParams(params);
			m_tvContents.setBackgroundColor(0);
			
			// Own messages may be wider than others' messages.
			if (chatItem.getUserType() == 2)
				m_tvContents.setMaxWidth(CONTENT_MAX_WIDTH_ME);
			else
				m_tvContents.setMaxWidth(CONTENT_MAX_WIDTH_OTHER);

			m_tvContents.setTypeface(m_pTypeFace);
			m_tvContents.setSingleLine(false);

			// The saved size is in points and is converted to pixels here.
			if (CONTENT_USER_FONT_SIZE > 0)
			{
				int fontSize = CONTENT_USER_FONT_SIZE;
				m_tvContents.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(fontSize));
			}
			else
			{
				m_tvContents.setTextSize(TypedValue.COMPLEX_UNIT_PX, CONTENT_DEFAULT_FONT_SIZE);
			}
			// URL rows are shown in blue, overriding the grade colour.
			if (chatItem.getMsgGubn() == 2)
			{
				m_tvContents.setTextColor(Color.BLUE);
			}

			m_pContentLayout.addView(m_tvContents);
			// The tag carries the display key that the click and long-press handlers look up.
			m_pContentLayout.setTag(itemKey);
			
			m_pChatLayout.addView(m_pContentLayout);
		}

		
		
		private void makeContentview(Context context, ChattingItemInfo chatItem, String itemKey)
		{
			makeUserNameTextview(context, chatItem);
			
			// Own messages put the time before the bubble, which is right-aligned; others put it
			// after.
			if (chatItem.getUserType() == 2)
			{
				makeBottomView(m_context, chatItem);
				makeContentInnerView(m_context, chatItem, itemKey);
			}
			else
			{
				makeContentInnerView(m_context, chatItem, itemKey);
				makeBottomView(m_context, chatItem);
			}
		}
		
		
		private void makeImageInnerView(Context context, ChattingItemInfo chatItem, String itemKey)
		{
			// A decoded thumbnail is preferred; without one, the image is downloaded when the row
			// is flagged as loading.
			String bitmapPath = chatItem.getThumbImagePath();
			
			if (chatItem.getContents() == null)
			{
				axLog.d(TAG, "@@ chatting contents is null data : " + chatItem);
				return;
			}
			
			Rect pImageRect = null;
			
			if (chatItem.getImageWidth() > 0)
			{
				// 가로 360 * 가로 비율을 채팅 이미지 사이즈로 한다.
				// imageWidth(원본)에 해당하는 resize 되기전 세로 사이즈를 구한다.
				double originalWidth = (double) chatItem.getImageWidth();
				double originalHeight = (double) chatItem.getImageHeight();
				double resizeRatio = originalHeight / (originalWidth/IMAGE_DEFAULT_WIDTH);
				// 위에서 구한 resizeHeight를 비율로 전환한다.
				int resizeWidth = (int) (IMAGE_DEFAULT_WIDTH * AxisLayout.sharedLayout().getWidthRatio());
				// Both dimensions are scaled by the shared layout ratios.
				int resizeHeight = (int) (resizeRatio * AxisLayout.sharedLayout().getHeightRatio());
				// Rect 사이즈는 비율적용된 resizeWidth, resizeHeight 값을 이용한다.
				Rect rectSize = new Rect(0, 0, resizeWidth, resizeHeight);
				pImageRect = rectSize;
			}
			else
			{
				int resizeWidth = (int)(IMAGE_DEFAULT_WIDTH * AxisLayout.sharedLayout().getWidthRatio());
				int resizeHeight = (int)(IMAGE_DEFAULT_HEIGHT * AxisLayout.sharedLayout().getHeightRatio());
				pImageRect = new Rect(0, 0, resizeWidth, resizeHeight);
			}
			
			fmProperties.foLayoutProperties pTextLayoutProperty = new fmProperties.foLayoutProperties();

			// The image view is created on the first bind only; later binds of this key keep its
			// first size.
			if(m_ImageView == null)
			{
				m_ImageView = new ChatImageView(context, pTextLayoutProperty, pImageRect);
				m_ImageView.setImageReceiveListener(this);
			}

			if (bitmapPath != null)
			{
				final String imgPath = bitmapPath;
				// Decodes the thumbnail off the UI thread and hands the bitmap to mmHandler; a
				// null decode does nothing.
				Runnable bitmapRunnable = new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							final Bitmap bitmap = DataUtils.getBitmapFromFile(imgPath, 1);
							if (bitmap == null)
							{
								return;
							}
							Message m = new Message();
							m.what = 10;
							m.obj = bitmap;
							mmHandler.sendMessage(m);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				};
				Thread thread = new Thread(bitmapRunnable);
				thread.start();
			}
			else if(chatItem.getImageLoading())
			{
				// Starts a download into a new file name stored as the row's image path. The row's
				// contents serve as the source, and the display key goes to setDataIndex, which
				// onImageReceiveCompleted reads back as its value.
				chatItem.setImageLoadingComplete(false);
				
				String imgName = DataUtils.getNewFileName();
				chatItem.setImagePath(imgName);
				
				m_ImageView.setDataIndex(itemKey);
				
				m_ImageView.setImageLoad(chatItem.getContents(), imgName);
			}
				
			// Adds the image to the content layout and tags it with the display key, as the text
			// path does.
			m_pContentLayout.addView(m_ImageView.getView());
			m_pContentLayout.setTag(itemKey);
			m_pChatLayout.addView(m_pContentLayout);
		}
		
		private void makeLayout(Context context) {
			
			// Builds the fixed row frame: a vertical parent, then a horizontal chat row that
			// setData fills with the icon, content and time layouts.
			m_pParentLayout=new LinearLayout(m_context); //최상위 레이아웃
			LinearLayout.LayoutParams parameter=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			m_pParentLayout.setOrientation(LinearLayout.VERTICAL); //세로로 배치
			
			parameter.setMargins(OBJECT_MARGIN,OBJECT_TOP_MARGIN,OBJECT_MARGIN,OBJECT_MARGIN);
			m_pParentLayout.setLayoutParams(parameter);
			m_pParentLayout.setBackgroundColor(0);
			
			//채팅 내용 시작
			m_pChatLayout=new LinearLayout(m_context);
			LinearLayout.LayoutParams chatParameter=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			m_pChatLayout.setOrientation(LinearLayout.HORIZONTAL);
			chatParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
			m_pChatLayout.setLayoutParams(chatParameter);
			m_pChatLayout.setBackgroundColor(0);

			//사용자 아이콘 들어가는 부분
			m_pFrontLayout=new LinearLayout(m_context);
			LinearLayout.LayoutParams frontParameter=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			frontParameter.gravity = Gravity.TOP;
			frontParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
			m_pFrontLayout.setLayoutParams(frontParameter);
			m_pFrontLayout.setBackgroundColor(0);
			
			//컨텐츠 부분 (이름 내용 시간(이미지일 경우 왼쪽 하단)
			m_pContentLayout=new LinearLayout(m_context);
			LinearLayout.LayoutParams contentParameter=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			contentParameter.gravity = Gravity.TOP;
			m_pContentLayout.setOrientation(LinearLayout.VERTICAL);
			contentParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
			m_pContentLayout.setLayoutParams(contentParameter);
			m_pContentLayout.setBackgroundColor(0);
			

			
			//컨텐츠 오른쪽 하단 - 하단 시간 시작
			m_pSideLayout=new LinearLayout(m_context);
			// The colour set here is replaced by the transparent background a few lines below.
			m_pSideLayout.setBackgroundColor(Color.rgb(23, 235, 235));
			
			LinearLayout.LayoutParams sideParameter=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			sideParameter.gravity = Gravity.BOTTOM;
			sideParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
			
			m_pSideLayout.setOrientation(LinearLayout.VERTICAL);
			m_pSideLayout.setLayoutParams(sideParameter);
			m_pSideLayout.setBackgroundColor(0);
			
			//하단 보여주는 부분
			m_pShowIndexLayout=new LinearLayout(m_context);
			// The divider strip has a fixed size and uses the read background.
			LinearLayout.LayoutParams showParameter=new LinearLayout.LayoutParams(SHOW_INDEX_WIDTH, SHOW_INDEX_HEIGHT);
			showParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
			m_pShowIndexLayout.setOrientation(LinearLayout.HORIZONTAL);
			m_pShowIndexLayout.setLayoutParams(showParameter);
			m_pShowIndexLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			m_pShowIndexLayout.setBackgroundResource(R.drawable.read_background);
			
			// Long press goes to the outer class's listener, which reads the same key tag.
			m_pContentLayout.setOnLongClickListener(onLongClickListener);
			m_pContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores the click that follows a long press selection.
					if (m_bSelectuser == true)
						return ;
					
					final String index = (String)v.getTag();
					
					m_selectItem = getDataByAllViewData(index);
					
					// Image rows open in the viewer only after the download finishes; otherwise a
					// toast shows and the download restarts.
					if (m_selectItem.getMsgGubn() == 1) {
						
						String sImagePath = m_selectItem.getImagePath();
						if (sImagePath != null && !sImagePath.equals("")) {
							if (m_selectItem.getImageLoadingComplete() == false) {
								m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "이미지를 다운로드 하고 있습니다. \n잠시만 기다려주세요"));
							} else {
								startImageIntent(sImagePath);
							}
						} else {
							m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "이미지를 다운로드 하고 있습니다. \n잠시만 기다려주세요"));
							m_selectItem.setImagePath(null);
							m_selectItem.setImageLoading(true);
							if (m_selectItem.getImageLoading()) {
								m_selectItem.setImageLoadingComplete(false);
								String sFileName = DataUtils.getNewFileName();
								m_selectItem.setImagePath(sFileName);
								m_ImageView.setDataIndex((String)v.getTag());
								m_ImageView.setImageLoad(m_selectItem.getContents(), sFileName);
							}
						}
					} else if (m_selectItem.getMsgGubn() == 2) { // 링크 처리 부분
						String sContents = m_selectItem.getContents();
						try {
							// The decode result is not kept; a malformed escape throws and shows
							// the bad-URL toast instead of opening the link.
							URLDecoder.decode(sContents);
							
							if (sContents.contains("https") || sContents.contains("http")) {								
								// Links to that host are rewritten through
								// AxBannerView.onUrlLoading before they open.
								if (sContents.contains("http://links.example"))
									sContents = AxBannerView.onUrlLoading(sContents);
								
								
								Intent sintent = new Intent(Intent.ACTION_VIEW);
								sintent.setData(Uri.parse(sContents));
								MainActivity.getMainInterface().getListener().ActivityStart(sintent);
							} else {
								m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 URL 정보가 이동할 수 없는 경로입니다"));
							}
						} catch (Exception e) {
							m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 URL 정보가 이동할 수 없는 경로입니다"));
						}
					} else if (m_selectItem.getMsgGubn() == 3) {
						Intent tintent = new Intent(Intent.ACTION_DIAL);
						
						// Strips spaces and dashes, then inserts dashes by length: "010 1234 5678"
						// becomes "010-1234-5678" and "0111234567" becomes "011-123-4567".
						String sPhone = m_selectItem.getContents().replaceAll("[ -]", "");
						StringBuilder sb = new StringBuilder();
						
						if (sPhone.matches("01[016789]\\d{3}\\d{4}"))
						{
							sb.append(sPhone.substring(0, 3));
							sb.append("-");
							sb.append(sPhone.substring(3, 6));
							sb.append("-");
							sb.append(sPhone.substring(6, 10));
						} else if (sPhone.matches("01[016789]\\d{4}\\d{4}")) 
						{
							sb.append(sPhone.substring(0, 3));
							sb.append("-");
							sb.append(sPhone.substring(3, 7));
							sb.append("-");
							sb.append(sPhone.substring(7, 11));
						}
						
						tintent.setData(Uri.parse("tel:" + sb.toString()));
						
						MainActivity.getMainInterface().getListener().ActivityStart(tintent);
					}
					
					// Any click also hides the input keypad.
					hideChattingEditKeypad();
				}
			});
			addView(m_pParentLayout);
		}
		
		/**
		 * The divider row: an icon followed by the "읽지않은 메시지" text, added straight to the parent
		 * layout.
		 */
		private void makeShowPanel(final Context context) {
			//Read 표시 해주는 부분
	        m_ivStartRead=new ImageView(context);
	        m_ivStartRead.setBackgroundResource(R.drawable.read_icon);
	        LinearLayout.LayoutParams pLogoParameter=new LinearLayout.LayoutParams(SHOW_INDEX_IMG_WIDTH, SHOW_INDEX_IMG_HEIGHT);
	        pLogoParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
	        pLogoParameter.gravity = Gravity.CENTER_VERTICAL;
	        m_ivStartRead.setLayoutParams(pLogoParameter);
	        
			m_tvMessage=new TextView(m_context);
			m_tvMessage.setText("읽지않은 메시지");
			m_tvMessage.setTextColor(SIDE_TIME_COLOR);
			m_tvMessage.setTypeface(m_pTypeFace);
			m_tvMessage.setSingleLine(true);
			
			LinearLayout.LayoutParams tvShowParameter=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tvShowParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
			tvShowParameter.gravity = Gravity.CENTER_VERTICAL;
			m_tvMessage.setLayoutParams(tvShowParameter);
			
			m_tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, SHOW_TEXT_FONT_SIZE); //set Text Size
					
			m_pShowIndexLayout.addView(m_ivStartRead);
			m_pShowIndexLayout.addView(m_tvMessage);
			m_pParentLayout.addView(m_pShowIndexLayout);
		}
		
		private void makeImageView(final Context context, final ChattingItemInfo pItem, final String index) {
			makeUserNameTextview(context, pItem);
			
			// 내 메시지는 시간 영역을 이미지 앞에 배치
			if (pItem.getUserType() == 2) {
				makeBottomView(m_context, pItem);
				makeImageInnerView(m_context, pItem, index);
			} else {
				makeImageInnerView(m_context, pItem, index);
				makeBottomView(m_context, pItem);
			}
		}
		
		/**
		 * Names are shown only on other users' messages.
		 */
		private void makeUserNameTextview(final Context context, final ChattingItemInfo pItem) {
			if (pItem.getUserType() == 2)
				return ;
			
			m_tvUserName=new TextView(context);
	        m_tvUserName.setText(pItem.getName());
	        RelativeLayout.LayoutParams parameter=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        parameter.setMargins(OBJECT_MARGIN,OBJECT_MARGIN,OBJECT_MARGIN,OBJECT_MARGIN);
	        m_tvUserName.setLayoutParams(parameter);
	        m_tvUserName.setBackgroundColor(0);
	        m_tvUserName.setTypeface(m_pTypeFace);
	        m_tvUserName.setSingleLine(true);
	        m_tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, NAME_FONT_SIZE);
	        m_tvUserName.setTextColor(Color.BLACK);
	        m_tvUserName.setPaintFlags(m_tvUserName.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	        
	        m_pContentLayout.addView(m_tvUserName);
		}
		
		private void makeUserTypeImageView(final Context context, final ChattingItemInfo pItem) {
			if (pItem.getUserType() == 2)
				return ;
			// The icon is hidden for own messages and when the room's icon flag is "0".
			if(!showIcon)
				return;
				
			Rect sRect = new Rect(0, 0, PROFILE_WIDTH, PROFILE_HEIGHT);
			fmProperties.foLayoutProperties iLayoutItemProperties = new fmProperties.foLayoutProperties();
			iLayoutItemProperties.m_properties = 3L; 
			iLayoutItemProperties.m_rect = sRect;
			iLayoutItemProperties.m_Margin = "0,0,0,0";
			if (pItem.getUserVipu() == 3)
				iLayoutItemProperties.m_backImage = IMAGE_USER_CHIEF;
			else if (pItem.getUserVipu() == 2)
				iLayoutItemProperties.m_backImage = IMAGE_USER_VICE_CHIEF;
			else if (pItem.getUserVipu() == 0)
				iLayoutItemProperties.m_backImage = IMAGE_USER_FREE;
			else if (pItem.getUserVipu() == 1)
				iLayoutItemProperties.m_backImage = IMAGE_USER_PAID;
			
			m_UserProfileImageView = new axImageView(context, iLayoutItemProperties, sRect);
			
			m_UserProfileImageView.setVisible(true);
			
			m_pFrontLayout.addView(m_UserProfileImageView.getView()); //프로파일 이미지 추가
			
			m_pChatLayout.addView(m_pFrontLayout);
		}

		/**
		 * Stored for the next bind; makeContentInnerView highlights matches of this text.
		 */
		private void search(String data) {
			m_pSearchData = data;
		}

		/**
		 * The room colour is stored as hex digits without "#"; for example, "1A2B3C" becomes
		 * "#1A2B3C" for Color.parseColor.
		 */
		private void setCheifColor(String color) {
			if(color != null)
			  CONTENT_CHEIF_FONT_COLOR = "#"+color;
		}

		private void setUserColor(String color) {
			if(color != null)
			  CONTENT_USER_FONT_COLOR = "#"+color;
		}

		private void setUserFontSize(int size) {
			CONTENT_USER_FONT_SIZE = size;
		}

		/**
		 * Only "0" hides the icons; null and any other value show them.
		 */
		private void setIcon(String flag) {
			if(flag != null && flag.equals("0"))
				showIcon =false;
			else
				showIcon = true;
		}
		
		private void startImageIntent(String fileName) {
			File sFile = new File(fileName);
			
			int sdk = Build.VERSION.SDK_INT;
			Intent sImageIntent = new Intent(Intent.ACTION_VIEW);
			// From API 23 the file is shared through the FileProvider authority as a content URI;
			// older versions pass a file URI.
			if (sdk >= 23)
				sImageIntent.setDataAndType(FileProvider.getUriForFile(m_context, "kr.co.cyvero.StockTalk.fileprovider", sFile), "image/*");
			else
				sImageIntent.setDataAndType(Uri.fromFile(sFile), "image/*");
			// Lets the viewer app read the shared URI.
			sImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			MainActivity.getMainInterface().getListener().ActivityStart(sImageIntent);
		}
		
		@SuppressLint("NewApi")
		public void setData(ChattingItemInfo data, String index) {
			int sdk = Build.VERSION.SDK_INT;

			
			// A row without a date or contents leaves the previous layout unchanged.
			if (data.getDate() != null) {
				if ((data.getContents() == null) )
					return ;
			} else
				return ;
			
			// The view is reused for its key, so every child container is emptied before
			// rebuilding.
			m_pParentLayout.removeAllViews();
			m_pChatLayout.removeAllViews();
			m_pFrontLayout.removeAllViews();
			m_pContentLayout.removeAllViews();
			m_pSideLayout.removeAllViews();
			m_pShowIndexLayout.removeAllViews();

			// The unread divider shows only its strip panel.
			if (data.IS_SHOW_INDEX_ITEM)
			{
				makeShowPanel(m_context);
			}
			else {
				// MsgGubn 1 : 이미지
				// MsgGubn 2 : 링크
				// MsgGubn 3 : 전화번호
				if ((data.getMsgGubn() == 1) && !data.getContents().equals("방장에 의해 삭제되었습니다.")) {

					// Deleted image rows fall through to the text branch and show the deletion
					// text.
					makeUserTypeImageView(m_context, data);

					makeImageView(m_context, data, index);
					if (data.getUserType() == 2) {
						m_pChatLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						
						Drawable pDraw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_TEXT_BG_ME);
						if (pDraw != null)
						{
							m_ImageView.setBackgroundImage(pDraw);
						}
					} else {
						m_pChatLayout.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
					
						Drawable pDraw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_TEXT_BG_OTHER);
						if (pDraw != null)
						{
							m_ImageView.setBackgroundImage(pDraw);
						}
					}
				} else if (data.getMsgGubn() == 2) {
					// URL rows share the text layout and differ only in the blue colour that
					// makeContentInnerView applies.
					makeUserTypeImageView(m_context, data);
					makeContentview(m_context, data, index);

					m_tvContents.setBackgroundColor(0);
					m_tvContents.setVisibility(View.VISIBLE);

					m_tvContents.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

					if (data.getUserType() == 2) {
						m_pChatLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

						Drawable pDraw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_TEXT_BG_ME);
						// setBackground exists only from API 16; older versions use
						// setBackgroundDrawable.
						if(sdk < 16)
							m_tvContents.setBackgroundDrawable(pDraw);
						else
							m_tvContents.setBackground(pDraw);
					} else {
						m_pChatLayout.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);

						Drawable pDraw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_TEXT_BG_OTHER);
						if(sdk < 16)
							m_tvContents.setBackgroundDrawable(pDraw);
						else
							m_tvContents.setBackground(pDraw);
					}
				} else {
					// Plain, phone number and notice rows use the same text bubble as URL rows.
					makeUserTypeImageView(m_context, data);
					makeContentview(m_context, data, index);

					m_tvContents.setBackgroundColor(0);
					m_tvContents.setVisibility(View.VISIBLE);

					m_tvContents.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

					if (data.getUserType() == 2) {
						m_pChatLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

						Drawable pDraw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_TEXT_BG_ME);
						if(sdk < 16)
							m_tvContents.setBackgroundDrawable(pDraw);
						else
							m_tvContents.setBackground(pDraw);
					} else {
						m_pChatLayout.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);

						Drawable pDraw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_TEXT_BG_OTHER);
						if(sdk < 16)
							m_tvContents.setBackgroundDrawable(pDraw);
						else
							m_tvContents.setBackground(pDraw);
					}
				}
				
				// The chat row is added under any divider panel from a previous bind, which the
				// clears above have already removed.
				m_pParentLayout.addView(m_pChatLayout);
			}
			
			m_pParentLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onImageReceiveCompleted(boolean status, int message, Object value) {
			if (status) {
				String index = (String)value;
				// A missing key or a released map logs and stops.
				if (index == null || m_hashAllViewData == null) {
					if (m_hashAllViewData == null)
						axLog.d(TAG, "@@ ChattingItem onImageReceiveCompleted m_hashAllViewData is null");
					if (index == null)
						axLog.d(TAG, "@@ ChattingItem onImageReceiveCompleted index is " + index);
					return ;
				}
				
				ChattingItemInfo pItem = getDataByAllViewData(index);
				
				// Thumbnails are scaled down by 2, or by 4 when the scaled width passes 720 px;
				// for example, a width of 1000 at ratio 1.0 uses 4.
				int sRatio = 2; //썸네일 이미지 Scale rate
				
				if (pItem != null && 720.0f < (pItem.getImageWidth() * AxisLayout.sharedLayout().getWidthRatio())) {
					sRatio = 4;
				}
				
				// Builds the thumbnail once. On success the row is marked complete and the stored
				// path is updated in today's file.
				if (pItem != null && pItem.getThumbImagePath() == null) {
					String sNewFileName = DataUtils.getThumbImgName(pItem.getImagePath());
					
					if (DataUtils.copyBitmapToFile(pItem.getImagePath(), sRatio)) {
						pItem.setThumbImagePath(sNewFileName);
						pItem.setImageLoadingComplete(true);
						if (m_pChatParser != null)
							m_pChatParser.modifyChatImagePath(m_pToday, m_pChattingFileName, pItem);
					}
				} 
			}
		}

	}
}

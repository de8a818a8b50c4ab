package axis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import axis.custom.chat.NoticeItemAdapter;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxChatEdit;
import axis.form.customs.AxListView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axOutput;
import java.util.ArrayList;
import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.configure.parser.ChatParser;
import kr.co.cyvero.StockTalk.configure.parser.NotChatWordParser;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

/**
 * Binds the chat form's objects to behaviour: sending input, toggling the notice list, stepping
 * through search hits, loading the next page on scroll, and long-press user menus for the room
 * chief or vice chief. Most actions are posted to m_pHandler as message codes, not run inline.
 */
@SuppressLint("NewApi")
public class ChattingView implements piAxisFormListener, Handler.Callback {

	private NotChatWordParser	m_chatWordParser;	// 금지어 검사
	private AxisFormInterface	m_Interface				= null;
	private Context				m_context				= null;
	private AxisMainInterface           m_pMainInterface                 = null;
	private Handler				m_pHandler				= null;

	/* -- form 내부 객체들 시작 -- */
	// button
	private axButton			m_sendBtn				= null;	// 메시지 전송 버튼
	private axButton                        m_searchListBtn                          = null; // 대화 내용 검색 리스트
	private axButton                        m_searchUp                               = null; // 검색 리스트 위로 이동
	private axButton                        m_searchDown                             = null; // 검색 리스트 아래로 이동
	private axButton			m_NoticeCloseBtn			= null;  // 공지 접기 버튼
	private axButton			m_NoticeOpenBtn			= null;	// 공지 보기 버튼

	// edit
	private AxChatEdit				m_inputEdit				= null;	// 사용자 입력 객체
	private axOutput			m_NkeyData				= null;	// 게시판 다음 리스트를 위한 객체
	private axEdit				m_CursorData				= null;	// 게시판 현재 커서를 저장하고 있는 객체
	private axOutput			m_NextData				= null;	// 게시판 다음 리스트 존재 여부
	private axEdit				m_SubData				= null;	// stockTalk 서버에 넘겨주기 위한 json
	private axOutput			m_UserSubName			= null;		// 사용자 이름

	/* -- form 내부 객체들 종료 -- */

	/* -- object name 정보 -- */
	private final String		OBJNAME_LIST_LIST		= "lvChattingList";

	private final String		OBJNAME_NOTICE_LIST		= "lvNoticeList";

	private final String		OBJNAME_SEND_BUTTON		= "btSend";

	private final String		OBJNAME_INPUT_TEXT		= "etMsg";

	private final String		OBJNAME_CHAT_GRID		= "gxChattingList";

	private final String		OBJNAME_EDIT_UUID		= "uuid";

	private final String		OBJNAME_EDIT_IDX		= "idx";

	private final String		OBJNAME_EDIT_NKEY		= "nkey";

	private final String		OBJNAME_EDIT_CURSOR		= "cursor";

	private final String		OBJNAME_EIDT_DATA		= "data";

	private final String		OBJNAME_CHAT_NEXT		= "opNext";

	private final String		OBJNAME_NOTI_OPEN_BUTTON= "btNoticeOpen";

	private final String		OBJNAME_NOTI_CLOSE_BUTTON = "btNoticeClose";

	private final String		OBJNAME_NOTI_CLOSE_IMAGEVIEW = "ivNoticeClose";

	private final String		OBJNAME_SUBFORM_DATA	= "subEnter";

	private final String		OBJNAME_SUB_EDIT_UUID	= "uuid";

	private final String		OBJNAME_SUB_EDIT_IDX	= "idx";

	private final String		OBJNAME_SUB_EDIT_DATA	= "data";

	private final String		OBJNAME_SUBFORM_SELECT_USER	= "subSelectUser";

	private final String		OBJNAME_SUBFORM_ALL_USER = "subAlluser";

	private final String		OBJNAME_USER_EDIT_NAME	= "opTitle";

	private final String		OBJNAME_USER_EDIT_TIME	= "etNotalkTime";

	private final String		OBJNAME_USER_EDIT_IDX	= "delIdx";

	private final String		OBJNAME_USER_EDIT_SEQ	= "delSeq";

	private final String		OBJNAME_USER_EDIT_UUID	= "delUuid";

	private final String		OBJNAME_USER_EDIT_MUTE	= "delMute";

	private final String		OBJNAME_USER_EDIT_MUTETIME	= "delMuteTime";

	private final String        OBJNAME_SEARCH_EDIT         = "etSearch";

	private final String        OBJNAME_SEARCH_FORM         = "subSearch";

	private final String        OBJNAME_SEARCH_LIST_BUTTON  = "btSrcList";

	private final String        OBJNAME_SEARCH_UP_BUTTON    = "btnSearchTop";

	private final String        OBJNAME_SEARCH_DOWN_BUTTON  = "btSearchDown";

	private final String		OBJNAME_ALL_USER_EDIT_IDX	= "delAllIdx";

	private final String		OBJNAME_ALL_USER_EDIT_MUTE	= "delAllMute";

        private final String		OBJNAME_NOTICE_TITLE        = "opNoticeTitle";

        private ChatParser m_pChatParser                     = null;
	private axGrid				m_grChatList			= null;
	private AxListView			m_pChatList				= null;
	private ListView			m_pChatlistView			= null;

	private ChattingItemAdapter			m_pAdapter				= null;	// 채팅 리스트 어댑터

	private NoticeItemAdapter			m_pNoticeAdapter		= null;

	private String				m_pChattingCode			= null;	// 방 번호

	private String				m_pChattingCheifUuid	= null;	// 방장 uuid

	private ArrayList<ChattingItemInfo> m_pChatListData = null;

	private ArrayList<ChattingItemInfo> m_pNoticeListData	= null;

	private ArrayList<ChattingItemInfo> m_fileData		= null;

	private ArrayList<ChattingItemInfo> m_fileNoticeData= null;

	private ArrayList<ChattingItemInfo> m_fileChatData	= null;

	private ArrayList<Integer>	 m_pSearchIdxList		= null;

	private final int REQ_CODE_GALLERY = 1000;			// 갤러리가 열릴때 사용하는 인텐트 request code

	/**
	 * Limit in bytes, not characters, applied to the server JSON built from one outgoing message.
	 */
	private final int MAX_JSON_CONTENT = 2048;

	private AxListView			m_pNoticeList			= null;

	private ListView			m_pNoticelistView		= null;	// 공지 리스트 리스트뷰

	private boolean				m_bStartGalley			= false;

	private boolean				m_bSearch				= false;

	private boolean				m_bPlayRadio			= false;

	private boolean				m_bInitailNoticeShow	= false;

	private boolean				m_bInitailLoaddingChat	= false;

	private boolean				m_bInitailLoaddingNotice	= false;

	private boolean				m_bInitailShowIndex		= false;

	private boolean				m_bShowIndex			= false;

	private boolean				m_bSendMsg				= false;

	private boolean				m_bSelectuser			= false;

	private boolean				m_bSelectCheif			= false;

	private boolean                     m_bIsCheif              = false;

	private boolean                     m_bIsViceChief	  = false;

	private boolean				m_bShowNotie			= false; // 공지사항 펼침 여부

	private boolean				m_bShowKeyboard			= false;

	private boolean				m_bReceiveRtsEnter		= false;

	private boolean				m_bScrollView			= false;

	private boolean				m_bTouchView			= false;

	public final String			DATE_TIME_FORMAT		= "HHmmss";

	private String                      m_pChatName             = null;

	private String                      m_pUserName             = null;

	private String                      m_pUserUUID             = null;

	private boolean                     m_bShowNextList         = false;// 다음리스트 보여줘야 할 지 검사

	/**
	 * -1 means no sequence number has been set yet.
	 */
	private int                         m_pSequenceChatNum      = -1;

	private int                         m_pSequenceNoticeNum    = -1;

	/**
	 * -1 means no search hit is current; the up and down buttons treat it as "start from the last
	 * hit".
	 */
	private int                         m_pShowSearchIdx        = -1;

	private int                         m_pUserVipu             = 0;

	private String                      m_pSelectUserUUid       = null;

	private String                      m_pSelectUserIdx        = null;

	private String                      m_pSelectUserSeq        = null;

	public ChattingView(Context context, AxisFormInterface formInterface) throws PackageManager.NameNotFoundException {

		// Fields are reset before the listeners below are built, so the listeners start from these
		// values.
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
		m_pGlobalLayoutLinstener = null;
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
				// True only when the list is non-empty, the last row is visible and the server
				// flagged another page with "Y". m_NextData must already hold data, or getData()
				// may be null here.
				m_bShowNextList = totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount && m_NextData.getData().equals("Y");
				// Reaching the bottom clears the user-scrolled flag, even when no further page
				// exists.
				if((firstVisibleItem + visibleItemCount) >= totalItemCount)
					m_bScrollView = false;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
					m_bScrollView = true;
				}

				// The next page is requested only once scrolling stops at the bottom, so one fling
				// sends one request.
				if (scrollState == SCROLL_STATE_IDLE && m_bShowNextList) {
					// The next key is copied into the cursor before the request is posted, because
					// the request reads the cursor.
					m_CursorData.lu_setdata(m_NkeyData.lu_getdata());
					m_pHandler.sendEmptyMessage(HANDLER_NEXT_CHAT);
					m_bScrollEnd = true;
					// Last minus first position, one less than the visible row count. With rows 40
					// to 49 visible, size is 9. With 50 stored items, m_nScrollIndex becomes 41.
					int size = m_pChatlistView.getLastVisiblePosition() - m_pChatlistView.getFirstVisiblePosition();
					m_nScrollIndex = m_hashAllViewData.size() - size;
					// Keeps the index valid when fewer items are stored than the visible span.
					if(m_nScrollIndex < 0) m_nScrollIndex = 0;
				} else {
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
				switch (event.getAction()) {
				// Only the first MOVE of a gesture records the start Y. firstDragFlag is re-armed
				// on UP.
				case MotionEvent.ACTION_MOVE:
					dragFlag = true;
					if(firstDragFlag){
						startYPosition = event.getY();
						firstDragFlag = false;
					}

					m_bTouchView = true;

					break;
				case MotionEvent.ACTION_UP:
					endYPosition = event.getY();
					firstDragFlag = true;
					if(dragFlag){
						// A vertical move of more than 10 units in either direction counts as
						// scrolling the chat list. A smaller or zero move hides the keypad
						// instead.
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
					startYPosition = 0;
					endYPosition = 0;
					break;
				}
				// Returning false leaves the event unconsumed, so the list still scrolls and
				// handles clicks.
				return false;
			}
		};

		// forminterface를 활용한 listener
		m_objectListener = new AxisForm.OnObjectEventListener() {

			@Override
			public Message OnObject(Message msg, Object co) {

				if (co == m_sendBtn) {

					String pChatData = m_inputEdit.getData();	// 입력박스 데이터 수집
					// Returns the matched forbidden word, or "N" when none is found. It runs
					// before the empty check, so empty input is passed to it too.
					String chattingData = m_chatWordParser.checkNotChatWord(pChatData);
					if(pChatData.length() == 0){
						m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_TOAST_MSG, ("내용을 입력해주세요")));
						return null;
					}else if(!(m_bIsCheif || m_bIsViceChief) && !chattingData.equals("N")){
						m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_ALERT_MSG, ("금지어가 포함되어 있습니다\n( 금지어: "+ chattingData + " )")));
						return null;
					}else if(((m_bIsCheif || m_bIsViceChief) && m_pChiefAuth01.equals("0") && checkPhoneNumber(pChatData))
							|| ((m_bIsCheif || m_bIsViceChief) && m_pChiefAuth02.equals("0") && (pChatData.contains("https") || pChatData.contains("http")))
							|| ((m_bIsCheif || m_bIsViceChief) && m_pChiefAuth03.equals("0") && isContainsCharacter(pChatData))
							|| (!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 0) && m_pUserAuth11.equals("0") && checkPhoneNumber(pChatData))
							|| (!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 0) && m_pUserAuth12.equals("0") && (pChatData.contains("https") || pChatData.contains("http")))
							|| (!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 0) && m_pUserAuth13.equals("0") && isContainsCharacter(pChatData))
							|| (!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 1) && m_pUserAuth21.equals("0") && checkPhoneNumber(pChatData))
							|| (!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 1) && m_pUserAuth22.equals("0") && (pChatData.contains("https") || pChatData.contains("http")))
							|| (!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 1) && m_pUserAuth23.equals("0") && isContainsCharacter(pChatData))){
						// Repeats the outer conditions in the same order so that only the first
						// denied rule shows a toast. Both chains must be changed together.
						if((m_bIsCheif || m_bIsViceChief) && m_pChiefAuth01.equals("0") && checkPhoneNumber(pChatData)){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
									HANDLER_TOAST_MSG, "방장 혹은 부방장은 전화번호 입력 권한이 없습니다"));
						}else if((m_bIsCheif || m_bIsViceChief) && m_pChiefAuth02.equals("0") && (pChatData.contains("https") || pChatData.contains("http"))){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
									HANDLER_TOAST_MSG, "방장 혹은 부방장은 인터넷 URL 입력 권한이 없습니다"));
						}else if((m_bIsCheif || m_bIsViceChief) && m_pChiefAuth03.equals("0") && isContainsCharacter(pChatData)){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                        HANDLER_TOAST_MSG, "방장 혹은 부방장은 숫자만 입력 가능합니다"));
						}else if(!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 0) && m_pUserAuth11.equals("0") && checkPhoneNumber(pChatData)){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
									HANDLER_TOAST_MSG, "무료 회원은 전화번호 입력 권한이 없습니다"));
						}else if(!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 0) && m_pUserAuth12.equals("0") && (pChatData.contains("https") || pChatData.contains("http"))){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
									HANDLER_TOAST_MSG, "무료 회원은 인터넷 URL 입력 권한이 없습니다"));
						}else if(!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 0) && m_pUserAuth13.equals("0") && isContainsCharacter(pChatData)){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
									HANDLER_TOAST_MSG, "무료 회원은 숫자만 입력 가능합니다"));
						}else if(!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 1) && m_pUserAuth21.equals("0") && checkPhoneNumber(pChatData)){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                HANDLER_TOAST_MSG, "유료 회원은 전화번호 입력 권한이 없습니다"));
						}else if(!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 1) && m_pUserAuth22.equals("0") && (pChatData.contains("https") || pChatData.contains("http"))){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                HANDLER_TOAST_MSG, "유료 회원은 인터넷 URL 입력 권한이 없습니다"));
						}else if(!(m_bIsCheif || m_bIsViceChief) && (m_pUserVipu == 1) && m_pUserAuth23.equals("0") && isContainsCharacter(pChatData)){
							m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                HANDLER_TOAST_MSG, "유료 회원은 숫자만 입력 가능합니다"));
						}
					 	return null;
                                	}

					// 브로드캐스트 메시지 여부 판단
					ChattingItemInfo tmpInfo = new ChattingItemInfo();
					// 방장/부방장 입력이 "@" 로 시작하는 경우 브로드캐스트 메시지
					if (pChatData.contains("@") && pChatData.startsWith("@") && (m_bIsCheif || m_bIsViceChief)) {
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
						// Removes every "@", not just the leading one. "@abc@d" is sent as "abcd".
						tmpInfo.setContents(pChatData.replace("@", ""));
					} else {
						tmpInfo.setContents(pChatData);
					}

					tmpInfo.setChattingCode(m_pChattingCode);		// 채팅 방 코드
					// Every message sent from this view uses user type 2.
					tmpInfo.setUserType(2);	// 사용자구분
					tmpInfo.setUserVipu(m_pUserVipu);	// 사용자 등급
					tmpInfo.setUserUUID(m_pUserUUID);	// 사용자 UUID
					tmpInfo.setName(m_pUserName);					// 사용자 이름

                	// Time of day only, e.g. "143005" for 14:30:05.
                	String tmpDate = ChatParser.getDateFormat(DATE_TIME_FORMAT, 0);
                	tmpInfo.setDate(tmpDate);

					// The JSON is stored in the send field before the size check, so an oversized
					// payload stays in the field when sending is refused.
					m_SubData.lu_setdata(tmpInfo.toServerJson());

					// Measured in bytes of the platform default charset. In UTF-8 a Hangul
					// character takes 3 bytes, so about 680 Hangul characters, less the JSON
					// overhead, already exceed 2048.
					if(tmpInfo.toServerJson().getBytes().length > MAX_JSON_CONTENT){
						m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                        HANDLER_TOAST_MSG, "입력 내용이 길어 보낼 수 없습니다"));
						return null;
					}

                	// Catches a chief's input of only "@", which the removal above turns into an
                	// empty string.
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
						// The flag is set only after every check passes. The actual send runs
						// later from the handler.
						m_bSendMsg = true;
						if(tmpInfo.getMsgGubn() == 4)
							m_pHandler.sendEmptyMessage(HANDLER_REQ_SENDNOTICE);
						else
							m_pHandler.sendEmptyMessage(HANDLER_REQ_SENDMSG);
					}

				}else if(co == m_NoticeCloseBtn || co == m_NoticeOpenBtn){
					// 공지사항 리스트 show, hide 처리
					m_bShowNotie = !m_bShowNotie;
					// Both buttons toggle the same flag, so either one flips the current state.
					showNotice(m_bShowNotie);

                	// 리스트 갱신 요청
                	m_pHandler.sendEmptyMessage(HANDLER_UPDATE_LIST);
				}
                        	else if(co == m_searchListBtn){
                                	searchListView();
                        	}else if(co == m_searchDown) {

                                	// "Down" moves toward higher match indices and stops at the
                                	// last one. From no selection it jumps to the last match.
                                	if(m_pSearchIdxList != null && m_pSearchIdxList.size() > 0){
                                        	if(m_pShowSearchIdx == -1){
                                                	m_pShowSearchIdx = m_pSearchIdxList.size()-1;
                                        	}else if(m_pShowSearchIdx == m_pSearchIdxList.size()-1){
                                                	m_pShowSearchIdx = m_pSearchIdxList.size()-1;
                                        	}else{
                                                	m_pShowSearchIdx++;
                                        	}

                                        	int position = m_pSearchIdxList.get(m_pShowSearchIdx);
                                        	// A stored position of -1 is skipped and the list does
                                        	// not move, but the index still advances.
                                        	if(position != -1)
                                                	m_pChatlistView.setSelection(position);

                                	}else{
                                        	m_pHandler.sendMessage(m_pHandler.obtainMessage(
                                                        	HANDLER_TOAST_MSG, ("검색 결과가 없습니다")));
                                	}
                        	}else if(co == m_searchUp){

                                	if(m_pSearchIdxList != null && m_pSearchIdxList.size() > 0){
                                        	// "Up" also starts from the last match when none is
                                        	// selected, then moves toward index 0 and stops there.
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
				return null;
			}

			@Override
			public boolean getWait() {
				return false;
			}

			@Override
			public Object getObject(String id) {
				return null;
			}

			@Override
			public boolean attachForm(int kind, String name) {
				return false;
			}

			@Override
			public void closeView(int flag, ViewGroup view) {
			}

			@Override
			public int createView(Rect rt, ViewGroup view) {
				return 0;
			}

		};

		// handler message
		HANDLER_LOAD_CHAT = 1;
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
				hideChattingEditKeypad();
				if (m_bIsCheif || m_bIsViceChief) {
					m_bSelectuser = true;
					// The view tag must be a String key into the all-view data. An unknown key
					// ends the menu without action.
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
					m_pSelectUserIdx = m_pChattingCode;
					m_UserSubName.lu_setdata(m_selectItem.getName());
					// A long press on one's own message opens the all-user menu. A press on
					// another user's message opens the single-user menu.
					if (m_selectItem != null && m_selectItem.getUserUUID().equals(m_pUserUUID)) {
						m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_SELECT_ALL_USER, "Y"));
					} else {
						// Vipu 3 marks the selected user as a room chief.
						if (m_selectItem.getUserVipu() == 3) {
							m_bSelectCheif = true;
						} else {
							m_bSelectCheif = false;
						}
						m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_SELECT_USER, "Y"));
					}
				}
				// Returning false leaves the long press unconsumed.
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
					// The tag must be the decimal index of the item in m_pNoticeListData. A
					// non-numeric tag throws NumberFormatException, and an out-of-range index
					// throws IndexOutOfBoundsException.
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

		m_Interface = formInterface;
		m_context = context;
                m_pMainInterface = MainActivity.getMainInterface();
		// The listener is assigned before the listener kinds are registered, so events raised
		// during registration reach this object.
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
}

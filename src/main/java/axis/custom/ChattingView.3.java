package axis.custom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import axis.common.AxisLayout;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.configure.parser.ChatParser;
import kr.co.cyvero.StockTalk.configure.parser.NotChatWordParser;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

@SuppressLint("NewApi")
public class ChattingView 
	implements piAxisFormListener, Handler.Callback
{
	private AxisFormInterface m_Interface = null ;
	private String TAG = getClass().getName();
	private Context m_context = null ;
	private AxisMainInterface m_pMainInterface = null ;
	private Handler m_pHandler = null;
	private axButton m_sendBtn = null;
	
	private axEdit m_searchEdit = null;
	private axButton m_searchListBtn = null;
	private axButton m_searchUp = null;
	private axButton m_searchDown = null;

	
	
	private axButton m_NoticeCloseBtn = null;
	private axButton m_NoticeOpenBtn = null;
	private AxChatEdit m_inputEdit = null;
	
	private axImageView  m_ImageNoticeClose = null;

	private axForm m_pSubForm = null;
	private axForm m_pSubSelectUserForm = null;
	private axForm m_pSubAllUserForm = null;
	private axForm m_pSubSearchForm = null;
	
	private axEdit m_MsgData = null;
	private axEdit m_IdxData = null;
	private axOutput m_NkeyData = null;
	private axEdit m_UuidData = null;
	private axEdit m_CursorData = null;
	private axOutput m_NextData = null;
	
	private axEdit m_SubUuidData = null;
	private axEdit m_SubIdxData = null;
	private axEdit m_SubData = null;
	
	private axOutput m_UserSubName = null;		//선택된 사용자 이름
	private axEdit m_UserSubTime = null;
	private axEdit m_UserDelIdx = null;
	private axEdit m_UserDelSeq = null;
	private axEdit m_UserDelUuid = null;
	private axEdit m_UserMute = null;				//해당 사용자 일반채팅금지/해제
	private axOutput m_UserMuteTime = null;				//해당 사용자 일반채팅금지/해제
	
	private axEdit m_ListDataSize = null;
	
	
	private axEdit m_AllUserDelIdx = null;			//전체 사용자 삭제
	private axEdit m_AllUserMute = null;				//전체 사용자 일반채팅금지/해제
	private axOutput m_NoticeTitle = null;			//공지사항 제목 표시
	
	private ChatParser m_pChatParser = null;
	
	private axGrid m_grChatList = null;
	private AxListView m_pChatList = null;
	private ListView m_pChatlistView = null;
	private ChattingItemAdapter m_pAdapter = null;
	private NoticeItemAdapter m_pNoticeAdapter = null;
	
	private String 	m_pChattingCode = null ;
	private ArrayList<ChattingItemInfo> m_pChatListData = null;
	private ArrayList<ChattingItemInfo> m_pNoticeListData = null;
	private ArrayList<ChattingItemInfo> m_fileData = null ;
	private ArrayList<ChattingItemInfo> m_fileNoticeData = null ;
	private ArrayList<ChattingItemInfo> m_fileChatData = null ;
	
	
	private AxListView m_pNoticeList = null;
	private ListView m_pNoticelistView = null;
	
	private String m_pUserName = null;
	private String m_pUserUUID = null;
	private int m_pSequenceChatNum;
	private int m_pSequenceNoticeNum;
	
	
	
	private NotChatWordParser m_chatWordParser = null ;
	
	//동영상 관련 변수
	private AxVideoView m_pVideoView = null ;
	private axButton m_btVideoPlay = null;
	private axButton m_btVideoStop = null;
	
	
	
	private String m_pToday = null ;
	private int m_nListSelectionPrev = 0 ;
	private ArrayList<CodeInfo> m_arrStockList = null;
	private HashMap<String, ChattingItemInfo> m_hashAllViewData  = null;
	private HashMap<String, Integer> m_hashAllViewPosition  = null;
	private HashMap<String, String> m_hashAllViewKeyData  = null;
	
	private String m_pChattingFileName = null;
	private AbsListView.OnScrollListener m_listScrollListener;
	private View.OnTouchListener m_listTouchListener;
	private AxisForm.OnObjectEventListener m_objectListener;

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
	    // The message TextView only exists once show() has built the dialog, so centering has to
	    // come after show().
	    TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
	    messageText.setGravity(Gravity.CENTER);
	}

	private boolean checkPhoneNumber(String chat){
		
		// Spaces are dropped before matching, so "010 1234 5678" becomes "01012345678" and matches
		// the first pattern. The whole string must match, so a number inside other text does not.
		String tempString = chat.replaceAll(" ", "");
		boolean isChecked = false;
		
		isChecked = tempString.matches("01[016789]\\d{3,4}\\d{4}");
		if(isChecked){
			return isChecked;
		}
		// Dashed form, e.g. "010-1234-5678".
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
		// Handler(Callback) binds to the calling thread's Looper, so initialize must run on a
		// thread that has one.
		m_pHandler = new Handler(this);
		m_pChatParser = new ChatParser(m_context);
		
		
		
		m_arrStockList = MainActivity.getMainInterface().getListener().getCodeList(8);
	
		String tempName = m_pMainInterface.getListener().getUserTempName().trim();
		if(tempName != null && tempName.length()>0){
			UserSetting.setValue("USER_INFO", "KEY_CHAT_NAME", tempName);
			m_pUserName = tempName ;
		} else {
			m_pUserName = UserSetting.getValue("USER_INFO", "KEY_CHAT_NAME");			//저장된 채팅명
		}
		
		m_pUserUUID = m_pMainInterface.getListener().getDeviceUUID();														//기기 고유번호 부분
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
			m_pChatlistView.setOnScrollListener(m_listScrollListener);
			m_pChatlistView.setOnTouchListener(m_listTouchListener);
		}

		
		// The trimmed chat code is also written into the "idx" fields below.
		m_pChattingCode = MainActivity.getMainInterface().getListener().getPushData("index");
		m_pChattingCode = m_pChattingCode.trim();
		m_pToday = ChatParser.getTodayDate() ;												//채팅 날짜 가져오는 부분
		// The file name depends on both today's date and the chat code, so each day and each chat
		// room get their own file.
		m_pChattingFileName = ChatParser.getChatFileName(m_pToday, m_pChattingCode);		//채팅 날짜에 따른 화일 이름 가져오는 부분
		//채팅 내용 가져오는 부분
		m_pNoticeListData = new ArrayList<ChattingItemInfo>();
		m_pChatListData = new ArrayList<ChattingItemInfo>() ;
		
		m_hashAllViewData = new HashMap<String, ChattingItemInfo>();
		m_hashAllViewPosition = new HashMap<String, Integer>();
		m_hashAllViewKeyData = new HashMap<String, String>();
		
		// The saved chat is only read when the chat ListView was found in the form.
		if( m_pChatlistView != null )
		{
			try
			{
				// If reading fails, m_fileData keeps its old value, so the split below is skipped
				// and both lists stay empty.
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
					// An image whose file is gone is reset to the loading state with no path, so
					// it is shown as not yet loaded instead of pointing at a missing file.
					if(fileItem.getImagePath() != null){
						File imageFile = new File(fileItem.getImagePath());
						if(!imageFile.exists()){
							fileItem.setImagePath(null);
							fileItem.setImageLoading(true);
							fileItem.setImageLoadingComplete(false);
						}
					}
					// Items carrying the exact deletion text are left out of both lists and only
					// counted.
					if("방장에 의해 삭제되었습니다.".equals(fileItem.getContents())){
						deleteFileDataSize++;
						continue;
					}
					// Notices go to both the file notice list and the shown notice list. All other
					// kinds go to the chat lists.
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
					// Counts every kept row from the file, notices included. For example, 10 rows
					// with 2 deleted and 3 notices give 8, not 5.
					m_nListSelectionPrev = m_fileData.size()-deleteFileDataSize;
				}
				if(m_pNoticeListData != null && m_pNoticeListData.size() > 0)
				{
					// The next notice seq is the last loaded notice's seq plus one, so the file
					// order must put the highest seq last. For example, "41" gives 42. A seq that
					// isn't a number makes Integer.valueOf throw here, and nothing in this method
					// catches it.
					int size = m_pNoticeListData.size() - 1;
					ChattingItemInfo item = m_pNoticeListData.get(size);
					String strIdx = item.getChattingSeq();
					m_pSequenceNoticeNum = Integer.valueOf(strIdx);
					m_pSequenceNoticeNum+=1; //하나 추가해 준다.

				}
				
				if(m_pChatListData != null && m_pChatListData.size() > 0)
				{
					// Same rule for chat: the last chat item's seq plus one, e.g. "120" gives 121.
					int size = m_pChatListData.size() - 1;
					ChattingItemInfo item = m_pChatListData.get(size);
					String strIdx = item.getChattingSeq();
					m_pSequenceChatNum = Integer.valueOf(strIdx);
					m_pSequenceChatNum+=1; //하나 추가해 준다.

				}
			}
		}

		m_chatWordParser = new NotChatWordParser(m_context);
		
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
		
		
		// Hidden form fields carry the chat code and device UUID with each request of this form.
		m_IdxData.lu_setdata(m_pChattingCode);
		m_UuidData.lu_setdata(m_pUserUUID);

		m_NoticeTitle = (axOutput)m_Interface.m_FormInterface.getObject("opNoticeTitle");
		m_NoticeTitle.lu_setvisible(false);
		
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
		
		
		// Both messages are queued, not run now, so their handling happens after initialize
		// returns and every form field above is assigned.
		m_pHandler.sendMessage(m_pHandler.obtainMessage(17, "N"));
		m_pHandler.sendMessage(m_pHandler.obtainMessage(24, "N"));
		m_ListDataSize = (axEdit)m_Interface.m_FormInterface.getObject("dataSize");

	}
	
	/**
	 * Returns true when str does not parse as a double. For example, "12.5" gives false and "12a"
	 * gives true.
	 */
	private boolean isContainsCharacter(String str){
		Pattern.matches("^[0-9]*$", str);
		
		try{
            double d = Double.parseDouble(str);
        }catch(NumberFormatException nfe){
            return true;
        }
		return false;
	}
	
	/**
	 * Exact, case-sensitive match against each stock's name or code. It stops at the first hit.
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
	
	/**
	 * Lowercase input is upper-cased before lookup, e.g. "abc" becomes "ABC". An empty word or one
	 * not in the list posts message 33 with the warning text. A match posts message 39 with the
	 * word.
	 */
	private void checkAlphaSearch(String word){
		word = word.trim();
		if(Pattern.matches(".*[a-z]+.*", word)) {
			word = word.toUpperCase();
		}
		if(word.length() != 0 && isExistAlphaSearch(word)){
			sendAnalytics("종목알파고");
			m_pHandler.sendMessage(m_pHandler.obtainMessage(39, word));
		}else{
			m_pHandler.sendMessage(m_pHandler.obtainMessage(33, "종목명을 확인하세요"));
		}
	}

	/**
	 * A null item is ignored. Write errors are only logged, so the on-screen list and the file can
	 * differ afterwards.
	 */
	private void modifyChatList(ChattingItemInfo item) {
		if(item == null) {
			return;
		}else{
			try{
				
				boolean isReulst = m_pChatParser.modifyChatContents(m_pToday, m_pChattingFileName, item);
				axLog.d(TAG, "@@ rts delete modifyChatList isReulst: " + isReulst);
			} catch(Exception e) {
				axLog.d(TAG, "@@ ChattingView modifyChatList modifyChatContents 1591 Lines ");
			}
		}
	}
	/**
	 * Appends the items to today's chat file. A null list is ignored and errors are only logged.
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
	
	/**
	 * An empty or null search turns search mode off and clears the edit text. Otherwise focus
	 * leaves the edit before the adapter is filtered and the index list is built.
	 */
	private void searchListView() {
		String text = m_searchEdit.getData();
		
		if(text == null || text.equals("")){
			m_pAdapter.setSearchList(false, null);
			m_searchEdit.lu_setdata("");
		}else{
			m_searchEdit.lu_clearFocus();
			m_pAdapter.setSearchList(true,text);
			setDataIdxList(text);

		}
	}

	private void sendAnalytics(String str) {
		m_pMainInterface.getListener().sendAnalytics(str, str);
	}

	/**
	 * Indexes every chat and notice item by time plus seq; "T" marks chat and "N" marks notice, so
	 * a chat and a notice with the same time and seq never share a key. m_hashAllViewKeyData maps
	 * the short key to the full key. A later item with an equal key overwrites the earlier one.
	 */
	private void setAllViewData()
	{
		int cnt = m_pChatListData.size();
		String key = null;
		String key2 = null;
		String times = null;
		for (int i = 0; i < cnt; i++) {
			times = m_pChatListData.get(i).getServerTime();
			if(times == null) {
				// With no server time, getDate() is read as HHmmss and must hold at least 6 chars.
				// For example, "093015" with seq "7" gives key "09:30:15T7", and short key "T7"
				// maps to it.
				times = m_pChatListData.get(i).getDate();
				times = times.substring(0, 2) + ":" + times.substring(2, 4)
						+ ":" + times.substring(4, 6);
			}
			key = times + "T" + m_pChatListData.get(i).getChattingSeq();
			key2 = "T" + m_pChatListData.get(i).getChattingSeq();
			m_hashAllViewData.put(key, m_pChatListData.get(i));
			m_hashAllViewKeyData.put(key2, key);
		}
		

		cnt = m_pNoticeListData.size();
		for (int i = 0; i < cnt; i++) {
			times = m_pNoticeListData.get(i).getServerTime();
			if(times == null) {
				times = m_pNoticeListData.get(i).getDate();
				times = times.substring(0, 2) + ":" + times.substring(2, 4)
						+ ":" + times.substring(4, 6);
			}
			key = times + "N" + m_pNoticeListData.get(i).getChattingSeq();
			key2 = "N" + m_pNoticeListData.get(i).getChattingSeq();
			m_hashAllViewData.put(key, m_pNoticeListData.get(i));
			m_hashAllViewKeyData.put(key2, key);
		}

	}
	


}

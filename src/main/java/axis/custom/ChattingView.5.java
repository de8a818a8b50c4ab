package axis.custom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;
import axis.common.util.axRepository;
import axis.custom.chat.NoticeItemAdapter;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxChatEdit;
import axis.form.customs.AxListView;
import axis.form.objects.axEdit;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;

@SuppressLint("NewApi")
public class ChattingView implements piAxisFormListener, Handler.Callback
{
	private AxisFormInterface m_Interface     = null;
	
	private Context m_context = null;
	
	private AxisMainInterface m_pMainInterface =null;
	private Handler m_pHandler = null;
	private AxChatEdit m_inputEdit = null;	
	private axEdit m_CursorData = null; 
	
	private axEdit m_UserDelIdx = null;
	private axEdit m_UserDelSeq = null;
	private axEdit m_UserDelUuid = null;
	private axEdit m_UserMute = null;
	private axEdit m_ListDataSize = null;
	
	private AxListView m_pChatList;
	private ListView m_pChatlistView;
	private ChattingItemAdapter m_pAdapter; 
	
	private NoticeItemAdapter m_pNoticeAdapter;
	
	private ArrayList<ChattingItemInfo> m_pChatListData; // 대화 내용 총 Data.
	private ArrayList<ChattingItemInfo> m_pNoticeListData;
	
	private ListView m_pNoticelistView;
	
	private boolean m_bShowKeyboard;            // 활성화된 키보드 상태
	 
	private int m_pSequenceChatNum;
	private int m_pSequenceNoticeNum;				// 공지사항 대화 마지막 아이템 
	
	private Toast m_pToast;
	private int m_nListSelectionPrev;
	private HashMap<String ,  ChattingItemInfo> m_hashAllViewData; // HashMap 대화 내용 총 Data.
	private HashMap<String, String> m_hashAllViewKeyData;
	private boolean m_bScrollEnd;
	private int m_nScrollIndex;

	private boolean m_bSelectCheif;
	private boolean m_bShowNotie;
			
	
	private boolean m_bInitailShowIndex;
	private boolean m_bShowIndex;
	private boolean m_bSendMsg;
	private boolean m_bScrollView;
	private boolean m_pSelectNotice;
	
	public View.OnLongClickListener onNoticeLongClickListener;
	
	
	/**
	 * 대화방 플릭 팝업 공통 (삭제, 강퇴, 뮤트) 종합
	 * 
	 * @param revdata 선택된 데이터 
	 */
	private void showPopup(final String[] revdata)
	{
		// The room chief may not be kicked ("G") or muted ("M"), but a chief's message may still
		// be deleted ("D").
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
		
		// Layout of revdata: [0] action, [1] index, [2] uuid, [3] sequence for "D" or mute flag
		// for "M". The values are stored before the dialog opens, so they are already set when
		// confirming sends the handler message.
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
			// A mute flag of "0" means the user is being unmuted.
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
        		if(revdata[0].equals("D"))
        		{
        			// A selected notice is deleted through message 40, a chat message through 19.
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
		// While the notice view is open, only the notice is refreshed and the chat list is left
		// untouched.
		if(m_bShowNotie)
		{
			m_bShowNotie = true;
			showNotice(true);
			return;
		}
		
		
		// The adapter is attached on the first update only.
		if(m_pChatlistView.getAdapter() == null)
			m_pChatList.lu_setAdapter(m_pAdapter);
		
		String chatFont = "";
		if(m_pAdapter != null)
		{
			chatFont =  axRepository.getInstance("kr.co.cyvero.StockTalk").getValue("SAVE_KEY", "CHAT", "KEY_CHAT_FONT");
			// A non-numeric saved font value makes Integer.valueOf throw.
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
			m_pAdapter.setUpdate(m_hashAllViewData);			
			
			// 처음 대화창 Count 나온 후 이동. 
			int nAllDataCount = m_hashAllViewData.size();
			
			// The saved position is restored once, and only if it is nonzero and smaller than the
			// item count.
			if( !m_bInitailShowIndex && (nAllDataCount - m_nListSelectionPrev)>0 && m_nListSelectionPrev != 0)
			{
				showCurrentChatListIndex(m_nListSelectionPrev);
				m_bInitailShowIndex = true;
			}
			
			// 아이템 위치로 
			if(m_bInitailShowIndex && !m_bShowIndex)
			{
				m_pChatlistView.setSelection(m_nListSelectionPrev);
				m_bShowIndex = true;
			}
			else if(m_bScrollEnd)
			{
				m_pChatlistView.setSelection(m_nScrollIndex);
			}
			else if(m_bSendMsg)
			{
				m_pChatlistView.setSelection(m_hashAllViewData.size());
				m_bSendMsg = false;
			}
			else if(!m_bScrollView)
			{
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

		int nSizeStart = pList.size();
		// Selecting at the list size scrolls to the last notice.
		m_pNoticelistView.setSelection(nSizeStart);
	}
	
	public ChattingItemInfo getDataByAllViewData(final int n)
	{
		// The index follows the HashMap's key iteration order, not insertion order. n must be
		// below the map size.
		Object[]  objList = m_hashAllViewData.keySet().toArray();
		String key = (String) objList[n];
		return m_hashAllViewData.get(key);
	}
	
	public ChattingItemInfo getDataBySeqence(final  String strChatType, final String strSequence)
	{
		ChattingItemInfo findDate = null;
		// Returns null if either list is missing or no item matches. The first match wins.
		if(m_pChatListData == null  || m_pNoticeListData == null)
			return findDate;

		// Only "T" searches chat messages. Any other type, including null, searches notices.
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
		// Pads a sequence to ten digits for the cursor field, e.g. 42 becomes "0000000042".
		DecimalFormat df = new java.text.DecimalFormat("0000000000");
		
		// Any exception thrown by a case, including one from updateChatList, ends that message
		// with no effect. Returning false lets the Handler's own handleMessage run as well.
		try 
		{
			switch (msg.what)
			{
			case 1:
				
				// A value of -1 means no chat sequence is known yet, so loading starts from the
				// first cursor.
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
				// Same cursor rule as message 1, but driven by the notice sequence.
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
				
			case 8:
				m_Interface.m_FormInterface.runScript("loadChatting","");
				break;
				
			case 9:
				String strShowMsg = (String) msg.obj;
				// One Toast is reused, so a new message replaces the text shown instead of queuing
				// behind it.
				if (m_pToast == null)
					m_pToast = Toast.makeText(m_context, strShowMsg, Toast.LENGTH_LONG);
				else
					m_pToast.setText(strShowMsg);
				m_pToast.show();
				break;
	
			case 16:
				// The push flag is set before the form closes, while the listener is still
				// reachable.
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
				// Both branches also re-register the list tree observer, and each breaks on its
				// own, so this case never falls into 35.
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
				// The key mapping is removed once used, so a repeated delete for the same key
				// finds no view key.
				String strDelKey = (String) msg.obj;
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
		// The state flag changes only when the keypad is actually showing.
		if(m_inputEdit.isShowKeyPad())
		{
			m_bShowKeyboard = false;
			m_inputEdit.hideKeypad();
		}
	}
}

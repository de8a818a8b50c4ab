package axis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.util.axRepository;
import axis.core.view.axForm;
import axis.custom.chat.NoticeItemAdapter;
import axis.custom.chat.TimeUtils;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxChatEdit;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axOutput;
import java.text.DecimalFormat;
import java.util.ArrayList;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.configure.parser.ChatParser;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;

/**
 * Takes form events in onRecv and hands UI work to m_pHandler as numbered messages. Chat and
 * notice lists are kept in sync by sequence number.
 */
@SuppressLint("NewApi")
public class ChattingView implements piAxisFormListener, Handler.Callback {

	private AxisFormInterface m_Interface = null;
	
	private String TAG = this.getClass().getName();
	private Context 		m_context = null;
	private AxisMainInterface m_pMainInterface = null;
	private Handler 		m_pHandler = null;

	private axEdit m_searchEdit = null;
	private AxChatEdit 		m_inputEdit = null;
	private axForm 			m_pSubForm = null;
	private axOutput 		m_NextData = null;
	private axEdit 			m_UserMute = null;
	private axEdit 			m_AllUserMute = null;
	private axOutput  m_NoticeTitle = null;
	private ChatParser 		m_pChatParser;
	private axGrid 			m_grChatList;
	private ChattingItemAdapter 		m_pAdapter;
	private NoticeItemAdapter   		m_pNoticeAdapter;
	private String 			m_pChattingCode;
	private String 			m_pChattingCheifUuid;
	private ArrayList<ChattingItemInfo> m_pChatListData;
	private ArrayList<ChattingItemInfo> m_pNoticeListData;
	
	private ArrayList<ChattingItemInfo> m_fileData;
	
	private boolean m_bStartGalley;
	private boolean m_bSearch;
	private boolean m_bPlayRadio;
	private boolean m_bInitailNoticeShow;
	private boolean m_bInitailLoaddingChat;
	private boolean m_bInitailLoaddingNotice;
	private boolean m_bSelectuser;
	private boolean m_bIsCheif;	
	private boolean m_bIsViceChief;
	private boolean m_bShowNotie;
	private boolean m_bReceiveRtsEnter;
	
	private String  m_pChatName;
	private String  m_pUserUUID;
	
	private boolean m_bShowNextList;

	/**
	 * After a read stores rows, this holds the highest accepted sequence plus one.
	 */
	private int 	m_pSequenceChatNum; // 가장 최신의 채팅 시퀀스 내용
	private int 	m_pSequenceNoticeNum;// 가장 최신의 공지사항 시퀀스 내용
	
	private int		m_pUserVipu;

	private String m_pSelectUserUUid;
	private String m_pSelectUserIdx;
	private String m_pSelectUserSeq;
	private String m_pSelectUserMuteTime;
	
	private String m_pToday;

	private String 	m_pChiefAuth00; // 파일첨부가능 0:불가 1:가능
	private String 	m_pChiefAuth01;
	private String 	m_pChiefAuth02;
	private String 	m_pChiefAuth03;
	
	// 일반 사용자 권한
	private String 	m_pUserAuth10; // 파일첨부가능 0:불가 1:가능
	private String 	m_pUserAuth11;
	private String 	m_pUserAuth12;
	private String 	m_pUserAuth13;

	// 스텝 사용자 권한
	private String 	m_pUserAuth20; // 파일첨부가능 0:불가 1:가능
	private String 	m_pUserAuth21;
	private String 	m_pUserAuth22;
	private String 	m_pUserAuth23;
	
	
	private boolean 	m_bVideoRun;
	private boolean 	m_bRadioRun;
	private boolean		m_bLive;
	private String  	m_pUrl;
	
	private String      m_pChattingFileName; // 파일에 저장할 대화내용 키값

	/*
	 * form event handler
	 */

	@Override
	public void onRecv(int i, Message message) {
		// i selects the event kind: 2 is a server push, 4 is a form script call with args[0] as
		// the command, and 5 is teardown.
		if (i == 2) {
			// 메세지 코드를 파악해서 현재 받은 데이터를 처리하는 부분등이 들어 간다
			AxisPush pPush = (AxisPush) ((AxisEvents.evArgs) message.obj).m_obj[2];
			if (pPush != null) {
				String push = pPush.getData(701); // 메세지타입
				String sequence = pPush.getData(702); // 시퀀스								
				if (push != null && sequence != null) {
					// While m_bShowNextList is set, a new-chat push only informs the user.
					// Otherwise message 1 fetches the new chat right away.
					if (push.equals("T")) {
							// 새로운 채팅 데이터를 서버에서 받아오도록 한다.
							if (m_bShowNextList) {
								m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "새로운 내용이 있습니다"));
							} else {
								m_pHandler.sendEmptyMessage(1);	
							}										
					} else if (push.equals("N")) {
							m_pHandler.sendEmptyMessage(3);									
					} else if (push.equals("B") || push.equals("M")) {
							m_pHandler.sendEmptyMessage(21);										
					} else if (push.equals("O")) {
							m_bReceiveRtsEnter = true;
							m_pHandler.sendEmptyMessage(2);
					} else if (push.equals("R")) {
						// 채팅에서 제거 대상이 되었을때 삭제하기위한 메세지 보내기
						int outseq = Integer.parseInt(sequence);
						// Only sequences below m_pSequenceChatNum can already be loaded, because
						// after a read it holds the last accepted sequence plus one. Higher
						// sequences are ignored here.
						if (m_pSequenceChatNum > outseq ) {
							// Sequences are matched as 10-digit zero-padded text. For example, 42
							// becomes "0000000042" and the lookup code becomes "T0000000042".
							DecimalFormat formatter = new DecimalFormat("0000000000");
							String outSeq = formatter.format(outseq);
							if (m_pChatListData != null) {
								String code = "T" + outSeq;
								ChattingItemInfo pInfo = getDataBySeqence("T", outSeq);
								if (pInfo == null) {
									axLog.d(TAG, "@@  rts delete chatting item not found");
									// This return leaves the whole onRecv, not just this branch.
									return;
								}
								pInfo.setContents("방장에 의해 삭제되었습니다.");
								
								// For type 1 items the local image file is deleted and the path
								// cleared before the stored entry is rewritten, so the saved
								// history no longer points at the file.
								if (pInfo.getMsgGubn() == 1) {												
									String path = pInfo.getImagePath();
									if (path != null) {
										m_pChatParser.deleteFile(path);
										pInfo.setImagePath(null);
									}
									m_pChatParser.modifyChatImagePath(m_pToday, m_pChattingFileName, pInfo);
								}
								// The stored entry is updated before the item leaves the in-memory
								// list. Message 48 then carries the same "T"+sequence code.
								modifyChatList(pInfo);
								m_pChatListData.remove(pInfo);
								m_pHandler.sendMessage(m_pHandler.obtainMessage(48, code));
							} else {
								axLog.d(TAG, "@@ ChattingView rts msg delete m_pChatListData is null");
							}										
						}
					} else if (push.equals("r")) {
						int outseq = Integer.parseInt(sequence);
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
								// Notices also send 41 before 48, the same pair readNotice sends
								// to refresh the notice view.
								m_pHandler.sendEmptyMessage(41);
								m_pHandler.sendMessage(m_pHandler.obtainMessage(48, code));
							} else {
								axLog.d(TAG, "@@ ChattingView rts notice delete m_pNoticeListData is null");
							}										
						}
					} 
				}
			}
		} else if (i == 3) {
			AxisEvents.evArgs pArgs = (AxisEvents.evArgs) message.obj;
		} else if (i == 4) {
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
				// Closing the search also resets the adapter to the full list and clears the
				// search text.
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
				// The room's own URL is used only for a live radio room. Every other case plays
				// the fixed stream.
				if (m_bLive && m_bRadioRun) {
					m_pMainInterface.getListener().onRadioPlay(true, m_pUrl);
				} else {
					m_pMainInterface.getListener().onRadioPlay(true, "http://cdnaudio.example/audio/livestream/playlist.m3u8");
				}						
			} else if (args[0].equals("clickRadioStop")) {
				m_bPlayRadio = false;
				m_pMainInterface.getListener().onRadioPlay(false, "");
			} else if (args[0].equals("startGallery")) {
				// Chief and vice chief need auth00 = "1", vipu 0 needs auth10 = "1", and vipu 1
				// needs auth20 = "1". m_bStartGalley blocks a second start while one is pending.
				if (((m_bIsCheif || m_bIsViceChief) && (m_pChiefAuth00 != null && m_pChiefAuth00.equals("1")) && !m_bStartGalley) ||
						 ( m_pUserVipu == 0 && (m_pUserAuth10 != null && m_pUserAuth10.equals("1")) && !m_bStartGalley ) ||
							(  m_pUserVipu == 1 && (m_pUserAuth20 != null && m_pUserAuth20.equals("1")) && !m_bStartGalley)){
					m_bStartGalley = true;
					startGallery();
				} else {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "이미지 업로드 권한이 없습니다"));
				}
			} else if (args[0].equals("checkChatPopup")) {
				// The layout depends on data[0]. "D" carries idx, uuid and seq. "G" carries idx
				// and uuid, leaving data[3] null. "M" carries idx, uuid and the mute time.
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
					m_pSelectUserMuteTime = MainActivity.getMainInterface().getListener().getPushData("muteTime");
					// String concatenation turns a null mute time into the text "null".
					data[3] = "" + m_pSelectUserMuteTime;
				}
				
				m_pHandler.sendMessage(m_pHandler.obtainMessage(18, data));
			} else if (args[0].equals("checkAllMutePopup")) {
				String[] data = new String[4];
				data[0] = (String)args[1];
				data[1] = m_pSelectUserIdx;
				m_pSelectUserMuteTime = MainActivity.getMainInterface().getListener().getPushData("muteTime");
				data[2] = "" + m_pSelectUserMuteTime;
				m_pHandler.sendMessage(m_pHandler.obtainMessage(25, data));
			} else if (args[0].equals("closeSelectUser")) {
				m_bSelectuser = false;
			} else if (args[0].equals("goOut")) {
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
					String key = m_UserMute.lu_getdata();
					// "0" in the mute field means the mute was lifted. Any other value means the
					// mute was applied.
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
				String code = (String)args[1];						
				if (code.equals("Y")) {
					// textfield reset !
					m_inputEdit.lu_setdata("");
				} else {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "메시지 전송하는데 실패하였습니다"));
				}	
			} else if (args[0].equals("sendMsg")) {
				m_pHandler.sendEmptyMessage(1);
			} else if (args[0].equals("readMsg")) {
				// Grid columns are 0 = removed flag ("1" means removed), 1 = sequence, 2 = raw
				// item data.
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
							// Rows missing contents, user, name or date are logged and skipped.
							if (item.getContents() == null || item.getUserUUID() == null || item.getName() == null || item.getDate() == null) {
								axLog.d(TAG, "@@ onRecv chatting data is null : " + item.toString());
								continue;
							}
							item.setChattingSeq(seq);
							item.setChattingCode(m_pChattingCode);
							// User type 2 marks the current user's own messages. Every other
							// message gets type 1.
							if (m_pUserUUID != null && m_pUserUUID.equals(item.getUserUUID())) {
								item.setUserType(2);	
							} else {
								item.setUserType(1);
							}   
							if (remove != null && remove.equals("1")) {
								item.setContents("방장에 의해 삭제되었습니다.");
							}
							if (seq != null && !seq.equals("") ) {
								int nextSeq = Integer.parseInt(item.getChattingSeq());
								// A row counts only if its sequence is at or above the counter.
								// Type 4 rows are notices and are left to readNotice. Rows flagged
								// removed, or with no flag, still advance the counter but are not
								// stored.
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

				m_pHandler.sendEmptyMessage(22);
			} else if (args[0].equals("readNotice")) {
				if (m_grChatList == null)
					return;
				
				long count = m_grChatList.lu_getrows();
				
				ArrayList<ChattingItemInfo> pNoticeDBListData = new ArrayList<ChattingItemInfo>();
				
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
							// Unlike readMsg, the sequence here is neither trimmed nor
							// null-checked before parsing.
							int nextSeq = Integer.parseInt(item.getChattingSeq());
							if (nextSeq >= m_pSequenceNoticeNum) {
								// Only type 4 rows are notices. The counter follows the same rules
								// as readMsg.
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
				m_pHandler.sendEmptyMessage(41);
				m_pHandler.sendEmptyMessage(22);
				// The notice panel is shown only on the first notice read, and it is kept hidden
				// while a live video runs.
				if (!m_bInitailNoticeShow) {
					m_bInitailNoticeShow = true;
					if (m_bLive && m_bVideoRun) {
						m_bShowNotie = false;
					}
					showNotice(m_bShowNotie);
				}					
				
				// 공지 체크후에 대화 로딩하도록 한다.
				if (!m_bInitailLoaddingChat) {
					m_bInitailLoaddingChat = true;				
					m_pHandler.sendEmptyMessage(1);								
				}
			} else if (args[0].equals("sendMsg")) {
				Toast.makeText(m_context, "전송 완료", Toast.LENGTH_LONG).show();
			} else if (args[0].equals("enter")) {
				if (m_pSubForm != null) {
					String status = ((axOutput)m_pSubForm.lu_getObject("stat")).getData();
					// Status "B" means removed from the room and "N" means entry refused. Both
					// show a message and then send message 16 after 1000 ms.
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
						
						// trim() is called on these values directly, so a null value from the form
						// throws here.
						String liveCgnm = ((axOutput)m_pSubForm.lu_getObject("opCgnm")).getData().trim();
						m_NoticeTitle.lu_setdata(liveCgnm+ " 실시간 요약 정보");								
						
						String notice = ((axOutput)m_pSubForm.lu_getObject("opNotice")).getData().trim();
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
									
						m_pNoticeAdapter.setNoticeRessource(crg0);
						m_pAdapter.setChatRessource(color1, color2, icon);
						m_pNoticeAdapter.setNoticeURL(liveReUrl);
														
						// rts로 입장 응답을 받은 경우 
						if (m_bReceiveRtsEnter) {
							m_pHandler.sendEmptyMessage(22);
							m_bReceiveRtsEnter = false;
						}
						
						// Integer.valueOf throws if vipu is not numeric. 3 marks the chief, 2 the
						// vice chief, and any other value a regular user.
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
						
						// Message 34 gets "N" for the chief or vice chief and "Y" for everyone
						// else.
						if (m_bIsCheif || m_bIsViceChief) {
							m_pHandler.sendMessage(m_pHandler.obtainMessage(34, "N"));
						} else {
							m_pHandler.sendMessage(m_pHandler.obtainMessage(34, "Y"));
						}
						
						m_Interface.m_FormInterface.runScript("setChattingName", m_pChatName);

						MainActivity.getMainInterface().getListener().setPushData("CHAT_TITLE", m_pChatName);
						MainActivity.getMainInterface().getListener().setPushData("CHAT_JOIN_TIME", TimeUtils.getCurrentTime());

						// 공지사항을 받아오는 메시지를 보낸다.
						if (!m_bInitailLoaddingNotice) {
							m_bInitailLoaddingNotice = true;		
							m_pHandler.sendEmptyMessage(3);			
						}
						
						// 라디오 유튜브인지 아닌지 체크														
						if (live != null && live.equals("1")) {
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
						// A running live video always suppresses the notice panel, even when
						// opNotice asked for it.
						if (m_bLive && m_bVideoRun) {
							m_bShowNotie = false;
						}			
						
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
				// The saved conversation file is removed only when m_fileData is set. The view
				// then closes after 1000 ms through message 16.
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
		} else if (i == 5) {
			// On teardown, regular users send message 34 with "N" before resources are released.
			if (!m_bIsCheif && !m_bIsViceChief) {
				m_pHandler.sendMessage(m_pHandler.obtainMessage(34, "N"));
			}
			setFreeResource();
		}
	}
	
}

package axis.custom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxBannerView;
import axis.form.customs.AxChatEdit;
import axis.form.customs.AxListView;
import axis.form.customs.AxVideoView;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axImageView;
import axis.form.objects.axOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

@SuppressLint("NewApi")
public class ChattingView implements piAxisFormListener, Handler.Callback {

	private AxisFormInterface m_Interface = null;
	private Context m_context = null;
	private ViewTreeObserver.OnGlobalLayoutListener m_pGlobalLayoutLinstener;

	private AxisMainInterface m_pMainInterface = null;
	private Handler m_pHandler = null;

	private axButton m_NoticeCloseBtn = null;
	private axButton m_NoticeOpenBtn = null;

	private AxChatEdit m_inputEdit = null;

	private axEdit m_AllUserDelIdx = null;
	private axEdit m_AllUserMute = null;

	private AxListView m_pChatList;
	private ListView m_pChatlistView;
	private ChattingItemAdapter m_pAdapter;

	private ArrayList<ChattingItemInfo> m_pChatListData;
	private ArrayList<ChattingItemInfo> m_pNoticeListData;
	private ArrayList<Integer> m_pSearchIdxList;
	private AxListView m_pNoticeList;
	private ListView m_pNoticelistView;

	private boolean m_bSearch;
	private boolean m_bPlayRadio;
	private boolean m_bShowNotie;
	private boolean m_bShowKeyboard;
	private boolean m_bTouchView;

	private int m_pSequenceChatNum;
	private int m_pSequenceNoticeNum;
	/**
	 * -1 means no search result has been shown yet, so the next search starts at the newest match.
	 */
	private int m_pShowSearchIdx;

	private int m_nNoticePreHeight;
	private int m_nNoticeCurrentHeight;

	private axImageView m_ImageNoticeClose = null;
	private axOutput  m_NoticeTitle = null;

	private AxVideoView m_pVideoView;
	private axButton m_btVideoPlay;
	private axButton m_btVideoStop;

	private boolean m_bVideoRun;
	private boolean m_bLive;

	private String m_pUrl;

	private HashMap<String, ChattingItemInfo> m_hashAllViewData;
	private TreeMap<String, ChattingItemInfo> chatItemList;

	// 키패드 실행 구분값 설정
	private void setChatListViewTreeObserver() {
		if (m_pChatlistView != null) {
			// This runs on every layout pass of the window, so each branch must give the same
			// result when repeated. It is kept in a field so setFreeResource can remove it.
			m_pGlobalLayoutLinstener = new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							Rect r = new Rect();
							if(m_pChatlistView != null) {
								m_pChatlistView.getWindowVisibleDisplayFrame(r);
								// r.bottom - r.top is the height of the visible window area,
								// despite the name. Subtracting it from the full display height
								// gives the covered part, e.g. 1920 - (1100 - 72) = 892.
								int statusBarHeight = r.bottom - r.top;
								int _keypadHeight = m_context.getResources().getDisplayMetrics().heightPixels - statusBarHeight;

								// Gaps up to the scaled 100 units are not treated as an open
								// keyboard, so small covered areas leave the layout in its
								// closed-keyboard state.
								if (_keypadHeight > (int) AxisLayout.sharedLayout().convertToHeight(100)) {

									// While searching, the list heights are left as they are and
									// the edit's keyboard-up flag is cleared.
									if(!m_bSearch) {
										m_pChatList.setKeyboradHeight(true, _keypadHeight);
										m_pNoticeList.setKeyboradHeight(true, _keypadHeight);

										m_bShowKeyboard = true;
										// The keyboard height and status bar top are stored only
										// once: the first pass where the edit reports the keyboard
										// up and has no height yet.
										if(m_inputEdit.getKeyboardHeight() == 0
												&& m_inputEdit.getKeyboardUp())
										{
											m_inputEdit.setStatusBarHeight(r.top);
											m_inputEdit.setKeyboardHeight(_keypadHeight);
										}
									}
									else
										m_inputEdit.setKeyboardUp(false);

									// Jumps to the end of the chat unless the notice is open or
									// the user touched the list. m_bTouchView is reset only when
									// the keyboard closes.
									if(!m_bShowNotie
											&& !m_bTouchView)
										m_pChatlistView.setSelection(
												m_hashAllViewData.size());
								} else
								{
									if(m_pChatList != null)
										m_pChatList.setKeyboradHeight(false, _keypadHeight);

									if(m_pNoticeList != null)
										m_pNoticeList.setKeyboradHeight(false, _keypadHeight);

									m_bShowKeyboard = false;
									m_inputEdit.setKeyboardUp(true);
									m_bTouchView = false;
								}

								if(m_bShowNotie)
								{
									if(m_bShowKeyboard)
									{
										m_pNoticeList.setListViewHeight(m_inputEdit.getCurrentHeight(), m_inputEdit.getCurrentLines(), false);
										m_pNoticelistView.setBackgroundResource(R.drawable.notice_border);
										m_pChatList.setVisible(false);
										m_nNoticePreHeight = m_inputEdit.getCurrentHeight();

										if(m_nNoticePreHeight != 0
												&& m_nNoticePreHeight != m_nNoticePreHeight)
											m_nNoticeCurrentHeight = m_inputEdit.getCurrentHeight();

										// How far the input box has grown, used below to lift the
										// notice close image and button. With converted Y 715,
										// margin 10 and nHeight 40, the image goes to 665.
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

										// A one-line input keeps the default positions; more lines
										// shift them up by margin plus growth.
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
										// With the keyboard closed, the notice list goes back to
										// the same top 140 and height 634 that showNotice(true)
										// uses.
										FrameLayout.LayoutParams  params_main = (FrameLayout.LayoutParams) m_pNoticeList.getLayoutParams();
										params_main.topMargin = (int)AxisLayout.sharedLayout().convertToHeight(140);
										params_main.height = (int)AxisLayout.sharedLayout().convertToHeight(634);
										m_pNoticeList.setListViewParams(params_main);
										m_pNoticeList.setListViewHeight(m_inputEdit.getCurrentHeight(), m_inputEdit.getCurrentLines(), false);
									}
								}
								else
								{
									// Chat list geometry: with live video running, top stays at
									// 317 and height drops from 456 to 386 while typing. Without
									// video it is 317/456 while typing and 246/526 otherwise.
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
			if (null != m_pChatlistView) {
				m_pChatlistView.getViewTreeObserver().addOnGlobalLayoutListener(m_pGlobalLayoutLinstener);
			}
		}
	}

	/**
	 * 검색할 단어가 포함된 항목의 인덱스를 모아 해당 위치로 리스트를 이동한다.
	 *
	 * @param _matchText 검색할단어(Text)
	 */
	private void setDataIdxList(String _matchText) {

		// A null or empty map changes nothing, not even the current search position.
		if (null != chatItemList && chatItemList.size() > 0) {
			// The match list is rebuilt on each call, but m_pShowSearchIdx carries over. Repeating
			// a search therefore steps back one match per call and stops at the first.
			m_pSearchIdxList.clear();

			for (int i = 0; i < chatItemList.size() ; i++) {

				// i is the position in the TreeMap's ascending key order. It is used directly as
				// the ListView row passed to setSelection.
				String keyTime = (String) chatItemList.keySet().toArray()[i];
				ChattingItemInfo arr = chatItemList.get(keyTime);

				String viewText = arr.getContents();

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
				Collections.sort(m_pSearchIdxList);

				// 처음 검색할 때는 마지막 결과부터, 이후에는 이전 결과로 이동한다.
				if(m_pShowSearchIdx == -1)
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

	/**
	 * 더이상 사용하지 않는 자원들을 정리해준다.
	 */
	private void setFreeResource() {

		// The chat view is marked closed in settings before anything else is released.
		UserSetting.setValue("CHAT", "KEY_CHAT_VIEW", "N");

		// Removed while m_pChatlistView is still set; this must stay ahead of the nulling below.
		// Below API 16 only the older method name exists.
		if (null != m_pGlobalLayoutLinstener) {
			// 버젼에 따라 다른 메소드를 호출하되 젤리빈을 기준으로 분기한다.
			if (Build.VERSION.SDK_INT >= 16)
				m_pChatlistView.getViewTreeObserver().removeOnGlobalLayoutListener(m_pGlobalLayoutLinstener);
			else
				m_pChatlistView.getViewTreeObserver().removeGlobalOnLayoutListener(m_pGlobalLayoutLinstener);
		}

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

		// The radio is stopped only if this view started it.
		if (m_bPlayRadio) {
			m_bPlayRadio = false;
			m_pMainInterface.getListener().onRadioPlay(false, "");
		}

		// The live video URL is cleared in the activity only once, while m_pUrl is still set.
		if(null != m_pUrl) {
			m_pUrl = null;
			MainActivity.getMainInterface().getListener().setPushData("LIVE_VIDEO_URL", "");
		}
	}

	/**
	 * 공지사항 목록을 갱신한다.
	 */
	private void setNotice() {

		// A null list skips the update.
		if(null == m_pNoticeListData || m_pNoticeListData.size() < 0)
			return;

		updateNoticeList(m_pNoticeListData);
	}

	/**
	 * 실시간 동영상 재생
	 *
	 * */
	private void setRealTimeVideo(boolean bVideoRun) {

		// Stored first because the notice visibility below and the layout listener both read
		// m_bVideoRun.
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

		// In "M" mode, revdata must hold at least three entries. Index 2 equal to "0" selects the
		// unmute message.
		if(revdata[0].equals("M")) {
			m_AllUserDelIdx.setData(revdata[1], false);
			m_AllUserMute.setData(revdata[2], false);
		}

		String strPositive = null;
		String strMsg = null;
		if(revdata[0].equals("M")) {
			if(revdata[2].equals("0"))
				strMsg = "전체 사용자를 벙어리 해제하시겠습니까?";
			else
				strMsg = "전체 사용자를 벙어리 처리하시겠습니까?";

			strPositive = "확인";
		}

		new AlertDialog.Builder(m_context)
				.setTitle("알림")
				.setMessage(strMsg)
				.setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Message 32 is sent only after the user confirms in "M" mode; cancelling
						// sends nothing. The values above are stored before the dialog opens,
						// whatever the answer.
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
		m_pAdapter.setShowIndex(nIdx);
	}

	/**
	 * 서비스 가입 신청페이지 이동
	 */
	private void showJoinPopup() {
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
							// The negative button opens the join page; the positive one only
							// closes the dialog.
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse(AxBannerView.onUrlLoading("http://service.example/payment/information.asp?devk=&phno=&tab_no=4")));
								MainActivity.getMainInterface().getListener().ActivityStart(intent);

								dialog.dismiss();
							}
						})
						.show();

		// The message view exists only after show(), so it is looked up here to centre the text.
		TextView messageText = (TextView)dlg.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);  // 가운데정렬
	}

	/**
	 * 공지사항 On/Off동작과 리스트 높이값 정의 처리
	 * */
	private void showNotice(boolean bVisible) {

		// Closing shrinks the notice list to top 70 and height 180 instead of hiding it. Only this
		// path sends message 35.
		if(!bVisible) {
			FrameLayout.LayoutParams  params_main = (FrameLayout.LayoutParams)m_pNoticeList.getLayoutParams();
			params_main.topMargin = (int)AxisLayout.sharedLayout().convertToHeight(70);
			params_main.height = (int)AxisLayout.sharedLayout().convertToHeight(180);
			m_pNoticeList.setListViewParams(params_main);
			m_pNoticelistView.setBackgroundResource(R.drawable.notice_border);

			m_Interface.m_FormInterface.runScript("showNotice", "N");
			m_pHandler.sendEmptyMessage(35);
		} else {
			FrameLayout.LayoutParams  params_main = (FrameLayout.LayoutParams)m_pNoticeList.getLayoutParams();
			params_main.topMargin = (int)AxisLayout.sharedLayout().convertToHeight(140);
			params_main.height = (int)AxisLayout.sharedLayout().convertToHeight(634);
			m_pNoticeList.setListViewParams(params_main);
			m_pNoticelistView.setBackgroundResource(R.drawable.notice_border);

			m_Interface.m_FormInterface.runScript("showNotice", "Y");
		}

		m_NoticeTitle.lu_setvisible(bVisible);
	}
}

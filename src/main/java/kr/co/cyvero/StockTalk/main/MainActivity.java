package kr.co.cyvero.StockTalk.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.e;

import axis.anytime.piAxisAnyTime;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.piAxisWizard;
import axis.custom.ChattingView;
import axis.custom.InterestView;
import axis.custom.define.AxisFormInterface;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.cyvero.StockTalk.billing.VoucherBilling;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.common.axProgressDialog;
import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.configure.info.ChattingImageUploadInfo;
import kr.co.cyvero.StockTalk.configure.parser.ChatParser;
import kr.co.cyvero.StockTalk.connect.Connect;
import kr.co.cyvero.StockTalk.connect.ConnectGoogleInAppBilling;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.External;
import kr.co.cyvero.StockTalk.external.FireBaseAnalytics;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.frame.Frame;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.Screen;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

@SuppressLint({ "UseSparseArrays", "NewApi" })
public class MainActivity extends e
 implements piAxisWizard.OnWizardEventListener, AxisConnectInterface.piAxisConnectInterface, AxisScreenInterface.piAxisScreenInterface,
			AxisExternalInterface.piAxisExternalInterface, AxisMainInterface.piAxisMainListener, piAxisAnyTime.OnAnyTimeEventListener
{
	private Context         mContext;
	private Intent          m_WorkIntent;
	
	// Wizard Instance	
	private piAxisWizard	m_pWizard			= null;
	public static boolean m_contentShowing = false;

	// APP Name 				
	private String m_strPackageName 		= null;	
	
	private HashMap<Integer, Rect> m_hRectInfo	= new HashMap<Integer, Rect>();			// Rect 정보.	
	
	private ViewGroup m_viewGroup  = null ;
	
	// Inter Instance
	private static Configure			m_pConfigure			= null;
	private static Connect				m_pConnect				= null;
	private static AxisConnectInterface	m_pConnectInterface		= null;
	private static Screen 				m_pScreen				= null;	
	private static AxisScreenInterface	m_pScreenInterface		= null;
	private static External				m_pExternal				= null;	
	private static AxisExternalInterface	m_pExternalInterface	= null;
	private static UserSetting			m_pUserSetting			= null;
	private static Frame				m_pFrame				= null;
	private static AxisMainInterface 	m_pMainInterface		= null;
	private static AxisFormInterface	m_pBillingPoupInterface	= null;
	
	private int					m_nCurrentMainViewKey	= 0;		// 현재 메인 화면에 대한 인덱스 정보.
	
	private axProgressDialog 	m_pProgressDialog		= null;
	private int					m_nProgressCount		= 0;
	
	private boolean			m_bTrLogState		= false;
	private boolean			m_bRtsTrLogState	= false;	
	private static ShortCut			m_pShortCut			= null;
	
	private ArrayList<Object> m_arrVideoData = new ArrayList<Object>();
	
	private AlertDialog m_pDlg_Notconnect = null;
	
	private boolean m_bAppUse = true;
	private Message		  m_lastWizardMsg = null;
	
	private String m_strPushSearchKey = "";
	private String m_strPushCode = "";
	private String m_strPushView = "";
	private String m_strPushViewTab = "";
	private String m_strPushLinkUrl = "";
	
	private String m_strUrlScrNo = "";
	private String m_strUrlTabNo = "";
	private String m_strUrlEtc	 = "";
	
	private boolean m_bSkipReconnect = false;
	
	private int m_nTopMargin = 0;
	
	private int m_nAnyTimeType = 0;
	private MediaPlayer m_pMediaPlayer = null;
	
	private boolean m_bVersionChanged = false;
	private boolean m_bFirstSetup = false;

	private String m_strPushDayList = "";
	private int m_nIndex = 0;

	private int homeInterestViewType = 1;
	private int interestViewType = 0;
	
	private Thread m_thUiThread = null;
	private FloatingActionButton m_pFabButton = null;

	private boolean isShowChattingPopup = false;
	
	private ChattingView m_chatView = null;
	// -1 means the view has not been created. The 1005 message sets it, and CLOSE_CHAT_VIEW checks
	// it.
	private int m_nChattingTopViewKey = -1;
	private int m_nChattingViewKey = -1;
	
	private ProgressDialog mProgressDialog = null;

	private ChatParser m_pChatParser = null;
	
	private boolean isCurrentHomeScreen = false;
	private ChattingImageUploadInfo m_pChatFileInfo = null;
	private byte[] m_byteChatFileArray = null;
	private Bitmap m_pChatFileBitmap = null;

	private String TAG = this.getClass().getName();
	
	private boolean m_bPushLinkUrl = false;
	
	private boolean m_bPushEnterChat = false;

	private boolean m_bPermission = false;

	private VoucherBilling m_pVoucherBilling = null;
	private String m_strVoucherBillingCode = "";

	private ConnectGoogleInAppBilling m_connectGoogleInAppBilling = null;
	
	private String m_strPaidGbn = "";
	private String m_strPaidSnum = "";
	private String m_strPaidSpnm = "";

	private int m_nWebAuthViewKey = -1;

	private final int m_nChangeViewDelay = 500;
	private final int m_nChangeViewDelay2 = 2000;
	private String m_strPushInterest = "", m_strPushInterestTab = "", m_strPushAction = "";

	private int m_notiId = -1;
	
	private final int CHANGE_VIEW = 10;
	private final int	CLOSE_CHAT_VIEW = 20;
	private final int	ALERT_CHAT_IMG = 30;
	private final int	UPLOAD_CHAT_IMG = 40;
	private final int	SEND_EXIT_TR = 50;
	private final int	CHANGE_INTEREST_VIEW = 60;
	private final int	POPUP_INTEREST_VIEW = 70;
	private final int	SEND_CHAT_BLACK_TR = 80;
	private final int	ALERT_MSG_POPUP = 90;
	private final int	REQ_CODE_GALLERY = 1000;
	private final int	REQ_CODE_PERMISSION = 1001;
	private final int	REQ_VOICE_PERMISSION= 1002;
	
	private int m_nShowExitPopup = -1;

	private boolean m_bSkipVersion = false;
	
	private int m_nExitADavgb = 60;

	private boolean m_bExitAD = false;

	private String m_strGoogleADID = "";
	
	private FireBaseAnalytics mFireAnalytics = null;

	/**
	 * 재접속, 종료, 채팅 및 관심종목 화면 처리
	 */
	@SuppressLint("HandlerLeak")
	public Handler mmHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case 1001:
				axLog.d("main", "HM_TIMEOUT" );
				onReconnect(2, null);
				break;
			case 1002:
				axLog.d("main", "HM_FINISH" );
				exitActivity();
				break;
			case	CHANGE_VIEW :
			{
				if(m_pScreenInterface != null)
				{
					m_pScreenInterface.getListener().OnRecv(1, msg.arg1);
				}
			}
			break;
			case CLOSE_CHAT_VIEW:
			{
				setChatButton(true);
				
				// The "goback" push flag is cleared before closing, so it takes effect only once.
				String strPushCode = MainActivity.getMainInterface().getListener().getPushData("goback");
				if( strPushCode != null && strPushCode.equals("Y") ) {
					// 값 초기화.
					MainActivity.getMainInterface().getListener().setPushData("goback", "");

					closeChattingView();
					updateMenuBar(2400, 0);
				}
				else if(m_nChattingViewKey != -1 && m_nChattingTopViewKey != -1)
				{
					// The close popup is shown only when both chat views exist. A key of -1 means
					// that view was never created.
					showChatClosePoup();
				}
			}
			break;
			case	ALERT_CHAT_IMG :
			{
				confirmChattingImagUpload();
			}
			break;
			case	UPLOAD_CHAT_IMG :
			{
				// On missing file data it returns before any progress dialog is created, so no
				// dialog is left open.
				if(m_byteChatFileArray == null || m_pChatFileInfo == null)
				{
					Toast.makeText(getApplicationContext(), "이미지를 업로드 하는데 실패하였습니다", Toast.LENGTH_SHORT).show();
					return;
				}

				// 진행바 표시한다.
				mProgressDialog = new ProgressDialog( MainActivity.this );
				mProgressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
				mProgressDialog.setMessage( "이미지 업로드 중 입니다..." );
				mProgressDialog.setCancelable( false );
				mProgressDialog.setMax( 100 );
				mProgressDialog.show();
				
				// The maximum is the byte length of the file. The send count is raised before the
				// first request, so the first upload call gets 1.
				m_pChatFileInfo.setMaxImageData(m_byteChatFileArray.length);
				int nCurrent = m_pChatFileInfo.getChatSendCnt() + 1;
				m_pChatFileInfo.setChatSendCnt(nCurrent);

				sendImageUploadTR(nCurrent);				
			}
			break;
			case	SEND_EXIT_TR :
			{
				sendExitChattingRoom();	
			}
			break;
			case	CHANGE_INTEREST_VIEW :
			{
				// 채팅 지정된 관심종목 그룹으로 이동 돌아가기 위한 처리.
				if(m_pMainInterface == null)
				{
					return;
				}
				// arg1 is the delay in milliseconds for the interest popup that follows.
				int time = msg.arg1;
				axLog.d(TAG, "@@ handler m_strPushInterestTab : " + m_strPushInterestTab);

				// The saved home group is selected before the view changes, so screen 200 opens on
				// that group.
				InterestView.changeSelectedGroup(axRepository.getInstance("kr.co.cyvero.StockTalk").getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE") );

				// 이전 관심종목 화면으로 이동한다. 
				m_pMainInterface.getListener().changeView(200);

				// A popup is scheduled only when a tab was given by the push.
				if(m_strPushInterestTab != null && !m_strPushInterestTab.trim().isEmpty())
				{
					mmHandler.sendEmptyMessageDelayed(POPUP_INTEREST_VIEW, time);						
				}
			}
			break;
			case POPUP_INTEREST_VIEW :
			{
				// 관심종목 팝업 띄우기.
				Rect rtPopup = getRectInfo(3);
				
				// Only tabs "1", "2" and "3" open a popup. The tab is cleared afterwards either
				// way.
				if(m_strPushInterestTab != null && m_strPushInterestTab.equals("1"))
					createPopup( "ST050001", rtPopup, -2 );	
				else if(m_strPushInterestTab != null && m_strPushInterestTab.equals("2"))
					createPopup( "ST050010", rtPopup, -2 );	
				else if(m_strPushInterestTab != null && m_strPushInterestTab.equals("3"))
					createPopup( "ST170001", rtPopup, -2 );
				
				// m_strPushInterestTab 초기화.
				m_strPushInterestTab = "";							
			}
			break;
			case SEND_CHAT_BLACK_TR:
			{
				sendChattingBlackList();
			}
			break;
			case ALERT_MSG_POPUP:
			{
				String strMsg = (String) msg.obj;
				showMsgPopup(strMsg);
			}
			break;
			}
		}
	};

	/**
	 * 코드 탭 변경, 컨텐츠 팝업, 채팅 팝업, 진행 이벤트, 토스트 처리
	 */
	@SuppressLint("HandlerLeak")
	public Handler m_pHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 1003:
			{
				if(m_pMainInterface != null && m_pMainInterface.getListener() != null)
				{
					int nScreen = (Integer) m_pScreenInterface.getListener().OnRecv(9, 0);
					// msg.obj is expected as "view;code". The first field must be numeric when
					// changeView parses it.
					String[] arrData = ((String) msg.obj).split(";");
					if(arrData != null)
					{
						// On screen 300 with a code present, only the code tab changes and the
						// view stays.
						if(nScreen == 300 && arrData.length > 1)
						{
							if(m_pWizard != null)
							{
								m_pWizard.trigger(m_nCurrentMainViewKey, "codeTabChange", arrData[1]);
							}
						}
						else
						{
							m_pMainInterface.getListener().changeView(Integer.parseInt(arrData[0]));
						}
					}
				}
			}
			break;
			case 1004:
			{
				Rect rtPopup = getRectInfo(3);
				// arg1 equal to 1 picks ST150001, and any other value picks ST170005.
				int nPopupKey = msg.arg1 == 1 ? createPopup( "ST150001", rtPopup, -2 )
						: createPopup( "ST170005", rtPopup, -2 );
				// This is set before the URL is sent, so the flag is already on while the page
				// loads.
				m_contentShowing = true;
				if(m_pWizard != null)
				{
					m_pWizard.trigger(nPopupKey, "setURL", (String) msg.obj);
				}
			}
			break;
			case 1005:
			{
				if(m_pWizard == null)
				{
					return;
				}
				isShowChattingPopup = true;

				// 채팅 본문 뷰.
				Rect rtChat = new Rect(0, 0, (int) AxisLayout.sharedLayout().convertToWidth(720.0F),
						(int) AxisLayout.sharedLayout().convertToHeight(840.0F));
				// Sizes are in 720-wide layout units converted to the device. The body is 720x840
				// and the top bar is 720x70.
				m_nChattingViewKey = m_pWizard.createView(rtChat);
				m_pWizard.attachForm(m_nChattingViewKey, "ST230000", 1);

				// 채팅 상단 뷰.
				Rect rtChatTop = new Rect(0, 0, (int) AxisLayout.sharedLayout().convertToWidth(720.0F),
						(int) AxisLayout.sharedLayout().convertToHeight(70.0F));
				m_nChattingTopViewKey = m_pWizard.createView(rtChatTop);
				m_pWizard.attachForm(m_nChattingTopViewKey, "ST230001", 1);
			}
			break;
			case 99:
			{
				if(m_pWizard != null)
				{
					m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "1");
				}
			}
			break;
			case 104:
			{
				String strMsg = (String) msg.obj;
				Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_LONG).show();
			}
			break;
			}
			// The base handler still runs for every message, including codes not handled here.
			super.handleMessage(msg);
		}
	};

	// 길이가 nLength가 되도록 뒤를 공백으로 채운다.
	private String ConvertStringToNString(String strData, int nLength)
	{
		StringBuffer buffer = new StringBuffer();
		// Longer input is cut, so "ABCDE" with nLength 3 gives "ABC". Null input throws.
		for(int i = 0; i < nLength; i++)
		{
			if(strData.length() <= i)
				buffer.append(' ');
			else
				buffer.append(strData.charAt(i));
		}
		return buffer.toString();
	}

	// nStart 위치부터 구분 문자를 찾는다. 없으면 -10.
	private int FindChar(byte[] data, int nStart, char ch)
	{
		if(nStart < 0)
			return -10;

		for(; nStart < data.length; nStart++)
		{
			// The signed byte is widened before it is compared to the char, so only separators in
			// the range 0..127 can ever match.
			if(data[nStart] == ch)
				return nStart;
		}
		return -10;
	}

	private String GetString(byte[] data, int nStart, int nEnd, boolean bEncoding) throws UnsupportedEncodingException
	{
		// nEnd is exclusive. If nEnd is less than nStart, the array size is negative and the call
		// throws.
		int nLength = nEnd - nStart;
		byte[] arrSub = new byte[nLength];
		for(int i = 0; i < nLength; i++)
		{
			arrSub[i] = data[nStart + i];
		}

		if(bEncoding)
			return new String(arrSub, "MS949");

		return new String(arrSub);
	}

	// 구분 문자로 나눈 항목을 목록에 담고 항목 수를 돌려준다.
	private int ParsingCharByte(byte[] data, ArrayList<String> list, char ch)
	{
		// Each separator adds one item, and any non-blank text after the last separator adds one
		// more. For example, "a;b;c" with ';' gives "a", "b", "c" and returns 3, and "a;" gives
		// "a" and returns 1. Data with no separator at all gives an empty list and 0.
		int nCount = 0;
		try
		{
			int nFind = FindChar(data, 0, ch);
			int nStart = 0;
			while(nFind >= 0)
			{
				list.add(GetString(data, nStart, nFind, true).trim());
				nStart = nFind + 1;
				nFind = FindChar(data, nStart, ch);

				// 마지막 구분 문자 뒤에 남은 데이터.
				if(nFind < 0 && nStart < data.length)
				{
					// Trailing text is decoded and trimmed like the other items. It is dropped if
					// it is blank.
					String strLast = GetString(data, nStart, data.length, true).trim();
					if(strLast.length() > 0)
					{
						list.add(strLast);
						nCount++;
					}
				}
				// This counts the item added at the top of the loop. Empty pieces between two
				// separators are still added as "" and counted.
				nCount++;
			}
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return nCount;
	}

	// nOffset 위치부터 nLength 길이만큼 문자열을 넣고 남는 자리는 공백으로 채운다.
	private byte[] SetTRByte(byte[] data, String strValue, int nOffset, int nLength, boolean bEncoding)
	{
		int i = 0;
		if(bEncoding)
		{
			// If KSC5601 cannot be used, the value stays empty and the whole field is written as
			// spaces.
			byte[] arrValue = new byte[0];
			try
			{
				arrValue = strValue.getBytes("KSC5601");
			}
			catch(UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			// Truncation and padding count bytes, not characters. For example, "AB" with nLength 4
			// gives 'A','B',32,32.
			for(; i < nLength; i++)
			{
				if(i < arrValue.length)
					data[nOffset + i] = arrValue[i];
				else
					data[nOffset + i] = 32;
			}
		}
		else
		{
			// Without encoding, each char is cast to byte, keeping only its low 8 bits. Writes go
			// into data in place, so nOffset + nLength must not exceed data.length.
			String strFill = ConvertStringToNString(strValue, nLength);
			for(; i < nLength; i++)
			{
				if(strFill.charAt(i) == ' ')
					data[nOffset + i] = 32;
				else
					data[nOffset + i] = (byte) strFill.charAt(i);
			}
		}
		return data;
	}

	private void changeScreen(int index)
	{
		axLog.d("main", "changeScreen["+index+"]");
		if(m_pWizard != null && m_pScreenInterface != null && m_pScreenInterface.getListener() != null)
		{
			initializeLayout(index);

			// Index 4 uses wizard layout 1 with screen event 4. Every other index uses layout 0
			// with event 3. Nothing happens when the wizard or screen listener is null.
			if(index == 4)
			{
				m_pWizard.setWizardLayout(1);
				m_pScreenInterface.getListener().OnRecv(4, 0);
			}
			else
			{
				m_pWizard.setWizardLayout(0);
				m_pScreenInterface.getListener().OnRecv(3, 0);
			}
		}
	}

	private void checkFolderAndFile()
	{
		String strCurVer = (String) axStorage.getValue("RM_DIR_VER", "");
		String strCurInit = (String) axStorage.getValue("RM_DIR_FLAG", "");

		// A missing or empty saved version or flag marks a first setup. Nothing here sets it back
		// to false.
		if(strCurVer == null || strCurInit == null || strCurVer.equals("") || strCurInit.equals("") )
		{
			m_bFirstSetup = true;
		}

		axLog.d("main", "checkRM["+strCurVer+"]["+strCurInit+"]");

		// 저장된 버전이나 플래그가 다르면 로컬 데이터를 삭제한다.
		if(strCurVer == null || strCurInit == null || !strCurVer.equals("040123") || !strCurInit.equals("0"))
		{
			// Local data is deleted before the changed state is recorded. A null or empty stored
			// version also counts as changed.
			deleteFile();
		}

		// 변경 체크.
		boolean bChanged = strCurVer != null ? !strCurVer.equals("040123") : true;
		axLog.d("main", "saveVersion=[" + strCurVer + "][changed=" + bChanged + "]");
		setVersionChanged(bChanged);
	}

	private void confirmChattingImagUpload()
	{
		String strMessage = m_pChatFileInfo.getChatFilePath();

	    AlertDialog alert;
	    AlertDialog.Builder Alert = new AlertDialog.Builder(this);
	    Alert.setTitle("알림");
	    Alert.setMessage("해당 경로 : " + strMessage + "\n 이미지를  업로드하시겠습니까?");

	    Alert.setPositiveButton("확인", new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int which) {
	        	// The upload starts through the handler on its message queue, not directly inside
	        	// the dialog callback.
	        	Message msg = new Message();
	        	msg.what = UPLOAD_CHAT_IMG;
	        	mmHandler.sendMessage(msg);
	        }
	    });

	    Alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	// 초기화 한다.
	    		m_pChatFileInfo.setFreeImageInfo();
				// The cleared file data makes any later UPLOAD_CHAT_IMG show the failure toast.
				m_byteChatFileArray = null;
				m_pChatFileBitmap = null;

	        	dialog.dismiss(); //diaglog 닫기
				if(m_chatView != null)
				{
					m_chatView.setFileUpload();
				}
	        }
	    });

	    alert = Alert.create();
	    alert.show();
	}

}

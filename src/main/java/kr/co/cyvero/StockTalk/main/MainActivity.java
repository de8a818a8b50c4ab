/*
 * Runs the app's main screen and acts as the switchboard between the form engine (the wizard) and
 * the connect, screen, external, main and any-time layers. Each layer calls back into this
 * activity, which answers queries mostly from Configure and turns events into wizard calls,
 * handler messages or dialogs. Startup runs onCreate, then initPrevPermission to build the layout
 * rects, the wizard and the static components, then initAfterPermission once permissions are
 * granted; that last step reads push and deep-link parameters and starts the connect sequence.
 * Connect completion (cn_COMPLETE) and onNewIntent use those pending push and URL fields to pick a
 * screen, then clear them. Two handlers, mmHandler and m_pHandler, move screen changes, chat view
 * work, notice popups and reconnect timers onto the main thread. Chat, web-auth and order requests
 * are packed into fixed-length byte records with SetTRByte and sent through the wizard.
 */
package kr.co.cyvero.StockTalk.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.util.AxisAnyTimeLog;
import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.custom.ChattingView;
import axis.custom.InterestView;
import axis.custom.chat.TimeUtils;
import axis.custom.define.AxisFormInterface;
import axis.form.customs.AxBannerView;
import axis.form.customs.AxCodeObj;
import axis.form.objects.axTab;
import axis.form.objects.grid.AxGrid;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import com.android.volley.VolleySingleton;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.billing.VoucherBilling;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.common.axProgressDialog;
import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.configure.ConfigureConstants;
import kr.co.cyvero.StockTalk.configure.info.AlarmReceiveList;
import kr.co.cyvero.StockTalk.configure.info.ChattingImageUploadInfo;
import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.configure.info.Code_NewKeyList;
import kr.co.cyvero.StockTalk.configure.info.CustomerInfo;
import kr.co.cyvero.StockTalk.configure.info.CustomerTRSturect;
import kr.co.cyvero.StockTalk.configure.parser.AppSetUpParser;
import kr.co.cyvero.StockTalk.configure.parser.ChatParser;
import kr.co.cyvero.StockTalk.connect.Connect;
import kr.co.cyvero.StockTalk.connect.ConnectGoogleInAppBilling;
import kr.co.cyvero.StockTalk.connect.ConnectUtil;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.External;
import kr.co.cyvero.StockTalk.external.FireBaseAnalytics;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.external.rooting.RootingModule;
import kr.co.cyvero.StockTalk.frame.Frame;
import kr.co.cyvero.StockTalk.image.DataUtils;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.Screen;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main Activity 처리
 *
 * Main screen that receives every wizard, connection, screen, external and any-time event and
 * dispatches it by message code, including the chat image upload and chat room exchanges.
 *
 * Hub for the app's framework callbacks: queries from the wizard, connect, screen, external and
 * anytime layers are answered here, mostly by forwarding to Configure.
 *
 * Main activity. It receives wizard, connect, screen, external, main and anytime callbacks, and
 * hands order context over to other installed apps.
 */
@SuppressLint({ "UseSparseArrays", "NewApi" })
public class MainActivity extends AppCompatActivity
 implements piAxisWizard.OnWizardEventListener, AxisConnectInterface.piAxisConnectInterface, AxisScreenInterface.piAxisScreenInterface,
			AxisExternalInterface.piAxisExternalInterface, AxisMainInterface.piAxisMainListener, piAxisAnyTime.OnAnyTimeEventListener
{
	// Application context captured in onCreate; the toasts in the order hand-off code use it
	// instead of the activity.
	private Context         mContext;
	// Built during cn_ANYTIME_PUSH with the push server ip, port, user id and device UUID.
	// whatPushInit starts the work manager with it, and drop-out and withdrawal stop it; before
	// cn_ANYTIME_PUSH has run it is still null.
	private Intent          m_WorkIntent;
	
	// Wizard Instance	
	private piAxisWizard	m_pWizard			= null;
	// Set to true whenever HM_CREATE_NOTICE_POPUP creates a notice or content popup. It is public
	// and static, so it can be read without an instance of this activity.
	public static boolean m_contentShowing = false;

	// APP Name 				
	// Written before the dialog is shown so the click listener reads the resolved package id at
	// confirm time. Any later call replaces it, so a dialog that is still open acts on whatever
	// value was stored last.
	private String m_strPackageName 		= null;	
	
	// Layout rectangles filled by setRect, keyed 0 to 4: 0 is the main area above the bottom bar,
	// 1 the bottom bar strip, 2 an empty rect, 3 the rect handed to createLandscapeWizard, 4 the
	// chat floating button. getRectInfo maps its frame types 3, 4 and 6 onto keys 0, 3 and 1.
	private HashMap<Integer, Rect> m_hRectInfo	= new HashMap<Integer, Rect>();			// Rect 정보.	
	
	// Root FrameLayout (main_root) that the wizard draws into; moveMainView shifts its top margin
	// and getView hands it to other layers.
	private ViewGroup m_viewGroup  = null ;
	
	// Inter Instance
	// These interface holders are static, so they are shared by all instances of this activity and
	// keep their values after an instance is gone.
	private static Configure			m_pConfigure			= null;
	// Created in createComponent. onBackPressed does nothing while getfirstConnect() reports the
	// first connection, and onResume replays a stored wizard message only when this is set.
	private static Connect				m_pConnect				= null;
	// Bridge whose listener runs the connect state machine (cn_INIT, cn_CONNECT, setNextStep and
	// the rest) and whose interface side calls back into connect() here.
	private static AxisConnectInterface	m_pConnectInterface		= null;
	// Screen layer; its listener answers sc_GET_MAIN_VIEW, sc_VIEW_KEY, sc_PREVIOUS and
	// sc_SCREEN_MODE queries and performs sc_CHANGEVIEW.
	private static Screen 				m_pScreen				= null;	
	private static AxisScreenInterface	m_pScreenInterface		= null;
	// Created in initAfterPermission with its own interface; it starts and stops the push worker
	// and plays audio and video through et_ commands.
	private static External				m_pExternal				= null;	
	private static AxisExternalInterface	m_pExternalInterface	= null;
	// Settings store; loadSettingKey runs during cn_ANYTIME_CLOUD and initSettingKey resets it on
	// drop-out and withdrawal.
	private static UserSetting			m_pUserSetting			= null;
	// Menu frame; updateMenuBar asks it whether the bottom menu changed and which wizard key hosts
	// the menu form.
	private static Frame				m_pFrame				= null;
	// Created in onCreate before anything else so the permission branch can call changeView(4);
	// createComponent only creates it when it is still null, and onDestroy clears it.
	private static AxisMainInterface 	m_pMainInterface		= null;
	// Form that closeBillingPopup asks to run its FormClose script; set through
	// setBillingInterface.
	private static AxisFormInterface	m_pBillingPoupInterface	= null;
	
	// Target view of most wizard.trigger calls. attachForm updates it for every non-negative
	// screen id, and refreshView re-reads it from the screen layer as text.
	private int					m_nCurrentMainViewKey	= 0;		// 현재 메인 화면에 대한 인덱스 정보.
	
	// Counted wait dialog, created lazily in showProgressDialog and reused for the whole life of
	// the activity.
	private axProgressDialog 	m_pProgressDialog		= null;
	// Raised only when the dialog actually becomes visible, lowered by each hideProgressDialog and
	// clamped at 0; the dialog is dismissed once it drops below 1. Example: show (count 1), show
	// again while visible (ignored, still 1), hide (0, dismissed).
	private int					m_nProgressCount		= 0;
	
	// Read once in createWizard: when set, the wizard gets navigate code 153 with mode 1, and the
	// next flag gives mode 2.
	private boolean			m_bTrLogState		= false;
	private boolean			m_bRtsTrLogState	= false;	
	// Created in createComponent; updateMenuBar passes every menu index to it.
	private static ShortCut			m_pShortCut			= null;
	
	// Reused list of [video url, image url, record flag] handed to et_PLAY_VIDEO.
	// showLandViedoView clears and refills it, so a mobile-data dialog still open sends whatever
	// the last call stored.
	private ArrayList<Object> m_arrVideoData = new ArrayList<Object>();
	
	// Last network-missing dialog; showNotConnectDialog dismisses it before showing a new one, so
	// at most one is open at a time.
	private AlertDialog m_pDlg_Notconnect = null;
	
	// False between onStop and onRestart. While false, OnWizard stores close and network up/down
	// messages in m_lastWizardMsg instead of handling them.
	private boolean m_bAppUse = true;
	// Private copy of the newest stored wizard message, made with copyFrom because the original is
	// owned by the sender. onResume replays and recycles it, and onDestroy recycles any copy left
	// over.
	private Message		  m_lastWizardMsg = null;
	
	// The push and URL fields start as "". A deep link can set the URL fields to null, so the
	// checks on connect completion guard them before trim().
	private String m_strPushSearchKey = "";
	private String m_strPushCode = "";
	private String m_strPushView = "";
	private String m_strPushViewTab = "";
	// Either the PUSH_LINK_URL extra or the text after "urlLink=" in the launch URI; connect
	// completion opens it with loadUrl.
	private String m_strPushLinkUrl = "";
	
	// Deep-link query parameters scrno, tabno and etc. scrno picks the screen, tabno a forced tab
	// or room number, and etc a value that screen 0300 adds to history when it is six characters
	// long or that 2701 stores as search data.
	private String m_strUrlScrNo = "";
	private String m_strUrlTabNo = "";
	private String m_strUrlEtc	 = "";
	
	private boolean m_bSkipReconnect = false;
	
	// Offset used by the last moveMainView call with a positive value, kept so that a later call
	// with 0 or less can restore the margin exactly once.
	private int m_nTopMargin = 0;
	
	// Type of the last any-time request sent through onAnyTimeSend or showAlarmPopup; the detail
	// handlers set it back to 0.
	private int m_nAnyTimeType = 0;
	// Player for notification-sound previews; onAudioPlay stops and releases the previous one
	// before creating the next, so only one plays.
	private MediaPlayer m_pMediaPlayer = null;
	
	// Set by checkFolderAndFile when the stored resource version is not 040123, including when
	// nothing is stored yet; getVersionChanged reports it.
	private boolean m_bVersionChanged = false;
	// True when the stored version or flag is missing or empty; connect completion then calls
	// sendFirstSetupTR.
	private boolean m_bFirstSetup = false;

	//anytime 푸시 일자 목록 팝업 처리
	private String m_strPushDayList = "";
	// Position of the next gridData entry whose searchKey showAnyTimePushDayListPopup will
	// request. Each detail reply shows one popup and asks for the next entry, so the list is
	// walked one entry per round trip.
	private int m_nIndex = 0;

	// Plain values stored for the screen layer's getters and setters; the home value starts at 1
	// and the other at 0.
	private int homeInterestViewType = 1;
	private int interestViewType = 0;
	
	// Thread started by cn_CONNECTAFTER. It only posts a dialog to the UI thread, and that
	// dialog's button interrupts it.
	private Thread m_thUiThread = null;
	// Chat floating button, created on connect completion. Screen changes and back presses check
	// it for null, so before login they send no chat-list requests.
	private FloatingActionButton m_pFabButton = null;

	// True while a chat view is being shown or requested. onBackPressed closes the chat first
	// while it is set, and the chat-list reply keeps the button hidden.
	private boolean isShowChattingPopup = false;
	
	// Chat view registered through setChatView; used to hide its keypad, refresh it and reset its
	// upload button after an upload ends.
	private ChattingView m_chatView = null;
	// -1 means the view has not been created. The HM_ENTERCHAT message sets it, and CLOSE_CHAT_VIEW checks
	// it.
	private int m_nChattingTopViewKey = -1;
	// Wizard key of the chat body view. Both keys set (neither is -1) is the test used throughout
	// for an open chat.
	private int m_nChattingViewKey = -1;
	
	// Horizontal progress dialog for the chat image upload, separate from the counted
	// m_pProgressDialog. A new one is made for each upload and dismissed on the final or failed
	// reply.
	private ProgressDialog mProgressDialog = null;

	// Created in initAfterPermission; sendImageMessageTR takes today's date only when it exists.
	private ChatParser m_pChatParser = null;
	
	// True while screen 200 is current; the chat-list reply shows the floating button only then.
	private boolean isCurrentHomeScreen = false;
	// State of one image upload (path, send count, sequence, byte offsets, sizes). It and the two
	// fields below are cleared after success, failure or cancel, so the next pick starts fresh.
	private ChattingImageUploadInfo m_pChatFileInfo = null;
	// Whole file read into memory; sendImageUploadTR cuts it into parts.
	private byte[] m_byteChatFileArray = null;
	// Decoded image, used only for the width and height written into the chat message.
	private Bitmap m_pChatFileBitmap = null;

	// Log tag taken from the runtime class name.
	private String TAG = this.getClass().getName();
	
	// Set when the launch URI carried urlLink. Connect completion then passes the URL once through
	// AxBannerView.onUrlLoading before opening it and clears the flag.
	private boolean m_bPushLinkUrl = false;
	
	// Set by loadChatRoom. If the blacklist reply then blocks entry, the stored linkChatIndex is
	// cleared.
	private boolean m_bPushEnterChat = false;

	// True once all five startup permissions are granted, or on an OS without runtime permissions;
	// exitActivity saves storage and clears keep-screen-on only then.
	private boolean m_bPermission = false;

	// Voucher purchase object, created after permissions or by the first buyingVoucher call;
	// onDestroy destroys it.
	private VoucherBilling m_pVoucherBilling = null;
	// Product code of the last voucher purchase request.
	private String m_strVoucherBillingCode = "";

	// In-app billing bridge created in initialize; purchase list requests and replies go through
	// it.
	private ConnectGoogleInAppBilling m_connectGoogleInAppBilling = null;
	
	// Deep-link parameters paidGbn, paidSnum and paidSpnm; paidGbn is passed on as USER_PAID_GBN
	// when the link targets screen 2701.
	private String m_strPaidGbn = "";
	private String m_strPaidSnum = "";
	private String m_strPaidSpnm = "";

	// Key of the open web-auth popup, or -1. The web-auth reply reuses an open popup instead of
	// stacking another, and clearWebAuthViewKey resets the key.
	private int m_nWebAuthViewKey = -1;

	private final int m_nChangeViewDelay = 500;
	private final int m_nChangeViewDelay2 = 2000;
	// Interest group from PUSH_VIEW_GROUP and action from PUSH_ACTION. m_strPushInterestTab is
	// copied from the view tab by changeInterestPopup and cleared once its popup is shown.
	private String m_strPushInterest = "", m_strPushInterestTab = "", m_strPushAction = "";

	// Id from the PUSH_NOTI_ID extra; that notification is cancelled as soon as the extra is read.
	private int m_notiId = -1;
	
	// What codes for mmHandler, handled in the same switch as MainConstants.HM_TIMEOUT and
	// HM_FINISH.
	private final int CHANGE_VIEW = 10;
	private final int	CLOSE_CHAT_VIEW = 20;
	private final int	ALERT_CHAT_IMG = 30;
	private final int	UPLOAD_CHAT_IMG = 40;
	private final int	SEND_EXIT_TR = 50;
	private final int	CHANGE_INTEREST_VIEW = 60;
	private final int	POPUP_INTEREST_VIEW = 70;
	private final int	SEND_CHAT_BLACK_TR = 80;
	private final int	ALERT_MSG_POPUP = 90;
	// Request code of the gallery pick; onActivityResult treats a result with it as a chat image
	// to upload.
	private final int	REQ_CODE_GALLERY = 1000;
	// Request code of checkPermission's five-permission request; onRequestPermissionsResult
	// finishes the activity unless every one is granted.
	private final int	REQ_CODE_PERMISSION = 1001;
	// Request code of the microphone request; a denial only shows a toast.
	private final int	REQ_VOICE_PERMISSION= 1002;
	
	// -1 when no exit popup is open, otherwise the wizard view key of the exit form. Back presses
	// while it is set go to checkExitActivity.
	private int m_nShowExitPopup = -1;

	private boolean m_bSkipVersion = false;
	
	// Threshold compared with a random number from 0 to 99 in showExitDialog; setExitADavgb
	// replaces it from server text.
	private int m_nExitADavgb = 60;

	// Set while the ad path of showExitDialog runs; showExitAD resets it at once.
	private boolean m_bExitAD = false;

	// Advertising id fetched in the background by getGoogleADID. It stays "" until the fetch
	// finishes and becomes null when the fetch fails.
	private String m_strGoogleADID = "";
	
	// firebase analytics
	private FireBaseAnalytics mFireAnalytics = null;

	/**
	 * 재접속, 종료, 채팅 및 관심종목 화면 처리
	 */
	@SuppressLint("HandlerLeak")
	public Handler mmHandler = new Handler() 
	{
		// Runs on the main thread for each mmHandler message; codes not listed are ignored.
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case MainConstants.HM_TIMEOUT:
				axLog.d("main", "HM_TIMEOUT" );
				// Retries through onReconnect with code 2 and no message; onReconnect chooses the
				// path from that code.
				onReconnect(2, null);
				break;
			case MainConstants.HM_FINISH:
				axLog.d("main", "HM_FINISH" );
				// Posted 3 s after a type-0 wizard error toast.
				exitActivity();
				break;
			case	CHANGE_VIEW :
			{
				if(m_pScreenInterface != null)
				{
					// Lets the screen layer switch screens; arg1 carries the screen id given to
					// changeView.
					m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_CHANGEVIEW, msg.arg1);
				}
			}
			break;
			case CLOSE_CHAT_VIEW:
			{
				// Hides the floating button before deciding whether to leave the chat.
				setChatButton(true);
				
				String strPushCode = MainActivity.getMainInterface().getListener().getPushData("goback");
				// A chat entered from a push with goback=Y closes at once without a confirm
				// dialog; the flag is cleared first, so it applies to one close only.
				if( strPushCode != null && strPushCode.equals("Y") ) {
					// 값 초기화.
					MainActivity.getMainInterface().getListener().setPushData("goback", "");

					closeChattingView();
					// 2400 is the screen id the chat room opens with; the bottom menu is updated
					// for leaving it.
					updateMenuBar(2400, 0);
				}
				else if(m_nChattingViewKey != -1 && m_nChattingTopViewKey != -1)
				{
					// Without the goback flag, only an open chat (both keys set) asks for
					// confirmation.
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
				// Either piece missing means the gallery step did not finish; the early return
				// happens before any progress dialog is made.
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
				
				// The maximum is the byte length of the file. The send count starts at -1 and is
				// raised before the first request, so the first upload call gets 0.
				m_pChatFileInfo.setMaxImageData(m_byteChatFileArray.length);
				int nCurrent = m_pChatFileInfo.getChatSendCnt() + 1;
				m_pChatFileInfo.setChatSendCnt(nCurrent);

				// Only the first part is sent here; each reply in msgFromWizard sends the next
				// part until all are done.
				sendImageUploadTR(nCurrent);				
			}
			break;
			case	SEND_EXIT_TR :
			{
				// Sends PICO1020 with the chat UUID, title and join and exit times stored in push
				// data.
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
				// arg1 is used as the delay in ms before the interest popup; connect completion
				// passes 2000 and onNewIntent passes 0.
				int time = msg.arg1;
				axLog.d(TAG, "@@ handler m_strPushInterestTab : " + m_strPushInterestTab);

				// The saved group is selected before the view changes, so screen 200 opens on it;
				// changeInterestPopup stores the pushed group under this key.
				InterestView.changeSelectedGroup(axRepository.getInstance("kr.co.cyvero.StockTalk").getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE") );

				// 이전 관심종목 화면으로 이동한다. 
				m_pMainInterface.getListener().changeView(200);

				if(m_strPushInterestTab != null && !m_strPushInterestTab.trim().isEmpty())
				{
					// The popup follows only when a push tab was given.
					mmHandler.sendEmptyMessageDelayed(POPUP_INTEREST_VIEW, time);						
				}
			}
			break;
			case POPUP_INTEREST_VIEW :
			{
				// 관심종목 팝업 띄우기.
				Rect rtPopup = getRectInfo(3);
				
				if(m_strPushInterestTab != null && m_strPushInterestTab.equals("1"))
					m_pWizard.createWindow( m_nCurrentMainViewKey, "ST050001", rtPopup );	
				else if(m_strPushInterestTab != null && m_strPushInterestTab.equals("2"))
					m_pWizard.createWindow( m_nCurrentMainViewKey, "ST050010", rtPopup );	
				else if(m_strPushInterestTab != null && m_strPushInterestTab.equals("3"))
					m_pWizard.createWindow( m_nCurrentMainViewKey, "ST170001", rtPopup );
				
				// m_strPushInterestTab 초기화.
				m_strPushInterestTab = "";							
			}
			break;
			case SEND_CHAT_BLACK_TR:
			{
				// Sends the blacklist check; its reply decides whether the chat list opens.
				sendChattingBlackList();
			}
			break;
			case ALERT_MSG_POPUP:
			{
				String strMsg = (String) msg.obj;
				// obj is the message text from the blacklist reply.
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
		// Handles screen changes from pushes, notice popups, chat entry, a progress step (99) and
		// toasts (104).
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case MainConstants.HM_CHANGE_VIEW:
			{
				if(m_pMainInterface != null && m_pMainInterface.getListener() != null)
				{
					// Reads the current main screen. A "0300;code" message while screen 300 is
					// shown triggers codeTabChange with the code instead of reloading the screen.
					// Example: obj "0300;123456" on screen 300 triggers codeTabChange("123456").
					int nScreen = (Integer) m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_GET_MAIN_VIEW, 0);
					String[] arrData = ((String) msg.obj).split(";");
					if(arrData != null)
					{
						if(nScreen == 300 && arrData.length > 1)
						{
							if(m_pWizard != null)
							{
								m_pWizard.trigger(m_nCurrentMainViewKey, "codeTabChange", arrData[1]);
							}
						}
						else
						{
							// Otherwise the first field is parsed as the screen id, so obj must
							// start with a number. Example: "0300" parses to 300.
							m_pMainInterface.getListener().changeView(Integer.parseInt(arrData[0]));
						}
					}
				}
			}
			break;
			case MainConstants.HM_CREATE_NOTICE_POPUP:
			{
				Rect rtPopup = getRectInfo(3);
				// arg1 1 opens the general notice form, which receives the whole
				// "url,seqn,type,pushyn" string as its URL argument; any other value opens the
				// content form with just a URL.
				int nPopupKey = msg.arg1 == 1 ? createPopup( "ST150001", rtPopup, -2 )
						: createPopup( "ST170005", rtPopup, -2 );
				m_contentShowing = true;
				if(m_pWizard != null)
				{
					m_pWizard.trigger(nPopupKey, "setURL", (String) msg.obj);
				}
			}
			break;
			case MainConstants.HM_ENTERCHAT:
			{
				if(m_pWizard == null)
				{
					return;
				}
				// Set before the views exist, so back presses and chat-list replies already treat
				// the chat as shown.
				isShowChattingPopup = true;

				// 채팅 본문 뷰.
				Rect rtChat = new Rect(0, 0, (int) AxisLayout.sharedLayout().convertToWidth(720.0F),
						(int) AxisLayout.sharedLayout().convertToHeight(840.0F));
				// Both keys are stored; CLOSE_CHAT_VIEW, onBackPressed, changeView and onRadioPlay
				// test the pair.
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
					// 99 is posted by connect() for the version check and the exit ad and reports
					// progress step 1 on the current view.
					m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "1");
				}
			}
			break;
			case 104:
			{
				String strMsg = (String) msg.obj;
				// 104 shows obj as a long toast.
				Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_LONG).show();
			}
			break;
			}
			super.handleMessage(msg);
		}
	};

	// 길이가 nLength가 되도록 뒤를 공백으로 채운다.
	private String ConvertStringToNString(String strData, int nLength)
	{
		StringBuffer buffer = new StringBuffer();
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
		// Returns the first index at or after nStart whose byte equals ch, or -10 for a negative
		// start or no match; callers treat any negative result as the end. Example: bytes of
		// "a\tb" from 0 with '\t' give 1.
		if(nStart < 0)
			return -10;

		for(; nStart < data.length; nStart++)
		{
			if(data[nStart] == ch)
				return nStart;
		}
		return -10;
	}

	// Copies bytes from nStart up to but not including nEnd and decodes them as MS949 when
	// bEncoding is set, otherwise with the platform charset; nEnd must not be below nStart.
	private String GetString(byte[] data, int nStart, int nEnd, boolean bEncoding) throws UnsupportedEncodingException
	{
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
		int nCount = 0;
		try
		{
			int nFind = FindChar(data, 0, ch);
			int nStart = 0;
			while(nFind >= 0)
			{
				// Each field runs from just after the previous separator to the separator just
				// found.
				list.add(GetString(data, nStart, nFind, true).trim());
				nStart = nFind + 1;
				nFind = FindChar(data, nStart, ch);

				// 마지막 구분 문자 뒤에 남은 데이터.
				if(nFind < 0 && nStart < data.length)
				{
					String strLast = GetString(data, nStart, data.length, true).trim();
					if(strLast.length() > 0)
					{
						list.add(strLast);
						nCount++;
					}
				}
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
			byte[] arrValue = new byte[0];
			try
			{
				// With bEncoding the text is encoded as KSC5601, so a Korean character takes two
				// bytes and the cut happens at nLength bytes, not characters.
				arrValue = strValue.getBytes("KSC5601");
			}
			catch(UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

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
			// Without encoding each char is cast to one byte; padding first keeps charAt inside
			// the string. Example: ("AB", offset 0, length 4) writes 'A', 'B', 32, 32.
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

			if(index == 4)
			{
				m_pWizard.setWizardLayout(1);
				m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_LAND_VIEW, 0);
			}
			else
			{
				m_pWizard.setWizardLayout(0);
				m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_PORT_VIEW, 0);
			}
		}
	}

	private void checkFolderAndFile()
	{
		// Compares the stored resource version and flag with 040123 and 0. A missing or empty
		// value marks first setup, any mismatch deletes cached form and infoRSC data, and a
		// version other than 040123 marks the version as changed.
		String strCurVer = (String) axStorage.getValue(CustomerInfo.RM_VER, "");
		String strCurInit = (String) axStorage.getValue(CustomerInfo.RM_FLAG, "");

		if(strCurVer == null || strCurInit == null || strCurVer.equals("") || strCurInit.equals("") )
		{
			m_bFirstSetup = true;
		}

		axLog.d("main", "checkRM["+strCurVer+"]["+strCurInit+"]");

		// 저장된 버전이나 플래그가 다르면 로컬 데이터를 삭제한다.
		if(strCurVer == null || strCurInit == null || !strCurVer.equals("040123") || !strCurInit.equals("0"))
		{
			deleteFile();
		}

		// 변경 체크.
		boolean bChanged = strCurVer != null ? !strCurVer.equals("040123") : true;
		axLog.d("main", "saveVersion=[" + strCurVer + "][changed=" + bChanged + "]");
		setVersionChanged(bChanged);
	}

	private void confirmChattingImagUpload()
	{
		String strFilePath = m_pChatFileInfo.getChatFilePath();

	    AlertDialog alert;
	    AlertDialog.Builder Alert = new AlertDialog.Builder(this);
	    Alert.setTitle("알림");
	    Alert.setMessage("해당 경로 : " + strFilePath + "\n 이미지를  업로드하시겠습니까?");

	    Alert.setPositiveButton("확인", new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int which) {
	        	Message msg = new Message();
	        	msg.what = UPLOAD_CHAT_IMG;
	        	mmHandler.sendMessage(msg);
	        }
	    });

	    Alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	// 초기화 한다.
	    		m_pChatFileInfo.setFreeImageInfo();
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


    private void copyAssetsFile(String strFolder, String strFile)
    {
        if (strFolder == null || strFolder.length() < 1) return;
        if (strFile == null || strFile.length() < 1) return;

        if (!strFile.contains(".pdf")) return;

        AssetManager pAssetManager = this.getAssets();
        if (pAssetManager == null) return;


        String strExternalFolder = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

        File file = new File(strExternalFolder + "/kr.co.cyvero.StockTalk/" + strFolder + "/" + strFile);
        // An existing non-empty file is kept, except AccessTerms2.pdf, which is overwritten once:
        // a stored marker records that copy, and later calls with the marker set return here.
        if (file.length() > 1 ) {
           if ( !strFile.equals("AccessTerms2.pdf")) {
               return;
           }

            String strValue = (String) axStorage.getValue("AccessTerms2.pdf", "");
            if (strValue != null && strValue.equals("AccessTerms2.pdf")) {
                axLog.d("main", "skip AccessTerms2.pdf");
                return;
            }

            axStorage.setValue("AccessTerms2.pdf","AccessTerms2.pdf", false);
            axLog.d("main", "copy AccessTerms2.pdf");
        } else {
           // When the file is missing or empty it is always copied, and the marker for
           // AccessTerms2.pdf is set so a later call keeps this copy.
           if (strFile.equals("AccessTerms2.pdf")) {
               axStorage.setValue("AccessTerms2.pdf", "AccessTerms2.pdf", false);
           }
        }

        try {
            InputStream in = pAssetManager.open(strFolder + "/" + strFile);

            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            // The old file is deleted and recreated before the whole asset buffer is written into
            // it.
            file.delete();
            file.createNewFile();

            FileOutputStream out = new FileOutputStream(file);
            out.write(buffer);
            out.close();
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }

    private void copyAssetsFiles(String strFolder)
    {
        if (strFolder == null || strFolder.length() < 1) return;

        AssetManager pAssetManager = this.getAssets();
        if (pAssetManager == null) return;

        try
        {
            String[] list = pAssetManager.list(strFolder);
            if (list == null || list.length < 1) return;

            for (int i = 0; i < list.length; i++)
            {
                String strFile = list[i];
                copyAssetsFile(strFolder, strFile);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void copyInfoRSFile(String strFolder, String strFile)
    {
        File rsOutDir = new File(MainConstants.getStrResourcePath());
        if (!rsOutDir.exists()) {
            rsOutDir.mkdirs();
        }
        if (strFolder == null || strFolder.length() < 0) return;
        if (strFile == null || strFile.length() < 1) return;

        AssetManager pAssetManager = this.getAssets();
        if (pAssetManager == null) return;


        String strExternalFolder = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

        File file = new File(strExternalFolder + "/kr.co.cyvero.StockTalk/" + strFile);
        try {
            InputStream in = pAssetManager.open(strFolder + strFile);

            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            file.delete();
            file.createNewFile();

            FileOutputStream out = new FileOutputStream(file);
            out.write(buffer);
            out.close();
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }

    private void createComponent() {
        // Builds the interface bridges and the static components: Configure first, then Connect
        // (which takes the wizard), Screen, Frame, UserSetting and ShortCut, and finally hands
        // Configure to the shared code object. The wizard must already exist, so
        // initPrevPermission calls createWizard first.
        m_pConnectInterface = new AxisConnectInterface(this);
        m_pScreenInterface = new AxisScreenInterface(this);
        if(m_pMainInterface == null )
        {
            m_pMainInterface = new AxisMainInterface(this);
        }

        // Configure receives true when a file named "dev" exists in the resource folder.
        File devSvrXml = new File(MainConstants.getStrResourcePath(), "dev");
        boolean devSvrYn = devSvrXml.exists();
        m_pConfigure = new Configure(this.getContext(), devSvrYn);
        m_pConnect = new Connect(this.getContext(), this.m_pWizard, m_pConnectInterface);
        m_pScreen = new Screen(this.getContext(), m_pScreenInterface);
        m_pFrame = new Frame(this.getContext(), m_pMainInterface, m_pScreenInterface);
        m_pUserSetting = new UserSetting();
        m_pShortCut = new ShortCut(this, m_pMainInterface);
        AxCodeObj.getInstance().setConfigure(m_pConfigure);
    }

    private void createFloattingButton() {
        // Creates the chat button once, hidden, at the bottom right with the chat image. A click
        // only sends the blacklist check; a "not blacklisted" reply then opens screen 2400.
        Drawable drawable = axImageManager.getImage(this.getApplicationContext(), "images/", "btn_chatt0.png");
        if( m_pFabButton == null)
        {
            m_pFabButton = new FloatingActionButton.Builder(this)
                    .withDrawable(drawable)
                    .withGravity(Gravity.BOTTOM | Gravity.RIGHT)
                    .withMargins(0, 0, 10, 90)
                    .create();
            m_pFabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only posts SEND_CHAT_BLACK_TR. mmHandler must be assigned before the button can
                    // be clicked.
                    mmHandler.sendEmptyMessage(SEND_CHAT_BLACK_TR);
                }
            });
            m_pFabButton.setAnimation(false);
            m_pFabButton.setVisibility(View.INVISIBLE);
        }
    }


    private void createWizard() {
        // Creates the form engine over the root view with rect 0 and the landscape rect 3,
        // registers the app name and the shared code object, subscribes this activity to wizard
        // events and starts in portrait layout. setRect must have filled m_hRectInfo first.
        m_pWizard = new AxisWizard();

        m_pWizard.createWizard(m_viewGroup, m_hRectInfo.get(0));
        m_pWizard.createLandscapeWizard(m_viewGroup, m_hRectInfo.get(3));


        m_pWizard.navigateAxis(2, 16, "kr.co.cyvero.StockTalk", 0, 0);

        AxCodeObj pntrData = AxCodeObj.getInstance(this.getApplicationContext(), null, new Rect(0, 0, 0, 0));
        m_pWizard.navigateAxis(2, 17, pntrData, 0, 0);

        m_pWizard.setOnWizardEventListener(this);

        m_pWizard.setWizardLayout(0);

        // Optional TR logging, switched by the two flags read here.
        if (this.m_bTrLogState)
            m_pWizard.navigateAxis(2, 153, null, 0, 1);
        if (this.m_bRtsTrLogState) {
            m_pWizard.navigateAxis(2, 153, null, 0, 2);
        }

        // The login service needs this activity as its context before the connect sequence starts.
        axLogin.sharedService().setContext(MainActivity.this);

        AxisAnyTimeLog.m_bDebug = false;
    }

    private void deleteFile() {
        // Removes the cached form and infoRSC resources; makeDir copies infoRSC again from assets
        // when it is missing.
        removeFileList(MainConstants.getStrResourcePath() + "form");
        removeFileList(MainConstants.getStrResourcePath() + "infoRSC");
    }

    private void diffSetting() {
        // Maps price-change sign codes to the glyphs shown next to prices and registers them
        // together with MS949 as the app's text encoding. Example: "2" or "+" shows ▲, "5" or "-"
        // shows ▼, and "3" or "0" shows a blank.
        HashMap<String, String> diffReplace = new HashMap<>();

        diffReplace.put("1", "↑");
        diffReplace.put("2", "▲");
        diffReplace.put("3", " ");
        diffReplace.put("4", "↓");
        diffReplace.put("5", "▼");

        diffReplace.put("0", " ");
        diffReplace.put("+", "▲");
        diffReplace.put("-", "▼");
        AxisEnvironments.setEnvironment("kr.co.cyvero.StockTalk", "MS949", diffReplace);
    }

    private void errorCheck(Message pntrMessage) {
        // Shows a wizard error text: arg1 0 shows a centered toast and closes the app 3 s later,
        // arg1 1 shows a dismissible alert, other values show nothing. Blank messages are ignored.
        String strError = (String)pntrMessage.obj;
        axLog.d("wizard", "errorCheck[" + strError + "]");

        if ((strError == null) || (strError.trim().length() < 1)) {
            return;
        }

        Toast toast;

        switch (pntrMessage.arg1) {
            case 0:
                toast = Toast.makeText(this, strError.trim(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // HM_FINISH follows 3 s after the toast whether or not the user has seen it.
                mmHandler.sendEmptyMessageDelayed(MainConstants.HM_FINISH, 3000);
                break;
            case 1:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                alertDialog.setTitle("알림");
                alertDialog.setMessage(strError.trim());

                alertDialog.setPositiveButton("확인", null);

                alertDialog.show();
                break;
        }
    }

    // Static accessors for the shared components; they return null before createComponent (or
    // before initAfterPermission for the external ones) and after onDestroy.
    public static Configure getConfigure() {
        return m_pConfigure;
    }

    public static Connect getConnect() {
        return m_pConnect;
    }

    public static AxisConnectInterface getConnectInterface() {
        return m_pConnectInterface;
    }

    public static External getExternal() {
        return m_pExternal;
    }

    public static AxisExternalInterface getExternalInterface()
    {
        return m_pExternalInterface;
    }

    public static Frame getFrame() {
        return m_pFrame;
    }

    private void getGoogleADID() {
        // Fetches the advertising id off the main thread and stores it from onPostExecute on the
        // main thread. Any failure, including missing Play services, is logged and leaves null.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this.getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String id = null;
                try {
                    id = adInfo.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return id;
            }

            @Override
            protected void onPostExecute(String result)
            {
                m_strGoogleADID = result;
            }
        }
                .execute(new Void[0]);
    }

    public static AxisMainInterface getMainInterface() {
        return m_pMainInterface;
    }

    public static UserSetting getUserSetting() {
        return m_pUserSetting;
    }

    public static Screen getScreen() {
        return m_pScreen;
    }

    public static AxisScreenInterface getScreenInterface() {
        return m_pScreenInterface;
    }


    private int getStatusBarHeight() {
        // Reads the platform status_bar_height dimension in pixels; 0 when the resource is
        // missing.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    private String getSubByteToString(byte[] bytArray, int iStartIndex, int iLength) {
        // Decodes iLength bytes starting at iStartIndex as MS949. Returns null when the range runs
        // past the array or iLength is below 1. Example: a 5-byte array with start 3 and length 3
        // gives null.
        if ((bytArray.length < iStartIndex + iLength) || (iLength < 1)) {
            return null;
        }

        byte[] bytSub = new byte[iLength];

        for (int i = iStartIndex; i < iStartIndex + iLength; i++) {
            bytSub[(i - iStartIndex)] = bytArray[i];
        }

        String strData = null;
        try {
            strData = new String(bytSub, "MS949");
        } catch (UnsupportedEncodingException pntrException) {
            pntrException.printStackTrace();
        }

        return strData;
    }

    private void initAfterPermission() {
        // Second startup stage, run only with permissions: reads deep-link parameters and push
        // extras from the launch intent into the pending fields, then sets up storage-dependent
        // parts, External, the connect sequence, analytics, the chat parser and voucher billing.
        // The pending fields are used and cleared when connect completes.
        Intent intent = new Intent(this.getIntent());
        Uri uri = intent.getData();

        if (uri != null)
        {
            this.m_strUrlScrNo = uri.getQueryParameter("scrno");
            this.m_strUrlTabNo = uri.getQueryParameter("tabno");
            this.m_strUrlEtc = uri.getQueryParameter("etc");
            this.m_strPaidGbn = uri.getQueryParameter("paidGbn");
            this.m_strPaidSnum = uri.getQueryParameter("paidSnum");
            this.m_strPaidSpnm = uri.getQueryParameter("paidSpnm");

            if (uri.toString().contains("urlLink"))
            {
                String strUrl = uri.toString();
                int iPos = strUrl.indexOf("urlLink=");
                int iLen = strUrl.length();
                // Everything after "urlLink=" is kept as it is, including later query parameters.
                // Example: a URI ending in "urlLink=abc&k=v" keeps "abc&k=v".
                this.m_strPushLinkUrl = strUrl.substring(iPos + 8, iLen);
                this.m_bPushLinkUrl = true;
            }
        }
        Log.d("xxx", "initAfterPermission : " + this.m_strUrlScrNo + " m_strUrlEtc :" +  this.m_strUrlEtc);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                String strValue = extras.get(key).toString();

                if(key.equals("PUSH_SEARCH_KEY"))
                {
                    this.m_strPushSearchKey = strValue;
                } else if(key.equals("PUSH_CODE"))
                {
                    this.m_strPushCode = strValue;
                } else if(key.equals("PUSH_VIEW"))
                {
                    this.m_strPushView = strValue;
                } else if(key.equals("PUSH_VIEW_TAB"))
                {
                    this.m_strPushViewTab = strValue;
                } else if(key.equals("PUSH_LINK_URL"))
                {
                    this.m_strPushLinkUrl = strValue;
                } else if(key.equals("PUSH_VIEW_GROUP"))
                {
                    this.m_strPushInterest = strValue;
                } else if(key.equals("PUSH_ACTION"))
                {
                    this.m_strPushAction = strValue;
                } else if(key.equals("PUSH_NOTI_ID"))
                {
                    try {
                        // PUSH_NOTI_ID must hold an Integer; any other value is caught silently
                        // and the notification stays.
                        m_notiId = (Integer) extras.get(key);
                        deleteNotificationId(m_notiId);
                    } catch(Exception e) {}
                }
            }
        }
        // External is created before startConnect because the connect sequence's any-time steps
        // call m_pExternalInterface and m_pExternal.
        initialize();
        m_pExternalInterface = new AxisExternalInterface(this);
        m_pExternal = new External(this.getContext(), m_pExternalInterface);
        startConnect();
        initializeAnalysis();


        this.m_pChatParser = new ChatParser(this.getApplicationContext());
        // Clears the chat parser's file at startup.
        this.m_pChatParser.removeFile();

        if(this.m_pVoucherBilling == null) {
            this.m_pVoucherBilling = new VoucherBilling(this);
        }
    }

    private void initPrevPermission() {
        // First startup stage, before any permission: font, a portrait AxisLayout (ratio 3),
        // rects, palette, wizard and components, then storage. setRect needs AxisLayout's ratios
        // and createWizard needs the rects, so the order matters.
        this.m_viewGroup = ((ViewGroup)findViewById(R.id.main_root));
        setFont();
        initializeLayout(3);
        setRect();
        paletteSetting();
        createWizard();
        createComponent();
        axStorage.initStorage(this);
    }

    private void initialize() {
        // Storage-dependent setup: billing bridge, repository binding, resource version check, a
        // one-time chart cache clear, folders, sign glyphs, tab and grid arrow images, the
        // advertising id fetch and Volley.
        this.m_connectGoogleInAppBilling = new ConnectGoogleInAppBilling();
        axRepository.setInstance(this);
        checkFolderAndFile();
        // A missing SETTING_CHART means it was never written, so the chart cache is cleared once
        // and the setting is stored as Y.
        if (UserSetting.getValue("SETTING", "SETTING_CHART") == null) {
            UserSetting.setValue("SETTING", "SETTING_CHART", "Y");
            removeFileList(MainConstants.getStrResourcePath() + "Chart");
        }
        makeDir();
        diffSetting();
        axTab.setArrowImage("btn_menu_arrow_back.png", "btn_menu_arrow.png", 22, 22, 5);
        AxGrid.setArrowImage("btn_menu_arrow_back.png", "btn_menu_arrow.png", 22, 22, 5);
        getGoogleADID();

        VolleySingleton.initVolley(this);
    }

    private void initializeAnalysis() {
        this.mFireAnalytics = new FireBaseAnalytics(this);
    }

    private void initializeLayout(int iRatio) {
        // Picks the design size (landscape for ratio 4, otherwise portrait) and sets up
        // AxisLayout. When isTablet returns 2 the layout uses the display size minus the status
        // bar; results 1 and 0 let AxisLayout measure from the activity.
        int iWidth;
        int iHeight;

        if (iRatio == 4) {
            iWidth = MainConstants.FS_LAND_WIDTH;
            iHeight = MainConstants.FS_LAND_HEIGHT;
        } else {
            iWidth = MainConstants.FS_WIDTH;
            iHeight = MainConstants.FS_HEIGHT;
        }

        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int iResult = isTablet();
        int iStatusBarHeight = getStatusBarHeight();

        if (iResult == 1) {
            AxisLayout.initializeLayout(this, iWidth, iHeight);
        } else if (iResult == 2) {
            AxisLayout.initializeLayout(display.getWidth(), display.getHeight() - iStatusBarHeight, iWidth, iHeight);
        } else {
            AxisLayout.initializeLayout(this, iWidth, iHeight);
        }
    }

    // 1: short side of at most 2 (whole) inches, 2: status and navigation bar heights differ, 0: otherwise
    private int isTablet() {
        int minPixels = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        // Example: 1080 px at 420 dpi gives 2, so the method returns 1; 1600 px at 320 dpi gives 5
        // and falls through to the bar-height test.
        float minInch = minPixels / getResources().getDisplayMetrics().densityDpi;

        int statusBarHeight = 0;
        int navigationBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        if (minInch <= 2.0F) {
            return 1;
        }
        if (statusBarHeight != navigationBarHeight) {
            return 2;
        }
        return 0;
    }

    private void makeDir() {
        // Creates the form, trlayout, images and tab folders under the resource path and a
        // .nomedia entry in images, copies infoRSC from assets when it is absent, then copies the
        // tab assets.
        File formDir = new File(MainConstants.getStrResourcePath(), "form");
        if (!formDir.exists()) {
            formDir.mkdirs();
        }
        File trlayoutDir = new File(MainConstants.getStrResourcePath(), "trlayout");
        if (!trlayoutDir.exists()) {
            trlayoutDir.mkdirs();
        }
        File imagesDir = new File(MainConstants.getStrResourcePath(), "images");
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }

        File nomedia = new File(imagesDir.getAbsolutePath() + "/.nomedia");
        if (!nomedia.exists()) {
            // The .nomedia entry is made with mkdir, as a directory.
            nomedia.mkdir();
        }

        File tabDir = new File(MainConstants.getStrResourcePath(), "tab");
        if (!tabDir.exists()) {
            tabDir.mkdirs();
        }

        File srtFile = new File(MainConstants.getStrResourcePath() + "infoRSC");

        if (!srtFile.exists()) {
            try {
                InputStream in = getAssets().open("infoRSC");
                // The buffer is sized by available(), and the loop keeps copying until the stream
                // reports its end.
                byte[] buf = new byte[in.available()];
                File outFile = new File("" + srtFile);
                FileOutputStream out = new FileOutputStream(outFile);
                int len ;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        copyAssetsFiles("tab");
    }

    private void msgFromWizard(Message msg) {
        // Routes wizard events by what. Connection events go to onReconnect or the connect
        // listener, TR replies are split by arg2 (the TR key) into the chat, web-auth and
        // blacklist handlers here or passed to the connect listener, and screen, wait, download,
        // error and dialog events go to their helpers.
        switch (msg.what) {
            case piAxisWizard.whatOPEN:
                axLog.d("wizard", "OnWizard-whatOPEN[" + msg.arg1 + "][" + msg.arg2 + "]");
                // whatOPEN with a positive arg2 is passed on as a connect step; otherwise it is
                // handled as a connection change.
                if (msg.arg2 > 0) {
                    if (m_pConnectInterface != null)
                        m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, 0, msg);
                    break;
                }

                onReconnect(msg.what, msg);

                break;
            case piAxisWizard.whatCLOSE:
                axLog.d("wizard", "OnWizard-whatCLOSE[" + msg.arg1 + "][" + msg.arg2 + "]");

                onReconnect(msg.what, msg);

                break;
            case piAxisWizard.whatTRX:
                axLog.d("wizard", "OnWizard-whatTRX");
                if (msg.arg2 == CustomerTRSturect.TRKEY_IMAGE) {
                    //  image upload response
                    final byte[] readBytes = (byte[]) msg.obj;
                    // The first 10 bytes hold the sequence number; a blank or negative value is
                    // handled as a failed part.
                    String strSequence = getSubByteToString(readBytes, 0, 10).trim();
                    int nSequence = -1;
                    if (!strSequence.isEmpty()) {
                        nSequence = Integer.parseInt(strSequence);
                    }
                    if (nSequence < 0) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // A reply longer than 120 bytes carries a 100-byte message at offset 36,
                        // which becomes the toast; shorter replies get the fixed failure text.
                        if (readBytes.length > 8 + 112) {
                            String strProtocol = getSubByteToString(readBytes, 8 + 28, 100);
                            strProtocol = strProtocol.trim();

                            Toast.makeText(getApplicationContext(), strProtocol.trim(), Toast.LENGTH_LONG).show();
                        } else {
                            String toastMsg = "파일 업로드에 실패하였습니다";
                            Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
                        }

                        // A failure clears all upload state and resets the upload button, so the
                        // next pick starts fresh.
                        if (m_pChatFileInfo != null) {
                            m_pChatFileInfo.setFreeImageInfo();
                        }
                        m_byteChatFileArray = null;
                        m_pChatFileBitmap = null;
                        if (m_chatView != null) {
                            m_chatView.setFileUpload();
                        }
                    } else {
                        if (m_pChatFileInfo == null) {
                            return;
                        }
                        // Bytes 10 to 35 hold the file name used in the image URL of the chat
                        // message; the sequence is kept for the next part.
                        String strFileUrl = getSubByteToString(readBytes, 10, 26);
                        m_pChatFileInfo.setChatFileUrl(strFileUrl);
                        m_pChatFileInfo.setChatSeqeunce(strSequence);
                        // Example: a 150,000-byte file has 3 parts. The replies after parts 0 and
                        // 1 send parts 1 and 2, and the reply after part 2 sends the chat message.
                        int nSendCnt = m_pChatFileInfo.getChatSendCnt() + 1;
                        m_pChatFileInfo.setChatSendCnt(nSendCnt);
                        //  send the next part until all parts are uploaded, then the message
                        if (nSendCnt <= m_pChatFileInfo.getMaxSendCnt() - 1) {
                            sendImageUploadTR(nSendCnt);
                        } else {
                            sendImageMessageTR();
                        }
                    }
                } else if (msg.arg2 == CustomerTRSturect.TRKEY_IMAGE_MSG) {
                    final byte[] readBytes = (byte[]) msg.obj;
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "이미지 파일 업로드 하였습니다", Toast.LENGTH_LONG).show();

                    if (m_chatView != null) {
                        m_chatView.setFileUpload();
                    }
                    if (m_pChatFileInfo != null) {
                        m_pChatFileInfo.setFreeImageInfo();
                    }
                    m_byteChatFileArray = null;
                    m_pChatFileBitmap = null;
                } else if (msg.arg2 == CustomerTRSturect.TRKEY_CHATLIST) {
                    // The reply's first byte is read as a number after spaces are removed; above 0
                    // animates the button.
                    String sReturn = getSubByteToString((byte[]) msg.obj, 0, 1).replaceAll(" ", "");
                    if (sReturn == null || sReturn.equals("")) {
                        return;
                    }
                    if (m_pFabButton == null) {
                        return;
                    }
                    int retVal = Integer.valueOf(sReturn);
                    if (retVal > 0) {
                        m_pFabButton.setFloatingActionButtonAnimationDrawable(true);
                    } else {
                        m_pFabButton.setFloatingActionButtonAnimationDrawable(false);
                    }

                    // An open exit popup hides the button; otherwise it is shown only on the home
                    // screen while no chat popup is up.
                    if (m_nShowExitPopup != -1) {
                        m_pFabButton.setAnimation(false);
                        m_pFabButton.setVisibility(View.INVISIBLE);
                    } else {
                        if (!isCurrentHomeScreen) {
                            return;
                        }
                        if (isShowChattingPopup == true) {
                            m_pFabButton.setAnimation(false);
                            m_pFabButton.setVisibility(View.INVISIBLE);
                        } else {
                            m_pFabButton.setAnimation(true);
                            m_pFabButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (msg.arg2 == CustomerTRSturect.TRKEY_CHATOUT) {
                    // After leaving a room the stored chat UUID, title and times are cleared.
                    setPushData("CHAT_UUID", "");
                    setPushData("CHAT_TITLE", "");
                    setPushData("CHAT_JOIN_TIME", "");
                    setPushData("CHAT_EXIT_TIME", "");
                } else if (msg.arg2 == CustomerTRSturect.TRKEY_WEBAUTH) {
                    //  web command
                    final byte[] readBytes = (byte[]) msg.obj;
                    int offSet = 0;
                    final String strCommand = getSubByteToString(readBytes, offSet, 1);
                    offSet += 1;
                    // Layout: 1 command byte, then a 256-byte URL shown in the popup body.
                    final String strURL = getSubByteToString(readBytes, offSet, 256);

                    Rect rect = getRectInfo(3);

                    if (m_pWizard == null) {
                        return;
                    }
                    // An open web-auth popup is reused; clearWebAuthViewKey resets the key when it
                    // closes.
                    if (m_nWebAuthViewKey < 0) {
                        m_nWebAuthViewKey = createPopup("ST190888", rect, -2);
                    }

                    m_pWizard.trigger(m_nWebAuthViewKey, "setMsgBody", strURL.trim());
                    m_pWizard.trigger(m_nWebAuthViewKey, "setButton", "0");
                    m_pWizard.trigger(m_nWebAuthViewKey, "setCloseVisible", "");
                } else if (msg.arg2 == CustomerTRSturect.TRKEY_CHATBLACK) {
                    dispatchChattingBlackList((byte[]) msg.obj);
                } else {
                    // Every other TR key belongs to the connect sequence.
                    if (m_pConnectInterface != null)
                        m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, msg.arg2, msg);
                }

                break;
            case piAxisWizard.whatREN:  //  new screen
                axLog.d("wizard", "OnWizard-whatREN");
                String strScreenNo = (String) msg.obj;
                // obj is the screen number as text; it must parse as an int.
                int nScreenNo = Integer.parseInt(strScreenNo);
                if (m_pScreenInterface != null) {
                    m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_CHANGEVIEW, nScreenNo);
                }
                break;
            case piAxisWizard.whatPREV: //  previous screen
                axLog.d("wizard", "OnWizard-whatPREV");
                onBackPressed();
                break;
            case piAxisWizard.whatWAIT:    //  view progress
                axLog.d("wizard", "OnWizard-whatWAIT[" + msg.arg1 + "]");
                // While KEY_CHAT_VIEW is Y the wait dialog is not shown or hidden here.
                String strChatView = UserSetting.getValue("CHAT", "KEY_CHAT_VIEW");
                if (strChatView == null || !strChatView.equals("Y")) {
                    if (msg.arg1 == 1) {
                        showProgressDialog();
                    } else if (msg.arg1 == 0) {
                        hideProgressDialog();
                    }
                }

                break;
            case piAxisWizard.whatSTAT: //  resource download status
                axLog.d("wizard", "OnWizard-whatSTAT");
                String strDownloadStatus = (String) msg.obj;
                resourceDownload(strDownloadStatus);
                break;
            case piAxisWizard.whatERROR:    //  message error
                axLog.d("wizard", "OnWizard-whatERROR");
                errorCheck(msg);
                break;
            case piAxisWizard.whatAXIS: //  network connect
                axLog.d("wizard", "OnWizard-whatAXIS");
                if (m_pConnectInterface != null) m_pConnectInterface.getListener()
                        .OnRecv(AxisConnectInterface.cn_CONNECT, 0, msg);
                break;
            case piAxisWizard.whatRUN:  //  connect success
                axLog.d("wizard", "OnWizard-whatRUN");
                if (m_pConnectInterface != null)
                    m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, msg.what, msg);

                break;
            case piAxisWizard.whatORNT: //  orientation
                axLog.d("wizard", "OnWizard-whatORNT");
                break;
            case piAxisWizard.whatNETUP:    //  network up
                axLog.d("wizard", "OnWizard-whatNETUP");
                onReconnect(msg.what, msg);
                break;
            case piAxisWizard.whatNETDOWN:  //  network down
                axLog.d("wizard", "OnWizard-whatNETDOWN");
                onReconnect(msg.what, msg);
                break;
            case piAxisWizard.whatTIMEOUT:  //  network timeout
                axLog.d("wizard", "OnWizard-whatTIMEOUT[" + msg.arg1 + "][" + msg.arg2 + "]");
                onReconnect(msg.what, msg);
                break;
            case piAxisWizard.whatDLG:  //  dialog response
                axLog.d("wizard", "OnWizard-whatDLG[" + msg.arg1 + "][" + msg.arg2 + "][" + (String) msg.obj + "]");
                onWizardNotice((String) msg.obj);
                break;
            case piAxisWizard.whatLOGINWAIT:
                axLog.d("wizard", "OnWizard-whatLOGINWAIT");
                break;
            default:
                break;
        }
    }

    // any time service
    private void onAnyTimeAlarmDetail(Message msg) {
        // Reads PushData and searchKey from the JSON reply, opens the matching popup, then tells
        // the current view the detail arrived.
        showProgressDialog();
        String json = (String) msg.obj;
        JSONObject jObject;
        String strPushData = "";
        try {
            jObject = new JSONObject(json);
            axLog.d(TAG, "@@ onAnyTimeAlarmDetail json : " + jObject);
            strPushData = jObject.getString("PushData");
            onAnyTimePushDetail(strPushData, jObject.getString("searchKey"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatPushDetail");
        m_nAnyTimeType = 0;
        hideProgressDialog();
    }

    private void onAnyTimeCloudInit() {
        // Advances the connect state machine one step and runs it again.
        m_pConnectInterface.getListener().setNextStep();
        m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);
    }

    private void onAnyTimeError() {
        hideProgressDialog();
        if (m_pWizard != null) {
            m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatError");
        }
    }

    private void onAnyTimePushDayList(Message msg) {
        hideProgressDialog();
        axLog.d(TAG, "@@ onAnyTimePushDayList : " + (String)msg.obj);
        setAnyTimePushDayListPopup((String)msg.obj);
    }

    private void onAnyTimePushDelete() {
        hideProgressDialog();
        m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatPushDelete");
    }

    private void onAnyTimePushDetail(Message msg) {
        // The detail reply becomes a system notification through the external layer, the alarm
        // count is refreshed, and then the next entry of a pending day list is requested, so a
        // list of N entries leads to N requests in turn.
        showProgressDialog();
        String json = (String) msg.obj;

        m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatPushDetail");
        m_pExternalInterface.getListener().OnRecv(AxisExternalInterface.et_SHOW_NOTIFICATION, json);
        m_pWizard.trigger(m_nCurrentMainViewKey, "refreshAlarmCount", "");

        m_nAnyTimeType = 0;
        hideProgressDialog();

        showAnyTimePushDayListPopup();
    }

    private void onAnyTimePushInit() {
        // After push registration the connect sequence continues; then, from 08:00 to 19:59 with
        // alarms on, the push day list is requested.
        hideProgressDialog();
        m_pConnectInterface.getListener().setNextStep();
        m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);

        try {
            SimpleDateFormat sdfNow = new SimpleDateFormat("HH");
            Date time = Calendar.getInstance().getTime();
            String timeNow = sdfNow.format(time);
            //  request the push list only between 08:00 and 20:00
            if (Integer.parseInt(timeNow) < 8 || Integer.parseInt(timeNow) >= 20)
                return;
            String strPush = UserSetting.getValue("ALRAM", "ALRAM_RECV");
            if (!strPush.equals("Y")) {
                return;
            }
            JSONObject jObject = new JSONObject();
            jObject.put("registrationInGubn", "l");
            jObject.put("userID", axLogin.sharedService().m_user);
            jObject.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());
            jObject.put("continueKey", "");
            onAnyTimeSend(piAxisAnyTime.whatPushDayList, jObject.toString(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAnyTimePushList(Message msg) {
        hideProgressDialog();
        AlarmReceiveList alarmReceiveList = AlarmReceiveList.getInstance();
        alarmReceiveList.set((String) msg.obj);
        axLog.d(TAG, "@@ onAnyTimePushList : " + (String) msg.obj);
        m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatPushList");
    }

    private void onAnyTimePushLoop() {
        // Requests the push day list like onAnyTimePushInit but without the time window; called
        // when a push carries LOOP. Skipped when alarms are off or the main interface is gone.
        JSONObject jObject;
        try {
            if (m_pMainInterface == null || m_pMainInterface.getListener() == null)
                return;
            hideProgressDialog();
            String strPush = UserSetting.getValue("ALRAM", "ALRAM_RECV");
            if (!strPush.equals("Y")) {
                return;
            }
            jObject = new JSONObject();
            jObject.put("registrationInGubn", "l");
            jObject.put("userID", axLogin.sharedService().m_user);
            jObject.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());
            jObject.put("continueKey", "");
            onAnyTimeSend(piAxisAnyTime.whatPushDayList, jObject.toString(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onMoveForeground() {
        // Brings this app's task to the front by looking through recent tasks for one based on
        // this package whose class name contains MainActivity.
        if (Build.VERSION.SDK_INT < 11)
            return;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> rTaskList = activityManager.getRecentTasks(Integer.MAX_VALUE,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);

        ActivityManager.RecentTaskInfo rTask = null;
        if (rTaskList.size() > 0) {
            for (int i = 0; i < rTaskList.size(); i++) {
                if (rTaskList.get(i).baseIntent.getComponent().getPackageName().equals(this.getPackageName())
                        && rTaskList.get(i).baseIntent.getComponent().getShortClassName().contains("MainActivity")) {
                    rTask = rTaskList.get(i);
                    break;
                }
            }
        }

        if (rTask != null) {
            if (rTask.id > -1)
                activityManager.moveTaskToFront(rTask.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }

    //  file delete manager
    private boolean removeFileList(String filePath) {
        // Deletes a file or a whole directory tree children first, since a directory must be empty
        // before delete succeeds. Returns false when the path does not exist, otherwise the result
        // of the last delete.
        File fileDel = new File(filePath);
        if (fileDel.isDirectory()) {
            String[] children = fileDel.list();
            for (int index = 0; index < children.length; index++) {
                removeFileList(filePath + File.separator + children[index]);
            }
        }
        if (!fileDel.exists()) return false;

        return fileDel.delete();
    }

    private void resourceDownload(String strMsg) {
        // Parses a tab-separated "name\tdone\ttotal" status and shows "name[done/total]N%" on the
        // current view. Example: "form\t3\t4" shows "form[3/4]75%".
        double downPercent = 0;
        ArrayList<String> strList = new ArrayList<String>();
        ParsingCharByte(strMsg.getBytes(), strList, '\t');
        downPercent = Double.parseDouble(strList.get(1)) / Double.parseDouble(strList.get(2));
        int nPercent = (int) Math.round(downPercent * 100.0);
        String strFullString = strList.get(0) + "[" + strList.get(1) + "/" + strList.get(2) + "]" + nPercent + "%";

        if (m_pWizard != null) {
            m_pWizard.trigger(m_nCurrentMainViewKey, "onMessageEvent", strFullString);
        }
    }

    private void sendAnyTimePushPopup(String searchKey) {
        // Requests the detail of one push by its searchKey; blank keys are skipped.
        try {
            if (searchKey == null || searchKey.trim().length() < 1) return;

            JSONObject jObject = new JSONObject();
            jObject.put("registrationInGubn", "S");
            jObject.put("uniqueUserID", Configure.getDeviceUUID());
            jObject.put("searchKey", searchKey);
            onAnyTimeSend(piAxisAnyTime.whatPushDetail, jObject.toString(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendChattingBlackList() {
        // Builds the 53-byte PIWOBLAK request: flag "1" at 0, the phone number at 1 to 16 encoded
        // as KSC5601, and the device UUID at 17 to 52. The reply goes to
        // dispatchChattingBlackList.
        int nByteLength = 53;
        String strPhone = showHintNumber();     //  16 byte
        String strDeviceUUID = getDeviceUUID(); //  36 byte

        byte[] byteBuffer = new byte[nByteLength];
        byte[] bytePacket = SetTRByte(byteBuffer, "1", 0, 1, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(strPhone, 16, true), 1, 16, true);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(strDeviceUUID, 36, true), 17, 36, false);

        final String svcId = "PIWOBLAK";
        int nMsgKey = CustomerTRSturect.TRKEY_CHATBLACK;

        axLog.d(TAG, "@@ phone : " + strPhone);
        axLog.d(TAG, "@@ devicekey : " +strDeviceUUID);

        if (m_pWizard != null) {
            m_pWizard.sendPacket(svcId, nMsgKey, bytePacket, bytePacket.length, 1, 0);
        }
    }

    private void sendChattingNewInfo() {
        // Sends the 41-byte PICO1000 request: 36-byte UUID, an empty 4-byte SSO field and app code
        // "1". The TRKEY_CHATLIST reply drives the floating button.
        axLog.d(TAG, "@@ sendChattingNewInfo");
        int nByteLength = 41;

        String strDeviceUUID = m_pMainInterface.getListener().getDeviceUUID();  //  36 byte
        String strSSOKey = "";
        String strAppCode = "1";

        byte[] byteBuffer = new byte[nByteLength];
        byte[] bytePacket = SetTRByte(byteBuffer, ObjectUtils.convertStringToNString(strDeviceUUID, 36, true), 0, 36, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(strSSOKey, 4, true), 36, 4, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(strAppCode, 1, true), 40, 1, false);

        final String svcId = "PICO1000";
        int nMsgKey = CustomerTRSturect.TRKEY_CHATLIST;

        if (m_pWizard != null) {
            m_pWizard.sendPacket(svcId, nMsgKey, bytePacket, bytePacket.length, 0, 0);
        }
    }

    private void sendExitChattingRoom() {
        // Sends the 304-byte PICO1020 room-exit record: UUID at 0 to 35, title at 36 to 291
        // (KSC5601), join time at 292 to 297, exit time at 298 to 303. closeChattingView stores
        // the exit time before posting this.
        int nByteLength = 304;
        byte[] byteBuffer = new byte[nByteLength];

        String chatUUID = getPushData("CHAT_UUID");
        String title = getPushData("CHAT_TITLE");
        String joinTime = getPushData("CHAT_JOIN_TIME");
        String exitTime = getPushData("CHAT_EXIT_TIME");

        byte[] bytePacket = SetTRByte(byteBuffer, ObjectUtils.convertStringToNString(chatUUID, 36, true), 0, 36, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(title, 256, true), 36, 256, true);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(joinTime, 6, true), 292, 6, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(exitTime, 6, true), 298, 6, false);

        final String svcId = "PICO1020";
        int nMsgKey = CustomerTRSturect.TRKEY_CHATOUT;

        if (m_pWizard != null) {
            m_pWizard.sendPacket(svcId, nMsgKey, bytePacket, bytePacket.length, 0, 0);
        }
    }

    private void sendImageMessageTR() {
        // 채팅 이미지 메시지 전송 TR (PICO1015)
        String strChatData = UserSetting.getValue("CHAT", "KEY_CHAT_DATA");

        // The message is built from the stored KEY_CHAT_DATA and marked as an image message (type
        // 1).
        ChattingItemInfo info = new ChattingItemInfo(strChatData);
        info.setMsgGubn(1);

        if (null != m_pChatFileBitmap) {
            info.setImageWidth(m_pChatFileBitmap.getWidth());
            info.setImageHeight(m_pChatFileBitmap.getHeight());
        }

        String strDate = null;
        if (m_pChatParser != null) {
            strDate = ChatParser.getDateFormat("yyMMdd", 0);
        }

        String strChatSeq = m_pChatFileInfo.getChatSeqeunce();
        DecimalFormat seqFormat = new DecimalFormat("0000000000");
        // The sequence is zero-padded to 10 digits and the chatting code to 4, so both must be
        // numeric. Example: "42" becomes "0000000042".
        String strSeq = seqFormat.format(Integer.parseInt(strChatSeq));

        DecimalFormat codeFormat = new DecimalFormat("0000");
        String strUserCode = codeFormat.format(Integer.parseInt(info.getChattingCode().trim()));

        // Without a sequence the URL is built from the date, user code and sequence; otherwise it
        // uses the file name returned by the last upload reply.
        if (null == strChatSeq) {
            info.setContents("http://" + kr.co.cyvero.StockTalk.configure.info.CustomerInfo.serverHost("203.0.113.10") + ":" + kr.co.cyvero.StockTalk.configure.info.CustomerInfo.serverPort(15910) + "/image/chat/" + strDate + "_" + strUserCode + "_" + strSeq + ".jpg");
        } else {
            info.setContents("http://" + kr.co.cyvero.StockTalk.configure.info.CustomerInfo.serverHost("203.0.113.10") + ":" + kr.co.cyvero.StockTalk.configure.info.CustomerInfo.serverPort(15910) + "/image/chat/" + m_pChatFileInfo.getChatFileUrl());
        }

        int nJson = info.toServerJson().getBytes().length; //json길이

        // Layout of the 532-byte packet: "S" at 0, 4-byte chatting code at 1, 36-byte UUID at 5,
        // "T" at 41, then the JSON from 42 for its byte length.
        byte[] bytePacket = new byte[532];
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString("S", 1, true), 0, 1, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(info.getChattingCode(), 4, true), 1, 4, false);
        //UUID
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(info.getUserUUID(), 36, true), 5, 36, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString("T", 1, true), 41, 1, false);

        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(info.toServerJson(), nJson, true), 42, nJson, true);

        if (null != m_pWizard) {
            m_pWizard.sendPacket("PICO1015", CustomerTRSturect.TRKEY_IMAGE_MSG, bytePacket, bytePacket.length, 0, 0);
        }
    }

    private void sendImageUploadTR(int nPos) {
        // Sends part nPos of the image in 61,440-byte pieces. The part count is worked out once
        // from the file size and the send position moves one piece per call, so parts must be sent
        // in order 0, 1, 2, as msgFromWizard does.
        String userCode = UserSetting.getValue("CHAT", "KEY_CHAT_INDEX");
        String imageSeq = m_pChatFileInfo.getChatSeqeunce();

        // The first part starts with sequence 0; later parts reuse the number from the last reply,
        // padded to 10 digits.
        if (null == imageSeq) {
            DecimalFormat seqFormat = new DecimalFormat("0000000000");
            imageSeq = seqFormat.format(Integer.parseInt("0"));
            m_pChatFileInfo.setChatSeqeunce(imageSeq);
        } else {
            int nSeq = Integer.parseInt(imageSeq);
            DecimalFormat seqFormat = new DecimalFormat("0000000000");
            imageSeq = seqFormat.format(nSeq);
        }

        int nDefaultUnitimageSize = 61440; // 60k
        int maxSendCnt = m_pChatFileInfo.getMaxSendCnt();

        if (0 == maxSendCnt) {
            // Example: 150,000 bytes gives 2 full pieces plus a remainder, so 3 parts.
            maxSendCnt = m_byteChatFileArray.length / 61440;
            if (0 != m_byteChatFileArray.length % 61440) {
                ++maxSendCnt;
            }
            m_pChatFileInfo.setMaxSendCnt(maxSendCnt);
        }

        int nSplitSize = 0;

        if (maxSendCnt == 1 && nPos == maxSendCnt - 1) {
            //1. 마지막 1회전
            nSplitSize = m_byteChatFileArray.length;
            nDefaultUnitimageSize = nSplitSize;
        } else if (maxSendCnt != 1 && nPos == maxSendCnt - 1) {
            //2. 마지막 N회전
            nSplitSize = m_byteChatFileArray.length - (nPos * 61440);
            nDefaultUnitimageSize = 61440;
        } else {
            //3. 그 외
            if (m_byteChatFileArray.length > (nPos+1) * 61440) {
                nSplitSize = 61440;
                nDefaultUnitimageSize = 61440;
            } else {
                nSplitSize = 0;
                nDefaultUnitimageSize = 0;
            }
        }

        // 서버로 chatting image 업로드 요청을 보낸다. (TR 번호 : PICO2020)
        int nByteSendPos = m_pChatFileInfo.getChatByteSendPos();
        // State is S for the first of several parts, M for middle parts and E for the last or only
        // part. Example with 3 parts: S at offset 0, M at 61,440, E at 122,880.
        String strState = "E";  // S(start), M(중간)  E(end)
        if ( nPos == 0 && maxSendCnt == 1) {
            nByteSendPos = 0;
        } else {
            if ( nPos == 0 && maxSendCnt != 1) {
                nByteSendPos = 0;
                strState = "S";
            } else if (nPos == (maxSendCnt -1) && maxSendCnt != 1){
                nByteSendPos += nDefaultUnitimageSize;
            } else {
                nByteSendPos += nDefaultUnitimageSize;
                strState = "M";
            }
        }

        m_pChatFileInfo.setChatByteSendPos(nByteSendPos);

        byte[] imageByte = new byte[nSplitSize];
        System.arraycopy(m_byteChatFileArray, nByteSendPos, imageByte, 0, nSplitSize);

        // Progress is bytes sent over file size. Example: after two parts of 150,000 it is 122,880
        // / 150,000, shown as 81.
        int imageSize = m_pChatFileInfo.getSendImageData();
        imageSize += nSplitSize;
        m_pChatFileInfo.setSendImageData(imageSize);

        int totalImageSize = m_pChatFileInfo.getMaxImageData();

        setImageUploadTR(userCode, imageSeq, strState,  imageByte);

        if (null != mProgressDialog) {
            mProgressDialog.setProgress((int) ((double) imageSize/(double) totalImageSize * 100.0));
        }
    }

    // Header of 20 bytes (user code 4, sequence 10, state 1, length 5 as decimal text) followed by
    // the raw image bytes. Example: a 27,120-byte part carries the length field "27120".
    private void setImageUploadTR(String userCode, String imageSeq, String strState, byte[] imageByte) {
        // 헤더 20byte (코드 4, 순번 10, 상태 1, 길이 5) + 이미지 데이터
        byte[] bytePacket = new byte[imageByte.length + 20];
        String strLength = "" + imageByte.length;

        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(userCode, 4, true), 0, 4, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(imageSeq, 10, true), 4, 10, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(strState, 1, true), 14, 1, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(strLength, 5, true), 15, 5, false);
        System.arraycopy(imageByte, 0, bytePacket, 20, imageByte.length);

        if (null != m_pWizard) {
            m_pWizard.sendPacket("PICO2020", CustomerTRSturect.TRKEY_IMAGE, bytePacket, bytePacket.length, 0, 0);
        }
    }

    private void sendOrderPacket(String sCompanyCode) {

        StringBuffer sb = new StringBuffer();
        String sOrderCode = getPushData("ORDER_CODE").trim();

        if (sCompanyCode.equals("com.miraeasset.trade")) {
            sb.append(ObjectUtils.convertStringToNString("1", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW_TAB");
            if (sViewTab.equals("0")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.hanasec.stock")) {
            sb.append(ObjectUtils.convertStringToNString("3", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW_TAB");
            if (sViewTab.equals("0")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.daishin.creon")) {
            sb.append(ObjectUtils.convertStringToNString("6", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW_TAB");
            if (sViewTab.equals("4001")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("4002")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.ebest.mine")) {
            sb.append(ObjectUtils.convertStringToNString("7", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW_TAB");
            if (sViewTab.equals("&param=2^^")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("&param=1^^")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            }

        } else if (sCompanyCode.equals("com.wooriwm.txsmart")) {
            sb.append(ObjectUtils.convertStringToNString("8", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW");
            if (sViewTab.equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("0")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.linkzen.app")) {
            sb.append(ObjectUtils.convertStringToNString("4", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_SEND_GBN");
            if (sViewTab.equals("2")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.eugenefn.smartchampion2")  || sCompanyCode.equals("com.samsungpop.android.mpop")) {
            if (sCompanyCode.equals("com.eugenefn.smartchampion2")) {
                sb.append(ObjectUtils.convertStringToNString("9",  4, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("10", 4, true));
            }
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW");
            if (sViewTab.equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("2")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("kr.com.wink")) {
            sb.append(ObjectUtils.convertStringToNString("13", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW");
            if (sViewTab.equals("0")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.truefriend.smartnewa")) {
            sb.append(ObjectUtils.convertStringToNString("11", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW");
            if (sViewTab.equals("0")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("1")){
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.sks.android.neojoopasoo")) {
            sb.append(ObjectUtils.convertStringToNString("12", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW");
            if (sViewTab.equals("0")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("1")){
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else {
            if (sCompanyCode.equals("kr.co.cyvero.StockWinShinhan")) {
                sb.append(ObjectUtils.convertStringToNString("2", 4, true));
            } else if (sCompanyCode.equals("com.yuanta.tradarm")) {
                sb.append(ObjectUtils.convertStringToNString("5", 4, true));
            }
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW_TAB");
            if (sViewTab.trim().equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.trim().equals("2")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        }
        sb.append(ObjectUtils.convertStringToNString(getDeviceUUID(), 36, true));

        axLog.d(TAG, "## sendOrder data : " + sb.toString() + ", length : " + sb.length());

        // Only a record of exactly 47 characters is sent. Example: target "1" padded to 4, code
        // "123456", type "2" and a 36-character UUID give 47.
        if (sb.length() != 47) {
            return;
        }

        m_pWizard.sendPacket("PIWORDER", CustomerTRSturect.TRKEY_ORDER, sb.toString().getBytes(), sb.toString().length(), 0, 0);

    }

    private int typeForFormName(String strName)
    {
        int nType = 0;

        if (strName != null && strName.length() > 2) {
            if (strName.substring(0, 2).equals("FO") || strName.substring(0, 2).equals("ST"))
                nType = 1;
            else
                nType = 2;
        }

        return nType;
    }

    private void setAnyTimePushDayListPopup(String strJson) {
        // Stores a day-list reply and starts walking it from index 0; a blank reply or one without
        // gridData leaves the walk reset.
        try {
            m_strPushDayList = "";
            m_nIndex = 0;

            if (strJson == null || strJson.trim().length() < 1) {
                return;
            }

            JSONObject rootObject = new JSONObject(strJson);
            if (rootObject.isNull("gridData")) {
                return;
            }

            m_strPushDayList = strJson;
            m_nIndex = 0;
            showAnyTimePushDayListPopup();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAnyTimePushDayListPopup() {
        // Requests the detail of the entry at m_nIndex and moves the index on; when the list is
        // missing or used up the state is reset. Example: with 3 entries, three detail replies
        // request entries 1 and 2 and then reset.
        try {
            if (m_strPushDayList == null || m_strPushDayList.trim().length() < 1) {
                m_strPushDayList = "";
                m_nIndex = 0;
                return;
            }

            JSONObject rootObject = new JSONObject(m_strPushDayList);
            if (rootObject.isNull("gridData")) {
                m_strPushDayList = "";
                m_nIndex = 0;
                return;
            }

            JSONArray gridData = (JSONArray) rootObject.get("gridData");
            if (m_nIndex >= gridData.length()) {
                m_strPushDayList = "";
                m_nIndex = 0;
                return;
            }

            JSONObject dataObject = new JSONObject(gridData.get(m_nIndex).toString());
            String day = AxisAnyTimeFunction.getJsonString(dataObject, "searchKey");
            sendAnyTimePushPopup(day);
            ++m_nIndex;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    private void showChatClosePoup(){
        // Confirm before leaving the chat; confirm closes both chat views and updates the menu,
        // cancel keeps the chat.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("알림")
                .setMessage("채팅방을 나가시겠습니까?")
                .setPositiveButton("확인", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeChattingView();
                        updateMenuBar(2400, 0);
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

    private void showMsgPopup(String strMsg){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("알림")
                .setMessage(strMsg)
                .setPositiveButton("확인", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    private void setFont() {
        // Registers the app's font set with base size 0 and a default face for forms.
        AxisFont.getInstance(getBaseContext(), "kr.co.cyvero.StockTalk");
        AxisFont.getInstance().setFontBaseSize(0);
        AxisFont.getInstance().setDefaultFont("나눔바른고딕");
    }

    //////////////////////////////////////////////////////////////////////////////////////////////



    private void setRect() {

        // Computes frame rects from design units scaled by AxisLayout's ratios, so
        // initializeLayout must run first. Example with a height ratio of 1.5: bottomY is 1384 and
        // the button 120, so the bottom bar spans y 1264 to 1384.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        float fHeightRatio = AxisLayout.sharedLayout().getHeightRatio();
        float fWidthRatio = AxisLayout.sharedLayout().getWidthRatio();

        int bottomY = (int) (923 * fHeightRatio);
        int btnWidth = (int) (80 * fHeightRatio);
        int floatBtnHeight = (int) (120 * fHeightRatio);

        int floatBtnY = (int) (676 * fHeightRatio);
        // Centers the button inside a 120-unit slot. Example at ratio 1.5: 1014 + (180 - 120) / 2
        // = 1044.
        floatBtnY += (floatBtnHeight - btnWidth) / 2;

        int marginWidth = (int) (6 * fWidthRatio);

        m_hRectInfo.put(1, new Rect(0, bottomY - btnWidth, display.getWidth(), bottomY));
        m_hRectInfo.put(0, new Rect(0, 0, display.getWidth(), bottomY));
        m_hRectInfo.put(2, new Rect(0, 0, 0, 0));
        m_hRectInfo.put(3, new Rect(0, 0, bottomY + btnWidth, display.getWidth()));
        // 채팅 플로팅 버튼 영역
        m_hRectInfo.put(4, new Rect(display.getWidth() - btnWidth - marginWidth, floatBtnY, display.getWidth() - marginWidth, floatBtnY + btnWidth));
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void ActivityStart(Intent intent) {
        startActivity(intent);
    }

    private void showNotRootingDialog() {
        // Refuses a rooted device: the dialog cannot be cancelled and its only button closes the
        // app.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("알림");
        alertDialog.setMessage("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitActivity();
            }
        });
        alertDialog.show();
    }

    private void startConnect() {
        // Shows screen 0, then starts the connect sequence with init followed by connect; used at
        // startup and after drop-out.
        m_pMainInterface.getListener().changeView(0);
        m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_INIT, 0, null);
        m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);
    }

    @Override
    public void OnWizard(Message msg) {
        axLog.d("wizard","OnWizard["+msg.what+"]["+msg.arg1+"]["+msg.arg2+"]");
        // 앱이 사용 중이 아니면 마지막 화면 메시지만 보관해 둔다
        if(m_bAppUse == false) {
            if(msg.what == piAxisWizard.whatCLOSE  ||
               msg.what == piAxisWizard.whatNETUP ||
               msg.what == piAxisWizard.whatNETDOWN ) {
                if(m_lastWizardMsg != null) {
                    m_lastWizardMsg.recycle();
                }
                m_lastWizardMsg = new Message();
                m_lastWizardMsg.copyFrom(msg);
                return;
            }
        }

        if(msg == null) return;

        msgFromWizard(msg);
    }

    @Override
    public boolean attachForm(int viewKey, int nScreenID, String strFormName, int nDeviceType) {
        // Attaches a form and, only on success, marks home for screen 200, makes the view current
        // for ids of 0 or more, clears the push badge for screen 400 and updates the menu bar.
        int nFormType         = typeForFormName(strFormName);
        boolean   bRet             = false;
        if(m_pWizard != null)
          bRet = m_pWizard.attachForm(viewKey, strFormName, nFormType);

        axLog.d("main","main attachForm[" + viewKey + "][" + nScreenID + "][" + strFormName + "][" + nFormType + "][" + nDeviceType + "][" + bRet + "]");

        if(bRet == false) return false;

        if(nScreenID == 200) {
            isCurrentHomeScreen = true;
        }

        if(nScreenID >= 0)
            m_nCurrentMainViewKey = viewKey;

        if(nScreenID == 400)
        {
            m_pExternalInterface.getListener().OnRecv(AxisExternalInterface.et_PUSH_BADGE_CLEAR, null);
        }

        updateMenuBar(nScreenID, nDeviceType);
        return bRet;
    }

    @Override
    public void buyingVoucher(String voucherProductCode) {
        // The first call only creates the billing object and does not buy; the purchase happens on
        // a later call.
        this.m_strVoucherBillingCode = voucherProductCode;
        if(m_pVoucherBilling != null)
            m_pVoucherBilling.BuyVoucher(voucherProductCode);
        else
            m_pVoucherBilling = new VoucherBilling(this);
    }


    public void changeInterestPopup(int nViewKey) {
        // Copies the push tab for the popup, saves a pushed group as the home interest group, and
        // posts CHANGE_INTEREST_VIEW.
        axLog.d(TAG,"@@ changeInterestPopup m_strPushViewTab : " + m_strPushViewTab);
        m_strPushInterestTab = m_strPushViewTab;
        if (m_strPushInterest!=null && !m_strPushInterest.trim().isEmpty())
            axRepository.getInstance("kr.co.cyvero.StockTalk").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE",m_strPushInterest);
        Message msg = new Message();
        msg.what = CHANGE_INTEREST_VIEW;
        msg.arg1 = nViewKey;
        // CHANGE_INTEREST_VIEW is posted 500 ms later with the view key in arg1.
        mmHandler.sendMessageDelayed(msg, 500);
    }


    public void closeChattingView() {
        // Closes both chat views, marks them closed with -1, stores the exit time and queues the
        // exit TR; the time must be stored before SEND_EXIT_TR reads it.
        if(m_chatView != null) {
            m_chatView.hideChattingEditKeypad();
        }

        m_pWizard.closeView(m_nChattingViewKey);
        m_pWizard.closeView(m_nChattingTopViewKey);
        m_nChattingViewKey = -1;
        m_nChattingTopViewKey = -1;
        setPushData("CHAT_EXIT_TIME", TimeUtils.getCurrentTime());
        mmHandler.sendEmptyMessage(SEND_EXIT_TR);
    }

    public void closeExitView() {
        // Closes the exit form and marks that no exit popup is open.
        m_pWizard.closeView(m_nShowExitPopup);
        m_nShowExitPopup = -1;
    }

    @Override
    public void changeView(int nScreenID) {
        if(nScreenID == 2701){
            setPushData("CHAT_UUID", getDeviceUUID());
            setPushData("USER_PAID_GBN","0");
            setPushData("USER_PAID_SCHEMA","1");
            nScreenID = 200;
        }

        if(m_pFabButton != null){

            if(nScreenID == 200) {
                isCurrentHomeScreen = true;
                isShowChattingPopup = false;

                if( m_nChattingViewKey == -1  &&
                    m_nChattingTopViewKey == -1) {
                    sendChattingNewInfo();
                }
            } else {
                if(isCurrentHomeScreen && nScreenID == 100) {
                    sendChattingNewInfo();
                } else {
                    isCurrentHomeScreen = false;
                    m_pFabButton.setAnimation(false);
                    m_pFabButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        if(m_nChattingViewKey != -1 &&
           m_nChattingTopViewKey != -1) {
            // 채팅 화면에서 다른 화면으로 전환
            // 채팅 화면 / 채팅키보드 화면 닫아야한다.
            closeChattingView();
            updateMenuBar(2400, 0);
            isShowChattingPopup = false;
            sendChattingNewInfo();
        }

        Message msg = new Message();
        msg.what = CHANGE_VIEW;
        msg.arg1 = nScreenID;
        // CHANGE_VIEW goes through the handler, so the switch runs after this call returns.
        mmHandler.sendMessage(msg);
    }


    public void checkExitActivity() {
        // Exit confirm: the negative button exits and the positive one goes home. Nothing is shown
        // while the ad exit path is marked.
        if(m_bExitAD == true && m_nShowExitPopup == 1 ) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));

        builder.setTitle("종료하시겠습니까?")
                .setNegativeButton("확인",
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            exitActivity();
                        }
                    }
                )
                .setPositiveButton("홈화면",
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            closeExitView();
                            // A delay of 0 posts CHANGE_VIEW straight away.
                            changeView(200, 0L);
                        }
                     }
                ).show();


    }

    @Override
    public void clearWebAuthViewKey() {
        m_nWebAuthViewKey = -1;
    }

    @Override
    public void checkPermission(){
        // Asks for the five startup permissions; onRequestPermissionsResult continues startup only
        // if all are granted.
        requestPermissions(new String[]{
                        "android.permission.GET_ACCOUNTS",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CALL_PHONE"},
                REQ_CODE_PERMISSION);
    }

    @Override
    public boolean checkVoicePermission() {
        // Below Android 6.0 permissions are granted at install, so the check is skipped.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }


    // Calls strPhoneNumber directly when CALL_PHONE is granted; otherwise it explains and requests
    // the permission, or requests it at once. Declining the explanation opens the dialer, which
    // needs no permission. strPhoneNumber is parsed as it is, so it must already be a tel: URI.
    @Override
    public void checkTelCall(String strPhoneNumber) {


        if (Build.VERSION.SDK_INT >= 23 ){  // 마쉬멜로 이상

            if (checkSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED){

                if (shouldShowRequestPermissionRationale(android.Manifest.permission.CALL_PHONE)) {

                    // 이 권한을 필요한 이유를 설명해야하는 경우
                    new AlertDialog.Builder(this)
                            .setTitle("권한이 필요합니다.")
                            .setMessage("이 기능을 사용하기 위해서는 단말기의 \"전화걸기\" 권한이 필요합니다. 계속 하시겠습니까?")
                            .setPositiveButton("네", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (Build.VERSION.SDK_INT >= 23 ){

                                        requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1000);
                                    }
                                }
                            })
                            .setNegativeButton("아니요", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(strPhoneNumber));
                                    startActivity(intent);
                                }
                            })
                            .create()
                            .show();
                }
                else {
                    // 설명 없이 바로 권한을 요청하는 경우
                    requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1000);
                }

            } else {  //사용자가 해당권한을 가지고 있어!
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(strPhoneNumber)));
            }
        }
        else { //마쉬멜로 미만 버전
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(strPhoneNumber)));
        }
    }

    @Override
    public void close(int nPage, String strPath, int nTargetViewKey) {

        switch(nPage){
            case 2:
                if(m_pWizard != null)
                    m_pWizard.navigateAxis(1,
                                           4,
                                           strPath,
                                           nTargetViewKey,
                                           0);
                break;

            case 4:
                if(m_pWizard != null)
                    m_pWizard.navigateAxis(1,
                                           7,
                                           strPath,
                                           nTargetViewKey,
                                           0);
                break;

        }

    }


    @Override
    public void closeBillingPopup()
    {
        // Needs both the popup interface and its form interface.
        if(m_pBillingPoupInterface != null && m_pBillingPoupInterface.m_FormInterface != null)
        {
            m_pBillingPoupInterface.m_FormInterface.runScript("FormClose","");
        }
    }

    @Override
    public void closeView(int nViewKey) {
        // A negative key means no view and is ignored.
        if(nViewKey >= 0) m_pWizard.closeView(nViewKey);
    }

    //####################################################################################################
    //
    //	AxisConnect Client Recv
    //
    //####################################################################################################

    @Override
    public void connect(int nCommand, String strData, int nLength, Message dismessage) {
        // Client side of the connect state machine: each command sends the next login or info TR
        // through the wizard, reports progress steps 0 to 7 on the current view, or shows a
        // dialog. cn_COMPLETE routes pending push and deep-link data after login.
        axLog.d("connect", "connect[" + nCommand + "][" + strData + "][" + nLength + "]");

        switch (nCommand) {

            case AxisConnectInterface.cn_LOGINAXIS: // 접속1
                axLog.d("connect", "connect-cn_LOGINAXIS");

                if (m_pWizard != null) {
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "0");
                    m_pWizard.navigateAxis(1, 5, strData, nLength, 0);
                }
                break;

            case AxisConnectInterface.cn_LOGINASSET: // 접속2

                axLog.d("connect", "connect-cn_LOGINASSET");

                if (m_pWizard != null) {

                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "2");

                    if (m_pWizard != null) {
                        m_pWizard.navigateAxis(2, 18, "swa", 6, 0);
                        m_pWizard.navigateAxis(1, 6, strData, nLength, 0);
                    }
                }
                break;

            case AxisConnectInterface.cn_VERSION: // 버전체크

                axLog.d("connect", "connect-cn_VERSION");

                if (m_pWizard != null) {

                    // 99 reports progress step 1 through m_pHandler.
                    m_pHandler.sendEmptyMessage(99);
                }

                m_pWizard.sendPacket("PIWOMVER", CustomerTRSturect.TRKEY_VERSION, strData.getBytes(), nLength, 0, 0);
                break;

            case AxisConnectInterface.cn_CHECKKEY: // 키검색

                axLog.d("connect", "connect-cn_CHECKKEY");

                if (m_pWizard != null) {

                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "3");

                    if (m_pWizard != null) {

                        m_pWizard.sendPacket("PIWOUUID", CustomerTRSturect.TRKEY_CHECKKEY, strData.getBytes(), nLength, 1, 0);
                    }
                }

                break;

            case AxisConnectInterface.cn_LOGIN: // 로그인

                axLog.d("connect", "connect-cn_LOGIN");

                if (m_pWizard != null) {
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "4");

                    if (m_pWizard != null) {
                        m_pWizard.navigateAxis(1, 2, strData.getBytes(), nLength, 0);
                    }
                }

                break;

            case AxisConnectInterface.cn_ANYTIME_CLOUD: // 설정키 로드 후 다음 단계 진행

                axLog.d("connect", "connect-cn_ANYTIME_CLOUD");

                if (m_pWizard != null) {
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "5");
                }

                if (m_pUserSetting != null) {
                    // Settings are loaded before the machine moves on, so later steps read the
                    // user's saved values.
                    m_pUserSetting.loadSettingKey();
                }

                m_pConnectInterface.getListener().setNextStep();
                m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);

                break;

            case AxisConnectInterface.cn_ANYTIME_PUSH: // 푸시 등록 정보 전송

                axLog.d("connect", "connect-cn_ANYTIME_PUSH");

                if (m_pWizard != null) {
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "6");
                }

                try {
                    String strRecv = UserSetting.getValue("ALRAM", "ALRAM_RECV");
                    String strPushKey = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
                    String strPushVersion = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");

                    // 저장된 푸시키와 버전이 모두 있으면 등록 초기화 여부를 Y로 보냄
                    String strInit = (strPushKey != null && strPushKey.trim().length() > 0
                            && strPushVersion != null && strPushVersion.trim().length() > 0) ? "Y" : "N";

                    JSONObject object = new JSONObject();
                    object.put("ip", strData);
                    // For this command nLength carries the port.
                    object.put("port", Integer.valueOf(nLength));
                    object.put("registrationInGubn", "R");
                    object.put("registrationID", strPushKey);
                    object.put("userID", axLogin.sharedService().m_user);
                    object.put("uniqueUserID", m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_UUID, 0, null));
                    object.put("deviceID", m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_DEVICE_ID, 0, null));
                    object.put("osGubn", "A");
                    object.put("deviceGubn", "P");
                    object.put("receive", strRecv);
                    object.put("registrationInit", strInit);
                    object.put("registrationAlways", "Y");

                    m_WorkIntent = new Intent();
                    m_WorkIntent.putExtra("ip", strData);
                    m_WorkIntent.putExtra("port", Integer.toString(nLength));
                    m_WorkIntent.putExtra("userID", axLogin.sharedService().m_user);
                    m_WorkIntent.putExtra("uniqueUserID", getDeviceUUID());

                    if (m_pExternal != null) {
                        // A running push worker is stopped here and started again on whatPushInit
                        // with the new intent.
                        m_pExternal.stopWorkManager(m_WorkIntent);
                    }

                    onAnyTimeSend(piAxisAnyTime.whatPushInit, object.toString(), "");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                break;

            case AxisConnectInterface.cn_COMPLETE: // 전체 접속완료

                axLog.d("connect", "connect-cn_COMPLETE");

                if (m_pWizard != null) {
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "7");
                }

                // Loads stored data, applies keep-screen-on and saves the login id and number.
                m_pConfigure.LoadData();

                onSettingAlwaysOn();

                axLog.d(TAG, "@@ 접속완료 USID : " + axLogin.sharedService().m_user);

                UserSetting.setValue("LOGIN", "LOGIN_ID", axLogin.sharedService().m_user);
                UserSetting.setValue("LOGIN", "LOGIN_ID_NO", axLogin.sharedService().lu_getidNo());

                // The button is created only now, so chat-list handling stays inactive until login
                // completes.
                createFloattingButton(); // 플로팅 버튼 생성
                
                if( m_strPushSearchKey != null && m_strPushSearchKey.trim().length() > 0 ) {
                	
                	if( m_strPushSearchKey.equals("LOOP") ) {
                		
                		onAnyTimePushLoop();
                	}
                }

                if (m_strPushCode != null && m_strPushCode.trim().length() > 0) {
                    m_pConfigure.OnRecv(ConfigureConstants.cf_HISTORY_ADD, 0, m_strPushCode.trim());
                }

                if (m_strPushView != null && m_strPushView.equals("0300")) {
                    if (m_strPushViewTab != null && m_strPushViewTab.trim().length() > 0) {
                        // For screen 0300 the requested tab is stored first, so the screen opens
                        // on it.
                        m_pWizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB\t" + m_strPushViewTab, 0, 0);
                    }
                }

                // Push routing: 2400 opens a chat room, 0200 the interest popup after 2 s, WebAuth
                // home plus web auth, 0701 adds the code to history and changes view 500 ms later,
                // 2701 stores search data and goes home, 0400 forces the alarm tab, and anything
                // else is parsed as a screen id.
                if (m_strPushView != null && m_strPushView.trim().length() > 0) {
                    if( m_strPushView.trim().equals("2400") ) {
                        loadChatRoom(m_strPushViewTab);
                    }
                            else if( m_strPushView.trim().equals("0200") ) {
                                changeInterestPopup(2000);
                            }
                    else if( m_strPushView.equals("WebAuth") ) {
                        m_pMainInterface.getListener().changeView(200);
                        sendWebAuth();
                        m_strPushView = null;
                    }
                    else if( m_strPushView.equals("0701") ) {
                        if( m_strPushCode != null ) {
                            getConfigure().OnRecv(ConfigureConstants.cf_HISTORY_ADD, 0, m_strPushCode);
                            changeView(701, 500L);
                        }
                    }
                    else if( m_strPushView.equals("2701") ) {
                        if( m_strPushCode != null ) {
                            setPushData("CHAT_UUID", getDeviceUUID());
                            setPushData("SEARCH_ALPHAGO_DATA", m_strPushCode);
                            setPushData("USER_PAID_GBN", "0");
                            setPushData("USER_PAID_SCHEMA", "1");
                            m_pMainInterface.getListener().changeView(200);
                        }
                    }
                    else if( m_strPushView.equals("0400") ) {
                        setPushData("ALARM_FORCE_TAB", m_strPushViewTab);
                        m_pMainInterface.getListener().changeView(Integer.parseInt(m_strPushView));
                    }
                    else {
                        m_pMainInterface.getListener().changeView(Integer.parseInt(m_strPushView));
                    }
                }
                else if (m_strUrlScrNo != null && m_strUrlScrNo.length() > 0) {
                    if (m_strUrlTabNo != null && m_strUrlTabNo.length() > 0) {
                        m_pWizard.navigateAxis(2, 9, "FORCE_TAB\t" + m_strUrlTabNo, 0, 0);
                    }
                    if( m_strUrlScrNo.equals("0300") && m_strUrlEtc != null && m_strUrlEtc.trim().length() == 6 ) {
                        m_pConfigure.OnRecv(ConfigureConstants.cf_HISTORY_ADD, 0, m_strUrlEtc.trim());
                    }
                    if( m_strUrlScrNo.equals("2400") ) {
                        loadChatRoom(m_strUrlTabNo);
                    }
                            else if( m_strUrlScrNo.equals("2701") ) {
                        setPushData("CHAT_UUID", getDeviceUUID());
                        setPushData("SEARCH_ALPHAGO_DATA", m_strUrlEtc);
                        setPushData("USER_PAID_GBN", m_strPaidGbn);
                        setPushData("USER_PAID_SCHEMA", "1");
                        m_pMainInterface.getListener().changeView(200);
                    }
                            else if( m_strUrlScrNo.equals("2000") ) {
                        setIndustryListPushData(m_strUrlTabNo);
                    }
                    else {
                        m_pMainInterface.getListener().changeView(Integer.parseInt(m_strUrlScrNo));
                    }
                }
                else {
                    m_pMainInterface.getListener().changeView(3);
                    m_pConnect.requestNotice();

                }

                // A deep-link URL is rewritten once through AxBannerView before opening; a push
                // URL is opened as given.
                if (m_bPushLinkUrl) {
                    m_strPushLinkUrl = AxBannerView.onUrlLoading(m_strPushLinkUrl);
                    m_bPushLinkUrl = false;
                }

                if (m_strPushLinkUrl != null && m_strPushLinkUrl.trim().length() > 0) {
                    loadUrl(m_strPushLinkUrl);
                }

                if (m_strPushAction != null && m_strPushAction.trim().isEmpty() != true ){
                    pushAction(m_strPushAction);
                }

                // All pending push and URL-scheme values are cleared after use, so a later
                // reconnect completion does not replay the same screen jump. m_strUrlEtc is checked
                // for null before the trim() above.
                m_strPushAction = "";
                m_strUrlScrNo = "";
                m_strUrlTabNo = "";
                m_strUrlEtc = "";
                m_strPaidGbn = "";
                m_strPaidSnum = "";
                m_strPaidSpnm = "";
                m_strPushSearchKey = "";
                m_strPushCode = "";
                m_strPushView = "";
                m_strPushViewTab = "";
                m_strPushLinkUrl = "";

                // Writes the current version so checkFolderAndFile sees no change at the next
                // start.
                saveVersion();

                if (m_bFirstSetup) {
                    // First setup was detected in checkFolderAndFile during initialize.
                    sendFirstSetupTR();
                }

                break;

            case AxisConnectInterface.cn_NOTICE: // 모바일 공지사항

                axLog.d("connect", "connect-cn_NOTICE");

                if (m_pWizard != null) {
                    m_pWizard.sendPacket("PIWOMPO2", CustomerTRSturect.TRKEY_NOTICE, strData.getBytes(), nLength, 0, 0);
                }

                break;

            // 광고브로커
            case AxisConnectInterface.cn_EXITAD: // 앱종료

                axLog.d("connect", "connect-cn_EXITAD");

                if (m_pWizard != null) {
                    m_pHandler.sendEmptyMessage(99);
                }

                m_pWizard.sendPacket("PIWOADVR", CustomerTRSturect.TRKEY_EXITAD, strData.getBytes(), nLength, 0, 0);

                break;

            case AxisConnectInterface.cn_CONNECT1SEC: // 접속후 1초

                axLog.d("connect", "connect-cn_CONNECT1SEC");

                onReconnect(153, null);
                break;

            case AxisConnectInterface.cn_CONNECTDIALOG: // 서버접속오류

                axLog.d("connect", "connect-cn_CONNECTDIALOG");

                hideProgressDialog();

                // Reconnect restarts through cn_RECONNECTUSER and Exit closes the app; the dialog
                // cannot be cancelled.
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("알림").setMessage("통신상태가 원활하지 않습니다.\n\n이동통신사 혹은 와이파이의 상태를\n확인하시기 바랍니다.");
                builder.setPositiveButton("재접속", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_RECONNECTUSER, 0, null);
                    }
                }).setNegativeButton("종료", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitActivity();
                    }
                }).setCancelable(false).show();
                break;

            case AxisConnectInterface.cn_IOEXCEPTION: // 비정상접속종료

                axLog.d("connect", "connect-cn_IOEXCEPTION");

                AlertDialog.Builder ioErrorBuilder = new AlertDialog.Builder(this).setTitle("알림").setMessage(strData);
                ioErrorBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitActivity();
                    }
                }).setCancelable(false).show();
                break;

            case AxisConnectInterface.cn_CONNECTPLUS: // 버전 강제업데이트

                axLog.d("connect", "connect-cn_CONNECTPLUS");

                AlertDialog.Builder updateBuilder = new AlertDialog.Builder(this).setTitle("알림").setMessage(strData);
                updateBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // onPackageRun opens an install page itself when the package is missing;
                        // the app exits afterwards.
                        if (onPackageCheck("kr.co.cyvero.StockWin_hana"))
                            m_pMainInterface.getListener().onPackageRun("kr.co.cyvero.StockWin_hana", null, false);
                        else
                            m_pMainInterface.getListener().onPackageRun("kr.co.cyvero.StockWin_hana", null, false);
                        exitActivity();
                    }
                });

                updateBuilder.setNegativeButton("종료", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitActivity();
                    }
                });

                updateBuilder.show();
                break;

            case AxisConnectInterface.cn_CONNECTAFTER: // axis 2이상 접속

                // The thread only posts the dialog back to the UI thread.
                m_thUiThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                axLog.d("connect", "connect-cn_CONNECTAFTER");
                                AlertDialog.Builder AfterConndialog = new AlertDialog.Builder(MainActivity.this);

                                AfterConndialog.setCancelable(false);

                                AfterConndialog.setTitle("알림");

                                AfterConndialog.setMessage("잠시후 접속하세요!");

                                AfterConndialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        exitActivity();
                                        m_thUiThread.interrupt();
                                    }
                                });

                                AfterConndialog.show();
                            }
                        });
                    }
                });
                m_thUiThread.start();
                break;

            case AxisConnectInterface.cn_RECOMPLETE :

                axLog.d("connect", "connect-cn_RECOMPLETE");

                hideProgressDialog();

                // 0 only hides the progress dialog; the view is then refreshed.
                onReconnect(0, null);

                refreshView();

                break;

            case AxisConnectInterface.cn_NOTICEPOPUP :

                axLog.d("connect", "connect-cn_NOTICEPOPUP");
                String url;
                String seqn;
                String stype;
                String spushyn;

                // strData is "url,seqn,type,pushyn"; the -1 limit keeps empty trailing fields, so
                // four fields are read.
                String[] noticepopup = strData.split(",", -1);

                url = noticepopup[0];
                seqn = noticepopup[1];
                stype = noticepopup[2];
                spushyn = noticepopup[3];

                getRectInfo(3);

                if(stype.equals("G")) // 공지팝업
                {
                    String todayNotice = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY");
                    String todayNoticeUrl = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_URL");
                    String todayNoticeSeqn = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_SEQN");

                    // Type G: no sequence, or the same url and sequence already dismissed for
                    // today (NOTODAY 1), goes straight home; otherwise the notice popup is queued.
                    if (seqn.equals("")) {
                        m_pMainInterface.getListener().changeView(200);
                        return;
                    }

                    if (todayNoticeUrl != null && todayNoticeUrl.equals(url)) {
                        if (todayNoticeSeqn != null && todayNoticeSeqn.equals(seqn)) {
                            if (todayNotice != null && todayNotice.equals("1")) {
                                m_pMainInterface.getListener().changeView(200);
                                return;
                            }
                        }
                    }

                    Message message = new Message();

                    message.what = MainConstants.HM_CREATE_NOTICE_POPUP;

                    message.obj = strData;

                    message.arg1 = 1;

                    // At the front of the queue, so the popup is made before screen changes
                    // already waiting.
                    m_pHandler.sendMessageAtFrontOfQueue(message);

                }
                else if(stype.equals("C"))
                {
                    String todayChallenge = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY_CONTENT");
                    String todayChallengeDate = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY_DATE");

                    // Type C: a stored no-today value whose first 8 digits (yyyyMMdd) are today or
                    // later suppresses the popup and goes home.
                    if(todayChallenge != null && todayChallenge.equals("1") && todayChallengeDate != null)
                    {
                        int beforeday = Integer.parseInt(todayChallengeDate.substring(0,8));

                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        String nowday = formatter.format(cal.getTime());

                        int today = Integer.parseInt(nowday);

                        if(beforeday >= today)
                        {
                            m_pMainInterface.getListener().changeView(200);
                            return;
                        }
                    }

                    Message message = new Message();
                    message.what = MainConstants.HM_CREATE_NOTICE_POPUP;
                    message.obj = url;
                    message.arg1 = 2;
                    m_pHandler.sendMessageAtFrontOfQueue(message);
                }
                else
                {
                    m_pMainInterface.getListener().changeView(200);
                }

                axLog.d("connect", "noticepopup url =" + url);
                axLog.d("connect", "noticepopup=0," + strData);

                break;
        }
    }
    //####################################################################################################


	/**
	 * 팝업 생성하기
	 */
	@Override
	public int createPopup(String strForm, Rect rcPos, int nCode) {
		// Creates a popup form over rcPos and returns its key, or -1 without a wizard or with an
		// empty form name.
		int nReturnCode = -1;
		if (m_pWizard == null) {
			return -1;
		}

		if (strForm.length() >= 1) {
			int viewType = typeForFormName(strForm);
			nReturnCode = m_pWizard.createPopup(1, ViewGroup.LayoutParams.WRAP_CONTENT,
					viewType, strForm, rcPos);
		}

		return nReturnCode;
	}

	@Override
	public int createView(Rect rcInfo) {

		return m_pWizard.createView(rcInfo);
	}

	@Override
	public void deleteNotification() {
		NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notiManager != null) {
			notiManager.cancelAll();
		}
	}

	public void deleteNotificationId(int nId) {
		NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notiManager != null) {
			notiManager.cancel(nId);
		}
	}

	// 첫 1바이트는 블랙리스트 여부, 이후 256바이트는 안내 메시지
	public void dispatchChattingBlackList(byte[] bs) {
		axLog.d(TAG, "@@ dispatchChattingBlackList data length : " + bs.length);
		// Replies shorter than 257 bytes are ignored.
		if (bs != null && bs.length >= 257) {
			String strBlack = getSubByteToString(bs, 0, 1);
			String strMsg = getSubByteToString(bs, 1, 256);
			axLog.d(TAG, "@@ dispatchChattingBlackList strBlack : " + strBlack);

			// Y blocks entry and shows the server text; any other flag marks the chat as shown,
			// logs the event and opens screen 2400.
			if (strBlack != null && strBlack.equals("Y")) {
				if (strMsg != null && strMsg.length() > 0) {
					String strTrimMsg = strMsg.trim();
					axLog.d(TAG, "@@ dispatchChattingBlackList strMsg : " + strTrimMsg);
					mmHandler.sendMessage(mmHandler.obtainMessage(ALERT_MSG_POPUP, strTrimMsg));
				}

				if (m_bPushEnterChat) {
					setPushData("linkChatIndex", "");
				}
			} else {
				isShowChattingPopup = true;
				axLog.d(TAG, "@@ dispatchChattingBlackList strMsg : sendAnalytics");
				sendAnalytics("\ucc44\ud305\ubc29\ub9ac\uc2a4\ud2b8");
				m_pMainInterface.getListener().changeView(Integer.parseInt("2400"));
			}
		}
	}

	@Override
	public void dispatchPurchaseDataList(byte[] bs) {
		m_connectGoogleInAppBilling.dispatchPurchaseDataList(bs);
	}

	/**
	 * 메인 액티비티 종료하기
	 */
	@Override
	public void exitActivity() {
		// Saves storage and clears keep-screen-on only after permissions were granted, then
		// finishes.
		if (m_bPermission) {
			axStorage.saveStorage();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		finish();
	}

	@Override
	public String getAudioList() {
		// Joins the titles of the notification ringtones with newlines. onAudioPlay takes a
		// 1-based position in this list; example: titles A, B give "A\nB", and onAudioPlay(2)
		// plays B.
		String strAudioList = "";
		RingtoneManager ringMgr = new RingtoneManager(this);
		ringMgr.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor cursor = ringMgr.getCursor();

		if (cursor != null && cursor.moveToFirst())
			do {
				String strAudioTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
				if (strAudioList == null || strAudioList.trim().length() < 1) {
					strAudioList = strAudioTitle.trim();
				} else {
					strAudioList = String.format("%s\n%s", strAudioList, strAudioTitle.trim());
				}

			} while (cursor.moveToNext());

		return strAudioList;
	}

	@Override
	public CodeInfo getCodeInfo(int nType, String strCode) {
		return m_pConfigure.getCodeList().getCodeInfo(nType, strCode);
	}

	@Override
	public ArrayList<CodeInfo> getCodeList(int nType) {
		return m_pConfigure.getCodeList().getSortCodeData(nType);
	}

	public Context getContext() {
		return getApplicationContext();
	}

	@Override
	public Object getData(int nCommand) {
		// Answers the external layer: this activity, the sender id from Configure, or the package
		// name; other commands give null.
		Object obj = null;
		switch (nCommand) {
			case AxisExternalInterface.et_MAIN_ACTIVITY:
				obj = this;
				break;

			case AxisExternalInterface.et_SENDER_ID:
				obj = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_SENDER_ID, 0, "");
				break;

			case AxisExternalInterface.et_GET_PACKAGE_NAME:
				obj = getPackageName();
				break;

			default:
				break;
		}

		return obj;
	}

	@Override
	public String getDevice(int nFromKey) {
		// Maps a connect-layer device key to the matching Configure query; unknown keys give "".
		String strDeviceInfo = "";
		axLog.d("connect", "getDevice[" + nFromKey + "]");

		switch (nFromKey) {
			case AxisConnectInterface.cn_DEVICE_PHONE_NUMBER:
				strDeviceInfo = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_PHONE_NUMBER, 0, null);
				break;
			case AxisConnectInterface.cn_DEVICE_MAC_ADDRESS:
				strDeviceInfo = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_MAC_ADDRESS, 0, null);
				break;
			case AxisConnectInterface.cn_DEVICE_DEVICE_ID:
				strDeviceInfo = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_DEVICE_ID, 0, null);
				break;
			case AxisConnectInterface.cn_DEVICE_EMAIL:
				strDeviceInfo = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_EMAIL, 0, null);
				break;
			case AxisConnectInterface.cn_DEVICE_UUID:
				strDeviceInfo = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_UUID, 0, null);
				break;
			default:
				break;
		}

		return strDeviceInfo;
	}

	@Override
	public String getDeviceUUID() {
		String strUUID = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_UUID, 0, null);
		return strUUID;
	}

	@Override
	public String getFormName(int nCode, int nParam) {
		// nParam 3 gives the portrait form name, 4 the landscape one, anything else "".
		String strFormName = "";

		switch (nParam) {
			case 3:
				strFormName = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_FORMNAME, nCode, "");
				break;
			case 4:
				strFormName = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_LAND_FORMNAME, nCode, "");
				break;
			default:
				break;
		}

		return strFormName;
	}

	@Override
	public Rect getFrameRect() {
		return (m_hRectInfo.get(1));
	}

	@Override
	public String getHistoryLastCodeType(int nCode) {
		return m_pConfigure.getHistoryList().getHistoryLastCodeType(nCode);
	}

	@Override
	public ArrayList<CodeInfo> getHistroyList(int nCode) {
		return m_pConfigure.getHistoryList().getCodeList(nCode);
	}

	@Override
	public int getHomeInterestViewType() {
		return homeInterestViewType;
	}

	@Override
	public String getIP(int nFromKey) {
		// Maps a connect-layer server key to its IP from Configure; getPort below does the same
		// for ports, and unknown keys give "" or 0.
		String strIP = "";
		axLog.d("connect", "getIP[" + nFromKey + "]");

		switch (nFromKey) {
			case AxisConnectInterface.cn_SEVER:
				strIP = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_SERVER_IP, 0, "");
				break;
			case AxisConnectInterface.cn_ASSET:
				strIP = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_ASSET_IP, 0, "");
				break;
			case AxisConnectInterface.cn_GLB:
				strIP = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_GLB_IP, 0, "");
				break;
			case AxisConnectInterface.cn_CLOUD:
				strIP = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_CLOUD_IP, 0, "");
				break;
			case AxisConnectInterface.cn_PUSH:
				strIP = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_PUSH_IP, 0, "");
				break;
			default:
				break;
		}

		return strIP;
	}

	@Override
	public int getIntLoadData(String strKey, int nDefVal) {
		// Each key is its own preferences file holding one value under the same key, matching
		// setIntSaveData.
		SharedPreferences shValue = getSharedPreferences(strKey, MODE_PRIVATE);
		if (shValue != null)
			return shValue.getInt(strKey, nDefVal);
		return 1;
	}

	@Override
	public int getInterestViewType() {
		return interestViewType;
	}

	public Rect getMainRect() {
		// Visible part of the window, which leaves out the status bar and an open keyboard.
		Rect rectInfo = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rectInfo);
		return rectInfo;
	}

	@Override
	public int getMainView() {
		return (Integer) m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_GET_MAIN_VIEW, 0);
	}

	@Override
	public Object getMenuInfo(int nMenuType, int nCode) {
		Object obj = null;
		switch (nMenuType) {
			case AxisScreenInterface.sc_MENU_HISTROY:
				obj = m_pConfigure.OnRecv(ConfigureConstants.cf_MENU_HISTROY, nCode, null);
				break;
			case AxisScreenInterface.sc_MENU_IS_MENU_BAR:
				obj = m_pConfigure.OnRecv(ConfigureConstants.cf_MENU_IS_MENU_BAR, nCode, null);
				break;
			case AxisScreenInterface.sc_MENU_USE_MENU_BAR:
				obj = m_pConfigure.OnRecv(ConfigureConstants.cf_MENU_USE_MENU_BAR, nCode, null);
				break;
			default:
				break;
		}

		return obj;
	}

	@Override
	public Object getMenuList(String strEntity) {
		return (m_pConfigure.OnRecv(ConfigureConstants.cf_MENU_LIST, 0, strEntity));
	}

	@Override
	public Code_NewKeyList getNewKeyList() {
		return (m_pConfigure.getNewKeyList());
	}

	@Override
	public String getPhoneNumber() {
		return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_PHONE_NUMBER, 0, null);
	}

	@Override
	public int getPort(int nFromKey) {
		int nPort = 0;
		axLog.d("connect", "getPort[" + nFromKey + "]");

		switch (nFromKey) {
			case AxisConnectInterface.cn_SEVER:
				nPort = (Integer) m_pConfigure.OnRecv(ConfigureConstants.cf_SERVER_PORT, 0, "");
				break;
			case AxisConnectInterface.cn_ASSET:
				nPort = (Integer) m_pConfigure.OnRecv(ConfigureConstants.cf_ASSET_PORT, 0, "");
				break;
			case AxisConnectInterface.cn_GLB:
				nPort = (Integer) m_pConfigure.OnRecv(ConfigureConstants.cf_GLB_PORT, 0, "");
				break;
			case AxisConnectInterface.cn_CLOUD:
				nPort = (Integer) m_pConfigure.OnRecv(ConfigureConstants.cf_CLOUD_PORT, 0, "");
				break;
			case AxisConnectInterface.cn_PUSH:
				nPort = (Integer) m_pConfigure.OnRecv(ConfigureConstants.cf_PUSH_PORT, 0, "");
				break;
			default:
				break;
		}

		return nPort;
	}

	@Override
	public String getPushData(String strKey) {
		// Push data is a key/value store inside the wizard: navigate code 10 reads a key and code
		// 9 writes "key\tvalue". A missing key reads as "".
		String strValue = (String) m_pWizard.navigateAxis(2, 10, strKey, 0, 0);

		if (strValue != null)
			return strValue;
		else
			return "";
	}

	@Override
	public String getPushKey() {
		return getStringLoadData("AXISANYTIME_PUSH_KEY", "");
	}

	@Override
	public boolean getRadioState() {
		// The external layer answers 1 while audio is playing.
		int nResult = (Integer) m_pExternalInterface.getListener().OnRecv(AxisExternalInterface.et_IS_AUDIO_PLAYING, 0);
		if (nResult == 1)
			return true;
		return false;
	}

	@Override
	public Rect getRectInfo(int nFrameType) {
		// Frame type 3 is the main area, 4 the landscape rect and 6 the bottom bar; other types
		// give null.
		Rect rcInfo = null;
		switch (nFrameType) {
			case 3:
				rcInfo = m_hRectInfo.get(0);
				break;

			case 4:
				rcInfo = m_hRectInfo.get(3);
				break;

			case 6:
				rcInfo = m_hRectInfo.get(1);
				break;
		}

		return rcInfo;
	}

	@Override
	public Rect getShortCutRect() {
		return m_hRectInfo.get(4);
	}

	@Override
	public boolean getSkipVersion() {
		return m_bSkipVersion;
	}

	public String getStringLoadData(String strKey, String strDefVal) {
		// Reads the string that setStringSaveData wrote into the preferences file named after the
		// key.
		SharedPreferences shValue = getSharedPreferences(strKey, MODE_PRIVATE);

		if (shValue != null)
			return shValue.getString(strKey, strDefVal);
		else
			return "";
	}

	@Override
	public String getUserADID() {
		return m_strGoogleADID;
	}

	@Override
	public String getUserInfo(int nFromKey, int nCode, Object event) {
		String strInfo = "";
		axLog.d("connect", "getUserInfo[" + nFromKey + "][" + nCode + "][" + event + "]");

		switch (nFromKey) {
			case AxisConnectInterface.cn_USER_UUID:
				strInfo = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_USER_UUID, nCode, event);
				break;
			case AxisConnectInterface.cn_USER_TEMP_NAME:
				strInfo = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_USER_TEMP_NAME, nCode, event);
				break;
			case AxisConnectInterface.cn_USER_UPDATE_URL:
				strInfo = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_USER_UPDATE_URL, nCode, event);
				break;
			default:
				break;
		}

		return strInfo;
	}

	// 임시사용자 닉네임 호출
	@Override
	public String getUserTempName() {
		String strTempName = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_USER_TEMP_NAME, ConfigureConstants.cf_DATA_GET, null);
		return strTempName;
	}

	@Override
	public boolean getVersionChanged() {
		return (m_bVersionChanged);
	}

	@Override
	public ViewGroup getView() {
		return (m_viewGroup);
	}

	@Override
	public VoucherBilling getVoucherBilling() {
		return (m_pVoucherBilling);
	}

	public boolean hasNavBar(Resources resources) {
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && resources.getBoolean(id);
	}

	@Override
	public void hideProgressDialog() {
		axLog.d("main", "hideProgressDialog " + m_nProgressCount);
		if (--m_nProgressCount < 0) {
			m_nProgressCount = 0;
		}

		if (m_pProgressDialog != null && m_nProgressCount < 1) {
			m_pProgressDialog.dismiss();
		}
	}

	@Override
	public boolean isBatteryOptimization() {
		// True when the app is still subject to battery optimization.
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		boolean isBatteryOptimization = pm.isIgnoringBatteryOptimizations(getPackageName());
		return !(isBatteryOptimization);
	}

	@Override
	public boolean isMainFinishing() {
		if (isFinishing())
			return true;
		return false;
	}

	@Override
	public boolean isMenuBar(int nValue) {
		// Configure must answer a Boolean, which is unboxed here.
		boolean bVisible = (Boolean) getMenuInfo(AxisScreenInterface.sc_MENU_IS_MENU_BAR, nValue);
		return bVisible;
	}

	public boolean isProgressDialog() {
		// True only while the counted wait dialog is on screen.
		boolean bVisible = false;
		if (m_pProgressDialog != null) {
			bVisible = m_pProgressDialog.isShowing();
		}

		return bVisible;
	}

	@Override
	public void loadChatRoom(String strText) {

		// Stores the room index and sends the blacklist check; only a reply without the block flag
		// opens the chat screen.
		m_bPushEnterChat = true;
		getMainInterface().getListener().setPushData("linkChatIndex", strText);
		mmHandler.sendEmptyMessage(SEND_CHAT_BLACK_TR);
	}

	@Override
	public void loadUrl(String strUrl) {
		// A URL no installed app can open is ignored.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
		} catch (ActivityNotFoundException e) {
		}
	}

	@Override
	public void loadWebPage(String strUrl) {
		String strWebUrl = AxBannerView.onUrlLoading(strUrl);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strWebUrl)));
	}

	@Override
	public void makeToast(String strMessage) {
		Toast toast = Toast.makeText(this, strMessage, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void moveMainView(int nOffset) {
		// A positive offset moves the root view up by that many pixels and remembers it; zero or
		// less undoes the last move once. Example: 120 takes 120 off the top margin, then 0 adds
		// it back and resets the remembered offset.
		if (nOffset > 0) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) m_viewGroup.getLayoutParams();
			layoutParams.setMargins(layoutParams.leftMargin, (layoutParams.topMargin - nOffset), layoutParams.rightMargin,
					layoutParams.bottomMargin);

			m_viewGroup.setLayoutParams(layoutParams);

			m_nTopMargin = nOffset;
		} else {
			if (m_nTopMargin > 0) {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) m_viewGroup.getLayoutParams();
				layoutParams.setMargins(layoutParams.leftMargin, (layoutParams.topMargin + m_nTopMargin),
						layoutParams.rightMargin, layoutParams.bottomMargin);

				m_viewGroup.setLayoutParams(layoutParams);

				m_nTopMargin = 0;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//chatCapture
		if ( requestCode == REQ_CODE_GALLERY && data == null){
			if ( m_chatView != null){
				m_chatView.setFileUpload();
			}
		}

		if (data == null)
			return;

		// The voice request code comes from the external layer; spaces are removed and the text is
		// matched through Configure.findVoiceName, falling back to the spoken text.
		if (requestCode == (Integer) m_pExternalInterface.getListener().OnRecv(AxisExternalInterface.et_VOICE_REQUEST_CODE, 0)
				&& resultCode == RESULT_OK) {

			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			if (matches != null && matches.size() > 0) {
				String strSpokenText = matches.get(0);
				// 공백제거
				strSpokenText = strSpokenText.replaceAll(" ", "");

				String strCodeName = m_pConfigure.findVoiceName(strSpokenText);

				if (strCodeName != null && strCodeName.length() > 0) {
					m_pExternalInterface.getListener().OnRecv(AxisExternalInterface.et_VOICE_RES, strCodeName);
				} else {
					m_pExternalInterface.getListener().OnRecv(AxisExternalInterface.et_VOICE_RES, strSpokenText);
				}
			}

		} else if ( requestCode == REQ_CODE_GALLERY ){
			//chattingImage upload

			if ( m_pChatFileInfo == null )
				m_pChatFileInfo = new ChattingImageUploadInfo();

			if ( data != null){
				Uri uri = data.getData();
				if ( uri != null){
					String chatFileName = DataUtils.getNewFileName();
					m_pChatFileInfo.setChatFileName(chatFileName);

					try {
						String strPath = DataUtils.getMediaScanPath(this, uri);
						// With no resolvable path, only a toast is shown and ALERT_CHAT_IMG is not
						// sent.
						if ( strPath == null){
							Toast.makeText(getApplicationContext(), "이미지를 업로드 할 수 없는 입니다", Toast.LENGTH_LONG).show();
						}else{
							m_pChatFileInfo.setChatFilePath(strPath);

							DataUtils.copyFile(strPath, chatFileName);
							m_byteChatFileArray = DataUtils.getByteArrayFromFile(chatFileName);
							m_pChatFileBitmap = DataUtils.getBitmapFromFile(strPath);

							Message msg = new Message();
							msg.what = ALERT_CHAT_IMG;
							mmHandler.sendMessage(msg);
						}

					}catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Billing results go to the purchase helper first; only those it does not handle reach the
		// superclass.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			if (data == null)
				return;

			if (m_pVoucherBilling == null)
				return;

			if (m_pVoucherBilling.getIabHelper() == null)
				return;

			if (!m_pVoucherBilling.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onAnyTime(Message msg) {
		switch (msg.what) {

			case piAxisAnyTime.whatCloudInit: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatCloudInit");
				onAnyTimeCloudInit();
			}
			break;
			case piAxisAnyTime.whatPushInit: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatPushInit");
				onAnyTimePushInit();
				m_pExternal.startWorkManager(m_WorkIntent);
			}
			break;
			case piAxisAnyTime.whatPushList: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatPushList");
				onAnyTimePushList(msg);
			}
			break;
			case piAxisAnyTime.whatPushDayList: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatPushDayList");
				onAnyTimePushDayList(msg);
			}
			break;
			case piAxisAnyTime.whatPushDetail: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatPushDetail");
				onAnyTimePushDetail(msg);
			}
			break;
			case piAxisAnyTime.whatPushDelete: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatPushDelete");
				onAnyTimePushDelete();
			}
			break;
			case piAxisAnyTime.whatPushLoop: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatPushLoop");
				onAnyTimePushLoop();
			}
			break;
			case piAxisAnyTime.whatAlarmDetail: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatAlarmDetail");
				onAnyTimeAlarmDetail(msg);
			}
			break;
			case piAxisAnyTime.whatError: {
				axLog.d("anytime", "MainActivity-onAnyTime-whatError");
				// An error with errorGubn R continues as if registration had finished and S as if
				// a detail had arrived; any other, unparsable or non-string error goes to
				// onAnyTimeError.
				boolean bForward = true;
				// The do/while(false) lets break jump straight to the forward check.
				do {
					if (msg.obj == null)
						break;

					if (!(msg.obj instanceof String)) {
						break;
					}
					axLog.d("anytime", "MainActivity-onAnyTime-whatError MSG : " + msg.obj);
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject((String) msg.obj);
						String strGubn = jsonObject.getString("errorGubn");

						if (strGubn.equals("R")) {
							bForward = false;
							onAnyTimePushInit();
						} else if (strGubn.equals("S")) {
							bForward = false;
							onAnyTimePushDetail(msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} while (false);

				if (bForward)
					onAnyTimeError();
			}
			break;

		}
	}



	@Override
	public void onAnyTimeSend(int nAnyTimeType, String strAccount, String strAnyTimeCode) {
		// Each send shows the counted wait dialog; the reply handlers hide it.
		m_nAnyTimeType = nAnyTimeType;
		
		showProgressDialog();		
		m_pExternalInterface.getListener().onAnyTimeSend(nAnyTimeType, strAccount);
	}

	@Override
	public void onAudioPlay(int sound) {
		
		// Plays notification ringtone number sound, 1-based, once; the previous player is released
		// first so only one plays. The seek listener stops playback after a seek.
		try {
			final RingtoneManager manager = new RingtoneManager( this );
			
			manager.setType( RingtoneManager.TYPE_NOTIFICATION );
			manager.getCursor();
			
			final Uri    uri    = manager.getRingtoneUri( sound-1 );
			
			if( m_pMediaPlayer != null ) {
				m_pMediaPlayer.stop();
				m_pMediaPlayer.release();
				m_pMediaPlayer = null;
			}
			
			m_pMediaPlayer = MediaPlayer.create( MainActivity.this, uri );
			
			m_pMediaPlayer.setLooping(false);

			m_pMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					mp.stop();
				}
			});
			
			m_pMediaPlayer.start();
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}

	@Override
	public void onBackPressed() {
		// 최초 접속 중에는 무시
		if( m_pConnect != null && m_pConnect.getfirstConnect()) {
			return;
		}
		
		axLog.d( "main", "@@ onBackPressed");

		if(m_pFabButton != null) {
			sendChattingNewInfo();
		}

		// A null screen mode makes back switch to portrait instead of navigating.
		if( m_pScreenInterface != null && m_pScreenInterface.getListener() != null && m_pScreenInterface.getListener().OnRecv( AxisScreenInterface.sc_SCREEN_MODE, 0 ) == null ) {
			Message msg = new Message( );
			msg.arg1 = 0;

			setOrientation( msg );
		}
		
		else if( m_pScreenInterface != null && m_pScreenInterface.getListener() != null ) {
			if(isShowChattingPopup) {
				if( m_nChattingViewKey != -1 && m_nChattingTopViewKey != -1) {
					Message message = new Message();
					
					message.what = CLOSE_CHAT_VIEW;
		            mmHandler.sendMessage(message);
					
					return;
				}
				else {
					isShowChattingPopup = false;
				}
			} 
			else if(m_nChattingViewKey != -1 && m_nChattingTopViewKey != -1) {
				closeChattingView();
			}
			
			if( m_nShowExitPopup != -1 ) {
				checkExitActivity();
				return;
			}
			
			if( m_pScreenInterface != null && m_pScreenInterface.getListener() != null ) {
				String strEmpty = (String)m_pScreenInterface.getListener().OnRecv( AxisScreenInterface.sc_PREVIOUS, 0 );

				// sc_PREVIOUS answering null or "0" means there was no previous screen.
				if( strEmpty == null || strEmpty.equals("0") ) showExitDialog( );
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		axLog.d("main", "onConfigurationChanged[" + newConfig.orientation + "]");

		if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )  {
			changeScreen( 3 );
		}
		else if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			changeScreen( 4 );
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets up the window, refuses rooted devices and missing network, builds the
		// pre-permission parts, then either shows screen 4 to ask for permissions or continues
		// with initAfterPermission.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		FrameLayout mainLayout = (FrameLayout)findViewById( R.id.main_root );
		mainLayout.setBackgroundColor( Color.WHITE );
		
		axLog.initLog();
		
		mContext = getApplicationContext();

		// Created here so the permission branch below can call changeView(4) before
		// createComponent runs.
		m_pMainInterface = new AxisMainInterface( this );

		boolean bNav = hasNavBar( getResources() );
		
		// The status bar is colored only from Lollipop on and when the platform reports no
		// navigation bar.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !bNav ) {
			Window window = getWindow( );

			window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
			window.setStatusBarColor( Color.argb(255, 1, 120, 200 )  );
		}
		
		if( RootingModule.checkRooting() ) {
			showNotRootingDialog();
			return;
		}
		
		if( !ConnectUtil.checkNetwork(this) ) {
			showNotConnectDialog();
			return;
		}
		

		initPrevPermission();		

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the five results
			// is 0 only when all are granted.
			if( ( checkSelfPermission(Manifest.permission.GET_ACCOUNTS) + checkSelfPermission(Manifest.permission.READ_PHONE_STATE) + checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) + checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) + checkSelfPermission(Manifest.permission.CALL_PHONE)) != PackageManager.PERMISSION_GRANTED) {
				m_bPermission = false;
	
				m_pMainInterface.getListener().changeView( 4 );
				
				return;
			} else {
				m_bPermission = true;
			}			
		} else {
			m_bPermission = true;
		}
		
		if(m_bPermission)
			initAfterPermission();
	}

	@Override
	public void onCreateKeyComplete() {
		axLog.d("main","onCreateKeyComplete");
		
		m_pConnectInterface.getListener().OnRecv( AxisConnectInterface.cn_CREATEKEY, 0, null );
	}

	@Override
	protected void onDestroy() {
		// Releases login, billing, wizard, handlers and the stored wizard message, then nulls the
		// static components; a new instance builds them again.
		super.onDestroy();
		
		axLogin.sharedService().clear();
		
		hideProgressDialog();

		if( m_pVoucherBilling != null ) {
			m_pVoucherBilling.DestroyVoucherBilling(); 					
			m_pVoucherBilling 	= null;
		}	
	
		if( m_pWizard != null ) {
			m_pWizard.deleteLandscapeWizard();
			m_pWizard.deleteWizard( );

			m_pWizard 	= null;
			
			if( m_pExternalInterface != null ) {
				m_pExternalInterface.getListener().OnRecv( AxisExternalInterface.et_PUSH_BADGE_CLEAR, 0 );
				m_pExternalInterface.getListener().OnRecv( AxisExternalInterface.et_FREE_AUDIO, 0 );
			}
			
			if( m_pConfigure != null ) {
				Code_NewKeyList newKeyList = m_pConfigure.getNewKeyList();
				
				if(newKeyList != null)
					newKeyList.saveNewKey();
			}
		}

		// Only the timeout and finish messages are removed before the handler is dropped.
		if( mmHandler != null ) {
			mmHandler.removeMessages( MainConstants.HM_TIMEOUT );
			mmHandler.removeMessages( MainConstants.HM_FINISH );
			
			mmHandler = null;
		}

		if( m_pHandler != null ) {
			m_pHandler.removeMessages( MainConstants.HM_CHANGE_VIEW );
			
			m_pHandler = null;
		}
		
		if( m_lastWizardMsg != null ) {
			m_lastWizardMsg.recycle( );
			m_lastWizardMsg = null;
		}
		
		m_pConnectInterface 	= null;
		m_pScreenInterface 		= null;
		m_pExternalInterface 	= null;
		m_pMainInterface 		= null;
		m_pConfigure 			= null;

		m_pConnect 				= null;
		m_pScreen 				= null;

		if( m_pExternal != null ) {
			m_pExternal.free();
			m_pExternal = null;
		}

		m_pFrame				= null;
		m_pUserSetting			= null;

		if(m_pFabButton != null) {
			m_pFabButton.setAnimation(false);
		}
	}

	
	@Override 			
	public void onDropOut() {
		axLog.d("main", "onDropOut" );
		
		AlertDialog.Builder alert = new AlertDialog.Builder( this );
		
		alert.setTitle("알림").setMessage("탈퇴 처리가 완료되었습니다.").setPositiveButton( "OK",new DialogInterface.OnClickListener() { 
				@Override 
				public void onClick( DialogInterface dialog, int which )
				{
					dialog.dismiss();
										
					if( m_pExternal != null ) {
						m_pExternal.stopWorkManager( m_WorkIntent );
					}	
					
					removeFileList( MainConstants.getStrResourcePath() + "deviceKey.txt" );
					removeFileList( MainConstants.getStrResourcePath() + "User" );
			
					if( m_pUserSetting != null ) {
						m_pUserSetting.initSettingKey();
					}				
					
					setStringSaveData( "AXISANYTIME_PUSH_KEY", "" );
					setStringSaveData( "AXISANYTIME_PUSH_VERSION", "" );
					
					InterestView.clear();
					
					startConnect();
				}
		}).setCancelable(false).show();

	}

	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long back press goes straight to the exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog( );
            return false;
    	}

		return super.onKeyLongPress(keyCode, event);
	}

	
	@Override
	public boolean onMenuOpened( int featureId, Menu menu ) {
		// Opening the options menu shows screen 100 instead.
		m_pMainInterface.getListener().changeView( 100 );

		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if( intent == null ) return;
		
		Uri 		uri 		= intent.getData();

		if( uri != null ) {
			m_strUrlScrNo 	= uri.getQueryParameter("scrno");
			m_strUrlTabNo 	= uri.getQueryParameter("tabno");
			m_strUrlEtc 	= uri.getQueryParameter("etc");
			
			m_strPaidGbn = uri.getQueryParameter("paidGbn");
			m_strPaidSnum = uri.getQueryParameter("paidSnum");
			m_strPaidSpnm = uri.getQueryParameter("paidSpnm");
			
			if(uri.toString().contains("urlLink")) {
				String strUrl = uri.toString();
				m_strPushLinkUrl = strUrl.substring(strUrl.indexOf("urlLink=")+8, strUrl.length());
				// Here the link URL is rewritten at once, not on connect completion.
				m_strPushLinkUrl = AxBannerView.onUrlLoading(m_strPushLinkUrl);
			}
		}

		Bundle bundle = intent.getExtras( );
		
		if(bundle != null) {

			Set keys = bundle.keySet();
			Iterator iterator = keys.iterator();
			while(iterator.hasNext()) {
				String key = (String)iterator.next();
				String value = bundle.get(key).toString();

				if( key.equals( "PUSH_SEARCH_KEY" ) ) {    
					m_strPushSearchKey = value;
				}   
				else if( key.equals( "PUSH_CODE" ) ) {     
					m_strPushCode = value;
				}   
				else if( key.equals( "PUSH_VIEW" ) ) {     
					m_strPushView = value;
				}   
				else if( key.equals( "PUSH_VIEW_TAB" ) ) {   
					m_strPushViewTab = value;					
				}   
				else if( key.equals( "PUSH_LINK_URL" ) ) {   
					m_strPushLinkUrl = value;
				}   
				else if( key.equals( "PUSH_VIEW_GROUP" ) ) {   
					m_strPushInterest = value;
				}   
				else if( key.equals( "PUSH_ACTION" ) ) {     
					m_strPushAction = value;
				}   
				else if( key.equals( "PUSH_NOTI_ID" ) ) {
					try {
						m_notiId = (Integer)bundle.get( key );

						deleteNotificationId( m_notiId );
					} catch (Exception e) {
					}
				}   
			}
		}

		/* Push 정보에 따른 실행 */
		if(axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0) {
			if(m_strPushSearchKey != null && m_strPushSearchKey.trim().length() > 0) {
				if(m_strPushSearchKey.equals("LOOP")) {
					onAnyTimePushLoop();
				}
			}

			if(m_strPushCode != null && m_strPushCode.trim().length() > 0) {
				m_pConfigure.OnRecv(ConfigureConstants.cf_HISTORY_ADD, 0, m_strPushCode.trim());
			}

			if(m_strPushView != null && m_strPushView.equals("0300")) {
				if(m_strPushViewTab != null && m_strPushViewTab.trim().length() > 0) {
					m_pWizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB\t" + m_strPushViewTab , 0, 0);
				}
			}

			if(m_strPushView != null && m_strPushView.trim().length() > 0) {
				if( m_strPushView.trim().equals( "2400" ) ) {
					loadChatRoom(m_strPushViewTab);
					
				}
				else if( m_strPushView.trim().equals( "0200" ) ) {
					changeInterestPopup(0);
				}
				else if( m_strPushView.equals("WebAuth") ) {
					m_pMainInterface.getListener().changeView( 200 );
					
					sendWebAuth();
					
					m_strPushView = null;					
				}
				else if( m_strPushView.equals("0701") ) {
					if(m_strPushCode != null) {
						getConfigure().OnRecv( ConfigureConstants.cf_HISTORY_ADD, 0, m_strPushCode);
						
						changeView( 701, 500L);
					} 
				}
				else if( m_strPushView.equals("2701") ) {
					if(m_strPushCode != null) {
						setPushData("CHAT_UUID",getDeviceUUID());
						setPushData("SEARCH_ALPHAGO_DATA",m_strPushCode);
						setPushData("USER_PAID_GBN","0");
						setPushData("USER_PAID_SCHEMA","1");
						
						m_pMainInterface.getListener().changeView( 200 );
					}
				}
				else if( m_strPushView.equals("0300") ) {
					setPushData("CURRENT_PUSH_CODE",m_strPushCode);
					
					m_pMainInterface.getListener().changeView( Integer.parseInt(m_strPushView) );
				}
				else if( m_strPushView.equals("0400") ) {
					setPushData("ALARM_FORCE_TAB",m_strPushViewTab);

					m_pMainInterface.getListener().changeView( Integer.parseInt(m_strPushView) );
				}
				else {
					// Other push views go through HM_CHANGE_VIEW, which on screen 300 switches the
					// code tab instead.
					Message msg = new Message();
					msg.what 	= MainConstants.HM_CHANGE_VIEW;
					msg.obj 	= m_strPushView;
		            m_pHandler.sendMessage(msg);
				}
			} else {
				if(m_strUrlScrNo != null && m_strUrlScrNo.length() > 0) {
					if(m_strUrlTabNo != null && m_strUrlTabNo.length() > 0) {
						m_pWizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB\t" + m_strUrlTabNo , 0, 0);
					}

					if(m_strUrlScrNo.equals("0300") && m_strUrlEtc != null && m_strUrlEtc.trim().length() == 6) {
						m_pConfigure.OnRecv(ConfigureConstants.cf_HISTORY_ADD, 0, m_strUrlEtc.trim());
					}

					// A deep link to 0300 posts "0300;etc" after 500 ms, so HM_CHANGE_VIEW can
					// switch the code tab.
					if(m_strUrlScrNo.equals("0300")) {
						Message msg = new Message();
						msg.what 	= MainConstants.HM_CHANGE_VIEW;
						msg.obj 	= m_strUrlScrNo + ";" + m_strUrlEtc;
			            m_pHandler.sendMessageDelayed(msg, 500);
					}
					else if( m_strUrlScrNo.equals("2400") ) {
						loadChatRoom(m_strUrlTabNo);
					}
 					else if( m_strUrlScrNo.equals("2701") ) {
 						setPushData("CHAT_UUID",getDeviceUUID());
 						setPushData("SEARCH_ALPHAGO_DATA",m_strUrlEtc);
 						setPushData("USER_PAID_GBN",m_strPaidGbn);
 						setPushData("USER_PAID_SCHEMA","1");
 						
 						m_pMainInterface.getListener().changeView( 200 );
					}
 					else if( m_strUrlScrNo.equals("2000") ) {
 						setIndustryListPushData( m_strUrlTabNo );
 					}
 					else {
 						m_pMainInterface.getListener().changeView( Integer.parseInt(m_strUrlScrNo) );
 					}
				}
			}
			
			if(m_strPushLinkUrl != null && m_strPushLinkUrl.trim().length() > 0) {
				loadUrl(m_strPushLinkUrl);
			}

			if(m_strPushAction != null && !m_strPushAction.trim().isEmpty()) {
				pushAction(m_strPushAction);
			}

			m_strUrlScrNo 		= "";
			m_strUrlTabNo 		= "";
			m_strUrlEtc 		= "";
			
			m_strPaidGbn 		= "";
			m_strPaidSnum 		= "";
			m_strPaidSpnm 		= "";

			m_strPushSearchKey 	= "";
			m_strPushCode 		= "";
			m_strPushView 		= "";
			m_strPushViewTab 	= "";
			m_strPushLinkUrl 	= "";
			m_strPushAction   	= "";
			
			m_notiId 			= -1;
		} else {
			// 로그인 하지 않아도 url 스키마 처리를 하기 위한 로직
			if(m_strUrlScrNo != null && m_strUrlScrNo.length() > 0) {
				if(m_strUrlTabNo != null && m_strUrlTabNo.length() > 0) {
					m_pWizard.navigateAxis(2, 9, "FORCE_TAB" + "\t" + m_strUrlTabNo , 0, 0);
				}

				m_pMainInterface.getListener().changeView( Integer.parseInt(m_strUrlScrNo) );
			}

			m_strUrlScrNo 		= "";
			m_strUrlTabNo 		= "";
			m_strUrlEtc 		= "";
			
			m_strPaidGbn 		= "";
			m_strPaidSnum 		= "";
			m_strPaidSpnm 		= "";
		}
	}

	@Override
	public boolean onPackageCheck(String packageName) {
		if(packageName.equals("kr.co.cyvero.StockWinShinhan")){
			packageName = "com.shinhaninvest.nsmts";
		}
		final PackageManager pm = this.getPackageManager();
		
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES );
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		
		return true;		
	}


	// Hands an order context over to another app. If strPackageName is not installed, the user is
	// sent to a configured install URL or the store page. If it is installed, the app is opened
	// through a deep link built from the push fields ORDER_CODE, ORDER_VIEW and ORDER_VIEW_TAB.
	// strAlertMessage is only the dialog message text and is never used as a package id. With
	// bAlertCheck true, all work waits for the confirm button.
	@Override
	public void onPackageRun(final String strPackageName, String strAlertMessage, boolean bAlertCheck) {

		// The alias is mapped only for the install lookup; the branches for installed apps compare
		// the original id.
		if(!onPackageCheck(strPackageName)){

			// 설치되지 않은 앱: 설치 안내 URL 또는 스토어로 이동
			if(strPackageName.equals("kr.co.cyvero.StockWinShinhan")){
				m_strPackageName = "com.shinhaninvest.nsmts";
			} else {
				m_strPackageName = strPackageName;
			}

			if (bAlertCheck) {
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("알림")
						.setMessage(strAlertMessage)
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
													int which) {
										dialog.dismiss();

										String urlInfo = new AppSetUpParser(getApplicationContext()).getURLInfo(m_strPackageName);
										if(urlInfo!=null){
											Uri goURI = Uri.parse(urlInfo);
											Intent iGO = new Intent(Intent.ACTION_VIEW, goURI);
											startActivity(iGO);
										} else{
											// 스토어로 이동
											Uri goURI = Uri
													.parse("market://details?id="+m_strPackageName);
											Intent iGO = new Intent(Intent.ACTION_VIEW,
													goURI);
											startActivity(iGO);
										}
									}
								}).show();
			} else {

				String urlInfo = new AppSetUpParser(getApplicationContext()).getURLInfo(m_strPackageName);

				if(urlInfo!=null){
					Uri goURI = Uri.parse(urlInfo);
					Intent iGO = new Intent(Intent.ACTION_VIEW, goURI);
					startActivity(iGO);
				} else{
					Uri goURI = Uri.parse("market://details?id="+m_strPackageName);
					Intent iGO = new Intent(Intent.ACTION_VIEW, goURI);
					startActivity(iGO);
				}
			}
		} else {
			if (bAlertCheck) {
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("알림")
						.setMessage(strAlertMessage)
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();

										// Each known target gets a URI in its own format built
										// from ORDER_CODE, ORDER_VIEW and ORDER_VIEW_TAB. A
										// missing handler shows an install toast, and other
										// failures an error toast with the exception text.
										if(strPackageName.equals("com.miraeasset.trade")) {
											// 미래에셋대우
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");

											String scheme = String.format("miraeassetTrade://content?menuId=%s&itemCd=%s", strView.trim(), strCode.trim());
											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);

											axLog.d(TAG, "## onPackageRun 미래 URL : "+scheme);

											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[미래에셋대우] 미래에셋대우 New M.Stock 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[미래에셋대우] 주문 연동 오류 입니다  ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.linkzen.app")) {
											// 키움증권
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");

											String scheme = null;
											if(strView.trim().isEmpty()) {
												// 화면 정보가 없을 경우 메인 화면으로 이동
												scheme = String.format("kiwoomheros://kiwoomheroshost");
											} else {
												// Example: view "0101" and code "123456" give
												// menu=0101&code=123456&from=jusikc; the tab value
												// is passed to format but has no placeholder.
												scheme = String.format("kiwoomheros://kiwoomheroshost?menu=%s&code=%s&from=jusikc", strView.trim(), strCode.trim(), strTab.trim());
											}

											Uri packageUri = Uri.parse(scheme);

											axLog.d(TAG, "## onPackageRun 키움 URL : "+scheme);

											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
											intent.addCategory(Intent.CATEGORY_DEFAULT);
											intent.addCategory(Intent.CATEGORY_BROWSABLE);

											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[키움증권] 영웅문S 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[키움증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.daishin.creon")) {
											// 대신증권
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");

											// 종목명은 코드 정보에서 조회한다
											String strCodeName = "";
											if(strCode.trim().isEmpty()) {
												// do nothing
											} else {
												// The stock name is looked up from code list type 8
												// and sent with the code.
												strCodeName = getCodeInfo(8, strCode.trim()).strCodeName;
											}

											String scheme = null;
											if(strView.trim().isEmpty()) {
												// 화면 정보가 없을 경우 메인 화면으로 이동
												scheme = String.format("creonmainapp://com.daishin.creon");
											} else {
												scheme = String.format("creonmainapp://com.daishin.creon?menu=104&submenu=%s&code=%s&name=%s", strTab.trim(), strCode.trim(), strCodeName.trim());
											}
											axLog.d(TAG, "## onPackageRun 대신 URL : "+scheme);

											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
											intent.addCategory(Intent.CATEGORY_DEFAULT);

											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[대신증권] 대신 증권 크레온 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[대신증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.hanasec.stock")) {
											// 하나금융투자
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");

											String scheme = null;
											if(strView.trim().isEmpty()) {
												// 화면 정보가 없을 경우 메인 화면으로 이동
												scheme = String.format("hanaoneqpro://openScreen");
											} else {
												scheme = String.format("hanaoneqpro://openScreen?screenNumber=%s&openData=FROMHANKYUNG;%s;%s", strView.trim(), strCode.trim(), strTab.trim());
											}
											axLog.d(TAG, "## onPackageRun 하나 URL : "+scheme);

											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[하나금융투자] 하나원큐프로 MTS 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[하나금융투자] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.ebest.mine")) {
											// 이베스트
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");
											String strCode = getPushData("ORDER_CODE");

											// View, tab and code are joined without separators
											// into scrno. Example: "1", "2" and "123456" give
											// scrno=12123456.
											Uri packageUri = Uri.parse(String.format("ebest://com.ebest.mine?scrno=%s%s%s", strView.trim(), strTab.trim(), strCode.trim()));
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);

											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(getContext(), "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(getContext(), "[이베스트] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.yuanta.tradarm")) {
											// 유안타증권
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");

											String packageUrl = null;
											if(strView.trim().isEmpty()){
												packageUrl = "yuanta://tradarm";
											}else{
												packageUrl = "yuanta://tradarm?menu=" + strView.trim() + "&code=" + strCode.trim();
											}
											axLog.d(TAG, "## onPackageRun 유안타 URL : " + packageUrl);

											// This target uses its launch intent with the URI as
											// data instead of a plain VIEW intent.
											Intent packageIntent = getPackageManager().getLaunchIntentForPackage("com.yuanta.tradarm");
											packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											packageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											packageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											Uri packageUri = Uri.parse(packageUrl);
											packageIntent.setData(packageUri);
											try {
												startActivity(packageIntent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[유안타증권] 유안타 증권 티레이터 M 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[유안타증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else  if (strPackageName.equals("com.wooriwm.txsmart")) {
											// NH투자증권

											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");

											String scheme = null;
											if(strView.trim().isEmpty()) {
												// 화면 정보가 없을 경우 메인 화면으로 이동
												scheme = String.format("txsmart://txrun/");
											} else {
												// Example: tab "0", view "1" and code "123456" give
												// scrno=0&opendata=1^123456.
												scheme = String.format("txsmart://txrun/openscreen?scrno=" + strTab.trim() + "&opendata=" + strView.trim() + "^" + strCode.trim());
											}

											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											axLog.d(TAG, "## onPackageRun NH URL : " + scheme);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[NH투자증권] NH투자증권 나무 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[NH투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.eugenefn.smartchampion2")) {
											// 유진투자증권
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");

											// 화면번호 0201 고정, 코드와 화면 정보는 구분자 ^ 로 붙인다
											String scheme = String.format("com.eugenefn.smartchampion2://eugenesmartchampion2?openscreen=0201opendata="+strCode.trim()+"^"+strView.trim());
											axLog.d(TAG, "## onPackageRun 유진 URL : " + scheme);
											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[유진투자증권] 유진투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[유진투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.samsungpop.android.mpop")) {
											// 삼성증권
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");

											String scheme = null;
											if(strCode.trim().isEmpty()) {
												// 종목 정보가 없을 경우 메인 화면으로 이동
												scheme = String.format("mpopapp://S/9998/");
											} else {
												// View 1 opens the code as it is; any other view
												// adds "^1".
												if(strView.trim().equals("1")) {
													scheme = String.format("mpopapp://S/1149/"+strCode.trim());
												} else {
													scheme = String.format("mpopapp://S/1149/"+strCode.trim()+"^1");
												}
											}
											axLog.d(TAG, "## onPackageRun 삼성 URL : "+scheme);

											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[삼성증권] 삼성증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[삼성증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.truefriend.smartnewa")) {
											// 한국증권
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");

											if(strView.trim().isEmpty()){
												strView = "0"; // 한투 - 첫번째 인덱스 0
											}

											String scheme = "eFriendSmartNewa://content?menuNum=1300&jCode="+strCode.trim()+"&TabId="+strView.trim();
											axLog.d(TAG, "## onPackageRun 한투 URL : "+scheme);

											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[한국투자증권] 한국투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[한국투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.sks.android.neojoopasoo")) {
											// SK증권
											Uri packageUri = Uri.parse(String.format("joopasoo://jump?pagename=curprice&code="+getPushData("ORDER_CODE").trim()));
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[sk증권] sk증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[sk증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("kr.co.cyvero.StockWinShinhan")) {
											// 신한증권
											String strCode = getPushData("ORDER_CODE");
											String strTab = getPushData("ORDER_VIEW_TAB");

											// 탭 2 는 0 으로 바꿔 보낸다
											if(strTab.equals("2")) {
												strTab = "0";
											}

											// mw is sent empty and sno is fixed. The code goes
											// into param after "scode^". Example: tab "0" and code
											// "123456" give tabidx=0&param=scode^123456.
											Uri packageUri = Uri.parse(String.format("newshinhanialpha://action?mw=&sno=5006&tabidx=%s&param=scode^%s", strTab.trim(), strCode.trim()));
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[신한증권] 신한i 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[신한증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("kr.com.wink")) {
											// 교보증권
											Uri packageUri = Uri.parse(String.format("kyoboapp://content?code="+getPushData("ORDER_CODE").trim()));
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(getContext(), "[교보증권] 교보증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(getContext(), "[교보증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else {
											// Other targets get their launch intent with the order
											// fields and the user id as extras.
											Intent packageIntent = getPackageManager().getLaunchIntentForPackage(strPackageName);
											packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											packageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											packageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											packageIntent.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
											packageIntent.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
											packageIntent.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));
											packageIntent.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
											packageIntent.putExtra("ORDER_USERID", axLogin.sharedService().m_user);

											try {
												startActivity(packageIntent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "["+strPackageName+"] 주문 연동 앱을 찾을 수 없습니다", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "["+strPackageName+"] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}
										}

										// The order fields are cleared after the hand-off, so each
										// order is used once.
										setPushData("ORDER_CODE", "");
										setPushData("ORDER_VIEW", "");
										setPushData("ORDER_VIEW_TAB", "");
										setPushData("ORDER_PRICE", "");
									}
								}).show();
			} else {

				if(strPackageName.equals("com.miraeasset.trade")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String scheme = String.format("miraeassetTrade://content?menuId=%s&itemCd=%s", strView.trim(), strCode.trim());
					Uri packageUri = Uri.parse(scheme);
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);

					axLog.d(TAG, "## onPackageRun2 미래 URL : "+scheme);

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[미래에셋대우] 미래에셋대우 New M.Stock 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[미래에셋대우] 주문 연동 오류 입니다  ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.linkzen.app")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String scheme = null;
					if(strView.trim().isEmpty()) {
						// Without a view this path opens menu 002 with the code instead of the
						// main screen.
						scheme = String.format("kiwoomheros://kiwoomheroshost?menu=002&code=%s&from=jusikc", strCode.trim());
					} else {
						scheme = String.format("kiwoomheros://kiwoomheroshost?menu=%s&code=%s&from=jusikc", strView.trim(), strCode.trim());
					}

					Uri packageUri = Uri.parse(scheme);
					axLog.d(TAG, "## onPackageRun2 키움 URL : "+scheme);

					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[키움증권] 영웅문S 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[키움증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.daishin.creon")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String strCodeName = "";
					if(strCode.trim().isEmpty()) {
						// do nothing
					} else {
						strCodeName = getCodeInfo(8, strCode.trim()).strCodeName;
					}

					String scheme = null;
					if(strView.trim().isEmpty()) {
						scheme = String.format("creonmainapp://com.daishin.creon");
					} else {
						scheme = String.format("creonmainapp://com.daishin.creon?menu=104&submenu=%s&code=%s&name=%s", strTab.trim(), strCode.trim(), strCodeName.trim());
					}

					axLog.d(TAG, "## onPackageRun2 대신 URL : "+scheme);
					axLog.d(TAG, "## onPackageRun2 대신 strTab : "+strTab);

					Uri packageUri = Uri.parse(scheme);
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addCategory(Intent.CATEGORY_DEFAULT);

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[대신증권] 대신 증권 크레온 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[대신증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.hanasec.stock")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String scheme = null;
					if(strView.trim().isEmpty()) {
						scheme = String.format("hanaoneqpro://openScreen");
					} else {
						scheme = String.format("hanaoneqpro://openScreen?screenNumber=%s&openData=FROMHANKYUNG;%s;%s", strView.trim(), strCode.trim(), strTab.trim());
					}

					Uri packageUri = Uri.parse(scheme);
					axLog.d(TAG, "## onPackageRun2 하나 URL : "+scheme);

					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[하나금융투자] 하나원큐프로 MTS 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[하나금융투자] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.ebest.mine")) {
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");
					String strCode = getPushData("ORDER_CODE");

					Uri packageUri = Uri.parse(String.format("ebest://com.ebest.mine?scrno=%s%s%s", strView.trim(), strTab.trim(), strCode.trim()));
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);

					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getContext(), "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(getContext(), "[이베스트] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.yuanta.tradarm")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String packageUrl = null;
					if(strView.trim().isEmpty()){
						packageUrl = "yuanta://tradarm";
					}else{
						packageUrl = "yuanta://tradarm?menu=" + strView.trim() + "&code=" + strCode.trim();
					}
					axLog.d(TAG, "## onPackageRun2 유안타증권 URL : " + packageUrl);

					Intent packageIntent = getPackageManager().getLaunchIntentForPackage("com.yuanta.tradarm");
					packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					packageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					packageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Uri packageUri = Uri.parse(packageUrl);
					packageIntent.setData(packageUri);

					try {
						startActivity(packageIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[유안타증권] 유안타 증권 티레이터 M 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[유안타증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else  if (strPackageName.equals("com.wooriwm.txsmart")) {

					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String scheme = null;
					if(strView.trim().isEmpty()) {
						scheme = String.format("txsmart://txrun/");
					} else {
						scheme = String.format("txsmart://txrun/openscreen?scrno=" + strTab.trim() + "&opendata=" + strView.trim() + "^" + strCode.trim());
					}

					Uri packageUri = Uri.parse(scheme);
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					axLog.d(TAG, "## onPackageRun2 NH URL : " + scheme);

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[NH투자증권] NH투자증권 나무 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[NH투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.eugenefn.smartchampion2")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String scheme = String.format("com.eugenefn.smartchampion2://eugenesmartchampion2?openscreen=0201opendata="+strCode.trim()+"^"+strView.trim());
					axLog.d(TAG, "## onPackageRun2 유진 URL : " + scheme);
					Uri packageUri = Uri.parse(scheme);
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[유진투자증권] 유진투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[유진투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.samsungpop.android.mpop")) {
					// 삼성증권
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String scheme = null;
					if(strCode.trim().isEmpty()) {
						scheme = String.format("mpopapp://S/9998/");
					} else {
						if(strView.trim().equals("1")) {
							scheme = String.format("mpopapp://S/1149/"+strCode.trim());
						} else {
							scheme = String.format("mpopapp://S/1149/"+strCode.trim()+"^1");
						}
					}
					axLog.d(TAG, "## onPackageRun2 삼성 URL : "+scheme);
					axLog.d(TAG, "## onPackageRun 삼성 strView : "+strView);

					Uri packageUri = Uri.parse(scheme);
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[삼성증권] 삼성증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[삼성증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.truefriend.smartnewa")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");

					if(strView.trim().isEmpty()){
						strView = "0"; // 한투 - 첫번째 인덱스 0
					}

					String scheme = "eFriendSmartNewa://content?menuNum=1300&jCode="+strCode.trim()+"&TabId="+strView.trim();
					axLog.d(TAG, "## onPackageRun2 한투 URL : "+scheme);

					Uri packageUri = Uri.parse(scheme);
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[한국투자증권] 한국투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[한국투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.sks.android.neojoopasoo")) {
					Uri packageUri = Uri.parse(String.format("joopasoo://jump?pagename=curprice&code="+getPushData("ORDER_CODE").trim()));
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[sk증권] sk증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[sk증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("kr.co.cyvero.StockWinShinhan")) {
					String strCode = getPushData("ORDER_CODE");
					String strTab = getPushData("ORDER_VIEW_TAB");

					// 탭 2 는 0 으로 바꿔 보낸다
					if(strTab.equals("2")) {
						strTab = "0";
					}

					Uri packageUri = Uri.parse(String.format("newshinhanialpha://action?mw=&sno=5006&tabidx=%s&param=scode^%s", strTab.trim(), strCode.trim()));
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[신한증권] 신한i 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[신한증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("kr.com.wink")) {
					Uri packageUri = Uri.parse(String.format("kyoboapp://content?code="+getPushData("ORDER_CODE").trim()));
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getContext(), "[교보증권] 교보증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(getContext(), "[교보증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else {
					Intent packageIntent = getPackageManager().getLaunchIntentForPackage(strPackageName);
					packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					packageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					packageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					packageIntent.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
					packageIntent.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
					packageIntent.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));
					packageIntent.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
					packageIntent.putExtra("ORDER_USERID", axLogin.sharedService().m_user);

					try {
						startActivity(packageIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "["+strPackageName+"] 주문 연동 앱을 찾을 수 없습니다", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "["+strPackageName+"] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}

				// Only the path without a dialog reports the hand-off to the server.
				sendOrderPacket(strPackageName);

				setPushData("ORDER_CODE", "");
				setPushData("ORDER_VIEW", "");
				setPushData("ORDER_VIEW_TAB", "");
				setPushData("ORDER_PRICE", "");
			}
		}
	}


	@Override
	protected void onPause() {
		// Stops live updates and tells the current view it is paused ("0"); onResume reverses
		// both.
		super.onPause();
		setRts(false);
		if(m_pWizard != null)
			m_pWizard.trigger(m_nCurrentMainViewKey, "pause", "0");
	}

	@Override
	public void	onRadioPlay(boolean mIsChecked, final String strUrl)
	{
		// Starting the radio asks about mobile data first; the play state goes to the chat header
		// when a chat is open, otherwise to the current view.
		axLog.d("main", "onRadioPlay["+mIsChecked+"]["+strUrl+"]");
		if(mIsChecked){
			new AlertDialog.Builder(this)
                    .setTitle("알림")
                    .setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.")
                    .setPositiveButton("실행", new AlertDialog.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            m_pExternalInterface.getListener().OnRecv(AxisExternalInterface.et_PLAY_AUDIO, strUrl);

                            if (m_nChattingViewKey != -1 && m_nChattingTopViewKey != -1) {
                                m_pWizard.trigger(m_nChattingTopViewKey, "onRadioState", "1");
                            } else {
                                if (m_pWizard != null) {
                                    m_pWizard.trigger(m_nCurrentMainViewKey, "onRadioState", "1");
                                }
                            }
                        }
                    })
                    .setNegativeButton("중지", new AlertDialog.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
		}else{
			m_pExternalInterface.getListener().OnRecv(AxisExternalInterface.et_STOP_AUDIO, "");
			
			if (m_nChattingViewKey != -1 && m_nChattingTopViewKey != -1) {
				m_pWizard.trigger(m_nChattingTopViewKey, "onRadioState", "0");
			} else {
				if(m_pWizard != null) {
					m_pWizard.trigger(m_nCurrentMainViewKey, "onRadioState", "0");
				}
			}
		}
	}


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_CODE_PERMISSION:
                if (grantResults.length > 0) {
                    boolean allGranted = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                        }
                    }
                    if (allGranted) {
                        m_bPermission = true;
                        initAfterPermission();
                    } else {
                        finish();
                    }
                }
                break;
            case REQ_VOICE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    makeToast("음성 검색을 이용하려면 먼저 마이크 권한을 허용해주세요.");
                }
                break;
            default:
                break;
        }
    }

	@Override
	protected void onRestart() {
		super.onRestart();
		// Lets OnWizard handle messages directly again.
		m_bAppUse = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (m_bAppUse && m_pConnect != null) {
			if (m_lastWizardMsg != null) {
				if (m_lastWizardMsg.what == piAxisWizard.whatCLOSE ||
						m_lastWizardMsg.what == piAxisWizard.whatNETDOWN ||
						m_lastWizardMsg.what == piAxisWizard.whatNETUP) {
					showProgressDialog();
					msgFromWizard(m_lastWizardMsg);
					m_lastWizardMsg.recycle();
					m_lastWizardMsg = null;
					return;
				} else {
					m_lastWizardMsg.recycle();
					m_lastWizardMsg = null;
				}
			}
		}

		setRts(true);
		refreshView();
		if(m_pWizard != null)
			m_pWizard.trigger(m_nCurrentMainViewKey, "pause", "1");
	}

	// Called for wizard connection events, HM_TIMEOUT retries, cn_CONNECT1SEC (153) and
	// cn_RECOMPLETE (0); every path hides the progress dialog first.
	public void onReconnect(final int nWhat, final Message msg) {

		axLog.d("connect", "onReconnect m_bSkipTimeOut="+m_bSkipReconnect+", nWhat="+nWhat);

		// Messages 1, 2, 23 and 24 hand the original message back through listener code 51.
		// Message 22 retries after 5000 ms and other positive values after 1000 ms, both through
		// HM_TIMEOUT. Zero or negative values only close the progress dialog.
		if (nWhat == piAxisWizard.whatCLOSE || nWhat == piAxisWizard.whatNETDOWN
				|| nWhat == piAxisWizard.whatOPEN || nWhat == piAxisWizard.whatNETUP) {

			hideProgressDialog();

			if (m_pConnectInterface != null && m_pConnectInterface.getListener() != null)
				m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_RECONNECT, 0, msg);

		} else if (nWhat == piAxisWizard.whatTIMEOUT) {

			hideProgressDialog();

			if (m_pConnectInterface != null && m_pConnectInterface.getListener() != null)
				m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CLOSECONNECT, 0, null);

			if (mmHandler != null)
				mmHandler.sendEmptyMessageDelayed(MainConstants.HM_TIMEOUT, 5000L);

		} else if (nWhat > 0) {

			hideProgressDialog();

			if (m_pConnectInterface != null && m_pConnectInterface.getListener() != null)
				m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CLOSECONNECT, 0, null);

			if (mmHandler != null)
				mmHandler.sendEmptyMessageDelayed(MainConstants.HM_TIMEOUT, 1000L);

		} else {

			hideProgressDialog();
		}
	}

	@Override
	public void onSettingAlramRecv() {
		String recv = UserSetting.getValue("ALRAM", "ALRAM_RECV");
        axLog.d("main", "onSettingAlramRecv["+recv+"]");

		try {
			JSONObject json = new JSONObject();
			json.put("registrationInGubn", "R");
			json.put("receive", recv);
			String strTR = json.toString();

			onAnyTimeSend(piAxisAnyTime.whatPushReceive, strTR, "");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSettingAlwaysOn() {
		String recv = UserSetting.getValue("SETTING", "SETTING_ALWAYS_ON");

        axLog.d("main", "onSettingAlwaysOn["+recv+"]");

        if(recv.equals("Y")){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
	}

	@Override
	protected void onStart() {
		// Reports activity start to Google Analytics; onStop reports the stop.
		super.onStart();
		
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// From here OnWizard stores connection messages until onRestart.
		m_bAppUse = false;

		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void onTrigger(String strTrigger, String strTag) {
		m_pWizard.trigger(m_nCurrentMainViewKey, strTrigger, strTag);
	}

	@Override
	public void onWithDraw(String strBuffer) {
		if (m_pExternal != null) m_pExternal.stopWorkManager(m_WorkIntent);

		removeFileList(MainConstants.getStrResourcePath()+"User");	// 회원정보 파일 삭제
		if(m_pUserSetting!=null) m_pUserSetting.initSettingKey();	//App 환경설정

		//푸시 키, 버전 저장값 초기화
		setStringSaveData("AXISANYTIME_PUSH_KEY", "");
		setStringSaveData("AXISANYTIME_PUSH_VERSION", "");

		InterestView.clear();

		exitActivity();
	}

	public void onWizardNotice(String data) {
		// Parses "code\tmessage[\tbutton[\ttime]]". WOUT shows the message and exits on OK; WMSG
		// opens the notice popup with message, button key and timer. A blank code or message drops
		// the notice. Example: "WMSG\tHello\tK1\t10" sets message Hello, key K1 and time 10.
		if(data==null||data.trim().length()<1) return ;

		String[] strings = data.split("\t");
		if(strings==null||strings.length<2) return ;

		String strCode = strings[0];
		if(strCode==null||strCode.trim().length()<1) return ;

		String strMsg = strings[1];
		if(strMsg==null||strMsg.trim().length()<1) return ;

		String strBtn = "";
		if(strings.length>=3)
			strBtn = strings[2].trim();

		String strTime = "";
		if(strings.length>=4)
			strTime = strings[3].trim();

		if(strCode.trim().equals("WOUT")){
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle("알림");
			builder.setMessage(strMsg);
			builder.setNeutralButton("확인", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exitActivity();
				}
			});
			builder.setCancelable(false);
			builder.show();
		}else if(strCode.trim().equals("WMSG")){
			int nPopupKey = createPopup("ST170004", getRectInfo(3), -2);	// 공지 팝업 표시
			m_pWizard.trigger(nPopupKey, "setMessage", strMsg);				// 공지 팝업 메시지
			m_pWizard.trigger(nPopupKey, "setKey", strBtn);					// 공지 팝업 버튼 키값
			m_pWizard.trigger(nPopupKey, "setTime", strTime);				// 공지 팝업 타이머 로딩
		}
	}

	public void paletteSetting() {
		// Loads the White palette from PALETTE.INI for form colors.
		AxisColor.loadPalette(getContext(), "kr.co.cyvero.StockTalk", "PALETTE.INI", "White");
	}

	public void pushAction(String pushData){
		// WebAuth is the one action handled.
		if(pushData.equals("WebAuth")){
			sendWebAuth();
		}
	}

	@Override
	public void reConnect() {
		m_pConnectInterface.getInterface().connect(AxisConnectInterface.cn_CONNECTDIALOG, "",0,null);
	}

	@Override
	public void refreshView() {
		if(m_pScreenInterface != null && m_pScreenInterface.getListener() != null) {
            axLog.d("main", "refreshView");

			String sResult = (String) m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_VIEW_KEY, 0);
			m_nCurrentMainViewKey = Integer.parseInt(sResult);

			if(m_chatView != null) {
				m_chatView.hideChattingEditKeypad();
				m_chatView.refreshChattingView();
			}

			m_pWizard.trigger(m_nCurrentMainViewKey, "refresh", "");
		}
	}

	@Override
	public void reqVoicePermission() {
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQ_VOICE_PERMISSION);
    }

	@Override
	public void requestInAppPurchaseList() {
		m_connectGoogleInAppBilling.requestInAppPurchaseList();
	}

	public void requestKillProcess(Context context) {
		// Below Froyo the package is restarted directly; otherwise a background thread polls
		// running processes and restarts the package once this process is at background importance
		// or lower, yielding while it is still in front.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
		} else {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
					String packageName = getApplicationInfo().processName;

					while (true) {
						List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
						for (ActivityManager.RunningAppProcessInfo ra : list) {
							if (ra.processName.equals(packageName)) {
								if (ra.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
									am.restartPackage(getPackageName());
								} else {
									Thread.yield();
								}
								break;
							}
						}
					}
				}
			}, "Process Killer");

			thread.start();
		}
	}

	@Override
	public boolean requestPurchaseDataList(piAxisWizard wizard) {
		return m_connectGoogleInAppBilling.requestPurchaseDataList(m_pWizard);
	}

	@Override
	public void saveUserTempName(String name) {

		if (name != null)
			m_pConnectInterface.getInterface().getUserInfo(AxisConnectInterface.cn_USER_TEMP_NAME, ConfigureConstants.cf_DATA_SET, name);
	}

	@Override
	public void saveVersion() {
		axStorage.setValue(CustomerInfo.RM_VER, "040123", false);
		axStorage.setValue(CustomerInfo.RM_FLAG, "0", false);
	}


	@Override
	public void sendAnalytics(String strPath) {
        sendAnalytics(strPath, strPath);
	}

	@Override
	public void sendWebAuth() {
		// 52-byte PIBO0704 request: 36-byte UUID at 0 and 16-byte phone number (KSC5601) at 36.
		// The reply opens the web-auth popup in msgFromWizard.
		byte[] packet = new byte[52];
		int index = 0;

		String UUID = getDeviceUUID();
		String PhoneNumber = getPhoneNumber();
		packet = SetTRByte(packet, ObjectUtils.convertStringToNString(UUID, 4*9, true), index, 4*9, false);
		index += 4*9;
		packet = SetTRByte(packet, ObjectUtils.convertStringToNString(PhoneNumber, 16, true), index, 16, true);

		if(m_pWizard != null)
			m_pWizard.sendPacket("PIBO0704", CustomerTRSturect.TRKEY_WEBAUTH, packet, packet.length, 1, 0);
	}

	@Override
	public void setBillingInterface(AxisFormInterface popupInterface) {


		m_pBillingPoupInterface = popupInterface;
	}

	@Override
	public void setChatButton(boolean bHide) {
		if(m_pFabButton != null) {
			if (bHide) {
				m_pFabButton.setAnimation(false);
				m_pFabButton.setVisibility(View.INVISIBLE);
			} else {
				m_pFabButton.setAnimation(true);
				m_pFabButton.setVisibility(View.VISIBLE);
            }
		}
	}


	@Override
	public void setChatView(ChattingView chatView) {
		m_chatView = chatView;
	}

	@Override
	public void setExitADavgb(String strADavgb) {
        // The server text must parse as an int.
        m_nExitADavgb = Integer.parseInt(strADavgb);
	}

	@Override
	public void setHomeInterestViewType(int viewType) {

		homeInterestViewType = viewType;
	}

	@Override
	public void setIgnorePowerOptimization() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		String packageName = getPackageName();
		if (powerManager.isIgnoringBatteryOptimizations(packageName) == false) {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.parse("package:" + packageName));
			startActivityForResult(intent, 1234);
		}
	}

	@Override
	public void setIndustryListPushData(String strCompanyId) {
		final int nCodeId = Integer.valueOf(strCompanyId).intValue();
		int nRoomId = nCodeId % 100;

		switch((nCodeId / 100) * 100) {
			case 100:
				setPushData("STOCK_FEATURE_VIEW", "ST200101");
				setPushData("STOCK_FEATURE_TAB", "1");
				changeView(2001);
				break;

			case 200:
				setPushData("STOCK_FEATURE_VIEW", "ST200201");
				setPushData("STOCK_FEATURE_TAB", "1");
				changeView(2001);
				break;

			case 300:
				setPushData("STOCK_FEATURE_VIEW", "ST200301");
				setPushData("STOCK_FEATURE_RT", "1");
				setPushData("STOCK_FEATURE_TAB", "1");
				changeView(2001);
				break;

			case 400:
				changeView(2800);
				break;

			case 900:
				setPushData("STOCK_FEATURE_VIEW", "ST200601");
				setPushData("STOCK_FEATURE_RT", "1");
				setPushData("STOCK_FEATURE_TAB", "1");
				changeView(2001);
				break;

			case 500:
				changeView(2900);
				break;

			case 700:
				setPushData("STOCK_FEATURE_TAB", "1");
				setPushData("STOCK_FEATURE_TITLE", "상승률 상위");
				setPushData("STOCK_FEATURE_DATA", "2/2");
				setPushData("STOCK_FEATURE_VIEW", "ST210000");
				changeView(2002);
				break;

			case 800:
				setPushData("STOCK_FEATURE_TAB", "1");
				setPushData("STOCK_FEATURE_TITLE", "하락률 상위");
				setPushData("STOCK_FEATURE_DATA", "3/2");
				setPushData("STOCK_FEATURE_VIEW", "ST210000");
				changeView(2002);
				break;

			case 600: {
				loadChatRoom(String.format("%d", nRoomId));
				break;
			}

			default:
				changeView(2000);
				break;
		}
	}

	@Override
	public void setIntSaveData(String strFile, int nValue) {
		SharedPreferences pref = getSharedPreferences(strFile, Context.MODE_PRIVATE);
		axLog.d("main", "View Type setIntSaveData");
		if(pref!=null){
			axLog.d("main", "View Type setIntSaveData1");
			SharedPreferences.Editor editor = pref.edit();
			if(editor != null){
				axLog.d("main", "View Type setIntSaveData2");
				editor.putInt(strFile, nValue);
				boolean commitRet =editor.commit();
				axLog.d("main", "View Type setIntSaveData3 "+commitRet);
			}
		}
	}

	@Override
	public void setInterestViewType(int viewType) {
		interestViewType = viewType;
	}



	@Override
	public void setNoCapute(boolean bNoCapute) {
		if(bNoCapute){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

			final Window pNowWindow = getWindow();
			final WindowManager pWindowManager = getWindowManager();

			pWindowManager.removeViewImmediate(pNowWindow.getDecorView());
			pWindowManager.addView(pNowWindow.getDecorView(), pNowWindow.getAttributes());
		}else{
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

			final Window pNowWindow = getWindow();
			final WindowManager pWindowManager = getWindowManager();

			pWindowManager.removeViewImmediate(pNowWindow.getDecorView());
			pWindowManager.addView(pNowWindow.getDecorView(), pNowWindow.getAttributes());
		}
	}

	@Override
	public void setOrientation(Message msg) {
        axLog.d("main", "setOrientation[" + msg.arg1 + "]");

		if(msg.arg1 == 0){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(msg.arg1 == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
	}

	@Override
	public void setPushData(String strKey, String strValue) {
		m_pWizard.navigateAxis(2, 9, strKey + "\t" + strValue, 0, 0);
	}

	public void setRts(boolean bRts) {
		// Navigate code 11 with 1 on resume and 0 on pause.
		axLog.d("main", "setRts "+bRts);
		if(m_pWizard != null){
			if(bRts)
				m_pWizard.navigateAxis(2, 11, null, 0, 1);
			else
				m_pWizard.navigateAxis(2, 11, null, 0, 0);
		}
	}

    /**
     * Soft key board 입력 모드를 설정한다.
     * 
     * @param arg_bType
     *            : true 화면 크기 조정, false 화면 이동 및 Soft key board hide
     */
    @Override
    public void setSoftKeyBoard(boolean arg_bType) {
        if (arg_bType == true)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        else
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 값을 저장한다.
     * 
     * @param arg_strKey
     *            : 검색 데이터
     * @param arg_strValue
     *            : 변경값
     */
	public void setStringSaveData(String arg_strKey, String arg_strValue) {
		// Same one-file-per-key layout as setIntSaveData; getStringLoadData reads it back.
		SharedPreferences pref = getSharedPreferences(arg_strKey, Context.MODE_PRIVATE);
		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			if (editor != null) {
				editor.putString(arg_strKey, arg_strValue);
				editor.commit();
			}
		}
	}

	/**
     * 버전이 변경되었는지 확인
     * 
     * @param arg_bChanged
     *            : true 변경 false 변경전
     */
    @Override
    public void setVersionChanged(boolean arg_bChanged) {
        m_bVersionChanged = arg_bChanged;
    }

    /**
     * Any Time 팝업
     * 
     * @param arg_nType
     *            : Any Time type
     * @param arg_strUrl
     *            : Url
     * @param arg_strData
     *            : Data
     */
    @Override
    public void showAlarmPopup(int arg_nType, String arg_strUrl, String arg_strData) {
        // Shows the wait dialog and sends the URL as an any-time request of the given type.
        m_nAnyTimeType = arg_nType;

        showProgressDialog();
        // Any Time 요청 인자 : URL
        m_pExternalInterface.getListener().onAnyTimeSend(m_nAnyTimeType, arg_strUrl);
    }

    /**
     * 알림메시지수신 팝업 보여주기
     */
    @Override
    public void showAlarmRecvView() {
        // Only when alarm receiving is off does this offer to open the settings screen (1600).
        String strRecvAlram = UserSetting.getValue("ALRAM", "ALRAM_RECV");
        if (strRecvAlram == null || !strRecvAlram.equals("Y")) {
            AlertDialog.Builder oBuilder = new AlertDialog.Builder(this);
            oBuilder.setTitle("알림");
            oBuilder.setMessage("좌측 하단 메뉴에서 설정으로 들어가셔서 알림메시지 수신을 ON으로 변경해주세요.");
            oBuilder.setPositiveButton("변경하기", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    m_pMainInterface.getListener().changeView(1600);
                }
            });

            oBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            oBuilder.show();
        }
    }

    /**
     * 채팅 화면을 show 한다.
     * 
     * @param arg_bType
     *            : true show
     */
    @Override
    public void showChattingView(boolean arg_bType) {
        // false does nothing; true posts HM_ENTERCHAT, which creates the two chat views.
        if (arg_bType)
            m_pHandler.sendEmptyMessage(MainConstants.HM_ENTERCHAT);
    }

    /**
     * 전화연결을 한다.
     * 
     * @param arg_strNumber
     *            : 연결 하려는 전화번호
     */
    @Override
    public void showDial(String arg_strNumber) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + arg_strNumber));
        startActivity(callIntent);
    }

    
    /**
     * 종료시 광고띄우기
     * 
     */
    public void showExitAD(){
    	// Opens the exit form and clears m_bExitAD, so the next back press reaches
    	// checkExitActivity.
    	m_bExitAD = false;
    	Rect rcRect = getRectInfo(3);
        m_nShowExitPopup = m_pWizard.createView(rcRect);
        m_pWizard.attachForm(m_nShowExitPopup, "ST170003", 1);
    }

    /**
     * 종료 체크 Dialog
     * 
     */
    public void showExitDialog() {
    	// The first back press with no exit popup opens the exit form, either directly when a
    	// random 0 to 99 is above m_nExitADavgb or through showExitAD; a later press shows the
    	// confirm. Example: with the default 60, a draw of 61 to 99 takes the direct path, 39% of
    	// the time.
    	if( m_nShowExitPopup == -1){
    		int nADavg =  (int)(Math.random() * 100);
    		if( nADavg > m_nExitADavgb ){
	            Rect rcRect = getRectInfo(3);
	            m_nShowExitPopup = m_pWizard.createView(rcRect);
	            m_pWizard.attachForm(m_nShowExitPopup, "ST170003", 1);
    		}
    		else{
    			m_nShowExitPopup = 1;
    			m_bExitAD = true;
    			
    			showExitAD();
    		}
    	}
    	else{
    		checkExitActivity();
    	}
    }

    /**
     * 힌트 번호를 구한다.
     * 
     * @return : 번호
     */
    @Override
    public String showHintNumber() {
        return getDevice(AxisConnectInterface.cn_DEVICE_PHONE_NUMBER);
    }

	/**
	 * 동영상을 show 한다.
	 * 
	 * @param arg_strVideoUrl
	 *            : 동영상 주소
	 * @param arg_strImageUrl
	 *            : 이미지 주소
	 * @param arg_bRecordType
	 *            : 레코딩 type
	 * @param arg_bMobileData
	 *            : 모바일 데이터인가?
	 */
	@Override
	public void showLandViedoView(String arg_strVideoUrl, String arg_strImageUrl, boolean arg_bRecordType, boolean arg_bMobileData) {
	    // Trims the URLs, stores them with the record flag and plays through the external layer,
	    // asking first when on mobile data.
	    axLog.d("main", "showLandViedoView[" + arg_strVideoUrl + "][" + arg_strImageUrl + "][" + arg_bRecordType +"]" );
	    
	    if( arg_strVideoUrl != null ) {
            arg_strVideoUrl = arg_strVideoUrl.trim();
            axLog.d("main", "strVideoUrl[" + arg_strVideoUrl + "]" );
            
	    }
        if (arg_strImageUrl != null) {
            arg_strImageUrl = arg_strImageUrl.trim();
            axLog.d("main", "strImageUrl[" + arg_strImageUrl + "]");
        }
	    
	    m_arrVideoData.clear();
	    m_arrVideoData.add(arg_strVideoUrl);
	    m_arrVideoData.add(arg_strImageUrl);
	    m_arrVideoData.add(arg_bRecordType);

	    if (arg_bMobileData) {
	        new AlertDialog.Builder(this).setTitle("알림").setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.").setPositiveButton("실행", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                m_pExternalInterface.getListener().OnRecv(AxisExternalInterface.et_PLAY_VIDEO, m_arrVideoData);
	            }
	        }).setNegativeButton("중지", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        }).setCancelable(false).show();
	    }
	    else {
	        m_pExternalInterface.getListener().OnRecv(AxisExternalInterface.et_PLAY_VIDEO, m_arrVideoData);
	    }
	}

	/**
     * 동영상을 show 한다.
     */
    @Override
    public void showLandYoutube() {
        m_pExternalInterface.getListener().OnRecv(AxisExternalInterface.et_PLAY_YOUTUBE, null);
    }

    
    /**
     * 접속 하여 있지 않다.
     * 
     */
    public void showNotConnectDialog() {
        if (m_pDlg_Notconnect != null) {
            m_pDlg_Notconnect.dismiss();
            m_pDlg_Notconnect = null;
        }

        AlertDialog.Builder oBuilder = new AlertDialog.Builder(this);
        oBuilder.setCancelable(false);
        oBuilder.setTitle("알림");
        oBuilder.setMessage("Network 연결이 되어 있지 않아 어플리케이션을 종료합니다.");
        oBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitActivity();
            }
        });
        m_pDlg_Notconnect = oBuilder.show();
    }

    /**
     * pdf 파일을 연다.
     * 
     * @param arg_strFileName
     *            : pdf 파일명
     */
    @Override
    public void showPdfFile(String arg_strFileName) {
        try {
            // The file is looked up under the resource path's "tab" folder; for example, "a.pdf"
            // becomes <resource path>/tab/a.pdf.
            // A content URI of the app's FileProvider: a file:// URI may not leave the app (API 24+).
            Uri uriIntentUri = androidx.core.content.FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(MainConstants.getStrResourcePath() + "/tab/" + arg_strFileName));
            // The viewer gets read access to the content URI through the grant flag.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
            viewIntent.setDataAndType(uriIntentUri, "application/pdf");
            startActivity(viewIntent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * progressDialog 를 show 한다.
     * 
     */
    @Override
    public void showProgressDialog() {
        // Never created or shown while finishing; the count rises only when the dialog actually
        // becomes visible.
        axLog.d("main", "showProgressDialog " + m_nProgressCount);

        if (m_pProgressDialog == null && isFinishing() == false) {
            m_pProgressDialog = new axProgressDialog(this);
        }

        if (m_pProgressDialog != null && m_pProgressDialog.isShowing() == false && isFinishing() == false) {
            m_nProgressCount++;
            m_pProgressDialog.show();
        }
    }

    /**
     * Bottom menu 를 표시한다.
     * 
     * @param arg_nIndex
     *            : index
     * @param arg_nScreenMode
     *            : 화면 모드
     */
    @Override
    public void updateMenuBar(int arg_nIndex, int arg_nScreenMode) {
        // The menu form is triggered only when Frame reports a change; the shortcut is updated
        // every time.
        if (m_pFrame != null && m_pFrame.updateMenuBar(arg_nIndex, arg_nScreenMode) == true) {
            if (m_pWizard != null) {
                m_pWizard.trigger(m_pFrame.getMenuKey(), "updateMenuBar", String.format("%d", arg_nIndex));
            }
        }

        if (m_pShortCut != null) {
            m_pShortCut.updateShortCut(arg_nIndex);
        }
    }

    /**
     * 메뉴바 사용 여부를 구한다.
     * 
     * @param arg_nIndex
     *            : 메뉴 인덱스
     * @return : [true], [false]
     */
    @Override
    public boolean useMenuBar(int arg_nIndex) {
        // Configure must answer a Boolean for the index.
        Object pRet = getMenuInfo(AxisScreenInterface.sc_MENU_USE_MENU_BAR, arg_nIndex);
        return ((Boolean) pRet).booleanValue();
    }

    /**
     * 버전 체크
     * 
     * @param arg_nType
     *            98 : 업데이트 선택 99 : 업데이트 필수 100 : 업데이트 오류
     * 
     */
    @Override
    public void versionCheck(int arg_nType) {
        switch (arg_nType) {
        case 98: {
            AlertDialog.Builder oBuilder = new AlertDialog.Builder(this);
            oBuilder.setTitle("알림");
            oBuilder.setMessage("업데이트 버전이있습니다.");
            oBuilder.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    String strURL = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_USER_UPDATE_URL, ConfigureConstants.cf_DATA_GET, "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
                    startActivity(intent);

                    exitActivity();
                }
            }).setNegativeButton("확인", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Skipping the optional update continues the connect sequence.
                    m_pConnectInterface.getListener().setNextStep();
                    m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);
                }
            }).setCancelable(false).show();
            break;
        }
        case 99: {
            new AlertDialog.Builder(this).setTitle("알림").setMessage("업데이트 버전이있습니다.").setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    String strURL = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_USER_UPDATE_URL, ConfigureConstants.cf_DATA_GET, "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
                    startActivity(intent);

                    exitActivity();
                }

            }).setCancelable(false).show();
            break;
        }
        case 100: {
            new AlertDialog.Builder(this).setTitle("알림").setMessage("업데이트 오류입니다.").setPositiveButton("확인", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exitActivity();
                }
            }).setCancelable(false).show();

            break;
        }
        default:
            break;
        }
    }

    /**
     * 결과를 받는 Activity 를 시작한다.
     */
    @Override
    public void ActivityStart(Intent arg_oIntent, int arg_nRequestCode) {
        startActivityForResult(arg_oIntent, arg_nRequestCode);
    }

    // 결제 목록 요청
    @Override
	public void requestPurchaseDataList() {
		m_connectGoogleInAppBilling.requestPurchaseDataList(m_pWizard);
    }

    
    // firebase analytics
 	@Override
	public void sendAnalytics(String arg_strKey, String arg_strContent) {
 		// The analytics helper is created on first use when initializeAnalysis has not run yet.
 		if( mFireAnalytics == null ){
			mFireAnalytics = new FireBaseAnalytics(this);
		}
		mFireAnalytics.sendEvent(arg_strKey, arg_strContent);
		
	}

 	
   public void requestPurchaseDataList(String tmp) {
		m_connectGoogleInAppBilling.requestPurchaseDataList(m_pWizard);
   }

    /**
     * 이용권 구매
     * 
     * @param arg_strCode
     *            : 이용권 코드
     * @param arg_strData
     *            : 구매 데이터
     */
    @Override
    public void buyingVoucher(String arg_strCode, String arg_strData) {
        m_strVoucherBillingCode = arg_strCode;
        if (m_pVoucherBilling != null) {
            m_pVoucherBilling.BuyVoucher(arg_strCode, arg_strData);
        } else {
            // 첫 호출 시 결제 객체만 생성한다.
            m_pVoucherBilling = new VoucherBilling(this);
        }
    }

	public void changeView(final int nViewIndex, long delaymillies) {
		// Same chat and button handling as changeView(int), but the change is posted after
		// delaymillies and 2701 is not sent to home.
		axLog.d(TAG, "@@ changeView2 nViewIndex : " + nViewIndex);
		if (m_pFabButton != null) {
			if (nViewIndex == 200) {
				isCurrentHomeScreen = true;
				isShowChattingPopup = false;
				if (m_nChattingViewKey == -1 && m_nChattingTopViewKey == -1) {
					sendChattingNewInfo();
				}
			} else if (isCurrentHomeScreen && nViewIndex == 100) {
				sendChattingNewInfo();
			}else {
				isCurrentHomeScreen = false;
				m_pFabButton.setAnimation(false);
				m_pFabButton.setVisibility(View.INVISIBLE);
			}
		}
		if (m_nChattingViewKey != -1 && m_nChattingTopViewKey != -1) {
			closeChattingView();
			updateMenuBar(2400,0);
			isShowChattingPopup = false;
			sendChattingNewInfo();
		}
		final Message msg = new Message();
		msg.what = CHANGE_VIEW;
		msg.arg1 = nViewIndex;
		mmHandler.sendMessageDelayed(msg, delaymillies);
	}


	private void onAnyTimePushDetail(String sPushData, String sSearchKey) {
		// Opens the popup for a push detail chosen by msgGubn: each code picks a form and fills
		// its fields through triggers. 001 shows nothing, 900 opens a notice unless it was
		// suppressed for today, and codes ending in 121 open the 121 form.
		showProgressDialog();
		if (sPushData != null && sPushData.trim().length() >= 1) {
			try {
				JSONObject js = new JSONObject(sPushData);
				Rect r = getRectInfo(3);
				String sMSGID = AxisAnyTimeFunction.getJsonString(js, "msgGubn");
				if (sMSGID.equals("001")) {
					return;
				}
				if (sMSGID.equals("100")) { // 일반무료메세지 알림
					int screenID = createPopup("ST190100",
						r, -2);
					m_pWizard.trigger(screenID, "setContext",
						AxisAnyTimeFunction.getJsonString(js, "context"));
					m_pWizard.trigger(screenID, "setName", AxisAnyTimeFunction.getJsonString(js, "hnam"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setCurr", AxisAnyTimeFunction.getJsonString(js, "curr"));
					m_pWizard.trigger(screenID, "setDiff", AxisAnyTimeFunction.getJsonString(js, "diff"));
					m_pWizard.trigger(screenID, "setRate", AxisAnyTimeFunction.getJsonString(js, "rate"));
					m_pWizard.trigger(screenID, "setVol", AxisAnyTimeFunction.getJsonString(js, "gvol"));
					String sTime = AxisAnyTimeFunction.getJsonString(js, "time");
					// A 4-digit time is shown as HH:MM. Example: "0930" becomes "09:30 현재"; other
					// lengths are shown as given.
					if (sTime.length() == 4) {
						sTime = sTime.substring(0, 2) + ":" + sTime.substring(2);
						sTime = sTime + " 현재";
					} else {
						sTime = sTime + " 현재";
					}
					m_pWizard.trigger(screenID, "setTime", sTime);
				} else if (sMSGID.equals("110")) { // 주식종목 실시간 체결 설정 메세지 알림
					int screenID = createPopup("ST190110",
						r, -2);
					m_pWizard.trigger(screenID, "setContext",
						AxisAnyTimeFunction.getJsonString(js, "context"));
					m_pWizard.trigger(screenID, "setName", AxisAnyTimeFunction.getJsonString(js, "hnam"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setCurr", AxisAnyTimeFunction.getJsonString(js, "curr"));
					m_pWizard.trigger(screenID, "setDiff", AxisAnyTimeFunction.getJsonString(js, "diff"));
					m_pWizard.trigger(screenID, "setRate", AxisAnyTimeFunction.getJsonString(js, "rate"));
				} else if (sMSGID.equals("120")) { //파생종목 실시간 체결 설정 메세지 알림
					int screenID = createPopup("ST190120",
						r, -2);
					m_pWizard.trigger(screenID, "setContext",
						AxisAnyTimeFunction.getJsonString(js, "context"));
					m_pWizard.trigger(screenID, "setName", AxisAnyTimeFunction.getJsonString(js, "hnam"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setCurr", AxisAnyTimeFunction.getJsonString(js, "curr"));
					m_pWizard.trigger(screenID, "setDiff", AxisAnyTimeFunction.getJsonString(js, "diff"));
					m_pWizard.trigger(screenID, "setRate", AxisAnyTimeFunction.getJsonString(js, "rate"));
					m_pWizard.trigger(screenID, "setOpen", AxisAnyTimeFunction.getJsonString(js, "siga"));
					m_pWizard.trigger(screenID, "setHigh", AxisAnyTimeFunction.getJsonString(js, "koga"));
					m_pWizard.trigger(screenID, "setLow", AxisAnyTimeFunction.getJsonString(js, "jega"));
					m_pWizard.trigger(screenID, "setVol", AxisAnyTimeFunction.getJsonString(js, "gvol"));

				} else if (sMSGID.equals("300")) { //단순메세지
					int screenID = createPopup("ST190300",
						r, -2);
					m_pWizard.trigger(screenID, "setTitle",
						AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(screenID, "setMsgBody",
						AxisAnyTimeFunction.getJsonString(js, "msgBody"));
					m_pWizard.trigger(screenID, "setImageURL",
						AxisAnyTimeFunction.getJsonString(js, "imageURL"));
					m_pWizard.trigger(screenID, "setBtnName",
						AxisAnyTimeFunction.getJsonString(js, "button1Text"));
					m_pWizard.trigger(screenID, "setBtnAction",
						AxisAnyTimeFunction.getJsonString(js, "button1Action"));
				} else if (sMSGID.equals("310")) { //종목뉴스알림
					int screenID = createPopup("ST190310",
						r, -2);
					m_pWizard.trigger(screenID, "setContext", AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setBtnName",AxisAnyTimeFunction.getJsonString(js, "button1Text"));
					m_pWizard.trigger(screenID, "setGubn","뉴스알림");
					String stime = AxisAnyTimeFunction.getJsonString(js, "hnam");
					String time = AxisAnyTimeFunction.getJsonString(js, "time");
					if(time.length() == 4) {
						stime = stime + " " + time.substring(0,2) + ":" + time.substring(2) + " 현재";
					} else {
						stime = stime + " " + time + " 현재";
					}
					m_pWizard.trigger(screenID, "setTime", stime);
				} else if (sMSGID.equals("320")) { //매매전략알림
					int screenID = createPopup("ST190320",
						r, -2);
					m_pWizard.trigger(screenID, "setContext", AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setBtnName",AxisAnyTimeFunction.getJsonString(js, "button1Text"));
					m_pWizard.trigger(screenID, "setGubn","매매전략");
					String stime = AxisAnyTimeFunction.getJsonString(js, "hnam");
					m_pWizard.trigger(screenID, "setTime", stime);
				} else if (sMSGID.equals("330")) { //정보노트알림
					int screenID = createPopup("ST190330",
						r, -2);
					m_pWizard.trigger(screenID, "setContext", AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setBtnName",AxisAnyTimeFunction.getJsonString(js, "button1Text"));
					m_pWizard.trigger(screenID, "setGubn","정보노트");
					String stime = AxisAnyTimeFunction.getJsonString(js, "hnam");
					m_pWizard.trigger(screenID, "setTime", stime);
				} else if (sMSGID.equals("340")) { //종목공시알림
					int screenID = createPopup("ST190340",
						r, -2);
					m_pWizard.trigger(screenID, "setContext", AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
					m_pWizard.trigger(screenID, "setBtnName",AxisAnyTimeFunction.getJsonString(js, "button1Text"));
					m_pWizard.trigger(screenID, "setGubn","종목공시");
					String stime = AxisAnyTimeFunction.getJsonString(js, "hnam");
					String time = AxisAnyTimeFunction.getJsonString(js, "time");
					if(time.length() == 4) {
						stime = stime + " " + time.substring(0,2) + ":" + time.substring(2) + " 현재";
					} else {
						stime = stime + " " + time + " 현재";
					}
					m_pWizard.trigger(screenID, "setTime", stime);
				} else if (sMSGID.equals("400")) {
					int screenID = createPopup("ST190400",
						r, -2);
					m_pWizard.trigger(screenID, "setTime", "[주식비타민]");
					m_pWizard.trigger(screenID, "setMsgBody",
						AxisAnyTimeFunction.getJsonString(js, "msgBody"));
					m_pWizard.trigger(screenID, "setLinkUrl",
						AxisAnyTimeFunction.getJsonString(js, "linkUrl"));

				} else if (sMSGID.equals("410")) {
					int screenID = createPopup("ST190410",
						r, -2);
					m_pWizard.trigger(screenID, "setTime", "[주식비타민]");
					m_pWizard.trigger(screenID, "setMsgBody",
						AxisAnyTimeFunction.getJsonString(js, "msgBody"));
					String sUrl = AxisAnyTimeFunction.getJsonString(js, "linkUrl");
					sUrl = AxBannerView.onUrlLoading(sUrl);
					m_pWizard.trigger(screenID, "setLinkUrl", sUrl);
				} else if (sMSGID.equals("500")) {
					int screenID = createPopup("ST230200",
						r, -2);
					m_pWizard.trigger(screenID, "setMsgBody",
						AxisAnyTimeFunction.getJsonString(js, "msgBody"));
					m_pWizard.trigger(screenID, "setLinkUrl",
						AxisAnyTimeFunction.getJsonString(js, "linkChatIndex"));
				} else if (sMSGID.equals("888")) { // 웹거래 인증 요청
					m_nWebAuthViewKey = createPopup("ST190888",
						r, -2);
					m_pWizard.trigger(m_nWebAuthViewKey, "setTitle",
						AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(m_nWebAuthViewKey, "setMsgBody",
						AxisAnyTimeFunction.getJsonString(js, "msgBody"));
				} else if (sMSGID.equals("889")) {
					int screenID = createPopup("ST190889",
						r, -2);
					m_pWizard.trigger(screenID, "setTitle",
						AxisAnyTimeFunction.getJsonString(js, "title"));
					m_pWizard.trigger(screenID, "setMsgBody",
						AxisAnyTimeFunction.getJsonString(js, "msgBody"));
				} else if (sMSGID.equals("900")) { // 윈도창 web띄움2
					String sNoToday = UserSetting.getValue("CONNECTNOTICE",
						"CONNECTNOTICE_NOTODAY_CONTENT");
					String sNoTodayDate = UserSetting.getValue(
						"CONNECTNOTICE", "CONNECTNOTICE_NOTODAY_DATE");
					boolean bCheckDate = false;
					if (sNoToday != null && sNoToday.equals("1")
						&& sNoTodayDate != null) {
						int nYearMonthDay = Integer.parseInt(sNoTodayDate
							.substring(0, 8));
						Calendar calendar = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
						String sToday = sdf.format(calendar.getTime());
						int nToday = Integer.parseInt(sToday);
						if (nYearMonthDay >= nToday)
							bCheckDate = true;
					}
					// Only when the no-today flag is off, or its date has passed, is the link URL
					// posted at once to m_pHandler as HM_CREATE_NOTICE_POPUP with arg1 2.
					if (bCheckDate == false) {
						// The message is built and sent at once, not delayed.
						final Message noticeMsg = new Message();
						noticeMsg.what = MainConstants.HM_CREATE_NOTICE_POPUP;
						noticeMsg.obj = AxisAnyTimeFunction.getJsonString(js, "linkUrl");
						noticeMsg.arg1 = 2;
						m_pHandler.sendMessage(noticeMsg);
					}
				} else if(sMSGID.endsWith("121")){
					int screenID = createPopup("ST190121", r, -2);
					m_pWizard.trigger(screenID, "setTime", "[종목알파고]");
					m_pWizard.trigger(screenID, "setMsgBody", AxisAnyTimeFunction.getJsonString(js, "msgBody"));
					m_pWizard.trigger(screenID, "setCode", AxisAnyTimeFunction.getJsonString(js, "code"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setOrientationUse(boolean isUse) {
	}


	@Override
	public String getVersion() {
		// Version text from CustomerInfo.
		return CustomerInfo.VERSION_TEXT;

	}

	private void sendFirstSetupTR() {
	}
}

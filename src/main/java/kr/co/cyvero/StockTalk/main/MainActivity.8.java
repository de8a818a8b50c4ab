package kr.co.cyvero.StockTalk.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.e;

import java.util.Iterator;
import java.util.Set;

import axis.anytime.piAxisAnyTime;
import axis.core.define.piAxisWizard;
import axis.custom.InterestView;
import axis.form.customs.AxBannerView;
import axis.services.login.axLogin;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.billing.VoucherBilling;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.configure.info.Code_NewKeyList;
import kr.co.cyvero.StockTalk.connect.Connect;
import kr.co.cyvero.StockTalk.connect.ConnectUtil;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.External;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.external.rooting.RootingModule;
import kr.co.cyvero.StockTalk.frame.Frame;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.Screen;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

@SuppressLint({ "UseSparseArrays", "NewApi" }) public class MainActivity extends e implements piAxisWizard.OnWizardEventListener, AxisConnectInterface.piAxisConnectInterface, AxisScreenInterface.piAxisScreenInterface, AxisExternalInterface.piAxisExternalInterface, AxisMainInterface.piAxisMainListener, piAxisAnyTime.OnAnyTimeEventListener {
	private piAxisWizard 		m_pWizard					= null;
										
	private static Connect		m_pConnect 					= null;
	private static External		m_pExternal 				= null;
	private static Screen 		m_pScreen					= null;
	private static Frame		m_pFrame					= null;
	private static UserSetting 	m_pUserSetting				= null;
	private static Configure 	m_pConfigure				= null;
										
	private Message				m_lastWizardMsg				= null;
										
	@SuppressLint("HandlerLeak") 
	public Handler 				mmHandler;
									
	public Handler				m_pHandler;
										
	private static AxisConnectInterface m_pConnectInterface = null;
	private static AxisScreenInterface 	m_pScreenInterface 	= null;
	private static AxisExternalInterface m_pExternalInterface = null;

	private static AxisMainInterface	m_pMainInterface	= null;
										
	private Context 			mContext;	
	private String				m_strPushSearchKey 			= "";
	private String				m_strPushCode 				= "";
	
	private String				m_strPushView 				= "";
	private String				m_strPushViewTab			= "";
	private String				m_strPushLinkUrl 			= "";
	
	private String				m_strUrlScrNo				= "";
 	private String 				m_strUrlTabNo 				= "";
 	private String	  			m_strUrlEtc				  	= "";
	
	private int			  		m_nAnyTimeType 				= 0;
	
	private int					m_nShowExitPopup;
										
	private MediaPlayer 		m_pMediaPlayer 				= null;	
														
	private FloatingActionButton m_pFabButton				= null;
	private boolean				isShowChattingPopup			= false;
	
	private int					m_nChattingTopViewKey		= -1;
	private int					m_nChattingViewKey			= -1;	
	
	private int					m_notiId;
	
	private boolean				m_bPermission				= false;
	
	private VoucherBilling  	m_pVoucherBilling			= null;
	
	private String 			    m_strPaidGbn			    = "";	
	private String			    m_strPaidSnum			    = "";	
	private String 	     		m_strPaidSpnm			    = "";	

	private String				m_strPushInterest;
	private String				m_strPushAction;
						
	private Intent				m_WorkIntent;



	@Override
	public void onAnyTimeSend(int nAnyTimeType, String strAccount, String strAnyTimeCode) {
		m_nAnyTimeType = nAnyTimeType;
		
		showProgressDialog();		
		m_pExternalInterface.getListener().onAnyTimeSend(nAnyTimeType, strAccount);
	}

	@Override
	public void onAudioPlay(int sound) {
		
		try {
			final RingtoneManager manager = new RingtoneManager( this );
			
			manager.setType( RingtoneManager.TYPE_NOTIFICATION );
			manager.getCursor();
			
			final Uri    uri    = manager.getRingtoneUri( sound-1 );
			
			if( m_pMediaPlayer != null ) {
				m_pMediaPlayer.stop();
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

		if( m_pScreenInterface != null && m_pScreenInterface.getListener() != null && m_pScreenInterface.getListener().OnRecv( 7, 0 ) == null ) {
			Message msg = new Message( );
			msg.arg1 = 0;

			setOrientation( msg );
		}
		
		else if( m_pScreenInterface != null && m_pScreenInterface.getListener() != null ) {
			if(isShowChattingPopup) {
				if( m_nChattingViewKey != -1 && m_nChattingTopViewKey != -1) {
					Message message = new Message();
					
					message.what = 20;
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
				String strEmpty = (String)m_pScreenInterface.getListener().OnRecv( 5, 0 );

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
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		FrameLayout mainLayout = (FrameLayout)findViewById( R.id.main_root );
		mainLayout.setBackgroundColor( Color.WHITE );
		
		axLog.initLog();
		
		mContext = getApplicationContext();

		m_pMainInterface = new AxisMainInterface( this );

		boolean bNav = hasNavBar( getResources() );
		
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
		
		m_pConnectInterface.getListener().OnRecv( 54, 0, null );
	}

	@Override
	protected void onDestroy() {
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
				m_pExternalInterface.getListener().OnRecv( 33, 0 );
				m_pExternalInterface.getListener().OnRecv( 32, 0 );
			}
			
			if( m_pConfigure != null ) {
				Code_NewKeyList newKeyList = m_pConfigure.getNewKeyList();
				
				if(newKeyList != null)
					newKeyList.saveNewKey();
			}
		}

		if( mmHandler != null ) {
			mmHandler.removeMessages( 1001 );
			mmHandler.removeMessages( 1002 );
			
			mmHandler = null;
		}

		if( m_pHandler != null ) {
			m_pHandler.removeMessages( 1003 );
			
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog( );
            return false;
    	}

		return super.onKeyLongPress(keyCode, event);
	}
	
	@Override
	public boolean onMenuOpened( int featureId, Menu menu ) {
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
				m_pConfigure.OnRecv(145, 0, m_strPushCode.trim());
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
						getConfigure().OnRecv( 145, 0, m_strPushCode);
						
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
					Message msg = new Message();
					msg.what 	= 1003;
					msg.obj 	= m_strPushView;
		            m_pHandler.sendMessage(msg);
				}
			} else {
				if(m_strUrlScrNo != null && m_strUrlScrNo.length() > 0) {
					if(m_strUrlTabNo != null && m_strUrlTabNo.length() > 0) {
						m_pWizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB\t" + m_strUrlTabNo , 0, 0);
					}

					if(m_strUrlScrNo.equals("0300") && m_strUrlEtc != null && m_strUrlEtc.trim().length() == 6) {
						m_pConfigure.OnRecv(145, 0, m_strUrlEtc.trim());
					}

					if(m_strUrlScrNo.equals("0300")) {
						Message msg = new Message();
						msg.what 	= 1003;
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
}

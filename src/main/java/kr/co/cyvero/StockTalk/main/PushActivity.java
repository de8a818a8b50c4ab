/*
 * Handles a tapped or incoming push message by showing its content as a popup over a transparent,
 * screen-waking window, or by handing the push key to the main screen when that screen is already
 * running. When it handles the push itself, it builds its own wizard and push client. It then
 * sends a registration request, and each asynchronous reply comes back through onAnyTime and a
 * delayed Handler into onSetAnyTimeMsg. That reply either requests one message's detail by search
 * key or, for the "LOOP" key, requests a list of keys and then the first key's detail. The detail
 * reply picks a popup form by its msgGubn code and fills it through wizard triggers; the wake lock
 * and screen-on flag are held until exitActivity or onDestroy.
 */
package kr.co.cyvero.StockTalk.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.form.customs.AxBannerView;
import axis.form.customs.AxCodeObj;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.configure.info.CustomerInfo;
import kr.co.cyvero.StockTalk.configure.info.CustomerTRSturect;
import kr.co.cyvero.StockTalk.external.anytime.AxisAnyTime;
import kr.co.cyvero.StockTalk.external.inter.AxisPushInterface;
import kr.co.cyvero.StockTalk.image.DataUtils;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to three sources: wizard events (OnWizard), push-interface callbacks that open the main
 * screen or start web auth, and replies from the push client (onAnyTime).
 */
public class PushActivity extends Activity implements piAxisWizard.OnWizardEventListener, AxisPushInterface.piAxisPushListener, piAxisAnyTime.OnAnyTimeEventListener {

	/**
	 * Created in createWizard only when this activity hosts the popup itself; it stays null on the
	 * path that forwards to the main screen.
	 */
	private piAxisWizard m_pWizard 				= null;
	private CustomerInfo m_pCustomerInfo		= null;
	private AxisAnyTime m_pAnyTime				= null;
	private ViewGroup m_viewGroup				= null;
	/**
	 * Search key taken from the launching intent; the value "LOOP" means "fetch a list of keys"
	 * instead of one message.
	 */
	private String m_strPushSearchKey			= "";
	/**
	 * Raw JSON of the last list reply, kept so showAnyTimePushDayListPopup can re-read it; emptied
	 * once its cursor passes the end.
	 */
	private String m_strPushDayList				= "";
	/**
	 * Cursor into the "gridData" array of m_strPushDayList.
	 */
	private int m_nIndex						= 0;
	/**
	 * Wizard key of the popup built for message code "888". The web-auth reply in msgFromWizard
	 * writes into this popup, and it stays -1 until such a popup exists.
	 */
	private int m_nWebAuthViewKey				= -1;

	/**
	 * Static, so one lock is shared by every instance; acquireCpuWakeLock and releaseWakeLock keep
	 * it either held or null.
	 */
	private static PowerManager.WakeLock sCpuWakeLock;
	/**
	 * Static handle published through getPushInterface. It is set in initialize and cleared in
	 * onDestroy.
	 */
	private static AxisPushInterface m_pAxisPushInterface = null;

	private String TAG = this.getClass().getName();
	
	/**
	 * Created only on the self-hosting path in onCreate. The push client that calls onAnyTime is
	 * created on that same path.
	 */
	private Handler       m_pHandler = null;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);

		// Wakes and brightens the screen so the popup is visible when a push arrives while the
		// device sleeps.
		acquireCpuWakeLock(getContext());
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //화면 유지
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        
        // View.setAlpha exists from API 11, hence the check against 10. The window starts fully
        // see-through.
        if(Build.VERSION.SDK_INT > 10)
        {
        	getWindow().getDecorView().setAlpha(0);
        }
        
        // Works on a copy so the key scan below leaves the activity's own intent untouched.
        Intent intent = new Intent(getIntent());
        Bundle bundle = intent.getExtras(); 
           
        if (bundle != null) {
           	
           Set<String> keys = bundle.keySet();
           Iterator<String> iterator = keys.iterator();
           
           // Either key name fills the same field. If both are present, the one met last in the
           // bundle's iteration order wins.
           while (iterator.hasNext()) {
        	   String key = iterator.next();
        	   String value = bundle.get(key).toString();
        	   
        	   if(key.equals("msgSkey")) {
        		   m_strPushSearchKey = value;
        	   } else if(key.equals("PUSH_SEARCH_KEY")) {
        		   m_strPushSearchKey = value;
        	   }
           }
           	
        }
        
        // A launch without a usable key has nothing to show, so the activity closes at once.
        if(m_strPushSearchKey == null || m_strPushSearchKey.trim().isEmpty()) {
        	finish();
        	return;
        } else {
	        
        	// On API 23+ any of the five permissions checked there being missing also closes the
        	// activity without showing anything.
        	if(checkNeededPermission() == false) {
	        	finish();
	    		return;
	        }
	        
	        // When the main screen is absent or finishing, this activity builds its own
	        // environment. Otherwise it passes the key to MainActivity and leaves.
	        if(MainActivity.getMainInterface() == null || MainActivity.getMainInterface().getListener() == null || MainActivity.getMainInterface().getListener().isMainFinishing()) {
	       
	        	// initialize must come before createWizard, because createWizard's getRectInfo
	        	// reads the shared layout that initializeLayout sets up.
	        	initialize();
	        	createWizard();
	
	    		// Replies from the push client are re-posted here with a 500 ms delay (see
	    		// onAnyTime) and handled on the main thread.
	    		m_pHandler = new Handler()
	    		{
	    			public void handleMessage(Message msg) {
	    				
	    				onSetAnyTimeMsg(msg);
	    			}
	    		};
	    		
	           	diffSetting();
	           	
	           	axLogin.sharedService().setContext(this);
	
	           	// The presence of a "dev" file in the resource path decides which server settings
	           	// CustomerInfo supplies.
	           	File devFile = new File(MainConstants.getStrResourcePath(), "dev");
	
    			m_pCustomerInfo = new CustomerInfo(devFile.exists());
    			
    			m_pAnyTime = new AxisAnyTime(this, null, m_pCustomerInfo.m_strSenderId, "kr.co.cyvero.StockTalk", "kr.co.cyvero.StockTalk.main.MainActivity");

    			// Starts the reply chain: the registration reply arrives as whatPushInit and leads
    			// to onAnyTimePushInit.
    			onPushInit();
		   } else {
			   	
		   		Intent mainIntent = new Intent(Intent.ACTION_VIEW);
		    		
			    mainIntent.setClassName("kr.co.cyvero.StockTalk", "kr.co.cyvero.StockTalk.main.MainActivity");
			    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    // The main screen receives the same key under "PUSH_SEARCH_KEY", whichever of the
			    // two names it arrived under.
			    mainIntent.putExtra("PUSH_SEARCH_KEY", m_strPushSearchKey);
			    
			    startActivity(mainIntent);
			    
			    finish();
		   }
        }
	}
	
	/**
	 * Returns null before initialize has run and after onDestroy.
	 */
	public static AxisPushInterface getPushInterface() {
		 return m_pAxisPushInterface;
	}
	
	/**
	 * Returns 0 when the platform defines no "status_bar_height" dimension.
	 */
	private int getStatusBarHeight() { 
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		} 
	
		return result;
	}
	
	/**
	 * Attaches a wizard to the push_root view, sized by getRectInfo. The wizard gets its setup
	 * calls, the event listener and layout 0 before the final navigate calls.
	 */
	private void createWizard() {
		
		m_viewGroup = (ViewGroup)findViewById(R.id.push_root);
		
		m_pWizard = new AxisWizard();
		
		m_pWizard.createWizard(m_viewGroup, getRectInfo());
		
		m_pWizard.navigateAxis(2, 16, "kr.co.cyvero.StockTalk", 0, 0);
		m_pWizard.navigateAxis(2, 17, AxCodeObj.getInstance(getApplicationContext(), null, new Rect(0, 0, 0, 0)), 0, 0);

		m_pWizard.setOnWizardEventListener(this);
		
		m_pWizard.setWizardLayout(0);
		
		m_pWizard.navigateAxis(2, 153, null, 0, 1);
		m_pWizard.navigateAxis(2, 153, null, 0, 2);
	}

	/**
	 * Cancels the notification posted under the fixed id 1111.
	 */
	private void deleteNotification() {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1111);
	}
	
	/**
	 * Storage and repository are set up first. Font, layout, palette and sign symbols follow, and
	 * the push interface is created last with this activity as its listener.
	 */
	private void initialize() {
		axStorage.initStorage(this);
		axRepository.setInstance(this);
		setFont();
		initializeLayout(3);
		paletteSetting();
		diffSetting();
		
    	m_pAxisPushInterface = new AxisPushInterface(this);
    	
    }
	
	/**
	 * Releases the shared wake lock, then frees the push client after clearing its badge and its
	 * activity reference. The wizard and the root views go after that.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		releaseWakeLock();
		
		
		if(m_pAnyTime != null) {
			m_pAnyTime.onPushBadgeClear();
			m_pAnyTime.setActivity(null);
			m_pAnyTime.free();
			m_pAnyTime = null;
		}
		
		m_pAxisPushInterface = null;
		
		if(m_pWizard != null) {
			m_pWizard.deleteLandscapeWizard();
			m_pWizard.deleteWizard();
			m_pWizard = null;
		}
		
		if(m_viewGroup != null) {
			m_viewGroup.removeAllViews();
			m_viewGroup = null;
		}

		m_pCustomerInfo = null;
		// The key becomes null here, so onNewIntent and onAnyTimePushInit must not run after
		// destruction.
		m_strPushSearchKey = null;
		m_strPushDayList = null;
		m_nIndex = 0;
	}
	
	/**
	 * A new push reaching the running activity reuses the wizard and push client already set up.
	 * If the new intent has no key, the previous key is handled again.
	 */
	@Override
	protected void onNewIntent(Intent intent) { 
		super.onNewIntent(intent); 
		
		Bundle bundle = intent.getExtras(); 
	           
        if (bundle != null) {
           	
           Set<String> keys = bundle.keySet();
           Iterator<String> iterator = keys.iterator();
           
           while (iterator.hasNext()) {
        	   String key = iterator.next();
        	   String value = bundle.get(key).toString();
        	   
        	   if(key.equals("msgSkey")) {
        		   m_strPushSearchKey = value;
        	   } else if(key.equals("PUSH_SEARCH_KEY")) {
        		   m_strPushSearchKey = value;
        	   }
           }
           	
        }
        
        // "LOOP" asks for the list of keys; any other key asks directly for that message's detail.
        if(m_strPushSearchKey.equals("LOOP") == true) {
			onAnyTimePushLoop();
        } else {
        	sendAnyTimePushPopup(m_strPushSearchKey);
        }
	}
	
	@Override
	public void OnWizard(Message msg) {

		axLog.d("wizard", "OnWizard[" + msg.what + "][" + msg.arg1 + "][" + msg.arg2 + "]");
           
		// All wizard events go to msgFromWizard, which handles only the open and transaction
		// replies.
		msgFromWizard(msg);
	}

	@Override
	public void onAnyTime(Message msg) {
		// The same Message is re-sent to the Handler 500 ms later and reaches onSetAnyTimeMsg
		// then.
		m_pHandler.sendMessageDelayed(msg, 500);
	}

	/**
	 * Builds the registration request for the push server from CustomerInfo's address and port,
	 * the stored registration id, the login id, the device UUID, the telephony id and the alarm
	 * setting.
	 */
	public void onPushInit() {

		try {

			String strAdress = m_pCustomerInfo.m_strPushIp;
			int nPort = Integer.valueOf(m_pCustomerInfo.m_nPushPort);

			String strRegistrationID = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
			String strVersion = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");
			String strRegistrationInit = "N";

			// registrationInit is "Y" only when both the stored id and the stored version are
			// non-blank. For example, a stored id with an empty version still sends "N".
			if((strRegistrationID != null && strRegistrationID.trim().length() > 0)
					&& (strVersion != null && strVersion.trim().length() > 0)){
				strRegistrationInit = "Y";
			}

			JSONObject pRequestData = new JSONObject();

			pRequestData.put("ip", strAdress);
			pRequestData.put("port", nPort);

			pRequestData.put("registrationInGubn", "R");
			pRequestData.put("registrationID", strRegistrationID);
			pRequestData.put("userID", UserSetting.getValue("LOGIN", "LOGIN_ID"));
			pRequestData.put("uniqueUserID", Configure.getDeviceUUID());
			pRequestData.put("deviceID", getTelephonyDeviceId());
			pRequestData.put("osGubn", "A");
			pRequestData.put("deviceGubn", "P");
			pRequestData.put("receive", UserSetting.getValue("ALRAM", "ALRAM_RECV"));
			pRequestData.put("registrationInit", strRegistrationInit);
			pRequestData.put("registrationAlways", "N");

			onAnyTimeSend(piAxisAnyTime.whatPushInit, pRequestData.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches push-client replies by what. Init leads to a detail or list request, a list reply
	 * opens the list, a detail reply shows the popup, and a loop reply asks for the list again. An
	 * error closes the activity; the other codes are only logged.
	 */
	private void onSetAnyTimeMsg(Message msg) {
		
		switch(msg.what) {
			case piAxisAnyTime.whatCloudInit:
				{
				
					axLog.d("anytime", "PushActivity-onAnyTime-whatCloudInit");
					
				}
				break;
			case piAxisAnyTime.whatPushInit:
				{
					
					axLog.d("anytime", "PushActivity-onAnyTime-whatPushInit");
					
					this.onAnyTimePushInit();
				}
				break;
			case piAxisAnyTime.whatPushList:
				{
					
					axLog.d("anytime", "PushActivity-onAnyTime-whatPushList");
					
				}
				break;
			case piAxisAnyTime.whatPushDayList:
				{
					
					axLog.d("anytime", "PushActivity-onAnyTime-whatPushDayList");
					
					this.onAnyTimePushDayList(msg);
				}
				break;
			case piAxisAnyTime.whatPushDetail:
				{
					
					axLog.d("anytime", "PushActivity-onAnyTime-whatPushDetail");
					
					this.onAnyTimePushDetail(msg);
				}
				break;
			case piAxisAnyTime.whatPushDelete:
				{
					
					axLog.d("anytime", "PushActivity-onAnyTime-whatPushDelete");
					
				}
				break;
			case piAxisAnyTime.whatPushLoop:
				{
					
					axLog.d("anytime", "PushActivity-onAnyTime-whatPushLoop");
					
					this.onAnyTimePushLoop();
				}
				break;
			case piAxisAnyTime.whatError:
			{

				axLog.d("anytime", "PushActivity-onAnyTime-whatError");

				this.exitActivity();
			}
				break;
		}
		
	}

	/**
	 * Requests are dropped silently when no push client exists.
	 */
	private void onAnyTimeSend(int nWhat, Object Obj) {
		if(m_pAnyTime != null)
			m_pAnyTime.onAnyTimeSend(nWhat, Obj);
	}

	/**
	 * Called once registration is answered. It uses the key saved from the intent in onCreate or
	 * onNewIntent.
	 */
	private void onAnyTimePushInit() {
		if(m_strPushSearchKey != null) {

			if(m_strPushSearchKey.equals("LOOP") == true) {
				onAnyTimePushLoop();
			} else {
				sendAnyTimePushPopup(m_strPushSearchKey);
			}

		}
	}

	/**
	 * Asks for the list of message keys with an empty continueKey. The reply comes back as
	 * whatPushDayList.
	 */
	private void onAnyTimePushLoop() {
		
			try {
		
				JSONObject pRequestData = new JSONObject();
				
				pRequestData.put("registrationInGubn", "l");
				pRequestData.put("userID", UserSetting.getValue("LOGIN", "LOGIN_ID"));
				pRequestData.put("uniqueUserID", Configure.getDeviceUUID());
				pRequestData.put("continueKey", "");
	
				onAnyTimeSend(piAxisAnyTime.whatPushDayList, pRequestData.toString());
	
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
		
	}

	/**
	 * The list reply carries its JSON text in msg.obj.
	 */
	private void onAnyTimePushDayList(Message msg) {

		String strJSon = (String)msg.obj;
		
		setAnyTimePushDayListPopup(strJSon);
	}

	/**
	 * Posts a notification with the full reply text, then passes its "PushData" string to the
	 * String overload. If the text is not JSON or has no "PushData", the exception is only
	 * printed.
	 */
	private void onAnyTimePushDetail(Message msg) {

		if(m_pAnyTime != null) {
			try {
				JSONObject pJson = new JSONObject((String)msg.obj);
				
				m_pAnyTime.showNotification((String)msg.obj, null);
				
				String jsonString = pJson.getString("PushData");
				
				onAnyTimePushDetail(jsonString);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Releases the wake lock first and then chooses what to show from "msgGubn". If "popup" is
	 * anything but "1", nothing is shown and exitActivity is called. Each known code opens its own
	 * form, fills it with named fields through wizard triggers and leaves the activity running
	 * behind the popup.
	 */
	private void onAnyTimePushDetail(String strJSon) {

		String	msgGubn					= "";
		String	msgBody 				= "";
		String	linkUrl					= "";
		String  popup					= "";

		releaseWakeLock();
		
		try {
			if((strJSon == null) || (strJSon.trim().length() < 1 )) {
				exitActivity();
			}
			
			JSONObject jsonDetail = new JSONObject(strJSon);

			Rect rect = getRectInfo();

			msgGubn						= AxisAnyTimeFunction.getJsonString(jsonDetail, "msgGubn");
			popup						= AxisAnyTimeFunction.getJsonString(jsonDetail, "popup");

            // Code "001" treats msgBody as a URI and opens it in a specific browser package. If
            // that package cannot handle it, the package restriction is cleared and any matching
            // app is used.
            if(msgGubn.equals("001")) {
            	msgBody = AxisAnyTimeFunction.getJsonString(jsonDetail, "msgBody");

            	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(msgBody));

            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("com.android.chrome");

				try {
					startActivity(intent);
				}catch (ActivityNotFoundException ex) {
					intent.setPackage(null);
					startActivity(intent);
				}
            	exitActivity();
            }
			
			// A null popup value skips this check.
			if((popup != null) && (popup.equals("1") == false)) { //팝업창이 없을경우
				exitActivity();
				return;
			}

			if(msgGubn.equals("100")) {
				// The -2 passed here has no effect, because createPopup always sends its own fixed
				// values to the wizard.
				int nKey = createPopup("ST190100", rect, -2);

				m_pWizard.trigger(nKey, "setContext", AxisAnyTimeFunction.getJsonString(jsonDetail, "context"));
				m_pWizard.trigger(nKey, "setName", AxisAnyTimeFunction.getJsonString(jsonDetail, "hnam"));
				m_pWizard.trigger(nKey, "setCode", AxisAnyTimeFunction.getJsonString(jsonDetail, "code"));
				m_pWizard.trigger(nKey, "setCurr", AxisAnyTimeFunction.getJsonString(jsonDetail, "curr"));
				m_pWizard.trigger(nKey, "setDiff", AxisAnyTimeFunction.getJsonString(jsonDetail, "diff"));
				m_pWizard.trigger(nKey, "setRate", AxisAnyTimeFunction.getJsonString(jsonDetail, "rate"));
				m_pWizard.trigger(nKey, "setVol", AxisAnyTimeFunction.getJsonString(jsonDetail, "gvol"));
				
				String strTime = AxisAnyTimeFunction.getJsonString(jsonDetail, "time");

				// A four-digit time is split into hours and minutes, so "0930" becomes "09:30 현재".
				// Any other length just has " 현재" appended.
				if(strTime.length() == 4)
					strTime = strTime.substring(0, 2) + ":" + strTime.substring(2) + " " + "현재";
				else
					strTime = strTime + " " + "현재";
				
				m_pWizard.trigger(nKey, "setTime", strTime);
			} else if(msgGubn.equals("110")) {
				int nKey = createPopup("ST190110", rect, -2);
				
				m_pWizard.trigger(nKey, "setContext", AxisAnyTimeFunction.getJsonString(jsonDetail, "context"));
				m_pWizard.trigger(nKey, "setName", AxisAnyTimeFunction.getJsonString(jsonDetail, "hnam"));
				m_pWizard.trigger(nKey, "setCode", AxisAnyTimeFunction.getJsonString(jsonDetail, "code"));
				m_pWizard.trigger(nKey, "setCurr", AxisAnyTimeFunction.getJsonString(jsonDetail, "curr"));
				m_pWizard.trigger(nKey, "setDiff", AxisAnyTimeFunction.getJsonString(jsonDetail, "diff"));
				m_pWizard.trigger(nKey, "setRate", AxisAnyTimeFunction.getJsonString(jsonDetail, "rate"));
			} else if(msgGubn.equals("120")) {
				int nKey = createPopup("ST190120", rect, -2);
				
				m_pWizard.trigger(nKey, "setContext", AxisAnyTimeFunction.getJsonString(jsonDetail, "context"));
				m_pWizard.trigger(nKey, "setName", AxisAnyTimeFunction.getJsonString(jsonDetail, "hnam"));
				m_pWizard.trigger(nKey, "setCode", AxisAnyTimeFunction.getJsonString(jsonDetail, "code"));
				m_pWizard.trigger(nKey, "setCurr", AxisAnyTimeFunction.getJsonString(jsonDetail, "curr"));
				m_pWizard.trigger(nKey, "setDiff", AxisAnyTimeFunction.getJsonString(jsonDetail, "diff"));
				m_pWizard.trigger(nKey, "setRate", AxisAnyTimeFunction.getJsonString(jsonDetail, "rate"));
				m_pWizard.trigger(nKey, "setOpen", AxisAnyTimeFunction.getJsonString(jsonDetail, "siga"));
				m_pWizard.trigger(nKey, "setHigh", AxisAnyTimeFunction.getJsonString(jsonDetail, "koga"));
				m_pWizard.trigger(nKey, "setLow", AxisAnyTimeFunction.getJsonString(jsonDetail, "jega"));
				m_pWizard.trigger(nKey, "setVol", AxisAnyTimeFunction.getJsonString(jsonDetail, "gvol"));
			} else if(msgGubn.equals("400")) {
				int nKey = createPopup("ST190400", rect, -2);
				
				m_pWizard.trigger(nKey, "setTime", "[주식비타민]");
				m_pWizard.trigger(nKey, "setMsgBody", AxisAnyTimeFunction.getJsonString(jsonDetail, "msgBody"));
				m_pWizard.trigger(nKey, "setLinkUrl", AxisAnyTimeFunction.getJsonString(jsonDetail, "linkUrl"));
			} else if(msgGubn.equals("410")) {
				int nKey = createPopup("ST190410", rect, -2);
				
				m_pWizard.trigger(nKey, "setTime", "[주식비타민]");
				m_pWizard.trigger(nKey, "setMsgBody", AxisAnyTimeFunction.getJsonString(jsonDetail, "msgBody"));
				linkUrl = AxisAnyTimeFunction.getJsonString(jsonDetail, "linkUrl");
				linkUrl = AxBannerView.onUrlLoading(linkUrl);
				m_pWizard.trigger(nKey, "setLinkUrl", linkUrl);
			} else if(msgGubn.equals("500")) {
				int nKey = createPopup("ST230200", rect, -2);
				
				m_pWizard.trigger(nKey, "setMsgBody", AxisAnyTimeFunction.getJsonString(jsonDetail, "msgBody"));
				m_pWizard.trigger(nKey, "setLinkUrl", AxisAnyTimeFunction.getJsonString(jsonDetail, "linkChatIndex"));
			} else if(msgGubn.equals("888")) {
				// The key is kept in a field because the web-auth reply in msgFromWizard later
				// updates this same popup.
				m_nWebAuthViewKey = createPopup("ST190888", rect, -2);
				
				axLog.d(TAG, "@@ m_nWebAuthViewKey : " + m_nWebAuthViewKey);
				
				m_pWizard.trigger(m_nWebAuthViewKey, "setTitle", AxisAnyTimeFunction.getJsonString(jsonDetail, "title"));
				m_pWizard.trigger(m_nWebAuthViewKey, "setMsgBody", AxisAnyTimeFunction.getJsonString(jsonDetail, "msgBody"));
				m_pWizard.trigger(m_nWebAuthViewKey, "setButton", "1");
				
			} else if(msgGubn.equals("889")) {
				int nKey = createPopup("ST190889", rect, -2);
				
				m_pWizard.trigger(nKey, "setTitle", AxisAnyTimeFunction.getJsonString(jsonDetail, "title"));
				m_pWizard.trigger(nKey, "setMsgBody", AxisAnyTimeFunction.getJsonString(jsonDetail, "msgBody"));
			} else if(msgGubn.equals("900")) {

				//공지사항 하루동안 보지 않음 체크이런 하면 띄우지 않음
				String strNoTodayFlag   = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY_CONTENT");
				String strNoTodayDate   = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY_DATE");

				// The notice is skipped when the no-today flag is "1" and the first eight
				// characters of the stored date, read as a yyyyMMdd number, are today's or a later
				// day. A stored value shorter than eight characters makes substring throw.
				if (strNoTodayFlag != null && strNoTodayFlag.equals("1") && strNoTodayDate != null) {

					int nNoTodayDate = 0;
					nNoTodayDate = Integer.parseInt(strNoTodayDate.substring(0,8));

					Calendar todayCal = Calendar.getInstance() ; //현재 시간 date 객체
					String strTodayDate = new SimpleDateFormat("yyyyMMdd").format(todayCal.getTime());
					int today = Integer.parseInt(strTodayDate);

					if (nNoTodayDate >= today) {
						this.exitActivity();
						return;
					}
				}

				int nKey = createPopup("ST170005", rect, -2);
				
				m_pWizard.trigger(nKey, "setURL", AxisAnyTimeFunction.getJsonString(jsonDetail, "linkUrl"));
			} else if(msgGubn.endsWith("121")) {
				int nKey = createPopup("ST190121", rect, -2);
				
				m_pWizard.trigger(nKey, "setTime", "[종목알파고]");
				m_pWizard.trigger(nKey, "setMsgBody", AxisAnyTimeFunction.getJsonString(jsonDetail, "msgBody"));
				m_pWizard.trigger(nKey, "setCode", AxisAnyTimeFunction.getJsonString(jsonDetail, "code"));
			} else {
				exitActivity();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the earlier list, checks that the reply is non-blank JSON with a non-null "gridData",
	 * then stores it and requests the first entry. Any failure closes the activity.
	 */
	private void setAnyTimePushDayListPopup(String strJSon) {

		try {
			m_strPushDayList = "";
			m_nIndex = 0;

			if((strJSon == null) || (strJSon.trim().length() < 1 )) {
				this.exitActivity();
				return;
			}
	
			JSONObject jsonOjb = new JSONObject(strJSon);

			if (jsonOjb.isNull("gridData")) {
				this.exitActivity();
				return;
			}
	
			m_strPushDayList = strJSon;
			m_nIndex = 0;
			
			showAnyTimePushDayListPopup();

		} catch (JSONException e) {
			e.printStackTrace();
			this.exitActivity();
		}
		
	}

	/**
	 * Re-parses the stored list each call and sends a detail request for the entry at m_nIndex,
	 * then advances the cursor. With three entries, calls request entries 0, 1 and 2; after the
	 * third the list is cleared, so a fourth call exits.
	 */
	private void showAnyTimePushDayListPopup() {
		
		try {
			if((m_strPushDayList == null) || (m_strPushDayList.trim().length() < 1 )) {
				this.exitActivity();
				return;
			}
	
			JSONObject jsonOjb = new JSONObject(m_strPushDayList);

			if (jsonOjb.isNull("gridData")) {
				m_strPushDayList = "";
				m_nIndex = 0;
				this.exitActivity();
				return;
			}
			
			JSONArray pJsonArr = (JSONArray) jsonOjb.get("gridData");
		
			if(m_nIndex >= pJsonArr.length()) {
				m_strPushDayList = "";
				m_nIndex = 0;
				this.exitActivity();
				return;
			}
			
			// Each array element is turned back into a JSONObject through its string form so its
			// "searchKey" can be read.
			jsonOjb = new JSONObject(pJsonArr.get(m_nIndex).toString());
		
			String strSearchKey = AxisAnyTimeFunction.getJsonString(jsonOjb, "searchKey");
			
			sendAnyTimePushPopup(strSearchKey);
			
			m_nIndex++;
	
			if(m_nIndex >= pJsonArr.length()) {
				m_strPushDayList = "";
				m_nIndex = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.exitActivity();
		}
		
	}

	/**
	 * Blank keys send nothing. Otherwise a request of type "S" carries the device UUID and the
	 * key, and its reply arrives as whatPushDetail.
	 */
	private void sendAnyTimePushPopup(String strKey) {
		
		try {
	
			if((strKey == null) || (strKey.trim().length() < 1 )) {
				return;
			}
			
			JSONObject pRequestData = new JSONObject();
			
			pRequestData.put("registrationInGubn", "S");
			pRequestData.put("uniqueUserID", Configure.getDeviceUUID());
			pRequestData.put("searchKey", strKey);

			onAnyTimeSend(piAxisAnyTime.whatPushDetail, pRequestData.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	/**
	 * The wake lock and keep-screen-on flag are always dropped. The activity finishes only when
	 * there is no push client, or when the client reports no pending messages.
	 */
	public void exitActivity() {
		releaseWakeLock();
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(m_pAnyTime == null || (m_pAnyTime != null && m_pAnyTime.getMessageCount() <= 0)){
			finish();
		}
	}
	
	/**
	 * Always uses the non-dev server settings. The wizard's reply comes back as whatOPEN, and with
	 * arg2 above 0 it triggers requestWebAuth.
	 */
	public void serverConnectAxis() {
		CustomerInfo pCustomeInfo = new CustomerInfo(false);
		m_pWizard.navigateAxis(1, 5, pCustomeInfo.m_strServerIp, pCustomeInfo.m_nServerPort, 0);
	}
	
	private void serverDisconnectAxis() {
		CustomerInfo pCustomeInfo = new CustomerInfo(false);
		m_pWizard.navigateAxis(1, 4, pCustomeInfo.m_strServerIp, pCustomeInfo.m_nServerPort, 0);
	}
	
	/**
	 * Returns 1 for names starting "FO", "ST" or "HJ" and 2 for other prefixes, but only for names
	 * of three or more characters. A null name or one of up to two characters gives 0; for example
	 * "ST190100" gives 1 and "ST" gives 0.
	 */
	private int typeForFormName(String formName) {
		
		int nType = 0;
		
		if(formName != null && formName.length() > 2) {
			if(formName.substring(0, 2).equals("FO")) {
				nType = 1;
			} else if(formName.substring(0, 2).equals("ST")) {
				nType = 1;
			} else if(formName.substring(0, 2).equals("HJ")) {
				nType = 1;
			} else {
				nType = 2;
			}
		}
		
		return nType;
	}

	/**
	 * Returns -1 when there is no wizard or the name is empty; otherwise it returns the key the
	 * wizard assigns. Callers pass this key to trigger to fill the form.
	 */
	public int createPopup(String formName, Rect rect, int nType) {
		
		int nKey = -1;
		
		if(m_pWizard != null) {
			if(formName.length() >= 1) {
				int nFormType = typeForFormName(formName);
				
				nKey = m_pWizard.createPopup(1, -2, nFormType, formName, rect);
			}
		}
		
		return nKey;
	}

	/**
	 * The first call passes the context and package name; later calls use the no-argument
	 * accessor.
	 */
	private void setFont() {

		AxisFont.getInstance(getBaseContext(), "kr.co.cyvero.StockTalk");
		AxisFont.getInstance().setFontBaseSize(0);
		AxisFont.getInstance().setDefaultFont("나눔바른고딕");
		AxisFont.getInstance().setDefaultBoldFont("나눔바른고딕Bold");
	}
	
	/**
	 * Maps sign codes in price data to the glyphs shown beside changes, such as "2" or "+" to "▲"
	 * and "5" or "-" to "▼". "0" and "3" map to a blank. The map is registered with the MS949
	 * character set.
	 */
	private void diffSetting(){
		
    	HashMap<String, String> map = new HashMap<String, String>();
		map.put("1", "↑");
		map.put("2", "▲");
		map.put("3", " ");
		map.put("4", "↓");
		map.put("5", "▼");
		map.put("0", " ");
		map.put("+", "▲");
		map.put("-", "▼");
		AxisEnvironments.setEnvironment("kr.co.cyvero.StockTalk", "MS949", map);
		
	}

	public void paletteSetting(){
		AxisColor.loadPalette(getContext(), "kr.co.cyvero.StockTalk", "PALETTE.INI", "White");
	}

	public Context getContext(){

		return getApplicationContext();

	}
	
	/**
	 * Width is the full display width. Height is FS_HEIGHT scaled by the shared layout's height
	 * ratio, so the layout must already be initialized.
	 */
	public Rect getRectInfo() {

		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
	   	int nTitleHeight = (int) (MainConstants.FS_HEIGHT * AxisLayout.sharedLayout().getHeightRatio());
	   
	   	return new Rect(0, 0, display.getWidth(), nTitleHeight);
	}
	
	/**
	 * Each key is stored in a preferences file of the same name. A missing entry yields strDefVal.
	 */
	public String getStringLoadData(String strKey, String strDefVal) {
		
		SharedPreferences pPrefs = getSharedPreferences(strKey, Context.MODE_PRIVATE);
		
		if(pPrefs != null) {
			return pPrefs.getString(strKey, strDefVal);
		}
		
		return "";
	}

	/**
	 * Opens MainActivity with clear-top and single-top flags, so an existing instance is reused.
	 * Each push argument is added trimmed, and only when it is non-blank.
	 */
	@Override
	public void startMainActivityWithIntent(String pushCode, String pushView, String pushViewTab, String pushLinkUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setClassName("kr.co.cyvero.StockTalk", "kr.co.cyvero.StockTalk.main.MainActivity");

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if(pushCode != null && pushCode.trim().length() > 0){
			intent.putExtra("PUSH_CODE", pushCode.trim());
		}

		if(pushView != null && pushView.trim().length() > 0){
			intent.putExtra("PUSH_VIEW", pushView.trim());
		}

		if(pushViewTab != null && pushViewTab.trim().length() > 0){
			intent.putExtra("PUSH_VIEW_TAB", pushViewTab.trim());
		}

		if(pushLinkUrl != null && pushLinkUrl.trim().length() > 0){
			intent.putExtra("PUSH_LINK_URL", pushLinkUrl.trim());
		}

		startActivity(intent);

		exitActivity();
	}

	/**
	 * Web auth starts with a server connection; the request itself is sent from msgFromWizard once
	 * the connection opens.
	 */
	@Override
	public void startWebAuthWithIntent() {
		serverConnectAxis();
	}

	/**
	 * If a lock already exists, this releases it and returns without taking a new one. The flags
	 * make the screen turn on bright and stay lit briefly after release.
	 */
	void acquireCpuWakeLock(Context context) {
		if (sCpuWakeLock != null)
		{
			releaseWakeLock();
			return;
		}
		final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// important flags : SCREEN_BRIGHT_WAKE_LOCK, FULL_WAKE_LOCK
		// important flags : ACQUIRE_CAUSES_WAKEUP, ON_AFTER_RELEASE
		sCpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "PushWakeLock:");
		sCpuWakeLock.acquire();

	}

    /**
     * Calling it again does nothing. Setting the field to null lets the next acquireCpuWakeLock
     * create a fresh lock.
     */
    public void releaseWakeLock() {
		if (sCpuWakeLock != null) {
			if (sCpuWakeLock.isHeld()) {
				sCpuWakeLock.release();
			}
			sCpuWakeLock = null;
		}
	}

	private int isTablet() {
		// Pixels divided by dpi is integer division, so minInch is whole inches. 1440 px at 560 dpi
		// gives 2, which counts as type 1.
		float minInch = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)/getResources().getDisplayMetrics().densityDpi;

		// A dimension the platform does not define leaves its height at 0.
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

		// Small screens give 1. A status bar height that differs from the navigation bar height
		// gives 2, and everything else gives 0.
		if(minInch <= 2.0)
			return 1;

		if(statusBarHeight != navigationBarHeight) {
			return 2;
		}

		return 0;
	}

	/**
	 * A grid step of 4 selects the landscape design size; onCreate passes 3, so the portrait size
	 * is used. Type 2 scales from the display size minus the status bar; the other types let
	 * AxisLayout measure from the activity.
	 */
	private void initializeLayout(int nGridStepX) {
		int innerWidth = MainConstants.FS_WIDTH;
		int innerHeight = MainConstants.FS_HEIGHT;

		if(nGridStepX == 4) {
			innerWidth = MainConstants.FS_LAND_WIDTH;
			innerHeight = MainConstants.FS_LAND_HEIGHT;
		}

		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int nIsTablet = isTablet();
		int statusBarHeight = getStatusBarHeight();

		if(nIsTablet == 1) {
			AxisLayout.initializeLayout(this, innerWidth, innerHeight);
		} else if(nIsTablet == 2){
			AxisLayout.initializeLayout(display.getWidth(), display.getHeight() - statusBarHeight, innerWidth, innerHeight);
		} else {
			AxisLayout.initializeLayout(this, innerWidth, innerHeight);
		}

	}

	/**
	 * On API 23 and later all five permissions must be granted; earlier versions always return
	 * true.
	 */
	private boolean checkNeededPermission() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			final int resultAccounts = checkSelfPermission("android.permission.GET_ACCOUNTS");
			final int resultPhoneState = checkSelfPermission("android.permission.READ_PHONE_STATE");
			final int resultWriteStorage = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
			final int resultReadStorage = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
			final int resultCallPhone = checkSelfPermission("android.permission.CALL_PHONE");

			return 	resultAccounts == PackageManager.PERMISSION_GRANTED
					&& resultPhoneState == PackageManager.PERMISSION_GRANTED
					&& resultWriteStorage == PackageManager.PERMISSION_GRANTED
					&& resultReadStorage == PackageManager.PERMISSION_GRANTED && resultCallPhone == PackageManager.PERMISSION_GRANTED;
		}

		return true;
	}

	/**
	 * Returns the trimmed id, or an empty string when the service is missing, the id is null or
	 * blank, or the permission check throws SecurityException.
	 */
	private String getTelephonyDeviceId() {

        String result = "";

        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

            if (tm != null) {
                String szId = tm.getDeviceId();

                if (szId != null) {
                    String szTrimId = szId.trim();

                    if (szTrimId.length() > 0) {
                        result = szTrimId;
                    }
                }
            }
        } catch(SecurityException e) {

		}

        return result;
    }

    /**
     * Below SDK 8 it restarts the package at once. Otherwise a background thread keeps scanning
     * running processes for this app's process. It calls restartPackage when that process's
     * importance is background or lower, and yields otherwise.
     */
    public void requestKillProcess(final Context context) {

        if(Integer.parseInt(Build.VERSION.SDK)<8){
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                        final String processName = getApplicationInfo().processName;

                        while (true) {
                            for (ActivityManager.RunningAppProcessInfo pi : am.getRunningAppProcesses()) {
                                if (pi.processName.equals(processName)) {
                                    if (pi.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                                        am.restartPackage(getPackageName());
                                    } else {
                                        Thread.yield();
                                    }
                                    break;
                                }
                            }
                        }
                }
            }, "Process Killer").start();
        }
    }

	/**
	 * ACTION_DIAL opens the dialer with the number filled in; it does not place the call. The
	 * activity then exits.
	 */
	public void showDial(String phonNumber){
		Intent InCall = new Intent(Intent.ACTION_DIAL);

		Uri tel = Uri.parse("tel:" + phonNumber);

		InCall.setData(tel);
		startActivity(InCall);
		exitActivity();
	}

	/**
	 * Builds a 52-byte packet: bytes 0 to 35 hold the device UUID padded to 36 characters, and
	 * bytes 36 to 51 hold the phone number padded to 16. The reply arrives in msgFromWizard as a
	 * whatTRX message tagged TRKEY_WEBAUTH.
	 */
	public void requestWebAuth() {

		byte[] sendData = new byte[52];

		String szDeviceID = Configure.getDeviceUUID();
		String szPhoneNumber = Configure.getPhoneNumber2(getApplicationContext());

		sendData = DataUtils.SetTRByte(sendData, ObjectUtils.convertStringToNString(szDeviceID, 36, true), 0, 36, false);
		sendData = DataUtils.SetTRByte(sendData, ObjectUtils.convertStringToNString(szPhoneNumber, 16, true), 36, 16, true);

		// Without a wizard the packet is built but never sent.
		if(m_pWizard != null)
			m_pWizard.sendPacket("PIBO0704", CustomerTRSturect.TRKEY_WEBAUTH, sendData, sendData.length, 1, 0);
	}


	/**
	 * Reacts only to two wizard events. An open event with arg2 above 0 sends the web-auth
	 * request, and the web-auth transaction reply updates the "888" popup.
	 */
	private void msgFromWizard(Message msg) {

		axLog.d(TAG, "OnWizard[" + msg.what + "][" + msg.arg1 + "][" + msg.arg2 + "]");

		switch (msg.what) {

			case piAxisWizard.whatOPEN: {

				if (msg.arg2 > 0) {
					requestWebAuth();
				}
				break;
			}

			case piAxisWizard.whatTRX: {

				axLog.d("wizard", "OnWizard-whatTRX");

				switch (msg.arg2) {

					case CustomerTRSturect.TRKEY_WEBAUTH: {

						// Byte 0 of the reply is a one-byte flag; the next 256 bytes hold the
						// message text.
						byte [] bBuffer = (byte[]) msg.obj;
						// 구분값
						String strAuthYN = DataUtils.getSubByteToString(bBuffer, 0, 1);
						// 메시지
						String strMsg = DataUtils.getSubByteToString(bBuffer, 1, 256);

						// Shows the server message in the "888" popup and switches its button and
						// close controls. If no "888" popup was created, the key used is -1.
						m_pWizard.trigger(m_nWebAuthViewKey, "setMsgBody", strMsg);
						m_pWizard.trigger(m_nWebAuthViewKey, "setButton", "0");
						m_pWizard.trigger(m_nWebAuthViewKey, "setCloseVisible", "");

						break;
					}

				}

				break;
			}
		}

	}



}

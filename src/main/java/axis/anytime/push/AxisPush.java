/*
 * Connects push-notification events to a socket push server. Callers and the broadcast receiver
 * wrap work in Messages tagged by arg1 and put them in a locked queue. One background
 * MessageThread drains that queue in order, builds JSON request frames and sends them through the
 * inherited sendTR. Server replies come back through onReceiveTR and are queued the same way, then
 * decoded and posted by a main-thread Handler to the listeners, keyed by the HM_ codes. Device,
 * user and token identifiers are static and shared with the instance that sharedAxisPush returns,
 * and a registration request goes out only after setId or setUserID and a token from initPush have
 * filled them.
 */
package axis.anytime.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.AxisAnyTimeMgr;
import axis.anytime.socket.DataHeader;
import axis.anytime.util.AxisAnyTimeLog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AxisPush extends AxisAnyTimeMgr
{
    public static final String MSG_End           		= "\n";
    public static final String MSG_Gubn          		= "\t";
    /**
     * TM_ codes travel in Message.arg1 and pick the MessageThread branch; the HM_ codes below use
     * Message.what on a separate Handler, so equal numbers never collide.
     */
    public static final int    TM_ReqRegistration     	= 1001;
    public static final int    TM_ReqQuery    			= 1002;
    public static final int    TM_ReqConfirm   			= 1003;
    public static final int    TM_Receive   			= 1004;
    public static final int    TM_RegistrationId   		= 1005;
    public static final int    TM_PushList   			= 1006;
    
    /**
     * Used both as the SharedPreferences file name and as the key inside it for the cached push
     * token.
     */
    public static final String PUSH_KEY                 = "AXISANYTIME_PUSH_KEY";
    public static final String PUSH_VERSION             = "AXISANYTIME_PUSH_VERSION";

    /**
     * Keys shared by launch Intent extras, receiver maps and the HashMap carried with queued query
     * and confirm requests.
     */
    public static final String PUSHMSG_MSG				= "msg";
    public static final String PUSHMSG_QKEY				= "qKey";
    public static final String PUSHMSG_QTIME			= "qTime";
    public static final String PUSHMSG_MSGSKEY			= "msgSkey";
    public static final String PUSHMSG_MISSINGSKEY		= "missingSkey";
	public static final String PUSHMSG_QUERY        	= "query";
	
	public static final String PUSHMSG_TITLE            = "title";
	
	/**
	 * Dispatched by m_pPushHandler on the main thread; a null obj with HM_AnyTime signals a failed
	 * request or reply.
	 */
	public static final int HM_CompletePush = 1001;
	public static final int HM_StartQueryPush = 1002;
	public static final int HM_AnyTime = 1003;
	    
	/**
	 * Static, so every instance shares these and they keep their values across a release and a new
	 * construction.
	 */
	private static String m_strDeviceID      = "";
    private static String m_strUserID        = "";
    private static String m_strUniqueUserID  = "";
    private static String m_strRegID         = "";
    private static String m_strPushRecv      = "";
    private static String m_strSenderID      = "";
    private static String m_strMediaKind     = "";
    /**
     * One shared wake lock, replaced on each acquire and dropped when a reply is handled or onPush
     * runs.
     */
    private static PowerManager.WakeLock sCpuWakeLock;
    /**
     * Most recently constructed instance, cleared by release; the receiver uses it to tell whether
     * the app is running.
     */
    private static AxisPush m_pAxisPush;

    private Activity            m_pActivity = null;
    private piAxisAnyTime       m_pAxisAnyTime = null;
    
    /**
     * Gate checked by RequestRegistration; setUserID and a token change set it to true.
     */
    private boolean             m_bReqRegID = true;
    private MessageThread       m_pMsgThread;
    /**
     * Pending work, guarded by its own monitor in addMessage and on removal; only the worker
     * thread removes entries.
     */
    private ArrayList<Message> 	m_arrMsgList = null;
    /**
     * Records each message taken off the queue; handling a TM_Receive pops the last record again.
     */
    private ArrayList<Message> 	m_arrSendMsgList = null;
    private Handler				m_pPushHandler;
    
    /**
     * Push payload from the launching Intent, held until RequestInitPush can replay it once the
     * identifiers are known, then cleared.
     */
    private String              m_strInitMsg = "";
    private String              m_strInitQKey = "";
    private String              m_strInitQTime = "";
    
    /**
     * Polling worker; every request is built and sent here, off the UI thread, one message at a
     * time in FIFO order.
     */
    private class MessageThread extends Thread
    {
        private volatile boolean m_bAlive = true;
        
        public MessageThread()
        {
            m_bAlive = true;
        }
        
        public void run()
        {
            // The size check runs without the lock, which is enough because this thread is the
            // only remover, so a seen entry is still there when removed under the lock.
            while(m_bAlive)
            {
                if(m_arrMsgList!=null && m_arrMsgList.size() > 0)
                {
                    Message pMsg;
                    synchronized(m_arrMsgList)
                    {
                        pMsg = m_arrMsgList.remove(0);
                    }

                    m_arrSendMsgList.add(pMsg);
                    AxisAnyTimeLog.d("anytime", "TM ARG : "+pMsg.arg1);
                    switch(pMsg.arg1)
                    {
                        case TM_ReqRegistration:
                        {
                            AxisAnyTimeLog.d("anytime", "TM_ReqRegistration");
                            RequestRegistration();
                        }
                        break;
                        
                        case TM_ReqQuery:
                        {
                            AxisAnyTimeLog.d("anytime", "TM_ReqQuery");
                        	RequestQueryTR(pMsg.obj);
                        }
                        break;
                        
                        case TM_ReqConfirm:
                        {
                            AxisAnyTimeLog.d("anytime", "TM_ReqConfirm");
                        	RequestConfirmTR(pMsg.obj);
                        }
                        break;
                        
                        case TM_Receive:
                        {
                        	// A reply ends the wait that started when a push woke the device, so
                        	// the wake lock is released before decoding.
                        	releaseWakeLock();
                            AxisAnyTimeLog.d("anytime", "TM_Receive");
                            ReceiveTR((DataHeader)pMsg.obj);
                            // The record removed is the TM_Receive just stored at the top of the
                            // loop, since it was the last one added.
                            if( m_arrSendMsgList.size() > 0 )
                            	m_arrSendMsgList.remove(m_arrSendMsgList.size()-1);
                            AxisAnyTimeLog.d("anytime", "TM_Receive-size["+ m_arrMsgList.size() +"]");
                            for(int i=0;i<m_arrMsgList.size();i++)
                                AxisAnyTimeLog.d("anytime", "TM_Receive[" + i + "][" + m_arrMsgList.get(i).arg1 + "]");
							// close the socket once no more messages are pending
							if( m_arrMsgList.size() < 1 )
							{
								if( m_pSocket != null )
									m_pSocket.close();
							}
                        }
                        break;
                        
                        case TM_RegistrationId:
                        {
                            AxisAnyTimeLog.d("anytime", "TM_RegistrationId");
                        	RegistrationIdTR(pMsg.obj);
                        }
                        break;

                        case TM_PushList:
                        {
                            AxisAnyTimeLog.d("anytime", "TM_PushList");
                        	PushListTR(pMsg.obj);
                        }
                        break;

                        default:
                        break;
                    }
                }
                else
                {
                    try 
                    {
                    	// Idle back-off of 30 ms between polls of an empty queue.
                    	Thread.sleep(30);
                    } 
                    catch (InterruptedException e) 
                    {
						e.printStackTrace();
                    }
                }
            }            
        }
        
        /**
         * Clearing the flag lets run() exit after the current message or sleep; the thread is not
         * interrupted.
         */
        public void setAlive(boolean bAlive)
        {
            m_bAlive = bAlive;
        }
    }
    
	/**
	 * Handler() binds to the calling thread's Looper, so this must be constructed on a thread with
	 * one, normally the main thread.
	 */
	@SuppressLint("HandlerLeak")
	public AxisPush(Activity pActivity, piAxisAnyTime pAxisAnyTime, String strMediaKind, String strSenderID)
    {
    	super(1, "PIXOPUSH");

        m_pPushHandler = new Handler() 
		{
		  	@Override
		  	public void handleMessage(android.os.Message msg) 
		  	{
		  		super.handleMessage(msg);
		  		
		  		// The handler itself is passed as obj, and only an activity that implements
		  		// PushEventListener receives the event.
		  		if(msg.what == HM_CompletePush)
		  		{
		  			AxisAnyTimeLog.d("anytime", "HM_CompletePush");
		  			if(	m_pActivity != null && 
		  				m_pActivity instanceof PushEventListener   )
		  			{
		  				((AxisPush.PushEventListener) m_pActivity).OnPushEvent(msg, this);
		  			}
		        }
		  		else if(msg.what == HM_StartQueryPush)
		  		{
		  			AxisAnyTimeLog.d("anytime", "HM_StartQueryPush");
		  			// Replays a push deferred from launch; the empty first argument makes
		  			// onReceivePush queue a TM_ReqQuery.
		  			HashMap<String, String> map = (HashMap<String, String>)msg.obj;
		  			
		  			onReceivePush("", map);
		  		}
		  		else if(msg.what == HM_AnyTime)
		  		{
		  			AxisAnyTimeLog.d("anytime", "HM_AnyTime");
		  			// The type check is against AnyTimeEventListener, while the call goes through
		  			// piAxisAnyTime's own OnAnyTimeEvent.
		  			if(	m_pAxisAnyTime != null && 
		  				m_pAxisAnyTime instanceof AnyTimeEventListener   )
		  			{
		  				m_pAxisAnyTime.OnAnyTimeEvent(msg, this);
		  			}
		  		}
		  	}
		};

		
        // Both lists exist before the worker starts, so its first poll already sees a queue.
        m_arrMsgList = new ArrayList<Message>();
        m_arrSendMsgList = new ArrayList<Message>();
	    
        m_pMsgThread = new MessageThread();
        m_pMsgThread.start();
	    
        m_pActivity = pActivity;
        m_pAxisAnyTime = pAxisAnyTime;
        m_strSenderID  = strSenderID;
        m_strMediaKind = strMediaKind;
        // getDeviceID reads m_pActivity, so it must follow the assignment above.
        m_strDeviceID  = getDeviceID();
        // Push receive flag stays "N" until setUserID supplies another value.
        m_strPushRecv  = "N";
        
        // Published before the Intent handling so the receiver can reach this instance as early as
        // possible.
        m_pAxisPush = this;
        
		String strMsg = "", strQKey = "", strQTime = "";
        if( m_pActivity != null )
        {
        	Intent intent = m_pActivity.getIntent();
        	if( intent != null )
        	{
        		strMsg = intent.getStringExtra(PUSHMSG_MSG);
        		strQKey = intent.getStringExtra(PUSHMSG_QKEY);
        		strQTime = intent.getStringExtra(PUSHMSG_QTIME);
        	}
        }
        
        // A launch push is deferred only when msg or qKey is non-empty; a qTime alone is ignored.
        if( 	(strMsg!=null && !strMsg.isEmpty()) || 
        		(strQKey!=null && !strQKey.isEmpty()))
        {
        	// msg is normalized to "" because RequestInitPush calls isEmpty on it; qKey and qTime
        	// may stay null and are null-checked there.
        	m_strInitMsg = (strMsg != null) ? strMsg : "";
        	m_strInitQKey = strQKey;
        	m_strInitQTime = strQTime;
        	RequestInitPush();
        }
        
    }

	/**
	 * Releases any earlier lock first so only one is held; the flags turn the screen on and keep
	 * it lit briefly after release.
	 */
	void acquireCpuWakeLock(Context context)
	{
		if( sCpuWakeLock != null )
		{
			releaseWakeLock();
		}
	
	    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	    sCpuWakeLock = pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK | 
	    		PowerManager.ACQUIRE_CAUSES_WAKEUP | 
	    		PowerManager.ON_AFTER_RELEASE, 
	    "PushWakeLock:");

	    sCpuWakeLock.acquire();
	}

	/**
	 * Safe to call repeatedly: the reference is nulled, so a second call finds nothing to release.
	 */
	public void releaseWakeLock()
	{
	    if (sCpuWakeLock != null) 
	    {
	        if (sCpuWakeLock.isHeld()) 
	        {
	        	sCpuWakeLock.release();
	        }
	        
	        sCpuWakeLock = null;
	    }
	}

    public static AxisPush sharedAxisPush()
    {
        return m_pAxisPush;
    }

    /**
     * Returns the trimmed telephony device ID, or "" when there is no activity or manager, the ID
     * is null or blank, or the permission is denied (SecurityException).
     */
    private String getDeviceID()
    {
        if (m_pActivity != null)
        {
	        try
	        {
	            final TelephonyManager tm = (TelephonyManager) m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);
	
	            if (tm != null)
	            {
	                String DeviceId = tm.getDeviceId();
	        
	                if (DeviceId != null && DeviceId.trim().length() > 0 ) 
	                    return DeviceId.trim();
	            }
	        }
	        catch( SecurityException e ) {}
        }

        return "";
    }
    
    
	/**
	 * Sends the caller's string unchanged as the frame payload; byteCtrl 1 is the value every
	 * request here uses.
	 */
	private void PushListTR(Object obj) 
	{
		String strPushList = (String)obj;
		
		DataHeader pHead = new DataHeader();
		pHead.byteCtrl = 1;
		pHead.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strPushList);
		sendPushTr(pHead);
	}

    /**
     * Decodes the reply as MS949 and needs a JSON object with an errorGubn field; then the raw
     * string goes to HM_AnyTime and true is returned, while a header error, charset failure or bad
     * JSON posts a null HM_AnyTime and returns false.
     */
    private boolean ReceiveTR(DataHeader pHead)
    {
		try 
		{
			String strData = new String(pHead.byteData, "MS949");
			
			boolean bRet = true;
			
			if(pHead.bError)
			{
				onMessageSend(HM_AnyTime, null, 0);
				return false;
			}
			
			String strErrorGubn = "";
			
			JSONObject pJson = new JSONObject(strData);
			
			// getString throws JSONException when errorGubn is absent, which sends control to the
			// catch and so to the null report.
			strErrorGubn = pJson.getString("errorGubn");
			
			onMessageSend(HM_AnyTime, strData, 0);
			
			if( strErrorGubn.equals("Q") )
			{				
			}
			else if( strErrorGubn.equals("N") )
			{				
			}
			return bRet;
		} 
		catch (UnsupportedEncodingException e1) 
		{
			e1.printStackTrace();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		onMessageSend(HM_AnyTime, null, 0);
		return false;
	}

	
	/**
	 * The JSON object is serialized as-is and sent with the same frame layout as the other
	 * requests.
	 */
	private void RegistrationIdTR(Object obj)
	{
		String strData = ((JSONObject)obj).toString();

		// push 서버에 등록
		DataHeader pHead = new DataHeader();
		pHead.byteCtrl = 1;
		pHead.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strData);
		sendPushTr(pHead);
	}

	/**
	 * Builds a "C" request from the device ID plus qKey and qTime taken from the map; if building
	 * fails, the empty string is sent.
	 */
	private void RequestConfirmTR(Object obj)
	{
		String strJData = "";
		HashMap<String, String> pMap = (HashMap<String, String>)obj;
		String strQKey = pMap.get(PUSHMSG_QKEY);
		String strQTime = pMap.get(PUSHMSG_QTIME);
		
		try 
		{
			JSONObject jData = new JSONObject();
			jData.put("registrationInGubn", "C");
			jData.put("deviceID", m_strDeviceID);
			jData.put("QKey", strQKey);
			jData.put("QTime", strQTime);
			
			strJData = jData.toString();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		DataHeader pHead = new DataHeader();
		pHead.byteCtrl = 1;
		pHead.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strJData);
		sendPushTr(pHead);
	}

    /**
     * Replays the launch push only when the message, device ID, both user IDs and token are all
     * non-empty; otherwise it posts a null HM_AnyTime and keeps the stored values for a later
     * call. For example, launched with a msg before setId ran, it returns false; after IDs and a
     * token exist, it posts HM_StartQueryPush and clears the stored values so the push replays
     * once.
     */
    private boolean RequestInitPush() 
    {
    	if(	!m_strInitMsg.isEmpty() &&
    		!m_strDeviceID.isEmpty() &&
    		!m_strUserID.isEmpty() &&
    		!m_strUniqueUserID.isEmpty() &&
    		!m_strRegID.isEmpty()		)
    	{
    		
    	}
    	else
		{
    		onMessageSend(HM_AnyTime, null, 0);
    		return false;
		}
    	
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put(PUSHMSG_MSG, m_strInitMsg);
		// msgSkey is read again from the activity's current Intent; m_pActivity is non-null here
		// because m_strInitMsg is only filled when an activity was given.
		pMap.put(PUSHMSG_MSGSKEY, m_pActivity.getIntent().getStringExtra(PUSHMSG_MSGSKEY));
		
		if( m_strInitQKey != null && !m_strInitQKey.isEmpty() )
		{
			pMap.put(PUSHMSG_QKEY, m_strInitQKey);			
		}
		
		if( m_strInitQTime != null && !m_strInitQTime.isEmpty() )
		{
			pMap.put(PUSHMSG_QTIME, m_strInitQTime);			
		}

		onMessageSend(HM_StartQueryPush, pMap, 0);
		
		m_strInitMsg = "";
		m_strInitQKey = "";
		m_strInitQTime = "";
		
		return true;    	
    }

	/**
	 * Builds an "S" search request keyed by the unique user ID and the map's msgSkey; the map's
	 * qKey and qTime are not used here.
	 */
	private void RequestQueryTR(Object obj)
	{	
		String strJData = "";
		HashMap<String, String> pMap = (HashMap<String, String>)obj;
		String strMsgSkey = pMap.get(PUSHMSG_MSGSKEY);
		
		try 
		{
			JSONObject jData = new JSONObject();
			jData.put("registrationInGubn", "S");
			jData.put("uniqueUserID", m_strUniqueUserID);
			jData.put("searchKey", strMsgSkey);
			
			strJData = jData.toString();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		DataHeader pHead = new DataHeader();
		pHead.byteCtrl = 1;
		pHead.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strJData);
		sendPushTr(pHead);
	}
	
    /**
     * Sends an "R" request only when the gate is set and the user IDs and token are non-empty;
     * otherwise it tries RequestInitPush so a pending launch push still gets a chance. The device
     * ID may be "" here.
     */
    private void RequestRegistration() 
    {
    	if( 	m_bReqRegID &&
    			!m_strUserID.equals("") &&
    			!m_strUniqueUserID.equals("") &&
    			!m_strRegID.equals("")  )
    	{
    	}
    	else
    	{
    		RequestInitPush();
    		return;
    	}
        JSONObject pJson;
        String strData = "";
        
                try
                {
                    pJson = new JSONObject();
                    pJson.put("registrationInGubn", "R");
                    pJson.put("userID", m_strUserID);
                    pJson.put("uniqueUserID", m_strUniqueUserID);
                    pJson.put("deviceID", m_strDeviceID);
                    pJson.put("registrationID", m_strRegID);
                    pJson.put("deviceGubn", m_strMediaKind);
                    pJson.put("osGubn", "A");
                    pJson.put("receive", m_strPushRecv);
                    
                    strData = pJson.toString();
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
                
                AxisAnyTimeLog.d("anytime", "Registration : "+strData);
        
                DataHeader pHead = new DataHeader();
        		pHead.byteCtrl = 1;
        		pHead.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strData);
        		sendPushTr(pHead);
    }

    /**
     * A failed send is reported like a bad reply, as a null HM_AnyTime, so the listener sees one
     * failure signal.
     */
    private void sendPushTr(DataHeader aHeader)
    {
    	if( sendTR(aHeader) == false )
			onMessageSend(HM_AnyTime, null, 0);
    }
    
    /**
     * A delay below 1 sends at once; a null obj sends an empty message carrying only what,
     * otherwise a new Message holds obj.
     */
    private void onMessageSend(int iMsg, Object obj, long lDelay) 
    {
        if (obj == null) 
        {
        	if( lDelay < 1 )
    			m_pPushHandler.sendEmptyMessage(iMsg);
        	else
        		m_pPushHandler.sendEmptyMessageDelayed(iMsg, lDelay);
        }
        else 
        {
            Message pMsg = new Message();
            pMsg.what = iMsg;
            pMsg.obj = obj;

        	if( lDelay < 1 )
        		m_pPushHandler.sendMessage(pMsg);
        	else
        		m_pPushHandler.sendMessageDelayed(pMsg, lDelay);
        }
    }

    public Activity getActivity() 
    {
        return m_pActivity;
    }

    /**
     * Counts only queued messages, not one the worker is handling; read without the lock.
     */
    public int getMessageCount()
    {
        if( m_arrMsgList == null )
            return 0;
        return m_arrMsgList.size();
    }
    
    public String getRegistrationID() 
    {
        return m_strRegID;
    }

    /**
     * Loads the cached token first so SetRegistrationID can tell whether the fetched FCM token is
     * new; the listener is tied to the activity, so it is dropped when that activity stops.
     */
    public void initPush() 
    {
        m_strRegID = GetStringLoadData(PUSH_KEY, "");
        
        if( m_pActivity != null )
        {
        	FirebaseApp.initializeApp(m_pActivity);

        	FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(m_pActivity,
        	        new OnSuccessListener<InstanceIdResult>() 
        	        {
        	            @Override
        	            public void onSuccess(InstanceIdResult instanceIdResult) 
        	            {
        	                String newToken = instanceIdResult.getToken();
        	                AxisAnyTimeLog.d("anytime", "GET FCM TOKEN : " + newToken);
        	        		SetRegistrationID("SUCCESS", newToken);
        	            }
        	        });

        }
    }

    /**
     * Releases the wake lock and hands the message string to the activity listener on the main
     * thread.
     */
    public void onPush(String strMessage)
    {
    	if( m_pActivity != null )
    		releaseWakeLock();
    	
        onMessageSend(HM_CompletePush, strMessage, 0);
    }

    /**
     * Queued so the worker sends the string as a raw frame in order with other requests.
     */
    public void onPushList(Object obj) 
    {
    	Message pMsg = new Message();
    	pMsg.arg1 = TM_PushList;
    	pMsg.obj = obj;
        addMessage(pMsg);
    }

    /**
     * Acts only when the first argument is null or empty; the deferred-launch path passes "" and
     * the receiver passes the msg extra. It marks the push source "S", wakes the screen and queues
     * a query with the map.
     */
    public void onReceivePush(String strPushRecv, HashMap<String, String> map)
    {
    	if( strPushRecv == null || strPushRecv.equals("") )
    	{
            if( m_pAxisAnyTime != null )
                m_pAxisAnyTime.setPushGubn("S");
        
	    	if( m_pActivity != null )
	    		acquireCpuWakeLock(m_pActivity.getApplicationContext());
        
            Message pMsg = new Message();
            pMsg.arg1 = TM_ReqQuery;
            pMsg.obj = map;
            addMessage(pMsg);
    	}
    }

    /**
     * Replies are queued, not handled on the calling thread, so decoding runs on the worker in
     * order with the requests.
     */
    @Override
    public void onReceiveTR(DataHeader pHead)
    {
        Message pMsg = new Message();
        pMsg.arg1 = TM_Receive;
        pMsg.obj = pHead;
        addMessage(pMsg);
    }

    public void onRegistrationId(JSONObject jData) 
    {
    	Message pMsg = new Message();
    	pMsg.arg1 = TM_RegistrationId;
    	pMsg.obj = jData;
        addMessage(pMsg);
    }

    /**
     * Every producer goes through here, so all additions hold the list's monitor.
     */
    private void addMessage(Message pMsg)
    {
        synchronized(m_arrMsgList)
        {
            m_arrMsgList.add(pMsg);
        }
    }

    /**
     * The worker stops after its current step, and sharedAxisPush returns null from here on.
     */
    public void release() 
    {
        m_pMsgThread.setAlive(false);
        m_pAxisPush = null;
    }
    
    /**
     * Only stores the IDs; unlike setUserID, it queues no registration.
     */
    public void setId(String strUserID, String strUniqueUserID) 
    {
        m_strUserID       = strUserID;
        m_strUniqueUserID = strUniqueUserID;
    }
    
    public void setPushServerIPwithPort(String strIP, int iPort)
    {
    	super.setServerIp(strIP, iPort);
    }
    
    /**
     * Sets the registration gate again and stores the receive flag; registration is queued only
     * when bChange is true.
     */
    public void setUserID(String strUserID, String strUniqueUserID, String strPushRecv, boolean bChange) 
    {
        m_bReqRegID       = true;
        m_strUserID       = strUserID;
        m_strUniqueUserID = strUniqueUserID;
		m_strPushRecv  	  = strPushRecv;
		
		if( bChange )
		{
			Message pMsg = new Message();
			pMsg.arg1 = TM_ReqRegistration;
			addMessage(pMsg);
		}
    }

    /**
     * Each key uses its own preferences file named after the key; with no activity the result is
     * "", not strDefValue.
     */
    public String GetStringLoadData(String strKey, String strDefValue)
    {
    	String strRet = "";
    	
    	if( m_pActivity != null )
    	{
	        SharedPreferences spfData = m_pActivity.getSharedPreferences(strKey, m_pActivity.MODE_PRIVATE);
	        
	        if( spfData != null )
	        {
	            strRet = spfData.getString(strKey, strDefValue);
	            
	            if( strRet == null )
	                strRet = strDefValue;
	        }
    	}
        return strRet;
    }
    
    /**
     * commit writes synchronously before returning; without an activity nothing is saved.
     */
    public void SetStringSaveData(String strKey, String strValue)
    {
    	if( m_pActivity != null )
    	{
	        SharedPreferences spfData = m_pActivity.getSharedPreferences(strKey, m_pActivity.MODE_PRIVATE);
	        
	        if( spfData != null )
	        {
	            SharedPreferences.Editor spfEditor = spfData.edit();
	            
	            if( spfEditor != null )
	            {
	                spfEditor.putString(strKey, strValue);
	                spfEditor.commit();
	            }
	        }
    	}
    }
    
    /**
     * Only a "SUCCESS" result with a token that differs from the cached one stores it, persists it
     * and queues registration. For example, cached "abc" and new "abc" do nothing, while new "xyz"
     * is saved and TM_ReqRegistration is queued.
     */
    public void SetRegistrationID(String strError, String strRegistrationID)
    {
        if (strError != null)
        {
            if (strError.equals("SUCCESS")) 
            {
                if (!m_strRegID.equals(strRegistrationID))
                {
                    m_strRegID = strRegistrationID;
                    SetStringSaveData(PUSH_KEY, strRegistrationID);
                    m_bReqRegID = true;
                    
                    Message pMsg = new Message();
                    pMsg.arg1 = TM_ReqRegistration;
                    addMessage(pMsg);
                }
            } 
            else if (strError.equals("SERVICE_NOT_AVAILABLE")) 
            {
            } 
            else if (strError.equals("ACCOUNT_MISSING")) {
            } 
        }

        // Only a null result shows the toast; named error strings are handled silently.
        if (strError == null && m_pActivity != null) 
        {
            Toast.makeText(m_pActivity, "구글 Push서비스 서버 오류가 발생하였습니다.잠시후 다시 시도해주시기 바랍니다.",
                    Toast.LENGTH_SHORT).show();
        }
    }
	
    public void cancelNotificationBar()
    {
    }
    
	/**
	 * Implemented by the activity to get HM_CompletePush; the handler ignores the returned
	 * Message.
	 */
	public interface PushEventListener
    {
        public Message OnPushEvent(Message msg, Object obj);
    }
    
    /**
     * Checked by the handler before it posts HM_AnyTime to piAxisAnyTime.
     */
    public interface AnyTimeEventListener
    {
        public Message OnAnyTimeEvent(Message msg, Object obj);
    }
}

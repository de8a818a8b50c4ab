/*
 * Routes broadcasts by action. Registration results go to the shared AxisPush's SetRegistrationID.
 * A received push is copied into a string map and given to the shared instance, or, when none
 * exists, opens a push activity by msgSkey. A third action only logs its extras.
 */
package axis.anytime.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import java.util.HashMap;

public class AxisPushReceiver extends BroadcastReceiver 
{
    /**
     * Static fields keep the last registration ID and result string between broadcasts.
     */
    private static String m_strRegistrationID = "";
    private static String m_strPushResult = "";
    private static PowerManager.WakeLock sCpuWakeLock;
    public static String PUSH_REGISTRATION_ACTION = "axis.anytime.push.REGISTRATION";
    public static String PUSH_RECEIVE_ACTION = "axis.anytime.push.RECEIVE";
    private static boolean m_bFlag;

    /**
     * An error extra takes priority and becomes the result; otherwise a present registration_id
     * gives "SUCCESS". With neither, the result stays "", which SetRegistrationID ignores without
     * a toast.
     */
    private void handleRegistration(Context context, Intent intent) 
    {
        m_strRegistrationID = intent.getStringExtra("registration_id");
        m_strPushResult = "";
        if ((intent.getStringExtra("error")) != null) 
        {
            if ("SERVICE_NOT_AVAILABLE".equals(intent.getStringExtra("error")))
            {
            } 
            else if ("ACCOUNT_MISSING".equals(intent.getStringExtra("error")))
            {
            }
            m_strPushResult = intent.getStringExtra("error");
        } 
        else if (m_strRegistrationID != null)
        {
        	m_strPushResult = "SUCCESS";
        }
        
        AxisPush push = AxisPush.sharedAxisPush();
        if( push != null )
        	push.SetRegistrationID(m_strPushResult, m_strRegistrationID);
    }

    /**
     * A blank key starts nothing; FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is
     * not an activity.
     */
    private void showMessage(Context context, String strMsgSkey)
    {
    	if( strMsgSkey == null || strMsgSkey.trim().length() < 1 )
    		return;
    	
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("kr.co.cyvero.StockTalk", "kr.co.cyvero.StockTalk.main.PushActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msgSkey", strMsgSkey);
        context.startActivity(intent);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) 
    {	
        if (intent.getAction().equals(PUSH_REGISTRATION_ACTION)) 
        {
            Log.d("anytime", "PUSH_REGISTRATION_ACTION");
            handleRegistration(context, intent);
        } 
        else if (intent.getAction().equals(PUSH_RECEIVE_ACTION)) 
        {
            Log.d("anytime", "PUSH_RECEIVE_ACTION");
            
            String strMessage = "";

            Bundle bundle = intent.getExtras();
            HashMap<String, String> map = new HashMap<String, String>();

            // Each extra is turned into a string so the map matches the HashMap<String, String>
            // the push code expects.
            for (String key : bundle.keySet()) 
            {
                map.put(key, bundle.get(key).toString());
            }
            
            // Passed as onReceivePush's first argument, which only queues a query when it is null
            // or empty.
            strMessage = intent.getExtras().getString("msg");

            String strMsgSkey = intent.getStringExtra("msgSkey");
            
            Log.d("anytime", "RECEIVE[" + strMsgSkey + "]");
            
            // With no live AxisPush instance, the push opens the detail screen directly instead of
            // being queued.
            AxisPush push = AxisPush.sharedAxisPush();
            Log.d("anytime", "AxisPush[" + push + "]");
            if( push != null )
            {
            	push.onReceivePush(strMessage, map);
            }
            else
            {
                showMessage(context, strMsgSkey);
            }
        } 
        else if(intent.getAction().equals("kr.co.cyvero.StockTalk.push.SEND"))
        {
            // This action is only logged, key by key.
            Log.d("anytime", "kr.co.cyvero.StockTalk.push.SEND");
            
            Bundle bundle = intent.getExtras();
            
            if( bundle != null )
            {
                for( String key : bundle.keySet() )
                {
                    Log.d("anytime", "getExtras[" + key + "][" + bundle.get(key).toString() + "]");
                }
            }
        }
    }
}

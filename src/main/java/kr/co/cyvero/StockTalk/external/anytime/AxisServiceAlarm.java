/*
 * Polls the push server on each broadcast and keeps the schedule going. onReceive checks the hour.
 * From 08:00 to 19:59 it connects an AxisServicePush to the IP in the intent, asks for the user's
 * day push list and, unless alerts are switched off, arms AlarmRecever one second ahead. At other
 * hours it only arms AlarmRecever 10 or 30 minutes ahead. It then hands the intent to AnyTimeWork,
 * whose worker sets the next alarm for this receiver. Replies come back through onAnyTime, and
 * each non-blank searchKey is broadcast to ReceiverEX after three seconds.
 */
package kr.co.cyvero.StockTalk.external.anytime;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import axis.anytime.piAxisAnyTime;
import axis.anytime.push.AxisPushReceiver;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.util.axRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own AxisServicePush listener, so onAnyTime runs with the context and intent stored
 * by the latest onReceive.
 */
public class AxisServiceAlarm extends BroadcastReceiver implements AxisServicePush.OnAnyTimeEventListener  {

	/*************************************************************************
	 * Variable
	 *************************************************************************/
	private AxisServicePush m_pServicePush	= null;
	private Context m_pContext				= null;

    /**
     * Set by onReceive; it supplies ip, userID and uniqueUserID and is passed on unchanged to
     * AnyTimeWork.
     */
    protected Intent m_pIntent				= null;

	/*************************************************************************
	 * Variable - Piece
	 *************************************************************************/
	private SimpleDateFormat m_pDateFormat 	= new SimpleDateFormat("HH");
	/**
	 * Captured when the receiver object is created and never refreshed, so the hour checks use
	 * that moment rather than the time of each call.
	 */
	private Calendar m_Calendar 			= Calendar.getInstance();

	/*************************************************************************
	 * initialize
	 *************************************************************************/
	private void initializePush(){
		axRepository.setInstance(m_pContext);

		String strIP = m_pIntent.getStringExtra("ip");		// 서비스 시작시 intent로 전달된 변수
		if (strIP == null)
			return;

		// Created once per receiver object; later calls only update the server IP.
		if (m_pServicePush == null)
			m_pServicePush = new AxisServicePush(this);

		// This uses the fixed port in AxisServicePush; the intent's port extra is not read on this
		// path.
		m_pServicePush.setPushServerIP(strIP);
	}

	/*************************************************************************
	 * Method - Check
	 * @param pContext
	 * @param pClass
	 *************************************************************************/
	private boolean isForegroundActivity(Context pContext, Class<?> pClass )
	{
		// A null class counts as not in the foreground.
		if(pClass == null){
            axLog.d("anytime","AnyTimeService Foreground Class null");
			return false;}

		ActivityManager am = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0); // 현재 실행중인 최상위 액티비티를 가져온다.
		ComponentName cnName = task.topActivity;
		
		axLog.d("anytime","Foreground Class is "+pClass.getName().equals( cnName.getClassName() ));
		// True only when the top activity of the first running task has exactly this class's full
		// name.
		return pClass.getName().equals( cnName.getClassName() );
	}
	
	private boolean isRunningApp(){
		// True when MainActivity's interface and listener both exist and the main screen is not
		// finishing.
		return MainActivity.getMainInterface() != null && MainActivity.getMainInterface().getListener() != null && !MainActivity.getMainInterface().getListener().isMainFinishing();
	}
	
	private boolean isSendTime(){
		// Example: at 14:05 "HH" gives 14, which is inside the window; at 20:00 it gives 20, which
		// is outside because the upper bound is exclusive.
		int nTime = Integer.parseInt(m_pDateFormat.format(m_Calendar.getTime()));
        axLog.d("anytime","AnyTimeService Current TIME "+nTime);

		return nTime>=8 && nTime<20;
	}
	
	/*************************************************************************
	 * Handle - anytime
	 *************************************************************************/
	private String m_MissinPushKey = "";
	/**
	 * Expects msg.obj to be a JSON string whose "gridData" is a non-empty array. It returns
	 * quietly on blank text, a missing or null gridData, or an empty array; malformed JSON only
	 * prints its JSONException.
	 */
	private void onAnyTimePushDayList(Message msg){
		try {
			String strMsgData = (String) msg.obj;
			if (strMsgData == null || strMsgData.trim().length() < 1)
				return;
			
			JSONObject json = new JSONObject(strMsgData);
			if (json.isNull("gridData"))
				return;
			
			JSONArray ja = (JSONArray) json.get("gridData");
			if (ja.length() < 1)
				return;

			// The whole array text is kept and attached as "missingSkey" to every popup broadcast
			// from this reply.
			m_MissinPushKey = ja.toString();
				
			int cnt = ja.length();
			for (int i = 0; i < cnt; i++) {
				// Each element is parsed again from its string form, and its searchKey is
				// forwarded; sendAnyTimePushPopup drops blank keys.
				JSONObject jo = new JSONObject(ja.get(i).toString());
				String strSearchKey = AxisAnyTimeFunction.getJsonString(jo, "searchKey");
				sendAnyTimePushPopup(strSearchKey);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Errors reported by AxisServicePush end here with no action.
	 */
	private void onAnyTimeError(){

	}

	/*************************************************************************
	 * T R
	 *************************************************************************/
	private void onAnyTimePushLoop() {
		try {

            axLog.d("anytime","onAnyTimePushLoop Start");
			if (m_pIntent == null)
				return;

            // Only an explicit value other than "Y" stops polling; an unset setting lets it
            // continue.
            String isCheckEnabledRecvNotficationEachCategory = UserSetting.getValue("ALRAM","ALRAM_RECV");
            if(isCheckEnabledRecvNotficationEachCategory != null && isCheckEnabledRecvNotficationEachCategory.equals("Y") == false){
                return;
            }
            // Arms AlarmRecever one second from now, so a fresh AnyTimeRequest is enqueued soon
            // after this poll.
            setAlarmTimer(1);
			String strUserID	= m_pIntent.getStringExtra("userID");
			String strUUID		= m_pIntent.getStringExtra("uniqueUserID");

            axLog.d("anytime","Alarm Receive strUserID : "+strUserID);
            axLog.d("anytime","Alarm Receive strUUID : "+strUUID);

			// Without both identifiers no request is sent, but the alarm above is already set.
			if (strUserID == null || strUUID == null) {
				return;
			}
			
			JSONObject json = new JSONObject();
			// Example payload:
			// {"registrationInGubn":"l","userID":"u1","uniqueUserID":"k1","continueKey":""}; every
			// field except the two IDs is fixed.
			json.put("registrationInGubn", "l");
			json.put("userID", strUserID);
			json.put("uniqueUserID", strUUID);
			json.put("continueKey", "");
			
			onAnyTimeSend(piAxisAnyTime.whatPushDayList, json.toString());
            axLog.d("anytime","onAnyTimePushLoop UID "+m_pIntent.getStringExtra("userID")+" UUID "+m_pIntent.getStringExtra("uniqueUserID"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*************************************************************************
	 * Method - Base (wrap)
	 *************************************************************************/
	private void onAnyTimeSend(int nType, String json) {
		// Nothing is sent when initializePush stopped early because the intent had no ip.
		if (m_pServicePush != null) {
			Message msg 		= new Message();
			msg.what			= nType;
			msg.obj 			= json;

			m_pServicePush.onAnyTimeSend(msg);
		}
	}

	/*************************************************************************
	 * ETC - Push
	 *************************************************************************/
	private void sendAnyTimePushPopup(final String strSearchKey){

		axLog.d("anytime","sendAnyTimePushPopup strSearchKey : " + strSearchKey);
		
		// A blank key or a missing context produces no broadcast.
		if (strSearchKey == null || strSearchKey.trim().length() < 1)			return;
		if (m_pContext== null)													return;
		
		if(Looper.getMainLooper() != null) {
			Handler pHandler = new Handler(Looper.getMainLooper());
			// Each key gets its own delayed post on the main thread, so a list of three keys
			// yields three broadcasts, each about three seconds after it was posted.
			pHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendBoardCast(strSearchKey);
				}
			}, 3000);
		}else{
			sendBoardCast(strSearchKey);
		}
	}

    private void sendBoardCast(String strSearchKey){
		Bundle bundle = new Bundle();
		bundle.putString("msgSkey",strSearchKey);
		bundle.putString("missingSkey",m_MissinPushKey);

		Intent pushIntent = new Intent();
		// The target is an explicit component in this package, given the library's push action; it
		// carries the key as "msgSkey" and the list text as "missingSkey".
		String strClass = "kr.co.cyvero.StockTalk" + ".external.anytime.ReceiverEX";
		pushIntent.setClassName("kr.co.cyvero.StockTalk", strClass);
		pushIntent.setAction(AxisPushReceiver.PUSH_RECEIVE_ACTION);
		pushIntent.putExtras(bundle);

		
		if(m_pContext != null)
			m_pContext.sendBroadcast(pushIntent);
    }

	/*************************************************************************
	 * 
	 * 외부에서 사용하는 Method
	 * 
	 *************************************************************************/

	/*************************************************************************
	 * OnReceive
	 *************************************************************************/
	@Override
	public void onReceive(Context context, Intent intent) {
        axLog.d("anytime","Alarm Receive");
		// Reset so that a popup from this cycle never carries a list stored by an earlier one.
		m_MissinPushKey = "";
		
		m_pContext = context;
		m_pIntent = intent;


		if(isSendTime()) {
			if (m_pServicePush == null) {
				initializePush();
			}
			onAnyTimePushLoop();
		}else{
			int nTime = Integer.parseInt(m_pDateFormat.format(m_Calendar.getTime()));
			if(nTime == 7){
				// Example: at 07:40 the next AlarmRecever alarm is 600 seconds away, around 07:50,
				// so polling resumes close to 08:00; at 22:00 it is 1800 seconds away, around
				// 22:30.
				setAlarmTimer(60*10);
			}else{
				setAlarmTimer(60*30);
			}

		}

        // Runs in every hour range, so when ALRAM_RECV is "Y" the AnyTimeRequest worker schedules
        // the next visit to this receiver five minutes later.
        if(m_pIntent != null) {
            new AnyTimeWork(m_pContext, m_pIntent).RunWorkManager();
       }
	}
	/*************************************************************************
	 * Method - Base (Implement)
	 *************************************************************************/
	@Override
	public void onAnyTime(Message msg) {
		
		axLog.d("anytime","AnyTimeService What " + msg.what);
		
		// Message kinds other than these two are ignored.
		switch (msg.what) {
		case piAxisAnyTime.whatError:
            axLog.d("anytime","AnyTimeService-onAnyTime-whatError");
			onAnyTimeError();
			break;
		case piAxisAnyTime.whatPushDayList:
            axLog.d("anytime","AnyTimeService-onAnyTime-whatPushDayList");
			onAnyTimePushDayList(msg);
			break;
		}
	}

	/**
	 * interval is in seconds and is counted from the current time.
	 */
	private void setAlarmTimer(int interval){
        axLog.d("anytime","AnyTimeService setAlarmTimer "+interval);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, interval);

		Intent intent = new Intent(m_pContext,AlarmRecever.class);
		// Request code 0 with the same AlarmRecever target matches any earlier alarm from this
		// method, so cancel followed by set leaves a single pending alarm.
		PendingIntent scheduing = PendingIntent.getBroadcast(m_pContext,0,intent,PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mAlramManager = (AlarmManager)m_pContext.getSystemService(Context.ALARM_SERVICE);

		mAlramManager.cancel(scheduing);
		mAlramManager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),scheduing);
	}
}

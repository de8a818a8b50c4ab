/*
 * Sends push-list requests through its base class AxisAnyTimeServiceMgr and relays the replies to
 * one listener. onAnyTimeSend accepts a whatPushDayList request, records that a day-list request
 * is outstanding, and sends the JSON as a DataHeader. onReceiveTR decodes the reply, and
 * onMessageSend turns it into a Message. That Message is whatPushDayList only when both the
 * recorded request kind and the reply's errorGubn equal PUSH_GUBN_DAY_LIST; otherwise it is
 * whatError. AxisServiceAlarm sets the server address through setPushServerIP before sending.
 */
package kr.co.cyvero.StockTalk.external.anytime;

import android.os.Message;

import axis.anytime.piAxisAnyTime;
import axis.anytime.service.piAnyTimeService;
import axis.anytime.service.socket.AxisAnyTimeServiceMgr;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.DataHeader;

import java.io.UnsupportedEncodingException;

import kr.co.cyvero.StockTalk.common.axLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AxisServicePush extends AxisAnyTimeServiceMgr {

	/*************************************************************************
	 * Variable
	 *************************************************************************/
	
	// 푸쉬 서버 포트
	private static final int PORT 														= 15801;


	/*************************************************************************
	 * InterFace
	 *************************************************************************/
	public interface OnAnyTimeEventListener {
		/**
		 * Receives each decoded reply or error as a Message.
		 */
		void onAnyTime(Message msg);
	}

	protected									piAnyTimeService m_pService	= null;
	protected 									OnAnyTimeEventListener m_pListener	= null;

	/*************************************************************************
	 * Constructor
	 * @param pListener
	 *************************************************************************/
	public AxisServicePush(OnAnyTimeEventListener pListener){
		super(1, "PIXOPUSH");
		// Only this listener gets replies; when it is null, replies are dropped.
		m_pListener = pListener;
	}
	/*************************************************************************
	 * Variable - TR
	 *************************************************************************/
	/* 가입구분 */
	private String m_strPushGubn											= "";

	/*************************************************************************
	 * T R
	 *************************************************************************/
	private boolean AsynctaskCancel() {
		// Called on every reply before it is processed; its result is not used.
		return cancel(true);
	}

	private void PushListTR(Object szMsg) {
        axLog.d("anytime","PushListTR");

		String strJson = (String) szMsg;
		DataHeader pData_dh	= new DataHeader();
		pData_dh.byteCtrl = 0x01;
		pData_dh.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strJson); 
		
		// The reply is not returned here; it arrives later through onReceiveTR.
		execute(pData_dh);// onPostExecute
	}
	
	/*************************************************************************
	 * Method - Report TR 수신
	 *************************************************************************/
	private boolean ReceiveTR(DataHeader pData) {
		try {
		
			// Replies are decoded as MS949. An error flag in the header yields an empty whatError
			// message before any parsing.
			String strMsg = new String(pData.byteData, "MS949");
			if (pData.bError) {
				onMessageSend("");
				return false;
			}else {

				// Reading errorGubn first means a reply that is not JSON, or that lacks that key,
				// goes to the JSONException branch and becomes an empty whatError message.
				String strErrorGubn 		= new JSONObject(strMsg).getString("errorGubn");
				String strMsgData 		= new String(pData.byteData, "MS949");
				// The reply text is forwarded whole; onMessageSend parses errorGubn again to
				// choose the message kind.
				onMessageSend(strMsgData);

                axLog.d("anytime","strErrorGubn "+strErrorGubn+" strMsgData "+strMsgData);
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			onMessageSend("");
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			onMessageSend("");
			return false;
		}

	}
		
	private void onMessageSend(String strMsg) {
		// STEP1. Message 생성
		Message msg 			= new Message();
		if (strMsg != null && strMsg.length() > 0) {
			try {
				String strErrorGubn 	= new JSONObject(strMsg).getString("errorGubn");
				// Example: after a day-list request, a reply whose errorGubn equals
				// PUSH_GUBN_DAY_LIST becomes whatPushDayList; any other errorGubn goes out as
				// whatError with the same text.
				if (m_strPushGubn.equals(piAxisAnyTime.PUSH_GUBN_DAY_LIST) && strErrorGubn.equals(piAxisAnyTime.PUSH_GUBN_DAY_LIST)) {
					axLog.d("anytime","piAxisAnyTime-OnAnyTimeEvent-PUSH_GUBN_DAY_LIST");
					msg.what            = piAxisAnyTime.whatPushDayList;
					msg.obj             = strMsg;
				} else {
					msg.what            = piAxisAnyTime.whatError;
					msg.obj             = strMsg;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what            = piAxisAnyTime.whatError;
				msg.obj             = strMsg;
			}
		} else {
			// Null or empty text becomes whatError with an empty body.
			msg.what 				= piAxisAnyTime.whatError;
			msg.obj 				= "";
		}
		// STEP2. Message 전달
		onAnyTime(msg);
	}

	/*************************************************************************
	 * Bridge 역할 (Listener)
	 * @param msg
	 *************************************************************************/
	public void onAnyTime(Message msg) {
		// With no listener the message is dropped.
		if (m_pListener != null) {
			if (m_pListener instanceof OnAnyTimeEventListener) {
				m_pListener.onAnyTime(msg);
			}
		}
	}

	public void onAnyTimeSend(Message msg) {
        axLog.d("anytime","onAnyTimeSend what on servicepush: " + msg.what);
		// Only whatPushDayList is acted on; other kinds and blank JSON are ignored.
		switch(msg.what) {
		case piAxisAnyTime.whatPushDayList:
			if (m_pListener != null) {
				if (m_pListener instanceof OnAnyTimeEventListener) {
					String strJson = (String) msg.obj;
					if (strJson == null || strJson.trim().length() < 1)
						return;

					/* 구분정보 */
					m_strPushGubn = piAxisAnyTime.PUSH_GUBN_DAY_LIST;
					
					//-------------------------------------------
					// 가입자 푸쉬 메시지 요청 (List가져오는 푸쉬 윟처리 조회)
					//-------------------------------------------
					PushListTR(strJson);
				}
			}
			break;
		}
		
	}
	
	
	/*************************************************************************
	 * Method - Implement (Base)
	 *************************************************************************/
	@Override
	public void onReceiveTR(DataHeader pData) {
        axLog.d("anytime","onReceiveTR");
		AsynctaskCancel();

		// Its true/false result is ignored; the listener learns the outcome from the Message kind.
		ReceiveTR(pData);
		
		if (m_pSocket != null) {
			m_pSocket.close();
		}
	}

	/*************************************************************************
	 * Method - override (wrap)
	 *************************************************************************/
	public void setPushServerIP(String strIP) {
		// AxisServiceAlarm uses this variant, so the fixed PORT applies there.
		super.setServerIp(strIP, PORT);
	}

	public void setPushServerIPwithPort(String strIP, int port) {
		super.setServerIp(strIP, port);
	}

}

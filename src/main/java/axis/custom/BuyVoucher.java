/*
 * Runs a voucher purchase flow for one form: it registers itself as that form's listener and
 * stores values that arrive as named form events (type 4). Once an item code and a method are set
 * and the gubn is empty, it sends the PIAOGJNO request. The response comes back as a stream event
 * (type 1), is reposted to a handler 200 ms later, and is parsed; a result of "0" starts a billing
 * purchase through the main activity's listener. Other events send the pifoused request, which
 * closes the form on success, or run an HTTP check on a worker thread.
 */
package axis.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import kr.co.cyvero.StockTalk.configure.info.CustomerInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyVoucher implements piAxisFormListener
{
	
	/**
	 * Request keys. dispatchTR compares them against msg.arg2 of a stream message, and each byte
	 * value widens to int for that comparison.
	 */
	private static final byte TRKEY_PIBOGJNO = 0x0001;
	private static final byte TRKEY_PIFOUSED = 0x0002;
	/**
	 * onRecv overwrites msg.what with one of these before reposting, so handleMessage can tell the
	 * two delayed paths apart.
	 */
	private static final int HANDLER_STREAM = 0x0001;
	private static final int HANDLER_USERPAY = 0x0002;
	

	private static final String TR_PIBOGJNO = "PIAOGJNO";
	private static final String TR_PIFOUSED = "pifoused";
	
	/**
	 * Order number taken from bytes 1 to 9 of the PIAOGJNO response.
	 */
	private String m_strVoucherBillingJuno = "";
	
	/**
	 * Set to the trimmed item code in requestTR_PIBOGJNO and passed as the product code when the
	 * purchase starts.
	 */
	private String m_strVoucherBillingCode = "";
	/**
	 * A non-blank value here makes dispatchTR_PIBOGJNO use the three-argument purchase overload.
	 */
	private String m_strProductCode = "";
	/**
	 * Item code and method are cleared after each request, but gubn is not.
	 */
	private String m_strItemCode = "";
	private String m_strUUID = "";
	private String m_strMethod = "";
	private String m_strGubn = "";
	
	private AxisFormInterface m_Interface = null;
	private Context m_context = null;
	
	
	/**
	 * Built in a field initializer, so it runs on the looper of the thread that constructs this
	 * object. Exceptions in the callback are dropped.
	 */
	private Handler m_pHandler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			
			try {
				
				switch (msg.what) {
				case HANDLER_STREAM:
					// arg1 carries the data size and arg2 carries the request key.
					dispatchTR( (byte[])msg.obj, msg.arg1 , msg.arg2 );
					break;
					
				case HANDLER_USERPAY:
					AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;
					getUsePay((String)args.m_obj[1]);
					break;
				}
				
			} catch (Exception e) {
				
			}
			
			// Returning false lets the Handler's own handleMessage run, and that method is not
			// overridden here.
			return false;
		}

		
	});
	
	
	/**
	 * Setting m_Listener together with the three listener kinds is what routes events to onRecv.
	 */
	public BuyVoucher(Context context, AxisFormInterface pInterface){
		
		m_Interface = pInterface;
		m_Interface.m_Listener = this;
		
		m_Interface.setListener("FMEVENT_LISTENER");
		m_Interface.setListener("STREAM_LISTENER");
		m_Interface.setListener("RUNMETHOD_LISTENER");
		m_context = context;
	}

	
	/**
	 * Pads with spaces or cuts to exactly totalLength characters; for example, "AB" with 4 gives
	 * "AB  ", and "ABCDE" with 3 gives "ABC".
	 */
	private String ConvertStringToNString(String in_Temp, int totalLength)
	{
		StringBuffer buff = new StringBuffer();
		
		for( int i = 0; i < totalLength; i++ )
		{
			if( in_Temp.length() <= i )
			{
				buff.append(' ');
			}
			else
			{
				buff.append( in_Temp.charAt(i) );
			}
		}
		
		return buff.toString();
	}
	
	private void dispatchTR(byte[] szData, int dwSize, int trKey){
		switch( trKey ) {
			case TRKEY_PIBOGJNO :
				
				// PIBOGJNO = 이용권구매가능한지? 
				dispatchTR_PIBOGJNO(szData, dwSize);
				break;
				
			case TRKEY_PIFOUSED :
				
				dispatchTR_PIFOUSED(szData, dwSize);
				break;
				
			default :
				break;
		}
	}
	
	
	/**
	 * Reads a fixed layout at offsets 0, 1 and 10: a 1-byte result, a 9-byte order number and an
	 * 80-byte message, 90 bytes in all.
	 */
	private void dispatchTR_PIBOGJNO(byte[] szData, int dwSize){
		try {
			if(szData == null || szData.length < 1) {
				return;
			}

			// 1	구매가능여부
			// 9	주문번호
			// 80	오류메세지
			
			int offset = 0;
			String strDivCode = getSubByteToString(szData, offset, 1);

			offset += 1; 
			
			m_strVoucherBillingJuno = getSubByteToString(szData, offset, 9);
			
			offset += 9;
			String strMessage = getSubByteToString(szData, offset, 80);

			// A result of "0" starts the purchase; any other result only trims the message.
			if( strDivCode.trim().equals("0"))
			{
				if(m_strProductCode.trim().isEmpty() == false)
				{
					onBuyingVoucher( m_strVoucherBillingCode, m_strProductCode, m_strVoucherBillingJuno );
				}
				else
				{
					// 이용권 구매  
		    		onBuyingVoucher( m_strVoucherBillingCode,  m_strVoucherBillingJuno );
				}
			}
			else
			{
				if(strMessage != null && strMessage.trim().length() > 0){
					strMessage = strMessage.trim();
				}
			}
			
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void dispatchTR_PIFOUSED(byte[] szData, int dwSize){
		try {
			if(szData == null || szData.length < 1) {
				return;
			}
			
			// 1	결과구분
			
			
			int offset = 0;
			// Only the first byte is read, as the result code.
			String strDivCode = getSubByteToString(szData, offset, 1);

			// 결과구분이 0인 경우만 성공임
			if( strDivCode.trim().equals("0")) 
			{
				// On success the form runs its "RunFormClose" script.
				m_Interface.m_FormInterface.runScript("RunFormClose", "");
			}
			else
			{
				// 서비스 오류 
				Toast.makeText(m_context, "서비스 오류 입니다. 다음에 사용을 선택해 주세요.", Toast.LENGTH_LONG ).show();
			}
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Copies bytes offset to offset+length-1 and decodes them as MS949. It returns null when
	 * length < 1 or the range passes the end of the array; with 90 bytes, offset 10 and length 80
	 * fits, but length 81 returns null.
	 */
	private String getSubByteToString(byte[] szData, int offset, int length){

		String strResult = null;
		
		int recvDataSize = szData.length;
		
		if(recvDataSize < (offset + length) || length < 1){
			return null;
		}

		byte[] szOut = new byte[length];
		
		for(int i=offset; i<offset + length; i++ ) {
			szOut[i-offset] = szData[i];
		}
	

		try {
			strResult = new String(szOut, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}


		return strResult;
	}
	
	
	/**
	 * In this overload the second argument is the order number, and the payload is built as
	 * "<trimmed value>_<user>_<device UUID>". The billing interface is set before buying so later
	 * billing calls reach this form.
	 */
	private void onBuyingVoucher(String productCode, String itemCode){
		
		String developerPayload = String.format("%s_%s_%s", itemCode.trim(), axLogin.sharedService().m_user, MainActivity.getMainInterface().getListener().getDeviceUUID( ) );
		MainActivity.getMainInterface().getListener().setBillingInterface(m_Interface);
		
		
		MainActivity.getMainInterface().getListener().getVoucherBilling().setDeveloperPayload( developerPayload );
		MainActivity.getMainInterface().getListener().buyingVoucher(productCode );
	
		

	}
	
	/**
	 * Same payload as the two-argument overload, but built from juno; the purchase passes both the
	 * product code and the item code.
	 */
	private void onBuyingVoucher(String productCode, String itemCode, String juno){
		
		String developerPayload = String.format("%s_%s_%s", juno.trim(), axLogin.sharedService().m_user, MainActivity.getMainInterface().getListener().getDeviceUUID( ) );
		MainActivity.getMainInterface().getListener().setBillingInterface(m_Interface);
		
		
		MainActivity.getMainInterface().getListener().getVoucherBilling().setDeveloperPayload( developerPayload );
		MainActivity.getMainInterface().getListener().buyingVoucher(productCode, itemCode );
	
		

	}
	
	// Request TR
	public void requestTR(int trKey, String strTR, byte[] szIn, int inLength){
		Message msg = new Message();
		msg.what = 134;
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();

		args.m_countObj = 6;
		args.m_obj = new Object[ args.m_countObj ];
		args.m_obj[1] = trKey;	// key
		args.m_obj[2] = strTR;	// TR명
		args.m_obj[3] = szIn;	// byte Data
		args.m_obj[4] = szIn.length; // 데이터길이
		args.m_obj[5] = inLength;
		
		msg.obj = args;
		
		m_Interface.m_FormInterface.OnMessage(msg);
	}
	
	/**
	 * Builds a fixed-width header of the item code (16 characters, or 8 when there is no item),
	 * the method (1), the gubn (1) and the UUID (36). Billing code and order number are reset
	 * first so a failed request can't reuse old values.
	 */
	public void requestTR_PIBOGJNO(){
		
		m_strVoucherBillingCode = "";
		m_strVoucherBillingJuno = "";
		
		StringBuffer headerSend = new StringBuffer();
		
		if (m_strItemCode != null && m_strItemCode.trim().length() > 0) {
			headerSend.append( ObjectUtils.convertStringToNString( m_strItemCode.trim(), 16, true ) );
			m_strVoucherBillingCode = m_strItemCode.trim();
		} else {
			headerSend.append( ObjectUtils.convertStringToNString( "", 8, true ) );
			m_strVoucherBillingCode = "";
		}
		
		headerSend.append( ObjectUtils.convertStringToNString( m_strMethod, 1, true ) );
		headerSend.append( ObjectUtils.convertStringToNString( m_strGubn.trim(), 1, true ) );
		String DeviceUUID = MainActivity.getMainInterface().getListener().getDeviceUUID();
		m_strUUID = DeviceUUID;
		headerSend.append( ObjectUtils.convertStringToNString( DeviceUUID, 36, true ) );
		
		// getBytes() uses the platform default charset.
		requestTR(TRKEY_PIBOGJNO, TR_PIBOGJNO, headerSend.toString().getBytes(), 0);
		
		// Clearing these stops onRecv from sending again until both values arrive anew.
		m_strItemCode = "";
		m_strMethod = "";
		
		
	}
	
	/**
	 * Asks the form to run a script function by posting message 135 with the script, the function
	 * name and the value.
	 */
	public void runScriptMethod(int script, String function_name, String value) {
		Message msg = new Message();
		msg.what = 135;
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();

		args.m_countObj = 3;
		args.m_obj = new Object[ args.m_countObj ];
		args.m_obj[0] = script;				// script
		args.m_obj[1] = function_name;		// 함수명
		args.m_obj[2] = value;				// 값
		
		msg.obj = args;
		
		m_Interface.m_FormInterface.OnMessage(msg);
	}
	 
	
	@Override
	public void onRecv(int nEventType, Message msg) {
		
		// 수신된 스트림 파싱하기
		
		switch (nEventType) {
		// The received message object itself is reused and reposted, with a 200 ms delay.
		case 1:
			msg.what = HANDLER_STREAM;
			m_pHandler.sendMessageDelayed(msg, 200);
			break;

		case 4:
			
			AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;
			// Slot 0 holds the event name and slot 1 its value.
			if(args.m_obj[0].equals("getProductCode")){
				m_strProductCode = ((String)args.m_obj[1]).trim();
			} else if (args.m_obj[0].equals("getItemCode")) {
				m_strItemCode = (String)args.m_obj[1];
			} else if(args.m_obj[0].equals("getMethod")){
				m_strMethod = (String)args.m_obj[1];
			} else if (args.m_obj[0].equals("getGubn")) {
				m_strGubn = (String)args.m_obj[1];
			}
			
			// Checked on every type-4 event, so whichever of the item code or method arrives last
			// triggers the request, but only while gubn is empty.
			if (m_strItemCode.equals("") == false && m_strMethod.equals("") == false && m_strGubn.equals("") == true) {
				requestTR_PIBOGJNO();
			}
			
			// getUsePass sends at once; getUsePay goes through the handler with a 200 ms delay.
			if(args.m_obj[0].equals("getUsePass")){
				getUsePass((String)args.m_obj[1]);
			} 
			else if(args.m_obj[0].equals("getUsePay")){
				msg.what = HANDLER_USERPAY;
				
				m_pHandler.sendMessageDelayed(msg, 200);
			} 
			
			break;
		}
	}
	
	public static void clear(){
		
	}
	
	/**
	 * The phone number is read on the calling thread, and the HTTP call runs on a new thread
	 * because Android does not allow network work on the main thread.
	 */
	public void getUsePay(String _code){
		
		final String phone 	= MainActivity.getMainInterface().getListener().getPhoneNumber();
		final String code 	= _code;
		
		Thread uThread = new Thread(){
			
			public void run(){
				
				String result = getSend(code, phone);
				
				try {
					// When getSend returns "", the JSONObject constructor throws JSONException,
					// which is caught and printed, so nothing is shown to the user.
					JSONObject jObject = new JSONObject(result);
					
					String resultData = jObject.getString("result");
					
					if(resultData.equals("true"))
					{
						// The call (or its permission dialog) must be started from the main thread
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								MainActivity.getMainInterface().getListener().checkTelCall("tel:00000000");
							}
						});
					}
					else
					{
						// Toast must be shown from the main thread
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								Toast.makeText(m_context, "이미 청취한 종목입니다.", Toast.LENGTH_LONG ).show();
							}
						});
					}
			        
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		uThread.start();
	}
	
	// Encodes a query parameter value; null is kept as the text "null"
	private static String encodeQueryValue(String value)
	{
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * Sends a GET request with a fixed item value and the encoded code and phone number. It
	 * returns the response lines joined without newlines, or "" on a non-200 status or on an
	 * exception. The 30 s timeout applies to the connect step only.
	 */
	public String getSend(String _code, String _hp)
	{ 
		String str="";

		String surl = String.format("http://%s:%d/alphago/pop_ars_reg.php?item=82101000901&code=%s&hpno=%s", CustomerInfo.serverHost("api.voucher.example"), CustomerInfo.serverPort(80), encodeQueryValue(_code), encodeQueryValue(_hp));
  
		URL			url			=null;
		HttpURLConnection	uCon		=null;
  
		try 
		{
			url	= new URL(surl);
			uCon = (HttpURLConnection) url.openConnection();

			uCon.setConnectTimeout(30000     );
			uCon.setUseCaches(false          );
			uCon.setRequestMethod("GET"      );
			uCon.connect(                    );
			
			// 从服务器端获取数据
			if (uCon.getResponseCode() == 200) { 
    
				// InputStreamReader with no charset argument decodes using the platform default.
				BufferedReader br = new BufferedReader(new InputStreamReader(uCon.getInputStream()));
	      
				str = "";
	      
				String temp = null;;
	      
				while((temp = br.readLine()) != null) {
	    	  
					str += temp;
				}
	      
			}
			uCon.disconnect();
			uCon = null;
		}
		catch(MalformedURLException mue) 
		{ mue.printStackTrace();
		}
		catch(java.io.UnsupportedEncodingException uee) 
		{ uee.printStackTrace();
		}
		catch(java.net.ProtocolException pe)
		{ pe.printStackTrace();
		}
		catch(java.io.IOException ie)
		{ ie.printStackTrace();
		}
		return str;
	}

	/**
	 * Sends a 48-character header made of the device UUID (36) and the keypad text (12), and also
	 * refreshes m_strUUID.
	 */
	public void getUsePass(String keypad){
		
		StringBuffer headerSend = new StringBuffer();
		
		m_strUUID =  MainActivity.getMainInterface().getListener().getDeviceUUID();
		headerSend.append( ObjectUtils.convertStringToNString( m_strUUID, 36, true ) );
		headerSend.append( ObjectUtils.convertStringToNString( keypad, 12, true ) );
		requestTR(TRKEY_PIFOUSED, TR_PIFOUSED, headerSend.toString().getBytes(), 0);
	}

	
	
}

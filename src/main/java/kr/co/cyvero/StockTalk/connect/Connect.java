/*
 * Runs the app's server connection handshake as a step machine held in a ConnectStatus object.
 * OnRecv takes codes from the AxisConnectInterface this object registers with, and connectProcess
 * acts on the current step: it either sends a request and waits, or handles a response byte array
 * from Message.obj and moves on. Cases that end in break advance the step after acting, while
 * cases that return leave advancing to the response handler, which usually calls setNextStep and
 * re-enters connectProcess(0, null) to run the next step at once. Shared state is the step object,
 * the first-connect flag, the device UUID, the reconnect counters and the duplicate-connection
 * flag. A UUID key file on external storage is written by dispatchCheckKey and read back by
 * requestCheckKey.
 */
package kr.co.cyvero.StockTalk.connect;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import axis.core.define.piAxisWizard;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.text.format.TextParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.ConfigureConstants;
import kr.co.cyvero.StockTalk.configure.info.CustomerTRSturect;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

public class Connect implements AxisConnectInterface.piAxisConnectListener{

	/**
	 * Number of automatic reconnects allowed before reConnect hands control to the user through
	 * cn_CONNECTDIALOG.
	 */
	private static int RECONNECT_MAX_COUNT=3;
	
	/**
	 * Current handshake step and first-connect flag; connectProcess reads it, and the response
	 * handlers advance it.
	 */
	private ConnectStatus m_status;
	/**
	 * Set once a notice request is sent, so requestNotice sends at most once until the end of the
	 * first connect clears it.
	 */
	private boolean m_gotNotice=false;
	
	private Context m_pContext = null;
	private AxisConnectInterface m_pConnectInterface = null; 

	/**
	 * Counts consecutive reConnect attempts; the End step sets it back to zero after a handshake
	 * completes.
	 */
	private int m_nReconnectCount = 0;
	/**
	 * While true, reConnect does nothing, which keeps waiting for the user's answer to the
	 * reconnect dialog.
	 */
	private boolean m_bReconnectUser = false;
	/**
	 * True between serverConnectAxis and serverDisconnectAxis; it is only used to log a second
	 * connect made without a close.
	 */
	private boolean m_bDupConnection = false;
	private piAxisWizard m_pWizard = null;
	/**
	 * Device UUID used as the login id and in the exit-ad and check-key packets; it is filled from
	 * the key file, the check-key response or cn_CREATEKEY.
	 */
	private String m_strUUID = "";
	
	
	/**
	 * class Constructor
	 * @param context
	 * @param axisWizard
	 * @param connectInterface
	 */
	public Connect(Context context, piAxisWizard axisWizard, AxisConnectInterface connectInterface) {
		
		m_pContext = context;
		m_pWizard = axisWizard;
		m_pConnectInterface = connectInterface; 

		// initialize registers this object as the interface's listener, so responses start
		// reaching OnRecv from here on.
		initialize();
	}
	/**
	 * 
	 * @param strSrc
	 * @param ch
	 * @return String Source with character deleted 
	 */
	private String DeleteChar( String strSrc, char ch )
	{
		// Removes every occurrence of ch, and null gives an empty string; for example "04.01.23"
		// with '.' gives "040123".
		if( strSrc == null )
		{
			return "";
		}
		else
		{
			StringBuffer sb = new StringBuffer();
			for ( int nI = 0; nI < strSrc.length(); nI++ )
			{
				if ( strSrc.charAt ( nI ) != ch )
				{
					sb.append ( strSrc.charAt( nI ) );
				}
			}
			return sb.toString();						
		}
	}

	/**
	 * nData is an exclusive end index, not a length, and it is clipped to the array size, so the
	 * copy spans bytes nOffset up to min(nData, length). For example, offset 36 and end 56 copy 20
	 * bytes. An offset past the end gives an empty string. The bytes are decoded as MS949 or with
	 * the platform default charset.
	 */
	private String GetString ( byte[] bytData, int nOffset, int nData, boolean bIsMs949 ) throws UnsupportedEncodingException
	{
		int nCount = 0;
		nCount = Math.min( nData, bytData.length ) - nOffset;
		if ( nCount < 0 )
			nCount = 0;

		byte[] bytConvertCharCount = new byte[ nCount ];


		for ( int nI = 0; nI < nCount; nI++ )
		{
			bytConvertCharCount[ nI ] = bytData[ nI + nOffset];
		}

		String strResult="";
		if ( bIsMs949 )
			strResult = new String ( bytConvertCharCount, "MS949");
		else
			strResult = new String ( bytConvertCharCount);

		return strResult;
	}
	
	private boolean IsPhoneNumber ( )
	{
		// A phone number counts only when it is non-null and still non-empty after trimming.
		String strResult=m_pConnectInterface.getInterface().getDevice(AxisConnectInterface.cn_DEVICE_PHONE_NUMBER);
		if( strResult != null ) strResult = strResult.trim();
		if( strResult != null && strResult.length() > 0 ) return true;
		else return false;
	}

	/**
	 * Splits strOrg at each delimiter and appends the pieces to arrTrim. It steps one character
	 * past each match, so the delimiter is treated as a single character. Text with no delimiter
	 * is added whole (count 1). Empty pieces between adjacent delimiters are kept, but an empty
	 * tail after the last delimiter is not: "04.01.23" gives three pieces, and "04." gives one.
	 */
	private int ParsingCharString(String strOrg, ArrayList<String> arrTrim, String strDelim)
	{
		String strData = strOrg;
		String strRemain = null;
		int nPos = strData.indexOf( strDelim );
		int nCnt = 0;
		if( nPos < 0 ) {
			arrTrim.add( strData );
			nCnt++;
		}
		else {
			while( nPos >= 0 ) {
				String strTrim = strData.substring(0, nPos);
				arrTrim.add( strTrim );
				nCnt++;

				strRemain = strData.substring( nPos + 1 );
				strData = strRemain;
				nPos = strData.indexOf( strDelim );
				
				if( nPos < 0 ) {
					if( strRemain.length() > 0 ) {
						strTrim = strRemain.substring(0, strRemain.length() );
						arrTrim.add( strTrim );
						nCnt++;
					}			
				}
			}
		}
		return nCnt;
	}

	
	/**
	 * Empty text gives 0.0, a leading '.' gets a '0' in front (".5" gives 0.5), and a leading '+'
	 * is dropped ("+12" gives 12.0). Other non-numeric text throws NumberFormatException from
	 * Double.parseDouble.
	 */
	private double StringToDouble(String value)
	{
		if(value.length()<=0)
			return 0.0;
		
		char d=value.charAt(0);
		if(d=='.')
			value='0'+value;

		if(d!='+')
			return Double.parseDouble(value);
		else
			return Double.parseDouble(value.substring(1));
	}	

	private boolean checkASSETDownload(int nSubType)
	{
		// Subtype 3 marks the end of the resource download, so the resource connection is closed
		// and false tells the caller to advance; any other subtype keeps waiting.
		if (nSubType ==3){
			resourceDisconnectAsset();
			return false;
		}
		else {
			return true;
		}
	}
	
	private void connectProcess(int nSubType, Message msg ){

		axLog.d("connect","connectProcess["+m_status.getCurrentStep()+"]["+nSubType+"]["+msg+"]["+m_status.isFirstConnect+"]");
		
		// Cases that break fall through to setNextStep at the bottom, so the step advances after
		// the request is sent; cases that return advance only when their response is handled.
		switch(m_status.getCurrentStep()){
		case ConnectStatus.ConnectStatusStepStart : {

			axLog.d( "connect", "ConnectStatusStepStart" );
			// A response that arrives in the Start step is handled (a notice, or subtype 10 as a
			// purchase list) without starting a connection or moving the step.
			if ( nSubType > 0 )
			{
				if ( nSubType == CustomerTRSturect.TRKEY_NOTICE )
					dispatchNotice( ( byte[] )msg.obj);
				else if ( nSubType == 10)
				{
					onPurchaseList( (byte[])msg.obj);
				}
				
				return;
			}

			// Resets the step, closes both connections and opens the server again; the break then
			// moves past Start.
			startConnect();
			
		}
		break;
		case ConnectStatus.ConnectStatusStepVERSION : {

			axLog.d( "connect", "ConnectStatusStepVERSION" );
			if ( nSubType > 0 )
			{
				if ( nSubType == CustomerTRSturect.TRKEY_VERSION )
				dispatchVersion((byte[])msg.obj);
			}
			else
				requestVersion();
		}		
		return;
		case ConnectStatus.ConnectStatusStepASSET : {

			axLog.d( "connect", "ConnectStatusStepASSET" );

			try {
				// Pauses the handler thread for 10 ms before opening the resource connection.
				Thread.sleep(10);
				axLog.d( "connect", "@@ ConnectStatusStepASSET sleep" );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			resourceConnectAsset();
		}
		break;
		case ConnectStatus.ConnectStatusStepASSETDownload : {

			axLog.d( "connect", "ConnectStatusStepASSETDownload nSubType="+nSubType );
			// No request is sent here; the step waits for download subtypes until
			// checkASSETDownload reports subtype 3.
			if (!checkASSETDownload(nSubType)) {
				m_status.setNextStep();
				connectProcess(0, null);
			}
		}
		return;
		case ConnectStatus.ConnectStatusStepCHECKKEY : {

			axLog.d( "connect", "ConnectStatusStepCHECKKEY" );
			axLog.d( "mh", "@@ ConnectStatusStepCHECKKEY nSubType : "+nSubType );
			if ( nSubType > 0 )
			{
				if ( nSubType == CustomerTRSturect.TRKEY_CHECKKEY )
					dispatchCheckKey((byte[])msg.obj);
			}
			else 
				requestCheckKey();
			return;
		}
		
		case ConnectStatus.ConnectStatusStepLOGIN : {

			axLog.d( "connect", "ConnectStatusStepLOGIN" );
			requestLogin();
		}
		break;
		case ConnectStatus.ConnectStatusStepCLOUD:{
			
			// The cloud and push connections are opened only on the first connect; reconnects skip
			// straight to the next step.
			if ( m_status.isFirstConnect)
			{
				axLog.d( "connect", "ConnectStatusStepCLOUD" );
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_ANYTIME_CLOUD, "", 0, null );
			}
			else
			{
				axLog.d( "connect", "skipCLOUD" );
				
				m_status.setNextStep();
				connectProcess(0, null);
			}
			
		}
		return;
		case ConnectStatus.ConnectStatusStepPUSH:{
			
			if ( m_status.isFirstConnect )
			{
				axLog.d( "connect", "ConnectStatusStepPUSH" );
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_ANYTIME_PUSH, getIP(AxisConnectInterface.cn_PUSH), getPort(AxisConnectInterface.cn_PUSH), null );
			}
			else
			{
				axLog.d( "connect", "skipPush" );
				m_status.setNextStep();
				connectProcess(0, null);
			}
		}
		return;
		
		// Starts the in-app purchase list request and moves on without waiting for a response.
		case 8 : {
			
			axLog.d( "connect", "ConnectStatusStepStartGoogleInApp" );
			onStepStartGoogleInApp();
			m_status.setNextStep();
			connectProcess(0, null);
			
			return;
		}
		
		case 9 :{
			//google purchase
			// 구글 결제 데이터를 요청함
			axLog.d( "connect", "ConnectStatusStepSendPurchaseList["+m_status.getCurrentStep()+"]" );
			// onSendPurchaseList advances the step itself, and it advances once more when the
			// request fails.
			onSendPurchaseList();
			
		}
		return;
		case 10:{
			//google purchase
			//구글 결제리스트 요청에 대한 응답 처리
			axLog.d( "connect", "ConnectStatusStepPurchaseList["+m_status.getCurrentStep()+"]" );
			
			// On the first connect the purchase list response also moves the handshake on; on
			// later connects it is only handed to the listener.
			if( m_status.isFirstConnect )
			{
				onPurchaseList((byte[]) msg.obj);
				m_status.setNextStep();
				connectProcess(0, null);
				
			}
			else
			{
				onPurchaseList((byte[]) msg.obj);
			}
			
		}
		return;
		case ConnectStatus.ConnectStatusStepAD :{
			// The exit-ad response advances and re-enters the machine; any other subtype arriving
			// here is ignored without advancing.
			if(nSubType > 0){
				if ( nSubType == CustomerTRSturect.TRKEY_EXITAD ){
					dispatchEXITAD((byte[])msg.obj);
					m_status.setNextStep();
					connectProcess(0, null);
				}
			}else{
				requestEXITAD();
			}
		}
		return;
		case ConnectStatus.ConnectStatusStepEnd :{

			axLog.d( "connect", "isFirstConnect = " + m_status.isFirstConnect );
			
			// The step is reset before the completion callback so that a later cn_CONNECT starts
			// from the beginning.
			m_status.initStep();
			
			if ( m_status.isFirstConnect )//app start here
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_COMPLETE, "", 0, msg );
			else
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_RECOMPLETE, "", 0, msg );

			// Clearing the notice flag only after the first connect lets requestNotice send one
			// more time after the app starts.
			if( m_status.isFirstConnect ) 
				m_gotNotice = false;
			
			m_status.isFirstConnect = false;
			
			// A completed handshake clears the reconnect count, so only failures in a row count
			// toward RECONNECT_MAX_COUNT.
			m_nReconnectCount = 0;
				
		}
		
		return;
		default :
			break;
		}
	
		m_status.setNextStep();
		
	} /* connectProcess */
	
	private void dispatchCheckKey( byte[] szBuf )
	{
		axLog.d( "connect", "dispatchCheckKey["+(szBuf == null ? -1 : szBuf.length)+"]" );
		
		// The fixed header is 57 bytes (36 UUID, 20 temp name, 1 flag); a shorter or missing
		// buffer triggers a retry one second later.
		if(szBuf == null ||  szBuf.length < 57)
		{
			axLog.d( "connect", "dispatchCheckKey size error -> reConnect afer 1seconds" );
			m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CONNECT1SEC, "", 0, null );
			return;
		}

		String stData="";
		try {
			stData = GetString( szBuf, 0, szBuf.length, true );
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return;
		}
		
		int nOffset = 0;
		String strUUID;			
		String strTempName;
		String strFlag;
		String strMsg;
		
		try {
			// Each call passes an end index: bytes 0 to 35 hold the UUID, 36 to 55 the temp name,
			// 56 the flag, and anything after that is the message.
			strUUID = GetString( szBuf, nOffset, 36, true ).trim();
			nOffset += 36;
			strTempName = GetString( szBuf, nOffset, nOffset + 20, true ).trim();
			nOffset += 20;
			strFlag = GetString( szBuf, nOffset, nOffset + 1, true );
			nOffset += 1;
			
			if( szBuf.length > nOffset )
			{
				strMsg = GetString( szBuf, nOffset, szBuf.length, true );
				nOffset += strMsg.length() ;
			}
			else
			{
				strMsg = "";
			}
		}catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return;
		}
		axLog.d( "connect", "dispatchCheckKey[" + strUUID + "][" + strTempName + "][" + strFlag + "]" );

		// The UUID and temp name are stored before the flag is checked, so every branch below,
		// including error flags, sees the new values.
		m_pConnectInterface.getInterface().getUserInfo( AxisConnectInterface.cn_USER_UUID, ConfigureConstants.cf_DATA_SET, strUUID );			
		m_pConnectInterface.getInterface().getUserInfo( AxisConnectInterface.cn_USER_TEMP_NAME, ConfigureConstants.cf_DATA_SET, strTempName );
		m_strUUID = strUUID;
		
		String strAccessTemp = UserSetting.getValue( "LOGIN", "KEY_ACCESSTEMP" );
		
		// Flags "1" and "3" continue the handshake only when the saved LOGIN/KEY_ACCESSTEMP value
		// is "Y" and the phone-number/version-change check passes; otherwise view 1 is shown. Flag
		// "3" also rewrites the key file.
		if ( strFlag.equals( "1" ) )
		{
			axLog.d( "connect", "dispatchCheckKey-1" );
			
			if( !IsPhoneNumber() && m_pConnectInterface.getInterface().getVersionChanged()==true )
				m_pConnectInterface.getInterface().changeView(1);
			else
			{
				if( strAccessTemp != null )
				{
					if( strAccessTemp.equals( "Y" ) )
					{
						m_status.setNextStep();
						connectProcess(0,null);
					}
					else
					{
						m_pConnectInterface.getInterface().changeView(1);
					}
				}
				else
				{
					m_pConnectInterface.getInterface().changeView(1);
				}
			}
		} 
		else if ( strFlag.equals( "3" ) )
		{
			axLog.d( "connect", "dispatchCheckKey-3" );
			
			writeUUIDtoFile(strUUID);
			
			if( !IsPhoneNumber() && m_pConnectInterface.getInterface().getVersionChanged() == true )
				m_pConnectInterface.getInterface().changeView(1);
			else
			{
				if( strAccessTemp != null )
				{
					if( strAccessTemp.equals( "Y" ) )
					{
						m_status.setNextStep();
						connectProcess(0,null);
						
					}
					else
					{
						m_pConnectInterface.getInterface().changeView(1);
						
					}
				}
				else
				{
					m_pConnectInterface.getInterface().changeView(1);
					
				}
			}
		}
		else if ( strFlag.equals( "e" ) )
		{
			axLog.d( "connect", "dispatchCheckKey-error" );
			
			// Flag "e" passes the message from byte 57 onward to the interface.
			m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CONNECTPLUS, strMsg, 0, null );
		}
		else if ( strFlag.equals( "0" ) )
		{
			// Flag "0" saves the UUID and continues the handshake without checking the access
			// setting.
			axLog.d( "connect", "dispatchCheckKey-new" );
			
			writeUUIDtoFile(strUUID);
			
			m_status.setNextStep();
			connectProcess(0, null);

		}
		else if ( strFlag.equals( "8" ) )
		{
			writeUUIDtoFile(strUUID);
			
			m_pConnectInterface.getInterface().changeView(5);
		}
		else if ( strFlag.equals( "9" ) )
		{
			writeUUIDtoFile(strUUID);
			
			m_pConnectInterface.getInterface().changeView(6);
		}		
		// 탈퇴
		else if ( strFlag.equals( "B" ) )
		{			
			try {
				if(szBuf.length>57){

					// Bytes from 57 onward are decoded with the platform default charset, not
					// MS949, and stored as WITHDRAWDATE before view 7 is shown.
					String strDate = GetString ( szBuf, 57, szBuf.length,false );
					MainActivity.getMainInterface().getListener().setPushData("WITHDRAWDATE", strDate);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			writeUUIDtoFile(strUUID);
			
			m_pConnectInterface.getInterface().changeView(7);		
		}
		
		else
		{
			axLog.d( "connect", "dispatchCheckKey-else" );
			
			// Any unknown flag is passed to the interface as cn_CONNECTAFTER.
			m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CONNECTAFTER, "", 0, null );
		}
		
	}

	private void dispatchEXITAD( byte[] szBuf )
	{
		try {
			// The exit-ad response must be exactly 3 bytes; any other size retries after one
			// second. The trimmed text goes to the main listener.
			if(szBuf == null ||  szBuf.length!= 3)
			{
				axLog.d( "connect", "dispatchVersion size error -> reConnect afer 1seconds" );
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CONNECT1SEC, "", 0, null );
				return;
			}
			axLog.d( "connect", "dispatchEXITAD["+szBuf.length+"]" );
			
			String stData="";
			stData = GetString( szBuf, 0, szBuf.length, true );
			String avgb = stData.substring( 0, 3).trim();
			
			MainActivity.getMainInterface().getListener().setExitADavgb(avgb);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	private void dispatchVersion( byte[] szBuf )
	{
		try {
			// The version response must be exactly 273 bytes. Position 0 is the success flag, 1 to
			// 16 the server version, 17 to 144 the update URL, and 145 to 272 a further version
			// field.
			if(szBuf == null ||  szBuf.length!= 273)
			{
				axLog.d( "connect", "dispatchVersion size error -> reConnect afer 1seconds" );
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CONNECT1SEC, "", 0, null );
				return;
			}
			axLog.d( "connect", "dispatchVersion["+szBuf.length+"]" );
			
			String stData="";
			stData = GetString( szBuf, 0, szBuf.length, true );
			
			String strSuccState = stData.substring( 0, 1 ).trim();
			
			axLog.d( "connect", "dispatchVERSION-strSuccState["+strSuccState+"]" );
			
			String strAxis, strAxisVer, strUrl, strLastVerApp;
			String strNewVer,strNewVerApp;
			// The store URL is set first as a default, so the failure and update paths have a URL
			// even when the response gives none.
			m_pConnectInterface.getInterface().getUserInfo( AxisConnectInterface.cn_USER_UPDATE_URL, ConfigureConstants.cf_DATA_SET, "market://details?id=kr.co.cyvero.StockTalk" );
		
			if ( strSuccState.equals( "1" ) )
			{	
				strAxisVer = stData.substring( 1, 17 ).trim();
				
				strAxis = DeleteChar( strAxisVer, '.' );								

				strUrl = stData.substring( 17, 145 ).trim();
				m_pConnectInterface.getInterface().getUserInfo( AxisConnectInterface.cn_USER_UPDATE_URL, ConfigureConstants.cf_DATA_SET, strUrl );
				strLastVerApp = stData.substring( 145, 273 ).trim();

				axLog.d( "connect", "dispatchVERSION[" + strSuccState + "]["+strAxisVer+"]["+strUrl+"]["+strLastVerApp+"]" );
				// Both versions are compared as numbers. "040123" parses to 40123.0, and a server
				// "04.01.24" loses its dots to become "040124", which is 40124.0. That is larger,
				// so the update branch runs unless skipping is enabled.
				double dAppVer = StringToDouble( "040123" );								
				double dAxisVer = StringToDouble( strAxis );
				if( (dAppVer >= dAxisVer) || (m_pConnectInterface.getInterface().getSkipVersion()==true) )
				{
					m_status.setNextStep();
					connectProcess(0, null);
				}
				else {
					ArrayList<String> arrValue = new ArrayList<String>();
					int nCount = ParsingCharString( strAxisVer, arrValue, "." );
					
					if( nCount > 0 ) {
						strNewVer = arrValue.get( 0 );
						strNewVerApp = arrValue.get( 1 );
					}
					else {
						strNewVer = "";
						strNewVerApp = "";
					}
					
					// A newer server version with first part "04" and second part "01" gets the
					// pass result and the step stays unchanged; any other newer version stops the
					// handshake and asks for an update.
					if ( strNewVer.equals( "04" ) && strNewVerApp.equals("01") )
						m_pConnectInterface.getInterface().versionCheck(AxisConnectInterface.cn_VERSION_CHECK_UPDATE_PASS);
					else
					{
						stopConnect();
						m_pConnectInterface.getInterface().versionCheck(AxisConnectInterface.cn_VERSION_CHECK_UPDATE);
					}
				}
				
			}
			else
			{
				axLog.d( "connect", "dispatchVERSION-error" );
				
				// stopConnect only resets the step; the open connections stay open.
				stopConnect();
				m_pConnectInterface.getInterface().versionCheck(AxisConnectInterface.cn_VERSION_CHECK_CANCEL);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private String getIP(int nType)
	{
		return m_pConnectInterface.getInterface().getIP(nType);
	}

	private int getPort(int nType)
	{ 
		return m_pConnectInterface.getInterface().getPort(nType);
	}
	
	private void initialize()
	{
		// Also runs again on cn_INIT, which replaces the step object, so the machine returns to
		// its first step with isFirstConnect true.
		m_pConnectInterface.setListener( this );
		m_status = new ConnectStatus();
		m_status.isFirstConnect=true;
	}
			
	private void onPurchaseList(byte[] szPacket)
	{
		//구글결제 리스트를 수신한다.
		if( m_status.isFirstConnect )
		{
			// On the first connect the list is passed on only when a login user is set; on later
			// connects only when the listener has a device UUID.
			if( axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0 )
				MainActivity.getMainInterface().getListener().dispatchPurchaseDataList( szPacket );
		}			
		else
		{
			if( MainActivity.getMainInterface().getListener().getDeviceUUID() != null && 
					MainActivity.getMainInterface().getListener().getDeviceUUID().trim().length() > 0 )
				MainActivity.getMainInterface().getListener().dispatchPurchaseDataList( szPacket );
		}
	}
	private void onSendPurchaseList()
	{
		//구글결제 리스트 요청을 한다.
		
		if( axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0 )
		{
			
			if(!MainActivity.getMainInterface().getListener().requestPurchaseDataList( m_pWizard ))

			{
				m_status.setNextStep();
				if(m_status.getCurrentStep()==10)
					m_status.setNextStep();
				connectProcess(0,null);
				axLog.d( "connect", "!MainActivity.getMainInterface().getListener().requestPurchaseDataList(m_pWizard) false" );
			}
			else{
				m_status.setNextStep();
			}
			axLog.d( "connect", "!MainActivity.getMainInterface().getListener().requestPurchaseDataList(m_pWizard) true" );
		}
		
	}
	
	private void onStepStartGoogleInApp()
	{
		onStartGoogleInApp();
		
	}
	
	/**
	 * 재연결 관련<br>
	 */
	private void reConnect(){
		
		// After the retry limit is reached, automatic reconnects are ignored until
		// cn_RECONNECTUSER clears this flag.
		if(m_bReconnectUser) return;
		
		axLog.d( "connect", "reConnect m_nReconnectCount="+m_nReconnectCount );
		resourceDisconnectAsset();
		serverDisconnectAxis();
		m_status.initStep();
					
		m_nReconnectCount++;
		
		// The count is checked after the increment, so attempts 1 to 3 reconnect and the fourth
		// shows the dialog and sets the count back to zero.
		if(m_nReconnectCount > RECONNECT_MAX_COUNT){

			m_bReconnectUser=true;
			m_nReconnectCount=0;
			m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CONNECTDIALOG, "", 0, null );
		}
		else{
			serverConnectAxis();
			
			// Moves past the Start step, because the server connection was already opened above.
			m_status.setNextStep();
		}
	}	
	
	/**
	 * resouce접속 요청 
	 */
	private void resourceConnectAsset() {
		
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_LOGINASSET, getIP(AxisConnectInterface.cn_ASSET), getPort(AxisConnectInterface.cn_ASSET), null );//resouce접속 
	}	
	
	/**
	 * resouce접속 close 
	 */

	private void resourceDisconnectAsset() {
		
		m_pConnectInterface.getInterface().close( AxisConnectInterface.cn_CLOSEASSET, getIP(AxisConnectInterface.cn_ASSET), getPort(AxisConnectInterface.cn_ASSET) );
		
	}
	/**
	 * 서버 접속 close 
	 */
	private void serverDisconnectAxis() {
		
		axLog.d( "connect", "serverDisconnectAxis" );
		
		// Clearing this flag lets the next serverConnectAxis go ahead without logging a duplicate.
		m_bDupConnection=false;
		
		m_pConnectInterface.getInterface().close( AxisConnectInterface.cn_CLOSEAXIS, getIP(AxisConnectInterface.cn_SEVER), getPort(AxisConnectInterface.cn_SEVER));
	}
	
	/**
	 * start
	 */
	private void startConnect(){

		axLog.d( "connect", "startConnect" );
		
		// An explicit start clears the user-wait flag, so later reConnect calls work again.
		m_bReconnectUser = false;
		
		resourceDisconnectAsset();
		serverDisconnectAxis();
		m_status.initStep();

		serverConnectAxis();
	}
	
	
	/**
	 * stop
	 */
	private void stopConnect(){

		axLog.d( "connect", "stopConnect" );
			
		m_status.initStep();
		  
	}
	
	private void writeUUIDtoFile(String strUUID)
	{
		axLog.d( "connect", "writeUUIDtoFile["+m_strUUID+"]" );
		File pSDCard = Environment.getExternalStorageDirectory();
		// Overwrites the key file that requestCheckKey reads. It is written in KSC5601 and read
		// back as EUC-KR. Write errors are only printed.
		File pFile = new File( pSDCard, ConnectConstants.PATH_UUID );
		
		try {
			FileOutputStream pOut = new FileOutputStream(pFile);
			pOut.write(strUUID.getBytes("KSC5601") );
			pOut.flush();
			pOut.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void setNextStep() {
		
		// Lets the interface advance the machine from outside, for example after a connection it
		// opened succeeds.
		m_status.setNextStep();
	}
	
	@Override
	public void OnRecv( int nCode, int nSubType, Message msg ) {
		
		switch ( nCode )
		{
		// cn_CONNECT carries both step triggers (subtype 0) and server responses (subtype above 0,
		// data in msg.obj).
		case AxisConnectInterface.cn_INIT : {

			initialize();
			break;
		}			
		case AxisConnectInterface.cn_CONNECT : {

			connectProcess(nSubType, msg );
			break;
		}			
		case AxisConnectInterface.cn_RECONNECT : {
			reConnect();
			
			break;
		}
		case AxisConnectInterface.cn_RECONNECTUSER : {
			
			m_bReconnectUser = false;
			reConnect();
			break;
		}			
		case AxisConnectInterface.cn_CLOSECONNECT : {

			serverDisconnectAxis();
			resourceDisconnectAsset();
			break;
		}			
		case AxisConnectInterface.cn_CREATEKEY : {

			// After a new key is created, the saved version is marked unchanged, the stored UUID
			// is read back, and the handshake jumps straight to the login step.
			m_pConnectInterface.getInterface().setVersionChanged(false);
			m_pConnectInterface.getInterface().saveVersion();
			
			m_strUUID=m_pConnectInterface.getInterface().getUserInfo( AxisConnectInterface.cn_USER_UUID, ConfigureConstants.cf_DATA_GET, "" );

			axLog.d( "connect", "cn_CREATEKEY[" + m_strUUID + "]" );
			m_status.setCurrentStep(ConnectStatus.ConnectStatusStepLOGIN);
			connectProcess(0, null);
			
			break;
		}
		}		

	}
	
	public void dispatchNotice( byte[] szBuf )
	{
		// The layout is: 0 to 119 message, 120 to 128 notice text, 129 link flag, 130 popup flag,
		// 131 to 250 server alert. Fields are read only as far as the buffer length allows; for
		// example, a 131-byte buffer yields everything except the alert. The fields are joined
		// with commas for cn_NOTICEPOPUP. If decoding fails, the fields not yet read stay empty
		// and the popup is still sent.
		if( szBuf == null || szBuf.length < 1 ) return;
		
		String strMsg = "";
		String strNoticeMsg = "";
		String strLink = "";
		String strPopup = "";
		String strServerAlert = "";
		
		axLog.d( "connect", "dispatchNotice["+szBuf.length+"]" );
		try
		{
			
			strMsg = GetString( szBuf, 0, 120, true ).trim();
			
			if( szBuf.length < 130 )
			{
				strNoticeMsg = GetString( szBuf, 120, 129, true ).trim();
			}
			else {
				strNoticeMsg = GetString( szBuf, 120, 129, true ).trim();
				strLink = GetString( szBuf, 129, 130, true ).trim();
				strPopup = "";
				
				if( szBuf.length >= 131 ) {
					strPopup = GetString( szBuf, 130, 131, true ).trim();
					
					if( szBuf.length > 250 ) {
						strServerAlert = GetString( szBuf, 131, 251, true ).trim();
					}
				}
			}
		
		}catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
			
		axLog.d( "connect", "dispatchNotice["+strMsg+"]["+strNoticeMsg+"]["+strLink+"]["+strPopup+"]["+strServerAlert+"]" );
		
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_NOTICEPOPUP, strMsg+","+strNoticeMsg+","+strLink+","+strPopup+","+strServerAlert , 0, null );
	}
	
	public Boolean getfirstConnect()
	{
		return m_status.isFirstConnect;
	}
	
	public void onStartGoogleInApp()
	{
		
		// With no login user set, the device UUID is used as the user, so the purchase list can be
		// requested before login.
		if( axLogin.sharedService().m_user == null || axLogin.sharedService().m_user.trim().length() < 1 )
			axLogin.sharedService().m_user = m_strUUID;
		
		if( axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0 )
		{
			MainActivity.getMainInterface().getListener().requestInAppPurchaseList();
		}
		
	}
	
	public void requestCheckKey()
	{
		axLog.d( "connect", "requestCheckKey-start" );
		// The UUID is cleared first, so a missing or bad key file leaves it empty.
		m_strUUID = "";
		String directoryfileName = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+ ConnectConstants.PATH_UUID;
		 
		File file = new File(directoryfileName);
		if (true == file.exists())//key 가 있는 경우
		{
			FileInputStream is;
			
			String line=null;
			
			try {
				is = new FileInputStream(directoryfileName);
				
				  BufferedReader reader = new BufferedReader(new InputStreamReader(is,"euc-kr")); 
				
				  line = reader.readLine();
				
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				// A read failure retries after one second instead of asking for a new key.
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CONNECT1SEC, "", 0, null );
				return;
			}
			axLog.d( "connect", "requestCheckKey-file["+line+"]" );
			
			if(line != null){
				if(line.trim().length() > 0){
				}	
			}
			
			axLog.d( "connect", "requestCheckKey-strUUID["+line+"]" );
			if( line != null && line.trim().length() > 0 ) m_strUUID = line.trim();
			
			// Anything other than a 36-character UUID counts as corrupt: the file is deleted and
			// view 1 is shown.
			if(m_strUUID.length() != 36)
			{
				axLog.d( "connect", "remove Key file" );
				
				file.delete();
				
				m_pConnectInterface.getInterface().changeView(1);
				return;
			}
			
			axLog.d( "connect", "requestCheckKey=[" + m_strUUID + "]" );
			
			StringBuffer sb = new StringBuffer();
			// The packet is the app code padded to 8, the UUID padded to 36, and the phone number
			// padded to 12, in that order.
			sb.append( TextParser.ConvertStringToNString( "swa", 8 ) );
			sb.append( TextParser.ConvertStringToNString( m_strUUID, 36 ) );
			
			sb.append( TextParser.ConvertStringToNString( m_pConnectInterface.getInterface().getDevice( AxisConnectInterface.cn_DEVICE_PHONE_NUMBER ), 12 ) );
			
			axLog.d( "connect", "@@ requestCheckKey["+sb.toString()+"]["+m_strUUID+"]" );
			
			m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CHECKKEY, sb.toString(), sb.length(), null);//key check 요청
		}
		else
		{
			axLog.d( "connect", "requestCheckKey-not file" );
			m_pConnectInterface.getInterface().changeView(1);
		}
			
	}
	public void requestEXITAD()
	{
		// m_strUUID must already be set by the check-key or create-key path, because this request
		// runs after login.
		StringBuffer sb = new StringBuffer();
		//0~2 title
		//3 flag
		//4~39 uuid
		//40~  advertid
		sb.append(ObjectUtils.convertStringToNString( "swa", 3, true ));
		sb.append(ObjectUtils.convertStringToNString( "1", 1, true ));
		sb.append(ObjectUtils.convertStringToNString(m_strUUID, 36, true ));		
		sb.append(ObjectUtils.convertStringToNString( MainActivity.getMainInterface().getListener().getUserADID(), 64, true ));		
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_EXITAD, sb.toString(), sb.length(), null );
	}
	
	public void requestLogin()
	{
		LoginTRstruct stLoginTR = new LoginTRstruct();
		// The UUID serves as the login id with an empty password. The version field carries the
		// same version string that is sent in requestVersion.
		stLoginTR.setId(m_strUUID);
		stLoginTR.setPassword("");
		stLoginTR.setOptn("G11");
		stLoginTR.setAppName( "swa" );
		stLoginTR.setPhoneFlag(m_pConnectInterface.getInterface().getDevice( AxisConnectInterface.cn_DEVICE_PHONE_NUMBER));
		stLoginTR.setMapAddress(m_pConnectInterface.getInterface().getDevice( AxisConnectInterface.cn_DEVICE_MAC_ADDRESS));
		stLoginTR.setDeviceID(m_pConnectInterface.getInterface().getDevice( AxisConnectInterface.cn_DEVICE_DEVICE_ID));
		stLoginTR.setFiller( "040123" );
		stLoginTR.setEmail(m_pConnectInterface.getInterface().getDevice( AxisConnectInterface.cn_DEVICE_EMAIL ));
		stLoginTR.setPushkey( m_pConnectInterface.getInterface().getPushKey() );	
		
		byte[] szBuffer = stLoginTR.getByte();
		// The length passed is the byte count of the struct, while the text is decoded with the
		// platform default charset.
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_LOGIN, new String(szBuffer), szBuffer.length, null);
		
		axLog.d( "connect", "pushkey=[" + m_pConnectInterface.getInterface().getPushKey() + "]" );							
		axLog.d( "connect", "requestLogin ["+new String( szBuffer )+"]" );
	}
	
	@Override
	public void requestNotice()
	{
		axLog.d( "connect", "requestNotice" );

		if( !m_gotNotice )
		{//공지를 이미 받았다면 하지 않는다.
			m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_NOTICE, " ", 1, null );
			m_gotNotice=true;
		}
		
	}
	
	public void requestVersion()
	{
		StringBuffer sb = new StringBuffer();
		//0~2 title
		//3~18 version
		sb.append( ObjectUtils.convertStringToNString( "swa", 3, true ) );
		// This version string must match the one dispatchVersion compares the server version
		// against.
		sb.append( ObjectUtils.convertStringToNString( "040123", 16, true ) );
		
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_VERSION, sb.toString(), sb.length(), null );//version request
	}	
	public void serverConnectAxis()
	{			
		axLog.d( "connect", "serverConnectAxis" );
		// A second connect without a close is only logged; the connect request is still sent.
		if ( m_bDupConnection )
		{
			axLog.d( "connect", "DupConnect" );
		}
			
		m_bDupConnection = true;

		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_LOGINAXIS, getIP(AxisConnectInterface.cn_SEVER), getPort(AxisConnectInterface.cn_SEVER), null );
	}

}

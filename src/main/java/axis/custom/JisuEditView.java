package axis.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axCheck;
import axis.form.objects.axGridEx;
import axis.form.objects.axOutput;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;

import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;

/**
 * Form listener for the index-edit screen. It binds form objects by ID, requests the index list
 * and the saved indices, and fills five fixed slots from the replies.
 */
public class JisuEditView implements piAxisFormListener {

	/** Object ID */
	private static final String GRIDEX_JISU_LIST = "gxJisuList";
	/**
	 * OUTPUT_CODES and CHECK_NAMES are parallel: slot i of one matches slot i of the other.
	 * dispatchJisuLoadTR fills exactly five slots, so both must keep length 5.
	 */
	private static final String[] OUTPUT_CODES = { "Code1", "Code2", "Code3", "Code4", "Code5" };
	private static final String[] CHECK_NAMES = { "JisuBox1", "JisuBox2", "JisuBox3", "JisuBox4", "JisuBox5" };
	private static final String TAB_GUBN = "tabGubn";
	
	/** Handler Key */
	private static final int HANDLER_KEY_JISULOAD = 1;
	private static final int HANDLER_KEY_JISUSAVECLOSE = 2;
	
	/** 전송구분 */
	private static final int TRKEY_JISULIST = 1;
	private static final int TRKEY_JISULOAD = 2;
	private static final int TRKEY_JISUSAVE = 3;
	private static final int TRKEY_JISUSAVEANDCLOSE = 4;
	
	/** 조회전문코드 */
	private static final String TR_JISULIST = "PIWOJSLT";
	private static final String TR_JISUEDIT = "PIWOJSAD";
		
	/**	에이티스 Form Interface Object*/
	private AxisFormInterface m_pFormInterface = null;

	/** 지수종목 불러오기 표시할 그리드 */
	private axGridEx m_gxJisuList = null;
	
	/** 지수 */
	private axOutput[] m_arrOutputCodes = new axOutput[OUTPUT_CODES.length];

	private axCheck[] m_arrCheckNames = new axCheck[CHECK_NAMES.length];

	private axTab m_tabGubn = null;
	
	/** 핸들러 */
	private Handler m_pHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			// Messages are queued and run later on the looper of the thread that built this
			// object, not inside the TR dispatch that posted them.
			switch (message.what)
			{
				//지수 불러오기
				case HANDLER_KEY_JISULOAD:
					loadJisu();
					break;
					
				//저장 후 닫기
				case HANDLER_KEY_JISUSAVECLOSE:
					dispatchSaveAndClose();
					break;
					
				default:
					break;
			}
			
			// Returning false lets the Handler's own handleMessage run too; the base Handler does
			// nothing there.
			return false;
		}
	});
	
	/**
	 * 생성자
	 * @param pFormInterface AxisFormInterface
	 */
	public JisuEditView(Context context, AxisFormInterface pFormInterface)
	{
		m_pFormInterface = pFormInterface;
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		// The IDs must match the form layout, since each result is cast straight to its widget
		// type.
		m_gxJisuList = (axGridEx)m_pFormInterface.m_FormInterface.getObject(GRIDEX_JISU_LIST); 

		for (int i = 0; i < OUTPUT_CODES.length; i ++)
		{
			m_arrOutputCodes[i] = (axOutput)m_pFormInterface.m_FormInterface.getObject(OUTPUT_CODES[i]);
		}
		
		for (int i = 0; i < CHECK_NAMES.length; i ++)
		{
			m_arrCheckNames[i] = (axCheck) m_pFormInterface.m_FormInterface.getObject(CHECK_NAMES[i]);
		}
		
		m_tabGubn = (axTab) m_pFormInterface.m_FormInterface.getObject(TAB_GUBN); 
	}
	

	/**
	 * 지수 종목 리스트 전문 처리 함수
	 * @param bytStream byte[]
	 * @param dwStreamLen int
	 */
	private void dispatchJisuListTR(byte[] bytStream, int dwStreamLen) {
		
		// Stream layout: a 4-byte record count, then 52-byte records (12-byte code, 40-byte name).
		int nOffset = 0;
	    int nRecordCnt = 0;

		try {
			
			//레코드 수
			nRecordCnt = Integer.parseInt(getSubByteToString(bytStream, nOffset, 4).trim());
			nOffset += 4;
			m_gxJisuList.clear();
			
			for (int i = 0; i < nRecordCnt; ++i)
			{
				// Two records per grid row: even i uses columns 0-1, odd i uses columns 2-3. For
				// example, i=3 gives row 1, code in column 2 and name in column 3.
				int row = i / 2;
				int col = (i % 2 == 0) ? 0 : 2;

				//NAS@IXF 레코드는 건너뜀
				if (getSubByteToString(bytStream, nOffset, 12).trim().equals("NAS@IXF"))
				{
					// Row and column were fixed before this skip, so the next record takes the
					// skipped record's slot. Lowering the count keeps nRecordCnt equal to the
					// records shown, which the odd check below relies on.
					nOffset += 52;
					--nRecordCnt;
					if (i >= nRecordCnt)
					{
						break;
					}
				}
				
				//지수 코드
				m_gxJisuList.setItemData(getSubByteToString(bytStream, nOffset, 12).trim(), row, col, false);
				col++;
				nOffset += 12;

				//지수 명칭
				m_gxJisuList.setItemData(getSubByteToString(bytStream, nOffset, 40).trim(), row, col, false);
				nOffset += 40;
			}
			m_gxJisuList.refresh();
			
			// 안 사용 하는 row visible 안하도록
			if ( nRecordCnt%2 == 1){
				
				m_gxJisuList.lu_setCellVisible(m_gxJisuList.lu_getrows(), 3, false);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 저장된 지수 불러오기 전문 처리 함수
	 * @param bytStream byte[]
	 * @param dwStreamLen int
	 */
	private void dispatchJisuLoadTR(byte[] bytStream, int dwStreamLen) {
		
		int nOffset = 0;
		try {
			// Reply layout: a 1-byte status (skipped), then five 12-byte codes, 61 bytes in all.
			// All five are parsed before any slot changes, so a failure leaves the display as it
			// was.
			CodeInfo[] cdInfo = new CodeInfo[5];
			
			//정상구분
			nOffset += 1;
			
			//지수 코드 1
			cdInfo[0] = MainActivity.getMainInterface().getListener().getCodeInfo(7, getSubByteToString(bytStream, nOffset, 12).trim());
			nOffset += 12;

			//지수 코드 2
			cdInfo[1] = MainActivity.getMainInterface().getListener().getCodeInfo(7, getSubByteToString(bytStream, nOffset, 12).trim());
			nOffset += 12;

			//지수 코드 3
			cdInfo[2] = MainActivity.getMainInterface().getListener().getCodeInfo(7, getSubByteToString(bytStream, nOffset, 12).trim());
			nOffset += 12;

			//지수 코드 4
			cdInfo[3] = MainActivity.getMainInterface().getListener().getCodeInfo(7, getSubByteToString(bytStream, nOffset, 12).trim());
			nOffset += 12;
			
			//지수 코드 5
			cdInfo[4] = MainActivity.getMainInterface().getListener().getCodeInfo(7, getSubByteToString(bytStream, nOffset, 12).trim());
			nOffset += 12;
			for( int i=0; i<5; i++)
			{
				// A code with no CodeInfo clears its slot instead of keeping the old value.
				if( cdInfo[i] == null ){
					m_arrOutputCodes[i].setData("",  true);
					m_arrCheckNames[i].lu_settext("");
				}
				else	{
					m_arrOutputCodes[i].setData(cdInfo[i].strCode, true);
					m_arrCheckNames[i].lu_settext(cdInfo[i].strCodeName);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void dispatchSaveAndClose()
	{
		// Closing is left to the form script once the save reply has arrived.
		m_pFormInterface.m_FormInterface.runScript("saveAndClose", "");
	}
	/**
	 * 서버와의 TR 통신 기능 처리
	 * @param bytStream byte[]
	 * @param dwStreamLen int
	 * @param dwTrKey int
	 */
	private void dispatchTR(byte[] bytStream, int dwStreamLen, int dwTrKey) {
		
		// dwTrKey is the key given to requestTR, returned as arg2. Unknown keys are ignored.
		switch (dwTrKey) {

			//지수 종목 리스트 전문 처리
			case TRKEY_JISULIST:
				dispatchJisuListTR(bytStream, dwStreamLen);
		        break;
		            
		    // 지수 종목 저장 완료된 종목 정보 가져오기 
		    case TRKEY_JISULOAD:
		    	dispatchJisuLoadTR(bytStream, dwStreamLen);
		        break;
		        
		    case TRKEY_JISUSAVE:
				// After a plain save, the slots are reloaded so they show what the server stored.
				m_pHandler.sendEmptyMessage(HANDLER_KEY_JISULOAD);
				break;
				
		    case TRKEY_JISUSAVEANDCLOSE:
				m_pHandler.sendEmptyMessage(HANDLER_KEY_JISUSAVECLOSE);
				break;
	
		}
	}
	
	/**
	 * 버퍼 이미지 문맥을 문자열로 변환
	 * @param bytStream byte[] 버퍼이미지
	 * @param offset int 오프셋
	 * @param len int 길이
	 * @return String 반환 문자열
	 */
	private String getSubByteToString(byte[] bytStream, int offset, int len) {
		// Returns null when the range runs past the end or len < 1. Fields are byte counts decoded
		// as MS949, so a 12-byte field holds at most 6 two-byte Hangul characters.
		if (bytStream.length < (offset + len) || len < 1) return null;
		byte[] subData = new byte[len];
		for (int i = offset; i < offset + len; i++) 
		{
			subData[i - offset] = bytStream[i];
		}
		String strReturn = null;
		try 
		{
			strReturn = new String(subData, "MS949");
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return strReturn; 
	}
	
	/** 
	 * 지수 불러오기
	 */
	private void loadJisu() {
		
		requestJisuLoadTR();
	}
	
	/**
	 * 지수 종목일 경우 TR 요청 
	 */
	private void requestJisuListTR(String market)
	{
		StringBuffer sbData = new StringBuffer();
		
		sbData.append(ObjectUtils.convertStringToNString(market, 1, true));

		requestTR(TRKEY_JISULIST, TR_JISULIST, sbData.toString().getBytes(), 0);
	}
	

	/**
	 * 저장한 지수 불러오기 TR
	 */
	private void requestJisuLoadTR()
	{
		// Load and save share TR_JISUEDIT; the first byte is "0" for load and "1" for save.
		// Layout: action 1, tab 1, user 12, five 12-byte codes (empty on load), 74 bytes in all.
		StringBuffer sbData = new StringBuffer();
		sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
		sbData.append(ObjectUtils.convertStringToNString(m_tabGubn.lu_getid()+"", 1, true));
		sbData.append(ObjectUtils.convertStringToNString(axLogin.sharedService().m_user, 12, true));
		sbData.append(ObjectUtils.convertStringToNString("", 12, true));
		sbData.append(ObjectUtils.convertStringToNString("", 12, true));
		sbData.append(ObjectUtils.convertStringToNString("", 12, true));
		sbData.append(ObjectUtils.convertStringToNString("", 12, true));
		sbData.append(ObjectUtils.convertStringToNString("", 12, true));

		requestTR(TRKEY_JISULOAD, TR_JISUEDIT, sbData.toString().getBytes(), 0);
	}

	/**
	 * 저장하기
	 */
	private void requestJisuSaveTR( String codes, boolean bClose)
	{
		// Tab-separated codes; fewer than five sends nothing, and extra ones are ignored. split
		// drops trailing empty strings, so "A\tB\t\t\t" yields 2 entries and is rejected.
		String[] arrCodes = codes.split("\t");
		
		if (arrCodes.length < 5) {
			return;
		}
		
		StringBuffer sbData = new StringBuffer();
		sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
		
		// Save-and-close sends the current tab id; a plain save flips it, so 0 sends "1" and any
		// other id sends "0".
		if( bClose == true){
			sbData.append(ObjectUtils.convertStringToNString( m_tabGubn.lu_getid()+"", 1, true));
		}
		else
			if( m_tabGubn.lu_getid() == 0 )
				sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
			else
				sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
		
		sbData.append(ObjectUtils.convertStringToNString(axLogin.sharedService().m_user, 12, true));
		
		sbData.append(ObjectUtils.convertStringToNString(arrCodes[0].trim(), 12, true));
		sbData.append(ObjectUtils.convertStringToNString(arrCodes[1].trim(), 12, true));
		sbData.append(ObjectUtils.convertStringToNString(arrCodes[2].trim(), 12, true));
		sbData.append(ObjectUtils.convertStringToNString(arrCodes[3].trim(), 12, true));
		sbData.append(ObjectUtils.convertStringToNString(arrCodes[4].trim(), 12, true));
		
		// The key decides the reply action: a plain save reloads, save-and-close runs the close
		// script.
		if(bClose == true )		
			requestTR(TRKEY_JISUSAVEANDCLOSE, TR_JISUEDIT, sbData.toString().getBytes(), 0);
		else
			requestTR(TRKEY_JISUSAVE, TR_JISUEDIT, sbData.toString().getBytes(), 0);
	}
	/**
	 * 서버로 TR요청
	 * @param dwTrKey int TR key
	 * @param strTrCode String TR code
	 * @param bytSend byte[] 보내는 데이터
	 * @param nOption int option (1 = encrypted)
	 */
	private void requestTR(int dwTrKey, String strTrCode, byte[] bytSend, int nOption) {
		
		Message message = new Message();
		// The args layout is [0] null, [1] TR key, [2] TR code, [3] payload, [4] payload length,
		// [5] nOption (callers pass 0).
		message.what = 134;

		AxisEvents.evArgs objArgs = new AxisEvents.evArgs();
		objArgs.m_countObj = 6;
		objArgs.m_obj = new Object[objArgs.m_countObj];
		objArgs.m_obj[0] = null;
		objArgs.m_obj[1] = dwTrKey;
		objArgs.m_obj[2] = strTrCode;
		objArgs.m_obj[3] = bytSend;
		objArgs.m_obj[4] = bytSend.length;
		objArgs.m_obj[5] = nOption;
		message.obj = objArgs;

		m_pFormInterface.m_FormInterface.OnMessage(message);
	}
	
	
	/** PiAxisFormListener 관련 Override Function */

	/**
	 * Form을 호출한 상위 액티비티로부터 메시지 수신 (Form 내에서 전문을 처리할 수 없으므로, Parent에서 전문을 처리한 후, byte[]를 전달받음)
	 * @param code int
	 * @param message Message
	 */
	@Override
	public void onRecv(int code, Message message)
	{
		
		switch (code)
		{
			//Form에서 전문 요청에 대한 결과를 전달
			case AxisFormInterface.KIND_STREAM: 
				// arg1 carries the stream length and arg2 the TR key.
				dispatchTR((byte[])message.obj, message.arg1, message.arg2);
				break;

			//Form에서 사용되는 변수 및 객체에 대한 정리(Release)
			case AxisFormInterface.KIND_FREE: 
				// After release, no other method of this object may be called, since every member
				// is null.
				m_arrCheckNames = null;
				m_arrOutputCodes = null;
				m_gxJisuList = null;
				m_pFormInterface = null;
				m_pHandler = null;
				m_tabGubn = null;
				break;
				
			//스크립트로부터 전달받은 메서드 호출
			case AxisFormInterface.KIND_RUNMETHOD:
			{
				AxisEvents.evArgs objArgs = (AxisEvents.evArgs)message.obj;
				// m_obj[0] is the command name; m_obj[1] is its argument where one is needed.
				// Unknown commands are ignored.
				String command = (String)objArgs.m_obj[0];
				
				if (command.equals("setListType")) 
				{
					//java 스크립트로부터 전달받은 지수종목일 경우 TR 호출
					requestJisuListTR((String)objArgs.m_obj[1]);
				} 
				else 
					if (command.equals("loadJisu")) 
					{
						loadJisu();
					}
					else
						if (command.equals("saveJisuList")) 
						{
							requestJisuSaveTR((String)objArgs.m_obj[1] , false);
						}
						else
							if (command.equals("saveJisuListAndClose")) 
							{
								requestJisuSaveTR((String)objArgs.m_obj[1] , true);
							}
			}
		}
		
		return;
	}

}

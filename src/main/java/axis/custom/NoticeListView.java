/*
 * Shows notices in two grids: records flagged "Y" go to the important grid and all others to the
 * normal list grid. The constructor registers this object as the form's listener, and initialize
 * looks up the grids and separator box, fills the request header and sends the notice request
 * through the form's OnMessage. The response comes back in onRecv and is reposted to the handler.
 * The handler parses the records, then resizes both grids and the separator line from the
 * important row count. KIND_FREE drops pending handler messages and clears every field.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.header.gridHIn;
import axis.custom.header.gridHOut;
import axis.form.objects.axBox;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;

/**
 * 공지사항 리스트
 */
public class NoticeListView implements piAxisFormListener {

	/** Object ID */
	private static final String BOX_LINE = "boxLine";
	private static final String GRID_LIST = "gxList";
	private static final String GRID_IMPORTANT = "gxImportant";
	
	/** Handler key */
	private static final int HANDLER_KEY_DISPATCH_NOTICE_TR = 1;
	
	/** 전송 구분 */
	private static final int TRKEY_NOTICE = 1;
	
	/** 조회 전문 코드 */
	private static final  String TR_NOTICE = "PIWOGLST";
		
	
	/** Object */
	private AxisFormInterface m_pInterface = null;
	/**
	 * Separator line; the handler places it one pixel tall between the important grid and the list
	 * grid.
	 */
	private axBox m_boxLine = null;
	/** 중요 공지 영역 */
	private axGridEx m_gxImportant = null;
	/** 일반 공지 영역*/
	private axGridEx m_gxList = null;
	/**
	 * When non-empty, dispatchNoticeTR treats the response as a continuation and starts its loop
	 * index after the list grid's existing rows; KIND_FREE resets it to null.
	 */
	private String m_strPage = null;
	
	/** 전송 데이터 구조 */
	private gridHIn m_pGridHIn = null;
	/**
	 * Rebuilt from the first gridHOut.LENGTH bytes of each response.
	 */
	private gridHOut m_pGridHOut = null;
	
	
	/**
	 * Created without an explicit Looper, so it uses the Looper of the thread that constructs the
	 * view, and parsing and layout run there.
	 */
	private Handler m_pHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			
			switch (message.what)
			{
				case HANDLER_KEY_DISPATCH_NOTICE_TR:
					dispatchNoticeTR((byte[])message.obj, message.arg1, message.arg2);
					
					// The important grid's height is 60 layout units per valid row; with 3 rows
					// its height is convertToHeight(180) at width 540.
					m_gxImportant.setRect(new Rect(0, 0,
								(int)AxisLayout.sharedLayout().convertToWidth(540),
								(int)AxisLayout.sharedLayout().convertToHeight(m_gxImportant.getValidRowCount()*60 ))); 
					
					
					// The list grid starts one pixel below the separator line, at
					// convertToHeight(rows*60 - 3) + 1 (177 + 1 for 3 rows), and its bottom stays
					// fixed at convertToHeight(663).
					m_gxList.setRect(new Rect(0, 
								(int)(AxisLayout.sharedLayout().convertToHeight(m_gxImportant.getValidRowCount()*60 - 3))+1,
								(int)AxisLayout.sharedLayout().convertToWidth(540),
								(int)AxisLayout.sharedLayout().convertToHeight(663)));
					
					// The line box spans from convertToHeight(rows*60 - 3) to one pixel lower,
					// which overlaps the bottom of the important grid; bringToFront keeps it drawn
					// above both grids.
					m_boxLine.setRect(new Rect(0,
							(int)(AxisLayout.sharedLayout().convertToHeight(m_gxImportant.getValidRowCount()*60 - 3)),
							(int)AxisLayout.sharedLayout().convertToWidth(540),
							(int)(AxisLayout.sharedLayout().convertToHeight(m_gxImportant.getValidRowCount()*60 - 3))+1));
					
					m_boxLine.getView().bringToFront();
					
					
					// Needed because dispatchNoticeTR writes every cell with the refresh flag set
					// to false.
					m_gxImportant.refresh();
					m_gxList.refresh();
					break;
			}
			
			return false;
		}
	});
	
	
	/**
	 * 생성자
	 * @param pInterface
	 */
    public NoticeListView(Context context, AxisFormInterface pInterface) { 
          
        m_pInterface = pInterface; 
        m_pInterface.m_Listener = this; 
  
        m_pInterface.setListener("FMEVENT_LISTENER"); 
        m_pInterface.setListener("STREAM_LISTENER"); 
        m_pInterface.setListener("RUNMETHOD_LISTENER"); 
        
        initialize();
    }
    
    /**
     * 메모리 복사 
     * @param pstr
     * @param start
     * @param end
     * @return 복사된 배열
     */
	private byte[] AllocMemCopy(byte[] pstr, int start, int end) 
	{
			// Copies the half-open range [start, end); if end is less than start, creating the
			// array throws, and dispatchNoticeTR's catch block reports it.
			byte[] pstrNew = new byte[end - start];
	        for(int index = start ; index < end ; index++){
	            pstrNew[index - start] = pstr[index];
	        }
	        
	        return pstrNew;
	}


	/**
	 * 중요 & 전체 공지사항 전문 처리
	 * @param data : 서버에서 받은 데이터
	 * @param nLen : 서버에서 받은 데이터의 길이
	 * @param nKey : TR key
	 */
	private void dispatchNoticeTR(byte[] data, int nLen, int nKey) 
	{	
        int nOffset = 0;
        int nRowCnt = 0;

        boolean bRequestNext = !ObjectUtils.isEmpty(m_strPage);
		
		try 
		{
			// A response shorter than the gridHOut header makes this copy throw, so nothing is
			// parsed.
			byte[] pout = AllocMemCopy(data, 0, gridHOut.LENGTH);
			m_pGridHOut = new gridHOut(pout);
			
			byte[] bytSTream = AllocMemCopy(data, gridHOut.LENGTH, data.length);
			
			// AllocMemCopy never returns null here; a response that is only the header returns
			// before any grid is touched.
			if (bytSTream == null || bytSTream.length < 1) return;
			
			//레코드 수
            nRowCnt = Integer.parseInt(getSubByteToString(bytSTream, nOffset, 4).trim());
            nOffset += 4;
            
            // nStart only shifts the loop index; the rows actually written come from nNormalRow
            // and nImportantRow.
            int nStart = bRequestNext ? m_gxList.getValidRowCount() : 0;
            int nNormalRow = m_gxList.getValidRowCount();
            int nImportantRow = m_gxImportant.getValidRowCount();
            
            //Count
            for (int i = nStart; i < (nStart + nRowCnt); ++i)
            {
            	axGridEx pGrid = null;
            	int nRow = 0;
            	// Each record is 118 bytes: 9 serial, 1 flag, 100 title and 8 date. The flag at
            	// offset 9 is read first to choose the grid, then the offset steps back to the
            	// record start.
            	nOffset += 9;
            	String strImportant = getSubByteToString(bytSTream, nOffset, 1);
                // For a truncated record getSubByteToString returns null, this equals call throws,
                // and the records after it are skipped while rows already written stay.
                if (strImportant.equals("Y"))
                {
                	pGrid = m_gxImportant;
                	nRow = nImportantRow;
                }
                else
                {
                	pGrid = m_gxList;
                	nRow = nNormalRow;
                }
                nOffset -= 9;
                
                //일련번호
                pGrid.setItemData(getSubByteToString(bytSTream, nOffset, 9).trim(), nRow, 0, false);
                nOffset += 9;
                
                //중요공지
                pGrid.setItemData(getSubByteToString(bytSTream, nOffset, 1), nRow, 1, false);
                nOffset += 1;
                
                //제목
                pGrid.setItemData(getSubByteToString(bytSTream, nOffset, 100).trim(), nRow, 2, false);
                nOffset += 100;
                
                //작성일자
                pGrid.setItemData(getSubByteToString(bytSTream, nOffset, 8), nRow, 3, false);
                nOffset += 8;
                
                // Each grid has its own counter, so records flagged Y, N, Y fill important rows 0
                // and 1 and list row 0.
                if (strImportant.equals("Y"))
                {
                	++nImportantRow;
                }
                else
                {
                	++nNormalRow;
                }
            }
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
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
		// Returns null when the range runs past the array or len is below 1; otherwise it decodes
		// the bytes as MS949.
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
     * Form 사용에 있어 기본적으로 사용되는 객체 및 변수 초기화 기능 처리 
     */ 
    private void initialize() 
    {
        m_boxLine = (axBox) m_pInterface.m_FormInterface.getObject(BOX_LINE);
        m_gxImportant = (axGridEx) m_pInterface.m_FormInterface.getObject(GRID_IMPORTANT);
        m_gxList = (axGridEx) m_pInterface.m_FormInterface.getObject(GRID_LIST);
        
	        // The header starts at key, page and save "0", so the first request asks for the
	        // initial page.
	        if (m_pGridHIn == null)
				m_pGridHIn = new gridHIn();
			
			if (m_pGridHIn != null) {
				
				m_pGridHIn.key = "0";
				m_pGridHIn.page = "0";
				m_pGridHIn.save = "0";
			}
		
		// Sent during construction, so the first data arrives without any call from a script.
		requestTR();
    }
	
	/**
	 * 전문 요청
	 */
	private void requestTR() 
	{
		StringBuffer sbData = new StringBuffer();
		// The payload is a leading "0" followed by the grid header with direction "2"; getBytes
		// uses the platform default charset.
		sbData.append("0");
		m_pGridHIn.dir = "2";
		sbData.append(m_pGridHIn.getGridHi());
		
		byte[] sendByte = sbData.toString().getBytes();
		requestTR(TRKEY_NOTICE, TR_NOTICE, sendByte, 0);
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
		// Message 134 carries a six-slot args array: [0] null, [1] TR key, [2] TR code, [3]
		// payload, [4] its length, [5] option.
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

		m_pInterface.m_FormInterface.OnMessage(message);
	}
	
	
	/** PiAxisFormListener 관련 Override Function */
	/**
	 * Form으로부터 메시지 수신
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
			{
				// Retagging the form's message lets the handler's case match; arg1 and arg2 reach
				// dispatchNoticeTR unchanged as length and key.
				message.what = HANDLER_KEY_DISPATCH_NOTICE_TR;
				m_pHandler.sendMessage(message);
				break;
			}
			//Parent로부터 전달받은 데이터 인식
			case AxisFormInterface.KIND_RUNMETHOD: 
			{
				AxisEvents.evArgs objArgs = (AxisEvents.evArgs) message.obj;

				if (objArgs.m_obj[0].equals("requestNextTR")) 
				{
				}
				break;
			}
			//Form에서 사용되는 변수 및 객체에 대한 정리(Release)
			case AxisFormInterface.KIND_FREE: 
			{
				// Removing queued stream messages before the fields are nulled keeps the handler
				// from using the cleared grids.
				m_pHandler.removeMessages(HANDLER_KEY_DISPATCH_NOTICE_TR);
				m_boxLine = null;
				m_gxImportant = null;
				m_gxList = null;
				m_pGridHIn = null;
				m_pGridHOut = null;
				m_pHandler = null;
				m_pInterface = null;
				m_strPage =null;
				
				break;
			}
			default:
				break;
		}
	}
}

/*
 * Shows, in a TextView, the analysis text that StockFlowAnalysisControler builds from one query
 * reply for a code. lu_requestTR stores the code and sends a fixed-width request through requestTR
 * and OnObjectEvent. The reply arrives through setData, which posts it to m_pHandler so parsing
 * runs on the handler's thread. receiveFlowAnalysis splits the reply into fixed-width fields,
 * converts them to floats and gets the text. It then posts a draw message that fills the view and
 * raises form event 103. The latest text stays in m_strFlowAnalysisContents for
 * lu_getFlowAnalysis.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.customs.data.StockFlowAnalysisControler;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class AxStockFlowAnalysis  extends AxisForm{
	private String               TAG = getClass().getName();

	/**
	 * Message codes for m_pHandler. 100 and 300 have cases, while 200, sent by pushObject, falls
	 * to default and is discarded.
	 */
	private final int HANDLER_KEY_TR_RECEIVE    = 100;
	private final int HANDLER_KEY_RTS_RECEIVE   = 200;	
	private final int HANDLER_DRAW				= 300;
	
    /**
     * Query key and name that requestFlowAnalysis passes to requestTR, which puts them in
     * arg.m_obj[1] and [2].
     */
    private final static int TRKEY_FLOWANALYSIS		  = 18;	
    public static final String TR_FLOWANALYSIS   = "PIAOANAM";
  
    private Context 		m_pContext = null;

    private String			m_strCode = null;
    private String			m_strRtsCode = null;
    private String 			m_strFlowAnalysisContents = null;
    private String          m_strJub = null;
    private String          m_strFlowAnalysis = null;
  
    private Rect             m_RectDraw            = null;
    private TextView 		m_pTextView = null;
    private AxStockFlowAnalysis m_pSelf 		= null;
    
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the form; both the parse and the TextView update run there.
	 */
	private Handler m_pHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
	    	switch(msg.what)
	    	{
		        case HANDLER_KEY_TR_RECEIVE:
			        byte[] buff = (byte[])msg.obj;
			        int buffSize = msg.arg1;
		        	receiveFlowAnalysis(buff, buffSize);
		        	break;		        	
		        case HANDLER_DRAW:
		        	m_pTextView.setBackgroundColor(Color.WHITE);
		        	m_pTextView.setText(m_strFlowAnalysisContents);
		        	// Raised after the text is set, so a handler of event 103 can already read the
		        	// new value through lu_getFlowAnalysis.
		        	ObjectUtils.eventCall(m_pSelf, 103);
		        	break;
		        default:
		        	break;
	    	}
		}
	};
	
    public AxStockFlowAnalysis(Context context, fmProperties.foLayoutProperties properties, Rect rect) {
        super(context, properties, rect);	
        
        m_pContext = context;
        m_RectDraw = rect;
        
        m_pTextView = new TextView(m_pContext);
		m_pSelf 		= this;
		
		// The view is placed by top and left margins, with its width and height taken from the
		// form rectangle.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_RectDraw.width(),m_RectDraw.height(), Gravity.TOP | Gravity.LEFT);
		params.topMargin  = m_RectDraw.top;
		params.leftMargin = m_RectDraw.left;
		m_pTextView.setLayoutParams(params);
		// Initial text shown until the first reply is drawn; setLines(30) fixes the view height at
		// thirty lines whatever the text length.
		m_pTextView.setText("기조적으로 완벽한 구간에 있다. 시세자체도 정배열구간에서 꾸준히 상승하고 있는 상황이다. 수급이 매수우위를 나타내고 있고 패턴도 정배열구간이라 상승하는 것이 당연하게 느껴진다. 따라서 보유의견이며 장대음봉만 아니라면 주가가 조정을 받아도 지그재그로 움직이는 과정으로 보면 된다.");
		m_pTextView.setLines(30);
		setProperties(properties);
    }

    public void free() {
    	// Messages already queued still reach handleMessage; receiveFlowAnalysis then finds the
    	// handler null and skips the draw post.
    	m_pHandler = null;
    }

    public View getView() {
    	return m_pTextView;
    }
    
    public String getData() {
        return null;
    }

    /**
     * Only posts the reply, with the valid length in arg1; index is not used. Call only before
     * free(), since free() nulls the handler used here.
     */
    public void setData(byte[] data, int size, int index) {
        Message msg = new Message();
        msg.what = HANDLER_KEY_TR_RECEIVE;
		msg.arg1 = size;
		msg.obj = data;

    	m_pHandler.sendMessage(msg);
    }
    
    private void setProperties(fmProperties.foLayoutProperties properties) {
    	// The size is converted from points to pixels first, so COMPLEX_UNIT_PX keeps it from
    	// being scaled again.
    	m_pTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(properties.m_fontSize));
    	m_pTextView.setTextColor(AxisColor.getARGB((int) properties.m_textColor));
		Typeface font = AxisFont.getInstance().getFont(properties.m_fontName, properties.m_fontStyle, 0);
		m_pTextView.setTypeface(font);
    }
    
 // 종목코드를 받아 수급분석 TR 조회
	public void lu_requestTR(String  StrNo)
	{
		
		m_strCode = StrNo;
		requestFlowAnalysis();
	}

    private void requestFlowAnalysis()
    {
        StringBuffer body = new StringBuffer();
        // The body is only the code converted to a 12-character field, the same width as the first
        // field of the reply layout. getBytes uses the platform default charset.
        body.append(ObjectUtils.convertStringToNString(m_strCode, 12, true));
        requestTR(TRKEY_FLOWANALYSIS, TR_FLOWANALYSIS, body.toString().getBytes(), 0);
    }
    
	public void receiveFlowAnalysis(byte[] buff, int buffSize)
	{

		// The widths sum to 12 + 1 + 11 × 9 = 112, the minimum size checked below. Field 1 is the
		// one-character value kept in m_strJub, and fields 2 to 12 are parsed as floats.
		int[] valSize = {12, 1, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};

		if(buff == null)
			return;

		if(buffSize < 112)
			return;

		// A reply whose decoded text is too short leaves trailing entries null, and
		// Float.parseFloat then throws. That case and any malformed number end in the catch below,
		// leaving the previous text unchanged.
		String[] strList = SplitStruct(buff, buffSize, valSize);

		if(strList.length <= 0)
			return;

		try
		{
			m_strJub    = strList[1];
			float fClose = Float.parseFloat(strList[2]);
			float fOpen = Float.parseFloat(strList[3]);
			float f30MinuteClose = Float.parseFloat(strList[4]);
			float f30PrevMinuteClose = Float.parseFloat(strList[5]);
			float f30MinuteOpen = Float.parseFloat(strList[6]);
			float f30PrevMinuteOpen = Float.parseFloat(strList[7]);
			float f30MA5 = Float.parseFloat(strList[8]);
			float fPrev30MA5 = Float.parseFloat(strList[9]);
			float f2Prev30MA5 = Float.parseFloat(strList[10]);
			float f3Prev30MA5 = Float.parseFloat(strList[11]);
			float f4Prev30MA5 = Float.parseFloat(strList[12]);
			
			// The values are not passed in field order (fOpen before fClose, f30PrevMinuteClose and
			// f30PrevMinuteOpen last). Reordering changes which value reaches which constructor slot.
			StockFlowAnalysisControler flowAnalysis = new StockFlowAnalysisControler(fOpen, fClose, f30MinuteClose, f30MinuteOpen, m_strJub, f30MA5, fPrev30MA5, f2Prev30MA5, f3Prev30MA5, f4Prev30MA5, f30PrevMinuteClose, f30PrevMinuteOpen );
			m_strFlowAnalysisContents = flowAnalysis.getFlowAnalysis();
			
			if(null != m_pHandler) {
				m_pHandler.sendEmptyMessage(HANDLER_DRAW);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public String lu_getFlowAnalysis() {
		if(m_strFlowAnalysisContents != null)
			return m_strFlowAnalysisContents;
		else
			return "";
	}
	
	/**
	 * Cuts the decoded text into consecutive pieces whose lengths come from struct, trims each one
	 * and replaces a blank piece with "0". Positions count decoded characters, not bytes, so a
	 * two-byte MS949 character takes one place. When the text is shorter than the next piece, the
	 * loop stops, leaving that entry and all later ones null. Example: widths {2, 3} over "AB 12"
	 * give "AB" and "12".
	 */
	public String[] SplitStruct(byte[] strBuf, int nSize, int[] struct)
	{
		int posStart = 0;
		int posEnd = 0;

		String txBuffer = "";

		try
		{
			// Math.min keeps the decode within the array when nSize exceeds its length. If MS949
			// is unsupported the text stays empty and every entry comes back null.
			txBuffer = new String(strBuf, 0, Math.min(nSize, strBuf.length), "MS949");
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		int txLength = txBuffer.length();

		String[] strAryStrList = new String[struct.length];

		for(int i = 0; i < struct.length; ++i)
		{
			if(txLength < posStart + struct[i])
			{
				break;
			}

			posEnd = posStart + struct[i];

			strAryStrList[i] = txBuffer.substring(posStart, posEnd);
			strAryStrList[i] = strAryStrList[i].trim();

			if(strAryStrList[i].isEmpty())
				strAryStrList[i] = "0";

			posStart = posEnd;
		}

		return strAryStrList;
	}
	
	public void lu_setLineSpacing(String LineSpacing) {

		float f_LineSpacing = Float.valueOf(LineSpacing).floatValue();
    	m_pTextView.setLineSpacing(0, f_LineSpacing);    	
    }
    
	@Override
	public void setLayout(Rect rect, boolean force) {
		
	}

    void requestTR(int key, String queryName, byte[] strBuf, int size) {
		
		 // Message what 134 carries six argument slots. Slot 0 stays null, slot 4 holds the body
		 // length and slot 5 the size argument, which requestFlowAnalysis passes as 0.
		 Message msg = new Message();
	     msg.what = 134;
	     AxisEvents.evArgs arg = new AxisEvents.evArgs();
	     arg.m_countObj = 6;
	     arg.m_obj = new Object[arg.m_countObj];
	     arg.m_obj[1] = key;
	     arg.m_obj[2] = queryName;
	     arg.m_obj[3] = strBuf;
	     arg.m_obj[4] = strBuf.length;
	     arg.m_obj[5] = size;

	     msg.obj = arg;

	     OnObjectEvent(msg, this);
		
	}

	/**
	 * A non-empty list forwards only its first element; otherwise objectData is used.
	 */
	public void pushObject(String strTRCode, ArrayList<AxisPush> listDBFID, AxisPush objectData) {
		if (listDBFID != null && listDBFID.size() > 0)
		{
			pushObject(strTRCode, listDBFID.get(0));
		}
		else
		{
			pushObject(strTRCode, objectData);
		}
	}

	/**
	 * Forwards only when m_strRtsCode is set and equals strTRCode both trimmed and as given, so a
	 * code with surrounding spaces never matches.
	 */
	private void pushObject(String strTRCode, AxisPush objectData) {
		if(strTRCode != null && objectData != null && m_strRtsCode != null
				&& m_strRtsCode.equals(strTRCode.trim()) && strTRCode.equals(m_strRtsCode)) {
			Message msg = new Message();
			msg.what = HANDLER_KEY_RTS_RECEIVE;
			m_pHandler.sendMessage(msg);
		}
	}

	@Override
	public void timeout(int key) {
	}

	@Override
	public void clear() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void reload() {
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void insert(int index, String data) {
	}

	@Override
	public void pushData(String data) {
	}

	@Override
	public void remove(int index) {
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public void pushItemData(String data, int row, int col) {
	}

	@Override
	public void setItemData(String data, int row, int col, boolean refresh) {
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public void setGridHeader(String data) {
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public void setAllData(String data) {
	}

	@Override
	public void setData(String data, boolean force) {
	}
	
	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public void setBackColor(long backColor) {
	}

	@Override
	public void setTextColor(long textColor) {
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setEnable(boolean bEnable) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public Rect getRect(boolean isDraw) {
		return null;
	}

	@Override
	public void setRect(Rect rect) {
	}
}

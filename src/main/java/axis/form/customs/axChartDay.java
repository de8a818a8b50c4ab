/*
 * Draws an intraday price line chart for one instrument, filled first by a one-shot query and then
 * kept current by real-time pushes. lu_requestTR normalizes the code, and requestTR builds the
 * query through TrManager and hands it up through OnObjectEvent. The reply arrives in
 * setData(byte[]...), which posts it to m_pHandler, so dispatchTR or dispatchTR_GlobalIndex parses
 * it into m_arrData on the handler's thread. pushObject updates or appends the point for the
 * current time slot, and every data change ends in refresh, where the sub view turns prices into
 * pixel positions against the previous close m_nYesterday before onDraw paints them. setProperties
 * must run before drawing, because it fixes the colors and the geometry that every later step
 * reads.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import app.chart.util.ChartColorManager;
import app.chart.data.ChartProperty;
import app.text.format.PriceTextUtil;
import app.text.format.TrGridRecord;
import app.text.format.TrManager;
import app.chart.tr.TrData;
import app.chart.tr.TrDataHandler;
import app.chart.tr.TrKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;

/**
 * Many of the AxisForm interface methods below are empty or return fixed values; the behavior
 * lives in the request, receive, push, layout and visibility paths.
 */
public class axChartDay extends AxisForm {
	
	// sub view
	private axChartDay.axChartDaySubView m_pView = null;
	
	// attributes
	private Rect m_rectSelf = null;
	/**
	 * Draw rectangle given to the constructor. Its size sets the sub view's measured size and
	 * layout params, and its top becomes m_nTop when padding is off.
	 */
	private Rect m_rectDraw = null;
	private float m_nLeft = 0;
	private float m_nTop = 0;
	private float m_nWidth = 0;
	private float m_nHeight = 0;
	/**
	 * Height of the time-label strip under the plot: one sixth of m_nHeight when the grid is on,
	 * otherwise zero. With m_nHeight 300 it is 50, which leaves m_fChartHeight at 250.
	 */
	private float m_fBottomHeight = 0;
	private float m_fChartHeight = 0;
	/**
	 * Vertical insets inside the plot, taken from PaddingTop and PaddingBottom; the price-to-pixel
	 * mapping uses m_fChartHeight minus both of them.
	 */
	private float m_fChartGapHeightTop = 0;
	private float m_fChartGapHeightBottom = 0;
	/**
	 * Horizontal pixel step between adjacent points, m_nWidth / (m_nDataCount - 1), so the first
	 * and last of m_nDataCount points land on the two edges. A width of 770 with 78 points gives
	 * 10.
	 */
	private float m_fXUnit = 0;
	
	// data
	private ArrayList<axChartDayData> m_arrData = new ArrayList<axChartDayData>();
	
	// control data
	private String m_strCode = "";
	/**
	 * Code that real-time pushes must match. It is the first field of the query reply, or
	 * m_strCode when that field is blank; pushObject ignores price pushes for any other key.
	 */
	private String m_strRtsCode = "";
	
	// ext data
	private float m_nYesterday = 0;
	
	// property data, color
	private int m_nBackColor = 0;
	/**
	 * Colors are resolved in setProperties from ChartColorManager keys; each Shade T/B pair is the
	 * top and bottom stop of a fill gradient.
	 */
	private int m_nGraphLineThick = 1;
	private int m_nUpColor = 0;
	private int m_nShadeUpTColor = 0;
	private int m_nShadeUpBColor = 0;
	private int m_nDownColor = 0;
	private int m_nShadeDownTColor = 0;
	private int m_nShadeDownBColor = 0;
	private int m_nTextColor = 0;
	private int m_nYesterdayLineColor = 0;
	private int m_nYesterdayLineThick = 2;
	private int m_nTimeLineColor = 0;
	private int m_nTimeLineThick = 2;
	private int m_nOutLineColor = 0;
	private int m_nOutLineThick = 1;
	/**
	 * Checked at the start of onDraw. setVisible changes only this flag, while lu_setVisible also
	 * changes the view's visibility.
	 */
	private boolean m_bVisible = true;
	/**
	 * When true, the area between the line and its base is filled with the gradient paint;
	 * otherwise only the line is stroked.
	 */
	private boolean m_bGradation = false;
	
	// common data
	private int m_nRealTimePeriod = 5;
	/**
	 * Highest and lowest price among the first m_nDataCount points, recomputed by the sub view's
	 * setData.
	 */
	private float m_nHighPrice = 0;
	private float m_nLowPrice = 0;
	/**
	 * Vertical scale bounds. They equal the high and low, except that m_nYesterday replaces the
	 * low when every price is at or above it, or the high when every price is at or below it.
	 */
	private float m_nMax = 0;
	private float m_nMin = 0;
	/**
	 * Number of points the chart keeps and the x axis spans; surplus data is dropped from the
	 * front. It starts at 72, the constructor switches it to m_nDataCount_second once the
	 * transition date is reached, and lu_setDataCount keeps it at no less than 72.
	 */
	private int m_nDataCount = 72;
	private int m_nDataCount_second = 78;	// 기준일 이후 사용하는 데이터 개수
	private Date m_pToday = null;
	private Date m_pTransDate = null;
	private String m_strTransDate = "20160801";	// 이 날짜부터 m_nDataCount_second 적용
	/**
	 * Set together with the switch to m_nDataCount_second; drawTimeLine then lays out domestic
	 * time labels on 13 columns instead of 6.
	 */
	private boolean m_bTransDate = false;
	
	// Temp Data
	private boolean m_bInvalidData = true;
	
	// etc.
	private Handler m_pHandler = null;
	/**
	 * True from lu_requestTR until a reply has been dispatched. While it is set, real-time pushes
	 * are ignored, so they are not mixed into data that the reply is about to clear.
	 */
	private boolean m_bSend = false;
	
	// 해외지수 차트 설정
	private boolean m_bUseGrid = true; //그리드 선 그을 지 여부
	private boolean m_bUsePadding = false; //패딩 사용할 지 여부
	private int m_nPaddingLeft = 0;
	private int m_nPaddingTop = 0;
	private int m_nPaddingRight = 0;
	private int m_nPaddingBottom = 0;
	
	/**
	 * Session start and end set by lu_setDataTime. drawTimeLine reads their first four characters
	 * as hour and minute for the global-index axis.
	 */
	private String m_strStartTime = "";
	private String m_strEndTime = "";
	
	/**
	 * Chart type codes returned by getStockGubn.
	 */
	private class ChartGubunSymbol
	{
		public static final String Stock_Chart = "0";
		public static final String Jisu_Chart = "20";
		public static final String First_Chart = "30";
		public static final String Option_Chart = "40";
	}
	
	/**
	 * Order matters here. The color manager and TrManager get the context before setProperties
	 * resolves colors, the data count is settled before setProperties divides the width by it, and
	 * the sub view exists before setProperties gives it layout params.
	 */
	public axChartDay(Context context, fmProperties.foLayoutProperties properties, Rect draw) {
		super(context, properties, draw);

		ChartColorManager.initChartColorManager(context);
		TrManager.getInstance().setContext(context);
		m_rectDraw = draw;
		m_rectSelf = properties.m_rect;
		
		m_pView = new axChartDay.axChartDaySubView(context);
		m_pView.setBackgroundColor(Color.TRANSPARENT);
		
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		m_pToday = new Date();
		try {
			m_pTransDate = dateFmt.parse(m_strTransDate);
			// compareTo is zero or more when the current time is on or after the parsed date, so
			// the longer point count applies from that day onward. If the string fails to parse,
			// the catch leaves the defaults: 72 points and 6-column labels.
			if(m_pToday.compareTo(m_pTransDate) >= 0) {
				m_nDataCount = m_nDataCount_second;
				m_bTransDate = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// The no-argument Handler binds to the looper of the thread running the constructor, so
		// the requests and reply parsing below run on that thread and not on the caller's.
		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int message = 0;
				super.handleMessage(msg);
				if(msg == null) return;
				message = msg.what;
				switch(message) {
					// 요청
					case 100: {
						// Message 100 carries a code string; it is posted by the delayed re-query
						// in pushObject.
						lu_requestTR((String)msg.obj);
					} break;
					
					// 수신
					case 200: {
						// Message 200 carries raw reply bytes from setData. Instruments whose code
						// info group is "2" go to the global-index parser; all others, including
						// codes with no code info, go to dispatchTR.
						CodeInfo codeInfo = MainActivity.getConfigure().getCodeList().getCodeInfo(7, m_strCode);
						if(codeInfo != null) {
							if(codeInfo.strGubn != null && codeInfo.strGubn.trim().equals("2")) {
								dispatchTR_GlobalIndex((byte[])msg.obj);
							} else {
								dispatchTR((byte[])msg.obj);
							}
						} else {
							dispatchTR((byte[])msg.obj);
						}
						// Cleared only after parsing, so pushes that arrive before the reply has
						// been stored are skipped.
						m_bSend = false;
					} break;
					
					default: break;
				}
			}
		};
		
		setProperties(properties);
	}
	

	/**
	 * Parses a query reply into m_arrData. The separator character passed to ParsingCharByte
	 * splits the reply into fields: the first is the real-time code, the third from last is the
	 * previous close, and the second from last is a grid record. That record's first
	 * TrGridRecord.LENGTH characters are skipped, and the rest holds one row per line. A reply
	 * with fewer than three fields leaves the chart cleared.
	 */
	private void dispatchTR(byte[] data)
	{
		if(m_strCode == null) return;
		
		// clear runs before the input checks, so an empty or short reply leaves an empty chart and
		// not stale points.
		clear();
		
		if(data == null || data.length < 1) return;

		ArrayList<String> list = new ArrayList<String>();
		PriceTextUtil.ParsingCharByte(data, list, '\u0013');
		if(list.size() < 3) return;
		
		String value = list.get(0);
		if(value == null || value.trim().length()<=0) {
			value = m_strCode.trim();
			m_strRtsCode = value;
		} else {
			m_strRtsCode = value.trim();
		}

		value = list.get((list.size()-3));
		if(value == null || value.trim().length() <= 0) {
			m_nYesterday = 0f;
		} else {
			m_nYesterday = Float.parseFloat(value);
		}
		
		ArrayList<String> list2 = new ArrayList<String>();
		value = list.get((list.size()-2));
		// A record no longer than its header holds no rows; then no points are added and
		// m_bInvalidData stays true.
		if(value != null && value.length() > TrGridRecord.LENGTH) {
			value = value.substring(TrGridRecord.LENGTH);
			if(value == null || value.length() < 1) return;
			
			PriceTextUtil.ParsingCharByte(value.getBytes(), list2, '\n');
			
			// When no line break is found, the whole remainder is treated as a single row.
			if(list2.size() < 1)
				list2.add(value);

			for(int i=0; i<list2.size(); i++) {
				String temp = list2.get(i);
				byte[] value2 = temp.getBytes();

				// Only rows whose first tab FindTab reports at index 8 are taken. In such a row
				// the second tab-separated field is the time and the third is the price.
				int tabIndex = PriceTextUtil.FindTab(value2, 0);
				if(tabIndex == 8) { // 70258557	 160157	 2185.84	 2186.11	 2185.28 
					ArrayList<String> valList = new ArrayList<String>();
					PriceTextUtil.ParsingCharByte(value2, valList, '\t');
					String time = valList.get(1);
					
					int nTime = Integer.parseInt(time);
					// Zero-pads the time to six digits, so 90500 becomes 090500, the same form
					// that pushObject builds and compares against.
					time = String.format("%06d", nTime);
					
					float nPrice = axChartSingleTrProperty.parseFloat(valList.get(2));
					
					// The price is divided by 100 for 8-character codes and for any code that is
					// neither 6 characters long nor starts with 'J'. For example, a 6-character
					// code keeps 2185.84 as it is, while an 8-character code turns 218584 into
					// 2185.84.
					if(m_strCode.length() == 8 || !(m_strCode.length() == 6 || m_strCode.charAt(0) == 'J'))
						nPrice = nPrice / (float)100;
					
					axChartDayData pData = new axChartDayData(time, nPrice);
					m_arrData.add(pData);
				}
			}
		}
		
		// m_bInvalidData gates both the scale computation in the sub view's setData and the graph
		// drawing in onDraw.
		if(m_arrData!=null && m_arrData.size()>0)
			m_bInvalidData = false;
		else
			m_bInvalidData = true;
		
		// Drops points from the front until at most m_nDataCount remain, keeping the newest ones.
		// With 80 rows and a count of 78, the two oldest rows go.
		boolean bTrim = true;
		while(bTrim) {
			bTrim = false;
			if(m_arrData!=null && m_arrData.size()>m_nDataCount) {
				if(m_arrData.size() > m_nDataCount) {
					if(m_arrData.size() > m_nDataCount) {
						m_arrData.remove(0);
						bTrim = true;
					}
				}
			}
		}
		
		refresh();
	}
	
	/**
	 * Reads the same reply layout as dispatchTR, but every price is divided by 100 whatever the
	 * code. When the previous close is blank or zero, the first parsed price becomes the baseline,
	 * so the up/down split still has a reference.
	 */
	private void dispatchTR_GlobalIndex(byte[] data)
	{
		clear();
		if(data == null || data.length < 1) return;
		
		ArrayList<String> list = new ArrayList<String>();
		PriceTextUtil.ParsingCharByte(data, list, '\u0013');
		if(list.size() < 3) return;
		
		String value = list.get(0);
		if(value == null || value.trim().length()<=0) {
			value = m_strCode.trim();
			m_strRtsCode = value;
		} else {
			m_strRtsCode = value.trim();
		}
		
		value = list.get((list.size()-3));
		if(value == null || value.trim().length() <= 0) {
			m_nYesterday = 0f;
		} else {
			m_nYesterday = Float.parseFloat(value);
		}
		
		ArrayList<String> list2 = new ArrayList<String>();
		value = list.get((list.size()-2));
		if(value != null && value.length() > TrGridRecord.LENGTH) {
			value = value.substring(TrGridRecord.LENGTH);
			if(value == null || value.length() < 1) return;
			
			PriceTextUtil.ParsingCharByte(value.getBytes(), list2, '\n');
			
			if(list2.size() < 1)
				list2.add(value);
			
			for(int i=0; i<list2.size(); i++) {
				String temp = list2.get(i);
				byte[] value2 = temp.getBytes();
				
				int tabIndex = PriceTextUtil.FindTab(value2, 0);
				if(tabIndex == 8) { // 70258557	 160157	 2185.84	 2186.11	 2185.28
					ArrayList<String> valList = new ArrayList<String>();
					PriceTextUtil.ParsingCharByte(value2, valList, '\t');
					String time = valList.get(1);
					
					int tempTime = Integer.parseInt(time);
					time = String.format("%06d", tempTime);

					float nPrice = axChartSingleTrProperty.parseFloat(valList.get(2)) / 100.f;
					
					if(m_nYesterday == 0)
						m_nYesterday = nPrice;
					
					axChartDayData pData = new axChartDayData(time, nPrice);
					m_arrData.add(pData);
				}
			}
		}
		
		if(m_arrData!=null && m_arrData.size()>0)
			m_bInvalidData = false;
		else
			m_bInvalidData = true;
		
		boolean bTrim = true;
		while(bTrim) {
			bTrim = false;
			if(m_arrData!=null && m_arrData.size()>m_nDataCount) {
				if(m_arrData.size() > m_nDataCount) {
					if(m_arrData.size() > m_nDataCount) {
						m_arrData.remove(0);
						bTrim = true;
					}
				}
			}
		}
		
		refresh();
	}
	
	/**
	 * Maps a code to a chart type string by its length and first character. Six characters
	 * starting with 5, 6 or 7 give "4", and other 6-character codes give Stock_Chart. Eight
	 * characters starting with 1 or 4 give First_Chart, 2 or 3 give Option_Chart, and any other
	 * first character gives an empty string. Any other length gives Jisu_Chart; for example
	 * "12345678" yields "30".
	 */
	public static String getStockGubn(String strCode) {
		String strGubn = "";
		if(strCode.length() == 6) { //종목코드로만 구분
    		if(strCode.charAt(0) == '5'
    				|| strCode.charAt(0) == '6'
    					|| strCode.charAt(0) == '7')
    			strGubn = "4";
    		else
    			strGubn = ChartGubunSymbol.Stock_Chart;
    	} else if(strCode.length() == 8) {
    		switch(strCode.charAt(0)) {
    			case '1':
    			case '4':
    				strGubn = ChartGubunSymbol.First_Chart;
    				break;
    			case '3':
    			case '2':
    				strGubn = ChartGubunSymbol.Option_Chart;
    				break;
    			default: break;
    		}
    	} else {
    		strGubn = ChartGubunSymbol.Jisu_Chart;
    	}
		
		return strGubn;
	}

	/**
	 * Builds the query for m_strCode and passes it up through OnObjectEvent as event 134. clear
	 * runs first so the old chart empties at once. The method returns without sending when there
	 * is no code, or when the configuration or code list is not ready.
	 */
	private void requestTR()
	{
		clear();
		
		if(m_strCode == null || m_strCode.length() == 0 || 
				MainActivity.getConfigure() == null ||
				MainActivity.getConfigure().getCodeList() == null)
			return;
		
		ChartProperty property = new ChartProperty();
		property.realTimePeriod = m_nRealTimePeriod;
		property.code = m_strCode;
		
		axChartSingleTrProperty trProperty = new axChartSingleTrProperty(100, 0, property);
		String strNextKey = trProperty.getChartDataProperty().nextKey;
		
		// The key pair from axChartSingleTrProperty registers screen information with TrManager
		// and yields the sub key, which travels both in the request data and in the event
		// arguments.
		TrKey key = new TrKey();
		key.m_nMajorKey = trProperty.getMajorKey();
		key.m_nMinorKey = trProperty.getCodeIndex();
		
		TrManager.getInstance().setTRScreenInformation(key);
		int nTRSubKey = TrManager.getInstance().getTRSubKey(key);
		
		TrData trData = new TrData();
		trData.m_strCode = m_strCode;
		trData.m_nRealTimePeriod = m_nRealTimePeriod;
		trData.m_strNextKey = strNextKey;
		trData.m_bTRData = trProperty.getChartDataProperty().bBase;
		trData.m_nTRSubKey = nTRSubKey;
		trData.m_bAdjustedPrice = TrGridRecord.GUI_TODAY;
		// Requests exactly m_nDataCount points, the same count the parsers trim to and the x scale
		// is built on.
		trData.m_nTRDataCount = m_nDataCount;
		
		// The abroad-index flag uses the same group "2" test that the handler uses to pick
		// dispatchTR_GlobalIndex.
		CodeInfo codeInfo = MainActivity.getConfigure().getCodeList().getCodeInfo(7, m_strCode);
		if(codeInfo != null) {
			if(codeInfo.strGubn != null && codeInfo.strGubn.trim().equals("2")) {
				trData.m_bAbroadJisu = true;
			} else {
				trData.m_bAbroadJisu = false;
			}
		} else {
			trData.m_bAbroadJisu = false;
		}
		
		TrDataHandler trDataHandler = TrManager.getInstance().getTRInfo(trData);
		String pszTrName = trDataHandler.m_strTRName;
		String pszTrData = trDataHandler.getTRData();
		byte[] bData = PriceTextUtil.ConvertStringToBytes(pszTrData);
		
		Message message = new Message();
		message.what = 134;
		// Event arguments are positional: slot 1 is the sub key, slot 2 the TR name, slot 3 the
		// request bytes, slot 4 their length and slot 5 a fixed 4. Slot 0 is left null.
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		arg.m_countObj = 6;
		arg.m_obj = new Object[arg.m_countObj];
		arg.m_obj[1] = nTRSubKey;
		arg.m_obj[2] = pszTrName;
		arg.m_obj[3] = bData;
		arg.m_obj[4] = (Integer)bData.length;
		arg.m_obj[5] = 4;
		message.obj = arg;
		
		OnObjectEvent(message, this);
	}
	
	/**
	 * Reads visibility from bit value 2 of m_properties and everything else from m_data, a
	 * colon-separated list of Key=Value pairs such as "UpColor=LOWER:UseGrid=FALSE". Unknown keys
	 * and entries without '=' are skipped, and a later duplicate key overwrites an earlier one.
	 * Color values are ChartColorManager keys, and the defaults below apply to any key that is not
	 * given.
	 */
	private void setProperties(fmProperties.foLayoutProperties properties)
	{
		if((properties.m_properties & 2L) > 0)
			m_bVisible = true;
		else
			m_bVisible = false;
		
		int i = 0;
		
		// default
		String strBackColor = "view_manager_boundary_fill_color";
		
		String strUpColor = "UPPER";

		String strShadeUpTColor = "day_chart_upper_start_color";

		String strShadeUpBColor = "day_chart_upper_end_color";

		String strDownColor = "LOWER";

		String strShadeDownTColor = "day_chart_lower_start_color";

		String strShadeDownBColor = "day_chart_lower_end_color";

		String strTextColor = "view_manager_bottom_tick_font";

		String strYesterdayLineColor = "view_manager_price_tick_line";

		String strTimeLineColor = "view_manager_time_grid_line";

		String strOutLineColor = "view_manager_boundary_stroke_line";
		
		String strBGradation = "FALSE";
		String strBUseGrid = "TRUE";
		String strBUsePadding = "FALSE";
		String strPaddingLeft = "0";
		String strPaddingTop = "0";
		String strPaddingRight = "0";
		String strPaddingBottom = "0";
		
		if((properties.m_data != null)&&(properties.m_data.length()>0)) {
			try {
				String[] list = properties.m_data.split(":");
				for(i=0; i<list.length; i++) {
					String[] list2 = list[i].split("=");
					if((list2.length < 2)||(list2[0] == null)||(list2[1] == null))
						continue;
					
					if(list2[0].equals("BackColor"))
						strBackColor = list2[1].trim();
					else if(list2[0].equals("UpColor"))
						strUpColor = list2[1].trim();
					else if(list2[0].equals("ShadeUpTColor"))
						strShadeUpTColor = list2[1].trim();
					else if(list2[0].equals("ShadeUpBColor"))
						strShadeUpBColor = list2[1].trim();
					else if(list2[0].equals("DownColor"))
						strDownColor = list2[1].trim();
					else if(list2[0].equals("ShadeDownTColor"))
						strShadeDownTColor = list2[1].trim();
					else if(list2[0].equals("ShadeDownBColor"))
						strShadeDownBColor = list2[1].trim();
					else if(list2[0].equals("TextColor"))
						strTextColor = list2[1].trim();
					else if(list2[0].equals("YesterdayLineColor"))
						strYesterdayLineColor = list2[1].trim();
					else if(list2[0].equals("TimeLineColor"))
						strTimeLineColor = list2[1].trim();
					else if(list2[0].equals("OutLineColor"))
						strOutLineColor = list2[1].trim();
					else if(list2[0].equals("Gradation"))
						strBGradation = list2[1].trim();
					else if(list2[0].equals("UseGrid"))
						strBUseGrid = list2[1].trim();
					else if(list2[0].equals("UsePadding"))
						strBUsePadding = list2[1].trim();
					else if(list2[0].equals("PaddingLeft"))
						strPaddingLeft = list2[1].trim();
					else if(list2[0].equals("PaddingTop"))
						strPaddingTop = list2[1].trim();
					else if(list2[0].equals("PaddingRight"))
						strPaddingRight = list2[1].trim();
					else if(list2[0].equals("PaddingBottom"))
						strPaddingBottom = list2[1].trim();
				}
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		// An empty color key makes the background, previous-close line, time line and outline
		// transparent; the up, down, shade and text colors keep their previous values.
		if((strBackColor != null)&&(strBackColor.length()>0))
			m_nBackColor = ChartColorManager.sharedChartColorManager().getIntColor(strBackColor, "");
		else
			m_nBackColor = Color.TRANSPARENT;

		if((strUpColor != null)&&(strUpColor.length()>0))
			m_nUpColor = ChartColorManager.sharedChartColorManager().getIntColor(strUpColor, "");

		if((strShadeUpTColor != null)&&(strShadeUpTColor.length()>0))
			m_nShadeUpTColor = ChartColorManager.sharedChartColorManager().getIntColor(strShadeUpTColor, "");

		if((strShadeUpBColor != null)&&(strShadeUpBColor.length()>0))
			m_nShadeUpBColor = ChartColorManager.sharedChartColorManager().getIntColor(strShadeUpBColor, "");

		if((strDownColor != null)&&(strDownColor.length()>0))
			m_nDownColor = ChartColorManager.sharedChartColorManager().getIntColor(strDownColor, "");

		if((strShadeDownTColor != null)&&(strShadeDownTColor.length()>0))
			m_nShadeDownTColor = ChartColorManager.sharedChartColorManager().getIntColor(strShadeDownTColor, "");

		if((strShadeDownBColor != null)&&(strShadeDownBColor.length()>0))
			m_nShadeDownBColor = ChartColorManager.sharedChartColorManager().getIntColor(strShadeDownBColor, "");

		if((strTextColor != null)&&(strTextColor.length()>0))
			m_nTextColor = ChartColorManager.sharedChartColorManager().getIntColor(strTextColor, "");

		if((strYesterdayLineColor != null)&&(strYesterdayLineColor.length()>0))
			m_nYesterdayLineColor = ChartColorManager.sharedChartColorManager().getIntColor(strYesterdayLineColor, "");
		else
			m_nYesterdayLineColor = Color.TRANSPARENT;
		if((strTimeLineColor != null)&&(strTimeLineColor.length()>0))
			m_nTimeLineColor = ChartColorManager.sharedChartColorManager().getIntColor(strTimeLineColor, "");
		else
			m_nTimeLineColor = Color.TRANSPARENT;
		if((strOutLineColor != null)&&(strOutLineColor.length()>0))
			m_nOutLineColor = ChartColorManager.sharedChartColorManager().getIntColor(strOutLineColor, "");
		else
			m_nOutLineColor = Color.TRANSPARENT;
		
		// Boolean options match only the exact uppercase string TRUE; anything else, including
		// lowercase true, turns them off.
		if((strBGradation != null)&&(strBGradation.equals("TRUE"))) m_bGradation = true;
		else m_bGradation = false;
		
		// 해외지수 차트 설정
		if((strBUseGrid != null)&&(strBUseGrid.equals("TRUE"))) m_bUseGrid = true;
		else m_bUseGrid = false;
		
		if((strBUsePadding != null)&&(strBUsePadding.equals("TRUE"))) m_bUsePadding = true;
		else m_bUsePadding = false;
		
		// Padding values are given in layout units and AxisLayout scales them to pixels: by width
		// for left and right, by height for top and bottom.
		if((strPaddingLeft != null)&&(strPaddingLeft.length()>0)) {
			int padding = Integer.parseInt(strPaddingLeft);
			m_nPaddingLeft = (int)AxisLayout.sharedLayout().convertToWidth(padding);
		} else
			m_nPaddingLeft = 0;
		
		if((strPaddingTop != null)&&(strPaddingTop.length()>0)) {
			int padding = Integer.parseInt(strPaddingTop);
			m_nPaddingTop = (int)AxisLayout.sharedLayout().convertToHeight(padding);
		} else
			m_nPaddingTop = 0;
		
		if((strPaddingRight != null)&&(strPaddingRight.length()>0)) {
			int padding = Integer.parseInt(strPaddingRight);
			m_nPaddingRight = (int)AxisLayout.sharedLayout().convertToWidth(padding);
		} else
			m_nPaddingRight = 0;
		
		if((strPaddingBottom != null)&&(strPaddingBottom.length()>0)) {
			int padding = Integer.parseInt(strPaddingBottom);
			m_nPaddingBottom = (int)AxisLayout.sharedLayout().convertToHeight(padding);
		} else
			m_nPaddingBottom = 0;

		// With padding on, the plot starts at the left and top padding and shrinks by both
		// paddings. Without it, the plot spans the whole draw rect and m_nTop takes the rect's
		// top. In both cases the gap values come from the padding fields, which stay zero unless
		// set.
		if(m_bUsePadding) {
			// For Padding
			m_nLeft = m_nPaddingLeft;
			m_nTop = m_nPaddingTop;
			m_nWidth = m_rectDraw.width() - (m_nPaddingLeft + m_nPaddingRight);
			m_nHeight = m_rectDraw.height() - (m_nPaddingTop + m_nPaddingBottom);
			if(m_bUseGrid) {
				m_fBottomHeight = m_nHeight / 6.0f;
			} else {
				m_fBottomHeight = 0f;
			}
			m_fChartHeight = m_nHeight - m_fBottomHeight;
			m_fChartGapHeightTop = m_nPaddingTop;
			m_fChartGapHeightBottom = m_nPaddingBottom;
			// m_nDataCount is already settled here because the constructor fixes it first; a later
			// lu_setDataCount recomputes this step.
			m_fXUnit = m_nWidth / (m_nDataCount - 1);
		} else {
			m_nLeft = 0;
			m_nTop = m_rectDraw.top;
			m_nWidth = m_rectDraw.width();
			m_nHeight = m_rectDraw.height();
			if(m_bUseGrid) {
				m_fBottomHeight = m_nHeight / 6.0f;
			} else {
				m_fBottomHeight = 0f;
			}
			m_fChartHeight = m_nHeight - m_fBottomHeight;
			m_fChartGapHeightTop = m_nPaddingTop;
			m_fChartGapHeightBottom = m_nPaddingBottom;
			m_fXUnit = m_nWidth / (m_nDataCount - 1);
		}
		
		// Sizes the sub view to the draw rect and places it by margins within a FrameLayout
		// parent; setData then builds the paints from the colors resolved above.
		if(m_pView != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)m_rectDraw.width(), (int)m_rectDraw.height(), Gravity.TOP | Gravity.LEFT);
			params.setMargins(m_rectDraw.left, m_rectDraw.top, 0, 0);
			m_pView.setLayoutParams(params);
			m_pView.setData();
		}
	}
	
	
	// interfaces
	@Override
	public View getView() {
		return m_pView;
	}
	
	/**
	 * Recomputes scale and positions from m_arrData and requests a redraw; every path that changes
	 * the data ends here.
	 */
	@Override
	public void refresh() {
		if(m_pView != null)
			m_pView.setData();
	}

	@Override
	public void reload() {
		// Empties the data and redraws the cleared chart without sending a new query.
		clear();
		refresh();
	}

	@Override
	public void free() {
		// Frees the sub view's drawing objects before letting go of it, then drops the rects, the
		// codes and the point list.
		if(m_pView != null) {
			m_pView.free();
			m_pView = null;
		}
		
		m_rectDraw = null;
		m_rectSelf = null;
		
		m_strCode = null;
		m_strRtsCode = null;
		
		if(m_arrData!=null) {
			m_arrData.clear();
			m_arrData = null;
		}
	}

	@Override
	public void clear() {
		// Marks the data invalid so onDraw skips the graph, empties or recreates the list so later
		// adds never meet null, and resets the draw status to UP.
		m_bInvalidData = true;
		
		if(m_arrData != null)
			m_arrData.clear();
		else
			m_arrData = new ArrayList<axChartDayData>();
		
		if(m_pView!=null)
			m_pView.m_nDrawStatus = GraphStatus.UP;
	}

	@Override
	public void pushData(String data) {
		// Forwards to the string setData, whose body is empty, so string pushes change nothing.
		setData(data, true);
	}

	@Override
	public void pushObject(String key, ArrayList<AxisPush> arr,
			AxisPush push) {
		// Only the first entry of a push list is used; when there is no list, the single push
		// object is handled.
		if((arr != null) && (arr.size()>0))
			pushObject(key, arr.get(0));
		else
			pushObject(key, push);
	}

	@Override
	public Rect getRect(boolean bSelf) {
		if(bSelf)
			return m_rectSelf;
		else
			return m_rectDraw;
	}

	@Override
	public boolean isVisible() {
		return m_bVisible;
	}

	@Override
	public void timeout(int id) {
		
	}

	@Override
	public void setData(byte[] data, int size, int nType) {
		// Posts the reply bytes to m_pHandler instead of parsing them here, so parsing and
		// m_arrData updates happen on the handler's thread. nType rides along in arg1, but the
		// handler does not read it.
		Message message = Message.obtain();
		message.what = 200;
		message.arg1 = nType;
		message.obj = data;		
		m_pHandler.sendMessage(message);
	}

	@Override
	public void setData(String strRTS, boolean bForced) {
		
	}

	@Override
	public void setRect(Rect rect) {
		m_rectSelf = rect;
	}

	@Override
	public void setEnable(boolean bEnable) {
		
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setVisible(boolean bVisible) {
		// Only flips the flag that onDraw checks; the view stays in the layout and keeps its
		// space.
		m_bVisible = bVisible;
		refresh();
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public String getItemData(int nRow, int nCol) {
		return null;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public void insert(int nIndex, String data) {
		
	}

	@Override
	public void pushItemData(String data, int nRow, int nCol) {
		
	}

	@Override
	public void remove(int nIndex) {
		
	}

	@Override
	public void setAllData(String data) {
		
	}

	@Override
	public void setDomino() {
		
	}

	@Override
	public void setFocus() {
		
	}

	@Override
	public void setGridHeader(String header) {
		
	}

	@Override
	public void setItemData(String data, int nRow, int nCol, boolean bForced) {
		
	}

	@Override
	public void setLayout(Rect rect, boolean bForced) {
		
	}

	@Override
	public void setTextColor(long lTextColor) {
		
	}

	
	
	// etc.	
	private class axChartDayData {
		/**
		 * Time is a six-digit HHMMSS string, as built by the parsers and pushObject; pushObject
		 * matches points by this exact string.
		 */
		public String m_strTime = "";
		public float m_nPrice = -1;
		/**
		 * Pixel position, filled in by the sub view's setData on each refresh.
		 */
		public float m_fX = 0;
		public float m_fY = 0;
		
		public axChartDayData(String strTime, float nPrice) {
			m_strTime = strTime;
			m_nPrice = nPrice;
			
			m_fX = 0;
			m_fX = 0;
		}
	}
	
	private class axChartDayGraph {
		/**
		 * A vertex of a colored run in drawGraphBoth: either a data point or a crossing point on
		 * the previous-close line.
		 */
		public float m_fX = 0;
		public float m_fY = 0;
		
		public axChartDayGraph(float x, float y) {
			m_fX = x;
			m_fY = y;
		}
	}
	
	/**
	 * Handles one real-time push. A SMARTRTS push whose field 620 equals the open marker schedules
	 * a fresh query for m_strCode one second later through message 100. Any other key is treated
	 * as a price tick and is used only if it matches m_strRtsCode.
	 */
	private void pushObject(String key, AxisPush push) 
	{
		if(push == null) return;
		
		if(key.equals("SMARTRTS")) {
			// 종목 정보 오픈 시 재조회
			String strOpenInfo = push.getData(620);
			
			if(strOpenInfo.equals("JINFO|OPEN")) {
				Message message = Message.obtain();
				message.what = 100;
				message.obj = m_strCode;
				m_pHandler.sendMessageDelayed(message, 1000);
			}
		} else {
			// Ticks are dropped while a query is outstanding.
			if(m_bSend) return;

			if(key != null && m_strRtsCode.equals(key.trim())) {
				// 화면가격 셋팅
				String value = push.getData(34);						// 34 체결시간
				if(value == null || value.trim().length() < 1) return;

				int nServerTime = 0;
				String time = "";
				try {
					nServerTime = Integer.parseInt(value);
					
					// 서버 수신 OFFSET
					nServerTime = (nServerTime%500 == 0 ? nServerTime : nServerTime-(nServerTime%500) + 500);
					// Together with the rounding above, the time moves up to the next multiple of
					// 500, which is the end of the next 5-minute slot in HHMMSS, and a minute
					// value of 60 is carried into the hour. For example, 93012 becomes 93500.
					// 95830 becomes 96000, whose last four digits 6000 trigger the +4000 carry to
					// 100000.
					if(nServerTime%10000 >= 6000) nServerTime += 4000;
					time = String.format("%06d", nServerTime);
				} catch(NumberFormatException e) {
					// A non-numeric time drops the tick.
					return;
				}
			
				value = push.getData(23);						// 23 H/L종가 "현재가"
				if(value == null || value.trim().length() < 1) return;
				
				// The absolute value is stored below, so a signed current price still plots as a
				// positive level; unlike dispatchTR, no division by 100 is applied.
				float nPrice = axChartSingleTrProperty.parseFloat(value);
				
				boolean bFind = false;
				// Only the first point with the same slot time is overwritten. When there is no
				// match, the tick is appended at the end as a new slot, so ticks are expected in
				// time order.
				for(int n=0; n < m_arrData.size(); n++) {
					axChartDayData pData = m_arrData.get(n);
					if(!bFind && pData.m_strTime.equals(time)) {
						pData.m_strTime = time;
						pData.m_nPrice = Math.abs(nPrice);
						
						bFind = true;
					}
				}
				
				if(!bFind) {
					axChartDayData pData = new axChartDayData(time, Math.abs(nPrice));
					m_arrData.add(pData);
				}

				// Trims from the front the same way the parsers do, keeping the newest
				// m_nDataCount points.
				boolean bTrim = true;
				while(bTrim) {
					bTrim = false;
					if(m_arrData!=null && m_arrData.size()>m_nDataCount) {
						m_arrData.remove(0);
						bTrim = true;
					}
				}
				
				if(m_arrData!=null && m_arrData.size()>0)
					m_bInvalidData = false;
				else
					m_bInvalidData = true;
				
				refresh();
			}
		}
	}

	@Override
	public void setBackColor(long lBackColor) {
		// The background paint reads m_nBackColor when the sub view's setData runs.
		m_nBackColor = (int)lBackColor;
		if(m_pView!=null)
			m_pView.postInvalidate();
	}	
	
	/**
	 * Stores the session bounds used only by the global-index time axis in drawTimeLine.
	 */
	public void lu_setDataTime(String strStart, String strEnd)
	{
		m_strStartTime = strStart;
		m_strEndTime = strEnd;
	}

	public void lu_setDataCount(int nDataCount) {
		// Counts under 72 are raised to 72, and the x step is recomputed at once. Points already
		// positioned keep their old x until the next refresh.
		if(nDataCount < 72) m_nDataCount = 72;
		else m_nDataCount = nDataCount;
		
		m_fXUnit = (m_nWidth) / (m_nDataCount - 1);
	}
	
	public void lu_setVisible(boolean bVisible) {
		// Unlike setVisible, this also removes the view from layout with GONE; it relies on the
		// sub view still existing.
		m_bVisible = bVisible;
		if(bVisible) {
			m_pView.invalidate();
			m_pView.setVisibility(View.VISIBLE);
		} else {
			m_pView.setVisibility(View.GONE);
		}
	}
	
	public void lu_requestTR(String strCode) {
		// Set first, so real-time ticks are ignored from this point until the reply is handled.
		m_bSend = true;
		// A blank argument keeps the previous code, so passing null queries the current instrument
		// again.
		if(strCode!=null && strCode.trim().length()>0)
			m_strCode = strCode.trim();

    	if(m_strCode!=null) {
    		// A seven-character code starting with J or A loses that first character, so A005930
    		// becomes 005930; codes of other lengths pass through unchanged.
    		if(m_strCode.length()==7) {
    			if(m_strCode.charAt(0) == 'J') {
	        		// 7자리 코드는 앞의 구분 문자를 뗀다
	        		m_strCode = m_strCode.substring(1);		
	        	} else if(m_strCode.charAt(0) == 'A') {
	        		m_strCode = m_strCode.substring(1);
	        	}
			}
    	}
		
		requestTR();
	}
	

	/**
	 * Draws the chart from the outer form's fields. Its setData must run before onDraw, because
	 * setData creates the paints and paths that onDraw uses.
	 */
	private class axChartDaySubView extends View {
		
		// attributes
		private Paint m_paintBack = null;
		private Paint m_paintGraph = null;
		private Paint m_paintGraphUp = null;
		private Paint m_paintGraphDown = null;
		private Paint m_paintShade = null;
		private Paint m_paintShadeUp = null;
		private Paint m_paintShadeDown = null;
		private Paint m_paintText = null;
		private Paint m_paintLine = null;
		private Rect m_rectBack = null;
		/**
		 * Chosen by setData: UP when no price is below the previous close, DOWN when none is above
		 * it, BOTH otherwise. clear resets it to UP.
		 */
		private GraphStatus m_nDrawStatus;
		private DashPathEffect m_dashPathEffect;
		
		/**
		 * Shared paths reused by every draw call; each user resets them before building a shape.
		 */
		private Path m_pathGraph;
		private Path m_pathShader;
		
		
		public axChartDaySubView(Context context) {
			super(context);
		}
		
		
		// functions
		private void drawTimeLine(Canvas canvas) {

			// Draws the grid: horizontal lines at the bottom and at the quarter heights of the
			// plot, then hour lines and labels whose layout depends on the instrument's code info
			// group. A code with no code info gets only the horizontal lines.
			if(!m_bUseGrid) return;
			
			
			m_paintLine.setColor(m_nTimeLineColor);
			m_paintLine.setStrokeWidth(m_nTimeLineThick);
			// 아래 선
			canvas.drawLine(0, m_fChartHeight, m_nWidth, m_fChartHeight, m_paintLine);	
			// 1/4 지점 선
			canvas.drawLine(0, m_fChartHeight / 4.0f * 1.0f, m_nWidth, m_fChartHeight / 4.0f * 1.0f, m_paintLine);
			// 1/2 지점 선
			canvas.drawLine(0, m_fChartHeight / 4.0f * 2.0f, m_nWidth, m_fChartHeight / 4.0f * 2.0f, m_paintLine);
			// 3/4 지점 선			
			canvas.drawLine(0, m_fChartHeight / 4.0f * 3.0f, m_nWidth, m_fChartHeight / 4.0f * 3.0f, m_paintLine);
			
			ArrayList<String> arrTimeList = new ArrayList<String>();

			// Group "1" uses a fixed 09 to 15 label set, group "2" derives labels from the session
			// times, and any other group draws no hour lines.
			CodeInfo codeInfo = MainActivity.getConfigure().getCodeList().getCodeInfo(7, m_strCode);
			if(codeInfo != null) {
				if(codeInfo.strGubn != null && codeInfo.strGubn.trim().equals("1")) {
					//국내
					arrTimeList.add("09");
					arrTimeList.add("10");
					arrTimeList.add("11");
					arrTimeList.add("12");
					arrTimeList.add("13");
					arrTimeList.add("14");
					arrTimeList.add("15");
					
			    	// Label widths keep the first label inside the left edge and, on the 6-column
			    	// layout, the last label inside the right edge, since text is centered on its
			    	// x.
			    	int nTime9 = (int)Math.ceil(m_paintText.measureText(arrTimeList.get(0)));
			    	int nTime15 = (int)Math.ceil(m_paintText.measureText(arrTimeList.get(6)));
			    	
			    	// On the 13-column layout a line and a label sit on every second column, at
			    	// 2/13, 4/13 and so on of the width; the 6-column layout uses every column.
			    	// Label baselines sit three quarters of the way down the bottom strip.
			    	if(m_bTransDate) {
						// 13칸 기준으로 시간 구분선과 시간 표시
						canvas.drawLine(m_nWidth / 13.0f * 2, 0, m_nWidth / 13.0f * 2, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 13.0f * 4, 0, m_nWidth / 13.0f * 4, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 13.0f * 6, 0, m_nWidth / 13.0f * 6, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 13.0f * 8, 0, m_nWidth / 13.0f * 8, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 13.0f * 10, 0, m_nWidth / 13.0f * 10, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 13.0f * 12, 0, m_nWidth / 13.0f * 12, m_fChartHeight, m_paintLine);
						canvas.drawText(arrTimeList.get(0), nTime9, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
						canvas.drawText(arrTimeList.get(1), m_nWidth / 13.0f * 2, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
						canvas.drawText(arrTimeList.get(2), m_nWidth / 13.0f * 4, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
						canvas.drawText(arrTimeList.get(3), m_nWidth / 13.0f * 6, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
						canvas.drawText(arrTimeList.get(4), m_nWidth / 13.0f * 8, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
						canvas.drawText(arrTimeList.get(5), m_nWidth / 13.0f * 10, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
						canvas.drawText(arrTimeList.get(6), m_nWidth / 13.0f * 12, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
					} else {
						// 6칸 기준으로 시간 구분선과 시간 표시
						canvas.drawLine(m_nWidth / 6.0f * 1, 0, m_nWidth / 6.0f * 1, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 6.0f * 2, 0, m_nWidth / 6.0f * 2, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 6.0f * 3, 0, m_nWidth / 6.0f * 3, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 6.0f * 4, 0, m_nWidth / 6.0f * 4, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 6.0f * 5, 0, m_nWidth / 6.0f * 5, m_fChartHeight, m_paintLine);
						canvas.drawText(arrTimeList.get(0), nTime9, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
						canvas.drawText(arrTimeList.get(1), m_nWidth / 6.0f * 1, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
						canvas.drawText(arrTimeList.get(2), m_nWidth / 6.0f * 2, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
						canvas.drawText(arrTimeList.get(3), m_nWidth / 6.0f * 3, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
						canvas.drawText(arrTimeList.get(4), m_nWidth / 6.0f * 4, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
						canvas.drawText(arrTimeList.get(5), m_nWidth / 6.0f * 5, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
						canvas.drawText(arrTimeList.get(6), m_nWidth - nTime15, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
					}
			    	
				} else if(codeInfo.strGubn != null && codeInfo.strGubn.trim().equals("2")) { //해외지수일 때만
					// When both session strings are empty no session is known, and no hour labels
					// are drawn.
					if(m_strStartTime != null && m_strStartTime.length() == 0 &&
							m_strEndTime != null && m_strEndTime.length() == 0)
						return;
					
					int nStartHour = Integer.parseInt(m_strStartTime.substring(0, 2));
					int nEndHour = Integer.parseInt(m_strEndTime.substring(0, 2));
					int nStartMinute = Integer.parseInt(m_strStartTime.substring(2, 4));
					int nEndMinute = Integer.parseInt(m_strEndTime.substring(2, 4));
					
					// Builds one label per whole hour between start and end, rounding the first
					// hour up when the start minute is not zero. A start of 0930 and an end of
					// 1600 give seven labels, 10 through 16.
					for(int i = 0; i < nEndHour - nStartHour; i++) {
						if(i == 0) {
							if(nStartMinute == 0) {
								arrTimeList.add(Integer.toString(nStartHour));
							}else {
								arrTimeList.add(Integer.toString(nStartHour+1));
							}
						}else {
							if(arrTimeList.size() > 0)
								arrTimeList.add(Integer.toString(Integer.parseInt(arrTimeList.get(i - 1)) + 1));
						}
					}
					
					boolean bZeroTime = false; // 영시가 있냐, 없냐

					int nDataCount = m_arrData.size();
					// bZeroTime is set when the first label is 9 but the data does not begin at
					// 090000; the loop below then starts at the second label.
					bZeroTime = (m_arrData.size() > 0 && arrTimeList.size() > 0 
							&& arrTimeList.get(0).equals("9") && !m_arrData.get(0).m_strTime.equals("090000") ? true : false);
					
					// The x scale spans at least m_nDataCount slots, so label positions match
					// those of the plotted points when the data is shorter.
					if(nDataCount < m_nDataCount) nDataCount = m_nDataCount;

					// 첫 시간 데이터가 없으면 첫 라벨은 건너뜀
					int nIdx = (bZeroTime ? 1 : 0);
					if(arrTimeList.size() > 0) {
						// Walks the points in order. When a point's time equals the next expected
						// label followed by 0000, it draws that label and a vertical line at the
						// point's x. Labels are consumed in order, so an hour with no matching
						// point stops all later matches.
						for(int i = 0; i < m_arrData.size(); i++) {
							if(m_arrData.get(i).m_strTime.equals(arrTimeList.get(nIdx)+"0000")) {
								Rect rect = new Rect();
								m_paintText.getTextBounds(arrTimeList.get(nIdx), 0, arrTimeList.get(nIdx).length(), rect);
								// Text near the right edge is right-aligned so it stays inside the
								// view; otherwise it is centered on its line.
								float w = m_nWidth / (nDataCount - 1) * i + rect.width();
								if(w > m_nWidth)
									m_paintText.setTextAlign(Paint.Align.RIGHT);
								else if(m_nWidth / (nDataCount - 1) * i + rect.width() < 0) {
									m_paintText.setTextAlign(Paint.Align.LEFT);
								}
								else
									m_paintText.setTextAlign(Paint.Align.CENTER);
								canvas.drawText(arrTimeList.get(nIdx), m_nWidth / (nDataCount - 1) * i, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
								canvas.drawLine(m_nWidth / (nDataCount - 1) * i, 0, i * ((float)m_nWidth / (nDataCount - 1)), m_fChartHeight, m_paintLine);
								nIdx++;
								if(arrTimeList.size() <= nIdx)
									break;
							}
						}
					}
					
					// With at most m_nDataCount slots, labels that found no matching data are placed at
					// fixed 5-minute slot positions. For example, a start minute of 30 gives slot
					// (60-30)/5 = 6 for the first label, 18 for the second, and so on.
					if(nDataCount <= m_nDataCount && nIdx < 7) {
						for(int i = nIdx; i < 7; i++) {
							// Hours count on from the first whole hour, and each further label
							// sits 12 five-minute slots, one hour, after the previous one.
							int nTempHour = (nStartMinute == 0 ? nStartHour : nStartHour + 1); 
							int nPos = ((60 - nStartMinute) % 60) / 5 + i * 12;
							arrTimeList.add(Integer.toString(nTempHour + i));
							Rect rect = new Rect();
							m_paintText.getTextBounds(arrTimeList.get(i), 0, arrTimeList.get(i).length(), rect);
							float w = m_nWidth / (nDataCount - 1) * nPos + rect.width();
							if(w > m_nWidth)
								m_paintText.setTextAlign(Paint.Align.RIGHT);
							else if(m_nWidth / (nDataCount - 1) * nPos + rect.width() < 0) {
								m_paintText.setTextAlign(Paint.Align.LEFT);
							}
							else
								m_paintText.setTextAlign(Paint.Align.CENTER);
							canvas.drawText(arrTimeList.get(i), m_nWidth / (nDataCount - 1) * nPos, m_fChartHeight + 1.5f * m_fBottomHeight / 2.0f, m_paintText);
							canvas.drawLine(m_nWidth / (nDataCount - 1) * nPos, 0, m_nWidth / (nDataCount - 1) * nPos, m_fChartHeight, m_paintLine);
						}
					}
					
				}
			}
			
		}
		
		private void drawOutLine(Canvas canvas)
		{
			// Strokes a border on all four sides, inset by one pixel on the right and bottom. It
			// is drawn last in onDraw so it sits over the graph.
			m_paintLine.setColor(m_nOutLineColor);
			m_paintLine.setStrokeWidth(m_nOutLineThick);
			canvas.drawLine(0, 0, 0, getHeight(), m_paintLine);
			canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), m_paintLine);
			
			
			canvas.drawLine(0, 0, getWidth(), 0, m_paintLine);
			canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, m_paintLine);
		}
		
		private void drawGraph(Canvas canvas) {
			// Picks the drawing routine by the status chosen in setData; an empty list draws
			// nothing.
			if((m_arrData != null)&&(m_arrData.size()>0)) {
				switch(m_nDrawStatus) {
					case BOTH: drawGraphBoth(canvas); break;
					case UP: drawGraphUp(canvas); break;
					case DOWN: drawGraphDown(canvas); break;
					default: break;
				}
			}
		}
		
		/**
		 * Splits the line into runs that lie above, on or below the previous close, and hands each
		 * run to the overload with its color. When consecutive points change from up to down or
		 * back, the run is closed at a point half an x step later on the baseline, and the next
		 * run starts there, so each colored run meets the baseline. A point landing exactly on the
		 * close ends its run there.
		 */
		private void drawGraphBoth(Canvas canvas) {
			GraphColor nFColor = GraphColor.EQUAL;
			GraphColor nRColor = GraphColor.EQUAL;
			
			ArrayList<axChartDayGraph> arrGraphs = new ArrayList<axChartDayGraph>();
			
			// 전일기준선
			float fYesterdayYPos = m_fChartGapHeightTop + (m_fChartHeight - (m_fChartGapHeightTop + m_fChartGapHeightBottom)) * ((m_nMax - m_nYesterday) / (m_nMax - m_nMin));
			
			for(int n=0; n < m_arrData.size()-1; n++) {
				// 앞 종목
				if(m_arrData.get(n).m_nPrice > m_nYesterday) // 상승
					nFColor = GraphColor.UP;
				else if(m_arrData.get(n).m_nPrice == m_nYesterday) // 보합
					nFColor = GraphColor.EQUAL;
				else // 하락
					nFColor = GraphColor.DOWN;
				
				// 뒷 종목
				if(m_arrData.get(n+1).m_nPrice > m_nYesterday) // 상승
					nRColor = GraphColor.UP;
				else if(m_arrData.get(n+1).m_nPrice == m_nYesterday) // 보합
					nRColor = GraphColor.EQUAL;
				else // 하락
					nRColor = GraphColor.DOWN;

				if(nFColor == GraphColor.UP) {
					// 앞 종목이 상승일 때 
					if(nFColor != nRColor && nRColor == GraphColor.EQUAL) {
						// 뒤 종목이 보합일 때 
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n).m_fX, m_arrData.get(n).m_fY));
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n+1).m_fX, m_arrData.get(n+1).m_fY));
						drawGraphBoth(canvas, nFColor, arrGraphs);
						arrGraphs.clear();
					} else if(nFColor != nRColor && nRColor == GraphColor.DOWN) {
						// 뒤 종목이 하락일 때
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n).m_fX, m_arrData.get(n).m_fY));
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n).m_fX + m_fXUnit / 2.0f, fYesterdayYPos));
						drawGraphBoth(canvas, nFColor, arrGraphs);
						arrGraphs.clear();
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n).m_fX + m_fXUnit / 2.0f, fYesterdayYPos));
					} else {
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n).m_fX, m_arrData.get(n).m_fY));
					}
				} else if(nFColor == GraphColor.EQUAL) {
					// 앞 종목이 보합일 때
					if(nFColor != nRColor) {
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n).m_fX, m_arrData.get(n).m_fY));
					}
				} else if(nFColor == GraphColor.DOWN) {
					// 앞 종목이 하락일 때
					if(nFColor != nRColor && nRColor == GraphColor.EQUAL) {
						// 뒤 종목이 보합일 때 
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n).m_fX, m_arrData.get(n).m_fY));
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n+1).m_fX, m_arrData.get(n+1).m_fY));
						drawGraphBoth(canvas, nFColor, arrGraphs);
						arrGraphs.clear();
					} else if(nFColor != nRColor && nRColor == GraphColor.UP) {
						// 뒤 종목이 상승일 때
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n).m_fX, m_arrData.get(n).m_fY));
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n).m_fX + m_fXUnit / 2.0f, fYesterdayYPos));
						drawGraphBoth(canvas, nFColor, arrGraphs);
						arrGraphs.clear();
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n).m_fX + m_fXUnit / 2.0f, fYesterdayYPos));
					} else {
						arrGraphs.add(new axChartDayGraph(m_arrData.get(n).m_fX, m_arrData.get(n).m_fY));
					}
				}
			}
			
			// The last point closes whatever run is still open, and the run is colored by that
			// point's own relation to the close.
			if(arrGraphs.size() > 0) {
				if(m_arrData.get(m_arrData.size() - 1).m_nPrice > m_nYesterday) // 상승
					nFColor = GraphColor.UP;
				else if(m_arrData.get(m_arrData.size() - 1).m_nPrice == m_nYesterday) // 보합
					nFColor = GraphColor.EQUAL;
				else // 하락
					nFColor = GraphColor.DOWN;
				arrGraphs.add(new axChartDayGraph(m_arrData.get(m_arrData.size() - 1).m_fX, m_arrData.get(m_arrData.size() - 1).m_fY));
				drawGraphBoth(canvas, nFColor, arrGraphs);
			}
			
			arrGraphs.clear();
		}
		
		/**
		 * Strokes one run in the up or down color and, with gradation on, fills between the run
		 * and the baseline; EQUAL runs are not drawn. The up gradient spans from the top gap to
		 * the baseline, and the down gradient from the baseline to the bottom of the chart.
		 */
		private void drawGraphBoth(Canvas canvas, GraphColor graphColor, ArrayList<axChartDayGraph> arrGraphs) {
			if((arrGraphs == null)||(arrGraphs.size()<1))
				return;
			
			if(graphColor == GraphColor.EQUAL) return;
			
			m_pathShader.reset();
			m_pathGraph.reset();

			for(int i=0; i < arrGraphs.size(); i++) {
				if(i==0) {
					m_pathGraph.moveTo(arrGraphs.get(i).m_fX, arrGraphs.get(i).m_fY);
					m_pathShader.moveTo(arrGraphs.get(i).m_fX, arrGraphs.get(i).m_fY);
				} else {
					m_pathGraph.lineTo(arrGraphs.get(i).m_fX, arrGraphs.get(i).m_fY);
					m_pathShader.lineTo(arrGraphs.get(i).m_fX, arrGraphs.get(i).m_fY);
				}
			}
			
			float fYesterdayYPos = m_fChartGapHeightTop + (m_fChartHeight - (m_fChartGapHeightTop + m_fChartGapHeightBottom)) * ((m_nMax - m_nYesterday) / (m_nMax - m_nMin));

			if(graphColor == GraphColor.UP) {
				Rect rectShader = new Rect(0, (int)m_fChartGapHeightTop, (int)m_nWidth, (int)fYesterdayYPos);
				m_paintShade.setShader(new LinearGradient(0f, rectShader.top, 0f, rectShader.bottom, m_nShadeUpTColor, m_nShadeUpBColor, Shader.TileMode.CLAMP));
				m_paintGraph.setColor(m_nUpColor);
			} else if(graphColor == GraphColor.DOWN) {
				Rect rectShader = new Rect(0, (int)fYesterdayYPos, (int)m_nWidth, (int)m_fChartHeight);
				m_paintShade.setShader(new LinearGradient(0f, rectShader.top, 0f, rectShader.bottom, m_nShadeDownTColor, m_nShadeDownBColor, Shader.TileMode.CLAMP));
				m_paintGraph.setColor(m_nDownColor);
			}
			
			// Closing the fill path along the baseline back to the run's first x turns the run
			// into a closed area above or below the close.
			m_pathShader.lineTo(arrGraphs.get(arrGraphs.size()-1).m_fX, fYesterdayYPos);
			m_pathShader.lineTo(arrGraphs.get(0).m_fX, fYesterdayYPos);

			if(m_bGradation)
				canvas.drawPath(m_pathShader, m_paintShade);
			
			canvas.drawPath(m_pathGraph, m_paintGraph);
		}

		private void drawGraphUp(Canvas canvas) {
			// Used when no price is below the previous close: the whole series is one up-colored
			// line, and the fill runs from the line down to the bottom of the plot.
			if((m_arrData != null)&&(m_arrData.size()>=1)) {
				for(int i=0; i<m_arrData.size(); i++) {
					if(i==0) {
						m_pathGraph.moveTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY + m_fChartGapHeightTop);
						m_pathShader.moveTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY + m_fChartGapHeightTop);
					} else {
						m_pathGraph.lineTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY + m_fChartGapHeightTop);
						m_pathShader.lineTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY + m_fChartGapHeightTop);
					}
				}
					
				// A single point has no segment to draw, so a flat piece one x step wide is drawn
				// and filled instead.
				if(m_arrData.size() == 1) { 
					m_pathGraph.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
					m_pathShader.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
					m_pathShader.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_fChartHeight + m_fChartGapHeightTop);
					m_pathShader.lineTo(m_arrData.get(0).m_fX, m_fChartHeight + m_fChartGapHeightTop);
					m_pathShader.lineTo(m_arrData.get(0).m_fX, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
				} else {
					m_pathShader.lineTo(m_arrData.get(m_arrData.size()-1).m_fX, m_fChartHeight + m_fChartGapHeightTop);
					m_pathShader.lineTo(m_arrData.get(0).m_fX, m_fChartHeight + m_fChartGapHeightTop);
					m_pathShader.lineTo(m_arrData.get(0).m_fX, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
				}

				Rect rectShader = new Rect(0, (int)m_fChartGapHeightTop, (int)m_nWidth, (int)(m_fChartGapHeightTop + m_fChartHeight));
				m_paintShade.setShader(new LinearGradient(0f, rectShader.top, 0f, rectShader.bottom, m_nShadeUpTColor, m_nShadeUpBColor, Shader.TileMode.CLAMP));
				m_paintGraph.setColor(m_nUpColor);
				
				if(m_bGradation)
					canvas.drawPath(m_pathShader, m_paintShade);
				
				canvas.drawPath(m_pathGraph, m_paintGraph);
				m_pathGraph.reset();
			}
		}
		
		private void drawGraphDown(Canvas canvas) {
			// Mirror of drawGraphUp for a series with no price above the close; the fill runs from
			// the line up to the top gap.
			if((m_arrData != null)&&(m_arrData.size()>=1)) {
				for(int i=0; i<m_arrData.size(); i++) {
					if(i==0) {
						m_pathGraph.moveTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY + m_fChartGapHeightTop);
						m_pathShader.moveTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY + m_fChartGapHeightTop);
					} else {
						m_pathGraph.lineTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY + m_fChartGapHeightTop);
						m_pathShader.lineTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY + m_fChartGapHeightTop);
					}
				}
				
				if(m_arrData.size() == 1) { 
					m_pathGraph.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
					m_pathShader.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
					m_pathShader.lineTo(m_arrData.get(0).m_fX + m_fXUnit, 0 + m_fChartGapHeightTop);
					m_pathShader.lineTo(m_arrData.get(0).m_fX, 0 + m_fChartGapHeightTop);
					m_pathShader.lineTo(m_arrData.get(0).m_fX, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
				} else {
					m_pathShader.lineTo(m_arrData.get(m_arrData.size()-1).m_fX, 0 + m_fChartGapHeightTop);
					m_pathShader.lineTo(m_arrData.get(0).m_fX, 0 + m_fChartGapHeightTop);
					m_pathShader.lineTo(m_arrData.get(0).m_fX, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
				}
				
				Rect rectShader = new Rect(0, (int)m_fChartGapHeightTop, (int)m_nWidth, (int)(m_fChartGapHeightTop + m_fChartHeight));
				m_paintShade.setShader(new LinearGradient(0f, rectShader.top, 0f, rectShader.bottom, m_nShadeDownTColor, m_nShadeDownBColor, Shader.TileMode.CLAMP));
				m_paintGraph.setColor(m_nDownColor);
				
				if(m_bGradation)
					canvas.drawPath(m_pathShader, m_paintShade);

				canvas.drawPath(m_pathGraph, m_paintGraph);
				m_pathGraph.reset();
			}
		}
		
		/**
		 * Prepares the drawing state and point positions. Paints and paths are created once and
		 * reconfigured on every call, so color and size changes from setProperties reach them;
		 * point geometry is recomputed only when the data is valid. It ends with postInvalidate,
		 * which may be called from any thread.
		 */
		private void setData() {
			// back
			if(m_paintBack == null)
				m_paintBack = new Paint();
			m_paintBack.setAntiAlias(true);
			m_paintBack.setColor(m_nBackColor);
			
			// graph
			if(m_paintGraph == null)
				m_paintGraph = new Paint();
			m_paintGraph.setAntiAlias(true);
			m_paintGraph.setStyle(Paint.Style.STROKE);
			m_paintGraph.setStrokeWidth(m_nGraphLineThick);

			// up graph
			if(m_paintGraphUp == null)
				m_paintGraphUp = new Paint();
			m_paintGraphUp.setAntiAlias(true);
			m_paintGraphUp.setColor(m_nUpColor);
			m_paintGraphUp.setStyle(Paint.Style.STROKE);
			m_paintGraphUp.setStrokeWidth(m_nGraphLineThick);

			// down graph
			if(m_paintGraphDown == null)
				m_paintGraphDown = new Paint();
			m_paintGraphDown.setAntiAlias(true);
			m_paintGraphDown.setColor(m_nDownColor);
			m_paintGraphDown.setStyle(Paint.Style.STROKE);
			m_paintGraphDown.setStrokeWidth(m_nGraphLineThick);

			// graph shader
			if(m_paintShade == null)
				m_paintShade = new Paint();
			m_paintShade.setAntiAlias(true);
			m_paintShade.setStyle(Paint.Style.FILL);
			
			// up graph shader
			if(m_paintShadeUp == null)
				m_paintShadeUp = new Paint();
			m_paintShadeUp.setAntiAlias(true);
			m_paintShadeUp.setStyle(Paint.Style.FILL);

			// down graph shader
			if(m_paintShadeDown == null)
				m_paintShadeDown = new Paint();
			m_paintShadeDown.setAntiAlias(true);
			m_paintShadeDown.setStyle(Paint.Style.FILL);
			
			// text
			AxisFont pFont = AxisFont.getInstance();
			Typeface fontFace = pFont.getFont(null, 0, 0);

			if(m_paintText == null)
				m_paintText = new Paint();
			m_paintText.setAntiAlias(true);
			m_paintText.setColor(m_nTextColor);
			m_paintText.setTypeface(fontFace);
			// Label text is 60 percent of the bottom strip height, so a 50-pixel strip gives
			// 30-pixel text; with the grid off the strip, and so the text size, is zero.
			m_paintText.setTextSize(m_fBottomHeight * 0.6f);
			m_paintText.setTextAlign(Paint.Align.CENTER);

			// line
			if(m_paintLine == null)
				m_paintLine = new Paint();
			m_paintLine.setAntiAlias(true);
			m_paintLine.setStyle(Paint.Style.STROKE);
			
			// back rect
			m_rectBack = new Rect(0, 0, (int)m_nWidth, (int)m_nHeight);

			if(m_dashPathEffect == null)
				m_dashPathEffect = new DashPathEffect(new float[]{2, 2}, 1);
			
			if(m_pathGraph == null)
				m_pathGraph = new Path();
			
			if(m_pathShader == null)
				m_pathShader = new Path();
			
			// Only the first m_nDataCount points count toward the high and low, and the first
			// point seeds both.
			if(!m_bInvalidData) {
				// max / min
				m_nHighPrice = 0;
				m_nLowPrice = 0;
				for(int i=0; i < m_arrData.size(); i++) {
					if(i < m_nDataCount)
					{
						float nClose = m_arrData.get(i).m_nPrice;
						if(i == 0) {
							m_nHighPrice = nClose;
							m_nLowPrice = nClose;
						}
						
						if(nClose > m_nHighPrice) m_nHighPrice = nClose;
						if(nClose < m_nLowPrice) m_nLowPrice = nClose;
					}
				}
				
				m_nMin = m_nLowPrice;
				m_nMax = m_nHighPrice;
				
				m_pView.m_nDrawStatus = GraphStatus.BOTH;

				// When the previous close lies outside the price range, it becomes one end of the
				// scale, so the baseline stays within the plot. A close of 100 with prices 101 to
				// 105 gives min 100 and status UP; prices 95 to 105 keep min 95, max 105 and
				// status BOTH.
				if(m_nLowPrice >= m_nYesterday) {
					m_nMin = m_nYesterday;
					// 윗부분만 채움
					m_pView.m_nDrawStatus = GraphStatus.UP;
				} else if(m_nHighPrice <= m_nYesterday) {
					m_nMax = m_nYesterday;
					// 아래부분만 채움
					m_pView.m_nDrawStatus = GraphStatus.DOWN;
				}
				
				// data
				float fXIndex = m_nLeft;
				
				// A lone point cannot be scaled, so it goes to the top for up, near the bottom for
				// down, and to the middle otherwise.
				if(m_arrData.size() == 1) {
					m_arrData.get(0).m_fX = fXIndex;
					// 상승
					if(m_nLowPrice >= m_nYesterday) {
						m_arrData.get(0).m_fY = m_fChartGapHeightTop;
					} else if(m_nHighPrice <= m_nYesterday) {
						m_arrData.get(0).m_fY = m_fChartHeight - m_fChartGapHeightTop;
					} else {
						m_arrData.get(0).m_fY = m_fChartHeight / 2.f;
					}
				} else {
					for(int i=0; i<m_arrData.size(); i++) {
						m_arrData.get(i).m_fX = fXIndex;
						// y grows from the top gap as the price falls. With max 110, min 100, a
						// price of 105, a 200-pixel plot and no gaps, y is 0.5 * 200 = 100. Equal
						// max and min place every point at the top gap, and x starts at m_nLeft
						// and steps by m_fXUnit.
						m_arrData.get(i).m_fY = (m_nMax == m_nMin ? 0f : ((m_nMax - m_arrData.get(i).m_nPrice) / (m_nMax - m_nMin))) * (m_fChartHeight - (m_fChartGapHeightTop + m_fChartGapHeightBottom)) + (m_fChartGapHeightTop);
						fXIndex += m_fXUnit;
					}
				}
			}
				
			postInvalidate();						
		}
		
		public void free() {
			// Nulls the drawing objects; setData recreates any paint, path or rect it finds null.
			m_paintBack = null;
			m_paintGraph = null;
			m_paintGraphUp = null;
			m_paintGraphDown = null;
			m_paintShade = null;
			m_paintShadeUp = null;
			m_paintShadeDown = null;
			m_paintText = null;
			m_paintLine = null;
			m_rectBack = null;
			m_nDrawStatus = null;
			m_dashPathEffect = null;
			m_pathGraph = null;
			m_pathShader = null;
		}
		
		
		// override functions
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Always measures to the draw rect, whatever specs the parent passes.
			setMeasuredDimension((int)m_rectDraw.width(), (int)m_rectDraw.height());
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Draws the background, grid, graph, previous-close line and border in that order, so
			// later layers cover earlier ones.
			if(!m_bVisible) return;
			
			// background
			if(m_rectBack != null)
				canvas.drawRect(m_rectBack, m_paintBack);
			
			drawTimeLine(canvas);

			if(!m_bInvalidData) {
				// The shared paths are reset before drawing, since drawGraphUp and drawGraphDown
				// reset only the line path after use.
				m_pathGraph.reset();
				m_pathShader.reset();
				
				drawGraph(canvas);
				
				// 전일기준선
				if(m_nDrawStatus == GraphStatus.BOTH) {
					// The dashed previous-close line is drawn only for BOTH, where the close lies
					// inside the scale; in UP or DOWN the close is an end of the scale. The dash
					// effect is removed afterwards because m_paintLine is shared with the grid and
					// the border.
					float fYesterdayYPos = m_fChartGapHeightTop + (m_fChartHeight - (m_fChartGapHeightTop + m_fChartGapHeightBottom)) * ((m_nMax - m_nYesterday) / (m_nMax - m_nMin));
					m_pathGraph.moveTo(m_nPaddingLeft, fYesterdayYPos);
					m_pathGraph.lineTo(m_nPaddingLeft + m_nWidth, fYesterdayYPos);
					m_paintLine.setColor(m_nYesterdayLineColor);
					m_paintLine.setStrokeWidth(m_nYesterdayLineThick);
					m_paintLine.setPathEffect(m_dashPathEffect);
					canvas.drawPath(m_pathGraph, m_paintLine);
					m_paintLine.setPathEffect(null);
					m_pathGraph.reset();
				}
			}
			
			
			drawOutLine(canvas);
		}

	}

	/**
	 * Relation of one price to the previous close, used by drawGraphBoth to split the line into
	 * runs.
	 */
	private enum GraphColor {
		UP,
		DOWN,
		EQUAL
	}

	/**
	 * Selects which routine drawGraph uses.
	 */
	private enum GraphStatus {
		UP,
		DOWN,
		BOTH
	}
}

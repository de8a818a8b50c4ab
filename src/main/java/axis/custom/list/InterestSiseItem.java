/*
 * A list-row View that draws one watch-list entry: a name with an optional icon, a score badge,
 * current price, change, rate with a sign marker, volume, and one candlestick bar against a centre
 * line. updateInfo is the single entry for data: it stores the cell info, formats each display
 * string, derives a sign state from the leading character of the change value, computes the candle
 * coordinates, picks the text colour and requests a redraw. onDraw only reads the fields that
 * updateInfo prepared. The constructor loads the images, builds the paints and then calls
 * updateInfo, so every field is set before the first draw. An update with bBlink true shows an
 * outline around the current price until a delayed Handler message clears it.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.custom.interest.InterestCellInfo;
import axis.form.util.ObjectUtils;

import kr.co.cyvero.StockTalk.configure.info.Code_NewKeyList;
import kr.co.cyvero.StockTalk.main.MainActivity;

public class InterestSiseItem extends View
{
	
	/**
	 * Sign state set by setDiffOutput from the first character of the change string; updateInfo
	 * maps DOWN and LOWER to the down colour, UP and UPPER to the up colour, and EQUAL to the
	 * neutral colour.
	 */
	private enum DataSign 
	{
		EQUAL,
		UP,
		DOWN,
		UPPER,
		LOWER
	}
	
	/**
	 * Delay in milliseconds for sendEmptyMessageDelayed, so a blink outline stays for a quarter
	 * second after the last update.
	 */
	private static final long BLINK_PERIOD							= 250;
	
	private static final String NEW_BACKIMAGE						= "icon_new.png";
	private static final String SCORE_BACKIMAGE						= "icon_score.png";
	private static final String CHART_BACKIMAGE						= "icon_bar.png";
	
	/**
	 * Static colour values, shared by every row and read once when the class loads.
	 */
	private static int EQUAL_COLOR									= (int)AxisColor.getColor(45L);
	private static int UP_COLOR										= (int)AxisColor.getColor(43L);
	private static int DOWN_COLOR									= (int)AxisColor.getColor(44L);
	private static int VOL_COLOR									= (int)AxisColor.getColor(46L);
	
	private static final int RATEDIFF_FONTSIZE						= 15;
	private static final int VOL_FONTSIZE							= 14;
	
	private InterestCellInfo m_cellInfo								= null;
	private String TAG												= this.getClass().getName();

	private Paint PAINT_TEXT_NAME									= null;
	private Paint PAINT_TEXT_CURR									= null;
	private Paint PAINT_TEXT_RATE									= null;
	private Paint PAINT_TEXT_DIFF									= null;
	private Paint PAINT_TEXT_VOL									= null;
	private Paint PAINT_TEXT_SCORE									= null;
	private Paint PAINT_CHART_CENTER								= null;
	private Paint PAINT_CHART_LINE									= null;
	private Paint PAINT_CHART_STANDARD_LINE							= null;

	/**
	 * Layout values are given in units of a 540-wide form and scaled by AxisLayout; FORM_WIDTH is
	 * the same base used by ConvertPixelToLayoutPixel.
	 */
	private final int PADDING										= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int FORM_WIDTH									= 540;

	private final int NEW_LEFT										= (int)AxisLayout.sharedLayout().convertToWidth(98);
	private final int NEW_TOP										= (int)AxisLayout.sharedLayout().convertToHeight(24);
	private final int NEW_WIDTH										= (int)AxisLayout.sharedLayout().convertToWidth(29);
	private final int NEW_HEIGHT									= (int)AxisLayout.sharedLayout().convertToHeight(29);

	private final int SCORE_IMG_LEFT								= (int)AxisLayout.sharedLayout().convertToWidth(15);
	private final int SCORE_IMG_TOP									= (int)AxisLayout.sharedLayout().convertToHeight(21);
	private final int SCORE_IMG_WIDTH								= (int)AxisLayout.sharedLayout().convertToWidth(54);
	private final int SCORE_IMG_HEIGHT								= (int)AxisLayout.sharedLayout().convertToHeight(36);

	private final int CHART_IMG_LEFT								= (int)AxisLayout.sharedLayout().convertToWidth(516);
	private final int CHART_IMG_TOP									= (int)AxisLayout.sharedLayout().convertToHeight(16);
	private final int CHART_IMG_WIDTH								= (int)AxisLayout.sharedLayout().convertToWidth(17);
	private final int CHART_IMG_HEIGHT								= (int)AxisLayout.sharedLayout().convertToHeight(45);
	
	private final int SCORE_LEFT									= (int)AxisLayout.sharedLayout().convertToWidth(9);
	private final int SCORE_TOP										= (int)AxisLayout.sharedLayout().convertToHeight(15);
	
	private final int NAME_FONTSIZE									= 22;
	private final int NAME_LEFT										= (int)AxisLayout.sharedLayout().convertToWidth(78);
	private final int NAME_WIDTH									= (int)AxisLayout.sharedLayout().convertToWidth(220);
	private final int NAME_WIDTH_NEW								= (int)AxisLayout.sharedLayout().convertToWidth(160);
	/**
	 * Left inset of PADDING and top inset of 10, passed to drawTextWithInset for the name in both
	 * the narrow and wide cases.
	 */
	private final Rect NAME_INSET									= new Rect(PADDING, 10 , 0, 0);
	
	private final int SCORE_FONTSIZE								= 17;
	
	private final int CURR_FONTSIZE									= 22;
	private final int CURR_TOP										= (int)AxisLayout.sharedLayout().convertToHeight(14);
	private final int CURR_LEFT										= (int)AxisLayout.sharedLayout().convertToWidth(245);
	private final int CURR_WIDTH									= (int)AxisLayout.sharedLayout().convertToWidth(145);
	private final int CURR_HEIGHT									= (int)AxisLayout.sharedLayout().convertToHeight(23);
	
	private final int INTEREST_ITEM_WIDTH							= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int INTEREST_ITEM_HEIGHT							= (int)AxisLayout.sharedLayout().convertToHeight(77);

	private final int RATE_LEFT										= (int)AxisLayout.sharedLayout().convertToWidth(395);
	private final int RATE_WIDTH									= (int)AxisLayout.sharedLayout().convertToWidth(110);
	private final int RATE_HEIGHT									= (int)AxisLayout.sharedLayout().convertToHeight(15);
	private final int RATE_TOP										= (int)AxisLayout.sharedLayout().convertToHeight(47);
	private final int RATE_BOTTOM									= (int)AxisLayout.sharedLayout().convertToHeight(62);

	private final int DIFF_TOP										= (int)AxisLayout.sharedLayout().convertToHeight(20);
	private final int DIFF_LEFT										= (int)AxisLayout.sharedLayout().convertToWidth(395);
	private final int DIFF_WIDTH									= (int)AxisLayout.sharedLayout().convertToWidth(110);
	private final int DIFF_HEIGHT									= (int)AxisLayout.sharedLayout().convertToHeight(15);
	
	private final int VOL_TOP										= (int)AxisLayout.sharedLayout().convertToHeight(45);
	private final int VOL_LEFT										= (int)AxisLayout.sharedLayout().convertToWidth(240);
	private final int VOL_WIDTH										= (int)AxisLayout.sharedLayout().convertToWidth(150);
	private final int VOL_HEIGHT									= (int)AxisLayout.sharedLayout().convertToHeight(16);
	
	private final int STANDARD_LINE_LEFT							= CHART_IMG_LEFT;
	/**
	 * The centre band spans one converted unit above and below the vertical middle of the chart
	 * image; setChartData measures every candle y value from STANDARD_LINE_TOP as the zero-percent
	 * line.
	 */
	private final int STANDARD_LINE_TOP								= (int)(CHART_IMG_TOP + CHART_IMG_HEIGHT/2 - AxisLayout.sharedLayout().convertToFormHeight(1F));
	private final int STANDARD_LINE_RIGHT							= STANDARD_LINE_LEFT + CHART_IMG_WIDTH;
	private final int STANDARD_LINE_BOTTOM							= (int)(CHART_IMG_TOP + CHART_IMG_HEIGHT/2 + AxisLayout.sharedLayout().convertToFormHeight(1F));
	
	/**
	 * Persists between updates: setDiffOutput returns early on an empty change string, so the sign
	 * from the previous update is kept.
	 */
	private DataSign m_dataSign										= DataSign.EQUAL;
	
	/**
	 * Display strings built by updateInfo; an empty string means the source value was missing or
	 * not numeric.
	 */
	private String m_strCurrent										= null;
	private String m_strDiff										= null;
	private String m_strSign										= null;
	private String m_strRate										= null;
	private String m_strVolume										= null;
	private String m_strScore										= null;
	private int m_nTextColor										= 0;
	
	private float m_fChartLPadding									= AxisLayout.sharedLayout().convertToWidth(30);
	private float m_fChartRPadding									= AxisLayout.sharedLayout().convertToWidth(30);
	private float m_fChartVPadding									= AxisLayout.sharedLayout().convertToHeight(10);
	/**
	 * The candle body fills the full width of the chart image; the wick is drawn at its horizontal
	 * centre.
	 */
	private float m_fChartLeft										= STANDARD_LINE_LEFT;
	private float m_fChartRight										= STANDARD_LINE_LEFT + CHART_IMG_WIDTH;
	/**
	 * Top and bottom are both the vertical middle of the chart image, so the fallback in
	 * setChartData, which averages them, collapses the candle onto that middle.
	 */
	private float m_fChartTop										= CHART_IMG_TOP + CHART_IMG_HEIGHT/2;
	private float m_fChartBottom									= CHART_IMG_TOP + CHART_IMG_HEIGHT/2;
	
	private float m_fChartHeight									= CHART_IMG_HEIGHT;

	private float m_fChartLineLeft									= 0f;
	private float m_fChartLineRight									= 0f;

	private float m_fChartRectLeft									= 0f;
	private float m_fChartRectRight									= 0f;

	/**
	 * Wick ends come from the high and low prices; body edges come from the open and current
	 * prices and are stored with top not below bottom.
	 */
	private float m_fChartLineTop									= 0f;
	private float m_fChartLineBottom								= 0f;

	private float m_fChartRectTop									= 0f;
	private float m_fChartRectBottom								= 0f;

	private int m_nChartColor										= 0;
	
	private Rect m_rectSign											= null;
	private fmProperties.foLayoutProperties m_propSign				= null;			//부호관련
	
	/**
	 * Set by each updateInfo call and cleared by m_handlerBlink.
	 */
	private boolean m_bBlink										= false;
	/**
	 * Recomputed only when updateInfo runs with bBlink false, so blink updates keep the last
	 * result.
	 */
	private boolean m_bNewVisible									= false;
	
	private Drawable m_drawableNew									= null;
	private Drawable m_drawableScore								= null;
	private Drawable m_drawableChart								= null;
	
	/**
	 * When true, the score text is drawn without its suffix.
	 */
	private boolean m_bOrder										= false;
	
	//blink 표시 해제 후 다시 그림
	private Handler m_handlerBlink									= new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Any message clears the blink flag, whatever its contents, and the redraw then omits
			// the outline.
			try
			{
				m_bBlink = false;
				postInvalidate();
			}
			catch(NullPointerException e) {}
		}
	};
	
	/**
	 * Converts a price to a percent change from basePrice, rounded to two decimals, then stretched
	 * so small moves look larger. Example: 10300 against 10000 gives 300 after rounding, 3.00
	 * after division, a factor of (30 − 3) × 0.03 + 1 = 1.81, and a result of 5.43; at ±30 the
	 * factor is exactly 1. basePrice is nonzero here because setChartData rejects a non-positive
	 * previous price first.
	 */
	private float getGraphResult(float curPrice, float basePrice)
	{
		float result = Math.round(( (curPrice-basePrice)/(basePrice) )*100f*100f);
		
		result = (float)(result / 100d);
		
		float addPer = ((30f - Math.abs(result)) * 0.03f) + 1;
		return result * addPer;
	}
	
	public InterestSiseItem(Context context, InterestCellInfo info)
	{
		super(context);
		// Fixed row size for use inside an AbsListView.
		setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));
		// The sign marker is drawn inside this box on the rate row.
		m_rectSign = new Rect(RATE_LEFT, RATE_TOP, RATE_LEFT + RATE_WIDTH, RATE_BOTTOM);

		//부호 표시 properties 세팅
		m_propSign = new fmProperties.foLayoutProperties();
		// 0x2B and 0x2C are the same indexes, 43 and 44, that UP_COLOR and DOWN_COLOR read from
		// AxisColor.
		m_propSign.m_upColor = 0x2BL;
		m_propSign.m_downColor = 0x2CL;
		m_propSign.m_dataAlignment = 2;
		m_propSign.m_subAttribute = 64L;
		
		// Any image may come back null; onDraw checks each one before drawing.
		m_drawableNew 	= axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, NEW_BACKIMAGE);
		m_drawableScore = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, SCORE_BACKIMAGE);
		m_drawableChart = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, CHART_BACKIMAGE);
		// Paints must exist before updateInfo, since the failure path of setChartData calls
		// setColor on PAINT_CHART_LINE.
		initPaint();
		
		updateInfo(info, false);
	}
	
	public float ConvertPixelToLayoutPixel(int pixel) 
	{
		// Scales a form font size to the current layout width. Example: a layout width of 1080
		// gives a rate of 2, so size 22 becomes 22 × 2 × 1.2 = 52.8.
		float rate = (float)(AxisLayout.sharedLayout().getWidth() / (float)FORM_WIDTH);
		float adjust = 1.2f;
		return pixel * rate * adjust;
	}

	private void initPaint()
	{
		// Each paint is built only when still null, so a second call leaves existing paints as
		// they are.
		if (PAINT_TEXT_NAME == null)
		{
			PAINT_TEXT_NAME = new Paint();
			PAINT_TEXT_NAME.setColor(EQUAL_COLOR);
			PAINT_TEXT_NAME.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕",3,0));
			PAINT_TEXT_NAME.setAntiAlias(true);
			PAINT_TEXT_NAME.setTextSize(ConvertPixelToLayoutPixel(NAME_FONTSIZE));
		}
		
		if (PAINT_TEXT_SCORE == null)
		{
			PAINT_TEXT_SCORE = new Paint();
			PAINT_TEXT_SCORE.setColor(EQUAL_COLOR);
			PAINT_TEXT_SCORE.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕Bold",3,0));
			PAINT_TEXT_SCORE.setAntiAlias(true);
			PAINT_TEXT_SCORE.setTextSize(ConvertPixelToLayoutPixel(SCORE_FONTSIZE));
		}
		
		if (PAINT_TEXT_CURR == null)
		{
			PAINT_TEXT_CURR = new Paint();		
			PAINT_TEXT_CURR.setColor(EQUAL_COLOR);
			PAINT_TEXT_CURR.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕",3,0));
			PAINT_TEXT_CURR.setAntiAlias(true);
			PAINT_TEXT_CURR.setTextSize(ConvertPixelToLayoutPixel(CURR_FONTSIZE));			
		}
		
		if (PAINT_TEXT_RATE == null)
		{
			PAINT_TEXT_RATE = new Paint();
			PAINT_TEXT_RATE.setColor(EQUAL_COLOR);
			PAINT_TEXT_RATE.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕",3,0));
			PAINT_TEXT_RATE.setAntiAlias(true);
			PAINT_TEXT_RATE.setFakeBoldText(true);
			PAINT_TEXT_RATE.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));			
		}
		
		if (PAINT_TEXT_DIFF == null)
		{
			PAINT_TEXT_DIFF = new Paint();
			PAINT_TEXT_DIFF.setColor(EQUAL_COLOR);
			PAINT_TEXT_DIFF.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕",3,0));
			PAINT_TEXT_DIFF.setAntiAlias(true);
			PAINT_TEXT_DIFF.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));			
		}
		
		if (PAINT_TEXT_VOL == null)
		{
			PAINT_TEXT_VOL = new Paint();
			PAINT_TEXT_VOL.setColor(VOL_COLOR);
			PAINT_TEXT_VOL.setAntiAlias(true);
			PAINT_TEXT_VOL.setTextSize(ConvertPixelToLayoutPixel(VOL_FONTSIZE));
			PAINT_TEXT_VOL.setFakeBoldText(true);
			PAINT_TEXT_VOL.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕",3,0));
		}
		
		if (PAINT_CHART_CENTER == null)
		{
			PAINT_CHART_CENTER = new Paint();
			PAINT_CHART_CENTER.setColor(EQUAL_COLOR);
			PAINT_CHART_CENTER.setAntiAlias(true);
		}
		
		if (PAINT_CHART_LINE == null)
		{
			PAINT_CHART_LINE = new Paint();
			PAINT_CHART_LINE.setColor(EQUAL_COLOR);
			PAINT_CHART_LINE.setAntiAlias(true);
		}		
		
		if (PAINT_CHART_STANDARD_LINE == null)
		{
			PAINT_CHART_STANDARD_LINE = new Paint();
			// The centre line uses its own colour index rather than one of the sign colours.
			int nStandardLineColor = (int)AxisColor.getColor(252);
			PAINT_CHART_STANDARD_LINE.setColor(nStandardLineColor);
			PAINT_CHART_STANDARD_LINE.setAntiAlias(true);
		}
	}

	/**
	 * Computes candle geometry from the open, high, low, current, upper, lower and previous
	 * prices; any failure leaves a flat candle at the chart middle.
	 */
	private void setChartData()
	{
		float fStartPrice 	= 0f;
		float fHighPrice 	= 0f;
		float fLowPrice 	= 0f;
		
		float fNowPrice 	= 0f;
		float fUpperPrice 	= 0f;
		float fLowerPrice 	= 0f;
		
		float fPrevPrice 	= 0f;		//전일가
		
		try
		{
			fStartPrice 	= ObjectUtils.parseAbsFloat(m_cellInfo.m_strStart);
			fHighPrice 		= ObjectUtils.parseAbsFloat(m_cellInfo.m_strHigh);
			fLowPrice 		= ObjectUtils.parseAbsFloat(m_cellInfo.m_strLow);
			
			fNowPrice 		= ObjectUtils.parseAbsFloat(m_cellInfo.m_strCurrent);
			fUpperPrice 	= ObjectUtils.parseAbsFloat(m_cellInfo.m_strUpper);
			fLowerPrice 	= ObjectUtils.parseAbsFloat(m_cellInfo.m_strLower);
			
			fPrevPrice 		= ObjectUtils.parseAbsFloat(m_cellInfo.m_strLastPrice);
			
			// A value that parses to zero or below stops the calculation and sends control to the
			// flat-candle fallback.
			if (fStartPrice <= 0f || fHighPrice <= 0f || fLowPrice <= 0f || fNowPrice <= 0f ||  fUpperPrice <= 0f || fLowerPrice <= 0f || fPrevPrice <= 0f)
			{
				throw new Exception();
			}
			
			// A high below the low is treated the same way as a missing price.
			if (fHighPrice < fLowPrice)
			{
				throw new Exception();
			}			
			
			// An open equal to the current price counts as rising and takes the up colour.
			if (fStartPrice > fNowPrice)
			{
				m_nChartColor = DOWN_COLOR;
			}
			else
			{
				m_nChartColor = UP_COLOR;
			}
				
			//백분률 계산
			float fNowPercent 	= getGraphResult(fNowPrice, fPrevPrice);
			float fStartPercent = getGraphResult(fStartPrice, fPrevPrice);
			float fHighPercent 	= getGraphResult(fHighPrice, fPrevPrice);
			float fLowPercent 	= getGraphResult(fLowPrice, fPrevPrice);
			
			// Integer half of the chart height; a stretched value of 30 percent moves a point this
			// far from the centre line. Example: with a chart height of 45, half is 22, so 5.43
			// percent lies about 22 / 30 × 5.43 ≈ 3.98 pixels above the line.
			float chartHeight 	= CHART_IMG_HEIGHT/2; 
				
			int nChartRectTop = 0;
			int nChartRectBottom = 0;
				
			// Both branches reduce to STANDARD_LINE_TOP minus the scaled percent, so rises move up
			// and falls move down.
			if (fNowPercent >= 0)
			{
				nChartRectTop = (int)(STANDARD_LINE_TOP - ((chartHeight / 30f) * fNowPercent));
			}
			else
			{
				nChartRectTop = (int)(STANDARD_LINE_TOP + ((chartHeight / 30f) * Math.abs(fNowPercent)));
			}
				
			if (fStartPercent >= 0)
			{
				nChartRectBottom = (int)(STANDARD_LINE_TOP - ((chartHeight / 30f) * fStartPercent));
			}
			else
			{
				nChartRectBottom = (int)(STANDARD_LINE_TOP + ((chartHeight / 30f) * (Math.abs(fStartPercent))));
			}
							
			if (fLowPercent >= 0)
			{
				m_fChartLineBottom = (float)(STANDARD_LINE_TOP - ((chartHeight / 30f) * fLowPercent));
			}
			else
			{
				m_fChartLineBottom = (float)(STANDARD_LINE_TOP + ((chartHeight / 30f) * Math.abs(fLowPercent)));
			}	
							
			if (fHighPercent >= 0)
			{
				m_fChartLineTop = (float)(STANDARD_LINE_TOP - ((chartHeight / 30f) * fHighPercent));
			}
			else
			{
				m_fChartLineTop = (float)(STANDARD_LINE_TOP + ((chartHeight / 30f) * Math.abs(fHighPercent)));
			}
				
			// The open may lie above or below the current price, so the two are ordered here to
			// give drawRect a top that is not below its bottom.
			m_fChartRectTop = (float)(nChartRectTop <= nChartRectBottom ? nChartRectTop : nChartRectBottom);
			m_fChartRectBottom = (float)(nChartRectTop <= nChartRectBottom ? nChartRectBottom : nChartRectTop);
				
		}
		catch (Exception e)
		{
			// Wick and body both collapse to the middle of the chart area, giving a zero-height
			// candle.
			m_fChartRectTop = (m_fChartTop + m_fChartBottom) / 2.f;
			m_fChartRectBottom = (m_fChartTop + m_fChartBottom) / 2.f;
			m_fChartLineTop = (m_fChartTop + m_fChartBottom) / 2.f;
			m_fChartLineBottom = (m_fChartTop + m_fChartBottom)/ 2.f;
			PAINT_CHART_LINE.setColor(EQUAL_COLOR);
		}		
	}
	
	private String setDiffOutput(String diff)
	{
		String strValue = "";
		// An empty change value returns here without touching m_dataSign or m_strSign.
		if (diff == null || diff.trim().length() < 1)
		{
			return strValue;
		}	
		char signWord = diff.trim().charAt(0);
		
		// The first character is either a plain sign or a sign code, and the rest of the string is
		// the amount; each branch stores the code string used later by drawSign.
		switch (signWord)
		{
			case '+':
			case '2':
			{
				m_dataSign =  DataSign.UP;
				
				m_strSign = "2";
				// The amount after the first character must pass setVolumeOutput, or the result is
				// an empty string.
				strValue = setVolumeOutput(diff.trim().substring(1).trim());
				break;
			}
			case '1':
			{
				m_dataSign =  DataSign.UPPER;
				
				m_strSign = "1";
				strValue = setVolumeOutput(diff.trim().substring(1).trim());
				break;
			}
			case '-':
			case '5':
			{
				m_dataSign =  DataSign.DOWN;
				
				m_strSign = "5";
				strValue = setVolumeOutput(diff.trim().substring(1).trim());
				break;
			}
			case '4':
			{
				m_dataSign =  DataSign.LOWER;
				
				m_strSign = "4";
				strValue = setVolumeOutput(diff.trim().substring(1).trim());
				break;
			}	
			// Any other first character is treated as no change, and the amount is shown as "0"
			// whatever follows.
			default :
			{
				m_dataSign =  DataSign.EQUAL;
				
				strValue = setVolumeOutput("0");
				m_strSign = "0";
				break;
			}
		}
		
		return strValue;
	}
	
	private String setPriceOutput(String price)
	{
		String strValue = "";
		if (price == null || price.trim().length() < 1)
		{
			return strValue;
		}
		
		String noSignPrice = price.trim();
		
		// At most one leading plus or minus is removed before numeric formatting.
		if(price.trim().charAt(0)=='+'||price.trim().charAt(0)=='-') {
			noSignPrice = price.trim().substring(1).trim();
		}
		strValue = setVolumeOutput(noSignPrice);
		
		return strValue;
	}
	
	//등락률
	private String setRateOutput(String rate)
	{
		String strValue = "";
		if (rate == null || rate.trim().length() < 1)
		{
			return strValue;
		}
		
		// Reads the m_dataSign that setDiffOutput set, so updateInfo must format the change before
		// the rate.
		if (m_dataSign == DataSign.EQUAL)
		{
			strValue = "0.00%";
			return strValue;
		}
		
		String noSignRate;
		if(rate.trim().charAt(0)=='+') { 
			noSignRate = rate.trim().substring(1);
		}
		else if(rate.trim().charAt(0)=='-') { 
			noSignRate = rate.trim().substring(1);
		}
		else noSignRate = rate;
		
		strValue = setVolumeOutput(noSignRate.trim()) + "%";
		
		// Only the last seven characters are kept: "12.34%" (six characters) is unchanged, and any
		// longer text loses its leading characters.
		if (strValue.length() > 7)
		{
			strValue = strValue.substring(strValue.length() - 7);
		}
		
		return strValue;
	}
	
	private String setVolumeOutput(String volume)
	{
		String strValue = "";
		
		// Null, empty or non-numeric input yields an empty string rather than an exception.
		if (volume == null || volume.length() < 1 || isFloat(volume.trim()) == false)
		{
			return strValue;
		}
		
		// Any zero value, such as "0.00", is shown as a plain "0".
		if (Float.parseFloat(volume.trim()) == 0f)
		{
			strValue = "0";
			return strValue;
		}
		
		strValue = ObjectUtils.makeCommaFormat(volume.trim());
		
		return strValue;
	}
	
	
	//signWord 가 부호포함임
	public boolean isFloat(String signWord) 
	{
		if (signWord == null  || signWord.length() == 0)
		{
			return false;
		}
		
		for (int i = 0; i < signWord.length(); i++) 
		{
			// Each character must be a digit, '.' or '-'; their positions and counts are not
			// checked.
			if (((signWord.charAt(i) < '0') || (signWord.charAt(i) > '9')) && (signWord.charAt(i) != '.') && (signWord.charAt(i) != '-'))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * m_cellInfo is always set, because the constructor calls updateInfo.
	 */
	public String getCode()
	{
		return m_cellInfo.m_strCode;
	}
	
	public InterestCellInfo getInfo()
	{
		return m_cellInfo;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// With the icon shown, the name is limited to NAME_WIDTH_NEW so the icon fits after it.
		if (m_bNewVisible && m_drawableNew != null)
		{
			// 종목명 (new) 표시
			int nNewLeft = NEW_LEFT + (int)ObjectUtils.getTextWidth(m_cellInfo.m_strCodeName, PAINT_TEXT_NAME);
			// The icon follows the name text but never starts past the right edge of the narrowed
			// name area. Example: a text width wider than that area pins the icon to NAME_LEFT +
			// NAME_WIDTH_NEW.
			if (nNewLeft > NAME_LEFT + NAME_WIDTH_NEW)
			{
				nNewLeft = NAME_LEFT + NAME_WIDTH_NEW;
			}
			
			m_drawableNew.setBounds(nNewLeft, 
									NEW_TOP, 
									nNewLeft + NEW_WIDTH, 
									NEW_TOP + NEW_HEIGHT);
			m_drawableNew.draw(canvas);
			
			ObjectUtils.drawTextWithInset(canvas, PAINT_TEXT_NAME, m_cellInfo.m_strCodeName, NAME_LEFT, 0, NAME_WIDTH_NEW, getHeight(), NAME_INSET, 1, 3, false);
		}
		else
		{
			ObjectUtils.drawTextWithInset(canvas, PAINT_TEXT_NAME, m_cellInfo.m_strCodeName, NAME_LEFT, 0, NAME_WIDTH, getHeight(), NAME_INSET, 1, 3, false);
		}
		
		
		//예상치 계산점수
		if (m_drawableScore != null)
		{
			m_drawableScore.setBounds(SCORE_IMG_LEFT, 
										SCORE_IMG_TOP, 
										SCORE_IMG_LEFT + SCORE_IMG_WIDTH, 
										SCORE_IMG_TOP + SCORE_IMG_HEIGHT);
			m_drawableScore.draw(canvas);
		}
		
		//차트
		if (m_drawableChart != null)
		{
			m_drawableChart.setBounds(CHART_IMG_LEFT, 
					CHART_IMG_TOP, 
					CHART_IMG_LEFT + CHART_IMG_WIDTH, 
					CHART_IMG_TOP + CHART_IMG_HEIGHT);
			m_drawableChart.draw(canvas);
		}
		
		//예상치 계산점수
		if (m_cellInfo.m_strScore != null && m_cellInfo.m_strScore.trim().length() > 0)
		{
			String strScore = m_strScore;
			// The test above checks the raw score, but the formatted m_strScore is what gets
			// drawn.
			if (!m_bOrder)
			{
				strScore += "점";
			}
			
			ObjectUtils.drawText(canvas, PAINT_TEXT_SCORE, strScore, SCORE_LEFT, SCORE_TOP, SCORE_IMG_LEFT + SCORE_IMG_WIDTH, SCORE_TOP + SCORE_IMG_HEIGHT, 0, 0, false);
		}
		
		//현재가
		PAINT_TEXT_CURR.setColor(m_nTextColor);
		// The current price uses the sign colour chosen in updateInfo.
		ObjectUtils.drawText(canvas, PAINT_TEXT_CURR, m_strCurrent, CURR_LEFT, CURR_TOP , CURR_WIDTH , CURR_HEIGHT, 0, 2, 3, true);
		
		// Outline box over the upper half of the row around the current price, drawn with the same
		// paint as the price text.
		if (m_bBlink)
		{
			float fOffsetY = AxisLayout.sharedLayout().convertToHeight(2);
			float fOffsetX = AxisLayout.sharedLayout().convertToHeight(4);
			float fBlinkWidth = AxisLayout.sharedLayout().convertToWidth(2);
			PAINT_TEXT_CURR.setStrokeWidth(fBlinkWidth);
			PAINT_TEXT_CURR.setStyle(Paint.Style.STROKE);
			
			float fLeft = CURR_LEFT + fBlinkWidth + fOffsetX;
			float fTop = fBlinkWidth + fOffsetY;
			float fRight = CURR_LEFT + CURR_WIDTH - fBlinkWidth + fOffsetX;
			float fBottom = getHeight()/2 - fBlinkWidth + fOffsetY;

			canvas.drawRect(fLeft, fTop, fRight, fBottom, PAINT_TEXT_CURR);
			// The paint is reset to fill with zero stroke width so that the next price text is
			// drawn filled.
			PAINT_TEXT_CURR.setStrokeWidth(0);
			PAINT_TEXT_CURR.setStyle(Paint.Style.FILL);
		}
				
		//등락율
		PAINT_TEXT_RATE.setColor(m_nTextColor);
		PAINT_TEXT_DIFF.setColor(m_nTextColor);

		//부호 표시
		float fWidth = ObjectUtils.getSignWidth(getContext(), m_cellInfo.m_strRate, PAINT_TEXT_DIFF.getTextSize(), AxisEnvironments.sdHomePath) + PADDING;
		// Space for the sign marker, plus PADDING, is reserved to the left of the rate text.
		float left = RATE_LEFT + fWidth;
		
		ObjectUtils.drawText(canvas, PAINT_TEXT_RATE, m_strRate, left , RATE_TOP, RATE_WIDTH - fWidth , RATE_HEIGHT, 0, 2, true);
		
		// The sign code from setDiffOutput is passed as both value arguments and drawn into
		// m_rectSign.
		ObjectUtils.drawSign(getContext(),canvas, m_strSign, m_strSign,false, PAINT_TEXT_DIFF, m_rectSign, (float)(PADDING * 2.5f), PAINT_TEXT_DIFF.getTextSize(), m_propSign);
		
		//전일대비
		ObjectUtils.drawText(canvas, PAINT_TEXT_DIFF, m_strDiff, DIFF_LEFT, DIFF_TOP , DIFF_WIDTH , DIFF_HEIGHT, 0, 2, true);
		
		//거래량
		ObjectUtils.drawText(canvas, PAINT_TEXT_VOL, m_strVolume, VOL_LEFT, VOL_TOP , VOL_WIDTH , VOL_HEIGHT, 0, 2, true);

		// The candle body spans the open and current prices in the rising or falling colour.
		PAINT_CHART_LINE.setColor(m_nChartColor);
		int nChartHalfWidth = (int)(m_fChartLeft + CHART_IMG_WIDTH/2);
		canvas.drawRect(m_fChartLeft, m_fChartRectTop, m_fChartRight, m_fChartRectBottom, PAINT_CHART_LINE);
		
		// The wick is drawn as a five-pixel line at the horizontal centre of the chart image, from
		// the high to the low.
		PAINT_CHART_LINE.setStrokeWidth(5f);
		canvas.drawLine(nChartHalfWidth, m_fChartLineTop, nChartHalfWidth, m_fChartLineBottom, PAINT_CHART_LINE);
		
		//기준선 그리기
		canvas.drawRect(STANDARD_LINE_LEFT, STANDARD_LINE_TOP, STANDARD_LINE_RIGHT, STANDARD_LINE_BOTTOM, PAINT_CHART_STANDARD_LINE);
	}
	
	public void setOrder(boolean bOrder)
	{
		m_bOrder = bOrder;
	}
	
	public void updateInfo(InterestCellInfo cellInfo, boolean bBlink)
	{
 		m_bBlink = bBlink;
		// m_cellInfo must be assigned before setChartData, which reads its prices.
		m_cellInfo = null;
		m_cellInfo = cellInfo;

		// Order matters: the change must be formatted before the rate because setRateOutput
		// depends on the sign it sets.
		m_strCurrent = setPriceOutput(cellInfo.m_strCurrent);
		m_strDiff = setDiffOutput(cellInfo.m_strDiff);
		m_strRate = setRateOutput(cellInfo.m_strRate);
		m_strVolume = setVolumeOutput(cellInfo.m_strVolume);
		m_strScore = setPriceOutput(cellInfo.m_strScore);
		setChartData();
		
		// Text colour follows the sign state; setChartData picks the candle colour separately from
		// open against current.
		switch (m_dataSign)
		{
			case DOWN:
			case LOWER :
			{
				m_nTextColor = DOWN_COLOR;
				break;
			}
			case UPPER :
			case UP :
			{
				m_nTextColor = UP_COLOR;
				break;
			}
			case EQUAL :
			{
				m_nTextColor = EQUAL_COLOR;
				break;
			}
		}
		
		//제목 뉴스 발생
		if(!bBlink) {
			// The icon check runs only on non-blink updates and compares the code and news time
			// with the shared key list.
			Code_NewKeyList newKeyList = MainActivity.getMainInterface().getListener().getNewKeyList();
			m_bNewVisible = newKeyList.isNewKey(m_cellInfo.m_strCode, m_cellInfo.m_strNewsTime);
		}
		// postInvalidate can be called from any thread and schedules onDraw to run on the UI
		// thread.
		postInvalidate();
		
		// A clear message is queued on every update, even when bBlink is false. Any pending
		// message is removed first, so each blink lasts a full BLINK_PERIOD from its update.
		m_handlerBlink.removeMessages(0);
		m_handlerBlink.sendEmptyMessageDelayed(0, BLINK_PERIOD);
	}
}

/*
 * Draws a price ladder with N sell levels above N buy levels, each row showing price, optional
 * percent change, volume with an optional bar and optional side counts, between a header band and
 * a totals band. The constructor parses ':'-separated Key=Value properties, initVariables sizes
 * the columns and level arrays, and createHoga builds a HogaView, wrapped in a HogaScrollView when
 * HogaCount exceeds DisplayCount. setData's fixed-width parsers and pushObject's field updates
 * fill the shared m_op arrays, slot [0] raw and slot [1] formatted, then refresh repaints. Tapping
 * a price row can broadcast its price and open a popup form; deferred steps run through
 * m_pHandler.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axString;
import axis.form.define.AxisForm;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import kr.co.cyvero.StockTalk.main.MainActivity;

/**
 * Holds all layout, paint and book state as fields shared by the outer class and its inner views
 * subView, HogaView and HogaScrollView, which read them directly while drawing and handling
 * touches.
 */
public class AxMarketDepth extends AxisForm
{
	/**
	 * Delimiter characters given by code: 9 is tab, and 13 and 10 are carriage return and line
	 * feed.
	 */
	public class TrSymbol
	{
		public static final char gridSEP = 9;
		public static final char subSEP = 19;
		public static final char gnCHAR = 127;
		public static final char crCHAR = 13;
		public static final char lfCHAR = 10;
	}

	/**
	 * Integer codes for the book kinds; the instance itself records its kind in m_type using the
	 * MarketType enum declared near the end of the class.
	 */
	public class HogaTypeDefine
	{
		public static final int	HOGA_TYPE_STOCK = 1;
		public static final int	HOGA_TYPE_ELW = 2;
		public static final int	HOGA_TYPE_FO = 3;
		public static final int HOGA_TYPE_OTIME = 4;
	}
	
	/**
	 * Typeface name passed to AxisFont for the label, volume and rate paints in createHoga; price
	 * text uses a separate bold-italic typeface.
	 */
	private static final String COMMON_FONTNAME = "나눔바른고딕";
	
	/**
	 * What-codes for m_pHandler; the handler built in the constructor switches on them, so the
	 * values only need to be distinct.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW 			= 1;
	private static final int HANDLER_KEY_MAKE_SUB_FORM 			= 2;
	private static final int HANDLER_KEY_CODE_CHANGE_TO_SUB_FORM = 3;
	private static final int HANDLER_KEY_CLOSE_POPUP 			= 4;
	private static final int HANDLER_KEY_MAKE_POPUP				= 5;
	
	/**
	 * Padding in layout units; the constructor turns it into pixels with convertToWidth and stores
	 * the result in m_nPadding, which every drawText call receives.
	 */
	private static final int PADDING = 5;
	/**
	 * TR names sent by requestStockOOPTR for stock and ELW books and by requestOtimeOOPTR for
	 * OTIME books.
	 */
	private static final String TR_STOCK_HOGA = "PIWOHOGA";
	private static final String TR_OTIME_HOGA = "PIWOOVER";
	/**
	 * Keys passed as the TR key in requestTR; setData switches on the same values in nParam to
	 * choose dispatchStockTR or dispatchOtimeTR.
	 */
	private static final int TRKEY_STOCK_OOP = 1;
	private static final int TRKEY_OTIME_OOP = 3;

	// 여기부터는 form Properties로 넣는다.
	
	private MarketType m_type = MarketType.STOCK;
	/**
	 * Chooses which totals setBottomData shows: true uses the regular sell and buy volume sums,
	 * false the m_opHogaOt sums.
	 */
	private boolean m_bToggle = true;
	/**
	 * Keys returned by createView and createPopup; closeView and triggerToFormObject address the
	 * forms by these, and closePopup resets the popup key to -1.
	 */
	private int m_nLeftFormKey; // left form Key	(HOGA)
	private int m_nRightFormKey; // right form Key (HOGA)
	private int m_nPopupFormKey; // popup form key
	/**
	 * Row index, 0 to 2N-1, of the row the popup was opened for; lu_changePopupData steps it up or
	 * down and reads the level under it.
	 */
	private int m_nSelectIndex;
	
	/**
	 * Copy of the construction rectangle; m_nWidth and m_nHeight are the full form size that
	 * initVariables divides into columns and createHoga into bands.
	 */
	private Rect m_rect;
	private int m_nLeft;
	private int m_nTop;
	private float m_nWidth;
	private float m_nHeight;	
	
	/**
	 * Outer frame returned by getView; it paints the background, header and totals bands and hosts
	 * either m_hogaView or m_svHoga as its child.
	 */
	private subView m_pView = null; // 폼에서 뿌려줄 View
	private HogaScrollView m_svHoga;	
	private HogaView m_hogaView;
	/**
	 * Row of the current price as last found by getCurrentPositionY, where rows 0 to N-1 are sell
	 * levels and N to 2N-1 buy levels; the first automatic popup opens at this row.
	 */
	private int m_nCurrentIndex = 0;
	
	// properties
	private float m_nPadding;
	/**
	 * N, the number of levels per side; every level array has this length and HogaView lays out 2N
	 * rows.
	 */
	private int m_nHogaCount;			// recordCount ( Hoga Properties)
	/**
	 * Rows per side that fit on screen; when HogaCount is larger, createHoga switches to scroll
	 * mode.
	 */
	private float m_fDispCount;
	private boolean m_bLeftForm = false;
	private boolean m_bRightForm = false;
	private boolean m_bPopupForm = false;
	/**
	 * Set once a sub form or popup exists, so makeSubForm and closePopup close only what was
	 * opened.
	 */
	private boolean m_bLeftCreated = false;
	private boolean m_bRightCreated = false;
	private boolean m_bPopupCreated = false;
	/**
	 * Guards the automatic popup so that only the first TR reply schedules HANDLER_KEY_MAKE_POPUP.
	 */
	private boolean m_bInitPopup = false;
	
	/**
	 * Popup height in pixels, converted from the PopupHeight property; makePopup adds it to the
	 * popup's top edge.
	 */
	private float m_fPopupHeight = 0;
	
	// HOGA properties	
	// header properties (subView Object)
	private boolean m_bShowTop; // header Visible
	private int m_nHogaTopColor;		// backgroudcolor
	private boolean m_bShowBottom;		// footer Visible
	private float m_fTopHeight;		// top height
	
	private float m_fBottomHeight;	// footer Height
	private int m_nHogaBottomColor;		// backgroudcolor
	private int m_nHogaBottomLabelColor;	// label color

	/**
	 * True when HogaCount exceeds DisplayCount; initHoga posts the scroll-positioning message only
	 * in that case.
	 */
	private boolean m_bHogaScroll;
	/**
	 * Set from m_nWidth and m_nHeight by initVariables and reduced by createHoga; in scroll mode
	 * m_fHogaHeight is the whole visible ladder height, otherwise it is halved to one side's
	 * height, which is why the drawing code doubles it only in the non-scroll branch.
	 */
	private float m_fHogaWidth;			// hoga width
	private float m_fHogaHeight;		// hoag height
	/**
	 * Top of the ladder inside the outer frame: 0, plus m_fTopHeight when the header is shown.
	 */
	private float m_fHogaY;				// hoga y좌표
	/**
	 * Pixel height of one row; row r spans r*h to (r+1)*h, and every row position in the drawing
	 * and touch code is a multiple of it.
	 */
	private float m_fHogaItemHeight;	// hoga item height
	/**
	 * Level arrays are [2][N]: [0] holds the raw field as received, any leading sign included, and
	 * [1] the formatted text. Index 0 is the level nearest the middle of the ladder, so sell
	 * levels are drawn in reverse order from the top.
	 */
	private String[][] m_opHogaSell;	// HOGArecrodDataType용 Object
	private String[][] m_opHogaBuy;		// HOGArecrodDataType용 Object
	private String[] m_opHogaSellRate;	// HOGArecrodDataType용 Object	
	private String[] m_opHogaBuyRate;	// HOGArecrodDataType용 Object	
	private String[][] m_opHogaSellVol;	// HOGArecrodDataType용 Object
	private String[][] m_opHogaBuyVol;	// HOGArecrodDataType용 Object
	private String[][] m_opHogaSellSide;	// HOGArecrodDataType용 Object
	private String[][] m_opHogaBuySide;	// HOGArecrodDataType용 Object
	/**
	 * Two-slot arrays hold one raw value in [0] and its formatted text in [1]; the Ot variants are
	 * filled only from push data.
	 */
	private String[] m_opHogaTime = new String[2];	// HOGArecrodDataType용 Object
	private String[] m_opHogaSellVolSum = new String[2];	// HOGArecrodDataType용 Object
	private String[] m_opHogaBuyVolSum = new String[2];	// HOGArecrodDataType용 Object
	private String[] m_opHogaOtSellVolSum = new String[2];	// HOGArecrodDataType용 Object
	private String[] m_opHogaOtBuyVolSum = new String[2];	// HOGArecrodDataType용 Object
	private String[] m_opHogaSellSideSum = new String[2];	// HOGArecrodDataType용 Object
	private String[] m_opHogaBuySideSum = new String[2];	// HOGArecrodDataType용 Object
	private String[] m_opHogaOtSellSideSum = new String[2];	// HOGArecrodDataType용 Object
	private String[] m_opHogaOtBuySideSum = new String[2];	// HOGArecrodDataType용 Object
	/**
	 * Totals shown at the left and right of the bottom band; setBottomData copies the chosen sell
	 * and buy sums into slot [1].
	 */
	private String[] m_opValueLeft = new String[2];	// HOGArecrodDataType용 Object
	private String[] m_opValueRight = new String[2];	// HOGArecrodDataType용 Object
	/**
	 * Bottom band texts: [0] receives the signed buy-minus-sell difference and [1] its formatted
	 * form, which drawBottomData shows; [2] holds a fixed label.
	 */
	private String[] m_arrBottomText;
	/**
	 * Set through lu_setSubViewScroll; when true, HogaScrollView stops intercepting touches in its
	 * lower-left area so a child there receives them.
	 */
	private boolean m_bSubViewScroll; // hoga scrollview 영역을 벗어났는지 여부 (left, right 터치를 막는 용도..)


	// 수신 후 값
	private String m_strCode;
	/**
	 * The current price may carry a leading sign; the standard price is the base for the percent
	 * rates in getHogaRate.
	 */
	private String m_strStandardPrice, m_strCurrent, m_strHogaTotalVolSum;

	// View Data properties
	private int m_nSellBackColor = 0;
	private int m_nBuyBackColor = 0;
	private int m_nFocusColor = 0;
	private int m_nSellBarColor = 0;
	private int m_nBuyBarColor = 0;
	private int m_nUpColor;
	private int m_nDownColor;
	private int m_nEqualColor;
	private int m_nLabelColor;
	private int m_nBackgroundColor = 0;
	private int m_nLineColor = 0;
	/**
	 * Colour for the band separators and the price column borders; drawLine and drawHogaLine
	 * switch back to it after using other colours.
	 */
	private int m_nMainLineColor = 0xffa0a0a0;
	private int m_nCurrentLineColor = 0;
	private int m_nHeadColor = (int)AxisColor.getColor(5);
	private int m_fLineThick = 1;	
	
	/**
	 * Display flags from RateVisible, VerticalLineVisible, SideVisible and ContractBarVisible; the
	 * rate and side arrays are allocated only when their flag is set.
	 */
	private boolean m_bShowHogaRate;	// 등락률 표시 여부
	private boolean m_bShowVerLine;	// 세로줄 표시 여부
	private boolean m_bShowHogaSide;	// 잔량, 건수 표시 여부	
	private boolean m_bShowChartContract; // 잔량 Rate Bar 표시 여부

	/**
	 * Relative column weights from the properties, left to right: sell side count, sell volume,
	 * price, buy volume, buy side count. SideWidth sets the outer two and VolumeWidth the two
	 * volume columns.
	 */
	private float m_f5Col1;
	private float m_f5Col2;
	private float m_f5Col3;
	/**
	 * Split of the price weight into price text (L) and rate text (R); m_f5Col3L is derived as
	 * HogaWidth minus RateWidth.
	 */
	private float m_f5Col3L;
	private float m_f5Col3R;
	private float m_f5Col4;
	private float m_f5Col5;
	/**
	 * Header text drawn above both side count columns, taken from SideTitle.
	 */
	private String m_strTopText;
	
	/**
	 * Form names for the sub forms placed in the empty quadrants of the ladder and for the popup;
	 * a non-blank name sets the matching m_b flag.
	 */
	private String m_strLeftForm, m_strRightForm;
	private String m_strPopupForm;
	
	/**
	 * Pixel geometry from initVariables: each Width is a column's share of m_nWidth and each ColNX
	 * is the x where column N ends and column N+1 begins.
	 */
	private float m_fhoga5Col1Width;
	private float m_fhoga5Col1X;
	
	private float m_fhoga5Col2Width;
	private float m_fhoga5Col2X;
	
	private float m_fhoga5Col3Width;
	private float m_fhoga5Col3WidthL;
	private float m_fhoga5Col3WidthR;
	/**
	 * Half the price column, used to split the centre of the totals band into a label and a value.
	 */
	private float m_fhoga5Col3WidthHalf;
	private float m_fhoga5Col3X;
	
	private float m_fhoga5Col4Width;
	private float m_fhoga5Col4X;
	
	private float m_fhoga5Col5Width;
	
	/**
	 * Paints are created in createHoga, reused if already present, and released in free.
	 */
	private Paint m_paintLine = null;
	private Paint m_paintCurrentBox = null;
	
	private Paint m_paintTop = null;
	private Paint m_paintBottom = null;
	private Paint m_paintBack = null;
	private Paint m_paintBar = null;
	private Paint m_paintFocus = null;
	
	private Paint m_paintLabel = null;
	private Paint m_paintOutput = null;
	private Paint m_paintRateOutput = null;
	private Paint m_paintBoldText = null;
	
	/**
	 * Text size in pixels, computed from the layout's font size plus 2 points.
	 */
	private int m_nFontSize;
	
	/**
	 * Queues deferred steps; messages sent during construction are handled only after the
	 * constructor has returned, once the views exist.
	 */
	private Handler m_pHandler = null;

	/**
	 * Fallback popup row when m_nCurrentIndex is 0; with ten levels per side, row 9 is the bottom
	 * sell row, sell level 0.
	 */
	private static final int SELL_ONE_HOGA_INDEX = 9;
	
	/**
	 * Order matters: m_nWidth, m_nHeight and the margins must be set before subView reads them,
	 * and both m_pView and m_pHandler must exist before setProperties, because setProperties ends
	 * in initHoga, which adds views to m_pView and posts handler messages.
	 */
	public AxMarketDepth(Context context, fmProperties.foLayoutProperties layoutProperties, Rect rect)
	{
		super(context, layoutProperties, rect);
		
		m_rect = rect;
		m_nLeft = rect.left;
		m_nTop = rect.top;
		m_nWidth = rect.width();
		m_nHeight = rect.height();
		m_pView = new subView(context);	
		
		m_pView.setBackgroundColor(Color.WHITE);
		m_nPadding = AxisLayout.sharedLayout().convertToWidth(PADDING);
		
		// Runs the deferred steps: scroll positioning, sub form creation, the code-change hook,
		// popup closing and the first automatic popup.
		m_pHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if ( msg.what == HANDLER_KEY_CREATE_VIEW ) {					
					getObjects();
				}
				else if ( msg.what == HANDLER_KEY_MAKE_SUB_FORM ){
					makeSubForm();
				}
				else if ( msg.what == HANDLER_KEY_CODE_CHANGE_TO_SUB_FORM ){
					codeChangetoSubForm();
				}
				else if ( msg.what == HANDLER_KEY_CLOSE_POPUP ) {
					closePopup();
				}
				else if ( msg.what == HANDLER_KEY_MAKE_POPUP ) {
					// OTIME books get no automatic popup. Otherwise the popup opens at the current
					// price row, or row 9 when none has been found, and a close message is queued
					// to remove it after 3000 ms.
					if ( m_type != MarketType.OTIME ) {
						if ( m_nCurrentIndex == 0 )
							m_nCurrentIndex = SELL_ONE_HOGA_INDEX;
						makePopup(m_nCurrentIndex);
						m_bPopupCreated = true;
						m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CLOSE_POPUP, 3000);
					}
				}
			}
		};
		
		setProperties(layoutProperties);
	}

	/**
	 * Closes the popup only when a popup form is configured and one is open, then marks it gone so
	 * a new one can be made.
	 */
	private void closePopup()
	{
		if ( m_bPopupForm && m_bPopupCreated ) {
			closeView(m_nPopupFormKey, m_hogaView);
			m_bPopupCreated = false;
			m_nPopupFormKey = -1;
		}
	}

	private void codeChangetoSubForm()
	{		
	}

	/**
	 * Must run after initVariables, which resets m_fHogaY to 0 and m_fHogaHeight to the full
	 * height; calling it again without that reset would subtract the header and footer heights a
	 * second time.
	 */
	private void createHoga()
	{
		if ( m_bShowTop ) {
			m_fHogaY += m_fTopHeight;
			m_fHogaHeight -= m_fTopHeight;
		}
		if ( m_bShowBottom ) {
			m_fHogaHeight -= m_fBottomHeight;				
		}
		
		// Scroll mode: DisplayCount rows per side fit the visible height, e.g. 400 px and
		// DisplayCount 5 give 40 px rows, and HogaView's onMeasure makes the content 2N rows tall,
		// 800 px for ten levels, so the ScrollView has 400 px to scroll.
		if ( m_nHogaCount > m_fDispCount ) {			
			m_fHogaItemHeight = m_fHogaHeight / (m_fDispCount * 2); // 스크롤 모드는 2부분으로 나뉜다.
			m_svHoga = new HogaScrollView(m_pView.getContext());
						
			m_svHoga.setVerticalFadingEdgeEnabled(false);
			m_svHoga.setFillViewport(true);
			
			// One pixel shorter than the ladder area and, with a header, placed one pixel below it
			// so the header's separator line stays visible.
			FrameLayout.LayoutParams sv_param = new FrameLayout.LayoutParams((int)m_fHogaWidth, (int)m_fHogaHeight - 1, Gravity.LEFT | Gravity.TOP);
			if ( m_bShowTop )
				sv_param.topMargin = (int)m_fTopHeight + 1;
			m_svHoga.setLayoutParams(sv_param);
			m_svHoga.setBackgroundColor(Color.TRANSPARENT);
			
			LinearLayout ll = new LinearLayout(m_pView.getContext());
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setLayoutParams(new LinearLayout.LayoutParams((int)m_nWidth, (int)m_fHogaHeight, Gravity.LEFT | Gravity.TOP));
			
			// HogaView is the ScrollView's only child; the height given here is replaced by its
			// own onMeasure.
			m_hogaView = new HogaView(m_pView.getContext());
			
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int)m_fHogaWidth, (int)(m_fHogaHeight), Gravity.LEFT | Gravity.TOP);
			m_hogaView.setLayoutParams(param);
			m_hogaView.setBackgroundColor(Color.TRANSPARENT);			
			m_svHoga.addView(m_hogaView);			
			m_pView.addView(m_svHoga);
		}
		else {			
			// Non-scroll mode: m_fHogaHeight becomes the height of one side, e.g. 400 px and
			// DisplayCount 10 give 200 px per side and 20 px rows.
			m_fHogaHeight = m_fHogaHeight / 2;
			m_fHogaItemHeight = (m_fHogaHeight ) / (m_fDispCount);
						
			m_hogaView = new HogaView(m_pView.getContext());
			
			// The ladder view spans both halves, two pixels short, placed below the header.
			FrameLayout.LayoutParams sv_param = new FrameLayout.LayoutParams((int)m_fHogaWidth, (int)m_fHogaHeight * 2 - 2, Gravity.LEFT | Gravity.TOP);
			sv_param.topMargin = (int)(m_fTopHeight + 1);
			m_hogaView.setLayoutParams(sv_param);
			m_hogaView.setBackgroundColor(Color.TRANSPARENT);			
			m_pView.addView(m_hogaView);
		}	
		
		// Paints are reused when they already exist; their colours, sizes and typefaces are
		// reapplied from the current properties.
		if ( m_paintLine == null )
			m_paintLine = new Paint();
		m_paintLine.setStrokeWidth(m_fLineThick);
		
		if ( m_paintCurrentBox == null ) 
			m_paintCurrentBox = new Paint();
		// Outline paint for the box drawn around the current price row.
		m_paintCurrentBox.setStrokeWidth(3);
		m_paintCurrentBox.setStyle(Paint.Style.STROKE);
		m_paintCurrentBox.setColor(m_nCurrentLineColor);
		
		if ( m_paintTop == null )
			m_paintTop = new Paint();
		m_paintTop.setColor(m_nHogaTopColor);
		if ( m_paintBottom == null )
			m_paintBottom = new Paint();
		m_paintBottom.setColor(m_nHogaBottomColor);
				
		if ( m_paintBack == null )
			m_paintBack = new Paint();
		if ( m_paintBar == null ) 
			m_paintBar = new Paint();
		if ( m_paintFocus == null )
			m_paintFocus = new Paint();
		
		Typeface font = AxisFont.getInstance().getFont(COMMON_FONTNAME, Typeface.NORMAL, 0);
		
		m_paintFocus.setColor(m_nFocusColor);
		if ( m_paintLabel == null )
			m_paintLabel = new Paint();
		m_paintLabel.setColor(m_nLabelColor);
		m_paintLabel.setTextSize(m_nFontSize);
		m_paintLabel.setTypeface(font);
		m_paintLabel.setAntiAlias(true);
		
		if ( m_paintOutput == null ) 
			m_paintOutput = new Paint();
		m_paintOutput.setColor(m_nEqualColor);
		m_paintOutput.setTextSize(m_nFontSize);
		m_paintOutput.setTypeface(font);
		m_paintOutput.setAntiAlias(true);
		
		if ( m_paintRateOutput == null )
			m_paintRateOutput = new Paint();
		m_paintRateOutput.setColor(m_nEqualColor);
		// Rate text is drawn five pixels smaller than prices and volumes.
		m_paintRateOutput.setTextSize(m_nFontSize - 5);
		m_paintRateOutput.setTypeface(font);
		m_paintRateOutput.setAntiAlias(true);
		
		// Bold-italic typeface for the price text drawn in drawHoga.
		font = AxisFont.getInstance().getFont("", Typeface.BOLD_ITALIC, 0);
		
		if ( m_paintBoldText == null )
			m_paintBoldText = new Paint();
		m_paintBoldText.setTextSize(m_nFontSize);
		m_paintBoldText.setAntiAlias(true);
		m_paintBoldText.setTypeface(font);
	}

	/**
	 * Parses the OTIME TR reply: 12 skipped bytes, a 6-byte time, then six blocks of N fields of 9
	 * bytes each (sell prices, buy prices, sell volumes, buy volumes, sell side counts, buy side
	 * counts), followed by totals, the current price and the standard price. With N = 10 the six
	 * blocks span bytes 18 to 557. Every field goes through getSubByteToString, which gives null
	 * past the end of the data.
	 */
	private void dispatchOtimeTR(byte[] data)
	{
		try {
			int startPos = 0;
			getSubByteToString(data, startPos, 12);
			startPos += 12;
			m_opHogaTime[0] = getSubByteToString(data, startPos, 6); // time
			startPos += 6;
			// The time is formatted with the 99:99:99 mask only when it has exactly six
			// characters; otherwise slot [1] keeps its previous value.
			if ( m_opHogaTime[0].trim().length() == 6 )
				m_opHogaTime[1] = axString.stringWithFormat("99:99:99", m_opHogaTime[0]);
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				m_opHogaSell[0][i]  = getSubByteToString(data, startPos, 9);
				m_opHogaSell[1][i]  = setPriceOutput(m_opHogaSell[0][i]);
				startPos += 9;
			}
			
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				m_opHogaBuy[0][i]  = getSubByteToString(data, startPos, 9);
				m_opHogaBuy[1][i]  = setPriceOutput(m_opHogaBuy[0][i]);
				startPos += 9;
			}
			
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				m_opHogaSellVol[0][i]  = getSubByteToString(data, startPos, 9);
				m_opHogaSellVol[1][i]  = setVolumeOutput(m_opHogaSellVol[0][i]);
				startPos += 9;
			}
			
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				m_opHogaBuyVol[0][i]  = getSubByteToString(data, startPos, 9);
				m_opHogaBuyVol[1][i]  = setVolumeOutput(m_opHogaBuyVol[0][i]);
				startPos += 9;
			}
			
			// The offset advances even when side counts are not shown and the arrays are null,
			// keeping the later fields aligned.
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				if ( m_opHogaSellSide != null ) {
					m_opHogaSellSide[0][i]  = getSubByteToString(data, startPos, 9);
					m_opHogaSellSide[1][i]  = setVolumeOutput(m_opHogaSellSide[0][i]);
				}
				startPos += 9;
			}
			
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				if ( m_opHogaBuySide != null ) {
					m_opHogaBuySide[0][i]  = getSubByteToString(data, startPos, 9);
					m_opHogaBuySide[1][i]  = setVolumeOutput(m_opHogaBuySide[0][i]);
				}
				startPos += 9;
			}
			
			// 총매도잔량
			m_opHogaSellVolSum[0] = getSubByteToString(data, startPos, 9);
			m_opHogaSellVolSum[1] = setVolumeOutput(m_opHogaSellVolSum[0]);
			startPos += 9;
			
			m_opHogaSellSideSum[0] = getSubByteToString(data, startPos, 9);
			m_opHogaSellSideSum[1] = setVolumeOutput(m_opHogaSellSideSum[0]);
			
			// 총매수잔량
			m_opHogaBuyVolSum[0] = getSubByteToString(data, startPos, 9);
			m_opHogaBuyVolSum[1] = setVolumeOutput(m_opHogaBuyVolSum[0]);
			startPos += 9;
			
			m_opHogaBuySideSum[0] = getSubByteToString(data, startPos, 9);
			m_opHogaBuySideSum[1] = setVolumeOutput(m_opHogaBuySideSum[0]);
			
			//현재가는 가변일수 있으므로...
			m_strCurrent = getSubByteToString(data, startPos, 9);
			startPos += 9;
			
			// 기준가
			m_strStandardPrice = getSubByteToString(data, startPos, 9);
			
			// Reached only when every read above succeeded; a caught NumberFormat, NullPointer or
			// IndexOutOfBounds exception skips the totals update and repaint but not the steps
			// after the try.
			setBottomData();
			refresh();			
		}
		catch (NumberFormatException e) {
			e.printStackTrace();			
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();			
		}
		
		// Clears any externally published selection, then centres the scroll position on the
		// middle of the ladder.
		pushPrice("");
		setScrollPosition(); // 초기화 시점에 호가 스크롤 위치 조정
		// Only the first reply since construction schedules the automatic popup.
		if ( !m_bInitPopup ) {
			m_pHandler.sendEmptyMessage(HANDLER_KEY_MAKE_POPUP);
			m_bInitPopup = true;
		}
	}
	
	/**
	 * Parses the stock and ELW reply, which uses the same header and six N-by-9-byte blocks as
	 * dispatchOtimeTR; the standard price is read 9 bytes after the current price.
	 */
	private void dispatchStockTR(byte[] data)
	{
		try {
			int startPos = 0;
			getSubByteToString(data, startPos, 12);
			startPos += 12;
			m_opHogaTime[0] = getSubByteToString(data, startPos, 6); // time
			startPos += 6;
			if ( m_opHogaTime[0].trim().length() == 6 ) {
				m_opHogaTime[1] = axString.stringWithFormat("99:99:99", m_opHogaTime[0]);
			}
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				m_opHogaSell[0][i]  = getSubByteToString(data, startPos, 9);
				m_opHogaSell[1][i]  = setPriceOutput(m_opHogaSell[0][i]);
				startPos += 9;
			}
			
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				m_opHogaBuy[0][i]  = getSubByteToString(data, startPos, 9);
				m_opHogaBuy[1][i]  = setPriceOutput(m_opHogaBuy[0][i]);
				startPos += 9;
			}
			
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				m_opHogaSellVol[0][i]  = getSubByteToString(data, startPos, 9);
				m_opHogaSellVol[1][i]  = setVolumeOutput(m_opHogaSellVol[0][i]);
				startPos += 9;
			}
			
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				m_opHogaBuyVol[0][i]  = getSubByteToString(data, startPos, 9);
				m_opHogaBuyVol[1][i]  = setVolumeOutput(m_opHogaBuyVol[0][i]);
				startPos += 9;
			}
			
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				if ( m_opHogaSellSide != null ) {
					m_opHogaSellSide[0][i]  = getSubByteToString(data, startPos, 9);
					m_opHogaSellSide[1][i]  = setVolumeOutput(m_opHogaSellSide[0][i]);
				}
				startPos += 9;
			}
			
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				if ( m_opHogaBuySide != null ) {
					m_opHogaBuySide[0][i]  = getSubByteToString(data, startPos, 9);
					m_opHogaBuySide[1][i]  = setVolumeOutput(m_opHogaBuySide[0][i]);
				}
				startPos += 9;
			}
			
			// 총매도잔량
			m_opHogaSellVolSum[0] = getSubByteToString(data, startPos, 9);
			m_opHogaSellVolSum[1] = setVolumeOutput(m_opHogaSellVolSum[0]);
			
			m_opHogaSellSideSum[0] = getSubByteToString(data, startPos, 9);
			m_opHogaSellSideSum[1] = setVolumeOutput(m_opHogaSellSideSum[0]);
			startPos += 9;
			
			// 총매수잔량
			m_opHogaBuyVolSum[0] = getSubByteToString(data, startPos, 9);
			m_opHogaBuyVolSum[1] = setVolumeOutput(m_opHogaBuyVolSum[0]);
			
			m_opHogaBuySideSum[0] = getSubByteToString(data, startPos, 9);
			m_opHogaBuySideSum[1] = setVolumeOutput(m_opHogaBuySideSum[0]);
			startPos += 9;
			
			//현재가는 가변일수 있으므로...
			m_strCurrent = getSubByteToString(data, startPos, 9);
			
			// 기준가
			m_strStandardPrice = getSubByteToString(data, startPos + 9, 9);
			setBottomData();
			refresh();			
		}
		catch (NumberFormatException e) {
			e.printStackTrace();			
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();			
		}
		
		pushPrice("");
		setScrollPosition(); // 초기화 시점에 호가 스크롤 위치 조정
		if ( !m_bInitPopup ) {
			m_pHandler.sendEmptyMessage(HANDLER_KEY_MAKE_POPUP);
			m_bInitPopup = true;
		}
	}

	/**
	 * Finds the row holding the current price, stores it in m_nCurrentIndex and returns its top y
	 * in HogaView, or -1. Leading signs are stripped and prices compared as numbers; buy level i
	 * maps to row N+i and is checked first, sell level i maps to row N-i-1. With N = 10 and 40 px
	 * rows, a match at buy level 2 gives row 12 and y 480. A null or blank current price, or any
	 * unparsable level, ends the search with -1.
	 */
	private float getCurrentPositionY()
	{
		if ( m_strCurrent == null )
			return -1;
		try {
			double curPrice;
			if ( m_strCurrent.trim().charAt(0) == '+' || m_strCurrent.trim().charAt(0) == '-' ) {
				curPrice = Math.abs(Double.parseDouble(m_strCurrent.trim().substring(1).trim()));
			}
			else {
				curPrice = Math.abs(Double.parseDouble(m_strCurrent.trim()));
			}
			for ( int i = 0; i < m_nHogaCount; i++ ) {				
				if ( m_opHogaBuy[0][i].trim().length() < 1 )
					continue;				
				if ( curPrice == Double.parseDouble(m_opHogaBuy[0][i].trim().charAt(0) == '+' || m_opHogaBuy[0][i].trim().charAt(0) == '-' ? m_opHogaBuy[0][i].trim().substring(1).trim() : m_opHogaBuy[0][i].trim())) {
					m_nCurrentIndex = m_nHogaCount + i;
					return (m_nCurrentIndex ) * m_fHogaItemHeight;
				}
			}
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				if ( m_opHogaSell[0][i].trim().length() < 1 )
					continue;				
				if ( curPrice == Double.parseDouble(m_opHogaSell[0][i].trim().charAt(0) == '+' || m_opHogaSell[0][i].trim().charAt(0) == '-' ? m_opHogaSell[0][i].trim().substring(1).trim() : m_opHogaSell[0][i].trim())) {
					m_nCurrentIndex = m_nHogaCount - i - 1;
					return (m_nCurrentIndex ) * m_fHogaItemHeight;					
				}
			}
		}
		catch (NumberFormatException e) {
			
		}
		catch (NullPointerException e) {
			
		}
		catch (IndexOutOfBoundsException e) {
			
		}
		
		return -1;
	}
	
	/**
	 * Returns the largest raw volume on either side, used as the full length of the volume bars.
	 * The scan stops at the first level whose buy or sell volume is still null; a
	 * NumberFormatException makes the result 0, which drawHogaBar treats as nothing to draw.
	 */
	private float getMaxVol()
	{
		int nBuy = 0, nSell = 0, nMax = 0, nResult = 0;
		try {			
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				if ( m_opHogaBuyVol[0][i] == null || m_opHogaSellVol[0][i] == null )
					break;
				if ( m_opHogaBuyVol[0][i].trim().length() != 0 ) {
					nBuy = Integer.parseInt(m_opHogaBuyVol[0][i].trim());
				}
				if ( nMax <= nBuy )
					nMax = nBuy;
				if ( m_opHogaSellVol[0][i].trim().length() != 0 ) {
					nSell = Integer.parseInt(m_opHogaSellVol[0][i].trim());
				}
				if ( nMax <= nSell )
					nMax = nSell;
			}	
			nResult = nMax;
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return nResult;
	}

	/**
	 * Sends message 133 carrying the form key in arg1 and the object name in obj, and returns
	 * msg.obj afterwards only if OnObjectEvent has replaced it with an AxisForm; otherwise the
	 * result is null.
	 */
	public static AxisForm getObjectForm(AxisForm object, int formKey, String strCode) {
		Message msg = new Message();
		msg.what = 133;
		msg.obj = strCode;
		msg.arg1 = formKey;
		object.OnObjectEvent(msg, object);
		
		AxisForm form = null;
		if (msg.obj instanceof AxisForm) {
			form = (AxisForm)msg.obj;
		}
		
		return form;
	}
	
	/**
	 * Handles HANDLER_KEY_CREATE_VIEW; scroll positioning is deferred to this message so it runs
	 * after construction.
	 */
	private void getObjects() {
		try {
			setScrollPosition();
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies len bytes starting at startPos and decodes them as MS949. Returns null when len is
	 * below 1 or the range runs past the buffer, e.g. startPos 25 and len 9 on a 30-byte buffer,
	 * and when the charset is unsupported; padding spaces are kept, so callers trim.
	 */
	public static String getSubByteToString(byte[] buf, int startPos, int len)
	{
		if ( buf.length < startPos + len || len < 1 )
			return null;
		
		byte[] subBuf = new byte[len];
		for ( int i = startPos; i < startPos + len; i++ ) {
			subBuf[i - startPos] = buf[i];
		}

		try {
			return new String(subBuf, "MS949");
		}
		catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Opens the configured popup form as a full-width rectangle whose top is one row above row
	 * nIndex, in screen coordinates. With the form at screen y 200, 40 px rows, nIndex 9 and a
	 * scroll of 100, the top is 200 + 8*40 - 100 = 420 and the bottom 420 + m_fPopupHeight.
	 * Callers set m_bPopupCreated; this method records the key and the row.
	 */
	private void makePopup(int nIndex)
	{
		if ( m_bPopupForm && m_strPopupForm != null && m_strPopupForm.length() > 0 ) {
			// center View 위줄이므로..
			int[] arrPoint = new int[]{0, 0};
			m_pView.getLocationOnScreen(arrPoint);
			
			int nLeft = (int)m_nWidth;
			int nTop = (int)(arrPoint[1] + (nIndex-1) * m_fHogaItemHeight);
			
			if ( m_svHoga != null ) {
				nTop -= m_svHoga.getScrollY();
			}			
			int nBottom = (int)(nTop + m_fPopupHeight);
			
			m_nPopupFormKey = MainActivity.getScreenInterface().getInterface().createPopup(m_strPopupForm, new Rect(0, nTop, nLeft, nBottom), ViewGroup.LayoutParams.WRAP_CONTENT);
			m_nSelectIndex = nIndex;
		}
	}
	
	/**
	 * Places the left form in the buy half left of the price column and the right form in the sell
	 * half right of the price column, the two quadrants where drawHogaLine draws no row lines. An
	 * existing form is closed first, so a repeat call replaces it. Positions use the rows and
	 * column edges already computed by initVariables and createHoga.
	 */
	private void makeSubForm()
	{
		if ( m_bLeftForm ) {			
			if ( m_bLeftCreated )
				closeView(m_nLeftFormKey, m_hogaView);
			if ( m_strLeftForm == null || m_strLeftForm.length() <= 0 )
				return;
			// Buy half: x from 1 to one pixel before the price column, y from row N to row 2N with
			// one- to two-pixel insets.
			m_nLeftFormKey = createView(new Rect(1, (int)(m_nHogaCount * m_fHogaItemHeight) + 2, (int)m_fhoga5Col2X - 1, (int)(m_nHogaCount * m_fHogaItemHeight * 2) - 1), m_hogaView);
			attachForm(m_nLeftFormKey, m_strLeftForm);
			m_bLeftCreated = true;
		}
		if ( m_bRightForm ) {
			if ( m_bRightCreated )
				closeView(m_nRightFormKey, m_hogaView);
			if ( m_strRightForm != null && m_strRightForm.length() > 0 ) {
				// Sell half: x from the buy volume column's left edge to the right border, y from
				// the top to row N.
				m_nRightFormKey = createView(new Rect((int)m_fhoga5Col3X - 1, 1, (int)m_nWidth - 1, (int)(m_nHogaCount * m_fHogaItemHeight) - 1), m_hogaView);
				attachForm(m_nRightFormKey, m_strRightForm);
				m_bRightCreated = true;
			}
		}
	}

	/**
	 * Broadcasts a price, or no price when regCode is null or empty, to other objects with message
	 * 130, as the text MARKETDEPTHPRICE, a tab and the trimmed value.
	 */
	private void pushPrice(String regCode)
	{
		Message msg = new Message();
		msg.what = 130;
		
		if ( regCode == null || regCode.length() < 1 ) {
			msg.obj = "MARKETDEPTHPRICE\t";		
		}
		else {
			msg.obj = "MARKETDEPTHPRICE\t" + regCode.trim();
		}	
		
		OnObjectEvent(msg, this);
	}
	
	/**
	 * The item code is converted to a 12-character string by ObjectUtils.convertStringToNString
	 * and sent as bytes in the platform default charset.
	 */
	private void requestOtimeOOPTR()
	{
		requestTR(TRKEY_OTIME_OOP, TR_OTIME_HOGA, ObjectUtils.convertStringToNString(m_strCode, 12, true).getBytes(), 0);
	}

	private void requestStockOOPTR()
	{		
		requestTR(TRKEY_STOCK_OOP, TR_STOCK_HOGA, ObjectUtils.convertStringToNString(m_strCode, 12, true).getBytes(), 0);
	}
	
	/**
	 * Packs the TR into an evArgs of six slots, leaving slot 0 empty and putting key, name, bytes,
	 * byte count and nParam in slots 1 to 5, then sends it as message 134.
	 */
	private void requestTR(int trKey, String trName, byte[] sendData, int nParam)
	{
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[1] = trKey;
		args.m_obj[2] = trName;
		args.m_obj[3] = sendData;
		args.m_obj[4] = sendData.length;
		args.m_obj[5] = nParam;
		msg.obj = args;
		OnObjectEvent(msg, this);
	}
	
	/**
	 * Builds the totals band text from the sums chosen by m_bToggle; sums that ObjectUtils.isFloat
	 * rejects count as 0. The buy-minus-sell difference is stored signed in m_arrBottomText[0]
	 * and, via setRateOutput, without a plus sign and comma-formatted in [1]. Buy 1500 and sell
	 * 1200 give '+300' and a formatted 300, shown in the up colour; equal sums give an empty [0]
	 * and a null [1], so nothing is drawn. In the regular branch it returns early while either raw
	 * sum is null.
	 */
	private void setBottomData()
	{		
		int sellSum, buySum;
		if ( m_bToggle ) {
			if ( m_opHogaBuyVolSum == null )
				return;
			if ( m_opHogaSellVolSum == null )
				return;
			if ( m_opHogaBuyVolSum[0] == null || m_opHogaSellVolSum[0] == null )
				return;
			buySum = ObjectUtils.isFloat(m_opHogaBuyVolSum[0].trim()) ? Integer.parseInt(m_opHogaBuyVolSum[0].trim()) : 0;
			sellSum = ObjectUtils.isFloat(m_opHogaSellVolSum[0].trim()) ? Integer.parseInt(m_opHogaSellVolSum[0].trim()) : 0;
	
			m_opValueLeft[1] = m_opHogaSellVolSum[1];
			m_opValueRight[1] = m_opHogaBuyVolSum[1];
		}
		else {			
			if ( m_opHogaOtBuyVolSum == null || m_opHogaOtSellVolSum == null )
				return;
			buySum = ObjectUtils.isFloat(m_opHogaOtBuyVolSum[0].trim()) ? Integer.parseInt(m_opHogaOtBuyVolSum[0].trim()) : 0;
			sellSum = ObjectUtils.isFloat(m_opHogaOtSellVolSum[0].trim()) ? Integer.parseInt(m_opHogaOtSellVolSum[0].trim()) : 0;
			
			m_opValueLeft[1] = m_opHogaOtSellVolSum[1];
			m_opValueRight[1] = m_opHogaOtBuyVolSum[1];
		}		
		int sub = buySum - sellSum;
		
		if ( sub > 0 ) {
			m_strHogaTotalVolSum = "+" + sub;
		}
		else if ( sub < 0 ) {
			m_strHogaTotalVolSum = "" + sub;	
		}		
		else {
			m_strHogaTotalVolSum = "";
		}
		
		m_arrBottomText[0] = m_strHogaTotalVolSum;
		m_strHogaTotalVolSum = setRateOutput(m_arrBottomText[0]);		
		m_arrBottomText[1] = m_strHogaTotalVolSum;
	}
	
	/**
	 * Strips one leading '+' or '-' and formats the rest like a volume, so '+12500' and '-12500'
	 * give the same text and colour is taken from the raw string instead. Returns null for null or
	 * blank input and an empty string for zero.
	 */
	private String setPriceOutput( String input ) {	
		if ( input != null && input.trim().length() >= 1 ) {
			return setVolumeOutput(input.trim().charAt(0) == '+' || input.trim().charAt(0) == '-' ? input.trim().substring(1).trim() : input.trim());
		}
		else return null;		
	}

	/**
	 * Parses m_data as Key=Value pairs separated by ':'; unknown keys and pairs without a value
	 * are skipped. A NumberFormatException abandons the remaining pairs and the font size. Colour
	 * values are AxisColor indexes, heights are converted with convertToHeight, and widths are
	 * relative weights. RateWidth derives the price text weight from the HogaWidth already parsed,
	 * so HogaWidth must come first. The method ends in initHoga, so the whole view is built during
	 * construction.
	 */
	private void setProperties( fmProperties.foLayoutProperties property )
	{
		if ( property.m_data != null && property.m_data.length() > 0 ) {			
			try {						
				String[] arrPorpertyOfProperties = property.m_data.split(":");
				for ( int i = 0; i < arrPorpertyOfProperties.length; i++ ) {
					String[] value = arrPorpertyOfProperties[i].split("=");
					if ( value.length > 1 ) {
						if (value[0].equals("HogaCount")) {
							m_nHogaCount = Integer.parseInt(value[1]);
						}
						else if ( value[0].equals("DisplayCount") ) {
							m_fDispCount = Float.parseFloat(value[1]);
						}
						else if ( value[0].equals("Type") ) {
							if ( value[1].equals("ELW") ) {
								m_type = MarketType.ELW;
							}
							else if ( value[1].equals("OTIME") ) {
								System.out.println("시간외");
								m_type = MarketType.OTIME;
							}
							else {
								m_type = MarketType.STOCK;
							}
						}
						else if ( value[0].equals("HogaWidth") ) {
							m_f5Col3 = Float.parseFloat(value[1]);
						}
						else if ( value[0].equals("VolumeWidth") ) {
							m_f5Col2 = Float.parseFloat(value[1]);
							m_f5Col4 = Float.parseFloat(value[1]);
						}				
						else if ( value[0].equals("SellBackgroundColor") ) { 
							m_nSellBackColor = (int)AxisColor.getColor(Integer.parseInt(value[1]));
						}
						else if ( value[0].equals("BuyBackgroundColor") ) { 
							m_nBuyBackColor = (int)AxisColor.getColor(Integer.parseInt(value[1]));
						}
						else if ( value[0].equals("FocusColor") ) { 
							m_nFocusColor = (int)AxisColor.getColor(Integer.parseInt(value[1]));
						}
						else if ( value[0].equals("BottomVisible") ) { 
							if ( Integer.parseInt(value[1]) > 0 ) { 
								m_bShowBottom = true;									
							}
							else { 
								m_bShowBottom = false;
							}
						}
						else if ( value[0].equals("BottomHeight") ) { 
							m_fBottomHeight = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(value[1]));
						}
						else if ( value[0].equals("BottomBackgroundColor") ) { 
							m_nHogaBottomColor = (int)AxisColor.getColor(Integer.parseInt(value[1]));
						}
						else if ( value[0].equals("BottomLabelColor") ) { 
							m_nHogaBottomLabelColor = (int)AxisColor.getColor(Integer.parseInt(value[1]));
						}					
						else if ( value[0].equals("TopVisible") ) { 
							if ( Integer.parseInt(value[1]) > 0 ) { 
								m_bShowTop = true;									
							}
							else { 
								m_bShowTop = false;
							}
						}
						else if ( value[0].equals("TopHeight") ) { 
							m_fTopHeight = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(value[1]));
						}
						else if ( value[0].equals("TopBackgroundColor") ) {
							m_nHogaTopColor = (int)AxisColor.getColor(Integer.parseInt(value[1]));
						}
						else if ( value[0].equals("LineColor") ) {
							m_nLineColor = (int)AxisColor.getColor(Integer.parseInt(value[1]));
						}
						else if ( value[0].equals("HorizontalLineVisible") ) {
						}
						else if ( value[0].equals("VerticalLineVisible") ) {
							if ( Integer.parseInt(value[1]) > 0 ) {
								m_bShowVerLine = true;
							}
							else {
								m_bShowVerLine = false;
							}
						}
						else if ( value[0].equals("CurrentBoxColor") ) {
							m_nCurrentLineColor = (int)AxisColor.getColor(Integer.parseInt(value[1]));
						}					
						else if ( value[0].equals("RateVisible") ) { 
							if ( Integer.parseInt(value[1]) > 0 ) { 
								m_bShowHogaRate = true;									
							}
							else { 
								m_bShowHogaRate = false;
							}
						}
						else if ( value[0].equals("RateWidth") ) { 
							m_f5Col3R = Float.parseFloat(value[1]);
							m_f5Col3L = m_f5Col3 - m_f5Col3R;
						}
						else if ( value[0].equals("SideVisible") ) { 
							if ( Integer.parseInt(value[1]) > 0 ) { 
								m_bShowHogaSide = true;									
							}
							else { 
								m_bShowHogaSide = false;
							}
						}
						else if ( value[0].equals("SideTitle") ) {
							m_strTopText = value[1];
						}				
						else if ( value[0].equals("SideWidth") ) {
							m_f5Col1 = Float.parseFloat(value[1]);
							m_f5Col5 = Float.parseFloat(value[1]);
						}		
						else if ( value[0].equals("ContractBarVisible") ) {
							if ( Integer.parseInt(value[1]) > 0 ) { 
								m_bShowChartContract = true;									
							}
							else { 
								m_bShowChartContract = false;
							}
						}		
						else if ( value[0].equals("ContractBarBuyColor") ) { 
							m_nBuyBarColor = (int)AxisColor.getColor(Integer.parseInt(value[1]));
						}
						else if ( value[0].equals("ContractBarSellColor") ) { 
							m_nSellBarColor = (int)AxisColor.getColor(Integer.parseInt(value[1]));
						}
						else if ( value[0].equals("LeftFormName") ) { 
							m_strLeftForm = value[1];
							if ( m_strLeftForm != null && m_strLeftForm.trim().length() > 0 )
								m_bLeftForm = true;
							else
								m_bLeftForm = false;
						}
						else if ( value[0].equals("RightFormName") ) { 
							m_strRightForm = value[1];
							if ( m_strRightForm != null && m_strRightForm.trim().length() > 0 )
								m_bRightForm = true;
							else
								m_bRightForm = false;
						}
						else if ( value[0].equals("PopupFormName") ) {
							m_strPopupForm = value[1];
							if ( m_strPopupForm != null && m_strPopupForm.trim().length() > 0 )
								m_bPopupForm = true;
							else
								m_bPopupForm = false;
						}
						else if ( value[0].equals("PopupHeight") ) {
							m_fPopupHeight = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(value[1]));
						}
					}
				}
				
				m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(property.m_fontSize + 2);						
			}
			catch (NumberFormatException e ) {
				e.printStackTrace();
			}
		}
		
		// Text colours come from the layout's own colour indexes whether or not m_data was
		// present.
		m_nUpColor = (int)AxisColor.getColor(property.m_upColor);
		m_nDownColor = (int)AxisColor.getColor(property.m_downColor);
		m_nEqualColor = (int)AxisColor.getColor(property.m_textColor);
		m_nLabelColor = (int)AxisColor.getColor(property.m_textColor);
		m_nBackgroundColor = (int)AxisColor.getColor(property.m_paintColor);
		
		if ( m_nHogaCount > m_fDispCount ) {
			m_bHogaScroll = true;
		}
		else {
			m_bHogaScroll = false;
		}
				
		// [0] starts as a label, or empty for ELW, until setBottomData replaces it with the signed
		// difference.
		m_arrBottomText = new String[3];
		if ( m_type == MarketType.ELW ) 
			m_arrBottomText[0] = "";
		else
			m_arrBottomText[0] = "총잔량";
			
		m_arrBottomText[1] = "";
				
		m_arrBottomText[2] = "체결량";
		
		initHoga();
	}
	
	/**
	 * Like setPriceOutput but strips only a leading '+', so negative differences keep their minus
	 * sign.
	 */
	private String setRateOutput( String input ) {
		if ( input != null && input.trim().length() >= 1 ) {
			return setVolumeOutput(input.trim().charAt(0) == '+' ? input.trim().substring(1).trim() : input.trim());
		}
		else
			return null;
	}
	
	/**
	 * Removes spaces and comma-formats the value with axString.makeCommaFormat. Null input, and
	 * any string that isFloat accepts and that parses to zero, give an empty string, so zero
	 * volumes stay blank; text that isFloat rejects is passed on without a numeric check.
	 */
	private String setVolumeOutput( String input ) {		
		if ( input != null && (!isFloat(input.trim()) || Float.parseFloat(input.trim()) != 0) ) {
			return axString.makeCommaFormat(input.replace(" ", ""));
		}
		else
			return "";
	}

	/**
	 * Sends message 135 whose evArgs hold the target form key, an event name and a parameter;
	 * lu_requestTR uses it to send 'refresh' to both sub forms.
	 */
	public static void triggerToFormObject( AxisForm object, int formKey, String strEventCode, String strParam) {
		Message msg = new Message();
		msg.what = 135;
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 3;
		args.m_obj = new Object[args.m_countObj];
		
		int i = 0;
		args.m_obj[i++] = formKey;
		args.m_obj[i++] = strEventCode;
		args.m_obj[i++] = strParam;

		msg.obj = args;		
		
		object.OnObjectEvent(msg, object);
	}
	
	
	@Override
	public void clear() {
	}

	/**
	 * Sub forms and the popup are closed first, while the m_hogaView they were attached to is
	 * still set; the references are dropped afterwards.
	 */
	@Override
	public void free() {		
		closeView(m_nLeftFormKey, m_hogaView);
		closeView(m_nRightFormKey, m_hogaView);
		closePopup();
		
		m_opHogaBuy = null;
		m_opHogaBuyRate = null;
		m_opHogaBuySide = null;
		m_opHogaBuySideSum = null;
		m_opHogaBuyVol = null;
		m_opHogaBuyVolSum = null;
		m_opHogaOtBuySideSum = null;
		m_opHogaOtBuyVolSum = null;
		m_opHogaOtSellSideSum = null;
		m_opHogaOtSellVolSum = null;
		m_opHogaSell = null;
		m_opHogaSellRate = null;
		m_opHogaSellSide = null;
		m_opHogaSellSideSum = null;
		m_opHogaSellVol = null;
		m_opHogaSellVolSum = null;
		m_opHogaTime = null;
		m_opValueLeft = null;
		m_opValueRight = null;
		
		m_strHogaTotalVolSum = null;
		m_strStandardPrice = null;
		m_strCode = null;
		m_strCurrent = null;
		m_strHogaTotalVolSum = null;
		m_strLeftForm = null;
		m_strPopupForm = null;
		m_strRightForm = null;
		m_strTopText = null;
		m_arrBottomText = null;
		m_rect = null;
		m_paintLine = null;
		m_paintCurrentBox = null;
		m_paintTop = null;
		m_paintBottom = null;
		m_paintBack = null;
		m_paintBar = null;
		m_paintFocus = null;
		m_paintLabel = null;
		m_paintOutput = null;
		m_paintRateOutput = null;
		m_paintBoldText = null;
		m_hogaView = null;
		
		if ( m_svHoga != null ) {
			m_svHoga.removeAllViews();
			m_svHoga = null;
		}
		
		// After this point any queued close or popup message would act on cleared fields, which is
		// why those two handler message kinds are dropped next.
		m_pView.removeAllViews();
		m_pView = null;
		
		// Pending close and make-popup messages are removed.
		m_pHandler.removeMessages(HANDLER_KEY_CLOSE_POPUP);
		m_pHandler.removeMessages(HANDLER_KEY_MAKE_POPUP);
	}

	/**
	 * The AxisForm accessors from here return constants; the form's state is reached through its
	 * own fields and the lu_ methods.
	 */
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
	public String getItemData(int row, int col) {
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
	public void insert(int index, String data) {
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void pushData(String regCode) {
	}

	@Override
	public void pushItemData(String itemCode, int row, int col) {
	}

	@Override
	public void reload() {
	}

	@Override
	public void remove(int index) {
	}

	@Override
	public void setAllData(String strData) {
	}

	@Override
	public void setBackColor(long backColor) {		
	}

	@Override
	public void setData(String strData, boolean ask) {		
	}

	/**
	 * Applies a live update when itemCode without its first character matches the requested code.
	 * It walks 112 fields starting at 0, or 700 for OTIME, taking each from recentOnePushData
	 * unless pushData holds a value at field 41. Blank fields are skipped; field 23 is the current
	 * price, 40 the time, and 41 onward fill levels, counts and totals by range. Any exception
	 * ends the walk, after which the totals and a repaint still run.
	 */
	@Override
	public void pushObject(String itemCode, ArrayList<AxisPush> pushData,	AxisPush recentOnePushData) {
		
		try 
		{
			if ( m_strCode == null || m_strCode.trim().length() < 1 )
				return;
			String code = itemCode.substring(1);
			
			if ( !m_strCode.trim().equals(code.trim()) ) {
				return;
			}
			
			int begin = 0;
			if ( m_type == MarketType.OTIME )
				begin = 700;
			
			for ( int subscribeBegin = 0; subscribeBegin < 112; subscribeBegin++ ) {
				int idx = begin + subscribeBegin;
				String getVal = ""; 
	
				if ( pushData == null ) {
					getVal = recentOnePushData.getData(idx);
				}
				else {
					// Field 41 decides the source: when the first bulk record has no value there,
					// the most recent single record is used instead.
					if ( pushData.get(0).getData(41) == null )
						getVal = recentOnePushData.getData(idx);
					else {					
						getVal = pushData.get(0).getData(idx);
					}
				}
			
				if ( getVal == null || getVal.trim().length() < 1 )
					continue;
				
				if ( idx == begin + 23 ) { /* 현재가 */
					m_strCurrent = getVal;
				}
				else if ( idx < begin + 40 ) {
					continue;
				}
				else if ( idx == begin + 40 ) { /* 호가 시간 */
					if ( getVal.trim().length() >= 6 ) {
						m_opHogaTime[0] = getVal.trim();
						m_opHogaTime[1] = axString.stringWithFormat("99:99:99", m_opHogaTime[0]);
					}
				}
				else {
					// Stock mapping, ten fields per block: 41-50 sell volumes, 51-60 sell prices,
					// 61-70 buy volumes, 71-80 buy prices, 81-90 sell counts and 91-100 buy
					// counts, each stored at field minus block start; e.g. field 53 sets sell
					// level 2.
					if ( m_type == MarketType.STOCK ) { /* StockType Record Data TYPE-- */
						if ( idx <= begin + 50 ) {
							m_opHogaSellVol[0][idx - 41]  = getVal;
							m_opHogaSellVol[1][idx - 41]  = setVolumeOutput(getVal);
						}
						else if ( idx <= begin + 60 ) {
							m_opHogaSell[0][idx - begin - 51]  = getVal;
							m_opHogaSell[1][idx - begin - 51]  = setPriceOutput(getVal);
						}
						else if ( idx <= begin + 70 ) {
							m_opHogaBuyVol[0][idx - begin - 61]  = getVal;
							m_opHogaBuyVol[1][idx - begin - 61]  = setVolumeOutput(getVal);
						}
						else if ( idx <= begin + 80 ) {
							m_opHogaBuy[0][idx - begin - 71]  = getVal;
							m_opHogaBuy[1][idx - begin - 71]  = setPriceOutput(getVal);
						}
						else if ( idx <= begin + 90 ) {
							m_opHogaSellSide[0][idx - begin - 81]  = getVal;
							m_opHogaSellSide[1][idx - begin - 81]  = setVolumeOutput(getVal);
						}
						else if ( idx <= begin + 100 ) {
							m_opHogaBuySide[0][idx - begin - 91]  = getVal;
							m_opHogaBuySide[1][idx - begin - 91]  = setVolumeOutput(getVal);
						}
						else {
							// Fields from 101 are totals chosen by offset: 0 and 5 are the sell
							// and buy volume sums, 3 and 8 the count sums, 1, 4, 6 and 9 the Ot
							// sums, and 10 and 11 the bottom left and right values; other offsets
							// are ignored.
							switch ( idx - begin - 101 ) {
							case 0:
								m_opHogaSellVolSum[0] = getVal;
								m_opHogaSellVolSum[1] = setVolumeOutput(getVal);
								break;
							case 1:
								m_opHogaOtSellVolSum[0] = getVal;
								m_opHogaOtSellVolSum[1] = setVolumeOutput(getVal);
								break;
							case 3:
								m_opHogaSellSideSum[0] = getVal;
								m_opHogaSellSideSum[1] = setPriceOutput(getVal);
								break;
							case 4:
								m_opHogaOtSellSideSum[0] = getVal;
								m_opHogaOtSellSideSum[1] = setVolumeOutput(getVal);
								break;
							case 5:
								m_opHogaBuyVolSum[0] = getVal;
								m_opHogaBuyVolSum[1] = setVolumeOutput(getVal);
								break;
							case 6:
								m_opHogaOtBuyVolSum[0] = getVal;
								m_opHogaOtBuyVolSum[1] = setVolumeOutput(getVal);
								break;
							case 8:
								m_opHogaBuySideSum[0] = getVal;
								m_opHogaBuySideSum[1] = setPriceOutput(getVal);
								break;
							case 9:
								m_opHogaOtBuySideSum[0] = getVal;
								m_opHogaOtBuySideSum[1] = setVolumeOutput(getVal);
								break;
							case 10:
								m_opValueLeft[0] = getVal;
								m_opValueLeft[1] = setPriceOutput(getVal);
								break;
							case 11:
								m_opValueRight[0] = getVal;
								m_opValueRight[1] = setVolumeOutput(getVal);
								break;
							default:
								break;
							}
						}
					}
					else if ( m_type == MarketType.OTIME ) {
						if ( idx <= begin + 45 ) {
							m_opHogaSellVol[0][idx-begin-41]  = getVal;
							m_opHogaSellVol[1][idx-begin-41]  = setVolumeOutput(getVal);
						}
						else if ( idx <= begin + 55 ) {
							m_opHogaSell[0][idx-begin-51]  = getVal;
							m_opHogaSell[1][idx-begin-51]  = setPriceOutput(getVal);
						}
						else if ( idx <= begin + 65 ) {
							m_opHogaBuyVol[0][idx-begin-61]  = getVal;
							m_opHogaBuyVol[1][idx-begin-61]  = setVolumeOutput(getVal);
						}
						else if ( idx <= begin + 75 ) {
							m_opHogaBuy[0][idx-begin-71]  = getVal;
							m_opHogaBuy[1][idx-begin-71]  = setPriceOutput(getVal);
						}
						else if ( idx <= begin + 85 ) {
							m_opHogaSellSide[0][idx-begin-81]  = getVal;
							m_opHogaSellSide[1][idx-begin-81]  = setVolumeOutput(getVal);
						}
						else if ( idx <= begin + 95 ) {
							m_opHogaBuySide[0][idx-begin-91]  = getVal;
							m_opHogaBuySide[1][idx-begin-91]  = setVolumeOutput(getVal);
						}
						else {
							switch ( idx-begin-101 ) {
							case 0:
								m_opHogaSellVolSum[0] = getVal;
								m_opHogaSellVolSum[1] = setVolumeOutput(getVal);
								break;
							case 3:
								m_opHogaSellSideSum[0] = getVal;
								m_opHogaSellSideSum[1] = setPriceOutput(getVal);
								break;
							case 5:
								m_opHogaBuyVolSum[0] = getVal;
								m_opHogaBuyVolSum[1] = setVolumeOutput(getVal);
								break;
							case 8:
								m_opHogaBuySideSum[0] = getVal;
								m_opHogaBuySideSum[1] = setPriceOutput(getVal);								
								break;
							}
						}
					}
				}
				// Totals are recomputed after each applied field, so sums applied earlier are
				// already reflected if a later field throws.
				setBottomData();
			}		
		}
		catch(Exception e ) {
			e.printStackTrace();
		}
		setBottomData();		
		refresh();
	}

	/**
	 * postInvalidate lets this be called off the UI thread; both the outer frame and the ladder
	 * view redraw.
	 */
	@Override
	public void refresh()
	{		
		m_pView.postInvalidate();
		m_hogaView.postInvalidate();
	}

	/**
	 * nParam selects the parser by TR key; any other value skips parsing but still posts the
	 * code-change message.
	 */
	@Override
	public void setData(byte[] data, int nDatLen, int nParam)
	{
		switch ( nParam ) {
		case TRKEY_STOCK_OOP:
			dispatchStockTR(data);
			break;
		case TRKEY_OTIME_OOP:
			dispatchOtimeTR(data);
			break;
		}
		
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CODE_CHANGE_TO_SUB_FORM);
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void setEnable(boolean enable) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void setGridHeader(String strHead) {
	}

	@Override
	public void setItemData(String data, int row, int col, boolean janginitStyle) {
	}

	@Override
	public void setLayout(Rect rc, boolean animation) {
	}

	@Override
	public void setRect(Rect rc) {
	}

	@Override
	public void setTextColor(long textColor) {
	}

	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public void timeout(int nTimerId) {
	}

	private void toggleBottom() {
	}

	
	/**
	 * @brief 시세정보를 받기 위한 View Ctrl
	 */
	private class subView extends FrameLayout {

		private boolean m_bPressed = false;
		
		/**
		 * subView is the outer frame: sized and placed from the form rectangle through FrameLayout
		 * margins, it paints the bands and separators under the ladder view, which is drawn on top
		 * as its child.
		 */
		public subView(Context context) {
			super(context);
			
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int)m_nWidth, (int)m_nHeight, Gravity.LEFT | Gravity.TOP);
			param.leftMargin = m_nLeft;
			param.topMargin = m_nTop;
			setLayoutParams(param);
		}

		/**
		 * The totals band sits directly below the ladder: at m_fHogaY plus the visible height in
		 * scroll mode, or plus both halves otherwise. The price column holds a fixed label in its
		 * left half and the signed difference in its right half, coloured by the sign in
		 * m_arrBottomText[0]; the sell and buy totals sit in the two volume columns.
		 */
		private void drawBottomData( Canvas canvas )
		{
			m_paintLabel.setColor(m_nHeadColor);
			float height = m_fBottomHeight;
			float top;
			
			if ( m_fDispCount < m_nHogaCount ) {
				top = m_fHogaY  + m_fHogaHeight;
			}
			else {
				top = m_fHogaY  + m_fHogaHeight * 2;
			}
						
			m_paintLabel.setColor(m_nHogaBottomLabelColor);
			float left = m_fhoga5Col2X;
			float width = m_fhoga5Col3WidthHalf;
			
			ObjectUtils.drawText(canvas, m_paintLabel, "총잔량", left, top, width, height, m_nPadding, 0, true);

			if ( m_arrBottomText[1] != null && m_arrBottomText[1].length() > 0 ) {
				// [0] is non-empty whenever [1] is, because setBottomData derives [1] from it.
				char ch = m_arrBottomText[0].trim().charAt(0);
					
					switch ( ch ) {						
					case '+':
						m_paintLabel.setColor(m_nUpColor);
						break;
					case '-':
						m_paintLabel.setColor(m_nDownColor);
						break;
					default:
						m_paintLabel.setColor(m_nEqualColor);
						break;
					}
					
				left = m_fhoga5Col2X + m_fhoga5Col3WidthHalf;
				width = m_fhoga5Col3WidthHalf;
				ObjectUtils.drawText(canvas, m_paintLabel, m_arrBottomText[1], left, top, width, height, m_nPadding, 0, true);
				m_paintLabel.setColor(m_nHeadColor);
			}
			m_paintLabel.setTextSize(m_nFontSize);
			
			if ( m_opValueLeft[1] != null ) {
				m_paintLabel.setColor(m_nHogaBottomLabelColor);
				left = m_fhoga5Col1X;
				width = m_fhoga5Col2Width;
				ObjectUtils.drawText(canvas, m_paintLabel, m_opValueLeft[1], left, top, width, height, m_nPadding, 1, true);
			}
			
			if ( m_opValueRight[1] != null ) {
				m_paintLabel.setColor(m_nHogaBottomLabelColor);
				left = m_fhoga5Col3X;
				width = m_fhoga5Col4Width;
				ObjectUtils.drawText(canvas, m_paintLabel, m_opValueRight[1], left, top, width, height, m_nPadding, 2, true);
			}
			
			m_paintLabel.setColor(m_nEqualColor);
		}

		/**
		 * Draws the header and totals separators in the main line colour, then short vertical
		 * dividers at the column edges inside the header and the bottom band in
		 * AxisColor.getARGB(1).
		 */
		private void drawLine( Canvas canvas )
		{
			m_paintLine.setColor(m_nMainLineColor);
			
			if ( m_bShowTop )
				canvas.drawLine(0, m_fTopHeight - m_fLineThick, m_nWidth, m_fTopHeight - m_fLineThick, m_paintLine);
			if ( m_bShowBottom )
				canvas.drawLine(0, m_nHeight - m_fBottomHeight, m_nWidth, m_nHeight - m_fBottomHeight, m_paintLine);
			
			m_paintLine.setColor(AxisColor.getARGB(1));
			
			canvas.drawLine(m_fhoga5Col2X - m_fLineThick/2, 0, m_fhoga5Col2X - m_fLineThick/2, m_fTopHeight -1, m_paintLine);
			canvas.drawLine(m_fhoga5Col3X - m_fLineThick/2, 0, m_fhoga5Col3X - m_fLineThick/2, m_fTopHeight -1, m_paintLine);
			
			canvas.drawLine(m_fhoga5Col2X - m_fLineThick/2, m_nHeight - (m_fBottomHeight * 2 - 1) + 1, m_fhoga5Col2X - m_fLineThick/2, m_nHeight + 1, m_paintLine);
			canvas.drawLine(m_fhoga5Col3X - m_fLineThick/2, m_nHeight - (m_fBottomHeight * 2 - 1) + 1, m_fhoga5Col3X - m_fLineThick/2, m_nHeight + 1, m_paintLine);
			
			canvas.drawLine(m_fhoga5Col1X - m_fLineThick/2, 0, m_fhoga5Col1X - m_fLineThick/2, m_fTopHeight -1, m_paintLine);
			canvas.drawLine(m_fhoga5Col4X - m_fLineThick/2, 0, m_fhoga5Col4X - m_fLineThick/2, m_fTopHeight -1, m_paintLine);
			m_paintLine.setColor(m_nMainLineColor);
		}

		/**
		 * Header: the side title over both count columns, fixed labels over the two volume
		 * columns, and the formatted time over the price column once one has been received.
		 */
		private void drawTopData(Canvas canvas)
		{
			float height =  m_fTopHeight;
			
			m_paintLabel.setColor(m_nHeadColor);
			float left = 0;
			float width = m_fhoga5Col1Width;
			float top = 0;
			ObjectUtils.drawText(canvas, m_paintLabel, m_strTopText, left, top, width, height, m_nPadding, 0, true);
			
			left = m_fhoga5Col4X;
			width = m_fhoga5Col5Width;
			ObjectUtils.drawText(canvas, m_paintLabel, m_strTopText, left, top, width, height, m_nPadding, 0, true);
			
			left = m_fhoga5Col1X;
			width = m_fhoga5Col2Width;
			ObjectUtils.drawText(canvas, m_paintLabel, "매도잔량", left, top, width, height, m_nPadding, 0, true);
			
			left = m_fhoga5Col3X;
			width = m_fhoga5Col4Width;
			ObjectUtils.drawText(canvas, m_paintLabel, "매수잔량", left, top, width, height, m_nPadding, 0, true);
			
			if ( m_opHogaTime[1] != null ) {
				left = m_fhoga5Col2X;
				width = m_fhoga5Col3Width;
				ObjectUtils.drawText(canvas, m_paintLabel, m_opHogaTime[1] , left, top, width, height, m_nPadding, 0, true);
			}
			
			m_paintLabel.setColor(m_nEqualColor);
		}

		/**
		 * A FrameLayout runs onDraw only because the outer constructor gives it a background;
		 * children are drawn after this, so the ladder appears over these bands.
		 */
		@Override
		protected void onDraw(Canvas canvas)
		{			
			m_paintBack.setColor(m_nBackgroundColor);			
			canvas.drawRect(0, 0, m_nWidth, m_nHeight, m_paintBack);
			
			if ( m_bShowTop )
				canvas.drawRect(0, 0, m_nWidth, m_fTopHeight, m_paintTop);
			if ( m_bShowBottom ){
				if ( m_fDispCount < m_nHogaCount ) {
					canvas.drawRect(0, m_fHogaY + m_fHogaHeight, m_nWidth, m_fHogaY + m_fHogaHeight + m_fBottomHeight, m_paintBottom);
				}
				else {
					canvas.drawRect(0, m_fHogaY + (m_fHogaHeight * 2), m_nWidth, m_fHogaY + (m_fHogaHeight * 2) + m_fBottomHeight, m_paintBottom);					
				}
			}
			
			if ( m_bShowTop )
				drawTopData(canvas);
			if ( m_bShowBottom )
				drawBottomData(canvas);
			
			drawLine(canvas);
		}

		/**
		 * Watches the price column below the ladder, from y_pos to the bottom; y_pos stays 0
		 * without a totals band. ACTION_DOWN returns true so the matching ACTION_UP arrives, and
		 * an up inside the same area after a press calls toggleBottom.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			float y_pos = 0;
			float x = event.getX();
			float y = event.getY();
							
			if ( m_bShowBottom ) {
				if ( m_fDispCount < m_nHogaCount ) {
					y_pos = m_fHogaY + m_fHogaHeight; 
				}
				else {
					y_pos = m_fHogaY + (m_fHogaHeight * 2); 
				}
			}
			
			switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				if ( x < m_fhoga5Col3X && x > m_fhoga5Col2X && y < m_nHeight && y > y_pos ) {
					m_bPressed = true;
				}
				
				return true;
			case MotionEvent.ACTION_UP:
				if (   x < m_fhoga5Col3X && x > m_fhoga5Col2X && y < m_nHeight && y > y_pos) {
					if ( m_bPressed == true ) {
						toggleBottom();
					}
				}				
				break;
			default:
				break;
			}
						
			return false;
		}
	}

	/**
	 * Accepts a non-empty string of digits, '.' and '-' in any position and count, so '12.5' and
	 * '-3' pass but '1,200' and ' 5' do not; passing does not prove the text parses.
	 */
	public boolean isFloat(String val)
	{
	 
	        boolean bPassed = false;
	 
	        if (val == null || val.length() == 0)
	                return bPassed;
	 
	        bPassed = true;
	        for (int i = 0; i < val.length(); i++)
	        {
	                if (val.charAt(i) < '0' || val.charAt(i) > '9')
	                {
	                	if ( val.charAt(i) == '.' ||  val.charAt(i) == '-' )
	                		continue;
	                	else {
	                		bPassed = false;
	                		break;
	                	}
	                } 
	        }
	 
	        return bPassed;
	}
	
	/**
	 * Sizes and allocates before building views, then posts scroll positioning only when a scroll
	 * view exists and sub form creation only when a left or right form is named; both run after
	 * the views have been added.
	 */
	public void initHoga() {
		initVariables();
		createHoga();
		if ( m_bHogaScroll && m_svHoga != null )
			m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
		if ( m_bLeftForm || m_bRightForm )
			m_pHandler.sendEmptyMessage(HANDLER_KEY_MAKE_SUB_FORM);
	}
	
	/**
	 * Converts column weights to pixels. Weights 1, 2, 3, 2, 1 on 360 px give widths 40, 80, 120,
	 * 80, 40 and edges 40, 120, 240 and 320; a price weight split 2 to 1 gives 80 px for prices
	 * and 40 for rates. Hidden side counts set the outer weights to 0. Reallocates the level
	 * arrays with length N, discarding earlier data, and allocates rate and side arrays only when
	 * they are shown.
	 */
	public void initVariables()
	{
		if ( !m_bShowBottom )
			m_fBottomHeight = 0;
		m_fHogaWidth = m_nWidth;
		m_fHogaHeight = m_nHeight;
		
		if ( !m_bShowHogaSide ) {
			m_f5Col1 = 0;
			m_f5Col5 = 0;
		}
		
		float totalF = m_f5Col1 + m_f5Col2 + m_f5Col3 + m_f5Col4 + m_f5Col5;
		m_fhoga5Col1Width = m_f5Col1 * m_nWidth / totalF;
		m_fhoga5Col2Width = m_f5Col2 * m_nWidth / totalF;
		m_fhoga5Col3Width = m_f5Col3 * m_nWidth / totalF;
		m_fhoga5Col4Width = m_f5Col4 * m_nWidth / totalF;
		m_fhoga5Col5Width = m_f5Col5 * m_nWidth / totalF;		
		m_fhoga5Col3WidthL = m_fhoga5Col3Width * m_f5Col3L / (m_f5Col3L + m_f5Col3R);
		m_fhoga5Col3WidthR = m_fhoga5Col3Width * m_f5Col3R / (m_f5Col3L + m_f5Col3R);
		m_fhoga5Col3WidthHalf = m_fhoga5Col3Width * 1 / (float)(2);
		m_fhoga5Col1X = m_fhoga5Col1Width;
		m_fhoga5Col2X = m_fhoga5Col1Width + m_fhoga5Col2Width;
		m_fhoga5Col3X = m_fhoga5Col1Width + m_fhoga5Col2Width + m_fhoga5Col3Width;
		m_fhoga5Col4X = m_fhoga5Col1Width + m_fhoga5Col2Width + m_fhoga5Col3Width + m_fhoga5Col4Width;
		
		m_fHogaY = 0;
		
		m_opHogaSell = new String[2][m_nHogaCount];
		m_opHogaBuy = new String[2][m_nHogaCount];
		if ( m_bShowHogaRate ) {
			m_opHogaSellRate = new String[m_nHogaCount];
			m_opHogaBuyRate = new String[m_nHogaCount];
		}
		m_opHogaSellVol = new String[2][m_nHogaCount];
		m_opHogaBuyVol = new String[2][m_nHogaCount];
		
		if ( m_bShowHogaSide ) {		
			m_opHogaSellSide = new String[2][m_nHogaCount];
			m_opHogaBuySide = new String[2][m_nHogaCount];
		}
	}
	
	/**
	 * Draws the 2N rows: row i of the top half is sell level N-i-1 and row N+i is buy level i, so
	 * level 0 of each side meets at the middle. It also handles row taps.
	 */
	private class HogaView extends FrameLayout {

		public HogaView(Context context)
		{
			super(context);
		}
		
		/**
		 * Prices use the bold paint coloured by the raw sign. With rates shown, prices take the
		 * left part of the price column and rates the right; rates are recomputed here on every
		 * draw and stored in the rate arrays that lu_changePopupData reads.
		 */
		private void drawHoga( Canvas canvas )
		{
			float left, top, width, height;
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				left = m_fhoga5Col2X;
				width = m_fhoga5Col3Width;
				if ( m_bShowHogaRate ) {
					width = m_fhoga5Col3WidthL;
				}
				top = m_fHogaItemHeight * i;
				height = m_fHogaItemHeight;
				
				if ( m_opHogaSell[0][m_nHogaCount-i-1] != null && m_opHogaSell[1][m_nHogaCount-i-1] != null && m_opHogaSell[0][m_nHogaCount-i-1].trim().length() > 0 ) {							
					char ch = m_opHogaSell[0][m_nHogaCount-i-1].trim().charAt(0);					
					
					switch ( ch ) {
					case '+':
						m_paintBoldText.setColor(m_nUpColor);
						break;
					case '-':
						m_paintBoldText.setColor(m_nDownColor);
						break;
					default:
						m_paintBoldText.setColor(m_nEqualColor);						
						break;
					}

					ObjectUtils.drawText(canvas, m_paintBoldText, m_opHogaSell[1][m_nHogaCount-i-1], left, top, width, height, m_nPadding, 0, true);
				}

				if ( m_opHogaBuy[0][i] != null && m_opHogaBuy[1][i] != null && m_opHogaBuy[0][i].trim().length() > 0 ) {
					char ch = m_opHogaBuy[0][i].trim().charAt(0);					
					switch ( ch ) {
					case '+':
						m_paintBoldText.setColor(m_nUpColor);
						break;
					case '-':
						m_paintBoldText.setColor(m_nDownColor);
						break;
					default:
						m_paintBoldText.setColor(m_nEqualColor);						
						break;
					}
					
					top = m_fHogaItemHeight * (m_nHogaCount + i);			
					ObjectUtils.drawText(canvas, m_paintBoldText, m_opHogaBuy[1][i], left, top, width, height, m_nPadding, 0, true);
				}
									
				if ( m_bShowHogaRate ) {
					left = m_fhoga5Col2X + m_fhoga5Col3WidthL;
					width = m_fhoga5Col3WidthR;
					
					m_opHogaSellRate[m_nHogaCount-i-1] = getHogaRate(m_opHogaSell[0][m_nHogaCount-i-1]);
					if ( m_opHogaSellRate[m_nHogaCount-i-1] != null && m_opHogaSell[0][m_nHogaCount-i-1] != null && m_opHogaSell[0][m_nHogaCount-i-1].trim().length() > 0 ) {						
						char ch = m_opHogaSell[0][m_nHogaCount-i-1].trim().charAt(0);
						
						switch (ch) {
						case '+':
							m_paintRateOutput.setColor(m_nUpColor);
							break;
						case '-':
							m_paintRateOutput.setColor(m_nDownColor);
							break;
						default:
							m_paintRateOutput.setColor(m_nEqualColor);
							break;
						}
						top = m_fHogaItemHeight * i;
						height = m_fHogaItemHeight;
						ObjectUtils.drawText(canvas, m_paintRateOutput, m_opHogaSellRate[m_nHogaCount-i-1], left, top, width, height, m_nPadding, 2, true);
					}
					
					m_opHogaBuyRate[i] = getHogaRate(m_opHogaBuy[0][i]);
					if ( m_opHogaBuyRate[i] != null && m_opHogaBuy[0][i] != null && m_opHogaBuy[0][i].trim().length() > 0 ) {
						char ch = m_opHogaBuy[0][i].trim().charAt(0);
						
						switch (ch) {
						case '+':
							m_paintRateOutput.setColor(m_nUpColor);
							break;
						case '-':
							m_paintRateOutput.setColor(m_nDownColor);
							break;
						default:
							m_paintRateOutput.setColor(m_nEqualColor);
							break;
						}
						height = m_fHogaItemHeight;
						top = m_fHogaItemHeight * (m_nHogaCount + i);
						ObjectUtils.drawText(canvas, m_paintRateOutput, m_opHogaBuyRate[i], left, top, width, height, m_nPadding, 2, true);
					}
					
				}
				
			}
		}

		/**
		 * Volume bars scaled to the largest volume: sell bars end at the price column and grow
		 * left across the sell volume column, buy bars start at the price column and grow right.
		 * The values passed to drawRect are right and bottom edges, held in variables named width
		 * and height. With col1X 40, an 80 px column, volume 500 and maximum 1000, a sell bar
		 * spans x 80 to 120. Bars are inset by 10% of a row height.
		 */
		private void drawHogaBar(Canvas canvas)
		{

			try {
				float left, top, width, height;	
				
				float fMax = getMaxVol();
				
				if ( fMax == 0 )
					return;
				
				float fItemOffset = m_fHogaItemHeight * 0.10f;
				
				m_paintBar.setColor(m_nSellBarColor);
				for ( int i = 0; i < m_nHogaCount; i++ ) {					
					if ( m_opHogaSellVol[0][m_nHogaCount -i - 1] != null && m_opHogaSellVol[0][m_nHogaCount -i - 1].trim().length() > 0 ) {
						float ratio = Float.parseFloat(m_opHogaSellVol[0][m_nHogaCount-i-1].trim());
						if ( ratio == 0 )
							continue;
						top = m_fHogaItemHeight * i + fItemOffset + 1;
						height = m_fHogaItemHeight * (i + 1) - fItemOffset;
						left = m_fhoga5Col1X + m_fhoga5Col2Width * (1 - ratio / fMax);
						width = m_fhoga5Col2X ;
						canvas.drawRect(left, top, width, height, m_paintBar);
						
					}
				}
				
				m_paintBar.setColor(m_nBuyBarColor);
				for ( int i = 0; i < m_nHogaCount; i++ ) {
					if ( m_opHogaBuyVol[0][i] != null && m_opHogaBuyVol[0][i].trim().length() > 0 ) {
						float ratio = Float.parseFloat(m_opHogaBuyVol[0][i].trim());
						if ( ratio == 0 )
							continue;
						top = m_fHogaHeight + m_fHogaItemHeight * i + fItemOffset + 1;
						height = m_fHogaHeight + m_fHogaItemHeight * (i + 1) - fItemOffset;
						left = m_fhoga5Col3X;
						width = m_fhoga5Col3X + m_fhoga5Col2Width * (ratio / fMax);
						canvas.drawRect(left, top, width, height, m_paintBar);
					}
				}
				
			}
			catch (NumberFormatException e)  {
			}
		}

		/**
		 * Boxes the current price row, inset 2.5 px, when getCurrentPositionY returns above 0. Row
		 * separators run only in the sell half left of the buy volume column and in the buy half
		 * right of the sell volume column, leaving the sub form quadrants clear; then come the
		 * price column borders and, with vertical lines on, the side dividers and the middle line
		 * at row N.
		 */
		private void drawHogaLine( Canvas canvas )
		{
			float curPosY = getCurrentPositionY();
			if ( curPosY > 0 ) {
				float left = m_fhoga5Col2X + 2.5f;
				float top = curPosY + 2.5f;
				float width = (m_fhoga5Col3X) - 2.5f;
				float height = curPosY + m_fHogaItemHeight - 2.5f;
				
				canvas.drawRect(left, top, width, height, m_paintCurrentBox);
			}
			
			m_paintLine.setColor(m_nLineColor);
			for ( int i = 1; i < m_nHogaCount; i++ ) {
				canvas.drawLine(0, m_fHogaItemHeight * i - m_fLineThick/2, m_fhoga5Col3X, m_fHogaItemHeight * i - m_fLineThick/2, m_paintLine);
				canvas.drawLine(m_fhoga5Col2X, m_fHogaItemHeight * (m_nHogaCount + i) - m_fLineThick/2, m_nWidth, m_fHogaItemHeight * (m_nHogaCount + i) - m_fLineThick/2, m_paintLine);
			}
			
			m_paintLine.setColor(m_nMainLineColor);
			canvas.drawLine(m_fhoga5Col2X - m_fLineThick/2, 0, m_fhoga5Col2X - m_fLineThick/2, m_fHogaHeight * 2 , m_paintLine);
			canvas.drawLine(m_fhoga5Col3X - m_fLineThick/2, 0, m_fhoga5Col3X - m_fLineThick/2, m_fHogaHeight * 2 , m_paintLine);
			m_paintLine.setColor(m_nLineColor);
			
			if ( m_bShowVerLine ) {
				canvas.drawLine(m_fhoga5Col1X - m_fLineThick/2, 0, m_fhoga5Col1X - m_fLineThick/2, m_fHogaHeight , m_paintLine);
				canvas.drawLine(m_fhoga5Col4X - m_fLineThick/2, m_fHogaHeight, m_fhoga5Col4X - m_fLineThick/2, m_fHogaHeight * 2, m_paintLine);	

				m_paintLine.setColor(m_nMainLineColor);
				
				canvas.drawLine(0, m_nHogaCount * m_fHogaItemHeight - m_fLineThick/2, m_nWidth, m_nHogaCount * m_fHogaItemHeight - m_fLineThick/2, m_paintLine );
			}
		}

		/**
		 * Side counts sit in the outer columns, sell on the left of the top half and buy on the
		 * right of the bottom half. The text is the raw first character, trimmed and dropped when
		 * it is '0', followed by the formatted value without its first character.
		 */
		private void drawHogaSide( Canvas canvas )
		{
			float left, top, width, height;
			float lineHeight = m_fHogaItemHeight;
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				left = 0;
				width = m_fhoga5Col1Width;
				top = lineHeight * i;
				height = lineHeight;

				if ( m_opHogaSellSide[0][m_nHogaCount-i-1] != null && m_opHogaSellSide[1][m_nHogaCount-i-1] != null && m_opHogaSellSide[0][m_nHogaCount-i-1].trim().length() > 0 ) {
					char ch = m_opHogaSellSide[0][m_nHogaCount-i-1].trim().charAt(0);
					switch (ch) {
					case '+':
						m_paintOutput.setColor(m_nUpColor);
						break;
					case '-':
						m_paintOutput.setColor(m_nDownColor);
						break;
					default:
						m_paintOutput.setColor(m_nEqualColor);
						break;
					}					
					
					top = m_fHogaItemHeight * i;
					
					String strData = "";

					if ( m_opHogaSellSide[0][m_nHogaCount-i-1] != null && m_opHogaSellSide[0][m_nHogaCount-i-1].trim().length() > 0 ) {									
						strData = m_opHogaSellSide[0][m_nHogaCount-i-1].substring(0,1).trim();
					}
					
					if ( strData.equals("0") )
						strData = "";
					
					// 표시값의 첫 글자를 떼고 부호를 앞에 붙인다.
					String strValue = m_opHogaSellSide[1][m_nHogaCount-i-1];
					if ( strValue.trim().length() > 0 )
						strValue = strValue.substring(1, strValue.length());
					
					ObjectUtils.drawText(canvas, m_paintOutput, strData + strValue, left, top, width, height, m_nPadding, 2, true);
				}

				left = m_fhoga5Col4X;
				width = m_fhoga5Col5Width;
				if ( m_opHogaBuySide[0][i] != null && m_opHogaBuySide[1][i] != null && m_opHogaBuySide[0][i].trim().length() > 0 ) {
					char ch = m_opHogaBuySide[0][i].trim().charAt(0);
					switch (ch) {
					case '+':
						m_paintOutput.setColor(m_nUpColor);
						break;
					case '-':
						m_paintOutput.setColor(m_nDownColor);
						break;
					default:
						m_paintOutput.setColor(m_nEqualColor);
						break;
					}					
					top = m_fHogaItemHeight * (m_nHogaCount + i);													

					String strData = "";
					
					if ( m_opHogaBuySide[0][i] != null && m_opHogaBuySide[0][i].trim().length() > 0 ) {									
						strData = m_opHogaBuySide[0][i].substring(0,1).trim();
					}
					
					if ( strData.equals("0") )
						strData = "";
					
					String strValue = m_opHogaBuySide[1][i];
					if ( strValue.trim().length() > 0 )
						strValue = strValue.substring(1, strValue.length());
					
					ObjectUtils.drawText(canvas, m_paintOutput, strData + strValue, left, top, width, height, m_nPadding, 2, true);
				}
			}
		}

		/**
		 * Formatted volumes in the equal colour: sell volumes in the left volume column of the top
		 * half, buy volumes in the right volume column of the bottom half.
		 */
		private void drawHogaVol( Canvas canvas )
		{
			float left, top, width;
			float lineHeight = m_fHogaItemHeight;
			
			m_paintOutput.setColor(m_nEqualColor);
			for ( int i = 0; i < m_nHogaCount; i++ ) {
				left = m_fhoga5Col1X;
				width = m_fhoga5Col2Width;
				
				if ( m_opHogaSellVol[0][m_nHogaCount-i-1] != null && m_opHogaSellVol[1][m_nHogaCount-i-1] != null) {					
					top = m_fHogaItemHeight * i;
					ObjectUtils.drawText(canvas, m_paintOutput, m_opHogaSellVol[1][m_nHogaCount-i-1], left, top, width, lineHeight, m_nPadding, 2, true);
				}
				
				left = m_fhoga5Col3X;
				width = m_fhoga5Col4Width;
				
				if ( m_opHogaBuyVol[0][i] != null && m_opHogaBuyVol[1][i] != null) {										
					top = m_fHogaItemHeight * (m_nHogaCount + i);
					ObjectUtils.drawText(canvas, m_paintOutput, m_opHogaBuyVol[1][i], left, top, width, lineHeight, m_nPadding, 2, true);	
				}
			}
		}
		
		/**
		 * Percent distance from the standard price, without sign. The first character of price is
		 * dropped as its sign slot, and both values must parse as integers: '+10500' against
		 * '10000' gives 5.00%. Identical strings give 0.00%; null, empty, zero or unparsable input
		 * gives an empty string.
		 */
		public String getHogaRate(String price)
		{			
			try {
				if ( m_strStandardPrice == null || price == null || price.equals("") || price.trim().equals("0") ) {
					return "";
				}
				
				if ( price.equals(m_strStandardPrice) ) {
					return "0.00%";
				}
				
				float curPrice = Integer.parseInt(price.substring(1).trim());
				if ( curPrice == 0 )
					return "";
				float standardPrice = Integer.parseInt(m_strStandardPrice.trim());
				float ret = Math.abs( (curPrice - standardPrice) * 100 / standardPrice );
				DecimalFormat fd = new DecimalFormat("0.00");
				return fd.format(ret) + "%"; 
			}
			catch (Exception e) {
				
			}
			
			return "";
		}
		
		/**
		 * Fills the price column with the sell colour for the top N rows and the buy colour below,
		 * then draws bars, prices, volumes and counts, and lines last so they sit on top. As in
		 * subView, the background set in createHoga is what lets this FrameLayout's onDraw run.
		 */
		@Override
		protected void onDraw(Canvas canvas)
		{		
			float half = m_fHogaItemHeight * m_nHogaCount;
			m_paintBack.setColor(m_nSellBackColor);
			canvas.drawRect(m_fhoga5Col2X, 0, m_fhoga5Col3X, half, m_paintBack);
			m_paintBack.setColor(m_nBuyBackColor);
			canvas.drawRect(m_fhoga5Col2X, half, m_fhoga5Col3X, (this.getHeight() - 1), m_paintBack);			
			if ( m_bShowChartContract )
				drawHogaBar(canvas);
			drawHoga(canvas);
			drawHogaVol(canvas);			
			if ( m_bShowHogaSide )
				drawHogaSide(canvas);
			
			drawHogaLine(canvas);			
			
		}
	
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
			
			// Height is 2N rows whatever the measure spec, e.g. 800 px for ten levels of 40 px; in
			// scroll mode this is what gives the ScrollView content taller than itself.
			setMeasuredDimension( (int)m_nWidth, (int)(m_fHogaItemHeight * 2 * m_nHogaCount));
			       
			for (int i = 0; i < getChildCount(); i++) {
				final View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					measureChild(child, widthMeasureSpec, heightMeasureSpec);
				}			
			}
		}
		
		/**
		 * Copied when the view is constructed, which happens in createHoga after initVariables;
		 * later changes to the column edges do not reach these.
		 */
		private float m_fXBottomButtonStart = m_fhoga5Col2X;
		private float m_fXBottomButtonEnd = m_fhoga5Col3X;
		
		/**
		 * Row under the last press, selected row (-1 for none) and the formatted price of the
		 * selected row.
		 */
		private int m_nClickedTop = -1;
		private int m_nSelectHogaIndex = -1;
		private String m_nSelectHogaPrice = "";
		
		/**
		 * Taps count only when the totals band is shown and the press lands in the price column. y
		 * is in this view's own coordinates, so in scroll mode y / row height already includes the
		 * scroll. An up on the pressed row selects it, storing its price and opening the popup
		 * when none is open, or clears the selection when the same row and price are tapped again.
		 * The raw price of the tapped row, or an empty value, is then broadcast with pushPrice.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			if ( !m_bShowBottom )
				return false;
			
			float x = event.getX();
			float y = event.getY();
			int yPos = (int)(y / m_fHogaItemHeight);
			
			switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				if ( x < m_fXBottomButtonStart || x > m_fXBottomButtonEnd )
					break;
				m_nClickedTop = yPos;
				
				return true;
			case MotionEvent.ACTION_UP:
				if ( m_nClickedTop != yPos )
					return false;
				
				if ( m_nSelectHogaIndex != yPos ) {
					m_nSelectHogaIndex = yPos;
					
					// With N = 10, row 12 maps to buy level 2 and row 7 to sell level |7 - 9| = 2.
					if ( yPos > m_nHogaCount - 1 ) {
						if ( m_opHogaBuy[1][m_nSelectHogaIndex - m_nHogaCount] == null )
							return false;
						m_nSelectHogaPrice = m_opHogaBuy[1][m_nSelectHogaIndex - m_nHogaCount];
					}
					else if ( m_nSelectHogaIndex < m_nHogaCount ) {
						if ( m_opHogaSell[1][Math.abs(m_nSelectHogaIndex - (m_nHogaCount-1))] == null )
							return false;
						m_nSelectHogaPrice = m_opHogaSell[1][Math.abs(m_nSelectHogaIndex - (m_nHogaCount-1))];
					}
					
					if ( !m_bPopupCreated && m_nSelectHogaPrice != null && m_nSelectHogaPrice.trim().length() > 0 ) {
						makePopup(m_nSelectHogaIndex);
						m_bPopupCreated = true;
					}
				}
				else {
					if ( yPos > m_nHogaCount - 1 ) {
						if ( m_opHogaBuy[1][m_nSelectHogaIndex - m_nHogaCount] == null )
							return false;
						
						String price =  m_opHogaBuy[1][m_nSelectHogaIndex - m_nHogaCount];
						if ( m_nSelectHogaPrice.equals(price) ) {
							m_nSelectHogaPrice = "";
							m_nSelectHogaIndex = -1;
						}
					}
					else if ( yPos < m_nHogaCount ) {						
						if ( m_opHogaSell[1][Math.abs(m_nSelectHogaIndex - (m_nHogaCount-1))] == null )
							return false;
						String price = m_opHogaSell[1][Math.abs(m_nSelectHogaIndex - (m_nHogaCount-1))];
						if ( m_nSelectHogaPrice.equals(price) ) {
							m_nSelectHogaPrice = "";
							m_nSelectHogaIndex = -1;
						}						
					}
				}
				
				if ( m_nSelectHogaIndex != -1 ) {
					if ( yPos < m_nHogaCount ) {
						pushPrice(m_opHogaSell[0][m_nHogaCount-yPos-1]);
					}
					else {
						pushPrice(m_opHogaBuy[0][yPos-m_nHogaCount]);
					}
				}
				else {
					pushPrice("");
				}
				m_nClickedTop = -1;
				m_hogaView.invalidate();
				
				break;
			}
			
			return false;
		}
	}

	/**
	 * ScrollView that can decline to take touches away from its children.
	 */
	private class HogaScrollView extends ScrollView {

		public HogaScrollView(Context context) {
			super(context);			
		}


		/**
		 * With m_bSubViewScroll set, touches whose content y lies more than 50 layout units below
		 * m_fHogaHeight and whose x is left of the price column are left to the child, so a form
		 * placed there stays usable; all other touches follow ScrollView's normal interception.
		 */
		@Override
		public boolean onInterceptTouchEvent(MotionEvent event)
		{
			// 스크롤뷰탭 영역이 bottom tab view 를 먹는것을 방지하고 bottom button을 선택하기 위한 코드
			if ( m_bSubViewScroll && event.getY() + getScrollY() > m_fHogaHeight + AxisLayout.sharedLayout().convertToHeight(50) && event.getX() < m_fhoga5Col2X ) {
				return false;
			}
			
			return super.onInterceptTouchEvent(event);
		}
	}	
	
	/**
	 * Scrolls so the middle of the ladder, y = N rows, sits at the centre of the visible area: ten
	 * 40 px rows and a 400 px view give 400 - 200 = 200, plus one pixel. Does nothing without a
	 * scroll view.
	 */
	public void setScrollPosition() {
		try {				
			if ( m_svHoga != null ) {
				float num = (float)(m_nHogaCount * m_fHogaItemHeight - m_fHogaHeight / 2);			
				m_svHoga.scrollTo(0, (int)(num) + 1);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private enum MarketType 
	{
		STOCK, ELW, OTIME
	}

	/**
	 * Returns the rectangle given at construction, whatever bTotal is.
	 */
	@Override
	public Rect getRect(boolean bTotal) {
		return m_rect;
	}

	@Override
	public View getView() {
		return m_pView;
	}
	
	/**
	 * Sub forms are told to refresh first, even when the code is then rejected; codes shorter than
	 * five characters are ignored. ELW uses the stock TR.
	 */
	public void lu_requestTR(String strCode)
	{		
		triggerToFormObject(this, m_nLeftFormKey, "refresh", "");
		triggerToFormObject(this, m_nRightFormKey, "refresh", "");
		if ( strCode.length() < 5 )
			return;
		m_strCode = strCode;			

		switch ( m_type ) {
		case STOCK:
		case ELW:			
			requestStockOOPTR();
			break;
		case OTIME:
			requestOtimeOOPTR();			
			break;
		}									
	}
	
	/**
	 * Read by HogaScrollView's interception rule.
	 */
	public void lu_setSubViewScroll(boolean bFlag)
	{
		m_bSubViewScroll = bFlag;
	}
	
	/**
	 * Moves the popup one row up when param is '1' and one row down otherwise, ignoring moves past
	 * row 0 or row 2N-1, then writes the new row's raw price, signed rate and raw volume into the
	 * popup's opCurr, opRate and opVol outputs. With N = 10, moving up from row 10 reaches row 9,
	 * sell level 0. The rate comes from the arrays filled by the last HogaView draw, and its sign
	 * is copied from the raw price.
	 */
	public void lu_changePopupData(String param)
	{
		int nSelectIndex = m_nSelectIndex;
		if ( param.equals("1") )
			nSelectIndex--;
		else
			nSelectIndex++;
		if ( nSelectIndex < 0 || nSelectIndex > m_nHogaCount * 2 - 1 )
			return;
		
		String texts = "", rates = "", vols = "";				
		
		if ( nSelectIndex > m_nHogaCount -1 ) {
			if ( m_opHogaBuy[1][nSelectIndex - m_nHogaCount] == null )
				return;
			texts = m_opHogaBuy[0][nSelectIndex - m_nHogaCount];
			rates = m_opHogaBuyRate[nSelectIndex - m_nHogaCount];
			vols = m_opHogaBuyVol[0][nSelectIndex - m_nHogaCount];	
		}
		else if ( nSelectIndex < m_nHogaCount ) {
			if ( m_opHogaSell[1][Math.abs(nSelectIndex - (m_nHogaCount-1))] == null )
				return;
			texts = m_opHogaSell[0][Math.abs(nSelectIndex - (m_nHogaCount-1))];
			rates = m_opHogaSellRate[Math.abs(nSelectIndex - (m_nHogaCount-1))];
			vols = m_opHogaSellVol[0][Math.abs(nSelectIndex - (m_nHogaCount-1))];				
		}
				
		// 텍스트 변경
		axOutput outputText = (axOutput)getObjectForm(this, m_nPopupFormKey, "opCurr");
		axOutput outputRate = (axOutput)getObjectForm(this, m_nPopupFormKey, "opRate");
		axOutput outputVol = (axOutput)getObjectForm(this, m_nPopupFormKey, "opVol");
		
		String prefix = "";
		outputText.lu_setdata(texts);
		switch ( texts.trim().charAt(0) ) {
		case '+':
			prefix = "+";
			break;
		case '-':
			prefix = "-";
			break;
		}
		
		outputRate.lu_setdata(prefix + rates);
		outputVol.lu_setdata(vols);
		
		m_nSelectIndex = nSelectIndex;
	}
	
	/**
	 * Closes the popup after 200 ms through the handler, on the handler's thread.
	 */
	public void lu_closePopup()
	{
		m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CLOSE_POPUP, 200);
	}
}

/*
 * Builds and runs one tile of a form-based screen: a FrameLayout subview that shows a name,
 * current value, difference, rate and a score image, in one of four layouts. The layout is chosen
 * by the "Type=NN" pair in the layout property data when the subview is built, and setType is then
 * posted to that view to create and add the child controls. Values arrive in several ways.
 * lu_setcode sends a TR request through requestTR, and setData(byte[],int,int) routes the reply by
 * key to the fixed-width parsers. lu_setindex copies a row from the grid given to lu_setgrid.
 * setData and pushData take an InterestCellInfo. pushObject applies real-time pushes whose code
 * matches m_strRtsCode. Most lu_ setters post to m_pView after the type runnable, so they see the
 * children it created, and they swallow failures when a child is missing for that type.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties.foLayoutProperties;
import axis.common.util.axImageManager;
import axis.custom.interest.InterestCellInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axGrid;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.StockTalk.main.MainActivity;

/**
* 헤스곤지수 타일뷰 처리 클래스 정의
*/
public class AxHeaxgonSiseTileView extends AxisForm {
	/**
	 * 타일형태
	 */
	public static enum TileType {
		/**
		 * Values come from the "Type" property: "01" Alarm, "02" Ranking, "03" Interest, "10"
		 * Jisu; any other value or a missing pair leaves None, for which setType builds no
		 * children.
		 */
		Interest,
		Ranking,
		Alarm,
		Jisu,
		None
	}
	
	
	
	
	/**
	 * Panel subView class
	 */
	private class subView extends FrameLayout {
		/**
		 * The rect argument is not read here; setProperties sizes the view from the outer m_rect
		 * instead, which is why the outer constructor assigns m_rect before creating this view.
		 */
		public subView(Context context, foLayoutProperties properties, Rect rect) {
			super(context);
			setProperties(properties);
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A release anywhere on the tile that reaches this view clears the "new icon" flag and
			// fires event 101 on the outer form, like a tap on the cover image does through
			// m_onObjectEventListener.
			if( event.getAction() == MotionEvent.ACTION_UP ) {
				m_bNewClicked = false;
				ObjectUtils.eventCall(m_pSelf, 101);				
			}
			return super.onTouchEvent(event);
		}
		public void setProperties(foLayoutProperties properties)
		{
			// LayoutParams 설정
			LayoutParams l_ly = new FrameLayout.LayoutParams(m_rect.width(), m_rect.height(), Gravity.LEFT | Gravity.TOP);
			// Places the view at the form rect's top-left inside its parent with the rect's size;
			// the transparent background lets the background image child supply the look.
			l_ly.leftMargin = m_rect.left;
			l_ly.topMargin  = m_rect.top;
			setLayoutParams(l_ly);
			setBackgroundColor(Color.TRANSPARENT);
			
			try {
				// Data가 없으면 실패
				if(ObjectUtils.isEmpty(properties.m_data)) {
					// Empty data jumps to the empty catch below, so no type is parsed and setType
					// is never posted; the tile stays with no children and later lu_ calls fail
					// quietly inside their own catches.
					throw new Exception();
				}
				
				// Example: "Type=03:Foo=1" splits into "Type=03" and "Foo=1"; the first splits on
				// "=" into "Type" and "03", which selects Interest. Pieces with no "=" are
				// skipped, and when "Type" appears twice the later recognised value wins.
				String [] props = properties.m_data.split(":");
				String [] arg;
				m_type = TileType.None;
				// Property 에서 타입을 얻엉와 설정 한다
				for(int i=0; i<props.length; i++) {
					arg = props[i].split("=");
					if(arg == null || arg.length < 2) {
						continue;
					}
					if(arg[0].equals("Type") && arg[1] != null) {
						if(arg[1].equals("01")) {
							m_type = TileType.Alarm;
						}
						else if(arg[1].equals("02")) {
							m_type = TileType.Ranking;
						}
						else if(arg[1].equals("03")) {
							m_type = TileType.Interest;
						}
						else if(arg[1].equals("10")) {
							m_type = TileType.Jisu;
						}
					}
				}
				// Building the children is deferred to the view's queue rather than done inline,
				// and callers' later posts to the same view queue behind it, so they run after the
				// children exist.
				post(new Runnable() {
					@Override
					public void run() {
						setType(m_type);
					}
				});
			} catch(Exception e) {
				
			}
		}
	}

	/******************************************************************************************
	 * Constructor & Override & Life Cycle
	 ******************************************************************************************/
	/**
	 * Default Constructor
	 */
	public AxHeaxgonSiseTileView(Context context, foLayoutProperties lyProperties, Rect rect) {
		super(context, lyProperties, rect);
		// m_pSelf lets the inner subView and listener fire events on this form; it is set before
		// the subView is built because that view's touch handler uses it.
		m_pSelf = this;
        m_rect = rect;        
        m_context = context;
		// m_pView must be created last: its constructor reads m_rect, which has to be assigned
		// already.
		m_pView = new subView(context, lyProperties, rect);
	}

	/**
	 * 객체를 해제 한다
	 */
	@Override
	public void free() {
		// Frees each listed child through its own free() before dropping the reference, so a
		// second call finds nulls and skips them.
		m_context = null;
		if( m_ivBackground != null ) {
			m_ivBackground.free();
		}
		m_ivBackground = null;
		if( m_ivCover != null ) {
			m_ivCover.free();
		}
		m_ivCover = null;
		if( m_ivNew != null ) {
			m_ivNew.free();
		}
		m_ivNew = null;
		if( m_lbEmpty != null ) {
			m_lbEmpty.free();
		}
		m_lbEmpty = null;
		if( m_lbNews != null ) {
			m_lbNews.free();
		}
		m_lbNews = null;
		if( m_lbPrice != null ) {
			m_lbPrice.free();
		}
		m_lbPrice = null;
		if( m_lbTime != null ) {
			m_lbTime.free();
		}
		m_lbTime = null;
		if( m_opCurr != null ) {
			m_opCurr.free();
		}
		m_opCurr = null;
		if( m_opDiff != null ) {
			m_opDiff.free();
		}
		m_opDiff = null;
		if( m_opName != null ) {
			m_opName.free();
		}
		m_opName = null;
		if( m_opRate != null ) {
			m_opRate.free();
		}
		m_opRate = null;
		if( m_opScore != null ) {
			m_opScore.free();
		}
		m_opScore = null;
		m_pBannerView = null;
		if( m_pHandler != null ) {
			// Pending Jisu retry messages are removed before the handler is dropped, so a queued
			// retry cannot parse into controls that were just freed.
			m_pHandler.removeMessages(HANDLER_KEY_DISPATCHJISU);
		}
		m_pHandler    = null;
		m_pSelf = null;
		m_pView = null;
		m_onObjectEventListener = null;
		m_rect = null;
		m_strCode = null;
		m_strRtsCode = null;
	}

	
	
	
	
	
	
	/******************************************************************************************
	 * Const/Static
	 ******************************************************************************************/
	/** Constants */
	private static final int     ALARMFLAG_NEWS                  = 4;
	/**
	 * The three alarm flags are single bits combined by lu_setAlarmFlag: price 1, time 2, news 4;
	 * for example 5 selects price and news while time stays unselected.
	 */
	private static final int     ALARMFLAG_PRICE                 = 1;
	private static final int     ALARMFLAG_TIME                  = 2;
	/**
	 * Text colour values handed to the label controls, applied when an alarm bit is set or clear,
	 * and for the empty-tile label.
	 */
	private static final int     FONTCOLOR_ALARM_SEL             = 10;
	private static final int     FONTCOLOR_ALARM_UNSEL           = 38;
	private static final int     FONTCOLOR_EMPTY                 = 7;
	private static final int     FONTSIZE_ALARMINFO              = 18;
	private static final int     FONTSIZE_CURR                   = 34;
	private static final int     FONTSIZE_EMPTY                  = 30;
	private static final int     FONTSIZE_NAME                   = 25;
	private static final int     FONTSIZE_RATEDIFF               = 21;
	private static final int     FONTSIZE_SCORE                  = 23;
	/**
	 * Field keys looked up in a real-time push by pushObject, for the current value, difference
	 * and rate outputs.
	 */
	private static final int     RTSKEY_CURRENT                  = 23;
	private static final int     RTSKEY_DIFF                     = 24;	
	private static final int     RTSKEY_RATE                     = 33;
	/**
	 * Keys passed through requestTR and returned as nKey to setData(byte[],int,int). Both TR code
	 * strings are equal, so the key alone decides which parser runs.
	 */
	private static final int     TRKEY_STOCK_SISE                = 1;
	private static final int     TRKEY_JISU_SISE                 = 2;
	/**
	 * Message what-code used by m_pHandler to re-run dispatchJisuTR with the same bytes after a
	 * delay.
	 */
	private static final int     HANDLER_KEY_DISPATCHJISU  = 1;
	
	/** Static Strings */
	private static final String  ALARM_BACKIMAGE           = "box3.png";
	private static final String  ALARM_CURR_MARGIN         = "5,5,5,5";
	private static final String  ALARM_EMPTY_TEXT          = "시세알림\n등록";
	private static final String  ALARM_MARGIN              = "0,20,0,20";
	private static final String  ALARM_NAME_MARGIN         = "0,0,0,0";
	private static final String  ALARM_SCORE_MARGIN        = "4,0,0,0";
	private static final String  BLANK_IMAGE               = "blank.9.png";
	private static final String  BLANK_IMAGE2              = "blank.9.png";
	private static final String  EMPTY_BACKIMAGE           = "btn_register_empty.png";
	private static final String  EMPTY_MARGIN              = "20,0,20,0";	
	private static final String  HEAXGONE_BACKIMAGE        = "hexagon1.png";
	private static final String  INTEREST_BACKIMAGE        = "box2.png";
	private static final String  INTEREST_CURR_MARGIN      = "10,5,5,5";	
	private static final String  INTEREST_EMPTY_TEXT       = "관심종목\n등록";
	private static final String  INTEREST_NAME_MARGIN 	   = "5,0,0,0";
	private static final String  NEWS_TEXT                 = "뉴스";
	private static final String  NEW_BACKIMAGE             = "icon_new.png";
	private static final String  PRICE_TEXT                = "가격";
	private static final String  PROP_TYPE                 = "Type";
	private static final String  RANKING_BACKIMAGE         = "box1.png";
	private static final String  TIME_TEXT                 = "시간";
	private static final String  TR_JISU_SISE              = "PIWOCURR";
	private static final String  TR_STOCK_SISE             = "PIWOCURR";
	
	/** Images */
	private String SCORE_BACKIMAGE = null;
	/**
	 * These sizes are computed once per instance from the shared AxisLayout at construction, so
	 * the layout must already be set up when a tile is created.
	 */
	private final int    NEW_WIDTH                             = (int)AxisLayout.sharedLayout().convertToWidth(29.f);                // device-independent pixels to actual device pixels. 
	private final int    NEW_HEIGHT                            = (int)AxisLayout.sharedLayout().convertToHeight(29.f);
	private final int    ALARM_NAME_HEIGHT                     = (int)AxisLayout.sharedLayout().convertToHeight(37.f);
	private final int    ALARM_NEW_LEFT                        = (int)AxisLayout.sharedLayout().convertToWidth(10.f);
	private final int    ALARM_NEW_VMARGIN                     = (int)AxisLayout.sharedLayout().convertToHeight(4.f);
	private final int    ALARM_SCORE_VMARGIN                   = (int)AxisLayout.sharedLayout().convertToHeight(5.f);
	private final int    ALARM_SCORE_RIGHT_MARGIN              = (int)AxisLayout.sharedLayout().convertToWidth(10.f);
	/**
	 * The alarm rows stack vertically: name row at the top, current row below it, then the
	 * rate/diff row. In design units ALARM_TOP is 37 + 54 + 30 + 5 = 126, though each part is
	 * converted and truncated separately, so the pixel total can differ slightly from converting
	 * 126.
	 */
	private final int    ALARM_CURR_TOP                        = ALARM_NAME_HEIGHT;
	private final int    ALARM_CURR_HEIGHT                     = (int)AxisLayout.sharedLayout().convertToHeight(54);
	private final int    ALARM_RATE_TOP                        = ALARM_CURR_TOP + ALARM_CURR_HEIGHT;
	private final int    ALARM_RATE_HEIGHT                     = (int)AxisLayout.sharedLayout().convertToHeight(30.f);	
	private final int    ALARM_SCORE_WIDTH                     = (int)AxisLayout.sharedLayout().convertToWidth(29.f);
	private final Rect   ALARM_NAME_RECT                       = new Rect((int)AxisLayout.sharedLayout().convertToWidth(10.f), 0, (int)AxisLayout.sharedLayout().convertToWidth(133.f), ALARM_CURR_TOP);
	/**
	 * The name area starts at 39 instead of 10 when the new icon is shown, that is NEW_LEFT 10
	 * plus NEW_WIDTH 29, so the name text begins right after the icon; both rects end at 133.
	 */
	private final Rect   ALARM_NAME_RECT_WITHNEW               = new Rect((int)AxisLayout.sharedLayout().convertToWidth(39.f), 0, (int)AxisLayout.sharedLayout().convertToWidth(133.f), ALARM_CURR_TOP);      
	private final int    ALARM_TOP                             = ALARM_RATE_TOP + ALARM_RATE_HEIGHT + (int)AxisLayout.sharedLayout().convertToHeight(5.f);
	private final int    ALARM_HEIGHT                          = (int)AxisLayout.sharedLayout().convertToHeight(20.f);                                              
	private final int    INTEREST_NAME_HEIGHT                  = (int)AxisLayout.sharedLayout().convertToHeight(37.f);                                              
	private final int    INTEREST_NEW_LEFT                     = (int)AxisLayout.sharedLayout().convertToWidth(10.f);                                               
	private final int    INTEREST_NEW_VMARGIN                  = (int)AxisLayout.sharedLayout().convertToHeight(5.f);                                              
	private final int    INTEREST_SCORE_VMARGIN                = (int)AxisLayout.sharedLayout().convertToHeight(4.f);                                                
	private final int    INTEREST_SCORE_RIGHT_MARGIN           = (int)AxisLayout.sharedLayout().convertToWidth(10.f);                                               
	private final int    INTEREST_CURR_TOP                     = INTEREST_NAME_HEIGHT;                                                                              
	private final int    INTEREST_CURR_HEIGHT                  = (int)AxisLayout.sharedLayout().convertToHeight(54.f);                                              
	private final int    INTEREST_RATE_TOP                     = INTEREST_CURR_TOP + INTEREST_CURR_HEIGHT;                                                          
	private final int    INTEREST_RATE_HEIGHT                  = (int)AxisLayout.sharedLayout().convertToHeight(30.f);                                              
	private final int    INTEREST_SCORE_WIDTH                  = (int)AxisLayout.sharedLayout().convertToWidth(29.f);  
	private final Rect   INTEREST_NAME_RECT                    = new Rect((int)AxisLayout.sharedLayout().convertToWidth(10.f), 0, (int)AxisLayout.sharedLayout().convertToWidth(133.f), INTEREST_CURR_TOP);
	private final Rect   INTEREST_NAME_RECT_WITHNEW            = new Rect((int)AxisLayout.sharedLayout().convertToWidth(39.f), 0, (int)AxisLayout.sharedLayout().convertToWidth(133.f), INTEREST_CURR_TOP);
	private final int    INTEREST_HEAXGON_WIDTH                = (int)AxisLayout.sharedLayout().convertToWidth(50.f);
	private final int    INTEREST_HEAXGON_HEIGHT               = (int)AxisLayout.sharedLayout().convertToHeight(50.f);


	
	
	
	
	
	/******************************************************************************************
	 * Fields
	 ******************************************************************************************/
	
	/** String */
	private String                              TAG                               = this.getClass().getName();    
	private String                              m_strCode                         = null;
	private String                              m_strRtsCode                      = null;
	/**
	 * Holds the score code used to build the score image name; it starts empty so lu_setImgHexagon
	 * does nothing until setData, pushData or lu_setindex stores a code.
	 */
	private String                              m_strHeaxgon	                      = "";
	
	/** Image */
	private axImageView                         m_ivBackground                    = null;
	private axImageView                         m_ivCover                         = null;
	private axImageView                         m_ivNew                           = null;
	private axImageView                         m_ivHeaxgon                       = null;
	
	
	/** UI */
	private axOutput                            m_opName                          = null;
	/**
	 * The score is shown as an image, not text: SCORE_BACKIMAGE is still null when the view is
	 * created, and a drawable is set later from m_strHeaxgon.
	 */
	private axImageView                         m_opScore                         = null;
	private axOutput                            m_opCurr                          = null;
	private axOutput                            m_opDiff                          = null;
	private axOutput                            m_opRate                          = null;
	private axLabel							    m_lbPrice                         = null;
	private axLabel                             m_lbTime                          = null;
	private axLabel                             m_lbNews                          = null;
	private axLabel                             m_lbEmpty                         = null;
	private AxBannerView                        m_pBannerView                     = null;
	
	/** Properties */
	private TileType                            m_type                            = TileType.None;
	private AxHeaxgonSiseTileView                          m_pSelf                           = null;
	private subView                             m_pView                           = null;
	private Rect								m_rect                            = null;
	private Context                             m_context                         = null;
	/** Flags */
	private boolean                             m_bNewClicked                     = false;
	/** Adapter */
	private axGrid                              m_grRank                          = null;
	/** Bitmap */
	private axImageView                         m_opHeaxgon                       = null;
	private Drawable 							m_drawableScore 				  = null;
	/**
	 * Created without a Looper argument, so it uses the Looper of the thread that constructs the
	 * tile; it only serves the Jisu retry, and returning false leaves the message for no other
	 * handling.
	 */
	private Handler m_pHandler = new Handler(new Handler.Callback() {			
	@Override
		public boolean handleMessage(Message msg) {
		// HANDLER_KEY_DISPATCHJISU carries the original byte array as msg.obj and re-parses it;
		// other what-codes are ignored.
		switch(msg.what) {
		case HANDLER_KEY_DISPATCHJISU:
			dispatchJisuTR((byte[]) msg.obj);
		default:
			break;
		}
		return false;
	}});
	/******************************************************************************************
	 * Listeners & Callbacks
	 ******************************************************************************************/        

	/** Object Event Listener */
	private OnObjectEventListener m_onObjectEventListener = new OnObjectEventListener() { 
		// Event 101 from a child is mapped by sender: the score hexagon button fires 103 on this
		// form; the cover or empty label fires 101 with the new flag cleared; the new icon fires
		// 101 with the flag set, so the receiver can tell the taps apart through lu_isNewClicked.
		@Override
		public Message OnObject(Message msg, Object sender) {
			switch(msg.what) {
				case 101:
				
					if( sender == m_ivHeaxgon ) {
						ObjectUtils.eventCall(m_pSelf, 103);
					}
					else if( sender == m_ivCover || sender == m_lbEmpty ) {
						m_bNewClicked = false;
						ObjectUtils.eventCall(m_pSelf, 101);
					}
					else if( sender == m_ivNew ) {
						m_bNewClicked = true;
						ObjectUtils.eventCall(m_pSelf, 101);
					}
					break;
			}
			return null;
		};
		@Override
		public boolean attachForm(int viewKey, String formName) {
			return false;
		}
		@Override
		public void closeView(int viewKey, ViewGroup parent) {
		}
		@Override
		public int createView(Rect rect, ViewGroup parent) {
			return 0;
		}
		@Override
		public Object getObject(String name) {
			return null;
		}
		@Override
		public boolean getWait() {
			return false;
		}
	};
	
	
	
	
	
	
	
	
	/******************************************************************************************
	 * Functions
	 ******************************************************************************************/
	/**
	 * Jisu TR 데이터를 파싱처리 한다 
	 * @param data Received data
	 */
	private void dispatchJisuTR(byte[] data) {
		try {
			// Fixed-width reply: 12 bytes of real-time code, 1 skipped byte, 40 name, 9 current, 9
			// difference, 9 rate, so fields start at 0, 13, 53, 62 and 71 and a full record needs
			// 80 bytes.
			int cursor = 0;
			// The real-time code is stored first, so pushObject can match pushes even if a later
			// field fails to parse.
			m_strRtsCode = getSubByteToString(data, cursor, 12).trim(); cursor+= 12+1;
			m_opName.setData(getSubByteToString(data, cursor, 40).trim(), true); cursor+= 40;
			m_opCurr.setData(getSubByteToString(data, cursor, 9).trim(), true); cursor+= 9;
			m_opDiff.setData(getSubByteToString(data, cursor, 9).trim(), true); cursor+= 9;
			// A reply shorter than 80 bytes makes getSubByteToString return null, and the trim()
			// then throws; fields parsed before that point keep their new values.
			m_opRate.setData(getSubByteToString(data, cursor, 9).trim(), true);
		} catch(Exception e) {
				//Handling : 지수타일의 데이터 처리 실패시 100ms 후 재시도 처리 
				if( m_opRate != null ) {
					e.printStackTrace();
					return;
				}
				Message msg = new Message();
				// While the views are not built yet, the same byte array is posted back through
				// m_pHandler after 100 ms. Once they exist, a failure is only logged, as on the
				// stock path below.
				msg.what = HANDLER_KEY_DISPATCHJISU;
				msg.obj = data;
				m_pHandler.sendMessageDelayed(msg, 100);
		}
	}
	
	/**
	 * Stock TR 데이터를 파싱처리 한다 
	 * @param data Received data
	 */
	private void dispatchStockTR(byte[] data) {
		try {
			int cursor = 0;
			m_strRtsCode = getSubByteToString(data, cursor, 12).trim(); cursor+= 12+1;
			m_opName.setData(getSubByteToString(data, cursor, 40).trim(), true); cursor+= 40;
			m_opCurr.setData(getSubByteToString(data, cursor, 9).trim(), true); cursor+= 9;
			m_opDiff.setData(getSubByteToString(data, cursor, 9).trim(), true); cursor+= 9;
			m_opRate.setData(getSubByteToString(data, cursor, 9).trim(), true);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getSubByteToString(byte[] data, int off, int len) {
		// Returns null when the range runs past the end or len is below 1; for example a 79-byte
		// array with off 71 and len 9 needs 80 bytes, so it returns null. Callers trim the result
		// directly and rely on the catch that follows.
		if(data.length < (off+len) || len < 1) {
			return null;
		}
		// Copies exactly len bytes starting at off, so the decoded string always stands for one
		// fixed-width field.
		byte[] dst = new byte[len];
		for(int i=off; i<(off+len); i++) {
			dst[i-off] = data[i];
		}
		try {
			// Decodes with the MS949 Korean code page; if the platform lacks that charset the
			// trace is printed and null is returned.
			return new String(dst, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 이미지뷰를 생성한다
	 * @param rect
	 * @param backImage
	 * @return
	 */
	private axImageView makeImageView(Rect rect, String backImage, int properties) {
		// Each call builds its own foLayoutProperties, so no two children share one properties
		// object.
		foLayoutProperties ly = new foLayoutProperties();
		ly.m_properties = properties;
		ly.m_backImage = backImage;
		ly.m_rect = rect;
		return new axImageView(m_context, ly, rect);
	}
	
	/**
	 * 레이블을 생성한다
	 * @param rect
	 * @param data
	 * @param fontSize
	 * @param color
	 * @param align
	 * @param margin
	 * @param backImage
	 * @param properties
	 * @return
	 */
	private axLabel makeLabel(Rect rect, String data, int fontSize, int color, int align, String margin, String backImage, int properties) {
		foLayoutProperties ly = new foLayoutProperties();
		// The caller's flag value always gets 0x800 ORed in; the label's font style is fixed at 3
		// for every tile label.
		ly.m_properties = properties | 0x800;
		ly.m_rect = rect;
		ly.m_fontSize = fontSize;
		ly.m_fontStyle = 3;
		ly.m_dataAlignment = align;
		ly.m_textColor = color;
		ly.m_data = data;
		ly.m_Margin = margin;
		ly.m_backImage = backImage;
		return new axLabel(m_context, ly, rect);
	}
	
	/**
	 * Ouput 을 생성한다
	 * @param rect
	 * @param fontSize
	 * @param property
	 * @param subProperty
	 * @param dataAlignment
	 * @param editFormat
	 * @param Margin
	 * @param backImage
	 * @return
	 */
	private axOutput makeOutput(Rect rect, int fontSize, long property, long subProperty, int dataAlignment, String editFormat, String Margin, String backImage, boolean bVisible, boolean bLeft, boolean bWeight) {
		foLayoutProperties ly = new foLayoutProperties();
		// Base flags start at 2 and get 0x800 added only when bVisible is true, which is how the
		// name outputs, passed false, differ from the value outputs.
		ly.m_properties = 2;
		if(bVisible) {
			ly.m_properties |= 0x800;
		}
		ly.m_rect = rect;
		ly.m_fontSize = fontSize;	
		ly.m_subAttribute= 65536;
		if( bLeft ) {
			// bLeft (used for the current-value outputs) turns on blink style 1 and paint colour 5
			// for that control.
			ly.m_blinkStyle = 1;
			ly.m_bPaintColor= 5;
		}
		ly.m_fontStyle = 3;
		ly.m_fontName = "나눔바른고딕";
		ly.m_attribute = property;
		ly.m_subAttribute= subProperty;
		ly.m_editFormat = editFormat;
		ly.m_dataAlignment = dataAlignment;
		ly.m_textColor = 45;
		// With bWeight true both up and down colours equal the text colour 45, so direction does
		// not change the colour; every call here passes false, giving 5 and 6.
		ly.m_upColor   = (bWeight ? 45 : 5);
		ly.m_downColor = (bWeight ? 45 : 6);
		ly.m_paintColor= 0;
		ly.m_backImage = backImage;
		ly.m_Margin = Margin;
		return new axOutput(m_context, ly, rect);	
	}
	

	/**
	 * 관심종목 코드를 리턴한다
	 * @return
	 */	
	public String getCode() {
		// Same value as lu_getcode; it is the code set by lu_setcode, setData, pushData or
		// lu_setindex, and lu_setBanner sets it to null.
		return m_strCode;
	}
	
	
	
	
	
	
	
	
	/**
	 * main UI View 객체를 리턴한다(공통함수)
	 * @return
	 */
	@Override
	public View getView() {
		return m_pView;
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * 해당 리스트의 헤쓰곤지수 코드를 반환 한다.
	 * @return
	 */
	public String getHeaxgon() {
		return m_strHeaxgon;
	}
	/**
	* [utils] AxisForm 객체에 데이터를 설정한다, 조회기능 실행
	* @param code 종목코드
	*/
	public void lu_setcode(final String code) {
		// The code is stored at once but read again inside the runnable, so two calls made before
		// it runs both request the later code.
		m_strCode = code;
		// Runs on the view queue after the type runnable; an Interest tile falls to default and
		// sends no request, since its values come through setData and pushData.
		m_pView.post(new Runnable() {
			@Override
			public void run() {
			try {
				switch(m_type) {
					case Ranking:
						// The request body is the code converted at width 12 followed by "0" at
						// width 1, then encoded with the platform default charset by getBytes().
						String dstBStr = ObjectUtils.convertStringToNString(m_strCode, 12, true) +        // 종목코드
						ObjectUtils.convertStringToNString("0", 1, true);              // 사용자 레코드 바이트
						requestTR(TRKEY_STOCK_SISE, TR_STOCK_SISE, dstBStr.getBytes(), 0);
						// A banner attached by lu_setBanner is detached and the quote controls are
						// shown again, so switching a tile back from banner to stock works.
						if( m_pBannerView != null && m_pBannerView.getView().getParent() == m_pView ) {
							m_pView.removeView(m_pBannerView.getView());
						}
						m_opCurr.setVisible(true);
						m_opDiff.setVisible(true);
						m_opName.setVisible(true);
						m_opRate.setVisible(true);
						m_opScore.setVisible(true);
						m_ivBackground.setVisible(true);
							break;
					case Jisu:
						dstBStr = ObjectUtils.convertStringToNString(m_strCode, 12, true) +        // 종목코드
						ObjectUtils.convertStringToNString("0", 1, true);              // 사용자 레코드 바이트
						requestTR(TRKEY_JISU_SISE,  TR_JISU_SISE, dstBStr.getBytes(), 0);
						break;
					case Alarm:
						// An Alarm tile with a null or blank code shows the empty-registration
						// label instead of the background and sends no request.
						if(m_strCode == null || m_strCode.trim().length() <=0) {
							m_ivBackground.setVisible(false);
							m_lbEmpty.setVisible(true);
						} else {
							m_ivBackground.setVisible(true);
							m_lbEmpty.setVisible(false);
							dstBStr = ObjectUtils.convertStringToNString(m_strCode, 12, true) +        // 종목코드
							ObjectUtils.convertStringToNString("0", 1, true);              // 사용자 레코드 바이트
							requestTR(TRKEY_STOCK_SISE, TR_STOCK_SISE, dstBStr.getBytes(), 0);
					}
					break;
				default:
					break;
				}
			} catch(Exception e) {
}
			}
		});
	}
	/**
	* [utils] 뉴스 시간에 따라 New 아이콘 표시와 종목명 영역을 설정한다
	* @param time 시간데이터
	*/
	public void lu_settime(final String time) {
		m_pView.post(new Runnable() {
			@Override
			public void run() {
			try {
				// Asks the main activity's new-key list whether this code and news time count as
				// new; m_strCode is read when the runnable runs, not when lu_settime is called.
				if(MainActivity.getMainInterface().getListener().getNewKeyList().isNewKey(m_strCode, time)) {
					m_ivNew.setVisible(true);
					// Showing the icon moves the name to the WITHNEW rect so text doesn't overlap
					// it; a Jisu tile has no m_ivNew, so the first call throws and the catch ends
					// the runnable.
					switch(m_type) {
					case Alarm:
						m_opName.setRect(ALARM_NAME_RECT_WITHNEW);
						break;
					case Ranking:
					case Interest:
						m_opName.setRect(INTEREST_NAME_RECT_WITHNEW);
						break;
					default:
						break;
               }
				} else {
					m_ivNew.setVisible(false);
					switch(m_type) {
					case Alarm:
						m_opName.setRect(ALARM_NAME_RECT);
						break;
					case Ranking:
					case Interest:
						m_opName.setRect(INTEREST_NAME_RECT);
						break;
					default:
						break;
               }
             }
          } catch(Exception e) {
				//ignore
          }
			}
		});
     }
	/**
	*  배너뷰  설정
	* @param url 배너뷰 URL
	*/
	public void lu_setBanner(final String url) {
		m_pView.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Without a banner view the runnable returns before touching m_strCode or any
					// control.
					if(m_pBannerView == null) return;
					m_strCode = null;
					
					m_pBannerView.lu_loadUrl(url);
					// Adds the banner only while it has no parent, since adding a view that
					// already has a parent throws in Android; repeat calls just load the new URL.
					if(m_pBannerView.getView().getParent() == null) {
						m_pView.addView(m_pBannerView.getView());
					}
					// The quote controls are hidden, not removed, so lu_setcode and lu_setindex
					// can show them again after detaching the banner.
					m_opCurr.setVisible(false);
					m_opDiff.setVisible(false);
					m_opName.setVisible(false);
					m_opRate.setVisible(false);
					m_opScore.setVisible(false);
					m_ivBackground.setVisible(false);
				} catch(Exception e) {
}
		}});
}

	/**
	 * [utils] 선택이벤트 확인(Newsimage 클릭 확인)
	 * @return Newsimage 선택 여부
	 */
	public boolean lu_isNewClicked() {
		return m_bNewClicked;
	}
	
	
	
	public String lu_getcode(){
		return 	m_strCode;
	}
	
	/**
	 * [utils] 해쓰태그 이미지 설정
	 * @return 없음
	 */
	public void lu_setImgHexagon() {
		m_pView.post(new Runnable() {
			@Override
			public void run() {
				try {
					// A null or blank score code leaves the current score image unchanged.
					if(m_strHeaxgon != null && m_strHeaxgon.trim().length() > 0) {
						// The file name is built from the code, e.g. "img_hexagon" + "3" + ".png"
						// gives "img_hexagon3.png", loaded from AxisEnvironments.sdHomePath.
						SCORE_BACKIMAGE = "img_hexagon" + m_strHeaxgon + ".png";
						m_drawableScore = axImageManager.getImage(m_context, AxisEnvironments.sdHomePath, SCORE_BACKIMAGE);
						m_opScore.lu_setImgObj(m_drawableScore);
					}
				} catch(Exception e) {
					//ignore
				}
			}
		});
	}
	/**
	 * [utils] 그리드의 해당 행 데이터로 타일을 설정한다 
	 * @param position 위치
	 */
	
	public void lu_setindex(int position) {
		// Without a grid from lu_setgrid nothing is posted.
		if(m_grRank == null) return;
		// Position is one-based: position 1 reads grid row 0.
		final int index = position-1;
		m_pView.post(new Runnable() {
			@Override
			public void run() {
			try {
          // Columns read: 0 code, 2 real-time code, 3 name, 4 score code, 5 current, 6 difference,
          // 7 rate. A null in column 0 or 2 sets that field to null, so a null real-time code
          // stops pushObject matching; nulls in the other columns keep the previous value.
          m_strCode    = (m_grRank.getItemData(index, 0) != null ? m_grRank.getItemData(index, 0).trim() : null);
          m_strRtsCode = (m_grRank.getItemData(index, 2) != null ? m_grRank.getItemData(index, 2).trim() : null);
          if(m_opName != null && m_grRank.getItemData(index, 3) != null) m_opName.setData(m_grRank.getItemData(index, 3).trim(), true);
          // The score code is only taken when a score view exists, so Jisu tiles keep their last
          // value.
          if(m_opScore!= null && m_grRank.getItemData(index, 4) != null) m_strHeaxgon = m_grRank.getItemData(index, 4);
		         
		         if(m_strHeaxgon != null && m_strHeaxgon.trim().length() > 0) {
		  				SCORE_BACKIMAGE = "img_hexagon" + m_strHeaxgon + ".png";
		  				m_drawableScore = axImageManager.getImage(m_context, AxisEnvironments.sdHomePath, SCORE_BACKIMAGE);
		  				m_opScore.lu_setImgObj(m_drawableScore);
		          }
	          if(m_opCurr != null && m_grRank.getItemData(index, 5) != null) m_opCurr.setData(m_grRank.getItemData(index, 5).trim(), true);
	          if(m_opDiff != null && m_grRank.getItemData(index, 6) != null) m_opDiff.setData(m_grRank.getItemData(index, 6).trim(), true);
	          if(m_opRate != null && m_grRank.getItemData(index, 7) != null) m_opRate.setData(m_grRank.getItemData(index, 7).trim(), true);
	          // Detaches a banner if one is showing and makes the quote controls visible,
	          // mirroring the Ranking branch of lu_setcode.
	          if(m_pBannerView != null && m_pBannerView.getView().getParent() == m_pView) {
					m_pView.removeView(m_pBannerView.getView());
	          }
				m_opCurr.setVisible(true);
				m_opDiff.setVisible(true);
				m_opName.setVisible(true);
				m_opRate.setVisible(true);
				m_opScore.setVisible(true);
				m_ivBackground.setVisible(true);
		} catch(Exception e) {}
	}});
}
  /**
	* [utils] 알람 플래그에 따라 가격, 시간, 뉴스 레이블 색상 설정
	* @param alarmFlag 알람 플래그(0:없음, 1:가격, 4:뉴스, 2:시간)
	*/
	
	public void lu_setAlarmFlag(final int alarmFlag) {
		m_pView.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Each label is coloured from its own bit, e.g. flag 6 selects time and news
					// and unselects price. Tiles other than Alarm have no labels; the first call
					// throws and the catch ends the runnable.
					if( (alarmFlag & ALARMFLAG_PRICE) > 0 ) m_lbPrice.lu_settextColor(FONTCOLOR_ALARM_SEL);
					else                                          m_lbPrice.lu_settextColor(FONTCOLOR_ALARM_UNSEL);

					if( (alarmFlag & ALARMFLAG_NEWS) > 0 )  m_lbNews.lu_settextColor(FONTCOLOR_ALARM_SEL);
					else                                          m_lbNews.lu_settextColor(FONTCOLOR_ALARM_UNSEL);

					if( (alarmFlag & ALARMFLAG_TIME) > 0 )  m_lbTime.lu_settextColor(FONTCOLOR_ALARM_SEL);
					else                                          m_lbTime.lu_settextColor(FONTCOLOR_ALARM_UNSEL);
				} catch(NullPointerException e) {
					//do nothing
				}
			}
		});
	}
	/**
	* [utils] 그리드 설정
	* @param grid axGrid
	*/
	public void lu_setgrid(Object grid) {
		// Anything that is not an axGrid, null included, is ignored and the previous grid is kept.
		if(grid != null && grid instanceof axGrid) {
			m_grRank = (axGrid)grid;
		}
	}
	/**
	 * 실시간 Push 데이터를 처리한다
	 * @param code 종목코드 
	 * @param rows 컬럼 내용 
	 * @param pPush Push data
	 */		
	@Override
	public void pushObject(String code, ArrayList<AxisPush> rows, AxisPush pPush) {
		// A push is applied only when its trimmed code equals m_strRtsCode; while that is still
		// null, no push matches. Unlike the lu_ setters this is not posted, so it updates the
		// outputs on the calling thread, and only fields that isStringExist accepts are changed.
		if(code == null) return;
		//우선 code 를 비교 한다
		if(!code.trim().equals(m_strRtsCode)) {
			return;
		}
		if(ObjectUtils.isStringExist(pPush.getData(RTSKEY_CURRENT))) {
			m_opCurr.pushData(pPush.getData(RTSKEY_CURRENT));		
		}
		if(ObjectUtils.isStringExist(pPush.getData(RTSKEY_DIFF))) {
			m_opDiff.pushData(pPush.getData(RTSKEY_DIFF));		
		}
		if(ObjectUtils.isStringExist(pPush.getData(RTSKEY_RATE))) {
			m_opRate.pushData(pPush.getData(RTSKEY_RATE));		
		}
	}
    
	/**
	 * TR 을 보낸다
	 * @param trkey TR key
	 * @param trCode TR code
	 * @param data 보낼 데이타
	 * @param end 마지막 안내
	 */
	public void requestTR(int trkey, String trCode, byte[] data, int end) {
		// Packs the request into a six-slot evArgs: slot 0 stays null, slots 1 to 5 hold the key,
		// TR code, body, body length and the end value; data must not be null because its length
		// is read.
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();		
		ev.m_countObj = 6;
		ev.m_obj = new Object[ev.m_countObj];
		ev.m_obj[1] = trkey;
		ev.m_obj[2] = trCode;
		ev.m_obj[3] = data;
		ev.m_obj[4] = data.length;
		ev.m_obj[5] = end;
		msg.obj = ev;
		// Sent as what-code 134 through the form's OnObjectEvent; the reply's nKey is the trkey
		// given here, which setData uses to pick the parser.
		OnObjectEvent(msg, this);
	}
	/**
	 * 타일에 데이터를 설정한다.
	 * @param obj InterestCellInfo
	 */
	public void setData(InterestCellInfo obj) {
		// Runs directly, not posted, so it must be called after the posted setType has built the
		// children; before that m_ivBackground is null and the exception reaches the caller.
		if(obj == null) {
			m_ivBackground.setVisible(false);
			m_lbEmpty.setVisible(true);
			m_ivHeaxgon.setVisible(false);
		} else {
			// The values are set at once, while the new-icon and score-image updates below are
			// posted and read m_strCode and m_strHeaxgon when they run.
			m_strCode = obj.m_strCode;
			if(m_opName != null) m_opName.setData(obj.m_strCodeName, true);
			if(m_opCurr != null) m_opCurr.setData(obj.m_strCurrent, true);
			if(m_opDiff != null) m_opDiff.setData(obj.m_strDiff, true);
			if(m_opRate != null) m_opRate.setData(obj.m_strRate, true);
	        if(m_opScore!= null) m_strHeaxgon = obj.m_strHexagon;
			lu_settime(obj.m_strNewsTime);                                  // 뉴스여부 설정
			lu_setImgHexagon();
		}
	}
	
	/**
	 * Push 데이터로 화면을 Update 한다.
	 * @param obj
	 */
	public void pushData(InterestCellInfo obj) {
		// Also called directly. The outputs go through pushData instead of setData, and the score
		// code is stored without reloading its image, so the image changes only on a later
		// lu_setImgHexagon, setData or lu_setindex.
		if(obj == null) {
			m_ivBackground.setVisible(false);
			m_lbEmpty.setVisible(true);
		} else {
			m_strCode = obj.m_strCode;
			
			if(m_opName != null) m_opName.pushData(obj.m_strCodeName);
			if(m_opCurr != null) m_opCurr.pushData(obj.m_strCurrent);
			if(m_opDiff != null) m_opDiff.pushData(obj.m_strDiff);
			if(m_opRate != null) m_opRate.pushData(obj.m_strRate);
			if(m_opScore!= null) m_strHeaxgon = obj.m_strHexagon;			
		}
	}
	/**
	 * 아이템의 타입을 설정한다
	 * @param type 입력된 타입
	 */
	public void setType(final TileType type) {
		try {
			// The switch adds a new set of children to m_pView each time it runs; it is posted
			// once per tile from setProperties. An exception stops the build part way and is
			// swallowed.
			m_type = type;
			switch(m_type) {
			case Alarm:
				// Children overlap inside a FrameLayout, so the order of the addView calls sets
				// the stacking: later views are drawn over earlier ones.
				m_ivBackground = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), ALARM_BACKIMAGE, 1);
				m_opName       = makeOutput(ALARM_NAME_RECT, FONTSIZE_NAME,  
						0, 
						0,  
						0, null, 
						ALARM_NAME_MARGIN, null, false, false, false);
				// The score image sits in the top-right of the name row, inset by the right and
				// vertical margins; its image comes later from the score code.
				m_opScore	   = makeImageView(new Rect(m_rect.width()-ALARM_SCORE_WIDTH-ALARM_SCORE_RIGHT_MARGIN, ALARM_SCORE_VMARGIN, m_rect.width()-ALARM_SCORE_RIGHT_MARGIN, ALARM_NAME_HEIGHT-ALARM_SCORE_VMARGIN), SCORE_BACKIMAGE ,  3);
				m_opCurr       = makeOutput(new Rect(0, ALARM_CURR_TOP, m_rect.width(), ALARM_CURR_TOP+ALARM_CURR_HEIGHT), 
						          	   FONTSIZE_CURR, 
				  					   65,  
							           32,  
						               0, null, ALARM_CURR_MARGIN, null, true, true, false);
				// Difference and rate split the row in half; with a 300-pixel tile the difference
				// takes 0 to 150 and the rate 150 to 300.
				m_opDiff	   = makeOutput(new Rect(0, ALARM_RATE_TOP, m_rect.width()/2, ALARM_RATE_TOP+ALARM_RATE_HEIGHT), 
				  	              FONTSIZE_RATEDIFF, 
	   					          65,  
				                  64, 
						          1, null, "0,10,0,10", null, true, false, false);
				m_opRate	   = makeOutput(new Rect(m_rect.width()/2, ALARM_RATE_TOP, m_rect.width(), ALARM_RATE_TOP+ALARM_RATE_HEIGHT), 
				                  FONTSIZE_RATEDIFF, 
		   					      65,  
				                  16, 
						          2, "0%", "0,10,0,10", null, true, false, false);
				// The cover image spans the whole tile and carries the tap listener, so taps on
				// the content below it reach m_onObjectEventListener.
				m_ivCover      = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), BLANK_IMAGE, 3);                 
				m_ivCover.setOnObjectEventListener(m_onObjectEventListener);
                // The new icon is placed at the top-left of the name row; lu_settime shows or
                // hides it.
                m_ivNew        = makeImageView(new Rect(ALARM_NEW_LEFT, ALARM_NEW_VMARGIN, ALARM_NEW_LEFT+NEW_WIDTH, ALARM_NEW_VMARGIN+NEW_HEIGHT), NEW_BACKIMAGE, 1);
                // The price, time and news labels share this one rect and differ only in the
                // alignment value passed.
                Rect rtAlarmInfo = new Rect(0, ALARM_TOP, m_rect.width(), ALARM_TOP + ALARM_HEIGHT);
                m_lbPrice 	   = makeLabel(rtAlarmInfo, PRICE_TEXT, FONTSIZE_ALARMINFO, FONTCOLOR_ALARM_UNSEL, 1, ALARM_MARGIN, null, 2);
		        m_lbTime       = makeLabel(rtAlarmInfo, TIME_TEXT,  FONTSIZE_ALARMINFO, FONTCOLOR_ALARM_UNSEL, 0, ALARM_MARGIN, null, 2);
		        m_lbNews       = makeLabel(rtAlarmInfo, NEWS_TEXT,  FONTSIZE_ALARMINFO, FONTCOLOR_ALARM_UNSEL, 2, ALARM_MARGIN, null, 2);
				m_lbEmpty      = makeLabel(new Rect(0, 0, m_rect.width(), m_rect.height()), ALARM_EMPTY_TEXT, FONTSIZE_EMPTY, FONTCOLOR_EMPTY, 0, EMPTY_MARGIN, EMPTY_BACKIMAGE, 3);
				// The empty label and cover are added after the content, and the new icon last, so
				// the icon stays above the cover.
				m_pView.addView(m_ivBackground.getView());
				m_pView.addView(m_opName.getView());
				m_pView.addView(m_opScore.getView());
				m_pView.addView(m_opCurr.getView());
				m_pView.addView(m_opDiff.getView());
				m_pView.addView(m_opRate.getView());
				m_pView.addView(m_lbPrice.getView());
				m_pView.addView(m_lbTime.getView());
				m_pView.addView(m_lbNews.getView());
				m_pView.addView(m_lbEmpty.getView());
				m_pView.addView(m_ivCover.getView());
				m_pView.addView(m_ivNew.getView());
				break;

			case Ranking:
			case Interest:
				// Ranking and Interest share one layout and differ only in the background image.
				if( m_type == TileType.Interest) {
					m_ivBackground = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), INTEREST_BACKIMAGE, 3);
				} else if( m_type == TileType.Ranking) {
					m_ivBackground = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), RANKING_BACKIMAGE, 3);
				}
				
				m_opName       = makeOutput(INTEREST_NAME_RECT, FONTSIZE_NAME,  
										0,  
										0,  
										0, null, 
										INTEREST_NAME_MARGIN, null, false, false, false);
				m_opScore	   = makeImageView(new Rect(m_rect.width()-INTEREST_SCORE_WIDTH-INTEREST_SCORE_RIGHT_MARGIN, INTEREST_SCORE_VMARGIN, m_rect.width()-INTEREST_SCORE_RIGHT_MARGIN, INTEREST_NAME_HEIGHT-INTEREST_SCORE_VMARGIN), SCORE_BACKIMAGE , 3);
				m_opCurr       = makeOutput(new Rect(0, INTEREST_CURR_TOP, m_rect.width(), INTEREST_CURR_TOP+INTEREST_CURR_HEIGHT), 
			                          FONTSIZE_CURR,
	                                  65,  
	                                  32,  
			                          0, null, INTEREST_CURR_MARGIN, null, true, true, false);
				m_opDiff	   = makeOutput(new Rect(0, INTEREST_RATE_TOP, m_rect.width()/2, INTEREST_RATE_TOP+INTEREST_RATE_HEIGHT), 
                                  FONTSIZE_RATEDIFF, 
                                  65,  
                                  64, 
		                          1, null, "0,10,0,10", null, true, false, false);
				m_opRate	   = makeOutput(new Rect(m_rect.width()/2, INTEREST_RATE_TOP, m_rect.width(), INTEREST_RATE_TOP+INTEREST_RATE_HEIGHT), 
                                  FONTSIZE_RATEDIFF, 
	   					          65,  
                                  16, 
						          2, "0%", "0,10,0,10", null, true, false, false);
				
				m_ivCover      = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), BLANK_IMAGE, 3);                 
				m_ivCover.setOnObjectEventListener(m_onObjectEventListener);
				// A 50 by 50 hexagon button in the top-right corner with its own listener, which
				// fires event 103 instead of 101.
				m_ivHeaxgon    = makeImageView(new Rect(m_rect.width()-INTEREST_HEAXGON_WIDTH, 0, m_rect.width(), INTEREST_HEAXGON_HEIGHT), BLANK_IMAGE2, 3);
				m_ivHeaxgon.setOnObjectEventListener(m_onObjectEventListener);
		        m_ivNew        = makeImageView(new Rect(INTEREST_NEW_LEFT, INTEREST_NEW_VMARGIN, INTEREST_NEW_LEFT+NEW_WIDTH, INTEREST_NEW_VMARGIN+NEW_HEIGHT), NEW_BACKIMAGE, 1);
				
				// The empty label is created here but only shown by setData(null), pushData(null)
				// or an empty Alarm code.
				m_lbEmpty      = makeLabel(new Rect(0, 0, m_rect.width(), m_rect.height()), INTEREST_EMPTY_TEXT, FONTSIZE_EMPTY, FONTCOLOR_EMPTY, 0, EMPTY_MARGIN, EMPTY_BACKIMAGE, 1);
				m_pView.addView(m_ivBackground.getView());
				m_pView.addView(m_opName.getView());
				m_pView.addView(m_opScore.getView());
				m_pView.addView(m_opCurr.getView());
				m_pView.addView(m_opDiff.getView());
				m_pView.addView(m_opRate.getView());
				m_pView.addView(m_lbEmpty.getView());
				m_pView.addView(m_ivCover.getView());
				m_pView.addView(m_ivNew.getView());
				m_pView.addView(m_ivHeaxgon.getView());
				
				
				
				if(m_type == TileType.Interest) {
					Rect rtEmpty = new Rect(0, 0, m_rect.width(), m_rect.height());
					foLayoutProperties lyEmpty = new foLayoutProperties();
					lyEmpty.m_rect = rtEmpty;

				}
				break;
				
				
			case Jisu:
				// Jisu reuses the Interest background and row sizes, but has no score, new icon,
				// empty label or hexagon, and its name spans the full width.
				m_ivBackground = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), INTEREST_BACKIMAGE, 3);
				m_opName       = makeOutput(new Rect(0, 0, m_rect.width(), INTEREST_NAME_HEIGHT), 
			                          FONTSIZE_NAME,
			                          0,
			                          0,
			                          0, null, null, null, false, false, false);
				m_opCurr       = makeOutput(new Rect(0, INTEREST_CURR_TOP, m_rect.width(), INTEREST_CURR_TOP+INTEREST_CURR_HEIGHT), 
			                          FONTSIZE_CURR,
	                                  65,  
	                                  32,  
			                          0, null, "5,5,5,5", null, true, true, false);
				m_opDiff	   = makeOutput(new Rect(0, INTEREST_RATE_TOP, m_rect.width()/2, INTEREST_RATE_TOP+INTEREST_RATE_HEIGHT), 
		                          FONTSIZE_RATEDIFF, 
		                          65,  
		                          64, 
		                          1, null, "0,10,0,10", null, true, false, false);
				m_opRate	   = makeOutput(new Rect(m_rect.width()/2, INTEREST_RATE_TOP, m_rect.width(), INTEREST_RATE_TOP+INTEREST_RATE_HEIGHT), 
		                          FONTSIZE_RATEDIFF, 
	   					          65,  
		                          16, 
		                          2, "0%", "0,10,0,10", null, true, false, false);
				
				m_ivCover      = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), BLANK_IMAGE, 3);                 
				m_ivCover.setOnObjectEventListener(m_onObjectEventListener);
				// Only the cover gets a listener here, so a tap on a Jisu tile always fires event
				// 101.
				m_pView.addView(m_ivBackground.getView());
				m_pView.addView(m_opName.getView());
				m_pView.addView(m_opCurr.getView());
				m_pView.addView(m_opDiff.getView());
				m_pView.addView(m_opRate.getView());
				m_pView.addView(m_ivCover.getView());
				break;
				
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 내부 TR 처리를 한다
	 * @param data Received data
	 * @param bUmsg Unused
	 * @param trkey TR key
	 */
	@Override
	public void setData(byte[] pData, int nLength, int nKey) {
		// Routes by the nKey passed to requestTR, and unknown keys are ignored. nLength is not
		// read.
		switch (nKey) {
		// Key 1 comes from Ranking and Alarm requests, key 2 from Jisu requests; only the Jisu
		// parser retries when its controls are missing.
		case TRKEY_STOCK_SISE:
			dispatchStockTR(pData);
			break;
		case TRKEY_JISU_SISE:
			dispatchJisuTR(pData);
			break;
		default:
			break;
		}
	}
	
	
    /** UnSupported Functions */
	@Override
    public void setDomino() {
    }
	/**
	 * The remaining overrides do nothing: setters ignore their arguments and getters return false,
	 * 0 or null whatever the tile shows, so only the lu_ methods, the setData and pushData
	 * overloads and pushObject change a tile.
	 */
	@Override
    public void setVisible(boolean visible) {
    }
	@Override
    public boolean isVisible() {
	    // Always false, even while the tile is on screen, since setVisible above is also ignored.
	    return false;
    }
	@Override
    public void setEnable(boolean enable) {
    }
	@Override
    public boolean isEnable() {
	    return false;
    }
	@Override
    public void setFocus() {
    }
	@Override
    public void pushData(String data) {
    }
	@Override
    public void timeout(int tiserial) {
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
    public void setData(String data, boolean bClear) {
    }
	@Override
    public void setAllData(String data) {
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
    public Rect getRect(boolean add) {
	    // Returns null, so callers of the generic form interface must not use the result as the
	    // tile's bounds; the tile's own position lives in m_rect.
	    return null;
    }
	@Override
    public void insert(int rows, String data) {
    }
	@Override
    public void remove(int rows) {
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
    public void setGridHeader(String data) {
    }
	@Override
    public int getGridHeaderLength() {
	    return 0;
    }
	@Override
    public void setLayout(Rect r, boolean move) {
    }
	@Override
    public void setRect(Rect r) {
    }
	@Override
    public void setBackColor(long color) {
    }
	@Override
    public long getBackColor() {
	    return 0;
    }
	@Override
    public void setTextColor(long color) {
    }
	@Override
    public long getTextColor() {
	    return 0;
    }
	@Override
    public void setItemData(String data, int row, int col, boolean refresh) {
    }
	@Override
    public String getItemData(int row, int col) {
	    return null;
    }
	@Override
    public void pushItemData(String data, int row, int col) {
    }
}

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

/**
 * 관심종목 육각 시세 항목
 */
public class InterestHeaxgonSiseItem extends View {

	// 색상 상수정의
	private static int EQUAL_COLOR = (int)AxisColor.getColor(73);
	/**
	 * Colours are read once when the class loads and are shared by all items.
	 */
	private static int UP_COLOR = (int)AxisColor.getColor(104);
	private static int DOWN_COLOR = (int)AxisColor.getColor(6);
	private static int VOL_COLOR = (int)AxisColor.getColor(46);
	// 색상 상수정의 끝
	
	// 폼 크기
	private static final int FORM_WIDTH = 540;
	// 폼 크기 끝
	
	// 상수정의
	private static final String NEW_BACKIMAGE = "icon_new.png";
	
	// 깜빡임용
	private static final long BLINK_PERIOD = 250;								// 깜빡임 시간 (0.25초)
	// 깜빡임용 끝

	//this.m_cellInfo에 대한 설명
	//	m_strNewsTime = 공시 수신 시간, 값이 없으면 공시 없음
	//	m_strHexagon = 육각 점수
	//	m_strHigh = 고가
	//	m_strLow = 저가
	//	m_strStart = 시가
	//	m_strCurrent = 현재가
	//	m_strLastPrice = 전일 종가
	//	m_strUpper = 상한가
	//	m_strLower = 하한가
	//	m_strCode = 종목번호
	//	m_strCodeName = 종목명
	//	m_strDiff = 전일대비
	//	m_strVolume = 총거래량
	//	m_strRate = 등락율
	private InterestCellInfo m_cellInfo = null;
	private String TAG = getClass().getName();
	
	private Paint PAINT_TEXT_NAME = null;		// 종목명 문자열 출력시 사용할 페인트
	private Paint PAINT_TEXT_CURR = null;		// 현재가 문자열 출력시 사용할 페인트
	private Paint PAINT_TEXT_RATE = null;		// 등락률 문자열 출력시 사용할 페인트
	private Paint PAINT_TEXT_DIFF = null;		// 전일 대비 문자열 출력시 사용할 페인트
	private Paint PAINT_TEXT_VOL = null;		// 거래량 문자열 출력시 사용할 페인트
	private Paint PAINT_TEXT_SCORE = null;		// 점수 문자열 출력시 사용할 페인트
	private Paint PAINT_CHART_CENTER = null;	// 차트 중앙 막대 그래프 출력시 사용할 페인트
	private Paint PAINT_CHART_LINE = null;		// 고가/저가 경계선 그래프 출력시 사용할 페인트
	private Paint PAINT_CHART_STANDARD_LINE = null;	// 기준선 출력시 사용할 페인트
	
	private final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10);	// 화살표와 글자 사이의 여백
	
	// 배경이미지 이름
	private String SCORE_BACKIMAGE = null;
	
	/*
	 new 이미지
		left : 98
		top : 24
		width : 29
		height : 29
	 */
	private final int NEW_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(98);
	private final int NEW_TOP = (int)AxisLayout.sharedLayout().convertToHeight(24);
	private final int NEW_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(29);
	private final int NEW_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(29);
	// new 이미지 끝
	
	/*
	점수 이미지에 대한 정보
		left : 15
		top : 19
		width : 57
		height : 39
	 */
	private final int SCORE_IMG_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(15);
	private final int SCORE_IMG_TOP = (int)AxisLayout.sharedLayout().convertToHeight(19);
	private final int SCORE_IMG_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(57);
	private final int SCORE_IMG_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(39);
	// 점수 이미지 끝
	
	/*
	차트용 이미지에 대한 정보
		left : 516
		top : 16
		width : 17
		height : 45
	 */
	private final int CHART_IMG_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(516);
	private final int CHART_IMG_TOP = (int)AxisLayout.sharedLayout().convertToHeight(16);
	private final int CHART_IMG_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(17);
	private final int CHART_IMG_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(45);
	// 차트용 이미지 끝
	
	// 폰트 설정
	private static final String CHART_BACKIMAGE = "icon_bar.png";
	private final int NAME_FONTSIZE = 24;							// 종목명 폰트 크기
	private static final int CURR_FONTSIZE = 24;					// 현재가 폰트 크기
	private static final int RATEDIFF_FONTSIZE = 17;				// 등락률/등락가 폰트 크기
	private static final int SCORE_FONTSIZE = 17;					// 육각 점수 폰트 크기
	private final int VOL_FONTSIZE = 14;							// 거래량 폰트 크기
	// 폰트 설정 끝
	
	/*
	 종목명
		left : 78
		width : 190 160(new있을때)
	 	padding : 0, 0, 0, 0
	 */
	private final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(78);
	private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(190);
	private final int NAME_WIDTH_NEW = (int)AxisLayout.sharedLayout().convertToWidth(160);
	private final Rect NAME_INSET = new Rect(0, 0, 0, 0);
	// 종목명 끝
	
	/*
	현재가
		left : 245
		top : 26
		width : 145
		height : 23
	 */
	private final int CURR_TOP = (int)AxisLayout.sharedLayout().convertToHeight(26);
	private final int CURR_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(245);
	private final int CURR_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(145);
	private final int CURR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(23);
	// 현재가 끝
	
	/*
	등락율
		left : 395
		top : 47
		width : 110
		height : 15
	화살표
		left : 375
		top : 13
	*/
	private final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int INTEREST_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(77);
	private final int RATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(395);
	private final int RATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(110);
	private final int RATE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(15);
	private final int RATE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(47);
	private final int RATE_BOTTOM = (int)AxisLayout.sharedLayout().convertToHeight(62);
	private final int SIGN_TOP = (int)AxisLayout.sharedLayout().convertToHeight(13);
	private final int SIGN_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(375);
	// 등락율 끝
	
	/*
	등락가
		left : 395
		top : 20
		width : 110
		height : 15
	 */
	private final int DIFF_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(395);
	private final int DIFF_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
	private final int DIFF_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(110);
	private final int DIFF_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(15);
	// 등락가 끝
	
	/*
	거래량
		left : 240
		top : 45
		width : 150
		height : 16
	 */
	private final int VOL_TOP = (int)AxisLayout.sharedLayout().convertToWidth(45);
	private final int VOL_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(240);
	private final int VOL_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(150);
	private final int VOL_HEIGHT = (int)AxisLayout.sharedLayout().convertToWidth(16);
	// 거래량 끝
	
	/*
	고가/저가 그래프의 기준선
		차트용 이미지의 세로 중앙에 위치
	 */
	private final int STANDARD_LINE_LEFT = CHART_IMG_LEFT;
	/**
	 * The base line is a band spanning convertToFormHeight(1) on each side of the chart image's
	 * vertical middle. Prices are plotted from its top edge, not from the middle.
	 */
	private final int STANDARD_LINE_TOP = (int)(CHART_IMG_HEIGHT / 2 + CHART_IMG_TOP - AxisLayout.sharedLayout().convertToFormHeight(1));
	private final int STANDARD_LINE_RIGHT = STANDARD_LINE_LEFT + CHART_IMG_WIDTH;
	private final int STANDARD_LINE_BOTTOM = (int)(CHART_IMG_HEIGHT / 2 + CHART_IMG_TOP + AxisLayout.sharedLayout().convertToFormHeight(1));
	// 고가/저가 끝

	// 상수정의 끝
	
	// 전역변수 정의
	
	/**
	 * 데이터 부호를 결정하기 위해 사용하는 변수
	 * */
	private DataSign m_dataSign = DataSign.EQUAL;
	
	private String m_strCurrent = null;			// 현재가
	private String m_strDiff = null;			// 전일대비
	private String m_strSign = null;			// 대비 부호
	private String m_strRate = null;			// 등락율
	private String m_strVolume = null;			// 누적 거래량
	private String m_strHeaxgon = null;			// 육각 점수
	
	private int m_nTextColor = 0;				// 문자열 출력 색상
	
	// 막대 그래프 시작점
	private float m_fChartLeft = STANDARD_LINE_LEFT;				// 좌상단 X축
	private float m_fChartRight = STANDARD_LINE_LEFT + CHART_IMG_WIDTH;								// 우하단 X축
	/**
	 * Top and bottom start equal, at the chart image's vertical middle. Only the catch block of
	 * setChartData reads them.
	 */
	private float m_fChartTop = CHART_IMG_HEIGHT / 2 + CHART_IMG_TOP;		  			// 좌상단 Y축
	private float m_fChartBottom = CHART_IMG_TOP + (CHART_IMG_HEIGHT / 2);				// 우하단 Y축
	// 막대 그래프 끝점
	
	private float m_fChartRectTop = 0f;	// 막대 그래프 상단
	private float m_fChartRectBottom = 0f;// 막대 그래프 하단
	private float m_fChartLineTop = 0f;	// 고가/저가 그래프 상단
	private float m_fChartLineBottom = 0f;// 고가/저가 그래프 하단
	private int m_nChartColor = 0;		// 고가/저가 및 막대 그래프 색상
	private Rect m_rectSign = null;				// 대비 부호 표시 영역
	
	private fmProperties.foLayoutProperties m_propSign = null;	// 대비 부호 properties

	private boolean m_bBlink = false;							// 현재가 깜빡임 유무
	private boolean m_bNewVisible = false;						// new아이콘
	
	private Drawable m_drawableNew = null;
	private Drawable m_drawableScore = null;
	private Drawable m_drawableChart = null;
	
	/**
	 * A Handler built without a Looper binds to the looper of the thread that constructs the view,
	 * so messages run there. Each message clears the blink flag and redraws without the outline.
	 */
	private Handler m_handlerBlink = new Handler(){
	  	 @Override
	  	 public void handleMessage(Message msg) 
	  	 {
	  	    try 
	  	    {
	  	       m_bBlink = false;
	  	       postInvalidate(); 
	  	    }
	  	    catch (NullPointerException e) 
	  	    {
	  	    	;
	  		}
	  	 }
	};
	
	// 전역변수 정의 끝
	
	// 생성자
	public InterestHeaxgonSiseItem(Context context, InterestCellInfo cellInfo) {
		super(context);
		// 리스트 항목 크기 지정
		setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));
		
		// The sign area runs from the arrow position to the right and bottom edges of the rate
		// field.
		m_rectSign = new Rect(SIGN_LEFT, SIGN_TOP, RATE_LEFT + RATE_WIDTH, RATE_BOTTOM);

		// 대비 부호 properties
		m_propSign = new fmProperties.foLayoutProperties();
		// These are the same colour indices as UP_COLOR and DOWN_COLOR, so the arrow matches the
		// text colour.
		m_propSign.m_upColor = 104;
		m_propSign.m_downColor = 6;
		m_propSign.m_dataAlignment = 2;
		m_propSign.m_subAttribute = 64L;
		// 대비 부호 끝
		
		// new image load
		m_drawableNew = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, NEW_BACKIMAGE);
		
		// 차트용 image load
		m_drawableChart = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, CHART_BACKIMAGE);
		
		initPaint();					// 페인트 초기화
		updateInfo(cellInfo, false);	// cellInfo 정보 업데이트
	}
	// 생성자 끝
	
	// 등락률 변화량 그래프용 결과값 구하기
	private float getGraphResult(float fPrice, float fLastPrice)
	{
		float fResult = 0.0f;
		// Percent change against the previous close. fLastPrice must be above zero, which
		// setChartData checks before calling.
		fResult = ((fPrice - fLastPrice) / fLastPrice) * 100;
		
		// 소수점 둘째 자리까지 반올림
		fResult = (float)Math.round(fResult * 100) / 100;
		
		// Scales the rounded percentage by 1 + (30 - |r|) * 0.03, so small moves are stretched and
		// a 30% move stays 30. For example, with a last price of 10000 and a price of 10500 the
		// change is 5.00, and 5 * 1.75 gives 8.75. A move beyond 30% gets a factor below 1.
		fResult = fResult * (1 + ((30 - Math.abs(fResult)) * 0.03f));
		return fResult;
	}
	
	// Paint 초기화를 위한 메소드
	private void initPaint()
	{
		// Each paint is created once per view. Later calls keep the existing paints and their
		// current colours.
		if (PAINT_TEXT_NAME == null) {
			PAINT_TEXT_NAME = new Paint();
			PAINT_TEXT_NAME.setColor(EQUAL_COLOR);
			PAINT_TEXT_NAME.setTypeface(AxisFont.getInstance().getFont("\ub098\ub214\ubc14\ub978\uace0\ub515", 3, 0));
			PAINT_TEXT_NAME.setAntiAlias(true);
			PAINT_TEXT_NAME.setTextSize(ConvertPixelToLayoutPixel(NAME_FONTSIZE));
		}
		
		if (PAINT_TEXT_SCORE == null) {
			PAINT_TEXT_SCORE = new Paint();
			PAINT_TEXT_SCORE.setColor(EQUAL_COLOR);
			PAINT_TEXT_SCORE.setTypeface(AxisFont.getInstance().getFont("\ub098\ub214\ubc14\ub978\uace0\ub515Bold", 3, 0));
			PAINT_TEXT_SCORE.setAntiAlias(true);
			PAINT_TEXT_SCORE.setTextSize(ConvertPixelToLayoutPixel(SCORE_FONTSIZE));
		}
		
		if (PAINT_TEXT_CURR == null) {
			PAINT_TEXT_CURR = new Paint();
			PAINT_TEXT_CURR.setColor(EQUAL_COLOR);
			PAINT_TEXT_CURR.setTypeface(AxisFont.getInstance().getFont("\ub098\ub214\ubc14\ub978\uace0\ub515", 3, 0));
			PAINT_TEXT_CURR.setAntiAlias(true);
			PAINT_TEXT_CURR.setTextSize(ConvertPixelToLayoutPixel(CURR_FONTSIZE));
		}
		
		if (PAINT_TEXT_RATE == null) {
			PAINT_TEXT_RATE = new Paint();
			PAINT_TEXT_RATE.setColor(EQUAL_COLOR);
			PAINT_TEXT_RATE.setTypeface(AxisFont.getInstance().getFont("\ub098\ub214\ubc14\ub978\uace0\ub515", 3, 0));
			PAINT_TEXT_RATE.setAntiAlias(true);
			PAINT_TEXT_RATE.setFakeBoldText(true);
			PAINT_TEXT_RATE.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
		}
		
		if (PAINT_TEXT_DIFF == null) {
			PAINT_TEXT_DIFF = new Paint();
			PAINT_TEXT_DIFF.setColor(EQUAL_COLOR);
			PAINT_TEXT_DIFF.setTypeface(AxisFont.getInstance().getFont("\ub098\ub214\ubc14\ub978\uace0\ub515", 3, 0));
			PAINT_TEXT_DIFF.setAntiAlias(true);
			PAINT_TEXT_DIFF.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
		}
		
		if (PAINT_TEXT_VOL == null) {
			PAINT_TEXT_VOL = new Paint();
			PAINT_TEXT_VOL.setColor(VOL_COLOR);
			PAINT_TEXT_VOL.setAntiAlias(true);
			PAINT_TEXT_VOL.setTextSize(ConvertPixelToLayoutPixel(VOL_FONTSIZE));
			PAINT_TEXT_VOL.setFakeBoldText(true);
			PAINT_TEXT_VOL.setTypeface(AxisFont.getInstance().getFont("\ub098\ub214\ubc14\ub978\uace0\ub515", 3, 0));
		}
		
		if (PAINT_CHART_CENTER == null) {
			PAINT_CHART_CENTER = new Paint();
			PAINT_CHART_CENTER.setColor(EQUAL_COLOR);
			PAINT_CHART_CENTER.setAntiAlias(true);
		}
		
		if (PAINT_CHART_LINE == null) {
			PAINT_CHART_LINE = new Paint();
			PAINT_CHART_LINE.setColor(EQUAL_COLOR);
			PAINT_CHART_LINE.setAntiAlias(true);
		}
		
		if (PAINT_CHART_STANDARD_LINE == null) {
			PAINT_CHART_STANDARD_LINE = new Paint();
			PAINT_CHART_STANDARD_LINE.setColor((int)AxisColor.getColor(252));
			PAINT_CHART_STANDARD_LINE.setAntiAlias(true);
		}
		
	}
	
	// 고가 저가 그래프에 관한 로직 처리
	private void setChartData()
	{
		try {
			// 고가/저가를 기준선을 기준으로 그린다
			float fStart = ObjectUtils.parseAbsFloat(m_cellInfo.m_strStart);
			float fHigh = ObjectUtils.parseAbsFloat(m_cellInfo.m_strHigh);
			float fLow = ObjectUtils.parseAbsFloat(m_cellInfo.m_strLow);
			float fCurrent = ObjectUtils.parseAbsFloat(m_cellInfo.m_strCurrent);
			float fUpper = ObjectUtils.parseAbsFloat(m_cellInfo.m_strUpper);
			float fLower = ObjectUtils.parseAbsFloat(m_cellInfo.m_strLower);
			float fLastPrice = ObjectUtils.parseAbsFloat(m_cellInfo.m_strLastPrice);
			
			// Any value at or below zero jumps to the catch block, so the chart collapses instead
			// of dividing by a zero previous close.
			if (fStart <= 0 || fHigh <= 0 || fLow <= 0 || fCurrent <= 0 || fUpper <= 0 || fLower <= 0 || fLastPrice <= 0) {
				throw new Exception();
			}
			// end if - 수신 데이터를 판단하여 이상값 검출(0이하면 비정상 데이터)
			if (fHigh < fLow) {
				throw new Exception();
			}
			// end if - 고가가 저가보다 작다면 (기준 잘못)
			// 시가가 현재가보다 큰지 작은지 판별
			// 육각 시세에서는 시가 = 시가, 종가 = 현재가
			if (fStart > fCurrent) {
				// 종가가 시가 보다 낮으면
				m_nChartColor = DOWN_COLOR;
			} else {
				// 종가가 시가 보다 크거나 같으면
				m_nChartColor = UP_COLOR;
			}
			// end if - 시가와 종가를 비교하여 그래프 색상 세팅
			
			float fCurrentResult = 0.0f;				// 현재 종가
			fCurrentResult = getGraphResult(fCurrent, fLastPrice);
			
			float fStartResult = 0.0f;					// 현재 시가
			fStartResult = getGraphResult(fStart, fLastPrice);
			
			float fHighResult = 0.0f;					// 고가
			fHighResult = getGraphResult(fHigh, fLastPrice);
			
			float fLowResult = 0.0f;					// 저가
			fLowResult = getGraphResult(fLow, fLastPrice);
			
			// Half the chart image height, after integer division. One graph unit is fInterval /
			// 30 pixels, so a result of 30 reaches the chart edge above or below the base line.
			float fInterval = (CHART_IMG_HEIGHT / 2);
			// 결과값에 따라 막대의 양쪽의 높이값을 구한다.
			// 시가/종가
			int nStartOut = 0;
			int nCurrentOut = 0;
			
			if (fHighResult >= 0.0f) {
				// Screen y grows downward, so a positive result moves up from STANDARD_LINE_TOP.
				// Either branch equals STANDARD_LINE_TOP - (fInterval / 30) * result.
				m_fChartLineTop = STANDARD_LINE_TOP - ((fInterval / 30) * fHighResult);
			} else {
				m_fChartLineTop = STANDARD_LINE_TOP + ((fInterval / 30) * Math.abs(fHighResult));
			}
			// 고가 위치
			if (fLowResult >= 0.0f) {
				m_fChartLineBottom = STANDARD_LINE_TOP - ((fInterval / 30) * fLowResult);
			} else {
				m_fChartLineBottom = STANDARD_LINE_TOP + ((fInterval / 30) * Math.abs(fLowResult));
			}
			// 저가 위치
			if (fCurrentResult >= 0.0f) {
				nCurrentOut = (int)(STANDARD_LINE_TOP - ((fInterval / 30) * fCurrentResult));
				// 기준선보다 높음
			} else {
				nCurrentOut = (int)(STANDARD_LINE_TOP + ((fInterval / 30) * Math.abs(fCurrentResult)));
				// 기준선보다 낮음
			}
			if (fStartResult >= 0.0f) {
				nStartOut = (int)(STANDARD_LINE_TOP - ((fInterval / 30) * fStartResult));
			} else {
				nStartOut = (int)(STANDARD_LINE_TOP + ((fInterval / 30) * Math.abs(fStartResult)));
			}
			// 종가/시가 위치

			// 위아래 바껴서 그려질 경우 대응 - 위아래 고쳐줌
			if (nCurrentOut > nStartOut) {
				
				int temp = 0;
				temp = nCurrentOut;
				nCurrentOut = nStartOut;
				nStartOut = temp;
				
			}
			
			// 결과값을 이용하여 최종적으로 막대 그래프 방향을 속성값에 지정한다.
			m_fChartRectTop = nCurrentOut;
			m_fChartRectBottom = nStartOut;
		} catch(Exception e) {
			// m_fChartTop and m_fChartBottom both hold the chart image's vertical middle. So the
			// fallback shrinks the bar and the high/low line to zero height there.
			m_fChartRectTop = (m_fChartTop + m_fChartBottom) / 2;			// 막대 그래프 상단
			m_fChartRectBottom = (m_fChartTop + m_fChartBottom) / 2;		// 막대 그래프 하단
			m_fChartLineTop = (m_fChartTop + m_fChartBottom) / 2;			// 고가/저가 그래프 상단
			m_fChartLineBottom = (m_fChartTop + m_fChartBottom) / 2;		// 고가/저가 그래프 하단
			PAINT_CHART_LINE.setColor(EQUAL_COLOR);
			// 에러시 기본값 데이터 입력
		}

	}
	
	// 등락가 포맷 세팅
	private String setDiffOutput(String strInput)
	{
		// Empty input returns before the sign is touched, so m_dataSign and m_strSign keep the
		// previous update's values.
		if (strInput == null || strInput.trim().length() < 1) {
			return "";
		}
		
		String strOutput = "";
		
		char cFirst = strInput.trim().charAt(0);
		
		// The first character encodes the sign: '2' or '+' is up, '-' or '5' is down, '1' is the
		// upper limit and '4' the lower limit. Anything else counts as unchanged and the amount is
		// forced to "0".
		switch (cFirst) {
		case '2':
		case '+':
			// 상승
			m_dataSign = DataSign.UP;
			m_strSign = "2";
			strOutput = setVolumeOutput(strInput.trim().substring(1).trim());
			break;
		case '-':
		case '5':
			// 하락
			m_dataSign = DataSign.DOWN;
			m_strSign = "5";
			strOutput = setVolumeOutput(strInput.trim().substring(1).trim());
			break;
		case '1':
		// 상한가
			m_dataSign = DataSign.UPPER;
			m_strSign = "1";
			strOutput = setVolumeOutput(strInput.trim().substring(1).trim());
			break;
		case '4':
			// 하한가 
			m_dataSign = DataSign.LOWER;
			m_strSign = "4";
			strOutput = setVolumeOutput(strInput.trim().substring(1).trim());
			break;
		default:
			// 보합
			m_dataSign = DataSign.EQUAL;
			m_strSign = "0";
			strOutput = setVolumeOutput("0");
			break;
		}
		
		return strOutput;
	}

	// 현재가 포맷 세팅
	private String setPriceOutput(String strInput)
	{
		if (strInput == null || strInput.trim().length() < 1) {
			return "";
		}
		String strOutput = strInput.trim();
		char cFirst = strInput.trim().charAt(0);
		// Only a leading sign is dropped. Direction is shown by colour and the sign arrow.
		if (cFirst == '+' || cFirst == '-') {
			strOutput = strInput.trim().substring(1).trim();
			strOutput = setVolumeOutput(strOutput);
		} else {
			strOutput = setVolumeOutput(strOutput);
		}
		
		return strOutput;
	}
	
	// 등락률 포맷 세팅
	private String setRateOutput(String strInput)
	{
		if (strInput == null || strInput.trim().length() < 1) {
			return "";
		}
		
		String strOutput = "";
		
		// Relies on setDiffOutput having set m_dataSign for this update. An unchanged sign shows
		// "0.00%" whatever the input holds.
		if (m_dataSign == DataSign.EQUAL) {
			strOutput = "0.00%";
			return strOutput;
		}
		
		if (strInput.trim().charAt(0) == '+') {
			strInput = strInput.trim().substring(1);
		} else if (strInput.trim().charAt(0) == '-') {
			strInput = strInput.trim().substring(1);
		}
		
		strOutput = strInput.trim();
		strOutput = setVolumeOutput(strOutput) + "%";
		
		// Keeps only the last seven characters, so an eight-character result loses its first
		// character.
		if (strOutput.length() > 7) {
			strOutput = strOutput.substring(strOutput.length() - 7);
		}
		
		return strOutput;
	}
	
	// 거래량 포맷 세팅
	private String setVolumeOutput(String strInput)
	{
		String strOutput = "";
		// isFloat rejects '+' and ',', so callers strip a leading sign first. Null, empty or any
		// other character gives "".
		if (strInput == null || strInput.length() < 1 || !isFloat(strInput.trim())) {
			return strOutput;
		}
		float fInput = 0.0f;
		fInput = Float.parseFloat(strInput.trim());
		
		// Any zero value, such as "0.00", shows as plain "0".
		if (fInput == 0) {
		    return "0";
		}
		strOutput = ObjectUtils.makeCommaFormat(strInput.trim());
		
		return strOutput;
	}
	
	// 포맷 세팅에서 사용하는 float 검출 함수
	public boolean isFloat(String strInput)
	{
		boolean bSucceed = true;
		if (strInput == null || strInput.length() == 0 ) {
			bSucceed = false;
		} else {
			for (int i = 0; i < strInput.length(); i++) {
				// Only digits, '.' and '-' pass, in any position and any count. An empty string
				// fails.
				if ((strInput.charAt(i) >= '0' && strInput.charAt(i) <= '9') || strInput.charAt(i) == '.' || strInput.charAt(i) ==  '-') {
			    	continue;
			    }
		    	bSucceed = false;
		    	break;
			}
		}
		return bSucceed;
	}
	
	// 폼 기준 픽셀을 레이아웃 픽셀로 변환 (비율 1.2 적용)
	public float ConvertPixelToLayoutPixel(int nDefPixel)
	{
		// Scales a size given on the 540-wide form to the layout width, then enlarges it by 1.2.
		// For example, a 1080-pixel layout turns font size 24 into 24 * 2 * 1.2 = 57.6.
		return ((AxisLayout.sharedLayout().getWidth() / ((float)FORM_WIDTH)) * nDefPixel) * 1.2f;
	}
	
	public String getCode() {
		return m_cellInfo.m_strCode;
	}
	
	public InterestCellInfo getInfo() {
		return m_cellInfo;
	}
	
	/**
	 * 데이터 업데이트<br>
	 * @param cellInfo 관심 종목 정보
	 * @param bBlink true면 현재가 깜빡임, false면 미적용
	 */
	public void updateInfo(InterestCellInfo cellInfo, boolean bBlink)
	{
		
		// A null cellInfo leaves the previous data and drawing unchanged.
		if (cellInfo == null || m_handlerBlink == null) {
			return;
		}
		
		m_bBlink = bBlink;
		
		m_cellInfo = null;
		// The formatters below must keep this order. setDiffOutput sets m_dataSign, and both
		// setRateOutput and the colour switch read it.
		m_cellInfo = cellInfo;
		
		// 현재가
		m_strCurrent = setPriceOutput(cellInfo.m_strCurrent);
		
		// 등락가
		m_strDiff = setDiffOutput(cellInfo.m_strDiff);
		
		// 등락률
		m_strRate = setRateOutput(cellInfo.m_strRate);
		
		//거래량
		m_strVolume = setVolumeOutput(cellInfo.m_strVolume);
		
		/// 육각 점수
		m_strHeaxgon = cellInfo.m_strHexagon;
		
		// A blank score keeps the previous score image. The file name uses the score as given, so
		// "3" loads "img_hexagon_list_3.png".
		if(m_strHeaxgon != null && m_strHeaxgon.trim().length() > 0) {
			SCORE_BACKIMAGE = "img_hexagon_list_" + m_strHeaxgon + ".png";
			m_drawableScore = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, SCORE_BACKIMAGE);
		}
		// 육각 점수 이미지 로드
		
		// 막대 그래프 세팅
		setChartData();
		// 막대 그래프 세팅 끝
		
		switch (m_dataSign) {
		// The upper and lower limits share the plain up and down colours.
		case UP:
		case UPPER:
			m_nTextColor = UP_COLOR;
			break;
		case DOWN:
		case LOWER:
			m_nTextColor = DOWN_COLOR;
			break;
		default: /*EQUAL*/
			m_nTextColor = EQUAL_COLOR;
			break;
		}
		
		// The news check runs only on non-blink updates. Blink updates keep the last
		// m_bNewVisible.
		if (bBlink == false) {
			Code_NewKeyList pNewKeyList = MainActivity.getMainInterface().getListener().getNewKeyList();
			m_bNewVisible = pNewKeyList.isNewKey(m_cellInfo.m_strCode, m_cellInfo.m_strNewsTime);
		}
		
		// postInvalidate may be called from any thread. The reset message is sent BLINK_PERIOD
		// after every update, even when bBlink is false.
		postInvalidate(); // refresh draw
		// refresh를 한 후 핸들러를 통해 깜빡임을 제거한다.
		m_handlerBlink.removeMessages(0);
		m_handlerBlink.sendEmptyMessageDelayed(0, BLINK_PERIOD);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		// 종목명(주식 텍스트) - 뉴스가 있을 경우에 new 이미지도 같이 그려야하는 부분
		if (m_bNewVisible && m_drawableNew != null) {
			// 뉴스가 있는 경우
			// 종목명 텍스트가 그려질 길이를 계산하여 new 이미지가 옆에 따라 붙도록 함.
			
			int nNewleft = (int) (NEW_LEFT + (ObjectUtils.getTextWidth(
					m_cellInfo.m_strCodeName,
					PAINT_TEXT_NAME)));
			// new 이미지를 그릴 x 좌표가 종목명 영역을 넘으면 영역 끝으로 제한
			if (nNewleft > NAME_WIDTH_NEW + NAME_LEFT) {
				// The icon follows the name's text width but never starts past the right end of
				// the narrowed name area.
				nNewleft = NAME_LEFT + NAME_WIDTH_NEW;
			}
			
			// new이미지 그림
			m_drawableNew.setBounds(nNewleft, NEW_TOP,
					nNewleft + NEW_WIDTH, NEW_TOP + NEW_HEIGHT);
			m_drawableNew.draw(canvas);
			
			// 종목명 텍스트 그림
			ObjectUtils.drawTextWithInset(canvas, PAINT_TEXT_NAME, m_cellInfo.m_strCodeName, NAME_LEFT,
					0, NAME_WIDTH_NEW, getHeight(), NAME_INSET, 1, 3, false);
			// end if - 문자열 표시
			
		} else {
			// 공시 정보가 없을 경우에는 종목명 텍스트만 그림
			ObjectUtils.drawTextWithInset(canvas, PAINT_TEXT_NAME, m_cellInfo.m_strCodeName, NAME_LEFT,
					0, NAME_WIDTH, getHeight(), NAME_INSET, 1, 3, false);
		}
		// 종목명 (주식 텍스트) 끝
		
		// 점수 이미지
		if (m_drawableScore != null) {
			m_drawableScore.setBounds(SCORE_IMG_LEFT, SCORE_IMG_TOP,
					SCORE_IMG_LEFT + SCORE_IMG_WIDTH, SCORE_IMG_TOP + SCORE_IMG_HEIGHT);
			m_drawableScore.draw(canvas);
		}
		// 점수 이미지 끝
		
		// 막대 그래프 이미지
		if (m_drawableChart != null) {
			m_drawableChart.setBounds(CHART_IMG_LEFT, CHART_IMG_TOP,
					CHART_IMG_LEFT + CHART_IMG_WIDTH, CHART_IMG_TOP + CHART_IMG_HEIGHT);
			m_drawableChart.draw(canvas);
		}
		// 막대 그래프 이미지 끝
		
		// 현재가
		PAINT_TEXT_CURR.setColor(m_nTextColor);
		ObjectUtils.drawText(canvas, PAINT_TEXT_CURR, m_strCurrent,
				CURR_LEFT, CURR_TOP, CURR_WIDTH, CURR_HEIGHT,
				0, 2, 3, true);
		// 현재가 끝
		
		if (m_bBlink) {
			// 데이터가 변경된 경우에는 현재가 부분이 깜빡임을 나타낸다.(테두리 깜빡이는 형태)

			float fVTextPadding = AxisLayout.sharedLayout().convertToHeight(12);
			float fHTextPadding = AxisLayout.sharedLayout().convertToHeight(4);
			float fRectLineWidth = AxisLayout.sharedLayout().convertToWidth(1);
			PAINT_TEXT_CURR.setStrokeWidth(fRectLineWidth);
			
			// 현재가 영역 사각형을 보이기 위해 Paint의 style을 변경한다.
			PAINT_TEXT_CURR.setStyle(Paint.Style.STROKE);
			canvas.drawRect(CURR_LEFT + fRectLineWidth + fHTextPadding,
							fRectLineWidth + fVTextPadding,
							CURR_LEFT + CURR_WIDTH - fRectLineWidth + fHTextPadding, getHeight() - fRectLineWidth - fVTextPadding,
							PAINT_TEXT_CURR);
			// The price paint is borrowed for the outline. Style and width go back to FILL and 0,
			// or the next frame would draw the price text as an outline.
			PAINT_TEXT_CURR.setStyle(Paint.Style.FILL);
			PAINT_TEXT_CURR.setStrokeWidth(0);
		}
		
		// 등락률
		PAINT_TEXT_RATE.setColor(m_nTextColor);
		// 등락율에 대한 화살표와 글자 사이 폭 구함
		float Padding = PADDING + ObjectUtils.getSignWidth(getContext(), m_cellInfo.m_strRate, PAINT_TEXT_DIFF.getTextSize(), AxisEnvironments.sdHomePath);
		// The rate text starts after the arrow width plus PADDING and is narrowed by the same
		// amount.
		ObjectUtils.drawText(canvas, PAINT_TEXT_RATE, m_strRate, RATE_LEFT + Padding, RATE_TOP, RATE_WIDTH - Padding, RATE_HEIGHT,
				0, 2, true);

		// 등락가
		PAINT_TEXT_DIFF.setColor(m_nTextColor);
			
		ObjectUtils.drawSign(getContext(), canvas, m_strSign, m_strSign, false, PAINT_TEXT_DIFF, m_rectSign,
				PADDING * 2.5f,
				PAINT_TEXT_DIFF.getTextSize(),
				m_propSign);

		ObjectUtils.drawText(canvas, PAINT_TEXT_DIFF, m_strDiff, DIFF_LEFT, DIFF_TOP, DIFF_WIDTH, DIFF_HEIGHT,
						0, 2, true);
		// 등락가 끝
		

		// 시가/종가 막대 그래프
		PAINT_CHART_LINE.setColor(m_nChartColor);
		
		// nCenterX is the horizontal centre of the chart image, where the high/low line runs through
		// the bar.
		int nCenterX = (int)m_fChartLeft + CHART_IMG_WIDTH / 2; 
		
		canvas.drawRect(m_fChartLeft, m_fChartRectTop,
					m_fChartRight, m_fChartRectBottom,
					PAINT_CHART_LINE);
		// 고가/저가 그리기
		PAINT_CHART_LINE.setStrokeWidth(5);
		canvas.drawLine(nCenterX, m_fChartLineTop, nCenterX, m_fChartLineBottom, PAINT_CHART_LINE);
		
		// Drawn last so the base band stays visible over the bar and the line.
		canvas.drawRect(STANDARD_LINE_LEFT, STANDARD_LINE_TOP,
				STANDARD_LINE_RIGHT, STANDARD_LINE_BOTTOM,
				PAINT_CHART_STANDARD_LINE);
		
	}
	
	
	/**
	 * setDiffOutput maps the sign codes to these values, and updateInfo picks the text colour from
	 * them.
	 */
	private enum DataSign {
		EQUAL, UP, DOWN, UPPER, LOWER
	}
}

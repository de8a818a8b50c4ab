package axis.form.objects.combo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.AxisLayout.AxClassType;
import axis.form.util.ObjectUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AxComboDialog extends Dialog {

	private AxisImageManager m_Imanager				= null;		// 이미지 관리자 매니저
	private View m_pParent							= null;		// 부모 객체
	
	private axComboScroll m_svDialog				= null;		// 동적할당을 위한 새로운 SrollView객체
	
	private int m_nWidth							= 0;		// 다이얼로그의 너비
	private int m_nHeight							= 0;		// 다이얼로그의 높이
	private Rect m_rect								= null;		// 콤보 셀 영역
	
	private int m_nVisibleCount						= 0;		// 다이얼로그 한번에 보여지는 카운트
	private int m_nSelectedIndex					= 0;		// 선택한 인덱스
	private boolean	m_bSelectChanged				= false;	// 선택한 인텍스가 바뀌었는지 확인
	private String[] m_arrText						= null;		// 다이얼로그 리스트 문자
	private Rect m_rectInsets						= null;		// 다이얼로그 셀에 따른 여백
	
	private float m_fLineThick						= 0.0f;		// 다이얼로그 셀 사이 선의 두께
	private float m_fOutLineThick					= 0.0f;		// 다이얼로그 외곽선의 두께
	private static final float LINE_THICK			= 1.0f;		// 1픽셀의 선 두께
	private static final float OUTLINE_THICK		= 2.0f;		// 2픽셀의 선 두께
	
	private Paint m_paintText						= null;		// 텍스트의 Paint
	private Paint m_paintLine						= null;		// 라인의 Paint
	private Paint m_paintSelect						= null;		// 선택한 아이템의 Paint
	private Paint m_paintOutLine					= null;		// 다이얼로그 외곽선의 Paint
	
	private int m_nBackColor;									// 다이얼로그 배경에 대한 칼라
	private Drawable m_drawableBack					= null;		// 이미지로 받은 다이얼로그의 배경 이미지
	private Drawable m_drawableNormalItem			= null;		// 이미지로 받은 다이얼로그의 기본 아이템 이미지
	private Drawable m_drawableSelectItem			= null;		// 이미지로 받은 다이얼로그의 기본 선택 아이템 이미지
	
	private float m_fMargin							= 0.0f;		// 다이얼로그의 여백
	private int m_nAlign							= 1;		//	정렬성 
	private int m_nFontStyle						= 0;		//	텍스트의 스타일
	private int m_nAlpha							= 100;		//	다이얼로그의 알파

	/**
	 * 기본 생성자
	 * 
	 * @param pParent		부모 객체
	 * @param rectBack		콤보 셀 영역
	 * @param rectInsets	다이얼로그의 가로, 세로 여백
	 * @param nCount		다이얼로그 한번에 보여지는 카운트
	 * @param arrText		다이얼로그 리스트 문자
	 */
	public AxComboDialog(View pParent, Rect rectBack, Rect rectInsets, int nCount, String[] arrText) {
		super(pParent.getContext(), android.R.style.Theme_Translucent_NoTitleBar);		// 다이얼로그를 투명한 타이틀바가 없게 만든다.
		this.setCanceledOnTouchOutside(true);											// 팝업 바깥 부분 터치 시 닫힘		
		
		m_pParent = pParent;						// 부모 객체
		m_rectInsets = rectInsets;					// 다이얼로그 셀에 따른 여백
		m_fLineThick = LINE_THICK;					// 다이얼로그 셀 사이 선의 두께
		m_fOutLineThick = OUTLINE_THICK;			// 다이얼로그 외곽선의 두께
		m_nVisibleCount = nCount;					// 다이얼로그 한번에 보여지는 카운트
		m_arrText = arrText;						// 다이얼로그 리스트 문자
		m_rect = rectBack;							// 만들어지는 다이얼로그의 너비, 높이, 좌표값
		m_nWidth = rectBack.width();				// 만들어지는 다이얼로그의 너비
		m_nHeight = rectBack.height();				// 만들어지는 다이얼로그의 높이
		m_paintText = new Paint();					// 텍스트의 Paint
		m_paintText.setAntiAlias(true);
		m_paintLine = new Paint();					// 라인의 Paint
		m_paintLine.setColor(0xFF999999);			// 0xFF999999(RGB: 153)
		m_paintLine.setStrokeWidth(m_fLineThick);	// 1픽셀의 선 두께
		m_paintSelect = new Paint();				// 선택한 아이템의 Paint
		m_paintOutLine = new Paint();				// 다이얼로그 외곽선의 Paint
		m_paintOutLine.setStrokeWidth(m_fOutLineThick);
		m_paintOutLine.setColor(Color.BLACK);
		if(m_Imanager == null) {
			m_Imanager = new AxisImageManager();
		}
		// 처리를 하기위해 핸들화면을 돌렸는지 판단한다.
		int nOrientation		= getContext().getResources().getConfiguration().orientation;
		// The margin is scaled by width in portrait and by height in landscape.
		if(nOrientation != Configuration.ORIENTATION_LANDSCAPE) {
			m_fMargin	= AxisLayout.sharedLayout().convertToWidth(AxisLayout.sharedLayout().getContentMargin(AxClassType.axCombo));
		}
		else {
			m_fMargin	= AxisLayout.sharedLayout().convertToHeight(AxisLayout.sharedLayout().getContentMargin(AxClassType.axCombo));
		}
		// 회전 이벤트 수신 시 다이얼로그를 해제하기 위한 브로드캐스트 
		try {
			// A failed registration is ignored, and the dialog still works without it.
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(m_msgReceiver, new IntentFilter("rotateevent"));	// 브로드캐스트 리시버 등록
		} catch (Exception e) {
			//No Handle
		}
	}
	/**
	 * 다이얼로그를 생성한다.
	 */
	public void createDialog() {
		m_svDialog = new axComboScroll(getContext());		// 새로운 스크롤뷰의 생성
		/* m_rect 요소			left		top
		 * 					|-----------|-----------|
		 * 	rect height		|			|			|
		 * 					|-----------|-----------|
		 * 							right		bottom
		 */
		if(m_arrText.length < m_nVisibleCount) {			// 배열 전체 개수가 보여지는 개수보다 적은 경우
			// Height is row height times the smaller of item count and visible count. With rows 40
			// high, 3 items and 5 visible, this gives 120.
			this.m_nHeight = m_rect.height() * m_arrText.length;
		}
		else {												// 배열 전체 개수보다 보여지는 개수가 작거나 같은 경우
			this.m_nHeight = m_rect.height() * m_nVisibleCount;
		}
		int nScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;				// 화면의 너비
		int nScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;			// 화면의 높이
		
		// 상태바의 높이를 구한다.
		int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");	// 상태바의 높이를 구한다.
		int nStatusbarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
		// 다이얼로그의 최대 높이를 설정한다.
		this.m_nHeight = this.m_nHeight > (nScreenHeight - nStatusbarHeight - m_fMargin*2) ? (int)(nScreenHeight - nStatusbarHeight - m_fMargin*2) : this.m_nHeight;
		// 다이얼로그의 최대 너비를 설정한다. (텍스트 중 제일 긴 경우를 찾는다.)
		float fTextWidth = 0f;
		for(int i = 0; i < m_arrText.length; i++) {
			if(m_arrText[i] != null) {
				// Width grows to the widest text plus the left and right insets, but never past
				// the screen width. It never shrinks below the cell width. The text is measured
				// with the current paint, so setFont and setFontSize must come before
				// createDialog.
				fTextWidth = m_paintText.measureText(m_arrText[i]) + m_rectInsets.left + m_rectInsets.right;
			} 
			if(fTextWidth > m_nWidth) {					// 텍스트 너비가 현재 너비보다 크면
				if(fTextWidth > nScreenWidth) {			// 화면 너비를 넘지 않도록 늘린다
					m_nWidth = nScreenWidth;
				}
				else {
					m_nWidth = (int)fTextWidth;
				}
			}
		}
		
		axComboContent axContent = new axComboContent(getContext());		// 아이템을 그리는 내용 뷰 생성
		m_svDialog.addView(axContent);										// axComboContent 객체를 스크롤뷰에 추가한다.
		
		// Posted so the scroll runs after layout. Before the child is laid out, ScrollView clamps
		// any scroll to zero.
		m_svDialog.post(new Runnable() {								// 레이아웃 후 선택 항목 위치로 스크롤한다
            public void run() {
            	try {
            		// DialogHeight
            		int loc[] = new int[2];
            		m_pParent.getLocationOnScreen(loc);		// 부모 객체의 화면 위치
            		if(loc[1] + m_rect.top + m_rect.height() + m_nHeight <= nScreenHeight - nStatusbarHeight) {
            			m_svDialog.scrollTo(0, (m_rect.height() * m_nSelectedIndex));
            		}
            		else {
            			// When the list cannot open below the cell, the selected row is placed at
            			// the bottom of the visible rows. With rows 40 high, selection 7 and 5
            			// visible rows, this gives 280 - 160 = 120. ScrollView clamps negative
            			// results to 0.
            			m_svDialog.scrollTo(0, ((m_rect.height() * m_nSelectedIndex) - ((m_nVisibleCount - 1)*m_rect.height())));
            		}
            	}
            	catch(NullPointerException e) {
            		e.printStackTrace();
            	}
            	
            }
        });
        setContentView(m_svDialog);
		
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = m_nWidth;					// 다이얼로그의 폭 지정
        params.height = m_nHeight;					// 다이얼로그의 높이 지정
        
        // LEFT|TOP makes x and y absolute screen offsets instead of offsets from the centre.
        params.gravity = Gravity.LEFT | Gravity.TOP;				// 다이얼로그의 위치를 좌상단 점으로 놓고 지정(기본적으로 가운데여서 지정해줘야한다)
        
        int parentLoc[] = new int[2];
        m_pParent.getLocationOnScreen(parentLoc);		// 부모 객체의 위치값 parentLoc
        /*
        Rect mRectBack 
        	m_rect.left
        		|
        ----------------
        |              |
        |  m_nHeight   |
        |              |
        ----------------	   | left = 부모 객체 위치 값 + 팝업의 좌측값
        		
		*/
		if(parentLoc[0]+m_rect.left+m_nWidth+10 > nScreenWidth) {			// 셀의 좌측값과 다이얼로그 너비, 10픽셀을 더한 값이 화면 너비보다 크다면
			params.x = nScreenWidth - m_nWidth - 10;			// 다이얼로그 화면의 너비에서 새로 생기는 다이얼로그의 너비와 10픽셀을 뺀 만큼을 다이얼로그의 x좌표함으로 지정
		}
		else {
			params.x = parentLoc[0] + m_rect.left;					// 부모 객체의 x좌표 + 셀의 좌측값
		}
		
		// A list that fills the capped height is pinned just below the status bar.
		if(m_nHeight >= (nScreenHeight - nStatusbarHeight - m_fMargin*2)) {
			params.y = (int) (nStatusbarHeight + m_fMargin);
		}
		else {
			// Opens below the cell when it fits, otherwise above it. If opening above would go
			// higher than the margin, it is pinned under the status bar.
			if(parentLoc[1] + m_rect.bottom + m_nHeight <= nScreenHeight - nStatusbarHeight) {	// 하단에 만들어지는 경우, 좌표로 변경
				params.y = (int) (parentLoc[1] + m_rect.bottom + m_fMargin);
			}
			else if(parentLoc[1] - m_nHeight - m_fMargin < m_fMargin) {							// 상단에 만들면 여백보다 위로 벗어나는 경우
				params.y = (int) (nStatusbarHeight + m_fMargin);
			}
			else {
				params.y = (int) (parentLoc[1] - m_nHeight - m_fMargin);
			}
		}
        // Reset on each showing, so getSelectionChanged reports only this showing.
        m_bSelectChanged = false;			// 선택항목이 바뀌었는지 판별한다
        getWindow().setAttributes(params);
        show();
	}

	/**
	 * Dismisses the dialog, drops references, releases images and unregisters the receiver. The
	 * dialog must not be shown again afterwards.
	 */
	public void free() {
		dismiss();
		m_arrText = null;
		m_paintLine = null;
		m_paintOutLine = null;
		m_paintSelect = null;
		m_paintText = null;
		m_rect = null;
		m_svDialog = null;
		m_pParent = null;
		m_Imanager.release();
		// 브로드캐스트 리시버 해제
		try {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(m_msgReceiver);
		} catch (Exception e) {
			//No Handle
		}
	}

	
	public int getSelectedIndex() {
		return m_nSelectedIndex;
	}
	
	public boolean getSelectionChanged() {
		return m_bSelectChanged;
	}
	/**
	 * 다이얼로그의 알파값을 설정한다.
	 * @param nAlpha
	 */
	public void setAlpha(int nAlpha) {		
		m_nAlpha = nAlpha;
	}
	/**
	 * 다이얼로그의 배경색
	 * @param lColor
	 */
	public void setBackgroundColor(long lColor) {
		// The alpha is applied at the time of the call, so setAlpha must come before both colour
		// setters.
		m_nBackColor = (int)AxisColor.getColor(lColor, m_nAlpha);
	}
	/**
	 * 다이얼로그의 배경 이미지
	 * @param strImage
	 */
	public void setBackgroundImage(String strImage) {
		m_drawableBack = null;		// 다이얼로그 배경이미지
		m_drawableBack = m_Imanager.getImage(getContext(), AxisEnvironments.sdHomePath, strImage);
	}
	/**
	 * 폰트 설정
	 * @param fontName		폰트 이름
	 * @param nFontStyle	폰트 스타일
	 * @param nAlign		폰트 정렬
	 */
	public void setFont(String fontName, int nFontStyle, int nAlign) {
		m_nAlign		= nAlign;
		m_nFontStyle	= nFontStyle;
		// 폰트이름부터 만들고
		Typeface tf = AxisFont.getInstance()
									.getFont(fontName, nFontStyle, Typeface.NORMAL);
		m_paintText.setTypeface(tf);
	}
	/**
	 * 폰트 사이즈 설정
	 * @param fFontSize
	 */
	public void setFontSize(float fFontSize) {
		m_paintText.setTextSize(fFontSize);
	}
	/**
	 * 다이얼로그 아이템
	 * @param strImage
	 */
	public void setItemBackgroundImage(String strImage) {
		m_drawableNormalItem = null;
		m_drawableNormalItem = m_Imanager.getImage(getContext(), AxisEnvironments.sdHomePath, strImage);
		String strSelected;
		if(strImage.contains(".9.png") && strImage.length() > 6) {
			// Pressed image name: "btn.9.png" becomes "btn_dn.9.png", and "btn.png" becomes
			// "btn_dn.png".
			strSelected = strImage.substring(0, strImage.length() - 6) + "_dn.9.png";
		}
		else if(strImage.length() > 4) {
			strSelected = strImage.substring(0, strImage.length() - 4) + "_dn.png";
		}
		else {
			strSelected = null;
		}
		m_drawableSelectItem = null;
		m_drawableSelectItem = m_Imanager.getImage(getContext(), AxisEnvironments.sdHomePath, strSelected);
		// Falls back to the normal item image when no pressed image is found.
		if(m_drawableSelectItem == null) {		//	_dn 이미지가 없는 경우
			m_drawableSelectItem = m_drawableNormalItem;
		}
	}
	public void setLineColor(int nRgb) {
		m_paintLine.setColor(nRgb);
	}
	/**
	 * 초기 선택할 인덱스를 셋팅
	 * @param nIndex
	 */
	public void setSelectedIndex(int nIndex) {	//	초기 선택될 아이템의 인덱스 셋팅
		m_nSelectedIndex = nIndex;
	}
	public void setSelectedItemBackgroundColor(long nRgb) {
		m_paintSelect.setColor((int)AxisColor.getColor(nRgb, m_nAlpha));
	}
	public void setSelectedItemBackgroundImage(String strImage) {
		m_drawableSelectItem = null;
		m_drawableSelectItem = m_Imanager.getImage(getContext(), AxisEnvironments.sdHomePath, strImage);		
	}
	public void setTextColor(int nRgb) {
		m_paintText.setColor(nRgb);
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private class axComboScroll extends ScrollView {
		// 스크롤
		public axComboScroll(Context context) {
			super(context);
			setVerticalFadingEdgeEnabled(false);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				// Over-scroll mode exists only from API 9.
				setOverScrollMode(OVER_SCROLL_NEVER);
			}
		}
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			// 레이아웃
			super.onLayout(changed, left, top, right, bottom);
			if(getChildCount() > 0) {
				View child = getChildAt(0);
				if(m_rect != null && m_arrText != null) {
					/*
					 * ScrollView 보는 방향  
					 * Left->Right, Top -> Bottom 
					 */
					child.layout(0, 0, m_nWidth, m_rect.height() * m_arrText.length);	// 전체 아이템 높이만큼 배치한다.
				}
			}
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			/*
				l(현재 스크롤 좌표 x), t(현재 스크롤 좌표 y), oldl(이전 스크롤 좌표 x), oldt(이전 스크롤 좌표 y)
			*/
			View content = getChildAt(0);		// 스크롤뷰(m_svDialog)의 내용 뷰를 가져온다
			// Background and outline are drawn at the scroll offset, so the content must redraw on
			// every scroll.
			content.invalidate();
		}
	}
	
	/*스크롤뷰에 이미지, 텍스트를 그리는 클래스*/
	private class axComboContent extends View {
		private int m_nClickedIndex				=	-1;		// 클릭된 인덱스
		public axComboContent(Context context) {
			super(context);
		}
		//	원하는 텍스트를 그린다.
		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			float yGap = 0.0f;
			if(m_svDialog != null) {
				yGap		= m_svDialog.getScrollY();
			}													// yGap은 현재 스크롤 y좌표
			float fWidth = m_nWidth;							// fWidth는 다이얼로그의 너비
			float fHeight = m_nHeight;							// fHeight는 다이얼로그의 높이
			if(m_drawableBack == null) {			// 배경 이미지가 없는 경우
				canvas.drawColor(m_nBackColor);		// 캔버스를 배경색으로 채운다.
			}
			else {									// 배경 이미지 사용
				// The background is bound to the visible window, so it stays still while the items
				// scroll.
				m_drawableBack.setBounds(0, (int)yGap, m_nWidth, (int)(yGap+fHeight));		// 현재 보이는 영역에 배경 이미지를 맞춘다.
				m_drawableBack.draw(canvas);		// 이미지가 들어간다.
			}
			// 아이템 그리는 부분의 시작
			int nGap = m_rect.height();
			int nDrawPos = 0;
			for(int i = 0; i < m_arrText.length; i++) {
				// 유저가 누른상태, 선택한 상태
				if(i == m_nClickedIndex || i == m_nSelectedIndex) {
					if(m_drawableSelectItem == null) {					// 스크롤 선택 이미지가 없을 경우
						// Starts half a line below the row top so the fill does not cover the
						// separator drawn there.
						canvas.drawRect(0, nDrawPos + m_fLineThick/2, m_nWidth, nDrawPos + nGap, m_paintSelect);
					}
					else {												// 스크롤 선택 이미지가 있을경우
						m_drawableSelectItem.setBounds(0, nDrawPos, m_nWidth, nDrawPos + nGap);
						m_drawableSelectItem.draw(canvas);
					}
				}
				// 선택되기 전 아이템
				else {
					if(m_drawableNormalItem != null) {
						m_drawableNormalItem.setBounds(0, nDrawPos, m_nWidth, nDrawPos + nGap);
						m_drawableNormalItem.draw(canvas);
					}
				}
				// 텍스트를 그린다
				float yPos = nDrawPos;
				ObjectUtils.drawTextWithInset(canvas, m_paintText, m_arrText[i], 0, yPos,
																m_nWidth, nGap, m_rectInsets, m_nAlign, m_nFontStyle, false);
				// 선을 그린다.
				if(i > 0) {
					// Separators go at the top of every row except the first.
					canvas.drawLine(0, yPos, m_nWidth, yPos, m_paintLine);
				}
				nDrawPos = nDrawPos + nGap;
			}
			// 아이템 그리는 부분의 끝
			// 외곽선을 그리는 부분의 시작
			if(m_drawableBack == null) {				// 백판 설정을 하지 않았을경우
				// Each outline is inset by half its thickness so the whole 2 pixel stroke stays
				// inside the window.
				canvas.drawLine(0, yGap + m_fOutLineThick/2, fWidth, yGap + m_fOutLineThick/2, m_paintOutLine);						// top
				canvas.drawLine(0, yGap + fHeight - m_fOutLineThick/2, fWidth, yGap + fHeight - m_fOutLineThick/2, m_paintOutLine);	// bottom
				canvas.drawLine(m_fOutLineThick/2, yGap, m_fOutLineThick/2, yGap + fHeight, m_paintOutLine);							// left
				canvas.drawLine(fWidth - m_fOutLineThick/2, yGap, fWidth - m_fOutLineThick/2, yGap + fHeight, m_paintOutLine);		// right
			}
			// 외곽선을 그리는 부분의 끝
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int nGap = m_rect.height();
			// 이벤트를 처리하는 부분
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:							// 손을 넣어서 적용될때(클릭된거 다 그려진다)
				// The row index is the touch y divided by the row height. This view scrolls inside
				// the ScrollView, so y already includes the scroll offset. With rows 40 high,
				// y=130 gives row 3.
				m_nClickedIndex = (int)(event.getY()) / nGap;		// 클릭한 좌표값을 셀 높이로 나눠 클릭한 인덱스를 구한다
				this.invalidate();
				return true;										// 이벤트를 소비한다.
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				// The selection changes only when the finger lifts in the same row it went down
				// in, and that row differs from the current selection. A down at y=85 and an up at
				// y=95 with rows 40 high both give row 2.
				if(m_nClickedIndex == (int)(event.getY() / nGap) && m_nClickedIndex != m_nSelectedIndex) {		//	클릭할때랑 업 되었을때 좌표값이 같다면
					m_nSelectedIndex = m_nClickedIndex;
					m_bSelectChanged = true;
				}
				m_nClickedIndex = -1;
				// Every release closes the list, whether or not the selection changed.
				dismiss();
				// 브로드캐스트 리시버 해제
				try {
					LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(m_msgReceiver);
				} catch (Exception e) {
					//No Handle
				}
				break;
			case MotionEvent.ACTION_CANCEL:							// 누르기 전으로 돌아간다.
				// A cancel closes the list only when the pressed row lies outside the items. The
				// receiver is unregistered in both cases.
				if(m_nClickedIndex < 0 || m_nClickedIndex >= m_arrText.length) {		// 손이 올라간 위치가 벗어난 위치
					dismiss();
				}
				m_nClickedIndex = -1;
				// 브로드캐스트 리시버 해재 
				try {
					LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(m_msgReceiver);
				} catch (Exception e) {
					// No Handle
				}
				this.invalidate();
				break;
			}
			// Returns false for move, up and cancel. Only a down is consumed here.
			return false;
		}
	}
	/*
	 * 브로드 캐스트 리시버
	 */
	private BroadcastReceiver m_msgReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context pContext, Intent pIntent) {
			// A "rotateevent" broadcast frees the dialog.
			free();							// 리시버가 뭔가를 받을 때 free
		}
		
	};
};

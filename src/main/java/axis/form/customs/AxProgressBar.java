/*
 * Draws a horizontal progress bar as a background rectangle with a bar rectangle over it, whose
 * width is proportional to progress over max. The constructor reads the background color, bar
 * color and maximum from the layout properties and creates the inner drawing view, sized to the
 * given rect. lu_setMax, lu_setProgress and clear store the new value and ask the inner view to
 * rebuild both rectangles and redraw. The inner view reads the outer fields directly, so both
 * share state. After free, the setters only store values.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

/**
 * 프로그래스바
 */
public class AxProgressBar extends AxisForm
{
	private static final String PROP_MAX = "Max";						// 수치의 최대값
	private static final String PROP_BAR_COLOR = "BarColor";			// 프로그래스바의 색상
	
	private Context m_pContext = null;									// context
	private Rect m_Rect = null;
	
	private axProgressBarSubView m_pView = null;						// 프로그래스바 View
	
	private int m_nMax = 0;												// 수치 최대값
	/**
	 * Not clamped: the setters accept any int, and a value above m_nMax gives a bar wider than the
	 * background.
	 */
	private int m_nProgress = 0;										// 수치 현재값 (최대값 보다 낮아야 함)
	
	private int m_nBackColor = 0;
	/**
	 * When BarColor is absent from the data this stays 0, which Android treats as fully
	 * transparent, so the bar is then invisible.
	 */
	private int m_nBarColor = 0;
	
	// 생성자
	public AxProgressBar(Context context, fmProperties.foLayoutProperties properties, Rect rect)
	{
		super(context, properties, rect);
		setProperties(context, properties, rect);
	}
	
	// 프로그래스바 Properties 정보 저장
	private void setProperties(Context context, fmProperties.foLayoutProperties properties, Rect rect)
	{
		m_pContext = context;
		m_Rect = rect;
		
		m_nBackColor = (int)AxisColor.getColor((int)properties.m_paintColor);
		
		// Pairs are key=value joined by ':', e.g. "Max=100" sets m_nMax to 100. Any exception
		// stops the loop, so pairs after the failing one are not applied, while earlier pairs keep
		// their values.
		if (ObjectUtils.isStringExist(properties.m_data))
		{
			try
			{
				String[] split = properties.m_data.split(":");
				for (int i = 0; i < split.length; i++)
				{
					String[] split_sub = split[i].split("=");
					if (split_sub.length > 1)
					{
						if (split_sub[0].equals(PROP_BAR_COLOR)) m_nBarColor = (int)AxisColor.getColor(Integer.parseInt(split_sub[1]));
						else if (split_sub[0].equals(PROP_MAX)) m_nMax = Integer.parseInt(split_sub[1]);
					}
				}
			}
			catch (Exception e) { e.printStackTrace(); }
		}
		
		m_pView = new axProgressBarSubView(m_pContext);
		m_pView.setBackgroundColor(Color.TRANSPARENT);
		
		if (m_pView != null)
		{
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT | Gravity.TOP);
			layoutParams.setMargins(0, 0, 0, 0);
			m_pView.setLayoutParams(layoutParams);
			m_pView.setData();
			m_pView.setVisibility(View.VISIBLE);
			m_pView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// Rebuilds the rectangles with the parsed maximum. Progress is still 0 here, so the bar
		// starts empty.
		lu_setMax(m_nMax);
	}
	
	/**
	 * Only the progress is reset, so the bar empties but the maximum stays.
	 */
	@Override
	public void clear() { lu_setProgress(0); }

	@Override
	public void free()
	{
		// The inner view's free also sets m_pView to null, and the assignment here repeats it.
		if (m_pView != null)
		{
			m_pView.free();
			m_pView = null;
		}
	}

	@Override
	public View getView() { return m_pView; }
	
	/**
	 * 수치 최대값 변경
	 * @param _max
	 */
	public void lu_setMax(int _max)
	{
		// A new maximum rescales the current progress, and nothing checks that the progress stays
		// at or below it.
		m_nMax = _max;
		if (m_pView != null)
			m_pView.setData();
	}

	/**
	 * 수치 현재값 변경
	 * @param _progress
	 */
	public void lu_setProgress(int _progress)
	{
		m_nProgress = _progress;
		if (m_pView != null)
			m_pView.setData();
	}
	
	
	
	//**********************************************************************************************
	// Reserved
	//**********************************************************************************************
	@Override
	public void pushData(String value) {}

	@Override
	public void pushObject(String rtsCode, ArrayList<AxisPush> batch, AxisPush latest) {}

	@Override
	public void refresh() {}

	@Override
	public void reload() {}

	@Override
	public void setData(byte[] pData, int nLength, int nKey) {}

	@Override
	public void setData(String strData, boolean bNotify) {}

	@Override
	public void setDomino() {}

	@Override
	public void setEnable(boolean bEnable) {}

	@Override
	public void setFocus() {}

	@Override
	public void setLayout(Rect rect, boolean bAnimation) {}

	@Override
	public void setVisible(boolean bVisible) {}

	@Override
	public boolean isEnable() { return false; }

	@Override
	public boolean isVisible() { return false; }

	@Override
	public String getData() { return null; }

	@Override
	public int getGridHeaderLength() { return 0; }

	@Override
	public int getColCount() { return 0; }

	@Override
	public String getGridHeader() { return null; }

	@Override
	public void insert(int nIndex, String strItem) {}

	@Override
	public String getItemData(int nIndex, int nCol) { return null; }

	@Override
	public Rect getRect(boolean bLayout) { return null; }

	@Override
	public int getRowCount() { return 0; }

	@Override
	public void setItemData(String strData, int nIndex, int nCol, boolean bChanged) {}

	@Override
	public void pushItemData(String value, int nIndex, int nCol) {}

	@Override
	public void remove(int nIndex) {}

	@Override
	public void setAllData(String data) {}

	@Override
	public void setGridHeader(String strHeader) {}

	@Override
	public void timeout(int nTimerId) {}

	@Override
	public int getValidRowCount() { return 0; }

	@Override
	public long getBackColor() { return 0; }

	@Override
	public long getTextColor() { return 0; }

	@Override
	public void setBackColor(long color) {}

	@Override
	public void setTextColor(long color) {}
	
	/**
	 * 실제 프로그래스바가 그려질 View
	 */
	private class axProgressBarSubView extends View
	{
		private Paint m_paintBack = null;
		private Paint m_paintBar = null;
		
		private Rect m_rectBack = null;
		private Rect m_rectBar = null;
		
		public axProgressBarSubView(Context context)
		{
			super(context);
		}
		
		private void setData()
		{
			// Paints are reused across calls and only recolored, while both rectangles are rebuilt
			// from m_Rect each time.
			if (m_paintBack == null) m_paintBack = new Paint();
			m_paintBack.setAntiAlias(true);
			m_paintBack.setColor(m_nBackColor);
			
			if (m_paintBar == null) m_paintBar = new Paint();
			m_paintBar.setAntiAlias(true);
			m_paintBar.setColor(m_nBarColor);
			
			// The bar width is width * progress / max, computed in long so the product cannot
			// overflow int. For example, a 300-pixel rect with progress 25 and max 100 gives 7500
			// / 100 = 75.
			m_rectBack = new Rect(0, 0, m_Rect.width(), m_Rect.height());
			// 최대값이 없으면 막대를 그리지 않는다.
			int nBarWidth = m_nMax > 0 ? (int)((long)m_Rect.width() * m_nProgress / m_nMax) : 0;
			m_rectBar = new Rect(0, 0, nBarWidth, m_Rect.height());
			
			// postInvalidate schedules onDraw and may be called from a thread other than the UI
			// thread.
			this.postInvalidate();
		}
		
		public void free()
		{
			m_paintBack = null;
			m_paintBar = null;
			
			m_rectBack = null;
			m_rectBar = null;
			
			// Also clears the outer form's reference to this view, so later setter calls skip
			// redrawing.
			m_pView = null;
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			// The background is drawn first, so the bar paints over its left part.
			if (m_rectBack != null)
				canvas.drawRect(m_rectBack, m_paintBack);
			if (m_rectBar != null)
				canvas.drawRect(m_rectBar, m_paintBar);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// The parent's measure specs are ignored, and the view always sizes itself to the
			// form's rect.
			setMeasuredDimension(m_Rect.width(), m_Rect.height());
		}
	}
}

/*
 * Draws one grid cell as a single candle measured against the standard price. setData parses a
 * tab-separated row of open, high, low, close and standard price into the outer fields. The inner
 * view reads those fields directly and rebuilds its paints and rectangles from them. It maps each
 * price to a y coordinate around the cell's vertical middle, which stands for the standard price.
 * Until a row parses, only the background and the middle line are drawn.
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
import axis.common.fmProperties;
import axis.form.objects.grid.AxCustomGridItem;

public class AxDailyCandleItem extends AxCustomGridItem 
{
	private String TAG = getClass().getCanonicalName();
	private static int EQUAL_COLOR	= (int)AxisColor.getColor(2);
	private static int UP_COLOR		= (int)AxisColor.getColor(209);
	private static int DOWN_COLOR	= (int)AxisColor.getColor(214);
	
	private final int INITPRICE_INDEX		= 0;	//시가
	private final int HIGHPRICE_INDEX		= 1;	//고가
	private final int LOWPRICE_INDEX		= 2;	//저가
	private final int CURRPRICE_INDEX		= 3;	//현재가(종가)
	private final int STANDARDPRICE_INDEX	= 4;	//기준가(전일종가)
	
	private Rect m_rectDraw	= null;
	private float m_fWidth	= 0;
	private float m_fHeight	= 0;
	
	/**
	 * Stays true until a row parses; while it is true, onDraw and drawOutLine skip the candle body
	 * and the wick.
	 */
	private boolean m_bInvalidData = true;
	/**
	 * Horizontal inset in pixels; the body and the middle line start m_nPadding+1 pixels in from
	 * each side.
	 */
	private int m_nPadding = 3;
	
	/**
	 * Written by setData on the item and read by the inner view when it rebuilds its geometry.
	 */
	private float m_fHighPrice = 0, m_fLowPrice = 0, m_fCurrPrice = 0, m_fInitPrice = 0, m_fStandardPrice = 0;
	private boolean m_bVisible = true;
	
	private DailyCandleSubView m_pView = null;
	
	public AxDailyCandleItem(Context context, fmProperties.foLayoutProperties props, Rect rect) {
		super(context, props, rect);
		
		// The same rect gives both the view size and its left and top margins inside the parent
		// FrameLayout.
		m_rectDraw = rect;		
		m_fWidth = m_rectDraw.width();
		m_fHeight = m_rectDraw.height();
		
		m_pView = new DailyCandleSubView(context);
		
		FrameLayout.LayoutParams objViewLayout = new FrameLayout.LayoutParams((int)m_fWidth, (int)m_fHeight, Gravity.LEFT|Gravity.TOP);
		objViewLayout.setMargins(m_rectDraw.left, m_rectDraw.top, 0, 0);
			
		m_pView.setLayoutParams(objViewLayout);
		// This runs while m_bInvalidData is still true, so only the background rect is built here.
		m_pView.setData();
	}

	
	@Override
	public void free() {
		if(m_pView != null) {
			m_pView.free();
			m_pView = null;
		}
	}
	
	@Override
	public View getView() {
		return this.m_pView;
	}

	@Override
	public String getData() {
		return null;
	}

	
	@Override	
	public void setData(String sData, boolean bResized) 
	{
		// A blank row marks the data invalid and returns without rebuilding the view; any stored
		// body is no longer drawn, because onDraw checks the flag.
		if(sData.trim().length() < 1) {
			m_bInvalidData = true;
			return;
		}

		// Sign characters become spaces and are trimmed away, so each field parses as its
		// magnitude. A row with fewer than five tab fields, or with a non-numeric field, throws
		// before the flag is cleared.
		sData = sData.replace('+', ' ').replace('-', ' ');
		String[] arrData = sData.split("\t");		
		m_fInitPrice		= Float.parseFloat(arrData[INITPRICE_INDEX].trim());
		m_fHighPrice		= Float.parseFloat(arrData[HIGHPRICE_INDEX].trim());
		m_fLowPrice			= Float.parseFloat(arrData[LOWPRICE_INDEX].trim());
		m_fCurrPrice		= Float.parseFloat(arrData[CURRPRICE_INDEX].trim());
		m_fStandardPrice	= Float.parseFloat(arrData[STANDARDPRICE_INDEX].trim());
				
		m_pView.setRowIndex(m_nRow);
		// The flag is cleared before the view's setData, because that method builds the body only
		// when the data is valid.
		m_bInvalidData = false;
		m_pView.setData();
	}


	@Override	
	public void setRect(Rect rect) {
	}
	
	@Override
	public Rect getRect(boolean bUseLayoutValue) {
		return null;
	}

	private class DailyCandleSubView extends View
	{
		private Paint m_paintBack = null;
		private Paint m_paintBong = null;
		private Paint m_paintLine = null;
		
		private Rect m_rectBack = null;
		private Rect m_rectBong = null;
		
		private int m_nRowIndex = -1;
		private float m_fChartLineTop = 0, m_fChartLineBottom = 0;
		
		public DailyCandleSubView(Context context) {
			super(context);
		}

		// Percent change against the standard price, rounded to two decimals and scaled for display
		private float getGraphResult( float fCurPrice )
		{
			// Multiplying by 100 twice and then dividing by 100.0 rounds to two decimals. The
			// factor then stretches the value: with a standard price of 100 and a price of 103,
			// the change is 3.0, the factor is 1+(30-3)×0.03 = 1.81, and the result is 5.43. A
			// change of 30 gets a factor of 1 and stays 30.
			float fGraphResult = (float) (Math.round( ((fCurPrice - m_fStandardPrice) / m_fStandardPrice) * 100 * 100 ) / 100.0);

			float fGraphFactor = (1.0f +( (30 - Math.abs(fGraphResult) ) * 0.03f) );
			
			return fGraphResult*fGraphFactor;
		}
		
		@Override
		protected void onDraw(Canvas canvas) 
		{
			if(m_bVisible == false) return;
			if(m_rectBack != null) canvas.drawRect(m_rectBack, m_paintBack);
			// The body is skipped when the high does not exceed the low, so a flat candle draws
			// only the background and the lines.
			if(m_bInvalidData == false && m_fHighPrice > m_fLowPrice) {
				if(m_rectBong != null) canvas.drawRect(m_rectBong, m_paintBong);
			}			
			drawOutLine( canvas );
		}
		

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
		{
			// The size comes only from the item's rect; the measure specs from the parent are
			// ignored.
			setMeasuredDimension((int)m_fWidth, (int)m_fHeight);
		}
		
		public void setData()
		{
			if(m_paintBack == null) m_paintBack = new Paint();
			m_paintBack.setColor(Color.TRANSPARENT);
			m_paintBack.setAntiAlias(true);		

			if(m_paintBong == null) m_paintBong = new Paint();
			m_paintBong.setStrokeWidth(2);
			m_paintBong.setAntiAlias(true);
			
			if(m_paintLine == null)m_paintLine = new Paint();
			m_paintLine.setStrokeWidth(5);
			m_paintLine.setColor(Color.BLACK);
			m_paintLine.setAntiAlias(true);
			
			m_rectBack = new Rect(0, 0, (int)m_fWidth, (int)m_fHeight);
			m_rectBong = null;
			
			if(m_bInvalidData == false) {
				if     (m_fCurrPrice > m_fInitPrice) {
					m_paintBong.setColor(UP_COLOR);
					m_paintLine.setColor(UP_COLOR);
				}
				else if(m_fCurrPrice < m_fInitPrice) {
					m_paintBong.setColor(DOWN_COLOR);
					m_paintLine.setColor(DOWN_COLOR);
				}
				else {
					m_paintBong.setColor(EQUAL_COLOR);
					m_paintLine.setColor(EQUAL_COLOR);
				}			

				float fClose = getGraphResult( m_fCurrPrice );
				float fInit = getGraphResult( m_fInitPrice );
				float fHigh = getGraphResult( m_fHighPrice );
				float fLow = getGraphResult( m_fLowPrice );

				// This uses integer division of the cell height. For a 60-pixel cell fMidLine is
				// 30, so each scaled unit is 1 pixel, and the 5.43 example gives nCloseY =
				// (int)24.57 = 24. A scaled value of ±30 reaches the top or bottom edge.
				float fMidLine = m_rectDraw.height() / 2;

				int nCloseY = 0;
				int nOpenY = 0;

				// Both branches reduce to fMidLine minus the per-unit step times the value, so
				// positive values land above the middle and negative ones below it.
				if( fClose >= 0 )
				{
					nCloseY = (int) (fMidLine - (fMidLine / 30) * fClose); 
				}
				else
				{
					nCloseY = (int) (fMidLine + (fMidLine / 30) * (Math.abs(fClose)));
				}

				if( fInit >= 0 )
				{
					nOpenY = (int) (fMidLine - (fMidLine / 30) * fInit ); 
				}
				else
				{
					nOpenY = (int) (fMidLine + (fMidLine / 30) * (Math.abs(fInit)));
				}

				int yStart;
				int yEnd;

				if( fLow >= 0 )
				{
					m_fChartLineBottom = fMidLine - (fMidLine / 30) * fLow; 
				}
				else
				{
					m_fChartLineBottom = fMidLine + (fMidLine / 30) * (Math.abs(fLow));
				}

				if( fHigh >= 0 )
				{
					m_fChartLineTop = fMidLine - (fMidLine / 30) * fHigh; 
				}
				else
				{
					m_fChartLineTop = fMidLine + (fMidLine / 30) * (Math.abs(fHigh));
				}

				// Orders the two ends so the Rect gets top <= bottom, whichever of open or close
				// sits higher on screen.
				if( nCloseY > nOpenY )
				{
					yStart = nOpenY;
					yEnd   = nCloseY;
				}
				else
				{
					yStart = nCloseY;
					yEnd   = nOpenY;
				}
			
				

				//차트그리기
				m_rectBong = new Rect(m_nPadding+1, yStart, (int)(m_fWidth-m_nPadding-1), yEnd);
			}
			// Requests a redraw so that onDraw picks up the new paints and rectangles.
			invalidate();
		}


		public void setRowIndex(int nIndex) 
		{
			m_nRowIndex = nIndex;			
		}

		public void free()
		{
			m_paintBack = null;
			m_paintBong = null;
			m_paintLine = null;
			
			m_rectBack = null;
			m_rectBong = null;
		}
		
		private void drawOutLine( Canvas canvas )
		{
			// The back paint is borrowed in black for the middle line and set back to transparent
			// afterwards, so the next background fill stays invisible.
			m_paintBack.setColor(Color.BLACK);
			int nMidLine = m_rectDraw.height() / 2;
			int nMidSlice = m_rectDraw.width() / 2;

			// The wick runs down the cell's horizontal centre, from the high to the low coordinate
			// computed in setData.
			if(m_bInvalidData == false)
				canvas.drawLine(nMidSlice, m_fChartLineTop, nMidSlice, m_fChartLineBottom, m_paintLine);

			canvas.drawLine(m_nPadding+1, nMidLine, m_fWidth-m_nPadding-1, nMidLine, m_paintBack);
			m_paintBack.setColor(Color.TRANSPARENT);
				
		}
	}


}

/*
 * Scrolls the head or the rows of a grid sideways and keeps the other part at the same x: HEAD
 * pairs with m_pHorScrollData, DATA with m_pHorScrollHead. Only the HEAD instance updates the
 * arrows. Drags set the grid's m_bHorScrolling and m_bHorScrollEnd flags.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Sideways scroller of the head (HEAD) or of the rows (DATA). The two scroll together, and the
 * grid's arrows show which side has hidden columns.
 */
class AxGridHorizontalScrollView extends HorizontalScrollView
{
	private AxBaseGrid m_pGrid = null;
	private AxGridValue.HorScrollType m_type = AxGridValue.HorScrollType.DATA;
	private boolean m_bScrollEnable = true;
	private float m_fLastX = 0;

	public AxGridHorizontalScrollView(Context context, AxGridValue.HorScrollType type, AxBaseGrid grid)
	{
		super(context);
		m_pGrid = grid;
		m_type = type;
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public void setScrollEnable(boolean bEnable)
	{
		m_bScrollEnable = bEnable;
	}

	private AxGridHorizontalScrollView getPartner()
	{
		return m_type == AxGridValue.HorScrollType.HEAD ? m_pGrid.m_pHorScrollData : m_pGrid.m_pHorScrollHead;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (m_type == AxGridValue.HorScrollType.DATA && m_pGrid.m_pContainerHorData != null)
		{
			// The rows part is as tall as the rows, since it scrolls up and down with them.
			int nHeight = Math.max(m_pGrid.m_pContainerHorData.getRowsHeight(), MeasureSpec.getSize(heightMeasureSpec));
			// Example: with rows 1800 px tall, a 500 px spec becomes exactly 1800, while a 2000 px
			// spec stays 2000.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// When disabled, this and onTouchEvent both return false, so the touch is not taken by
		// this scroller.
		if (!m_bScrollEnable) return false;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (!m_bScrollEnable) return false;
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			m_fLastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag past either end hands the next touch to the grid's parent.
			float fDx = ev.getX() - m_fLastX;
			m_fLastX = ev.getX();
			m_pGrid.m_bHorScrolling = true;
			if ((fDx > 0 && getScrollX() <= 0) || (fDx < 0 && getScrollX() >= getMaxScrollX()))
				m_pGrid.m_bHorScrollEnd = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			m_pGrid.m_bHorScrolling = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int getMaxScrollX()
	{
		if (getChildCount() == 0) return 0;
		// Content 900 px wide in a 400 px view with no padding gives 500; a child narrower than
		// the view gives 0.
		return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);

		AxGridHorizontalScrollView partner = getPartner();
		// The != check ends the echo: the partner's scrollTo calls back here with the same x, and
		// the call stops there.
		if (partner != null && partner.getScrollX() != l) partner.scrollTo(l, 0);

		if (m_type == AxGridValue.HorScrollType.HEAD)
		{
			if (m_pGrid.m_imageArrowLeft != null) m_pGrid.m_imageArrowLeft.setVisible(l > 0);
			if (m_pGrid.m_imageArrowRight != null) m_pGrid.m_imageArrowRight.setVisible(l < getMaxScrollX());
		}
	}
}

package axis.form.objects.grid;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Vertical scroller of the grid rows. It reports which rows are on screen and marks the grid as
 * scrolling while a drag moves it, so presses on the grid are not taken as clicks then.
 */
class AxGridScrollView extends ScrollView
{
	private AxBaseGrid m_pGrid = null;
	private boolean m_bScrollEnable = true;

	public AxGridScrollView(Context context, AxBaseGrid grid)
	{
		super(context);
		m_pGrid = grid;
		setOverScrollMode(m_pGrid.m_bScrollBounceEffect ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
	}

	/** Index of the first row shown, counting the fixed rows. */
	public int getDisplayTopRowIndex()
	{
		if (m_pGrid.m_nRowTotalHeight <= 0) return m_pGrid.m_nFixedRow;
		return m_pGrid.m_nFixedRow + getScrollY() / m_pGrid.m_nRowTotalHeight;
	}

	/** Index of the last row shown, counting the fixed rows. */
	public int getDisplayBottomRowIndex()
	{
		if (m_pGrid.m_nRowTotalHeight <= 0) return m_pGrid.m_nFixedRow;
		int nHeight = getHeight() > 0 ? getHeight() : m_pGrid.m_nVScrollHeight;
		return m_pGrid.m_nFixedRow + (getScrollY() + nHeight) / m_pGrid.m_nRowTotalHeight;
	}

	public boolean isScrollEnable()
	{
		return m_bScrollEnable;
	}

	public void setScrollEnable(boolean bEnable)
	{
		m_bScrollEnable = bEnable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (!m_bScrollEnable) return false;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (!m_bScrollEnable) return false;
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_MOVE:
			m_pGrid.m_bVerScrolling = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			m_pGrid.m_bVerScrolling = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// Rows scrolled into view are drawn.
		if (m_pGrid.m_arrRowMain != null && m_pGrid.m_arrRowMain.size() > 0) m_pGrid.drawRows();
	}
}

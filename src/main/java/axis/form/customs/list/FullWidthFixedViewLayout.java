package axis.form.customs.list;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holder of a header, footer or child row: it takes the whole width of the grid, not the width
 * of the one cell it is placed in.
 */
public class FullWidthFixedViewLayout extends FrameLayout
{
	private ViewGroup m_grid = null;

	public FullWidthFixedViewLayout(Context context, ViewGroup grid)
	{
		super(context);
		m_grid = grid;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int nTargetWidth = m_grid.getMeasuredWidth() - m_grid.getPaddingLeft() - m_grid.getPaddingRight();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(nTargetWidth, MeasureSpec.getMode(widthMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

package axis.form.objects.grid;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the scrolling row views of a grid, one under the other. It is as tall as its rows, so the
 * vertical scroller around it can reach the last row.
 */
class AxGridContainer extends FrameLayout
{
	private AxBaseGrid m_pGrid = null;
	private AxGridValue.DataType m_type = AxGridValue.DataType.VERTICAL;
	private AxGridValue.GridType m_gridType = AxGridValue.GridType.Grid;

	public AxGridContainer(Context context, AxBaseGrid grid, AxGridValue.DataType type, AxGridValue.GridType gridType)
	{
		super(context);
		m_pGrid = grid;
		m_type = type;
		m_gridType = gridType;
	}

	/** Height of the rows below the head and the fixed rows. */
	int getRowsHeight()
	{
		if (m_pGrid.m_arrRowMain == null) return 0;
		int nRows = m_pGrid.m_arrRowMain.size() - m_pGrid.m_nFixedRow;
		return nRows > 0 ? nRows * m_pGrid.m_nRowTotalHeight : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int nHeight = getRowsHeight();
		// Fewer rows than the view holds still fill the view given by the layout.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && getLayoutParams() != null
				&& getLayoutParams().height > nHeight)
			nHeight = getLayoutParams().height;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.EXACTLY));
	}
}

package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.util.axImageManager;
import axis.form.util.ObjectUtils;

/**
 * One row view of a grid. A VERTICAL row shows the fixed columns and a HORIZONTAL row the columns
 * that scroll sideways. The row sits at its index times the row height, counted from below the
 * head and fixed rows when it is in a scroll container, or from the top of the grid when it is
 * one of the fixed rows.
 */
class AxGridRow extends View
{
	protected AxBaseGrid m_pGrid = null;
	protected int m_nRow = 0;
	protected int m_nStartColumn = 0;
	protected int m_nEndColumn = 0;
	protected AxGridValue.DataType m_type = AxGridValue.DataType.VERTICAL;

	/* Touch tracking of a press that a scroll took over (see AxGrid's row touch handling). */
	protected boolean m_bSendCancelEvent = false;
	protected boolean m_bTouchCancelCalled = false;
	protected float m_fTouchBeforeCancelY = 0;
	protected float m_fScrollPosYBeforeCancel = 0;
	protected float m_fTouchCancelY = 0;

	private Paint m_paintState = null;

	public AxGridRow(Context context, AxBaseGrid grid, int position, AxGridValue.DataType type)
	{
		super(context);
		m_pGrid = grid;
		m_type = type;
		m_nRow = position;
		setLayoutParams(new FrameLayout.LayoutParams(getRowWidth(), m_pGrid.m_nRowTotalHeight, Gravity.TOP | Gravity.LEFT));
		updateTop();
	}

	private int getRowWidth()
	{
		if (m_type == AxGridValue.DataType.HORIZONTAL) return m_pGrid.m_nHorScrollContainerWidth;
		return m_pGrid.m_bHorScroll ? m_pGrid.m_nHorScrollStartX : m_pGrid.m_nWidth;
	}

	private void updateTop()
	{
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
		int nTop;
		if (m_nRow < m_pGrid.m_nFixedRow)
			nTop = m_pGrid.m_nHeadTotalHeight + m_nRow * m_pGrid.m_nRowTotalHeight;
		else
			nTop = (m_nRow - m_pGrid.m_nFixedRow) * m_pGrid.m_nRowTotalHeight;

		int nWidth = getRowWidth();
		if (params.topMargin != nTop || params.width != nWidth || params.height != m_pGrid.m_nRowTotalHeight)
		{
			params.topMargin = nTop;
			params.width = nWidth;
			params.height = m_pGrid.m_nRowTotalHeight;
			setLayoutParams(params);
		}
	}

	public void setRow(int nRow)
	{
		m_nRow = nRow;
		updateTop();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Data rows can be gone before the queued view update removes this row.
		if (m_pGrid.m_arrGridInfo == null || m_nRow < 0 || m_nRow >= m_pGrid.m_arrGridInfo.size()) return;
		drawRow(canvas);
		drawCellStates(canvas);
	}

	protected void drawRow(Canvas canvas)
	{
	}

	/**
	 * Draws what scripts set per cell over the row: a hidden cell is covered with its back
	 * colour, a cell image is drawn behind a second pass of the text, and a check column shows a
	 * check box.
	 */
	private void drawCellStates(Canvas canvas)
	{
		AxGridCellInfo[] arrCells = m_pGrid.m_arrGridInfo.get(m_nRow);
		boolean bHor = m_type == AxGridValue.DataType.HORIZONTAL;
		float fHeight = m_pGrid.m_nRowTotalHeight;

		for (int i = 0; i < m_pGrid.m_nColumnCount && i < arrCells.length; i++)
		{
			AxGridColumnInfo column = m_pGrid.m_arrColumnInfo[i];
			AxGridCellInfo cell = arrCells[i];
			if (cell == null || column == null || !column.bVisible || column.bHorizontalScroll != bHor) continue;

			Rect rect = new Rect((int)column.fLeft, 0, (int)(column.fLeft + column.fWidth), (int)fHeight);

			if (!cell.bVisible)
			{
				if (m_paintState == null) m_paintState = new Paint();
				m_paintState.setColor(cell.nBackColor);
				canvas.drawRect(rect.left + 1, 1, rect.right - 1, fHeight - 1, m_paintState);
				continue;
			}

			if (ObjectUtils.isStringExist(cell.strImage))
			{
				if (cell.drawableImage == null)
					cell.drawableImage = axImageManager.getImage(getContext(), column.prop.m_sdHome, cell.strImage);
				if (cell.drawableImage != null)
				{
					Rect rectImage = insetRect(rect, column.rectInset);
					cell.drawableImage.setBounds(rectImage);
					cell.drawableImage.draw(canvas);
					column.paintDataText.setColor(cell.nTextColor);
					ObjectUtils.drawTextWithInset(canvas, column.paintDataText, cell.strText, column.fLeft, 0, column.fWidth, fHeight,
							column.rectInset, column.prop.m_dataAlignment, column.nDataFontStyle, column.bResize);
				}
			}

			if (column.isCheckColumn())
			{
				Drawable check = getContext().getResources().getDrawable(cell.bChecked
						? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background, null);
				int nSize = Math.min(rect.width(), rect.height());
				Rect rectInset = column.rectInset;
				if (rectInset != null) nSize = Math.min(nSize, rect.height() - rectInset.top - rectInset.bottom);
				int nLeft = rect.centerX() - nSize / 2;
				int nTop = rect.centerY() - nSize / 2;
				check.setBounds(nLeft, nTop, nLeft + nSize, nTop + nSize);
				check.draw(canvas);
			}
		}
	}

	private static Rect insetRect(Rect rect, Rect inset)
	{
		if (inset == null) return rect;
		return new Rect(rect.left + inset.left, rect.top + inset.top, rect.right - inset.right, rect.bottom - inset.bottom);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// A press on a disabled cell is not taken.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			AxGridCellInfo cell = getCellAt(ev.getX());
			if (cell != null && !cell.bEnable) return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	private AxGridCellInfo getCellAt(float fX)
	{
		if (m_pGrid.m_arrGridInfo == null || m_nRow < 0 || m_nRow >= m_pGrid.m_arrGridInfo.size()) return null;
		boolean bHor = m_type == AxGridValue.DataType.HORIZONTAL;
		for (int i = 0; i < m_pGrid.m_nColumnCount; i++)
		{
			AxGridColumnInfo column = m_pGrid.m_arrColumnInfo[i];
			if (column == null || !column.bVisible || column.bHorizontalScroll != bHor) continue;
			if (fX >= column.fLeft && fX < column.fLeft + column.fWidth) return m_pGrid.m_arrGridInfo.get(m_nRow)[i];
		}
		return null;
	}
}

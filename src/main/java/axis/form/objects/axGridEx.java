package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.grid.AxGridCellInfo;

/**
 * The grid with per-cell state ("axGridEx"): check boxes (a tap on a cell of a check-box column,
 * column item kind 1, toggles it before the click reaches the form), images drawn behind the cell
 * text, hidden cells, and a sub-form shown inside the grid (appendView).
 */
public class axGridEx extends axGrid
{
	private int m_nAppendViewKey = -1;

	public axGridEx(Context context, fmProperties.foLayoutProperties prop, Rect rect)
	{
		super(context, prop, rect);
	}

	@Override
	public Message OnObjectEvent(Message msg, Object sender)
	{
		// A click on a body cell of a check-box column toggles it first, so the form reads the
		// new state.
		if (msg.what == 101 && sender == this && lu_gethitPos() == 3)
		{
			long lRow = lu_getrow();
			long lColumn = lu_getcolumn();
			AxGridCellInfo cell = getCellInfo(lRow, lColumn);
			if (cell != null && cell.bEnable && cell.bVisible && m_Prop.m_item.get((int)lColumn - 1).m_kind == 1)
			{
				cell.bChecked = !cell.bChecked;
				drawRow((int)lRow - 1);
			}
		}
		return super.OnObjectEvent(msg, sender);
	}

	public boolean lu_isCellChecked(long lRow, long lColumn)
	{
		AxGridCellInfo cell = getCellInfo(lRow, lColumn);
		return cell != null && cell.bChecked;
	}

	public void lu_setCellChecked(long lRow, long lColumn, boolean bChecked)
	{
		AxGridCellInfo cell = getCellInfo(lRow, lColumn);
		if (cell == null) return;
		cell.bChecked = bChecked;
		drawRow((int)lRow - 1);
	}

	public String lu_getCellImage(long lRow, long lColumn)
	{
		AxGridCellInfo cell = getCellInfo(lRow, lColumn);
		return cell != null ? cell.strImage : null;
	}

	/** The image (under the image folder) drawn behind the cell's text; null or "" for none. */
	public void lu_setCellImage(long lRow, long lColumn, String strImage)
	{
		AxGridCellInfo cell = getCellInfo(lRow, lColumn);
		if (cell == null) return;
		cell.strImage = strImage;
		drawRow((int)lRow - 1);
	}

	public boolean lu_isCellVisible(long lRow, long lColumn)
	{
		AxGridCellInfo cell = getCellInfo(lRow, lColumn);
		return cell != null && cell.bVisible;
	}

	public void lu_setCellVisible(long lRow, long lColumn, boolean bVisible)
	{
		AxGridCellInfo cell = getCellInfo(lRow, lColumn);
		if (cell == null) return;
		cell.bVisible = bVisible;
		drawRow((int)lRow - 1);
	}

	/**
	 * Shows the form strForm in the rect (design units, from the grid's top left) over the grid,
	 * in place of the one shown before; an empty name only closes that one.
	 */
	public void lu_appendView(String strForm, int nX, int nY, int nWidth, int nHeight)
	{
		closeAppendView();
		if (strForm == null || strForm.trim().length() == 0 || m_pView == null) return;

		Rect rect = AxisLayout.sharedLayout().convertToRect(new Rect(nX, nY, nX + nWidth, nY + nHeight));
		m_nAppendViewKey = createView(rect, m_pView);
		if (m_nAppendViewKey > 0 && !attachForm(m_nAppendViewKey, strForm.trim())) closeAppendView();
	}

	private void closeAppendView()
	{
		if (m_nAppendViewKey > 0 && m_pView != null) closeView(m_nAppendViewKey, m_pView);
		m_nAppendViewKey = -1;
	}

	@Override
	public void free()
	{
		closeAppendView();
		super.free();
	}
}

package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.grid.AxGrid;
import axis.form.objects.grid.AxGridCellInfo;

/**
 * The grid as forms and scripts know it ("axGrid"). Rows and columns of the lu_ methods are
 * 1-based.
 */
public class axGrid extends AxGrid
{
	public axGrid(Context context, fmProperties.foLayoutProperties prop, Rect rect)
	{
		super(context, prop, rect);
	}

	public boolean lu_isCellEnable(long lRow, long lColumn)
	{
		AxGridCellInfo cell = getCellInfo(lRow, lColumn);
		return cell != null && cell.bEnable;
	}

	/** A disabled cell takes no touch. */
	public void lu_setCellEnable(long lRow, long lColumn, boolean bEnable)
	{
		AxGridCellInfo cell = getCellInfo(lRow, lColumn);
		if (cell == null) return;
		cell.bEnable = bEnable;
		drawRow((int)lRow - 1);
	}

	/** The script property "realtm": 1 real-time rows go on top, 2 below. */
	public long lu_getrealtm()
	{
		return lu_getrealTm();
	}

	public boolean lu_getenable()
	{
		return isEnable();
	}

	public void lu_setenable(boolean bEnable)
	{
		setEnable(bEnable);
	}
}

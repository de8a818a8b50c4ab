/*
 * Gives a custom grid cell a form-object base where the list, data and colour parts of the
 * AxisForm contract do nothing or return zero, null or true. The visibility pair is the only
 * override with an effect: it reads and writes the visibility of the view from getView, and does
 * nothing while that view is null.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Base of a custom grid cell: a form object that shows one cell's data (setData) in its own view
 * (getView). The parts of the form contract a single cell has no use for do nothing here.
 */
public abstract class AxCustomGridItem extends AxisForm
{
	/** Row of the grid this item shows. */
	protected int m_nRow = 0;

	/**
	 * Properties and rect go straight to AxisForm; no cell state is set here, so m_nRow stays 0
	 * until it is assigned.
	 */
	public AxCustomGridItem(Context context, fmProperties.foLayoutProperties prop, Rect rect)
	{
		super(context, prop, rect);
	}

	@Override public void clear() {}
	@Override public void refresh() {}
	@Override public void reload() {}
	@Override public void setData(byte[] pData, int nLength, int nKey) {}
	@Override public void pushData(String value) {}
	@Override public void pushObject(String rtsCode, ArrayList<AxisPush> batch, AxisPush latest) {}
	@Override public void insert(int nIndex, String strItem) {}
	@Override public void remove(int nIndex) {}
	/**
	 * Counts are 0 because one cell holds no rows or columns of its own.
	 */
	@Override public int getRowCount() { return 0; }
	@Override public int getValidRowCount() { return 0; }
	@Override public int getColCount() { return 0; }
	@Override public String getItemData(int nIndex, int nCol) { return null; }
	@Override public void setItemData(String strData, int nIndex, int nCol, boolean bChanged) {}
	@Override public void setAllData(String strData) {}
	@Override public void setDomino() {}
	@Override public void setFocus() {}
	@Override public int getGridHeaderLength() { return 0; }
	@Override public String getGridHeader() { return null; }
	@Override public void setGridHeader(String strHeader) {}
	/**
	 * Always true, and setEnable changes nothing; the grid blocks touches on a disabled cell
	 * through AxGridCellInfo.bEnable in AxGridRow instead.
	 */
	@Override public boolean isEnable() { return true; }
	@Override public void setEnable(boolean bEnable) {}
	@Override public boolean isVisible() { return getView() != null && getView().getVisibility() == android.view.View.VISIBLE; }
	/**
	 * Hiding uses GONE, so a hidden item takes no layout space; with no view the call is dropped
	 * and isVisible reports false.
	 */
	@Override public void setVisible(boolean bVisible) { if (getView() != null) getView().setVisibility(bVisible ? android.view.View.VISIBLE : android.view.View.GONE); }
	@Override public long getTextColor() { return 0; }
	@Override public void setTextColor(long color) {}
	@Override public long getBackColor() { return 0; }
	@Override public void setBackColor(long color) {}
	@Override public void setLayout(Rect rect, boolean bAnimation) {}
	@Override public void timeout(int nTimerId) {}
}

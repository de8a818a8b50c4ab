package axis.form.customs.list;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps the cell adapter of a HeaderFooterGridView. Positions run: header rows, then the data
 * cells with the child rows inserted where HeaderFooterGridView put them, then empty cells up to
 * a full row, then footer rows. Every header, footer and child row takes a full row of cells; its
 * first cell shows the row and the others are invisible placeholders.
 */
public class HeaderFooterGridViewAdapter implements WrapperListAdapter
{
	private final ArrayList<HeaderFooterGridView.FixedViewInfo> m_arrHeaders;
	private final ArrayList<HeaderFooterGridView.FixedViewInfo> m_arrFooters;
	// Key is the line; value is [line, cell, startCell, endCell] (see HeaderFooterGridView).
	private final HashMap<Integer, ArrayList<Integer>> m_hashChild;
	private final AxGridAdapter m_adapter;
	private final DataSetObservable m_observable = new DataSetObservable();
	private int m_nNumColumns = 1;

	public HeaderFooterGridViewAdapter(ArrayList<HeaderFooterGridView.FixedViewInfo> headers, ArrayList<HeaderFooterGridView.FixedViewInfo> footers,
			HashMap<Integer, ArrayList<Integer>> childs, AxGridAdapter adapter)
	{
		m_arrHeaders = headers;
		m_arrFooters = footers;
		m_hashChild = childs;
		m_adapter = adapter;
	}

	public void setNumColumns(int nNumColumns)
	{
		if (nNumColumns < 1) return;
		if (m_nNumColumns != nNumColumns)
		{
			m_nNumColumns = nNumColumns;
			notifyDataSetChanged();
		}
	}

	public boolean removeHeader(View v)
	{
		return removeFixedView(v, m_arrHeaders);
	}

	public boolean removeFooter(View v)
	{
		return removeFixedView(v, m_arrFooters);
	}

	private boolean removeFixedView(View v, ArrayList<HeaderFooterGridView.FixedViewInfo> where)
	{
		for (int i = 0; i < where.size(); i++)
		{
			if (where.get(i).view == v)
			{
				where.remove(i);
				notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	/** Data cells of the wrapped adapter (rows times columns). */
	public int getRowCount()
	{
		return m_adapter != null ? m_adapter.getCount() : 0;
	}

	public void free()
	{
		if (m_adapter != null) m_adapter.free();
	}

	public void notifyDataSetChanged()
	{
		m_observable.notifyChanged();
	}

	private int getDataAreaCount()
	{
		int nCount = getRowCount() + m_hashChild.size() * m_nNumColumns;
		// The data area ends on a full row so the footers start at the first column.
		int nRest = nCount % m_nNumColumns;
		return nRest == 0 ? nCount : nCount + m_nNumColumns - nRest;
	}

	@Override
	public int getCount()
	{
		return (m_arrHeaders.size() + m_arrFooters.size()) * m_nNumColumns + getDataAreaCount();
	}

	/** The child row entry holding a position of the data area, or null. */
	private ArrayList<Integer> getChildAt(int nPosition)
	{
		for (ArrayList<Integer> x : m_hashChild.values())
		{
			if (nPosition >= x.get(2) && nPosition <= x.get(3)) return x;
		}
		return null;
	}

	/** The wrapped adapter's position for a data-area position outside child rows. */
	private int getDataPosition(int nPosition)
	{
		int nBefore = 0;
		for (ArrayList<Integer> x : m_hashChild.values())
		{
			if (x.get(3) < nPosition) nBefore++;
		}
		return nPosition - nBefore * m_nNumColumns;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int nHeaderCells = m_arrHeaders.size() * m_nNumColumns;
		if (position < nHeaderCells)
		{
			return getFixedView(m_arrHeaders.get(position / m_nNumColumns), position % m_nNumColumns, parent);
		}

		int nPos = position - nHeaderCells;
		int nDataArea = getDataAreaCount();
		if (nPos < nDataArea)
		{
			ArrayList<Integer> child = getChildAt(nPos);
			if (child != null)
			{
				return m_adapter.getChildView(nPos, convertView, parent, child.get(0), child.get(1));
			}
			int nDataPos = getDataPosition(nPos);
			if (nDataPos < getRowCount()) return m_adapter.getView(nDataPos, convertView, parent);
			return makePlaceholder(parent, 0);
		}

		nPos -= nDataArea;
		return getFixedView(m_arrFooters.get(nPos / m_nNumColumns), nPos % m_nNumColumns, parent);
	}

	private View getFixedView(HeaderFooterGridView.FixedViewInfo info, int nColumn, ViewGroup parent)
	{
		if (nColumn == 0) return info.viewContainer;
		return makePlaceholder(parent, info.viewContainer.getHeight());
	}

	private View makePlaceholder(ViewGroup parent, int nHeight)
	{
		View view = new View(parent.getContext());
		view.setVisibility(View.INVISIBLE);
		view.setMinimumHeight(nHeight);
		return view;
	}

	@Override
	public Object getItem(int position)
	{
		int nHeaderCells = m_arrHeaders.size() * m_nNumColumns;
		if (position < nHeaderCells)
		{
			return position % m_nNumColumns == 0 ? m_arrHeaders.get(position / m_nNumColumns).data : null;
		}
		int nPos = position - nHeaderCells;
		int nDataArea = getDataAreaCount();
		if (nPos < nDataArea)
		{
			if (getChildAt(nPos) != null) return null;
			int nDataPos = getDataPosition(nPos);
			return nDataPos < getRowCount() ? m_adapter.getItem(nDataPos) : null;
		}
		nPos -= nDataArea;
		return nPos % m_nNumColumns == 0 ? m_arrFooters.get(nPos / m_nNumColumns).data : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public int getItemViewType(int position)
	{
		// The cell adapter keeps its own pools and never reuses convertView, so nothing is recycled.
		return AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public boolean isEmpty()
	{
		return getCount() == 0;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		int nHeaderCells = m_arrHeaders.size() * m_nNumColumns;
		if (position < nHeaderCells)
		{
			return position % m_nNumColumns == 0 && m_arrHeaders.get(position / m_nNumColumns).isSelectable;
		}
		int nPos = position - nHeaderCells;
		int nDataArea = getDataAreaCount();
		if (nPos < nDataArea)
		{
			return getChildAt(nPos) == null && getDataPosition(nPos) < getRowCount();
		}
		nPos -= nDataArea;
		return nPos % m_nNumColumns == 0 && m_arrFooters.get(nPos / m_nNumColumns).isSelectable;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		m_observable.registerObserver(observer);
		if (m_adapter != null) m_adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		m_observable.unregisterObserver(observer);
		if (m_adapter != null) m_adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public ListAdapter getWrappedAdapter()
	{
		return m_adapter;
	}
}

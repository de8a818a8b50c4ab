package axis.form.customs.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import kr.co.cyvero.StockTalk.common.MapLoadView;

/**
 * GridView that wraps its adapter in HeaderFooterGridViewAdapter once headers, footers or child
 * rows exist. A child row is a full row of cells inserted below a line.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class HeaderFooterGridView extends GridView implements AdapterView.OnItemClickListener
{

	private ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<FixedViewInfo>();
	private ArrayList<FixedViewInfo> mFooterViewInfos = new ArrayList<FixedViewInfo>();
	// Key is the line; value is [line, cell, startCell, endCell], where start and end are grid
	// positions counted after the header rows. Each entry is one inserted row.
	private HashMap<Integer, ArrayList<Integer>> mChildViewInfos = new HashMap<Integer, ArrayList<Integer>>();

	private HeaderFooterGridViewClickListener mClickListener = null;
	// Kept in step by setNumColumns, which the super constructor also calls, and used for all
	// position arithmetic here; defaults to 1. Left without an initializer so that value is kept.
	private int mNumColumns;

	public HeaderFooterGridView(Context context)
	{
		super(context);
		initHeaderGridView();
	}

	public HeaderFooterGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initHeaderGridView();
	}

	public HeaderFooterGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initHeaderGridView();
	}

	private void initHeaderGridView()
	{
		// Set once here because the overridden setClipChildren ignores every later call.
		super.setClipChildren(false);
	}

	/**
	 * Add a fixed view to appear at the top of the grid. If addHeaderView is called more than once, the views will appear in the order they were added.
	 * 
	 * @param v
	 *            - The view to add.
	 * @param data
	 *            - Data to associate with this view
	 * @param isSelectable
	 *            - whether the item is selectable
	 */
	public void addHeaderView(View v, Object data, boolean isSelectable)
	{
		FixedViewInfo info = new FixedViewInfo();
		FrameLayout fl = new FullWidthFixedViewLayout(getContext(), this);
		fl.addView(v);
		// The caller's view, not its container, is stored, and removal matches it by reference.
		info.view = v;
		info.viewContainer = fl;
		info.data = data;
		info.isSelectable = isSelectable;
		mHeaderViewInfos.add(info);
		// in the case the adapter was set after addHeaderView was called
		ListAdapter adapter = getAdapter();
		if (adapter != null)
		{
			if (!(adapter instanceof HeaderFooterGridViewAdapter))
			{
				setAdapter((AxGridAdapter) adapter);
			}
			((HeaderFooterGridViewAdapter) getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Add a fixed view to appear at the top of the grid. If addHeaderView is called more than once, the views will appear in the order they were added.
	 * 
	 * @param v
	 *            - The view to add.
	 */
	public void addHeaderView(View v)
	{
		addHeaderView(v, null, true);
	}

	/**
	 * Add a fixed view to appear at the bottom of the grid. If addFooterView is called more than once, the views will appear in the order they were added.
	 * 
	 * @param v
	 *            - The view to add.
	 * @param data
	 *            - Data to associate with this view
	 * @param isSelectable
	 *            - whether the item is selectable
	 */
	public void addFooterView(View v, Object data, boolean isSelectable)
	{
		FixedViewInfo info = new FixedViewInfo();
		FrameLayout fl = new FullWidthFixedViewLayout(getContext(), this);
		fl.addView(v);
		info.view = v;
		info.viewContainer = fl;
		info.data = data;
		info.isSelectable = isSelectable;
		mFooterViewInfos.add(info);
		// in the case the adapter was set after addFooterView was called
		ListAdapter adapter = getAdapter();
		if (adapter != null)
		{
			if (!(adapter instanceof HeaderFooterGridViewAdapter))
			{
				setAdapter((AxGridAdapter) adapter);
			}
			((HeaderFooterGridViewAdapter) getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Add a fixed view to appear at the bottom of the grid. If addFooterView is called more than once, the views will appear in the order they were added.
	 * 
	 * @param v
	 *            - The view to add.
	 */
	public void addFooterView(View v)
	{
		addFooterView(v, null, true);
	}

	private void removeFixedViewInfo(View v, ArrayList<FixedViewInfo> where)
	{
		int len = where.size();
		// Removes only the first entry holding this exact view.
		for (int i = 0; i < len; ++i)
		{
			FixedViewInfo info = where.get(i);
			if (info.view == v)
			{
				where.remove(i);
				break;
			}
		}
	}

	private void removeFixedViewInfo(View v, HashMap<Integer, FixedViewInfo> where)
	{
		int len = where.size();
		for (int i = 0; i < len; ++i)
		{
			FixedViewInfo info = where.get(i);
			if (info.view == v)
			{
				where.remove(i);
				break;
			}
		}
	}

	/**
	 * Remove a previously-added header view.
	 * 
	 * @param v
	 *            - The view to remove
	 * @return true if the view was removed, false if the view was not a header view
	 */
	public boolean removeHeaderView(View v)
	{
		// The result reports removal from the adapter, and the local entry is dropped either way.
		// A set adapter is cast to HeaderFooterGridViewAdapter.
		if (mHeaderViewInfos.size() > 0)
		{
			boolean result = false;
			ListAdapter adapter = getAdapter();
			if (adapter != null && ((HeaderFooterGridViewAdapter) adapter).removeHeader(v))
			{
				result = true;
			}
			removeFixedViewInfo(v, mHeaderViewInfos);
			return result;
		}
		return false;
	}

	/**
	 * Remove a previously-added footer view.
	 * 
	 * @param v
	 *            - The view to remove
	 * @return true if the view was removed, false if the view was not a footer view
	 */
	public boolean removeFooterView(View v)
	{
		if (mFooterViewInfos.size() > 0)
		{
			boolean result = false;
			ListAdapter adapter = getAdapter();
			if (adapter != null && ((HeaderFooterGridViewAdapter) adapter).removeFooter(v))
			{
				result = true;
			}
			removeFixedViewInfo(v, mFooterViewInfos);
			return result;
		}
		return false;
	}

	public void free()
	{
		for (FixedViewInfo info : mHeaderViewInfos)
		{
			View v = info.view;
			if(v instanceof MapLoadView)
				((MapLoadView)v).closeView();
		}
		
		for (FixedViewInfo info : mFooterViewInfos)
		{
			View v = info.view;
			if(v instanceof MapLoadView)
				((MapLoadView)v).closeView();
		}
		
		// Header and footer views are closed first, then whichever adapter is set frees its own
		// cells.
		ListAdapter la = this.getAdapter();
		if(la instanceof HeaderFooterGridViewAdapter){
			((HeaderFooterGridViewAdapter)la).free();
		}else if(la instanceof AxGridAdapter){
			((AxGridAdapter)la).free();
		}
	}

	/**
	 * Returns the number of header views.
	 * 
	 * @return The number of header views
	 */
	public int getHeaderViewCount()
	{
		return mHeaderViewInfos.size();
	}

	/**
	 * Returns the number of footer views.
	 * 
	 * @return The number of footer views
	 */
	public int getFooterViewCount()
	{
		return mFooterViewInfos.size();
	}

	public int getChildViewCount()
	{
		return mChildViewInfos.size();
	}

	/**
	 * HeaderFooterGridViewAdapter wrapping the adapter.
	 */
	public void setAdapter(AxGridAdapter adapter)
	{
		// Wraps only when any fixed or child view exists. The column count is handed on only when
		// it is above 1.
		if (mHeaderViewInfos.size() + mFooterViewInfos.size() + mChildViewInfos.size() > 0)
		{
			HeaderFooterGridViewAdapter hfga = new HeaderFooterGridViewAdapter(mHeaderViewInfos, mFooterViewInfos, mChildViewInfos, adapter);
			int numColumns = getNumColumns();
			if (numColumns > 1)
			{
				hfga.setNumColumns(numColumns);
			}
			super.setAdapter(hfga);
		}
		else
		{
			super.setAdapter(adapter);
		}
	}

	/**
	 * Clear the child view map and update the adapter.
	 */
	public void removeAllChildView()
	{
		if (mChildViewInfos != null)
		{
			mChildViewInfos.clear();
			updateAdapter();
		}
	}

	/**
	 * Clear the child view on a specific line and update the adapter.
	 * 
	 * @param lineToClear
	 */
	public void removeChildView(int lineToClear, int cellToClear)
	{
		// update all lines below
		for (ArrayList<Integer> x : mChildViewInfos.values())
		{
			int line = x.get(0);
			int cell = x.get(1);
			int startCell = x.get(2);
			int endCell = x.get(3);
			// Rows below the removed line move up one row of cells, e.g. with 3 columns a start of
			// 18 becomes 15.
			if (line > lineToClear)
			{
				x.set(2, startCell - mNumColumns);
				x.set(3, endCell - mNumColumns);
			}
		}

		// clear line
		mChildViewInfos.remove(lineToClear);
		updateAdapter();
	}

	/**
	 * @param line
	 *            is the index of the line to attach a view to
	 * @param cell
	 *            is the index of the cell to attach a view to
	 */
	public void addChildView(int line, int cell)
	{
		int lineWithOtherChild = 0;

		// A line that already has a child row only changes its cell, so its start and end stay the
		// same.
		if (mChildViewInfos.containsKey(line))
		{
			ArrayList<Integer> x = mChildViewInfos.get(line);
			x.set(0, line); // line
			x.set(1, cell); // cell

		}
		else
		{
			for (ArrayList<Integer> x : mChildViewInfos.values())
			{
				int currentLine = x.get(0);
				int currentCell = x.get(1);
				int currentStartCell = x.get(2);
				int currentEndCell = x.get(3);
				// Each child row above adds one row of offset. Rows below move down by
				// mNumColumns, and an equal line cannot occur here.
				if (currentLine < line)
				{
					lineWithOtherChild++;
				}
				else if (currentLine > line)
				{
					x.set(2, currentStartCell + mNumColumns);
					x.set(3, currentEndCell + mNumColumns);
				}

			}
			// start cell, counting the child rows inserted above this line
			int nStartCell = (lineWithOtherChild + line) * mNumColumns;
			// end cell
			int nEndCell = nStartCell + mNumColumns - 1;
			// add the element
			ArrayList<Integer> newArrayList = new ArrayList<Integer>();
			newArrayList.add(line);
			newArrayList.add(cell);
			newArrayList.add(nStartCell);
			newArrayList.add(nEndCell);
			mChildViewInfos.put(line, newArrayList);
		}

		updateAdapter();
	}

	/**
	 * Notifies the attached observers that the underlying data has been changed and any View reflecting the data set should refresh itself.
	 */
	public void updateAdapter()
	{
		ListAdapter adapter = getAdapter();
		if (adapter != null)
		{
			if (!(adapter instanceof HeaderFooterGridViewAdapter))
			{
				setAdapter((AxGridAdapter) adapter);
			}
			else
			{
				((HeaderFooterGridViewAdapter) getAdapter()).notifyDataSetChanged();
			}
		}
	}

	public void setOnClickListener(HeaderFooterGridViewClickListener clickListener)
	{
		super.setOnItemClickListener(this);
		mClickListener = clickListener;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (mClickListener != null)
		{
			// exclude the header cells
			position -= (mHeaderViewInfos.size() * mNumColumns);
			if (position < 0)
			{
				return;
			}

			// check if selected cell is part of a child view row
			ArrayList<Integer> orderedKeys = new ArrayList<Integer>(mChildViewInfos.keySet());
			// Sorted so that each child row passed takes one row off the position, and the scan
			// stops at the first child row that starts after it.
			Collections.sort(orderedKeys);

			int lineToReturn = position;

			for (int i = 0; i < orderedKeys.size(); i++)
			{
				ArrayList<Integer> x = mChildViewInfos.get(orderedKeys.get(i));
				int startCell = x.get(2);
				int endCell = x.get(3);
				if (position < startCell)
				{
					break;
				}
				else if (position >= startCell && position <= endCell)
					return;
				else
				{
					lineToReturn -= mNumColumns;
				}
			}

			ListAdapter la = this.getAdapter();
			if (la != null && la instanceof HeaderFooterGridViewAdapter)
			{
				// Positions at or beyond the wrapper's getRowCount() are not reported.
				if (lineToReturn >= ((HeaderFooterGridViewAdapter) la).getRowCount())
					return;
			}
			
			mClickListener.onCellClick((lineToReturn / mNumColumns) + 1, (lineToReturn % mNumColumns) + 1);
		}
	}

	/**
	 * Return the number of columns in the grid.
	 */
	public int getNumColumns()
	{
		return mNumColumns;
	}

	/**
	 * Set the number of columns in the grid
	 * 
	 * @param numColumns
	 *            the number of columns
	 */
	@Override
	public void setNumColumns(int numColumns)
	{
		super.setNumColumns(numColumns);
		mNumColumns = numColumns;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int height = heightMeasureSpec;
		if (getLayoutParams().height == LayoutParams.WRAP_CONTENT)
		{
			// With WRAP_CONTENT the grid is measured at its full content height. The shift keeps
			// the size within the 30 bits a MeasureSpec holds.
			height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, height);
		if (null != getAdapter() && getAdapter() instanceof HeaderFooterGridViewAdapter)
		{
			((HeaderFooterGridViewAdapter) getAdapter()).setNumColumns(getNumColumns());
		}
	}

	@Override
	public void setClipChildren(boolean clipChildren)
	{
		// Ignore, since the header rows depend on not being clipped
	}

	public boolean hasChild(int line, int cell)
	{
		// True only when the child row on this line was opened from this same cell.
		if (mChildViewInfos.containsKey(line))
		{
			int nInternalCell = mChildViewInfos.get(line).get(1);
			if (nInternalCell == cell)
				return true;
		}
		return false;
	}

	public static class FixedViewInfo
	{
		/** The view to add to the grid */
		public View view;
		/** The container view that the view was added to */
		public ViewGroup viewContainer;
		/** Data to associate with the view, available from the adapter */
		public Object data;
		/** true if the view can be selected */
		public boolean isSelectable;
		/** type number for the view */
		public int viewType = 0;
		/** Row number of the fix view */
		public int nRow = 0;
	}

}

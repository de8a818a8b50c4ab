/*
 * Supplies grid cells, choosing the odd or even cell layout by the item's row, with a header row
 * flipping the parity, plus a full-width child cell for expanded rows. Views are pooled per type
 * rather than recycled through convertView. The first request for a type builds a pool big enough
 * to fill the parent's height plus spare rows. Each position then takes the pool entry at position
 * modulo pool size. The item manager supplies column count, row count, layout names and data;
 * getView and getChildView push that data into the chosen cell. free closes the loaded views, and
 * clear also empties the data and the pools.
 */
package axis.form.customs.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import axis.form.customs.AxList;
import axis.form.define.AxisForm;

import java.util.ArrayList;

import kr.co.cyvero.StockTalk.common.MapLoadView;

public class AxGridAdapter extends BaseAdapter
{

	public enum VIEW_TYPE
	{
		ODD_CELL,
		EVEN_CELL,
		CHILD_CELL
	};

	/**
	 * Pools of created views per type, filled by createNewView and emptied only by clear.
	 */
	private ArrayList<View>	m_arrOddCell	= new ArrayList<View>();
	private ArrayList<View>	m_arrEvenCell	= new ArrayList<View>();
	private ArrayList<View>	m_arrChild		= new ArrayList<View>();

	private AxisForm		m_axisForm;
	private AxListItemMng	m_itemMng;
	private Context			m_context;
	/**
	 * Position passed to the most recent getView call.
	 */
	private int				m_nLastGetViewPos	= -1;
	
	public AxGridAdapter(Context context, AxisForm axisForm, AxListItemMng mng)
	{
		m_context = context;
		m_itemMng = mng;
		m_axisForm = axisForm;
	}
	
	/**
	 * Builds the loaded view's content and attaches its form; every caller here does this only
	 * when getViewKey() is 0 or below.
	 */
	private void createAndAttach(MapLoadView view){
		view.createView();
		view.attachForm();
	}
	
	// View 만 만들어서 리턴한다.
	public View createNewView(AxGridAdapter.VIEW_TYPE type, ViewGroup parent, int i)
	{
		switch (type)
		{
			case ODD_CELL:
			{
				View newOddCell = (View) AxList.createCustomCell(m_context, m_itemMng.m_strOddCell, MapLoadView.MAPLOADVIEW_TYPE_LISTCELL, m_axisForm);
				m_arrOddCell.add(newOddCell);
				return newOddCell;
			}
			case EVEN_CELL:
			{
				View newEvenCell = (View) AxList.createCustomCell(m_context, m_itemMng.m_strEvenCell, MapLoadView.MAPLOADVIEW_TYPE_LISTCELL, m_axisForm);
				m_arrEvenCell.add(newEvenCell);
				return newEvenCell;
			}
			case CHILD_CELL:
			{
				// Only the first column of a row gets the full-width container with the child
				// content; other columns get an invisible placeholder so the row still has
				// m_nColCnt slots. With 3 columns, i = 6 gets content and i = 7 and 8 get
				// placeholders.
				if (i % m_itemMng.m_nColCnt == 0)
				{
					View content = (View) AxList.createCustomCell(m_context, m_itemMng.m_strChildCell, MapLoadView.MAPLOADVIEW_TYPE_NORMAL, m_axisForm);
					FrameLayout newChildCell = new FullWidthFixedViewLayout(m_context, parent);
					newChildCell.addView(content);
					newChildCell.setTag(VIEW_TYPE.CHILD_CELL);
					m_arrChild.add(newChildCell);
					return newChildCell;
				}
				else
				{
					View newChildCell = new View(parent.getContext());
					newChildCell.setVisibility(View.INVISIBLE);
					m_arrChild.add(newChildCell);
					return newChildCell;
				}
			}
		}

		return null;
	}
	
	/**
	 * Returns the pooled view for position i, building the whole pool on the first request for
	 * that type.
	 */
	private View getViewOf(VIEW_TYPE type, ViewGroup parent, int i){
		View viewToGet = null;
		switch (type)
		{
			case ODD_CELL:
			{
				if (m_arrOddCell.size() == 0)
				{
					View firstView = createNewView(type, parent, i);
					int gridHeight = parent.getHeight();
					
					if(firstView instanceof MapLoadView){
						MapLoadView mapLoadView = (MapLoadView) firstView;
						if(mapLoadView.getViewKey()<=0)
							createAndAttach(mapLoadView);
					}
					// Measured at the parent's width with unbounded height to learn one row's
					// natural height.
					firstView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					int viewHeight = firstView.getMeasuredHeight();
					// Every pooled view gets this minimum height so all rows line up.
					firstView.setMinimumHeight(viewHeight);
					
					// Rows covering the visible grid plus 3 spare, times the column count, minus
					// the view already made. With grid height 1000 and row 180: ceil(5.56) = 6,
					// plus 3 = 9 rows; with 2 columns the loop adds 17, for a pool of 18. A
					// measured height of 0 builds only the spare rows.
					int numCells = (viewHeight > 0 ? (int) Math.ceil((double) gridHeight / viewHeight) : 0) + 3;
					for (int k = 0; k < numCells * m_itemMng.m_nColCnt - 1; k++)
					{
						View nextView = createNewView(type, parent, i);

						if(nextView instanceof MapLoadView){
							MapLoadView mapLoadView = (MapLoadView) nextView;
							if(mapLoadView.getViewKey()<=0)
								createAndAttach(mapLoadView);
						}
						nextView.setMinimumHeight(viewHeight);
					}
				}
				// Positions past the pool size wrap around, so positions a pool size apart share
				// one view.
				int idx = i % m_arrOddCell.size();
				viewToGet =  m_arrOddCell.get(idx);
				break;
			}
			case EVEN_CELL:
			{
				if (m_arrEvenCell.size() == 0)
				{
					View firstView = createNewView(type, parent, i);
					int gridHeight = parent.getHeight();
					
					if(firstView instanceof MapLoadView){
						MapLoadView mapLoadView = (MapLoadView) firstView;
						if(mapLoadView.getViewKey()<=0)
							createAndAttach(mapLoadView);
					}
					firstView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					int viewHeight = firstView.getMeasuredHeight();
					firstView.setMinimumHeight(viewHeight);
					
					// Even cells get 4 spare rows instead of 3.
					int numCells = (viewHeight > 0 ? (int) Math.ceil((double) gridHeight / viewHeight) : 0) + 4;
					for (int k = 0; k < numCells * m_itemMng.m_nColCnt - 1; k++)
					{
						View nextView = createNewView(type, parent, i);
						
						if(nextView instanceof MapLoadView){
							MapLoadView mapLoadView = (MapLoadView) nextView;
							if(mapLoadView.getViewKey()<=0)
								createAndAttach(mapLoadView);
						}
						nextView.setMinimumHeight(viewHeight);
					}
				}
				int idx = i % m_arrEvenCell.size();
				viewToGet = m_arrEvenCell.get(idx);
				break;
			}
			case CHILD_CELL:
			{
				if (m_arrChild.size() == 0)
				{
					// Assumes i falls in the first column of a row, since only then does
					// createNewView return a FullWidthFixedViewLayout.
					FrameLayout childLayout = (FullWidthFixedViewLayout) createNewView(type, parent, i);
					View firstView = childLayout.getChildAt(0);

					int gridHeight = parent.getHeight();
					
					if(firstView instanceof MapLoadView){
						MapLoadView mapLoadView = (MapLoadView) firstView;
						if(mapLoadView.getViewKey()<=0)
							createAndAttach(mapLoadView);
					}
					firstView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					int viewHeight = firstView.getMeasuredHeight();
					firstView.setMinimumHeight(viewHeight);
					
					int numCells = (viewHeight > 0 ? (int) Math.ceil((double) gridHeight / viewHeight) : 0) + 3;
					for (int k = 0; k < numCells * m_itemMng.m_nColCnt - 1; k++)
					{
						// Each later entry gets its own position, so it becomes content or
						// placeholder by its own column.
						View nextView = createNewView(type, parent, i + k + 1);
						// 행의 첫 셀은 FullWidthFixedViewLayout 안에 실제 셀을 담고 있음

						if(nextView instanceof FullWidthFixedViewLayout) {
							FrameLayout nextLayout = (FrameLayout) nextView;
							View nextContent = nextLayout.getChildAt(0);
							if(nextContent instanceof MapLoadView){
								MapLoadView mapLoadView = (MapLoadView) nextContent;
								if(mapLoadView.getViewKey()<=0)
									createAndAttach(mapLoadView);
							}
						}
						nextView.setMinimumHeight(viewHeight);
					}
				}
				int idx = i % m_arrChild.size();
				viewToGet = m_arrChild.get(idx);
				break;
			}
			default : viewToGet = null;
		}
		
		return viewToGet;
	}

	/**
	 * Closes the loaded views held in the pools, but keeps the pools; for child slots only the
	 * content inside a full-width container is closed.
	 */
	public void free()
	{
		for (View oddView : m_arrOddCell)
		{
			if(oddView instanceof MapLoadView)
				((MapLoadView) oddView).closeView();
		}
		for (View evenView : m_arrEvenCell)
		{
			if(evenView instanceof MapLoadView)
				((MapLoadView) evenView).closeView();
		}
		for (View childViewLayout : m_arrChild)
		{
			if (childViewLayout instanceof FullWidthFixedViewLayout)
			{
				View childView = ((ViewGroup) childViewLayout).getChildAt(0);
				if(childView instanceof MapLoadView)
					((MapLoadView) childView).closeView();
			}
		}
	}

	public AxListItemMng getItemManager()
	{
		return m_itemMng;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;

		// position of the line (including all columns)
		int line = position / m_itemMng.m_nColCnt + 1;
		if (m_itemMng.m_bHeaderUse)
			line = line + 1;
		
		if (line % 2 == 0)
			view = getViewOf(VIEW_TYPE.EVEN_CELL, parent, position);
		else
			view = getViewOf(VIEW_TYPE.ODD_CELL, parent, position);
		
		// Data goes to an AxListCell directly or to a loaded view through its lc_setData script; a
		// null info leaves the view showing its earlier data.
		AxListItemInfo info = m_itemMng.getItemInfo(position);
		if(info != null)
		{
			if (view instanceof AxListCell)
			{
				if (info != null)
				{
					((AxListCell) view).setData(info.m_sData);
				}
			}
			else if (view instanceof MapLoadView)
			{
				//스크립트 실행하기
				((MapLoadView) view).runScript("lc_setData", info.m_sData);
			}
		}

		m_nLastGetViewPos = position;
		return view;
	}

	@Override
	public int getCount()
	{
		// One grid slot per column of each row.
		return m_itemMng.getRows() * m_itemMng.m_nColCnt;
	}

	@Override
	public Object getItem(int position)
	{
		// Position doubles as item and id; no item object is kept here.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void clear()
	{
		// Data is cleared and loaded views closed before the pools are emptied, so the next
		// getView builds fresh pools.
		m_itemMng.clear();
		free();
		m_arrOddCell.clear();
		m_arrEvenCell.clear();
		m_arrChild.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the child slot for position and fills it with the data of the item at itemRow and
	 * itemColumn; placeholder slots get no data, and convertView is not used.
	 */
	public View getChildView(int position, View convertView, ViewGroup parent, int itemRow, int itemColumn)
	{
		View view = getViewOf(VIEW_TYPE.CHILD_CELL, parent, position);

		if (view instanceof FullWidthFixedViewLayout)
		{
			FrameLayout parentViewGroup = (FrameLayout) view;
			if (parentViewGroup.getChildAt(0) instanceof AxListCell)
				((AxListCell) parentViewGroup.getChildAt(0)).setData("Child of : " + m_itemMng.getItemInfo(itemRow, itemColumn).m_sData);
			else if(parentViewGroup.getChildAt(0) instanceof MapLoadView)
			{
				MapLoadView mapLoadView = (MapLoadView) parentViewGroup.getChildAt(0);
				mapLoadView.getView();
				// The content is built here if it has no key yet, before the script receives the
				// data.
				if(mapLoadView.getViewKey()<=0)
					createAndAttach(mapLoadView);
				mapLoadView.runScript("lc_setData", m_itemMng.getItemInfo(itemRow, itemColumn).m_sData);
			}
		}

		return view;
	}
}

/*
 * Base for the grid form objects. It keeps the cell data as a list of per-row cell arrays
 * (m_arrGridInfo) beside per-row views (m_arrRowMain, plus m_arrRowHor for the scrolling columns
 * when m_bHorScroll is set), and exposes the 1-based lu_ script API, sorting, filtering, real-time
 * pushes and the paging header. Data changes happen at once on the calling thread. View work
 * (invalidation, removal, layout, scrolling) is queued on m_runQueue and posted to m_handler, and
 * most of those tasks re-check the view or the row count before acting. Insertion and cell writes
 * go through the empty hooks insertWithBlink and setItemDataWithBlink. Order info and the form
 * name travel as numbered Messages through OnObjectEvent, and the answer is read back from the
 * message.
 */
package axis.form.objects.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

abstract class AxBaseGrid extends axBaseObject {
	
	public final int CLOSE_APPEND_VIEW = 1;
	
	boolean m_bHorScrolling = false;
	boolean m_bVerScrolling = false;
	
	float m_fPressX = -1.0F;
	float m_fPressY = -1.0F;
	
	
	/**
	 * Vertical scroller for the data rows and the container that holds the non-fixed row views;
	 * m_pScrollMain also reports the displayed row range that drawRows redraws around.
	 */
	AxGridScrollView m_pScrollMain = null;
	AxGridContainer m_pContainerMain = null;
	
	/**
	 * Used only with m_bHorScroll: m_pHorHead holds the fixed-row views of the scrolling columns
	 * inside m_pHorScrollHead, and m_pContainerHorData holds their other row views; both scrollers
	 * start at m_nHorScrollStartX.
	 */
	AxGridHorizontalScrollView m_pHorScrollHead = null;
	AxGridHorizontalHead m_pHorHead = null;
	
	AxGridHorizontalScrollView m_pHorScrollData = null;
	AxGridContainer m_pContainerHorData = null;
	
	/**
	 * Row views indexed like m_arrGridInfo; remove and clear change m_arrRowHor in step with
	 * m_arrRowMain, so index i in either list is data row i.
	 */
	ArrayList<AxGridRow> m_arrRowMain = null;
	ArrayList<AxGridRow> m_arrRowHor = null;
	
	Context m_context = null;
	
	axImageView m_imageArrowLeft = null;
	axImageView m_imageArrowRight = null;
	int m_nArrowWidth = 0;
	int m_nArrowHeight = 0;
	String m_strArrowLeft = null;
	String m_strArrowRight = null;
	int m_nArrowPadding = 0;
	
	
	/**
	 * One cell array per data row, indexed by real column; getItemData and setItemData reach it
	 * through m_hashColumnOrderIndex, while the lu_ colour and text accessors index it directly.
	 * clear and getItemData lock on this list.
	 */
	ArrayList<AxGridCellInfo[]> m_arrGridInfo = null;
	/**
	 * Per-column state: prop, width and left edge, visibility, head text, blink flag, custom item
	 * constructor and the domino partner columns.
	 */
	AxGridColumnInfo[] m_arrColumnInfo =  null;
	
	char[] m_arrHeaderSort = null; //각 Column의 정렬형태 기억. 그리드안에 HeaderColumn에 해당하는 column의 정렬 형태를 저장
	int[] m_arrSort = null;
	/**
	 * Width of the scrolling-column part and its left offset; lu_setColumnVisible changes one of
	 * them by the column width and sizes the horizontal scrollers from both.
	 */
	int m_nHorScrollContainerWidth = 0;
	int m_nHorScrollStartX = 0;
	int m_nVScrollHeight = 0;
	
	//공통인자
	ArrayList<fmProperties.foLayoutProperties> m_arrOriginItems = null;
	int m_nHitPos = 0;  
	/**
	 * Bounds lu_setrow and the script-cell text accessors; remove lowers it in its queued task,
	 * and clear and clearData reset it to zero.
	 */
	int m_nValidRowCount = 0;
	int m_nColumnCount = 0;
	int m_nSelectedRow = -1;
	
	int m_nSelectedColumn = -1;
	/**
	 * Current cell of the script API, 0-based with -1 for none; lu_setrow and lu_setcolumn store
	 * the 1-based value minus one.
	 */
	int m_nScriptRow = -1;
	int m_nScriptColumn = -1;
	/**
	 * Last header string given to setGridHeader; getGridHeader copies its page and save parts when
	 * no script override is set.
	 */
	String m_strGridOutHeader = null;
	
	int m_nHeight = 0;
	int m_nWidth = 0;
	
	//공통속성
	AxGridValue.GridStyle m_style = AxGridValue.GridStyle.COMBINE;
	int m_nHeadTotalHeight = 0;
	/**
	 * lu_scrollToRow uses this as the height of each row when turning a row number into a y
	 * offset.
	 */
	int m_nRowTotalHeight = 0;
	/**
	 * Returned by getRowCount and written as four digits into getGridHeader.
	 */
	int m_nRowCount = 0;
	int m_nVisibleRowCount = 0;
	boolean m_bStripe = false;
	/**
	 * Rows per stripe band for setItemBackColor; 0 or less puts every row in the m_sTextColor
	 * band.
	 */
	int m_nStripeRows = 1;
	/**
	 * Count of leading columns kept out of the horizontal scroller, and count of leading row views
	 * attached to the grid view itself rather than to the scroll container.
	 */
	int m_nFixedColumn = 0;
	int m_nFixedRow = 0;
	boolean m_bHorScroll = false;
	boolean m_bVerLine = true;
	boolean m_bHorLine = true;
	int m_nSelectionStyle = 0;
	float m_fFontSize = 0;
	/**
	 * Real-time inserts go to the top when true and to the bottom otherwise; this also gives the
	 * fallback direction digit in getGridHeader and the value of lu_getrealTm.
	 */
	boolean m_bInsertTop = true;
	/**
	 * How setAllData places a batch: CLEAR replaces, TOP or BOTTOM adds. Set from the first
	 * character in setGridHeader or by lu_setDataPosition.
	 */
	AxGridValue.InsertType m_addType = AxGridValue.InsertType.CLEAR;
	boolean m_bAutoSize = false;
	boolean m_bDataClean = false;
	
	
	/**
	 * Current column order and the initial layout it was taken from; saveGridOrderInfo stores them
	 * as a pair.
	 */
	String m_strGridOrderInfo = null;
	String m_strInitialInfo = null;
	String m_strFormName = null;
	boolean m_bOrderInfoChanged = false;
	
	/**
	 * m_nHeaderColumn indexes m_arrHeaderSort. The key digit goes into getGridHeader;
	 * setGridHeader, clear and clearData reset it to 0, and lu_setScrollUp and lu_setScrollDown
	 * set it to 3 or 4.
	 */
	int m_nHeaderColumn = 0;
	int m_nHeaderKey = 0;
	
	int m_nLineColor = 0;
	long m_lHeadLineColor = 0;
	int  m_nHeadLineColor = 0;

	Paint m_paintLine = null;
	Paint m_paintBack = null; 
	
	/**
	 * Row window last redrawn by drawRows; remove lowers the end when it sat on the last valid
	 * row.
	 */
	int m_nDrawStartIndex = -1;
	int m_nDrawEndIndex = -1;
	
	
	/**
	 * Script overrides for the getGridHeader fields; when one is null the header falls back to
	 * grid state or to the last received header.
	 */
	String m_strHeaderDirection = null;
	String m_strHeaderSortDirection = null;
	String m_strHeaderSortColumn = null;
	String m_strHeaderPage = null;
	String m_strHeaderSave = null;
	
	/**
	 * Flags from character 18 of the received header. The top and bottom end flags gate
	 * lu_setScrollUp and lu_setScrollDown.
	 */
	boolean m_bNoLocalSort = false;
	boolean m_bDataTopEnd = false;
	boolean m_bDataBottomEnd = false;
	
	
	axButton m_btSetting = null;
	

	boolean m_bHorScrollEnd = false;
	
	
	/* ------------------------------	
	 * 		run Queue		
	 * ------------------------------ 
	 */
	AxGridQueue	m_runQueue = new AxGridQueue();
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the grid; m_runQueue is
	 * posted to it after each queued view task.
	 */
	Handler 	m_handler  = new Handler();
	
	
	/* --------------------------
	 *  화면이동 enable / disable
	 * --------------------------
	 */
	ArrayList<Integer> m_arrScrollX = null;
	/**
	 * Pending scroll targets from lu_setscrollX and lu_setscrollY; each queued task drops the
	 * oldest while more than one waits, so only the latest target is applied.
	 */
	ArrayList<Integer> m_arrScrollY = null;
	
	/**
	 * When true, setAllData and setAllCurrentData always append at the bottom, and the scroll keys
	 * are set regardless of the end flags.
	 */
	boolean m_bScrollAlwaysEnable = false;
	
	/**
	 * Grid-wide real-time blink switch, blink colour with alpha applied, blink style, and the
	 * handler that restores blinked cells.
	 */
	boolean m_bBlinkOn = false;
	int m_nBlinkColor = 0;
	int m_nBlinkStyle = 0;
	Handler m_handlerBlink = null;
	
	int m_nVerticalLineOption = 0;
	
	/**
	 * Maps a column index as callers see it to that column's index in each row's cell array.
	 */
	HashMap<Integer, Integer> m_hashColumnOrderIndex = null;
	
	AxGridRow m_pTouchedRow = null;
	boolean m_bPullToRefresh = false;
	boolean m_bScrollBounceEffect = true;
	
	// lu_setFilter: rows inserted later are kept only when their cell in the column named
	// filterSymbol compares to filterValue by filterOperator (1 ==, 2 !=, 3 >, 4 >=, 5 <, 6 <=).
	String filterSymbol = null;
	String filterValue = null;
	int filterOperator = 0;
	
	// The column (by name) whose cells hold each row's real-time code (data option RtsKey); columns
	// named by a real-time field id ("23") take that field of the code's records.
	String m_strRtsKey = null;
	// data option RtsInsert: each record goes in as a new row, on top or below as realtm says
	boolean m_bRtsInsert = false;
	
	
	/**
	 * Keeps the context for getTranslate and builds the blink-restore handler; the data lists,
	 * column info and views are not created in this constructor.
	 */
	@SuppressLint("UseSparseArrays")
	public AxBaseGrid(Context context, fmProperties.foLayoutProperties prop, Rect rect)
	{
		super(context, prop, rect);
		m_context = context;
		
		//Column Order Index
		m_hashColumnOrderIndex = new HashMap<Integer, Integer>();
		
		// Restores blinked cells. msg.obj is the row's cell array, so indexOf finds the row at its
		// current position after inserts or sorting; what 1 restores the whole row and what 2 only
		// the column in arg2. A row no longer in the list gives -1, and the exception from get(-1)
		// is swallowed by the catch.
		m_handlerBlink = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				try
				{
					int nRow = m_arrGridInfo.indexOf(msg.obj); 
					switch (msg.what)
					{
					case 1:
						if (m_arrGridInfo!=null && m_arrGridInfo.size()>nRow)
						{
							for (int j=0; j<m_nColumnCount; j++)
							{
								// Copying the saved colour back and clearing bBlink lets a later
								// blink save the real colour again.
								m_arrGridInfo.get(nRow)[j].nBackColor = m_arrGridInfo.get(nRow)[j].nSaveBackColor;
								m_arrGridInfo.get(nRow)[j].bBlink = false;
							}
							if (m_pView ==null) break;
							drawRow(nRow);
						}
						break;
					case 2:
						int nColumn = msg.arg2;
						if (m_arrGridInfo!=null && m_arrGridInfo.size()>nRow && nColumn >=0 && nColumn < m_nColumnCount)
						{
							m_arrGridInfo.get(nRow)[nColumn].nBackColor = m_arrGridInfo.get(nRow)[nColumn].nSaveBackColor;
							m_arrGridInfo.get(nRow)[nColumn].bBlink = false;
							if (m_pView ==null) break;
							drawRow(nRow);
						}				
						break;
					}
				}
				catch (Exception e)
				{
				}				
			}
		};
		
	}
	
	
	/* --------------------------- - ----
	 * 	Detach View from Parent View
	 * --------------------------- - -----
	 */
	
	protected void removeViewFromParent(View child)
	{
		if (child == null)	return;
		
		ViewGroup parent = (ViewGroup)child.getParent();
		if (parent != null)	parent.removeView(child);
	}
	
	
	/**
	 * Passes the horizontal scroll position and the listener to the owner as event 150 through
	 * OnObjectEvent.
	 */
	protected void setGridFromListener(int hScrollPos, piAxisFormListener baseFormImpl)
	{
		Message pMessage = new Message();
		pMessage.what = 150;
		pMessage.arg1 = hScrollPos;
		pMessage.obj  = baseFormImpl;
		
		OnObjectEvent(pMessage, this);
		
		
	}

	/**
	 * Returns whether the string was stored. Unless bInitial, an empty string or one equal to the
	 * current order is refused; storing "A" twice returns true, then false.
	 */
	protected boolean setGridOrderInfo(String strGridInfo, boolean bInitial)
	{
		if (!bInitial)
		{
			if (ObjectUtils.isEmpty(strGridInfo)) return false;
			
			if ( strGridInfo.equals(m_strGridOrderInfo))
				return false;
		}
		
		m_strGridOrderInfo = strGridInfo;

		return true;
	}
	
	
	/**
	 * Queues an invalidate of row nRow's views on m_handler's thread; a grid without a view or an
	 * out-of-range row is ignored. The size is checked again inside the task because rows can be
	 * removed between queueing and running.
	 */
	public void drawRow(final int nRow)
	{
		if (m_pView == null) return;
		if (m_arrRowMain == null || nRow < 0 || nRow >= m_arrRowMain.size()) return;


		m_runQueue.queue(new Runnable()
		{
			@Override
			public void run()
			{
				if(m_arrRowMain!=null)
				{
					if(m_arrRowMain.size()>nRow)
					{
						if(m_bHorScroll) m_arrRowHor.get(nRow).invalidate();
						m_arrRowMain.get(nRow).invalidate();
					}
				}
			}
		});
		m_handler.post(m_runQueue);
	}

	protected void drawRows()
	{
		// Redraw window from 50 rows before getDisplayBottomRowIndex to 50 rows past
		// getDisplayTopRowIndex, clamped to the row list. Example: values 120 and 100 with 200 row
		// views redraw rows 70 through 150.
		m_nDrawStartIndex = m_pScrollMain.getDisplayBottomRowIndex() - 50;
		m_nDrawEndIndex = m_pScrollMain.getDisplayTopRowIndex() + 50;

		if (m_nDrawStartIndex < 0) m_nDrawStartIndex = 0;
		if (m_nDrawEndIndex >= m_arrRowMain.size()) m_nDrawEndIndex = m_arrRowMain.size() - 1;

		for (int i = m_nDrawStartIndex; i <= m_nDrawEndIndex; i++)
		{
			drawRow(i);
		}
	}
	
	/**
	 * Before building the view, loads the form name (getGridOrderInfo uses it as a lookup key) and
	 * then the saved column order.
	 */
	@Override
	public View getView()
	{
		//Grid Order Info 불러오기
		m_strFormName = getFormName();
		
		// m_strInitialInfo must be non-null here. The saved order is loaded only while the stored
		// initial layout still matches it; otherwise the current order is kept.
		if ( !m_strInitialInfo.equals(getGridOrderInfo(true)))
			return super.getView();
	
		// Reads the order saved under the grid's own name; a null answer leaves m_strGridOrderInfo
		// null.
		String strNew = getGridOrderInfo(false);	
		m_strGridOrderInfo = strNew;
		
		if (strNew != null)
		{
			setGridOrderInfo(strNew, true);
		}

		return super.getView();
	}
	
	
	@Override
	public void free()
	{
		// Pending view tasks are dropped first, so none of them runs against the rows cleared
		// below.
		m_runQueue.clear();
		m_handler.removeCallbacks(m_runQueue);

		if (m_arrRowMain != null)
		{
			m_arrRowMain.clear();	
		}
		m_arrRowHor.clear();

		if (m_arrGridInfo != null)
		{
			for (AxGridCellInfo[] infos : m_arrGridInfo)
			{
				// Each cell frees its own resources, and its slot is nulled before the row list is
				// dropped.
				for (int i = 0; i < infos.length; i++)
				{
					infos[i].free();
					infos[i] = null;
				}
			}
			
			m_arrGridInfo.clear();
			m_arrGridInfo = null;
		}
		
		super.free();
	}
	
	protected void saveGridOrderInfo()
	{
		// Sends event 140 twice with the same leading arguments: first the current order under the
		// grid's name, then the initial layout under the name plus "INIT". getGridOrderInfo reads
		// them back under the same keys.
		Message message = new Message();
        message.what = 140;
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 5;
        args.m_obj = new Object[5];
        args.m_obj[0] = Integer.valueOf(2);
        args.m_obj[1] = "GRID";
        args.m_obj[2] = m_strFormName;
        args.m_obj[3] = m_Prop.m_name;
        args.m_obj[4] = m_strGridOrderInfo;
        
        message.obj = args;
        
        OnObjectEvent(message, this);
        
        
        message = new Message();
        message.what = 140;
        args = new AxisEvents.evArgs();
        args.m_countObj = 5; 
        args.m_obj = new Object[5];
        args.m_obj[0] = Integer.valueOf(2);
        args.m_obj[1] = "GRID";
        args.m_obj[2] = m_strFormName;
        args.m_obj[3] = m_Prop.m_name + "INIT"; 
        args.m_obj[4] = m_strInitialInfo;
        
        message.obj = args;        
        OnObjectEvent(message, this);        
               
	}
	
	protected String getGridOrderInfo(boolean bInitial)
	{
        // Asks with event 141 for the string stored under the grid's name, or under the name plus
        // "INIT" when bInitial. The listener answers by putting a String in message.obj; anything
        // else, including the unchanged args object, returns null.
        Message message = new Message();
        message.what = 141;
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 4;
        args.m_obj = new Object[4];
        args.m_obj[0] = Integer.valueOf(2);
        args.m_obj[1] = "GRID";
        args.m_obj[2] = m_strFormName;
        
        if (bInitial)
        {
        	args.m_obj[3] = m_Prop.m_name + "INIT";
        }
        else
        	args.m_obj[3] = m_Prop.m_name;
        message.obj = args;
        
        OnObjectEvent(message, this);       	
        
        
        if (message.obj!=null && message.obj instanceof String) 
			return (String)message.obj;
		else 
			return null;
	}
	
	protected String getFormName()
	{
		// Event 143 asks the listener for the form name, returned in message.obj; an answer that
		// is not a String makes the cast throw.
		Message message = new Message();
        message.what = 143;
        
        OnObjectEvent(message, this);
			
        return (String)message.obj;
        
	}
	
	@Override
	public void clear()
	{
		// Empties the data at once under the list lock and queues removal of the row views.
		// Pending blink restores are dropped first, since they would look up rows that are gone.
		// Null and index exceptions are swallowed.
		try 
		{
			int nGridSize;
			if (m_arrGridInfo==null) return;
			
			synchronized (m_arrGridInfo)
			{
				nGridSize = m_arrGridInfo.size();
				
				if (m_handlerBlink != null)
				{
					m_handlerBlink.removeMessages(2);
					m_handlerBlink.removeMessages(1);
				}
				
				
				m_nHeaderKey = 0;
				m_nValidRowCount = 0;
				for (int i = 0; i < nGridSize; i++)
				{	
					
					for (int j = 0; j < m_nColumnCount; j++)
					{
						// Only columns with a custom object constructor own an item that needs
						// freeing.
						if (m_arrColumnInfo[j].customObjectConstructor != null && m_arrGridInfo.get(i)[j].customGridItem!=null)
							m_arrGridInfo.get(i)[j].customGridItem.free();
					}
				}
				
				m_arrGridInfo.clear();
			}
			
			// Row views below m_nFixedRow live directly in the grid view (and m_pHorHead), the
			// rest in the scroll containers, so each is removed from its own parent. The layout is
			// then remeasured and the scroller returned to the top.
			m_runQueue.queue(new Runnable(){

				@Override
				public void run() 
				{
					if(m_pView==null) return;
					for (int i=0; i<m_arrRowMain.size(); i++)
					{
						if (i < m_nFixedRow)
						{
							m_pView.removeView(m_arrRowMain.get(i));
							if(m_bHorScroll) m_pHorHead.removeView(m_arrRowHor.get(i));
						}					
						else
						{
							m_pContainerMain.removeView(m_arrRowMain.get(i));
							if (m_bHorScroll && i<m_arrRowHor.size()) m_pContainerHorData.removeView(m_arrRowHor.get(i));
						}
					}
					m_arrRowMain.clear();
					
					if(m_bHorScroll) m_arrRowHor.clear();

					updateGridLayout();
					
					if(m_pScrollMain!=null) m_pScrollMain.scrollTo(0, 0);
				}
				
			});
			m_handler.post(m_runQueue);

		} catch (NullPointerException npe) 
		{
			
		} 
		catch (IndexOutOfBoundsException ioobe) 
		{
			
		}

	}
	
	
	/**
	 * Works like clear but keeps the row views: it drops the data and pending blinks, sets
	 * m_bDataClean, and queues only a remeasure and a scroll to the top. It takes no lock and
	 * expects m_arrGridInfo to be non-null.
	 */
	protected void clearData()
	{
		int nGridSize;
		
		if (m_handlerBlink != null)
		{
			m_handlerBlink.removeMessages(2);
			m_handlerBlink.removeMessages(1);
		}
		
		m_nHeaderKey = 0;
		m_nValidRowCount = 0;
		m_bDataClean = true;
		
		nGridSize = m_arrGridInfo.size();
		for (int i = 0; i < nGridSize; i++)
		{			
			for (int j = 0; j < m_nColumnCount; j++)
			{
				if (m_arrColumnInfo[j].customObjectConstructor != null && m_arrGridInfo.get(i)[j].customGridItem!=null)
					m_arrGridInfo.get(i)[j].customGridItem.free();
			}
		}
		
		m_arrGridInfo.clear();
		
		m_runQueue.queue(new Runnable(){

			@Override
			public void run() 
			{
				if(m_pView==null) return;
				if(m_arrRowMain==null) return;
				updateGridLayout();
				
				if(m_pScrollMain!=null) m_pScrollMain.scrollTo(0, 0);
			}
			
		});
		m_handler.post(m_runQueue);
	}

	
	/**
	 * Queues a redraw of the header: the grid view itself, plus m_pHorHead for the scrolling
	 * columns.
	 */
	protected void drawHead()
	{
		if(m_pView==null) return;
		m_runQueue.queue(new Runnable(){

			@Override
			public void run()
			{
				if(m_pView==null) return;
				if(m_bHorScroll) m_pHorHead.invalidate();
				((axBaseLayout)m_pView).invalidate();
			}
			
		});
		m_handler.post(m_runQueue);
		
	}
	
	protected void drawHead(Canvas canvas, boolean bHorScroll)
	{
	}
	
	public String getTranslate(String strText)
	{
		return getTranslate(m_context, strText);
	}
	
	/**
	 * 	Data ACTION
	 */
	@Override
	public void insert(int nRow, String strInput)
	{
		// Inserts with the grid-wide blink setting and bAll true.
		insertWithBlink(nRow, strInput, m_bBlinkOn, true);
	}

	/**
	 * Converts the script's 1-based row to 0-based; 0 and negative values pass unchanged, so rows
	 * 1 and 0 both insert at 0.
	 */
	public void lu_insertRow(long nRow, String strData)
	{
		if (nRow > 0)
			--nRow;
		insert((int) nRow, strData);
	}

	/**
	 * Empty here; insert, setAllData and pushObject route every row insertion through it, with 0
	 * for the top and -1 for the bottom.
	 */
	protected void insertWithBlink(int nRow, String strInput, boolean bBlink, boolean bAll)
	{
	}

	protected int insertData(int nRow, String strInput, boolean bBlink, boolean bAll)
	{
		return -1;
	}

	@Override
	public void remove(final int nRow)		// 실제 그리드 row 삭제
	{
		// Removes the data row at once and queues removal of its views; the queued task renumbers
		// later views with setRow so each view's row matches its index again.
		if(nRow>=m_arrGridInfo.size() || nRow < 0) return;
		m_arrGridInfo.remove(nRow);	
		
		m_runQueue.queue(new Runnable() 
		{
			@Override
			public void run() 
			{
				if(m_pView==null) return;
				((ViewGroup)m_arrRowMain.get(nRow).getParent()).removeView(m_arrRowMain.get(nRow));
				m_arrRowMain.remove(nRow);
				
				if (m_bHorScroll)
				{
					((ViewGroup)m_arrRowHor.get(nRow).getParent()).removeView(m_arrRowHor.get(nRow));
					m_arrRowHor.remove(nRow);
				}

				for (int i = nRow; i < m_arrRowMain.size(); i++)
				{
					m_arrRowMain.get(i).setRow(i);
					if(m_bHorScroll) m_arrRowHor.get(i).setRow(i);
				}
				
				// m_nValidRowCount is decremented after the comparison, so the draw end drops only
				// when it equalled the old count. Example: count 10 and end 10 give 9 and 9; count
				// 10 and end 5 give 9 and 5.
				if(m_nDrawEndIndex==m_nValidRowCount--)
				{
					m_nDrawEndIndex = m_nDrawEndIndex-1;
				}
				
				updateGridLayout();
				
			}
			
		});
		m_handler.post(m_runQueue);
		
	}
	
	@Override
	public int getRowCount()
	{
		return m_nRowCount;
	}

	@Override
	public int getValidRowCount()
	{
		// The live list size, which can differ from m_nValidRowCount until remove's queued task
		// has run.
		return m_arrGridInfo.size();
	}
	
	@Override
	public int getColCount()
	{
		return m_nColumnCount;
	}
	
	protected void updateGridLayout()
	{
		// Measure specs of 0 are UNSPECIFIED, so the containers take their content size after rows
		// are added or removed.
		m_pContainerMain.measure(0, 0);
		if(m_bHorScroll)
		{
			m_pHorScrollData.measure(0, 0);
			m_pContainerHorData.measure(0, 0);
		}
	}
	
	@Override
	public void pushItemData(String strData, int nRow, int nColumn)
	{
		// Always redraws and blinks by the grid-wide setting; nColumn goes through as given,
		// without the order mapping setItemData applies.
		setItemDataWithBlink(strData, nRow, nColumn, true, m_bBlinkOn);
	}
	
	/** The real-time codes of the rows (the RtsKey column's cells), for the form to register. */
	public HashSet<String> getRtsCodes()
	{
		// Codes are trimmed and collected in a set, so a repeated code counts once; with no column
		// named by the RtsKey, nKey is -1 and the set stays empty.
		HashSet<String> codes = new HashSet<String>();
		int nKey = getColumnIndex(m_strRtsKey);
		for (int i = 0; nKey >= 0 && i < getValidRowCount(); i++)
		{
			String strCode = getItemData(i, nKey);
			if (ObjectUtils.isStringExist(strCode)) codes.add(strCode.trim());
		}
		return codes;
	}
	
	/**
	 * Real-time records of rtsCode: the rows holding the code take the fields their columns are named by (with
	 * RtsInsert, each record is a new row instead).
	 */
	@Override
	public void pushObject(String rtsCode, ArrayList<AxisPush> batch, AxisPush latest)
	{
		int nKey = getColumnIndex(m_strRtsKey);
		if (nKey < 0 || rtsCode == null) return;
		// The batch is used when it holds records; otherwise only the latest record is applied.
		ArrayList<AxisPush> records = batch != null && !batch.isEmpty() ? batch : new ArrayList<AxisPush>(Arrays.asList(latest));
		if (m_bRtsInsert)
		{
			// A new row is added only for a code that some row already holds.
			if (!getRtsCodes().contains(rtsCode.trim())) return;
			for (AxisPush push : records)
			{
				// Builds one tab-separated line in column order: the key column takes the code,
				// each column named by digits takes that field of the record, and others stay
				// empty. Example: columns code, 23 and name with key code give "ABC", field 23 and
				// "" joined by tabs.
				StringBuilder line = new StringBuilder();
				for (int nCol = 0; nCol < m_Prop.m_item.size(); nCol++)
				{
					String strName = m_Prop.m_item.get(nCol).m_name;
					String strValue = nCol == nKey ? rtsCode.trim() : strName != null && strName.matches("\\d+") ? push.getData(Integer.parseInt(strName)) : null;
					line.append(nCol > 0 ? "\t" : "").append(strValue == null ? "" : strValue);
				}
				insertWithBlink(m_bInsertTop ? 0 : -1, line.toString(), m_bBlinkOn, true);
			}
			return;
		}
		// Updates every row whose key cell matches the code; records are applied in order, so for
		// one column the last record with a non-null field wins.
		for (int nRow = 0; nRow < getValidRowCount(); nRow++)
		{
			String strCode = getItemData(nRow, nKey);
			if (strCode == null || !strCode.trim().equals(rtsCode.trim())) continue;
			for (int nCol = 0; nCol < m_Prop.m_item.size(); nCol++)
			{
				String strName = m_Prop.m_item.get(nCol).m_name;
				if (strName == null || !strName.matches("\\d+")) continue;
				for (AxisPush push : records)
				{
					String strValue = push.getData(Integer.parseInt(strName));
					// A cell blinks when blinking is on for the whole grid or for its column,
					// found through the column order map.
					if (strValue != null)
						setItemDataWithBlink(strValue, nRow, nCol, true, m_bBlinkOn || m_arrColumnInfo[m_hashColumnOrderIndex.get(nCol)].bBlinkOn);
				}
			}
		}
	}
	
	private int getColumnIndex(String strName)
	{
		// Returns the position in m_Prop.m_item of the first item whose name equals strName; a
		// null name or no match gives -1.
		for (int i = 0; strName != null && i < m_Prop.m_item.size(); i++)
			if (strName.equals(m_Prop.m_item.get(i).m_name)) return i;
		return -1;
	}
	
	@Override
	public void setItemData(String strData, int nRow, int nColumn, boolean bUpdate)
	{
		// Maps the caller's column through m_hashColumnOrderIndex before writing, and never
		// blinks.
		int nColumnRealIndex = m_hashColumnOrderIndex.get(nColumn); 
		
		setItemDataWithBlink(strData, nRow, nColumnRealIndex, bUpdate, false);
	}
	
	
	
	public String lu_getGridData(long lRow, long lColumn)
	{
		// Script indexes are 1-based; row or column 0 becomes -1, for which getItemData returns
		// null.
		return getItemData((int)lRow-1, (int)lColumn-1);
	}
	
	
	
	@Override
	public String getItemData(int nRow, int nColumn)
	{
		synchronized(m_arrGridInfo)
		{
			// Bounds and the column prop are checked on the caller's column index; the value is
			// then read at the mapped real index.
			if (nRow < 0 || nRow >= m_arrGridInfo.size() || nColumn < 0 || nColumn >= m_nColumnCount
					|| m_arrColumnInfo[nColumn].prop == null) return null;
			
			if (m_arrGridInfo.get(nRow) == null || m_arrGridInfo.get(nRow)[nColumn] == null)	return null;
			if (m_arrGridInfo.size() == 0)	return null;
			
			int nColumnRealIndex = m_hashColumnOrderIndex.get(nColumn); 
			return m_arrGridInfo.get(nRow)[nColumnRealIndex].strData; // 실제 매칭되는 index로 데이터 get
		}
		
	}
	
	/**
	 * Empty here; all cell writes in this class (pushes, script setters, setItemData) go through
	 * it.
	 */
	protected void setItemDataWithBlink(String strData, int nRow, int nColumn, boolean bUpdate, boolean bBlink)
	{
	}

	protected void setItemTextColor(AxGridCellInfo pCellInfo, int nRow, int nCol)
	{
		if (pCellInfo == null || m_arrColumnInfo[nCol] == null || m_arrColumnInfo[nCol].prop == null  || m_arrGridInfo.size()==0)
			return;
		
		// The cell's own colour is used unless it is zero; then the column property's text colour
		// is the base that ObjectUtils.getOutputColor adjusts for the cell data.
		long lColorSel = 0;
		
		// Outputcolor가져온다.
		if (m_arrGridInfo.get(nRow)[nCol].lTextColor == 0x0) lColorSel = m_arrColumnInfo[nCol].prop.m_textColor;
		else lColorSel = m_arrGridInfo.get(nRow)[nCol].lTextColor; 
		 
		pCellInfo.lTextColor = ObjectUtils.getOutputColor(pCellInfo.strData, lColorSel, m_arrColumnInfo[nCol].prop);
		pCellInfo.nTextColor = (int)AxisColor.getColor(pCellInfo.lTextColor, m_Prop.m_alpha);
		
		// 여기서 다시 확인한다.
		if (m_arrColumnInfo[nCol].nDominoTo >= 0 && m_arrGridInfo.get(nRow)[m_arrColumnInfo[nCol].nDominoTo] != null)
		{
			// The DominoTo cell takes the colour computed from this cell's data, even when this
			// cell then takes its DominoFrom colour below.
			m_arrGridInfo.get(nRow)[m_arrColumnInfo[nCol].nDominoTo].lTextColor = pCellInfo.lTextColor;
			m_arrGridInfo.get(nRow)[m_arrColumnInfo[nCol].nDominoTo].nTextColor = pCellInfo.nTextColor;
		}
		
		// DominoFrom 셀의 글자색을 따른다.
		if (m_arrColumnInfo[nCol].nDominoFrom >= 0 && m_arrGridInfo.get(nRow)[m_arrColumnInfo[nCol].nDominoFrom] != null)
		{
			pCellInfo.lTextColor = m_arrGridInfo.get(nRow)[m_arrColumnInfo[nCol].nDominoFrom].lTextColor;
			pCellInfo.nTextColor = m_arrGridInfo.get(nRow)[m_arrColumnInfo[nCol].nDominoFrom].nTextColor;
		}

	}

	protected void setItemBackColor(AxGridCellInfo pCellInfo, int nRow, int nCol)
	{
		// The base is the column's paint colour. With striping on, the row's band chooses
		// m_textColor for odd bands and m_sTextColor for even ones; with 3 rows per stripe, rows
		// 0-2 are band 0 (m_sTextColor) and rows 3-5 band 1 (m_textColor).
		if (pCellInfo == null || m_arrColumnInfo[nCol].prop == null)	return;
		pCellInfo.lBackColor = m_arrColumnInfo[nCol].prop.m_paintColor;
		pCellInfo.nBackColor = (int)AxisColor.getColor(m_arrColumnInfo[nCol].prop.m_paintColor, m_Prop.m_alpha);
		 
		if (m_bStripe)
		{
			if (m_nStripeRows > 0 && (nRow / m_nStripeRows) % 2 == 1)
			{
				pCellInfo.lBackColor = m_Prop.m_textColor;
				pCellInfo.nBackColor = (int)AxisColor.getColor(pCellInfo.lBackColor, m_Prop.m_alpha);
			}
			else
			{
				pCellInfo.lBackColor = m_Prop.m_sTextColor;
				pCellInfo.nBackColor = (int)AxisColor.getColor(pCellInfo.lBackColor, m_Prop.m_alpha);
			}
		}
		if (ObjectUtils.isEmpty(pCellInfo.strData)) return;
		
		// Only the first non-blank character of the data counts. For columns whose sub-attribute
		// masked with 0xff0 equals 80, '1' takes the up colour and '4' the down colour; any other
		// character keeps the colour set above.
		char chCellData = pCellInfo.strData.trim().charAt(0);
		// back color를 변경한다. 
		if ( ((int)m_arrColumnInfo[nCol].prop.m_subAttribute & 0xff0) == 80)
		{
			switch (chCellData)
			{
			case '1':
				pCellInfo.lBackColor = m_arrColumnInfo[nCol].prop.m_upColor;
				pCellInfo.nBackColor = (int)AxisColor.getColor(m_arrColumnInfo[nCol].prop.m_upColor, m_Prop.m_alpha);
				break;
			case '4':
				pCellInfo.lBackColor = m_arrColumnInfo[nCol].prop.m_downColor;
				pCellInfo.nBackColor = (int)AxisColor.getColor(m_arrColumnInfo[nCol].prop.m_downColor, m_Prop.m_alpha);
				break;
			}
		}
		
	}
	
	/**
	 * Text colour first, then background, both from the same cell state.
	 */
	protected void setItemColor(AxGridCellInfo pCellInfo, int nRow, int nCol)
	{
		if (pCellInfo == null || m_arrColumnInfo[nCol].prop == null)	return;
		setItemTextColor(pCellInfo, nRow, nCol);
		setItemBackColor(pCellInfo, nRow, nCol);
	}

	@Override
	public Message getHitPos()
	{
		// Packs the 0-based script row as arg1, the column as arg2, and m_nHitPos as the single
		// evArgs object.
		Message msg = new Message();
		
		msg.arg1 = m_nScriptRow;
		msg.arg2 = m_nScriptColumn;
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 1;
		args.m_obj = new Object[1];
		args.m_obj[0] = m_nHitPos; // 실재 row Position 정보
		
		msg.obj = args;
		
		return msg;
	}
	
	/* ----------------------------------------------------
	 *  				Data 교차 color 옵션
	 * ----------------------------------------------------
	 */	
	 
	@Override
	public void setDomino()
	{
		// setDominoColor
		for (int i = 0; i < m_nColumnCount; i++)
		{
			// For every column with a DominoFrom partner, copies that partner's text colours in
			// each row, then redraws the visible window.
			if (m_arrColumnInfo[i].nDominoFrom >= 0)
			{
				for (int j = 0; j < m_arrGridInfo.size(); j++)
				{

					m_arrGridInfo.get(j)[i].lTextColor = m_arrGridInfo.get(j)[m_arrColumnInfo[i].nDominoFrom].lTextColor;
					m_arrGridInfo.get(j)[i].nTextColor = m_arrGridInfo.get(j)[m_arrColumnInfo[i].nDominoFrom].nTextColor;
				}

			}

		}
		drawRows();

	}

	
	/* --------------------------------
	 *  		LongPress Check
	 * --------------------------------
	 */
		
	boolean isLongPressed()
	{
		return m_bLongPressed;
	}
	
	boolean isPressed()
	{
		return m_bPressed;
	}
	
	void setLongPressed(final boolean bPressed)
	{
		m_bLongPressed=bPressed;
	}
	
	void setPressed(final boolean bPressed)
	{
		m_bPressed=bPressed;
	}
	
	/* --------------------------------
	 *  HEADER SORT
	 * --------------------------------
	 */
	public void sort(final int nColumnIndex, final boolean bSign, final int nAscending)
	{

		// Compares two rows by column nColumnIndex; a row that is null, too short, or has null
		// strText there compares equal. With bSign, stored data is used with commas and signs
		// stripped and the sign restored from the first character. Without it, display text is
		// used with commas, signs and percent stripped, so "-5" and "5" compare alike.
		Comparator<AxGridCellInfo[]> comp = new Comparator<AxGridCellInfo[]>()
		{
			@Override
			public int compare(AxGridCellInfo[] lhs, AxGridCellInfo[] rhs)
			{
				if ( lhs != null && lhs.length>nColumnIndex && lhs[nColumnIndex].strText != null )
				{
					if(rhs != null && rhs.length>nColumnIndex && rhs[nColumnIndex].strText != null)
					{
						String strLeft;
						String strRight = "0";
						
						if (bSign)
						{
							strLeft = lhs[nColumnIndex].strData.replace(",", "").replace("+", "").replace("-", "").trim();
							String strRightDigits = rhs[nColumnIndex].strData.replace(",", "").replace("+", "").replace("-", "").trim();
							
							if (strLeft.length()>0  &&  strRightDigits.length()>0)
							{
								// Value가 있는 경우에만
								if ( (m_arrColumnInfo[nColumnIndex].prop.m_attribute & 0x40L) > 0)
								{
									// For these sub-attribute types, when neither value starts
									// with '+' or '-', the first character is dropped before
									// parsing and decides the sign below. Example: "4120" becomes
									// "120", then "-120".
									int nSortType = (int)m_arrColumnInfo[nColumnIndex].prop.m_subAttribute & 0xff0;
									if ((nSortType == 64 || nSortType == 80 || nSortType == 96 || nSortType == 112)
											&& lhs[nColumnIndex].strData.trim().charAt(0) != '+'
											&& lhs[nColumnIndex].strData.trim().charAt(0) != '-'
											&& rhs[nColumnIndex].strData.trim().charAt(0) != '+'
											&& rhs[nColumnIndex].strData.trim().charAt(0) != '-')
									{
										if(ObjectUtils.isStringExist(strLeft))
										{
											strLeft = strLeft.trim().substring(1).trim();
										}
										if(ObjectUtils.isStringExist(strRightDigits))
										{
											strRightDigits = strRightDigits.trim().substring(1).trim();
										}
									}
									
									// A leading '-', '4' or '5' makes the value negative; an empty
									// cell counts as 0.
									if (ObjectUtils.isStringExist(lhs[nColumnIndex].strData))
									{
										char chSign = lhs[nColumnIndex].strData.trim().charAt(0);
										if (chSign == '-' || chSign == '4' || chSign == '5')	// 시고저 4512 : 4
										{
											strLeft = "-" + strLeft;
										}
									}
									else
									{
										strLeft = "0";
									}
									
									if (ObjectUtils.isStringExist(rhs[nColumnIndex].strData))
									{
										char chSign = rhs[nColumnIndex].strData.trim().charAt(0);
										if (chSign == '-' || chSign == '4' || chSign == '5')	// 시고저 4512 : 4
										{
											strRight = "-" + strRightDigits;
										}
										else
										{
											strRight = strRightDigits;
										}
									}
								}
								else	// 일반부호
								{
									// A cell without data becomes Integer.MAX_VALUE when ascending
									// and MIN_VALUE when descending, so it sorts after the values
									// in either direction.
									if (!ObjectUtils.isStringExist(lhs[nColumnIndex].strData))
									{
										if (nAscending>0) 	strLeft = Integer.MAX_VALUE+"";
										else 				strLeft = Integer.MIN_VALUE+"";
									}
									else
									{
										if (lhs[nColumnIndex].strData.trim().charAt(0) == '-')
										{
											strLeft = "-" + strLeft;
										}
									}
									
									if (!ObjectUtils.isStringExist(rhs[nColumnIndex].strData))
									{
										if (nAscending>0) 	strRight = Integer.MAX_VALUE+"";
										else 				strRight = Integer.MIN_VALUE+"";
									}
									else if (rhs[nColumnIndex].strData.trim().charAt(0) == '-')
									{
										strRight = "-" + strRightDigits;
									}
									else
									{
										strRight = strRightDigits;
									}
								}
							}
							else
							{
								// When either stripped value is empty, the text rules below order
								// them, and there an empty value sorts after a non-empty one.
								strRight = strRightDigits;
							}
						}
						else	// 부호가 없는 경우
						{
							strLeft = lhs[nColumnIndex].strText.replace(",", "").replace("+", "").replace("-", "").replace("%", "").trim();
								
							strRight 	= rhs[nColumnIndex].strText.replace(",", "").replace("+", "").replace("-", "").replace("%", "").trim();
						}
						
						
						
						// If both parse as numbers they compare as doubles, reversed when
						// nAscending is 0 or less. Otherwise they compare as strings, with an
						// empty value last in both directions.
						if (ObjectUtils.isFloat(strLeft)  &&  ObjectUtils.isFloat(strRight))
						{
							double dLeft = Double.parseDouble(strLeft);
							double dRight = Double.parseDouble(strRight);
							
							if (dLeft == dRight)
							{
								return 0;	
							}
							else
							{
								if (nAscending > 0)
									return (dLeft - dRight) > 0 ? 1 : -1;
								else
									return (dRight - dLeft) > 0 ? 1 : -1;
							}
	
						}
						else // 문자일 경우
						{
							
							if (ObjectUtils.isEmpty(strLeft))
							{
								if(ObjectUtils.isEmpty(strRight)) return 0;
								return 1;
							}
							else if(ObjectUtils.isEmpty(strRight))
							{
								return -1;
							}
							else
							{
								if(nAscending > 0)
									return strLeft.compareTo(strRight);
								else
									return strRight.compareTo(strLeft);
							}
						}
					}
				}

				return 0;
			}
		};
		
		try
		{
			// Rows are copied out, sorted with Arrays.sort (stable for objects, so equal rows keep
			// their order), written back in the new order, and redrawn by refresh.
			AxGridCellInfo[][] arrRows = (AxGridCellInfo[][])Array.newInstance(AxGridCellInfo.class, m_arrGridInfo.size(), m_nColumnCount);
            for(int row = 0; row < m_arrGridInfo.size(); row++) 
            {
            	arrRows[row] = m_arrGridInfo.get(row);
            	
            	for(int col = 0; col < m_nColumnCount; col++) 
            	{
            		arrRows[row][col] = m_arrGridInfo.get(row)[col]; 
            	}
            }
            
            
            Arrays.sort(arrRows, comp);
            
            for(int i=0; i< m_arrGridInfo.size(); i++) 
            {
            	m_arrGridInfo.set(i, arrRows[i]);
            }
            
            refresh();
            
		}
		catch(Exception e)
		{
			// A failure inside the sort leaves the list as it was; any failure here is only
			// logged.
			Log.w("Axis", "AxBaseGrid sort Exception");
		}
	}

	@Override
	public int getGridHeaderLength()
	{
		return 103;
	}

	@Override
	public String getGridHeader()
	{
		// Builds fixed-width fields: visible rows (2 digits), received rows (4 digits), '1',
		// insert direction, sort direction, sort column (16), header key, page (4) and save area
		// (80). Example: 20 visible and 135 received start "200135".
		StringBuilder temp = new StringBuilder("");
		
		// 현재 보이는 페이지
		temp.append(String.format("%02d", m_nVisibleRowCount));
		
		// 현재까지 수신 받은 페이지
		
		temp.append(String.format("%04d", m_nRowCount));
		
		// insertType
		temp.append("1");
		// A one-character script override wins; otherwise 1 for top insertion and 2 for bottom.
		if(m_strHeaderDirection!=null && m_strHeaderDirection.length()==1) temp.append(m_strHeaderDirection);
		else
		{
			if(m_bInsertTop) temp.append(1);
			else			 temp.append(2);
		}
		
		// The sort override is ignored while the header key is 6; the stored sort state of the
		// header column is used then, or when no override is set.
		if(m_nHeaderKey!=6 && m_strHeaderSortDirection!=null && m_strHeaderSortDirection.length()==1) temp.append(m_strHeaderSortDirection);
		else temp.append(m_arrHeaderSort[m_nHeaderColumn]);
		
		
		if(m_strHeaderSortColumn!=null) temp.append(ObjectUtils.convertStringToNString(m_strHeaderSortColumn, 16, true));
		else temp.append(ObjectUtils.convertStringToNString("", 16, true));		
		
		temp.append("" + m_nHeaderKey);
		
		
		// Page and save fall back to the received header's characters 19-22 and from 23 on, and
		// otherwise to "0000" and an empty 80-wide field.
		if(m_strHeaderPage!=null) temp.append(ObjectUtils.convertStringToNString(m_strHeaderPage, 4, true));
		else if(m_strGridOutHeader!=null) temp.append(m_strGridOutHeader.substring(19, 23));
		else temp.append("0000");
		
		if(m_strHeaderSave!=null) temp.append(ObjectUtils.convertStringToNString(m_strHeaderSave, 80, true));
		else if(m_strGridOutHeader!=null) temp.append(m_strGridOutHeader.substring(23));
		else temp.append(ObjectUtils.convertStringToNString("", 80, true));
		
		return temp.toString();
	}
	
	@Override
	public void setGridHeader(String strInput)
	{
		// The header must have at least 23 characters. Character 0 sets the add type ('1' TOP, '2'
		// BOTTOM, else CLEAR), character 1 the header column's sort state, 19-22 the page, the
		// rest the save area, and character 18 holds flag bits.
		char chrType = strInput.charAt(0);
		switch(chrType)
		{
		case '1':
			m_addType = AxGridValue.InsertType.TOP;
			break;
		case '2':
			m_addType = AxGridValue.InsertType.BOTTOM;
			break;
		default:
			m_addType = AxGridValue.InsertType.CLEAR;
			break;
		}
		
		chrType = strInput.charAt(1);
		switch(chrType)
		{
		case '1' :
			m_arrHeaderSort[m_nHeaderColumn] = '1'; 
			break;
		case '2' :
			m_arrHeaderSort[m_nHeaderColumn] = '2';
			break;
		default  :
			m_arrHeaderSort[m_nHeaderColumn] = '0';
			break;
		}
		
		// A blank sort character clears the override, so getGridHeader uses the stored sort state.
		m_strHeaderSortDirection = strInput.substring(1, 2);
		if(m_strHeaderSortDirection.trim().length()==0) m_strHeaderSortDirection = null;
				
		// Resets the direction override to "1" and clears the sort column before the next request.
		m_strHeaderDirection = "1";
		m_strHeaderSortColumn = null;
		m_strHeaderPage = strInput.substring(19, 23);
		m_strHeaderSave = strInput.substring(23);
		
		// Bit 2 of character 18 clears the bottom-end flag; when that bit is clear, the flag is
		// set only if this batch went to the bottom or replaced the grid. Bit 1 does the same for
		// the top. Example: '3' has both bits set, so neither end is marked.
		if ((((byte)strInput.charAt(18))&2) > 0)
		{
			m_bDataBottomEnd = false;				// 미존재
		}
		else
		{
			if (m_addType == AxGridValue.InsertType.BOTTOM || m_addType == AxGridValue.InsertType.CLEAR)
				m_bDataBottomEnd = true;
			else
				m_bDataBottomEnd = false;
		}
		
		if ((((byte)strInput.charAt(18))&1) > 0)
		{
			m_bDataTopEnd = false;					// 미존재
		}
		else
		{
			if (m_addType == AxGridValue.InsertType.TOP || m_addType == AxGridValue.InsertType.CLEAR)
				m_bDataTopEnd = true;
			else
				m_bDataTopEnd = false;
		}
		
		// Bit 4 sets m_bNoLocalSort; the header key returns to 0, and the whole string is kept for
		// getGridHeader's fallbacks.
		m_bNoLocalSort = (((byte)strInput.charAt(18))&4)>0;
		m_nHeaderKey = 0;
		m_strGridOutHeader = strInput;
	}
	
	public boolean isScrollEnable()
	{
		if(m_pScrollMain!=null)
		{
			return m_pScrollMain.isScrollEnable();
		}
		return false;
	}
	
	public void setScrollEnable(boolean bEnable)
	{
		// Applies to every scroller that exists, so the rows and both horizontal parts lock
		// together.
		if(m_pScrollMain!=null) m_pScrollMain.setScrollEnable(bEnable);
		if(m_pHorScrollData!=null) m_pHorScrollData.setScrollEnable(bEnable);
		if(m_pHorScrollHead!=null) m_pHorScrollHead.setScrollEnable(bEnable);
	}
	
	 /* ----------------------------------------------------------------------
	  *  Default Function모음
	  * ---------------------------------------------------------------------- 
	  */
	 
	 public long lu_gethitPos()
	 {
		 return m_nHitPos;
	 }
	 
	 public void lu_setverticalLineOption(int nVerticalLineOption)
	 {
		 m_nVerticalLineOption = nVerticalLineOption;
		 drawHead();
		 drawRows();
	 }
	 
	 public int lu_getverticalLineOption()
	 {
		 return m_nVerticalLineOption;
	 }
	 
	 public long lu_getcolumn()
	 {
		 // Script rows and columns are 1-based; no selection (-1) reads as 0.
		 return m_nScriptColumn+1;
	 }
	 
	 public void lu_setcolumn(long nColumn)
	 {
		 // Out-of-range values are ignored and the previous column stays.
		 if (nColumn<=0 || nColumn > m_nColumnCount) return;
		 m_nScriptColumn = (int)(nColumn-1);
	 }
	 
	 public long lu_getrow()
	 {
		 return m_nScriptRow+1;
	 }
	 
	 public void lu_setrow(long nRow)
	 {
		 // The row must lie within 1 to m_nValidRowCount; otherwise it is ignored.
		 if (nRow<=0 || nRow > m_nValidRowCount ) return;
		 m_nScriptRow = (int)(nRow-1);
	 }
	 
	 public long lu_getcolumns()
	 {
		 return m_nColumnCount;
	 }
	 
	 public long lu_getrows()
	 {
		return m_arrGridInfo.size();
	 }
	 
	 public void lu_refresh()
	 {
		refresh();
	 }
	 
	 public void lu_removeRow(long nRow)
	 {
		 // The 1-based row goes to remove, which ignores rows outside the list.
		 remove((int)nRow-1);
	 }
	
	 public int lu_getscrollX()
	 {
		 // Reads 0 without horizontal scrolling.
		 if(!m_bHorScroll || m_pHorScrollHead==null) return 0;
		 return m_pHorScrollHead.getScrollX();
	 }
		 
	 public void lu_setscrollX(int nValue)
	 {
		 if(!m_bHorScroll || m_pHorScrollHead==null) return;
		 
		 // A burst of requests scrolls once, to the last value. Example: 10, 20 and 30 queued
		 // together; the first two tasks drop 10 and 20, and the third scrolls to 30 and empties
		 // the list.
		 if (m_arrScrollX==null) m_arrScrollX = new ArrayList<Integer>();
		 m_arrScrollX.add(nValue);
		 
		 m_runQueue.queue(new Runnable(){

			@Override
			public void run() 
			{
				if(m_arrScrollX.size()>1) 
				{
					m_arrScrollX.remove(0);
				}
				else
				{
					if(m_pHorScrollHead!=null && m_arrScrollX.size()==1) 
					{
						m_pHorScrollHead.scrollTo(m_arrScrollX.get(0), 0);
						m_arrScrollX.clear();
					}
				}
			}
			 
		 });
		 m_handler.post(m_runQueue);
	 }
	 
	 
	 /**
	  * State for lu_scrollToRow: the target position and how many 100 ms waits have passed for the
	  * container to grow tall enough.
	  */
	 int m_nScrollDelayCount = 0;
	 int m_nScrollPositionX = 0;
	 int m_nScrollPositionY = 0;
	 Handler m_handlerScroll = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{
			// Retries every 100 ms, up to 10 times, until the row container reaches the target y;
			// if it never does, the count resets and no scroll happens. Once tall enough, the
			// scroll is queued and the target reset to 0.
			if (m_pContainerMain.getHeight()<m_nScrollPositionY)
			{		
				if (m_nScrollDelayCount<10)
				{
					m_nScrollDelayCount++;
					sendEmptyMessageDelayed(0, 100);
				}
				else
				{
					m_nScrollDelayCount = 0;
				}
			}
			else
			{
				m_runQueue.queue(new Runnable(){

					@Override
					public void run() 
					{
						if(m_pScrollMain!=null) m_pScrollMain.scrollTo(m_nScrollPositionX, m_nScrollPositionY);
						m_nScrollPositionX = 0;
						m_nScrollPositionY= 0;
						m_nScrollDelayCount = 0;
					}
					
				});
				
				m_handler.post(m_runQueue);
			}
		}
	 };
	 
	 public int lu_getscrollY()
	 {
		 if(m_pScrollMain==null) return 0;
		 return m_pScrollMain.getScrollY();
	 }
	 
	 public void lu_setscrollY(int nValue)
	 {
		 if(m_pScrollMain==null) return ;
		 
		 // Coalesces like lu_setscrollX: only the last pending value is scrolled to, always with x
		 // 0.
		 if(m_arrScrollY==null) m_arrScrollY = new ArrayList<Integer>();
		 m_arrScrollY.add(nValue);
		 
		 m_runQueue.queue(new Runnable(){

			@Override
			public void run()
			{
				if(m_arrScrollY.size()>1) 
				{
					m_arrScrollY.remove(0);
				}
				else if(m_pScrollMain!=null)
				{
					m_pScrollMain.scrollTo(0, m_arrScrollY.get(0));
					m_arrScrollY.clear();
				
				}
			}
			 
		 });
		 
		 m_handler.post(m_runQueue);

	 }
	 
	 /**
	  * 지정한 row 위치로 스크롤한다.
	  * @param lRow
	  */
	 public void lu_scrollToRow(long lRow)
	 {
		if(m_pScrollMain==null) return; 
		 
		// The row's top is the row height times the 0-based row; row height 40 and row 6 give y
		// 200. A target below the container's current height waits for it to grow.
		m_nScrollPositionY = m_nRowTotalHeight*(((int)lRow)-1);
		if (m_pContainerMain.getHeight()<m_nScrollPositionY)
		{
			m_handlerScroll.sendEmptyMessageDelayed(0, 100);
		}
		else
		{
			m_handlerScroll.sendEmptyMessage(0);
		}

	 }
	 
	 public long lu_getbackgroundColor()
	 {
		 // Works on the script cell by turning it back into 1-based indexes; with no cell selected
		 // the checks fail and 0 is returned.
		 return lu_getBackColor(m_nScriptRow+1, m_nScriptColumn+1);
	 }
	 
	 public void lu_setbackgroundColor(long value)
	 {
		 lu_setBackColor(m_nScriptRow+1, m_nScriptColumn+1, value);
	 }
	 
	 public long lu_getBackColor(long nRow, long nColumn)
	 {
		 // Indexes the cell array directly, without the column order map; returns 0 outside the
		 // grid.
		 if (nRow>0 && nRow<=m_arrGridInfo.size() && nColumn>0 && nColumn<=m_nColumnCount)
			 return m_arrGridInfo.get((int)nRow-1)[(int)nColumn-1].lBackColor;
		 
		 return 0;
	 }
	 
	 public long lu_getTextColor(long nRow, long nColumn)
	 {
		 if (nRow>0 && nRow<=m_arrGridInfo.size() && nColumn>0 && nColumn<=m_nColumnCount)
			 return m_arrGridInfo.get((int)nRow-1)[(int)nColumn-1].lTextColor;
		
		 return 0;
	 }
	 
	 public long lu_gettextColor()
	 {
		 // Bounded by m_nValidRowCount and the column count; returns 0 when the script cell is
		 // outside them.
		 if(m_nScriptColumn>=0 && m_nScriptRow>=0	&& m_nScriptColumn<m_nColumnCount && m_nScriptRow<m_nValidRowCount)
		 {					
			return m_arrGridInfo.get(m_nScriptRow)[m_nScriptColumn].lTextColor;
		 }
		
		 return 0;
	 }
	 
	 public void lu_settextColor(long value)
	 {
		 if(m_nScriptColumn>=0 && m_nScriptRow>=0	&& m_nScriptColumn<m_nColumnCount && m_nScriptRow<m_nValidRowCount)
		 {				
			 // Stores the raw colour and its alpha-applied int, then redraws the row.
			 m_arrGridInfo.get(m_nScriptRow)[m_nScriptColumn].lTextColor = value;
			 m_arrGridInfo.get(m_nScriptRow)[m_nScriptColumn].nTextColor = (int)AxisColor.getColor(value, m_Prop.m_alpha);
				
			 drawRow(m_nScriptRow);
		 }
	 }
	 
	 public String lu_gettext()
	 {
		 // Returns the display text, not the stored data that lu_getdata returns.
		 if(m_nScriptColumn<0 || m_nScriptRow<0	|| m_nScriptColumn>=m_nColumnCount || m_nScriptRow>=m_nValidRowCount) return null;
		 return m_arrGridInfo.get(m_nScriptRow)[m_nScriptColumn].strText;
	 }
	 
	 public String lu_getdata()
	 {
		return getItemData(m_nScriptRow, m_nScriptColumn);
	 }
	 
	 public void lu_setdata(String value)
	 {
		// Writes the script cell without the column order map and without blinking.
		setItemDataWithBlink(value, m_nScriptRow, m_nScriptColumn, true, false);
	 }
	 
	 public void lu_setBackColor(long nRow, long nColumn, long value)
	 {
		 if (nRow>0 && nRow<=m_arrGridInfo.size() && nColumn>0 && nColumn<=m_nColumnCount)
		 {
			 m_arrGridInfo.get((int)nRow-1)[(int)nColumn-1].lBackColor = value;
			 m_arrGridInfo.get((int)nRow-1)[(int)nColumn-1].nBackColor = (int)AxisColor.getColor(value, m_Prop.m_alpha);
			 drawRow((int)nRow-1);
		 }
	 }
	 
	 public void lu_setTextColor(long nRow, long nColumn, long value)
	 {
		 if (nRow>0 && nRow<=m_arrGridInfo.size() && nColumn>0 && nColumn<=m_nColumnCount)
		 {
			 m_arrGridInfo.get((int)nRow-1)[(int)nColumn-1].lTextColor = value;
			 m_arrGridInfo.get((int)nRow-1)[(int)nColumn-1].nTextColor = (int)AxisColor.getColor(value, m_Prop.m_alpha);
			 drawRow((int)nRow-1);
		 }
	 } 
	 
	 public void lu_setGridData(long nRow, long nColumn, String strData)
	 {
		 setItemDataWithBlink(strData, (int)nRow-1, (int)nColumn-1, true, false);
	 }
	 
	 public void lu_setArrowImage(String strLeft, String strRight, int nWidth, int nHeight, int nPadding)
	 {
		 // Sizes convert to screen units; a width or height of 0 or less keeps the previous size,
		 // while the padding is always replaced. An existing view has its arrow images removed and
		 // added again.
		 m_strArrowLeft = null;
		 m_strArrowLeft = strLeft;
		 
		 m_strArrowRight = null;
		 m_strArrowRight = strRight;
		 
		 m_nArrowPadding = (int)AxisLayout.sharedLayout().convertToWidth(nPadding);
		 
		 if(nWidth>0) m_nArrowWidth   = (int)AxisLayout.sharedLayout().convertToWidth(nWidth);
		 if(nHeight>0) m_nArrowHeight  = (int)AxisLayout.sharedLayout().convertToHeight(nHeight);
		 
		 if(m_pView!=null)
		 {
			 ((AxGridView)m_pView).removeArrowImageView();
			 ((AxGridView)m_pView).addArrowImageView();
		 }
	 }
	 
	 public void lu_blink(long nRow)
	 {
		 // Does nothing until lu_setBlinkColor has set a non-zero colour.
		 if (m_nBlinkColor == 0) return;
		 
		 int nIndex = (int)nRow - 1;
		 if (nIndex < 0 || nIndex >= m_arrGridInfo.size()) return;
		 
		 for (int i = 0; i < m_nColumnCount; i++)
		 {
			 AxGridCellInfo info = m_arrGridInfo.get(nIndex)[i];
			 // The bBlink check keeps the saved colour from being overwritten by the blink colour
			 // when a row blinks again before it is restored.
			 if (!info.bBlink)
			 {
				 info.nSaveBackColor = info.nBackColor;
				 info.nBackColor = m_nBlinkColor;
				 info.bBlink = true;
			 }
		 }
		 drawRow(nIndex);
		 
		 // 500ms 후 원래 배경색으로 복원
		 Message msg = new Message();
		 msg.what = 1;
		 msg.arg1 = nIndex;
		 // The message carries the row's cell array, so m_handlerBlink finds the row even after it
		 // moves; the handler does not read arg1.
		 msg.obj = m_arrGridInfo.get(nIndex);
		 m_handlerBlink.sendMessageDelayed(msg, 500);
	 }
	 
	 public void lu_setBlinkColor(long value)
	 {
		 m_nBlinkColor = (int)AxisColor.getColor(value, m_Prop.m_alpha);
	 }
	 
	 public long lu_getrealTm()
	 {
		 return (m_bInsertTop) ? 1 : 2;
	 }
	 
	 public long lu_getaction()
	 {
		 // TOP maps to 1, BOTTOM to 2 and CLEAR to 0, matching lu_setDataPosition's values.
		 long action=0;
		 
		 switch(m_addType)
		 {
		 case TOP: action=1; break;
		 case BOTTOM: action=2; break;
		 default: break;
		 }
		 return action;
	 }
	 
	 public String lu_gethead()
	 {
		 return (m_nScriptColumn>=0 && m_nScriptColumn<m_nColumnCount) ? m_arrColumnInfo[m_nScriptColumn].strHead : null;
	 }
	 
	 public void lu_sethead(String strValue)
	 {
		// Changes the head text of the script column and asks both header views to redraw through
		// postInvalidate, which may be called from any thread.
		if (m_nScriptColumn >= 0 && m_nScriptColumn < m_nColumnCount)
		{
			m_arrColumnInfo[m_nScriptColumn].strHead = null;
			m_arrColumnInfo[m_nScriptColumn].strHead = strValue;
			
			m_pView.postInvalidate();
			if(m_bHorScroll) m_pHorHead.postInvalidate();
		}
	 }
	 
	 /**
	  * Same as lu_sethead for a 1-based column; out-of-range columns are ignored.
	  */
	 public void lu_setHead(long lCol, String strValue)
	 {
		if (lCol>0 && lCol<=m_nColumnCount)
		{
			m_arrColumnInfo[(int)lCol-1].strHead = null;
			m_arrColumnInfo[(int)lCol-1].strHead = strValue;
			
			m_pView.postInvalidate();
			if(m_bHorScroll) m_pHorHead.postInvalidate();
		}
	 }
	 
	public void lu_sort(int nColumnIndex, int nAscending) 
	{
		 // Sorts by the display text of a 1-based column; lu_sortWithSign sorts by stored data
		 // with sign handling.
		 sort(nColumnIndex-1, false, nAscending);
	}
	
	public void lu_sortWithSign(int nColumnIndex, int nAscending) 
	{
		 sort(nColumnIndex-1, true, nAscending);
	}
	 
	
	public void lu_clear()
	{
		clear();
	}
	
	public String lu_getheaderSortDirection()
	{
		return m_strHeaderSortDirection;
	}
	
	public void lu_setheaderSortDirection(String strValue)
	{
		m_strHeaderSortDirection = strValue;
	}
	
	public String lu_getheaderDirection()
	{
		return m_strHeaderDirection;
	}
	
	public void lu_setheaderDirection(String strValue)
	{
		m_strHeaderDirection = strValue;
	}
	
	public String lu_getheaderSortColumn()
	{
		return m_strHeaderSortColumn;
	}
	
	public void lu_setheaderSortColumn(String strValue)
	{
		m_strHeaderSortColumn = strValue;
	}
	
	public String lu_getheaderPage()
	{
		return m_strHeaderPage;
	}
	
	public void lu_setheaderPage(String strValue)
	{
		m_strHeaderPage = strValue;
	}
	
	public String lu_getheaderSave()
	{
		return m_strHeaderSave;
	}
	
	public void lu_setheaderSave(String strValue)
	{
		m_strHeaderSave = strValue;
	}
	
	public boolean lu_getvisible()
	{
		return isVisible();
	}
	
	public void lu_setvisible(boolean value)
	{
		setVisible(value);
	}
	
	public boolean lu_getrtsBlink()
	{
		return m_bBlinkOn;
	}
	
	public void lu_setrtsBlink(boolean value)
	{
		// Overwrites every column's flag too, so earlier lu_setColumnBlink choices are lost.
		m_bBlinkOn = value;
		
		for(int i=0; i<m_nColumnCount; i++)
		{
			m_arrColumnInfo[i].bBlinkOn = value;
		}
	}
	
	public String lu_getOrderInfo(boolean bInitial)
	{
		if (bInitial)
		{
			return m_strInitialInfo;
		}
		else
		{
			return m_strGridOrderInfo;
		}
	}
	
	public void lu_setOrderInfo(String strOrder)
	{
		// Takes the non-initial path, so an empty or unchanged string is ignored.
		setGridOrderInfo(strOrder, false);
	}
	
	public long lu_getheadLineColor()
	{
		return m_lHeadLineColor;
	}
	
	public void lu_setheadLineColor(long value)
	{
		// Keeps the raw colour for the getter and the alpha-applied value for drawing, then
		// redraws the header.
		m_lHeadLineColor = value;
		m_nHeadLineColor = (int)AxisColor.getColor(value, m_Prop.m_alpha);
		drawHead();
	}
	
	public void lu_setFilter(String strSymbol, String strValue, int nOp)
	{
		// Only lines passed through filterRows afterwards are affected; an operator outside 1 to 6
		// makes filterRows pass every line.
		filterSymbol = null;
		filterSymbol = strSymbol;
		
		filterValue = null;
		filterValue = strValue;
		
		filterOperator = nOp;
	}
	
	public void lu_clearFilter()
	{
		filterSymbol = null;
		filterValue = null;
		filterOperator = 0;
	}
	
	/**
	 * The tab-separated lines that pass the filter (all of them without one, or when no column
	 * has the filter's name). A number compares as a number, commas ignored, and a cell that is
	 * not a number then fails; other values compare as text.
	 */
	protected String[] filterRows(String[] arrLines)
	{
		if (filterSymbol == null || filterValue == null || filterOperator < 1 || filterOperator > 6) return arrLines;
		
		// The column is found by name among the original items when m_arrOriginItems is set, else
		// among the current items; a line with too few fields gets an empty cell. Example: price >
		// 1,000 passes a price field "1,200" and drops "900" and "n/a".
		ArrayList<fmProperties.foLayoutProperties> arrItems = (m_arrOriginItems != null) ? m_arrOriginItems : m_Prop.m_item;
		int nColumn = -1;
		for (int i = 0; i < arrItems.size(); i++)
		{
			if (filterSymbol.equals(arrItems.get(i).m_name))
			{
				nColumn = i;
				break;
			}
		}
		if (nColumn < 0) return arrLines;
		
		ArrayList<String> arrPass = new ArrayList<String>();
		for (String strLine : arrLines)
		{
			String[] arrField = strLine.split("\t");
			String strCell = nColumn < arrField.length ? arrField[nColumn].replace(",", "").trim() : "";
			String strValue = filterValue.replace(",", "").trim();
			int nCompare;
			if (ObjectUtils.isFloat(strValue))
			{
				// A number compares only with a number.
				if (!ObjectUtils.isFloat(strCell)) continue;
				nCompare = Double.compare(Double.parseDouble(strCell), Double.parseDouble(strValue));
			}
			else
				nCompare = strCell.compareTo(strValue);
			
			boolean bPass;
			switch (filterOperator)
			{
			case 1: bPass = nCompare == 0; break;
			case 2: bPass = nCompare != 0; break;
			case 3: bPass = nCompare > 0; break;
			case 4: bPass = nCompare >= 0; break;
			case 5: bPass = nCompare < 0; break;
			// Operator 6 reaches the default, since the range check above leaves only 1 to 6.
			default: bPass = nCompare <= 0; break;
			}
			if (bPass) arrPass.add(strLine);
		}
		return arrPass.toArray(new String[arrPass.size()]);
	}
	
	/** The cell at a 1-based row and column, or null outside the grid. */
	protected AxGridCellInfo getCellInfo(long lRow, long lColumn)
	{
		if (m_arrGridInfo == null || lRow <= 0 || lRow > m_arrGridInfo.size() || lColumn <= 0 || lColumn > m_nColumnCount) return null;
		return m_arrGridInfo.get((int)lRow-1)[(int)lColumn-1];
	}
	
	public String lu_getColumnName(long lCol)
	{
		if (lCol>0 && lCol<=m_nColumnCount)
			return 	m_arrColumnInfo[(int)lCol-1].prop.m_name;
		else
			return null;
	}
	
	public boolean lu_isColumnVisible(long lCol)
	{
		if (lCol>0 && lCol<=m_nColumnCount)
			return 	m_arrColumnInfo[(int)lCol-1].bVisible;
		else
			return false;
	}
	
	public void lu_setColumnVisible(long lCol, boolean bVisible)
	{
		// Showing needs a hidden column with a positive width, and hiding needs a visible one, so
		// repeated calls change nothing. fWidth becomes the signed change in width.
		if (lCol<=0 || lCol>m_nColumnCount) return;
		
		int nIndex = (int)lCol - 1;
		float fWidth;
		int nEnd;
		
		if (bVisible)
		{
			if (m_arrColumnInfo[nIndex].bVisible || !(m_arrColumnInfo[nIndex].fWidth > 0)) return;
			
			m_arrColumnInfo[nIndex].bVisible = true;
			fWidth = m_arrColumnInfo[nIndex].fWidth;
			// With horizontal scrolling, a column numbered past the fixed count is in the
			// scrolling part: its width changes the container width and every later column moves.
			// Otherwise the fixed part changes, shifting the scroller's start, and only later
			// fixed columns move (all later ones without horizontal scrolling).
			if (m_bHorScroll && m_nFixedColumn < lCol)
			{
				m_nHorScrollContainerWidth += (int)m_arrColumnInfo[nIndex].fWidth;
				nEnd = m_nColumnCount - 1;
			}
			else
			{
				m_nHorScrollStartX = (int)(m_nHorScrollStartX + m_arrColumnInfo[nIndex].fWidth);
				nEnd = m_bHorScroll ? m_nFixedColumn - 1 : m_nColumnCount - 1;
			}
		}
		else
		{
			if (!m_arrColumnInfo[nIndex].bVisible) return;
			
			m_arrColumnInfo[nIndex].bVisible = false;
			fWidth = m_arrColumnInfo[nIndex].fWidth * -1.0F;
			if (m_bHorScroll && m_nFixedColumn < lCol)
			{
				m_nHorScrollContainerWidth -= (int)m_arrColumnInfo[nIndex].fWidth;
				nEnd = m_nColumnCount - 1;
			}
			else
			{
				m_nHorScrollStartX = (int)(m_nHorScrollStartX - m_arrColumnInfo[nIndex].fWidth);
				nEnd = m_bHorScroll ? m_nFixedColumn - 1 : m_nColumnCount - 1;
			}
		}
		
		// 뒤쪽 컬럼들의 left 위치를 이동
		for (int i = (int)lCol; i <= nEnd; i++)
		{
			// lCol is 1-based, so the loop starts at the column after the changed one. Example:
			// hiding column 2 of width 80 without horizontal scrolling moves columns 3 onward 80
			// to the left.
			m_arrColumnInfo[i].fLeft += fWidth;
		}
		
		if (m_pView == null) return;
		
		m_runQueue.queue(new Runnable(){

			@Override
			public void run()
			{
				if (m_pView == null) return;
				
				m_pView.invalidate();
				
				if (m_bHorScroll)
				{
					// Scroller and header widths are rebuilt from the new totals, and the header
					// is scrolled back to 0 when the scrolling part now fits.
					FrameLayout.LayoutParams paramsData = (FrameLayout.LayoutParams)m_pContainerHorData.getLayoutParams();
					paramsData.width = m_nHorScrollContainerWidth;
					m_pContainerHorData.setLayoutParams(paramsData);
					
					FrameLayout.LayoutParams paramsScrollHead = (FrameLayout.LayoutParams)m_pHorScrollHead.getLayoutParams();
					paramsScrollHead.leftMargin = m_nHorScrollStartX;
					paramsScrollHead.width = m_nWidth - paramsScrollHead.leftMargin;
					m_pHorScrollHead.setLayoutParams(paramsScrollHead);
					
					FrameLayout.LayoutParams paramsScrollData = (FrameLayout.LayoutParams)m_pHorScrollData.getLayoutParams();
					paramsScrollData.leftMargin = m_nHorScrollStartX;
					paramsScrollData.width = m_nWidth - paramsScrollData.leftMargin;
					m_pHorScrollData.setLayoutParams(paramsScrollData);
					
					FrameLayout.LayoutParams paramsHead = (FrameLayout.LayoutParams)m_pHorHead.getLayoutParams();
					paramsHead.width = m_nHorScrollContainerWidth;
					m_pHorHead.setLayoutParams(paramsHead);
					
					if (m_nHorScrollContainerWidth + m_nHorScrollStartX < m_nWidth) m_pHorScrollHead.scrollTo(0, 0);
					
					m_pHorHead.invalidate();
					
					// The arrows follow the new start and width; both hide when the content fits,
					// and otherwise only the right arrow is shown.
					if (m_imageArrowLeft != null)
					{
						Rect rect = m_imageArrowLeft.getRect(false);
						rect.left = m_nHorScrollStartX + m_nArrowPadding;
						m_imageArrowLeft.setRect(rect);
					}
					
					if (m_imageArrowRight != null)
					{
						Rect rect = m_imageArrowRight.getRect(false);
						rect.right = m_nWidth - m_nArrowPadding;
						m_imageArrowRight.setRect(rect);
					}
					
					if (m_nHorScrollStartX + m_nHorScrollContainerWidth <= m_nWidth)
					{
						if (m_imageArrowLeft != null) m_imageArrowLeft.setVisible(false);
						if (m_imageArrowRight != null) m_imageArrowRight.setVisible(false);
					}
					else
					{
						if (m_imageArrowRight != null) m_imageArrowRight.setVisible(true);
					}
				}
				
				drawRows();
			}
			
		});
		m_handler.post(m_runQueue);
	}
	
	public void lu_setColumnBlink(long lCol, boolean bVal)
	{
		if (lCol>0 && lCol<=m_nColumnCount)
		{
			m_arrColumnInfo[(int)lCol-1].bBlinkOn = bVal;
		}
	}
	
	public String lu_getHead(long lCol)
	{
		if (lCol>0 && lCol<=m_nColumnCount)
			return 	m_arrColumnInfo[(int)lCol-1].strHead;
		else
			return null;
	}
	
	public void lu_setColumnInsets(long lCol, int top, int left, int bottom, int right)
	{
		if (lCol>0 && lCol <=m_nColumnCount)
		{
			Rect rect = new Rect();
			rect.top = top;
			rect.bottom = bottom;
			rect.left = left;
			rect.right = right;
			
			// Insets come in layout units and are converted to screen units before the header and
			// rows redraw.
			m_arrColumnInfo[(int)lCol-1].rectInset = AxisLayout.sharedLayout().convertToRect(rect);			
			drawHead();
			drawRows();
		}
		
	}
	
	public void lu_setScrollEnd(boolean bScrollEnd)
	{
		// Drives m_bScrollAlwaysEnable, which forces bottom appends in setAllData and
		// setAllCurrentData and lets the scroll keys ignore the end flags.
		m_bScrollAlwaysEnable = bScrollEnd;
	}
	
	public void lu_setScrollDown()
	{
		// Sets header key 4 for the next getGridHeader only while m_bDataBottomEnd is false or
		// scrolling is forced; lu_setScrollUp does the same with 3 and the top flag.
		if (m_bScrollAlwaysEnable || !m_bDataBottomEnd)
		{
			m_nHeaderKey = 4;
		}
	}
	
	public void lu_setScrollUp()
	{
		if (m_bScrollAlwaysEnable || !m_bDataTopEnd)
		{
			m_nHeaderKey = 3;
		}
	}
	
	public void lu_setHeadFontStyle(int nHeadFontStyle)
	{
		for (int i=0; i<m_nColumnCount; i++)
		{
			m_arrColumnInfo[i].nHeadFontStyle = nHeadFontStyle;
		}
		drawHead();
	}
	
	public void lu_setDataFontStyle(int nDataFontStyle)
	{
		for (int i=0; i<m_nColumnCount; i++)
		{
			m_arrColumnInfo[i].nDataFontStyle = nDataFontStyle;
		}
		drawRows();
	}
	
	public void lu_setDataPosition(int nDataPosition)
	{
		// 0 gives CLEAR, 1 TOP and 2 BOTTOM; any other value leaves the add type unchanged.
		switch (nDataPosition)
		{
		case 0: m_addType = AxGridValue.InsertType.CLEAR; break;
		case 1: m_addType = AxGridValue.InsertType.TOP; break;
		case 2: m_addType = AxGridValue.InsertType.BOTTOM; break;
		}
	}
	
	@Override
	public void setAllCurrentData(String strData)
	{
		// Forcing BOTTOM writes m_addType itself, so it stays BOTTOM afterwards. Placement matches
		// setAllData, but bAll false goes to insertWithBlink.
		if (m_bScrollAlwaysEnable) m_addType = AxGridValue.InsertType.BOTTOM;
		
		switch (m_addType)
		{
		case CLEAR:
			clearData();
			if (strData != null) insertWithBlink(0, strData, false, false);
			break;
		case TOP:
			if (strData != null) insertWithBlink(0, strData, false, false);
			break;
		case BOTTOM:
			if (strData != null) insertWithBlink(-1, strData, false, false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setAllData(String strData)
	{
		// CLEAR drops the old data first and inserts at 0, TOP inserts at 0 and BOTTOM at -1. A
		// null string still clears under CLEAR but inserts nothing.
		if (m_bScrollAlwaysEnable) m_addType = AxGridValue.InsertType.BOTTOM;
		
		switch (m_addType)
		{
		case CLEAR:
			clearData();
			if (strData != null) insertWithBlink(0, strData, false, true);
			break;
		case TOP:
			if (strData != null) insertWithBlink(0, strData, false, true);
			break;
		case BOTTOM:
			if (strData != null) insertWithBlink(-1, strData, false, true);
			break;
		default:
			break;
		}
	}
}

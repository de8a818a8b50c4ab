/*
 * Shows a grid of custom cells, with an optional header and footer, as a form object. The
 * constructor parses a colon-separated property string into fields, then builds an AxListItemMng,
 * a HeaderFooterGridView and the header and footer views from those fields. Callers fill cells
 * through the lu_setData family and call lu_update to attach or refresh the AxGridAdapter. Cell
 * clicks open or close child views and send event 101. Scrolling to the top, to the bottom, or
 * past a set offset records a change type and sends event 103; callers read the type through
 * lu_getchgType.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.list.AxGridAdapter;
import axis.form.customs.list.AxListItemMng;
import axis.form.customs.list.HeaderFooterGridView;
import axis.form.customs.list.HeaderFooterGridViewClickListener;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import kr.co.cyvero.StockTalk.common.MapLoadView;

/**
 * Grid와 Header or Footer cell이 사용가능한 object
 * 
 */
public class AxList extends AxisForm implements piAxisFormListener, HeaderFooterGridViewClickListener {
	/**
	 * Keys are compared exactly, case included, with the text before '=' in each colon-separated
	 * entry of the layout data.
	 */
	private static final String PROP_NAME_COL_COUNT = "ColumnCount";
	private static final String PROP_NAME_CELL_NAME_ODD = "OddCell";
	private static final String PROP_NAME_CELL_NAME_EVEN = "EvenCell";
	private static final String PROP_NAME_CELL_NAME_CHILD = "ChildCell";
	private static final String PROP_NAME_CELL_NAME_HEADER = "HeaderCell";
	private static final String PROP_NAME_CELL_NAME_FOOTER = "FooterCell";
	private static final String PROP_NAME_LINE_COLOR = "LineColor";
	private static final String PROP_NAME_LINE_THICK = "LineThick";
	private static final String PROP_NAME_BACKGROUND_COLOR = "BgColor";
	private static final String PROP_NAME_EXPANDING_TYPE = "ExpandingType";

	private Context m_context;
	private Rect m_rect;
	/**
	 * Defaults to one column; lu_getData, lu_setData and lu_setChildData also use it as the upper
	 * bound for column numbers.
	 */
	private int m_nColCnt = 1;
	private String m_strOddCell;
	private String m_strEvenCell;
	private String m_strChildCell;
	/**
	 * A value of 1 makes a click that opens a child first close every open child, so at most one
	 * is open; any other value leaves open children in place.
	 */
	private int m_nExpandingType = 1;

	/**
	 * Set by lu_setHeaderCell and lu_setFooterCell to whether the given cell name is non-blank.
	 */
	private boolean m_bHeaderUse;
	private boolean m_bFooterUse;
	private String m_strHeaderCell;
	private String m_strFooterCell;

	private int m_nLineColor;
	private int m_nLineThick;
	private int m_nBgColor;

	private HeaderFooterGridView m_gridView = null;

	private AxGridAdapter m_adapter = null;
	private AxListItemMng m_dataMng = null;

	/**
	 * Updated only when a click opens a cell, not when it closes an already open child.
	 */
	private int m_nLastClickRow = 0;
	private int m_nLastClickCol = 0;

	private static final int CHANGE_TYPE_NONE = 0;
	private static final int CHANGE_TYPE_SCROLL_TOP = 1;
	private static final int CHANGE_TYPE_SCROLL_BOTTOM = 2;
	private static final int CHANGE_TYPE_SCROLL_UP_TO_SPECIFIC_POS = 3;
	private static final int CHANGE_TYPE_SCROLL_DOWN_TO_SPECIFIC_POS = 4;

	/**
	 * Never reset to NONE here, so after event 103 it holds the most recent reason until the next
	 * one replaces it.
	 */
	private int m_nChgType = CHANGE_TYPE_NONE;

	private int m_nScrollState = -1;// 스크롤

	/**
	 * Snapshot from the last onScroll call that had items; onScrollStateChanged uses it to decide
	 * top or bottom once scrolling stops.
	 */
	private int m_nFirstItemAtScrollEnd = 0;
	private int m_nVisibleItemAtScrollEnd = 0;
	private int m_nTotalItemAtScrollEnd = 0;
	/**
	 * Threshold in pixels for the crossing events; while it is 0 or less, onScroll never checks
	 * for a crossing.
	 */
	private int m_nSpecificScrollPos = 0;
	private int m_nLastGetViewPos = -1;
	/**
	 * Y of the grid's first child before and after the latest onScroll; it goes negative as
	 * content moves up.
	 */
	private double m_dPreScrollY = 0;
	private double m_dCurrScrollY = 0;

	private View m_vHeader = null;
	private View m_vFooter = null;
	/**
	 * First child seen by the first non-empty onScroll; crossings are checked only while the
	 * grid's first child is still this same view object.
	 */
	private View m_vFirst = null;

	/**
	 * 
	 * @param context
	 * @param plp
	 * @param rect
	 */
	public AxList(Context context, fmProperties.foLayoutProperties plp, Rect rect) {
		super(context, plp, rect);

		m_context = context;
		m_rect = rect;

		// setProperties must run first, because initialize hands the parsed column count, header
		// and footer flags and cell names to the item manager and the grid.
		setProperties(plp);
		initialize();
	}

	/**
	 * 속성 설정
	 * 
	 * @param plp 속성 정보
	 */
	private void setProperties(fmProperties.foLayoutProperties plp) {

		// For example "ColumnCount=2:OddCell=AxRow:LineThick=1" sets three fields. Entries without
		// '=' are skipped. A bad number in one entry only prints a trace and does not stop the
		// remaining entries. Only the text between the first and second '=' is taken as the value.
		if (ObjectUtils.isStringExist(plp.m_data)) {
				String[] sTempArray = plp.m_data.split(":");
				for (int i = 0; i < sTempArray.length; i++) {
					try {
					String[] sProperty = sTempArray[i].split("=");

					if (sProperty.length > 1) {
						if (sProperty[0].equals(PROP_NAME_COL_COUNT)) {
							m_nColCnt = Integer.parseInt(sProperty[1]);
						} else if (sProperty[0].equals(PROP_NAME_CELL_NAME_ODD)) {
							m_strOddCell = sProperty[1].trim();
						} else if (sProperty[0].equals(PROP_NAME_CELL_NAME_EVEN)) {
							m_strEvenCell = sProperty[1].trim();
						} else if (sProperty[0].equals(PROP_NAME_CELL_NAME_CHILD)) {
							m_strChildCell = sProperty[1].trim();
						} else if (sProperty[0].equals(PROP_NAME_CELL_NAME_HEADER)) {
							// Here m_dataMng and m_gridView are still null, so this only sets the
							// flag and creates the header view; initialize attaches it later.
							lu_setHeaderCell(sProperty[1].trim());
						} else if (sProperty[0].equals(PROP_NAME_CELL_NAME_FOOTER)) {
							lu_setFooterCell(sProperty[1].trim());
						} else if (sProperty[0].equals(PROP_NAME_LINE_COLOR)) {
							m_nLineColor = Integer.parseInt(sProperty[1]);
						} else if (sProperty[0].equals(PROP_NAME_LINE_THICK)) {
							m_nLineThick = Integer.parseInt(sProperty[1]);
						} else if (sProperty[0].equals(PROP_NAME_BACKGROUND_COLOR)) {
							m_nBgColor = Integer.parseInt(sProperty[1]);
						} else if (sProperty[0].equals(PROP_NAME_EXPANDING_TYPE)) {
							m_nExpandingType = Integer.parseInt(sProperty[1]);
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}

	}

	/**
	 * 초기화
	 */
	private void initialize() {

		m_dataMng = new AxListItemMng(m_nColCnt, m_bHeaderUse, m_bFooterUse, m_strOddCell, m_strEvenCell, m_strChildCell);

		// Grid 생성
		m_gridView = new HeaderFooterGridView(m_context);
		// The width is fixed to the form rect and the height wraps the content.
		android.widget.AbsListView.LayoutParams llp = new AbsListView.LayoutParams(m_rect.width(), ViewGroup.LayoutParams.WRAP_CONTENT);
		m_gridView.setLayoutParams(llp);

		m_gridView.setBackgroundColor(AxisColor.getARGB(m_nBgColor));

		m_gridView.setNumColumns(m_nColCnt);

		// LineThick is scaled separately for height and width, and the results become the vertical
		// and horizontal gaps between cells.
		m_gridView.setVerticalSpacing((int) AxisLayout.sharedLayout().convertToHeight(m_nLineThick));
		m_gridView.setHorizontalSpacing((int) AxisLayout.sharedLayout().convertToWidth(m_nLineThick));

		m_gridView.setOnClickListener(this);
		// A transparent selector keeps pressed cells from showing the default highlight.
		m_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		m_gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// An empty grid records nothing, so m_nTotalItemAtScrollEnd keeps its old value,
				// which is 0 before any items appear.
				if (totalItemCount == 0) {
					return;
				}

				View v = m_gridView.getChildAt(0);

				if (m_vFirst == null) {
					m_vFirst = v;
				} else {
					if (v == m_vFirst) {
						if (v != null && m_nSpecificScrollPos > 0) {
							m_dPreScrollY = m_dCurrScrollY;
							m_dCurrScrollY = v.getY();

							// Example with threshold 100: the previous Y is -90 and the current Y
							// is -110, so -110 >= 100 and 90 < 100, and the up event fires once.
							// Going back from -110 to -90 fires the down event.
							if (m_dPreScrollY > m_dCurrScrollY) {
								if ((-m_dCurrScrollY >= m_nSpecificScrollPos && -m_dPreScrollY < m_nSpecificScrollPos)) {
									m_nChgType = CHANGE_TYPE_SCROLL_UP_TO_SPECIFIC_POS;

									sendEvent(103);
								}
							} else if (m_dPreScrollY < m_dCurrScrollY) {
								if ((-m_dCurrScrollY <= m_nSpecificScrollPos && -m_dPreScrollY > m_nSpecificScrollPos)) {
									m_nChgType = CHANGE_TYPE_SCROLL_DOWN_TO_SPECIFIC_POS;
									sendEvent(103);
								}
							}
						}
					}
				}

				m_nFirstItemAtScrollEnd = firstVisibleItem;
				m_nVisibleItemAtScrollEnd = visibleItemCount;
				m_nTotalItemAtScrollEnd = totalItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				m_nScrollState = scrollState;

				// A total of 0 means no onScroll with items has been seen yet, so there is nothing
				// to judge top or bottom by.
				if (m_nTotalItemAtScrollEnd == 0) {
					return;
				}

				boolean bScrollUpdate = false;
				if (scrollState == SCROLL_STATE_IDLE) {
					bScrollUpdate = true;
				}

				if (bScrollUpdate) {
					// Checked only when scrolling goes idle. Example: first 10, visible 5, total
					// 15 gives 10 + 5 == 15, so this counts as the bottom.
					if (m_nFirstItemAtScrollEnd == 0) {
						m_nChgType = CHANGE_TYPE_SCROLL_TOP;
						sendEvent(103);
					} else if (m_nFirstItemAtScrollEnd + m_nVisibleItemAtScrollEnd == m_nTotalItemAtScrollEnd) {
						m_nChgType = CHANGE_TYPE_SCROLL_BOTTOM;
						sendEvent(103);
					}
				}
			}
		});

		makeHeaderView();
		makeFooterView();

	}

	/**
	 * 헤더 뷰 생성
	 */
	private void makeHeaderView() {

		// The header is added only while the grid has none, so repeated calls do not stack copies.
		// When the header is turned off, the view is removed but kept, so turning it back on
		// reuses it.
		if (m_bHeaderUse) {
			if (m_vHeader == null) {
				m_vHeader = (View) AxList.createCustomCell(m_context, m_strHeaderCell, MapLoadView.MAPLOADVIEW_TYPE_NORMAL, this);
			}

			if (m_vHeader != null) {
				if (m_gridView != null && m_gridView.getHeaderViewCount() == 0) {
					m_gridView.addHeaderView(m_vHeader);
				}
			}
		} else {
			if (m_vHeader != null) {
				if (m_gridView != null) {
					m_gridView.removeHeaderView(m_vHeader);
				}
			}
		}
	}

	/**
	 * 푸터 뷰 생성
	 */
	private void makeFooterView() {

		if (m_bFooterUse) {
			if (m_vFooter == null) {
				m_vFooter = (View) AxList.createCustomCell(this.m_context, this.m_strFooterCell, MapLoadView.MAPLOADVIEW_TYPE_NORMAL, this);
			}

			if (m_vFooter != null) {
				if (m_gridView != null && m_gridView.getFooterViewCount() == 0) {
					m_gridView.addFooterView(m_vFooter);
				}
			}
		} else {
			if (m_vFooter != null) {
				if (m_gridView != null) {
					// The footer reference is dropped only if removal succeeded, so turning the
					// footer on again builds a fresh view, unlike the header.
					if (m_gridView.removeFooterView(m_vFooter)) {
						m_vFooter = null;
					}
				}
			}
		}
	}

	/**
	 * VO에 정의된 cell class/layout 이름을 받아와 java class를 load하거나, MapLoadView로 생성하여 return
	 * 
	 * @param context 현재 context
	 * @param layoutName MTS에 정의된 cell class/layout 이름
	 * @param nFlag MapLoadView type
	 * @param form 상위 form
	 * @return
	 */
	public static Object createCustomCell(Context context, String layoutName, int nFlag, AxisForm form) {
		Object cell = null;
		// A null or blank name returns null.
		if (layoutName == null || layoutName.trim().length() <= 0) {
		} else {
			// Names starting with "Ax" are loaded by reflection from axis.form.customs.listCell
			// and need a public constructor taking only a Context; any reflective failure returns
			// null. Other names become a MapLoadView built from that layout name.
			if (layoutName.startsWith("Ax")) {
				try {
					Class<?> cls = Class.forName("axis.form.customs.listCell." + layoutName);
					Constructor<?> ct = cls.getConstructor(new Class[] { Context.class });
					cell = ct.newInstance(context);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					cell = null;
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					cell = null;
				} catch (InstantiationException e) {
					e.printStackTrace();
					cell = null;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					cell = null;
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					cell = null;
				}
			} else {
				MapLoadView mlv = new MapLoadView(context, form, new Rect(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), layoutName, nFlag);
				cell = mlv;
			}
		}
		return cell;
	}

	/**
	 * Dropping the adapter means the next lu_update creates a new one and sets it on the grid.
	 */
	public void lu_clearList() {
		if (m_adapter != null) {
			m_adapter.clear();
			m_adapter = null;
		}
	}

	/**
	 * Call this after changing data; the first call or the first call after lu_clearList attaches
	 * a new adapter, and later calls only notify the existing one.
	 */
	public void lu_update() {
		if (m_adapter != null) {
			m_adapter.notifyDataSetChanged();
		} else {
			m_adapter = new AxGridAdapter(m_context, this, m_dataMng);
			m_gridView.setAdapter(m_adapter);
		}
	}

	/*******************************************
	 * 
	 * 각종 접근자 및 traital 함수.
	 */

	public String lu_getData(int row, int col) {
		// Only the upper bound is checked, and col equal to the column count passes. With 2
		// columns, col 3 returns an empty string.
		if (col > m_nColCnt) {
			return "";
		}

		return m_dataMng.getItemInfo(row, col).m_sData;
	}

	public void lu_setData(int row, int col, String data) {
		// An out-of-range column is silently ignored.
		if (col > m_nColCnt) {

		} else {
			m_dataMng.insertData(row, col, data);
		}
	}

	public void lu_setChildData(int row, int col, String data) {
		if (col > m_nColCnt) {

		} else {
			m_dataMng.insertChildData(row, col, data);
		}
	}

	public void lu_setHeaderData(String data) {
		// Header text is stored as the item at row 0, column 1.
		lu_setData(0, 1, data);
	}

	public void lu_setHeaderCell(String headerCell) {
		m_strHeaderCell = headerCell;
		// A blank name turns the header off, and makeHeaderView then removes any attached header
		// view.
		if (headerCell != null && headerCell.trim().length() > 0) {
			m_bHeaderUse = true;
		} else {
			m_bHeaderUse = false;
		}
		if (m_dataMng != null) {
			m_dataMng.setHeaderUse(m_bHeaderUse);
		}
		makeHeaderView();
	}

	public void lu_setFooterCell(String footerCell) {
		m_strFooterCell = footerCell;
		if (footerCell != null && footerCell.trim().length() > 0) {
			m_bFooterUse = true;
		} else {
			m_bFooterUse = false;
		}
		if (m_dataMng != null) {
			m_dataMng.setFooterUse(m_bFooterUse);
		}
		makeFooterView();
	}

	public void lu_clearAllData() {
		m_dataMng.clear();
	}

	public int lu_getchgType() {
		return m_nChgType;
	}

	/**
	 * 열린 child view의 expand를 모두 닫음.
	 */
	public void lu_collapseAll() {
		m_gridView.removeAllChildView();
	}

	public int lu_getLastClickedRow() {
		return m_nLastClickRow;
	}

	public int lu_getLastClickedCol() {
		return m_nLastClickCol;
	}

	/**
	 * scroll event를 발생시킬 지점 설정
	 * 
	 * @param iSpecificPos
	 */
	public void lu_setSpecificScrollEvent(int iSpecificPos) {
		// The offset is scaled with the same height conversion used for layout, so it is compared
		// with child Y in pixels.
		m_nSpecificScrollPos = (int) AxisLayout.sharedLayout().convertToHeight(iSpecificPos);
	}

	/*********************************************
	 * 
	 * Event 관련
	 */

	@Override
	public void onCellClick(int row, int col) {
		// Clicking a cell whose child is open only closes that child: no event is sent and the
		// last-clicked cell is kept.
		if (m_gridView.hasChild(row, col)) {
			m_gridView.removeChildView(row, col);
		} else {
			if (m_nExpandingType == 1) {
				m_gridView.removeAllChildView();
			}
			m_nLastClickRow = row;
			m_nLastClickCol = col;

			// A child view opens only if a child cell name was configured, but event 101 is sent
			// either way.
			if (m_strChildCell != null && m_strChildCell.trim().length() > 0) {
				m_gridView.addChildView(row, col);
			}
			sendEvent(101);
		}
	}

	/**
	 * 이벤트를 전송
	 * 
	 * @param id
	 */
	public void sendEvent(int id) {
		// The what field carries the event id (101 for a cell click, 103 for a scroll change), and
		// this object is passed as the source.
		Message msg = new Message();
		msg.what = id;
		OnObjectEvent(msg, this);
	}

	@Override
	public void free() {
		// Only the grid is released; the adapter, data manager and header and footer views are
		// kept.
		m_gridView.free();
	}

	@Override
	public void clear() {

	}

	@Override
	public void reload() {

	}

	@Override
	public void refresh() {

	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setData(String data, boolean bNativeCall) {

	}

	@Override
	public void setAllData(String data) {

	}

	@Override
	public String getItemData(int nRow, int nCol) {
		return null;
	}

	@Override
	public void setItemData(String data, int nRow, int nCol, boolean bNativeCall) {

	}

	@Override
	public void setData(byte[] pData, int nLength, int nKey) {

	}

	@Override
	public void setFocus() {

	}

	@Override
	public void setLayout(Rect rect, boolean bAnimation) {

	}

	@Override
	public void setBackColor(long color) {

	}

	@Override
	public void setTextColor(long color) {

	}

	@Override
	public void timeout(int what) {

	}

	@Override
	public void onRecv(int what, Message msg) {
	}

	@Override
	public void setRect(Rect rect) {

	}

	@Override
	public Rect getRect(boolean bPercent) {
		return null;
	}

	@Override
	public View getView() {
		// This grid is the view the host places on screen.
		return m_gridView;
	}

	@Override
	public void pushData(String data) {
	}

	@Override
	public void pushItemData(String pushData, int nRow, int nCol) {

	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setDomino() {
	}

	@Override
	public boolean isVisible() {

		return false;
	}

	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public void pushObject(String elementName, ArrayList<AxisPush> arrPush, AxisPush push) {

	}

	@Override
	public boolean isEnable() {

		return false;
	}

	@Override
	public void setEnable(boolean enable) {

	}

	@Override
	public int getRowCount() {

		return 0;
	}

	@Override
	public int getColCount() {

		return 0;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public void setGridHeader(String header) {

	}

	@Override
	public int getValidRowCount() {

		return 0;
	}

	@Override
	public void remove(int index) {

	}

	@Override
	public void insert(int index, String object) {

	}
}

package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * List View 컴포넌트
 */
public class AxListView extends AxisForm {
	/**
	 * 부모 Context 저장
	 */
	private Context m_pContext = null;
	/**
	 * 객체 Rect 정보 저장
	 */
	private Rect m_Rect = null;

	/**
	 * main list 인스턴스
	 */
	private ListView m_pList = null;

	/**
	 * listview 내부 margin값
	 */
	private final int PADDING_VERTICAL = (int) AxisLayout.sharedLayout().convertToHeight(10);

	/**
	 * 키보드 view 높이값
	 */
	private int m_nKeyboardHeight = 0;
	
	private boolean isKeyboardUp = false;

	/**
	 * 리스트 뷰의 높이를 저장
	 */
	private int m_nHeight = 0;

	/**
	 * 리스트 뷰가 마지막으로 배치된 크기와 위치 (width, height, gravity, margins)
	 */
	private int[] m_nLaidOut = null;

	/**
	 * 파라미터가 마지막 배치와 다를 때만 다시 배치한다
	 */
	private final Runnable m_pRelayout = new Runnable() {
		@Override
		public void run() {
			if (m_pList == null) return;
			int[] now = geometry((FrameLayout.LayoutParams) m_pList.getLayoutParams());
			if (!Arrays.equals(now, m_nLaidOut)) {
				m_nLaidOut = now;
				m_pList.requestLayout();
			}
		}
	};

	/**
	 * ListView Constructor
	 * 
	 * @param pContext
	 * @param plp
	 * @param rect
	 */
	public AxListView(Context pContext, fmProperties.foLayoutProperties plp, Rect rect) {
		super(pContext, plp, rect);

		this.m_pContext = pContext;
		this.m_Rect = rect;

		m_pList = new ListView(this.m_pContext);

		setProperties(plp);
	}

	/**
	 * 
	 * @param plp
	 */
	private void setProperties(fmProperties.foLayoutProperties plp) {
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.TOP | Gravity.LEFT);
		flp.setMargins(m_Rect.left, m_Rect.top, 0, 0);

		m_pList.setLayoutParams(flp);
		m_nLaidOut = geometry(flp);
		m_pList.setBackgroundColor(Color.TRANSPARENT);
		m_pList.setVisibility(View.VISIBLE);
	}

	/**
	 * AxisListViewAdapter 저장
	 * 
	 * @param adapter
	 */
	public void lu_setAdapter(ListAdapter adapter) {
		m_pList.setAdapter(adapter);
	}

	/**
	 * ListView 높이 설정
	 * 
	 * @param height 설정값
	 * @param iType 레이아웃 설정 Type
	 */
	public void setListViewHeight(int height, int iType, boolean bSubmit) {

		// The cap is 300 when submitting, otherwise 200, both scaled to screen height.
		int iMaxHeight = (int) (bSubmit ? AxisLayout.sharedLayout().convertToHeight(300) : AxisLayout.sharedLayout().convertToHeight(200));
		
		FrameLayout.LayoutParams flp;
		
		if (iType == 1) {
			if (m_nKeyboardHeight != 0) {
				// The list grows by iMaxHeight - m_nKeyboardHeight and its top moves up by the same
				// amount, so the bottom edge stays fixed. With top 100, height 500, iMaxHeight 300
				// and a keyboard of 200, the height becomes 600, the top 0, and the bottom stays
				// at 600.
				flp = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height() + iMaxHeight - m_nKeyboardHeight, Gravity.TOP | Gravity.LEFT);
				flp.setMargins(m_Rect.left, m_Rect.top - iMaxHeight + m_nKeyboardHeight, m_Rect.right, m_Rect.bottom);
			} else {
				flp = (FrameLayout.LayoutParams) m_pList.getLayoutParams();
			}
		} else {
			if (m_nKeyboardHeight != 0) {
				// Same anchoring as type 1, but the height also loses the given height plus the
				// padding.
				flp = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height() - height - PADDING_VERTICAL - m_nKeyboardHeight + iMaxHeight, Gravity.TOP | Gravity.LEFT);
				flp.setMargins(m_Rect.left, m_Rect.top - iMaxHeight + m_nKeyboardHeight, m_Rect.right, m_Rect.bottom);
			} else {
				flp = (FrameLayout.LayoutParams) m_pList.getLayoutParams();
				// This edits the current params in place, so each call shrinks the list again by
				// height + PADDING_VERTICAL.
				flp.height = flp.height - height - PADDING_VERTICAL;
			}
		}

		setParams(flp);
		m_pList.setVisibility(View.VISIBLE);
	}

	/**
	 * Keyboard View가 활성화 상태일때 최대 높이값 설정
	 * 
	 * @param bKeyboardUp 현재 키보드가 활성화 되어 있는지 여부
	 * @param nHeight 키보드의 최대 높이값
	 */
	public void setKeyboradHeight(boolean bKeyboardUp, int nHeight) {
		// This only records the height. The layout changes only when setListViewHeight or
		// setKeyboardUpListView runs next.
		isKeyboardUp = bKeyboardUp;
		
		if (bKeyboardUp) {
			m_nKeyboardHeight = nHeight;
		} else {
			// When the keyboard is down, nHeight is ignored. m_nKeyboardHeight of 0 is what the layout
			// methods treat as "no keyboard".
			m_nKeyboardHeight = 0;
		}
	}

	/**
	 * KeyboardView가 활성화 상태일때 ListView 레이아웃 설정
	 */
	public void setKeyboardUpListView() {
		// The top moves down by the keyboard height and the height shrinks by the same amount,
		// keeping the bottom edge fixed.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height() - m_nKeyboardHeight, Gravity.TOP | Gravity.LEFT);
		flp.setMargins(m_Rect.left, m_Rect.top + m_nKeyboardHeight, m_Rect.right, m_Rect.bottom);

		setParams(flp);
		m_pList.setVisibility(View.VISIBLE);
	}

	/**
	 * ListView 속성을 설정
	 * 
	 * @param flp
	 */
	public void setListViewParams(FrameLayout.LayoutParams flp) {
		setParams(flp);
		m_pList.setVisibility(View.VISIBLE);
	}

	private static int[] geometry(FrameLayout.LayoutParams p) {
		return new int[] { p.width, p.height, p.gravity, p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin };
	}

	/**
	 * Gives the list flp's size and place. setLayoutParams asks for a layout pass each time, and the chat room's
	 * layout listener sets the list's params on every pass (in place, then adjusted): the list's own params take
	 * the values, and the list is laid out again once the caller is done, only when they changed.
	 */
	private void setParams(FrameLayout.LayoutParams flp) {
		FrameLayout.LayoutParams own = (FrameLayout.LayoutParams) m_pList.getLayoutParams();
		if (flp != own) {
			own.width = flp.width;
			own.height = flp.height;
			own.gravity = flp.gravity;
			own.setMargins(flp.leftMargin, flp.topMargin, flp.rightMargin, flp.bottomMargin);
		}
		m_pList.removeCallbacks(m_pRelayout);
		m_pList.post(m_pRelayout);
	}

	@Override
	public void free() {
		// After free, methods that use m_pList must not be called.
		this.m_pContext = null;
		this.m_Rect = null;

		this.m_pList = null;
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
	public void setData(byte[] pData, int nLength, int nKey) {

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
	public void setRect(Rect rect) {

	}

	public Rect getRect() {
		return m_Rect;
	}

	@Override
	public Rect getRect(boolean bPercent) {
		return null;
	}

	@Override
	public View getView() {

		return m_pList;
	}

	public FrameLayout.LayoutParams getLayoutParams() {
		// The cast holds because every setter here installs FrameLayout params.
		return (FrameLayout.LayoutParams) m_pList.getLayoutParams();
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
		if (visible) {
			m_pList.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the list's layout space, unlike GONE.
			m_pList.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void pushData(String data) {

	}

	@Override
	public void pushItemData(String pushData, int nRow, int nCol) {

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

	@Override
	public void setFocus() {

	}
}

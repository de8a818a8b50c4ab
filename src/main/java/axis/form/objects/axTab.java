/*
 * Splits the map's m_data into parallel lists indexed by tab id (text, data, image, visibility),
 * with m_arrOrder giving the order tabs are shown in. Widths, hit testing, scroll limits and
 * drawing are all worked out on demand from the shown tabs through getTabWidths, so a change to
 * any list only needs a redraw. The inner view draws the row and takes touches, writing
 * m_nScrollX, m_nSelected and m_nHitPos, which the lu_ methods read and change too. The lists are
 * filled while the inner view is built, so everything that reads them must run after that.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

/**
 * A row of tabs. The tabs come from m_data, split by the separator ("|" unless set); a tab is
 * "text" or "text=data". A tab's id is its place in that list (0-based) whatever order or
 * visibility scripts give the tabs. A tap selects the tab and sends event 101.
 *
 * Tabs share the width, each at least as wide as its text; when they need more than the width
 * the row scrolls sideways by dragging, with the arrow images showing the side that has more.
 * A tab shows m_backImage (the selected one its "_dn" image) or m_paintColor (selected:
 * m_sPaintColor), and its text in m_textColor (selected: m_sTextColor).
 */
public class axTab extends axBaseObject
{
	/* Arrow images of every tab row created afterwards; sizes and padding in design units. */
	private static String TAB_ARROW_LEFT = null;
	private static String TAB_ARROW_RIGHT = null;
	private static int TAB_ARROW_WIDTH = 0;
	private static int TAB_ARROW_HEIGHT = 0;
	private static int TAB_ARROW_PADDING = 0;

	private Context m_pContext = null;
	private AxisImageManager m_Imanager = null;
	private String m_strSeparator = "|";

	private ArrayList<String> m_arrText = new ArrayList<String>();
	private ArrayList<String> m_arrData = new ArrayList<String>();
	private ArrayList<String> m_arrImage = new ArrayList<String>();
	private ArrayList<Boolean> m_arrVisible = new ArrayList<Boolean>();
	/** Tab ids in the order shown. */
	private ArrayList<Integer> m_arrOrder = new ArrayList<Integer>();
	private String m_strInitialOrder = null;

	private int m_nSelected = 0;
	private int m_nHitPos = -1;
	private long m_lTextColor = 0;

	private int m_nScrollX = 0;
	private String m_strArrowLeft = null;
	private String m_strArrowRight = null;
	private int m_nArrowWidth = 0;
	private int m_nArrowHeight = 0;
	private int m_nArrowPadding = 0;

	private Paint m_paintBack = null;
	private Paint m_paintText = null;

	public axTab(Context context, fmProperties.foLayoutProperties prop, Rect rect)
	{
		super(context, prop, rect);
		m_pContext = context;
		// Label insets are the default; setProperties replaces them when m_Margin gives insets of
		// its own.
		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axLabel);
		m_strArrowLeft = TAB_ARROW_LEFT;
		m_strArrowRight = TAB_ARROW_RIGHT;
		// Arrow sizes are converted from design units to pixels once, here, from the static values
		// in force at creation.
		m_nArrowWidth = (int)AxisLayout.sharedLayout().convertToWidth(TAB_ARROW_WIDTH);
		m_nArrowHeight = (int)AxisLayout.sharedLayout().convertToHeight(TAB_ARROW_HEIGHT);
		m_nArrowPadding = (int)AxisLayout.sharedLayout().convertToWidth(TAB_ARROW_PADDING);
		// The subView constructor calls setProperties, which fills the tab lists through setItems
		// and sets the paints.
		m_pView = new subView(context, prop, rect);
		// Must follow the view's creation, since the lists are empty until then; this keeps the
		// map's own order for lu_getOrderInfo(true).
		m_strInitialOrder = lu_getOrderInfo(false);
	}

	/**
	 * The values are static, so they apply to every tab row created afterward.
	 */
	public static void setArrowImage(String imgLeft, String imgRight, int nWidth, int nHeight, int nPadding)
	{
		TAB_ARROW_LEFT = imgLeft;
		TAB_ARROW_RIGHT = imgRight;
		TAB_ARROW_WIDTH = nWidth;
		TAB_ARROW_HEIGHT = nHeight;
		TAB_ARROW_PADDING = nPadding;
	}

	/**
	 * Rebuilds every list from scratch, so order and visibility set by scripts are lost. With
	 * "A|B=b": "A" gets data "A", "B" gets data "b". A trailing separator yields one more tab with
	 * empty text, since the loop runs while nFrom equals the length.
	 */
	private void setItems(String strItems)
	{
		m_arrText.clear();
		m_arrData.clear();
		m_arrImage.clear();
		m_arrVisible.clear();
		m_arrOrder.clear();
		// With no items or no separator, the row has no tabs.
		if (ObjectUtils.isEmpty(strItems) || m_strSeparator == null || m_strSeparator.length() == 0) return;

		int nFrom = 0;
		while (nFrom <= strItems.length())
		{
			int nTo = strItems.indexOf(m_strSeparator, nFrom);
			if (nTo < 0) nTo = strItems.length();
			String strItem = strItems.substring(nFrom, nTo);
			int nEq = strItem.indexOf('=');
			String strText = (nEq >= 0 ? strItem.substring(0, nEq) : strItem).trim();
			m_arrOrder.add(m_arrText.size());
			m_arrText.add(getTranslate(m_pContext, strText));
			// Without "=", the data is the untranslated text.
			m_arrData.add(nEq >= 0 ? strItem.substring(nEq + 1).trim() : strText);
			m_arrImage.add(null);
			m_arrVisible.add(Boolean.TRUE);
			nFrom = nTo + m_strSeparator.length();
		}
		// Keeps the selection on an existing id when the new list is shorter.
		if (m_nSelected >= m_arrText.size()) m_nSelected = 0;
	}

	/** Ids of the tabs shown, in order. */
	private ArrayList<Integer> getShownTabs()
	{
		ArrayList<Integer> arrShown = new ArrayList<Integer>();
		for (Integer id : m_arrOrder)
		{
			// Tab ids in m_arrOrder index the other lists directly.
			if (m_arrVisible.get(id)) arrShown.add(id);
		}
		return arrShown;
	}

	/** Widths of the shown tabs in pixels. */
	private int[] getTabWidths(ArrayList<Integer> arrShown, int nWidth)
	{
		int[] arrWidth = new int[arrShown.size()];
		if (arrShown.size() == 0) return arrWidth;
		// Each tab gets at least an equal share. With width 300 and three tabs, the share is 100;
		// a text needing 130 gives widths 130, 100, 100, 330 in all. The remainder of the division
		// is left unfilled.
		int nShare = nWidth / arrShown.size();
		int nInset = m_RectInsets != null ? m_RectInsets.left + m_RectInsets.right : 0;
		for (int i = 0; i < arrShown.size(); i++)
		{
			String strText = m_arrText.get(arrShown.get(i));
			int nText = (int)Math.ceil(ObjectUtils.getTextWidth(strText, m_paintText)) + nInset;
			arrWidth[i] = Math.max(nShare, nText);
		}
		return arrWidth;
	}

	private int getMaxScrollX()
	{
		if (m_pView == null) return 0;
		int nWidth = m_pView.getWidth();
		int nTotal = 0;
		for (int w : getTabWidths(getShownTabs(), nWidth)) nTotal += w;
		// In the example above, with width 300, the row can scroll by 30 pixels; it is 0 when the
		// tabs fit.
		return Math.max(0, nTotal - nWidth);
	}

	/** Scrolls so the selected tab is in view. */
	private void showSelected()
	{
		// Before layout the width is 0; onSizeChanged calls this again once the size is known.
		if (m_pView == null || m_pView.getWidth() == 0) return;
		ArrayList<Integer> arrShown = getShownTabs();
		int[] arrWidth = getTabWidths(arrShown, m_pView.getWidth());
		int nLeft = 0;
		for (int i = 0; i < arrShown.size(); i++)
		{
			// A hidden selected tab is never found, so only the clamp below applies.
			if (arrShown.get(i) == m_nSelected)
			{
				// A tab left of the view brings the scroll back to its left edge; one past the
				// right edge scrolls just far enough to show its right edge.
				if (nLeft < m_nScrollX) m_nScrollX = nLeft;
				else if (nLeft + arrWidth[i] > m_nScrollX + m_pView.getWidth()) m_nScrollX = nLeft + arrWidth[i] - m_pView.getWidth();
				break;
			}
			nLeft += arrWidth[i];
		}
		m_nScrollX = Math.max(0, Math.min(m_nScrollX, getMaxScrollX()));
	}

	/** The id of the tab shown at x (view coordinates), or -1. */
	private int getTabAt(float fX)
	{
		ArrayList<Integer> arrShown = getShownTabs();
		int[] arrWidth = getTabWidths(arrShown, m_pView.getWidth());
		// x is shifted by the scroll. With scroll 30 and widths 130, 100, 100, a tap at x 10 lands
		// at 40, in the first shown tab.
		float fPos = fX + m_nScrollX;
		int nLeft = 0;
		for (int i = 0; i < arrShown.size(); i++)
		{
			if (fPos >= nLeft && fPos < nLeft + arrWidth[i]) return arrShown.get(i);
			nLeft += arrWidth[i];
		}
		return -1;
	}

	private void redraw()
	{
		if (m_pView != null) m_pView.postInvalidate();
	}

	@Override
	public String getData()
	{
		return lu_getdata();
	}

	/** Selects the tab whose data is strData. */
	@Override
	public void setData(String strData, boolean bNotify)
	{
		// Selecting this way sends no event 101, whatever bNotify says.
		lu_setdata(strData);
	}

	@Override
	public long getTextColor()
	{
		return m_lTextColor;
	}

	@Override
	public void setTextColor(long color)
	{
		m_lTextColor = color;
		redraw();
	}

	@Override
	public void free()
	{
		if (m_Imanager != null)
		{
			m_Imanager.release();
			m_Imanager = null;
		}
		super.free();
	}

	public void lu_refresh()
	{
		refresh();
	}

	public boolean lu_getenable() { return isEnable(); }
	public void lu_setenable(boolean bEnable) { setEnable(bEnable); }
	public boolean lu_getvisible() { return isVisible(); }
	public void lu_setvisible(boolean bVisible) { setVisible(bVisible); }
	public long lu_getbackgroundColor() { return getBackColor(); }
	public void lu_setbackgroundColor(long color) { setBackColor(color); }
	public long lu_gettextColor() { return getTextColor(); }
	public void lu_settextColor(long color) { setTextColor(color); }

	/** The selected tab's id (0-based). */
	public long lu_getid()
	{
		return m_nSelected;
	}

	/** Selects a tab (no event); an id outside the tabs changes nothing. */
	public void lu_setid(long lId)
	{
		// An id is a place in the map's list, not in the order shown. m_nHitPos is left as it was.
		if (lId < 0 || lId >= m_arrText.size()) return;
		m_nSelected = (int)lId;
		showSelected();
		redraw();
	}

	/** The id of the tab last tapped. */
	public long lu_gethitPos()
	{
		return m_nHitPos;
	}

	public String lu_gettext()
	{
		return lu_getText(m_nSelected);
	}

	public void lu_settext(String strText)
	{
		lu_setText(m_nSelected, strText);
	}

	public String lu_getdata()
	{
		return (m_nSelected >= 0 && m_nSelected < m_arrData.size()) ? m_arrData.get(m_nSelected) : null;
	}

	public void lu_setdata(String strData)
	{
		// The first tab with equal data wins; data not found gives -1, which changes nothing.
		lu_setid(m_arrData.indexOf(strData));
	}

	public String lu_getText(long lId)
	{
		return (lId >= 0 && lId < m_arrText.size()) ? m_arrText.get((int)lId) : null;
	}

	public void lu_setText(long lId, String strText)
	{
		if (lId < 0 || lId >= m_arrText.size()) return;
		// The text is translated like the map's texts.
		m_arrText.set((int)lId, getTranslate(m_pContext, strText));
		redraw();
	}

	public boolean lu_isTabVisible(long lId)
	{
		return lId >= 0 && lId < m_arrVisible.size() && m_arrVisible.get((int)lId);
	}

	public void lu_setTabVisible(long lId, boolean bVisible)
	{
		if (lId < 0 || lId >= m_arrVisible.size()) return;
		// m_nSelected is not changed here, so a hidden tab can remain selected.
		m_arrVisible.set((int)lId, bVisible);
		// Hiding tabs can shrink the total width, so the scroll is clamped to the new limit.
		m_nScrollX = Math.max(0, Math.min(m_nScrollX, getMaxScrollX()));
		redraw();
	}

	/** The image of one tab, in place of m_backImage (its "_dn" image when selected). */
	public void lu_setImage(long lId, String strImage)
	{
		if (lId < 0 || lId >= m_arrImage.size()) return;
		m_arrImage.set((int)lId, strImage);
		redraw();
	}

	/**
	 * The tabs as "id:text:visible" entries in the order shown, comma separated; bInitial gives
	 * the order the map gave.
	 */
	public String lu_getOrderInfo(boolean bInitial)
	{
		// That string is taken in the constructor, from the tabs as first split.
		if (bInitial) return m_strInitialOrder;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m_arrOrder.size(); i++)
		{
			int id = m_arrOrder.get(i);
			if (i > 0) sb.append(',');
			// With tabs A and B both shown, the result is "0:A:1,1:B:1".
			sb.append(id).append(':').append(m_arrText.get(id)).append(':').append(m_arrVisible.get(id) ? 1 : 0);
		}
		return sb.toString();
	}

	/**
	 * Orders and shows the tabs as an lu_getOrderInfo string gives them. Entries are matched by
	 * id; tabs the string leaves out follow in their own order.
	 */
	public void lu_setOrderInfo(String strOrder)
	{
		if (ObjectUtils.isEmpty(strOrder)) return;
		ArrayList<Integer> arrOrder = new ArrayList<Integer>();
		// Changes are built in copies, so an entry that fails to parse returns before anything is
		// changed.
		ArrayList<Boolean> arrVisible = new ArrayList<Boolean>(m_arrVisible);
		// Splits only at commas followed by digits and a colon, so a comma inside a tab's text
		// stays in its entry.
		for (String strEntry : strOrder.split(",(?=\\s*\\d+:)"))
		{
			// The id is read from the first part and the flag from the last, so a colon in the
			// text does no harm; the text itself is not used.
			String[] arr = strEntry.split(":");
			if (arr.length < 3) return;
			int id;
			try
			{
				id = Integer.parseInt(arr[0].trim());
			}
			catch (NumberFormatException e)
			{
				return;
			}
			// Ids outside the tabs and repeats are skipped without aborting.
			if (id < 0 || id >= m_arrText.size() || arrOrder.contains(id)) continue;
			arrOrder.add(id);
			// Any flag other than "0" shows the tab.
			arrVisible.set(id, !arr[arr.length - 1].trim().equals("0"));
		}
		for (int id = 0; id < m_arrText.size(); id++)
		{
			// With three tabs, "2:C:1,0:A:0" gives the order 2, 0, 1 with tab 0 hidden; tab 1
			// keeps its visibility.
			if (!arrOrder.contains(id)) arrOrder.add(id);
		}
		m_arrOrder = arrOrder;
		m_arrVisible = arrVisible;
		m_nScrollX = Math.max(0, Math.min(m_nScrollX, getMaxScrollX()));
		redraw();
	}

	public void lu_setArrowImage(String strLeft, String strRight, int nWidth, int nHeight, int nPadding)
	{
		// Applies only to this row, and the sizes are converted to pixels here.
		m_strArrowLeft = strLeft;
		m_strArrowRight = strRight;
		m_nArrowWidth = (int)AxisLayout.sharedLayout().convertToWidth(nWidth);
		m_nArrowHeight = (int)AxisLayout.sharedLayout().convertToHeight(nHeight);
		m_nArrowPadding = (int)AxisLayout.sharedLayout().convertToWidth(nPadding);
		redraw();
	}

	public String lu_getseparator()
	{
		return m_strSeparator;
	}

	/** Splits the map's tabs again by the new separator. */
	public void lu_setseparator(String strSeparator)
	{
		m_strSeparator = strSeparator;
		// The items come from the map's data, so earlier lu_setText, image and order changes are
		// lost.
		setItems(m_Prop.m_data);
		m_nScrollX = 0;
		redraw();
	}

	private Drawable getImage(String strImage, boolean bSelected)
	{
		if (ObjectUtils.isEmpty(strImage)) return null;
		// Created on first use and released in free.
		if (m_Imanager == null) m_Imanager = new AxisImageManager();
		strImage = strImage.trim();
		if (bSelected)
		{
			// "tab.9.png" is selected as "tab_dn.9.png", "tab.png" as "tab_dn.png".
			String strDown = strImage.endsWith(".9.png") ? strImage.substring(0, strImage.length() - 6) + "_dn.9.png"
					: strImage.length() > 4 ? strImage.substring(0, strImage.length() - 4) + "_dn.png" : null;
			// When no "_dn" image is found, the plain image is drawn for the selected tab too.
			Drawable down = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strDown);
			if (down != null) return down;
		}
		return m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strImage);
	}

	private class subView extends axBaseView
	{
		private float m_fDownX = 0;
		private int m_nDownScrollX = 0;
		private boolean m_bDragging = false;

		public subView(Context context, fmProperties.foLayoutProperties prop, Rect rect)
		{
			super(context, prop, rect);
			setProperties(prop);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			int nWidth = getWidth();
			int nHeight = getHeight();
			m_paintBack.setColor(getBackARGB());
			canvas.drawRect(0, 0, nWidth, nHeight, m_paintBack);

			ArrayList<Integer> arrShown = getShownTabs();
			int[] arrWidth = getTabWidths(arrShown, nWidth);
			// Tabs start left of the view by the scroll amount.
			int nLeft = -m_nScrollX;
			for (int i = 0; i < arrShown.size(); i++)
			{
				int id = arrShown.get(i);
				boolean bSelected = id == m_nSelected;
				Rect rect = new Rect(nLeft, 0, nLeft + arrWidth[i], nHeight);
				nLeft += arrWidth[i];
				// nLeft advances before this test so tabs out of view still take their width.
				if (rect.right <= 0 || rect.left >= nWidth) continue;

				String strImage = m_arrImage.get(id) != null ? m_arrImage.get(id) : m_Prop.m_backImage;
				Drawable image = getImage(strImage, bSelected);
				if (image != null)
				{
					image.setBounds(rect);
					// The alpha is scaled from 0 to 100 to the paint's 0 to 255; 100 gives 255.
					image.setAlpha((int)(m_Prop.m_alpha * 2.55f));
					image.draw(canvas);
				}
				else
				{
					m_paintBack.setColor((int)AxisColor.getColor(bSelected ? m_Prop.m_sPaintColor : m_Prop.m_paintColor, m_Prop.m_alpha));
					canvas.drawRect(rect, m_paintBack);
				}

				if (m_Prop.m_border > 0)
				{
					m_paintBack.setColor((int)AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));
					// With a border, each tab gets a line one pixel inside its right edge.
					canvas.drawLine(rect.right - 1, 0, rect.right - 1, nHeight, m_paintBack);
				}

				m_paintText.setColor((int)AxisColor.getColor(bSelected ? m_Prop.m_sTextColor : m_lTextColor, m_Prop.m_alpha));
				ObjectUtils.drawTextWithInset(canvas, m_paintText, m_arrText.get(id), rect.left, 0, rect.width(), nHeight, m_RectInsets,
						m_Prop.m_dataAlignment, m_Prop.m_fontStyle, true);
			}

			// Arrows over the side that has tabs out of view.
			int nTop = (nHeight - m_nArrowHeight) / 2;
			// The left arrow shows once the row has scrolled; the right one while more remains to
			// the right.
			if (m_nScrollX > 0)
			{
				Drawable left = getImage(m_strArrowLeft, false);
				if (left != null)
				{
					left.setBounds(m_nArrowPadding, nTop, m_nArrowPadding + m_nArrowWidth, nTop + m_nArrowHeight);
					left.draw(canvas);
				}
			}
			if (m_nScrollX < getMaxScrollX())
			{
				Drawable right = getImage(m_strArrowRight, false);
				if (right != null)
				{
					right.setBounds(nWidth - m_nArrowPadding - m_nArrowWidth, nTop, nWidth - m_nArrowPadding, nTop + m_nArrowHeight);
					right.draw(canvas);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// A disabled row neither scrolls nor selects.
			if (!isEnable()) return super.onTouchEvent(event);

			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				m_bPressed = true;
				m_bDragging = false;
				m_fDownX = event.getX();
				// The scroll at the press is kept, so a drag moves relative to it rather than
				// adding up moves.
				m_nDownScrollX = m_nScrollX;
				return true;

			case MotionEvent.ACTION_MOVE:
				if (!m_bPressed) break;
				float fDx = event.getX() - m_fDownX;
				// A drag starts only past the touch slop and only when the tabs overflow, so small
				// jitter still counts as a tap.
				if (!m_bDragging && Math.abs(fDx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && getMaxScrollX() > 0)
					m_bDragging = true;
				if (m_bDragging)
				{
					// Dragging left makes fDx negative and scrolls right. From scroll 0, a move of
					// -40 asks for 40, clamped to a maximum of 30.
					m_nScrollX = Math.max(0, Math.min((int)(m_nDownScrollX - fDx), getMaxScrollX()));
					invalidate();
				}
				return true;

			case MotionEvent.ACTION_UP:
				// A drag or a click inside the 300 ms cooldown selects nothing.
				if (m_bPressed && !m_bDragging && !m_bClickEventDisable)
				{
					int id = getTabAt(event.getX());
					if (id >= 0)
					{
						m_nHitPos = id;
						m_nSelected = id;
						showSelected();
						invalidate();
						// m_nSelected and m_nHitPos are set before the event, so the form reads
						// the new tab.
						ObjectUtils.eventCall(m_pSelf, 101);
						m_bClickEventDisable = true;
						// The click delay handler clears m_bClickEventDisable after 300 ms.
						m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
					}
				}
				m_bPressed = false;
				m_bDragging = false;
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				m_bPressed = false;
				m_bDragging = false;
				break;
			}
			return false;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			super.onSizeChanged(w, h, oldw, oldh);
			// Brings the selection into view at the new width and clamps the scroll.
			showSelected();
		}

		@Override
		public void setProperties(fmProperties.foLayoutProperties prop)
		{
			super.setProperties(prop);
			// m_RectInsets is the owner's field; it is replaced only when m_Margin gives insets.
			if (getRectInset() != null) m_RectInsets = getRectInset();

			m_lTextColor = prop.m_textColor;
			// Lists are filled before the paints exist, and getTabWidths needs m_paintText;
			// nothing here measures text before the paint is made.
			setItems(prop.m_data);

			if (m_paintBack == null) m_paintBack = new Paint();
			if (m_paintText == null) m_paintText = new Paint();
			m_paintText.setAntiAlias(true);
			m_paintText.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize));
			m_paintText.setTypeface(AxisFont.getInstance().getFont(prop.m_fontName, prop.m_fontStyle, 0));
			// Resolves to the view's own setRect, placing it at the owner's pixel rect.
			setRect(m_Rect);
		}
	}
}

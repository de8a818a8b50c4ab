/*
 * Holds a combo box's items as two parallel lists, display texts and data values, split from the
 * map's m_data. subView.setProperties builds the items, colours, images and paints. A tap released
 * inside the box calls openList, which builds an AxComboDialog over the box. That dialog's dismiss
 * listener writes the selection back, redraws, and sends event 103 only when the choice changed.
 * Scripts read and set the selection through lu_getindex/lu_setindex, or by text or data; those
 * setters send no event.
 */
package axis.form.objects;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.objects.combo.AxComboDialog;
import axis.form.util.ObjectUtils;

/**
 * A combo box. Its items come from m_data, split by the separator ("|" unless set); an item is
 * "text" or "text=data" (the data is the text when not given). A tap opens the item list
 * (AxComboDialog); choosing another item selects it and sends event 103. The box shows the
 * selected text over m_backImage (its "_dn" image while pressed) or the back colour, with
 * m_optionImage (the drop-down mark) at the right.
 */
public class axCombo extends axBaseObject
{
	/**
	 * The number of rows the dialog is told to show at once.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private Context m_pContext = null;
	private AxisImageManager m_Imanager = null;
	private String m_strSeparator = "|";
	private ArrayList<String> m_arrText = new ArrayList<String>();
	private ArrayList<String> m_arrData = new ArrayList<String>();
	/**
	 * 0-based index into both m_arrText and m_arrData, which always have the same length.
	 */
	private int m_nIndex = 0;
	/**
	 * Stays -1 until a list is first closed. After that it holds whatever index the dialog
	 * returned, even when the choice did not change.
	 */
	private int m_nHitPos = -1;

	private long m_lTextColor = 0;
	/**
	 * Starts equal to the box text colour in setProperties; lu_setListTextColor changes only lists
	 * opened later.
	 */
	private long m_lListTextColor = 0;
	private String m_strImage = null;
	private Drawable m_drawableBack = null;
	private Drawable m_drawableBackDown = null;
	private Drawable m_drawableArrow = null;
	private Paint m_paintBack = null;
	private Paint m_paintText = null;

	private AxComboDialog m_dialog = null;

	public axCombo(Context context, fmProperties.foLayoutProperties prop, Rect rect)
	{
		super(context, prop, rect);
		m_pContext = context;
		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axCombo);
		m_pView = new subView(context, prop, rect);
	}

	private void setItems(String strItems)
	{
		m_arrText.clear();
		m_arrData.clear();
		// An empty separator must be rejected, or nFrom would never advance and the loop would not
		// end.
		if (ObjectUtils.isEmpty(strItems) || m_strSeparator == null || m_strSeparator.length() == 0) return;

		int nFrom = 0;
		// Using <= means a trailing separator yields a last empty item. "A|B=2|" gives texts A, B,
		// "" and data A, 2, "": from 6, the end, nTo becomes 6 and the item is empty.
		while (nFrom <= strItems.length())
		{
			int nTo = strItems.indexOf(m_strSeparator, nFrom);
			if (nTo < 0) nTo = strItems.length();
			String strItem = strItems.substring(nFrom, nTo);
			int nEq = strItem.indexOf('=');
			String strText = nEq >= 0 ? strItem.substring(0, nEq) : strItem;
			// Only the text goes through getTranslate; the data stays as written, so lu_settext
			// must match translated text.
			m_arrText.add(getTranslate(m_pContext, strText.trim()));
			m_arrData.add(nEq >= 0 ? strItem.substring(nEq + 1).trim() : strText.trim());
			nFrom = nTo + m_strSeparator.length();
		}
		// The old selection survives a re-split when it is still in range; otherwise it falls back
		// to the first item.
		if (m_nIndex >= m_arrText.size()) m_nIndex = 0;
	}

	/** Opens the item list under (or over) the box. */
	private void openList()
	{
		if (m_arrText.size() == 0 || m_pView == null) return;

		String[] arrText = m_arrText.toArray(new String[m_arrText.size()]);
		Rect rectInsets = m_RectInsets != null ? m_RectInsets : new Rect();
		// The rect is the box in its own coordinates, so the dialog is placed against m_pView
		// itself.
		m_dialog = new AxComboDialog(m_pView, new Rect(0, 0, m_pView.getWidth(), m_pView.getHeight()), rectInsets, VISIBLE_ITEMS, arrText);
		m_dialog.setAlpha(m_Prop.m_alpha);
		m_dialog.setBackgroundColor(m_Prop.m_paintColor);
		m_dialog.setSelectedItemBackgroundColor(m_Prop.m_sPaintColor);
		m_dialog.setFont(m_Prop.m_fontName, m_Prop.m_fontStyle, m_Prop.m_dataAlignment);
		m_dialog.setFontSize(AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize));
		m_dialog.setTextColor((int)AxisColor.getColor(m_lListTextColor, m_Prop.m_alpha));
		m_dialog.setSelectedIndex(m_nIndex);
		m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				AxComboDialog pDialog = (AxComboDialog)dialog;
				// Dismissals from a dialog that is no longer m_dialog are ignored, such as one
				// free() already detached.
				if (pDialog != m_dialog) return;
				m_dialog = null;
				boolean bChanged = pDialog.getSelectionChanged();
				int nSelected = pDialog.getSelectedIndex();
				pDialog.free();
				m_nHitPos = nSelected;
				// A changed selection outside the items is dropped, while m_nHitPos above still
				// records it.
				if (bChanged && nSelected >= 0 && nSelected < m_arrText.size())
				{
					m_nIndex = nSelected;
					if (m_pView != null) m_pView.invalidate();
					ObjectUtils.eventCall(m_pSelf, 103);
				}
			}
		});
		m_dialog.createDialog();
	}

	@Override
	public String getData()
	{
		return lu_getdata();
	}

	/** Selects the item whose data is strData. */
	@Override
	public void setData(String strData, boolean bNotify)
	{
		lu_setdata(strData);
	}

	@Override
	public void free()
	{
		if (m_dialog != null)
		{
			// m_dialog is cleared before free, so a dismissal fired during free fails the check in
			// the listener and changes nothing.
			AxComboDialog dialog = m_dialog;
			m_dialog = null;
			dialog.free();
		}
		if (m_Imanager != null)
		{
			m_Imanager.release();
			m_Imanager = null;
		}
		super.free();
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
		if (m_pView != null) m_pView.postInvalidate();
	}

	public void lu_refresh()
	{
		refresh();
	}

	public void lu_setListTextColor(long color)
	{
		m_lListTextColor = color;
	}

	public boolean lu_getenable() { return isEnable(); }
	public void lu_setenable(boolean bEnable) { setEnable(bEnable); }
	public boolean lu_getvisible() { return isVisible(); }
	public void lu_setvisible(boolean bVisible) { setVisible(bVisible); }
	public long lu_getbackgroundColor() { return getBackColor(); }
	public void lu_setbackgroundColor(long color) { setBackColor(color); }
	public long lu_gettextColor() { return getTextColor(); }
	public void lu_settextColor(long color) { setTextColor(color); }

	public String lu_gettext()
	{
		return (m_nIndex >= 0 && m_nIndex < m_arrText.size()) ? m_arrText.get(m_nIndex) : null;
	}

	public void lu_settext(String strText)
	{
		// indexOf takes the first match among duplicates; text not found gives -1, which
		// lu_setindex ignores.
		lu_setindex(m_arrText.indexOf(strText));
	}

	public String lu_getdata()
	{
		return (m_nIndex >= 0 && m_nIndex < m_arrData.size()) ? m_arrData.get(m_nIndex) : null;
	}

	public void lu_setdata(String strData)
	{
		lu_setindex(m_arrData.indexOf(strData));
	}

	/** The selected item, 0-based. */
	public long lu_getindex()
	{
		return m_nIndex;
	}

	/** Selects an item (no event); an index outside the items changes nothing. */
	public void lu_setindex(long lIndex)
	{
		// A long index of 5 selects the sixth item only if there are at least six items.
		if (lIndex < 0 || lIndex >= m_arrText.size()) return;
		m_nIndex = (int)lIndex;
		if (m_pView != null) m_pView.postInvalidate();
	}

	/** The item last chosen in the list. */
	public long lu_gethitPos()
	{
		return m_nHitPos;
	}

	public String lu_getimage()
	{
		return m_strImage;
	}

	public void lu_setimage(String strImage)
	{
		m_strImage = strImage;
		loadImages();
		if (m_pView != null) m_pView.postInvalidate();
	}

	public String lu_getseparator()
	{
		return m_strSeparator;
	}

	/** Splits the map's items again by the new separator. */
	public void lu_setseparator(String strSeparator)
	{
		m_strSeparator = strSeparator;
		// The items always come from m_Prop.m_data, so changing the separator re-splits the map's
		// original string.
		setItems(m_Prop.m_data);
		if (m_pView != null) m_pView.postInvalidate();
	}

	private void loadImages()
	{
		if (m_Imanager == null) m_Imanager = new AxisImageManager();
		// Both are cleared first, so an empty image name leaves the box on its back colour.
		m_drawableBack = null;
		m_drawableBackDown = null;
		if (ObjectUtils.isStringExist(m_strImage))
		{
			String strImage = m_strImage.trim();
			m_drawableBack = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strImage);
			// "box.9.png" is pressed as "box_dn.9.png", "box.png" as "box_dn.png".
			String strDown = strImage.endsWith(".9.png") ? strImage.substring(0, strImage.length() - 6) + "_dn.9.png"
					: strImage.length() > 4 ? strImage.substring(0, strImage.length() - 4) + "_dn.png" : null;
			// A name of four characters or fewer that does not end in ".9.png" gives a null down
			// name.
			m_drawableBackDown = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strDown);
		}
		m_drawableArrow = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, m_Prop.m_optionImage);
	}

	private class subView extends axBaseView
	{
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

			// The pressed image is used only while pressed and only if one loaded; otherwise the
			// normal image stays.
			Drawable back = (m_bPressed && m_drawableBackDown != null) ? m_drawableBackDown : m_drawableBack;
			if (back != null)
			{
				back.setBounds(0, 0, nWidth, nHeight);
				// The alpha property is multiplied by 2.55 and truncated: 100 gives 255, 50 gives
				// 127.
				back.setAlpha((int)(m_Prop.m_alpha * 2.55f));
				back.draw(canvas);
			}
			else
			{
				m_paintBack.setColor(getBackARGB());
				canvas.drawRect(0, 0, nWidth, nHeight, m_paintBack);
			}

			if (m_Prop.m_border > 0)
			{
				m_paintBack.setColor((int)AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));
				canvas.drawLine(0, 0, nWidth - 1, 0, m_paintBack);
				canvas.drawLine(nWidth - 1, 0, nWidth - 1, nHeight - 1, m_paintBack);
				canvas.drawLine(nWidth - 1, nHeight - 1, 0, nHeight - 1, m_paintBack);
				canvas.drawLine(0, nHeight - 1, 0, 0, m_paintBack);
			}

			// The drop-down mark takes a square at the right; the text the rest.
			int nTextWidth = nWidth;
			if (m_drawableArrow != null)
			{
				// The mark is a square as tall as the box; in a 200x40 box it spans x 160 to 200
				// and text gets 0 to 160.
				m_drawableArrow.setBounds(nWidth - nHeight, 0, nWidth, nHeight);
				m_drawableArrow.draw(canvas);
				nTextWidth = nWidth - nHeight;
			}

			m_paintText.setColor((int)AxisColor.getColor(m_lTextColor, m_Prop.m_alpha));
			ObjectUtils.drawTextWithInset(canvas, m_paintText, lu_gettext(), 0, 0, nTextWidth, nHeight, m_RectInsets,
					m_Prop.m_dataAlignment, m_Prop.m_fontStyle, true);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			if (!isEnable()) return super.onTouchEvent(event);
			// While this flag is set, touches are swallowed. It is set after each open, with a
			// message queued to m_handlerClickDelay 300 ms later.
			if (m_bClickEventDisable) return true;

			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				m_bPressed = true;
				invalidate();
				return true;

			case MotionEvent.ACTION_UP:
				// The list opens only if the finger lifts inside the box; sliding off and lifting
				// closes nothing and opens nothing.
				boolean bInside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
				if (m_bPressed && bInside)
				{
					openList();
					m_bClickEventDisable = true;
					m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
				}
				m_bPressed = false;
				invalidate();
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				m_bPressed = false;
				invalidate();
				break;
			}
			return false;
		}

		@Override
		public void setProperties(fmProperties.foLayoutProperties prop)
		{
			super.setProperties(prop);
			// Insets from the base properties override the layout default set in the constructor.
			if (getRectInset() != null) m_RectInsets = getRectInset();

			m_lTextColor = prop.m_textColor;
			m_lListTextColor = prop.m_textColor;
			setItems(prop.m_data);
			// Each setProperties resets the image to the map's back image, replacing any set by
			// lu_setimage.
			m_strImage = prop.m_backImage;
			loadImages();

			if (m_paintBack == null) m_paintBack = new Paint();
			if (m_paintText == null) m_paintText = new Paint();
			m_paintText.setAntiAlias(true);
			m_paintText.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize));
			m_paintText.setTypeface(AxisFont.getInstance().getFont(prop.m_fontName, prop.m_fontStyle, 0));
			setRect(m_Rect);
		}
	}
}

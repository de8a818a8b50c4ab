package axis.form.define;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisPush;
import axis.common.fmProperties;

/**
 * Base of every form object. The object reports events and requests to the form that holds it
 * through its OnObjectEventListener (see OnObjectEvent); the form calls the contract below to
 * hand it data (setData for a TR reply, pushObject for real-time records) and to lay it out.
 */
public abstract class AxisForm
{
	/**
	 * The form container's side: takes the objects' events and requests (Message.what: 101 click,
	 * 103 change, 104 edit, 201 keypad, 129-150 requests; a request answered at once gets its
	 * answer in msg.obj), finds objects by name and hosts sub-forms.
	 */
	public interface OnObjectEventListener
	{
		Message OnObject(Message msg, Object sender);

		Object getObject(String name);

		int createView(Rect rect, ViewGroup parent);

		boolean attachForm(int viewKey, String formName);

		void closeView(int viewKey, ViewGroup parent);

		boolean getWait();
	}

	/** The properties the object was built with (null for objects built without a map). */
	public fmProperties.foLayoutProperties m_foLayout = null;

	private OnObjectEventListener m_pListener = null;

	public AxisForm(Context context, fmProperties.foLayoutProperties props, Rect rect)
	{
		m_foLayout = props;
	}

	/** Replaces the listener that takes this object's events. */
	public void setOnObjectEventListener(OnObjectEventListener listener)
	{
		m_pListener = listener;
	}

	/**
	 * Hands msg to the listener on the caller's thread, so a request's answer is in msg.obj when
	 * this returns. Without a listener the message goes nowhere.
	 */
	public Message OnObjectEvent(Message msg, Object sender)
	{
		if (m_pListener == null)
			return null;
		return m_pListener.OnObject(msg, sender);
	}

	/** A new empty view in parent for a sub-form; its view key, or -1 without a listener. */
	public int createView(Rect rect, ViewGroup parent)
	{
		if (m_pListener == null)
			return -1;
		return m_pListener.createView(rect, parent);
	}

	public boolean attachForm(int viewKey, String formName)
	{
		if (m_pListener == null)
			return false;
		return m_pListener.attachForm(viewKey, formName);
	}

	public void closeView(int viewKey, ViewGroup parent)
	{
		if (m_pListener != null)
			m_pListener.closeView(viewKey, parent);
	}

	/** True while the form is busy and objects hold back their events. */
	public boolean getWait()
	{
		if (m_pListener == null)
			return false;
		return m_pListener.getWait();
	}

	public abstract void clear();

	public abstract void free();

	public abstract View getView();

	public abstract void refresh();

	public abstract void reload();

	/** Script/text data; bNotify redraws. */
	public abstract void setData(String strData, boolean bNotify);

	/** A TR reply for the request this object sent with key nKey. */
	public abstract void setData(byte[] pData, int nLength, int nKey);

	public abstract String getData();

	public abstract void pushData(String value);

	public void pushItemData(String value, int nIndex, int nCol)
	{
	}

	/** Real-time records of rtsCode: the batch since the last delivery (or null) and the latest. */
	public abstract void pushObject(String rtsCode, ArrayList<AxisPush> batch, AxisPush latest);

	public abstract void insert(int nIndex, String strItem);

	public abstract void remove(int nIndex);

	public abstract int getRowCount();

	public abstract int getValidRowCount();

	public abstract int getColCount();

	public abstract String getItemData(int nIndex, int nCol);

	public abstract void setItemData(String strData, int nIndex, int nCol, boolean bChanged);

	public abstract void setAllData(String strData);

	public abstract void setDomino();

	public abstract void setFocus();

	public abstract int getGridHeaderLength();

	public abstract String getGridHeader();

	public abstract void setGridHeader(String strHeader);

	public abstract boolean isEnable();

	public abstract void setEnable(boolean bEnable);

	public abstract boolean isVisible();

	public abstract void setVisible(boolean bVisible);

	public abstract long getTextColor();

	public abstract void setTextColor(long color);

	public abstract long getBackColor();

	public abstract void setBackColor(long color);

	/** bLayout true: the rect of the form map (design units); false: the current pixel rect. */
	public abstract Rect getRect(boolean bLayout);

	public void setRect(Rect rect)
	{
	}

	/** Moves/resizes the view without changing getRect(false). */
	public abstract void setLayout(Rect rect, boolean bAnimation);

	public abstract void timeout(int nTimerId);
}

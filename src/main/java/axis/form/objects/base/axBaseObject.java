package axis.form.objects.base;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Base of the standard controls (button, label, check, edit, output, image, grid): the control's
 * properties, pixel rect and text insets, its view (m_pView, built by the subclass), and the touch
 * state the views share: a press becomes a long press after 500 ms (no click on release), and a
 * click blocks the next ones for 300 ms.
 *
 * The AxisForm contract gets defaults for what a control of this kind has no use for.
 */
public class axBaseObject extends AxisForm
{
	private static final Charset UTF8 = Charset.forName("UTF-8");
	/** Key that keeps password values unreadable in memory (eventEncData), one per process. */
	private static byte[] m_bytesMemoryKey = null;

	protected fmProperties.foLayoutProperties m_Prop = null;
	/** Pixel rect in the form. */
	protected Rect m_Rect = null;
	/** Text insets in pixels. */
	protected Rect m_RectInsets = new Rect();
	protected axBaseView m_pView = null;
	protected axBaseObject m_pSelf = null;

	protected boolean m_bPressed = false;
	protected boolean m_bLongPressed = false;
	protected boolean m_bClickEventDisable = false;

	/** Message 0: the press has lasted long enough to be a long press. */
	protected Handler m_handlerLongTab = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
				m_bLongPressed = true;
		}
	};

	/** Message 0: the click cooldown is over. */
	protected Handler m_handlerClickDelay = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
				m_bClickEventDisable = false;
		}
	};

	public axBaseObject(Context context, fmProperties.foLayoutProperties prop, Rect rect)
	{
		super(context, prop, rect);
		m_Prop = prop;
		m_Rect = rect;
		m_pSelf = this;
	}

	@Override
	public View getView()
	{
		return m_pView;
	}

	/** Drops the view and any pending touch timer. */
	@Override
	public void free()
	{
		m_handlerLongTab.removeMessages(0);
		m_handlerClickDelay.removeMessages(0);
		if (m_pView != null && m_pView.getParent() instanceof ViewGroup)
			((ViewGroup) m_pView.getParent()).removeView(m_pView);
		m_pView = null;
	}

	@Override
	public void refresh()
	{
		if (m_pView != null)
			m_pView.postInvalidate();
	}

	@Override
	public void reload()
	{
	}

	@Override
	public void clear()
	{
	}

	@Override
	public void setData(String strData, boolean bNotify)
	{
	}

	@Override
	public void setData(byte[] pData, int nLength, int nKey)
	{
	}

	@Override
	public String getData()
	{
		return null;
	}

	/** The data as a field of nType characters (controls that have a data kind override this). */
	public String getData(int nType)
	{
		return getData();
	}

	@Override
	public void pushData(String value)
	{
	}

	@Override
	public void pushObject(String rtsCode, ArrayList<AxisPush> batch, AxisPush latest)
	{
	}

	@Override
	public void insert(int nIndex, String strItem)
	{
	}

	@Override
	public void remove(int nIndex)
	{
	}

	@Override
	public int getRowCount()
	{
		return 0;
	}

	@Override
	public int getValidRowCount()
	{
		return 0;
	}

	@Override
	public int getColCount()
	{
		return 0;
	}

	@Override
	public String getItemData(int nIndex, int nCol)
	{
		return null;
	}

	@Override
	public void setItemData(String strData, int nIndex, int nCol, boolean bChanged)
	{
	}

	@Override
	public void setAllData(String strData)
	{
	}

	public void setAllCurrentData(String strData)
	{
	}

	@Override
	public void setDomino()
	{
	}

	@Override
	public void setFocus()
	{
		if (m_pView != null)
			m_pView.requestFocus();
	}

	@Override
	public int getGridHeaderLength()
	{
		return 0;
	}

	@Override
	public String getGridHeader()
	{
		return null;
	}

	@Override
	public void setGridHeader(String strHeader)
	{
	}

	/** Where the last touch hit (grids); obj carries the position as evArgs. */
	public Message getHitPos()
	{
		return new Message();
	}

	@Override
	public boolean isEnable()
	{
		return m_pView.isEnable();
	}

	@Override
	public void setEnable(boolean bEnable)
	{
		m_pView.setEnable(bEnable);
	}

	@Override
	public boolean isVisible()
	{
		return m_pView.isVisible();
	}

	@Override
	public void setVisible(boolean bVisible)
	{
		m_pView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public long getTextColor()
	{
		return 0;
	}

	@Override
	public void setTextColor(long color)
	{
	}

	@Override
	public long getBackColor()
	{
		return m_pView.getBackColor();
	}

	@Override
	public void setBackColor(long color)
	{
		m_pView.setBackColor(color);
	}

	@Override
	public Rect getRect(boolean bLayout)
	{
		return bLayout ? m_Prop.m_rect : m_Rect;
	}

	@Override
	public void setRect(Rect rect)
	{
		m_Rect = rect;
		m_pView.setRect(rect);
	}

	/** Places the view at rect without changing the control's rect (getRect(false)). */
	@Override
	public void setLayout(Rect rect, boolean bAnimation)
	{
		m_pView.setRect(rect);
	}

	@Override
	public void timeout(int nTimerId)
	{
	}

	/** The text shown for text in the user's language; the app's texts are shown as written. */
	public String getTranslate(Context context, String text)
	{
		return text;
	}

	/** A click does not block the next touches for 300 ms (m_properties bit 0x1000). */
	public boolean isPressNodelay()
	{
		return (m_Prop.m_properties & 0x1000L) != 0;
	}

	private static synchronized byte[] getMemoryKey()
	{
		if (m_bytesMemoryKey == null)
		{
			m_bytesMemoryKey = new byte[16];
			new SecureRandom().nextBytes(m_bytesMemoryKey);
		}
		return m_bytesMemoryKey;
	}

	private static byte[] xorKey(byte[] data)
	{
		byte[] key = getMemoryKey();
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			out[i] = (byte) (data[i] ^ key[i % key.length]);
		return out;
	}

	/** A password value as it is kept in memory (eventDecData gives it back). */
	public String eventEncData(String strData)
	{
		if (strData == null)
			return null;
		return Base64.encodeToString(xorKey(strData.getBytes(UTF8)), Base64.NO_WRAP);
	}

	public String eventDecData(String strData)
	{
		if (strData == null)
			return null;
		return new String(xorKey(Base64.decode(strData, Base64.NO_WRAP)), UTF8);
	}

	/**
	 * A password value encrypted for the server by the security keypad (encType 1 or 2). This
	 * build has no security keypad module, so there is none: null, and the value is kept with
	 * eventEncData alone.
	 */
	public String evente2eEncData(String strData, int encType)
	{
		return null;
	}
}

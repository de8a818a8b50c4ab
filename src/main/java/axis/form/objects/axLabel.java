/*
 * Draws a form label: a background image or color, an optional border and translated text, with
 * tap handling that raises event 101. The outer axLabel keeps the text, color, font size and
 * paints, and exposes the lu_ script accessors. The inner subView.setProperties fills that state
 * from layout properties, and onDraw reads it on every redraw. Setters that change what is shown
 * call postInvalidate on the subView, or go through refresh, which recomputes the text size. free
 * releases the image manager and drops text, paints and images.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

public class  axLabel extends axBaseObject
{
	private AxisImageManager m_Imanager = null;
	
	/**
	 * Holds the trimmed image name that lu_getimage returns, which can differ from the name in the
	 * properties.
	 */
	private String		m_strBackimage = null;
	private Drawable	m_drawableImage = null;
	
	private Context m_pContext = null;
	
	private int m_textColor = 0;
	private int m_fontSize;
	private Paint m_paintBack = null;
	private Paint m_paintText = null;
	private String	m_strData = null;
	private int m_alignment;

	public axLabel(Context context,fmProperties.foLayoutProperties prop,Rect rect)
	{
		super(context,prop,rect);
		m_pContext = context;
		// Default insets for labels, set before subView exists; its setProperties replaces them
		// when getRectInset returns non-null.
		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axLabel);
		m_pView = new subView(context,prop,rect);
	}
	
	
	@Override
	public void free()
	{
		super.free();
		m_paintBack = null;
		
		if (this.m_Imanager != null)
		{
			this.m_Imanager.release();
			this.m_Imanager = null;
		}
		
		m_drawableImage = null;
		m_strBackimage = null;
				
		m_paintText = null;
		m_strData = null;
	}
	
	//////////////////////axLabel WEB API////////////////////////////////
	
	
	@Override
	public long getTextColor()
	{
		// The stored color is an int, so the long it returns is sign-extended: an opaque ARGB
		// value such as 0xFF000000 comes back as -16777216.
		return m_textColor;
	}
	
	public long lu_getbackgroundColor()
	{
		return this.getBackColor();
	}


	public boolean lu_getenable()
	{
		return this.isEnable();
	}

	
	public String lu_getimage()
	{
		return m_strBackimage;
	}
	
	public String lu_gettext()
	{
		// Returns null before a view exists, even if text was stored.
		if(this.m_pView != null)
			return m_strData;
		else
			return null;
	}

	
	public long lu_gettextColor()
	{
		return this.getTextColor();
	}


	public boolean lu_getvisible()
	{
		return this.isVisible();	
	}

	public void lu_refresh()
	{
		this.refresh();
	}
	
	public void lu_setbackgroundColor(long backgroundColor)
	{
		this.setBackColor(backgroundColor);
	}

	public void lu_setenable(boolean enable)
	{
		setEnable(enable);			
	}
	
	public void lu_setimage(String image)
	{
		// The image manager, created in setProperties, resolves the trimmed name against m_sdHome;
		// if it finds no image, both the drawable and the stored name stay unchanged.
		if(image == null) return;
		Drawable pImage = this.m_Imanager.getImage( this.m_pView.getContext(), this.m_Prop.m_sdHome, image.trim());
		if (pImage == null) return;
				
		this.m_drawableImage = null;
		this.m_drawableImage = pImage;
				
		this.m_strBackimage = null;
		// postInvalidate schedules the redraw on the UI thread, so this setter can be called from
		// another thread.
		this.m_strBackimage = image.trim();
		((subView)this.m_pView).postInvalidate();
	}

	public void lu_settext(String text)
	{
		if( this.m_pView != null)
		{	
			this.m_strData = null;
			// Text passes through getTranslate before it is stored and drawn.
			this.m_strData = this.getTranslate(m_pContext, text);
			((subView)this.m_pView).postInvalidate();
		}	
	}

	public void lu_settextColor(long textColor)
	{
		this.setTextColor(textColor);
	}

	public void lu_setvisible(boolean visible)
	{
		this.setVisible(visible);
	}

	@Override
	public void refresh()
	{	
		this.m_bPressed = false;
		this.m_bLongPressed = false;
		this.m_handlerLongTab.removeMessages(0);
		// Converts the point size from the properties to pixels again and applies it to the text
		// paint, which setProperties must already have created.
		this.m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(this.m_Prop.m_fontSize);
		this.m_paintText.setTextSize(this.m_fontSize);
		super.refresh();
	}
	
	@Override
	public void setTextColor(long textColor)
	{
		if(m_pView != null )
		{
			// The color is stored only once the view exists; earlier calls are dropped.
			m_textColor = (int) textColor;
			((subView)m_pView).postInvalidate();
		}
	}
	
	private class subView extends axBaseView
	{
		public subView(Context context,fmProperties.foLayoutProperties prop,Rect rect)
		{
			super(context,prop,rect);
			this.setProperties(prop);
		}
		
		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas)
		{
				// The image is used only while the view is visible; otherwise the background color
				// fill is drawn instead.
				if(m_drawableImage != null && this.isVisible())
				{
					
					m_drawableImage.setBounds(0,0,m_Rect.width(),m_Rect.height());
					m_drawableImage.setAlpha((int) (m_Prop.m_alpha * 2.55f));
					m_drawableImage.draw(canvas);
				}
				else
				{
					m_paintBack.setColor(this.getBackARGB()); //Background
					canvas.drawRect(0f, 0f, (float)m_Rect.width(),(float)m_Rect.height(), m_paintBack);
				}
				
				//Border
				if (m_Prop.m_border == 5)
				{
					// Unlike the image view, a border is drawn only when m_border is exactly 5.
					m_paintBack.setColor((int) AxisColor.getColor(m_Prop.m_hPaintColor,m_Prop.m_alpha));
					
					int nWidth = m_Rect.width()-1;
					int nHeight = m_Rect.height()-1;
					
					canvas.drawLine(0, 0, nWidth, 0,m_paintBack);
					canvas.drawLine(nWidth, 0, nWidth, nHeight,m_paintBack);
					canvas.drawLine(nWidth, nHeight, 0, nHeight,m_paintBack);
					canvas.drawLine(0, nHeight, 0, 0,m_paintBack);					
				}
				
				//Text
				m_paintText.setColor((int) AxisColor.getColor(m_textColor,m_Prop.m_alpha));
				
				// Draws the text inside m_Rect minus m_RectInsets, using the alignment and font
				// style from the properties.
				ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strData, 0, 0, m_Rect.width(), m_Rect.height(), m_RectInsets,
														m_Prop.m_dataAlignment, m_Prop.m_fontStyle, true);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (!isEnable()) {
				return super.onTouchEvent(event);
			}
			
			int nAction = event.getAction();
			switch (nAction) {
			case MotionEvent.ACTION_DOWN:{
				// Unlike the image view, there is no early return while the post-click delay is
				// active; a DOWN then re-arms the long-tap timer even during a press.
				if (!m_bPressed || m_bClickEventDisable)
				{
					m_bPressed = true;
					m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
				}				
				return true;
			}
			case MotionEvent.ACTION_MOVE:{
				if ( event.getX() < 0
						|| event.getX() > getWidth()
						|| event.getY() < 0
						|| event.getY() > getHeight()) {
					m_bPressed = false;
					m_bLongPressed = false;
					m_handlerLongTab.removeMessages(0); 
				}
			}break;
			case MotionEvent.ACTION_UP:{
				m_bPressed = false;
				m_handlerLongTab.removeMessages(0); 
				if ( event.getX() < 0   		//local 상대 좌표 이므로 0 보다 작으면 범위에서 벗어난 경우
						|| event.getX() > getWidth()
						|| event.getY() < 0
						|| event.getY() > getHeight()) {
					break;
				}				
				
				if(m_bLongPressed)
				{
					m_bLongPressed = false;					
				}
				else
				{
					// Raises event 101 on m_pSelf and sets m_bClickEventDisable until the
					// click-delay handler's 300 ms message.
					ObjectUtils.eventCall(m_pSelf, 101);
					m_bClickEventDisable = true;
					m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
				}				
			}break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:{
				m_bPressed = false;
				m_bLongPressed = false;
				m_handlerLongTab.removeMessages(0);
				break;
			}
			}						
			
			return false;
		}
		
		@Override
		public void setProperties(fmProperties.foLayoutProperties prop)
		{
			super.setProperties(prop);
			
			// Insets reported by the view win over the default label insets set in the
			// constructor.
			if(this.getRectInset() != null)
			{
				m_RectInsets =	getRectInset();
			}
						
			m_strData = null;
			m_strData = getTranslate(m_pContext, prop.m_data);
			m_alignment = prop.m_dataAlignment;
			
			m_strBackimage = prop.m_backImage ;
			
			if(m_Imanager == null)
			{
				m_Imanager = new AxisImageManager();
			}			
			
			if(m_strBackimage != null && m_strBackimage.trim().length()>0 )
			{
				m_strBackimage = m_strBackimage.trim();
				m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strBackimage);
				
			}
			
			// The font size is recomputed only for a positive rect height; otherwise the earlier
			// size, or 0 on first use, is kept.
			if(prop.m_rect.height() > 0)
			{
				m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
			}
			m_textColor = (int)prop.m_textColor;
			
			// Paints are created once and reused on later property updates.
			if(m_paintBack == null)
			{
				m_paintBack = new Paint();
			}
			if(m_paintText == null)
			{
				m_paintText = new Paint();
			}
			
			// 2: right, 1: left, otherwise centered
			if(m_alignment == 2)
			{
				m_paintText.setTextAlign(Paint.Align.RIGHT);
			}
			else if(m_alignment == 1)
			{
				m_paintText.setTextAlign(Paint.Align.LEFT);
			}
			else
			{
				m_paintText.setTextAlign(Paint.Align.CENTER);
			}
			
			m_paintText.setTextSize(m_fontSize);
			m_paintText.setAntiAlias(true);
			
			// Resolves the typeface from the font name and style, and sets it on the text paint.
			Typeface font = AxisFont.getInstance().getFont(prop.m_fontName, prop.m_fontStyle, 0);
			m_paintText.setTypeface(font);
			this.setRect(m_Rect);
		}	
	}
}

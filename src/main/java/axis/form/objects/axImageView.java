/*
 * Draws a form image object and turns taps on it into events. The outer axImageView holds the
 * shared state and the lu_ accessors, while the inner subView paints and handles touch.
 * subView.setProperties loads the background image through an AxisImageManager into
 * m_drawableImage. onDraw stretches that image over the view, or fills the background color when
 * there is none, and outlines the rectangle when m_border is positive. A press released inside the
 * view raises event 101 unless the long-press flag is set, and then blocks clicks until a 300 ms
 * delayed message; free releases the image manager.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisImageManager;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

public class axImageView extends axBaseObject
{ 
	/**
	 * Created in subView.setProperties on first use and released in free.
	 */
	private AxisImageManager m_Imanager = null;
	
	private Drawable m_drawableImage = null;
	private Paint m_paintBack = null;
	
	public axImageView(Context context,fmProperties.foLayoutProperties prop,Rect rect)
	{
		super(context,prop,rect);
		// subView is built after this class's field initializers have run, so the manager,
		// drawable and paint its setProperties stores are not reset to null afterwards.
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
	}
	
	///////////////////////////////axImageView WEB API////////////////////

	
	public long lu_getbackgroundColor()
	{
		return this.getBackColor();
	}


	public boolean lu_getenable()
	{
		return this.isEnable();
	}

	public boolean lu_getvisible()
	{
		return this.isVisible();
	}


	public void lu_refresh()
	{
		this.refresh();
	}

	public void lu_setImgObj(Object obj)
	{
		// Null and any non-Drawable object are ignored and the current image stays; a Drawable
		// replaces it and triggers a redraw.
		if(obj instanceof Drawable )
		{
			this.m_drawableImage = null;	
			this.m_drawableImage = (Drawable)obj;
			this.refresh();
		}
	}
	
	public void lu_setbackgroundColor(long color)
	{
		this.setBackColor(color);
	}


	public void lu_setenable(boolean bEnable)
	{
		this.setEnable(bEnable);
	}

	
	public void lu_setvisible(boolean visible)
	{
		this.setVisible(visible);
	}

	@Override
	public void refresh()
	{
		// Clears a half-finished press and cancels its pending long-tap message, so a redraw never
		// leaves a long-press timer running.
		this.m_bPressed = false;
		this.m_bLongPressed = false;
		this.m_handlerLongTab.removeMessages(0);			
		super.refresh();
	}	

	private class subView extends axBaseView
	{
		public subView(Context context,fmProperties.foLayoutProperties prop,Rect rect)
		{
			super(context,prop,rect);
			this.setProperties(prop);		
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			try
			{			
				if ( m_drawableImage != null )
				{
					// Stretches the image over the whole view rather than keeping its own size.
					m_drawableImage.setBounds(0,0,m_Rect.width(),m_Rect.height());
					// Scales m_alpha by 2.55 into the 0–255 range setAlpha takes: 100 gives 255,
					// and 50 gives 127.5, truncated to 127.
					m_drawableImage.setAlpha((int)(m_Prop.m_alpha * 2.55f));					
					m_drawableImage.draw(canvas);
				}
				else
				{
					//Background
					m_paintBack.setColor( this.getBackARGB() );
					canvas.drawRect(0f, 0f, (float)m_Rect.width(),(float)m_Rect.height(), m_paintBack);
				}
				if (m_Prop.m_border > 0)
				{
					m_paintBack.setColor((int) AxisColor.getColor(m_Prop.m_hPaintColor,m_Prop.m_alpha));
					// Uses width-1 and height-1 so the right and bottom edges land on the last
					// pixel inside the view; a 100-pixel width draws at x = 99.
					int nWidth = m_Rect.width()-1;
					int nHeight = m_Rect.height()-1;					
					canvas.drawLine(0, 0, nWidth, 0,m_paintBack);
					canvas.drawLine(nWidth, 0, nWidth, nHeight,m_paintBack);
					canvas.drawLine(nWidth, nHeight, 0, nHeight,m_paintBack);
					canvas.drawLine(0, nHeight, 0, 0,m_paintBack);
				}
				
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		}
		
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (!isEnable()) {
				return super.onTouchEvent(event);
			}
			
			// While the post-click delay is active, every event is consumed and ignored, so a
			// quick second tap cannot raise a second event.
			if(m_bClickEventDisable)
			{
				return true;				
			}
			
			int nAction = event.getAction();
			switch (nAction) {
			case MotionEvent.ACTION_DOWN:{
				if (!m_bPressed)
				{
					m_bPressed = true;
					// Arms the long-tap timer for 500 ms; a MOVE outside the bounds, an UP, or a
					// CANCEL removes it.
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
					m_handlerLongTab.removeMessages(0); 
					m_bLongPressed = false;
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
					ObjectUtils.eventCall(m_pSelf, 101);
					m_bClickEventDisable = true;
					m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
				}				
			}break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:{
				m_bPressed = false;
				m_handlerLongTab.removeMessages(0);
				m_bLongPressed = false;				
				break;
			}
			}						
			
			return false;
		}
		@Override
		public void setProperties(fmProperties.foLayoutProperties prop)
		{
			super.setProperties(prop);
			
			if(m_Imanager == null)
			{
				m_Imanager = new AxisImageManager();
			}			
			
			if(prop.m_backImage != null && prop.m_backImage.trim().length() > 0)
			{
				String szImage = prop.m_backImage.trim();
				
				// 이미지 배경 이미지가 없을 수 있다. 공통형태.
				m_drawableImage =  m_Imanager.getImage(getContext(), m_Prop.m_sdHome, szImage);
			}
			
			
			// A paint is made only when the background fill or the border will use it.
			if(m_drawableImage == null || prop.m_border > 0)
			{
				m_paintBack = new Paint();
				
			}
			
			this.setRect(m_Rect);
		}
	}
	
		
}

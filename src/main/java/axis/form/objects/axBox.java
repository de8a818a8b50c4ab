/*
 * Draws a box over the whole view: a fill in the back colour and, when m_border is above 0, a
 * one-pixel outline in m_hPaintColor. The lu_ methods are script entry points that forward
 * straight to the base object's refresh, enable, visible and back-colour calls. The inner subView
 * does all the drawing and shares the outer object's Paint.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;

/**
 * A plain box: its background colour and, when m_border is set, an outline in m_hPaintColor.
 * Forms use it for lines, panels and places other views are put.
 */
public class axBox extends axBaseObject
{
	/**
	 * One Paint serves both fill and outline. subView.setProperties creates it, and the subView
	 * constructor calls that, so it exists before the first onDraw.
	 */
	private Paint m_paintBack = null;

	public axBox(Context context, fmProperties.foLayoutProperties prop, Rect rect)
	{
		super(context, prop, rect);
		m_pView = new subView(context, prop, rect);
	}

	public void lu_refresh()
	{
		refresh();
	}

	public boolean lu_getenable()
	{
		return isEnable();
	}

	public void lu_setenable(boolean bEnable)
	{
		setEnable(bEnable);
	}

	public boolean lu_getvisible()
	{
		return isVisible();
	}

	public void lu_setvisible(boolean bVisible)
	{
		setVisible(bVisible);
	}

	public long lu_getbackgroundColor()
	{
		return getBackColor();
	}

	public void lu_setbackgroundColor(long color)
	{
		setBackColor(color);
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
			m_paintBack.setColor(getBackARGB());
			canvas.drawRect(0, 0, nWidth, nHeight, m_paintBack);

			if (m_Prop.m_border > 0)
			{
				m_paintBack.setColor((int)AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));
				// Lines run to width-1 and height-1 so the outline falls inside the view; a box
				// 100 wide has its right edge at x=99.
				canvas.drawLine(0, 0, nWidth - 1, 0, m_paintBack);
				canvas.drawLine(nWidth - 1, 0, nWidth - 1, nHeight - 1, m_paintBack);
				canvas.drawLine(nWidth - 1, nHeight - 1, 0, nHeight - 1, m_paintBack);
				canvas.drawLine(0, nHeight - 1, 0, 0, m_paintBack);
			}
		}

		@Override
		public void setProperties(fmProperties.foLayoutProperties prop)
		{
			super.setProperties(prop);
			// The null check keeps a single Paint across repeated setProperties calls.
			if (m_paintBack == null) m_paintBack = new Paint();
			setRect(m_Rect);
		}
	}
}

package axis.form.objects.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.util.ObjectUtils;

/**
 * The view of a form control: placed at its pixel rect in the form's FrameLayout, with the
 * control's background colour, visibility (m_properties bit 0x2) and enabled state (bit 0x1).
 * Subclasses draw and take touches; they call setProperties themselves once their owner is ready.
 *
 * The state here is kept under names of its own: the controls' inner views reach their owner's
 * m_Prop, m_Rect, m_RectInsets, ... by those names.
 */
public class axBaseView extends FrameLayout
{
	private fmProperties.foLayoutProperties m_viewProperties;
	private long m_lBackColor = 0;

	public axBaseView(Context context, fmProperties.foLayoutProperties prop, Rect rect)
	{
		super(context);
		setWillNotDraw(false);
		m_viewProperties = prop;
	}

	public void setProperties(fmProperties.foLayoutProperties prop)
	{
		m_viewProperties = prop;
		m_lBackColor = prop.m_paintColor;
		setVisibility(((prop.m_properties & 2L) != 0) ? View.VISIBLE : View.GONE);
		setEnabled((prop.m_properties & 1L) != 0);
		postInvalidate();
	}

	/** Places the view at rect (pixels) in its FrameLayout parent. */
	public void setRect(Rect rect)
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP);
		params.leftMargin = rect.left;
		params.topMargin = rect.top;
		setLayoutParams(params);
	}

	/** The text insets m_Margin gives, in pixels, or null when it gives none. */
	public Rect getRectInset()
	{
		return ObjectUtils.getInsets(m_viewProperties.m_Margin);
	}

	/** The background colour with the control's alpha, as ARGB. */
	public int getBackARGB()
	{
		return (int) AxisColor.getColor(m_lBackColor, m_viewProperties.m_alpha);
	}

	/** The background colour as set (palette index or ARGB). */
	public long getBackColor()
	{
		return m_lBackColor;
	}

	public void setBackColor(long color)
	{
		m_lBackColor = color;
		postInvalidate();
	}

	public boolean isVisible()
	{
		return getVisibility() == View.VISIBLE;
	}

	public boolean isEnable()
	{
		return isEnabled();
	}

	public void setEnable(boolean bEnable)
	{
		setEnabled(bEnable);
		postInvalidate();
	}
}

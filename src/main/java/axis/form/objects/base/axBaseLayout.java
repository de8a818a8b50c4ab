package axis.form.objects.base;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;

/**
 * The view of a form control that hosts child views (an edit box, a grid) besides drawing itself.
 */
public class axBaseLayout extends axBaseView
{
	public axBaseLayout(Context context, fmProperties.foLayoutProperties prop, Rect rect)
	{
		super(context, prop, rect);
	}
}

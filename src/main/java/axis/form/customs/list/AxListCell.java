package axis.form.customs.list;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the Java list cells AxList builds by name; the adapter hands each its cell data.
 */
public abstract class AxListCell extends FrameLayout
{
	public AxListCell(Context context)
	{
		super(context);
	}

	public abstract void setData(String strData);
}

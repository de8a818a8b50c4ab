package axis.form.objects.grid;

import android.graphics.drawable.Drawable;

/**
 * One grid cell: its data, the text shown for it, colours, blink state and the per-cell check,
 * image, visibility and enable state that axGrid and axGridEx scripts set.
 */
public class AxGridCellInfo
{
	String strData = null;
	String strText = null;

	long lTextColor = 0;
	long lBackColor = 0;
	int nTextColor = 0;
	int nBackColor = 0;
	/** Back colour to restore when a blink ends. */
	int nSaveBackColor = 0;
	boolean bBlink = false;

	AxCustomGridItem customGridItem = null;

	public boolean bChecked = false;
	/** Image drawn behind the cell text; the drawable is loaded when first drawn. */
	public String strImage = null;
	Drawable drawableImage = null;
	public boolean bVisible = true;
	/** A disabled cell takes no touch. */
	public boolean bEnable = true;

	public void free()
	{
		if (customGridItem != null)
		{
			customGridItem.free();
			customGridItem = null;
		}
		drawableImage = null;
		strData = null;
		strText = null;
	}
}

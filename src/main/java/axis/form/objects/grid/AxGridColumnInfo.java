package axis.form.objects.grid;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import axis.common.fmProperties;

/**
 * One grid column as drawn: its layout item, head, x range (fLeft is in the coordinates of the
 * part it belongs to, the fixed part or the scrolled part), paints and options.
 */
class AxGridColumnInfo
{
	fmProperties.foLayoutProperties prop = null;

	String strHead = null;
	String strHeadImage = null;
	Drawable drawableHeadImage = null;
	Drawable drawableHeadIconImage = null;

	float fLeft = 0;
	float fWidth = 0;
	float fHeadIconLeft = 0;

	boolean bVisible = true;
	boolean bResize = false;
	boolean bHorizontalScroll = false;
	boolean bBlinkOn = false;

	int nHeadBackColor = 0;
	int nHeadTextColor = 0;
	int nHeadFontStyle = 0;
	int nDataFontStyle = 0;

	/** Column whose text colour this one follows, and the column that follows this one; -1 none. */
	int nDominoFrom = -1;
	int nDominoTo = -1;

	Paint paintHeadText = null;
	Paint paintDataText = null;
	Rect rectInset = null;

	/** Builds the custom cell item of each row for a column of custom cells; null for text cells. */
	java.lang.reflect.Constructor<?> customObjectConstructor = null;

	/** A column of check boxes (column item kind 1): a tap toggles the cell's check. */
	boolean isCheckColumn()
	{
		return prop != null && prop.m_kind == 1;
	}
}

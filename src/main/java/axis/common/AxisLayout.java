package axis.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Converts the design grid forms are laid out in (540x923 portrait, 865x540 landscape) to screen
 * pixels: x scales by screen width / design width, y by screen height / design height.
 */
public final class AxisLayout
{
	/** The control kinds that have default insets and content margins. */
	public enum AxClassType
	{
		axLabel, axButton, axCheck, axEdit, axOutput, axGrid, axCombo
	}

	private static AxisLayout m_pShared = null;

	private final float m_fWidth;
	private final float m_fWidthRatio;
	private final float m_fHeightRatio;

	private AxisLayout(int screenWidth, int screenHeight, int designWidth, int designHeight)
	{
		m_fWidth = screenWidth;
		m_fWidthRatio = (float) screenWidth / (float) designWidth;
		m_fHeightRatio = (float) screenHeight / (float) designHeight;
	}

	/** Lays the design grid over the display of context. */
	public static void initializeLayout(Context context, int designWidth, int designHeight)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		initializeLayout(metrics.widthPixels, metrics.heightPixels, designWidth, designHeight);
	}

	/** Lays the design grid over a screen area of the given pixel size. */
	public static void initializeLayout(int screenWidth, int screenHeight, int designWidth, int designHeight)
	{
		m_pShared = new AxisLayout(screenWidth, screenHeight, designWidth, designHeight);
	}

	public static AxisLayout sharedLayout()
	{
		return m_pShared;
	}

	/** Design x units to pixels. */
	public float convertToWidth(float value)
	{
		return value * m_fWidthRatio;
	}

	/** Design y units to pixels. */
	public float convertToHeight(float value)
	{
		return value * m_fHeightRatio;
	}

	/** Design y units of a form to pixels (forms share the screen's vertical scale). */
	public float convertToFormHeight(float value)
	{
		return value * m_fHeightRatio;
	}

	/** A design rect (insets, margins) in pixels: left/right by x, top/bottom by y. */
	public Rect convertToRect(Rect rect)
	{
		return new Rect((int) convertToWidth(rect.left), (int) convertToHeight(rect.top),
				(int) convertToWidth(rect.right), (int) convertToHeight(rect.bottom));
	}

	/** Default text insets of a control kind, in pixels. */
	public Rect getInsetsOfObject(AxClassType type)
	{
		switch (type)
		{
		case axGrid:
			return convertToRect(new Rect(3, 0, 3, 0));
		case axCheck:
			return convertToRect(new Rect(2, 0, 2, 0));
		default:
			return convertToRect(new Rect(5, 0, 5, 0));
		}
	}

	/** Gap between a control's image and its text (check box, combo arrow), in design units. */
	public float getContentMargin(AxClassType type)
	{
		return 5f;
	}

	public float getWidthRatio()
	{
		return m_fWidthRatio;
	}

	public float getHeightRatio()
	{
		return m_fHeightRatio;
	}

	/** Width of the laid-out screen area in pixels. */
	public float getWidth()
	{
		return m_fWidth;
	}
}

package axis.common;

import java.util.HashMap;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces by family name and the point-to-pixel size of form text.
 *
 * A family is loaded from the bundled asset font/<file>.ttf; the app's Korean family names map to
 * the files the chart code names too (나눔바른고딕 -> NanumBarunGothic). Styles are the script's
 * FONT_* values: 2 italic, 3 bold, 4 bold italic, anything else normal.
 */
public final class AxisFont
{
	private static final HashMap<String, String> FONT_FILES = new HashMap<String, String>();
	static
	{
		FONT_FILES.put("나눔바른고딕", "NanumBarunGothic");
		FONT_FILES.put("나눔바른고딕Bold", "NanumBarunGothicBold");
	}

	private static AxisFont m_pShared = null;

	private Context m_pContext = null;
	private int m_nBaseSize = 0;
	private String m_strDefaultFont = null;
	private String m_strDefaultBoldFont = null;
	private final HashMap<String, Typeface> m_hashTypeface = new HashMap<String, Typeface>();

	private AxisFont()
	{
	}

	public static AxisFont getInstance(Context context, String pkg)
	{
		AxisFont font = getInstance();
		font.m_pContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		font.m_hashTypeface.clear();
		return font;
	}

	public static synchronized AxisFont getInstance()
	{
		if (m_pShared == null)
			m_pShared = new AxisFont();
		return m_pShared;
	}

	/** Points added to every size before scaling. */
	public void setFontBaseSize(int size)
	{
		m_nBaseSize = size;
	}

	public void setDefaultFont(String name)
	{
		m_strDefaultFont = name;
	}

	public void setDefaultBoldFont(String name)
	{
		m_strDefaultBoldFont = name;
	}

	/**
	 * The typeface of family name (the default family when name is null or blank) in style. Bold
	 * styles of the default family use the default bold family when one is set.
	 */
	public Typeface getFont(String name, int style, int defaultStyle)
	{
		int typefaceStyle;
		switch (style)
		{
		case 2: typefaceStyle = Typeface.ITALIC; break;
		case 3: typefaceStyle = Typeface.BOLD; break;
		case 4: typefaceStyle = Typeface.BOLD_ITALIC; break;
		default: typefaceStyle = defaultStyle; break;
		}

		boolean bBold = (typefaceStyle & Typeface.BOLD) != 0;
		if (name == null || name.trim().length() == 0)
		{
			name = (bBold && m_strDefaultBoldFont != null) ? m_strDefaultBoldFont : m_strDefaultFont;
		}

		Typeface family = loadFamily(name);
		if (family.isBold() == bBold && family.isItalic() == ((typefaceStyle & Typeface.ITALIC) != 0))
			return family;
		return Typeface.create(family, typefaceStyle);
	}

	private Typeface loadFamily(String name)
	{
		if (name == null)
			return Typeface.DEFAULT;

		Typeface typeface = m_hashTypeface.get(name);
		if (typeface == null)
		{
			String file = FONT_FILES.containsKey(name) ? FONT_FILES.get(name) : name;
			try
			{
				typeface = Typeface.createFromAsset(m_pContext.getAssets(), "font/" + file + ".ttf");
			}
			catch (RuntimeException e)
			{
				typeface = Typeface.DEFAULT;
			}
			m_hashTypeface.put(name, typeface);
		}
		return typeface;
	}

	/** Pixel size of a design point size: (points + base size) scaled by the layout width. */
	public int getFontSizePixelsFromPoints(int points)
	{
		AxisLayout layout = AxisLayout.sharedLayout();
		float ratio = (layout != null) ? layout.getWidthRatio() : 1f;
		return Math.round((points + m_nBaseSize) * ratio);
	}
}

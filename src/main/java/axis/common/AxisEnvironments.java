package axis.common;

import java.util.HashMap;

/**
 * Process-wide settings of the framework: the resource folder images are read from, the text
 * encoding of TR data and the glyphs the change-sign codes are drawn with.
 */
public final class AxisEnvironments
{
	/**
	 * Resource folder (relative to external storage) that form objects load their images from;
	 * images not found there come from the bundled assets. Null until setEnvironment runs, which
	 * leaves only the assets.
	 */
	public static String sdHomePath = null;

	private static String m_strCharset = "MS949";
	private static HashMap<String, String> m_hashSign = new HashMap<String, String>();

	private AxisEnvironments()
	{
	}

	public static void setEnvironment(String pkg, String charset, HashMap<String, String> signMap)
	{
		sdHomePath = pkg;
		if (charset != null)
			m_strCharset = charset;
		if (signMap != null)
			m_hashSign = signMap;
	}

	/** Encoding of the fixed-width text fields in TR data. */
	public static String getCharset()
	{
		return m_strCharset;
	}

	/** The glyph shown for a change-sign code ("2" -> "▲"), or null for a code that has none. */
	public static String getSign(String code)
	{
		return m_hashSign.get(code);
	}
}

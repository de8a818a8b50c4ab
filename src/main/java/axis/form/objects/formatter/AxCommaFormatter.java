/*
 * Adds thousands separators to another formatter's output, and strips every comma before handing
 * text back to that formatter's RemoveFormat.
 */
package axis.form.objects.formatter;

import axis.common.util.axString;

/**
 * Thousands separators around the formatter it wraps.
 */
public class AxCommaFormatter extends AxStrFormatter
{
	private final AxStrFormatter m_pInner;

	public AxCommaFormatter(AxStrFormatter inner)
	{
		m_pInner = inner;
	}

	@Override
	public String MaskingFormat(String raw)
	{
		String text = m_pInner.MaskingFormat(raw);
		// makeCommaFormat is never called with null or empty text; such output passes through
		// unchanged.
		if (text == null || text.length() == 0)
			return text;
		return axString.makeCommaFormat(text);
	}

	@Override
	public String RemoveFormat(String text)
	{
		if (text == null)
			return null;
		return m_pInner.RemoveFormat(text.replace(",", ""));
	}
}

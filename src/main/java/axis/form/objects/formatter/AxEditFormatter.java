package axis.form.objects.formatter;

import axis.common.util.axString;

/**
 * An edit format around the formatter it wraps. The format is either a mask, where each '9' takes
 * one character of the value and everything else is shown as is ("9999/99/99"), or a number
 * pattern of '0' (and '#', ',', '.') with text before or after it ("000%"), where the value takes
 * the pattern's place.
 */
public class AxEditFormatter extends AxStrFormatter
{
	private final AxStrFormatter m_pInner;
	private final String m_strFormat;

	public AxEditFormatter(AxStrFormatter inner, String format)
	{
		m_pInner = inner;
		m_strFormat = format;
	}

	private boolean isMask()
	{
		return m_strFormat.indexOf('9') >= 0;
	}

	/** [start, end) of the number pattern in the format. */
	private int[] patternRange()
	{
		int start = -1, end = -1;
		for (int i = 0; i < m_strFormat.length(); i++)
		{
			char c = m_strFormat.charAt(i);
			if (c == '0' || c == '#' || c == ',' || c == '.')
			{
				if (start < 0)
					start = i;
				end = i + 1;
			}
			else if (start >= 0)
			{
				break;
			}
		}
		return new int[] { start, end };
	}

	@Override
	public String MaskingFormat(String raw)
	{
		String text = m_pInner.MaskingFormat(raw);
		if (text == null || text.length() == 0)
			return text;
		if (isMask())
			return axString.stringWithFormat(m_strFormat, text);

		int[] range = patternRange();
		if (range[0] < 0)
			return text;
		return m_strFormat.substring(0, range[0]) + text + m_strFormat.substring(range[1]);
	}

	@Override
	public String RemoveFormat(String text)
	{
		if (text == null)
			return null;

		String literals;
		if (isMask())
		{
			literals = m_strFormat.replace("9", "");
		}
		else
		{
			int[] range = patternRange();
			literals = (range[0] < 0) ? "" : m_strFormat.substring(0, range[0]) + m_strFormat.substring(range[1]);
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (Character.isDigit(c) || literals.indexOf(c) < 0)
				sb.append(c);
		}
		return m_pInner.RemoveFormat(sb.toString());
	}

	/**
	 * The text after deleting the character at deletePos of textBefore, when that character is a
	 * format character: it goes together with the digit before it. Null when a digit (or the
	 * value's '.' or '-') was deleted, which needs no change.
	 */
	public String removeCharacterOnEditText(String format, String textBefore, int deletePos)
	{
		if (textBefore == null || deletePos < 0 || deletePos >= textBefore.length())
			return null;
		char c = textBefore.charAt(deletePos);
		if (Character.isDigit(c) || c == '.' || c == '-')
			return null;

		StringBuilder sb = new StringBuilder(textBefore);
		sb.deleteCharAt(deletePos);
		for (int i = deletePos - 1; i >= 0; i--)
		{
			if (Character.isDigit(sb.charAt(i)))
			{
				sb.deleteCharAt(i);
				break;
			}
		}
		return sb.toString();
	}
}

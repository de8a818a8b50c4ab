package axis.common.util;

/**
 * Text formatting of TR values.
 */
public final class axString
{
	private axString()
	{
	}

	/**
	 * Each '9' in fmt takes the next character of data, every other character is copied as is.
	 * Output stops at the first '9' with no character left ("9999/99/99" with "1234" gives
	 * "1234/").
	 */
	public static String stringWithFormat(String fmt, String data)
	{
		StringBuilder sb = new StringBuilder();
		int j = 0;
		for (int i = 0; i < fmt.length(); i++)
		{
			if (fmt.charAt(i) == '9')
			{
				if (j >= data.length())
					break;
				sb.append(data.charAt(j));
				j++;
			}
			else
			{
				sb.append(fmt.charAt(i));
			}
		}
		return sb.toString();
	}

	/**
	 * Thousands separators for a number: "+0001234567.50" gives "+1,234,567.50". A leading sign
	 * and the decimals are kept, leading zeros of the integer part dropped. Text that is not a
	 * number comes back unchanged.
	 */
	public static String makeCommaFormat(String data)
	{
		if (data == null)
			return null;

		String sign = "";
		String number = data;
		if (number.startsWith("+") || number.startsWith("-"))
		{
			sign = number.substring(0, 1);
			number = number.substring(1);
		}

		String fraction = "";
		int dot = number.indexOf('.');
		if (dot >= 0)
		{
			fraction = number.substring(dot);
			number = number.substring(0, dot);
		}

		if (number.length() == 0 || !isDigits(number) || !isDigits(fraction.length() > 0 ? fraction.substring(1) : ""))
			return data;

		int start = 0;
		while (start < number.length() - 1 && number.charAt(start) == '0')
			start++;
		number = number.substring(start);

		StringBuilder sb = new StringBuilder();
		int len = number.length();
		for (int i = 0; i < len; i++)
		{
			if (i > 0 && (len - i) % 3 == 0)
				sb.append(',');
			sb.append(number.charAt(i));
		}
		return sign + sb.toString() + fraction;
	}

	private static boolean isDigits(String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			if (!Character.isDigit(s.charAt(i)))
				return false;
		}
		return true;
	}
}

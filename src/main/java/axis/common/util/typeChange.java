package axis.common.util;

/**
 * Number conversions of TR text fields.
 */
public final class typeChange
{
	private typeChange()
	{
	}

	/** The decimal value of str ("003" -> 3); 0 when it is not a number. */
	public static int getInt(String str)
	{
		try
		{
			return Integer.parseInt(str.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}

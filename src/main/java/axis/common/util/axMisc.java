package axis.common.util;

import java.io.UnsupportedEncodingException;

import axis.common.AxisEnvironments;

/**
 * Byte helpers for packet fields. Text is encoded in the TR charset (AxisEnvironments, MS949).
 */
public final class axMisc
{
	private axMisc()
	{
	}

	/** Copies len bytes of src from srcOffset into dst at dstOffset (destination first). */
	public static void copyMemory(byte[] dst, int dstOffset, byte[] src, int srcOffset, int len)
	{
		System.arraycopy(src, srcOffset, dst, dstOffset, len);
	}

	public static String getString(byte[] bytes, int offset, int len)
	{
		try
		{
			return new String(bytes, offset, len, AxisEnvironments.getCharset());
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(bytes, offset, len);
		}
	}

	public static byte[] getBytes(String str)
	{
		try
		{
			return str.getBytes(AxisEnvironments.getCharset());
		}
		catch (UnsupportedEncodingException e)
		{
			return str.getBytes();
		}
	}
}

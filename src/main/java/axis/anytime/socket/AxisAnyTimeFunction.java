package axis.anytime.socket;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Byte and JSON helpers of the AnyTime push client. Request bodies are MS949, the charset the
 * replies are read in.
 */
public class AxisAnyTimeFunction {

	/**
	 * Returns len bytes of src from start in a new array; an empty array when the range is
	 * empty, and null when src is null or the range lies outside it.
	 */
	public static byte[] AllocMemCopy(byte[] src, int start, int len) {
		if (src == null || start < 0 || len < 0 || start + len > src.length)
			return null;

		byte[] dst = new byte[len];
		System.arraycopy(src, start, dst, 0, len);
		return dst;
	}

	/**
	 * Copies len bytes of src from srcOff to dst at dstOff.
	 */
	public static void MemCopy(byte[] dst, byte[] src, int dstOff, int srcOff, int len) {
		System.arraycopy(src, srcOff, dst, dstOff, len);
	}

	/**
	 * The text as MS949 bytes; null text gives an empty array.
	 */
	public static byte[] ConvertStringToBytes(String strData) {
		if (strData == null)
			return new byte[0];

		try {
			return strData.getBytes("MS949");
		} catch (UnsupportedEncodingException e) {
			return strData.getBytes();
		}
	}

	/**
	 * The value of strKey as text; "" when the object is null or the key is missing or null.
	 */
	public static String getJsonString(JSONObject json, String strKey) {
		if (json == null || strKey == null || !json.has(strKey) || json.isNull(strKey))
			return "";

		return json.optString(strKey, "");
	}
}

package app.text.format;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Text helpers for the server's replies and fixed-width request fields. Korean text comes as
 * EUC-KR (MS949, its superset) bytes.
 */
public class TextParser {
	public static final String SERVER_CHARSET = "MS949";

	/**
	 * Bytes nStartIdx..nEndIdx as text, up to the first NUL byte. isEUCKR decodes as EUC-KR/MS949,
	 * otherwise the platform default.
	 */
	public static String GetString(byte[] buffer, final int nStartIdx, final int nEndIdx, boolean isEUCKR) throws UnsupportedEncodingException {
		int nEnd = nStartIdx;
		while (nEnd < nEndIdx && nEnd < buffer.length && buffer[nEnd] != 0) {
			nEnd++;
		}
		if (isEUCKR)
			return new String(buffer, nStartIdx, nEnd - nStartIdx, SERVER_CHARSET);
		return new String(buffer, nStartIdx, nEnd - nStartIdx);
	}

	/**
	 * Splits strValue at each cSep into listStrValues, each piece trimmed. Empty pieces between
	 * separators are kept (fields are read by position); an empty piece after the last separator
	 * is not. Returns the number of pieces added.
	 */
	public static int ParsingCharString(String strValue, ArrayList<String> listStrValues, char cSep) {
		int nCount = 0;
		int nStart = 0;
		int nDevide = strValue.indexOf(cSep);
		while (nDevide >= 0) {
			listStrValues.add(strValue.substring(nStart, nDevide).trim());
			nCount++;
			nStart = nDevide + 1;
			nDevide = strValue.indexOf(cSep, nStart);
		}
		String strLast = strValue.substring(nStart).trim();
		if (strLast.length() > 0) {
			listStrValues.add(strLast);
			nCount++;
		}
		return nCount;
	}

	/**
	 * strVal cut or padded with blanks to nSize characters.
	 */
	public static String ConvertStringToNString(String strVal, int nSize) {
		return PriceTextUtil.ConvertStringToNString(strVal == null ? "" : strVal, nSize);
	}
}

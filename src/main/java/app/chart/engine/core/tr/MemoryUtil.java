package app.chart.engine.core.tr;

import app.text.format.PriceTextUtil;

/**
 * Byte-buffer copies for the chart's TR replies.
 */
public class MemoryUtil {
	/**
	 * Copies buffer[sSrcIdx..nEndIdx) into byDstBuf from nDesDex on and returns byDstBuf.
	 */
	public static byte[] MemCopy(byte[] byDstBuf, byte[] buffer, int nDesDex, final int sSrcIdx, final int nEndIdx) {
		return PriceTextUtil.MemCopy(byDstBuf, buffer, nDesDex, sSrcIdx, nEndIdx);
	}
}

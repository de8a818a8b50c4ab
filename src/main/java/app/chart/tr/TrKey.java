/*
 * Holds two integer keys, a major one and a minor one, and nothing else.
 */
package app.chart.tr;

public class TrKey {
	public int m_nMajorKey;
	public int m_nMinorKey;
}

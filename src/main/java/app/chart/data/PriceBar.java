/*
 * Groups open, high, low, close and volume values with three more doubles.
 */
package app.chart.data;

public class PriceBar {
	public double m_dOpen;
	public double m_dHigh;
	public double m_dLow;
	public double m_dClose;
	public double m_dVolume;
	public double m_dStanard;
	public double m_dUpper;
	public double m_dLower;
}

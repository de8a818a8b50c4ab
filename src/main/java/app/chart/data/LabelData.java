/*
 * Pairs a label string with a data string and has no behavior.
 */
package app.chart.data;

public class LabelData {
	public String label;
	public String data;
}

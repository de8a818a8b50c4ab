/*
 * Holds a position number, x and y coordinates, and LabelData entries.
 */
package app.chart.data;

import java.util.ArrayList;

public class ChartPosition {
	public int nPosition;
	public float floatX;
	public float floatY;
	public ArrayList<LabelData> pUnitData = new ArrayList<LabelData>();
}

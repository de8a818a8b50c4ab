/*
 * Draws one moving average of closes. Which configured period it uses is chosen by the subIndex
 * given to the constructor. Several instances can share the same parameter list, each reading a
 * different entry and reporting a different ID.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartMath;

import java.util.ArrayList;

public class MovingAverage extends LineIndicator {

	private int period;
	/**
	 * periodIndex picks the parameter slot and also offsets the ID from 2001.
	 */
	private int periodIndex;
	public MovingAverage(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);

		// periodIndex is still 0 here, so the ID is 2001 and the key is "2000".
		dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{
				String.valueOf(getIndicatorID() - (getIndicatorID() % 10)),
		"DataText"});

		// the second index selects which period parameter this average uses
		periodIndex = subIndex;
		hasTitle = true;
		initialize();
	}

	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
		ChartTitle t0 = new ChartTitle();
		t0.label = dataText.get(0) + "[" + period + "]";
		title.add(t0);

		indicatorData.setTitle(title);
	}

	@Override
	protected void initialize() {
		// For example, subIndex 2 reads the third parameter and gives ID 2003.
		period = params.get(periodIndex).intValue();
		addDataFormat();
	}

	@Override
	public void calculate() {
		UnitData[] data = chartData.getChartDataFormat().getUnitData();

		indicatorData.setUnitData(null);

		if (data == null) {
			return;
		}

		if (data.length == 0) {
			indicatorData.setUnitData(null);
			return;
		}

		if (period == 0) {
			indicatorData.setUnitData(null);
			return;
		}

		double[] average = ChartMath.MoveAverage(chartData.getChartDataFormat().getRawData(3), period);
		// If MoveAverage returns null, the output stays cleared from the step above.
		if (average == null)
			return;
		
		indicatorData.setRawData(average);
	}

	@Override
	public int getIndicatorID() {
		// subIndex 0 gives 2001, 1 gives 2002, and so on.
		return 2001 + periodIndex;
	}

	@Override
	public String getLabel() {
		// Returns the base class label unchanged.
		String label = super.getLabel();
		
		return label;
	}
}

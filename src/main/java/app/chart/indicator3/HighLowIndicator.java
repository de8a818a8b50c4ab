/*
 * Computes, for each bar, either the largest value of raw data column 1 or the smallest value of
 * column 2 over the bars just before it, chosen by the highest flag. The constructor loads display
 * texts from settings and then calls initialize, which reads the period from params and builds the
 * title from the first or second text. calculate then fills indicatorData's raw data.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class HighLowIndicator extends LineIndicator {

	private boolean highest; // true: highest, false: lowest
	private int period;

	public HighLowIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex, boolean isHighest) {
		super(node, paint, dataIndex, subIndex);
		// getIndicatorID runs here before highest is assigned, so it returns 3302; subtracting
		// 3302 % 10 gives the settings key 3300, which 3301 would give too.
		this.dataText = (ArrayList<String>) ChartSettings.getInstance().getChildNode(settingsNode, 
				new String[]{String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText"});
		this.highest = isHighest;
		this.hasTitle = true;
		initialize();
	}

	@Override
	protected void addDataFormat() {
		String str = highest ? dataText.get(0) : dataText.get(1);

		ArrayList<ChartTitle> list = new ArrayList<ChartTitle>();
		ChartTitle chartTitle = new ChartTitle();
		chartTitle.label = str;
		list.add(chartTitle);
		indicatorData.setTitle(list);
	}

	@Override
	protected void initialize() {
		period = params.get(0).intValue();
		addDataFormat();
	}

	@Override
	public void calculate() {
		UnitData[] buffer = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if (buffer == null) return;
		int count = buffer.length;
		if (count == 0) return;
		// A zero period returns here, so no raw data is set and only the cleared unit data
		// remains.
		if (period == 0) return;

		double [] res = new double[count];
		if (highest) {
			double[] rawData = chartData.getChartDataFormat().getRawData(1);
			for (int i = 0;i < count; i++) {
				// The window is the period bars before i, excluding i itself: with period 3 and i
				// = 5 it covers indices 2, 3 and 4. Positions 0 to period-1 have no full window
				// and get the no-value mark.
				if (i >= period) {
					double max = -1E20;
					for (int j = i - period;j < i; j++) {
						max = Math.max(max, rawData[j]);
					}
					res[i] = max;
				} else {
					res[i] = -1E20;
				}
			}
		} else {
			double[] rawData = chartData.getChartDataFormat().getRawData(2);
			for (int i = 0;i < count; i++) {
				if (i >= period) {
					double min = 1E20;
					for (int j = i - period;j < i; j++) {
						min = Math.min(min, rawData[j]);
					}
					res[i] = min;
				} else {
					// Warm-up positions get the same -1E20 mark as in the highest branch.
					res[i] = -1E20;
				}

			}
		}

		indicatorData.setRawData(res);
	}

	@Override
	public int getIndicatorID() {
		if (highest) {
			return 3301;
		} else {
			return 3302;
		} 
	}
}

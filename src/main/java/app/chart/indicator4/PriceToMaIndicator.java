/*
 * Plots the closing price as a percentage of its simple moving average, so 100 means the close
 * equals the average. subIndex selects which parameter is the period and is added to 5001 for the
 * ID. The title shows DataText entry 0 with that period.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartMath;

import java.util.ArrayList;

public class PriceToMaIndicator extends LineIndicator {

	/**
	 * Equals subIndex. It is the params index of the period and the amount added to 5001 for the
	 * ID.
	 */
	int offset;
	int period ;

	public PriceToMaIndicator(ChartNode node, Paint paint,	int dataIndex, int subIndex) {
		super(node, paint, dataIndex , subIndex);
		 // Runs before offset is assigned, so the ID seen here is 5001 and the settings key is
		 // 5000.
		 dataText = (ArrayList<String>) ChartSettings.getInstance()
					.getChildNode(settingsNode,
							new String[] { String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText"});

		this.hasTitle = true;
		this.offset = subIndex;
		initialize();
	}

	@Override
	/** Add data format to indicatorData **/
	protected void addDataFormat() {

		String text1 = dataText.get(0)+"[" + period + "]";

		ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
		title.label = text1;
		titles.add(title);

		indicatorData.setTitle(titles);
	}

	/** Assign Parameter Values **/
	@Override
	protected void initialize() {

		this.period = params.get(this.offset).intValue();
		addDataFormat();
	}

	@Override
	public void calculate() {

		double[] result = null;

		UnitData[] uData = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if (uData == null)
			return;
		int length = uData.length;
		if (length == 0)
			return;
		// Periods below 1 return before any raw data is set.
		if (this.period < 1)
			return;

		double[] closeValues = chartData.getChartDataFormat().getRawData(3);

		double[] maValues = ChartMath.MoveAverage(closeValues, period);

		if (maValues == null)
			return;

		result = new double[length];

		for (int i = 0; i < length; i++) {
			// Example: a close of 105 over an average of 100 gives 105. Indices without a full
			// average keep the sentinel.
			if (maValues[i] == -1E+20D) {
				result[i] = -1E+20D;
			} else {
				result[i] = (uData[i].m_arrData[3] * 100 / maValues[i]);
			}
		}

		indicatorData.setRawData(result);
	}

	@Override
	public int getIndicatorID() {
		return 5000 +  offset + 1;
	}
 
}

/*
 * Draws the first column of each unit's data as a plain line under a fixed literal title. It
 * shares ID 6300 with ColoredBarIndicator and computes the same raw data, so the two differ only
 * in the base class that draws them.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;

import java.util.ArrayList;

public class RawSeriesIndicator extends LineIndicator {

	public RawSeriesIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
		initialize();
	}

	@Override
	/** Add data format to indicatorData **/
	protected void addDataFormat() {

		String text1 = "순매수";

		ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
		title.label = text1;
		titles.add(title);

		indicatorData.setTitle(titles);
	}

	/** Assign Parameter Values **/
	@Override
	protected void initialize() {
		addDataFormat();
	}

	@Override
	public void calculate() {
		UnitData[] uData = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if (uData == null)
			return;
		int length = uData.length;

		if (length == 0)
			return;

		// The next loop overwrites every index, so each result value is the unit's column 0.
		double[] result = new double[length];
		for (int i = 0; i < length; i++) {
			result[i] = -1E+20D;
		}
		for (int i = 0; i < length; i++) {
			result[i] = uData[i].m_arrData[0];
		}

		indicatorData.setRawData(result);
	}

	@Override
	public int getIndicatorID() {

		return 6300 ;
	}

}

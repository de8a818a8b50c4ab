/*
 * Computes a moving average of closes over period, and BollingerBand instances read it as their
 * centre line. The deviation parameter only appears in the title and information board text.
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

public class BollingerMiddle extends LineIndicator {

	private int period;
	private double deviation;

	public BollingerMiddle(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);

		dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{
				String.valueOf(getIndicatorID() - (getIndicatorID() % 10)),
		"DataText", "Bollinger"});
		
		hasTitle = true;
		showInformationBoard = true;

		initialize();
	}

	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
		ChartTitle t0 = new ChartTitle();
		// "%.0f" prints the deviation with no decimals, so 2.0 shows as "2".
		t0.label = String.format("%s[%s:%d, %s:%.0f] %s", dataText.get(0), dataText.get(1), period,
				dataText.get(2),
				deviation,
				dataText.get(3));
		title.add(t0);

		indicatorData.setTitle(title);

	}

	@Override
	protected void initialize() {
		period = params.get(0).intValue();
		// Parameter 0 is the period and parameter 1 the deviation; only the period affects
		// calculate.
		deviation = params.get(1).floatValue();

		addDataFormat();
	}

	@Override
	public void calculate() {
		// Each early exit below clears the output first, so the bands read no stale average.
		UnitData[] data = chartData.getChartDataFormat().getUnitData();

		if (data == null) {
			indicatorData.setUnitData(null);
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

		// The average is taken over the close column (index 3).
		double[] average = ChartMath.MoveAverage(chartData.getChartDataFormat().getRawData(3), period);
		indicatorData.setRawData(average);
	}

	@Override
	public String[] getInformationBoardTitle() {
		// The board texts are reread from settings on every call, under the "3100" key.
		boardTexts = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{
				String.valueOf(getIndicatorID() - (getIndicatorID() % 10)),
		"InforBoardText"});
		
		String ret = String.format("%s[%d, %.0f] %s", boardTexts.get(0), period, deviation, boardTexts.get(1));
		return new String[]{ret};
	}

	@Override
	public int getIndicatorID() {
		return 3100;
	}
}

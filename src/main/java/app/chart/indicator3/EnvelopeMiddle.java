/*
 * Computes a moving average of closes over period, and EnvelopeBand instances scale it into bands.
 * percent only appears in the title and board text here.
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

public class EnvelopeMiddle extends LineIndicator {

	private int period;
	private double percent;

	public EnvelopeMiddle(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);

		dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{
				String.valueOf(getIndicatorID() - (getIndicatorID() % 10)),
		"DataText", "Envelope"});
		
		boardTexts = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{
				String.valueOf(getIndicatorID() - (getIndicatorID() % 10)),
		"InforBoardText","Envelope"});

		hasTitle = true;
		showInformationBoard = true;
		initialize();
	}

	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
		ChartTitle t0 = new ChartTitle();
		// "%.01f" prints one decimal, so a percent of 5 shows as "5.0".
		t0.label = String.format("%s[%s:%d, %s:%.01f] %s", dataText.get(0), dataText.get(1), period,
				dataText.get(2),
				percent,
				dataText.get(3));
		title.add(t0);

		indicatorData.setTitle(title);
	}

	@Override
	protected void initialize() {
		period = params.get(0).intValue();
		percent = params.get(1).doubleValue();

		addDataFormat();
	}

	@Override
	public void calculate() {
		UnitData[] data = chartData.getChartDataFormat().getUnitData();

		// The output is cleared first, so every early return below leaves no average for the
		// bands.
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

		// The average is taken over the close column (index 3).
		double[] average = ChartMath.MoveAverage(chartData.getChartDataFormat().getRawData(3), period);
		indicatorData.setRawData(average);
	}

	@Override
	public String[] getInformationBoardTitle() {
		// The board title follows the form text[period, percent] text, for example "[20, 5.0]".
		String ret = String.format("%s[%d, %.01f] %s", boardTexts.get(0), period, percent, boardTexts.get(1));
		return new String[]{ret};
	}

	@Override
	public int getIndicatorID() {
		return 3000;
	}
}

/*
 * Produces the upper or lower envelope by scaling an EnvelopeMiddle's average up or down by
 * percent. It reads the middle indicator's current raw data, so the middle must be calculated
 * first for the band to match.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.data.ChartDataFormat2;
import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class EnvelopeBand extends LineIndicator {

	boolean upperBand;
	int period;
	double percent;

	private EnvelopeMiddle middleIndicator;

	public EnvelopeBand(ChartNode node, Paint paint, int dataIndex, int subIndex, EnvelopeMiddle middle, boolean isUpper) {
		super(node, paint, dataIndex, subIndex);

		// upperBand is still false here, so the ID is 3002 and the key is "3000".
		dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{
				String.valueOf(getIndicatorID() - (getIndicatorID() % 10)),
		"DataText", "EnvelopeLimit"});
		
		// Board text 0 labels the upper band and text 1 the lower band; getLabel picks between
		// them.
		boardTexts = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{
				String.valueOf(getIndicatorID() - (getIndicatorID() % 10)),
		"InforBoardText","EnvelopeLimit"});
		
		hasTitle = true;
		showInformationBoard = true;
		upperBand = isUpper;
		middleIndicator = middle;
		initialize();
	}

	@Override
	protected void addDataFormat() {
		String strData;

		if (upperBand)
			strData = dataText.get(0);
		else
			strData = dataText.get(1);

		ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
		ChartTitle t0 = new ChartTitle();
		t0.label = strData;
		title.add(t0);

		indicatorData.setTitle(title);
	}

	@Override
	protected void initialize() {
		// The period only gates calculate; the band values come from percent and the middle
		// average.
		period = params.get(0).intValue();
		percent = params.get(1).doubleValue();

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
			return;
		}

		// A percent of zero or less, or a period below 1,
		// produces no band.
		if (period < 1 || percent <= 0) {
			return;
		}

		ChartDataFormat2 df = middleIndicator.getIndicatorData();
		if (df == null) {
			return;
		}

		double[] mm = df.getRawDataAtIndex(0);
		if (mm == null) {
			return;
		}


		int n = mm.length;
		// Slots where the middle value is -1e20 stay at -1e20.
		double[] val = new double[n]; 
		for (int i = 0; i < n; ++i) {
			val[i] = -1e20;
		}


		int i;

		if (upperBand) {
			for (i = 0; i < n; ++i) {
				if (mm[i] != -1e20)
					val[i] = mm[i] * (1.0 + percent / 100.0);
			}
		} else {
			for (i = 0; i < n; ++i) {
				if (mm[i] != -1e20)
					val[i] = mm[i] * (1.0 - percent / 100.0);
			}
		}

		indicatorData.setRawData(val);
	}

	@Override
	public int getIndicatorID() {
		return 3000 + (upperBand ? 1 : 2);
	}

	@Override
	public String getLabel() {
		return upperBand ? boardTexts.get(0) : boardTexts.get(1);
	}

}

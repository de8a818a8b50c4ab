/*
 * Produces the upper or lower Bollinger line from a BollingerMiddle's average. The line is that
 * average plus or minus deviation times the standard deviation of closes over period. It reads
 * whatever raw data the middle indicator currently holds, so the middle must be calculated first
 * for the band to match.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.data.ChartDataFormat2;
import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartMath;

import java.util.ArrayList;

public class BollingerBand extends LineIndicator {

	private boolean upperBand;
	private int period;
	private float deviation;

	private BollingerMiddle middleIndicator;

	public BollingerBand(ChartNode node, Paint paint, int dataIndex, int subIndex, BollingerMiddle middle, boolean isUpper) {
		super(node, paint, dataIndex, subIndex);

		// upperBand is still false here, so the ID is 3102; both bands read the "3100" key.
		dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{
				String.valueOf(getIndicatorID() - (getIndicatorID() % 10)),
		"DataText","BollingerLimit"});
		
		upperBand = isUpper;
		middleIndicator = middle;
		hasTitle = true;
		initialize();
	}

	@Override
	protected void addDataFormat() {
		
		String strData;
		
		if(upperBand)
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
		// Parameter 0 is the period and parameter 1 is the deviation multiplier.
		period = params.get(0).intValue();
		deviation = params.get(1).floatValue();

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

		if (period == 0) {
			return;
		}

		ChartDataFormat2 df = middleIndicator.getIndicatorData();
		if (df == null) {
			return;
		}

		double[] bbm = df.getRawDataAtIndex(0);
		if (bbm == null) {
			return;
		}

		int n = bbm.length;
		// Slots where the middle value is -1e20 stay at -1e20, so gaps carry through to the band.
		double[] val = new double[n]; 
		for (int i = 0; i < n; ++i) {
			val[i] = -1e20;
		}

		// The standard deviation uses the close column (index 3) with the same period as the
		// middle average.
		double[] stdDev = ChartMath.StandardDeviation(chartData.getChartDataFormat().getRawData(3), period);

		int i;

		if (upperBand) {
			// With middle 100, deviation 2 and stdDev 3, the upper band is 106 and the lower band
			// is 94.
			for (i = 0; i < n; ++i) {
				if (bbm[i] != -1e20)
					val[i] = bbm[i] + (double) deviation * stdDev[i];
			}
		} else {
			for (i = 0; i < n; ++i) {
				if (bbm[i] != -1e20)
					val[i] = bbm[i] - (double) deviation * stdDev[i];
			}
		}

		indicatorData.setRawData(val);
	}

	@Override
	public int getIndicatorID() {
		return 3100 + (upperBand ? 1 : 2);
	}
}

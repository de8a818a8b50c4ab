/*
 * Computes a stochastic oscillator histogram. It finds where the close sits between the highest
 * high and lowest low of rangePeriod bars on a 0 to 100 scale, smooths that with an exponential
 * average of smoothPeriod, and subtracts an EMA signal of the smoothed line over signalPeriod.
 * Parameters are read in the order range, smooth, signal, and the title shows them in that order.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.HistogramIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartMath;

import java.util.ArrayList;

/**
 * Indicator 5190
 * */

public class StochasticMomentumIndicator extends HistogramIndicator {
	
	private int smoothPeriod;
	private int signalPeriod;
	private int rangePeriod;

	public StochasticMomentumIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
		dataText = (ArrayList<String>) ChartSettings.getInstance().getChildNode(settingsNode,
				new String[] { String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText" });

		this.hasTitle = true;
		initialize();
	}

	@Override
	/** Add data format to indicatorData **/
	protected void addDataFormat() {
		String text1 = String.format("%s[%d, %d, %d]", dataText.get(0), this.rangePeriod, this.smoothPeriod, this.signalPeriod);

		ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
		title.label = text1;
		titles.add(title);

		indicatorData.setTitle(titles);
	}

	/** Assign Parameter Values **/
	@Override
	protected void initialize() {
		this.smoothPeriod = this.params.get(1).intValue();
		this.rangePeriod = this.params.get(0).intValue();
		this.signalPeriod = this.params.get(2).intValue();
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

		// Only the range and smooth periods are checked here.
		if ((this.smoothPeriod < 1) || (this.rangePeriod < 1))
			return;

		double[] result = new double[length];

		double[] price = null;
		price = chartData.getChartDataFormat().getRawData(3);
		// Returns when the close series is unavailable.
		if (price == null)
			return;

		double[] highs = new double[length];
		for (int i = 0; i < length; i++) {
			highs[i] = uData[i].m_arrData[1];
		}
		double maxPrevHigh[] = ChartMath.ArrMaxPriceForPeriod(highs, this.rangePeriod);

		double[] lows = new double[length];
		for (int i = 0; i < length; i++) {
			lows[i] = uData[i].m_arrData[2];
		}
		double minPrevLow[] = ChartMath.ArrMinPriceForPeriod(lows, this.rangePeriod);

		if ((maxPrevHigh == null) || (minPrevLow == null))
			return;

		double[] stochValues = new double[length];
		for (int i = 0; i < length; ++i) {
			double maxHigh = maxPrevHigh[i];
			double minLow = minPrevLow[i];
			// Example: close 15, lowest low 10 and highest high 20 give (15-10)*100/10 = 50. A
			// flat range where high equals low yields 0 instead of a division by zero, and a
			// missing high or low keeps the sentinel.
			if ((maxHigh != -1E+20) && (minLow != -1E+20) && (maxHigh != minLow)) {
				double value = uData[i].m_arrData[3] - minPrevLow[i];
				value = (value * 100.0D);
				double range = maxPrevHigh[i] - minPrevLow[i];
				value = value / range;
				stochValues[i] = (value);
			} else if ((maxHigh == minLow) && (minLow != -1E+20)) {
				stochValues[i] = (0.0D);
			} else {
				stochValues[i] = (-1E+20D);
			}
		}
		double[] smoothed = ChartMath.ExpoMoveAverage(stochValues, this.smoothPeriod);
		if (smoothed == null)
			return;

		// The signal is the EMA of the smoothed line, so the difference below is positive while
		// the smoothed line is above its signal.
		double[] signal = ChartMath.CalcEMA(smoothed, this.signalPeriod);
		if (signal == null)
			return;
		for (int i = 0; i < length; ++i) {
			// A sentinel in either series carries through, so the histogram starts only once both
			// are defined.
			if ((smoothed[i] == -1E+20D) || (signal[i] == -1E+20D)) {
				result[i] = (-1E+20D);
			} else {
				result[i] = (smoothed[i] - signal[i]);
			}
		}
		indicatorData.setRawData(result);
	}

	@Override
	public int getIndicatorID() {
		return 5190;
	}

}

/*
 * Draws candles exactly like CandleIndicator under ID 60, with title key "60", setting
 * ChartCoordinate's candle-volume flag before each max/min calculation.
 */
package app.chart.indicator2;

import android.graphics.Paint;

import app.chart.indicator.ChartCoordinate;
import app.chart.storage2.ChartNode;

public class CandleVolumeIndicator extends CandleIndicator {

	public CandleVolumeIndicator(ChartNode node, Paint paint,
			int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
	}
	
	@Override
	public int getIndicatorID() {
		return 60;
	}
	
	@Override
	public void calculateMaxMin() {
		ChartCoordinate.setCandleVolume(true);
		super.calculateMaxMin();
	}

}

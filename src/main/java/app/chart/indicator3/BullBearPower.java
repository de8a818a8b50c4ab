/*
 * Gives each bar a bull or bear power value from the previous bar's open, high, low and close. It
 * forms a weighted centre price and subtracts the previous low for bull or the previous high for
 * bear. The first bar has no previous bar, so it stays at -1e20.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class BullBearPower extends LineIndicator {
	private boolean useBull;

	public BullBearPower(ChartNode node, Paint paint, int dataIndex, int subIndex, boolean isBull) {
		super(node, paint, dataIndex, subIndex);

		// useBull is still false here, so the ID is 2402 and the key is "2400" for both variants.
		dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{
				String.valueOf(getIndicatorID() - (getIndicatorID() % 10)),
		"DataText"});
		
		useBull = isBull;
		hasTitle = true;
		initialize();
	}

	@Override
	protected void addDataFormat() {
		String strData;

		if (useBull)
			strData = dataText.get(0);   //Bull;
		else
			strData = dataText.get(1);  //Bear;

		ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
		ChartTitle t0 = new ChartTitle();
		t0.label = strData;
		title.add(t0);

		indicatorData.setTitle(title);
	}

	@Override
	protected void initialize() {
		addDataFormat();
	}

	@Override
	public void calculate() {
		UnitData[] data = chartData.getChartDataFormat().getUnitData();

		indicatorData.setUnitData(null);

		if (data == null)
			return;

		int totalDataCount = data.length;
		if (totalDataCount == 0)
			return;


		double[] power = new double[totalDataCount];
		// 카테고리 리양의 첫번째 일일 power 를 설정한다.
		power[0] = -1e20;

		for (int i = 1; i < totalDataCount; ++i) {
			// 이전 주기의 open, high, low, close 를 얻는다.
			double[] previous = chartData.getChartDataFormat().getUnitData()[i - 1].m_arrData;

			double open = previous[0];
			double high = previous[1];
			double low = previous[2];
			double close = previous[3];

			double center = 0.0;

			// Rising bar: open 10, high 14, low 8, close 12 gives center 36, then (36+12)/2 = 24,
			// so bull is 16 and bear is 10.
			if (close > open) {
				center = 2 * high + low;
			} else if (close < open) {
				center = 2 * low + high;
			} else {
				// Flat bar: open and close 10, high 14, low 8 gives center 22 and close 20, so
				// (22+20)/2 = 21, bull is 13 and bear is 7.
				center = high + low;
				close *= 2;
			}

			center = (center + close) / 2.0;
			if (useBull)
				power[i] = center - low;
			else
				power[i] = center - high;

		}

		// 값설정
		indicatorData.setRawData(power);
	}

	@Override
	public int getIndicatorID() {
		// 2401 for bull and 2402 for bear.
		return 2400 + (useBull ? 1 : 2);
	}
}

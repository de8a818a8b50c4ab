/*
 * Computes a histogram of the difference between a MACD line and its exponential average.
 * initialize reads the slow, fast and signal periods from parameters 0, 1 and 2 and builds the
 * title. calculate takes raw data column 3, gets the MACD from ChartMath using the fast and slow
 * periods, and smooths it with CalcEMA over the signal period. It then stores the per-bar
 * difference between the two.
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

public class MacdHistogramIndicator extends HistogramIndicator {

	private int fastPeriod;
	private int slowPeriod;
	private int signalPeriod;
	
	public MacdHistogramIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex,subIndex);
		
		this.dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(this.settingsNode,
				new String[]{String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10), "DataText"});
		
		rawDataEnabled = true;
		baseDataEnabled = true;
		initialize();
	}
	
	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> arrtitle = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
		
		// The title follows parameter order (slow, fast, signal), not field order. For example,
		// parameters 26, 12, 9 give "label[26, 12, 9]".
		title.label = String.format("%s[%d, %d, %d]", this.dataText.get(0), this.slowPeriod,
				this.fastPeriod, this.signalPeriod);
		
		arrtitle.add(title);
		this.indicatorData.setTitle(arrtitle);
	}
	
	@Override
	protected void initialize(){
		this.fastPeriod = params.get(1).intValue();
		this.slowPeriod = params.get(0).intValue();
		this.signalPeriod = params.get(2).intValue();
		
		addDataFormat();
	}
	
	@Override
	public void calculate() {
		UnitData[] _data = chartData.getChartDataFormat().getUnitData();
		this.indicatorData.setUnitData(null);
		if (_data == null)
			return;
		
		int n = _data.length;
		if (n == 0)
			return;
		
		// Only the fast and slow periods are range-checked here; the signal period is passed to
		// CalcEMA as it is.
		if (this.fastPeriod < 1 || this.slowPeriod < 1)
			return;

		double[] data = new double[n];
		
		double rawData[] = chartData.getChartDataFormat().getRawData(3);
		if (rawData == null)
			return;
		
		double macd[] = ChartMath.getMACD(rawData, this.fastPeriod, this.slowPeriod);
		if (macd == null)
			return;
		
		double ma[] = ChartMath.CalcEMA(macd, signalPeriod);
		if (ma == null)
			return;
		
		for (int i = 0; i < n; i++) {
			// A bar whose MACD or average holds the -1E20 marker keeps the marker instead of being
			// subtracted. Both arrays are read at indexes 0 to n - 1.
			if (macd[i] == -1E20 || ma[i] == -1E20)
				data[i] = -1E20;
			else
				data[i] = macd[i] - ma[i];
		}
		
		this.indicatorData.setRawData(data);
	}
	
	@Override
	public int getIndicatorID() {
		return 4010;	
	}

}

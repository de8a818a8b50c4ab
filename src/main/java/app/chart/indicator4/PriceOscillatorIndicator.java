/*
 * Computes a volume oscillator: the percentage difference between a short and a long moving
 * average of column 4. initialize reads the short period from parameter 0 and the long period from
 * parameter 1. calculate averages the column both ways with ChartMath.MoveAverage and combines
 * them bar by bar.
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

public class PriceOscillatorIndicator extends HistogramIndicator {

	private int shortPeriod;
	private int longPeriod;
	
	public PriceOscillatorIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex,subIndex);
		
		this.dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(this.settingsNode,
				new String[]{String.valueOf(this.getIndicatorID() - this.getIndicatorID()%10), "DataText"});
		
		rawDataEnabled = true;
		initialize();
	}
	
	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> arrtitle = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
		
		title.label = String.format("%s[%d, %d]", this.dataText.get(0), this.shortPeriod, 
				this.longPeriod);
		
		arrtitle.add(title);
		this.indicatorData.setTitle(arrtitle);
	}
	
	@Override
	protected void initialize(){
		this.shortPeriod = params.get(0).intValue();
		this.longPeriod = params.get(1).intValue();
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
		
		// Either period below 1 leaves the data unset.
		if (this.shortPeriod < 1 || this.longPeriod < 1)
			return;

		// Column 4 is copied into its own array because MoveAverage takes a plain double array.
		double[] volumes = new double[n];
		for (int i = 0; i < n; i++) {
			volumes[i] = _data[i].m_arrData[4];
		}
		
		double[] shortMAData = ChartMath.MoveAverage(volumes, this.shortPeriod);
		if (shortMAData == null)
			return;	
		
		double[] longMAData = ChartMath.MoveAverage(volumes, this.longPeriod);
		if (longMAData == null)
			return;
		
		double[] data = new double[n];
		
		for (int i = 0; i < n; i++) {
			// Bars where either average still holds the -1E20 marker keep the marker.
			if (shortMAData[i] == -1E20 || 
					longMAData[i] == -1E20)
				data[i] = -1E20;
			else
				data[i] = (shortMAData[i] - longMAData[i]) * 100.0 / shortMAData[i];
		}
		
		this.indicatorData.setRawData(data);
	}

	@Override
	public int getIndicatorID() {
		return 6230;	
	}
}

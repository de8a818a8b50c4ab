/*
 * Computes Williams %R over a window of period bars. Each value places the bar's column 3 within
 * the window's highest column 1 and lowest column 2, scaled from -100 to 0. initialize reads the
 * period from parameter 0 and builds the title. Bars before the first full window keep -1E20.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class WilliamsRIndicator extends LineIndicator{

	int period;
	
	public WilliamsRIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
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
		
		title.label = this.dataText.get(0) + "[" + this.period + "]";
		
		arrtitle.add(title);
		this.indicatorData.setTitle(arrtitle);
	}
	
	@Override
	protected void initialize(){
		this.period = params.get(0).intValue();
		addDataFormat();
	}

	@Override
	public int getIndicatorID() {
		return 5130;	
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
		
		if (this.period < 1)
			return;
		
		double[] data = new double[n];
		for (int i = 0; i < n; i++) {
			data[i] = -1E20;
		}
		
		// Starts at period - 1 because the window holds bar i and the period - 1 bars before it.
		for(int i = this.period - 1; i < n; i++) {
			double maxPrice = -999999999;
			double minPrice = 999999999;
			
			for (int t = 0; t < this.period; t++) {
				maxPrice = Math.max(_data[i - t].m_arrData[1], maxPrice);
				minPrice = Math.min(_data[i - t].m_arrData[2], minPrice);
			}
			
			// When the window's highest and lowest values are equal, the value is -100.
			if (maxPrice == minPrice)
				data[i] = -100;
			else {
				// Example: highest 20, lowest 10 and column 3 at 15 give (15 - 10) / 10 * 100 -
				// 100 = -50.
				data[i] = (_data[i].m_arrData[3] - minPrice) / 
					(maxPrice - minPrice) * 100.0 - 100.0;
			}
		}
		
		this.indicatorData.setRawData(data);
	}
}

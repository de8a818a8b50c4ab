/*
 * Plots the MACD line of raw data column 3. initialize takes the slow period from parameter 0 and
 * the fast period from parameter 1, then builds the title. calculate returns early on missing bars
 * or on a period below 1. Otherwise it stores ChartMath.getMACD's result as the raw data.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartMath;

import java.util.ArrayList;

public class MacdIndicator extends LineIndicator{
	
	int fastPeriod;
	int slowPeriod;
	
	public MacdIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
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
		
		// Slow period first, as in the parameters. For example, 26 and 12 give "label[26, 12]".
		title.label = this.dataText.get(0) + "[" + this.slowPeriod + ", " + this.fastPeriod + "]";
		
		arrtitle.add(title);
		this.indicatorData.setTitle(arrtitle);
	}
	
	@Override
	protected void initialize(){
		this.fastPeriod = params.get(1).intValue();
		this.slowPeriod = params.get(0).intValue();
		addDataFormat();
	}
	@Override
	public void calculate() {
		UnitData[] _data = chartData.getChartDataFormat().getUnitData();
		this.indicatorData.setUnitData(null);
		if (_data == null)
			return;

		int lengthData = _data.length;
		if (lengthData == 0)
			return;
		
		if (fastPeriod < 1 || slowPeriod < 1)
			return;

	    double[] data = ChartMath.getMACD(chartData.getChartDataFormat().getRawData(3), this.fastPeriod, this.slowPeriod);
	    
		// The array is stored exactly as getMACD returns it; no marker handling is done in this
		// class.
		this.indicatorData.setRawData(data);
	}
	@Override
	public int getIndicatorID() {
		return 4000;
	}
}

/*
 * Computes a money flow index over a window of period bars. Typical price is the mean of columns
 * 1, 2 and 3. Raw flow is that price times column 4. For each bar from period on, flows of bars
 * whose typical price rose from the previous bar count as positive and falls count as negative.
 * The bar's value is 100 - 100/(pmf/nmf + 1), which lies between 0 and 100.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class MoneyFlowIndicator extends LineIndicator{
	
	int period;
	
	public MoneyFlowIndicator(ChartNode node, Paint paint, int dataIndex , int subIndex) {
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
		return 6210;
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
		
		if (this.period <= 0)
			return;
		
		double[] typicalPrice = new double[n];
		for (int i = 0; i < n; i++) {
			typicalPrice[i] = (_data[i].m_arrData[1] + 
					_data[i].m_arrData[2] + 
					_data[i].m_arrData[3]) / 3.0;			
		}
		
		double[] rmf = new double[n];	// raw money flow
		for (int i = 0; i < n; i++) {
			rmf[i] = typicalPrice[i] * _data[i].m_arrData[4];
		}
		
		double[] data = new double[n];
		for (int i = 0; i < n; i++) {
			data[i] = -1E20;
		}
		
		// Starts at period because each window also compares against the bar before its oldest
		// one; earlier bars keep -1E20. With period 3, the first value is at bar 3 and compares
		// bars 3, 2, 1 with bars 2, 1, 0.
		for(int i = this.period; i < n; i++) {
			// Example: pmf 300 and nmf 100 give 100 - 100/(3 + 1) = 75.
			double pmf = 0;
			double nmf = 0;
			
			for (int t = 0; t < this.period; t++) {
				// A bar whose typical price is unchanged adds to neither flow.
				if (typicalPrice[i - t] > typicalPrice[i - t - 1]) {
					pmf += rmf[i - t];
				}
				else if (typicalPrice[i - t] < typicalPrice[i - t - 1]) {
					nmf += rmf[i - t];
				}
			}
			
			// calculate mfi value; only rising flow gives 100
			if (nmf == 0)
				data[i] = pmf == 0 ? 0 : 100;
			else 
				data[i] = 100 - 100/(pmf/nmf + 1);
		}
		
		// With no falling flow, the value is 0 when there is also no rising flow and 100 when
		// there is.
		this.indicatorData.setRawData(data);
	}

}

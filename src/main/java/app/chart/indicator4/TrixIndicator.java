/*
 * Computes the one-bar percentage change of a triple-smoothed EMA of closes, with all three passes
 * using the same period from the first parameter. Index 0 is always undefined, and a later index
 * is defined once the previous triple-EMA value is.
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

public class TrixIndicator extends LineIndicator {

	int period;


	public TrixIndicator(ChartNode node, Paint paint ,  int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex );
		 dataText = (ArrayList<String>) ChartSettings.getInstance()
				.getChildNode(settingsNode,
						new String[] { String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText"});

		this.hasTitle = true;
		initialize();
	}

	
	@Override
	/** Add data format to indicatorData **/
	protected void addDataFormat() {

		String text1 = dataText.get(0)+"[" + this.period + "]";

		ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
		title.label = text1;
		titles.add(title);

		indicatorData.setTitle(titles);
	}

	/** Assign Parameter Values **/
	@Override
	protected void initialize() {
		this.period = params.get(0).intValue();

		addDataFormat();
	}

	
	@Override
	public void calculate()
	{
		
		
		UnitData[] uData = chartData.getChartDataFormat().getUnitData();
		
		indicatorData.setUnitData(null);
		if(uData == null) return;
		int length = uData.length;   
		if (length == 0) return;
		if( period == 0 ) return;

		// Each pass smooths the output of the pass before it.
		double[] ema1 = ChartMath.CalcEMA(chartData.getChartDataFormat().getRawData(3), this.period);   
		if(ema1 == null) return;
		
		double[] ema2 = ChartMath.CalcEMA(ema1, this.period);
		if(ema2==null) return;

		double[] ema3 = ChartMath.CalcEMA(ema2, this.period);
		if(ema3 == null) return;	
	
		double[] result = new double[length];  
		
		// Index 0 has no previous value.
		result[0] = -1E+20D;
		
		for(int index = 1; index < length; ++index)
		{
			// Example: triple-EMA values of 100 then 101 give (101-100)/100*100 = 1.0 percent.
			if(ema3[(index - 1)] ==  -1E+20D)
				result[index] = -1E+20D;
			else
				result[index] = ( (ema3[index] - ema3[index - 1]) / ema3[index - 1] * 100);			
		}
		
		indicatorData.setRawData(result);
		
	}

	@Override
	public int getIndicatorID() {

		// 4040 is already a multiple of ten, so it is also the settings key.
		return 4040 ;
	}


	 
}

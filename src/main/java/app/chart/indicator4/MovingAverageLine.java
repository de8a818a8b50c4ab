/*
 * Draws a moving average, computed by ChartMath.MoveAverage, of the raw data column picked by the
 * ones digit of indicator_option. subIndex chooses which parameter holds the period and offsets
 * the ID, so each line built with a different subIndex gets its own ID. The DataText lookup rounds
 * every such ID down to 6010, so the labels are shared.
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

public class MovingAverageLine extends LineIndicator{
	private int period;
	/**
	 * Set from the constructor's subIndex. It picks which parameter is the period and offsets the
	 * indicator ID.
	 */
	private int periodIndex;
	
	public MovingAverageLine(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex,subIndex);
		
		// periodIndex is still 0 here, so getIndicatorID gives 6011, which rounds down to 6010.
		this.dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(this.settingsNode,
				new String[]{String.valueOf(this.getIndicatorID() - this.getIndicatorID()%10), "DataText"});
		
		// Must be set before initialize, which reads params.get(periodIndex).
		periodIndex = subIndex;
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
		this.period = params.get(periodIndex).intValue();
		addDataFormat();
	}
	
	/**
	 * MovingAverageLine's IndicatorID
	 */
	@Override
	public int getIndicatorID() {
		// Example: subIndex 0 gives 6011 and subIndex 2 gives 6013. The DataText lookup rounds the ID down
		// to tens, which gives 6010.
		return periodIndex + 6010 + 1;
	}

	/*
	 * Calculate moving average indicator data
	 */
	@Override
	public void calculate() {
		UnitData[] _data = chartData.getChartDataFormat().getUnitData();
		this.indicatorData.setUnitData(null);
		if (_data == null)
			return;
		
		int iLength = _data.length;
		if (iLength == 0)
			return;
		
		// Only a zero period is rejected; any other value goes to MoveAverage.
		if (this.period == 0)
			return;

		int type = 4;
		if (this.chartNode.getAttribute("indicator_option") != null)
			type = ((Number)this.chartNode.getAttribute("indicator_option")).intValue();
		
		// With no option the default is 4. For example, option 23 gives 3 and averages raw data
		// column 3.
		type = type % 10;
		
		double[] rawData = chartData.getChartDataFormat().getRawData(type);
			
		double[] data = ChartMath.MoveAverage(rawData, this.period);
		// A null average clears the unit data and leaves the raw data untouched.
		if (data == null) {
			this.indicatorData.setUnitData(null);
			return;
		}
		
		this.indicatorData.setRawData(data);		
	}
	
	@Override
	public void calculateMaxMin(){
		super.calculateMaxMin();
		// Set after the base calculation so this value replaces the base one.
		minMarginRatio = 0;
	}
	
	@Override
	public String getLabel(){
		// Builds the same text as the title set in addDataFormat.
		String label=this.dataText.get(0) + "[" + this.period + "]";
		return label;
	}
}

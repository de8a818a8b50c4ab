/*
 * Turns the chart's OHLC unit data into a single series of close prices for the inherited line
 * drawing, titled with the first dataText entry. initialize only builds that title, and the series
 * is produced when calculate runs, so calculate has to run after the chart data changes.
 */
package app.chart.indicator2;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class CloseLineIndicator extends LineIndicator{

	public CloseLineIndicator(ChartNode node, Paint paint,int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
		// ID 20 rounds to the settings key "20".
		dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[] {String.valueOf(getIndicatorID()-(getIndicatorID()%10)), "DataText"});
		hasTitle = true;
		initialize();
	}
	
	
	
	
	@Override
	public int getIndicatorID() {
		return 20;
	}
	
	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
		
		ChartTitle close = new ChartTitle();
		close.label = dataText.get(0);
		title.add(close);
		
		indicatorData.setTitle(title);
	}
	
	@Override
	protected void initialize() {
		needsRefresh = false;
		addDataFormat();
	}
	
	@Override
	public void calculate() {
		// Null or empty source data clears indicatorData, so the line then has nothing to draw.
		UnitData[] chartdata = chartData.getChartDataFormat().getUnitData();
		
		if (chartdata == null) {
			indicatorData.setUnitData(null);
			return;
		}
		
		int len = chartdata.length;
		
		if (len == 0) {
			indicatorData.setUnitData(null);
			return;
		}
		
		// Keep only the close price of each unit
		UnitData[] convertdata = new UnitData[len];			
		for (int i=0; i<len; i++) {
			// Index 3 of m_arrData is read as the close; date and time are copied so each point
			// keeps its timestamp.
			UnitData newrawdata = new UnitData(chartdata[i].m_arrData[3]);  
			newrawdata.m_strDate = chartdata[i].m_strDate;
			newrawdata.m_strTime = chartdata[i].m_strTime;
			convertdata[i] = newrawdata;
		}
		
		indicatorData.setUnitData(convertdata);
	}
	
	@Override
	public String getLabel() {
		// Falls back to the chart's code name when the label is null, empty or the text "null".
		String label = (String)chartNode.getAttribute("indicator_label");
		if(label != null && !label.equals("null") && label.length() != 0){
			return label;
		}
        else{
        	return chartData.getCodeName();
        }
	}

}

/*
 * Exposes one column of each bar's values as a line series, labelled like any other indicator. The
 * constructor reads the DataText labels, takes the column number from the first parameter and runs
 * initialize, which sets the title from the first label. calculate then copies that column and
 * each bar's time string into the indicator data.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class ClosePriceIndicator extends LineIndicator{

	public ClosePriceIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex,subIndex);
		
		// DataText is looked up under the full ID here, not rounded down to tens as the other
		// indicators do. For 9010 both give the same key.
		this.dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(this.settingsNode,
				new String[]{String.valueOf(this.getIndicatorID()), "DataText"});
		// The parameter picks which m_arrData column calculate copies, and initialize reads it
		// again on every call.
		column = params.get(0).intValue();
		this.chartData.setBaseData(false);
		initialize();
	}
	
	@Override
	protected void addDataFormat() {
		
		String colname = this.dataText.get(0);
		
		ArrayList<ChartTitle> arrtitle = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
		
		title.label = colname;
		
		arrtitle.add(title);
		this.indicatorData.setTitle(arrtitle);
	}
	
	private int column;
	
	@Override
	protected void initialize(){
		addDataFormat();
		column = params.get(0).intValue();
	}
	@Override
	public int getIndicatorID() {
		return 9010;	
	}

	/**
	 * Copies the configured column of every bar, together with its time, into the indicator data.
	 */
	@Override
	public void calculate() {
		
		UnitData[] _data = chartData.getChartDataFormat().getUnitData();
		if (_data == null)
			return;
String[] obtime=new String[_data.length];
		// Cleared before the length check, so an empty bar array leaves no stale unit data. A null
		// array returns earlier and keeps whatever was there.
		this.indicatorData.setUnitData(null);
		
		int iLength = _data.length;
		if (iLength == 0)
			return;
		
		// -1E20 is the no-value marker used across these indicators. Every slot is overwritten by
		// the copy loop below.
		double[] data = new double[iLength];
		for (int i = 0; i < iLength; i++) {
			data[i] = -1E20;
		}
		
	
		for (int i = 0; i < iLength; i++)
		{
			data[i] = _data[i].m_arrData[column];
			obtime[i]=_data[i].m_strTime;
		}
		indicatorData.setTime(obtime);
		this.indicatorData.setRawData(data);
	}
}

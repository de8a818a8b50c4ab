/*
 * Exposes one column of the unit data, chosen by the first parameter, as a line, together with
 * each unit's time string. The settings key is the full ID 9030, not rounded down to a multiple of
 * ten.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

/** 9030 - Value Column Indicator  **/


public class ValueColumnIndicator extends LineIndicator {

	/**
	 * Index into each unit's m_arrData, set from params.get(0) in both the constructor and
	 * initialize.
	 */
	private int column;

	public ValueColumnIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node,paint, dataIndex, subIndex);
		dataText = (ArrayList<String>) ChartSettings.getInstance()
				.getChildNode(settingsNode, new String[] { String.valueOf(getIndicatorID()), "DataText" });
		this.column = (params.get(0)).intValue();
		chartData.setBaseData(false);

		initialize();
	}


	@Override
	protected void addDataFormat() {

		String text1 = dataText.get(0);
		String text2 = text1;

		ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
		title.label = text2;
		titles.add(title);
		indicatorData.setTitle(titles);
	}


	@Override
	protected void initialize()
	{
		addDataFormat();
		this.column = params.get(0).intValue();
	}

	@Override
	public void calculate()
	{

		UnitData[] uData = chartData.getChartDataFormat().getUnitData();
		// A null unit array returns before the unit data is cleared, while an empty one returns
		// after.
		if(uData == null) return;
		String[] timeData = new String[uData.length];

		indicatorData.setUnitData(null);

		int length = uData.length;
		if (length == 0)
			return;


		double[] result = new double[length];
		for(int i = 0; i < length; i++)
		{
			result[i] = -1E+20D;
		}
		for(int i = 0; i < length; i++)
		{
			// column must be less than each unit's m_arrData length, or this throws
			// ArrayIndexOutOfBoundsException.
			result[i] = uData[i].m_arrData[this.column];
			timeData[i] = uData[i].m_strTime;
		}
		// Times and values line up by index.
		indicatorData.setTime(timeData);
		indicatorData.setRawData(result);
	}


	@Override
	public int getIndicatorID() {

		return 9030;
	}



}

/*
 * Plots, as a histogram, the gap between a short and a long moving average of close column 3,
 * expressed as a percent of the short average. initialize takes the two lengths from params
 * entries 0 and 1 and then builds the title, after the constructor has loaded dataText. calculate
 * clears the unit data on every early exit and publishes the -1E20 marker wherever either average
 * has no value.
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

/****************************************************************************
 * 文件名称：PriceOscillator.java
 * 需求描述：指标：价格振荡
 *
 * 1. 函数PriceOscillator：构造函数
 * 2. 函数addDataFormat：生成数据格式
 * 3. 函数initialize：初始化
 * 4. 函数calculate：计算数据
 * 5. 函数getIndicatorID：得到指标编号
 ****************************************************************************/

public class PriceOscillator extends HistogramIndicator
{
	private int shortPeriod; //短期参数
	private int longPeriod; //长期参数

	public PriceOscillator(ChartNode node, Paint paint, int dataIndex, int subIndex)
	{
		super(node, paint, dataIndex, subIndex);
		//当前所有指标的Child节点
		dataText = (ArrayList) ChartSettings.getInstance().getChildNode(settingsNode,
				new String[]{String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText"});
		hasTitle = true;
		initialize();
	}

	@Override
	protected void addDataFormat()
	{
		/*
		数据说明：
			po = PriceOscillator(shortPeriod params, longPeriod params)
		*/

		String title = dataText.get(0);
		// The title shows both lengths in brackets after the first DataText entry, e.g. lengths 12
		// and 26 append "[12, 26]".
		title += "[" + shortPeriod + ", " + longPeriod + "]";
		
		//标题数据
		ArrayList<ChartTitle> ctList = new ArrayList<ChartTitle>();
		ChartTitle ct = new ChartTitle();
		ct.label = title;
		ctList.add(ct);
		indicatorData.setTitle(ctList);
	}

	@Override
	protected void initialize()
	{
		shortPeriod = params.get(0).intValue();
		// params needs at least two entries; nothing here requires the short length to be below
		// the long one.
		longPeriod = params.get(1).intValue();
		
		addDataFormat();
	}

	@Override
	public int getIndicatorID()
	{
		return 4100;
	}

	
	@Override
	public void calculate()
	{
		UnitData[] curDf = chartData.getChartDataFormat().getUnitData();
		if (curDf == null)
		{
			indicatorData.setUnitData(null);
			return;
		}
		
		int dataCount = curDf.length;
		if(dataCount == 0)
		{
			indicatorData.setUnitData(null);
			return;
		}
		
		if(shortPeriod == 0 || longPeriod == 0)
		{
			indicatorData.setUnitData(null);
			return;
		}
		
		double[] preValues = chartData.getChartDataFormat().getRawData(3);
		double[] shortMean = ChartMath.MoveAverage(preValues, shortPeriod);
		double[] longMean = ChartMath.MoveAverage(preValues, longPeriod);

		double[] dataArr = new double[dataCount];
		for (int i = 0; i < dataCount; i++)
		{
			// Skip any bar where either average has no value yet.
			if (shortMean[i] == -1E20 || longMean[i] == -1E20)
			{
				dataArr[i] = -1E20;
				continue;
			}

			// E.g. short 102 and long 100 give (2 / 102) * 100 ≈ 1.96; a short average below the
			// long one gives a negative bar.
			dataArr[i] = ((shortMean[i] - longMean[i]) / shortMean[i]) * 100;
		}
		
		indicatorData.setRawData(dataArr);
	}
	

}

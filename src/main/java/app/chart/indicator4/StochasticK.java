/*
 * Computes %K: where the index-3 value sits between the lowest index-2 value and the highest
 * index-1 value over the last period bars, scaled to 0-100. The window extremes come from
 * ChartMath.ArrMaxPriceForPeriod and ArrMinPriceForPeriod, and their -1E20 entries pass through as
 * gaps. initialize reads period from params and builds the title after the constructor has loaded
 * dataText.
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

/****************************************************************************
 * 文件名称：StochasticK.java
 * 需求描述：指标：随机指标%K
 *
 * 1. 函数StochasticK：构造函数
 * 2. 函数addDataFormat：生成数据格式
 * 3. 函数initialize：初始化
 * 4. 函数calculate：计算数据
 * 5. 函数getIndicatorID：得到指标编号
 ****************************************************************************/

public class StochasticK extends LineIndicator
{
	int period;

	public StochasticK(ChartNode node, Paint paint, int dataIndex, int subIndex)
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
			%K = ((curPrice - lowest[period])/(highest[period]-lowest[period]))*100
		*/

		String title = dataText.get(0);
		title += "[" + period + "]";
		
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
		period = params.get(0).intValue();
		addDataFormat();
	}

	@Override
	public int getIndicatorID()
	{
		return 5100;
	}

	
	@Override
	public void calculate()
	{
		UnitData[] curDf = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if(curDf == null) return;

		int dataCount = curDf.length;
		if(dataCount == 0) return;
        // A period below 1 returns with no data.
        if(period < 1) return;

		// Copy index 1 and index 2 of each unit into plain arrays for the ChartMath helpers.
		double[] topPriceArr = new double[dataCount];
		for(int i = 0; i < dataCount; i ++)
		{
			topPriceArr[i] = curDf[i].m_arrData[1];
		}

		double[] lowPriceArr = new double[dataCount];
		for(int i = 0; i < dataCount; i ++)
		{
			lowPriceArr[i] = curDf[i].m_arrData[2];
		}

		double[] maxPriceArr = ChartMath.ArrMaxPriceForPeriod(topPriceArr, period);
		double[] minPriceArr = ChartMath.ArrMinPriceForPeriod(lowPriceArr, period);
		// If either helper returns null, the cleared unit data stays in place.
		if(maxPriceArr == null || minPriceArr == null) return;
		
		double[] stochasticAlgorithm = new double[dataCount];
		for(int i = 0; i < dataCount; i++)
		{
			if(maxPriceArr[i] == -1E20 || minPriceArr[i] == -1E20
					|| maxPriceArr[i] == minPriceArr[i])
			{
				// A flat window (highest equals lowest, neither a marker) would divide by zero, so
				// it shows 0; any marker gives the marker.
				if((maxPriceArr[i] == minPriceArr[i]) && (minPriceArr[i] != -1E20))
				{
					stochasticAlgorithm[i] = 0;
					continue;
				}
				stochasticAlgorithm[i] = -1E20;
				continue;
			}

			// E.g. close 15, low 10 and high 20 give (15 - 10) * 100 / (20 - 10) = 50.
			stochasticAlgorithm[i] = ((curDf[i].m_arrData[3] - minPriceArr[i]) * 100.0) / (maxPriceArr[i] - minPriceArr[i]);
		}
		
		indicatorData.setRawData(stochasticAlgorithm);
	}
}

/*
 * Computes, per bar, the rounded percentage of the last period close-to-close steps (index 3) that
 * rose, using a running count that slides one bar at a time. The constructor must set dataText
 * before initialize runs, because initialize reads period from params and then builds the title.
 * calculate clears the unit data first and publishes raw data only when period is non-zero and
 * there are more bars than period.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

/****************************************************************************
 * 文件名称：AroonUp.java
 * 需求描述：指标：阿隆上升
 *
 * 1. 函数AroonUp：构造函数
 * 2. 函数addDataFormat：生成数据格式
 * 3. 函数initialize：初始化
 * 4. 函数calculate：计算数据
 * 5. 函数getIndicatorID：得到指标编号
 ****************************************************************************/

public class AroonUp extends LineIndicator
{
	/**
	 * Default only; initialize overwrites it with the first entry of params.
	 */
	private int period = 10; //周期数

	public AroonUp(ChartNode node, Paint paint, int dataIndex, int subIndex)
	{
		// The DataText key is the ID rounded down to a multiple of ten: 7000 - 7000 % 10 = 7000.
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
			AroonUp[period]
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
		return 7000;
	}

	
	@Override
	public void calculate()
	{
		UnitData[] curDf = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if(curDf == null) return;

		int dataCount = curDf.length;
		if(dataCount == 0) return;
		if(period == 0) return;
		if(dataCount <= period) return;

		//取第一个period内的 上涨天数 -> 阿隆上升指标
		double[] aroonData = new double[dataCount];
		int aroonUp = 0;
		for (int i = 0; i < period; i++)
		{
			aroonData[i] = -1E20;

			// The first window covers the pairs (0,1) through (period-1, period); because
			// dataCount > period, i + 1 stays in range.
			if(curDf[i + 1].m_arrData[3] > curDf[i].m_arrData[3])
			{
				aroonUp ++;
			}
		}

		// E.g. 7 rises with period 10 gives round(700 / 10) = 70.
		aroonData[period] = Math.round((aroonUp * 100.0f) / period);
		for (int k = period + 1; k < dataCount; k++)
		{
			// Slide the window: subtract the pair (k-period-1, k-period) if it counted as a rise,
			// then add the pair (k-1, k).
			if(curDf[k - period].m_arrData[3] > curDf[k - period - 1].m_arrData[3])
			{
				aroonUp --;
			}
			if(curDf[k].m_arrData[3] > curDf[k - 1].m_arrData[3])
			{
				aroonUp ++;
			}
			aroonData[k] = Math.round((aroonUp * 100.0f) / period);
		}
		
		indicatorData.setRawData(aroonData);
	}
	

}

/*
 * Adds the index-4 value of each bar whose index-3 value rose to up, and of each bar whose index-3
 * value fell to down, then plots up minus down from bar 1 on. It has no params, so initialize only
 * builds the title from the DataText list loaded in the constructor.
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
 * 文件名称：OnBalanceVolume.java
 * 需求描述：指标：能量潮
 *
 * 1. 函数OnBalanceVolume：构造函数
 * 2. 函数addDataFormat：生成数据格式
 * 3. 函数initialize：初始化
 * 4. 函数calculate：计算数据
 * 5. 函数getIndicatorID：得到指标编号
 ****************************************************************************/

public class OnBalanceVolume extends LineIndicator
{
	public OnBalanceVolume(ChartNode node, Paint paint, int dataIndex, int subIndex)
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
			obv = OnBalanceVolume()
		*/

		String stitle = dataText.get(0);
		
		//标题数据
		ArrayList<ChartTitle> ctList = new ArrayList<ChartTitle>();
		ChartTitle ct = new ChartTitle();
		ct.label = stitle;
		ctList.add(ct);
		
		indicatorData.setTitle(ctList);
	}

	@Override
	protected void initialize()
	{
		addDataFormat();
	}

	@Override
	public void calculate()
	{

		UnitData[] curDf = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if(curDf == null) return;

		int	dataCount = curDf.length;
		if(dataCount == 0) return;

		double onBalanceVolume[] = new double[dataCount];
		// These running totals are kept across the whole series and are never reset.
		double up = 0;
		double down = 0;

		// Bar 0 has no previous close, so it holds the -1E20 marker.
		onBalanceVolume[0] = -1E20;
		for (int i = 1; i < dataCount; i++)
		{
			if (curDf[i].m_arrData[3] > curDf[i - 1].m_arrData[3])
			{
				up += curDf[i].m_arrData[4];
			}
			else if (curDf[i].m_arrData[3] < curDf[i - 1].m_arrData[3])
			{
				down += curDf[i].m_arrData[4];
			}
			// An unchanged close adds to neither total. E.g. closes 10, 11, 10.5 with index-4
			// values 5, 7, 3 give the marker, then 7, then 7 - 3 = 4.
			onBalanceVolume[i] = up - down;
		}
		
		indicatorData.setRawData(onBalanceVolume);
	}

	@Override
	public int getIndicatorID() 
	{
		return 6200;
	}

	
}

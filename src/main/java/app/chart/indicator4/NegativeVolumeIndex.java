/*
 * Builds a running index that starts at 100 and changes only on bars whose index-4 value falls
 * below the previous bar's; on those bars it adds that bar's percent change in the index-3 value.
 * It takes no params, so initialize only builds the title from the first DataText entry, which the
 * constructor loads first.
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
 * 文件名称：NegativeVolumeIndex.java
 * 需求描述：指标：负成交量指数
 *
 * 1. 函数NegativeVolumeIndex：构造函数
 * 2. 函数addDataFormat：生成数据格式
 * 3. 函数initialize：初始化
 * 4. 函数calculate：计算数据
 * 5. 函数getIndicatorID：得到指标编号
 ****************************************************************************/

public class NegativeVolumeIndex extends LineIndicator
{
	public NegativeVolumeIndex(ChartNode node, Paint paint, int dataIndex, int subIndex)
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

		double	negativeVolumeIndex[] = new double[dataCount];

		// The first bar has no predecessor, so it holds the starting level rather than a marker.
		negativeVolumeIndex[0] = 100;

		for (int i = 1; i < dataCount; i++)
		{
			// An equal or higher index-4 value carries the previous level forward unchanged.
			if (curDf[i].m_arrData[4] >= curDf[i - 1].m_arrData[4])
			{
				negativeVolumeIndex[i] = negativeVolumeIndex[i - 1];
			}
			else
			{
				// Percent changes are added, not compounded: from 100, with index 3 going from 50
				// to 51, the level becomes 100 + (1 / 50) * 100 = 102.
				negativeVolumeIndex[i] = negativeVolumeIndex[i - 1] + (((curDf[i].m_arrData[3] - curDf[i - 1].m_arrData[3]) / curDf[i - 1].m_arrData[3])) * 100d;
			}
		}
		
		indicatorData.setRawData(negativeVolumeIndex);
	}

	@Override
	public int getIndicatorID() 
	{
		return 7010;
	}

	
}

/*
 * Computes, for each bar at index period or later, the share of the summed close rises (index 3)
 * among all absolute close moves over the period steps ending at that bar, as a percent. Each
 * window is summed from scratch, and the sums are reset after every bar. initialize reads period
 * from params and sets the title once the constructor has loaded dataText.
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
 * 文件名称：UpDownVolumeRatio.java
 * 需求描述：指标：升降交易比率
 *
 * 1. 函数UpDownVolumeRatio：构造函数
 * 2. 函数addDataFormat：生成数据格式
 * 3. 函数initialize：初始化
 * 4. 函数calculate：计算数据
 * 5. 函数getIndicatorID：得到指标编号
 ****************************************************************************/

public class UpDownVolumeRatio extends LineIndicator
{
	int period; //时期参数

	public UpDownVolumeRatio(ChartNode node, Paint paint, int dataIndex, int subIndex)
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
			udr = UpDownVolumeRatio[period]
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
		return 4020;
	}


	@Override
	public void calculate() 
	{
		
		UnitData[] curDf = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if(curDf == null) return;

		int	dataCount = curDf.length;
		if(dataCount == 0) return;
		if(period < 1) return;

		// When dataCount equals period this check passes, but the main loop writes nothing, so
		// every slot stays at the marker.
		if(dataCount < period) return;

		//上涨幅度占period内总涨跌幅度的百分比
		double[] udvRatio = new  double[dataCount];
		double upSum = 0;
		double downSum = 0;

		for (int i = 0; i < period; i++)
		{
			udvRatio[i] = -1E20;
			upSum = 0;
			downSum = 0;
		}

		for (int i = period; i < dataCount; i++)
		{
			// Steps go from j to j+1 for j = i-period .. i-1, so the last step ends at bar i; an
			// unchanged close adds 0 to downSum.
			for (int j = i - period; j < i; j++)
			{
				if (curDf[j].m_arrData[3] < curDf[j + 1].m_arrData[3])
				{
					upSum += curDf[j + 1].m_arrData[3] - curDf[j].m_arrData[3];
					continue;
				}
				downSum += curDf[j].m_arrData[3] - curDf[j + 1].m_arrData[3];
			}
			if(upSum + downSum != 0)
			{
				// E.g. steps +3 and -1 give 3 * 100 / (3 + 1) = 75.
				udvRatio[i] = (upSum * 100) / (upSum + downSum);
			}
			else
			{
				// A window with no movement shows 0 rather than dividing by zero.
				udvRatio[i] = 0;
			}

			upSum = 0;
			downSum = 0;
		}
		indicatorData.setRawData(udvRatio);
	}

	
}

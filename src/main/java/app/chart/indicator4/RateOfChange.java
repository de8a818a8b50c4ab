/*
 * Computes, for each bar at index period or later, the close (index 3) as a percentage of the
 * close period bars earlier, so 100 means no change; earlier bars get the -1E20 marker. initialize
 * reads period from params and formats the title after the constructor has loaded dataText.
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
 * 文件名称：RateOfChange.java
 * 需求描述：指标：变化率
 *
 * 1. 函数RateOfChange：构造函数
 * 2. 函数addDataFormat：生成数据格式
 * 3. 函数initialize：初始化
 * 4. 函数calculate：计算数据
 * 5. 函数getIndicatorID：得到指标编号
 ****************************************************************************/

public class RateOfChange extends LineIndicator
{
	private int period; //周期数

	public RateOfChange(ChartNode node, Paint paint, int dataIndex, int subIndex)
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
		// The title is the first DataText entry followed by the period in brackets, e.g. period 12
		// appends "[12]".
		String title = String.format("%s[%d]", dataText.get(0), period);
		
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
	public void calculate()
	{

		UnitData[] curDf = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if(curDf == null) return;

		int	dataCount = curDf.length;
		if(dataCount == 0) return;
        // A period below 1 leaves the already cleared unit data empty.
        if(period < 1) return;

		//当前收盘价与period个周期前收盘价之比
		double rateOfChange[] = new double[dataCount];
		for (int i = 0; i < dataCount; i++)
		{
			if (i < period)
			{
				rateOfChange[i] = -1E20;
			}
			else
			{
				// E.g. close 105 now and 100 period bars earlier give (105 / 100) * 100 = 105.
				rateOfChange[i] = (curDf[i].m_arrData[3] / curDf[i-period].m_arrData[3]) * 100;
			}
		}
		
		indicatorData.setRawData(rateOfChange);
	}

	@Override
	public int getIndicatorID() 
	{
		return 5150;
	}

	
}

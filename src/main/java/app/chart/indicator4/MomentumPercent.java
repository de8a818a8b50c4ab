/*
 * Computes the percent change of the close series (raw data column 3) against the value period
 * bars earlier, leaving the first period bars at the -1E20 marker. initialize takes period from
 * params and builds the title after the constructor has loaded dataText. Each early exit in
 * calculate clears the unit data before returning.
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
 * 文件名称：MomentumPercent.java
 * 需求描述：指标：百分比动向
 *
 * 1. 函数MomentumPercent：构造函数
 * 2. 函数addDataFormat：生成数据格式
 * 3. 函数initialize：初始化
 * 4. 函数calculate：计算数据
 * 5. 函数getIndicatorID：得到指标编号
 ****************************************************************************/

public class MomentumPercent extends LineIndicator
{
	private int period; //时期参数

	public MomentumPercent(ChartNode node, Paint paint, int dataIndex, int subIndex)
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
			percent = (curPrice - prePrice) / prePrice * 100
			prePrice = period个周期前的curPrice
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
		return 5180;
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
		if(period == 0)
		{
			indicatorData.setUnitData(null);
			return;
		}

		// Column 3 from the data format supplies the prices; the loop indexes it with the unit
		// count dataCount.
		double[] closePriceArr = chartData.getChartDataFormat().getRawData(3);

		double[] percentArr = new double[dataCount];
		for(int i = 0; i < dataCount; i++)
		{
			// Bars with fewer than period predecessors have no reference price.
			if (i < period)
			{
				percentArr[i] = -1E20;
				continue;
			}
			
			// E.g. 110 now and 100 period bars earlier: (110 - 100) / 100 = 0.1, and times 100
			// gives 10.
			percentArr[i] = (closePriceArr[i] - closePriceArr[i - period]) / closePriceArr[i - period];
			percentArr[i] *= 100;
		}
		
		indicatorData.setRawData(percentArr);
	}
	

}

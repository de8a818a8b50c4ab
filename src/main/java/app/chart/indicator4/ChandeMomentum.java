/*
 * Computes, for each bar at index period or later, a momentum value from the period close
 * differences (index 3) that end at that bar; earlier bars keep the -1E20 marker. initialize takes
 * period from params and builds the title, so it runs after the constructor has loaded dataText.
 * calculate recomputes each window from scratch, so its cost grows with dataCount times period.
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
 * 文件名称：ChandeMomentum.java
 * 需求描述：指标：钱德动量
 *
 * 1. 函数ChandeMomentum：构造函数
 * 2. 函数addDataFormat：生成数据格式
 * 3. 函数initialize：初始化
 * 4. 函数calculate：计算数据
 * 5. 函数getIndicatorID：得到指标编号
 ****************************************************************************/

public class ChandeMomentum extends LineIndicator
{
	private int period;

	public ChandeMomentum(ChartNode node, Paint paint, int dataIndex, int subIndex)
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
			cmo = ChandeMomentum(period params)
		*/
		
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
        // A period below 1 returns with the unit data already cleared, so the indicator has no
        // data.
        if(period < 1) return;

		double chandeMomentum[] = new double[dataCount];

		//相邻收盘价之差
		double change[] = new double[dataCount];
		// Slot 0 has no predecessor; windows only read change[j] for j >= 1 because i >= period.
		change[0] = -1E20;
		for (int i = 1; i < dataCount; i++)
		{
			change[i] = curDf[i].m_arrData[3] - curDf[i - 1].m_arrData[3];
		}

		double sumGain = 0.0f;
		double sumLoss = 0.0f;
		double sumChange = 0.0f;
		for (int i = 0; i < dataCount; i++)
		{
			if (i < period)
			{
				chandeMomentum[i] = -1E20;
			}
			else
			{
				sumGain = 0.0f;
				sumLoss = 0.0f;
				sumChange = 0.0f;

				// The window covers differences j = i-period+1 .. i, so sumChange equals sumGain +
				// sumLoss, with sumLoss holding the falls as negative numbers.
				for (int j = i; j > i - period; j--)
				{
					sumChange += change[j];

					if (curDf[j].m_arrData[3] > curDf[j - 1].m_arrData[3])
					{
						sumGain += (curDf[j].m_arrData[3] - curDf[j - 1].m_arrData[3]);
					}

					if (curDf[j].m_arrData[3] < curDf[j - 1].m_arrData[3])
					{
						sumLoss += (curDf[j].m_arrData[3] - curDf[j - 1].m_arrData[3]);
					}
				}

				if (sumChange > 0)
				{
					if (sumGain == 0)
					{
						sumGain = sumGain + 1;
					}

					// E.g. differences +2, -1, +3 give sumChange 4 and sumGain 5, so the value is
					// -100 * 4 / 5 = -80.
					chandeMomentum[i] = (-100 * sumChange) / sumGain;
				}
				else
				{
					// sumLoss is 0 only when every difference in the window is 0, so sumChange is 0
					// too and the result is 0.
					if (sumLoss == 0)
					{
						sumLoss = sumLoss + 1;
					}

					// E.g. differences -2, +1 give sumChange -1 and sumLoss -2, so the value is
					// 100 * -1 / -2 = 50.
					chandeMomentum[i] = (100 * sumChange) / sumLoss;
				}
			}
		}

		indicatorData.setRawData(chandeMomentum);
	}

	@Override
	public int getIndicatorID() 
	{
		return 4070;
	}

	
}

/*
 * Builds, per bar, the index 1 minus index 2 span, passes it through ChartMath.CalcEMA with 9
 * twice, divides the first result by the second, and sums that ratio over the last period bars.
 * Entries holding the -1E20 marker carry through each stage, and any window that contains one
 * yields the marker. initialize reads period from params and sets the title after the constructor
 * has loaded dataText.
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
 * 文件名称：EmaDifferenceRatio.java
 * 需求描述：指标：EMA差异比率
 *
 * 1. 函数EmaDifferenceRatio：构造函数
 * 2. 函数addDataFormat：生成数据格式
 * 3. 函数initialize：初始化
 * 4. 函数calculate：计算数据
 * 5. 函数getIndicatorID：得到指标编号
 ****************************************************************************/

public class EmaDifferenceRatio extends LineIndicator {

    private int period;

    public EmaDifferenceRatio(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);
        //当前所有指标的Child节点
        dataText = (ArrayList) ChartSettings.getInstance().getChildNode(settingsNode,
                new String[]{String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText"});
        hasTitle = true;
        initialize();
    }

    @Override
    protected void addDataFormat() {
        //标题数据
        ArrayList<ChartTitle> ctList = new ArrayList<ChartTitle>();
        ChartTitle ct = new ChartTitle();
        ct.label = dataText.get(0) + "[" + period + "]";
        ctList.add(ct);

        indicatorData.setTitle(ctList);
    }

    @Override
    protected void initialize() {
        period = params.get(0).intValue();
        addDataFormat();
    }

    @Override
    public void calculate() {
        UnitData[] curDf = chartData.getChartDataFormat().getUnitData();
        indicatorData.setUnitData(null);
        if (curDf == null) return;

        int dataCount = curDf.length;
        if (dataCount == 0) return;
        // A zero period returns with the unit data already cleared, so nothing is drawn.
        if (period == 0) return;

        //top,low
        double[] ranges = new double[dataCount];
        for (int i = 0; i < dataCount; i++) {
            // Index 1 minus index 2 for each unit (top minus low).
            ranges[i] = curDf[i].m_arrData[1] - curDf[i].m_arrData[2];
        }

        // The smoothing length is fixed at 9; period only sets the summing window below.
        double[] rangeEma = ChartMath.CalcEMA(ranges, 9);
        if (rangeEma == null) return;
        double[] rangeEma2 = ChartMath.CalcEMA(rangeEma, 9);
        if (rangeEma2 == null) return;
        double[] emaRatio = new double[dataCount];
        for (int i = 0; i < dataCount; i++) {
            // If either stage has no value here, the ratio stays as the marker instead of dividing
            // by it.
            if (rangeEma[i] == -1E20 || rangeEma2[i] == -1E20)
                emaRatio[i] = -1E20;
            else
                emaRatio[i] = rangeEma[i] / rangeEma2[i];
        }

        double[] ratioSum = new double[dataCount];
        for (int i = 0; i < dataCount; i++) {
            if (emaRatio[i] == -1E20)
                ratioSum[i] = -1E20;
            else {
                double sum = 0;
                // Walk back over bars i, i-1, ... i-period+1; the first marker met replaces the
                // whole sum. E.g. period 3 with ratios 1.0, 1.1, 0.9 sums to 3.0.
                for (int j = i; j > i - period; j--) {
                    if (emaRatio[j] == -1E20) {
                        sum = -1E20;
                        break;
                    } else
                        sum += emaRatio[j];
                }
                // A 0 / 0 ratio is NaN and would make the whole sum NaN, so such windows show 0
                // instead.
                if (Double.isNaN(sum))
                    ratioSum[i] = 0;
                else
                    ratioSum[i] = sum;
            }
        }

        indicatorData.setRawData(ratioSum);
    }

    @Override
    public int getIndicatorID() {
        return 6240;
    }


}

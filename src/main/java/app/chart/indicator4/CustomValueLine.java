/*
 * Plots the index-8 value of every data unit as an auto-scaled histogram, titled with the first
 * DataText entry. Unlike the sibling indicators, it uses the ID itself (9020) as the DataText key
 * rather than rounding it down to ten. The constructor loads dataText before initialize because
 * addDataFormat reads it.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.HistogramIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

/*
 * 指标：显示每个数据单元中下标为 8 的值
 */
public class CustomValueLine extends HistogramIndicator{

    private int barIndex;

    public CustomValueLine(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);
        hasTitle = true;
        autoScale = true;
        // params must hold at least one entry here, since get(0) runs before initialize.
        barIndex = params.get(0).intValue();
        ChartSettings csApp = ChartSettings.getInstance();
        //当前所有指标的Child节点
        dataText = (ArrayList) csApp.getChildNode(settingsNode,
                new String[]{String.valueOf(getIndicatorID()), "DataText"});
        initialize();
    }

    @Override
    protected void addDataFormat() {
        String title = dataText.get(0);
        //标题数据
        ArrayList<ChartTitle> ctList = new ArrayList<>();
        ChartTitle ct = new ChartTitle();
        ct.label = title;
        ctList.add(ct);
        indicatorData.setTitle(ctList);
    }

    @Override
    protected void initialize() {
        // addDataFormat only uses dataText, so it may run before barIndex is refreshed.
        addDataFormat();
        barIndex = params.get(0).intValue();
    }

    /**
     * 取每个数据单元的第 9 项（下标 8）；任一单元缺少该项时不设置数据
     */
    @Override
    public void calculate() {
        UnitData[] curDf = chartData.getChartDataFormat().getUnitData();
        indicatorData.setUnitData(null);
        if(curDf == null) return;

        int	dataCount = curDf.length;
        if(dataCount == 0) return;
        double[] value = new double[dataCount];
        for(int i = 0;i<dataCount;i++)
            value[i] = -1E20;
        for(int i = 0;i<value.length;i++){
            if(curDf[i].m_arrData.length - 1 < 8)
                return;
            value[i] = curDf[i].m_arrData[8];
        }
        indicatorData.setRawData(value);
    }

    @Override
    public String getLabel() {
        return dataText.get(0);
    }

    @Override
    public int getIndicatorID() {
        return 9020;
    }
}

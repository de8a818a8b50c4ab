/*
 * Plots the rolling standard deviation of the close over the configured period, computed by
 * ChartMath.StandardDeviation on raw-data slot 3. initialize reads the period from the first
 * parameter and then builds the title. calculate clears the unit data and publishes nothing on
 * null or empty input, a period below 1 or a null close series.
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

public class PriceStandardDeviation extends LineIndicator {
    int period;

    public PriceStandardDeviation(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);

        // 4080 has remainder 0, so the label text is read under the key "4080".
        int parentID = getIndicatorID() - (getIndicatorID() % 10);
        dataText = (ArrayList<String>) ChartSettings.getInstance()
                .getChildNode(this.settingsNode, new String[]{String.valueOf(parentID), "DataText"});

        initialize();
    }

    @Override
    protected void addDataFormat() {
        // For example, period 20 gives "label[20]".
        String strData = dataText.get(0) + "[" + period + "]";

        ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
        ChartTitle csTitle = new ChartTitle();
        csTitle.label = strData;
        title.add(csTitle);
        this.indicatorData.setTitle(title);
    }

    @Override
    protected void initialize() {
        period = params.get(0).intValue();
        addDataFormat();
    }

    @Override
    public void calculate() {
        UnitData crt1DayData[] = chartData.getChartDataFormat().getUnitData();
        indicatorData.setUnitData(null);

        if (crt1DayData == null)
            return;

        if (crt1DayData.length == 0)
            return;

        if (period < 1)
            return;

        double candleClose[] = chartData.getChartDataFormat().getRawData(3);

        if (candleClose == null)
            return;

        // The result is published exactly as returned, with no null or marker check here.
        double psd[] = ChartMath.StandardDeviation(candleClose, period);

        indicatorData.setRawData(psd);
    }

    @Override
    public int getIndicatorID() {
        return 4080;
    }
}

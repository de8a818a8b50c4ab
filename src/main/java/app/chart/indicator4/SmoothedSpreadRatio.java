/*
 * Combines the first raw series of two other indicators into a relative spread, |a - b| / (a + b)
 * * 100 per candle, then smooths it with an exponential moving average over the configured period.
 * The caller supplies both EmaRatioIndicator instances, and calculate reads whatever their series
 * hold at call time, so they must be calculated first for the values to match. initialize reads
 * the period from the first parameter and builds the title.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartDataFormat2;
import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartMath;

import java.util.ArrayList;

public class SmoothedSpreadRatio extends LineIndicator {
    int period;
    EmaRatioIndicator firstIndicator;
    EmaRatioIndicator secondIndicator;

    public SmoothedSpreadRatio(ChartNode node, Paint paint, int dataIndex, int subIndex,
                               EmaRatioIndicator indicator1, EmaRatioIndicator indicator2) {
        super(node, paint, dataIndex, subIndex);

        int parentID = getIndicatorID() - (getIndicatorID() % 10);
        dataText = (ArrayList<String>) ChartSettings.getInstance()
                .getChildNode(this.settingsNode, new String[]{String.valueOf(parentID), "DataText"});

        // The references are stored before initialize runs, though initialize itself does not use
        // them.
        firstIndicator = indicator1;
        secondIndicator = indicator2;
        initialize();

        this.hasTitle = true;
    }

    @Override
    protected void addDataFormat() {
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

        int size = crt1DayData.length;
        if (size == 0)
            return;

        // Only zero is rejected here; any other period goes straight to CalcEMA.
        if (period == 0)
            return;

        ChartDataFormat2 dataFormat1 = firstIndicator.getIndicatorData();
        double field1[] = dataFormat1.getRawDataAtIndex(0);
        ChartDataFormat2 dataFormat2 = secondIndicator.getIndicatorData();
        double field2[] = dataFormat2.getRawDataAtIndex(0);

        // A null series from either source ends calculate with this series left cleared.
        if (field1 == null || field2 == null)
            return;

        double ssr[] = new double[size];
        // For example, values 12 and 8 give |12-8|/20*100 = 20.
        for (int i = 0; i < size; i++) {
            // Both series are read by candle index, so each must be at least size long. The
            // marker in either series leaves the value missing.
            if (field1[i] == -1E20 || field2[i] == -1E20)
                ssr[i] = -1E20;
            else
                ssr[i] = Math.abs(field1[i] - field2[i]) / (field1[i] + field2[i]) * 100;
        }

        // The smoothed result is published as returned, with no null check.
        double emaSSR[] = ChartMath.CalcEMA(ssr, period);

        indicatorData.setRawData(emaSSR);
    }

    @Override
    public int getIndicatorID() {
        return 4050;
    }
}

/*
 * Computes a stochastic %K line: where each close sits between the highest high and lowest low of
 * the last highPeriod candles, on a 0 to 100 scale. That line is then smoothed with an exponential
 * moving average over smoothPeriod. initialize reads highPeriod from the first parameter and
 * smoothPeriod from the second before building the title. calculate clears the unit data and
 * returns without a series on null or empty input, either period below 1, or a null max or min
 * window.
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

public class StochasticOscillator extends LineIndicator {
    int highPeriod;
    int smoothPeriod;

    public StochasticOscillator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);

        int parentID = getIndicatorID() - (getIndicatorID() % 10);
        dataText = (ArrayList<String>) ChartSettings.getInstance()
				.getChildNode(this.settingsNode, new String[]{String.valueOf(parentID), "DataText"});

        this.hasTitle = true;

        initialize();
    }

    @Override
    protected void addDataFormat() {
        // For example, periods 14 and 3 give "label [14, 3]", with a space before the bracket,
        // unlike the other titles.
        String strData = dataText.get(0) + " [" + highPeriod + ", " + smoothPeriod + "]";

        ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();

        ChartTitle csTitle = new ChartTitle();

        csTitle.label = strData;
        title.add(csTitle);

        this.indicatorData.setTitle(title);
    }

    @Override
    protected void initialize() {
        highPeriod = params.get(0).intValue();
        smoothPeriod = params.get(1).intValue();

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

        if (highPeriod < 1 || smoothPeriod < 1)
            return;

        double k[] = new double[size];
        // The high and low fields are copied into plain arrays because the window helpers take
        // whole arrays.
        double candleHigh[] = new double[size];

        for (int i = 0; i < size; i++) {
            candleHigh[i] = crt1DayData[i].m_arrData[1];
        }

        double candleLow[] = new double[size];
        for (int i = 0; i < size; i++) {
            candleLow[i] = crt1DayData[i].m_arrData[2];
        }

        // The highest high and the lowest low use the same window length, highPeriod.
        double arrMaxforPeriod[] = ChartMath
                .ArrMaxPriceForPeriod(candleHigh, highPeriod);

        double arrMinforPeriod[] = ChartMath
                .ArrMinPriceForPeriod(candleLow, highPeriod);

        if (arrMaxforPeriod == null || arrMinforPeriod == null) return;

        for (int i = 0; i < size; i++) {
            // If either bound is missing, k is missing. Equal bounds give 0, as long as they are
            // not both the marker.
            if (arrMaxforPeriod[i] == -1E20 || arrMinforPeriod[i] == -1E20 ||
                    arrMaxforPeriod[i] == arrMinforPeriod[i]) {
                if (arrMaxforPeriod[i] == arrMinforPeriod[i] && arrMinforPeriod[i] != -1E20)
                    k[i] = 0;      // flat range, k is 0
                else
                    k[i] = -1E20;
            }
            else
                k[i] = (crt1DayData[i].m_arrData[3] - arrMinforPeriod[i]) * 100
                        / (arrMaxforPeriod[i] - arrMinforPeriod[i]);
        }

        // Missing k values go into the average as -1E20.
        double expoMA[] = ChartMath.ExpoMoveAverage(k, smoothPeriod);

        indicatorData.setRawData(expoMA);
    }

    @Override
    public int getIndicatorID() {
        return 5110;
    }
}

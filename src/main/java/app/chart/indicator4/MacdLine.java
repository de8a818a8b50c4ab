/*
 * Builds an accumulation-distribution series from the candles and plots, as a histogram, the gap
 * between its fast and slow exponential moving averages. initialize reads the fast period from the
 * first parameter and the slow period from the second, then formats the title. calculate clears
 * the unit data and leaves the raw series unset on null or empty input, either period below 1, or
 * a null result from either average.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.HistogramIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartMath;

import java.util.ArrayList;

public class MacdLine extends HistogramIndicator {
    private int fastPeriod;
    private int slowPeriod;

    public MacdLine(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);

        // 5140 has remainder 0, so the label text is read under the key "5140".
        int parentID = getIndicatorID() - (getIndicatorID() % 10);
        dataText = (ArrayList<String>) ChartSettings.getInstance()
                .getChildNode(this.settingsNode, new String[]{String.valueOf(parentID), "DataText"});

        initialize();
    }

    @Override
    protected void addDataFormat() {
        // For example, periods 3 and 10 give "label[3, 10]".
        String strData = String.format("%s[%d, %d]", dataText.get(0), fastPeriod, slowPeriod);

        ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
        ChartTitle csTitle = new ChartTitle();
        csTitle.label = strData;
        title.add(csTitle);
        this.indicatorData.setTitle(title);
    }

    @Override
    public int getIndicatorID() {
        return 5140;
    }

    @Override
    protected void initialize() {
        fastPeriod = params.get(0).intValue();
        slowPeriod = params.get(1).intValue();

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

        if (fastPeriod < 1 || slowPeriod < 1)
            return;

        // accumulation-distribution is accumulated per candle;
        // the line is the difference between the fast and slow EMA of it
        double cumulativeRatio[] = new double[size];
        double sumRatio = 0.;
        for (int i = 0; i < size; i++) {
            // CLV(Close Location Value) := ((CLOSE-LOW) - (HIGH-CLOSE))/(HIGH-LOW)
            // AD := Sum(CLV * VOLUME)
            double candleLow = crt1DayData[i].m_arrData[2];
            double candleHigh = crt1DayData[i].m_arrData[1];
            double candleClose = crt1DayData[i].m_arrData[3];
            double candleVolume = crt1DayData[i].m_arrData[4];
            double value = candleClose - candleLow - (candleHigh - candleClose);
            double divider = candleHigh - candleLow;
            // fValue stays 0 when the range is zero, so a flat candle adds nothing instead of
            // dividing by zero.
            double fValue = 0;
            if (divider != 0) {
                fValue = value * candleVolume / divider;
            }

            // This repeats the zero-range test on divider, so a flat candle is excluded twice
            // over.
            if (candleHigh != candleLow) {
                sumRatio += fValue;
            }
            // Each slot holds the total up to and including candle i. For example, CLV 0.5 with
            // volume 1000, then CLV -1 with volume 200, give 500 and then 300.
            cumulativeRatio[i] = sumRatio;
        }

        double emaFastAccumulatedDistribution[] = ChartMath.CalcEMA(cumulativeRatio, fastPeriod);
        if (emaFastAccumulatedDistribution == null) {
            return;
        }
        double emaSlowAccumulatedDistribution[] = ChartMath.CalcEMA(cumulativeRatio, slowPeriod);
        if (emaSlowAccumulatedDistribution == null) {
            return;
        }

        double macd[] = new double[size];
        for (int i = 0; i < size; i++) {
            // A marker in either average marks the difference as missing, so the line has values
            // only where both averages do.
            if (emaFastAccumulatedDistribution[i] == -1E20 ||
                    emaSlowAccumulatedDistribution[i] == -1E20) {
                macd[i] = -1E20;
            } else {
                // The value is positive while the fast average is above the slow one.
                macd[i] = emaFastAccumulatedDistribution[i] - emaSlowAccumulatedDistribution[i];
            }
        }

        indicatorData.setRawData(macd);
    }
}

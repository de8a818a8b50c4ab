/*
 * Computes a commodity channel index line from the candles. Each candle's typical price, the mean
 * of the fields read as high, low and close, is compared with its moving average and scaled by the
 * mean absolute deviation around that average. The constructor loads the label text and then calls
 * initialize, which reads the period from the first parameter before building the title, because
 * the title includes the period. calculate clears the unit data first and leaves the raw series
 * unset on null or empty input, a period below 1 or a null moving average.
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

public class CommodityChannelIndex extends LineIndicator {
    int period;

    public CommodityChannelIndex(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);

        hasTitle = true;

        // Rounds the ID down to its group of ten. For 4030 the remainder is 0, so the label text
        // is read under the key "4030".
        int parentID = getIndicatorID() - (getIndicatorID() % 10);
        dataText = (ArrayList<String>) ChartSettings.getInstance()
                .getChildNode(this.settingsNode, new String[]{String.valueOf(parentID), "DataText"});

        initialize();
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
    public int getIndicatorID() {
        return 4030;
    }

    @Override
    protected void initialize() {
        period = params.get(0).intValue();

        addDataFormat();
    }

    @Override
    public void calculate() {
        UnitData crtCycleData[] = chartData.getChartDataFormat().getUnitData();
        indicatorData.setUnitData(null);

        if (crtCycleData == null)
            return;

        int size = crtCycleData.length;
        if (size == 0)
            return;

        if (period < 1)
            return;

        double tp[] = new double[size];
        for (int i = 0; i < size; i++) {
            double candleHigh = crtCycleData[i].m_arrData[1];
            double candleLow = crtCycleData[i].m_arrData[2];
            double candleClose = crtCycleData[i].m_arrData[3];
            tp[i] = (candleHigh + candleLow + candleClose) / 3;
        }

        double MATP[] = ChartMath.MoveAverage(tp, period);

        if (MATP == null) {
            return;
        }

        double md[] = new double[size];
        for (int i = 0; i < size; i++) {
            // -1E20 marks a value as missing; candles before the first full window keep it.
            md[i] = -1E20;
        }

        // mean deviation of the typical price from its moving average
        for (int i = period - 1; i < size; i++) {
            double sumFDV = 0;

            for (int j = 0; j < period; j++) {
                // Every term of a window is measured against the moving average at the window's
                // last candle i. For example, period 3 at i=5 sums |tp[5]-MATP[5]|,
                // |tp[4]-MATP[5]| and |tp[3]-MATP[5]|.
                sumFDV += Math.abs(tp[i - j] - MATP[i]);
            }

            if (sumFDV != -1E20)
            {
                md[i] = sumFDV / period;
            }
        }

        // The 0.015 factor sets the scale: a typical price one mean deviation above its average
        // gives 1/0.015, about 66.7.
        double[] ciData = new double[size];
        for (int i = 0; i < size; i++) {
            // A zero deviation, where every typical price in the window is equal, gives 0 instead
            // of a division by zero.
            if (md[i] == 0) {
                ciData[i] = 0;
            } else if (md[i] != -1E20)
                ciData[i] = (tp[i] - MATP[i]) / (md[i] * 0.015);
            else
                ciData[i] = -1E20;
        }

        indicatorData.setRawData(ciData);
    }
}

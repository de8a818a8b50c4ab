/*
 * Computes one of two directional ratios, chosen by the subIndex passed to the constructor. Each
 * value is the window sum of upward moves divided by the window sum of downward moves, times 100.
 * Mode 0 measures moves from each candle's own open; any other mode measures them from the
 * previous candle's close, so its first value appears one candle later. The mode also picks the
 * parameter that gives the period, the label line and the returned ID. The constructor assigns
 * mode before calling initialize, so the right period and title are read.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class DirectionalIndex extends LineIndicator {
    int period;
    int mode;

    public DirectionalIndex(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);

        // mode is still 0 at this point, so getIndicatorID returns 5121. Rounding down to the
        // group of ten gives 5120 for either mode, so the lookup key does not change.
        int parentID = getIndicatorID() - (getIndicatorID() % 10);
        dataText = (ArrayList<String>) ChartSettings.getInstance()
                .getChildNode(this.settingsNode, new String[]{String.valueOf(parentID), "DataText"});
        // The subIndex argument doubles as the variant. It also picks the params slot for the
        // period, the title text and the indicator ID.
        mode = subIndex;
        this.hasTitle = true;

        initialize();
    }

    @Override
    protected void addDataFormat() {
        String strData0 = dataText.get(0) + "[" + period + "]";
        String strData;

        // Any mode other than 0 uses the second label line, so dataText needs two entries for mode
        // 1.
        if (mode == 0)
            strData = strData0;
        else
            strData = dataText.get(1) + "[" + period + "]";

        ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
        ChartTitle csTitle = new ChartTitle();
        csTitle.label = strData;
        title.add(csTitle);

        this.indicatorData.setTitle(title);
    }

    @Override
    protected void initialize() {
        // Indexing params by mode means mode 1 needs at least two parameters.
        period = params.get(mode).intValue();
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

        if (period < 1)
            return;

        double sumMP[] = new double[size];
        double sumMN[] = new double[size];
        for (int i = 0; i < size; i++) {
            // -1E20 marks candles whose window is not yet full.
            sumMP[i] = -1E20;
            sumMN[i] = -1E20;
        }

        if (mode == 0)
        {
            // sums measured from each candle's own open
            for (int i = period - 1; i < size; i++) {
                double mp = 0;
                double mn = 0;

                // For period 3 at i=2, this sums candles 2, 1 and 0, the first full window.
                for (int k = 0; k < period; k++) {
                    double candleOpen = crt1DayData[i - k].m_arrData[0];
                    double candleHigh = crt1DayData[i - k].m_arrData[1];
                    double candleLow = crt1DayData[i - k].m_arrData[2];
                    mp += candleHigh - candleOpen;
                    mn += candleOpen - candleLow;
                }

                sumMN[i] = mn;
                sumMP[i] = mp;
            }
        }
        else {
            // sums measured from the previous candle's close
            for (int i = period; i < size; i++) {
                double mp = 0;
                double mn = 0;

                for (int k = 0; k < period; k++) {
                    double candleHigh = crt1DayData[i - k].m_arrData[1];
                    double candleLow = crt1DayData[i - k].m_arrData[2];
                    // The mode-1 loop starts at i = period because i-k-1 must stay at or above 0.
                    // For example, period 3 at i=3 reads the closes of candles 2, 1 and 0.
                    double prevCandleClose = crt1DayData[i - k - 1].m_arrData[3];

                    mp += candleHigh - prevCandleClose;
                    mn += prevCandleClose - candleLow;
                }

                sumMN[i] = mn;
                sumMP[i] = mp;
            }
        }

        double di[] = new double[size];
        for (int i = 0; i < size; i++) {
            // Checking only sumMP is enough because both sums are filled in the same iterations.
            if (sumMP[i] == -1E20)
                di[i] = -1E20;
            else {
                // A window with no up or down moves gives 0/0 = NaN, which is shown as 0. For
                // example, an up sum of 6 and a down sum of 4 give 150.
                if (Double.isNaN(sumMP[i] / sumMN[i] * 100))
                    di[i] = 0;
                else
                    di[i] = sumMP[i] / sumMN[i] * 100;
            }
        }

        indicatorData.setRawData(di);
    }

    @Override
    public int getIndicatorID() {
        // Mode 0 gives 5121 and mode 1 gives 5122.
        return 5120 + mode + 1;
    }
}

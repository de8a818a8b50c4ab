/*
 * Builds a running sum over the candles of the close location value times the field read as
 * volume, an accumulation-distribution line. The title is the plain label text with no parameters.
 * calculate clears the unit data and returns on null or empty input; otherwise it publishes one
 * value per candle.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class CumulativeRatio extends LineIndicator {
    public CumulativeRatio(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);

        // 4090 has remainder 0, so the label text is read under the key "4090".
        int parentID = getIndicatorID() - (getIndicatorID() % 10);
        dataText = (ArrayList<String>) ChartSettings.getInstance()
                .getChildNode(this.settingsNode, new String[]{String.valueOf(parentID), "DataText"});
        this.hasTitle = true;

        initialize();
    }

    @Override
    protected void addDataFormat() {
        String strData = dataText.get(0);

        ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
        ChartTitle csTitle = new ChartTitle();
        csTitle.label = strData;
        title.add(csTitle);
        this.indicatorData.setTitle(title);
    }

    @Override
    public int getIndicatorID() {
        return 4090;
    }

    @Override
    protected void initialize() {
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

        double tip[] = new double[size];
        for (int i = 0; i < size; i++) {
            // Every slot is overwritten by the loop below, so this -1E20 fill is never published.
            tip[i] = -1E20;
        }

        double sum = 0;
        for (int i = 0; i < size; i++) {
            // close location value weighted by volume, accumulated over the candles;
            // a candle without range (high equal to low) adds nothing
            double candleLow = crt1DayData[i].m_arrData[2];
            double candleHigh = crt1DayData[i].m_arrData[1];
            double candleClose = crt1DayData[i].m_arrData[3];
            // The close location runs from -1 (close at the low) to +1 (close at the high). For
            // example, high 12, low 10 and close 11.5 give (1.5-0.5)/2 = 0.5; times volume 1000,
            // that adds 500 to the running sum.
            tip[i] = sum + ((candleClose - candleLow - (candleHigh - candleClose)) / (candleHigh - candleLow)) * crt1DayData[i].m_arrData[4];
            // NaN can also come from a NaN field. Keeping the previous sum stops one such candle
            // from turning every later total into NaN.
            if (Double.isNaN(tip[i]))
                tip[i] = sum;
            // sum carries the total into the next candle, so tip[i] covers candles 0 through i.
            sum = tip[i];
        }

        indicatorData.setRawData(tip);
    }
}

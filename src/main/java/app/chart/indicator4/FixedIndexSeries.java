/*
 * Publishes field 9 of each candle as a histogram series with raw data enabled, titled with the
 * label text stored for ID 9030. The constructor reads its parameter and label text and then
 * builds the title through initialize. calculate clears the unit data, returns on null or empty
 * input, and copies field 9 candle by candle. If any candle has fewer than ten fields, it returns
 * before publishing.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.HistogramIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class FixedIndexSeries extends HistogramIndicator {
    private int fieldIndex;

    public FixedIndexSeries(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);
        this.hasTitle = true;
        this.rawDataEnabled = true;
        fieldIndex = params.get(0).intValue();
        dataText = (ArrayList<String>) ChartSettings.getInstance()
                .getChildNode(this.settingsNode, new String[]{String.valueOf(getIndicatorID()), "DataText"});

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
    protected void initialize() {
        addDataFormat();
        fieldIndex = params.get(0).intValue();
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

        double ISI[] = new double[size];
        for (int i = 0; i < size; i++) {
            ISI[i] = -1E20;
        }

        for (int i = 0; i < size; i++) {
            // stop when a candle carries no field 9
            if (crt1DayData[i].m_arrData.length - 1 < 9) {
                // Returning here discards the values already copied for earlier candles, and the
                // raw series stays unset after the earlier clear.
                return;
            }

            ISI[i] = crt1DayData[i].m_arrData[9];
        }

        indicatorData.setRawData(ISI);
    }

    @Override
    public String getLabel() {
        // The label is the same first text line that forms the title.
        return dataText.get(0);
    }

    @Override
    public int getIndicatorID() {
        return 9030;
    }
}

/*
 * Publishes one field of every candle as a histogram series. The first parameter chooses the
 * field, and the label text is the one stored for ID 9010. The constructor also calls
 * setBaseData(false) on the chart data before initialize builds the title. calculate clears the
 * unit data, returns on null or empty input, and otherwise copies the chosen field candle by
 * candle.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.HistogramIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class IndexedFieldSeries extends HistogramIndicator {
    private int fieldIndex;

    public IndexedFieldSeries(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);
        this.hasTitle = true;
        this.rawDataEnabled = true;
        // fieldIndex is read here and again in initialize from the same parameter, so both reads
        // give the same value.
        fieldIndex = params.get(0).intValue();
        dataText = (ArrayList<String>) ChartSettings.getInstance()
                .getChildNode(this.settingsNode, new String[]{String.valueOf(getIndicatorID()), "DataText"});
        // This runs after dataText is loaded and before initialize, on the chart data that
        // calculate later reads from.
        chartData.setBaseData(false);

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

        if (crt1DayData.length == 0)
            return;

        int size = crt1DayData.length;

        double ISI[] = new double[size];
        for (int i = 0; i < size; i++) {
            ISI[i] = -1E20;
        }

        for (int i = 0; i < crt1DayData.length; i++) {
            // fieldIndex must be below every candle's field count, or this throws
            // ArrayIndexOutOfBoundsException. For example, 4 selects the field the other
            // indicators read as volume.
            ISI[i] = crt1DayData[i].m_arrData[fieldIndex];
        }

        indicatorData.setRawData(ISI);
    }

    @Override
    public String getLabel() {
        return dataText.get(0);
    }

    @Override
    public int getIndicatorID() {
        return 9010;
    }
}

/*
 * Reports the percentage change of a simple moving average of the close from one candle to the
 * next. initialize reads the period from the first parameter and then builds the title. calculate
 * takes the close series from raw-data slot 3 of the chart data format, averages it, and compares
 * each average with the one before. It leaves the series unset on null or empty input, a period
 * below 1 or a null average.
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

public class MovingAverageChange extends LineIndicator {
    private int period;

    public MovingAverageChange(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);

        int parentID = getIndicatorID() - (getIndicatorID() % 10);
        dataText = (ArrayList<String>) ChartSettings.getInstance()
                .getChildNode(this.settingsNode, new String[]{String.valueOf(parentID), "DataText"});

        this.hasTitle = true;

        initialize();
    }

    @Override
    protected void addDataFormat() {
        // For example, period 20 gives "label[20]".
        String strData = String.format("%s[%d]", new Object[]{dataText.get(0), period});

        ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
        ChartTitle csTitle = new ChartTitle();
        csTitle.label = strData;
        title.add(csTitle);
        this.indicatorData.setTitle(title);
    }

    @Override
    public int getIndicatorID() {
        return 5160;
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
        if (size == 0) {
            indicatorData.setUnitData(null);
            return;
        }

        if (period < 1) {
            indicatorData.setUnitData(null);
            return;
        }

        // Slot 3 is the close, the same index the other indicators read the close from in each
        // candle.
        double candleClose[] = chartData.getChartDataFormat().getRawData(3);
        double dataPoint[] = ChartMath.MoveAverage(candleClose, period);

        if (dataPoint == null) {
            indicatorData.setUnitData(null);
            return;
        }

        // percentage change of the moving average against the previous candle
        double mac[] = new double[size];
        // The first candle has no predecessor, so its value is always missing.
        mac[0] = -1E20;
        for (int i = 1; i < size; i++) {
            // A missing previous average leaves this candle missing as well.
            if (dataPoint[i - 1] == -1E20) {
                mac[i] = -1E20;
            }
            else {
                // For example, an average of 50 followed by 51 gives (51-50)/50*100 = 2.
                mac[i] = (dataPoint[i] - dataPoint[i - 1]) / dataPoint[i - 1] * 100;
            }
        }

        indicatorData.setRawData(mac);
    }
}

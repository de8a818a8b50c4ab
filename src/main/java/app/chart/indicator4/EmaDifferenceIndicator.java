/*
 * Plots how far the exponential moving average of a price series has moved over a fixed number of
 * bars: each output value is the EMA at a bar minus the EMA lagPeriod bars earlier. The
 * constructor loads the label text from the settings tree, then initialize reads the two periods
 * from params and builds the title. calculate must run after that to fill the line data.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartMath;

public class EmaDifferenceIndicator extends LineIndicator
{
    private int emaPeriod;
    private int lagPeriod;

    public EmaDifferenceIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex)
    {
        super(node, paint, dataIndex, subIndex);

        // The settings node is keyed by the indicator ID with its last digit dropped, so 5170 -
        // 5170 % 10 gives 5170, and an ID such as 5173 would map to the same 5170 node.
        this.dataText = (ArrayList<String>) ChartSettings.getInstance().getChildNode(settingsNode,
                new String[]{String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText"});

        initialize();
    }

    @Override
    public int getIndicatorID()
    {
        return 5170;
    }

    @Override
    protected void addDataFormat()
    {
        // Produces a title such as "name[12, 3]" from the first text entry and the two periods.
        String label = String.format("%s[%d, %d]", this.dataText.get(0), this.emaPeriod, this.lagPeriod);
        ArrayList<ChartTitle> titles = new ArrayList<>();
        ChartTitle title = new ChartTitle();
        title.label = label;
        titles.add(title);

        this.indicatorData.setTitle(titles);
    }

    @Override
    protected void initialize()
    {
        this.emaPeriod = this.params.get(0).intValue();
        this.lagPeriod = this.params.get(1).intValue();
        addDataFormat();
    }

    @Override
    public void calculate()
    {
        UnitData[] unitData = this.chartData.getChartDataFormat().getUnitData();
        // Clears the previous result first, so every early return below leaves no stale line
        // behind.
        this.indicatorData.setUnitData(null);
        if (unitData == null) return;

        int unitLength = unitData.length;
        if (unitLength == 0) return;

        if (this.emaPeriod < 1) return;
        if (this.lagPeriod < 1) return;

        int index = 0;

        double[] closeData = this.chartData.getChartDataFormat().getRawData(3);
        if (closeData == null) return;

        double[] emaData = ChartMath.CalcEMA(closeData, this.emaPeriod);
        if (emaData == null) return;

        double[] ret = new double[unitLength];

        // -1E20 marks an empty value
        for (index = 0; index < Math.max(this.lagPeriod, this.emaPeriod) && index < unitLength; index++)
        {
            ret[index] = -1E20;
        }

        // With emaPeriod 10 and lagPeriod 3, bars 0 to 9 stay empty and bar 10 gets emaData[10] -
        // emaData[7]. Starting at the larger period also keeps index - lagPeriod from going
        // negative.
        for (index = Math.max(this.lagPeriod, this.emaPeriod); index < unitLength; index++)
        {
            // A lagged EMA that still holds the empty marker gives an empty output instead of a
            // difference against a placeholder.
            if (emaData[index - this.lagPeriod] == -1E20)
            {
                ret[index] = -1E20;
            }
            else
            {
                ret[index] = (emaData[index] - emaData[index - this.lagPeriod]);
            }
        }

        this.indicatorData.setRawData(ret);
    }
}

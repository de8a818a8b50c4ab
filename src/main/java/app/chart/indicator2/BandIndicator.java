/*
 * Draws a shaded band between an upper and a lower series held in slots 1 and 2 of the indicator's
 * multi raw data. calculate hands the chart's source rows to the indicator data unchanged.
 * calculateMaxMin widens the inherited vertical range by both edges. drawChart strokes each edge,
 * then fills the area between them. Titles come from four DataText entries looked up in settings
 * under the indicator ID, so the constructor must load them before initialize runs.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import java.util.ArrayList;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.indicator5.ChartCodes;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;

public class BandIndicator extends BaseIndicator
{
    /**
     * Reused across draws: drawChart passes it to CanvasDrawer.drawPath for both edge lines, then
     * resets and rebuilds it as the closed fill outline, so the reset must stay after those calls.
     */
    private Path fillPath = new Path();

    public BandIndicator(ChartNode node, Paint paint, final int dataIndex, final int subIndex)
    {
        super(node, paint, dataIndex, subIndex);

        // The settings key is the indicator ID rounded down to a multiple of ten; with
        // getIndicatorID returning 50 this is 50 - 0 = 50, looked up as "50" then "DataText". It
        // must be assigned before initialize, because addDataFormat reads it.
        this.dataText = (ArrayList<String>) ChartSettings.getInstance().getChildNode(this.settingsNode,
                new String[] { String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10), "DataText" });

        this.initialize();
    }

    @Override
    protected void addDataFormat()
    {
        // Reads DataText entries 0 to 3, so the settings list needs at least four strings or get
        // throws IndexOutOfBoundsException.
        ArrayList<ChartTitle> chartTitles = new ArrayList<ChartTitle>();
        {
            ChartTitle chartTitle = new ChartTitle();
            chartTitle.label = this.dataText.get(0);
            chartTitles.add(chartTitle);
        }

        {
            ChartTitle chartTitle = new ChartTitle();
            chartTitle.label = this.dataText.get(1);
            chartTitles.add(chartTitle);
        }

        {
            ChartTitle chartTitle = new ChartTitle();
            chartTitle.label = this.dataText.get(2);
            chartTitles.add(chartTitle);
        }

        {
            ChartTitle chartTitle = new ChartTitle();
            chartTitle.label = this.dataText.get(3);
            chartTitles.add(chartTitle);
        }

        this.indicatorData.setTitle(chartTitles);
    }

    @Override
    protected void initialize()
    {
        this.addDataFormat();
    }

    @Override
    public void calculate()
    {
        UnitData[] unitData;
        unitData = this.chartData.getChartDataFormat().getUnitData();
        // Cleared first so that a null or empty source leaves no stale rows from an earlier
        // calculation.
        this.indicatorData.setUnitData(null);
        if (unitData == null)
        {
            return;
        }
        if (unitData.length == 0)
        {
            return;
        }

        // No values are derived here; the range and drawing code read the band edges from slots 1
        // and 2.
        this.indicatorData.setUnitData(unitData);

    }

    @Override
    public void calculateMaxMin()
    {
        super.calculateMaxMin();

        // Adds the visible rows (startIndex inclusive to endIndex exclusive) to the range set by
        // the base class; when either edge is -1E20 the whole row is skipped, so the other edge is
        // left out too.
        double[][] multiData = this.indicatorData.getMultiRawData();
        for (int i = this.startIndex; i < this.endIndex; i++)
        {
            double max = multiData[i][1];
            double min = multiData[i][2];
            if (max == -1E20 || min == -1E20)
            {
                continue;
            }
            this.max = Math.max(this.max, max);
            this.min = Math.min(this.min, min);
        }
    }

    @Override
    public void drawChart(Canvas canvas)
    {
        super.drawChart(canvas);

        double[][] rawData = this.indicatorData.getMultiRawData();

        if (rawData == null)
        {
            return;
        }
        int count = this.indicatorData.getDataCount();
        if (count == 0)
        {
            return;
        }

        // Tick-period data gets no band.
        if (this.chartData.getRealtimePeriod() == ChartCodes.PERIOD_TICK)
        {
            return;
        }
        // Both this check and endPosition clip to the smaller of baseEIndex and the data count, so
        // no index passes the last row.
        int startPosition = this.getStartPosition(this.indicatorData);
        if (startPosition >= Math.min(this.baseEIndex, count))
        {
            return;
        }

        final int endPosition = Math.min(this.baseEIndex, count);

        // the band is drawn only up to the first missing value
        int validEnd = startPosition;
        // Example: startPosition 3, endPosition 10, and row 6 has slot 0 equal to -1E20; the scan
        // stops with validEnd 6, so dataCount is 3 and rows 3 to 5 are drawn.
        for (; validEnd < endPosition; validEnd++)
        {
            if (rawData[validEnd][0] == -1E20)
            {
                break;
            }
        }

        // validEnd never exceeds endPosition, so this equals validEnd; dataCount is zero when the
        // starting row itself is missing.
        int endPosition2 = Math.min(Math.min(this.baseEIndex, count), validEnd);
        int dataCount = endPosition2 - startPosition;

        if (dataCount == 0)
        {
            return;
        }

        //upper line
        {
            // Each point takes the row's middle x and slot 1 converted to a y position.
            Point2[] pList = new Point2[dataCount];
            for (int i = 0; i < dataCount; i++)
            {
                int dataIndex = i + startPosition;
                pList[i] = new Point2(this.getMidPosX(dataIndex), this.getConvertPosition(rawData[dataIndex][1]));
            }
            Path upperPath = new Path();

            upperPath.moveTo((float) pList[0].x, (float) pList[0].y);
            for (int i = 0; i < dataCount; i++)
            {
                upperPath.lineTo((float) pList[i].x, (float) pList[i].x);
            }
            {
                // indicator_line_width must be set to a Number; if it is missing, the floatValue
                // call throws NullPointerException.
                final float scale = ((Number) this.chartNode.getAttribute("indicator_line_width")).floatValue();

                //path -> stroke without fill
                this.paint.setStrokeWidth(((Number) this.chartNode.getAttribute("indicator_line_width")).floatValue());
                this.paint.setStyle(Style.STROKE);

                //draw curve with paint
                this.paint.setColor(ChartUtils.colorFromString(this.colors.get(0)));

                // The dash setting applied here stays in effect for the lower line;
                // restoreDashOption runs only after both edges are drawn.
                this.setDashOption();
                this.paint.setStrokeWidth(scale);
                CanvasDrawer.drawPath(canvas, this.chartRect, pList, this.fillPath, this.paint);

            }
        }

        //bottom line
        {
            // The lower edge uses slot 2 and is drawn in the colour set for the upper edge, since
            // the colour is not changed in between.
            Point2[] pList = new Point2[dataCount];
            for (int i = 0; i < dataCount; i++)
            {
                int dataIndex = i + startPosition;
                pList[i] = new Point2(this.getMidPosX(dataIndex), this.getConvertPosition(rawData[dataIndex][2]));
            }
            Path lowerPath = new Path();

            lowerPath.moveTo((float) pList[0].x, (float) pList[0].y);
            for (int i = 0; i < dataCount; i++)
            {
                lowerPath.lineTo((float) pList[i].x, (float) pList[i].x);
            }

            {
                //path -> stroke without fill
                this.paint.setStyle(Style.STROKE);

                //draw curve with paint
                this.setDashOption();
                this.paint.setStrokeWidth(((Number) this.chartNode.getAttribute("indicator_line_width")).floatValue());
                CanvasDrawer.drawPath(canvas, this.chartRect, pList, this.fillPath, this.paint);

                restoreDashOption();
            }
        }
        {

            // Rebuilt on every draw, forward along the upper edge and then backward along the
            // lower edge, giving one closed outline; for rows 3 to 5 the order is upper 3, 4, 5,
            // then lower 5, 4, 3.
            this.fillPath.reset();
            Point2[] pList = new Point2[dataCount];
            for (int i = 0; i < dataCount; i++)
            {
                int dataIndex = i + startPosition;
                pList[i] = new Point2(this.getMidPosX(dataIndex), this.getConvertPosition(rawData[dataIndex][1]));
            }
            this.fillPath.moveTo((float) pList[0].x, (float) pList[0].y);
            for (int i = 0; i < dataCount; i++)
            {
                this.fillPath.lineTo((float) pList[i].x, (float) pList[i].y);
            }

            Point2[] pList2 = new Point2[dataCount];
            for (int i = 0; i < dataCount; i++)
            {
                int dataIndex = i + startPosition;
                pList2[i] = new Point2(this.getMidPosX(dataIndex), this.getConvertPosition(rawData[dataIndex][2]));
            }
            // close the area back along the lower line
            for (int i = dataCount - 1; i >= 0; i--)
            {
                this.fillPath.lineTo((float) pList2[i].x, (float) pList2[i].y);
            }

            // The fill uses colors entry 1, so colors needs at least two entries; the paint is
            // left in FILL style with this colour when the method returns.
            this.paint.setColor(ChartUtils.colorFromString(this.colors.get(1)));
            this.paint.setStyle(Style.FILL);
            canvas.drawPath(this.fillPath, this.paint);

        }
    }

    @Override
    public String getLabel()
    {
        String indicatorName = (String) this.chartNode.getAttribute("indicator_label");
        // Falls back to the code name when the label attribute is null, empty, or the literal text
        // "null".
        if (indicatorName == null || indicatorName.equals("null") || indicatorName.length() == 0)
        {
            indicatorName = this.chartData.getCodeName();
        }
        return indicatorName;
    }

    @Override
    public int getIndicatorID()
    {
        // Also forms the settings key "50" used in the constructor.
        return 50;
    }
}

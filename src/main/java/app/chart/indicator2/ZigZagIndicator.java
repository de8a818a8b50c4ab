/*
 * Reduces slot 3 of the chart's source rows to zigzag segments that ignore reversals smaller than
 * a threshold, and draws them as a stepped line whose colour follows direction. calculate first
 * takes the high/low range of all source rows and sets the threshold to that range times the first
 * parameter. It then walks the values, opening a segment on each large enough reversal and
 * stretching the current segment while the move continues. Each output row holds a segment's start
 * and end, and editListener is told the data now spans the segment count. calculateMaxMin widens
 * the range by both ends, and drawChart draws each segment end as a step.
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
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartUtils;

public class ZigZagIndicator extends BaseIndicator
{
    /**
     * Smallest reversal, in value units, that opens a new segment; recomputed by calculate and
     * shown in the label.
     */
    private double minMove;

    /**
     * Replaced in initialize by the first parameter.
     */
    private double thresholdRatio = 0.02;

    /**
     * Nothing here sets it to false, so minMove is recomputed on every calculate.
     */
    private boolean autoThreshold = true;

    public ZigZagIndicator(ChartNode node, Paint paint, final int dataIndex, final int subIndex)
    {
        super(node, paint, dataIndex, subIndex);

        // The settings key is 140 - 0 = 140; DataText feeds the two titles and LabelText feeds the
        // label, and both must be loaded before initialize.
        this.dataText = (ArrayList<String>) ChartSettings.getInstance().getChildNode(this.settingsNode,
                new String[] { String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10), "DataText" });
        this.labelText = (ArrayList<String>) ChartSettings.getInstance().getChildNode(this.settingsNode,
                new String[] { String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10), "LabelText" });

        this.valueFormat = true;

        this.initialize();
    }

    /**
     * Output row layout: slot 0 holds the segment's start value and slot 1 its end value.
     */
    private UnitData makePoint(String date, String time, double startValue, double currValue)
    {
        UnitData data = new UnitData();
        data.m_arrData = new double[] { startValue, currValue };
        data.m_strDate = date;
        data.m_strTime = time;
        return data;
    }

    private void updateRange()
    {
        // Writes this.max and this.min directly, and computeThreshold reads them right afterwards.
        UnitData[] unitData = this.chartData.getChartDataFormat().getUnitData();

        // The range covers every source row without missing values, using highs from slot 1 and
        // lows from slot 2, not only the visible rows.
        this.max = -1E20;
        this.min = 1E20;

        for (int i = 0; i < unitData.length; i++)
        {
            if (unitData[i].m_arrData[1] == -1E20 || unitData[i].m_arrData[2] == -1E20)
            {
                continue;
            }
            this.max = Math.max(this.max, unitData[i].m_arrData[1]);
            this.min = Math.min(this.min, unitData[i].m_arrData[2]);
        }
    }

    private double computeThreshold()
    {
        // Example: a range of 100 to 120 with ratio 0.05 gives a threshold of 1.0.
        return (this.max - this.min) * this.thresholdRatio;
    }

    @Override
    protected void addDataFormat()
    {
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

        this.indicatorData.setTitle(chartTitles);
    }

    @Override
    protected void initialize()
    {
        // params needs at least one entry; this runs from the constructor after dataText and
        // labelText are set.
        this.thresholdRatio = this.params.get(0).doubleValue();
        this.autoScale = false;
        this.addDataFormat();
    }

    @Override
    public void calculate()
    {
        this.indicatorData.setUnitData(null);

        UnitData[] unitData = this.chartData.getChartDataFormat().getUnitData();

        if (unitData == null)
        {
            return;
        }

        ArrayList<UnitData> shiftedData = new ArrayList<UnitData>();
        final int count = unitData.length;

        if (count <= 0)
        {
            return;
        }
        int firstIndex = -1;

        // Finds the first row whose slot 3 is not -1E20; the loop runs to the end but keeps only
        // the first match.
        for (int i = 0; i < count; i++)
        {
            if (unitData[i].m_arrData[2 + 1] != -1E20 && firstIndex < 0)
            {
                firstIndex = i;
            }
        }

        // At least two rows from firstIndex on are needed, since one value cannot form a segment.
        if (firstIndex < 0 || firstIndex > count - 2)
        {
            return;
        }

        this.updateRange(); //set maxmin

        if (this.autoThreshold)
        {
            this.minMove = this.computeThreshold();
        }

        double lastValue = 0;
        boolean directionUp = false;
        boolean gotFirst = false;
        boolean newTrend = true;

        // Example with minMove 2 and values 100, 103, 105, 104, 101: 103 opens segment 100 to 103,
        // 105 stretches it to 105, 104 reverses by only 1 and is skipped, and 101 reverses by 4
        // and opens segment 105 to 101.
        for (int i = firstIndex; i < count; i++)
        {
            double nextValue = unitData[i].m_arrData[2 + 1];

            if (nextValue == -1E20)
            {
                // The walk stops at the first missing value after firstIndex, and later rows are
                // ignored.
                break;
            }

            if (i == firstIndex)
            {
                lastValue = nextValue;
                continue;
            }

            boolean nextDirectionUp = false;

            if (nextValue > lastValue)
            {
                nextDirectionUp = true;
            }
            else if (nextValue < lastValue)
            {
                nextDirectionUp = false;
            }
            else
            {
                // Equal values carry no direction and are skipped.
                continue;
            }

            // A skipped reversal updates neither lastValue nor the direction, so the next value is
            // still compared with the last accepted one.
            if (gotFirst && directionUp != nextDirectionUp) //need check movement
            {
                final double calculatedMinMove = Math.abs(lastValue - nextValue);
                if (calculatedMinMove >= this.minMove)
                {
                    newTrend = true; //direction change once
                }
                else
                {
                    continue;
                }
            }

            if (newTrend)
            {
                // A new segment starts where the previous one ended, or at the first value for the
                // first segment, so the segments join end to end.
                double startValue = -1;
                if (shiftedData.size() > 0)
                {
                    startValue = shiftedData.get(shiftedData.size() - 1).m_arrData[1];
                }
                else
                {
                    startValue = lastValue;
                }
                shiftedData.add(this.makePoint(unitData[i].m_strDate, unitData[i].m_strTime, startValue, nextValue));
                newTrend = false;
            }
            else
            {
                // Within a trend, only a new extreme replaces the last segment; the replacement
                // keeps the start value and takes the new row's date and time.
                if (nextDirectionUp)
                {
                    UnitData lastUnit = shiftedData.get(shiftedData.size() - 1);
                    if (nextValue > lastUnit.m_arrData[1])
                    {
                        shiftedData.remove(shiftedData.size() - 1);
                        shiftedData
                                .add(this.makePoint(unitData[i].m_strDate, unitData[i].m_strTime, lastUnit.m_arrData[0],
                                        nextValue));
                    }
                }
                else
                {
                    UnitData lastUnit = shiftedData.get(shiftedData.size() - 1);
                    if (nextValue < lastUnit.m_arrData[1])
                    {
                        shiftedData.remove(shiftedData.size() - 1);
                        shiftedData
                                .add(this.makePoint(unitData[i].m_strDate, unitData[i].m_strTime, lastUnit.m_arrData[0],
                                        nextValue));
                    }
                }
            }

            lastValue = nextValue;
            directionUp = nextDirectionUp;
            gotFirst = true;
        }

        ArrayList<UnitData> resultData = shiftedData;
        this.indicatorData.setUnitData(resultData.toArray(new UnitData[0]));
        {
            // The output has one row per segment rather than per source row, so the listener gets
            // 0, the segment count and the segment count.
            this.editListener.onSetBaseSIndexwithEIndexwithCount(0, resultData.size(), resultData.size());
        }
    }

    @Override
    public void calculateMaxMin()
    {
        super.calculateMaxMin();
        // Both ends of each visible row count toward the range; a row with one value is paired
        // with 0.0, and a row is skipped when either value is -1E20.
        for (int i = this.startIndex; i < this.endIndex; i++)
        {
            double left = this.indicatorData.getMultiRawData()[i][0];
            double right = 0.0;
            if (this.indicatorData.getMultiRawData()[i].length == 1)
            {
            }
            else
            {
                right = this.indicatorData.getMultiRawData()[i][1];
            }
            double max = Math.max(left, right);
            double min = Math.min(left, right);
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
        if (!this.visible)
        {
            return;
        }

        if (this.indicatorData.getMultiRawData() == null)
        {
            return;
        }
        int count = this.indicatorData.getMultiRawData().length;
        if (count == 0)
        {
            return;
        }

        int startPosition = this.getStartPosition(this.indicatorData);
        if (startPosition >= Math.min(this.baseEIndex, count))
        {
            return;
        }

        // Rows from startPosition up to the smaller of baseEIndex and the segment count.
        int dataCount = Math.min(this.baseEIndex, count) - startPosition;
        Point2[] pList = new Point2[dataCount];

        for (int i = 0; i < dataCount; i++)
        {
            pList[i] = new Point2(-1E20, -1E20);
        }

        for (int i = 0; i < dataCount; i++)
        {
            // Each point is a segment's end value at its row's middle x.
            pList[i] = new Point2(this.getMidPosX(i + startPosition),
                    this.getConvertPosition(this.indicatorData.getMultiRawData()[i + startPosition][1]));
        }

        // Width, style and colour are saved here and restored after the loop, so the caller gets
        // the paint back as it was.
        final float backupScale = this.paint.getStrokeWidth();
        final Style backupStyle = this.paint.getStyle();
        final int backupColor = this.paint.getColor();

        int[] lineColors = new int[] { ChartUtils.colorFromString(this.colors.get(0)),
                ChartUtils.colorFromString(this.colors.get(1)) };

        this.setDashOption();

        Path path = new Path();
        double startY = pList[0].y;
        // The line starts at the left of chartRect at the first point's height.
        path.moveTo((float) this.chartRect.left, (float) startY);

        //path -> stroke without fill
        this.paint.setStyle(Style.STROKE);

        this.paint.setStrokeWidth(((Number) this.chartNode.getAttribute("indicator_line_width")).floatValue());

        //group data from zero with lineTo method
        for (int i = 0; i < dataCount; i++)
        {
            /* initial position */
            path.lineTo((float) pList[i].x, (float) pList[i].y);

            // On the last point, or when the next height is the same, nothing is drawn yet and the
            // path keeps growing.
            if (i == dataCount - 1 || pList[i].y == pList[i + 1].y)
            {
                continue;
            }

            if (i == 0)
            {
                // The first step chooses the color: lineColors[1] when the next point has larger y,
                // lineColors[0] otherwise.
                if (pList[i].y < pList[i + 1].y)
                {
                    this.paint.setColor(lineColors[1]);
                }
                else
                {
                    this.paint.setColor(lineColors[0]);
                }

                //draw partly, renew value
                path.lineTo((float) pList[i].x, (float) pList[i + 1].y);

                // Each draw runs level to the point's x and then straight to the next height,
                // giving a stepped line; the path restarts at that corner.
                canvas.drawPath(path, this.paint);

                //renew path
                path.reset();
                path.moveTo((float) pList[i].x, (float) pList[i + 1].y);
            }
            else
            {
                //left value
                double leftY = pList[i - 1].y;
                // Colour handling is skipped when the previous point's y is -1E20.
                if (leftY == -1E20)
                {
                    continue;
                }

                // The colour changes only when the vertical move passes the previous point's
                // level, and only for the part past it. Example with y values 50, 40, 45, 35: at
                // 40 the move to 45 stays short of 50 and keeps the colour; at 45 the move to 35
                // passes 40, so 45 to 40 keeps the colour and 40 to 35 uses lineColors[0].
                if (pList[i].y > pList[i + 1].y)
                {
                    if (pList[i + 1].y < leftY)
                    {
                        path.lineTo((float) pList[i].x, (float) leftY);
                        canvas.drawPath(path, this.paint);

                        //draw to the end
                        this.paint.setColor(lineColors[0]);

                        path.reset();
                        path.moveTo((float) pList[i].x, (float) leftY);
                        path.lineTo((float) pList[i].x, (float) pList[i + 1].y);
                        canvas.drawPath(path, this.paint);

                        path.reset();
                        path.moveTo((float) pList[i].x, (float) pList[i + 1].y);
                    }
                    else
                    {
                        path.lineTo((float) pList[i].x, (float) pList[i + 1].y);
                        canvas.drawPath(path, this.paint);

                        path.reset();
                        path.moveTo((float) pList[i].x, (float) pList[i + 1].y);
                    }
                }
                else
                {
                    // Mirror case for a larger next y, which switches to lineColors[1] past the
                    // previous level.
                    if (pList[i + 1].y > leftY)
                    {
                        path.lineTo((float) pList[i].x, (float) leftY);
                        canvas.drawPath(path, this.paint);

                        //draw to the end
                        this.paint.setColor(lineColors[1]);

                        path.reset();
                        path.moveTo((float) pList[i].x, (float) leftY);
                        path.lineTo((float) pList[i].x, (float) pList[i + 1].y);
                        canvas.drawPath(path, this.paint);

                        path.reset();
                        path.moveTo((float) pList[i].x, (float) pList[i + 1].y);
                    }
                    else
                    {
                        path.lineTo((float) pList[i].x, (float) pList[i + 1].y);
                        canvas.drawPath(path, this.paint);

                        path.reset();
                        path.moveTo((float) pList[i].x, (float) pList[i + 1].y);
                    }
                }
            }
        }

        //restore caching
        this.paint.setStrokeWidth(backupScale);
        this.paint.setColor(backupColor);
        this.paint.setStyle(backupStyle);

        // Paired with the setDashOption call made before the loop.
        restoreDashOption();
    }

    @Override
    public String getLabel()
    {
        // Example: a minMove of 1.6 shows as 2 after the colon.
        return this.labelText.get(0) + ":" + String.format("%.0f", this.minMove);
    }

    @Override
    public int getIndicatorID()
    {
        // Also forms the settings key 140 used in the constructor.
        return 140;
    }

}

/*
 * Builds fixed-height Renko bricks from closing prices and draws them as rectangles coloured by
 * direction. calculate() sets the step to 2% of the high-low range. It then walks the closes from
 * the start position, adding one brick for each full step a close moves past the top of the last
 * brick or below its bottom. drawChart() reads the bricks back from indicatorData and paints the
 * visible ones, choosing colour and fill by each brick's type. getLabel() shows the stepSize left
 * by the last calculate().
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.HistogramIndicator;
import app.chart.model.ChartRect;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;

/**
 * Renko bricks of fixed size from closes. Each unit is {top, bottom, type}: type 0 is up and 1 is
 * down, and type also indexes colors and the fill options.
 */
public class RenkoIndicator extends HistogramIndicator {
    /**
     * When false, calculate() keeps the existing stepSize instead of deriving it from the range.
     */
    private boolean autoStep = true;
    private double stepSize;

    public RenkoIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);
        // init data text, label text
        dataText = (ArrayList) ChartSettings.getInstance().getChildNode(
                settingsNode,
                new String[]{String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText"});
        labelText = (ArrayList) ChartSettings.getInstance().getChildNode(
                settingsNode,
                new String[]{String.valueOf(getIndicatorID() - getIndicatorID() % 10), "LabelText"});
        useSubArea = true;
        initialize();
    }

    private UnitData makeUnit(String date, String time, double top, double bottom, int type) {
        UnitData unitData = new UnitData();
        unitData.m_arrData = new double[]{top, bottom, type};
        unitData.m_strDate = date;
        unitData.m_strTime = time;
        return unitData;
    }

    /**
     * Starts from sentinels and reads data index 1 for the maximum and index 2 for the minimum,
     * skipping rows with a missing value. Empty data leaves the sentinels.
     */
    private void computeRange() {
        UnitData[] unitDatas = chartData.getChartDataFormat().getUnitData();

        max = -1E20;
        min = 1E20;
        for (int i = 0; i < unitDatas.length; i++) {
            if (unitDatas[i].m_arrData[1] == -1E20 || unitDatas[i].m_arrData[2] == -1E20)
                continue;
            double max = Math.max(this.max, unitDatas[i].m_arrData[1]);
            double min = Math.min(this.min, unitDatas[i].m_arrData[2]);
            this.max = max;
            this.min = min;
        }
    }

    /**
     * Two percent of the range from computeRange(): a high of 1100 and a low of 900 give 4. A flat
     * range gives 0, which calculate() rejects.
     */
    private double computeStep() {
        double step = (max - min) * 0.02; // default step
        return step;
    }

    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> titleList = new ArrayList<>();
        ChartTitle title = new ChartTitle();
        title.label = dataText.get(0);
        titleList.add(title);

        title = new ChartTitle();
        title.label = dataText.get(1);
        titleList.add(title);

        indicatorData.setTitle(titleList);
    }

    @Override
    protected void initialize() {
        needsRefresh = false;
        addDataFormat();
    }

    @Override
    public void calculate() {
        // Cleared first, so every early return below leaves no bricks.
        indicatorData.setUnitData(null);
        UnitData[] orgDatas = chartData.getChartDataFormat().getUnitData();
        if (orgDatas == null)
            return;

        ArrayList<UnitData> list = new ArrayList<UnitData>();

        int len = orgDatas.length;
        if (len <= 0) return;

        double[] rawClose = chartData.getChartDataFormat().getRawData(3);
        int iStartIdx = getStartPosition(rawClose);
        // At least two closes from the start position onward are required.
        if (iStartIdx > len - 2) return;

        computeRange();
        if (autoStep) {
            stepSize = computeStep();
        }
        // A zero step would make every close an endless run of bricks.
        if (stepSize == 0)
            return;

        // upLevel and downLevel are the top and bottom of the last brick; both begin at the first
        // close.
        double upLevel = 0, downLevel = 0;
        for (int i = iStartIdx; i < len; i++) {
            double[] uData = chartData.getChartDataFormat().getUnitData()[i].m_arrData;
            double close = uData[3];
            // Bricks stop at the first missing close, and later rows are not read.
            if (close == -1E20) break;
            if (i == iStartIdx) {
                upLevel = uData[3];
                downLevel = upLevel;
                continue;
            }
            boolean isUp = true;
            double gap = close - upLevel;
            double gapC = downLevel - close;
            // Only closes above upLevel or below downLevel can add bricks; closes between them are
            // skipped.
            if (gap > 0) {
                isUp = true;
            } else if (gapC > 0) {
                isUp = false;
                gap = gapC;
            } else {
                continue;
            }
            // Only full steps count, and an upward gap that is an exact multiple yields one brick
            // fewer. With step 10, upLevel 100 gives 2 bricks for close 130 and 3 for close 135,
            // while downLevel 100 gives 3 for close 70.
            int count = (int) (gap / stepSize);
            if (isUp && gap % stepSize == 0)
                count--;
            if (count == 0)
                continue;

            String strStartT = "", strStartD = "";
            for (int j = 0; j < count; j++) {
                // Every brick from one close carries that close's date and time.
                strStartT = orgDatas[i].m_strTime;
                strStartD = orgDatas[i].m_strDate;
                if (isUp) {
                    // An up brick runs from upLevel to one step above; afterwards downLevel is its
                    // bottom, so a later downturn must fall below that brick.
                    list.add(makeUnit(strStartD, strStartT, upLevel + stepSize, upLevel, 0));
                    double next = upLevel + stepSize;
                    downLevel = upLevel;
                    upLevel = next;
                } else {
                    // A down brick stores the lower level first, so for type 1 index 0 is below
                    // index 1.
                    list.add(makeUnit(strStartD, strStartT, downLevel - stepSize, downLevel, 1));
                    double next = downLevel - stepSize;
                    upLevel = downLevel;
                    downLevel = next;
                }
            }
        }
        indicatorData.setUnitData(list.toArray(new UnitData[0]));
        editListener.onSetBaseSIndexwithEIndexwithCount(0, list.size(), list.size());
    }

    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);

        if (!visible) return;
        double multiRawData[][] = indicatorData.getMultiRawData();
        if (multiRawData == null) return;
        if (multiRawData.length == 0) return;

        // Draws from the first valid row up to baseEIndex or the brick count, whichever is
        // smaller.
        int index = getStartPosition(indicatorData);
        int count = multiRawData.length;
        if (index >= Math.min(baseEIndex, count))
            return;
        // Row width of the first visible brick; a single-value row would be drawn from zero
        // instead of from its own bottom.
        int totalIndex = multiRawData[index].length;

        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);

        // Missing fill options default to filled and are padded to the colour count, so the type
        // index read from each row below stays in range.
        ArrayList<Boolean> fillOption = (ArrayList<Boolean>) chartNode.getAttribute("indicator_color_fill_option");
        // A missing attribute means every colour is drawn filled.
        if (fillOption == null) {
            fillOption = new ArrayList<Boolean>();
            for (int i = 0; i < colors.size(); i++)
                fillOption.add(true);
        }

        int dif = colors.size() - fillOption.size();
        if (dif > 0) {
            for (int i = 0; i < dif; i++)
                fillOption.add(true);
        }

        for (int i = 0; i < Math.min(baseEIndex, count) - index; i++) {
            Path p = new Path();
            int posX = (int) getMidPosX(index + i);

            double top = getConvertPosition(multiRawData[index + i][0]);
            double bottom = getConvertPosition(0.0);
            if (totalIndex != 1)
                bottom = getConvertPosition(multiRawData[index + i][1]);

            // Index 2 is the brick type, 0 for up and 1 for down, and selects both the fill option
            // and the colour, so colors needs at least two entries.
            boolean isFill = fillOption.get((int) multiRawData[index + i][2]);
            paint.setColor(ChartUtils.colorFromString(colors.get((int) multiRawData[index + i][2])));
            if (isFill) {
                paint.setStyle(Paint.Style.FILL);
            } else {
                paint.setStyle(Paint.Style.STROKE);
            }

            int width = (int) getMidPosXWidth(index + i);
            // The rectangle is centred on the bar's x position and is as wide as the bar.
            CanvasDrawer.drawRect(canvas, new ChartRect(posX - width / 2.0, top, width, bottom - top), p, paint);
            chartPath.addPath(p);
        }
        // Only style and colour are restored, since this method leaves stroke width unchanged.
        paint.setStyle(oldStyle);
        paint.setColor(oldColor);
    }

    @Override
    public String getLabel() {
        // Formats stepSize with getFormat(); the label shows 0 until calculate() has set a step.
        String step = String.format(getFormat(), stepSize);
        return String.format("%s : %s",
                labelText.get(0),
                step);
    }

    @Override
    public int getIndicatorID() {
        return 120;
    }
}

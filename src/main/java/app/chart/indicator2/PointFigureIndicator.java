/*
 * Builds point-and-figure columns from closing prices and draws them as stacks of X and O boxes.
 * calculate() walks the closes from the start position. It extends the current column while price
 * keeps moving its way, and opens a new column only when price turns back by the box size times
 * the reversal count. Each column becomes a unit holding its start and end level.
 * calculateMaxMin() widens the value range to cover every column, and drawChart() and getLabel()
 * use the stepSize that calculate() last set, so calculate() has to run before drawing or
 * labelling.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.model.ChartRect;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;

public class PointFigureIndicator extends BaseIndicator {
    /**
     * Default only; initialize() overwrites it from params.get(0).
     */
    private int reversalBoxes = 3;
    /**
     * Box height in price units; calculate() resets it from the last close while autoStep is set,
     * and drawChart() and getLabel() read it afterwards.
     */
    private double stepSize;
    /**
     * When false, calculate() keeps the existing stepSize instead of deriving a new one.
     */
    private boolean autoStep = true;

    private final int dirUp;
    private final int dirNone;
    private final int dirDown;

    /**
     * The settings key is the indicator ID rounded down to a multiple of ten, so ID 100 reads the
     * node "100".
     */
    public PointFigureIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);
        dirUp = 1;
        dirNone = 0;
        dirDown = -1;
        // init data text, label text
        dataText = (ArrayList) ChartSettings.getInstance().getChildNode(
                settingsNode,
                new String[]{String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText"});
        // dataText and labelText must be set before initialize(), because addDataFormat() reads
        // dataText.get(0) and get(1).
        labelText = (ArrayList) ChartSettings.getInstance().getChildNode(
                settingsNode,
                new String[]{String.valueOf(getIndicatorID() - getIndicatorID() % 10), "LabelText"});
        useSubArea = true;
        initialize();
    }

    /**
     * Packs one column as {start level, end level} with the date and time of the close that opened
     * it; drawChart() reads index 0 and 1 back in that order.
     */
    private UnitData makeUnit(String date, String time, double top, double bottom) {
        UnitData pfChartData = new UnitData();
        pfChartData.m_arrData = new double[]{top, bottom};
        pfChartData.m_strDate = date;
        pfChartData.m_strTime = time;
        return pfChartData;
    }

    /**
     * The range of every close that is not missing.
     */
    private void computeRange() {
        // Writes the inherited max and min fields, which computeStepSize() and calculate() read
        // next; if every close is missing they keep these sentinels.
        UnitData[] unitDatas = chartData.getChartDataFormat().getUnitData();
        max = -1E20;
        min = 1E20;
        for (int i = 0; i < unitDatas.length; i++) {
            if (unitDatas[i].m_arrData[3] == -1E20)
                continue;
            max = Math.max(max, unitDatas[i].m_arrData[3]);
            min = Math.min(min, unitDatas[i].m_arrData[3]);
        }
    }

    /**
     * 가격에 따른 스텝 사이즈 결정함수
     */
    private double computeStepSize(double price) {
        // Picks a base step from the price tier, then rescales it by how many boxes the close
        // range would hold. For example, a last close of 1200 gets 50; a range of 300 then holds 6
        // boxes, fewer than 10, so the step becomes 10. Prices of 250000000 or more keep this
        // initial value.
        double stepSize = 10000000;
        if (price < 50)
            stepSize = 1;
        else if (price < 100)
            stepSize = 2;
        else if (price < 250)
            stepSize = 5;
        else if (price < 500)
            stepSize = 10;
        else if (price < 1000)
            stepSize = 20;
        else if (price < 2500)
            stepSize = 50;
        else if (price < 5000)
            stepSize = 100;
        else if (price < 10000)
            stepSize = 200;
        else if (price < 25000)
            stepSize = 500;
        else if (price < 50000)
            stepSize = 1000;
        else if (price < 100000)
            stepSize = 2000;
        else if (price < 250000)
            stepSize = 5000;
        else if (price < 500000)
            stepSize = 10000;
        else if (price < 1000000)
            stepSize = 20000;
        else if (price < 2500000)
            stepSize = 50000;
        else if (price < 5000000)
            stepSize = 100000;
        else if (price < 10000000)
            stepSize = 200000;
        else if (price < 25000000)
            stepSize = 500000;
        else if (price < 50000000)
            stepSize = 1000000;
        else if (price < 100000000)
            stepSize = 2000000;
        else if (price < 250000000)
            stepSize = 5000000;

        // Uses max and min from computeRange(), which must run first. A range narrower than one
        // step sets the step to a fiftieth of the range, truncated, which can be 0. Above 100
        // boxes the step is multiplied: 250 boxes gives (2.5 + 0.5) * 2 = 6.
        int iNumBoxes = (int) (((max - min) / stepSize));
        if (iNumBoxes == 0) {
            stepSize = (int) ((max - min) / 50);
        } else if (iNumBoxes < 5)
            stepSize /= 10;
        else if (iNumBoxes < 10)
            stepSize /= 5;
        else if (iNumBoxes < 20)
            stepSize /= 2;
        else if (iNumBoxes > 100)
            stepSize *= (int) ((iNumBoxes / 100.0 + 0.5) * 2);
        return stepSize;
    }

    @Override
    public void addDataFormat() {
        // Builds the two titles from the first two dataText entries, so dataText must hold at
        // least two.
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
        // Truncates the first parameter to a whole box count, used for the reversal distance and
        // the label.
        reversalBoxes = params.get(0).intValue();
        needsRefresh = false;
        addDataFormat();
    }

    @Override
    public void calculate() {
        int i, iStartIdx, boxes;
        int iColumnCount = 1, direction = 0, moveDirection;
        double dReversal, close, prevClose, nextLevelToDraw;

        String strStartD = "";
        String strStartT = "";

        UnitData[] orgDatas = chartData.getChartDataFormat().getUnitData();
        ArrayList<UnitData> list = new ArrayList<UnitData>();
        // With no data the earlier columns are cleared.
        if (orgDatas == null) {
            indicatorData.setUnitData(null);
            return;
        }

        int len = orgDatas.length;
        if (len <= 0) {
            indicatorData.setUnitData(null);
            return;
        }

        // Index 3 of each row is the close, the same field computeRange() reads.
        double[] rawClose = chartData.getChartDataFormat().getRawData(3);

        // At least two closes from the start position onward are needed to form a column.
        iStartIdx = getStartPosition(rawClose);
        if (iStartIdx > len - 2) {
            indicatorData.setUnitData(null);
            return;
        }

        computeRange();

        // Columns are built only when the valid closes span at least 10 price units.
        dReversal = max - min;
        if (dReversal < 10) {
            indicatorData.setUnitData(null);
            return;
        }

        if (autoStep) {
            // The step is recomputed from the last close on every calculation.
            stepSize = computeStepSize(orgDatas[len - 1].m_arrData[3]);
            // A narrow range can make computeStepSize() return 0, so the step is floored at one
            // unit.
            if (stepSize < 1)
                stepSize = 1;
        }

        // Reversal distance in price units, truncated to a whole number; step 10 with 3 boxes
        // needs a move of 30 against the column.
        dReversal = (int) (stepSize * reversalBoxes);

        min -= (int) (stepSize * reversalBoxes);
        // Stops with no columns when the step is not positive or the range, now widened downward,
        // does not exceed the reversal distance.
        if (stepSize <= 0 || max - min <= dReversal) {
            indicatorData.setUnitData(null);
            return;
        }

        // Holds column start levels. The current column's start is always at iColumnCount - 1, and
        // each reversal advances two slots, so len * 2 slots allow one reversal per close.
        double[] pfBoxes = new double[len * 2];

        // prevClose: last close that moved the column, nextLevelToDraw: end level of the current column
        prevClose = rawClose[iStartIdx];
        pfBoxes[iColumnCount - 1] = rawClose[iStartIdx];
        nextLevelToDraw = prevClose;

        for (i = iStartIdx + 1; i < len; i++) {
            close = rawClose[i];
            // compare() gives -1 for a lower close and 1 for a higher one; an equal close changes
            // nothing.
            moveDirection = compare(prevClose, close);
            if (moveDirection == -1) {
                // A new low extends a falling column or starts the first column downward. The end
                // is one box past the last whole box under the start: start 1000, step 10 and
                // close 975 give 1000 - 10 * (2 + 1) = 970.
                if (direction == -1 || direction == 0) {
                    if (close < prevClose) {
                        // The first move dates the first column; before it, strStartD and
                        // strStartT are empty.
                        if (direction == 0) {
                            strStartD = chartData.getChartDataFormat().getUnitData()[i].m_strDate;
                            strStartT = chartData.getChartDataFormat().getUnitData()[i].m_strTime;
                        }
                        nextLevelToDraw = pfBoxes[iColumnCount - 1] - stepSize * ((int) ((pfBoxes[iColumnCount - 1] - close) / stepSize) + 1);
                        prevClose = close;
                        direction = -1;
                    }
                } else if (direction == 1) {
                    // A rising column turns only after a fall of at least dReversal from its last
                    // high; smaller dips are ignored and prevClose stays at that high.
                    if (prevClose - close >= dReversal) {
                        list.add(makeUnit(strStartD, strStartT, pfBoxes[iColumnCount - 1], nextLevelToDraw));

                        strStartD = chartData.getChartDataFormat().getUnitData()[i].m_strDate;
                        strStartT = chartData.getChartDataFormat().getUnitData()[i].m_strTime;

                        // The old end goes into one slot and the new start, one box below it, into
                        // the next slot, which becomes iColumnCount - 1.
                        pfBoxes[iColumnCount] = nextLevelToDraw;
                        iColumnCount++;
                        pfBoxes[iColumnCount] = nextLevelToDraw - stepSize;
                        iColumnCount++;

                        // For example, old end 1050, step 10 and close 1018 give a start of 1040
                        // and an end of 1050 - (3 + 1) * 10 = 1010.
                        nextLevelToDraw -= ((int) ((nextLevelToDraw - close) / stepSize) + 1) * stepSize;
                        prevClose = close;
                        direction = -1;
                    }
                }
            } else if (moveDirection == 1) {
                if (direction == -1) {
                    // Mirrors the downward turn: the new column starts one box above the old end
                    // once the rise reaches dReversal.
                    if (close - prevClose >= dReversal) {
                        list.add(makeUnit(strStartD, strStartT, pfBoxes[iColumnCount - 1], nextLevelToDraw));
                        strStartD = orgDatas[i].m_strDate;
                        strStartT = orgDatas[i].m_strTime;

                        pfBoxes[iColumnCount] = nextLevelToDraw;
                        iColumnCount++;
                        pfBoxes[iColumnCount] = nextLevelToDraw + stepSize;
                        iColumnCount++;

                        // Boxes are counted from the old end and rounded up only when the
                        // remainder, truncated to int, is at least 1; end 1000, step 10 and close
                        // 1035 give 3 + 1 boxes and a new end of 1040.
                        boxes = (int) ((close - nextLevelToDraw) / stepSize);
                        if ((int) ((close - nextLevelToDraw) % stepSize) > 0)
                            boxes++;
                        nextLevelToDraw += stepSize * boxes;
                        prevClose = close;
                        direction = 1;
                    }//end if
                } else if (direction == 0 || direction == 1) {
                    if (close > prevClose) {
                        if (direction == 0) {
                            strStartD = chartData.getChartDataFormat().getUnitData()[i].m_strDate;
                            strStartT = chartData.getChartDataFormat().getUnitData()[i].m_strTime;
                        }
                        // A new high rebuilds the end from the column start: start 1000, step 10
                        // and close 1023 give 2 + 1 boxes, so the end is 1030.
                        boxes = (int) ((close - pfBoxes[iColumnCount - 1]) / stepSize);
                        if ((int) ((close - pfBoxes[iColumnCount - 1]) % stepSize) > 0)
                            boxes++;
                        nextLevelToDraw = pfBoxes[iColumnCount - 1] + stepSize * boxes;
                        direction = 1;
                        prevClose = close;
                    }//end if
                }//end if
            }//end if
        }
        // The open column is added after the loop. If no close ever moved, this is the only unit,
        // with equal start and end and an empty date and time.
        list.add(makeUnit(strStartD, strStartT, pfBoxes[iColumnCount - 1], nextLevelToDraw));

        indicatorData.setUnitData(list.toArray(new UnitData[0]));
        editListener.onSetBaseSIndexwithEIndexwithCount(0, list.size(), list.size());
    }

    @Override
    public void calculateMaxMin() {
        // After the inherited range is set, both levels of every column are folded in, so the
        // range reaches each column's end whichever way the column runs.
        super.calculateMaxMin();
        double[][] multiRawData = indicatorData.getMultiRawData();
        if (multiRawData == null)
            return;

        for (int i = 0; i < multiRawData.length; i++) {
            double max = Math.max(multiRawData[i][0], multiRawData[i][1]);
            double min = Math.min(multiRawData[i][0], multiRawData[i][1]);
            this.max = Math.max(this.max, max);
            this.min = Math.min(this.min, min);
        }
    }

    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);

        if (!visible)
            return;

        double multiRawData[][] = indicatorData.getMultiRawData();
        if (multiRawData == null)
            return;
        int count = multiRawData.length;
        if (count == 0)
            return;

        // colors entry 0 paints rising columns and entry 1 falling ones.
        int upColor = ChartUtils.colorFromString(colors.get(0));
        int downColor = ChartUtils.colorFromString(colors.get(1));

        // The shared paint's style, colour and stroke width are saved because the boxes change all
        // three; they are restored after the loop.
        Paint.Style oldStyle = paint.getStyle();
        int oldColor = paint.getColor();
        float oldStrokeWidth = paint.getStrokeWidth();

        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            double width = getMidPosXWidth(i);
            // Columns are spread evenly across chartRect by index, whatever their dates.
            double left = chartRect.left + chartRect.width * (double) i / count + width / 2;
            double top = multiRawData[i][0];
            double bottom = multiRawData[i][1];
            int columnColor;

            // A start above the end marks a falling column.
            if (top > bottom) {
                columnColor = downColor;
            } else {
                columnColor = upColor;

            }
            // Boxes are counted with the current stepSize and truncated, so a column with equal
            // levels draws nothing.
            int longCount = (int) (Math.abs(top - bottom) / stepSize);

            paint.setColor(columnColor);
            double boxBottomY = 0;
            for (int j = 0; j < longCount; j++) {
                // Box j runs from the lower level plus j steps to one step higher, each edge
                // converted to a screen position.
                boxBottomY = getConvertPosition(Math.min(top, bottom) + j * stepSize);
                double boxTopY = getConvertPosition(Math.min(top, bottom) + (j + 1) * stepSize);
                ChartRect rect = new ChartRect(left - width / 2, boxTopY, width, boxBottomY - boxTopY);
                Path p = new Path();

                // The branch follows the column direction, so rising columns draw as X.
                if (top <= bottom) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);
                    CanvasDrawer.drawX(canvas, rect, p, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    CanvasDrawer.drawOval(canvas, chartRect, rect, p, paint);
                }
                // Each box path is also collected into chartPath.
                chartPath.addPath(p);
            }
        }

        paint.setStyle(oldStyle);
        paint.setColor(oldColor);
        paint.setStrokeWidth(oldStrokeWidth);
    }

    @Override
    public String getLabel() {
        // Shows the reversal count and the current step formatted with getFormat(); the step is 0
        // until calculate() sets it.
        String curStep = String.format(getFormat(), stepSize);
        return String.format(" %s : %d, %s : %s",
                labelText.get(0),
                reversalBoxes,
                labelText.get(1),
                curStep);
    }

    /**
     * The sign is reversed from the usual order: -1 when the second value is lower, 1 when higher,
     * 0 when equal.
     */
    private int compare(double val1, double val2) {
        if (val1 > val2)
            return -1;
        else if (val1 < val2)
            return 1;
        return 0;
    }

    @Override
    public int getIndicatorID() {
        return 100;
    }
}

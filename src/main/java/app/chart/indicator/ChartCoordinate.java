/*
 * Holds the mapping between data values and screen pixels used by the chart indicators. max and
 * min set the vertical scale inside chartRect, linear or log10 depending on the parent's
 * chartview_log attribute, and baseSIndex to baseEIndex give the visible index range.
 * calculateMidPosXRect fills the static midPosXRects array with one horizontal slot per index, and
 * getMidPosX, getMidPosXWidth and convertLocationToPosition read it, so it must run after the
 * rectangle, data and index range are set and before drawing. Because midPosXRects and
 * candleVolume are static, every instance sees the layout and volume setting last stored by any of
 * them.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.data.ChartData;
import app.chart.data.ChartDataFormat2;
import app.chart.data.UnitData;
import app.chart.model.ChartRect;
import app.chart.setting.ChartManager;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartMath;

public class ChartCoordinate {
    /**
     * max starts far below and min far above any real value, so the first Math.max or Math.min in
     * a range scan replaces them.
     */
    protected double max = -1e20;
    protected double min = 1e20;
    protected double maxMarginRatio = 0.1;
    protected double minMarginRatio = 0.1;

    protected int startIndex = 0;
    protected int endIndex = 0;
    protected int baseSIndex = 0; // 전체차트의 Xdata 기준 startIndex
    protected int baseEIndex = 0;
    protected int viewingCount = 0;
    protected int ilmokGap = 0;

    protected ChartRect rectTotal;
    protected ChartRect chartRect;

    protected Paint paint;
    protected static ChartRect[] midPosXRects;
    protected static boolean candleVolume = false;

    protected ChartData chartData;
    protected ChartDataFormat2 indicatorData;

    protected ChartNode chartNode;

    protected ChartManager chartManager = ChartManager.getInstance();

    public ChartCoordinate(ChartNode node, Paint paint) {
        this.paint = paint;
        if(node != null) node.setInit(false);
        this.chartNode = node;
        chartData = new ChartData();
        indicatorData = new ChartDataFormat2();
    }

    public static void setCandleVolume(boolean value) {
        ChartCoordinate.candleVolume = value;
    }

    /**
     * Returns the data index under pixel x. Left of the plot gives baseSIndex and right of it
     * gives baseEIndex - 1. Inside it, the scan from baseSIndex returns the first slot whose left
     * edge is at or before x and whose next slot starts after x, falling back to baseEIndex - 1.
     * With slot lefts 1, 11 and 21 for indexes 5, 6 and 7, x = 15 gives 6.
     */
    public int convertLocationToPosition(float x) {
        if(x <= chartRect.left) {
            return baseSIndex;
        }
        else if(x >= chartRect.right) {
            return baseEIndex - 1;
        }
        else {
            int position = baseSIndex;
            // No layout, or a start index beyond it, yields 0.
            if(midPosXRects == null || position >= midPosXRects.length) {
                return 0;
            }
            // x가 현재 영역과 다음 영역의 left 사이에 있는 인덱스를 찾음, 없으면 마지막 인덱스
            for(int last=(baseEIndex - 1); position<last; position++) {
                if((position + 1) < midPosXRects.length && midPosXRects[position].left <= x && x < midPosXRects[position + 1].left) {
                    break;
                }
            }
            return position;
        }
    }

    public int getBaseEIndex() {
        return baseEIndex;
    }

    public int getBaseSIndex() {
        return baseSIndex;
    }

    public boolean getCandleVolume() {
        return candleVolume;
    }

    public ChartData getChartData() {
        return chartData;
    }

    public ChartNode getChartNode() {
        return chartNode;
    }

    public ChartRect getChartRect() {
        return chartRect;
    }

    /**
     * Maps a value to a y pixel as bottom - height * (price - min) / (max - min), or the same on
     * log10 values in log mode, which needs positive prices. With bottom 200, height 100, min 90
     * and max 110, price 100 lands at 150. The -1e20 marker passes through unchanged, and a flat
     * range puts every value at the bottom when it is zero and at mid-height otherwise.
     */
    public double getConvertPosition(double price) {
        if(price == -1e20)
            return price;
        if(max == min) {
            if(max == 0.0) {
                return chartRect.bottom;
            }
            return (chartRect.top + chartRect.bottom) / 2.0;
        }
        double result = 0.;
        boolean isLogMode = ((chartNode.getAttributeFromParent("chartview_log") != null) ? (boolean)chartNode.getAttributeFromParent("chartview_log") : false);
        if(!isLogMode) {
            result = chartRect.bottom - (chartRect.height * (price - min) / (max - min));
        }
        else {
            result = chartRect.bottom - (chartRect.height * (Math.log10(price) - Math.log10(min)) / (Math.log10(max) - Math.log10(min)));
        }
        return result;
    }

    public double getMax() {
        return max;
    }

    public double getMaxMarginRatio() {
        return maxMarginRatio;
    }

    public double getMidPosX(int index) {
        if(chartRect == null) {
            return 0;
        }
        if(midPosXRects == null) {
            return 0;
        }
        if(index < midPosXRects.length) {
            ChartRect rect = midPosXRects[index];
            return rect.left + (rect.width / 2.0);
        }
        else {
            return 0;
        }
    }

    public ChartRect[] getMidPosXRect() {
        return midPosXRects;
    }

    public int getMidPosXRectCount() {
        int count = chartData.getChartDataFormat().getUnitData().length;
        // A non-positive ilmokGap adds slots after the data: 100 units with ilmokGap -26 give 126
        // rectangles, while a positive gap leaves the count at 100.
        return count - (ilmokGap > 0 ? 0 : ilmokGap);
    }

    public double getMidPosXWidth(int index) {
        if(midPosXRects == null || midPosXRects.length <= index) {
            return 0;
        }
        else {
            return midPosXRects[index].width;
        }
    }

    public double getMin() {
        return min;
    }

    public double getMinMarginRatio() {
        return minMarginRatio;
    }

    /**
     * Inverse of getConvertPosition: with the numbers above, y 150 returns 100. When max equals
     * min in linear mode, the result is min for any y.
     */
    public double getOriginalPrice(double convertPrice) {
        double original = 0.;
        Object logOption = chartNode.getAttributeFromParent("chartview_log");
        if(logOption == null || !(boolean)logOption) {
            original = (chartRect.bottom - convertPrice) * (max - min) / chartRect.height + min;
        }
        else {
            original = Math.pow(10, ((chartRect.bottom - convertPrice) * (Math.log10(max) - Math.log10(min)) / chartRect.height) + Math.log10(min));
        }
        return original;
    }

    /**
     * Finds the first index from baseSIndex that is not the -1e20 marker, bounded by baseEIndex
     * and the array length. If every value is a marker it returns that bound. Example: baseSIndex
     * 3 with markers at 3 and 4 and a value at 5 returns 5.
     */
    public int getStartPosition(double[] data)
    {
        int i=baseSIndex;
        int tempEnd = Math.min(this.baseEIndex, data.length);
        while(i<tempEnd)
        {
            if(data[i] != -1e20)
            {
                break;
            }
            i++;
        }
        return i;
    }

    public void setBaseEIndex(int baseEIndex) {
        this.baseEIndex = baseEIndex;
    }

    public void setBaseSIndex(int baseSIndex) {
        this.baseSIndex = baseSIndex;
    }

    public void setChartNode(ChartNode chartNode) {
        this.chartNode = chartNode;
    }

    public void setIlmokGap(int ilmokGap) {
        this.ilmokGap = ilmokGap;
    }

    public void setIndicatorData(ChartDataFormat2 data) {
        this.indicatorData = data;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setRectRegion(ChartRect rectRegion) {
        this.chartRect = rectRegion;
    }

    public void setRectTotal(ChartRect rectTotal) {
        this.rectTotal = rectTotal;
    }

    public void setViewingCount(int viewingCount) {
        this.viewingCount = viewingCount;
    }

    public void updateNode(ChartNode node) {
        node.setChange(false);
        this.chartNode = node;
    }

    /**
     * Takes the new series but keeps the data index and base flag of the current one. A null
     * argument keeps the current series.
     */
    public void receiveChartData(ChartData data) {
        if (data == null)
            return;
        int dataIndex = chartData.getDataIndex();
        boolean isBase = chartData.isBaseData();
        chartData = data;
        chartData.setDataIndex(dataIndex);
        chartData.setBaseData(isBase);
    }

    /**
     * Drawing under the graph; a coordinate has none of its own.
     */
    public void drawBaseGraph(Canvas c) {}

    /**
     * Lays one rectangle per data index (getMidPosXRectCount of them) along chartRect: index
     * baseSIndex starts at chartRect.left and each index takes chartRect.width / viewingCount, the
     * rectangle being the bar body (ChartMath.getGridWidth) centred in its slot. Indexes before
     * and after the visible range continue the same spacing outside the plot. With candleVolume
     * set, the visible slots are as wide as their share of the visible volume (column 4).
     * Example: left 0, width 100, viewingCount 10, baseSIndex 5: index 5 spans 0..10, index 7
     * spans 20..30, with an 8 px body at 1..9 and 21..29.
     */
    public void calculateMidPosXRect() {
        if (chartRect == null || chartData.getChartDataFormat().getUnitData() == null) {
            midPosXRects = null;
            return;
        }
        int count = getMidPosXRectCount();
        // Without a positive viewingCount, the width of the visible range sets the slot count.
        int slots = viewingCount > 0 ? viewingCount : baseEIndex - baseSIndex;
        if (count <= 0 || slots <= 0) {
            // With nothing to lay out, the array holds count null entries, or is empty for a
            // negative count.
            midPosXRects = new ChartRect[Math.max(count, 0)];
            return;
        }
        double slot = chartRect.width / slots;
        double body = Math.min(slot, ChartMath.getGridWidth(chartRect, slots));
        ChartRect[] rects = new ChartRect[count];
        for (int i = 0; i < count; i++) {
            // Indexes below baseSIndex get negative offsets and sit left of the plot.
            double left = chartRect.left + (i - baseSIndex) * slot;
            rects[i] = new ChartRect(left + (slot - body) / 2, chartRect.top, body, chartRect.height);
        }
        UnitData[] units = chartData.getChartDataFormat().getUnitData();
        int end = Math.min(baseEIndex, units.length);
        if (candleVolume && baseSIndex < end) {
            double total = 0;
            for (int i = baseSIndex; i < end; i++)
                total += Math.max(0, units[i].m_arrData[4]);
            if (total > 0) {
                double left = chartRect.left;
                for (int i = baseSIndex; i < end; i++) {
                    double width = chartRect.width * Math.max(0, units[i].m_arrData[4]) / total;
                    // Slots are laid end to end and each body is one pixel narrower, but at least
                    // one wide. Volumes 30 and 70 on a width of 100 give slots of 30 and 70 with
                    // bodies 29 and 69.
                    rects[i] = new ChartRect(left, chartRect.top, Math.max(1, width - 1), chartRect.height);
                    left += width;
                }
                // Indexes past the visible range restart even spacing from where the last weighted
                // slot ends, while those before baseSIndex keep the even layout.
                for (int i = end; i < count; i++)
                    rects[i] = new ChartRect(left + (i - end) * slot, chartRect.top, body, chartRect.height);
            }
        }
        midPosXRects = rects;
    }
}

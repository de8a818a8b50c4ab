/*
 * Draws a series as one polyline. calculateMaxMin widens the range with column 0, and drawChart
 * connects the column 0 values from the start position up to the first -1e20 marker, so nothing
 * after a gap is drawn. The stroke takes its width from the node's indicator_line_width attribute
 * and its colour from the first entry in colors. The dash option is applied before drawing and
 * restored after, and the paint's width, style and colour are put back.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.model.ChartRect;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;

public abstract class LineIndicator extends BaseIndicator {
    /**
     * Reused on each draw: its shape is copied into chartPath and then reset.
     */
    private Path path = new Path();
    protected boolean dashEnabled = false;

    public LineIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);
    }

    @Override
    public abstract void calculate();

    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();
        for (int i = startIndex; i < endIndex; i++) {
            double lineData = indicatorData.getMultiRawData()[i][0];
            if (lineData == -1.0000e+20) continue;

            max = Math.max(max, lineData);
            min = Math.min(min, lineData);
        }
    }

    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        if (!visible) return;

        double[][] data = indicatorData.getMultiRawData();
        if (data == null) return;
        if (data.length == 0) return;

        int size = data.length;

        ChartRect rect = this.chartRect;

        int sIndex = getStartPosition(indicatorData);

        if (sIndex >= Math.min(baseEIndex, size)) return;

        int eIndex = 0;

        // Example: sIndex 2 with values at 2 and 3 and a marker at 4 gives eIndex 4 and two
        // points; with no marker, eIndex is the bound.
        for (int i = sIndex, temp = Math.min(this.baseEIndex, size); i < temp; i++) {
            // 공백이 나올 때까지 차트를 그려야해서 end값 찾아야함.
            if (data[i][0] == -1.0000e+20) {
                eIndex = i;
                break;
            }
            if (i + 1 == temp) eIndex = i + 1;
        }
        int count = Math.min(Math.min(this.baseEIndex, size), eIndex) - sIndex;
        if (count == 0) return; // 라인지표가 모두 NULL일 수가 있음.

        Point2[] points = new Point2[count];

        for (int i = 0; i < points.length; i++) {
            points[i] = new Point2(-1e20, -1e20);
        }

        for (int eindex = 0; eindex < points.length; eindex++) {
            points[eindex].x = getMidPosX(sIndex + eindex);
            points[eindex].y = getConvertPosition(data[sIndex + eindex][0]);
        }

        float origThickness = paint.getStrokeWidth(); // 원래 두께가 선지표 이외의 것 그리는데 영향
        Paint.Style origStyle = paint.getStyle(); // 원래 Style이 선지표 이외의 것 그리는데 영향
        int origColor = paint.getColor();

        setDashOption();

        paint.setStyle(Paint.Style.STROKE);
        // The attribute must hold a Number; a missing one ends in an exception.
        paint.setStrokeWidth(((Number)chartNode.getAttribute("indicator_line_width")).floatValue());
        paint.setColor(ChartUtils.colorFromString(colors.get(0)));

        CanvasDrawer.drawPath(canvas, rect, points, path, paint);

        paint.setStrokeWidth(origThickness);
        paint.setColor(origColor);
        paint.setStyle(origStyle);

        // Unlike the candle and bar indicators, this replaces the contents of chartPath rather
        // than adding to it.
        chartPath.set(path);
        path.reset();

        restoreDashOption();
    }

    @Override
    protected abstract void addDataFormat();
}

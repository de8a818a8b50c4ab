/*
 * Draws a series as bars. calculateMaxMin spans column 0 and column 1 (or 0 for one-value rows) so
 * that the baseline falls inside the range. drawChart draws each visible row as a bar from that
 * baseline to the column 0 value, coloured by which side of the baseline it lies on and filled or
 * stroked by the node's fill options. The paint's colour and style are saved and restored around
 * the drawing.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.chart.model.ChartRect;
import app.chart.storage2.ChartNode;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;

public abstract class HistogramIndicator extends BaseIndicator {
    public HistogramIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);
    }

    @Override
    public abstract void calculate();

    @Override
    public void calculateMaxMin() // 최대 최소값 구함
    {
        super.calculateMaxMin();

        for(int i=startIndex; i<endIndex; i++)
        {
            // 값이 하나뿐인 행은 0을 두 번째 값으로 사용
            double value1 = indicatorData.getMultiRawData()[i][0];
            double value2 = (indicatorData.getMultiRawData()[i].length == 1 ? 0 : indicatorData.getMultiRawData()[i][1]);
            double h = Math.max(value1, value2);
            double l = Math.min(value1, value2);

            // A marker in either column makes l the marker, so the row is skipped.
            if(h == -1.0000e+20 || l == -1.0000e+20) continue;

            this.max = Math.max(this.max,h);
            this.min = Math.min(this.min,l);
        }
    }

    @Override
    public void drawChart(Canvas canvas){
        super.drawChart(canvas);
        if(!visible) return;

        double[][] data = indicatorData.getMultiRawData();
        if(data == null) return;
        if(data.length == 0) return;

        int sIndex = getStartPosition(indicatorData);

        int size = data.length;
        if(sIndex >= Math.min(this.baseEIndex, size)) return;
        // The length of the first drawn row decides the baseline for every row: one value means
        // zero, and more values mean each row's column 1.
        int rowDimensionLength = data[sIndex].length;
        double baseY;
        // Computed once, because the zero baseline is the same for all rows.
        double zeroY = getConvertPosition(0); // 값 0의 위치
        int chartColor = paint.getColor();
        Paint.Style origStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);

        ArrayList<Boolean> colorFillOptions = (ArrayList<Boolean>) chartNode.getAttribute("indicator_color_fill_option");
        if(colorFillOptions == null) {
            colorFillOptions = new ArrayList<>();
            for (int i = 0; i < colors.size(); i++) colorFillOptions.add(true);
        }
        int diff = colors.size() - colorFillOptions.size();
        if(diff > 0) { // 색상 개수만큼 채움 옵션을 맞춤
            for (int i = 0; i < diff; i++) {
                colorFillOptions.add(true);
            }
        }
        boolean tempFill = true;

        for(int index=0; index<Math.min(this.baseEIndex, size)-sIndex; index++) {
            Path path = new Path();
            double[] row = data[index+sIndex];
            // Rows with no value are skipped, which leaves an empty slot.
            if(row[0] == -1.0000e+20) continue;
            int x = (int)getMidPosX(sIndex + index);
            double valueY = getConvertPosition(row[0]);
            int colorIndex = 0;

            if(rowDimensionLength == 1) { // dimension이 1이라는 것은 바로 0을 기준으로 high와 low로 둔것
                baseY = zeroY;
            }
            else { // dimension이 2 이상일 때는 두 번째 값을 기준으로 함
                baseY = getConvertPosition(row[1]);
            }
            // Lower values have larger y, so a value at or below its baseline takes colour 1 and
            // one above it takes colour 0. With zero at y 150, value 5 at y 140 gets colour 0 and
            // value -5 at y 160 gets colour 1, so colors needs two entries.
            if(valueY >= baseY) colorIndex = 1;
            tempFill = colorFillOptions.get(colorIndex);
            paint.setColor(ChartUtils.colorFromString(colors.get(colorIndex)));
            if(tempFill) paint.setStyle(Paint.Style.FILL);
            else paint.setStyle(Paint.Style.STROKE);
            int barWidth = (int)getMidPosXWidth(sIndex + index);
            // The height is baseY - valueY, which is negative when the value lies below the
            // baseline.
            CanvasDrawer.drawRect(canvas, new ChartRect(x-(barWidth/2.0), valueY, barWidth, baseY - valueY),path, paint);
            chartPath.addPath(path);
        }

        paint.setStyle(origStyle);
        paint.setColor(chartColor);
    }

    @Override
    protected abstract void addDataFormat();
}

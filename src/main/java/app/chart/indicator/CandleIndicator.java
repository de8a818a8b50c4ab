/*
 * Draws a price series as candlesticks. calculateMaxMin widens the inherited max and min with the
 * high and low columns (1 and 2) of each row from startIndex up to endIndex. drawChart maps the
 * open, high, low and close columns (0 to 3) of each visible row to pixels through the coordinate
 * helpers, then paints each candle with a colour and fill style picked by its direction.
 * Subclasses supply calculate and addDataFormat.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.chart.model.Candle;
import app.chart.model.ChartRect;
import app.chart.storage2.ChartNode;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;

public abstract class CandleIndicator extends BaseIndicator {
    public CandleIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);
    }

    @Override
    public abstract void calculate();

    //가장 Max, min을 찾는 것
    @Override
    public void calculateMaxMin()
    {
        super.calculateMaxMin();

        for(int i=startIndex; i<endIndex; i++)
        {
                double h = indicatorData.getMultiRawData()[i][1];
                double l = indicatorData.getMultiRawData()[i][2];


                // Rows whose high or low is the -1e20 marker add nothing to the range.
                if(h == -1.0000e+20 || l == -1.0000e+20) continue;

            this.max = Math.max(this.max, h);
            this.min = Math.min(this.min, l);
        }
    }

    @Override
    public void drawChart(Canvas canvas){
        super.drawChart(canvas); // 꼭 드로우 해야하는 것들
        if(!visible) return;

        double[][] data = indicatorData.getMultiRawData();
        if(data == null) return;
        if(data.length == 0) return;

        ChartRect rect = this.chartRect;
        int size = data.length;
        int sIndex = getStartPosition(indicatorData);

        if(sIndex >= Math.min(this.baseEIndex, size)) return; // 마지막보다 큰 경우

        Paint.Style tempStyle = Paint.Style.FILL;

        // Fill options are looked up by the same index as colors. A missing attribute means every
        // colour is filled, and a short list is padded with true so get(colorIndex) stays in
        // range.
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

        for(int index = 0; index < Math.min(this.baseEIndex, size) - sIndex; index++) {
            double[] info = data[index + sIndex];

            Path path = new Path();
            Candle candle = new Candle();

            candle.x = getMidPosX(sIndex + index);
            candle.open = getConvertPosition(info[0]);
            candle.high = getConvertPosition(info[1]);
            candle.low = getConvertPosition(info[2]);
            candle.close = getConvertPosition(info[3]);
            candle.width = (int) getMidPosXWidth(sIndex + index);

            int colorIndex = 0;

            // Higher prices map to smaller y, so an open pixel below the close pixel means the
            // close price is higher. With bottom 200, height 100, min 90 and max 110, open 100
            // gives y 150 and close 110 gives y 100, which takes colour 0; a fall takes 2 and an
            // unchanged candle takes 4, so colors needs at least five entries.
            if(candle.open > candle.close) colorIndex = 0;
            else if(candle.open < candle.close) colorIndex = 2;
            else colorIndex = 4;

            tempStyle = colorFillOptions.get(colorIndex) ? Paint.Style.FILL : Paint.Style.STROKE;

            paint.setColor(ChartUtils.colorFromString(colors.get(colorIndex)));

            CanvasDrawer.drawCandle(canvas, rect, candle, path, paint, tempStyle);

            chartPath.addPath(path);
        }
    }

    @Override
    protected abstract void addDataFormat();
}

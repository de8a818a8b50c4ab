/*
 * Draws a price series as open-high-low-close bars. calculateMaxMin widens the range with the high
 * and low columns, and drawChart maps columns 0 to 3 of each visible row to pixels and draws one
 * bar per row in a colour chosen by its direction. calculate does nothing here, and subclasses
 * supply addDataFormat.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.model.Candle;
import app.chart.model.ChartRect;
import app.chart.storage2.ChartNode;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;

public abstract class OhlcBarIndicator extends BaseIndicator{

    public OhlcBarIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);
    }

    @Override
    public void calculate() {
    }

    //가장 Max, min을 찾는 것
    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();

        // Rows whose high or low is the -1e20 marker are left out of the range.
        for(int i = startIndex; i < endIndex; i++){
            double h = indicatorData.getMultiRawData()[i][1];
            double l = indicatorData.getMultiRawData()[i][2];

            if(h == -1.0000e+20 || l == -1.0000e+20){
                continue;
            }

            this.max = Math.max(this.max,h);
            this.min = Math.min(this.min,l);
        }
    }

    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        if(!visible) return;

        double[][] data = indicatorData.getMultiRawData();
        if(data == null) return;
        if(data.length == 0) return;

        ChartRect rect = chartRect;
        int size = data.length;
        int sIndex = getStartPosition(indicatorData);

        if(sIndex >= Math.min(baseEIndex, size)) return;
        for(int index = 0; index < Math.min(baseEIndex, size) - sIndex; index++) {
            double[] info = data[index + sIndex];

            Path path = new Path();
            Candle candle = new Candle();

            candle.x = getMidPosX(sIndex + index);
            candle.open = getConvertPosition(info[0]);
            candle.high = getConvertPosition(info[1]);
            candle.low = getConvertPosition(info[2]);
            candle.close = getConvertPosition(info[3]);
            candle.width = (int) getMidPosXWidth(sIndex + index);

            int chartColor = ChartUtils.colorFromString(colors.get(0));

            // Pixel y falls as price rises, so an open drawn above the close means a falling bar,
            // which takes colour 2. A flat bar takes colour 4 and a rising one colour 0, so colors
            // needs five entries, and the paint keeps the last colour set.
            if(candle.open < candle.close) {
                chartColor = ChartUtils.colorFromString(colors.get(2));
            }
            else if(candle.open == candle.close) {
                chartColor = ChartUtils.colorFromString(colors.get(4));
            }

            paint.setColor(chartColor);
            CanvasDrawer.drawBar(canvas, rect, candle, path, paint);

            chartPath.addPath(path);
        }
    }

    @Override
    protected abstract void addDataFormat();
}

/*
 * Holds one price bar; its rectangle is the open-close body, centred on x and as tall as their
 * difference.
 */
package app.chart.model;

public class Candle {

    public double x, open, high, low, close, width;

    public ChartRect convertToChartRect() {
        return new ChartRect(x - width / 2, Math.min(open, close), width, Math.abs(open - close));
    }

    @Override
    public String toString() {
        return String.format("candle x : %f width %f open %f high %f low %f close %f", x, width, open, high, low, close);
    }
}

/*
 * Holds a text size and colour and applies them to a paint as filled text with no path effect.
 */
package app.chart.model;

import android.graphics.Paint;

public class FontStyle {
    public double fontSize;
    public int fontColor;

    public void setPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize((float) fontSize);
        paint.setColor(fontColor);
        paint.setPathEffect(null);
    }
}

/*
 * Holds a stroke colour, width and optional dash pattern. setPaint saves the paint's colour, style
 * and width before overwriting them, and restore puts those back, so the two calls must pair on
 * the same paint.
 */
package app.chart.model;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class LineStyle {
    public int color;
    private int savedColor;

    public float width;
    private float savedStrokeWidth;

    private Paint.Style savedStyle;

    public float[] dashOption;

    public LineStyle(Paint p) {
        this.color = p.getColor();
        this.width = p.getStrokeWidth();
    }

    /**
     * The dash array is shared with the source, not copied.
     */
    public LineStyle(LineStyle style) {
        this.color = style.color;
        this.width = style.width;
        this.dashOption = style.dashOption;
        this.savedColor = style.savedColor;
        this.savedStrokeWidth = style.savedStrokeWidth;
        this.savedStyle = style.savedStyle;
    }

    public LineStyle() {}

    public void setPaint(Paint p) {
        savedColor = p.getColor();
        savedStyle = p.getStyle();
        savedStrokeWidth = p.getStrokeWidth();

        p.setStyle(Paint.Style.STROKE);

        p.setColor(this.color);
        p.setStrokeWidth(this.width);

        if (dashOption != null) {
            // The dash intervals are used as stored, with a phase offset of 1.
            p.setPathEffect(new DashPathEffect(dashOption, 1));
        } else {
            p.setPathEffect(null);
        }
    }

    public void restore(Paint p) {
        p.setStyle(savedStyle);
        p.setColor(savedColor);
        p.setStrokeWidth(savedStrokeWidth);
        // The path effect is cleared rather than set back to whatever it was before setPaint.
        p.setPathEffect(null);
    }
}

/*
 * A rectangle in double coordinates that keeps left, top, right, bottom, width and height side by
 * side, with conversions to the platform's integer and float rectangles.
 */
package app.chart.model;

import android.graphics.Rect;
import android.graphics.RectF;

public class ChartRect {
    public double left, top, bottom, right, width, height;
    /**
     * right and bottom are derived from origin plus size, e.g. left 10 and width 30 give right 40.
     */
    public ChartRect(double left, double top, double width, double height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.right = left + width;
        this.bottom = top + height;
    }
    /**
     * Copies all six fields as stored, without recomputing right or bottom.
     */
    public ChartRect(ChartRect rect) {
        this.left = rect.left;
        this.top = rect.top;
        this.right = rect.right;
        this.bottom = rect.bottom;
        this.width = rect.width;
        this.height = rect.height;
    }
    public ChartRect(Rect rect) {
        this.left = rect.left;
        this.right = rect.right;
        this.top = rect.top;
        this.bottom = rect.bottom;
        this.height = rect.height();
        this.width = rect.width();
    }
    public ChartRect() {
    }

    public Rect convertRect() {
        // Casting truncates toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    public RectF convertRectF() {
        return new RectF((float) left, (float) top, (float) right, (float) bottom);
    }

    @Override
    public String toString() {
        return String.format("ChartRect(%.2f, %.2f - %.2f %.2f)", left, top, width, height);
    }
}

/*
 * A mutable pair of double coordinates whose text form rounds each one to two decimals.
 */
package app.chart.model;

public class Point2 {

    public Point2() {
        super();
    }
    public double x, y;
    public Point2(double x, double y) {
        super();
        this.x = x;
        this.y = y;
    }
    @Override
    public String toString() {
        return String.format("Point(%.2f, %.2f)", x, y);
    }
}

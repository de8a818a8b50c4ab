/*
 * Declares an empty class with no fields or methods.
 */
package app.chart.data;

public class ChartPlaceholder {
}

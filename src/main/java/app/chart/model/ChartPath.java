/*
 * Extends the platform Path without adding any fields or methods.
 */
package app.chart.model;

import android.graphics.Path;

public class ChartPath extends Path {

}

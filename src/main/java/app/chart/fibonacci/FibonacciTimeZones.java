/*
 * Draws Fibonacci time zones: vertical lines spanning the chart's height, starting at the second
 * stored point's bar index and stepping forward by Fibonacci gaps until reaching baseEIndex. Each
 * line is also appended to the inherited path as a 10-pixel-wide closed strip. In edit mode a
 * handle circle is drawn at mid-height on every line, all into one shared linePath, and
 * isEditTouch reports a hit on any of them.
 */
package app.chart.fibonacci;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.estimate.BaseEstimate;
import app.chart.estimate.EstimatePoint;
import app.chart.model.LineStyle;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.util.CanvasDrawer;

public class FibonacciTimeZones extends BaseEstimate {

	/**
	 * Outlines of the handle circles from the last edit-mode draw; reset on each draw, so they
	 * stay empty outside edit mode.
	 */
	private Path linePath;

	public FibonacciTimeZones(ChartNode node, Paint paint) {
		super(node, paint);
		linePath = new Path();
		// isEditTouch never sets selectedIndex, so this value, the second stored point, is the one
		// left in place.
		selectedIndex = 1;
	}

	@Override
	public int getEstimateID() {
		return 60;
	}

	@Override
	public void drawGraph(Canvas canvas) {
		if (estimateData.m_arrData.size() != 2) {
			return;
		}
		super.drawGraph(canvas);

		linePath.reset();
		canvas.save();
		canvas.clipRect(chartRect.convertRect());
		// Only the second point positions the zones; the first must exist for the size check, but
		// its values are not used here.
		EstimatePoint endPoint = estimateData.m_arrData.get(1);
		int idx = endPoint.index;
		Point2[] graphPoint = new Point2[2];

		LineStyle ls = estimateData.line;
		ls.setPaint(paint2);
		int fibNum1 = 0;
		int fibNum2 = 1;

		// Vertical lines at Fibonacci distances from the end point
		while (idx < baseEIndex) {
			graphPoint[0] = new Point2();
			graphPoint[0].x = getMidPosX(idx);
			graphPoint[0].y = chartRect.top;
			
			graphPoint[1] = new Point2();
			graphPoint[1].x = getMidPosX(idx);
			graphPoint[1].y = chartRect.bottom;

			Path bp = new Path();
			CanvasDrawer.drawPath(canvas, chartRect, graphPoint, bp, paint2);
			// Two extra points 10 pixels to the right close the vertical segment into a strip that
			// encloses an area.
			bp.lineTo((float) graphPoint[1].x + 10, (float) graphPoint[1].y);
			bp.lineTo((float) graphPoint[0].x + 10, (float) graphPoint[0].y);
			bp.close();
			path.addPath(bp);
			bp.reset();

			idx += fibNum2;
			int tmp = fibNum1 + fibNum2;
			fibNum1 = fibNum2;
			fibNum2 = tmp;
		}

		ls.restore(paint2);
		if (editMode) {
			Paint.Style temp = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);

			// Replays the same Fibonacci stepping, so each handle lines up with a drawn line.
			idx = endPoint.index;
			fibNum1 = 0;
			fibNum2 = 1;

			while (idx < baseEIndex) {
				Point2 point = new Point2();
				point.x = getMidPosX(idx);
				point.y = (chartRect.top + chartRect.bottom) / 2.0;
				CanvasDrawer.drawCircle(canvas, chartRect, point, pointRadius, linePath, paint2);

				idx += fibNum2;
				int tmp = fibNum1 + fibNum2;
				fibNum1 = fibNum2;
				fibNum2 = tmp;
			}

			paint2.setStyle(temp);
		}
		canvas.restore();
	}

	@Override
	public boolean isEditTouch(Region rgn) {
		Region intersection = new Region();
		intersection.setPath(linePath, new Region(chartRect.convertRect()));
		// Touching any handle counts as a hit; the whole set of lines is treated as one selectable
		// item.
		return !rgn.quickReject(intersection) && intersection.op(rgn, Region.Op.INTERSECT);
	}
}

/*
 * Draws a trend line between two anchors at their bar and price. Four fan lines then run from the
 * first anchor: two to points on the vertical through the second anchor, and two to points on the
 * horizontal through it. Those targets sit about one-third and two-thirds of the way across the
 * anchors' vertical and horizontal screen gaps, measured back from the larger y and the larger x.
 * Each target passes through the inherited clipToBounds before drawing, and every segment is
 * appended to the inherited path. In edit mode the handle hit paths are filled for isEditTouch,
 * which sets selectedIndex.
 */
package chart.drawing.fibonacci;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.estimate.BaseEstimate;
import app.chart.estimate.EstimatePoint;
import app.chart.model.LineStyle;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartColorManager;
import app.chart.util.CanvasDrawer;

public class FibonacciGrid extends BaseEstimate {

	private Path pathHitFirst;
	private Path pathHitSecond;

	public FibonacciGrid(ChartNode node, Paint paint) {
		super(node, paint);
		pathHitFirst = new Path();
		pathHitSecond = new Path();
	}

	@Override
	public void drawGraph(Canvas canvas) {
		if (estimateData.m_arrData.size() != 2) {
			return;
		}

		super.drawGraph(canvas);
		canvas.save();
		pathHitFirst.reset();
		pathHitSecond.reset();

		EstimatePoint point1 = estimateData.m_arrData.get(0);
		EstimatePoint point2 = estimateData.m_arrData.get(1);
		Point2[] arrPoint = new Point2[2];
		arrPoint[0] = new Point2();
		arrPoint[0].x = getMidPosX(point1.index);
		arrPoint[0].y = getConvertPosition(point1.price);
		arrPoint[1] = new Point2();
		arrPoint[1].x = getMidPosX(point2.index);
		arrPoint[1].y = getConvertPosition(point2.price);

		LineStyle lineStyle = estimateData.line;
		lineStyle.setPaint(paint2);
		paint2.setColor(ChartColorManager.sharedChartColorManager().getIntColor("LINE", ""));
		// trend line between the two anchors
		Path pathMiddle = new Path();
		CanvasDrawer.drawPath(canvas, chartRect, arrPoint, pathMiddle, paint2);
		pathMiddle.lineTo((float) arrPoint[1].x, (float) arrPoint[1].y + 10.0F);
		pathMiddle.close();
		path.addPath(pathMiddle);
		pathMiddle.reset();

		// fan lines to fractions of the vertical distance
		lineStyle.setPaint(paint2);
		double arr[] = {0.333, 0.666};
		// With anchors at y 100 and 400, maxHeigth is 300 and bottom is 400, so the targets land
		// at y 300.1 and 200.2 whichever anchor is higher.
		double maxHeigth = Math.abs(arrPoint[1].y - arrPoint[0].y);
		double bottom = Math.max(arrPoint[0].y, arrPoint[1].y);

		for (int i = 0; i < arr.length; i++) {
			double average = maxHeigth * arr[i];
			Point2 pt = new Point2();
			pt.x = arrPoint[1].x;
			pt.y = bottom - average;
			// The clipped point, not pt, ends the fan line and the closing segment below.
			Point2 newPoint = clipToBounds(arrPoint[0], pt);
			Point2[] point = { arrPoint[0], newPoint };
			CanvasDrawer.drawPath(canvas, chartRect, point, pathMiddle, paint2);
			// A point 10 px below the end and close() turn the segment into a closed shape before
			// it joins path.
			pathMiddle.lineTo((float) newPoint.x, (float) newPoint.y + 10.0F);
			pathMiddle.close();
			path.addPath(pathMiddle);
			pathMiddle.reset();
		}
		// fan lines to fractions of the horizontal distance
		double maxWidth = Math.abs(arrPoint[1].x - arrPoint[0].x);
		// Anchors at x 50 and 350 give maxWidth 300 and right 350, so the targets sit at x 250.1
		// and 150.2 on the second anchor's horizontal.
		double right = Math.max(arrPoint[0].x, arrPoint[1].x);

		for (int i = 0; i < arr.length; i++) {
			double average = maxWidth * arr[i];
			Point2 pt = new Point2();
			pt.x = right - average;
			pt.y = arrPoint[1].y;
			Point2 newPoint = clipToBounds(arrPoint[0], pt);
			Point2[] point = { arrPoint[0], newPoint };
			CanvasDrawer.drawPath(canvas, chartRect, point, pathMiddle, paint2);
			pathMiddle.lineTo((float) newPoint.x, (float) newPoint.y + 10.0F);
			pathMiddle.close();
			path.addPath(pathMiddle);
			pathMiddle.reset();
		}

		// draw handles
		if (editMode) {
			Paint.Style style = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);
			CanvasDrawer.drawCircle(canvas, chartRect, arrPoint[0], pointRadius, pathHitFirst, paint2);
			CanvasDrawer.drawCircle(canvas, chartRect, arrPoint[1], pointRadius, pathHitSecond, paint2);
			paint2.setStyle(style);
		}
		lineStyle.restore(paint2);
		canvas.restore();

	}

	@Override
	public int getEstimateID() {
		// Type constant; these five drawing classes return 80 to 84, one each.
		return 82;
	}

	@Override
	public boolean isEditTouch(Region rgn) {
		Region rgnHitPath = new Region();
		// The first handle wins when both overlap.
		rgnHitPath.setPath(pathHitFirst, new Region(chartRect.convertRect()));

		// quickReject skips empty or disjoint regions. After a draw outside edit mode, which
		// leaves the hit paths empty, no handle is found.
		if (!rgn.quickReject(rgnHitPath)) {
			if (new Region(rgn).op(rgnHitPath, Region.Op.INTERSECT)) {
				selectedIndex = 0;
				return true;
			}
		}

		rgnHitPath.setPath(pathHitSecond, new Region(chartRect.convertRect()));

		if (!rgn.quickReject(rgnHitPath)) {
			if (new Region(rgn).op(rgnHitPath, Region.Op.INTERSECT)) {
				selectedIndex = 1;
				return true;
			}
		}

		return false;
	}

}

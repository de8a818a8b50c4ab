/*
 * Draws a trend line between two anchors, each placed at its own bar and price. Two arcs are then
 * centred on the second anchor, with radii of about one-third and two-thirds of the line's
 * on-screen length. All drawing is clipped to the chart rectangle between canvas.save and
 * canvas.restore, and each shape is appended to the inherited path. In edit mode the anchor
 * handles are drawn and their outlines kept for isEditTouch, which sets selectedIndex to the
 * handle a touch overlaps.
 */
package chart.drawing.fibonacci;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.estimate.BaseEstimate;
import app.chart.estimate.EstimatePoint;
import app.chart.model.ChartRect;
import app.chart.model.LineStyle;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartColorManager;
import app.chart.util.CanvasDrawer;

public class FibonacciArcs extends BaseEstimate {

	private Path pathHitFirst;
	private Path pathHitSecond;

	public FibonacciArcs(ChartNode node, Paint paint) {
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
		// canvas.restore at the end undoes this clip, so later drawing on the canvas is not
		// limited by it.
		canvas.clipRect(chartRect.convertRect());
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

		// The colour comes from the shared colour manager and is set after setPaint, so it is the
		// colour in effect when the trend line is drawn.
		paint2.setColor(ChartColorManager.sharedChartColorManager().getIntColor("LINE", ""));
		// trend line between the two anchors
		Path pathMiddle = new Path();
		CanvasDrawer.drawPath(canvas, chartRect, arrPoint, pathMiddle, paint2);
		pathMiddle.lineTo((float) arrPoint[1].x, (float) arrPoint[1].y + 10.0F);
		pathMiddle.close();
		path.addPath(pathMiddle);
		pathMiddle.reset();

		// arcs around the second anchor at fractions of the trend line length

		lineStyle.setPaint(paint2);
		double arr[] = {0.333, 0.666};
		// On-screen distance between the anchors. Anchors 300 px apart give arc radii of 99.9 and
		// 199.8.
		double dis = Math.pow(Math.pow(arrPoint[0].x - arrPoint[1].x, 2) + Math.pow(arrPoint[0].y - arrPoint[1].y, 2), 0.5);
		double dLength = dis;
		float startAngle = -180;
		// The angle passed to drawArc is -180 when the first anchor's price is at or above the
		// second's, and +180 otherwise. The initial -180 is always overwritten.
		if (point1.price >= point2.price) {
			startAngle = -180;
		} else {
			startAngle = +180;
		}
		for (int i = 0; i < arr.length; i++) {
			double length = dLength * arr[i];
			// Offsetting top and left by the radius centres a square of side 2 × radius on the
			// second anchor.
			double top = arrPoint[1].y - length;
			double left = arrPoint[1].x - length;
			double width = 2 * length;
			double height = 2 * length;
			ChartRect rect = new ChartRect(left, top, width, height);
			CanvasDrawer.drawArc(canvas, rect, 0.0F, startAngle, paint2, pathMiddle);
			path.addPath(pathMiddle);
			pathMiddle.reset();
		}

		// draw handles
		if (editMode) {
			Paint.Style style = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);
			// Unlike the level drawings, these handles use the inherited pointRadius instead of a
			// fixed 10.0.
			CanvasDrawer.drawCircle(canvas, chartRect, arrPoint[0], pointRadius, pathHitFirst, paint2);
			CanvasDrawer.drawCircle(canvas, chartRect, arrPoint[1], pointRadius, pathHitSecond, paint2);
			paint2.setStyle(style);
		}
		lineStyle.restore(paint2);
		canvas.restore();

	}

	@Override
	public int getEstimateID() {
		// Type constant, one of 80 to 84 used by these five drawing classes.
		return 83;
	}

	@Override
	public boolean isEditTouch(Region rgn) {
		// The first handle wins when both overlap.
		Region rgnHitPath = new Region();
		rgnHitPath.setPath(pathHitFirst, new Region(chartRect.convertRect()));

		if (!rgn.quickReject(rgnHitPath)) {
			// Intersecting a copy keeps rgn intact. A non-empty overlap selects the first handle
			// and ends the search.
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

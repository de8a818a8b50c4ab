/*
 * Builds a closed three-edge figure through the two stored points and the corner that shares the
 * end's x and the start's y, draws it clipped to the chart, and stores it as the inherited path.
 * In edit mode both points get handle circles, which isEditTouch hit-tests, start first, to set
 * selectedIndex.
 */
package chart.drawing.shape;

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

public class QuadCurveDrawing extends BaseEstimate {

	private Path startPath, endPath;

	public QuadCurveDrawing(ChartNode node, Paint paint) {
		super(node, paint);
		startPath = new Path();
		endPath = new Path();
	}

	@Override
	public int getEstimateID() {
		return 32;
	}

	@Override
	public void drawGraph(Canvas c) {
		// Exactly two points are required; otherwise nothing is drawn and the handle paths keep
		// their old contents.
		if (estimateData.m_arrData.size() != 2) {
			return;
		}
		super.drawGraph(c);
		startPath.reset();
		endPath.reset();
		EstimatePoint startPoint = estimateData.m_arrData.get(0);
		EstimatePoint endPoint = estimateData.m_arrData.get(1);
		Point2[] graphPoint = new Point2[2];
		graphPoint[0] = new Point2();
		graphPoint[0].x = getMidPosX(startPoint.index);
		graphPoint[0].y = getConvertPosition(startPoint.price);

		graphPoint[1] = new Point2();
		graphPoint[1].x = getMidPosX(endPoint.index);
		graphPoint[1].y = getConvertPosition(endPoint.price);

		LineStyle ls = estimateData.line;
		ls.setPaint(paint2);
		
		Path bp = new Path();
		bp.moveTo((float) graphPoint[0].x, (float) graphPoint[0].y);
		// Each quadTo's control point equals that segment's starting point, so each segment is
		// straight: p0 to p1, p1 to (x1, y0), then back to p0. Example: p0 (10, 50) and p1 (60,
		// 20) give a right triangle with corners (10, 50), (60, 20) and (60, 50).
		bp.quadTo((float) graphPoint[0].x, (float) graphPoint[0].y, (float) graphPoint[1].x, (float) graphPoint[1].y);
		bp.quadTo((float) graphPoint[1].x, (float) graphPoint[1].y, (float) graphPoint[1].x, (float) graphPoint[0].y);
		bp.quadTo((float) graphPoint[1].x, (float) graphPoint[0].y, (float) graphPoint[0].x, (float) graphPoint[0].y);
		// The clip lasts only until restore, so the handle circles drawn afterwards are not
		// limited by it here.
		c.save();
		c.clipRect(chartRect.convertRect());
		c.drawPath(bp, paint2);
		// path stores the full figure; only the on-screen drawing is clipped.
		path.set(bp);
		bp.reset();
		c.restore();
		if (editMode) {
			Paint.Style temp = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);
			// Handle outlines go into startPath and endPath, which isEditTouch tests.
			CanvasDrawer.drawCircle(c, chartRect, graphPoint[0], pointRadius, startPath, paint2);
			CanvasDrawer.drawCircle(c, chartRect, graphPoint[1], pointRadius, endPath, paint2);
			paint2.setStyle(temp);
		}
		ls.restore(paint2);
	}

	@Override
	public boolean isEditTouch(Region r) {
		Region intersection = new Region();
		intersection.setPath(startPath, new Region(chartRect.convertRect()));
		// The start handle wins when both overlap; op works on a copy, so r is left unchanged.
		if (!r.quickReject(intersection) && new Region(r).op(intersection, Region.Op.INTERSECT)) {
			selectedIndex = 0;
			return true;
		}

		intersection.setPath(endPath, new Region(chartRect.convertRect()));
		if (!r.quickReject(intersection) && new Region(r).op(intersection, Region.Op.INTERSECT)) {
			selectedIndex = 1;
			return true;

		}
		return false;
	}
}

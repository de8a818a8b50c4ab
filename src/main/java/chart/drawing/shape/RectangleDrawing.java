/*
 * Draws the rectangle whose opposite corners are the two stored points, clipped to the chart area,
 * and stores its outline as the inherited path. In edit mode both corners get handle circles, and
 * isEditTouch tests them against a touch region, start first, to set selectedIndex to 0 or 1.
 */
package chart.drawing.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import app.chart.estimate.BaseEstimate;
import app.chart.estimate.EstimatePoint;
import app.chart.model.ChartRect;
import app.chart.model.LineStyle;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.util.CanvasDrawer;

public class RectangleDrawing extends BaseEstimate {

	private Path startPath, endPath;
	
	public RectangleDrawing(ChartNode node, Paint paint) {
		super(node, paint);
		
		startPath = new Path();
		endPath = new Path();
	}
	
	@Override
	public int getEstimateID() {
		return 31;
	}

	@Override
	public void drawGraph(Canvas c) {
		// Exactly two points are required; otherwise nothing is drawn and the handle paths are not
		// reset.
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
		
		// Coordinates are truncated to int, with the first point taken as left/top and the second
		// as right/bottom, as given.
		ChartRect bounds = new ChartRect(new Rect((int) graphPoint[0].x, (int) graphPoint[0].y, (int) graphPoint[1].x, (int) graphPoint[1].y));
		LineStyle ls = estimateData.line;
		ls.setPaint(paint2);
		Path bp = new Path();
		// The clip is bounded by save and restore, so the edit handles drawn after it are not
		// clipped by this call.
		c.save();
		c.clipRect(chartRect.convertRect());
		CanvasDrawer.drawRect(c, bounds, bp, paint2);
		// path receives the whole rectangle outline, replacing any previous content.
		path.set(bp);
		bp.reset();
		c.restore();
		if (editMode) {
			Paint.Style temp = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);
			// Handle outlines are recorded in startPath and endPath only here, so outside edit
			// mode isEditTouch finds no hit.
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
		// The start handle is tested first and wins on overlap; op works on a copy, so r stays
		// unchanged.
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

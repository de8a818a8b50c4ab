/*
 * Draws a Fibonacci retracement between two stored chart points: a line joining them, horizontal
 * level lines at fixed ratios of their price span, then extension levels past the start price for
 * as long as they fit the chart's height. Each segment is also appended to the inherited path as a
 * thin closed shape. In edit mode the two points get handle circles, and isEditTouch tests their
 * outlines against a touch region to choose which point is selected.
 */
package app.chart.fibonacci;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.estimate.BaseEstimate;
import app.chart.estimate.EstimatePoint;
import app.chart.model.FontStyle;
import app.chart.model.LineStyle;
import app.chart.model.Point2;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartColorManager;

import java.util.HashMap;

public class FibonacciRetracement2 extends BaseEstimate {

	/**
	 * Outlines of the start and end handle circles, rebuilt on each edit-mode draw and read by
	 * isEditTouch; outside edit mode they stay empty because drawGraph resets them first.
	 */
	private Path startPath, endPath;

	public FibonacciRetracement2(ChartNode node, Paint paint) {
		super(node, paint);

		startPath = new Path();
		endPath = new Path();
	}

	@Override
	public int getEstimateID() {
		return 64;
	}

	@Override
	public void drawGraph(Canvas canvas) {
		// Exactly two anchor points are required; with any other count nothing is drawn and the
		// handle paths keep their previous contents, since the early return comes before the
		// resets.
		if (estimateData.m_arrData.size() != 2) {
			return;
		}
		super.drawGraph(canvas);
		canvas.save();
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
		
		// The joining line takes the color manager's LINE color rather than the line style's
		// color, which is applied only to the level lines below.
		paint2.setColor(ChartColorManager.sharedChartColorManager().getIntColor("LINE", ""));
		Path bp = new Path();
		CanvasDrawer.drawPath(canvas, chartRect, graphPoint, bp, paint2);
		// Adding a point 10 pixels below the end and closing the path turns the line into a thin
		// triangle, so the stored outline encloses an area instead of being a bare segment.
		bp.lineTo((float) graphPoint[1].x, (float) graphPoint[1].y  + 10);
		bp.close();
		path.addPath(bp);
		bp.reset();
		
		ls.setPaint(paint2);
		final double fibRatios[] = { 0.00, 0.236, 0.382, 0.500, 0.618, 1.0 };
		// Levels start at the x of whichever point has the larger index and run to the chart's
		// right edge, so they always extend rightward from the later point.
		int pointX = (int) getMidPosX(Math.max(startPoint.index,  endPoint.index));
		// diff is signed, and level = end - diff * ratio puts ratio 0 at the end price and ratio 1
		// at the start price. Example: start 100 and end 200 give diff 100, and the 0.618 level is
		// 200 - 61.8 = 138.2.
		double diff = endPoint.price - startPoint.price;
		
		// Get Font Style
		HashMap<String, Object> attrFont = (HashMap<String, Object>)chartNode.getAttributeFromParent( "view_manager_bottom_tick_font" );
		FontStyle fs = ChartJsonStore.getInstance().convertHashtoChartFont(attrFont);
		// Label text size follows the parent's bottom tick font.
		paint2.setTextSize((float) fs.fontSize);

		for (int i = 0; i < fibRatios.length; i++) {
			double level = endPoint.price - (diff * fibRatios[i]);
			double y = getConvertPosition(level);
		
			Point2[] levelPoint = new Point2[2];
			levelPoint[0] = new Point2();
			levelPoint[0].x = pointX;
			levelPoint[0].y = y;
			
			levelPoint[1] = new Point2();
			levelPoint[1].x = chartRect.right;
			levelPoint[1].y = y;
			
			paint2.setColor(ls.color);
			paint2.setStyle(Paint.Style.STROKE);
			Path newPath = new Path();
			CanvasDrawer.drawPath(canvas, chartRect, levelPoint, newPath, paint2);
			newPath.lineTo((float) levelPoint[1].x, (float) levelPoint[1].y + 10);
			newPath.close();
			path.addPath(newPath);
			newPath.reset();
		
			paint2.setColor(labelColor);
			paint2.setStyle(Paint.Style.FILL);
			// Labels are right-aligned at the level's left end, so each percentage sits just left
			// of its line; 0.382 prints as "38.20%".
			CanvasDrawer.drawText(canvas, String.format("%.2f%%", fibRatios[i] * 100), (float) levelPoint[0].x, (float) levelPoint[0].y, paint2, Paint.Align.RIGHT);
		}
		
		// Extension levels (1.618, 2.618, ...) as long as they stay inside the chart
		double extensionRatio = 1.618;
		// extensionRatio grows like a Fibonacci sum, each step adding the previous term: 1.618,
		// 2.618, 4.236, 6.854 and so on.
		double previousRatio = 1.0;
		// At most ten extension levels are drawn, and the loop stops at the first level whose y
		// falls outside the chart's top or bottom. Example: start 100 and end 200 put 1.618 at
		// 38.2 and 2.618 at -61.8; if -61.8 converts below chartRect.bottom, only one extension is
		// drawn.
		for (int i = 0; i != 10; i++) {
			double level = endPoint.price - diff * extensionRatio;
			double y = getConvertPosition(level);
			
			if(y < chartRect.top || y > chartRect.bottom)
				break;
		
			Point2[] levelPoint = new Point2[2];
			levelPoint[0] = new Point2();
			levelPoint[0].x = pointX;
			levelPoint[0].y = y;
			
			levelPoint[1] = new Point2();
			levelPoint[1].x = chartRect.right;
			levelPoint[1].y = y;
			
			paint2.setColor(ls.color);
			paint2.setStyle(Paint.Style.STROKE);
			Path newPath = new Path();
			CanvasDrawer.drawPath(canvas, chartRect, levelPoint, newPath, paint2);
			newPath.lineTo((float) levelPoint[1].x, (float) levelPoint[1].y + 10);
			newPath.close();
			path.addPath(newPath);
			newPath.reset();
		
			paint2.setColor(labelColor);
			paint2.setStyle(Paint.Style.FILL);
			CanvasDrawer.drawText(canvas, String.format("%.2f%%", extensionRatio * 100), (float) levelPoint[0].x, (float) levelPoint[0].y, paint2, Paint.Align.RIGHT);
			
			double lastRatio = extensionRatio;
			extensionRatio += previousRatio;
			previousRatio = lastRatio;
		}

		// Handle circles exist only in edit mode; drawing them fills startPath and endPath, which
		// is what lets isEditTouch match a point.
		if (editMode) {
			Paint.Style temp = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);
			CanvasDrawer.drawCircle(canvas, chartRect, graphPoint[0], pointRadius, startPath, paint2);
			CanvasDrawer.drawCircle(canvas, chartRect, graphPoint[1], pointRadius, endPath, paint2);
			paint2.setStyle(temp);
		}
		ls.restore(paint2);
		canvas.restore();
	}

	@Override
	public boolean isEditTouch(Region rgn) {
		Region intersection = new Region();
		// The handle outline is clipped to the chart rectangle, so a handle extending past the
		// chart can only be hit on its visible part.
		intersection.setPath(startPath, new Region(chartRect.convertRect()));
		// op runs on a copy of rgn, leaving the caller's region unchanged, and returns true only
		// when the overlap is non-empty.
		if (!rgn.quickReject(intersection) && new Region(rgn).op(intersection, Region.Op.INTERSECT)) {
			selectedIndex = 0;
			return true;
		}

		intersection.setPath(endPath, new Region(chartRect.convertRect()));
		if (!rgn.quickReject(intersection) && new Region(rgn).op(intersection, Region.Op.INTERSECT)) {
			selectedIndex = 1;
			return true;

		}
		return false;
	}
}

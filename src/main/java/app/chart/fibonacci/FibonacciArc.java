/*
 * Draws Fibonacci arcs from two estimate anchors: a trend line from start to end, then three
 * half-circle arcs centred on the end anchor at fixed fractions of the distance between the
 * anchors, all clipped to the chart area. Each shape is added to the inherited path. In edit mode
 * the anchor handles are recorded in startPath and endPath, which isEditTouch tests to decide
 * which anchor a touch selects.
 */
package app.chart.fibonacci;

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
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartColorManager;

public class FibonacciArc extends BaseEstimate {

	private Path startPath, endPath;
	
	public FibonacciArc(ChartNode estData, Paint paint) {
		super(estData, paint);
		startPath = new Path();
		endPath = new Path();
	}

	@Override
	public void drawGraph(Canvas canvas) {
		if(estimateData.m_arrData.size() != 2)
			return;
		
		super.drawGraph(canvas);
		
		canvas.save();
		
		// Clipping keeps large arcs inside the chart, and the save just above lets the final
		// restore remove the clip again.
		canvas.clipRect(chartRect.convertRect());
		
		startPath.reset();
		endPath.reset();
		
		EstimatePoint pt0 = estimateData.m_arrData.get(0);	// start
		EstimatePoint pt1 = estimateData.m_arrData.get(1);	// end
		
		Point2[] arrPoint = new Point2[2];
		
		arrPoint[0] = new Point2();
		arrPoint[0].x = getMidPosX(pt0.index);
		arrPoint[0].y = getConvertPosition(pt0.price);
		
		arrPoint[1] = new Point2();
		arrPoint[1].x = getMidPosX(pt1.index);
		arrPoint[1].y = getConvertPosition(pt1.price);
		
		LineStyle lineInfo = estimateData.line;
		
		// 라인 스타일
		lineInfo.setPaint(paint2);
		
		paint2.setColor(ChartColorManager.sharedChartColorManager().getIntColor("LINE", ""));
		
		Path tPath = new Path();
		
		CanvasDrawer.drawPath(canvas, chartRect, arrPoint, tPath, paint2);
		
		// Closing the line back through a point 10 below the end anchor gives the added path an
		// enclosed area.
		tPath.lineTo((float)arrPoint[1].x, (float)arrPoint[1].y + 10);
		tPath.close();
		path.addPath(tPath);
		
		tPath.reset();
		
		// 라인 스타일
		lineInfo.setPaint(paint2);
		
		double[] arrRate = {0.382, 0.5, 0.618};
		
		// The radius is the screen distance between the anchors: (0,0) and (30,40) give 50, so the
		// arcs have radii 19.1, 25 and 30.9. The 0.5 arc gets a 50x50 box at left 5, top 15.
		double radius = Math.pow(Math.pow(arrPoint[0].x - arrPoint[1].x, 2) + Math.pow(arrPoint[0].y - arrPoint[1].y, 2), 0.5);
		float endAmount = 180;
		
		// The sweep flips to -180 when the start price is at or above the end price, which puts
		// the arcs on the opposite side of the end anchor.
		if(pt0.price >= pt1.price)
			endAmount = -180;
		
		for (int i = 0; i < arrRate.length; i++) {
			double dRadius = radius * arrRate[i];
			
			double rectLeft = arrPoint[1].x - dRadius;
			double rectTop = arrPoint[1].y - dRadius;
			double rectWidth = dRadius*2;
			double rectHeight = dRadius*2;
			
			ChartRect rect = new ChartRect(rectLeft, rectTop, rectWidth, rectHeight);
			
			CanvasDrawer.drawArc(canvas, rect, 0, endAmount, paint2, tPath);

			path.addPath(tPath);
			
			tPath.reset();
		}
		
		// 선택
		if(editMode){
			Paint.Style before = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);

			CanvasDrawer.drawCircle(canvas, chartRect, arrPoint[0], pointRadius, startPath, paint2);
			CanvasDrawer.drawCircle(canvas, chartRect, arrPoint[1], pointRadius, endPath, paint2);
			
			paint2.setStyle(before);
		}
			
		lineInfo.restore(paint2);
		
		canvas.restore();
	}

	@Override
	public boolean isEditTouch(Region rgn) {
		Region rgn2 = new Region();
		rgn2.setPath(startPath, new Region(chartRect.convertRect()));

		if(!rgn.quickReject(rgn2)){
			// A copy of rgn is intersected so the caller's region is still intact for the
			// end-handle test. The start handle is checked first, so it wins when both handles
			// overlap.
			if (new Region(rgn).op(rgn2, Region.Op.INTERSECT)) {
				selectedIndex = 0;
				return true;
			}
		}

		rgn2.setPath(endPath, new Region(chartRect.convertRect()));

		if(!rgn.quickReject(rgn2)){
			if (new Region(rgn).op(rgn2, Region.Op.INTERSECT)) {
				selectedIndex = 1;
				return true;
			}
		}
		return false;
	}
	
	@Override
	public int getEstimateID() {
		return 63; // 피보나치 호(호 되돌림)
	}
}

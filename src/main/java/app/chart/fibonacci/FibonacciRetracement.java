/*
 * Draws a Fibonacci retracement from two estimate anchors: the trend line, the rectangle spanned
 * by the anchors, and, for each of four fractions, a diagonal from the start anchor plus a level
 * line across the box. Horizontal levels are drawn first, then vertical ones. Segments are closed
 * and added to the inherited path, and edit-mode anchor handles fill startPath and endPath, which
 * isEditTouch checks to set selectedIndex.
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

public class FibonacciRetracement extends BaseEstimate {
	
	private Path startPath, endPath;

	public FibonacciRetracement(ChartNode estData, Paint paint) {
		super(estData, paint);
		startPath = new Path();
		endPath = new Path();
	}

	@Override
	public void drawGraph(Canvas canvas) {
		
		if(estimateData.m_arrData.size() != 2)
			return;
		
		super.drawGraph(canvas);
		
		canvas.save();      			// 캔버스 상태 저장
		
		// The handle paths are cleared on every draw and are only passed to drawCircle in edit
		// mode, so outside edit mode they stay empty.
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
		
		// The closing point 10 below the end anchor turns each open line into a small enclosed
		// shape before it joins path.
		tPath.lineTo((float)arrPoint[1].x, (float)arrPoint[1].y + 10);
		tPath.close();
		path.addPath(tPath);
		
		tPath.reset();
		
		// 라인 스타일
		lineInfo.setPaint(paint2);
		
		
		double rectLeft = arrPoint[0].x;
		double rectTop = arrPoint[0].y;
		// rectWidth and rectHeight go negative when the end anchor lies left of or above the start,
		// and ChartRect receives them as given.
		double rectWidth = arrPoint[1].x - arrPoint[0].x;
		double rectHeight = arrPoint[1].y - arrPoint[0].y;
		
		ChartRect rect = new ChartRect(rectLeft, rectTop, rectWidth, rectHeight);
		
		CanvasDrawer.drawRect(canvas, rect, chartRect, paint2);
		
		double[] arrRate = {0.236, 0.382, 0.5, 0.618};
		
		double height = Math.abs(arrPoint[1].y - arrPoint[0].y);
		// With start (0,0) and end (100,200), height 200 and top 200 place the levels at y 152.8,
		// 123.6, 100 and 76.4, counted up from the lower anchor.
		double top = Math.max(arrPoint[0].y, arrPoint[1].y);
		for (int i = 0; i < arrRate.length; i++) {
			
			Point2 pt2 = new Point2();
			pt2.x = arrPoint[1].x;
			pt2.y = top - height * arrRate[i];
			
			Point2 newPt = clipToBounds(arrPoint[0], pt2);
			
			Point2[] arrPoint2 = new Point2[2];
			arrPoint2[0] = arrPoint[0];
			arrPoint2[1] = newPt;
			
			CanvasDrawer.drawPath(canvas, chartRect, arrPoint2, tPath, paint2);
			
			tPath.lineTo((float)arrPoint[1].x, (float)arrPoint[1].y + 10);
			tPath.close();
			path.addPath(tPath);
			
			tPath.reset();
			
			// The second segment is the level line itself: a horizontal line from the start
			// anchor's column to pt2, which is not passed through clipToBounds.
			arrPoint2[0] = new Point2(arrPoint[0].x, pt2.y);
			arrPoint2[1] = pt2;
			
			CanvasDrawer.drawPath(canvas, chartRect, arrPoint2, tPath, paint2);
			
			tPath.lineTo((float)arrPoint[1].x, (float)arrPoint[1].y + 10);
			tPath.close();
			path.addPath(tPath);
			
			tPath.reset();
		}
		
		double width = Math.abs(arrPoint[1].x - arrPoint[0].x);
		// Vertical levels count back from the right-most anchor: the same points give x 76.4,
		// 61.8, 50 and 38.2.
		double left = Math.max(arrPoint[0].x, arrPoint[1].x);
		for (int i = 0; i < arrRate.length; i++) {
			
			Point2 pt2 = new Point2();
			pt2.x = left - width * arrRate[i];		// left
			pt2.y = arrPoint[1].y;				// top
			
			Point2 newPt = clipToBounds(arrPoint[0], pt2);
			
			Point2[] arrPoint2 = new Point2[2];
			arrPoint2[0] = arrPoint[0];
			arrPoint2[1] = newPt;
			
			CanvasDrawer.drawPath(canvas, chartRect, arrPoint2, tPath, paint2);
			
			tPath.lineTo((float)arrPoint[1].x, (float)arrPoint[1].y + 10);
			tPath.close();
			path.addPath(tPath);
			
			tPath.reset();
			
			// Each vertical level line runs from the start anchor's row to pt2 on the end anchor's
			// row.
			arrPoint2[0] = new Point2(pt2.x, arrPoint[0].y);
			arrPoint2[1] = pt2;
			
			CanvasDrawer.drawPath(canvas, chartRect, arrPoint2, tPath, paint2);
			
			tPath.lineTo((float)arrPoint[1].x, (float)arrPoint[1].y + 10);
			tPath.close();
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
			// A copy of rgn is intersected so the caller's region survives for the end-handle
			// test. The start handle is checked first and wins when the two handles overlap.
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
		return 62; // 피보나치 되돌림
	}
}

/*
 * Draws a two-anchor chart study. It scans the bars between the anchors for the highest high and
 * lowest low. It then draws four horizontal lines that split that range into thirds, plus a
 * full-height vertical line at each anchor. drawGraph appends every segment to the inherited path
 * and, in edit mode, records the two handle circles in pathHitFirst and pathHitSecond. isEditTouch
 * reads those handle paths, so it reflects the latest full draw and sets selectedIndex to the
 * handle touched.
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
import app.chart.util.CanvasDrawer;

public class EquidistantLevels extends BaseEstimate {
	/**
	 * Hit area for the first handle. Each full draw resets it, and only edit mode fills it.
	 */
	private Path pathHitFirst;
	private Path pathHitSecond;

	public EquidistantLevels(ChartNode node, Paint paint) {
		super(node, paint);
		pathHitFirst = new Path();
		pathHitSecond = new Path();
	}

	@Override
	public void drawGraph(Canvas canvas) {
		// Both anchors are read by position below. Any other count draws nothing and leaves the
		// hit paths as the previous draw set them.
		if (estimateData.m_arrData.size() != 2) {
			return;
		}

		super.drawGraph(canvas);

		canvas.save();
		pathHitFirst.reset();
		pathHitSecond.reset();

		EstimatePoint point1 = estimateData.m_arrData.get(0);
		EstimatePoint point2 = estimateData.m_arrData.get(1);
		// Ordering the indices lets the anchors be placed in either order while the scan below
		// still runs forward.
		int nMinIndex = Math.min(point1.index, point2.index);
		int nMaxIndex = Math.max(point1.index, point2.index);		
		
		// highest high and lowest low between the two anchors (1 = high, 2 = low)
		double high, low;
		high = chartData.getChartDataFormat().getUnitData()[nMinIndex].m_arrData[1];
		low = chartData.getChartDataFormat().getUnitData()[nMinIndex].m_arrData[2];
				
		// The bar at nMaxIndex is included in the scan, so the later anchor's own bar counts too.
		for (int i = nMinIndex + 1; i <= nMaxIndex; i++) {
			double dCurHigh, dCurLow;
			dCurHigh = chartData.getChartDataFormat().getUnitData()[i].m_arrData[1];
			dCurLow = chartData.getChartDataFormat().getUnitData()[i].m_arrData[2];
			high = Math.max(high, dCurHigh);
			low = Math.min(low, dCurLow);
		}
		
		// Anchor prices are not used. The first handle sits at the first anchor's bar on the range
		// low, and the second at the second anchor's bar on the range high.
		Point2[] arrPoint = new Point2[2];
		arrPoint[0] = new Point2();
		arrPoint[0].x = getMidPosX(point1.index);
		arrPoint[0].y = getConvertPosition(low);
		arrPoint[1] = new Point2();
		arrPoint[1].x = getMidPosX(point2.index);
		arrPoint[1].y = getConvertPosition(high);
		LineStyle lineStyle = estimateData.line;
		lineStyle.setPaint(paint2);
		Path pathMiddle = new Path();
		// four horizontal levels splitting the range into thirds
		double interval = (high - low) / 3;
		for(int i = 0; i < 4; i++){
			double newPrice = low + i * interval;
			double newPriceInPosition = getConvertPosition(newPrice);
			Point2[] point = new Point2[2];
			point[0] = new Point2();
			point[0].x = arrPoint[0].x;
			point[0].y = newPriceInPosition;
			point[1] = new Point2();
			point[1].x = arrPoint[1].x;
			point[1].y = newPriceInPosition;
			CanvasDrawer.drawPath(canvas, chartRect, point, pathMiddle, paint2);
			// drawPath writes the segment into pathMiddle. A point 10 px below its end and close()
			// make it a closed shape, which is appended to path; the reset then frees pathMiddle
			// for the next line.
			pathMiddle.lineTo((float)point[1].x, (float)point[1].y + 10.0F);
			pathMiddle.close();
			path.addPath(pathMiddle);
			pathMiddle.reset();
		}


		// vertical lines through both anchors
		for (int i = 0; i < 2; i++) {
			Point2[] point = new Point2[2];
			point[0] = new Point2();
			// Each vertical spans the chart rectangle from top to bottom at the anchor's x.
			point[0].x = arrPoint[i].x;
			point[0].y = chartRect.top;
			point[1] = new Point2();
			point[1].x = arrPoint[i].x;
			point[1].y = chartRect.bottom;
			CanvasDrawer.drawPath(canvas, chartRect, point, pathMiddle, paint2);
			pathMiddle.lineTo((float)point[1].x, (float)point[1].y + 10.0F);
			pathMiddle.close();
			path.addPath(pathMiddle);
			pathMiddle.reset();
		}

		// Handles use a fixed radius of 10.0, and their outlines go into the hit paths that
		// isEditTouch tests.
		if (editMode) {
			Paint.Style style = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);
			CanvasDrawer.drawCircle(canvas, chartRect, arrPoint[0],
					10.0, pathHitFirst, paint2);
			CanvasDrawer.drawCircle(canvas, chartRect, arrPoint[1],
					10.0, pathHitSecond, paint2);
			paint2.setStyle(style);
		}
		// Paired with setPaint before the levels are drawn; canvas.restore then undoes the earlier
		// save.
		lineStyle.restore(paint2);
		canvas.restore();
		
	}


	@Override
	public int getEstimateID() {
		// Type constant; EquidistantLevels, SpeedFan, FibonacciGrid, FibonacciArcs and PriceLevels
		// return 80 to 84, one each.
		return 80;
	}

	/**
	 * Clips each handle path to the chart rectangle and tests it against the touch region.
	 * quickReject skips regions that are empty or disjoint, so after a draw outside edit mode,
	 * which leaves both hit paths empty, this returns false.
	 */
	@Override
	public boolean isEditTouch(Region rgn) {
		Region rgnHitPath = new Region();
		// The first handle wins on overlap.
		rgnHitPath.setPath(this.pathHitFirst, new Region(chartRect.convertRect()));

		if (!rgn.quickReject(rgnHitPath)) {
			// The copy leaves rgn unchanged. op returns true only when the intersection is
			// non-empty.
			if (new Region(rgn).op(rgnHitPath, Region.Op.INTERSECT)) {
				selectedIndex = 0;
				return true;
			}
		}

		rgnHitPath.setPath(this.pathHitSecond, new Region(chartRect.convertRect()));

		if (!rgn.quickReject(rgnHitPath)) {
			if (new Region(rgn).op(rgnHitPath, Region.Op.INTERSECT)) {
				selectedIndex = 1;
				return true;
			}
		}

		return false;
	}


}

/*
 * Draws a nine-vertex zigzag built from two anchor points, using the ratios 0.382 and 1.618 of the
 * legs, and handles touches on those two anchors. Nothing is drawn unless exactly two points
 * exist. Drawing is clipped to chartRect. The polyline outline becomes path, and in edit mode the
 * anchor circles fill pointPath0 and pointPath1, which isEditTouch tests.
 */
package app.chart.estimate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.model.LineStyle;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.util.CanvasDrawer;

public class FibonacciEstimate extends BaseEstimate {

	private Path pointPath0 = new Path();
	private Path pointPath1 = new Path();
	
	public FibonacciEstimate(ChartNode chartNode, Paint p) {
		super(chartNode, p);
		// Starting at 1 makes editEstimate move the second anchor until a touch selects another
		// one.
		selectedIndex = 1;
	}
	@Override
	public int getEstimateID() {
		return 100;
	}
	
	@Override
	public void drawGraph(Canvas c) {
		if(estimateData.m_arrData.size() != 2) return;
		
		
		super.drawGraph(c);
		
		pointPath0.reset();
		pointPath1.reset();
		
		c.save();
		c.clipRect(chartRect.convertRect());
		
		EstimatePoint epoint1 = estimateData.m_arrData.get(0);
		EstimatePoint epoint2 = estimateData.m_arrData.get(1);

		LineStyle line = estimateData.line;
		line.setPaint(paint2);
		
		Point2 apoint[] = new Point2[9];
		apoint[0] = new Point2();
		apoint[0].x = this.getMidPosX(epoint1.index);
		apoint[0].y = this.getConvertPosition(epoint1.price);
		
		apoint[1] = new Point2();
		apoint[1].x = this.getMidPosX(epoint2.index);
		apoint[1].y = this.getConvertPosition(epoint2.price);
		
		// Width and rise of the first leg; Y1 is reversed because screen y grows downward. E.g.
		// anchors (0,100) and (10,60) give X1=10 and Y1=40, so apoint[2]=(13.82,75.28) and
		// apoint[3]=(30,10.56).
		double X1 = apoint[1].x - apoint[0].x;
		double Y1 = apoint[0].y - apoint[1].y;
		
		apoint[2] = new Point2();
		apoint[2].x = apoint[1].x + (0.382 * X1);
		apoint[2].y = apoint[1].y + (0.382 * Y1);
		
		apoint[3] = new Point2();
		apoint[3].x = apoint[2].x + (1.618 * X1);
		apoint[3].y = apoint[2].y - (1.618 * Y1);
		
		double X2 = apoint[3].x - apoint[2].x;
		double Y2 = apoint[2].y - apoint[3].y;
		
		apoint[4] = new Point2();
		apoint[4].x = apoint[3].x + (0.382 * X2);
		apoint[4].y = apoint[3].y + (0.382 * Y2);
		
		X1 = apoint[1].x - apoint[0].x;
		Y1 = apoint[0].y - apoint[1].y;
		
		apoint[5] = new Point2();
		apoint[5].x = apoint[4].x + X1;
		apoint[5].y = apoint[4].y - Y1;
		
		X2 = apoint[3].x - apoint[2].x;
		Y2 = apoint[2].y - apoint[3].y;
		
		apoint[6] = new Point2();
		apoint[6].x = apoint[5].x + X2;
		apoint[6].y = apoint[5].y + Y2;
		
		apoint[7] = new Point2();
		apoint[7].x = apoint[6].x + (0.382 * X2);
		apoint[7].y = apoint[6].y - (0.382 * Y2);
		
		apoint[8] = new Point2();
		// The last vertex lies on the first anchor's price level, reached by extending the last
		// leg's slope X2/Y2 from apoint[7].
		apoint[8].y = apoint[0].y;
		apoint[8].x = apoint[7].x + ((apoint[8].y - apoint[7].y) * X2 / Y2);
		
		Path tmpPath = new Path();
		
		CanvasDrawer.drawPath(c, chartRect, apoint, tmpPath, paint2);
		
		path.set(tmpPath);
		tmpPath.reset();
		
		if(editMode){
			// The fill style is set only for the anchor dots and is put back afterward, so the
			// shared paint keeps its line style.
			Paint.Style s = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);
			CanvasDrawer.drawCircle(c, chartRect, apoint[0], pointRadius, pointPath0, paint2);
			CanvasDrawer.drawCircle(c, chartRect, apoint[1], pointRadius, pointPath1, paint2);
			paint2.setStyle(s);
		}
		line.restore(paint2);
		
		c.restore();
		
	}
	@Override
	public boolean isEditTouch(Region r) {

		Region hitregion1 = new Region();
		
		// Each circle path becomes a region limited to chartRect. quickReject skips circles far
		// from the touch, and INTERSECT returns true when they overlap. Anchor 0 is tested first,
		// so it wins when both circles overlap the touch.
		hitregion1.setPath(pointPath0, new Region(this.chartRect.convertRect()));
		
		if(r.quickReject(hitregion1)==false){
			boolean hittest=hitregion1.op(r, Region.Op.INTERSECT);
			if(hittest){
				selectedIndex = 0;
				return true;
			}
		}
		
		hitregion1.setPath(pointPath1, new Region(this.chartRect.convertRect()));
		
		if(r.quickReject(hitregion1)==false){
			boolean hittest=hitregion1.op(r, Region.Op.INTERSECT);
			if(hittest){
				selectedIndex = 1;
				return true;
			}
		}
		
		return false;
	}
}

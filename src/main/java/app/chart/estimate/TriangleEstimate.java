/*
 * Estimate with three anchors. Until exactly three points exist, it only draws filled dots at the
 * points placed so far. With three points it draws three parallel lines, one through each point,
 * clipped to the chart edges. Their slope comes from the line joining the first point to the
 * midpoint of the other two. Each line, widened by pointRadius pixels to the right, is added to
 * path as its touch area, and in edit mode the anchor circles fill pointPath0–2, which isEditTouch
 * checks in order.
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

public class TriangleEstimate extends BaseEstimate {

	private Path pointPath0 = new Path();
	private Path pointPath1 = new Path();
	private Path pointPath2 = new Path();
	
	
	public TriangleEstimate(ChartNode chartNode, Paint p) {
		super(chartNode, p);
		neededPointCount = 3;
	}
	
	@Override
	public void drawGraph(Canvas c) {
		
		int datacount = estimateData.m_arrData.size();
		LineStyle line = estimateData.line;
		line.setPaint(this.paint2);
		
		// With one or two points placed, only the dots are drawn, so the user sees progress before
		// the figure is complete.
		if(datacount != 3){
			Paint.Style s = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);
			for(int i=0; i<datacount; i++){
				EstimatePoint ep = estimateData.m_arrData.get(i);
				Point2 p = new Point2();
				p.x = getMidPosX(ep.index);
				p.y = getConvertPosition(ep.price);
				CanvasDrawer.drawCircle(c, chartRect, p, pointRadius, pointPath0, paint2);
			}
			line.restore(this.paint2);
			paint2.setStyle(s);
			return;
		}
		
		super.drawGraph(c);
		
		c.save();
		pointPath0.reset();
		pointPath1.reset();
		pointPath2.reset();
		
		line.setPaint(paint2);
		
		Path tmpPath = new Path();
		
		EstimatePoint epoint1 = estimateData.m_arrData.get(0);
		EstimatePoint epoint2 = estimateData.m_arrData.get(1);
		EstimatePoint epoint3 = estimateData.m_arrData.get(2);
		

		
		Point2 apoint[] = new Point2[3];
		apoint[0] = new Point2();
		apoint[0].x = this.getMidPosX(epoint1.index);
		apoint[0].y = this.getConvertPosition(epoint1.price);
		
		apoint[1] = new Point2();
		apoint[1].x = this.getMidPosX(epoint2.index);
		apoint[1].y = this.getConvertPosition(epoint2.price);
	
		apoint[2] = new Point2();
		apoint[2].x = this.getMidPosX(epoint3.index);
		apoint[2].y = this.getConvertPosition(epoint3.price);
		
		// m is the slope in upward screen terms, negated because y grows downward; e.g.
		// apoint[0]=(0,100) and mid=(20,60) give m=(60-100)*-1/20=2.
		Point2 mid = new Point2((apoint[1].x + apoint[2].x)/ 2, (apoint[1].y + apoint[2].y)/2);
		double m = (mid.y - apoint[0].y) * -1 / (mid.x - apoint[0].x);
		
		Point2 beline[];
		
		for(int i=0; i<3; i++){
			beline = new Point2[2];
			// Stepping one pixel each way along slope m and clipping both directions gives the
			// line's two ends at the chart edges.
			beline[0] = clipToBounds(apoint[i], new Point2(apoint[i].x+1, apoint[i].y-m));
			beline[1] = clipToBounds(apoint[i], new Point2(apoint[i].x-1, apoint[i].y+m));
			
			CanvasDrawer.drawPath(c, chartRect, beline, tmpPath, paint2);
			
			// Closes the drawn segment into a strip pointRadius wide to its right, so a touch near
			// the line still lands inside path.
			tmpPath.lineTo((float)beline[1].x+pointRadius, (float)beline[1].y);
			tmpPath.lineTo((float)beline[0].x+pointRadius, (float)beline[0].y);
			tmpPath.close();
			
			// path collects all three strips; super.drawGraph cleared it at the start of this
			// draw.
			path.addPath(tmpPath);
			
			tmpPath.reset();
		}
		
		if(editMode){
			Paint.Style s = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);
			CanvasDrawer.drawCircle(c, chartRect, apoint[0], pointRadius, pointPath0, paint2);
			CanvasDrawer.drawCircle(c, chartRect, apoint[1], pointRadius, pointPath1, paint2);
			CanvasDrawer.drawCircle(c, chartRect, apoint[2], pointRadius, pointPath2, paint2);
			paint2.setStyle(s);
		}
		
		line.restore(paint2);
		
		c.restore();
		
	}
	@Override
	public int getEstimateID() {
		return 90;
	}
	@Override
	public boolean isEditTouch(Region r) {
		
		Region hitregion1 = new Region();
		// Anchors are tested in order 0, 1, 2, and the first circle that overlaps the touch sets
		// selectedIndex.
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
		
		hitregion1.setPath(pointPath2, new Region(this.chartRect.convertRect()));
		
		if(r.quickReject(hitregion1)==false){
			boolean hittest=hitregion1.op(r, Region.Op.INTERSECT);
			if(hittest){
				selectedIndex = 2;
				return true;
			}
		}
		
		return false;
	}
}

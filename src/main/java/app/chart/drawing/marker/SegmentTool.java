/*
 * Draws a straight segment between the two anchors, each placed at its bar's midpoint x and its
 * price's y. In edit mode both ends get a filled control circle whose outline is kept in a hit
 * path. isEditTouch then tests a touch region against the start circle and then the end circle,
 * and records in selectedIndex which one was hit.
 */
package app.chart.drawing.marker;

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

/**
 * 直线工具(线段)
 *
 */
public class SegmentTool extends BaseEstimate {

	private Path startHitPath = new Path();
	private Path endHitPath = new Path();

	public SegmentTool(ChartNode chartNode, Paint paint) {
		super(chartNode, paint);
	}

	@Override
	public void drawGraph(Canvas canvas) {
		if(estimateData.m_arrData.size() != 2){
			return;
		}
		super.drawGraph(canvas);

		// Saved here and restored at the end, with no clip in between.
		canvas.save();
		startHitPath.reset();
		endHitPath.reset();

		//画图
		EstimatePoint point1 = estimateData.m_arrData.get(0);
		EstimatePoint point2 = estimateData.m_arrData.get(1);
		
		// 线段只要有两个点就行，所以不需要判断了
		Point2[] points = new Point2[2];
		points[0] = new Point2();
		points[0].x =  this.getMidPosX(point1.index);
		points[0].y = this.getConvertPosition(point1.price);

		points[1] = new Point2();
		points[1].x =  this.getMidPosX(point2.index);
		points[1].y = this.getConvertPosition(point2.price);

		//设置笔的样式为基本线画笔
		LineStyle line = estimateData.line;
		line.setPaint(paint2);
		Path path = new Path();
		CanvasDrawer.drawPath(canvas, chartRect,points, path, paint2);
		this.path.set(path);
		// Adds a 10-pixel drop at the second anchor and closes the shape before it becomes
		// this.path.
		this.path.lineTo((float)points[1].x, (float)points[1].y + 10.0F);
		this.path.close();
		path.reset();


		//如果为编辑模式，绘制控制点
		if (editMode) {
			Paint.Style oldStyle = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);

			//画控制点
			CanvasDrawer.drawCircle(canvas, chartRect,points[0], pointRadius, startHitPath, paint2);
			CanvasDrawer.drawCircle(canvas, chartRect,points[1], pointRadius, endHitPath,paint2);

			//恢复画笔的样式
			paint2.setStyle(oldStyle);
		}

		line.restore(paint2);
		canvas.restore();
	}

	@Override
	public boolean isEditTouch(Region region) {
		Region confirm = new Region();
		confirm.setPath(startHitPath, new Region(chartRect.convertRect()));
		// confirm is rebuilt by setPath before the second test, so the intersection written into
		// it here does not carry over.
		if (!region.quickReject(confirm) && confirm.op(region, Region.Op.INTERSECT)) {
			selectedIndex = 0;
			return true;
		}

		confirm.setPath(endHitPath, new Region(chartRect.convertRect()));
		if (!region.quickReject(confirm) && confirm.op(region, Region.Op.INTERSECT)) {
			selectedIndex = 1;
			return true;
		}
		
		return false;
	}



	@Override
	public int getEstimateID() {
		return 10;
	}
}

/*
 * Draws a ray from the first anchor through the second, extended to the chart's edge by
 * clipToBounds. The drawn segment and the stored outline both start from the first anchor's screen
 * point. The two control circles sit on the anchors themselves, not on the clipped end.
 * isEditTouch tests the touch region against the start circle first and then the end circle,
 * setting selectedIndex to 0 or 1.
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
 * 射线工具
 *
 */
public class RayTool extends BaseEstimate {

	/**
	 * Control circle outlines for the two anchors; reset each draw and filled only in edit mode.
	 */
	private Path startHitPath = new Path();
	private Path endHitPath = new Path();

	public RayTool(ChartNode chartNode, Paint paint) {
		super(chartNode, paint);
	}

	@Override
	public void drawGraph(Canvas canvas) {
		if(estimateData.m_arrData.size() != 2){
			return;
		}
		super.drawGraph(canvas);
		startHitPath.reset();
		endHitPath.reset();

		//画图
		EstimatePoint point1 = estimateData.m_arrData.get(0);
		EstimatePoint point2 = estimateData.m_arrData.get(1);

		Point2[] points = new Point2[2];
		points[0] = new Point2();
		points[0].x =  this.getMidPosX(point1.index);
		points[0].y = this.getConvertPosition(point1.price);

		points[1] = new Point2();
		points[1].x =  this.getMidPosX(point2.index);
		points[1].y = this.getConvertPosition(point2.price);

		//射线的再次点一定在图的边界上
		Point2 endPoint = clipToBounds(points[0], points[1]);

		// The drawn segment runs to the clipped end point rather than to the second anchor.
		Point2[] patharray = {points[0], endPoint};

		//设置笔的样式为基本线画笔
		LineStyle line = estimateData.line;
		line.setPaint(paint2);
		Path path = new Path();
		CanvasDrawer.drawPath(canvas, chartRect,patharray, path, paint2);
		this.path.set(path);
		// The 10-pixel drop is added at the second anchor, not at the clipped end, before the
		// outline is closed.
		this.path.lineTo((float)points[1].x, (float)points[1].y + 10.0F);
		this.path.close();
		path.reset();


		//如果为编辑模式，绘制控制点
		if (editMode) {
			Paint.Style oldStyle = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);

			//画控制点
			CanvasDrawer.drawCircle(canvas, chartRect,points[0], pointRadius, startHitPath, paint2);
			// The end circle marks the second anchor, which can lie inside the chart while the ray
			// continues past it.
			CanvasDrawer.drawCircle(canvas, chartRect,points[1], pointRadius, endHitPath, paint2);

			//恢复画笔的样式
			paint2.setStyle(oldStyle);
		}

		line.restore(paint2);
	}

	@Override
	public boolean isEditTouch(Region region) {
		Region confirm = new Region();
		confirm.setPath(startHitPath, new Region(chartRect.convertRect()));
		// Intersects a copy so the caller's region is not overwritten; the start handle is checked
		// first.
		if (!region.quickReject(confirm) && new Region(region).op(confirm, Region.Op.INTERSECT)) {
			selectedIndex = 0;
			return true;
		}

		confirm.setPath(endHitPath, new Region(chartRect.convertRect()));
		if (!region.quickReject(confirm) && new Region(region).op(confirm, Region.Op.INTERSECT)) {
			selectedIndex = 1;
			return true;
		}
		return false;
	}

	@Override
	public int getEstimateID() {
		return 11;
	}
}

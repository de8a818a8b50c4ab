/*
 * Draws a vertical line over the full chart height at the bar of the second anchor, ignoring the
 * first anchor. In edit mode one control circle sits at the line's vertical middle, and
 * isEditTouch checks whether a touch region overlaps that circle.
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
 * 垂直直线工具
 *
 */

public class VerticalLineTool extends BaseEstimate {

	/**
	 * Outline of that control circle; reset each draw and filled only in edit mode.
	 */
	private Path hitPath = new Path();

	public VerticalLineTool(ChartNode chartNode, Paint paint) {
		super(chartNode, paint);
		//索引1为控制点
		selectedIndex = 1;
	}

	@Override
	public void drawGraph(Canvas canvas) {
		if(estimateData.m_arrData.size() != 2){
			return;
		}
		super.drawGraph(canvas);
		hitPath.reset();

		//画图
		EstimatePoint point1 = estimateData.m_arrData.get(1);

		// 从上至下画线
		Point2[] points = new Point2[2];
		points[0] = new Point2();
		points[0].x = this.getMidPosX(point1.index);
		points[0].y = this.chartRect.top;

		points[1] = new Point2();
		points[1].x = this.getMidPosX(point1.index);
		points[1].y = this.chartRect.bottom;

		//设置笔的样式为基本线画笔
		LineStyle line = estimateData.line;
		line.setPaint(paint2);
		Path path = new Path();
		CanvasDrawer.drawPath(canvas, chartRect,points, path, paint2);
		this.path.set(path);
		// Here the 10-pixel step goes to the right at the bottom end rather than down, before the
		// outline is closed.
		this.path.lineTo((float)points[1].x + 10.0F, (float)points[1].y);
		this.path.close();
		path.reset();

		//如果为编辑模式，绘制控制点
		if (editMode) {
			Paint.Style oldStyle = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);

			//画控制点
			Point2 point = new Point2();
			point.x = this.getMidPosX(point1.index);
			// Halfway between the top and bottom edges, e.g. 20 and 420 give 220.
			point.y = (this.chartRect.top + this.chartRect.bottom) / 2.0;
			CanvasDrawer.drawCircle(canvas, chartRect,point, pointRadius, hitPath, paint2);

			//恢复画笔的样式
			paint2.setStyle(oldStyle);
		}

		line.restore(paint2);
	}

	@Override
	public boolean isEditTouch(Region region) {
		Region confirm = new Region();
		confirm.setPath(hitPath, new Region(chartRect.convertRect()));
		// op writes the intersection into confirm and returns true if it is non-empty; the
		// caller's region stays unchanged.
		boolean flag = region.quickReject(confirm) == false && confirm.op(region, Region.Op.INTERSECT);
		return flag;
	}


	@Override
	public int getEstimateID() {
		return 21;
	}
}

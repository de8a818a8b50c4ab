/*
 * Draws a horizontal line across the full chart width at the price of the second anchor; the first
 * anchor's value is not read. In edit mode a control circle is drawn at the horizontal middle of
 * the chart, and isEditTouch checks a touch region against that circle's outline.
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
 * 水平直线工具
 *
 */
public class HorizontalLineTool extends BaseEstimate {

	/**
	 * Outline of the single control circle; reset each draw and filled only in edit mode.
	 */
	private Path hitPath = new Path();

	public HorizontalLineTool(ChartNode chartNode, Paint paint) {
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
		
		// 从左至右画线
		Point2[] points = new Point2[2];
		points[0] = new Point2();
		points[0].x = this.chartRect.left;
		points[0].y = this.getConvertPosition(point1.price);

		points[1] = new Point2();
		points[1].x = this.chartRect.right;
		points[1].y = this.getConvertPosition(point1.price);

		//设置笔的样式为基本线画笔
		LineStyle line = estimateData.line;
		line.setPaint(paint2);
		Path path = new Path();
		CanvasDrawer.drawPath(canvas, chartRect,points, path, paint2);
		this.path.set(path);
		// A short 10-pixel drop at the right end, then closed, before the outline is kept.
		this.path.lineTo((float)points[1].x, (float)points[1].y + 10.0F);
		this.path.close();
		path.reset();

		// The line style is undone before the control circle is drawn, so the circle uses the
		// restored paint with only its style set to fill.
		line.restore(paint2);

		//如果为编辑模式，绘制控制点
		if (editMode) {
			Paint.Style oldStyle = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);

			//画控制点
			Point2 point = new Point2();
			// Midpoint of the chart's left and right edges, e.g. 40 and 440 give 240.
			point.x = (this.chartRect.left + this.chartRect.right) / 2.0;
			point.y = this.getConvertPosition(point1.price);
			CanvasDrawer.drawCircle(canvas, chartRect,point, pointRadius, hitPath, paint2);

			//恢复画笔的样式
			paint2.setStyle(oldStyle);
		}
	}

	@Override
	public boolean isEditTouch(Region region) {
		Region confirm = new Region();
		confirm.setPath(hitPath, new Region(chartRect.convertRect()));
		// op replaces confirm with the intersection and returns whether it is non-empty; the
		// caller's region is left alone.
		boolean flag = region.quickReject(confirm) == false && confirm.op(region, Region.Op.INTERSECT);
		return flag;
	}


	@Override
	public int getEstimateID() {
		return 20;
	}
}

/*
 * Draws a crosshair through the second anchor. A vertical line at its bar spans the full chart
 * height, and a horizontal line at its price spans the full chart width. Exactly two anchors are
 * required, but the first is not used for drawing. In edit mode a single control circle sits at
 * the crossing, and isEditTouch reports whether a touch region overlaps it.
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
 * 十字线工具
 */
public class CrossTool extends BaseEstimate {

	/**
	 * Outline of the crossing's control circle; cleared each draw and filled only in edit mode, so
	 * isEditTouch finds nothing outside edit mode.
	 */
	private Path hitPath = new Path();

	public CrossTool(ChartNode chartNode, Paint paint) {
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

		// 画竖线
		Point2[] points = new Point2[2];
		points[0] = new Point2();
		points[0].x = this.getMidPosX(point1.index);
		points[0].y = chartRect.top;

		points[1] = new Point2();
		points[1].x = this.getMidPosX(point1.index);
		points[1].y = chartRect.bottom;

		//设置笔的样式为基本线画笔
		LineStyle line = estimateData.line;
		line.setPaint(paint2);
		Path path = new Path();
		CanvasDrawer.drawPath(canvas, chartRect,points, path, paint2);
		this.path.set(path);
		// The stored outline gets a 10-pixel drop below the bottom end of the vertical line.
		this.path.lineTo((float)points[1].x, (float)points[1].y + 10.0F);
		path.reset();

		// 画横线
		points = new Point2[2];
		points[0] = new Point2();
		points[0].x = chartRect.left;
		points[0].y = this.getConvertPosition(point1.price);

		points[1] = new Point2();
		points[1].x = chartRect.right;
		points[1].y = this.getConvertPosition(point1.price);

		CanvasDrawer.drawPath(canvas, chartRect,points, path, paint2);
		// The horizontal line is appended to the same outline, which is then closed, so this.path
		// holds both arms.
		this.path.addPath(path);
		this.path.lineTo((float)points[1].x, (float)points[1].y + 10.0F);
		this.path.close();
		path.reset();

		//如果为编辑模式，绘制控制点
		if (editMode) {
			Paint.Style oldStyle = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);

			//画控制点
			Point2 point = new Point2();
			point.x = this.getMidPosX(point1.index);
			point.y = this.getConvertPosition(point1.price);
			// Circle at the crossing point, recorded in hitPath for isEditTouch.
			CanvasDrawer.drawCircle(canvas, chartRect,point, pointRadius, hitPath,paint2);

			//恢复画笔的样式
			paint2.setStyle(oldStyle);
		}

		line.restore(paint2);
	}

	@Override
	public boolean isEditTouch(Region region) {
		Region confirm = new Region();
		confirm.setPath(hitPath, new Region(chartRect.convertRect()));
		// Region.op replaces confirm with the intersection, so the caller's region stays as it is.
		boolean flag = region.quickReject(confirm) == false && confirm.op(region, Region.Op.INTERSECT);
		return flag;
	}


	@Override
	public int getEstimateID() {
		return 22;
	}
}

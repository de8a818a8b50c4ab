/*
 * Draws a linear regression channel over the closing prices of the bars between two anchor
 * indices. It fits a centre line by least squares and adds two parallel lines shifted up and down
 * by the largest gap between any close and that fit. drawGraph clips all three lines to the chart
 * rectangle. In edit mode it draws circles at both ends of the centre line and records them in the
 * two hit paths, which isEditTouch tests to set selectedIndex.
 */
package app.chart.drawing.channel;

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
 * 回归通道工具
 *
 */

public class RegressionChannelTool extends BaseEstimate {

	/**
	 * Outline of the circle at the left end of the centre line; cleared at the start of each full
	 * draw and filled only in edit mode.
	 */
	private Path upperHitPath = new Path();
	private Path lowerHitPath = new Path();

	public RegressionChannelTool(ChartNode chartNode, Paint paint) {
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
		upperHitPath.reset();
		lowerHitPath.reset();

		//裁剪到图表区域
		canvas.save();
		canvas.clipRect(chartRect.convertRect());

		EstimatePoint sF,eF;
		int firstIndex , lastIndex;

		sF = estimateData.m_arrData.get(0);
		eF = estimateData.m_arrData.get(1);

		//从左至右判断
		firstIndex = Math.min(sF.index, eF.index);
		// Ordering by index lets the anchors be placed in either direction; only their bar indices
		// are used, not their prices.
		lastIndex = Math.max(sF.index, eF.index);

		int dataCount = lastIndex - firstIndex + 1;

		//说明画图是出错了
		if (dataCount == 0) {
			// Balances the canvas.save() above before leaving early.
			canvas.restore();
			return;
		}

		double SUMX2 = 0;
		double SUMX = 0;
		double SUMY = 0;
		double SUMXY = 0;

		// x runs 1..dataCount (i - firstIndex + 1) and y is the close of bar i, e.g. indices 5..7
		// give x = 1, 2, 3.
		for (int i = firstIndex; i <= lastIndex; ++i) {
			//收盘价
			double close = this.chartData.getChartDataFormat().getUnitData()[i].m_arrData[3];
			SUMX2 += (i - firstIndex + 1) * (i - firstIndex + 1);
			SUMX += (i - firstIndex + 1);
			SUMY += close;
			SUMXY += (i - firstIndex + 1) * close;
		}

		double b, k, m;
		// A single-bar range gives 1*1 - 1*1 = 0, so the slope is forced to 0 and the fit is flat
		// at that close.
		if (SUMX2 * dataCount - SUMX * SUMX == 0) {
			b = 0;
		} else {
			// Example with closes 10, 12, 14: SUMX=6, SUMX2=14, SUMY=36, SUMXY=76, so b =
			// (228-216)/(42-36) = 2.
			b = (SUMXY * dataCount - SUMX * SUMY) / (SUMX2 * dataCount - SUMX * SUMX);
		}

		k = b;
		// Mean close minus slope times mean x; for the example m = 12 - 2*2 = 8, so the fit is 10
		// at x=1 and 14 at x=3.
		m = SUMY / dataCount - b * SUMX / dataCount;

		// 从左至右画线
		Point2[] points = new Point2[2];
		points[0] = new Point2();
		points[0].x = this.getMidPosX(firstIndex);
		points[0].y = this.getConvertPosition(k + m);

		points[1] = new Point2();
		points[1].x = this.getMidPosX(lastIndex);
		points[1].y = this.getConvertPosition(k * dataCount + m);

		//设置笔的样式为基本线画笔
		LineStyle line = estimateData.line;
		line.setPaint(paint2);
		Path path = new Path();
		CanvasDrawer.drawPath(canvas, chartRect,points, path, paint2);
		// Adds a 10-pixel drop below the end point; this.path is replaced here and then grows with
		// the outer lines, so it ends up holding all three.
		path.lineTo((float)points[1].x, (float)points[1].y + 10.0F);
		this.path.set(path);
		path.reset();


		//计算收盘价与回归线的最大偏差
		double SD = 0;
		for (int i = firstIndex; i <= lastIndex; ++i) {
			//收盘价
			double close = this.chartData.getChartDataFormat().getUnitData()[i].m_arrData[3];
			// Offsetting by this maximum places every close in the range on or between the upper
			// and lower lines.
			SD = Math.max(SD, Math.abs(k * (i - firstIndex + 1) + m - close));
		}

		// 画上线
		points = new Point2[2];
		points[0] = new Point2();
		points[0].x = this.getMidPosX(firstIndex);
		points[0].y = this.getConvertPosition(k + m + SD);

		points[1] = new Point2();
		points[1].x = this.getMidPosX(lastIndex);
		points[1].y = this.getConvertPosition(k * dataCount + m + SD);

		CanvasDrawer.drawPath(canvas, chartRect,points, path, paint2);
		path.lineTo((float)points[1].x, (float)points[1].y + 10.0F);
		this.path.addPath(path);
		path.reset();

		// 画下线
		points = new Point2[2];
		points[0] = new Point2();
		points[0].x = this.getMidPosX(firstIndex);
		points[0].y = this.getConvertPosition(k + m - SD);

		points[1] = new Point2();
		points[1].x = this.getMidPosX(lastIndex);
		points[1].y = this.getConvertPosition(k * dataCount + m - SD);

		CanvasDrawer.drawPath(canvas, chartRect,points, path, paint2);
		path.lineTo((float)points[1].x, (float)points[1].y + 10.0F);
		this.path.addPath(path);
		path.reset();

		//如果为编辑模式，绘制控制点
		if (editMode) {
			Paint.Style oldStyle = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);

			points = new Point2[2];
			points[0] = new Point2();
			points[0].x = this.getMidPosX(firstIndex);
			points[0].y = this.getConvertPosition(k + m);
			points[1] = new Point2();
			points[1].x = this.getMidPosX(lastIndex);
			points[1].y = this.getConvertPosition(k * dataCount + m);

			//画控制点
			CanvasDrawer.drawCircle(canvas, chartRect,points[0], pointRadius, upperHitPath, paint2);
			CanvasDrawer.drawCircle(canvas, chartRect,points[1], pointRadius, lowerHitPath, paint2);

			//恢复画笔的样式
			paint2.setStyle(oldStyle);
		}

		// Undoes the line style and then the clip.
		line.restore(paint2);
		canvas.restore();

	}

	@Override
	public boolean isEditTouch(Region region) {
		Region confirm = new Region();
		confirm.setPath(upperHitPath, new Region(chartRect.convertRect()));
		// Intersects a copy so op does not overwrite the caller's region; the left circle wins
		// when both overlap.
		if (!region.quickReject(confirm) && new Region(region).op(confirm, Region.Op.INTERSECT)) {
			selectedIndex = 0;
			return true;
		}
		
		confirm.setPath(lowerHitPath, new Region(chartRect.convertRect()));
		if (!region.quickReject(confirm) && new Region(region).op(confirm, Region.Op.INTERSECT)) {
			selectedIndex = 1;
			return true;
		}
		return false;
	}


	@Override
	public int getEstimateID() {
		return 111;
	}
}

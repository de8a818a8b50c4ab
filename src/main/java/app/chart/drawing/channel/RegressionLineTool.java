/*
 * Fits a least-squares line to the closing prices of the bars between two anchor indices and draws
 * it from the first to the last of those bars, clipped to the chart rectangle. Only the anchors'
 * bar indices matter, not their prices. In edit mode the two ends of the fitted line get control
 * circles. Their outlines are kept in the two hit paths so that isEditTouch can tell which end was
 * touched.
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
 * 回归线工具
 *
 */
public class RegressionLineTool extends BaseEstimate {

	private Path startHitPath = new Path();
	private Path endHitPath = new Path();

	public RegressionLineTool(ChartNode chartNode, Paint paint) {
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
		startHitPath.reset();
		endHitPath.reset();

		canvas.save();
		canvas.clipRect(chartRect.convertRect());

		EstimatePoint sF, eF;
		int firstIndex, lastIndex;

		sF = estimateData.m_arrData.get(0);
		eF = estimateData.m_arrData.get(1);

		firstIndex = Math.min(sF.index, eF.index);
		lastIndex = Math.max(sF.index, eF.index);

		int dataCount = lastIndex - firstIndex + 1;

		//可能画图的时候出现错误
		if (dataCount == 0) {
			canvas.restore();
			return;
		}

		double SUMX2 = 0;
		double SUMX = 0;
		double SUMY = 0;
		double SUMXY = 0;

		// x is the 1-based position in the range and y the close of bar i; e.g. indices 20..23
		// give x = 1, 2, 3, 4.
		for (int i = firstIndex; i <= lastIndex; ++i) {
			//收盘价
			double close = this.chartData.getChartDataFormat().getUnitData()[i].m_arrData[3];
			SUMX2 += (i - firstIndex + 1) * (i - firstIndex + 1);
			SUMX += (i - firstIndex + 1);
			SUMY += close;
			SUMXY += (i - firstIndex + 1) * close;
		}

		double b, k, m;
		// A single-bar range makes the denominator 1 - 1 = 0; the slope is set to 0 so the line is
		// flat at that bar's close instead of dividing by zero.
		if (SUMX2 * dataCount - SUMX * SUMX == 0) {
			b = 0;
		} else {
			b = (SUMXY * dataCount - SUMX * SUMY) / (SUMX2 * dataCount - SUMX * SUMX);
		}

		k = b;
		// Least-squares intercept: with closes 10, 12, 14 the slope is 2 and m = 12 - 2*2 = 8,
		// giving endpoints 10 and 14.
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
		// Adds a 10-pixel drop at the end before the outline is kept as this.path.
		path.lineTo((float)points[1].x, (float)points[1].y + 10.0F);
		this.path.set(path);
		path.reset();


		//如果为编辑模式，绘制控制点
		if (editMode) {
			Paint.Style oldStyle = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);

			//画控制点
			CanvasDrawer.drawCircle(canvas, chartRect,points[0], pointRadius, startHitPath, paint2);
			CanvasDrawer.drawCircle(canvas, chartRect,points[1], pointRadius, endHitPath, paint2);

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
		// Copies the caller's region before intersecting so op does not overwrite it; the start
		// circle is checked first.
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
		return 110;
	}
}

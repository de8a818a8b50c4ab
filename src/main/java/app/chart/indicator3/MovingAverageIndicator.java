/*
 * Computes count moving averages of raw data column 3 and stores them as the rows of
 * indicatorData's multi raw data. Row i is made by ChartMath.MoveAverage with parameter offset +
 * step * i. The constructor loads texts from settings and calls initialize, which reads offset,
 * step and count from params and builds the title. After calculate, calculateMaxMin widens the
 * value range over the visible part of every row, and drawChart strokes each row as a line. The
 * single path field is reused for every line and reset after each one.
 */
package app.chart.indicator3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.data.ChartTitle;
import app.chart.indicator.BaseIndicator;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartMath;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

public class MovingAverageIndicator extends BaseIndicator {

	private int offset;
	/**
	 * The initial 5 is replaced during construction, when initialize reads params[1].
	 */
	private int step = 5;
	private int count;

	private Path path;

	public MovingAverageIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
		//设置属性
		dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, 
				new String[]{String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText"});
		showInformationBoard = true;
		hasTitle = true;

		//读取参数，设置标题，绘制路径
		initialize();
		path = new Path();
	}

	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> list = new ArrayList<ChartTitle>();

		ChartTitle title = new ChartTitle();
		// With offset 5, step 5 and count 3, the label is the first text followed by [5 - 5 - 3].
		title.label = dataText.get(0) + "[" + offset + " - " + step + " - " + count + "]";
		list.add(title);
		indicatorData.setTitle(list);
	}

	@Override
	protected void initialize() {
		offset = params.get(0).intValue();
		step = params.get(1).intValue();
		count = params.get(2).intValue();
		addDataFormat();
	}

	@Override
	public void calculate() {
		double[] buf = chartData.getChartDataFormat().getRawData(3);

		indicatorData.setUnitData(null);

		if (buf == null) return;
		if (buf.length == 0) return;

		if (count == 0) return;

		// Rows are filled in order, so with offset 5, step 5 and count 3 the rows use 5, 10 and
		// 15.
		double [][] res = new double[count][];
		for (int i = 0; i < count; ++i) {
			res[i] = ChartMath.MoveAverage(buf, offset + step * i);
		}
		indicatorData.setMultiRawData(res);
	}

	@Override
	public void calculateMaxMin() {
		super.calculateMaxMin();
		if (indicatorData.getMultiRawData() == null) 
			return;
		
		// One row per average, so the visible bars are columns baseSIndex..baseEIndex-1 of each.
		for (double[] line : indicatorData.getMultiRawData()) {
			if (line == null) continue;

			for (int j = Math.max(baseSIndex, 0); j < Math.min(baseEIndex, line.length); j++) {
				// -1E20 is the no-value mark and does not widen the range.
				if (line[j] == -1E20) continue;
				this.max = Math.max(this.max, line[j]);
				this.min = Math.min(this.min, line[j]);
			}
		}
	}

	@Override
	public void drawChart(Canvas canvas) {
		super.drawChart(canvas);

		if (!visible) return;

		double[][] resData = indicatorData.getMultiRawData();

		if (resData == null) 
			return;
		if (resData.length == 0) 
			return;

		// The shared paint's style and color are saved here and put back after the loop. Every
		// line is drawn with the first configured color.
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		int color = paint.getColor();
		paint.setColor(ChartUtils.colorFromString(colors.get(0)));
		setDashOption();

		for (int i = 0; i < count; i++) {
			double[] rawData = resData[i];
			if (rawData == null) continue;
			
			// Each line runs from its start position to baseEIndex or the row length, whichever is
			// smaller. A row that has nothing in that range is skipped.
			int start = getStartPosition(rawData);
			int end = rawData.length;
			if (start >= Math.min(baseEIndex, end)) continue;

			// For example, with start 10, baseEIndex 50 and a row of 40 values, size is 40 - 10 =
			// 30 points.
			int size = Math.min(baseEIndex, end) - start;
			Point2[] points = new Point2[size];			      	
			for (int j = 0; j < size; j++) {
				points[j] = new Point2(-1E20, -1E20);
			}

			for (int j = 0; j < size; j++) {
				points[j].x = getMidPosX(j + start);
				points[j].y = getConvertPosition(rawData[j + start]);
			}

			CanvasDrawer.drawPath(canvas, chartRect, points, path, paint);
			// Path.set replaces chartPath's contents, so after the loop chartPath holds only the
			// last line drawn.
			chartPath.set(path);
			path.reset();
		}

		restoreDashOption();
		paint.setStyle(style);
		paint.setColor(color);
	}

	@Override
	public int getIndicatorID() {
		return 2200;
	}
}

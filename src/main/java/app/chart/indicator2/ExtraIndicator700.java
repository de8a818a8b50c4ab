package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.data.ChartTitle;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

/**
 * Variance chart (MAIN_VARIANCE): each visible bar is a dot, x by its volume across the plot and y
 * by its close, coloured by the same trend states and options as the bar chart (option tens digit
 * 10 compares opens, units digit 1 or 2 colours unchanged bars 0 or 3). It has no time axis.
 */
public class ExtraIndicator700 extends BarIndicator {

	public ExtraIndicator700(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
	}

	@Override
	public int getIndicatorID() {
		return 700;
	}

	@Override
	protected void addDataFormat() {
		// DataText of "700": close, volume.
		ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
		for (int i = 0; i < 2 && dataText != null && i < dataText.size(); i++) {
			ChartTitle title = new ChartTitle();
			title.label = dataText.get(i);
			titles.add(title);
		}
		indicatorData.setTitle(titles);
	}

	/** No time axis: every bar is shown, which the regions take as their range (as the other non-time types report theirs). */
	@Override
	public void calculate() {
		super.calculate();
		double[][] rows = indicatorData.getMultiRawData();
		int count = rows == null ? 0 : rows.length;
		editListener.onSetBaseSIndexwithEIndexwithCount(0, count, count);
	}

	/** The close range of the visible bars. */
	@Override
	public void calculateMaxMin() {
		super.calculateMaxMin();
		max = -1e20;
		min = 1e20;
		double[][] rows = indicatorData.getMultiRawData();
		for (int i = startIndex; i < endIndex; i++) {
			if (rows[i][3] == -1e20)
				continue;
			max = Math.max(max, rows[i][3]);
			min = Math.min(min, rows[i][3]);
		}
	}

	@Override
	public void drawChart(Canvas canvas) {
		chartPath.reset();
		Object shown = getLineAttribute("indicator_visible");
		visible = shown == null || (Boolean) shown;
		double[][] rows = indicatorData.getMultiRawData();
		if (!visible || rows == null || colors.size() == 0)
			return;
		int start = getStartPosition(indicatorData);
		int end = Math.min(baseEIndex, rows.length);
		double maxVolume = -1e20, minVolume = 1e20;
		for (int i = start; i < end; i++) {
			maxVolume = Math.max(maxVolume, rows[i][4]);
			minVolume = Math.min(minVolume, rows[i][4]);
		}
		if (start >= end)
			return;
		Paint.Style style = paint.getStyle();
		int color = paint.getColor();
		paint.setStyle(Paint.Style.FILL);
		double radius = Math.max(2, Math.min(chartRect.width, chartRect.height) / 100);
		Path path = new Path();
		for (int i = start; i < end; i++) {
			if (rows[i][3] == -1e20)
				continue;
			// An equal volume everywhere puts every dot in the middle.
			double share = maxVolume > minVolume ? (rows[i][4] - minVolume) / (maxVolume - minVolume) : 0.5;
			Point2 point = new Point2(chartRect.left + radius + share * (chartRect.width - 2 * radius), getConvertPosition(rows[i][3]));
			int state = trendStates == null ? 0 : trendStates[i];
			paint.setColor(ChartUtils.colorFromString(colors.get(Math.min(state, colors.size() - 1))));
			CanvasDrawer.drawCircle(canvas, chartRect, point, radius, path, paint);
			chartPath.addPath(path);
		}
		paint.setStyle(style);
		paint.setColor(color);
	}
}

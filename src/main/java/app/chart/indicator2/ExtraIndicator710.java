/*
 * Plots moving averages of price against volume as a path, not against time. calculate turns the
 * chart's unit data into one row per bar, [close average, volume average], stores the rows in
 * indicatorData and asks the edit listener to show all of them. drawChart then reads the visible
 * slice of those rows, places each volume average across the chart width and each price average
 * through getConvertPosition, strokes the path and draws a dot on its last point. The shared paint
 * is borrowed for drawing and restored at the end.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartMath;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

/**
 * Reverse-clock chart (MAIN_REVERSE_CLOCK, 역시계곡선): rows [moving average of the close, moving
 * average of the volume] over params[0] bars, drawn as one curve with the volume average across
 * and the price average up, in time order; the newest point is marked in the second colour. It
 * has no time axis.
 */
public class ExtraIndicator710 extends LineIndicator {
	private int period;

	public ExtraIndicator710(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
		// The DataText key is the ID rounded down to tens, so 710 looks up "710".
		dataText = (ArrayList<String>) ChartSettings.getInstance().getChildNode(settingsNode, new String[] {String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText"});
		hasTitle = true;
		initialize();
	}

	@Override
	public int getIndicatorID() {
		return 710;
	}

	@Override
	protected void initialize() {
		// With no parameters the period is 0, and calculate then produces no rows.
		period = params.size() > 0 ? params.get(0).intValue() : 0;
		addDataFormat();
	}

	@Override
	protected void addDataFormat() {
		// DataText of "710": price average, volume average.
		ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
		// At most two titles are made, and fewer when DataText has fewer entries or is missing.
		for (int i = 0; i < 2 && dataText != null && i < dataText.size(); i++) {
			ChartTitle title = new ChartTitle();
			title.label = dataText.get(i) + "[" + period + "]";
			titles.add(title);
		}
		indicatorData.setTitle(titles);
	}

	@Override
	public void calculate() {
		UnitData[] units = chartData.getChartDataFormat().getUnitData();
		// Clearing first means every early return leaves no rows from an earlier run.
		indicatorData.setUnitData(null);
		if (units == null || units.length == 0 || period < 1)
			return;
		double[] close = new double[units.length];
		double[] volume = new double[units.length];
		for (int i = 0; i < units.length; i++) {
			// Column 3 of each unit feeds the price average and column 4 feeds the volume average.
			close[i] = units[i].m_arrData[3];
			volume[i] = units[i].m_arrData[4];
		}
		double[] closeAverage = ChartMath.MoveAverage(close, period);
		double[] volumeAverage = ChartMath.MoveAverage(volume, period);
		if (closeAverage == null || volumeAverage == null)
			return;
		double[][] rows = new double[units.length][];
		for (int i = 0; i < units.length; i++)
			rows[i] = new double[] {closeAverage[i], volumeAverage[i]};
		indicatorData.setMultiRawData(rows);
		// no time axis: every point is shown, which the regions take as their range
		editListener.onSetBaseSIndexwithEIndexwithCount(0, rows.length, rows.length);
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
		// end is clamped so a baseEIndex past the stored rows cannot index out of range.
		int end = Math.min(baseEIndex, rows.length);
		if (start >= end)
			return;
		// These bounds start beyond any real value, so the first visible row sets both of them.
		double maxVolume = -1e20, minVolume = 1e20;
		for (int i = start; i < end; i++) {
			maxVolume = Math.max(maxVolume, rows[i][1]);
			minVolume = Math.min(minVolume, rows[i][1]);
		}
		double margin = chartRect.width * 0.05;
		Point2[] points = new Point2[end - start];
		for (int i = start; i < end; i++) {
			// Example: with volume range 100 to 300, a row at 200 gives share 0.5; on a chart 400
			// wide the margin is 20, so x = left + 20 + 0.5 × 360 = left + 200. Equal bounds put
			// every point at the centre.
			double share = maxVolume > minVolume ? (rows[i][1] - minVolume) / (maxVolume - minVolume) : 0.5;
			points[i - start] = new Point2(chartRect.left + margin + share * (chartRect.width - 2 * margin), getConvertPosition(rows[i][0]));
		}
		// The paint's colour, width and style are saved here and put back at the end, so whatever
		// draws next with this paint sees its settings unchanged.
		int color = paint.getColor();
		float width = paint.getStrokeWidth();
		Paint.Style style = paint.getStyle();
		Object lineWidth = chartNode.getAttribute("indicator_line_width");
		paint.setStrokeWidth(lineWidth instanceof Number ? ((Number) lineWidth).floatValue() : 1f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(ChartUtils.colorFromString(colors.get(0)));
		Path path = new Path();
		CanvasDrawer.drawPath(canvas, chartRect, points, path, paint);
		chartPath.addPath(path);
		paint.setStyle(Paint.Style.FILL);
		// This uses the second colour, or the first when only one is set.
		paint.setColor(ChartUtils.colorFromString(colors.get(Math.min(1, colors.size() - 1))));
		// The dot's radius is twice the stroke width, and never less than 3.
		CanvasDrawer.drawCircle(canvas, chartRect, points[points.length - 1], Math.max(3, paint.getStrokeWidth() * 2), path, paint);
		chartPath.addPath(path);
		paint.setColor(color);
		paint.setStrokeWidth(width);
		paint.setStyle(style);
	}
}

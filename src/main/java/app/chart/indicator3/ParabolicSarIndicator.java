/*
 * Computes a stop-and-reverse value for each bar from columns 1, 2 and 3 of the bars' unit data.
 * It also records a 1 or 0 direction per bar, and drawChart uses that direction to choose between
 * two dot colors. calculate first scans column 3 for two moves in the same direction in a row to
 * set the starting trend, then seeds a first value from the earlier bars. It then walks the later
 * bars, moving the value toward an extreme point by an acceleration factor. That factor grows by
 * step up to maxStep and returns to step whenever the trend reverses. initialize reads step and
 * maxStep from params and builds the title.
 */
package app.chart.indicator3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.model.ChartRect;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

public class ParabolicSarIndicator extends BaseIndicator {

	private double step;
	private double maxStep;
	/**
	 * upMark and downMark only tag the trend field; the per-bar directions store 1 and 0 instead.
	 */
	private final int upMark = 1;
	private final int downMark = 3;

	/**
	 * bigValue and baseValue are the starting seeds for the up and down searches. If the seed is
	 * still one of them after the search, no earlier bar qualified.
	 */
	private final double bigValue = 99999999.0;
	private final double baseValue = 0;

	/**
	 * Each bar gets 1 while in an up trend and 0 while in a down trend. Bars never reached keep
	 * Integer.MIN_VALUE.
	 */
	private int[] directions;

	//标记上升线和下降线
	private int trend;

	public ParabolicSarIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
		this.dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode,
				new String[]{String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText"});
		this.hasTitle = true;
		initialize();
	}

	@Override
	protected void addDataFormat() {
		String str = dataText.get(0) + "[" + dataText.get(1) + ":"
		+ String.format("%.2f", step) + ", "
		+ dataText.get(2) + ": " + String.format("%.2f", maxStep) + "]";

		ArrayList<ChartTitle> list = new ArrayList<ChartTitle>();
		ChartTitle chartTitle = new ChartTitle();
		chartTitle.label = str;
		list.add(chartTitle);
		indicatorData.setTitle(list);
	}

	@Override
	protected void initialize() {
		//加速因子
		step = params.get(0).doubleValue();
		//最大加速因子
		maxStep = params.get(1).doubleValue();
		addDataFormat();
	}

	@Override
	public void calculate() {
		UnitData[] buffer = chartData.getChartDataFormat().getUnitData();

		indicatorData.setUnitData(null);

		if (buffer == null) return;
		int row = buffer.length;
		if (row == 0) return;

		double[] res = new double[row];
		directions = new int[row];
		// When step or maxStep is zero, directions is allocated but no raw data is set.
		if (row <= 0 || step == 0.0 || maxStep == 0.0) return;

		for (int i = 0; i < row; i++) {
			//无数据标志
			res[i] = -1E20;
			directions[i] = Integer.MIN_VALUE;
		}

		// A single bar has nothing to compare with, so its series holds only the no-value mark.
		if (row < 2) {
			indicatorData.setRawData(res);
			return;
		}

		//确定初始趋势
		for (int i = 0, j = 0, k = 0; ; i++){
			// If column 3 never moves the same way twice in a row, calculate returns here without
			// setting raw data.
			if (i >= row) return;

			UnitData data = buffer[i];

			if (i == 0) {
				continue;
			}else if (buffer[i - 1].m_arrData[3] >= data.m_arrData[3]) {
				if ((++j) >= 2) {
					i--;
					trend = downMark;

					double af;
					double sar;
					double ep = 0;

					double tep;
					int dir;
					int bar;

					// trend was just set to downMark, so this always takes the else branch: dir
					// starts at 0 and tep at baseValue.
					if(trend == upMark){
						dir = 1;
						tep = bigValue;
					}else{
						dir = 0;
						tep = baseValue;
					}

					// Seed: the highest non-negative column 1 before i, with ep taken from column 2
					// of the same bar.
					for (k = 0; k < i; k++) {
						data = buffer[k];

						if (trend == upMark) {
							if (data.m_arrData[2] > 0 && data.m_arrData[2] < tep) {
								tep = data.m_arrData[2];
								ep = data.m_arrData[1];
							}
						} else if (trend == downMark) {
							if (data.m_arrData[1] >= 0 && data.m_arrData[1] > tep) {
								tep = data.m_arrData[1];
								ep = data.m_arrData[2];
							}
						}
					}

					af = step;
					// After the seed loop k equals i, so the first value goes to bar i, the bar
					// just before the second fall.
					bar = k + 0;

					sar = tep;
					// The first value moves one acceleration step from the seed toward ep. For
					// example, tep 12, ep 10 and af 0.02 give 12 + (10 - 12) * 0.02 = 11.96.
					res[bar] = sar + (ep - sar) * af;
					if (trend == upMark) {
						directions[bar] = 1;
					} else {
						directions[bar] = 0;
					}

					// If no earlier bar beat the starting seed, the first bar is marked as having
					// no value, but sar still carries on from tep.
					if (tep == bigValue || tep == baseValue) {
						res[bar] = -1E20;
					}

					for (k = i+1; k < row; k++) {
						// The value is advanced before the bar is checked. For example, sar 11.96,
						// ep 10 and af 0.02 give 11.96 - 1.96 * 0.02 = 11.9208.
						sar = sar + (ep - sar) * af;

						bar = k + 0;
						res[bar] = sar;
						directions[bar] = dir;

						data = buffer[bar];

						if (trend == upMark) {
							// Reversal: the bar gets the old ep, and af restarts at step.
							if(sar > data.m_arrData[2]){
								res[bar] = ep;
								directions[bar] = 0;
								sar = ep;
								ep = data.m_arrData[2];
								af  = step;
								trend = downMark;
								dir = 0;
							} else {
								if(data.m_arrData[1] > ep) {
									ep = data.m_arrData[1];
									// Each new extreme raises af by step up to maxStep. With step
									// 0.02 and maxStep 0.2, af reaches the cap after nine
									// increases.
									af = Math.min((af + step), maxStep);
								}
							}
						} else {
							// A down trend reverses when the bar's column 1 rises above the value.
							// That bar then takes the old ep and starts an up trend.
							if (sar < data.m_arrData[1]){
								res[bar] = ep;
								directions[bar] = 1;
								sar = ep;
								ep  = data.m_arrData[1];
								af  = step;
								trend = upMark;
								dir = 1;
							} else {
								if(data.m_arrData[2] < ep){
									ep =data.m_arrData[2];
									af = Math.min((af + step), maxStep);
								}
							}
						}
					}

					indicatorData.setRawData(res);
					return;
				}
				k = 0;
			} else {
				// Two rises in a row select the up trend, and any rise resets the fall count.
				if((++k) >= 2) {
					i--;
					// This branch mirrors the one above; its seed is the lowest positive column 2
					// before i, with ep from column 1.
					trend = upMark;

					double af;
					double sar;
					double ep = 0;

					double tep;
					int dir;
					int bar;

					// trend was just set to upMark, so dir starts at 1 and tep at bigValue.
					if(trend == upMark){
						dir = 1;
						tep = bigValue;
					}else{
						dir = 0;
						tep = baseValue;
					}

					for (k = 0; k < i; k++) {
						data = buffer[k];

						if (trend == upMark) {
							if (data.m_arrData[2] > 0 && data.m_arrData[2] < tep) {
								tep = data.m_arrData[2];
								ep = data.m_arrData[1];
							}
						} else if (trend == downMark) {
							if (data.m_arrData[1] >= 0 && data.m_arrData[1] > tep) {
								tep = data.m_arrData[1];
								ep = data.m_arrData[2];
							}
						}
					}

					af = step;
					bar = k + 0;

					sar = tep;
					res[bar] = sar + (ep - sar) * af;
					if (trend == upMark) {
						directions[bar] = 1;
					} else {
						directions[bar] = 0;
					}

					if (tep == bigValue || tep == baseValue) {
						res[bar] = -1E20;
					}

					for (k = i+1; k < row; k++) {
						sar = sar + (ep - sar) * af;

						bar = k + 0;
						res[bar] = sar;
						directions[bar] = dir;

						data = buffer[bar];

						if (trend == upMark) {
							if (sar > data.m_arrData[2]){
								res[bar] = ep;
								directions[bar] = 0;
								sar = ep;
								ep = data.m_arrData[2];
								af  = step;
								trend = downMark;
								dir = 0;
							} else{
								if(data.m_arrData[1] > ep)
								{
									ep = data.m_arrData[1];
									af = Math.min((af + step), maxStep);
								}
							}
						} else {
							if (sar < data.m_arrData[1]){
								res[bar] = ep;
								directions[bar] = 1;
								sar = ep;
								ep  = data.m_arrData[1];
								af  = step;
								trend = upMark;
								dir = 1;
							} else {
								if(data.m_arrData[2] < ep){
									ep =data.m_arrData[2];
									af = Math.min((af + step), maxStep);
								}
							}
						}
					}

					indicatorData.setRawData(res);
					return;
				}
				j = 0;
			}
		}
	}

	@Override
	public String[] getInformationBoardTitle() {
		// The loaded texts are also kept in boardTexts, since the assignment is chained.
		ArrayList<String> infoList = boardTexts = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, 
				new String[]{String.valueOf(getIndicatorID() - getIndicatorID() % 10), "InforBoardText"});

		String text = infoList.get(0) + "[" + String.format("%.2f", step) + ", "
		+ String.format("%.2f", maxStep) + "]";
		return new String[] { text };
	}

	@Override
	public void drawChart(Canvas canvas) {
		super.drawChart(canvas);
		if (!visible) return;
		if (indicatorData.getMultiRawData() == null) 
			return;

		double[] rawData = indicatorData.getRawDataAtIndex(0);

		if (rawData == null || baseEIndex - baseSIndex <= 0) 
			return;

		ChartRect chartRect = this.chartRect;

		int start = getStartPosition(rawData);
		int end = rawData.length;
		if (start >= Math.min(baseEIndex, end)) 
			return;

		int size = Math.min(baseEIndex, end) - start;
		Point2[] points = new Point2[size];
		// Bars with direction 0 use the first color and bars with direction 1 use the second. When
		// only one color is configured, both use it.
		int[] dotColors = new int[2];
		dotColors[0] = ChartUtils.colorFromString(colors.get(0));
		if (colors.size() > 1) {
			dotColors[1] = ChartUtils.colorFromString(colors.get(1));
		} else {
			dotColors[1] = ChartUtils.colorFromString(colors.get(0));
		}

		for (int j = 0; j < size; j++) {
			points[j] = new Point2(getMidPosX(j + start), getConvertPosition(rawData[j + start]));
		}

		Paint.Style style = paint.getStyle();
		int color = paint.getColor();
		paint.setStyle(Paint.Style.FILL);
		// Drawing is clipped to the chart rectangle, and restore below undoes the clip before the
		// paint is put back.
		canvas.save();
		canvas.clipRect(chartRect.convertRect());

		Path path = new Path();
		for (int j = 0; j < baseEIndex - start; j++) {
			int size2 = directions.length;
			// Positions past the end of directions are skipped, so they get no dot.
			if (size2 <= j + start) continue;

			paint.setColor(dotColors[directions[j + start]]);
			// The cast applies before the division, so a bar width of 9.6 becomes 9 and then 4.
			// The dot is drawn with half of that, a radius of 2.0.
			int radius = (int)getMidPosXWidth(j + start) / 2;
			CanvasDrawer.drawCircle(canvas, chartRect, points[j], radius / 2.0f, path, paint);
			chartPath.addPath(path);
			path.reset();
		}
		canvas.restore();
		paint.setColor(color);
		paint.setStyle(style);
	}

	@Override
	public int getIndicatorID() {
		return 2100;
	}
}

/*
 * Builds a point-and-figure series from the chart's close prices and draws it as a stepped line.
 * calculate starts at the first valid close and tracks one column between bottom and top. The
 * column extends while price keeps its direction. When price moves against the trend by
 * reversalCount boxes, the column is closed and stored as a two-value UnitData stamped with the
 * date and time of the reversing bar. The box size comes from the high/low range found by
 * updateRange. calculateMaxMin widens the axis to the ends of each column, and drawChart plots
 * each column's second value.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

public class PointFigureIndicator2 extends BaseIndicator {
	/**
	 * Price height of one box; recomputed on every calculate while autoBoxSize is true, and
	 * formatted into getLabel.
	 */
	private double boxSize;
	private boolean autoBoxSize = true;  
	/**
	 * Number of boxes price must move against the trend to start a new column; also printed by
	 * getLabel.
	 */
	private int reversalCount = 1;
	
	// trend type
	final private int trendUp = 1;
	final private int trendFlat = 0;
	final private int trendDown = -1;
	
	/**
	 * Holds the previous close at each reversal, one entry per stored column; cleared at the start
	 * of each calculate.
	 */
	private ArrayList<Double> reversalPrices = new ArrayList<Double>();

	public PointFigureIndicator2(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
		
		// The settings key is the ID rounded down to tens, so 130 stays "130".
		dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{
				String.valueOf(getIndicatorID() - (getIndicatorID() % 10)),
		"DataText"});
		
		labelText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{
				String.valueOf(getIndicatorID() - (getIndicatorID() % 10)),
		"LabelText"});

		hasTitle = true;
		initialize();
	}

	/**
	 * val0 is stored as the column's bottom and val1 as its top, in that order.
	 */
	private UnitData createUnitData(String date,String time, double val0, double val1) {
		UnitData pUnit = new UnitData();
		pUnit.m_arrData = new double[] {val0, val1};
		pUnit.m_strDate = date;
		pUnit.m_strTime = time;
		return pUnit;
	}

	/**
	 * Takes max from the highs (index 1) and min from the lows (index 2), skipping lows equal to
	 * -1e20. It writes the inherited max and min fields, which calculate then reuses.
	 */
	private void updateRange() {
		UnitData[] data = chartData.getChartDataFormat().getUnitData();

		max = -1e20;
		min = 1e20;
		for (int i = 0; i < data.length; ++i) {
			max = Math.max(max, data[i].m_arrData[1]);
			if (data[i].m_arrData[2] != -1e20)
				min = Math.min(min, data[i].m_arrData[2]);
		}
	}

	/**
	 * Two percent of the range; for example, max 1200 and min 1000 give a box of 4.
	 */
	private double computeBoxSize() {
		final double ratio = 0.02;
		return ratio * (max - min);
	}

	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
		ChartTitle t0 = new ChartTitle();
		t0.label = dataText.get(0);
		title.add(t0);

		ChartTitle t1 = new ChartTitle();
		t1.label = dataText.get(1);
		title.add(t1);

		indicatorData.setTitle(title);

	}
	@Override
	protected void initialize() {
		needsRefresh = false;
		addDataFormat();
	}

	@Override
	public void calculate() {

		reversalPrices.clear();
		indicatorData.setUnitData(null);

		UnitData[] data = chartData.getChartDataFormat().getUnitData();
		if (data == null)
			return;

		int totalDataCount = data.length;
		if (totalDataCount <=0)
			return;

		// Closes come from index 3 of each unit; validStartIndex becomes the first close not equal
		// to -1e20.
		double[] closePrice = new double[totalDataCount];
		int validStartIndex = -1;
		for (int i = 0; i < totalDataCount; i++) {
			closePrice[i] = data[i].m_arrData[3];
			if (closePrice[i] != -1e20) {
				if (validStartIndex < 0)
					validStartIndex = i;
			}
		}
		// At least one close must follow the first valid one, or there is nothing to compare.
		if (validStartIndex < 0 || validStartIndex > totalDataCount - 2) {
			return;
		}

		// Update min max price
		updateRange();
		// A high/low range under 10 leaves the output cleared.
		if (max - min < 10) {
			return;
		}

		// Update box size 
		if (autoBoxSize)
			boxSize = computeBoxSize();

		if (boxSize == 0)
			return;

		// With reversalCount 1 and boxSize 4, reversalSize is 4 and min drops by 4 before the size
		// check.
		double reversalSize = reversalCount
				* boxSize;
		min -= reversalSize;
		if (boxSize <= 0 
				|| max - min <= reversalSize) {
			return;
		}

		ArrayList<UnitData> pShape = new ArrayList<UnitData>();

		// While trending down, "top" holds the low end of the column and "bottom" the high end
		// The first column starts collapsed on the first valid close, with no direction yet.
		int trend = trendFlat;
		double bottom =  closePrice[validStartIndex];
		double top = bottom;
		// old is the last close that moved the column, and each comparison is made against it.
		double old =  closePrice[validStartIndex];

		int i = validStartIndex + 1;
		for (; i < totalDataCount; ++i) {
			double val = closePrice[i];

			// comparePrices gives -1 when the close fell and 1 when it rose.
			switch (comparePrices(old, val)) {
			case -1: // Old > val
				if (trend == trendUp) {
					// Reverse down from up trend
					double diff = old - val;
					// Trace with boxSize 4, top 100, old 100, val 95: diff 5 >= 4, so the up
					// column is stored. bottom becomes 96, t = (int)(5/4)+1 = 2, and top becomes
					// 92.
					if (diff >= reversalSize) {
						pShape.add(createUnitData(
								data[i].m_strDate,
								data[i].m_strTime,
								bottom, top));
						bottom = top - boxSize;
						// The close before the reversal is kept alongside the stored column.
						reversalPrices.add(old);
						int t = (int) ((top - val) / boxSize) + 1;
						top -= boxSize * t;
						old = val;
						trend = trendDown;
					}
				} else if (trend == trendDown || trend == trendFlat) {
					// Extend down trend
					if (val >= old)
						break;
					// The first move out of flat also lands here. With bottom 100, val 97 and
					// boxSize 4, t = (int)(0.75)+1 = 1, so top becomes 96; the int cast truncates
					// the result toward zero.
					double diff = bottom - val;
					int t = (int) (diff / boxSize) + 1;
					top = (int) (bottom - boxSize * t);
					old = val;
					trend = trendDown;
				}
				break;
			case 1: // Old < val
			{
				if (trend == trendDown) {
					// Reverse up from down trend
					double diff = val - old;
					// Trace with boxSize 4, top 92, val 101: bottom becomes 96 and rise is 9. t
					// starts at 2, and the remainder 1 adds one more, so top becomes 104.
					if (diff >= reversalSize) {
						pShape.add(createUnitData(
								data[i].m_strDate,
								data[i].m_strTime,
								bottom,top));
						reversalPrices.add(old);
						bottom = top + boxSize;
						double rise = val - top;
						int t = (int) (rise / boxSize);
						// t only rounds up when the integer part of the remainder is nonzero, so a
						// remainder under 1 does not add a box.
						if ((int) (rise % boxSize) != 0)
							t++;
						top += boxSize * t;
						old = val;
						trend = trendUp;
					}
				} else if (trend == trendUp || trend == trendFlat) {
					// Extend up trend
					if (val <= old)
						break;
					// With bottom 100, val 109 and boxSize 4, diff is 9 and t rounds up to 3, so
					// top becomes 112.
					double diff = val - bottom;
					int t = (int) (diff / boxSize);
					if ((int) (diff % boxSize) != 0)
						t++;
					top = bottom + boxSize * t;
					old = val;
					trend = trendUp;
				}
			} 
			break;
			// An unchanged close leaves the trend and the column as they are.
			default : // Old == val
				break;
			}
		}

		// Only closed columns reach pShape; the column still open at the last bar is not stored.
		indicatorData.setUnitData(pShape.toArray(new UnitData[0]));
		// Reports the range 0 to the column count, with the count, to the edit listener.
		editListener.onSetBaseSIndexwithEIndexwithCount(0, pShape.size(), pShape.size());		
	}

	@Override
	public void calculateMaxMin() {
		super.calculateMaxMin();
		double[][] data = indicatorData.getMultiRawData();
		for (int i = 0, n = indicatorData.getDataCount(); i < n; ++i) {
			// A down column stores top below bottom, so both ends are ordered before widening max
			// and min.
			double top = Math.max(data[i][0], data[i][1]);
			double bottom = Math.min(data[i][0], data[i][1]);
			max = Math.max(max, top);
			min = Math.min(min, bottom);
		}
	}

	@Override
	public void drawChart(Canvas canvas) {
		super.drawChart(canvas);

		if(!visible)
			return;
		
		if (indicatorData.getMultiRawData() == null)
			return;
		int dataCount = indicatorData.getMultiRawData().length; 
		if (dataCount == 0) 
			return;

		int startPosition = getStartPosition(indicatorData);
		if (startPosition >= Math.min(endIndex, dataCount))
			return;

		// Draws only indices from startPosition up to the smaller of endIndex and the column
		// count.
		int count = Math.min(endIndex, dataCount) - startPosition;

		Point2[] point = new Point2[count];
		int i;
		for (i = 0; i < count; ++i) {
			point[i] = new Point2(-1e20, -1e20);
		}

		for (i = 0; i < count; ++i) {
			point[i].x = getMidPosX(startPosition + i); 
			// Each point's y is the column's second value, its top.
			point[i].y = getConvertPosition(indicatorData.getMultiRawData()[startPosition + i][1]);
		}

		// The paint's width, style and color are saved here and restored after drawing, because
		// the paint object is shared.
		float width = paint.getStrokeWidth();
		Paint.Style style = paint.getStyle();
		int color = paint.getColor();
		setDashOption();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(((Number) chartNode.getAttribute("indicator_line_width")).
				floatValue());
		paint.setColor(ChartUtils.colorFromString(colors.get(0)));
		Path path = new Path();
		
		// The path starts at the chart's left edge. Each column then draws to its own point and
		// rises or falls vertically to the next column's y, which forms a staircase.
		path.moveTo((float) chartRect.left, (float) point[0].y);
		for (i = 0; i < count - 1; ++i) {
			// line-from-to
			path.lineTo((float) point[i].x, (float) point[i].y);
			path.lineTo((float) point[i].x, (float) point[i + 1].y);
		}
		path.lineTo((float) point[count - 1].x, (float) point[count - 1].y);

		canvas.save();
		// Clipping keeps the path inside chartRect; save and restore undo the clip afterwards.
		canvas.clipRect(chartRect.convertRect());
		canvas.drawPath(path, paint);
		canvas.restore();
		paint.setStrokeWidth(width);
		paint.setColor(color);
		paint.setStyle(style);
		restoreDashOption();

	}

	@Override
	public String getLabel() {
		String format = getFormat();
		// The box size is formatted with the indicator's format and placed after the reversal
		// count in the label.
		String strSize = String.format(format, boxSize); 
		String label = String.format("%s %d, %s : %s", labelText.get(0),reversalCount, labelText.get(1),
				strSize);
		return label;
	}

	/**
	 * Returns -1 when the first price is higher, 1 when it is lower, and 0 when they are equal.
	 */
	private int comparePrices(double val0, double val1) {
		if (val0 > val1)
			return -1;
		if (val0 < val1)
			return 1;
		return 0;
	}
	@Override
	public int getIndicatorID() {
		return 130;
	}

}

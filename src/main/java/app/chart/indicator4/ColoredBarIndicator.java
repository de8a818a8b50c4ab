/*
 * Draws one bar per data point from the first value column of each unit, filled or outlined in one
 * of two colors chosen by comparing the bar's two screen Y ends. calculate copies column 0 of
 * every unit into the raw data. After the base histogram drawing, drawChart walks the visible
 * rows, converts values to screen Y, draws one rectangle per row and adds each to chartPath. The
 * shared paint's color and style change for each bar and are restored at the end, so other drawers
 * see them unchanged.
 */
package app.chart.indicator4;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.HistogramIndicator;
import app.chart.storage2.ChartNode;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;
import app.chart.model.ChartRect;

import java.util.ArrayList;

public class ColoredBarIndicator extends HistogramIndicator {

	public ColoredBarIndicator(ChartNode node, Paint paint , int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex );
		initialize();
	}

	@Override
	/** Add data format to indicatorData **/
	protected void addDataFormat() {

		String text1 = "순매수";

		ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
		title.label = text1;
		titles.add(title);

		indicatorData.setTitle(titles);
	}

	/** Assign Parameter Values **/
	@Override
	protected void initialize() {
		addDataFormat();
	}

	@Override
	public void calculate() {
		UnitData[] uData = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if (uData == null)
			return;
		if(uData.length == 0) return;
		int length = uData.length;

		double[] result = new double[length];
		for(int i = 0; i < length; i++)
		{
			result[i] = -1E+20D;
		}
		for(int i = 0; i < uData.length; i++)
		{
			// Every index is overwritten with the unit's column 0, so the sentinel fill above
			// never survives this loop.
			result[i] = uData[i].m_arrData[0];
		}

		indicatorData.setRawData(result);
	}

	@Override
	public void drawChart(Canvas canvas)
	{
		super.drawChart(canvas);
		if(visible != true) return;

		double[][] rawData = indicatorData.getMultiRawData();
		if(rawData == null) return;
		if(rawData.length == 0) return;


		int startRawData = getStartPosition(indicatorData);
		// Nothing is drawn when the first visible row is at or past the drawable end, which is the
		// smaller of baseEIndex and the row count.
		if(startRawData >= Math.min(baseEIndex, rawData.length)) return;

		// The column count of the first visible row decides for every row whether a bar spans from
		// the value to zero (one column) or between two columns.
		int pathCount = rawData[startRawData].length;

		int preColor = paint.getColor();
		Paint.Style preStyle = paint.getStyle();

		paint.setStyle(Paint.Style.FILL);

		// Per-color fill flags come from the node attribute. When it is absent every color is
		// filled, and a shorter list is padded with true so the lookups below at index 0 and 1
		// stay in range as long as colors has those entries.
		ArrayList<Boolean> useFillOption = (ArrayList<Boolean>) chartNode.getAttribute("indicator_color_fill_option");
		if(useFillOption == null)
		{
			useFillOption = new ArrayList<Boolean>();
			for(int i = 0; i < colors.size(); i++) useFillOption.add(true);
		}

		int fillOptionCount = useFillOption.size();
		int dif = colors.size() - fillOptionCount;
		if(dif > 0)
		{
			for(int i = 0; i < dif; i++) useFillOption.add(true);
		}


		for(int j = startRawData; j < Math.min(baseEIndex, rawData.length); j++)
		{
			Path path = new Path();


			int xPos2 = (int) getMidPosX(j);
			int colorIndex = 0;

			double[] rowData = rawData[j];


				// Example with one column: value 5 puts priceY1 at 5's screen Y and priceY2 at the
				// zero line. With two columns the bar spans rowData[0] to rowData[1].
				double priceY1 = getConvertPosition(rowData[0]);
				double priceY2 = getConvertPosition(0);
				if(pathCount != 1)
				{
					priceY2 = getConvertPosition(rowData[1]);
				}

				// Puts the smaller Y in priceY1 so the rectangle height is not negative, and
				// colorIndex 1 marks rows whose first Y was at or past the second. When rowData[0]
				// is 0 no swap happens, and equal ends still get colorIndex 1 from the next check.
				if((rowData.length > 0) && (rowData[0] != 0))
				{
					if(priceY1 >= priceY2) { double tmpY = priceY1; priceY1 = priceY2; priceY2 = tmpY; colorIndex = 1; }
					else { colorIndex = 0; }
				}

				if(priceY1 >= priceY2) colorIndex = 1;
				Boolean isFillColor = useFillOption.get(colorIndex);
				// colorIndex 1 requires colors to hold at least two entries.
				int sColor = ChartUtils.colorFromString(colors.get(colorIndex));
				paint.setColor(sColor);
				if(isFillColor == true) paint.setStyle(Paint.Style.FILL);
				else paint.setStyle(Paint.Style.STROKE);
				// The bar is centred on the row's mid X at the row's width. For example, mid 100
				// and width 8 give a left edge of 96.
				int barWidth = (int) getMidPosXWidth(j);
				ChartRect drawRect = new ChartRect((double)xPos2 - (double)barWidth /2.0D, priceY1, (double)barWidth, priceY2-priceY1);


			CanvasDrawer.drawRect(canvas, drawRect, path, paint);
			// Each bar's path is kept in chartPath as well as drawn.
			chartPath.addPath(path);

		}
		// Restores the paint in reverse order of the changes above.
		paint.setStyle(preStyle);
		paint.setColor(preColor);
	}

	@Override
	public int getIndicatorID() {
		// RawSeriesIndicator returns the same ID.
		return 6300;
	}


}

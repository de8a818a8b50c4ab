/*
 * Draws a histogram of one price or volume column. Each bar gets a colour index, and that index
 * picks both the bar's colour and whether it is filled or outlined. The indicator_option attribute
 * carries two parts: its ones digit picks the raw data column and the title, and the rest picks
 * the colouring rule. calculate loads the column and then computeBarColors rebuilds colorIndexes.
 * drawChart reads the values, colorIndexes, colors and the fill options together per bar, so
 * colorIndexes must cover every bar index it draws. getIndicatorPropertyData stores option 34 when
 * no option exists yet.
 */
package app.chart.indicator4;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.data.ChartTitle;
import app.chart.data.LineStyle;
import app.chart.data.UnitData;
import app.chart.indicator.ChartCoordinate;
import app.chart.indicator.HistogramIndicator;
import app.chart.indicator5.IndicatorConstants;
import app.chart.model.ChartRect;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

public class ColorBarIndicator extends HistogramIndicator {
	
	/**
	 * Holds one index per bar into colors and the fill options. computeBarColors rebuilds it.
	 */
	protected int[]		colorIndexes;

	public ColorBarIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex,subIndex);
		
		// 6000 rounded down to tens is 6000 itself, so the full ID is used as the DataText key.
		this.dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(this.settingsNode,
				new String[]{String.valueOf(this.getIndicatorID() - this.getIndicatorID()%10), "DataText"});
		
		baseDataEnabled = true;
		
		initialize();
	}
	
	// Picks a colour index per bar from the tens digit of the option: 0 = neutral, 40 = close vs open,
	// otherwise the change of a price column against the previous bar.
	private void computeBarColors() {
		colorIndexes = null;
		// When no raw data is loaded, colorIndexes stays null and drawChart returns before it
		// would read it.
		if (indicatorData.getMultiRawData() == null)
			return;
		
		int type;
		if (this.chartNode.getAttribute("indicator_option") != null)
			type = ((Number)this.chartNode.getAttribute("indicator_option")).intValue();
		else
			type = IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionYesterdayVolume;
		
		// Drops the ones digit so only the colouring rule remains. For example, option 34 gives 34
		// - 4 = 30.
		type = type - (type % 10);
		colorIndexes = null;
		// Sized by the bar count, not by the raw data length.
		colorIndexes = new int[this.chartData.getChartDataFormat().getUnitData().length];
		
		if (type == IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionNone) {
			for (int i = 0; i < chartData.getChartDataFormat().getUnitData().length; ++i) {
				colorIndexes[i] = 2;
			}
		}
		else if (type == IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionTodayColor) 
		{
			// Declared outside the loop, so a bar whose close equals its open keeps the previous
			// bar's index; such a first bar gets 0. Example: bars closing above, equal to, then
			// below their open get 0, 0, 1.
			int colorIdx = 0;
			for (int i = 0; i < chartData.getChartDataFormat().getUnitData().length; i++) {
				double openprice = chartData.getChartDataFormat().getUnitData()[i].m_arrData[0];
				double closeprice = chartData.getChartDataFormat().getUnitData()[i].m_arrData[3];
				if (closeprice > openprice)
					colorIdx = 0;
				else if (closeprice < openprice)
					colorIdx = 1;

				this.colorIndexes[i] = colorIdx;
			}
		}
		else
		{
			int column;
			if (type == IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionYesterdayHigh)
				column = 1;
			else if (type == IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionYesterdayVolume) 
				column = 4;
			else
				column = 3;
			
			// Bar 0 has no previous bar and gets index 0. Each later bar gets 0 when its column
			// value is at least the previous bar's, otherwise 1. Example: values 5, 5, 3 give 0,
			// 0, 1.
			double lastValue = chartData.getChartDataFormat().getUnitData()[0].m_arrData[column];
			this.colorIndexes[0] = 0;
			for (int i = 1; i < this.colorIndexes.length; i++) {
				double value = chartData.getChartDataFormat().getUnitData()[i].m_arrData[column];
				int colorIdx;
				if (value >= lastValue)
					colorIdx = 0;
				else
					colorIdx = 1;
					
				this.colorIndexes[i] = colorIdx;
				lastValue = value;
			}
		}
	}
	
	@Override
	protected void addDataFormat() {
		
		ArrayList<ChartTitle> arrtitle = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
		
		// With no option the default 4 selects the first label; any other ones digit selects the
		// second. For example, option 34 uses dataText[0] and option 31 uses dataText[1].
		int type = 4;
		if (this.chartNode.getAttribute("indicator_option") != null)
			type = ((Number)this.chartNode.getAttribute("indicator_option")).intValue();
		
		if (type%10 == 4)
			title.label = this.dataText.get(0);
		else
			title.label = this.dataText.get(1);
		
		arrtitle.add(title);
		this.indicatorData.setTitle(arrtitle);
		
	}
	
	@Override
	protected void initialize(){
		addDataFormat();
		computeBarColors();
	}
	
	@Override
	public void calculate() {
		
		this.rawDataEnabled = false;
		
		UnitData[] _data = chartData.getChartDataFormat().getUnitData();
		this.indicatorData.setUnitData(null);
		if (_data == null)
			return;
		if (_data.length == 0)
			return;
		
		int type = 4;
		if (this.chartNode.getAttribute("indicator_option") != null)
			type = ((Number)this.chartNode.getAttribute("indicator_option")).intValue();
		// For example, option 34 % 10 = 4, so raw data column 4 is plotted.
		type = type % 10;
		
		double values[] = chartData.getChartDataFormat().getRawData(type);
		if (values == null)
			return;
		
		this.indicatorData.setRawData(values);
		// Runs after the new raw data is set, so colorIndexes matches the current bar count.
		computeBarColors();
		
		return ;
	}

	
	@Override
	public void calculateMaxMin(){
		super.calculateMaxMin();
		// Set after the base calculation so this value replaces whatever the base set.
		minMarginRatio = 0;
	}
	
	@Override
	public void drawChart(Canvas canvas) {
		// Reset before the visibility check, so a hidden indicator leaves an empty chartPath.
		chartPath.reset();
		visible = (Boolean)this.chartNode.getAttribute("indicator_visible");
		if (!visible)		
			return;
		chartPath.reset();
	
		if (indicatorData.getMultiRawData() == null)
			return;
		
		double []  data = indicatorData.getRawDataAtIndex(0);
		int n = data.length;
		if (n == 0)
			return;

		int firstIndex = getStartPosition(indicatorData);
		// Bars run from firstIndex up to the smaller of baseEIndex and the data length. Nothing is
		// drawn when the start is already past that end.
		if (firstIndex >= Math.min(baseEIndex, n))
			return;

		// The shared paint's colour and style are saved here and restored after the loop, because
		// each bar overwrites them.
		int color = paint.getColor();
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		
		// Fill options are padded with true so every colour in colors has an entry. With no
		// stored option, every bar is filled.
		ArrayList<Boolean> filloption = (ArrayList<Boolean>)this.chartNode.getAttribute("indicator_color_fill_option");
		if (filloption == null) {
			filloption = new ArrayList<Boolean>();
			for (int i = 0; i < colors.size(); i++)
				filloption.add(true);
		}
		
		// Example: with 3 colours and 1 stored option, 2 true entries are appended.
		int sz = colors.size() - filloption.size();
		if (sz > 0) {
			for (int i = 0; i < sz; i++) {
				filloption.add(true);
			}
		}
		
		for (int i = 0; i < Math.min(baseEIndex, n) -firstIndex; i++) {
			Path path = new Path();
			int ii = i + firstIndex;
			int x = (int) getMidPosX(ii);
			
			double y = getConvertPosition(data[ii]);
			// This is the pixel position of value 0. The rectangle spans from the bar's value to
			// the zero line with height y1 - y, so negative values extend below it.
			double y1 = getConvertPosition(0);
			
			int colorindex = colorIndexes[ii];
			boolean fill = filloption.get(colorindex);
			paint.setColor(ChartUtils.colorFromString(colors.get(colorindex)));
			if (fill)
				paint.setStyle(Paint.Style.FILL);
			else
				paint.setStyle(Paint.Style.STROKE);
			
			ChartRect[] midPosXRects = ChartCoordinate.midPosXRects;
			// Only bars that have a mid-position rectangle are drawn and added to chartPath.
			if (midPosXRects!= null && ii < midPosXRects.length)
			{
				double width = (int) getMidPosXWidth(ii);
				CanvasDrawer.drawRect(canvas, new ChartRect(x-width/2, y, width, y1-y),
					    path, paint);
				chartPath.addPath(path);
			}
				
		}

		paint.setStyle(style);
		paint.setColor(color);
	}
		
	@Override
	public LineStyle getIndicatorPropertyData() {
		if (this.chartNode.getAttribute("indicator_option") == null) 
			this.chartNode.putAttributewithData("indicator_option", 34);
		return super.getIndicatorPropertyData();
	}
	
	@Override
	public int getIndicatorID() {
		return 6000;	
	}

}

/*
 * Draws price rows as candles whose color and fill depend on a per-row trend state, or as an
 * open-price line in the tick period. calculate loads the chart's unit data into indicatorData and
 * recomputes trendStates, which drawChart then indexes row by row. A per-state list of booleans
 * chooses filled or outlined candles, and any missing entries count as filled. Row values at
 * indices 0 to 3 are treated as open, high, low and close.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator5.ChartCodes;
import app.chart.indicator5.IndicatorConstants;
import app.chart.model.Candle;
import app.chart.model.ChartRect;
import app.chart.model.Point2;
import app.chart.setting.ChartManager;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

public class CandleIndicator extends app.chart.indicator.CandleIndicator {
	// Per-candle trend state, used as index into the colors list
	protected int[] trendStates;
	
	
	public CandleIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
		// The lookup key is the ID rounded down to a multiple of ten; because getIndicatorID is
		// virtual, a subclass returning 60 makes the key "60".
		dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[] {String.valueOf(getIndicatorID()-(getIndicatorID()%10)), "DataText"});
		hasTitle = true;
		// Called after dataText is assigned, since addDataFormat reads from it.
		initialize();
	}
	
	@Override
	public int getIndicatorID() {
		return 10;
	}
	
	
	// Draws the open prices as a single line (used for realtime period 366)
	private void drawLine(Canvas canvas) {
		// Reset before any early return, so a skipped draw leaves chartPath empty.
		chartPath.reset();
		visible = (Boolean)chartNode.getAttribute("indicator_visible");
		double[][] rows = indicatorData.getMultiRawData();
		if(rows == null){
			return;
		}
		
		if(rows.length == 0){
			return;
		}
		
		final ChartRect rect = chartRect;
		
		int startPosition = getStartPosition(indicatorData); 
		int maxLength = rows.length;
		// Only rows from startPosition up to the smaller of baseEIndex and the row count are
		// plotted; e.g. start 3, baseEIndex 10 and 8 rows give 5 points.
		if(startPosition >= Math.min(baseEIndex, maxLength)){
			return;
		}
		
		// Line width and color are read from a fresh line settings node rather than from this
		// indicator's colors.
		ChartNode lineNode = ChartManager.getInstance().getNewChartNodewithViewKindwithId(-1, 30, "MAIN_LINE");
		setDashOption(lineNode);
			
		Point2[] pos = new Point2[Math.min(baseEIndex, maxLength) - startPosition];
		for(int i=0; i<pos.length; i++) {
			pos[i] = new Point2(-1E20, -1E20);
		}
			
		for(int i=0; i<pos.length; i++) {
			pos[i].x = getMidPosX(startPosition + i);
			pos[i].y = getConvertPosition(rows[startPosition + i][0]);
		}
		
		Path path = new Path();
		// Style, color and stroke width of the shared paint are saved and put back after drawing
		// so the candle drawing that uses this paint is not changed.
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		int color = paint.getColor();
		float linewidth = paint.getStrokeWidth();
		paint.setStrokeWidth(((Number)lineNode.getAttribute("indicator_line_width")).floatValue());
		ArrayList<String> lineColors = ChartColorManager.sharedChartColorManager().getColorArray((ArrayList)lineNode.getAttribute("indicator_color"), (ArrayList)lineNode.getAttribute("indicator_custom_color"));
		paint.setColor(ChartUtils.colorFromString(lineColors.get(0)));
		
		CanvasDrawer.drawPath(canvas, rect, pos, path, paint);
		
		paint.setStrokeWidth(linewidth);
		paint.setColor(color);
		paint.setStyle(style);
		// chartPath receives a copy of the line's geometry before the local path is cleared.
		chartPath.set(path);
		path.reset();
		restoreDashOption();
	}
	
	/**
	 * States: 0 rising and above the previous close, 1 rising but at or below it, 2 falling but at
	 * or above it, 3 falling and below it. When the option's tens part selects today's open, the
	 * open instead of the close is compared with the previous close. Example: previous close 50,
	 * open 55, close 52 is falling, and 52 >= 50 gives state 2.
	 */
	private void computeTrends() {
		trendStates = null;
		
		if(indicatorData.getMultiRawData() == null)
			return;
		
		if(chartData.getRealtimePeriod() == ChartCodes.PERIOD_TICK)
			return;
		
		int option = chartNode.getAttribute("indicator_option")!=null? ((Number)chartNode.getAttribute("indicator_option")).intValue():0;
		// e.g. option 13 yields option1 = 3 and option10 = 10.
		int option1 = option % 10, option10 = option - option1;
		
		trendStates = new int[indicatorData.getMultiRawData().length];
		// The first row uses only its own open and close: 3 if the open is higher, otherwise 0.
		double[] prevdata = indicatorData.getMultiRawData()[0];
		double prevVal = prevdata[3];
		int prevState = 0;
		if(prevdata[0] < prevdata[3])
			prevState = 0;
		else if(prevdata[0] > prevdata[3])
			prevState = 3;
		
		trendStates[0] = prevState;
		
		for(int i=1; i<indicatorData.getMultiRawData().length; i++) {
			double[] data = indicatorData.getMultiRawData()[i];
			double close = data[3];
			double peek = close;
			int trendstate = 0;
			
			// Rising candle
			if(data[0] < peek) {
				if(option10 == IndicatorConstants.CandleOption.AxIndicatorCandlePriceStandardTodayOpen)
					peek = data[0];
				
				if(peek <= prevVal)
					trendstate = 1;
				else
					trendstate = 0;
			}
			
			// Falling candle
			else if(data[0] > peek) {
				if(option10 == IndicatorConstants.CandleOption.AxIndicatorCandlePriceStandardTodayOpen)
					peek = data[0];
				
				if(peek >= prevVal)
					trendstate = 2;
				else
					trendstate = 3;
			}
			
			else if(option1 == IndicatorConstants.CandleOption.AxIndicatorCandleCrossCandleUpColor)
				trendstate = 0;
			
			else if(option1 == IndicatorConstants.CandleOption.AxIndicatorCandleCrossCandleDownColor)
				trendstate = 3;
			
			// Unchanged candle: compare with the previous close
			else {
				if(option10 == IndicatorConstants.CandleOption.AxIndicatorCandlePriceStandardTodayOpen)
					peek = data[0];
				// A value equal to the previous close keeps an up state (0) if the previous state
				// was 0 or 1, else it takes 3.
				if(peek > prevVal || (!(peek < prevVal) && prevState < 2))
					trendstate = 0;
				else
					trendstate = 3;
			}
			
			trendStates[i] = trendstate;
			// prevVal always advances to this close, even when the comparison used the open.
			prevVal = close;
			prevState = trendstate;
		}
	}
	
	/**
	 * Titles come from dataText entries 0 to 3, so dataText needs at least four labels.
	 */
	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();
		
		
		ChartTitle open = new ChartTitle();
		open.label = dataText.get(0);
		title.add(open);
		
		ChartTitle high = new ChartTitle();
		high.label = dataText.get(1);
		title.add(high);
		
		ChartTitle low = new ChartTitle();
		low.label = dataText.get(2);
		title.add(low);
		
		ChartTitle close = new ChartTitle();
		close.label = dataText.get(3);
		title.add(close);
		
		indicatorData.setTitle(title);
	}
	
	@Override
	protected void initialize() {
		needsRefresh = false;
		addDataFormat();
		// If indicatorData has no data yet, trendStates is left null here.
		computeTrends();
	}
	
	@Override
	public void calculate() {
		UnitData[] chartdata = chartData.getChartDataFormat().getUnitData();
		// Cleared before the checks, so a null or empty source leaves indicatorData empty while
		// trendStates keeps its previous value.
		indicatorData.setUnitData(null);
				
		if (chartdata == null) {
			return;
		}
		
		if (chartdata.length == 0) {
			return;
		}
		
		indicatorData.setUnitData(chartdata);
		computeTrends();
	}

	
	@Override
	public void drawChart(Canvas canvas) {
		// The tick period has no trend states and draws the open-price line instead.
		if(chartData.getRealtimePeriod() == ChartCodes.PERIOD_TICK) {
			drawLine(canvas);
			return;
		}
		
		chartPath.reset();
		visible = (Boolean)chartNode.getAttribute("indicator_visible");
		if(!visible)
			return;
		
		final ChartRect rect = chartRect;
		
		
		double[][] inputdata = indicatorData.getMultiRawData();
		if(inputdata == null){
			return;
		}
		
		if(inputdata.length == 0){
			return;
		}
		
		int bounder = getStartPosition(indicatorData); 
		int maxLength = inputdata.length;
		if(bounder >= Math.min(baseEIndex, maxLength)){
			return;
		}
		
		Paint.Style style = Paint.Style.FILL;
		ArrayList<Boolean> option = (ArrayList<Boolean>)chartNode.getAttribute("indicator_color_fill_option");
		// Without a fill option every trend state is drawn filled
		if(option == null) {
			option = new ArrayList<Boolean>();
			for(int z=0; z<colors.size(); z++) {
				option.add(true);
			}
		}
		
		// Pad the fill options up to the number of colors
		int diff = colors.size() - option.size();
		// When there are more options than colors, the extra options are simply left unused.
		if(diff > 0) {
			for(int z=0; z<diff; z++) {
				option.add(true);
			}
		}
		
		for(int i=0; i<Math.min(baseEIndex, maxLength)-bounder; i++) {
			double[] prices = inputdata[bounder + i];
			// A new path per candle is drawn and then added to chartPath, which collects every
			// candle drawn in this pass.
			Path path = new Path();
			Candle candle = new Candle();
			
			candle.x = getMidPosX(bounder + i);
			candle.open = getConvertPosition(prices[0]);
			candle.high = getConvertPosition(prices[1]);
			candle.low = getConvertPosition(prices[2]);
			candle.close = getConvertPosition(prices[3]);
			
			candle.width = (int)getMidPosXWidth(bounder + i);
			
			// The state indexes both colors and option, so both must have more entries than the
			// state value.
			int state = trendStates[bounder + i];
			// A true entry draws the candle filled and false draws only its outline; e.g. options
			// [true, false] with state 1 gives a hollow candle.
			if(option.get(state))
				style = Paint.Style.FILL;
			else
				style = Paint.Style.STROKE;
			paint.setColor(ChartUtils.colorFromString(colors.get(state)));
			CanvasDrawer.drawCandle(canvas,rect,candle,path,paint,style);
			chartPath.addPath(path);
		}
	}
	
	@Override
	public String getLabel() {
		// Null, empty or the literal text "null" means no custom label, and the chart's code name
		// is returned.
		String label = (String)chartNode.getAttribute("indicator_label");
		if(label != null && !label.equals("null") && label.length() != 0){
			return label;
		}
        else{
        	return chartData.getCodeName();
        }
	}
}

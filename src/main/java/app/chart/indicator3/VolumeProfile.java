/*
 * Draws a horizontal volume-by-price histogram for the visible bar range. Each draw recomputes the
 * distribution: computeDistribution splits the span between the lowest and highest close into
 * levelCount equal price bands. It sums absolute volume per band and turns the sums into ratios,
 * leaving volumes, ratios, minValue, maxValue and bucketIndex for drawChart. drawChart scales the
 * bars so the heaviest band spans 90% of the chart width, colors the latest close's band and the
 * largest and smallest bands, and writes labels chosen by the indicator_option attribute.
 * calculate does nothing, so results exist only while drawing.
 */
package app.chart.indicator3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.chart.data.ChartTitle;
import app.chart.data.LineStyle;
import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.model.FontStyle;
import app.chart.model.ChartRect;
import app.chart.model.Point2;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class VolumeProfile  extends BaseIndicator {

	
	/**
	 * After computeDistribution this holds the band of the last bar in range, and drawChart
	 * highlights that band.
	 */
	private int                               bucketIndex;
	/**
	 * Number of price bands; initialize replaces it with the first parameter.
	 */
	private int                               levelCount     = 7;
	private double[]                          volumes;
	private double[]                          ratios;
	private double maxValue;
	private double minValue;
	private String[]         				  labels;

    public VolumeProfile(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint, dataIndex, subIndex);
        // The settings key is the ID rounded down to a multiple of ten, 1010 here.
        dataText = (ArrayList<String>) ChartSettings.getInstance().getChildNode(settingsNode, new String[] {String.valueOf(getIndicatorID()-getIndicatorID()%10), "DataText"}); 
        
        hasTitle = true;
        initialize();
    }

	@Override
	public void calculate() {

	}
	
	
	private void computeDistribution(){	
		UnitData[] unitDatas = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if(unitDatas == null)					return;
		int dataCount = unitDatas.length;
		if(dataCount == 0)						return;
		// Guards the division by the band count; returning here leaves ratios as they were.
		if(levelCount == 0)						return;
		if(startIndex >= dataCount)				return;

		ratios = null;
		ratios = new double[levelCount];

		// The min and max close over [startIndex, min(endIndex, dataCount)) set the price span.
		maxValue = unitDatas[startIndex].m_arrData[3];
		minValue = unitDatas[startIndex].m_arrData[3];
		for(int i = startIndex; i < Math.min(endIndex, dataCount); ++i){
		    maxValue = Math.max(maxValue, unitDatas[i].m_arrData[3]);
		    minValue = Math.min(minValue, unitDatas[i].m_arrData[3]);
		}

		// With min 100, max 170 and 7 levels, each band is 10 wide.
		double term = (maxValue-minValue)/levelCount;
		volumes = null;
		volumes = new double[levelCount];
		for(int index = 0; index < volumes.length; ++index)
		    volumes[index] = 0.0; 

		double totalVolume = 0.0;
		
		for(int i = startIndex; i < Math.min(endIndex, dataCount); ++i){
			// A close of 135 lands in band 3, and the highest close, 170, computes to 7 and is
			// moved into the top band 6. If all closes are equal, term is 0, the quotient is NaN,
			// and the int cast gives band 0.
			bucketIndex = (int)((unitDatas[i].m_arrData[3] - minValue)/term);
			if(bucketIndex == levelCount)
				--bucketIndex;
			// Volume from column 4 is truncated to int and counted as an absolute value.
			int volume = (int)(unitDatas[i].m_arrData[4]);
			volumes[bucketIndex] += Math.abs(volume);
			totalVolume += Math.abs(volume);
		}
		// Each ratio is the band's share of total volume, so the ratios sum to about 1 when total
		// volume is positive.
		for(int index = 0; index < ratios.length; ++index)
			ratios[index] = (float)(volumes[index])/(float)(totalVolume);
	}
	
	
	@Override
	protected void addDataFormat() {
		
        ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
        // The title shows the data text followed by the band count, e.g. "[7]".
        title.label = dataText.get(0) + "[" + levelCount + "]";
        titles.add(title);

        indicatorData.setTitle(titles);


	}	
	
    @Override
    protected void initialize() {
    	levelCount = params.get(0).intValue();
    	addDataFormat();
    }
    @Override
    public void setBaseEIndex(int iBaseEIndex) {
    	// Takes the end index as given, so computeDistribution covers bars up to the base end
    	// index.
    	endIndex = iBaseEIndex;
	}	
	
	@Override
    public void drawChart(Canvas canvas) {
		
		super.drawChart(canvas);

		if(!visible) return;
	 	UnitData[] unitDatas = chartData.getChartDataFormat().getUnitData();

	   	indicatorData.setUnitData(null);
	 	if(unitDatas == null)					return;
		int dataCount = unitDatas.length;			
		if(dataCount == 0)						return;
	
		// Recomputed on every draw because calculate is empty.
		computeDistribution();
		
		if(ratios == null) return;
		if(startIndex >= dataCount)				return;
		if((double)(endIndex - startIndex)<=0)	return;
	        
		int firstPos = getStartPosition(chartData.getChartDataFormat().getRawData(3));
		if(firstPos >= Math.min(endIndex, dataCount)) return;
	    			
		// Ties keep the earliest band as the max or min.
		double maxRatio = ratios[0];
	    double minRatio = ratios[0];
	    int maxIndex = 0;
	    int minIndex = 0;
	    for(int index = 1; index < ratios.length; ++index){ 
	        if(maxRatio < ratios[index]){
	            maxRatio = ratios[index];
	            maxIndex = index;
	        }
	        if(minRatio > ratios[index]){
	            minRatio = ratios[index];
	            minIndex= index;
	        }
	    }
	    double[] widths = new double[levelCount];

	    // The heaviest band gets 90% of the chart width and the others scale against it: a ratio
	    // of 0.1 against a max of 0.4 gives 22.5% of the width.
	    double maxWidth = chartRect.width * 9.0 / 10.0;
	    widths[maxIndex]  = maxWidth;

	    for(int index = 0; index < levelCount; ++index)
	        widths[index] = ratios[index] * maxWidth / ratios[maxIndex];

	    
	    Point2[][] points = new Point2[levelCount][2];
	    // Same band width as computeDistribution, so band i covers prices from minValue + i*term
	    // to one term higher.
	    double term = (maxValue-minValue)/(double)(levelCount);
	    for(int i = 0; i < levelCount; ++i){
		    double value = minValue + i*term;
		    double posy1 = getConvertPosition(value);
		    double posy2 = getConvertPosition(value + term);
		    // Each edge moves 10% of the band's pixel height toward the other, leaving a gap
		    // between neighboring bars.
		    double gap = (posy1-posy2) * 0.1;
		    posy1 -= gap;
		    posy2 += gap;

		    points[i][0] = new Point2(chartRect.left, posy1);
		    points[i][1] = new Point2(chartRect.left + widths[i], posy2);
		}

		// Style, alignment and color are saved here and restored after the loop.
		Paint.Style style = paint.getStyle();
		Paint.Align align = paint.getTextAlign();
		

		int previousColor = paint.getColor();
	    paint.setStyle(Paint.Style.FILL);
	    paint.setTextAlign(Paint.Align.RIGHT);

	    labels = null;
		labels = new String[levelCount];
	    for(int index = 0; index < labels.length; ++index) 
	        labels[index] = "";
	    
	    // indicator_option picks the label: 2 (also when unset) shows percentages such as 12.34%,
	    // 1 shows volume times 100 with grouping, and 3 shows both. Any other value leaves the
	    // labels empty.
	    int labelMode = 0;
	    if(chartNode.getAttribute("indicator_option") != null)
	    	labelMode = ((Number)chartNode.getAttribute("indicator_option")).intValue();
	    else labelMode = 2;
	    
		if(labelMode == 2){
			for(int i = 0; i < labels.length; ++i){
				labels[i] = String.format("%.2f%%", ratios[i]*100.0);

			}
		}
		else if(labelMode == 1){
			for(int i = 0; i < labels.length; ++i){ 
		    	labels[i] = String.format("%,.0f", volumes[i] * 100.0);
			}
		}
		else if(labelMode == 3){
			for(int i = 0; i < labels.length; ++i){ 
				labels[i] = String.format("%,.0f(%.2f%%)", volumes[i] * 100.0, ratios[i]*100.0);
			}
		}
		
	    int textColor = ChartUtils.colorFromString(colors.get(8));

	    // Measured before the text size is set below, so it reflects the paint's earlier text
	    // size.
	    int lineHeight = (int)Math.ceil(paint.descent());	
		// The font comes from the price tick font attribute three levels up the node tree.
		HashMap<String, Object> fontTable = (HashMap<String, Object>) chartNode.getParentNode().getParentNode().getParentNode().getAttribute("view_manager_price_tick_font");
		FontStyle chartFont = ChartJsonStore.getInstance().convertHashtoChartFont(fontTable);
	   
		paint.setTextSize((float) chartFont.fontSize);
		
		for(int i = 0; i < points.length; ++i){

			int fillColor = ChartUtils.colorFromString(colors.get(6));
			int fillColor2 = ChartUtils.colorFromString(colors.get(7));

			// Color pairs by priority: the latest close's band uses colors 0 and 1, the largest
			// band 2 and 3, the smallest 4 and 5, and the rest 6 and 7; color 8 is for text.
			if(i == bucketIndex){
				fillColor = ChartUtils.colorFromString(colors.get(0));
				fillColor2 = ChartUtils.colorFromString(colors.get(1));
			}
			else if(i == maxIndex){
				fillColor = ChartUtils.colorFromString(colors.get(2));
				fillColor2 = ChartUtils.colorFromString(colors.get(3));
			}
			else if(i == minIndex){
				fillColor = ChartUtils.colorFromString(colors.get(4));
				fillColor2 = ChartUtils.colorFromString(colors.get(5));
			}     
		
		
			paint.setColor(fillColor);                          
			// Alpha 68 out of 255 is applied after the paint color is set.
			paint.setAlpha(68);
		
		    Rect rect = new Rect(
		    		(int)(points[i][0].x),
		    		(int)(points[i][0].y),
		    		(int)(points[i][1].x),
		    		(int)(points[i][1].y)
		    	);
                 
			CanvasDrawer.drawRect(canvas, new ChartRect(rect), paint, fillColor, fillColor2);
				
		    paint.setColor(textColor);
		    
		    // Right alignment ends the label at the bar's right edge, placed near the bar's
		    // vertical middle.
		    canvas.drawText(String.format("%s", labels[i]), 
		    		(float)(points[i][1].x), 
		    		(float)(points[i][0].y + points[i][1].y)/2.f + lineHeight, 
		    		paint);
		    

		}
		
		paint.setColor(previousColor);
		paint.setStyle(style);
		paint.setTextAlign(align);
		
	}
    
    @Override
	public LineStyle getIndicatorPropertyData() {
		// Defaults indicator_option to 2 before the property data is built, matching the default
		// in drawChart.
		if(chartNode.getAttribute("indicator_option") == null)
			chartNode.putAttributewithData("indicator_option", Integer.valueOf(2));
		return super.getIndicatorPropertyData();
	}
    
	@Override
	public int getIndicatorID() {
		return 1010;
	}


}

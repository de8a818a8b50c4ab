/*
 * Builds a one-value line series from the fourth value of each source unit and draws it as a
 * stroked line with a gradient-filled area down to a base level. calculate fills indicatorData,
 * calculateMaxMin widens max/min over the visible rows, and drawChart reads max, min and baseLevel
 * to place the base and the colour split. drawChart uses color slots 0 to 5, so setIndicatorColor
 * and setIndicatorPropertyData pad the colour list to six entries. The Path field is reused across
 * draws and reset after each one.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import app.chart.data.ChartTitle;
import app.chart.data.LineStyle;
import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.model.ChartRect;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

public class GradientLineIndicator extends BaseIndicator {

	/**
	 * Value whose screen position splits the upper and lower colours; -1E20 means unset, and
	 * drawChart then uses min - 1, which is below min, so the split falls at the chart bottom.
	 */
	private double baseLevel;
	private boolean drawGradient;
	/**
	 * Reused on every draw; each drawing branch resets it afterwards so segments never carry into
	 * the next frame.
	 */
	private Path path = new Path();
	public GradientLineIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
		baseLevel = -1E20;
		// The settings key is the ID rounded down to a multiple of ten, so 40 reads the "40"
		// DataText list.
		dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{String.valueOf(getIndicatorID() - (getIndicatorID() % 10)), "DataText" });
		drawGradient = true;
		initialize();
	}
	
	@Override
	protected void addDataFormat()
    {
        int n;
        ArrayList<ChartTitle> title;
        ChartTitle unit;

        title = new ArrayList<>();

        n = 0;
        unit = new ChartTitle();
        unit.label = dataText.get( n++ );
        title.add( unit );

        indicatorData.setTitle( title );
    }

	@Override
	protected void initialize() {
		addDataFormat();
	}

	@Override
	public void calculate() {

        UnitData [] rawData = this.chartData.getChartDataFormat().getUnitData();

        // Cleared first so a missing or empty source leaves no stale series behind.
        indicatorData.setUnitData(null);

        if( rawData == null ) {
            return;
        }
        int nChartCount = rawData.length;
		UnitData[] unitData;
        if( nChartCount == 0 ) {
            return;
        }

		unitData = new UnitData[nChartCount];
		for(int i = 0 ; i < nChartCount;i++) {
			// Each output unit holds only element 3 of the source unit; date and time are copied
			// so the rows stay aligned with the source rows.
			unitData[i] = new UnitData(rawData[i].m_arrData[3]);
			unitData[i].m_strDate	= rawData[i].m_strDate;
			unitData[i].m_strTime	= rawData[i].m_strTime;
		}

        indicatorData.setUnitData(unitData);
	}
	
	@Override
	public void calculateMaxMin() {
		super.calculateMaxMin();
		int n = 0;
		double [][]  myData = indicatorData.getMultiRawData();
		double d;
		// Scans only the visible rows startIndex to endIndex - 1 and skips the -1E20 marker for
		// missing values.
		for(int i = startIndex ; i < endIndex ; i++ ) {
			d = myData[i][n];
			if( d == -1E20 ) continue;
			max = Math.max( max, d );
			min = Math.min( min, d );
		}
		// Reset after every range change so drawChart derives the base again from the new min.
		baseLevel = -1E20;
	}
	
	@Override
	public void drawChart(Canvas canvas) {
		super.drawChart(canvas);
		if( !drawGradient ) return;
		double [][] myData = indicatorData.getMultiRawData();
		if(myData == null) return;
		if( myData.length < 1 ) return;
		
		ChartRect		currentChartRect;
		int				nCount, nStartPos = 0;
		double			baseY;
		Point2 []		pointSet;

		currentChartRect	= chartRect;
		nStartPos			= getStartPosition( indicatorData );
		nCount				= indicatorData.getDataCount();

		if( nCount == 0 ) return;
		if( Math.min( baseEIndex, nCount ) - nStartPos <= 0 ) return;

		// Number of visible points: with nStartPos 3, baseEIndex 10 and 8 rows, Math.min gives 8,
		// so 5 points cover rows 3 to 7.
		nCount = Math.min( baseEIndex, nCount ) - nStartPos;
		pointSet = new Point2[ nCount ];
		for( int i=0; i<nCount; i++ ) pointSet[ i ] = new Point2( -1E20, -1E20 );

		for( int i = 0; i < nCount; i++ )
	    {
			pointSet[ i ].x		= getMidPosX( nStartPos+i );
			pointSet[ i ].y		= getConvertPosition( myData[ nStartPos+i ][0] );
	    }
		paint.setStyle(Paint.Style.FILL);
		
		if( baseLevel == -1E20) baseLevel = min - 1;
		baseY = getConvertPosition( baseLevel );
		// A base outside the value range is pinned to the chart edge, since its converted position
		// would lie off the chart.
		if( baseLevel > max )
		{
			baseY = currentChartRect.top;
		} 
		else if( baseLevel < min )
		{
			baseY = currentChartRect.bottom;
		}
		
		// When all visible values are equal, the base goes to the edge away from the line, or just
		// above mid-height when the value equals the base.
		if(max == min) {
			if(max < baseLevel ) baseY = currentChartRect.bottom;
			else if( max > baseLevel )baseY = currentChartRect.top;
			else baseY = currentChartRect.bottom - currentChartRect.height/2 - 1;
		}
		
		float			fGradientPos;
		LinearGradient	lgGradient;
		// Fraction of the height where the base lies: top 100, height 200 and baseY 300 give 1.0,
		// so the whole fill uses the upper pair.
		fGradientPos = (float)((baseY - currentChartRect.top)/currentChartRect.height);
		// Fill shader: colours 1 to 2 above the base and 5 to 4 below; the repeated stop at
		// fGradientPos makes a hard switch at the base line.
		lgGradient = new LinearGradient( (float)currentChartRect.right, 
				(float)(currentChartRect.top), (float)currentChartRect.right, (float)(currentChartRect.bottom), 
				new int[] { ChartUtils.colorFromString( colors.get(1) ), 
							ChartUtils.colorFromString( colors.get(2) ), 
							ChartUtils.colorFromString( colors.get(5) ), 
							ChartUtils.colorFromString( colors.get(4) ) },
				new float[] {0, fGradientPos, fGradientPos, 1}, Shader.TileMode.CLAMP );
		
		fGradientPos = (float)((baseY - currentChartRect.top)/currentChartRect.height);
		LinearGradient	lgLineGradient;
		// Line shader: a single colour above the base (slot 0) and another below it (slot 3),
		// switching at the same fraction.
		lgLineGradient = new LinearGradient( (float)currentChartRect.right, 
				(float)(currentChartRect.top), (float)currentChartRect.right, (float)(currentChartRect.bottom), 
				new int[] { ChartUtils.colorFromString( colors.get(0) ), 
							ChartUtils.colorFromString( colors.get(0) ), 
							ChartUtils.colorFromString( colors.get(3) ), 
							ChartUtils.colorFromString( colors.get(3) ) },
				new float[] {0, fGradientPos, fGradientPos, 1}, Shader.TileMode.CLAMP );
		
		// Flat data: a horizontal line is built at mid-height instead of following the points.
		if( max == min)
		{
			path.moveTo( (float)currentChartRect.left, (float)(currentChartRect.bottom - currentChartRect.height / 2));
			path.quadTo( (float)currentChartRect.left, (float)(currentChartRect.bottom - currentChartRect.height / 2), (float)currentChartRect.right, (float)(currentChartRect.bottom - currentChartRect.height / 2) );
			if( max > baseLevel ) {
				paint.setColor(ChartUtils.colorFromString( colors.get(0) ));
				paint.setShader(lgGradient);
			} else if (max < baseLevel ){
				paint.setColor(ChartUtils.colorFromString( colors.get(3) ));
				paint.setShader(lgGradient);
			} else {
				// Value equal to the base: only the data line is stroked with the line shader,
				// with no filled area, and the method returns.
				Paint.Style original = paint.getStyle();
				paint.setPathEffect(null);
				path.reset();
				paint.setStyle( original );
				paint.setStrokeWidth(2);
				path.moveTo((float)pointSet[0].x, (float)pointSet[0].y );
				for( int i = 1; i < nCount; i++ ) {
					path.quadTo((float)pointSet[i-1].x, (float)pointSet[i-1].y, (float)pointSet[i].x, (float)pointSet[i].y);
				}
				if(baseEIndex - nStartPos == 1) {
					path.quadTo((float)pointSet[0].x, (float)pointSet[0].y, (float)pointSet[0].x+1, (float)pointSet[0].y);
				}
				paint.setShader(lgLineGradient);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, paint);
				paint.setShader(null);
				path.reset();
				return;
			}
			// Draws the mid-height line, then extends the same path down to baseY and back left
			// and draws it again, filling the band with the gradient.
			canvas.drawPath( path, paint );
			path.quadTo( (float)currentChartRect.right, (float)(currentChartRect.bottom - currentChartRect.height / 2), (float)currentChartRect.right, (float)baseY );
			path.quadTo( (float)currentChartRect.right, (float)baseY, (float)currentChartRect.left, (float)baseY );
			canvas.drawPath(path, paint );
			paint.setShader(null);
			path.reset();
			return;
		} 
		else 
		{
			// Normal case: the dash setting is applied before the path starts at the first point.
			setDashOption();
			path.moveTo((float)pointSet[0].x, (float)pointSet[0].y );
		}

		for( int i = 1; i < nCount; i++ )
		{
			// The control point equals the segment start, so each quadTo gives a straight segment
			// between neighbouring points.
			path.quadTo((float)pointSet[i-1].x, (float)pointSet[i-1].y, (float)pointSet[i].x, (float)pointSet[i].y);
		}

		// A single visible point gets a one-pixel segment so the stroke has length.
		if(baseEIndex - nStartPos == 1) {
			path.quadTo((float)pointSet[0].x, (float)pointSet[0].y, (float)pointSet[0].x+1, (float)pointSet[0].y);
		}
		
		float strokeWidth = paint.getStrokeWidth();
		// The stroke uses the node's line width; the previous width is saved and restored before
		// the fill.
		paint.setStrokeWidth(((Number)chartNode.getAttribute("indicator_line_width")).floatValue());
		paint.setShader(lgLineGradient);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(strokeWidth);
		paint.setShader(lgGradient);
		paint.setStyle(Paint.Style.FILL);
		// Closes the fill region: down from the last point to baseY, back along baseY to the first
		// x, and up to the first point; a single point gets a one-pixel-wide column.
		if(baseEIndex - nStartPos == 1) {
			path.quadTo((float)pointSet[0].x+1, (float)pointSet[0].y, (float)pointSet[0].x+1, (float)baseY);
			path.quadTo((float)pointSet[0].x+1, (float)baseY, (float)pointSet[0].x, (float)baseY);
		} else {
			path.quadTo((float)pointSet[nCount-1].x, (float)pointSet[nCount-1].y, (float)pointSet[nCount-1].x, (float)baseY);
			path.quadTo((float)pointSet[nCount-1].x, (float)baseY, (float)pointSet[0].x, (float)baseY);
			path.quadTo((float)pointSet[0].x, (float)baseY, (float)pointSet[0].x, (float)pointSet[0].y);
		}
		canvas.drawPath( path, paint );
		// The shader is cleared so later draws with this paint are not tinted.
		paint.setShader(null);
		path.reset();
	}

	@Override
	public String getLabel() {
		String label = (String)chartNode.getAttribute("indicator_label");
		// An empty label, a null one or the text "null" falls back to the data's code name.
		if(label != null && !label.equals("null") && label.length() != 0) {
			return label;
		}
		return chartData.getCodeName();
	}

	@Override
	public int getIndicatorID() {
		return 40;
	}

	@Override
	public void setIndicatorColor() {
		super.setIndicatorColor();
		int n = 0;
		int nColorSize = 6; // the gradients use six colors
		n = colors.size();
		// Pads with empty strings so colors.get(5) in drawChart has an entry even when fewer
		// colours are configured.
		if(nColorSize > n) {
			n = nColorSize - n;
			for(int i = 0 ; i < n ; i++) {
				colors.add("");
			}
		}
	}

	@Override
	public void setIndicatorPropertyData(LineStyle opt) {										
		super.setIndicatorPropertyData(opt);		
		int n = 0;
		int nColorSize = 6; // the gradients use six colors

		n = colors.size();										
		// Same padding, applied after property data may have replaced the colour list.
		if(nColorSize > n) {
			n = nColorSize - n;
			for(int i = 0 ; i < n ; i++) {
				colors.add("");
			}
		}
	}
}

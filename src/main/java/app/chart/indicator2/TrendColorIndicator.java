/*
 * Gives every data row a trend state from 0 to 3 and draws the fourth value of each row as a step
 * line, with each segment coloured by its row's state. calculate hands the source units to
 * indicatorData and recomputes the states; calculateMaxMin sizes the axis from elements 1 and 2.
 * drawChart reads colorStates by row index, so the states must be computed for the same data that
 * is drawn. For the tick period no states are computed and nothing is drawn.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.indicator5.ChartCodes;
import app.chart.indicator5.IndicatorConstants;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

/**
 * Draws the close as a step line, colored by the trend state of each bar.
 */
public class TrendColorIndicator extends BaseIndicator
{
    /**
     * One entry per data row, used directly as an index into colors; null until computed, or when
     * there is no data or the period is tick.
     */
    private int []		colorStates;
    private Path path = new Path();

    public TrendColorIndicator( ChartNode node, Paint paint, int dataIndex, int subIndex )
    {
        super( node, paint, dataIndex, subIndex );

        dataText		= (ArrayList<String>)ChartSettings.getInstance().getChildNode( settingsNode, new String[]{ String.valueOf( getIndicatorID() - ( getIndicatorID() % 10 ) ), "DataText" } );

        this.colorStates 	= null;
        hasTitle		= true;

        initialize();
    }
    
    private void computeTrendStates()
    {
    	colorStates = null;

    	if(indicatorData.getMultiRawData() == null) return;

       	// Tick period leaves colorStates null; drawChart returns on the same check, so the null
       	// array is never indexed.
       	if (chartData.getRealtimePeriod() == ChartCodes.PERIOD_TICK) {
       		return;
       	}

    	int nOption	= chartNode.getAttribute("indicator_option") != null ? ((Number)chartNode.getAttribute("indicator_option")).intValue() : 0;
    	// ones digit: handling of unchanged bars, tens digit: 10 compares the open instead of the close

    	int i, nStat;
    	// The ones digit picks the equal-bar rule and the tens digit the compared price; for
    	// example, an option of 12 gives 2 and 10.
    	int nOptionClose = nOption%10, nOptionPrice=nOption/10*10;
    	double fPreClose;
    	double [] fCur, fBefore;

    	fPreClose = 0.0;
    	nStat = 0; //initial stat

    	if (indicatorData.getDataCount() == 0) return;

    	colorStates = new int[indicatorData.getDataCount()];

    	// Seeds the state from the first row's element 0 against element 3; fPreClose is that
    	// row's own element 3, so row 0 is then judged against itself in the loop.
    	fBefore	= indicatorData.getMultiRawData()[0];
    	if(fBefore[0] < fBefore[3]){
    		nStat = 0;
    	} else if(fBefore[0] > fBefore[3]){
    		nStat = 3;
    	}
    	fPreClose = fBefore[3];
    	colorStates[0] = nStat;

    	for( i=0; i<indicatorData.getDataCount(); i++ )
    	{
    		fCur		= indicatorData.getMultiRawData()[ i ];

    		// Element 0 below element 3: state 1 when the compared price is not above the previous
    		// row's element 3, otherwise 0. The opposite case gives 2 when it is not below,
    		// otherwise 3.
    		if( fCur[ 0 ] < fCur[ 3 ] )
    		{
    			//상승
    			if( nOptionPrice == IndicatorConstants.CandleOption.AxIndicatorCandlePriceStandardTodayOpen )
    			{
    				if( fCur[ 0 ] <= fPreClose )
    				{
    					nStat = 1;
    				} else {
    					nStat = 0;
    				}
    			} else {
    				if( fCur[ 3 ] <= fPreClose )
    				{
    					nStat = 1;
    				} else {
    					nStat = 0;
    				}
    			}
    		} else if( fCur[ 0 ] > fCur[ 3 ] ) {
    			//하락
    			if( nOptionPrice == IndicatorConstants.CandleOption.AxIndicatorCandlePriceStandardTodayOpen )
    			{
    				if( fCur[ 0 ] >= fPreClose )
    				{
    					nStat = 2;
    				} else {
    					nStat = 3;
    				}
    			} else {
    				if( fCur[ 3 ] >= fPreClose )
    				{
    					nStat = 2;
    				} else {
    					nStat = 3;
    				}
    			}
    		} else {
    			// open == close
    			if( nOptionClose == IndicatorConstants.CandleOption.AxIndicatorCandleCrossCandleUpColor )
    			{
    				nStat = 0;
    			} else if( nOptionClose == IndicatorConstants.CandleOption.AxIndicatorCandleCrossCandleDownColor ) {
    				nStat = 3;
    			} else {
    				if( nOptionPrice == IndicatorConstants.CandleOption.AxIndicatorCandlePriceStandardTodayOpen )
    				{
    					if( fCur[ 0 ] > fPreClose )
    					{
    						nStat = 0;
    					} else if( fCur[ 0 ] < fPreClose ) {
    						nStat = 3;
    					} else{
    						// A tie with the previous value keeps the downward colour (3) if the
    						// last state was 2 or 3, and the upward colour (0) otherwise.
    						if( nStat >= 2 ) nStat = 3;
    						else nStat = 0;
    					}
    				} else {
    					if( fCur[ 3 ] > fPreClose )
    					{
    						nStat = 0;
    					} else if( fCur[ 3 ] < fPreClose ) {
    						nStat = 3;
    					} else{
    						if( nStat >= 2 ) nStat = 3;
    						else nStat = 0;
    					}
    				}
    			}
    		}

    		// fPreClose advances only after this row's state is stored, so each row is compared
    		// with the row before it.
    		fPreClose	= fCur[ 3 ];
    		colorStates[ i ]	= nStat;
	    }
    }

    @Override
    protected void addDataFormat()
    {
        int					n;
        ArrayList<ChartTitle>	title;
        ChartTitle				unit;

        title		= new ArrayList<>();

        n			= 0;
        unit 		= new ChartTitle();
        unit.label 	= dataText.get( n++ );
        title.add( unit );

        unit 		= new ChartTitle();
        unit.label 	= dataText.get( n++ );
        title.add( unit );

        unit 		= new ChartTitle();
        unit.label 	= dataText.get( n++ );
        title.add( unit );

        unit 		= new ChartTitle();
        unit.label 	= dataText.get( n++ );
        title.add( unit );

        indicatorData.setTitle( title );
    }

    @Override
    protected void initialize()
    {
    	// Titles are built and states computed once at construction; calculate recomputes them
    	// when data changes.
    	showPriceLine = false;
        addDataFormat();

        computeTrendStates();
    }
    
    @Override
    public void calculate()
    {
        UnitData [] rawData = this.chartData.getChartDataFormat().getUnitData();
        indicatorData.setUnitData(null);
        if( rawData == null ) {
            return;
        }

        indicatorData.setUnitData(rawData);
        // States are rebuilt on each calculate because they are indexed by the same rows as the
        // new data.
        computeTrendStates();
    }
    
    @Override
    public void calculateMaxMin() {
		super.calculateMaxMin();
		double [][]  myData = indicatorData.getMultiRawData();
		// Axis range comes from elements 1 and 2 of the visible rows, skipping rows marked -1E20.
		for(int i = startIndex ; i < endIndex ; i++ ) {
			double fHigh	= myData[i][ 1 ];
			double fLow 	= myData[i][ 2 ];
			if( fHigh == -1E20 || fLow == -1E20 ) continue;
			max		= Math.max( max, fHigh );
			min		= Math.min( min, fLow );
		}
	}

    /**
     * Indicator 그리기 수행
     * @param canvas  canvas
     */
    @Override
    public void drawChart( Canvas canvas )
    {
       	if (chartData.getRealtimePeriod() == ChartCodes.PERIOD_TICK) {
       		return;
       	}

        if( indicatorData.getMultiRawData()	 == null ) return;
        if( indicatorData.getDataCount()	 == 0 ) return;
        // Guarantees at least one visible row, so the first segment below has a row to read.
        if( getStartPosition( indicatorData )	 >= Math.min( baseEIndex, indicatorData.getDataCount() ) ) return;

        paint.setStrokeWidth(1);
        // Antialiasing is off while the step line is drawn and is turned back on at the end.
        paint.setAntiAlias( false );

        int nStartPos	= getStartPosition( indicatorData );
        {
            // colors must hold at least four entries, one per state.
            int colorIndex = (colorStates[nStartPos]);
            paint.setColor( ChartUtils.colorFromString( colors.get( colorIndex ) ) );

            paint.setStyle(Paint.Style.STROKE);

            double fYPos 	= 0;
            double fXPos 	= 0;
            double fYPos2 	= 0;
            double fXPos2 	= 0;

            fYPos 	= getConvertPosition( indicatorData.getMultiRawData()[ nStartPos ][3]);
            fXPos	= getMidPosX(nStartPos );
            fXPos2	= getMidPosX( nStartPos+1 );
            path.moveTo( (float) fXPos, (float) fYPos);
            // First horizontal segment, from the middle of the start row to the middle of the next
            // row, at the start row's level.
            path.lineTo( (float) fXPos2, (float) fYPos);
            canvas.drawPath( path, paint );
            path.reset();
            fXPos = fXPos2;

            // At i = 0 both the vertical and the horizontal segment have zero length. From i = 1
            // on, each row rises or falls at its own middle x and then runs flat to the next row's
            // middle, in that row's colour.
            for( int i = 0; i < Math.min( baseEIndex, indicatorData.getDataCount() )-nStartPos-1 ; i++ )
            {
                int nIdx1 = nStartPos+i;
                int nIdx2 = nIdx1+1;
                fYPos2 	= 0;

                fYPos2 	= getConvertPosition( indicatorData.getMultiRawData()[ nIdx1 ][3]);
                fXPos2	= getMidPosX( nIdx2 );

                colorIndex = (colorStates[nIdx1]);
                paint.setColor( ChartUtils.colorFromString( colors.get( colorIndex ) ) );

                paint.setStyle(Paint.Style.STROKE);
                path.moveTo( (float) fXPos, (float) fYPos);
                path.lineTo( (float) fXPos, (float) fYPos2 );
                path.lineTo( (float) fXPos2, (float) fYPos2 );
                canvas.drawPath( path, paint );
                path.reset();

                fYPos = fYPos2;
                fXPos = fXPos2;
            }
            path.reset();
            // The +nStartPos-nStartPos terms cancel, so this is the last drawn row,
            // Math.min(baseEIndex, count) - 1.
            colorIndex = colorStates[ Math.min( baseEIndex, indicatorData.getDataCount() )+nStartPos-nStartPos - 1];
            paint.setColor( ChartUtils.colorFromString( colors.get( colorIndex ) ) );

            paint.setStyle(Paint.Style.STROKE);

            fXPos2  = fXPos;
            path.moveTo( (float) fXPos2, (float) fYPos);
            fYPos2 	= getConvertPosition( indicatorData.getMultiRawData()[ Math.min( baseEIndex, indicatorData.getDataCount() )+nStartPos-nStartPos - 1][3]);
            // Final vertical step at the last row's middle, from the previous row's level to the
            // last row's level; the last row gets no horizontal run.
            path.lineTo( (float) fXPos2, (float) fYPos2 );
            canvas.drawPath( path, paint );
        }
        paint.setAntiAlias( true );
    }

    @Override
    public String getLabel()
    {
        // String.valueOf turns a missing attribute into the text "null", which the check below
        // treats as absent.
        String label = String.valueOf(chartNode.getAttribute("indicator_label"));
        if(label != null && !label.equals("null") && label.length() != 0) {
            return label;
        }
        return chartData.getCodeName();
    }

    @Override
    public int getIndicatorID()
    {
        return 70;
    }
}

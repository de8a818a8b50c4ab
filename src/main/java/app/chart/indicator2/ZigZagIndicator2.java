/*
 * Builds a zig-zag series from the fourth value of each source unit. Each output row holds a pivot
 * value and the current value, and is added only when the move continues the current direction or
 * breaks a threshold taken from recent pivots. calculate walks the source once, keeping rolling
 * windows of recent lows and highs, then replaces the indicator's rows and reports the new row
 * count through editListener. calculateMaxMin covers every output row, and getLabel shows
 * lastPivot, which calculate must set first.
 */
package app.chart.indicator2;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.HistogramIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class ZigZagIndicator2 extends HistogramIndicator {
	/**
	 * Direction states for the walk in calculate; the series starts flat.
	 */
	private final int upState = 1;
	private final int flatState = 0;
	private final int downState = -1;
	/**
	 * Reversal threshold last computed in calculate for a move against the current direction; 0.0
	 * if no such move happened.
	 */
	private double lastPivot;

	public ZigZagIndicator2(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);

		dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{String.valueOf(getIndicatorID() - (getIndicatorID() % 10)), "DataText" });
		labelText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, new String[]{String.valueOf(getIndicatorID() - (getIndicatorID() % 10)), "LabelText" });
		hasTitle = true;
		initialize();
	}

	/**
	 * Output rows carry two values: element 0 is the pivot and element 1 is the current value.
	 */
	private UnitData createUnitData( String date, String time, double pivot, double close )
	{
		UnitData unit = new UnitData();
		unit.m_arrData = new double[ 2 ];
		unit.m_strDate = date;
		unit.m_strTime = time;

		unit.m_arrData[ 0 ] = pivot;
		unit.m_arrData[ 1 ] = close;

		return unit;
	}

	@Override
	public void addDataFormat() {
		int n;
		ArrayList<ChartTitle> title;
		ChartTitle unit;

		title = new ArrayList<ChartTitle>();

		n = 0;
		unit = new ChartTitle();
		unit.label = dataText.get( n++ );
		title.add( unit );

		unit = new ChartTitle();
		unit.label = dataText.get( n++ );
		title.add( unit );

		indicatorData.setTitle( title );
	}

	@Override
	protected void initialize() {
		showPriceLine = false;
		addDataFormat();
	}

	@Override
	public void calculate() {
		ArrayList<UnitData> arrAllData = new ArrayList<UnitData>();
		UnitData [] units = this.chartData.getChartDataFormat().getUnitData();

		if( units == null ) {
			indicatorData.setUnitData(null);
			return;
		}
		int nChartCount = units.length;
		if( nChartCount == 0 ) {
			indicatorData.setUnitData(null);
			return;
		}

		double fAmp =  (double) getStartPosition( this.chartData.getChartDataFormat().getRawData(3) );
		// Rows available from the start position: 10 rows with fAmp 8 give 2 and are kept; fAmp 9
		// gives 1 and clears the series.
		int n = (int)( (nChartCount-1) - (fAmp - 1) ) ;
		if( n <= 1 ) {
			indicatorData.setUnitData(null);
			return;
		}

		int nEnd = (int)fAmp;
		if( nEnd > nChartCount - 2 ) {
			indicatorData.setUnitData(null);
			return;
		}

		int nI, nCompare;
		// Rolling windows of the last three recorded lows and highs; the index counts filled slots
		// up to 3.
		double [] arrLows  		= {0.0, 0.0, 0.0 };
		double [] arrHighs 		= {0.0, 0.0, 0.0 };

		double fMin				= 0.0;
		double fMax				= 0.0;

		//이전 데이터..
		double fBackData 	= units[ nEnd ].m_arrData[ 3 ];
		// value of the last pivot
		double fPivot		= 0.0;
		int nEstimationStartPos = nEnd + 1;
		double fData = 0;

		int nState = flatState;
		int nLowIndex  = 0;
		int nHighIndex = 0;

		// Trace with values 10, 12, 11, 9 from nEnd: 12 rises and adds (10, 12); 11 falls but
		// stays above threshold 10, so it is dropped; 9 is below 10, so it adds (10, 9) and the
		// state turns down.
		for( nI = nEstimationStartPos; nI < nChartCount; ++nI )
		{
			fData 	= units[ nI ].m_arrData[ 3 ];

			nCompare = compareValues( fBackData, fData );

			if( nCompare == -1 )
			{
				// falling
				if( nState == flatState || nState == downState )
				{
					if( nLowIndex == 3 )
					{
						// With all three slots full, the oldest low is shifted out and the newest
						// goes last.
						arrLows[ 0 ] = arrLows[ 1 ];
						arrLows[ 1 ] = arrLows[ 2 ];
						arrLows[ 2 ] = fBackData;
					}
					else
					{
						arrLows[ nLowIndex++ ] = fBackData;
					}

					String strDate = units[ nI ].m_strDate, strTime = units[ nI ].m_strTime;
					arrAllData.add( createUnitData( strDate, strTime, fBackData, fData ) );
					fPivot = fBackData;
					fBackData = fData;
					nState = downState;
				}
				else if( nState == upState )
				{
					// With three highs recorded, the threshold is the oldest of them; otherwise it
					// is the lowest value in the last four output rows.
					fMin = ( nHighIndex == 3 ) ? arrHighs[ 0 ] : 1E20;

					if( nHighIndex != 3 )
					{
						//이전 데이터에서 가능한 피봇이 찍힌 시점~
						int nBack = arrAllData.size() - 1, nHighs = 3;

						while( nBack != -1 && nBack >= arrAllData.size() - 1 - nHighs )
						{
							fMin = Math.min( fMin, arrAllData.get( nBack ).m_arrData[ 0 ] );
							fMin = Math.min( fMin, arrAllData.get( nBack ).m_arrData[ 1 ] );

							--nBack;
						}
					}

					// A smaller drop is ignored and fBackData is not updated, so later rows are
					// still compared with the last accepted value.
					if( fMin > fData )
					{
						String strDate = units[ nI ].m_strDate, strTime = units[ nI ].m_strTime;
						arrAllData.add( createUnitData( strDate, strTime, fPivot, fData ) );

						arrLows[ 0 ] = fPivot;
						fBackData = fData;
						nState = downState;
						nLowIndex = 1;
					}
				}
			}
			else if( nCompare == 1 )
			{
				// rising
				if( nState == flatState || nState == upState )
				{
					if( nHighIndex == 3 )
					{
						arrHighs[ 0 ] = arrHighs[ 1 ];
						arrHighs[ 1 ] = arrHighs[ 2 ];
						arrHighs[ 2 ] = fBackData;
					}
					else
					{
						arrHighs[ nHighIndex++ ] = fBackData;
					}

					String strDate = units[ nI ].m_strDate, strTime = units[ nI ].m_strTime;
					fPivot = fBackData;
					arrAllData.add( createUnitData( strDate, strTime, fBackData, fData ) );
					fBackData = fData;
					nState = upState;
				}
				else if( nState == downState )
				{
					fMax = ( nLowIndex == 3 ) ? arrLows[ 0 ] : -1E20;

					if( nLowIndex != 3 )
					{
						//이전 데이터에서 가능한 피봇이 찍힌 시점~
						int nBack = arrAllData.size() - 1, nLows = 3;

						while( nBack != -1 && nBack >= arrAllData.size() - 1 - nLows )
						{
							fMax = Math.max( fMax, arrAllData.get( nBack ).m_arrData[ 0 ] );
							fMax = Math.max( fMax, arrAllData.get( nBack ).m_arrData[ 1 ] );

							--nBack;
						}
					}

					if( fMax < fData )
					{
						String strDate = units[ nI ].m_strDate, strTime = units[ nI ].m_strTime;
						arrAllData.add( createUnitData( strDate, strTime, fPivot, fData ) );

						// After a reversal the opposite window restarts with the pivot as its only
						// entry.
						arrHighs[ 0 ] = fPivot;
						fBackData = fData;
						nState = upState;
						nHighIndex = 1;
					}
				}
			}
			else
			{
				// Equal values only advance the comparison base; no row is added.
				fBackData = fData;
			}
		}

		if( nState == downState ) {
			// Uses the threshold for the opposite direction last computed.
			lastPivot = fMax;
		} else {
			lastPivot = fMin;
		}
		indicatorData.setUnitData( arrAllData.toArray(new UnitData[0]));
		// Reports a range from 0 to the number of output rows, with that number as the count.
		editListener.onSetBaseSIndexwithEIndexwithCount(0, arrAllData.size(), arrAllData.size());
	}

	/**
	 * Returns -1 when the value falls from a to b, 1 when it rises, and 0 when they are equal.
	 */
	private int compareValues( double a, double b ) {
		if( a > b )
		{
			return -1;
		}
		else if( a < b )
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}
	@Override
	public void calculateMaxMin() {
		super.calculateMaxMin();
		double [][] myData = indicatorData.getMultiRawData();
		if(myData == null) return;
		// Covers every output row, not only the visible window, using both values of each row.
		for(int i = 0 ; i < myData.length  ; i++) {
			double fData = Math.max(myData[i][0], myData[i][1]);
			double temp = Math.min(myData[i][0], myData[i][1]);

			max = Math.max(max, fData);
			min = Math.min(min, temp);
		}
	}

	@Override
	public int getIndicatorID() {
		return 110;
	}

	@Override
	public String getLabel() {
		String result = "";
		double label = lastPivot;

		// Formats lastPivot with the indicator's number format and wraps it as " label[value]"
		// using the first LabelText entry.
		result = String.format( getFormat(), label );
		result = String.format( " %s[%s]", labelText.get(0), result );

		return result;
	}
}

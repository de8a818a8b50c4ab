/*
 * Builds a reversal line from closing prices. calculate walks the bars once and keeps a list of
 * pivots, each holding a close and its bar index. A new pivot starts only when the close moves by
 * reversalRate against the current direction. The list is stored in indicatorData, and drawChart
 * joins the visible pivots with a path. calculate must run before drawChart or getLabel, because
 * boxValue and the stored points come from it.
 */
package app.chart.indicator3;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

public class ReversalChart extends BaseIndicator {

	/**
	 * Used as a fraction of a close: with 0.05 and a close of 100, the band runs from 95 to 105.
	 */
	private double 										reversalRate;
	/**
	 * Last reversal threshold set by calculate; getLabel shows it.
	 */
	private double 										boxValue;
	
	public ReversalChart(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
		// The settings key is the indicator ID rounded down to a multiple of ten, here 2500.
		labelText = (ArrayList<String>) ChartSettings.getInstance().getChildNode(settingsNode, new String[] {String.valueOf(getIndicatorID()-getIndicatorID()%10), "LabelText"});      
		hasTitle = true;
        initialize();
	}

	/**
	 * Packs one pivot as [close, bar index]; drawChart reads column 0 as the price and column 1 as
	 * the x position.
	 */
	public UnitData addBarData(String date, String time, double value, int index){
		UnitData unitData = new UnitData();
		unitData.m_strDate = date;
		unitData.m_strTime = time;
		unitData.m_arrData = new double[] { value, index};
		return unitData;
	}  

	@Override
	protected void initialize() {
    	reversalRate = params.get(0).doubleValue();
    	addDataFormat();
	}

	@Override
	public void calculate() {

		UnitData[] unitDatas = chartData.getChartDataFormat().getUnitData();
		// Output is cleared first so that every early return leaves no stale pivots.
		indicatorData.setUnitData(null);
		if(unitDatas == null)	return;
    	int dataCount = chartData.getChartDataFormat().getUnitData().length;
    	if(dataCount == 0)		return;

    	ArrayList<UnitData> list = new ArrayList<UnitData>();
    	UnitData unitData = new UnitData();
    	
    	int index = 0;
		// Seeds the list with the first bar whose close is not -1e20, and index stays on that bar.
		for(;index < dataCount; ++index){
			unitData = unitDatas[index];
			if(unitData.m_arrData[3] != -1e20){
				list.add(addBarData(unitData.m_strDate, unitData.m_strTime, unitData.m_arrData[3], index));
				break;
			}
		}
		// Returns with no output when no seed was found or the seed is the last bar.
		if(index + 1 >= dataCount) return;

		double prevMaxValue = list.get(list.size() - 1).m_arrData[0]; 		// 최초 Refernence를 준다.
		// Band around the seed: with rate 0.05 and seed 100, a close above 105 or below 95 starts
		// the first leg.
		double checkValue1 = prevMaxValue + prevMaxValue * reversalRate;
		double checkValue2 = prevMaxValue - prevMaxValue * reversalRate;
		
		boolean increasing = true;

		// This loop starts at the seed bar. The first close that leaves the band replaces the seed
		// and fixes the first direction.
		for(;index < dataCount; ++index){

			unitData = unitDatas[index];
			double value = unitData.m_arrData[3];

			if(value > checkValue1){									// 기준값 위로 올라갔으면 오름세..
				list.remove(list.size() - 1);
				list.add(addBarData(unitData.m_strDate, unitData.m_strTime, unitData.m_arrData[3], index));

				// Only the opposite threshold moves here. Because index is not advanced on break,
				// the next loop sees this bar again. It still lies past the untouched threshold,
				// so that loop replaces the pivot with the same bar and sets both thresholds from
				// it.
				checkValue2 = value - value * reversalRate;

				increasing = true;
				break;
			}
			else if(value < checkValue2){								// 기준값 아래로 내려갔으면 내림세..
				list.remove(list.size() - 1);
				list.add(addBarData(unitData.m_strDate, unitData.m_strTime, unitData.m_arrData[3], index));

				checkValue1 = value + value * reversalRate;

				increasing = false;
				break;
			}
		}
		// Stops with no output when no close leaves the band before the last bar.
		if(index + 1 >= dataCount) return;
		
		double value = 0.;
		
		// 추가적으로 시뮬레이션돌린다..
		for(;index < dataCount; ++index){
			unitData = unitDatas[index];
			value = unitData.m_arrData[3];				// Close가격으로 비교!!
			
			if(increasing){
				// Rising leg: a new high moves the last pivot forward, and the reversal level
				// trails at rate below it, e.g. a high of 110 with rate 0.05 gives 104.5.
				if(value > checkValue1){				// 고점을 갱신하면 마지막 값을 바꾼다.
					boxValue   = value - reversalRate * value;
					checkValue1= value;
					checkValue2= boxValue;
					list.remove(list.size() - 1);
					list.add(addBarData(unitData.m_strDate, unitData.m_strTime, unitData.m_arrData[3], index));
				}
				else if(value <= checkValue2){			// 반전 기준값 이하로 떨어지면...
					boxValue   = value + reversalRate * value;
					checkValue1 = boxValue;
					checkValue2 = value;
					list.add(addBarData(unitData.m_strDate, unitData.m_strTime, unitData.m_arrData[3], index));

					increasing = false;					// 내림세로 바꾸어준다.
				}
			}
			else {
				// The falling leg mirrors the rising one: a new low replaces the last pivot, and
				// the reversal level sits rate above it.
				if(value < checkValue2){				// 저점을 갱신하면 마지막 값을 바꾼다.
					boxValue   = value + reversalRate * value;
					checkValue1 = boxValue;
					checkValue2 = value;
					list.remove(list.size() - 1);
					list.add(addBarData(unitData.m_strDate, unitData.m_strTime, unitData.m_arrData[3], index));
				}
				else if(value >= checkValue1){			// 반전 기준값 이상으로 오르면...
					boxValue   = value - reversalRate * value;
					checkValue1= value;
					checkValue2= boxValue;
					list.add(addBarData(unitData.m_strDate, unitData.m_strTime, unitData.m_arrData[3], index));

					increasing = true;					// 오름세로 바꾸어준다.
				}		
			}
		}

		// After the loop, index equals the bar count and unitData is the last bar. This trailing
		// entry therefore holds the last close with an index one past the final bar. drawChart
		// uses it only for lastEIndex and leaves it out of the path.
		list.add(addBarData(unitData.m_strDate, unitData.m_strTime, unitData.m_arrData[3], index));
		
		
		UnitData[] retVal = new UnitData[list.size()];
		for(index = 0; index < list.size(); ++index)
			retVal[index] = list.get(index);
		
		indicatorData.setUnitData(retVal);
		
	}

	@Override
	protected void addDataFormat() {}
	
	@Override
	public void drawChart(Canvas canvas) {		
		super.drawChart(canvas);
		int dataCount = indicatorData.getDataCount();
		if(dataCount == 0) return;

		double[][] multiRawData = indicatorData.getMultiRawData();
		// Bar index of the trailing entry added by calculate.
		int lastEIndex = (int)multiRawData[dataCount-1][1];
		int startPos = getStartPosition(indicatorData);
		if(startPos >= Math.min(endIndex, lastEIndex)) return;   
    	                
		int index = 0;
		// Finds the first pivot at or after the start position.
		for(index = 0; index < dataCount; ++index){
			if(indicatorData.getMultiRawData()[index][1] >= startPos)
				break;
		}
		
		// Stepping back one pivot makes the line start before the start position, so its first
		// segment reaches it. When no pivot qualifies, drawing starts from the first pivot, and a
		// -1 from a match at 0 is clamped below.
		index = (index < dataCount) ? index - 1 : 0;							// 한 개 앞의 데이터를 가져와야 한다.
 		int startSIndex = Math.max(index, 0);
		
		if(dataCount == startSIndex) return;
		
		float lineWidth = ((Number)chartNode.getAttribute("indicator_line_width")).floatValue();
        paint.setStrokeWidth(lineWidth);
        paint.setColor(ChartUtils.colorFromString(colors.get(0)));
		paint.setStyle(Paint.Style.STROKE);
        setDashOption();
		
		// The size leaves out the trailing entry, so the path ends at the last real pivot.
		Point2[] points = new Point2[dataCount-startSIndex-1];

		for(index = startSIndex; index < dataCount-1; ++index){
			int pos = index - startSIndex;
			points[pos] = new Point2();	
			points[pos].x = getMidPosX((int)indicatorData.getMultiRawData()[index][1]);
			points[pos].y = getConvertPosition(indicatorData.getMultiRawData()[index][0]);
		}
	    CanvasDrawer.drawPath(canvas, chartRect, points, chartPath, paint);
		// Paired with setDashOption above.
		restoreDashOption();
	}
	

	@Override
	public String getLabel() {
		// Shows reversalRate as stored, followed by a percent sign, and boxValue formatted with
		// getFormat.
		String label = String.format("%s:%.02f%%, %s:%s", labelText.get(0), reversalRate, labelText.get(1), String.format(getFormat(), boxValue));
	    return label;
	}
	
	@Override
	public int getIndicatorID() {
		return 2500;
	}

}

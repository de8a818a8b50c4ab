/*
 * Builds the list of chart indicators for one chart area from the child nodes of a ChartNode and
 * passes each layout, calculation and drawing call on to every indicator in that list.
 * setChartNode creates one or more BaseIndicator objects per child according to its indicator_id,
 * registers this manager as their edit listener and records which child each one came from, so
 * that updateNode can later send node changes to the right indicator. Data reaches the indicators
 * through receiveChartData, and calculateMaxMin merges their ranges into one scale that it sets
 * back on each of them. The Paint given to the constructor is handed to every indicator it
 * creates, and most setters store a value here and copy it to each indicator.
 */
package app.chart.indicator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import app.chart.data.ChartData;
import app.chart.data.ChartDataManager;
import app.chart.data.LineStyle;
import app.chart.indicator2.BandIndicator;
import app.chart.indicator2.BarIndicator;
import app.chart.indicator2.CandleIndicator;
import app.chart.indicator2.CandleVolumeIndicator;
import app.chart.indicator2.CloseLineIndicator;
import app.chart.indicator2.ExtraIndicator700;
import app.chart.indicator2.ExtraIndicator710;
import app.chart.indicator2.GradientLineIndicator;
import app.chart.indicator2.PercentChangeIndicator;
import app.chart.indicator2.PointFigureIndicator;
import app.chart.indicator2.PointFigureIndicator2;
import app.chart.indicator2.RenkoIndicator;
import app.chart.indicator2.TrendColorIndicator;
import app.chart.indicator2.ZigZagIndicator;
import app.chart.indicator2.ZigZagIndicator2;
import app.chart.indicator3.BollingerBand;
import app.chart.indicator3.BollingerMiddle;
import app.chart.indicator3.BullBearPower;
import app.chart.indicator3.EnvelopeBand;
import app.chart.indicator3.EnvelopeMiddle;
import app.chart.indicator3.HighLowIndicator;
import app.chart.indicator3.MovingAverage;
import app.chart.indicator3.MovingAverageIndicator;
import app.chart.indicator3.ParabolicSarIndicator;
import app.chart.indicator3.PivotPointIndicator;
import app.chart.indicator3.ReversalChart;
import app.chart.indicator3.VolumeProfile;
import app.chart.indicator.ilmok.IlmokBaseIndicator;
import app.chart.indicator.ilmok.IlmokChangeIndicator;
import app.chart.indicator.ilmok.IlmokEscortIndicator;
import app.chart.indicator.ilmok.IlmokFillIndicator;
import app.chart.indicator.ilmok.IlmokPrecede1Indicator;
import app.chart.indicator.ilmok.IlmokPrecede2Indicator;
import app.chart.indicator4.AroonUp;
import app.chart.indicator4.ChandeMomentum;
import app.chart.indicator4.ClosePriceIndicator;
import app.chart.indicator4.ColorBarIndicator;
import app.chart.indicator4.ColoredBarIndicator;
import app.chart.indicator4.CommodityChannelIndex;
import app.chart.indicator4.CumulativeRatio;
import app.chart.indicator4.CustomValueLine;
import app.chart.indicator4.PriceToMaIndicator;
import app.chart.indicator4.DirectionalIndex;
import app.chart.indicator4.EmaDifferenceIndicator;
import app.chart.indicator4.EmaDifferenceRatio;
import app.chart.indicator4.EmaRatioIndicator;
import app.chart.indicator4.FixedIndexSeries;
import app.chart.indicator4.IndexedFieldSeries;
import app.chart.indicator4.MacdHistogramIndicator;
import app.chart.indicator4.MacdIndicator;
import app.chart.indicator4.MacdLine;
import app.chart.indicator4.MomentumPercent;
import app.chart.indicator4.MoneyFlowIndicator;
import app.chart.indicator4.MovingAverageChange;
import app.chart.indicator4.MovingAverageLine;
import app.chart.indicator4.NegativeVolumeIndex;
import app.chart.indicator4.OnBalanceVolume;
import app.chart.indicator4.PriceColumnIndicator;
import app.chart.indicator4.PriceOscillator;
import app.chart.indicator4.PriceOscillatorIndicator;
import app.chart.indicator4.PriceStandardDeviation;
import app.chart.indicator4.RateOfChange;
import app.chart.indicator4.RawSeriesIndicator;
import app.chart.indicator4.SignalLineIndicator;
import app.chart.indicator4.SmoothedSpreadRatio;
import app.chart.indicator4.StochasticK;
import app.chart.indicator4.StochasticMomentumIndicator;
import app.chart.indicator4.StochasticOscillator;
import app.chart.indicator4.TrixIndicator;
import app.chart.indicator4.UpDownRatioIndicator;
import app.chart.indicator4.UpDownVolumeRatio;
import app.chart.indicator4.ValueColumnIndicator;
import app.chart.indicator4.WilliamsRIndicator;
import app.chart.indicator5.IndicatorKeyMap;
import app.chart.model.ChartRect;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 보조지표 클래스 (보조지표 리스트로 관리)
 */
public class IndicatorManager implements BaseIndicator.OnIndicatorEditListener, IlmokPrecede1Indicator.IlmokPrecede1ValueChangeListener
{
	/**
	 * Callback to the owner of this manager, told when no primary indicator is left and given the
	 * visible index range that an indicator reports.
	 */
	public interface RemoveListener
	{
		/**
		 * Called from onIndicatorRemove when the list becomes empty or when none of the remaining
		 * indicators has isPrimary set.
		 */
		public void onRemoveAll();
		/**
		 * Receives the range that onSetBaseSIndexwithEIndexwithCount relays unchanged from an
		 * indicator.
		 */
		public void onSetBaseSIndexwithEIndexwithCount(int baseSIndex, int baseEIndex, int viewingCount);
	}
	
	/**
	 * Node passed to setChartNode or updateNode; drawLegend and drawTick read view settings from
	 * its grandparent, so one of those two must run before drawing.
	 */
	private ChartNode chartNode;

	private Context context;
	/**
	 * Shared with every indicator built in setChartNode, which is why drawLegend restores the
	 * color, typeface, stroke width and style it changes.
	 */
	private Paint paint;
	
	/**
	 * Visible index range and count, stored here and copied to each indicator by their setters.
	 */
	private int baseSIndex = 0;
	private int baseEIndex = 0;
	private int viewingCount = 0;
	/**
	 * Gap reported by the IlmokPrecede1Indicator callback or set through setIlmokGap; setChartNode
	 * resets it to 0 before rebuilding.
	 */
	private int ilmokGap = 0;
	/**
	 * Merged range of all indicators after calculateMaxMin, margins included, or a value set
	 * through setMax and setMin.
	 */
	private double maxValue;
	private double minValue;

	/**
	 * Must be set through setOnIndicatorListRemoveListener before an indicator reports a removal
	 * or an index range, since both paths call it without a null check.
	 */
	RemoveListener removeListener;
	/**
	 * Same ChartRect object that setRectRegion hands to every indicator, so the legend is laid out
	 * in the area the indicators draw in.
	 */
	private ChartRect rectRegion = new ChartRect();
	private ArrayList<BaseIndicator> indicators = new ArrayList<BaseIndicator>();	// 그려질 보조지표들의 리스트
	private HashMap<BaseIndicator, Integer> indicatorNodeIndex = new HashMap<BaseIndicator, Integer>();	// 각 보조지표를 만든 자식 노드 위치
	/**
	 * Child position being read by setChartNode; addIndicator stores it for each indicator it
	 * adds, so it has to be set before that child's indicators are created.
	 */
	private int currentNodeIndex = 0;

	/**
	 * IndicatorManager 생성자
	 *
	 */
	public IndicatorManager(Paint paint, Context context)
	{
		// Only stores the paint and context; no indicator exists until setChartNode runs, and
		// drawLegend casts this context to Activity, so it must be one.
		this.paint = paint;
		this.context = context;
	}

	/**
	 * 보조지표를 추가한다.
	 * 
	 * @param indicator 추가될 보조지표
	 * 
	 */
	private void addIndicator(BaseIndicator indicator)
	{
		// Registers this manager for edit and remove callbacks, appends the indicator to the
		// drawing order and pairs it with the child node currently being read.
		indicator.setOnIndicatorEditListener(this);
		indicators.add(indicator);
		indicatorNodeIndex.put(indicator, currentNodeIndex);
	}

	/**
	 * 전체 보조지표를 계산한다.
	 * 
	 */
	public void calculate()
	{
		// Each indicator computes its own values in list order; nothing here checks whether it has
		// data.
		for (BaseIndicator indicator : indicators) {
			indicator.calculate();
		}
	}

	/**
	 * 보조지표의 최대, 최소값을 구한다.
	 *
	 */
	public void calculateMaxMin()
	{
		// Starts from sentinels so the first real value replaces them; if no indicator reports a
		// range they stay as they are and no margin is added.
		maxValue = -1e20;
		minValue = 1e20;
		
		// Resets a flag held on ChartCoordinate before the indicators compute their ranges, so a
		// value from an earlier pass does not carry over.
		ChartCoordinate.setCandleVolume(false);
		
		// Margin ratios start at 1 and only shrink, since each indicator's ratio is merged with
		// Math.min; a ratio above 1 has no effect.
		double maxMarginRatio = 1;
		double minMarginRatio = 1;
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).calculateMaxMin();
			maxValue = Math.max(maxValue, indicators.get(i).getMax());
			minValue = Math.min(minValue, indicators.get(i).getMin());
			// Margin ratios are merged only once some indicator has moved a sentinel, so an
			// indicator without a range before that point does not narrow the margins.
			if(maxValue != -1e20 && minValue != 1e20) {
				maxMarginRatio = Math.min(maxMarginRatio, indicators.get(i).getMaxMarginRatio());
				minMarginRatio = Math.min(minMarginRatio, indicators.get(i).getMinMarginRatio());
			}
		}
		
		// Widens the merged range; min is moved first and the new min is then used for max.
		// Example: max 110, min 90, both ratios 0.1 gives min = 90 - 20 * 0.1 = 88 and max = 110 +
		// (110 - 88) * 0.1 = 112.2.
		if(minValue != 1e20 && maxValue != -1e20) {
			minValue = (minValue - ((maxValue - minValue) * minMarginRatio));
			maxValue = maxValue + ((maxValue - minValue) * maxMarginRatio);
		}
		
		// Every indicator gets the same bounds, so all of them share one vertical scale in this
		// area.
		for (BaseIndicator indicator : indicators) {
			indicator.setMax(maxValue);
			indicator.setMin(minValue);
		}
	}

	/**
	 * X축상에 구분선이 그려질 X좌표의 X영역을 구한다.
	 * 
	 */
	public void calculateMidPosXRect()
	{
		// Only the first indicator computes the separator positions on the X axis, and
		// getMidPosXRect reads them back from that same indicator.
		if (indicators.size() == 0)
			return;

		indicators.get(0).calculateMidPosXRect();
	}
	
	/**
	 * 보조지표를 그린다.
	 * 
	 * @param canvas 출력(Draw)할때 필요한 Canvas 객체
	 * 
	 */
	public void drawGraph(Canvas canvas)
	{
		// The first OVERRAY_SELLING_BAR indicator is painted before everything else, so the other
		// indicators draw over it.
		for (BaseIndicator indicator : indicators) {
			if(indicator.getIndicatorID() == IndicatorKeyMap.OVERRAY_SELLING_BAR) {
				indicator.drawGraph(canvas);
				break;
			}
		}
			
		for (BaseIndicator indicator : indicators) {
			// Skips every selling-bar indicator in the second pass, so the one painted above is
			// not drawn twice.
			if(indicator.getIndicatorID() == IndicatorKeyMap.OVERRAY_SELLING_BAR) {
				continue;
			}
			indicator.drawGraph(canvas);	
		}
	}

	/**
	 * 보조지표 범례를 그린다
	 * 
	 * @param canvas 출력(Draw)할때 필요한 Canvas 객체
	 * 
	 */
	public void drawLegend(Canvas canvas)
	{
		// Nothing is drawn when the list is empty or the first indicator's data format has no unit
		// data, because the parameter check below compares against that unit data.
		if(indicators.size() == 0) 
			return;
		
		if(indicators.get(0).getChartData().getChartDataFormat().getUnitData() == null)
			return;
		
		// The paint is shared with the indicators, so its drawing state is saved here and restored
		// at the end.
		int colorOld = paint.getColor();
		Typeface typefaceOld = paint.getTypeface();
		float strokeWidthOld = paint.getStrokeWidth();
		Paint.Style styleOld = paint.getStyle();
		
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Legend font size comes from the grandparent node's view_manager_legend_font_size
		// attribute, scaled by screen density.
		int fontSize = (int) (((Number)chartNode.getParentNode().getParentNode().getAttribute("view_manager_legend_font_size")).floatValue() * metrics.density );
		paint.setTextSize(fontSize);
		// Line height from the rounded ascent and descent. Example: ascent -11.2 and descent 2.9
		// round up to -11 and 3, giving a height of 14.
		int heightFont = Math.abs((int) Math.ceil(paint.ascent()) - (int) Math.ceil(paint.descent()));
		int left = (int) (rectRegion.left + 5);
		int top = (int) (rectRegion.top + heightFont/2);
		Rect rect = new Rect(left, top, left + 10, top + 10);
		// Y position of the next legend entry; each new row or extra wrapped line moves it down by
		// 1.3 line heights.
		float rectLegendTop = rect.top;
		
		// 900번대 지표는 범례를 세로로 나열한다
		boolean isVolumeLayout = (indicators.get(0).getIndicatorID() / 100 * 100 == IndicatorKeyMap.MAIN_COMPARE_CHART) ? true : false;
		// Horizontal layout starts 15 units below the top of the region, converted by
		// ChartUnitManager, instead of half a line height down.
		if(!isVolumeLayout) {
			rectLegendTop = (int)(rectRegion.top + ChartUnitManager.changeUnit(15, false));
		}
		// X position of the next entry in a row; it returns to the left edge whenever the row
		// wraps.
		int rectLegendLeft = left;
		
		for (int i = 0; i < indicators.size(); i++) {
			BaseIndicator indicator = indicators.get(i);
			int labelColor = indicator.getLabelColor();

			// An indicator is left out of the legend when it has label color 0, an empty or null
			// label, or is hidden.
			if (labelColor == 0)
				continue;
			if (indicator.getLabel() == null || indicator.getLabel().length() == 0)
				continue;
			
			if (!indicator.isVisible())
				continue;

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(labelColor);
			String label = indicator.getLabel();
			
			// The last digit of the ID picks a parameter slot, counted from 1. Example: ID 4023
			// gives 3, which the pre-decrement turns into slot 2; if the indicator index has at
			// least 3 entries and the one at slot 2 is larger than the unit data length, the label
			// is skipped. The decrement only runs when the index is present and the digit is not
			// 0.
			int paramPosition = indicator.getIndicatorID() % 10;
			ArrayList<Number> indicatorIndex = indicator.getIndicatorIndex();
			if(indicatorIndex != null && paramPosition != 0 && indicatorIndex.size() > --paramPosition) {
				if(indicators.get(0).getChartData().getChartDataFormat().getUnitData().length < indicatorIndex.get(paramPosition).intValue())
					continue;
			}
			
			if (isVolumeLayout) {
				// Vertical layout: each entry gets its own row, 10 pixels in from the left, with a
				// square mark in front of the label.
				rect.offsetTo((int)(rectRegion.left + 10), (int) rectLegendTop);
				rectLegendTop += heightFont * 1.3;

				label = "■" + label;
				canvas.drawText(label, rect.left, rect.bottom, paint);
			} else {
				int widthFont = (int) Math.ceil(paint.measureText(label));

				canvas.save();
				TextPaint textpaint = new TextPaint();
				textpaint.set(paint);
				// The label is wrapped to the region width minus 5, so a long label can take
				// several lines.
				StaticLayout staticLayout = new StaticLayout(label, 0, label.length(), textpaint, (int) rectRegion.width - 5,
						Layout.Alignment.ALIGN_NORMAL, 1, 1, false);	

				
				// An entry that would reach the right edge starts a new row, unless it is already
				// the first entry of its row, in which case it is drawn where it is.
				if((rectLegendLeft + widthFont + 10) >= rectRegion.right) {
					if(rectLegendLeft != left) {
						rectLegendTop += heightFont * 1.3;
						rect.offsetTo((int)(rectRegion.left + ChartUnitManager.changeUnit(15, true)), (int) rectLegendTop);
						rectLegendLeft = left;
					}
				} else {
					rect.offsetTo(rectLegendLeft, (int) rectLegendTop);
				}

				// Drawing position comes from this translation; the canvas state saved above is
				// restored right after drawing so the next entry starts from the original origin.
				canvas.translate(rectLegendLeft, rectLegendTop);
				
				staticLayout.draw(canvas);

				canvas.restore();
				
				// Extra lines of a wrapped label move later rows down, one 1.3 line height for
				// each line after the first.
				if(staticLayout.getLineCount() > 1)
					rectLegendTop += heightFont * 1.3 * (staticLayout.getLineCount()-1);
				
				// The next entry starts after this label's one-line width plus a 10 pixel gap.
				rectLegendLeft += widthFont + 10;
			}
		}

		// Puts the shared paint back to its state from before the legend was drawn.
		paint.setStyle(styleOld);
		paint.setStrokeWidth(strokeWidthOld);
		paint.setTypeface(typefaceOld);
		paint.setColor(colorOld);
	}

	/**
	 * 보조지표의 눈금과 현재가 눈금을 좌측, 우측에 그린다.
	 * 
	 * @param canvas 출력(Draw)할때 필요한 Canvas 객체
	 * 
	 */
	public void drawTick(Canvas canvas)
	{
		if(indicators.size() == 0) 
			return;
			
		// In the compare-chart layout every indicator draws its own ticks and current-price bar,
		// all on side 0.
		if(indicators.get(0).getIndicatorID() / 100 * 100 == IndicatorKeyMap.MAIN_COMPARE_CHART) {
			for (int i = 0; i < indicators.size(); i++) {
				(indicators.get(i)).drawTick(canvas, 0, true);
			}
			
			for (int i = 0; i < indicators.size(); i++) {
				(indicators.get(i)).drawCurrentPriceTickBar(canvas, 0);
			}
		} else {
			if( indicators.size() == 0) return;
			// Tick settings come from the grandparent node; each attribute is unboxed as a
			// Boolean.
			boolean leftWidth = (Boolean) chartNode.getParentNode().getParentNode().getAttribute("view_manager_left_price_tick_width");
			boolean rightWidth = (Boolean) chartNode.getParentNode().getParentNode().getAttribute("view_manager_right_price_tick_width");
			
			// 1000 ~ 3999 범위 밖의 첫 번째 보조지표를 찾는다
			int index;
			// Ticks are drawn from the first indicator whose ID is below 1000 or at least 4000;
			// indicators between those values are passed over.
			for (index = 0; index < indicators.size(); index++) {
				int indicatorID = indicators.get(index).getIndicatorID();
				if(indicatorID < 1000 || indicatorID >= 4000)
					break;
			}
			
			// With the right setting on, ticks and the price bar are drawn on side 0.
			if(rightWidth) {
				indicators.get(index).drawTick(canvas, 0, true);
				indicators.get(index).drawCurrentPriceTickBar(canvas, 0);
			}				
			
			// With both settings on, only side 0 is drawn; with only the left one on, side 1 is
			// drawn; with neither on, nothing is drawn.
			if(!(rightWidth && leftWidth)) {
				if(rightWidth) {
					return;
				} else if(leftWidth) {
					indicators.get(index).drawTick(canvas, 1, true);
					indicators.get(index).drawCurrentPriceTickBar(canvas, 1);
				}
			}				
		}
	}

	/**
	 * index번째의 보조지표를 가져온다.
	 * 
	 * @param index
	 * @return 보조지표 객체
	 */
	public BaseIndicator get(int index)
	{
		return indicators.get(index);
	}
	
	public int getBaseEIndex()
	{
		return baseEIndex;
	}
	
	public int getBaseSIndex()
	{
		return baseSIndex;
	}

	public int getIlmokGap()
	{
		return ilmokGap;
	}
	
	/**
	 * Position in drawing order, or -1 when the indicator is not in the list.
	 */
	public int getIndex(BaseIndicator indicator)
	{
		return indicators.indexOf(indicator);
	}
	
	public double getMax() {
		return maxValue;
	}
	
	/**
	 * Separator areas computed by the first indicator in calculateMidPosXRect; null when there are
	 * no indicators.
	 */
	public ChartRect[] getMidPosXRect()
	{
		if (indicators.size() == 0)
			return null;

		return indicators.get(0).getMidPosXRect();	
	}
	
	public double getMin() {
		return minValue;
	}

	public ChartRect getRectRegion()
	{
		return rectRegion;
	}
	
	public int getViewingCount()
	{
		return viewingCount;
	}
	
	@Override
	public void onIlmokPrecede1ValueChanged(int gap)
	{
		// Called by the IlmokPrecede1Indicator that setChartNode creates with this manager as its
		// listener; only the stored value changes here, the indicators are not told.
		ilmokGap = gap;
	}
	
	/**
	 * Edit notices need no work at this level.
	 */
	@Override
	public void onIndicatorEdit()
	{
		
	}

	@Override
	public void onIndicatorRemove(BaseIndicator indicator)
	{
		// Removes the indicator and then checks whether any primary indicator remains. Moving
		// average lines built for SUB_VOLUME are not primary, so if only they are left the owner
		// is still told to remove everything.
		indicators.remove(indicator);
		
		if(indicators.size() == 0) {
			removeListener.onRemoveAll();
		} else {
			int indicatorIndexCount = 0;
			for(int i=0; i<indicators.size(); i++) {
				if(indicators.get(i).isPrimary)
				indicatorIndexCount++;
			}
			
			if(indicatorIndexCount == 0)
				removeListener.onRemoveAll();
		}
	}

	@Override
	public void onSetBaseSIndexwithEIndexwithCount(int baseSIndex, int baseEIndex, int viewingCount) {
		// Relays the range an indicator reports to the owner without storing it here.
		removeListener.onSetBaseSIndexwithEIndexwithCount(baseSIndex, baseEIndex, viewingCount);
	}
	
	/**
	 * 보조지표에 Data 객체를 연결시킨다.
	 * 
	 * @param chartDataManager Data 객체를 가진 관리 객체
	 */
	public void receiveChartData(ChartDataManager chartDataManager)
	{
		// Each indicator gets new data looked up by the base-data flag and data index of the data
		// it currently holds, so every indicator must already have chart data.
		ChartData chartData;
		for (BaseIndicator indicator : indicators) {
			chartData = indicator.getChartData();
			indicator.receiveChartData(chartDataManager.getChartData(chartData.isBaseData(), chartData.getDataIndex()));
		}
	}

	/**
	 * Removes the indicator without telling the remove listener and without the primary check done
	 * in onIndicatorRemove.
	 */
	public void removewithData(BaseIndicator indicator)
	{
		indicators.remove(indicator);
	}
	
	/**
	 * Removes by position in drawing order; an index outside the list throws from ArrayList.
	 */
	public void removewithIndex(int index)
	{
		indicators.remove(index);
	}
	
	public void setBaseEIndex(int baseEIndex)
	{
		this.baseEIndex = baseEIndex;
		
		for (int i = 0; i < indicators.size(); i++) {
			(indicators.get(i)).setBaseEIndex(this.baseEIndex);
		}
	}
	
	public void setBaseSIndex(int baseSIndex)
	{
		this.baseSIndex = baseSIndex;

		for (int i = 0; i < indicators.size(); i++) {
			(indicators.get(i)).setBaseSIndex(this.baseSIndex);
		}
	}

	/**
	 * 초기화에 필요한 노드 정보를 받아 각 보조지표를 생성한다.
	 * 
	 * @param chartNode 초기화 시에 필요한 노드 정보
	 * 
	 */
	public void setChartNode(ChartNode chartNode)
	{
		// Marks the parent node as read before its children are turned into indicators. Indicators
		// are appended to the current list; nothing is cleared here.
		chartNode.setInit(false);
		
		this.chartNode = chartNode;
		ilmokGap = 0;
		
		ChartNode node;
		// The child count is read once, so the loop bound stays fixed even when the last branch
		// calls addChildNode.
		for (int i = 0, childCount = chartNode.getChildCount(); i < childCount; i++) {
			node = chartNode.getChildNode(i);
			currentNodeIndex = i;
			// Children whose init flag is off produce no indicators on this pass, and a child
			// without an indicator_id is skipped as well.
			if(!node.isInit())
				continue;

			// Entry list used to decide how many lines to build, for example one moving average
			// per entry or a signal line when there are two or more; a missing list counts as
			// empty.
			ArrayList<Object> array = (ArrayList<Object>) node.getAttribute("indicator_array");
			if(array == null)
				array = new ArrayList<Object>();
			
			BaseIndicator indicator = null;
			if(node.getAttribute("indicator_id") != null) {
				int indicatorID = ((Number)node.getAttribute("indicator_id")).intValue();
				
				// Main chart types create a single indicator that is added after the chain;
				// branches ending in continue have already added their own indicators.
				if (indicatorID == IndicatorKeyMap.MAIN_CANDLE) {
					indicator = new CandleIndicator(node, paint, 0, 0);
				} else if (indicatorID == IndicatorKeyMap.MAIN_BAR) {
					indicator = new BarIndicator(node, paint, 0, 0);
				} else if (indicatorID == IndicatorKeyMap.MAIN_LINE) {
					indicator = new CloseLineIndicator(node, paint, 0, 0);
				} else if (indicatorID == IndicatorKeyMap.MAIN_PNF) {
					indicator = new PointFigureIndicator(node, paint, 0, 0);
				} else if (indicatorID == IndicatorKeyMap.MAIN_SAMSUN) {
					indicator = new ZigZagIndicator2(node, paint, 0, 0);
				} else if (indicatorID == IndicatorKeyMap.MAIN_RENKO) {
					indicator = new RenkoIndicator(node, paint, 0, 0);
				} else if (indicatorID == IndicatorKeyMap.MAIN_SWING) {
					indicator = new PointFigureIndicator2(node, paint, 0, 0);
				} else if (indicatorID == IndicatorKeyMap.MAIN_KAGI) {
					indicator = new ZigZagIndicator(node, paint, 0, 0);
				} else if (indicatorID == IndicatorKeyMap.MAIN_CLOSE_SHADE) {
					indicator = new GradientLineIndicator(node, paint, 0, 0);
				} else if (indicatorID == IndicatorKeyMap.MAIN_FLOW) {
					indicator = new BandIndicator(node, paint, 0, 0);
				} else if (indicatorID == IndicatorKeyMap.MAIN_STAIR) {
					indicator = new TrendColorIndicator(node, paint, 0, 0);
				} else if (indicatorID == IndicatorKeyMap.MAIN_CANDLE_VOLUME) {
					indicator = new CandleVolumeIndicator(node, paint, 0, 0);
				} else if( indicatorID == IndicatorKeyMap.MAIN_VARIANCE) {
					indicator = new ExtraIndicator700(node, paint, 0, 0);
				} else if( indicatorID == IndicatorKeyMap.MAIN_REVERSE_CLOCK) {
					indicator = new ExtraIndicator710(node, paint, 0, 0);
				}
				else if (indicatorID == IndicatorKeyMap.OVERRAY_MA) { 
					// One moving average per entry of indicator_array; with no entries this node
					// adds nothing.
					for (int j=0;j<array.size();j++) {
						addIndicator(new MovingAverage(node, paint, 0, j));
					}
					continue;
				} else if(indicatorID == IndicatorKeyMap.OVERRAY_SELLING_BAR) {
					indicator = new VolumeProfile(node, paint, 0, 0);
				} else if ( indicatorID == IndicatorKeyMap.OVERRAY_ILMOK) {	// 일목균형표
					// The option attribute is passed to the precede and fill parts and defaults to
					// 0 when absent.
					int option = 0;
					if(node.getAttribute("indicator_option") != null)
						option = ((Number)node.getAttribute("indicator_option")).intValue();
					IlmokBaseIndicator baseIndicator = new IlmokBaseIndicator(node, paint, 0, 0);
					IlmokEscortIndicator escortIndicator = new IlmokEscortIndicator(node, paint, 0, 2);
					IlmokPrecede2Indicator precede2Indicator = new IlmokPrecede2Indicator(node, paint, 0, 4, option);
					IlmokFillIndicator fillIndicator = new IlmokFillIndicator(node, paint, 0, 5, option);
					// This manager is passed in here, which is how onIlmokPrecede1ValueChanged
					// gets its gap.
					IlmokPrecede1Indicator precede1Indicator = new IlmokPrecede1Indicator(node, paint, 0, 3, this, option);
					// The change part is given the other five parts and is added first, so it
					// comes ahead of them in drawing order.
					IlmokChangeIndicator changeIndicator = new IlmokChangeIndicator(node, paint, 0, 1, baseIndicator, precede1Indicator, precede2Indicator, escortIndicator, fillIndicator);
					addIndicator(changeIndicator);
					addIndicator(baseIndicator);
					addIndicator(escortIndicator);
					addIndicator(precede1Indicator);
					addIndicator(precede2Indicator);
					addIndicator(fillIndicator);
					continue;
				} else if (indicatorID == IndicatorKeyMap.OVERRAY_PRICECHANNEL) {
					// Two parts built from the same node, told apart by their part number and the
					// boolean flag.
					HighLowIndicator highIndicator = new HighLowIndicator(node, paint, 0, 0, true);
					HighLowIndicator lowIndicator = new HighLowIndicator(node, paint, 0, 1, false);
					addIndicator(highIndicator);
					addIndicator(lowIndicator);
					continue;
				} else if (indicatorID == IndicatorKeyMap.OVERRAY_DEMARK) { 
					BullBearPower bullIndicator = new BullBearPower(node, paint, 0, 0, true);
					BullBearPower bearIndicator = new BullBearPower(node, paint, 0, 1, false);
					addIndicator(bullIndicator);
					addIndicator(bearIndicator);
					continue;
				} else if (indicatorID == IndicatorKeyMap.OVERRAY_ZIGZAG) { 
					addIndicator(new ReversalChart(node, paint, 0, 0));
					continue;
				}
				else if( indicatorID == IndicatorKeyMap.SUB_MACD) {
					// Pattern shared by the branches below: the main line is added first and, when
					// indicator_array has two or more entries, a SignalLineIndicator is built from
					// the last entry and linked to that main line.
					MacdIndicator macdIndicator = new MacdIndicator(node, paint, 0,0);
					addIndicator(macdIndicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, macdIndicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_MACD_OSC) {
					indicator = new MacdHistogramIndicator(node, paint, 0,0);
				} else if( indicatorID == IndicatorKeyMap.SUB_RSI) {
					UpDownVolumeRatio rsiIndicator = new UpDownVolumeRatio(node, paint, 0,0);
					addIndicator(rsiIndicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, rsiIndicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_ADX) {
					// Both ratio lines and the smoothed spread built from them are added, so all
					// three are drawn and scaled with the rest.
					EmaRatioIndicator highEmaRatioIndicator = new EmaRatioIndicator(node, paint, 0, 0, true);
					EmaRatioIndicator lowEmaRatioIndicator = new EmaRatioIndicator(node, paint, 0, 1, true);
					SmoothedSpreadRatio smoothedSpreadRatio = new SmoothedSpreadRatio(node, paint, 0, 2, highEmaRatioIndicator, lowEmaRatioIndicator);
					addIndicator(highEmaRatioIndicator);
					addIndicator(lowEmaRatioIndicator);
					addIndicator(smoothedSpreadRatio);
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_DMI) {
					EmaRatioIndicator highEmaRatioIndicator = new EmaRatioIndicator(node, paint, 0, 0, false);
					EmaRatioIndicator lowEmaRatioIndicator = new EmaRatioIndicator(node, paint, 0, 1, false);
					addIndicator(highEmaRatioIndicator);
					addIndicator(lowEmaRatioIndicator);
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_CCI) {
					CommodityChannelIndex cciIndicator = new CommodityChannelIndex(node, paint, 0, 0);
					addIndicator(cciIndicator);
					
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, cciIndicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_TRIX) {
					TrixIndicator trixIndicator = new TrixIndicator(node, paint, 0, 0);
					addIndicator(trixIndicator);
					
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, trixIndicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_STDEV) {
					indicator = new PriceStandardDeviation(node, paint, 0, 0);
				} else if( indicatorID == IndicatorKeyMap.SUB_ADLINE) {
					CumulativeRatio cumulativeRatioIndicator = new CumulativeRatio(node, paint, 0, 0);
					addIndicator(cumulativeRatioIndicator);
					
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, cumulativeRatioIndicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_REVERSE) {
					indicator = new ChandeMomentum(node, paint, 0, 0);
				} else if( indicatorID == IndicatorKeyMap.OVERRAY_PARABOLIC_SAR) {
					indicator = new ParabolicSarIndicator(node, paint, 0,0);
				} else if( indicatorID == IndicatorKeyMap.OVERRAY_NET) {
					indicator = new MovingAverageIndicator(node, paint, 0, 0);
				} else if( indicatorID == IndicatorKeyMap.SUB_VOLUME) {
					// The bar indicator is built with part number -1, unlike the other branches
					// that start at 0.
					addIndicator(new ColorBarIndicator(node, paint, 0, -1));
					if(array != null) {
						for (int j=0;j<array.size();j++) {
							// The bars are the volume node's own indicator; its average lines go with them.
							MovingAverageLine line = new MovingAverageLine(node, paint, 0, j);
							// Not primary, so onIndicatorRemove does not count these lines when
							// deciding whether anything is left.
							line.isPrimary = false;
							addIndicator(line);
						}
					}
					continue;
				}
				else if( indicatorID == IndicatorKeyMap.SUB_VOLUME_MA) {
					// Same per-entry lines as for SUB_VOLUME but without bars, and left primary.
					for (int j=0;j<array.size();j++) {
						indicator = new MovingAverageLine(node, paint, 0, j);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_OBV) {
					indicator = new OnBalanceVolume(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (OnBalanceVolume)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_MASS_INDEX) {
					indicator = new EmaDifferenceRatio(node, paint, 0, 0);
					addIndicator(indicator);
					
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (EmaDifferenceRatio)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_MFI) {
					indicator = new MoneyFlowIndicator(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (MoneyFlowIndicator)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_VOLUME_OSC) {
					indicator = new PriceOscillatorIndicator(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (PriceOscillatorIndicator)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_VR) {
					indicator = new UpDownRatioIndicator(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (UpDownRatioIndicator)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_DISPARITY) {
					// One line per entry of indicator_array.
					for (int j = 0; j < array.size(); j++) {
						indicator = new PriceToMaIndicator(node, paint, 0, j);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_SFAST) {
					indicator = new StochasticK(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (StochasticK)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_SSLOW) {
					indicator = new StochasticOscillator(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (StochasticOscillator)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_ABRATIO) {
					// Two parts of the same node, numbered 0 and 1.
					DirectionalIndex abRatioA = new DirectionalIndex(node, paint, 0, 0);
					DirectionalIndex abRatioB = new DirectionalIndex(node, paint, 0, 1);
					addIndicator(abRatioA);
					addIndicator(abRatioB);
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_CHAIKINS_OSC) {
					indicator = new MacdLine(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (MacdLine)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_MOMENTUM) {
					indicator = new RateOfChange(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (RateOfChange)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_SONAMOMENTUM) {
					indicator = new EmaDifferenceIndicator(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (EmaDifferenceIndicator)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_SONAR) {
					indicator = new MovingAverageChange(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (MovingAverageChange)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_WILLIAMSR) {
					indicator = new WilliamsRIndicator(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (WilliamsRIndicator)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_PSYCHOLOGY) {
					indicator = new AroonUp(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (AroonUp)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_NVI) {
					indicator = new NegativeVolumeIndex(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (NegativeVolumeIndex)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_PRICE_OSC) {
					indicator = new PriceOscillator(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (PriceOscillator)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_PRICE_ROC) {
					indicator = new MomentumPercent(node, paint, 0, 0);
					addIndicator(indicator);
					if(array.size() >= 2) {
						indicator = new SignalLineIndicator(node, paint, 0, array.size()-1, (MomentumPercent)indicator);
						addIndicator(indicator);
					}
					continue;
				} else if( indicatorID == IndicatorKeyMap.SUB_STOCHASTIC_OSC) {
					indicator = new StochasticMomentumIndicator(node, paint, 0, 0);
					addIndicator(indicator);
					continue;
				} else if ( indicatorID == IndicatorKeyMap.SUB_PERSONAL) {
					// 이미 추가된 9000번대 이후 지표 수
					int count = 0;
					// First constructor argument is the number of indicators already in the list
					// with an ID above 9000. Example: with two such indicators present, this one
					// gets 2.
					for(int j=0; j<indicators.size(); j++) {
						if(indicators.get(j).getIndicatorID() > 9000)
							count++;
					}
					
					int option = 0;
					if(node.getAttribute("indicator_option") != null)
						option = ((Number)node.getAttribute("indicator_option")).intValue();
					
					// Option 0 or 1 picks the indicator class; the same choice is made in the next
					// three branches.
					if(option == 0)
						indicator = new IndexedFieldSeries(node, paint, count, 0);
					else if(option == 1)
						indicator = new ClosePriceIndicator(node, paint, count, 0);
						
				} else if ( indicatorID == IndicatorKeyMap.SUB_FOREIGN) {
					int count = 0;
					for(int j=0; j<indicators.size(); j++)
					{
						if(indicators.get(j).getIndicatorID() > 9000)
							count++;
					}
					
					int option = 0;
					if(node.getAttribute("indicator_option") != null)
						option = ((Number)node.getAttribute("indicator_option")).intValue();
					
					if(option == 0)
						indicator = new CustomValueLine(node, paint, count, 0);
					else if(option == 1)
						indicator = new PriceColumnIndicator(node, paint, count, 0);
						
				} else if ( indicatorID == IndicatorKeyMap.SUB_ORGANIZATION) {
					int count = 0;
					for(int j=0; j<indicators.size(); j++) {
						if(indicators.get(j).getIndicatorID() > 9000)
							count++;
					}
					
					int option = 0;
					if(node.getAttribute("indicator_option") != null)
						option = ((Number)node.getAttribute("indicator_option")).intValue();
					
					if(option == 0)
						indicator = new FixedIndexSeries(node, paint, count, 0);
					else if(option == 1)
						indicator = new ValueColumnIndicator(node, paint, count, 0);
				} else if ( indicatorID == IndicatorKeyMap.SUB_STRAIGHT_PURCHASE) {
					// Unlike the three branches above, this one passes 0 instead of a count of
					// earlier indicators.
					int option = 0;
					if(node.getAttribute("indicator_option") != null)
						option = ((Number)node.getAttribute("indicator_option")).intValue();
					
					if(option == 0)
						indicator = new RawSeriesIndicator(node, paint, 0, 0);
					else if(option == 1)
						indicator = new ColoredBarIndicator(node, paint, 0, 0);
						
				} else if( indicatorID == IndicatorKeyMap.OVERRAY_BOLLINGER_BAND) {
					// Both bands take the middle line, from which they are built; middle, top and
					// bottom are added in that order.
					BollingerMiddle bollingerMiddle = new BollingerMiddle(node, paint, 0, 0);
					BollingerBand topBollingerBand = new BollingerBand(node, paint, 0, 1, bollingerMiddle, true);
					BollingerBand bottomBollingerBand = new BollingerBand(node, paint, 0, 2, bollingerMiddle, false);
					addIndicator(bollingerMiddle);
					addIndicator(topBollingerBand);
					addIndicator(bottomBollingerBand);
					continue;
				} else if( indicatorID == IndicatorKeyMap.OVERRAY_ENVELOPE) {
					// Same layout as the Bollinger branch: both bands hang off the middle line.
					EnvelopeMiddle envelopeMiddle = new EnvelopeMiddle(node, paint, 0, 0);
					EnvelopeBand topEnvelopeBand = new EnvelopeBand(node, paint, 0, 1, envelopeMiddle, true);
					EnvelopeBand bottomEnvelopeBand = new EnvelopeBand(node, paint, 0, 2, envelopeMiddle, false);
					addIndicator(envelopeMiddle);
					addIndicator(topEnvelopeBand);
					addIndicator(bottomEnvelopeBand);
					continue;
				} else if( indicatorID == IndicatorKeyMap.OVERRAY_PIVOT) {
					// Five levels from one node, told apart by the PivotPointIndicator constants
					// and added in the order pivot, first resistance and support, second
					// resistance and support.
					PivotPointIndicator pivotIndicator = new PivotPointIndicator(node, paint, 0, PivotPointIndicator.PIVOT);
					PivotPointIndicator resist1Indicator = new PivotPointIndicator(node, paint, 0, PivotPointIndicator.RESIST1);
					PivotPointIndicator support1Indicator = new PivotPointIndicator(node, paint, 0, PivotPointIndicator.SUPPORT1);
					PivotPointIndicator resist2Indicator = new PivotPointIndicator(node, paint, 0, PivotPointIndicator.RESIST2);
					PivotPointIndicator support2Indicator = new PivotPointIndicator(node, paint, 0, PivotPointIndicator.SUPPORT2);
					addIndicator(pivotIndicator);
					addIndicator(resist1Indicator);
					addIndicator(support1Indicator);
					addIndicator(resist2Indicator);
					addIndicator(support2Indicator);
					continue;
				} else if (indicatorID / 100 * 100 == IndicatorKeyMap.MAIN_COMPARE_CHART) {
					int indicatorDataIndex = ((Number) node.getAttribute("indicator_data_index")).intValue();
					indicator = new PercentChangeIndicator(node, paint, indicatorDataIndex, 0, chartNode.getChildCount());
				} else {
					// IDs not matched above create no indicator; the node is handed to
					// addChildNode of the parent instead.
					chartNode.addChildNode(node);
					continue;
				}
				
				// Adds the single indicator picked by a branch that did not continue.
				addIndicator(indicator);
			}
		}
	}
	
	public void setIlmokGap(int ilmokGap)
	{
		// Unlike onIlmokPrecede1ValueChanged, this copies the gap to every indicator as well.
		this.ilmokGap = ilmokGap;
		
		for (int i = 0; i < indicators.size(); i++) {
			(indicators.get(i)).setIlmokGap(ilmokGap);
		}
	}
	
	
	public void setIndividualIndicatorIndexwithData(String indicatorName, ArrayList<Number> indicatorIndex)
	{
		IndicatorKeyMap keyMap = IndicatorKeyMap.getInstance();
		// Matching compares IDs with the last digit dropped, so every line of a multi-line
		// indicator gets the new index. Example: ID 4237 becomes 4230.
		int indicatorID = keyMap.getKey(indicatorName);
		
		for (int i = 0; i < indicators.size(); i++){
			int typeIndicatorID = (indicators.get(i)).getIndicatorID() / 10 * 10;
			// Lines whose rounded ID equals SUB_VOLUME_MA are matched against the key ten below
			// it.
			if(typeIndicatorID == IndicatorKeyMap.SUB_VOLUME_MA)
				typeIndicatorID -= 10;
			if(typeIndicatorID == indicatorID){
				(indicators.get(i)).setIndicatorIndex(indicatorIndex);
			}
		}
		
		ChartNode childNode;
		// The same index list is written to each child node whose indicator_id, with its last
		// digit dropped, matches the key; every child must have an indicator_id, since it is
		// unboxed without a check.
		for(int i=0; i<chartNode.getChildCount(); i++) {
			childNode = chartNode.getChildNode(i);
			int childIndicatorID = ((Number)childNode.getAttribute("indicator_id")).intValue()/ 10 * 10;
			// 인디케이터 ID가 같다면
			if (indicatorID == childIndicatorID) {
				childNode.putAttributewithData("indicator_index", indicatorIndex);
			}
		}
	}
	
	public void setIndividualIndicatorPropertywithData(String indicatorName, LineStyle lineStyle)
	{
		IndicatorKeyMap keyMap = IndicatorKeyMap.getInstance();
		// Live indicators must match the full ID exactly, unlike the rounded match used for the
		// index.
		int indicatorID = keyMap.getKey(indicatorName);
		for(int i = 0; i < indicators.size(); i++){
			if((indicators.get(i)).getIndicatorID() == indicatorID){
				(indicators.get(i)).setIndicatorPropertyData(lineStyle);
			}
		}
		
		ChartNode childNode;
		for(int i=0; i<chartNode.getChildCount(); i++) {
			childNode = chartNode.getChildNode(i);
			ArrayList<?> array = (ArrayList<?>) childNode.getAttribute("indicator_array");
			
			// A child without indicator_array entries keeps its style on the node itself;
			// otherwise the style goes into each matching entry map.
			if(array == null || array.size() == 0) {
				// 인디케이터 ID가 같다면
				if (indicatorID == ((Number) childNode.getAttribute("indicator_id")).intValue()) {
					childNode.putAttributewithData("indicator_label", lineStyle.label);
					childNode.putAttributewithData("indicator_visible", lineStyle.visible);
					childNode.putAttributewithData("indicator_line_width", lineStyle.width);
					childNode.putAttributewithData("indicator_option", lineStyle.option);
					childNode.putAttributewithData("indicator_custom_color", lineStyle.color);
					childNode.putAttributewithData("indicator_line_dash_option", lineStyle.dashOption);
				}
			} else {
				
				HashMap<String, Object> map;
				for(int indicatorIndex = 0; indicatorIndex < array.size(); indicatorIndex++){
					// Each entry is read as a map holding an indicator_id number, and the same six
					// style keys are written as on the node.
					map = (HashMap<String, Object>) array.get(indicatorIndex);
					if (indicatorID == ((Number) map.get("indicator_id")).intValue()) {
						map.put("indicator_label", lineStyle.label);
						map.put("indicator_visible", lineStyle.visible);
						map.put("indicator_line_width", lineStyle.width);
						map.put("indicator_option", lineStyle.option);
						map.put("indicator_custom_color", lineStyle.color);
						map.put("indicator_line_dash_option", lineStyle.dashOption);
					}
				}
			}
		}
	}

	public void setMax(double maxValue)
	{
		// Overrides the range from calculateMaxMin until it runs again, and sets the same bound on
		// each indicator.
		this.maxValue = maxValue;
		for (BaseIndicator indicator : indicators) {
			indicator.setMax(this.maxValue);
		}
	}

	public void setMin(double minValue)
	{
		this.minValue = minValue;
		for (BaseIndicator indicator : indicators) {
			indicator.setMin(this.minValue);
		}
	}
	
	public void setOnIndicatorListRemoveListener(RemoveListener listener)
	{
		this.removeListener = listener;
	}
	
	public void setRectRegion(ChartRect rectRegion)
	{
		// The same ChartRect object is shared with every indicator and is used by drawLegend for
		// layout.
		this.rectRegion = rectRegion;
		
		for (int i = 0; i < indicators.size(); i++) {
			(indicators.get(i)).setRectRegion(rectRegion);
		}
	}
	
	/**
	 * 전체 영역을 설정한다.
	 * 
	 * @param rectTotal 전체 영역
	 */
	public void setRectTotal(ChartRect rectTotal)
	{
		// Passed straight to the indicators; this manager keeps no copy.
		for (int i = 0; i < indicators.size(); i++) {
			(indicators.get(i)).setRectTotal(rectTotal);
		}
	}
	
	public void setViewingCount(int viewingCount)
	{
		this.viewingCount = viewingCount;
		
		for (int i = 0; i < indicators.size(); i++) {
			(indicators.get(i)).setViewingCount(this.viewingCount);
		}
	}
	
	public int size()
	{
		return indicators.size();
	}

	public void updateNode(ChartNode chartNode) 
	{
		// Clears the change flag on the parent node and keeps the new node for the view settings
		// read while drawing.
		chartNode.setChange(false);
		this.chartNode = chartNode;
		
		for (int i = 0; i < indicators.size(); i++) {
			// Pairs each indicator with the child node position it was built from in setChartNode.
			// IDs such as 2300, 3100 or 4000 add several indicators for one node.
			ChartNode node = chartNode.getChildNode(indicatorNodeIndex.get(indicators.get(i)));
			// Only indicators whose own child node reports a change are updated, and several
			// indicators from one node are each updated on their own.
			if(ChartUtils.isAxChartNodeChange(node))
				(indicators.get(i)).updateNode(node);
		}
	}
}

/*
 * Keeps a chart's drawing tools as a list of finished estimates plus at most one pending estimate
 * that is still taking points from addPointwithIndexwithAddwithMultipleMode. createEstimate turns
 * a kind number into a tool and hands it the list's current index range, region, max/min, viewing
 * count, chart data and indicator data. Most setters store their value and also push it to the
 * pending and finished estimates, so old and new estimates stay in step. The list is loaded from a
 * ChartNode by setChartNode, written back by getEstimateSaveChartNode and refreshed by updateNode,
 * which matches changed children to estimates by position. chartNode starts null, so setChartNode
 * or updateNode must run before saving or before creating an estimate with a node index.
 */
package app.chart.estimate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import app.chart.data.ChartData;
import app.chart.data.ChartDataFormat2;
import app.chart.data.ChartDataManager;
import app.chart.arrow.ArrowDown;
import app.chart.arrow.ArrowLeft;
import app.chart.arrow.ArrowRight;
import app.chart.arrow.ArrowUp;
import app.chart.drawing.channel.RegressionChannelTool;
import app.chart.drawing.channel.RegressionLineTool;
import app.chart.fibonacci.FibonacciArc;
import app.chart.fibonacci.FibonacciFan;
import app.chart.fibonacci.FibonacciRetracement;
import app.chart.fibonacci.FibonacciRetracement2;
import app.chart.fibonacci.FibonacciTimeZones;
import app.chart.measure.TimeTickLines;
import app.chart.measure.PriceChangeLabel;
import chart.drawing.fibonacci.EquidistantLevels;
import chart.drawing.fibonacci.FibonacciArcs;
import chart.drawing.fibonacci.FibonacciGrid;
import chart.drawing.fibonacci.PriceLevels;
import chart.drawing.fibonacci.SpeedFan;
import app.chart.drawing.marker.CrossTool;
import app.chart.drawing.marker.HorizontalLineTool;
import app.chart.drawing.marker.RayTool;
import app.chart.drawing.marker.SegmentTool;
import app.chart.drawing.marker.VerticalLineTool;
import app.chart.trend.UpFanLines;
import app.chart.trend.PeriodicLines;
import app.chart.trend.PriceSegment;
import app.chart.trend.DownFanLines;
import chart.drawing.shape.EllipseDrawing;
import chart.drawing.shape.QuadCurveDrawing;
import chart.drawing.shape.RectangleDrawing;
import app.chart.model.ChartRect;
import app.chart.model.Point2;
import app.chart.setting.ChartManager;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

public class EstimateList {
	private ChartNode chartNode;
	private ArrayList<BaseEstimate> estimates;
	private int baseSIndex = 0;
	private int baseEIndex = 0;
	private int viewingCount = 0;
	/**
	 * Both start at extreme values: max at -1e20 and min at 1e20. Estimates created before
	 * setMaxMin is first called receive these values.
	 */
	private double max = -1.0E20D;
	private double min = 1.0E20D;
	private Paint paint;
	private Context context;
	private ChartDataManager chartDataList;
	/**
	 * The estimate still taking points. It is drawn and kept in step with the setters like the
	 * finished ones. It is never saved, and once complete it is replaced by a copy in estimates.
	 */
	private BaseEstimate pendingEstimate;
	private ChartRect rectRegion;
	/**
	 * Static, so a kind set on one EstimateList applies to every instance. It only chooses the
	 * kind of estimates started by addPointwithIndexwithAddwithMultipleMode.
	 */
	private static int estimateMode;
	/**
	 * Node for estimates created with node index -1. setChartNode may swap it for a child of the
	 * loaded node, and getEstimateSaveChartNode writes it back as the first child.
	 */
	private ChartNode defaultNode;
	private ChartDataFormat2 indicatorData;
	
	public EstimateList(Context context, Paint paint)
	{
		this.paint = paint;
		this.context = context;
		this.estimates = new ArrayList<>();
		this.rectRegion = new ChartRect();
		// Built here so that createEstimate with index -1 works before any chart node has been
		// set.
		this.defaultNode = ChartManager.getInstance().getNewChartNodewithViewKindwithId(-1, 40, "");
		this.indicatorData = new ChartDataFormat2();
	}

	/**
	 * Creates the estimate drawing of the given kind, set up with the current
	 * indexes, region, range and chart data.
	 * 
	 * @param kind estimate kind
	 * @param nodeIndex child node index of the chart node, or -1 for the default node
	 * @return the new estimate, or null for an unknown kind
	 */
	private BaseEstimate createEstimate(int kind, int nodeIndex)
	{
		BaseEstimate estimate = null;
		// An index other than -1 reads a child of chartNode, so setChartNode must have run first.
		// The index is the stored "estimate_index", which getEstimateSaveChartNode sets to the
		// child's own position, so this finds the estimate's saved node.
		ChartNode node = this.defaultNode;
		if (nodeIndex != -1)
			node = this.chartNode.getChildNode(nodeIndex);
		
		if (kind == 10) {
			estimate = new SegmentTool(node, this.paint);
		} else if (kind == 20) {
			estimate = new HorizontalLineTool(node, this.paint);
		} else if (kind == 21) {
			estimate = new VerticalLineTool(node, this.paint);
		} else if (kind == 22) {
			estimate = new CrossTool(node, this.paint);
		} else if (kind == 30) {
			estimate = new EllipseDrawing(node, this.paint);
		} else if (kind == 31) {
			estimate = new RectangleDrawing(node, this.paint);
		} else if (kind == 32) {
			estimate = new QuadCurveDrawing(node, this.paint);
		} else if (kind == 11) {
			estimate = new RayTool(node, this.paint);
		} else if (kind == 42) {
			estimate = new ArrowRight(this.context, node, this.paint);
		} else if (kind == 43) {
			estimate = new ArrowLeft(this.context, node, this.paint);
		} else if (kind == 40) {
			estimate = new ArrowUp(this.context, node, this.paint);
		} else if (kind == 41) {
			estimate = new ArrowDown(this.context, node, this.paint);
		} else if (kind == 50) {
			estimate = new PriceChangeLabel(node, this.paint);
		} else if (kind == 51) {
			estimate = new TimeTickLines(node, this.paint);
		} else if (kind == 60) {
			estimate = new FibonacciTimeZones(node, this.paint);
		} else if (kind == 61) {
			estimate = new FibonacciFan(node, this.paint);
		} else if (kind == 62) {
			estimate = new FibonacciRetracement(node, this.paint);
		} else if (kind == 63) {
			estimate = new FibonacciArc(node, this.paint);
		} else if (kind == 64) {
			estimate = new FibonacciRetracement2(node, this.paint);
		} else if (kind == 70) {
			estimate = new DownFanLines(node, this.paint);
		} else if (kind == 71) {
			estimate = new UpFanLines(node, this.paint);
		} else if (kind == 72) {
			estimate = new PriceSegment(node, this.paint);
		} else if (kind == 80) {
			estimate = new EquidistantLevels(node, this.paint);
		} else if (kind == 81) {
			estimate = new SpeedFan(node, this.paint);
		} else if (kind == 82) {
			estimate = new FibonacciGrid(node, this.paint);
		} else if (kind == 83) {
			estimate = new FibonacciArcs(node, this.paint);
		} else if (kind == 84) {
			estimate = new PriceLevels(node, this.paint);
		} else if (kind == 90) {
			estimate = new TriangleEstimate(node, this.paint);
		}else if (kind == 100) {
			estimate = new FibonacciEstimate(node, this.paint);
		}else if  (kind == 73) {
			estimate = new PeriodicLines(node, this.paint);
		} 
		else if  (kind == 110) {
			estimate = new RegressionLineTool(node, this.paint);
		} else if  (kind == 111) {
			estimate = new RegressionChannelTool(node, this.paint);
		} 
		else {
			// For an unknown kind, null is returned before any settings are applied, so callers
			// must check the result.
			return estimate;
		}
		
		// Copies the list's current state, so a new estimate draws in the same range and region as
		// the existing ones without waiting for the next setter call.
		estimate.setBaseEIndex(this.baseEIndex);
		estimate.setBaseSIndex(this.baseSIndex);
		estimate.setRectRegion(this.rectRegion);
		estimate.setViewingCount(this.viewingCount);
		estimate.setMax(this.max);
		estimate.setMin(this.min);
		// The estimate's own ChartData names the series it wants by base flag and data index. That
		// series is then fetched from the manager given to receiveChartData.
		ChartData chartData = estimate.getChartData();
		int dataIndex = chartData.getDataIndex();
		boolean baseData = chartData.isBaseData();
		// Before receiveChartData has run, the new estimate gets neither chart data nor indicator
		// data here. Later calls to receiveChartData and setIndicatorData supply them.
		if (this.chartDataList == null) {
			Log.d("chart", "EstimateList get m_pChartDataList == null");
		} else {
			estimate.receiveChartData(this.chartDataList.getChartData(baseData, dataIndex));
			estimate.setIndicatorData(this.indicatorData);
		}
		return estimate;
	}

	/**
	 * Adds a point to the estimate being drawn. Once the estimate is complete
	 * a copy of it is moved into the list.
	 * 
	 * @param point the point to add
	 * @param index index of the point within the estimate
	 * @param add whether the point is to be added (multiple mode) or finishes the estimate
	 * @param multipleMode whether points are added one by one until the estimate has all it needs
	 * @return in multiple mode, whether a new estimate was started; otherwise whether the estimate was finished
	 */
	public boolean addPointwithIndexwithAddwithMultipleMode(Point2 point, int index, boolean add, boolean multipleMode)
	{
		// In multiple mode the index argument is ignored. Each accepted point goes into the next
		// free slot until getNeedPointCount points are held.
		if (multipleMode)
		{
			if (!add)
				return false;
			
			if (this.pendingEstimate == null)
			{
				this.pendingEstimate = createEstimate(estimateMode, -1);
				if (this.pendingEstimate == null)
					return false;
			}
			
			int pointCount = this.pendingEstimate.getEstimateData().m_arrData.size();
			boolean started = false;
			
			// With no points yet, a fresh estimate of the current mode replaces the pending one,
			// and the call reports true.
			if (pointCount == 0) {
				this.pendingEstimate = createEstimate(estimateMode, -1);
				if (this.pendingEstimate == null)
					return false;
				
				started = true;
			}

			// Example with getNeedPointCount of 2. The first call sees pointCount 0, starts an
			// estimate, stores the point at 0 and returns true. The second sees pointCount 1,
			// which equals 2 - 1, stores the point at 1, moves a copy into estimates, clears the
			// pending estimate and returns false.
			boolean lastPoint = pointCount == -1 + this.pendingEstimate.getNeedPointCount();
			
			if (!lastPoint) {
				this.pendingEstimate.addPointwithIndex(point, pointCount);
			} else {
				this.pendingEstimate.addPointwithIndex(point, pointCount);
				// The finished entry is a new estimate with the same ID, built on the default node
				// and given a new EstimateData made from the pending one's data.
				BaseEstimate finished = createEstimate(this.pendingEstimate.getEstimateID(), -1);
				finished.setEstimateData(new EstimateData(this.pendingEstimate.getEstimateData()));
				this.estimates.add(finished);
				this.pendingEstimate = null;
			}

			return started;
		}

		// In single mode, index 0 always starts over with the current mode and replaces any
		// pending estimate, and this path returns false.
		if (index == 0) {
			BaseEstimate started = createEstimate(estimateMode, -1);
			this.pendingEstimate = started;
			
			if (started == null)
				return false;
			
			started.addPointwithIndex(point, index);
		} else if (this.pendingEstimate != null) {
			// A later call with add true finishes the estimate without storing the given point.
			// With add false the point is written at index, so repeated calls with the same index
			// move that point.
			if (add) {
				BaseEstimate finished = createEstimate(this.pendingEstimate.getEstimateID(), -1);
				finished.setEstimateData(new EstimateData(this.pendingEstimate.getEstimateData()));
				this.estimates.add(finished);
				this.pendingEstimate = null;
			} else {
				this.pendingEstimate.addPointwithIndex(point, index);
			}
			// True only when this call finished the estimate.
			return add;
		}
		return false;
	}

	public void drawGraph(Canvas canvas)
	{
		// Finished estimates draw in list order, and the pending one draws last so it lies over
		// them.
		for (int i = 0; i < this.estimates.size(); i++)
		{
			BaseEstimate estimate = this.estimates.get(i);
			estimate.drawGraph(canvas);
		}
		if (this.pendingEstimate != null)
			this.pendingEstimate.drawGraph(canvas);
	}

	public BaseEstimate get(int index)
	{
		return this.estimates.get(index);
	}

	public int getBaseEIndex()
	{
		return this.baseEIndex;
	}

	public int getBaseSIndex()
	{
		return this.baseSIndex;
	}

	/**
	 * Returns nothing and instead rebuilds the children of chartNode, which must already be set.
	 */
	public void getEstimateSaveChartNode()
	{
		// the nodes of an earlier save go; the default node stays first
		this.chartNode.clearChildNode();
		this.chartNode.addChildNode(this.defaultNode);
		for (int i = 0; i < this.estimates.size(); i++)
		{
			BaseEstimate estimate = this.estimates.get(i);
			ChartNode saveNode = estimate.getEstimateSaveChartNode();
			// The value is the child count before adding, which is the position the node takes.
			// With the default node at 0, the first estimate gets 1 and the second gets 2.
			// setChartNode and createEstimate use this to find each node again.
			saveNode.putAttributewithData("estimate_index", this.chartNode.getChildCount());
			this.chartNode.addChildNode(saveNode);
		}
	}

	public ChartRect getRectRegion()
	{
		return this.rectRegion;
	}

	public void receiveChartData(ChartDataManager chartDataList)
	{
		// Stored so that estimates made later by createEstimate fetch their series from it.
		this.chartDataList = chartDataList;
		if (this.pendingEstimate != null)
		{
			ChartData pendingChartData = this.pendingEstimate.getChartData();
			int pendingDataIndex = pendingChartData.getDataIndex();
			boolean pendingBaseData = pendingChartData.isBaseData();
			this.pendingEstimate.receiveChartData(chartDataList.getChartData(pendingBaseData, pendingDataIndex));
		}
		// Finished estimates whose ChartData is null are skipped and keep whatever data they had.
		for (BaseEstimate estimate : this.estimates)
		{
			ChartData chartData = estimate.getChartData();
			if (chartData != null)
			{
				int dataIndex = chartData.getDataIndex();
				boolean baseData = chartData.isBaseData();
				estimate.receiveChartData(this.chartDataList.getChartData(baseData, dataIndex));
			}
		}
	}

	/**
	 * 지울때 초기화
	 * 
	 * @param mode 0 removes the estimate being drawn, or else the last one; any other value removes all
	 */
	public void removeEstimateLine(int mode)
	{
		if (mode == 0) {
			if (this.pendingEstimate != null) {
				this.pendingEstimate = null;
			} else {
				// When nothing is pending, the last finished estimate is removed, if there is one.
				int count = this.estimates.size();
				if (count > 0)
					this.estimates.remove(count - 1);
			}
		} else {
			// Any mode other than 0 drops the pending estimate and every finished one.
			this.pendingEstimate = null;
			this.estimates.clear();
		}
	}

	public void setBaseEIndex(int baseEIndex)
	{
		this.baseEIndex = baseEIndex;
		if (this.pendingEstimate != null)
			this.pendingEstimate.setBaseEIndex(this.baseEIndex);
		// The loop ends through the return once i reaches the list size, so an empty list returns
		// at once. The stored value also goes to estimates created later.
		for (int i = 0; ; i++)
		{
			if (i >= this.estimates.size())
				return;
			this.estimates.get(i).setBaseEIndex(this.baseEIndex);
		}
	}

	public void setBaseSIndex(int baseSIndex)
	{
		this.baseSIndex = baseSIndex;
		if (this.pendingEstimate != null)
			this.pendingEstimate.setBaseSIndex(this.baseSIndex);
		for (int i = 0; ; i++)
		{
			if (i >= this.estimates.size())
					return;
			this.estimates.get(i).setBaseSIndex(this.baseSIndex);
		}
	}

	public void setChartNode(ChartNode chartNode)
	{
		chartNode.setInit(false);
		this.chartNode = chartNode;
		// a child without an estimate index (or with -1) is the default node
		boolean hasDefaultNode = false;
		// The loop does not stop at the first match, so when several children qualify, the last
		// one becomes the default node.
		for (int j = 0; j < this.chartNode.getChildCount(); j++)
		{
			if ((this.chartNode.getChildNode(j).getAttribute("estimate_index") == null) || (((Number)this.chartNode.getChildNode(j).getAttribute("estimate_index")).intValue() == -1) ) {
				hasDefaultNode = true;
				this.defaultNode = this.chartNode.getChildNode(j);
			}
		}
		// When no child qualifies, the current default node is appended as the last child, not the
		// first.
		if (!hasDefaultNode)
			this.chartNode.addChildNode(this.defaultNode);
		
		// Finished estimates are rebuilt only from children carrying "estimate_id". The pending
		// estimate is left untouched.
		this.estimates.clear();
		for (int k = 0; k < chartNode.getChildCount(); k++)
		{
			ChartNode childNode = chartNode.getChildNode(k);
			int nodeIndex = -1;
			// A child without "estimate_index" gives -1, so its estimate is created on the default
			// node, although its EstimateData is then pointed at the child itself.
			if (childNode.getAttribute("estimate_index") != null)
				nodeIndex = ((Integer)childNode.getAttribute("estimate_index")).intValue();
			if (childNode.getAttribute("estimate_id") != null) {
				BaseEstimate estimate = createEstimate(((Integer)childNode.getAttribute("estimate_id")).intValue(), nodeIndex);
				estimate.getEstimateData().setChartNode(childNode);
				this.estimates.add(estimate);
			}
		}
	}

	/**
	 * mode is not used. Only kind is kept, in the shared static field.
	 */
	public void setEstimateModewithEstimateKind(int mode, int kind) { estimateMode = kind; }

	public void setIndicatorData(ChartDataFormat2 indicatorData)
	{
		if (this.pendingEstimate != null)
			this.pendingEstimate.setIndicatorData(indicatorData);
		for (int i = 0; i < this.estimates.size(); i++)
		{
			BaseEstimate estimate = this.estimates.get(i);
			estimate.setIndicatorData(indicatorData);
		}
		// Stored after the push so that estimates created later by createEstimate get the same
		// indicator data.
		this.indicatorData = indicatorData;
	}

	public void setMaxMin(double max, double min)
	{
		this.max = max;
		this.min = min;
		if (this.pendingEstimate != null)
		{
			this.pendingEstimate.setMax(max);
			this.pendingEstimate.setMin(min);
		}
		for (int i = 0; i < this.estimates.size(); i++)
		{
			BaseEstimate estimate = this.estimates.get(i);
			estimate.setMax(max);
			estimate.setMin(min);
		}
	}

	public void setRectRegion(ChartRect rectRegion)
	{
		// Stored so that createEstimate hands the same region to estimates created later.
		this.rectRegion = rectRegion;
		if (this.pendingEstimate != null)
			this.pendingEstimate.setRectRegion(rectRegion);
		for (int i = 0; i < this.estimates.size(); i++)
		{
			BaseEstimate estimate = this.estimates.get(i);
			estimate.setRectRegion(rectRegion);
		}
	}

	public void setRectTotal(ChartRect rectTotal)
	{
		// Unlike the other setters, rectTotal is not stored, so estimates created afterwards by
		// createEstimate do not get it from this list.
		if (this.pendingEstimate != null)
			this.pendingEstimate.setRectTotal(rectTotal);
		for (int i = 0; i < this.estimates.size(); i++)
		{
			BaseEstimate estimate = this.estimates.get(i);
			estimate.setRectTotal(rectTotal);
		}
	}

	public void setViewingCount(int viewingCount)
	{
		this.viewingCount = viewingCount;
		if (this.pendingEstimate != null)
			this.pendingEstimate.setViewingCount(viewingCount);
		// Same pattern as setBaseEIndex: the loop ends through the return, and the stored count
		// reaches estimates created later.
		for (int i = 0; ; i++)
		{
			if (i >= this.estimates.size())
				return;
			this.estimates.get(i).setViewingCount(this.viewingCount);
		}
	}

	public int size()
	{
		return this.estimates.size();
	}

	public void updateNode(ChartNode chartNode)
	{
		chartNode.setChange(false);
		this.chartNode = chartNode;
		// The pending estimate gets the whole node rather than one of its children.
		if (this.pendingEstimate != null)
			this.pendingEstimate.updateNode(chartNode);
		// A default node placed first (no estimate index, or -1) is skipped.
		int offset = 0;
		if (chartNode.getChildCount() > 0 && ((chartNode.getChildNode(0).getAttribute("estimate_index") == null) || (((Number)chartNode.getChildNode(0).getAttribute("estimate_index")).intValue() == -1)))
			offset = 1;
		// Example: with the default node at child 0, offset is 1 and estimate 0 reads child 1.
		// This matches the order getEstimateSaveChartNode writes.
		for (int i = 0; i < this.estimates.size(); i++)
		{
			// Child i + offset of the node is taken to belong to estimate i. Only children that
			// ChartUtils reports as changed are pushed to their estimate.
			ChartNode childNode = chartNode.getChildNode(i + offset);
			if (ChartUtils.isAxChartNodeChange(childNode))
				this.estimates.get(i).updateNode(childNode);
		}
	}
}

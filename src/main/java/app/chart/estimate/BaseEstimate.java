/*
 * Base class for chart estimates (trend figures) drawn by the user. Each estimate keeps its anchor
 * points in an EstimateData as a bar index, date, time and price, and maps them to pixels through
 * the inherited ChartCoordinate conversions. Touches add points through addPointwithIndex.
 * receiveChartData calls calculate, which re-anchors the points to their bars by date.
 * moveEstimate shifts all points, and editEstimate shifts only the point at selectedIndex, which
 * subclasses set in isEditTouch. Subclass drawGraph calls this drawGraph first to reset path,
 * reload the line style and apply the edit-mode dashes, and then rebuilds path as the touch area.
 */
package app.chart.estimate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.data.ChartData;
import app.chart.indicator.ChartCoordinate;
import app.chart.model.LineStyle;
import app.chart.model.Point2;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartMath;

import java.util.HashMap;

/**
 * 차트 추세선
 */
public abstract class BaseEstimate extends ChartCoordinate {

	/**
	 * Subclasses rebuild this outline on each draw, and getPath hands it out for touch hit
	 * testing.
	 */
	protected Path path;			// 마우스 감지 영역
	protected Path tempPath;
	protected Paint paint2;
	protected EstimateData estimateData;		//추세선 계산 데이터
	protected boolean editMode = false;
	protected final int pointRadius = 10;		// 터치 포인트 반경
	protected final int touchRadius = 10;		
	protected final int labelColor = ChartColorManager.sharedChartColorManager().getIntColor("estimate_label_color", "");
	
	/**
	 * Number of anchor points a finished estimate needs; subclasses override it, for example the
	 * triangle sets 3.
	 */
	protected int neededPointCount = 2;
	
	/**
	 * Position in estimateData.m_arrData of the point that editEstimate moves; subclasses set it
	 * when isEditTouch finds a hit.
	 */
	protected int selectedIndex;
	
	public BaseEstimate(ChartNode chartNode, Paint p) {
		super(chartNode, p);
		
		paint2 = p;
		
		// 마우스 감지 영역 초기화
		path = new Path();
		path.setFillType(Path.FillType.WINDING);
		tempPath = new Path();
		
		// 추세선 계산 데이터 초기화
		estimateData = new EstimateData();
		
		// 추세선 스타일 쎄팅
		LineStyle line;
		if(this.chartNode.getAttribute("estimate_line") == null){
			line = ChartJsonStore.getInstance().convertHashtoChartLine(
					(HashMap<String, Object>) this.chartNode.getAttributeFromParent("chartview_estimate_line"));
		}else{
			line = ChartJsonStore.getInstance().convertHashtoChartLine(
					(HashMap<String, Object>) this.chartNode.getAttribute("estimate_line"));
		}
		
		estimateData.line = line;
		estimateData.estimate_id = getEstimateID();
	}
	
	// 선을 특정 영역 내로 트리밍
	protected Point2 clipToBounds(Point2 p1, Point2 p2){
		// Finds where the ray from p1 through p2 leaves chartRect: x goes to the edge in the ray's
		// x direction and y to the edge in its y direction, then y is recomputed on the line at
		// that x; e.g. p1=(10,50), p2=(11,49), right edge 100 gives x=100, y=50+90*(-1)/1=-40.
		Point2 point = new Point2();
		
		double x1 = p1.x, x2 = p2.x;
		if(x1 > x2) point.x = chartRect.left;
		else if(x1 < x2) point.x = chartRect.right;
		else point.x = x1;
		
		double y1 = p1.y, y2 = p2.y;
		if(y1 > y2) point.y = chartRect.top;
		else if(y1 < y2) point.y = chartRect.bottom;
		else point.y = y1;
		
		if(point.x != x1 && point.y != y1)
			point.y = y1 + (((point.x - x1) * (y2 - y1)) / (x2 - x1));	
		
		return point;
	}

	// 추세선 데이터 쌓기
	public void addPointwithIndex(Point2 pt, int arrIndex){
		EstimatePoint estimatePoint;
		
		estimatePoint = new EstimatePoint();
		// The x pixel becomes a bar index; an index past the last bar, in the empty area on the
		// right, gets null date and time.
		estimatePoint.index = convertLocationToPosition((float)pt.x);
		
		if(estimatePoint.index < chartData.getChartDataFormat().getUnitData().length){
			estimatePoint.date = chartData.getChartDataFormat().getUnitData()[estimatePoint.index].m_strDate;
			estimatePoint.time = chartData.getChartDataFormat().getUnitData()[estimatePoint.index].m_strTime;
			if(estimatePoint.time == null) estimatePoint.time = null;
		}else{
			estimatePoint.date = null;
			estimatePoint.time = null;
		}
		
		estimatePoint.price = getOriginalPrice(pt.y);
		// ArrayList.add at a position only succeeds when arrIndex equals the current size, so new
		// points must arrive in order 0, 1, 2…
		if(estimateData.m_arrData.size() <= arrIndex){
			estimateData.m_arrData.add(arrIndex, estimatePoint);
		}else{
			estimateData.m_arrData.set(arrIndex, estimatePoint);
		}
	}
	
	/**
	 * Calculate the point data
	 */
	public void calculate(){
		
		// Re-derives each point's index from its stored date and time, so the points stay on the
		// same bars when the data set changes.
		for(int i=0;i < estimateData.m_arrData.size(); i++){
			EstimatePoint point = estimateData.m_arrData.get(i);
			point.setDateIndex(chartData);
		}
		
	}
	
	@Override
	public void receiveChartData(ChartData data) {
		// as every coordinate: no data yet (null) keeps the current data
		super.receiveChartData(data);
		calculate();
	}
	
	@Override
	public void drawBaseGraph(Canvas c) {
	}

	// 추세선 그리기
	public void drawGraph(Canvas c){
		// Both paths are cleared here, so every subclass draw starts its touch outline from empty.
		path.reset();
		tempPath.reset();
		LineStyle line;
		
		// The style is reread on every draw so that changes to the node attribute show at once;
		// the fallback is the attribute four levels up the node tree.
		if(chartNode.getAttribute("estimate_line") == null){
			line = ChartJsonStore.getInstance().convertHashtoChartLine(
					(HashMap<String, Object>) chartNode.getParentNode().getParentNode().getParentNode().getParentNode().
					getAttribute("chartview_estimate_line"));
			
		}else{
			line = ChartJsonStore.getInstance().convertHashtoChartLine(
					(HashMap<String, Object>) chartNode.getAttribute("estimate_line"));
		}
		
		estimateData.line = line;
		
		// Edit mode draws a 4-on, 4-off dashed line; otherwise the dashes are cleared.
		if(this.editMode){
			line.dashOption = new float[]{4f, 4f, 4f, 4f};
		}else{
			line.dashOption = null;
		}
	}
	
	/**
	 *	추세선 위치 이동 
	 */
	public void moveEstimate(Point2 point){
		// x and y are drag offsets in pixels. Integer division turns x into whole bars and
		// truncates toward zero, e.g. gridWidth 8 and x=-20 give moveGap -2; a drag shorter than
		// one bar gives 0.
		double x = point.x;
		double y = point.y;
		
		int gridWidth = ChartMath.getGridWidth(chartRect, viewingCount);
		int moveGap = (int)x / gridWidth;
		
		int datacount = chartData.getChartDataFormat().getUnitData().length;
		int left = baseSIndex + 0;
		int right = baseEIndex + 0;
		int gap = right - left;
		// Extra empty slots allowed past the last bar, so points may move into the blank right
		// margin.
		int offsetCount = viewingCount - gap;
		
		// This first pass only shrinks moveGap so that no point leaves 0..datacount+offsetCount-1;
		// every point then shifts by the same gap and the shape is kept. E.g. index 1 with moveGap
		// -3 yields -2, and moveGap becomes -1.
		for(int i=0;i < estimateData.m_arrData.size(); i++){
			
			EstimatePoint point2 = estimateData.m_arrData.get(i);
			
			int index	= point2.index + moveGap;
			if(index < 0) {
				moveGap -= index;
				index = baseSIndex;
			}
			if(index > datacount + offsetCount - 1) 
				moveGap += datacount + offsetCount - 1 - index;
		}
		
		
		for(int i=0;i < estimateData.m_arrData.size(); i++){
			
			EstimatePoint point2 = estimateData.m_arrData.get(i);
			
			point2.index	    += moveGap;
			if(point2.index < datacount && point2.index >= 0){
				point2.date = chartData.getChartDataFormat().getUnitData()[point2.index].m_strDate;
				point2.time = chartData.getChartDataFormat().getUnitData()[point2.index].m_strTime;
			}else{
				point2.date = null;
				point2.time = null;
			}
			
			// The price moves vertically by converting it to a pixel, adding y and converting it
			// back.
			point2.price = getOriginalPrice(this.getConvertPosition(point2.price) + y);
			
			estimateData.m_arrData.set(i, point2);
		}
	}
	
	/**
	 *	선택된 포인트 위치 이동 
	 */
	public void editEstimate(Point2 point){

		// Same clamping and shifting as moveEstimate, applied only to the point at selectedIndex.
		double x = point.x;
		double y = point.y;
		
		int gridWidth = ChartMath.getGridWidth(chartRect, viewingCount);
		int moveGap = (int)x / gridWidth;
		
		int datacount = chartData.getChartDataFormat().getUnitData().length;
		int left = baseSIndex + 0;
		int right = baseEIndex + 0;
		int gap = right - left;
		int offsetCount = viewingCount - gap;
		
		EstimatePoint point2 = estimateData.m_arrData.get(selectedIndex);
		
		int index	= point2.index + moveGap;

			if(index < 0) {
				moveGap -= index;
				index = baseSIndex;
			}
			if(index > datacount + offsetCount - 1) 
				moveGap += datacount + offsetCount - 1 - index;
	
		point2.index	    += moveGap;
		if(point2.index < datacount && point2.index >= 0){
			point2.date = chartData.getChartDataFormat().getUnitData()[point2.index].m_strDate;
			point2.time = chartData.getChartDataFormat().getUnitData()[point2.index].m_strTime;
		}else{
			point2.date = null;
			point2.time = null;
		}
		
		point2.price = getOriginalPrice(this.getConvertPosition(point2.price) + y);
		
		estimateData.m_arrData.set(selectedIndex, point2);
	}	
	
	/**
	 * Checks touch region r against the anchor circles and sets selectedIndex on a hit.
	 */
	public abstract boolean isEditTouch(Region r);
	
	public void setEditMode(boolean editMode){
		this.editMode = editMode;
	}
	
	/**
	 * Writes the data into a copy of chartNode (without its children) and returns the copy: a
	 * drawn estimate's chartNode is its list's default node, which stays clean.
	 */
	public ChartNode getEstimateSaveChartNode() {
		ChartNode node = new ChartNode(chartNode, false);
		estimateData.getChartNode(node);
		return node;
	}
	
	public void setEstimateData(EstimateData data) {
		estimateData=data;
	}
	
	public int getNeedPointCount() {
		return neededPointCount;
	}
	
	public Path getPath() {
		return path;
	}
	
	/**
	 * Stored as estimate_id in EstimateData; the Fibonacci figure returns 100 and the triangle
	 * returns 90.
	 */
	public abstract int getEstimateID();

	public EstimateData getEstimateData() {
		return estimateData;
	}
	
}

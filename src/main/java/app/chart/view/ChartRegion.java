/*
 * Manages one horizontal chart region. It owns an indicator manager, an estimate list and an
 * assistance list, gives all three the same data, rectangles and index range, and draws them over
 * an optional separator line. It also places a resize handle and close and sort buttons on the
 * shared FrameLayout. Each button is paired with a larger transparent touch area that forwards its
 * events. Resize, remove, swap, estimate-add and index-range events go out through a
 * ChartRegionListener. A ChartNode supplies configuration, and setChartNode or updateNode must run
 * before resizeChartRegionwithRectDrawing, because layout reads node attributes and button sizes
 * set during node setup.
 */
package app.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import app.chart.assistance.AssistanceList;
import app.chart.data.ChartDataFormat2;
import app.chart.data.ChartDataManager;
import app.chart.data.LineStyle;
import app.chart.data.PlotStyle;
import app.chart.estimate.EstimateList;
import app.chart.indicator.IndicatorManager;
import app.chart.indicator5.AssistanceTypes;
import app.chart.indicator5.IndicatorKeyMap;
import app.chart.model.ChartRect;
import app.chart.model.Point2;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartUnitManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as its IndicatorManager's remove listener, so emptying the indicator list or a
 * base-index change is relayed upward through ChartRegionListener.
 */
public class ChartRegion implements IndicatorManager.RemoveListener {
	/**
	 * Passed in every listener callback; region 0 alone recomputes the mid X position rect in
	 * calculateMaxMin and setMaxMin.
	 */
	private int regionIndex; // index.
	/**
	 * drawRegion compares this with regionIndex to leave the bottom separator off the last region.
	 */
	private int totalRegionCount; // 총 갯수
	
	/**
	 * Both rects are rebuilt in resizeChartRegionwithRectDrawing with the node's top and height.
	 * rectRegion takes its left and width from the region rect, and rectTotal takes them from the
	 * whole-area rect. Both are null until then, and drawRegion treats a null rectTotal as nothing
	 * to draw.
	 */
	private ChartRect rectRegion;
	private ChartRect rectTotal;

	/**
	 * The same Paint is handed to all three sublists; drawRegion saves and restores its color and
	 * stroke width around the separator line.
	 */
	private Paint paint;		// 공유 Paint 변수
		
	/**
	 * Forwarded to the indicator and estimate lists only; the assistance list is not given it.
	 */
	private int viewingCount; // 영역안에서 파레트 보이는 갯수 Chart Region 의 속성중 하나입니다..	
	private IndicatorManager indicatorChart;
	private EstimateList estimateChart;
	private AssistanceList assistChart;
	
	private Button resizeHandle;
	/**
	 * Starts at 20 and is replaced from the node in layoutButtons. The resize handle straddles the
	 * region's bottom edge by half this height on each side.
	 */
	private int resizeHeight = 20; // 높이 입니다...	
	private Button closeButton; // 버튼
	private Button sortButton; // 소트 버튼
	/**
	 * These transparent areas are twice the visible button size, and their touches are forwarded
	 * as if they landed on the smaller buttons.
	 */
	private Button closeTouchArea;
	private Button sortTouchArea;
	View.OnTouchListener closeTouchListener;
	View.OnTouchListener sortTouchListener;
	// FrameLayout
	private FrameLayout layout;
	private Context context;
	
	/**
	 * Both indices are forwarded to the indicator and estimate lists, not to the assistance list.
	 */
	private int baseEIndex;		// 마지막 인덱스
	private int baseSIndex;		// 시작 인덱스
	
	private ChartNode chartNode; // 차트 영역 하나를 담당하는 노드가 들어 있습니다.

	
	/**
	 * The resize, close and sort paths check for null. addPointwithIndexwithAddwithMultipleMode,
	 * onRemoveAll and onSetBaseSIndexwithEIndexwithCount call it directly, so it must be set
	 * before those can fire.
	 */
	private ChartRegionListener listener = null; // 차트 영역 이벤트를 상위 클래스에 전달해 주기 위한 변수입니다.
	
	/**
	 * Creates the three sublists on the shared paint and adds five views to the layout. Button
	 * images and sizes are applied later by initCloseButton, through setChartNode or updateNode.
	 */
	public ChartRegion(Context context, FrameLayout layout, Paint paint, boolean isDrawScreen) {
		this.paint = paint;
		indicatorChart = new IndicatorManager(paint, context);
		indicatorChart.setOnIndicatorListRemoveListener(this); // 삭제 이벤트를 전달받기 위해 리스너를 설정합니다.
		
		estimateChart = new EstimateList(context, paint);
		assistChart = new AssistanceList(context, paint); // 패널 리스트 생성
		
		this.layout = layout;
		this.context = context;
		
		resizeHandle = new Button(context);
		resizeHandle.setBackgroundColor(0);
		// These are placeholder params; resizeChartRegionwithRectDrawing casts them back and
		// layoutButtons replaces them.
		resizeHandle.setLayoutParams(new FrameLayout.LayoutParams(800, resizeHeight, Gravity.TOP));
		layout.addView(resizeHandle);
		
		resizeHandle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( listener != null )
					listener.onRegionResize(regionIndex, v, event);
				// Returning false leaves the touch unconsumed after the listener has seen it.
				return false;
			}
		});
		
		closeTouchArea = new Button(context);
		closeTouchArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes a tap on the enlarged area through closeButton's click, so both views
				// reach the same onRegionRemove call.
				closeButton.performClick();
			}
		});
		
		closeButton = new Button(context);
		closeButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if( listener != null ) {
					listener.onRegionRemove(regionIndex);
				}
			}
			
		});
		
		// ACTION_UP loads the normal close image, and any other action loads the pressed one.
		closeTouchListener = new View.OnTouchListener() { // 차트별 close 버튼 이벤트 입니다.

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String fileName = null;
				
				if( event.getAction() == MotionEvent.ACTION_UP ) {
					fileName = "chart_engine_image/btn_chart_close.png";
				} else {
					fileName = "chart_engine_image/btn_chart_close_dn.png";
				}
				
				try {
					InputStream istr = ChartRegion.this.context.getAssets().open(fileName);
					Drawable drawable = Drawable.createFromStream(istr, null);
					istr.close();
					closeButton.setBackgroundDrawable(drawable);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Returning false lets normal click handling continue, so on either view the
				// release ends in a click that reaches onRegionRemove.
				return false;
			}
		};

		closeTouchArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Passes closeButton as the view so the image swap lands on the visible button.
				return closeTouchListener.onTouch(closeButton, event);
			}
		});
		
		closeButton.setOnTouchListener(closeTouchListener);
		layout.addView(closeTouchArea);
		layout.addView(closeButton);
				
		sortTouchArea = new Button(context);
		sortButton = new Button(context);
		
		sortTouchListener = new View.OnTouchListener() { // sort 이미지 눌렀을때 상승 하강 레벨증가 감소 이벤트 쪽으로 이벤트 전달

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( listener != null ) {
					listener.onRegionSwap(regionIndex, sortButton, event);	
				}
				// Returning true consumes every sort touch, so the listener receives the raw event
				// stream and the sort views produce no clicks.
				return true;
			}
		};
		
		sortTouchArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return sortTouchListener.onTouch(sortButton, event);
			}
		});
		
		sortButton.setOnTouchListener(sortTouchListener);
		layout.addView(sortTouchArea);
		layout.addView(sortButton);
	}
			
	/**
	 * Sort views sit at rectRegion's right edge and close views at rectTotal's right edge, both
	 * aligned to rectTotal's top. Sizes are read back from the params set in initCloseButton and
	 * initSortButton, so this must run after a node is set.
	 */
	private void layoutButtons() { // sort, x버튼을 화면 출력하는 함수 입니다.
		
		{
			int sortImageWidth = sortButton.getLayoutParams().width;
			int sortImageHeight = sortButton.getLayoutParams().height;

			int sortBigWidth = sortTouchArea.getLayoutParams().width;
			int sortBigHeight = sortTouchArea.getLayoutParams().height;

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(sortImageWidth,
					sortImageHeight, Gravity.TOP);
			lp.setMargins((int) rectRegion.right, (int) rectTotal.top, 0, 0);

			FrameLayout.LayoutParams lpbig = new FrameLayout.LayoutParams(
					sortBigWidth,
					sortBigHeight, Gravity.TOP);
			lpbig.setMargins((int) rectRegion.right, (int) rectTotal.top, 0,
					0);

			// Sort views stay only for edge ids (below 100 or 900 and up); every other id hides
			// them.
			if (isEdgeIndicator()) {
				// Bounds are applied now through layout and also kept in margins, so the position
				// holds after the next layout pass.
				sortButton.measure(sortImageWidth, sortImageHeight);
				sortButton.layout((int) rectRegion.right, (int) rectTotal.top,
						(int) rectRegion.right + sortImageWidth,
						(int) rectTotal.top + sortImageHeight);
				sortButton.setLayoutParams(lp);				
				sortTouchArea.measure(sortBigWidth, sortBigHeight);				
				sortTouchArea.layout((int) rectRegion.right, (int) rectTotal.top,
						(int) rectRegion.right + sortBigWidth,
						(int) rectTotal.top + sortBigHeight);

				sortTouchArea.setLayoutParams(lpbig);
			} else {
				sortButton.setVisibility(View.GONE);
				sortTouchArea.setVisibility(View.GONE);
			}

			// Ids 900 to 999 pass isEdgeIndicator, so this second check hides sort for them
			// anyway. For example, 905 becomes 900 and is hidden, while 1200 keeps its sort
			// button.
			if (isType900()) { // 900 번대인경우 sort 버튼을 제거 합니다.
				sortButton.setVisibility(View.GONE);
				sortTouchArea.setVisibility(View.GONE);
			}

			// Any indicator child with an id below 1000 hides the close views.
			if (hasStandardIndicator()) { // 표준 차트 라인이 있을 경우 표준차트영역에서는
											// x 버튼을 출력하지 않습니다.

				closeButton.setVisibility(View.GONE);
				closeTouchArea.setVisibility(View.GONE);

				// This early return also skips the resize-height refresh below, so such regions
				// keep the previous handle height.
				return;
			}

			int btnWidth = closeButton.getLayoutParams().width;
			int btnHeight = closeButton.getLayoutParams().height;

			int btnWidthBig = closeTouchArea.getLayoutParams().width;
			int btnHeightBig = closeTouchArea.getLayoutParams().height;

			FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
					btnWidth, btnHeight, Gravity.TOP);
			// Example: rectTotal.right 1000 and btnWidth 40 give a left margin of 960,
			// right-aligning the button.
			lp1.setMargins((int) rectTotal.right - btnWidth,
					(int) rectTotal.top, 0, 0);

			FrameLayout.LayoutParams lp1Big = new FrameLayout.LayoutParams(btnWidthBig, btnHeightBig,
					Gravity.TOP);
			lp1Big.setMargins((int) rectTotal.right - btnWidthBig,
					(int) rectTotal.top, 0, 0);

			closeButton.measure(btnWidth, btnHeight);
			closeButton.layout((int) rectTotal.right - btnWidth,
					(int) rectTotal.top, (int) rectTotal.right,
					(int) rectTotal.top + btnHeight);

			closeButton.setLayoutParams(lp1);

			closeTouchArea.measure(btnWidthBig, btnHeightBig);
			closeTouchArea.layout((int) rectTotal.right - btnWidthBig,
					(int) rectTotal.top, (int) rectTotal.right,
					(int) rectTotal.top + btnHeightBig);

			closeTouchArea.setLayoutParams(lp1Big);

			// The node must carry a numeric chart_region_resize_height here.
			resizeHeight = ((Number) chartNode.getAttribute("chart_region_resize_height")).intValue();

			FrameLayout.LayoutParams lpResize = new FrameLayout.LayoutParams(
					800, resizeHeight, Gravity.TOP);
			// The handle's top margin follows the region's top.
			lpResize.setMargins(0, (int) rectTotal.top, 0, 0);
			resizeHandle.setLayoutParams(lpResize);
		}
	}
	
	// 표준 차트 라인이 있으면 true
	private boolean hasStandardIndicator() {
		// Only child 0, the indicator list node, is scanned. Null ids are skipped, and the first
		// id below 1000 ends the loop; children 1205 then 40 give true at the second.
		boolean result = false;
		ChartNode chartIndNode = chartNode.getChildNode(0);
		
		for( int i = 0; i < chartIndNode.getChildCount(); i++ ) {
			Number tmp = (Number)chartIndNode.getChildNode(i).getAttribute("indicator_id");
			
			if( tmp != null && (tmp.intValue() < 1000) ) {
				result = true;
				break;
			}
		}
		return result;
	}	
	/**
	 * Loads the close image and sizes the views: the button is changeUnit(20, true) pixels square
	 * and the touch area twice that, so 30 gives 60. If the asset fails to load, the stack trace
	 * is printed and sizing still continues.
	 */
	private void initCloseButton() {
		try {
			InputStream istr = context.getAssets().open("chart_engine_image/btn_chart_close.png");
			Drawable drawable = Drawable.createFromStream(istr, null);
			istr.close();
			closeButton.setBackgroundDrawable(drawable);
			
			int h = drawable.getIntrinsicHeight();
			int w = drawable.getIntrinsicWidth();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int mWidthPixels = display.getWidth();
		int mHeightPixels = display.getHeight();
		
		int close_size = (int) ChartUnitManager.changeUnit(20, true);
		FrameLayout.LayoutParams lpForClose = new FrameLayout.LayoutParams(close_size, close_size, Gravity.TOP);
		
		FrameLayout.LayoutParams lpForBigClose = new FrameLayout.LayoutParams(close_size * 2, close_size * 2, Gravity.TOP);
		
		closeTouchArea.setBackgroundColor(Color.TRANSPARENT);
		closeTouchArea.setLayoutParams(lpForBigClose);
		closeButton.setLayoutParams(lpForClose);
		
		// Chained so that one call prepares the params for all four button views that
		// layoutButtons reads.
		initSortButton();
	}
	
	private void initSortButton() { // sort 이미지 초기화
		try {
			InputStream sortIstr = context.getAssets().open("chart_engine_image/btn_chart_sort.png");
			Drawable sortDrawable = Drawable.createFromStream(sortIstr, null);
			sortIstr.close();
			sortButton.setBackgroundDrawable(sortDrawable);
			
			int h = sortDrawable.getIntrinsicHeight();
			int w = sortDrawable.getIntrinsicWidth();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		DisplayMetrics dm = new DisplayMetrics(); 
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm); 
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int widthSize = display.getWidth();
        int heightSize = display.getHeight();
        
		// Same sizing rule as the close button: the sort image is size square and its touch area
		// is size * 2.
		int size = (int)ChartUnitManager.changeUnit(20, true);
		
		FrameLayout.LayoutParams lpForSort = new FrameLayout.LayoutParams(size, size, Gravity.TOP);		
		FrameLayout.LayoutParams lpForBigSort = new FrameLayout.LayoutParams(size * 2, size * 2, Gravity.TOP);
		
		sortTouchArea.setBackgroundColor(Color.TRANSPARENT);
		
		sortTouchArea.setLayoutParams(lpForBigSort);		
		sortButton.setLayoutParams(lpForSort);
	}
	
	public void addPointwithIndexwithAddwithMultipleMode(Point2 screenPt, int ilmokSize, 
			boolean addPoint, boolean multipleMode) {

		// onEstimateAdd is sent only when the estimate list reports that the point was accepted.
		if( estimateChart.addPointwithIndexwithAddwithMultipleMode(screenPt, ilmokSize, addPoint, multipleMode ) ) {
			this.listener.onEstimateAdd(regionIndex);	
		}
		
	}

	// Calculate indicator data of this region
	public void calculate() {
		indicatorChart.calculate();
	}
	
	/**
	 * The indicators compute the range first, and the estimate and assistance lists then copy it
	 * so all three share one vertical scale.
	 */
	public void calculateMaxMin() {
		indicatorChart.calculateMaxMin();
		estimateChart.setMaxMin(indicatorChart.getMax(), indicatorChart.getMin());
		assistChart.setMaxMin(indicatorChart.getMax(), indicatorChart.getMin());
		
		if( regionIndex == 0 ) {
			indicatorChart.calculateMidPosXRect();
		}
	}
		
	public void destroyChartRegion() {
		// 추가한 버튼 view 들을 layout 에서 지운다.
		layout.removeView(closeButton);
		// Only the five views added in the constructor are removed; the sublists and listener are
		// left untouched.
		layout.removeView(resizeHandle);
		layout.removeView(sortButton);
		layout.removeView(closeTouchArea);
		layout.removeView(sortTouchArea);
	}
	
		
	// draw chart 
	public void drawRegion(Canvas c) {
		// rectTotal is null until the first resizeChartRegionwithRectDrawing call.
		if( rectTotal == null ) {
			// Draw nothing.
			return;
		}
		
		// PlotProperty 가 변경되지 않게끔 현재의 paint 정보를 저장한다.
		int prevcolor = paint.getColor();
		float prevwidth = paint.getStrokeWidth();
		
		// 바닥쪽 가로 선 그리기
		if( totalRegionCount-1 != regionIndex ) { // 마지막 region 에는 가로선이 없다
			// The line style comes from the node's chart_region_line map and is applied to the
			// shared paint for this one line only.
			app.chart.model.LineStyle regionSeparateLine = ChartJsonStore.getInstance().convertHashtoChartLine((HashMap)chartNode.getAttribute("chart_region_line"));
			
			regionSeparateLine.setPaint(paint);
			c.drawLine((float)rectTotal.left, (float)rectTotal.bottom,
					(float)rectTotal.right, (float)rectTotal.bottom, paint);
			regionSeparateLine.restore(paint);
			
			// 복원
			paint.setColor(prevcolor);
			paint.setStrokeWidth(prevwidth);
			
		}
		
		// 파레트 틱라인 러프한 그림을 그린다.
		indicatorChart.drawTick(c);
		
		// 파레트 지표들 그림을 그린다.
		indicatorChart.drawGraph(c);
		
		// 예상선들 그린다.
		estimateChart.drawGraph(c);
		
		// Later layers paint over earlier ones, and the legend is drawn last so it stays on top.
		assistChart.drawGraph(c);
		
		// legend
		indicatorChart.drawLegend(c);
	}

	protected boolean containsIndicator(String name) { // check already exist object
		int key = IndicatorKeyMap.getInstance().getKey(name);
		// The last digit is dropped on both sides, so ids in the same group of ten match; key 1203
		// and an existing 1207 both become 1200 and give true.
		key = key / 10 * 10;
		for (int i = 0 ; i < indicatorChart.size(); i++) {
			if (indicatorChart.get(i).getIndicatorID() / 10 * 10 == key) {
				return true;
			}
		}
		return false;
	}
	
	protected int convertToPosition(float screenX) {
		// Uses the first indicator's x mapping, so at least one indicator must exist.
		return indicatorChart.get(0).convertLocationToPosition(screenX);
	}
	
	// getter/setter
	public int getBaseEIndex() {
		return baseEIndex;
	}
	public int getBaseSIndex() {
		return baseSIndex;
	}

	public void getEstimateSaveChartNode() {
		estimateChart.getEstimateSaveChartNode();
	}
	
	public int getIlmokGap() {
		return indicatorChart.getIlmokGap();
	}
	
	//영역 사각형을 Rect 로 반환한다.
	public Rect getRectRegion() {
		// Valid only after resizeChartRegionwithRectDrawing has built the rects.
		return rectRegion.convertRect();
	}		
	//전체 사각형을 Rect 로 반환한다.
	public Rect getRectTotal() {
		return rectTotal.convertRect();
	}
	
	
	//화면에 차트보이는 갯수를 알려줍니다 (봉의 개수)
	public int getViewingCount() {
		return viewingCount;
	}
	
	
	protected AssistanceList getAssistChart() {
		return assistChart;
	}
	
	protected HashMap<String, Integer> getIndicatorItemCounts() {
		// Counts indicators per item name from IndicatorKeyMap; ids mapping to A, A and B give
		// {A=2, B=1}.
		HashMap<String, Integer> count = new HashMap<String, Integer>();
		IndicatorKeyMap map = IndicatorKeyMap.getInstance();

		for (int i = 0; i < indicatorChart.size(); i++) {
			int id = indicatorChart.get(i).getIndicatorID();
			String item = IndicatorKeyMap.getInstance().getItem(id);
			if (count.get(item) == null) {
				count.put(map.getItem(id), 1);
			} else {
				int cnt = count.get(item).intValue();
				count.put(map.getItem(id), cnt + 1);
			}
		}
		return count;
	}
	
	protected EstimateList getEstimateChart() {
		return estimateChart;
	}
	
	protected IndicatorManager getIndicatorChart() {
		return indicatorChart;
	}
	
	// 보조 지표 PlotStyle 을 가져오는 메소드
	protected PlotStyle getAssistanceProperty(String key) {
		// The first assistance entry with a matching id wins, and null is returned when none
		// matches.
		PlotStyle property = null;
		int assistanceKey = AssistanceTypes.getInstance().getKey(key);
		
		for (int i = 0; i < assistChart.size(); i++) {
			if (assistChart.get(i).getAssistanceID() == assistanceKey) {
				property = assistChart.get(i).getAssistancePropertyData();
				break;
			}
		}
		return property;
	}
	
	// 지표의 ArrayList 형태 인덱스를 반환할 때 사용합니다.
	protected ArrayList<Number> getIndicatorIndex2(String key) {
		// Only the stored id is rounded down to tens; the key is compared as is, so stored 1203
		// matches key 1200 but not key 1203.
		int indicatorKey = IndicatorKeyMap.getInstance().getKey(key);
		
		for (int i = 0 ; i < indicatorChart.size(); i++) {
			if (indicatorChart.get(i).getIndicatorID() / 10 * 10 == indicatorKey) {
				return indicatorChart.get(i).getIndicatorIndex();
			}
		}
		
		return null;
	}
	
	/**
	 * 지표 라인 속성을 얻는 함수
	 */
	protected LineStyle getIndicatorProperty(String key) {
		// Unlike getIndicatorIndex2, this needs an exact id match.
		int indicatorKey = IndicatorKeyMap.getInstance().getKey(key);
		
		for(int i = 0; i < indicatorChart.size(); i++) {
			if(indicatorChart.get(i).getIndicatorID() == indicatorKey) {
				return indicatorChart.get(i).getIndicatorPropertyData();
			}
		}
		
		return null;
	}

	@Override
	public void onRemoveAll() {
		// Emptying the indicator list asks for the whole region to be removed.
		this.listener.onRegionRemove(regionIndex);
	}

	@Override
	public void onSetBaseSIndexwithEIndexwithCount(int minIndex, int maxIndex, int count) {
		this.listener.onSetBaseSIndexwithEIndexwithCount(minIndex, maxIndex, count);
	}



	// indicator_id 가 900 번대인지 확인합니다.
	protected boolean isType900() {
		// Integer division maps 900 to 999 onto 900, so 950 gives true and 1050 gives false.
		int indicatorId = ((Number)chartNode.getAttributeFromChild("indicator_id")).intValue();
		if ((indicatorId / 100 * 100) == 900) {
			return true;
		} else {
			return false;
		}
	}
	
	protected boolean isOutsideMidRange() {
		int indicatorId = ((Number)chartNode.getAttributeFromChild("indicator_id")).intValue();
		// True outside 700 to 899; for example, 650 and 905 give true and 750 gives false.
		if ((indicatorId < 700) || (indicatorId >= 900)) {
			return true;
		} else {
			return false;
		}
	}

	public void receiveChartData(ChartDataManager data) {
		// All three lists get the same manager before the estimate and assistance lists are
		// pointed at the first indicator's data.
		indicatorChart.receiveChartData(data);
		estimateChart.receiveChartData(data);
		assistChart.receiveChartData(data);
		// With no indicators, the estimate and assistance lists are not given new indicator data.
		if( indicatorChart.size() == 0 )
			return;
		ChartDataFormat2 indicatorData = indicatorChart.get(0).getIndicatorData();

		estimateChart.setIndicatorData(indicatorData);
		assistChart.setIndicatorData(indicatorData); // 보조 패널들에 원데이터 셋업함수 호출 한다 
	}
	
	// 예상선을 삭제할 때 사용되는 함수
	public void removeEstimateLine(int touchX) {
		estimateChart.removeEstimateLine(touchX);
	}	
	
	public void resizeChartRegionwithRectDrawing(ChartRect allRegionRect, ChartRect newRegionRect) {
		
		// Only left and width come from the arguments; top and height are read from the node's
		// chart_region_top and chart_region_height.
		double chartTop = ((Number)chartNode.getAttribute("chart_region_top")).doubleValue();
		double chartheight = ((Number)chartNode.getAttribute("chart_region_height")).doubleValue();
		
		rectRegion = new ChartRect(newRegionRect.left, chartTop,
				newRegionRect.width, chartheight);
		rectTotal = new ChartRect(allRegionRect.left, chartTop,
				allRegionRect.width, chartheight);
		
		// update Rect
		indicatorChart.setRectRegion(rectRegion);
		indicatorChart.setRectTotal(rectTotal);
		
		estimateChart.setRectRegion(rectRegion);
		estimateChart.setRectTotal(rectTotal);
		assistChart.setRectRegion(rectRegion);
		assistChart.setRectTotal(rectTotal);
		
		// size 변경 버튼 입니다.
		FrameLayout.LayoutParams lpForResize = (FrameLayout.LayoutParams)resizeHandle.getLayoutParams();
		lpForResize.setMargins(0, (int)chartTop, 0, 0);
		resizeHandle.setLayoutParams(lpForResize);
		// resizeHeight here is the value from the previous layoutButtons call, which is 20 on the
		// first resize. With bottom 400, the handle spans y 390 to 410.
		resizeHandle.layout((int)rectRegion.left, (int)rectTotal.bottom - resizeHeight / 2,
				(int)rectRegion.right, (int)rectTotal.bottom + resizeHeight / 2);
	
		layoutButtons();
	}	
	
	protected boolean isEdgeIndicator() {
		int indicatorId = ((Number)chartNode.getAttributeFromChild("indicator_id")).intValue();
		
		// Example: 50 and 900 give true and 500 gives false.
		if ((indicatorId < 100) || (indicatorId >= 900)) {
			return true;
		} else {
			return false;
		}
	}

	
	public void setBaseEIndex(int baseEIndex) {
		this.baseEIndex = baseEIndex;
		
		indicatorChart.setBaseEIndex(this.baseEIndex);
		estimateChart.setBaseEIndex(this.baseEIndex);
	}

	public void setBaseSIndex(int baseSIndex) {
		this.baseSIndex = baseSIndex;

				
		indicatorChart.setBaseSIndex(this.baseSIndex);
		estimateChart.setBaseSIndex(this.baseSIndex);
	}

	// setter
	public void setChartNode(ChartNode chartNode) {
		// Node children are positional: 0 holds indicators, 1 estimates and 2 assistance.
		// initCloseButton runs first so the button params exist before layoutButtons reads them.
		this.chartNode = chartNode;
		
		// close button 초기화
		initCloseButton();
		
		indicatorChart.setChartNode(chartNode.getChildNode(0));
		estimateChart.setChartNode(chartNode.getChildNode(1));
		assistChart.setChartNode(chartNode.getChildNode(2));
	}

	public void setEstimateModewithEstimateKind(int estimateMode, int estimateKind) {
		estimateChart.setEstimateModewithEstimateKind(estimateMode, estimateKind);
	}
	
	public void setIlmokGap(int ilmokGap) {
		indicatorChart.setIlmokGap(ilmokGap);
	}
	
	public void setMaxMin(double max, double min) { // 화면의 높이 값을 결정해 주는 부분-
		// Unlike calculateMaxMin, only the indicators get the new range; the estimate and
		// assistance lists keep their previous max and min.
		indicatorChart.setMax(max);
		indicatorChart.setMin(min);
		
		if( regionIndex == 0 ) {
			indicatorChart.calculateMidPosXRect();
		}
	}
	
	public void setOnChartRegionEditListener(ChartRegionListener listener) {
		this.listener = listener;
	}

	
	public void setRegionIndex(int regionIndex) {
		this.regionIndex = regionIndex;
	}
	
	public void setTotalRegionCount(int totalRegionCount) {
		this.totalRegionCount = totalRegionCount;
	}

	public void setViewingCount(int viewingCount) {
		this.viewingCount = viewingCount;
		indicatorChart.setViewingCount(viewingCount);
		estimateChart.setViewingCount(this.viewingCount);
	}
	
	// remove present indicator data
	protected void removeIndicatorByName(String key) {
		int indicatorNumber = IndicatorKeyMap.getInstance().getKey(key);
		
		for (int i = 0 ; i < indicatorChart.size(); i++) {
			// Every indicator whose id equals the key exactly is asked to remove itself.
			if (indicatorChart.get(i).getIndicatorID() == indicatorNumber) {
				indicatorChart.get(i).removeIndicator();
			}
		}
	}
	
	protected void setAssistanceProperty(String key, PlotStyle property) {
		assistChart.setIndividualAssistancePropertywithData(key, property);
	}
	
	/**
	 * Same order as setChartNode, but the children are passed to each list's updateNode.
	 */
	public void updateNode(ChartNode chartNode) {
		this.chartNode = chartNode;
		
		// init close button
		initCloseButton();

		indicatorChart.updateNode(chartNode.getChildNode(0));
		estimateChart.updateNode(chartNode.getChildNode(1));
		assistChart.updateNode(chartNode.getChildNode(2));
	}
		
	protected void setIndicatorIndex2(String key, ArrayList<Number> indexValue) {
		indicatorChart.setIndividualIndicatorIndexwithData(key, indexValue);
	}
	
	protected void setIndicatorProperty(String key, LineStyle property) {
		indicatorChart.setIndividualIndicatorPropertywithData(key, property);
	}
		
	/**
	 * Region events carry regionIndex, and resize and swap also pass the raw MotionEvent with the
	 * handle or sort button as the view.
	 */
	public interface ChartRegionListener {
		void onEstimateAdd(int regionIndex);
		void onRegionRemove(int regionIndex);
		public void onRegionResize(int regionIndex, View view, MotionEvent event);
		public void onRegionSwap(int regionIndex, View view, MotionEvent event);
		public void onSetBaseSIndexwithEIndexwithCount(int minIndex, int maxIndex, int count);
	}


}

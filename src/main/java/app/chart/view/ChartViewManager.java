/*
 * Draws one chart view: a stack of ChartRegion panes between a left and right price strip and a
 * bottom time strip, with overlays for a crosshair info board, region drag guides and a draggable
 * controller handle. The persistent layout lives in a ChartNode tree: the view node's children are
 * region nodes, and initializeNode turns them into ChartRegion objects kept in the same order.
 * Most editing methods change that tree and then run clearChartRegion, setInitAllwithInit,
 * initializeNode(true) and saveChartNodes in that order. Series data enters through the TR and
 * realtime receivers into one ChartDataManager, which every region gets through receiveChartData.
 * The visible bar window is startIndex, endIndex and the node's view_manager_viewing_count,
 * shifted by ilmokGap; applyViewingRange pushes it into every region, and scroll, pinch and button
 * handlers move it.
 */
package app.chart.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.chart.data.ChartDataAligner;
import app.chart.data.ChartDataFormat2;
import app.chart.data.ChartData;
import app.chart.data.ChartDataManager;
import app.chart.data.ChartPosition;
import app.chart.data.ChartProperty;
import app.chart.data.ChartTitle;
import app.chart.data.LabelData;
import app.chart.data.PlotStyle;
import app.chart.data.RealtimeData;
import app.chart.data.UnitData;
import app.chart.estimate.BaseEstimate;
import app.chart.indicator.BaseIndicator;
import app.chart.indicator.IndicatorManager;
import app.chart.indicator2.PercentChangeIndicator;
import app.chart.indicator5.AssistanceTypes;
import app.chart.indicator5.IndicatorKeyMap;
import app.chart.model.ChartBorderView;
import app.chart.model.ChartRect;
import app.chart.model.FontStyle;
import app.chart.model.LineStyle;
import app.chart.model.Point2;
import app.chart.settings.IndicatorPopup;
import app.chart.setting.ChartManager;
import app.chart.storage.ChartStorageConfig;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartMath;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the ChartRegionListener of every region it builds, so regions report resize, swap,
 * removal, window changes and new estimates back here; initializeNode registers it on each new
 * region.
 */
public class ChartViewManager extends FrameLayout implements ChartRegion.ChartRegionListener
{
	
	/**
	 * Every touch event is passed to this detector after the view's own handling, and its return
	 * value becomes onTouchEvent's result; only the long press has an effect here.
	 */
	private GestureDetector		      gestureDetector;
	private Context                   context;
	/**
	 * Invalidated after touches, region drags and scrolling, so the containing view repaints and
	 * not only this one.
	 */
	private View                      parentView;
	/**
	 * Carries the redraw task that addRtsData posts after each realtime tick.
	 */
	private MessageDispatcher         eventHandler;
	/**
	 * One ChartRegion per accepted child of chartNode, in the same order, so index i in both lists
	 * names the same region; many methods index chartNode's children with a region index and rely
	 * on this.
	 */
	private ArrayList<ChartRegion>    regions          = new ArrayList<ChartRegion>();
	
	// chart
	private ChartManager              chartFactory;
	
	/**
	 * Parses raw TR bytes into a ChartData; it must be set through setAxChartTrParserListsner
	 * before either TR receiver is called, since both call it directly.
	 */
	private ChartDataSink             trListener;
	
	// layout
	private ChartRect                 boundaryRect;
	/**
	 * Computed in layoutAxes: priceRect is the left scale strip, rightRect the right scale strip,
	 * bottomRect the time strip and plotRect the area between them, while boundaryRect covers the
	 * whole view.
	 */
	private ChartRect                 priceRect;
	private ChartRect                 plotRect;
	private ChartRect                 bottomRect;
	private ChartRect                 rightRect;
	
	// estimate
	private BaseEstimate              editingEstimate;
	/**
	 * Set by getEstimateIntersection on touch down, at most one of the two at a time; during
	 * ACTION_MOVE they decide whether drag deltas resize or move editingEstimate.
	 */
	private boolean                   movingEstimate;
	private boolean                   resizingEstimate;
	private boolean                   importChart;
	/**
	 * Region ids (chart_region_id) appended by onEstimateAdd in the order estimates were made;
	 * removeEstimateLine(0) pops the last one, and the list is stored in the node attribute
	 * view_manager_estimate_list_item.
	 */
	private ArrayList<String>         estimateItems    = new ArrayList<String>();
	private boolean                   estimateMode;
	/**
	 * Compared with viewIndex in drawFrame; the matching view gets the selected border while the
	 * parent holds more than one view.
	 */
	private int                       selectIndex      = 0;
	/**
	 * Value 1 makes isMultiChart true and value 2 makes isComparing true once regions exist.
	 */
	private int                       chartType;
	/**
	 * Embedded in every save and load file name, so each chart id has its own stored layout.
	 */
	private int                       chartId;
	
	// resize
	private double                    resizeRatio      = 34 / 100.0;
	/**
	 * A value of -1 in either coordinate means no active touch; the info board is drawn only while
	 * both are set. Region resize and swap drags reuse touchY for their guide line.
	 */
	private float                     touchX           = -1;
	private float                     touchY           = -1;
	/**
	 * Distance between the first two pointers at the last pinch step; -1 until a pinch starts and
	 * after it ends.
	 */
	private double                    pinchDistance    = -1;
	
	// horizon
	private int                       startIndex       = 0;
	/**
	 * The window covers bars startIndex up to but not including endIndex; endIndex may run past
	 * the data length by a positive ilmokGap.
	 */
	private int                       endIndex         = 0;
	/**
	 * Taken from the main region in initializeNode; a positive value adds that many bars after the
	 * last data bar to both window ends, a negative value moves only startIndex right by its size.
	 */
	private int                       ilmokGap         = 0;
	/**
	 * 0 idle, 1 scrolling, 2 pinching; moveTouchEvent acts only in mode 1 and multiTouchEvent only
	 * in mode 2.
	 */
	private int                       touchMode        = 0;
	
	// draw
	private Paint                     paint;
	private boolean                   singlePointMode  = false;
	private Typeface                  typeface         = null;
	
	// setting
	private boolean                   showInfoBoard    = false;
	/**
	 * Chooses what a long press opens: false shows the info board, true the IndicatorPopup; it
	 * mirrors the parent node attribute chartview_indicator_setting_window_mode.
	 */
	private boolean                   longClickSetting = false;
	
	/**
	 * Receives requests for more history data and touch notices from multi-chart views; left null
	 * until setOnViewManagerEventLister is called.
	 */
	ViewManagerListener               viewManagerListener;
	
	// data
	private final int                 defaultViewingCount = 20;
	/**
	 * View-level node: each child is a region node whose child 0 is the indicator list, child 1
	 * the node built from view kinds 41 and 40, and optional child 2 the assistance list. Its
	 * parent holds view-wide flags and the sibling views.
	 */
	private ChartNode                 chartNode;
	/**
	 * Taken by addSubIndicator when the main indicator switches from an id below 100 to one of 100
	 * or more; it holds its own attribute map and child list but shares the child node objects. It
	 * is written to the backup file by saveChartNodes and used to restore the layout later.
	 */
	private ChartNode                 backupChartNode;
	private ChartDataManager          chartDataList;
	private ChartDataHolder           dataLoader;
	
	/**
	 * Position of this view among its siblings, passed back in every listener callback.
	 */
	private int                       viewIndex;
	/**
	 * Index of the region being dragged, -1 otherwise; while either index is set, drawChart shows
	 * its guide instead of the info board.
	 */
	private int                       moveRegionIndex   = -1;
	private int                       resizeRegionIndex = -1;
	/**
	 * Bar index picked with the controller handle; it becomes the standard index of every
	 * PercentChangeIndicator and the place of the vertical controller line.
	 */
	private int                       selectedPosition  = 0;
	
	private HashMap<String, Object>   infoBoardHash;
	
	/**
	 * Colors per compare series set by setCompareLineColor; when non-empty, setChartDataProperty
	 * applies entry i to compare indicator i.
	 */
	private ArrayList<String>         compareColors;
	
	private boolean                   emptyBongEnabled = true;
	/**
	 * Realtime ticks are ignored until receiveTRDatawithDatawithCode has finished a first load and
	 * set this.
	 */
	private boolean                   rtsReady         = false;
	
	private Rect                      globalRect;
	
	/**
	 * Coalesces realtime redraws: the realtime task sets it when it schedules a redraw and
	 * dispatchDraw clears it, so ticks arriving before the frame is drawn do not refresh the
	 * regions again.
	 */
	private boolean                   redrawPending    = false;
	
	/**
	 * Handle laid under the plot at the selected bar; touching it moves selectedPosition.
	 */
	private ChartBorderView	controllerLayout;
	
	private IndicatorPopup            infoWindow       = null;
	
	/**
	 * Builds paint, typeface, handle and gesture detector first, then binds the node tree and
	 * builds regions before the view has a size.
	 */
	public ChartViewManager(Context context, View v, ChartNode chartNode, int index)
	{
		super(context);
		
		infoBoardHash = ChartSettings.getInstance().getInfoBoardHash();
		
		parentView = v;
		this.context = context;
		viewIndex = index;
		
		gestureDetector = new GestureDetector(context, new GestureListener());
		
		compareColors = new ArrayList<String>();
		globalRect = new Rect();
		
		paint = new Paint();
		paint.setAntiAlias(true);
		
		// The 30 by 30 size is a placeholder; layoutAxes resizes the handle to the bottom strip's
		// height once the view is laid out.
		controllerLayout = new ChartBorderView(context);
		controllerLayout.setLayoutParams(new LayoutParams(30, 30, Gravity.TOP));
		addView(controllerLayout);
		controllerLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent ev)
			{
				// Maps the handle's raw screen X, made relative to this view, to a bar through the
				// first region. A negative result keeps the previous selection.
				int[] loc = new int[2];
				ChartViewManager.this.getLocationOnScreen(loc);
				int index = regions.get(0).convertToPosition((int) (ev.getRawX() - loc[0]));
				
				if (index >= 0)
				{
					selectedPosition = index;
				}
				
				// Keeps the selection inside the window. With startIndex 10 and endIndex 30, a
				// result of 35 becomes 29 and a result of 5 becomes 10.
				if (selectedPosition >= endIndex)
				{
					selectedPosition = endIndex - 1;
				}
				if (selectedPosition <= startIndex)
				{
					selectedPosition = startIndex;
				}
				// Every indicator of every region is cast to PercentChangeIndicator, so this
				// handle works only while all regions hold that kind; drawControllerLine shows it
				// only in compare mode.
				for (int i = 0; i < regions.size(); i++)
				{
					for (int j = 0; j < regions.get(i).getIndicatorChart().size(); j++)
					{
						PercentChangeIndicator pin = (PercentChangeIndicator) regions.get(i).getIndicatorChart().get(j);
						pin.setStandardIndex(selectedPosition);
						pin.calculate();
					}
				}
				
				invalidate();
				
				return true;
			}
		});
		
		// The field is always null at this point, so the asset font is loaded and any failure to
		// read it falls back to the default typeface.
		if (typeface == null)
		{
			try
			{
				typeface = Typeface.createFromAsset(context.getAssets(), "font/NanumBarunGothic.ttf");
			}
			catch (Exception ex)
			{
				typeface = Typeface.DEFAULT;
			}
		}
		paint.setTypeface(typeface);
		
		chartFactory = ChartManager.getInstance();
		chartDataList = new ChartDataManager();
		regions = new ArrayList<ChartRegion>();
		this.chartNode = chartNode;
		// All nodes are flagged for init so initializeNode builds a new region for each, and then
		// the view node's own flag is cleared.
		chartNode.setInitAllwithInit(chartNode, true);
		initializeNode(false);
		this.chartNode.setInit(false);
		// chartType is still 0 here, so isComparing is false and each stored property only
		// registers a ChartData entry without rebuilding regions.
		loadChartProperties();
		eventHandler = new MessageDispatcher();
		
		dataLoader = new ChartDataHolder();
		
		// Absent attribute keeps the default false, so a long press shows the info board.
		if (this.chartNode.getParentNode().getAttribute("chartview_indicator_setting_window_mode") != null)
		{
			longClickSetting = (Boolean) this.chartNode.getParentNode().getAttribute("chartview_indicator_setting_window_mode");
		}
	}
	
	/**
	 * True only when a region exists at getMainIndex and it reports isEdgeIndicator; scrolling,
	 * pinching, applyViewingRange and adding overlays or sub indicators all wait for it.
	 */
	private boolean isMainRegionLoaded()
	{
		if (regions.size() <= getMainIndex())
		{
			return false;
		}
		else
		{
			return regions.get(getMainIndex()).isEdgeIndicator();
		}
	}
	
	/**
	 * True when no region exists at the main index, otherwise whatever isOutsideMidRange reports;
	 * the time axis and the info board are drawn only while this is true.
	 */
	private boolean isMainRegionEmpty()
	{
		if (getMainIndex() >= regions.size())
		{
			return true;
		}
		else
		{
			return regions.get(getMainIndex()).isOutsideMidRange();
		}
	}
	
	/**
	 * A view counts as multi when its parent holds more than one view or chartType is 1; this
	 * picks the save file and the touch notification.
	 */
	private boolean isMultiChart()
	{
		return (chartNode.getParentNode().getChildCount() > 1) || (chartType == 1);
	}
	
	/**
	 * Stays false while no regions exist, even with chartType 2, so the compare rebuild in
	 * setChartDataProperty cannot run before the first regions are built.
	 */
	private boolean isComparing()
	{
		if (regions.size() == 0)
		{
			return false;
		}
		else
		{
			return (chartType == 2);
		}
	}
	
	/**
	 * The popup is added straight to the activity's window manager, so the context given to the
	 * constructor must be an Activity.
	 */
	private void showInfoWindow()
	{
		if (longClickSetting)
		{
			if (chartNode == null)
			{
				return;
			}
			
			infoWindow = new IndicatorPopup(context, chartNode);
			
			int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			int statusBarHeight = getContext().getResources().getDimensionPixelSize(resId);
			
			// The 460 by 552 size passes through ChartUnitManager.changeUnit for width and height,
			// and the y offset is the status bar height looked up from the system dimension.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams((int) ChartUnitManager.changeUnit(460, true), (int) ChartUnitManager.changeUnit(552, false), 0, statusBarHeight, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, 0, PixelFormat.TRANSLUCENT);
			
			params.gravity = Gravity.CENTER;
			// Replaces the zero flags given to the constructor, so the only flag is the dim behind
			// the panel at half strength.
			params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			params.dimAmount = 0.5f;
			params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
			
			((Activity) context).getWindow().getWindowManager().addView(infoWindow, params);
		}
	}
	
	/**
	 * 뷰 매니져의 주 차트를 반환
	 * 
	 * @param tr true면 마지막 데이터부터 역순으로 반환
	 * @return 뷰 매니져의 주 차트 영역에 존재하는 종가 데이터 문자열을 반환
	 * 
	 */
	public String getMainChartData(boolean tr)
	{
		// Returns null without a base series; otherwise it joins the value at index 3 of each
		// visible unit as "%f," with a trailing comma, limited by both endIndex and the data
		// length.
		if (chartDataList.getChartData(true, 0) == null)
		{
			return null;
		}
		
		UnitData[] da = chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData();
		
		int realDataLimiter = da.length;
		
		StringBuffer strBuff = new StringBuffer();
		
		if (tr == false)
		{
			for (int i = startIndex; i < realDataLimiter; i++)
			{
				if (i < endIndex)
				{
					strBuff.append(String.format("%f,", da[i].m_arrData[3]));
				}
				else
				{
					break;
				}
			}
			
		}
		else
		{
			// With startIndex 2, endIndex 5 and 4 units, the forward pass yields bars 2 and 3 and
			// this reverse pass starts at min(5, 4) - 1 = 3, yielding bar 3 then bar 2.
			for (int i = Math.min(endIndex, realDataLimiter) - 1; i >= 0; i--)
			{
				if (i >= startIndex)
				{
					strBuff.append(String.format("%f,", da[i].m_arrData[3]));
				}
				else
				{
					break;
				}
			}
		}
		
		return strBuff.toString();
		
	}
	
	/**
	 * 뷰 매니져의 ID
	 * 
	 * @return 뷰 매니져의 ID 반환
	 */
	public int getChartID()
	{
		return chartId;
	}
	
	/**
	 * 뷰 매니져의 ID Setting
	 * 
	 * @param i 차트 ID
	 */
	public void setChartID(int i)
	{
		chartId = i;
	}
	
	/**
	 * 뷰 매니져의 viewManagerListener
	 * 
	 * @param listener ViewManagerListener listener
	 */
	public void setOnViewManagerEventLister(ViewManagerListener listener)
	{
		viewManagerListener = listener;
	}
	
	public void setEstimateModewithEstimateKind(int mode, int estimateKind)
	{
		// Mode 0 turns estimate mode off. Kind 90 selects single-point placement: on release one
		// point is added at the finger instead of a start-to-end segment.
		if (mode == 0)
		{
			estimateMode = false;
			singlePointMode = false;
		}
		else
		{
			estimateMode = true;
			singlePointMode = false;
			if (estimateKind == 90)
			{
				singlePointMode = true;
			}
		}
		// Every region receives the same mode and kind so any of them can take the next drawing
		// point.
		for (int i = 0; i < regions.size(); i++)
		{
			ChartRegion region = regions.get(i);
			region.setEstimateModewithEstimateKind(mode, estimateKind);
		}
	}
	
	/**
	 * 뷰 매니져의 수정
	 * 
	 * @param node 뷰 매니져의 수정
	 */
	public void updateNode(ChartNode node)
	{
		
		// Clears the change flag on the new node, then forwards only the region children that
		// ChartUtils.isAxChartNodeChange reports, matched by index, so the node needs at least as
		// many children as there are regions.
		node.setChange(false);
		chartNode = node;
		for (int i = 0; i < regions.size(); i++)
		{
			ChartNode rNode = node.getChildNode(i);
			if (ChartUtils.isAxChartNodeChange(rNode))
			{
				regions.get(i).updateNode(rNode);
			}
		}
	}
	
	/**
	 * 선택된 뷰 매니져의 Index
	 * 
	 * @param i 차트 Index
	 */
	public void setSelectIndex(int i)
	{
		selectIndex = i;
	}
	
	/**
	 * Sizes the strips from fonts: scale width is the width of "9,999,999   " at the price tick
	 * font and bottom height is 1.5 times the bottom font's line height.
	 */
	private void layoutAxes()
	{
		int dimension = 0;
		int count = 0;
		
		Rect rect = new Rect(0, 0, getWidth(), getHeight());
		
		FontStyle scaleFont = ChartJsonStore.getInstance().convertHashtoChartFont((HashMap<String, Object>) chartNode.getAttribute("view_manager_price_tick_font"));
		FontStyle bottomFont = ChartJsonStore.getInstance().convertHashtoChartFont((HashMap<String, Object>) chartNode.getAttribute("view_manager_bottom_tick_font"));
		
		// These attributes hold booleans despite their key names and must be present, since each
		// is cast without a null check.
		boolean rightScale = (Boolean) chartNode.getAttribute("view_manager_right_price_tick_width");
		boolean leftScale = (Boolean) chartNode.getAttribute("view_manager_left_price_tick_width");
		boolean bottomScale = (Boolean) chartNode.getAttribute("view_manager_bottom_tick_height");
		
		// measure texts
		float fPrev = paint.getTextSize();
		
		if (scaleFont != null)
		{
			paint.setTextSize((float) scaleFont.fontSize);
		}
		// Left strip width uses count, still 0, when the left scale is off, so switching a scale
		// off gives its strip zero width.
		dimension = (int) Math.ceil(paint.measureText("9,999,999   "));
		
		float fwidthRight = rightScale ? dimension : 0;
		float fwidthLeft = leftScale ? dimension : count;
		
		if (bottomFont != null)
		{
			paint.setTextSize((float) bottomFont.fontSize);
		}
		// Ascent is negative, so both parts are taken as absolute values before adding; ascent -15
		// and descent 5 give 20, and a bottom strip of 30.
		dimension = (int) Math.ceil(paint.ascent());
		dimension = Math.abs((int) Math.ceil(paint.descent())) + Math.abs(dimension);
		
		float fHeight = bottomScale ? dimension * 1.5f : 0;
		
		boundaryRect = new ChartRect(rect);
		
		// ChartRect takes left, top, width and height. A 1000 by 600 view with 80 wide scales and
		// a 30 high time strip gives priceRect (0,0,80,570), rightRect (920,0,80,570), bottomRect
		// (0,570,1000,30) and plotRect (80,0,840,570).
		priceRect = new ChartRect(0, 0, fwidthLeft, getHeight() - fHeight);
		rightRect = new ChartRect(getWidth() - fwidthRight, 0, fwidthRight, getHeight() - fHeight);
		bottomRect = new ChartRect(0, getHeight() - fHeight, getWidth(), fHeight);
		plotRect = new ChartRect(fwidthLeft, 0, getWidth() - fwidthLeft - fwidthRight, getHeight() - fHeight);
		
		// 측정 완료 - 폰트 설정 원상복구
		paint.setTextSize(fPrev);
		
		relayoutRegions();
		
		// The handle becomes a square as tall as the time strip, set at the plot's bottom-left
		// corner until drawControllerLine moves it to the selected bar.
		controllerLayout.setLayoutParams(new LayoutParams((int) bottomRect.height, (int) bottomRect.height, Gravity.TOP));
		controllerLayout.measure((int) bottomRect.height, (int) bottomRect.height);
		controllerLayout.layout((int) plotRect.left, (int) plotRect.bottom, (int) (plotRect.left + bottomRect.height), (int) (plotRect.bottom + bottomRect.height));
	}
	
	/**
	 * Draws a grid line and one label at bar index's left edge, taken from the first region's
	 * first indicator. fmaxX is the right edge of the last drawn label; the result is the new
	 * right edge, or fmaxX unchanged when the label would overlap.
	 */
	private double drawTickLabel(Canvas c, String string, int index, double fmaxX, Paint.Align align)
	{
		int w;
		float vs;
		BaseIndicator i;
		ChartRect[] xRects;
		
		i = regions.get(0).getIndicatorChart().get(0);
		xRects = i.getMidPosXRect();
		
		if (regions.size() == 0)
		{
			return -1;
		}
		
		vs = (float) xRects[index].left;
		
		// Draw vertical scale line
		
		LineStyle timeLine = ChartJsonStore.getInstance().convertHashtoChartLine((HashMap<String, Object>) chartNode.getAttribute("view_manager_time_grid_line"));
		timeLine.setPaint(paint);
		// The grid line is drawn before the overlap test, so each tested bar gets a line even when
		// its label is skipped.
		c.drawLine(vs, (float) boundaryRect.top, vs, (float) boundaryRect.bottom, paint);
		timeLine.restore(paint);
		
		paint.setTextAlign(align);
		
		FontStyle scaleFont = ChartJsonStore.getInstance().convertHashtoChartFont((HashMap<String, Object>) chartNode.getAttribute("view_manager_bottom_tick_font"));
		
		float  fDefaultPaintSize = paint.getTextSize();
		
		scaleFont.setPaint(paint);
		
		paint.setTypeface(ChartUnitManager.tfNormal);
		
		// measure
		
		int ascent = (int) Math.ceil(paint.ascent());
		int sw = (int) Math.ceil(paint.measureText(string));
		
		// Overlap tests follow the label's span: LEFT spans vs to vs+sw, CENTER vs-sw/2 to
		// vs+sw/2, RIGHT vs-sw to vs; a label is skipped when fmaxX reaches into that span.
		if (align == Paint.Align.LEFT)
		{
			
			if (fmaxX > vs)
			{
				this.paint.setTextSize(fDefaultPaintSize);
				return fmaxX;
			}
		}
		else if (align == Paint.Align.CENTER)
		{
			
			if ((fmaxX) >= vs - (sw / 2))
			{
				this.paint.setTextSize(fDefaultPaintSize);
				return fmaxX;
			}
		}
		else if (align == Paint.Align.RIGHT)
		{
			if (fmaxX > (vs - sw))
			{
				this.paint.setTextSize(fDefaultPaintSize);
				return fmaxX;
			}
		}
		
		// draw label
		double fArgHeight = (bottomRect.top + bottomRect.bottom) / 2;
		fArgHeight = fArgHeight - (ascent / 2);
		
		c.drawText(string, vs, (float) fArgHeight, paint);
		
		this.paint.setTextSize(fDefaultPaintSize);
		
		// A LEFT label at vs 100 and width 40 returns 140, so a following LEFT label at vs 130 is
		// skipped and 140 is passed on.
		if (align == Paint.Align.LEFT)
		{
			w = sw;
		}
		else if (align == Paint.Align.CENTER)
		{
			w = sw / 2;
		}
		else
		{
			w = 0;
		}
		
		return vs + w;
	}
	
	/**
	 * Chooses a tick drawer from the realtime period of the first series, and draws nothing while
	 * isMainRegionEmpty is false or no series has units.
	 */
	private void drawTimeAxis(Canvas c)
	{
		if (!isMainRegionEmpty())
		{
			return;
		}
		
		boolean bMain = true;
		
		int periodType = 0;
		
		// Prefers the base series and falls back to the first non-base series when the base list
		// is empty or its first series has no units.
		if (chartDataList.getChartDataSize(true) == 0)
		{
			if (chartDataList.getChartDataSize(false) == 0)
			{
				return;
			}
			else
			{
				bMain = false;
			}
		}
		
		if (chartDataList.getChartData(true, 0) == null || chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData() == null || chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData().length == 0)
		{
			
			if (chartDataList.getChartData(false, 0) == null || chartDataList.getChartData(false, 0).getChartDataFormat().getUnitData() == null || chartDataList.getChartData(false, 0).getChartDataFormat().getUnitData().length == 0)
			{
				return;
			}
			else
			{
				bMain = false;
			}
		}
		
		Paint.Align align = paint.getTextAlign();
		
		// A period of 0 is replaced by the other series' period when one exists, and any value
		// still below 1 becomes 361, the day-label case.
		periodType = chartDataList.getChartData(bMain, 0).getRealtimePeriod();
		
		if (periodType == 0 && !(chartDataList.getChartData(!bMain, 0) == null))
		{
			periodType = chartDataList.getChartData(!bMain, 0).getRealtimePeriod();
		}
		
		if (periodType < 1)
		{
			periodType = 361;
		}
		
		// Periods of 366 or more label every twentieth bar with a clock time; 361, 362 and 363
		// pick day, month and year labels, and any other value goes to drawBottomTicks.
		if (periodType >= 366)
		{
			drawIntervalTimeTicks(c);
			return;
		}
		
		switch (periodType)
		{
			case 361:
				drawDayLabels(c);
				break;
				
			case 362:
				drawMonthTicks(c);
				break;
				
			case 363:
				drawYearTicks(c);
				break;
				
			default:
				drawBottomTicks(c);
		}
		
		paint.setTextAlign(align);
	}
	
	/**
	 * The first base series' property decides: a realtime period below 10 gives half-hour time
	 * ticks, anything else gives drawDayTicks.
	 */
	private void drawBottomTicks(Canvas c)
	{
		if (chartDataList.getChartData(true, 0) == null)
			return;
		
		ChartProperty prop = chartDataList.getChartData(true, 0).getChartDataProperty();
		
		if (prop.realTimePeriod < 10)
		{
			drawTimeOfDayTicks(c);
		}
		else
		{
			drawDayTicks(c);
		}
	}
	
	/**
	 * Walks the visible dates, comparing characters 4 and 5 of each date with the bar before it,
	 * and labels each bar where they change.
	 */
	private void drawDayLabels(Canvas c)
	{
		if (chartDataList.getChartData(true, 0) == null)
			return;
		
		int realDataLimiter = 0;
		
		if (chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData() != null)
		{
			realDataLimiter = chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData().length;
		}
		
		BaseIndicator i = regions.get(getMainIndex()).getIndicatorChart().get(0);
		
		String[] timeData = i.getIndicatorData().getDate();
		String prevString;
		String currentString;
		
		// 처음 사용할 인덱스 반환
		int sIndex = Math.max(i.getBaseSIndex(), 0);
		// Starts one bar past the first visible bar so k - 1 is always valid; the first visible
		// bar itself never gets a label.
		sIndex++;
		// 마지막 사용할 인덱스 반환
		int eIndex = Math.min(i.getBaseEIndex(), realDataLimiter);
		
		// lastX starts at the plot's left edge and is threaded through every drawTickLabel call,
		// so each label is tested against the previous one.
		double lastX = plotRect.left;
		
		for (int k = sIndex; k < eIndex; k++)
		{
			prevString = timeData[k - 1];
			
			if (prevString.length() < 6)
			{
				continue;
			}
			
			prevString = prevString.substring(4, 6);
			
			currentString = timeData[k];
			
			if (currentString.length() < 6)
			{
				continue;
			}
			
			currentString = currentString.substring(4, 6);
			
			// From "20231229" to "20240102" both parts change: "2024" is drawn right-aligned
			// ending at the bar, returning vs, and " 01" then starts left-aligned at that same x,
			// which the LEFT test lets through.
			if (!prevString.equals(currentString))
			{
				String prevDateString = timeData[k - 1].substring(0, 4);
				String currentDateString = timeData[k].substring(0, 4);
				if (!currentDateString.equals(prevDateString))
				{
					lastX = drawTickLabel(c, currentDateString, k, lastX, Paint.Align.RIGHT);
				}
				
				lastX = drawTickLabel(c, " " + currentString, k, lastX, Paint.Align.LEFT);
			}
		}
	}
	
	/**
	 * Labels each visible bar whose time value divided by 10000 differs from the bar before it,
	 * skipping bars after an empty string.
	 */
	private void drawDayTicks(Canvas c)
	{
		int realDataLimiter = 0;
		
		if (chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData() != null)
		{
			realDataLimiter = chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData().length;
		}
		
		BaseIndicator i = regions.get(getMainIndex()).getIndicatorChart().get(0);
		
		String[] timeData = i.getIndicatorData().getTime();
		String prevString;
		String currentString;
		
		// 처음 사용할 인덱스 반환
		int sIndex = Math.max(i.getBaseSIndex(), 0);
		sIndex++;
		// 마지막 사용할 인덱스 반환
		int eIndex = Math.min(i.getBaseEIndex(), realDataLimiter);
		
		double lastX = plotRect.left;
		
		for (int k = sIndex; k < Math.min(eIndex, timeData.length); k++)
		{
			prevString = timeData[k - 1];
			currentString = timeData[k];
			
			if (prevString.length() == 0)
			{
				continue;
			}
			
			// Integer division drops the lower four digits; 125959 and 130000 give 12 and 13, so "
			// 13" is drawn.
			int prevYear = Integer.parseInt(prevString) / 10000;
			int currentYear = Integer.parseInt(currentString) / 10000;
			
			if (prevYear != currentYear)
			{
				lastX = drawTickLabel(c, String.format(" %02d", currentYear), k, lastX, Paint.Align.LEFT);
			}
		}
	}
	
	/**
	 * Labels each bar where the minute field, the value modulo 10000 divided by 100, crosses 30
	 * between consecutive bars.
	 */
	private void drawTimeOfDayTicks(Canvas c)
	{
		int realDataLimiter = 0;
		
		if (chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData() != null)
		{
			realDataLimiter = chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData().length;
		}
		
		BaseIndicator i = regions.get(getMainIndex()).getIndicatorChart().get(0);
		
		String[] timeData = i.getIndicatorData().getTime();
		String prevString;
		String currentString;
		
		// 처음 사용할 인덱스 반환
		int sIndex = Math.max(i.getBaseSIndex(), 0);
		sIndex++;
		// 마지막 사용할 인덱스 반환
		int eIndex = Math.min(i.getBaseEIndex(), realDataLimiter);
		
		double lastX = plotRect.left;
		
		for (int k = sIndex; k < eIndex; k++)
		{
			
			if (k >= timeData.length)
			{
				break;
			}
			prevString = timeData[k - 1];
			currentString = timeData[k];
			
			if (prevString.length() == 0)
			{
				continue;
			}
			
			int h = Integer.parseInt(currentString) / 10000;
			
			int prevMin = Integer.parseInt(prevString) % 10000 / 100;
			int currentMin = Integer.parseInt(currentString) % 10000 / 100;
			
			// 092900 to 093100 gives minutes 29 then 31 and draws " 09:31"; 095500 to 100100 gives
			// 55 then 1 and draws " 10:01"; a previous minute of exactly 30 never triggers.
			if ((prevMin > 30 && currentMin < 30) || (prevMin < 30 && currentMin >= 30))
			{
				lastX = drawTickLabel(c, String.format(" %02d:%02d", h, currentMin), k, lastX, Paint.Align.LEFT);
			}
		}
	}
	
	/**
	 * Data length comes from the first base series when it has units, otherwise from the first
	 * non-base series.
	 */
	private void drawIntervalTimeTicks(Canvas c)
	{
		int realDataLimiter = 0;
		
		if (chartDataList.getChartData(true, 0) != null)
		{
			if (chartDataList.getChartData(true, 0).getChartDataFormat() != null)
			{
				if (chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData() != null)
				{
					realDataLimiter = chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData().length;
				}
				else
				{
					realDataLimiter = chartDataList.getChartData(false, 0).getChartDataFormat().getUnitData().length;
				}
			}
			else
			{
				realDataLimiter = chartDataList.getChartData(false, 0).getChartDataFormat().getUnitData().length;
			}
		}
		else
		{
			realDataLimiter = chartDataList.getChartData(false, 0).getChartDataFormat().getUnitData().length;
		}
		
		BaseIndicator i = regions.get(getMainIndex()).getIndicatorChart().get(0);
		
		String[] timeData = i.getIndicatorData().getTime();
		String timeString;
		
		// 처음 사용할 인덱스 반환
		int sIndex = Math.max(i.getBaseSIndex(), 0);
		sIndex++;
		// 마지막 사용할 인덱스 반환
		int eIndex = Math.min(i.getBaseEIndex(), realDataLimiter);
		
		double lastX = plotRect.left;
		
		// Labels bars sIndex + 20, + 40 and so on; with a base start of 0 they fall on bars 21,
		// 41, 61, formatted as HH:MM:SS from the first six characters.
		for (int k = sIndex + 20; k < eIndex; k += 20)
		{
			if (timeData.length > k)
			{
				timeString = timeData[k];
				if (timeString.length() < 6)
				{
					continue;
				}
				
				lastX = drawTickLabel(c, String.format(" %s:%s:%s", timeString.substring(0, 2), timeString.substring(2, 4), timeString.substring(4, 6)), k, lastX, Paint.Align.LEFT);
			}
		}
	}
	
	/**
	 * On each change of characters 4 and 5 between consecutive dates, a "01" draws the
	 * four-character year and any other value divisible by 3 draws the two digits.
	 */
	private void drawMonthTicks(Canvas c)
	{
		if (chartDataList.getChartData(true, 0) == null)
			return;
		
		int realDataLimiter = 0;
		
		if (chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData() != null)
		{
			realDataLimiter = chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData().length;
		}
		
		BaseIndicator i = regions.get(getMainIndex()).getIndicatorChart().get(0);
		
		String[] timeData = i.getIndicatorData().getDate();
		String prevString;
		String currentString;
		
		// 처음 사용할 인덱스 반환
		int sIndex = Math.max(i.getBaseSIndex(), 0);
		sIndex++;
		// 마지막 사용할 인덱스 반환
		int eIndex = Math.min(i.getBaseEIndex(), realDataLimiter);
		
		double lastX = plotRect.left;
		
		for (int k = sIndex; k < eIndex; k++)
		{
			prevString = timeData[k - 1];
			
			if (prevString.length() < 6)
			{
				continue;
			}
			
			prevString = prevString.substring(4, 6);
			
			currentString = timeData[k];
			
			if (currentString.length() < 6)
			{
				continue;
			}
			
			currentString = currentString.substring(4, 6);
			
			int currentMonth = Integer.parseInt(currentString);
			
			// Going from "20240215" to "20240301" gives month 3, divisible by 3, so " 03" is
			// drawn; a change to 02 draws nothing.
			if (!prevString.equals(currentString))
			{
				if (currentString.equals("01"))
				{
					lastX = drawTickLabel(c, timeData[k].substring(0, 4), k, lastX, Paint.Align.LEFT);
				}
				else
				{
					if (currentMonth % 3 == 0)
					{
						lastX = drawTickLabel(c, " " + currentString, k, lastX, Paint.Align.LEFT);
					}
				}
			}
		}
	}
	
	/**
	 * Labels each bar whose first four date characters differ from the bar before, skipping dates
	 * shorter than six characters.
	 */
	private void drawYearTicks(Canvas c)
	{
		if (chartDataList.getChartData(true, 0) == null)
			return;
		
		int realDataLimiter = 0;
		
		if (chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData() != null)
		{
			realDataLimiter = chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData().length;
		}
		
		BaseIndicator i = regions.get(getMainIndex()).getIndicatorChart().get(0);
		
		String[] timeData = i.getIndicatorData().getDate();
		String prevString;
		String currentString;
		
		// 처음 사용할 인덱스 반환
		int sIndex = Math.max(i.getBaseSIndex(), 0);
		sIndex++;
		// 마지막 사용할 인덱스 반환
		int eIndex = Math.min(i.getBaseEIndex(), realDataLimiter);
		
		double lastX = plotRect.left;
		
		for (int k = sIndex; k < eIndex; k++)
		{
			prevString = timeData[k - 1];
			
			if (prevString.length() < 6)
			{
				continue;
			}
			
			prevString = prevString.substring(0, 4);
			
			currentString = timeData[k];
			
			if (currentString.length() < 6)
			{
				continue;
			}
			
			currentString = currentString.substring(0, 4);
			
			if (!prevString.equals(currentString))
			{
				lastX = drawTickLabel(c, " " + currentString, k, lastX, Paint.Align.LEFT);
			}
		}
	}
	
	/**
	 * Order matters: the frame is painted first as the background, and every region's max and min
	 * are computed before the time axis and regions are drawn.
	 */
	private void drawChart(Canvas c)
	{
		
		int i;
		
		// draw frame
		drawFrame(c);
		
		if (regions.size() == 0)
		{
			return;
		}
		
		// calculating region max min
		for (i = 0; i < regions.size(); i++)
		{
			// Ranges are computed for all regions before any region draws, so each draw sees
			// up-to-date ranges.
			regions.get(i).calculateMaxMin();
		}
		
		// draw time axis
		drawTimeAxis(c);
		
		// draw regions
		for (i = 0; i < regions.size(); i++)
		{
			regions.get(i).drawRegion(c);
		}
		
		drawControllerLine(c);
		
		// Short-circuit evaluation shows at most one overlay: the resize guide, else the move
		// guide, else the info board.
		if (drawResizeGuide(c) == false && drawMoveGuide(c) == false)
		{
			// draw information board
			drawInfoBoard(c);
		}
	}
	
	/**
	 * The region is chosen by the anchor, so a segment stays in the region where the finger went
	 * down even when its end leaves it.
	 */
	private void addEstimatePoint(Point2 anchor, Point2 point, int index, boolean add)
	{
		int regionIndex = findRegionAtY(anchor.y);
		regions.get(regionIndex).addPointwithIndexwithAddwithMultipleMode(point, index, add, singlePointMode);
	}
	
	/**
	 * Returns the first region whose bottom lies below fY, and 0 when none does; with bottoms 300,
	 * 450 and 570, y 320 gives 1 and y 590 gives 0.
	 */
	private int findRegionAtY(double fY)
	{
		for (int i = 0; i < regions.size(); i++)
		{
			if (fY < regions.get(i).getRectRegion().bottom)
			{
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Fills the whole view, draws the scale borders at priceRect.right and rightRect.left, fills
	 * the right strip, draws the plot's bottom line and strokes the boundary, then restores paint
	 * color, style and width.
	 */
	private void drawFrame(Canvas c)
	{
		// change paint color
		int prevColor = paint.getColor();
		Paint.Style prevStyle = paint.getStyle();
		float prevStrokeWidth = paint.getStrokeWidth();
		
		// boundary background
		int boundaryFillColor = ChartColorManager.sharedChartColorManager().getIntColor((String) chartNode.getAttribute("view_manager_boundary_fill_color"), "");
		paint.setColor(boundaryFillColor);
		paint.setStyle(Paint.Style.FILL);
		CanvasDrawer.drawRect(c, boundaryRect, paint);
		
		LineStyle scaleStrokeLine = ChartJsonStore.getInstance().convertHashtoChartLine((HashMap<String, Object>) chartNode.getAttribute("view_manager_price_tick_line"));
		int scaleFillColor = ChartColorManager.sharedChartColorManager().getIntColor((String) chartNode.getAttribute("view_manager_price_tick_fill_color"), "");
		
		scaleStrokeLine.setPaint(paint);
		// Left scale line
		c.drawLine((float) (priceRect.right), (float) priceRect.top, (float) (priceRect.right), (float) priceRect.bottom, paint);
		// Right scale line
		
		c.drawLine((float) (rightRect.left), (float) rightRect.top, (float) (rightRect.left), (float) rightRect.bottom, paint);
		
		// Right scale background
		paint.setColor(scaleFillColor);
		CanvasDrawer.drawRect(c, rightRect, paint);
		
		scaleStrokeLine.restore(paint);
		
		LineStyle bottomStrokeLine = ChartJsonStore.getInstance().convertHashtoChartLine((HashMap<String, Object>) chartNode.getAttribute("view_manager_bottom_tick_stroke_line"));
		
		int bottomFillColor = ChartColorManager.sharedChartColorManager().getIntColor((String) chartNode.getAttribute("view_manager_bottom_tick_fill_color"), "");
		
		bottomStrokeLine.setPaint(paint);
		
		// Bottom scale line
		c.drawLine((float) plotRect.left, (float) plotRect.bottom, (float) plotRect.right, (float) plotRect.bottom, paint);
		
		bottomStrokeLine.restore(paint);
		
		// boundary stroke
		
		LineStyle scaleLine = ChartJsonStore.getInstance().convertHashtoChartLine((HashMap<String, Object>) chartNode.getAttribute("view_manager_boundary_stroke_line"));
		
		// The selected border is used only when the parent holds more than one view and this view
		// is the selected one.
		if ((chartNode.getParentNode().getChildCount() != 1) && (viewIndex == selectIndex))
		{
			scaleLine = ChartJsonStore.getInstance().convertHashtoChartLine((HashMap<String, Object>) chartNode.getAttribute("view_manager_select_boundary_stroke_line"));
		}
		
		scaleLine.setPaint(paint);
		
		CanvasDrawer.drawRect(c, boundaryRect, paint);
		
		scaleLine.restore(paint);
		
		// restore paint color
		paint.setStyle(prevStyle);
		paint.setColor(prevColor);
		paint.setStrokeWidth(prevStrokeWidth);
	}
	
	/**
	 * Draws a crosshair at the touch and a board of label and value rows for the touched bar,
	 * shown during a long press or while the parent's information board mode is on.
	 */
	private boolean drawInfoBoard(Canvas c)
	{
		boolean bShowInfo = (Boolean) chartNode.getParentNode().getAttribute("chartview_information_board_mode");
		if (showInfoBoard == false && bShowInfo == false)
		{
			return false;
		}
		
		// -1 marks no active touch, so the board disappears as soon as onTouchEvent resets the
		// coordinates on release.
		if (touchX == -1 || touchY == -1)
		{
			return false;
		}
		
		ChartPosition pInfo;
		ChartRect pRect;
		int regionIndex = 0;
		int i;
		int j;
		int k;
		int index;
		float prevTextSize;
		float leftMargin = 10;
		float rightMargin = 10;
		String format = "%s\t\t%s";
		String fullString = "";
		String prevString = "";
		float prevStrokeWidth;
		Paint.Align align;
		int prevColor;
		
		prevTextSize = paint.getTextSize();
		prevStrokeWidth = paint.getStrokeWidth();
		
		prevColor = paint.getColor();
		
		regionIndex = findRegionAtY(touchY);
		
		if (regionIndex < 0 || regionIndex >= regions.size())
		{
			return false;
		}
		
		LineStyle scaleLine = ChartJsonStore.getInstance().convertHashtoChartLine((HashMap<String, Object>) chartNode.getAttribute("view_manager_information_board_cross_line"));
		
		scaleLine.setPaint(paint);
		// Vertical
		c.drawLine(touchX, (float) plotRect.top, touchX, (float) plotRect.bottom, paint);
		// Horizontal
		c.drawLine((float) plotRect.left, touchY, (float) plotRect.right, touchY, paint);
		
		scaleLine.restore(paint);
		
		int nPosition = 0;
		ChartDataFormat2 HDR = null;
		
		// The crosshair is already drawn, so when this check fails only the board is left out.
		if (isMainRegionEmpty() == false)
		{
			return false;
		}
		
		// The bar comes from the region under the finger; every region's indicators are then read
		// at that same bar.
		nPosition = regions.get(regionIndex).convertToPosition(touchX);
		
		pInfo = new ChartPosition();
		
		pInfo.floatX = touchX;
		pInfo.floatY = touchY;
		pInfo.nPosition = nPosition;
		
		LabelData date;
		
		// Date and time rows are added only when the bar lies inside the first region's base
		// window.
		if ((nPosition < regions.get(0).getBaseEIndex()) && nPosition >= regions.get(0).getBaseSIndex())
		{
			
			HDR = regions.get(getMainIndex()).getIndicatorChart().get(0).getIndicatorData();
			
			date = new LabelData();
			
			date.label = String.valueOf(ChartSettings.getInstance().getChildNode(infoBoardHash, new String[] { "Date" }));
			
			if (nPosition < HDR.getDate().length)
			{
				date.data = ChartUtils.convertStringwithOriginalFormatwithToFormat(HDR.getDate()[nPosition], "yyyyMMdd", "yyyy.MM.dd");
			}
			
			// Rows are "value\t\tlabel" strings used only to find the widest one, which sets the
			// board's width.
			prevString = String.format(format, date.data, date.label);
			if (prevString.length() > 0)
			{
				fullString = prevString;
			}
			pInfo.pUnitData.add(date);
			
			if (HDR.getTime().length > nPosition && HDR.getTime()[nPosition] != null && HDR.getTime()[nPosition].length() != 0)
			{
				LabelData date2 = new LabelData();
				
				date2.label = String.valueOf(ChartSettings.getInstance().getChildNode(infoBoardHash, new String[] { "Time" }));
				
				date2.data = ChartUtils.convertStringwithOriginalFormatwithToFormat(HDR.getTime()[nPosition], "HHmmss", "HH:mm:ss");
				
				prevString = String.format(format, date2.data, date2.label);
				// The first two rows are compared by character count, later rows by measured width
				// at the board font.
				if (prevString.length() > fullString.length())
				{
					fullString = prevString;
				}
				pInfo.pUnitData.add(date2);
			}
			
		}
		
		scaleLine = ChartJsonStore.getInstance().convertHashtoChartLine((HashMap<String, Object>) chartNode.getAttribute("view_manager_information_board_line"));
		
		int fill = ChartColorManager.sharedChartColorManager().getIntColor((String) chartNode.getAttribute("view_manager_information_board_fill_color"), "");
		
		FontStyle font = ChartJsonStore.getInstance().convertHashtoChartFont((HashMap<String, Object>) chartNode.getAttribute("view_manager_information_board_font"));
		
		scaleLine.setPaint(paint);
		paint.setTextSize((float) font.fontSize);
		
		// 실제 data 항목 구성
		
		BaseIndicator tin;
		IndicatorManager in;
		
		for (i = 0; i < regions.size(); i++)
		{
			in = regions.get(i).getIndicatorChart();
			
			for (j = 0; j < in.size(); j++)
			{
				tin = in.get(j);
				if (tin.isVisible() == false)
				{
					continue;
				}
				double[] pPA = tin.getData(nPosition);
				
				if (pPA == null)
				{
					continue;
				}
				String[] titleHDR = tin.getInformationBoardTitle();
				
				String regionFormat = tin.getFormat();
				
				for (k = 0; k < Math.min(pPA.length, titleHDR.length); k++)
				{
					// -1E20 marks a missing value, so that column gets no row.
					if (pPA[k] == -1E20)
						continue;
					
					LabelData datai = new LabelData();
					
					datai.data = String.format(regionFormat, pPA[k]);
					datai.label = titleHDR[k];
					
					prevString = String.format(format, datai.data, datai.label);
					// The >= comparison lets a later row of equal width take over as the sizing
					// string.
					if (paint.measureText(prevString) >= paint.measureText(fullString))
					{
						fullString = prevString;
					}
					pInfo.pUnitData.add(datai);
					
				}
				
			}
			
		}
		
		k = pInfo.pUnitData.size();
		
		// No rows leaves only the crosshair and returns false.
		if (k == 0)
		{
			return false;
		}
		
		paint.setTypeface(ChartUnitManager.tfBold);
		
		int ascent = (int) Math.ceil(paint.ascent());
		int lineHeight = (int) Math.ceil(paint.descent()) - ascent;
		float lineHeightWithSpace = lineHeight + 10;
		
		double sw = Math.ceil(paint.measureText(fullString));
		
		// 20 pixels add the 10 pixel left and right margins to the widest row.
		sw = (int) (sw + 20);
		
		// Each row takes the font's line height plus 10 pixels, so 5 rows at line height 16 give a
		// board 130 high.
		float h = lineHeightWithSpace * k;
		
		pRect = new ChartRect(10, 10, sw, h);
		
		// 터치 위치가 왼쪽 절반이면 오른쪽에 보드를 생성
		if ((plotRect.left + (plotRect.width / 2)) >= touchX)
		{
			// With plotRect.left 80 and width 840 the midpoint is 500; a touch at 300 puts the
			// board at the plot's right edge, one at 700 keeps it at (10, 10).
			pRect = new ChartRect(plotRect.right - 10 - sw, 10, sw, h);
		}
		
		paint.setColor(fill);
		CanvasDrawer.drawRect(c, pRect, paint, fill, scaleLine.color);
		scaleLine.restore(paint);
		
		paint.setColor(font.fontColor);
		
		float left;
		
		// The first baseline sits one line height below the board's top.
		double top = pRect.top + lineHeight;
		
		for (index = 0; index < pInfo.pUnitData.size(); index++)
		{
			
			if (pInfo.pUnitData.get(index).label != null)
			{
				if (index == 0)
				{
					paint.setTypeface(ChartUnitManager.tfBold);
				}
				else
				{
					paint.setTypeface(ChartUnitManager.tfNormal);
				}
				align = Paint.Align.LEFT;
				left = (float) pRect.left + leftMargin;
				
				CanvasDrawer.drawText(c, pInfo.pUnitData.get(index).label, left, (float) top, paint, align);
				
				// A label without a value still takes a line; otherwise the line advances after
				// the value, so label and value share a baseline.
				if (pInfo.pUnitData.get(index).data == null)
				{
					
					top += lineHeightWithSpace;
				}
			}
			
			if (pInfo.pUnitData.get(index).data != null)
			{
				
				paint.setTypeface(ChartUnitManager.tfBold);
				
				left = (float) pRect.right - rightMargin;
				align = Paint.Align.RIGHT;
				
				CanvasDrawer.drawText(c, pInfo.pUnitData.get(index).data, left, (float) top, paint, align);
				top += lineHeightWithSpace;
			}
		}
		
		paint.setTextSize(prevTextSize);
		paint.setStrokeWidth(prevStrokeWidth);
		paint.setColor(prevColor);
		
		return true;
		
	}
	
	/**
	 * While a region's resize handle is dragged, draws a line across the view at the finger's y in
	 * that region's resize color and returns true so the info board is left out.
	 */
	private boolean drawResizeGuide(Canvas c)
	{
		int prevColor;
		float prevStrokeWidth;
		
		if (resizeRegionIndex < 0)
		{
			return false;
		}
		
		prevColor = paint.getColor();
		prevStrokeWidth = paint.getStrokeWidth();
		
		paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor((String) chartNode.getChildNode(resizeRegionIndex).getAttribute("chart_region_resize_color"), ""));
		
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		
		c.drawLine((float) boundaryRect.left, touchY, (float) boundaryRect.right, touchY, paint);
		
		paint.setColor(prevColor);
		paint.setStrokeWidth(prevStrokeWidth);
		
		return true;
	}
	
	/**
	 * Outlines the dragged region where it is and a same-sized box whose top follows the finger,
	 * returning true so the info board is left out.
	 */
	private boolean drawMoveGuide(Canvas c)
	{
		int prevColor;
		float prevStrokeWidth;
		
		if (moveRegionIndex < 0)
		{
			return false;
		}
		
		prevColor = paint.getColor();
		prevStrokeWidth = paint.getStrokeWidth();
		
		paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_region_move_color", ""));
		
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		
		Rect oriRegionRect = regions.get(moveRegionIndex).getRectTotal();
		
		CanvasDrawer.drawRect(c, new ChartRect(oriRegionRect), paint);
		
		ChartRect newRegionRect = new ChartRect(boundaryRect.left, touchY, oriRegionRect.width(), oriRegionRect.height());
		paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor((String) chartNode.getChildNode(moveRegionIndex).getAttribute("chart_region_resize_color"), ""));
		CanvasDrawer.drawRect(c, newRegionRect, paint);
		
		paint.setColor(prevColor);
		paint.setStrokeWidth(prevStrokeWidth);
		
		return true;
	}
	
	/**
	 * Shown only in compare mode when the first indicator has multi raw data and an
	 * indicator_option of 6 or at most 1; otherwise the handle is hidden.
	 */
	private void drawControllerLine(Canvas c)
	{
		if (isComparing() == false)
		{
			controllerLayout.setVisibility(View.GONE);
			return;
		}
		
		double[][] multi = null;
		
		double[] e;
		
		if (regions.get(0).getIndicatorChart().get(0).getIndicatorData().getMultiRawData() == null)
		{
			controllerLayout.setVisibility(View.GONE);
			return;
		}
		
		int indicatorOption = ((Number) regions.get(0).getIndicatorChart().get(0).getChartNode().getAttribute("indicator_option")).intValue();
		// Option 3 hides the handle, while 0, 1 and 6 keep it.
		if (indicatorOption != 6 && indicatorOption > 1)
		{
			controllerLayout.setVisibility(View.GONE);
			return;
		}
		controllerLayout.setVisibility(View.VISIBLE);
		
		float selectedX = (float) regions.get(0).getIndicatorChart().get(0).getMidPosX(selectedPosition);
		
		int prevColor = paint.getColor();
		
		paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor("view_manager_controller_line_color", ""));
		
		boolean hline = true;
		
		if (chartNode.getAttribute("view_manager_controller_horizontal_line") != null)
		{
			hline = (Boolean) chartNode.getAttribute("view_manager_controller_horizontal_line");
		}
		
		for (int i = 0; i < regions.size(); i++)
		{
			
			double position;
			
			multi = regions.get(i).getIndicatorChart().get(0).getIndicatorData().getMultiRawData();
			
			if (multi == null)
			{
				continue;
			}
			
			// Each multi raw data array needs a row at selectedPosition; its first value is turned
			// into a y through the indicator's scale.
			e = multi[selectedPosition];
			
			position = regions.get(i).getIndicatorChart().get(0).getConvertPosition(e[0]);
			
			// Clipping to each region keeps its horizontal line inside that region.
			c.save();
			c.clipRect(regions.get(i).getRectTotal());
			
			if (hline)
			{
				c.drawLine((float) plotRect.left, (float) position, (float) plotRect.right, (float) position, paint);
			}
			
			c.restore();
		}
		
		paint.setColor(prevColor);
		
		// Horizontal lines are drawn even for a selection outside the window, but the vertical
		// line and handle only for one inside it.
		if (selectedPosition < startIndex || selectedPosition >= endIndex)
		{
			controllerLayout.setVisibility(View.GONE);
			return;
		}
		
		paint.setColor(Color.BLACK);
		
		c.drawLine(selectedX, (float) plotRect.top, selectedX, (float) plotRect.bottom, paint);
		
		// The handle's left edge follows the selected bar's middle x, just below the plot.
		controllerLayout.layout((int) selectedX, (int) plotRect.bottom, (int) (selectedX + bottomRect.height), (int) (plotRect.bottom + bottomRect.height));
		controllerLayout.invalidate();
	}
	
	
	/**
	 * Reads the node tree, not the regions: the first region node whose indicator list holds an
	 * indicator_id below 1000, or 0 when none. Ids [1200] in region 0 and [1, 1300] in region 1
	 * give 1; the result can exceed the number of built regions.
	 */
	public int getMainIndex()
	{
		int rLen = chartNode.getChildCount();
		for (int i = 0; i < rLen; i++)
		{
			ChartNode chartRegion = chartNode.getChildNode(i);
			ChartNode chartIndicatorList = chartRegion.getChildNode(0);
			for (int k = 0; k < chartIndicatorList.getChildCount(); k++)
			{
				ChartNode chartIndicator = chartIndicatorList.getChildNode(k);
				if (chartIndicator.getAttribute("indicator_id") != null && ((Number) chartIndicator.getAttribute("indicator_id")).intValue() < 1000)
				{
					return i;
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Uses region 0's first indicator, not the region from getMainIndex, and maps its id to a key.
	 */
	public String getMainIndicator()
	{
		BaseIndicator indicator = regions.get(0).getIndicatorChart().get(0);
		String id = IndicatorKeyMap.getInstance().getItem(indicator.getIndicatorID());
		return id;
	}
	
	public void clearChartRegion()
	{
		int i;
		
		// the drawings go into the region nodes first, from which the regions are built again
		getEstimateSaveChartNode();
		for (i = 0; i < regions.size(); i++)
		{
			regions.get(i).destroyChartRegion();
		}
		// The node tree is kept, so callers rebuild regions through setInitAllwithInit and
		// initializeNode.
		regions.clear();
	}
	
	protected ArrayList<ChartProperty> getChartDataPropertyList()
	{
		return chartDataList.getChartDataPropertyList();
	}
	
	protected ChartDataManager getChartDataList()
	{
		return chartDataList;
	}
	
	protected ChartProperty getChartDataProperty(String code)
	{
		return chartDataList.getChartDataProperty(code);
	}
	
	/**
	 * Builds or rebinds regions from child nodes, removing the old ilmokGap from the window first
	 * and applying the main region's new gap afterwards.
	 */
	public void initializeNode(boolean layout)
	{
		
		// Gap 26 with window 100 to 146 becomes 74 to 120 here, and if the new gap is also 26 it
		// returns to 100 to 146; a negative gap moves only startIndex.
		int gapCount = ilmokGap;
		
		int i = 0;
		ChartNode rNode;
		ChartRegion region;
		
		// ilmok gap 적용 확인
		if (gapCount < 0)
		{
			startIndex += gapCount;
		}
		else
		{
			endIndex -= gapCount;
			startIndex -= gapCount;
		}
		
		// Read from the node tree before regions are built, so it names the region that will hold
		// the main indicator.
		int mainIndicatorResgionNumber = getMainIndex();
		
		estimateItems.clear();
		
		Object oEstimateList = chartNode.getAttribute("view_manager_estimate_list_item");
		if (oEstimateList != null)
		{
			// The node's own list object becomes estimateItems, so later additions change it in
			// the node too until getEstimateSaveChartNode stores a copy.
			estimateItems = (ArrayList<String>) oEstimateList;
		}
		
		for (i = 0; i < chartNode.getChildCount(); i++)
		{
			rNode = chartNode.getChildNode(i);
			if (ChartUtils.isAxChartNodeInit(rNode))
			{
				// A node not flagged for init rebinds the existing region at its index; a flagged
				// node always gets a new region appended, so regions must be cleared before all
				// nodes are flagged or the two lists fall out of step.
				if (rNode.isInit() == false && regions.size() > i)
				{
					regions.get(i).setChartNode(rNode);
				}
				else if (rNode.isInit())
				{
					// Missing region ids are filled with the lowest free three-digit id so region
					// lookups and estimate lists can refer to it.
					region = new ChartRegion(context, this, paint, false);
					
					if ((String) rNode.getAttribute("chart_region_id") == null)
					{
						rNode.putAttributewithData("chart_region_id", getNewRegionId());
					}
					
					region.setOnChartRegionEditListener(this);
					
					region.setChartNode(rNode);
					regions.add(region);
					
				}
			}
		}
		
		// A region must exist at the main index here; an empty node tree would fail on this
		// lookup.
		ilmokGap = regions.get(mainIndicatorResgionNumber).getIlmokGap();
		gapCount = ilmokGap;
		
		if (gapCount < 0)
		{
			startIndex -= gapCount;
		}
		else
		{
			endIndex += gapCount;
			startIndex += gapCount;
		}
		
		// Only startIndex is clamped at 0; endIndex may stay past the data because of a positive
		// gap.
		startIndex = Math.max(0, startIndex);
		
		for (ChartRegion r : regions)
		{
			r.receiveChartData(chartDataList);
		}
		
		// Trims the window to the viewing count and hands it to every new region.
		applyViewingRange();
		
		if (layout)
		{
			relayoutRegions();
		}
	}
	
	/**
	 * Registers one ChartProperty per stored code, taking name and realtime key from the parallel
	 * lists at the same index, so the name list must be at least as long as the code list.
	 */
	protected void loadChartProperties()
	{
		ArrayList<String> aCodeList = (ArrayList<String>) chartNode.getAttribute("view_manager_code");
		ArrayList<String> aNameList = (ArrayList<String>) chartNode.getAttribute("view_manager_code_name");
		ArrayList<Integer> aKeyList = (ArrayList<Integer>) chartNode.getAttribute("view_manager_realtime_key");
		
		if (aCodeList != null && aKeyList != null)
		{
			for (int i = 0; i < aCodeList.size(); i++)
			{
				ChartProperty cd = new ChartProperty();
				cd.code = aCodeList.get(i);
				cd.codeName = aNameList.get(i);
				cd.realTimePeriod = aKeyList.get(i);
				setChartDataProperty(cd);
			}
		}
	}
	
	/**
	 * The index comes from the regions list but is used on chartNode's children, relying on both
	 * lists sharing order.
	 */
	public Object getChartPropertywithRegionKeywithKey(String regionKey, String key)
	{
		int i = findRegionIndexByName(regionKey);
		return chartNode.getChildNode(i).getAttribute(key);
	}
	
	public void setChartPropertywithRegionKeywithKeywithData(String regionKey, String key, Object object)
	{
		int i = findRegionIndexByName(regionKey);
		chartNode.getChildNode(i).putAttributewithData(key, object);
	}
	
	/**
	 * Returns the first region holding an indicator with that key, or -1.
	 */
	private int findRegionIndexByName(String regionKey)
	{
		for (int i = 0; i < regions.size(); i++)
		{
			if (regions.get(i).containsIndicator(regionKey))
			{
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Matches chart_region_id among the region nodes; with no match it returns 0, so callers fall
	 * back to the first region rather than getting -1.
	 */
	private int findRegionIndexById(String id)
	{
		for (int i = 0; i < chartNode.getChildCount(); i++)
		{
			ChartNode region = chartNode.getChildNode(i);
			if (((String) region.getAttribute("chart_region_id")).equals(id))
			{
				return i;
			}
		}
		return 0;
	}
	
	public int getChartRegionSize()
	{
		return regions.size();
	}
	
	public ChartRegion getChartRegionwithIndex(int i)
	{
		return regions.get(i);
	}
	
	/**
	 * Finds the region by id and removes its indicators with the given key.
	 */
	protected void setRegionSetting(String id, String keys)
	{
		int i = findRegionIndexById(id);
		ChartRegion cRegion = regions.get(i);
		cRegion.removeIndicatorByName(keys);
	}
	
	/**
	 * Updates the ChartData whose code matches, searching base then non-base series; otherwise
	 * appends a new ChartData to the list chosen by property.bBase. In compare mode the whole
	 * region tree is then rebuilt around the base series.
	 */
	protected void setChartDataProperty(ChartProperty property)
	{
		
		int i;
		String code;
		
		for (i = 0; i < chartDataList.getChartDataSize(true); i++)
		{
			
			code = chartDataList.getChartData(true, i).getCode();
			
			if (property.code.equals(code))
			{
				chartDataList.getChartData(true, i).setChartDataProperty(property);
				return;
			}
		}
		
		for (i = 0; i < chartDataList.getChartDataSize(false); i++)
		{
			
			code = chartDataList.getChartData(false, i).getCode();
			
			if (property.code.equals(code))
			{
				chartDataList.getChartData(false, i).setChartDataProperty(property);
				return;
			}
		}
		
		ChartData data = new ChartData();
		data.setOnAxChartDataEventListener(chartDataList);
		data.setChartDataProperty(property);
		
		// Inserting at the current size appends to the end of that list.
		chartDataList.addChartDatawithIndex(data, chartDataList.getChartDataSize(property.bBase));
		
		// In compare mode every property change rebuilds the view with one compare indicator per
		// base series.
		if (isComparing())
		{
			int count = chartDataList.getChartDataSize(true);
			
			ChartNode newIndicator = chartFactory.getNewChartNodewithViewKindwithId(-1, 30, "MAIN_COMPARE_CHART");
			
			int drawingOption;
			
			if (newIndicator.getAttribute("indicator_option") == null)
			{
				drawingOption = 0;
			}
			else
			{
				drawingOption = ((Number) newIndicator.getAttribute("indicator_option")).intValue();
			}
			
			// The first indicator's option and the first region's current price flag are read
			// before clearChildNode erases the old tree.
			int mainIndicatorOption = ((Number) chartNode.getChildNode(0).getChildNode(0).getChildNode(0).getAttribute("indicator_option")).intValue();
			boolean isCurrentPrice = ((Boolean) chartNode.getChildNode(0).getAttribute("chart_region_current_price")).booleanValue();
			
			String mainIndicatorID = IndicatorKeyMap.getInstance().getItem(900);
			chartNode.clearChildNode();
			
			// An even drawing option puts every series into one region; three series give one
			// region with data indexes 0, 1 and 2, colors "LINE2" and "LINE3" for the last two,
			// and the main option kept on the first. An odd option gives one region per series.
			if ((drawingOption % 2) == 0)
			{
				ChartNode indicatorList;
				ChartNode indicator;
				ChartNode region = chartFactory.getNewChartNodewithViewKindwithId(-1, 20, null);
				
				region.putAttributewithData("chart_region_current_price", isCurrentPrice);
				
				indicatorList = chartFactory.getNewChartNodewithViewKindwithId(-1, 31, null);
				
				for (i = 0; i < count; i++)
				{
					indicator = new ChartNode(chartFactory.getNewChartNodewithViewKindwithId(-1, 30, mainIndicatorID));
					
					indicator.putAttributewithData("indicator_data_index", i);
					
					if (i != 0)
					{
						ArrayList<String> aColor = new ArrayList<String>();
						aColor.add("LINE" + (i + 1));
						indicator.putAttributewithData("indicator_color", aColor);
					}
					else
					{
						indicator.putAttributewithData("indicator_option", mainIndicatorOption);
					}
					
					// When compare colors are set they replace the defaults, so compareColors
					// needs an entry for every series index.
					if (compareColors.size() != 0)
					{
						ArrayList<String> aLabel = new ArrayList<String>();
						aLabel.add(compareColors.get(i));
						indicator.putAttributewithData("indicator_color", aLabel);
						indicator.putAttributewithData("indicator_label_color", aLabel.get(0));
					}
					
					indicatorList.addChildNode(indicator);
					
				}
				
				region.addChildNode(indicatorList);

				ChartNode rt;
				
				rt = chartFactory.getNewChartNodewithViewKindwithId(-1, 41, mainIndicatorID);
				rt.addChildNode(chartFactory.getNewChartNodewithViewKindwithId(-1, 40, mainIndicatorID));
				
				region.addChildNode(rt);
				
				chartNode.addChildNode(region);
			}
			else
			{
				ChartNode indicatorList;
				ChartNode indicator;
				for (i = 0; i < count; i++)
				{
					ChartNode region = chartFactory.getNewChartNodewithViewKindwithId(-1, 20, null);
					indicatorList = chartFactory.getNewChartNodewithViewKindwithId(-1, 31, null);
					indicator = new ChartNode(chartFactory.getNewChartNodewithViewKindwithId(-1, 30, mainIndicatorID));
					
					indicator.putAttributewithData("indicator_data_index", i);
					
					ChartNode rt, rt1;
					
					rt = chartFactory.getNewChartNodewithViewKindwithId(-1, 41, mainIndicatorID);
					rt1 = chartFactory.getNewChartNodewithViewKindwithId(-1, 40, mainIndicatorID);
					
					if (i != 0)
					{
						ArrayList<String> aColor = new ArrayList<String>();
						aColor.add("LINE" + (i + 1));
						indicator.putAttributewithData("indicator_color", aColor);
					}
					
					indicatorList.addChildNode(indicator);
					
					region.addChildNode(indicatorList);
					
					rt.addChildNode(rt1);
					
					region.addChildNode(rt);
					
					chartNode.addChildNode(region);
					
				}
			}
			// Regions are cleared before the nodes are flagged, as initializeNode requires, and
			// laid out because the view may already have a size.
			clearChartRegion();
			
			chartNode.setInitAllwithInit(chartNode, true);
			
			initializeNode(true);
		}
	}
	
	/**
	 * Adopts the list and shows the last viewingCount bars of the first base series; with no base
	 * series it returns after assigning the list, without notifying regions or saving.
	 */
	protected void setChartDataList(ChartDataManager list)
	{
		chartDataList = list;
		
		int viewingCount = ((Number) chartNode.getAttribute("view_manager_viewing_count")).intValue();
		
		int realDataLimiter = 0;
		
		if (chartDataList.getChartDataSize(true) == 0)
		{
			return;
		}
		
		if (chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData() != null)
		{
			realDataLimiter = chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData().length;
		}
		
		// 500 bars, count 100 and gap 26 give end 526 and start 426; a gap of -9 gives end 500 and
		// start 409.
		endIndex = realDataLimiter;
		startIndex = endIndex - viewingCount;
		
		if (ilmokGap < 0)
		{
			startIndex -= ilmokGap;
		}
		else if (ilmokGap > 0)
		{
			startIndex += ilmokGap;
			endIndex += ilmokGap;
		}
		
		startIndex = Math.max(startIndex, 0);
		
		for (int i = 0; i < regions.size(); i++)
		{
			regions.get(i).receiveChartData(chartDataList);
		}
		
		applyViewingRange();
		
		saveChartNodes();
	}
	
	/**
	 * Stores code, name and realtime period of each base series as three parallel lists, writing
	 * "" for a null code or name; loadChartProperties reads them back.
	 */
	protected void saveChartCodes()
	{
		int count = chartDataList.getChartDataSize(true);
		int i;
		
		String code;
		String name;
		
		ChartData cd;
		
		ArrayList<String> aCodeList = new ArrayList<String>();
		ArrayList<String> aNameList = new ArrayList<String>();
		ArrayList<Integer> aKeyList = new ArrayList<Integer>();
		
		for (i = 0; i < count; i++)
		{
			cd = chartDataList.getChartData(true, i);
			code = cd.getCode();
			code = code != null ? chartDataList.getChartData(true, i).getCode() : "";
			
			name = cd.getCodeName();
			name = name != null ? chartDataList.getChartData(true, i).getCodeName() : "";
			
			aCodeList.add(code);
			aNameList.add(name);
			aKeyList.add(chartDataList.getChartData(true, i).getRealtimePeriod());
		}
		
		chartNode.putAttributewithData("view_manager_code", aCodeList);
		chartNode.putAttributewithData("view_manager_code_name", aNameList);
		chartNode.putAttributewithData("view_manager_realtime_key", aKeyList);
	}
	
	/**
	 * Writes the parent node to a file picked by mode: multi views win over compare, and single
	 * views also save the backup node when one exists.
	 */
	protected void saveChartNodes()
	{
		if (isMultiChart() == false && isComparing() == false)
		{
			if (getChartDataPropertyList().size() != 0)
			{
				ChartProperty p = getChartDataPropertyList().get(0);
				chartFactory.saveChartNodewithChartKindwithPeriodKind(chartNode.getParentNode(), p.chartKind, p.realTimePeriod, chartId);
			}
		}
		
		// A single, non-compare view with properties also saves through the chart-kind and period
		// path before its default file.
		if (isMultiChart() == true)
		{
			chartFactory.saveDefaultChartNodewithFileName(chartNode.getParentNode(), String.format("%s%d.%s", ChartStorageConfig.DEFAULT_MULTICHARTNODE, chartId, ChartStorageConfig.FILE_EXTENSION));
		}
		else if (isComparing() == true)
		{
			chartFactory.saveDefaultChartNodewithFileName(chartNode.getParentNode(), String.format("%s%d.%s", ChartStorageConfig.DEFAULT_COMPARECHARTNODE, chartId, ChartStorageConfig.FILE_EXTENSION));
		}
		else
		{
			chartFactory.saveDefaultChartNodewithFileName(chartNode.getParentNode(), String.format("%s%d.%s", ChartStorageConfig.DEFAULT_TOTALCHARTNODE, chartId, ChartStorageConfig.FILE_EXTENSION));
			if (backupChartNode != null)
			{
				ChartNode backupNode = backupChartNode;
				chartFactory.saveDefaultChartNodewithFileName(backupNode, String.format("%s%d.%s", ChartStorageConfig.DEFAULT_TOTALCHARTNODE_BACKUP, chartId, ChartStorageConfig.FILE_EXTENSION));
			}
		}
	}
	
	/**
	 * Stores codes and estimates into the node tree without writing any file.
	 */
	protected void saveChartState()
	{
		saveChartCodes();
		getEstimateSaveChartNode();
	}
	
	/**
	 * Always reads from the region at getMainIndex.
	 */
	public PlotStyle getIndividualAssistancePropertywithKey(String regionKey, String key)
	{
		int i = getMainIndex();
		if (i == -1)
		{
			return null;
		}
		else
		{
			return regions.get(i).getAssistanceProperty(key);
		}
	}
	
	/**
	 * Writes to the main region, then saves, reapplies the window and redraws.
	 */
	public boolean setIndividualAssistancePropertywithKeywithData(String regionKey, String key, PlotStyle data)
	{
		int i = getMainIndex();
		
		if (i == -1)
		{
			return false;
		}
		else
		{
			regions.get(i).setAssistanceProperty(key, data);
		}
		
		saveChartNodes();
		applyViewingRange();
		invalidate();
		
		return true;
	}
	
	/**
	 * A non-empty region name is looked up as a region id, falling back to region 0; otherwise the
	 * key is looked up as an indicator name, and no match returns null.
	 */
	protected ArrayList<Number> getRegionData(String regionName, String key)
	{
		int index;
		
		if (regionName != null && regionName.length() != 0)
		{
			
			index = findRegionIndexById(regionName);
		}
		else
		{
			index = findRegionIndexByName(key);
		}
		
		if (index == -1)
		{
			return null;
		}
		
		return regions.get(index).getIndicatorIndex2(key);
	}
	
	/**
	 * Uses the same lookup as getRegionData, then saves, reapplies the window and redraws after
	 * storing.
	 */
	protected boolean setRegionData(String regionName, String key, ArrayList<Number> data)
	{
		int index;
		
		if (regionName != null && regionName.length() != 0)
		{
			
			index = findRegionIndexById(regionName);
		}
		else
		{
			index = findRegionIndexByName(key);
		}
		
		if (index == -1)
		{
			return false;
		}
		
		regions.get(index).setIndicatorIndex2(key, data);
	
		saveChartNodes();
		applyViewingRange();
		invalidate();
		
		return true;
	}
	
	protected app.chart.data.LineStyle getRegionIndicator(String regionName, String key)
	{
		int index;
		
		if (regionName != null && regionName.length() != 0)
		{
			
			index = findRegionIndexById(regionName);
		}
		else
		{
			index = findRegionIndexByName(key);
		}
		
		if (index == -1)
		{
			return null;
		}
		
		return regions.get(index).getIndicatorProperty(key);
	}
	
	protected boolean setRegionIndicator(String regionName, String key, app.chart.data.LineStyle property)
	{
		int index;
		
		if (regionName != null && regionName.length() != 0)
		{
			
			index = findRegionIndexById(regionName);
		}
		else
		{
			index = findRegionIndexByName(key);
		}
		
		if (index == -1)
		{
			return false;
		}
		
		regions.get(index).setIndicatorProperty(key, property);
		saveChartNodes();
		applyViewingRange();
		invalidate();
		
		return true;
	}
	
	protected void setImportChart(boolean b)
	{
		importChart = b;
	}
	
	/**
	 * The last region has no region below it to give or take height, so its handle does nothing.
	 */
	@Override
	public void onRegionResize(int index, View v, MotionEvent ev)
	{
		if (index == regions.size() - 1)
		{
			return;
		}
		resizeRegionIndex = index;
		
		float fTouchY = ev.getY();
		// The handle's top plus the event y gives the y inside this view that drawResizeGuide
		// uses.
		touchY = v.getTop() + fTouchY;
		
		int[] loc = new int[2];
		this.getLocationOnScreen(loc);
		
		if (ev.getAction() == MotionEvent.ACTION_UP)
		{
			resizeRegionIndex = -1;
			touchY = -1;
			double regionTop = ((Number) chartNode.getChildNode(index).getAttribute("chart_region_top")).doubleValue();
			double regionSize = ((Number) chartNode.getChildNode(index).getAttribute("chart_region_height")).doubleValue();
			
			double nextRegionSize = ((Number) chartNode.getChildNode(index + 1).getAttribute("chart_region_height")).doubleValue();
			double nextRegionTop = ((Number) chartNode.getChildNode(index + 1).getAttribute("chart_region_top")).doubleValue();
			double nextRegionBottom = nextRegionTop + nextRegionSize;
			
			// The raw screen y minus this view's screen top gives the release point inside the
			// view.
			double currentY = (double) (ev.getRawY() - loc[1]);
			
			// The region keeps at least 30 pixels and must end 20 pixels above the next region's
			// bottom. Top 0, height 300 and next region 300 to 450: a release at 400 gives 400 and
			// 50; a release at 445 is capped to 430 and 20.
			double currentRegionSize = Math.max(currentY - regionTop, 30);
			double maxRegionSize = nextRegionBottom - 20;
			
			if (regionTop + currentRegionSize > maxRegionSize)
			{
				currentRegionSize = maxRegionSize - regionTop;
			}
			
			// The next region takes or gives exactly the change, so the pair's combined height
			// stays the same.
			double nextCurrentRegionSize = nextRegionSize + (regionSize - currentRegionSize);
			double nextCurrentRegionTop = regionTop + currentRegionSize;
			
			chartNode.getChildNode(index).putAttributewithData("chart_region_height", currentRegionSize);
			
			chartNode.getChildNode(index + 1).putAttributewithData("chart_region_height", nextCurrentRegionSize);
			chartNode.getChildNode(index + 1).putAttributewithData("chart_region_top", nextCurrentRegionTop);
			
			// Regions are resized from the new node values directly, without layoutRegions'
			// rescaling.
			for (ChartRegion r : regions)
			{
				r.resizeChartRegionwithRectDrawing(boundaryRect, plotRect);
			}
			saveChartNodes();
		}
		
		parentView.invalidate();
		
	}
	
	/**
	 * While dragging, records the region and finger y for drawMoveGuide; on release, moves the
	 * region node to the region under the finger and rebuilds.
	 */
	@Override
	public void onRegionSwap(int index, View v, MotionEvent ev)
	{
		int imageLoad;
		float fTouchY = ev.getY();
		float fTouchYTemp = v.getTop() + fTouchY;
		int targetIndex = findRegionAtY(fTouchYTemp);
		if (ev.getAction() == MotionEvent.ACTION_UP)
		{
			// Moving 2 up to 0 inserts a copy at 0, pushing the original to 3, then removes index
			// + 1.
			if (index > targetIndex)
			{
				ChartNode swapNode = new ChartNode(chartNode.getChildNode(index));
				chartNode.addChildNodewithIndex(swapNode, targetIndex);
				chartNode.removeChildNodeAtIndex(index + 1);
			}
			else if (index < targetIndex)
			{
				// Moving 0 down to 2 removes it first, shifting the others up, then inserts at 2,
				// so it ends after the region that was at 2.
				ChartNode swapNode = new ChartNode(chartNode.getChildNode(index));
				chartNode.removeChildNodeAtIndex(index);
				chartNode.addChildNodewithIndex(swapNode, targetIndex);
			}
			// Rebuild order: clear regions, flag all nodes, initialize with layout, then save.
			clearChartRegion();
			chartNode.setInitAllwithInit(chartNode, true);
			initializeNode(true);
			saveChartNodes();
			
			moveRegionIndex = -1;
			touchY = -1;
			imageLoad = 0;
		}
		else
		{
			touchY = fTouchYTemp;
			moveRegionIndex = index;
			imageLoad = 1;
		}
		
		try
		{
			// The pressed button image is shown during the drag and the normal one after release.
			String imagePath = (imageLoad == 1) ? "chart_engine_image/btn_chart_sort_dn.png" : "chart_engine_image/btn_chart_sort.png";
			InputStream ims = context.getAssets().open(imagePath);
			Drawable d = Drawable.createFromStream(ims, null);
			ims.close();
			v.setBackgroundDrawable(d);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		invalidate();
		
	}
	
	/**
	 * The main region and out-of-range indexes are ignored; otherwise the region's estimate ids
	 * are dropped and it is removed from both lists at the same index.
	 */
	@Override
	public void onRegionRemove(int index)
	{
		
		if (index == getMainIndex())
		{
			return;
		}
		
		if (index >= regions.size())
		{
			return;
		}
		String keys = (String) chartNode.getChildNode(index).getAttribute("chart_region_id");
		// Scanning backwards keeps removals from shifting entries not yet checked.
		for (int j = estimateItems.size() - 1; j >= 0; j--)
		{
			if (keys.equals(estimateItems.get(j)))
			{
				estimateItems.remove(j);
			}
		}
		
		// Regions and child nodes are removed at the same index so they stay aligned, then regions
		// are renumbered and laid out again.
		regions.get(index).destroyChartRegion();
		regions.remove(index);
		chartNode.getChildNodes().remove(index);
		
		saveChartNodes();
		relayoutRegions();
		
		parentView.invalidate();
	}
	
	/**
	 * Every region takes the reported window, but the view adopts it as its own only in compare
	 * mode.
	 */
	@Override
	public void onSetBaseSIndexwithEIndexwithCount(int sIndex, int eIndex, int count)
	{
		int i;
		
		// The viewing count is also stored in the node here, so later scrolling and zooming start
		// from it.
		if (isComparing())
		{
			chartNode.putAttributewithData("view_manager_viewing_count", count);
			startIndex = sIndex;
			endIndex = eIndex;
		}
		
		for (i = 0; i < regions.size(); i++)
		{
			regions.get(i).setBaseEIndex(eIndex);
			regions.get(i).setBaseSIndex(sIndex);
			regions.get(i).setViewingCount(count);
		}
	}
	
	/**
	 * Handles estimate drawing and editing, scrolling, pinching and the crosshair by action, then
	 * passes every event to the gesture detector and redraws the parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_UP)
		{
			if (estimateMode)
			{
				// The start is the touch-down point, since moves in estimate mode do not update
				// touchX or touchY; single-point mode adds only the release point.
				Point2 start = new Point2(touchX, touchY);
				Point2 end = new Point2(ev.getX(), ev.getY());
				if (!singlePointMode)
				{
					addEstimatePoint(start, end, 1, true);
				}
				else
				{
					addEstimatePoint(end, end, 0, true);
				}
			}
			// Ends a pinch with save set, so the new viewing count is written to file.
			if (touchMode == 2)
			{
				multiTouchEvent(0.0, true);
			}
			// Release ends any info board, scroll or pinch by resetting touch state.
			showInfoBoard = false;
			touchMode = 0;
			touchX = -1;
			touchY = -1;
			pinchDistance = -1;
		}
		else if (ev.getAction() == MotionEvent.ACTION_MOVE)
		{
			if (estimateMode)
			{
				// While drawing, each move updates the segment's end point with add false, so it
				// is a preview until release.
				Point2 start = new Point2(touchX, touchY);
				Point2 end = new Point2(ev.getX(), ev.getY());
				if (!singlePointMode)
				{
					addEstimatePoint(start, end, 1, false);
				}
			}
			else if (resizingEstimate)
			{
				// Moves under 4 pixels on both axes are ignored, and touchX and touchY update only
				// when a delta is applied; from 100 a move to 103 does nothing and 106 applies a
				// delta of 6.
				if (Math.abs(touchX - ev.getX()) > 4 || Math.abs(touchY - ev.getY()) > 4)
				{
					Point2 delta = new Point2(ev.getX() - touchX, ev.getY() - touchY);
					editingEstimate.editEstimate(delta);
					touchX = ev.getX();
					touchY = ev.getY();
				}
			}
			else if (movingEstimate)
			{
				if (Math.abs(touchX - ev.getX()) > 4 || Math.abs(touchY - ev.getY()) > 4)
				{
					Point2 delta = new Point2(ev.getX() - touchX, ev.getY() - touchY);
					editingEstimate.moveEstimate(delta);
					touchX = ev.getX();
					touchY = ev.getY();
				}
			}
			else if (!(Boolean) chartNode.getParentNode().getAttribute("chartview_information_board_mode") && !showInfoBoard)
			{
				// Without a loaded main region, touch state is reset and nothing scrolls or zooms.
				if (!isMainRegionLoaded())
				{
					touchMode = 0;
					touchX = -1;
					touchY = -1;
					pinchDistance = -1;
				}
				else if (ev.getPointerCount() > 1)
				{
					// pinch zoom
					touchMode = 2;
					// The first pinch move records the baseline; spreading the fingers makes the
					// old distance minus the new one negative, which zooms in.
					if (pinchDistance == -1)
					{
						pinchDistance = (float) Math.sqrt((ev.getX(0) - ev.getX(1)) * (ev.getX(0) - ev.getX(1)) + (ev.getY(0) - ev.getY(1)) * (ev.getY(0) - ev.getY(1)));
					}
					else
					{
						double distance = (float) Math.sqrt((ev.getX(0) - ev.getX(1)) * (ev.getX(0) - ev.getX(1)) + (ev.getY(0) - ev.getY(1)) * (ev.getY(0) - ev.getY(1)));
						// Changes under one pixel are ignored, and the baseline moves to each new
						// distance.
						if (Math.abs(pinchDistance - distance) >= 1)
						{
							multiTouchEvent(pinchDistance - distance, false);
						}
						pinchDistance = distance;
					}
				}
				else if (touchMode != 2)
				{
					// scroll
					touchMode = 1;
					// Dragging left gives a positive offset and moves the window to later bars;
					// touchX updates only after at least one whole bar has moved, so small drags
					// add up.
					if (moveTouchEvent(touchX - ev.getX()))
					{
						touchX = ev.getX();
						touchY = ev.getY();
					}
					pinchDistance = -1;
				}
			}
			else
			{
				// With the info board on, moves only drag the crosshair.
				touchX = ev.getX();
				touchY = ev.getY();
				pinchDistance = -1;
			}
		}
		else if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Asks parent containers not to take over the gesture, so horizontal drags stay with
			// the chart.
			requestDisallowInterceptTouchEvent(true);
			if (estimateMode)
			{
				Point2 point = new Point2(ev.getX(), ev.getY());
				addEstimatePoint(point, point, 0, false);
				touchX = ev.getX();
				touchY = ev.getY();
			}
			else
			{
				if (editingEstimate != null)
				{
					editingEstimate.setEditMode(false);
				}
				touchX = ev.getX();
				touchY = ev.getY();
				// A touch that hits no estimate clears editing; a hit keeps the estimate chosen by
				// getEstimateIntersection.
				if (!getEstimateIntersection())
				{
					resizingEstimate = false;
					movingEstimate = false;
				}
				if (!movingEstimate && !resizingEstimate)
				{
					if (editingEstimate != null)
					{
						editingEstimate.setEditMode(false);
						editingEstimate = null;
					}
				}
			}
			// In a multi-chart view each touch down tells the listener which view was touched; the
			// listener must be set for such views.
			if (isMultiChart())
			{
				viewManagerListener.onViewManagerTouchwithChartDataProperty(viewIndex, getChartDataPropertyList());
			}
		}
		// The detector needs every event for long press detection, and its result tells the
		// framework whether the gesture is handled.
		boolean handled = gestureDetector.onTouchEvent(ev);
		parentView.invalidate();
		return handled;
	}
	
	/**
	 * Hit-tests a 15 pixel circle at the touch against every estimate; a hit on an edit handle
	 * selects resizing, a hit on the body selects moving, and the first hit wins.
	 */
	private boolean getEstimateIntersection()
	{
		Region boundaryRegion = new Region(boundaryRect.convertRect());
		Region touch = new Region();
		Path p = new Path();
		p.setFillType(Path.FillType.WINDING);
		// The circle is clipped to the view's bounds before testing.
		p.addCircle(touchX, touchY, 15, Path.Direction.CW);
		touch.setPath(p, boundaryRegion);
		Region estimate = new Region();
		for (int i = 0; i < regions.size(); i++)
		{
			
			for (int j = 0; j < regions.get(i).getEstimateChart().size(); j++)
			{
				BaseEstimate est = regions.get(i).getEstimateChart().get(j);
				// Handles are checked before bodies within each region, but regions are checked in
				// order, so an earlier region's body beats a later region's handle.
				if (est.isEditTouch(touch))
				{
					est.setEditMode(true);
					this.editingEstimate = est;
					
					resizingEstimate = true;
					movingEstimate = false;
					
					invalidate();
					
					return true;
				}
			}
			
			for (int j = 0; j < regions.get(i).getEstimateChart().size(); j++)
			{
				BaseEstimate est = regions.get(i).getEstimateChart().get(j);
				
				estimate.setPath(est.getPath(), boundaryRegion);
				
				// quickReject rules out distant shapes cheaply before the exact intersection.
				if (!(touch.quickReject(estimate)))
				{
					if (new Region().op(touch, estimate, Region.Op.INTERSECT))
					{
						est.setEditMode(true);
						
						this.editingEstimate = est;
						
						movingEstimate = true;
						
						resizingEstimate = false;
						
						invalidate();
						
						return true;
					}
				}
			}
		}
		// Editing flags are left unchanged here; onTouchEvent clears them after a miss.
		return false;
	}
	
	private void getEstimateSaveChartNode()
	{
		// a copy: initializeNode clears estimateItems before it reads the node's list back
		chartNode.putAttributewithData("view_manager_estimate_list_item", new ArrayList<String>(estimateItems));
		// Each region writes its own estimates into its node.
		for (int i = 0; i < regions.size(); i++)
		{
			regions.get(i).getEstimateSaveChartNode();
		}
	}
	
	/**
	 * index is a child index of chartNode, whose region id is pushed as the newest estimate.
	 */
	@Override
	public void onEstimateAdd(int index)
	{
		String key = (String) chartNode.getChildNode(index).getAttribute("chart_region_id");
		estimateItems.add(key);
	}
	
	/**
	 * Returns the lowest index whose three-digit form no region uses; ids "000", "001" and "003"
	 * give "002", and no children give "000".
	 */
	private String getNewRegionId()
	{
		int index = 0;
		
		String key = "000";
		
		while (true)
		{
			boolean bFound = false;
			for (int i = 0; i < chartNode.getChildCount(); i++)
			{
				String strKey = (String) chartNode.getChildNode(i).getAttribute("chart_region_id");
				
				key = String.format("%03d", index);
				
				if (key.equals(strKey))
				{
					bFound = true;
					break;
				}
			}
			if (bFound == false)
			{
				break;
			}
			index++;
		}
		return key;
	}
	
	/**
	 * Draws the chart first so the child handle is drawn on top.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		
		float prevTextSize = paint.getTextSize();
		
		drawChart(canvas);
		
		paint.setTextSize(prevTextSize);
		
		// Draws child views, which here is the controller handle.
		super.dispatchDraw(canvas);
		
		// Cleared after the frame so the next realtime tick can schedule a redraw.
		redrawPending = false;
	}
	
	/**
	 * Sets the label of the first indicator of the first region.
	 */
	public void setChartLabel(String label)
	{
		ChartNode cd = chartNode.getChildNode(0).getChildNode(0).getChildNode(0);
		cd.putAttributewithData("indicator_label", label);
	}
	
	public void setChartType(int chartType)
	{
		this.chartType = chartType;
	}
	
	public int getChartType()
	{
		return this.chartType;
	}
	
	/**
	 * Supplies the long press; onDown returning true lets the detector track the whole gesture so
	 * the long press can fire.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		
		@Override
		public boolean onDown(MotionEvent e)
		{
			
			// Returning true keeps later events of the gesture coming to the detector.
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			return true;
		}
		
		@Override
		public boolean onDoubleTapEvent(MotionEvent e)
		{
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e)
		{
			
			super.onLongPress(e);
			
			// Long presses are ignored while drawing or editing estimates; otherwise the current
			// parent flag decides between info board and popup.
			if (!estimateMode && !resizingEstimate && !movingEstimate)
			{
				if (chartNode.getParentNode().getAttribute("chartview_indicator_setting_window_mode") != null)
				{
					longClickSetting = (Boolean) chartNode.getParentNode().getAttribute("chartview_indicator_setting_window_mode");
				}
				
				if (!longClickSetting)
				{
					showInfoBoard = true;
				}
				else
				{
					showInfoWindow();
				}
				
			}
		}
		
		@Override
		public void onShowPress(MotionEvent e)
		{
			
			super.onShowPress(e);
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			
			return super.onSingleTapConfirmed(e);
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			
			return super.onSingleTapUp(e);
		}
		
	}
	
	/**
	 * Adds an assistance node to the main region's list at child 2, creating the list when
	 * missing; an assistance_id already present returns false with no change.
	 */
	public boolean addAssistance(String strKey)
	{
		int n = AssistanceTypes.getInstance().getKey(strKey);
		
		int mainIndex = getMainIndex();
		
		ChartNode rNode = chartNode.getChildNode(mainIndex);
		
		ChartNode node = null;
		
		ChartNode indicatorList = rNode.getChildNode(2);
		
		if (indicatorList == null)
		{
			indicatorList = chartFactory.getNewChartNodewithViewKindwithId(-1, 51, null);
			// Inserted at index 2, so the region node must already hold its indicator list and the
			// node at index 1.
			chartNode.getChildNode(mainIndex).addChildNodewithIndex(indicatorList, 2);
		}
		
		boolean bContain = false;
		// Any existing entry with the same id stops the add.
		for (int i = indicatorList.getChildCount() - 1; i >= 0; i--)
		{
			ChartNode cNode = indicatorList.getChildNode(i);
			if (((Number) cNode.getAttribute("assistance_id")).intValue() == n)
			{
				bContain = true;
				break;
			}
		}
		
		if (!bContain)
		{
			node = chartFactory.getNewChartNodewithViewKindwithId(-1, 50, strKey);
			indicatorList.addChildNode(node);
			clearChartRegion();
			chartNode.setInitAllwithInit(chartNode, true);
			initializeNode(true);
			
			saveChartNodes();
			invalidate();
			
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Removes every entry with the key's id and rebuilds only when something was removed.
	 */
	public boolean removeAssistance(String strKey)
	{
		int n = AssistanceTypes.getInstance().getKey(strKey);
		
		int mainIndex = getMainIndex();
		
		int i;
		
		ChartNode indicatorList = chartNode.getChildNode(mainIndex).getChildNode(2);
		// a region without the list (as the non-time chart types make it) has nothing to remove
		if (indicatorList == null)
			return false;
		
		boolean bContain = false;
		// Scanning backwards keeps removals from shifting entries not yet checked.
		for (i = indicatorList.getChildCount() - 1; i >= 0; i--)
		{
			ChartNode cNode = indicatorList.getChildNode(i);
			
			if (((Number) cNode.getAttribute("assistance_id")).intValue() == n)
			{
				indicatorList.removeChildNodeAtIndex(i);
				bContain = true;
			}
			
		}
		
		if (bContain)
		{
			clearChartRegion();
			
			chartNode.setInitAllwithInit(chartNode, true);
			
			initializeNode(true);
			
			saveChartNodes();
			invalidate();
			
			return true;
		}
		return false;
	}
	
	/**
	 * Changes the viewing count by 20 bars, moving only startIndex: large shows fewer bars and is
	 * refused when the count would drop to 0 or below; otherwise more bars, refused when the count
	 * would reach the first base series' length.
	 */
	public void resizeByButton(boolean large)
	{
		int resizeUnit = 20;
		int viewingCount = ((Number) chartNode.getAttribute("view_manager_viewing_count")).intValue();
		if (large)
		{
			viewingCount -= resizeUnit;
			if (viewingCount <= 0)
				return;
			startIndex += resizeUnit;
			
			chartNode.putAttributewithData("view_manager_viewing_count", viewingCount);
		}
		else
		{
			viewingCount += resizeUnit;
			// A count of 60 with 70 bars: 80 is at least 70, so nothing changes.
			if (viewingCount >= chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData().length)
				return;
			startIndex -= resizeUnit;
			
			chartNode.putAttributewithData("view_manager_viewing_count", viewingCount);
		}
		applyViewingRange();
		parentView.invalidate();
	}
	
	/**
	 * Stores the option on both the field and the parent node so onLongPress and later views read
	 * the same value.
	 */
	public void setChartSettingLongClickOption(boolean bOption)
	{
		
		this.longClickSetting = bOption;
		chartNode.getParentNode().putAttributewithData("chartview_indicator_setting_window_mode", longClickSetting);
		
	}
	
	public boolean getChartSettingLongClickOption()
	{
		return this.longClickSetting;
	}
	
	// 노드의 모든 리전을 지우고 지표 하나만 가진 리전으로 다시 구성
	private void resetRegionsWithIndicator(ChartNode node, String indicatorKey)
	{
		node.clearChildNode();
		ChartNode cRegion = chartFactory.getNewChartNodewithViewKindwithId(-1, 20, null);
		ChartNode indicator = chartFactory.getNewChartNodewithViewKindwithId(-1, 30, indicatorKey);
		ChartNode indicatorList = chartFactory.getNewChartNodewithViewKindwithId(-1, 31, null);
		indicatorList.addChildNode(indicator);
		cRegion.addChildNode(indicatorList);
		
		// Same region shape as elsewhere: the indicator list at child 0 and the node from kinds 41
		// and 40 at child 1.
		ChartNode rt = chartFactory.getNewChartNodewithViewKindwithId(-1, 41, indicatorKey);
		rt.addChildNode(chartFactory.getNewChartNodewithViewKindwithId(-1, 40, indicatorKey));
		cRegion.addChildNode(rt);
		
		node.addChildNode(cRegion);
	}
	
	/**
	 * Adds an indicator by kind: kind 0 replaces the main indicator, kind 1 overlays it in the
	 * main region, and any other kind gets a new region; then rebuilds and saves.
	 */
	public boolean addSubIndicator(String indicatorKey)
	{
		ChartNode cRegion;
		ChartNode indicatorList;
		ChartNode indicatorDummy;
		int existingIndicatorId;
		
		indicatorDummy = chartFactory.getNewChartNodewithViewKindwithId(-1, 30, indicatorKey);
		
		int indicatorKind = IndicatorKeyMap.getInstance().getIndicatorKind(indicatorKey);
		
		int mainIndex = getMainIndex();
		
		int newIndicatorId = IndicatorKeyMap.getInstance().getKey(indicatorKey);
		
		int relativeIndex = 0;
		String strIndicator = "";
		
		// For kind 0, the main region's first kind-0 indicator is found and its id compared with
		// the new one.
		if (indicatorKind == 0)
		{
			ChartNode mNode = this.chartNode.getChildNode(mainIndex);
			ChartNode mIndicatorList = mNode.getChildNode(0);
			int cnt = mIndicatorList.getChildCount();
			
			existingIndicatorId = 0;
			for (int i = 0; i < cnt; i++)
			{
				int mID = ((Number) mIndicatorList.getChildNode(i).getAttribute("indicator_id")).intValue();
				strIndicator = IndicatorKeyMap.getInstance().getItem(mID);
				int mKind = IndicatorKeyMap.getInstance().getIndicatorKind(strIndicator);
				if (mKind == 0)
				{
					relativeIndex = i;
					existingIndicatorId = mID;
					break;
				}
			}
			
			// Choosing the current main indicator again returns false with no change.
			if (newIndicatorId == existingIndicatorId)
			{
				return false;
			}
			
			// Between ids below 100 the indicator is swapped in place; a switch to 100 or more
			// backs up the view and resets it to one region.
			if (existingIndicatorId < 100)
			{
				if (newIndicatorId < 100)
				{
					mIndicatorList.removeChildNodeAtIndex(relativeIndex);
					mIndicatorList.addChildNodewithIndex(indicatorDummy, relativeIndex);
				}
				else
				{
					backupChartNode = null;
					backupChartNode = new ChartNode();
					
					// The backup holds its own attribute map and child list but shares the child
					// nodes with chartNode.
					backupChartNode.setAttributes(new HashMap<String, Object>(chartNode.getAttributes()));
					backupChartNode.setChildNodes(new ArrayList<ChartNode>(chartNode.getChildNodes()));
					
					resetRegionsWithIndicator(chartNode, indicatorKey);
				}
			}
			else
			{
				// Switching back below 100 restores the layout from the backup, else from a
				// default file, then swaps the main indicator in.
				if (newIndicatorId < 100)
				{
					
					ChartNode cr = new ChartNode();
					if (backupChartNode != null)
					{
						cr = new ChartNode(backupChartNode);
					}
					else if (isComparing() || isMultiChart())
					{
						// Compare and multi views take the first child of the default chart file,
						// other views the backup file written by saveChartNodes.
						ChartNode crf = chartFactory.loadDefaultChartNode(String.format("%s%d.%s", ChartStorageConfig.DEFAULT_CHARTNODE, chartId, ChartStorageConfig.FILE_EXTENSION));
						cr = new ChartNode(crf.getChildNode(0));
					}
					else
					{
						ChartNode crf = chartFactory.loadDefaultChartNode(String.format("%s%d.%s", ChartStorageConfig.DEFAULT_TOTALCHARTNODE_BACKUP, chartId, ChartStorageConfig.FILE_EXTENSION));
						cr = new ChartNode(crf);
					}
					
					// Only the children are restored; the view node's own attributes stay as they
					// are.
					chartNode.setChildNodes(cr.getChildNodes());
					
					// The tree changed, so the main index and the position of its kind-0 indicator
					// are found again.
					mainIndex = this.getMainIndex();
					mNode = this.chartNode.getChildNode(mainIndex);
					mIndicatorList = mNode.getChildNode(0);
					cnt = mIndicatorList.getChildCount();
					for (int i = 0; i < cnt; i++)
					{
						int mID = ((Number) mIndicatorList.getChildNode(i).getAttribute("indicator_id")).intValue();
						strIndicator = IndicatorKeyMap.getInstance().getItem(mID);
						int mKind = IndicatorKeyMap.getInstance().getIndicatorKind(strIndicator);
						if (mKind == 0)
						{
							relativeIndex = i;
							break;
						}
					}
					
					backupChartNode = null;
					
					mNode = this.chartNode.getChildNode(mainIndex);
					mIndicatorList = mNode.getChildNode(0);
					mIndicatorList.removeChildNodeAtIndex(relativeIndex);
					mIndicatorList.addChildNodewithIndex(indicatorDummy, relativeIndex);
					
				}
				else
				{
					resetRegionsWithIndicator(chartNode, indicatorKey);
				}
			}
		}
		else if (indicatorKind == 1)
		{
			if (!isMainRegionLoaded())
			{
				return false;
			}
			
			// The main indicator list may hold at most MAX_OVERRAY_COUNT + 1 entries before an
			// overlay is refused.
			if (chartNode.getChildNode(mainIndex).getChildNode(0).getChildCount() >= ChartStorageConfig.MAX_OVERRAY_COUNT + 1)
			{
				return false;
			}
			
			chartNode.getChildNode(mainIndex).getChildNode(0).addChildNode(indicatorDummy);
			
		}
		else
		{
			if (!isMainRegionLoaded())
			{
				return false;
			}
			
			// The view may hold at most MAX_SUBINDICATOR_COUNT + 1 regions before a new one is
			// refused.
			if (chartNode.getChildCount() >= ChartStorageConfig.MAX_SUBINDICATOR_COUNT + 1)
			{
				return false;
			}
			
			cRegion = chartFactory.getNewChartNodewithViewKindwithId(-1, 20, null);
			indicatorList = chartFactory.getNewChartNodewithViewKindwithId(-1, 31, null);
			
			ChartNode rt, rt1;
			
			rt = chartFactory.getNewChartNodewithViewKindwithId(-1, 41, indicatorKey);
			rt1 = chartFactory.getNewChartNodewithViewKindwithId(-1, 40, indicatorKey);
			
			cRegion.addChildNode(indicatorList);
			rt.addChildNode(rt1);
			cRegion.addChildNode(rt);
			
			cRegion.getChildNode(0).addChildNode(indicatorDummy);
			
			chartNode.addChildNode(cRegion);
			
		}
		
		// Rebuild order: clear regions, flag all nodes, initialize with layout, then save and
		// redraw.
		clearChartRegion();
		chartNode.setInitAllwithInit(chartNode, true);
		initializeNode(true);
		saveChartNodes();
		invalidate();
		
		return true;
	}
	
	/**
	 * Main indicators cannot be removed; overlays are removed from the node tree with a rebuild,
	 * while other kinds are asked to remove themselves from the built regions.
	 */
	public boolean removeSubIndicator(String strKey)
	{
		int n, i, k;
		ChartNode cNode;
		ChartRegion cRegion;
		IndicatorManager in;
		
		int indicatorKind = IndicatorKeyMap.getInstance().getIndicatorKind(strKey);
		
		n = IndicatorKeyMap.getInstance().getOriginalKey(strKey);
		
		if (indicatorKind == 0)
		{
			return false;
		}
		else if (indicatorKind == 1)
		{
			int mainIndex = getMainIndex();
			
			ChartNode mNode = this.chartNode.getChildNode(mainIndex);
			ChartNode mIndicatorList = mNode.getChildNode(0);
			for (i = mIndicatorList.getChildCount() - 1; i >= 0; i--)
			{
				cNode = mIndicatorList.getChildNode(i);
				int mID = ((Number) cNode.getAttribute("indicator_id")).intValue();
				// Ids are compared after rounding down to a multiple of 10, so ids 120 to 129 all
				// match a key of 120.
				mID = mID / 10 * 10;
				if (mID == n)
				{
					mIndicatorList.removeChildNodeAtIndex(i);
				}
			}
			
			clearChartRegion();
			chartNode.setInitAllwithInit(chartNode, true);
			initializeNode(true);
			saveChartNodes();
			invalidate();
			
			return true;
		}
		else
		{
			
			// Regions and indicators are scanned backwards so removals do not shift entries still
			// to be checked.
			int regionCount = getChartRegionSize();
			for (i = regionCount - 1; i >= 0; i--)
			{
				cRegion = getChartRegionwithIndex(i);
				
				in = cRegion.getIndicatorChart();
				
				for (k = in.size() - 1; k >= 0; k--)
				{
					if (in.size() != 0)
					{
						int nID = in.get(k).getIndicatorID();
						
						nID = nID / 10 * 10;
						if (nID == n)
						{
							in.get(k).removeIndicator();
						}
					}
				}
			}
		}
		
		// No rebuild here: updateNode forwards only the changed region nodes.
		applyViewingRange();
		updateNode(chartNode);
		saveChartNodes();
		invalidate();
		
		return true;
	}
	
	/**
	 * Turns a pixel offset into whole bars and shifts both ends, clamped to the data; returns true
	 * only when at least one bar moved.
	 */
	public boolean moveTouchEvent(float op)
	{
		int maxDataLimiter;
		
		float gridWidth;
		int viewingCount;
		
		if (touchMode != 1)
		{
			return false;
		}
		if (chartDataList.getChartData(true, 0) == null && chartDataList.getChartData(false, 0) == null)
		{
			return false;
		}
		
		viewingCount = ((Number) chartNode.getAttribute("view_manager_viewing_count")).intValue();
		
		gridWidth = (float) ChartMath.getGridWidth(plotRect, viewingCount);
		
		// Truncation toward zero: an offset of 25 with a grid width of 10 moves 2 bars, and 9
		// moves none.
		int move = (int) (op / gridWidth);
		
		if (move == 0)
		{
			return false;
		}
		
		startIndex += move;
		endIndex += move;
		
		maxDataLimiter = 0;
		
		// With a base series present the limit is the longer of the two first series.
		if (chartDataList.getChartData(true, 0) != null && chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData() != null)
		{
			maxDataLimiter = chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData().length;
			
			if (chartDataList.getChartData(false, 0) != null && chartDataList.getChartData(false, 0).getChartDataFormat().getUnitData() != null)
			{
				maxDataLimiter = Math.max(maxDataLimiter, chartDataList.getChartData(false, 0).getChartDataFormat().getUnitData().length);
			}
		}
		else if (chartDataList.getChartData(false, 0) != null && chartDataList.getChartData(false, 0).getChartDataFormat().getUnitData() != null)
		{
			maxDataLimiter = chartDataList.getChartData(false, 0).getChartDataFormat().getUnitData().length;
		}
		
		// A positive gap lets the window scroll that many bars past the last data bar.
		if (ilmokGap > 0)
		{
			maxDataLimiter += ilmokGap;
		}
		
		if (startIndex < 0)
		{
			// Past the left edge, more history is requested once per series; setNext(false) stops
			// repeated drags from asking again until new data arrives.
			if (viewManagerListener != null && isComparing() == false)
			{
				if (chartDataList.getChartData(true, 0) != null)
				{
					if (chartDataList.getChartData(true, 0).isNext())
					{
						viewManagerListener.onSendTRwithChartDataProperty(viewIndex, getChartDataPropertyList());
						chartDataList.getChartData(true, 0).setNext(false);
					}
				}
				if (chartDataList.getChartData(false, 0) != null)
				{
					if (chartDataList.getChartData(false, 0).isNext())
					{
						viewManagerListener.onSendTRwithChartDataProperty(viewIndex, getChartDataPropertyList());
						chartDataList.getChartData(false, 0).setNext(false);
					}
				}
			}
			
			// The window keeps its width when pushed back: start -3 and end 57 become 0 and 60.
			move = (0) - startIndex;
			
			startIndex = 0;
			
			endIndex += move;
			
		}
		else if (endIndex >= maxDataLimiter)
		{
			// With a limit of 500, end 503 and start 443 become 500 and 440.
			move = endIndex - maxDataLimiter;
			endIndex = maxDataLimiter;
			startIndex -= move;
		}
		
		startIndex = Math.max(0, startIndex);
		applyViewingRange();
		parentView.invalidate();
		
		return true;
	}
	
	/**
	 * Merges indicator counts from all regions; a key seen in several regions keeps the last
	 * region's count.
	 */
	public HashMap<String, Integer> getCurrentChartList()
	{
		HashMap<String, Integer> hash = new HashMap<String, Integer>();
		for (int i = 0; i < regions.size(); i++)
		{
			ChartRegion cr = regions.get(i);
			hash.putAll(cr.getIndicatorItemCounts());
		}
		return hash;
	}
	
	/**
	 * op is the previous minus the current finger distance: negative narrows the window and
	 * positive widens it, by stepBars at each end.
	 */
	public void multiTouchEvent(double op, boolean save)
	{
		if (touchMode != 2)
		{
			return;
		}
		
		int viewingCount;
		
		if (chartDataList.getChartData(true, 0) == null)
		{
			return;
		}
		
		int gridWidth;
		
		viewingCount = ((Number) chartNode.getAttribute("view_manager_viewing_count")).intValue();
		
		gridWidth = ChartMath.getGridWidth(plotRect, viewingCount);
		
		int maxDataLimiter = 0;
		
		if (chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData() != null)
		{
			maxDataLimiter = chartDataList.getChartData(true, 0).getChartDataFormat().getUnitData().length;
		}
		
		if (ilmokGap > 0)
		{
			maxDataLimiter += ilmokGap;
		}
		
		// At least one bar per step; grid width 5 and op -25 give 25 / 10 = 2, plus 1 = 3 bars per
		// end.
		int stepBars = ((int) (Math.abs(op / (gridWidth * 2))) + 1);
		
		int sIndex;
		int eIndex;
		
		if (op < 0)
		{
			// Narrowing is refused when fewer than 10 bars would remain; a count of 14 with step 3
			// would leave 8.
			if (viewingCount - (stepBars * 2) >= 10)
			{
				eIndex = endIndex - stepBars;
				sIndex = startIndex + stepBars;
				
				if (eIndex < 0)
				{
					eIndex = 0;
				}
				if (sIndex < 0)
				{
					sIndex = 0;
				}
				
				// Ends that cross are collapsed to one index.
				if (eIndex <= sIndex)
				{
					eIndex = Math.min(eIndex, sIndex);
					sIndex = eIndex;
				}
				int leftChange = sIndex - startIndex;
				int rightChange = endIndex - eIndex;
				
				// With a negative gap and all data already visible, the window is pinned to end at
				// maxDataLimiter with the remaining count before it; otherwise the narrowed ends
				// are taken as computed.
				if (ilmokGap < 0)
				{
					if (viewingCount >= maxDataLimiter - ilmokGap)
					{
						int remainingCount = viewingCount - (leftChange + rightChange);
						if (remainingCount <= endIndex - startIndex - ilmokGap)
						{
							endIndex = maxDataLimiter;
							startIndex = Math.max(maxDataLimiter - ilmokGap - remainingCount, 0);
						}
					}
					else
					{
						endIndex = eIndex;
						startIndex = sIndex;
					}
				}
				else
				{
					// With a non-negative gap the narrowed ends are used only while the new count
					// and the current span are both below maxDataLimiter, clamped to 0 and
					// maxDataLimiter.
					if ((viewingCount - (leftChange + rightChange)) < maxDataLimiter && endIndex - startIndex < maxDataLimiter)
					{
						int clampedStartIndex = Math.max(sIndex, 0);
						int clampedEndIndex = Math.min(eIndex, maxDataLimiter);
						leftChange = clampedStartIndex - startIndex;
						rightChange = endIndex - clampedEndIndex;
						endIndex = clampedEndIndex;
						startIndex = clampedStartIndex;
					}
				}
				// The count drops by the bars actually removed (leftChange on the left, rightChange on the
				// right). This keeps clamping at the edges in step with viewingCount.
				viewingCount -= (leftChange + rightChange);
			}
		}
		else
		{
			eIndex = endIndex + stepBars;
			sIndex = startIndex - stepBars;
			// Widening past the left edge asks the listener for more history once per series.
			if (sIndex < 0)
			{
				
				if ((viewManagerListener != null) && isComparing() == false)
				{
					
					ChartDataManager cdl = chartDataList;
					if (cdl != null)
					{
						if (cdl.getChartData(true, 0) != null)
						{
							if (cdl.getChartData(true, 0).isNext())
							{
								viewManagerListener.onSendTRwithChartDataProperty(viewIndex, getChartDataPropertyList());
								cdl.getChartData(true, 0).setNext(false);
							}
						}
						if (cdl.getChartData(false, 0) != null)
						{
							if (cdl.getChartData(false, 0).isNext())
							{
								viewManagerListener.onSendTRwithChartDataProperty(viewIndex, getChartDataPropertyList());
								cdl.getChartData(false, 0).setNext(false);
							}
						}
					}
				}
				
				sIndex = 0;
			}
			// Both counts are bars added at each end.
			int leftChange = startIndex - sIndex;
			int rightChange = eIndex - endIndex;
			
			if (ilmokGap < 0)
			{
				if (viewingCount >= maxDataLimiter - ilmokGap)
				{
					if (viewingCount >= eIndex - sIndex - ilmokGap)
					{
						endIndex = Math.min(eIndex, maxDataLimiter);
						startIndex = sIndex;
					}
				}
				else
				{
					eIndex = Math.min(eIndex, maxDataLimiter);
					rightChange = eIndex - endIndex;
					endIndex = eIndex;
					startIndex = sIndex;
					
				}
			}
			else
			{
				// Both ends are clamped to 0 and maxDataLimiter; start 10, end 60, step 3 and
				// enough data give 7 and 63, and the count grows by 6.
				if (endIndex - startIndex >= maxDataLimiter)
				{
					leftChange = startIndex - (Math.max(sIndex, 0));
					endIndex = Math.min(eIndex, maxDataLimiter);
					startIndex = Math.max(sIndex, 0);
				}
				else
				{
					leftChange = startIndex - (Math.max(sIndex, 0));
					eIndex = Math.min(eIndex, maxDataLimiter);
					rightChange = eIndex - endIndex;
					endIndex = eIndex;
					startIndex = Math.max(sIndex, 0);
				}
			}
			// The count grows by the bars actually added, so clamping at the edges keeps it in
			// step with the window.
			viewingCount += leftChange + rightChange;
		}
		
		// The new count goes into the node so scrolling, applyViewingRange and later loads use it.
		chartNode.putAttributewithData("view_manager_viewing_count", viewingCount);
		applyViewingRange();
		
		if (save)
		{
			saveChartNodes();
		}
		parentView.invalidate();
	}
	
	/**
	 * Does nothing until the main region is loaded; otherwise trims the window from the left to at
	 * most viewingCount bars and gives end, start, count and gap to every region.
	 */
	private void applyViewingRange()
	{
		
		if (!isMainRegionLoaded())
		{
			return;
		}
		
		int viewingCount = ((Number) chartNode.getAttribute("view_manager_viewing_count")).intValue();
		
		// End 300, start 150 and count 100 give start 200; a window narrower than the count is
		// left alone.
		if ((endIndex - startIndex) > viewingCount)
		{
			startIndex = Math.max(endIndex - viewingCount, 0);
		}
		
		for (int i = 0; i < regions.size(); i++)
		{
			regions.get(i).setBaseEIndex(endIndex);
			regions.get(i).setBaseSIndex(startIndex);
			regions.get(i).setViewingCount(viewingCount);
			regions.get(i).setIlmokGap(ilmokGap);
		}
	}
	
	/**
	 * Regions learn their index and the total count before layout, since their size depends on
	 * them.
	 */
	private void relayoutRegions()
	{
		updateRegionIndexes();
		layoutRegions();
	}
	
	private void updateRegionIndexes()
	{
		for (int i = 0; i < regions.size(); i++)
		{
			regions.get(i).setRegionIndex(i);
			regions.get(i).setTotalRegionCount(regions.size());
		}
	}
	
	/**
	 * Sizes region nodes to fill the plot: unset heights get defaults, the main region is raised
	 * to at least resizeRatio of the plot outside compare mode, and all heights are scaled and
	 * stacked.
	 */
	private void layoutRegions()
	{
		double sumSize;
		double regionSize;
		double heightShortfall;
		double newMainHeight;
		double addedHeight;
		
		if (plotRect == null)
		{
			return;
		}
		int mainIndex = getMainIndex();
		
		if (chartNode.getChildCount() <= mainIndex)
		{
			return;
		}
		
		double mainRegionSize = ((Number) chartNode.getChildNode(mainIndex).getAttribute("chart_region_height")).doubleValue();
		
		sumSize = 0;
		
		for (int i = 0; i < chartNode.getChildCount(); i++)
		{
			regionSize = ((Number) chartNode.getChildNode(i).getAttribute("chart_region_height")).doubleValue();
			
			// A zero height means unset: compare mode splits the plot evenly, otherwise it is
			// divided by the count plus 2.
			if (regionSize == 0)
			{
				if (isComparing())
				{
					regionSize = (plotRect.height / (double) chartNode.getChildCount());
				}
				else
				{
					regionSize = (plotRect.height / (double) (chartNode.getChildCount() + 2));
				}
				
				chartNode.getChildNode(i).putAttributewithData("chart_region_height", regionSize);
			}
			sumSize += regionSize;
		}
		
		double scaleRatio = plotRect.height / sumSize;
		
		if (!isComparing())
		{
			// Three regions of 100 with ratio 0.34: the shortfall is 300 × 0.34 - 100 = 2, adding
			// 2 / 0.66 ≈ 3.03, so main becomes 103.03 of 303.03, exactly 0.34.
			if (mainRegionSize * scaleRatio < plotRect.height * resizeRatio)
			{
				
				heightShortfall = sumSize * resizeRatio - mainRegionSize;
				newMainHeight = mainRegionSize;
				addedHeight = heightShortfall / (1 - resizeRatio);
				
				newMainHeight += addedHeight;
				
				chartNode.getChildNode(mainIndex).putAttributewithData("chart_region_height", newMainHeight);
				sumSize = 0;
				
				for (int i = 0; i < chartNode.getChildCount(); i++)
				{
					regionSize = ((Number) chartNode.getChildNode(i).getAttribute("chart_region_height")).doubleValue();
					sumSize += regionSize;
					
				}
				
				scaleRatio = plotRect.height / sumSize;
			}
		}
		
		// Tops start at 0 and the scaled heights are written back, so stored heights become pixels
		// summing to the plot's height.
		double nextTop = 0;
		
		for (int i = 0; i < chartNode.getChildCount(); i++)
		{
			double resizeRegionSize = ((Number) chartNode.getChildNode(i).getAttribute("chart_region_height")).doubleValue() * scaleRatio;
			
			chartNode.getChildNode(i).putAttributewithData("chart_region_top", nextTop);
			chartNode.getChildNode(i).putAttributewithData("chart_region_height", resizeRegionSize);
			nextTop += resizeRegionSize;
		}
		
		ChartRegion cRegion = null;
		
		for (int i = 0; i < regions.size(); i++)
		{
			cRegion = regions.get(i);
			cRegion.resizeChartRegionwithRectDrawing(boundaryRect, plotRect);
		}
		
		invalidate();
	}
	
	/**
	 * Replaces the color at index or inserts it there; an index beyond the list's size throws.
	 */
	public void setCompareLineColor(int index, String color)
	{
		if (compareColors.size() > index)
		{
			compareColors.remove(index);
			compareColors.add(index, color);
		}
		else
		{
			compareColors.add(index, color);
		}
	}
	
	/**
	 * Applied only to ChartData objects created afterwards in receiveTRDatawithDatawithCode.
	 */
	public void setEmptyBong(boolean bEmptyBong)
	{
		this.emptyBongEnabled = bEmptyBong;
	}
	
	/**
	 * Stored only in the node; it takes effect at the next applyViewingRange.
	 */
	public void setViewingCount(int n)
	{
		chartNode.putAttributewithData("view_manager_viewing_count", n);
	}
	
	public void setAxChartTrParserListsner(ChartDataSink l)
	{
		trListener = l;
	}
	
	/**
	 * A code with no loaded units starts a new series with five title columns, parsed by
	 * trListener, and returns the parser's next-key string; a code with data goes to
	 * receiveBeforeTRDatawithDatawithCode and returns "".
	 */
	public String receiveTRDatawithDatawithCode(int requestKey, byte[] data, String code, boolean bBase)
	{
		ChartData cData;
		int index;
		String strNext;
		
		// Realtime ticks are ignored until the load below finishes and sets this back to true.
		rtsReady = false;
		
		int dataIndex = chartDataList.getChartDataIndexwithCode(bBase, code);
		
		cData = chartDataList.getChartData(bBase, dataIndex);
		
		// A missing series or one without units counts as a first load.
		if ((cData == null) || (cData.getChartDataFormat().getUnitData() == null) || cData.getChartDataFormat().getUnitData().length == 0)
		{
			cData = new ChartData();
			
			cData.setEmptyBong(emptyBongEnabled);
			
			cData.setBaseData(bBase);
			
			cData.setOnAxChartDataEventListener(chartDataList);
			
			cData.setCode(code);
			
			ArrayList<ChartTitle> hdrs = cData.getChartDataFormat().getTitle();
			
			hdrs.clear();
			
			ChartTitle pTitle;
			
			pTitle = new ChartTitle();
			pTitle.label = "시가";
			hdrs.add(pTitle);
			
			pTitle = new ChartTitle();
			pTitle.label = "고가";
			hdrs.add(pTitle);
			
			pTitle = new ChartTitle();
			pTitle.label = "저가";
			hdrs.add(pTitle);
			
			pTitle = new ChartTitle();
			pTitle.label = "종가";
			hdrs.add(pTitle);
			
			pTitle = new ChartTitle();
			pTitle.label = "거래량";
			pTitle.dataOption = 0;
			hdrs.add(pTitle);
			
			cData.getChartDataFormat().setTitle(hdrs);
			
			// trListener must be set; it fills cData from the raw bytes.
			strNext = trListener.receiveTRDatawithByteDatawithChartData(requestKey, data, cData);
			
			if (!bBase)
			{
				// Non-base series take their index from the request key: 203 gives 3 - 1 = 2.
				index = requestKey % 100;
				index--;
				cData.setDataIndex(index);
			}
			
			chartDataList.setChartData(cData);
			
			// Once any non-base series exists, every series stops offering more history, so
			// scrolling left no longer requests it.
			if (chartDataList.getChartData(false, 0) != null)
			{
				
				for (int i = 0; i < chartDataList.getChartDataSize(true); i++)
				{
					chartDataList.getChartData(true, i).setNext(false);
				}
				for (int i = 0; i < chartDataList.getChartDataSize(false); i++)
				{
					chartDataList.getChartData(false, i).setNext(false);
				}
			}
			
			if (isComparing())
			{
				chartDataList.modifiedChartData();
			}
			
			for (int i = 0; i < regions.size(); i++)
			{
				regions.get(i).receiveChartData(chartDataList);
			}
			
			saveChartCodes();
			saveChartNodes();
			
			importChart = false;
			
			// Shows the newest viewingCount bars; a non-base load uses the base series' length
			// when one exists, then the gap is applied as in setChartDataList.
			int viewingCount = ((Number) chartNode.getAttribute("view_manager_viewing_count")).intValue();
			endIndex = 0;
			if (chartDataList.getChartData(bBase, 0).getChartDataFormat().getUnitData() != null)
			{
				endIndex = chartDataList.getChartData(bBase, 0).getChartDataFormat().getUnitData().length;
				
				if (bBase == false)
				{
					if (chartDataList.getChartData(!bBase, 0) != null)
					{
						endIndex = chartDataList.getChartData(!bBase, 0).getChartDataFormat().getUnitData().length;
					}
				}
			}
			startIndex = endIndex - viewingCount;
			if (ilmokGap < 0)
			{
				startIndex -= ilmokGap;
			}
			else if (ilmokGap > 0)
			{
				startIndex += ilmokGap;
				endIndex += ilmokGap;
			}
			
			startIndex = Math.max(startIndex, 0);
			// The controller selection restarts at the first bar with each new load.
			selectedPosition = 0;
			
			applyViewingRange();
			rtsReady = true;
			invalidate();
			return strNext;
			
		}
		else
		{
			// A code that already has data is treated as more history for that series.
			receiveBeforeTRDatawithDatawithCode(requestKey, data, code);
		}
		
		return "";
	}
	
	/**
	 * Adds parsed data to an existing series and, for a base series, shifts the window by the
	 * number of added bars; unknown codes are ignored.
	 */
	public void receiveBeforeTRDatawithDatawithCode(int requestKey, byte[] data, String code)
	{
		
		int index;
		int dataIndex;
		ChartData cData;
		boolean bBase = true;
		
		// Base series are searched first, then non-base.
		dataIndex = chartDataList.getChartDataIndexwithCode(true, code);
		
		if (dataIndex == -1)
		{
			dataIndex = chartDataList.getChartDataIndexwithCode(false, code);
			
			if (dataIndex == -1)
				return;
			
			bBase = false;
		}
		
		int viewingCount = 0;
		int bRealLength = 0;
		
		cData = chartDataList.getChartData(bBase, dataIndex);
		
		cData.setDataIndex(dataIndex);
		
		if (cData.getChartDataFormat().getUnitData() != null)
		{
			bRealLength = cData.getChartDataFormat().getUnitData().length;
		}
		
		trListener.receiveTRDatawithByteDatawithChartData(requestKey, data, cData);
		
		chartDataList.setChartData(cData);
		
		if (isComparing())
		{
			chartDataList.modifiedChartData();
		}
		
		boolean masterState = cData.isBaseData();
		
		if (masterState == true)
		{
			// Base series are realigned with the other series by ChartDataAligner after each load.
			ChartDataAligner.updateChartDatawithBaseIndexwithBaseData(chartDataList, dataIndex, masterState);
		}
		
		// Added bars are the unit count after the load minus the count before.
		int successLength = cData.getChartDataFormat().getUnitData().length - bRealLength;
		
		viewingCount = ((Number) chartNode.getAttribute("view_manager_viewing_count")).intValue();
		
		if (masterState == true)
		{
			// End 126 with gap 26, count 100 and 300 added bars: end = 126 + 300 - 26 = 400 and
			// start 300, then the gap gives 326 and 426.
			endIndex = endIndex + successLength - Math.max(ilmokGap, 0);
			startIndex = endIndex - viewingCount;
			
			if (ilmokGap < 0)
			{
				startIndex -= ilmokGap;
			}
			else if (ilmokGap > 0)
			{
				startIndex += ilmokGap;
				endIndex += ilmokGap;
			}
			
			startIndex = Math.max(startIndex, 0);
		}
		applyViewingRange();
		
		for (index = 0; index < regions.size(); index++)
		{
			regions.get(index).receiveChartData(chartDataList);
		}
		
		parentView.invalidate();
	}
	
	/**
	 * Adds a realtime tick to its series and keeps the window at the latest bars when it was
	 * already there; ticks before the first load, in compare mode or for unknown or empty series
	 * are ignored.
	 */
	public void addRtsData(RealtimeData data)
	{
		boolean status = true;
		if (rtsReady == false)
		{
			return;
		}
		
		if (data == null)
			return;
		int codeIndex;
		int allDataLength;
		
		codeIndex = chartDataList.getChartDataIndexwithCode(true, data.code);
		
		if (codeIndex == -1)
		{
			codeIndex = chartDataList.getChartDataIndexwithCode(false, data.code);
			
			if (codeIndex == -1)
				return;
			
			status = false;
		}
		
		// status is true for a base series and false for a non-base one.
		ChartData cData = chartDataList.getChartData(status, chartDataList.getChartDataIndexwithCode(status, data.code));
		
		if ((cData.getChartDataFormat().getUnitData() == null) || (cData == null) || (cData.getChartDataFormat().getUnitData().length == 0))
		{
			return;
		}
		
		if (isComparing())
		{
			return;
		}
		
		if (chartDataList.getChartData(status, 0) == null)
		{
			return;
		}
		
		allDataLength = 0;
		
		if (chartDataList.getChartData(status, 0).getChartDataFormat().getUnitData() != null)
		{
			allDataLength = chartDataList.getChartData(status, 0).getChartDataFormat().getUnitData().length;
		}
		
		boolean flag = false;
		
		// The live-edge test runs before the tick is added, since adding may lengthen the data.
		if (endIndex == allDataLength + Math.max(ilmokGap, 0))
		{
			flag = true;
		}
		
		chartDataList.addRtsData(data);
		
		// With 500 bars, gap 0 and count 100, a window ending at 500 moves to 401 through 501 once
		// a new bar appears.
		if (flag)
		{
			endIndex = 0;
			
			if (chartDataList.getChartData(status, 0).getChartDataFormat().getUnitData() != null)
			{
				endIndex = chartDataList.getChartData(status, 0).getChartDataFormat().getUnitData().length + Math.max(ilmokGap, 0);
			}
			
			int viewingCount = ((Number) chartNode.getAttribute("view_manager_viewing_count")).intValue();
			
			startIndex = endIndex - viewingCount;
			
			if (ilmokGap < 0)
			{
				startIndex -= ilmokGap;
			}
			
			startIndex = Math.max(startIndex, 0);
			
			applyViewingRange();
		}
		
		// Region refresh and redraw run in a task posted after the loader calls back, not during
		// this call.
		dataLoader.loadSomeData(new ChartDataHolder.DataCallback<RealtimeData>()
		{
			@Override
			public void call(RealtimeData result)
			{
				eventHandler.send(new MessageDispatcher.Task()
				{
					@Override
					public void execute()
					{
						// Ticks arriving before the frame is drawn skip the refresh; the next one
						// after dispatchDraw refreshes from chartDataList with all data added so
						// far.
						if (redrawPending == false)
						{
							redrawPending = true;
							for (int index = 0; index < regions.size(); index++)
							{
								regions.get(index).receiveChartData(chartDataList);
							}
							invalidate();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Every layout pass recomputes the strips, region sizes and the handle's place from the new
	 * size.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		
		super.onLayout(changed, left, top, right, bottom);
		
		this.getGlobalVisibleRect(globalRect);
		
		layoutAxes();
	}
	
	/**
	 * Measures to the spec's size in both dimensions, ignoring children.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int nH = 0;
		int specMode = View.MeasureSpec.getMode(heightMeasureSpec);
		switch (specMode)
		{
			case MeasureSpec.AT_MOST:
				nH = View.MeasureSpec.getSize(heightMeasureSpec);
				break;
			case MeasureSpec.EXACTLY:
				nH = View.MeasureSpec.getSize(heightMeasureSpec);
				break;
			case MeasureSpec.UNSPECIFIED:
				// UNSPECIFIED has zero mode bits, so the raw spec equals its size.
				nH = heightMeasureSpec;
				break;
			
		}
		int nW = 0;
		specMode = View.MeasureSpec.getMode(widthMeasureSpec);
		switch (specMode)
		{
			case MeasureSpec.AT_MOST:
				nW = View.MeasureSpec.getSize(widthMeasureSpec);
				break;
			case MeasureSpec.EXACTLY:
				nW = View.MeasureSpec.getSize(widthMeasureSpec);
				break;
			case MeasureSpec.UNSPECIFIED:
				nW = widthMeasureSpec;
				break;
		}
		// super.onMeasure measures the children first; the next call then replaces the size
		// FrameLayout chose.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		super.setMeasuredDimension(nW, nH);
	}
	
	/**
	 * With no recorded estimates nothing is removed, in either mode.
	 */
	public void removeEstimateLine(int mode)
	{
		int length = estimateItems.size();
		
		if (length == 0)
			return;
		
		// mode 0 removes only the most recently added estimate, using estimateItems as a stack of
		// region ids. Any other value clears them all.
		if (mode != 0)
		{
			estimateItems.clear();
			for (int i = 0; i < regions.size(); i++)
			{
				regions.get(i).removeEstimateLine(mode);
			}
		}
		else
		{
			String regionId = estimateItems.get(estimateItems.size() - 1);
			estimateItems.remove(estimateItems.size() - 1);
			// The popped id is looked up among the region nodes; with no match the first region is
			// used.
			int regionIndex = findRegionIndexById(regionId);
			regions.get(regionIndex).removeEstimateLine(mode);
		}
		
		invalidate();
	}
	
	/**
	 * Implemented by the view's host: onSendTRwithChartDataProperty asks for more history for the
	 * view at viewIndex, and onViewManagerTouchwithChartDataProperty reports a touch down in a
	 * multi-chart view.
	 */
	interface ViewManagerListener
	{
		void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int viewIndex, String regionId, String indicatorId, app.chart.data.LineStyle property);
		
		void onSendTRwithChartDataProperty(int viewIndex, ArrayList<ChartProperty> properties);
		
		void onViewManagerTouchwithChartDataProperty(int viewIndex, ArrayList<ChartProperty> properties);
	}
	
}

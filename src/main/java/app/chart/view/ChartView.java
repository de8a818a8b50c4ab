/*
 * Hosts a chart panel and an optional tool box as child views, lays them out in caller-given
 * regions, and relays calls and events between the host app and the chart panel. setViewwithRect
 * creates one child per region type. Each measure pass then converts the region rectangles against
 * the measured size, collapsing the tool box region and shifting the others when the tool box is
 * toggled off. Most public methods forward to chartPanel or to one of its view managers, picked by
 * region index. Chart events come back through the ChartView2, settings and tool box listener
 * interfaces and are relayed to the ChartChannelListener when one is set. Favorite indicators and
 * period lists are kept as comma-joined strings in app preferences, and a settings screen is shown
 * as a separate sub-window added through the activity's window manager.
 */
package app.chart.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.chart.storage.ChartStorageConfig;
import app.chart.indicator5.IndicatorKeyMap;
import app.chart.model.ChartRect;
import app.chart.setting.ChartManager;
import app.chart.setting.SavedFileInfo;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartMath;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;
import app.chart.data.ChartProperty;
import app.chart.data.LineStyle;
import app.chart.data.PlotStyle;
import app.chart.settings.ChartSettingView;
import app.chart.indicator.sub.SubIndicatorView;
import app.chart.setting.ui.NinePatchCache;
import app.chart.toolbox.ToolBoxView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the listener interfaces of its own chart panel, settings view and tool box, and hands
 * itself to each of them, so all their events arrive here first.
 */
public class ChartView extends FrameLayout implements ChartView2.ChartViewEventListener,
        ChartSettingView.ChartSettingViewListener, ToolBoxView.ToolBoxListener {

    /**
     * Callback set through which the host receives chart requests and edits; every call this class
     * makes to it comes from one of the relay methods at the end or from onChartSettingViewClose.
     */
    public interface ChartChannelListener {
        public void onSendTRwithChartDataProperty(int nIndex,
                                                  ArrayList<ChartProperty> aChartDataPropertyList);

        public void onViewManagerTouchwithChartDataProperty(int iType,
                                                            ArrayList<ChartProperty> aChartDataProperty);

        public void onRequestChartData(ArrayList<ArrayList<ChartProperty>> aRequestList);

        public void onChartSettingChange();

        public void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int nRegionID,
                                                                        String strIndicatorID,
                                                                        String strIndicatorName, LineStyle aLineStyle);
    }

    /**
     * Set by setOnAxisChartChannelListener. The relay methods skip the call while it is null, but
     * onChartSettingViewClose calls it directly, so it must be set before the settings view is
     * closed.
     */
    ChartChannelListener channelListener;

    /**
     * The chart child created by setViewwithRect for a region of type 0; if several regions have
     * type 0, each gets its own view but only the last one stays referenced here.
     */
    private ChartView2 chartPanel;
    /**
     * Tool box child for a region of type 1; while it is null layoutRegions returns at once, so no
     * region is sized.
     */
    private ToolBoxView toolBox;

    /**
     * Screen density read in the constructor; it is static, so every instance sees the value
     * written by the most recently built one.
     */
    public static float density;

    private Context context;

    // region types: 0 = chart panel, 1 = tool box
    private int[] regionTypes;

    /**
     * Region rectangles in the caller's units, parallel to regionTypes by index; the array
     * reference from setViewwithRect is kept as is, not copied, and layout reads it on every
     * measure.
     */
    private ChartRect[] regionRects;

    /**
     * Lets onLayout run the FrameLayout layout once after each onMeasure or tool box toggle, both
     * of which reset it to false.
     */
    private boolean layoutDone = false;

    /**
     * Handed to each chart panel only when that panel is created, so it must be set before
     * setViewwithRect.
     */
    private ChartDataSink trParserListener;

    /**
     * Passed to the settings view when showChartSettingView builds it.
     */
    private boolean abroad = false;

    /**
     * Non-null only while the settings window is attached, between showChartSettingView and
     * onChartSettingViewClose.
     */
    private ChartSettingView settingView = null;

    /**
     * Sets up the shared singletons this view relies on and registers itself with ChartManager;
     * the context must be an Activity, since it is cast to one for display metrics.
     */
    public ChartView(Context context) {
        super(context);

        this.context = context;

        NinePatchCache.getInstance().setContext(this.context);

        // Device size is read once here and again in each orientation branch below; only the
        // landscape branch passes false as the second argument.
        int deviceWidth = ChartUtils.getDeviceSize( this.context, true, true, true );
        int deviceHeight = ChartUtils.getDeviceSize( this.context, true, true, false );
        int contentWidth = 0;
        // Fixed content sizes: portrait uses 540 wide by 923 high, landscape 923 by 540, and any
        // other orientation leaves both at 0.
        int contentHeight = 923;

        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            deviceWidth = ChartUtils.getDeviceSize( this.context, true, true, true );
            deviceHeight = ChartUtils.getDeviceSize( this.context, true, true, false );
            contentWidth = 540;
        } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            deviceWidth = ChartUtils.getDeviceSize( this.context, false, true, true );
            deviceHeight = ChartUtils.getDeviceSize( this.context, false, true, false );
            contentWidth = 923;
            contentHeight = 540;
        } else {
            contentHeight = 0;
        }

        DisplayMetrics metrics = new DisplayMetrics();

        // Throws ClassCastException if the view is built from a context that is not an Activity.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        density = metrics.density;

        // The root rect gets the device size and the content rect the fixed size chosen above; the
        // root rect is replaced by the visible frame size later, when the settings window opens.
        ChartUnitManager.initChartUnitManager(this.context);
        ChartUnitManager.setRootRect(deviceWidth, deviceHeight);
        ChartUnitManager.setContentRect(contentWidth,
                contentHeight);

        ChartJsonStore.getInstance();
        ChartJsonStore.getInstance().setContext(this.context);

        // The color manager is initialised only when none exists yet, so later instances reuse the
        // existing one and its theme state.
        if (ChartColorManager.sharedChartColorManager() == null) {
            ChartColorManager.initChartColorManager(this.context);
        }

        // The most recently constructed ChartView replaces any earlier one in ChartManager.
        ChartManager.getInstance().m_pChart = this;
    }

    /**
     * Classifies a rectangle by where it sits. A rect wider than tall is a horizontal strip:
     * TOOLBOX_TOP when its top is 0, TOOLBOX_BOTTOM otherwise. Any other rect, squares included,
     * is vertical: TOOLBOX_LEFT when its left is 0, TOOLBOX_RIGHT otherwise. For example, left 0,
     * top 0, 100 wide, 10 high gives TOOLBOX_TOP, and a 10 by 100 rect at left 90 gives
     * TOOLBOX_RIGHT.
     */
    private int regionPosition(ChartRect aRect) {
        int nPosition = 0;

        if (aRect.width > aRect.height) {
            nPosition = aRect.top == 0 ? ToolBoxView.TOOLBOX_TOP : ToolBoxView.TOOLBOX_BOTTOM;
        } else {
            nPosition = aRect.left == 0 ? ToolBoxView.TOOLBOX_LEFT : ToolBoxView.TOOLBOX_RIGHT;
        }
        return nPosition;
    }

    /**
     * Sizes both child views for one measure pass. When the tool box is toggled on, the region
     * rects are used as given. When it is off, the tool box region collapses to zero size at its
     * own origin and every other region moves toward it by the tool box's thickness. The result is
     * converted against width and height by ChartMath, applied to each child by type, and then the
     * tool box is told its position.
     */
    private void layoutRegions(int width, int height) {
        if (toolBox == null)
            return;

        ChartRect[] rectRegion = new ChartRect[regionTypes.length];

        int nToolBoxIndex = 0;
        int nPosition = 0;
        ChartRect rect = null;

        // The first region of type 1 is taken as the tool box; its index, side and unconverted
        // rect drive the shift below.
        if (!toolBox.isToggleOn()) {
            for (int i = 0; i < regionTypes.length; i++) {
                if (regionTypes[i] == 1) {
                    nToolBoxIndex = i;
                    nPosition = regionPosition(regionRects[i]);
                    rect = regionRects[i];
                    break;
                }
            }

            for (int j = 0; j < regionTypes.length; j++) {
                if (j == nToolBoxIndex) {
                    rectRegion[j] = new ChartRect(regionRects[j].left,
                            regionRects[j].top, 0, 0);
                } else {
                    // Sides whose value has this parity move the region left by the tool box
                    // width; other sides move it up by the tool box height. Both shifts are
                    // clamped at 0, and the region keeps its own width and height. For example,
                    // beside a 10 wide vertical tool box, a region at left 30 moves to 20 and one
                    // at left 5 is clamped to 0.
                    if (nPosition % 2 == ToolBoxView.TOOLBOX_VERTICAL) {
                        rectRegion[j] = new ChartRect(
                                Math.max(0, regionRects[j].left - rect.width),
                                regionRects[j].top, regionRects[j].width,
                                regionRects[j].height);
                    } else {
                        rectRegion[j] = new ChartRect(regionRects[j].left,
                                Math.max(0, regionRects[j].top - rect.height),
                                regionRects[j].width, regionRects[j].height);
                    }
                }
            }
        } else {
            // When the tool box is on, regionRects itself is passed on, not a copy.
            rectRegion = regionRects;
        }

        // Indices of the converted rects match regionTypes, so the loop below picks each child's
        // rect by the same index.
        ChartRect[] rects = ChartMath.convertRect(width, height, rectRegion);

        for (int i = 0; i < regionTypes.length; i++) {
            if (regionTypes[i] == 0) {
                ChartUtils.setRect(chartPanel, rects[i]);
            } else if (regionTypes[i] == 1) {
                ChartUtils.setRect(toolBox, rects[i]);
            }
        }

        // Runs after the children are sized, and the tool box position is taken from its full
        // region even when its own view was collapsed above.
        layoutToolBox(width, height);
    }

    /**
     * Tells the tool box its side and converted rect, working on new copies so the array handed to
     * convertRect is never regionRects itself. Unlike layoutRegions it ignores the toggle state,
     * so the rect passed is the full, uncollapsed region. If several regions have type 1, each is
     * sent in turn to the single toolBox.
     */
    private void layoutToolBox(int width, int height) {
        ChartRect[] rect = new ChartRect[regionRects.length];

        for (int i = 0; i < rect.length; i++) {
            rect[i] = new ChartRect(regionRects[i]);
        }

        rect = ChartMath.convertRect(width, height, rect);

        ChartRect aRectChart = new ChartRect();
        for (int i = 0; i < regionRects.length; i++) {
            if (regionTypes[i] == 1) {
                aRectChart = rect[i];

                int nPosition = regionPosition(rect[i]);
                toolBox.setToolBoxPositionwithRect(nPosition, aRectChart);
            }
        }
    }

    /**
     * Skips repeat layout passes until the next onMeasure or tool box toggle clears layoutDone, so
     * the children keep the rects set during measure.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        if (!layoutDone) {
            super.onLayout(changed, left, top, right, bottom);
            layoutDone = true;
        }
    }

    /**
     * Takes width and height straight from the specs, sizes the regions, lets FrameLayout measure
     * the children, and then forces the measured size to those values.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;

            case MeasureSpec.AT_MOST:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;

            case MeasureSpec.UNSPECIFIED:
                height = heightMeasureSpec;
                break;
        }

        int width = 0;
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;

            case MeasureSpec.AT_MOST:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;

            case MeasureSpec.UNSPECIFIED:
                width = widthMeasureSpec;
                break;
        }

        // Cleared so that the onLayout following this measure runs once.
        layoutDone = false;
        // Runs before super.onMeasure so the children's rects are already set from this pass's
        // size when FrameLayout measures them.
        layoutRegions(width, height);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size FrameLayout recorded in super.onMeasure.
        super.setMeasuredDimension(width, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Stores the region arrays and adds one child per entry: type 0 gets a new chart panel wired
     * to the data sink and to this view, and type 1 gets a tool box that reports toggles here;
     * other types get no child. Layout reads both arrays and the children from the first measure
     * on. Calling this again adds further children without removing the existing ones.
     */
    public void setViewwithRect(int[] nRegionTypeList,
                                ChartRect[] aChartRegionList) {
        regionTypes = nRegionTypeList;
        regionRects = aChartRegionList;

        for (int i = 0; i < regionTypes.length; i++) {
            if (regionTypes[i] == 0) {
                chartPanel = new ChartView2(context);
                chartPanel.setAxChartTrParserListsner(trParserListener);
                chartPanel.setOnChartViewEventListener(this);
                addView(chartPanel);
            } else if (regionTypes[i] == 1) {
                toolBox = new ToolBoxView(context, this);
                toolBox.setOnToolBoxToggleListener(this);
                addView(toolBox);
            }
        }
    }

    public void setOnAxisChartChannelListener(ChartChannelListener l) {

        this.channelListener = l;

    }

    public void synchronizeMultiChartwithType(int nOption, int nType) {
        chartPanel.synchronizeMultiChartwithType(nOption, nType);
    }

    /**
     * An index of -1 adds the assistance to every view manager of the chart panel, and the value
     * returned then comes from the last one, or is false if there are none. Any other index
     * addresses one view manager.
     */
    public boolean addAssistancewithKey(int nRegionIndex, String strAssistanceKey) {
        boolean bResult = false;

        if (nRegionIndex == -1) {
            for (int i = 0; i < chartPanel.getViewManagerCount(); i++) {
                bResult = chartPanel.getViewManager(i).addAssistance(
                        strAssistanceKey);
            }

        } else {
            bResult = chartPanel.getViewManager(nRegionIndex).addAssistance(
                    strAssistanceKey);
        }

        return bResult;
    }

    /**
     * Handled by the same public method the host can call, so an event from the panel and a direct
     * call take one path.
     */
    @Override
    public void onSetEstimatewithID(int nID, int nEstimateKind) {
        setEstimateModewithEstimateKind(nID, nEstimateKind);
    }

    @Override
    public void onRemoveEstimateLinewithMode(int nRegionIndex, int nMode) {
        removeEstimateLinewithMode(nRegionIndex, nMode);
    }

    public void receiveBeforeTRDatawithMajorKeywithDatawithCode(int nMajorKey,
                                                                int nRegionIndex, byte[] aData, String strCode) {
        chartPanel.getViewManager(nRegionIndex).receiveBeforeTRDatawithDatawithCode(nMajorKey, aData, strCode);
    }

    /**
     * Returns the view manager's result string, or "" when no chart panel exists; data must be a
     * byte array, since it is cast to one.
     */
    public String receiveTRDatawithMajorKeywithDatawithCode(int nMajorKey,
                                                            int nRegionIndex, Object data, String strCode, boolean bNext) {

        String aResult = "";
        if (chartPanel != null) {
            aResult = chartPanel.getViewManager(nRegionIndex)
                    .receiveTRDatawithDatawithCode(nMajorKey, (byte[]) data, strCode, bNext);
        }
        return aResult;
    }

    /**
     * Dropped without effect while no chart panel exists.
     */
    public void receiveRTSObjectDatawithCode(Object aData, String strCode) {
        if (chartPanel != null) {
            chartPanel.receiveRTSObjectDatawithCode(aData, strCode);
        }
    }

    public void setChartID(int id) {
        if (chartPanel != null) {
            chartPanel.setChartID(id);
        }
    }

    public int getChartID() {
        return chartPanel.getChartID();
    }

    public void setChartType(int type) {
        if (chartPanel != null) {
            chartPanel.setChartType(type);
        }
    }

    public int getChartType() {
        return chartPanel.getChartType();
    }

    /**
     * A toggle only recomputes the tool box position at the current size and clears layoutDone;
     * the other regions are resized on the next measure pass.
     */
    @Override
    public void onToolBoxToggle(boolean on) {
        layoutDone = false;
        layoutToolBox(getWidth(), getHeight());
    }

    public void setChartViewingCount(int count) {
        chartPanel.getViewManager(-2).setViewingCount(count);
    }

    /**
     * Only panels created after this call receive the sink, since setViewwithRect hands it over at
     * creation.
     */
    public void setAxChartTrParserListsner(ChartDataSink l) {
        this.trParserListener = l;
    }

    public void setChartDataPropertywithData(int nRegionIndex,
                                             ChartProperty aChartDataProperty) {

        chartPanel.getViewManager(nRegionIndex).setChartDataProperty(
                aChartDataProperty);
    }

    public ChartProperty getChartDataPropertywithCode(int nRegionIndex,
                                                      String strCode) {

        return chartPanel.getViewManager(nRegionIndex).getChartDataProperty(strCode);
    }

    public ArrayList<ChartProperty> getChartDataPropertyList(int nRegionIndex) {

        return chartPanel.getViewManager(nRegionIndex)
                .getChartDataPropertyList();
    }

    /**
     * Throws IndexOutOfBoundsException when nIndex is outside the region's property list.
     */
    public ChartProperty getChartDataPropertywithIndex(int nRegionIndex,
                                                       int nIndex) {
        return chartPanel.getViewManager(nRegionIndex)
                .getChartDataPropertyList().get(nIndex);
    }

    public ChartNode getChartNodewithFileName(String strFileName) {
        return chartPanel.getChartNodewithFileName(strFileName);
    }

    /**
     * Reads the stored list, appends the key and writes the list back comma-joined, with no check
     * for a key already present. For example, stored "A,B" plus "C" becomes "A,B,C", and adding
     * "A" again gives "A,B,C,A".
     */
    public void addFavoriteIndicatorKey(String aKey) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("");

        ArrayList<String> aFavoriteIndicatorKeyList = getFavoriteIndicatorKeyList();
        aFavoriteIndicatorKeyList.add(aKey);

        for (int i = 0; i < aFavoriteIndicatorKeyList.size(); i++) {
            sBuffer.append(aFavoriteIndicatorKeyList.get(i));

            if (i != (aFavoriteIndicatorKeyList.size() - 1)) {
                sBuffer.append(",");
            }
        }

        String strJoined = sBuffer.toString();

        ChartUtils.setAppPreferences(this.getContext(), ChartStorageConfig.SITE_NAME,
                "CHARTSETTING_FAVORITE_INDICATOR", strJoined);
    }

    /**
     * Rebuilds the stored list without every entry equal to aKey, writing a comma only before each
     * kept entry after the first. For example, "A,B,A" with key A is stored as "B", and removing
     * the only key stores "".
     */
    public void removeFavoriteIndicatoryKey(String aKey) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("");

        ArrayList<String> aFavoriteIndicatorKeyList = getFavoriteIndicatorKeyList();

        for (int i = 0; i < aFavoriteIndicatorKeyList.size(); i++) {
            if (!aKey.equals(aFavoriteIndicatorKeyList.get(i))) {
                if (sBuffer.length() > 0) {
                    sBuffer.append(",");
                }

                sBuffer.append(aFavoriteIndicatorKeyList.get(i));
            }
        }

        String strJoined = sBuffer.toString();

        ChartUtils.setAppPreferences(this.getContext(), ChartStorageConfig.SITE_NAME,
                "CHARTSETTING_FAVORITE_INDICATOR", strJoined);
    }

    /**
     * Returns a fresh list parsed from the stored comma-joined string; an empty stored string
     * yields an empty list without parsing.
     */
    public ArrayList<String> getFavoriteIndicatorKeyList() {
        ArrayList<String> aFavoriteIndicatorKeyList = new ArrayList<String>();

        String strFavorite = ChartUtils.getAppPreferences(
                this.getContext(), ChartStorageConfig.SITE_NAME,
                "CHARTSETTING_FAVORITE_INDICATOR");
        if (!strFavorite.equals("")) {
            ChartUtils.ParsingCharString(strFavorite,
                    aFavoriteIndicatorKeyList, ",");
        }

        return aFavoriteIndicatorKeyList;
    }

    /**
     * Builds one two-element list per stored key, holding the key and then its display name. The
     * name comes from the overlay or sub indicator lookup, depending on the key's kind.
     */
    public ArrayList<ArrayList<String>> getFavoriteIndicatorKeyAndNameList() {
        ArrayList<String> aFavoriteIndicatorKeyList = new ArrayList<String>();

        String strFavorite = ChartUtils.getAppPreferences(
                this.getContext(), ChartStorageConfig.SITE_NAME,
                "CHARTSETTING_FAVORITE_INDICATOR");
        if (!strFavorite.equals("")) {
            ChartUtils.ParsingCharString(strFavorite,
                    aFavoriteIndicatorKeyList, ",");
        }

        ArrayList<ArrayList<String>> aFavoriteIndicatorList = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < aFavoriteIndicatorKeyList.size(); i++) {
            ArrayList<String> aTemp = new ArrayList<String>();
            String strKey = aFavoriteIndicatorKeyList.get(i);

            aTemp.add(strKey);

            // indicator kind: 1 = overlay, 2 = sub indicator
            String strName = "";
            if (IndicatorKeyMap.getInstance().getIndicatorKind(strKey) == 1) {
                strName = ChartSettingView.overlayNameFromKey(strKey);
            } else if (IndicatorKeyMap.getInstance().getIndicatorKind(strKey) == 2) {
                strName = ChartSettingView.subIndexNameFromKey(strKey);
            }

            aTemp.add(strName);
            aFavoriteIndicatorList.add(aTemp);
        }

        return aFavoriteIndicatorList;
    }

    /**
     * Maps each stored key to 1 for membership tests; duplicate keys collapse into one entry.
     */
    public HashMap<String, Integer> getFavoriteIndicatorKeyHash() {
        HashMap<String, Integer> aFavoriteIndicatorHash = new HashMap<String, Integer>();

        ArrayList<String> aFavoriteIndicatorKeyList = getFavoriteIndicatorKeyList();

        for (int i = 0; i < aFavoriteIndicatorKeyList.size(); i++) {
            aFavoriteIndicatorHash.put(aFavoriteIndicatorKeyList.get(i), 1);
        }

        return aFavoriteIndicatorHash;
    }

    /**
     * Removes the entry at nIndex and writes the rest back; an index outside the stored list
     * throws IndexOutOfBoundsException from ArrayList.remove before anything is written.
     */
    public void removeFavoriteIndicatorKeywithIndex(int nIndex) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("");

        ArrayList<String> aFavoriteIndicatorKeyList = getFavoriteIndicatorKeyList();

        aFavoriteIndicatorKeyList.remove(nIndex);

        for (int i = 0; i < aFavoriteIndicatorKeyList.size(); i++) {
            sBuffer.append(aFavoriteIndicatorKeyList.get(i));

            if (i != (aFavoriteIndicatorKeyList.size() - 1)) {
                sBuffer.append(",");
            }
        }

        String strJoined = sBuffer.toString();

        ChartUtils.setAppPreferences(this.getContext(), ChartStorageConfig.SITE_NAME,
                "CHARTSETTING_FAVORITE_INDICATOR", strJoined);

    }

    /**
     * Stores "", which getFavoriteIndicatorKeyList reads back as an empty list.
     */
    public void removeAllFavoriteIndicatorKeyList() {
        ChartUtils.setAppPreferences(this.getContext(), ChartStorageConfig.SITE_NAME,
                "CHARTSETTING_FAVORITE_INDICATOR", "");
    }

    public boolean getChartSettingLongClickOption() {
        return chartPanel.getChartSettingLongClickOption();
    }

    public void setChartSettingLongClickOption(boolean bLongClickOption) {
        chartPanel.setChartSettingLongClickOption(bLongClickOption);
    }

    public int getChartSettingThemeState() {
        return ChartColorManager.sharedChartColorManager().getThemeState();
    }

    /**
     * The theme is held by the static color manager, so the change reaches every view that uses
     * it, though only this chart panel is invalidated here.
     */
    public void setChartSettingThemeState(int nState) {
        ChartColorManager.sharedChartColorManager().setThemeState(nState);
        chartPanel.invalidate();
    }

    /**
     * Affects only settings views created after this call, as the flag is passed in
     * showChartSettingView.
     */
    public void setAbroadJisu(boolean bAbroad) {
        this.abroad = bAbroad;
    }

    /**
     * Label and compare line colours are applied to view manager 0 only.
     */
    public void setChartLabel(String strLabelKey) {
        chartPanel.getViewManager(0).setChartLabel(
                strLabelKey);
    }

    public void setCompareLineColor(int nIndex, String strColor) {
        chartPanel.getViewManager(0)
                .setCompareLineColor(nIndex, strColor);
    }

    /**
     * Applied to every view manager of the chart panel.
     */
    public void setEmptyBong(boolean bEmptyBong) {
        for (int i = 0; i < chartPanel.getViewManagerCount(); i++) {
            chartPanel.getViewManager(i).setEmptyBong(bEmptyBong);
        }
    }

    /**
     * Clears view manager 0 only, while clearChartData below addresses a chosen region.
     */
    public void clearChart() {
        chartPanel.getViewManager(0).clearChartRegion();
    }

    public void clearChartData(int nRegionIndex) {
        chartPanel.getViewManager(nRegionIndex).getChartDataList()
                .clearChartData();
    }

    public void clearChartDatawithbBase(int nRegionIndex, boolean bBase) {
        chartPanel.getViewManager(nRegionIndex).getChartDataList()
                .clearChartData(bBase);
    }

    public HashMap<String, Integer> getCurrentChartList(int nRegionIndex) {
        return chartPanel.getViewManager(nRegionIndex).getCurrentChartList();
    }

    // types from 366 up use the tick period list, the others the minute period list
    public void setChartSettingChartPeriodwithType(
            ArrayList<String> aPeriodList, int nType) {
        // Both branches join the list the same way, so [1, 5, 15] is stored as "1,5,15"; only the
        // preference key differs. An empty list stores "", which getChartSettingChartPeriod turns
        // back into its defaults.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("");

        if (nType >= 366) {
            for (int i = 0; i < aPeriodList.size(); i++) {
                sBuffer.append(aPeriodList.get(i));

                if (i != (aPeriodList.size() - 1)) {
                    sBuffer.append(",");
                }
            }
            String strJoined = sBuffer.toString();

            ChartUtils.setAppPreferences(this.getContext(),
                    ChartStorageConfig.SITE_NAME, "CHARTSETTING_TICK_PERIOD", strJoined);
        } else {
            for (int i = 0; i < aPeriodList.size(); i++) {
                sBuffer.append(aPeriodList.get(i));

                if (i != (aPeriodList.size() - 1)) {
                    sBuffer.append(",");
                }
            }
            String strJoined = sBuffer.toString();

            ChartUtils.setAppPreferences(this.getContext(),
                    ChartStorageConfig.SITE_NAME, "CHARTSETTING_MINUTE_PERIOD",
                    strJoined);
        }

    }

    /**
     * On an empty stored string the defaults are returned: 1, 3, 5, 10, 15, 30 for tick types, and
     * the same plus 60 for minute types. The defaults are not written back to preferences.
     */
    public ArrayList<String> getChartSettingChartPeriod(int nType) {
        if (nType >= 366) {
            ArrayList<String> aPeriodList = new ArrayList<String>();

            String strPeriod = ChartUtils.getAppPreferences(
                    this.getContext(), ChartStorageConfig.SITE_NAME,
                    "CHARTSETTING_TICK_PERIOD");

            if (strPeriod.equals("")) {
                aPeriodList.add("1");
                aPeriodList.add("3");
                aPeriodList.add("5");
                aPeriodList.add("10");
                aPeriodList.add("15");
                aPeriodList.add("30");
            } else {
                ChartUtils.ParsingCharString(strPeriod, aPeriodList, ",");
            }
            return aPeriodList;
        } else {
            ArrayList<String> aPeriodList = new ArrayList<String>();

            String strPeriod = ChartUtils.getAppPreferences(
                    this.getContext(), ChartStorageConfig.SITE_NAME,
                    "CHARTSETTING_MINUTE_PERIOD");

            if (strPeriod.equals("")) {
                aPeriodList.add("1");
                aPeriodList.add("3");
                aPeriodList.add("5");
                aPeriodList.add("10");
                aPeriodList.add("15");
                aPeriodList.add("30");
                aPeriodList.add("60");
            } else {
                ChartUtils.ParsingCharString(strPeriod, aPeriodList, ",");
            }
            return aPeriodList;
        }
    }

    public String getMainIndicator() {
        return chartPanel.getViewManager(0).getMainIndicator();
    }

    public String getMainChartData(boolean bBase) {
        return chartPanel.getMainChartData(bBase);
    }

    /**
     * True only while a settings window is attached, because settingView is set when it opens and
     * cleared when it closes.
     */
    public boolean isSettingViewShow() {
        boolean bResult = false;

        if (settingView != null)
            bResult = true;

        return bResult;
    }

    public void resizeByButton(boolean bDown) {
        chartPanel.resizeByButton(bDown);
    }

    public void setMultiChartNode(String strKey) {
        chartPanel.setMultiChartNode(strKey);
    }

    /**
     * Does nothing if setViewwithRect created no chart panel.
     */
    public void loadChartwithIndex(int nIndex) {
        if (chartPanel != null)
            chartPanel.loadChartNodeByIndex(nIndex);
    }

    public void loadChart(String strChartName, boolean bKeepChartData) {
        if (chartPanel != null) {
            chartPanel.loadDefaultChart(strChartName, bKeepChartData);
        }
    }

    public String getAutoSaveFileName(ChartProperty aChartDataProperty) {
        return chartPanel.getAutoSaveFileName(aChartDataProperty);
    }

    public ArrayList<SavedFileInfo> getSavedFileInfoList() {
        return chartPanel.getSavedFileInfoList();
    }

    public int getSavedFileInfoCount() {
        return chartPanel.getSavedFileInfoCount();
    }

    public void removeSavedFileInfoAll() {
        chartPanel.removeAllSavedFileInfo();
    }

    public void removeSavedFileInfo(int nIndex) {
        chartPanel.removeSavedFileInfoByIndex(nIndex);
    }

    public boolean saveChartwithFileNamewithDescription(String strFileName,
                                                        String strDescription) {
        return chartPanel.saveChart(strFileName, strDescription);
    }

    public boolean modifySavedFileNamewithFileDescription(int nIndex,
                                                          String strFileName, String strDescription) {
        return chartPanel.modifySavedFileName(nIndex, strFileName,
                strDescription);
    }

    public Object getChartPropertywithRegionKeywithKey(int nRegionIndex,
                                                       String strRegionKey, String strKey) {
        return chartPanel.getChartPropertywithRegionKeywithKey(nRegionIndex,
                strRegionKey, strKey);
    }

    public void setChartPropertywithRegionKeywithKeywithData(int nRegionIndex,
                                                             String strRegionKey, String strKey, Object aData) {
        chartPanel.setChartPropertywithRegionKeywithKeywithData(nRegionIndex,
                strRegionKey, strKey, aData);
    }

    public PlotStyle getDefaultAssistancePropertywithKey(String strKey) {
        return chartPanel.getDefaultAssistancePropertywithKey(strKey);
    }

    public void setDefaultAssistancePropertywithKeywithData(String strKey,
                                                            PlotStyle aData) {
        chartPanel.setDefaultAssistancePropertywithKeywithData(strKey, aData);
    }

    public ArrayList<Number> getDefaultIndicatorIndexwithKey(String strKey) {
        return chartPanel.getDefaultIndicatorIndexwithKey(strKey);
    }

    public void setDefaultIndicatorIndexwithKeywithData(String strKey,
                                                        ArrayList<Number> aIndexList) {
        chartPanel.setDefaultIndicatorIndexwithKeywithData(strKey, aIndexList);
    }

    public LineStyle getDefaultIndicatorPropertywithKey(String strKey) {
        return chartPanel.getDefaultIndicatorPropertywithKey(strKey);
    }

    public void setDefaultIndicatorPropertywithKeywithData(String strKey,
                                                           LineStyle aData) {
        chartPanel.setDefaultIndicatorPropertywithKeywithData(strKey, aData);
    }

    public ArrayList<Number> getIndividualIndicatorIndexwithRegionTypewithKey(
            int nRegionIndex, String strRegionKey, String strKey) {
        return chartPanel.getViewManager(nRegionIndex)
                .getRegionData(strRegionKey, strKey);
    }

    public void setIndividualIndicatorIndexwithRegionTypewithKeywithData(
            int nRegionIndex, String strRegionKey, String strKey,
            ArrayList<Number> aIndexList) {
        chartPanel.getViewManager(nRegionIndex)
                .setRegionData(strRegionKey, strKey, aIndexList);
    }

    public LineStyle getIndividualIndicatorPropertywithRegionTypewithKey(
            int nRegionIndex, String strRegionKey, String strKey) {
        return chartPanel.getViewManager(nRegionIndex)
                .getRegionIndicator(strRegionKey, strKey);
    }

    public void setIndividualIndicatorPropertywithRegionTypewithKeywithData(
            int nRegionIndex, String strRegionKey, String strKey,
            LineStyle aData) {
        chartPanel.getViewManager(nRegionIndex)
                .setRegionIndicator(strRegionKey, strKey, aData);
    }

    public PlotStyle getIndividualAssistancePropertywithRegionTypewithKey(
            int nRegionIndex, String strRegionKey, String strKey) {
        return chartPanel.getViewManager(nRegionIndex)
                .getIndividualAssistancePropertywithKey(strRegionKey, strKey);
    }

    public void setIndividualAssistancePropertywithRegionTypewithKeywithData(
            int nRegionIndex, String strRegionKey, String strKey, PlotStyle aData) {
        chartPanel.getViewManager(nRegionIndex)
                .setIndividualAssistancePropertywithKeywithData(strRegionKey,
                        strKey, aData);
    }

    public boolean addSubIndicatorwithKey(int nRegionIndex, String strKey) {
        return chartPanel.addSubIndicatorwithKey(nRegionIndex, strKey);
    }

    public boolean removeSubIndicatorwithKey(int nRegionIndex, String strKey) {
        return chartPanel.getViewManager(nRegionIndex).removeSubIndicator(
                strKey);
    }

    public boolean removeAssistancewithKey(int nRegionIndex, String strKey) {
        boolean bResult = false;
        if (nRegionIndex == -1) {
            for (int i = 0; i < chartPanel.getViewManagerCount(); i++) {
                bResult = chartPanel.getViewManager(i).removeAssistance(strKey);
            }
        } else {
            bResult = chartPanel.getViewManager(nRegionIndex)
                    .removeAssistance(strKey);
        }

        return bResult;
    }

    /**
     * Stores the tab index as a decimal string before the settings view is created. It then adds a
     * sub indicator page for the key to the view returned by ChartSettingView.sharedChartSetting.
     */
    public void showChartSettingViewbyPageInfo(int nIndex, String strIndicatorKey) {
        ChartUtils.setAppPreferences(this.context,
                ChartStorageConfig.SITE_NAME, "CHARTSETTING_TAB_INDEX",
                String.format("%d", nIndex));

        showChartSettingView();

        SubIndicatorView aSubView = new SubIndicatorView(this.getContext());
        aSubView.setIndicatorView(strIndicatorKey);
        ChartSettingView.sharedChartSetting().addSubView(aSubView);
    }

    /**
     * Builds a new settings view and adds it as a translucent sub-window of the activity, sized to
     * the visible display frame and placed at the content view's top. Each call creates and adds
     * another view and replaces the reference held in settingView.
     */
    public void showChartSettingView() {
        settingView = new ChartSettingView(context, this, abroad);
        settingView.setOnChartSettingViewListener(this);
        settingView.setChartChannel(this);

        Window window = ((Activity) context).getWindow();
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);

        // The root rect is reset to the visible frame size here and is not restored when the
        // window closes.
        ChartUnitManager.setRootRect(frame.width(), frame.height());
        int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT)
                .getTop();

        // Arguments in order: width, height, x 0, y at the content view's top, window type
        // FIRST_SUB_WINDOW, flags 0, and a translucent pixel format.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(frame.width(), frame.height(),
                0, contentViewTop, WindowManager.LayoutParams.FIRST_SUB_WINDOW,
                0, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        // Pans the window for the soft keyboard instead of resizing it, and asks for the keyboard
        // to be shown.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

        window.getWindowManager().addView(settingView, params);

        // Kept on the view so onChartSettingViewRefresh can reapply the same params later.
        settingView.setWindowParam(params);

        settingView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Removes the settings window, requests fresh chart data if the settings view raised the
     * static request flag, and clears that flag so the next close does not request again. It then
     * drops the reference and notifies the channel listener.
     */
    @Override
    public void onChartSettingViewClose() {
        // Guards against a close with no window attached, which would otherwise pass null to
        // removeView.
        if (settingView == null)
            return;

        ((Activity) context).getWindow().getWindowManager()
                .removeView(settingView);

        if (ChartSettingView.m_bChartNeedsRequest) {
            requestChartData();
            ChartSettingView.m_bChartNeedsRequest = false;
        }

        settingView = null;
        channelListener.onChartSettingChange();
    }

    /**
     * Reapplies the params held by the settings view, as set in showChartSettingView, so the
     * window picks up any changes made to them; it does nothing while no settings window is
     * attached.
     */
    @Override
    public void onChartSettingViewRefresh() {
        if (settingView == null)
            return;

        WindowManager.LayoutParams params = settingView.getWindowParam();
        ((Activity) context).getWindow().getWindowManager()
                .updateViewLayout(settingView, params);
    }

    public void requestChartData() {
        chartPanel.requestChartData();
    }

    public void setEstimateModewithEstimateKind(int nEstimateMode,
                                                int nEstimateKind) {
        chartPanel
                .setEstimateModewithEstimateKind(nEstimateMode, nEstimateKind);
    }

    public void removeEstimateLinewithMode(int nRegionIndex, int nMode) {
        chartPanel.getViewManager(nRegionIndex).removeEstimateLine(
                nMode);
    }

    /**
     * This and the three relay methods below forward chart panel events unchanged to the channel
     * listener, and drop them while none is set.
     */
    @Override
    public void onViewManagerTouchwithChartDataProperty(int nRegionIndex,
                                                        ArrayList<ChartProperty> aChartDataPropertyList) {
        if (channelListener != null) {
            channelListener.onViewManagerTouchwithChartDataProperty(
                    nRegionIndex, aChartDataPropertyList);
        }
    }

    @Override
    public void onRequestChartData(ArrayList<ArrayList<ChartProperty>> aRequestList) {
        if (channelListener != null) {
            channelListener.onRequestChartData(aRequestList);
        }
    }

    @Override
    public void onSendTRwithChartDataProperty(int nIndex,
                                              ArrayList<ChartProperty> aChartDataPropertyList) {
        if (channelListener != null) {
            channelListener.onSendTRwithChartDataProperty(nIndex,
                    aChartDataPropertyList);
        }
    }

    @Override
    public void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(
            int nRegionID, String strIndicatorID, String strIndicatorName,
            LineStyle aLineStyle) {
        if (channelListener != null) {
            channelListener.onIndicatorEditwithRegionIDwithIndicatoriIDwithData(
                    nRegionID, strIndicatorID, strIndicatorName, aLineStyle);
        }
    }
}

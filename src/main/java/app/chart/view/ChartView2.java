/*
 * Holds a row of chart panels as child views, one per child of a loaded ChartNode tree, and
 * forwards their events to a host listener. A load call takes a node from the shared ChartManager,
 * marks it as imported and rebuilds the panels. Each rebuild then asks the host for data through
 * onRequestChartData. onMeasure places every panel using the "view_manager_rect" stored on its
 * child node, scaled to the measured size. selectedIndex is set when a panel is touched, and any
 * method given index -2 works on that panel.
 */
package app.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import app.chart.data.ChartDataManager;
import app.chart.data.ChartProperty;
import app.chart.data.LineStyle;
import app.chart.data.PlotStyle;
import app.chart.data.RealtimeData;
import app.chart.indicator5.IndicatorKeyMap;
import app.chart.model.ChartRect;
import app.chart.setting.ChartManager;
import app.chart.setting.SavedFileInfo;
import app.chart.storage.ChartStorageConfig;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartMath;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartView2 extends FrameLayout implements ChartViewManager.ViewManagerListener {

  /**
   * Kept so rebuildViewManagers can pass it to each new ChartViewManager.
   */
  private Context context;
  /**
   * Type 1 restores captured data lists on rebuild, and types 1 and 2 pick their own default file
   * name in loadDefaultChart. It is also the ones digit of chartID.
   */
  private int chartType;
  /**
   * Stored so setChartType can recompute chartID without the caller passing the index again.
   */
  private int chartIndex;
  /**
   * Always chartIndex * 10 + chartType, e.g. index 3 with type 2 gives 32. It scopes the
   * saved-file calls on ChartManager and the default file names.
   */
  private int chartID;

  protected ChartManager chartFileManager;

  /**
   * The reference is handed to managers only when they are built. It must be set before
   * receiveRTSObjectDatawithCode, which calls it with no null check.
   */
  protected ChartDataSink axChartTrParser;
  /**
   * May be null: every call site checks it before forwarding.
   */
  ChartViewEventListener chartViewListener;
  /**
   * Entry i is built from child i of chartNode, so manager and child indexes match. It stays null
   * until the first load.
   */
  private ChartViewManager[] viewManagers;
  private ChartNode chartNode;
  /**
   * Set to true by the load methods, copied into each manager during a rebuild, then reset to
   * false, so only managers built right after a load see it.
   */
  private boolean importChart;
  /**
   * Only loadDefaultChart changes this, and the value stays in effect for later rebuilds.
   */
  private boolean keepChartData = true;
  /**
   * Any method given index -2 resolves it to this value. setMultiChartNode resets it to 0.
   */
  private int selectedIndex;

  interface ChartViewEventListener {
    public void onViewManagerTouchwithChartDataProperty(int index, ArrayList<ChartProperty> chartProperties);

    public void onSendTRwithChartDataProperty(int index, ArrayList<ChartProperty> chartProperties);

    /**
     * Receives one property list per manager, in manager order.
     */
    public void onRequestChartData(ArrayList<ArrayList<ChartProperty>> chartProperties);

    public void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int index, String subID, String title, LineStyle subIndicatorSettingData);
  }

  /**
   * No managers exist until a chart is loaded, so methods that index viewManagers need a load
   * first.
   */
  public ChartView2(Context context) {
    super(context);

    this.context = context;
    ChartJsonStore.getInstance().setContext(context);

    this.chartFileManager = ChartManager.getInstance();
  }

  /**
   * Always rebuilds, even when the same node is passed again.
   */
  private void applyChartNode(ChartNode chartNode) {
    this.chartNode = chartNode;
    this.rebuildViewManagers();
  }

  private void rebuildViewManagers() {

    ArrayList<Object> tempChartData = new ArrayList();
    // Each manager's data list is captured before the managers are discarded, so a rebuild can
    // restore it. Callers that null viewManagers first (loadChartNodeByIndex, setMultiChartNode)
    // skip this capture, so no data carries over.
    if (this.viewManagers != null && keepChartData == true) {
      for (int i = 0; i < this.viewManagers.length; i++) {
        tempChartData.add(this.viewManagers[i].getChartDataList());
      }
    }

    // The old managers and their child views are dropped before the new ones are added, so views
    // from the previous node do not stay attached.
    this.viewManagers = null;
    this.removeAllViews();

    this.viewManagers = new ChartViewManager[chartNode.getChildCount()];
    for (int i = 0; i < this.viewManagers.length; i++) {
      ChartNode temp = chartNode.getChildNode(i);
      this.viewManagers[i] = new ChartViewManager(context, this, temp,i);
      this.viewManagers[i].setOnViewManagerEventLister(this);
      // The parser reference and import flag are copied into each manager now, so later changes to
      // these fields do not reach managers built here.
      this.viewManagers[i].setAxChartTrParserListsner(axChartTrParser);
      this.viewManagers[i].setImportChart(importChart);
      this.viewManagers[i].setChartType(chartType);
      this.viewManagers[i].setChartID(chartID);
      addView(this.viewManagers[i]);
    }

    // Captured lists are restored by position, up to the shorter length. For example, 3 captured
    // lists and 2 new managers restore lists 0 and 1. Null entries are skipped.
    if (this.chartType == 1) {
      for (int i = 0; i < Math.min(tempChartData.size(), this.viewManagers.length); i++) {
        if (tempChartData.get(i) != null)
          this.viewManagers[i].setChartDataList((ChartDataManager) tempChartData.get(i));
      }
    }
    importChart = false;

    int count = 0;

    // The same collect-and-request step as requestChartData, so every rebuild asks the host for
    // fresh data.
    ArrayList<ArrayList<ChartProperty>> tempChartDataPropertyList = new ArrayList<>();
    for (int i = 0; i < this.viewManagers.length; i++) {
      tempChartDataPropertyList.add(this.viewManagers[i].getChartDataPropertyList());
    }
    if (chartViewListener != null && count == 0)
      chartViewListener.onRequestChartData(tempChartDataPropertyList);
    invalidate();
  }

  /**
   * Reads each child's stored rect map and converts it to a ChartRect. ChartMath.convertRect then
   * maps the rects to the given pixel size, and each manager is positioned with the result. This
   * assumes viewManagers has at least as many entries as chartNode has children, which holds when
   * rebuildViewManagers built them from that node.
   */
  private void layoutViewManagers(int widthMeasure, int heightMeasure) {

    // receive nil
    if (chartNode == null) return;

    int childCount = chartNode.getChildCount();

    ChartRect[] rects = new ChartRect[childCount];

    for (int i = 0; i < childCount; i++) {

      ChartNode temp = chartNode.getChildNode(i);
      rects[i] = ChartJsonStore.getInstance().convertHashtoChartRect((HashMap<String, Object>) temp.getAttribute("view_manager_rect"));
    }

    ChartRect[] convertRect = ChartMath.convertRect(widthMeasure, heightMeasure, rects);


    for (int i = 0; i < convertRect.length; i++) {
      ChartUtils.setRect(this.viewManagers[i], new ChartRect(convertRect[i].left, convertRect[i].top, convertRect[i].width, convertRect[i].height));
      // Edges are cast to int, which truncates fractional pixels toward zero.
      this.viewManagers[i].layout((int) (convertRect[i].left), (int) (convertRect[i].top), (int) (convertRect[i].right), (int) (convertRect[i].bottom));
    }
  }

  private ArrayList<String> getOuterSetting()
  {
    ArrayList<String> returnValue = null;

    return returnValue;
  }

  /**
   * Index -2 means the selected manager, and the result comes from that manager.
   */
  public boolean addSubIndicatorwithKey(int index, String subID) {
    if (index==-2) index = selectedIndex;
    return this.viewManagers[index].addSubIndicator(subID);
  }

  /**
   * A blank name (after trim) becomes prefix + chartID + "." + extension. For example, chartType 2
   * with chartID 12 uses DEFAULT_COMPARECHARTNODE + "12." + FILE_EXTENSION. Type 1 uses the multi
   * prefix and any other type uses the total prefix. fileName must not be null because trim is
   * called on it.
   */
  protected void loadDefaultChart(String fileName,boolean keepChartData) {

    // 파일이름이 없으면 지정된 default파일이름으로 만들어준다.
    if (fileName.trim().length() == 0) {
      // 기본 차트 실행이라면 기본차트 만들어 준다.

      if (chartType == 2)
        fileName = String.format("%s%d.%s", ChartStorageConfig.DEFAULT_COMPARECHARTNODE, chartID, ChartStorageConfig.FILE_EXTENSION);
      else if (chartType == 1)
        fileName = String.format("%s%d.%s", ChartStorageConfig.DEFAULT_MULTICHARTNODE, chartID, ChartStorageConfig.FILE_EXTENSION);
      else
        fileName = String.format("%s%d.%s", ChartStorageConfig.DEFAULT_TOTALCHARTNODE, chartID, ChartStorageConfig.FILE_EXTENSION);
    }

    ChartNode chartNode = new ChartNode();

    chartNode = this.chartFileManager.loadDefaultChartNode(fileName);

    importChart = true;

    // Stored before applyChartNode so that this rebuild and later ones follow it.
    this.keepChartData = keepChartData;

    this.applyChartNode(chartNode);
  }

  /**
   * Loads the saved entry at index for this chartID and rebuilds from it.
   */
  protected void loadChartNodeByIndex(int index) {
    ChartNode chartNode = new ChartNode();
    // 변경된 사용자차트 설정값을 가져온다.
    chartNode = this.chartFileManager.loadChartNodewithChartType(index, chartID);

    importChart = true;
    this.viewManagers = null;

    this.applyChartNode(chartNode);
  }

  /**
   * Renames the saved entry at index under this chartID and returns ChartManager's result.
   */
  protected boolean modifySavedFileName(int index, String fileName, String fileDescription) {
    return this.chartFileManager.modifySavedFileNamewithFileDescription(chartID,index, fileName, fileDescription);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
  }

  /**
   * Removes the saved entry at index for this chartID only.
   */
  protected void removeSavedFileInfoByIndex(int index) {
    this.chartFileManager.removeSavedFileInfowithChartType(index,chartID);
  }

  /**
   * Clears every saved entry for this chartID only.
   */
  protected void removeAllSavedFileInfo() {
    this.chartFileManager.removeSavedFileInfoAll(chartID);
  }

  /**
   * Each manager writes its state into the node first, so the node passed to ChartManager reflects
   * the current screen. Property lists are then collected in manager order.
   */
  protected boolean saveChart(String fileName, String fileDescription) {

    for (int i = 0; i < this.viewManagers.length; i++) {
      this.viewManagers[i].saveChartState();
    }

    ArrayList<ArrayList<ChartProperty>> tempChartDataPropertyList = new ArrayList<>();
    for (int i = 0; i < this.viewManagers.length; i++) {
      tempChartDataPropertyList.add(this.viewManagers[i].getChartDataPropertyList());
    }

    return this.chartFileManager.saveChartNodewithChartTypewithFileNamewithFileDescriptionwithChartDataPropertyDoubleArray(chartNode, chartID,fileName, fileDescription, tempChartDataPropertyList);
  }

  /**
   * The file name is built from the property's chartKind and realTimePeriod, with a fixed first
   * argument of 1, under this chartID.
   */
  public String getAutoSaveFileName(ChartProperty property)
  {
    return this.chartFileManager.makeFileNamewithChartKindwithPeriodKind(1,property.chartKind,property.realTimePeriod,chartID);
  }

  public int getChartID() {
    return this.chartID;
  }

  /**
   * Loads a node without applying it, so this view is left unchanged.
   */
  public ChartNode getChartNodewithFileName(String fileName) {

    ChartNode returnValue = this.chartFileManager.loadDefaultChartNode(fileName);

    return returnValue;
  }

  /**
   * ChartUtils.checkKeyKind routes the lookup. Kind 0 reads the root node and ignores index. Kind
   * 10 reads child node index. Any other kind asks manager index with regionKey.
   */
  public Object getChartPropertywithRegionKeywithKey(int index, String regionKey, String key) {

    if (index == -2) index = selectedIndex;
    Object returnData = null;

    int keyKind = ChartUtils.checkKeyKind(key);

    if (keyKind == 0) {
      returnData = chartNode.getAttribute(key);
    } else if (keyKind == 10) {
      returnData = chartNode.getChildNode(index).getAttribute(key);
    } else {

      returnData = this.viewManagers[index].getChartPropertywithRegionKeywithKey(regionKey, key);
    }

    return returnData;
  }

  /**
   * Always works on the selected manager.
   */
  public boolean getChartSettingLongClickOption() {
    return this.viewManagers[selectedIndex].getChartSettingLongClickOption();
  }

  public int getChartType() {
    return chartType;
  }

  /**
   * The selected manager's own style wins. Only when it returns null is a new style built from the
   * shared inner setting (-1). There, a missing line width or font size becomes 0, while colors,
   * dash option and label may be left null.
   */
  public PlotStyle getDefaultAssistancePropertywithKey(String key) {

    PlotStyle colorSetting = getViewManager(-2).getIndividualAssistancePropertywithKey("", key);
    if (colorSetting == null) {
      colorSetting= new PlotStyle();
      if (chartFileManager.getChartInnerSetting(-1).getChartInnerAssistanceDetailSettingwithKey(key, "assistance_line_width") != null)
        colorSetting.lineWidth = ((Number) chartFileManager.getChartInnerSetting(-1).getChartInnerAssistanceDetailSettingwithKey(key, "assistance_line_width")).doubleValue();
      else
        colorSetting.lineWidth =  0;
      colorSetting.color = (ArrayList<String>) chartFileManager.getChartInnerSetting(-1).getChartInnerAssistanceDetailSettingwithKey(key, "assistance_custom_color");
      colorSetting.colorDefault = (ArrayList<String>) chartFileManager.getChartInnerSetting(-1).getChartInnerAssistanceDetailSettingwithKey(key, "assistance_color");
      colorSetting.dashOption = (ArrayList<Double>) chartFileManager.getChartInnerSetting(-1).getChartInnerAssistanceDetailSettingwithKey(key, "assistance_line_dash_option");
      if (chartFileManager.getChartInnerSetting(-1).getChartInnerAssistanceDetailSettingwithKey(key, "assistance_font_size") != null)
        colorSetting.fontSize = ((Number) chartFileManager.getChartInnerSetting(-1).getChartInnerAssistanceDetailSettingwithKey(key, "assistance_font_size")).doubleValue();
      else
        colorSetting.fontSize =  0;
      colorSetting.m_strLabel = (String) chartFileManager.getChartInnerSetting(-1).getChartInnerAssistanceDetailSettingwithKey(key, "assistance_label");
    }

    return colorSetting;
  }

  /**
   * Falls back to the shared "indicator_index" entry, under an empty sub ID, only when the
   * selected manager returns null.
   */
  public ArrayList<Number> getDefaultIndicatorIndexwithKey(String key) {
    ArrayList<Number> returnData = getViewManager(-2).getRegionData("",key);

    if (returnData == null)
      returnData= (ArrayList<Number>)  chartFileManager.getChartInnerSetting(-1).getChartInnerIndicatorDetailSettingwithSubIdwithKey(key, "", "indicator_index");

    return returnData;
  }

  /**
   * A new LineStyle is built from the shared inner setting only when the selected manager has
   * none.
   */
  public LineStyle getDefaultIndicatorPropertywithKey(String key) {
    LineStyle returnData = getViewManager(-2).getRegionIndicator("",key);
    if(returnData == null) {
      // key maps to an original-key index, whose item names the indicator group. key itself is the
      // sub ID inside that group.
      int tempIndex = IndicatorKeyMap.getInstance().getOriginalKey(key);
      String strSTidKey = IndicatorKeyMap.getInstance().getItem(tempIndex);
      returnData = new LineStyle();
      returnData.label = (String)  chartFileManager.getChartInnerSetting(-1).getChartInnerIndicatorDetailSettingwithSubIdwithKey(strSTidKey, key, "indicator_label");
      // Line width and the visible flag are unboxed with no null check, so the shared setting must
      // hold both for this key.
      Number data = (Number) chartFileManager.getChartInnerSetting(-1).getChartInnerIndicatorDetailSettingwithSubIdwithKey(strSTidKey, key, "indicator_line_width");
      returnData.width = data.floatValue();
      returnData.color = (ArrayList<String>) chartFileManager.getChartInnerSetting(-1).getChartInnerIndicatorDetailSettingwithSubIdwithKey(strSTidKey, key, "indicator_custom_color");
      returnData.colorDefault =(ArrayList<String>) chartFileManager.getChartInnerSetting(-1).getChartInnerIndicatorDetailSettingwithSubIdwithKey(strSTidKey, key, "indicator_color");
      returnData.visible = (Boolean) chartFileManager.getChartInnerSetting(-1).getChartInnerIndicatorDetailSettingwithSubIdwithKey(strSTidKey, key, "indicator_visible");
      returnData.dashOption = (ArrayList<Float>) chartFileManager.getChartInnerSetting(-1).getChartInnerIndicatorDetailSettingwithSubIdwithKey(strSTidKey, key, "indicator_line_dash_option");
      returnData.fillOption = (ArrayList<Boolean>) chartFileManager.getChartInnerSetting(-1).getChartInnerIndicatorDetailSettingwithSubIdwithKey(strSTidKey, key, "indicator_color_fill_option");
      // The option field is set only when the setting holds it; otherwise LineStyle's own default
      // stays.
      if (chartFileManager.getChartInnerSetting(-1).getChartInnerIndicatorDetailSettingwithSubIdwithKey(strSTidKey, key, "indicator_option")!=null)
        returnData.option =  ((Number) chartFileManager.getChartInnerSetting(-1).getChartInnerIndicatorDetailSettingwithSubIdwithKey(strSTidKey, key, "indicator_option")).intValue();
    }

    return returnData;

  }

  /**
   * Always reads the selected manager.
   */
  public String getMainChartData(boolean withoutChartData) {
    return this.viewManagers[selectedIndex].getMainChartData(withoutChartData);
  }

  protected int getSavedFileInfoCount() {
    return this.chartFileManager.getSavedFileInfoCount(this.chartID);
  }

  protected ArrayList<SavedFileInfo> getSavedFileInfoList() {
    return this.chartFileManager.getSavedFileInfoList(this.chartID);
  }

  /**
   * Index -2 means the selected manager, and any other value indexes the array directly.
   */
  public ChartViewManager getViewManager(int index) {
    if (index == -2) index = selectedIndex;
    return this.viewManagers[index];
  }

  public int getViewManagerCount() {
    return this.viewManagers.length;
  }

  @Override
  public void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int index, String subID, String title, LineStyle subIndicatorSettingData) {
    if (chartViewListener != null)
      chartViewListener.onIndicatorEditwithRegionIDwithIndicatoriIDwithData(index, subID, title, subIndicatorSettingData);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  /**
   * EXACTLY and AT_MOST both take the size from the spec.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int heightMeasure;
    switch (MeasureSpec.getMode(heightMeasureSpec)) {
      case MeasureSpec.EXACTLY:
        heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        break;
      case MeasureSpec.AT_MOST:
        heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        break;
      // UNSPECIFIED has zero mode bits, so the raw spec equals its size.
      case MeasureSpec.UNSPECIFIED:
        heightMeasure  = heightMeasureSpec;
        break;
        default :
          heightMeasure  = 0;
          break;
    }

    int widthMeasure;
    switch (MeasureSpec.getMode(widthMeasureSpec)) {
      case MeasureSpec.EXACTLY:
        widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        break;
      case MeasureSpec.AT_MOST:
        widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        break;
      case MeasureSpec.UNSPECIFIED:
        widthMeasure  = widthMeasureSpec;
        break;
      default :
        widthMeasure  = 0;
        break;
    }



    // Children are positioned here during measure, using the computed size; onLayout only calls
    // super.
    this.layoutViewManagers(widthMeasure,heightMeasure);

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Called after super.onMeasure so the computed width and height replace FrameLayout's own
    // measured size.
    super.setMeasuredDimension(widthMeasure, heightMeasure);
  }

  @Override
  public void onSendTRwithChartDataProperty(int index, ArrayList<ChartProperty> chartProperties) {
    if (chartViewListener != null) chartViewListener.onSendTRwithChartDataProperty(index, chartProperties);
  }

  // selected index 재설정
  @Override
  public void onViewManagerTouchwithChartDataProperty(int index, ArrayList<ChartProperty> chartProperties) {

    // Every manager is told the new selection before the host is notified.
    selectedIndex= index;
    for (int i = 0; i < this.viewManagers.length; i++) {
      this.viewManagers[i].setSelectIndex(index);
    }
    if (chartViewListener != null) chartViewListener.onViewManagerTouchwithChartDataProperty(index, chartProperties);
  }

  /**
   * The raw object is parsed into a RealtimeData carrying realTimeCode. That same instance is then
   * handed to every non-null manager, so parsing must happen first.
   */
  public void receiveRTSObjectDatawithCode(Object rtdObjData,String realTimeCode)
  {

    RealtimeData realTimeData = new RealtimeData();
    realTimeData.code = realTimeCode;
    axChartTrParser.receiveRTSObjectData(rtdObjData,realTimeData);
    for(int i=0;i<this.viewManagers.length;i++)
    {
      if (this.viewManagers[i]!=null)
        this.viewManagers[i].addRtsData(realTimeData);
    }
  }

  public boolean removeSubIndicatorwithKey(int index, String subID) {
    if (index==-2) index = selectedIndex;
    return this.viewManagers[index].removeSubIndicator(subID);
  }

  /**
   * Sends one property list per manager, in manager order, so the host can fetch data for each.
   */
  public void requestChartData()
  {
    ArrayList<ArrayList<ChartProperty>> tempChartDataPropertyList = new ArrayList<>();
    for (int i = 0; i < this.viewManagers.length; i++) {
      tempChartDataPropertyList.add(this.viewManagers[i].getChartDataPropertyList());
    }
    if (chartViewListener != null) chartViewListener.onRequestChartData(tempChartDataPropertyList);
  }

  public void resizeByButton(boolean large) {

    for (int i = 0; i < this.viewManagers.length; i++) {
      this.viewManagers[i].resizeByButton(large);
    }
  }

  /**
   * Only managers built by a later rebuild receive this parser.
   */
  public void setAxChartTrParserListsner(ChartDataSink parser) {
    axChartTrParser = parser;
  }

  /**
   * The argument is the chart index, not the final ID. For example, index 4 with chartType 1 gives
   * chartID 41. Before the first load, only the fields change.
   */
  public void setChartID(int index) {
    chartIndex = index;
    this.chartID = index * 10 + chartType;

    if(this.viewManagers == null) return;

    for(int i=0;i<this.viewManagers.length;i++)
    {
     // Managers receive chartID here, as rebuildViewManagers passes them.
     this.viewManagers[i].setChartID(chartID);
    }
  }

  public void setChartPropertywithRegionKeywithKeywithData(int index, String regionKey, String key, Object value) {

    if (index == -2) index = selectedIndex;
    // ChartProperty저장

    ChartManager.getInstance().setChartPropertywithKeywithData(-1,key, value);

    // The value has already gone to ChartManager's property store. Kind 0 writes the root node,
    // kind 10 writes child nodes, and other kinds go to managers. Index -1 means every child or
    // every manager.
    int keyKind = ChartUtils.checkKeyKind(key);
    if (keyKind == 0) {
      this.chartNode.putAttributewithData(key, value);
    } else if (keyKind == 10) {

      if (index == -1) {
        for (int i = 0; i < this.viewManagers.length; i++) {
          chartNode.getChildNode(i).putAttributewithData(key, value);
        }

      } else
        chartNode.getChildNode(index).putAttributewithData(key, value);
    } else {
      if (index == -1) {
        for (int i = 0; i < this.viewManagers.length; i++) {
          this.viewManagers[i].setChartPropertywithRegionKeywithKeywithData(regionKey, key, value);
        }
        // The all-managers path returns here, after the same save and redraw as the single-index
        // path.
        this.viewManagers[0].saveChartNodes();
        invalidate();
        return;
      }
      this.viewManagers[index].setChartPropertywithRegionKeywithKeywithData(regionKey, key, value);
    }


    // Manager 0 saves the nodes for every path, whatever index was changed.
    this.viewManagers[0].saveChartNodes();
    invalidate();
  }

  public void setChartSettingLongClickOption(boolean enabled) {
    this.viewManagers[selectedIndex].setChartSettingLongClickOption(enabled);
  }

  /**
   * Recomputes chartID from the stored chartIndex. For example, chartIndex 2 with type 1 gives 21.
   * Existing managers get the new type but keep their previous chartID until setChartID or a
   * rebuild.
   */
  public void setChartType(int type) {
    chartType = type;
    chartID = chartIndex * 10 + chartType;

    if(this.viewManagers == null) return;

    for(int i=0;i<this.viewManagers.length;i++)
    {
      this.viewManagers[i].setChartType(type);
    }
  }

  /**
   * The style goes to the selected manager, then to the shared inner setting (-1). Colors, dash
   * option and label are written only when non-null, while font size and line width are always
   * written.
   */
  public void setDefaultAssistancePropertywithKeywithData(String key, PlotStyle style) {

    getViewManager(-2).setIndividualAssistancePropertywithKeywithData("",key, style);

    if (style.colorDefault!=null) chartFileManager.getChartInnerSetting(-1).setChartInnerAssistanceDetailSettingwithIdwithKeywithData(-1, key, "assistance_color", style.colorDefault);
    if (style.color!=null) chartFileManager.getChartInnerSetting(-1).setChartInnerAssistanceDetailSettingwithIdwithKeywithData(-1, key, "assistance_custom_color",style.color);

    chartFileManager.getChartInnerSetting(-1).setChartInnerAssistanceDetailSettingwithIdwithKeywithData(-1, key, "assistance_font_size",style.fontSize);
    chartFileManager.getChartInnerSetting(-1).setChartInnerAssistanceDetailSettingwithIdwithKeywithData(-1, key, "assistance_line_width",style.lineWidth);
    if (style.dashOption!=null) chartFileManager.getChartInnerSetting(-1).setChartInnerAssistanceDetailSettingwithIdwithKeywithData(-1, key, "assistance_line_dash_option",style.dashOption);
    if (style.m_strLabel!=null) chartFileManager.getChartInnerSetting(-1).setChartInnerAssistanceDetailSettingwithIdwithKeywithData(-1, key, "assistance_label",style.m_strLabel);


  }

  public void setDefaultIndicatorIndexwithKeywithData(String key, ArrayList<Number> indexes) {

    int tempIndex = IndicatorKeyMap.getInstance().getOriginalKey(key);
    String strSTidKey = IndicatorKeyMap.getInstance().getItem(tempIndex);

    // The shared default is written only when the selected manager does not take the data. The
    // manager and the stored default are both addressed with key.
    if (!getViewManager(-2).setRegionData("",key,indexes))
      this.chartFileManager.getChartInnerSetting(-1).setChartInnerIndicatorDetailSettingwithIdwithSubIdwithKeywithData(-1, key, "", "indicator_index", indexes);

  }

  /**
   * Both the selected manager and the shared inner setting are updated. In the shared setting, the
   * entry is stored under the mapped group key with key as sub ID. All seven fields are written,
   * including null ones.
   */
  public void setDefaultIndicatorPropertywithKeywithData(String key, LineStyle style) {


    getViewManager(-2).setRegionIndicator("",key,style);


    int tempIndex = IndicatorKeyMap.getInstance().getOriginalKey(key);
    String strSTidKey = IndicatorKeyMap.getInstance().getItem(tempIndex);

    this.chartFileManager.getChartInnerSetting(-1).setChartInnerIndicatorDetailSettingwithIdwithSubIdwithKeywithData(-1, strSTidKey, key, "indicator_label", style.label);
    this.chartFileManager.getChartInnerSetting(-1).setChartInnerIndicatorDetailSettingwithIdwithSubIdwithKeywithData(-1, strSTidKey, key, "indicator_line_width", style.width);
    this.chartFileManager.getChartInnerSetting(-1).setChartInnerIndicatorDetailSettingwithIdwithSubIdwithKeywithData(-1, strSTidKey, key, "indicator_custom_color", style.color);
    this.chartFileManager.getChartInnerSetting(-1).setChartInnerIndicatorDetailSettingwithIdwithSubIdwithKeywithData(-1, strSTidKey, key, "indicator_option", style.option);
    this.chartFileManager.getChartInnerSetting(-1).setChartInnerIndicatorDetailSettingwithIdwithSubIdwithKeywithData(-1, strSTidKey, key, "indicator_visible", style.visible);
    this.chartFileManager.getChartInnerSetting(-1).setChartInnerIndicatorDetailSettingwithIdwithSubIdwithKeywithData(-1, strSTidKey, key, "indicator_line_dash_option", style.dashOption);
    this.chartFileManager.getChartInnerSetting(-1).setChartInnerIndicatorDetailSettingwithIdwithSubIdwithKeywithData(-1, strSTidKey, key, "indicator_color_fill_option", style.fillOption);


  }

  /**
   * Applies the same mode and kind to every manager.
   */
  public void setEstimateModewithEstimateKind(int mode, int estimateKind) {

    for (int i = 0; i < this.viewManagers.length; i++) {
      this.viewManagers[i].setEstimateModewithEstimateKind(mode, estimateKind);
    }
  }


  /**
   * The current node is passed so ChartManager can build the new one from it. The selection goes
   * back to the first manager because the managers are rebuilt.
   */
  public void setMultiChartNode(String fileName) {

    selectedIndex=0;
    ChartNode chartNode = this.chartFileManager.loadMultiChartNodewithCurrentChartNode(fileName, this.chartNode);

    importChart = true;
    this.viewManagers = null;
    this.applyChartNode(chartNode);
  }

  public void setOnChartViewEventListener(ChartViewEventListener listener) {
    chartViewListener = listener;
  }

  public void synchronizeMultiChartwithType(int requestedIndex, int syncType) {

    int index;
    ArrayList<ArrayList<ChartProperty>> tempChartDataPropertyList = new ArrayList<>();
    for (int i = 0; i < this.viewManagers.length; i++) {
      tempChartDataPropertyList.add(this.viewManagers[i].getChartDataPropertyList());
    }

    if (requestedIndex == -2)
      index = this.selectedIndex;
    else
      index = requestedIndex;

    // Index -2 picks the selected manager's list. An empty list at that index ends the call with
    // no change.
    ArrayList<ChartProperty> installationOfChartDataProperty = tempChartDataPropertyList.get(index);
    if (installationOfChartDataProperty.size() == 0) return;

    boolean isRequestData = false;

    switch (syncType) {
      // Copies the source's first code onto the first property of every non-empty list, the source
      // included. Each of these has its next key cleared and its manager reloads its properties.
      case 0: {
        String code = installationOfChartDataProperty.get(0).code;
        for (int i = 0; i < tempChartDataPropertyList.size(); i++) {
          ArrayList<ChartProperty> chartDataPropertyList = tempChartDataPropertyList.get(i);
          if (chartDataPropertyList.size() > 0) {
            chartDataPropertyList.get(0).clearChartDataNextKey();
            chartDataPropertyList.get(0).code = code;
            this.viewManagers[i].loadChartProperties();
          }
        }
        isRequestData = true;
        break;
      }
      // Same as case 0, but copies realTimePeriod instead of code.
      case 1: {
        int realTimePeriod = installationOfChartDataProperty.get(0).realTimePeriod;
        for (int i = 0; i < tempChartDataPropertyList.size(); i++) {
          if (tempChartDataPropertyList.get(i).size() > 0) {
            ArrayList<ChartProperty> chartDataPropertyList = tempChartDataPropertyList.get(i);
            chartDataPropertyList.get(0).clearChartDataNextKey();
            chartDataPropertyList.get(0).realTimePeriod = realTimePeriod;
            this.viewManagers[i].loadChartProperties();
          }
        }
        isRequestData = true;
        break;
      }
      default:
        // copy the selected chart's child nodes into every other chart
        ChartNode sourceNode = chartNode.getChildNode(index);

        for (int i = 0; i < chartNode.getChildCount(); i++) {
          if (i != index) {
            ChartNode targetNode = chartNode.getChildNode(i);
            // The target's children are cleared before the deep copy so the source's children
            // replace them rather than add to them. The manager saves its codes and clears its
            // region before the node is flagged for init and the manager reinitializes.
            targetNode.clearChildNode();
            targetNode.setChildNodeswithDeepCopy(sourceNode.getChildNodes());
            this.viewManagers[i].saveChartCodes();
            this.viewManagers[i].clearChartRegion();

            chartNode.getChildNode(i).setInitAllwithInit(chartNode.getChildNode(i),true);
            this.viewManagers[i].initializeNode(true);
          }
        }
        invalidate();
        break;

    }

    // Only the code and period cases ask the host for data; the node copy case only redraws.
    if (chartViewListener != null && isRequestData) chartViewListener.onRequestChartData(tempChartDataPropertyList);
  }

  /**
   * Managers are not rebuilt, so the new node needs at least as many children as there are
   * managers. Manager i receives child i only when ChartUtils.isAxChartNodeChange accepts the
   * node.
   */
  public void updateNode(ChartNode instance) {
    instance.setChange(false);
    chartNode = instance;
    for(int i=0;i<viewManagers.length;i++)
    {
      if(ChartUtils.isAxChartNodeChange(instance))
        viewManagers[i].updateNode(instance.getChildNode(i));

    }
  }
}

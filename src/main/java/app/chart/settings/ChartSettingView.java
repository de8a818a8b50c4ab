/*
 * Builds a full-screen chart settings overlay: a title bar with a close button, a row of four tab
 * toggles, and a content area that shows one settings panel at a time. Construction sizes the root
 * from the device and orientation, creates the title, then the tabs, then reads the last used tab
 * index from app preferences and force-clicks that toggle. The shared tab click handler disables
 * every tab, creates the chosen panel on first use, and calls setTabView, which shows only that
 * panel, saves its index and asks the listener to refresh. Tabs stay disabled until createComplete
 * runs. Closing and refreshing are passed to the registered ChartSettingViewListener.
 */
package app.chart.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.setting.ui.ChartTabToggle;
import app.chart.setting.ui.NinePatchCache;
import app.chart.setting2.ChartSettingPanel;
import app.chart.setting2.IndicatorSettingPanel;
import app.chart.setting2.SavedChartListView;
import app.chart.storage.ChartStorageConfig;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;
import app.chart.view.ChartView;

import java.util.HashMap;

// ## Class: ChartSettingView
// Chart settings view with a title bar and four setting tabs
public class ChartSettingView extends FrameLayout implements ScrollPanel.CompleteListener{
    /**
     * Design-unit font sizes; both are passed through ChartUnitManager.changeFontSize before use,
     * for tab titles and the title bar.
     */
    public static final int FONTSIZE_TAB = 26;
    public static final int FONTSIZE_TITLE = 33;

    /**
     * Static and overwritten by every constructor run from the device size for the current
     * orientation, so the last constructed instance decides them for all code that reads them;
     * landscape tab widths are ROOTVIEW_WIDTH/4.
     */
    public static int ROOTVIEW_WIDTH = 540;
    public static int ROOTVIEW_HEIGHT = 923;
    /**
     * Tab kinds 1 to 4; each toggle stores one through setViewKind, and setTabView saves it to
     * preferences as text for the next construction.
     */
    public static int TAG_GENERALSETUP = 1;
    public static int TAG_CHARTSETUP = 2;
    public static int TAG_SUBINDICATOR = 3;
    public static int TAG_SAVEDCHART = 4;
    /**
     * Set to the most recently constructed instance and never cleared here; sharedChartSetting
     * returns null until a constructor has run.
     */
    private static ChartSettingView sharedInstance;

    public static boolean m_bChartNeedsRequest = false;

    private Context context;
    public LinearLayout m_root;
    /**
     * Container for the title views, the tab toggles, the tab content area and any views added
     * through addSubView; in FrameLayout later children draw over earlier ones.
     */
    public FrameLayout m_rootView;
    public FrameLayout backArea;
    public FrameLayout closeArea;
    /**
     * Holds the lazily created settings panels; setTabView hides all of its children and shows
     * one.
     */
    public FrameLayout m_tabView;


    /**
     * Both stay 0 here, so the root view is placed at the top left of this view.
     */
    private int marginLeft = 0;
    private int marginTop = 0;

    private ImageView titleBackground;
    private TextView titleText;
    private Button closeButton;
    private Button backButton;


    /**
     * Only stored and returned by the getter and setter; nothing in this class reads it.
     */
    private WindowManager.LayoutParams windowParams = null;
    /**
     * Passed only to the indicator panel's constructor when that panel is first created.
     */
    private boolean enabledFlag = false;

    /**
     * The four tab toggles, created in createTabView; every caller of them relies on that having
     * run first.
     */
    private ChartTabToggle generalTab;
    private ChartTabToggle chartTab;
    private ChartTabToggle subIndicatorTab;
    private ChartTabToggle savedChartTab;

    /**
     * Each panel starts null and is created once, on the first click of its tab, then reused.
     */
    private app.chart.setting.general.ChartSettingView generalSettingPanel;
    private ChartSettingPanel chartOptionsPanel;
    private IndicatorSettingPanel subIndicatorPanel;
    private SavedChartListView savedChartPanel;

    /**
     * Defaults to 1, the general tab, when no saved index exists.
     */
    int selectedTabIndex = 1;

    /**
     * One listener shared by all four toggles; it tells them apart through the view kind of the
     * clicked view's parent.
     */
    private OnClickListener tabClickListener;
    public ChartView m_pChartChannel = null;

    /**
     * Reads the "IndicatorOverray" section of the indicator settings and follows the path key then
     * "TitleText"; if getChildNode yields null, String.valueOf turns it into the text "null".
     */
    public static String overlayNameFromKey(String key){
        HashMap<String, Object> indiSetting = ChartSettings.getInstance().getSubIndiSettingHash();
        HashMap<String, Object> overlayHash = (HashMap<String, Object>) indiSetting.get("IndicatorOverray");
        return String.valueOf(ChartSettings.getInstance().getChildNode(overlayHash,new String[] {key,"TitleText"}));
    }

    /**
     * Same lookup as overlayNameFromKey, but in the "IndicatorSub" section of the indicator
     * settings.
     */
    public static String subIndexNameFromKey(String key){
        HashMap<String, Object> indiSetting = ChartSettings.getInstance().getSubIndiSettingHash();
        HashMap<String, Object> overlayHash = (HashMap<String, Object>) indiSetting.get("IndicatorSub");
        return String.valueOf(ChartSettings.getInstance().getChildNode(overlayHash,new String[] {key,"TitleText"}));
    }


    public static ChartSettingView sharedChartSetting(){
        return sharedInstance;
    }
    /**
     * pChartChannel is cast to ChartView without a check, so passing any other View type throws
     * ClassCastException.
     */
    public ChartSettingView(Context context, View pChartChannel, boolean enabled) {
        super(context);
        // Taking focus lets key events be dispatched to this view, which onKeyPreIme needs to see
        // the back key.
        ChartSettingView.this.setFocusableInTouchMode(true);
        ChartSettingView.this.requestFocus();

        m_pChartChannel = (ChartView)pChartChannel;
        this.enabledFlag = enabled;
        this.context = context;

        // Registers this instance before any child is built, so code reached during construction
        // already gets it from sharedChartSetting.
        sharedInstance = this;


        // Portrait and landscape pass different first flags to getDeviceSize; for any other
        // orientation the previous static sizes are kept, starting from 540 by 923.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ROOTVIEW_WIDTH = ChartUtils.getDeviceSize(ChartSettingView.this.context,true,true,true);
            ROOTVIEW_HEIGHT = ChartUtils.getDeviceSize(ChartSettingView.this.context,true,true,false);
        }else if(this.context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE){
            ROOTVIEW_WIDTH = ChartUtils.getDeviceSize(ChartSettingView.this.context,false,true,true);
            ROOTVIEW_HEIGHT = ChartUtils.getDeviceSize(ChartSettingView.this.context,false,true,false);
        }

        // The root is sized to the computed device size and offset by marginLeft and marginTop,
        // both 0.
        LayoutParams rootLayout = new LayoutParams(ROOTVIEW_WIDTH, ROOTVIEW_HEIGHT);
        rootLayout.setMargins(marginLeft, marginTop, 0, 0);
        m_rootView = new FrameLayout(ChartSettingView.this.context);

        int backColor =ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_chosen_color","");
        m_rootView.setBackgroundColor(backColor);

        m_rootView.setBackgroundColor(0x00000000);
        m_rootView.setLayoutParams(rootLayout);
        addView(m_rootView);

        // Order matters: createTitle adds the title views first and createTabView adds the content
        // area and then the toggles over it; the toggles must exist before the forceClick calls
        // below.
        createTitle();
        createTabView();
        // setTabView writes this key as the decimal kind, for example "3"; a non-numeric stored
        // value would make parseInt throw NumberFormatException.
        String setting_key = ChartUtils.getAppPreferences(ChartSettingView.this.context, ChartStorageConfig.SITE_NAME, "CHARTSETTING_TAB_INDEX");
        if( setting_key.length() > 0 || setting_key.equals("") == false )
        {
            selectedTabIndex = Integer.parseInt(setting_key);
        }

        // Only values 1 to 4 select a tab; any other saved number selects nothing, so no panel is
        // created or shown.
        if( selectedTabIndex == TAG_GENERALSETUP )
        {
            generalTab.forceClick();
        }
        else if( selectedTabIndex == TAG_CHARTSETUP )
        {
            chartTab.forceClick();
        }
        else if( selectedTabIndex == TAG_SUBINDICATOR )
        {
            subIndicatorTab.forceClick();
        }
        else if( selectedTabIndex == TAG_SAVEDCHART )
        {
            savedChartTab.forceClick();
        }
    }

    /**
     * Layout sizes in design units for a 540 by 923 screen; callers convert them with
     * ChartUnitManager.changeUnit or ChartUtils.setFLayoutAuto.
     */
    public class LayoutConstants {
        public static final int CONTENT_WIDTH = 540;
        public static final int CONTENT_HEIGHT = 923;

        public static final int TITLE_TOTAL_WIDTH = 540;
        /** 타이틀 레이아웃 높이 62 */
        public static final int TITLE_TOTAL_HEIGHT = 62;

        /** 타이틀 닫기 버튼 왼쪽 여백 478 */
        public static final int TITLE_BTN_CLOSE_LEFT = 478;
        /** 타이틀 닫기 버튼 사이즈(너비, 높이) 66, 65 */
        public static final int TITLE_BTN_CLOSE_WIDTH = 66;
        public static final int TITLE_BTN_CLOSE_HEIGHT = 65;

        /** 전체 탭뷰 레이아웃(왼쪽여백, 위 여백, 너비, 높이)0, 117, 540, 806 */
        public static final int TABVIEW_TOTAL_TOP = 117;
        /**
         * Width 540 fits four tab buttons of 135; with a top of 117, the height of 806 ends at
         * 923, the full content height.
         */
        public static final int TABVIEW_TOTAL_WIDTH = 540;
        public static final int TABVIEW_TOTAL_HEIGHT = 806;

        /** 탭버튼 레이아웃 사이즈 135, 65 */
        public static final int TAB_BTN_WIDTH = 135;
        /**
         * With a top of 62 and a height of 65 the tab row ends at 127, so the tab view starting at
         * 117 lies under the buttons' last 10 units; the buttons are added later and draw on top.
         */
        public static final int TAB_BTN_HEIGHT = 65;
        /** 탭버튼 레이아웃 위 여백 62 */
        public static final int TAB_BTN_TOP = 62;

        /**
         * GENERAL 화면 - 기준가 설정 영역 높이
         */
        public static final int GENERAL_STANDARD_PRICE_HEIGHT = 400;

        /**
         * GENERAL 화면 - 내용 영역 높이
         */
        public static final int GENERAL_CONTENT_HEIGHT = 140;
        public static final int GENERAL_LONGCLICK_HEIGHT = 160;

        /**
         * GENERAL 화면 - 분틱 설정영역 높이
         */
        public static final int GENERAL_MINUTETICK_HEIGHT = 580;

        /**
         * GENERAL 화면 - 라디오그룹 왼쪽/위/너비/높이(0, 5, 170, 50)
         */
        public static final int GENERAL_RADIO_TOTAL_LEFT = 0;
        public static final int GENERAL_RADIO_TOTAL_TOP = 5;
        public static final int GENERAL_RADIO_TOTAL_WIDTH = 170;
        public static final int GENERAL_RADIO_TOTAL_HEIGHT = 50;
        /** 라디오버튼 레이아웃 높이 40 */
        public static final int GENERAL_RADIO_BTN_HEIGHT = 40;

        /**
         * GENERAL 화면 - 일반 설정 영역 높이
         */
        public static final int GENERAL_SETTING_HEIGHT = 240;

        /**
         * SAVEDCHART 화면 - 항목 높이
         */
        public static final int SAVEDCHART_SUB_ROW_HEIGHT = 90;

        /**
         * INDICATOR화면 - 지표상세화면 (일반설정영역) 높이
         */
        public static final int INDICATOR_DETAIL_COMMON_HEIGHT = 1350;
        /**
         * INDICATOR화면 - 지표상세화면(체결량 영역) 높이
         */
        public static final int INDICATOR_DETAIL_TRADEVOLUME_HEIGHT = 1450;
        /**
         * INDICATOR화면 - 지표상세화면(매물대 영역) 높이
         */
        public static final int INDICATOR_DETAIL_SELLINGBAR_HEIGHT = 1450;

        /**
         * INDICATOR화면 - 지표상세화면 (MA전용설정영역) 높이
         */
        public static final int INDICATOR_DETAIL_MA_HEIGHT = 1800;


        /**
         * 차트별 설정항목 - 행 너비, 높이
         */
        public static final int ROW_WIDTH = 540;
        public static final int ROW_HEIGHT = 50;


        // 캔들 높이 420
        public static final int CHARTSETTING_CANDLE_HEIGHT = 420;
        // 막대 높이 420
        public static final int CHARTSETTING_BAR_HEIGHT = 420;
        // 스윙 높이 70
        public static final int CHARTSETTING_SWING_HEIGHT = 70;
        // 계단 높이 420
        public static final int CHARTSETTING_STAIR_HEIGHT = 420;
        // P&F 높이 260
        public static final int CHARTSETTING_PNF_HEIGHT=260;
        // 분할 높이 420
        public static final int CHARTSETTING_VARIANCE_HEIGHT = 420;
        // 역시계차트 높이 350
        public static final int CHARTSETTING_REVERSE_CLOCK_HEIGHT = 350;
        // 라인 높이 100
        public static final int CHARTSETTING_LINE_HEIGHT = 100;
        // 렌코 높이 140
        public static final int CHARTSETTING_RENKO_HEIGHT = 140;
        // 캔들/거래량 높이 420
        public static final int CHARTSETTING_CANDLE_VOLUME_HEIGHT = 420;

        // Kagi차트 높이 210
        public static final int CHARTSETTING_KAGI_HEIGHT = 210;

        // SAMLINE 차트 높이 140
        public static final int CHARTSETTING_SAMLINE_HEIGHT = 140;

        // Flow 차트 설정 높이 140
        public static final int CHARTSETTING_FLOW_HEIGHT = 140;
    }

    /**
     * 전달하려는 뷰를 전체 레이아웃에 추가
     * @param view
     */
    public void addSubView(View view){
        // The view goes into the root after the title, tabs and content area, so it is drawn over
        // them.
        m_rootView.addView(view);
    }

    /**
     * 전달하려는 뷰를 전체 레이아웃에 제거
     * @param view
     */
    public void removeSubView(View view){
        m_rootView.removeView(view);
    }

    /**
     * 탭 화면 생성 완료 시 탭 버튼 다시 활성화
     */
    @Override
    public void createComplete(){
        // Undoes the disabling done at the start of the tab click handler; until this runs, no tab
        // can be clicked again.
        generalTab.setEnabled(true);
        chartTab.setEnabled(true);
        subIndicatorTab.setEnabled(true);
        savedChartTab.setEnabled(true);
    }
    /**
     * 탭 레이아웃 생성
     * 레이아웃 설정 : 사이즈, 여백, 배경
     * 레이아웃 식별자 세팅 : setViewKind
     * (1. 일반 설정 2. 차트 설정 3. 지표설정 4. 설정 저장 목록)
     */
    public void createTabView() {

        // Added to the root before the toggles so the toggles, added afterwards, draw over its top
        // edge.
        m_tabView = new FrameLayout(context);
        m_tabView.setVisibility(View.VISIBLE);

        int backColor = ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_chosen_color", "");
        m_tabView.setBackgroundColor(backColor);

        m_rootView.addView(m_tabView);
        // Each tab click runs here: tabs are locked, a panel size is chosen, the toggle's chosen
        // state is moved, the panel is created if needed, and setTabView shows it.
        tabClickListener = new OnClickListener() {
            @Override
            public void onClick(View v){
                // All four tabs are disabled before any work, so a second click cannot start while
                // a panel is still being built.
                generalTab.setEnabled(false);
                chartTab.setEnabled(false);
                subIndicatorTab.setEnabled(false);
                savedChartTab.setEnabled(false);
                // Portrait uses the 540 by 806 design area; landscape uses the root width and a
                // height of the converted 540 minus the tab height of 65 and the tab top of 62.
                FrameLayout.LayoutParams param = null;
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    param = new  FrameLayout.LayoutParams((int) ChartUnitManager.changeUnit(LayoutConstants.TABVIEW_TOTAL_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TABVIEW_TOTAL_HEIGHT,false),Gravity.TOP);
                }else if(context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE){
                    param = new  FrameLayout.LayoutParams(ROOTVIEW_WIDTH, (int)(ChartUnitManager.changeUnit(LayoutConstants.TABVIEW_TOTAL_WIDTH, false) - ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,false) - ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false)),Gravity.TOP);
                }

                // The click arrives on a child view of the toggle, so the toggle is its parent; a
                // listener set on any other view would fail this cast.
                ChartTabToggle tab = (ChartTabToggle) v.getParent();
                int kind = tab.getViewKind();

                // All four toggles are given kinds 1 to 4, so every one of them passes this check.
                if(kind >= 1){
                    setChartSettingTabButtonUnPressed();
                    tab.setChosen(true);

                }else{
                    return;
                }

                // The panel is created and added to the tab view only once; later clicks reuse it,
                // and the layout size is applied only at creation.
                if(kind == TAG_GENERALSETUP){
                    if(generalSettingPanel == null){
                        generalSettingPanel = new app.chart.setting.general.ChartSettingView(context,ChartSettingView.this);
                        generalSettingPanel.setLayoutParams(param);
                        m_tabView.addView(generalSettingPanel);
                    }
                }else if(kind == TAG_CHARTSETUP){
                    if(chartOptionsPanel == null){
                        chartOptionsPanel = new ChartSettingPanel(context,ChartSettingView.this);
                        chartOptionsPanel.setLayoutParams(param);
                        m_tabView.addView(chartOptionsPanel);
                    }
                }else if(kind == TAG_SUBINDICATOR){
                    if(subIndicatorPanel == null){
                        subIndicatorPanel = new IndicatorSettingPanel(context,ChartSettingView.this,enabledFlag);
                        subIndicatorPanel.setLayoutParams(param);
                        m_tabView.addView(subIndicatorPanel);
                    }
                }
                else if(kind == TAG_SAVEDCHART){
                    if(savedChartPanel == null){
                        savedChartPanel = new SavedChartListView(context,ChartSettingView.this);
                        savedChartPanel.setLayoutParams(param);
                        m_tabView.addView(savedChartPanel);
                    }
                }

                // Must come after the creation step, because setTabView calls setVisibility on the
                // chosen panel without a null check.
                setTabView(kind);

            }
        };

        // The four toggles below are set up the same way; each differs only in its title source,
        // its kind and its position.
        generalTab = new ChartTabToggle(context);
        generalTab.setVisibility(View.VISIBLE);
        generalTab.setImgName("tab_bg_top");
        // The title comes from the "MainTitle" entry of that tab's settings section;
        // String.valueOf gives "null" if the entry is missing.
        Object o = ChartSettings.getInstance().getGeneralSettingHashwithKey("MainTitle");
        String strMainTitle = String.valueOf(o);
        generalTab.setTitleText(strMainTitle);
        generalTab.setTitleTextSize(ChartUnitManager.changeFontSize(FONTSIZE_TAB));
        generalTab.setTitleGravity(Gravity.CENTER);
        generalTab.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_not_chosen_color", ""));
        generalTab.setViewKind(TAG_GENERALSETUP);
        generalTab.setClickListener(this.tabClickListener);
        m_rootView.addView(generalTab);

        chartTab = new ChartTabToggle(context);
        chartTab.setVisibility(View.VISIBLE);
        chartTab.setImgName("tab_bg_top");
        o = ChartSettings.getInstance().getChartSettingHashwithKey("MainTitle");
        strMainTitle = String.valueOf(o);
        chartTab.setTitleText(strMainTitle);
        chartTab.setTitleTextSize(ChartUnitManager.changeFontSize(FONTSIZE_TAB));
        chartTab.setTitleGravity(Gravity.CENTER);
        chartTab.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_not_chosen_color", ""));
        chartTab.setViewKind(TAG_CHARTSETUP);
        chartTab.setClickListener(this.tabClickListener);
        m_rootView.addView(chartTab);

        subIndicatorTab = new ChartTabToggle(context);
        subIndicatorTab.setVisibility(View.VISIBLE);
        subIndicatorTab.setImgName("tab_bg_top");
        o = ChartSettings.getInstance().getSubIndiSettingHashwithKey("MainTitle");
        strMainTitle = String.valueOf(o);
        subIndicatorTab.setTitleText(strMainTitle);
        subIndicatorTab.setTitleTextSize(ChartUnitManager.changeFontSize(FONTSIZE_TAB));
        subIndicatorTab.setTitleGravity(Gravity.CENTER);
        subIndicatorTab.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_not_chosen_color", ""));
        subIndicatorTab.setViewKind(TAG_SUBINDICATOR);
        subIndicatorTab.setClickListener(this.tabClickListener);
        m_rootView.addView(subIndicatorTab);

        savedChartTab = new ChartTabToggle(context);
        savedChartTab.setVisibility(View.VISIBLE);
        savedChartTab.setImgName("tab_bg_top");
        o = ChartSettings.getInstance().getSaveListHashwithKey("MainTitle");
        strMainTitle = String.valueOf(o);
        savedChartTab.setTitleText(strMainTitle);
        savedChartTab.setTitleTextSize(ChartUnitManager.changeFontSize(FONTSIZE_TAB));
        savedChartTab.setTitleGravity(Gravity.CENTER);
        savedChartTab.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_not_chosen_color", ""));
        savedChartTab.setViewKind(TAG_SAVEDCHART);
        savedChartTab.setClickListener(this.tabClickListener);
        m_rootView.addView(savedChartTab);

        // Sets the area under the tab row. In portrait the top margin is 117; in landscape it is
        // the tab height plus the tab top minus 12, for example 65 + 62 - 12 = 115 if each
        // conversion kept the value.
        FrameLayout.LayoutParams param = null;

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            param = new  FrameLayout.LayoutParams((int) ChartUnitManager.changeUnit(LayoutConstants.TABVIEW_TOTAL_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TABVIEW_TOTAL_HEIGHT,false),Gravity.TOP);
            param.setMargins(0, (int) ChartUnitManager.changeUnit(LayoutConstants.TABVIEW_TOTAL_TOP,false), 0, 0);
        }else if(context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE){
            param = new  FrameLayout.LayoutParams(ROOTVIEW_WIDTH, (int) ChartUnitManager.changeUnit(LayoutConstants.TABVIEW_TOTAL_WIDTH,true),Gravity.TOP);
            // The three terms are converted on different axes (true, false, true) and each is cut
            // to int before the sum.
            param.setMargins(0, (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,true) + (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false) - (int)ChartUnitManager.changeUnit(12,true), 0, 0);
        }

        m_tabView.setLayoutParams(param);

        // Portrait gives each tab the 135 by 65 design size; landscape gives each a quarter of the
        // root width, so the four tabs span the whole row.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            param = new  FrameLayout.LayoutParams((int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,false),Gravity.TOP);
        }else if(context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE){
            param = new  FrameLayout.LayoutParams(ROOTVIEW_WIDTH/4, (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,true),Gravity.TOP);
        }
        // Applies to both orientations, since the general tab's left offset is 0 either way.
        param.setMargins(0, (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false), 0, 0);
        generalTab.setLayoutParams(param);

        // chart tab
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            param = new  FrameLayout.LayoutParams((int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,false),Gravity.TOP);
            // Portrait left offsets go 0, 135, 270, 405, each a whole tab width to the right of
            // the previous one.
            param.setMargins((int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false), 0, 0);
        } else if(context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE){
            param = new  FrameLayout.LayoutParams(ROOTVIEW_WIDTH/4, (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,true),Gravity.TOP);
            param.setMargins(ROOTVIEW_WIDTH/4, (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false), 0, 0);
        }

        chartTab.setLayoutParams(param);

        // indicator tab
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            param = new  FrameLayout.LayoutParams((int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,false),Gravity.TOP);
            // 270 is two tab widths of 135.
            param.setMargins((int) ChartUnitManager.changeUnit(270,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false), 0, 0);
        }else if(context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE){
            param = new  FrameLayout.LayoutParams(ROOTVIEW_WIDTH/4, (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,true),Gravity.TOP);
            param.setMargins(ROOTVIEW_WIDTH/2, (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false), 0, 0);
        }

        subIndicatorTab.setLayoutParams(param);

        // saved chart tab
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            param = new  FrameLayout.LayoutParams((int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,false),Gravity.TOP);
            // 405 is three tab widths; 405 + 135 = 540, the full design width.
            param.setMargins((int) ChartUnitManager.changeUnit(405,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false), 0, 0);
        }else if(context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE){
            param = new  FrameLayout.LayoutParams(ROOTVIEW_WIDTH/4, (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,true),Gravity.TOP);
            // Landscape offsets are 0, W/4, W/2 and 3W/4 with integer division; for W = 1001 each
            // tab is 250 wide with lefts 0, 250, 500 and 750.
            param.setMargins(ROOTVIEW_WIDTH*3/4, (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false), 0, 0);
        }

        savedChartTab.setLayoutParams(param);
    }

    /**
     * Reapplies the portrait tab geometry from createTabView whatever the current orientation is,
     * and creates no views.
     */
    public void drawTabView() {

        FrameLayout.LayoutParams param = new  FrameLayout.LayoutParams((int) ChartUnitManager.changeUnit(LayoutConstants.TABVIEW_TOTAL_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TABVIEW_TOTAL_HEIGHT,false),Gravity.TOP);
        param.setMargins(0, (int) ChartUnitManager.changeUnit(LayoutConstants.TABVIEW_TOTAL_TOP,false), 0, 0);
        m_tabView.setLayoutParams(param);
        param = new  FrameLayout.LayoutParams((int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,false),Gravity.TOP);
        param.setMargins(0, (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false), 0, 0);
        generalTab.setLayoutParams(param);

        param = new  FrameLayout.LayoutParams((int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,false),Gravity.TOP);
        param.setMargins((int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false), 0, 0);
        chartTab.setLayoutParams(param);

        param = new  FrameLayout.LayoutParams((int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,false),Gravity.TOP);
        param.setMargins((int) ChartUnitManager.changeUnit(270,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false), 0, 0);
        subIndicatorTab.setLayoutParams(param);

        param = new  FrameLayout.LayoutParams((int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_WIDTH,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_HEIGHT,false),Gravity.TOP);
        param.setMargins((int) ChartUnitManager.changeUnit(405,true), (int) ChartUnitManager.changeUnit(LayoutConstants.TAB_BTN_TOP,false), 0, 0);
        savedChartTab.setLayoutParams(param);
    }

    /**
     * 타이틀 레이아웃 생성
     * 레이아웃 설정 : 사이즈, 여백, 배경
     */
    public void createTitle(){
        // The background, the text and the close button share the top-left corner; the close
        // button, added last, draws on top.
        titleBackground = new ImageView(context);
        titleBackground.setVisibility(View.VISIBLE);
        Drawable bg = NinePatchCache.getInstance().getImage("bg_title");
        titleBackground.setBackgroundDrawable(bg);
        m_rootView.addView(titleBackground);

        titleText = new TextView(context);
        titleText.setVisibility(View.VISIBLE);
        String text = ChartSettings.getInstance().getMainTitle();
        titleText.setText(text);
        titleText.setTextSize(ChartUnitManager.changeFontSize(FONTSIZE_TITLE));
        titleText.setGravity(Gravity.CENTER);
        titleText.setTypeface(ChartUnitManager.tfBold);

        // The title text is always opaque white.
        int textColor = ChartUtils.colorFromString("0xffffffff");
        titleText.setTextColor(textColor);
        m_rootView.addView(titleText);

        closeButton = new Button(context);
        closeButton.setVisibility(View.VISIBLE);
        Drawable btnBg = NinePatchCache.getInstance().getImage("btn_title_close");
        closeButton.setBackgroundDrawable(btnBg);
        // The listener field is copied to a local first, so the null check and the call use the
        // same reference.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ChartSettingViewListener listener = chartSettingListener;
                if(listener != null)
                    listener.onChartSettingViewClose();
            }
        });
        m_rootView.addView(closeButton);

        // In landscape CONTENT_HEIGHT (923) is used as the title width and the close button is
        // placed at 923 - 65 = 858.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setFLayoutAuto(titleBackground,0,0,LayoutConstants.TITLE_TOTAL_WIDTH,LayoutConstants.TITLE_TOTAL_HEIGHT);
            ChartUtils.setFLayoutAuto(titleText,0,0,LayoutConstants.TITLE_TOTAL_WIDTH,LayoutConstants.TITLE_TOTAL_HEIGHT);
            ChartUtils.setFLayoutAuto(closeButton,LayoutConstants.TITLE_BTN_CLOSE_LEFT,0,LayoutConstants.TITLE_BTN_CLOSE_WIDTH,LayoutConstants.TITLE_BTN_CLOSE_HEIGHT);
        }else if(context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE){
            ChartUtils.setFLayoutAuto(titleBackground,0,0,LayoutConstants.CONTENT_HEIGHT,LayoutConstants.TITLE_TOTAL_HEIGHT);
            ChartUtils.setFLayoutAuto(titleText,0,0,LayoutConstants.CONTENT_HEIGHT,LayoutConstants.TITLE_TOTAL_HEIGHT);
            ChartUtils.setFLayoutAuto(closeButton,LayoutConstants.CONTENT_HEIGHT-65,0,LayoutConstants.TITLE_BTN_CLOSE_WIDTH,LayoutConstants.TITLE_BTN_CLOSE_HEIGHT);
        }

    }

    /**
     * Reapplies only the portrait title geometry, using CONTENT_WIDTH as the width, whatever the
     * orientation.
     */
    public void drawTitle(){
        ChartUtils.setFLayoutAuto(titleBackground,0,0,LayoutConstants.CONTENT_WIDTH,LayoutConstants.TITLE_TOTAL_HEIGHT);
        ChartUtils.setFLayoutAuto(titleText,0,0,LayoutConstants.CONTENT_WIDTH,LayoutConstants.TITLE_TOTAL_HEIGHT);
        ChartUtils.setFLayoutAuto(closeButton,LayoutConstants.TITLE_BTN_CLOSE_LEFT,0,LayoutConstants.TITLE_BTN_CLOSE_WIDTH,LayoutConstants.TITLE_BTN_CLOSE_HEIGHT);
    }


    /**
     * WindowParam 반환
     * @return
     */
    public WindowManager.LayoutParams getWindowParam(){
        return windowParams;
    }

    /**
     * WindowParam 세팅
     */
    public void setWindowParam(WindowManager.LayoutParams param){
        windowParams = param;
    }

    /**
     * 뒤로가기 버튼 눌렀을 때 닫기 리스너 호출
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event){
        // This runs for every back key event, down and up alike, closes on the up event only, and
        // passes the event on without consuming it.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            ChartSettingViewListener listener = chartSettingListener;
            if(listener != null)
                listener.onChartSettingViewClose();
        }
        return super.onKeyPreIme(keyCode, event);
    }


    /**
     * Does nothing when no listener is set; setTabView calls it after every tab change.
     */
    public void onRefreshView(){
        if(chartSettingListener != null){
            chartSettingListener.onChartSettingViewRefresh();
        }
    }

    /**
     * Gives other code the same close path as the close button and the back key.
     */
    public void onCloseView(){
        if(chartSettingListener != null){
            chartSettingListener.onChartSettingViewClose();
        }
    }

    /**
     * 선택된 탭화면만 보이도록 설정하고 탭 인덱스 저장
     * 1. GeneralSettingPanel
     * 2. ChartSettingPanel
     * 3. IndicatorSettingPanel
     * 4. SavedChartListView
     */
    public void setTabView( int kind){
        // Precondition: the panel for kind must already exist, since it is dereferenced without a
        // null check; the tab click handler creates it first.
        int count = m_tabView.getChildCount();

        for(int i=0; i < count; i++){
            View child = m_tabView.getChildAt(i);
            // Hiding every child first leaves at most one panel visible; a kind outside 1 to 4
            // leaves them all hidden, but that kind is still saved.
            child.setVisibility(GONE);
        }

        if(kind == TAG_GENERALSETUP)
        {
            generalSettingPanel.setVisibility(VISIBLE);
        }
        else if(kind == TAG_CHARTSETUP)
        {
            chartOptionsPanel.setVisibility(VISIBLE);
        }
        else if( kind == TAG_SUBINDICATOR)
        {
            subIndicatorPanel.setVisibility(VISIBLE);
        }
        else if( kind == TAG_SAVEDCHART)
        {
            savedChartPanel.setVisibility(VISIBLE);
        }

        // Formats the kind as decimal text, for example 2 becomes "2", which the constructor
        // parses back to pick the starting tab.
        String setting_key = String.format("%d", kind);
        ChartUtils.setAppPreferences(ChartSettingView.this.context, ChartStorageConfig.SITE_NAME, "CHARTSETTING_TAB_INDEX", setting_key);

        // The listener is told to refresh on every tab change, including the forced one during
        // construction.
        onRefreshView();
    }

    /**
     * ChartSettingView 의 ChartSetting 탭버튼 비누름상태 세팅
     *
     */
    public void setChartSettingTabButtonUnPressed(){
        // Clears the chosen state on all four tabs so that the click handler can then mark only
        // the clicked one.
        generalTab.setChosen(false);
        chartTab.setChosen(false);
        subIndicatorTab.setChosen(false);
        savedChartTab.setChosen(false);

    }


    /**
     * Set through setOnChartSettingViewListener and read at each close or refresh; it may be null,
     * and every use checks for that.
     */
    ChartSettingViewListener chartSettingListener;

    public void setOnChartSettingViewListener(ChartSettingViewListener listener){
        chartSettingListener = listener;
    }

    /**
     * ChartSettingView 닫기/갱신 리스너
     */
    public interface ChartSettingViewListener {
        /**
         * Close is raised by the close button, by releasing the back key and by onCloseView;
         * refresh is raised by onRefreshView after each tab change.
         */
        void onChartSettingViewClose();
        void onChartSettingViewRefresh();
    }


    /**
     * Reads and writes the theme state of the shared ChartColorManager and keeps no copy in this
     * view.
     */
    public int getThemeState(){
        int state = ChartColorManager.sharedChartColorManager().getThemeState();
        return state;
    }

    public void setThemeState(int state){
        ChartColorManager.sharedChartColorManager().setThemeState(state);
    }

    /**
     * Chart Channel 설정
     *
     * @param view
     */
    public void setChartChannel(ChartView view){
        // Replaces the chart reference set in the constructor; no other member of this class reads
        // it.
        m_pChartChannel = view;
    }

}

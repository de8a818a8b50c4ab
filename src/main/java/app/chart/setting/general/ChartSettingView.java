/*
 * Builds a scrolling chart settings panel of collapsible sections. The sections are general
 * options, minute and tick periods, base price lines and, when createLongClickView is called, a
 * long-click choice. Labels come from the ChartSettings general settings map, and every change
 * goes straight to the chart channel reached through
 * app.chart.settings.ChartSettingView.sharedChartSetting(). The constructor adds only the section
 * headers. A section's body is built the first time its header calls openSubView, which hands off
 * to createSubView. Pop-up editors such as color bars, drop-downs and number inputs draw into
 * contentLayout. The before-callbacks attach it to the shared view, and the after- and
 * cancel-callbacks detach it, with the after-callbacks also saving the row or column named by the
 * callback index. A hidden spacer at the bottom is resized to the keyboard height so an input can
 * scroll above the keyboard.
 */
package app.chart.setting.general;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.data.PlotStyle;
import app.chart.indicator5.AssistanceTypes;
import app.chart.settings.ScrollPanel;
import app.chart.setting.ui.CheckboxButton;
import app.chart.setting.ui.ChartTypeTitleBar;
import app.chart.setting.ui.ChoiceButton;
import app.chart.setting.ui.ChoiceGroup;
import app.chart.setting.ui.CollapsibleView;
import app.chart.setting.ui.ColorBarView;
import app.chart.setting.ui.DropDownComboView;
import app.chart.setting.ui.DropDownView;
import app.chart.setting.ui.InputFieldView;
import app.chart.setting.ui.NinePatchCache;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A section's index serves two purposes: it is the id given to CollapsibleView.setIndex, and it is
 * the child position read back with m_loRoot.getChildAt. The order in which headers are appended
 * must therefore match the INDEX constants.
 */
public class ChartSettingView extends ScrollPanel implements ColorBarView.ColorSetListener, DropDownView.OnSelectIndexListener, ChoiceButton.OnChoiceClickListener, ChartTypeTitleBar.OnSubViewOpenListener, InputFieldView.ValueChangeListener {
    /**
     * Section ids 0 to 2 match the order in which createView appends the setting, period and base
     * price line headers. The long-click id, 3, is the position a header takes when
     * createLongClickView is called right after those three.
     */
    public static final int INDEX_GENERAL_SETTING = 0;
    public static final int INDEX_LONGCLICK_SETTING = 3;
    /**
     * The minute offset (0) and tick offset (10) are added to each input's row number.
     * onAfterSetValue treats any index of 10 or more as a tick input, so only minute rows 0 to 9
     * stay distinct from the tick rows.
     */
    public static final int INDEX_MINUTE = 0;
    public static final int INDEX_PERIOD_SETTING = 1;
    public static final int INDEX_STANDARD_SETTING = 2;
    public static final int INDEX_TICK = 10;
    /**
     * Base text size passed through ChartUnitManager.changeFontSize for every title and value that
     * this panel creates.
     */
    private static int fontSize = 25;
    /**
     * Each group is created when its section body is built. onClickRadioBtn compares a clicked
     * button's group against these fields to decide which channel setting to change.
     */
    ChoiceGroup themeGroup;
    ChoiceGroup longClickGroup;
    // Blank spacer that takes the keyboard's height so inputs can be scrolled above it
    private FrameLayout subViewContainer = null;
    /**
     * The number input whose keyboard is currently up. onTouchEvent sends it an Enter event so the
     * typed value is committed, and onKeyboardStateChange clears or replaces it.
     */
    private InputFieldView activeInput = null;
    /**
     * Row i of the base price line section is tied to assistanceKeys[i]. That string is parsed to
     * an int, and AssistanceTypes maps the int to the assistance type name that the channel calls
     * use.
     */
    private String[] assistanceKeys;

    /**
     * Nested map of titles and value lists, read with getChildNode paths such as {"Setting",
     * "Theme", "TitleText"}.
     */
    private HashMap<String, Object> settingMap = null;
    /**
     * These lists are filled in creation order, so a list position equals the row number that was
     * also passed to setIndex or setTag. createSubView builds each section only once, so the lists
     * never get duplicate rows.
     */
    ArrayList<InputFieldView> minutePeriodInputs = new ArrayList<>();
    ArrayList<InputFieldView> tickPeriodInputs = new ArrayList<>();
    ArrayList<CheckboxButton> lineChoiceButtons = new ArrayList<>();
    ArrayList<DropDownView> dashSelectors = new ArrayList<>();
    ArrayList<DropDownComboView> lineWidthSelectors = new ArrayList<>();
    ArrayList<ColorBarView> lineColorPickers = new ArrayList<>();
    /**
     * Overlay layer shared by all pop-up editors. It is handed to each editor as its parent frame
     * and is attached to or removed from the shared settings view around each edit.
     */
    FrameLayout contentLayout;

    /**
     * Setup runs in a fixed order: size the overlay, load the settings map and keys, then build
     * the headers. m_completeListener.createComplete is called only after createView returns.
     */
    public ChartSettingView(Context context, CompleteListener m_completeListener) {
        super(context);
        this.m_completeListener = m_completeListener;
        contentLayout = new FrameLayout(getContext());
        // For an orientation other than portrait or landscape the overlay gets no layout here.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setFLayoutAuto(contentLayout, 0, 0, 540, 923);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ChartUtils.setFLayoutAuto(contentLayout, 0, 0, 923, 923);
        }
        // Loaded before createView, because every header title is read from this map.
        settingMap = ChartSettings.getInstance().getGeneralSettingHash();
        setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
        // Assistance type ids of the base price lines, in row order
        assistanceKeys = new String[]{"0", "20", "21", "22", "23"};
        // The headers must exist before any openSubView call, since createSubView finds a section
        // by its child position.
        createView();
        this.m_completeListener.createComplete();
    }

    /**
     * Appends the long-click header with index 3 at the current end of m_loRoot. If the chart
     * channel is null, nothing is added.
     */
    public void createLongClickView() {
        if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }
        CollapsibleView titleView = new CollapsibleView(getContext());
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleText(String.valueOf(((HashMap) settingMap.get("LongClick")).get("MainTitle")));
        titleView.setTitleTextSize(ChartUnitManager.changeFontSize(fontSize));
        titleView.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleView.setTitleTypeface(ChartUnitManager.tfNormal);
        titleView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
        titleView.setIndex(INDEX_LONGCLICK_SETTING);
        titleView.setOnOpenSelectViewListener(this);
        m_loRoot.addView(titleView);
    }

    /**
     * Adds the period header with index 1. Its body of minute and tick inputs is built later by
     * createSubView. If there is no chart channel, nothing is added.
     */
    public void createMinuteTickView() {
        if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }
        CollapsibleView minuteTickView = new CollapsibleView(getContext());
        minuteTickView.setVisibility(View.VISIBLE);
        minuteTickView.setTitleText(String.valueOf(((HashMap) settingMap.get("PeriodSetting")).get("MainTitle")));
        minuteTickView.setTitleTextSize(ChartUnitManager.changeFontSize(fontSize));
        minuteTickView.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        minuteTickView.setTitleTypeface(ChartUnitManager.tfNormal);
        minuteTickView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
        minuteTickView.setIndex(INDEX_PERIOD_SETTING);
        minuteTickView.setOnOpenSelectViewListener(this);
        m_loRoot.addView(minuteTickView);
    }

    /**
     * Adds the general-options header with index 0, titled from the map entry "Setting". If there
     * is no chart channel, nothing is added.
     */
    public void createSettingView() {
        if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }
        CollapsibleView settingView = new CollapsibleView(getContext());
        settingView.setVisibility(View.VISIBLE);
        settingView.setTitleText(String.valueOf(((HashMap) settingMap.get("Setting")).get("MainTitle")));
        settingView.setTitleTextSize(ChartUnitManager.changeFontSize(fontSize));
        settingView.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        settingView.setTitleTypeface(ChartUnitManager.tfNormal);
        settingView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
        settingView.setIndex(INDEX_GENERAL_SETTING);
        settingView.setOnOpenSelectViewListener(this);
        m_loRoot.addView(settingView);
    }

    /**
     * Adds the base price line header with index 2, titled from "BaseLineSetting". If there is no
     * chart channel, nothing is added.
     */
    public void createStandardPriceLineView() {
        if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }
        CollapsibleView standardView = new CollapsibleView(getContext());
        standardView.setVisibility(View.VISIBLE);
        standardView.setTitleText(String.valueOf(((HashMap) settingMap.get("BaseLineSetting")).get("MainTitle")));
        standardView.setTitleTextSize(ChartUnitManager.changeFontSize(fontSize));
        standardView.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        standardView.setTitleTypeface(ChartUnitManager.tfNormal);
        standardView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
        standardView.setIndex(INDEX_STANDARD_SETTING);
        standardView.setOnOpenSelectViewListener(this);
        m_loRoot.addView(standardView);
    }

    /**
     * Builds the body for the section at position index and hands it to that section's
     * CollapsibleView together with a height. Each branch ends by sizing its panel to that same
     * height (240, 580, 400 or 160), so the panel and the slider height agree.
     */
    public void createSubView(int index) {
        FrameLayout subView;
        int sliderHeight = 0;
        // The body is built only once. When the section already holds content, the existing
        // controls and the row lists stay as they are.
        if (((CollapsibleView) m_loRoot.getChildAt(index)).getContentView().getChildCount() != 0) {
            return;
        }
        // This panel is replaced in every listed case. Only the default branch passes it on, and
        // with a slider height of 0.
        PropertyFrameLayout subView2 = new PropertyFrameLayout(getContext());
        subView2.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
        switch (index) {
            case INDEX_GENERAL_SETTING:
                ArrayList<ChoiceButton> themeChoices = new ArrayList<>();
                ArrayList<CheckboxButton> optionCheckBoxes = new ArrayList<>();
                subView2 = new PropertyFrameLayout(getContext());
                ChartUtils.setFLayoutAuto(subView2, 0, 0, 540, 240);
                TextView themeTitle = new TextView(this.getContext());
                themeTitle.setText(String.valueOf(ChartSettings.getInstance().getChildNode(settingMap, new String[]{"Setting", "Theme", "TitleText"})));
                themeTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                themeTitle.setTextSize(ChartUnitManager.changeFontSize(fontSize));
                themeTitle.setTypeface(ChartUnitManager.tfNormal);
                themeTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                subView2.addView(themeTitle);
                ChoiceButton blackRadio = new ChoiceButton(this.getContext());
                ChoiceButton brightRadio = new ChoiceButton(this.getContext());
                themeGroup = new ChoiceGroup();
                themeGroup.addRadioButton(blackRadio);
                themeGroup.addRadioButton(brightRadio);
                // The "Values" list needs at least two entries, because entries 0 and 1 become the
                // two radio titles.
                ArrayList<String> themes = (ArrayList) ChartSettings.getInstance().getChildNode(settingMap, new String[]{"Setting", "Theme", "Values"});
                blackRadio.setButtonGroup(themeGroup);
                blackRadio.setTitleText(themes.get(0));
                blackRadio.setTitleTextSize(ChartUnitManager.changeFontSize(fontSize));
                blackRadio.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                blackRadio.setTitleTypeface(ChartUnitManager.tfNormal);
                blackRadio.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                blackRadio.setOnClickRadioBtnListener(this);
                themeChoices.add(blackRadio);
                brightRadio.setButtonGroup(themeGroup);
                brightRadio.setTitleText(themes.get(1));
                brightRadio.setTitleTextSize(ChartUnitManager.changeFontSize(fontSize));
                brightRadio.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                brightRadio.setTitleTypeface(ChartUnitManager.tfNormal);
                brightRadio.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                brightRadio.setOnClickRadioBtnListener(this);
                themeChoices.add(brightRadio);
                // The theme constants are used directly as group indices, so the order of buttons
                // in themeGroup has to line up with those constant values.
                if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.getChartSettingThemeState() == ChartColorManager.WHITE_COLOR) {
                    themeGroup.selectIndex(ChartColorManager.WHITE_COLOR);
                } else {
                    themeGroup.selectIndex(ChartColorManager.BLACK_COLOR);
                }
                subView2.addView(brightRadio);
                subView2.addView(blackRadio);
                TextView upperLowerTitle = new TextView(this.getContext());
                upperLowerTitle.setText(String.valueOf(ChartSettings.getInstance().getChildNode(settingMap, new String[]{"Setting", "UpperLowerBar", "TitleText"})));
                upperLowerTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                upperLowerTitle.setTextSize(ChartUnitManager.changeFontSize(fontSize));
                upperLowerTitle.setTypeface(ChartUnitManager.tfNormal);
                upperLowerTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                subView2.addView(upperLowerTitle);
                CheckboxButton upperLowerChkBox = new CheckboxButton(this.getContext());
                // On a click, the bar assistance is added when the box was unchecked and removed
                // when it was checked. The chart is then redrawn and the box flips its own state.
                upperLowerChkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckboxButton temp = (CheckboxButton) v;
                        if (!temp.getChosen()) {
                            app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.addAssistancewithKey(-1, "ASSISTANCE_UPPER_LOWER_BAR");
                        } else {
                            app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.removeAssistancewithKey(-1, "ASSISTANCE_UPPER_LOWER_BAR");
                        }
                        app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.invalidate();
                        temp.setChosen(!temp.getChosen());
                    }
                });
                optionCheckBoxes.add(upperLowerChkBox);
                // The initial check state depends only on whether the channel holds an individual
                // property for the upper/lower bar.
                if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.getIndividualAssistancePropertywithRegionTypewithKey(-2, "", "ASSISTANCE_UPPER_LOWER_BAR") != null) {
                    upperLowerChkBox.setChosen(true);
                } else if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.getIndividualAssistancePropertywithRegionTypewithKey(-2, "", "ASSISTANCE_UPPER_LOWER_BAR") == null) {
                    upperLowerChkBox.setChosen(false);
                }
                subView2.addView(upperLowerChkBox);
                TextView adjustTitle = new TextView(this.getContext());
                adjustTitle.setText(String.valueOf(ChartSettings.getInstance().getChildNode(settingMap, new String[]{"Setting", "AdjustPrice", "TitleText"})));
                adjustTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                adjustTitle.setTextSize(ChartUnitManager.changeFontSize(fontSize));
                adjustTitle.setTypeface(ChartUnitManager.tfNormal);
                adjustTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                subView2.addView(adjustTitle);
                CheckboxButton priceCheckBox = new CheckboxButton(this.getContext());
                priceCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckboxButton temp = (CheckboxButton) v;
                        // The negated check state is written to the channel. The box is then set
                        // from the value read back, so it shows what the channel actually stored
                        // rather than assuming the write succeeded.
                        app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartPropertywithRegionKeywithKeywithData(-1, "", "view_manager_modified_price", !temp.getChosen());
                        temp.setChosen(((Boolean) app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.getChartPropertywithRegionKeywithKey(-2, "", "view_manager_modified_price")).booleanValue());
                        // Flags that the chart must request its data again before the price
                        // adjustment can take effect.
                        app.chart.settings.ChartSettingView.m_bChartNeedsRequest = true;
                    }
                });
                optionCheckBoxes.add(priceCheckBox);
                priceCheckBox.setChosen(((Boolean) app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.getChartPropertywithRegionKeywithKey(-2, "", "view_manager_modified_price")).booleanValue());
                subView2.addView(priceCheckBox);
                // Layout uses the 540-wide panel's coordinates. Titles sit at x 20 on rows
                // starting at y 10, 90 and 170, and the checkboxes are placed a little lower in
                // their rows.
                ChartUtils.setFLayoutAuto(subView2, 0, 0, 540, 240);
                ChartUtils.setFLayoutAuto(themeTitle, 20, 10, 180, 60);
                ChartUtils.setFLayoutAuto(blackRadio, 150, 10, 150, 60);
                ChartUtils.setFLayoutAuto(brightRadio, 300, 10, 150, 60);
                ChartUtils.setFLayoutAuto(upperLowerTitle, 20, 90, 180, 60);
                ChartUtils.setFLayoutAuto(upperLowerChkBox, 215, 104, 40, 40);
                ChartUtils.setFLayoutAuto(adjustTitle, 20, 170, 180, 60);
                ChartUtils.setFLayoutAuto(priceCheckBox, 215, 184, 40, 40);
                subView = subView2;
                sliderHeight = 240;
                break;
            case INDEX_PERIOD_SETTING:
                subView2 = new PropertyFrameLayout(getContext());
                // The panel height of 580 leaves room for a header row 50 high, followed by input
                // rows spaced 70 apart from y 80.
                ChartUtils.setFLayoutAuto(subView2, 0, 0, 540, 580);
                String minuteTitle = String.valueOf(ChartSettings.getInstance().getChildNode(settingMap, new String[]{"PeriodSetting", "MinutePeriod", "TitleText"}));
                TextView minutePeriodTextView = new TextView(getContext());
                minutePeriodTextView.setText(minuteTitle);
                minutePeriodTextView.setTextSize(ChartUnitManager.changeFontSize(fontSize));
                minutePeriodTextView.setTextColor(Color.BLACK);
                minutePeriodTextView.setTypeface(ChartUnitManager.tfNormal);
                minutePeriodTextView.setGravity(Gravity.CENTER);
                minutePeriodTextView.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_chart_setting02"));
                subView2.addView(minutePeriodTextView);
                TextView tickPeriodTextView = new TextView(getContext());
                tickPeriodTextView.setText(String.valueOf(ChartSettings.getInstance().getChildNode(settingMap, new String[]{"PeriodSetting", "TickPeriod", "TitleText"})));
                tickPeriodTextView.setTextColor(Color.BLACK);
                tickPeriodTextView.setGravity(Gravity.CENTER);
                tickPeriodTextView.setTextSize(ChartUnitManager.changeFontSize(fontSize));
                tickPeriodTextView.setTypeface(ChartUnitManager.tfNormal);
                tickPeriodTextView.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_chart_setting02"));
                subView2.addView(tickPeriodTextView);
                ChartUtils.setFLayoutAuto(subView2, 0, 0, 540, 580);
                ChartUtils.setFLayoutAuto(minutePeriodTextView, 0, 0, 270, 50);
                ChartUtils.setFLayoutAuto(tickPeriodTextView, 270, 0, 270, 50);
                // Period type 1 holds the stored minute values. The list must have at least as
                // many entries as there are minute titles, because each row reads
                // periodMinutes.get(i).
                ArrayList<String> periodMinutes = app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.getChartSettingChartPeriod(1);
                ArrayList<String> minuteTitles = (ArrayList) ChartSettings.getInstance().getChildNode(settingMap, new String[]{"PeriodSetting", "MinutePeriod", "Values"});
                for (int i = 0; i < minuteTitles.size(); i++) {
                    InputFieldView minutePeriodInput = new InputFieldView(getContext());
                    minutePeriodInput.setTitleText(minuteTitles.get(i));
                    minutePeriodInput.setTitleGravity(Gravity.CENTER);
                    minutePeriodInput.setTitleTextColor(Color.BLACK);
                    minutePeriodInput.setTitleTextSize(ChartUnitManager.changeFontSize(fontSize));
                    minutePeriodInput.setTitleTypeface(ChartUnitManager.tfNormal);
                    minutePeriodInput.setValueInit(periodMinutes.get(i));
                    minutePeriodInput.setValueTextColor(Color.BLACK);
                    minutePeriodInput.setValueGravity(Gravity.CENTER);
                    minutePeriodInput.setValueTypeface(ChartUnitManager.tfNormal);
                    minutePeriodInput.setValueTextSize(ChartUnitManager.changeFontSize(fontSize));
                    // The index tells onAfterSetValue which column changed. Minute rows keep 0, 1,
                    // 2, and so on.
                    minutePeriodInput.setIndex(i + INDEX_MINUTE);
                    minutePeriodInput.setParentFrameLayout(this.contentLayout);
                    minutePeriodInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    minutePeriodInput.setOnSetValueListener(this);
                    subView2.addView(minutePeriodInput);
                    // Minute inputs form the left column at x 10 and y = i*70 + 80. For example,
                    // row 2 is placed at y 220.
                    ChartUtils.setFLayoutAuto(minutePeriodInput, 10, (i * 70) + 80, 240, 120);
                    this.minutePeriodInputs.add(minutePeriodInput);
                }
                // Period type 366 holds the stored tick values. The same count rule applies as for
                // minutes, with periodTicks needing an entry for each tick title.
                ArrayList<String> periodTicks = app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.getChartSettingChartPeriod(366);
                ArrayList<String> tickTitles = (ArrayList) ChartSettings.getInstance().getChildNode(settingMap, new String[]{"PeriodSetting", "TickPeriod", "Values"});
                for (int i2 = 0; i2 < tickTitles.size(); i2++) {
                    InputFieldView tickPeriodInput = new InputFieldView(getContext());
                    tickPeriodInput.setTitleText(tickTitles.get(i2));
                    tickPeriodInput.setTitleGravity(Gravity.CENTER);
                    tickPeriodInput.setTitleTextColor(Color.BLACK);
                    tickPeriodInput.setTitleTextSize(ChartUnitManager.changeFontSize(fontSize));
                    tickPeriodInput.setValueInit(periodTicks.get(i2));
                    tickPeriodInput.setValueTextColor(Color.BLACK);
                    tickPeriodInput.setValueGravity(Gravity.CENTER);
                    tickPeriodInput.setValueTypeface(ChartUnitManager.tfNormal);
                    tickPeriodInput.setValueTextSize(ChartUnitManager.changeFontSize(fontSize));
                    // Tick rows are numbered from 10 (10, 11, and so on), which keeps them at or
                    // above INDEX_TICK.
                    tickPeriodInput.setIndex(i2 + INDEX_TICK);
                    tickPeriodInput.setParentFrameLayout(this.contentLayout);
                    tickPeriodInput.setTitleTypeface(ChartUnitManager.tfNormal);
                    tickPeriodInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    tickPeriodInput.setOnSetValueListener(this);
                    subView2.addView(tickPeriodInput);
                    // Tick inputs form the right column at x 260, on the same rows as the minutes.
                    ChartUtils.setFLayoutAuto(tickPeriodInput, 260, (i2 * 70) + 80, 240, 120);
                    this.tickPeriodInputs.add(tickPeriodInput);
                }
                subView = subView2;
                sliderHeight = 580;
                break;
            case INDEX_STANDARD_SETTING:
                if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
                    return;
                }
                PropertyFrameLayout subView3 = new PropertyFrameLayout(getContext());
                subView3.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
                // One row is built per name, and each row reads assistanceKeys at its own
                // position. With five keys, at most five names can be handled.
                // resetStandardPriceLineSetting also reads rows 0 to 4, so the number of names
                // must equal the number of keys.
                ArrayList<String> lineNames = (ArrayList) ChartSettings.getInstance().getChildNode(settingMap, new String[]{"BaseLineSetting", "Values"});
                ArrayList<String> lineTypes2 = (ArrayList) ChartSettings.getInstance().getChildNode(settingMap, new String[]{"BaseLineSetting", "LineValues"});
                for (int i3 = 0; i3 < lineNames.size(); i3++) {
                    CheckboxButton buttonCheckBox = new CheckboxButton(this.getContext());
                    // The tag carries the row number into the shared click listener, which uses it
                    // to pick assistanceKeys.
                    buttonCheckBox.setTag(Integer.valueOf(i3));
                    buttonCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckboxButton temp = (CheckboxButton) view;
                            // The assistance is added when the box is unchecked and removed when
                            // it is checked. The box is then set from whether the channel now
                            // holds an individual property, so it reflects the channel's real
                            // state.
                            int key = Integer.parseInt(ChartSettingView.this.assistanceKeys[((Integer) temp.getTag()).intValue()]);
                            String assistanceType = AssistanceTypes.getInstance().getItem(key);
                            if (!temp.getChosen()) {
                                app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.addAssistancewithKey(-2, assistanceType);
                            } else {
                                app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.removeAssistancewithKey(-2, assistanceType);
                            }
                            if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.getIndividualAssistancePropertywithRegionTypewithKey(-2, "", assistanceType) == null) {
                                temp.setChosen(false);
                            } else {
                                temp.setChosen(true);
                            }
                        }
                    });
                    subView3.addView(buttonCheckBox);
                    this.lineChoiceButtons.add(buttonCheckBox);
                    TextView lineTypeTextView = new TextView(getContext());
                    lineTypeTextView.setText(lineNames.get(i3));
                    lineTypeTextView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    lineTypeTextView.setTextSize(ChartUnitManager.changeFontSize(fontSize));
                    lineTypeTextView.setTypeface(ChartUnitManager.tfNormal);
                    lineTypeTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    subView3.addView(lineTypeTextView);
                    ColorBarView lineColorView = new ColorBarView(getContext());
                    lineColorView.setIndex(i3);
                    lineColorView.setOnSetColorListener(this);
                    // Row tops follow y = i*70 + (i+1)*10, which is 80*i + 10. For example, row 1
                    // starts at 90, and row 4 ends at 330 + 70 = 400, the panel height.
                    lineColorView.setParentFrameLayoutwithYPosition(this.contentLayout, (i3 * 70) + ((i3 + 1) * 10));
                    subView3.addView(lineColorView);
                    this.lineColorPickers.add(lineColorView);
                    DropDownComboView lineNumberSelect = new DropDownComboView(getContext());
                    lineNumberSelect.setIndex(i3);
                    lineNumberSelect.setOnSetSelectIndexListener(this);
                    // The drop-down list opens 50 below the selector's own top. For row 1 the
                    // selector sits at y 101, and its list opens at 151.
                    lineNumberSelect.setParentFramewithXPositionwithYPosition(this.contentLayout, 270, (i3 * 70) + (((i3 + 1) * 10) + 11) + 50, 100);
                    subView3.addView(lineNumberSelect);
                    this.lineWidthSelectors.add(lineNumberSelect);
                    Rect rect = new Rect();
                    lineNumberSelect.getGlobalVisibleRect(rect);
                    DropDownView lineTypeSelect = new DropDownView(getContext());
                    lineTypeSelect.setIndex(i3);
                    lineTypeSelect.setOnSetSelectIndexListener(this);
                    lineTypeSelect.setListItemwithParentFramewithXPositionwithYPosition(lineTypes2, this.contentLayout, 400, (i3 * 70) + (((i3 + 1) * 10) + 11) + 50, 100);
                    subView3.addView(lineTypeSelect);
                    this.dashSelectors.add(lineTypeSelect);
                    // Offsets within each row center the controls vertically: the checkbox sits 18
                    // down, the color bar 22 down, and both selectors 11 down.
                    ChartUtils.setFLayoutAuto(buttonCheckBox, 10, (i3 * 70) + (((i3 + 1) * 10) + 18), 40, 40);
                    ChartUtils.setFLayoutAuto(lineTypeTextView, 50, (i3 * 70) + ((i3 + 1) * 10), 100, 70);
                    ChartUtils.setFLayoutAuto(lineColorView, 160, (i3 * 70) + (((i3 + 1) * 10) + 22), 85, 70);
                    ChartUtils.setFLayoutAuto(lineNumberSelect, 270, (i3 * 70) + (((i3 + 1) * 10) + 11), 100, 50);
                    ChartUtils.setFLayoutAuto(lineTypeSelect, 400, (i3 * 70) + (((i3 + 1) * 10) + 11), 100, 50);
                }
                ChartUtils.setFLayoutAuto(subView3, 0, 0, 540, 400);
                subView = subView3;
                sliderHeight = 400;
                break;
            case INDEX_LONGCLICK_SETTING:
                if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
                    return;
                }
                ArrayList<ChoiceButton> longClickChoices = new ArrayList<>();
                PropertyFrameLayout subView4 = new PropertyFrameLayout(getContext());
                subView4.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
                ChartUtils.setFLayoutAuto(subView4, 0, 0, 540, 160);
                // Entry 0 titles the "off" button and entry 1 the "on" button. Group index 0
                // therefore means long-click disabled and index 1 means enabled.
                ArrayList<String> choiceTitles = (ArrayList) ChartSettings.getInstance().getChildNode(settingMap, new String[]{"LongClick", "Values"});
                ChoiceButton longClickOffButton = new ChoiceButton(getContext());
                ChoiceButton longClickOnButton = new ChoiceButton(getContext());
                longClickGroup = new ChoiceGroup();
                longClickGroup.addRadioButton(longClickOffButton);
                longClickGroup.addRadioButton(longClickOnButton);
                longClickOffButton.setButtonGroup(longClickGroup);
                longClickOffButton.setTitleText(choiceTitles.get(0));
                longClickOffButton.setTitleTextSize(ChartUnitManager.changeFontSize(fontSize));
                longClickOffButton.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                longClickOffButton.setTitleTypeface(ChartUnitManager.tfNormal);
                longClickOffButton.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                longClickOffButton.setOnClickRadioBtnListener(this);
                longClickChoices.add(longClickOffButton);
                longClickOnButton.setButtonGroup(longClickGroup);
                longClickOnButton.setTitleText(choiceTitles.get(1));
                longClickOnButton.setTitleTextSize(ChartUnitManager.changeFontSize(fontSize));
                longClickOnButton.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                longClickOnButton.setTitleTypeface(ChartUnitManager.tfNormal);
                longClickOnButton.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                longClickOnButton.setOnClickRadioBtnListener(this);
                longClickChoices.add(longClickOnButton);
                if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.getChartSettingLongClickOption()) {
                    longClickGroup.selectIndex(1);
                } else {
                    longClickGroup.selectIndex(0);
                }
                subView4.addView(longClickOffButton);
                subView4.addView(longClickOnButton);
                ChartUtils.setFLayoutAuto(subView4, 0, 0, 540, 160);
                ChartUtils.setFLayoutAuto(longClickOffButton, 20, 10, 280, 60);
                ChartUtils.setFLayoutAuto(longClickOnButton, 20, 90, 280, 60);
                subView = subView4;
                sliderHeight = 160;
                break;
            default:
                subView = subView2;
                break;
        }
        // The header is looked up again by position. Its setSubView receives the new panel and the
        // height chosen in the matching branch.
        CollapsibleView subViewTemp = (CollapsibleView) m_loRoot.getChildAt(index);
        subViewTemp.setSubView(subView, sliderHeight);
    }

    /**
     * Appends the three section headers and then the keyboard spacer. The spacer is added last so
     * it sits below every section. It starts hidden.
     */
    public void createView() {
        FrameLayout.LayoutParams params;

        createSettingView();
        createMinuteTickView();
        createStandardPriceLineView();
        // The initial spacer height is 45% of the display height; for example, a 1920-pixel-high
        // display gives 864. onKeyboardStateChange later replaces this with the keyboard height.
        double scHeight = (double) ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay().getHeight();
        subViewContainer = new FrameLayout(getContext());
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (scHeight * 0.45d));
        subViewContainer.setLayoutParams(params);
        // A color value of -1 is opaque white.
        subViewContainer.setBackgroundColor(-1);
        m_loRoot.addView(subViewContainer);
        subViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAfterSetColor(int index) {
        contentLayout.removeAllViews();
        app.chart.settings.ChartSettingView.sharedChartSetting().removeSubView(contentLayout);
        saveStandardPriceLineSetting(index);
    }

    @Override
    public void onAfterSetSelectIndex(int index) {
        contentLayout.removeAllViews();
        app.chart.settings.ChartSettingView.sharedChartSetting().removeSubView(contentLayout);
        saveStandardPriceLineSetting(index);
    }

    @Override
    public void onAfterSetValue(int index) {
        contentLayout.removeAllViews();
        app.chart.settings.ChartSettingView.sharedChartSetting().removeSubView(contentLayout);
        if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }
        if (index >= INDEX_TICK) {
            ArrayList<String> periodTicks = new ArrayList<>();
            // Values are gathered in row order from every tick input, so the stored list keeps the
            // positions that getChartSettingChartPeriod returned when the panel was built.
            for (int i = 0; i < this.tickPeriodInputs.size(); i++) {
                periodTicks.add(this.tickPeriodInputs.get(i).getValue());
            }
            app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartSettingChartPeriodwithType(periodTicks, 366);
            return;
        }
        ArrayList<String> periodMinutes = new ArrayList<>();
        for (int i2 = 0; i2 < this.minutePeriodInputs.size(); i2++) {
            periodMinutes.add(this.minutePeriodInputs.get(i2).getValue());
        }
        app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartSettingChartPeriodwithType(periodMinutes, 1);
    }

    @Override
    public void onBeforeSetColor(ColorBarView colorbar) {
        if (contentLayout.getParent() == null) {
            app.chart.settings.ChartSettingView.sharedChartSetting().addSubView(contentLayout);
        }
        Rect rect = new Rect();
        colorbar.getGlobalVisibleRect(rect);
        // The bar's screen top is shifted up 23 and converted back into layout units before it is
        // compared with the threshold of 500.
        rect.top -= 23;
        rect.top = (int) ChartUnitManager.changeInverseUnit(rect.top, false);
        // Bars lower than 500 get their pop-up placed above them at top - 240; for example, a top
        // of 620 gives 380. Other bars get it at top + 40; for example, 300 gives 340.
        if (rect.top > 500) {
            int tempHeight = (rect.top - 30) - 180;
            colorbar.setYPosition(tempHeight - 30);
            return;
        }
        int tempHeight2 = rect.top + 40;
        colorbar.setYPosition(tempHeight2);
    }

    @Override
    public void onBeforeSetSelectIndex(DropDownView dropDownView) {
        app.chart.settings.ChartSettingView.sharedChartSetting().addSubView(contentLayout);
        Rect rect = new Rect();
        dropDownView.getGlobalVisibleRect(rect);
        rect.top -= 23;
        rect.top = (int) ChartUnitManager.changeInverseUnit(rect.top, false);
        if (rect.top > 500) {
            // A list opened above the control moves up 50 per item. For example, a top of 600 with
            // three items gives 630 - 150 = 480. A list opened below sits at top + 70, so a top of
            // 200 gives 270.
            int height = (rect.top + 30) - (dropDownView.getItemCount() * 50);
            dropDownView.setXPositionwithYPosition(dropDownView.getInitX(), height, dropDownView.getWidth());
            return;
        }
        int height2 = rect.top + 70;
        dropDownView.setXPositionwithYPosition(dropDownView.getInitX(), height2, dropDownView.getWidth());
    }

    @Override
    public void onBeforeSetValue(InputFieldView minutePeriodInput) {
        app.chart.settings.ChartSettingView.sharedChartSetting().addSubView(contentLayout);
    }

    @Override
    public void onCancelSetColor(int index) {
        contentLayout.removeAllViews();
        app.chart.settings.ChartSettingView.sharedChartSetting().removeSubView(contentLayout);
    }

    @Override
    public void onCancelSetSelectIndex(int index) {
        contentLayout.removeAllViews();
        app.chart.settings.ChartSettingView.sharedChartSetting().removeSubView(contentLayout);
    }

    @Override
    public void onClickRadioBtn(ChoiceButton button) {
        if (app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }
        button.getButtonGroup().selectButton(button);
        if (button.getButtonGroup().equals(this.themeGroup)) {
            // The selected index is compared with ChartColorManager.WHITE_COLOR, which is the same
            // index used for the initial selection in createSubView.
            if (button.getButtonGroup().selectedIndex() == ChartColorManager.WHITE_COLOR) {
                app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartSettingThemeState(ChartColorManager.WHITE_COLOR);
            } else {
                app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartSettingThemeState(ChartColorManager.BLACK_COLOR);
            }
        } else if (!button.getButtonGroup().equals(this.longClickGroup)) {
        } else {
            // Index 0 is the "off" button added first in createSubView, so it turns the long-click
            // option off.
            if (button.getButtonGroup().selectedIndex() == 0) {
                app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartSettingLongClickOption(false);
            } else {
                app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.setChartSettingLongClickOption(true);
            }
        }
    }

    @Override
    public void onKeyboardStateChange(int index, InputFieldView tempEditText, boolean isShowKeyboard, int keyboardHeight) {
        // Cleared first so that a closing keyboard leaves no active input behind for onTouchEvent
        // to commit.
        this.activeInput = null;
        if (isShowKeyboard) {
            // A zero height keeps the spacer's earlier size and visibility, so the scroll below
            // uses that earlier height.
            if (keyboardHeight != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, keyboardHeight);
                this.subViewContainer.setLayoutParams(params);
                this.subViewContainer.setVisibility(View.VISIBLE);
            }
            this.activeInput = tempEditText;
            if (this.activeInput == null) {
                return;
            }
            int height = this.subViewContainer.getLayoutParams().height;
            // Position 1 is the period section, which holds all of this panel's inputs. The
            // input's bottom edge is measured inside that section's body, below its title.
            CollapsibleView view = (CollapsibleView) this.m_loRoot.getChildAt(1);
            // The target scroll is section top + title height + input bottom - panel height +
            // spacer height. It is capped at root height - (panel height - spacer height). For
            // example, values of 300 + 60 + 500 - 1000 + 400 give 260, well under a cap of 2000 -
            // 600 = 1400.
            scrollTo(0, (int) Math.min((double) ((((view.getTop() + view.getTitle().getHeight()) + this.activeInput.getBottom()) - getHeight()) + height), (double) (this.m_loRoot.getHeight() - (getHeight() - height))));
            return;
        }
        this.subViewContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        InputFieldView inputFieldView = this.activeInput;
        if (inputFieldView != null) {
            inputFieldView.onEditorAction(new TextView(getContext()), 1, new KeyEvent(0, 66));
            this.activeInput = null;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void openSubView(int index) {
        createSubView(index);
        switch (index) {
            case INDEX_STANDARD_SETTING:
                resetStandardPriceLineSetting();
                return;
            default:
                return;
        }
    }

    /**
     * Loads each base price line row from the channel. The default style is used unless an
     * individual style exists, in which case the row's checkbox is checked and the individual
     * style wins. Rows whose type has no default style are left unchanged.
     */
    public void resetStandardPriceLineSetting() {
        int num = this.assistanceKeys.length;
        for (int i = 0; i < num; i++) {
            String assistanceType = AssistanceTypes.getInstance().getItem(Integer.parseInt(this.assistanceKeys[i]));
            PlotStyle baseStyle = app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultAssistancePropertywithKey(assistanceType);
            if (baseStyle != null) {
                PlotStyle subStyle = app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.getIndividualAssistancePropertywithRegionTypewithKey(-2, "", assistanceType);
                if (subStyle == null) {
                    this.lineChoiceButtons.get(i).setChosen(false);
                } else {
                    this.lineChoiceButtons.get(i).setChosen(true);
                    baseStyle = subStyle;
                }
                // Only the first color from getColorArray is shown on the color bar.
                this.lineColorPickers.get(i).setColor((String) ChartColorManager.sharedChartColorManager().getColorArray(baseStyle.colorDefault, baseStyle.color).get(0));
                // Widths start at 1, while the selector's indices start at 0, so a width of 2
                // selects index 1.
                this.lineWidthSelectors.get(i).selectIndex(((int) baseStyle.lineWidth) - 1);
                DropDownView dropDown = this.dashSelectors.get(i);
                // A dash list with at least one entry selects "dashed" (index 1). An empty or null
                // list selects index 0.
                if (baseStyle.dashOption != null) {
                    if (baseStyle.dashOption.size() > 0) {
                        dropDown.selectIndex(1);
                    } else if (baseStyle.dashOption.size() == 0) {
                        dropDown.selectIndex(0);
                    }
                } else {
                    dropDown.selectIndex(0);
                }
            }
        }
    }

    /**
     * Writes the row's color, width and dash choice into the default style of its assistance type
     * and stores it back. index is the row given through setIndex to the color bar and both
     * selectors. A row whose type has no default style is not stored.
     */
    public void saveStandardPriceLineSetting(int index) {
        // Needs the base price line controls to exist, because the row lists are indexed by index.
        int key = Integer.parseInt(this.assistanceKeys[index]);
        String assistanceType = AssistanceTypes.getInstance().getItem(key);
        PlotStyle baseStyle = app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultAssistancePropertywithKey(assistanceType);
        if (baseStyle == null) {
            return;
        }
        // Any earlier colors are dropped, and the row's single chosen color becomes the whole
        // list.
        baseStyle.color = new ArrayList<>();
        baseStyle.color.add(0, this.lineColorPickers.get(index).getColor());
        // The reverse of the width mapping in resetStandardPriceLineSetting: selector index 0
        // gives width 1.
        baseStyle.lineWidth = this.lineWidthSelectors.get(index).getSelectedIndex() + 1;
        // Index 0 stores an empty dash list. Any other index stores four entries of 2.0, and
        // resetStandardPriceLineSetting reads any non-empty list back as index 1.
        if (this.dashSelectors.get(index).getSelectedIndex() == 0) {
            baseStyle.dashOption = new ArrayList<>();
        } else {
            baseStyle.dashOption = new ArrayList<>();
            baseStyle.dashOption.add(Double.valueOf(2.0d));
            baseStyle.dashOption.add(Double.valueOf(2.0d));
            baseStyle.dashOption.add(Double.valueOf(2.0d));
            baseStyle.dashOption.add(Double.valueOf(2.0d));
        }
        app.chart.settings.ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultAssistancePropertywithKeywithData(assistanceType, baseStyle);
    }

    @Override
    public void showDummyView() {
        this.subViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Frame used as the body of every section. Its properties map stays null until setProperty is
     * called.
     */
    private class PropertyFrameLayout extends FrameLayout {
        public static final String kColorSetttingsKey = "color";
        public static final String kFillSettingsKey = "fill";
        public static final String kOptionSettingsKey = "option";
        public static final String kThicknessSettingsKey = "thickness";
        public static final String kTypeSettingsKey = "type";
        private HashMap<String, Object> properties;

        public PropertyFrameLayout(Context context) {
            super(context);
        }

        /**
         * Reads from the map given to setProperty. Before that call, properties is null.
         */
        public Object getProperty(String key) {
            return this.properties.get(key);
        }

        public void setProperty(HashMap<String, Object> tempProperties) {
            this.properties = tempProperties;
        }
    }
}

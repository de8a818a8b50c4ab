/*
 * Builds a scrolling settings list with one expandable title bar per main chart style. Each bar
 * has a radio button that picks the active style, and a panel of colour, fill, thickness,
 * line-type, condition and number widgets that is built the first time the bar opens. Values come
 * from the chart channel of ChartSettingView in loadProperties, reach the widgets through the
 * set...WithProperty methods, and go back through the save methods whenever a widget callback
 * fires. One integer ties together a title bar's child position under m_loRoot, its key in
 * chartNames and the tag on each of its widgets, so those three orders must always match. Pop-up
 * lists, colour pickers and value editors share subViewContainer, which is attached only while one
 * of them is open.
 */
package app.chart.setting2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.data.LineStyle;
import app.chart.setting.ui.CheckboxButton;
import app.chart.setting.ui.ChartTypeTitleBar;
import app.chart.setting.ui.ChoiceGroup;
import app.chart.setting.ui.ColorBarView;
import app.chart.setting.ui.DropDownComboView;
import app.chart.setting.ui.DropDownView;
import app.chart.setting.ui.InputFieldView;
import app.chart.settings.ChartSettingView;
import app.chart.settings.ScrollPanel;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The panel is the listener for every widget it builds, so each callback arrives with the chart
 * index the widget was tagged with. The callback handlers below then route on that index to the
 * matching save or reset method, which means a new chart style needs a branch in each of those
 * dispatch chains as well as a create method and a chartNames entry.
 */
public class ChartSettingPanel extends ScrollPanel
        implements DropDownView.OnSelectIndexListener, InputFieldView.ValueChangeListener, ColorBarView.ColorSetListener,
        ChartTypeTitleBar.OnChartTypeChangeListener, ChartTypeTitleBar.OnSubViewOpenListener {

    /**
     * Settings keys of the charts, filled in createViewAndKeys in INDEX_ order. A position in this
     * list is also the child position of that chart's title bar under m_loRoot and the position of
     * its entries in the three property lists below, so a key may only be added at the position
     * that matches its create call.
     */
    private ArrayList<String> chartNames;
    /**
     * indicatorProperties holds the LineStyle objects obtained from the channel in loadProperties
     * and is only read afterwards, as the source for every reset. defaultProperties holds a
     * separate LineStyle built from each of them; the save methods edit those separate objects and
     * send them back to the channel.
     */
    private ArrayList<LineStyle> indicatorProperties, defaultProperties;
    /**
     * Per chart, the number list returned by getDefaultIndicatorIndexwithKey. Only element 0 of
     * the PnF, Kagi and Reverse Clock entries is read here, to fill their input fields on open or
     * reset.
     */
    private ArrayList<ArrayList<Number>> indicatorIndexes;
    /**
     * Input field that raised the keyboard; set in onKeyboardStateChange and cleared either there
     * on the next keyboard change or in onTouchEvent after the field has been sent an editor
     * action.
     */
    private InputFieldView activeValueInput = null;

    /**
     * Chart indexes. Each equals the child position of that chart's title bar under m_loRoot,
     * because createViewAndKeys adds the bars in this order, and the position of its key in
     * chartNames; the same values are also the tags passed to setIndex on each widget of that
     * chart.
     */
    public static final int INDEX_CANDLE = 0;
    public static final int INDEX_BAR = 1;
    public static final int INDEX_LINE = 2;
    public static final int INDEX_STAIR = 3;
    public static final int INDEX_CLOSE = 4;
    public static final int INDEX_FLOW = 5;
    public static final int INDEX_CANDLE_VOLUME = 6;
    public static final int INDEX_PNF = 7;
    public static final int INDEX_SAMSUN = 8;
    public static final int INDEX_SWING = 9;
    public static final int INDEX_RENKO = 10;
    public static final int INDEX_KAGI = 11;
    public static final int INDEX_VARIANCE = 12;
    public static final int INDEX_REVERSE_CLOCK = 13;

    /**
     * Base size for title texts, passed through ChartUnitManager.changeFontSize each time it is
     * applied to a title bar or input field title.
     */
    private static int kTitleTextSize = 25;
    /**
     * Shared group of the title bars' radio buttons. They are registered in creation order, so
     * selectIndex takes an INDEX_ value directly.
     */
    ChoiceGroup radioGroup;
    /**
     * Settings tree from ChartSettings, read by getChildNode with key paths such as IndicatorMain,
     * MAIN_CANDLE, TitleText to get titles, fill labels and drop-down item lists.
     */
    private HashMap<String, Object> chartSettings = null;

    /**
     * Blank white frame placed after the fourteen title bars under m_loRoot. It is shown with the
     * keyboard's height so the list can scroll an input field above the keyboard area, and hidden
     * again when the keyboard closes.
     */
    private FrameLayout keyboardFrame = null;
    /**
     * Host for pop-ups: drop-down lists, colour pickers and value editors each receive it as their
     * parent frame. It is added to ChartSettingView just before a pop-up opens and emptied and
     * removed when the pop-up finishes or is cancelled.
     */
    private FrameLayout subViewContainer;

    /**
     * Reads the settings tree first, because the title bars built by createViewAndKeys take their
     * titles from it; then sizes the pop-up host, builds the views, loads the properties and tells
     * the listener that creation is complete.
     */
    public ChartSettingPanel(Context context, ScrollPanel.CompleteListener completeListener) {
        super(context);

        chartSettings = ChartSettings.getInstance().getChartSettingHash();

        // The listener is stored here but only told createComplete at the end of the constructor,
        // after init, so the caller sees a panel whose current chart is already selected.
        this.m_completeListener = completeListener;

        // Created before the panels so every widget built later in createSubView can be given it
        // as pop-up parent.
        subViewContainer = new FrameLayout(getContext());
        // The pop-up host is 540 by 923 layout units in portrait and 923 square in landscape. For
        // any other orientation value neither branch runs and its size is left unset.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setFLayoutAuto(subViewContainer, 0, 0, 540, 923);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ChartUtils.setFLayoutAuto(subViewContainer, 0, 0, 923, 923);
        }
        setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));

        // createViewAndKeys must run before init: loadProperties and makeSelectedChart both
        // iterate chartNames, which it fills, and makeSelectedChart needs the radio group it
        // creates.
        createViewAndKeys();
        init();

        // Called last, once views, properties and selection are all in place.
        m_completeListener.createComplete();
    }

    /**
     * Builds the settings panel of one chart the first time its title bar is opened and hands it
     * to the bar together with its fixed height. Widgets are laid out in rows 70 units apart
     * starting at yPos, each tagged with the chart index, and collected into per-kind lists that
     * PropertyPanel stores under its keys. The save and set methods later read those lists by
     * position, so the order of the adds here defines which element of property.color,
     * property.fillOption or the option code each widget maps to.
     */
    private void createSubView(int index) {
        // Works because title bar N sits at child position N of m_loRoot; the cast relies on the
        // fourteen bars occupying positions 0 to 13.
        ChartTypeTitleBar chartTypeBar = (ChartTypeTitleBar) m_loRoot.getChildAt(index);

        //if already created, then return
        if (chartTypeBar.getContentView().getChildCount() != 0) return;

        // The panel becomes the content view's only child, which is why every other method reaches
        // it with getContentView().getChildAt(0).
        PropertyPanel subView = new PropertyPanel(getContext());
        subView.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));

        //color, fill, thickness, type option values
        HashMap<String, Object> propertyViews = new HashMap<String, Object>();

        // Per-kind widget lists. Each list's order is the index used for property.color,
        // property.fillOption and the condition drop-downs when saving and loading, so reordering
        // adds changes which stored slot a widget edits.
        ArrayList<View> colors = new ArrayList<View>();
        ArrayList<View> values = new ArrayList<View>();
        ArrayList<View> options = new ArrayList<View>();
        ArrayList<View> fills = new ArrayList<View>();
        ArrayList<View> thicknesses = new ArrayList<View>();
        ArrayList<View> types = new ArrayList<View>();

        // Reused for every label in the chosen branch; each assignment creates a new TextView that
        // is added to the panel before the variable is reassigned.
        TextView text;

        // subViewHeight is the fixed panel height passed to the title bar; yPos is the top of the
        // current 70-unit row and grows as rows are added.
        int subViewHeight = 0, yPos = 0;
        switch (index) {
            // candle
            case INDEX_CANDLE: {
                // Candle panel height 420 equals six 70-unit rows: the colour rows from the
                // settings plus two condition rows.
                subViewHeight = 420;
                yPos = 0;

                // The panel is sized in layout units through ChartUtils.setFLayoutAuto, like every
                // child placed below.
                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);

                // Row i uses options1Titles[i] for its label and the first string of
                // options1Fills[i] for its fill label, so options1Fills needs at least as many
                // entries as there are colour titles.
                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CANDLE", "ColorOptions", "OptionTitleTexts"});
                ArrayList<ArrayList<String>> options1Fills = (ArrayList<ArrayList<String>>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CANDLE", "ColorOptions", "OptionFillTexts"});

                ArrayList<String> options2Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CANDLE", "ConditionOptions", "OptionTitleTexts"});
                // Each element of options2Values is the item list of one condition drop-down; only
                // elements 0 and 1 are used, in the same order as the titles in options2Titles.
                ArrayList<ArrayList<String>> options2Values = (ArrayList<ArrayList<String>>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CANDLE", "ConditionOptions", "OptionValues"});

                // One row per colour title: label, colour bar, fill checkbox and fill label. The
                // colour bar and checkbox are added to their lists at the same position, so colour
                // i and fill i always refer to the same row.
                for (int i = 0; i < options1Titles.size(); i++) {
                    text = new TextView(getContext());
                    text.setText(options1Titles.get(i));
                    text.setTextSize(ChartUnitManager.changeFontSize(20));
                    text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    text.setTypeface(ChartUnitManager.tfNormal);
                    subView.addView(text);
                    ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                    // Colour bar for this row; its value is read with getColor when saving and
                    // replaced with setColor when loading.
                    ColorBarView color = new ColorBarView(getContext());
                    // Tag 0 routes this bar's colour callbacks to the candle branch of
                    // onAfterSetColor.
                    color.setIndex(0);
                    color.setOnSetColorListener(this);
                    // The picker opens inside subViewContainer; 100 is its starting y, which
                    // onBeforeSetColor sets again from the bar's screen position before each
                    // opening.
                    color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                    subView.addView(color);
                    ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                    colors.add(color);


                    // Declared final so the listener can be created here; the listener itself
                    // works through its View argument, not this variable.
                    final CheckboxButton fillFlag = new CheckboxButton(getContext());
                    fillFlag.setIndex(0);
                    // Toggles the checkbox itself and saves straight away through
                    // saveCandleChartSetting; fill changes do not pass through the onAfter
                    // callbacks, and the pop-up host is not involved.
                    fillFlag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckboxButton checkbox = (CheckboxButton) v;
                            checkbox.setChosen(!checkbox.getChosen());
                            saveCandleChartSetting();
                        }
                    });
                    subView.addView(fillFlag);
                    ChartUtils.setFLayoutAuto(fillFlag, 376, yPos + 17, 40, 40);


                    fills.add(fillFlag);

                    TextView fillText = new TextView(getContext());
                    // First string of this row's fill text list; any further strings in that list
                    // are not shown.
                    fillText.setText(options1Fills.get(i).get(0));
                    fillText.setTextSize(ChartUnitManager.changeFontSize(20));

                    fillText.setTypeface(ChartUnitManager.tfNormal);
                    fillText.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    fillText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    subView.addView(fillText);
                    ChartUtils.setFLayoutAuto(fillText, 417, yPos + 4, 170, 60);

                    // Next row; with two colour titles the loop ends with yPos at 140 for the
                    // first condition row.
                    yPos += 70;
                }

                // First condition row: label plus drop-down whose choice becomes the tens part of
                // property.option.
                text = new TextView(getContext());
                text.setText(options2Titles.get(0));
                text.setTextSize(ChartUnitManager.changeFontSize(20));
                text.setTypeface(ChartUnitManager.tfNormal);
                text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                subView.addView(text);
                ChartUtils.setFLayoutAuto(text, 25, yPos, 170, 60);


                DropDownView option = new DropDownView(getContext());
                option.setIndex(0);
                option.setOnSetSelectIndexListener(this);
                // The list pop-up gets x 205 and a starting y of yPos minus 57; with yPos 140 that
                // is 83. onBeforeSetSelectIndex sets y again from the screen position before the
                // list opens.
                option.setListItemwithParentFramewithXPositionwithYPosition(options2Values.get(0), this.subViewContainer, 205, (yPos - 57), 120);
                subView.addView(option);
                ChartUtils.setFLayoutAuto(option, 205, yPos + 3, 120, 50);

                // Position 0 in options is read as the first condition by both save and set
                // methods.
                options.add(option);

                // Second condition row, 70 units lower; its choice becomes the units part of
                // property.option.
                yPos += 70;

                text = new TextView(getContext());
                text.setText(options2Titles.get(1));
                text.setTextSize(ChartUnitManager.changeFontSize(20));
                text.setTypeface(ChartUnitManager.tfNormal);
                text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                subView.addView(text);
                ChartUtils.setFLayoutAuto(text, 25, yPos, 230, 60);


                option = new DropDownView(getContext());
                option.setIndex(0);
                option.setOnSetSelectIndexListener(this);
                // For the second list the starting y is yPos minus 107; with yPos 210 that is 103.
                option.setListItemwithParentFramewithXPositionwithYPosition(options2Values.get(1), this.subViewContainer, 265, (yPos - 107), 150);
                subView.addView(option);
                ChartUtils.setFLayoutAuto(option, 265, yPos + 3, 150, 50);

                // Position 1 in options; only indexes 0, 1 and 2 of this list change the saved
                // code.
                options.add(option);

                break;
            }
            //Bar
            case INDEX_BAR: {
                // Bar has no fill column, so each colour row adds only a label and colour bar; tag
                // 1 sends all callbacks to the bar branches.
                subViewHeight = 420;
                yPos = 0;

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);


                // Bar colour titles only; no fill texts are read, matching the missing fill
                // column.
                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_BAR", "ColorOptions", "OptionTitleTexts"});

                ArrayList<String> options2Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionTitleTexts"});
                // Bar condition items; saveBarChartSetting encodes the two choices into
                // property.option the same way as candle.
                ArrayList<ArrayList<String>> options2Values = (ArrayList<ArrayList<String>>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionValues"});

                for (int i = 0; i < options1Titles.size(); i++) {
                    text = new TextView(getContext());
                    text.setText(options1Titles.get(i));
                    text.setTextSize(ChartUnitManager.changeFontSize(20));
                    text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    text.setTypeface(ChartUnitManager.tfNormal);
                    subView.addView(text);
                    ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                    ColorBarView color = new ColorBarView(getContext());
                    // Tag 1, so onAfterSetColor calls saveBarChartSetting.
                    color.setIndex(1);
                    color.setOnSetColorListener(this);
                    color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                    subView.addView(color);
                    ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                    colors.add(color);
                    yPos += 70;
                }

                text = new TextView(getContext());
                text.setText(options2Titles.get(0));
                text.setTextSize(ChartUnitManager.changeFontSize(20));
                text.setTypeface(ChartUnitManager.tfNormal);
                text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                subView.addView(text);
                ChartUtils.setFLayoutAuto(text, 25, yPos, 170, 60);


                DropDownView option = new DropDownView(getContext());
                // Tag 1 for both bar drop-downs, so a selection calls saveBarChartSetting, which
                // re-encodes both choices.
                option.setIndex(1);
                option.setOnSetSelectIndexListener(this);
                option.setListItemwithParentFramewithXPositionwithYPosition(options2Values.get(0), this.subViewContainer, 205, (yPos - 57), 120);
                subView.addView(option);
                ChartUtils.setFLayoutAuto(option, 205, yPos + 3, 120, 50);

                options.add(option);

                yPos += 70;

                text = new TextView(getContext());
                text.setText(options2Titles.get(1));
                text.setTextSize(ChartUnitManager.changeFontSize(20));
                text.setTypeface(ChartUnitManager.tfNormal);
                text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                subView.addView(text);
                ChartUtils.setFLayoutAuto(text, 25, yPos, 230, 60);


                option = new DropDownView(getContext());
                option.setIndex(1);
                option.setOnSetSelectIndexListener(this);
                option.setListItemwithParentFramewithXPositionwithYPosition(options2Values.get(1), this.subViewContainer, 265, (yPos - 107), 150);
                subView.addView(option);
                ChartUtils.setFLayoutAuto(option, 265, yPos + 3, 150, 50);

                options.add(option);

                break;
            }
            // Line
            case INDEX_LINE: {
                // Line uses a single row, starting 20 units down inside a 100-unit panel.
                subViewHeight = 100;
                yPos = 0;


                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);

                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_LINE", "LineOptions", "OptionTitleTexts"});
                // Item list for the line-type drop-down. When saving, index 0 stores an empty dash
                // list and any other index stores the pattern 2,2,2,2.
                ArrayList<String> options1Values = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_LINE", "LineOptions", "LineValues"});

                // Only the first line title is shown; i stays 0.
                int i = 0;
                yPos = 20;

                text = new TextView(getContext());
                text.setText(options1Titles.get(i));
                text.setTextSize(ChartUnitManager.changeFontSize(20));
                text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                text.setTypeface(ChartUnitManager.tfNormal);
                subView.addView(text);
                ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                ColorBarView color = new ColorBarView(getContext());
                // Tag 2 routes colour changes to saveLineChartSetting.
                color.setIndex(2);
                color.setOnSetColorListener(this);
                color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                subView.addView(color);
                ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                colors.add(color);

                // Thickness selector; its selected index plus one becomes property.width when
                // saved.
                DropDownComboView comboList = new DropDownComboView(getContext());
                comboList.setIndex(2);
                comboList.setOnSetSelectIndexListener(this);
                // Pop-up starting y is subViewHeight plus 13, that is 113, below the 100-unit
                // panel.
                comboList.setParentFramewithXPositionwithYPosition(this.subViewContainer, 260, subViewHeight + 13, 136);
                subView.addView(comboList);
                ChartUtils.setFLayoutAuto(comboList, 260, yPos + 3, 136, 50);

                // Stored under the thickness key; save and set read only element 0.
                thicknesses.add(comboList);


                // Line-type drop-down, stored under the type key.
                DropDownView list = new DropDownView(getContext());
                list.setIndex(2);
                list.setOnSetSelectIndexListener(this);
                // Same starting y of 113 as the thickness pop-up, at x 406.
                list.setListItemwithParentFramewithXPositionwithYPosition(options1Values, this.subViewContainer, 406, subViewHeight + 13, 100);
                subView.addView(list);
                ChartUtils.setFLayoutAuto(list, 406, yPos + 3, 100, 50);

                types.add(list);


                break;
            }
            //Stair
            case INDEX_STAIR: {
                // Stair repeats the bar layout with tag 3, including two condition drop-downs
                // whose choices are encoded into property.option by the stair branch of
                // savePropertyWithIndex.
                subViewHeight = 420;
                yPos = 0;

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);


                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_STAIR", "ColorOptions", "OptionTitleTexts"});

                // The condition titles and items are read from the MAIN_BAR node of the settings
                // tree.
                ArrayList<String> options2Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionTitleTexts"});
                ArrayList<ArrayList<String>> options2Values = (ArrayList<ArrayList<String>>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionValues"});

                for (int i = 0; i < options1Titles.size(); i++) {
                    text = new TextView(getContext());
                    text.setText(options1Titles.get(i));
                    text.setTextSize(ChartUnitManager.changeFontSize(20));
                    text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    text.setTypeface(ChartUnitManager.tfNormal);
                    subView.addView(text);
                    ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                    ColorBarView color = new ColorBarView(getContext());
                    // Tag 3 routes callbacks to saveStairChartSetting.
                    color.setIndex(3);
                    color.setOnSetColorListener(this);
                    color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                    subView.addView(color);
                    ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                    colors.add(color);
                    yPos += 70;
                }

                text = new TextView(getContext());
                text.setText(options2Titles.get(0));
                text.setTextSize(ChartUnitManager.changeFontSize(20));
                text.setTypeface(ChartUnitManager.tfNormal);
                text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                subView.addView(text);
                ChartUtils.setFLayoutAuto(text, 25, yPos, 170, 60);


                DropDownView option = new DropDownView(getContext());
                option.setIndex(3);
                option.setOnSetSelectIndexListener(this);
                option.setListItemwithParentFramewithXPositionwithYPosition(options2Values.get(0), this.subViewContainer, 205, (yPos - 57), 120);
                subView.addView(option);
                ChartUtils.setFLayoutAuto(option, 205, yPos + 3, 120, 50);

                options.add(option);

                yPos += 70;

                text = new TextView(getContext());
                text.setText(options2Titles.get(1));
                text.setTextSize(ChartUnitManager.changeFontSize(20));
                text.setTypeface(ChartUnitManager.tfNormal);
                text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                subView.addView(text);
                ChartUtils.setFLayoutAuto(text, 25, yPos, 230, 60);


                option = new DropDownView(getContext());
                option.setIndex(3);
                option.setOnSetSelectIndexListener(this);
                option.setListItemwithParentFramewithXPositionwithYPosition(options2Values.get(1), this.subViewContainer, 265, (yPos - 107), 150);
                subView.addView(option);
                ChartUtils.setFLayoutAuto(option, 265, yPos + 3, 150, 50);

                options.add(option);

                break;
            }
            //Close Shade
            case INDEX_CLOSE: {
                // Close Shade: colour rows for line and shade titles, then thickness and type
                // selectors placed on the first row.
                subViewHeight = 210;
                yPos = 0;

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);


                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CLOSE_SHADE", "LineOptions", "OptionTitleTexts"});
                // Items for the line-type drop-down built below.
                ArrayList<String> options1Values = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CLOSE_SHADE", "LineOptions", "LineValues"});
                ArrayList<String> options2Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CLOSE_SHADE", "ShadeOption", "OptionTitleTexts"});

                // Appends the shade titles to the line titles, so one loop builds a colour row for
                // each. property.color gets one entry per row in this order. The titles are
                // appended to a copy of the list that getChildNode returned.
                options1Titles = new ArrayList<String>(options1Titles);
                for (int i = 0; i < options2Titles.size(); i++)
                    options1Titles.add(options2Titles.get(i));

                for (int i = 0; i < options1Titles.size(); i++) {
                    text = new TextView(getContext());
                    text.setText(options1Titles.get(i));
                    text.setTextSize(ChartUnitManager.changeFontSize(20));
                    text.setTypeface(ChartUnitManager.tfNormal);
                    text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    subView.addView(text);
                    ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                    ColorBarView color = new ColorBarView(getContext());
                    // Tag 4 routes callbacks to saveCloseChartSetting.
                    color.setIndex(4);
                    color.setOnSetColorListener(this);
                    color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                    subView.addView(color);
                    ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                    colors.add(color);
                    yPos += 70;
                }


                // Placed at a fixed y of 3 rather than yPos, so it shares the first colour row.
                DropDownComboView comboList = new DropDownComboView(getContext());
                comboList.setIndex(4);
                comboList.setOnSetSelectIndexListener(this);
                // Pop-up starting y is 210 minus 117, that is 93.
                comboList.setParentFramewithXPositionwithYPosition(this.subViewContainer, 260, subViewHeight - 117, 136);
                subView.addView(comboList);
                // Fixed y 3, same row as the first colour bar at y 16.
                ChartUtils.setFLayoutAuto(comboList, 260, 3, 136, 50);

                thicknesses.add(comboList);


                DropDownView list = new DropDownView(getContext());
                list.setIndex(4);
                list.setOnSetSelectIndexListener(this);
                // Same starting y of 93 as the thickness pop-up.
                list.setListItemwithParentFramewithXPositionwithYPosition(options1Values, this.subViewContainer, 405, subViewHeight - 117, 100);
                subView.addView(list);
                ChartUtils.setFLayoutAuto(list, 405, 3, 100, 50);

                types.add(list);
                break;
            }
            //Flow
            case INDEX_FLOW: {
                // Flow panel height 140 equals two 70-unit rows.
                subViewHeight = 140;
                yPos = 0;

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);


                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_FLOW", "LineOptions", "OptionTitleTexts"});
                ArrayList<String> options1Values = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_FLOW", "LineOptions", "LineValues"});
                ArrayList<String> options2Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_FLOW", "FillOptions", "OptionTitleTexts"});

                // Flow merges its line and fill titles the same way as Close Shade; with one of
                // each this gives two colour rows, the two rows the 140-unit height holds.
                options1Titles = new ArrayList<String>(options1Titles);
                for (int i = 0; i < options2Titles.size(); i++)
                    options1Titles.add(options2Titles.get(i));

                for (int i = 0; i < options1Titles.size(); i++) {
                    text = new TextView(getContext());
                    text.setText(options1Titles.get(i));
                    text.setTextSize(ChartUnitManager.changeFontSize(20));
                    text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    text.setTypeface(ChartUnitManager.tfNormal);
                    subView.addView(text);
                    ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                    ColorBarView color = new ColorBarView(getContext());
                    // Tag 5 routes callbacks to saveFlowChartSetting.
                    color.setIndex(5);
                    color.setOnSetColorListener(this);
                    color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                    subView.addView(color);
                    ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                    colors.add(color);
                    yPos += 70;
                }


                DropDownComboView comboList = new DropDownComboView(getContext());
                comboList.setIndex(5);
                comboList.setOnSetSelectIndexListener(this);
                // Pop-up starting y is 140 minus 47, that is 93, the same value Close Shade
                // computes.
                comboList.setParentFramewithXPositionwithYPosition(this.subViewContainer, 260, subViewHeight - 47, 136);
                subView.addView(comboList);
                ChartUtils.setFLayoutAuto(comboList, 260, 3, 136, 50);

                thicknesses.add(comboList);


                DropDownView list = new DropDownView(getContext());
                list.setIndex(5);
                list.setOnSetSelectIndexListener(this);
                // Same starting y of 93 as the thickness pop-up above.
                list.setListItemwithParentFramewithXPositionwithYPosition(options1Values, this.subViewContainer, 406, subViewHeight - 47, 100);
                types.add(list);
                subView.addView(list);
                ChartUtils.setFLayoutAuto(list, 406, 3, 100, 50);

                break;
            }
            //Candle Volume
            case INDEX_CANDLE_VOLUME: {
                // Candle Volume repeats the candle layout with tag 6, fill checkboxes included,
                // and its checkboxes save through saveCandleVolumeChartSetting.
                subViewHeight = 420;
                yPos = 0;

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);


                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "ColorOptions", "OptionTitleTexts"});
                ArrayList<ArrayList<String>> options1Fills = (ArrayList<ArrayList<String>>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "ColorOptions", "OptionFillTexts"});

                ArrayList<String> options2Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "ConditionOptions", "OptionTitleTexts"});
                ArrayList<ArrayList<String>> options2Values = (ArrayList<ArrayList<String>>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "ConditionOptions", "OptionValues"});

                for (int i = 0; i < options1Titles.size(); i++) {
                    text = new TextView(getContext());
                    text.setText(options1Titles.get(i));
                    text.setTextSize(ChartUnitManager.changeFontSize(20));
                    text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    subView.addView(text);
                    text.setTypeface(ChartUnitManager.tfNormal);
                    ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                    ColorBarView color = new ColorBarView(getContext());
                    color.setIndex(6);
                    color.setOnSetColorListener(this);
                    color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                    subView.addView(color);
                    ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                    colors.add(color);


                    final CheckboxButton fillFlag = new CheckboxButton(getContext());
                    fillFlag.setIndex(6);
                    fillFlag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckboxButton checkbox = (CheckboxButton) v;
                            checkbox.setChosen(!checkbox.getChosen());
                            // Saves through the candle-volume wrapper, which goes directly to
                            // savePropertyWithIndex.
                            saveCandleVolumeChartSetting();
                        }
                    });
                    subView.addView(fillFlag);
                    ChartUtils.setFLayoutAuto(fillFlag, 376, yPos + 17, 40, 40);


                    fills.add(fillFlag);

                    TextView fillText = new TextView(getContext());
                    // As for candle, the first string of this row's fill list labels the checkbox.
                    fillText.setText(options1Fills.get(i).get(0));
                    fillText.setTextSize(ChartUnitManager.changeFontSize(20));
                    fillText.setTypeface(ChartUnitManager.tfNormal);
                    fillText.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    fillText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    subView.addView(fillText);
                    ChartUtils.setFLayoutAuto(fillText, 417, yPos + 4, 170, 60);

                    yPos += 70;
                }

                text = new TextView(getContext());
                text.setText(options2Titles.get(0));
                text.setTextSize(ChartUnitManager.changeFontSize(20));
                text.setTypeface(ChartUnitManager.tfNormal);
                text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                subView.addView(text);
                ChartUtils.setFLayoutAuto(text, 25, yPos, 170, 60);


                DropDownView option = new DropDownView(getContext());
                option.setIndex(6);
                option.setOnSetSelectIndexListener(this);
                option.setListItemwithParentFramewithXPositionwithYPosition(options2Values.get(0), this.subViewContainer, 205, (yPos - 57), 120);
                subView.addView(option);
                ChartUtils.setFLayoutAuto(option, 205, yPos + 3, 120, 50);

                options.add(option);

                yPos += 70;

                text = new TextView(getContext());
                text.setText(options2Titles.get(1));
                text.setTextSize(ChartUnitManager.changeFontSize(20));
                text.setTypeface(ChartUnitManager.tfNormal);
                text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                subView.addView(text);
                ChartUtils.setFLayoutAuto(text, 25, yPos, 230, 60);


                option = new DropDownView(getContext());
                option.setIndex(6);
                option.setOnSetSelectIndexListener(this);
                option.setListItemwithParentFramewithXPositionwithYPosition(options2Values.get(1), this.subViewContainer, 265, (yPos - 107), 150);
                subView.addView(option);
                ChartUtils.setFLayoutAuto(option, 265, yPos + 3, 150, 50);

                options.add(option);

                break;
            }
            //PnF
            case INDEX_PNF: {
                // PnF: colour rows, then one numeric field titled from the first condition title.
                subViewHeight = 260;
                yPos = 0;

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);

                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_PNF", "ColorOptions", "OptionTitleTexts"});
                ArrayList<String> options2Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_PNF", "ConditionOptions", "OptionTitleTexts"});

                for (int i = 0; i < options1Titles.size(); i++) {
                    text = new TextView(getContext());
                    text.setText(options1Titles.get(i));
                    text.setTextSize(ChartUnitManager.changeFontSize(20));
                    text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    text.setTypeface(ChartUnitManager.tfNormal);
                    text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    subView.addView(text);
                    ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                    ColorBarView color = new ColorBarView(getContext());
                    color.setIndex(7);
                    color.setOnSetColorListener(this);
                    color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                    subView.addView(color);
                    ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                    colors.add(color);
                    yPos += 70;
                }


                // Numeric field stored in values. PnF has no drop-downs, so the field ends up
                // under the option key, where onAfterSetValue and setPnfChartWithProperty read it.
                InputFieldView value = new InputFieldView(getContext());
                value.setTitleText(options2Titles.get(0));
                value.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
                value.setTitleGravity(Gravity.CENTER | Gravity.CENTER);
                value.setTitleTypeface(ChartUnitManager.tfNormal);
                value.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                value.setValueTextColor(Color.BLACK);
                value.setValueGravity(Gravity.CENTER | Gravity.CENTER);
                value.setIndex(7);
                // The editor opens inside subViewContainer, which onBeforeSetValue attaches first.
                value.setParentFrameLayout(this.subViewContainer);
                value.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Whole-number input type with a maximum length of 1; the value is read back and
                // parsed as an Integer.
                value.setMaxLength(1);
                value.setOnSetValueListener(this);
                subView.addView(value);
                // The field is 240 by 120, two rows tall, placed under the last colour row.
                ChartUtils.setFLayoutAuto(value, 25, yPos, 240, 120);

                values.add(value);
                break;
            }
            //Samsun
            case INDEX_SAMSUN: {
                // Samsun: colour rows with fill checkboxes and no other controls; tag 8.
                subViewHeight = 140;
                yPos = 0;

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);

                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_SAMSUN", "ColorOptions", "OptionTitleTexts"});
                ArrayList<ArrayList<String>> options1Fills = (ArrayList<ArrayList<String>>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_SAMSUN", "ColorOptions", "OptionFillTexts"});

                for (int i = 0; i < options1Titles.size(); i++) {
                    text = new TextView(getContext());
                    text.setText(options1Titles.get(i));
                    text.setTypeface(ChartUnitManager.tfNormal);
                    text.setTextSize(ChartUnitManager.changeFontSize(20));
                    text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    subView.addView(text);
                    ChartUtils.setFLayoutAuto(text, 25, yPos, 170, 60);


                    ColorBarView color = new ColorBarView(getContext());
                    color.setIndex(8);
                    color.setOnSetColorListener(this);
                    color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                    subView.addView(color);
                    ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                    colors.add(color);


                    final CheckboxButton fillFlag = new CheckboxButton(getContext());
                    fillFlag.setIndex(8);
                    fillFlag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckboxButton checkbox = (CheckboxButton) v;
                            checkbox.setChosen(!checkbox.getChosen());
                            // Saves through the Samsun wrapper, which writes colours and fills.
                            saveSamsunChartSetting();
                        }
                    });
                    subView.addView(fillFlag);
                    ChartUtils.setFLayoutAuto(fillFlag, 376, yPos + 17, 40, 40);


                    fills.add(fillFlag);

                    TextView fillText = new TextView(getContext());
                    fillText.setText(options1Fills.get(i).get(0));
                    fillText.setTextSize(ChartUnitManager.changeFontSize(20));
                    fillText.setTypeface(ChartUnitManager.tfNormal);
                    fillText.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    fillText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    subView.addView(fillText);
                    ChartUtils.setFLayoutAuto(fillText, 417, yPos + 4, 170, 60);

                    yPos += 70;
                }
                break;
            }
            //Swing
            case INDEX_SWING: {
                // Swing has a single colour row, so its panel is one 70-unit row.
                subViewHeight = 70;
                yPos = 0;

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);

                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_SWING", "LineOptions", "OptionTitleTexts"});
                text = new TextView(getContext());
                text.setText(options1Titles.get(0));
                text.setTextSize(ChartUnitManager.changeFontSize(20));
                text.setTypeface(ChartUnitManager.tfNormal);
                text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                subView.addView(text);
                ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                ColorBarView color = new ColorBarView(getContext());
                // Tag 9 routes colour changes to saveSwingChartSetting.
                color.setIndex(9);
                color.setOnSetColorListener(this);
                color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                subView.addView(color);
                ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                colors.add(color);
                break;
            }
            //Renko
            case INDEX_RENKO: {
                // Renko: colour rows with fill checkboxes, tag 10.
                subViewHeight = 140;
                yPos = 0;

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);

                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_RENKO", "ColorOptions", "OptionTitleTexts"});
                ArrayList<ArrayList<String>> options1Fills = (ArrayList<ArrayList<String>>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_RENKO", "ColorOptions", "OptionFillTexts"});

                for (int i = 0; i < options1Titles.size(); i++) {
                    text = new TextView(getContext());
                    text.setText(options1Titles.get(i));
                    text.setTypeface(ChartUnitManager.tfNormal);
                    text.setTextSize(ChartUnitManager.changeFontSize(20));
                    text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    subView.addView(text);
                    ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                    ColorBarView color = new ColorBarView(getContext());
                    color.setIndex(10);
                    color.setOnSetColorListener(this);
                    color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                    subView.addView(color);
                    ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                    colors.add(color);


                    final CheckboxButton fillFlag = new CheckboxButton(getContext());
                    fillFlag.setIndex(10);
                    fillFlag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckboxButton checkbox = (CheckboxButton) v;
                            checkbox.setChosen(!checkbox.getChosen());
                            // Saves through the Renko wrapper, which writes colours and fills.
                            saveRenkoChartSetting();
                        }
                    });
                    subView.addView(fillFlag);
                    ChartUtils.setFLayoutAuto(fillFlag, 376, yPos + 17, 40, 40);


                    fills.add(fillFlag);

                    TextView fillText = new TextView(getContext());
                    fillText.setText(options1Fills.get(i).get(0));
                    fillText.setTextSize(ChartUnitManager.changeFontSize(20));
                    fillText.setTypeface(ChartUnitManager.tfNormal);
                    fillText.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    fillText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    subView.addView(fillText);
                    ChartUtils.setFLayoutAuto(fillText, 417, yPos + 4, 170, 60);

                    yPos += 70;
                }

                break;
            }
            //Kagi
            case INDEX_KAGI: {
                // Kagi: colour rows, then a numeric field that accepts a decimal point.
                subViewHeight = 210;
                yPos = 0;

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);

                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_KAGI", "ColorOptions", "OptionTitleTexts"});
                ArrayList<String> options2Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_KAGI", "ConditionOptions", "OptionTitleTexts"});


                for (int i = 0; i < options1Titles.size(); i++) {
                    text = new TextView(getContext());
                    text.setText(options1Titles.get(i));
                    text.setTypeface(ChartUnitManager.tfNormal);
                    text.setTextSize(ChartUnitManager.changeFontSize(20));
                    text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    subView.addView(text);
                    ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                    ColorBarView color = new ColorBarView(getContext());
                    color.setIndex(11);
                    color.setOnSetColorListener(this);
                    color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                    subView.addView(color);
                    ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                    colors.add(color);
                    yPos += 70;
                }


                InputFieldView value = new InputFieldView(getContext());
                value.setTitleText(options2Titles.get(0));
                value.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
                value.setTitleGravity(Gravity.CENTER | Gravity.CENTER);
                value.setTitleTypeface(ChartUnitManager.tfNormal);
                value.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                value.setValueTextColor(Color.BLACK);
                value.setValueGravity(Gravity.CENTER | Gravity.CENTER);
                value.setIndex(11);
                value.setParentFrameLayout(this.subViewContainer);
                // Maximum length 4 with the decimal flag. The value is handled as a Float in
                // setKagiChartWithProperty and as a Double in onAfterSetValue.
                value.setMaxLength(4);
                value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                value.setOnSetValueListener(this);
                subView.addView(value);
                ChartUtils.setFLayoutAuto(value, 25, yPos, 240, 120);

                values.add(value);

                break;
            }
            //Variance
            case INDEX_VARIANCE: {
                // Variance repeats the two-condition layout with tag 12.
                subViewHeight = 420;
                yPos = 0;

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);

                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_VARIANCE", "ColorOptions", "OptionTitleTexts"});
                ArrayList<String> options2Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_VARIANCE", "ConditionOptions", "OptionTitleTexts"});
                ArrayList<ArrayList<String>> options2Values = (ArrayList<ArrayList<String>>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_VARIANCE", "ConditionOptions", "OptionValues"});

                for (int i = 0; i < options1Titles.size(); i++) {
                    text = new TextView(getContext());
                    text.setText(options1Titles.get(i));
                    text.setTextSize(ChartUnitManager.changeFontSize(20));
                    text.setTypeface(ChartUnitManager.tfNormal);
                    text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    subView.addView(text);
                    ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                    ColorBarView color = new ColorBarView(getContext());
                    // Tag 12 routes callbacks to saveVarianceChartSetting.
                    color.setIndex(12);
                    color.setOnSetColorListener(this);
                    color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                    subView.addView(color);
                    ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                    colors.add(color);
                    yPos += 70;
                }

                text = new TextView(getContext());
                text.setText(options2Titles.get(0));
                text.setTextSize(ChartUnitManager.changeFontSize(20));
                text.setTypeface(ChartUnitManager.tfNormal);
                text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                subView.addView(text);
                ChartUtils.setFLayoutAuto(text, 25, yPos, 170, 60);


                DropDownView option = new DropDownView(getContext());
                option.setIndex(12);
                option.setOnSetSelectIndexListener(this);
                option.setListItemwithParentFramewithXPositionwithYPosition(options2Values.get(0), this.subViewContainer, 205, (yPos - 57), 120);
                subView.addView(option);
                ChartUtils.setFLayoutAuto(option, 205, yPos + 3, 120, 50);

                options.add(option);

                yPos += 70;

                text = new TextView(getContext());
                text.setText(options2Titles.get(1));
                text.setTextSize(ChartUnitManager.changeFontSize(20));
                text.setTypeface(ChartUnitManager.tfNormal);
                text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                subView.addView(text);
                ChartUtils.setFLayoutAuto(text, 25, yPos, 230, 60);


                option = new DropDownView(getContext());
                option.setIndex(12);
                option.setOnSetSelectIndexListener(this);
                option.setListItemwithParentFramewithXPositionwithYPosition(options2Values.get(1), this.subViewContainer, 265, (yPos - 107), 150);
                subView.addView(option);
                ChartUtils.setFLayoutAuto(option, 265, yPos + 3, 150, 50);

                options.add(option);

                break;
            }
            //Reverse Clock
            case INDEX_REVERSE_CLOCK:
                // Reverse Clock: colour rows then a whole-number field of maximum length 3.
                subViewHeight = 350;
                yPos = 0;

                ChartUtils.setFLayoutAuto(subView, 0, 0, 540, subViewHeight);

                ArrayList<String> options1Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_REVERSE_CLOCK", "ColorOptions", "OptionTitleTexts"});

                ArrayList<String> options2Titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_REVERSE_CLOCK", "ConditionOptions", "OptionTitleTexts"});

                for (int i = 0; i < options1Titles.size(); i++) {
                    text = new TextView(getContext());
                    text.setText(options1Titles.get(i));
                    text.setTextSize(ChartUnitManager.changeFontSize(20));
                    text.setTypeface(ChartUnitManager.tfNormal);
                    text.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                    text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    subView.addView(text);
                    ChartUtils.setFLayoutAuto(text, 25, yPos, 120, 60);


                    ColorBarView color = new ColorBarView(getContext());
                    color.setIndex(13);
                    color.setOnSetColorListener(this);
                    color.setParentFrameLayoutwithYPosition(this.subViewContainer, 100);
                    subView.addView(color);
                    ChartUtils.setFLayoutAuto(color, 170, yPos + 16, 80, 24);


                    colors.add(color);
                    yPos += 70;
                }


                InputFieldView value = new InputFieldView(getContext());
                value.setTitleText(options2Titles.get(0));
                value.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
                value.setTitleGravity(Gravity.CENTER | Gravity.CENTER);
                value.setTitleTypeface(ChartUnitManager.tfNormal);
                value.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
                value.setValueTextColor(Color.BLACK);
                value.setValueGravity(Gravity.CENTER | Gravity.CENTER);
                // Tag 13 makes onAfterSetValue store the value under MAIN_REVERSE_CLOCK.
                value.setIndex(13);
                value.setParentFrameLayout(this.subViewContainer);
                value.setInputType(InputType.TYPE_CLASS_NUMBER);
                value.setMaxLength(3);
                value.setOnSetValueListener(this);
                subView.addView(value);
                ChartUtils.setFLayoutAuto(value, 25, yPos, 240, 120);

                values.add(value);

                break;
        }

        // Every key is stored even when its list is empty, so getProperty returns an empty list
        // rather than null for widget kinds a chart lacks.
        propertyViews.put(PropertyPanel.kColorSetttingsKey, colors);
        propertyViews.put(PropertyPanel.kFillSettingsKey, fills);
        propertyViews.put(PropertyPanel.kThicknessSettingsKey, thicknesses);
        propertyViews.put(PropertyPanel.kTypeSettingsKey, types);
        propertyViews.put(PropertyPanel.kOptionSettingsKey, options);

        // charts without drop-down options keep their input fields under the option key
        if (options.size() == 0) {
            // For charts with neither drop-downs nor fields, such as Swing or Line, this puts an
            // empty list under the option key.
            propertyViews.put(PropertyPanel.kOptionSettingsKey, values);
        }

        //set Properties
        subView.setProperty(propertyViews);
        // Giving the bar its content makes later getChildCount checks non-zero, which both
        // triggers the early return at the top of this method and lets the reset methods touch
        // these widgets.
        chartTypeBar.setSubView(subView, subViewHeight);

    }

    /**
     * Adds the Bar title bar. All create...View methods differ only in settings key and index, and
     * their call order in createViewAndKeys decides each bar's child position.
     */
    public void createBarView() {

        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        // String.valueOf gives the text null when the title node is absent, instead of throwing.
        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_BAR", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        // The index is what the bar passes back in onSetChartType and openSubView.
        chartTypeView.setIndex(INDEX_BAR);
        chartTypeView.setRadioButtonGroup(radioGroup);
        // Registered in call order, so this radio button's position in the group equals INDEX_BAR.
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the Candle title bar; it must be created first so it lands at child 0, which is
     * INDEX_CANDLE.
     */
    public void createCandleView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CANDLE", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));


        chartTypeView.setIndex(INDEX_CANDLE);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the Candle Volume bar; created seventh, so it sits at child 6.
     */
    public void createCandleVolumeView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        chartTypeView.setIndex(INDEX_CANDLE_VOLUME);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the Close Shade bar; created fifth, so it sits at child 4.
     */
    public void createCloseView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_CLOSE_SHADE", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        chartTypeView.setIndex(INDEX_CLOSE);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the Flow bar; created sixth, so it sits at child 5.
     */
    public void createFlowView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_FLOW", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        chartTypeView.setIndex(INDEX_FLOW);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the Kagi bar; created twelfth, so it sits at child 11.
     */
    public void createKagiView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_KAGI", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        chartTypeView.setIndex(INDEX_KAGI);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the Line bar; created third, so it sits at child 2.
     */
    public void createLineView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_LINE", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        chartTypeView.setIndex(INDEX_LINE);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the PnF bar; created eighth, so it sits at child 7.
     */
    public void createPnFView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_PNF", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        chartTypeView.setIndex(INDEX_PNF);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the Renko bar; created eleventh, so it sits at child 10.
     */
    public void createRenkoView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_RENKO", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        chartTypeView.setIndex(INDEX_RENKO);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the Reverse Clock bar; created last among the bars, so it sits at child 13.
     */
    public void createReverseView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_REVERSE_CLOCK", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        chartTypeView.setIndex(INDEX_REVERSE_CLOCK);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the Samsun bar; created ninth, so it sits at child 8.
     */
    public void createSamsunView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_SAMSUN", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        chartTypeView.setIndex(INDEX_SAMSUN);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the Stair bar; created fourth, so it sits at child 3.
     */
    public void createStairView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_STAIR", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        chartTypeView.setIndex(INDEX_STAIR);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the Swing bar; created tenth, so it sits at child 9.
     */
    public void createSwingView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_SWING", "TitleText"}));
        chartTypeView.setTitleText(titleText);

        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        chartTypeView.setIndex(INDEX_SWING);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Adds the Variance bar; created thirteenth, so it sits at child 12.
     */
    public void createVarianceView() {
        ChartTypeTitleBar chartTypeView = new ChartTypeTitleBar(getContext());
        chartTypeView.setVisibility(View.VISIBLE);

        String titleText = String.valueOf(ChartSettings.getInstance().getChildNode(chartSettings, new String[]{"IndicatorMain", "MAIN_VARIANCE", "TitleText"}));
        chartTypeView.setTitleText(titleText);
        chartTypeView.setTitleTextSize(ChartUnitManager.changeFontSize(kTitleTextSize));
        chartTypeView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chartTypeView.setTitleTypeface(ChartUnitManager.tfNormal);
        chartTypeView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));

        chartTypeView.setIndex(INDEX_VARIANCE);
        chartTypeView.setRadioButtonGroup(radioGroup);
        radioGroup.addRadioButton(chartTypeView.getRadioButton());
        chartTypeView.setOnSetChartTypeListener(this);
        chartTypeView.setOnOpenSelectViewListener(this);

        m_loRoot.addView(chartTypeView);
    }

    /**
     * Creates the fourteen title bars in INDEX_ order, then the keyboard spacer, then chartNames.
     * Swapping any create call would break the mapping between child positions, chart keys and
     * widget tags that the rest of the class uses.
     */
    public void createViewAndKeys() {

        // The group must exist before the create calls, because each of them registers a radio
        // button in it.
        radioGroup = new ChoiceGroup();
        createCandleView();
        createBarView();
        createLineView();
        createStairView();
        createCloseView();
        createFlowView();
        createCandleVolumeView();
        createPnFView();
        createSamsunView();
        createSwingView();
        createRenkoView();
        createKagiView();
        createVarianceView();
        createReverseView();

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Display height; the spacer starts at 45 percent of it, for example 864 for a height of
        // 1920.
        double height = windowManager.getDefaultDisplay().getHeight();

        keyboardFrame = new FrameLayout(getContext());
        FrameLayout.LayoutParams tempLayoutParams =
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, (int) (0.45 * height));

        // Replaced by onKeyboardStateChange whenever a keyboard opens with a non-zero height.
        keyboardFrame.setLayoutParams(tempLayoutParams);
        keyboardFrame.setBackgroundColor(Color.WHITE);
        // Added after the title bars, so it is child 14 and never matches a chart index.
        m_loRoot.addView(keyboardFrame);
        // Hidden until onKeyboardStateChange or showDummyView shows it.
        keyboardFrame.setVisibility(View.GONE);

        // chart keys, in the same order as the INDEX_ constants
        chartNames = new ArrayList<String>();
        chartNames.add("MAIN_CANDLE");
        chartNames.add("MAIN_BAR");
        chartNames.add("MAIN_LINE");
        chartNames.add("MAIN_STAIR");
        chartNames.add("MAIN_CLOSE_SHADE");
        chartNames.add("MAIN_FLOW");
        chartNames.add("MAIN_CANDLE_VOLUME");
        chartNames.add("MAIN_PNF");
        chartNames.add("MAIN_SAMSUN");
        chartNames.add("MAIN_SWING");
        chartNames.add("MAIN_RENKO");
        chartNames.add("MAIN_KAGI");
        chartNames.add("MAIN_VARIANCE");
        chartNames.add("MAIN_REVERSE_CLOCK");
    }

    /**
     * Loads properties before selecting the current chart; both depend on chartNames and on the
     * channel being present.
     */
    public void init() {
        loadProperties();
        makeSelectedChart();
    }

    /**
     * For each chart key in order, asks the channel for its default LineStyle and index list, so
     * positions in the three lists match chartNames. Without a channel it returns before any of
     * the lists are created.
     */
    public void loadProperties() {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        int count = chartNames.size();
        String chartKey;

        indicatorProperties = new ArrayList<LineStyle>();
        indicatorIndexes = new ArrayList<ArrayList<Number>>();
        defaultProperties = new ArrayList<LineStyle>();

        for (int i = 0; i < count; i++) {
            chartKey = chartNames.get(i);
            // The same object is kept in indicatorProperties; the panel only reads it afterwards.
            LineStyle property = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey(chartKey);

            indicatorProperties.add(property);
            // Saves edit this separate LineStyle, never the indicatorProperties entry that resets
            // read from.
            defaultProperties.add(new LineStyle(property));
            indicatorIndexes.add(ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorIndexwithKey(chartKey));
        }
    }

    /**
     * Marks as selected the first chart, in INDEX_ order, whose key appears in the channel's
     * current chart list for -2, the same value onSetChartType passes. If no key is present, no
     * radio button is selected here.
     */
    public void makeSelectedChart() {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;
        HashMap<String, Integer> charts = ChartSettingView.sharedChartSetting().m_pChartChannel.getCurrentChartList(-2);

        for (int i = 0; i < chartNames.size(); i++) {
            if (charts.get(chartNames.get(i)) != null) {
                // Valid because radio buttons were registered in INDEX_ order; break keeps the
                // first match only.
                this.radioGroup.selectIndex(i);
                break;
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////
    /////// Reset Chart ///////
    //////////////////////////
    @Override
    public void onReset(int index) {
        // Each reset refills that chart's widgets from indicatorProperties and the following save
        // writes the widgets back, so the channel receives the restored values.
        if (index == INDEX_CANDLE) {
            resetCandleChartSetting();
            saveCandleChartSetting();
        } else if (index == INDEX_BAR) {
            resetBarChartSetting();
            saveBarChartSetting();
        } else if (index == INDEX_LINE) {
            resetLineChartSetting();
            saveLineChartSetting();
        } else if (index == INDEX_PNF) {
            resetPnfChartSetting();
            savePnfChartSetting();
        } else if (index == INDEX_SAMSUN) {
            resetSamsunChartSetting();
            saveSamsunChartSetting();
        } else if (index == INDEX_SWING) {
            resetSwingChartSetting();
            saveSwingChartSetting();
        } else if (index == INDEX_RENKO) {
            resetRenkoChartSetting();
            saveRenkoChartSetting();
        } else if (index == INDEX_CLOSE) {
            resetCloseChartSetting();
            saveCloseChartSetting();
        } else if (index == INDEX_KAGI) {
            resetKagiChartSetting();
            saveKagiChartSetting();
        } else if (index == INDEX_REVERSE_CLOCK) {
            resetReverseChartSetting();
            saveReverseChartSetting();
        } else if (index == INDEX_CANDLE_VOLUME) {
            resetCandleVolumeChartSetting();
            saveCandleVolumeChartSetting();
        } else if (index == INDEX_FLOW) {
            resetFlowChartSetting();
            saveFlowChartSetting();
        } else if (index == INDEX_STAIR) {
            resetStairChartSetting();
            saveStairChartSetting();
        } else if (index == INDEX_VARIANCE) {
            resetVarianceChartSetting();
            saveVarianceChartSetting();
        }
    }

//////////////////////////////////////////////////////////////////////////
/////// Save Chart Property ///////
///////////////////////////////

    public void saveCandleChartSetting() {

        // Encodes the two condition drop-downs into property.option, then savePropertyWithIndex
        // writes colours, fills and the same option again. First list index 1 adds 10; second list
        // index 1 or 2 adds 1 or 2. For example choices 1 and 2 give 12, choices 0 and 1 give 1.
        LineStyle property = defaultProperties.get(INDEX_CANDLE);

        ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        // Expects the candle panel to exist; the checkboxes and callbacks that call this are only
        // created with it.
        PropertyPanel subView = (PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_CANDLE)).getContentView().getChildAt(0);
        ArrayList<DropDownView> options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
        int optionIndex = 0;

        int condition = options.get(0).getSelectedIndex();
        if (condition == 1) {
            optionIndex += 10;
        }
        condition = options.get(1).getSelectedIndex();
        if (condition == 1) {
            optionIndex += 1;
        } else if (condition == 2) {
            optionIndex += 2;
        }

        property.option = optionIndex;

        // Writes the edited entry to the channel under MAIN_CANDLE.
        savePropertyWithIndex(INDEX_CANDLE);
    }

    public void saveBarChartSetting() {

        // Bar sets option here because the bar branch of savePropertyWithIndex writes only
        // colours; 1 is INDEX_BAR.
        LineStyle property = defaultProperties.get(1);
        PropertyPanel subView = (PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(1)).getContentView().getChildAt(0);
        ArrayList<DropDownView> options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
        int optionIndex = 0;

        int condition = options.get(0).getSelectedIndex();
        if (condition == 1) {
            optionIndex += 10;
        }
        condition = options.get(1).getSelectedIndex();
        if (condition == 1) {
            optionIndex += 1;
        } else if (condition == 2) {
            optionIndex += 2;
        }

        property.option = optionIndex;

        savePropertyWithIndex(1);
    }

    /**
     * Line and the wrappers below need no extra step: savePropertyWithIndex holds all of their
     * logic.
     */
    public void saveLineChartSetting() {
        savePropertyWithIndex(INDEX_LINE);
    }

    public void saveStairChartSetting() {
        savePropertyWithIndex(INDEX_STAIR);
    }

    public void saveCloseChartSetting() {
        savePropertyWithIndex(INDEX_CLOSE);
    }

    public void saveFlowChartSetting() {
        savePropertyWithIndex(INDEX_FLOW);
    }

    /**
     * Also called from the candle-volume fill checkboxes, as well as from reset and the after
     * callbacks.
     */
    public void saveCandleVolumeChartSetting() {
        savePropertyWithIndex(INDEX_CANDLE_VOLUME);
    }

    public void savePnfChartSetting() {
        savePropertyWithIndex(INDEX_PNF);
    }

    /**
     * Also called from the Samsun fill checkboxes.
     */
    public void saveSamsunChartSetting() {
        savePropertyWithIndex(INDEX_SAMSUN);
    }

    public void saveSwingChartSetting() {
        savePropertyWithIndex(INDEX_SWING);
    }

    /**
     * Also called from the Renko fill checkboxes.
     */
    public void saveRenkoChartSetting() {
        savePropertyWithIndex(INDEX_RENKO);
    }

    public void saveKagiChartSetting() {
        savePropertyWithIndex(INDEX_KAGI);
    }

    public void saveVarianceChartSetting() {
        savePropertyWithIndex(INDEX_VARIANCE);
    }

    public void saveReverseChartSetting() {
        savePropertyWithIndex(INDEX_REVERSE_CLOCK);
    }

    /**
     * Copies widget state for one chart into its defaultProperties entry and passes it to the
     * channel under the chart's key. Colour lists are created with empty strings when absent, then
     * overwritten in widget order. Fill lists default to true before being overwritten. Thickness
     * index plus one becomes the width. A non-zero type index sets dashOption to 2,2,2,2,
     * otherwise it is left empty. Condition drop-downs are encoded as tens and units of option.
     */
    public void savePropertyWithIndex(int index) {
        LineStyle property = defaultProperties.get(index);
        PropertyPanel subView = (PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(index)).getContentView().getChildAt(0);
        int length = 0;

        if (index == INDEX_CANDLE) {

            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            length = colors.size();

            // An absent or empty colour list is replaced by one empty string per colour bar, so
            // the set calls below have a slot for each bar.
            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < length; i++) property.color.add("");
            }

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }


            ArrayList<CheckboxButton> fills = (ArrayList<CheckboxButton>) ((ArrayList) subView.properties.get(PropertyPanel.kFillSettingsKey));
            int length2 = fills.size();
            // The default is true for every checkbox; each slot is then overwritten from the
            // checkboxes.
            if (property.fillOption == null || property.fillOption.size() == 0) {
                property.fillOption = new ArrayList<Boolean>();
                for (int i = 0; i < length2; i++) property.fillOption.add(true);
            }

            for (int i = 0; i < length2; i++) {
                CheckboxButton fill = (CheckboxButton) fills.get(i);
                property.fillOption.set(i, fill.getChosen());
            }

            ArrayList<DropDownView> options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
            int optionIndex = 0;

            options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
            // Tens part from the first list: index 1 adds 10, any other index adds nothing.
            int condition = options.get(0).getSelectedIndex();
            if (condition == 1) {
                optionIndex += 10;
            }
            // Units part from the second list: index 1 adds 1, index 2 adds 2, others add nothing,
            // so option is one of 0, 1, 2, 10, 11 or 12.
            condition = options.get(1).getSelectedIndex();
            if (condition == 1) {
                optionIndex += 1;
            } else if (condition == 2) {
                optionIndex += 2;
            }

            property.option = optionIndex;
        } else if (index == INDEX_BAR) {
            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            length = colors.size();

            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < length; i++) property.color.add("");
            }

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }
        } else if (index == INDEX_LINE) {
            // Line has one colour bar, so only slot 0 is ensured and written.
            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                property.color.add("");
            }

            ArrayList<ColorBarView> color = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            property.color.set(0, color.get(0).getColor());

            ArrayList<DropDownComboView> thickness = (ArrayList<DropDownComboView>) ((ArrayList) subView.properties.get(PropertyPanel.kThicknessSettingsKey));

            // Width is the thickness index plus one: the first entry gives 1, the third gives 3;
            // setLineChartWithProperty subtracts one to reverse this.
            property.width = thickness.get(0).getSelectedIndex() + 1;

            ArrayList<DropDownView> types = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kTypeSettingsKey));

            // A fresh list on every save, so switching back to index 0 leaves it empty rather than
            // holding an earlier pattern.
            property.dashOption = new ArrayList<Float>();
            // Any non-zero type index stores the same four-value pattern 2,2,2,2.
            if (types.get(0).getSelectedIndex() != 0) {
                property.dashOption.add((float) 2);
                property.dashOption.add((float) 2);
                property.dashOption.add((float) 2);
                property.dashOption.add((float) 2);
            }
        } else if (index == INDEX_STAIR) {
            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            length = colors.size();

            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < length; i++) property.color.add("");
            }

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }

            ArrayList<DropDownView> options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));

            int optionIndex = 0;

            options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
            int condition = options.get(0).getSelectedIndex();
            if (condition == 1) {
                optionIndex += 10;
            }
            condition = options.get(1).getSelectedIndex();
            if (condition == 1) {
                optionIndex += 1;
            } else if (condition == 2) {
                optionIndex += 2;
            }

            property.option = optionIndex;
        } else if (index == INDEX_CLOSE) {
            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            length = colors.size();

            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < length; i++) property.color.add("");
            }

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }

            ArrayList<DropDownComboView> thickness = (ArrayList<DropDownComboView>) ((ArrayList) subView.properties.get(PropertyPanel.kThicknessSettingsKey));
            // Same width rule as line: thickness index 0 gives width 1.
            property.width = thickness.get(0).getSelectedIndex() + 1;

            ArrayList<DropDownView> types = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kTypeSettingsKey));

            property.dashOption = new ArrayList<Float>();
            if (types.get(0).getSelectedIndex() != 0) {
                property.dashOption.add((float) 2);
                property.dashOption.add((float) 2);
                property.dashOption.add((float) 2);
                property.dashOption.add((float) 2);
            }
        } else if (index == INDEX_FLOW) {
            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));

            length = colors.size();
            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < length; i++) property.color.add("");
            }

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }

            ArrayList<DropDownComboView> thickness = (ArrayList<DropDownComboView>) ((ArrayList) subView.properties.get(PropertyPanel.kThicknessSettingsKey));
            // Flow uses the same width and dash rules as line.
            property.width = thickness.get(0).getSelectedIndex() + 1;

            ArrayList<DropDownView> types = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kTypeSettingsKey));

            property.dashOption = new ArrayList<Float>();
            if (types.get(0).getSelectedIndex() != 0) {
                property.dashOption.add((float) 2);
                property.dashOption.add((float) 2);
                property.dashOption.add((float) 2);
                property.dashOption.add((float) 2);
            }
        } else if (index == INDEX_CANDLE_VOLUME) {
            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            length = colors.size();

            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < length; i++) property.color.add("");
            }

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }


            // Candle Volume fills follow the candle rules: default true, then overwritten per
            // checkbox.
            ArrayList<CheckboxButton> fills = (ArrayList<CheckboxButton>) ((ArrayList) subView.properties.get(PropertyPanel.kFillSettingsKey));
            int length2 = fills.size();
            if (property.fillOption == null || property.fillOption.size() == 0) {
                property.fillOption = new ArrayList<Boolean>();
                for (int i = 0; i < length2; i++) property.fillOption.add(true);
            }

            for (int i = 0; i < length2; i++) {
                CheckboxButton fill = (CheckboxButton) fills.get(i);
                property.fillOption.set(i, fill.getChosen());
            }

            ArrayList<DropDownView> options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
            int optionIndex = 0;

            options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
            int condition = options.get(0).getSelectedIndex();
            if (condition == 1) {
                optionIndex += 10;
            }
            condition = options.get(1).getSelectedIndex();
            if (condition == 1) {
                optionIndex += 1;
            } else if (condition == 2) {
                optionIndex += 2;
            }

            property.option = optionIndex;
        } else if (index == INDEX_PNF) {
            // PnF saves colours only; its number goes to the channel through onAfterSetValue.
            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            length = colors.size();

            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < length; i++) property.color.add("");
            }

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }
        } else if (index == INDEX_SAMSUN) {
            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            length = colors.size();

            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < length; i++) property.color.add("");
            }

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }


            ArrayList<CheckboxButton> fills = (ArrayList<CheckboxButton>) ((ArrayList) subView.properties.get(PropertyPanel.kFillSettingsKey));
            int length2 = fills.size();
            if (property.fillOption == null || property.fillOption.size() == 0) {
                property.fillOption = new ArrayList<Boolean>();
                for (int i = 0; i < length2; i++) property.fillOption.add(true);
            }

            for (int i = 0; i < length2; i++) {
                CheckboxButton fill = (CheckboxButton) fills.get(i);
                property.fillOption.set(i, fill.getChosen());
            }
        } else if (index == INDEX_SWING) {
            // Swing ensures a single slot before reading its one colour bar.
            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < 1; i++) property.color.add("");
            }

            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            length = colors.size();

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }
        } else if (index == INDEX_RENKO) {
            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            length = colors.size();

            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < length; i++) property.color.add("");
            }

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }


            ArrayList<CheckboxButton> fills = (ArrayList<CheckboxButton>) ((ArrayList) subView.properties.get(PropertyPanel.kFillSettingsKey));
            int length2 = fills.size();
            if (property.fillOption == null || property.fillOption.size() == 0) {
                property.fillOption = new ArrayList<Boolean>();
                for (int i = 0; i < length2; i++) property.fillOption.add(true);
            }

            for (int i = 0; i < length2; i++) {
                CheckboxButton fill = (CheckboxButton) fills.get(i);
                property.fillOption.set(i, fill.getChosen());
            }
        } else if (index == INDEX_KAGI) {
            // Kagi saves colours only; its number goes through onAfterSetValue.
            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            length = colors.size();

            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < length; i++) property.color.add("");
            }

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }
        } else if (index == INDEX_REVERSE_CLOCK) {
            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            length = colors.size();

            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < length; i++) property.color.add("");
            }

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }
        } else if (index == INDEX_VARIANCE) {
            ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
            length = colors.size();

            if (property.color == null || property.color.size() < 1) {
                property.color = new ArrayList<String>();
                for (int i = 0; i < length; i++) property.color.add("");
            }

            for (int i = 0; i < length; i++) {
                ColorBarView color = (ColorBarView) colors.get(i);
                property.color.set(i, color.getColor());
            }

            ArrayList<DropDownView> options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));

            int optionIndex = 0;

            options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
            int condition = options.get(0).getSelectedIndex();
            if (condition == 1) {
                optionIndex += 10;
            }
            condition = options.get(1).getSelectedIndex();
            if (condition == 1) {
                optionIndex += 1;
            } else if (condition == 2) {
                optionIndex += 2;
            }

            property.option = optionIndex;
        }

        // Saved under chartNames[index], for example MAIN_PNF for index 7. The PnF, Kagi and
        // Reverse Clock numbers are stored separately as index lists in onAfterSetValue.
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(chartNames.get(index), property);
    }

////////////////////////////////////////////////////////////////////////////
/////// Reset Chart Property///////
///////////////////////////////////

    public void resetCandleChartSetting() {
        // The position found by key equals INDEX_CANDLE; the widgets are only refilled once the
        // panel has been built.
        int index = chartNames.indexOf("MAIN_CANDLE");

        ChartTypeTitleBar chartTypeView = (ChartTypeTitleBar) m_loRoot.getChildAt(index);
        // A non-zero child count means createSubView has already run for this bar.
        if (chartTypeView.getContentView().getChildCount() > 0) setCandleChartWithProperty(indicatorProperties.get(index));
    }

    public void resetBarChartSetting() {
        int index = chartNames.indexOf("MAIN_BAR");

        ChartTypeTitleBar chartTypeView = (ChartTypeTitleBar) m_loRoot.getChildAt(index);
        if (chartTypeView.getContentView().getChildCount() > 0) setBarChartWithProperty(indicatorProperties.get(index));
    }

    public void resetLineChartSetting() {
        int index = chartNames.indexOf("MAIN_LINE");

        ChartTypeTitleBar chartTypeView = (ChartTypeTitleBar) m_loRoot.getChildAt(index);
        if (chartTypeView.getContentView().getChildCount() > 0) setLineChartWithProperty(indicatorProperties.get(index));
    }

    public void resetStairChartSetting() {
        int index = chartNames.indexOf("MAIN_STAIR");
        // Calls the setter without the built check, so the Stair panel must already exist.
        setStairChartWithProperty(indicatorProperties.get(index));
    }

    public void resetCloseChartSetting() {
        int index = chartNames.indexOf("MAIN_CLOSE_SHADE");

        ChartTypeTitleBar chartTypeView = (ChartTypeTitleBar) m_loRoot.getChildAt(index);

        if (chartTypeView.getContentView().getChildCount() > 0) setCloseChartWithProperty(indicatorProperties.get(index));
    }

    public void resetFlowChartSetting() {
        int index = chartNames.indexOf("MAIN_FLOW");
        // No built check; the Flow panel must already exist.
        setFlowChartWithProperty(indicatorProperties.get(index));
    }

    public void resetCandleVolumeChartSetting() {
        int index = chartNames.indexOf("MAIN_CANDLE_VOLUME");
        // No built check; the Candle Volume panel must already exist.
        setCandleVolumeChartWithProperty(indicatorProperties.get(index));
    }

    public void resetPnfChartSetting() {
        int index = chartNames.indexOf("MAIN_PNF");

        ChartTypeTitleBar chartTypeView = (ChartTypeTitleBar) m_loRoot.getChildAt(index);

        // Also passes element 0 of the PnF index list, which setPnfChartWithProperty shows in the
        // field and writes back to the channel.
        if (chartTypeView.getContentView().getChildCount() > 0)
            setPnfChartWithProperty(indicatorProperties.get(index), indicatorIndexes.get(INDEX_PNF).get(0));
    }

    public void resetSamsunChartSetting() {
        int index = chartNames.indexOf("MAIN_SAMSUN");

        ChartTypeTitleBar chartTypeView = (ChartTypeTitleBar) m_loRoot.getChildAt(index);

        if (chartTypeView.getContentView().getChildCount() > 0) setSamsunChartWithProperty(indicatorProperties.get(index));
    }

    public void resetSwingChartSetting() {
        int index = chartNames.indexOf("MAIN_SWING");

        ChartTypeTitleBar chartTypeView = (ChartTypeTitleBar) m_loRoot.getChildAt(index);

        if (chartTypeView.getContentView().getChildCount() > 0) setSwingChartWithProperty(indicatorProperties.get(index));
    }

    public void resetRenkoChartSetting() {
        int index = chartNames.indexOf("MAIN_RENKO");

        ChartTypeTitleBar chartTypeView = (ChartTypeTitleBar) m_loRoot.getChildAt(index);

        if (chartTypeView.getContentView().getChildCount() > 0) setRenkoChartWithProperty(indicatorProperties.get(index));
    }

    public void resetKagiChartSetting() {
        int index = chartNames.indexOf("MAIN_KAGI");

        ChartTypeTitleBar chartTypeView = (ChartTypeTitleBar) m_loRoot.getChildAt(index);

        // Passes element 0 of the Kagi index list, shown with two decimals and written back to the
        // channel.
        if (chartTypeView.getContentView().getChildCount() > 0)
            setKagiChartWithProperty(indicatorProperties.get(index), indicatorIndexes.get(INDEX_KAGI).get(0));
    }

    public void resetReverseChartSetting() {
        int index = chartNames.indexOf("MAIN_REVERSE_CLOCK");

        ChartTypeTitleBar chartTypeView = (ChartTypeTitleBar) m_loRoot.getChildAt(index);

        // Passes element 0 of the Reverse Clock index list, shown as a whole number and written
        // back to the channel.
        if (chartTypeView.getContentView().getChildCount() > 0)
            setReverseChartWithProperty(indicatorProperties.get(index), indicatorIndexes.get(INDEX_REVERSE_CLOCK).get(0));
    }

    public void resetVarianceChartSetting() {
        int index = chartNames.indexOf("MAIN_VARIANCE");

        // No built check; the Variance panel must already exist.
        setVarianceChartWithProperty(indicatorProperties.get(index));
    }

////////////////////////////////////////////////////////////////////////////
/////// Set Chart Property ///////
//////////////////////////////////

    public void setCandleChartWithProperty(LineStyle property) {


        // Colours come from the colour manager's merge of colorDefault and color; bar i takes
        // element i, so the returned list needs at least as many entries as there are bars.
        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_CANDLE)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));

        for (int i = 0; i < colors.size(); i++) {
            ColorBarView color = colors.get(i);
            if (color != null) {
                color.setColor(loadedColors.get(i));
            }
        }

        ArrayList<CheckboxButton> fills = (ArrayList<CheckboxButton>) ((ArrayList) subView.properties.get(PropertyPanel.kFillSettingsKey));
        for (int i = 0; i < fills.size(); i++) {
            CheckboxButton fill = fills.get(i);

            // With no stored fill list, every checkbox is set chosen, matching the true default
            // used when saving.
            if (property.fillOption != null && property.fillOption.size() > 0)
                fill.setChosen(property.fillOption.get(i));
            else fill.setChosen(true);
        }

        ArrayList<DropDownView> options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));

        // Decodes the option written by the save: the units part selects the second list and the
        // remainder the first. For 12: 12 % 10 = 2 selects index 2, and 12 - 2 = 10 selects index
        // 1. A value such as 25 selects index 0 in both lists, since 5 and 20 match no branch.
        int option = property.option;
        option = option % 10;
        if (option == 1) {
            options.get(1).selectIndex(1);
        } else if (option == 2) {
            options.get(1).selectIndex(2);
        } else {
            options.get(1).selectIndex(0);
        }

        option = property.option - option;
        if (option == 10) {
            options.get(0).selectIndex(1);
        } else {
            options.get(0).selectIndex(0);
        }


    }

    public void setBarChartWithProperty(LineStyle property) {


        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(1)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));

        for (int i = 0; i < colors.size(); i++) {
            ColorBarView color = colors.get(i);
            if (color != null) {
                color.setColor(loadedColors.get(i));
            }
        }

        ArrayList<DropDownView> options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
        int option = property.option;
        // Bar decodes the tens part with integer division: 12 / 10 = 1, times 10 = 10, so the
        // first list selects index 1; 25 gives 20 and selects index 0.
        int temp = option / 10;
        temp *= 10;

        if (temp == 10) {
            options.get(0).selectIndex(1);
        } else {
            options.get(0).selectIndex(0);
        }

        // Units part as in the candle setter: 11 gives 1 and selects index 1 in the second list.
        option = option % 10;
        if (option == 1) {
            options.get(1).selectIndex(1);
        } else if (option == 2) {
            options.get(1).selectIndex(2);
        } else {
            options.get(1).selectIndex(0);
        }
    }

    public void setLineChartWithProperty(LineStyle property) {


        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_LINE)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
        colors.get(0).setColor(loadedColors.get(0));

        ArrayList<DropDownComboView> thickness = (ArrayList<DropDownComboView>) ((ArrayList) subView.properties.get(PropertyPanel.kThicknessSettingsKey));
        // Inverse of the save: width 3 selects thickness index 2. The width is cast to int before
        // one is subtracted.
        thickness.get(0).selectIndex((int) property.width - 1);

        ArrayList<DropDownView> types = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kTypeSettingsKey));


        // Any non-empty dash list selects type index 1; an empty or null list selects index 0.
        if (property.dashOption != null && property.dashOption.size() > 0)
            types.get(0).selectIndex(1);
        else types.get(0).selectIndex(0);
    }

    /**
     * Fills the Kagi colours, writes the given index into the field formatted with two decimals in
     * US style, so 1.5 becomes 1.50, then reads the field back, parses it as a Float with empty
     * text as 0, and stores it as the Kagi index list.
     */
    public void setKagiChartWithProperty(LineStyle property, Number idx) {

        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_KAGI)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));


        for (int i = 0; i < colors.size(); i++) {
            ColorBarView color = colors.get(i);
            if (color != null) {
                color.setColor(loadedColors.get(i));
            }
        }


        ArrayList<InputFieldView> options = (ArrayList<InputFieldView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
        Float option = idx.floatValue();

        // Locale.US keeps the decimal separator a dot, which Float.parseFloat below expects.
        String value = String.format(Locale.US, "%.2f", option);
        options.get(0).setValueInit(value);

        // The stored value is whatever the field reports after setValueInit, not idx itself.
        value = options.get(0).getValue();
        option = Float.parseFloat(value.equals("") ? "0" : value);

        ArrayList<Number> data = new ArrayList<Number>();
        data.add(option);
        // This writes to the channel, so opening or resetting the Kagi panel stores the index even
        // when nothing changed.
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData("MAIN_KAGI", data);
    }

    public void setStairChartWithProperty(LineStyle property) {

        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_STAIR)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));

        for (int i = 0; i < colors.size(); i++) {
            ColorBarView color = colors.get(i);
            if (color != null) {
                color.setColor(loadedColors.get(i));
            }
        }

        ArrayList<DropDownView> options = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
        int option = property.option;
        // Same integer-division decoding as bar: option 10 gives 10 and selects index 1 in the
        // first list.
        int temp = option / 10;
        temp *= 10;

        if (temp == 10) {
            options.get(0).selectIndex(1);
        } else {
            options.get(0).selectIndex(0);
        }

        option = option % 10;
        if (option == 1) {
            options.get(1).selectIndex(1);
        } else if (option == 2) {
            options.get(1).selectIndex(2);
        } else {
            options.get(1).selectIndex(0);
        }
    }

    public void setCloseChartWithProperty(LineStyle property) {

        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_CLOSE)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));

        for (int i = 0; i < colors.size(); i++) {
            ColorBarView color = colors.get(i);
            if (color != null) {
                color.setColor(loadedColors.get(i));
            }
        }

        ArrayList<DropDownComboView> thickness = (ArrayList<DropDownComboView>) ((ArrayList) subView.properties.get(PropertyPanel.kThicknessSettingsKey));
        // Width 1 selects thickness index 0.
        thickness.get(0).selectIndex((int) property.width - 1);


        ArrayList<DropDownView> types = (ArrayList<DropDownView>) ((ArrayList) subView.properties.get(PropertyPanel.kTypeSettingsKey));


        if (property.dashOption != null && property.dashOption.size() > 0)
            types.get(0).selectIndex(1);
        else types.get(0).selectIndex(0);

    }

    public void setFlowChartWithProperty(LineStyle property) {

        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_FLOW)).getContentView().getChildAt(0));
        // getProperty returns the same map entries the other setters read through the properties
        // field.
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) subView.getProperty(PropertyPanel.kColorSetttingsKey);
        ArrayList<DropDownComboView> thicknesses = (ArrayList<DropDownComboView>) subView.getProperty(PropertyPanel.kThicknessSettingsKey);
        ArrayList<DropDownView> types = (ArrayList<DropDownView>) subView.getProperty(PropertyPanel.kTypeSettingsKey);


        for (int i = 0; i < colors.size(); i++) {
            ColorBarView color = colors.get(i);
            if (color != null) {
                color.setColor(loadedColors.get(i));

            }
        }


        // Width rule as for line: width 2 selects thickness index 1.
        thicknesses.get(0).selectIndex((int) property.width - 1);


        if (property.dashOption != null && property.dashOption.size() > 0)
            types.get(0).selectIndex(1);
        else types.get(0).selectIndex(0);
    }

    public void setCandleVolumeChartWithProperty(LineStyle property) {

        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_CANDLE_VOLUME)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) subView.getProperty(PropertyPanel.kColorSetttingsKey);
        ArrayList<CheckboxButton> fills = (ArrayList<CheckboxButton>) subView.getProperty(PropertyPanel.kFillSettingsKey);
        ArrayList<DropDownView> options = (ArrayList<DropDownView>) subView.getProperty(PropertyPanel.kOptionSettingsKey);


        for (int i = 0; i < colors.size(); i++) {
            ColorBarView color = colors.get(i);
            if (color != null) {
                color.setColor(loadedColors.get(i));
            }
        }

        for (int i = 0; i < fills.size(); i++) {
            CheckboxButton fill = fills.get(i);

            if (property.fillOption != null && property.fillOption.size() > 0) {
                fill.setChosen(property.fillOption.get(i));
            } else {
                fill.setChosen(true);
            }
        }


        // Same decoding as candle: 11 selects index 1 in both lists.
        int option = property.option;
        option = option % 10;
        if (option == 1) {
            options.get(1).selectIndex(1);
        } else if (option == 2) {
            options.get(1).selectIndex(2);
        } else {
            options.get(1).selectIndex(0);
        }

        option = property.option - option;
        if (option == 10) {
            options.get(0).selectIndex(1);
        } else {
            options.get(0).selectIndex(0);
        }
    }

    /**
     * Returns early without a channel, since it ends by writing to it. Otherwise it works like the
     * Kagi setter but with whole numbers: the index is formatted with %d, read back from the field
     * and parsed as an Integer.
     */
    public void setPnfChartWithProperty(LineStyle property, Number idx) {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_PNF)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);

        for (int i = 0; i < colors.size(); i++) {
            ColorBarView color = colors.get(i);
            if (color != null) {
                color.setColor(loadedColors.get(i));

            }
        }

        ArrayList<InputFieldView> options = (ArrayList<InputFieldView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
        int option = idx.intValue();

        String value = String.format("%d", option);
        options.get(0).setValueInit(value);

        value = options.get(0).getValue();
        // Empty text is read as 0 before being stored.
        option = Integer.parseInt(value.equals("") ? "0" : value);

        ArrayList<Number> data = new ArrayList<Number>();
        data.add(option);
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData("MAIN_PNF", data);
    }

    public void setSamsunChartWithProperty(LineStyle property) {

        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_SAMSUN)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));

        for (int i = 0; i < colors.size(); i++) {
            ColorBarView color = colors.get(i);
            if (color != null) {
                color.setColor(loadedColors.get(i));
            }
        }

        ArrayList<CheckboxButton> fills = (ArrayList<CheckboxButton>) ((ArrayList) subView.properties.get(PropertyPanel.kFillSettingsKey));
        for (int i = 0; i < fills.size(); i++) {
            CheckboxButton fill = fills.get(i);

            if (property.fillOption != null && property.fillOption.size() > 0)
                fill.setChosen(property.fillOption.get(i));
            else fill.setChosen(true);
        }
    }

    public void setSwingChartWithProperty(LineStyle property) {

        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_SWING)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));
        // Swing has exactly one colour bar, so only element 0 of the loaded colours is used.
        colors.get(0).setColor(loadedColors.get(0));
    }

    public void setVarianceChartWithProperty(LineStyle property) {

        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_VARIANCE)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) subView.getProperty(PropertyPanel.kColorSetttingsKey);
        ArrayList<DropDownView> options = (ArrayList<DropDownView>) subView.getProperty(PropertyPanel.kOptionSettingsKey);


        for (int i = 0; i < colors.size(); i++) {
            ColorBarView color = colors.get(i);
            if (color != null) {
                color.setColor(loadedColors.get(i));

            }
        }


        // Same decoding as candle; option 2 selects index 2 in the second list and index 0 in the
        // first.
        int option = property.option;
        option = option % 10;
        if (option == 1) {
            options.get(1).selectIndex(1);
        } else if (option == 2) {
            options.get(1).selectIndex(2);
        } else {
            options.get(1).selectIndex(0);
        }

        option = property.option - option;
        if (option == 10) {
            options.get(0).selectIndex(1);
        } else {
            options.get(0).selectIndex(0);
        }
    }

    /**
     * Like the PnF setter but for MAIN_REVERSE_CLOCK and without the channel check at the start;
     * the channel is only used at the end.
     */
    public void setReverseChartWithProperty(LineStyle property, Number idx) {
        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_REVERSE_CLOCK)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));


        for (int i = 0; i < colors.size(); i++) {
            ColorBarView color = colors.get(i);
            if (color != null) {
                color.setColor(loadedColors.get(i));

            }
        }


        ArrayList<InputFieldView> options = (ArrayList<InputFieldView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));
        int option = idx.intValue();

        String value = String.format("%d", option);
        options.get(0).setValueInit(value);

        value = options.get(0).getValue();
        // Empty text is read as 0 before being stored.
        option = Integer.parseInt(value.equals("") ? "0" : value);

        ArrayList<Number> data = new ArrayList<Number>();
        data.add(option);
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData("MAIN_REVERSE_CLOCK", data);
    }

    public void setRenkoChartWithProperty(LineStyle property) {

        ArrayList<String> loadedColors = (ArrayList<String>) ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        PropertyPanel subView = ((PropertyPanel) ((ChartTypeTitleBar) m_loRoot.getChildAt(INDEX_RENKO)).getContentView().getChildAt(0));
        ArrayList<ColorBarView> colors = (ArrayList<ColorBarView>) ((ArrayList) subView.properties.get(PropertyPanel.kColorSetttingsKey));

        for (int i = 0; i < colors.size(); i++) {
            ColorBarView color = colors.get(i);
            if (color != null) {
                color.setColor(loadedColors.get(i));

            }
        }

        ArrayList<CheckboxButton> fills = (ArrayList<CheckboxButton>) ((ArrayList) subView.properties.get(PropertyPanel.kFillSettingsKey));
        for (int i = 0; i < fills.size(); i++) {
            CheckboxButton fill = fills.get(i);

            if (property.fillOption != null && property.fillOption.size() > 0) {
                fill.setChosen(property.fillOption.get(i));
            } else {
                fill.setChosen(true);
            }
        }
    }

    /**
     * Moves the radio selection to the chosen chart and asks the channel to add that chart's key
     * under -2, the same value makeSelectedChart reads. Without a channel it returns first, so the
     * radio selection also stays unchanged.
     */
    @Override
    public void onSetChartType(int index) {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        radioGroup.selectIndex(index);
        String indicatorName = chartNames.get(index);
        ChartSettingView.sharedChartSetting().m_pChartChannel.addSubIndicatorwithKey(-2, indicatorName);
    }

    /**
     * Called when a title bar opens: builds its panel if needed, then refills its widgets from
     * indicatorProperties. The refill runs on every opening, not only the first, and for PnF, Kagi
     * and Reverse Clock it also writes the index to the channel.
     */
    @Override
    public void openSubView(int index) {
        createSubView(index);
        resetChartSettingByIndex(index);
    }

    /**
     * Same dispatch as onReset, but without saving afterwards.
     */
    private void resetChartSettingByIndex(int index) {
        if (index == INDEX_CANDLE) {
            resetCandleChartSetting();
        } else if (index == INDEX_BAR) {
            resetBarChartSetting();
        } else if (index == INDEX_LINE) {
            resetLineChartSetting();
        } else if (index == INDEX_PNF) {
            resetPnfChartSetting();
        } else if (index == INDEX_SAMSUN) {
            resetSamsunChartSetting();
        } else if (index == INDEX_SWING) {
            resetSwingChartSetting();
        } else if (index == INDEX_RENKO) {
            resetRenkoChartSetting();
        } else if (index == INDEX_CLOSE) {
            resetCloseChartSetting();
        } else if (index == INDEX_KAGI) {
            resetKagiChartSetting();
        } else if (index == INDEX_REVERSE_CLOCK) {
            resetReverseChartSetting();
        } else if (index == INDEX_CANDLE_VOLUME) {
            resetCandleVolumeChartSetting();
        } else if (index == INDEX_FLOW) {
            resetFlowChartSetting();
        } else if (index == INDEX_STAIR) {
            resetStairChartSetting();
        } else if (index == INDEX_VARIANCE) {
            resetVarianceChartSetting();
        }
    }

    /**
     * Shows and resizes the spacer when the keyboard opens and scrolls so the active field's
     * bottom lines up with the top of the keyboard area; hides the spacer when the keyboard
     * closes.
     */
    @Override
    public void onKeyboardStateChange(int keyboardIndex, InputFieldView who,
                                      boolean open, int height) {
        // Cleared first, so a close event, or an open event without a field, leaves no active
        // field.
        activeValueInput = null;
        if (open) {
            // A height of 0 keeps the spacer's previous size and visibility.
            if (height != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);

                this.keyboardFrame.setLayoutParams(params);
                keyboardFrame.setVisibility(View.VISIBLE);
            }

            this.activeValueInput = who;

            if (who == null)
                return;

            // Read from the layout params, which hold the height just set, rather than from a
            // measured size that may not be updated yet.
            int keyboardFrameHeight = (int) keyboardFrame.getLayoutParams().height;
            // keyboardIndex is used as a child position, so it is expected to be a chart index.
            ChartTypeTitleBar chartTypeView = (ChartTypeTitleBar) m_loRoot.getChildAt(keyboardIndex);
            // Field bottom in list coordinates (bar top plus title height plus field bottom) minus
            // the visible space above the keyboard. For bar top 1000, title 60, field bottom 250,
            // panel 900 and keyboard 400 this gives 1310 minus 500, that is 810.
            int absPos = chartTypeView.getTop() + chartTypeView.getTitle().getHeight() + this.activeValueInput.getBottom() - this.getHeight() + keyboardFrameHeight;
            // Cap on the scroll: list height minus the visible space above the keyboard. With list
            // height 2000 it is 2000 - 500 = 1500, so the example scrolls to min(810, 1500) = 810.
            int maxPos = this.m_loRoot.getHeight() - (this.getHeight() - keyboardFrameHeight);

            this.scrollTo(0, (int) Math.min((double) absPos, maxPos));
        } else {
            keyboardFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBeforeSetSelectIndex(DropDownView who) {
        // Attaches the pop-up host before the list opens, then positions the list from the
        // drop-down's on-screen top.
        ChartSettingView.sharedChartSetting().addSubView(subViewContainer);

        Rect subViewRect = new Rect();
        who.getGlobalVisibleRect(subViewRect);
        // 23 is taken off the screen top, and the result is then passed through changeInverseUnit.
        subViewRect.top -= 23;
        subViewRect.top = (int) ChartUnitManager.changeInverseUnit(subViewRect.top, false);

        // Tops past 500 open the list above: y = top + 20 - 50 per item, so top 700 with 4 items
        // gives 520. Others open it below at top + 70, so top 300 gives 370.
        if (subViewRect.top > 500) {
            who.setXPositionwithYPosition(who.getInitX(), (subViewRect.top + 20 - who.getItemCount() * 50), who.getWidth());
        } else {
            who.setXPositionwithYPosition(who.getInitX(), (subViewRect.top + 70), who.getWidth());
        }
    }

    @Override
    public void onAfterSetSelectIndex(int index) {

        // Clears and detaches the host first, then saves the chart the widget was tagged with;
        // thickness, type and condition lists all end here.
        this.subViewContainer.removeAllViews();
        ChartSettingView.sharedChartSetting().removeSubView(this.subViewContainer);

        if (index == INDEX_CANDLE) {
            saveCandleChartSetting();
        } else if (index == INDEX_BAR) {
            saveBarChartSetting();
        } else if (index == INDEX_LINE) {
            saveLineChartSetting();
        } else if (index == INDEX_PNF) {
            savePnfChartSetting();
        } else if (index == INDEX_SAMSUN) {
            saveSamsunChartSetting();
        } else if (index == INDEX_SWING) {
            saveSwingChartSetting();
        } else if (index == INDEX_RENKO) {
            saveRenkoChartSetting();
        } else if (index == INDEX_CLOSE) {
            saveCloseChartSetting();

        } else if (index == INDEX_KAGI) {
            saveKagiChartSetting();
        } else if (index == INDEX_REVERSE_CLOCK) {
            saveReverseChartSetting();

        } else if (index == INDEX_CANDLE_VOLUME) {
            saveCandleVolumeChartSetting();
        } else if (index == INDEX_FLOW) {
            saveFlowChartSetting();
        } else if (index == INDEX_STAIR) {
            saveStairChartSetting();
        } else if (index == INDEX_VARIANCE) {
            saveVarianceChartSetting();
        }
    }

    /**
     * A cancelled selection only closes the host; nothing is saved.
     */
    @Override
    public void onCancelSetSelectIndex(int index) {
        this.subViewContainer.removeAllViews();
        ChartSettingView.sharedChartSetting().removeSubView(this.subViewContainer);
    }

    @Override
    public void onBeforeSetColor(ColorBarView who) {
        // Attached only when it has no parent yet, so a second opening does not add it twice.
        if (this.subViewContainer.getParent() == null) {
            ChartSettingView.sharedChartSetting().addSubView(this.subViewContainer);
        }

        Rect picker = new Rect();
        who.getGlobalVisibleRect(picker);

        picker.top -= 23;
        picker.top = (int) ChartUnitManager.changeInverseUnit(picker.top, false);

        // Tops past 500 place the picker 240 above (top - 30 - 210), so 700 gives 460; others
        // place it 40 below, so 300 gives 340.
        if (picker.top > 500) {
            who.setYPosition(picker.top - 30 - 210);
        } else {
            who.setYPosition(picker.top + 40);

        }

    }

    @Override
    public void onAfterSetColor(int index) {

        // Same order as for drop-downs: close the host, then save the tagged chart.
        this.subViewContainer.removeAllViews();
        ChartSettingView.sharedChartSetting().removeSubView(this.subViewContainer);

        if (index == INDEX_CANDLE) {
            saveCandleChartSetting();
        } else if (index == INDEX_BAR) {
            saveBarChartSetting();
        } else if (index == INDEX_LINE) {
            saveLineChartSetting();
        } else if (index == INDEX_PNF) {
            savePnfChartSetting();
        } else if (index == INDEX_SAMSUN) {
            saveSamsunChartSetting();
        } else if (index == INDEX_SWING) {
            saveSwingChartSetting();
        } else if (index == INDEX_RENKO) {
            saveRenkoChartSetting();
        } else if (index == INDEX_CLOSE) {
            saveCloseChartSetting();

        } else if (index == INDEX_KAGI) {
            saveKagiChartSetting();
        } else if (index == INDEX_REVERSE_CLOCK) {
            saveReverseChartSetting();

        } else if (index == INDEX_CANDLE_VOLUME) {
            saveCandleVolumeChartSetting();
        } else if (index == INDEX_FLOW) {
            saveFlowChartSetting();
        } else if (index == INDEX_STAIR) {
            saveStairChartSetting();
        } else if (index == INDEX_VARIANCE) {
            saveVarianceChartSetting();
        }
    }

    /**
     * A cancelled colour choice only closes the host; nothing is saved.
     */
    @Override
    public void onCancelSetColor(int index) {
        this.subViewContainer.removeAllViews();
        ChartSettingView.sharedChartSetting().removeSubView(this.subViewContainer);
    }

    @Override
    public void onBeforeSetValue(InputFieldView who) {
        // Attaches the host so the value editor, whose parent frame is subViewContainer, has
        // somewhere to appear.
        ChartSettingView.sharedChartSetting().addSubView(subViewContainer);
    }

    @Override
    public void onAfterSetValue(int index) {

        // Stores the field's number as the chart's index list: an Integer for PnF and Reverse
        // Clock, a Double for Kagi, with empty text read as 0. Colours are not saved here, and any
        // other index only closes the host.
        this.subViewContainer.removeAllViews();
        ChartSettingView.sharedChartSetting().removeSubView(this.subViewContainer);

        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        ChartTypeTitleBar chartTypeView = (ChartTypeTitleBar) m_loRoot.getChildAt(index);
        PropertyPanel subView = (PropertyPanel) ((PropertyPanel) chartTypeView.getContentView().getChildAt(0));
        // For these three charts the option key holds the input field, because they have no
        // drop-downs.
        ArrayList<InputFieldView> options = (ArrayList<InputFieldView>) ((ArrayList) subView.properties.get(PropertyPanel.kOptionSettingsKey));

        if (index == INDEX_PNF) {
            String value = options.get(0).getValue();
            Integer option = Integer.parseInt(value.equals("") ? "0" : value);

            ArrayList<Number> data = new ArrayList<Number>();
            data.add(option);
            ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData("MAIN_PNF", data);

        } else if (index == INDEX_KAGI) {
            String value = options.get(0).getValue();
            Double option = Double.parseDouble(value.equals("") ? "0" : value);

            ArrayList<Number> data = new ArrayList<Number>();
            data.add(option);
            ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData("MAIN_KAGI", data);
        } else if (index == INDEX_REVERSE_CLOCK) {
            String value = options.get(0).getValue();

            Integer option = Integer.parseInt(value.equals("") ? "0" : value);

            ArrayList<Number> data = new ArrayList<Number>();
            data.add(option);
            ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData("MAIN_REVERSE_CLOCK", data);
        }
    }

    /**
     * Any touch on the panel first sends the active field an editor action with IME_ACTION_NONE, a
     * placeholder TextView and a key event, then forgets the field so the next touch does not send
     * it again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.activeValueInput != null) {
            this.activeValueInput.onEditorAction(new TextView(getContext()), EditorInfo.IME_ACTION_NONE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));
            activeValueInput = null;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Frame holding one chart's widgets plus a map from kind key to that chart's widget list; the
     * outer class reads the map directly or through getProperty.
     */
    private class PropertyPanel extends FrameLayout {
        public static final String kColorSetttingsKey = "color";
        public static final String kFillSettingsKey = "fill";
        public static final String kThicknessSettingsKey = "thickness";
        public static final String kTypeSettingsKey = "type";
        public static final String kOptionSettingsKey = "option";

        /**
         * Must be set with setProperty, as createSubView does, before getProperty is called.
         */
        private HashMap<String, Object> properties;

        public PropertyPanel(Context context) {
            super(context);
        }

        public void setProperty(HashMap<String, Object> properties) {
            this.properties = properties;
        }

        public Object getProperty(String key) {
            return this.properties.get(key);
        }
    }

    /**
     * Shows the spacer at its current height without scrolling: 45 percent of the display before
     * any keyboard has opened, or the last keyboard height after one has.
     */
    @Override
    public void showDummyView() {
        this.keyboardFrame.setVisibility(View.VISIBLE);
    }
}

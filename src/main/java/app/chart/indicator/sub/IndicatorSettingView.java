/*
 * Builds a scrollable settings panel for one sub-chart indicator from a HashMap description. It
 * holds sliders for the indicator's numeric variables and, for each line, a visibility checkbox,
 * colour bars, and width and dash drop-downs. initCommonViewwithSubIndicatorData places the
 * controls on a FrameLayout using a running y coordinate, then calls loadStoredValue, which reads
 * current values from the shared chart channel and pushes them into the controls. Control
 * callbacks write back through saveIndicatorIndex and saveIndicatorProperty; these rebuild an
 * index list or a LineStyle from the controls and store it on the channel under the indicator's
 * key or its "/SIGNAL" key. The per-row view lists are indexed by appearance row, and colour bars
 * are found by a negative tag that combines row and colour number.
 */
package app.chart.indicator.sub;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chart.data.LineStyle;
import app.chart.setting.ui.ColorBarView;
import app.chart.setting.ui.DropDownView;
import app.chart.setting.ui.ResetBar;
import app.chart.setting.ui.DropDownComboView;
import app.chart.setting.ui.SliderBarView;
import app.chart.setting.ui.CheckboxButton;
import app.chart.storage2.ChartSettings;
import app.chart.settings.ChartSettingView;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The view implements the listener interfaces of the controls it creates and registers itself on
 * each one, so every slider, colour bar, drop-down and reset bar reports back to this instance.
 */
public class IndicatorSettingView extends ScrollView implements SliderBarView.SliderValueListener, ColorBarView.ColorSetListener, DropDownView.OnSelectIndexListener, ResetBar.OnResetListener {
    /**
     * Taken from "strKey"; while it stays empty, loadStoredValue returns without loading anything.
     */
    protected String indicatorKey = "";
    /**
     * When true, one extra slider and one extra appearance row, named by customSignalName, are
     * appended after the described ones.
     */
    protected boolean hasSignal = false;
    protected ArrayList<Object> variables = null;
    protected ArrayList<Object> appearanceList = null;
    /**
     * Variable values read from the channel; saveIndicatorIndex overwrites one entry in place and
     * then stores the whole list again.
     */
    protected ArrayList<Number> indicatorIndices;
    /**
     * A separate list holding the entries loaded in loadStoredValue; resetVariables sets the
     * sliders from it.
     */
    protected ArrayList<Number> defaultIndices;
    /**
     * For each appearance row with a key, a LineStyle constructed from the property loaded for
     * that row; resetProperties pushes these back into the controls.
     */
    protected ArrayList<LineStyle> indicatorProperties;
    /**
     * The LineStyle objects returned by the channel; saveIndicatorProperty edits the entry for a
     * row and stores that same object.
     */
    protected ArrayList<LineStyle> defaultProperties;
    protected HashMap<String, Object> subIndicatorData = null;
    /**
     * Setting tree from ChartSettings, searched for the section titles and for this indicator's
     * dash option labels.
     */
    protected HashMap<String, Object> settingHash = null;
    /**
     * One slider per variable, plus the signal slider, in the order they were created.
     */
    protected ArrayList<SliderBarView> sliderViews = new ArrayList<SliderBarView>();
    /**
     * Per-row lists indexed by appearance row; a hidden checkbox, thickness or dash control is
     * stored as null so later rows keep their position.
     */
    protected ArrayList<CheckboxButton> checkBoxViews = new ArrayList<CheckboxButton>();
    /**
     * Holds every colour bar of every row in creation order; a bar is looked up by its tag, not by
     * its position in the list.
     */
    protected ArrayList<ColorBarView> colorViews = new ArrayList<ColorBarView>();
    protected ArrayList<DropDownComboView> thicknessViews = new ArrayList<DropDownComboView>();
    protected ArrayList<DropDownView> dashViews = new ArrayList<DropDownView>();
    /**
     * Base size passed through ChartUnitManager.changeFontSize for section titles and row labels.
     */
    protected static int baseTextSize = 22;


    protected Context context;
    protected LinearLayout contentLayout;
    protected FrameLayout frameLayout;

    /**
     * Instantiates a new Indicator setting view.
     *
     * @param context the context
     */
    public IndicatorSettingView(Context context) {
        super(context);
        this.context = context;
        // Read once at construction; the layout and dash-option lookups below all use this tree.
        settingHash = ChartSettings.getInstance().getSubIndiSettingHash();
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
        this.contentLayout = new LinearLayout(this.getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(params);
        // The ScrollView gets a single vertical LinearLayout child, and that child holds the
        // FrameLayout on which every control is placed with fixed coordinates.
        this.addView(contentLayout);
        // frame layout (this will be used as content view)
        this.frameLayout = new FrameLayout(this.getContext());
        this.contentLayout.addView(this.frameLayout);

        // The frame is given 540 in portrait and 923 in landscape, each with 1350. In any other
        // orientation setLLayoutAuto is not called.
        if (this.context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setLLayoutAuto(frameLayout, 0, 0, 540, 1350);
        } else if (this.context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            ChartUtils.setLLayoutAuto(frameLayout, 0, 0, 923, 1350);
        }
        this.setFadingEdgeLength(0);
    }

    /**
     * Index from tag int.
     *
     * @param tag the tag
     * @return the int
     */
    public int indexFromTag(int tag) {
        // Reverses colorTagFromIndex for the row: the sign is dropped and the tens part minus one
        // is returned, e.g. tag -31 gives 31 / 10 - 1 = 2. The round trip holds while the colour
        // number is at most 8; colour 9 of row 2 yields -40, which maps to row 3.
        return (Math.abs(tag) / 10 - 1);
    }


    /**
     * Init common view withsub indicator data
     *
     * @param subIndicatorData the sub indicator data
     */
    public void initCommonViewwithSubIndicatorData(HashMap<String, Object> subIndicatorData) {
        // Builds every control in one pass, advancing yPosition for each placed row, then ends by
        // calling loadStoredValue. The save and reset methods read the lists filled here, so this
        // must run before they are used.
        this.subIndicatorData = subIndicatorData;

        // A missing "strKey" leaves indicatorKey at its current value.
        if (subIndicatorData.get("strKey") != null) {
            indicatorKey = (String) subIndicatorData.get("strKey");
        }

        // Cleared first so that a map without "signal" yields false.
        hasSignal = false;
        if (subIndicatorData.get("signal") != null) {
            hasSignal = (boolean) subIndicatorData.get("signal");
        }


        // 0 or 1, added to the loop bounds here and again in loadStoredValue so both see the same
        // rows.
        int signalCnt = (hasSignal) ? 1 : 0;

        String customSignalName = "Signal";        // "Signal"
        if (subIndicatorData.get("customSignalName") != null) {
            customSignalName = (String) subIndicatorData.get("customSignalName");
        }

        if (subIndicatorData.get("variables") != null) {
            variables = (ArrayList<Object>) subIndicatorData.get("variables");    // 독립변수/시그널
        }

        // Entry 0 titles the variables section and entry 1 titles the appearance section.
        ArrayList<String> detailTitles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(settingHash, new String[]{"DetailTitles"});

        int yPosition = 0;
        int minValue, maxValue;
        // -- 독립변수
        if (variables != null) {
            // -- 타이틀 레이블
            ResetBar titleLabel = new ResetBar(getContext());
            titleLabel.setTitleText(detailTitles.get(0));
            titleLabel.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
            titleLabel.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL );
            titleLabel.setTitleTypeface(ChartUnitManager.tfNormal);
            titleLabel.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor( "chart_setting_subtitle_color", ""));
            titleLabel.setGubn(ResetBar.RESET_VARIABLES);
            titleLabel.setOnResetListener(this);
            frameLayout.addView(titleLabel);
            if (this.context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                ChartUtils.setFLayoutAuto(titleLabel, 0, 0, 540, 60);
            } else if (this.context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                ChartUtils.setFLayoutAuto(titleLabel, 0, 0, 923, 60);
            }

            // Sliders start at y 90, below the title that sits at y 0 with height 60. Each slider
            // takes 80 units, so with three variables the next free y is 330.
            yPosition = 90;

            // -- slider bar
            for (int i = 0; i < variables.size() + signalCnt; i++) {
                HashMap<String, Object> variable;
                if (i < variables.size()) {
                    variable = (HashMap<String, Object>) variables.get(i);
                } else {
                    variable = new HashMap<String, Object>();
                    variable.put("name", customSignalName); // signal
                }

                float displayScale = 1.0F;
                if (variable.get("displayScale") != null) {
                    displayScale = ((Number) variable.get("displayScale")).floatValue();
                }
                minValue = 0;
                if (variable.get("min") != null) {
                    // Bounds are divided by displayScale so the slider moves in scaled steps: min
                    // 1, max 50 and scale 0.5 give a slider range of 2 to 100. The int cast
                    // truncates.
                    minValue = (int) (((Number) variable.get("min")).floatValue() / displayScale);
                }
                maxValue = 100;
                if (variable.get("max") != null) {
                    maxValue = (int) (((Number) variable.get("max")).floatValue() / displayScale);
                }

                SliderBarView sliderBar = new SliderBarView(getContext());
                sliderBar.setName((String) variable.get("name"));
                sliderBar.setMinValueandMaxValue(minValue, maxValue);
                sliderBar.setDisplayScale(displayScale);
                // Integer midpoint as a start value, replaced when loadStoredValue finds stored
                // values.
                sliderBar.setSliderValue((minValue + maxValue) / 2);
                // The index is the variable's position, which also matches its position in
                // sliderViews and in indicatorIndices.
                sliderBar.setIndex(i);
                sliderBar.setOnSetSliderValueListener(this);
                frameLayout.addView(sliderBar);

                ChartUtils.setFLayoutAuto(sliderBar,25,yPosition,475,74);

                sliderViews.add(sliderBar);
                yPosition += 80;
            } // end of for sliderbar
        }

        // -- appearanceList
        if (subIndicatorData.get("appearance") != null) {
            appearanceList = (ArrayList<Object>) subIndicatorData.get("appearance");
        }
        if (appearanceList != null) {
            // -- 타이틀 레이블
            if (variables != null) {
                // Adds 10 units of spacing only when the slider section was drawn above.
                yPosition += 10;
            }
            ResetBar titleLabel = new ResetBar(getContext());
            titleLabel.setTitleText(detailTitles.get(1));
            titleLabel.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
            titleLabel.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL );
            titleLabel.setTitleTypeface(ChartUnitManager.tfNormal);
            titleLabel.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor( "chart_setting_subtitle_color", ""));
            titleLabel.setGubn(ResetBar.RESET_PROPERTIES);
            titleLabel.setOnResetListener(this);
            frameLayout.addView(titleLabel);
            if (this.context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                ChartUtils.setFLayoutAuto(titleLabel, 0, yPosition, 540, 60);
            } else if (this.context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                ChartUtils.setFLayoutAuto(titleLabel, 0, yPosition, 923, 60);
            }
            // The next row starts 76 below the appearance title.
            yPosition += 76;

            //////////////////// creating compnents of view //////////////////// 
            for (int i = 0; i < appearanceList.size() + signalCnt; i++) {
                HashMap<String, Object> appearance;
                if (i < appearanceList.size()) {    // signal 제외
                    appearance = (HashMap<String, Object>) appearanceList.get(i);
                } else {    // Signal
                    // When the signal row is hidden, the loop continues without adding to any
                    // list, so the per-row lists end at appearanceList.size().
                    boolean hideSignalAppearance = (subIndicatorData.get("hideSignalAppearance") != null) ? (boolean) subIndicatorData.get("hideSignalAppearance") : false;
                    if (hideSignalAppearance) {
                        continue;
                    }

                    appearance = new HashMap<String, Object>();
                    appearance.put("name", customSignalName); // signal
                }

                boolean hideVisible = (appearance.get("hideVisible") != null) ? (boolean) appearance.get("hideVisible") : false;
                //  if Visible
                CheckboxButton checkBox = new CheckboxButton(getContext());
                // A visible checkbox flips its own state on each click and then saves the row's
                // whole property.
                if (hideVisible == false) {
                    checkBox.setIndex(i);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckboxButton checkBox = (CheckboxButton) view;
                            checkBox.setChosen(!checkBox.getChosen());
                            saveIndicatorProperty(checkBox.getIndex());
                        }
                    });
                    frameLayout.addView(checkBox);
                    ChartUtils.setFLayoutAuto(checkBox,17,yPosition+14,40,40);
                } else {
                    checkBox = null;
                }
                // A null is added even when the checkbox is hidden, keeping checkBoxViews aligned
                // with row numbers.
                checkBoxViews.add(checkBox);

                //  다중 선 지원
                //---- colors
                ArrayList<HashMap<String, Object>> colors = null;
                if (appearance.get("colors") != null) {
                    colors = (ArrayList<HashMap<String, Object>>) appearance.get("colors");
                }

                // A row without "colors" gets one colour bar labelled with the row name. With
                // "colors" it gets one labelled bar per entry, each using the entry's own "name"
                // when present.
                int colorCnt = 1;
                if (colors != null) {
                    colorCnt = colors.size();
                }

                for (int x = 0; x < colorCnt; x++) {
                    HashMap<String, Object> color = null;
                    if (colors != null) {
                        color = (HashMap<String, Object>) colors.get(x);
                    }

                    String labelName = (String) appearance.get("name");
                    if ((color != null) && (color.get("name") != null)) {
                        labelName = (String) color.get("name");
                    }

                    TextView label = new TextView(getContext());
                    label.setText(labelName);
                    label.setTextSize(ChartUnitManager.changeFontSize(baseTextSize));
                    label.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor( "chart_setting_subtitle_color", ""));
                    label.setTypeface(ChartUnitManager.tfNormal);
                    label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                    frameLayout.addView(label);
                    ChartUtils.setFLayoutAuto(label,60,yPosition,100,60);

                    ColorBarView colorBar = new ColorBarView(getContext());
                    // The tag encodes row and colour, e.g. row 1 colour 0 gives -21;
                    // saveIndicatorProperty and setPropertyWithDataandIndex search colorViews for
                    // it.
                    colorBar.setIndex(colorTagFromIndex(i, x));
                    colorBar.setOnSetColorListener(this);
                    // The colour bar is given the frame and a y value 50 below its row.
                    colorBar.setParentFrameLayoutwithYPosition(frameLayout, yPosition + 50);
                    frameLayout.addView(colorBar);
                    ChartUtils.setFLayoutAuto(colorBar,170,yPosition+16,80,24);

                    colorViews.add(colorBar);

                    yPosition += 80;
                }

                // Steps back to the y of the row's first colour line, so the width and dash
                // controls sit beside it. For example, a row starting at y 100 with two colours
                // leaves yPosition at 260 and dropDownY at 100.
                int dropDownY = yPosition - colorCnt * 80;   //  다중 선 y좌표
                boolean hideThickness = (appearance.get("hideThickness") != null) ? (boolean) appearance.get("hideThickness") : false;
                if (hideThickness == false) {
                    //---- 선굵기 
                    DropDownComboView thicknessCombo = new DropDownComboView(getContext());
                    thicknessCombo.setIndex(i);
                    thicknessCombo.setOnSetSelectIndexListener(this);
                    // The thickness drop-down is given the frame, x 280, a y 53 below the row top,
                    // and 100. The control itself is placed at dropDownY + 3.
                    thicknessCombo.setParentFramewithXPositionwithYPosition(frameLayout, 280, dropDownY + 53, 100);
                    frameLayout.addView(thicknessCombo);
                    ChartUtils.setFLayoutAuto(thicknessCombo,280,dropDownY + 3,100,50);
                    thicknessViews.add(thicknessCombo);
                } else {
                    thicknessViews.add(null);
                }

                boolean hideDash = (appearance.get("hideDash") != null) ? (boolean) appearance.get("hideDash") : false;
                if (hideDash == false) {
                    //---- 점선   Solid, Dashed
                    DropDownView dash = new DropDownView(getContext());
                    dash.setIndex(i);
                    dash.setOnSetSelectIndexListener(this);
                    // Dash option labels come from the indicator's node under "IndicatorOverray",
                    // or under "IndicatorSub" when the first lookup returns null, at
                    // AppearanceSetting/LineOptions/LineValues.
                    HashMap<String, Object> indicatorInfo = (HashMap<String, Object>) ChartSettings.getInstance().getChildNode(settingHash, new String[]{"IndicatorOverray", indicatorKey});
                    if (indicatorInfo == null) {
                        indicatorInfo = (HashMap<String, Object>) ChartSettings.getInstance().getChildNode(settingHash, new String[]{"IndicatorSub", indicatorKey});
                    }
                    ArrayList<String> list = (ArrayList<String>) ChartSettings.getInstance().getChildNode(indicatorInfo, new String[]{"AppearanceSetting", "LineOptions", "LineValues"});
                    dash.setListItemwithParentFramewithXPositionwithYPosition(list, frameLayout, 406, dropDownY + 53, 100);
                    frameLayout.addView(dash);
                    ChartUtils.setFLayoutAuto(dash,406,dropDownY + 3,100,50);
                    dashViews.add(dash);
                } else {
                    dashViews.add(null);
                }

                // This equals the yPosition reached after the colour loop; the next row starts
                // here.
                yPosition = dropDownY + 80 * colorCnt;    //  다중 선 y좌표
            } // end of for appearanceList
        }

        // The controls now exist, so stored values can be applied to them.
        this.loadStoredValue();
    }

    /**
     * Load stored var and correspond view.
     */
    public void loadStoredValue() {
        // Without a key or a channel, the method returns before touching the value and property
        // lists.
        if (this.indicatorKey.equals("")) {
            return;
        }
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }
        // defaultIndices gets its own list with the same entries, so later in-place edits of
        // indicatorIndices leave it unchanged.
        indicatorIndices = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorIndexwithKey(this.indicatorKey);
        if (indicatorIndices != null) {
            defaultIndices = new ArrayList<Number>();
            defaultIndices.addAll(indicatorIndices);
        }

        int signalCnt = (hasSignal) ? 1 : 0;

        // A null list leaves the sliders at their midpoints.
        setIndexWithIndexArray(indicatorIndices);
        indicatorProperties = new ArrayList<LineStyle>();
        defaultProperties = new ArrayList<LineStyle>();

        ArrayList<Object> appearanceList = null;
        if (this.appearanceList != null) {
            appearanceList = this.appearanceList;
        }

        int appearanceCount = 0;
        if (appearanceList != null) {
            appearanceCount = appearanceList.size();
        }

        // Walks the same rows as the builder. The signal row uses the key indicatorKey +
        // "/SIGNAL", and rows with a missing or empty key are skipped.
        for (int i = 0; i < appearanceCount + signalCnt; i++) {
            String key;
            if (i < appearanceCount) {    // signal 제외
                HashMap<String, Object> appearance = (HashMap<String, Object>) appearanceList.get(i);
                key = (String) appearance.get("strKey");
            } else {    // Signal
                boolean hideSignalAppearance = (subIndicatorData.get("hideSignalAppearance") != null) ? (boolean) subIndicatorData.get("hideSignalAppearance") : false;
                if (hideSignalAppearance) {
                    continue;
                }

                key = signalKey(this.indicatorKey);
            }

            if (key == null || key.equals("")) {
                continue;
            }

            LineStyle property = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey(key);
            // indicatorProperties gets a LineStyle constructed from the property, while
            // defaultProperties keeps the object the channel returned; row i's controls are then
            // set from it.
            LineStyle lineStyle = new LineStyle(property);
            indicatorProperties.add(lineStyle);
            defaultProperties.add(property);
            this.setPropertyWithDataandIndex(property, i);
        } // end of for appearanceList
    }

    /**
     * On after set slider value.
     *
     * @param tag the tag
     */
    @Override
    public void onAfterSetSliderValue(int tag) {
        // The tag is used as a position in sliderViews. Sliders are added in the same order as the
        // index they are given, so position i holds the slider with index i.
        saveIndicatorIndex(this.sliderViews.get(tag));
    }


    /**
     * On before set color.
     *
     * @param colorview the colorview
     */
    @Override
    public void onBeforeSetColor(ColorBarView colorview) {
        // If the frame has no parent, it is first added to the shared settings view.
        if (this.frameLayout.getParent() == null) {
            ChartSettingView.sharedChartSetting().addSubView(this.frameLayout);
        }

        // The picker's y comes from the bar's on-screen top: 23 is subtracted and the result
        // converted with changeInverseUnit, then the scroll offset, converted the same way, is
        // added. A converted top above 500 is moved 300 units up, otherwise 20; e.g. with scroll
        // 0, top 600 gives 300 and top 300 gives 280.
        Rect rect = new Rect();
        colorview.getGlobalVisibleRect(rect);
        rect.top -= 23;
        rect.top = (int) ChartUnitManager.changeInverseUnit(rect.top, false);
        if (rect.top > 500) {
            rect.top = rect.top - 110;
            colorview.setYPosition((int) (rect.top - 190 + ChartUnitManager.changeInverseUnit(this.getScrollY(), false)));
        } else {
            rect.top = rect.top - 20;
            colorview.setYPosition((int) (rect.top + ChartUnitManager.changeInverseUnit(this.getScrollY(), false)));
        }
    }

    /**
     * On after set color.
     *
     * @param tag the tag
     */
    @Override
    public void onAfterSetColor(int tag) {
        // The colour bar's tag is turned back into its row, and that row's whole property,
        // including all of its colours, is saved.
        int index = indexFromTag(tag);
        saveIndicatorProperty(index);
    }

    /**
     * On cancel set color.
     *
     * @param tag the tag
     */
    @Override
    public void onCancelSetColor(int tag) {

    }

    /**
     * On reset.
     *
     * @param pos the pos
     */
    @Override
    public void onReset(int pos) {
        // The reset bar's gubn value chooses which section is restored: the variable sliders or
        // the line properties.
        if (pos == ResetBar.RESET_VARIABLES) {
            this.resetVariables();
        } else if (pos == ResetBar.RESET_PROPERTIES) {
            this.resetProperties();
        }
    }

    //-- DropDownView.OnSelectIndexListener interface

    /**
     * On before set select index.
     *
     * @param dropDown the drop down
     */
    @Override
    public void onBeforeSetSelectIndex(DropDownView dropDown) {
    }

    /**
     * On after set select index.
     *
     * @param tag the tag
     */
    @Override
    public void onAfterSetSelectIndex(int tag) {
        // Thickness and dash controls are given their row as index, so the tag is passed on as the
        // row.
        this.saveIndicatorProperty(tag);
    }

    /**
     * On cancel set select index.
     *
     * @param tag the tag
     */
    @Override
    public void onCancelSetSelectIndex(int tag) {

    }


    /**
     * Reset properties.
     */
    public void resetProperties() {
        // First every row's controls are refreshed from indicatorProperties, then every row is
        // saved from its controls, so the channel ends up holding what the controls show.
        int count = this.indicatorProperties.size();
        for (int i = 0; i < count; i++) {
            this.setPropertyWithDataandIndex(this.indicatorProperties.get(i), i);
        }
        for (int i = 0; i < count; i++) {
            this.saveIndicatorProperty(i);
        }
    }

    /**
     * Reset variables.
     */
    public void resetVariables() {
        // The sliders are set from defaultIndices, then each slider is saved in turn; each save
        // writes one entry into indicatorIndices and stores the full list.
        this.setIndexWithIndexArray(defaultIndices);
        for (int i = 0; i < this.sliderViews.size(); i++) {
            this.saveIndicatorIndex(this.sliderViews.get(i));
        }
    }

    /**
     * Save indicator index.
     *
     * @param sliderview the sliderView
     */
    public void saveIndicatorIndex(SliderBarView sliderview) {
        // Returns early when no list was loaded by loadStoredValue.
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null || indicatorIndices == null) {
            return;
        }
        int idx = sliderview.getIndex();
        // The slider value is multiplied back by displayScale: value 20 with scale 0.5 stores
        // 10.0. idx must lie within indicatorIndices.
        Float value = sliderview.getSliderValue() * sliderview.getDisplayScale();
        indicatorIndices.set(idx, value);
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData(indicatorKey, indicatorIndices);
    }

    /**
     * Save indicator property.
     *
     * @param idx the idx
     */
    public void saveIndicatorProperty(int idx) {
        // Builds row idx's style from its controls and stores it under the row's "strKey"; an idx
        // past appearanceList uses the signal key.
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
            return;
        }
        String key;
        if (idx < appearanceList.size()) {    // signal 제외
            HashMap<String, Object> appearance = (HashMap<String, Object>) appearanceList.get(idx);
            key = (String) appearance.get("strKey");
        } else {    // Signal
            key = signalKey(this.indicatorKey);
        }

        // The object in defaultProperties is edited in place and then stored on the channel.
        LineStyle lineStyle = defaultProperties.get(idx);

        // Controls are read only when the row has a checkBoxViews entry. The builder adds one
        // thickness and one dash entry for each checkbox entry, so the three lists are the same
        // size.
        if (checkBoxViews.size() > idx) {
            CheckboxButton checkBox = checkBoxViews.get(idx);
            if (checkBox != null) {
                lineStyle.visible = checkBox.getChosen();
            }

            if (thicknessViews.get(idx) != null) {
                // Drop-down position 0 gives width 1, and position 2 gives width 3.
                lineStyle.width = thicknessViews.get(idx).getSelectedIndex() + 1;
            }

            if (dashViews.get(idx) != null) {
                DropDownView dash = dashViews.get(idx);
                ArrayList<Float> dashOption = new ArrayList<>();
                // Position 0 stores an empty dash list; any other position stores four 2.0 values.
                if (dash.getSelectedIndex() != 0) {
                    dashOption.add(2.0F);
                    dashOption.add(2.0F);
                    dashOption.add(2.0F);
                    dashOption.add(2.0F);
                }
                lineStyle.dashOption = dashOption;
            }


        }

        // Collects one colour per colour bar of the row, found by tag, in colour order; the signal
        // row has a single bar.
        ArrayList<String> colors = new ArrayList<>();

        ArrayList<HashMap<String, Object>> arColors = null;
        if (appearanceList.size() > idx) {
            if (((HashMap<String, Object>) appearanceList.get(idx)).get("colors") != null) {
                arColors = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) appearanceList.get(idx)).get("colors");
            }
        }
        int colorCnt = 1;
        if (arColors != null) {
            colorCnt = arColors.size();
        }

        for (int x = 0; x < colorCnt; x++) {
            ColorBarView colorView = null;
            for (int j = 0; colorViews.size() > j; j++) {
                if (colorViews.get(j).getIndex() == colorTagFromIndex(idx, x)) {
                    colorView = colorViews.get(j);
                }
            }

            colors.add(colorView.getColor());
        }
        lineStyle.color = colors;

        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(key, lineStyle);
    }

    /**
     * Set index with index array.
     *
     * @param anIndex the an index
     */
    public void setIndexWithIndexArray(ArrayList<Number> anIndex) {
        // A null list leaves the sliders unchanged. Otherwise the list needs at least one entry
        // per slider, and each value is divided by the slider's displayScale, e.g. 10 with scale
        // 0.5 sets 20.
        if (anIndex == null) {
            return;
        }
        for (int i = 0; i < this.sliderViews.size(); i++) {
            SliderBarView sliderView = this.sliderViews.get(i);
            sliderView.setSliderValue((int) (anIndex.get(i).floatValue() / sliderView.getDisplayScale()));
        }
    }

    /**
     * Set property withdataand index.
     *
     * @param property the property
     * @param index    the index
     */
    public void setPropertyWithDataandIndex(LineStyle property, int index) {
        // Applies one LineStyle to row index's controls, the reverse of what saveIndicatorProperty
        // reads; a null property changes nothing.
        if (property == null) {
            return;
        }

        if (this.checkBoxViews.size() > 0) {
            CheckboxButton button = this.checkBoxViews.get(index);
            if (button != null) {
                button.setChosen(property.visible);
            }
        }
        if ((property.color != null) || (property.colorDefault != null)) {
            ArrayList<HashMap<String, Object>> arColors = null;
            int apperanceCnt = 1;
            if (this.appearanceList != null && this.appearanceList.size() > index) {
                if (((HashMap<String, Object>) this.appearanceList.get(index)).get("colors") != null) {
                    arColors = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) this.appearanceList.get(index)).get("colors");
                }
                if (arColors != null) {
                    apperanceCnt = arColors.size();
                }
            }

            // getColorArray receives colorDefault and color, and entry x of its result goes to
            // colour bar x of the row.
            ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);

            ColorBarView colorView = null;
            for (int x = 0; x < apperanceCnt; x++) {
                for (int i = 0; this.colorViews.size() > i; i++) {
                    if (this.colorViews.get(i).getIndex() == colorTagFromIndex(index, x)) {
                        colorView = this.colorViews.get(i);
                    }
                }

                if (colorView != null) {
                    colorView.setColor(colors.get(x));
                }
            }
        }

        if (this.thicknessViews.size() > 0) {
            // When index lies past thicknessViews, the method returns before the dash step.
            if (thicknessViews.size() <= index) {
                return;
            }
            DropDownComboView dropDown = this.thicknessViews.get(index);
            if (dropDown != null) {
                // Width 1 selects position 0, matching the +1 applied when saving.
                dropDown.selectIndex((int) (property.width) - 1);
            }
        }

        if (this.dashViews.size() > 0) {
            DropDownView dropDown = this.dashViews.get(index);
            if (dropDown != null) {
                // A non-empty dash list selects position 1; a null or empty one selects position
                // 0.
                if (property.dashOption != null && property.dashOption.size() != 0) {
                    dropDown.selectIndex(1);
                } else {
                    dropDown.selectIndex(0);
                }
            }
        }
    }

    /**
     * Signal key
     *
     * @param key the key
     * @return the string
     */
    public String signalKey(String key) {
        // For example, key "RSI" gives "RSI/SIGNAL"; both loadStoredValue and
        // saveIndicatorProperty use this key for the signal row.
        return String.format("%s%s", key, "/SIGNAL");
    }

    /**
     * Color tag from index
     *
     * @param idx      the idx
     * @param colorIdx the color idx
     * @return the int
     */
    public int colorTagFromIndex(int idx, int colorIdx) {
        // Builds the tag as -((row + 1) * 10 + colour + 1): row 0 colour 0 gives -11, and row 2
        // colour 1 gives -32. indexFromTag recovers the row.
        return -((idx + 1) * 10 + (colorIdx + 1));
    }
}

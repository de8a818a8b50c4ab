/*
 * Settings panel for the SUB_DISPARITY indicator, with a variables section of sliders at the top
 * and an appearance section starting at y 340. The appearance section has one row per index value:
 * a visibility checkbox, a label, a color picker, a thickness combo and a solid/dashed combo.
 * loadStoredValue drives everything: it fetches the index list from the shared chart channel,
 * keeps a separate copy as defaults, builds both sections, and then fills the widgets. Each slider
 * or row change is written back to the channel at once, through saveIndicatorIndex or
 * saveIndicatorProperty. Row i stores its style under the key "SUB_DISPARITY+(i+1)", and the reset
 * handlers restore the copies taken at load time.
 */
package app.chart.indicator.sub;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.data.LineStyle;
import app.chart.setting.ui.CheckboxButton;
import app.chart.setting.ui.ColorBarView;
import app.chart.setting.ui.DropDownComboView;
import app.chart.setting.ui.DropDownView;
import app.chart.setting.ui.ResetBar;
import app.chart.setting.ui.SliderBarView;
import app.chart.settings.ChartSettingView;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SubDisparitySettingView extends IndicatorSettingView {
    ArrayList<LineStyle> properties;
    ArrayList<LineStyle> loadedProperties;
    /**
     * Live index values from the channel; saveIndicatorIndex overwrites entries in place and
     * stores the whole list.
     */
    ArrayList<Number> indexValues;
    /**
     * A separate list holding the values as loaded, so in-place edits to indexValues do not change
     * what resetVariables restores.
     */
    ArrayList<Number> defaultIndexValues;
    private HashMap<String, Object> subIndiSettingHash = null;
    private ArrayList<String> detailTitles = null;
    private String valueTitle = "";
    /**
     * One label per appearance row; saveIndicatorIndex and setIndexWithIndexArray use the slider
     * index to rewrite the row label at the same position.
     */
    ArrayList<TextView> valueViews = new ArrayList<TextView>();

    public SubDisparitySettingView(Context context) {
        super(context);
        subIndiSettingHash = ChartSettings.getInstance().getSubIndiSettingHash();
        detailTitles = (ArrayList<String>)  ChartSettings.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorSub", "DetailTitles"});
        valueTitle = String.valueOf(ChartSettings.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorSub", "SUB_DISPARITY", "TitleText"}));
        // Set after the config reads above; loadStoredValue returns early while this is empty.
        indicatorKey = "SUB_DISPARITY";
    }

    public void createAppearanceView() {
        //리셋버튼
        ResetBar resetBar = new ResetBar(getContext());
        // Entry 1 of the shared detail titles names the appearance section, and
        // createVariablesView uses entry 0.
        resetBar.setTitleText(detailTitles.get(1));
        resetBar.setTitleTextSize(ChartUnitManager.changeFontSize(IndicatorSettingView.baseTextSize));
        resetBar.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        resetBar.setTitleTypeface(ChartUnitManager.tfNormal);
        resetBar.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
        resetBar.setGubn(ResetBar.RESET_PROPERTIES);
        resetBar.setOnResetListener(this);
        frameLayout.addView(resetBar);

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            ChartUtils.setFLayoutAuto(resetBar, 0, 340, 540, 60);
        }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            ChartUtils.setFLayoutAuto(resetBar, 0, 340, 923, 60);
        }

        // The row count comes from defaultIndexValues, so loadStoredValue must have filled it
        // first; with three index values there are three rows.
        int count = defaultIndexValues.size();
        ArrayList<String> optionTitleTexts = (ArrayList<String>)  ChartSettings.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorSub", "SUB_DISPARITY", "AppearanceSetting", "OptionTitleTexts"});
        ArrayList<String> lineValues = (ArrayList<String>)  ChartSettings.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorSub", "SUB_DISPARITY", "AppearanceSetting", "LineOptions", "LineValues"});
        // The first row sits 76 below the reset bar at 340, at 416; each later row adds 80, giving
        // 496, 576 and so on.
        int top = 340 + 76;
        for (int index = 0 ; index < count; index++) {
            //선택 체크 박스
            final CheckboxButton checkBox = new CheckboxButton(getContext());
            checkBox.setIndex(index);
            // A click flips the checkbox and saves only this row, so the channel gets the new
            // visibility at once.
            checkBox.setOnClickListener(new OnClickListener(){
                public void onClick(View view) {
                    CheckboxButton cbb = (CheckboxButton) view;
                    cbb.setChosen(!cbb.getChosen());
                    saveIndicatorProperty(cbb.getIndex());
                }
            });
            frameLayout.addView(checkBox);
            ChartUtils.setFLayoutAuto(checkBox, 17, top+14, 40, 40);
            checkBoxViews.add(checkBox);

            //인덱스명
            Number indexNumber = indexValues.get(index);
            TextView textView = new TextView(getContext());
            // The first label reads the first option title plus the integer index value; once a
            // slider moves, the label switches to valueTitle instead.
            textView.setText(String.format("%s %d", optionTitleTexts.get(0), indexNumber.intValue()));
            textView.setTextSize(ChartUnitManager.changeFontSize(12.0f));
            textView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            frameLayout.addView(textView);
            ChartUtils.setFLayoutAuto(textView, 60, top, 100, 60);
            valueViews.add(textView);

            //색상 버튼
            final ColorBarView colorPicker = new ColorBarView(getContext());
            colorPicker.setIndex(index);
            colorPicker.setOnSetColorListener(this);
            colorPicker.setParentFrameLayoutwithYPosition(frameLayout, top+50);
            frameLayout.addView(colorPicker);
            ChartUtils.setFLayoutAuto(colorPicker, 170, top+16, 80, 24);
            colorViews.add(colorPicker);

            //선 굵기 콤보박스
            final DropDownComboView thicknessComboBox = new DropDownComboView(getContext());
            thicknessComboBox.setIndex(index);
            thicknessComboBox.setOnSetSelectIndexListener(this);
            // Each combo's popup anchors 50 below the top of its own control, at top+53 against a
            // control at top+3.
            thicknessComboBox.setParentFramewithXPositionwithYPosition(frameLayout, 280, top+53, 100);
            frameLayout.addView(thicknessComboBox);
            ChartUtils.setFLayoutAuto(thicknessComboBox, 280, top+3, 100, 50);
            thicknessViews.add(thicknessComboBox);

            //선 타입(실선/점선) 콤보박스
            final DropDownView lineTypeComboBox = new DropDownView(getContext());
            lineTypeComboBox.setIndex(index);
            lineTypeComboBox.setOnSetSelectIndexListener(this);
            lineTypeComboBox.setListItemwithParentFramewithXPositionwithYPosition(lineValues, frameLayout, 406, top+53, 100);
            frameLayout.addView(lineTypeComboBox);
            ChartUtils.setFLayoutAuto(lineTypeComboBox, 406, top+3, 100, 50);
            dashViews.add(lineTypeComboBox);

            top += 80;
        }
    }

    public void createVariablesView() {
        //리셋버튼
        ResetBar resetBar = new ResetBar(getContext());
        resetBar.setTitleText(detailTitles.get(0));
        resetBar.setTitleTextSize(ChartUnitManager.changeFontSize(IndicatorSettingView.baseTextSize));
        resetBar.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        resetBar.setTitleTypeface(ChartUnitManager.tfNormal);
        resetBar.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
        resetBar.setGubn(ResetBar.RESET_VARIABLES);
        resetBar.setOnResetListener(this);
        frameLayout.addView(resetBar);

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            ChartUtils.setFLayoutAuto(resetBar, 0, 0, 540, 60);
        }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            ChartUtils.setFLayoutAuto(resetBar, 0, 0, 923, 60);
        }

        // count is not used below; the slider count comes from the variable titles in the config,
        // not from the index values.
        int count = defaultIndexValues.size();
        ArrayList<String> variableTitleTexts = (ArrayList<String>)  ChartSettings.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorSub", "SUB_DISPARITY", "VariablesSetting", "VariableTitleTexts"});
        // With three titles the sliders sit at 90, 170 and 250, so the last one, 74 high, ends at
        // 324, above the appearance reset bar at 340.
        int top = 0 + 60 + 30;
        for (int index = 0; index < variableTitleTexts.size(); index++) {
            //슬라이드 바
            SliderBarView sliderBar = new SliderBarView(getContext());
            sliderBar.setName(variableTitleTexts.get(index));
            // Every slider starts at 0 within 0 to 300; loadStoredValue sets the real values
            // afterwards through setIndexWithIndexArray.
            sliderBar.setMinValueandMaxValue(0, 300);
            sliderBar.setSliderValue(0);
            sliderBar.setIndex(index);
            sliderBar.setOnSetSliderValueListener(this);
            frameLayout.addView(sliderBar);
            ChartUtils.setFLayoutAuto(sliderBar, 25, top, 470, 74);
            sliderViews.add(sliderBar);

            top += 80;
        }
    }



    public void initDisparityView() {
        loadStoredValue();
    }

    /**
     * Builds the views each time it runs, so it is the step that fills the panel;
     * initDisparityView calls it.
     */
    public void loadStoredValue() {
        if (indicatorKey.equals("")) return;
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        indexValues = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorIndexwithKey(indicatorKey);
        // If the channel returns null, defaultIndexValues is not set and the size() calls below
        // depend on it holding a list.
        if (indexValues != null)
        {
            defaultIndexValues = new ArrayList<Number>();
            defaultIndexValues.addAll(indexValues);
        }

        // Views must exist before setIndexWithIndexArray, which reads sliderViews and valueViews
        // by index.
        createVariablesView();
        createAppearanceView();
        setIndexWithIndexArray(indexValues);

        int count = defaultIndexValues.size();
        properties = new ArrayList<LineStyle>();
        loadedProperties = new ArrayList<LineStyle>();
        for (int index = 0; index < count; index++) {
            String propertyKey = this.propertyKeyWithIndex(indicatorKey, index);
            LineStyle property = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey(propertyKey);
            // properties keeps a LineStyle built at load time for reset. loadedProperties keeps
            // the loaded object, which saveIndicatorProperty edits and stores.
            LineStyle propertyCopy = new LineStyle(property);
            properties.add(propertyCopy);
            loadedProperties.add(property);
            setPropertyWithDataandIndex(property, index);
        }
    }

    /**
     * Row keys are 1-based, so index 0 gives "SUB_DISPARITY+1" and index 2 gives
     * "SUB_DISPARITY+3".
     */
    public String propertyKeyWithIndex(String key, int index) {
        return String.format("%s+%d", key, index + 1);
    }

    /**
     * First shows every load-time copy in the widgets, then saves every row, because
     * saveIndicatorProperty reads the widgets rather than the copies.
     */
    public void resetProperties() {
        int count = properties.size();
        for (int index = 0; index < count; index++) {
            LineStyle property = properties.get(index);
            setPropertyWithDataandIndex(property, index);
        }
        for (int index = 0; index < count; index++) {
            saveIndicatorProperty(index);
        }
    }

    /**
     * Shows the load-time index values on the sliders and labels, then saves each slider so the
     * channel gets the restored values.
     */
    public void resetVariables() {
        setIndexWithIndexArray(defaultIndexValues);
        for (int index = 0; index < sliderViews.size(); index++) {
            SliderBarView sliderBar = sliderViews.get(index);
            saveIndicatorIndex(sliderBar);
        }
    }

    /**
     * Writes one slider's value into indexValues at the slider's index and stores the whole list;
     * it does nothing without a chart channel.
     */
    public void saveIndicatorIndex(SliderBarView sliderBar) {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        int indexPos = sliderBar.getIndex();
        Number indexValue = sliderBar.getSliderValue();
        // Stored as a double whatever Number type the channel first returned, so 20 becomes 20.0.
        indexValues.set(indexPos, indexValue.doubleValue());
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData(indicatorKey, indexValues);
        TextView textView = valueViews.get(indexPos);
        // Only the label text changes here; the slider value is not scaled again.
        textView.setText(String.format("%s %d", valueTitle, indexValue.intValue()));
    }

    /**
     * Copies the row's widget state into the live loaded LineStyle and stores it under the row
     * key, so edits go to the object the channel returned, not to the reset copy.
     */
    public void saveIndicatorProperty(int index) {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        LineStyle property = loadedProperties.get(index);

        CheckboxButton checkBox = checkBoxViews.get(index);
        property.visible = checkBox.getChosen();

        ColorBarView colorPicker = colorViews.get(index);
        ArrayList<String> colors = new ArrayList<String>();
        colors.add(colorPicker.getColor());
        // The color becomes a one-entry list holding the picker's color, replacing any earlier
        // list.
        property.color = colors;

        DropDownComboView thicknessComboBox = thicknessViews.get(index);
        // Combo positions are 0-based and widths 1-based: position 0 gives width 1, and position 2
        // gives width 3.
        property.width = thicknessComboBox.getSelectedIndex() + 1;

        DropDownView lineTypeComboBox = dashViews.get(index);
        ArrayList<Float> dashOption = new ArrayList<Float>();
        // Any choice other than the first stores the fixed pattern of four 2.0 values; the first
        // stores an empty list, which setPropertyWithDataandIndex reads back as choice 0.
        if (lineTypeComboBox.getSelectedIndex() != 0) {
            dashOption.add(2.0f);
            dashOption.add(2.0f);
            dashOption.add(2.0f);
            dashOption.add(2.0f);
        }
        property.dashOption = dashOption;
        property.label = "";

        String propertyKey = this.propertyKeyWithIndex(indicatorKey, index);
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(propertyKey, property);
    }

    /**
     * A null list leaves the widgets as they are; otherwise it must hold at least as many values
     * as there are sliders.
     */
    public void setIndexWithIndexArray(ArrayList<Number> indexValues) {
        if (indexValues != null) {
            for (int index = 0 ; index < sliderViews.size(); index++) {
                SliderBarView sliderBar = sliderViews.get(index);
                Number value = indexValues.get(index);
                // The slider gets the value divided by its display scale, truncated to int; for
                // example 25 with a scale of 1 gives 25, while the label shows intValue() of the
                // unscaled value.
                sliderBar.setSliderValue((int)(value.floatValue() / sliderBar.getDisplayScale()));

                TextView textView = valueViews.get(index);
                textView.setText(String.format("%s %d", valueTitle, value.intValue()));
            }
        }
    }


    /**
     * Shows one LineStyle in row index's widgets and is the inverse of saveIndicatorProperty; a
     * null property leaves the row unchanged.
     */
    public void setPropertyWithDataandIndex(LineStyle property, int index) {
        if (property != null){
            CheckboxButton checkBox = checkBoxViews.get(index);
            // These null checks only cover null entries, because get(index) on a view list throws
            // first if index is out of range.
            if (checkBox != null)
                checkBox.setChosen(property.visible);

            if (property.color != null || property.colorDefault != null) {
                // Only the first merged color is shown, because each row has one picker.
                ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
                ColorBarView colorPicker = colorViews.get(index);
                if (colorPicker != null)
                    colorPicker.setColor(colors.get(0));
            }

            DropDownComboView thicknessComboBox = thicknessViews.get(index);
            if (thicknessComboBox != null)
                thicknessComboBox.selectIndex(((int)property.width) - 1);

            DropDownView lineTypeComboBox = dashViews.get(index);
            if (lineTypeComboBox != null)
            {
                ArrayList<Float> dashOption = property.dashOption;
                // Any non-empty dash list selects the dashed choice, and a null or empty one
                // selects solid.
                if (dashOption != null && dashOption.size() != 0){
                    lineTypeComboBox.selectIndex(1);
                } else
                    lineTypeComboBox.selectIndex(0);
            }
        }
    }
}

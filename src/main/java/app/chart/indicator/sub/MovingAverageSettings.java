/*
 * Builds the settings panel for the moving-average overlay: one period slider per configured
 * variable title, plus eight rows of visibility, color, thickness and dash controls.
 * loadStoredValue is the entry point. It reads the stored periods from the shared chart channel
 * and keeps a default copy. It builds the slider section, then the line rows, then fills the
 * controls from the stored values. Each control change writes back to the channel through
 * saveIndicatorIndex or saveIndicatorProperty, and the two reset bars restore the values captured
 * at load time.
 */
package app.chart.indicator.sub;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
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

public class MovingAverageSettings extends IndicatorSettingView implements ColorBarView.ColorSetListener {
	/**
	 * Root of the settings tree; the title lists below are looked up in it by key path.
	 */
	private HashMap<String, Object> subIndiSettingHash = null;
	/**
	 * Element 0 titles the variables section and element 1 titles the appearance section.
	 */
	private ArrayList<String> detailTitles = null;
	/**
	 * One label per appearance row; label i shows the period edited by slider i.
	 */
	private ArrayList<TextView> valueLabels;
	/**
	 * Only element 0 is used, as the prefix of each period label.
	 */
	private ArrayList<String> optionTitles = null;
	/**
	 * Live period values taken from the channel; saveIndicatorIndex changes entries in place and
	 * writes the whole list back.
	 */
	private ArrayList<Number> indicatorIndexes;
	/**
	 * Copy of the periods as loaded, used by resetVariables.
	 */
	private ArrayList<Number> defaultIndexes;
	/**
	 * Copies made with the LineStyle copy constructor at load time, pushed back into the controls
	 * by resetProperties.
	 */
	private ArrayList<LineStyle> propertyCopies;
	/**
	 * The channel's own line objects; saveIndicatorProperty changes them in place before storing
	 * them again.
	 */
	private ArrayList<LineStyle> originalProperties;

	public MovingAverageSettings(Context context1) {
		super(context1);
		valueLabels = new ArrayList<TextView>();
		subIndiSettingHash = ChartSettings.getInstance().getSubIndiSettingHash();
		detailTitles = (ArrayList<String>)ChartSettings.getInstance().getChildNode(subIndiSettingHash, new String[]{"DetailTitles"});
		optionTitles = (ArrayList<String>)ChartSettings.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorOverray", "OVERRAY_MA", "AppearanceSetting", "OptionTitleTexts"});

		indicatorKey = "OVERRAY_MA";

		// Frame width depends on orientation; any other orientation value leaves the frame layout
		// untouched.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ChartUtils.setLLayoutAuto(frameLayout, 0, 0, 540, 1800);
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ChartUtils.setLLayoutAuto(frameLayout, 0, 0, 923, 1800);
		}
	}

	/**
	 * Requires indicatorIndexes to hold at least eight values, since each of rows 0 to 7 reads its
	 * period. Rows start at y 816 and step by 80, so the last row sits at 1376, below the reset
	 * bar at 740.
	 */
	public void createAppearanceView() {
		int bottom = 816;
		ResetBar resetBar = new ResetBar(getContext());
		resetBar.setTitleText(detailTitles.get(1));
		resetBar.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		resetBar.setTitleGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		resetBar.setTitleTypeface(ChartUnitManager.tfNormal);
		resetBar.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		resetBar.setGubn(ResetBar.RESET_PROPERTIES);
		resetBar.setOnResetListener(this);
		frameLayout.addView(resetBar);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ChartUtils.setFLayoutAuto(resetBar, 0, 740, 540, 60);
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ChartUtils.setFLayoutAuto(resetBar, 0, 740, 923, 60);
		}
		for (int i = 0; i < 8; i++) {
			CheckboxButton checkBox = new CheckboxButton(getContext());
			checkBox.setIndex(i);
			// Toggles the box first, so the save reads the new state.
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckboxButton checkBox = (CheckboxButton)v;
					checkBox.setChosen(!checkBox.getChosen());
					saveIndicatorProperty(checkBox.getIndex());
				}
			});
			frameLayout.addView(checkBox);
			ChartUtils.setFLayoutAuto(checkBox, 17, bottom + 14, 40, 40);
			checkBoxViews.add(checkBox);
			Number value = indicatorIndexes.get(i);
			TextView valueLabel = new TextView(getContext());
			// Shows the prefix and the period truncated to an int, e.g. 20.0 shows as the prefix
			// followed by 20.
			valueLabel.setText(String.format("%s %d", optionTitles.get(0), value.intValue()));
			valueLabel.setTextSize(ChartUnitManager.changeFontSize(baseTextSize));
			valueLabel.setTypeface(ChartUnitManager.tfNormal);
			valueLabel.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			valueLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			frameLayout.addView(valueLabel);
			ChartUtils.setFLayoutAuto(valueLabel, 60, bottom, 100, 60);
			valueLabels.add(valueLabel);

			ColorBarView colorBar = new ColorBarView(getContext());
			colorBar.setIndex(i);
			colorBar.setOnSetColorListener(this);
			colorBar.setParentFrameLayoutwithYPosition(frameLayout, bottom + 50);
			frameLayout.addView(colorBar);
			ChartUtils.setFLayoutAuto(colorBar, 170, bottom + 16, 80, 24);
			colorViews.add(colorBar);

			DropDownComboView dropDown = new DropDownComboView(getContext());
			dropDown.setIndex(i);
			dropDown.setOnSetSelectIndexListener(this);
			dropDown.setParentFramewithXPositionwithYPosition(frameLayout, 280, bottom + 53, 100);
			frameLayout.addView(dropDown);
			ChartUtils.setFLayoutAuto(dropDown, 280, bottom + 3, 100, 50);
			thicknessViews.add(dropDown);

			ArrayList<String> items = (ArrayList<String>)ChartSettings.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorOverray", "OVERRAY_MA", "AppearanceSetting", "LineOptions", "LineValues"});
			DropDownView dropdown = new DropDownView(getContext());
			dropdown.setIndex(i);
			dropdown.setOnSetSelectIndexListener(this);
			dropdown.setListItemwithParentFramewithXPositionwithYPosition(items, frameLayout, 406, bottom + 53, 100);
			frameLayout.addView(dropdown);
			ChartUtils.setFLayoutAuto(dropdown, 406, bottom + 3, 100, 50);
			dashViews.add(dropdown);

			bottom += 80;
		}
	}

	/**
	 * Adds one slider per variable title at y 90, 170, 250 and so on. saveIndicatorIndex updates
	 * the label with the slider's index, so there can be no more titles than the eight appearance
	 * rows.
	 */
	public void createVariablesView() {
		int bottom = 90;
		ResetBar resetBar = new ResetBar(getContext());
		resetBar.setTitleText(detailTitles.get(0));
		resetBar.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		resetBar.setTitleGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		resetBar.setTitleTypeface(ChartUnitManager.tfNormal);
		resetBar.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		resetBar.setGubn(ResetBar.RESET_VARIABLES);
		resetBar.setOnResetListener(this);
		frameLayout.addView(resetBar);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ChartUtils.setFLayoutAuto(resetBar, 0, 0, 540, 60);
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ChartUtils.setFLayoutAuto(resetBar, 0, 0, 923, 60);
		}
		ArrayList<String> variableTitles = (ArrayList<String>)ChartSettings.getInstance().getChildNode(subIndiSettingHash, new String[]{"IndicatorOverray", "OVERRAY_MA", "VariablesSetting", "VariableTitleTexts"});
		for (int i = 0; i < variableTitles.size(); i++) {
			SliderBarView sliderView = new SliderBarView(getContext());
			sliderView.setName(variableTitles.get(i));
			// Slider range is 0 to 300 in slider units; setIndexWithIndexArray divides by the
			// display scale to reach these units.
			sliderView.setMinValueandMaxValue(0, 300);
			sliderView.setIndex(i);
			sliderView.setOnSetSliderValueListener(this);
			ChartUtils.setFLayoutAuto(sliderView, 25, bottom, 475, 74);
			frameLayout.addView(sliderView);
			sliderViews.add(sliderView);
			bottom += 80;
		}
	}

	/**
	 * Each call to loadStoredValue adds another full set of controls to frameLayout.
	 */
	public void initMovingAverageView() {
		loadStoredValue();
	}

	@Override
	public void loadStoredValue() {
		// Returns without building any view when the key is empty, the channel is missing or no
		// periods are stored.
		if (!indicatorKey.equals("")) {
			if (ChartSettingView.sharedChartSetting().m_pChartChannel == null)
				return;

			indicatorIndexes = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorIndexwithKey(indicatorKey);
			if (indicatorIndexes == null)
				return;
			if (indicatorIndexes != null) {
				defaultIndexes = new ArrayList<Number>();
				defaultIndexes.addAll(indicatorIndexes);
			}
			// The variables view must come first so sliders exist when the appearance rows are
			// built, and both must exist before setIndexWithIndexArray fills them.
			createVariablesView();
			createAppearanceView();
			setIndexWithIndexArray(indicatorIndexes);

			int i, count = 0;
			if (defaultIndexes != null) {
				count = defaultIndexes.size();
			}

			LineStyle property;
			propertyCopies = new ArrayList<LineStyle>();
			originalProperties = new ArrayList<LineStyle>();
			for (i = 0; i < count; i++) {
				property = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey(propertyKeyWithIndex(indicatorKey, i));
				LineStyle tmp = new LineStyle(property);
				propertyCopies.add(tmp);
				originalProperties.add(property);
				setPropertyWithDataandIndex(property, i);
			}
		}
	}

	@Override
	public void onAfterSetColor(int i) {
		saveIndicatorProperty(i);
	}

	@Override
	public void onCancelSetColor(int i) {

	}

	/**
	 * Builds the per-line storage key from a zero-based index, e.g. ("OVERRAY_MA", 0) gives
	 * "OVERRAY_MA+1".
	 */
	public String propertyKeyWithIndex(String key, int index) {
		return String.format("%s+%d", key, index + 1);
	}

	@Override
	public void resetProperties() {
		int i, count = propertyCopies.size();
		for (i = 0; i < count; i++) {
			LineStyle property = propertyCopies.get(i);
			setPropertyWithDataandIndex(property, i);
		}
		for (i = 0; i < count; i++) {
			saveIndicatorProperty(i);
		}
	}

	@Override
	public void resetVariables() {
		setIndexWithIndexArray(defaultIndexes);
		for (int i = 0; i < sliderViews.size(); i++) {
			SliderBarView sliderView = sliderViews.get(i);
			saveIndicatorIndex(sliderView);
		}
	}

	@Override
	public void saveIndicatorIndex(SliderBarView sliderView) {
		if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
			return;
		}

		int index = sliderView.getIndex();
		Number value = sliderView.getSliderValue();
		// Stored as a double whatever Number type the slider returns.
		indicatorIndexes.set(index, value.doubleValue());
		ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData(indicatorKey, indicatorIndexes);
		valueLabels.get(index).setText(String.format("%s %d", optionTitles.get(0), value.intValue()));
	}

	@Override
	public void saveIndicatorProperty(int index) {
		if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) {
			return;
		}

		// Requires loadStoredValue to have filled originalProperties up to this index.
		LineStyle property = originalProperties.get(index);
		property.visible = checkBoxViews.get(index).getChosen();

		ColorBarView colorPicker = colorViews.get(index);
		ArrayList<String> colorOption = new ArrayList<String>();
		colorOption.add(colorPicker.getColor());
		property.color = colorOption;

		DropDownComboView dropDown = thicknessViews.get(index);
		// Thickness entry 0 maps to width 1, entry 1 to width 2, and so on.
		property.width = dropDown.getSelectedIndex() + 1;

		DropDownView dropDown1 = dashViews.get(index);
		ArrayList<Float> dashOption = new ArrayList<Float>();
		// Any line option other than the first uses a fixed dash pattern
		if (dropDown1.getSelectedIndex() != 0) {
			dashOption.add(2.0f);
			dashOption.add(2.0f);
			dashOption.add(2.0f);
			dashOption.add(2.0f);
		}
		property.dashOption = dashOption;
		ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(propertyKeyWithIndex(indicatorKey, index), property);
	}

	@Override
	public void setIndexWithIndexArray(ArrayList<Number> indexArray) {
		if (indexArray != null) {
			for (int i = 0, count = indexArray.size(); i < count; i++) {
				SliderBarView slider = sliderViews.get(i);
				Number value = indexArray.get(i);
				// Converts the stored period to slider units and truncates, e.g. 20 with a display
				// scale of 0.5 gives position 40. The label at the next step shows the raw period.
				slider.setSliderValue((int)(value.floatValue() / slider.getDisplayScale()));
				valueLabels.get(i).setText(String.format("%s %d", optionTitles.get(0), value.intValue()));
			}
		}
	}

	@Override
	public void setPropertyWithDataandIndex(LineStyle property, int index) {
		if (property == null) {
			return;
		}
		CheckboxButton checkBox = checkBoxViews.get(index);
		if (checkBox != null) {
			checkBox.setChosen(property.visible);
		}
		if (property.color != null || property.colorDefault != null) {
			// The merged color list comes from the default and the current colors, and only its
			// first entry is shown.
			ArrayList<String> colorOption = ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
			ColorBarView colorPicker = colorViews.get(index);
			if (colorPicker != null) {
				colorPicker.setColor(colorOption.get(0));
			}
		}
		DropDownComboView selectBox = thicknessViews.get(index);
		if (selectBox != null) {
			// Width 3 selects thickness entry 2; a fractional width is truncated first.
			selectBox.selectIndex((int)property.width - 1);
		}
		DropDownView dropDown = dashViews.get(index);
		if (dropDown != null) {
			ArrayList<Float> dashOption = property.dashOption;
			// Any non-empty dash list selects entry 1, so the row can show only solid or dashed.
			if (dashOption == null || dashOption.size() == 0) {
				dropDown.selectIndex(0);
			} else {
				dropDown.selectIndex(1);
			}
		}
	}

}

/*
 * Builds the settings panel for the selling-bar overlay indicator and keeps it in step with the
 * chart channel's stored defaults for the key "OVERRAY_SELLING_BAR". The panel has three parts:
 * option radio buttons at the top, a single slider for the variable, and one color bar per
 * configured title. initSellingBarView must build all three before loadStoredValue copies the
 * stored index list and LineStyle into the widgets. After that, the slider, the radio buttons and
 * the reset bars each write the widgets' current state straight back to the channel. Nothing is
 * written when no channel is set.
 */
package app.chart.indicator.sub;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.TextView;

import app.chart.data.LineStyle;
import app.chart.indicator5.IndicatorConstants;
import app.chart.setting.ui.ChoiceButton;
import app.chart.setting.ui.ChoiceGroup;
import app.chart.setting.ui.ColorBarView;
import app.chart.setting.ui.ResetBar;
import app.chart.setting.ui.SliderBarView;
import app.chart.settings.ChartSettingView;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SellingBarSettingView extends IndicatorSettingView implements ChoiceButton.OnChoiceClickListener {

	/**
	 * Indicator settings tree from ChartSettings; every title and option list on this panel is
	 * looked up in it by a key path.
	 */
	private HashMap<String, Object> settingMap = null;
	/**
	 * Option title lists; only the first list is used, and it supplies one radio button per entry.
	 */
	private ArrayList<ArrayList<String>> optionValues = null;
	SliderBarView slider = null;
	/**
	 * Copy of the loaded property, kept apart from currentProperty so that in-place edits during
	 * saving do not change what a reset restores.
	 */
	LineStyle defaultProperty;
	LineStyle currentProperty;
	/**
	 * Single-element list holding the slider value multiplied by the display scale, as the channel
	 * stores it.
	 */
	ArrayList<Number> currentIndexes;
	/**
	 * Copy of the index list as it was first loaded; resetVariables puts it back.
	 */
	ArrayList<Number> defaultIndexes;
	ChoiceGroup radioGroup;

	/**
	 * Option codes written by saveIndicatorProperty; codes 0 to 3 match radio positions 0 to 3.
	 */
	public static int AxIndicatorSellingBarNone = 0;
	public static int AxIndicatorSellingBarVolumeText = 1;
	public static int AxIndicatorSellingBarRatioText = 2;
	public static int AxIndicatorSellingBarAllText = 3;

	public SellingBarSettingView(Context con) {
		super(con);
		settingMap = ChartSettings.getInstance().getSubIndiSettingHash();
		optionValues = (ArrayList<ArrayList<String>>) ChartSettings.getInstance().getChildNode(settingMap,
				new String[] { "IndicatorOverray", "OVERRAY_SELLING_BAR", "SELLING_BAR_Setting", "OptionValues" });
		indicatorKey = "OVERRAY_SELLING_BAR";
		// Sets the panel to 540 wide in portrait or 923 in landscape, with height 1450; any other
		// orientation leaves its size unchanged.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			ChartUtils.setLLayoutAuto(frameLayout, 0, 0, 540, 1450);
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			ChartUtils.setLLayoutAuto(frameLayout, 0, 0, 923, 1450);
	}

	@Override
	public void onReset(int gubnCode) {
		// Each reset bar carries its own gubn code, so one listener serves all three: variables
		// restore the slider, properties restore colors only (flag 1), and the selling-bar option
		// restores the radio choice only (flag 2).
		if (gubnCode == ResetBar.RESET_VARIABLES)
			resetVariables();
		else if (gubnCode == ResetBar.RESET_PROPERTIES)
			resetProperties(1);
		else if (gubnCode == ResetBar.RESET_SELLINGBAROPTION)
			resetProperties(2);
	}

	@Override
	public void onAfterSetSliderValue(int value) {
		if (ChartSettingView.sharedChartSetting().m_pChartChannel == null)
			return;
		// Ignores the value argument and reads the slider itself, so callers such as
		// resetVariables can pass 0. For example, slider 6 with display scale 0.5 stores 3.0.
		Number processData = slider.getSliderValue() * slider.getDisplayScale();
		currentIndexes = new ArrayList<Number>();
		currentIndexes.add(processData);
		ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData(indicatorKey,
				currentIndexes);
	}

	public void createAppearanceView() {
		String title = String.valueOf(ChartSettings.getInstance().getChildNode(settingMap,
				new String[] { "IndicatorOverray", "OVERRAY_SELLING_BAR", "ColorSetting", "TitleText" }));
		// The reset bar sits at y 310, and color rows start 76 below it, at 386.
		int yP = 310;
		ResetBar reset = new ResetBar(getContext());
		reset.setTitleText(title);
		reset.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		reset.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		reset.setTitleTypeface(ChartUnitManager.tfNormal);
		reset.setTitleTextColor(ChartColorManager.sharedChartColorManager()
				.getIntColor("chart_setting_subtitle_color", ""));
		reset.setGubn(ResetBar.RESET_PROPERTIES);
		frameLayout.addView(reset);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			ChartUtils.setFLayoutAuto(reset, 0, yP, 540, 60);
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			ChartUtils.setFLayoutAuto(reset, 0, yP, 923, 60);
		reset.setOnResetListener(this);

		yP += 76;

		ArrayList<String> titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(settingMap,
				new String[] { "IndicatorOverray", "OVERRAY_SELLING_BAR", "ColorSetting", "ColorTitleTexts" });
		// Each row is spaced by textHeight times 8, that is 80 units: the label at x 10, the color
		// bar at y plus 16 with height 24, and its popup anchored at y plus 50. Row 0 is at 386
		// and row 1 at 466.
		for (int i = 0; i < titles.size(); i++) {
			TextView title_child = new TextView(getContext());
			title_child.setText(titles.get(i));
			title_child.setTextSize(ChartUnitManager.changeFontSize(baseTextSize));
			title_child.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor(
					"chart_setting_subtitle_color", ""));
			title_child.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			frameLayout.addView(title_child);
			ChartUtils.setFLayoutAuto(title_child, 10, yP, 170, 60);

			float textHeight = 10.0f;
			ColorBarView colorbar = new ColorBarView(getContext());
			colorbar.setIndex(i);
			colorbar.setOnSetColorListener(this);
			colorbar.setParentFrameLayoutwithYPosition(frameLayout, yP + (int) (textHeight * 5));
			frameLayout.addView(colorbar);
			ChartUtils.setFLayoutAuto(colorbar, 170, (int) (yP + textHeight * 1.6), 80,
					(int) (textHeight * 2.4));
			// The position in colorViews is the color's index, and saveIndicatorProperty writes
			// colors in this same order.
			colorViews.add(colorbar);
			yP += textHeight * 8;
		}
	}

	public void createVariablesView() {
		int yP = 140;
		String title = String.valueOf(ChartSettings.getInstance().getChildNode(settingMap,
				new String[] { "IndicatorOverray", "OVERRAY_SELLING_BAR", "VariablesSetting", "TitleText" }));
		ResetBar reset = new ResetBar(getContext());
		reset.setTitleText(title);
		reset.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		reset.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		reset.setTitleTypeface(ChartUnitManager.tfNormal);
		reset.setTitleTextColor(ChartColorManager.sharedChartColorManager()
				.getIntColor("chart_setting_subtitle_color", ""));
		reset.setGubn(ResetBar.RESET_VARIABLES);
		reset.setOnResetListener(this);
		frameLayout.addView(reset);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			ChartUtils.setFLayoutAuto(reset, 0, yP, 540, 60);
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			ChartUtils.setFLayoutAuto(reset, 0, yP, 923, 60);

		ArrayList<String> titles = (ArrayList<String>) ChartSettings.getInstance().getChildNode(settingMap,
				new String[] { "IndicatorOverray", "OVERRAY_SELLING_BAR", "VariablesSetting", "VariableTitleTexts" });
		slider = new SliderBarView(getContext());
		slider.setName(titles.get(0));
		// Slider range is 0 to 20. Unlike the reset bar, its position is fixed and does not depend
		// on orientation.
		slider.setMinValueandMaxValue(0, 20);
		slider.setSliderValue(0);
		slider.setOnSetSliderValueListener(this);
		frameLayout.addView(slider);
		ChartUtils.setFLayoutAuto(slider, 25, 230, 470, 74);
	}

	public void createSellingBarOptionView() {
		int buttonWidth = 120;
		int xP = 10;
		ResetBar reset = new ResetBar(getContext());
		String title = String.valueOf(ChartSettings.getInstance().getChildNode(settingMap,
				new String[] { "IndicatorOverray", "OVERRAY_SELLING_BAR", "SELLING_BAR_Setting", "TitleText" }));
		reset.setTitleText(title);
		reset.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		reset.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		reset.setTitleTypeface(ChartUnitManager.tfNormal);
		reset.setTitleTextColor(ChartColorManager.sharedChartColorManager()
				.getIntColor("chart_setting_subtitle_color", ""));
		reset.setGubn(ResetBar.RESET_SELLINGBAROPTION);
		reset.setOnResetListener(this);
		frameLayout.addView(reset);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			ChartUtils.setFLayoutAuto(reset, 0, 0, 540, 60);
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			ChartUtils.setFLayoutAuto(reset, 0, 0, 923, 60);

		radioGroup = new ChoiceGroup();

		// Buttons run left to right, 120 wide from x 10, so button i sits at 10 + 120·i. They are
		// added to the group in order, so the group's index equals the option position.
		ArrayList<String> titles = optionValues.get(0);
		for (int i = 0; i < titles.size(); i++) {
			ChoiceButton radioBtn = new ChoiceButton(getContext());
			radioGroup.addRadioButton(radioBtn);
			radioBtn.setButtonGroup(radioGroup);
			radioBtn.setTitleText(titles.get(i));
			radioBtn.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
			radioBtn.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			radioBtn.setTitleTypeface(ChartUnitManager.tfNormal);
			radioBtn.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor(
					"chart_setting_subtitle_color", ""));
			radioBtn.setOnClickRadioBtnListener(this);
			frameLayout.addView(radioBtn);
			ChartUtils.setFLayoutAuto(radioBtn, xP, 70, buttonWidth, 60);
			xP += buttonWidth;
		}
	}

	@Override
	public void loadStoredValue() {
		// Returns early when there is no indicator key or no channel; the widgets then keep their
		// built-in defaults.
		if (indicatorKey.equals(""))
			return;

		if (ChartSettingView.sharedChartSetting().m_pChartChannel == null)
			return;

		currentIndexes = ChartSettingView.sharedChartSetting().m_pChartChannel
				.getDefaultIndicatorIndexwithKey(indicatorKey);
		// Copies the loaded indexes so that later replacement of currentIndexes does not change
		// the reset target.
		if (currentIndexes != null) {
			defaultIndexes = new ArrayList<Number>();
			defaultIndexes.addAll(currentIndexes);
		}
		setVariableWithIndexArray(currentIndexes);

		LineStyle property = ChartSettingView.sharedChartSetting().m_pChartChannel
				.getDefaultIndicatorPropertywithKey(indicatorKey);
		currentProperty = property;
		// defaultProperty is a separate copy, because currentProperty is mutated in place when
		// saving.
		defaultProperty = new LineStyle(property);
		setPropertyWithProperty(currentProperty, 0);
	}

	/**
	 * Inverse of onAfterSetSliderValue: divides the stored value by the display scale and
	 * truncates to int. For example, 3.0 with scale 0.5 gives 6. A null list leaves the slider
	 * untouched.
	 */
	public void setVariableWithIndexArray(ArrayList<Number> indexArray) {
		if (indexArray != null) {
			Number b = indexArray.get(0);
			slider.setSliderValue((int) (b.floatValue() / slider.getDisplayScale()));
		}
	}

	@Override
	public void resetVariables() {
		setVariableWithIndexArray(defaultIndexes);
		// Pushes the restored slider value to the channel; the argument is ignored.
		onAfterSetSliderValue(0);
	}

	/**
	 * Restores only the part chosen by index, then saves the full widget state, so the other part
	 * keeps whatever the user set.
	 */
	public void resetProperties(int index) {
		setPropertyWithProperty(defaultProperty, index);
		saveIndicatorProperty(0);
	}

	@Override
	public void saveIndicatorProperty(int index) {
		if (ChartSettingView.sharedChartSetting().m_pChartChannel == null)
			return;

		// Rebuilds the color list from the color bars in index order and stores it in
		// currentProperty.
		ArrayList<String> colors = new ArrayList<String>();
		for (int i = 0; i < colorViews.size(); i++)
			colors.add(colorViews.get(i).getColor());
		currentProperty.color = colors;

		int selectedIndex = radioGroup.selectedIndex();
		// Maps the radio position back to an option code; any position other than 1 to 3 becomes
		// None.
		switch (selectedIndex) {
		default:
			currentProperty.option = AxIndicatorSellingBarNone;
			break;
		case 1:
			currentProperty.option = AxIndicatorSellingBarVolumeText;
			break;
		case 2:
			currentProperty.option = AxIndicatorSellingBarRatioText;
			break;
		case 3:
			currentProperty.option = AxIndicatorSellingBarAllText;
			break;
		}

		ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(indicatorKey,
				currentProperty);
	}

	/**
	 * 
	 * @param property
	 * @param _flag
	 *            (0:all , 1:color, 2:typeIndex)
	 */
	public void setPropertyWithProperty(LineStyle property, int _flag) {
		if (property == null)
			return;

		// Flag 0 applies both parts, 1 applies colors only, and 2 applies the option only.
		if (_flag == 0 || _flag == 1) {
			if (property.color != null || property.colorDefault != null) {
				// The default and current color lists are merged by the color manager. The loop
				// reads nine entries, so at least nine color bars and nine merged colors are
				// expected.
				ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(
						property.colorDefault, property.color);
				for (int i = 0; i < 9; i++) {
					ColorBarView colorbar = colorViews.get(i);
					if (colorbar != null)
						colorbar.setColor(colors.get(i));
				}
			}
		}

		if (_flag == 0 || _flag == 2) {
			// An option code that matches none of the three text modes selects position 0.
			switch (property.option) {
			default:
				radioGroup.selectIndex(0);
				break;
			case IndicatorConstants.SellingBarOption.AxIndicatorSellingBarVolumeText:
				radioGroup.selectIndex(1);
				break;
			case IndicatorConstants.SellingBarOption.AxIndicatorSellingBarRatioText:
				radioGroup.selectIndex(2);
				break;
			case IndicatorConstants.SellingBarOption.AxIndicatorSellingBarAllText:
				radioGroup.selectIndex(3);
				break;
			}
		}
	}

	@Override
	public void onClickRadioBtn(ChoiceButton button) {
		// With no channel the click is ignored entirely, so the selection does not change.
		if (ChartSettingView.sharedChartSetting().m_pChartChannel == null)
			return;

		ChoiceButton radio = button;
		// The group's selection is updated first, so that saveIndicatorProperty reads the newly
		// chosen index.
		radio.getButtonGroup().selectButton(radio);
		saveIndicatorProperty(0);
	}

	/**
	 * This order is required: loadStoredValue writes into the slider, radioGroup and colorViews,
	 * so they must already exist.
	 */
	public void initSellingBarView() {
		createSellingBarOptionView();
		createVariablesView();
		createAppearanceView();
		loadStoredValue();
	}

}

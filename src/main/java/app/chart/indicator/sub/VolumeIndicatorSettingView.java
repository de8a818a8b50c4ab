/*
 * Builds the volume sub-indicator settings panel and keeps its controls in step with the styles
 * and periods stored on the chart channel. initTradeVolumeView lays out the volume-type choice and
 * the condition block, then loadSavedValue builds the moving-average section and fills the
 * controls from the channel; with no key or no channel it returns before that section exists. User
 * edits are saved as they happen: radio clicks and condition colors go through saveMAProperty,
 * which rewrites the SUB_VOLUME style and copies its option into the MA lines, while row
 * checkboxes and colors go through saveIndicatorProperty for one line. Reset bars report their
 * type to onReset, which restores from defaults captured at load time and then saves.
 */
package app.chart.indicator.sub;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.chart.data.LineStyle;
import app.chart.indicator5.IndicatorConstants;
import app.chart.setting.ui.ChoiceButton;
import app.chart.setting.ui.ChoiceGroup;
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

/**
 * Registers itself as listener on its choice buttons, color bars, drop-downs, sliders and reset
 * bars, so their callbacks come back into this view or its base class.
 */
public class VolumeIndicatorSettingView extends IndicatorSettingView implements ChoiceButton.OnChoiceClickListener{
	/**
	 * Reset types given to ResetBar.setGubn and returned through onReset. OPTION1 and OPTION2 are
	 * also passed straight to setMAOptionWithProperty as dataUseID, so 0 must stay the volume-type
	 * part and 1 the condition part.
	 */
	public static final int RESET_VOLUME_OPTION1 = 0;
	public static final int RESET_VOLUME_OPTION2 = 1;
	public static final int RESET_VOLUME_MA_VALUE = 2;
	public static final int RESET_VOLUME_MA_COLOR = 3;
	
	/**
	 * IDs that onClickRadioBtn compares with ChoiceGroup.getID to tell the volume-type group from
	 * the condition group.
	 */
	private final int volumeTypeGroupId = 1;
	private final int conditionGroupId = 2;
	
	/**
	 * Settings tree from ChartSettings; titles and option lists are read from it by key path.
	 */
	private HashMap<String,Object> volumeSettingHash = null;
	private ArrayList<String> detailTitles = null;
	/**
	 * Labels of the two volume types; entry 0 or 1 is also the title sent to titleChangeListener.
	 */
	private ArrayList<String> volumeOptionValues = null;
	
	/**
	 * Receives the label of the selected volume type when it is loaded, reset or clicked.
	 */
	public interface OnTitleChangeListener{
		public void onTitleChange(String strTitle);
	}
	ChoiceGroup volumeTypeGroup;
	ChoiceGroup conditionGroup;
	
	ColorBarView conditionColorPicker1;
	ColorBarView conditionColorPicker2;
	ColorBarView conditionColorPicker3;
	
	OnTitleChangeListener titleChangeListener;
	/**
	 * Prefix of the per-line keys; line i is stored under prefix + "+" + (i+1).
	 */
	String maKeyPrefix = "";
	
	/**
	 * Style object returned by the channel; saveMAProperty changes its option and color list in
	 * place before storing it again.
	 */
	LineStyle volumeProperty;
	/**
	 * Channel style objects for the MA lines in index order, edited in place by
	 * saveIndicatorProperty.
	 */
	ArrayList<LineStyle> maProperties;
	/**
	 * Periods returned by the channel; saveIndicatorIndex writes slider values into this same list
	 * and stores the whole list.
	 */
	ArrayList<Number> indexValues;

	/**
	 * Load-time snapshots the reset handlers restore from; nothing in this class writes to them
	 * after loadSavedValue.
	 */
	ArrayList<Number> defaultIndexValues;
	ArrayList<LineStyle> defaultMAProperties;
	LineStyle defaultVolumeProperty;
	
	public VolumeIndicatorSettingView(Context context) {
		super(context);
		volumeSettingHash = ChartSettings.getInstance().getSubIndiSettingHash();
		detailTitles =(ArrayList<String>)ChartSettings.getInstance().getChildNode(volumeSettingHash, new String[]{"IndicatorSub", "DetailTitles"});
		volumeOptionValues =(ArrayList<String>)ChartSettings.getInstance().getChildNode(volumeSettingHash, new String[]{"IndicatorSub", "SUB_VOLUME", "VolumeSetting","OptionValues"});
		
		indicatorKey = "SUB_VOLUME";
		
		maKeyPrefix = "SUB_VOLUME_MA";

		// Only the width depends on orientation, 540 in portrait and 923 in landscape; any other
		// orientation value skips the sizing call.
		if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setLLayoutAuto(frameLayout, 0, 0, 540, 1450);	
		}
		else if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			ChartUtils.setLLayoutAuto(frameLayout, 0, 0, 923, 1450);	
		}
	}
	/**
	 * Builds the condition block from y=140 to about y=470. conditionColorPicker1..3 must exist before
	 * loadSavedValue, because setMAOptionWithProperty writes into them.
	 */
	public void createConditionSetting()
	{		
		String strTitleText = String.valueOf(ChartSettings.getInstance().getChildNode(volumeSettingHash, new String[]{"IndicatorSub", "SUB_VOLUME", "ConditionSetting","TitleText"}));
		
		final ResetBar resetBar = new ResetBar(getContext());
		resetBar.setTitleText(strTitleText);
		resetBar.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		
		resetBar.setTitleGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		
		resetBar.setTitleTypeface(ChartUnitManager.tfNormal);
		
		int color = ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color",""); 
		resetBar.setTitleTextColor(color);
		// With OPTION2 this bar's reset restores the condition choice and its three colors.
		resetBar.setGubn(RESET_VOLUME_OPTION2);
		resetBar.setOnResetListener(this);
		frameLayout.addView(resetBar);
		
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setFLayoutAuto(resetBar, 0, 140, 540, 60);
		}
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			ChartUtils.setFLayoutAuto(resetBar, 0, 140, 923, 60);
		}
		final ChoiceButton rbtn1 = new ChoiceButton(getContext());
		final ChoiceButton rbtn2 = new ChoiceButton(getContext());
		final ChoiceButton rbtn3 = new ChoiceButton(getContext());
		final ChoiceButton rbtn4 = new ChoiceButton(getContext());
		final ChoiceButton rbtn5 = new ChoiceButton(getContext());
		
		// Button order is the condition index saveMAProperty maps: 0 adds nothing, 1 to 4 add the
		// yesterday-close, yesterday-high, yesterday-volume and today-color constants.
		conditionGroup = new ChoiceGroup();
		conditionGroup.addRadioButton(rbtn1);
		conditionGroup.addRadioButton(rbtn2);
		conditionGroup.addRadioButton(rbtn3);
		conditionGroup.addRadioButton(rbtn4);
		conditionGroup.addRadioButton(rbtn5);
		rbtn1.setButtonGroup(conditionGroup);
		rbtn2.setButtonGroup(conditionGroup);
		rbtn3.setButtonGroup(conditionGroup);
		rbtn4.setButtonGroup(conditionGroup);
		rbtn5.setButtonGroup(conditionGroup);
		
		// Indexes 0 to 4 are read directly, so the settings tree needs at least five labels here.
		ArrayList<String> conditionOptions = (ArrayList<String>)ChartSettings.getInstance().getChildNode(volumeSettingHash, new String[]{"IndicatorSub", "SUB_VOLUME", "ConditionSetting","OptionValues"});
		
		rbtn1.setTitleText(conditionOptions.get(0));
		rbtn2.setTitleText(conditionOptions.get(1));
		rbtn3.setTitleText(conditionOptions.get(2));
		rbtn4.setTitleText(conditionOptions.get(3));
		rbtn5.setTitleText(conditionOptions.get(4));
		
		rbtn1.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		rbtn2.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		rbtn3.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		rbtn4.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		rbtn5.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		
		rbtn1.setTitleGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		rbtn2.setTitleGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		rbtn3.setTitleGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		rbtn4.setTitleGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		rbtn5.setTitleGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		
		rbtn1.setTitleTypeface(ChartUnitManager.tfNormal);
		rbtn2.setTitleTypeface(ChartUnitManager.tfNormal);
		rbtn3.setTitleTypeface(ChartUnitManager.tfNormal);
		rbtn4.setTitleTypeface(ChartUnitManager.tfNormal);
		rbtn5.setTitleTypeface(ChartUnitManager.tfNormal);
		
		color = ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color",""); 
		rbtn1.setTitleTextColor(color);
		rbtn2.setTitleTextColor(color);
		rbtn3.setTitleTextColor(color);
		rbtn4.setTitleTextColor(color);
		rbtn5.setTitleTextColor(color);
		
		rbtn1.setOnClickRadioBtnListener(this);
		rbtn2.setOnClickRadioBtnListener(this);
		rbtn3.setOnClickRadioBtnListener(this);
		rbtn4.setOnClickRadioBtnListener(this);
		rbtn5.setOnClickRadioBtnListener(this);
		
		// Starts on the first condition; loadSavedValue later selects the stored one when a
		// channel is present.
		conditionGroup.selectIndex(0);
		conditionGroup.setID(conditionGroupId);
		
		frameLayout.addView(rbtn1);
		frameLayout.addView(rbtn2);
		frameLayout.addView(rbtn3);
		frameLayout.addView(rbtn4);
		frameLayout.addView(rbtn5);
		
		// Two columns at x 10 and 210, rows at 210 and 280, with the fifth button alone and wider
		// at 350.
		ChartUtils.setFLayoutAuto(rbtn1, 10, 210, 170, 50);
		ChartUtils.setFLayoutAuto(rbtn2, 210, 210, 170, 50);
		ChartUtils.setFLayoutAuto(rbtn3, 10, 280, 170, 50);
		ChartUtils.setFLayoutAuto(rbtn4, 210, 280, 170, 50);
		ChartUtils.setFLayoutAuto(rbtn5, 10, 350, 350, 50);
		
		TextView title1 = new TextView(getContext());
		TextView title2 = new TextView(getContext());
		TextView title3 = new TextView(getContext());
		
		// Needs three labels, one beside each condition color picker.
		ArrayList<String> conditionColorOptions = (ArrayList<String>)ChartSettings.getInstance().getChildNode(volumeSettingHash, new String[]{"IndicatorSub", "SUB_VOLUME", "ConditionSetting","ColorOptions","OptionTitleTexts"});
		
		title1.setText(conditionColorOptions.get(0));
		title2.setText(conditionColorOptions.get(1));
		title3.setText(conditionColorOptions.get(2));
		
		title1.setTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		title2.setTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		title3.setTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		
		title1.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color",""));
		title2.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color",""));
		title3.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color",""));
		
		title1.setGravity(Gravity.CENTER);
		title2.setGravity(Gravity.CENTER);
		title3.setGravity(Gravity.CENTER);
		
		frameLayout.addView(title1);
		frameLayout.addView(title2);
		frameLayout.addView(title3);
		
		conditionColorPicker1 = new ColorBarView(getContext());
		conditionColorPicker2 = new ColorBarView(getContext());
		conditionColorPicker3 = new ColorBarView(getContext());
		
		// negative indexes mark the volume condition colors
		conditionColorPicker1.setIndex(-1);
		conditionColorPicker2.setIndex(-2);
		conditionColorPicker3.setIndex(-3);
		
		conditionColorPicker1.setOnSetColorListener(this);
		conditionColorPicker2.setOnSetColorListener(this);
		conditionColorPicker3.setOnSetColorListener(this);
		
		// All three pickers share the same parent layout and y 338, a hundred above their row at
		// 438.
		conditionColorPicker1.setParentFrameLayoutwithYPosition(frameLayout, 338);
		conditionColorPicker2.setParentFrameLayoutwithYPosition(frameLayout, 338);
		conditionColorPicker3.setParentFrameLayoutwithYPosition(frameLayout, 338);

		frameLayout.addView(conditionColorPicker1);
		frameLayout.addView(conditionColorPicker2);
		frameLayout.addView(conditionColorPicker3);

		ChartUtils.setFLayoutAuto(title1, 10, 430, 60, 40);
		ChartUtils.setFLayoutAuto(conditionColorPicker1, 80, 438, 70, 24);
		ChartUtils.setFLayoutAuto(title2, 170, 430, 60, 40);
		ChartUtils.setFLayoutAuto(conditionColorPicker2, 240, 438, 70, 24);
		ChartUtils.setFLayoutAuto(title3, 330, 430, 60, 40);
		ChartUtils.setFLayoutAuto(conditionColorPicker3, 400, 438, 70, 24);
	}
	/**
	 * Builds the MA section under the condition block: a period reset bar, one slider per variable
	 * title, a color reset bar, then one row per appearance title with checkbox, label, color,
	 * thickness and dash controls. height grows as it goes; with two variable titles the sliders
	 * sit at 570 and 650, the color bar at 740 and the first row at 816. Each row appends its four
	 * controls together to checkBoxViews, colorViews, thicknessViews and dashViews.
	 */
	public void createVolumeMA()
	{
		ResetBar resetBar1 = new ResetBar(getContext());
		
		resetBar1.setTitleText(detailTitles.get(0));
		resetBar1.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		
		resetBar1.setTitleGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		
		resetBar1.setTitleTypeface(ChartUnitManager.tfNormal);
		
		int color = ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color",""); 
		resetBar1.setTitleTextColor(color);
		// With MA_VALUE this bar's reset falls to the else branch of onReset and restores the
		// periods.
		resetBar1.setGubn(RESET_VOLUME_MA_VALUE);
		resetBar1.setOnResetListener(this);
		frameLayout.addView(resetBar1);
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setFLayoutAuto(resetBar1, 0, 480, 540, 60);
		}
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{			
			ChartUtils.setFLayoutAuto(resetBar1, 0, 480, 923, 60);
		}
		int height = 570;
		ArrayList<String> arrayOptions = (ArrayList<String>)(ChartSettings.getInstance().getChildNode(volumeSettingHash, new String[]{"IndicatorSub","SUB_VOLUME", "VariablesSetting","VariableTitleTexts"}));
		
		for(int i = 0; i < arrayOptions.size(); i++)
		{
			SliderBarView sliderView = new SliderBarView(getContext());
			sliderView.setName(arrayOptions.get(i));
			// Starting range 0 to 100 at 50; loadSavedValue sets the stored periods through
			// setIndexWithIndexArray once this method returns.
			sliderView.setMinValueandMaxValue(0, 100);
			sliderView.setSliderValue(50);
			// saveIndicatorIndex uses this index as the position to overwrite in indexValues.
			sliderView.setIndex(i);
			sliderView.setOnSetSliderValueListener(this);
			
			frameLayout.addView(sliderView);
			ChartUtils.setFLayoutAuto(sliderView, 25, height, 470, 74);
			height += 80;
			
			sliderViews.add(sliderView);
			
		}
		height += 10;
		
		ResetBar resetBar = new ResetBar(getContext());
		
		resetBar.setTitleText(detailTitles.get(1));
		resetBar.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		
		resetBar.setTitleGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		
		resetBar.setTitleTypeface(ChartUnitManager.tfNormal);
		
		color = ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color",""); 
		resetBar.setTitleTextColor(color);
		// With MA_COLOR this bar's reset restores every line's appearance from
		// defaultMAProperties.
		resetBar.setGubn(RESET_VOLUME_MA_COLOR);
		resetBar.setOnResetListener(this);
		frameLayout.addView(resetBar);
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setFLayoutAuto(resetBar, 0, height, 540, 60);
		}
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{			
			ChartUtils.setFLayoutAuto(resetBar, 0, height, 923, 60);
		}
		
		height += 76;
		
		ArrayList<String> maTitles = (ArrayList<String>)ChartSettings.getInstance().getChildNode(volumeSettingHash, new String[]{"IndicatorSub", "SUB_VOLUME", "AppearanceSetting","OptionTitleTexts"});
		
		for(int i = 0; i < maTitles.size(); i++)
		{
			final CheckboxButton checkbox = new CheckboxButton(getContext());
			checkbox.setIndex(i);
			// Flips the clicked box itself, then saves only the line matching the index set above.
			checkbox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckboxButton checkAux = (CheckboxButton)v;
					checkAux.setChosen(!checkAux.getChosen());
					
					saveIndicatorProperty(checkAux.getIndex());
				}
			});
			
			frameLayout.addView(checkbox);
			
			ChartUtils.setFLayoutAuto(checkbox, 17, height+14, 40, 40);
			checkBoxViews.add(checkbox);
			
			// Add title label
			TextView tvColorSetting = new TextView(getContext());
			tvColorSetting.setText(maTitles.get(i));
			tvColorSetting.setTextSize(ChartUnitManager.changeFontSize(baseTextSize));
			tvColorSetting.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color",""));
			tvColorSetting.setGravity(Gravity.LEFT
					| Gravity.CENTER_VERTICAL);
			frameLayout.addView(tvColorSetting);
			ChartUtils.setFLayoutAuto(tvColorSetting, 60, height, 100, 60);
			
			// Add color select view
			ColorBarView colorPicker = new ColorBarView(getContext());
			colorPicker.setIndex(i);
			colorPicker.setOnSetColorListener(this);
			// Anchored 50 below the row top, below the picker placed at height+16.
			colorPicker.setParentFrameLayoutwithYPosition(frameLayout, height+50);
			
			frameLayout.addView(colorPicker);
			ChartUtils.setFLayoutAuto(colorPicker, 170, height+16, 80, 24);
			colorViews.add(colorPicker);
			
			// Add thickness select view
			DropDownComboView thicknessPicker = new DropDownComboView(getContext());
			thicknessPicker.setIndex(i);
			thicknessPicker.setOnSetSelectIndexListener(this);
			thicknessPicker.setParentFramewithXPositionwithYPosition(frameLayout,  280,height+53,100);
			frameLayout.addView(thicknessPicker);
			ChartUtils.setFLayoutAuto(thicknessPicker, 280, height+3, 100, 50);
			thicknessViews.add(thicknessPicker);
			
			// Add dash select view
			DropDownView dashPicker = new DropDownView(getContext());
			dashPicker.setIndex(i);
			dashPicker.setOnSetSelectIndexListener(this);
			
			// Dash labels; the save and load code only distinguish index 0, read as solid, from
			// any other index, read as dashed.
			ArrayList<String> arrDashRange = (ArrayList<String>)(ChartSettings.getInstance().getChildNode(volumeSettingHash, new String[]{"IndicatorSub", "SUB_VOLUME", "AppearanceSetting", "LineOptions","LineValues"}));
			dashPicker.setListItemwithParentFramewithXPositionwithYPosition(arrDashRange, frameLayout, 406, height+53, 100);
			
			frameLayout.addView(dashPicker);
			ChartUtils.setFLayoutAuto(dashPicker, 406, height+3, 100, 50);
			dashViews.add(dashPicker);
			
			// Each appearance row takes 80 units.
			height += 80;
		}
	}
	/**
	 * Builds the top block: a reset bar at y 0 and two volume-type buttons at y 70, labelled from
	 * volumeOptionValues and starting on the first.
	 */
	public void createVolumeTypeSetting()
	{
		String strTitleText = String.valueOf(ChartSettings.getInstance().getChildNode(volumeSettingHash, new String[]{"IndicatorSub", "SUB_VOLUME","VolumeSetting","TitleText"}));
		
		ResetBar resetBar = new ResetBar(getContext());
		resetBar.setTitleText(strTitleText);
		resetBar.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		
		resetBar.setTitleGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		
		resetBar.setTitleTypeface(ChartUnitManager.tfNormal);
		
		int color = ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color","");
		resetBar.setTitleTextColor(color);
		// With OPTION1 this bar's reset restores the volume type.
		resetBar.setGubn(RESET_VOLUME_OPTION1);
		resetBar.setOnResetListener(this);
		frameLayout.addView(resetBar);
		
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{			
			ChartUtils.setFLayoutAuto(resetBar, 0, 0, 540, 60);
		}
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{			
			ChartUtils.setFLayoutAuto(resetBar, 0, 0, 923, 60);
		}
		volumeTypeGroup = new ChoiceGroup();
		
		final ChoiceButton rbtn1 = new ChoiceButton(getContext());
		volumeTypeGroup.addRadioButton(rbtn1);
		rbtn1.setButtonGroup(volumeTypeGroup);
		rbtn1.setTitleText(volumeOptionValues.get(0));
		rbtn1.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		rbtn1.setTitleGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		rbtn1.setTitleTypeface(ChartUnitManager.tfNormal);
		
		color = ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", "");
		rbtn1.setTitleTextColor(color);
		rbtn1.setOnClickRadioBtnListener(this);
		frameLayout.addView(rbtn1);
		ChartUtils.setFLayoutAuto(rbtn1, 10, 70, 200, 60);
		
		final ChoiceButton rbtn2 = new ChoiceButton(getContext());
		volumeTypeGroup.addRadioButton(rbtn2);
		rbtn2.setButtonGroup(volumeTypeGroup);
		rbtn2.setTitleText(volumeOptionValues.get(1));
		rbtn2.setTitleTextSize(ChartUnitManager.changeFontSize(baseTextSize));
		rbtn2.setTitleGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		rbtn2.setTitleTypeface(ChartUnitManager.tfNormal);
		
		color = ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", "");
		rbtn2.setTitleTextColor(color);
		rbtn2.setOnClickRadioBtnListener(this);
		frameLayout.addView(rbtn2);
		ChartUtils.setFLayoutAuto(rbtn2, 210, 70, 200, 60);
		
		volumeTypeGroup.selectIndex(0);
		volumeTypeGroup.setID(volumeTypeGroupId);
	}
	
	/**
	 * Order matters: both groups and the three condition pickers must exist before loadSavedValue
	 * writes into them, and the MA section it builds starts below the condition block.
	 */
	public void initTradeVolumeView()
	{
		createVolumeTypeSetting();
		createConditionSetting();
		loadSavedValue();
	}
	
	public void loadSavedValue()
	{
		// With no key or no channel the MA section is never built and maProperties, volumeProperty
		// and the defaults stay null.
		if(indicatorKey.equals(""))
			return;
		if(ChartSettingView.sharedChartSetting().m_pChartChannel == null)
			return;

		indexValues = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorIndexwithKey("SUB_VOLUME");
		// Copy kept for resetVariables; a null result from the channel leaves it empty, so count
		// becomes 0 and no MA line styles load.
		defaultIndexValues = new ArrayList<Number>();
		if(indexValues != null)
		{
			defaultIndexValues.addAll(indexValues);
		}
		
		// count sets how many line styles load below, and each index needs a row built by
		// createVolumeMA.
		int count = defaultIndexValues.size();
		
		// Sliders and rows have to exist before the values below are set into them.
		createVolumeMA();
		
		volumeProperty = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey("SUB_VOLUME");
		// Built separately from the loaded style so resetMAProperty can restore while
		// volumeProperty carries the user's edits.
		defaultVolumeProperty = new LineStyle(volumeProperty);
		//init value
		setIndexWithIndexArray(indexValues);
		// Two passes over the same style: 0 picks the volume type from the ones digit, 1 picks the
		// condition and the three colors.
		setMAOptionWithProperty(volumeProperty,0);
		setMAOptionWithProperty(volumeProperty,1);

		defaultMAProperties = new ArrayList<LineStyle>();
		maProperties = new ArrayList<LineStyle>();
		for (int i = 0; i < count; i++) 
		{
			
			// Keys run SUB_VOLUME_MA+1, +2 and so on; the channel object stays live in
			// maProperties while a LineStyle built from it goes into the defaults.
			LineStyle dataDefault = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey(propertyKeyWithIndex("SUB_VOLUME_MA", i));
			LineStyle propertyCopy = new LineStyle(dataDefault);
			defaultMAProperties.add(propertyCopy);
			maProperties.add(dataDefault);
			
			setPropertyWithDataandIndex(dataDefault, i);
		}
		
	}
	/**
	 * Condition pickers carry -1 to -3 and resave the whole volume style; row pickers carry their
	 * row index and save only that line.
	 */
	@Override
	public void onAfterSetColor(int index) {
		if(index < 0)
			saveMAProperty();
		else
			saveIndicatorProperty(index);
	}
	/**
	 * Selects the clicked button and reports the new type label if it is in the volume-type group;
	 * either group then saves, since both feed the same option value.
	 */
	@Override
	public void onClickRadioBtn(ChoiceButton rb) {
		ChoiceGroup rg = rb.getButtonGroup();

		rg.selectButton(rb);


		int id = rg.getID();

		if (id != -1 && id == volumeTypeGroupId)
		{
			int index = rg.selectedIndex();

			if(index == 0)
			{
				if(titleChangeListener != null)
					titleChangeListener.onTitleChange(volumeOptionValues.get(0));
			}
			else
			{
				if(titleChangeListener != null)
					titleChangeListener.onTitleChange(volumeOptionValues.get(1));
			}
		}
		saveMAProperty();
	}
	/**
	 * Any type other than the three named, including RESET_VOLUME_MA_VALUE, restores the slider
	 * periods.
	 */
	@Override
	public void onReset(int resetType) {
		if(resetType == RESET_VOLUME_OPTION1)
			resetMAProperty(RESET_VOLUME_OPTION1);
		else if(resetType == RESET_VOLUME_OPTION2)
			resetMAProperty(RESET_VOLUME_OPTION2);
		else if(resetType == RESET_VOLUME_MA_COLOR)
		{
			resetProperties();
		}
		else
		{
			resetVariables();
		}
	}
	/**
	 * One-based key: ("SUB_VOLUME_MA", 0) gives "SUB_VOLUME_MA+1", the same key the save methods
	 * build by concatenation.
	 */
	public String propertyKeyWithIndex(String indicatorName, int index) {
		return String.format("%s+%d", indicatorName, index+1);
	}
	/**
	 * Restores one part of the controls from defaultVolumeProperty and then saves, so the channel
	 * gets the restored option and colors.
	 */
	public void resetMAProperty(int optionIndex)
	{
		setMAOptionWithProperty(defaultVolumeProperty, optionIndex);
		saveMAProperty();
	}
	
	/**
	 * All rows are restored before any is saved; saveIndicatorProperty reads its values from the
	 * controls, so the saves must follow.
	 */
	@Override
	public void resetProperties()
	{
		int count = defaultMAProperties.size();
		
		for(int i = 0; i < count; i++)
		{
			LineStyle dataDefaultProperty = defaultMAProperties.get(i);
			setPropertyWithDataandIndex(dataDefaultProperty, i);
		}
		for(int i=0; i<count; i++)
		{
			saveIndicatorProperty(i);
		}
		
	}
	
	/**
	 * Restores sliders from the load-time copy and saves each one; every save writes into
	 * indexValues and stores the full list again.
	 */
	@Override
	public void resetVariables()
	{
		setIndexWithIndexArray(defaultIndexValues);
		for(int i = 0; i < sliderViews.size(); i++)
		{
			saveIndicatorIndex(sliderViews.get(i));
		}
	}
	
	@Override
	public void saveIndicatorIndex(SliderBarView sliderView)
	{
		// Returns without saving when there is no channel or no loaded list. With index 1 and
		// value 20, [5, 10, 15] becomes [5, 20, 15] before it is stored.
		if(ChartSettingView.sharedChartSetting().m_pChartChannel == null || indexValues == null)
			return;
		
		int index = sliderView.getIndex();
		Integer value = sliderView.getSliderValue();
		indexValues.set(index, value);
		ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorIndexwithKeywithData(indicatorKey, indexValues);
	}
	
	/**
	 * Rebuilds one line's style from its row of controls and stores it under its one-based key.
	 * Thickness index 0 becomes width 1, and dash index 0 gives an empty list while any other
	 * gives [2, 2, 2, 2], which setPropertyWithDataandIndex reads back as index 0 and 1.
	 */
	@Override
	public void saveIndicatorProperty(int index)
	{
		if(ChartSettingView.sharedChartSetting().m_pChartChannel == null)
			return;
		
		LineStyle propertyData = maProperties.get(index);
		
		propertyData.visible = checkBoxViews.get(index).getChosen();
		
		ColorBarView colorBar = colorViews.get(index);
		ArrayList<String> colorArr = new ArrayList<String>();
		String color = colorBar.getColor();
		colorArr.add(color);
		// Replaces the color list with one entry, whatever it held before.
		propertyData.color = colorArr;
		
		DropDownComboView thicknessView = thicknessViews.get(index);
		propertyData.width = thicknessView.getSelectedIndex()+1;
		
		DropDownView dashView = dashViews.get(index);
		ArrayList<Float> dashOption = new ArrayList<Float>();
		if(dashView.getSelectedIndex() != 0)
		{
			float dash = 2;
			dashOption.add(dash);
			dashOption.add(dash);
			dashOption.add(dash);
			dashOption.add(dash);
		}
		propertyData.dashOption = dashOption;
		
		String propertyName = maKeyPrefix+"+"+(index+1);
		
		ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(propertyName, propertyData);
		
	}
	
	/**
	 * Packs both groups into one option: ones digit 4 for the first type and 5 for the second,
	 * with the condition constant added on top. The result is copied into each MA line and stored
	 * before the volume style, which also takes the three condition colors in picker order.
	 */
	public void saveMAProperty()
	{
		if(ChartSettingView.sharedChartSetting().m_pChartChannel == null)
			return;
		LineStyle property = volumeProperty;
		if (volumeTypeGroup.selectedIndex() != 1) {
			property.option = 4;
		} else {
			property.option = 5;
		}
		
		switch(conditionGroup.selectedIndex())
		{
		case 1: property.option += IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionYesterdayClose; break;
		case 2: property.option += IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionYesterdayHigh; break;
		case 3: property.option += IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionYesterdayVolume; break;
		case 4: property.option += IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionTodayColor; break;
		// Condition index 0 adds nothing, so the option stays 4 or 5.
		default: property.option += 0; break;
		}
		
		ArrayList<String> colorList = new ArrayList<String>();
		colorList.add(conditionColorPicker1.getColor());
		colorList.add(conditionColorPicker2.getColor());
		colorList.add(conditionColorPicker3.getColor());
		property.color = colorList;
		
		for(int i = 0; i < maProperties.size(); i++)
		{
			LineStyle propertydata = maProperties.get(i);
			propertydata.option = property.option;
			ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(maKeyPrefix+"+"+(i+1), propertydata);
		}
		ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(indicatorKey, property);
		
	}
	
	/**
	 * Reverses saveMAProperty. dataUseID 0 reads only the ones digit, where 5 selects the second
	 * type and anything else the first, so option 4 gives the first. Other IDs drop the ones
	 * digit, match the rest against the condition constants, select condition 0 when none match,
	 * and set the three condition colors.
	 */
	public void setMAOptionWithProperty(LineStyle propertydata, int dataUseID)
	{
		switch(dataUseID)
		{
		case 0:
		{
			if (propertydata.option % 10 != 5)//거래량 옵션
			{
				volumeTypeGroup.selectIndex(0);
				if(titleChangeListener != null)
					titleChangeListener.onTitleChange(volumeOptionValues.get(0));
			}
			else
			{
				volumeTypeGroup.selectIndex(1);
				if(titleChangeListener != null)
					titleChangeListener.onTitleChange(volumeOptionValues.get(1));
			}
			break;
		}
		default:
		{
			int option = propertydata.option;
			switch(option-option%10)
			{
			case IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionYesterdayClose:
			{
				conditionGroup.selectIndex(1);
				break;
			}
			case IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionYesterdayHigh:
			{
				conditionGroup.selectIndex(2);
				break;
			}
			case IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionYesterdayVolume:
			{
				conditionGroup.selectIndex(3);
				break;
			}
			case IndicatorConstants.VolumeOption.AxIndicatorVolumeOptionTodayColor:
			{
				conditionGroup.selectIndex(4);
				break;
			}
			default:
			{
				conditionGroup.selectIndex(0);
				break;
			}	
			}
			// colorDefault is the fallback source; three entries are read, one per condition
			// picker.
			@SuppressWarnings("unchecked")
			ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(
					propertydata.colorDefault, propertydata.color);

			conditionColorPicker1.setColor(colors.get(0));							
			conditionColorPicker2.setColor(colors.get(1));
			conditionColorPicker3.setColor(colors.get(2));
		}
			break;
		}
	}
	
	/**
	 * Titles sent before a listener is set are not replayed to it.
	 */
	public void setOnTitleChangeListener(OnTitleChangeListener _listener)
	{
		titleChangeListener = _listener;
	}
	
	/**
	 * Loads one row's controls from a line style and skips null styles. Width 1 selects thickness
	 * index 0, a null or empty dash list selects dash index 0 and any other list index 1, and the
	 * color bar takes the first resolved color.
	 */
	@Override
	public void setPropertyWithDataandIndex(LineStyle propertydata, int index)
	{
		if(propertydata != null)
		{
			if(checkBoxViews.size()>0)
			{
				CheckboxButton checkbox = checkBoxViews.get(index);
				if(checkbox != null)
				{
					boolean isOn = propertydata.visible;
					checkbox.setChosen(isOn);
				}
			}
			
			if(propertydata.color != null || propertydata.colorDefault != null)
			{
				@SuppressWarnings("unchecked")
				ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(
						propertydata.colorDefault, propertydata.color);
				
				ColorBarView colorView = colorViews.get(index);
				if(colorView != null)
				{
					colorView.setColor(colors.get(0));							
				}
			}
			
			if(thicknessViews.size() > 0)
			{
				DropDownComboView thicknessView = thicknessViews.get(index);
				if(thicknessView != null)
					thicknessView.selectIndex(((int)propertydata.width) -1);
			}
			
			if(dashViews.size() > 0)
			{
				DropDownView dashView = dashViews.get(index);
				if(dashView != null)
				{
					ArrayList dashOption = propertydata.dashOption;
					if(dashOption == null || dashOption.size() == 0)
					{
						dashView.selectIndex(0);
					}
					else
					{
						dashView.selectIndex(1);
					}
				}
			}
		}
	}
}

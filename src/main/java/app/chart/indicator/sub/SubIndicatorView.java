package app.chart.indicator.sub;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.storage2.ChartSettings;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;
import app.chart.settings.ChartSettingView;
import app.chart.setting.ui.NinePatchCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the VolumeIndicatorSettingView title listener so that the volume settings view, when
 * it is the hosted view, can rename this panel. Children are added in the order title text, close
 * button, container. A FrameLayout draws later children over earlier ones, so wherever the
 * container's box overlaps the title band, the container is drawn on top.
 */
public class SubIndicatorView extends FrameLayout implements VolumeIndicatorSettingView.OnTitleChangeListener {
	/**
	 * Receives the same name that onTitleChange has just written into the title bar; it is called
	 * only after the bar has been updated.
	 */
	public interface TitleChangeListener {
		void onTitleChange(String name);
	}
	/**
	 * Unscaled title font size. createTitle passes it through ChartUnitManager.changeFontSize and
	 * hands the result to setTextSize, so the size on screen is whatever that conversion returns
	 * for 29, not 29 itself.
	 */
	public static final int FONTSIZE_TITLE = 29;

	private TextView titleText;
	private Button closeButton;
	/**
	 * Container for the hosted settings view. The field is public and is replaced on every
	 * createSub call. setIndicatorView adds to whichever container the field holds at that moment,
	 * so the field must be set before that method runs, which the constructor ensures by calling
	 * createSub.
	 */
	public FrameLayout m_subView;
	/**
	 * Optional outside listener. It stays null until setOnSubIndicatorListBtnTitleChangeListener
	 * is called, and onTitleChange checks for null before forwarding, so leaving it unset is
	 * allowed.
	 */
	TitleChangeListener titleListener;
	/**
	 * Root of the indicator settings tree, fetched from ChartSettings once in the constructor.
	 * Every lookup in setIndicatorView starts from here: the IndicatorSub or IndicatorOverray
	 * node, the per-key title lists beneath it, and the separate OVERRAY_NET title path.
	 */
	private HashMap<String, Object> subIndicatorSettings = null;
	/**
	 * The Context given to the constructor, which is also what getContext() returns for this view.
	 * It is used for the orientation checks and for constructing ColorSettingView, while the other
	 * children are built with getContext().
	 */
	private Context context;

	/**
	 * Fetches the settings tree first, then builds the title bar, then the container. This order
	 * fixes the child stacking order. It also makes sure titleText and m_subView are non-null
	 * before any caller can reach onTitleChange or setIndicatorView, both of which dereference
	 * them without checks.
	 */
	public SubIndicatorView(Context context) {
		super(context);
		this.context = context;
		subIndicatorSettings = ChartSettings.getInstance().getSubIndiSettingHash();
		// Plain white background for the whole panel; the container repeats the same colour for
		// its own area so the hosted view sits on white either way.
		setBackgroundColor(0xffffffff);

		createTitle();
		createSub();
	}

	/**
	 * Creates the container that hosts the indicator settings view and places it directly under
	 * the 62-high title band. It is public: calling it again adds another container and repoints
	 * m_subView at the new one, while the earlier container stays attached to this panel.
	 */
	public void createSub() {
		m_subView = new FrameLayout(getContext());
		m_subView.setVisibility(View.VISIBLE);
		m_subView.setBackgroundColor(0xffffffff);
		addView(m_subView);

		// Orientation is read once, at build time, so a later rotation does not re-run this
		// layout. In portrait the box is 540 wide, starting at y 62 and 861 high; in landscape it
		// is 923 wide and 478 high, matching the title widths. Any other orientation value skips
		// both calls, and the container keeps the default parameters that addView gave it.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ChartUtils.setFLayoutAuto(m_subView, 0, 62, 540, 861);
		} else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ChartUtils.setFLayoutAuto(m_subView, 0, 62, 923, 478);
		}
	}

	/**
	 * Builds the title bar and the close button and places both. The title text starts empty and
	 * is filled later by setIndicatorView or onTitleChange.
	 */
	public void createTitle() {
		titleText = new TextView(getContext());
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("");
		// The background and text colours are written as hex strings and parsed by
		// ChartUtils.colorFromString, unlike the panel and container backgrounds, which are int
		// literals.
		titleText.setBackgroundColor(ChartUtils.colorFromString("0xff494d52"));
		titleText.setTextSize(ChartUnitManager.changeFontSize(FONTSIZE_TITLE));
		titleText.setGravity(Gravity.CENTER);
		titleText.setTypeface(ChartUnitManager.tfBold);
		titleText.setTextColor(ChartUtils.colorFromString("0xffffffff"));
		addView(titleText);

		closeButton = new Button(getContext());
		closeButton.setVisibility(View.VISIBLE);
		// The button image comes from NinePatchCache under the name btn_title_close. The button
		// has no text of its own, so the image is all the user sees.
		closeButton.setBackgroundDrawable(NinePatchCache.getInstance().getImage("btn_title_close"));
		// A click passes this panel to removeSubView on the shared ChartSettingView. The panel
		// does nothing else on close: no TitleChangeListener is told, and the hosted settings view
		// is not detached first.
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChartSettingView.sharedChartSetting().removeSubView(SubIndicatorView.this);
			}
		});
		addView(closeButton);

		// The close button sits at the right end of the title band in both layouts: 474 + 66 = 540
		// in portrait and 857 + 66 = 923 in landscape, so its right edge meets the title's right
		// edge. It is 65 high against the 62-high title, so its lowest 3 units fall inside the
		// container's box, which is added later and drawn over them. As in createSub, any other
		// orientation leaves both views with default parameters.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ChartUtils.setFLayoutAuto(titleText, 0, 0, 540, 62);
			ChartUtils.setFLayoutAuto(closeButton, 474, 0, 66, 65);
		} else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ChartUtils.setFLayoutAuto(titleText, 0, 0, 923, 62);
			ChartUtils.setFLayoutAuto(closeButton, 857, 0, 66, 65);
		}
	}

	/**
	 * Called by the hosted VolumeIndicatorSettingView once setIndicatorView has registered this
	 * panel with it; the SUB_VOLUME branch is the only place in this class that registers it. The
	 * title bar is updated first, and then the same string is forwarded. With no listener set,
	 * only the local title changes.
	 */
	@Override
	public void onTitleChange(String name) {
		titleText.setText(name);
		if(titleListener != null)
		titleListener.onTitleChange(name);
	}

	/**
	 * Fills the container for one indicator key. It chooses the settings node, reads the key's
	 * label lists, sets the title, and then builds a settings view picked by exact, case-sensitive
	 * key comparison and adds it. Earlier children of m_subView are not removed, so a second call
	 * puts a second view on top of the first and replaces the title.
	 */
	public void setIndicatorView(String indiName) {
		// Locals for the chosen branch. All start null, and settingView stays null for keys with
		// no matching branch.
		HashMap<String, Object> settingData = null;
		IndicatorSettingView settingView = null;
		String title = null;
		boolean isSubIndicator = false;
		HashMap<String, Object> indicatorSetting;
		// The four lists are filled as two pairs, one pair per branch of the isSubIndicator test
		// below.
		ArrayList<String> variableTitleTexts = null;
		ArrayList<String> optionTitleTexts = null;
		ArrayList<String> overlayVariableTitleTexts = null;
		ArrayList<String> overlayOptionTitleTexts = null;

		// keys without an overlay name are sub indicators
		String overlayName = ChartSettingView.overlayNameFromKey(indiName);
		// String.valueOf turns a null reference into the text "null", so this test is true when
		// overlayNameFromKey returns null, and also when it returns that literal text. For
		// example, a key for which overlayNameFromKey gives null has its lists read from the
		// IndicatorSub node.
		if(String.valueOf(overlayName).equals("null")) {
			// getChildNode is given a one-element path from the tree root. Because of the
			// unchecked cast, a node that is not a HashMap fails here with a ClassCastException
			// rather than at a later lookup.
			indicatorSetting = (HashMap<String, Object>) ChartSettings.getInstance().getChildNode(subIndicatorSettings, new String[] {"IndicatorSub"});
			isSubIndicator = true;
		} else {
			// The node name is spelled IndicatorOverray, in line with the OVERRAY_ key prefix used
			// throughout; it must match the name stored in the tree for any overlay lookup below
			// to find its lists.
			indicatorSetting = (HashMap<String, Object>) ChartSettings.getInstance().getChildNode(subIndicatorSettings, new String[] {"IndicatorOverray"});
			isSubIndicator = false;
		}

		// Only one pair of title lists is filled: the sub pair in this branch, the overlay pair in
		// the else branch, and the other pair stays null. The SUB_ branches below read only
		// variableTitleTexts and optionTitleTexts, and the OVERRAY_ branches read only the
		// overlay lists. A key that is routed to the other branch therefore fails with a
		// NullPointerException at its first get.
		if(isSubIndicator) {
			// Sub indicators take their title from subIndexNameFromKey, while overlays take theirs
			// from overlayNameFromKey in the other branch.
			title = ChartSettingView.subIndexNameFromKey(indiName);

			// Both lists are looked up by the full key under the chosen node, at
			// VariablesSetting/VariableTitleTexts and AppearanceSetting/OptionTitleTexts. The
			// branches below read them by position, so the order of entries in the stored list
			// decides which control gets which label. A list shorter than the highest index a
			// branch reads throws IndexOutOfBoundsException.
			variableTitleTexts = (ArrayList<String>) ChartSettings.getInstance().getChildNode(indicatorSetting, new String[] {indiName, "VariablesSetting", "VariableTitleTexts"});
			optionTitleTexts = (ArrayList<String>) ChartSettings.getInstance().getChildNode(indicatorSetting, new String[] {indiName, "AppearanceSetting", "OptionTitleTexts"});
		} else {
			// Recomputes the same value already held in overlayName at the top of the method.
			title = ChartSettingView.overlayNameFromKey(indiName);
			// Same two paths as in the sub branch; only the destination is the overlay pair of
			// variables.
			overlayVariableTitleTexts = (ArrayList<String>) ChartSettings.getInstance().getChildNode(indicatorSetting, new String[] {indiName, "VariablesSetting", "VariableTitleTexts"});
			overlayOptionTitleTexts = (ArrayList<String>) ChartSettings.getInstance().getChildNode(indicatorSetting, new String[] {indiName, "AppearanceSetting", "OptionTitleTexts"});
		}

		// The title is written before the branches run, so even a key that builds no view still
		// shows its title.
		titleText.setText(title);
		// The specialised views (volume, disparity, moving average, selling bar and the two colour
		// views) use neither the label lists nor settingData; each configures itself in its own
		// constructor or init method.
		if(indiName.equals("SUB_VOLUME")) {
			// The listener is attached before initTradeVolumeView runs, so any title change the
			// volume view raises during its own init already reaches onTitleChange.
			VolumeIndicatorSettingView volumeView = new VolumeIndicatorSettingView(getContext());
			settingView = volumeView;
			volumeView.setOnTitleChangeListener(this);
			volumeView.initTradeVolumeView();
		} else if(indiName.equals("SUB_MACD")) {
			// Common shape of settingData: strKey names the indicator and signal is a Boolean
			// flag. variables is a list of maps, each holding a label under name and optionally
			// max and displayScale. appearance is a list of maps, each holding a label under name,
			// the strKey of the line it styles, and optional hide flags and colors.
			// IndicatorSettingView reads this map in initCommonViewwithSubIndicatorData.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_MACD");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable1 = new HashMap<String, Object>();
					variable1.put("name", variableTitleTexts.get(0));
					// SUB_MACD is the only sub indicator branch that gives its variables a max,
					// 300 for both. The other sub branches leave max out.
					variable1.put("max", Integer.valueOf(300));
					HashMap<String, Object> variable2 = new HashMap<String, Object>();
					variable2.put("name", variableTitleTexts.get(1));
					variable2.put("max", Integer.valueOf(300));
				variables.add(variable1);
				variables.add(variable2);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					// The single appearance entry reuses the indicator key as its strKey. MACD
					// needs at least two variable labels and one option label.
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_MACD");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			// The view is initialised from the map here; this class keeps no reference to the map
			// after the call.
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_MACD_OSC")) {
			// MACD OSC sets hideSignalAppearance alongside signal true; it is the only branch in
			// this method that puts that key.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_MACD_OSC");
			settingData.put("signal", Boolean.valueOf(true));
			settingData.put("hideSignalAppearance", Boolean.valueOf(true));

				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable1 = new HashMap<String, Object>();
					variable1.put("name", variableTitleTexts.get(0));
					HashMap<String, Object> variable2 = new HashMap<String, Object>();
					variable2.put("name", variableTitleTexts.get(1));
				variables.add(variable1);
				variables.add(variable2);
			settingData.put("variables", variables);

				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					// The appearance label is the fixed text SAR rather than an option title. The
					// option titles instead become the names of the two colour entries below, so
					// optionTitleTexts needs at least two entries.
					appearance1.put("name", "SAR");
					appearance1.put("strKey", "SUB_MACD_OSC");
					// Every branch here that carries a colors list also sets hideVisible, and all
					// of them except OVERRAY_ZIGZAG set all three hide flags.
					appearance1.put("hideVisible", Boolean.valueOf(true));
					appearance1.put("hideThickness", Boolean.valueOf(true));
					appearance1.put("hideDash", Boolean.valueOf(true));

						ArrayList<HashMap<String, Object>> colors = new ArrayList<HashMap<String, Object>>();
							HashMap<String, Object> color1 = new HashMap<String, Object>();
							color1.put("name", optionTitleTexts.get(0));
							HashMap<String, Object> color2 = new HashMap<String, Object>();
							color2.put("name", optionTitleTexts.get(1));
						colors.add(color1);
						colors.add(color2);
					appearance1.put("colors", colors);
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_SFAST")) {
			// SFAST uses its two variable labels in different roles: index 1 becomes
			// customSignalName and only index 0 becomes a variable. The list therefore needs at
			// least two entries even though only one variable is shown.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_SFAST");
			settingData.put("signal", Boolean.valueOf(true));
			settingData.put("customSignalName", variableTitleTexts.get(1));
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_SFAST");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_SSLOW")) {
			// SSLOW follows the SFAST pattern shifted by one: indices 0 and 1 become variables and
			// index 2 names the signal, so three variable labels are needed.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_SSLOW");
			settingData.put("signal", Boolean.valueOf(true));
			settingData.put("customSignalName", variableTitleTexts.get(2));
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable1 = new HashMap<String, Object>();
					variable1.put("name", variableTitleTexts.get(0));
					HashMap<String, Object> variable2 = new HashMap<String, Object>();
					variable2.put("name", variableTitleTexts.get(1));
				variables.add(variable1);
				variables.add(variable2);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_SSLOW");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_RSI")) {
			// Single-period shape shared by RSI, CCI, MFI, MOMENTUM, SONAR, PRICE_ROC, TRIX, VR,
			// WILLIAMSR, PSYCHOLOGY and MASS_INDEX: signal true, one variable labelled by index 0,
			// and one appearance entry keyed by the indicator itself.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_RSI");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_RSI");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_CCI")) {
			// Same single-variable shape as RSI; only the strKey differs, and one label from each
			// list is needed.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_CCI");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_CCI");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_ABRATIO")) {
			// ABRATIO leaves out the signal key entirely, unlike STOCHASTIC_OSC, which states
			// false. Its two appearance entries style sub-lines named by appending /A and /B to
			// the key, labelled by option titles 0 and 1 in that order.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_ABRATIO");
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable1 = new HashMap<String, Object>();
					variable1.put("name", variableTitleTexts.get(0));
					HashMap<String, Object> variable2 = new HashMap<String, Object>();
					variable2.put("name", variableTitleTexts.get(1));
				variables.add(variable1);
				variables.add(variable2);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_ABRATIO/A");
					HashMap<String, Object> appearance2 = new HashMap<String, Object>();
					appearance2.put("name", optionTitleTexts.get(1));
					appearance2.put("strKey", "SUB_ABRATIO/B");
				appearance.add(appearance1);
				appearance.add(appearance2);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_DMI")) {
			// DMI also leaves signal out. It has one variable and two appearance entries for the
			// /PLUS and /MINUS lines, so it needs two option labels.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_DMI");
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_DMI/PLUS");
					HashMap<String, Object> appearance2 = new HashMap<String, Object>();
					appearance2.put("name", optionTitleTexts.get(1));
					appearance2.put("strKey", "SUB_DMI/MINUS");
				appearance.add(appearance1);
				appearance.add(appearance2);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_MFI")) {
			// Single-variable shape again, with signal true; it needs one variable label and one
			// option label.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_MFI");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_MFI");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_MOMENTUM")) {
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_MOMENTUM");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_MOMENTUM");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_NVI")) {
			// NVI puts an empty variables list rather than leaving the key out, so the map still
			// has a variables entry. variableTitleTexts is fetched but not read here, and only
			// option title 0 is needed.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_NVI");
			settingData.put("signal", Boolean.valueOf(true));
			settingData.put("variables", new ArrayList<HashMap<String, Object>>());
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_NVI");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_OBV")) {
			// OBV uses the same empty-variables shape as NVI, reading only option title 0.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_OBV");
			settingData.put("signal", Boolean.valueOf(true));
			settingData.put("variables", new ArrayList<HashMap<String, Object>>());
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_OBV");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_SONAR")) {
			// Single-variable shape; the strKey is SUB_SONAR both in the map and in its appearance
			// entry.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_SONAR");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_SONAR");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_SONAMOMENTUM")) {
			// SONAMOMENTUM reads two variable labels but has a single appearance entry keyed by
			// the indicator.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_SONAMOMENTUM");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable1 = new HashMap<String, Object>();
					variable1.put("name", variableTitleTexts.get(0));
					HashMap<String, Object> variable2 = new HashMap<String, Object>();
					variable2.put("name", variableTitleTexts.get(1));
				variables.add(variable1);
				variables.add(variable2);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_SONAMOMENTUM");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_STDEV")) {
			// STDEV has one variable and one appearance entry but omits signal, as ABRATIO, DMI,
			// ADX and REVERSE also do.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_STDEV");
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_STDEV");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_ADLINE")) {
			// ADLINE is the third empty-variables branch after NVI and OBV; only option title 0 is
			// read.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_ADLINE");
			settingData.put("signal", Boolean.valueOf(true));
			settingData.put("variables", new ArrayList<HashMap<String, Object>>());
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_ADLINE");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_PRICE_OSC")) {
			// PRICE_OSC has two variables and a single appearance entry with the fixed label PO,
			// whose two colour entries take option titles 0 and 1.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_PRICE_OSC");
			settingData.put("signal", Boolean.valueOf(true));
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable1 = new HashMap<String, Object>();
					variable1.put("name", variableTitleTexts.get(0));
					HashMap<String, Object> variable2 = new HashMap<String, Object>();
					variable2.put("name", variableTitleTexts.get(1));
				variables.add(variable1);
				variables.add(variable2);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", "PO");
					appearance1.put("strKey", "SUB_PRICE_OSC");
					appearance1.put("hideVisible", Boolean.valueOf(true));
					appearance1.put("hideThickness", Boolean.valueOf(true));
					appearance1.put("hideDash", Boolean.valueOf(true));
						ArrayList<HashMap<String, Object>> colors = new ArrayList<HashMap<String, Object>>();
							HashMap<String, Object> color = new HashMap<String, Object>();
							color.put("name",  optionTitleTexts.get(0));
						colors.add(color);
							HashMap<String, Object> color2 = new HashMap<String, Object>();
							color2.put("name", optionTitleTexts.get(1));
						colors.add(color2);
					appearance1.put("colors", colors);
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_PRICE_ROC")) {
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_PRICE_ROC");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_PRICE_ROC");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_STOCHASTIC_OSC")) {
			// STOCHASTIC_OSC is the only branch that sets signal explicitly to false. It reads
			// three variable labels and, like MACD_OSC, uses the fixed appearance label SAR with
			// two colour entries.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_STOCHASTIC_OSC");
			settingData.put("signal", Boolean.valueOf(false));
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable1 = new HashMap<String, Object>();
					variable1.put("name", variableTitleTexts.get(0));
					HashMap<String, Object> variable2 = new HashMap<String, Object>();
					variable2.put("name", variableTitleTexts.get(1));
					HashMap<String, Object> variable3 = new HashMap<String, Object>();
					variable3.put("name", variableTitleTexts.get(2));
				variables.add(variable1);
				variables.add(variable2);
				variables.add(variable3);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", "SAR");
					appearance1.put("strKey", "SUB_STOCHASTIC_OSC");
					appearance1.put("hideVisible", Boolean.valueOf(true));
					appearance1.put("hideThickness", Boolean.valueOf(true));
					appearance1.put("hideDash", Boolean.valueOf(true));
						ArrayList<HashMap<String, Object>> colors = new ArrayList<HashMap<String, Object>>();
							HashMap<String, Object> color1 = new HashMap<String, Object>();
							color1.put("name", optionTitleTexts.get(0));
						colors.add(color1);
							HashMap<String, Object> color2 = new HashMap<String, Object>();
							color2.put("name", optionTitleTexts.get(1));
						colors.add(color2);
					appearance1.put("colors", colors);
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_TRIX")) {
			// Single-variable shape with signal true; the strKey is SUB_TRIX in both places.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_TRIX");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);

			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_TRIX");
				appearance.add(appearance1);

			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_VR")) {
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_VR");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_VR");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_WILLIAMSR")) {
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_WILLIAMSR");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_WILLIAMSR");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if(indiName.equals("SUB_PSYCHOLOGY")) {
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_PSYCHOLOGY");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_PSYCHOLOGY");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("SUB_DISPARITY")) {
			// Disparity settings come from SubDisparitySettingView, which is assigned to
			// settingView and then initialised; neither label list is read.
			SubDisparitySettingView disparityView = new SubDisparitySettingView(getContext());
			settingView = disparityView;
			disparityView.initDisparityView();
		} else if (indiName.equals("SUB_ADX")) {
			// ADX has three appearance entries in the order DMI_PLUS, DMI_MINUS, then the ADX line
			// itself under the bare key, labelled by option titles 0, 1 and 2. Signal is left out.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_ADX");
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable1 = new HashMap<String, Object>();
					variable1.put("name", variableTitleTexts.get(0));
				variables.add(variable1);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", optionTitleTexts.get(0));
					appearance1.put("strKey", "SUB_ADX/DMI_PLUS");
					HashMap<String, Object> appearance2 = new HashMap<String, Object>();
					appearance2.put("name", optionTitleTexts.get(1));
					appearance2.put("strKey", "SUB_ADX/DMI_MINUS");
					HashMap<String, Object> appearance3 = new HashMap<String, Object>();
					appearance3.put("name", optionTitleTexts.get(2));
					appearance3.put("strKey", "SUB_ADX");
				appearance.add(appearance1);
				appearance.add(appearance2);
				appearance.add(appearance3);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);

		} else if (indiName.equals("SUB_CHAIKINS_OSC")) {
			// CHAIKINS_OSC mirrors PRICE_OSC: two variables and one appearance entry, here
			// labelled CO, with two colour entries from option titles 0 and 1.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_CHAIKINS_OSC");
			settingData.put("signal", Boolean.valueOf(true));
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> section1 = new HashMap<String, Object>();
					section1.put("name", variableTitleTexts.get(0));
					HashMap<String, Object> section2 = new HashMap<String, Object>();
					section2.put("name", variableTitleTexts.get(1));
				variables.add(section1);
				variables.add(section2);
			settingData.put("variables", variables);
			ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> secondappearance = new HashMap<String, Object>();
				secondappearance.put("name", "CO");
				secondappearance.put("strKey", "SUB_CHAIKINS_OSC");
				secondappearance.put("hideVisible", Boolean.valueOf(true));
				secondappearance.put("hideThickness", Boolean.valueOf(true));
				secondappearance.put("hideDash", Boolean.valueOf(true));
					ArrayList<HashMap<String, Object>> colors = new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> color1 = new HashMap<String, Object>();
						color1.put("name", optionTitleTexts.get(0));
					colors.add(color1);
						HashMap<String, Object> color2 = new HashMap<String, Object>();
						color2.put("name", optionTitleTexts.get(1));
					colors.add(color2);
				secondappearance.put("colors", colors);
			appearance.add(secondappearance);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("SUB_MASS_INDEX")) {
			// Single-variable shape with signal true; it needs one variable label and one option
			// label.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_MASS_INDEX");
			settingData.put("signal", Boolean.valueOf(true));
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> option = new HashMap<String, Object>();
					option.put("name", optionTitleTexts.get(0));
					option.put("strKey", "SUB_MASS_INDEX");
				appearance.add(option);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("SUB_REVERSE")) {
			// REVERSE omits signal and otherwise has a single variable and a single appearance
			// entry.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_REVERSE");
				ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable = new HashMap<String, Object>();
					variable.put("name", variableTitleTexts.get(0));
				variables.add(variable);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> option = new HashMap<String, Object>();
					option.put("name", optionTitleTexts.get(0));
					option.put("strKey", "SUB_REVERSE");
				appearance.add(option);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("SUB_VOLUME_OSC")) {
			// Same shape as CHAIKINS_OSC, with the fixed appearance label Volume OSC.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "SUB_VOLUME_OSC");
			settingData.put("signal", Boolean.valueOf(true));
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> section1 = new HashMap<String, Object>();
					section1.put("name", variableTitleTexts.get(0));
					HashMap<String, Object> section2 = new HashMap<String, Object>();
					section2.put("name", variableTitleTexts.get(1));
				variables.add(section1);
				variables.add(section2);
			settingData.put("variables", variables);
			ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> secondappearance = new HashMap<String, Object>();
				secondappearance.put("name", "Volume OSC");
				secondappearance.put("strKey", "SUB_VOLUME_OSC");
				secondappearance.put("hideVisible", Boolean.valueOf(true));
				secondappearance.put("hideThickness", Boolean.valueOf(true));
				secondappearance.put("hideDash", Boolean.valueOf(true));
					ArrayList<HashMap<String, Object>> colors = new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> color1 = new HashMap<String, Object>();
						color1.put("name", optionTitleTexts.get(0));
					colors.add(color1);
						HashMap<String, Object> color2 = new HashMap<String, Object>();
						color2.put("name", optionTitleTexts.get(1));
					colors.add(color2);
				secondappearance.put("colors", colors);
			appearance.add(secondappearance);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("SUB_FOREIGN")) {
			// ColorSettingView is given the key directly and built with the stored context field.
			// No init call follows, and no label list is read.
			ColorSettingView colorView = new ColorSettingView(context, "SUB_FOREIGN");
			settingView = colorView;
		} else if (indiName.equals("SUB_ORGANIZATION")) {
			ColorSettingView colorView = new ColorSettingView(context, "SUB_ORGANIZATION");
			settingView = colorView;
		} else if (indiName.equals("OVERRAY_MA")) {
			// Moving average settings come from MovingAverageSettings, which is initialised after
			// being assigned to settingView.
			MovingAverageSettings maView = new MovingAverageSettings(getContext());
			settingView = maView;
			maView.initMovingAverageView();
		} else if (indiName.equals("OVERRAY_ENVELOPE")) {
			// Like the other overlay branches that build settingData, ENVELOPE reads labels only
			// from the overlay pair of lists. Its second variable carries max 30 and displayScale
			// 0.1. max is an explicit Integer while 0.1 is autoboxed to a Double, so code reading
			// these entries must cast them to those types.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "OVERRAY_ENVELOPE");
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> var_name = new HashMap<String, Object>();
					var_name.put("name", overlayVariableTitleTexts.get(0));
					HashMap<String, Object> var_range = new HashMap<String, Object>();
					var_range.put("name", overlayVariableTitleTexts.get(1));
					var_range.put("max", Integer.valueOf(30));
					var_range.put("displayScale", 0.1);
				variables.add(var_name);
				variables.add(var_range);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					// Appearance entries run upper, middle, lower: option titles 0, 1 and 2 label
					// /UPPER, the bare key and /LOWER.
					appearance1.put("name", overlayOptionTitleTexts.get(0));
					appearance1.put("strKey", "OVERRAY_ENVELOPE/UPPER");
					HashMap<String, Object> appearance2 = new HashMap<String, Object>();
					appearance2.put("name", overlayOptionTitleTexts.get(1));
					appearance2.put("strKey", "OVERRAY_ENVELOPE");
					HashMap<String, Object> appearance3 = new HashMap<String, Object>();
					appearance3.put("name", overlayOptionTitleTexts.get(2));
					appearance3.put("strKey", "OVERRAY_ENVELOPE/LOWER");
				appearance.add(appearance1);
				appearance.add(appearance2);
				appearance.add(appearance3);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("OVERRAY_BOLLINGER_BAND")) {
			// Same shape as ENVELOPE, including max 30 and displayScale 0.1 on the second variable
			// and the upper, middle, lower appearance order.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "OVERRAY_BOLLINGER_BAND");
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> var_name = new HashMap<String, Object>();
					var_name.put("name", overlayVariableTitleTexts.get(0));
					HashMap<String, Object> var_range = new HashMap<String, Object>();
					var_range.put("name", overlayVariableTitleTexts.get(1));
					var_range.put("max", Integer.valueOf(30));
					var_range.put("displayScale", 0.1);
				variables.add(var_name);
				variables.add(var_range);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", overlayOptionTitleTexts.get(0));
					appearance1.put("strKey", "OVERRAY_BOLLINGER_BAND/UPPER");
					HashMap<String, Object> appearance2 = new HashMap<String, Object>();
					appearance2.put("name", overlayOptionTitleTexts.get(1));
					appearance2.put("strKey", "OVERRAY_BOLLINGER_BAND");
					HashMap<String, Object> appearance3 = new HashMap<String, Object>();
					appearance3.put("name", overlayOptionTitleTexts.get(2));
					appearance3.put("strKey", "OVERRAY_BOLLINGER_BAND/LOWER");
				appearance.add(appearance1);
				appearance.add(appearance2);
				appearance.add(appearance3);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("OVERRAY_PRICECHANNEL")) {
			// One variable and two appearance entries, /UPPER and /LOWER, with no middle line.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "OVERRAY_PRICECHANNEL");
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> var_name = new HashMap<String, Object>();
					var_name.put("name", overlayVariableTitleTexts.get(0));
				variables.add(var_name);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", overlayOptionTitleTexts.get(0));
					appearance1.put("strKey", "OVERRAY_PRICECHANNEL/UPPER");
					HashMap<String, Object> appearance2 = new HashMap<String, Object>();
					appearance2.put("name", overlayOptionTitleTexts.get(1));
					appearance2.put("strKey", "OVERRAY_PRICECHANNEL/LOWER");
				appearance.add(appearance1);
				appearance.add(appearance2);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("OVERRAY_DEMARK")) {
			// DEMARK puts no variables key at all, unlike NVI, OBV and ADLINE, which put an empty
			// list. Only two option labels are read.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "OVERRAY_DEMARK");
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", overlayOptionTitleTexts.get(0));
					appearance1.put("strKey", "OVERRAY_DEMARK/UPPER");
					HashMap<String, Object> appearance2 = new HashMap<String, Object>();
					appearance2.put("name", overlayOptionTitleTexts.get(1));
					appearance2.put("strKey", "OVERRAY_DEMARK/LOWER");
				appearance.add(appearance1);
				appearance.add(appearance2);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("OVERRAY_SELLING_BAR")) {
			// Selling bar settings come from SellingBarSettingView, initialised after assignment;
			// no label list is read.
			SellingBarSettingView sellingBarView = new SellingBarSettingView(getContext());
			settingView = sellingBarView;
			sellingBarView.initSellingBarView();
		} else if (indiName.equals("OVERRAY_ZIGZAG")) {
			// ZIGZAG has one variable with max 1 and displayScale 0.01. Its single appearance
			// entry has the fixed label ZIGZAG, sets only hideVisible, and has one colour entry
			// labelled by option title 0.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "OVERRAY_ZIGZAG");
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> var_name = new HashMap<String, Object>();
					var_name.put("name", overlayVariableTitleTexts.get(0));
					var_name.put("max", Integer.valueOf(1));
					var_name.put("displayScale", 0.01);
				variables.add(var_name);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", "ZIGZAG");
					appearance1.put("strKey", "OVERRAY_ZIGZAG");
					appearance1.put("hideVisible", Boolean.valueOf(true));
						ArrayList<HashMap<String, Object>> colors = new ArrayList<HashMap<String, Object>>();
							HashMap<String, Object> color = new HashMap<String, Object>();
							color.put("name", overlayOptionTitleTexts.get(0));
						colors.add(color);
					appearance1.put("colors", colors);
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("OVERRAY_MA")) {
			settingView = null;
		} else if (indiName.equals("OVERRAY_ILMOK")) {
			// ILMOK has five variables and five appearance entries, so both overlay lists need at
			// least five entries. The appearance strKeys run CHANGE, BASE, ESCORT, PRECEDE1,
			// PRECEDE2, in the order of option titles 0 to 4.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "OVERRAY_ILMOK");
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> var_name1 = new HashMap<String, Object>();
					var_name1.put("name", overlayVariableTitleTexts.get(0));
					HashMap<String, Object> var_name2 = new HashMap<String, Object>();
					var_name2.put("name", overlayVariableTitleTexts.get(1));
					HashMap<String, Object> var_name3 = new HashMap<String, Object>();
					var_name3.put("name", overlayVariableTitleTexts.get(2));
					HashMap<String, Object> var_name4 = new HashMap<String, Object>();
					var_name4.put("name", overlayVariableTitleTexts.get(3));
					HashMap<String, Object> var_name5 = new HashMap<String, Object>();
					var_name5.put("name", overlayVariableTitleTexts.get(4));
				variables.add(var_name1);
				variables.add(var_name2);
				variables.add(var_name3);
				variables.add(var_name4);
				variables.add(var_name5);
			settingData.put("variables", variables);

				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name",overlayOptionTitleTexts.get(0));
					appearance1.put("strKey", "OVERRAY_ILMOK/CHANGE");

					HashMap<String, Object> appearance2 = new HashMap<String, Object>();
					appearance2.put("name", overlayOptionTitleTexts.get(1));
					appearance2.put("strKey", "OVERRAY_ILMOK/BASE");

					HashMap<String, Object> appearance3 = new HashMap<String, Object>();
					appearance3.put("name", overlayOptionTitleTexts.get(2));
					appearance3.put("strKey", "OVERRAY_ILMOK/ESCORT");

					HashMap<String, Object> appearance4 = new HashMap<String, Object>();
					appearance4.put("name", overlayOptionTitleTexts.get(3));
					appearance4.put("strKey", "OVERRAY_ILMOK/PRECEDE1");

					HashMap<String, Object> appearance5 = new HashMap<String, Object>();
					appearance5.put("name", overlayOptionTitleTexts.get(4));
					appearance5.put("strKey", "OVERRAY_ILMOK/PRECEDE2");
				appearance.add(appearance1);
				appearance.add(appearance2);
				appearance.add(appearance3);
				appearance.add(appearance4);
				appearance.add(appearance5);
			settingData.put("appearance", appearance);

			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("OVERRAY_PARABOLIC_SAR")) {
			// Sets customSignalName to the fixed text Fast%D without putting a signal key. Both
			// variables take max 2 and displayScale 0.01, and the single SAR appearance entry has
			// two colour entries from option titles 0 and 1.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "OVERRAY_PARABOLIC_SAR");
			settingData.put("customSignalName", "Fast%D");
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> section1 = new HashMap<String, Object>();
					section1.put("name",overlayVariableTitleTexts.get(0) );
					section1.put("max", Integer.valueOf(2));
					section1.put("displayScale", 0.01);
					HashMap<String, Object> section2 = new HashMap<String, Object>();
					section2.put("name", overlayVariableTitleTexts.get(1));
					section2.put("max", Integer.valueOf(2));
					section2.put("displayScale", 0.01);
				variables.add(section1);
				variables.add(section2);
			settingData.put("variables", variables);
			ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", "SAR");
					appearance1.put("strKey", "OVERRAY_PARABOLIC_SAR");
					appearance1.put("hideVisible", Boolean.valueOf(true));
					appearance1.put("hideThickness", Boolean.valueOf(true));
					appearance1.put("hideDash", Boolean.valueOf(true));
						ArrayList<HashMap<String, Object>> colors = new ArrayList<HashMap<String, Object>>();
							HashMap<String, Object> color1 = new HashMap<String, Object>();
							color1.put("name", overlayOptionTitleTexts.get(0));
						colors.add(color1);
							HashMap<String, Object> color2 = new HashMap<String, Object>();
							color2.put("name", overlayOptionTitleTexts.get(1));
						colors.add(color2);
					appearance1.put("colors", colors);
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("OVERRAY_PIVOT")) {
			// PIVOT has no variables key. Its five appearance entries are ordered RESIST2,
			// RESIST1, the bare pivot line, SUPPORT1, SUPPORT2, and are labelled by option titles
			// 0 to 4.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "OVERRAY_PIVOT");
			ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					appearance1.put("name", overlayOptionTitleTexts.get(0));
					appearance1.put("strKey", "OVERRAY_PIVOT/RESIST2");

					HashMap<String, Object> appearance2 = new HashMap<String, Object>();
					appearance2.put("name", overlayOptionTitleTexts.get(1));
					appearance2.put("strKey", "OVERRAY_PIVOT/RESIST1");

					HashMap<String, Object> appearance3 = new HashMap<String, Object>();
					appearance3.put("name", overlayOptionTitleTexts.get(2));
					appearance3.put("strKey", "OVERRAY_PIVOT");

					HashMap<String, Object> appearance4 = new HashMap<String, Object>();
					appearance4.put("name", overlayOptionTitleTexts.get(3));
					appearance4.put("strKey", "OVERRAY_PIVOT/SUPPORT1");

					HashMap<String, Object> appearance5 = new HashMap<String, Object>();
					appearance5.put("name", overlayOptionTitleTexts.get(4));
					appearance5.put("strKey", "OVERRAY_PIVOT/SUPPORT2");

				appearance.add(appearance1);
				appearance.add(appearance2);
				appearance.add(appearance3);
				appearance.add(appearance4);
				appearance.add(appearance5);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else if (indiName.equals("OVERRAY_NET")) {
			// NET takes three variable labels from the overlay list; its appearance label comes
			// from a separate lookup below.
			settingData = new HashMap<String, Object>();
			settingData.put("strKey", "OVERRAY_NET");
			ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> variable1 = new HashMap<String, Object>();
					variable1.put("name", overlayVariableTitleTexts.get(0));
					HashMap<String, Object> variable2 = new HashMap<String, Object>();
					variable2.put("name", overlayVariableTitleTexts.get(1));
					HashMap<String, Object> variable3 = new HashMap<String, Object>();
					variable3.put("name", overlayVariableTitleTexts.get(2));
				variables.add(variable1);
				variables.add(variable2);
				variables.add(variable3);
			settingData.put("variables", variables);
				ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> appearance1 = new HashMap<String, Object>();
					// The appearance label is looked up from the tree root along
					// IndicatorOverray/OVERRAY_NET/TitleText instead of from the option titles.
					// String.valueOf turns the returned object into text, and a null result
					// becomes the text null rather than an exception.
					appearance1.put("name", String.valueOf(ChartSettings.getInstance().getChildNode(subIndicatorSettings, new String[] {"IndicatorOverray", "OVERRAY_NET", "TitleText"})));
					appearance1.put("strKey", "OVERRAY_NET");
				appearance.add(appearance1);
			settingData.put("appearance", appearance);
			settingView = new IndicatorSettingView(getContext());
			settingView.initCommonViewwithSubIndicatorData(settingData);
		} else {
			settingView = null;
		}
		// Unmatched keys leave settingView null, so nothing is added and only the title set above
		// changes.
		if(settingView != null) {
			// The settings view is added without layout parameters of its own, so its size inside
			// the container follows FrameLayout's defaults unless the view already carries
			// parameters.
			m_subView.addView(settingView);
		}
	}
	/**
	 * Replaces any earlier listener; passing null stops onTitleChange from forwarding.
	 */
	public void setOnSubIndicatorListBtnTitleChangeListener(TitleChangeListener listener) {
		titleListener = listener;
	}
}

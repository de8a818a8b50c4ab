/*
 * Builds a color settings panel for one indicator, chosen by the key passed in. The panel has a
 * reset bar and then one row per configured color title, each row holding a label and a
 * ColorBarView. createView builds the rows, and loadStoredValue then reads the indicator's
 * LineStyle from the shared chart channel and shows its colors in those rows. Picking a color
 * writes it at once into the property's colorDefault list at the row index. A reset re-reads the
 * stored property and shows it in the pickers again.
 */
package app.chart.indicator.sub;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.TextView;

import app.chart.data.LineStyle;
import app.chart.setting.ui.ColorBarView;
import app.chart.setting.ui.ResetBar;
import app.chart.settings.ChartSettingView;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ColorSettingView extends IndicatorSettingView implements ColorBarView.ColorSetListener, ResetBar.OnResetListener{
    protected ArrayList<LineStyle> properties;
    protected ArrayList<LineStyle> loadedProperties;
    /**
     * Static, so every instance shares it; both the reset bar title and each row label scale it
     * through ChartUnitManager.changeFontSize.
     */
    protected static int titleFontSize = 22;

    /**
     * While this is empty, loadStoredValue returns before touching any picker.
     */
    protected String settingKey = "";
    protected HashMap<String, Object> settingsCache = null;

    protected HashMap<String, Object> subIndiSettingHash = null;
    /**
     * Position i in this list is the row index, and it is also the color index used by
     * loadStoredValue and saveIndicatorProperty.
     */
    protected ArrayList<ColorBarView> colorPickers = new ArrayList<ColorBarView>();
    protected Context hostContext;

    public ColorSettingView(Context context, String key) {
        super(context);

        settingKey = key;
        hostContext = context;
        subIndiSettingHash = ChartSettings.getInstance().getSubIndiSettingHash();
        setFadingEdgeLength(0);
        // The views must exist before loading, because loadStoredValue indexes into colorPickers.
        createView();
        loadStoredValue();
    }

    private void reloadStoredValue() {
        loadStoredValue();
    }

    public void createView() {
        String title = (String)  ChartSettings.getInstance().getChildNode(subIndiSettingHash, new String[]{settingKey, "ColorSetting", "TitleText"});

        ResetBar resetBar = new ResetBar(getContext());
        resetBar.setTitleText("색 설정");
        resetBar.setTitleTextSize(ChartUnitManager.changeFontSize(ColorSettingView.titleFontSize));
        resetBar.setTitleGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        resetBar.setTitleTypeface(ChartUnitManager.tfNormal);
        resetBar.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
        resetBar.setGubn(ResetBar.RESET_PROPERTIES);
        resetBar.setOnResetListener(this);
        frameLayout.addView(resetBar);
        // Only portrait and landscape get an explicit size here; any other orientation value
        // leaves the reset bar with its default layout.
        if(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            ChartUtils.setFLayoutAuto(resetBar, 0, 0, 540, 60);
        }else if(hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            ChartUtils.setFLayoutAuto(resetBar, 0, 0, 923, 60);
        }

        // Rows start below the 60-high reset bar and step by 80, so the first row is at 90 and the
        // second at 170; each picker sits at top+16 and its popup anchors at top+50.
        int top = 90;
        ArrayList<String> colorTitles = (ArrayList<String>)  ChartSettings.getInstance().getChildNode(subIndiSettingHash, new String[]{settingKey, "ColorSetting",  "ColorTitleTexts"});
        // If the config gives no title list, two fixed titles are used, so the panel has two
        // pickers.
        if(colorTitles == null) {
            colorTitles = new ArrayList<String>();
            colorTitles.add("순매수");
            colorTitles.add("순매도");
        }
        for(int i=0; i<colorTitles.size(); i++)
        {
            TextView titleLbl = new TextView(getContext());
            titleLbl.setText(colorTitles.get(i));
            titleLbl.setTextSize(ChartUnitManager.changeFontSize(ColorSettingView.titleFontSize));
            titleLbl.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
            titleLbl.setTypeface(ChartUnitManager.tfNormal);
            titleLbl.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            frameLayout.addView(titleLbl);
            ChartUtils.setFLayoutAuto(titleLbl, 60, top, 100, 60);

            final ColorBarView colorPicker = new ColorBarView(getContext());
            colorPicker.setIndex(i);
            colorPicker.setOnSetColorListener(this);
            colorPicker.setParentFrameLayoutwithYPosition(frameLayout, top+50);
            frameLayout.addView(colorPicker);
            ChartUtils.setFLayoutAuto(colorPicker, 170, top+16, 80, 24);
            colorPickers.add(colorPicker);
            top += 80;
        }
    }

    /**
     * Shows the channel's colors in the pickers, merging colorDefault and color through
     * getColorArray; it does nothing without a key or without a chart channel.
     */
    public void loadStoredValue() {
        if (settingKey.equals("")) return;
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        properties = new ArrayList<LineStyle>();
        loadedProperties = new ArrayList<LineStyle>();

        LineStyle property = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey(settingKey);
        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
        // The merged color list must not be longer than colorPickers, since get(index) is not
        // range-checked.
        for (int index = 0; index < colors.size(); index++) {
            ColorBarView colorPicker = colorPickers.get(index);
            colorPicker.setColor(colors.get(index));
        }
    }

    public void onAfterSetColor(int index) {
        saveIndicatorProperty(index);
    }

    public void onBeforeSetColor(ColorBarView colorPicker) {

    }

    public void onCancelSetColor(int index) {

    }

    /**
     * Only RESET_PROPERTIES is handled, and it re-reads the channel's current property into the
     * pickers.
     */
    public void onReset(int gubn) {
        if (gubn == ResetBar.RESET_PROPERTIES)
            reloadStoredValue();
    }

    /**
     * Replaces the colorDefault entry at index with the picker's color and stores the whole
     * property back under the same key; index must already exist in colorDefault, because set does
     * not grow the list.
     */
    public void saveIndicatorProperty(int index) {
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

        LineStyle property = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey(settingKey);
        property.colorDefault.set(index, colorPickers.get(index).getColor());
        ChartSettingView.sharedChartSetting().m_pChartChannel.setDefaultIndicatorPropertywithKeywithData(settingKey, property);
    }
}

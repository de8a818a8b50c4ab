/*
 * Builds a settings panel that lists chart indicators in two headed groups, overlays and sub
 * indicators, with one IndicatorListItem row per key. It keeps each row's chosen and favourite
 * marks in step with the shared chart channel. The constructor loads the sub-indicator settings
 * hash before calling createView, which reads header titles and volume option names from it. Key
 * lists and row lists are filled in the same order, so index i of a key list names row i of its
 * item list, and setCurrentState relies on this. Every row click calls setCurrentState to reload
 * all marks from the channel, and so does the end of createView when a channel exists.
 */
package app.chart.setting2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import app.chart.data.LineStyle;
import app.chart.setting.ui.IndicatorListItem;
import app.chart.settings.ChartSettingView;
import app.chart.settings.ScrollPanel;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scrollable list of overlay and sub indicators, each row marked chosen from the chart channel's
 * current chart list and starred from its kept favourites.
 */
public class IndicatorSettingPanel extends ScrollPanel {
    /**
     * Base text size for headers and row titles; each use passes it through
     * ChartUnitManager.changeFontSize to get the size actually set.
     */
    private static int fontSize = 22;
    /**
     * Maps indicator keys to values from the channel's current chart list and is replaced on each
     * setCurrentState call; a key counts as chosen only when its value is present and not zero.
     */
    HashMap<String, Integer> chosenIndicators;
    /**
     * Overlay keys in display order; overlayItems holds the matching row at the same index.
     */
    ArrayList<String> overlayKeys = new ArrayList();
    ArrayList<String> subKeys = new ArrayList();
    ArrayList<IndicatorListItem> overlayItems = new ArrayList();
    ArrayList<IndicatorListItem> subItems = new ArrayList();
    /**
     * Sub-indicator settings tree from ChartSettings, read for header titles and for the volume
     * option names.
     */
    private HashMap<String, Object> subSettingsHash = null;
    /**
     * Last volume row title picked by setCurrentState; it stays empty until that method runs.
     */
    private String volumeTitle = "";
    /**
     * When true, the foreign and organization rows are left out of the sub list.
     */
    private boolean hideForeign = false;
    private Context context;

    public IndicatorSettingPanel(Context context, ScrollPanel.CompleteListener completeListener, boolean hideForeign) {
        super(context);
        this.context = context;
        // Must be loaded before createView below, which reads titles from it.
        this.subSettingsHash = ChartSettings.getInstance().getSubIndiSettingHash();
        this.m_completeListener = completeListener;
        this.hideForeign = hideForeign;

        setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
        createView();
    }

    public void createView() {
        TextView overlayLabel = new TextView(getContext());
        // The four leading spaces indent the header text inside its coloured band.
        overlayLabel.setText("    " + ChartSettings.getInstance().getChildNode(this.subSettingsHash, new String[]{"IndicatorOverray", "TitleText"}));
        overlayLabel.setTextSize(ChartUnitManager.changeFontSize(fontSize));
        overlayLabel.setTextColor(Color.WHITE);
        overlayLabel.setTypeface(ChartUnitManager.tfBold);
        overlayLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        overlayLabel.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_indicator_subtitle_background_color", ""));
        m_loRoot.addView(overlayLabel);
        // Portrait uses a fixed width of 540 and landscape uses the settings root width; any other
        // orientation value gets no layout call, so the label keeps its default size.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setLLayoutAuto(overlayLabel, 0, 0, 540, 50);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ChartUtils.setLLayoutAuto(overlayLabel, 0, 0, ChartSettingView.ROOTVIEW_WIDTH, 50);
        }

        overlayKeys.add("OVERRAY_MA");
        overlayKeys.add("OVERRAY_ILMOK");
        overlayKeys.add("OVERRAY_BOLLINGER_BAND");
        overlayKeys.add("OVERRAY_PARABOLIC_SAR");
        overlayKeys.add("OVERRAY_ENVELOPE");
        overlayKeys.add("OVERRAY_PIVOT");
        overlayKeys.add("OVERRAY_NET");
        overlayKeys.add("OVERRAY_SELLING_BAR");
        overlayKeys.add("OVERRAY_PRICECHANNEL");
        overlayKeys.add("OVERRAY_DEMARK");
        overlayKeys.add("OVERRAY_ZIGZAG");
        // One row per overlay key, added to overlayItems and to the root in key order so the
        // indexes stay aligned.
        for (int i = 0; i < overlayKeys.size(); i++) {
            IndicatorListItem indicatorListItem = new IndicatorListItem(getContext());
            indicatorListItem.setIndicatorKey(overlayKeys.get(i));
            indicatorListItem.setOnIndicatorListButtonClickListener(new IndicatorListItem.OnIndicatorListItemClickListener() {
                @Override
                public void onIndicatorListItemClick(String key) {
                    // The clicked key is not used; every row's chosen and favourite marks are
                    // reloaded from the channel.
                    setCurrentState();
                }
            });
            indicatorListItem.setTitleText(ChartSettingView.overlayNameFromKey(overlayKeys.get(i)));
            indicatorListItem.setTitleTextSize(ChartUnitManager.changeFontSize(fontSize));
            indicatorListItem.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            indicatorListItem.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_indicator_black_title_color", ""));
            indicatorListItem.setTitleTypeface(ChartUnitManager.tfNormal);
            overlayItems.add(indicatorListItem);
            m_loRoot.addView(indicatorListItem);
        }

        TextView subLabel = new TextView(getContext());
        subLabel.setText("    " + ChartSettings.getInstance().getChildNode(subSettingsHash, new String[]{"IndicatorSub", "TitleText"}));
        subLabel.setTextSize(ChartUnitManager.changeFontSize(fontSize));
        subLabel.setTextColor(Color.WHITE);
        subLabel.setTypeface(ChartUnitManager.tfBold);
        subLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        subLabel.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_indicator_subtitle_background_color", ""));
        m_loRoot.addView(subLabel);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ChartUtils.setLLayoutAuto(subLabel, 0, 0, 540, 50);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                )
             {
            ChartUtils.setLLayoutAuto(subLabel, 0, 0, ChartSettingView.ROOTVIEW_WIDTH, 50);
        }
        // Thirty sub keys are always added, plus two more below when foreign rows are shown,
        // giving 32.
        subKeys.add("SUB_VOLUME");
        subKeys.add("SUB_MACD");
        subKeys.add("SUB_MACD_OSC");
        subKeys.add("SUB_SFAST");
        subKeys.add("SUB_SSLOW");
        subKeys.add("SUB_RSI");
        subKeys.add("SUB_CCI");
        subKeys.add("SUB_ABRATIO");
        subKeys.add("SUB_DMI");
        subKeys.add("SUB_MFI");
        subKeys.add("SUB_MOMENTUM");
        subKeys.add("SUB_NVI");
        subKeys.add("SUB_OBV");
        subKeys.add("SUB_SONAR");
        subKeys.add("SUB_SONAMOMENTUM");
        subKeys.add("SUB_STDEV");
        subKeys.add("SUB_TRIX");
        subKeys.add("SUB_VR");
        subKeys.add("SUB_WILLIAMSR");
        subKeys.add("SUB_PSYCHOLOGY");
        subKeys.add("SUB_DISPARITY");
        subKeys.add("SUB_ADX");
        subKeys.add("SUB_CHAIKINS_OSC");
        subKeys.add("SUB_MASS_INDEX");
        subKeys.add("SUB_REVERSE");
        subKeys.add("SUB_VOLUME_OSC");
        subKeys.add("SUB_ADLINE");
        subKeys.add("SUB_PRICE_ROC");
        subKeys.add("SUB_PRICE_OSC");
        subKeys.add("SUB_STOCHASTIC_OSC");
        if (!hideForeign) {
            subKeys.add("SUB_FOREIGN");
            subKeys.add("SUB_ORGANIZATION");
        }

        for (int i = 0; i < subKeys.size(); i++) {
            IndicatorListItem indicatorListItem = new IndicatorListItem(getContext());
            indicatorListItem.setIndicatorKey(subKeys.get(i));
            indicatorListItem.setOnIndicatorListButtonClickListener(new IndicatorListItem.OnIndicatorListItemClickListener() {
                @Override
                public void onIndicatorListItemClick(String key) {
                    setCurrentState();
                }
            });
            // The volume title depends on the volume option and is filled in by setCurrentState()
            if (subKeys.get(i).equals("SUB_VOLUME")) {
                // On the constructor's build volumeTitle is still empty, because setCurrentState
                // only runs after all rows exist; a later createView call would reuse the stored
                // title.
                if(!volumeTitle.equals(""))
                    indicatorListItem.setTitleText(volumeTitle);
            } else
                indicatorListItem.setTitleText(ChartSettingView.subIndexNameFromKey(subKeys.get(i)));

            indicatorListItem.setTitleTextSize(ChartUnitManager.changeFontSize(fontSize));
            indicatorListItem.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            indicatorListItem.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_indicator_black_title_color", ""));

            subItems.add(indicatorListItem);
            m_loRoot.addView(indicatorListItem);
        }

        // Without a channel, the rows keep their default marks and the volume row has no title.
        if (ChartSettingView.sharedChartSetting().m_pChartChannel != null)
            setCurrentState();
    }

    public void setCurrentState() {
        // Checked here as well because row clicks call this method directly.
        if (ChartSettingView.sharedChartSetting().m_pChartChannel == null)
            return;
        int type = -2;

        // The -2 type value is passed unchanged to getCurrentChartList, and the returned map is
        // read for every key below.
        chosenIndicators = ChartSettingView.sharedChartSetting().m_pChartChannel.getCurrentChartList(type);
        HashMap<String, Integer> favorites = ChartSettingView.sharedChartSetting().m_pChartChannel.getFavoriteIndicatorKeyHash();
        for (int i = 0; i < overlayKeys.size(); i++) {
            IndicatorListItem ili = overlayItems.get(i);
            ili.setFavorite(favorites.containsKey(overlayKeys.get(i)));

            // For example, a map holding OVERRAY_MA=1 marks that row chosen, while OVERRAY_PIVOT=0
            // or a missing key leaves it unchosen.
            if (chosenIndicators.get(overlayKeys.get(i)) != null && chosenIndicators.get(overlayKeys.get(i)) != 0)
                ili.setChosen(true);
            else
                ili.setChosen(false);
        }
        // Sub rows follow the same chosen and favourite rules, and the volume row is also
        // retitled.
        for (int i = 0; i < subKeys.size(); i++) {
            IndicatorListItem ili = subItems.get(i);
            ili.setFavorite(favorites.containsKey(subKeys.get(i)));
            if (chosenIndicators.get(subKeys.get(i)) != null && chosenIndicators.get(subKeys.get(i)) != 0)
                ili.setChosen(true);
            else
                ili.setChosen(false);

            if(subKeys.get(i).equals("SUB_VOLUME")) {
                LineStyle lineStyle = ChartSettingView.sharedChartSetting().m_pChartChannel.getDefaultIndicatorPropertywithKey("SUB_VOLUME");
                ArrayList<String> volumeArr = (ArrayList<String>) ChartSettings.getInstance().getChildNode(subSettingsHash, new String[]{"IndicatorSub", "SUB_VOLUME", "VolumeSetting", "OptionValues"});
                // Only the last decimal digit of option matters: 15 gives 15 % 10 = 5 and the
                // second option name, while 12 gives 2 and the first.
                if(lineStyle.option % 10 != 5) {
                    ili.setTitleText(volumeArr.get(0));
                    // Stored so that a rebuilt volume row can show the same title.
                    volumeTitle = volumeArr.get(0);
                } else {
                    ili.setTitleText(volumeArr.get(1));
                    volumeTitle = volumeArr.get(1);
                }
            }
        }
    }

}

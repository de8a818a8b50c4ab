/*
 * Keeps Object[] values in memory keyed by int: the setter stores or replaces an array under a key
 * and the getter reads it back. Nothing is loaded from the constructor's index, so each instance
 * starts empty.
 */
package app.chart.setting;

import java.util.HashMap;

public class ChartOuterSettings {

    public final static int KEY_CURRENT_PRICE = 0;
    public final static int KEY_UPPER_LOWER_BAR = 100;
    public final static int KEY_INFORMATION_BOARD = 200;
    public final static int KEY_PRICE_STANDARD_LINE = 300;
    public final static int KEY_EXPAND_REDUCTION = 400;
    public final static int KEY_LOG_CHART = 500;
    public final static int KEY_SHOW_MAXMIN = 600;
    private final HashMap<Integer, Object[]> outerSettingsMap = new HashMap<Integer, Object[]>();


    public ChartOuterSettings(int settingIndex) {
    }

    public Object[] getChartOuterSettingKey(int key) {
        if (outerSettingsMap.containsKey(key)) {
            return outerSettingsMap.get(key);
        }
        // A key never set yields null, and so does a key that was stored with null data.
        return null;
    }

    public void setChartOuterSettingKeywithData(int key, Object[] data) {
        outerSettingsMap.put(key, data);
    }

}

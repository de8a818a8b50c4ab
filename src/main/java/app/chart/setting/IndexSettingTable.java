package app.chart.setting;

import app.chart.data.LineStyle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Price Chart Index Setting Table
 * <p/>
 * 가격 차트의 그래프의 설정 값을 가지고, 데이터를 제어한다.
 *
 */
public class IndexSettingTable {

    public static final int INDEX_SETTING_SAVE_KEY_LABEL = 0;
    public static final int INDEX_SETTING_SAVE_KEY_INDEX = 1;
    public static final int INDEX_SETTING_SAVE_KEY_WIDTH = 2;
    public static final int INDEX_SETTING_SAVE_KEY_COLOR = 3;
    public static final int INDEX_SETTING_SAVE_KEY_OPTION = 4;

    /** Index Setting */
    private final HashMap<Integer, LineStyle> indexSettings = new HashMap<Integer, LineStyle>();

    /**
     * The table starts empty.
     */
    public IndexSettingTable(int pagetype) {

    }

    /**
     * Set Setting Value
     */
    private void putIndexSetting(int chartindex, LineStyle ref) {
        indexSettings.put(chartindex, ref);
    }

    /**
     * Get Value
     */
    public Object getChartIndexwithDataKey(int chartindex, int index) {
        // An unknown chartindex and INDEX_SETTING_SAVE_KEY_INDEX both give null. The color list is
        // returned live.
        if (indexSettings.containsKey(chartindex)) {
            switch (index) {
                case IndexSettingTable.INDEX_SETTING_SAVE_KEY_LABEL:
                    return indexSettings.get(chartindex).label;
                case IndexSettingTable.INDEX_SETTING_SAVE_KEY_WIDTH:
                    return indexSettings.get(chartindex).width;
                case IndexSettingTable.INDEX_SETTING_SAVE_KEY_COLOR:
                    return indexSettings.get(chartindex).color;
                case IndexSettingTable.INDEX_SETTING_SAVE_KEY_OPTION:
                    return indexSettings.get(chartindex).option;
            }
        }
        return null;
    }

    /**
     * Save Value
     */
    public void setChartIndexwithDataKeywithData(int chartindex, int index, Object data) {
        // chartindex must already be in the table. data must match the key: String for label,
        // Float for width, ArrayList<Integer> for color, Integer for option. The INDEX key is
        // ignored.
        LineStyle linestyle = indexSettings.get(chartindex);

        switch (index) {
            case IndexSettingTable.INDEX_SETTING_SAVE_KEY_LABEL:
                linestyle.label = (String) data;
                break;
            case IndexSettingTable.INDEX_SETTING_SAVE_KEY_WIDTH:
                linestyle.width = (Float) data;
                break;
            case IndexSettingTable.INDEX_SETTING_SAVE_KEY_COLOR:
                // The new list is a copy taken before the old color list is emptied, so data may be
                // that old list. A list fetched earlier turns empty, and later edits to data don't
                // reach the copy.
                ArrayList<String> colorCopy = new ArrayList<String>((ArrayList<String>) data);
                linestyle.color.clear();
                linestyle.color = colorCopy;
                break;
            case IndexSettingTable.INDEX_SETTING_SAVE_KEY_OPTION:
                linestyle.option = (Integer) data;
                break;
        }

        indexSettings.put(chartindex, linestyle);
    }
}

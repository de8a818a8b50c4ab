/*
 * Loads five groups of chart settings (chart view, view manager, chart region, indicator and
 * assistance) from JSON files through ChartJsonStore, and keeps each group as a map from string
 * keys to values. A settingIdx of -1 uses the base file names. Any other index uses a
 * two-digit-suffixed copy, which the constructor seeds from the base file when it is missing.
 * Getters pick a group by a numeric view kind, or read the nested per-category maps. Setters
 * change the in-memory map and then save the whole group to the file chosen by the settingIdx
 * passed to that call, not by the index the store was built with.
 */
package app.chart.setting;

import app.chart.storage.ChartStorageConfig;
import app.chart.storage2.ChartJsonStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * 파일저장을 위한 Storage Class</p>
 */
public class ChartSettingStore {

    private HashMap<String, Object> chartViewSettings;
    private HashMap<String, Object> viewManagerSettings;
    private HashMap<String, Object> chartRegionSettings;
    private HashMap<String, Object> indicatorSettings;
    private HashMap<String, Object> assistanceSettings;


    /**
     * For index -1 the shared base files are read directly. For any other index, %02d puts the
     * index before the extension: 3 gives the base name followed by "03", while 123 gives "123",
     * because the width is only a minimum.
     */
    public ChartSettingStore(int settingIdx) {
        // Base names take the form name.extension. They are read directly for index -1 and serve
        // as the seed for the per-index copies.
        String chartViewFileName = String.format("%s.%s", ChartStorageConfig.INNERSETTING_CHARTVIEW_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);
        String viewManagerFileName = String.format("%s.%s", ChartStorageConfig.INNERSETTING_VIEWMANAGER_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);
        String chartRegionFileName = String.format("%s.%s", ChartStorageConfig.INNERSETTING_CHARTREGION_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);
        String indicatorFileName = String.format("%s.%s", ChartStorageConfig.INNERSETTING_INDICATOR_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);
        String assistanceFileName = String.format("%s.%s", ChartStorageConfig.INNERSETTING_ASSISTANCE_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);

        if (settingIdx == -1) {
            chartViewSettings = ChartJsonStore.getInstance().loadFileToHash(chartViewFileName);
            viewManagerSettings = ChartJsonStore.getInstance().loadFileToHash(viewManagerFileName);
            chartRegionSettings = ChartJsonStore.getInstance().loadFileToHash(chartRegionFileName);
            indicatorSettings = ChartJsonStore.getInstance().loadFileToHash(indicatorFileName);
            assistanceSettings = ChartJsonStore.getInstance().loadFileToHash(assistanceFileName);
        } else {
            String chartViewFileNameDup = String.format("%s%02d.%s", ChartStorageConfig.INNERSETTING_CHARTVIEW_FILE_NAME, settingIdx, ChartStorageConfig.FILE_EXTENSION);
            String viewManagerFileNameDup = String.format("%s%02d.%s", ChartStorageConfig.INNERSETTING_VIEWMANAGER_FILE_NAME, settingIdx, ChartStorageConfig.FILE_EXTENSION);
            String chartRegionFileNameDup = String.format("%s%02d.%s", ChartStorageConfig.INNERSETTING_CHARTREGION_FILE_NAME, settingIdx, ChartStorageConfig.FILE_EXTENSION);
            String indicatorFileNameDup = String.format("%s%02d.%s", ChartStorageConfig.INNERSETTING_INDICATOR_FILE_NAME, settingIdx, ChartStorageConfig.FILE_EXTENSION);
            String assistanceFileNameDup = String.format("%s%02d.%s", ChartStorageConfig.INNERSETTING_ASSISTANCE_FILE_NAME, settingIdx, ChartStorageConfig.FILE_EXTENSION);

            // Each suffixed file is loaded once to test whether it exists, and loaded again for
            // use if it does. When it is absent, the base group is loaded and saved under the
            // suffixed name, so later use of this index reads and writes its own copy. The four
            // groups below repeat this step.
            if (ChartJsonStore.getInstance().loadFileToHash(chartViewFileNameDup) == null) {
                chartViewSettings = ChartJsonStore.getInstance().loadFileToHash(chartViewFileName);
                ChartJsonStore.getInstance().saveHashtoFilewithFileName(chartViewSettings, chartViewFileNameDup);
            } else {
                chartViewSettings = ChartJsonStore.getInstance().loadFileToHash(chartViewFileNameDup);
            }

            if (ChartJsonStore.getInstance().loadFileToHash(viewManagerFileNameDup) == null) {
                viewManagerSettings = ChartJsonStore.getInstance().loadFileToHash(viewManagerFileName);
                ChartJsonStore.getInstance().saveHashtoFilewithFileName(viewManagerSettings, viewManagerFileNameDup);
            } else {
                viewManagerSettings = ChartJsonStore.getInstance().loadFileToHash(viewManagerFileNameDup);
            }

            if (ChartJsonStore.getInstance().loadFileToHash(chartRegionFileNameDup) == null) {
                chartRegionSettings = ChartJsonStore.getInstance().loadFileToHash(chartRegionFileName);
                ChartJsonStore.getInstance().saveHashtoFilewithFileName(chartRegionSettings, chartRegionFileNameDup);
            } else {
                chartRegionSettings = ChartJsonStore.getInstance().loadFileToHash(chartRegionFileNameDup);
            }

            if (ChartJsonStore.getInstance().loadFileToHash(indicatorFileNameDup) == null) {
                indicatorSettings = ChartJsonStore.getInstance().loadFileToHash(indicatorFileName);
                ChartJsonStore.getInstance().saveHashtoFilewithFileName(indicatorSettings, indicatorFileNameDup);
            } else {
                indicatorSettings = ChartJsonStore.getInstance().loadFileToHash(indicatorFileNameDup);
            }

            if (ChartJsonStore.getInstance().loadFileToHash(assistanceFileNameDup) == null) {
                assistanceSettings = ChartJsonStore.getInstance().loadFileToHash(assistanceFileName);
                ChartJsonStore.getInstance().saveHashtoFilewithFileName(assistanceSettings, assistanceFileNameDup);
            } else {
                assistanceSettings = ChartJsonStore.getInstance().loadFileToHash(assistanceFileNameDup);
            }
        }

    }

    /**
     *  부가차트 Settings
     * */
    public Object getChartInnerAssistanceDetailSettingwithKey(String assistanceName, String key) {
        // An assistance name with no entry yields null. Otherwise its value is cast to HashMap and
        // the key is looked up inside it, so a missing key also yields null.
        if (assistanceSettings.get(assistanceName) == null) return null;
        return ((HashMap) assistanceSettings.get(assistanceName)).get(key);
    }

    /**
     * 지표차트 Setting
     */
    public Object getChartInnerIndicatorDetailSettingwithSubIdwithKey(String category, String indicatorName, String key) {
        // The category must be present in the indicator group and map to a HashMap. If
        // indicator_array is present, it holds one map per indicator.
        ArrayList array = (ArrayList) ((HashMap) indicatorSettings.get(category)).get("indicator_array");
        // Without indicator_array the category map is flat, so the key is read straight from it.
        if (array == null) {
            return ((HashMap) indicatorSettings.get(category)).get(key);
        } else {
            // A non-null value set directly on the category takes precedence: it shadows the same
            // key in every array entry.
            if (((HashMap) indicatorSettings.get(category)).get(key) != null) {
                return ((HashMap) indicatorSettings.get(category)).get(key);
            }
            HashMap hash = null;
            int i;
            // Runs a linear search for the first entry whose indicator_name equals indicatorName,
            // skipping null entries and entries with no name. If nothing matches, the loop ends
            // with i equal to array.size().
            for (i = 0; i < array.size(); i++) {
                hash = (HashMap) array.get(i);
                if (hash == null) {
                    continue;
                }
                if (hash.get("indicator_name") == null) {
                    continue;
                }
                if (hash.get("indicator_name").equals(indicatorName)) {
                    break;
                }
            }
            // indicatorName 항목을 찾지 못함
            if (i == array.size()) {
                // The reset is required because hash still points at the last entry examined. With
                // two entries and no match, hash would hold entry 1, and that entry's value would
                // be returned for an indicator that was never found.
                hash = null;
                i = -1;
            }
            if (hash == null || i == -1) {
                return null;
            } else {
                return hash.get(key);

            }
        }
    }

    /**
     * viewKind : 0 차트뷰, 10 뷰매니저, 20 차트영역, 30 지표차트, 50 부가차트
     */
    public Object getChartInnerSettingwithKey(int viewKind, String key) {
        // Only the five documented codes are mapped. Any other value, such as 40, returns null
        // instead of throwing.
        if (viewKind == 0)
            return chartViewSettings.get(key);
        else if (viewKind == 10)
            return viewManagerSettings.get(key);
        else if (viewKind == 20)
            return chartRegionSettings.get(key);
        else if (viewKind == 30)
            return indicatorSettings.get(key);
        else if (viewKind == 50)
            return assistanceSettings.get(key);
        return null;
    }

    /**
     * Returns the live group map, not a copy. Changes made through it show up in later getters,
     * but they reach disk only when a setter saves that group.
     */
    public HashMap<String, Object> getHash(int viewKind) {
        if (viewKind == 0)
            return chartViewSettings;
        else if (viewKind == 10)
            return viewManagerSettings;
        else if (viewKind == 20)
            return chartRegionSettings;
        else if (viewKind == 30)
            return indicatorSettings;
        else if (viewKind == 50)
            return assistanceSettings;
        return null;
    }

    /**
     * 파라미터셋을 저장
     */
    public void setChartInnerAssistanceDetailSettingwithIdwithKeywithData(int settingIdx, String category, String key, Object data) {
        // Only the file name depends on settingIdx. The map that gets written is the one this
        // store loaded, whichever index it was built with.
        String assistanceFileName = String.format("%s.%s", ChartStorageConfig.INNERSETTING_ASSISTANCE_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);
        if (settingIdx != -1) {
            assistanceFileName = String.format("%s%02d.%s", ChartStorageConfig.INNERSETTING_ASSISTANCE_FILE_NAME, settingIdx, ChartStorageConfig.FILE_EXTENSION);
        }
        // Null data leaves the map unchanged, yet the group is still saved. The category must
        // already map to a HashMap.
        if (data != null)
            ((HashMap) assistanceSettings.get(category)).put(key, data);
        ChartJsonStore.getInstance().saveHashtoFilewithFileName(assistanceSettings, assistanceFileName);
    }

    /**
     * 파라미터셋을 저장
     * category 설정에 key가 없으면 indicator_array 중 indicatorName 항목에 저장한다
     */
    public void setChartInnerIndicatorDetailSettingwithIdwithSubIdwithKeywithData(int settingIdx, String category, String indicatorName, String key, Object data) {
        String indicatorFileName = String.format("%s.%s", ChartStorageConfig.INNERSETTING_INDICATOR_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);
        if (settingIdx != -1) {
            indicatorFileName = String.format("%s%02d.%s", ChartStorageConfig.INNERSETTING_INDICATOR_FILE_NAME, settingIdx, ChartStorageConfig.FILE_EXTENSION);
        }
        // An absent or empty indicator_array means the category is flat, so the key is put
        // directly, including when data is null.
        ArrayList array = (ArrayList) ((HashMap) indicatorSettings.get(category)).get("indicator_array");
        if (array == null || array.size() == 0) {
            ((HashMap) indicatorSettings.get(category)).put(key, data);
        } else {
            // An existing non-null category-level value is overwritten in place. This matches the
            // getter's precedence, so the value reads back from the same level.
            if (((HashMap) indicatorSettings.get(category)).get(key) != null)
                ((HashMap) indicatorSettings.get(category)).put(key, data);
            else {
                HashMap hash = null;
                int i;
                // Uses the same first-match search as the getter. The matching entry is changed in
                // place, so the set and re-put that follow store the same objects again.
                for (i = 0; i < array.size(); i++) {
                    HashMap entry = (HashMap) array.get(i);
                    if (entry != null && entry.get("indicator_name") != null && entry.get("indicator_name").equals(indicatorName)) {
                        hash = entry;
                        break;
                    }
                }
                if (hash == null) {
                    i = -1;
                }
                if (hash != null && i != -1) {
                    hash.put(key, data);
                    array.set(i, hash);
                    ((HashMap) indicatorSettings.get(category)).put("indicator_array", array);
                } else {
                    // When no indicator matches, nothing is changed and the file is not saved.
                    return;
                }
            }
        }
        // Saves the entire indicator group, not only the category that changed.
        ChartJsonStore.getInstance().saveHashtoFilewithFileName(indicatorSettings, indicatorFileName);
    }


    /**
     * 파라미터셋을 저장
     */
    public void setChartInnerSettingwithViewKindwithKeywithData(int settingIdx, int viewKind, String key, Object data) {
        // All five names are built, and viewKind decides which one is written.
        String chartViewFileName = String.format("%s.%s", ChartStorageConfig.INNERSETTING_CHARTVIEW_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);
        String viewManagerFileName = String.format("%s.%s", ChartStorageConfig.INNERSETTING_VIEWMANAGER_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);
        String chartRegionFileName = String.format("%s.%s", ChartStorageConfig.INNERSETTING_CHARTREGION_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);
        String indicatorFileName = String.format("%s.%s", ChartStorageConfig.INNERSETTING_INDICATOR_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);
        String assistanceFileName = String.format("%s.%s", ChartStorageConfig.INNERSETTING_ASSISTANCE_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);
        if (settingIdx != -1) {
            chartViewFileName = String.format("%s%02d.%s", ChartStorageConfig.INNERSETTING_CHARTVIEW_FILE_NAME, settingIdx, ChartStorageConfig.FILE_EXTENSION);
            viewManagerFileName = String.format("%s%02d.%s", ChartStorageConfig.INNERSETTING_VIEWMANAGER_FILE_NAME, settingIdx, ChartStorageConfig.FILE_EXTENSION);
            chartRegionFileName = String.format("%s%02d.%s", ChartStorageConfig.INNERSETTING_CHARTREGION_FILE_NAME, settingIdx, ChartStorageConfig.FILE_EXTENSION);
            indicatorFileName = String.format("%s%02d.%s", ChartStorageConfig.INNERSETTING_INDICATOR_FILE_NAME, settingIdx, ChartStorageConfig.FILE_EXTENSION);
            assistanceFileName = String.format("%s%02d.%s", ChartStorageConfig.INNERSETTING_ASSISTANCE_FILE_NAME, settingIdx, ChartStorageConfig.FILE_EXTENSION);
        }
        // A viewKind outside the five codes matches no branch, so nothing is stored or saved. For
        // kinds 30 and 50, the key is a top-level category, so a put replaces that category's
        // whole entry.
        if (viewKind == 0) {
            chartViewSettings.put(key, data);
            ChartJsonStore.getInstance().saveHashtoFilewithFileName(chartViewSettings, chartViewFileName);
        } else if (viewKind == 10) {
            viewManagerSettings.put(key, data);
            ChartJsonStore.getInstance().saveHashtoFilewithFileName(viewManagerSettings, viewManagerFileName);
        } else if (viewKind == 20) {
            chartRegionSettings.put(key, data);
            ChartJsonStore.getInstance().saveHashtoFilewithFileName(chartRegionSettings, chartRegionFileName);
        } else if (viewKind == 30) {
            indicatorSettings.put(key, data);
            ChartJsonStore.getInstance().saveHashtoFilewithFileName(indicatorSettings, indicatorFileName);
        } else if (viewKind == 50) {
            assistanceSettings.put(key, data);
            ChartJsonStore.getInstance().saveHashtoFilewithFileName(assistanceSettings, assistanceFileName);
        }
    }
}

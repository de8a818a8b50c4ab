/*
 * Keeps one process-wide instance holding the chart's board and settings maps, loaded once from
 * two JSON files through the JSON store. The settings map is split into sections keyed
 * "ChartSetting", "GeneralSetting", "IndicatorSetting" and "SaveList", plus a "Title" value. Each
 * section is cached in its own field when the instance is built. The per-key getters read those
 * cached sections, while the section getters and getChildNode read the settings map directly.
 */
package app.chart.storage2;

import java.util.HashMap;

public class ChartSettings {
    private static final String boardFileName = "winix_chartboard_text.json";
    private static final String settingFileName = "winix_chartsetting_text.json";

    /**
     * The instance is created lazily on the first getInstance call.
     */
    private static ChartSettings instance = null;
    private HashMap<String, Object> boardHash;
    private HashMap<String, Object> generalSettingHash; // second step
    private HashMap<String, Object> chartSettingHash;//second step
    private HashMap<String, Object> settingHash;// first step
    private HashMap<String, Object> subIndiSettingHash; //second step
    private HashMap<String, Object> saveListHash;//second step

    /**
     * 차트의 전체적인 설정을 담당한다. 여러 객체들에서 접근을 위해 싱글톤 패턴를 사용한다.
     */
    public ChartSettings() {
        settingHash = null;
        boardHash = null;
        generalSettingHash = null;
        chartSettingHash = null;
        subIndiSettingHash = null;
        saveListHash = null;

        settingHash = new HashMap<String, Object>();
        // The settings map must be loaded before the section getters below are called, because
        // each of them reads settingHash.
        settingHash = ChartJsonStore.getInstance().loadFileToHash(settingFileName);

        boardHash = new HashMap<String, Object>();
        boardHash = ChartJsonStore.getInstance().loadFileToHash(boardFileName);

        generalSettingHash = new HashMap<String, Object>();
        generalSettingHash = getGeneralSettingHash();
        chartSettingHash = new HashMap<String, Object>();
        // A section missing from the file leaves its field null. The matching withKey getter then
        // throws a NullPointerException on use.
        chartSettingHash = getChartSettingHash();
        subIndiSettingHash = new HashMap<String, Object>();
        subIndiSettingHash = getSubIndiSettingHash();
        saveListHash = new HashMap<String, Object>();
        saveListHash = getSaveListHash();
    }

    public static ChartSettings getInstance() {
        if (instance == null)
            instance = new ChartSettings();
        return instance;
    }

    /**
     * The section is cast straight to a map, so a missing "ChartSetting" key gives null and a
     * non-map value throws a ClassCastException.
     */
    public HashMap<String, Object> getChartSettingHash() {
        HashMap<String, Object> hash;
        hash = new HashMap<String, Object>();
        hash = (HashMap<String, Object>) settingHash.get("ChartSetting");
        return hash;
    }

    public Object getChartSettingHashwithKey(String key) {
        return chartSettingHash.get(key);
    }

    /**
     * Follows the keys one nested map at a time. With keys {"ChartSetting", "Color"}, the first
     * step takes hash.get("ChartSetting") and the next returns that map's "Color" value. A missing
     * level gives null, and a key array of length 1 reads the value directly.
     */
    public Object getChildNode(HashMap<String, Object> hash, String[] keyarray){
        int i;
        String newarray[];

        if(hash == null){
            return null;
        }else if(keyarray.length == 1){
            return hash.get(keyarray[0]);
        }else{
            newarray = new String[keyarray.length - 1];
            for(i = 0; i < newarray.length; i++){
                newarray[i] = keyarray[i + 1];
            }
            return getChildNode((HashMap<String, Object>)hash.get(keyarray[0]), newarray);
        }
    }

    public HashMap<String, Object> getGeneralSettingHash() {
        HashMap<String, Object> hash;
        hash = new HashMap<String, Object>();
        hash = (HashMap<String, Object>) settingHash.get("GeneralSetting");
        return hash;
    }

    public Object getGeneralSettingHashwithKey(String key) {
        return generalSettingHash.get(key);
    }

    public HashMap<String, Object> getInfoBoardHash() {
        return boardHash;
    }

    public String getMainTitle() {
        // String.valueOf turns a missing title into the text "null" instead of returning null.
        return String.valueOf(settingHash.get("Title"));
    }

    public HashMap<String, Object> getSaveListHash() {
        HashMap<String, Object> hash;
        hash = new HashMap<String, Object>();
        hash = (HashMap<String, Object>) settingHash.get("SaveList");
        return hash;
    }

    public Object getSaveListHashwithKey(String key) {
        return saveListHash.get(key);
    }

    public HashMap<String, Object> getSubIndiSettingHash() {
        HashMap<String, Object> hash;
        hash = new HashMap<String, Object>();
        hash = (HashMap<String, Object>) settingHash.get("IndicatorSetting");
        return hash;
    }

    public Object getSubIndiSettingHashwithKey(String key) {
        return subIndiSettingHash.get(key);
    }
}

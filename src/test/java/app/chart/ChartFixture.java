/*
 * Builds the inputs the chart tests share. setUp writes the settings, board text and color table
 * files into the chart storage folder, then hands an activity to the JSON store and starts the
 * color manager; prices() wraps BARS in a ChartDataManager; list() and indicator() assemble the
 * nested node tree the chart files use. Node colors name LINE1, the row the color table file
 * defines.
 */
package app.chart;

import android.app.Activity;

import app.chart.data.ChartData;
import app.chart.data.ChartDataManager;
import app.chart.data.UnitData;
import app.chart.storage.ChartStorageConfig;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartColorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.robolectric.Robolectric;

/** Chart settings files, a ten-bar price series and node trees for the chart tests. */
public final class ChartFixture {
    /** open, high, low, close, volume of bars 0..9 */
    public static final double[][] BARS = {
        {10, 11, 9, 10, 100}, {10, 12, 10, 11, 200}, {11, 13, 10, 12, 150}, {12, 12, 9, 10, 300},
        {10, 11, 8, 9, 250}, {9, 12, 9, 11, 100}, {11, 14, 11, 13, 400}, {13, 15, 12, 14, 350},
        {14, 14, 11, 12, 200}, {12, 13, 10, 13, 150}};

    /**
     * Each key maps to the DataText labels of the board text file, with SignalText or a Bollinger
     * object under some keys.
     */
    private static final String BOARD = "{\"2000\":{\"DataText\":[\"MA\"]},\"4000\":{\"DataText\":[\"MACD\"],\"SignalText\":[\"Signal\"]},"
        + "\"4020\":{\"DataText\":[\"RSI\"]},\"5100\":{\"DataText\":[\"%K\"]},\"6200\":{\"DataText\":[\"OBV\"]},"
        + "\"3100\":{\"DataText\":{\"Bollinger\":[\"BB\",\"P\",\"D\",\"\"],\"BollingerLimit\":[\"Up\",\"Down\"]}},"
        + "\"2100\":{\"DataText\":[\"SAR\",\"AF\",\"Max\"]},\"5000\":{\"DataText\":[\"Disparity\"]},\"6230\":{\"DataText\":[\"VO\"]},"
        + "\"7000\":{\"DataText\":[\"Psy\"]},\"5170\":{\"DataText\":[\"SONA\"]},\"6210\":{\"DataText\":[\"MFI\"]},\"4090\":{\"DataText\":[\"CR\"]},\"10\":{\"DataText\":[\"O\",\"H\",\"L\",\"C\"]}}";
    /**
     * Top-level sections of the settings file, all empty.
     */
    private static final String SETTINGS = "{\"GeneralSetting\":{},\"ChartSetting\":{},\"IndicatorSetting\":{},\"SaveList\":{}}";

    private ChartFixture() {}

    /** Writes the settings files where the chart store reads them first and gives it an activity. */
    public static Activity setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The folder is created first because FileOutputStream does not create missing folders.
        File dir = new File(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL);
        dir.mkdirs();
        write(new File(dir, "winix_chartboard_text.json"), BOARD);
        write(new File(dir, "winix_chartsetting_text.json"), SETTINGS);
        // Pipe-separated table: a header row, then LINE1, which the estimate line and every
        // indicator color refer to, and estimate_label_color.
        write(new File(dir, ChartStorageConfig.COLOR_TABLE + "." + ChartStorageConfig.FILE_EXTENSION),
            "ID|WHITE|BLACK|INFO\nLINE1|FF0000FF|FF0000FF|line\nestimate_label_color|FF000000|FFFFFFFF|label\n");
        // The six inner and info settings files get an empty JSON object each.
        for (String name : new String[] {ChartStorageConfig.INNERSETTING_CHARTVIEW_FILE_NAME, ChartStorageConfig.INNERSETTING_VIEWMANAGER_FILE_NAME,
                ChartStorageConfig.INNERSETTING_CHARTREGION_FILE_NAME, ChartStorageConfig.INNERSETTING_INDICATOR_FILE_NAME,
                ChartStorageConfig.INNERSETTING_ASSISTANCE_FILE_NAME, ChartStorageConfig.INFOSETTING_FILE_NAME})
            write(new File(dir, name + "." + ChartStorageConfig.FILE_EXTENSION), "{}");
        // Only after all files exist does the store get the activity and the color manager start.
        ChartJsonStore.getInstance().setContext(activity);
        ChartColorManager.initChartColorManager(activity);
        return activity;
    }

    private static void write(File file, String text) throws Exception {
        // try-with-resources closes the stream even when the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    public static ChartDataManager prices() {
        UnitData[] units = new UnitData[BARS.length];
        for (int i = 0; i < BARS.length; i++) {
            units[i] = new UnitData();
            // copyOf pads each bar to ten values, so slots 5 to 9 are 0.0.
            units[i].m_arrData = Arrays.copyOf(BARS[i], 10);
            // Day i+1 in two digits, e.g. bar 0 ends in "01" and bar 9 in "10", with the time at
            // midnight.
            units[i].m_strDate = String.format("202401%02d", i + 1);
            units[i].m_strTime = "000000";
        }
        ChartData data = new ChartData();
        data.setCode("005930");
        data.setRealTimePeriod(361);
        data.getChartDataFormat().setUnitData(units);
        ChartDataManager manager = new ChartDataManager();
        manager.setChartData(data);
        return manager;
    }

    /** chart view > view manager > region > list of the given kind, as the chart files nest them. */
    public static ChartNode list(int kind) {
        // The root view node, kind 0, also carries the estimate line drawn in LINE1 at width 2.
        ChartNode view = node(0);
        HashMap<String, Object> line = new HashMap<>();
        line.put("color", "LINE1");
        line.put("width", 2);
        view.putAttributewithData("chartview_estimate_line", line);
        ChartNode manager = node(10);
        ChartNode region = node(20);
        // Kinds 0, 10 and 20 are the fixed parents; the caller's kind is used only for the
        // returned leaf, which indicator() then fills.
        ChartNode list = node(kind);
        view.addChildNode(manager);
        manager.addChildNode(region);
        region.addChildNode(list);
        return list;
    }

    private static ChartNode node(int kind) {
        ChartNode node = new ChartNode();
        node.putAttributewithData("engine_object_kind", kind);
        return node;
    }

    /** An indicator node with its parameters and one indicator_array entry per line. */
    public static ChartNode indicator(ChartNode list, int id, int lines, Number... params) {
        // Indicator nodes are kind 30, added as children of the given list.
        ChartNode node = node(30);
        node.putAttributewithData("indicator_id", id);
        // params are copied into a new list, so the varargs array is not shared.
        node.putAttributewithData("indicator_index", new ArrayList<Number>(Arrays.asList(params)));
        // Always five LINE1 colors, independent of lines.
        node.putAttributewithData("indicator_color", new ArrayList<>(Arrays.asList("LINE1", "LINE1", "LINE1", "LINE1", "LINE1")));
        node.putAttributewithData("indicator_line_width", 1);
        node.putAttributewithData("indicator_visible", true);
        ArrayList<Object> array = new ArrayList<>();
        for (int i = 0; i < lines; i++)
            array.add(new HashMap<String, Object>());
        node.putAttributewithData("indicator_array", array);
        list.addChildNode(node);
        return node;
    }
}

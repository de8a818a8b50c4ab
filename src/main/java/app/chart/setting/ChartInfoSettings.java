/*
 * Loads one page's chart info settings from the shared JSON store and saves them back. A page type
 * of -1 uses the default settings file. Any other page type uses its own file, which is seeded
 * from the default file the first time it is missing. The loaded map is held live, and each setter
 * call rewrites the whole map to the page's file.
 */
package app.chart.setting;

import app.chart.storage.ChartStorageConfig;
import app.chart.storage2.ChartJsonStore;

import java.util.HashMap;

public class ChartInfoSettings {

    private HashMap<String, Object> settings;

    public ChartInfoSettings(int pagetype) {
        String filename;
        String filename_default = String.format("%s.%s", ChartStorageConfig.INFOSETTING_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);

        if (pagetype == -1) {
            settings = ChartJsonStore.getInstance().loadFileToHash(filename_default);
        } else {
            // %02d pads the page number to two digits, so page type 3 gives the base name followed
            // by "03", a dot and the extension.
            filename = String.format("%s%02d.%s", ChartStorageConfig.INFOSETTING_FILE_NAME, pagetype, ChartStorageConfig.FILE_EXTENSION);
            // A null load means the page file can't be read. The default map is then copied under
            // the page's name, so the next construction finds it.
            if (ChartJsonStore.getInstance().loadFileToHash(filename) == null) {
                settings = ChartJsonStore.getInstance().loadFileToHash(filename_default);
                ChartJsonStore.getInstance().saveHashtoFilewithFileName(settings, filename);
            } else {
                settings = ChartJsonStore.getInstance().loadFileToHash(filename);
            }
        }
    }

    public Object getChartInfoSetting(String strKey) {
        return settings.get(strKey);
    }

    public HashMap<String, Object> getHash() {
        return this.settings;
    }

    public void setChartInfoSettingwithKeywithFlag(int pagetype, String strKey, Object data) {
        String filename;
        String filename_default = String.format("%s.%s", ChartStorageConfig.INFOSETTING_FILE_NAME, ChartStorageConfig.FILE_EXTENSION);

        if (pagetype == -1) {
            filename = filename_default;
        } else {
            filename = String.format("%s%02d.%s", ChartStorageConfig.INFOSETTING_FILE_NAME, pagetype, ChartStorageConfig.FILE_EXTENSION);
        }

        // The change lands in the in-memory map first. The save then writes every key, not just
        // this one, to the file that matches pagetype.
        settings.put(strKey, (Object) data);
        ChartJsonStore.getInstance().saveHashtoFilewithFileName(settings, filename);
    }
}

/*
 * Loads and saves chart settings as JSON text files and converts between org.json values, plain
 * HashMap/ArrayList trees and the chart model types. Loading reads from writable storage first
 * and, on any failure, falls back to a bundled asset of the same name, then writes that copy out
 * so later loads find the stored file. Parsed JSON becomes nested HashMap and ArrayList values,
 * which the convert methods map to ChartNode trees, ChartProperty, SavedFileInfo, FontStyle,
 * LineStyle and ChartRect, and back again. One shared instance holds the Context; setContext must
 * supply an Activity before any load or any JSON-object or font conversion.
 */
package app.chart.storage2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import app.chart.data.ChartProperty;
import app.chart.model.ChartRect;
import app.chart.model.FontStyle;
import app.chart.model.LineStyle;
import app.chart.setting.SavedFileInfo;
import app.chart.storage.ChartStorageConfig;
import app.chart.util.ChartColorManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartJsonStore {
	/**
	 * Needed for asset access and display metrics; it stays null until setContext is called.
	 */
	private Context context;
	private static ChartJsonStore instance;
	private static final String CHARSET_NAME = "UTF-8";
	
	/**
	 * Creates the shared instance on first call; the context has to be set on it separately.
	 */
	public static ChartJsonStore getInstance() {
		if (instance == null) {
			instance = new ChartJsonStore();
		}
		return instance;
	}
	
	/**
	 * Returns the file's top-level JSON object as a map, or null when neither the stored file nor
	 * the asset of that name can be read and parsed.
	 */
	public HashMap<String, Object> loadFileToHash(String filename) {
        HashMap<String, Object> dicRet = null;
        try {

            // The stored copy takes priority over the bundled asset.
            InputStream inputStream = new FileInputStream(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL + filename);
            byte[] buffer;
            try {
                int lenght = inputStream.available();
                buffer = new byte[lenght];
                inputStream.read(buffer);
            } finally {
                inputStream.close();
            }
            String json = new String(buffer, CHARSET_NAME);
            dicRet = convertJSONtoHash(new JSONObject(json));

        } catch (Exception e) {
            // Any failure above, including a missing file or malformed JSON, lands here and
            // retries from the assets.
            try{
                // A null context is only logged; the asset lookup then throws and the method
                // returns null.
                if (context == null) Log.d("chart","context null");

                InputStream inputStream = context.getResources().getAssets().open(ChartStorageConfig.STORAGE_ASSET_FOLDER_NAME+filename);
                int lenght = inputStream.available();
                byte[] buffer = new byte[lenght];
                inputStream.read(buffer);
                inputStream.close();
                String json = new String(buffer, CHARSET_NAME);
                dicRet = convertJSONtoHash(new JSONObject(json));
                // Writing the asset's content to storage means the next load takes the first
                // branch; a failed save only returns false and does not change the result.
                saveHashtoFilewithFileName(dicRet, filename);
            } catch(Exception ee) {

                ee.printStackTrace();
                return null;
            }
        }
        return dicRet;
	}

	/**
	 * Same stored-then-asset lookup as loadFileToHash, but for files whose top level is a JSON
	 * array.
	 */
	public ArrayList<Object> loadFileToArray(String filename) {
        ArrayList<Object> ret = null;
        try {

            InputStream inputStream = new FileInputStream(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL + filename);
            int lenght = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, CHARSET_NAME);

            ret = convertJSONtoArray(new JSONArray(json));

        } catch (Exception e) {
            try {
                InputStream inputStream = context.getResources().getAssets().open(ChartStorageConfig.STORAGE_ASSET_FOLDER_NAME+filename);
                int lenght = inputStream.available();
                byte[] buffer = new byte[lenght];
                inputStream.read(buffer);
                inputStream.close();
                String json = new String(buffer, CHARSET_NAME);

                ret = convertJSONtoArray(new JSONArray(json));
                // Persists the asset copy so later loads read it from storage.
                saveArraytoFilewithFileName(ret, filename);
            } catch (Exception ee) {
                ee.printStackTrace();
                return null;
            }
        }
        return ret;
    }
	
	/**
	 * Returns false instead of throwing when conversion or writing fails.
	 */
	public boolean saveHashtoFilewithFileName(HashMap<String, Object> hashData, String filename) {
        boolean ret = true;

        try {
            writeFile(convertHashtoJSON(hashData).toString(), filename);
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }

        return ret;
	}

    /**
     * Returns false instead of throwing when conversion or writing fails.
     */
    public boolean saveArraytoFilewithFileName(ArrayList<Object> arrayData, String filename) {
        boolean ret = true;

        try {
            writeFile(convertArraytoJSON(arrayData).toString(), filename);
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }

        return ret;
    }

    private void writeFile(String out, String filename) throws Exception {
        // Makes sure the storage folder exists before the file is opened.
        File dir = new File(ChartStorageConfig.STORAGE_OUT_PATH, ChartStorageConfig.STORAGE_OUT_FOLDER_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Opening the stream replaces any earlier file of the same name.
        FileOutputStream fos = new FileOutputStream(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL + filename);
        try {
            OutputStreamWriter osw = new OutputStreamWriter(fos, CHARSET_NAME);
            BufferedWriter writer = new BufferedWriter(osw);

            writer.write(out);
            writer.flush();
            writer.close();
            osw.close();
        } finally {
            // Closing in finally releases the file even when the write throws.
            fos.close();
        }
    }

    /**
     * Does nothing when the file is absent, and the result of the delete is not reported.
     */
    public void deleteFile(String filename) {
        File file = new File(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL+filename);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Recursively turns a JSON object into a map: nested objects become HashMaps, nested arrays
     * become ArrayLists and other values are stored as org.json returns them. For example
     * {"a":{"b":[1,2]}} becomes a map whose "a" entry is a map holding "b" -> [1, 2].
     */
    public HashMap<String, Object> convertJSONtoHash(JSONObject json) {
        HashMap<String, Object> hashmap = new HashMap<>();
        // Requires context to be an Activity; the cast below throws otherwise, and loads then
        // return null.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Iterator<String> it = json.keys();

        while (it.hasNext()) {
            String key = it.next();
            try {
                // A key whose value cannot be read is skipped by the empty catch, so the map can
                // have fewer keys than the JSON.
                if (json.get(key) instanceof JSONObject) {
                    hashmap.put(key, convertJSONtoHash((JSONObject)json.get(key)));
                } else if (json.get(key) instanceof JSONArray) {
                    hashmap.put(key, convertJSONtoArray((JSONArray)json.get(key)));
                } else {
                    hashmap.put(key, json.get(key));
                }
            } catch (Exception e) {

            }
        }
        // Key order follows HashMap, not the order in the file.
        return hashmap;
    }

    /**
     * Inverse of convertJSONtoHash; only HashMap and ArrayList values are recursed into, and
     * everything else is handed to JSONObject.put as it is.
     */
    public JSONObject convertHashtoJSON(HashMap<String, Object> hashData) {
        JSONObject json = new JSONObject();
        // Requires context to be an Activity, as in convertJSONtoHash.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Set<String> keys = hashData.keySet();
        for (String key : keys) {
            try {
                if (hashData.get(key) instanceof HashMap) {
                    json.put(key, convertHashtoJSON(((HashMap<String, Object>)hashData.get(key))));
                } else if (hashData.get(key) instanceof ArrayList) {
                    json.put(key, convertArraytoJSON(((ArrayList<Object>)hashData.get(key))));
                } else {
                    // A null value removes the key, and a value put rejects, such as a NaN double,
                    // is skipped by the empty catch.
                    json.put(key, hashData.get(key));
                }
            } catch (Exception e) {

            }
        }

        return json;
    }

    /**
     * Element-wise counterpart of convertJSONtoHash; an element that fails to convert is dropped,
     * so the result can be shorter than the JSON array.
     */
    public ArrayList<Object> convertJSONtoArray(JSONArray json) {
        ArrayList<Object> array = new ArrayList<>();

        for (int i=0; i<json.length(); i++) {
            try {
                if (json.get(i) instanceof JSONObject) {
                    array.add(convertJSONtoHash((JSONObject)json.get(i)));
                } else if (json.get(i) instanceof JSONArray) {
                    array.add(convertJSONtoArray((JSONArray)json.get(i)));
                } else {
                    array.add(json.get(i));
                }
            } catch (Exception e) {

            }
        }

        return array;
    }

    /**
     * Inverse of convertJSONtoArray; unlike convertHashtoJSON there is no per-element catch, so an
     * exception from a nested conversion propagates to the caller.
     */
    public JSONArray convertArraytoJSON(ArrayList<Object> arrayData) {
        JSONArray json = new JSONArray();
        for (int i=0; i<arrayData.size(); i++) {
            if (arrayData.get(i) instanceof HashMap) {
                json.put(convertHashtoJSON(((HashMap<String, Object>)arrayData.get(i))));
            } else if (arrayData.get(i) instanceof ArrayList) {
                json.put(convertArraytoJSON(((ArrayList<Object>)arrayData.get(i))));
            } else {
                json.put(arrayData.get(i));
            }
        }

        return json;
    }

    /**
     * Must be called before loading or before any conversion that reads display metrics.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    //converter
	public ChartNode convertHashtoChartNode(HashMap<String, Object> hashMap) {
		
		// Keys named after the six child arrays, when they hold lists, become child nodes; every
		// other key, including those names with non-list values, is kept as an attribute.
		ChartNode node = new ChartNode();
		
		for(String key : hashMap.keySet()) {
			
			// child arrays become child nodes, anything else is kept as an attribute
			if ((key.equals("chartview_array") || key.equals("view_manager_array") || key.equals("chart_region_array") || key.equals("indicator_list_array") || 
				key.equals("estimate_list_array") || key.equals("assistance_list_array")) && hashMap.get(key) instanceof ArrayList) {
				node.setChildNodes(convertArraytoChartNodeArray((ArrayList<Object>) hashMap.get(key)));
			} else {
				node.putAttributewithData(key, hashMap.get(key));
			}	
		}
		
		return node; 
	}

    /**
     * Each element must be a map; any other element type throws a ClassCastException.
     */
    public ArrayList<ChartNode> convertArraytoChartNodeArray(ArrayList<Object> array) {
        ArrayList<ChartNode> nodeArray = new ArrayList<>();

        for (int i=0; i<array.size(); i++) {
            nodeArray.add(convertHashtoChartNode(((HashMap<String, Object>)array.get(i))));
        }

        return nodeArray;
    }

    /**
     * Converts a list of lists of maps into the same shape of ChartProperty lists, e.g. [[p1, p2],
     * [p3]] keeps two groups of two and one.
     */
    public ArrayList<ArrayList<ChartProperty>> convertArraytoChartDataPropertyDoubleArray (ArrayList<Object> array) {
        ArrayList<ArrayList<ChartProperty>> chartdataArrayDoubleArray = new ArrayList<>();

        for (int i=0; i<array.size(); i++) {
            ArrayList<ChartProperty> chartdataArray = new ArrayList<>();
            ArrayList<Object> convertArray = (ArrayList<Object>)array.get(i);
            for (int j=0; j<convertArray.size(); j++) {
                chartdataArray.add(convertHashtoChartDataProperty(((HashMap<String, Object>)convertArray.get(j))));
            }
            chartdataArrayDoubleArray.add(chartdataArray);
        }

        return chartdataArrayDoubleArray;
    }

    /**
     * Each element must be a map describing one saved file.
     */
    public ArrayList<SavedFileInfo> convertArraytoSavedFileInfoArray(ArrayList<Object> array) {
        ArrayList<SavedFileInfo> savedFileList = new ArrayList<>();

        for (int i=0; i<array.size(); i++) {
            savedFileList.add(convertHashtoSavedFileInfo(((HashMap<String, Object>)array.get(i))));
        }

        return savedFileList;
    }

    /**
     * Copies every attribute and uses the numeric engine_object_kind attribute to pick the key
     * under which children are written.
     */
    public HashMap<String, Object> convertChartNodeToHash(ChartNode node) {
        HashMap<String, Object> nodeHash = new HashMap<>();

        // Stays empty for kind 40, for unlisted kinds or when the kind attribute is missing, and
        // then no children are written even if the node has some.
        String childName = "";
        HashMap<String, Object> attrs = node.getAttributes();
        Set<String> s = attrs.keySet();
        for (String key : s) {
            nodeHash.put(key, attrs.get(key));

            // The kind must be a Number; Integer and Double both work because intValue is used,
            // e.g. 31.0 selects "indicator_list_array".
            if (key.equals("engine_object_kind")) {
                if (((Number) attrs.get(key)).intValue() == 0) {
                    childName = "chartview_array";
                } else if (((Number) attrs.get(key)).intValue() == 10) {
                    childName = "view_manager_array";
                } else if (((Number) attrs.get(key)).intValue() == 20) {
                    childName = "chart_region_array";
                } else if (((Number) attrs.get(key)).intValue() == 30) {
                    childName = "indicator_array";
                } else if (((Number) attrs.get(key)).intValue() == 31) {
                    childName = "indicator_list_array";
                } else if (((Number) attrs.get(key)).intValue() == 40) {
                    // kind 40 has no child array name
                } else if (((Number) attrs.get(key)).intValue() == 41) {
                    childName = "estimate_list_array";
                } else if (((Number) attrs.get(key)).intValue() == 51) {
                    childName = "assistance_list_array";
                }
            }
        }

        // For example a kind-10 node with two children gains "view_manager_array" holding two
        // converted maps.
        if (node.hasChildNodes() && childName.equals("") == false) {
            ArrayList<ChartNode> childs = node.getChildNodes();
            nodeHash.put(childName, convertChartNodeArrayToArray(childs));
        }

        return nodeHash;
    }

    /**
     * Recurses through convertChartNodeToHash, so a whole node tree becomes nested maps and lists.
     */
    public ArrayList<Object> convertChartNodeArrayToArray(ArrayList<ChartNode> nodes) {
        ArrayList<Object> nodearray = new ArrayList<>();

        for (int i=0; i<nodes.size(); i++) {
            nodearray.add(convertChartNodeToHash(nodes.get(i)));
        }

        return nodearray;
    }

    /**
     * realTimePeriod and chartKind must be present as numbers, or the unboxing throws; code and
     * codeName may be absent and become null.
     */
    public ChartProperty convertHashtoChartDataProperty(HashMap<String, Object> chartProperty) {
        ChartProperty chartdata = new ChartProperty();

        chartdata.code = (String)chartProperty.get("code");
        chartdata.codeName = (String)chartProperty.get("codeName");
        chartdata.realTimePeriod = ((Number)chartProperty.get("realTimePeriod")).intValue();
        chartdata.chartKind = ((Number)chartProperty.get("chartKind")).intValue();

        return chartdata;
    }

    /**
     * pArray must be present; a null list makes the nested conversion throw.
     */
    public SavedFileInfo convertHashtoSavedFileInfo(HashMap<String, Object> savedFileInfo) {
        SavedFileInfo fileinfo = new SavedFileInfo();

        fileinfo.fileName = (String)savedFileInfo.get("fileName");
        fileinfo.fileDescription = (String)savedFileInfo.get("fileDescription");
        fileinfo.savedDate = (String)savedFileInfo.get("savedDate");
        fileinfo.pArray = convertArraytoChartDataPropertyDoubleArray(((ArrayList<Object>)savedFileInfo.get("pArray")));

        return fileinfo;
    }

    /**
     * A null map yields null rather than a default style.
     */
    public FontStyle convertHashtoChartFont(HashMap<String, Object> font) {
        if (font == null) {
            return null;
        }
        FontStyle fontset = new FontStyle();
        Number fontSize = (Number) font.get("fontSize");
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stored sizes are in density-independent units, so 12 at density 2.0 becomes 24 pixels.
        fontset.fontSize = fontSize.doubleValue() * metrics.density;
        fontset.fontColor = ChartColorManager.sharedChartColorManager().getIntColor((String) font.get("fontColor"), "");

        return fontset;
    }

    /**
     * A null map yields null; otherwise width must be present as a number.
     */
    public LineStyle convertHashtoChartLine(HashMap<String, Object> line) {
        if (line == null) {
            return null;
        }
        LineStyle lineset = new LineStyle();

        lineset.color = ChartColorManager.sharedChartColorManager().getIntColor((String) line.get("color"), "");
        // Width is used as stored, with no density scaling unlike font size.
        lineset.width = ((Number) line.get("width")).floatValue();
        ArrayList<Object> doubles = (ArrayList<Object>) line.get("dashOption");

        // Without a dashOption list the style keeps a null dash array and draws solid lines.
        if (doubles != null) {
            float[] dashOption = new float[doubles.size()];
            for (int i = 0; i < doubles.size(); i++) {
                // Stored dash lengths are doubled on load, e.g. [3, 1] becomes [6.0, 2.0].
                float value = ((Number) doubles.get(i)).floatValue() * 2;
                dashOption[i] = value;
            }
            lineset.dashOption = dashOption;
        }

        return lineset;
    }

    /**
     * All four keys must be present as numbers; right and bottom are derived by the constructor.
     */
    public ChartRect convertHashtoChartRect(HashMap<String, Object> rect) {

        Number x = (Number) rect.get("left");
        Number y = (Number) rect.get("top");
        Number width = (Number) rect.get("width");
        Number height = (Number) rect.get("height");

        ChartRect chartrect = new ChartRect(x.doubleValue(), y.doubleValue(), width.doubleValue(), height.doubleValue());
        return chartrect;
    }
    /**
     * Inverse of convertArraytoChartDataPropertyDoubleArray, keeping the same grouping.
     */
    public ArrayList<Object> convertChartDataPropertyDoubleArraytoArray(ArrayList<ArrayList<ChartProperty>> chartDataArrayDoubleArray) {
        ArrayList<Object> hasharray = new ArrayList<>();

        for (int i=0; i<chartDataArrayDoubleArray.size(); i++) {
            ArrayList<Object> hasharray2 = new ArrayList<>();
            ArrayList<ChartProperty> chartDataArray = chartDataArrayDoubleArray.get(i);
            for (int j=0; j<chartDataArray.size(); j++) {
                hasharray2.add(convertChartDataPropertytoHash(chartDataArray.get(j)));
            }
            hasharray.add(hasharray2);
        }

        return hasharray;
    }

    /**
     * Inverse of convertArraytoSavedFileInfoArray, one map per saved file in list order.
     */
    public ArrayList<Object> convertSavedFileInfoArraytoArray(ArrayList<SavedFileInfo> savedFileInfoArray) {
        ArrayList<Object> hasharray = new ArrayList<>();

        for (int i=0; i<savedFileInfoArray.size(); i++) {
            hasharray.add(convertSavedFileInfotoHash(savedFileInfoArray.get(i)));
        }

        return hasharray;
    }

    public HashMap<String, Object> convertChartDataPropertytoHash(ChartProperty chartdata) {
        HashMap<String, Object> hash = new HashMap<>();

        hash.put("code", chartdata.code);
        hash.put("codeName", chartdata.codeName);
        // Stored as an Integer, which convertHashtoChartDataProperty reads back through Number.
        hash.put("realTimePeriod", chartdata.realTimePeriod);
        hash.put("chartKind", chartdata.chartKind);

        return hash;
    }

    public HashMap<String, Object> convertSavedFileInfotoHash(SavedFileInfo savedFileInfo) {
        HashMap<String, Object> hash = new HashMap<>();

        hash.put("fileName", savedFileInfo.fileName);
        hash.put("fileDescription", savedFileInfo.fileDescription);
        hash.put("savedDate", savedFileInfo.savedDate);
        // The nested property lists are converted to plain maps so the JSON writer can handle
        // them.
        hash.put("pArray", convertChartDataPropertyDoubleArraytoArray(savedFileInfo.pArray));

        return hash;
    }

    /**
     * Inverse of convertHashtoChartFont; requires context to be an Activity.
     */
    public HashMap<String, Object> convertChartFonttoHash(FontStyle font) {
        HashMap<String, Object> hashmap = new HashMap<>();

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixel size is divided back by density, so 24 at density 2.0 is saved as 12.0.
        hashmap.put("fontSize", font.fontSize/metrics.density);
        // Colour is written as unpadded lowercase hex of the int's bits, e.g. 0xFF00FF00 becomes
        // "ff00ff00" and 0xFF becomes "ff".
        hashmap.put("fontColor", String.format("%x", font.fontColor));

        return hashmap;
    }

    public HashMap<String, Object> convertChartLinetoHash(LineStyle line) {
        HashMap<String, Object> hashmap = new HashMap<>();

        // Same hex format as the font colour. The dash lengths below are halved, undoing the doubling on load.
        hashmap.put("color", String.format("%x", line.color));
        // Width is saved as the float it holds, unscaled.
        hashmap.put("width", line.width);
        // A null dash array writes no dashOption key, which loads back as a solid line.
        if (line.dashOption != null) {
            ArrayList<Object> doublearray = new ArrayList<>();
            for (int i=0; i<line.dashOption.length; i++) {
                doublearray.add(line.dashOption[i] / 2);
            }
            hashmap.put("dashOption", doublearray);
        }

        return hashmap;
    }

    /**
     * Only origin and size are saved; right and bottom are rebuilt by the ChartRect constructor on
     * load.
     */
    public HashMap<String, Object> convertChartRecttoHash(ChartRect rect) {
        HashMap<String, Object> hashmap = new HashMap<>();

        hashmap.put("left", rect.left);
        hashmap.put("top", rect.top);
        hashmap.put("width", rect.width);
        hashmap.put("height", rect.height);

        return hashmap;
    }

    /**
     * Builds a chart node by layering attributes from the default chart file, then the current
     * node, then the new node. It makes one child per child of the new node, and the default file
     * must have at least one child whenever the new node has any.
     */
    public ChartNode convertHashtoMultiChartNodewithCurrentChartNode(ChartNode newChartNode, ChartNode currentNode) {
        // If the default file cannot be loaded, the null map makes this conversion throw.
        ChartNode originalNode = convertHashtoChartNode(loadFileToHash(ChartStorageConfig.DEFAULT_CHARTNODE+"."+ChartStorageConfig.FILE_EXTENSION));

        ChartNode chartNode = new ChartNode();
        // Later puts are applied over earlier ones, so on shared keys the new node's attributes
        // are applied last.
        chartNode.setAttributes(originalNode.getAttributes());
        chartNode.putAttributes(currentNode.getAttributes());
        chartNode.putAttributes(newChartNode.getAttributes());

        // For example, with 3 new children and 2 current ones, children 0 and 1 merge the current
        // children's attributes and keep their subtrees, while child 2 is built from the default
        // template.
        for (int i=0; i<newChartNode.getChildCount(); i++) {
            ChartNode newChild = new ChartNode();
            if (i < currentNode.getChildCount())  {
                // The default file's first child serves as the template for every child; the
                // copied maps keep the sources' entries out of reach of later edits, though their
                // values are shared.
                newChild.setAttributes(new HashMap<String, Object>(originalNode.getChildNode(0).getAttributes()));
                newChild.putAttributes(new HashMap<String, Object>(currentNode.getChildNode(i).getAttributes()));
                newChild.putAttributes(new HashMap<String, Object>(newChartNode.getChildNode(i).getAttributes()));
                // Keeps the current child's subtree; the list is copied, but the nodes in it are
                // shared.
                newChild.setChildNodes(new ArrayList<ChartNode>(currentNode.getChildNode(i).getChildNodes()));
            } else {
                newChild.setAttributes(new HashMap<String, Object>(originalNode.getChildNode(0).getAttributes()));
                newChild.putAttributes(new HashMap<String, Object>(newChartNode.getChildNode(i).getAttributes()));
                // A child with no current counterpart takes the template's subtree.
                newChild.setChildNodes(new ArrayList<ChartNode>(originalNode.getChildNode(0).getChildNodes()));
            }
            chartNode.addChildNode(newChild);
        }

        return chartNode;
    }
}

package axis.core.view;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;

import axis.common.AxisEnvironments;
import axis.common.fmProperties;
import axis.common.util.axFile;

/**
 * One form map, read from the plain text file form/<name> (the resource folder first, then the app's assets).
 * The format is described in the README ("Form maps"):
 *
 * <pre>
 * # comment
 * controller SettingView                       (a class of axis.custom; a dotted name is taken as is)
 * object axButton btOk 10 20 120 60            (class as scripts know it, name, x y width height in design units)
 *   data=OK                                    (field=value fills foLayoutProperties.m_field)
 *   on 101 onOk                                (event 101 of this object runs script function onOk(name))
 * object axGrid gxList 0 100 540 700
 *   column code 0 0 200 40                     (a grid column: m_item, fields after it fill the column)
 *   head=Code
 * tr PIWOTEST onList                           (layout of a TR the script sends; onList(key) runs after the reply)
 *   in edCode 12                               (object data, or ="literal", padded to the width)
 *   out - 4                                    (skip 4 bytes)
 *   out opName 40                              (40 bytes into an object)
 *   out gxList 4 12 40                         (a 4-digit count, then rows of these widths into a grid)
 * script                                       (the rest of the file is the Lua script)
 * </pre>
 */
public class axFormMap {

	public static final int DESIGN_HEIGHT = 923;

	/** One object of the map. */
	public static class ObjectInfo {
		public String m_strClass;
		public fmProperties.foLayoutProperties m_prop = new fmProperties.foLayoutProperties();
		/** event code -> script function */
		public HashMap<Integer, String> m_hashEvents = new HashMap<Integer, String>();
	}

	/** One field of a TR layout. m_strName null: a literal (in) or skipped bytes (out). */
	public static class TrField {
		public String m_strName = null;
		public String m_strLiteral = null;
		public int m_nWidth = 0;
		/** grid output: widths of a row's columns (m_nWidth is then the width of the row count) */
		public int[] m_arrColumns = null;
	}

	public static class TrLayout {
		public String m_strCode;
		public String m_strFunction;
		public ArrayList<TrField> m_arrIn = new ArrayList<TrField>();
		public ArrayList<TrField> m_arrOut = new ArrayList<TrField>();
	}

	public String m_strName;
	public String m_strController = null;
	public String m_strScript = null;
	public ArrayList<ObjectInfo> m_arrObjects = new ArrayList<ObjectInfo>();
	public LinkedHashMap<String, TrLayout> m_hashTr = new LinkedHashMap<String, TrLayout>();

	/** The text of form/<name>: the downloaded resource folder first, then the app's assets; null when neither has it. */
	public static String readMap(Context context, String strName) {
		byte[] data = null;
		if (AxisEnvironments.sdHomePath != null) {
			String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ AxisEnvironments.sdHomePath + File.separator + "form";
			data = axFile.readFile(context, dir, dir, strName);
		}
		if (data == null) {
			InputStream in = null;
			try {
				in = context.getAssets().open("form/" + strName);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
				data = out.toByteArray();
			} catch (IOException e) {
				return null;
			} finally {
				if (in != null) try { in.close(); } catch (IOException e) { }
			}
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	/** Reads and parses the map; null when there is no such map. A map that does not parse throws IllegalArgumentException. */
	public static axFormMap load(Context context, String strName) {
		String text = readMap(context, strName);
		if (text == null) return null;
		return parse(strName, text);
	}

	public static axFormMap parse(String strName, String strText) {
		axFormMap map = new axFormMap();
		map.m_strName = strName;
		String[] lines = strText.split("\r?\n", -1);
		ObjectInfo object = null;
		fmProperties.foLayoutProperties target = null;
		TrLayout tr = null;
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() == 0 || line.startsWith("#")) continue;
			String[] w = line.split("\\s+");
			try {
				if (w[0].equals("script")) {
					StringBuilder sb = new StringBuilder();
					for (int j = i + 1; j < lines.length; j++) sb.append(lines[j]).append('\n');
					map.m_strScript = sb.toString();
					break;
				} else if (w[0].equals("controller")) {
					map.m_strController = w[1].contains(".") ? w[1] : "axis.custom." + w[1];
				} else if (w[0].equals("object")) {
					object = new ObjectInfo();
					object.m_strClass = w[1];
					object.m_prop.m_name = w[2];
					object.m_prop.m_rect = rect(w, 3);
					map.m_arrObjects.add(object);
					target = object.m_prop;
					tr = null;
				} else if (w[0].equals("column")) {
					if (object == null) throw new IllegalArgumentException("column outside an object");
					fmProperties.foLayoutProperties column = new fmProperties.foLayoutProperties();
					column.m_name = w[1];
					column.m_rect = rect(w, 2);
					object.m_prop.m_item.add(column);
					target = column;
				} else if (w[0].equals("on")) {
					if (object == null) throw new IllegalArgumentException("event outside an object");
					object.m_hashEvents.put(Integer.parseInt(w[1]), w[2]);
				} else if (w[0].equals("tr")) {
					tr = new TrLayout();
					tr.m_strCode = w[1];
					tr.m_strFunction = w.length > 2 ? w[2] : null;
					map.m_hashTr.put(tr.m_strCode, tr);
					object = null;
					target = null;
				} else if (w[0].equals("in") || w[0].equals("out")) {
					if (tr == null) throw new IllegalArgumentException(w[0] + " outside a tr");
					TrField field = new TrField();
					if (w[1].startsWith("=")) field.m_strLiteral = unescape(w[1].substring(1));
					else if (!w[1].equals("-")) field.m_strName = w[1];
					field.m_nWidth = Integer.parseInt(w[2]);
					if (w.length > 3) {
						field.m_arrColumns = new int[w.length - 3];
						for (int j = 3; j < w.length; j++) field.m_arrColumns[j - 3] = Integer.parseInt(w[j]);
					}
					(w[0].equals("in") ? tr.m_arrIn : tr.m_arrOut).add(field);
				} else if (line.indexOf('=') > 0 && target != null) {
					int eq = line.indexOf('=');
					setField(target, line.substring(0, eq).trim(), unescape(line.substring(eq + 1)));
				} else {
					throw new IllegalArgumentException("unknown line");
				}
			} catch (RuntimeException e) {
				throw new IllegalArgumentException(strName + ":" + (i + 1) + ": " + line + " (" + e.getMessage() + ")", e);
			}
		}
		return map;
	}

	private static Rect rect(String[] w, int index) {
		int x = Integer.parseInt(w[index]);
		int y = Integer.parseInt(w[index + 1]);
		return new Rect(x, y, x + Integer.parseInt(w[index + 2]), y + Integer.parseInt(w[index + 3]));
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static void setField(fmProperties.foLayoutProperties prop, String strKey, String strValue) {
		Field f;
		try {
			f = fmProperties.foLayoutProperties.class.getField("m_" + strKey);
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException("no property " + strKey);
		}
		try {
			Class<?> t = f.getType();
			if (t == String.class) f.set(prop, strValue);
			else if (t == int.class) f.setInt(prop, (int) number(strValue));
			else if (t == long.class) f.setLong(prop, number(strValue));
			else if (t == float.class) f.setFloat(prop, Float.parseFloat(strValue));
			else throw new IllegalArgumentException("property " + strKey + " is not set in maps");
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e.toString());
		}
	}

	private static long number(String s) {
		String v = s.trim();
		if (v.startsWith("0x") || v.startsWith("0X")) return Long.parseLong(v.substring(2), 16);
		return Long.parseLong(v);
	}
}

package axis.common.util;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store. Values keep their type (String, Boolean, Integer, Long, Float): what
 * setValue stores, getValue hands back. They live in memory and are written to the preferences by
 * saveStorage (or by setValue with bSave true), and read back by initStorage.
 */
public final class axStorage
{
	private static final String STORAGE_NAME = "axStorage";

	private static Activity m_pActivity = null;
	private static HashMap<String, Object> m_hashValue = new HashMap<String, Object>();

	private axStorage()
	{
	}

	public static void initStorage(Activity activity)
	{
		m_pActivity = activity;
		m_hashValue.clear();
		m_hashValue.putAll(activity.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE).getAll());
	}

	public static Activity getActivity()
	{
		return m_pActivity;
	}

	/** The stored value, or defValue when the key holds none. */
	public static Object getValue(String key, Object defValue)
	{
		Object value = m_hashValue.get(key);
		return (value != null) ? value : defValue;
	}

	public static void setValue(String key, Object value, boolean bSave)
	{
		m_hashValue.put(key, value);
		if (bSave)
			saveStorage();
	}

	public static void saveStorage()
	{
		if (m_pActivity == null)
			return;

		SharedPreferences.Editor editor = m_pActivity.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE).edit();
		editor.clear();
		for (Map.Entry<String, Object> entry : m_hashValue.entrySet())
		{
			Object value = entry.getValue();
			if (value instanceof Boolean)
				editor.putBoolean(entry.getKey(), (Boolean) value);
			else if (value instanceof Integer)
				editor.putInt(entry.getKey(), (Integer) value);
			else if (value instanceof Long)
				editor.putLong(entry.getKey(), (Long) value);
			else if (value instanceof Float)
				editor.putFloat(entry.getKey(), (Float) value);
			else if (value != null)
				editor.putString(entry.getKey(), value.toString());
		}
		editor.commit();
	}
}

package axis.common.util;

import java.util.HashMap;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent settings of one package, by store, section and key ("SAVE_KEY", "HOME",
 * "HOME_VIEW"). Values survive restarts; a key never set reads as null.
 */
public final class axRepository
{
	private static Context m_pContext = null;
	private static HashMap<String, axRepository> m_hashInstance = new HashMap<String, axRepository>();

	private final String m_strPackage;

	private axRepository(String pkg)
	{
		m_strPackage = pkg;
	}

	public static void setInstance(Context context)
	{
		m_pContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized axRepository getInstance(String pkg)
	{
		axRepository repository = m_hashInstance.get(pkg);
		if (repository == null)
		{
			repository = new axRepository(pkg);
			m_hashInstance.put(pkg, repository);
		}
		return repository;
	}

	private SharedPreferences getStore(String store)
	{
		if (m_pContext == null)
			return null;
		return m_pContext.getSharedPreferences(m_strPackage + "." + store, Context.MODE_PRIVATE);
	}

	/** The stored value, or null when the key was never set (or no context is known yet). */
	public String getValue(String store, String section, String key)
	{
		SharedPreferences prefs = getStore(store);
		if (prefs == null)
			return null;
		return prefs.getString(section + "/" + key, null);
	}

	public void setValue(String store, String section, String key, String value)
	{
		SharedPreferences prefs = getStore(store);
		if (prefs == null)
			return;
		prefs.edit().putString(section + "/" + key, value).commit();
	}
}

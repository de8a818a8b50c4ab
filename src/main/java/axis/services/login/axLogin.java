package axis.services.login;

import android.content.Context;

/**
 * The logged-in session: filled by the wizard from the login reply (user 64, id number 16, name
 * 20, terminal 16), read by the app and by scripts (axLogin.getUser/getTerm/getName).
 */
public class axLogin {

	private static axLogin g_login = null;

	/** User id; null before login. The app sets it to the device UUID when it is blank. */
	public String m_user = null;
	private String m_idNo = "";
	private String m_name = "";
	private String m_term = "";
	private Context m_context = null;

	public static synchronized axLogin sharedService() {
		if( g_login == null )
			g_login = new axLogin();

		return g_login;
	}

	public void setContext( Context context ) {
		m_context = context;
	}

	/** Takes the fields of a login reply. */
	public void setLogin( String user, String idNo, String name, String term ) {
		m_user = user;
		m_idNo = idNo;
		m_name = name;
		m_term = term;
	}

	public void clear() {
		m_user = null;
		m_idNo = "";
		m_name = "";
		m_term = "";
	}

	public String lu_getidNo() {
		return m_idNo;
	}

	public String lu_getUser() {
		return m_user == null ? "" : m_user;
	}

	public String lu_getName() {
		return m_name;
	}

	public String lu_getTerm() {
		return m_term;
	}
}

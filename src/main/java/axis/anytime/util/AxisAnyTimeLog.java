package axis.anytime.util;

import android.util.Log;

/**
 * Debug log of the AnyTime push client. MainActivity turns it off (m_bDebug = false) before the
 * push client starts; while it is off nothing is written.
 */
public class AxisAnyTimeLog {

	public static boolean m_bDebug = true;

	public static void d(String strTag, String strMsg) {
		if (m_bDebug && strMsg != null)
			Log.d(strTag, strMsg);
	}
}

/*
 * Static logging helpers. d and e forward the matching android.util.Log level constant to the
 * static Log(int, String, String) method. i, v and w call android.util.Log directly. Every helper
 * taking the int first argument ignores it.
 */
package kr.co.cyvero.StockTalk.common;

import android.util.Log;

import java.util.ArrayList;

public class axLog {

	private static ArrayList<String> s_arrTag = new ArrayList<>();
	
	public static void initLog() {
	}
	public static void Log(int _nTag, String _strTag, String _strMsg) {
	}
	
	public static void d(String _strTag, String _strMsg) {
		Log(Log.DEBUG, _strTag, _strMsg);
	}

	public static void e(int _nTag, String _strTag, String _strMsg) {
		Log(Log.ERROR, _strTag, _strMsg);
	}

	public static void i(int _nTag, String _strTag, String _strMsg) {
		Log.i(_strTag, _strMsg);
	}

	public static void v(int _nTag, String _strTag, String _strMsg) {
		Log.v(_strTag, _strMsg);
	}

	public static void w(int _nTag, String _strTag, String _strMsg) {
		Log.w(_strTag, _strMsg);
	}
}

package kr.co.cyvero.StockTalk.image;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.co.cyvero.StockTalk.main.MainConstants;

/**
 * Appends error lines to errorLog.txt in the app's resource folder on external storage.
 */
public class ErrorLogUtils {
	private static final String TAG = "ErrorLogUtils";
	public static final String FILE_NAME = "errorLog.txt";

	/**
	 * Writes one line, "yyyy-MM-dd HH:mm:ss message", at the end of the file. A write that fails
	 * is only logged.
	 */
	public static synchronized void saveFileEror(String strMessage) {
		Log.e(TAG, strMessage);

		File dir = new File(MainConstants.getStrResourcePath());
		if (!dir.exists() && !dir.mkdirs())
			return;

		String strLine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date()) + " " + strMessage + "\n";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, FILE_NAME), true);
			out.write(strLine.getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e(TAG, "saveFileEror " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

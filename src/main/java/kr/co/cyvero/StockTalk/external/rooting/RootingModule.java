/*
 * Reports whether the device looks rooted. It first tries to start an "su" process, and only if
 * that throws does it look for four su-related paths under the external storage directory.
 */
package kr.co.cyvero.StockTalk.external.rooting;

import android.os.Environment;

import java.io.File;

public class RootingModule {
	public static boolean checkRooting() {
		boolean bRooting = false;
		try {
			// If exec succeeds, that alone counts as rooted; the started process is destroyed at
			// once.
			Runtime.getRuntime().exec("su").destroy();
			bRooting = true;
		} catch (Exception e) {
			bRooting = false;
		}

		if (bRooting == false) {
			String sTempPath = "" + Environment.getExternalStorageDirectory();

			File[] arrayRootingFiles = createFiles(new String[] {
					sTempPath + "/system/bin/su",
					sTempPath + "/system/xbin/su",
					sTempPath + "/system/app/SuperUser.apk",
					sTempPath + "/data/data/com.noshufou.android.su" });

			bRooting = checkRootingFiles(arrayRootingFiles);
		}

		return bRooting;
	}

	/**
	 * Returns true on the first entry that is non-null, exists and is a regular file; an empty
	 * array gives false.
	 */
	private static boolean checkRootingFiles(File ... files) {
		boolean result = false;

		for (File f : files) {
			if (null != f && f.exists() && f.isFile()) {
				result = true;
				break;
			}
		}

		return result;
	}

	private static File[] createFiles(String[] saRootingFilePath) {
		File[] arrayRootingFiles = new File[saRootingFilePath.length];

		for (int i = 0; i < saRootingFilePath.length; i++) {
			arrayRootingFiles[i] = new File(saRootingFilePath[i]);
		}

		return arrayRootingFiles;
	}
}

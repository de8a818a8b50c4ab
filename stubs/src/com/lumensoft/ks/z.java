// Stand-in for the certificate kit com.lumensoft.ks (not served by any registry): z, the certificate store's file
// helper. The store is <external storage>/NPKI/<serial>/ with signCert.der, signPri.key and, for a certificate
// with a key-management pair, kmCert.der and kmPri.key.
package com.lumensoft.ks;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class z {
	static File folder(String serial) {
		return new File(new File(Environment.getExternalStorageDirectory(), "NPKI"), serial);
	}

	public static String makeCertFilePath(String serial) {
		return new File(folder(serial), "signCert.der").getPath();
	}

	public static String makeKeyFilePath(String serial) {
		return new File(folder(serial), "signPri.key").getPath();
	}

	static String makeKmCertFilePath(String serial) {
		return new File(folder(serial), "kmCert.der").getPath();
	}

	static String makeKmKeyFilePath(String serial) {
		return new File(folder(serial), "kmPri.key").getPath();
	}

	// the file's bytes, or null when there is no such file
	public static byte[] readFile(String path) throws IOException {
		File file = new File(path);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	static void writeFile(String path, byte[] data) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("cannot create " + dir);
		Files.write(file.toPath(), data);
	}
}

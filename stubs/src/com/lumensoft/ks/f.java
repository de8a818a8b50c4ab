// Stand-in for the certificate kit com.lumensoft.ks (not served by any registry): f, the certificate store
// (folders made by z). A private key is kept as handed over: the encrypted key file of the certificate.
package com.lumensoft.ks;

import android.content.Context;

import java.io.IOException;

public class f {
	private static byte[] read(String path) {
		try {
			return z.readFile(path);
		} catch (IOException e) {
			return null;
		}
	}

	public static byte[] getPri(d_2 cert) {
		return read(z.makeKeyFilePath(cert.serial()));
	}

	public static byte[] getKmCert(d_2 cert) {
		return read(z.makeKmCertFilePath(cert.serial()));
	}

	public static byte[] getKmPri(d_2 cert) {
		return read(z.makeKmKeyFilePath(cert.serial()));
	}

	// false when the certificate does not parse or a part is missing
	public static boolean saveCertAndKey(String serial, byte[] certByte, byte[] keyByte, Context context) throws IOException {
		if (serial == null || serial.isEmpty() || !valid(certByte) || keyByte == null || keyByte.length == 0)
			return false;
		z.writeFile(z.makeCertFilePath(serial), certByte);
		z.writeFile(z.makeKeyFilePath(serial), keyByte);
		return true;
	}

	public static boolean saveCertAndKey(byte[] certByte, byte[] keyByte, Context context) throws IOException {
		String serial = serialOf(certByte);
		return serial != null && saveCertAndKey(serial, certByte, keyByte, context);
	}

	public static boolean saveCertAndKey_Sign_Km(byte[] certByte, byte[] keyByte, byte[] kmCertByte, byte[] kmKeyByte,
			Context context) throws IOException {
		String serial = serialOf(certByte);
		if (serial == null || !valid(kmCertByte) || kmKeyByte == null || kmKeyByte.length == 0)
			return false;
		if (!saveCertAndKey(serial, certByte, keyByte, context))
			return false;
		z.writeFile(z.makeKmCertFilePath(serial), kmCertByte);
		z.writeFile(z.makeKmKeyFilePath(serial), kmKeyByte);
		return true;
	}

	private static boolean valid(byte[] certByte) {
		return serialOf(certByte) != null;
	}

	private static String serialOf(byte[] certByte) {
		if (certByte == null)
			return null;
		try {
			return new d_2(certByte).serial();
		} catch (i e) {
			return null;
		}
	}
}

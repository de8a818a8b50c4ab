// Stand-in for the certificate kit com.lumensoft.ks (not served by any registry): the kit's SEED work as
// app.cert.CertificateProtocol uses it. SEED-CBC with PKCS#7 padding (BouncyCastle's SEEDEngine), and a SEED key and
// IV derived from a password by PBKDF2-HMAC-SHA256.
package com.lumensoft.ks;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class SeedCipher {
	public static final int KEY_SIZE = 16;
	public static final int IV_SIZE = 16;
	private static final int ITERATIONS = 2048;

	public static byte[] encrypt(byte[] key, byte[] iv, byte[] plain) throws i {
		return run(true, key, iv, plain);
	}

	public static byte[] decrypt(byte[] key, byte[] iv, byte[] data) throws i {
		return run(false, key, iv, data);
	}

	// KEY_SIZE bytes of key followed by IV_SIZE bytes of IV
	public static byte[] deriveKeyAndIv(String pass, byte[] salt) throws i {
		if (pass == null || salt == null)
			throw new i("no password");
		PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator(new SHA256Digest());
		gen.init(pass.getBytes(StandardCharsets.UTF_8), salt, ITERATIONS);
		return ((KeyParameter) gen.generateDerivedParameters((KEY_SIZE + IV_SIZE) * 8)).getKey();
	}

	private static byte[] run(boolean encrypt, byte[] key, byte[] iv, byte[] in) throws i {
		if (key == null || key.length != KEY_SIZE || iv == null || iv.length != IV_SIZE || in == null)
			throw new i("bad SEED parameters");
		BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()),
				new PKCS7Padding());
		try {
			cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
			byte[] out = new byte[cipher.getOutputSize(in.length)];
			int n = cipher.processBytes(in, 0, in.length, out, 0);
			n += cipher.doFinal(out, n);
			return java.util.Arrays.copyOf(out, n);
		} catch (CryptoException | RuntimeException e) {
			throw new i(encrypt ? "SEED encryption failed" : "SEED decryption failed", e);
		}
	}
}

// Stand-in for the certificate kit com.lumensoft.ks (not served by any registry): i, the kit's crypto exception
// (a SEED encryption, decryption or key derivation that failed, a certificate that does not parse).
package com.lumensoft.ks;

public class i extends Exception {
	public i(String message) {
		super(message);
	}

	public i(String message, Throwable cause) {
		super(message, cause);
	}
}

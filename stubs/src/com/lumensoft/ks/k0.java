// Stand-in for the certificate kit com.lumensoft.ks (not served by any registry): k0, the relay connection's
// exception (connect and close failures of j0).
package com.lumensoft.ks;

public class k0 extends Exception {
	public k0(String message, Throwable cause) {
		super(message, cause);
	}
}

// Stand-in for the certificate kit com.lumensoft.ks (not served by any registry): d_2, one user certificate
// (X.509, DER), parsed with the JDK's CertificateFactory.
package com.lumensoft.ks;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class d_2 {
	private final byte[] m_der;
	private final X509Certificate m_cert;

	public d_2(byte[] der) throws i {
		m_der = der.clone();
		m_cert = parse(der);
	}

	static X509Certificate parse(byte[] der) throws i {
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(der));
		} catch (CertificateException | RuntimeException e) {
			throw new i("not a certificate", e);
		}
	}

	// the store's folder name of this certificate: its serial number in hex
	String serial() {
		return m_cert.getSerialNumber().toString(16);
	}

	public byte[] getCertByteArray() {
		return m_der.clone();
	}

	public String getSubjectDn() {
		return m_cert.getSubjectX500Principal().getName();
	}
}

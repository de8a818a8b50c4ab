/*
 * Runs a certificate export and import round trip through a local relay under Robolectric. Each
 * test gets a fresh relay listening on its own port, and certificate() builds throwaway
 * self-signed certificates with their private keys. One manager stores a signing pair and a KM
 * pair and exports them under numbers the relay hands out; a second manager imports them back
 * through the relay and stores the result.
 */
package app.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lumensoft.ks.d_2;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CertRelay;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CertificateManagerTest {
	private final CertRelay relay = new CertRelay();
	/**
	 * The server is given the src/main/assets folder; stopRelay stops it after each test.
	 */
	private final StandInServer server = new StandInServer(new File("src/main/assets"));
	private int port;

	@Before
	public void startRelay() throws Exception {
		// The port listen returns is the one both managers connect to on 127.0.0.1.
		port = server.listen("cert", 0, relay);
	}

	@After
	public void stopRelay() {
		server.stop();
	}

	// a self-signed certificate (DER) and its PKCS#8 key
	private static byte[][] certificate(long serial, String dn) throws Exception {
		// Each call makes a new 256-bit EC key pair, so the two certificates built in the test
		// carry different keys.
		KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
		gen.initialize(256);
		KeyPair pair = gen.generateKeyPair();
		AlgorithmIdentifier alg = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
		V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
		tbs.setSerialNumber(new ASN1Integer(BigInteger.valueOf(serial)));
		tbs.setSignature(alg);
		tbs.setIssuer(new X500Name(dn));
		tbs.setSubject(new X500Name(dn));
		// Valid from now for one day: 86400000 ms is 24 hours.
		tbs.setStartDate(new Time(new Date()));
		tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L)));
		tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
		TBSCertificate body = tbs.generateTBSCertificate();
		Signature signer = Signature.getInstance("SHA256withECDSA");
		signer.initSign(pair.getPrivate());
		signer.update(body.getEncoded());
		// The certificate is the DER sequence of the signed body, the algorithm and the signature
		// over the body's encoding; issuer and subject are the same name, so it is self-signed.
		byte[] cert = new DERSequence(new ASN1Encodable[] { body, alg, new DERBitString(signer.sign()) }).getEncoded();
		return new byte[][] { cert, pair.getPrivate().getEncoded() };
	}

	@Test
	public void exportThenImportCarriesTheCertificateAndAWrongNumberIsRefused() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		byte[][] sign = certificate(0x1a2b, "CN=홍길동()0011045,OU=personal4IB,O=yessign,C=kr");
		byte[][] km = certificate(0x1a2c, "CN=홍길동()0011045,OU=personal4IB,O=yessign,C=kr");
		CertificateManager phone = new CertificateManager("127.0.0.1", port, "SITE1".getBytes());
		// The first manager must hold both pairs before it can export them.
		assertTrue(phone.saveCertAndKey(sign[0], sign[1], km[0], km[1], context));

		// S2: the stored certificate with its KM pair, under the number the other side shows
		String number = relay.openExport();
		// Four parts reach the relay: the checks show the signing certificate at 0, its key at 1
		// and the KM key at 3; the import below expects the KM certificate among them too.
		Hashtable result = phone.export2(new d_2(sign[0]), number);
		assertEquals("SC301", result.get("CODE"));
		List<byte[]> parts = relay.takeExport(number);
		assertArrayEquals(sign[0], parts.get(0));
		assertArrayEquals(sign[1], parts.get(1));
		assertArrayEquals(km[1], parts.get(3));

		// S1 with a wrong number is refused, with the right one taken
		String second = relay.openExport();
		// Appending a digit makes the number wrong; the relay then holds nothing for the right
		// number until export1 is called with it, and export1 sends only the two given parts.
		assertEquals("NL301", phone.export1(sign[0], sign[1], second + "1").get("CODE"));
		assertNull(relay.takeExport(second));
		assertEquals("SC301", phone.export1(sign[0], sign[1], second).get("CODE"));
		assertEquals(2, relay.takeExport(second).size());

		// R1 -> the other side sends to the number shown -> R2 brings the certificate, SEED-encrypted
		CertificateManager other = new CertificateManager("127.0.0.1", port);
		// import2 before import1, and import2 before anything was sent, each return their own
		// code.
		assertEquals("NL108", other.import2().get("CODE"));
		result = other.import1();
		assertEquals("SC101", result.get("CODE"));
		assertEquals("NL201", other.import2().get("CODE"));
		// The relay delivers the four export2 parts under the RANDOMNUMBER that import1 returned.
		assertTrue(relay.sendImport((String) result.get("RANDOMNUMBER"), parts));
		result = other.import2();
		assertEquals("SC203", result.get("CODE"));
		assertArrayEquals(sign[0], (byte[]) result.get("CERT"));
		assertArrayEquals(sign[1], (byte[]) result.get("KEY"));
		assertArrayEquals(km[0], (byte[]) result.get("KMCERT"));
		assertArrayEquals(km[1], (byte[]) result.get("KMKEY"));
		// Saved under a name, the key read back must equal the original signing key.
		assertTrue(other.saveCertAndKey("imported", (byte[]) result.get("CERT"), (byte[]) result.get("KEY"), context));
		assertArrayEquals(sign[1], other.getKey("imported"));
	}
}

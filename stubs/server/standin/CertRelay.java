// Stand-in server part: the certificate relay that app.cert.CertificateManager speaks to over TCP (import R1/R2,
// export S1/S2; message layout in app/cert/CertificateProtocol.java and the README). The relay also plays the other
// side of the transfer (the PC program of the relay service), through openExport/takeExport/sendImport.
// SEED, certificates and the message parts are the kit stand-in's and app.cert.CertificateProtocol's.
// StandInServer.main listens with it on PORT (no port is named by the code: CertificateManager takes host and port
// from its caller).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import com.lumensoft.ks.SeedCipher;
import com.lumensoft.ks.d_2;
import com.lumensoft.ks.i;

import app.cert.CertificateProtocol;

public class CertRelay implements StandInServer.Service {
	public static final int PORT = 15330;
	private static final int INDEX = 44, NUMBER = 16, SEED = 16, SALT = 16;

	private static class Import {
		byte[] userKey;
		byte[] payload; // SEED-encrypted cert plus key, once the other side has sent it
		boolean km;
	}

	private final SecureRandom m_random = new SecureRandom();
	private final Map<String, Import> m_imports = new HashMap<>();
	private final Map<String, List<byte[]>> m_exports = new HashMap<>(); // number -> parts received, null while open

	// ---- the other side (PC program) ----

	// opens an export: the number the other side shows, which the user types as the export password
	public synchronized String openExport() {
		String number = digits(12);
		m_exports.put(number, null);
		return number;
	}

	// the parts (cert, key[, km cert, km key]) exported under the number, or null
	public synchronized List<byte[]> takeExport(String number) {
		return m_exports.get(number) == null ? null : m_exports.remove(number);
	}

	// the user typed the number the phone shows (import1) and sends these parts to it; false for an unknown number
	public synchronized boolean sendImport(String number, List<byte[]> parts) {
		Import imp = m_imports.get(number);
		if (imp == null || !(parts.size() == 2 || parts.size() == 4))
			return false;
		byte[] key = Arrays.copyOfRange(imp.userKey, NUMBER, NUMBER + SEED);
		byte[] iv = Arrays.copyOfRange(imp.userKey, NUMBER + SEED, NUMBER + 2 * SEED);
		imp.payload = seed(true, key, iv, join(parts));
		imp.km = parts.size() == 4;
		return imp.payload != null;
	}

	// ---- the relay ----

	@Override
	public void serve(Socket socket) throws IOException {
		socket.setSoTimeout(30000);
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] reply;
		String type;
		try {
			byte[] index = new byte[INDEX];
			in.readFully(index);
			type = new String(index, 0, 2, StandardCharsets.US_ASCII);
			int length = Integer.parseInt(new String(index, 2, 10, StandardCharsets.US_ASCII));
			if (length > 1 << 20)
				return;
			byte[] body = new byte[length];
			in.readFully(body);
			switch (type) {
			case "R1": reply = register(body); break;
			case "R2": reply = deliver(body); break;
			case "S1": reply = receive(-1, null, body); break;
			case "S2": reply = receiveWithDn(body); break;
			default: return;
			}
		} catch (RuntimeException e) {
			return; // a broken request: the connection closes
		}
		OutputStream out = socket.getOutputStream();
		byte[] head = new byte[INDEX];
		System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, head, 0, 2);
		System.arraycopy(String.format("%010d", reply.length).getBytes(StandardCharsets.US_ASCII), 0, head, 2, 10);
		out.write(head);
		out.write(reply);
		out.flush();
	}

	private static byte[] answer(String code, String message, byte[] payload) {
		byte[] msg = message.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(code.getBytes(StandardCharsets.US_ASCII), 0, 5);
		out.write(String.format("%04d", msg.length).getBytes(StandardCharsets.US_ASCII), 0, 4);
		out.write(msg, 0, msg.length);
		if (payload != null)
			out.write(payload, 0, payload.length);
		return out.toByteArray();
	}

	private static String number(byte[] userKey) {
		if (userKey.length != NUMBER + 2 * SEED)
			return null;
		String number = new String(userKey, 0, NUMBER, StandardCharsets.US_ASCII);
		return number.matches("[0-9]+") ? number : null;
	}

	private synchronized byte[] register(byte[] userKey) {
		String number = number(userKey);
		if (number == null)
			return answer("PT210", "Invalid user key", null);
		Import imp = new Import();
		imp.userKey = userKey;
		m_imports.put(number, imp);
		return answer("SC101", "Enter the number on the sending side", null);
	}

	private synchronized byte[] deliver(byte[] userKey) {
		String number = number(userKey);
		Import imp = number == null ? null : m_imports.get(number);
		if (imp == null || !Arrays.equals(imp.userKey, userKey))
			return answer("NL202", "No such import request", null);
		if (imp.payload == null)
			return answer("NL201", "The certificate has not been sent yet", null);
		m_imports.remove(number);
		return imp.km ? answer("SC203", "Certificate and KM certificate sent", imp.payload)
				: answer("SC201", "Certificate sent", imp.payload);
	}

	private byte[] receiveWithDn(byte[] body) {
		int regMode = body[0] - '0';
		int dnLength = Integer.parseInt(new String(body, 1, 4, StandardCharsets.US_ASCII));
		String dn = new String(body, 5, dnLength, StandardCharsets.UTF_8);
		return receive(regMode, dn, Arrays.copyOfRange(body, 5 + dnLength, body.length));
	}

	// an export: the open number whose key opens the blob; regMode odd = with a KM pair; dn = the certificate's subject
	private synchronized byte[] receive(int regMode, String dn, byte[] blob) {
		if (blob.length <= SALT)
			return answer("PT301", "Invalid export data", null);
		byte[] salt = Arrays.copyOf(blob, SALT);
		byte[] data = Arrays.copyOfRange(blob, SALT, blob.length);
		for (Map.Entry<String, List<byte[]>> open : m_exports.entrySet()) {
			if (open.getValue() != null)
				continue;
			byte[] keyIv;
			try {
				keyIv = SeedCipher.deriveKeyAndIv(open.getKey(), salt);
			} catch (i e) {
				continue;
			}
			List<byte[]> parts = parts(seed(false, Arrays.copyOf(keyIv, SEED), Arrays.copyOfRange(keyIv, SEED, 2 * SEED), data));
			d_2 cert = parts == null ? null : certificate(parts.get(0));
			if (cert == null)
				continue;
			if (regMode >= 0 && (regMode % 2 == 1) != (parts.size() == 4))
				return answer("PT302", "Registration mode does not match the data", null);
			if (dn != null && !new X500Principal(cert.getSubjectDn()).equals(new X500Principal(dn)))
				return answer("NL302", "The DN is not the certificate's", null);
			open.setValue(parts);
			return answer("SC301", "Certificate received", null);
		}
		return answer("NL301", "Wrong export number", null);
	}

	// ---- helpers ----

	private String digits(int n) {
		StringBuilder s = new StringBuilder();
		for (int k = 0; k < n; k++)
			s.append((char) ('0' + m_random.nextInt(10)));
		return s.toString();
	}

	// SEED-CBC; null when the data does not decrypt
	private static byte[] seed(boolean encrypt, byte[] key, byte[] iv, byte[] in) {
		try {
			return encrypt ? SeedCipher.encrypt(key, iv, in) : SeedCipher.decrypt(key, iv, in);
		} catch (i e) {
			return null;
		}
	}

	private static byte[] join(List<byte[]> parts) {
		return parts.size() == 4 ? CertificateProtocol.makeCertPlusKeyWithKm(parts.get(0), parts.get(1), parts.get(2), parts.get(3))
				: CertificateProtocol.makeCertPlusKey(parts.get(0), parts.get(1));
	}

	// cert, key[, km cert, km key], or null
	private static List<byte[]> parts(byte[] data) {
		if (data == null || CertificateProtocol.pickCert(data) == null)
			return null;
		List<byte[]> list = new ArrayList<>(Arrays.asList(CertificateProtocol.pickCert(data), CertificateProtocol.pickKey(data)));
		if (CertificateProtocol.pickKmCert(data) != null)
			list.addAll(Arrays.asList(CertificateProtocol.pickKmCert(data), CertificateProtocol.pickKmKey(data)));
		return list;
	}

	private static d_2 certificate(byte[] der) {
		try {
			return new d_2(der);
		} catch (i e) {
			return null;
		}
	}
}

package app.cert;

import com.lumensoft.ks.SeedCipher;
import com.lumensoft.ks.i;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;

// Messages of the certificate relay (import R1/R2, export S1/S2).
// Every message is a 44-byte index and a body. Index: type (2 ASCII), body length (10 ASCII digits), the 5-byte
// header (site info) of the request, zeros. Reply body: code (5 ASCII), message length (4 ASCII digits), message
// (UTF-8), payload. A certificate travels as "cert plus key": parts (cert, key[, km cert, km key]), each a 4-byte
// big-endian length and its bytes.
// R1/R2 body: the user key bytes: the random number shown to the user (16 ASCII digits), the SEED key and IV that
// the R2 payload is encrypted with (SEED-CBC).
// S1 body: the export blob: salt (16), then the cert plus key in SEED-CBC under a key and IV derived from the
// password (the number the receiving side shows) and the salt. S2 body: registration mode (1 ASCII digit), DN
// length (4 ASCII digits), DN (UTF-8), the export blob.
public class CertificateProtocol {
    public static boolean localFlag = false;

    public static final int INDEX_SIZE = 44;
    public static final int HEADER_SIZE = 5;
    public static final int RANDOM_SIZE = 16;
    public static final int SALT_SIZE = 16;
    private static final SecureRandom random = new SecureRandom();

    public static String pickType(byte[] index) {
        return new String(index, 0, 2, StandardCharsets.US_ASCII);
    }

    public static int pickLength(byte[] index) throws ProtocolException2 {
        try {
            int length = Integer.parseInt(new String(index, 2, 10, StandardCharsets.US_ASCII));
            if (length < 0)
                throw new ProtocolException2("negative length");
            return length;
        } catch (NumberFormatException e) {
            throw new ProtocolException2("length is not a number");
        }
    }

    public static String pickCode(byte[] body) {
        return new String(body, 0, Math.min(5, body.length), StandardCharsets.US_ASCII);
    }

    private static int messageLength(byte[] body) {
        if (body.length < 9)
            return -1;
        try {
            int length = Integer.parseInt(new String(body, 5, 4, StandardCharsets.US_ASCII));
            return length <= body.length - 9 ? length : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String pickMessage(byte[] body) {
        int length = messageLength(body);
        return length < 0 ? "" : new String(body, 9, length, StandardCharsets.UTF_8);
    }

    // the payload of an R2 reply, decrypted with the SEED key and IV sent in R1/R2
    public static byte[] pickCertPlusKey(byte[] body, byte[] iv, byte[] key) throws ProtocolException2, i {
        int length = messageLength(body);
        if (length < 0 || body.length == 9 + length)
            throw new ProtocolException2("no certificate in the reply");
        byte[] payload = new byte[body.length - 9 - length];
        System.arraycopy(body, 9 + length, payload, 0, payload.length);
        byte[] plain = SeedCipher.decrypt(key, iv, payload);
        if (parts(plain) == null)
            throw new ProtocolException2("bad certificate data");
        return plain;
    }

    private static ArrayList<byte[]> parts(byte[] data) {
        ArrayList<byte[]> list = new ArrayList<byte[]>();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        while (buffer.remaining() > 0) {
            if (buffer.remaining() < 4)
                return null;
            int length = buffer.getInt();
            if (length < 0 || length > buffer.remaining())
                return null;
            byte[] part = new byte[length];
            buffer.get(part);
            list.add(part);
        }
        return list.size() == 2 || list.size() == 4 ? list : null;
    }

    private static byte[] pickPart(byte[] certPlusKey, int n) {
        ArrayList<byte[]> list = parts(certPlusKey);
        return list == null || n >= list.size() ? null : list.get(n);
    }

    public static byte[] pickCert(byte[] certPlusKey) {
        return pickPart(certPlusKey, 0);
    }

    public static byte[] pickKey(byte[] certPlusKey) {
        return pickPart(certPlusKey, 1);
    }

    public static byte[] pickKmCert(byte[] certPlusKey) {
        return pickPart(certPlusKey, 2);
    }

    public static byte[] pickKmKey(byte[] certPlusKey) {
        return pickPart(certPlusKey, 3);
    }

    private static byte[] join(byte[]... list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : list) {
            out.write(ByteBuffer.allocate(4).putInt(part.length).array(), 0, 4);
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    public static byte[] makeCertPlusKey(byte[] cert, byte[] key) {
        return join(cert, key);
    }

    public static byte[] makeCertPlusKeyWithKm(byte[] cert, byte[] key, byte[] kmCert, byte[] kmKey) {
        return join(cert, key, kmCert, kmKey);
    }

    private static byte[] makeMessage(String type, byte[] header, byte[] body) throws ProtocolException2 {
        if (type == null || type.length() != 2 || body == null)
            throw new ProtocolException2("bad message type");
        byte[] message = new byte[INDEX_SIZE + body.length];
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, message, 0, 2);
        System.arraycopy(String.format("%010d", body.length).getBytes(StandardCharsets.US_ASCII), 0, message, 2, 10);
        if (header != null)
            System.arraycopy(header, 0, message, 12, Math.min(HEADER_SIZE, header.length));
        System.arraycopy(body, 0, message, INDEX_SIZE, body.length);
        return message;
    }

    private static byte[] makeExportBlob(String pass, byte[] plain) throws i {
        byte[] salt = new byte[SALT_SIZE];
        random.nextBytes(salt);
        byte[] keyIv = SeedCipher.deriveKeyAndIv(pass, salt);
        byte[] key = new byte[SeedCipher.KEY_SIZE];
        byte[] iv = new byte[SeedCipher.IV_SIZE];
        System.arraycopy(keyIv, 0, key, 0, key.length);
        System.arraycopy(keyIv, key.length, iv, 0, iv.length);
        byte[] data = SeedCipher.encrypt(key, iv, plain);
        byte[] blob = new byte[SALT_SIZE + data.length];
        System.arraycopy(salt, 0, blob, 0, SALT_SIZE);
        System.arraycopy(data, 0, blob, SALT_SIZE, data.length);
        return blob;
    }

    public static byte[] makeExportData(String type, String pass, byte[] plain) throws ProtocolException2, i {
        return makeMessage(type, null, makeExportBlob(pass, plain));
    }

    public static byte[] makeExportDataWithDn(String type, String pass, byte[] header, int regMode, byte[] dn,
            byte[] plain) throws ProtocolException2, i {
        if (regMode < 0 || regMode > 9 || dn == null || dn.length > 9999)
            throw new ProtocolException2("bad registration data");
        byte[] blob = makeExportBlob(pass, plain);
        byte[] body = new byte[5 + dn.length + blob.length];
        body[0] = (byte) ('0' + regMode);
        System.arraycopy(String.format("%04d", dn.length).getBytes(StandardCharsets.US_ASCII), 0, body, 1, 4);
        System.arraycopy(dn, 0, body, 5, dn.length);
        System.arraycopy(blob, 0, body, 5 + dn.length, blob.length);
        return makeMessage(type, header, body);
    }

    public static byte[] makeUserKeyBytes(Hashtable values) {
        byte[] number = ((String) values.get("USERRANDOMVALUE")).getBytes(StandardCharsets.US_ASCII);
        byte[] key = (byte[]) values.get("SEED_SECRETKEY");
        byte[] iv = (byte[]) values.get("SEED_IV");
        byte[] bytes = new byte[number.length + key.length + iv.length];
        System.arraycopy(number, 0, bytes, 0, number.length);
        System.arraycopy(key, 0, bytes, number.length, key.length);
        System.arraycopy(iv, 0, bytes, number.length + key.length, iv.length);
        return bytes;
    }

    public Hashtable makeRandomValues() {
        Hashtable values = new Hashtable();
        StringBuilder number = new StringBuilder();
        for (int n = 0; n < RANDOM_SIZE; n++)
            number.append((char) ('0' + random.nextInt(10)));
        byte[] key = new byte[SeedCipher.KEY_SIZE];
        byte[] iv = new byte[SeedCipher.IV_SIZE];
        random.nextBytes(key);
        random.nextBytes(iv);
        values.put("USERRANDOMVALUE", number.toString());
        values.put("SEED_SECRETKEY", key);
        values.put("SEED_IV", iv);
        return values;
    }

    // R1/R2 request; fails before import1 has made the user key
    public byte[] makeImportData(String type, byte[] userKey, byte[] header) throws ProtocolException2 {
        if (userKey == null)
            throw new ProtocolException2("no user key");
        return makeMessage(type, header, userKey);
    }
}

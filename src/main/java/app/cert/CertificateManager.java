/*
 * Moves a certificate and its private key to and from a server. export1 and export2 pack the
 * certificate and key, and in export2 also the KM certificate and key, into S1 or S2 requests,
 * while import1 sends an R1 request and import2 an R2 request whose reply carries the encrypted
 * certificate and key. Each request opens a new j0 on the stored host and port, sends it with b(),
 * reads the reply through receiveResponse and then calls a() on that j0. Results come back as a
 * Hashtable keyed by CODE and MESSAGE. import1 must run before import2, because it sets the user
 * key bytes, IV and secret key that import2 sends and that receiveResponse uses to decrypt.
 */
package app.cert;

import android.content.Context;

import com.lumensoft.ks.d_2;
import com.lumensoft.ks.f;
import com.lumensoft.ks.i;
import com.lumensoft.ks.j0;
import com.lumensoft.ks.k0;
import com.lumensoft.ks.z;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * INDEX_SIZE, HEADER_SIZE, localFlag and the pick/make helpers used below come from
 * CertificateProtocol.
 */
public class CertificateManager extends CertificateProtocol {
    /**
     * Set by import1 from fresh random values and sent again unchanged by import2, so it stays
     * null until import1 has run.
     */
    private byte[] userKeyBytes = null;
    /**
     * Besides being readable here, import1 also returns this value under RANDOMNUMBER when the R1
     * reply code starts with SC.
     */
    public String userRandomValue = null;
    /**
     * import1 replaces this with the SEED_IV from makeRandomValues, and receiveResponse passes it
     * with seedSecretKey to pickCertPlusKey to decrypt R2 replies.
     */
    private byte[] seedIv = new byte[16];
    private byte[] seedSecretKey = new byte[16];
    /**
     * Sent in R1, R2 and S2 requests; export1 builds S1 without it.
     */
    private byte[] header = null;
    private String serverHost = null;
    private int serverPort = 0;
    /**
     * Each field holds the j0 most recently opened by import1, import2 or the two export methods,
     * so close() can reach it later.
     */
    j0 certConnection = null;
    j0 keyConnection = null;
    j0 exportConnection = null;

    /**
     * The header starts as a new array of HEADER_SIZE bytes.
     */
    public CertificateManager(String host, int port) {
        this.serverHost = host;
        this.serverPort = port;
        this.header = new byte[HEADER_SIZE];
    }

    /**
     * A null info falls back to a new HEADER_SIZE array; otherwise the caller's array itself
     * becomes the header, so later changes the caller makes to it show up in requests.
     */
    public CertificateManager(String host, int port, byte[] info) {
        this.serverHost = host;
        this.serverPort = port;
        if (info == null) {
            this.header = new byte[HEADER_SIZE];
        } else {
            this.header = info;
        }

    }

    public CertificateManager(String host, int port, byte[] info, boolean localFlag) {
        this.serverHost = host;
        this.serverPort = port;
        // localFlag is assigned through the class name, so it is static: setting it here changes
        // it for every instance, and export2 reads it to choose reg_mode.
        CertificateProtocol.localFlag = localFlag;
        if (info == null) {
            this.header = new byte[HEADER_SIZE];
        } else {
            this.header = info;
        }

    }

    // Reads the 44-byte index, then the body; for R2 responses the certificate and key are decrypted.
    private Hashtable receiveResponse(j0 connection) {
        byte[] indexBt = new byte[INDEX_SIZE];
        Hashtable result = new Hashtable();

        try {
            // If reading the index fails, NT301 is returned before the type is ever checked.
            connection.a(indexBt);
        } catch (IOException e) {
            e.printStackTrace();
            result.put("CODE", "NT301");
            result.put("MESSAGE", "Data receiving is fail");
            return result;
        }

        String type = pickType(indexBt);


        // Only the four message types are accepted; anything else gives PT202 and the body is
        // never read.
        if (!type.equals("R1") && !type.equals("R2") && !type.equals("S1") && !type.equals("S2")) {
            result.put("CODE", "PT202");
            result.put("MESSAGE", "Invalid type");
            return result;
        }

        int length = 0;

        try {
            // The body length is taken from the index; a ProtocolException2 here gives PT205.
            length = pickLength(indexBt);
        } catch (ProtocolException2 e) {
            e.printStackTrace();
            result.put("CODE", "PT205");
            result.put("MESSAGE", "Picking length fail");
            return result;
        }

        byte[] responseBt = new byte[length];

        try {
            // c() is given an array sized from the index, so the body's size is fixed by the
            // length field.
            connection.c(responseBt);
        } catch (IOException e) {
            e.printStackTrace();
            result.put("CODE", "NT301");
            result.put("MESSAGE", "Data receiving is fail");
            return result;
        }

        // CODE and MESSAGE come from the body for every accepted type, so R1, S1 and S2 replies
        // return just these two keys.
        String message = pickMessage(responseBt);
        String errorCode = pickCode(responseBt);
        result.put("CODE", errorCode);
        result.put("MESSAGE", message);
        // Only R2 replies carry key material. SC201 adds CERT and KEY, SC203 adds KMCERT and KMKEY
        // as well, and any other code keeps only the server's CODE and MESSAGE.
        if (type.equals("R2")) {
            byte[] certBt;
            byte[] keyBt;
            if (errorCode.equals("SC201")) {
                byte[] certPlusKey = null;

                try {
                    // Decrypts with the IV and secret key stored by import1. A ProtocolException2
                    // maps to PT206 and an i maps to PT201, and either one overwrites the server's
                    // code.
                    certPlusKey = pickCertPlusKey(responseBt, this.seedIv, this.seedSecretKey);
                } catch (ProtocolException2 e) {
                    e.printStackTrace();
                    result.put("CODE", "PT206");
                    result.put("MESSAGE", "Picking certPlusKey fail");
                    return result;
                } catch (i e) {
                    e.printStackTrace();
                    result.put("CODE", "PT201");
                    result.put("MESSAGE", "Decryption fail");
                    return result;
                }

                // pickCert and pickKey split the decrypted block into its certificate and key.
                certBt = pickCert(certPlusKey);
                keyBt = pickKey(certPlusKey);
                result.put("CERT", certBt);
                result.put("KEY", keyBt);
            } else if (errorCode.equals("SC203")) {
                byte[] certPlusKey = null;

                try {
                    certPlusKey = pickCertPlusKey(responseBt, this.seedIv, this.seedSecretKey);
                } catch (ProtocolException2 e) {
                    e.printStackTrace();
                    result.put("CODE", "PT206");
                    result.put("MESSAGE", "Picking certPlusKey fail");
                    return result;
                } catch (i e) {
                    e.printStackTrace();
                    result.put("CODE", "PT201");
                    result.put("MESSAGE", "Decryption fail");
                    return result;
                }

                certBt = pickCert(certPlusKey);
                keyBt = pickKey(certPlusKey);
                // An SC203 block also holds the KM certificate and key, which pickKmCert and
                // pickKmKey take out.
                byte[] km_certBt = pickKmCert(certPlusKey);
                byte[] km_keyBt = pickKmKey(certPlusKey);
                result.put("CERT", certBt);
                result.put("KEY", keyBt);
                result.put("KMCERT", km_certBt);
                result.put("KMKEY", km_keyBt);
            }
        }

        return result;
    }

    /**
     * Calls a() on each j0 that has been opened. Because all three calls share one try, a k0
     * thrown by one skips the ones after it.
     */
    public void close() {
        try {
            if (this.certConnection != null) {
                this.certConnection.a();
            }

            if (this.keyConnection != null) {
                this.keyConnection.a();
            }

            if (this.exportConnection != null) {
                this.exportConnection.a();
            }

        } catch (k0 ignored) {
            ;
        }
    }

    /**
     * Builds an S1 request from the certificate, key and password. A build failure returns PT204
     * or PT200, a failed connection returns NT110, and a failed send returns NT302 after a() is
     * called on the j0.
     */
    public Hashtable export1(byte[] cert, byte[] key, String pass) {
        Hashtable result = new Hashtable();
        // makeCertPlusKey combines the certificate and key into one block, and makeExportData
        // encrypts it with the password.
        byte[] secretData = makeCertPlusKey(cert, key);
        byte[] dataBt = null;

        try {
            dataBt = makeExportData("S1", pass, secretData);
        } catch (ProtocolException2 e) {
            result.put("CODE", "PT204");
            result.put("MESSAGE", "Making index fail");
            return result;
        } catch (i e) {
            e.printStackTrace();
            result.put("CODE", "PT200");
            result.put("MESSAGE", "Encryption fail");
            return result;
        }

        try {
            this.exportConnection = new j0(this.serverHost, this.serverPort);
        } catch (k0 e) {
            e.printStackTrace();
            result.put("CODE", "NT110");
            result.put("MESSAGE", "Server Connection Fail");
            return result;
        }

        try {
            this.exportConnection.b(dataBt);
        } catch (IOException e) {
            e.printStackTrace();
            result.put("CODE", "NT302");
            result.put("MESSAGE", "Data Sending is fail");

            try {
                this.exportConnection.a();
            } catch (k0 ignored) {
                ;
            }

            return result;
        }

        // The reply is read on the same j0, and a() is then called on it whether or not the reply
        // was valid.
        result = this.receiveResponse(this.exportConnection);

        try {
            this.exportConnection.a();
        } catch (k0 ignored) {
            ;
        }

        return result;
    }

    /**
     * Follows the same path as export1 but as an S2 request, which adds the header, a reg_mode and
     * the subject DN; f supplies the key material from the d_2.
     */
    public Hashtable export2(d_2 cert, String pass) {
        Hashtable result = new Hashtable();
        byte[] cert_bt = cert.getCertByteArray();
        byte[] secretKey = f.getPri(cert);
        byte[] plain = null;
        byte[] dataBt = null;
        // reg_mode is 0 without a KM certificate and 1 with one, and each is raised by 2 when
        // localFlag is set; for example, a KM certificate with localFlag true gives 3.
        int reg_mode = 0;
        if (f.getKmCert(cert) == null) {
            plain = makeCertPlusKey(cert_bt, secretKey);
            reg_mode = localFlag ? 2 : 0;
        } else {
            plain = makeCertPlusKeyWithKm(cert_bt, secretKey, f.getKmCert(cert), f.getKmPri(cert));
            reg_mode = localFlag ? 3 : 1;
        }

        try {
            // The subject DN is turned into UTF-8 bytes before it goes into makeExportDataWithDn.
            String subjectDn = new String(cert.getSubjectDn().getBytes(), "UTF-8");
            byte[] dnBytes = subjectDn.getBytes("UTF-8");
            dataBt = makeExportDataWithDn("S2", pass, this.header, reg_mode, dnBytes, plain);
        } catch (ProtocolException2 e) {
            result.put("CODE", "PT204");
            result.put("MESSAGE", "Making index fail");
            return result;
        } catch (i e) {
            result.put("CODE", "PT200");
            result.put("MESSAGE", "Encryption fail");
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            this.exportConnection = new j0(this.serverHost, this.serverPort);
        } catch (k0 e) {
            result.put("CODE", "NT110");
            result.put("MESSAGE", "Server Connection Fail");
            return result;
        }

        try {
            this.exportConnection.b(dataBt);
        } catch (IOException e) {
            e.printStackTrace();
            result.put("CODE", "NT302");
            result.put("MESSAGE", "Data Sending is fail");

            try {
                this.exportConnection.a();
            } catch (k0 ignored) {
                ;
            }

            return result;
        }

        result = this.receiveResponse(this.exportConnection);

        try {
            this.exportConnection.a();
        } catch (k0 ignored) {
            ;
        }

        return result;
    }

    /**
     * Reads the certificate file for this serial through z. A failed read or null data becomes a
     * ProtocolException2 with no message.
     */
    public byte[] getCert(String serial) throws ProtocolException2 {
        byte[] result = null;

        try {
            result = z.readFile(z.makeCertFilePath(serial));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (result == null) {
            throw new ProtocolException2();
        } else {
            return result;
        }
    }

    /**
     * Does the same as getCert, but for the key file path of the serial.
     */
    public byte[] getKey(String serial) throws ProtocolException2 {
        byte[] result = null;

        try {
            result = z.readFile(z.makeKeyFilePath(serial));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (result == null) {
            throw new ProtocolException2();
        } else {
            return result;
        }
    }

    /**
     * Each call makes new random values and stores them in the fields, so running import1 again
     * replaces what a following import2 will send and decrypt with.
     */
    public Hashtable import1() {
        Hashtable result = new Hashtable();
        Hashtable tempHt = this.makeRandomValues();
        this.userKeyBytes = makeUserKeyBytes(tempHt);
        this.userRandomValue = (String) tempHt.get("USERRANDOMVALUE");
        this.seedSecretKey = (byte[]) tempHt.get("SEED_SECRETKEY");
        this.seedIv = (byte[]) tempHt.get("SEED_IV");
        byte[] dataBt = null;

        try {
            // R1 carries the user key bytes and the header; a build failure returns NL108.
            dataBt = this.makeImportData("R1", this.userKeyBytes, this.header);
        } catch (ProtocolException2 e) {
            result.put("CODE", "NL108");
            result.put("MESSAGE", "인증번호생성에 문제가 있어, 생성되지 않았습니다. 인증서 가져오기 요청성공을 먼저 수행 하세요.");
            return result;
        }

        try {
            this.certConnection = new j0(this.serverHost, this.serverPort);
        } catch (k0 e) {
            result.put("CODE", "NT110");
            result.put("MESSAGE", "Server Connection Fail");
            return result;
        }

        try {
            this.certConnection.b(dataBt);
        } catch (IOException e) {
            result.put("CODE", "NT302");
            result.put("MESSAGE", "Data Sending is fail");

            try {
                this.certConnection.a();
            } catch (k0 ignored) {
                ;
            }

            return result;
        }

        result = this.receiveResponse(this.certConnection);
        // Only the first two characters are compared, so any code beginning with SC counts as
        // success and adds RANDOMNUMBER.
        String code = ((String) result.get("CODE")).substring(0, 2);
        if (!code.equals("SC")) {
            try {
                this.certConnection.a();
            } catch (k0 ignored) {
                ;
            }

            return result;
        } else {
            result.put("RANDOMNUMBER", this.userRandomValue);

            try {
                this.certConnection.a();
            } catch (k0 ignored) {
                ;
            }

            return result;
        }
    }

    /**
     * Sends R2 with the user key bytes from import1 and returns whatever receiveResponse built,
     * including CERT and KEY on SC201 or SC203, so the seed values from the same import1 call must
     * still be in place.
     */
    public Hashtable import2() {
        Hashtable result = new Hashtable();
        byte[] dataBt = null;

        try {
            dataBt = this.makeImportData("R2", this.userKeyBytes, this.header);
        } catch (ProtocolException2 e) {
            result.put("CODE", "NL108");
            result.put("MESSAGE", "인증번호생성에 문제가 있어, 생성되지 않았습니다. 인증서 가져오기 요청성공을 먼저 수행 하세요.");
            return result;
        }

        try {
            this.keyConnection = new j0(this.serverHost, this.serverPort);
        } catch (k0 e) {
            result.put("CODE", "NT110");
            result.put("MESSAGE", "Server Connection Fail");
            return result;
        }

        try {
            this.keyConnection.b(dataBt);
        } catch (IOException e) {
            result.put("CODE", "NT302");
            result.put("MESSAGE", "Data Sending is fail");

            try {
                this.keyConnection.a();
            } catch (k0 closeError) {
                closeError.printStackTrace();
            }

            return result;
        }

        result = this.receiveResponse(this.keyConnection);
        String code = ((String) result.get("CODE")).substring(0, 1);
        // Both branches call a() on keyConnection and return the result unchanged.
        if (!code.equals("SC")) {
            try {
                this.keyConnection.a();
            } catch (k0 ignored) {
                ;
            }

            return result;
        } else {
            try {
                this.keyConnection.a();
            } catch (k0 ignored) {
                ;
            }

            return result;
        }
    }

    /**
     * All three saveCertAndKey overloads hand straight to f: one with a serial, one without, and
     * one that also passes the KM pair through saveCertAndKey_Sign_Km.
     */
    public boolean saveCertAndKey(String serial, byte[] certByte, byte[] keyByte, Context context) throws IOException {
        return f.saveCertAndKey(serial, certByte, keyByte, context);
    }

    public boolean saveCertAndKey(byte[] certByte, byte[] keyByte, Context context) throws IOException {
        return f.saveCertAndKey(certByte, keyByte, context);
    }

    public boolean saveCertAndKey(byte[] certByte, byte[] keyByte, byte[] km_certByte, byte[] km_keyByte, Context context) throws IOException {
        return f.saveCertAndKey_Sign_Km(certByte, keyByte, km_certByte, km_keyByte, context);
    }
}

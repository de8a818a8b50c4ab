package axis.services.lea;

import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.agreement.X25519Agreement;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.X25519PublicKeyParameters;

/**
 * A mode of operation over a block cipher, and the key agreement that gives the session its key:
 * getInitKey hands out this side's X25519 public value (32 bytes), getFinalKey takes the peer's
 * value and returns the 16-byte LEA key, the first half of SHA-256 over the shared secret.
 */
public abstract class BlockCipherMode {

	public static final int INIT_KEY_SIZE = X25519PublicKeyParameters.KEY_SIZE;
	public static final int FINAL_KEY_SIZE = 16;

	protected final BlockCipher m_cipher;
	private X25519PrivateKeyParameters m_initKey = null;

	protected BlockCipherMode( BlockCipher cipher ) {
		m_cipher = cipher;
	}

	public abstract void init( BlockCipher.Mode mode, byte[] key );

	/**
	 * Processes the whole blocks of in; a trailing part shorter than a block is left out.
	 */
	public abstract byte[] update( byte[] in );

	public byte[] getInitKey() {
		if( m_initKey == null )
			m_initKey = new X25519PrivateKeyParameters( new SecureRandom() );

		return m_initKey.generatePublicKey().getEncoded();
	}

	public byte[] getFinalKey( byte[] peerKey ) {
		if( m_initKey == null || peerKey == null || peerKey.length < INIT_KEY_SIZE )
			throw new IllegalArgumentException( "no key agreement under way or short peer value" );

		X25519Agreement agreement = new X25519Agreement();
		agreement.init( m_initKey );
		byte[] secret = new byte[agreement.getAgreementSize()];
		agreement.calculateAgreement( new X25519PublicKeyParameters( peerKey, 0 ), secret, 0 );

		SHA256Digest digest = new SHA256Digest();
		digest.update( secret, 0, secret.length );
		byte[] hash = new byte[digest.getDigestSize()];
		digest.doFinal( hash, 0 );

		return Arrays.copyOf( hash, FINAL_KEY_SIZE );
	}

	public void freeInitKey() {
		m_initKey = null;
	}
}

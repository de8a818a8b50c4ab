/*
 * Adapts BouncyCastle's LEA engine to this program's BlockCipher, and adds an ECB mode whose key
 * comes from BlockCipherMode's key agreement. Call init with a direction and key before
 * processing; ECB.update then handles each whole 16-byte block on its own.
 */
package axis.services.lea.symm;

import org.bouncycastle.crypto.engines.LEAEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import axis.services.lea.BlockCipher;
import axis.services.lea.BlockCipherMode;

/**
 * LEA (KS X 3246), 128-bit blocks, 128/192/256-bit keys, over BouncyCastle's LEAEngine.
 */
public class LEA extends BlockCipher {

	private static final int BLOCK_SIZE = 16;

	private final LEAEngine m_engine = new LEAEngine();

	@Override
	public void init( Mode mode, byte[] key ) {
		// Mode.ENCRYPT sets up encryption; DECRYPT sets up decryption.
		m_engine.init( mode == Mode.ENCRYPT, new KeyParameter( key ) );
	}

	@Override
	public int processBlock( byte[] in, int inOff, byte[] out, int outOff ) {
		return m_engine.processBlock( in, inOff, out, outOff );
	}

	@Override
	public int getBlockSize() {
		return BLOCK_SIZE;
	}

	/**
	 * LEA in ECB mode: every block on its own.
	 */
	public static class ECB extends BlockCipherMode {

		public ECB() {
			super( new LEA() );
		}

		@Override
		public void init( BlockCipher.Mode mode, byte[] key ) {
			m_cipher.init( mode, key );
		}

		@Override
		public byte[] update( byte[] in ) {
			int nBlock = m_cipher.getBlockSize();
			// Rounds down to whole blocks: a 37-byte input gives nLen 32, so its last 5 bytes are
			// dropped.
			int nLen = (in.length / nBlock) * nBlock;
			byte[] out = new byte[nLen];

			// Input and output share each offset because every block maps to the same position.
			for( int i = 0; i < nLen; i += nBlock )
				m_cipher.processBlock( in, i, out, i );

			return out;
		}
	}
}

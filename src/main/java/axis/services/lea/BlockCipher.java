package axis.services.lea;

/**
 * A block cipher as the session encryption uses it: keyed for one direction, then one block at a
 * time.
 */
public abstract class BlockCipher {

	public enum Mode {
		ENCRYPT, DECRYPT
	}

	public abstract void init( Mode mode, byte[] key );

	public abstract int processBlock( byte[] in, int inOff, byte[] out, int outOff );

	public abstract int getBlockSize();
}

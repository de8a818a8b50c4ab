package axis.services.define;

/**
 * Session encryption, one key per session number. onEncrypt runs the key agreement: with no
 * input it writes this side's key value to out and returns its length; with the peer's value it
 * sets the key and returns 0.
 */
public interface piAxisEncrypt {
	byte[] decrypt( byte[] in, int session );

	byte[] encrypt( byte[] in, int session );

	void free();

	int onEncrypt( byte[] in, byte[] out, int session );
}

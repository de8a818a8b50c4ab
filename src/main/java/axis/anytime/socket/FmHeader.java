package axis.anytime.socket;

/**
 * The 12-byte frame header that starts every frame on the push socket and on the wizard's main
 * and asset sessions (layout in the README, "Wire format"):
 * [0] control, [1] session, [2] flags (bit 0 compressed, bit 1 more frames follow), [3] 0,
 * [4,8) payload length (big-endian), [8,12) 0.
 */
public class FmHeader {

	public static final int SIZE = 12;

	public byte m_byteCtrl;
	public byte m_byteSess;
	public byte m_byteCflg;
	public int m_nLength;

	/**
	 * Returns a buffer of 12 + nLength bytes whose header is filled; the caller copies the payload
	 * to offset 12.
	 */
	public static byte[] attachFmHeader( byte byteCtrl, byte byteSess, byte byteCflg, int nLength ) {
		byte[] byteFrame = new byte[SIZE + nLength];

		byteFrame[0] = byteCtrl;
		byteFrame[1] = byteSess;
		byteFrame[2] = byteCflg;
		byteFrame[4] = (byte)(nLength >>> 24);
		byteFrame[5] = (byte)(nLength >>> 16);
		byteFrame[6] = (byte)(nLength >>> 8);
		byteFrame[7] = (byte)nLength;

		return byteFrame;
	}

	/**
	 * Reads the header from the first 12 bytes of byteHeader.
	 */
	public static FmHeader detachFmHeader( byte[] byteHeader ) {
		if( byteHeader == null || byteHeader.length < SIZE )
			return null;

		FmHeader header = new FmHeader();
		header.m_byteCtrl = byteHeader[0];
		header.m_byteSess = byteHeader[1];
		header.m_byteCflg = byteHeader[2];
		header.m_nLength = ((byteHeader[4] & 0xFF) << 24) | ((byteHeader[5] & 0xFF) << 16)
				| ((byteHeader[6] & 0xFF) << 8) | (byteHeader[7] & 0xFF);

		return header;
	}
}

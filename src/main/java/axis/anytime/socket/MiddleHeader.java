package axis.anytime.socket;

/**
 * The 28-byte middle header in front of every message body (layout in the README, "Wire
 * format"): [0,8) TR code, space padded; [8,12) result code, "0000" = ok; [12] transfer flag
 * (bit 1: more data follows); [13] 1 when the body is encrypted with the session key;
 * [14,18) TR key (big-endian), echoed by the server; [18,28) 0.
 */
public class MiddleHeader {

	public static final int SIZE = 28;

	public byte[] byteTrxC = new byte[8];
	public byte[] byteTret = new byte[4];
	public byte tflg;
	public byte eflg;
	public int nKey;

	/**
	 * Returns the middle header followed by the body of dataSend, or null when there is no body.
	 */
	public static byte[] attachMiddleHeader( DataHeader dataSend ) {
		if( dataSend == null || dataSend.byteData == null )
			return null;

		byte[] byteMid = new byte[SIZE + dataSend.byteData.length];

		fill( byteMid, 0, 8, dataSend.strTranCode );
		fill( byteMid, 8, 4, dataSend.strErrorCode == null ? "0000" : dataSend.strErrorCode );
		byteMid[12] = dataSend.byteTflg;
		byteMid[13] = dataSend.byteEflg;
		byteMid[14] = (byte)(dataSend.nTrKey >>> 24);
		byteMid[15] = (byte)(dataSend.nTrKey >>> 16);
		byteMid[16] = (byte)(dataSend.nTrKey >>> 8);
		byteMid[17] = (byte)dataSend.nTrKey;

		System.arraycopy( dataSend.byteData, 0, byteMid, SIZE, dataSend.byteData.length );

		return byteMid;
	}

	/**
	 * Reads the header from the first 28 bytes of byteData; null when there are fewer.
	 */
	public static MiddleHeader detachMiddleHeader( byte[] byteData ) {
		if( byteData == null || byteData.length < SIZE )
			return null;

		MiddleHeader header = new MiddleHeader();
		System.arraycopy( byteData, 0, header.byteTrxC, 0, 8 );
		System.arraycopy( byteData, 8, header.byteTret, 0, 4 );
		header.tflg = byteData[12];
		header.eflg = byteData[13];
		header.nKey = ((byteData[14] & 0xFF) << 24) | ((byteData[15] & 0xFF) << 16)
				| ((byteData[16] & 0xFF) << 8) | (byteData[17] & 0xFF);

		return header;
	}

	private static void fill( byte[] byteDest, int nOffset, int nSize, String strValue ) {
		for( int i = 0; i < nSize; i++ ) {
			byteDest[nOffset + i] = (strValue != null && i < strValue.length()) ? (byte)strValue.charAt(i) : (byte)' ';
		}
	}
}

package axis.anytime.socket;

/**
 * One message as the sockets hand it on: the frame header values (control, session, flags), the
 * middle header values (TR code, result code, transfer and encryption flags, TR key) and the body.
 */
public class DataHeader {
	public byte byteCtrl;
	public byte byteSess;
	public byte byteCflg;
	public byte byteTflg;
	public byte byteEflg;
	public int nTrKey;
	public byte[] byteData;
	public String strTranCode;
	public String strErrorCode = "0000";
	public boolean bError;
	public boolean bDebug;
}

/*
 * Serializes login values into one 486-byte record. Each setter stores a field. getByte then
 * writes every field at its fixed offset through MemCopy, truncating long values and filling short
 * or null ones with spaces. The ID starts at 0, the password at 64, OPTN at 72, the app name at
 * 82, the phone number at 90, the map address at 102, the device ID at 118, the filler at 150, the
 * email at 166 and the push key at 230.
 */
package kr.co.cyvero.StockTalk.connect;

public class LoginTRstruct {

	// Fixed-width login TR record; each field is space-padded to its size.
	public static final int START_ID = 0;
	public static final int SIZE_ID = 64;
	public static final int START_PASSWORD = START_ID + SIZE_ID;
	public static final int SIZE_PASSWORD = 8;
	public static final int START_OPTN = START_PASSWORD + SIZE_PASSWORD;
	public static final int SIZE_OPTN = 10;
	public static final int START_APPNAME = START_OPTN + SIZE_OPTN;
	public static final int SIZE_APPNAME = 8;
	public static final int START_PHONENUMBER = START_APPNAME + SIZE_APPNAME;
	public static final int SIZE_PHONENUMBER = 12;
	public static final int START_MAPADDRESS = START_PHONENUMBER + SIZE_PHONENUMBER;
	public static final int SIZE_MAPADDRESS = 16;
	public static final int START_DEVIECEID = START_MAPADDRESS + SIZE_MAPADDRESS;
	public static final int SIZE_DEVIECEID = 32;
	public static final int START_FILLER = START_DEVIECEID + SIZE_DEVIECEID;
	public static final int SIZE_FILLER = 16;
	public static final int START_EMAIL = START_FILLER + SIZE_FILLER;
	public static final int SIZE_EMAIL = 64;
	public static final int START_PUSHKEY = START_EMAIL + SIZE_EMAIL;
	public static final int SIZE_PUSHKEY = 256;
	
	/**
	 * 64+8+10+8+12+16+32+16+64+256 = 486 bytes, matching START_PUSHKEY + SIZE_PUSHKEY.
	 */
	public static final int SIZE = SIZE_ID+SIZE_PASSWORD+SIZE_OPTN+ SIZE_APPNAME+SIZE_PHONENUMBER+ SIZE_MAPADDRESS+SIZE_DEVIECEID+ SIZE_FILLER+SIZE_EMAIL+SIZE_PUSHKEY;
	
	private String id;
	private String password;
	private String optn;
	private String appName;
	private String phoneNumber;
	private String mapAddress;
	private String deviceID;
	private String filler;
	private String email;
	private String pushkey;
	
	public void setId(String id) {
		this.id = id;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setOptn(String optn) {
		this.optn = optn;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setMapAddress(String mapAddress) {
		this.mapAddress = mapAddress;
	}
	/**
	 * Null or empty input becomes an empty string, so the field is sent as all spaces.
	 */
	public void setDeviceID(String deviceID) {
		if(deviceID != null && deviceID.length() > 0){
			this.deviceID = deviceID;	
		}else{
			this.deviceID = "";
		}
	}
	public void setFiller(String filler) {
		this.filler = filler;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setPushkey(String pushkey) {
		this.pushkey = pushkey;
	}
	
	/**
	 * Stores the trimmed value as the phone number field, or an empty string for null or blank
	 * input.
	 */
	public void setPhoneFlag(String _strFlag) {
		if(_strFlag!=null && _strFlag.trim().length()>0)
		{
			phoneNumber = _strFlag.trim();
		}
		else
		{
			phoneNumber = "";
		}
	}

	
	// Copies _str's bytes into _strReq at _src, then pads the rest of the field with spaces.
	private byte[] MemCopy(byte[] _strReq, String _str, int _src, int _nStartPos, int _nEndPos)
	{
		int nLen = 0;
		int index = 0;
		
		if(_str != null)
		{
			byte[] strByte = _str.getBytes();
			nLen = strByte.length;
			
			// Copies source bytes _nStartPos up to _nEndPos (exclusive), stopping early at the end
			// of the string. For example, password "abc" with end 8 copies 3 bytes and pads 5
			// spaces at offsets 67 to 71.
			while((index + _nStartPos)< _nEndPos && (index + _nStartPos)< nLen)
			{
				_strReq[_src+index] = strByte[index+_nStartPos];
				index++;
			}	
		}
		
		if((index + _nStartPos)< _nEndPos)
		{
			while((index + _nStartPos)< _nEndPos)
			{
				_strReq[_src+index] = ' ';
				index++;
			}	
		}
		
		return _strReq;
	}
	
	/**
	 * Every call passes 0 as the source start and the field width as the end, so each field is
	 * copied from the start of its string and cut to its width. Strings are encoded with the
	 * default charset, so the width limits bytes, not characters.
	 */
	public byte[] getByte() {

		byte[] bRet = new byte[SIZE];
		
		bRet = MemCopy(bRet, id, START_ID, 0, START_ID+SIZE_ID);
		bRet = MemCopy(bRet, password, START_PASSWORD, 0, SIZE_PASSWORD);
		bRet = MemCopy(bRet, optn, START_OPTN, 0, SIZE_OPTN);			
		bRet = MemCopy(bRet, appName, START_APPNAME, 0, SIZE_APPNAME);
		bRet = MemCopy(bRet, phoneNumber, START_PHONENUMBER, 0, SIZE_PHONENUMBER);
		bRet = MemCopy(bRet, mapAddress, START_MAPADDRESS, 0, SIZE_MAPADDRESS);
		bRet = MemCopy(bRet, deviceID, START_DEVIECEID, 0, SIZE_DEVIECEID);
		bRet = MemCopy(bRet, filler, START_FILLER, 0, SIZE_FILLER);
		bRet = MemCopy(bRet, email, START_EMAIL, 0, SIZE_EMAIL);		
		bRet = MemCopy(bRet, pushkey, START_PUSHKEY, 0, SIZE_PUSHKEY);

		return bRet;
	}
}

package kr.co.cyvero.StockTalk.configure.info;

import android.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one chat message. toString() gives the local JSON form and toServerJson() a smaller form
 * for sending. Nothing here checks that a numeric field holds one of the constants below.
 */
public class ChattingItemInfo implements Serializable {

	/** If you Talker Me */
	public static final int USER_ME = 2;
	/** If you Talker Other */
	public static final int USER_OTHER = 1;

	/**
	 * Values of msgGbn. Only MSG_URL and MSG_IMAGE change how content is serialized.
	 */
	public static final int MSG_TEXT = 0;
	public static final int MSG_IMAGE = 1;
	public static final int MSG_URL = 2;
	public static final int MSG_PHONE = 3;
	public static final int MSG_NOTICE = 4;
	
	/**
	 * Values of userVipu. A missing userVipu parses as VIPU_FREE.
	 */
	public final static int VIPU_FREE		= 0;
	public final static int VIPU_PAID		= 1;
	public final static int VIPU_VICE_CHIEF = 2;
	public final static int VIPU_CHIEF		= 3;

	/**
	 * The full class name is used as the log tag.
	 */
	private String TAG = getClass().getName();
	/**
	 * JSON key names. set() and both JSON writers match these exact spellings, so changing one
	 * stops stored or received messages from being read.
	 */
	public final static String JSON_CHAT_SQE 		= "ChatSeq";
	public final static String JSON_USER_PHONE		= "userPhone";
	public final static String JSON_USER_NAME 		= "userName";
	public final static String JSON_USER_UUID 		= "userUUID";
	public final static String JSON_CONTENT 		= "content";
	public final static String JSON_DATE 			= "date";
	public final static String JSON_SERVER_TIME 	= "SeverTime";
	public final static String JSON_SHOW_CNT 		= "showCnt";
	public final static String JSON_IMAGE_PATH 	= "imagePath";
	public final static String JSON_IMAGE_THUMB	= "thumbPath";
	public final static String JSON_USER_TYPE 		= "userType";
	public final static String JSON_USER_VIPU 		= "userVipu";
	public final static String JSON_MSG_GBN 		= "msgGbn";
	public final static String JSON_CHAT_CODE	 	= "ChatCode";
	public final static String JSON_IMAGE_WIDTH	= "imageWidth";
	public final static String JSON_IMAGE_HEIGHT	= "imageHeight";

	private int 	m_nMsgGbn 				= 0;
	private String 	m_strContents 			= null;
	private String 	m_strDate 				= null;
	private String 	m_strName 				= null;
	/**
	 * A new item counts as the local user's until told otherwise. set() uses the same default when
	 * userType is absent.
	 */
	private int 	m_nUserType 			= USER_ME;
	private int 	m_nUserVipu 			= VIPU_FREE;
	private String 	m_strUuid 				= null;
	private String 	m_strSeqNum 			= null;
	private String 	m_strServerTime 		= null;
	private String 	m_strPhone 				= null;
	private String 	m_strImgPath 			= null;
	private String 	m_strThumbImgPath 		= null;
	private String 	m_strChatCode			= null;
	private int 	m_nShowCnt 				= 0;
	private boolean m_bIsLoading			= false;
	private boolean m_bIsDownLoading		= false;
	private int	 	m_nImageWidth		= 0;
	private int		 m_nImageHeight		= 0;

	public boolean IS_SHOW_INDEX_ITEM = false;
	
	/**
	 * Charset passed to URLEncoder in both JSON writers.
	 */
	private String ENCODING = "UTF-8";
	
	public ChattingItemInfo() {
	}

	/**
	 * Set data
	 * 
	 * @param strData
	 *            Data
	 */
	private void set(String strData) {
		// Only the parsing constructor calls this. On failure, any field not reset in the catch
		// still holds its initial default.
		try {
			/** Parsing Data. */
			JSONObject jsonObj = new JSONObject(strData);
			
			// isNull is true both for a missing key and for JSON null, so either gives the
			// default. getInt throws JSONException for a non-numeric value, which sends the whole
			// item to the reset below.
			m_nMsgGbn = jsonObj.isNull(JSON_MSG_GBN) ? 0 : jsonObj.getInt(JSON_MSG_GBN);
			m_strUuid = jsonObj.isNull(JSON_USER_UUID) ? null : jsonObj.getString(JSON_USER_UUID);
			m_strName = jsonObj.isNull(JSON_USER_NAME) ? null : jsonObj.getString(JSON_USER_NAME);
			
			// URL messages carry percent-encoded content, the counterpart of URLEncoder in the
			// writers. For example, "a+b%2Fc" decodes to "a b/c".
			if(m_nMsgGbn == MSG_URL) {
				try {
					m_strContents = jsonObj.isNull(JSON_CONTENT) ? null : jsonObj.getString(JSON_CONTENT);
					m_strContents = URLDecoder.decode(m_strContents);
				} catch(Exception e) {
					m_strContents = jsonObj.isNull(JSON_CONTENT) ? null : jsonObj.getString(JSON_CONTENT);
				}
			} else {
				m_strContents = jsonObj.isNull(JSON_CONTENT) ? null : jsonObj.getString(JSON_CONTENT);
			}
			
			m_strDate = jsonObj.isNull(JSON_DATE) ? null : jsonObj.getString(JSON_DATE);
			m_strServerTime = jsonObj.isNull(JSON_SERVER_TIME) ? null : jsonObj.getString(JSON_SERVER_TIME);
			m_nUserType = jsonObj.isNull(JSON_USER_TYPE) ? USER_ME : jsonObj.getInt(JSON_USER_TYPE);
			m_nUserVipu = jsonObj.isNull(JSON_USER_VIPU) ? VIPU_FREE : jsonObj.getInt(JSON_USER_VIPU);
			m_strSeqNum	= jsonObj.isNull(JSON_CHAT_SQE) ? null : jsonObj.getString(JSON_CHAT_SQE);
			m_strPhone	= jsonObj.isNull(JSON_USER_PHONE) ? null : jsonObj.getString(JSON_USER_PHONE);
			m_strChatCode = jsonObj.isNull(JSON_CHAT_CODE) ? null : jsonObj.getString(JSON_CHAT_CODE);
			m_strImgPath = jsonObj.isNull(JSON_IMAGE_PATH) ? null : jsonObj.getString(JSON_IMAGE_PATH);
			m_strThumbImgPath = jsonObj.isNull(JSON_IMAGE_THUMB) ? null : jsonObj.getString(JSON_IMAGE_THUMB);
			
			m_nImageWidth = jsonObj.isNull(JSON_IMAGE_WIDTH) ? 0 : jsonObj.getInt(JSON_IMAGE_WIDTH);
			m_nImageHeight = jsonObj.isNull(JSON_IMAGE_HEIGHT) ? 0 : jsonObj.getInt(JSON_IMAGE_HEIGHT);

		} catch (JSONException e) {
			// Any parse error leaves an MSG_TEXT item from USER_ME at VIPU_FREE with null strings.
			// A bad payload therefore looks like an empty text message.
			e.printStackTrace();
			
			m_strUuid 		= null;
			m_strChatCode	= null;
			m_nMsgGbn 		= 0;
			m_strPhone 		= null;
			m_strName 		= null;
			m_strContents 	= null;
			m_strDate 		= null;
			m_strImgPath 	= null;
			m_strThumbImgPath = null;
			m_strServerTime = null;
			m_nUserType 	= USER_ME;
			m_nUserVipu		= VIPU_FREE;
		}
	}

	/**
	 * Return Message type.
	 * 
	 * @return Message type.
	 */
	public int getMsgGubn() {
		
		return m_nMsgGbn;		
	}

	/**
	 * Return Contents.
	 * 
	 * @return Contents.
	 */
	public String getContents() {

		return m_strContents;
	}

	/**
	 * Return Time Data.
	 * 
	 * @return Date.
	 */
	public String getDate() {

		return m_strDate;
	}

	/**
	 * Return Name.
	 * 
	 * @return Name.
	 */
	public String getName() {

		return m_strName;
	}
	
	/**
	 * Return User UUID.
	 * 
	 * @return UUID.
	 */
	public String getUserUUID() {
		return m_strUuid;
	}
	
	/**
	 * Return User Type.
	 * 
	 * @return User Type.
	 */
	public int getUserType() {
		return m_nUserType;
	}
	
	/**
	 * Return User VIP Type.
	 * 
	 * @return VIP Type.
	 */
	public int getUserVipu() {
		return m_nUserVipu;
	}
	
	/**
	 * Return Chatting Sequence number.
	 * 
	 * @return Sequence number
	 */
	public String getChattingSeq() {
		return m_strSeqNum;
	}

	/**
	 * Return Server Time.
	 * 
	 * @return Server Time.
	 */
	public String getServerTime() {
		return m_strServerTime;
	}
	
	/**
	 * Return Phone Number.
	 * 
	 * @return Phone Number.
	 */
	public String getPhone() {
		return m_strPhone;
	}
	
	/**
	 * Return Image File Path.
	 * 
	 * @return Image File Path.
	 */
	public String getImagePath() {
		return m_strImgPath;
	}
	
	/**
	 * Return Thumb Image File Path.
	 * 
	 * @return Thumb Image File Path.
	 */
	public String getThumbImagePath() {
		return m_strThumbImgPath;
	}
	
	/**
	 * Return Show Count.
	 * 
	 * @return Show Count.
	 */
	public int getShowCnt() {
		return m_nShowCnt;
	}
	
	/**
	 * Return Chatting Code.
	 * 
	 * @return Chatting Code.
	 */
	public String getChattingCode() {
		return m_strChatCode;
	}
	
	/**
	 * Return Is Loading Image File.
	 * 
	 * @return Is Loading Image File.
	 */
	public boolean getImageLoading() {
		return m_bIsLoading;
	}
	
	/**
	 * Return Whether image loading is complete or not.
	 * 
	 * @return Loading Complete
	 */
	public boolean getImageLoadingComplete() {
		// Backed by m_bIsDownLoading, a separate flag from the one getImageLoading() reads.
		return m_bIsDownLoading;
	}
	
	/**
	 * Return ImageWidth
	 * 
	 * @return Image Width
	 */
	public int getImageWidth() {
		return m_nImageWidth;
	}
	
	/**
	 * Return ImageHeight
	 * 
	 * @return Image Height
	 */
	public int getImageHeight() {
		return m_nImageHeight;
	}

	/////////////////////////////////////////////////
	// setter
	/////////////////////////////////////////////////	
	
	public void setData( String strChattingCode, int nMsgGbn, String strContents, 
			String strDate, String name, String phone, int nUserType, int nVipuType ) {
		
		// Unlike the single-field setters, this assigns nulls as given, so it can clear fields.
		m_strChatCode 	= strChattingCode;
		m_nMsgGbn 		= nMsgGbn;
		m_strContents 	= strContents;
		m_strDate 		= strDate;
		m_strName 		= name;
		m_strPhone 		= phone;
		m_nUserType 	= nUserType;
		m_nUserVipu 	= nVipuType;
	}
	
	/**
	 * Set Message Type
	 *
	 * @param nMsgGbn MsgType
	 */
	public void setMsgGubn( int nMsgGbn ) {
		m_nMsgGbn = nMsgGbn;
	}

	/**
	 * Set Contents.
	 * 
	 * @param strMessage
	 *            Contents.
	 */
	public void setContents(String strMessage) {

		// The string setters ignore null and keep the old value. Only the image path setters and
		// setData can clear a field.
		if (strMessage != null) {
			m_strContents = strMessage;
		} 
	}

	/**
	 * Set date.
	 * 
	 * @param strDate
	 *            date.
	 */
	public void setDate(String strDate) {

		if (strDate != null) {
			
			m_strDate = strDate;
		}
	}
	
	/**
	 * Set Name.
	 * 
	 * @param strName
	 *            Name.
	 */
	public void setName(String strName) {
		
		if (strName != null) {
			m_strName = strName;
		}
	}
	
	/**
	 * Set UUID.
	 * 
	 * @param strUuid
	 *            UUID.
	 */
	public void setUserUUID(String strUuid) {
		
		if (strUuid != null) {
			m_strUuid = strUuid;
		}
	}
	
	/**
	 * Set User Type
	 * 
	 * @param nUserType
	 *            User Type
	 */
	public void setUserType(int nUserType) {
		
		m_nUserType = nUserType;
	}
	
	/**
	 * Set User VIP Type
	 * 
	 * @param nUserVipu
	 *            User VIP Type
	 */
	public void setUserVipu( int nUserVipu ) {
		m_nUserVipu = nUserVipu;
	}
	
	/**
	 * Set Chatting Sequence number.
	 * 
	 * @param strSeqNum
	 *            strSeqNum. Chatting Sequence number
	 */
	public void setChattingSeq(String strSeqNum) {

		if (strSeqNum != null) {
			
			m_strSeqNum = strSeqNum;
		}
	}

	/**
	 * Set Server Time.
	 * 
	 * @param strServerTime
	 *            Server Time.
	 */
	public void setServerTime(String strServerTime) {

		if (strServerTime != null) {
			
			m_strServerTime = strServerTime;
		}
	}
	
	/**
	 * Set Phone Number.
	 * 
	 * @param strPhone
	 *            Phone Number.
	 */
	public void setPhone(String strPhone) {

		if (strPhone != null) {
			
			m_strPhone = strPhone;
		}
	}
	
	/**
	 * Set Image Path.
	 * 
	 * @param strImgPath
	 *            Image Path.
	 */
	public void setImagePath(String strImgPath) {

		// A null argument is stored and clears the path.
		m_strImgPath = strImgPath;
	}
	
	/**
	 * Set Thumb Image Path.
	 * 
	 * @param strImgPath
	 *            Thumb Image Path.
	 */
	public void setThumbImagePath(String strImgPath) {

		m_strThumbImgPath = strImgPath;
	}
	
	/**
	 * Set Show Count.
	 * 
	 * @param nCount
	 *            Show Count.
	 */
	public void setShowCnt(int nCount) {

			m_nShowCnt = nCount;
	}
	
	/**
	 * Set Chatting Code.
	 * 
	 * @param strChattingCode
	 *            Chatting Code.
	 */
	public void setChattingCode(String strChattingCode) {

		if (strChattingCode != null) {
			m_strChatCode = strChattingCode;
		}
	}
	
	/**
	 * Set Image Loading.
	 * 
	 * @param bLoading
	 *            Image Loading.
	 */
	public void setImageLoading( boolean bLoading ) {
		m_bIsLoading = bLoading;
	}
	
	/**
	 * Whether to complete image loading or not.
	 * 
	 * @param bDownloadComplete Download Complete or not.
	 */
	public void setImageLoadingComplete( boolean bDownloadComplete ) {
		m_bIsDownLoading = bDownloadComplete;
	}
	
	/**
	 * Set ImageWidth
	 * 
	 * @param nImageWidth Image Width
	 */
	public void setImageWidth( int nImageWidth ) {
			m_nImageWidth = nImageWidth;
	}
	
	/**
	 * Set ImageHeight
	 * 
	 * @param nImageHeight Image Height
	 */
	public void setImageHeight( int nImageHeight ) {
			m_nImageHeight = nImageHeight;
	}

	/**
	 * Parses JSON in the format toString() writes. A malformed string gives an empty item rather
	 * than an exception.
	 */
	public ChattingItemInfo(String strJsonData) {

		set(strJsonData);
	}

	/**
	 * Return this item as Json.
	 * 
	 * @return Json data.
	 */
	@Override
	public String toString() {

		// JSONObject.put with a null value removes the key. Null fields are therefore left out,
		// and set() reads them back as null.
		JSONObject jsonObj = new JSONObject();

		try {

			jsonObj.put(JSON_CHAT_CODE, m_strChatCode);
			jsonObj.put(JSON_USER_UUID, m_strUuid);
			jsonObj.put(JSON_USER_NAME, m_strName);
			jsonObj.put(JSON_MSG_GBN, m_nMsgGbn);
			jsonObj.put(JSON_CHAT_SQE, m_strSeqNum);
			
			// URLEncoder turns spaces into "+" and "/" into "%2F", so "a b/c" becomes "a+b%2Fc".
			// If encoding fails, the content key is left out.
			if ( m_nMsgGbn == MSG_URL ) {
				try {
					jsonObj.put(JSON_CONTENT, URLEncoder.encode(m_strContents, ENCODING));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				jsonObj.put(JSON_CONTENT, m_strContents);
			}
			
			jsonObj.put(JSON_DATE, m_strDate);
			jsonObj.put(JSON_SERVER_TIME, m_strServerTime);
			jsonObj.put(JSON_IMAGE_PATH, m_strImgPath);
			jsonObj.put(JSON_IMAGE_THUMB, m_strThumbImgPath);
			jsonObj.put(JSON_USER_TYPE, m_nUserType);
			jsonObj.put(JSON_USER_VIPU, m_nUserVipu);
			// set() does not read showCnt back, so a copy parsed from this text has 0.
			jsonObj.put(JSON_SHOW_CNT, m_nShowCnt);
			jsonObj.put(JSON_IMAGE_WIDTH, m_nImageWidth);
			jsonObj.put(JSON_IMAGE_HEIGHT, m_nImageHeight);

		} catch (JSONException e) {
			Log.d(TAG, "@@ json exception");
			e.printStackTrace();
		}

		return jsonObj.toString();
	}
	
	/**
	 * Return this item as Json in the server format.
	 * 
	 * @return Json data.
	 */
	public String toServerJson() {

		// Server form carries only user fields, sequence, type, content and date. Chat code,
		// server time, image paths and show count are not sent.
		JSONObject jsonObj = new JSONObject();

		try {

			jsonObj.put(JSON_USER_TYPE, m_nUserType);
			jsonObj.put(JSON_USER_VIPU, m_nUserVipu);
			jsonObj.put(JSON_USER_UUID, m_strUuid);
			jsonObj.put(JSON_CHAT_SQE, m_strSeqNum);
			jsonObj.put(JSON_USER_NAME, m_strName);
			jsonObj.put(JSON_MSG_GBN, m_nMsgGbn);
			
			if ( m_nMsgGbn == MSG_URL ) {
				try {
					jsonObj.put(JSON_CONTENT, URLEncoder.encode(m_strContents, ENCODING));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (m_nMsgGbn == MSG_IMAGE) {
				// Image size is sent only with image messages.
				jsonObj.put(JSON_IMAGE_WIDTH, m_nImageWidth);
				jsonObj.put(JSON_IMAGE_HEIGHT, m_nImageHeight);
				jsonObj.put(JSON_CONTENT, m_strContents);
			} else {
				// For other message types, curly braces in the text are sent as square brackets,
				// so "{hi}" goes out as "[hi]". The replaced text is also stored back into the
				// item.
				if(m_strContents != null && m_strContents.contains("{")) {
					m_strContents = m_strContents.replace("{", "[");
				}
				if(m_strContents != null && m_strContents.contains("}")) {
					m_strContents = m_strContents.replace("}", "]");
				}
				
				jsonObj.put(JSON_CONTENT, m_strContents);
			}
			
			jsonObj.put(JSON_DATE, m_strDate);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj.toString();
	}


}

/*
 * Parses one fixed-width record of 475 bytes from a byte buffer into seven trimmed text fields, or
 * holds empty fields when built without a buffer. The byte constructor hands off to set, which
 * walks a read index through the buffer field by field in a fixed order. It cuts each slice with
 * getSubByteToString and decodes it as MS949, and each setter trims the text and stores "" for
 * null or blank input. getData joins the three data fields with "||", splitting the first one
 * after 30 characters.
 */
package kr.co.cyvero.StockTalk.configure.info;

import java.io.UnsupportedEncodingException;

public class AlarmCodeInfo {

    /**
     * Must equal the sum of the seven SIZE_ widths below, since AlarmCodeList advances through a
     * buffer by exactly this many bytes per record.
     */
    public static final int SIZE = 1+12+40+2+140+140+140;		// 475

    public static final int SIZE_GUBN		= 1;
    public static final int SIZE_CODE		= 12;
    public static final int SIZE_NAME		= 40;
    public static final int SIZE_COUNT		= 2;
    public static final int SIZE_DATA1		= 140;
    public static final int SIZE_DATA2		= 140;
    public static final int SIZE_DATA3		= 140;

    private String m_strGubn = "";
    private String m_strCode = "";
    private String m_strName = "";
    private String m_strCount = "";
    private String m_strData1 = "";
    private String m_strData2 = "";
    private String m_strData3 = "";

    /**
     * Returns null rather than throwing when the slice would run past the buffer end or nSize is
     * below 1; for example a 10-byte buffer with offset 5 and size 12 gives null, which the
     * setters then store as "".
     */
    private String getSubByteToString(byte[] bString, int nOffset, int nSize) {
        String strRet = null;
        byte[] bByte = null;
        int bArrayLen = bString.length;
        // 체크
        if( bArrayLen >= (nOffset+nSize) && nSize >= 1 ) {
            bByte = new byte[nSize];
            int nIntReadIndex = nOffset;
            for(int i=0; i<nSize; i++) {
                bByte[i] = bString[nIntReadIndex++];
            }
            try {
                // Widths are counted in bytes before decoding, so a decoded field can hold fewer
                // characters than its byte width.
                strRet = new String(bByte, "MS949");
            } catch( UnsupportedEncodingException em ) {
                em.printStackTrace();
            }
        }
        return strRet;
    }

    /**
     * The read order and the advances must match the record layout; from offset 0 the fields start
     * at 0, 1, 13, 53, 55, 195 and 335, and the record ends at 475.
     */
    private void set(byte[] bString, int nOffset) {

        int nIntReadIndex = nOffset;
        setGubn(getSubByteToString(bString, nIntReadIndex, SIZE_GUBN));
        nIntReadIndex += SIZE_GUBN;
        setCode(getSubByteToString(bString, nIntReadIndex, SIZE_CODE));
        nIntReadIndex += SIZE_CODE;
        setName(getSubByteToString(bString, nIntReadIndex, SIZE_NAME));
        nIntReadIndex += SIZE_NAME;
        setCount(getSubByteToString(bString, nIntReadIndex, SIZE_COUNT));
        nIntReadIndex += SIZE_COUNT;
        setData1(getSubByteToString(bString, nIntReadIndex, SIZE_DATA1));
        nIntReadIndex += SIZE_DATA1;
        setData2(getSubByteToString(bString, nIntReadIndex, SIZE_DATA2));
        nIntReadIndex += SIZE_DATA2;
        setData3(getSubByteToString(bString, nIntReadIndex, SIZE_DATA3));
    }

    public AlarmCodeInfo() {
        m_strGubn  = "";
        m_strCode  = "";
        m_strName  = "";
        m_strCount = "";
        m_strData1 = "";
        m_strData2 = "";
        m_strData3 = "";
    }

    /**
     * A buffer too short for some field leaves that field "" instead of failing, because the slice
     * helper returns null and the setter stores "".
     */
    public AlarmCodeInfo(byte[] arrBuf, int nOffset) {
        set(arrBuf, nOffset);
    }

    public String getCode() {
        return m_strCode;
    }

    public String getCount() {
        return m_strCount;
    }

    /**
     * A 45-character data1 becomes its first 30 characters, "||", and the remaining 15, followed
     * by "||" data2 "||" data3; with all three fields empty the result is "||||".
     */
    public String getData() {
        String strData = m_strData1;
        if( strData.length() > 30 ) {
            strData = strData.substring(0, 30) + "||" + strData.substring(30);
        }
        return strData + "||" + m_strData2 + "||" + m_strData3;
    }

    public String getData1() {
        return m_strData1;
    }

    public String getData2() {
        return m_strData2;
    }

    public String getData3() {
        return m_strData3;
    }

    public String getGubn() {
        return m_strGubn;
    }

    public String getName() {
        return m_strName;
    }

    /**
     * Same pattern in every setter here: the value is stored trimmed, and null or whitespace-only
     * input is stored as "" so getters never return null.
     */
    public void setCode(String strCode) {
        if( strCode!=null && strCode.trim().length()>0 ) m_strCode = strCode.trim();
        else m_strCode = "";
    }

    public void setCount(String strCount) {
        if( strCount!=null && strCount.trim().length()>0 ) m_strCount = strCount.trim();
        else m_strCount = "";
    }

    public void setData1(String strData1) {
        if( strData1!=null && strData1.trim().length()>0 ) m_strData1 = strData1.trim();
        else m_strData1 = "";
    }

    public void setData2(String strData2) {
        if( strData2!=null && strData2.trim().length()>0 ) m_strData2 = strData2.trim();
        else m_strData2 = "";
    }

    public void setData3(String strData3) {
        if( strData3!=null && strData3.trim().length()>0 ) m_strData3 = strData3.trim();
        else m_strData3 = "";
    }

    public void setGubn(String strGubn) {
        if( strGubn!=null && strGubn.trim().length()>0 ) m_strGubn = strGubn.trim();
        else m_strGubn = "";
    }

    public void setName(String strName) {
        if( strName!=null && strName.trim().length()>0 ) m_strName = strName.trim();
        else m_strName = "";
    }
}

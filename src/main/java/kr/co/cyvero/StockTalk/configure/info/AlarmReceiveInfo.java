/*
 * Holds one received alarm message parsed from a JSON object string and builds a display line from
 * it. The string constructor calls set, which reads seven keys through
 * AxisAnyTimeFunction.getJsonString and stores them trimmed via the setters, then picks an icon
 * file name from the message kind. A JSONException only prints its trace, leaving whatever fields
 * were already assigned. getMessage prefixes a label for known kind codes and then adds title,
 * name and body, while the date header and check flag are filled in separately through their
 * setters.
 */
package kr.co.cyvero.StockTalk.configure.info;

import axis.anytime.socket.AxisAnyTimeFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiveInfo {

    private String m_strMsgGubn = "";
    private String m_strTitle = "";
    private String m_strSearchKey = "";
    private String m_strDate = "";
    private String m_strTime = "";
    private String m_strName = "";
    private String m_strDataHeader = "";
    private String m_strMsgBody = "";
    private String m_imgIcon = "";
    private boolean m_bCheck = false;

    private String ICON_VITAMIN = "icon_vitamin.png";
    private String ICON_ETC = "icon_sise.png";

    private void set(String strData) {
        try {
            // If this parse fails no field is assigned, so every field, including the icon name,
            // keeps its "" initializer.
            JSONObject jsData = new JSONObject(strData);
            setMsgGubn(AxisAnyTimeFunction.getJsonString(jsData, "msgGubn"));      // 메시지구분
            setTitle(AxisAnyTimeFunction.getJsonString(jsData, "title"));          // 제목
            setSearchKey(AxisAnyTimeFunction.getJsonString(jsData, "searchKey"));  // 상세보기 화면 연결키값
            setDate(AxisAnyTimeFunction.getJsonString(jsData, "date"));            // 날짜
            setTime(AxisAnyTimeFunction.getJsonString(jsData, "time"));            // 시간
            setName(AxisAnyTimeFunction.getJsonString(jsData, "hnam"));            // 종목명/메시지날짜구분
            setMsgBody(AxisAnyTimeFunction.getJsonString(jsData, "msgBody"));      // 메세지
            // Runs after setMsgGubn so the icon follows the stored, trimmed kind; because that
            // setter stores "" instead of null, setIconImage always gets a non-null string here.
            setIconImage(m_strMsgGubn);

        } catch(JSONException je) { je.printStackTrace(); }
    }

    public boolean getCheck() {
        return m_bCheck;
    }

    public String getDate() {
        return m_strDate;
    }

    public String getDateHeader() {
        return m_strDataHeader;
    }

    public String getIconImage() {
        return m_imgIcon;
    }

    /**
     * Label, then title and a space when kept, then name and body joined with no separator; for
     * kind "100", title "T", name "N" and body "B" the result is the 100 label with its trailing
     * space followed by "T NB". Kinds without a label contribute nothing at the start.
     */
    public String getMessage() {
        StringBuffer sbMsg = new StringBuffer();

        if( m_strMsgGubn.equals("100") )      sbMsg.append("시세포착 ");
        else if( m_strMsgGubn.equals("110") ) sbMsg.append("종목알림 ");
        else if( m_strMsgGubn.equals("120") ) sbMsg.append("종목알림 ");
        else if( m_strMsgGubn.equals("300") ) sbMsg.append("주식창알림 ");
        else if( m_strMsgGubn.equals("310") ) sbMsg.append("뉴스알림 ");
        else if( m_strMsgGubn.equals("320") ) sbMsg.append("매매전략 ");
        else if( m_strMsgGubn.equals("330") ) sbMsg.append("정보노트 ");
        // With the vitamin title, the title is left out for every kind and the body is kept; with
        // any other title, kinds 320 and 330 drop both title and body.
        if( !m_strTitle.equals("주식비타민") ) {
            if( !m_strMsgGubn.equals("320") && !m_strMsgGubn.equals("330") ) {
                sbMsg.append(m_strTitle);
                sbMsg.append(" ");
            } else {
                // This clears the stored field itself, so after this call getMsgBody returns ""
                // and later getMessage calls also see an empty body.
                m_strMsgBody = "";
            }
        }
        sbMsg.append(m_strName);
        sbMsg.append(m_strMsgBody);

        return sbMsg.toString();
    }

    public String getMsgBody() {
        return m_strMsgBody;
    }

    public String getMsgGubn() {
        return m_strMsgGubn;
    }

    public String getName() {
        return m_strName;
    }

    public String getSearchKey() {
        return m_strSearchKey;
    }

    public String getTime() {
        return m_strTime;
    }

    public String getTitle() {
        return m_strTitle;
    }

    public void setCheck(boolean bCheck) {
        m_bCheck = bCheck;
    }

    public void setDate(String strDate) {
        if( strDate!=null && strDate.trim().length()>0 ) m_strDate = strDate.trim();
        else m_strDate = "";
    }

    public void setDateHeader(String strDateHeader) {
        if( strDateHeader!=null && strDateHeader.trim().length()>=1 ) m_strDataHeader = strDateHeader.trim();
        else m_strDataHeader = "";
    }

    /**
     * Kinds "400" and "410" get the vitamin icon; every other value, including "", gets the other
     * icon, while a null argument throws NullPointerException.
     */
    public void setIconImage(String strMsgGubn) {
        if( strMsgGubn.equals("400") ||
            strMsgGubn.equals("410") ) {
            m_imgIcon = ICON_VITAMIN;

        } else {
            m_imgIcon = ICON_ETC;
        }
    }

    public void setMsgBody(String strMsgBody) {
        if( strMsgBody!=null && strMsgBody.trim().length()>0 ) m_strMsgBody = strMsgBody.trim();
        else m_strMsgBody = "";
    }

    public void setMsgGubn(String strMsgGubn) {
        if( strMsgGubn!=null && strMsgGubn.trim().length()>0 ) m_strMsgGubn = strMsgGubn.trim();
        else m_strMsgGubn = "";
    }

    public void setName(String strName) {
        if( strName!=null && strName.trim().length()>0 ) m_strName = strName.trim();
        else m_strName = "";
    }

    public void setSearchKey(String strSearchKey) {
        if( strSearchKey!=null && strSearchKey.trim().length()>0 ) m_strSearchKey = strSearchKey.trim();
        else m_strSearchKey = "";
    }

    public void setTime(String strTime) {
        if( strTime!=null && strTime.trim().length()>0 ) m_strTime = strTime.trim();
        else m_strTime = "";
    }

    public void setTitle(String strTitle) {
        if( strTitle!=null && strTitle.trim().length()>0 ) m_strTitle = strTitle.trim();
        else m_strTitle = "";
    }

    /**
     * Repeats the field initializer values, so a default-built instance has empty strings, no icon
     * name and an unchecked flag.
     */
    public AlarmReceiveInfo() {
        m_strMsgGubn = "";
        m_strTitle = "";
        m_strSearchKey = "";
        m_strDate = "";
        m_strTime = "";
        m_strName = "";
        m_strDataHeader = "";
        m_strMsgBody = "";
        m_imgIcon = "";
        m_bCheck = false;
    }

    public AlarmReceiveInfo(String strData) {
        set(strData);
    }
}

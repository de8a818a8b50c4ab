/*
 * Holds four user strings whose getters never return null, giving an empty string when the field
 * is null or empty.
 */
package kr.co.cyvero.StockTalk.configure.info;

public class  UserInfo
{
    private String m_strUpdateUrl = "";
    private String m_strTempName = "";
    private String m_strUserId = "";
    private String m_strUUID = "";

    /**
     * Trims the stored name and returns an empty string for a blank value; getUUID and
     * getUpdateUrl follow the same rule.
     */
    public String getTempName(){
        if ( m_strTempName != null && m_strTempName.trim().length() > 0 )
        {
            return m_strTempName.trim();
        }
        return "";
    }

    public String getUUID(){
        if ( m_strUUID != null && m_strUUID.trim().length() > 0 )
        {
            return m_strUUID.trim();
        }
        return "";
    }

    public String getUpdateUrl(){
        if (  m_strUpdateUrl != null && m_strUpdateUrl.trim().length() > 0 )
        {
            return m_strUpdateUrl.trim();
        }
        return "";
    }

    /**
     * Unlike the other getters, this one neither trims nor treats blank as empty, so "  " is
     * returned unchanged.
     */
    public String getUserId(){
        if (  m_strUserId != null && m_strUserId.length() > 0 )
        {
            return m_strUserId;
        }
        return "";
    }

    /**
     * Setters store the value as given, including null, which the getters turn into an empty
     * string.
     */
    public void setTempName( String value ){
        m_strTempName = value;
    }

    public void setUUID( String value ){
        m_strUUID = value;
    }

    public void setUpdateUrl( String value ){
        m_strUpdateUrl = value;
    }

    public void setUserId( String value ){
        m_strUserId = value;
    }
}

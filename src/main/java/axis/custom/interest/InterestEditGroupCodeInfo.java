/*
 * Holds one interest group being edited: its code, m_strSeqn, its name, an ordered list of codes
 * and a code-to-name map.
 */
package axis.custom.interest;

import java.util.ArrayList;
import java.util.HashMap;

public class InterestEditGroupCodeInfo
{
    public String          m_strGroupCode   = "";
    public String m_strSeqn         = "";
    
    public String          m_strGroupName   = "";
    
    public ArrayList<String> m_arrCodeList = new ArrayList<String>();
    public HashMap<String, String> m_hashCodeName = new HashMap<String, String>();
    
    /**
     * Resets every field to empty while keeping the same list and map objects.
     */
    public void clear()
    {
        m_strGroupCode   = "";
        m_strSeqn        = "";
        m_strGroupName   = "";
        
        m_arrCodeList.clear();
        m_hashCodeName.clear();
    }
}

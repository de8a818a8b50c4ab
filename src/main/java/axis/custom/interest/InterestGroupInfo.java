package axis.custom.interest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One interest group: its code, sequence and name, its stock codes in server order, their real-time
 * codes and the quote cell of each real-time code.
 */
public class InterestGroupInfo
{
    public String            m_strGroupCode   = "";
    public String            m_strSeqn        = "";
    public String            m_strGroupName   = "";
    public int               m_nCodeCount     = 0;

    public ArrayList<String> m_arrCodeList    = new ArrayList<String>();
    public ArrayList<String> m_arrRTSCodeList = new ArrayList<String>();
    public HashMap<String, InterestCellInfo> m_hashCellData = new HashMap<String, InterestCellInfo>();
}

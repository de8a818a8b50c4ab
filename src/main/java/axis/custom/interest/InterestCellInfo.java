/*
 * Holds one row of an interest list as display strings, each starting empty rather than null.
 * Identity fields such as the code and name are assigned from outside. pushData overwrites the
 * price, change, rate, volume, open, high, low and sign fields from a real-time AxisPush message,
 * and toString formats the row for logging.
 */
package axis.custom.interest;

import axis.common.AxisPush;
import axis.form.util.ObjectUtils;

public class InterestCellInfo
{
    
    public String m_strCode         = "";
    public String m_strRTSCode      = "";
    public String          m_strCodeName   = "";
    public String          m_strScore      = ""; 
    public String          m_strScoreDiff  = ""; 
    
    /**
     * Field keys looked up in an AxisPush message; each one maps to a single field overwritten in
     * pushData.
     */
    private static final int             RTSKEY_CURRENT      = 23;       // 현재가    
    private static final int             RTSKEY_DIFF         = 24;       // 대비
    private static final int             RTSKEY_RATE         = 33;       // 대비율
    private static final int             RTSKEY_VOL          = 27;       // 거래량
    private static final int             RTSKEY_OPEN          = 29;       // 시가
        
    private static final int             RTSKEY_HIGH          = 30;       // 고가
    private static final int             RTSKEY_LOW          = 31;       // 저가
    
    private static final int             RTSKEY_SIGN         = 39;       // 전일부호
    
    public String          m_strCurrent = "";
    public String          m_strDiff = "";
    public String          m_strSign = "";
    public String          m_strRate = "";     
    
    public String          m_strNewsTime = "";           
    
    public String          m_strStart = "";
    public String          m_strHigh = "";
    public String          m_strLow = "";
    
    // 상/하한가
    public String       m_strUpper         = "";
    public String       m_strLower         = "";
    public String       m_strLastPrice     = "";
    
    
    public String          m_strVolume = "";
    
    public String          m_strHexagon = "";      
    

    /**
     * Copies each keyed value only when ObjectUtils.isStringExist accepts it, so a push without a
     * field keeps the last known value. For example, a push carrying only a new current price
     * updates m_strCurrent and leaves the diff, rate and other fields as they were. The upper,
     * lower, last price, news time, hexagon and code fields are never touched here.
     */
    public void pushData(AxisPush pPush)
    {    
        if(ObjectUtils.isStringExist(pPush.getData(RTSKEY_CURRENT)) ) m_strCurrent = pPush.getData(RTSKEY_CURRENT);
        if(ObjectUtils.isStringExist(pPush.getData(RTSKEY_DIFF))    ) m_strDiff = pPush.getData(RTSKEY_DIFF);
        if(ObjectUtils.isStringExist(pPush.getData(RTSKEY_RATE))    ) m_strRate = pPush.getData(RTSKEY_RATE);
    
        if(ObjectUtils.isStringExist(pPush.getData(RTSKEY_VOL))    ) m_strVolume = pPush.getData(RTSKEY_VOL);
        
        if(ObjectUtils.isStringExist(pPush.getData(RTSKEY_OPEN))    ) m_strStart = pPush.getData(RTSKEY_OPEN);
        if(ObjectUtils.isStringExist(pPush.getData(RTSKEY_HIGH))    ) m_strHigh = pPush.getData(RTSKEY_HIGH);
        if(ObjectUtils.isStringExist(pPush.getData(RTSKEY_LOW))    ) m_strLow = pPush.getData(RTSKEY_LOW);
        
        if(ObjectUtils.isStringExist(pPush.getData(RTSKEY_SIGN)) ) m_strSign = pPush.getData(RTSKEY_SIGN);
    }
    
    /**
     * Argument order must follow the placeholder order, because String.format fills the %s slots
     * by position.
     */
    public String toString()
    {
        return String.format("codeName:[%s] rtsCode:[%s] code:[%s] current:[%s] diff:[%s] sign:[%s] rate:[%s] start:[%s] high:[%s] low:[%s] end:[%s] Upper:[%s] Lower:[%s] LastPrice:[%s]",
                m_strCodeName,
                m_strRTSCode,
                m_strCode,
                m_strCurrent,
                m_strDiff,
                m_strSign,
                m_strRate,
                m_strStart,
                m_strHigh,
                m_strLow,
                m_strCurrent,
                m_strUpper,
                m_strLower,
                m_strLastPrice);
    }
}

package kr.co.cyvero.StockTalk.configure.info;

import java.util.ArrayList;

/**
 * Holds AlarmCodeInfo records read back to back, each AlarmCodeInfo.SIZE bytes long.
 */
public class AlarmCodeList {

    private ArrayList<AlarmCodeInfo> m_arrData;

    private void initialize() {
        m_arrData = new ArrayList<AlarmCodeInfo>();
        m_arrData.clear();
    }

    public void clear() {
        m_arrData.clear();
    }

    /**
     * Returns null only when the list is empty. Otherwise an index out of range throws.
     */
    public AlarmCodeInfo get(int nIndex) {
        if( m_arrData != null && m_arrData.size() > 0 ) {
            return m_arrData.get(nIndex);
        }
        return null;
    }

    /**
     * Returns true when any stored code contains the trimmed code as a substring, or when the list
     * holds fewer than 20 entries.
     */
    public boolean onAddCheck(String strCode) {
        // 동일종목 체크
        String strTmp = strCode.trim();
        String strOrg = null;
        for( int i=0; i<m_arrData.size(); i++ ) {
            strOrg = m_arrData.get(i).getCode();
            if( strOrg.contains(strTmp) ) return true;
        }

        if( m_arrData.size() < 1 || m_arrData.size() < 20 ) {
            return true;
        }
        return false;
    }

    public void set(byte[] arrBuf, int nOffset) {
        if( arrBuf==null || arrBuf.length<1 ) return;

        int nSize = 0;
        // read fixed-size records one after another
        while(true) {
            nSize = nOffset + AlarmCodeInfo.SIZE;

            // A record is added only when its end lies at or before arrBuf.length. With offset
            // 0, a 474-byte buffer yields no record and a 475-byte buffer yields one.
            if( nSize > arrBuf.length ) break;
            m_arrData.add(new AlarmCodeInfo(arrBuf, nOffset));
            nOffset = nSize;
        }
    }

    public AlarmCodeList() {
        initialize();
    }

    public AlarmCodeList(byte[] arrBuf, int nOffset) {
        initialize();
        set(arrBuf, nOffset);
    }

    public int size() {
        return m_arrData.size();
    }
}

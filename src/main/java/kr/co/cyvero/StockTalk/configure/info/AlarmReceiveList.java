/*
 * Holds a paged list of received alarms built from a JSON response and marks the first alarm of
 * each date with a formatted date header. set reads the paging flag, continuation key and gridData
 * array, appends one AlarmReceiveInfo per element, then recomputes every header. Successive set
 * calls append to the list, so clear must run before a new list starts. isNext reports whether
 * another page can be requested; a shared instance comes from getInstance, while the public
 * constructor still allows separate lists.
 */
package kr.co.cyvero.StockTalk.configure.info;

import axis.anytime.socket.AxisAnyTimeFunction;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiveList {

    private static AlarmReceiveList singleton = null;

    public static AlarmReceiveList getInstance() {
        if( singleton == null ) {
            singleton = new AlarmReceiveList();
        }
        return singleton;
    }

    private ArrayList<AlarmReceiveInfo> m_arrData;
    private String m_strGridNext;
    private String m_strContinueKey;

    public AlarmReceiveList() {
        initialize();
    }

    private void initialize() {
        m_strGridNext = "";
        m_strContinueKey = "";
        m_arrData = new ArrayList<AlarmReceiveInfo>();
        m_arrData.clear();
    }

    /**
     * strDate must start with yyyyMMdd digits or substring/parseInt throw; Calendar months are
     * zero-based, hence the minus one.
     */
    private String getDayOftheWeek(String strDate) {
        String[] DAY_OF_THE_WEEK = { " 일요일", " 월요일", " 화요일", " 수요일", " 목요일", " 금요일", " 토요일" };

        Calendar cal = Calendar.getInstance();
        cal.set(
            Integer.parseInt(strDate.substring(0, 4)),
            Integer.parseInt(strDate.substring(4, 6)) - 1,
            Integer.parseInt(strDate.substring(6, 8)) );
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array from Sunday at 0.
        return DAY_OF_THE_WEEK[cal.get(Calendar.DAY_OF_WEEK)-1];
    }

    public void clear() {
        m_strGridNext = "";
        m_strContinueKey = "";
        m_arrData.clear();
    }

    public AlarmReceiveInfo get(int nIndex) {
        if( m_arrData != null && m_arrData.size() > 0 ) {
            return m_arrData.get(nIndex);
        }
        return null;
    }

    public String getContinueKey() {
        return m_strContinueKey;
    }

    public String getGridNext() {
        return m_strGridNext;
    }

    public boolean isNext() {
        // Both a "Y" flag and a non-empty continuation key are required; either alone gives false.
        if( m_strGridNext.equals("Y") && m_strContinueKey.length()>0 ) {
            return true;
        }
        return false;
    }
    public void set(String strData) {
        try {
            if( strData==null || strData.trim().length()<1 ) return;

            JSONObject jsBody = new JSONObject(strData);
            m_strGridNext = AxisAnyTimeFunction.getJsonString(jsBody, "gridNext");
            m_strContinueKey = AxisAnyTimeFunction.getJsonString(jsBody, "continueKey");
            if( !jsBody.isNull("gridData") ) {

                JSONArray jsArray = (JSONArray)jsBody.get("gridData");
                for( int i=0; i<jsArray.length(); i++ ) {

                    // Each element is turned back into text and reparsed by the AlarmReceiveInfo
                    // constructor.
                    m_arrData.add(new AlarmReceiveInfo(jsArray.get(i).toString()));
                }
            }
            // Recomputed over the whole list, including earlier pages, so a date that spans a page
            // boundary keeps only one header.
            updateDateHeader();

        } catch(JSONException je) {
            je.printStackTrace();
        }
    }

    public int size() {
        return m_arrData.size();
    }

    /**
     * The first pass clears every header to "" while strDate is still ""; the second sets
     * "yyyy/MM/dd" plus the weekday only where the date differs from the previous dated item's.
     * The list must be grouped by date, since a date that reappears after another date gets a
     * second header. Items with an empty date before any dated item match the initial "" and get
     * no header.
     */
    public void updateDateHeader() {
        AlarmReceiveInfo info = null;
        String strDate = "";
        for( int i=0; i<m_arrData.size(); i++ ) {
            info = m_arrData.get(i);
            if( info != null ) info.setDateHeader(strDate);
        }

        // only the first item of each date gets a header
        for( int i=0; i<m_arrData.size(); i++ ) {
            info = m_arrData.get(i);
            if( info==null || info.getDate().equals(strDate) ) continue;

            strDate = info.getDate();
            info.setDateHeader(
                String.format(
                    "%s/%s/%s",
                    info.getDate().substring(0, 4),
                    info.getDate().substring(4, 6),
                    info.getDate().substring(6, 8) ) + getDayOftheWeek(strDate) );
        }
    }
}

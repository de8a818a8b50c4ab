/*
 * Holds one chart request's major key, code index and a ChartProperty built from the caller's,
 * plus static helpers used around transaction data. The helpers return today's date as yyyyMMdd,
 * build a map-name key from a TrData's code and period, and parse numbers with a fallback to zero.
 */
package axis.form.customs;

import app.chart.data.ChartProperty;
import app.chart.tr.TrData;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class axChartSingleTrProperty {
    public static final int HANDLER_KEY_TR_SEND = 100;
    public static final int HANDLER_KEY_TR_RECEIVE = 200;
    public static final int MAJOR_KEY_CHART_DAILY_CANDLE = 100;
    public static final int MAJOR_KEY_CHART_DAY = 101;
    public static final int MAJOR_KEY_CHART_MINI = 102;
    public static final int MAJOR_KEY_CHART_MULTI_BAR = 103;
    public static final int MAJOR_KEY_CHART_PI = 104;
    public static final int MAJOR_KEY_CHART_POWER_SIGNAL = 105;
    public static final int MAJOR_KEY_CHART_SIGNAL = 106;
    public static final int MAJOR_KEY_CHART_SIMPLE_LINE = 107;

    /**
     * These fields are set only in the constructor and read back through the getters below;
     * strCode has no getter.
     */
    int m_nCodeIndex;
    int m_nMajorKey;
    String strCode;
    ChartProperty m_pCdp;

    public class TrSymbol {
        public static final char subSEP = 0x13;
        public static final char lfCHAR = '\n';
        public static final char crCHAR = '\r';
        public static final char gnCHAR = (char) 127;
        public static final char gridSEP = '\t';
    }

    public axChartSingleTrProperty(int nMajorKey, int nCodeIndex, ChartProperty pCdp) {
        m_nMajorKey = nMajorKey;
        m_nCodeIndex = nCodeIndex;

        // The stored property is a new ChartProperty constructed from the argument, and strCode is
        // read from that new object rather than from pCdp.
        this.m_pCdp = new ChartProperty(pCdp);
        strCode = m_pCdp.code;
    }

    public static String getCurrentDay() {
        Calendar calToday = Calendar.getInstance();
        // A new formatter is made on each call, so the date uses the default time zone and locale
        // at that moment.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(calToday.getTime());
    }

    //Map 네이밍 방식: 종목 유형과 주기로 키를 만든다.
    public static String makeTRMapName(TrData dataobj)
    {
        StringBuffer tkey = new StringBuffer();
        tkey.append("OOP_");

        String strCode = dataobj.m_strCode;
        // Non-TR data gets CUSTOM_STOCK_ whatever its code length. For TR data, length decides:
        // six characters give STOCK_, eight are split by the first character, and any other length
        // gives INDEX_.
        if (!dataobj.m_bTRData) tkey.append("CUSTOM_STOCK_");
        else {
            if (strCode.length() == 6) tkey.append("STOCK_");
            else if (strCode.length() == 8) {
                // An eight-character code starting with anything other than 1 to 4 adds no type
                // segment, giving keys like "OOP_DAY".
                char chk = strCode.charAt(0);
                if (chk == '1') tkey.append("FUTURE_");
                else if (chk == '2') tkey.append("OPTION_");
                else if (chk == '3') tkey.append("OPTION_");
                else if (chk == '4') tkey.append("FUTURE_");
            } else {
                tkey.append("INDEX_");
            }
        }

        // Only 361, 362 and 363 map to DAY, WEEK and MONTH, and 366 or more maps to TICK. All
        // other values, including 364, 365 and negatives, fall to MINUTE. For example, a
        // six-character TR code with period 400 gives "OOP_STOCK_TICK".
        int nType = dataobj.m_nRealTimePeriod;
        if (nType == 361)
            tkey.append("DAY");
        else if (nType == 362)
            tkey.append("WEEK");
        else if (nType == 363)
            tkey.append("MONTH");
        else if (nType >= 366)
            tkey.append("TICK");
        else
            tkey.append("MINUTE");

        return tkey.toString();
    }

    public static double parseDouble(String strValue) {
        try {
            // Null, blank or unparsable input returns 0.0; a parse failure also prints its stack
            // trace.
            if (strValue != null && strValue.trim().length() > 0) {
                return Double.parseDouble(strValue.trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    public static double parseDoubleDeletePlusMinus(String strValue) {
        try {

            if (strValue != null && strValue.trim().length() > 0) {
                // Every plus and minus is removed, so "-12.5" parses as 12.5. An exponent sign
                // goes too: "1e-3" becomes "1e3" and returns 1000.0.
                strValue = strValue.replace("+", "").replace("-", "");
                return Double.parseDouble(strValue.trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    public static float parseFloat(String strValue) {
        try {
            if (strValue != null && strValue.trim().length() > 0) {
                // Uses the same sign stripping as parseDoubleDeletePlusMinus, so negative inputs
                // come back as their magnitude.
                strValue = strValue.replace("+", "").replace("-", "");
                return Float.parseFloat(strValue.trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    public ChartProperty getChartDataProperty() {
        return m_pCdp;
    }

    public int getCodeIndex() {
        return m_nCodeIndex;
    }

    public int getMajorKey() {
        return m_nMajorKey;
    }
}

/*
 * Routes chart transaction data between callers and per-transaction handlers. getTRInfo derives a
 * string key from a TrData and keeps one cached TrDataHandler per key, loading its spec through
 * TrSpecLoader on first use. It also records which key each sub key uses.
 * receiveTRDatawithByteDatawithChartData later follows sub key to key to handler to parse a
 * received buffer, so getTRInfo must run for a sub key before that sub key's data arrives.
 * receiveRTSObjectData turns pushed real-time entries into RealtimeData siblings.
 */
package app.text.format;

import android.content.Context;

import axis.common.AxisPush;

import app.chart.data.ChartData;
import app.chart.data.RealtimeData;
import app.chart.tr.TrData;
import app.chart.tr.TrDataHandler;
import app.chart.tr.TrKey;
import app.chart.tr.TrSpecLoader;
import app.chart.view.ChartDataSink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TrManager implements ChartDataSink
{
    public static final int	 MAX_COMPARE_CHART_CODE_COUNT = 5;

    private static TrManager instance = null;
    /**
     * Keeps the latest key registered for each sub key; a later getTRInfo with the same sub key
     * replaces the entry.
     */
    private HashMap<Integer, String> subKeyToName = new HashMap<>(); // <subkey, trname>
    private HashMap<String, TrDataHandler> trInfoByName = new HashMap<>(); // <trName, trinfo>

    private TrKey trScreenInfo;

    public TrManager()
    {

    }

    /**
     * The key is a category prefix followed by a period suffix. A name that is empty or contains
     * "GOP" is classified by the trimmed code: 6 or 9 characters give STOCK_; 8 characters give
     * FUTURE_ for a leading '1' or '4', OPTION_ for '2' or '3', and nothing for any other first
     * character; any other length gives INDEX_. Known names replace the prefix, and unmatched
     * names keep "OOP_". Example: an empty name with code "123456" and period 361 gives
     * "OOP_STOCK_DAY".
     */
    private String buildTrKey(TrData trData)
    {
        String code = trData.m_strCode.trim();
        String trName = trData.m_strTRName;
        String key = "OOP_";

        // A null or empty name short-circuits here, before contains is called on it.
        if (trName == null || trName.length() == 0 || trData.m_strTRName.contains("GOP"))
        {
            if (trData.m_bAbroadJisu == false)
            {
                if (code.length() == 6 || code.length() == 9)
                {
                    key += "STOCK_";
                }
                else if (code.length() == 8)
                {
                    char ch = code.charAt(0);
                    if (ch == '1')
                        key += "FUTURE_";
                    else if (ch == '2')
                        key += "OPTION_";
                    else if (ch == '3')
                        key += "OPTION_";
                    else if (ch == '4')
                        key += "FUTURE_";
                }
                else
                {
                    // Index and abroad-index codes also set m_bFloatType on the passed TrData as a
                    // side effect of building the key.
                    trData.m_bFloatType = true;
                    key += "INDEX_";
                }
            }
            else
            {
                trData.m_bFloatType = true;
                key += "ABROADINDEX_";
            }
        }
        else if (trData.m_strTRName.equals("bm20109c"))
        {
            key = "STR_INVESTOR_STOCK_";
        }
        else if (trData.m_strTRName.equals("bm2010c0"))
        {
            key = "STR_PROGRAM_STOCK_";
        }
        else if (trData.m_strTRName.contains("bm2163"))
        {
            key = "STR_BROKER_STOCK_";
        }
        else if (trData.m_strTRName.contains("bm2010"))
        {
            key = "STR_PROGRAM_STOCK";
        }
        else if (trData.m_strTRName.contains("bm4110"))
        {
            key = "STR_SECTOR_";
        }
        else if (trData.m_strTRName.contains("hm4134"))
        {
            key = "STR_STOCKMONEY_";
        }
        else if (trData.m_strTRName.contains("sector"))
        {
            key = "OOP_SECTOR_";
        }
        else if (trData.m_strTRName.contains("trading"))
        {
            key = "OOP_TRADINGDEVELOPMENT_";
        }

        // The period codes are 361 for day, 362 for week, 363 for month and 366 or above for tick.
        // Every other value, including 364 and 365, falls through to MINUTE.
        if (trData.m_nRealTimePeriod == 361)
        {
            key = key + "DAY";
        }
        else if (trData.m_nRealTimePeriod == 362)
        {
            key = key + "WEEK";
        }
        else if (trData.m_nRealTimePeriod == 363)
        {
            key = key + "MONTH";
        }
        else if (trData.m_nRealTimePeriod >= 366)
        {
            key = key + "TICK";
        }
        else
        {
            key = key + "MINUTE";
        }

        return key;
    }

    /**
     * Never clears the flag. An already-true flag is left alone, and an unset flag becomes true
     * only when the untrimmed code is eight characters long.
     */
    private void updateFloatType(TrData data)
    {
        if (data.m_bFloatType == false)
        {
            if (data.m_strCode.length() == 8)
            {
                data.m_bFloatType = true;
            }
            else
            {
                data.m_bFloatType = false;
            }
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static TrManager getInstance()
    {
        if (instance == null)
        {
            instance = new TrManager();
        }
        return instance;
    }

    /**
     * After clearing, the next getTRInfo for any key creates a new handler and loads its spec
     * again.
     */
    public void clearTRHash()
    {
        this.subKeyToName.clear();
        this.trInfoByName.clear();
    }

    public TrDataHandler getTRInfo(TrData trData)
    {
        // The key is built before updateFloatType runs, so buildTrKey sees the caller's original
        // flag.
        String key = buildTrKey(trData);

        TrDataHandler info = this.trInfoByName.get(key);

        updateFloatType(trData);
        if (info == null)
        {
            info = new TrDataHandler();

            // A cached handler is reused and only given the new input, so each key's spec is
            // loaded once until the maps are cleared.
            info.setTRInput(trData);
            TrSpecLoader.getInstance().loadFile(key, info);
            this.trInfoByName.put(key, info);
        }
        else
        {
            info.setTRInput(trData);
        }

        this.subKeyToName.put(trData.m_nTRSubKey, key);

        return info;
    }
    /**
     *
     * 서브키를 생성해 준다.
     * @param   : TrKey trKey
     * @return  : int trSubKey
     */
    public int getTRSubKey(TrKey trKey){

        // Example: major key 3 and minor key 2 give 3 * 10 + 100 + 2 = 132.
        int subKey = trKey.m_nMajorKey * 10;
        subKey = subKey + 100;
        subKey = subKey + trKey.m_nMinorKey;

        return subKey;
    }

    @Override
    public void receiveRTSObjectData(Object trTableList, RealtimeData inKeyInfo)
    {
        // Entries are read from last to first, so siblings are appended in reverse list order, and
        // every one of them takes the code of inKeyInfo.
        ArrayList<AxisPush> realPushDataList = (ArrayList<AxisPush>)trTableList;
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpDate = new SimpleDateFormat("yyyyMMdd");
        String currentDate = simpDate.format(cal.getTime());

        int n = realPushDataList.size();

        for(int i = n-1; i >= 0; i--)
        {
            RealtimeData info = new RealtimeData();

            info.code = inKeyInfo.code;

            // A missing or blank date field falls back to today's yyyyMMdd date.
            if (realPushDataList.get(i).getData(302) != null && !realPushDataList.get(i).getData(302).trim().equals(""))
            {
                info.date = realPushDataList.get(i).getData(302);
            }
            else
            {
                info.date = currentDate;
            }

            info.time = realPushDataList.get(i).getData(34).trim();
            // Price and volume are parsed as doubles, so a non-numeric field throws
            // NumberFormatException; Math.abs then drops any sign.
            info.price = Math.abs(Double.parseDouble(realPushDataList.get(i).getData(23).trim()));
            info.volume = Math.abs(Double.parseDouble(realPushDataList.get(i).getData(32).trim()));

            // Example: price 50000 and volume 200 give 10,000,000 / 1,000,000 = 10.
            info.volumePrice = (info.price * info.volume)/1000000;

            inKeyInfo.m_arrSibling.add(info);
        }
    }

    @Override
    public String receiveTRDatawithByteDatawithChartData(int trSubKey, byte[] buffer, ChartData chartData)
    {
        // An unregistered sub key yields a null name, so the handler lookup finds nothing and an
        // empty string is returned without parsing.
        String trName = this.subKeyToName.get(trSubKey);
        TrDataHandler dataHandler = this.trInfoByName.get(trName);
        if (dataHandler != null)
        {
            dataHandler.parseReceiveData(buffer, chartData);
            return dataHandler.m_strRTSCode;
        }
        return "";
    }

    @Override
    public void receiveSimpleRTSObjectDataTRDatawithReceiveData(int trSubKey, Object realTimeData, Object trTable)
    {
    }

    @Override
    public void receiveSimpleDatawithTRDatawithReceiveData(int trSubKey, Object trTable, Object trReceiveData)
    {
    }


    /**
     * Passes the context on to TrSpecLoader, whose loadFile is what getTRInfo calls for a new key.
     */
    public void setContext(Context mContext)
    {
        TrSpecLoader.getInstance().setContext(mContext);
    }

    public void setTRScreenInformation(TrKey trScreenInfo)
    {
        this.trScreenInfo = trScreenInfo;
    }
}

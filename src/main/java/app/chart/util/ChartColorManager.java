package app.chart.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class manages color table.
 */
public class ChartColorManager
{
    
    /*
     * color table
     */
    private HashMap<String, ColorEntry> colorTable;

    /*
     * theme state
     */
    private int themeState;

    /*
     * sharedInstance
     */
    private static ChartColorManager sharedInstance;

    /*
     * Definitions of theme type
     */
    public static int WHITE_COLOR;
    /**
     * WHITE_COLOR keeps the int default of 0. Stored theme values and themeState are compared
     * against 0 and 1.
     */
    public static int BLACK_COLOR = 1;


    /**
     * This function initializes ColorManager class.
     * 
     * @param context
     */
    public static void initChartColorManager(Context context)
    {
        // Each call replaces the shared instance and reloads the color table.
        // sharedChartColorManager() returns null until this has run.
        sharedInstance = new ChartColorManager(context);
    }


    /**
     * This function returns the shared instance of ColorManager class.
     * 
     * @return ColorManager
     */
    public static ChartColorManager sharedChartColorManager()
    {
        return sharedInstance;
    }


    /*
     * Context
     */
    public Context m_pContext = null;


    /**
     * This function constructor function.
     * This functions set the context and load color table from the color table file, and initializes color table.
     * 
     * @param pContext
     */
    public ChartColorManager(Context pContext)
    {
        super();
        m_pContext = pContext;

        /*
         * Get Theme State
         */
        String strThemeState = app.chart.util.ChartUtils.getAppPreferences(m_pContext, app.chart.storage.ChartStorageConfig.SITE_NAME,
                "CHARTSETTING_THEMA_STATE");

        // An empty stored value selects the light theme (0).
        if (strThemeState.equals(""))
        {
            themeState = WHITE_COLOR;
        }
        else
        {
            // The stored value is the decimal text written by setThemeState, e.g. "1". Any
            // non-numeric text makes parseInt throw NumberFormatException.
            themeState = Integer.parseInt(strThemeState);
        }

        // The file name is COLOR_TABLE and FILE_EXTENSION joined by a dot.
        String strColFileName = String.format("%s.%s", app.chart.storage.ChartStorageConfig.COLOR_TABLE, app.chart.storage.ChartStorageConfig.FILE_EXTENSION);
        byte[] data = LoadFile(strColFileName);
        ArrayList<String> line = new ArrayList<String>();
        ArrayList<String> field = new ArrayList<String>();

        colorTable = new HashMap<String, ColorEntry>();

        // Lines are split on '\n' only. A '\r' from CRLF text stays at the end of the last field
        // of each row, which is field 3 or later, so the two color fields are not affected.
        int nRcnt = ParsingCharByteArray(data, line, '\n');

        // Row 0 is skipped, so the first line of the file is never read as an entry.
        for (int i = 1; i < nRcnt; i++)
        {
            field.clear();

            // Empty fields count, so "A||B|x" yields four fields with an empty white color. A
            // trailing "|" adds nothing: "A|w|b|" counts as three.
            int nFcnt = ParsingCharString(line.get(i), field, "|");

            // At least ID, white color, black color and info are needed. Rows with fewer fields
            // are dropped.
            if (nFcnt > 3)
            {
                // The ID is only trimmed for this test. The key stored below is the raw field, so
                // " A1" and "A1" are different IDs.
                if (field.get(0).trim().length() < 1)
                    continue;

                ColorEntry colorEntry = new ColorEntry();

                colorEntry.strID = field.get(0);

                colorEntry.strColorWhite = field.get(1);
                colorEntry.strColorBlack = field.get(2);

                colorEntry.strInfo = field.get(3);
                // A later row with the same ID replaces the earlier entry.
                colorTable.put(field.get(0), colorEntry);
            }
        }

    }


    /**
     * This is color entry
     * 
     */
    public class ColorEntry
    {

        /*
         * Table ID
         */
        public String strID;

        /*
         * Color in light mode
         */
        public String strColorWhite;

        /*
         * Color in dark mode
         */
        public String strColorBlack;

        /*
         * Color description
         */
        public String strInfo;


        /**
         * This is constructor
         * 
         */
        public ColorEntry()
        {
            // Fields start as empty strings, not null.
            strID = "";

            strColorWhite = "";
            strColorBlack = "";

            strInfo = "";
        }
    }


    /**
     * This function Parsings this byte array as a character.
     * 
     * @param arr
     * @param strRet
     * @param delemeter
     * @return int
     */
    public static int ParsingCharByteArray(byte[] arr, ArrayList<String> strRet, char delemeter)
    {
        // Appends the pieces between delimiter bytes to strRet, decoding each as MS949, and
        // returns how many it appended. strRet is not cleared. Empty pieces between two delimiters
        // are kept as "". A single trailing delimiter adds no empty last piece. Example:
        // "a\n\nb\n" gives "a", "", "b" and returns 3. If decoding fails, the pieces already
        // appended stay in strRet and the count matches them.
        int i = 0;
        int cntLine = 0;
        int cntCh = 0;
        try
        {
            i = FindChar(arr, i, delemeter);

            // With no delimiter the whole buffer is one line, even when it is empty.
            if (i < 0)
            {
                String strTemp = GetString(arr, 0, arr.length, true);
                cntLine = 1;

                strRet.add(strTemp);

                return cntLine;
            }

            while (i >= 0)
            {
                String strTemp = GetString(arr, cntCh, i, true);
                cntCh = i + 1;
                strRet.add(strTemp);

                i = FindChar(arr, cntCh, delemeter);
                // The tail after the last delimiter is added only when it is non-empty.
                if (i < 0 && cntCh < arr.length)
                {
                    strTemp = GetString(arr, cntCh, arr.length, true);
                    if (strTemp.length() > 0)
                    {
                        cntLine++;
                        strRet.add(strTemp);
                    }
                }

                cntLine++;
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return cntLine;
    }


    /**
     * This function parsing the character as a string.
     * 
     * @param str
     * @param strRet
     * @param delemeter
     * @return int
     */
    public static int ParsingCharString(String str, ArrayList<String> strRet, String delemeter)
    {
        // Same splitting as ParsingCharByteArray, but on a String. Only one character is skipped
        // after each match, so the delimiter must be one character long. "a||b" gives "a", "", "b"
        // and returns 3. "a|" gives just "a". A string without the delimiter, including "", is
        // returned as a single field.
        int i = 0;
        int cntLine = 1;
        int cntCh = 0;

        i = str.indexOf(delemeter);

        if (i >= 0)
        {
            cntLine = 0;
        }
        else
        {
            cntLine = 1;
            strRet.add(str);

            return cntLine;
        }

        while (i >= 0)
        {
            String strTemp = str.substring(0, i);
            cntCh = i + 1;

            strRet.add(strTemp);

            str = str.substring(cntCh);

            i = str.indexOf(delemeter);

            if (i < 0)
            {
                if (str.length() > 0)
                {

                    strTemp = str.substring(0, str.length());
                    cntLine++;

                    strRet.add(strTemp);
                }
            }
            cntLine++;
        }

        return cntLine;
    }


    /**
     * This function returns index of character.
     * 
     * @param arr
     * @param st
     * @param ch
     * @return
     */
    public static int FindChar(byte[] arr, int st, char ch)
    {

        // Not found and a negative start both return -10, so callers test for i < 0 rather than
        // -1. The byte is sign-extended before comparing, so only delimiters below 0x80 can ever
        // match.
        if (st < 0)
            return -10;

        for (int i = st; i < arr.length; i++)
        {
            byte temp = arr[i];
            if (temp == ch)
            {
                return i;
            }
        }
        return -10;
    }


    /**
     * This function returns a string from array.
     * 
     * @param arr
     * @param st
     * @param ed
     * @param bEncodingRequired
     * @return String
     * @throws UnsupportedEncodingException
     */
    public static String GetString(byte[] arr, int st, int ed, boolean bEncodingRequired) throws UnsupportedEncodingException
    {
        // Copies the half-open range [st, ed) and decodes it as MS949, or with the platform
        // default charset when bEncodingRequired is false. Requires 0 <= st <= ed <= arr.length.
        String str;
        byte[] strByte = new byte[ed - st];

        for (int i = 0; i < (ed - st); i++)
        {
            strByte[i] = arr[st + i];
        }

        if (bEncodingRequired == true)
            str = new String(strByte, "MS949");
        else
            str = new String(strByte);

        return str;
    }


    /**
     * This function returns the colors for the given table IDs.
     * 
     * @param strTable
     * @param arrColors
     * @return ArrayList<String>
     */
    public ArrayList<String> getColorArray(ArrayList<String> strTable, ArrayList<String> arrColors)
    {
        // With explicit colors, IDs and colors are paired by index, and the result has the shorter
        // of the two lengths. Example: IDs [A, B, C] with colors ["", "#f00"] give [color of A,
        // "#f00"]. Without colors, every ID is resolved from the table, and a null ID list gives
        // an empty list.
        ArrayList<String> strCol = new ArrayList<String>();
        String strTemp = null;

        if (arrColors != null && (arrColors.size() != 0))
        {
            for (int i = 0; i < arrColors.size(); i++)
            {
                if (strTable.size() > i)
                {
                    strTemp = getStringColor(strTable.get(i), arrColors.get(i));

                    strCol.add(strTemp);
                }
            }
        }
        else
        {
            if (strTable == null)
            {
                return strCol;
            }
            for (int i = 0; i < strTable.size(); i++)
            {
                strTemp = getStringColor(strTable.get(i), "");
                strCol.add(strTemp);
            }
        }
        return strCol;
    }


    /**
     * This function returns the color as Integer color.
     * 
     * @param strID
     * @param strColor
     * @return int
     */
    public int getIntColor(String strID, String strColor)
    {
        // An explicit color wins. Otherwise the entry for the current theme is used. An empty
        // table gives 0, and an ID that is not in the table is parsed as a color itself.
        if ((strColor == null) || strColor.equals(""))
        {
            if (colorTable.size() > 0)
            {
                ColorEntry colorEntry = colorTable.get(strID);

                if (colorEntry != null)
                {
                    if (themeState == BLACK_COLOR)
                        strColor = colorEntry.strColorBlack;
                    else
                        strColor = colorEntry.strColorWhite;

                }
                else
                    return app.chart.util.ChartUtils.colorFromString(strID);
            }
            else
                return 0;
        }

        return app.chart.util.ChartUtils.colorFromString(strColor);
    }


    /**
     * This function returns the color as String color.
     * 
     * @param strID
     * @param strColor
     * @return String
     */
    public String getStringColor(String strID, String strColor)
    {
        // Same rules as getIntColor, but as text. An unknown ID is returned unchanged, and an
        // empty table gives "0x00000000".
        if ((strColor == null) || strColor.equals(""))
        {
            if (colorTable.size() > 0)
            {
                ColorEntry colorEntry = colorTable.get(strID);

                if (colorEntry != null)
                {
                    if (themeState == BLACK_COLOR)
                        strColor = colorEntry.strColorBlack;
                    else
                        strColor = colorEntry.strColorWhite;
                }
                else
                {
                    strColor = strID;
                }
            }
            else
                strColor = "0x00000000";
        }

        return strColor;
    }


    /**
     * This function return byte array for file.
     * It reads the output storage first and falls back to the assets.
     * 
     * @param strAssetFileName
     * @return byte[]
     */
    public byte[] LoadFile(String strAssetFileName)
    {
        // A copy under the output storage path takes precedence over the bundled asset. Any
        // failure there, including a missing file, silently moves on to the asset. Returns null
        // when both sources fail. Each file is read in one read() call sized by available().
        byte[] data = null;
        try
        {
            InputStream is = new FileInputStream(app.chart.storage.ChartStorageConfig.STORAGE_OUT_PATH_TOTAL + strAssetFileName);
            int size = is.available();
            data = new byte[size];

            is.read(data);

            is.close();
            return data;
        }
        catch (Exception e)
        {

        }

        try
        {
            InputStream is = m_pContext.getResources().getAssets().open(app.chart.storage.ChartStorageConfig.STORAGE_ASSET_FOLDER_NAME + strAssetFileName);
            int size = is.available();
            data = new byte[size];

            is.read(data);

            is.close();

        }
        catch (Exception e)
        {
            data = null;
        }

        return data;
    }


    /**
     * This function returns current theme state.
     * 
     * @return int
     */
    public int getThemeState()
    {
        return themeState;
    }


    /**
     * This function save theme state.
     * 
     * @param state
     */
    public void setThemeState(int state)
    {
        // Persists the value as decimal text, which the constructor parses back on the next start.
        // The loaded color table is unchanged; only later color lookups see the new theme.
        themeState = state;

        // Save thema state to preferences
        app.chart.util.ChartUtils.setAppPreferences(m_pContext, app.chart.storage.ChartStorageConfig.SITE_NAME, "CHARTSETTING_THEMA_STATE", String.format("%d", state));

    }
}

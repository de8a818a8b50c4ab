/*
 * Keeps a list of recently used codes, newest first, each paired with a type string, and mirrors
 * it in axStorage under one key. The constructor loads the list from storage, or seeds it with
 * fixed codes typed through the parent Configure's code list when nothing is stored. Changes are
 * written back by rewriting the whole stored value through saveHistory. The read methods filter
 * entries through checkHistoryType, which maps a requested history type to the market code types
 * it accepts. They then return either the first match or all matches in list order.
 */
package kr.co.cyvero.StockTalk.configure.info;

import axis.common.util.axStorage;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

import kr.co.cyvero.StockTalk.configure.Configure;

public class HistoryList {

    /**
     * Upper bound on list length, enforced only at the end of addHistory by dropping entries from
     * the tail; a longer stored list is loaded uncapped.
     */
    public static int HISTORY_LIST_MAX_COUNT = 20;
    private final static String HistoryKeyAll = "HistoryKeyAll";

    /**
     * Entry separator that loadHistory uses to split the stored value into lines; minorSEP
     * separates code from type within a line.
     */
    public static final String majorSEP ="\n";
    public static final String minorSEP ="\t";

    private Configure m_pConfigure = null;
    /**
     * Index 0 is the entry added most recently at the front, since addHistory inserts there by
     * default.
     */
    private ArrayList< HistoryInfo > m_arrHistoryList = null;

    private String DEFAULT_CODE = "009540";
    /**
     * addicon value that, like -1, makes addHistory insert at the front.
     */
    private int ADD_LAST_CODE_INDEX = 0;

    /**
     * The parent must already provide a code list, because loadHistory queries it when storage is
     * empty.
     */
    public HistoryList( Configure parent )
    {
        m_pConfigure = parent;
        m_arrHistoryList = new ArrayList<HistoryInfo>();
        loadHistory();
    }

    /**
     * Appends when addicon is -1, otherwise inserts at position addicon and shifts later entries
     * back; ArrayList.add(int, E) throws IndexOutOfBoundsException when addicon exceeds the list
     * size.
     */
    private void addHistoryInfowithTypewithIndex( HistoryInfo info, int index, int addicon ) {
        if ( addicon == -1 )
        {
            m_arrHistoryList.add( info );
        } else
        {
            m_arrHistoryList.add( addicon, info );
        }
    }

    private void loadHistory(  )
    {
        String saValue = (String)axStorage.getValue( HistoryKeyAll, "" );
        int length = saValue.length();

        // An empty stored value takes the seeding branch below.
        if ( length > 0 )
        {
            // one entry per line, code and type separated by a tab
            String [] lines = saValue.split( majorSEP );
            for ( String line : lines )
            {
                String [] tokens = line.split( minorSEP );
                // Lines with fewer than two fields are skipped; the code is trimmed but the type
                // is kept as read, so "005930\t1" gives code 005930 and type "1".
                if ( tokens.length >= 2 )
                {
                    HistoryInfo info = new HistoryInfo( tokens[0].trim(), tokens[1] );
                    m_arrHistoryList.add( info );
                }
            }
        } else
        {
            // Seeds five fixed codes; the seeded list reaches storage only at the next save.
            String [] codes = "001,201,005930,000660,005380".split( "," );
            for ( String code : codes )
            {
                if ( code != null && code.length() > 0 )
                {
                    // The type from the code list is stored as a string even when it is -1.
                    int value = this.m_pConfigure.getCodeList().getCodeType( code.trim() );
                    HistoryInfo info = new HistoryInfo( code.trim(), String.valueOf( value ) );
                    m_arrHistoryList.add( info );
                }
            }
        }
    }

    /**
     * Removes only the first entry whose code equals the trimmed code, then saves even when
     * nothing matched.
     */
    private void removeHistory( int index, String code )
    {
        code = code.trim();
        for ( int i = 0; i < m_arrHistoryList.size(); i++ )
        {
            if ( code.equals( m_arrHistoryList.get(i).strCode ) )
            {
                m_arrHistoryList.remove(i);
                break;
            }
        }
        saveHistory();
    }

    private void saveHistory()
    {
        // Each entry's getInfoString(false) text is appended with no separator added here, so the
        // format loadHistory reads back depends on that method.
        StringBuffer buffer = new StringBuffer();

        for ( int i = 0; i < m_arrHistoryList.size(); i++ )
        {
            HistoryInfo info = m_arrHistoryList.get(i);
            buffer.append( info.getInfoString( false ) );
        }

        // Replaces the whole stored value, then calls saveStorage.
        axStorage.setValue( HistoryKeyAll, buffer.toString(), false );
        axStorage.saveStorage();
    }

    /**
     * Delegates with index -1 so the type is looked up from the code list, and with addicon 0 so
     * the code goes to the front.
     */
    public void addHistory( String code )
    {
        if ( code != null && code.trim().length() >= 1 )
        {
            addHistory( -1, code.trim(), ADD_LAST_CODE_INDEX );
        }
    }

    /**
     * Looks up the code's market type once and tests it against the set the requested type
     * accepts. Type 0 accepts any code, 8 accepts the union of what 1, 2 and 3 accept, and 6 the
     * union of 4 and 5. Types not listed, such as 10 or 11, accept nothing.
     */
    public boolean checkHistoryType( int type, String code )
    {
        code = code.trim();

        int nType = this.m_pConfigure.getCodeList().getMarketCodeType(code);

        // maps the requested history type to the accepted market code types
        if ( type == 0 )
        {
            return true;
        } else if ( type == 1 )
        {
            if ( nType == 1 || nType == 2 || nType == 4 )
            {
                return true;
            } else
            {
                return false;
            }
        } else if ( type == 2 )
        {
            if ( nType == 9 )
            {
                return true;
            } else
            {
                return false;
            }
        } else if ( type == 3 )
        {
            if ( nType == 6 )
            {
                return true;
            } else
            {
                return false;
            }
        } else if ( type == 4 )
        {
            if ( nType == 11 )
            {
                return true;
            } else
            {
                return false;
            }
        } else if ( type == 5 )
        {
            if ( nType == 12 || nType == 13 )
            {
                return true;
            } else
            {
                return false;
            }
        } else if ( type == 6 )
        {
            if ( nType == 11 || nType == 12 || nType == 13 )
            {
                return true;
            } else
            {
                return false;
            }
        } else if ( type == 7 )
        {
            if ( nType == 20 )
            {
                return true;
            } else
            {
                return false;
            }
        } else if ( type == 8 )
        {
            // For example, type 8 with market type 9 returns true, while type 2 with market type 6
            // returns false.
            if ( nType == 1 || nType == 2 || nType == 4 || nType == 9 || nType == 6 )
            {
                return true;
            } else
            {
                return false;
            }
        } else if ( type == 9 )
        {
            if ( nType == 3 )
            {
                return true;
            } else
            {
                return false;
            }
        } else if ( type == 12 )
        {
            if ( nType == 4 )
            {
                return true;
            } else
            {
                return false;
            }
        }

        return false;
    }

    /**
     * Type 0 empties the list; any other type removes matching entries but leaves exactly one, the
     * match nearest the front.
     */
    public void clearHistory( int nType )
    {
        if ( nType == 0 ) // all clear
        {
            m_arrHistoryList.clear();
        } else
        {
            int nSize = 0;
            for ( int i = 0; i < m_arrHistoryList.size(); i++ )
            {
                String code = m_arrHistoryList.get(i).strCode.trim();
                if ( checkHistoryType( nType, code ) == true )
                {
                    nSize++;
                }
            }

            // Walking backward keeps unvisited indexes stable after each removal, and index 0 is
            // never visited. Example: matches at positions 1, 3 and 5 give nSize 3; positions 5
            // and 3 are removed, nSize reaches 1 and the loop stops with position 1 kept.
            for ( int i = m_arrHistoryList.size()-1; i > 0; i-- )
            {
                if ( nSize <= 1 )
                {
                    break;
                }

                String code = m_arrHistoryList.get(i).strCode.trim();
                if ( checkHistoryType( nType, code ) == true )
                {
                    m_arrHistoryList.remove( i );
                    nSize--;
                }
            }
        }
        saveHistory();
    }

    /**
     * Removes the first entry with the given code, whatever its stored type.
     */
    public void delHistory( int type, String code )
    {
        removeHistory( type, code );
    }

    /**
     * Returns the code infos of the history entries matching the given type.
     * @param type
     * @return
     */
    public ArrayList<CodeInfo> getCodeList(int type) {
        ArrayList<CodeInfo> codelist = new ArrayList<>();
        if ( m_arrHistoryList == null || m_arrHistoryList.size() == 0 )
        {
            return codelist;
        }
        for ( int i = 0; i < m_arrHistoryList.size(); i++ )
        {
            HistoryInfo history = m_arrHistoryList.get(i);
            String code = history.strCode.trim();

            if ( checkHistoryType( type, code ) )
            {
                // The info is fetched with the untrimmed stored code and added as returned.
                CodeInfo info = m_pConfigure.getCodeList().getCodeInfo(type, history.strCode);
                codelist.add( info );
            }
        }
        return codelist;
    }

    /**
     * Passes true for bPrifix, whereas saveHistory writes entries with false.
     */
    public String getHistory( int type, boolean bFirstItem )
    {
        return getHistory( type, bFirstItem, true );
    }

    /**
     * Returns the newest matching code converted by ObjectUtils.convertStringToNString with length
     * 12, or an empty string when none matches.
     */
    public String getHistoryLastCodeType( int type )
    {
        for ( int i = 0; i < m_arrHistoryList.size(); i++ )
        {
            HistoryInfo info = m_arrHistoryList.get(i);
            String code = info.strCode.trim();

            if ( checkHistoryType( type, code ) )
            {
                return ObjectUtils.convertStringToNString( info.strCode.trim(), 12, true );
            }
        }
        return "";
    }

    /**
     * Returns the newest match's stored type as an int, or -1 when none matches; a stored type
     * that is not a decimal integer makes Integer.parseInt throw NumberFormatException.
     */
    public int getHistoryLastType( int type )
    {
        for ( int i = 0; i < m_arrHistoryList.size(); i++ )
        {
            HistoryInfo info = m_arrHistoryList.get(i);
            String code = info.strCode.trim();

            if ( checkHistoryType( type, code ) )
            {
                return Integer.parseInt( info.strType );
            }
        }
        return  -1;
    }

    /**
     * Each matching code is converted with length 12 and followed by a tab, so a non-empty result
     * ends with a tab.
     */
    public String getHistroyCodeArray(int type)
    {
        if ( m_arrHistoryList == null || m_arrHistoryList.size() == 0 )
        {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for ( int i = 0; i < m_arrHistoryList.size(); i++ )
        {
            HistoryInfo history = m_arrHistoryList.get(i);
            String code = history.strCode.trim();

            if ( checkHistoryType( type, code ) )
            {
                buffer.append(String.format("%s\t", ObjectUtils.convertStringToNString(history.strCode.trim(), 12, true)));
            }
        }
        return buffer.toString();
    }

    public ArrayList<HistoryInfo> getHistroyList(int type)
    {
        ArrayList<HistoryInfo> hitoryList = new ArrayList<>();
        if ( m_arrHistoryList != null ) {
            for ( int i = 0; i < m_arrHistoryList.size(); i++ ) {
                HistoryInfo history = m_arrHistoryList.get( i );
                String code = history.strCode.trim();

                if ( checkHistoryType( type, code ) )
                {
                    // New HistoryInfo objects are built from each match, so changing the returned
                    // entries does not touch the stored list.
                    hitoryList.add( new HistoryInfo( history.strCode, history.strType ) );
                }
            }
        }
        return hitoryList;
    }

    /**
     * With bFirstItem set, returns only the newest match's string; otherwise concatenates every
     * match's string in list order. Either way the result is empty when nothing matches.
     */
    public String getHistory( int type, boolean bFirstItem, boolean bPrifix )
    {
        if ( m_arrHistoryList == null || m_arrHistoryList.size() == 0 )
        {
            return "";
        }

        StringBuffer buffer = new StringBuffer();

        if ( bFirstItem == true )
        {
            for ( int i = 0; i < m_arrHistoryList.size(); i++ )
            {
                HistoryInfo history = m_arrHistoryList.get(i);
                String code = history.strCode.trim();

                if ( checkHistoryType( type, code ) )
                {
                    return m_arrHistoryList.get(i).getInfoString( bPrifix );
                }
            }
        } else
        {
            for ( int i = 0; i < m_arrHistoryList.size(); i++ )
            {
                HistoryInfo history = m_arrHistoryList.get(i);
                String code = history.strCode.trim();

                if ( checkHistoryType( type, code ) )
                {
                    buffer.append( m_arrHistoryList.get(i).getInfoString( bPrifix ) );
                }
            }
        }
        return buffer.toString();
    }

    public void addHistory( int index, String code, int addicon )
    {
        if ( code == null || code.trim().length() < 1 )
        {
            return;
        }

        code = code.trim();
        // Strips a leading 'A' unless index is 7, so "A005930" added with index -1 becomes
        // "005930"; the check uses the caller's index before it is resolved.
        if ( index != 7 && code.charAt(0) == 'A' )
        {
            code = code.substring(1);
        }

        // Indexes -1, 6 and 8 are replaced by the code list's type; a code reported as -1 is
        // dropped without changing the list.
        if ( index == -1 || index == 6 || index == 8 )
        {
            int nCodeType = m_pConfigure.getCodeList().getCodeType( code );
            if ( nCodeType == -1 )
            {
                return;
            }
            index = nCodeType;
        }

        // Removing any existing entry first keeps codes unique and moves a repeated code to its
        // new place; this call already saves once.
        removeHistory( index, code );

        HistoryInfo info = new HistoryInfo( code, index +"" );
        if ( addicon == ADD_LAST_CODE_INDEX || addicon == -1 )
        {
            m_arrHistoryList.add( 0, info );
        } else
        {
            // Otherwise the entry goes to position addicon only if some entry already matches the
            // resolved type; with no match nothing is inserted.
            for ( int i = 0; i < m_arrHistoryList.size(); i++ )
            {
                if ( checkHistoryType( index, m_arrHistoryList.get(i).strCode ) == true)
                {
                    addHistoryInfowithTypewithIndex( info, index, addicon );
                    break;
                }
            }
        }
        // Drops entries from the tail until the list fits HISTORY_LIST_MAX_COUNT.
        while ( m_arrHistoryList.size() > HISTORY_LIST_MAX_COUNT )
        {
            m_arrHistoryList.remove( m_arrHistoryList.size() - 1 );
        }
        saveHistory();
    }
}

/*
 * Keeps, for each code, the latest news time already seen (its "new key") and decides whether a
 * given news item counts as new. The constructor loads tab-separated code/key lines through
 * readFile, which tries the copy on external storage before the bundled asset. setNewKey changes
 * only the in-memory map, and saveNewKey writes it back to that external-storage path, so a later
 * load picks up the saved copy instead of the asset. isNewKey strips ':', '/' and spaces from both
 * times and compares them as plain strings, together with a three-day cutoff built by
 * GetPreviousDate.
 */
package kr.co.cyvero.StockTalk.configure.info;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class Code_NewKeyList
{
	/**
	 * Maps each code to its last seen news time, as read from the file or set by setNewKey; a code
	 * appears at most once, so a later line or call replaces the earlier value.
	 */
	private HashMap<String,String> m_hashNewKey;
	private Context m_pContext;
	
	private String m_codeFileFolder = "tab";
	private String	ENCODING = "MS949";
	private String	NEWKEYFILENAME = "NewKeyInfo";
	
	public Code_NewKeyList(Context pContext)
	{
		m_pContext = pContext;
		m_hashNewKey = new HashMap<String, String>();
		
		// Loading runs in the constructor, so the map is filled, or left empty when no file can be
		// opened, before any lookup.
		loadNewKey();
	}

	// Returns the date (yyyyMMdd) that lies nBeforeDay days before strDate
	public static String GetPreviousDate(String strDate, int nBeforeDay)
	{
        // strDate must be all digits in yyyyMMdd form, otherwise parseInt throws
        // NumberFormatException; a zero or negative nBeforeDay skips the loop and returns the
        // input date reformatted.
        int nDateNow = Integer.parseInt(strDate);
        
        int nYearNow = nDateNow / 10000;
        int nMonthNow = (nDateNow % 10000) / 100;
        int nDayNow = nDateNow % 100;
        
        int nYearStart = nYearNow;
        int nMonthStart = nMonthNow;
        int nDayStart = nDayNow;
        
        // Steps back one day per pass: a day above 1 just drops by one, while day 1 rolls to the
        // last day of the previous month, and month 1 rolls to month 12 of the previous year.
        // Example: month 03 day 01 minus one step gives month 02 day 29 when the year divides by
        // 4, else day 28.
        for(int nLoop=0; nLoop<nBeforeDay; nLoop++)
        {
            if (nDayStart == 1)
            {
                if (nMonthStart == 1)
                {
                    nMonthStart = 12;
                    nYearStart--;
                }
                else
                {
                    nMonthStart--;
                }
                if (nMonthStart == 2)
                {
                    if (nYearStart % 4 == 0)
                    {
                        nDayStart = 29;
                    }
                    else
                    {
                        nDayStart = 28;
                    }
                }
                else if (nMonthStart == 4 || nMonthStart == 6 || nMonthStart == 9 || nMonthStart == 11)
                {
                    nDayStart = 30;
                }
                else
                {
                    nDayStart = 31;
                }
            }
            else
            {
                nDayStart--;
            }
            
            
        }
        // Zero-pads each part so the result is again an 8-digit yyyyMMdd string that orders
        // correctly as text.
        return String.format("%04d", nYearStart) + String.format("%02d", nMonthStart) + String.format("%02d", nDayStart);
        
	}
	
	private void loadNewKey()
	{
		BufferedReader fin = null;
		String strNewKeyLine = "";
		String[] strTempList = null; 
		try
		{
			fin = readFile(m_pContext,"kr.co.cyvero.StockTalk",m_codeFileFolder,NEWKEYFILENAME,ENCODING);
			// readFile returns null when neither the external file nor the asset could be opened;
			// the map then stays empty and findNewKey gives an empty string for every code.
			if (fin == null) { return; }			
	    	while((strNewKeyLine = fin.readLine()) != null)
	    	{
	    		// each line: code \t NewKey
	    		strTempList = strNewKeyLine.split("\t");
	    		// Lines with fewer than two tab-separated fields are skipped and fields after the
	    		// second are ignored; a repeated code keeps the value from its last line.
	    		if (strTempList.length >= 2)
	    		{
	    			m_hashNewKey.put(strTempList[0],strTempList[1]);
	    			
	    		}

	    	}
		}
		catch(NumberFormatException numExp)
		{
			numExp.printStackTrace();
		}
		catch(IOException ioExp)
		{
			ioExp.printStackTrace();
		}
		finally
		{
			// Closing in finally releases the reader on both the normal and the exception path.
			if (fin != null)
			{
				try { fin.close(); } catch (IOException closeExp) { closeExp.printStackTrace(); }
			}
		}
	}
	
	/**
	 * Opens <external storage>/<package>/<path>/<filename> decoded with the given charset, and
	 * only a FileNotFoundException there falls through to the asset <path>/<filename>. Any other
	 * IOException, including a missing asset or an unknown charset name, is printed and null is
	 * returned, so callers must check for null.
	 */
	public static BufferedReader readFile(Context pContext, String strPackageName, String strPath, String filename,String ENCODING)
	{
		BufferedReader fin = null;
		
		try
		{
			try
			{
				String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				FileInputStream inFs = new FileInputStream(sdCardPath+"/"+strPackageName+"/"+strPath+"/"+filename);			
				fin = new BufferedReader(new InputStreamReader(inFs,ENCODING));
			}
			catch(FileNotFoundException fnfExp)
			{
				// not on external storage: fall back to the bundled asset
				InputStream inFs2 = pContext.getAssets().open(strPath+"/"+filename);
				fin = new BufferedReader(new InputStreamReader(inFs2,ENCODING));
			}
		}
		catch(IOException ioExp)
		{
			ioExp.printStackTrace();
		}
		return fin;
	}
	
	/**
	 * Writes the whole string, encoded with the given charset, to the same external-storage path
	 * that readFile tries first, replacing any existing file. No folders are created here, so if
	 * <package>/<path> does not exist the FileNotFoundException is printed and nothing is saved.
	 */
	public static void saveFile(String strContents, String strPackageName, String strPath, String strFileName,String ENCODING)
	{
		File saveFile = null;
		FileOutputStream fos = null;
		
		File fExtDir = Environment.getExternalStorageDirectory();
		
		saveFile = new File(fExtDir,strPackageName+"/"+strPath+"/"+strFileName);
		
		try 
		{
			fos = new FileOutputStream(saveFile);
			fos.write(strContents.getBytes(ENCODING));
			fos.flush();
			fos.close();
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (fos != null)
			{
				try { fos.close(); } catch (IOException closeExp) { closeExp.printStackTrace(); }
			}
		}
	}
	
	
	public String findNewKey(String strCode)
	{
		// An unknown code gives an empty string; in isNewKey any non-empty news time sorts after
		// that, so a code never seen before counts as new when its news is recent enough.
		if (m_hashNewKey.containsKey(strCode)) return m_hashNewKey.get(strCode);
		return "";
	}
	
	public boolean isNewKey(String strCodeKey, String strNewsTime)
	{
		// Null inputs are never new.
		if (strCodeKey == null) return false;
		if (strNewsTime == null) return false;
		String strTmpKey = "",strTmpNewsTime = "";
		if (strCodeKey != null) strTmpKey = strCodeKey.trim();
		if (strNewsTime != null) strTmpNewsTime = strNewsTime.trim();
		

		// Removing the separators reduces both values to digit strings such as yyyyMMddHHmmss,
		// which compare in time order only when both share the same layout and length.
		strTmpNewsTime = strTmpNewsTime.replace(":", "");
		strTmpNewsTime = strTmpNewsTime.replace("/", "");
		strTmpNewsTime = strTmpNewsTime.replace(" ", "");
		
		
		String strTempNewKey = findNewKey(strTmpKey);
		strTempNewKey = strTempNewKey.replace(":", "");
		strTempNewKey = strTempNewKey.replace("/", "");
		strTempNewKey = strTempNewKey.replace(" ", "");
		
		try
		{
			// current time moved back by 3 days
			Date today = new Date();
			SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmss");
			String strTodayTime = date.format(today);
			String strTime = strTodayTime.substring(0,8);
			// Only the date part is moved back; the current time of day is appended unchanged, so
			// the cutoff is three days before now, to the second.
			String strAddTime = GetPreviousDate(strTime, 3);
			String strTotalTime = strAddTime + strTodayTime.substring(8);
			
			// News whose time sorts before the cutoff is rejected even if it is newer than the
			// stored key.
			if(strTotalTime.compareTo(strTmpNewsTime) > 0)
			{
				// older than 3 days
				return false;
			}
			else
			{
				// Inside the window the item is new only when its time sorts strictly after the
				// stored key; an equal time falls through to false.
				if (strTmpNewsTime.compareTo(strTempNewKey) > 0) return true;
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Serialises the map as code, tab, key lines joined by '\n' with no trailing newline, the
	 * layout loadNewKey parses; line order follows HashMap iteration and is not fixed.
	 */
	public void saveNewKey()
	{
		StringBuffer sbSaveKey = new StringBuffer();
		
		Iterator<String> iter = m_hashNewKey.keySet().iterator();
		while(iter.hasNext())
		{
			String strCode = iter.next();
			if (sbSaveKey.length() != 0) sbSaveKey.append("\n");
			
			sbSaveKey.append(strCode);
			sbSaveKey.append("\t");
			sbSaveKey.append(m_hashNewKey.get(strCode));
		}
		saveFile(sbSaveKey.toString(),"kr.co.cyvero.StockTalk",m_codeFileFolder,NEWKEYFILENAME,ENCODING);
	}
	
	/**
	 * Changes memory only; saveNewKey must be called to persist it.
	 */
	public void setNewKey(String strCode, String strNewsTime)
	{
		m_hashNewKey.put(strCode, strNewsTime);
	}
}

/*
 * Maps an input name to the matching code name, loaded once from a tab-separated file in the
 * constructor. The file is opened through readFile, which tries external storage first and falls
 * back to the bundled asset, and findVoice then answers lookups from the in-memory map.
 */
package kr.co.cyvero.StockTalk.configure.info;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Code_VoiceList
{
	/**
	 * Keyed by input name, the third column, not by code, so two lines with the same input name
	 * leave only the later one.
	 */
	private HashMap<String, Code_VoiceInfo> m_hashVoice;
	
	private Context m_pContext;
	private static final String m_codeFileFolder = "tab";
	private static final String VOICEFILENAME = "stkcode_voice.cod";
	private static final String ENCODING = "MS949";
	public Code_VoiceList(Context pContext)
	{
		m_pContext = pContext;
		m_hashVoice = new HashMap<String, Code_VoiceInfo>();
		loadVoiceList(); 
	}
	
	private void loadVoiceList()
	{
		BufferedReader fin = null;
		String strNewKeyLine = "";
		String[] strTempList = null; 
		
		try
		{
			fin = readFile(m_pContext,"kr.co.cyvero.StockTalk",m_codeFileFolder,VOICEFILENAME,ENCODING);
			// With no readable file the map stays empty, and findVoice then returns an empty
			// string for every name.
			if (fin == null) { return; }			
	    	while((strNewKeyLine = fin.readLine()) != null)
	    	{
	    		// each line: code \t code name \t input name
	    		strTempList = strNewKeyLine.split("\t");
	    		// Lines with fewer than three fields are skipped; any extra fields are ignored.
	    		if (strTempList.length >= 3)
	    		{
	    			Code_VoiceInfo pInfo = new Code_VoiceInfo();
	    			// codes longer than 6 characters with a leading 'A' drop the prefix
	    			if (strTempList[0].length() > 6 && strTempList[0].charAt(0) == 'A')
	    			{
	    				// For example A005930 becomes 005930, while a six-character code such as
	    				// A12345 is kept unchanged.
	    				pInfo.strCode = strTempList[0].substring(1);
	    			}
	    			else
	    			{
	    				pInfo.strCode = strTempList[0];
	    			}
	    			pInfo.strCodeName = strTempList[1];
	    			pInfo.strInputName = strTempList[2];
	    			m_hashVoice.put(pInfo.strInputName ,pInfo );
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
			if (fin != null)
			{
				try
				{
					fin.close();
				}
				catch(IOException closeExp)
				{
					closeExp.printStackTrace();
				}
			}
		}		
	}
	
	/**
	 * Same lookup order as Code_NewKeyList.readFile: external copy first, asset only on
	 * FileNotFoundException, null after any other IOException.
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
	
	
	public String findVoice(String strInputName)
	{
		if (strInputName == null) return "";
		if (strInputName.length() < 1) return "";
		// Only the code name is returned; the stored code plays no part in the result.
		if (m_hashVoice.containsKey(strInputName) ) return m_hashVoice.get(strInputName).strCodeName;
		return "";
	}
	
}

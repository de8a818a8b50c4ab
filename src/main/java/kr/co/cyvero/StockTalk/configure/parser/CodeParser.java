/*
 * Loads four tab-separated code files (stock, ETF, index, global), decoded as MS949, into
 * CodeList, a map from integer category keys to maps from code to CodeInfo. Each constructor calls
 * initialize, which creates the inner maps and then runs the four loaders in a fixed order. Each
 * loader takes its target maps out of CodeList, fills them row by row and puts them back. Stock
 * rows land under keys 1 and 8 and, by market field, 10, 11 or 12; ETF rows under 3 and 8; index
 * and global rows share key 7. The static readFile helper looks in external storage first and then
 * in the app assets.
 */
package kr.co.cyvero.StockTalk.configure.parser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;

import kr.co.cyvero.StockTalk.configure.info.CodeInfo;

public class CodeParser {
	
	/**
	 * Used both as the subfolder under external storage and as the assets subfolder.
	 */
	private String m_codeFileFolder = "tab";
	
	/**
	 * Charset for all four code files; readFile returns null if the platform does not support it.
	 */
	private String ENCODING = "MS949";
	private String m_StockCodeFileName	= "stkcode.cod";
	private String m_ETFCodeFileName = "etfcode.cod";
	private String m_IndexCodeFileName = "upjcode.cod";
	private String m_GlobalCodeFileName = "uscode.cod";
	/**
	 * Null when the no-argument constructor is used; readFile then cannot fall back to assets, so
	 * any file missing from external storage leaves its maps empty.
	 */
	private Context m_pContext;
	/**
	 * Holds the first index code read, or the first global code if the index file yielded none; it
	 * is only set while it is null or blank.
	 */
	private String m_strRecentFutureCode;
	
	/**
	 * Key 1 holds stocks, 3 ETFs, 7 index and global codes, 8 stocks plus ETFs, and 10, 11 and 12
	 * the stocks with market field 1, 2 and 4.
	 */
	private HashMap<Integer, HashMap<String, CodeInfo>> CodeList;
	
	/**
	 * Returns the live map rather than a copy, so callers see and can alter the parser's own
	 * state.
	 */
	public HashMap<Integer, HashMap<String, CodeInfo>> getCodeList(){
		return CodeList;
	}
	
	public CodeParser(Context pContext) {
		m_pContext = pContext;
		initialize();
	}
	
	public CodeParser(){
		initialize();
	}
	
	// Builds the string of Hangul initial consonants (chosung) of the given name.
	private String extractInitial(String codeName) {
		String result = "";
		
		if (codeName != null && codeName.length() > 0) {
			int [] chosung = {
					0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314A, 0x314B, 0x314C, 0x314D, 0x314E
				};
			char[] arr = new char[codeName.length()];
			
			// Non-syllable characters are appended unchanged, so "A1가" yields "A1ㄱ"; null or empty
			// input returns "".
			for (int x=0; x < codeName.length(); x++) {
				arr[x] = codeName.charAt(x);
				if(arr[x] >= 0xAC00 && arr[x] <= 0xD7A3)    {
					arr[x] -= 0xAC00;
					// A syllable offset is (initial*21 + medial)*28 + final, so dropping the final
					// and dividing by 28 and then 21 gives the initial index; for '나' (0xB098) the
					// offset is 1176, 1176/588 = 2, and chosung[2] is 'ㄴ'.
					result += (char)(chosung[ ( arr[x] - ( arr[x] %28 ) ) / 28 / 21 ]);
				}
				else {
					result += arr[x];
				}
			}
		}
		
		return result;
	}
	
	@SuppressLint("UseSparseArrays")
	private void initialize(){
		CodeList = new HashMap<Integer, HashMap<String, CodeInfo>>();
		CodeList.put(1, new HashMap<String, CodeInfo>());
		CodeList.put(4, new HashMap<String, CodeInfo>());
		CodeList.put(5, new HashMap<String, CodeInfo>());
		CodeList.put(3, new HashMap<String, CodeInfo>());
		CodeList.put(2, new HashMap<String, CodeInfo>());
		// Insertion-ordered, so iteration follows file order: index entries first, then the global
		// entries added after them.
		CodeList.put(7, new LinkedHashMap<String, CodeInfo>());
		CodeList.put(8, new HashMap<String, CodeInfo>());
		CodeList.put(10, new HashMap<String, CodeInfo>());
		CodeList.put(11, new HashMap<String, CodeInfo>());
		CodeList.put(12, new HashMap<String, CodeInfo>());
		
		
		// Order matters: ETF rows overwrite stock rows with the same code in key 8, and global
		// rows never replace index rows in key 7.
		initStockCode();
		initETFCode();
		initIndexCode();
		initGlobalCode();
	}
	
	private void initStockCode(){
		String filename=m_StockCodeFileName;
		
		HashMap<String, CodeInfo> stockcodelist =    CodeList.get(1);
		HashMap<String, CodeInfo> totalcodelist =    CodeList.get(8);
		HashMap<String, CodeInfo> kospilist = CodeList.get(10);
		HashMap<String, CodeInfo> kosdqlist =    CodeList.get(11);
		HashMap<String, CodeInfo> konexlist =    CodeList.get(12);
		
		BufferedReader in = readFile(m_pContext, "kr.co.cyvero.StockTalk", m_codeFileFolder, filename, ENCODING);
		if (in == null)
			return;
		try {
			String s = "";
			
			while ((s=in.readLine())!=null) {
				String[] tokens = s.split("\t");
				// Rows with fewer than three tab-separated fields are skipped silently.
				if (tokens.length >= 3) {
					CodeInfo codeinfo=new CodeInfo();
					
					String stockCode = tokens[0];
					// Nine-character codes are kept whole and get an empty initial string, so they
					// cannot match a chosung search.
					if (stockCode.length() == 9) {
						codeinfo.strCode = stockCode;
						codeinfo.strCodeName = tokens[1];
						codeinfo.strMarketGubn=tokens[2];
						codeinfo.strInitial = "";
					}
					else {
						//주식코드 -> 코드 , 시장구분, 코드이름
						//전문코드의 길이가 6자리가 넘는 코드는 앞에 A가 붙으므로 실제 코드에서 처리하지 않도록 맨 앞 문자 제거한다.
						if (stockCode.length() > 6 && stockCode.charAt(0) == 'A') 
							codeinfo.strCode=stockCode.substring(1);
						else 
							codeinfo.strCode=stockCode;
						
						codeinfo.strCodeName = tokens[1];
						codeinfo.strMarketGubn = tokens[2];
						// Spaces are removed first, so "삼성 전자" gives "ㅅㅅㅈㅈ".
						codeinfo.strInitial = extractInitial(codeinfo.strCodeName.replace(" ", ""));
					}
					
					// Any market value other than 1, 2 or 4 is stored only under keys 1 and 8.
					if (codeinfo.strMarketGubn.trim().equals("1"))
						kospilist.put(codeinfo.strCode, codeinfo);
					else if(codeinfo.strMarketGubn.trim().equals("2")) 
						kosdqlist.put(codeinfo.strCode, codeinfo);
					else if(codeinfo.strMarketGubn.trim().equals("4"))
					    konexlist.put(codeinfo.strCode, codeinfo);
					
					// A later row with the same code replaces the earlier one in every map it is
					// put into.
					stockcodelist.put(codeinfo.strCode, codeinfo);
					totalcodelist.put(codeinfo.strCode, codeinfo);
				}
			}
			
			// These are the same map objects taken from CodeList above, so putting them back
			// changes nothing.
			CodeList.put(1, stockcodelist);
			CodeList.put(8, totalcodelist);
			
			CodeList.put(10, kospilist);
			CodeList.put(11, kosdqlist);
			CodeList.put(12, konexlist);
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// Runs on every path after a successful open, so the reader is always closed.
			try {
				in.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initETFCode(){
		String filename=m_ETFCodeFileName;

		HashMap<String, CodeInfo> stockcodelist = CodeList.get(3);
		HashMap<String, CodeInfo> totalcodelist =    CodeList.get(8);
		
		BufferedReader in=readFile(m_pContext, "kr.co.cyvero.StockTalk", m_codeFileFolder, filename, ENCODING);
		if (in == null)
			return;
		try {
			String s="";
			while((s=in.readLine())!=null){
				String[] tokens = s.split("\t");
				// Only code and name are read; every ETF gets market value "6" and an empty base
				// code.
				if (tokens.length>=2){
					CodeInfo codeinfo = new CodeInfo();
					
					//전문코드의 길이가 6자리가 넘는 코드는 앞에 A가 붙으므로 실제 코드에서 처리하지 않도록 맨 앞 문자 제거한다.
					if (tokens[0].length() > 6 && tokens[0].charAt(0) == 'A') 
						codeinfo.strCode = tokens[0].substring(1);
					else 
						codeinfo.strCode = tokens[0];
					codeinfo.strCodeName=tokens[1];
					codeinfo.strBaseCode = "";
					codeinfo.strMarketGubn = String.format("%d", 6);
					codeinfo.strInitial = extractInitial(codeinfo.strCodeName.replace(" ", ""));
					
					stockcodelist.put(codeinfo.strCode, codeinfo);
					totalcodelist.put(codeinfo.strCode, codeinfo);
				}
			}
			
			CodeList.put(3, stockcodelist);
			CodeList.put(8, totalcodelist);
			
		}catch(NumberFormatException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try {
				in.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initIndexCode(){
		String filename=m_IndexCodeFileName;

		HashMap<String, CodeInfo> indexcodelist =    CodeList.get(7);
		BufferedReader in=readFile(m_pContext, "kr.co.cyvero.StockTalk", m_codeFileFolder, filename, ENCODING);
		if (in == null)
			return;
		try {
			String s="";
			
			while((s=in.readLine())!=null){
				//인덱스파일 읽기
				String[] tokens = s.split("\t");
				// Needs at least four fields: subcategory, extra value, code and name, in that
				// order.
				if (tokens.length>3){
					CodeInfo codeinfo=new CodeInfo();
					codeinfo.strEtc=tokens[1].trim();
					codeinfo.strCode=tokens[2].trim();
					codeinfo.strCodeName=tokens[3].trim();
					codeinfo.strMarketGubn = String.format("%d", 20);
					
					codeinfo.strBaseCode = codeinfo.strCode;
					
					indexcodelist.put(codeinfo.strCode, codeinfo);
					
					if (m_strRecentFutureCode == null || m_strRecentFutureCode.trim().length() == 0)
						m_strRecentFutureCode = codeinfo.strCode.trim();
					
					// Set after the put, but the map holds this same object, so the stored entry
					// still gets these values.
					codeinfo.strGubn = "1";
					codeinfo.strSubGubn = tokens[0].trim();
				}
			}
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				in.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initGlobalCode(){
		String filename=m_GlobalCodeFileName;
		
		// Same map as the index codes; strGubn "1" or "2" tells index and global entries apart.
		HashMap<String, CodeInfo> globalCodelist = CodeList.get(7);
		
		BufferedReader in=readFile(m_pContext, "kr.co.cyvero.StockTalk", m_codeFileFolder, filename, ENCODING);
		if (in == null)
			return;
		try {
			String s="";
			
			while((s=in.readLine())!=null){
				String[] tokens = s.split("\t");
				if (tokens.length>2){
					String strCode = tokens[0];
					String strName = tokens[1];
					String strCategory = null;
					strCategory = tokens[2];
					
					// String.split drops trailing empty fields, so this skips rows whose category
					// field is empty but is followed by more fields.
					if(strCategory == null || strCategory.length() <= 0)
						continue;
					
					CodeInfo codeinfo = new CodeInfo();
					codeinfo.strCode = strCode;
					codeinfo.strCodeName = strName;
					codeinfo.strMarketGubn = String.format("%d", 20);
					codeinfo.strBaseCode = strCode;
					codeinfo.strEtc = strName;
					
					// An index entry with the same code is kept; the global row is not stored.
					if (!globalCodelist.containsKey(codeinfo.strCode))
						globalCodelist.put(codeinfo.strCode, codeinfo);
					
					if (m_strRecentFutureCode == null || m_strRecentFutureCode.trim().length() == 0)
						m_strRecentFutureCode = codeinfo.strCode;
					
					codeinfo.strBaseCode = strCode;
					codeinfo.strGubn = "2";
					codeinfo.strSubGubn = strCategory;
				}
			}
			
			CodeList.put(7, globalCodelist);
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		catch(IOException e){
			e.printStackTrace();
		}
		finally {
			try {
				in.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Reads from external storage first and falls back to the bundled assets.
	public static BufferedReader readFile(Context context, String resourcePath, String folder, String filename, String encoding) {
		BufferedReader result = null;
		try{
			String root = Environment.getExternalStorageDirectory().getAbsolutePath();
			// The full path is the external storage root, then resourcePath, folder and filename
			// joined by "/".
			FileInputStream fi = new FileInputStream(root + "/" + resourcePath + "/" + folder + "/" + filename);
			result = new BufferedReader(new InputStreamReader(fi, encoding));
		}
		catch (FileNotFoundException e) {
			// Only a missing file triggers the assets fallback, which opens folder/filename
			// without resourcePath.
			if (context == null)
				return null;
			try{
				InputStream fi = context.getAssets().open(folder + "/" + filename);
				result = new BufferedReader(new InputStreamReader(fi, encoding));
			}
			catch(IOException ee){
				ee.printStackTrace();
				return null;
			}
		}
		catch (IOException e){
			// Any other I/O failure, including an unsupported charset, returns null; on success
			// the caller owns the reader and must close it.
			e.printStackTrace();
			return null;
		}
		
		return result;
	}
}

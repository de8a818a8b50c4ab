/*
 * Keeps a list of banned chat words and checks text against it. The list is loaded once, at
 * construction, through CodeParser.readFile from notChatList.json, which stores one JSON object
 * per line with content and date fields. checkNotChatWord returns the first listed word found in
 * the text after its spaces are removed. saveNotChatWordList writes a list back in the same line
 * format, but it does not refresh any instance already built.
 */
package kr.co.cyvero.StockTalk.configure.parser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.info.NotChatWord;
import kr.co.cyvero.StockTalk.main.MainConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class NotChatWordParser {
	
	private ArrayList<NotChatWord> mWordList;
	public static final String JSON_WORD_CONTENT = "content";
	public static final String JSON_WORD_DATE = "date";
	
	
	private String ENCODING = "UTF-8";
	public static String pathTAB = "tab";
	
	private Context m_Context = null;
	public static String FILENAME_NOTCHATWORDLIST = "notChatList.json";
	
	public static int LIST_CONTENT = 1;
	public static int LIST_DATE = 0;

	public NotChatWordParser(Context context){
		
		m_Context = context;
		// Null when the file cannot be opened, and checkNotChatWord then returns "N".
		mWordList = getNotChatWordList();
	}
	
	public static boolean saveNotChatWordList(ArrayList<NotChatWord> mWordList){
		
		boolean returnValue = false;
		try {
			// The resource path and "tab/" are joined directly, so the resource path must end with
			// a separator for tab to be a subfolder.
			File saveFile = new File(MainConstants.getStrResourcePath() + pathTAB + "/", FILENAME_NOTCHATWORDLIST);
			FileWriter fw= new FileWriter(saveFile.getPath());
			BufferedWriter bufferedWriter = new BufferedWriter(fw);
			
			for (int i = 0; i < mWordList.size(); ++i) {
			
				NotChatWord daoCode = mWordList.get(i);
				JSONObject json = new JSONObject();
				// An entry whose JSON cannot be built is skipped, and the rest are still written.
				try {
					json.put(JSON_WORD_CONTENT, daoCode.content);
					json.put(JSON_WORD_DATE, daoCode.date);
					bufferedWriter.write(json.toString());
					bufferedWriter.write("\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Closing flushes the buffered lines; reaching this line is the only way to return
			// true.
			bufferedWriter.close();
			returnValue = true;
		} catch (IOException e) {
			returnValue = false;
		}
		
		return returnValue;
	}
	
	
	/*@param text  금지어인지 체크할 글
	 * @return 리턴값 = "N" => 금지어 없음
	 * 				 =String => 글에 포함된 금지어임.
	 */
	public String checkNotChatWord(String text){
		
		String noText = "N"; // 금지어없음
		if(mWordList != null){
			// Only the text loses its spaces, not the banned words: "a b c" matches the word "bc"
			// but not "b c".
			String noblankText = text.replace(" ", "");
			for(int i = 0; i < mWordList.size(); ++i){
				
				String contetnText = mWordList.get(i).content;
				// Matching is case-sensitive and follows list order; an empty content string
				// matches any text.
				if(noblankText.contains(contetnText)){
					axLog.d("NotChatWordParser", "@@ 금지어 확인되는 문자열 : " + contetnText);
					return contetnText;
				}
			}
		}
		else{
			axLog.d("NotChatWordParser", "@@ 금지어 리스트 없음 ");
			return noText;
		}
		
		return noText;
	}
	
	
	public ArrayList<NotChatWord> getNotChatWordList(){
		
		BufferedReader in = null;
		ArrayList<NotChatWord> mList = null;
		
		in = CodeParser.readFile(m_Context, "kr.co.cyvero.StockTalk", pathTAB, FILENAME_NOTCHATWORDLIST, ENCODING);
				
		// Null rather than an empty list when the file is unavailable.
		if(in == null) return null;
		
		try{
			mList = new ArrayList<NotChatWord>();
			
			String s = "";
			while((s = in.readLine()) != null){
				try {
					JSONObject json = new JSONObject(s);
					// A line that is not valid JSON or lacks either field is skipped, and reading
					// continues.
					String date = json.getString(JSON_WORD_DATE);
					String content = json.getString(JSON_WORD_CONTENT);
					NotChatWord mNotChatWord = new NotChatWord();
					mNotChatWord.content = content;
					mNotChatWord.date = date;
					mList.add(mNotChatWord);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		catch(IOException e){
			e.printStackTrace();
		}
		finally{
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mList;
	}
}

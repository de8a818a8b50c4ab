/*
 * Loads pairs of package name and install URL once, when the object is built, and answers lookups
 * from that in-memory list. The constructor calls setDataList, which gets the tab/AppSetupUrl.json
 * reader from CodeParser.readFile and treats each line as a separate JSON object with packageName
 * and url keys. getURLInfo then does a linear search of the collected entries.
 */
package kr.co.cyvero.StockTalk.configure.parser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App Store 주소 정보를 tab 파일에서 읽는다.
 */
public class AppSetUpParser {
	/* 파일명 */
	public static String FILENAME = "AppSetupUrl.json";
	/* 파일 Path */
	public static String pathTAB = "tab";
	public static final String JSON_PACKANGE = "packageName";
	public static final String JSON_APP_URL = "url";
	public static int LIST_CONTENT = 1, LIST_DATE = 0;

	private String TAG = getClass().getName();
	private String ENCODING = "UTF-8";
	private Context m_Context = null;
	private ArrayList<AppUrl> mUrlList = null;

	public AppSetUpParser(Context pContext) {
		m_Context = pContext;
		mUrlList = new ArrayList<AppUrl>();
		setDataList();
	}

	/**
	 * Holds one parsed line of the setup file; both fields stay null until setDataList fills them.
	 */
	public class AppUrl {
		public String packageName = null;
		public String appSetupUrl = null;
	}

	/**
	 * A line that is not valid JSON, or that lacks either key, is skipped after its stack trace is
	 * printed, so the list holds only complete entries. A null reader leaves the list empty.
	 */
	private void setDataList(){
		BufferedReader buffer = CodeParser.readFile(m_Context, "kr.co.cyvero.StockTalk", AppSetUpParser.pathTAB, AppSetUpParser.FILENAME, ENCODING);
		if(buffer == null) {
			return;
		}
		try {
			String s;
			while ((s = buffer.readLine()) != null) {
				try {
					JSONObject jsonObject=new JSONObject(s);

					String packageName = jsonObject.getString(JSON_PACKANGE);
					String appSetupUrl = jsonObject.getString(JSON_APP_URL);

					AppUrl appUrl = new AppSetUpParser.AppUrl();
					appUrl.packageName = packageName;
					appUrl.appSetupUrl = appSetupUrl;
					mUrlList.add(appUrl);
				}catch(JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				buffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the URL of the first entry whose package name matches, or null when nothing matches
	 * or the list is empty. If a package name appears twice, the earlier line in the file wins.
	 */
	public String getURLInfo(String packageName){
		String ret = null;
		if(mUrlList != null && mUrlList.size() > 0){
			for(int idx = 0; idx < mUrlList.size(); idx++){
				if(mUrlList.get(idx).packageName.equals(packageName)){
					ret = mUrlList.get(idx).appSetupUrl;
					break;
				}
			}
		}
		return ret;
	}
}

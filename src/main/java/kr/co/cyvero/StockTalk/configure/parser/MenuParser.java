/*
 * Fills caller-supplied maps with menu definitions from two JSON files, menuInfo.json and
 * menuList.json. Each file is read through axFile.readFile and, if that yields nothing, from the
 * tab folder of the app assets. The JSON is turned into plain HashMap and ArrayList trees by the
 * recursive convert helpers before it is read. getMenus must parse menuInfo first, because the
 * menu list resolves its entries by index through the map built from it. Parse and I/O errors are
 * printed, which can leave the maps partly filled.
 */
package kr.co.cyvero.StockTalk.configure.parser;

import android.content.Context;

import axis.common.util.axFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.co.cyvero.StockTalk.configure.info.MenuInfo;
import kr.co.cyvero.StockTalk.configure.info.MenuList;
import kr.co.cyvero.StockTalk.main.MainConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuParser {
	
	private String FILENAME_MENUINFO = "menuInfo.json";
	private String FILENAME_MENULIST = "menuList.json";
	private String ENCODING = "UTF-8";
	private String pathTAB = "tab";
	private Context m_Context = null;
	
	// menuList
	public static String menuGubnStr	   = "\t";
	public static String menuLineGubnStr	= ";";
	
	/**
	 * Positions of the fields inside each menu row array of menuInfo.json.
	 */
	public static int MENU_INDEX		= 0;
	public static int MENU_NAME			= 1;
	public static int MENU_SHORTNAME  	= 2;
	public static int MENU_FORMNAME	 	= 3;
	public static int MENU_LANDFORMNAME 	= 4;
	public static int MENU_AUTHORITY 	= 5;
	public static int MENU_HISTROY   	= 6;
	public static int MENU_USE_MENU_BAR = 7;
	
	public MenuParser(Context context){
		m_Context = context;
	}
	
	// Recursively converts a JSON array into plain lists and maps.
	public static ArrayList<Object> convertJSONtoArray(JSONArray dic){
		// An element whose conversion throws is skipped, so later elements move to lower positions
		// in the result.
		ArrayList<Object> ret = new ArrayList<Object>();;
		for (int i = 0; i < dic.length(); i++){
			try {
				if (dic.get(i) instanceof JSONObject)
					ret.add(convertJSONtoHash((JSONObject) dic.get(i)));
				else if (dic.get(i) instanceof JSONArray)
					ret.add(convertJSONtoArray((JSONArray) dic.get(i)));
				else
					ret.add(dic.get(i));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}
	
	public static HashMap<String, Object> convertJSONtoHash(JSONObject dic){
		HashMap<String, Object> ret = new HashMap<String, Object>();
		// Nested objects and arrays are converted recursively; other values are stored as the JSON
		// library returns them.
		Iterator<String> iter = dic.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				if (dic.get(key) instanceof JSONObject)
					ret.put(key, convertJSONtoHash((JSONObject) dic.get(key)));
				else if (dic.get(key) instanceof JSONArray)
					ret.put(key, convertJSONtoArray((JSONArray) dic.get(key)));
				else
					ret.put(key, dic.get(key));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
	
	private MenuList menuListFormDictionary(HashMap<String, Object> jobj, HashMap<String, MenuInfo> menuItemList) {
		// An empty object yields null, which then shows up as a null element in the parent's
		// sublist.
		if (jobj.size() < 1)
			return null;
		
		MenuList ml = new MenuList();
		ml.m_strMenuDescription = (String) jobj.get("description");
		ml.m_strTitle = (String) jobj.get("title");
		ml.m_strHeight = (String) jobj.get("height");
		
		ArrayList<?> menus = (ArrayList<?>) jobj.get("menus");
		if (menus != null && menus.size() > 0){
			ArrayList<MenuInfo> menuList = new ArrayList<MenuInfo>();
			ml.m_arrMenus = new ArrayList<MenuInfo>();
			
			// Each string is a menu index looked up in menuItemList; an unknown index adds a null
			// entry.
			for (String key : (ArrayList<String>) menus) 
				menuList.add(menuItemList.get(key));
			
			ml.m_arrMenus = menuList;
		}
		
		ArrayList<?> groups = (ArrayList<?>) jobj.get("groups");
		if (groups != null && groups.size() > 0) {
			ArrayList<MenuList> menuList = new ArrayList<MenuList>();
			ml.m_arrSubLists = new ArrayList<MenuList>();
			for (int i=0; i<groups.size(); i++)
				menuList.add(menuListFormDictionary((HashMap<String, Object>) groups.get(i), menuItemList));
			
			ml.m_arrSubLists = menuList;
		}
		
		return ml;
		
	}
	
	public void getMenus(HashMap<String, MenuInfo> indexmenus,  HashMap<String, MenuInfo> formNamemenus, HashMap<String , MenuList> menuInfolist){
		try {
			String filename = FILENAME_MENUINFO;
			byte[] buffer= axFile.readFile(m_Context, MainConstants.getStrResourcePath(), MainConstants.getStrResourcePath(), filename);
			if (buffer == null) {
				InputStream is = m_Context.getAssets().open(pathTAB + "/" + filename);
				if (is == null)
					return;

				// The buffer is sized by available() and filled by a single read call.
				int size = is.available();
				buffer = new byte[size];
				is.read(buffer);
				is.close();
			}

			String str = new String(buffer, ENCODING);
			JSONObject jObject = new JSONObject(str);
			// Each element of "menus" must be an array holding at least the eight fields indexed
			// above.
			ArrayList<?> menus = (ArrayList<?>) convertJSONtoHash(jObject).get("menus");

			for (int i = 0; i < menus.size(); i++) {
				MenuInfo info = new MenuInfo();
				ArrayList<?> arr = (ArrayList<?> ) menus.get(i);
				
				info.index = (String) arr.get(MENU_INDEX);
				info.name = (String) arr.get(MENU_NAME);
				info.shortName = (String) arr.get(MENU_SHORTNAME);
				info.formName = (String) arr.get(MENU_FORMNAME);
				info.landFormName = (String) arr.get(MENU_LANDFORMNAME);
				// Authority, history and menu-bar flags must be JSON integers; any other type
				// throws ClassCastException, which none of the catch blocks below handle, so it
				// reaches the caller.
				info.authority = (Integer) arr.get(MENU_AUTHORITY);
				
				// Only the value 1 sets the flag; any other integer clears it.
				if ((Integer) arr.get(MENU_HISTROY) == 1)
					info.histroy = true;
				else
					info.histroy = false;
				
				if ((Integer) arr.get(MENU_USE_MENU_BAR) == 1)
					info.useMenuBar = true;
				else
					info.useMenuBar = false;
				
				//formName이 공백이 아닐때만 해시에 저장한다.(formName이 공백인것을 제외시킴)
				if (info.formName.length() > 1)
					formNamemenus.put(info.formName, info);
				
				// Rows sharing an index replace earlier ones, and the menu list below resolves
				// against this map.
				indexmenus.put(info.index, info);
			}
			
			//...................메뉴리스트 파싱.............
			filename = FILENAME_MENULIST;
			buffer = axFile.readFile(m_Context, MainConstants.getStrResourcePath(), MainConstants.getStrResourcePath(), filename);
			if (buffer == null) {
				InputStream is = m_Context.getAssets().open(pathTAB + "/" + filename);
				if (is == null)
					return;

				int size = is.available();
				buffer = new byte[size];
				is.read(buffer);
				is.close();
			}
			
			str = new String(buffer, ENCODING);
			jObject = new JSONObject(str);
			HashMap<String, Object> menuList = (HashMap<String, Object>) convertJSONtoHash(jObject);
			
			for (Map.Entry<String, Object> entry : menuList.entrySet()) {
				// Each top-level key of menuList.json becomes one named MenuList.
				menuInfolist.put(entry.getKey(),  menuListFormDictionary((HashMap<String, Object>) entry.getValue(), indexmenus));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

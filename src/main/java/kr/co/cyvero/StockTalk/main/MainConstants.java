/*
 * Shared constants for the app: the resource folder name, palette file name, menu keys, fixed
 * portrait and landscape screen sizes, view-type codes, handler message codes and string keys for
 * push and order extras. It also has a helper that builds the resource directory path on external
 * storage.
 */
package kr.co.cyvero.StockTalk.main;

import android.os.Environment;

public class MainConstants {
	public static final String RESOURCE_FOLDER_NAME = "kr.co.cyvero.StockTalk";
	public static final String RESOURCE_SUB_FOLDER_NAME = "";
	
	public static final String PALETTE_FILE_NAME = "PALETTE.INI";
	
	public static final String MENU_KEY_BOTTOM = "BottomMenu";
	public static final String MENU_KEY_ENTIRE = "EntireMenu";
	
	
	/**
	 * Portrait full-screen width and height; MAIN_HEIGHT below repeats the 923 height.
	 */
	public static final int FS_WIDTH = 540;
	public static final int FS_HEIGHT = 923;

	
	/**
	 * Landscape size, where the portrait width of 540 becomes the height.
	 */
	public static final int FS_LAND_WIDTH = 865;
	public static final int FS_LAND_HEIGHT = 540;
	
	
	public static final int MAIN_HEIGHT = 923;
	public static final int MENU_HEIGHT = 80;
	public static final int TILE_HEIGHT = 120;
	/**
	 * The tile strip starts 676 from the top, so with its 120 height it ends at 796, inside
	 * MAIN_HEIGHT 923.
	 */
	public static final int TILE_TOP = 676;
	
	// View Type 
	public static final int MAIN_VIEW = 0;
	public static final int MENU_VIEW = 1;
	public static final int SIDE_VIEW = 2;
	public static final int LAND_VIEW = 3;
	public static final int SHORTCUT_VIEW = 4;
	
	/**
	 * Distinct message codes, numbered upward from 1001.
	 */
	public static final int HM_TIMEOUT = 1001;
	public static final int HM_FINISH = 1002;
	public static final int HM_CHANGE_VIEW = 1003;
	public static final int HM_CREATE_NOTICE_POPUP = 1004;
	public static final int HM_ENTERCHAT = 1005;
	
	/**
	 * Each PUSH_ and ORDER_ key equals its own name, but HOME_INTEREST_VIEW_TYPE holds
	 * "HOME_VIEW_TYPE".
	 */
	public static final String PUSH_VIEW = "PUSH_VIEW";
	public static final String PUSH_VIEW_GROUP = "PUSH_VIEW_GROUP";
	public static final String PUSH_VIEW_TAB = "PUSH_VIEW_TAB";
	public static final String PUSH_SEARCH_KEY = "PUSH_SEARCH_KEY";
	public static final String PUSH_ACTION = "PUSH_ACTION";
	public static final String PUSH_NOTI_ID = "PUSH_NOTI_ID";
	public static final String PUSH_LINK_URL = "PUSH_LINK_URL";
	public static final String PUSH_CODE = "PUSH_CODE";
	public static final String ORDER_VIEW = "ORDER_VIEW";
	public static final String ORDER_VIEW_TAB = "ORDER_VIEW_TAB";
	public static final String ORDER_SEND_GBN = "ORDER_SEND_GBN";
	public static final String ORDER_USERID = "ORDER_USERID";
	public static final String ORDER_CODE = "ORDER_CODE";
	public static final String ORDER_PRICE = "ORDER_PRICE";
	public static final String INTEREST_VIEW_TYPE = "INTEREST_VIEW_TYPE";
	public static final String HOME_INTEREST_VIEW_TYPE = "HOME_VIEW_TYPE";
	public static final int RECONECT = 1;
	
	/**
	 * Takes the absolute external-storage root and appends the folder name with a slash on each
	 * side, so a root of "/sdcard" gives "/sdcard/kr.co.cyvero.StockTalk/".
	 */
	public static String getStrResourcePath() {
		String strPath = "";
		strPath =  Environment.getExternalStorageDirectory().getAbsolutePath();
		strPath += "/";
		strPath += MainConstants.RESOURCE_FOLDER_NAME;
		strPath += "/";
		return strPath;
	}
}

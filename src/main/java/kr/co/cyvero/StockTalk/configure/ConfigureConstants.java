/*
 * Integer ids passed to Configure.OnRecv as the target number, the get/set selectors for its key
 * argument, and the relative path of the UUID file. Every target id is a case label in one switch,
 * so all values must stay distinct or the switch will not compile.
 */
package kr.co.cyvero.StockTalk.configure;

public class ConfigureConstants
{
	public static final int cf_MENU_LIST             	= 8;
	
	public static final int cf_FORMNAME              	= 7;
	/**
	 * Derived ids: this one is 9. The server and port families follow the same pattern, so
	 * cf_GLB_IP is 3, cf_GLB_PORT is 6 and cf_PUSH_PORT is 20.
	 */
	public static final int cf_LAND_FORMNAME              = cf_FORMNAME + 2;
	public static final int cf_MENU_HISTROY         	= 97;
	public static final int cf_MENU_IS_MENU_BAR    		= 98;
	/**
	 * Menu id 99; the menu queries look up the form by the iKey index, not by this number.
	 */
	public static final int cf_MENU_USE_MENU_BAR    	= 99;	//	메뉴바를 사용하는 Form
	
	/** 
	 * 서버, IP, Port, URL 등 고유 처리<br>
	 * 
	 * */
	public static final int cf_USER_ID               	= 81;
	public static final int cf_USER_UUID              	= 82;
	public static final int cf_SERVER_IP              	= 1;
	public static final int cf_ASSET_IP               	= cf_SERVER_IP + 1;
	public static final int cf_GLB_IP                 	= cf_SERVER_IP + 2;
	
	public static final int cf_SERVER_PORT           	= 4;
	public static final int cf_ASSET_PORT           	= cf_SERVER_PORT + 1;
	public static final int cf_GLB_PORT           		= cf_SERVER_PORT + 2;

	public static final int cf_SENDER_ID            	= 16;
	public static final int cf_CLOUD_IP             	= 17;
	public static final int cf_CLOUD_PORT           	= cf_CLOUD_IP + 1;
	public static final int cf_PUSH_IP           		= cf_CLOUD_IP + 2;
	public static final int cf_PUSH_PORT           		= cf_CLOUD_IP + 3;
	public static final int cf_USER_UPDATE_URL       	= 84;
	
	public static final int cf_USER_TEMP_NAME			= 83;
	
	/** 
	 * 장치 정보<br>
	 * 
	 * */
	public static final int cf_DEVICE_PHONE_NUMBER		= 113;		//	전화번호
	public static final int cf_DEVICE_MAC_ADDRESS		= 114;		//	Mac 주소
	public static final int cf_DEVICE_DEVICE_ID			= 115;		//	Device Id
	public static final int cf_DEVICE_EMAIL				= 116;		//	Email정보
	public static final int cf_DEVICE_UUID				= 117;		//	Uuid 정보
	public static final int cf_DEVICE_PHONE_NUMBER2		= 118;
	
	/**
	 * Compared against OnRecv's iKey for the user entries: 130 reads and 129 writes.
	 */
	public static final int cf_DATA_GET 				= 130;
	public static final int cf_DATA_SET 				= 129;
	/**
	 * The history-add target ignores iKey and takes the entry to add in pObject.
	 */
	public static final int cf_HISTORY_ADD 				= 145;

	/**
	 * 장치의 UUID를 고유하게 저장하는 파일경로 <br>
	 * /kr.co.cyvero.StockTalk/deviceKey.txt
	 */
	public static final String PATH_UUID				= "/kr.co.cyvero.StockTalk/deviceKey.txt";
}

/*
 * Holds the app's configuration objects (user info, customer server settings, parsed menus, stock
 * codes, search history, new-word and voice lists) and serves most of them through one dispatcher,
 * OnRecv, keyed by the integer ids in ConfigureConstants. The constructor builds user info,
 * customer info and the menu maps at once, and posts the voice list load to a Handler. The code,
 * history and new-word lists exist only after LoadData is called; until then their getters return
 * null. Device facts such as phone number, MAC, device id, Google account name and the file-stored
 * UUID are read again from system services or storage on every request.
 */
package kr.co.cyvero.StockTalk.configure;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import kr.co.cyvero.StockTalk.configure.info.CodeList;
import kr.co.cyvero.StockTalk.configure.info.Code_NewKeyList;
import kr.co.cyvero.StockTalk.configure.info.Code_VoiceList;
import kr.co.cyvero.StockTalk.configure.info.CustomerInfo;
import kr.co.cyvero.StockTalk.configure.info.HistoryList;
import kr.co.cyvero.StockTalk.configure.info.MenuInfo;
import kr.co.cyvero.StockTalk.configure.info.MenuList;
import kr.co.cyvero.StockTalk.configure.info.UserInfo;
import kr.co.cyvero.StockTalk.configure.parser.MenuParser;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

/**
 * 서버정보등을 저장처리한다.<br>
 * 
 * 종목코드, 종목검색이력, 음성등을 관리 합니다.<br>
 * 
 */
public class Configure
{

	/** 컨택스트 */
	private Context m_pContext = null;
	/** 사용자 정보 */
	private UserInfo m_pUserInfo = null;
	/** 고객사 정보 */
	private CustomerInfo m_pCustomerInfo = null;
	/** 종목 코드 관련 클래스 */
	private CodeList m_pCodeList = null;
	/** 종목 조회 이력 관련 클래스 */
	private HistoryList m_pHistoryList = null;
	/** 음성으로 말태우기 관련 클래스 */
	private Code_VoiceList m_pCodeVoiceList = null;
	/** 신조어 관련 클래스 */
	private Code_NewKeyList m_pCodeNewKeyList = null;

	/** HashMap<Index:문자열, MenuInfo>,  메뉴 */
	private HashMap<String, MenuInfo> m_hashMenuByIndex = null;
	/** HashMap<FormName:문자열, MenuInfo>,  메뉴 */
	private HashMap<String, MenuInfo> m_hashMenuByFormName = null;
	/** HashMap<Index:문자열>, MenuList>,  메뉴 */
	private HashMap<String, MenuList> m_hLists = null;
	
	/**
	 * Created in LoadMenu; its getMenus call fills the three menu maps above in a single pass.
	 */
	private MenuParser m_pParser = null;
	
	/**
	 * @param pContext
	 *            Context
	 * @param bIsTablet
	 *            Tablet 여부
	 */
	public Configure(Context pContext, boolean bIsTablet)
	{
		m_pContext = pContext;
		// m_pContext must be assigned before initialize, because both LoadMenu and the delayed
		// voice load read it.
		initialize(bIsTablet);
	}

	/**
	 * 종목 정보 셋팅
	 * 
	 * @param pContext
	 *            Context
	 */
	private void LoadCodeList(Context pContext)
	{
		m_pCodeList = new CodeList(pContext);
	}

	/**
	 * 검색 이력 정보 셋팅
	 */
	private void LoadHistoryList()
	{
		// The history list is given this Configure instance rather than a Context.
		m_pHistoryList = new HistoryList(this);
	}

	/**
	 * Menu 정보 셋팅
	 * 
	 * @param pContext
	 *            Context
	 */
	private void LoadMenu(Context pContext)
	{
		// Fresh maps are created before parsing, so calling this again discards all previously
		// parsed menus.
		m_hashMenuByIndex = new HashMap<String, MenuInfo>();
		m_hashMenuByFormName = new HashMap<String, MenuInfo>();
		m_hLists = new HashMap<String, MenuList>();

		m_pParser = new MenuParser(pContext);
		m_pParser.getMenus(m_hashMenuByIndex, m_hashMenuByFormName, m_hLists);
	}

	/**
	 * 신조어 정보 셋팅
	 * 
	 * @param pContext
	 *            Context
	 */
	private void LoadNewKeyList(Context pContext)
	{
		m_pCodeNewKeyList = new Code_NewKeyList(pContext);
	}

	/**
	 * 음성 정보 셋팅
	 * 
	 * @param pContext
	 *            Context
	 */
	private void LoadVoiceList(Context pContext)
	{
		m_pCodeVoiceList = new Code_VoiceList(pContext);
	}

	/**
	 * 해당 하는 장치의 ID
	 * 
	 * @return String
	 */
	private String getDeviceId()
	{
		// Stays empty when there is no telephony service, when the id is null or blank, or when
		// reading it throws SecurityException, so callers always get a non-null string.
		String strDeviceId = "";

		try
		{
			TelephonyManager tm = (TelephonyManager) m_pContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
			{
				String strId = tm.getDeviceId();

				if ((strId != null) && (strId.trim().length() > 0))
				{
					strDeviceId = strId.trim();
				}
			}

		}
		catch (SecurityException e)
		{
			strDeviceId = "";
		}

		return strDeviceId;
	}

	/**
	 * 외부 저장소의 파일에 저장된 장치 UUID를 가져온다.
	 * 
	 * @return String
	 */
	public static String getDeviceUUID()
	{
		String strReturn = "";
		try
		{
			// The path is the external storage root plus PATH_UUID. Only the first line is read,
			// decoded as EUC-KR; an empty file makes readLine return null, and a file that cannot
			// be opened leaves the result as "".
			FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() +
					ConfigureConstants.PATH_UUID);
			try
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(fis, "euc-kr"));

				strReturn = br.readLine();
				br.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return strReturn;
	}

	/**
	 * Email 주소를 가져온다.
	 * 
	 * @return String
	 */
	private String getEmail()
	{
		String strEmail = "";

		AccountManager accountManager = (AccountManager) m_pContext.getSystemService(Context.ACCOUNT_SERVICE);
		if (accountManager != null)
		{
			// Only accounts of type "com.google" are looked at, and the first one's name is used;
			// with no such account the result stays "".
			Account[] accounts = accountManager.getAccountsByType("com.google");

			if (accounts.length > 0)
			{
				strEmail = accounts[0].name;
			}
		}

		return strEmail;
	}

	/**
	 * MAC 주소를 가져온다.
	 * 
	 * @return String
	 */
	private String getMacAddress()
	{
		String strMacAddress = "";

		WifiManager wifiManager = (WifiManager) m_pContext.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null)
		{
			WifiInfo info = wifiManager.getConnectionInfo();

			String strAddress = info.getMacAddress();

			// Colons are stripped, so "02:00:00:00:00:00" becomes "020000000000"; a value with no
			// colons, including null, is returned unchanged.
			if ((strAddress != null) && strAddress.contains(":") == true)
			{
				strMacAddress = strAddress.replaceAll(":", "");
			}
			else
			{
				strMacAddress = strAddress;
			}
		}

		return strMacAddress;
	}

	/**
	 * 전화번호를 가져온다.
	 * 
	 * @return String
	 */
	private String getPhoneNumber()
	{
		// The number previously stored under USER_INFO/KEY_USER_PHONE is the fallback when the
		// line number cannot be read or is too short.
		String strPhoneNumber = UserSetting.getValue("USER_INFO", "KEY_USER_PHONE");

		TelephonyManager tm = (TelephonyManager) m_pContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
		{
			String strNumber = null;

			try
			{
				// Any exception from getLine1Number, for example a missing permission, is
				// swallowed, which leaves strNumber null so the stored value is used.
				strNumber = tm.getLine1Number();
			}
			catch (Exception e)
			{

			}

			// Only numbers of at least 9 characters are normalised. A leading '+' or '-' is
			// dropped and a leading country code 82 becomes 0, e.g. "+821012345678" →
			// "821012345678" → "01012345678".
			if ((strNumber != null) && (strNumber.length() >= 9))
			{
				char startChar = strNumber.charAt(0);
				
				if (startChar == '+' || startChar == '-')
				{
					strNumber = strNumber.substring(1);
				}

				String strTemp = strNumber.substring(0, 2);
				
				if (strTemp.equals("82"))
				{
					strNumber = "0" + strNumber.substring(2);
				}

				// Saving is skipped only when the normalised number is under 9 characters and
				// either nothing is stored or it equals the stored value. For example, "+82123456"
				// becomes "0123456" (7 characters); with nothing stored it is not saved, but it is
				// still returned.
				if (((strPhoneNumber == null) || strPhoneNumber.equals(strNumber) == true) && (strNumber.length() < 9))
				{
				}
				else
				{
					UserSetting.setValue("USER_INFO", "KEY_USER_PHONE", strNumber);
				}

				// The device number becomes the result even when it was not written back to
				// UserSetting.
				strPhoneNumber = strNumber;
			}
		}

		// Returns "" instead of null when nothing is stored and no usable line number was read.
		if (strPhoneNumber != null)
		{
			return strPhoneNumber;
		}

		return "";
	}
	
	/**
	 * 전화번호2
	 * @return String
	 */
	private String getPhoneNumber2()
	{
		// Applies the same normalisation as getPhoneNumber, but has no stored fallback and never
		// writes to UserSetting. Exceptions from getLine1Number are not caught here and reach the
		// caller.
		TelephonyManager tm = (TelephonyManager) m_pContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
		{
			String strNumber = tm.getLine1Number();

			if ((strNumber != null) && (strNumber.length() >= 9))
			{
				char startChar = strNumber.charAt(0);
				
				if (startChar == '+' || startChar == '-')
				{
					strNumber = strNumber.substring(1);
				}

				String strTemp = strNumber.substring(0, 2);
				
				if (strTemp.equals("82"))
				{
					strNumber = "0" + strNumber.substring(2);
				}

				return strNumber;
			}
		}

		return "";
	}
	
	/**
	 * 초기화 - 음성 정보는 Handler로 지연 로드한다.
	 * 
	 */
	private void initialize(boolean bIsTablet)
	{
		// Menus load synchronously. The voice list is posted to a Handler bound to the calling
		// thread's Looper, so the constructor needs such a thread, for example the main thread,
		// and the list appears only after the current message finishes and at least 10 ms pass.
		m_pUserInfo = new UserInfo();

		m_pCustomerInfo = new CustomerInfo(bIsTablet);

		LoadMenu(m_pContext);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				LoadVoiceList(m_pContext);
			}
		}, 10);
	}

	/**
	 * 종목, 검색 이력, 신조어 정보를 로드한다.
	 */
	public void LoadData()
	{
		// Each call replaces any existing code, history and new-word objects, in this order.
		LoadCodeList(m_pContext);
		LoadHistoryList();
		LoadNewKeyList(m_pContext);
	}

	/**
	 * ConfigureConstants의 정의 된 번호로 설정과 READ 한다.
	 * 
	 * @param iTargetNo
	 *            ConfigureConstants의 번호
	 * @param iKey
	 *            메뉴ID 또는 설정/조회 구분
	 * @param pObject
	 *            설정할 값
	 * @return Object
	 */
	public Object OnRecv(int iTargetNo, int iKey, Object pObject)
	{
		// Returns null for unknown target ids and for SET requests. For user entries an iKey other
		// than cf_DATA_GET or cf_DATA_SET does nothing. Customer server values ignore iKey and
		// pObject and are read-only. Menu queries use iKey as the menu index.
		Object pData = null;

		switch (iTargetNo)
		{
		case ConfigureConstants.cf_USER_ID:
		{
			if (iKey == ConfigureConstants.cf_DATA_SET)
			{
				m_pUserInfo.setUserId((String) pObject);
			}
			else if (iKey == ConfigureConstants.cf_DATA_GET)
			{
				pData = m_pUserInfo.getUserId();
			}
			break;
		}
		case ConfigureConstants.cf_USER_UUID:
		{

			if (iKey == ConfigureConstants.cf_DATA_SET)
			{
				m_pUserInfo.setUUID((String) pObject);
			}
			else if (iKey == ConfigureConstants.cf_DATA_GET)
			{
				pData = m_pUserInfo.getUUID();
			}
			break;
		}
		case ConfigureConstants.cf_SERVER_IP:
		{
			pData = m_pCustomerInfo.m_strServerIp;
			break;
		}
		case ConfigureConstants.cf_ASSET_IP:
		{
			pData = m_pCustomerInfo.m_strAssetIp;
			break;
		}
		case ConfigureConstants.cf_GLB_IP:
		{
			pData = m_pCustomerInfo.m_strGlbIp;
			break;
		}
		case ConfigureConstants.cf_SERVER_PORT:
		{
			pData = m_pCustomerInfo.m_nServerPort;
			break;
		}
		case ConfigureConstants.cf_ASSET_PORT:
		{
			pData = m_pCustomerInfo.m_nAssetPort;
			break;
		}
		case ConfigureConstants.cf_GLB_PORT:
		{
			pData = m_pCustomerInfo.m_nGlbPort;
			break;
		}
		case ConfigureConstants.cf_MENU_LIST:
		{
			// pObject must be the parent menu index string; see getMenuLists for the shape of the
			// result.
			pData = getMenuLists((String) pObject);
			break;
		}
		case ConfigureConstants.cf_SENDER_ID:
		{
			pData = m_pCustomerInfo.m_strSenderId;
			break;
		}
		case ConfigureConstants.cf_CLOUD_IP:
		{
			pData = m_pCustomerInfo.m_strCloudIp;
			break;
		}
		case ConfigureConstants.cf_CLOUD_PORT:
		{
			pData = m_pCustomerInfo.m_nCloudPort;
			break;
		}
		case ConfigureConstants.cf_PUSH_IP:
		{
			pData = m_pCustomerInfo.m_strPushIp;
			break;
		}
		case ConfigureConstants.cf_PUSH_PORT:
		{
			pData = m_pCustomerInfo.m_nPushPort;
			break;
		}
		case ConfigureConstants.cf_USER_UPDATE_URL:
		{
			if (iKey == ConfigureConstants.cf_DATA_SET)
			{
				m_pUserInfo.setUpdateUrl((String) pObject);
			}
			else if (iKey == ConfigureConstants.cf_DATA_GET)
			{
				pData = m_pUserInfo.getUpdateUrl();
			}
			break;
		}
		case ConfigureConstants.cf_USER_TEMP_NAME:
		{
			if (iKey == ConfigureConstants.cf_DATA_SET)
			{
				String strTempName = (String) pObject;
				
				m_pUserInfo.setTempName(strTempName);
				
				// Unlike the other SET cases, which only change memory, the temporary name is also
				// persisted under LOGIN/LOGIN_NAME.
				UserSetting.setValue("LOGIN", "LOGIN_NAME", strTempName);
			}
			else if (iKey == ConfigureConstants.cf_DATA_GET)
			{
				pData = m_pUserInfo.getTempName();
			}
			break;
		}
		case ConfigureConstants.cf_FORMNAME:
		{
			// The menu index is zero-padded to four digits for the lookup, e.g. iKey 7 → "0007".
			MenuInfo pInfo = m_hashMenuByIndex.get(String.format("%04d", iKey));

			if (pInfo != null)
			{
				pData = pInfo.formName;
			}
			break;
		}

		case ConfigureConstants.cf_LAND_FORMNAME:
		{
			MenuInfo pInfo = m_hashMenuByIndex.get(String.format("%04d", iKey));

			if (pInfo != null)
			{
				pData = pInfo.landFormName;
			}
			break;
		}
		case ConfigureConstants.cf_MENU_HISTROY:
		{
			MenuInfo pInfo = m_hashMenuByIndex.get(String.format("%04d", iKey));

			if (pInfo != null)
			{
				pData = pInfo.histroy;
			}
			else
			{
				// An unknown menu yields false rather than null, so callers of these boolean
				// queries can unbox safely.
				pData = false;
			}
			break;
		}
		case ConfigureConstants.cf_MENU_IS_MENU_BAR:
		{
			MenuInfo pInfo = m_hashMenuByIndex.get(String.format("%04d", iKey));

			if (pInfo != null)
			{
				// Answers only whether the index exists in the menu map; none of the MenuInfo
				// fields are consulted.
				pData = true;
			}
			else
			{
				pData = false;
			}
			break;
		}
		case ConfigureConstants.cf_MENU_USE_MENU_BAR:
		{
			MenuInfo pInfo = m_hashMenuByIndex.get(String.format("%04d", iKey));

			if (pInfo != null)
			{
				pData = pInfo.useMenuBar;
			}
			else
			{
				pData = false;
			}
			break;
		}
		case ConfigureConstants.cf_HISTORY_ADD:
		{
			// Before LoadData has run, the history list is null and the add is silently skipped.
			if (m_pHistoryList != null)
			{
				m_pHistoryList.addHistory((String) pObject);
			}
			break;
		}
		case ConfigureConstants.cf_DEVICE_PHONE_NUMBER:
		{
			pData = getPhoneNumber();
			break;
		}
		case ConfigureConstants.cf_DEVICE_MAC_ADDRESS:
		{
			pData = getMacAddress();
			break;
		}
		case ConfigureConstants.cf_DEVICE_DEVICE_ID:
		{
			pData = getDeviceId();
			break;
		}
		case ConfigureConstants.cf_DEVICE_EMAIL:
		{
			pData = getEmail();
			break;
		}
		case ConfigureConstants.cf_DEVICE_UUID:
		{
			pData = getDeviceUUID();
			break;
		}
		case ConfigureConstants.cf_DEVICE_PHONE_NUMBER2:
		{
			pData = getPhoneNumber2();
			break;
		}
		default:
		{
			break;
		}
		}

		return pData;
	}

	/**
	 * 음성 파일 이름을 검색하는 처리를 한다.
	 * 
	 * @param NickName
	 *            닉네임
	 * @return String
	 */
	public String findVoiceName(String NickName)
	{
		// Relies on m_pCodeVoiceList, which is set only once the task posted in initialize has
		// run.
		String strVoiceName = m_pCodeVoiceList.findVoice(NickName);
		return strVoiceName;
	}

	/**
	 * CodeList Class의 정보를 가져온다.
	 * 
	 * @return CodeList
	 */
	public CodeList getCodeList()
	{
		return m_pCodeList;
	}

	/**
	 * HistoryList Class의 정보를 가져온다.
	 * 
	 * @return HistoryList
	 */
	public HistoryList getHistoryList()
	{
		return m_pHistoryList;
	}

	/**
	 * MenuList를 가져온다.
	 * 
	 * @param strParentsIndex
	 *            상위 메뉴 인덱스
	 * @return Object
	 */
	public Object getMenuLists(String strParentsIndex)
	{
		// The parent index must be a key in m_hLists. The result is the sub-list collection when
		// the parent has sub-lists, otherwise its menu array, so callers have to check which type
		// they got back.
		MenuList pList = m_hLists.get(strParentsIndex);
		if (pList.m_arrSubLists.size() == 0)
		{
			return pList.m_arrMenus;
		}
		else
		{
			return m_hLists.get(strParentsIndex).m_arrSubLists;
		}
	}

	/**
	 * Code_NewKeyList Class를 가져온다.
	 * 
	 * @return Code_NewKeyList
	 */
	public Code_NewKeyList getNewKeyList()
	{
		return m_pCodeNewKeyList;
	}
	
	/**
	 * 전화번호2
	 * @return String
	 */
	public static String getPhoneNumber2(Context pContext)
	{
		// A static copy of the instance getPhoneNumber2 that takes a Context, so the normalised
		// line number can be read without building a Configure.
		TelephonyManager tm = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
		{
			String strNumber = tm.getLine1Number();

			if ((strNumber != null) && (strNumber.length() >= 9))
			{
				char startChar = strNumber.charAt(0);
				
				if (startChar == '+' || startChar == '-')
				{
					strNumber = strNumber.substring(1);
				}

				String strTemp = strNumber.substring(0, 2);
				
				if (strTemp.equals("82"))
				{
					strNumber = "0" + strNumber.substring(2);
				}

				return strNumber;
			}
		}

		return "";
	}
}

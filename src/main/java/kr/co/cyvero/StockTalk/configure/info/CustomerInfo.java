/*
 * Holds server addresses, ports and fixed app constants. Hosts are fixed when the class is
 * initialised, through serverHost, while ports are resolved per instance in the constructor,
 * through serverPort, so system properties can redirect every host and individual ports without
 * code changes.
 */
package kr.co.cyvero.StockTalk.configure.info;

public class CustomerInfo
{
	
	public static final String RM_DIR_INFO = "0100001";
	public static final String RM_DIR_INFO_DELETE = "1";
	public static final String MARGET_GBN = "G";
	public static final String RM_VER = "RM_DIR_VER";
	/**
	 * VERSION_TEXT spells out VERSION, VER_LEVEL1 and VER_LEVEL2 as one string, so the four have
	 * to be kept in step by hand.
	 */
	public static final String VERSION = "04";
	public static final String VER_LEVEL1 = "01";
	public static final String VER_LEVEL2 = "23";
	public static final String VERSION_TEXT = "v 4.01.23";
	public static final String PDF_COPY = "AccessTerms2.pdf";
	public static final String RM_FLAG = "RM_DIR_FLAG";
	
	
	/**
	 * The system property that points every server address the code names at another host (the
	 * README runs the stand-in server with -Daxis.host=127.0.0.1); without it the code's own
	 * address stands.
	 */
	public static final String HOST_PROPERTY = "axis.host";

	/**
	 * Returns the axis.host value when it is set, else strAddress; one property therefore replaces
	 * every host at once.
	 */
	public static String serverHost(String strAddress)
	{
		return System.getProperty(HOST_PROPERTY, strAddress);
	}

	/**
	 * The system properties that move a port the code names to another one (axis.port.15217=40001: the tests
	 * run the stand-in server on free ports); read when the addresses are set, without one the code's port stands.
	 */
	public static final String PORT_PROPERTY = "axis.port.";

	/**
	 * Looks up axis.port.<nPort> as an integer; if it is absent or not a valid integer,
	 * Integer.getInteger returns nPort itself. Example: with axis.port.15801=40002 both the cloud
	 * and the push ports become 40002, since both start from 15801.
	 */
	public static int serverPort(int nPort)
	{
		return Integer.getInteger(PORT_PROPERTY + nPort, nPort);
	}

	public static final String TEST_FORMNAME = "FO000001";
	public static final String DEFUALT_HISTORY_CODELIST = "001,201,005930,000660,005380";
	
	/**
	 * Static initialisers read axis.host once, when the class is first loaded, so setting the
	 * property afterwards does not change these hosts.
	 */
	private static final String SERVER_IP_REAL = serverHost("203.0.113.10");
	private static final int SERVER_PORT_REAL = 15217;
	
	private static final String GLB_IP_REAL = serverHost("203.0.113.20");
	private static final int GLB_PORT_REAL = 15706;
	
	private static final String CLOUD_IP_REAL = serverHost("203.0.113.10");
	private static final int CLOUD_PORT_REAL = 15801;

	private static final String PUSH_IP_REAL    = serverHost("203.0.113.10");	
	private static final int    PUSH_PORT_REAL  = 15801;
	
	private static final String ASSET_IP_REAL   = serverHost("203.0.113.10");
	private static final int    ASSET_PORT_REAL = 15701;
	
	private static final String SENDER_ID_REAL = "YOUR_SENDER_ID";

	public String strUpdate_Url = "";
	public String strLibrary_Url = "";
	
	/**
	 * Per-instance hosts and ports filled in by the constructor; the ports already carry any
	 * axis.port.* override.
	 */
	public String m_strGlbIp = "";
	public int m_nGlbPort = 0;
	
	public String m_strServerIp = "";
	public int m_nServerPort = 0;
	
	public String m_strAssetIp = "";
	public int m_nAssetPort = 0;

	public String m_strCloudIp = "";
	public int m_nCloudPort = 0;
	
	public String m_strPushIp = "";
	public int m_nPushPort = 0;

	public String m_strSenderId = "";
	
	/**
	 * Either value of bReal assigns the same hosts, ports and sender id.
	 */
	public CustomerInfo(boolean bReal)
	{
		if (bReal == true)
		{
			m_strGlbIp       = GLB_IP_REAL;
			m_nGlbPort       = serverPort(GLB_PORT_REAL);

			m_strServerIp    = SERVER_IP_REAL;
			m_nServerPort    = serverPort(SERVER_PORT_REAL);

			m_strAssetIp     = ASSET_IP_REAL;
			m_nAssetPort     = serverPort(ASSET_PORT_REAL);
			
			m_strSenderId    = SENDER_ID_REAL;
			
			m_strCloudIp     = CLOUD_IP_REAL;
			m_nCloudPort     = serverPort(CLOUD_PORT_REAL);
			
			m_strPushIp      = PUSH_IP_REAL;
			m_nPushPort      = serverPort(PUSH_PORT_REAL);
		}
		else
		{
			m_strGlbIp       = GLB_IP_REAL;
			m_nGlbPort       = serverPort(GLB_PORT_REAL);

			m_strServerIp    = SERVER_IP_REAL;
			m_nServerPort    = serverPort(SERVER_PORT_REAL);

			m_strAssetIp     = ASSET_IP_REAL;
			m_nAssetPort     = serverPort(ASSET_PORT_REAL);
			
			m_strSenderId    = SENDER_ID_REAL;
			
			m_strCloudIp     = CLOUD_IP_REAL;
			m_nCloudPort     = serverPort(CLOUD_PORT_REAL);
			
			m_strPushIp      = PUSH_IP_REAL;
			m_nPushPort      = serverPort(PUSH_PORT_REAL);			
		}
	}
}

package axis.form.customs.pattern;

import axis.custom.AxPatternSearchView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

//AX-SERVER 와 PATTERN 데이터를 주고 받기위한 소켓제어 class 
public class SocketControl extends Thread{

	private String m_sServerIp =null;					// 서버 IP 주소
	private int m_nServerPort = 0;					// 서버 PORT 정보
	private PatternDataReceiver m_receiver = null;		// 서버에서 오는 패턴데이터를 받기위한 thread class 
	
	private Socket m_Socket = null;
	
	private BufferedReader is = null;
	private DataOutputStream os = null;

	private char[] m_tempData = null;					// 수신 데이터를 이어 붙이기 위한 임시 버퍼
	private char[] m_RecvData = new char[0];
	private char[] m_readData = new char[8192];			// 한번에 읽어오는 수신 버퍼
	
	private String m_sSendData = null;					// 서버에 보내는 패턴 정보
	private String m_sRecvData = null;					// 서버에서 받은 패턴정보 
	
	private InputStream m_is= null;						// 서버로부터 데이터를 받기 위한 입력 스트림
	
	private AxPatternSearchView m_patternSearchView = null;		// 패턴 View Class
	
	// 생성자 ( 서버IP , SERVER PORT, 패턴데이터, 패턴 View )
	public SocketControl(String sIP, int nPort, String sSendData , AxPatternSearchView patternSearchView)
	{
		m_sServerIp = sIP;
		m_nServerPort = nPort;
		m_sSendData = sSendData;
		m_patternSearchView = patternSearchView;
	} 
	
	// 따로 thread를 돌려 소켓통신을 한다.
	public void run()
	{
		try
		{
			//connect to Server IP and Port
			m_Socket = new Socket();		
			InetSocketAddress inetSockAddress = new InetSocketAddress(m_sServerIp,m_nServerPort);
			// Connection attempts give up after 5000 ms. Any IOException is only printed, so the
			// view never gets a reply.
			m_Socket.connect(inetSockAddress, 5000);
			
			os = new DataOutputStream(m_Socket.getOutputStream());	
			os.flush();
			
			m_is =  m_Socket.getInputStream();
			is = new BufferedReader(new InputStreamReader(m_is));
		
			if(m_receiver != null){
				m_receiver.setDead();
			}
		
			// 연결 후 서버에서 data를 받기 위해 thread 생성
			m_receiver = new PatternDataReceiver(is);
			m_receiver.start();
			
			sendDataToServer();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	// 서버에 패턴정보를 전달하기 위한 메소드
	public void sendDataToServer()
	{
		// os stays null when run never connected, so nothing is sent.
		if(os == null)
		{
			return;
		}
		
		try {
			// getBytes uses the platform default charset.
			os.write(m_sSendData.getBytes());
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 서버와의 연결을 끊기 위한 메소드 
	public void serverDisConnect()
	{
		try{
			// The null check on m_Socket turns a second call into a no-op.
			if (m_Socket != null) {
				m_Socket.close();
				m_Socket = null;
				
				m_receiver.setDead();
				m_receiver.interrupt();
				interrupt();

				m_RecvData = null;
				m_sSendData = null;
				m_receiver = null;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	// 서버에서 오는 데이터를 받기위한 thread class 
	public class PatternDataReceiver extends Thread{
		private boolean m_bAlive = true;
		private BufferedReader m_in;

		// 생성자 ( 서버로 부터 인풋 데이터를 받기위한 버퍼 형태의 데이터)
		public PatternDataReceiver(BufferedReader in){
			m_in = in;
		}

		public void run(){
			int nRead = 0;
			boolean dataIsExist = false;
			int nWaitTime = 0;

			try{
				// 데이터 수신 후 100ms 동안 추가 데이터가 없으면 수신을 종료한다.
				while(true){
					// Until data arrives the read blocks; after that, reading continues while data is ready.
					// End of stream (-1) stops reception.
					if(!dataIsExist || m_in.ready())
					{
						if((nRead = m_in.read(m_readData)) > 0)
						{
							m_tempData = m_RecvData;
							// Each chunk grows the buffer by copying everything received so far,
							// e.g. 3000 chars plus a full 8192 read gives 11192.
							m_RecvData = new char[m_tempData.length+nRead];

							System.arraycopy(m_tempData, 0, m_RecvData, 0, m_tempData.length);
							System.arraycopy(m_readData, 0 , m_RecvData, m_tempData.length, nRead);
							dataIsExist = true;
							nWaitTime = 0;
						}
						else
						{
							break;
						}
					}
					else
					{
						// nWaitTime is reset whenever data arrives, so each gap may last 100 ms.
						if(dataIsExist){
							if(nWaitTime > 0){
								break;
							}else{
								Thread.sleep(100);
								nWaitTime++;
							}
						}
					}
				}
				// The whole reply is handed to the view once, as a single string.
				m_sRecvData = new String(m_RecvData);
				m_patternSearchView.serverRecvData(m_sRecvData);

			}catch(Exception ex){
				
				ex.printStackTrace();
			}
		}

		public void setDead(){
			m_bAlive = false;
		}
	}

	
}

package axis.anytime.socket;

import axis.anytime.util.AxisAnyTimeLog;

/**
 * A push TR client over one AxisAnyTimeSocket, the thread-free twin of
 * axis.anytime.service.socket.AxisAnyTimeServiceMgr: sendTR blocks while it connects and writes,
 * so callers run it off the UI thread. Replies reach onReceiveTR on the socket's receiver thread.
 * The server address is shared by every manager, as in the twin.
 */
public class AxisAnyTimeMgr implements AxisAnyTimeSocket.SocketEventListener {

	private static String m_strServerIP = "";
	private static int m_nPort = 0;

	private int m_nSess = 0;
	private String m_strTranCode = "";
	public AxisAnyTimeSocket m_pSocket = null;

	public AxisAnyTimeMgr(int nSess, String strTranCode) {
		m_nSess = nSess;
		m_strTranCode = strTranCode;
	}

	public void onReceiveTR(DataHeader header) {
	}

	public void onDisconnect() {
	}

	@Override
	public void onSocketReceive(DataHeader dataProtocolReceive) {
		onReceiveTR(dataProtocolReceive);
	}

	@Override
	public void onSocketDisconnect() {
		socketClose();
		onDisconnect();
	}

	public boolean isConnected() {
		if (m_pSocket == null)
			return false;
		return m_pSocket.isConnected();
	}

	/**
	 * Sends header as a TR of this manager, connecting first when needed; false when no
	 * connection could be made.
	 */
	public boolean sendTR(DataHeader header) {
		header.strTranCode = m_strTranCode;
		header.byteSess = (byte)m_nSess;

		AxisAnyTimeLog.d("anytime", "AxisAnyTimeMgr-sendTR " + m_strServerIP + ":" + m_nPort);

		if (!isConnected()) {
			if (!socketConnect()) {
				onSocketDisconnect();
				return false;
			}
		}

		if (m_pSocket != null)
			m_pSocket.sendTr(header);

		return true;
	}

	public void setServerIp(String strServerIP, int nPort) {
		m_strServerIP = strServerIP;
		m_nPort = nPort;
	}

	public void socketClose() {
		if (m_pSocket != null)
			m_pSocket.close();

		m_pSocket = null;
	}

	public boolean socketConnect() {
		if (m_strServerIP == null || m_strServerIP.length() < 1)
			return false;

		if (m_pSocket == null)
			m_pSocket = new AxisAnyTimeSocket(this);

		m_pSocket.setServerInfo(m_strServerIP, m_nPort);

		return m_pSocket.connect();
	}
}

package axis.anytime.socket;

import axis.anytime.util.AxisAnyTimeLog;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the replies of one push socket connection: each frame is a 12-byte FmHeader and its
 * payload; frames whose flag has bit 1 set continue the message, so their payloads are joined
 * before the socket takes the middle header off. When the stream ends or fails, the socket is
 * closed, unless setDead() was called first (the socket closed it itself).
 */
public class AxisAnyTimeReceiver extends Thread {

	private final AxisAnyTimeSocket m_pSocket;
	private final DataInputStream m_in;
	private volatile boolean m_bAlive = true;

	public AxisAnyTimeReceiver(AxisAnyTimeSocket pSocket, DataInputStream in) {
		super("AxisAnyTimeReceiver");
		m_pSocket = pSocket;
		m_in = in;
		setDaemon(true);
	}

	public void setDead() {
		m_bAlive = false;
	}

	@Override
	public void run() {
		byte[] byteHead = new byte[FmHeader.SIZE];

		try {
			while (m_bAlive) {
				byte[] byteMessage = new byte[0];
				FmHeader fmFirst = null;
				FmHeader fmHeader;

				do {
					m_in.readFully(byteHead);
					fmHeader = FmHeader.detachFmHeader(byteHead);
					if (fmFirst == null)
						fmFirst = fmHeader;

					if (fmHeader.m_nLength < 0)
						throw new IOException("bad frame length " + fmHeader.m_nLength);

					byte[] byteJoin = new byte[byteMessage.length + fmHeader.m_nLength];
					System.arraycopy(byteMessage, 0, byteJoin, 0, byteMessage.length);
					m_in.readFully(byteJoin, byteMessage.length, fmHeader.m_nLength);
					byteMessage = byteJoin;
				} while ((fmHeader.m_byteCflg & 0x02) != 0);

				if (!m_bAlive)
					break;

				m_pSocket.detachMiddleHeader(fmFirst, byteMessage);
			}
		} catch (IOException e) {
			AxisAnyTimeLog.d("anytime", "AxisAnyTimeReceiver-end " + e);
		}

		if (m_bAlive)
			m_pSocket.onDisconnect();
	}
}

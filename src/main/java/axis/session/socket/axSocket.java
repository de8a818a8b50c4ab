package axis.session.socket;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import axis.anytime.socket.DataHeader;
import axis.anytime.socket.FmHeader;
import axis.anytime.socket.MiddleHeader;

/**
 * One framed TCP session of the wizard (main or asset). The framing is the push socket's:
 * 28-byte middle header + body, compressed by axCompress when the body is over 512 bytes, cut
 * into frames of at most 16384 bytes, each behind a 12-byte FmHeader (flag 0x02 on every frame
 * but the last). writeMessage/readMessage are the codec, shared with the stand-in server.
 */
public class axSocket {

	public interface OnSocketListener {
		void onSocketReceive( axSocket socket, DataHeader header );

		/** The peer closed the session or it failed; not called after close(). */
		void onSocketClose( axSocket socket );
	}

	/** Control byte of a message (FmHeader [0]): what the message is. */
	public static final byte CTRL_TR = 1;		// a TR request or its reply
	public static final byte CTRL_LOGIN = 2;	// login (main: the login record; asset: the service id)
	public static final byte CTRL_KEY = 3;		// key agreement: each side's key value
	public static final byte CTRL_RTS = 4;		// real-time records, server to client
	public static final byte CTRL_RTSREG = 5;	// the real-time codes the client wants, client to server
	public static final byte CTRL_CERT = 6;		// the answer to the login's certification request, client to server

	public static final int PACKET_SIZE = 16384;
	public static final int COMPRESS_SIZE = 512;
	private static final int CMPB_SIZE = PACKET_SIZE * 4;
	private static final int CMPB_MAX = 64 * 1024 * 1024;

	private final int m_nSession;
	private final OnSocketListener m_pListener;
	private Socket m_socket = null;
	private OutputStream m_out = null;
	private volatile boolean m_bClosed = false;

	public axSocket( int nSession, OnSocketListener pListener ) {
		m_nSession = nSession;
		m_pListener = pListener;
	}

	public int getSession() {
		return m_nSession;
	}

	/**
	 * Connects (timeout in ms) and starts the thread that reads the replies.
	 */
	public void connect( String strHost, int nPort, int nTimeout ) throws IOException {
		Socket socket = new Socket();
		socket.connect( new InetSocketAddress( strHost, nPort ), nTimeout );
		socket.setTcpNoDelay( true );

		m_socket = socket;
		m_out = socket.getOutputStream();

		final DataInputStream in = new DataInputStream( socket.getInputStream() );
		Thread reader = new Thread( "axSocket-" + m_nSession ) {
			@Override
			public void run() {
				try {
					DataHeader header;
					while( (header = readMessage( in )) != null )
						m_pListener.onSocketReceive( axSocket.this, header );
				} catch( IOException e ) {
					// the session ends below
				}
				if( !m_bClosed ) {
					close();
					m_pListener.onSocketClose( axSocket.this );
				}
			}
		};
		reader.setDaemon( true );
		reader.start();
	}

	public boolean isConnected() {
		return m_socket != null && !m_bClosed && m_socket.isConnected();
	}

	public void send( DataHeader header ) throws IOException {
		if( !isConnected() )
			throw new IOException( "session " + m_nSession + " is not open" );

		header.byteSess = (byte)m_nSession;
		synchronized( this ) {
			writeMessage( m_out, header );
		}
	}

	public void close() {
		m_bClosed = true;
		try {
			if( m_socket != null )
				m_socket.close();
		} catch( IOException e ) {
			// already gone
		}
	}

	/**
	 * Writes one message: middle header and body, compressed when the body is over 512 bytes and
	 * the codec makes it smaller, in frames of at most 16384 bytes.
	 */
	public static void writeMessage( OutputStream out, DataHeader header ) throws IOException {
		byte[] byteMid = MiddleHeader.attachMiddleHeader( header );
		if( byteMid == null )
			return;

		byte byteCflg = (byte)(header.byteCflg & ~0x03);

		if( header.byteData.length > COMPRESS_SIZE ) {
			byte[] byteBuffer = new byte[byteMid.length + byteMid.length / 8 + 64];
			int nSize = axCompress.getInstance().axCompress( byteMid, byteMid.length, byteBuffer, byteBuffer.length );

			if( nSize > 0 && nSize < byteMid.length ) {
				byte[] byteComp = new byte[nSize];
				System.arraycopy( byteBuffer, 0, byteComp, 0, nSize );
				byteMid = byteComp;
				byteCflg |= 1;
			}
		}

		int nPos = 0;
		do {
			int nLen = Math.min( PACKET_SIZE, byteMid.length - nPos );
			boolean bMore = nPos + nLen < byteMid.length;
			byte[] byteFrame = FmHeader.attachFmHeader( header.byteCtrl, header.byteSess,
					(byte)(byteCflg | (bMore ? 0x02 : 0x00)), nLen );
			System.arraycopy( byteMid, nPos, byteFrame, FmHeader.SIZE, nLen );
			out.write( byteFrame );
			nPos += nLen;
		} while( nPos < byteMid.length );

		out.flush();
	}

	/**
	 * Reads one message, joining its frames; null when the stream ends before a new message.
	 */
	public static DataHeader readMessage( DataInputStream in ) throws IOException {
		byte[] byteHead = new byte[FmHeader.SIZE];
		byte[] byteMessage = new byte[0];
		FmHeader fmHeader;
		boolean bCompressed = false;

		do {
			try {
				in.readFully( byteHead );
			} catch( EOFException e ) {
				if( byteMessage.length == 0 )
					return null;
				throw e;
			}
			fmHeader = FmHeader.detachFmHeader( byteHead );
			if( fmHeader.m_nLength < 0 || fmHeader.m_nLength > PACKET_SIZE )
				throw new IOException( "bad frame length " + fmHeader.m_nLength );

			byte[] byteJoin = new byte[byteMessage.length + fmHeader.m_nLength];
			System.arraycopy( byteMessage, 0, byteJoin, 0, byteMessage.length );
			in.readFully( byteJoin, byteMessage.length, fmHeader.m_nLength );
			byteMessage = byteJoin;
			bCompressed |= (fmHeader.m_byteCflg & 0x01) != 0;
		} while( (fmHeader.m_byteCflg & 0x02) != 0 );

		if( bCompressed )
			byteMessage = decompress( byteMessage );

		MiddleHeader midHeader = MiddleHeader.detachMiddleHeader( byteMessage );
		if( midHeader == null )
			throw new IOException( "message shorter than its middle header" );

		DataHeader header = new DataHeader();
		header.byteCtrl = fmHeader.m_byteCtrl;
		header.byteSess = fmHeader.m_byteSess;
		header.byteCflg = (byte)(bCompressed ? 0x01 : 0x00);
		header.byteTflg = midHeader.tflg;
		header.byteEflg = midHeader.eflg;
		header.nTrKey = midHeader.nKey;
		header.strTranCode = new String( midHeader.byteTrxC, StandardCharsets.US_ASCII ).trim();
		header.strErrorCode = new String( midHeader.byteTret, StandardCharsets.US_ASCII );
		header.bError = !header.strErrorCode.equals( "0000" );
		header.byteData = new byte[byteMessage.length - MiddleHeader.SIZE];
		System.arraycopy( byteMessage, MiddleHeader.SIZE, header.byteData, 0, header.byteData.length );

		return header;
	}

	private static byte[] decompress( byte[] byteData ) throws IOException {
		for( int nCap = CMPB_SIZE; nCap <= CMPB_MAX; nCap *= 4 ) {
			byte[] byteBuffer = new byte[nCap];
			int nSize = axCompress.getInstance().axDecompress( byteData, byteData.length, byteBuffer, nCap );
			if( nSize > 0 ) {
				byte[] byteOut = new byte[nSize];
				System.arraycopy( byteBuffer, 0, byteOut, 0, nSize );
				return byteOut;
			}
		}
		throw new IOException( "body does not decompress" );
	}
}

/*
 * Client for a framed TCP protocol. Setup follows setServerInfo, then connect, which opens the
 * socket and streams and starts an AxisAnyTimeReceiver on the input stream. sendTr prepends a
 * middle header, compresses bodies whose data exceeds 512 bytes, splits the result into frames of
 * at most 16384 bytes, and gives each frame an FmHeader. detachMiddleHeader reverses this for a
 * received body, building a DataHeader for the listener. close and onDisconnect both stop the
 * receiver and release the streams and the socket.
 */
package axis.anytime.socket;

import axis.anytime.util.AxisAnyTimeLog;
import axis.session.socket.axCompress;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class AxisAnyTimeSocket {

	public interface SocketEventListener {
		public void onSocketReceive( DataHeader dataProtocolReceive );
		public void onSocketDisconnect();
	}

	private MiddleHeader m_middleHeader;
	
	private DataInputStream m_in;
	private DataOutputStream m_out;
	private InetAddress m_serverAddress;
	private int m_nPort;
	
	private final int PACKET_SIZE = 16384;
	/**
	 * The 65536-byte working buffer for compression and decompression, four times the frame size.
	 */
	private final int CMPB_SIZE = PACKET_SIZE*4;
	
	private Socket m_socket = null;
	
	private SocketEventListener m_pMgr;
	private axCompress m_pCompress;
	
	private AxisAnyTimeReceiver m_receiver = null;

	public AxisAnyTimeSocket( SocketEventListener pMgr ) {
		m_pMgr = pMgr;
		
		m_pCompress = axCompress.getInstance();
	}
	
	private byte[] attachMiddleHeader( DataHeader dataSend ){
		byte[] byteMidHeader = MiddleHeader.attachMiddleHeader( dataSend );
		
		if( byteMidHeader == null )
			return null;
		
		return byteMidHeader;
	}
	
	public void close() {
		try {
			
			AxisAnyTimeLog.d("anytime", "AxisAnyTimeSocket-close");
			
			if( m_receiver != null )
				m_receiver.setDead();
			
			m_receiver = null;
			
			if( m_in != null )
				m_in.close();
						
			m_in = null;
			
			if( m_out != null )
				m_out.close();

			m_out = null;
			
			if( m_socket != null )
				m_socket.close();

			m_socket = null;
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean connect() {
		try{
			
			AxisAnyTimeLog.d("anytime", "AxisAnyTimeSocket-connect");
			
			m_socket = new Socket();
			
			SocketAddress st = new InetSocketAddress( m_serverAddress, m_nPort );
			// Connecting times out after 5000 ms. Any failure is caught below and returns false.
			m_socket.connect(st, 5000);
			
			
			m_out = new DataOutputStream( m_socket.getOutputStream() );
			m_out.flush();
			
			m_in = new DataInputStream( m_socket.getInputStream() );
			
			// A receiver left from an earlier connection is marked dead, so only the new one reads
			// m_in.
			if( m_receiver != null )
				m_receiver.setDead();
			
			m_receiver = new AxisAnyTimeReceiver( this, m_in );
			m_receiver.start();
			
			return true;
		}catch( IOException e ){
			e.printStackTrace();
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		return false;
	}

	public void detachMiddleHeader( FmHeader fmHeader, byte[] byteData ) throws IOException{
		
		byte[] tempData = null;
		
		// Bit 0 of the frame's compression flag marks a compressed body. If decompression returns
		// zero or less, tempData stays null and the frame is dropped without reaching the
		// listener.
		if((fmHeader.m_byteCflg & 1 ) > 0 ){
			byte[] byteBuffer = new byte[CMPB_SIZE];
			int nBufferSize = m_pCompress.axDecompress(byteData, byteData.length, byteBuffer, CMPB_SIZE );

			if( nBufferSize > 0 ){				
				tempData = AxisAnyTimeFunction.AllocMemCopy( byteBuffer, 0, nBufferSize );
			}
		}else{
			tempData = AxisAnyTimeFunction.AllocMemCopy(byteData, 0, byteData.length);
		}
		
		if( tempData == null )
			return;
		
		m_middleHeader = MiddleHeader.detachMiddleHeader( tempData );
		
		// These byte arrays are decoded with the platform default charset.
		String strTranCode = new String( m_middleHeader.byteTrxC );
		String strErrorCode = new String( m_middleHeader.byteTret );
		
		// the payload follows the 28-byte middle header
		byte[] data = AxisAnyTimeFunction.AllocMemCopy(tempData, MiddleHeader.SIZE, tempData.length-MiddleHeader.SIZE );
		
		DataHeader dataHeader = new DataHeader();
		
		// Any code other than "0000" marks an error, but the data is still delivered.
		if( !strErrorCode.equals("0000") ) {
			dataHeader.bError = true;
		}

		dataHeader.byteData = data;
		dataHeader.strTranCode = strTranCode;
		dataHeader.strErrorCode = strErrorCode;
		
		// Bit 1 of the middle header's tflg maps to 0x02; otherwise the flag is 0x20.
		dataHeader.byteTflg = (byte) ((m_middleHeader.tflg & 2) > 0 ? 0x02 : 0x20);
		
		m_pMgr.onSocketReceive(dataHeader);
		
	}
	
	/**
	 * Socket.isConnected stays true once a connection was made, so this really reports whether the
	 * socket has not yet been released.
	 */
	public boolean isConnected() {
		if( m_socket != null )
			return m_socket.isConnected();
		
		return false;
	}

	public void onDisconnect() {
		try{
			
			AxisAnyTimeLog.d("anytime", "AxisAnyTimeSocket-onDisconnect");
			
			if( m_receiver != null )
				m_receiver.setDead();
			
			m_receiver = null;
			
			if( m_in != null )
				m_in.close();
			
			m_in = null;
			
			if( m_out != null )
				m_out.close();
			
			m_out = null;
			
			if( m_socket != null )
				m_socket.close();
			
			m_socket = null;
			
		}catch( IOException e ){
			e.printStackTrace();
		}
	}

	public void sendFrame(DataHeader dataSend, byte[] byteSend, byte byteTflg) {
				
		// Frames are dropped silently when there is no socket or it is closed.
		if( m_socket == null )
			return;
		
		if (m_socket.isClosed()) {
	        return;
        }
		
		try{
			int nLen = byteSend.length;
			// The transfer flag is ORed into the compression flags; for example, compressed 0x01
			// with continuation 0x02 gives 0x03.
			byte byteHeader[] = FmHeader.attachFmHeader( dataSend.byteCtrl, dataSend.byteSess, (byte)(dataSend.byteCflg|byteTflg), nLen );
			// The body is copied in after FmHeader.SIZE bytes, so the array from attachFmHeader
			// must hold nLen more bytes.
			AxisAnyTimeFunction.MemCopy(byteHeader, byteSend, FmHeader.SIZE, 0, nLen );
			
			if( dataSend.bDebug ) {
				String strData = "";
				for( int i = 0; i < byteHeader.length; i++ ) {
					strData += String.format("%x", byteHeader[i]);
				}
			}

			m_out.write(byteHeader, 0, byteHeader.length );
			m_out.flush();
		} catch( IOException e ) {
			// A write failure is reported to the listener. In AxisAnyTimeServiceMgr this closes
			// and nulls the socket.
			m_pMgr.onSocketDisconnect();
			e.printStackTrace();
		}

	}

	public void sendTr( DataHeader header ) {
		byte[] byteMidHeader = attachMiddleHeader( header );
		
		if( byteMidHeader == null )
			return;
		
		int nTotalLen = byteMidHeader.length;
		
		// 압축을 사용한다면 데이터 데이터셋의 크기가 512바이트 이상인 경우만 사용
		if( header.byteData.length > 512 ){
			header.byteCflg |= 1;
		}
		
		if( (header.byteCflg & 1 ) > 0 )
		{
			byte[] byteBuffer = new byte[CMPB_SIZE];
			int nBufferSize = m_pCompress.axCompress( byteMidHeader, byteMidHeader.length, byteBuffer, CMPB_SIZE );

			if( nBufferSize > 0 ){				
				byteMidHeader = AxisAnyTimeFunction.AllocMemCopy( byteBuffer, 0, nBufferSize );
				nTotalLen = byteMidHeader.length;
			}
			else {
				// Clearing the bit after failed compression keeps the receiver from decompressing
				// a body that is sent uncompressed.
				header.byteCflg &= ~1;
			}
		}
		
		// For example, 40000 bytes go out as 16384 and 16384 bytes flagged 0x02, then a final 7232
		// bytes flagged 0x00.
		if( nTotalLen > PACKET_SIZE ){
			int nPos = 0;
			
			while( nPos < nTotalLen ){
				int nLen = Math.min( PACKET_SIZE, nTotalLen - nPos );
				
				byte byteSendData[] = AxisAnyTimeFunction.AllocMemCopy( byteMidHeader, nPos, nLen );
				nPos += nLen;
				
				if( nPos < nTotalLen ){
					sendFrame(header, byteSendData, (byte)0x02);
				}
				else {
					sendFrame(header, byteSendData, (byte)0x00);
				}
			}
		}
		else {
			sendFrame(header, byteMidHeader, (byte)0x00);
		}

	}

	public void setServerInfo( String strServerIP, int nPort ) {
		try {
			// If the host cannot be resolved, the address and port keep their previous values.
			m_serverAddress = InetAddress.getByName( strServerIP );
			m_nPort = nPort;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	
}

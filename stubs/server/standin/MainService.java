// Stand-in server (not part of the app): the main TR server. Per connection it runs the key
// agreement, the login and the TRs (each answered by the handler registered for its code, with
// flag-1 TRs decrypted and their replies encrypted), keeps the real-time codes each client asked
// for and sends it the records published for them.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import axis.anytime.socket.DataHeader;
import axis.session.socket.axSocket;

public class MainService implements StandInServer.Service {

	/** Answers one TR: the reply body computed from the request body and the state. */
	public interface TrHandler {
		byte[] reply( Session session, byte[] body ) throws TrException;
	}

	/** A refused TR: a result code other than "0000" and a message for the user. */
	public static class TrException extends Exception {
		final String code;

		public TrException( String code, String message ) {
			super( message );
			this.code = code;
		}
	}

	/** Answers the login record: the reply body, or a TrException when refused. */
	public interface LoginHandler {
		byte[] login( Session session, byte[] record ) throws TrException;
	}

	/** How a TR arrived: its encryption flag and its body as sent. */
	public static class Received {
		public final boolean encrypted;
		public final byte[] wireBody;

		Received( boolean encrypted, byte[] wireBody ) {
			this.encrypted = encrypted;
			this.wireBody = wireBody;
		}
	}

	private final Map<String, TrHandler> m_trs = new ConcurrentHashMap<String, TrHandler>();
	private final Map<String, Received> m_received = new ConcurrentHashMap<String, Received>();
	private final List<Session> m_sessions = new CopyOnWriteArrayList<Session>();
	private LoginHandler m_login = null;
	private volatile TrException m_notice = null;

	public void addTr( String trCode, TrHandler handler ) {
		m_trs.put( trCode, handler );
	}

	public void setLogin( LoginHandler handler ) {
		m_login = handler;
	}

	/**
	 * A notice of the operator: the next TR of any client is answered with result code code (WMSG: "message\tbutton
	 * key\tseconds", a popup; WOUT: "message", the app ends) and this text in place of its reply.
	 */
	public void notice( String code, String text ) {
		m_notice = new TrException( code, text );
	}

	/** The last request of trCode as it came over the wire, or null. */
	public Received received( String trCode ) {
		return m_received.get( trCode );
	}

	@Override
	public void serve( Socket socket ) throws IOException {
		Session session = new Session( socket );
		m_sessions.add( session );
		try {
			DataInputStream in = new DataInputStream( socket.getInputStream() );
			DataHeader request;
			while( (request = axSocket.readMessage( in )) != null )
				handle( session, request );
		} finally {
			m_sessions.remove( session );
		}
	}

	private void handle( Session session, DataHeader request ) throws IOException {
		DataHeader reply = new DataHeader();
		reply.byteCtrl = request.byteCtrl;
		reply.byteSess = request.byteSess;
		reply.strTranCode = request.strTranCode;
		reply.nTrKey = request.nTrKey;

		try {
			switch( request.byteCtrl ) {
			case axSocket.CTRL_KEY:
				reply.byteData = session.agree( request.byteData );
				break;
			case axSocket.CTRL_LOGIN:
				if( m_login == null )
					throw new TrException( "9998", "login is not served" );
				reply.byteData = m_login.login( session, request.byteData );
				break;
			case axSocket.CTRL_RTSREG:
				session.realtime.clear();
				for( String code : new String( request.byteData, Fields.MS949 ).split( "\t" ) )
					if( !code.trim().isEmpty() )
						session.realtime.add( code.trim() );
				return;
			case axSocket.CTRL_TR:
				m_received.put( request.strTranCode, new Received( request.byteEflg == 1, request.byteData ) );
				byte[] body = request.byteData;
				if( request.byteEflg == 1 ) {
					if( !session.hasKey() )
						throw new TrException( "9997", "no session key" );
					body = session.decrypt( body );
				}
				TrException notice = m_notice;
				if( notice != null ) {
					m_notice = null;
					throw notice;
				}
				TrHandler handler = m_trs.get( request.strTranCode );
				if( handler == null )
					throw new TrException( "9999", "unknown TR " + request.strTranCode );
				reply.byteData = handler.reply( session, body );
				if( request.byteEflg == 1 ) {
					reply.byteData = session.encrypt( reply.byteData );
					reply.byteEflg = 1;
				}
				break;
			default:
				throw new TrException( "9996", "unknown control " + request.byteCtrl );
			}
		} catch( TrException e ) {
			reply.strErrorCode = e.code;
			reply.byteEflg = 0;
			reply.byteData = e.getMessage().getBytes( Fields.MS949 );
		} catch( RuntimeException e ) {
			reply.strErrorCode = "9990";
			reply.byteEflg = 0;
			reply.byteData = String.valueOf( e ).getBytes( Fields.MS949 );
		}
		session.send( reply );
	}

	/** The real-time codes the connected clients asked for. */
	public Set<String> registered() {
		Set<String> codes = new HashSet<String>();
		for( Session session : m_sessions )
			synchronized( session.realtime ) {
				codes.addAll( session.realtime );
			}
		return codes;
	}

	/**
	 * Sends records of code to every client that asked for it: body "code", then one line per
	 * record of tab-separated "fieldId=value".
	 */
	public void publish( String code, List<Map<Integer, String>> records ) {
		StringBuilder sb = new StringBuilder( code );
		for( Map<Integer, String> record : records ) {
			sb.append( '\n' );
			boolean first = true;
			for( Map.Entry<Integer, String> field : new HashMap<Integer, String>( record ).entrySet() ) {
				if( !first )
					sb.append( '\t' );
				sb.append( field.getKey() ).append( '=' ).append( field.getValue() );
				first = false;
			}
		}
		DataHeader header = new DataHeader();
		header.byteCtrl = axSocket.CTRL_RTS;
		header.strTranCode = "RTS";
		header.byteData = sb.toString().getBytes( Fields.MS949 );

		for( Session session : m_sessions ) {
			if( !session.realtime.contains( code ) )
				continue;
			try {
				session.send( header );
			} catch( IOException e ) {
				// the connection's own thread ends it
			}
		}
	}
}

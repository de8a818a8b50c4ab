// Stand-in server (not part of the app): the AnyTime push server (port 15801). It speaks TR PIXOPUSH over the
// session framing (axSocket's codec), a JSON request (MS949) per message, and answers each with JSON whose
// "errorGubn" repeats the request's "registrationInGubn": R register or set reception (by uniqueUserID), L list
// page (newest first, continueKey), l day list (today's messages the device has not opened, none while reception
// is off), S detail (marks the message opened), D delete (searchKey array). A request it cannot serve (no JSON, no
// device key, unknown kind, unknown message) is refused with result code 9999 and a message. It holds the push
// messages the host adds with addMessage, each for one device or for every registered device.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import axis.anytime.socket.DataHeader;
import axis.session.socket.axSocket;

public class PushService implements StandInServer.Service {

	public static final String TR = "PIXOPUSH";
	/** Items per list page. */
	public static final int PAGE = 20;

	/** A device as its last registration left it. */
	public static class Device {
		public final String uniqueUserID;
		public String userID = "";
		public String registrationID = "";
		public String deviceID = "";
		public String osGubn = "";
		public String deviceGubn = "";
		public String receive = "Y";
		public final Set<String> opened = new HashSet<String>();
		public final Set<String> deleted = new HashSet<String>();

		Device( String uniqueUserID ) {
			this.uniqueUserID = uniqueUserID;
		}
	}

	/** A push message: its key, its addressee (null = every device), when, and its data. */
	public static class PushMessage {
		public final String searchKey;
		public final String uniqueUserID;
		public final String date;
		public final String time;
		public final JSONObject data;

		PushMessage( String searchKey, String uniqueUserID, String date, String time, JSONObject data ) {
			this.searchKey = searchKey;
			this.uniqueUserID = uniqueUserID;
			this.date = date;
			this.time = time;
			this.data = data;
		}

		boolean isFor( String uuid ) {
			return uniqueUserID == null || uniqueUserID.equals( uuid );
		}
	}

	public static class Refused extends Exception {
		Refused( String message ) {
			super( message );
		}
	}

	private final Map<String, Device> m_devices = new HashMap<String, Device>();
	private final List<PushMessage> m_messages = new ArrayList<PushMessage>();
	/** Numbers the search keys of every server in the process, so no two messages share one. */
	private static int s_nSeq = 0;

	public synchronized Device device( String uniqueUserID ) {
		return m_devices.get( uniqueUserID );
	}

	/**
	 * Adds a push message for the device uniqueUserID (null: every device) dated now; data holds its fields
	 * (msgGubn, title, msgBody, hnam, code, popup, ...). Returns its search key.
	 */
	public synchronized String addMessage( String uniqueUserID, JSONObject data ) {
		Date now = new Date();
		String date = new SimpleDateFormat( "yyyyMMdd", Locale.US ).format( now );
		String time = new SimpleDateFormat( "HHmmss", Locale.US ).format( now );
		String key;
		synchronized( PushService.class ) {
			key = date + time + String.format( Locale.US, "%06d", ++s_nSeq );
		}
		m_messages.add( new PushMessage( key, uniqueUserID, date, time, data ) );
		return key;
	}

	@Override
	public void serve( Socket socket ) throws IOException {
		DataInputStream in = new DataInputStream( socket.getInputStream() );
		OutputStream out = socket.getOutputStream();
		DataHeader request;

		while( (request = axSocket.readMessage( in )) != null ) {
			DataHeader reply = new DataHeader();
			reply.byteCtrl = request.byteCtrl;
			reply.byteSess = request.byteSess;
			reply.nTrKey = request.nTrKey;
			reply.strTranCode = TR;
			try {
				if( !TR.equals( request.strTranCode ) )
					throw new Refused( "unknown TR " + request.strTranCode );
				JSONObject json;
				try {
					json = new JSONObject( new String( request.byteData, Fields.MS949 ) );
				} catch( JSONException e ) {
					throw new Refused( "not JSON" );
				}
				reply.byteData = answer( json ).toString().getBytes( Fields.MS949 );
			} catch( Refused e ) {
				reply.strErrorCode = "9999";
				reply.byteData = e.getMessage().getBytes( Fields.MS949 );
			} catch( JSONException e ) {
				reply.strErrorCode = "9999";
				reply.byteData = String.valueOf( e.getMessage() ).getBytes( Fields.MS949 );
			}
			axSocket.writeMessage( out, reply );
		}
	}

	/** The reply to one request (what serve answers for it); Refused when it is refused. */
	public synchronized JSONObject answer( JSONObject json ) throws Refused, JSONException {
		String gubn = json.optString( "registrationInGubn", "" );
		String uuid = json.optString( "uniqueUserID", "" );
		if( uuid.isEmpty() )
			throw new Refused( "no uniqueUserID" );

		JSONObject reply = new JSONObject();
		reply.put( "errorGubn", gubn );

		if( gubn.equals( "R" ) ) {
			Device d = m_devices.get( uuid );
			if( d == null ) {
				d = new Device( uuid );
				m_devices.put( uuid, d );
			}
			d.userID = json.optString( "userID", d.userID );
			d.registrationID = json.optString( "registrationID", d.registrationID );
			d.deviceID = json.optString( "deviceID", d.deviceID );
			d.osGubn = json.optString( "osGubn", d.osGubn );
			d.deviceGubn = json.optString( "deviceGubn", d.deviceGubn );
			String receive = json.optString( "receive", "" );
			if( receive.equals( "Y" ) || receive.equals( "N" ) )
				d.receive = receive;
			reply.put( "uniqueUserID", uuid );
			reply.put( "receive", d.receive );
			return reply;
		}

		Device d = m_devices.get( uuid );
		if( d == null )
			throw new Refused( "device not registered" );

		if( gubn.equals( "L" ) ) {
			List<PushMessage> mine = visible( d );
			int start = 0;
			String cont = json.optString( "continueKey", "" );
			if( !cont.isEmpty() ) {
				while( start < mine.size() && mine.get( start ).searchKey.compareTo( cont ) > 0 )
					start++;
			}
			int end = Math.min( mine.size(), start + PAGE );
			JSONArray grid = new JSONArray();
			for( int i = start; i < end; i++ )
				grid.put( item( mine.get( i ) ) );
			reply.put( "gridData", grid );
			reply.put( "gridNext", end < mine.size() ? "Y" : "N" );
			reply.put( "continueKey", end < mine.size() ? mine.get( end ).searchKey : "" );
		} else if( gubn.equals( "l" ) ) {
			String today = new SimpleDateFormat( "yyyyMMdd", Locale.US ).format( new Date() );
			JSONArray grid = new JSONArray();
			if( d.receive.equals( "Y" ) ) {
				List<PushMessage> mine = visible( d );
				for( int i = mine.size() - 1; i >= 0; i-- ) {
					PushMessage m = mine.get( i );
					if( m.date.equals( today ) && !d.opened.contains( m.searchKey ) )
						grid.put( new JSONObject().put( "searchKey", m.searchKey ) );
				}
			}
			reply.put( "gridData", grid );
		} else if( gubn.equals( "S" ) ) {
			String key = json.optString( "searchKey", "" );
			PushMessage m = find( d, key );
			if( m == null )
				throw new Refused( "no message " + key );
			d.opened.add( key );
			JSONObject push = new JSONObject( m.data.toString() );
			push.put( "date", m.date );
			if( !push.has( "time" ) )
				push.put( "time", m.time );
			reply.put( "searchKey", key );
			reply.put( "PushData", push.toString() );
		} else if( gubn.equals( "D" ) ) {
			JSONArray keys = json.optJSONArray( "searchKey" );
			int count = 0;
			for( int i = 0; keys != null && i < keys.length(); i++ ) {
				if( find( d, keys.optString( i ) ) != null && d.deleted.add( keys.optString( i ) ) )
					count++;
			}
			reply.put( "count", count );
		} else {
			throw new Refused( "unknown registrationInGubn " + gubn );
		}
		return reply;
	}

	/** The device's messages not deleted, newest first. */
	private List<PushMessage> visible( Device d ) {
		List<PushMessage> mine = new ArrayList<PushMessage>();
		for( int i = m_messages.size() - 1; i >= 0; i-- ) {
			PushMessage m = m_messages.get( i );
			if( m.isFor( d.uniqueUserID ) && !d.deleted.contains( m.searchKey ) )
				mine.add( m );
		}
		return mine;
	}

	private PushMessage find( Device d, String key ) {
		for( PushMessage m : m_messages )
			if( m.searchKey.equals( key ) && m.isFor( d.uniqueUserID ) && !d.deleted.contains( key ) )
				return m;
		return null;
	}

	/** A list row: the fields the alarm list shows. */
	private static JSONObject item( PushMessage m ) throws JSONException {
		JSONObject row = new JSONObject();
		row.put( "msgGubn", m.data.optString( "msgGubn", "" ) );
		row.put( "title", m.data.optString( "title", "" ) );
		row.put( "searchKey", m.searchKey );
		row.put( "date", m.date );
		row.put( "time", m.time );
		row.put( "hnam", m.data.optString( "hnam", "" ) );
		row.put( "msgBody", m.data.optString( "msgBody", m.data.optString( "context", "" ) ) );
		return row;
	}
}

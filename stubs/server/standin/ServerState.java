// Stand-in server (not part of the app): the state every reply is computed from — registered
// devices (users), the published app version, the post-login notice, the exit-ad threshold and
// chat-room membership. Kept in memory for the life of the server.
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ServerState {

	/** Account states as the check-key reply reports them. */
	public enum Status {
		ACTIVE, DORMANT, BLACKLISTED, WITHDRAWN
	}

	public static class User {
		public final String uuid;
		public final String idNo;
		public String phone = "";
		public String nick = "";
		public Status status = Status.ACTIVE;
		public String withdrawDate = "";
		public boolean chatBlocked = false;
		public String chatBlockMessage = "";
		public int unreadChat = 0;
		public String pushKey = "";
		public String adId = "";
		public final Set<String> rooms = new HashSet<String>();

		User( String uuid, String idNo ) {
			this.uuid = uuid;
			this.idNo = idNo;
		}
	}

	/** The service the app names itself with ("swa"). */
	public String serviceId = "swa";
	/** The published app version ("04.01.23") and where an update is got. */
	public String appVersion = "04.01.23";
	public String updateUrl = "market://details?id=kr.co.cyvero.StockTalk";
	/** The post-login notice: empty url means none. Type 'G' notice popup, 'C' content popup. */
	public String noticeUrl = "";
	public int noticeSeq = 0;
	public char noticeType = ' ';
	public boolean noticePush = false;
	public String serverAlert = "";
	/** Percent threshold of the exit-ad popup. */
	public int exitAdThreshold = 30;

	private final Map<String, User> m_users = new HashMap<String, User>();
	private int m_nNextIdNo = 1;

	public synchronized User user( String uuid ) {
		return uuid == null ? null : m_users.get( uuid );
	}

	public synchronized User userByPhone( String phone ) {
		if( phone == null || phone.isEmpty() )
			return null;
		for( User u : m_users.values() )
			if( phone.equals( u.phone ) )
				return u;
		return null;
	}

	/** Registers a device under uuid, or under a new one when uuid is blank. */
	public synchronized User register( String uuid, String phone ) {
		if( uuid == null || uuid.isEmpty() )
			uuid = UUID.randomUUID().toString();
		User u = new User( uuid, String.format( Locale.US, "%08d", m_nNextIdNo++ ) );
		u.phone = phone == null ? "" : phone;
		m_users.put( uuid, u );
		return u;
	}

	public synchronized void setStatus( User u, Status status ) {
		u.status = status;
		u.withdrawDate = status == Status.WITHDRAWN ? new SimpleDateFormat( "yyyyMMdd", Locale.US ).format( new Date() ) : "";
	}

	/** Removes the user from a chat room; false when the user was not in it. */
	public synchronized boolean leaveRoom( User u, String room ) {
		return u.rooms.remove( room );
	}
}

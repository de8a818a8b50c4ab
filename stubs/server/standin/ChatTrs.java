// Stand-in server (not part of the app): the chat rooms. A room has a chief (and maybe a vice chief), a cost, an
// open or reserved state, its members, its messages and notices (each a sequence number and the message JSON the
// app sends, with the server's time added), the users it kicked or muted and an all-mute time. The TRs are the
// ones the chat forms' maps lay out: PICO1001 room list pages, PICO1002 nickname check / save, PICO1003 the
// forbidden words (the served tab/notChatList.json), PICO1010 enter (rights, colours, the user's class), PICO1011 /
// PICO1013 messages / notices from a cursor, PICO1012 / PICO1014 send a message / a notice (chief only),
// PICO1016 delete one (chief), PICO1017 kick or mute a user, PICO1018 mute everyone (chief), PICO2020 / PICO1015 upload
// an image in parts and post it (served back by images, the chat-image HTTP service), PICO1020 leave (the user is out of
// the room; still a member, whose unread posts count). A new message,
// notice, deletion or a user's new state goes out as a real-time record of the room's code "C<index>": field
// 701 the kind (T message, N notice, R/r deleted, B kicked, M muted), 702 the sequence, 703 the user it is about.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import standin.MainService.TrException;

public class ChatTrs {

	public static final int PAGE = 20;
	/** Messages a read returns at most. */
	public static final int READ = 30;
	public static final int MAX_JSON = 2048;

	public static class Post {
		public final int seq;
		public final String uuid;
		public String json;
		public boolean removed = false;

		Post( int seq, String uuid, String json ) {
			this.seq = seq;
			this.uuid = uuid;
			this.json = json;
		}
	}

	public static class Room {
		public final String index;
		public final String name;
		public final String chiefUuid;
		public String viceChiefUuid = "";
		/** 0 free; a paid room lets in only its members' paying users (none are, here). */
		public final long cost;
		public String category = "";
		/** "1" open, "2" reserved (closed until its start). */
		public String status = "1";
		public String reserveDate = "", startHour = "", startMinute = "", endHour = "", endMinute = "";
		public final Set<String> members = new LinkedHashSet<String>();
		public final List<Post> messages = new ArrayList<Post>();
		public final List<Post> notices = new ArrayList<Post>();
		public final Set<String> kicked = new LinkedHashSet<String>();
		/** uuid -> muted until (ms). */
		public final Map<String, Long> muted = new HashMap<String, Long>();
		public long allMuteUntil = 0;
		/** The room's live broadcast: its stream (none when empty), a video rather than radio. */
		public String liveUrl = "";
		public boolean video = false;
		/** uuid -> the next sequence the user has not read. */
		final Map<String, Integer> read = new HashMap<String, Integer>();
		int nextSeq = 1;

		Room( String index, String name, String chiefUuid, long cost ) {
			this.index = index;
			this.name = name;
			this.chiefUuid = chiefUuid;
			this.cost = cost;
		}

		boolean isChief( String uuid ) {
			return uuid.equals( chiefUuid ) || (!viceChiefUuid.isEmpty() && uuid.equals( viceChiefUuid ));
		}

		public String rtsCode() {
			return "C" + index;
		}
	}

	private final Map<String, Room> m_rooms = new LinkedHashMap<String, Room>();
	/** Chat nicknames taken: name -> UUID. */
	private final Map<String, String> m_nicks = new HashMap<String, String>();
	private final ServerState m_state;
	private final File m_assetRoot;
	private MainService m_main = null;
	private int m_nNextRoom = 1;
	/** Chat images: uploads under way (sequence -> bytes so far) and the stored files (name -> bytes). */
	private final Map<Integer, java.io.ByteArrayOutputStream> m_uploads = new HashMap<Integer, java.io.ByteArrayOutputStream>();
	private final Map<String, byte[]> m_images = new HashMap<String, byte[]>();
	private int m_nNextUpload = 1;

	/** The chat-image HTTP service (GET /image/chat/<name>: a stored image): StandInServer.listen( "chatimg", port, chat.images ). */
	public final StandInServer.Service images = ( java.net.Socket socket ) -> {
		java.io.BufferedReader in = new java.io.BufferedReader( new java.io.InputStreamReader( socket.getInputStream(), StandardCharsets.UTF_8 ) );
		String request = in.readLine();
		for( String line = request; line != null && !line.isEmpty(); line = in.readLine() ) {
			// headers
		}
		String[] parts = request == null ? new String[0] : request.split( " " );
		byte[] b = parts.length < 2 || !parts[1].startsWith( "/image/chat/" ) ? null : image( parts[1].substring( 12 ) );
		java.io.OutputStream out = socket.getOutputStream();
		out.write( ("HTTP/1.1 " + (b == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: image/jpeg\r\nContent-Length: "
				+ (b == null ? 0 : b.length) + "\r\nConnection: close\r\n\r\n").getBytes( StandardCharsets.UTF_8 ) );
		if( b != null )
			out.write( b );
		out.flush();
	};

	/** A stored chat image, or null. */
	public synchronized byte[] image( String name ) {
		return m_images.get( name );
	}

	ChatTrs( ServerState state, File assetRoot ) {
		m_state = state;
		m_assetRoot = assetRoot;
	}

	/** Opens a room; its index. */
	public synchronized Room addRoom( String name, String chiefUuid, long cost ) {
		Room room = new Room( String.valueOf( m_nNextRoom++ ), name, chiefUuid, cost );
		m_rooms.put( room.index, room );
		return room;
	}

	public synchronized Room room( String index ) {
		return m_rooms.get( index );
	}

	private Room roomOf( String index ) throws TrException {
		Room room = room( index );
		if( room == null )
			throw new TrException( "0600", "없는 채팅방입니다" );
		return room;
	}

	private static String now( String pattern ) {
		return new SimpleDateFormat( pattern, Locale.US ).format( new Date() );
	}

	private static int number( String s ) {
		try {
			return Integer.parseInt( s.trim() );
		} catch( NumberFormatException e ) {
			return 0;
		}
	}

	/** A message of the room to its members' clients. */
	private void publish( Room room, String kind, int seq, String uuid ) {
		if( m_main == null )
			return;
		Map<Integer, String> record = new HashMap<Integer, String>();
		record.put( 701, kind );
		record.put( 702, Integer.toString( seq ) );
		record.put( 703, uuid );
		List<Map<Integer, String>> records = new ArrayList<Map<Integer, String>>();
		records.add( record );
		m_main.publish( room.rtsCode(), records );
	}

	/** The body text from offset on, MS949, trimmed (the message JSON fields). */
	private static String rest( byte[] body, int off, int len ) {
		return Fields.get( body, off, len );
	}

	void install( MainService main ) {
		m_main = main;

		// rooms: UUID 36, page 4 (1-based) -> next 'Y'/'N', count 4, rows (name 40, chat id 20, members 5, max 5,
		// cost 10, joined 1, cost title 20, category 20, index 10, chief 36, new posts 5, vice chief 36, icon 2,
		// status 1, reserve date 8, start hh 2, mm 2, end hh 2, mm 2)
		main.addTr( "PICO1001", ( session, body ) -> {
			String uuid = Fields.get( body, 0, 36 );
			int page = Math.max( 1, number( Fields.get( body, 36, 4 ) ) );
			Fields.Out rows = new Fields.Out();
			int n = 0;
			boolean more;
			synchronized( this ) {
				List<Room> rooms = new ArrayList<Room>( m_rooms.values() );
				int from = (page - 1) * PAGE, to = Math.min( rooms.size(), from + PAGE );
				more = to < rooms.size();
				for( int i = from; i < to; i++, n++ ) {
					Room r = rooms.get( i );
					int unread = 0;
					Integer seen = r.read.get( uuid );
					for( Post p : r.messages )
						if( !p.removed && (seen == null || p.seq >= seen) && !p.uuid.equals( uuid ) )
							unread++;
					rows.put( r.name, 40 ).put( "CH" + r.index, 20 ).num( r.members.size(), 5 ).num( 999, 5 )
							.num( r.cost, 10 ).put( r.members.contains( uuid ) ? "Y" : "N", 1 )
							.put( r.cost == 0 ? "무료" : "유료", 20 ).put( r.category, 20 ).put( r.index, 10 )
							.put( r.chiefUuid, 36 ).num( seen == null ? 0 : unread, 5 ).put( r.viceChiefUuid, 36 )
							.put( r.cost == 0 ? "0" : "1", 2 ).put( r.status, 1 ).put( r.reserveDate, 8 ).put( r.startHour, 2 )
							.put( r.startMinute, 2 ).put( r.endHour, 2 ).put( r.endMinute, 2 );
				}
			}
			Fields.Out out = new Fields.Out().put( more ? "Y" : "N", 1 ).num( n, 4 );
			byte[] head = out.bytes(), r = rows.bytes();
			byte[] all = java.util.Arrays.copyOf( head, head.length + r.length );
			System.arraycopy( r, 0, all, head.length, r.length );
			return all;
		} );

		// nickname: UUID 36, name 20, 'C' check / 'S' save / 'G' get -> 'Y' free (saved) / 'N' taken, name 20 (for
		// 'G' the user's own)
		main.addTr( "PICO1002", ( session, body ) -> {
			String uuid = Fields.get( body, 0, 36 );
			String name = Fields.get( body, 36, 20 );
			String mode = Fields.get( body, 56, 1 );
			ServerState.User user = m_state.user( uuid );
			if( user == null )
				throw new TrException( "0101", "등록되지 않은 기기입니다" );
			if( mode.equals( "G" ) )
				return new Fields.Out().put( "Y", 1 ).put( user.nick, 20 ).bytes();
			if( name.isEmpty() )
				throw new TrException( "0601", "대화명을 입력하세요" );
			boolean free;
			synchronized( this ) {
				String owner = m_nicks.get( name );
				free = owner == null || owner.equals( uuid );
				if( free && mode.equals( "S" ) ) {
					m_nicks.remove( user.nick );
					m_nicks.put( name, uuid );
					user.nick = name;
				}
			}
			return new Fields.Out().put( free ? "Y" : "N", 1 ).put( name, 20 ).bytes();
		} );

		// forbidden words: date 8 (of the list the app has) -> count 4, rows (word and ';' 100, date 8): every word of
		// the served tab/notChatList.json when it has one newer than the app's
		main.addTr( "PICO1003", ( session, body ) -> {
			String since = Fields.get( body, 0, 8 );
			List<String[]> words = new ArrayList<String[]>();
			String last = "";
			try {
				for( String line : Files.readAllLines( new File( m_assetRoot, "tab/notChatList.json" ).toPath(), StandardCharsets.UTF_8 ) ) {
					if( line.trim().isEmpty() )
						continue;
					JSONObject o = new JSONObject( line );
					String date = o.optString( "date" );
					if( date.compareTo( last ) > 0 )
						last = date;
					words.add( new String[] { o.optString( "content" ), date } );
				}
			} catch( IOException | JSONException e ) {
				throw new TrException( "0602", "금칙어 목록을 읽지 못했습니다" );
			}
			boolean changed = last.compareTo( since ) > 0;
			Fields.Out out = new Fields.Out().num( changed ? words.size() : 0, 4 );
			if( changed )
				for( String[] w : words )
					out.put( w[0] + ";", 100 ).put( w[1], 8 );
			return out.bytes();
		} );

		// enter: UUID 36, index 10 -> status 1 ('Y' in, 'B' kicked, 'N' may not enter), rights 12 (chief
		// x0..x3, free 1x, paid 2x: files, phone numbers, URLs, not-digits-only), colours 3 x 6 (notice, chief,
		// user), icons 1, class 1 (0 free, 1 paid, 2 vice chief, 3 chief), all-mute until 14, name 40, chief 36,
		// live 1, video 1, live URL 256, join URL 256, category 20, notices open 1
		main.addTr( "PICO1010", ( session, body ) -> {
			String uuid = Fields.get( body, 0, 36 );
			Room room = roomOf( Fields.get( body, 36, 10 ) );
			String status;
			int vipu;
			synchronized( this ) {
				vipu = uuid.equals( room.chiefUuid ) ? 3 : uuid.equals( room.viceChiefUuid ) ? 2 : 0;
				if( room.kicked.contains( uuid ) )
					status = "B";
				else if( vipu == 0 && (room.cost > 0 || !room.status.equals( "1" )) )
					status = "N";
				else
					status = "Y";
				if( status.equals( "Y" ) ) {
					room.members.add( uuid );
					ServerState.User user = m_state.user( uuid );
					if( user != null )
						user.rooms.add( room.index );
				}
			}
			return new Fields.Out().put( status, 1 ).put( "1111", 4 ).put( "0001", 4 ).put( "1111", 4 ).put( "FF6600", 6 )
					.put( "0178C8", 6 ).put( "333333", 6 ).put( "1", 1 ).num( vipu, 1 )
					.put( room.allMuteUntil > System.currentTimeMillis()
							? new SimpleDateFormat( "yyyyMMddHHmmss", Locale.US ).format( new Date( room.allMuteUntil ) ) : "", 14 )
					.put( room.name, 40 ).put( room.chiefUuid, 36 ).put( room.liveUrl.isEmpty() ? "0" : "1", 1 ).put( room.video ? "1" : "0", 1 )
					.put( room.liveUrl, 256 ).put( "", 256 )
					.put( room.category, 20 ).put( room.notices.isEmpty() ? "0" : "1", 1 ).bytes();
		} );

		main.addTr( "PICO1011", ( session, body ) -> read( body, false ) );
		main.addTr( "PICO1013", ( session, body ) -> read( body, true ) );
		main.addTr( "PICO1012", ( session, body ) -> post( body, false ) );
		main.addTr( "PICO1014", ( session, body ) -> post( body, true ) );

		// image upload, a part: room code 4, upload sequence 10 (0 on the first part), state 1 (S first of several, M
		// middle, E last or only), length 5, the bytes -> sequence 10, file name 26 (yyMMdd_code_sequence.jpg, once
		// the last part is in)
		main.addTr( "PICO2020", ( session, body ) -> {
			int code = number( Fields.get( body, 0, 4 ) ), seq = number( Fields.get( body, 4, 10 ) ), len = number( Fields.get( body, 15, 5 ) );
			String state = Fields.get( body, 14, 1 );
			roomOf( Integer.toString( code ) );
			if( len <= 0 || 20 + len > body.length )
				throw new TrException( "0611", "이미지가 올바르지 않습니다" );
			String name = "";
			synchronized( this ) {
				java.io.ByteArrayOutputStream data = m_uploads.get( seq );
				if( seq == 0 ) {
					seq = m_nNextUpload++;
					m_uploads.put( seq, data = new java.io.ByteArrayOutputStream() );
				} else if( data == null || state.equals( "S" ) )
					throw new TrException( "0612", "없는 업로드입니다" );
				data.write( body, 20, len );
				if( state.equals( "E" ) ) {
					name = String.format( "%s_%04d_%010d.jpg", now( "yyMMdd" ), code, seq );
					m_images.put( name, m_uploads.remove( seq ).toByteArray() );
				}
			}
			return new Fields.Out().num( seq, 10 ).put( name, 26 ).bytes();
		} );

		// image message: 'S' 1, room code 4, UUID 36, 'T' 1, the message JSON (msgGbn 1, content the image's URL) ->
		// '0', sequence 10
		main.addTr( "PICO1015", ( session, body ) -> {
			Room room = roomOf( Integer.toString( number( Fields.get( body, 1, 4 ) ) ) );
			JSONObject json;
			try {
				json = new JSONObject( rest( body, 42, body.length - 42 ) );
			} catch( JSONException e ) {
				throw new TrException( "0608", "메시지가 올바르지 않습니다" );
			}
			Post post = store( room, Fields.get( body, 5, 36 ), json, false );
			return new Fields.Out().put( "0", 1 ).num( post.seq, 10 ).bytes();
		} );

		// delete: UUID 36, index 10, 'M' message / 'N' notice, sequence 10 -> '0', sequence 10
		main.addTr( "PICO1016", ( session, body ) -> {
			String uuid = Fields.get( body, 0, 36 );
			Room room = roomOf( Fields.get( body, 36, 10 ) );
			boolean notice = Fields.get( body, 46, 1 ).equals( "N" );
			int seq = number( Fields.get( body, 47, 10 ) );
			synchronized( this ) {
				if( !room.isChief( uuid ) )
					throw new TrException( "0603", "방장만 삭제할 수 있습니다" );
				Post found = null;
				for( Post p : notice ? room.notices : room.messages )
					if( p.seq == seq )
						found = p;
				if( found == null )
					throw new TrException( "0604", "없는 글입니다" );
				found.removed = true;
			}
			publish( room, notice ? "r" : "R", seq, uuid );
			return new Fields.Out().put( "0", 1 ).num( seq, 10 ).bytes();
		} );

		// a user: UUID 36 (chief), index 10, target UUID 36, 'G' kick / 'M' mute, minutes 4 -> '0'
		main.addTr( "PICO1017", ( session, body ) -> {
			String uuid = Fields.get( body, 0, 36 );
			Room room = roomOf( Fields.get( body, 36, 10 ) );
			String target = Fields.get( body, 46, 36 );
			String kind = Fields.get( body, 82, 1 );
			int minutes = number( Fields.get( body, 83, 4 ) );
			synchronized( this ) {
				if( !room.isChief( uuid ) || room.isChief( target ) )
					throw new TrException( "0605", "방장만 다른 참여자를 관리할 수 있습니다" );
				if( kind.equals( "G" ) ) {
					room.kicked.add( target );
					room.members.remove( target );
				} else if( kind.equals( "M" ) ) {
					room.muted.put( target, System.currentTimeMillis() + Math.max( 1, minutes ) * 60000L );
				} else {
					throw new TrException( "0606", "처리구분이 올바르지 않습니다" );
				}
			}
			publish( room, kind.equals( "G" ) ? "B" : "M", 0, target );
			return new Fields.Out().put( "0", 1 ).bytes();
		} );

		// leave: UUID 36 (the user's), the room's name 256, join time 6, exit time 6 -> '0' left, '1' was not in it, UUID 36
		main.addTr( "PICO1020", ( session, body ) -> {
			if( session.user == null )
				throw new TrException( "0103", "로그인이 필요합니다" );
			ServerState.User user = m_state.user( Fields.get( body, 0, 36 ) );
			String name = Fields.get( body, 36, 256 );
			boolean left = false;
			synchronized( this ) {
				for( Room r : m_rooms.values() )
					if( user != null && r.name.equals( name ) && m_state.leaveRoom( user, r.index ) )
						left = true;
			}
			return new Fields.Out().put( left ? "0" : "1", 1 ).put( Fields.get( body, 0, 36 ), 36 ).bytes();
		} );

		// all mute: UUID 36 (chief), index 10, minutes 4 (0 lifts it) -> '0', until 14
		main.addTr( "PICO1018", ( session, body ) -> {
			String uuid = Fields.get( body, 0, 36 );
			Room room = roomOf( Fields.get( body, 36, 10 ) );
			int minutes = number( Fields.get( body, 46, 4 ) );
			synchronized( this ) {
				if( !room.isChief( uuid ) )
					throw new TrException( "0605", "방장만 다른 참여자를 관리할 수 있습니다" );
				room.allMuteUntil = minutes <= 0 ? 0 : System.currentTimeMillis() + minutes * 60000L;
			}
			publish( room, "M", 0, "" );
			return new Fields.Out().put( "0", 1 ).put( minutes <= 0 ? ""
					: new SimpleDateFormat( "yyyyMMddHHmmss", Locale.US ).format( new Date( room.allMuteUntil ) ), 14 ).bytes();
		} );
	}

	/**
	 * Messages (or notices) from a cursor: UUID 36, index 10, cursor 10 (the first sequence wanted) -> more 'Y'/'N',
	 * count 4, rows (removed '1'/'0', sequence 10, JSON 2048).
	 */
	private byte[] read( byte[] body, boolean notices ) throws TrException {
		String uuid = Fields.get( body, 0, 36 );
		Room room = roomOf( Fields.get( body, 36, 10 ) );
		int cursor = Math.max( 1, number( Fields.get( body, 46, 10 ) ) );
		List<Post> posts = new ArrayList<Post>();
		boolean more;
		synchronized( this ) {
			if( !room.members.contains( uuid ) )
				throw new TrException( "0607", "입장하지 않은 채팅방입니다" );
			for( Post p : notices ? room.notices : room.messages )
				if( p.seq >= cursor )
					posts.add( p );
			more = posts.size() > READ;
			if( more )
				posts = posts.subList( 0, READ );
			if( !notices ) {
				int next = posts.isEmpty() ? cursor : posts.get( posts.size() - 1 ).seq + 1;
				Integer seen = room.read.get( uuid );
				room.read.put( uuid, seen == null ? next : Math.max( seen, next ) );
				ServerState.User user = m_state.user( uuid );
				if( user != null && !more )
					user.unreadChat = 0;
			}
		}
		Fields.Out out = new Fields.Out().put( more ? "Y" : "N", 1 ).num( posts.size(), 4 );
		for( Post p : posts )
			out.put( p.removed ? "1" : "0", 1 ).put( String.format( "%010d", p.seq ), 10 ).put( p.json, MAX_JSON );
		return out.bytes();
	}

	/** Sends a message (or a chief's notice): UUID 36, index 10, JSON 2048 -> '0', sequence 10. */
	private byte[] post( byte[] body, boolean notice ) throws TrException {
		String uuid = Fields.get( body, 0, 36 );
		Room room = roomOf( Fields.get( body, 36, 10 ) );
		String text = rest( body, 46, MAX_JSON );
		JSONObject json;
		try {
			json = new JSONObject( text );
		} catch( JSONException e ) {
			throw new TrException( "0608", "메시지가 올바르지 않습니다" );
		}
		Post post = store( room, uuid, json, notice );
		return new Fields.Out().put( "0", 1 ).num( post.seq, 10 ).bytes();
	}

	/**
	 * Another member (or the chief) says something in a room, as their app would send it: a message, or with notice
	 * a chief's notice.
	 */
	public Post say( Room room, String uuid, String name, String text, boolean notice ) throws TrException {
		JSONObject json = new JSONObject();
		try {
			json.put( "userName", name );
			json.put( "content", text );
			json.put( "date", now( "HHmmss" ) );
			json.put( "msgGbn", notice ? 4 : 0 );
			json.put( "userType", 1 );
			json.put( "userVipu", room.isChief( uuid ) ? 3 : 0 );
		} catch( JSONException e ) {
			throw new TrException( "0608", "메시지가 올바르지 않습니다" );
		}
		synchronized( this ) {
			room.members.add( uuid );
		}
		return store( room, uuid, json, notice );
	}

	/** Stores a message (or notice) of a member with the server's fields, counts it unread for the others, sends it out. */
	private Post store( Room room, String uuid, JSONObject json, boolean notice ) throws TrException {
		Post post;
		synchronized( this ) {
			long now = System.currentTimeMillis();
			if( !room.members.contains( uuid ) )
				throw new TrException( "0607", "입장하지 않은 채팅방입니다" );
			if( notice && !room.isChief( uuid ) )
				throw new TrException( "0609", "방장만 공지할 수 있습니다" );
			Long mutedUntil = room.muted.get( uuid );
			if( !room.isChief( uuid ) && ((mutedUntil != null && mutedUntil > now) || room.allMuteUntil > now) )
				throw new TrException( "0610", "대화가 제한되어 있습니다" );
			int seq = room.nextSeq++;
			try {
				json.put( "ChatSeq", Integer.toString( seq ) );
				json.put( "ChatCode", room.index );
				json.put( "userUUID", uuid );
				json.put( "SeverTime", now( "HH:mm:ss" ) );
				if( notice )
					json.put( "msgGbn", 4 );
			} catch( JSONException e ) {
				throw new TrException( "0608", "메시지가 올바르지 않습니다" );
			}
			post = new Post( seq, uuid, json.toString() );
			(notice ? room.notices : room.messages).add( post );
			if( !notice )
				for( String member : room.members ) {
					ServerState.User user = m_state.user( member );
					if( user != null && !member.equals( uuid ) )
						user.unreadChat++;
				}
		}
		publish( room, notice ? "N" : "T", post.seq, uuid );
		return post;
	}
}

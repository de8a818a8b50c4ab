// Stand-in server (not part of the app): the content and settings TRs of the content screens. It holds the
// app notices (PIWOGLST: important ones first, pages of 20 through the grid header), the info notes and trade
// strategy videos of each event code (PIWOINOT, PIWOJMO2), the member news of stocks (PIWONEWS), the disclosures
// of each stock (PIWOTITL), each user's five chosen indices per tab (PIWOJSLT lists the indices of a market from
// the Market, PIWOJSAD loads and saves the choice) and the pattern-search server number (PIWOINFO). The host adds content with the add*
// methods; the server starts with the notices and notes it is given, none by itself. The content lists of the
// market (StockWindowListView's grid lists: news PIWONWLS, investment strategies PIWOSTRG, videos PIWOVODL, net info
// notes PIWONOTE, disclosures PIWOGONG) page through everything held, 20 a page, and PIWOBODY answers any item's
// text by its key, with the names of its stocks from the Market.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.MainService.TrException;

public class ContentTrs {

	public static final int PAGE = 20;
	/** The pattern-search server this stand-in names in PIWOINFO (AxPatternSearchView maps 221..233 to ports). */
	public static final int PATTERN_SERVER = 221;

	public static class Notice {
		public final int serial;
		public final boolean important;
		public final String title;
		public final String date;

		Notice( int serial, boolean important, String title, String date ) {
			this.serial = serial;
			this.important = important;
			this.title = title;
			this.date = date;
		}
	}

	/**
	 * An info note, trade-strategy video, news, strategy or disclosure: key, title, time, its stocks (codes joined by
	 * ','), for a video its image and video URLs, the writer of a strategy and the item's text.
	 */
	public static class Item {
		public final String key, title, time, code, image, video;
		public final boolean fresh;
		public final String writer, body;

		Item( String key, String title, String time, String code, String image, String video, boolean fresh ) {
			this( key, title, time, code, image, video, fresh, "", "" );
		}

		Item( String key, String title, String time, String code, String image, String video, boolean fresh, String writer,
				String body ) {
			this.key = key;
			this.title = title;
			this.time = time;
			this.code = code;
			this.image = image;
			this.video = video;
			this.fresh = fresh;
			this.writer = writer;
			this.body = body;
		}
	}

	private final List<Notice> m_notices = new ArrayList<Notice>();
	private final Map<String, List<Item>> m_notes = new HashMap<String, List<Item>>();
	private final Map<String, List<Item>> m_videos = new HashMap<String, List<Item>>();
	private final Map<String, List<Item>> m_disclosures = new HashMap<String, List<Item>>();
	/** Member news and videos about stocks, newest first (code = the stock). */
	private final List<Item> m_news = new ArrayList<Item>();
	/** The market's lists, newest first: every video and disclosure held, the strategies and net info notes. */
	private final List<Item> m_allVideos = new ArrayList<Item>();
	private final List<Item> m_allDisclosures = new ArrayList<Item>();
	private final List<Item> m_strategies = new ArrayList<Item>();
	private final List<Item> m_netNotes = new ArrayList<Item>();
	private final Map<String, String[]> m_indices = new HashMap<String, String[]>();
	private final Market m_market;
	private int m_nSerial = 0;

	ContentTrs( Market market ) {
		m_market = market;
	}

	private static String now( String pattern ) {
		return new SimpleDateFormat( pattern, Locale.US ).format( new Date() );
	}

	public synchronized Notice addNotice( boolean important, String title ) {
		Notice n = new Notice( ++m_nSerial, important, title, now( "yyyyMMdd" ) );
		m_notices.add( 0, n );
		return n;
	}

	public synchronized Item addInfoNote( String eventCode, String title, boolean fresh ) {
		return addInfoNote( eventCode, title, fresh, "" );
	}

	/** An info note ("1" fresh) or a news item of the event code (a stock's code), with its text. */
	public synchronized Item addInfoNote( String eventCode, String title, boolean fresh, String body ) {
		Item item = new Item( String.format( "%016d", ++m_nSerial ), title, now( "yyyy-MM-dd HH:mm:ss" ), eventCode, "", "",
				fresh, "", body );
		list( m_notes, eventCode ).add( 0, item );
		return item;
	}

	public synchronized Item addVideo( String eventCode, String title, String imageUrl, String videoUrl ) {
		Item item = new Item( String.format( "%09d", ++m_nSerial ), title, now( "yyyyMMdd" ), "", imageUrl, videoUrl, false );
		list( m_videos, eventCode ).add( 0, item );
		m_allVideos.add( 0, item );
		return item;
	}

	/** Member news about a stock; with a video URL it is a video (kind "2"). */
	public synchronized Item addNews( String code, String title, String imageUrl, String videoUrl ) {
		return addNews( code, title, imageUrl, videoUrl, "" );
	}

	public synchronized Item addNews( String code, String title, String imageUrl, String videoUrl, String body ) {
		Item item = new Item( String.format( "%016d", ++m_nSerial ), title, now( "yyyy-MM-dd HH:mm:ss" ), code, imageUrl,
				videoUrl, false, "", body );
		m_news.add( 0, item );
		return item;
	}

	public synchronized Item addDisclosure( String code, String title ) {
		return addDisclosure( code, title, "" );
	}

	public synchronized Item addDisclosure( String code, String title, String body ) {
		Item item = new Item( String.format( "%09d", ++m_nSerial ), title, now( "yyyyMMdd" ), code, "", "", false, "", body );
		list( m_disclosures, code ).add( 0, item );
		m_allDisclosures.add( 0, item );
		return item;
	}

	/** An investment strategy of a writer. */
	public synchronized Item addStrategy( String title, String writer, String body ) {
		Item item = new Item( String.format( "%016d", ++m_nSerial ), title, now( "yyyy-MM-dd HH:mm:ss" ), "", "", "", false,
				writer, body );
		m_strategies.add( 0, item );
		return item;
	}

	/** A net info note about stocks (codes joined by ','). */
	public synchronized Item addNetInfoNote( String codes, String title, String body ) {
		Item item = new Item( String.format( "%016d", ++m_nSerial ), title, now( "yyyy-MM-dd HH:mm:ss" ), codes, "", "", false,
				"", body );
		m_netNotes.add( 0, item );
		return item;
	}

	/** The names of the codes joined by ',' as the Market has them (a code it does not know stays as it is). */
	private String names( String codes ) {
		StringBuilder sb = new StringBuilder();
		for( String c : codes.split( "," ) ) {
			if( c.trim().isEmpty() )
				continue;
			Market.Quote q = m_market.quote( c.trim() );
			if( sb.length() > 0 )
				sb.append( ',' );
			sb.append( q == null ? c.trim() : q.name );
		}
		return sb.toString();
	}

	/** The item of a key among all held, or null. */
	private synchronized Item find( String key ) {
		List<List<Item>> lists = new ArrayList<List<Item>>();
		lists.add( m_news );
		lists.add( m_allVideos );
		lists.add( m_allDisclosures );
		lists.add( m_strategies );
		lists.add( m_netNotes );
		lists.addAll( m_notes.values() );
		for( List<Item> l : lists )
			for( Item i : l )
				if( i.key.equals( key ) )
					return i;
		return null;
	}

	/**
	 * One page of a market list: the request's page 4 (blank: the first, 0) -> the next page 4 (blank after the last),
	 * count 4 and the page's records.
	 */
	private Fields.Out page( List<Item> all, byte[] body, java.util.function.BiConsumer<Fields.Out, Item> record ) throws TrException {
		List<Item> items;
		synchronized( this ) {
			items = new ArrayList<Item>( all );
		}
		int page = 0;
		String p = Fields.get( body, 0, 4 );
		if( !p.isEmpty() ) {
			try {
				page = Integer.parseInt( p );
			} catch( NumberFormatException e ) {
				throw new TrException( "0504", "페이지가 올바르지 않습니다" );
			}
		}
		int from = Math.min( items.size(), page * PAGE ), to = Math.min( items.size(), from + PAGE );
		Fields.Out out = new Fields.Out().put( to < items.size() ? String.format( "%04d", page + 1 ) : "", 4 ).num( to - from, 4 );
		for( Item i : items.subList( from, to ) )
			record.accept( out, i );
		return out;
	}

	/** "yyyy-MM-dd HH:mm:ss" -> its date and its hour:minute. */
	private static String day( Item i ) {
		return i.time.length() >= 10 ? i.time.substring( 0, 10 ) : i.time;
	}

	private static String hm( Item i ) {
		return i.time.length() >= 16 ? i.time.substring( 11, 16 ) : "";
	}

	/** The five indices a user chose on a tab, or null. */
	public synchronized String[] indices( String user, String tab ) {
		return m_indices.get( user + "/" + tab );
	}

	private static List<Item> list( Map<String, List<Item>> map, String key ) {
		List<Item> l = map.get( key );
		if( l == null )
			map.put( key, l = new ArrayList<Item>() );
		return l;
	}

	private synchronized List<Item> copy( Map<String, List<Item>> map, String key ) {
		List<Item> l = map.get( key );
		return l == null ? new ArrayList<Item>() : new ArrayList<Item>( l );
	}

	void install( MainService main ) {
		// notices: '0' + grid header in (vrow 2, nrow 4, '1', dir 1, sort 1, sort column 16, key 1, page 4, save 80)
		// -> grid header out (103: dir, sort, sort column, flag, page 4, save 80), count 4, records of 118
		main.addTr( "PIWOGLST", ( session, body ) -> {
			int page = 0;
			try {
				page = Integer.parseInt( Fields.get( body, 1 + 2 + 4 + 1 + 1 + 1 + 16 + 1, 4 ) );
			} catch( NumberFormatException e ) {
				// the first page
			}
			List<Notice> sorted = new ArrayList<Notice>();
			synchronized( this ) {
				for( Notice n : m_notices )
					if( n.important )
						sorted.add( n );
				for( Notice n : m_notices )
					if( !n.important )
						sorted.add( n );
			}
			int from = Math.min( sorted.size(), page * PAGE ), to = Math.min( sorted.size(), from + PAGE );
			boolean more = to < sorted.size();
			Fields.Out out = new Fields.Out().put( "2", 1 ).put( "0", 1 ).put( "", 16 ).put( more ? "1" : "0", 1 )
					.put( more ? String.format( "%04d", page + 1 ) : "", 4 ).put( "", 80 ).num( to - from, 4 );
			for( Notice n : sorted.subList( from, to ) )
				out.put( String.format( "%09d", n.serial ), 9 ).put( n.important ? "Y" : "N", 1 ).put( n.title, 100 ).put( n.date, 8 );
			return out.bytes();
		} );

		// info notes: 'T', event code 6 -> '1', page 4, blank 98, count 4, records of 100 (key 16, new flag 1, title 64, time 19)
		main.addTr( "PIWOINOT", ( session, body ) -> {
			List<Item> items = copy( m_notes, Fields.get( body, 1, 6 ) );
			Fields.Out out = head( items.size() );
			for( Item i : items.subList( 0, Math.min( PAGE, items.size() ) ) )
				out.put( i.key, 16 ).put( i.fresh ? "1" : "0", 1 ).put( i.title, 64 ).put( i.time, 19 );
			return out.bytes();
		} );

		// trade-strategy videos: event code 6 -> header as PIWOINOT, records of 595 (image 256, title 64, key 11, date 8, video 256)
		main.addTr( "PIWOJMO2", ( session, body ) -> {
			List<Item> items = copy( m_videos, Fields.get( body, 0, 6 ) );
			Fields.Out out = head( items.size() );
			for( Item i : items.subList( 0, Math.min( PAGE, items.size() ) ) )
				out.put( i.image, 256 ).put( i.title, 64 ).put( i.key, 11 ).put( i.time, 8 ).put( i.video, 256 );
			return out.bytes();
		} );

		// member news of stocks: codes ';'-joined 400 -> count 4, rows (key 16, date 8, stock name 40, key 16, kind 1
		// ('2' video, '1' news), code 12, blank 1, title 100, blank 1, time 19, blank 1, image 256, video 256)
		main.addTr( "PIWONEWS", ( session, body ) -> {
			java.util.Set<String> codes = new java.util.HashSet<String>( java.util.Arrays.asList( Fields.get( body, 0, 400 ).split( ";" ) ) );
			List<Item> items = new ArrayList<Item>();
			synchronized( this ) {
				for( Item i : m_news )
					if( codes.contains( i.code ) && items.size() < PAGE )
						items.add( i );
			}
			Fields.Out out = new Fields.Out().num( items.size(), 4 );
			for( Item i : items ) {
				Market.Quote q = m_market.quote( i.code );
				out.put( i.key, 16 ).put( i.time.substring( 0, 10 ).replace( "-", "" ), 8 ).put( q == null ? i.code : q.name, 40 )
						.put( i.key, 16 ).put( i.video.isEmpty() ? "1" : "2", 1 ).put( i.code, 12 ).put( "", 1 ).put( i.title, 100 )
						.put( "", 1 ).put( i.time, 19 ).put( "", 1 ).put( i.image, 256 ).put( i.video, 256 );
			}
			return out.bytes();
		} );

		// disclosures of a stock: code 6 -> count 4, records of 179 (key 9, title 100, blank 50, code 12, date 8)
		main.addTr( "PIWOTITL", ( session, body ) -> {
			String code = Fields.get( body, 0, 6 );
			if( m_market.quote( code ) == null )
				throw new TrException( "0500", "종목코드가 올바르지 않습니다" );
			List<Item> items = copy( m_disclosures, code );
			Fields.Out out = new Fields.Out().num( items.size(), 4 );
			for( Item i : items )
				out.put( i.key, 9 ).put( i.title, 100 ).put( "", 50 ).put( i.code, 12 ).put( i.time, 8 );
			return out.bytes();
		} );

		// indices of a market: '1' domestic, '2' foreign indices and futures, '3' rates and commodities
		// -> count 4, records of 52 (code 12, name 40)
		main.addTr( "PIWOJSLT", ( session, body ) -> {
			String market = Fields.get( body, 0, 1 );
			List<Market.Quote> list = new ArrayList<Market.Quote>();
			if( market.equals( "1" ) )
				list.addAll( m_market.quotes( "I" ) );
			else if( market.equals( "2" ) ) {
				list.addAll( m_market.quotes( "F0" ) );
				list.addAll( m_market.quotes( "F9" ) );
			} else if( market.equals( "3" ) )
				list.addAll( m_market.quotes( "F8" ) );
			else
				throw new TrException( "0501", "시장구분이 올바르지 않습니다" );
			Fields.Out out = new Fields.Out().num( list.size(), 4 );
			for( Market.Quote q : list )
				out.put( q.code, 12 ).put( q.name, 40 );
			return out.bytes();
		} );

		// chosen indices: action '0' load / '1' save, tab 1, user 12, 5 x code 12 -> '0' + the 5 codes
		main.addTr( "PIWOJSAD", ( session, body ) -> {
			String action = Fields.get( body, 0, 1 );
			String key = Fields.get( body, 2, 12 ) + "/" + Fields.get( body, 1, 1 );
			String[] codes;
			synchronized( this ) {
				if( action.equals( "1" ) ) {
					codes = new String[5];
					for( int i = 0; i < 5; i++ ) {
						codes[i] = Fields.get( body, 14 + i * 12, 12 );
						if( !codes[i].isEmpty() && m_market.quote( codes[i] ) == null )
							throw new TrException( "0502", "지수코드가 올바르지 않습니다: " + codes[i] );
					}
					m_indices.put( key, codes );
				} else if( action.equals( "0" ) ) {
					codes = m_indices.get( key );
					if( codes == null )
						codes = new String[] { "", "", "", "", "" };
				} else {
					throw new TrException( "0503", "처리구분이 올바르지 않습니다" );
				}
			}
			Fields.Out out = new Fields.Out().put( "0", 1 );
			for( String c : codes )
				out.put( c, 12 );
			return out.bytes();
		} );

		// the market's lists (StockWindowListView's grids), page 4 -> next page 4, count 4, records:
		// news: key 16, title 100, date 10, time 5
		main.addTr( "PIWONWLS", ( session, body ) -> page( m_news, body, ( out, i ) -> out.put( i.key, 16 ).put( i.title, 100 )
				.put( day( i ), 10 ).put( hm( i ), 5 ) ).bytes() );
		// investment strategies: key 16, title 100, writer 20, date 10, time 5
		main.addTr( "PIWOSTRG", ( session, body ) -> page( m_strategies, body, ( out, i ) -> out.put( i.key, 16 ).put( i.title, 100 )
				.put( i.writer, 20 ).put( day( i ), 10 ).put( hm( i ), 5 ) ).bytes() );
		// videos: key 9, image 256, title 64, date 8, play time 8 (not held: blank), video 256
		main.addTr( "PIWOVODL", ( session, body ) -> page( m_allVideos, body, ( out, i ) -> out.put( i.key, 9 ).put( i.image, 256 )
				.put( i.title, 64 ).put( i.time, 8 ).put( "", 8 ).put( i.video, 256 ) ).bytes() );
		// net info notes: names of its stocks 60, title 100, time 19, key 16
		main.addTr( "PIWONOTE", ( session, body ) -> page( m_netNotes, body, ( out, i ) -> out.put( names( i.code ), 60 )
				.put( i.title, 100 ).put( i.time, 19 ).put( i.key, 16 ) ).bytes() );
		// disclosures of every stock: key 9, title 100, code 12, date 8
		main.addTr( "PIWOGONG", ( session, body ) -> page( m_allDisclosures, body, ( out, i ) -> out.put( i.key, 9 ).put( i.title, 100 )
				.put( i.code, 12 ).put( i.time, 8 ) ).bytes() );

		// an item's text: key 16 -> title 100, time 19, names of its stocks 60, writer 20, text 2000
		main.addTr( "PIWOBODY", ( session, body ) -> {
			Item i = find( Fields.get( body, 0, 16 ) );
			if( i == null )
				throw new TrException( "0505", "게시물이 없습니다" );
			return new Fields.Out().put( i.title, 100 ).put( i.time, 19 ).put( names( i.code ), 60 ).put( i.writer, 20 )
					.put( i.body, 2000 ).bytes();
		} );

		// pattern-search server: '1' -> blank 25, server number 3
		main.addTr( "PIWOINFO", ( session, body ) -> new Fields.Out().put( Fields.get( body, 0, 2 ), 25 )
				.num( PATTERN_SERVER, 3 ).bytes() );
	}

	/** The page header of PIWOINOT and PIWOJMO2: '1', page 4, blank 98, count 4. */
	private static Fields.Out head( int total ) {
		return new Fields.Out().put( "1", 1 ).put( "0001", 4 ).put( "", 98 ).num( Math.min( PAGE, total ), 4 );
	}
}

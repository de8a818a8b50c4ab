// Stand-in server (not part of the app): the interest-stock TRs, by device UUID. Each device keeps up to 10
// groups (code "00".."09", name, up to 30 codes) as the app writes them: PIWO2001 'L' lists the groups and
// 'U' writes a group's name and codes, PIWO2003 keeps the groups named in the given order (dropping the
// others; a code 00..09 it does not hold yet is a new group, named as the app names its defaults; "99" adds one), PIWO2007 quotes a group's codes, PIWOCURR one code (index or stock), PIWO2010
// lists every group's codes. The industry lists PIWOCH01 (an index's market), PIWOCH02 (a theme), PIWOCH10
// (ranking), PIWOCH08 (volume ranking) page through the Market, 20 a page. PIFOPAID (AlphaGo paid check)
// answers unpaid.
package standin;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.MainService.TrException;

public class InterestTrs {

	public static final int MAX_GROUPS = 10;
	public static final int MAX_CODES = 30;
	public static final int PAGE = 20;
	/** Themes the stocks fall into (PIWOCH02 theme codes 0001..THEMES). */
	public static final int THEMES = 5;
	private static final Charset KSC5601 = Charset.forName( "MS949" );

	public static class Group {
		public final String code;
		public String name;
		public final List<String> codes = new ArrayList<String>();

		Group( String code, String name ) {
			this.code = code;
			this.name = name;
		}
	}

	private final Map<String, List<Group>> m_groups = new LinkedHashMap<String, List<Group>>();
	private final Market m_market;
	private final ServerState m_state;

	InterestTrs( Market market, ServerState state ) {
		m_market = market;
		m_state = state;
	}

	/** The groups of a device (a live list: the caller holds the lock of this object while changing it). */
	public synchronized List<Group> groups( String uuid ) {
		List<Group> list = m_groups.get( uuid );
		if( list == null )
			m_groups.put( uuid, list = new ArrayList<Group>() );
		return list;
	}

	/** Writes a device's group as the app's 'U' does (the host's way to give a device its interest codes). */
	public synchronized Group put( String uuid, String code, String name, List<String> codes ) {
		List<Group> groups = groups( uuid );
		Group g = find( groups, code );
		if( g == null )
			groups.add( g = new Group( code, name ) );
		g.name = name;
		g.codes.clear();
		g.codes.addAll( codes.subList( 0, Math.min( MAX_CODES, codes.size() ) ) );
		return g;
	}

	private static Group find( List<Group> groups, String code ) {
		for( Group g : groups )
			if( g.code.equals( code ) )
				return g;
		return null;
	}

	void install( MainService main ) {
		// groups: UUID 36, 'L'/'U' 1, group 2, name 20, count 4, count x (code 12, blank 18)
		main.addTr( "PIWO2001", ( session, body ) -> {
			String uuid = Fields.get( body, 0, 36 );
			String mode = Fields.get( body, 36, 1 );
			if( uuid.isEmpty() )
				throw new TrException( "0400", "기기 정보가 없습니다" );
			synchronized( this ) {
				List<Group> groups = groups( uuid );
				if( mode.equals( "U" ) ) {
					String code = Fields.get( body, 37, 2 );
					String name = body.length >= 59 ? new String( body, 39, 20, KSC5601 ).trim() : "";
					int count = number( Fields.get( body, 59, 4 ) );
					if( !code.matches( "0[0-9]" ) )
						throw new TrException( "0401", "그룹코드가 올바르지 않습니다" );
					Group g = find( groups, code );
					if( g == null ) {
						if( groups.size() >= MAX_GROUPS )
							throw new TrException( "0402", "관심그룹은 " + MAX_GROUPS + "개까지 만들 수 있습니다" );
						groups.add( g = new Group( code, name ) );
					}
					if( !name.isEmpty() )
						g.name = name;
					g.codes.clear();
					for( int i = 0; i < Math.min( count, MAX_CODES ); i++ ) {
						String c = Fields.get( body, 63 + i * 30, 12 );
						if( !c.isEmpty() && !g.codes.contains( c ) )
							g.codes.add( c );
					}
					return new Fields.Out().put( "1", 1 ).put( code, 2 ).num( g.codes.size(), 4 ).bytes();
				}
				if( !mode.equals( "L" ) )
					throw new TrException( "0403", "처리구분이 올바르지 않습니다" );
				// a device the server does not know has no valid groups: the app falls back to its defaults
				Fields.Out out = new Fields.Out().put( m_state.user( uuid ) == null ? "0" : "1", 1 ).num( groups.size(), 4 );
				for( int i = 0; i < groups.size(); i++ ) {
					Group g = groups.get( i );
					out.put( g.code, 2 ).put( String.format( "%02d", i ), 2 ).put( g.name, 20 ).num( g.codes.size(), 4 );
				}
				return out.bytes();
			}
		} );

		// group edit: UUID 36, then the group codes to keep in their new order (a new code or "99" adds a group)
		main.addTr( "PIWO2003", ( session, body ) -> {
			String uuid = Fields.get( body, 0, 36 );
			synchronized( this ) {
				List<Group> groups = groups( uuid );
				List<Group> kept = new ArrayList<Group>();
				boolean add = false;
				for( int off = 36; off + 2 <= body.length; off += 2 ) {
					String code = Fields.get( body, off, 2 );
					if( code.equals( "99" ) )
						add = true;
					Group g = find( groups, code );
					if( g == null && code.matches( "0[0-9]" ) )
						g = new Group( code, "관심종목" + (Integer.parseInt( code ) + 1) );
					if( g != null && !kept.contains( g ) )
						kept.add( g );
				}
				if( add && kept.size() < MAX_GROUPS ) {
					for( int c = 0; c < MAX_GROUPS; c++ ) {
						String code = String.format( "%02d", c );
						if( find( kept, code ) == null ) {
							kept.add( new Group( code, "관심그룹" + (c + 1) ) );
							break;
						}
					}
				}
				groups.clear();
				groups.addAll( kept );
				return new Fields.Out().put( "1", 1 ).num( groups.size(), 4 ).bytes();
			}
		} );

		// a group's quotes: UUID 36, group 2 -> count 4, count x 195
		main.addTr( "PIWO2007", ( session, body ) -> {
			String uuid = Fields.get( body, 0, 36 );
			List<String> codes;
			synchronized( this ) {
				Group g = find( groups( uuid ), Fields.get( body, 36, 2 ) );
				codes = g == null ? new ArrayList<String>() : new ArrayList<String>( g.codes );
			}
			Fields.Out out = new Fields.Out();
			List<Market.Quote> quotes = new ArrayList<Market.Quote>();
			for( String c : codes ) {
				Market.Quote q = m_market.quote( c );
				if( q != null )
					quotes.add( q );
			}
			out.num( quotes.size(), 4 );
			for( Market.Quote q : quotes ) {
				out.put( q.rtsCode(), 12 ).put( q.code, 12 ).put( "", 1 ).put( q.name, 40 ).put( "", 18 )
						.num( q.current, 9 ).num( q.change(), 9 ).put( q.sign(), 2 ).put( q.rate(), 9 ).num( q.volume, 12 )
						.num( q.open, 9 ).num( q.high, 9 ).num( q.low, 9 ).put( "", 14 ).num( q.upper(), 9 )
						.num( q.lower(), 9 ).num( q.prevClose, 9 ).num( q.isStock() ? q.score() : 0, 3 );
			}
			return out.bytes();
		} );

		// one code's price (the price tiles): code 12, user record 1 -> RTS code 12, blank 1, name 40, current 9,
		// diff 9, rate 9; a stock's record goes on to its hexagon score (4) at 188
		main.addTr( "PIWOCURR", ( session, body ) -> {
			Market.Quote q = m_market.quote( Fields.get( body, 0, 12 ) );
			if( q == null )
				throw new TrException( "0404", "종목코드가 올바르지 않습니다" );
			Fields.Out out = new Fields.Out().put( q.rtsCode(), 12 ).put( "", 1 ).put( q.name, 40 ).num( q.current, 9 )
					.num( q.change(), 9 ).put( q.rate(), 9 );
			if( q.isStock() )
				out.put( "", 108 ).num( q.score(), 4 );
			return out.bytes();
		} );

		// every group's codes: UUID 36 -> count 4, count x (group 2, blank 20, code 12, name 40)
		main.addTr( "PIWO2010", ( session, body ) -> {
			String uuid = Fields.get( body, 0, 36 );
			Fields.Out rows = new Fields.Out();
			int n = 0;
			synchronized( this ) {
				for( Group g : groups( uuid ) ) {
					for( String c : g.codes ) {
						Market.Quote q = m_market.quote( c );
						rows.put( g.code, 2 ).put( "", 20 ).put( c, 12 ).put( q == null ? c : q.name, 40 );
						n++;
					}
				}
			}
			byte[] r = rows.bytes();
			byte[] all = new Fields.Out().num( n, 4 ).bytes();
			byte[] out = java.util.Arrays.copyOf( all, all.length + r.length );
			System.arraycopy( r, 0, out, all.length, r.length );
			return out;
		} );

		main.addTr( "PIWOCH01", ( session, body ) -> industry( 0, body ) );
		main.addTr( "PIWOCH02", ( session, body ) -> industry( 1, body ) );
		main.addTr( "PIWOCH10", ( session, body ) -> industry( 2, body ) );
		main.addTr( "PIWOCH08", ( session, body ) -> industry( 3, body ) );

		// AlphaGo paid check: UUID 36, code 12 -> member type '0' (not a paying member: no report is sold here)
		main.addTr( "PIFOPAID", ( session, body ) -> {
			ServerState.User user = m_state.user( Fields.get( body, 0, 36 ) );
			Market.Quote q = m_market.quote( Fields.get( body, 36, 12 ) );
			String stock = q == null ? "이 종목" : q.name;
			return new Fields.Out().put( "0", 1 ).put( "", 16 ).put( user == null ? "" : user.nick, 128 ).put( "", 137 )
					.put( "N", 4 ).put( stock + "의 AlphaGo 분석은 유료 회원 전용입니다. 광고 수신에 동의하면 체험할 수 있습니다.", 128 )
					.put( stock + "의 AlphaGo 분석은 유료 회원 전용입니다.", 128 ).bytes();
		} );
	}

	private static int number( String s ) {
		try {
			return Integer.parseInt( s.trim() );
		} catch( NumberFormatException e ) {
			return 0;
		}
	}

	/**
	 * An industry list page. Request: market 1, sub market 1, code (12 for type 0, 4 for 1, 1 for 2, none for 3),
	 * next 1 (how to move from the page: 0 none, 1 next, 2 previous, 3 last), page 3. Reply: header (50, or 10 for types 2 and 3: the code and the list's name), page 3, next 1,
	 * count 4, records (182, or 178).
	 */
	private byte[] industry( int type, byte[] body ) throws TrException {
		int codeWidth = type == 0 ? 12 : type == 1 ? 4 : type == 2 ? 1 : 0;
		String code = Fields.get( body, 2, codeWidth );
		// next: '0' the page given, '1' the one after it, '2' the one before, '3' the last
		String move = Fields.get( body, 2 + codeWidth, 1 );
		int page = Math.max( 1, number( Fields.get( body, 2 + codeWidth + 1, 3 ) ) + (move.equals( "1" ) ? 1 : move.equals( "2" ) ? -1 : 0) );
		List<Market.Quote> list = new ArrayList<Market.Quote>();
		String title;
		if( type == 0 ) {
			Market.Quote index = m_market.quote( code );
			if( index == null || !index.market.equals( "I" ) )
				throw new TrException( "0410", "업종코드가 올바르지 않습니다" );
			list.addAll( m_market.quotes( m_market.indexMarket( code ) ) );
			title = index.name;
		} else if( type == 1 ) {
			int theme = number( code );
			if( theme < 1 || theme > THEMES )
				throw new TrException( "0411", "테마코드가 올바르지 않습니다" );
			for( Market.Quote q : m_market.quotes( null ) )
				if( q.market.equals( "1" ) || q.market.equals( "2" ) )
					if( Math.floorMod( Market.seed( q.code ), THEMES ) == theme - 1 )
						list.add( q );
			title = "테마" + theme;
		} else {
			// the rankings of the sub market asked for (1 KOSPI, 2 KOSDAQ), else of both
			String market = Fields.get( body, 1, 1 );
			for( Market.Quote q : m_market.quotes( null ) )
				if( market.equals( "1" ) || market.equals( "2" ) ? q.market.equals( market ) : q.market.equals( "1" ) || q.market.equals( "2" ) )
					list.add( q );
			// type 2: '2' rising, '3' falling (MainActivity's "2/2" and "3/2"), else volume; type 3: volume
			final String order = type == 2 ? code : "0";
			list.sort( order.equals( "2" ) ? Comparator.comparingDouble( ( Market.Quote q ) -> -Double.parseDouble( q.rate() ) )
					: order.equals( "3" ) ? Comparator.comparingDouble( ( Market.Quote q ) -> Double.parseDouble( q.rate() ) )
					: Comparator.comparingLong( ( Market.Quote q ) -> -q.volume ) );
			title = order.equals( "2" ) ? "상승률 상위" : order.equals( "3" ) ? "하락률 상위" : "거래량 상위";
		}
		int pages = Math.max( 1, (list.size() + PAGE - 1) / PAGE );
		page = move.equals( "3" ) ? pages : Math.min( page, pages );
		Fields.Out out = new Fields.Out();
		if( type < 2 )
			out.put( code, 12 ).put( title, 38 );
		else
			out.put( code, 1 ).put( title, 9 );
		int from = (page - 1) * PAGE, to = Math.min( list.size(), from + PAGE );
		out.num( page, 3 ).put( page < pages ? "1" : "0", 1 ).num( to - from, 4 );
		for( int i = from; i < to; i++ ) {
			Market.Quote q = list.get( i );
			out.put( q.rtsCode(), 12 ).put( q.code, 12 ).put( q.name, 40 ).put( "", type < 2 ? 8 : 4 ).num( q.current, 9 )
					.num( q.change(), 9 ).put( q.rate(), 9 ).num( q.volume, 12 ).num( q.open, 9 ).num( q.high, 9 )
					.num( q.low, 9 ).num( q.prevClose, 9 ).num( q.upper(), 9 ).num( q.lower(), 9 ).num( i + 1, 3 ).put( "", 14 );
		}
		return out.bytes();
	}
}

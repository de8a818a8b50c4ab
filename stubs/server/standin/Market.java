// Stand-in server (not part of the app): the market the quote TRs answer from. Its codes and names are the app's
// own code files under the served asset folder (tab/stkcode.cod stocks with market 1 KOSPI / 2 KOSDAQ,
// tab/etfcode.cod ETFs, tab/upjcode.cod domestic indices, tab/uscode.cod foreign indices and exchange rates,
// MS949); each code's previous close is seeded from the code itself, and the day moves by tick(), which also
// publishes the new quote as a real-time record. Quotes are whole won, with the exchange's price steps and the
// +-30% daily limits.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Market {

	/** Real-time field ids of a quote record (as InterestCellInfo.pushData reads them). */
	public static final int RT_CURRENT = 23, RT_DIFF = 24, RT_RATE = 33, RT_VOLUME = 27, RT_OPEN = 29, RT_HIGH = 30,
			RT_LOW = 31, RT_SIGN = 39;

	public static class Quote {
		public final String code;
		public final String name;
		/** 1 KOSPI, 2 KOSDAQ, 3 ETF, "I" domestic index, "F" + uscode's kind (0 index, 9 futures, 8 rate). */
		public final String market;
		public final long prevClose;
		public long open, high, low, current, volume;

		Quote( String code, String name, String market, long prevClose ) {
			this.code = code;
			this.name = name;
			this.market = market;
			this.prevClose = prevClose;
			open = high = low = current = prevClose;
		}

		public long upper() {
			return isStock() ? step( prevClose * 13 / 10, false ) : 0;
		}

		public long lower() {
			return isStock() ? step( prevClose * 7 / 10, true ) : 0;
		}

		public long diff() {
			return current - prevClose;
		}

		/** The sign code: 1 upper limit, 2 up, 3 unchanged, 4 lower limit, 5 down. */
		public String sign() {
			if( isStock() && current == upper() )
				return "1";
			if( isStock() && current == lower() )
				return "4";
			return current > prevClose ? "2" : current < prevClose ? "5" : "3";
		}

		/** The change as the quote fields carry it: a rise with its +, as the app reads a leading 1-5 as a sign code. */
		public String change() {
			return (diff() > 0 ? "+" : "") + diff();
		}

		/** Change rate in percent, two decimals, a rise with its +. */
		public String rate() {
			return String.format( java.util.Locale.US, "%+.2f", prevClose == 0 ? 0.0 : diff() * 100.0 / prevClose ).replace( "+0.00", "0.00" );
		}

		public boolean isStock() {
			return market.equals( "1" ) || market.equals( "2" ) || market.equals( "3" );
		}

		/** The code the real-time records of this quote travel under. */
		public String rtsCode() {
			return "S" + code;
		}

		/** A hexagon (AI) score 1..99 from the day's move and the code. */
		public int score() {
			return (int) Math.floorMod( seed( code ) + current, 99L ) + 1;
		}
	}

	private final Map<String, Quote> m_quotes = new LinkedHashMap<String, Quote>();
	/** A domestic index's market (upjcode.cod's first field: 1 KOSPI, 2 KOSDAQ). */
	private final Map<String, String> m_indexMarkets = new HashMap<String, String>();
	private MainService m_main = null;

	public Market( File assetRoot ) {
		File tab = new File( assetRoot, "tab" );
		for( String[] f : read( new File( tab, "stkcode.cod" ) ) )
			if( f.length >= 3 )
				add( strip( f[0] ), f[1], f[2] );
		for( String[] f : read( new File( tab, "etfcode.cod" ) ) )
			if( f.length >= 2 )
				add( strip( f[0] ), f[1], "3" );
		for( String[] f : read( new File( tab, "upjcode.cod" ) ) )
			if( f.length >= 4 ) {
				add( f[2], f[3], "I" );
				m_indexMarkets.put( f[2], f[0].trim() );
			}
		for( String[] f : read( new File( tab, "uscode.cod" ) ) )
			if( f.length >= 2 )
				add( f[0], f[1], "F" + (f.length > 2 ? f[2].trim() : "0") );
	}

	void attach( MainService main ) {
		m_main = main;
	}

	private void add( String code, String name, String market ) {
		long seed = seed( code );
		long prev;
		if( market.equals( "I" ) || market.startsWith( "F" ) )
			prev = 500 + Math.floorMod( seed, 4000L );
		else
			prev = step( 1000 + Math.floorMod( seed, 300000L ), false );
		Quote q = new Quote( code, name, market, prev );
		// the day so far: a first move of up to +-5% from the seed
		long move = prev * (Math.floorMod( seed / 7, 11L ) - 5) / 100;
		q.open = q.isStock() ? step( prev + move / 2, false ) : prev + move / 2;
		q.current = q.isStock() ? step( prev + move, false ) : prev + move;
		q.high = Math.max( Math.max( q.open, q.current ), prev );
		q.low = Math.min( Math.min( q.open, q.current ), prev );
		q.volume = 1000 + Math.floorMod( seed, 900000L );
		m_quotes.put( code, q );
	}

	static long seed( String code ) {
		long h = 1125899906842597L;
		for( char c : code.toCharArray() )
			h = 31 * h + c;
		return h ^ (h >>> 21);
	}

	/** The price step (KRX tick size) at a price. */
	static long unit( long price ) {
		return price < 2000 ? 1 : price < 5000 ? 5 : price < 20000 ? 10 : price < 50000 ? 50
				: price < 200000 ? 100 : price < 500000 ? 500 : 1000;
	}

	/** A price rounded down (or up) onto its price step. */
	static long step( long price, boolean up ) {
		long unit = unit( price );
		long r = price / unit * unit;
		return up && r < price ? r + unit : r;
	}

	private static String strip( String code ) {
		return code.length() == 7 && code.charAt( 0 ) == 'A' ? code.substring( 1 ) : code;
	}

	private static List<String[]> read( File file ) {
		List<String[]> rows = new ArrayList<String[]>();
		if( !file.isFile() )
			return rows;
		try( BufferedReader in = new BufferedReader( new InputStreamReader( new FileInputStream( file ), Fields.MS949 ) ) ) {
			String line;
			while( (line = in.readLine()) != null )
				if( !line.trim().isEmpty() )
					rows.add( line.split( "\t" ) );
		} catch( IOException e ) {
			// no codes from this file
		}
		return rows;
	}

	/** The quote of a code (a leading 'A' or the RTS 'S' is ignored), or null. */
	public synchronized Quote quote( String code ) {
		if( code == null )
			return null;
		code = code.trim();
		Quote q = m_quotes.get( code );
		if( q == null && code.length() == 7 && (code.charAt( 0 ) == 'A' || code.charAt( 0 ) == 'S') )
			q = m_quotes.get( code.substring( 1 ) );
		return q;
	}

	/** Every quote of a market (see Quote.market), in the code files' order. */
	/** The market (1 KOSPI, 2 KOSDAQ) of a domestic index; null for another code. */
	public String indexMarket( String code ) {
		return m_indexMarkets.get( code.trim() );
	}

	public synchronized List<Quote> quotes( String market ) {
		List<Quote> list = new ArrayList<Quote>();
		for( Quote q : m_quotes.values() )
			if( market == null || q.market.equals( market ) )
				list.add( q );
		return list;
	}

	/**
	 * A trade of volume at price ticks away from the current price (kept within the day's limits); the new quote
	 * goes out as a real-time record to the clients that asked for its RTS code.
	 */
	public Quote tick( String code, int ticks, long volume ) {
		Quote q;
		Map<Integer, String> record = new HashMap<Integer, String>();
		synchronized( this ) {
			q = quote( code );
			if( q == null )
				return null;
			long price = q.current;
			for( int i = 0; i < Math.abs( ticks ); i++ )
				price += (ticks > 0 ? 1 : -1) * (q.isStock() ? unit( price ) : 1);
			if( q.isStock() )
				price = Math.max( q.lower(), Math.min( q.upper(), step( price, false ) ) );
			q.current = Math.max( 1, price );
			q.high = Math.max( q.high, q.current );
			q.low = Math.min( q.low, q.current );
			q.volume += Math.max( 0, volume );
			record.put( RT_CURRENT, Long.toString( q.current ) );
			record.put( RT_DIFF, q.change() );
			record.put( RT_RATE, q.rate() );
			record.put( RT_VOLUME, Long.toString( q.volume ) );
			record.put( RT_OPEN, Long.toString( q.open ) );
			record.put( RT_HIGH, Long.toString( q.high ) );
			record.put( RT_LOW, Long.toString( q.low ) );
			record.put( RT_SIGN, q.sign() );
			// the trade itself as the chart takes it: its time, volume and date
			java.util.Calendar now = java.util.Calendar.getInstance();
			record.put( 34, String.format( "%tH%<tM%<tS", now ) );
			record.put( 32, Long.toString( Math.max( 0, volume ) ) );
			record.put( 302, String.format( "%tY%<tm%<td", now ) );
			if( q.isStock() )
				record.putAll( QuoteTrs.book( q ).realtime() );
		}
		if( m_main != null ) {
			List<Map<Integer, String>> records = new ArrayList<Map<Integer, String>>();
			records.add( record );
			m_main.publish( q.rtsCode(), records );
		}
		return q;
	}
}

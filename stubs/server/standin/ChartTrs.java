// Stand-in server (not part of the app): the chart TRs. PIWOCPOW answers the day's trade strength of a code
// (strength()). PIBOMGOP is the history request of the chart library (app.chart.tr.TrDataHandler, fields named by
// src/main/assets/charttr/OOP_*): input fields "name 0x7F value 0x13", output names "name 0x13", then "?gridh 0x7F"
// with the 136-byte grid header (TrGridRecord: count, unit in dindex 1 day 2 week 3 month 4 minute 5 tick, minutes
// or ticks per bar in lgap, adjusted-price flag in option1, base/non-base in option2, continuation in ikey/save) and
// the grid field names, each ended by '\n'. The reply is the output values in the asked order, each ended by 0x13,
// then the grid header (xpos 0x40 when no older bars remain, save = where the next page starts) and the bars,
// oldest first, tab-separated in the asked order, one per line. Bars are derived from the Market's seeded quote:
// today's bar is the quote's open/high/low/current, earlier days walk back from the previous close by a move drawn
// from the code and the day; weeks and months gather days; minute and tick bars spread today's move over the
// day's trading so far (from 09:00, or from midnight before it), the last ending at the present minute. The chart's real-time code is the quote's RTS code, whose ticks (Market.tick) carry the trade's time
// (34), volume (32) and date (302).
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChartTrs {

	static final char NAME_VALUE = 0x7F, FIELD_END = 0x13;
	static final int HEADER_LENGTH = 136;
	static final byte GI_DAY = 1, GI_WEEK = 2, GI_MONTH = 3, GI_MINUTE = 4, GI_TICK = 5;
	static final byte STAT_END = 0x40;
	/** option1 of a request for today's chart only (TrGridRecord.GUI_TODAY). */
	static final byte GUI_TODAY = '"';
	/** Business days of history a code has (about four years). */
	static final int HISTORY_DAYS = 1000;
	/** The open: 09:00, in minutes from midnight. */
	static final int OPEN_MINUTE = 9 * 60;
	static final int TICKS_PER_MINUTE = 6;

	/** One bar: date yyyyMMdd, time HHmmss, prices in won (or index points). */
	static final class Bar {
		String date, time;
		double open, high, low, close, volume;
		/** Trades in the bar (tick charts). */
		int ticks;
	}

	private final Market m_market;

	ChartTrs( Market market ) {
		m_market = market;
	}

	static void install( MainService main, Market market ) {
		final ChartTrs trs = new ChartTrs( market );
		main.addTr( "PIBOMGOP", new MainService.TrHandler() {
			@Override
			public byte[] reply( Session session, byte[] body ) throws MainService.TrException {
				return trs.history( body, Calendar.getInstance() );
			}
		} );
		main.addTr( "PIWOCPOW", new MainService.TrHandler() {
			@Override
			public byte[] reply( Session session, byte[] body ) throws MainService.TrException {
				return trs.strength( body, Calendar.getInstance() );
			}
		} );
	}

	/**
	 * PIWOCPOW: the day's trade strength of a code (axChartStrength): a 3-digit count, then per ten minutes of the
	 * session so far its time (HHmmss, 6) and the strength (10): volume traded on rising minutes per 100 traded on
	 * falling ones, from the open.
	 */
	byte[] strength( byte[] body, Calendar now ) throws MainService.TrException {
		String code = Fields.get( body, 0, 12 );
		Market.Quote quote = m_market.quote( code );
		if( quote == null )
			throw new MainService.TrException( "8002", "no such code: " + code );
		List<Bar> minutes = intraday( quote, false, 1, now );
		Fields.Out out = new Fields.Out();
		List<String[]> rows = new ArrayList<String[]>();
		double up = 0, down = 0;
		for( int i = 0; i < minutes.size(); i++ ) {
			Bar b = minutes.get( i );
			if( b.close >= b.open )
				up += b.volume;
			else
				down += b.volume;
			if( (i + 1) % 10 == 0 || i == minutes.size() - 1 )
				rows.add( new String[] { b.time, String.format( java.util.Locale.US, "%.2f", down == 0 ? 100.0 : up * 100 / down ) } );
		}
		out.put( String.format( "%3d", rows.size() ), 3 );
		for( String[] r : rows )
			out.put( r[0], 6 ).put( r[1], 10 );
		return out.bytes();
	}

	/** The reply to one history request, as of now. */
	byte[] history( byte[] body, Calendar now ) throws MainService.TrException {
		// one byte is one character (the app builds the request that way)
		String req = new String( body, StandardCharsets.ISO_8859_1 );
		int q = req.indexOf( '?' );
		int nv = q < 0 ? -1 : req.indexOf( NAME_VALUE, q );
		if( nv < 0 || nv + 1 + HEADER_LENGTH > req.length() )
			throw new MainService.TrException( "8001", "chart request without a grid header" );
		Map<String, String> inputs = new HashMap<String, String>();
		List<String> outputs = new ArrayList<String>();
		for( String f : req.substring( 0, q ).split( String.valueOf( FIELD_END ) ) ) {
			int i = f.indexOf( NAME_VALUE );
			if( i >= 0 )
				inputs.put( f.substring( 0, i ), f.substring( i + 1 ).trim() );
			else if( !f.isEmpty() )
				outputs.add( f );
		}
		byte[] header = req.substring( nv + 1, nv + 1 + HEADER_LENGTH ).getBytes( StandardCharsets.ISO_8859_1 );
		List<String> grid = new ArrayList<String>();
		for( String g : req.substring( nv + 1 + HEADER_LENGTH ).split( "\n" ) ) {
			String name = g.replace( String.valueOf( FIELD_END ), "" ).trim();
			if( !name.isEmpty() )
				grid.add( name );
		}

		String code = inputs.get( "code" );
		Market.Quote quote = m_market.quote( code );
		if( quote == null )
			throw new MainService.TrException( "8002", "no such code: " + code );

		int count = parse( ascii( header, 0, 6 ), 200 );
		byte unit = header[23];
		int gap = parse( ascii( header, 24, 4 ), 1 );
		boolean next = header[50] == 0x02;
		String from = next ? ascii( header, 56, 80 ).trim() : "";

		// "today's chart" (option1 GUI_TODAY, the mini chart axChartDay): real-time code, name, current price,
		// previous close, then the grid of today's bars (date, time, close, high, low), then their count
		if( header[32] == GUI_TODAY )
			return today( quote, Math.max( 1, gap ), count, now );

		// every bar the code has for this unit, oldest first, then the page that ends before "from"
		List<Bar> all = bars( quote, unit, Math.max( 1, gap ), now );
		int end = all.size();
		if( from.length() > 0 ) {
			end = 0;
			while( end < all.size() && key( all.get( end ) ).compareTo( from ) < 0 )
				end++;
		}
		int start = Math.max( 0, end - Math.max( 1, count ) );
		List<Bar> page = all.subList( start, end );
		// index points travel as hundredths (the chart divides float-type prices by 100)
		double scale = quote.isStock() ? 1 : 100;

		StringBuilder sb = new StringBuilder();
		for( String name : outputs )
			sb.append( output( name, quote, code, scale ) ).append( FIELD_END );

		byte[] head = header.clone();
		// the reply is text up to its first NUL: unset bytes go back as blanks
		for( int i = 0; i < head.length; i++ )
			if( head[i] == 0 )
				head[i] = ' ';
		put( head, 0, String.format( "%06d", page.size() ) );
		put( head, 28, String.format( "%04d", page.isEmpty() ? 0 : Math.min( 9999, page.get( page.size() - 1 ).ticks ) ) );
		head[51] = start == 0 ? STAT_END : (byte) 'B';
		put( head, 52, String.format( "%04d", start % 10000 ) );
		put( head, 56, String.format( "%-80s", start == 0 || page.isEmpty() ? "" : key( page.get( 0 ) ) ) );
		sb.append( new String( head, StandardCharsets.ISO_8859_1 ) );
		for( int i = 0; i < page.size(); i++ ) {
			if( i > 0 )
				sb.append( '\n' );
			Bar b = page.get( i );
			for( int j = 0; j < grid.size(); j++ ) {
				if( j > 0 )
					sb.append( '\t' );
				sb.append( column( grid.get( j ), b, i + start == 0 ? b.open : all.get( i + start - 1 ).close, scale ) );
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] text = sb.toString().getBytes( Fields.MS949 );
		out.write( text, 0, text.length );
		return out.toByteArray();
	}

	private byte[] today( Market.Quote q, int gap, int count, Calendar now ) {
		double scale = q.isStock() ? 1 : 100;
		List<Bar> bars = intraday( q, false, gap, now );
		bars = bars.subList( Math.max( 0, bars.size() - Math.max( 1, count ) ), bars.size() );
		StringBuilder sb = new StringBuilder();
		sb.append( q.rtsCode() ).append( FIELD_END ).append( q.name ).append( FIELD_END ).append( num( q.current ) )
				.append( FIELD_END ).append( num( q.prevClose ) ).append( FIELD_END );
		sb.append( String.format( "%06d", bars.size() ) ).append( String.format( "%130s", "" ) );
		for( Bar b : bars )
			sb.append( '\n' ).append( b.date ).append( '\t' ).append( b.time ).append( '\t' ).append( num( b.close * scale ) )
					.append( '\t' ).append( num( b.high * scale ) ).append( '\t' ).append( num( b.low * scale ) );
		sb.append( FIELD_END ).append( bars.size() );
		return sb.toString().getBytes( Fields.MS949 );
	}

	private static String output( String name, Market.Quote q, String code, double scale ) {
		switch( name ) {
		case "name": return q.name;
		case "open": return num( q.open * scale );
		case "high": return num( q.high * scale );
		case "low": return num( q.low * scale );
		case "close": return num( q.current * scale );
		case "volume": return Long.toString( q.volume );
		case "upper": return num( q.upper() * scale );
		case "lower": return num( q.lower() * scale );
		case "base": return num( q.prevClose * scale );
		case "code": return code.trim();
		case "rts": return q.rtsCode();
		default: return "";
		}
	}

	private static String column( String name, Bar b, double prevClose, double scale ) {
		switch( name ) {
		case "date": return b.date;
		case "time": return b.time;
		case "open": return num( b.open * scale );
		case "high": return num( b.high * scale );
		case "low": return num( b.low * scale );
		case "close": return num( b.close * scale );
		case "volume": return num( b.volume );
		case "amount": return num( b.volume * b.close / 1000000 );
		case "rate": return String.format( java.util.Locale.US, "%.2f", prevClose == 0 ? 0.0 : (b.close - prevClose) * 100 / prevClose );
		// net buying of foreigners and institutions: a share of the volume with the bar's direction
		case "foreign": return num( Math.round( b.volume * ((b.close >= b.open ? 1 : -1) * 0.3) ) );
		case "organ": return num( Math.round( b.volume * ((b.close >= b.open ? -1 : 1) * 0.2) ) );
		default: return "";
		}
	}

	/** The bars of a unit, oldest first. */
	List<Bar> bars( Market.Quote q, byte unit, int gap, Calendar now ) {
		if( unit == GI_MINUTE || unit == GI_TICK )
			return intraday( q, unit == GI_TICK, gap, now );
		List<Bar> days = days( q, now );
		if( unit == GI_WEEK || unit == GI_MONTH )
			return gather( days, unit == GI_WEEK );
		return days;
	}

	/** HISTORY_DAYS business days ending today, today's bar being the quote's day so far. */
	List<Bar> days( Market.Quote q, Calendar now ) {
		long seed = Market.seed( q.code );
		Bar[] days = new Bar[HISTORY_DAYS];
		Calendar day = (Calendar) now.clone();
		while( day.get( Calendar.DAY_OF_WEEK ) == Calendar.SATURDAY || day.get( Calendar.DAY_OF_WEEK ) == Calendar.SUNDAY )
			day.add( Calendar.DATE, -1 );
		SimpleDateFormat f = new SimpleDateFormat( "yyyyMMdd" );
		double close = q.current;
		for( int i = HISTORY_DAYS - 1; i >= 0; i-- ) {
			Bar b = new Bar();
			b.date = f.format( day.getTime() );
			b.time = "000000";
			if( i == HISTORY_DAYS - 1 ) {
				b.open = q.open;
				b.high = q.high;
				b.low = q.low;
				b.close = q.current;
				b.volume = q.volume;
				close = q.prevClose;
			} else {
				long r = mix( seed, i );
				// the day's move from its open to close: -3%..+3%; its range a little wider
				double move = (Math.floorMod( r, 61L ) - 30) / 1000.0;
				b.close = round( q, close );
				b.open = round( q, close / (1 + move) );
				b.high = round( q, Math.max( b.open, b.close ) * (1 + Math.floorMod( r >> 8, 15L ) / 1000.0) );
				b.low = round( q, Math.min( b.open, b.close ) * (1 - Math.floorMod( r >> 16, 15L ) / 1000.0) );
				b.volume = 10000 + Math.floorMod( r >> 24, 990000L );
				// the previous day closed where this one opened, give or take a little gap
				close = b.open * (1 + (Math.floorMod( r >> 32, 7L ) - 3) / 1000.0);
			}
			b.ticks = 1;
			days[i] = b;
			do {
				day.add( Calendar.DATE, -1 );
			} while( day.get( Calendar.DAY_OF_WEEK ) == Calendar.SATURDAY || day.get( Calendar.DAY_OF_WEEK ) == Calendar.SUNDAY );
		}
		List<Bar> list = new ArrayList<Bar>();
		for( Bar b : days )
			list.add( b );
		return list;
	}

	/** Days gathered into weeks (dated by their last day) or months. */
	static List<Bar> gather( List<Bar> days, boolean weeks ) {
		Map<String, Bar> out = new LinkedHashMap<String, Bar>();
		SimpleDateFormat f = new SimpleDateFormat( "yyyyMMdd" );
		for( Bar d : days ) {
			String k = d.date.substring( 0, 6 );
			if( weeks ) {
				Calendar c = Calendar.getInstance();
				try {
					c.setTime( f.parse( d.date ) );
				} catch( java.text.ParseException e ) {
					continue;
				}
				c.setFirstDayOfWeek( Calendar.MONDAY );
				c.setMinimalDaysInFirstWeek( 4 );
				k = c.getWeekYear() + String.format( "%02d", c.get( Calendar.WEEK_OF_YEAR ) );
			}
			Bar b = out.get( k );
			if( b == null ) {
				b = new Bar();
				b.open = d.open;
				b.high = d.high;
				b.low = d.low;
				b.time = d.time;
				out.put( k, b );
			}
			b.date = d.date;
			b.high = Math.max( b.high, d.high );
			b.low = Math.min( b.low, d.low );
			b.close = d.close;
			b.volume += d.volume;
			b.ticks += d.ticks;
		}
		return new ArrayList<Bar>( out.values() );
	}

	/**
	 * Today's trading up to now, in bars of gap minutes or gap ticks: from the open, or from midnight before it (the
	 * stand-in trades whenever its ticks run), so that the last bar is the present one and the next tick's minute
	 * starts a new bar.
	 */
	List<Bar> intraday( Market.Quote q, boolean ticks, int gap, Calendar now ) {
		long seed = Market.seed( q.code );
		int minute = now.get( Calendar.HOUR_OF_DAY ) * 60 + now.get( Calendar.MINUTE );
		int open = minute > OPEN_MINUTE ? OPEN_MINUTE : 0;
		int minutes = minute - open;
		int steps = ticks ? minutes * TICKS_PER_MINUTE : minutes;
		// a path from the open to the current price, kept within the day's high and low
		double[] price = new double[steps + 1];
		for( int i = 0; i <= steps; i++ ) {
			double t = steps == 0 ? 1 : (double) i / steps;
			double wave = Math.sin( t * Math.PI * (2 + Math.floorMod( seed, 3L )) ) * (q.high - q.low) / 2;
			price[i] = Math.max( q.low, Math.min( q.high, q.open + (q.current - q.open) * t + wave * (1 - t) * t * 4 ) );
		}
		price[steps] = q.current;
		String date = new SimpleDateFormat( "yyyyMMdd" ).format( now.getTime() );
		List<Bar> list = new ArrayList<Bar>();
		double volumeStep = Math.max( 1, q.volume / Math.max( 1, steps ) );
		for( int s = 0; s < steps; s += gap ) {
			int e = Math.min( steps, s + gap );
			Bar b = new Bar();
			b.date = date;
			int m = open + (ticks ? e / TICKS_PER_MINUTE : e);
			int sec = ticks ? (e % TICKS_PER_MINUTE) * (60 / TICKS_PER_MINUTE) : 0;
			b.time = String.format( "%02d%02d%02d", m / 60, m % 60, sec );
			b.open = round( q, price[s] );
			b.close = round( q, price[e] );
			b.high = Math.max( b.open, b.close );
			b.low = Math.min( b.open, b.close );
			for( int i = s; i <= e; i++ ) {
				b.high = Math.max( b.high, round( q, price[i] ) );
				b.low = Math.min( b.low, round( q, price[i] ) );
			}
			b.volume = Math.round( volumeStep * (e - s) * (0.5 + Math.floorMod( mix( seed, s ), 100L ) / 100.0) );
			b.ticks = e - s;
			list.add( b );
		}
		return list;
	}

	/** A price on the quote's price steps (stocks) or to a hundredth (indices). */
	static double round( Market.Quote q, double price ) {
		if( !q.isStock() )
			return Math.round( price * 100 ) / 100.0;
		return Math.max( 1, Market.step( Math.round( price ), false ) );
	}

	static long mix( long seed, int i ) {
		long h = seed ^ (i * 0x9E3779B97F4A7C15L);
		h ^= h >>> 33;
		h *= 0xff51afd7ed558ccdL;
		h ^= h >>> 33;
		return h;
	}

	/** Where a bar sorts: date and time. */
	static String key( Bar b ) {
		return b.date + b.time;
	}

	private static String num( double v ) {
		return v == Math.rint( v ) ? Long.toString( (long) v ) : String.format( java.util.Locale.US, "%.2f", v );
	}

	private static String ascii( byte[] b, int off, int len ) {
		return new String( b, off, len, StandardCharsets.ISO_8859_1 );
	}

	private static int parse( String s, int otherwise ) {
		try {
			return Integer.parseInt( s.trim() );
		} catch( NumberFormatException e ) {
			return otherwise;
		}
	}

	private static void put( byte[] b, int off, String s ) {
		byte[] v = s.getBytes( StandardCharsets.ISO_8859_1 );
		System.arraycopy( v, 0, b, off, Math.min( v.length, b.length - off ) );
	}
}

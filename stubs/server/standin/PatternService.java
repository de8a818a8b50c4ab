// Stand-in server (not part of the app): the pattern-search server that AxPatternSearchView reaches over a raw TCP
// socket (axis.form.customs.pattern.SocketControl) on the port its server number (PIWOINFO, ContentTrs
// PATTERN_SERVER 221) and its search type give: 30831 for day bars, 30824 for minute bars. The request is one line
// of '|'-separated fields ended by '\r' (AxPatternSearchView.searchDataParse): [0] code, [1] kind, [3] base date
// yyyyMMdd, [5] search type (D day, M minute), [21] minutes a bar, [25] the pattern (20 values 0..100 from the top
// of the drawing, -1 a column without a point), [27] bars the pattern spans. Each stock's bars come from the
// Market's seeded quote as the chart stand-in derives them (ChartTrs: days up to the base date, or today's minute
// bars); the last span of closes is averaged into 20 buckets and scaled 0..100 from the top as the app scales a
// chart's data (getMAData / getYDataFromMAData), and the similarity is 100 less the mean distance to the pattern's
// points. The reply is "code|kind|" and the most similar stocks, best first, each
// code_first date_last date_bars_current price_change rate_change_similarity_sign; then the server waits for the
// client to close.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PatternService implements StandInServer.Service {

	/** The ports of server 221: day bars, minute bars. */
	public static final int DAY_PORT = 30831, MINUTE_PORT = 30824;
	/** Buckets of a pattern. */
	public static final int POINTS = 20;
	/** Matches a reply lists. */
	public static final int MATCHES = 10;

	/** One stock's match. */
	public static class Match {
		public String code, from, to, price, rate, change, sign;
		public int bars;
		public double similarity;

		String record() {
			return code + "_" + from + "_" + to + "_" + bars + "_" + price + "_" + rate + "_" + change + "_"
					+ String.format( Locale.US, "%.2f", similarity ) + "_" + sign;
		}
	}

	private final Market m_market;
	private final ChartTrs m_chart;

	public PatternService( Market market ) {
		m_market = market;
		m_chart = new ChartTrs( market );
	}

	@Override
	public void serve( Socket socket ) throws IOException {
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while( (c = in.read()) >= 0 && c != '\r' )
			line.write( c );
		if( c < 0 )
			return;
		String[] f = new String( line.toByteArray(), StandardCharsets.UTF_8 ).split( "[|]", -1 );
		StringBuilder reply = new StringBuilder();
		reply.append( field( f, 0 ) ).append( '|' ).append( field( f, 1 ) ).append( '|' );
		if( f.length > 27 ) {
			List<Match> matches = search( field( f, 25 ), parse( field( f, 27 ), POINTS ), field( f, 5 ),
					parse( field( f, 21 ), 1 ), field( f, 3 ), Calendar.getInstance() );
			for( int i = 0; i < matches.size(); i++ )
				reply.append( i > 0 ? "|" : "" ).append( matches.get( i ).record() );
		}
		OutputStream out = socket.getOutputStream();
		out.write( reply.toString().getBytes( StandardCharsets.UTF_8 ) );
		out.flush();
		// the client reads until it hears nothing more, then closes
		socket.setSoTimeout( 10000 );
		try {
			while( in.read() >= 0 ) {
				// nothing more is asked on this connection
			}
		} catch( IOException e ) {
			// timed out or closed
		}
	}

	/**
	 * The stocks (KOSPI and KOSDAQ) whose last span of bars up to the base date (yyyyMMdd, empty: today) is most
	 * like the pattern, best first: day bars, or today's bars of minutes each when type is "M".
	 */
	public List<Match> search( String pattern, int span, String type, int minutes, String date, Calendar now ) {
		String[] p = pattern.split( "," );
		List<Match> all = new ArrayList<Match>();
		if( p.length != POINTS || span < POINTS )
			return all;
		for( Market.Quote q : m_market.quotes( null ) ) {
			if( !q.market.equals( "1" ) && !q.market.equals( "2" ) )
				continue;
			List<ChartTrs.Bar> bars = bars( q, type, minutes, date, now );
			int end = bars.size();
			if( end < span )
				continue;
			List<ChartTrs.Bar> window = bars.subList( end - span, end );
			double[] shape = shape( window );
			double distance = 0;
			int n = 0;
			for( int i = 0; i < POINTS; i++ ) {
				int v = parse( p[i], -1 );
				if( v < 0 )
					continue;
				distance += Math.abs( v - shape[i] );
				n++;
			}
			if( n == 0 )
				continue;
			ChartTrs.Bar last = window.get( span - 1 );
			// the change of the last bar's day: from the day before's close
			double base = "M".equals( type ) || end < 2 ? q.prevClose : bars.get( end - 2 ).close;
			Match m = new Match();
			m.code = q.code;
			m.from = window.get( 0 ).date;
			m.to = last.date;
			m.bars = span;
			m.price = Long.toString( Math.round( last.close ) );
			double change = last.close - base;
			m.change = Long.toString( Math.round( Math.abs( change ) ) );
			m.rate = String.format( Locale.US, "%.2f", base == 0 ? 0.0 : change * 100 / base );
			m.sign = change > 0 ? "2" : change < 0 ? "5" : "3";
			m.similarity = 100 - distance / n;
			all.add( m );
		}
		all.sort( ( a, b ) -> Double.compare( b.similarity, a.similarity ) );
		return all.subList( 0, Math.min( MATCHES, all.size() ) );
	}

	/** A stock's closes up to the base date (yyyyMMdd, empty: today), oldest first: days, or today's minute bars. */
	public List<Double> closes( String code, String type, int minutes, String date, Calendar now ) {
		List<Double> closes = new ArrayList<Double>();
		for( ChartTrs.Bar b : bars( m_market.quote( code ), type, minutes, date, now ) )
			closes.add( b.close );
		return closes;
	}

	private List<ChartTrs.Bar> bars( Market.Quote q, String type, int minutes, String date, Calendar now ) {
		List<ChartTrs.Bar> bars = "M".equals( type ) ? m_chart.intraday( q, false, Math.max( 1, minutes ), now ) : m_chart.days( q, now );
		int end = bars.size();
		while( date != null && date.length() == 8 && end > 0 && bars.get( end - 1 ).date.compareTo( date ) > 0 )
			end--;
		return bars.subList( 0, end );
	}

	/** The closes averaged into POINTS buckets, scaled 0 (highest close) .. 100 (lowest). */
	static double[] shape( List<ChartTrs.Bar> bars ) {
		double unit = (double) bars.size() / POINTS;
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		double[] avg = new double[POINTS];
		for( int i = 0; i < POINTS; i++ ) {
			int s = (int) (i * unit), e = (int) ((i + 1) * unit);
			for( int k = s; k < e; k++ ) {
				double c = bars.get( k ).close;
				avg[i] += c;
				min = Math.min( min, c );
				max = Math.max( max, c );
			}
			avg[i] /= Math.max( 1, e - s );
		}
		for( int i = 0; i < POINTS; i++ )
			avg[i] = max == min ? 50 : 100 - (avg[i] - min) * 100 / (max - min);
		return avg;
	}

	private static String field( String[] f, int i ) {
		return i < f.length ? f[i].trim() : "";
	}

	private static int parse( String s, int otherwise ) {
		try {
			return Integer.parseInt( s.trim() );
		} catch( NumberFormatException e ) {
			return otherwise;
		}
	}
}

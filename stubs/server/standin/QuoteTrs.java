// Stand-in server (not part of the app): the order book of the current-price screen, from the Market's quotes.
// PIWOHOGA (code 12) answers the book as AxMarketDepth reads it: code 12, time HHmmss 6, then LEVELS fields of 9
// each for the ask prices, the bid prices, the ask volumes, the bid volumes, the ask counts and the bid counts (best
// first), then the total ask volume 9, the total bid volume 9, the current price 9 and the base price (previous
// close) 9. A price carries its sign against the base price in its first byte ('+', '-' or blank), its digits
// right-aligned after it. The book: the best bid is the current price, the best ask one price step above, each
// further level one step on, none beyond the day's limits; each level's volume is drawn from the code, its price and
// the day's volume, so it moves with every trade. Market.tick sends a stock's book with each quote
// (book(...).realtime(): 40 time, 41-50 ask volumes, 51-60 ask prices, 61-70 bid volumes, 71-80 bid prices, 81-90 /
// 91-100 ask / bid counts, 101 / 106 volume totals, 104 / 109 count totals).
package standin;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class QuoteTrs {

	static final int LEVELS = 10;

	/** The order book of a quote: prices (0 = no level), volumes and counts, best level first. */
	public static final class Book {
		final Market.Quote quote;
		final String time;
		public final long[] askPrice = new long[LEVELS], bidPrice = new long[LEVELS];
		final long[] askVolume = new long[LEVELS], bidVolume = new long[LEVELS];
		final long[] askCount = new long[LEVELS], bidCount = new long[LEVELS];
		public long askTotal, bidTotal, askCountTotal, bidCountTotal;

		Book( Market.Quote q, Calendar now ) {
			quote = q;
			time = String.format( "%tH%<tM%<tS", now );
			long ask = q.current, bid = q.current;
			for( int i = 0; i < LEVELS; i++ ) {
				ask = i == 0 ? q.current + Market.unit( q.current ) : ask + Market.unit( ask );
				if( i > 0 )
					bid = bid - Market.unit( bid - 1 );
				askPrice[i] = ask <= q.upper() ? ask : 0;
				bidPrice[i] = bid >= q.lower() && bid > 0 ? bid : 0;
				askVolume[i] = volume( askPrice[i] );
				bidVolume[i] = volume( bidPrice[i] );
				askCount[i] = askVolume[i] == 0 ? 0 : askVolume[i] / 97 + 1;
				bidCount[i] = bidVolume[i] == 0 ? 0 : bidVolume[i] / 97 + 1;
				askTotal += askVolume[i];
				bidTotal += bidVolume[i];
				askCountTotal += askCount[i];
				bidCountTotal += bidCount[i];
			}
		}

		private long volume( long price ) {
			return price == 0 ? 0 : 1 + Math.floorMod( Market.seed( quote.code + ":" + price ) + quote.volume * 31, 5000L );
		}

		/** A price field: its sign against the base price, then the digits right-aligned (blank when no level). */
		String price( long p ) {
			if( p == 0 )
				return "";
			String sign = p > quote.prevClose ? "+" : p < quote.prevClose ? "-" : " ";
			return sign + String.format( "%8d", p );
		}

		byte[] reply() {
			Fields.Out out = new Fields.Out().put( quote.code, 12 ).put( time, 6 );
			for( long p : askPrice )
				out.put( price( p ), 9 );
			for( long p : bidPrice )
				out.put( price( p ), 9 );
			for( long[] values : new long[][] { askVolume, bidVolume, askCount, bidCount } )
				for( long v : values )
					out.num( v, 9 );
			return out.num( askTotal, 9 ).num( bidTotal, 9 ).put( price( quote.current ), 9 ).num( quote.prevClose, 9 ).bytes();
		}

		/** The book as fields of a real-time record. */
		Map<Integer, String> realtime() {
			Map<Integer, String> r = new HashMap<Integer, String>();
			r.put( 40, time );
			for( int i = 0; i < LEVELS; i++ ) {
				r.put( 41 + i, Long.toString( askVolume[i] ) );
				r.put( 51 + i, askPrice[i] == 0 ? "" : price( askPrice[i] ) );
				r.put( 61 + i, Long.toString( bidVolume[i] ) );
				r.put( 71 + i, bidPrice[i] == 0 ? "" : price( bidPrice[i] ) );
				r.put( 81 + i, Long.toString( askCount[i] ) );
				r.put( 91 + i, Long.toString( bidCount[i] ) );
			}
			r.put( 101, Long.toString( askTotal ) );
			r.put( 104, Long.toString( askCountTotal ) );
			r.put( 106, Long.toString( bidTotal ) );
			r.put( 109, Long.toString( bidCountTotal ) );
			return r;
		}
	}

	/** The book of a quote now. */
	public static Book book( Market.Quote q ) {
		return new Book( q, Calendar.getInstance() );
	}

	static void install( MainService main, final Market market ) {
		main.addTr( "PIWOHOGA", ( session, body ) -> {
			String code = Fields.get( body, 0, 12 );
			Market.Quote q = market.quote( code );
			if( q == null )
				throw new MainService.TrException( "8002", "no such code: " + code );
			if( !q.isStock() )
				throw new MainService.TrException( "8003", "no order book: " + q.code );
			return book( q ).reply();
		} );
	}
}

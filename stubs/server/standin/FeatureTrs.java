// Stand-in server (not part of the app): the featured stocks (특징주) of the Market for the detail screen ST200100
// and its lists ST200101 / ST200201 / ST200301 / ST200601 (the kinds 1, 2, 3 and 9 of the link ids 1xx, 2xx, 3xx and
// 9xx that MainActivity.setIndustryListPushData routes): PIWOFEAT lists the stocks of one market (1 KOSPI, 2 KOSDAQ)
// that show the kind's feature in their quote today — 1 a gap up (opened above the previous close), 2 a gap down,
// 3 trading at the day's high above the previous close, 9 at the day's low below it — the strongest first, at most
// 20. Kinds 3 and 9 follow the trades (market.tick), which is why their lists take real-time quotes. PIWOMAI3 gives
// the sudden items of the 특징주 screen: for each kind, KOSPI's strongest stock now, linked to its list.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.MainService.TrException;

public class FeatureTrs {

	public static final int MAX = 20;

	private final Market m_market;

	FeatureTrs( Market market ) {
		m_market = market;
	}

	void install( MainService main ) {
		// kind 1, market 1 -> title 20, count 4, records of 103 (rts 12, code 12, name 40, current 9, change 9,
		// rate 9, volume 12)
		main.addTr( "PIWOFEAT", ( session, body ) -> {
			String kind = Fields.get( body, 0, 1 );
			String market = Fields.get( body, 1, 1 );
			if( !market.equals( "1" ) && !market.equals( "2" ) )
				throw new TrException( "0420", "시장구분이 올바르지 않습니다" );
			List<Market.Quote> list = features( kind, market );
			Fields.Out out = new Fields.Out().put( title( kind ), 20 ).num( list.size(), 4 );
			for( Market.Quote q : list )
				out.put( q.rtsCode(), 12 ).put( q.code, 12 ).put( q.name, 40 ).num( q.current, 9 ).num( q.change(), 9 )
						.put( q.rate(), 9 ).num( q.volume, 12 );
			return out.bytes();
		} );
		main.addTr( "PIWOMAI3", ( session, body ) -> suddenItems() );
	}

	/** The id that MainActivity.setIndustryListPushData routes to a kind's list. */
	private static final String[][] SUDDEN = { { "1", "100" }, { "2", "200" }, { "3", "300" }, { "9", "900" } };

	/**
	 * PIWOMAI3 ("1") -> count 4, records of 595 (content 120, link 256, link type 1 (blank: a screen link id), 3,
	 * image 32, 1, 32, 32, start 32, end 32, 32, 1, 1, order time 4, update time 16), order flag 1.
	 */
	byte[] suddenItems() throws TrException {
		String now = new java.text.SimpleDateFormat( "yyyyMMddHHmmss" ).format( new java.util.Date() );
		Fields.Out out = new Fields.Out().num( SUDDEN.length, 4 );
		for( String[] s : SUDDEN ) {
			List<Market.Quote> list = features( s[0], "1" );
			String text = "코스피 " + title( s[0] ) + (list.isEmpty() ? " 종목 없음"
					: " 1위 " + list.get( 0 ).name + " " + list.get( 0 ).rate() + "%");
			out.put( text, 120 ).put( s[1], 256 ).put( "", 1 ).put( "", 3 ).put( "", 32 ).put( "", 1 ).put( "", 32 ).put( "", 32 )
					.put( now, 32 ).put( "", 32 ).put( "", 32 ).put( "", 1 ).put( "", 1 ).put( "", 4 ).put( now, 16 );
		}
		return out.put( "1", 1 ).bytes();
	}

	static String title( String kind ) throws TrException {
		switch( kind ) {
		case "1":
			return "갭상승";
		case "2":
			return "갭하락";
		case "3":
			return "당일 고가";
		case "9":
			return "당일 저가";
		default:
			throw new TrException( "0421", "특징주 구분이 올바르지 않습니다" );
		}
	}

	/** The stocks of a market showing the kind's feature, the strongest first, at most MAX. */
	public List<Market.Quote> features( String kind, String market ) throws TrException {
		title( kind );
		List<Market.Quote> list = new ArrayList<Market.Quote>();
		Comparator<Market.Quote> order;
		synchronized( m_market ) {
			for( Market.Quote q : m_market.quotes( market ) ) {
				boolean on = kind.equals( "1" ) ? q.open > q.prevClose
						: kind.equals( "2" ) ? q.open < q.prevClose
						: kind.equals( "3" ) ? q.current == q.high && q.current > q.prevClose
						: q.current == q.low && q.current < q.prevClose;
				if( on )
					list.add( q );
			}
			if( kind.equals( "1" ) || kind.equals( "2" ) ) {
				int dir = kind.equals( "1" ) ? -1 : 1;
				order = Comparator.comparingDouble( ( Market.Quote q ) -> dir * (q.open - q.prevClose) / (double) q.prevClose );
			} else {
				int dir = kind.equals( "3" ) ? -1 : 1;
				order = Comparator.comparingDouble( ( Market.Quote q ) -> dir * Double.parseDouble( q.rate() ) );
			}
			list.sort( order.thenComparing( ( Market.Quote q ) -> q.code ) );
		}
		return list.size() > MAX ? new ArrayList<Market.Quote>( list.subList( 0, MAX ) ) : list;
	}
}

// Stand-in server (not part of the app): the price-alarm TRs. Each user (the 12-character user field the
// app sends) keeps up to 20 alarm codes, each with its 56-character setting block (as AlarmSettingView writes
// and reads it) and its receive flag. PIWSPQRY lists them; PIWSPSET saves ('W'), reads ('Q'), deletes ('D')
// and sets receive ('R') or stop ('S').
package standin;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.MainService.TrException;

public class AlarmTrs {

	public static final int MAX_ALARMS = 20;
	/** Setting block: alarm 1, watch 10-14h 5, end 1, hold 1+9, hold re 1+9, wall 1+9, wall re 1+9, options 4 1, 5 1,
	 * 6 1+2, 7 1+2, 8 1. */
	public static final int BLOCK = 56;

	public static class Alarm {
		public final String code;
		public String block;
		public boolean receive = true;

		Alarm( String code, String block ) {
			this.code = code;
			this.block = block;
		}

		boolean on( int off ) {
			return block.charAt( off ) == '1';
		}

		String val( int off, int len ) {
			return block.substring( off, off + len ).trim();
		}
	}

	private final Map<String, Map<String, Alarm>> m_alarms = new LinkedHashMap<String, Map<String, Alarm>>();
	private final Market m_market;

	AlarmTrs( Market market ) {
		m_market = market;
	}

	/** The alarms of a user, in the order they were first saved. */
	public synchronized List<Alarm> alarms( String user ) {
		Map<String, Alarm> map = m_alarms.get( user );
		return map == null ? new ArrayList<Alarm>() : new ArrayList<Alarm>( map.values() );
	}

	private synchronized Map<String, Alarm> of( String user ) {
		Map<String, Alarm> map = m_alarms.get( user );
		if( map == null )
			m_alarms.put( user, map = new LinkedHashMap<String, Alarm>() );
		return map;
	}

	/** A code as the list shows it: without the 'A' the save request puts before it. */
	private static String code( String code ) {
		return code.length() == 7 && code.charAt( 0 ) == 'A' ? code.substring( 1 ) : code;
	}

	void install( MainService main ) {
		// list: user 12 -> header 80 (user 12, count of alarms 4), count 4, records of 475, end byte
		main.addTr( "PIWSPQRY", ( session, body ) -> {
			String user = Fields.get( body, 0, 12 );
			List<Alarm> list = alarms( user );
			Fields.Out out = new Fields.Out().put( user, 12 ).num( list.size(), 4 ).put( "", 64 ).num( list.size(), 4 );
			for( Alarm a : list ) {
				Market.Quote q = m_market.quote( a.code );
				String[] text = describe( a );
				out.put( a.receive ? "1" : "0", 1 ).put( a.code, 12 ).put( q == null ? a.code : q.name, 40 )
						.num( Integer.parseInt( text[3] ), 2 ).put( text[0], 140 ).put( text[1], 140 ).put( text[2], 140 );
			}
			return out.put( "\n", 1 ).bytes();
		} );

		main.addTr( "PIWSPSET", ( session, body ) -> {
			String flag = Fields.get( body, 0, 1 );
			String user = Fields.get( body, 1, 12 );
			String code = code( Fields.get( body, 13, 12 ) );
			if( user.isEmpty() || code.isEmpty() )
				throw new TrException( "0300", "사용자 또는 종목코드가 없습니다" );
			Market.Quote q = m_market.quote( code );
			synchronized( this ) {
				Map<String, Alarm> map = of( user );
				Alarm a = map.get( code );
				switch( flag ) {
				case "W": {
					String block = new String( body, Fields.MS949 );
					block = block.length() >= 25 ? block.substring( 25 ) : "";
					block = String.format( "%-" + BLOCK + "s", block ).substring( 0, BLOCK );
					if( a == null ) {
						if( map.size() >= MAX_ALARMS )
							throw new TrException( "0301", "시세알림은 " + MAX_ALARMS + "종목까지 등록할 수 있습니다" );
						map.put( code, new Alarm( code, block ) );
					} else {
						a.block = block;
					}
					break;
				}
				case "Q": {
					Fields.Out out = new Fields.Out().put( "Q", 1 ).put( user, 12 ).put( code, 12 )
							.put( q == null ? "" : q.name, 40 ).put( a == null ? "N" : "Y", 1 ).put( "", 15 );
					if( a != null )
						out.put( a.block, BLOCK );
					return out.bytes();
				}
				case "D":
					if( map.remove( code ) == null )
						throw new TrException( "0302", "등록되지 않은 종목입니다" );
					break;
				case "R":
				case "S":
					if( a == null )
						throw new TrException( "0302", "등록되지 않은 종목입니다" );
					a.receive = flag.equals( "R" );
					break;
				default:
					throw new TrException( "0303", "처리구분이 올바르지 않습니다" );
				}
			}
			return new Fields.Out().put( flag, 1 ).put( code, 12 ).put( "0", 1 ).bytes();
		} );
	}

	/** The list's three texts (prices, watch times, options) and the number of conditions set. */
	static String[] describe( Alarm a ) {
		DecimalFormat won = new DecimalFormat( "#,##0" );
		List<String> prices = new ArrayList<String>();
		int n = 0;
		String[] names = { "홀드", "홀드 재진입", "월", "월 재진입" };
		for( int i = 0; i < 4; i++ ) {
			int off = 7 + i * 10;
			if( a.on( off ) ) {
				String v = a.val( off + 1, 9 );
				try {
					v = won.format( Long.parseLong( v.replace( ",", "" ) ) );
				} catch( NumberFormatException e ) {
					// shown as typed
				}
				prices.add( names[i] + " " + v + "원" );
				n++;
			}
		}
		List<String> hours = new ArrayList<String>();
		for( int h = 0; h < 5; h++ )
			if( a.on( 1 + h ) )
				hours.add( (10 + h) + "시" );
		List<String> options = new ArrayList<String>();
		if( a.on( 6 ) )
			options.add( "감시종료 알림" );
		if( a.on( 47 ) )
			options.add( "옵션4" );
		if( a.on( 48 ) )
			options.add( "옵션5" );
		if( a.on( 49 ) )
			options.add( "옵션6 " + a.val( 50, 2 ) );
		if( a.on( 52 ) )
			options.add( "옵션7 " + a.val( 53, 2 ) );
		if( a.on( 55 ) )
			options.add( "옵션8" );
		for( int off : new int[] { 47, 48, 49, 52, 55 } )
			if( a.on( off ) )
				n++;
		return new String[] { (a.on( 0 ) ? "" : "(알림 꺼짐) ") + String.join( ", ", prices ),
				hours.isEmpty() ? "" : String.join( ",", hours ) + " 감시", String.join( ", ", options ),
				Integer.toString( Math.min( 99, n ) ) };
	}
}

// Stand-in server (not part of the app): the paid services' TRs — the AlphaGo report of a stock (PIFOALGO,
// the TR the report map ST270100 names), the voucher purchase check (PIAOGJNO: an order number for the
// Play purchase, which the billing stand-in then refuses), pass use (pifoused: no pass is ever valid here,
// so it is refused) and the order hand-off packet (PIWORDER, kept in orders()); and ars, the HTTP service of
// pay by phone (GET /alphago/pop_ars_reg.php?item=&code=&hpno=: "true" registers the phone for the stock's
// paid call, which the app then dials; "false" once it was registered). The paid check itself is
// InterestTrs' PIFOPAID, which answers unpaid. PIAOANAM, the report's supply and demand reading, gives a stock's day
// candle and today's 30-minute candles (as ChartTrs derives them) with their 5-bar averages.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.MainService.TrException;

public class PaidTrs {

	/** An order packet as the app sent it: broker code 4, order code 6, view flag 1, UUID 36. */
	public static class Order {
		public final String broker, code, view, uuid;

		Order( String broker, String code, String view, String uuid ) {
			this.broker = broker;
			this.code = code;
			this.view = view;
			this.uuid = uuid;
		}
	}

	private final Market m_market;
	private final List<Order> m_orders = Collections.synchronizedList( new ArrayList<Order>() );
	private int m_nOrderNo = 0;
	/** "code/phone" of each pay-by-phone registration. */
	private final Set<String> m_arsCalls = Collections.synchronizedSet( new HashSet<String>() );

	/** Pay by phone: the HTTP service the voucher popup asks (StandInServer.listen( "ars", port, paid.ars )). */
	public final StandInServer.Service ars = ( Socket socket ) -> {
		BufferedReader in = new BufferedReader( new InputStreamReader( socket.getInputStream(), StandardCharsets.UTF_8 ) );
		String request = in.readLine();
		for( String line = request; line != null && !line.isEmpty(); line = in.readLine() ) {
			// headers
		}
		String[] parts = request == null ? new String[0] : request.split( " " );
		String status = "200 OK", body;
		if( parts.length < 2 || !parts[1].startsWith( "/alphago/pop_ars_reg.php" ) ) {
			status = "404 Not Found";
			body = "{\"result\":\"false\"}";
		} else {
			Map<String, String> query = new HashMap<String, String>();
			int q = parts[1].indexOf( '?' );
			for( String pair : q < 0 ? new String[0] : parts[1].substring( q + 1 ).split( "&" ) ) {
				int eq = pair.indexOf( '=' );
				if( eq > 0 )
					query.put( pair.substring( 0, eq ), URLDecoder.decode( pair.substring( eq + 1 ), "UTF-8" ) );
			}
			String code = query.getOrDefault( "code", "" ), phone = query.getOrDefault( "hpno", "" );
			boolean registered = !code.isEmpty() && !phone.isEmpty() && m_arsCalls.add( code + "/" + phone );
			body = "{\"result\":\"" + registered + "\"}";
		}
		byte[] b = body.getBytes( StandardCharsets.UTF_8 );
		OutputStream out = socket.getOutputStream();
		out.write( ("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + b.length
				+ "\r\nConnection: close\r\n\r\n").getBytes( StandardCharsets.UTF_8 ) );
		out.write( b );
		out.flush();
	};

	PaidTrs( Market market ) {
		m_market = market;
	}

	/** The order packets received, oldest first. */
	public List<Order> orders() {
		synchronized( m_orders ) {
			return new ArrayList<Order>( m_orders );
		}
	}

	void install( MainService main ) {
		// AlphaGo report: UUID 36, code 12 -> code 12, name 40, price 9, sign 1, diff 9, rate 9, score 4, then
		// eight texts of 256: synopsis, summary, score, forecast, chart, technical, supply, risk
		main.addTr( "PIFOALGO", ( session, body ) -> {
			Market.Quote q = m_market.quote( Fields.get( body, 36, 12 ) );
			if( q == null || !q.isStock() )
				throw new TrException( "0100", "분석할 수 없는 종목입니다" );
			int score = q.score();
			String view = score >= 70 ? "매수" : score >= 40 ? "중립" : "매도";
			String trend = q.current > q.prevClose ? "상승" : q.current < q.prevClose ? "하락" : "보합";
			long range = q.high - q.low;
			return new Fields.Out().put( q.code, 12 ).put( q.name, 40 ).num( q.current, 9 ).put( q.sign(), 1 )
					.num( Math.abs( q.diff() ), 9 ).put( q.rate(), 9 ).num( score, 4 )
					.put( q.name + "은(는) 오늘 " + q.rate() + "% " + trend + " 중이며 AI 종합 점수는 " + score + "점으로 " + view
							+ " 의견입니다.", 256 )
					.put( "현재가 " + q.current + "원, 전일 종가 " + q.prevClose + "원.", 256 )
					.put( "AI 점수 " + score + "점 (100점 만점): " + view, 256 )
					.put( "예상 등락 범위 " + q.lower() + "원 ~ " + q.upper() + "원", 256 )
					.put( "오늘 시가 " + q.open + "원, 고가 " + q.high + "원, 저가 " + q.low + "원 (변동폭 " + range + "원)", 256 )
					.put( "추세: " + trend + ", 거래량 " + q.volume + "주", 256 )
					.put( "수급 점수 " + (score * 7 % 100) + "점", 256 )
					.put( "위험도 " + (score >= 70 ? "낮음" : score >= 40 ? "보통" : "높음"), 256 ).bytes();
		} );

		// flow analysis: code 12 -> code 12, flag 1, then 9 each: close, open, the last 30-minute bar's close, the one
		// before's close, the last one's open, the one before's open, the 5-bar average of closes now and 1..4 bars ago
		main.addTr( "PIAOANAM", ( session, body ) -> {
			Market.Quote q = m_market.quote( Fields.get( body, 0, 12 ) );
			if( q == null || !q.isStock() )
				throw new TrException( "0100", "분석할 수 없는 종목입니다" );
			List<ChartTrs.Bar> bars = new ChartTrs( m_market ).intraday( q, false, 30, java.util.Calendar.getInstance() );
			if( bars.isEmpty() ) {
				ChartTrs.Bar b = new ChartTrs.Bar();
				b.open = q.open;
				b.close = q.current;
				bars.add( b );
			}
			int n = bars.size();
			ChartTrs.Bar now = bars.get( n - 1 ), before = bars.get( Math.max( 0, n - 2 ) );
			Fields.Out out = new Fields.Out().put( q.code, 12 ).put( "1", 1 ).num( q.current, 9 ).num( q.open, 9 )
					.num( Math.round( now.close ), 9 ).num( Math.round( before.close ), 9 ).num( Math.round( now.open ), 9 )
					.num( Math.round( before.open ), 9 );
			for( int k = 0; k < 5; k++ ) {
				int end = Math.max( 1, n - k ), start = Math.max( 0, end - 5 );
				double sum = 0;
				for( int i = start; i < end; i++ )
					sum += bars.get( i ).close;
				out.num( Math.round( sum / (end - start) ), 9 );
			}
			return out.bytes();
		} );

		// voucher purchase check: item 16 (or 8 blanks), method 1, gubn 1, UUID 36 -> '0' and an order number 9,
		// message 80; an item and a method are needed
		main.addTr( "PIAOGJNO", ( session, body ) -> {
			String item = Fields.get( body, 0, body.length - 38 );
			String method = Fields.get( body, body.length - 38, 1 );
			if( item.isEmpty() || method.isEmpty() )
				return new Fields.Out().put( "1", 1 ).put( "", 9 ).put( "구매할 이용권이 없습니다.", 80 ).bytes();
			synchronized( this ) {
				m_nOrderNo++;
				return new Fields.Out().put( "0", 1 ).num( m_nOrderNo, 9 ).put( "", 80 ).bytes();
			}
		} );

		// pass use: UUID 36, pass code 12 -> '1': no pass is valid
		main.addTr( "pifoused", ( session, body ) -> new Fields.Out().put( "1", 1 ).bytes() );

		// order hand-off: broker 4, order code 6, view flag 1, UUID 36 -> kept; '0'
		main.addTr( "PIWORDER", ( session, body ) -> {
			if( body.length != 47 )
				throw new TrException( "0200", "주문 정보가 올바르지 않습니다" );
			m_orders.add( new Order( Fields.get( body, 0, 4 ), Fields.get( body, 4, 6 ), Fields.get( body, 10, 1 ),
					Fields.get( body, 11, 36 ) ) );
			return new Fields.Out().put( "0", 1 ).bytes();
		} );
	}
}

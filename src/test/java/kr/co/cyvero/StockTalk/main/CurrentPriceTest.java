package kr.co.cyvero.StockTalk.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.text.DecimalFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.custom.InterestView;
import axis.form.define.AxisForm;
import kr.co.cyvero.StockTalk.host.AppHost;
import standin.Market;
import standin.QuoteTrs;

/**
 * A9, F3, F7: a push's intent (PUSH_VIEW 0300 with a code) opens the current-price screen ST030000 on that stock:
 * its quote and its order book from the stand-in, both following the stock's trades; a swipe on the code flip
 * moves to the stock viewed before; its 검색 (and the index current price's) picks the code shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CurrentPriceTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		InterestView.clear();
		host = new AppHost(new File("src/main/assets"));
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	private static String comma(long n) {
		return new DecimalFormat("#,###").format(n);
	}

	/** The screen shows the quote and the order book of a code as the stand-in has them now. */
	private boolean showsBook(String code) {
		Market.Quote q = host.server.custom.market.quote(code);
		QuoteTrs.Book book = QuoteTrs.book(q);
		return host.await(() -> {
			String s = host.screen();
			return s.contains("opName=\"" + q.name + "\"") && s.contains(comma(book.askPrice[0]) + " |")
					&& s.contains(comma(book.bidPrice[0]) + " |") && s.contains(comma(book.askTotal))
					&& s.contains(comma(book.bidTotal));
		}, 15000);
	}

	@Test
	public void pushOpensTheStocksOrderBookAndTheFlipMovesOn() throws Exception {
		assertTrue(host.register("01012345678"));
		MainActivity.getConfigure().OnRecv(145, 0, "000660");	// a stock viewed before

		Intent open = new Intent(host.activity(), MainActivity.class).putExtra("PUSH_VIEW", "0300").putExtra("PUSH_CODE", "005930");
		host.activity().onNewIntent(open);
		assertTrue(host.await(() -> host.shows("ST030000"), 30000));
		assertTrue(showsBook("005930"));

		// a trade moves the book and the header's price, change and rate in real time
		Market.Quote q = host.server.custom.market.tick("005930", 2, 300);
		assertTrue(showsBook("005930"));
		AxisForm head = host.object("grRts");
		assertTrue(host.await(() -> String.valueOf(q.current).equals(head.getItemData(0, 1))
				&& q.change().equals(head.getItemData(0, 2)) && q.rate().equals(head.getItemData(0, 3)), 15000));

		// a swipe to the left on the header: the next code of the history
		View flip = host.object("codeFlip").getView();
		long t = SystemClock.uptimeMillis();
		flip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 20, 0));
		flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 20, 0));
		assertTrue(showsBook("000660"));

		// an index's push (PUSH_VIEW 0701): the index current price with the index's quote
		Market.Quote kospi = host.server.custom.market.quote("1");
		host.activity().onNewIntent(new Intent(host.activity(), MainActivity.class).putExtra("PUSH_VIEW", "0701").putExtra("PUSH_CODE", "1"));
		assertTrue(host.await(() -> host.shows("ST070100") && host.screen().contains("opName=\"" + kospi.name + "\"")
				&& host.screen().contains(comma(kospi.current)), 30000));
		// and its header follows the index's ticks
		Market.Quote moved = host.server.custom.market.tick("1", 3, 100);
		AxisForm index = host.object("grRts");
		assertTrue(host.await(() -> String.valueOf(moved.current).equals(index.getItemData(0, 1)), 15000));
	}

	/** A9: a link to the current price without a code (no etc) opens it on the stock shown before. */
	@Test
	public void aLinkWithoutACodeOpensTheCurrentPrice() {
		assertTrue(host.register("01012345678"));
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("stockwin://com.winix.stockwindow?scrno=0300")));
		assertTrue(showsBook("005930"));
	}

	/** I4, V5: the current price's 검색 finds a stock by part of its name (ST030001), the index one a foreign index (ST070110). */
	@Test
	public void searchedCodesBecomeTheScreensCode() {
		assertTrue(host.register("01012345678"));
		host.tap("btStock");
		host.tap("btSearch");
		host.type("etSearchedText", "삼성");
		assertTrue(host.await(() -> host.screen().contains("삼성SDI") && !host.screen().contains("LG에너지솔루션"), 15000));
		host.tap("삼성SDI");
		assertTrue(showsBook("006400"));
		assertTrue(!host.shows("ST030001"));

		host.tap("btMenu");
		host.tap("bt0701");
		host.tap("btSearch");
		host.tap("해외");
		Market.Quote nasdaq = host.server.custom.market.quote("NAS@IXIC");
		host.tap(nasdaq.name);
		assertTrue(host.await(() -> !host.shows("ST070110") && host.screen().contains("opName=\"" + nasdaq.name + "\"")
				&& host.screen().contains(comma(nasdaq.current)), 15000));
	}
}

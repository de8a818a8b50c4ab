package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.common.util.axRepository;
import axis.form.objects.axButton;
import kr.co.cyvero.StockTalk.host.AppHost;
import kr.co.cyvero.StockTalk.main.MainActivity;
import standin.Market;

/** I1 ranking, I4 industry list: the home's ranking block, the industry screen's pages, a row's current price. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndustryListTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(new File("src/main/assets"));
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	private void register() {
		assertTrue(host.register("01066665555"));
	}

	/** A text drawn as it is (a name may be part of another: SK, SK하이닉스). */
	private boolean drawn(String text) {
		return host.texts().stream().anyMatch(d -> d.text.equals(text));
	}

	private boolean enabled(String name) {
		return ((axButton) host.object(name)).lu_getenable();
	}

	@Test
	public void theHomeShowsTheRisingRanking() {
		register();
		// the home's third flag turns the ranking block on; the biggest riser tops it
		axRepository.getInstance("kr.co.cyvero.StockTalk").setValue("SAVE_KEY", "HOME", "HOME_VIEW", "Y,N,Y,Y,Y");
		Market.Quote riser = host.server.custom.market.tick("035720", 400, 100);
		host.finish();
		InterestView.clear();
		host.launch();
		assertTrue(host.await(() -> host.shows("ST020120") && drawn(riser.name), 30000));
		assertEquals(riser.name, AppHost.text(host.object("opName1")));
		// a link to the rising ranking (id 700) shows its list at once, the riser first
		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().setIndustryListPushData("700"));
		assertTrue(host.await(() -> "ST210000".equals(host.topForm()) && drawn(riser.name), 30000));
		// its market tab: KOSDAQ's biggest riser tops the list
		Market.Quote kosdaq = host.server.custom.market.quotes("2").stream()
				.max(java.util.Comparator.comparingDouble((Market.Quote q) -> Double.parseDouble(q.rate()))).get();
		host.tap("코스닥");
		assertTrue(host.await(() -> drawn(kosdaq.name) && !drawn(riser.name), 30000));
	}

	@Test
	public void theIndustryListPagesAndARowOpensItsCurrentPrice() {
		register();
		List<Market.Quote> kospi = host.server.custom.market.quotes("1");
		assertTrue(kospi.size() > 20 && kospi.size() <= 40);
		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().changeView(2800));
		assertTrue(host.await(() -> host.shows("ST280000"), 30000));
		host.tap("코스피");
		assertTrue(host.await(() -> host.shows("ST210000") && drawn(kospi.get(0).name), 30000));
		assertFalse(drawn(kospi.get(20).name));
		assertFalse(enabled("btnPrevPage"));
		assertTrue(enabled("btnNextPage"));

		host.tap("btnNextPage");
		assertTrue(host.await(() -> drawn(kospi.get(20).name), 30000));
		assertFalse(drawn(kospi.get(0).name));
		assertFalse(enabled("btnNextPage") || enabled("btnLastPage"));
		host.tap("btFirstPage");
		assertTrue(host.await(() -> drawn(kospi.get(0).name), 30000));
		host.tap("btnLastPage");
		assertTrue(host.await(() -> drawn(kospi.get(20).name), 30000));

		// a row opens its stock's current price
		Market.Quote row = kospi.get(21);
		host.tap(row.name);
		assertTrue(host.await(() -> host.shows("ST030000") && drawn(row.name), 30000));
		assertFalse(host.shows("ST210000"));	// the list (the industry screen's popup) went with its screen
		// back, the industry screen shows the list again on that page
		host.back();
		assertTrue(host.await(() -> "ST210000".equals(host.topForm()) && drawn(kospi.get(20).name), 30000));
	}
}

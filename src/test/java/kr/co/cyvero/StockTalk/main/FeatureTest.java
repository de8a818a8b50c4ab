package kr.co.cyvero.StockTalk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.core.view.axForm;
import axis.custom.InterestView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axGrid;
import axis.form.objects.axLabel;
import kr.co.cyvero.StockTalk.host.AppHost;
import standin.Market;

/**
 * Featured stocks: a link to a featured-stock list (URL scheme scrno 2000, link id 3xx) opens the detail ST200100 on
 * that list with the stand-in's stocks and their real-time quotes. The server's notice (reply code WMSG) opens the
 * notice popup ST170004, closed by its button or its time; WOUT a dialog that ends the app. An interest push's tab 3
 * opens the group's news ST170001. The 특징주 screen's sudden items turn and open their lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeatureTest {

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

	private String register() {
		assertTrue(host.register("01012345678"));
		return host.server.state.userByPhone("01012345678").uuid;
	}

	@Test
	public void featureLinkOpensItsListWithRealTimeQuotes() throws Exception {
		register();
		host.finish();
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("stockwin://com.winix.stockwindow?scrno=2000&tabno=301")));
		List<Market.Quote> expected = host.server.custom.feature.features("3", "1");
		assertFalse(expected.isEmpty());
		assertTrue(host.await(() -> host.shows("ST200100") && host.object("fm200301").isVisible(), 30000));
		axGrid list = (axGrid) ((axForm) host.object("fm200301")).getObject("grList");
		assertTrue(host.await(() -> list.getValidRowCount() == expected.size(), 10000));
		assertFalse(host.object("fm200101").isVisible());
		assertEquals("당일 고가", AppHost.text((AxisForm) ((axForm) host.object("fm200301")).getObject("opTitle")));
		Market.Quote top = expected.get(0);
		assertEquals(top.code, list.getItemData(0, 1));
		assertEquals(top.name, list.getItemData(0, 2));

		// a trade of the first stock reaches its row
		Market.Quote q = host.server.custom.market.tick(top.code, 2, 100);
		String price = Long.toString(q.current);
		assertTrue(host.await(() -> price.equals(list.getItemData(0, 3)), 10000));
	}

	/** The 특징주 screen's sudden items (AxSuddenItemView, PIWOMAI3): each kind's strongest KOSPI stock, a tap opens its list. */
	@Test
	public void suddenItemsTurnAndOpenTheirLists() throws Exception {
		register();
		host.tap("btMenu");
		host.tap("bt2000");
		Market.Quote up = host.server.custom.feature.features("1", "1").get(0);
		Market.Quote down = host.server.custom.feature.features("2", "1").get(0);
		assertTrue(host.await(() -> host.screen().contains("코스피 갭상승 1위 " + up.name)
				&& host.screen().contains("코스피 갭하락 1위 " + down.name), 15000));
		// the item shown (they turn every few seconds) opens its kind's list
		AxisForm items = host.object("svSudden");
		androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) AppHost.field(items, "m_pPagerView");
		// not turning (a pager scrolls as it is drawn)
		assertTrue(host.await(() -> !host.screen().isEmpty() && pager.getScrollX() == pager.getCurrentItem() * pager.getWidth(), 10000));
		int shown = pager.getCurrentItem() % ((List<?>) AppHost.field(items, "m_pData")).size();
		String[] lists = { "fm200101", "fm200201", "fm200301", "fm200601" };
		host.tap("svSudden");
		assertTrue(host.await(() -> host.shows("ST200100") && host.object(lists[shown]).isVisible(), 30000));
	}

	@Test
	public void serverNoticeShowsAndClosesByItsButtonOrTime() throws Exception {
		register();
		host.server.main().notice("WMSG", "오늘 18시에 서버를 점검합니다\tK1\t");
		host.activity().changeView(2001);
		assertTrue(host.await(() -> host.shows("ST170004"), 30000));
		assertEquals("오늘 18시에 서버를 점검합니다", ((axLabel) host.object("lbMessage")).lu_gettext());
		host.tap("btOk");
		assertTrue(host.await(() -> !host.shows("ST170004"), 10000));

		// without a key the notice has no button and closes after its seconds
		host.server.main().notice("WMSG", "점검이 끝났습니다\t\t1");
		host.activity().changeView(2000);	// its sudden items' TR (PIWOMAI3) takes the notice
		assertTrue(host.await(() -> host.shows("ST170004"), 30000));
		assertFalse(((axButton) host.object("btOk")).isVisible());
		assertTrue(host.await(() -> !host.shows("ST170004"), 10000));

		// WOUT: the message in a dialog whose button ends the app
		host.server.main().notice("WOUT", "이 기기에서는 더 이상 이용할 수 없습니다");
		host.activity().changeView(2000);	// its sudden items' TR (PIWOMAI3) takes the notice
		assertTrue(host.await(() -> host.dialog() != null, 30000));
		assertFalse(host.ended());
		host.tap("확인");
		assertTrue(host.await(() -> host.ended(), 10000));
	}

	@Test
	public void interestPushTab3ShowsTheGroupsNews() throws Exception {
		String me = register();
		host.server.custom.interest.put(me, "00", "관심종목1", Arrays.asList("005930"));
		host.server.custom.interest.put(me, "01", "반도체", Arrays.asList("000660", "042700"));
		host.server.custom.content.addNews("000660", "HBM 공급 확대", "", "", "본문");
		host.server.custom.content.addNews("005930", "다른 그룹의 뉴스", "", "", "본문");

		host.finish();
		InterestView.clear();
		host.launch(new Intent(Intent.ACTION_MAIN).putExtra("PUSH_VIEW", "0200").putExtra("PUSH_VIEW_TAB", "3")
				.putExtra("PUSH_VIEW_GROUP", "01"));
		assertTrue(host.await(() -> host.shows("ST020000") && host.shows("ST170001"), 30000));
		axGrid news = (axGrid) host.object("grNews");
		assertTrue(host.await(() -> news.getValidRowCount() == 1, 10000));
		assertEquals("HBM 공급 확대", news.getItemData(0, 7));
		assertEquals("SK하이닉스", news.getItemData(0, 2));
	}
}

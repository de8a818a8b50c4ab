package kr.co.cyvero.StockTalk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import kr.co.cyvero.StockTalk.host.AppHost;
import axis.custom.InterestView;

/**
 * V2, A9: the content lists of StockWindowListView over the stand-in's content: the 알짜정보 menu's lists (a tab's
 * list, its next page on a scroll to the end, a row's body popup) and the current price's tabs a push opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentListTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		InterestView.clear();
		host = new AppHost(new File("src/main/assets"));
		assertTrue(host.register("01012345678"));
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	/** The list view StockWindowListView put in the topmost form that has one. */
	private ListView list() {
		ListView found = null;
		for (AppHost.FormView f : host.forms())
			for (View v : all(f.view))
				if (v instanceof ListView && v.isShown()) found = (ListView) v;
		return found;
	}

	private static java.util.List<View> all(View v) {
		java.util.List<View> out = new java.util.ArrayList<View>();
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(all(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	private int rows() {
		ListView l = list();
		return l == null ? -1 : l.getAdapter().getCount();
	}

	@Test
	public void marketListsPageOnScrollAndOpenTheirBodies() throws Exception {
		host.server.custom.content.addNetInfoNote("005930,000660", "반도체 업황 점검", "메모리 가격이 오른다.");
		for (int i = 1; i <= 25; i++)
			host.server.custom.content.addNews("005930", "시장 뉴스 " + i, "", "", "본문 " + i);

		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().changeView(900));
		// the first tab: net info notes with the names of their stocks
		assertTrue(host.await(() -> host.shows("ST090000") && host.screen().contains("반도체 업황 점검")
				&& host.screen().contains("SK하이닉스"), 30000));

		host.tap("뉴스");
		assertTrue(host.await(() -> rows() == 20 && host.screen().contains("시장 뉴스 25"), 30000));
		// a scroll to the end brings the next page below
		host.activity().runOnUiThread(() -> list().setSelection(19));
		assertTrue(host.await(() -> rows() == 25, 30000));
		assertEquals(25, rows());

		// the last row: the oldest news
		host.activity().runOnUiThread(() -> list().performItemClick(null, 24, 24));
		assertTrue(host.await(() -> host.shows("ST170400") && host.screen().contains("opTitle=\"시장 뉴스 1\"")
				&& host.screen().contains("opBody=\"본문 1\"") && host.screen().contains("lbType=\"뉴스\""), 30000));
		host.tap("btClose");
		assertTrue(host.await(() -> !host.shows("ST170400"), 10000));

		// the other tabs: a strategy with its writer, a disclosure with its stock
		host.server.custom.content.addStrategy("이번 주 투자전략", "리서치센터", "실적주 중심으로 대응한다.");
		host.server.custom.content.addDisclosure("000660", "자기주식 취득 결정", "100만주");
		host.tap("투자전략");
		assertTrue(host.await(() -> rows() == 1 && host.screen().contains("리서치센터"), 30000));
		host.tap("이번 주 투자전략");
		assertTrue(host.await(() -> host.shows("ST170300") && host.screen().contains("opWriter=\"리서치센터\"")
				&& host.screen().contains("opBody=\"실적주 중심으로 대응한다.\""), 30000));
		host.tap("btClose");
		host.tap("공시");
		assertTrue(host.await(() -> rows() == 1 && host.screen().contains("자기주식 취득 결정"), 30000));
		host.tap("자기주식 취득 결정");
		assertTrue(host.await(() -> host.shows("ST170200") && host.screen().contains("opName=\"SK하이닉스\"")
				&& host.screen().contains("opBody=\"100만주\""), 30000));
	}

	@Test
	public void pushOpensTheCurrentPriceOnItsTabsList() throws Exception {
		host.server.custom.content.addInfoNote("005930", "외국인 순매수 지속", false, "외국인이 사흘째 산다.");
		host.server.custom.content.addInfoNote("005930", "목표가 상향", true, "증권사들이 목표가를 올렸다.");
		host.server.custom.content.addDisclosure("005930", "분기 배당 결정", "주당 361원");
		host.server.custom.content.addVideo("005930", "반도체 매매전략", "", "http://127.0.0.1/v/1.mp4");

		// a news push: the stock's current price on its 정보노트 tab (4)
		host.activity().onNewIntent(new Intent(host.activity(), MainActivity.class).putExtra("PUSH_VIEW", "0300")
				.putExtra("PUSH_VIEW_TAB", "4").putExtra("PUSH_CODE", "005930"));
		assertTrue(host.await(() -> host.shows("ST030000") && rows() == 2 && host.screen().contains("목표가 상향")
				&& host.screen().contains("외국인 순매수 지속"), 30000));
		// a note (flag 1) opens as 정보노트, the other as news
		host.tap("목표가 상향");
		assertTrue(host.await(() -> host.shows("ST170100") && host.screen().contains("lbType=\"정보노트\"")
				&& host.screen().contains("opBody=\"증권사들이 목표가를 올렸다.\"") && host.screen().contains("opName=\"삼성전자\""), 30000));
		host.tap("btClose");
		assertTrue(host.await(() -> !host.shows("ST170100"), 10000));

		// the disclosures tab (6): the stock's disclosures, a row's body with its date
		host.tap("종목공시");
		assertTrue(host.await(() -> host.screen().contains("분기 배당 결정"), 30000));
		host.tap("분기 배당 결정");
		assertTrue(host.await(() -> host.shows("ST170500") && host.screen().contains("opBody=\"주당 361원\""), 30000));
		host.tap("btClose");

		// the trade strategy tab (5): the stock's videos; one plays after the mobile data notice
		host.tap("매매전략");
		assertTrue(host.await(() -> host.screen().contains("반도체 매매전략"), 30000));
		host.tap("반도체 매매전략");
		assertTrue(host.await(() -> host.dialog() != null && host.screen().contains("데이터 이용료"), 30000));
	}
}

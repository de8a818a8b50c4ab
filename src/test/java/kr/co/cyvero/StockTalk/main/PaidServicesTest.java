package kr.co.cyvero.StockTalk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.core.view.axForm;
import axis.custom.InterestView;
import axis.form.define.AxisForm;
import kr.co.cyvero.StockTalk.host.AppHost;
import standin.Market;
import standin.PaidTrs;

/**
 * V3, V6, V9 as a user meets them: the AlphaGo report behind its paid check (a push's PUSH_VIEW 2701), the voucher
 * purchase offered to a user who has not paid, the hand-off of an order to a brokerage app (screen 600).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaidServicesTest {

	private static final Charset MS949 = Charset.forName("MS949");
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

	private void openAlphaGo(String code) {
		host.activity().onNewIntent(new Intent(host.activity(), MainActivity.class).putExtra("PUSH_VIEW", "2701").putExtra("PUSH_CODE", code));
	}

	private static String pad(String s, int n) {
		StringBuilder sb = new StringBuilder(s);
		while (sb.toString().getBytes(MS949).length < n) sb.append(' ');
		return sb.toString();
	}

	/** What an object of a sub-form of the report shows. */
	private String report(String section, String name) {
		axForm report = (axForm) host.object("subReport");
		AxisForm o = (AxisForm) ((axForm) report.lu_getObject(section)).lu_getObject(name);
		return AppHost.text(o);
	}

	@Test
	public void alphaGoReportStaysBehindItsPaidCheck() {
		// not a paying member (the stand-in's answer): the offer with the server's text, no report
		openAlphaGo("005930");
		assertTrue(host.await(() -> host.shows("ST270000"), 15000));
		assertTrue(AppHost.text(host.object("lbText")).contains("삼성전자의 AlphaGo 분석은 유료 회원 전용입니다."));
		assertFalse(host.shows("ST270001"));
		// back closes the offer (and asks nothing else)
		host.back();
		assertFalse(host.shows("ST270000") || host.shows("ST170003"));

		// a paying member (the server's answer, set here only): the report of the stock from the stand-in
		host.server.main().addTr("PIFOPAID", (session, body) -> pad("1", 542).getBytes(MS949));
		openAlphaGo("005930");
		assertTrue(host.await(() -> host.shows("ST270001"), 15000));
		Market.Quote q = host.server.custom.market.quote("005930");
		assertTrue(host.await(() -> report("subChoi", "ctScoreText").equals("AI 점수 " + q.score() + "점 (100점 만점): "
				+ (q.score() >= 70 ? "매수" : q.score() >= 40 ? "중립" : "매도")), 15000));
		assertEquals("삼성전자 (005930)", report("subData", "lbName"));
		// the controller moved the synopsis into its section
		assertTrue(report("subInfo2", "ctContent1").startsWith("삼성전자은(는) 오늘"));
		assertFalse(host.shows("ST270000"));
		// the hexagon of the score and its bar; the supply and demand reading of the stock's candles (PIAOANAM)
		assertEquals(q.score() + "점, 수급 점수 " + (q.score() * 7 % 100) + "점", report("subHeaxgon", "lbText"));
		assertEquals(String.valueOf(q.score()), field(section("subHeaxgon", "hxScore"), "m_strHeaxgonValue"));
		assertEquals(Math.round(q.score() / 2.0) / 10f, (Float) field(section("subHeaxgon", "cvScore"), "m_fValue"), 0.001f);
		// (its reply parsed: the reading itself depends on the time of day's 30-minute bars, and some give none)
		assertTrue(host.await(() -> "1".equals(field(section("subForm", "flow"), "m_strJub")), 15000));
	}

	private AxisForm section(String section, String name) {
		return (AxisForm) ((axForm) ((axForm) host.object("subReport")).lu_getObject(section)).lu_getObject(name);
	}

	private static Object field(Object o, String name) {
		try {
			return AppHost.field(o, name);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void voucherPurchaseEndsAtTheUnpaidBillingAnswer() {
		openAlphaGo("000660");
		assertTrue(host.await(() -> host.shows("ST270000"), 15000));
		host.tap("btBuy");
		assertTrue(host.shows("ST270200"));
		host.newToasts();

		// a pass code that the server does not know: refused, the popup stays
		host.type("etPass", "123456789012");
		host.tap("btPass");
		assertTrue(host.await(() -> host.newToasts().contains("서비스 오류 입니다. 다음에 사용을 선택해 주세요."), 10000));
		assertTrue(host.shows("ST270200"));

		// pay by phone: the server registers the phone for the stock's call, which the app places; once only
		shadowOf(host.activity().getApplication()).grantPermissions("android.permission.CALL_PHONE");
		host.tap("btArs");
		assertTrue(host.await(() -> {
			Intent call = shadowOf(host.activity()).peekNextStartedActivity();
			return call != null && Intent.ACTION_CALL.equals(call.getAction()) && "tel:00000000".equals(call.getDataString());
		}, 10000));
		host.tap("btArs");
		assertTrue(host.await(() -> host.newToasts().contains("이미 청취한 종목입니다."), 10000));

		// the server gives an order number, Play billing (its stand-in) starts no purchase: the popup closes
		host.tap("btMonth");
		assertTrue(host.await(() -> !host.shows("ST270200"), 10000));
		assertTrue(host.newToasts().contains("결제를 진행할 수 없습니다."));
		assertTrue(MainActivity.getMainInterface().getListener().getVoucherBilling().getPurchases().isEmpty());
	}

	@Test
	public void orderGoesToTheBrokerageApp() {
		// the full menu's 주문
		host.tap("btMenu");
		host.tap("bt0600");
		assertTrue(host.await(() -> host.shows("ST060000") && !host.shows("ST010000"), 15000));
		host.type("etCode", "005930");

		// not installed: the store's page of the app, no order packet
		host.tap("btYuanta");
		Intent store = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals("market://details?id=com.yuanta.tradarm", store.getDataString());
		assertTrue(host.server.paid.orders().isEmpty());

		// installed: the app's launch intent with the order, and the order packet to the server
		host.install("com.yuanta.tradarm");
		ComponentName launcher = new ComponentName("com.yuanta.tradarm", "com.yuanta.tradarm.Main");
		host.tap("btSellSide");
		host.tap("btYuanta");
		Intent launch = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(launcher, launch.getComponent());
		assertEquals("yuanta://tradarm", launch.getDataString());
		assertTrue(host.await(() -> host.server.paid.orders().size() == 1, 10000));
		PaidTrs.Order order = host.server.paid.orders().get(0);
		assertEquals(Arrays.asList("5", "005930", "1"), Arrays.asList(order.broker, order.code, order.view));
		assertEquals(MainActivity.getMainInterface().getListener().getDeviceUUID(), order.uuid);
	}
}

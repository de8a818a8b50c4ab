package kr.co.cyvero.StockTalk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.custom.InterestView;
import kr.co.cyvero.StockTalk.host.AppHost;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;
import standin.Market;
import standin.ServerState;

/**
 * S1, S3, S4, S5, S6, S8: MainActivity against the stand-in server, driven as a user would, through AppHost (the
 * README's start command uses the same host).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		InterestView.clear();	// a fresh process: earlier tests of this JVM leave the interest screens' static state
		host = new AppHost(new File("src/main/assets"));
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	private static String deviceKey() throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt");
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), Charset.forName("MS949")).trim() : null;
	}

	private boolean home() {
		return host.await(() -> host.shows("ST020000") && host.shows("ST010100") && host.dialog() == null, 30000);
	}

	/** The first start up to the home screen: permissions, terms and a valid phone number, registration, login. */
	private void register(String phone) {
		assertTrue(host.register(phone) && home());
	}

	@Test
	public void firstStartRegistersAndLaterStartLogsInStraightToHome() throws Exception {
		// without the permissions the permission screen comes; refusing them ends the app
		host.launch();
		assertEquals("ST000400", host.topForm());
		host.tap("btOk");
		assertEquals(5, host.pendingPermissions().length);
		host.answerPermissions(false);
		assertTrue(host.activity().isFinishing());

		// allowed, the start connects, downloads the forms and, with no device key, shows the terms
		host.launch();
		host.tap("확인");
		host.answerPermissions(true);
		assertTrue(host.await(() -> "ST000100".equals(host.topForm()), 30000));
		assertTrue(host.seen.contains("ST000000"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/form/ST000100").isFile());

		// a number that is no phone number is refused; so is a valid one without the consents
		host.type("etPhone", "0101234");
		host.tap("btOk");
		assertEquals("ST000101", host.topForm());
		assertTrue(host.screen().contains("유효한 전화번호가 아닙니다."));
		host.tap("확인");
		host.type("etPhone", "01098765432");
		host.tap("btOk");
		assertTrue(host.screen().contains("서비스 이용약관에 동의하셔야 합니다"));
		host.tap("btOk");
		assertEquals(null, server().userByPhone("01098765432"));

		// consents given: the server registers the device, the app keeps its key and logs in on "start"
		host.tap("전체 동의");
		host.tap("btOk");
		assertEquals("ST000200", host.topForm());
		ServerState.User user = server().userByPhone("01098765432");
		assertNotNull(user);
		assertEquals(user.uuid, deviceKey());
		assertEquals("Y", UserSetting.getValue("LOGIN", "KEY_ACCESSTEMP"));
		host.tap("시작하기");
		assertTrue(home());
		assertEquals(user.uuid, UserSetting.getValue("LOGIN", "LOGIN_ID"));
		assertEquals(user.idNo, UserSetting.getValue("LOGIN", "LOGIN_ID_NO"));

		// a later start: the known device logs in and goes home without the terms, with the quotes of its
		// interest group (kept by the server meanwhile)
		host.server.custom.interest.put(user.uuid, "00", "관심종목1", Arrays.asList("005930", "000660"));
		host.launch();
		assertTrue(home());
		assertTrue(host.await(() -> host.screen().contains("삼성전자 | SK하이닉스"), 10000));
		// a rise shows its arrow and its whole change (a leading 1-5 would be read as a sign code)
		Market.Quote up = host.server.custom.market.tick("000660", 40, 0);
		assertTrue(host.await(() -> host.screen().contains("▲ | " + String.format("%,d", up.diff())), 10000));

		// S10: back on the home screen opens the exit popup; back again asks, "home" closes it; its exit ends
		host.back();
		assertTrue(host.shows("ST170003"));
		host.back();
		assertTrue(host.screen().contains("확인 | 홈화면"));
		host.tap("홈화면");
		assertFalse(host.shows("ST170003"));
		host.back();
		host.tap("btExit");
		assertTrue(host.ended());
		assertFalse(host.seen.contains("ST000100"));
		assertTrue(host.seen.indexOf("ST000000") < host.seen.indexOf("ST020000"));
		assertEquals(user.uuid, deviceKey());
	}

	@Test
	public void noticePopupsAfterLoginAndDormantAccountRecovery() throws Exception {
		register("01011112222");
		server().noticeUrl = "http://notice.example/app/1.html";
		server().noticeSeq = 7;
		server().noticeType = 'G';

		// a notice: its popup over the home screen, which its page's loading opened
		host.launch();
		assertTrue(host.await(() -> host.shows("ST150001") && host.shows("ST020000"), 30000));
		assertTrue(host.screen().contains("wbNotice=\"page http://notice.example/app/1.html\""));
		host.tap("btClose");
		assertFalse(host.shows("ST150001"));
		assertTrue(home());

		// closed without "do not show again", it comes again; with it, the start goes straight home
		host.launch();
		assertTrue(host.await(() -> host.shows("ST150001"), 30000));
		host.tap("ckNever");
		host.tap("btClose");
		host.launch();
		assertTrue(home());
		assertFalse(host.seen.contains("ST150001"));

		// a content notice: its own popup; "not today" keeps it closed for the day
		server().noticeUrl = "http://127.0.0.1:15910/notice/2.png";
		server().noticeType = 'C';
		host.launch();
		assertTrue(host.await(() -> host.shows("ST170005") && host.shows("ST020000"), 30000));
		host.tap("ckToday");
		host.tap("btClose");
		assertEquals("1", UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY_CONTENT"));
		assertTrue(UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY_DATE")
				.startsWith(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())));
		host.launch();
		assertTrue(home());
		assertFalse(host.seen.contains("ST170005"));

		// a dormant account (S6): its screen; recovery goes through the terms (PIWORSTR, then the check key)
		ServerState.User user = server().userByPhone("01011112222");
		server().setStatus(user, ServerState.Status.DORMANT);
		host.launch();
		assertTrue(host.await(() -> "ST000500".equals(host.topForm()), 30000));
		host.tap("계정 복구");
		host.tap("전체 동의");
		host.tap("btOk");
		assertTrue(home());
		assertEquals(ServerState.Status.ACTIVE, user.status);
		assertEquals(user.uuid, deviceKey());
	}

	// S6: a restricted account gets its screen and can only leave, a withdrawn one too (with its date); a check key of
	// a state the code names none for (the server's answer while the account is on elsewhere) asks to come later and ends
	@Test
	public void restrictedWithdrawnOrElsewhereAccountCannotGoOn() throws Exception {
		register("01033334444");
		ServerState.User user = server().userByPhone("01033334444");
		server().setStatus(user, ServerState.Status.BLACKLISTED);
		host.launch();
		assertTrue(host.await(() -> "ST000600".equals(host.topForm()), 30000));
		assertTrue(host.screen().contains("이용이 제한된 계정입니다."));
		host.tap("btExit");
		assertTrue(host.ended());
		assertFalse(host.seen.contains("ST020000"));

		server().setStatus(user, ServerState.Status.WITHDRAWN);
		host.launch();
		assertTrue(host.await(() -> "ST000700".equals(host.topForm()), 30000));
		String d = user.withdrawDate;
		assertTrue(host.screen().contains("탈퇴일 " + d.substring(0, 4) + "." + d.substring(4, 6) + "." + d.substring(6, 8)));
		host.tap("btExit");
		assertTrue(host.ended());
		assertFalse(host.seen.contains("ST020000"));

		host.server.main().addTr("PIWOUUID", (session, body) -> String.format("%-36s%-20s2", user.uuid, "").getBytes(Charset.forName("MS949")));
		host.launch();
		assertTrue(host.await(() -> host.dialog() != null, 30000));
		assertTrue(host.screen().contains("잠시후 접속하세요!"));
		host.tap("확인");
		assertTrue(host.ended());
		assertFalse(host.seen.contains("ST020000"));
	}

	// S4: a newer 04.01 release may be put off (the start goes on), any other newer one sends the user to the store
	// and ends the app; a refused check ends it too
	@Test
	public void versionCheckOffersOrForcesTheUpdate() throws Exception {
		host.grantPermissions();
		server().appVersion = "04.01.24";
		host.launch();
		assertTrue(host.await(() -> host.dialog() != null, 30000));
		assertTrue(host.screen().contains("업데이트 버전이있습니다."));
		host.tap("확인");
		assertTrue(host.await(() -> "ST000100".equals(host.topForm()), 30000));

		server().appVersion = "04.02.00";
		host.launch();
		assertTrue(host.await(() -> host.dialog() != null, 30000));
		assertTrue(host.screen().trim().endsWith("업데이트 버전이있습니다.\n  업데이트"));	// no "later" here
		host.tap("업데이트");
		android.content.Intent store = org.robolectric.Shadows.shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(server().updateUrl, store.getDataString());
		assertTrue(host.ended());

		server().serviceId = "xxx";
		host.launch();
		assertTrue(host.await(() -> host.dialog() != null, 30000));
		assertTrue(host.screen().contains("업데이트 오류입니다."));
		host.tap("확인");
		assertTrue(host.ended());
		assertFalse(host.seen.contains("ST000100"));
	}

	// I1, F4: the home's index header shows the indices of the user's settings (UserSetting's defaults), priced
	// by the stand-in; a real-time tick of one moves its tile
	@Test
	public void homeIndexHeaderShowsTheIndicesAndTheirTicks() throws Exception {
		register("01055556666");
		Market market = host.server.custom.market;
		java.util.function.Function<String[], String> prices = codes -> Arrays.stream(codes)
				.map(c -> String.format(Locale.US, "%,d", market.quote(c).current)).collect(java.util.stream.Collectors.joining(" | "));
		String[] domestic = { "1", "201", "NII@NI225", "SHS@000001", "HSI@HSCI" };
		String[] global = { "NAS@IXIC", "NAS@IXF", "CME@ES", "CME@NQ", "USI@SOXX" };
		assertTrue(host.await(() -> host.screen().contains("코스피 | 코스닥 | 니케이225\n  " + prices.apply(Arrays.copyOf(domestic, 3))), 10000));
		assertTrue(host.screen().contains("상해종합 | 항셍\n  " + prices.apply(Arrays.copyOfRange(domestic, 3, 5))));

		market.tick("201", 3, 100);
		assertTrue(host.await(() -> host.screen().contains("니케이225\n  " + prices.apply(Arrays.copyOf(domestic, 3))), 10000));

		// 해외지수: the global five in the same tiles
		host.tap("해외지수");
		assertTrue(host.await(() -> host.screen().contains("나스닥종합 | 나스닥금융100 | S&P500 선물\n  " + prices.apply(Arrays.copyOf(global, 3))), 10000));
		// a tile opens its index's current price
		host.tap("나스닥100 선물");
		assertTrue(host.await(() -> host.shows("ST070100") && "나스닥100 선물".equals(AppHost.text(host.object("opName"))), 15000));
	}

	// S9: a screen chosen again from the menu bar keeps the history under it, so back leaves it
	@Test
	public void aScreenChosenAgainKeepsTheHistoryUnderIt() {
		register("01033334444");
		for (String button : new String[] { "btStock", "btHome", "btStock", "btStock" }) host.tap(button);
		host.back();
		assertTrue(home());
	}

	// S2: a rooted device or one without a network is turned away with a message before anything starts
	@Test
	public void rootedOrOfflineDeviceIsTurnedAway() throws Exception {
		File su = new File(Environment.getExternalStorageDirectory(), "system/bin/su");
		su.getParentFile().mkdirs();
		su.createNewFile();
		host.launch();
		assertTrue(host.screen().contains("루팅된 기기에서는"));
		host.tap("확인");
		assertTrue(host.ended());
		assertTrue(host.forms().isEmpty());
		su.delete();

		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		host.launch();
		assertTrue(host.screen().contains("Network 연결이"));
		host.back();
		assertFalse(host.ended());	// the message cannot be cancelled
		host.tap("확인");
		assertTrue(host.ended());
	}

	private ServerState server() {
		return host.server.state;
	}
}

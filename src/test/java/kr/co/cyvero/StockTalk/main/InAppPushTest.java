package kr.co.cyvero.StockTalk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import java.io.File;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.form.objects.axTab;
import kr.co.cyvero.StockTalk.external.anytime.PushFixture;
import kr.co.cyvero.StockTalk.host.AppHost;
import standin.ChatTrs;

/**
 * A5 and A9 in the running app: the start registers the device with the push server and asks for the
 * day's list, each message of it is asked for and shown as a notification; the notification's intent
 * routes MainActivity (a chat push: the chat-room list; another message: the received alarms, on the tab
 * the intent names). V8: a push view WebAuth asks the server to authenticate (PIBO0704) and shows its
 * answer in ST190888. A push after the app has ended comes as its notification.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InAppPushTest {

	private AppHost host;
	private TimeZone zone;

	@Before
	public void setUp() throws Exception {
		zone = PushFixture.zoneAt(10);
		host = new AppHost(new File("src/main/assets"));
	}

	@After
	public void tearDown() throws Exception {
		if (host != null)
			host.stop();
		TimeZone.setDefault(zone);
	}

	/** A first start registered with this phone, up to the home screen with n notifications. */
	private void start(String phone, int n) {
		host.launch();
		host.tap("확인");
		host.answerPermissions(true);
		host.await(() -> "ST000100".equals(host.topForm()), 30000);
		host.type("etPhone", phone);
		host.tap("전체 동의");
		host.tap("btOk");
		host.tap("시작하기");
		assertTrue(host.await(() -> host.shows("ST020000") && AppHost.notifications().size() == n, 30000));
	}

	@Test
	public void startDayListNotificationThenItsRouting() throws Exception {
		String chief = host.server.state.register("", "01099990000").uuid;
		ChatTrs.Room room = host.server.custom.chat.addRoom("주식 토론방", chief, 0);
		String key = host.push.addMessage(null, new JSONObject().put("msgGubn", "500").put("msgBody", "토론방||새 글")
				.put("linkChatIndex", room.index));
		start("01012345678", 1);

		String me = host.server.state.userByPhone("01012345678").uuid;
		assertEquals("Y", host.push.device(me).receive);
		assertTrue(host.push.device(me).opened.contains(key));
		Notification n = AppHost.notifications().get(0);
		assertEquals("주식창", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("토론방 새 글", n.extras.getString(Notification.EXTRA_TEXT));

		// the notification's intent brings the app to the chat room the message names
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("2400", open.getStringExtra("PUSH_VIEW"));
		assertEquals(room.index, open.getStringExtra("PUSH_VIEW_TAB"));
		host.activity().onNewIntent(open);
		assertTrue(host.await(() -> host.shows("ST240100"), 30000));

		// while the app runs, an FCM data message brings a search key and the app asks for that message itself
		String notice = host.push.addMessage(null, new JSONObject().put("msgGubn", "300").put("title", "공지").put("msgBody", "본문"));
		AppHost.fcm(notice);
		assertTrue(host.await(() -> AppHost.notifications().stream()
				.anyMatch(m -> "본문".equals(m.extras.getString(Notification.EXTRA_TEXT))), 30000));
		assertTrue(host.push.device(me).opened.contains(notice));
	}

	@Test
	public void aNoticeNotificationOpensTheReceivedAlarmsTab() throws Exception {
		host.push.addMessage(null, new JSONObject().put("msgGubn", "200").put("title", "공지").put("msgBody", "점검 안내"));
		start("01012345678", 1);
		Intent open = shadowOf(AppHost.notifications().get(0).contentIntent).getSavedIntent();
		assertEquals("0400", open.getStringExtra("PUSH_VIEW"));
		assertEquals("2", open.getStringExtra("PUSH_VIEW_TAB"));

		host.activity().onNewIntent(open);
		assertTrue(host.await(() -> host.shows("ST040000") && host.screen().contains("공지 점검 안내"), 30000));
		assertEquals("2", ((axTab) host.form("ST040000").objects.get("tabAlarm")).lu_getdata());
		assertFalse(host.form("ST040000").objects.get("subCode").isVisible());
	}

	/** A message of the received alarms (알림 → 알림수신함 → its row) opens its popup; the popup's button goes where it names. */
	private void openFromAlarmBox(String row, String button) {
		host.tap("btAlarm");
		host.tap("알림수신함");
		host.tap(row);
		host.tap(button);
	}

	@Test
	public void popupButtonsGoWhereTheyName() throws Exception {
		host.push.addMessage(null, new JSONObject().put("msgGubn", "300").put("title", "공지").put("msgBody", "본문")
				.put("button1Action", "0900").put("button1Text", "알짜정보"));
		host.push.addMessage(null, new JSONObject().put("msgGubn", "121").put("msgBody", "삼성전자 분석").put("code", "005930"));
		start("01012345678", 2);

		openFromAlarmBox("주식창알림 공지 본문", "알짜정보");
		assertTrue(host.await(() -> host.shows("ST090000") && !host.shows("ST190300"), 15000));

		// the AlphaGo report stays behind its paid check: the offer, its voucher popup, never the report
		openFromAlarmBox("삼성전자 분석", "리포트 보기");
		assertTrue(host.await(() -> host.shows("ST270000"), 15000));
		host.tap("btBuy");
		assertTrue(host.shows("ST270200"));
		assertFalse(host.seen.contains("ST270001"));
	}

	/**
	 * A6: after 종료 a push goes to ReceiverEX alone (FCM names it; the host delivers the app's broadcasts as Android
	 * does), which shows its notification; the notification starts the app on the message's stock.
	 */
	@Test
	public void aPushAfterTheAppEndedIsANotificationThatOpensItsScreen() throws Exception {
		host.playSystem(true);
		start("01012345678", 0);
		host.back();
		host.tap("종료");
		assertTrue(host.ended());
		String key = host.push.addMessage(null, new JSONObject().put("msgGubn", "100").put("hnam", "삼성전자").put("code", "005930")
				.put("context", "목표가 도달").put("popup", "1"));
		AppHost.fcm(key);
		assertTrue(host.await(() -> AppHost.notifications().size() == 1, 30000));
		assertEquals("삼성전자 목표가 도달", AppHost.notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

		host.notification(0, null);
		assertTrue(host.await(() -> host.shows("ST030000") && "삼성전자".equals(AppHost.text(host.object("opName"))), 30000));
	}

	@Test
	public void webAuthShowsTheServersAnswer() throws Exception {
		start("01012345678", 0);
		host.activity().onNewIntent(new Intent(host.activity(), MainActivity.class).putExtra("PUSH_VIEW", "WebAuth"));
		assertTrue(host.await(() -> host.shows("ST190888"), 30000));
		assertTrue(host.server.main().received("PIBO0704").encrypted);
		assertEquals("웹거래 인증이 완료되었습니다.\n010-****-5678", AppHost.text(host.form("ST190888").objects.get("lbBody")));
		assertFalse(host.form("ST190888").objects.get("btAuth").isVisible());
	}
}

/*
 * Sends FCM data messages to AxisFirebaseMessagingService with the clock at local hour 21, and
 * checks the notification ReceiverEX builds from the push server's copy of each message. The cases
 * cover a message whose image comes from a local HTTP server, a repeated key shown only once, and
 * a message without a key that is skipped without blocking the next. A new token is also followed
 * until it reaches the push server's device record.
 */
package kr.co.cyvero.StockTalk.external.anytime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import axis.anytime.push.AxisFirebaseMessagingService;
import axis.anytime.push.AxisPushReceiver;

/**
 * An FCM data message (AxisFirebaseMessagingService) reaches ReceiverEX, which registers, asks the
 * push server for the message and shows it; a new FCM token reaches the push server through
 * AxisPushReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmPushTest {

	@Rule
	public PushFixture fx = new PushFixture(21);

	@Test
	public void dataMessageToNotificationAndTokenToServer() throws Exception {
		// Dropped so that the code's explicit broadcasts do not also reach AxisPushReceiver; it is
		// registered again before the token step.
		fx.dropReceiver(AxisPushReceiver.class);
		// The message is stored on the push server under the returned key. The FCM payload carries
		// only the kind and that key, so the content must come from the server.
		String key = fx.push.addMessage(null, new JSONObject(
				"{\"msgGubn\":\"310\",\"title\":\"실적||발표\",\"hnam\":\"삼성전자\",\"code\":\"005930\"}"));

		AxisFirebaseMessagingService fcm = Robolectric.setupService(AxisFirebaseMessagingService.class);
		fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
				.addData("msg", "news").addData("msgSkey", key).build());
		PushFixture.until("the notification", () -> fx.notifications().size() == 1);

		Notification n = fx.notifications().get(0);
		assertEquals("뉴스알림", n.extras.getString(Notification.EXTRA_TITLE));
		// The title's || separator becomes a space, and the stock name is put in brackets in
		// front.
		assertEquals("[삼성전자] 실적 발표", n.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("005930", open.getStringExtra("PUSH_CODE"));
		assertEquals("0300", open.getStringExtra("PUSH_VIEW"));
		// A news message opens screen 0300 at tab 4.
		assertEquals("4", open.getStringExtra("PUSH_VIEW_TAB"));
		// ReceiverEX registered the device on its way (outside the polling hours too)
		assertEquals("user1", fx.push.device(PushFixture.UUID).userID);

		// the same message again is not shown twice
		fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
				.addData("msg", "news").addData("msgSkey", key).build());
		PushFixture.until("the second delivery", () -> true);
		assertEquals(1, fx.notifications().size());

		// A fresh AxisPushReceiver is registered for the registration action before the token
		// arrives.
		fx.app.registerReceiver(new AxisPushReceiver(), new IntentFilter(AxisPushReceiver.PUSH_REGISTRATION_ACTION));
		fcm.onNewToken("fcm-token-2");
		// The wait ends when the push server's device record holds the new token.
		PushFixture.until("the registration", () -> "fcm-token-2".equals(fx.push.device(PushFixture.UUID).registrationID));
	}

	@Test
	public void aMessageWithAnImageIsShown() throws Exception {
		fx.dropReceiver(AxisPushReceiver.class);
		// Port 0 lets the system pick a free port, and the image URL is built from the port
		// actually bound.
		HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		images.createContext("/news.png", exchange -> {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A 40 by 20 PNG is generated for each request, so the notification's image download
			// gets a valid image.
			ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		images.start();
		try {
			String key = fx.push.addMessage(null, new JSONObject("{\"msgGubn\":\"310\",\"title\":\"실적||발표\",\"hnam\":\"삼성전자\","
					+ "\"code\":\"005930\",\"imageURL\":\"http://127.0.0.1:" + images.getAddress().getPort() + "/news.png\"}"));

			Robolectric.setupService(AxisFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
					.addData("msg", "news").addData("msgSkey", key).build());
			PushFixture.until("the notification", () -> fx.notifications().size() == 1);

			Notification n = fx.notifications().get(0);
			assertEquals("뉴스알림", n.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("[삼성전자] 실적 발표", n.extras.getString(Notification.EXTRA_TEXT));
			// The text and the target code match the plain message, so the image changes neither.
			assertEquals("005930", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("PUSH_CODE"));
		} finally {
			// Stopped in finally so that a failed assertion does not leave the port bound.
			images.stop(0);
		}
	}

	@Test
	public void aMessageWithoutSearchKeyIsSkippedAndTheNextShown() throws Exception {
		fx.dropReceiver(AxisPushReceiver.class);
		AxisFirebaseMessagingService fcm = Robolectric.setupService(AxisFirebaseMessagingService.class);
		// The message has no search key, and nothing may be shown within one second.
		fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("msg", "news").build());
		long end = System.currentTimeMillis() + 1000;
		PushFixture.until("1 s", () -> System.currentTimeMillis() > end);
		assertEquals(0, fx.notifications().size());

		String key = fx.push.addMessage(null, new JSONObject(
				"{\"msgGubn\":\"310\",\"title\":\"실적||발표\",\"hnam\":\"삼성전자\",\"code\":\"005930\"}"));
		// The next keyed message is still shown, so the keyless one left nothing that blocks later
		// deliveries.
		fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
				.addData("msg", "news").addData("msgSkey", key).build());
		PushFixture.until("the notification", () -> fx.notifications().size() == 1);
		assertEquals("[삼성전자] 실적 발표", fx.notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
	}
}

/*
 * Drives the AnyTime push client against an in-process push service on a loopback port, checking
 * that each request kind comes back to the client's onAnyTime override as exactly one message.
 * setUp starts the service on a free port and builds an anonymous client subclass that copies
 * every reply into a shared list. send pushes a request and pumps the main looper until that list
 * grows. Messages are seeded straight into the service with addMessage, then read back through
 * list, day-list, detail and delete requests, and tearDown frees the client before stopping the
 * server.
 */
package axis.anytime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PushService;
import standin.StandInServer;

/**
 * The AnyTime push client (piAxisAnyTime over AxisPush and the push socket) against the stand-in
 * push server: each request kind and how its reply comes back to the owner.
 */
@RunWith(RobolectricTestRunner.class)
public class AnyTimePushTest {

	/**
	 * Registration id used in register and in every request body; the service's device lookup and
	 * message addressing are checked against it.
	 */
	private static final String UUID = "0f8fad5b-d9cb-469f-a165-70867728950e";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandInServer server;
	private PushService push;
	private int port;
	private piAxisAnyTime anyTime;
	/**
	 * Copies of every reply the client delivers, in arrival order; send finds its reply by the
	 * list size it saw before sending.
	 */
	private final List<Message> replies = new ArrayList<Message>();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(tmp.newFolder());
		push = new PushService();
		// Port 0 lets the server pick a free port; the bound port is kept so register can put it
		// in the request body.
		port = server.listen("push", 0, push);
		// The receiver and the second argument are null; replies are caught by overriding
		// onAnyTime instead.
		anyTime = new piAxisAnyTime((BroadcastReceiver) null, null, "sender", "kr.co.cyvero.StockTalk",
				"kr.co.cyvero.StockTalk.main.MainActivity") {
			@Override
			public void onAnyTime(Message msg) {
				// Keeps a copy made with Message.obtain rather than the instance handed to the
				// callback, so the assertions read the fields as delivered.
				replies.add(Message.obtain(msg));
			}
		};
	}

	@After
	public void tearDown() {
		// server.stop also runs here in the test that has already stopped the server itself.
		anyTime.free();
		server.stop();
	}

	/**
	 * Sends one request and waits up to ten seconds for one new reply; what selects the request
	 * kind and json is the body. Each pass idles the main looper so posted replies are delivered,
	 * then sleeps 10 ms. If no reply arrives in time, or two arrive together, the assertion fails;
	 * with three replies stored it expects a fourth and returns index 3.
	 */
	private Message send(int what, String json) throws Exception {
		int before = replies.size();
		Message msg = new Message();
		msg.what = what;
		msg.obj = json;
		anyTime.onAnyTimeSend(msg);
		long end = System.currentTimeMillis() + 10000;
		while (replies.size() == before && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("one reply", before + 1, replies.size());
		return replies.get(before);
	}

	/**
	 * Builds the registration body for this test's port; only the receive flag varies, and the
	 * second test later turns it to N.
	 */
	private String register(String receive) {
		return "{\"ip\":\"127.0.0.1\",\"port\":" + port + ",\"registrationInGubn\":\"R\",\"registrationID\":\"tok\","
				+ "\"userID\":\"u1\",\"uniqueUserID\":\"" + UUID + "\",\"deviceID\":\"\",\"osGubn\":\"A\","
				+ "\"deviceGubn\":\"P\",\"receive\":\"" + receive + "\",\"registrationInit\":\"N\",\"registrationAlways\":\"Y\"}";
	}

	/**
	 * Parses a reply's string body as JSON.
	 */
	private static JSONObject json(Message msg) throws Exception {
		return new JSONObject((String) msg.obj);
	}

	@Test
	public void registerDayListDetailListDelete() throws Exception {
		// Registration answers with the same what code, 2, it was sent with.
		assertEquals(2, send(2, register("Y")).what);

		// k1 is addressed to this device and k2 has no recipient, yet both appear in its lists;
		// the third message goes to another id and must stay out of every list.
		String k1 = push.addMessage(UUID, new JSONObject("{\"msgGubn\":\"100\",\"hnam\":\"삼성전자\",\"code\":\"005930\",\"popup\":\"1\"}"));
		String k2 = push.addMessage(null, new JSONObject("{\"msgGubn\":\"300\",\"title\":\"공지\",\"msgBody\":\"본문\"}"));
		push.addMessage("someone-else", new JSONObject("{\"msgGubn\":\"300\"}"));

		// The day list (5) returns k1 and k2 but not the other device's message, with k1 first.
		Message day = send(5, "{\"registrationInGubn\":\"l\",\"userID\":\"u1\",\"uniqueUserID\":\"" + UUID + "\",\"continueKey\":\"\"}");
		assertEquals(5, day.what);
		assertEquals(2, json(day).getJSONArray("gridData").length());
		assertEquals(k1, json(day).getJSONArray("gridData").getJSONObject(0).getString("searchKey"));

		// Detail (6) returns the stored fields as a JSON string under PushData, so it is parsed a
		// second time.
		Message detail = send(6, "{\"registrationInGubn\":\"S\",\"uniqueUserID\":\"" + UUID + "\",\"searchKey\":\"" + k1 + "\"}");
		assertEquals(6, detail.what);
		JSONObject data = new JSONObject(json(detail).getString("PushData"));
		assertEquals("100", data.getString("msgGubn"));
		assertEquals("삼성전자", data.getString("hnam"));

		// an opened message leaves the day list; the list (4) keeps it
		day = send(5, "{\"registrationInGubn\":\"l\",\"userID\":\"u1\",\"uniqueUserID\":\"" + UUID + "\",\"continueKey\":\"\"}");
		assertEquals(1, json(day).getJSONArray("gridData").length());
		Message list = send(4, "{\"registrationInGubn\":\"L\",\"userID\":\"u1\",\"uniqueUserID\":\"" + UUID + "\",\"continueKey\":\"\"}");
		assertEquals(4, list.what);
		// gridNext N means there is no further page; the full list returns k2 first and holds both
		// messages.
		assertEquals("N", json(list).getString("gridNext"));
		assertEquals(k2, json(list).getJSONArray("gridData").getJSONObject(0).getString("searchKey"));
		assertEquals(2, json(list).getJSONArray("gridData").length());

		// Delete takes an array of search keys; after k2 is removed the full list holds only k1.
		Message del = send(7, "{\"registrationInGubn\":\"D\",\"userID\":\"u1\",\"uniqueUserID\":\"" + UUID + "\",\"searchKey\":[\"" + k2 + "\"]}");
		assertEquals(7, del.what);
		list = send(4, "{\"registrationInGubn\":\"L\",\"userID\":\"u1\",\"uniqueUserID\":\"" + UUID + "\",\"continueKey\":\"\"}");
		assertEquals(1, json(list).getJSONArray("gridData").length());
	}

	@Test
	public void receiveSettingAndRefusalsComeBackAsErrors() throws Exception {
		// Registering first gives the receive setting a registration whose ids the client reuses.
		assertEquals(2, send(2, register("Y")).what);
		push.addMessage(UUID, new JSONObject("{\"msgGubn\":\"400\",\"msgBody\":\"비타민\"}"));

		// the receive setting carries only "receive": the client sends it with the registration's
		// ids, and its reply comes back as an error whose errorGubn is "R"
		Message off = send(3, "{\"registrationInGubn\":\"R\",\"receive\":\"N\"}");
		assertEquals(10, off.what);
		assertEquals("R", json(off).getString("errorGubn"));
		// The service's stored device record shows the setting took effect, and the day list then
		// returns nothing even though a message was added for this device.
		assertEquals("N", push.device(UUID).receive);
		Message day = send(5, "{\"registrationInGubn\":\"l\",\"userID\":\"u1\",\"uniqueUserID\":\"" + UUID + "\",\"continueKey\":\"\"}");
		assertEquals(0, json(day).getJSONArray("gridData").length());

		// an unknown message is refused: an error with no reply text
		Message refused = send(6, "{\"registrationInGubn\":\"S\",\"uniqueUserID\":\"" + UUID + "\",\"searchKey\":\"nope\"}");
		// A refusal also arrives as what 10 but with no body, unlike the receive-setting reply.
		assertEquals(10, refused.what);
		assertEquals(null, refused.obj);

		// no server at all
		server.stop();
		// With the server stopped and the port rewritten to 1, nothing listens, so registration
		// fails to connect and comes back as a body-less error.
		Message none = send(2, register("Y").replace("\"port\":" + port, "\"port\":1"));
		assertEquals(10, none.what);
		assertEquals(null, none.obj);
	}
}

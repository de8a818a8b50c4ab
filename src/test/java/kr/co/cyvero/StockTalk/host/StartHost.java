package kr.co.cyvero.StockTalk.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import kr.co.cyvero.StockTalk.configure.Configure;

/**
 * The start command (README, "Start"): the stand-in server and MainActivity in Robolectric, driven by host
 * actions read from standard input, one a line. After each step it prints what the screen shows and saves a
 * PNG of it (step number, in the folder given as the first argument). Actions:
 *
 * <pre>
 * tap NAME|TEXT        tap an object of the forms shown (by name, a sub-form's too) or a text on the screen (a
 *                      dialog's button)
 * tapat X Y            tap at a point, in pixels of the PNG
 * longpress NAME|TEXT|X Y  hold a finger there past the long-press time; it lifts with the next action (but wait
 *                      and screen)
 * drag X1 Y1 X2 Y2 [MS]  put a finger down at X1 Y1, move it to X2 Y2 in MS ms (300; less is a flick), lift it
 * type NAME TEXT       type TEXT into the edit NAME
 * back                 the back key
 * rotate               turn the device (portrait / landscape)
 * allow | deny         answer the app's permission request
 * push JSON            the push server gets a message with these fields for this device and FCM delivers it
 * alarms               fire the alarms the app has set
 * boot                 the device has started (BOOT_COMPLETED)
 * install PACKAGE      the device has this app installed (a brokerage app, e.g. com.yuanta.tradarm)
 * notification [N] [ACTION]  tap notification N as printed (the latest without N), or its action button ACTION
 * link URI             a browser opens a link (ACTION_VIEW of URI, e.g. stockwin://com.winix.stockwindow?scrno=0300&etc=005930)
 * pick FILE            the gallery answers the app's pick with this picture
 * group NAME CODE...   the server keeps this device's interest group 00 with these stock codes (as the user's
 *                      other device would have set it); the home screen shows their quotes at its next request
 * content KIND CODE TITLE[|TEXT]  the server holds a content item: KIND note (an info note of stock CODE), news (news
 *                      of stock CODE), disclosure (of stock CODE), netnote (net info note, CODE: codes joined by
 *                      ','), strategy (CODE: its writer), video (a trade-strategy video of stock CODE, TEXT: its URL),
 *                      notice (an app notice, CODE Y important or N)
 * chat room NAME       the server opens a chat room (its chief another member); prints its index
 * chat myroom NAME     the same with this device as its chief
 * chat say INDEX NICK TEXT  member NICK (a device of its own) says TEXT in room INDEX
 * chat radio INDEX URL the room broadcasts live radio from URL (the device can play the stream)
 * launch               start the app again from the launcher (after it ended, or ending it first)
 * wait MS              let MS milliseconds pass
 * screen               print the screen again
 * quit
 * </pre>
 *
 * Not a test (its name keeps it out of the test run): main runs it in Robolectric's runner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

	private static final String OUT_PROPERTY = "start.out";

	public static void main(String[] args) {
		System.setProperty(OUT_PROPERTY, args.length > 0 ? args[0] : new File(System.getProperty("java.io.tmpdir"), "stocktalk-start").getPath());
		Result result = new JUnitCore().run(StartHost.class);
		for (Failure f : result.getFailures()) System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private AppHost m_host;
	private File m_out;
	private int m_nStep = 0;
	private final List<String> m_members = new java.util.ArrayList<String>();

	@Test
	public void run() throws Exception {
		m_out = new File(System.getProperty(OUT_PROPERTY, "stocktalk-start"));
		m_host = new AppHost(new File("src/main/assets"), true);
		m_host.playSystem(true);
		m_host.server.startTicks(1000);		// quotes move as the stand-in's run alone
		try {
			m_host.launch();
			show("start");
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty()) continue;
				if (line.equals("quit")) break;
				try {
					if (act(line)) show(line);
				} catch (RuntimeException e) {
					System.out.println("! " + e.getMessage());
				}
			}
		} finally {
			m_host.stop();
		}
	}

	/** Does one action; false when it was not understood. */
	private boolean act(String line) throws Exception {
		String[] w = line.split("\\s+", 3);
		if (!w[0].equals("wait") && !w[0].equals("screen")) m_host.lift();	// a held finger lifts with the next action
		switch (w[0]) {
		case "tap":
			m_host.tap(line.substring(4).trim());
			return true;
		case "tapat": {
			float[] p = numbers(line, 2);
			m_host.tapAt(p[0], p[1]);
			return true;
		}
		case "longpress":
			if (line.matches("longpress\\s+[\\d.]+\\s+[\\d.]+")) {
				float[] p = numbers(line, 2);
				m_host.holdAt(p[0], p[1]);
			} else m_host.hold(line.substring(9).trim());
			return true;
		case "drag": {
			float[] p = numbers(line, 4);
			m_host.drag(p[0], p[1], p[2], p[3], p.length > 4 ? (long) p[4] : 300);
			return true;
		}
		case "boot":
			m_host.boot();
			return true;
		case "install":
			m_host.install(w[1]);
			return true;
		case "notification": {
			String[] a = line.split("\\s+", 3);
			boolean bNumber = a.length > 1 && a[1].matches("\\d+");
			String action = bNumber ? (a.length > 2 ? a[2] : null) : (a.length > 1 ? line.substring(12).trim() : null);
			m_host.notification(bNumber ? Integer.parseInt(a[1]) : 0, action);
			return true;
		}
		case "link":
			m_host.link(w[1]);
			return true;
		case "pick":
			m_host.pick(new File(line.substring(4).trim()));
			return true;
		case "type":
			m_host.type(w[1], w.length > 2 ? w[2] : "");
			return true;
		case "back":
			m_host.back();
			return true;
		case "rotate":
			m_host.rotate();
			return true;
		case "allow":
		case "deny":
			m_host.answerPermissions(w[0].equals("allow"));
			return true;
		case "push":
			push(new JSONObject(line.substring(5).trim()));
			return true;
		case "group": {
			String[] a = line.split("\\s+");
			m_host.server.custom.interest.put(Configure.getDeviceUUID(), "00", a[1], Arrays.asList(a).subList(2, a.length));
			return true;
		}
		case "content":
			content(line.split("\\s+", 4));
			return true;
		case "chat":
			chat(line.split("\\s+", 5));
			return true;
		case "alarms":
			System.out.println(m_host.fireAlarms() + " alarm(s) fired");
			return true;
		case "launch":
			m_host.launch();
			return true;
		case "wait":
			m_host.run(Long.parseLong(w[1]));
			return true;
		case "screen":
			return true;
		default:
			System.out.println("! actions: tap NAME|TEXT, tapat X Y, longpress NAME|TEXT|X Y, drag X1 Y1 X2 Y2 [MS], type NAME TEXT, back, "
					+ "rotate, allow, deny, push JSON, group NAME CODE..., content KIND CODE TITLE[|TEXT], chat room|say|radio ..., alarms, boot, "
					+ "notification [N] [ACTION], link URI, pick FILE, launch, wait MS, screen, quit");
			return false;
		}
	}

	/** The first n numbers after the action's name (and any more given). */
	private static float[] numbers(String line, int n) {
		String[] a = line.trim().split("\\s+");
		if (a.length < n + 1) throw new IllegalArgumentException(a[0] + " takes " + n + " numbers");
		float[] p = new float[a.length - 1];
		for (int i = 1; i < a.length; i++) p[i - 1] = Float.parseFloat(a[i]);
		return p;
	}

	/** The server holds a content item: content KIND CODE TITLE[|TEXT]. */
	private void content(String[] a) {
		String[] text = a[3].split("\\|", 2);
		String title = text[0].trim(), body = text.length > 1 ? text[1].trim() : "";
		standin.ContentTrs c = m_host.server.custom.content;
		switch (a[1]) {
		case "note":
			c.addInfoNote(a[2], title, true, body);
			break;
		case "news":
			c.addNews(a[2], title, "", "", body);
			break;
		case "disclosure":
			c.addDisclosure(a[2], title, body);
			break;
		case "netnote":
			c.addNetInfoNote(a[2], title, body);
			break;
		case "strategy":
			c.addStrategy(title, a[2], body);
			break;
		case "video":
			c.addVideo(a[2], title, "", body);
			break;
		case "notice":
			c.addNotice(a[2].equals("Y"), title);
			break;
		default:
			throw new IllegalArgumentException("content kinds: note, news, disclosure, netnote, strategy, video, notice");
		}
	}

	/** The server's chat rooms: chat room NAME, chat myroom NAME, chat say INDEX NICK TEXT, chat radio INDEX URL. */
	private void chat(String[] a) throws Exception {
		standin.ChatTrs chat = m_host.server.custom.chat;
		switch (a[1]) {
		case "room":
		case "myroom":	// this device is its chief (who may post pictures)
			System.out.println("room " + chat.addRoom(String.join(" ", Arrays.asList(a).subList(2, a.length)),
					a[1].equals("room") ? member("방장") : Configure.getDeviceUUID(), 0).index);
			break;
		case "say":
			chat.say(chat.room(a[2]), member(a[3]), a[3], a[4], false);
			m_host.run(1000);	// its record comes to the app over the chat socket, after the step would have settled
			break;
		case "radio":
			chat.room(a[2]).liveUrl = a[3];
			break;
		default:
			throw new IllegalArgumentException("chat room NAME, chat myroom NAME, chat say INDEX NICK TEXT, chat radio INDEX URL");
		}
	}

	/** The device of another member with this chat nickname (registered on the server the first time). */
	private String member(String nick) {
		for (String uuid : m_members) if (nick.equals(m_host.server.state.user(uuid).nick)) return uuid;
		standin.ServerState.User u = m_host.server.state.register("", "");
		u.nick = nick;
		m_members.add(u.uuid);
		return u.uuid;
	}

	/** The push server gets the message for this device; FCM brings its search key to the app. */
	private void push(JSONObject data) {
		String key = m_host.push.addMessage(Configure.getDeviceUUID(), data);
		AppHost.fcm(key);
		m_host.settle();
	}

	private void show(String what) throws Exception {
		m_nStep++;
		System.out.println("--- " + m_nStep + " " + what);
		System.out.print(m_host.screen());
		List<String> toasts = m_host.newToasts();
		for (String t : toasts) System.out.println("toast: " + t);
		for (String n : m_host.newNotifications()) System.out.println("notification " + n);
		for (String a : m_host.newAlarms()) System.out.println("alarm set: " + a);
		for (Intent i : m_host.newOutsideIntents())
			System.out.println("started outside the app: " + i.getAction() + (i.getData() != null ? " " + i.getData() : "")
					+ (i.getType() != null ? " type " + i.getType() : "") + (i.getPackage() != null ? " package " + i.getPackage() : "")
					+ (i.getComponent() != null ? " class " + i.getComponent().flattenToShortString() : ""));
		if (m_host.ended()) System.out.println("(the app has ended; launch starts it again)");
		String[] perms = m_host.pendingPermissions();
		if (perms != null) System.out.println("permission request: " + String.join(", ", perms) + " (allow / deny)");
		File png = new File(m_out, String.format("%03d.png", m_nStep));
		m_host.png(png);
		System.out.println("png: " + png.getPath());
		System.out.flush();
	}
}

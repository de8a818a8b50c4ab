package axis.core.define;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.custom.define.piAxisFormListener;
import axis.services.login.axLogin;
import kr.co.cyvero.StockTalk.connect.LoginTRstruct;
import standin.StandInServer;

/**
 * The wizard against the in-process stand-in server: the connect sequence the app drives
 * (open, version, resource download, check key, login), routing of replies and real-time data
 * to their requesters, and the session's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AxisWizardTest {

	/**
	 * Every fixed-width text field is encoded and decoded in MS949, so the byte lengths match the
	 * widths given to pad.
	 */
	private static final Charset MS949 = Charset.forName("MS949");
	private static final String HOST = "127.0.0.1";
	private static final String PKG = "kr.co.cyvero.StockTalk";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandInServer server;
	private AxisWizard wizard;
	private final List<Message> events = new ArrayList<Message>();

	@Before
	public void setUp() throws IOException {
		File assets = tmp.newFolder("assets");
		write(new File(assets, "form/ST000001"), "object axButton btOk 0 0 100 40\n".getBytes(MS949));
		// 40000 seeded random bytes and a 3000-line text file make two large assets; seed 7 keeps
		// the noise file identical on every run.
		byte[] noise = new byte[40000];
		new Random(7).nextBytes(noise);
		write(new File(assets, "images/noise.bin"), noise);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 3000; i++)
			text.append("line ").append(i).append('\n');
		write(new File(assets, "trlayout/big.txt"), text.toString().getBytes(MS949));

		// start(0, 0) lets the server pick its ports; tests look them up by name with server.port.
		server = new StandInServer(assets).start(0, 0);
		wizard = new AxisWizard();
		wizard.createWizard(new FrameLayout(RuntimeEnvironment.getApplication()), null);
		wizard.navigateAxis(2, 16, PKG, 0, 0);
		// Each event is copied into events, which await and stats scan.
		wizard.setOnWizardEventListener(msg -> events.add(Message.obtain(msg)));
	}

	@After
	public void tearDown() {
		wizard.deleteWizard();
		server.stop();
	}

	@Test
	public void connectSequenceReachesLogin() throws Exception {
		open();

		// version: 19 bytes ("swa" + version) -> 273 bytes for the activity's key 1
		wizard.sendPacket("PIWOMVER", 1, pad("swa", 3).concat(pad("040123", 16)).getBytes(MS949), 19, 0, 0);
		// The reply is matched by what 16 and the request key 1 in arg2; a one-character field
		// comes first, then a 16-character version field where 040123 comes back as 04.01.23.
		byte[] version = (byte[]) await(m -> m.what == 16 && m.arg2 == 1).obj;
		assertEquals(273, version.length);
		assertEquals("1", text(version, 0, 1));
		assertEquals("04.01.23", text(version, 1, 16));

		// resources: every file arrives (the big ones compressed and in several frames), with
		// progress, then RUN; a second download fetches only what changed
		wizard.navigateAxis(2, 18, "swa", 6, 0);
		wizard.navigateAxis(1, 6, HOST, server.port("asset"), 0);
		await(m -> m.what == 3);
		// Each progress entry reads path, tab, number, tab, count: the file's position and how
		// many files that download holds, so three files give 1 of 3 through 3 of 3.
		List<String> stat = stats();
		assertEquals(java.util.Arrays.asList("form/ST000001\t1\t3", "images/noise.bin\t2\t3", "trlayout/big.txt\t3\t3"), stat);
		// Downloaded files land under the package's folder in external storage and must match the
		// source bytes exactly, including the large noise file.
		File folder = new File(Environment.getExternalStorageDirectory(), PKG);
		for (String path : new String[] {"form/ST000001", "images/noise.bin", "trlayout/big.txt"})
			assertArrayEquals(path, Files.readAllBytes(new File(tmp.getRoot(), "assets/" + path).toPath()),
					Files.readAllBytes(new File(folder, path).toPath()));
		// Overwriting one file makes only it differ from the server's copy, so the second download
		// lists just that file, as 1 of 1.
		write(new File(folder, "form/ST000001"), "stale".getBytes(MS949));
		events.clear();
		wizard.navigateAxis(1, 6, HOST, server.port("asset"), 0);
		await(m -> m.what == 3);
		assertEquals(Collections.singletonList("form/ST000001\t1\t1"), stats());
		wizard.navigateAxis(1, 7, HOST, server.port("asset"), 0);

		// check key, flag 1: travels encrypted, comes back decrypted; an unknown device is new
		String uuid = "0f8fad5b-d9cb-469f-a165-70867728950e";
		// Widths 8, 36 and 12 make a 56-byte body; the 57-byte reply holds the uuid at 0 to 35 and
		// a one-character flag at 56.
		byte[] checkKey = (pad("swa", 8) + pad(uuid, 36) + pad("01012345678", 12)).getBytes(MS949);
		wizard.sendPacket("PIWOUUID", 2, checkKey, checkKey.length, 1, 0);
		byte[] key = (byte[]) await(m -> m.what == 16 && m.arg2 == 2).obj;
		assertEquals(57, key.length);
		assertEquals(uuid, text(key, 0, 36));
		assertEquals("0", text(key, 56, 1));
		assertTrue(server.main().received("PIWOUUID").encrypted);
		byte[] wire = server.main().received("PIWOUUID").wireBody;
		// The body as sent is 64 bytes rather than 56 and does not contain the uuid in plain text.
		assertEquals(64, wire.length);
		assertFalse(new String(wire, MS949).contains(uuid));

		// login with the 486-byte record: AXIS, and the session's user and id number are set
		LoginTRstruct login = new LoginTRstruct();
		login.setId(uuid);
		login.setOptn("G11");
		login.setAppName("swa");
		login.setPhoneFlag("01012345678");
		login.setFiller("040123");
		byte[] record = login.getByte();
		wizard.navigateAxis(1, 2, record, record.length, 0);
		// The record goes through navigateAxis rather than sendPacket; success is awaited as event
		// 65, then event 4 carries the uuid as the user.
		await(m -> m.what == 65);
		assertEquals(uuid, await(m -> m.what == 4).obj);
		assertEquals(uuid, axLogin.sharedService().m_user);
		// The id number kept by the login service is 8 characters long.
		assertEquals(8, axLogin.sharedService().lu_getidNo().length());

		// once registered, the same device is known
		wizard.sendPacket("PIWOUUID", 3, checkKey, checkKey.length, 1, 0);
		// The same check key after login returns flag 1 at offset 56.
		assertEquals("1", text((byte[]) await(m -> m.what == 16 && m.arg2 == 3).obj, 56, 1));
	}

	@Test
	public void repliesAndRealTimeGoToTheirRequesters() throws Exception {
		open();
		Receiver screenA = new Receiver();
		Receiver screenB = new Receiver();

		// the same key from three requesters: each gets only its own reply
		byte[] version = (pad("swa", 3) + pad("040123", 16)).getBytes(MS949);
		byte[] exitAd = (pad("swa", 3) + "1" + pad("", 36) + pad("", 64)).getBytes(MS949);
		byte[] notice = " ".getBytes(MS949);
		// Three requests share key 7: two go through sendTR with a receiver and one through
		// sendPacket, whose reply reaches the wizard listener as event 16 instead.
		wizard.sendTR(screenA, 7, "PIWOMVER", version, version.length, 0);
		wizard.sendTR(screenB, 7, "PIWOMPO2", notice, notice.length, 0);
		wizard.sendPacket("PIWOADVR", 7, exitAd, exitAd.length, 0, 0);
		await(m -> m.what == 64 && m.arg1 == 1);
		assertEquals(3, ((byte[]) await(m -> m.what == 16 && m.arg2 == 7).obj).length);
		await(m -> m.what == 64 && m.arg1 == 0);
		assertEquals(1, screenA.tr.size());
		assertEquals(7, screenA.tr.get(0).arg2);
		// A screen's reply carries the request key in arg2 and the reply length in arg1: 273 for
		// the version, 251 for the notice.
		assertEquals(273, screenA.tr.get(0).arg1);
		assertEquals(1, screenB.tr.size());
		assertEquals(251, screenB.tr.get(0).arg1);

		// real-time: each screen gets the codes it asked for, as the batch and its last record
		wizard.setRealtime(screenA, Collections.singleton("005930"));
		wizard.setRealtime(screenB, Collections.singleton("000660"));
		// The pause gives both subscriptions time to reach the server before the first publish.
		Thread.sleep(200);
		List<Map<Integer, String>> ticks = new ArrayList<Map<Integer, String>>();
		for (String price : new String[] {"71000", "71100"}) {
			Map<Integer, String> tick = new HashMap<Integer, String>();
			// The two ticks differ only in field 23, so the last record can be recognised by
			// 71100.
			tick.put(23, price);
			tick.put(34, "093001");
			ticks.add(tick);
		}
		server.main().publish("005930", ticks);
		awaitTrue(() -> !screenA.push.isEmpty());
		// m_obj holds the code, the whole batch as a list, and an AxisPush for the last record;
		// field 24 was never sent, so it reads null.
		Object[] push = ((AxisEvents.evArgs) screenA.push.get(0).obj).m_obj;
		assertEquals("005930", push[0]);
		assertEquals(2, ((List<?>) push[1]).size());
		assertEquals("71100", ((AxisPush) push[2]).getData(23));
		assertEquals(null, ((AxisPush) push[2]).getData(24));
		assertTrue(screenB.push.isEmpty());

		// real-time off: nothing more arrives
		wizard.navigateAxis(2, 11, null, 0, 0);
		server.main().publish("005930", ticks);
		// The sleep and looper idle give a stray delivery time to arrive, so a late push would
		// show as a count of 2.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, screenA.push.size());
	}

	@Test
	public void sessionFailuresAreReported() throws Exception {
		// nothing listening: TIMEOUT
		int freePort;
		// Binding port 0 and then closing the socket yields a port that very likely has no
		// listener, so the connect attempt ends as event 22 naming SESSION_MAIN in arg1.
		try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
			freePort = probe.getLocalPort();
		}
		wizard.navigateAxis(1, 5, HOST, freePort, 0);
		assertEquals(AxisWizard.SESSION_MAIN, await(m -> m.what == 22).arg1);

		// a TR before the session is open: CLOSE
		events.clear();
		// No session is open after the timeout, so the packet is refused and reported as event 2.
		wizard.sendPacket("PIWOMVER", 1, new byte[19], 19, 0, 0);
		await(m -> m.what == 2);

		// an unknown TR: ERROR with the server's message, no reply
		open();
		wizard.sendPacket("PIXXNONE", 9, new byte[4], 4, 0, 0);
		// Event 5's text names the unknown code.
		assertTrue(((String) await(m -> m.what == 5).obj).contains("PIXXNONE"));

		// a login the server refuses: ERROR, then CLOSE
		events.clear();
		// A LoginTRstruct with no fields set gives a record the server refuses; the error reports
		// 1 in arg1.
		byte[] record = new LoginTRstruct().getByte();
		wizard.navigateAxis(1, 2, record, record.length, 0);
		assertEquals(1, await(m -> m.what == 5).arg1);
		await(m -> m.what == 2);

		// the network going away and coming back: NETDOWN, NETUP, once each
		android.content.Context app = RuntimeEnvironment.getApplication();
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo up = cm.getActiveNetworkInfo();
		// Clearing the active network and broadcasting twice must still yield one event 23; the
		// count check below covers the duplicate broadcast.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		app.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		await(m -> m.what == 23);
		shadowOf(cm).setActiveNetworkInfo(up);
		app.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		await(m -> m.what == 24);
		assertEquals(1, events.stream().filter(m -> m.what == 23).count());

		// the server going away: CLOSE; closing at the app's request reports nothing
		open();
		events.clear();
		server.stop();
		await(m -> m.what == 2);
		events.clear();
		wizard.navigateAxis(1, 4, HOST, 0, 0);
		// The sleep and idle give a close report time to be posted, so an empty list means none
		// was sent.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.isEmpty());
	}

	/**
	 * Stands in for a screen: kind 1 messages go to tr and any other kind to push, each stored as
	 * a copy.
	 */
	private static class Receiver implements piAxisFormListener {
		final List<Message> tr = new ArrayList<Message>();
		final List<Message> push = new ArrayList<Message>();

		@Override
		public void onRecv(int kind, Message msg) {
			(kind == 1 ? tr : push).add(Message.obtain(msg));
		}
	}

	/**
	 * Opens the main session and requires the open event (1) to carry 1 in arg2; events is cleared
	 * before and after, so callers start from an empty list.
	 */
	private void open() {
		events.clear();
		wizard.navigateAxis(1, 5, HOST, server.port("main"), 0);
		Message open = await(m -> m.what == 1);
		assertEquals(1, open.arg2);
		events.clear();
	}

	/**
	 * Collects the progress events (what 6) in the order they arrived.
	 */
	private List<String> stats() {
		List<String> stat = new ArrayList<String>();
		for (Message m : events)
			if (m.what == 6)
				stat.add((String) m.obj);
		return stat;
	}

	/**
	 * Polls for up to ten seconds, idling the main looper each pass so posted events are
	 * delivered, and returns the first stored event that matches. Events already in the list still
	 * count, which is why tests clear it first; on timeout the test fails with the events
	 * received.
	 */
	private Message await(Predicate<Message> match) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Message m : events)
				if (match.test(m))
					return m;
			sleep();
		}
		fail("no such wizard event in " + events);
		return null;
	}

	/**
	 * Same polling as await, for a condition outside the event list, such as a receiver's push
	 * list.
	 */
	private void awaitTrue(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			sleep();
		}
		fail("condition not met");
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// An interrupt becomes a test failure rather than a checked exception.
			throw new AssertionError(e);
		}
	}

	/**
	 * Right-pads with spaces and never truncates: pad("swa", 8) gives swa plus five spaces.
	 */
	private static String pad(String s, int width) {
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < width)
			sb.append(' ');
		return sb.toString();
	}

	/**
	 * Decodes one fixed-width field and trims its padding.
	 */
	private static String text(byte[] b, int off, int len) {
		return new String(b, off, len, MS949).trim();
	}

	private static void write(File file, byte[] data) throws IOException {
		// Creates parent folders so nested asset paths such as form/ST000001 can be written.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
	}
}

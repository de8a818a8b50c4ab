/*
 * Drives a login through AxisWizard against a StandInServer whose login reply carries a
 * certification request. It checks that a device without a certificate gets an error event and
 * that the login still completes. The listener copies each wizard event into a list, and await
 * polls that list while idling the main looper.
 */
package axis.services.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import axis.core.define.AxisWizard;
import standin.StandInServer;

/** The login's certification step: the session hands the server's request to AxisCertify. */
@RunWith(RobolectricTestRunner.class)
public class AxisCertifyTest {

	/**
	 * The login record and the server reply are both encoded with this charset. The padded fields
	 * are ASCII, so their character widths equal their byte widths.
	 */
	private static final Charset MS949 = Charset.forName("MS949");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandInServer server;
	private AxisWizard wizard;
	/**
	 * Message.obtain copies each event, because a handled Message can be recycled after the
	 * listener returns.
	 */
	private final List<Message> events = new ArrayList<Message>();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(tmp.newFolder("assets")).start(0, 0);
		wizard = new AxisWizard();
		wizard.createWizard(new FrameLayout(RuntimeEnvironment.getApplication()), null);
		wizard.setOnWizardEventListener(msg -> events.add(Message.obtain(msg)));
	}

	@After
	public void tearDown() {
		wizard.deleteWizard();
		server.stop();
	}

	@Test
	public void aCertificationRequestWithoutCertificateTellsTheUserAndTheLoginGoesOn() {
		// an account the server asks to sign with its certificate: the request follows the login fields
		server.main().setLogin((session, record) -> (pad(new String(record, 0, 64, MS949).trim(), 64)
				+ pad("0001", 16) + pad("user", 20) + pad("T1", 16) + "0\tCN=user()001,OU=personal,O=yessign,C=kr")
				.getBytes(MS949));
		wizard.navigateAxis(1, 5, "127.0.0.1", server.port("main"), 0);
		// The login record is sent only after this event has arrived.
		await(m -> m.what == 1 && m.arg2 == 1);

		// The record is 64 ID bytes, 8 password bytes and 414 blanks, 486 bytes in all, and its
		// full length is passed with it.
		byte[] record = (pad("user0001", 64) + pad("pw", 8) + pad("", 414)).getBytes(MS949);
		wizard.navigateAxis(1, 2, record, record.length, 0);

		Message error = await(m -> m.what == 5);
		assertEquals(1, error.arg1);
		assertEquals("공인인증서가 없습니다.\n공인인증서를 발급해주시기 바랍니다.", error.obj);
		// The error does not end the login: event 4 still arrives and carries the logged-in ID.
		assertEquals("user0001", await(m -> m.what == 4).obj);
	}

	/**
	 * Polls for up to 10 s, idling the main looper on each round so that posted wizard events
	 * reach the listener. It returns the first match in arrival order, which may be an event
	 * recorded before the call.
	 */
	private Message await(Predicate<Message> match) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Message m : events)
				if (match.test(m))
					return m;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("no such wizard event in " + events);
		// fail throws, so this return exists only to satisfy Java's rule that the method return a
		// value.
		return null;
	}

	/**
	 * Right-pads with spaces up to width. A longer string is returned whole, not cut.
	 */
	private static String pad(String s, int width) {
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < width)
			sb.append(' ');
		return sb.toString();
	}
}

/*
 * Checks through Robolectric's captured log that the app's analytics calls arrive. The activity
 * start is logged under the GoogleAnalytics tag. After the chat floating button is tapped, a
 * select_content event is logged under the FirebaseAnalytics tag. Each test runs on a freshly
 * registered host that is stopped afterwards.
 */
package kr.co.cyvero.StockTalk.main;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import kr.co.cyvero.StockTalk.host.AppHost;
import axis.custom.InterestView;

/** S15: the activity reports and the content events reach the analytics stand-ins (which write them to the log). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyticsTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// Clears InterestView before the host is built, so each test starts from the same state.
		InterestView.clear();
		host = new AppHost(new File("src/main/assets"));
		assertTrue(host.register("01012345678"));
	}

	@After
	public void tearDown() throws Exception {
		// The null check covers a setUp that failed before host was assigned.
		if (host != null) host.stop();
	}

	/**
	 * Matches only when one log entry under the tag contains every part; parts spread over
	 * different entries do not count, and with no entries the result is false.
	 */
	private static boolean logged(String tag, String... parts) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			boolean all = true;
			for (String p : parts) all &= item.msg.contains(p);
			if (all) return true;
		}
		return false;
	}

	/**
	 * Depth-first search in child order that returns the first FloatingActionButton found, or
	 * null.
	 */
	private static FloatingActionButton fab(View v) {
		if (v instanceof FloatingActionButton) return (FloatingActionButton) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				FloatingActionButton f = fab(((ViewGroup) v).getChildAt(i));
				if (f != null) return f;
			}
		return null;
	}

	@Test
	public void theStartAndTheChatListAreReported() throws Exception {
		assertTrue(logged("GoogleAnalytics", "start " + MainActivity.class.getName()));
		// Asserting absence before the tap shows that the later chat-list event comes from the tap
		// itself.
		assertTrue(!logged("FirebaseAnalytics", "채팅방리스트"));
		// the chat button, past the blacklist check, opens the room list and reports it as a selected content
		assertTrue(host.await(() -> fab(host.activity().getWindow().getDecorView()).getVisibility() == View.VISIBLE, 30000));
		host.activity().runOnUiThread(() -> fab(host.activity().getWindow().getDecorView()).performClick());
		assertTrue(host.await(() -> host.shows("ST240100"), 30000));
		assertTrue(logged("FirebaseAnalytics", "select_content", "item_name=채팅방리스트", "content_type=채팅방리스트"));
	}
}

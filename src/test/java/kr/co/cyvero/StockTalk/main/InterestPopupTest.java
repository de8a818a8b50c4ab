package kr.co.cyvero.StockTalk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.custom.InterestView;
import axis.form.objects.axButton;
import axis.form.objects.axGridEx;
import kr.co.cyvero.StockTalk.host.AppHost;

/**
 * I5: an interest push (a message whose action is 0200, with a group and tab 2) gives a notification that starts the
 * app on the home screen of that group and opens the group's code edit popup ST050010 over it; the codes left after a delete are saved as the group's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterestPopupTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		InterestView.clear();
		host = new AppHost(new File("src/main/assets"));
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	@Test
	public void pushOpensTheGroupsEditPopupOverHome() throws Exception {
		assertTrue(host.register("01012345678"));
		String me = host.server.state.userByPhone("01012345678").uuid;
		host.server.custom.interest.put(me, "00", "관심종목1", Arrays.asList("005930"));
		host.server.custom.interest.put(me, "01", "반도체", Arrays.asList("000660", "042700"));

		// an interest message (300 whose action is the interest view 0200, with its tab and group) comes while the app
		// runs; its notification starts the app anew
		String key = host.push.addMessage(me, new JSONObject().put("msgGubn", "300").put("title", "관심종목").put("msgBody", "편집")
				.put("button1Action", "0200").put("viewTab", "2").put("viewGroup", "01"));
		AppHost.fcm(key);
		assertTrue(host.await(() -> AppHost.notifications().size() == 1, 30000));
		Intent open = shadowOf(AppHost.notifications().get(0).contentIntent).getSavedIntent();
		host.finish();
		InterestView.clear();
		host.launch(open);
		assertTrue(host.await(() -> host.shows("ST020000") && host.shows("ST050010"), 30000));
		axGridEx codes = (axGridEx) host.object("gxCode");
		assertTrue(host.await(() -> codes.getValidRowCount() == 2, 10000));
		assertEquals("반도체", ((axButton) host.object("btGroup")).lu_gettext());
		assertEquals("000660", codes.getItemData(0, 2));

		codes.lu_setCellChecked(1, 1, true);
		host.tap("btDelete");
		host.tap("btSave");
		assertTrue(host.await(() -> !host.shows("ST050010")
				&& host.server.custom.interest.groups(me).get(1).codes.equals(Arrays.asList("042700")), 30000));
	}
}

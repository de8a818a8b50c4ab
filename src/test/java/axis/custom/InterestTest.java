package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.common.AxisLayout;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import kr.co.cyvero.StockTalk.host.AppHost;
import kr.co.cyvero.StockTalk.main.MainActivity;

/** I2, I4, I3: the interest list takes its group's codes and quotes from the stand-in, follows their trades; the group picker switches groups; add puts a code searched by text or voice in the group. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterestTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// a new process: no groups in memory, the first group current
		InterestView.clear();
		InterestView.changeSelectedGroup("00");
		host = new AppHost(new File("src/main/assets"));
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	@Test
	public void theListShowsTheGroupsCodesAndThePickerSwitchesGroups() {
		assertTrue(host.register("01077778888"));
		String me = host.server.state.userByPhone("01077778888").uuid;
		host.server.custom.interest.put(me, "00", "관심종목1", Arrays.asList("005930", "000660", "035420"));
		host.server.custom.interest.put(me, "01", "반도체", Arrays.asList("000660"));
		host.server.custom.content.addNews("005930", "실적 발표 앞둔 삼성전자", "", "");
		// the next start (a new process: no groups in memory) reads the groups the server now has
		host.finish();
		InterestView.clear();
		host.launch();
		assertTrue(host.await(() -> host.shows("ST020000") && host.dialog() == null, 30000));

		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().changeView(500));
		assertTrue(host.await(() -> host.shows("ST050000") && host.screen().contains("NAVER"), 30000));
		String screen = host.screen();
		assertTrue(screen, screen.contains("삼성전자") && screen.contains("SK하이닉스"));
		assertTrue(screen, screen.contains("실적 발표 앞둔 삼성전자"));
		assertEquals("관심종목1", ((axButton) host.form("ST050000").objects.get("btGroup")).lu_gettext());

		// a trade of a listed code reaches its row in real time (the controller's codes through message 144)
		String price = String.format("%,d", host.server.custom.market.tick("005930", 3, 500).current);
		assertTrue(host.await(() -> host.screen().contains(price), 30000));

		// the picker lists both groups; the second one becomes current and the list follows it
		host.tap("btGroup");
		assertTrue(host.await(() -> host.shows("ST050003"), 30000));
		axGrid groups = (axGrid) host.form("ST050003").objects.get("grGroupList");
		assertEquals(2, groups.getValidRowCount());
		assertEquals("반도체", groups.getItemData(1, 0));
		host.tap("반도체");
		assertTrue(host.await(() -> !host.shows("ST050003") && !host.screen().contains("NAVER"), 30000));
		assertTrue(host.screen().contains("SK하이닉스"));
		assertEquals("반도체", ((axButton) host.form("ST050000").objects.get("btGroup")).lu_gettext());

		// I3: add finds a stock by part of its name; the checked one joins the current group on the server
		host.tap("btGroupEdit");
		assertTrue(host.await(() -> host.shows("ST050001") && host.screen().contains("LG에너지솔루션"), 30000));
		assertEquals("반도체", ((axButton) host.form("ST050001").objects.get("btGroup")).lu_gettext());
		// voice: the recognizer the app starts hears a nickname of a stock; its name fills the search
		shadowOf(host.activity().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		host.tap("btVoice");
		Intent listen = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
		ArrayList<String> heard = new ArrayList<String>(Arrays.asList("네이 버"));
		host.activity().runOnUiThread(() -> shadowOf(host.activity()).receiveResult(listen, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard)));
		assertTrue(host.await(() -> host.screen().contains("NAVER") && !host.screen().contains("LG에너지솔루션"), 30000));
		assertEquals("NAVER", host.form("ST050001").objects.get("etSearch").getData());
		host.type("etSearch", "현대");
		assertTrue(host.await(() -> host.screen().contains("현대차") && !host.screen().contains("LG에너지솔루션"), 30000));
		tapCheck(host.form("ST050001").objects.get("gxSearch"), "현대차");
		host.tap("btAdd");
		assertTrue(host.await(() -> !host.shows("ST050001") && host.screen().contains("현대차"), 30000));
		assertEquals(Arrays.asList("000660", "005380"), host.server.custom.interest.groups(me).get(1).codes);
	}

	/**
	 * I4, I2: the picker's 편집 (ST050002) renames, moves, deletes and adds groups, and the server keeps them so; the
	 * interest screen then shows the server's groups, and a flick over its list moves to the next group.
	 */
	@Test
	public void editedGroupsGoToTheServerAndAFlickMovesToTheNext() {
		assertTrue(host.register("01066667777"));
		String me = host.server.state.userByPhone("01066667777").uuid;
		host.server.custom.interest.put(me, "00", "관심종목1", Arrays.asList("005930"));
		host.server.custom.interest.put(me, "01", "반도체", Arrays.asList("000660"));
		host.server.custom.interest.put(me, "02", "인터넷", Arrays.asList("035420"));
		host.finish();
		InterestView.clear();
		host.launch();
		assertTrue(host.await(() -> host.shows("ST020000") && host.dialog() == null, 30000));
		host.tap("btInterest");
		assertTrue(host.await(() -> host.shows("ST050000") && host.screen().contains("삼성전자"), 30000));

		// a group the app has shown (its codes known) can be renamed on the server: 반도체 first
		host.tap("btGroup");
		host.tap("반도체");
		assertTrue(host.await(() -> !host.shows("ST050003") && host.screen().contains("SK하이닉스"), 30000));
		host.tap("btGroup");
		host.tap("btEdit");
		assertTrue(host.await(() -> host.shows("ST050002") && !host.shows("ST050003"), 30000));
		assertEquals(3, ((axGridEx) host.form("ST050002").objects.get("gxGroup")).getValidRowCount());
		tapRow(2);	// 반도체
		host.type("etName", "메모리");
		host.tap("btRename");
		tapRow(3);	// 인터넷
		host.tap("btUp");
		host.tap("btAdd");
		assertTrue(host.await(() -> host.screen().contains("관심종목4"), 10000));
		tapRow(1);	// 관심종목1
		host.tap("btDelete");
		host.tap("btSave");
		assertTrue(host.await(() -> !host.shows("ST050002") && host.server.custom.interest.groups(me).size() == 3, 30000));
		StringBuilder kept = new StringBuilder();
		for (standin.InterestTrs.Group g : host.server.custom.interest.groups(me)) kept.append(g.code).append(' ').append(g.name).append(g.codes).append(';');
		assertEquals("02 인터넷[035420];01 메모리[000660];03 관심종목4[];", kept.toString());

		// the renamed group is the current one; a leftward flick over the list goes to the next group, a rightward one back
		axButton group = (axButton) host.form("ST050000").objects.get("btGroup");
		assertTrue(host.await(() -> "메모리".equals(group.lu_gettext()) && host.screen().contains("SK하이닉스"), 30000));
		int[] at = new int[2];
		host.form("ST050000").view.getLocationInWindow(at);
		float y = at[1] + AxisLayout.sharedLayout().convertToHeight(300);
		host.drag(at[0] + AxisLayout.sharedLayout().convertToWidth(450), y, at[0] + AxisLayout.sharedLayout().convertToWidth(90), y, 100);
		assertTrue(host.await(() -> "관심종목4".equals(group.lu_gettext()) && !host.screen().contains("SK하이닉스"), 30000));
		host.drag(at[0] + AxisLayout.sharedLayout().convertToWidth(90), y, at[0] + AxisLayout.sharedLayout().convertToWidth(450), y, 100);
		assertTrue(host.await(() -> "메모리".equals(group.lu_gettext()) && host.screen().contains("SK하이닉스"), 30000));
	}

	/** A tap on a row (from 1) of the groups' editor, 60 design units a row. */
	private void tapRow(int row) {
		int[] at = new int[2];
		host.form("ST050002").objects.get("gxGroup").getView().getLocationInWindow(at);
		host.tapAt(at[0] + 100, at[1] + AxisLayout.sharedLayout().convertToHeight(60 * row - 30));
	}

	/** A finger on the check box (first column) of the grid's row that shows text. */
	private void tapCheck(AxisForm grid, String text) {
		float y = -1;
		for (AppHost.Drawn d : host.texts())
			if (d.text.equals(text)) y = (d.top + d.bottom) / 2;
		int[] loc = new int[2];
		grid.getView().getLocationInWindow(loc);
		float x = loc[0] + 10;
		long t = SystemClock.uptimeMillis();
		View decor = host.activity().getWindow().getDecorView();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		host.run(60);
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.settle();
	}
}

package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.core.view.axForm;
import axis.custom.list.FormItem;
import axis.form.define.AxisForm;
import axis.form.objects.axCheck;
import axis.form.util.ObjectUtils;
import kr.co.cyvero.StockTalk.host.AppHost;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;
import standin.AlarmTrs;

/**
 * A2, A1: the price alarm of the last viewed stock is set and saved (ST040200 over the list ST040100, the alarm
 * menu's first tab), the list then shows it; receive is switched off and a code deleted, each kept by the stand-in. A3: the received alarms (ST040000,
 * the alarm menu's second tab) are listed from the push server, one opens its detail, one is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(new File("src/main/assets"));
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	/** A click as the control reports it (event 101); a tap's long-press timing is the host's clock's. */
	private void click(AxisForm o) {
		host.activity().runOnUiThread(() -> ObjectUtils.eventCall(o, 101));
		host.settle();
	}

	/** A check box's tap: its state turns, then its click. */
	private void check(axCheck o) {
		host.activity().runOnUiThread(() -> {
			o.lu_setchecked(!o.lu_getchecked());
			ObjectUtils.eventCall(o, 101);
		});
		host.settle();
	}

	/** The alarm menu's code list (ST040100, its first tab's sub-form). */
	private axForm codes() {
		return (axForm) host.form("ST040000").objects.get("subCode");
	}

	private List<FormItem> cells() {
		ListView list = (ListView) ((AxisForm) codes().lu_getObject("ctList")).getView();
		return CustomScreens.views(list, FormItem.class);
	}

	/** A finger's tap on the middle of a view, through the window (what covers it takes the tap). */
	private void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		View decor = host.activity().getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		host.run(60);
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.settle();
	}

	private AxisForm cellObject(FormItem cell, String name) {
		for (AppHost.FormView f : host.forms())
			if (f.key == cell.getViewKey())
				return f.objects.get(name);
		throw new AssertionError("no cell form " + cell.getViewKey());
	}

	/** A first start registered with this phone, up to the home screen; the device's key. */
	private String start(String phone) {
		assertTrue(host.register(phone));
		return host.server.state.userByPhone(phone).uuid;
	}

	@Test
	public void theLastViewedStocksAlarmIsSavedListedSwitchedAndDeleted() {
		String user = start("01033334444").substring(0, 12);
		// the stock last viewed (as its screen notes it); alarm reception on (the settings screen)
		MainActivity main = (MainActivity) host.activity();
		main.runOnUiThread(() -> MainActivity.getConfigure().OnRecv(145, 0, "005930"));
		UserSetting.setValue("ALRAM", "ALRAM_RECV", "Y");

		// the menu bar's 알림: the codes of the first tab
		host.tap("btAlarm");
		assertTrue(host.await(() -> host.shows("ST040000") && codes().isVisible(), 30000));
		assertEquals(0, cells().size());

		// A2: 추가 -> the setting of 005930; alarm on, 10 and 11 o'clock, a hold price with its percentage of the
		// base price (the previous close); saved
		host.tap("추가");
		axForm setting = (axForm) codes().lu_getObject("subSetting");
		assertTrue(setting.isVisible());
		check((axCheck) setting.lu_getObject("ckAlarmStart"));
		check((axCheck) setting.lu_getObject("ckAlarmTime10"));
		check((axCheck) setting.lu_getObject("ckAlarmTime11"));
		assertTrue(((axCheck) setting.lu_getObject("ckAlarmTime")).lu_getchecked());
		EditText hold = CustomScreens.views(((AxisForm) setting.lu_getObject("etCatch1")).getView(), EditText.class).get(0);
		hold.requestFocus();
		hold.setText("80000");
		host.settle();
		assertTrue(((axCheck) setting.lu_getObject("ckCatch1")).lu_getchecked());
		long base = host.server.custom.market.quote("005930").prevClose;
		assertEquals(String.format("%+.2f", (80000 - base) * 100.0 / base), ((AxisForm) setting.lu_getObject("opCatch1")).getData());
		host.tap("저장");
		assertTrue(host.await(() -> host.server.custom.alarms.alarms(user).size() == 1, 30000));
		AlarmTrs.Alarm alarm = host.server.custom.alarms.alarms(user).get(0);
		assertEquals("005930", alarm.code);
		assertEquals("1110001", alarm.block.substring(0, 5) + alarm.block.substring(6, 8));
		assertEquals("80000", alarm.block.substring(8, 17).trim());
		assertTrue(host.screen(), host.screen().contains("설정 내용이 추가/변경되었습니다."));
		host.tap("확인");

		// A1: the list read again shows it; receive off is kept by the server; deleted after the question
		assertTrue(host.await(() -> !setting.isVisible() && cells().size() == 1, 30000));
		FormItem cell = cells().get(0);
		assertEquals("005930", cellObject(cell, "opCode").getData());
		assertEquals("홀드 80,000원", cellObject(cell, "opPrice").getData());
		assertEquals("10시,11시 감시", cellObject(cell, "opTime").getData());
		check((axCheck) cellObject(cell, "ckGubn"));
		assertTrue(host.await(() -> !host.server.custom.alarms.alarms(user).get(0).receive, 30000));

		// 수정 of the row after another stock was viewed: the setting loads and saves the row's stock
		main.runOnUiThread(() -> MainActivity.getConfigure().OnRecv(145, 0, "035720"));
		click(cellObject(cell, "btEdit"));
		assertTrue(host.await(() -> setting.isVisible() && "005930".equals(((AxisForm) setting.lu_getObject("edCode")).getData())
				&& ((axCheck) setting.lu_getObject("ckAlarmTime11")).lu_getchecked(), 30000));
		host.tap("저장");
		assertTrue(host.await(() -> host.screen().contains("설정 내용이 추가/변경되었습니다."), 30000));
		host.tap("확인");
		assertEquals(1, host.server.custom.alarms.alarms(user).size());
		assertTrue(host.await(() -> !setting.isVisible() && cells().size() == 1, 30000));
		cell = cells().get(0);
		click(cellObject(cell, "btDelete"));
		assertTrue(host.screen().contains("삭제하시겠습니까?"));
		host.tap("삭제");
		assertTrue(host.await(() -> host.server.custom.alarms.alarms(user).isEmpty() && cells().isEmpty(), 30000));
	}

	private List<AlarmReceiveView.AlarmReceiveItemView> rows() {
		ListView list = (ListView) host.form("ST040000").objects.get("ctList").getView();
		return CustomScreens.views(list, AlarmReceiveView.AlarmReceiveItemView.class);
	}

	/** A row's message (its texts: date header, message, time). */
	private static String message(AlarmReceiveView.AlarmReceiveItemView row) {
		return CustomScreens.views(row.m_pNameLayout, TextView.class).get(0).getText().toString();
	}

	@Test
	public void receivedAlarmsAreListedOpenedAndDeleted() throws Exception {
		String me = start("01055556666");
		String news = host.push.addMessage(me, new JSONObject().put("msgGubn", "310").put("title", "반도체 업황").put("msgBody", "수출 증가"));
		String price = host.push.addMessage(me, new JSONObject("{\"msgGubn\":\"100\",\"hnam\":\"카카오\",\"code\":\"035720\","
				+ "\"context\":\"목표가 도달\",\"curr\":\"120000\",\"diff\":\"+1500\",\"rate\":\"1.27\",\"gvol\":\"5000\",\"time\":\"0930\"}"));

		// the menu bar's alarm button; the list is on the second tab, newest first
		host.tap("btAlarm");
		assertTrue(host.await(() -> host.shows("ST040000"), 30000));
		AxisForm codes = host.form("ST040000").objects.get("subCode");
		assertTrue(codes.isVisible());
		host.tap("알림수신함");
		assertTrue(host.await(() -> !codes.isVisible() && rows().size() == 2, 30000));
		assertEquals("시세포착  카카오목표가 도달", message(rows().get(0)));
		assertEquals("뉴스알림 반도체 업황 수출 증가", message(rows().get(1)));

		// a row's tap: its detail from the server, in the popup of its kind
		host.activity().runOnUiThread(() -> rows().get(0).m_pNameLayout.performClick());
		assertTrue(host.await(() -> host.shows("ST190100"), 30000));
		assertEquals("카카오", AppHost.text(host.form("ST190100").objects.get("lbName")));
		assertTrue(host.push.device(me).opened.contains(price));
		host.tap("btClose");

		// a row's X: the server drops it and the list is read again
		tap(((AxisForm) AppHost.field(rows().get(1), "m_btDel")).getView());
		assertTrue(host.await(() -> host.push.device(me).deleted.contains(news) && rows().size() == 1, 30000));
		assertEquals("시세포착  카카오목표가 도달", message(rows().get(0)));

		// its 현재가: the current price of the message's stock, which the code history did not hold
		host.activity().runOnUiThread(() -> rows().get(0).m_pNameLayout.performClick());
		assertTrue(host.await(() -> host.shows("ST190100"), 30000));
		host.tap("btView");
		assertTrue(host.await(() -> host.shows("ST030000") && "카카오".equals(AppHost.text(host.object("opName"))), 30000));
	}
}

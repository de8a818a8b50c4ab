/*
 * Runs forms through AxisWizard against an in-process StandInServer and checks script-driven
 * transactions, popups and real-time grid updates. setUp writes four form maps to external storage
 * and starts the server with a code table and two TR handlers. It then builds a wizard on a
 * FrameLayout, records copies of its events, and navigates until an event with what == 1 arrives.
 * Each test creates a view, attaches a form, drives it by synthetic taps or server ticks, and
 * checks grid cells, logs, the static ProbeView.received list and the layout's child count.
 * Replies arrive off the main thread, so checks go through await, which pumps the main looper.
 */
package axis.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.core.define.AxisWizard;
import axis.custom.ProbeView;
import axis.form.define.AxisForm;
import standin.StandInServer;

/**
 * Forms run by the wizard against the in-process stand-in: a map with objects, a controller and a Lua script.
 */
@RunWith(RobolectricTestRunner.class)
public class FormEngineTest {

	private static final String PKG = "kr.co.cyvero.StockTalk";
	/**
	 * The code table and both TR replies are encoded with this charset, the same one setUp passes
	 * to the environment, so their fixed-width fields keep the widths the maps expect.
	 */
	private static final java.nio.charset.Charset MS949 = java.nio.charset.Charset.forName("MS949");

	/**
	 * The reply of PIFOLIST built in setUp has a 4-char count, then rows of a 6-char code and a
	 * 20-char name, the widths on the out line. onBad assigns through nil, so tapping btBad raises
	 * a Lua error.
	 */
	private static final String MAIN_MAP = String.join("\n",
			"controller ProbeView",
			"object axEdit edName 10 10 200 40", "properties=3", "length=20",
			"object axButton btFind 220 10 100 40", "data=Find", "properties=3", "on 101 onFind",
			"object axButton btOpen 330 10 100 40", "data=Open", "properties=3", "on 101 onOpen",
			"object axButton btBad 440 10 90 40", "properties=3", "on 101 onBad",
			"object axGrid gxList 0 60 540 400", "properties=3",
			"column code 0 0 150 40", "properties=3",
			"column name 150 0 390 40", "properties=3",
			"tr PIFOLIST onList", "in edName 20", "out gxList 4 6 20",
			"script",
			"function onFind(name) axForm:send(3, 'PIFOLIST') end",
			"function onList(key) axSystem:push('FOUND', key .. ':' .. gxList.rows) end",
			"function onOpen(name) axSystem:createWindow('ST990002', POPUPVIEW, CENTERPOS, BUILDERFORM, 0, 0, 300, 200) end",
			"function onBad(name) local missing = nil; missing.text = name end");

	/**
	 * Has no controller line: a single button whose handler closes the form.
	 */
	private static final String POPUP_MAP = String.join("\n",
			"object axButton btClose 0 0 100 40", "properties=3", "on 101 onClose",
			"script", "function onClose(name) axForm:close() end");

	// a quote grid: its rows' codes in column "code", the current price (real-time field 23) in column "23"; a
	// trade list, whose records go in as new rows on top
	private static final String QUOTE_MAP = String.join("\n",
			"controller ProbeView",
			"object axGrid gxQuote 0 0 540 400", "properties=3", "data=RtsKey=code:Blink=1", "bPaintColor=0xff0000",
			"column code 0 0 200 40", "properties=3", "column 23 200 0 340 40", "properties=3",
			"object axGrid gxTicks 0 400 540 400", "properties=3", "data=RtsKey=code:RtsInsert=1:InsertTop=1",
			"column code 0 0 200 40", "properties=3", "column 23 200 0 340 40", "properties=3",
			"tr PIFOQUOT", "out gxQuote 4 12 10", "out gxTicks 4 12 10",
			"script", "axForm:setRtsOn(true)", "axForm:send(5, 'PIFOQUOT')",
			"function rtsOff() axForm:setRtsOn(false) end");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandInServer server;
	private AxisWizard wizard;
	private FrameLayout root;
	private final List<Message> events = new ArrayList<Message>();

	@Before
	public void setUp() throws IOException {
		// The same 540 by 923 size is used for the views' rects and for measuring in tap, so
		// layout arithmetic such as the popup's centring is based on a width of 540.
		AxisLayout.initializeLayout(540, 923, 540, 923);
		AxisEnvironments.setEnvironment(PKG, "MS949", null);
		// Maps must be on disk before attachForm or createPopup reads them by name.
		map("ST990001", MAIN_MAP);
		map("ST990002", POPUP_MAP);
		map("ST990003", "controller ProbeView\nobject axButton btFail 0 0 10 10\n");
		map("ST990004", QUOTE_MAP);
		File assets = tmp.newFolder();
		new File(assets, "tab").mkdirs();
		Files.write(new File(assets, "tab/stkcode.cod").toPath(), "A005930\tSamsung Elec\t1\n".getBytes(MS949));
		server = new StandInServer(assets).start(0, 0);
		// Two blocks, each a 4-char count of 1, a 12-char code and a 10-char price, matching the
		// widths of both out lines of QUOTE_MAP.
		server.main().addTr("PIFOQUOT", (session, body) -> String.format("%4d%-12s%-10s%4d%-12s%-10s", 1, "S005930", "1000", 1, "S005930", "1000").getBytes(MS949));
		// a name search: the rows of the names that start with the query
		server.main().addTr("PIFOLIST", (session, body) -> {
			// The body is trimmed because edName's input is sent padded to 20 characters.
			String query = new String(body, MS949).trim();
			StringBuilder rows = new StringBuilder();
			int n = 0;
			for (String row : new String[] { "005930Samsung Elec", "006400Samsung SDI", "000660SK Hynix" }) {
				// substring(6) skips the 6-digit code, so the query is a prefix match on the name
				// only.
				if (row.substring(6).startsWith(query)) {
					// Each row is 26 chars: for example the code 006400 followed by its name
					// padded to 20.
					rows.append(String.format("%-26s", row.substring(0, 6) + String.format("%-20s", row.substring(6))));
					n++;
				}
			}
			// With two matches the reply is "   2" followed by 52 characters of rows; with none it
			// is just "   0".
			return (String.format("%4d", n) + rows).getBytes(MS949);
		});
		root = new FrameLayout(RuntimeEnvironment.getApplication());
		wizard = new AxisWizard();
		wizard.createWizard(root, null);
		// Message.obtain(msg) stores a copy, so the recorded fields stay as they were if the
		// wizard's message is reused after the listener returns.
		wizard.setOnWizardEventListener(msg -> events.add(Message.obtain(msg)));
		wizard.navigateAxis(1, 5, StandInServer.HOST, server.port("main"), 0);
		await(() -> events.stream().anyMatch(m -> m.what == 1));
		// received is static and shared across tests; clearing it after navigation leaves only the
		// entries of the test that follows.
		ProbeView.received.clear();
	}

	@After
	public void tearDown() {
		wizard.deleteWizard();
		server.stop();
	}

	@Test
	public void tapRunsScriptWhoseTrFillsTheGridAndControllerGetsItsKinds() {
		int key = wizard.createView(new Rect(0, 0, 540, 923));
		assertTrue(wizard.attachForm(key, "ST990001", 1));
		await(() -> ProbeView.received.contains("1:4:251"));	// the controller's own TR came back to it

		// a script error is reported and the form goes on
		tap("btBad");
		// The test goes on after this check, which is what shows the form still runs after the
		// script error.
		assertTrue(ShadowLog.getLogsForTag("Lua").stream().anyMatch(l -> l.type == Log.ERROR && l.msg.contains("onBad")));

		((AxisForm) object("edName")).setData("Samsung", true);
		tap("btFind");
		// onList pushes key .. ':' .. rows: key 3 is the id onFind sends with, and 2 rows match
		// the typed prefix.
		await(() -> "3:2".equals(wizard.getPushData("FOUND")));
		AxisForm grid = object("gxList");
		assertEquals(2, grid.getValidRowCount());
		// Rows keep the server's order, so row 1 holds the second matching name.
		assertEquals("006400", grid.getItemData(1, 0));
		assertEquals("Samsung SDI", grid.getItemData(1, 1));

		// only the event the controller asked for reaches it; closing frees it
		assertEquals(List.of("1:4:251", "3:btFind:101"), ProbeView.received);
		wizard.closeView(key);
		// Closing the view adds the controller's own entry after the two above.
		assertEquals("5", ProbeView.received.get(2));
		assertEquals(0, layout().getChildCount());

		// a controller whose constructor throws: reported, the form is not attached
		int other = wizard.createView(new Rect(0, 0, 540, 923));
		assertFalse(wizard.attachForm(other, "ST990003", 1));
		assertTrue(ShadowLog.getLogsForTag("axForm").stream()
				.anyMatch(l -> l.throwable != null && "no reader for this form".equals(l.throwable.getMessage())));
	}

	@Test
	public void popupOpensAndCloses() {
		int key = wizard.createView(new Rect(0, 0, 540, 923));
		assertTrue(wizard.attachForm(key, "ST990001", 1));
		tap("btOpen");
		assertEquals(2, layout().getChildCount());
		View popup = layout().getChildAt(1);
		// (540 - 300) / 2 = 120, with 300 being the width passed to createWindow in onOpen.
		assertEquals(120, ((FrameLayout.LayoutParams) popup.getLayoutParams()).leftMargin);	// centred: (540 - 300) / 2
		// The popup's first child holds POPUP_MAP's only object, btClose.
		tap(((ViewGroup) ((ViewGroup) popup).getChildAt(0)).getChildAt(0));
		assertEquals(1, layout().getChildCount());

		// as the activity opens one
		int popupKey = wizard.createPopup(1, -2, 1, "ST990002", new Rect(10, 10, 310, 210));
		assertTrue(popupKey > key);
		assertEquals(2, layout().getChildCount());
		wizard.closeView(popupKey);
		assertEquals(1, layout().getChildCount());
	}

	@Test
	public void scriptTurnsRealtimeOnAndATickUpdatesTheGridRowOfItsCode() {
		int key = wizard.createView(new Rect(0, 0, 540, 923));
		assertTrue(wizard.attachForm(key, "ST990004", 1));
		// the codes the reply put in the grid are asked for once the reply is in
		await(() -> server.main().registered().contains("S005930"));
		AxisForm grid = object("gxQuote");
		assertEquals("1000", grid.getItemData(0, 1));

		long price = server.custom.market.tick("005930", 1, 10).current;	// one step up from the seeded price
		await(() -> String.valueOf(price).equals(grid.getItemData(0, 1)));
		assertEquals("S005930", grid.getItemData(0, 0));
		AxisForm ticks = object("gxTicks");
		// InsertTop puts the tick's record at row 0, so the reply's record with price 1000 moves
		// to row 1.
		await(() -> ticks.getValidRowCount() == 2);
		assertEquals(String.valueOf(price), ticks.getItemData(0, 1));
		assertEquals("S005930", ticks.getItemData(0, 0));
		assertEquals("1000", ticks.getItemData(1, 1));

		wizard.trigger(key, "rtsOff", "");
		// Turning real-time off by script makes the server drop every registered code.
		await(() -> server.main().registered().isEmpty());
	}

	private void map(String name, String text) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), PKG + "/form/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private ViewGroup layout() {
		// The wizard's layout is the first child that createWizard added to root.
		return (ViewGroup) root.getChildAt(0);
	}

	private AxisForm object(String name) {
		// Objects are found through the form held by ProbeView, so this only works after a map
		// with a ProbeView controller is attached.
		return (AxisForm) ProbeView.form.m_FormInterface.getObject(name);
	}

	private void tap(String name) {
		tap(object(name).getView());
	}

	private void tap(View view) {
		// Measuring and laying out give views their bounds, so the touch at (5, 5) lands inside
		// the target view.
		root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(923, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 540, 923);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// Advancing the main looper's clock by 400 ms lets delayed click handling and the script
		// it triggers run before the caller checks results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private static void await(BooleanSupplier condition) {
		// Polls for up to 10 s of wall time with 20 ms sleeps, because the server answers on its
		// own threads.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Each pass runs work the server's threads posted to the main looper before the
			// condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait without failing the test.
				return;
			}
		}
		fail("condition not met");
	}
}

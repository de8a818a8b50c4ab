/*
 * Builds an axCombo and an axTab on a bare Robolectric activity, taps them with synthetic touch
 * events, and checks the index, text and data that the form reads, plus the event reported to the
 * listener. A second test binds a grid, a tab and a combo into an axScript and checks what a
 * script reads and sets through their properties and methods. Each placed object shares one
 * listener that records its events as "name what" in the events list. That list is read from its
 * last entry.
 */
package axis.form.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Choosing in a combo's list and tapping a tab change the value the form reads, and tell it.
 */
@RunWith(RobolectricTestRunner.class)
public class AxComboTabTest {

	private Activity activity;
	private FrameLayout root;
	/**
	 * Every message from any placed object, in arrival order, as its name and message number.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		// Screen and design sizes are both given as 540 by 923 before any object is built.
		AxisLayout.initializeLayout(540, 923, 540, 923);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
	}

	private <T extends AxisForm> T place(T object, final String name) {
		// The listener only records messages: it returns null, creates no sub-views and attaches
		// no forms.
		object.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
			public Message OnObject(Message msg, Object sender) { events.add(name + " " + msg.what); return null; }
			public Object getObject(String n) { return null; }
			public int createView(Rect r, ViewGroup parent) { return 0; }
			public boolean attachForm(int key, String form) { return false; }
			public void closeView(int key, ViewGroup parent) { }
			public boolean getWait() { return false; }
		});
		root.addView(object.getView());
		// Exact measure and layout at full size give the views their bounds, so the later taps
		// land on laid-out children.
		root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(923, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 540, 923);
		return object;
	}

	/**
	 * The data string carries the object's items. m_properties 3 and font size 12 are the same for
	 * every object here.
	 */
	private static fmProperties.foLayoutProperties props(String data, Rect rect) {
		fmProperties.foLayoutProperties p = new fmProperties.foLayoutProperties();
		p.m_properties = 3;
		p.m_data = data;
		p.m_rect = rect;
		p.m_fontSize = 12;
		return p;
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up 50 ms apart at one point. Idling the main looper then runs posted work, such
		// as showing the dialog or reporting the event, before the asserts.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void comboAndTabSelectionChangeTheValue() {
		Rect rect = new Rect(0, 0, 200, 40);
		// Items are "text=data" pairs separated by "|", and the first one starts selected.
		axCombo combo = place(new axCombo(activity, props("All=0|KOSPI=1|KOSDAQ=2", rect), rect), "cbType");
		assertEquals(0, combo.lu_getindex());
		assertEquals("All", combo.lu_gettext());
		assertEquals("0", combo.lu_getdata());

		// A tap opens the list; releasing on the third row (rows as high as the box) chooses it.
		tap(combo.getView(), 100, 20);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		ScrollView list = findScroll(dialog.getWindow().getDecorView());
		// The box is 40 high, so the rows span 0–40, 40–80 and 80–120; y 100 falls in the third
		// row, index 2.
		tap(list.getChildAt(0), 50, 100);
		assertFalse(dialog.isShowing());
		assertEquals(2, combo.lu_getindex());
		assertEquals("KOSDAQ", combo.lu_gettext());
		assertEquals("2", combo.lu_getdata());
		// A choice made in the list is reported with event 103.
		assertEquals("cbType 103", events.get(events.size() - 1));

		// Scripts select by data or text without an event; unknown values change nothing.
		events.clear();
		// "1" is the data of KOSPI, so index 1. The unknown text on the next call leaves that
		// index as it was.
		combo.lu_setdata("1");
		assertEquals("KOSPI", combo.lu_gettext());
		combo.lu_settext("none");
		assertEquals(1, combo.lu_getindex());
		assertTrue(events.isEmpty());

		Rect tabRect = new Rect(0, 100, 540, 150);
		axTab tab = place(new axTab(activity, props("Stock|Index|Recent", tabRect), tabRect), "tabType");
		assertEquals(0, tab.lu_getid());
		// Three tabs across 540 are 180 wide each, so x 400 lands in the third (360–540), id 2,
		// reported as event 101.
		tap(tab.getView(), 400, 25);
		assertEquals(2, tab.lu_getid());
		assertEquals("Recent", tab.lu_gettext());
		assertEquals("tabType 101", events.get(events.size() - 1));

		// Hidden and reordered tabs keep their ids: the first place now shows "Recent".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// Each entry is "id:text:visible" in display order; Index is hidden here.
		tab.lu_setOrderInfo("2:Recent:1,0:Stock:1,1:Index:0");
		assertEquals("2:Recent:1,0:Stock:1,1:Index:0", tab.lu_getOrderInfo(false));
		// With true, the order comes back by id with every tab visible, which is the order it
		// started in.
		assertEquals("0:Stock:1,1:Index:1,2:Recent:1", tab.lu_getOrderInfo(true));
		// With Index hidden, the first place shows Recent, so x 100 picks id 2. After the pause, x
		// 400 lands in the second visible place, Stock, id 0.
		tap(tab.getView(), 100, 25);
		assertEquals(2, tab.lu_getid());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		tap(tab.getView(), 400, 25);
		assertEquals(0, tab.lu_getid());
	}

	@Test
	public void scriptsReachGridTabAndComboThroughTheirTables() {
		// Four columns of 135; kind 1 makes "check" a check-box column.
		fmProperties.foLayoutProperties gp = props("Rows=10:RowHeight=50", new Rect(0, 0, 540, 300));
		for (String name : new String[] { "check", "code", "name", "price" }) {
			fmProperties.foLayoutProperties c = props(null, new Rect(0, 0, 135, 40));
			c.m_name = name;
			c.m_head = name;
			c.m_kind = name.equals("check") ? 1 : 0;
			gp.m_item.add(c);
		}
		axGridEx grid = new axGridEx(activity, gp, new Rect(0, 0, 540, 300));
		axTab tab = new axTab(activity, props("Stock|Index|Recent", new Rect(0, 0, 540, 50)), new Rect(0, 300, 540, 350));
		axCombo combo = new axCombo(activity, props("All=0|KOSPI=1", new Rect(0, 0, 200, 40)), new Rect(0, 360, 200, 400));

		axis.core.script.axScript script = new axis.core.script.axScript("ST000001");
		script.setObject("gx", grid);
		script.setObject("tab", tab);
		script.setObject("cb", combo);
		// The filter keeps prices over 500, so of the two inserted rows only Beta (900) is taken,
		// and rows is 1. Row 1's check cell is set, and its column 2 is disabled. The concatenated
		// result is written into tab 0's text so the test can read it back.
		assertTrue(script.load(String.join("\n",
				"function run(arg)",
				"  gx:setFilter('price', '500', OPEGREATER)",
				"  gx:insertRow(1, '\\tA\\tAlpha\\t300')",
				"  gx:insertRow(1, '\\tB\\tBeta\\t900')",
				"  gx:setCellChecked(1, 1, true)",
				"  gx:setCellEnable(1, 2, false)",
				"  tab.id = 2",
				"  cb.index = 1",
				"  tab:setText(0, gx.rows .. ':' .. gx.realtm .. ':' .. tostring(gx:isCellChecked(1, 1)) .. ':'",
				"    .. tostring(gx:isCellEnable(1, 2)) .. ':' .. gx:getGridData(1, 2) .. ':' .. cb.data .. ':' .. tab.text)",
				"end")));
		assertTrue(script.runScript("run", ""));
		// Read in order: 1 row, realtm 1, checked, not enabled, code "B", combo data "1" from
		// index 1, tab text "Recent" from id 2.
		assertEquals("1:1:true:false:B:1:Recent", tab.lu_getText(0));
	}

	/**
	 * Depth-first search of a view tree; it returns the first ScrollView found, or null.
	 */
	private static ScrollView findScroll(View v) {
		if (v instanceof ScrollView) return (ScrollView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ScrollView s = findScroll(((ViewGroup) v).getChildAt(i));
				if (s != null) return s;
			}
		}
		return null;
	}
}

/*
 * Drives axGrid and axGridEx as a form would, through a listener that answers the form name (143),
 * stores column orders (140) and returns them (141) in an in-memory map. The tests cover rows set,
 * inserted, removed, sorted, filtered and capped, then a column order kept and restored across
 * grid instances. They also cover a real-time push that blinks one cell, checked against drawn
 * pixels, and check-box cells toggled by taps. Row and column arguments differ by method: lu_
 * methods such as lu_removeRow and lu_isCellChecked count from 1, while getItemData, insert and
 * pushItemData count from 0.
 */
package axis.form.objects.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;

/**
 * Grids as a form builds and drives them: rows in, out, sorted and filtered; the column order
 * kept through the form (events 140/141); real-time cell updates; check-box cells.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AxGridTest {

	private Activity activity;
	private FrameLayout root;
	/** What the form keeps for events 140/141, by form, object name. */
	private final HashMap<String, String> store = new HashMap<String, String>();
	/**
	 * Every message number the placed grids send, in order.
	 */
	private final List<Integer> events = new ArrayList<Integer>();

	@Before
	public void setUp() {
		AxisLayout.initializeLayout(540, 923, 540, 923);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
	}

	/**
	 * Each column is 40 high at the given width. Kind 1 makes it a check-box column.
	 */
	private static fmProperties.foLayoutProperties column(String name, String head, int width, long properties, int kind) {
		fmProperties.foLayoutProperties c = new fmProperties.foLayoutProperties();
		c.m_name = name;
		c.m_head = head;
		c.m_rect = new Rect(0, 0, width, 40);
		c.m_properties = properties;
		c.m_kind = kind;
		return c;
	}

	/**
	 * The widths add up to 60+120+300+200 = 680, and the two fixed columns take 180. Rows=50 is
	 * the most rows kept, and the paint colour set here is the one a blinking cell shows.
	 */
	private fmProperties.foLayoutProperties gridProps(String name) {
		fmProperties.foLayoutProperties p = new fmProperties.foLayoutProperties();
		p.m_name = name;
		p.m_rect = new Rect(0, 0, 540, 600);
		p.m_properties = 3;
		// 680 wide in 540: the first two columns stay, the others scroll sideways.
		p.m_data = "Rows=50:RowHeight=50:HeadHeight=40:FixedColumn=2";
		p.m_bPaintColor = 0xFFFFFF00L;
		p.m_item.add(column("check", "", 60, 3, 1));
		p.m_item.add(column("code", "Code", 120, 3, 0));
		p.m_item.add(column("name", "Name", 300, 3, 0));
		p.m_item.add(column("price", "Price", 200, 3 | 0x40, 0));
		return p;
	}

	/** The form's side: answers the form name (143), keeps (140) and gives back (141) orders. */
	private <T extends AxisForm> T place(T grid) {
		grid.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
			public Message OnObject(Message msg, Object sender) {
				events.add(msg.what);
				// The form name becomes the first part of the keys used for 140 and 141.
				if (msg.what == 143) msg.obj = "ST000001";
				if (msg.what == 140) {
					AxisEvents.evArgs a = (AxisEvents.evArgs) msg.obj;
					// The order text in m_obj[4] is stored under "form/object name".
					store.put(a.m_obj[2] + "/" + a.m_obj[3], (String) a.m_obj[4]);
				}
				if (msg.what == 141) {
					AxisEvents.evArgs a = (AxisEvents.evArgs) msg.obj;
					// A key never stored gives back null, so a grid with nothing saved keeps its
					// own order.
					msg.obj = store.get(a.m_obj[2] + "/" + a.m_obj[3]);
				}
				return null;
			}
			public Object getObject(String name) { return null; }
			public int createView(Rect r, ViewGroup parent) { return 0; }
			public boolean attachForm(int key, String form) { return false; }
			public void closeView(int key, ViewGroup parent) { }
			public boolean getWait() { return false; }
		});
		root.addView(grid.getView());
		idle();
		return grid;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String column(AxGrid grid, int col) {
		StringBuilder sb = new StringBuilder();
		// Values of one column over the valid rows, joined by spaces.
		for (int r = 0; r < grid.getValidRowCount(); r++) sb.append(grid.getItemData(r, col)).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void rowsInsertRemoveSortFilter() {
		axGrid grid = place(new axGrid(activity, gridProps("gxList"), new Rect(0, 0, 540, 600)));

		// Rows are split on newlines and cells on tabs. The leading tab leaves the check cell
		// empty, so the code is in column 1.
		grid.setAllData("\tA\tAlpha\t300\n\tB\tBeta\t1,200\n\tC\tGamma\t50");
		// Insert at index 1 puts D after A. The fixed and sideways row lists both grow to 4.
		grid.insert(1, "\tD\tDelta\t700");
		idle();
		assertEquals("A D B C", column(grid, 1));
		assertEquals(4, ((AxGrid) grid).m_arrRowMain.size());
		assertEquals(4, ((AxGrid) grid).m_arrRowHor.size());

		// Removing row 1 takes A, the first row, and the rows left are renumbered from 0.
		grid.lu_removeRow(1);
		idle();
		assertEquals("D B C", column(grid, 1));
		assertEquals(3, ((AxGrid) grid).m_arrRowMain.size());
		assertEquals(0, ((AxGrid) grid).m_arrRowMain.get(0).m_nRow);

		// The sort reads prices as numbers, commas included: ascending gives C 50, D 700, B 1,200.
		// Descending (0) reverses that.
		grid.lu_sort(4, 1);
		assertEquals("C D B", column(grid, 1));
		grid.lu_sort(4, 0);
		assertEquals("B D C", column(grid, 1));
		// The cell keeps its text with the comma.
		assertEquals("1,200", grid.lu_getGridData(1, 4));

		// Only rows whose price is at least 500 are taken while the filter is set.
		grid.lu_setFilter("price", "500", 4);
		// A (300) and E (not a number) are dropped; C at exactly 500 is kept.
		grid.setAllData("\tA\tAlpha\t300\n\tB\tBeta\t1,200\n\tC\tGamma\t500\n\tE\tEps\tx");
		idle();
		assertEquals("B C", column(grid, 1));
		assertEquals(2, ((AxGrid) grid).m_arrRowMain.size());
		grid.lu_clearFilter();
		// With the filter cleared, a price of 1 is taken again.
		grid.insert(0, "\tF\tPhi\t1");
		assertEquals("F B C", column(grid, 1));

		// Rows past the kept count are dropped from the other end.
		grid.clear();
		StringBuilder many = new StringBuilder();
		for (int i = 0; i < 60; i++) many.append("\tR").append(i).append("\tn\t").append(i).append('\n');
		grid.setAllData(many.toString());
		idle();
		// Of 60 rows only 50 are kept; R0 is still first, so the rows are dropped from the end.
		assertEquals(50, grid.getValidRowCount());
		assertEquals("R0", grid.getItemData(0, 1));

		// An empty reply adds no row: a next page keeps the rows drawn, a new list (the default) leaves none.
		grid.lu_setDataPosition(2);
		// Position 2 is the next page, so the 50 rows stay. Position 0, below, starts a new list
		// and leaves none.
		grid.setAllData("");
		idle();
		assertEquals(50, ((AxGrid) grid).m_arrRowMain.size());
		grid.lu_setDataPosition(0);
		grid.setAllData("");
		idle();
		assertEquals(0, grid.getValidRowCount());
		// None of these steps logs under the "Axis" tag.
		assertTrue(ShadowLog.getLogsForTag("Axis").isEmpty());
	}

	@Test
	public void columnOrderSavedThrough140ComesBackThrough141() {
		axGrid grid = place(new axGrid(activity, gridProps("gxList"), new Rect(0, 0, 540, 600)));
		String initial = grid.lu_getOrderInfo(true);
		assertEquals("0:", initial.substring(0, 2));

		// Price comes first, Name is hidden, and Check moves to the end.
		grid.lu_setOrderInfo("3:Price:1,1:Code:1,2:Name:0,0::1");
		grid.setAllData("\tA\tAlpha\t300");
		idle();
		// Column names and visibility are read by display place: place 1 is price, and place 3 is
		// the hidden name.
		assertEquals("price", grid.lu_getColumnName(1));
		assertFalse(grid.lu_isColumnVisible(3));
		// Data is still read by the columns' original places.
		assertEquals("A", grid.getItemData(0, 1));
		String order = grid.lu_getOrderInfo(false);
		// Freeing the grid sends 140 twice: the current order under its own name, and the starting
		// order under the name plus "INIT".
		grid.free();
		assertEquals(order, store.get("ST000001/gxList"));
		assertEquals(initial, store.get("ST000001/gxListINIT"));

		// The new grid of the same name asks 141 and gets the saved order back.
		axGrid again = place(new axGrid(activity, gridProps("gxList"), new Rect(0, 0, 540, 600)));
		assertEquals("price", again.lu_getColumnName(1));
		assertEquals("code", again.lu_getColumnName(2));
		assertFalse(again.lu_isColumnVisible(3));
		assertEquals(order, again.lu_getOrderInfo(false));

		// A saved order made for other columns is not applied.
		store.put("ST000001/gxListINIT", "0:Other:1");
		axGrid changed = place(new axGrid(activity, gridProps("gxList"), new Rect(0, 0, 540, 600)));
		assertEquals("check", changed.lu_getColumnName(1));
	}

	@Test
	public void realTimePushUpdatesTheRightCellAndBlinks() {
		axGrid grid = place(new axGrid(activity, gridProps("gxList"), new Rect(0, 0, 540, 600)));
		grid.lu_setrtsBlink(true);
		grid.setAllData("\tA\tAlpha\t300\n\tB\tBeta\t400");
		idle();
		// The cell's usual background, compared after the push and after the blink.
		int back = ((AxGrid) grid).m_arrGridInfo.get(1)[3].nBackColor;

		// Row and column count from 0: the second row's price cell.
		grid.pushItemData("450", 1, 3);
		idle();
		// The price cell of the second row (sideways part from x 180, price from 300 in it,
		// rows from y 40, 50 high) shows the blink colour; the one above does not.
		Bitmap shot = draw();
		// The price column starts at 180+300 = 480, so x 500 is inside it. Row 1 spans y 90–140,
		// so y 115 is inside it, and y 65 is in row 0.
		assertEquals(0xFFFFFF00, shot.getPixel(500, 115));
		assertTrue(shot.getPixel(500, 65) != 0xFFFFFF00);
		assertEquals("450", grid.getItemData(1, 3));
		assertEquals("300", grid.getItemData(0, 3));
		assertEquals(0xFFFFFF00, ((AxGrid) grid).m_arrGridInfo.get(1)[3].nBackColor);
		assertEquals(back, ((AxGrid) grid).m_arrGridInfo.get(0)[3].nBackColor);

		// After 600 ms the blink has ended and the cell is back to its own colour.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(back, ((AxGrid) grid).m_arrGridInfo.get(1)[3].nBackColor);
		assertFalse(((AxGrid) grid).m_arrGridInfo.get(1)[3].bBlink);
	}

	@Test
	public void checkCellTogglesOnTapBeforeTheFormSeesTheClick() {
		final axGridEx grid = place(new axGridEx(activity, gridProps("gxSearch"), new Rect(0, 0, 540, 600)));
		grid.setAllData("\tA\tAlpha\t300\n\tB\tBeta\t400");
		idle();
		// Drawing once lays out the rows before they are tapped.
		draw();

		AxGridRow row = ((AxGrid) grid).m_arrRowMain.get(1);
		// Row-local coordinates: x 30 is inside the 60-wide check column. Row index 1 is row 2 for
		// lu_isCellChecked.
		tap(row, 30, 25);
		assertTrue(grid.lu_isCellChecked(2, 1));
		assertFalse(grid.lu_isCellChecked(1, 1));
		assertTrue(events.contains(101));

		// A tap on another column does not check; a disabled cell takes no tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// x 100 is in the code column (60–180), so the check stays and the column clicked is 2.
		tap(row, 100, 25);
		assertTrue(grid.lu_isCellChecked(2, 1));
		assertEquals(2, grid.lu_getcolumn());
		// Row 1's check cell is disabled, so the tap on that row below leaves it unchecked.
		grid.lu_setCellEnable(1, 1, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		tap(((AxGrid) grid).m_arrRowMain.get(0), 30, 25);
		assertFalse(grid.lu_isCellChecked(1, 1));

		grid.lu_setCellVisible(2, 4, false);
		grid.lu_setCellImage(2, 2, "btn.png");
		assertFalse(grid.lu_isCellVisible(2, 4));
		assertEquals("btn.png", grid.lu_getCellImage(2, 2));
		// Row 9 is past the two rows, so there is no image.
		assertNull(grid.lu_getCellImage(9, 2));
		draw();
	}

	private Bitmap draw() {
		Bitmap shot = Bitmap.createBitmap(540, 923, Bitmap.Config.ARGB_8888);
		// Measure specs of 0 are unspecified. The layout then gives the root the full 540 by 923
		// before drawing into the bitmap.
		root.measure(0, 0);
		root.layout(0, 0, 540, 923);
		root.draw(new Canvas(shot));
		return shot;
	}

	private static void tap(android.view.View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Unlike the tap in the combo test, this one does not idle the looper; the caller waits
		// where it needs to.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}

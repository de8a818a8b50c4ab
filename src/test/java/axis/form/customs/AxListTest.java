package axis.form.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.customs.list.HeaderFooterGridViewAdapter;
import axis.form.define.AxisForm;

/**
 * A list of sub-form cells: a tap on a cell reports its row and column and opens the child row
 * under that row, also when the list has no header (its adapter is wrapped only then).
 */
@RunWith(RobolectricTestRunner.class)
public class AxListTest {

	@Test
	public void tapOpensChildRowUnderTheTappedRow() {
		AxisLayout.initializeLayout(540, 923, 540, 923);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);

		fmProperties.foLayoutProperties p = new fmProperties.foLayoutProperties();
		p.m_properties = 3;
		p.m_rect = new Rect(0, 0, 540, 800);
		p.m_data = "ColumnCount=2:OddCell=CELL:EvenCell=CELL:ChildCell=CHILD";
		AxList list = new AxList(activity, p, new Rect(0, 0, 540, 800));

		// The form's side: each sub-form view is a 60 px row; scripts get the cell data.
		final List<String> calls = new ArrayList<String>();
		list.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
			int key = 0;
			public Message OnObject(Message msg, Object sender) {
				if (msg.what == 135) calls.add((String) ((AxisEvents.evArgs) msg.obj).m_obj[2]);
				else calls.add("event " + msg.what);
				return null;
			}
			public Object getObject(String name) { return null; }
			public int createView(Rect r, ViewGroup parent) {
				View cell = new View(parent.getContext());
				cell.setMinimumHeight(60);
				parent.addView(cell);
				return ++key;
			}
			public boolean attachForm(int k, String form) { return true; }
			public void closeView(int k, ViewGroup parent) { }
			public boolean getWait() { return false; }
		});

		list.lu_setData(1, 1, "a");
		list.lu_setData(1, 2, "b");
		list.lu_setData(2, 1, "c");
		list.lu_setData(2, 2, "d");
		list.lu_setData(3, 1, "e");
		list.lu_update();
		root.addView(list.getView(), new FrameLayout.LayoutParams(540, 800));
		GridView grid = (GridView) list.getView();
		layout(root);
		assertEquals(6, grid.getAdapter().getCount());

		// Row 1, column 2: the child row goes under line 1.
		grid.performItemClick(null, 1, 1);
		assertEquals(1, list.lu_getLastClickedRow());
		assertEquals(2, list.lu_getLastClickedCol());
		assertTrue(calls.contains("event 101"));
		assertTrue(grid.getAdapter() instanceof HeaderFooterGridViewAdapter);
		assertEquals(8, grid.getAdapter().getCount());
		layout(root);

		// Row 2 now starts after the child row; tapping it moves the child row there.
		grid.performItemClick(null, 4, 4);
		assertEquals(2, list.lu_getLastClickedRow());
		assertEquals(1, list.lu_getLastClickedCol());
		assertEquals(8, grid.getAdapter().getCount());
		// A tap inside the child row (now under line 2) reports nothing new.
		calls.clear();
		grid.performItemClick(null, 4, 4);
		assertTrue(calls.isEmpty());
		layout(root);
		assertTrue(calls.contains("b"));
	}

	private static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(923, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 540, 923);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

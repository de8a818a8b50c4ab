package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.common.util.axRepository;
import axis.core.view.axForm;
import axis.form.customs.AxDateObj;
import axis.form.customs.pattern.DrawingView;
import axis.form.define.AxisForm;
import axis.form.objects.axCombo;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;
import kr.co.cyvero.StockTalk.host.AppHost;
import kr.co.cyvero.StockTalk.main.MainActivity;
import standin.PatternService;

/**
 * V4: the pattern search (menu 2500, ST250000). A default pattern picked is searched on the pattern server, whose
 * most similar stocks fill the grid; a pattern drawn on the board and saved into a slot (ST2500P3) is offered
 * again among my patterns (ST2500P2), and picking it searches with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternSearchTest {

	private AppHost host;
	private PatternService patterns;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(new File("src/main/assets"));
		// what the host's pattern server answers, from the same market
		patterns = new PatternService(host.server.custom.market);
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	private AxisForm object(String form, String name) {
		for (AppHost.FormView f : host.forms())
			if (f.name.equals(form))
				return f.objects.get(name);
		throw new AssertionError(form + " not shown");
	}

	/** A tap on cell i of a pattern picker's grid, then its button. */
	private void pick(View picker, int cell, Object button) {
		View v = CustomScreens.views(picker, GridView.class).get(0).getChildAt(cell);
		touch(v, MotionEvent.ACTION_DOWN, 10, 10);
		touch(v, MotionEvent.ACTION_UP, 10, 10);
		host.activity().runOnUiThread(() -> ObjectUtils.eventCall(button, 101));
		host.settle();
	}

	private void pick(String subForm, int cell) {
		axForm picker = (axForm) object("ST250000", subForm);
		pick(picker.getView(), cell, picker.getObject("btSelect"));
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Whether the grid shows the stand-in's matches for this pattern over 20 days, most similar first. */
	private boolean showsMatches(String pattern) {
		axGridEx grid = (axGridEx) object("ST250000", "gxGrid");
		String date = ((AxDateObj) object("ST250000", "ctDatePicker")).lu_DATEgetDate();
		List<String> want = new ArrayList<String>();
		for (PatternService.Match m : patterns.search(pattern, 20, "D", 1, date, Calendar.getInstance()))
			want.add(m.code);
		List<String> shown = new ArrayList<String>();
		for (int r = 0; r < grid.getValidRowCount(); r++)
			shown.add(grid.getItemData(r, 4));
		return !want.isEmpty() && want.equals(shown)
				&& host.server.custom.market.quote(shown.get(0)).name.equals(grid.getItemData(0, 0));
	}

	/** A new user registered and at home. */
	private MainActivity home() {
		assertTrue(host.register("01044445555"));
		return (MainActivity) host.activity();
	}

	/** From the home screen, hands the last COUNT daily closes of 000660 over as a chart's and opens screen 2500. */
	private void handOverCloses(int count) {
		MainActivity main = home();
		List<Double> closes = patterns.closes("000660", "D", 1, "", Calendar.getInstance());
		StringBuilder data = new StringBuilder();
		for (int i = closes.size() - count; i < closes.size(); i++)
			data.append(data.length() > 0 ? "," : "").append(Math.round(closes.get(i)));
		main.setPushData("SIMILAR_CHART_ON", "true");
		main.setPushData("SIMILAR_CHART_DATA", data.toString());
		main.runOnUiThread(() -> main.changeView(2500));
	}

	@Test
	public void defaultPatternSearchesAndADrawnPatternIsSavedAsMine() {
		MainActivity main = home();
		main.runOnUiThread(() -> main.changeView(2500));
		assertTrue(host.await(() -> host.shows("ST250000"), 30000));

		// the picker's ③ (눌림목): the server number first (PIWOINFO), then the search
		host.tap("btDefault");
		pick("subDefault", 2);
		assertTrue(host.await(() -> showsMatches("98,90,83,76,68,61,55,48,40,32,27,25,25,28,33,39,46,49,46,43"), 30000));
		assertEquals("③ 눌림목 패턴", AppHost.text(object("ST250000", "lbPatternName")));

		// a rising line drawn on the board, saved into slot 5
		View board = CustomScreens.views(host.activity().getWindow().getDecorView(), DrawingView.class).get(0).getChildAt(0);
		touch(board, MotionEvent.ACTION_DOWN, 40, board.getHeight() - 40);
		for (int i = 1; i <= 20; i++)
			touch(board, MotionEvent.ACTION_MOVE, 40 + i * (board.getWidth() - 80) / 20f, board.getHeight() - 40 - i * (board.getHeight() - 80) / 20f);
		touch(board, MotionEvent.ACTION_UP, board.getWidth() - 40, 40);
		host.settle();
		String drawn = ((DrawingView) board.getParent()).getYData();
		// rows from the top, columns left to right (-1: no point): the line climbs
		List<Integer> rows = new ArrayList<Integer>();
		for (String v : drawn.split(","))
			if (!v.equals("-1")) rows.add(Integer.parseInt(v));
		assertTrue(drawn, rows.size() >= 12 && rows.get(0) > rows.get(rows.size() - 1) + 40);
		host.tap("btSave");
		assertTrue(host.await(() -> host.shows("ST2500P3"), 30000));
		AppHost.FormView save = host.forms().get(host.forms().size() - 1);
		pick(save.view, 4, save.objects.get("btSave"));
		assertTrue(host.await(() -> !host.shows("ST2500P3"), 30000));
		String[] slots = axRepository.getInstance(AppHost.PKG).getValue("SAVE_KEY", "PATTERN", "PATTERN_DATA").split("[|]");
		assertEquals(drawn, slots[4]);

		// my patterns offer it: picked, it is searched
		host.tap("btMyPattern");
		pick("subMyPattern", 4);
		assertTrue(host.await(() -> showsMatches(drawn), 30000));
	}

	/**
	 * A chart's closes handed over (SIMILAR_CHART_*, oldest first) are searched over their own span (45 days; the
	 * period box rounds it up to 50): the chart's stock is the most similar.
	 */
	@Test
	public void similarChartSearchFindsTheChartsStock() {
		handOverCloses(45);
		assertTrue(host.await(() -> host.shows("ST250000")
				&& ((axGridEx) object("ST250000", "gxGrid")).getValidRowCount() == PatternService.MATCHES, 30000));
		assertEquals("000660", ((axGridEx) object("ST250000", "gxGrid")).getItemData(0, 4));
		assertEquals("50", ((axCombo) object("ST250000", "cbPeriod")).lu_gettext());
		assertTrue(object("ST250000", "lbSimilarChartSearch").isVisible());
	}

	/** A chart of fewer than 20 closes (a new listing) handed over opens the search with them. */
	@Test
	public void similarChartOfFewCloses() {
		handOverCloses(15);
		assertTrue(host.await(() -> host.shows("ST250000"), 30000));
		assertTrue(object("ST250000", "lbSimilarChartSearch").isVisible());
	}
}

package app.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.chart.data.UnitData;
import app.chart.estimate.EstimateList;
import app.chart.estimate.EstimatePoint;
import app.chart.indicator.BaseIndicator;
import app.chart.setting.SavedFileInfo;
import app.chart.setting.ui.ChartTabToggle;
import app.chart.setting.ui.CheckboxButton;
import app.chart.setting.ui.ToggleTile;
import app.chart.setting.ui.ChartTypeTitleBar;
import app.chart.setting.ui.ColorBarView;
import app.chart.settings.ChartSettingView;
import app.chart.settings.IndicatorPopup;
import app.chart.storage.ChartStorageConfig;
import app.chart.toolbox.ToolBoxButton;
import app.chart.toolbox.ToolBoxView;
import app.chart.util.ChartMath;
import axis.form.customs.axChartView;
import kr.co.cyvero.StockTalk.host.AppHost;
import standin.Market;

/**
 * K1-K8: the chart screen (map ST030100, an axChartView, the current price's 차트 tab) in the app against the
 * stand-in server: its history reply, a real-time tick and the older page a drag asks for, minutes, every chart type,
 * indicators added and set, zoom, the information board and the regions' buttons, drawing tools kept with a layout,
 * price lines, a layout saved, listed, loaded, renamed and deleted, the menu's multi-chart and compare chart screens,
 * the settings window, the similar-chart search; F8: the day and strength mini charts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartJobsTest {

	private static final String CODE = "005930";
	private AppHost host;
	private axChartView chart;

	@Before
	public void setUp() throws Exception {
		// the chart keeps its files where the first test's storage was (the path is fixed once a JVM): each test starts without them
		File[] files = new File(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL).listFiles();
		if (files != null)
			for (File file : files) file.delete();
		host = new AppHost(new File("src/main/assets"));
		assertTrue(host.register("01077778888"));
		openChart();
	}

	/** The chart as the app opens it: a stock's current price (a link to screen 0300), then its 차트 tab. */
	private void openChart() {
		host.link("stockwin://com.winix.stockwindow?scrno=0300&etc=" + CODE);
		assertTrue(host.await(() -> host.shows("ST030000"), 30000));
		host.tap("차트");
		assertTrue(host.await(() -> host.shows("ST030100"), 30000));
		chart = (axChartView) host.object("chart");
	}

	/** A screen of the full menu (its chart, if it has one, once its history came). */
	private void menu(String entry, String form) {
		host.tap("메뉴");
		host.tap(entry);
		assertTrue(host.await(() -> host.shows(form), 30000));
		chart = (axChartView) host.object("chart");
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	private ChartViewManager manager() {
		return ((ChartView2) chart.getChart().getChildAt(0)).getViewManager(0);
	}

	private void draw() {
		chart.getChart().draw(new Canvas(Bitmap.createBitmap(540, 859, Bitmap.Config.ARGB_8888)));
	}

	private static void touch(View v, int action, float x, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private static void drag(View v, float x0, float y0, float x1, float y1) {
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		touch(v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(v, MotionEvent.ACTION_MOVE, x1, y1);
		touch(v, MotionEvent.ACTION_UP, x1, y1);
	}

	/** A drag that starts on v, through the window as a finger's (the region buttons read the raw position). */
	private void screenDrag(View v, float dy) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		View root = host.activity().getWindow().getDecorView();
		touch(root, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
		touch(root, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5 + dy / 2);
		touch(root, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5 + dy);
		touch(root, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5 + dy);
	}

	private static <T extends View> List<T> find(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v)) found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Where the chart draws this text (its baseline), or null when it doesn't. */
	private Float textY(String text) {
		Float[] y = { null };
		chart.getChart().draw(new Canvas(Bitmap.createBitmap(540, 859, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String t, float x, float ty, android.graphics.Paint paint) {
				if (t.equals(text)) y[0] = ty;
				super.drawText(t, x, ty, paint);
			}
		});
		return y[0];
	}

	private UnitData[] bars() {
		ChartViewManager manager = ((ChartView2) chart.getChart().getChildAt(0)).getViewManager(0);
		return manager.getChartDataList().getChartData(true, 0) == null ? null
				: manager.getChartDataList().getChartData(true, 0).getChartDataFormat().getUnitData();
	}

	private BaseIndicator indicator(int id) {
		ChartViewManager manager = ((ChartView2) chart.getChart().getChildAt(0)).getViewManager(0);
		for (int r = 0; r < manager.getChartRegionSize(); r++)
			for (int i = 0; i < manager.getChartRegionwithIndex(r).getIndicatorChart().size(); i++)
				if (manager.getChartRegionwithIndex(r).getIndicatorChart().get(i).getIndicatorID() == id)
					return manager.getChartRegionwithIndex(r).getIndicatorChart().get(i);
		return null;
	}

	private static long days(UnitData a, UnitData b) {
		java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
		return java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(a.m_strDate.trim(), f), java.time.LocalDate.parse(b.m_strDate.trim(), f));
	}

	@Test
	public void historyThenTickMakeTheLastBar() {
		Market.Quote quote = host.server.custom.market.quote(CODE);
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		UnitData last = bars()[bars().length - 1];
		assertEquals(quote.open, last.m_arrData[0], 0);
		assertEquals(quote.high, last.m_arrData[1], 0);
		assertEquals(quote.low, last.m_arrData[2], 0);
		assertEquals(quote.current, last.m_arrData[3], 0);
		assertEquals("S" + CODE, new ArrayList<String>(chart.getRtsCodes()).get(0));

		// a trade three steps up: the wizard hands it to the chart, which folds it into today's bar
		int count = bars().length;
		double volume = last.m_arrData[4];
		host.server.custom.market.tick(CODE, 3, 120);
		assertTrue(host.await(() -> bars()[bars().length - 1].m_arrData[3] == quote.current, 30000));
		UnitData now = bars()[bars().length - 1];
		assertEquals(count, bars().length);
		assertEquals(volume + 120, now.m_arrData[4], 0);
		assertEquals(Math.max(quote.high, quote.current), now.m_arrData[1], 0);

		// dragging back past the oldest bar asks for the page before it, which goes in front
		int loaded = bars().length;
		String first = bars()[0].m_strDate;
		ChartViewManager manager = ((ChartView2) chart.getChart().getChildAt(0)).getViewManager(0);
		for (int i = 0; i < 20 && bars().length == loaded; i++) {
			long down = android.os.SystemClock.uptimeMillis();
			manager.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 60, 300, 0));
			for (int x = 100; x <= 460; x += 40)
				manager.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_MOVE, x, 300, 0));
			manager.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_UP, 460, 300, 0));
			host.settle();
		}
		assertTrue(host.await(() -> bars().length > loaded, 30000));
		assertTrue(bars()[0].m_strDate.compareTo(first) < 0);
		assertEquals(first, bars()[bars().length - loaded].m_strDate);

		// weeks: the same screen asks again by week; its bars are a week apart and end with this week's close
		host.tap("주");
		assertTrue(host.await(() -> bars() != null && bars().length > 5 && days(bars()[bars().length - 3], bars()[bars().length - 2]) >= 5, 30000));
		assertEquals(quote.current, bars()[bars().length - 1].m_arrData[3], 0);

		// minutes: the history ends at the present minute (whatever the hour), so a trade's minute folds into its
		// last bar or starts the next one
		host.tap("분");
		String minute = new java.text.SimpleDateFormat("HHmm").format(new java.util.Date(System.currentTimeMillis() - 60000));
		assertTrue(host.await(() -> bars() != null && bars().length > 1 && bars()[bars().length - 1].m_strTime.compareTo(minute) > 0
				&& !bars()[bars().length - 1].m_strTime.equals(bars()[bars().length - 2].m_strTime), 30000));
		int minutes = bars().length;
		host.server.custom.market.tick(CODE, -2, 50);
		assertTrue(host.await(() -> bars()[bars().length - 1].m_arrData[3] == quote.current, 30000));
		assertTrue(bars().length - minutes <= 1);
	}

	@Test
	public void anIndicatorAddedThroughTheControlComputes() {
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		assertFalse(chart.getCurrentChartList().containsKey("SUB_MACD"));
		host.activity().runOnUiThread(() -> chart.lu_setSubIndicator("SUB_MACD"));
		host.settle();
		assertTrue(chart.getCurrentChartList().containsKey("SUB_MACD"));

		BaseIndicator macd = indicator(4000);
		assertNotNull(macd);
		double[] close = new double[bars().length];
		for (int i = 0; i < close.length; i++) close[i] = bars()[i].m_arrData[3];
		double expected = ChartMath.CalcEMA(close, 12)[close.length - 1] - ChartMath.CalcEMA(close, 26)[close.length - 1];
		assertEquals(expected, macd.getData(close.length - 1)[0], 1e-6);
		// its signal line comes with it
		assertNotNull(indicator(4009));
	}

	@Test
	public void aLayoutIsSavedListedLoadedRenamedAndDeleted() {
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		host.activity().runOnUiThread(() -> chart.lu_setSubIndicator("SUB_RSI"));
		host.settle();
		assertTrue(chart.lu_saveChartwithFileNamewithDescription("내 차트", "RSI"));
		assertFalse(chart.lu_saveChartwithFileNamewithDescription("내 차트", "again"));
		ArrayList<SavedFileInfo> list = chart.getChart().getSavedFileInfoList();
		assertEquals(1, list.size());
		assertEquals("내 차트", list.get(0).fileName);
		assertEquals("RSI", list.get(0).fileDescription);

		// the RSI goes, then comes back with the saved layout
		host.activity().runOnUiThread(() -> chart.getChart().removeSubIndicatorwithKey(0, "SUB_RSI"));
		host.settle();
		assertFalse(chart.getCurrentChartList().containsKey("SUB_RSI"));
		// the screen's 목록 lists it (axChartSaveListView); its row's 적용 loads it and closes the list
		host.tap("btList");
		assertTrue(host.await(() -> host.shows("ST030111") && host.screen().contains("내 차트"), 30000));
		host.tap("적용");
		assertTrue(host.await(() -> chart.getCurrentChartList().containsKey("SUB_RSI") && !host.shows("ST030110"), 30000));

		assertTrue(chart.getChart().modifySavedFileNamewithFileDescription(0, "새 이름", "RSI 14"));
		list = chart.getChart().getSavedFileInfoList();
		assertEquals("새 이름", list.get(0).fileName);
		assertEquals("RSI 14", list.get(0).fileDescription);
		chart.getChart().removeSavedFileInfo(0);
		assertEquals(0, chart.getChart().getSavedFileInfoCount());
		// the old name is free again
		assertTrue(chart.lu_saveChartwithFileNamewithDescription("내 차트", ""));
	}

	@Test
	public void everyChartTypeDrawsAndAnOverlayTakesItsSettings() throws Exception {
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		// the chart types of the settings' chart-type tab; the non-time ones drop the other indicators, which candles bring back
		for (String type : new String[] { "MAIN_LINE", "MAIN_BAR", "MAIN_CLOSE_SHADE", "MAIN_FLOW", "MAIN_CANDLE_VOLUME", "MAIN_STAIR", "MAIN_PNF",
				"MAIN_SAMSUN", "MAIN_RENKO", "MAIN_SWING", "MAIN_KAGI", "MAIN_VARIANCE", "MAIN_REVERSE_CLOCK", "MAIN_CANDLE" }) {
			host.activity().runOnUiThread(() -> chart.lu_setSubIndicator(type));
			host.settle();
			assertEquals(type, chart.getChart().getMainIndicator());
			draw();
			// the variance and reverse-clock charts (no time axis) give their regions their own range, and draw
			if (type.equals("MAIN_VARIANCE") || type.equals("MAIN_REVERSE_CLOCK"))
				assertFalse(((android.graphics.Path) AppHost.field(indicator(type.equals("MAIN_VARIANCE") ? 700 : 710), "chartPath")).isEmpty());
		}
		assertTrue(chart.getCurrentChartList().containsKey("SUB_VOLUME"));

		// Bollinger bands over the candles, then their period set to 10 as the indicator's settings do
		host.activity().runOnUiThread(() -> chart.lu_setSubIndicator("OVERRAY_BOLLINGER_BAND"));
		host.settle();
		ArrayList<Number> params = chart.getChart().getDefaultIndicatorIndexwithKey("OVERRAY_BOLLINGER_BAND");
		params.set(0, 10);
		chart.getChart().setDefaultIndicatorIndexwithKeywithData("OVERRAY_BOLLINGER_BAND", params);
		host.settle();
		draw();
		int n = bars().length;
		double sum = 0;
		for (int i = n - 10; i < n; i++) sum += bars()[i].m_arrData[3];
		assertEquals(sum / 10, indicator(3100).getData(n - 1)[0], 1e-6);
		host.activity().runOnUiThread(() -> chart.getChart().removeSubIndicatorwithKey(-2, "OVERRAY_BOLLINGER_BAND"));
		host.settle();
		assertNull(indicator(3100));
	}

	@Test
	public void zoomBoardAndRegionButtons() throws Exception {
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		// zoom buttons: 20 bars fewer, then 20 more
		int count = manager().getChartRegionwithIndex(0).getViewingCount();
		host.activity().runOnUiThread(() -> chart.lu_resizeByButton(1));
		host.settle();
		assertEquals(count - 20, manager().getChartRegionwithIndex(0).getViewingCount());
		host.activity().runOnUiThread(() -> chart.lu_resizeByButton(0));
		host.settle();
		assertEquals(count, manager().getChartRegionwithIndex(0).getViewingCount());

		// with the information board on, a drag moves the crosshair instead of scrolling
		int start = manager().getChartRegionwithIndex(0).getBaseSIndex();
		chart.lu_setInformationBoard(1);
		drag(manager(), 200, 100, 60, 100);
		draw();
		assertEquals(start, manager().getChartRegionwithIndex(0).getBaseSIndex());
		chart.lu_setInformationBoard(0);

		// a region's sort button dragged up moves it above the one before; its close button removes it
		host.activity().runOnUiThread(() -> { chart.lu_setSubIndicator("SUB_MACD"); chart.lu_setSubIndicator("SUB_RSI"); });
		host.settle();
		int last = manager().getChartRegionSize() - 1;
		assertEquals(4020, manager().getChartRegionwithIndex(last).getIndicatorChart().get(0).getIndicatorID());
		View sort = (View) field(manager().getChartRegionwithIndex(last), "sortButton");
		screenDrag(sort, -20);
		host.settle();
		assertEquals(4020, manager().getChartRegionwithIndex(last - 1).getIndicatorChart().get(0).getIndicatorID());
		// the handle at a region's foot drags its border with the next
		int top = manager().getChartRegionwithIndex(last).getRectTotal().top;
		screenDrag((View) field(manager().getChartRegionwithIndex(last - 1), "resizeHandle"), -20);
		host.settle();
		assertTrue(manager().getChartRegionwithIndex(last).getRectTotal().top < top);
		((View) field(manager().getChartRegionwithIndex(last - 1), "closeButton")).performClick();
		host.settle();
		draw();
		assertFalse(chart.getCurrentChartList().containsKey("SUB_RSI"));
		assertEquals(last, manager().getChartRegionSize());

		// each change was saved at once (K6): the screen opened again shows the same regions
		openChart();
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		assertEquals(last, manager().getChartRegionSize());
		assertEquals(4000, manager().getChartRegionwithIndex(last - 1).getIndicatorChart().get(0).getIndicatorID());
	}

	@Test
	public void drawingToolsAndPriceLinesStayWithTheLayout() throws Exception {
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		ToolBoxView box = (ToolBoxView) chart.getChart().getChildAt(1);
		List<ToolBoxButton> buttons = find(box, ToolBoxButton.class, new ArrayList<ToolBoxButton>());
		box.getChildAt(0).performClick();
		draw();
		// a segment and a Fibonacci retracement, each drawn by a drag
		for (int key : new int[] { 10, 62 })
			for (ToolBoxButton b : buttons)
				if (b.getEstimateKey() == key) {
					b.performClick();
					drag(manager(), 60 + key, 60, 200, 160);
					b.performClick();
				}
		EstimateList tools = (EstimateList) field(manager().getChartRegionwithIndex(0), "estimateChart");
		assertEquals(2, tools.size());
		EstimatePoint end = tools.get(0).getEstimateData().m_arrData.get(1);
		// an indicator added rebuilds the regions; the drawings stay
		host.activity().runOnUiThread(() -> chart.lu_setSubIndicator("SUB_RSI"));
		host.settle();
		tools = (EstimateList) field(manager().getChartRegionwithIndex(0), "estimateChart");
		assertEquals(2, tools.size());
		assertTrue(chart.lu_saveChartwithFileNamewithDescription("선", ""));

		// the toolbox's second fixed button removes them all; the saved layout brings them back
		buttons.get(1).performClick();
		assertEquals(0, tools.size());
		host.activity().runOnUiThread(() -> chart.getChart().loadChart("선", false));
		host.settle();
		tools = (EstimateList) field(manager().getChartRegionwithIndex(0), "estimateChart");
		assertEquals(2, tools.size());
		assertEquals(62, tools.get(1).getEstimateID());
		EstimatePoint again = tools.get(0).getEstimateData().m_arrData.get(1);
		assertEquals(end.date, again.date);
		assertEquals(end.index, again.index);
		assertEquals(end.price, again.price, 1e-6);
		draw();

		// price lines (K5) as the general settings switch them: today's high above its low
		Market.Quote quote = host.server.custom.market.quote(CODE);
		assertTrue(chart.getChart().addAssistancewithKey(-2, "ASSISTANCE_TODAY_HIGH"));
		assertTrue(chart.getChart().addAssistancewithKey(-2, "ASSISTANCE_TODAY_LOW"));
		host.settle();
		assertTrue(quote.high > quote.low);
		assertTrue(textY("고가") < textY("저가"));
		assertTrue(chart.getChart().removeAssistancewithKey(-2, "ASSISTANCE_TODAY_HIGH"));
		host.settle();
		assertNull(textY("고가"));
		// a non-time chart type's region has no price-line list: nothing to remove
		host.activity().runOnUiThread(() -> chart.lu_setSubIndicator("MAIN_PNF"));
		host.settle();
		assertFalse(chart.getChart().removeAssistancewithKey(-1, "ASSISTANCE_UPPER_LOWER_BAR"));
	}

	private static String code(ChartViewManager cell) {
		return cell.getChartDataList().getChartData(true, 0) == null ? null : cell.getChartDataList().getChartData(true, 0).getCode().trim();
	}

	@Test
	public void fourChartsAndACompareChart() throws Exception {
		// the menu's multi-chart: four charts; a cell touched takes the code typed, 종목동기 gives it to the others
		menu("멀티차트", "ST030200");
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		host.tap("btLayout4");
		ChartView2 panel = (ChartView2) chart.getChart().getChildAt(0);
		assertEquals(4, panel.getViewManagerCount());
		drag(panel.getViewManager(3), 50, 50, 50, 50);
		host.type("edCode", "000660");
		host.tap("btCode");
		assertTrue(host.await(() -> "000660".equals(code(panel.getViewManager(3))), 30000));
		host.tap("btSync0");
		assertTrue(host.await(() -> "000660".equals(code(panel.getViewManager(0))), 30000));
		draw();

		// the menu's compare chart of the last viewed stock and a code added, each as % change from its first bar
		menu("비교차트", "ST030300");
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		host.type("edCode", "000660");
		host.tap("btAdd");
		assertTrue(host.await(() -> indicator(902) != null && manager().getChartDataList().getChartDataSize(true) == 2, 30000));
		draw();
		int n = bars().length;
		assertEquals(CODE, code(manager()));
		assertEquals((bars()[n - 1].m_arrData[3] - bars()[0].m_arrData[3]) / bars()[0].m_arrData[3] * 100, indicator(901).getData(n - 1)[0], 1e-4);
		assertEquals("MAIN_COMPARE_CHART", chart.getChart().getMainIndicator());
		// its price option: the codes asked again, each line then shows its closes
		host.tap("btPrice");
		assertTrue(host.await(() -> manager().getChartDataList().getChartDataSize(true) == 2 && bars() != null && indicator(901) != null
				&& indicator(901).getData(bars().length - 1) != null
				&& indicator(901).getData(bars().length - 1)[0] == bars()[bars().length - 1].m_arrData[3], 30000));
		assertEquals("2", String.valueOf(chart.getChart().getDefaultIndicatorPropertywithKey("MAIN_COMPARE_CHART").option));
	}

	@Test
	public void aCodeRemovedFromTheCompareChartLeavesTheOthersDrawn() throws Exception {
		// three codes as 등락률, the middle one 삭제: the first left is asked again as "sector_rate", the other as before
		menu("비교차트", "ST030300");
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		host.tap("btRatio");
		for (String code : new String[] { "000660", "035720" }) {
			host.type("edCode", code);
			host.tap("btAdd");
			host.settle();
		}
		host.type("edCode", "000660");
		host.tap("btRemove");
		app.chart.data.ChartDataManager list = manager().getChartDataList();
		assertTrue(host.await(() -> list.getChartDataSize(true) == 2 && indicator(903) == null && indicator(902) != null
				&& list.getChartData(true, 1).getChartDataFormat().getUnitData() != null && bars() != null, 30000));
		assertEquals(CODE, code(manager()));
		assertEquals("035720", list.getChartData(true, 1).getCode().trim());
		draw();
		for (int i = 0; i < 2; i++) {
			UnitData[] b = list.getChartData(true, i).getChartDataFormat().getUnitData();
			assertEquals((b[b.length - 1].m_arrData[3] - b[0].m_arrData[3]) / b[0].m_arrData[3] * 100, indicator(901 + i).getData(b.length - 1)[0], 1e-4);
		}
	}

	@Test
	public void theSettingsWindowAppliesChartTypeAndOptions() throws Exception {
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		host.activity().runOnUiThread(() -> chart.lu_showSetting());
		host.settle();
		assertTrue(chart.isSettingViewShow());
		ChartSettingView window = ChartSettingView.sharedChartSetting();
		// every tab builds its panel
		for (ChartTabToggle tab : find(window, ChartTabToggle.class, new ArrayList<ChartTabToggle>())) {
			tab.forceClick();
			host.settle();
		}
		// the chart-type tab's second row (bars) becomes the chart's type
		find(window, ChartTabToggle.class, new ArrayList<ChartTabToggle>()).get(1).forceClick();
		host.settle();
		List<ChartTypeTitleBar> rows = find(window, ChartTypeTitleBar.class, new ArrayList<ChartTypeTitleBar>());
		assertEquals(14, rows.size());
		((View) field(rows.get(1), "clickArea")).performClick();
		host.settle();
		assertEquals("MAIN_BAR", chart.getChart().getMainIndicator());
		// the candle row opened: its first fill box switched is the candles' setting at once
		((ToggleTile) field(rows.get(0), "subViewButton")).forceClick();
		host.settle();
		CheckboxButton fill = find(rows.get(0), CheckboxButton.class, new ArrayList<CheckboxButton>()).get(0);
		fill.performClick();
		assertEquals(fill.getChosen(), chart.getChart().getDefaultIndicatorPropertywithKey("MAIN_CANDLE").fillOption.get(0));
		((View) field(window, "closeButton")).performClick();
		host.settle();
		assertFalse(chart.isSettingViewShow());

		// the long-click option: a long press lists the chart's indicators, whose row opens that indicator's settings
		chart.getChart().setChartSettingLongClickOption(true);
		touch(manager(), MotionEvent.ACTION_DOWN, 150, 100);
		host.run(1500);
		touch(manager(), MotionEvent.ACTION_UP, 150, 100);
		IndicatorPopup popup = (IndicatorPopup) field(manager(), "infoWindow");
		assertNotNull(popup);
		List<?> items = (List<?>) field(popup, "indicatorItems");
		int row = 0;
		while (((Number) ((java.util.Map<?, ?>) items.get(row)).get("indicator_id")).intValue() != 2000) row++;
		find(popup, android.widget.ListView.class, new ArrayList<android.widget.ListView>()).get(0).performItemClick(null, row, row);
		host.settle();
		assertTrue(chart.isSettingViewShow());
		assertEquals(1, find(ChartSettingView.sharedChartSetting(), app.chart.indicator.sub.SubIndicatorView.class,
				new ArrayList<app.chart.indicator.sub.SubIndicatorView>()).size());
	}

	@Test
	public void theCloseShadeRowKeepsItsColoursWhenTheSettingsOpenAgain() throws Exception {
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		int[] colours = new int[2];
		for (int open = 0; open < 2; open++) {
			host.activity().runOnUiThread(() -> chart.lu_showSetting());
			host.settle();
			ChartSettingView window = ChartSettingView.sharedChartSetting();
			find(window, ChartTabToggle.class, new ArrayList<ChartTabToggle>()).get(1).forceClick();
			host.settle();
			ChartTypeTitleBar close = find(window, ChartTypeTitleBar.class, new ArrayList<ChartTypeTitleBar>()).get(4);
			((ToggleTile) field(close, "subViewButton")).forceClick();
			host.settle();
			colours[open] = find(close, ColorBarView.class, new ArrayList<ColorBarView>()).size();
			((View) field(window, "closeButton")).performClick();
			host.settle();
		}
		assertEquals(colours[0], colours[1]);
	}

	/**
	 * The chart's 유사 hands its closes to the pattern screen, which lists the chart's own stock as the most similar;
	 * the current price's 당일 tab shows the day's price (axChartDay, today's PIBOMGOP) and trade strength
	 * (axChartStrength, PIWOCPOW), the day chart following a trade; the index current price shows its index's day.
	 */
	/** The last price a mini chart's points (its m_arrData) hold, or NaN. */
	private static float last(List<?> points) {
		try {
			return points.isEmpty() ? Float.NaN : (float) AppHost.field(points.get(points.size() - 1), "m_nPrice");
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void similarChartSearchAndTheMiniCharts() throws Exception {
		assertTrue(host.await(() -> bars() != null && bars().length > 100, 30000));
		host.tap("유사");
		assertTrue(host.await(() -> host.shows("ST250000") && host.object("gxGrid").getValidRowCount() > 0, 30000));
		assertTrue(host.object("lbSimilarChartSearch").isVisible());
		assertEquals(CODE, host.object("gxGrid").getItemData(0, 4));

		host.link("stockwin://com.winix.stockwindow?scrno=0300&etc=" + CODE);
		assertTrue(host.await(() -> host.shows("ST030000"), 30000));
		host.tap("당일");
		Market.Quote quote = host.server.custom.market.quote(CODE);
		List<?> day = (List<?>) AppHost.field(host.object("chDay"), "m_arrData");
		assertTrue(host.await(() -> last(day) == quote.current, 30000));
		assertEquals(quote.prevClose, (float) AppHost.field(host.object("chDay"), "m_nYesterday"), 0);
		List<?> strength = (List<?>) AppHost.field(host.object("chStrength"), "m_arrData");
		assertTrue(host.await(() -> strength.size() > 0, 30000));
		host.server.custom.market.tick(CODE, 3, 100);
		assertTrue(host.await(() -> last(day) == quote.current, 30000));

		host.tap("메뉴");
		host.tap("지수현재가");
		assertTrue(host.await(() -> host.shows("ST070100"), 30000));
		List<?> index = (List<?>) AppHost.field(host.object("chDay"), "m_arrData");
		Market.Quote jisu = host.server.custom.market.quote((String) AppHost.field(host.object("chDay"), "m_strCode"));
		assertTrue(host.await(() -> last(index) == jisu.current, 30000));
	}
}

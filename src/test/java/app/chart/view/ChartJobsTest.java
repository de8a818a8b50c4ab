package app.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.setting.SavedFileInfo;
import app.chart.util.ChartMath;
import axis.core.define.piAxisWizard;
import axis.form.customs.axChartView;
import kr.co.cyvero.StockTalk.host.AppHost;
import standin.Market;

/**
 * K1, K2, K3, K6: the chart screen (map ST030100, an axChartView) in the app against the stand-in server: its history
 * reply, a real-time tick and the older page a drag asks for, an indicator added through the control, a layout saved,
 * listed, loaded, renamed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartJobsTest {

	private static final String CODE = "005930";
	private AppHost host;
	private axChartView chart;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(new File("src/main/assets"));
		host.launch();
		host.tap("확인");
		host.answerPermissions(true);
		host.await(() -> "ST000100".equals(host.topForm()), 30000);
		host.type("etPhone", "01077778888");
		host.tap("전체 동의");
		host.tap("btOk");
		host.tap("시작하기");
		assertTrue(host.await(() -> host.shows("ST020000") && host.dialog() == null, 30000));

		Field f = host.activity().getClass().getDeclaredField("m_pWizard");
		f.setAccessible(true);
		piAxisWizard wizard = (piAxisWizard) f.get(host.activity());
		host.activity().runOnUiThread(() -> wizard.attachForm(wizard.createView(new Rect(0, 0, 540, 923)), "ST030100", 1));
		assertTrue(host.await(() -> host.shows("ST030100"), 30000));
		chart = (axChartView) host.object("chart");
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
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
		host.activity().runOnUiThread(() -> chart.getChart().loadChart("내 차트", false));
		assertTrue(host.await(() -> chart.getCurrentChartList().containsKey("SUB_RSI"), 30000));

		assertTrue(chart.getChart().modifySavedFileNamewithFileDescription(0, "새 이름", "RSI 14"));
		list = chart.getChart().getSavedFileInfoList();
		assertEquals("새 이름", list.get(0).fileName);
		assertEquals("RSI 14", list.get(0).fileDescription);
		chart.getChart().removeSavedFileInfo(0);
		assertEquals(0, chart.getChart().getSavedFileInfoCount());
		// the old name is free again
		assertTrue(chart.lu_saveChartwithFileNamewithDescription("내 차트", ""));
	}
}

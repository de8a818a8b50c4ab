package app.chart.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.ChartFixture;
import app.chart.data.ChartDataManager;
import app.chart.model.ChartRect;
import app.chart.storage2.ChartNode;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Indicators as IndicatorManager builds them from indicator nodes, fed the ten bars of
 * ChartFixture (closes 10 11 12 10 9 11 13 14 12 13); expected values worked out by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorManagerTest {
    private static final double E = 1e-4;
    private IndicatorManager manager;

    @Before
    public void setUp() throws Exception {
        Activity activity = ChartFixture.setUp();
        ChartNode list = ChartFixture.list(31);
        ChartFixture.indicator(list, 2000, 1, 3);            // moving average 3
        ChartFixture.indicator(list, 4000, 2, 3, 5, 3);      // MACD 3-5 with signal 3
        ChartFixture.indicator(list, 4020, 1, 3);            // RSI 3
        ChartFixture.indicator(list, 5100, 1, 3);            // fast stochastic 3
        ChartFixture.indicator(list, 3100, 3, 3, 2);         // Bollinger 3, 2 deviations
        ChartFixture.indicator(list, 2100, 1, 0.03, 0.2);    // parabolic SAR
        ChartFixture.indicator(list, 6200, 1);               // OBV
        ChartFixture.indicator(list, 5000, 1, 3);            // disparity 3
        ChartFixture.indicator(list, 7000, 1, 3);            // psychological line 3
        ChartFixture.indicator(list, 6210, 1, 3);            // money flow 3
        ChartFixture.indicator(list, 6230, 1, 3, 0);         // volume oscillator, long period 0
        ChartFixture.indicator(list, 5170, 1, 3, 5);         // EMA 3 against itself 5 bars back
        manager = new IndicatorManager(new Paint(), activity);
        manager.setChartNode(list);
        manager.receiveChartData(ChartFixture.prices());
    }

    private double value(int id, int bar) {
        for (int i = 0; i < manager.size(); i++)
            if (manager.get(i).getIndicatorID() == id)
                return manager.get(i).getData(bar)[0];
        throw new AssertionError("no indicator " + id);
    }

    @Test
    public void indicatorsComputeFromPrices() {
        assertEquals(11, value(2001, 2), E);                 // (10+11+12)/3
        assertEquals(31 / 3.0, value(2001, 4), E);
        assertEquals(-1e20, value(2001, 1), 0);

        assertEquals(-0.2492284, value(4000, 4), E);          // EMA3 9.8125 - EMA5 10.0617
        assertEquals(0.1723680, value(4009, 6), E);           // EMA3 of the MACD from bar 4

        assertEquals(50, value(4020, 3), E);                  // up 2, down 2
        assertEquals(25, value(4020, 4), E);                  // up 1, down 3
        assertEquals(75, value(5100, 2), E);                  // (12-9)/(13-9)
        assertEquals(20, value(5100, 4), E);                  // (9-8)/(13-8)

        assertEquals(11, value(3100, 2), E);
        assertEquals(11 + 2 * Math.sqrt(2 / 3.0), value(3101, 2), E);
        assertEquals(11 - 2 * Math.sqrt(2 / 3.0), value(3102, 2), E);

        assertEquals(600, value(6200, 9), E);                 // 200+150-300-250+100+400+350-200+150
        assertEquals(-200, value(6200, 4), E);
        assertEquals(1200 / 11.0, value(5001, 2), E);         // 12*100/11
    }

    @Test
    public void parabolicSarReversesAndRestartsAtItsStep() {
        assertEquals(9.06, value(2100, 1), E);                // rising closes start it up: 9 + (11-9)*0.03
        assertEquals(9.06, value(2100, 2), E);                // under the low 10, still up
        assertEquals(13, value(2100, 3), E);                  // low 9 crosses: SAR takes the high 13
        assertEquals(12.88, value(2100, 4), E);               // 13 + (9-13)*0.03, AF back to 0.03
        assertEquals(8, value(2100, 6), E);
        assertEquals(8.973848, value(2100, 9), E);
    }

    @Test
    public void windowsAndEdgeCases() {
        // psychological line: rises among the last 3 closes; bar 5 has down, down, up
        assertEquals(67, value(7000, 3), E);
        assertEquals(33, value(7000, 5), E);
        assertEquals(100, value(7000, 7), E);
        // bars 5..7 only rise: no negative money flow
        assertEquals(100, value(6210, 7), E);
        // EMA3 starts at bar 2, so bars 3..6 have no value 5 bars back
        assertEquals(-1e20, value(5170, 3), 0);
        assertEquals(12.8515625 - 11.25, value(5170, 7), E);
        // a long period of 0 leaves the volume oscillator empty
        for (int i = 0; i < manager.size(); i++)
            if (manager.get(i).getIndicatorID() == 6230)
                assertNull(manager.get(i).getIndicatorData().getMultiRawData());
    }

    @Test
    public void updateNodePassesEachIndicatorItsOwnNode() {
        // MACD and Bollinger build several indicators from one node; the RSI node moves to 5 bars
        ChartNode rsi = null;
        for (int i = 0; i < manager.size(); i++)
            if (manager.get(i).getIndicatorID() == 4020)
                rsi = manager.get(i).getChartNode();
        rsi.putAttributewithDatawithChange("indicator_index", new ArrayList<Number>(Arrays.asList(5)), true);
        manager.updateNode(rsi.getParentNode());
        assertEquals(400 / 7.0, value(4020, 5), E);           // closes 10 11 12 10 9 11: up 4, down 3
    }

    @Test
    public void aCandleWithoutRangeAddsNothingToTheCumulativeRatio() throws Exception {
        ChartNode list = ChartFixture.list(31);
        ChartFixture.indicator(list, 4090, 1);
        IndicatorManager ratio = new IndicatorManager(new Paint(), ChartFixture.setUp());
        ratio.setChartNode(list);
        ChartDataManager prices = ChartFixture.prices();
        double[] doji = prices.getChartData(true, 0).getChartDataFormat().getUnitData()[4].m_arrData;
        doji[1] = doji[2] = doji[3] = 9;                     // bar 4: high, low and close 9
        ratio.receiveChartData(prices);
        assertEquals(-50, ratio.get(0).getData(3)[0], E);     // 0 + 0 + 150/3 - 300/3
        assertEquals(-50, ratio.get(0).getData(4)[0], E);
        assertEquals(-50 + 100 / 3.0, ratio.get(0).getData(5)[0], E);
    }

    @Test
    public void aHiddenCandleChartDrawsNothing() throws Exception {
        ChartNode list = ChartFixture.list(31);
        ChartFixture.indicator(list, 10, 0).putAttributewithData("indicator_visible", false);
        IndicatorManager candles = new IndicatorManager(new Paint(), ChartFixture.setUp());
        candles.setChartNode(list);
        candles.setRectRegion(new ChartRect(0, 0, 200, 100));
        candles.setViewingCount(10);
        candles.setBaseEIndex(10);
        candles.setBaseSIndex(0);
        candles.receiveChartData(ChartFixture.prices());
        candles.calculateMaxMin();
        candles.calculateMidPosXRect();
        candles.drawGraph(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(candles.get(0).chartPath.isEmpty());
    }

    @Test
    public void aLagLongerThanTheBarsLeavesTheEmaDifferenceEmpty() throws Exception {
        ChartNode list = ChartFixture.list(31);
        ChartFixture.indicator(list, 5170, 1, 3, 12);        // EMA 3 against itself 12 bars back, ten bars
        IndicatorManager few = new IndicatorManager(new Paint(), ChartFixture.setUp());
        few.setChartNode(list);
        few.receiveChartData(ChartFixture.prices());
        for (int bar = 0; bar < 10; bar++)
            assertEquals(-1e20, few.get(0).getData(bar)[0], 0);
    }
}

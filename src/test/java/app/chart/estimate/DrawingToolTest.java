package app.chart.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.ChartFixture;
import app.chart.data.ChartDataManager;
import app.chart.indicator.IndicatorManager;
import app.chart.model.ChartRect;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A segment drawn with two touches over a 200 x 100 candle region of ten bars (20 px a bar) lands on
 * the touched bars and prices, and its drawn line and end handles take touches near them only.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingToolTest {
    private final ChartRect rect = new ChartRect(0, 0, 200, 100);
    private IndicatorManager candles;

    private static Region touch(double x, double y) {
        Path circle = new Path();
        circle.addCircle((float) x, (float) y, 15, Path.Direction.CW);
        Region region = new Region();
        region.setPath(circle, new Region(0, 0, 200, 100));
        return region;
    }

    private static boolean hits(Path path, double x, double y) {
        Region shape = new Region();
        shape.setPath(path, new Region(0, 0, 200, 100));
        Region t = touch(x, y);
        return !t.quickReject(shape) && t.op(shape, Region.Op.INTERSECT);
    }

    /** Candles of the fixture's prices over the region, ten bars in view (in candles), and the drawing
     *  tools over them, a segment (kind 10) chosen. */
    private EstimateList segmentTools() throws Exception {
        Activity activity = ChartFixture.setUp();
        ChartDataManager prices = ChartFixture.prices();
        Paint paint = new Paint();

        ChartNode indicators = ChartFixture.list(31);
        ChartFixture.indicator(indicators, 10, 0);
        candles = new IndicatorManager(paint, activity);
        candles.setChartNode(indicators);
        candles.setRectRegion(rect);
        candles.setViewingCount(10);
        candles.setBaseEIndex(10);
        candles.setBaseSIndex(0);
        candles.receiveChartData(prices);
        candles.calculateMaxMin();
        candles.calculateMidPosXRect();

        EstimateList tools = new EstimateList(activity, paint);
        tools.setChartNode(ChartFixture.list(41));
        tools.setRectRegion(rect);
        tools.setViewingCount(10);
        tools.setBaseEIndex(10);
        tools.setBaseSIndex(0);
        tools.setMaxMin(candles.getMax(), candles.getMin());
        tools.receiveChartData(prices);
        tools.setEstimateModewithEstimateKind(1, 10);
        return tools;
    }

    @Test
    public void segmentPlacedByTouchesHitsAndMisses() throws Exception {
        EstimateList tools = segmentTools();

        double y10 = candles.get(0).getConvertPosition(10);
        double y14 = candles.get(0).getConvertPosition(14);
        assertTrue(tools.addPointwithIndexwithAddwithMultipleMode(new Point2(33, y10), 0, true, true));
        tools.addPointwithIndexwithAddwithMultipleMode(new Point2(147, y14), 1, true, true);

        BaseEstimate segment = tools.get(0);
        EstimatePoint first = segment.getEstimateData().m_arrData.get(0);
        EstimatePoint last = segment.getEstimateData().m_arrData.get(1);
        assertEquals(1, first.index);                         // x 33 is in bar 1 (20..40)
        assertEquals(7, last.index);                          // x 147 is in bar 7 (140..160)
        assertEquals(10, first.price, 1e-6);
        assertEquals("20240108", last.date);

        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        tools.drawGraph(canvas);
        double midY = (y10 + y14) / 2;
        assertTrue(hits(segment.getPath(), 90, midY));        // half way along, bar centres 30 and 150
        assertFalse(hits(segment.getPath(), 90, 95));
        assertFalse(segment.isEditTouch(touch(150, y14)));    // no handles until it is edited

        segment.setEditMode(true);
        tools.drawGraph(canvas);
        assertTrue(segment.isEditTouch(touch(150, y14)));
        assertFalse(segment.isEditTouch(touch(90, midY)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTriangleLeavesTheCanvasAsItFoundIt() throws Exception {
        EstimateList tools = segmentTools();
        tools.setEstimateModewithEstimateKind(1, 90);
        tools.addPointwithIndexwithAddwithMultipleMode(new Point2(30, 40), 0, true, true);
        tools.addPointwithIndexwithAddwithMultipleMode(new Point2(90, 20), 1, true, true);
        tools.addPointwithIndexwithAddwithMultipleMode(new Point2(150, 60), 2, true, true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        int saves = canvas.getSaveCount();
        tools.drawGraph(canvas);
        assertEquals(saves, canvas.getSaveCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // the app's graphics: Skia's region tests
    public void segmentEndHandleNextToTheStartTakesTheTouch() throws Exception {
        EstimateList tools = segmentTools();

        // ends on neighbouring bars (centres 30 and 50), 20 px apart in height: the touch on the end
        // overlaps the start handle's bounds but not its circle
        assertTrue(tools.addPointwithIndexwithAddwithMultipleMode(new Point2(30, 40), 0, true, true));
        tools.addPointwithIndexwithAddwithMultipleMode(new Point2(50, 60), 1, true, true);
        BaseEstimate segment = tools.get(0);
        segment.setEditMode(true);
        tools.drawGraph(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(segment.isEditTouch(touch(50, 60)));
    }
}

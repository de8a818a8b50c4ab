/*
 * Draws a left-pointing arrow bitmap as a chart annotation placed at the second of exactly two
 * estimate points. Each drawGraph call decodes the asset, centres it on that point's screen
 * position and adds the image bounds to the inherited path. isEditTouch tests a touch region
 * against hitPath, clipped to the chart area.
 */
package app.chart.arrow;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.estimate.BaseEstimate;
import app.chart.estimate.EstimatePoint;
import app.chart.model.ChartRect;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;

import java.io.IOException;
import java.io.InputStream;

public class ArrowLeft extends BaseEstimate {

    private Context context = null;
    private Path hitPath;

    public ArrowLeft (Context context, ChartNode estData, Paint paint) {
        super(estData, paint);
        this.context = context;
        hitPath = new Path();

        // Only the second point positions the arrow, so selection starts on index 1.
        selectedIndex = 1;
    }

    @Override
    public void drawGraph(Canvas canvas) {
        // Both points must exist even though only the second one is drawn.
        if(estimateData.m_arrData.size() != 2)
            return;

        super.drawGraph(canvas);

        hitPath.reset();

        EstimatePoint estPt = estimateData.m_arrData.get(1);
        double x = getMidPosX(estPt.index);
        double y = getConvertPosition(estPt.price);

        Point2 pt = new Point2(x,y);

        AssetManager assetManager = context.getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open("chart_engine_image/arrow_left.png");
            Bitmap image = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // Integer halving centres the bitmap: a 21x21 image at (100, 50) gives a rect with
            // left 90 and top 40.
            double rectLeft = pt.x-(image.getWidth()/2);
            double rectTop = pt.y-(image.getHeight()/2);
            double rectWidth = image.getWidth();
            double rectHeight = image.getHeight();

            ChartRect rect = new ChartRect(rectLeft, rectTop, rectWidth, rectHeight);
            canvas.drawBitmap(image, null, rect.convertRect(), paint2);
            // The bitmap is recycled right after drawing because every draw decodes it again.
            image.recycle();

            path.addRect(rect.convertRectF(), Path.Direction.CW);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isEditTouch(Region rgn) {
        Region rgn2 = new Region();
        rgn2.setPath(hitPath, new Region(chartRect.convertRect()));

        // quickReject skips the exact test when the bounds cannot overlap. op then replaces rgn
        // with the intersection and returns true only if that intersection is non-empty.
        if(!rgn.quickReject(rgn2)){
            if (rgn.op(rgn2, Region.Op.INTERSECT)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getEstimateID() {
        return 43; //화살표 왼쪽
    }
}

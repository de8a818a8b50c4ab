/*
 * A frame layout that strokes a rectangle around its own bounds after its children draw. The
 * colour comes once from the shared colour manager at construction, and getColor exposes the same
 * value. Its own size is taken straight from the parent's measure specs, not from its content.
 */
package app.chart.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.FrameLayout;

import app.chart.util.ChartColorManager;

public class ChartBorderView extends FrameLayout {

    private final int controllerColor;
    private Paint paint;

    public ChartBorderView(Context context) {
        super(context);

        controllerColor = ChartColorManager.sharedChartColorManager().getIntColor("view_manager_controller_color", "");
        paint = new Paint();
        paint.setColor(controllerColor);
        paint.setStrokeWidth(4.0f);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the border is painted over them. The stroke is centred on
        // the view's edges, so half of its 4 pixels falls outside the bounds.
        super.dispatchDraw(canvas);
        Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight());
        canvas.drawRect(rect, paint);
    }

    public int getColor() {
        return controllerColor;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = 0;
        int measuredWidth = 0;

        // AT_MOST and EXACTLY both take the full size the parent offers, so the view fills
        // whatever space it is allowed.
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                measuredHeight = heightMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
                measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                measuredWidth = widthMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
                measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }

        // The superclass call measures the children; the dimension set after it replaces the size
        // FrameLayout computed for this view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}

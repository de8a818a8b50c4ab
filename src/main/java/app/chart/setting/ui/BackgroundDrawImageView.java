/*
 * ImageView that keeps the drawable passed to setBackgroundDrawable and paints it over the image
 * in onDraw, sized from the layout params it was last given.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BackgroundDrawImageView extends ImageView
{
	private Drawable background;
	private Rect bounds;
	
	public BackgroundDrawImageView(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		background.setBounds(0, 0, bounds.width(), bounds.height());
		background.draw(canvas);
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background)
	{
		this.background = background;
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		super.setLayoutParams(params);
		// Kept only for onDraw, so applying new params changes the size of the drawn drawable the
		// next time onDraw runs.
		bounds = new Rect(0, 0, params.width, params.height);
	}
}

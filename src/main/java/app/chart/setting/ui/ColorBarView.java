/*
 * Colour picker row: a bar shows the current colour, and a transparent button over it opens the
 * shared ColorPalettePopup inside a parent FrameLayout. The popup's colour buttons call back into
 * onClick here, which reads the picked colour, stores it as a string, notifies the
 * ColorSetListener and removes the popup. A tap elsewhere on the popup goes to
 * requestClosePaleteView, which removes it and reports a cancel. setParentFrameLayoutwithYPosition
 * must be called before a tap can open anything.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.chart.util.ChartUtils;

public class ColorBarView extends FrameLayout implements View.OnClickListener, ColorPalettePopup.PaletteListener
{
	String leftColorName = "colorbar_left";
	String rightColorName = "colorbar_right";
	
	FrameLayout parentLayout = null;
	ColorPalettePopup palettePopup = null;
	
	ImageView leftBar, solidBar, rightBar;
	Button pickButton;
	
	/**
	 * Told before the popup opens, after a colour is picked and on cancel; the before call gets
	 * this view, the other two get index.
	 */
	ColorSetListener colorSetListener;
	
	/**
	 * Identifier returned through getIndex and getIndexFromColorButton and passed to the listener
	 * callbacks; it has no effect on the shown colour.
	 */
	int index = 0;
	String color = "";
	
	public String getColor() { return color; }
	
	public interface ColorSetListener
	{
		public void onCancelSetColor(int index);
		public void onBeforeSetColor(ColorBarView colorChooser);
		public void onAfterSetColor(int index);
	}
	
	public ColorBarView(Context context)
	{
		super(context);
		
		palettePopup = ColorPalettePopup.getInstance(context);
				
		leftBar = new ImageView(getContext());
		leftBar.setVisibility(View.VISIBLE);
		leftBar.setBackgroundColor(Color.RED);
		addView(leftBar);
		ChartUtils.setFLayoutAuto(leftBar, 0, 0, 79, 24);
		
		solidBar = new ImageView(getContext());
		solidBar.setVisibility(View.VISIBLE);
		solidBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(leftColorName));
		addView(solidBar);
		ChartUtils.setFLayoutAuto(solidBar, 0, 0, 10, 24);
		
		rightBar = new ImageView(getContext());
		rightBar.setVisibility(View.VISIBLE);
		rightBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(rightColorName));
		addView(rightBar);
		ChartUtils.setFLayoutAuto(rightBar, 70, 0, 10, 24);
		
		pickButton = new Button(getContext());
		pickButton.setVisibility(View.VISIBLE);
		pickButton.setBackgroundColor(Color.TRANSPARENT);
		pickButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// With no parent set there is nowhere to show the popup, so the tap is ignored and
				// no listener call is made.
				if (parentLayout == null)
					return;
				
				if (colorSetListener != null) {
					colorSetListener.onBeforeSetColor(ColorBarView.this);
				}
				
				showColorPaleteView();
			}
		});
		// Added last and sized over the whole bar, so it sits on top and takes taps anywhere on
		// the row.
		addView(pickButton);
		ChartUtils.setFLayoutAuto(pickButton, 0, 0, 80, 24);
	}
	
	public void closePaleteView()
	{
		parentLayout.removeView(palettePopup);
	}
	
	public int getIndex()
	{
		return index;
	}
	
	@Override
	public int getIndexFromColorButton()
	{
		return index;
	}

	@Override
	public void onClick(View v)
	{
		// the palette button's colour is read from its first rendered pixel
		v.buildDrawingCache();
		// A palette button's background is set from its table string, so its pixel at (0, 0) is
		// that colour, and stringFromColor turns the int back into the string form that setColor
		// expects.
		int colorInt = v.getDrawingCache().getPixel(0, 0);
		v.destroyDrawingCache();
		
		setColor(ChartUtils.stringFromColor(colorInt));
		if (colorSetListener != null)
			colorSetListener.onAfterSetColor(index);
		closePaleteView();
	}

	@Override
	public void requestClosePaleteView()
	{
		closePaleteView();
		if (colorSetListener != null)
			colorSetListener.onCancelSetColor(index);
	}
	
	@Override
	public OnClickListener setClickListener()
	{
		return this;
	}
	
	public void setColor(String color)
	{
		leftBar.setBackgroundColor(ChartUtils.colorFromString(color));
		this.color = color;
	}
	
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	public void setOnSetColorListener(ColorSetListener colorSetListener)
	{
		this.colorSetListener = colorSetListener;
	}
	
	public void setParentFrameLayoutwithYPosition(FrameLayout parentLayout, int yPosition)
	{
		this.parentLayout = parentLayout;
		if (palettePopup != null)
			palettePopup.setYPosition(yPosition);
	}
	
	public void setYPosition(int yPosition)
	{
		if (palettePopup != null)
			palettePopup.setYPosition(yPosition);
	}
	
	public void showColorPaleteView()
	{
		// Fetched again because getInstance rebuilds the popup for a different context, and both
		// listeners are set on each open so the most recently opened bar receives the pick.
		palettePopup = ColorPalettePopup.getInstance(getContext());
		palettePopup.setOnColorPletteLisetener(this);
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            ChartUtils.setFLayoutAuto(palettePopup, 0, 0, 540, 1800);
        else if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            ChartUtils.setFLayoutAuto(palettePopup, 0, 0, 923, 1800);
		palettePopup.setOnPletteButtonClickListener(this);
		parentLayout.addView(palettePopup);
	}
}

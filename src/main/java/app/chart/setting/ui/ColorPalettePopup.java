/*
 * Popup view holding a palette frame. Images from NinePatchCache form a border around a dark
 * centre button, and 45 colour buttons built from colorTable sit on top of it. One instance is
 * shared through getInstance. A tap on the popup itself asks the PaletteListener to close it,
 * while all colour buttons share whichever click listener setOnPletteButtonClickListener installed
 * last, so that listener must work out the colour from the button it receives.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import app.chart.util.ChartUtils;

public class ColorPalettePopup extends FrameLayout
{
	ImageView swatch1;
	ImageView swatch2;
	ImageView swatch3;
	ImageView swatch4;
	ImageView swatch5;
	ImageView swatch6;
	ImageView swatch7;
	ImageView swatch8;
	
	Button centerButton;
	private Button backgroundButton;
	
	/**
	 * Five rows of nine colour strings, each converted by ChartUtils.colorFromString; the build
	 * loop's bounds of 5 and 9 must match these dimensions.
	 */
	private String[][] colorTable = {{ "0xffc3fdba", "0xfffdf4b5", "0xffffcbca", "0xfffebeea", "0xffcbdbff", "0xffc1f8ff", "0xffdac3ff", "0xffffbe88", "0xffe8e8e8" },
									   	   { "0xff88fb75", "0xffffec69", "0xffff9190", "0xffff87d9", "0xff8caeff", "0xff6dddea", "0xffac77fe", "0xffd68544", "0xffb4b4b4" },
									   	   { "0xff2ede11", "0xffffd200", "0xffff5d5b", "0xffff3bc1", "0xff5f8efb", "0xff0fc6db", "0xff8e56e3", "0xffb7621d", "0xff7f7f7f" },
									   	   { "0xff0f9802", "0xffff9910", "0xffdd2a26", "0xffff00a2", "0xff386eea", "0xff07a2b4", "0xff703bc1", "0xff964a0c", "0xff565656" },
									   	   { "0xff0a6601", "0xffff5a00", "0xffd30400", "0xffbf006c", "0xff0040d6", "0xff027685", "0xff541aad", "0xff693305", "0xff131313" }};
	
	/**
	 * Filled in row-major order, so the button for row r, column c is entry r * 9 + c; for
	 * example, row 2, column 3 is entry 21.
	 */
	private ArrayList<Button> paletteButtons = new ArrayList<Button>();
	
	private static ColorPalettePopup instance = null;
	private PaletteListener colorListener;
	
	private FrameLayout paletteLayout;
	
	/**
	 * One popup is shared by every ColorBarView. It is rebuilt when a caller passes a context
	 * other than the one it was built with.
	 */
	public static ColorPalettePopup getInstance(Context context)
	{
		if (instance == null || instance.getContext() != context)
			instance = new ColorPalettePopup(context);
		return instance;
	}
	
	public ColorPalettePopup(Context context)
	{
		super(context);

		backgroundButton = new Button(getContext());
		backgroundButton.setVisibility(View.VISIBLE);
		backgroundButton.setBackgroundColor(Color.TRANSPARENT);
		// The listener is on the popup itself, so taps that land outside the palette's clickable
		// buttons fall through to it and request a close.
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				colorListener.requestClosePaleteView();
			}
		});
		
		paletteLayout = new FrameLayout(getContext());
		paletteLayout.setBackgroundColor(Color.TRANSPARENT);
		addView(paletteLayout);
		// setYPosition later reapplies these same values with only the second offset replaced,
		// which moves the frame vertically without resizing it.
		ChartUtils.setFLayoutAuto(paletteLayout, 29, 250, 420, 240);
		paletteLayout.bringToFront();
		
		swatch1 = new ImageView(getContext());
		swatch1.setVisibility(View.VISIBLE);
		swatch1.setBackgroundDrawable(NinePatchCache.getInstance().getImage("popup_color1"));
		paletteLayout.addView(swatch1);
		// Border pieces: 10 by 10 squares at offsets 0 and 410, strips 400 long across the top and
		// bottom, and strips 220 tall down the sides, framing the area from 10 to 410.
		ChartUtils.setFLayoutAuto(swatch1, 0, 0, 10, 10);
		
		swatch2 = new ImageView(getContext());
		swatch2.setVisibility(View.VISIBLE);
		swatch2.setBackgroundDrawable(NinePatchCache.getInstance().getImage("popup_color2"));
		paletteLayout.addView(swatch2);
		ChartUtils.setFLayoutAuto(swatch2, 10, 0, 400, 10);
		
		swatch3 = new ImageView(getContext());
		swatch3.setVisibility(View.VISIBLE);
		swatch3.setBackgroundDrawable(NinePatchCache.getInstance().getImage("popup_color3"));
		paletteLayout.addView(swatch3);
		ChartUtils.setFLayoutAuto(swatch3, 410, 0, 10, 10);
		
		swatch4 = new ImageView(getContext());
		swatch4.setVisibility(View.VISIBLE);
		swatch4.setBackgroundDrawable(NinePatchCache.getInstance().getImage("popup_color4"));
		paletteLayout.addView(swatch4);
		ChartUtils.setFLayoutAuto(swatch4, 0, 10, 10, 220);
		
		centerButton = new Button(getContext());
		centerButton.setVisibility(View.VISIBLE);
		// Added before the colour buttons, so as an earlier child of paletteLayout it is drawn
		// beneath them and fills the gaps between them.
		centerButton.setBackgroundColor(0xFF292929);
		paletteLayout.addView(centerButton);
		ChartUtils.setFLayoutAuto(centerButton, 10, 10, 400, 220);
		
		swatch5 = new ImageView(getContext());
		swatch5.setVisibility(View.VISIBLE);
		swatch5.setBackgroundDrawable(NinePatchCache.getInstance().getImage("popup_color5"));
		paletteLayout.addView(swatch5);
		ChartUtils.setFLayoutAuto(swatch5, 410, 10, 10, 220);
		
		swatch6 = new ImageView(getContext());
		swatch6.setVisibility(View.VISIBLE);
		swatch6.setBackgroundDrawable(NinePatchCache.getInstance().getImage("popup_color6"));
		paletteLayout.addView(swatch6);
		ChartUtils.setFLayoutAuto(swatch6, 0, 229, 10, 10);
		
		swatch7 = new ImageView(getContext());
		swatch7.setVisibility(View.VISIBLE);
		swatch7.setBackgroundDrawable(NinePatchCache.getInstance().getImage("popup_color7"));
		paletteLayout.addView(swatch7);
		ChartUtils.setFLayoutAuto(swatch7, 10, 229, 400, 10);
		
		swatch8 = new ImageView(getContext());
		swatch8.setVisibility(View.VISIBLE);
		swatch8.setBackgroundDrawable(NinePatchCache.getInstance().getImage("popup_color8"));
		paletteLayout.addView(swatch8);
		ChartUtils.setFLayoutAuto(swatch8, 410, 229, 10, 10);
		
		int rowIndex, colIndex;
		
		for (rowIndex = 0; rowIndex < 5; rowIndex++)
		{
			for (colIndex = 0; colIndex < 9; colIndex++)
			{
				Button paletteButton = new Button(getContext());
				paletteButton.setBackgroundColor(ChartUtils.colorFromString(colorTable[rowIndex][colIndex]));
				paletteLayout.addView(paletteButton);
				paletteButtons.add(paletteButton);
				// Offsets step by 45 against a size of 40, leaving a gap of 5; for example, row 2,
				// column 3 gets 10 + 135 = 145 and 10 + 90 = 100, and the last column's 370 plus
				// 40 ends at 410, where the right border starts.
				ChartUtils.setFLayoutAuto(paletteButton, 10 + 45*colIndex, 10 + 45*rowIndex, 40, 40);
			}
		}
	}
	
	public void setOnColorPletteLisetener(PaletteListener colorListener)
	{
		this.colorListener = colorListener;
	}
	
	public void setOnPletteButtonClickListener(OnClickListener clickListener)
	{
		for (int buttonIndex = 0; buttonIndex < paletteButtons.size(); buttonIndex++)
			paletteButtons.get(buttonIndex).setOnClickListener(clickListener);
	}
	
	public void setYPosition(int yPosition)
	{
		ChartUtils.setFLayoutAuto(paletteLayout, 29, yPosition, 420, 240);
	}
	
	interface PaletteListener 
	{
		public void requestClosePaleteView();
		public int getIndexFromColorButton();
		public OnClickListener setClickListener();
	}
}

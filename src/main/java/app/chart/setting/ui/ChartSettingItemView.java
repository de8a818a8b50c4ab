/*
 * Builds a collapsible settings row: a title strip holding a title label, a side label, a select
 * button, a delete tile and an arrow tile, stacked above a content area that starts at zero
 * height. The constructor runs createTitle before createContent, so the title strip sits above the
 * content in this vertical layout. A title tap reports index to the listener as a select, and a
 * delete tap reports it as a delete. The arrow tile toggles the content area between zero height
 * and the height passed to setSubView. The click handlers read index, listener and subViewHeight
 * when they fire, so later setter calls take effect on the next tap.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

public class ChartSettingItemView extends LinearLayout
{

	FrameLayout titleLayout;

	LinearLayout contentLayout;
	String downImageName;

	ToggleTile arrowButton;

	Button titleButton;
	ToggleTile deleteButton;

	/**
	 * Passed to both listener callbacks so the owner can tell rows apart; stays 0 until setIndex
	 * is called.
	 */
	int index		= 0;
	OnListItemActionListener listener;
	String upImageName;

	ImageView			sideBg;
	ImageView			titleBg;
	TextView	sideView;

	/**
	 * Unconverted height of the sub view, read only when the arrow expands the content. It stays 0
	 * until setSubView runs, so expanding earlier leaves the content area at zero height.
	 */
	int					subViewHeight	= 0;
	TextView	titleView;

	public ChartSettingItemView(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		// Every setter dereferences a child view, so the children must exist before the
		// constructor returns.
		createView();
	}

	public void createContent()
	{

		contentLayout = new LinearLayout(this.getContext());
		// starts collapsed; the arrow button expands it to the sub view height
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);

		contentLayout.setOrientation(LinearLayout.VERTICAL);

		contentLayout.setLayoutParams(param);
		int bg_color = ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", "");
		contentLayout.setBackgroundColor(bg_color);

		addView(contentLayout);
	}

	public void createTitle()
	{
		FrameLayout.LayoutParams flayout = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT
				| Gravity.TOP);

		titleLayout = new FrameLayout(this.getContext());
		titleLayout.setLayoutParams(flayout);

		titleBg = new ImageView(getContext());
		titleBg.setVisibility(View.VISIBLE);
		titleBg.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_chart_setting01"));
		titleLayout.addView(titleBg);

		// Kept in fields because the arrow handler swaps the tile background between these two
		// names on each toggle.
		upImageName = "btn_up_en";
		downImageName = "btn_down";

		sideBg = new ImageView(getContext());
		sideBg.setVisibility(View.VISIBLE);
		sideBg.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_grey_02"));
		titleLayout.addView(sideBg);

		titleView = new TextView(getContext());
		titleLayout.addView(titleView);

		sideView = new TextView(getContext());
		titleLayout.addView(sideView);

		titleButton = new Button(this.getContext());
		titleButton.setVisibility(View.VISIBLE);
		titleButton.setBackgroundColor(Color.TRANSPARENT);

		// A later setClickListener call replaces this handler, and onListItemSelect then stops
		// firing for title taps.
		titleButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onListItemSelect(index);
				}
			}
		});

		titleLayout.addView(titleButton);

		deleteButton = new ToggleTile(this.getContext());
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setImgName("btn_x");
		deleteButton.setClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onListItemDelete(index);
				}
			}
		});

		titleLayout.addView(deleteButton);

		arrowButton = new ToggleTile(this.getContext());
		arrowButton.setVisibility(View.VISIBLE);
		arrowButton.setImgName(downImageName);
		arrowButton.setClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// The clicked view's parent is treated as the tile whose chosen state is read and
				// flipped, so this relies on the click being delivered by a direct child of a
				// ToggleTile.
				ToggleTile tile = (ToggleTile) v.getParent();
				// Chosen means expanded: this branch collapses to zero height and shows the down
				// image. The else branch expands and shows the up image.
				if (tile.getChosen())
				{
					tile.setChosen(false);
					tile.setBackgroundDrawable(NinePatchCache.getInstance().getImage(downImageName));
					LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, 0);

					contentLayout.setLayoutParams(param);
				}
				else
				{
					tile.setChosen(true);
					tile.setBackgroundDrawable(NinePatchCache.getInstance().getImage(upImageName));
					// The height is converted with changeUnit(…, false), the same flag used for
					// vertical sizes elsewhere, e.g. a sub view height of 300 becomes
					// changeUnit(300, false) pixels.
					LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, (int) ChartUnitManager.changeUnit(subViewHeight, false));

					contentLayout.setLayoutParams(param);
				}
			}
		});

		titleLayout.addView(arrowButton);

		ChartUtils.setFLayoutAuto(titleBg, 0, 0, 440, 50);
		ChartUtils.setFLayoutAuto(sideBg, 440, 0, 50, 50);
		ChartUtils.setFLayoutAuto(titleView, 10, 0, 490, 50);
		ChartUtils.setFLayoutAuto(sideView, 280, 0, 150, 50);
		// The button was added after both labels, so it is drawn on top and takes taps over the
		// text in the 0–440 span. The delete tile shares the 440 slot with the side background,
		// and the arrow follows at 490.
		ChartUtils.setFLayoutAuto(titleButton, 0, 0, 440, 50);
		ChartUtils.setFLayoutAuto(deleteButton, 440, 0, 50, 50);
		ChartUtils.setFLayoutAuto(arrowButton, 490, 0, 50, 50);

		this.addView(titleLayout);

	}

	public void createView()
	{
		createTitle();
		createContent();
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * This replaces the select handler set in createTitle, so title taps no longer reach
	 * onListItemSelect.
	 */
	public void setClickListener(View.OnClickListener listener)
	{
		titleButton.setOnClickListener(listener);
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setOnListItemSelectListener(OnListItemActionListener listener)
	{
		this.listener = listener;
	}

	public void setSideGravity(int g)
	{
		this.sideView.setGravity(g);
	}

	public void setSideText(String text)
	{
		sideView.setText(text);
	}

	public void setSideTextColor(int color)
	{
		sideView.setTextColor(color);
	}

	public void setSideTextSize(int size)
	{
		sideView.setTextSize(size);
	}

	public void setSideTypeface(Typeface typeface)
	{
		sideView.setTypeface(typeface);
	}

	/**
	 * Each call adds another child to the content area but keeps only the latest height, so with
	 * several sub views the expanded height is the last one given.
	 */
	public void setSubView(FrameLayout cv, int Height)
	{
		contentLayout.addView(cv);
		subViewHeight = Height;
	}

	public void setTitleGravity(int g)
	{
		this.titleView.setGravity(g);
	}

	public void setTitleText(String text)
	{
		titleView.setText(text);
	}

	public void setTitleTextColor(int color)
	{
		titleView.setTextColor(color);
	}

	public void setTitleTextSize(int size)
	{
		titleView.setTextSize(size);
	}

	public void setTitleTypeface(Typeface typeface)
	{
		titleView.setTypeface(typeface);
	}

	/**
	 * Both callbacks receive the row's index as set by setIndex.
	 */
	public interface OnListItemActionListener
	{
		public void onListItemDelete(int index);

		public void onListItemSelect(int index);
	}
}

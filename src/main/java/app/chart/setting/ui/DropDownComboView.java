/*
 * A combo selector that shows the image of the chosen entry and, when opened, a panel of five
 * image rows placed in a parent frame. The constructor creates and sizes the panel, fills
 * itemNames with five image keys and sets itemCount from that list.
 * setParentFramewithXPositionwithYPosition stores the parent frame, positions the panel and builds
 * one row per entry. showAppendedView and closeAppendView add and remove the panel in that frame.
 * Each row's button selects its index, notifies selectListener, then closes the panel. panel,
 * parentFrame, selectedIndex, initX, selectListener and index are inherited state shared with
 * DropDownView.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

public class DropDownComboView extends DropDownView
{

	private int			itemCount	= 5;
	private ArrayList<String>	itemNames;
	private ImageView	imageView;

	public DropDownComboView(Context context)
	{
		super(context);
		// The panel width depends on the orientation at construction time, 540 in portrait and 923
		// in landscape. In any other orientation no layout is applied.
		panel = new DropDownPanel(getContext());

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setFLayoutAuto(panel, 0, 0, 540, 1800);
		}
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			ChartUtils.setFLayoutAuto(panel, 0, 0, 923, 1800);
		}

		itemNames = new ArrayList<String>();
		itemNames.add("combo_line1");
		itemNames.add("combo_line2");
		itemNames.add("combo_line3");
		itemNames.add("combo_line4");
		itemNames.add("combo_line5");

		// itemCount drives both the number of rows built and the panel height of itemCount * 50.
		itemCount = itemNames.size();

		imageView = new ImageView(getContext());
		imageView.setVisibility(View.VISIBLE);
		addView(imageView);
	}

	public void closeAppendView()
	{
		this.parentFrame.removeView((DropDownComboView.this.panel));
	}

	@Override
	public int getItemCount()
	{
		return itemCount;
	}

	@Override
	public void selectIndex(int index)
	{
		// Re-selecting the current entry does nothing, so its image is not reloaded. An index
		// outside 0 to 4 makes itemNames.get throw.
		if (selectedIndex != index)
		{
			imageView.setBackgroundDrawable(NinePatchCache.getInstance().getImage(itemNames.get(index)));
			selectedIndex = index;
		}
	}

	public void setParentFramewithXPositionwithYPosition(FrameLayout fLayout, int xPos, int yPos, int width)
	{

		initX = xPos;

		parentFrame = fLayout;
		// With five entries the panel height passed on is 5 * 50 = 250 units.
		panel.setXPositionwithYPositionwithHeight(xPos, yPos, width, itemCount * 50);

		double w = ChartUnitManager.changeUnit(width, true);
		int h = (int) (ChartUnitManager.changeUnit(50f, false));
		// The selected image takes 80% of the converted width, e.g. 200 units wide gives an image
		// of 0.8 * changeUnit(200, true) pixels with a 10-unit left margin.
		FrameLayout.LayoutParams l = new FrameLayout.LayoutParams((int) (w * 0.8), h, Gravity.LEFT);
		l.setMargins((int) (ChartUnitManager.changeUnit(10f, true)), 0, 0, 0);
		imageView.setLayoutParams(l);

		int count = itemCount;
		ArrayList<View> views = new ArrayList<View>();

		// Row 0 gets the top background, row count-1 the bottom one, and the rest the middle one.
		// With five rows that is top, mid, mid, mid, bottom.
		for (int i = 0; i < count; i++)
		{
			DropDownItemView item = new DropDownItemView(getContext());

			item.setIndex(i);
			item.setItemImage(itemNames.get(i));

			if (i == 0)
			{
				item.makeTopImage();
			}
			else if (i == count - 1)
			{
				item.makeBottomImage();
			}
			else
			{
				item.makeMidImage();
			}

			views.add(item);
		}

		panel.addDropDownButton(views, width);
	}

	@Override
	public void setXPositionwithYPosition(int xPos, int yPos, int w)
	{

		// This repeats the image sizing from setParentFramewithXPositionwithYPosition and moves
		// the panel, but builds no rows.
		double width = ChartUnitManager.changeUnit(w, true);
		int height = (int) (ChartUnitManager.changeUnit(50f, false));
		FrameLayout.LayoutParams l = new FrameLayout.LayoutParams((int) (width * 0.8), height, Gravity.LEFT);
		l.setMargins((int) (ChartUnitManager.changeUnit(10f, true)), 0, 0, 0);
		imageView.setLayoutParams(l);
		panel.setXPositionwithYPositionwithHeight(xPos, yPos, w, itemCount * 50);
	}

	@Override
	public void showAppendedView()
	{
		// Uses the frame stored by setParentFramewithXPositionwithYPosition, so that method has to
		// run first.
		this.parentFrame.addView(DropDownComboView.this.panel);
	}

	public class DropDownItemView extends FrameLayout
	{
		private Button		button;
		private ImageView	itemImageView;
		private int			index	= 0;

		public DropDownItemView(Context context)
		{
			super(context);

			button = new Button(getContext());
			button.setVisibility(View.VISIBLE);
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Selection is updated before the listener runs, so the listener sees the new
					// selectedIndex. selectListener is optional and is skipped when not set.
					DropDownComboView.this.selectIndex(DropDownItemView.this.index);
					// The listener receives the combo's own inherited index field, which names
					// this combo, not the tapped row. The row can be read from selectedIndex.
					if (DropDownComboView.this.selectListener != null)
						DropDownComboView.this.selectListener.onAfterSetSelectIndex(DropDownComboView.this.index);
					DropDownComboView.this.closeAppendedView();
				}
			});
			button.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			addView(button);

			itemImageView = new ImageView(getContext());
			itemImageView.setVisibility(View.VISIBLE);
			// Each row image is a fixed 90 units wide with a 10-unit left margin, filling the row
			// height.
			FrameLayout.LayoutParams l = new FrameLayout.LayoutParams((int) (ChartUnitManager.changeUnit(90f, true)),
					LayoutParams.FILL_PARENT, Gravity.LEFT);
			l.setMargins((int) (ChartUnitManager.changeUnit(10f, true)), 0, 0, 0);
			itemImageView.setLayoutParams(l);
			addView(itemImageView);
		}

		public int getIndex()
		{
			return index;
		}

		public void makeBottomImage()
		{
			// Row backgrounds use the getImage overload that takes a context, a folder and a file
			// name, unlike the single-key lookups used elsewhere.
			setBackgroundDrawable(NinePatchCache.getInstance().getImage(getContext(), "images/", "dropboxlist_bg_b.9.png"));
		}

		public void makeMidImage()
		{
			setBackgroundDrawable(NinePatchCache.getInstance().getImage(getContext(), "images/", "dropboxlist_bg_m.9.png"));
		}

		public void makeTopImage()
		{
			setBackgroundDrawable(NinePatchCache.getInstance().getImage(getContext(), "images/", "dropboxlist_bg_t.9.png"));
		}

		public void setIndex(int idx)
		{
			index = idx;
		}

		public void setItemImage(String idx)
		{
			this.itemImageView.setBackgroundDrawable(NinePatchCache.getInstance().getImage(idx));
		}

	}

}

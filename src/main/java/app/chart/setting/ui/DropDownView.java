/*
 * Shows a titled combo box that, when tapped, adds a full-screen DropDownPanel to a parent frame
 * supplied by the caller; the panel holds one DropDownItem, 50 units tall, per string.
 * setListItemwithParentFramewithXPositionwithYPosition must be called first, because it stores the
 * parent frame, item width and list and builds the items. Tapping an item writes its text into the
 * title, records selectedIndex, reports to the OnSelectIndexListener and removes the panel.
 * Tapping the panel outside the items removes it and reports a cancel. The chosen flag tracks
 * whether the panel is attached.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

public class DropDownView extends FrameLayout
{
	/**
	 * These are the background choices for makeDropDownButtonwithItemTitlewithIndex: the first
	 * list entry uses TOP, the last uses BOTTOM and the rest use MIDDLE.
	 */
	public static int BTN_DROPDOWN_TOP = 0;
	public static int BTN_DROPDOWN_MIDDLE = 1;
	public static int BTN_DROPDOWN_BOTTOM = 2;

	private boolean chosen = false;	
	
	protected BackgroundDrawButton backgroundButton;
	protected TextView titleView;
	protected FrameLayout parentFrame = null;
	private int itemWidth = 0;
	protected int index = 0;
	/**
	 * -1 means nothing is selected yet; selectIndex sets it to the tapped item's position in
	 * items.
	 */
	protected int selectedIndex = -1;
	protected int initX = 0;
	
	protected ArrayList<String> items = null;
	/**
	 * Field initializers run after the FrameLayout constructor, so getContext() already returns
	 * the context here.
	 */
	protected DropDownPanel panel = new DropDownPanel(getContext());
		
	protected OnSelectIndexListener selectListener;
	
	
	public DropDownView(Context ctx)
	{
		super(ctx);
		
		if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			// The panel is sized to the whole screen area (540 or 923 wide, 1800 tall) so that any
			// tap outside the item buttons lands on the panel and cancels.
			ChartUtils.setFLayoutAuto(panel,0,0,540,1800);
		}
		else if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ChartUtils.setFLayoutAuto(panel,0,0,923,1800);
		}		
		
		setBackgroundDrawable(NinePatchCache.getInstance().getImage(getContext(),"images/","combo.9.png"));

		this.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without a parent frame there is nowhere to attach the panel, so taps are ignored
				// until the list has been set.
				if(parentFrame == null) return;
				if(selectListener != null) 
					selectListener.onBeforeSetSelectIndex((DropDownView) v);
				showAppendedView();
			}
		});
		
		titleView = new TextView(getContext());
		FrameLayout.LayoutParams sub_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		sub_params.setMargins((int)ChartUnitManager.changeUnit(11, true), 0, 0,0);
		
		titleView.setLayoutParams(sub_params);
		titleView.setTextSize(ChartUnitManager.changeFontSize(20));
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTypeface(ChartUnitManager.tfBold);
		titleView.setBackgroundColor(0);
		int color = ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", "");
		titleView.setTextColor(color);
		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		addView(titleView);
	}
	
	public class DropDownPanel extends FrameLayout{
		protected Button cancelButton;
		protected FrameLayout buttonLayout;
		
		public DropDownPanel(Context ctx){
			super(ctx);
			this.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Here index is the enclosing DropDownView's index, since the panel has no
					// index of its own.
					closeAppendedView();
					if(selectListener != null) 
						selectListener.onCancelSetSelectIndex(index);
				}
			});
			
			buttonLayout = new FrameLayout(getContext());
			buttonLayout.setBackgroundColor(0);
			
			addView(buttonLayout);
		}
		
		public void addDropDownButton(ArrayList<View> views, int itemWidth){
			for(int i=0; i<views.size(); i++){
				buttonLayout.addView(views.get(i));
				// Item i is placed at y = i * 50, so three items sit at 0, 50 and 100 and fill a
				// button layout 150 tall.
				ChartUtils.setFLayoutAuto(views.get(i), 0, i * 50, itemWidth, 50);
			}
		}
		
		public void setXPositionwithYPositionwithHeight(int x, int y, int w, int h){
			ChartUtils.setFLayoutAuto(buttonLayout, x, y, w, h);
		}
	}
	
	
	
	public class DropDownItem extends FrameLayout{
		protected Button button;
		protected BackgroundDrawImageView icon;
		protected TextView label;
		protected int index = 0;
		
		public DropDownItem(Context ctx){
			super(ctx);
			icon = new BackgroundDrawImageView(getContext());
			// This reads the enclosing view's itemWidth at construction time, so itemWidth must be
			// assigned before items are built; a width of 0 gives a zero-width icon background.
			FrameLayout.LayoutParams new_param = new FrameLayout.LayoutParams((int)ChartUnitManager.changeUnit(itemWidth, true), (int)ChartUnitManager.changeUnit(50, false));
			icon.setLayoutParams(new_param);
			addView(icon);
			
			label = new TextView(getContext());
			FrameLayout.LayoutParams sub_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
			sub_params.setMargins((int)ChartUnitManager.changeUnit(11, true), 0, 0,0);
			label.setLayoutParams(sub_params);
			label.setTextSize(ChartUnitManager.changeFontSize(20));
			label.setTypeface(ChartUnitManager.tfBold);
			int color = ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", "");
			label.setTextColor(color);
			label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			addView(label);
			
			this.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The item's own index picks the title text, while the listener gets the
					// drop-down's index; listeners read getSelectedIndex to learn the choice.
					selectIndex(index);
					if(selectListener != null)
						selectListener.onAfterSetSelectIndex(DropDownView.this.index);
					closeAppendedView();
				}
			});
		}
		
		public int getIndex(){
			return index;
		}
		
		public void setIndex(int ind){
			index = ind;
		}
		
		public void setItemText(String text){
			label.setText(text);
		}
		
		public void makeTopImage(){
			icon.setBackgroundDrawable(NinePatchCache.getInstance().getImage(getContext(),"images/","dropboxlist_bg_t.9.png"));
		}
		
		public void makeMidImage(){
			icon.setBackgroundDrawable(NinePatchCache.getInstance().getImage(getContext(),"images/","dropboxlist_bg_m.9.png"));
		}
		
		public void makeBottomImage(){
			icon.setBackgroundDrawable(NinePatchCache.getInstance().getImage(getContext(),"images/","dropboxlist_bg_b.9.png"));
		}
	}
	
	/**
	 * A type other than the three constants leaves the item without a background image.
	 */
	public DropDownItem makeDropDownButtonwithItemTitlewithIndex(int type, String text, int index){
		DropDownItem ret = new DropDownItem(getContext());
		if(type == BTN_DROPDOWN_TOP)
			ret.makeTopImage();
		else if(type == BTN_DROPDOWN_BOTTOM)
			ret.makeBottomImage();
		else if(type == BTN_DROPDOWN_MIDDLE)
			ret.makeMidImage();
		
		ret.setItemText(text);
		ret.setIndex(index);
		
		return ret;
	}
	
	public void setXPositionwithYPosition(int x, int y, int itemwidth){
		// Requires items to be set already; the height is the item count times 50.
		panel.setXPositionwithYPositionwithHeight(x, y, itemwidth, items.size() * 50);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}
	
	public void setListItemwithParentFramewithXPositionwithYPosition(ArrayList<String> list, FrameLayout parentFrame, int x, int y, int itemwidth){
		initX = x;
		this.parentFrame = parentFrame;
		// itemWidth is assigned before the loop because each DropDownItem constructor reads it.
		itemWidth = itemwidth;
		panel.setXPositionwithYPositionwithHeight(x, y, itemwidth, list.size() * 50);
		items = list;
		
		ArrayList<View> btnarr = new ArrayList<View>();
		for(int i=0;i<list.size();i++){
			// With one entry only the i == 0 branch runs, so a single item gets the top image;
			// with two entries, the second gets the bottom image.
			if(i==0)
			btnarr.add(makeDropDownButtonwithItemTitlewithIndex(BTN_DROPDOWN_TOP, list.get(i), i));
			else if(i==list.size()-1)
				btnarr.add(makeDropDownButtonwithItemTitlewithIndex(BTN_DROPDOWN_BOTTOM, list.get(i), i));
			else
				btnarr.add(makeDropDownButtonwithItemTitlewithIndex(BTN_DROPDOWN_MIDDLE, list.get(i), i));
		}
		panel.addDropDownButton(btnarr, itemwidth);
	}
	
	public void setTitleText( String text){
		titleView.setText(text);
	}
	
	public void selectIndex(int ind){
		// Selecting the current index again changes nothing; any other ind must be a valid
		// position in items, since ArrayList.get throws otherwise.
		if(selectedIndex == ind) return;
		else{
			titleView.setText(items.get(ind));
			selectedIndex = ind;
		}
	}
	
	public void showAppendedView(){
		setChosen(true);
		// Android's addView throws if the panel already has a parent, so this must not run while
		// the panel is shown.
		this.parentFrame.addView(this.panel);
	}
	
	public void closeAppendedView(){
		setChosen(false);
		this.parentFrame.removeView(this.panel);
	}
	
	/**
	 * 選択中リスナを登録する
	 * @param l 選択中リスナ
	 */
	public void setOnSetSelectIndexListener(OnSelectIndexListener l)
	{
		selectListener = l;
	}
	
	/**
	 * ドロップダウンの選択中状態を設定する
	 * @param s 選択中状態
	 */
	public void setChosen(boolean s)
	{
		chosen = s;
		if(s)
			this.setBackgroundDrawable(NinePatchCache.getInstance().getImage(getContext(),"images/","combo.9.png"));
		else
			this.setBackgroundDrawable(NinePatchCache.getInstance().getImage(getContext(),"images/","combo.9.png"));
	}
	
	/**
	 * ドロップダウンの選択中状態を取得する
	 */
	public boolean getChosen()
	{
		return chosen;
	}
	
	public int getSelectedIndex(){
		return this.selectedIndex;
	}
	
	public int getItemCount(){
		if(items == null) return 0;
		return items.size();
	}
	
	public int getInitX(){
		return initX;
	}
	
	/**
	 * ドロップダウンのインデックスを設定する
	 * @param i インデックス
	 */
	public void setIndex(int i)
	{
		index = i;
	}
	
	/**
	 * ドロップダウンのインデックスを取得する
	 * @return インデックス
	 */
	public int getIndex()
	{
		return index;
	}
	
	public interface OnSelectIndexListener
	{
		public void onBeforeSetSelectIndex(DropDownView v);		// ドロップダウンが開く前
		public void onAfterSetSelectIndex(int index);			// 選択が終わった後
		public void onCancelSetSelectIndex(int index);			// 選択をキャンセルした場合
	}
}

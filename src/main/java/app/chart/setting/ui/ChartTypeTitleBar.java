/*
 * Builds one collapsible settings section: a title row holding a radio-style ChoiceButton, title
 * text, a reset tile and an expand tile, stacked above a content area that starts at zero height.
 * createView adds the title row before the content area, so the vertical layout puts the title on
 * top. setSubView supplies the child view and its open height. Tapping the expand tile calls
 * OnSubViewOpenListener and then grows the content area to that height. Taps on the title area and
 * on the reset tile report this section's index to OnChartTypeChangeListener.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

public class ChartTypeTitleBar extends LinearLayout {
	TextView titleView;
	ChoiceButton choiceButton;
	ToggleTile subViewButton;
	ToggleTile resetButton;
	LinearLayout contentView;
	ImageView topBg;
	ImageView greyBg;
	Button clickArea;
	FrameLayout titleBar;
	ImageView separator;

	/**
	 * Expand-tile image names looked up in NinePatchCache: upImage is shown while the content is
	 * open, downImage while it is closed.
	 */
	String upImage;
	String downImage;

	/**
	 * index identifies this section in every listener callback; subViewHeight stays 0 until
	 * setSubView is called.
	 */
	int index = 0;
	int subViewHeight = 0;
	private Context context;

    public ChartTypeTitleBar(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        createView();
    }

	public void createContent(){
		contentView = new LinearLayout(getContext());
		// Height 0 keeps the content collapsed until the expand tile is tapped.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setLayoutParams(param);
		addView(contentView);
	}
	public void createTitle(){
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		titleBar = new FrameLayout(getContext());
		titleBar.setLayoutParams(param);
		
		topBg = new ImageView(getContext());
		topBg.setVisibility(ImageView.VISIBLE);
		topBg.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_chart_setting01"));
		titleBar.addView(topBg);
		
		greyBg = new ImageView(getContext());
		greyBg.setVisibility(ImageView.VISIBLE);
		greyBg.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_grey_02"));
		titleBar.addView(greyBg);
		
		upImage = "btn_up_en";
		downImage = "btn_down";
		
		titleView = new TextView(getContext());
		titleBar.addView(titleView);
		
		choiceButton = new ChoiceButton(getContext());
		titleBar.addView(choiceButton);
		
		// FrameLayout draws later children on top, so clickArea catches taps over titleView and
		// choiceButton. The reset and expand tiles are added after it and stay tappable above it.
		clickArea = new Button(getContext());
		clickArea.setVisibility(ImageView.VISIBLE);
		clickArea.setBackgroundColor(Color.TRANSPARENT);
		clickArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ( chartTypeListener != null )
					chartTypeListener.onSetChartType(index);
			}
		});
		titleBar.addView(clickArea);
		
		resetButton = new ToggleTile(getContext());
		resetButton.setVisibility(ImageView.VISIBLE);
		resetButton.setImgName("btn_reset");
		resetButton.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reset is reported only while the expand tile is chosen, meaning the content area
				// is open; taps on a closed section do nothing.
				if ( subViewButton.getChosen() )
					chartTypeListener.onReset(index);
			}
		});
		titleBar.addView(resetButton);
		
		subViewButton = new ToggleTile(getContext());
		subViewButton.setVisibility(ImageView.VISIBLE);
		subViewButton.setImgName(downImage);
		subViewButton.setClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// toggles the content area open or closed
				ToggleTile tile = (ToggleTile) arg0.getParent();
				if ( tile.getChosen() ){
					tile.setChosen(false);
					tile.setBackgroundDrawable(NinePatchCache.getInstance().getImage(downImage));
					// Closing only shrinks the content to height 0; the child view stays attached
					// for the next opening.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 0);
					contentView.setLayoutParams(param);
				}else{
					tile.setChosen(true);
					tile.setBackgroundDrawable(NinePatchCache.getInstance().getImage(upImage));
					// The listener runs before subViewHeight is read, so a setSubView call made
					// inside it sets the height used by this same opening.
					subViewListener.openSubView(index);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, (int)ChartUnitManager.changeUnit(subViewHeight, false));
					contentView.setLayoutParams(param);
				}
			}
		});
		titleBar.addView(subViewButton);
		
		separator = new ImageView(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, (int)ChartUnitManager.changeUnit(1.0f, false), Gravity.BOTTOM | Gravity.LEFT);
		params.setMargins( 0, 0, 0, 0);
		separator.setLayoutParams(params);
		separator.setBackgroundColor(ChartUtils.colorFromString("0xffe2e4e7"));
		titleBar.addView(separator);
		
		// Only portrait and landscape get positions; under any other orientation no child is
		// placed through setFLayoutAuto. greyBg and resetButton receive identical values, so the
		// reset tile sits over the grey backing.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ChartUtils.setFLayoutAuto(topBg, 0, 0, 540, 50);
			ChartUtils.setFLayoutAuto(choiceButton, 0, 0, 50, 50);
			ChartUtils.setFLayoutAuto(titleView, 60,  0, 490, 50);
			ChartUtils.setFLayoutAuto(clickArea, 0, 0, 490, 50);
			ChartUtils.setFLayoutAuto(subViewButton, 490, 0, 50, 50);
			ChartUtils.setFLayoutAuto(greyBg, 440, 0, 50, 50);
			ChartUtils.setFLayoutAuto(resetButton, 440, 0, 50, 50);
		}else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ChartUtils.setFLayoutAuto(topBg, 0, 0, 923, 50);
			ChartUtils.setFLayoutAuto(choiceButton, 0, 0, 50, 50);
			ChartUtils.setFLayoutAuto(titleView, 60,  0, 873, 50);
			ChartUtils.setFLayoutAuto(clickArea, 0, 0, 823, 50);
			// In landscape the tiles are shifted by multiples of the density ratio and narrowed by
			// 4 times it. With a ratio of 2, the expand tile gets 873 + 8 = 881 and 50 - 8 = 42,
			// and greyBg and resetButton get 823 + 16 = 839 and 42.
			ChartUtils.setFLayoutAuto(subViewButton, 873 + (int)(4 * ChartUnitManager.getDensityRation(context)), 0, 50 - (int) (4 * ChartUnitManager.getDensityRation(context)), 50);
			ChartUtils.setFLayoutAuto(greyBg, 823 + (int)(8 * ChartUnitManager.getDensityRation(context)), 0, 50 - (int) (4 * ChartUnitManager.getDensityRation(context)), 50);
			ChartUtils.setFLayoutAuto(resetButton, 823 + (int)(8 * ChartUnitManager.getDensityRation(context)), 0, 50 - (int) (4 * ChartUnitManager.getDensityRation(context)), 50);
		}
		
		addView(titleBar);
	}
	public void createView(){
		createTitle();
		createContent();
	}
	public LinearLayout getContentView(){
		return contentView;
	}
	public int getIndex(){
		return index;
	}
	public ChoiceButton getRadioButton(){
		return choiceButton;
	}
	public TextView getTitle(){
		return titleView;
	}
	public void setIndex(int _index){
		index = _index;
	}    
    
    public interface OnSubViewOpenListener{
        public void openSubView(int index);
	}
    OnSubViewOpenListener subViewListener;
    public void setOnOpenSelectViewListener(OnSubViewOpenListener listener){
        subViewListener = listener;
	}
    
    public interface OnChartTypeChangeListener{
        public void onSetChartType(int index);
        public void onReset(int index);
	}
    OnChartTypeChangeListener chartTypeListener;
    public void setOnSetChartTypeListener(OnChartTypeChangeListener listener){
        chartTypeListener = listener;
    }
	/**
	 * Only stores the group on the ChoiceButton; putting the button into the group's list is a
	 * separate call to ChoiceGroup.addRadioButton.
	 */
	public void setRadioButtonGroup(ChoiceGroup group){
		choiceButton.setButtonGroup(group);
	}
	/**
	 * Replaces whatever the content area held. The new height is applied at the next opening, not
	 * to a section that is already open.
	 */
	public void setSubView(FrameLayout view, int height){
		contentView.removeAllViews();
		contentView.addView(view);
		subViewHeight = height;
	}
    public void setTitleGravity(int gravity){
        titleView.setGravity(gravity);
    }
	public void setTitleText(String text){
		titleView.setText(text);
	}
    public void setTitleTextColor(int color){
        titleView.setTextColor(color);
    }
    public void setTitleTextSize(int size){
        titleView.setTextSize(size);
	}
    public void setTitleTypeface(Typeface typeface){
        titleView.setTypeface(typeface);
	}
}

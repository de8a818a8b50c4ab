/*
 * A radio-style control: an icon, a title and a transparent button covering both, layered in a
 * FrameLayout. A tap does not change the button's own state; it only hands the button to
 * OnChoiceClickListener. The chosen look changes only when setChosen is called, for example by
 * ChoiceGroup.selectButton.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

public class ChoiceButton extends FrameLayout {
	/**
	 * Image names looked up in NinePatchCache for the unchosen and chosen icon.
	 */
	String normalImage;
	String selectedImage;
	ChoiceGroup buttonGroup;
	boolean chosen = false;
	ImageView iconView;
	TextView titleView;
	Button clickArea;
	private Context context;

    public ChoiceButton(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        createView();
    }

	public void createView(){
		normalImage = "radio";
		selectedImage = "radio_dn";
		
		iconView = new ImageView(getContext());
		iconView.setVisibility(ImageView.VISIBLE);
		iconView.setBackgroundDrawable(NinePatchCache.getInstance().getImage(normalImage));
		addView(iconView);
		titleView = new TextView(getContext());
		addView(titleView);
		
		clickArea = new Button(getContext());
		clickArea.setVisibility(ImageView.VISIBLE);
		clickArea.setBackgroundColor(Color.TRANSPARENT);
		clickArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // With no listener set the tap is dropped.
                if ( listener != null )
                    listener.onClickRadioBtn(ChoiceButton.this);
			}
		});
		// Added last, so it is drawn over the icon and title and takes taps on both.
		addView(clickArea);
		
		// Outside portrait and landscape nothing is positioned. In landscape the icon is 5 times
		// the density ratio narrower: with a ratio of 2 it is 40 - 10 = 30.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ChartUtils.setFLayoutAuto(iconView, 5, 5, 40, 40);
			ChartUtils.setFLayoutAuto(titleView, 50,  0, 170, 50);
			ChartUtils.setFLayoutAuto(clickArea, 0, 0, 170, 50);
		}else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ChartUtils.setFLayoutAuto(iconView, 5, 5, 40 - (int)(5 * ChartUnitManager.getDensityRation(context)), 40);
			ChartUtils.setFLayoutAuto(titleView, 50,  0, 170, 50);
			ChartUtils.setFLayoutAuto(clickArea, 0, 0, 170, 50);
		}
	}
	public ChoiceGroup getButtonGroup(){
		return buttonGroup;
	}
	public boolean getChosen(){
		return chosen;
	}
	public String getTitleText(){
		return (String) titleView.getText();
	}
	/**
	 * Only records the group; the group's own button list is not updated here.
	 */
	public void setButtonGroup(ChoiceGroup _group){
		buttonGroup = _group;
	}
	/**
	 * Keeps the chosen flag and the icon image in step; ChoiceGroup reads the flag back through
	 * getChosen.
	 */
	public void setChosen(boolean selected){
		chosen = selected;
		if(chosen){
			iconView.setBackgroundDrawable(NinePatchCache.getInstance().getImage(selectedImage));
		}else{
			iconView.setBackgroundDrawable(NinePatchCache.getInstance().getImage(normalImage));
		}
	}

    public interface OnChoiceClickListener{
        void onClickRadioBtn(ChoiceButton button);
	}
    OnChoiceClickListener listener;
    public void setOnClickRadioBtnListener(OnChoiceClickListener listener){
        this.listener=listener;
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

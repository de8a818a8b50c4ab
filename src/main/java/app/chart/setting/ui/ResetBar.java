/*
 * A header row with a title and a reset tile over a grey backing. Tapping the tile passes the
 * bar's gubn value to OnResetListener. The value starts as RESET_VARIABLES and is changed with
 * setGubn; this class only hands it over and does not interpret it.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.util.ChartUtils;

public class ResetBar extends FrameLayout {
	ImageView bgImage;
	ImageView greyBg;
    TextView titleView;
    ToggleTile resetButton;
	
	/**
	 * Values meant for setGubn; whichever one is set is what onReset receives.
	 */
	public static int RESET_VARIABLES = 0;
	public static int RESET_PROPERTIES = 1;
	public static int RESET_MAPROPERTY = 10;
	public static int RESET_SELLINGBAROPTION = 20;
	/**
	 * Read at tap time, so a setGubn call after construction applies to the next tap.
	 */
	int gubn = RESET_VARIABLES;
	private Context context;

    public ResetBar(Context context) {
        super(context);
        this.context = context;
        createView();
    }

	public void createView(){
		bgImage = new ImageView(getContext());
		bgImage.setVisibility(ImageView.VISIBLE);
		bgImage.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_chart_setting01"));
		addView(bgImage);
		
		
		greyBg = new ImageView(getContext());
		greyBg.setVisibility(ImageView.VISIBLE);
		greyBg.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_grey_02"));
		addView(greyBg);
		
		titleView = new TextView(getContext());
		addView(titleView);
		
		resetButton = new ToggleTile(getContext());
		resetButton.setVisibility(ImageView.VISIBLE);
		resetButton.setImgName("btn_reset");
		resetButton.setClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no listener set the tap is ignored.
				if ( resetListener != null )
					resetListener.onReset(getGubn());
			}
		});
		addView(resetButton);
		
		// greyBg and resetButton receive identical values, so the tile sits on the grey square.
		// Orientations other than portrait and landscape get no positions.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ChartUtils.setFLayoutAuto(bgImage, 0, 0, 490, 50);
			ChartUtils.setFLayoutAuto(greyBg, 490, 0, 50, 50);
			ChartUtils.setFLayoutAuto(titleView, 10,  0, 490, 50);
			ChartUtils.setFLayoutAuto(resetButton, 490, 0, 50, 50);
		}else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ChartUtils.setFLayoutAuto(bgImage, 0, 0, 873, 50);
			ChartUtils.setFLayoutAuto(greyBg, 873, 0, 50, 50);
			ChartUtils.setFLayoutAuto(titleView, 10,  0, 873, 50);
			ChartUtils.setFLayoutAuto(resetButton, 873, 0, 50, 50);
		}
		
	}
	public int getGubn(){
		return gubn;
	}
	public void setGubn(int gubn){
		this.gubn = gubn;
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
    
    public interface OnResetListener{
        public void onReset(int gubn);
	}
    OnResetListener resetListener;
    public void setOnResetListener(OnResetListener listener){
        resetListener = listener;
	}
}

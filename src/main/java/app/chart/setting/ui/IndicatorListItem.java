/*
 * One row of the indicator list, tied to the key stored by setIndicatorKey. Tapping the row or its
 * checkbox adds or removes that indicator on the channel held by
 * ChartSettingView.sharedChartSetting(), then notifies OnIndicatorListItemClickListener. The
 * favorite tile adds or removes the key from favorites. The more tile opens a SubIndicatorView for
 * the key and registers this row as its TitleChangeListener, so onTitleChange shows the new title
 * in this row.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.indicator.sub.SubIndicatorView;
import app.chart.settings.ChartSettingView;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

public class IndicatorListItem extends FrameLayout implements SubIndicatorView.TitleChangeListener{
	CheckboxButton listView;
	ImageView bgImage;
	TextView titleView;
	ToggleTile favoriteButton;
	/**
	 * Mirrors favoriteButton's chosen state; setFavorite updates both together.
	 */
	boolean favorite = false;
	ToggleTile moreButton;
	String indicatorKey = "";
	ImageView separator;
	private Context context;

    public IndicatorListItem(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        createView();
    }

	public void createView(){
		setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_chart_setting01"));

		// Grey backing placed at the same coordinates as favoriteButton, which is drawn over it.
		bgImage = new ImageView(getContext());
		bgImage.setVisibility(ImageView.VISIBLE);
		bgImage.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_grey_02"));
		addView(bgImage);
		
		titleView = new TextView(getContext());
		titleView.setTypeface(ChartUnitManager.tfNormal);

		int subTitleColor = ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", "");
		titleView.setTextColor(subTitleColor);
		addView(titleView);
		
		listView = new CheckboxButton(getContext());
		// The checkbox forwards its tap through performClick, so both taps run the row's single
		// add/remove handler.
		listView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				performClick();
			}
		});
		addView(listView);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no channel the tap is ignored entirely, including the listener
				// notification.
				if(ChartSettingView.sharedChartSetting().m_pChartChannel == null)
					return;
				// The branch follows the checkbox's current chosen state; this handler does not
				// change the checkbox, which setChosen does.
				if(listView.getChosen()){//선택취소 작업
					ChartSettingView.sharedChartSetting().m_pChartChannel.removeSubIndicatorwithKey(-2, indicatorKey);
					// Removing SUB_VOLUME also removes SUB_VOLUME_MA with the same -2 argument, so
					// the two are dropped together.
					if(indicatorKey.equals("SUB_VOLUME"))
						ChartSettingView.sharedChartSetting().m_pChartChannel.removeSubIndicatorwithKey(-2, "SUB_VOLUME_MA");
				}else{//선택처리작업
					ChartSettingView.sharedChartSetting().m_pChartChannel.addSubIndicatorwithKey(-2, indicatorKey);
				}
				// Runs after the channel call in both branches.
				mListener.onIndicatorListItemClick(indicatorKey);
			}
		});
		
		favoriteButton = new ToggleTile(getContext());
		favoriteButton.setVisibility(ImageView.VISIBLE);
		favoriteButton.setImgName("btn_favorite");
		favoriteButton.setClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Like the row tap, this path does nothing when m_pChartChannel is null. The local
				// flag is flipped before the channel is updated.
				if(ChartSettingView.sharedChartSetting().m_pChartChannel == null)
					return;
				if (getFavorite() == true){//즐겨찾기에서 선택취소.
					setFavorite(false);
					ChartSettingView.sharedChartSetting().m_pChartChannel.removeFavoriteIndicatoryKey(indicatorKey);
				}
				else{//즐겨찾기에 추가.
					setFavorite(true);
					ChartSettingView.sharedChartSetting().m_pChartChannel.addFavoriteIndicatorKey(indicatorKey);
				}
			}
		});
		
		moreButton = new ToggleTile(getContext());
		moreButton.setVisibility(ImageView.VISIBLE);
		moreButton.setImgName("btn_right");
		moreButton.setClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new SubIndicatorView is built on every tap and handed to
				// ChartSettingView.addSubView.
				SubIndicatorView mSubIndicatorListView = new SubIndicatorView(getContext());
                mSubIndicatorListView.setIndicatorView( indicatorKey );
				mSubIndicatorListView.setOnSubIndicatorListBtnTitleChangeListener(IndicatorListItem.this);
				ChartSettingView.sharedChartSetting().addSubView(mSubIndicatorListView);
			}
		});
		
		addView(favoriteButton);
		
		separator = new ImageView(getContext());
		LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT, (int)ChartUnitManager.changeUnit(1.0f, false), Gravity.BOTTOM | Gravity.LEFT);
		params.setMargins( 0, 0, 0, 0);
		separator.setLayoutParams(params);
		separator.setBackgroundColor(ChartUtils.colorFromString("0xffe2e4e7"));
		addView(separator);
		
		// Added last, so moreButton is drawn above every other child, including the separator.
		addView(moreButton);
		// Outside portrait and landscape nothing is positioned. In landscape, offsets and widths
		// move with the density ratio: with a ratio of 2, moreButton starts at 873 + 8 = 881 and
		// is 50 - 8 = 42 wide.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ChartUtils.setFLayoutAuto(bgImage, 440, 0, 50, 50);
			ChartUtils.setFLayoutAuto(titleView, 60,  0, 340, 50);
			ChartUtils.setFLayoutAuto(listView, 5, 5, 40, 40);
			ChartUtils.setFLayoutAuto(favoriteButton, 440, 0, 50, 50);
			ChartUtils.setFLayoutAuto(moreButton, 490, 0, 50, 50);
		}else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ChartUtils.setFLayoutAuto(bgImage, 823 + (int)(8 * ChartUnitManager.getDensityRation(context)), 0, 50 - (int) (4 * ChartUnitManager.getDensityRation(context)), 50);
			ChartUtils.setFLayoutAuto(titleView, 60,  0, 723, 50);
			ChartUtils.setFLayoutAuto(listView, 5, 5, 40 - (int) (4 * ChartUnitManager.getDensityRation(context)), 40);
			ChartUtils.setFLayoutAuto(favoriteButton, 823 + (int)(8 * ChartUnitManager.getDensityRation(context)), 0, 50 - (int) (4 * ChartUnitManager.getDensityRation(context)), 50);
			ChartUtils.setFLayoutAuto(moreButton, 873 + (int)(4 * ChartUnitManager.getDensityRation(context)), 0, 50 - (int) (4 * ChartUnitManager.getDensityRation(context)), 50);
		}
	}
	public boolean getFavorite(){
		return favorite;
	}
	@Override
	public void onTitleChange(String title) {
		titleView.setText(title);
	}
	public void setChosen(boolean isChecked){
		listView.setChosen(isChecked);
	}
	/**
	 * Keeps the flag and the tile's chosen look in step, so the favorite click handler's
	 * getFavorite check matches what is shown.
	 */
	public void setFavorite(boolean favorite){
		this.favorite = favorite;
		if ( favorite ){
			favoriteButton.setChosen(true);
		}
		else{
			favoriteButton.setChosen(false);
		}
	}
	public void setIndicatorKey(String key){
		this.indicatorKey = key;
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

    public interface OnIndicatorListItemClickListener{
        void onIndicatorListItemClick(String indicatorKey);
	}
    public OnIndicatorListItemClickListener mListener;
	public void setOnIndicatorListButtonClickListener(OnIndicatorListItemClickListener listener){
		mListener = listener;
	}
}

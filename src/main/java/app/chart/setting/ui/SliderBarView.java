/*
 * Draws a horizontal slider from nine-patch images, with a title, minus and plus buttons, and a
 * value box that rides over a circular thumb. An invisible SeekBar laid over the track receives
 * drags. Its progress and the button clicks all go through setSliderValue, which clamps the
 * offset, formats the shown value, stores sliderValue and repositions the thumb, value box and
 * filled bar. setMinValueandMaxValue should run before values are set, because it sizes the
 * SeekBar to the range. A registered SliderValueListener is told of changes on button clicks and
 * when a drag ends, and receives the value given to setIndex.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

public class SliderBarView extends FrameLayout {

	/**
	 * Called after a button click or when a drag ends, not for each intermediate drag step. It
	 * receives the value set by setIndex, so one listener can serve several sliders.
	 */
	public interface SliderValueListener {
		void onAfterSetSliderValue(int index);
	}

	/**
	 * Image names looked up in NinePatchCache. The "_y" set is shown while idle and the "_o" set
	 * while the user is dragging.
	 */
	private final String centerImageName = "control_bar_center";
	private final String rightImageName = "control_bar_right";
	private final String leftImageYName = "control_bar_left_y";
	private final String centerImageYName = "control_bar_center_y";
	private final String leftImageOName = "control_bar_left_o";
	private final String centerImageOName = "control_bar_center_o";

	private TextView titleLabel;
	private BackgroundDrawImageView centerBar, centerGlow, leftBar, rightBar, thumbCircle;
	private Button minusButton, plusButton;
	private TextView valueLabel;
	private ImageView thumbImage;
	private SliderValueListener valueListener;
	private SeekBar.OnSeekBarChangeListener seekBarListener;
	private SeekBar seekBar;
	private Drawable barImage;

	/**
	 * sliderValue holds the absolute value in minValue..maxValue, while setSliderValue and the
	 * SeekBar both work with the offset from minValue.
	 */
	private int minValue = 0;
	private int maxValue = 100;
	private int sliderValue = 0;
	private int index = 0;
	/**
	 * Multiplier that affects only the displayed text. At exactly 1 the value is shown as an
	 * integer; any other scale shows two decimals.
	 */
	private float displayScale = 1;

	public SliderBarView(Context context) {
		super(context);

		createView();
	}

	public void createView() {
		barImage = NinePatchCache.getInstance().getImage(centerImageYName);

		// 이름
		titleLabel = new TextView(getContext());
		titleLabel.setTextSize(ChartUnitManager.changeFontSize(20.0f));
		titleLabel.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleLabel.setTypeface(ChartUnitManager.tfNormal);
		addView(titleLabel);

		// [... 마이너스 버튼
		minusButton = new Button(getContext());
		minusButton.setVisibility(View.VISIBLE);
		minusButton.setBackgroundDrawable(NinePatchCache.getInstance().getImage("btn_minus"));
		minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sliderValue is absolute, so minValue is subtracted to get the offset before
				// stepping down by one. With min 10 and sliderValue 15 this calls
				// setSliderValue(4), leaving sliderValue at 14.
				if (sliderValue > minValue) {
					setSliderValue(sliderValue - minValue - 1);
				}

				// The listener is notified even when the value was already at the bound and
				// nothing changed.
				if (valueListener != null) {
					valueListener.onAfterSetSliderValue(index);
				}
			}
		});
		addView(minusButton);

		// ..] 마이너스 버튼

		// [... 플러스 버튼
		plusButton = new Button(getContext());
		plusButton.setVisibility(View.VISIBLE);
		plusButton.setBackgroundDrawable(NinePatchCache.getInstance().getImage("btn_plus"));
		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same conversion going up: with min 10 and sliderValue 15 this calls
				// setSliderValue(6), giving sliderValue 16.
				if (sliderValue < maxValue) {
					setSliderValue(sliderValue - minValue + 1);
				}
				if (valueListener != null) {
					valueListener.onAfterSetSliderValue(index);
				}
			}
		});
		addView(plusButton);

		leftBar = new BackgroundDrawImageView(getContext());
		leftBar.setVisibility(View.VISIBLE);
		leftBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(leftImageYName));
		addView(leftBar);

		centerBar = new BackgroundDrawImageView(getContext());
		centerBar.setVisibility(View.VISIBLE);
		centerBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(centerImageYName));
		addView(centerBar);

		// 바 전체 배경
		centerGlow = new BackgroundDrawImageView(getContext());
		centerGlow.setVisibility(View.VISIBLE);
		centerGlow.setBackgroundDrawable(NinePatchCache.getInstance().getImage(centerImageName));

		rightBar = new BackgroundDrawImageView(getContext());
		rightBar.setVisibility(View.VISIBLE);
		rightBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(rightImageName));
		addView(rightBar);

		// 원 이미지
		thumbCircle = new BackgroundDrawImageView(getContext());
		thumbCircle.setVisibility(View.VISIBLE);
		thumbCircle.setBackgroundDrawable(NinePatchCache.getInstance().getImage("control_circle"));
		addView(thumbCircle);

		// 원위에 있는 입력하는 상자 이미지
		thumbImage = new ImageView(getContext());
		thumbImage.setVisibility(View.VISIBLE);
		thumbImage.setBackgroundDrawable(NinePatchCache.getInstance().getImage("control input"));
		addView(thumbImage);

		// 입력칸 내부의 값
		valueLabel = new TextView(getContext());

		valueLabel.setTextSize(ChartUnitManager.changeFontSize(22.0f));
		valueLabel.setTypeface(ChartUnitManager.tfNormal);
		valueLabel.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
		valueLabel.setGravity(Gravity.CENTER);
		addView(valueLabel);

		// A transparent progress drawable and no thumb make the SeekBar invisible. It only catches
		// touches over the track while the image views draw the slider.
		seekBar = new SeekBar(getContext());
		seekBar.setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
		seekBar.setThumb(null);
		seekBarListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (seekBar.equals(SliderBarView.this.seekBar)) {
					thumbImage.setBackgroundDrawable(NinePatchCache.getInstance().getImage("control input"));
					leftBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(leftImageYName));
					centerBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(centerImageYName));
					centerGlow.setBackgroundDrawable(NinePatchCache.getInstance().getImage(centerImageName));
					rightBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(rightImageName));
					setSliderValue(seekBar.getProgress());

					if (valueListener != null) {
						valueListener.onAfterSetSliderValue(index);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (seekBar.equals(SliderBarView.this.seekBar)) {
					thumbImage.setBackgroundDrawable(NinePatchCache.getInstance().getImage("control_input_en"));
					leftBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(leftImageOName));
					centerBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(centerImageOName));
					centerGlow.setBackgroundDrawable(NinePatchCache.getInstance().getImage(centerImageName));
					rightBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(rightImageName));
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (seekBar.equals(SliderBarView.this.seekBar)) {
					if (fromUser) {
						thumbImage.setBackgroundDrawable(NinePatchCache.getInstance().getImage("control_input_en"));
						leftBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(leftImageOName));
						centerBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(centerImageOName));
						centerGlow.setBackgroundDrawable(NinePatchCache.getInstance().getImage(centerImageName));
						rightBar.setBackgroundDrawable(NinePatchCache.getInstance().getImage(rightImageName));
					}
					setSliderValue(progress);
				}
			}
		};
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		addView(seekBar);

		// centerGlow is added after the SeekBar so that its frame draws on top of it.
		addView(centerGlow);

		// Layout Setting
		ChartUtils.setFLayoutAuto(titleLabel, 2, 34, 117, 40);
		ChartUtils.setFLayoutAuto(minusButton, 120, 34, 40, 40);
		ChartUtils.setFLayoutAuto(leftBar, 168, 34, 10, 40);
		ChartUtils.setFLayoutAuto(centerBar, 178, 34, 0, 40);
		ChartUtils.setFLayoutAuto(centerGlow, 178, 34, 234, 40);
		ChartUtils.setFLayoutAuto(thumbCircle, 155, 30, 46, 46);
		ChartUtils.setFLayoutAuto(thumbImage, 149, 0, 58, 38);
		ChartUtils.setFLayoutAuto(valueLabel, 149, -4, 58, 38);
		ChartUtils.setFLayoutAuto(rightBar, 411, 34, 10, 40);
		ChartUtils.setFLayoutAuto(plusButton, 431, 34, 40, 40);
		ChartUtils.setFLayoutAuto(seekBar, 178, 0, 234, 74);
		seekBar.setProgress(0);
	}

	public float getDisplayScale() {
		return displayScale;
	}

	public int getIndex() {
		return index;
	}

	public int getSliderValue() {
		return sliderValue;
	}

	public void setDisplayScale(float scale) {
		displayScale = scale;
	}

	public void setIndex(int Index) {
		index = Index;
	}

	/**
	 * The SeekBar's max is set to the span, so its progress runs over exactly the offsets
	 * setSliderValue expects. For example, min 10 and max 50 give progress 0..40.
	 */
	public void setMinValueandMaxValue(int min, int max) {
		minValue = min;
		maxValue = max;
		seekBar.setMax(maxValue - minValue);
	}

	/**
	 * A null title is ignored. Titles longer than eight characters use size 11 and exactly eight
	 * use 12. Nothing restores size 20, so a later, shorter title keeps the smaller font.
	 */
	public void setName(String title) {
		if (title == null) {
			return;
		}
		titleLabel.setText(title);

		if (title.length() > 8) {
			titleLabel.setTextSize(ChartUnitManager.changeFontSize(11.0f));
		} else if (title.length() > 7) {
			titleLabel.setTextSize(ChartUnitManager.changeFontSize(12.0f));
		}
	}

	public void setOnSetSliderValueListener(SliderValueListener sliderValueListener) {
		valueListener = sliderValueListener;
	}

	/**
	 * Takes an offset from minValue, not an absolute value. Offsets above maxValue - minValue are
	 * clamped to it, and negative offsets are clamped to 0.
	 */
	public void setSliderValue(int value) {
		int mvalue = value;
		Float finalValue;
		String strValue;

		if (mvalue > maxValue - minValue) {
			mvalue = maxValue - minValue;
		} else if (mvalue < 0) {
			mvalue = 0;
		}

		// Scales the offset onto the 234-unit track. With min 0, max 100 and offset 50, the filled
		// part is 117 units, so the thumb circle's left edge lands at 178 + 117 - 23 = 272.
		int framMargin = 234 * mvalue / (maxValue - minValue);

		// Example: min 10, offset 5 and displayScale 0.1 give 1.5, shown as "1.50". With scale 1
		// the same offset would show "15".
		finalValue = (minValue + mvalue) * displayScale;
		if (displayScale == 1.0f) {
			strValue = String.format("%d", finalValue.intValue());
		} else {
			strValue = String.format("%.02f", finalValue);
		}
		// 소숫점 2자리까지 표시

		valueLabel.setText(strValue);
		// Stored as an absolute value, so getSliderValue returns minValue plus the clamped offset.
		sliderValue = mvalue + minValue;

		// Subtracting 23 (22 + 1) centers the 46-wide circle on the end of the fill. Subtracting
		// 29 does the same for the 58-wide value box and its label.
		ChartUtils.setFLayoutAuto(thumbCircle, (178 + framMargin) - 22 - 1, 30, 46, 46);
		ChartUtils.setFLayoutAuto(thumbImage, (178 + framMargin) - 28 - 1, 0, 58, 38);
		ChartUtils.setFLayoutAuto(valueLabel, (178 + framMargin) - 28 - 1, -4, 58, 38);
		ChartUtils.setFLayoutAuto(centerBar, 178, 34, framMargin, 40);

		// Brought to the front so the filled bar and thumb circle draw above later-added children
		// such as the SeekBar and centerGlow.
		centerBar.bringToFront();
		thumbCircle.bringToFront();
	}
}

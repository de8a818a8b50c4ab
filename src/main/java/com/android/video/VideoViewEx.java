package com.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The app's VideoView (not from a library). It takes the whole size its parent gives it instead of
 * keeping the video's aspect ratio, so the picture covers the same area as the thumbnail drawn
 * over it (scaled FIT_XY) before playback starts.
 */
public class VideoViewEx extends VideoView {

	public VideoViewEx(Context context) {
		super(context);
	}

	public VideoViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}

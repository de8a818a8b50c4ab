package kr.co.cyvero.StockTalk.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Round button floating over the activity's content (the chat button). Builder.create() adds it
 * to the activity's content view at the gravity and margins given (margins in dp).
 * setAnimation(true) starts a slow pulse and false stops it; setFloatingActionButtonAnimationDrawable
 * (true) blinks a badge dot on the button while new chat messages wait, false shows the plain image.
 */
public class FloatingActionButton extends ImageView {
	private static final int SIZE_DP = 56;
	private static final int BLINK_MS = 500;

	private final Paint m_pBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean m_bNewMessage = false;
	private boolean m_bBadgeShown = false;

	private final Runnable m_pBlink = new Runnable() {
		@Override
		public void run() {
			if (!m_bNewMessage)
				return;
			m_bBadgeShown = !m_bBadgeShown;
			invalidate();
			postDelayed(this, BLINK_MS);
		}
	};

	public FloatingActionButton(Context context) {
		super(context);
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(0xFFFF8C00);
		setBackground(circle);
		setScaleType(ScaleType.FIT_CENTER);
		setClickable(true);
		m_pBadgePaint.setColor(Color.RED);
	}

	public void setFloatingActionButtonDrawable(Drawable drawable) {
		setImageDrawable(drawable);
	}

	/**
	 * true while new messages wait: the badge dot blinks until this is called with false.
	 */
	public void setFloatingActionButtonAnimationDrawable(boolean bNewMessage) {
		if (m_bNewMessage == bNewMessage)
			return;
		m_bNewMessage = bNewMessage;
		removeCallbacks(m_pBlink);
		m_bBadgeShown = bNewMessage;
		if (bNewMessage)
			postDelayed(m_pBlink, BLINK_MS);
		invalidate();
	}

	/**
	 * Not View.setAnimation(Animation): true starts the endless pulse, false clears it.
	 */
	public void setAnimation(boolean bAnimation) {
		if (bAnimation) {
			ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			pulse.setDuration(600);
			pulse.setRepeatMode(Animation.REVERSE);
			pulse.setRepeatCount(Animation.INFINITE);
			startAnimation(pulse);
		} else {
			clearAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(m_pBlink);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (m_bNewMessage && m_bBadgeShown) {
			float r = getWidth() / 8f;
			canvas.drawCircle(getWidth() - r * 1.5f, r * 1.5f, r, m_pBadgePaint);
		}
	}

	public static class Builder {
		private final Activity m_pActivity;
		private Drawable m_pDrawable = null;
		private int m_nGravity = Gravity.BOTTOM | Gravity.RIGHT;
		private int m_nLeft = 0, m_nTop = 0, m_nRight = 0, m_nBottom = 0;

		public Builder(Activity activity) {
			m_pActivity = activity;
		}

		public Builder withDrawable(Drawable drawable) {
			m_pDrawable = drawable;
			return this;
		}

		public Builder withGravity(int gravity) {
			m_nGravity = gravity;
			return this;
		}

		public Builder withMargins(int left, int top, int right, int bottom) {
			m_nLeft = left;
			m_nTop = top;
			m_nRight = right;
			m_nBottom = bottom;
			return this;
		}

		public FloatingActionButton create() {
			FloatingActionButton button = new FloatingActionButton(m_pActivity);
			button.setFloatingActionButtonDrawable(m_pDrawable);

			int size = dp(SIZE_DP);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, m_nGravity);
			lp.setMargins(dp(m_nLeft), dp(m_nTop), dp(m_nRight), dp(m_nBottom));
			ViewGroup root = (ViewGroup) m_pActivity.findViewById(android.R.id.content);
			root.addView(button, lp);
			return button;
		}

		private int dp(int value) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
					m_pActivity.getResources().getDisplayMetrics());
		}
	}
}

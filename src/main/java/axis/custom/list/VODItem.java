/*
 * A FrameLayout list row for a video entry. The title, date and play time are painted on the
 * canvas, and a play icon read through axImageManager is added as a child ImageView. The
 * constructor reads the image URL, title, date and play time, sets the row size, builds the paints
 * and adds only the play icon. The thumbnail NetworkImageView is created solely by
 * addNetworkImageView, and refreshThumbnail works only once that view exists; until then it
 * returns at once. The date and play time share a right-hand column split into halves, with the
 * icon placed in the lower half.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.form.util.ObjectUtils;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class VODItem extends FrameLayout
{
	/**
	 * Always created; its fields stay null if the input has fewer than four items.
	 */
	private VODInfo m_info = null;

	private class VODInfo
	{
		/** 이미지 URL */
		public String m_strImageUrl = null;
		/** 제목 */
		public String m_strTitle = null;
		/** 날짜 */
		public String m_strDate = null;
		/** 영상 길이 */
		public String m_strPlayTime = null;
	}

	// 시간 글자색
	private final static int TEXTCOLOR = Color.GRAY;		

	// Draw bitmap
	private String PLAYIMG = "ic_media_play.png";

	private Paint PAINT_TEXT_TITLE	= null;			// VOD Title
	private Paint PAINT_TEXT_TIME	= null;			// Time

	/**
	 * Zero padding, so the drawn text uses the full width of each box.
	 */
	private final int PADDING			= (int)AxisLayout.sharedLayout().convertToWidth(0f);
	private final int ITEM_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(540f);
	private final int ITEM_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(80f);

	private final int TITLE_FONTSIZE	= AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	private final int TIME_FONTSIZE		= AxisFont.getInstance().getFontSizePixelsFromPoints(22);

	private final int VOD_LEFT			= (int)AxisLayout.sharedLayout().convertToWidth(10f);
	private final int VOD_TOP			= (int)AxisLayout.sharedLayout().convertToHeight(10f);
	private final int VOD_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(100f);
	private final int VOD_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(60f);
	/**
	 * The title starts at 10 and is 380 wide, ending at 390 where the date and play-time column
	 * begins.
	 */
	private final int TITLE_LEFT		= (int)AxisLayout.sharedLayout().convertToWidth(10f);
	private final int TITLE_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(380f);
	private final int DATE_LEFT			= (int)AxisLayout.sharedLayout().convertToWidth(390f);
	private final int DATE_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(140f);
	private final int PLAY_TIME_LEFT	= (int)AxisLayout.sharedLayout().convertToWidth(390f);
	private final int PLAY_TIME_WIDTH	= (int)AxisLayout.sharedLayout().convertToWidth(140f);
	private final int PLAY_IMG_WIDTH	= (int)AxisLayout.sharedLayout().convertToWidth(24f);

	/**
	 * Kept so that addPlayImgView can pass it to makeImageView.
	 */
	private Context m_context			= null;
	/**
	 * Stays null until addNetworkImageView runs; refreshThumbnail checks for that.
	 */
	private NetworkImageView m_imageView	= null;
	private ImageView m_playImageView	= null;

	public VODItem(Context context, ArrayList<String> arrItem)
	{
		super(context);

		this.m_context = context;
		this.m_info = new VODInfo();

		if(arrItem != null && arrItem.size() >= 4)
		{
			m_info.m_strImageUrl = arrItem.get(0);
			m_info.m_strTitle = arrItem.get(1);
			m_info.m_strDate = arrItem.get(2);
			m_info.m_strPlayTime = arrItem.get(3);

			setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
			initPaint();

			// Only the play icon is added here, so m_imageView remains null after construction.
			addPlayImgView();
		}
	}

	/**
	 * VOD 썸네일 이미지뷰
	 */
	private void addNetworkImageView()
	{
		m_imageView = new NetworkImageView(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.LEFT | Gravity.TOP);
		params.topMargin = VOD_TOP;
		params.leftMargin = VOD_LEFT;
		m_imageView.setLayoutParams(params);
		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageView.setVisibility(View.VISIBLE);

		m_imageView.setImageUrl(m_info.m_strImageUrl, VolleySingleton.getInstance(getContext()).getImageLoader());

		addView(m_imageView);
	}

	/**
	 * VOD icon
	 */
	private void addPlayImgView()
	{
		// In design units the left edge is 390 + 140/2 - 24/3 = 452 and the top is 80/2 = 40, for
		// a 24 by 40 icon in the play-time half. The real arithmetic runs on converted pixel ints
		// with integer division.
		m_playImageView = makeImageView(m_context, PLAY_TIME_LEFT + (PLAY_TIME_WIDTH / 2) - PLAY_IMG_WIDTH/3, ITEM_HEIGHT/2, PLAY_IMG_WIDTH, ITEM_HEIGHT/2);

		// The icon file named by PLAYIMG is requested from the environment's sdHomePath through
		// axImageManager.
		Drawable drawable = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, PLAYIMG);

		m_playImageView.setImageDrawable(drawable);

		addView(m_playImageView);
	}

	/**
	 * 초기 폰트 설정
	 */
	private void initPaint()
	{
		// The null checks keep the first paints on repeated calls.
		if (PAINT_TEXT_TITLE == null)
		{
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(AxisColor.getARGB(3));
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
		}

		if (PAINT_TEXT_TIME == null)
		{
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", 1, 0));
		}
	}

	/**
	 * 이미지뷰 만들어 준다.
	 * @param context
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @return 만들어진 이미지뷰
	 */
	private ImageView makeImageView(Context context, int left, int top, int width, int height)
	{
		ImageView view = new ImageView(context);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		// No gravity is given, so FrameLayout's default top-start placement applies and the
		// margins act as left and top offsets.
		params.setMargins(left, top, 0, 0);

		view.setLayoutParams(params);
		// FIT_CENTER keeps the icon's aspect ratio inside the box, unlike the thumbnail's FIT_XY.
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);

		return view;		
	}

	/**
	 * 오버라이드
	 * Draw it
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// VOD 제목 그리기
		ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE,	m_info.m_strTitle,	TITLE_LEFT,		0,			TITLE_WIDTH,	ITEM_HEIGHT,	PADDING, 1,			false);
		// 날짜 그리기
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,	m_info.m_strDate,	DATE_LEFT,		0,			DATE_WIDTH,		ITEM_HEIGHT/2,	PADDING, 2,			false);
		// 시간 그리기
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,	m_info.m_strPlayTime,	PLAY_TIME_LEFT,	ITEM_HEIGHT/2,	PLAY_TIME_WIDTH,	ITEM_HEIGHT/2,	PADDING, 2,	false);
	}

	/**
	 * 각 아이템 썸네일 이미지 새로고침을 해준다.
	 */
	public void refreshThumbnail()
	{
		// Without a created thumbnail view there is nothing to reload.
		if(m_imageView == null)
			return;

		// Hands the stored URL and the shared loader to the thumbnail view again.
		m_imageView.setImageUrl(m_info.m_strImageUrl, VolleySingleton.getInstance(getContext()).getImageLoader());
	}
}

/*
 * A FrameLayout list row with a thumbnail loaded over the network by a Volley NetworkImageView on
 * the left. The title, date and play time are painted on the canvas beside it. The constructor
 * expects the image URL, title, date and play time, in that order, and trims the URL and cuts it
 * right after the first ".gif". It then sets the row size and builds the paints before adding the
 * image child, so the stored URL is ready when the view is created. onDraw places the date and
 * play time in one right-hand column, split into top and bottom halves.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class TradeStrategyItem  extends FrameLayout
{
	/**
	 * Created on every construction; its fields stay null when the input has fewer than four
	 * items.
	 */
	private TradeStrategyInfo m_info = null;

	private class TradeStrategyInfo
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

	private Paint PAINT_TEXT_TITLE = null;			// VOD Title
	private Paint PAINT_TEXT_TIME = null;			// Time

	/**
	 * PADDING is zero, so the text boxes passed to drawText get no inset.
	 */
	private final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(0f);
	private final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540f);
	private final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80f);

	private final int TEXTCOLOR = Color.GRAY;
	private final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	private final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);

	/**
	 * The thumbnail box covers 10 to 110 design units across and 10 to 70 down an 80-unit row. The
	 * title starts at 120, clear of it, and ends at 120 + 270 = 390, where the date column begins.
	 */
	private final int VOD_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10f);
	private final int VOD_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10f);
	private final int VOD_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100f);
	private final int VOD_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(60f);
	private final int TITLE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(120f);
	private final int TITLE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(270f);
	private final int DATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(390f);
	private final int DATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(140f);
	/**
	 * Date and play time share the same 390 to 530 column; onDraw separates them vertically by
	 * half the row height.
	 */
	private final int PLAY_TIME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(390f);
	private final int PLAY_TIME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(140f);

	public TradeStrategyItem(Context context, ArrayList<String> arrItem)
	{
		super(context);

		m_info = new TradeStrategyInfo();

		// With fewer than four items nothing is parsed, no paints are built and no image view is
		// added.
		if(arrItem != null && arrItem.size() >= 4)
		{
			m_info.m_strImageUrl = arrItem.get(0);
			// A null URL skips the trimming and is passed to the image view as null.
			if(m_info.m_strImageUrl != null)
			{
				m_info.m_strImageUrl = m_info.m_strImageUrl.trim();
				// ".gif" 뒤에 붙은 나머지는 잘라낸다.
				if(m_info.m_strImageUrl.contains(".gif"))
				{
					int idx = m_info.m_strImageUrl.indexOf(".gif");
					m_info.m_strImageUrl = m_info.m_strImageUrl.substring(0, idx+4);
				}
			}
			m_info.m_strTitle = arrItem.get(1);
			m_info.m_strDate = arrItem.get(2);
			m_info.m_strPlayTime = arrItem.get(3);

			setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
			initPaint();

			// Called last, after m_info is filled, because it reads m_strImageUrl.
			addNetworkImageView();
		}

	}

	/**
	 * Create ImageView
	 */
	private void addNetworkImageView()
	{
		NetworkImageView imageView = new NetworkImageView(getContext());
		// LEFT|TOP gravity makes the margins below offset the image from the row's top-left
		// corner.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.LEFT | Gravity.TOP);
		params.topMargin = VOD_TOP;
		params.leftMargin = VOD_LEFT;
		imageView.setLayoutParams(params);
		// FIT_XY stretches the picture to fill the 100 by 60 box whatever its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setVisibility(View.VISIBLE);

		// The shared image loader from VolleySingleton does the fetching for this view.
		imageView.setImageUrl(m_info.m_strImageUrl, VolleySingleton.getInstance(getContext()).getImageLoader());

		addView(imageView);
	}

	/**
	 * 폰트 설정
	 */
	private void initPaint()
	{
		// The null checks keep the first paints if this runs more than once.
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
	 * 오버라이드
	 * Draw it
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// The title box spans the full row height. The date fills the top half of the right column
		// and the play time the bottom half, and both use a different alignment argument from the
		// title.
		super.onDraw(canvas);

		// VOD 제목 그리기
		ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE,	m_info.m_strTitle,	TITLE_LEFT,0,			 TITLE_WIDTH,	ITEM_HEIGHT,	PADDING, 1,			false);
		// 날짜 그리기
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,	m_info.m_strDate,	DATE_LEFT,	0,			 		DATE_WIDTH,		ITEM_HEIGHT/2,	PADDING, 2,			false);
		// 시간 그리기
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,	m_info.m_strPlayTime,	PLAY_TIME_LEFT,	ITEM_HEIGHT/2,	PLAY_TIME_WIDTH,ITEM_HEIGHT/2,	PADDING, 2, false);
	}
}

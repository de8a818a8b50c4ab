/*
 * Draws one fixed-size list row for a news entry from a list of at least five strings: a type
 * flag, semicolon-separated code names, a title, a time and an image URL. The constructor fills an
 * InterestNewsInfo and picks the code color. Only when the list is long enough does it size the
 * row and build the paints. Type "2" rows add a Volley-backed thumbnail child and draw the title
 * and time beside it. Other rows draw up to three outlined code labels and the time on top, with
 * the title on the line below. refreshThumbnail reloads the thumbnail for rows that have one.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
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

public class InterestNewsItem extends FrameLayout
{
	/**
	 * Outline and text color for code labels: red for type "3" rows and blue for every other type.
	 */
	private static final int TEXTCOLOR_BLUECODE = 0xff22446a;
	private static final int TEXTCOLOR_REDCODE = 0xffcc605d;
	private static final int TEXTCOLOR_TITLE = (int)AxisColor.getColor(3);
	private static final int TEXTCOLOR_TIME = (int)AxisColor.getColor(7);
	
	private Paint PAINT_TEXT_TITLE = null;
	private Paint PAINT_TEXT_TIME = null;
	private Paint PAINT_TEXT_CODE = null;
	
	/**
	 * Sizes here are design units that AxisLayout scales to the screen, so the worked numbers in
	 * later comments are in those units.
	 */
	private final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int HORIZONTAL_MARGIN = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int VERTICAL_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(3);
	
	private final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	private final int TITLE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50);
	private final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	private final int TIME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	private final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	private final int CODE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	private final int CODE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
	private final int CODE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	private final int TIME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(290);
	private final int TIME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(250);
	
	private final int VOD_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int VOD_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int VOD_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
	private final int VOD_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(60);
	private final int TITLE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int TITLE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(270);
	private final int DATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(390);
	private final int DATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(150);
	
	/**
	 * Never null after construction; it keeps the sample defaults of InterestNewsInfo when the
	 * list is null or has fewer than five entries.
	 */
	private InterestNewsInfo m_info = null;
	private NetworkImageView m_imageView = null;
	private int m_nCodeColor = 0;
	
	public InterestNewsItem(Context context, ArrayList<String> arrItem)
	{
		super(context);
		
		m_info = new InterestNewsInfo();
		
		if(arrItem != null && arrItem.size()>=5)
		{
			// String.split keeps inner empty pieces but drops trailing ones, so "A;;B" gives
			// ["A","","B"] and onDraw stops at the blank second entry without drawing B, while ""
			// gives a single blank entry and no boxes.
			m_info.m_arrCodeName = arrItem.get(1).trim().split(";");
			
			// 요약정보가 없을 경우 아래와 같이 표현.
			if(arrItem.get(2) != null && arrItem.get(2).length() > 0)
				m_info.m_strTitle = arrItem.get(2).trim();
			else
				m_info.m_strTitle = "";
			
			m_info.m_strTime = arrItem.get(3).trim();
			
			if(arrItem.get(4) != null && arrItem.get(4).length() > 0)
				m_info.m_strImageUrl = arrItem.get(4).trim();
			else
				m_info.m_strImageUrl = "";
			
			// Only the exact string "2" marks a thumbnail row; any other value, including "3",
			// draws code labels instead.
			m_info.m_bVOD = arrItem.get(0).equals("2") ? true : false;
			// This must run before initPaint, which copies m_nCodeColor into the code paint once,
			// so a later color change would not reach the paint.
			m_nCodeColor = arrItem.get(0).equals("3") ? TEXTCOLOR_REDCODE : TEXTCOLOR_BLUECODE;
			
			setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
			initPaint();
			
			// Only thumbnail rows get a child view, so m_imageView stays null otherwise and
			// refreshThumbnail returns early.
			if(m_info.m_bVOD)
				addNetworkImageView();
		}
	}
	
	private void addNetworkImageView()
	{
		m_imageView = new NetworkImageView(this.getContext());
		// The thumbnail sits at (10,10) with size 100 by 60, so it spans x 10–110 and y 10–70 and
		// ends before the title starts at x 120.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.LEFT|Gravity.TOP);
		params.topMargin = VOD_TOP;
		params.leftMargin = VOD_LEFT;
		m_imageView.setLayoutParams(params);
		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageView.setVisibility(ImageView.VISIBLE);
		m_imageView.setImageUrl(m_info.m_strImageUrl, VolleySingleton.getInstance(getContext()).getImageLoader());
		addView(m_imageView);
	}
	
	private void initPaint()
	{
		if(PAINT_TEXT_TITLE == null)
		{
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
		}
		
		if(PAINT_TEXT_CODE == null)
		{
			PAINT_TEXT_CODE = new Paint();
			PAINT_TEXT_CODE.setColor(m_nCodeColor);
			PAINT_TEXT_CODE.setAntiAlias(true);
			PAINT_TEXT_CODE.setTextSize(CODE_FONTSIZE);
			PAINT_TEXT_CODE.setTypeface(AxisFont.getInstance().getFont("", 1, 0));
		}
		
		if(PAINT_TEXT_TIME == null)
		{
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", 1, 0));
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if(!m_info.m_bVOD)
		{
			int left = 0;
			// Starting one box width left of zero makes the first step land on HORIZONTAL_MARGIN,
			// so boxes start at x 10, 120 and 230 and end at 110, 220 and 330.
			left = -CODE_WIDTH;
			
			// Up to three code boxes, stopping at the first blank name
			for(int i=0; i<m_info.m_arrCodeName.length && i<3 && m_info.m_arrCodeName[i].trim().length()>0; i++)
			{
				left += (CODE_WIDTH + HORIZONTAL_MARGIN);
				// The shared code paint draws the outline as STROKE and is switched back to FILL
				// for the label, since stroked text would draw hollow glyphs.
				PAINT_TEXT_CODE.setStyle(Paint.Style.STROKE);
				// The outline spans y 3 to 27, inset by VERTICAL_MARGIN inside the 30-unit code
				// row.
				canvas.drawRect(left, VERTICAL_MARGIN, left+CODE_WIDTH, CODE_HEIGHT-VERTICAL_MARGIN, PAINT_TEXT_CODE);
				PAINT_TEXT_CODE.setStyle(Paint.Style.FILL);
				ObjectUtils.drawText(canvas, PAINT_TEXT_CODE, m_info.m_arrCodeName[i].trim(), left, 0, CODE_WIDTH, CODE_HEIGHT, 0, 0, true);
			}
			
			// The time takes x 290–540 in the top 30 units, and the title fills the 50 units
			// below, so 30 plus 50 equals ITEM_HEIGHT 80.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, 0, TIME_WIDTH, TIME_HEIGHT, PADDING, 2, false);
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0, TIME_HEIGHT, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
		}
		else
		{
			// Thumbnail rows use the full 80-unit height: the title takes x 120–390 and the time
			// takes x 390–540, which ends at ITEM_WIDTH.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, TITLE_LEFT, 0, TITLE_WIDTH, ITEM_HEIGHT, PADDING, 1, false);
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, DATE_LEFT, 0, DATE_WIDTH, ITEM_HEIGHT, PADDING, 2, false);
		}
	}
	
	/**
	 * Sample defaults that remain when the constructor gets too few entries; m_strImageUrl stays
	 * null then.
	 */
	private class InterestNewsInfo
	{
		public boolean m_bVOD = false;
		public String m_strImageUrl = null;
		public String m_strTitle = "타이틀";
		public String m_strTime = "2014-01-20 07:07";
		public String[] m_arrCodeName = {"삼성전자", "SK하이닉스"};
	}
	
	/**
	 * Sends the stored URL to the thumbnail again through Volley's shared image loader.
	 */
	public void refreshThumbnail()
	{
		if (m_imageView == null)
			return;

		m_imageView.setImageUrl(m_info.m_strImageUrl, VolleySingleton.getInstance(getContext()).getImageLoader());
	}
}

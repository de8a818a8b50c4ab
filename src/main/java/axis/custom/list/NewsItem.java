/*
 * A list-row view that paints one news entry straight onto its canvas: a title band on top and,
 * below it, either one time string or a date and a time side by side. The constructor takes the
 * title, date and time from the input list. It marks the entry as official from the length of the
 * time string, fixes the row size and builds both paints. onDraw reads only what the constructor
 * stored, so any change to the parsing must keep the fields that onDraw uses.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class NewsItem extends View
{
	/**
	 * Holds the parsed row values. It is created in every constructor call, but its fields stay
	 * null or false when the input list has fewer than three items.
	 */
	private NewsInfo m_newsInfo = null;
	
	public class NewsInfo
	{
		public boolean		m_bOfficial = false;			/** 공식 뉴스 여부. 공식뉴스는 시간만 보여준다. */
		public String		m_strTitle = null;				/** 제목 */
		public String		m_strDate = null;				/** 날짜 */
		public String		m_strTime = null;				/** 시간 */
	}

	private final static int TEXTCOLOR_TITLE				= AxisColor.getARGB(3);
	private final static int TEXTCOLOR_TIME					= Color.GRAY;

	private Paint PAINT_TEXT_TITLE							= null;							// 제목 폰트
	private Paint PAINT_TEXT_TIME							= null;

	/**
	 * Positions are in design units that the shared layout converts to pixels. Vertically the
	 * 50-unit title band plus the 30-unit time band make up the 80-unit row. Horizontally the date
	 * column runs from 280 to 430 and the time column from 430 to 540, which is ITEM_WIDTH.
	 */
	private final int PADDING								= (int)AxisLayout.sharedLayout().convertToWidth(10f);
	private final int ITEM_WIDTH							= (int)AxisLayout.sharedLayout().convertToWidth(540f);
	private final int ITEM_HEIGHT							= (int)AxisLayout.sharedLayout().convertToHeight(80f);

	private final int TITLE_HEIGHT							= (int)AxisLayout.sharedLayout().convertToHeight(50f);
	private final int TITLE_FONTSIZE						= AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	private final int TIME_HEIGHT							= (int)AxisLayout.sharedLayout().convertToHeight(30f);
	private final int TIME_FONTSIZE							= AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	private final int DATE_LEFT								= (int)AxisLayout.sharedLayout().convertToWidth(280f);
	private final int DATE_WIDTH							= (int)AxisLayout.sharedLayout().convertToWidth(150f);
	private final int TIME_LEFT								= (int)AxisLayout.sharedLayout().convertToWidth(430f);
	private final int TIME_WIDTH							= (int)AxisLayout.sharedLayout().convertToWidth(110f);
	/**
	 * The official layout puts its single string in a column starting at 390, in place of the two
	 * date and time columns.
	 */
	private final int DATEOFFICIAL_LEFT						= (int)AxisLayout.sharedLayout().convertToWidth(390f);
	private final int DATEOFFICIAL_WIDTH					= (int)AxisLayout.sharedLayout().convertToWidth(160f);
	
	public NewsItem(Context context, ArrayList<String> arrItem)
	{
		super(context);

		this.m_newsInfo = new NewsInfo();

		// Elements past index 2 are ignored. When the list is shorter, no layout params are set
		// and the paints stay null.
		if(arrItem != null && arrItem.size() >= 3)
		{
			m_newsInfo.m_strTitle = arrItem.get(0);
			m_newsInfo.m_strDate = arrItem.get(1);
			m_newsInfo.m_strTime = arrItem.get(2);
			// The official flag depends only on length. A time such as "09:30:00" has 8 characters
			// and gives false, so the date and time are drawn separately. Any time string of 9 or
			// more characters gives true, and it is then drawn alone.
			m_newsInfo.m_bOfficial = (m_newsInfo.m_strTime.length() > 8) ? true : false;

			// AbsListView.LayoutParams lets a hosting list view size the row at a fixed 540 by 80
			// design units.
			this.setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));

			initPaint();
		}
	}

	/**
	 * 초기 폰트 설정
	 */
	private void initPaint()
	{
		// The null checks make repeated calls keep the first Paint objects instead of allocating
		// new ones.
		if (PAINT_TEXT_TITLE == null)
		{
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
		}

		if (PAINT_TEXT_TIME == null)
		{
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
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
		super.onDraw(canvas);

		// Draw Title
		ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_newsInfo.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);

		// Draw 날짜
		if(m_newsInfo.m_bOfficial == true)
		{
			// Official entries show only m_strTime, in the wider column below the title band;
			// m_strDate is not drawn.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,	m_newsInfo.m_strTime,	DATEOFFICIAL_LEFT, TITLE_HEIGHT, DATEOFFICIAL_WIDTH,	TIME_HEIGHT,PADDING, 1,	false);
		}
		else
		{
			// Non-official entries draw the date and the time in two adjacent columns. Both start
			// at TITLE_HEIGHT, so they sit under the title.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,	m_newsInfo.m_strDate,	DATE_LEFT,	TITLE_HEIGHT, DATE_WIDTH,	TIME_HEIGHT,	 PADDING, 1,	false);
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,	m_newsInfo.m_strTime,	TIME_LEFT,	TITLE_HEIGHT, TIME_WIDTH,	TIME_HEIGHT,	 PADDING, 1,	false);
		}
	}
}

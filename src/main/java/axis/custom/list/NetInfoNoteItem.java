/*
 * Draws one fixed-size list row for a note entry from a list of at least three strings:
 * comma-separated code names, a title and a time. The constructor fills an ItemInfo and, only for
 * a long enough list, sizes the row and builds its three paints. onDraw outlines up to three code
 * labels in one fixed color along the top row, puts the time at its right and draws the title on
 * the line below.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class NetInfoNoteItem extends View
{
	private static final int TEXTCOLOR_TITLE = AxisColor.getARGB(3);
	private static final int TEXTCOLOR_TIME = (int)AxisColor.getColor(7);
	/**
	 * Unlike InterestNewsItem, the code color here is fixed and does not depend on an item type.
	 */
	private static final int TEXTCOLOR_CODE = 0xff22446a;
	
	private Paint PAINT_TEXT_TITLE = null;
	private Paint PAINT_TEXT_TIME = null;
	private Paint PAINT_TEXT_CODE = null;
	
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
	
	/**
	 * Never null after construction; it keeps the sample defaults of ItemInfo when the list is
	 * null or has fewer than three entries.
	 */
	private ItemInfo m_info = null;
	
	public NetInfoNoteItem(Context context, ArrayList<String> arrItem)
	{
		super(context);
		
		m_info = new ItemInfo();
		
		if(arrItem != null && arrItem.size()>=3)
		{
			// Only the whole string is trimmed before splitting, so "A, B" yields ["A"," B"] and
			// onDraw draws the second label with its leading space, using trim only for the blank
			// test.
			m_info.m_arrCodeName = arrItem.get(0).trim().split(",");
			
			// 요약정보가 없을 경우 아래와 같이 표현.
			if(arrItem.get(1) != null && arrItem.get(1).length() > 0)
				m_info.m_strTitle = arrItem.get(1).trim();
			else
				m_info.m_strTitle = "";
			
			// A null time becomes an empty string, so onDraw gets a non-null time whenever this
			// branch runs.
			m_info.m_strTime = arrItem.get(2) != null ? arrItem.get(2).trim() : "";
			setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
			initPaint();
		}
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
			PAINT_TEXT_CODE.setColor(TEXTCOLOR_CODE);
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

		int left = 0;
		// The first step moves left from -100 to 10, and later boxes start at 120 and 230.
		left = -CODE_WIDTH;
		
		// Up to three code boxes, stopping at the first blank name
		for(int i=0; i<m_info.m_arrCodeName.length && i<3; i++)
		{
			// left advances before the blank check, but the loop then breaks at once, so that
			// position is never drawn.
			left += (CODE_WIDTH + HORIZONTAL_MARGIN);
			
			if(m_info.m_arrCodeName[i].trim().length() <= 0)
				break;
			
			// The outline uses STROKE, and FILL is restored on the same paint before the label
			// text is drawn.
			PAINT_TEXT_CODE.setStyle(Paint.Style.STROKE);
			canvas.drawRect(left, VERTICAL_MARGIN, left+CODE_WIDTH, CODE_HEIGHT-VERTICAL_MARGIN, PAINT_TEXT_CODE);
			PAINT_TEXT_CODE.setStyle(Paint.Style.FILL);
			ObjectUtils.drawText(canvas, PAINT_TEXT_CODE, m_info.m_arrCodeName[i], left, 0, CODE_WIDTH, CODE_HEIGHT, 0, 0, true);
		}
		
		// The time takes x 290–540 in the top 30 units, and the title fills 50 units from y 30,
		// making up the 80-unit row.
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, 0, TIME_WIDTH, TIME_HEIGHT, PADDING, 2, false);
		ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0, TIME_HEIGHT, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
	}
	
	/**
	 * Sample defaults that remain when the constructor is given fewer than three entries.
	 */
	private class ItemInfo
	{
		public String m_strTitle = "타이틀";
		public String m_strTime = "2014-01-20 07:07";
		public String[] m_arrCodeName = {"삼성전자", "SK하이닉스"};
	}
}

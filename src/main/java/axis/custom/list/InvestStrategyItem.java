/*
 * Draws one fixed-size list row for an investment strategy entry from a list of at least four
 * strings: a title, a name, a date and a time, stored as given without trimming. Only when the
 * list is long enough does the constructor size the row and build the two paints. onDraw then
 * writes the title across the top and the other three fields in one line beneath it.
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

public class InvestStrategyItem extends View
{
	private static final int TEXTCOLOR_TITLE = AxisColor.getARGB(3);
	private static final int TEXTCOLOR_TIME = AxisColor.getARGB(7);
	
	private Paint PAINT_TEXT_TITLE = null;
	/**
	 * The name, date and time all share this paint; only the title has its own.
	 */
	private Paint PAINT_TEXT_TIME = null;
	
	/**
	 * Design units scaled by AxisLayout. The row is 540 by 80, split into a 50-unit title line
	 * over a 30-unit detail line.
	 */
	private final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	private final int TITLE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50);
	private final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	private final int TIME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	private final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(290);
	/**
	 * The date box starts at 250 while the name box is 290 wide from 0, so the two share x
	 * 250–290.
	 */
	private final int DATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(250);
	private final int DATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(150);
	/**
	 * The time box spans x 400–510, stopping 30 units short of ITEM_WIDTH.
	 */
	private final int TIME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(400);
	private final int TIME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(110);
	
	/**
	 * Never null after construction. Its fields stay null unless the list had at least four
	 * entries.
	 */
	private StrategyInfo m_info = null;
	
	public InvestStrategyItem(Context context, ArrayList<String> arrItem)
	{
		super(context);
		
		m_info = new StrategyInfo();
		
		if(arrItem != null && arrItem.size()>=4)
		{
			m_info.m_strTitle = arrItem.get(0);
			m_info.m_strName = arrItem.get(1);
			m_info.m_strDate = arrItem.get(2);
			m_info.m_strTime = arrItem.get(3);
			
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
		
		ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strName, 0, TITLE_HEIGHT, NAME_WIDTH, TIME_HEIGHT, PADDING, 1, false);
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strDate, DATE_LEFT, TITLE_HEIGHT, DATE_WIDTH, TIME_HEIGHT, PADDING, 1, false);
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, TITLE_HEIGHT, TIME_WIDTH, TIME_HEIGHT, PADDING, 2, false);
	}
	
	/**
	 * Plain holder filled directly by the constructor, with no parsing or defaults beyond null.
	 */
	public class StrategyInfo
	{
		public String m_strTitle = null;
		public String m_strName = null;
		public String m_strDate = null;
		public String m_strTime = null;
	}
}

/*
 * Draws one information-note row straight onto a canvas, from a list of strings holding a flag, a
 * title and a time. The constructor parses the list into an InfoNoteInfo and sets up three paints.
 * onDraw then lays out a title row 50 units high above a time row 30 units high. When the flag is
 * "1", an outlined label box comes before the title.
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

public class InfoNoteItem extends View {
	

	/**
	 * The note colour is a literal ARGB value. The title and time colours come from AxisColor's
	 * palette indexes.
	 */
	private static final int TEXTCOLOR_TITLE				= (int) AxisColor.getColor(3L);
	private static final int TEXTCOLOR_NOTE					= 0xFFCC605D;
	private static final int TEXTCOLOR_TIME					= (int) AxisColor.getColor(7L);

	private static final String  NOTE_TEXT					= "정보노트";
	
	private Paint 				PAINT_TEXT_TITLE			= null;
	private Paint 				PAINT_TEXT_NOTE				= null;
	private Paint 				PAINT_TEXT_TIME				= null;
	
	private final int 	PADDING 				= (int) AxisLayout.sharedLayout().convertToWidth(10);
	private final int 	HORIZONTAL_MARGIN 		= (int) AxisLayout.sharedLayout().convertToWidth(10);
	private final int 	VERTICAL_MARGIN 		= (int) AxisLayout.sharedLayout().convertToHeight(10);
	private final int 	ITEM_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth(540);
	private final int 	ITEM_HEIGHT				= (int) AxisLayout.sharedLayout().convertToHeight(80);
	private final int 	TITLE_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(50);
	private final int 	TITLE_FONTSIZE			= AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	private final int 	TIME_HEIGHT				= (int) AxisLayout.sharedLayout().convertToHeight(30);
	private final int 	TIME_FONTSIZE			= AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	private final int 	NOTE_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth(100);
	private final int 	NOTE_FONTSIZE			= AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	private final int	TIME_LEFT				= (int) AxisLayout.sharedLayout().convertToWidth(270);
	private final int	TIME_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth(270);
	

	private InfoNoteInfo				m_info					= null;
	
	public InfoNoteItem(Context context, ArrayList<String> info)
	{
		super(context);
		m_info = new InfoNoteInfo();

        // Fields, layout params and paints are set only when the list has at least three entries.
        // Otherwise m_info keeps its defaults.
        if(info != null && info.size() >= 3) {
        	// Only the exact string "1" marks the row as a note. Any other value draws the plain
        	// title.
        	if(info.get(0).equals("1")){
        		m_info.m_bInfo = true;
        	}
        	else{
        		m_info.m_bInfo = false;
        	}
        	
        	m_info.m_strTitle 	= info.get(1);
        	// Each space is widened to six spaces, so "a b" is drawn as "a      b" with a wider
        	// gap between its parts.
        	m_info.m_strTime	= info.get(2).replace(" ", "      ");
        	
        	setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
        	initPaint();
        }
	}
	
	/**
	 * The null checks mean a repeat call keeps the paints that already exist instead of replacing
	 * them.
	 */
	private void initPaint()
    {
		if(PAINT_TEXT_TITLE == null) {
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
		}

		if(PAINT_TEXT_NOTE == null) {
			PAINT_TEXT_NOTE = new Paint();
			PAINT_TEXT_NOTE.setColor(TEXTCOLOR_NOTE);
			PAINT_TEXT_NOTE.setAntiAlias(true);
			PAINT_TEXT_NOTE.setTextSize(NOTE_FONTSIZE);
			PAINT_TEXT_NOTE.setTypeface(AxisFont.getInstance().getFont("", 1, 0));
		}
		
		if(PAINT_TEXT_TIME == null) {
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

		if(m_info.m_bInfo)
		{
			// The note paint first outlines the box, then is switched back to FILL before it draws
			// text. Without that switch the label text would come out outlined. The box spans 10
			// to 90 across and 10 to 40 down, in design units before conversion.
			PAINT_TEXT_NOTE.setStyle(Paint.Style.STROKE);
			canvas.drawRect(HORIZONTAL_MARGIN, VERTICAL_MARGIN, NOTE_WIDTH - HORIZONTAL_MARGIN, TITLE_HEIGHT - VERTICAL_MARGIN, PAINT_TEXT_NOTE);
			
			PAINT_TEXT_NOTE.setStyle(Paint.Style.FILL);
			
			// alignment: 0 center, 1 left, 2 right
			ObjectUtils.drawText(canvas, PAINT_TEXT_NOTE, NOTE_TEXT, 0, 0, NOTE_WIDTH, TITLE_HEIGHT, 0.f, 0, false);
			// The title starts at NOTE_WIDTH and takes the rest of the row width, so it never
			// overlaps the label box.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, NOTE_WIDTH, 0, ITEM_WIDTH - NOTE_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
		}
		else
		{
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);	
		}
		// The time is right-aligned in the right half of the row, from 270 to 540, in the second
		// band from 50 to 80.
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, TITLE_HEIGHT , TIME_WIDTH, TIME_HEIGHT, PADDING, 2, false);
    }
	
	/**
	 * Holds the parsed values. It is an inner class, so each instance belongs to an enclosing
	 * InfoNoteItem.
	 */
	public  class InfoNoteInfo
	{
		public boolean			m_bInfo						= false;
		public String 			m_strTitle					= null;
		public String 			m_strTime					= null;
	}
}

package axis.common;

import java.util.ArrayList;

import android.graphics.Rect;

/**
 * Properties of form objects as a form map gives them.
 */
public class fmProperties
{
	/**
	 * The layout record of one form object (or of one grid column, in m_item). Colours are palette
	 * indexes or ARGB values (see AxisColor); rects are in design units.
	 */
	public static class foLayoutProperties
	{
		public Rect m_rect = new Rect();
		public String m_name = null;
		/** Initial text/data (empty when the map gives none), or an option string such as "Max=3:Delay=2". */
		public String m_data = "";
		/** Flag bits: 0x2 visible, 0x4 checked, 0x40 sortable head, 0x800 shrink text to fit. */
		public long m_properties = 0;
		/** Edit bits: 1 comma, 2 password, 8 protected, 0x800 upper case; grid column 0x40 numeric sort. */
		public long m_attribute = 0;
		/** (m_subAttribute & 0xff0): 64 sign beside the value, 80 sign and colour, 96, 112 sign under. */
		public long m_subAttribute = 0;
		/** 0-100 percent; 100 draws opaque. */
		public int m_alpha = 100;
		/** Folder images are loaded from. */
		public String m_sdHome = AxisEnvironments.sdHomePath;
		public String m_backImage = null;
		public String m_optionImage = null;
		public String m_fontName = null;
		public int m_fontStyle = 0;
		/** Design points; <= 0 keeps the current size. */
		public int m_fontSize = 0;
		public long m_textColor = 0;
		public long m_paintColor = 0;
		public long m_hTextColor = 0;
		public long m_hPaintColor = 0;
		public long m_sTextColor = 0;
		public long m_sPaintColor = 0;
		public long m_bPaintColor = 0;
		public long m_upColor = 0;
		public long m_downColor = 0;
		public long m_upLimitColor = 0;
		public long m_downLimitColor = 0;
		/** 0 centre, 1 left, 2 right. */
		public int m_dataAlignment = 0;
		public int m_headAlignment = 0;
		/** > 0 draws a border; 5 a solid outline. */
		public int m_border = 0;
		public int m_lineThick = 0;
		/** Input mask: '9' takes one character, anything else is shown as is ("9999/99/99"). */
		public String m_editFormat = null;
		public String m_hint = null;
		public int m_length = 0;
		public int m_kind = 0;
		public int m_blinkStyle = 0;
		/** "left,top,right,bottom" in design units. */
		public String m_Margin = null;
		/** Grid columns. */
		public ArrayList<foLayoutProperties> m_item = new ArrayList<foLayoutProperties>();
		public String m_head = null;
		public String m_domino = null;
		public int m_optionType = 0;
	}
}

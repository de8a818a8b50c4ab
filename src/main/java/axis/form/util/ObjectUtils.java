package axis.form.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axString;
import axis.form.define.AxisForm;

/**
 * Helpers shared by the form objects: TR field text, the display text and colour of values,
 * text and sign drawing, and the events objects send to their form.
 *
 * Values with a sign option (m_subAttribute & 0xff0 not 0) carry their direction in front: in the
 * sign modes 64 (sign beside the value), 80, 96 and 112 (sign under it) a change-sign code
 * ('1' upper limit, '2' or '+' up, '3' or '0' flat, '4' lower limit, '5' or '-' down), drawn as its
 * glyph (AxisEnvironments); otherwise only a '+' or '-'. The text shows the value without it,
 * in the up/down colours.
 */
public final class ObjectUtils
{
	private static final int SIGN_NONE = 0;
	private static final int SIGN_UP = 1;
	private static final int SIGN_DOWN = 2;
	private static final int SIGN_UPPER = 3;
	private static final int SIGN_LOWER = 4;

	/** Space between a sign glyph and its value, in design units. */
	private static final int SIGN_PADDING = 5;

	private ObjectUtils()
	{
	}

	// ------------------------------------------------------------------ text fields

	/** str cut or space-padded to exactly width characters, left- or right-aligned (null is ""). */
	public static String convertStringToNString(String str, int width, boolean bLeft)
	{
		return convertStringToNString(str, width, bLeft, " ");
	}

	/** As above, padded with pad ("0" for numbers). */
	public static String convertStringToNString(String str, int width, boolean bLeft, String pad)
	{
		if (str == null)
			str = "";
		if (str.length() >= width)
			return str.substring(0, width);

		StringBuilder padding = new StringBuilder();
		for (int i = str.length(); i < width; i++)
			padding.append(pad);
		return bLeft ? str + padding : padding + str;
	}

	/** Not null and not blank. */
	public static boolean isStringExist(String str)
	{
		return str != null && str.trim().length() > 0;
	}

	/** Null or blank. */
	public static boolean isEmpty(String str)
	{
		return !isStringExist(str);
	}

	/** str (trimmed) is a decimal number, with or without a sign. */
	public static boolean isFloat(String str)
	{
		if (isEmpty(str))
			return false;
		try
		{
			Float.parseFloat(str.trim());
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/** The absolute value of the number in str; throws as Float.parseFloat does. */
	public static float parseAbsFloat(String str)
	{
		return Math.abs(Float.parseFloat(str.trim()));
	}

	public static String makeCommaFormat(String str)
	{
		return axString.makeCommaFormat(str);
	}

	public static String stringWithFormat(String format, String data)
	{
		return axString.stringWithFormat(format, data);
	}

	/** "left,top,right,bottom" design units as pixel insets; null when margin is not four numbers. */
	public static Rect getInsets(String margin)
	{
		if (isEmpty(margin))
			return null;
		String[] parts = margin.split(",");
		if (parts.length != 4)
			return null;
		try
		{
			Rect rect = new Rect(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
					Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
			return AxisLayout.sharedLayout().convertToRect(rect);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	// ------------------------------------------------------------------ values

	private static long signMode(fmProperties.foLayoutProperties prop)
	{
		return prop.m_subAttribute & 0xff0L;
	}

	private static boolean isGlyphMode(long mode)
	{
		return mode == 64L || mode == 80L || mode == 96L || mode == 112L;
	}

	/**
	 * The length of the direction mark data starts with (0 or 1) under prop's sign option; a lone
	 * character is a value, not a mark.
	 */
	private static int signLength(String data, fmProperties.foLayoutProperties prop)
	{
		long mode = signMode(prop);
		if (mode == 0 || data.length() < 2)
			return 0;
		char c = data.charAt(0);
		if (c == '+' || c == '-')
			return 1;
		if (isGlyphMode(mode) && AxisEnvironments.getSign(String.valueOf(c)) != null)
			return 1;
		return 0;
	}

	private static int signOf(String data, fmProperties.foLayoutProperties prop)
	{
		if (data == null)
			return SIGN_NONE;
		data = data.trim();
		if (signLength(data, prop) == 0)
			return SIGN_NONE;
		switch (data.charAt(0))
		{
		case '+': case '2': return SIGN_UP;
		case '-': case '5': return SIGN_DOWN;
		case '1': return SIGN_UPPER;
		case '4': return SIGN_LOWER;
		default: return SIGN_NONE;
		}
	}

	/**
	 * The text a control shows for data: without its direction mark (see the class comment),
	 * with thousands separators when m_attribute has bit 1, and in m_editFormat: a mask of '9'
	 * slots ("9999/99/99"), or a number pattern with text around it ("0%", "0.00"; decimals in the
	 * pattern round the value). Null for null.
	 */
	public static String setOutput(String data, fmProperties.foLayoutProperties prop)
	{
		if (data == null)
			return null;

		String text = data.trim();
		text = text.substring(signLength(text, prop)).trim();

		String format = prop.m_editFormat;
		if (isStringExist(format) && format.indexOf('9') >= 0)
			return stringWithFormat(format, text);

		boolean bComma = (prop.m_attribute & 1L) != 0;
		if (isStringExist(format))
			return applyNumberPattern(format, text, bComma);
		return bComma ? makeCommaFormat(text) : text;
	}

	private static String applyNumberPattern(String format, String text, boolean bComma)
	{
		int start = -1, end = -1;
		for (int i = 0; i < format.length(); i++)
		{
			char c = format.charAt(i);
			if (c == '0' || c == '#' || c == ',' || c == '.')
			{
				if (start < 0)
					start = i;
				end = i + 1;
			}
			else if (start >= 0)
			{
				break;
			}
		}
		if (start < 0 || !isFloat(text))
			return text;

		String pattern = format.substring(start, end);
		String number = text;
		int dot = pattern.indexOf('.');
		if (dot >= 0)
			number = String.format(java.util.Locale.US, "%." + (pattern.length() - dot - 1) + "f", Double.parseDouble(text));
		if (bComma || pattern.indexOf(',') >= 0)
			number = makeCommaFormat(number);
		return format.substring(0, start) + number + format.substring(end);
	}

	/** The colour of data: by its direction mark, else m_textColor. */
	public static long getOutputColor(String data, fmProperties.foLayoutProperties prop)
	{
		return getOutputColor(data, prop, prop.m_textColor, prop.m_upColor, prop.m_downColor, prop.m_upLimitColor, prop.m_downLimitColor);
	}

	/** The colour of data: by its direction mark, else defColor. */
	public static long getOutputColor(String data, long defColor, fmProperties.foLayoutProperties prop)
	{
		return getOutputColor(data, prop, defColor, prop.m_upColor, prop.m_downColor, prop.m_upLimitColor, prop.m_downLimitColor);
	}

	/**
	 * The colour of data by its direction mark: up, down, upper/lower limit (each falling back to
	 * up/down, then to eq, when 0 = not set), or eq when it has none.
	 */
	public static long getOutputColor(String data, fmProperties.foLayoutProperties prop, long eq, long up, long down, long upLimit, long downLimit)
	{
		long color;
		switch (signOf(data, prop))
		{
		case SIGN_UP: color = up; break;
		case SIGN_DOWN: color = down; break;
		case SIGN_UPPER: color = (upLimit != 0) ? upLimit : up; break;
		case SIGN_LOWER: color = (downLimit != 0) ? downLimit : down; break;
		default: color = eq; break;
		}
		return (color != 0) ? color : eq;
	}

	// ------------------------------------------------------------------ drawing

	public static float getTextWidth(String text, Paint paint)
	{
		if (text == null || paint == null)
			return 0;
		return paint.measureText(text);
	}

	private static String signGlyph(String data)
	{
		if (data == null || data.trim().length() < 2)
			return null;
		String glyph = AxisEnvironments.getSign(data.trim().substring(0, 1));
		return (glyph != null && glyph.trim().length() > 0) ? glyph : null;
	}

	/** Width of the sign glyph data starts with, plus its spacing; 0 when it starts with none. */
	public static float getSignWidth(Context context, String data, float textSize, String home)
	{
		String glyph = signGlyph(data);
		if (glyph == null)
			return 0;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return paint.measureText(glyph) + AxisLayout.sharedLayout().convertToWidth(SIGN_PADDING);
	}

	/** The sign glyph of data in rect, padded by pad on the left and right (see drawSignWithInset). */
	public static void drawSign(Context context, Canvas canvas, String data, String text, boolean bBesideText, Paint paint, Rect rect,
			float pad, float textSize, fmProperties.foLayoutProperties prop)
	{
		drawSignWithInset(context, canvas, data, text, bBesideText, paint, rect, new Rect((int) pad, 0, (int) pad, 0), textSize, prop);
	}

	/**
	 * Draws the sign glyph of data (in a sign mode of prop) in the up/down colour: at the left edge
	 * of rect inside insets, or, with bBesideText, right before text as it is placed by
	 * prop.m_dataAlignment.
	 */
	public static void drawSignWithInset(Context context, Canvas canvas, String data, String text, boolean bBesideText, Paint paint,
			Rect rect, Rect insets, float textSize, fmProperties.foLayoutProperties prop)
	{
		String glyph = signGlyph(data);
		if (glyph == null || !isGlyphMode(signMode(prop)))
			return;
		if (insets == null)
			insets = new Rect();

		Paint paintSign = new Paint(paint);
		paintSign.setTextSize(textSize);
		paintSign.setTextAlign(Paint.Align.LEFT);
		long color = getOutputColor(data, prop, 0, prop.m_upColor, prop.m_downColor, prop.m_upLimitColor, prop.m_downLimitColor);
		if (color != 0)
			paintSign.setColor((int) AxisColor.getColor(color, prop.m_alpha));

		float signWidth = paintSign.measureText(glyph);
		float padding = AxisLayout.sharedLayout().convertToWidth(SIGN_PADDING);
		float textWidth = getTextWidth(text, paint);
		float x = rect.left + insets.left;
		if (bBesideText)
		{
			if (prop.m_dataAlignment == 0)
				x = rect.left + (rect.width() - signWidth - textWidth - padding) / 2f;
			else if (prop.m_dataAlignment == 2)
				x = rect.right - insets.right - textWidth - padding - signWidth;
		}

		float top = rect.top + insets.top;
		float height = rect.height() - insets.top - insets.bottom;
		Paint.FontMetrics fm = paintSign.getFontMetrics();
		canvas.drawText(glyph, x, top + (height - fm.ascent - fm.descent) / 2f, paintSign);
	}

	public static void drawText(Canvas canvas, Paint paint, String text, float x, float y, float w, float h, float pad, int align, boolean bResize)
	{
		drawText(canvas, paint, text, x, y, w, h, pad, align, 0, bResize);
	}

	/**
	 * text in the box (x, y, w, h), vertically centred, aligned 0 centre, 1 left, 2 right with pad
	 * from the side. bResize shrinks the font until the text fits. fontStyle 3 or 4 (bold) fakes
	 * bold on a typeface that has none.
	 */
	public static void drawText(Canvas canvas, Paint paint, String text, float x, float y, float w, float h, float pad, int align,
			int fontStyle, boolean bResize)
	{
		if (text == null || text.length() == 0)
			return;

		Paint.Align saveAlign = paint.getTextAlign();
		float saveSize = paint.getTextSize();
		boolean saveBold = paint.isFakeBoldText();

		if (bResize)
		{
			float room = w - 2 * pad;
			while (paint.getTextSize() > 1f && paint.measureText(text) > room)
				paint.setTextSize(paint.getTextSize() - 1f);
		}
		if ((fontStyle == 3 || fontStyle == 4) && (paint.getTypeface() == null || !paint.getTypeface().isBold()))
			paint.setFakeBoldText(true);

		float tx;
		if (align == 1)
		{
			paint.setTextAlign(Paint.Align.LEFT);
			tx = x + pad;
		}
		else if (align == 2)
		{
			paint.setTextAlign(Paint.Align.RIGHT);
			tx = x + w - pad;
		}
		else
		{
			paint.setTextAlign(Paint.Align.CENTER);
			tx = x + w / 2f;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		canvas.drawText(text, tx, y + (h - fm.ascent - fm.descent) / 2f, paint);

		paint.setTextAlign(saveAlign);
		paint.setTextSize(saveSize);
		paint.setFakeBoldText(saveBold);
	}

	/** drawText in the box shrunk by insets. */
	public static void drawTextWithInset(Canvas canvas, Paint paint, String text, float x, float y, float w, float h, Rect insets,
			int align, int fontStyle, boolean bResize)
	{
		if (insets == null)
			insets = new Rect();
		drawText(canvas, paint, text, x + insets.left, y + insets.top, w - insets.left - insets.right, h - insets.top - insets.bottom,
				0, align, fontStyle, bResize);
	}

	// ------------------------------------------------------------------ events

	/** Sends event what of sender (an AxisForm) to its form, on this thread. */
	public static void eventCall(Object sender, int what)
	{
		eventCallWithArguments(sender, what, 0, 0);
	}

	public static void eventCallWithArguments(Object sender, int what, int arg1, int arg2)
	{
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		((AxisForm) sender).OnObjectEvent(msg, sender);
	}

	/** Sends event what of sender after the current message of the main thread is done. */
	public static void eventCallNoWait(final Object sender, final int what)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				eventCall(sender, what);
			}
		});
	}
}

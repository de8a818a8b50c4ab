/*
 * Static helpers shared by the chart code. They classify key strings by substring, walk ChartNode
 * trees for init and change flags, and measure the display. Others convert colors between ints and
 * text, split and parse numeric strings, load asset images, find resource ids by reflection, and
 * size views in units converted by ChartUnitManager. The rest read the date and time and string
 * preferences. The class holds no fields, so calls do not depend on one another except through the
 * preferences they write. Most string helpers throw on a null argument; isNumber returns false
 * instead.
 */
package app.chart.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.chart.model.ChartRect;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ChartUtils 
{
	public ChartUtils()
	{
	}	

	/**
	 * Codes rise by 10 in the order the substrings are tested, and the first match wins.
	 * "chart_region_indicator" yields 20 because chart_region is tested before indicator. A string
	 * with no match gives -1.
	 */
	public static int checkKeyKind(String kind)
	{
		if (kind.indexOf("chartview") >= 0)
		{ return 0; }
		if (kind.indexOf("view_manager") >= 0)
		{ return 10; }
		if (kind.indexOf("chart_region") >= 0)
		{ return 20; }
		if (kind.indexOf("indicator") >= 0)
		{ return 30; }
		if (kind.indexOf("estimate") >= 0)
		{ return 40; }
		if (kind.indexOf("assistance") >= 0)
		{ return 50; }
		
		return -1;
	}
	
	/**
	 * Depth-first search that returns true as soon as the node or any descendant reports isInit. A
	 * childless node that is not initialised gives false.
	 */
	public static boolean isAxChartNodeInit(ChartNode node)
    {
        if (node.isInit() == true )
        { return true; }
        
        if (node.hasChildNodes() == true )
        {
	        for ( int i = 0 ; i < node.getChildCount() ; ++i )
	        {
	            if (isAxChartNodeInit( node.getChildNode(i)))
	            {
	                    return true;
	            }
	        }
        }
        else return false;

        return false;
    }

    /**
     * Same walk as isAxChartNodeInit, but on isChange, so a change anywhere below a node marks its
     * whole subtree as changed.
     */
    public static boolean isAxChartNodeChange(ChartNode node)
    {
        if (node.isChange() == true)
        { return true; }
        
        if (node.hasChildNodes() == true )
        {
	        for ( int i = 0 ; i < node.getChildCount() ; ++i )
	        {
	            if (isAxChartNodeChange(node.getChildNode(i)))
	            { return true;	}
	        }
        }
            else return false;

        return false;
    }

	/**
	 * Returns false for every context, so getDeviceSize always takes its non-tablet branch.
	 */
	public static boolean isTablet(Context context) {
		 return false; 
	}
	
	/**
	 * 기기의 가로 길이 또는 세로 길이를 구한다.
	 * @param context 기기 정보 접근용
	 * @param isFullScreen Full Screen 여부(true는 Full Screen)
	 * @param isSubStatusBar StatusBar 사용 여부(true는 사용)
	 * @param isWidth 가로길이 여부(true는 가로길이)
	 */
	static public  int getDeviceSize(Context context, boolean isFullScreen, boolean isSubStatusBar, boolean isWidth)
	{
		int height = -1;
		int width = -1;
		int os_ver = android.os.Build.VERSION.SDK_INT;
		
		if (isFullScreen)
		{			
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics ();
			display.getMetrics(outMetrics);
			
			// 기기의 가로길이, 세로길이 획득
			int widthPixel = display.getWidth();
			int heightPixel = display.getHeight();
			width = widthPixel;
			height = heightPixel;
			
			if (isSubStatusBar == false)
			{
		        // The fixed 48-pixel reduction applies only on API level 12 (HONEYCOMB_MR1). On
		        // every other version, height stays the raw display height here.
		        if (os_ver == Build.VERSION_CODES.HONEYCOMB_MR1)
		        {
		        	height = heightPixel - 48;
		        }
			}
			else
			{
				// With the status bar counted, a phone subtracts 25 dp converted to pixels by the
				// display density. At density 2.0, a 1920-pixel height becomes 1920 - 50 = 1870,
				// and the int cast drops any fraction.
				if (isTablet(context))
				{
		            if (os_ver == Build.VERSION_CODES.HONEYCOMB_MR1)
		            {
		            	height = heightPixel - 48;
		            }
				}
				else
				{
					// StatusBar 높이(25dp) 제외
					height = (int)(heightPixel - outMetrics.density * 25.0f);
				}
			}
		}
		else
		{
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics ();
			display.getMetrics(outMetrics);
			
			// 기기의 가로길이, 세로길이 획득
			int widthPixel = display.getWidth();
			int heightPixel = display.getHeight();
			width = widthPixel;
			height = heightPixel;
			
			if (isSubStatusBar == false)
			{
		        if (os_ver == Build.VERSION_CODES.HONEYCOMB_MR1)
		        {
		        	height = heightPixel - 48;
		        }
			}
			else
			{
				if (isTablet(context))
				{
		            if (os_ver == Build.VERSION_CODES.HONEYCOMB_MR1)
		            {
		            	height = heightPixel - 48;
		            }
				}
				else
				{
					// StatusBar 높이(25dp) 제외
					height = (int)(heightPixel - outMetrics.density * 25.0f);
				}
			}
		}
		
		// Width is never adjusted; only height changes with the flags.
		if (isWidth)
		{ return width; }
		else
		{ return height; }
	}

	/**
	 * Reads digits right to left and multiplies the place value by 16 at each step: "1f" gives 15
	 * * 1 + 1 * 16 = 31. Letters are case-insensitive, and any other character counts as its
	 * offset from '0'. An empty string gives 0.
	 */
	static public int parseHex(String Hexstr)
	{
		if (Hexstr.length() == 0)
		{
			return 0;
		}

		int digitValue = 1;
		int hexValue = 0;

		for (int i = Hexstr.length() - 1; i >= 0; i--)
		{
			switch (Character.toLowerCase(Hexstr.charAt(i)))
			{
				case 'a':
					hexValue += 10 * digitValue;
					break;
				case 'b':
					hexValue += 11 * digitValue;
					break;
				case 'c':
					hexValue += 12 * digitValue;
					break;
				case 'd':
					hexValue += 13 * digitValue;
					break;
				case 'e':
					hexValue += 14 * digitValue;
					break;
				case 'f':
					hexValue += 15 * digitValue;
					break;

				default:
					hexValue += (Hexstr.charAt(i) - '0') * digitValue;
			}

			digitValue = digitValue * 16;
		}

		return hexValue;
	}

	/**
	 * Picks the format from the string's length. 12 and 9 characters are three-digit decimal
	 * fields (ARGB and RGB). 8 and 6 are two-digit hex fields (AARRGGBB and RRGGBB). 10 is eight
	 * hex digits after two skipped leading characters. Formats without alpha stay fully opaque,
	 * and any other length returns Color.BLACK.
	 */
	static public int colorFromString(String colorStr)
	{
		int alpha = 0xff000000;
		int red = 0;
		int green = 0;
		int blue = 0;

		int clr = Color.BLACK;

		// "255128000064" gives alpha 255, red 128, green 0 and blue 64, which combine into
		// 0xff800040.
		if (colorStr.length() == 12)
		{
			alpha   = Integer.parseInt(colorStr.substring(0, 3)) << 24;
			red     = Integer.parseInt(colorStr.substring(3, 6)) << 16;
			green   = Integer.parseInt(colorStr.substring(6, 9)) << 8;
			blue    = Integer.parseInt(colorStr.substring(9, 12)) << 0;
			clr = alpha | red | green | blue;
		}
		else if (colorStr.length() == 10)
		{
			alpha   = parseHex(colorStr.substring(2, 4)) << 24;
			red     = parseHex(colorStr.substring(4, 6)) << 16;
			green   = parseHex(colorStr.substring(6, 8)) << 8;
			blue    = parseHex(colorStr.substring(8, 10)) << 0;

			clr = alpha | red | green | blue;
		}
		else if (colorStr.length() == 9)
		{

			red     = Integer.parseInt(colorStr.substring(0, 3)) << 16;
			green   = Integer.parseInt(colorStr.substring(3, 6)) << 8;
			blue    = Integer.parseInt(colorStr.substring(6, 9)) << 0;

			clr = alpha | red | green | blue;
		}
		else if (colorStr.length() == 8)
		{
			// "80ff0000" gives alpha 0x80 and red 0xff, so the result is 0x80ff0000, a
			// half-transparent red.
			alpha   = parseHex(colorStr.substring(0, 2)) << 24;
			red     = parseHex(colorStr.substring(2, 4)) << 16;
			green   = parseHex(colorStr.substring(4, 6)) << 8;
			blue    = parseHex(colorStr.substring(6, 8)) << 0;

			clr = alpha | red | green | blue;
		}
		else if (colorStr.length() == 6)
		{

			red     = parseHex(colorStr.substring(0, 2)) << 16;
			green   = parseHex(colorStr.substring(2, 4)) << 8;
			blue    = parseHex(colorStr.substring(4, 6)) << 0;

			clr = alpha | red | green | blue;
		}

		return clr;
	}

	/**
	 * Formats the color as eight lowercase hex digits, AARRGGBB, with leading zeros. A negative
	 * int such as 0xffff0000 prints as "ffff0000", which colorFromString reads back through its
	 * 8-character branch.
	 */
	static public String stringFromColor(int color)
	{
		String colorString = "";
		colorString = String.format("%08x", color);
		return colorString;
	}

	/**
	 * Splits source at each occurrence of division, appends the pieces to target without clearing
	 * it, and returns how many were added: "a,b,c" with "," adds a, b and c and returns 3. A
	 * leading separator adds an empty first piece, and a trailing one adds no empty last piece. A
	 * source with no separator is added whole with a count of 1.
	 */
	static public int ParsingCharString(String source, ArrayList<String> target, String division)
	{
		int position = source.indexOf(division);
		int count = 1;
		if (position >= 0)
		{
			count = 0;
			while (position >= 0)
			{
				target.add(source.substring(0, position));
				// Skips exactly one character past the match, so the cut is clean only when
				// division is a single character.
				position++;
				source = source.substring(position);
				position = source.indexOf(division);
				// When no separator remains, the rest becomes the last piece. count goes up here
				// for that piece and again below for the piece added at the top of the loop.
				if ((position < 0) && (source.length() > 0))
				{
					target.add(source.substring(0, source.length()));
					count++;
				}
				count++;
			}
		}
		else
		{
			target.add(source);
		}
		return count;
	}


	/**
	 * An empty string gives 0.0. A leading '.' gets a 0 prefixed and a leading '+' is dropped
	 * before Double.parseDouble, which throws NumberFormatException on text it cannot read. Unlike
	 * StringToInt, this method does not trim.
	 */
	static public double StringToDouble(String source)
	{
		if (source.length() <= 0)
		{
			return 0.0;
		}

		char firstCh = source.charAt(0);
		if (firstCh == '.')
		{
			source = "0" + source;

		}
		if ((firstCh == '+'))
		{
			return Double.parseDouble((source.substring(1)));
		}
		else
		{
			return Double.parseDouble(source);
		}
	}

	/**
	 * Follows the same rules as StringToDouble, but parses a float.
	 */
	static public float StringToFloat(String source)
	{
		if (source.length() <= 0)
		{
			return 0.0f;
		}

		char firstCh = source.charAt(0);
		if (firstCh == '.')
		{
			source = "0" + source;

		}
		if ((firstCh == '+'))
		{
			return Float.parseFloat((source.substring(1)));
		}
		else
		{
			return Float.parseFloat(source);
		}
	}

	/**
	 * Trims, then drops everything from the first '.' on: "12.9" gives 12 and "-3.7" gives -3, so
	 * this truncates rather than rounds. A '.' at index 0 is not cut, so ".5" reaches
	 * Integer.parseInt and throws NumberFormatException. Whitespace alone gives 0.
	 */
	static public int StringToInt(String source)
	{
		String str = source.trim();

		if (str.length() <= 0)
		{
			return 0;
		}

		// 소수점 처리.
		if (str.indexOf('.') > 0)
		{
			str = str.substring(0, str.indexOf('.'));
		}

		char firstCh = str.charAt(0);
		if ((firstCh == '+'))
		{
			return Integer.parseInt((str.substring(1)));
		}
		else
		{
			return Integer.parseInt(str);
		}
	}

	/**
	 * Defaults to the image folder of the app's assets.
	 */
	static public Drawable loadImage(Context context, String imageTxt)
	{
		return loadImage(context, imageTxt, true);
	}

	/**
	 * Loads the R class for packageName through reflection, finds the nested class whose name
	 * after '$' equals className, such as drawable, and reads the static int field called name.
	 * Returns 0 when no nested class matches or when one of the caught reflection errors occurs.
	 */
	static public int getResourseIdByName(String packageName, String className, String name)
	{
		Class r = null;
		int id = 0;
		try
		{
			r = Class.forName(packageName + ".R");

			Class[] classes = r.getClasses();
			Class desireClass = null;

			for(int i = 0 ; i < classes.length ; ++i)
			{
				if(classes[i].getName().split("\\$")[1].equals(className))
				{
					desireClass = classes[i];
					break;
				}
			}

			// The field is static, so getInt ignores the object passed to it.
			if(desireClass != null)
				id = desireClass.getField(name).getInt(desireClass);

		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch(SecurityException e)
		{
			e.printStackTrace();
		}
		catch(IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch(NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Opens "<imageTxt>.png" from assets, under image/ when useImageDirectory is true, and decodes
	 * it into a Drawable. Returns null if the file cannot be opened.
	 */
	static public Drawable loadImage(Context context, String imageTxt, boolean useImageDirectory)
	{
		Drawable imageDraw = null;
		try
		{
			if(useImageDirectory) {
				InputStream is = context.getResources().getAssets().open("image/" + imageTxt + ".png");
				imageDraw = Drawable.createFromStream(is, null);
				is.close();
			}
			else {
				InputStream is = context.getResources().getAssets().open(imageTxt + ".png");
				imageDraw = Drawable.createFromStream(is, null);
				is.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return imageDraw;
	}

	/**
	 * Accepts an optional leading '-' followed only by digits. "-12" is true, while "-", "+3",
	 * "1.5", "" and null are false.
	 */
	static public boolean isNumber(String string)
	{
		if (string == null)
		{
			return false;
		}

		if (string.length() < 1)
		{
			return false;
		}

		// This check stops a lone '-' from passing the loop, which would skip it and find nothing
		// after it.
		if (string.length() == 1)
		{
			if (Character.isDigit(string.charAt(0)) == false)
			{
				return false;
			}
		}

		for (int i = 0; i < string.length(); i++)
		{
			if (i == 0)
			{
				if (string.charAt(i) == '-')
				{
					continue;
				}
			}

			if (Character.isDigit(string.charAt(i)) == false)
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Euclidean distance: from (0,0) to (3,4) it gives sqrt(9 + 16) = 5.
	 */
	static public double getDistanceBetweenPoint(Point2 firstPoint, Point2 secondPoint)
	{
		double dist = Math.sqrt(Math.pow((firstPoint.x - secondPoint.x), 2) + Math.pow((firstPoint.y - secondPoint.y), 2));
		return dist;
	}


	/**
	 * Converts size and margins with ChartUnitManager.changeUnit, passing true for horizontal
	 * values and false for vertical ones, and truncates each result to int. The third LayoutParams
	 * argument is the layout weight.
	 */
	static public void setLLayoutAuto(View view, int left, int top, int width, int height)
	{
		float lw = ChartUnitManager.changeUnit((float) width, true);
		float lh = ChartUnitManager.changeUnit((float) height, false);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((int) lw, (int) lh, 48.0f);

		int l = (int) ChartUnitManager.changeUnit((float) left, true);
		int t = (int) ChartUnitManager.changeUnit((float) top, false);
		ll.setMargins(l, t, 0, 0);

		view.setLayoutParams(ll);
	}

	/**
	 * Sets the same converted size and top-left margins as setLLayoutAuto, but for a FrameLayout
	 * parent. It then also calls layout with those bounds, so the view holds them before the next
	 * layout pass.
	 */
	static public void setFLayoutAuto(View view, int left, int top, int width, int height)
	{
		float lw = ChartUnitManager.changeUnit((float) width, true);
		float lh = ChartUnitManager.changeUnit((float) height, false);
		// Position comes from the left and top margins only.
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams((int) lw, (int) lh, Gravity.TOP);

		float l = (float) left;
		float t = (float) top;

		l = ChartUnitManager.changeUnit(l, true);
		t = ChartUnitManager.changeUnit(t, false);

		fl.setMargins((int) l, (int) t, 0, 0);
		view.setLayoutParams(fl);


		int pl = (int) ChartUnitManager.changeUnit((float) left, true);
		int pt = (int) ChartUnitManager.changeUnit((float) top, false);
		// Right and bottom add two separately truncated values: left 10.6 and width 20.6 after
		// conversion give 10 + 20 = 30.
		int pr = (int) ChartUnitManager.changeUnit((float) left, true)
				+ (int) ChartUnitManager.changeUnit((float) width, true);
		int pb = (int) ChartUnitManager.changeUnit((float) top, false)
				+ (int) ChartUnitManager.changeUnit((float) height, false);

		view.layout(pl, pt, pr, pb);
	}

	/**
	 * Uses the rectangle's values as pixels with no unit conversion, truncating each to int.
	 */
	static public void setRect(View view, ChartRect rect){
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams((int) rect.width, (int) rect.height, Gravity.TOP);

		fl.setMargins((int) rect.left, (int) rect.top, 0, 0);
		view.setLayoutParams(fl);
	}

	/**
	 * Parses source with originalFormat and reformats it with toFormat. Both formats use the
	 * default locale and time zone.
	 */
	static public String convertStringwithOriginalFormatwithToFormat(String source, String originalFormat, String toFormat)
	{
		SimpleDateFormat toDateFormat = new SimpleDateFormat(toFormat);
		SimpleDateFormat originalDateFormat = new SimpleDateFormat(originalFormat);
		try
		{
			source = toDateFormat.format(originalDateFormat.parse(source));
		}
		catch (ParseException e)
		{
			// 변환 실패 시 원본 문자열 반환
		}
		return source;
	}

	/**
	 * Reads from the private preferences file prefName. A missing key returns an empty string.
	 */
	public static final String getAppPreferences(Context context, String prefName, String key)
	{
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, "");
	}

	public static final void setAppPreferences(Context context, String prefName, String key, String value)
	{
		// commit writes synchronously, and its boolean result is not checked.
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Uses the device's default time zone, while getCurrentTime uses Asia/Seoul. Near midnight the
	 * two can fall on different days when the device is set to another zone.
	 */
	static public String getCurrentDate()
	{
		Calendar calendar = Calendar.getInstance();
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}

	static public String getCurrentTime()
	{
		Date date = new Date();
		DateFormat timeFormat = new SimpleDateFormat("HHmmss");
		timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		return timeFormat.format(date);
	}

}

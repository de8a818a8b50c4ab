/*
 * Maps each integer drawing-tool code to a string name and back through one lazily created shared
 * instance. The constructor puts every code declared below into a private map. getItem reads a
 * name straight from that map, and getKey walks the map's keys comparing names, returning 0 when
 * nothing matches. Codes cluster by tens: plain lines from 10, horizontal, vertical and cross
 * lines from 20, shapes from 30, arrows from 40, intervals from 50, Fibonacci tools from 60 and
 * Gann tools from 70.
 */
package app.chart.indicator5;

import java.util.HashMap;
import java.util.Set;

public class EstimateTypes
{
	/* Estimata group */
	public final static int KEY_ESTIMATE_LIST = -1;
	public final static String STR_KEY_ESTIMATE_LIST = "KEY_ESTIMATE_LIST";
	
	/*Line ***************/
	//선
	public final static int ESTIMATE_BASE_LINE = 10;
	public final static String STR_ESTIMATE_LINE = "ESTIMATE_LINE";
	//연장선
	public final static int ESTIMATE_EXTEND_LINE = 11;
	public final static String STR_ESTIMATE_EXTEND_LINE = "ESTIMATE_EXTEND_LINE";
	//수평선
	public final static int ESTIMATE_HORIZON_LINE = 20;
	public final static String STR_ESTIMATE_HORIZON_LINE = "ESTIMATE_HORIZON_LINE";
	//수직선
	public final static int ESTIMATE_VERTICAL_LINE = 21;
	public final static String STR_ESTIMATE_VERTICAL_LINE = "ESTIMATE_VERTICAL_LINE";
	//십자선
	public final static int ESTIMATE_CROSS_LINE = 22;
	public final static String STR_ESTIMATE_CROSS_LINE = "ESTIMATE_CROSS_LINE";
	//원
	public final static int ESTIMATE_CIRCLE = 30;
	public final static String STR_ESTIMATE_CIRCLE = "ESTIMATE_CIRCLE";
	//사각
	public final static int ESTIMATE_RECTANGLE = 31;
	public final static String STR_ESTIMATE_RECTANGLE = "ESTIMATE_RECTANGLE";
	//삼각
	public final static int ESTIMATE_TRIANGLE = 32;
	public final static String STR_ESTIMATE_TRIANGLE = "ESTIMATE_TRIANGLE";
	//상향 화살표
	public final static int ESTIMATE_UP_ARROW = 40;
	public final static String STR_ESTIMATE_UP_ARROW = "ESTIMATE_UP_ARROW";
	//하향 화살표
	public final static int ESTIMATE_DOWN_ARROW = 41;
	public final static String STR_ESTIMATE_DOWN_ARROW = "ESTIMATE_DOWN_ARROW";
	//우향 화살표
	public final static int ESTIMATE_RIGHT_ARROW = 42;
	public final static String STR_ESTIMATE_RIGHT_ARROW = "ESTIMATE_RIGHT_ARROW";
	//좌향 화살표
	public final static int ESTIMATE_LEFT_ARROW = 43;
	public final static String STR_ESTIMATE_LEFT_ARROW = "ESTIMATE_LEFT_ARROW";
	//구간
	public final static int ESTIMATE_INTERVAL = 50;
	public final static String STR_ESTIMATE_INTERVAL = "ESTIMATE_INTERVAL";
	//등간격
	public final static int ESTIMATE_EQUAL_INTERVAL = 51;
	public final static String STR_ESTIMATE_EQUAL_INTERVAL = "ESTIMATE_EQUAL_INTERVAL";
	//피보나치 타임존
	public final static int ESTIMATE_FIBONACCI_TIMEZONE = 60;
	public final static String STR_ESTIMATE_FIBONACCI_TIMEZONE = "ESTIMATE_FIBONACCI_TIMEZONE";
	//피보나치 팬(회선)
	public final static int ESTIMATE_FIBONACCI_FAN = 61;
	public final static String STR_ESTIMATE_FIBONACCI_FAN = "ESTIMATE_FIBONACCI_FAN";
	//피보나치 팬(직선)
	public final static int ESTIMATE_FIBONACCI_FAN2 = 62;
	public final static String STR_ESTIMATE_FIBONACCI_FAN2 = "ESTIMATE_FIBONACCI_FAN2";
	//피보나치 Arc
	public final static int ESTIMATE_FIBONACCI_ARC = 63;
	public final static String STR_ESTIMATE_FIBONACCI_ARC = "ESTIMATE_FIBONACCI_ARC";
	//피보나치 되돌림
	public final static int ESTIMATE_FIBONACCI_RETRACEMENT = 64;
	public final static String STR_ESTIMATE_FIBONACCI_RETRACEMENT = "ESTIMATE_FIBONACCI_RETRACEMENT";
	//Gann 상급
	public final static int ESTIMATE_GANN_UPPER_FAN = 70;
	public final static String STR_ESTIMATE_GANN_UPPER_FAN = "ESTIMATE_GANN_UPPER_FAN";
	//Gann 하급회선
	public final static int ESTIMATE_GANN_LOWER_FAN = 71;
	public final static String STR_ESTIMATE_GANN_LOWER_FAN = "ESTIMATE_GANN_LOWER_FAN";
	//Gann Line
	public final static int ESTIMATE_GANN_LINE = 72;
	public final static String STR_ESTIMATE_GANN_LINE = "ESTIMATE_GANN_LINE";
	//Gann Angle
	public final static int ESTIMATE_GANN_ANGLE = 73;
	public final static String STR_ESTIMATE_GANN_ANGLE = "ESTIMATE_GANN_ANGLE";
	//Trizon Line
	public final static int ESTIMATE_TRIZONE_LINE = 80;
	public final static String STR_ESTIMATE_TRIZON_LINE = "ESTIMATE_TRIZON_LINE";
	//Quadrant Line
	public final static int ESTIMATE_QUADRANT_LINE = 81;
	public final static String STR_ESTIMATE_QUADRANT_LINE = "ESTIMATE_QUADRANT_LINE";
	//Speed Resistance Line
	public final static int ESTIMATE_SPEED_RESISTANCE_LINE = 82;
	public final static String STR_ESTIMATE_SPEED_RESISTANCE_LINE = "ESTIMATE_SPEED_RESISTANCE_LINE";
	//Speed Resistance Arc
	public final static int ESTIMATE_SPEED_RESISTANCE_ARC = 83;
	public final static String STR_ESTIMATE_SPEED_RESISTANCE_ARC = "ESTIMATE_SPEED_RESISTANCE_ARC";
	//Trizon Level
	public final static int ESTIMATE_TRIZONE_LEVEL = 84;
	public final static String STR_ESTIMATE_TRIZON_LEVEL = "ESTIMATE_TRIZON_LEVEL";
	//멀티포크(앤드류스 파치포크)
	public final static int ESTIMATE_ANDREWS_PICHFORK = 90;
	public final static String STR_ESTIMATE_ANDREWS_PICHFORK = "ESTIMATE_ANDREWS_PICHFORK";
	//엘리엇파동
	public final static int ESTIMATE_ELLIOT_WAVE = 100;
	public final static String STR_ESTIMATE_ELLIOT_WAVE = "ESTIMATE_ELLIOT_WAVE";
	//회귀선
	public final static int ESTIMATE_REGRESSION_LINE = 110;
	public final static String STR_ESTIMATE_REGRESSION_LINE = "ESTIMATE_REGRESSION_LINE";
	//회귀모델
	public final static int ESTIMATE_REGRESSION_CHANNEL = 111;
	public final static String STR_ESTIMATE_REGRESSION_CHANNEL = "ESTIMATE_REGRESSION_CHANNEL";
		
	/**
	 * Holds the 33 code-name pairs the constructor puts in. No method here hands the map out, so
	 * after construction it is only read.
	 */
	private HashMap<Integer,String> items;
	/**
	 * Created by the first getInstance call and reused by every call after it.
	 */
	private static EstimateTypes instance = null;
	
	private EstimateTypes()
	{
		// Every put below uses a distinct key, so no entry overwrites another. A constant added
		// without a matching put here makes getItem return null for it and leaves getKey unable to
		// find it.
		this.items = new HashMap<Integer, String>();
		this.items.put(KEY_ESTIMATE_LIST, STR_KEY_ESTIMATE_LIST);
		this.items.put(ESTIMATE_BASE_LINE, STR_ESTIMATE_LINE);
		this.items.put(ESTIMATE_EXTEND_LINE, STR_ESTIMATE_EXTEND_LINE);
		this.items.put(ESTIMATE_HORIZON_LINE, STR_ESTIMATE_HORIZON_LINE);
		this.items.put(ESTIMATE_VERTICAL_LINE, STR_ESTIMATE_VERTICAL_LINE);
		this.items.put(ESTIMATE_CROSS_LINE, STR_ESTIMATE_CROSS_LINE);
		this.items.put(ESTIMATE_CIRCLE, STR_ESTIMATE_CIRCLE);
		this.items.put(ESTIMATE_RECTANGLE, STR_ESTIMATE_RECTANGLE);
		this.items.put(ESTIMATE_TRIANGLE, STR_ESTIMATE_TRIANGLE);
		this.items.put(ESTIMATE_UP_ARROW, STR_ESTIMATE_UP_ARROW);
		this.items.put(ESTIMATE_DOWN_ARROW, STR_ESTIMATE_DOWN_ARROW);
		this.items.put(ESTIMATE_RIGHT_ARROW, STR_ESTIMATE_RIGHT_ARROW);
		this.items.put(ESTIMATE_LEFT_ARROW, STR_ESTIMATE_LEFT_ARROW);
		this.items.put(ESTIMATE_INTERVAL, STR_ESTIMATE_INTERVAL);
		this.items.put(ESTIMATE_EQUAL_INTERVAL, STR_ESTIMATE_EQUAL_INTERVAL);
		this.items.put(ESTIMATE_FIBONACCI_TIMEZONE, STR_ESTIMATE_FIBONACCI_TIMEZONE);
		this.items.put(ESTIMATE_FIBONACCI_FAN, STR_ESTIMATE_FIBONACCI_FAN);
		this.items.put(ESTIMATE_FIBONACCI_FAN2, STR_ESTIMATE_FIBONACCI_FAN2);
		this.items.put(ESTIMATE_FIBONACCI_ARC, STR_ESTIMATE_FIBONACCI_ARC);
		this.items.put(ESTIMATE_FIBONACCI_RETRACEMENT, STR_ESTIMATE_FIBONACCI_RETRACEMENT);
		this.items.put(ESTIMATE_GANN_UPPER_FAN, STR_ESTIMATE_GANN_UPPER_FAN);
		this.items.put(ESTIMATE_GANN_LOWER_FAN, STR_ESTIMATE_GANN_LOWER_FAN);
		this.items.put(ESTIMATE_GANN_LINE, STR_ESTIMATE_GANN_LINE);
		this.items.put(ESTIMATE_GANN_ANGLE, STR_ESTIMATE_GANN_ANGLE);
		this.items.put(ESTIMATE_TRIZONE_LINE, STR_ESTIMATE_TRIZON_LINE);
		this.items.put(ESTIMATE_QUADRANT_LINE, STR_ESTIMATE_QUADRANT_LINE);
		this.items.put(ESTIMATE_SPEED_RESISTANCE_LINE, STR_ESTIMATE_SPEED_RESISTANCE_LINE);
		this.items.put(ESTIMATE_SPEED_RESISTANCE_ARC, STR_ESTIMATE_SPEED_RESISTANCE_ARC);
		this.items.put(ESTIMATE_TRIZONE_LEVEL, STR_ESTIMATE_TRIZON_LEVEL);
		this.items.put(ESTIMATE_ANDREWS_PICHFORK, STR_ESTIMATE_ANDREWS_PICHFORK);
		this.items.put(ESTIMATE_ELLIOT_WAVE, STR_ESTIMATE_ELLIOT_WAVE);
		this.items.put(ESTIMATE_REGRESSION_LINE, STR_ESTIMATE_REGRESSION_LINE);
		this.items.put(ESTIMATE_REGRESSION_CHANNEL, STR_ESTIMATE_REGRESSION_CHANNEL); 
	}
	
	/**
	 * The check against null means the constructor runs once, on the first call; each later call
	 * returns that same object.
	 */
	public static EstimateTypes getInstance()
	{
		if(instance == null)
			instance = new EstimateTypes();
		return instance;
	}
	
	/**
	 * A direct HashMap lookup with the int boxed to Integer; an unregistered code such as 12
	 * returns null.
	 */
	public String getItem(int key)
	{
		return this.items.get(key);
	}

	/**
	 * A linear scan over the key set that compares each stored name with value using
	 * case-sensitive equals. All names are distinct, so the HashMap's iteration order cannot
	 * change which key is returned. For example, "ESTIMATE_CIRCLE" returns 30, while
	 * "estimate_circle" or null matches nothing and returns 0.
	 */
	public int getKey(String value)
	{
		Set<Integer> keys = this.items.keySet();
		for(Integer key : keys)
		{
			if(this.items.get(key).equals(value))
				return key;
		}
		// 0 marks "not found" because no registered code equals 0, whereas -1 is a real key in
		// this map, unlike in AssistanceTypes.
		return 0;
	}
}

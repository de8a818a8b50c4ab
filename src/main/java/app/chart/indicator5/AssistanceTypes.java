/*
 * Maps each integer assistance code to a string name through one lazily created shared instance,
 * so callers can translate either way: getItem reads a name straight from the map, while getKey
 * scans the entries for a name and returns -1 when none matches.
 */
package app.chart.indicator5;

import java.util.HashMap;
import java.util.Set;

public class AssistanceTypes
{
	//전일 종가
	public final static int ASSISTANCE_YESTERDAY_CLOSE = 0;
	public final static String STR_ASSISTANCE_YESTERDAY_CLOSE = "ASSISTANCE_YESTERDAY_CLOSE";
	//당일 오픈
	public final static int ASSISTANCE_TODAY_OPEN = 20;
	public final static String STR_ASSISTANCE_TODAY_OPEN = "ASSISTANCE_TODAY_OPEN";
	//당일 하이
	public final static int ASSISTANCE_TODAY_HIGH = 21;
	public final static String STR_ASSISTANCE_TODAY_HIGH = "ASSISTANCE_TODAY_HIGH";
	//당일 로우
	public final static int ASSISTANCE_TODAY_LOW = 22;
	public final static String STR_ASSISTANCE_TODAY_LOW = "ASSISTANCE_TODAY_LOW";
	//당일 종가(전일 종가의 반대 개념)
	public final static int ASSISTANCE_TODAY_CLOSE = 23;
	public final static String STR_ASSISTANCE_TODAY_CLOSE = "ASSISTANCE_TODAY_CLOSE";
	//상하한
	public final static int ASSIST_UPPER_LOWER_BAR = 100;
	public final static String STR_ASSIST_UPPER_LOWER_BAR = "ASSISTANCE_UPPER_LOWER_BAR";
	
	/**
	 * The constructor fills this with six code-name pairs. getHash hands out this same map, so any
	 * change a caller makes to it shows up in later getItem and getKey calls.
	 */
	private HashMap<Integer,String> items;
	private static AssistanceTypes instance = null;
	
	private AssistanceTypes()
	{
		this.items = new HashMap<Integer, String>();
		this.items.put(ASSISTANCE_YESTERDAY_CLOSE, STR_ASSISTANCE_YESTERDAY_CLOSE);
		this.items.put(ASSISTANCE_TODAY_OPEN, STR_ASSISTANCE_TODAY_OPEN);
		this.items.put(ASSISTANCE_TODAY_HIGH, STR_ASSISTANCE_TODAY_HIGH);
		this.items.put(ASSISTANCE_TODAY_LOW, STR_ASSISTANCE_TODAY_LOW);
		this.items.put(ASSISTANCE_TODAY_CLOSE, STR_ASSISTANCE_TODAY_CLOSE);
		this.items.put(ASSIST_UPPER_LOWER_BAR, STR_ASSIST_UPPER_LOWER_BAR);
	}
	
	public static AssistanceTypes getInstance()
	{
		if(instance == null)
			instance = new AssistanceTypes();
		return instance;
	}
	
	public HashMap<Integer, String> getHash()
	{
		return this.items;
	}
	
	/**
	 * A code that was never registered, such as 1, returns null.
	 */
	public String getItem(int key)
	{
		return this.items.get(key);
	}

	/**
	 * Matching is by case-sensitive equals on the stored names, so key 100 is found only by
	 * "ASSISTANCE_UPPER_LOWER_BAR". A null value matches nothing and gives -1.
	 */
	public int getKey(String value)
	{
		Set<Integer> keys = this.items.keySet();
		for(Integer key : keys)
		{
			if(this.items.get(key).equals(value))
				return key;
		}
		return -1;
	}
}

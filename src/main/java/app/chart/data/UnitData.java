/*
 * Represents one chart unit: a date, a time and a row of doubles whose columns are addressed by
 * the constants, for example CLOSE at index 3.
 */
package app.chart.data;

public class UnitData {
	public static final int OPEN = 0;
	public static final int HIGH = 1;
	public static final int LOW = 2;
	public static final int CLOSE = 3;
	public static final int VOLUME = 4;
	public static final int VOLUMEPRICE = 5;
	public static final int RATE = 6;
	public static final int DIFF = 7;

	public static final int REALPURCHASE_FOREIGN = 8;
	public static final int REALPURCHASE_ORGANIZATION = 9;

	public String m_strDate = "";
	public String m_strTime = "";
	public double[] m_arrData;

	public UnitData() {

	}

	public UnitData(double data) {
		m_arrData = new double[1];
		m_arrData[0] = data;
	}

	/**
	 * The strings are copied but m_arrData is the same array, so changing a value through one unit
	 * also changes it in the other.
	 */
	public UnitData(UnitData unit) {
		m_strDate = new String(unit.m_strDate);

		m_strTime = new String(unit.m_strTime);

		m_arrData = unit.m_arrData;
	}

	@Override
	public String toString() {
		String strDate = m_strDate == null ? "" : m_strDate;
		String strTime = m_strTime == null ? "" : m_strTime;
		return String.format("UnitData date %s time %s data count %d", strDate, strTime, m_arrData.length);
	}
}

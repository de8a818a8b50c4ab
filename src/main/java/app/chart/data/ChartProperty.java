/*
 * Holds one series' chart settings, such as code, name, period and kind, together with two reset
 * methods and a copy constructor.
 */
package app.chart.data;

public class ChartProperty {
	public String code;
	public String codeName;
	public int realTimePeriod;
	public int chartKind;
	public boolean bNext;
	public boolean bBase = true;
	public String nextKey;
	public boolean m_isJisuType = true;
	public boolean m_bModifiedPrice = false;

	public void clearChartDataNextKey() {
		nextKey = "";
		bNext = false;
	}

	/**
	 * Unlike clearChartDataNextKey, this also blanks code and codeName, while period, kind and the
	 * flags stay as they are.
	 */
	public void clearChartDataProperty() {
		nextKey = "";
		bNext = false;
		code = "";
		codeName = "";
	}

	public ChartProperty(){
		
	}
	/**
	 * Null strings in the source become empty strings in the copy.
	 */
	public ChartProperty(ChartProperty property) {
		if (property.code == null)
			code = new String();
		else
			code = new String(property.code);

		if (property.codeName == null)
			codeName = new String();
		else
			codeName = new String(property.codeName);

		realTimePeriod = property.realTimePeriod;

		chartKind = property.chartKind;

		bNext = property.bNext;

		bBase = property.bBase;

		if (property.nextKey == null)
			nextKey = new String();
		else
			nextKey = new String(property.nextKey);
	
		m_isJisuType = property.m_isJisuType;
	}
}

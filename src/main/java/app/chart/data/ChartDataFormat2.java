/*
 * Stores chart data as parallel arrays with one entry per unit (a time, a date and a row of
 * values), plus a list of ChartTitle columns. setUnitData splits UnitData objects into these
 * arrays, setRawData builds one-column rows, and getRawDataAtIndex reads one column back across
 * the rows.
 */
package app.chart.data;

import java.util.ArrayList;

public class ChartDataFormat2 {
	private ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
	private String[] times;
	private String[] dates;
	private double[][] rawData;

	public int getDataCount() {
		if (rawData == null) {
			return 0;
		}
		if (rawData.length == 0) {
			return 0;
		}
		return rawData.length;
	}

	public String[] getDate() {
		return dates;
	}

	public double[][] getMultiRawData() {
		return rawData;
	}

	/**
	 * Collects the value at column index from each row: rows {1,2} and {3,4} with index 1 give
	 * {2,4}. If any row is shorter than index + 1, the whole result is null.
	 */
	public double[] getRawDataAtIndex(int index) {
		if (rawData == null) {
			return null;
		}

		double[] data = new double[rawData.length];
		for (int i = 0; i < data.length; i++) {
			if (rawData[i].length - 1 < index) {
				return null;
			} else {
				data[i] = rawData[i][index];
			}
		}
		return data;
	}

	public String[] getTime() {
		return times;
	}

	public ArrayList<ChartTitle> getTitle() {
		return titles;
	}

	public void setDate(String[] date) {
		dates = date;
	}

	public void setMultiRawData(double[][] data) {
		rawData = null;
		rawData = data;
	}

	public void setRawData(double[] data) {
		rawData = null;
		if (data == null) {
			return;
		}
		rawData = new double[data.length][1];
		for (int i = 0; i < data.length; i++) {
			rawData[i][0] = data[i];
		}
	}

	public void setTime(String[] time) {
		times = time;
	}

	public void setTitle(ArrayList<ChartTitle> title) {
		titles = title;
	}

	/**
	 * The rows become the units' own m_arrData arrays, not copies, and a null argument leaves
	 * times, dates and rows all null.
	 */
	public void setUnitData(UnitData[] data) {
		times = null;
		rawData = null;
		dates = null;

		if (data == null) {
			return;
		}

		times = new String[data.length];
		dates = new String[data.length];
		rawData = new double[data.length][];

		for (int i = 0; i < data.length; i++) {
			UnitData unitData = data[i];
			times[i] = unitData.m_strTime;
			dates[i] = unitData.m_strDate;
			rawData[i] = unitData.m_arrData;
		}
	}
}

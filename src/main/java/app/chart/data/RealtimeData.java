/*
 * Holds one realtime update, and ChartDataManager.addRtsData uses the first sibling's code when
 * code is empty.
 */
package app.chart.data;

import java.util.ArrayList;

public class RealtimeData {
	public String code = "";
	public String date = "";
	public String time = "";
	public double price = 0;
	public double volume = 0;
	public double volumePrice = 0;
	public boolean add = false;
	public ArrayList<RealtimeData> m_arrSibling = new ArrayList<RealtimeData>();

	public RealtimeData() {
	}

	/**
	 * Copies the three strings and builds a new sibling list holding the same objects. price,
	 * volume, volumePrice and add keep their defaults.
	 */
	public RealtimeData(RealtimeData data) {
		code = new String(data.code);
		date = new String(data.date);
		time = new String(data.time);
		m_arrSibling = new ArrayList<RealtimeData>(data.m_arrSibling);
	}
}

/*
 * Keeps two ordered lists of ChartData, base and auxiliary, and sends lookups, realtime updates,
 * replacements and removals to one list by each entry's isBaseData flag. updateDataIndex copies
 * list positions into each entry's data index after positional inserts and removals.
 * modifiedChartData pads shorter base series at the front to the length of the longest series in
 * either list. onRemove lets an auxiliary ChartData drop itself from its list.
 */
package app.chart.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class ChartDataManager implements ChartData.ChartDataListener {
	private ArrayList<ChartData> baseDataList = new ArrayList<ChartData>();
	private ArrayList<ChartData> auxDataList = new ArrayList<ChartData>();

	/**
	 * Renumbers each entry of the chosen list so that its data index equals its current list
	 * position.
	 */
	private void updateDataIndex(boolean bBaseData) {
		if (bBaseData) {
			for (int i = 0; i < baseDataList.size(); i++) {
				ChartData data = baseDataList.get(i);
				data.setDataIndex(i);
			}
		} else {
			for (int i = 0; i < auxDataList.size(); i++) {
				ChartData data = auxDataList.get(i);
				data.setDataIndex(i);
			}
		}
	}

	public void addChartDatawithIndex(ChartData data, int index) {
		if (data.isBaseData()) {
			baseDataList.add(index, data);
			updateDataIndex(true);
		} else {
			auxDataList.add(index, data);
			updateDataIndex(false);
		}
	}

	/**
	 * An empty code falls back to the first sibling's code. The update then goes to every entry in
	 * both lists with that code, not just the first match.
	 */
	public void addRtsData(RealtimeData rData) {
		String code = rData.code;
		if (code.length() == 0) {
			if (rData.m_arrSibling.size() >= 1) {
				code = rData.m_arrSibling.get(0).code;
			}
		}
		for (int i = 0; i < baseDataList.size(); i++) {
			if (code.equals(baseDataList.get(i).getCode())) {
				baseDataList.get(i).updateData(rData);
			}
		}
		for (int i = 0; i < auxDataList.size(); i++) {
			if (code.equals(auxDataList.get(i).getCode())) {
				auxDataList.get(i).updateData(rData);
			}
		}
	}

	public void clearChartData() {
		Iterator<ChartData> it = baseDataList.iterator();
		while (it.hasNext()) {
			ChartData data = it.next();
			data.clearChartData();
		}

		it = auxDataList.iterator();
		while (it.hasNext()) {
			ChartData data = it.next();
			data.clearChartData();
		}

		baseDataList.clear();
		auxDataList.clear();
	}

	/**
	 * Base lookups are positional and return null for -1 or an index past the end. Aux lookups
	 * return null when the list is empty or index is -1, and return the last entry when index is
	 * past the end (3 entries with index 5 give entry 2). Otherwise they return the first entry
	 * whose data index equals index, or fall back to that position.
	 */
	public ChartData getChartData(boolean baseData, int index) {
		if (baseData) {
			if (baseDataList.size() > index && index != -1) {
				return baseDataList.get(index);
			}
			return null;
		} else {
			if (auxDataList.size() == 0) {
				return null;
			}
			if (auxDataList.size() <= index && index != -1) {
				return auxDataList.get(auxDataList.size() - 1);
			} else {
				if (index == -1) {
					return null;
				}
				for (int i = 0; i < auxDataList.size(); i++) {
					if (auxDataList.get(i).getDataIndex() == index) {
						return auxDataList.get(i);
					}
				}
				return auxDataList.get(index);
			}
		}
	}

	public int getChartDataIndex(ChartData data) {
		if (data.isBaseData()) {
			return baseDataList.indexOf(data);
		} else {
			return auxDataList.indexOf(data);
		}
	}

	/**
	 * Returns the position of the first entry whose code matches, or -1 when none does.
	 */
	public int getChartDataIndexwithCode(boolean bBaseData, String code) {
		if (bBaseData) {
			for (int i = 0; i < baseDataList.size(); i++) {
				if (code.equals(baseDataList.get(i).getCode())) {
					return i;
				}
			}
		} else {
			for (int i = 0; i < auxDataList.size(); i++) {
				if (code.equals(auxDataList.get(i).getCode())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Base entries are searched before aux ones, so a code present in both lists yields the base
	 * entry's property.
	 */
	public ChartProperty getChartDataProperty(String code) {
		for (int i = 0; i < getChartDataSize(true); i++) {
			if (getChartData(true, i).getCode().equals(code)) {
				return getChartData(true, i).getChartDataProperty();
			}
		}
		for (int i = 0; i < getChartDataSize(false); i++) {
			if (getChartData(false, i).getCode().equals(code)) {
				return getChartData(false, i).getChartDataProperty();
			}
		}
		return null;
	}

	public ArrayList<ChartProperty> getChartDataPropertyList() {
		ArrayList<ChartProperty> list = new ArrayList<ChartProperty>();
		for (int i = 0; i < getChartDataSize(true); i++) {
			ChartProperty property = getChartData(true, i).getChartDataProperty();
			list.add(property);
		}
		for (int j = 0; j < getChartDataSize(false); j++) {
			ChartProperty property = getChartData(false, j).getChartDataProperty();
			list.add(property);
		}
		return list;
	}

	public int getChartDataSize(boolean baseData) {
		if (baseData) {
			return baseDataList.size();
		} else {
			return auxDataList.size();
		}
	}

	/**
	 * Finds the longest unit array across both lists, then front-pads each shorter, non-empty base
	 * series to that length. Aux series and base series with no units are left unchanged.
	 */
	public void modifiedChartData() {
		ChartData matchData = null;
		UnitData[] matchUnitData = null;
		int matchIndex = 0;
		int dataCount = 0;

		// With fewer than two series in total there is nothing to align.
		if (baseDataList.size() + auxDataList.size() <= 1) {
			return;
		}

		boolean isBaseData = true;

		// Only a strictly greater count wins, so among equal lengths the earlier entry, and a base
		// entry over an aux one, stays the match.
		for (int i = 0; i < baseDataList.size(); i++) {
			ChartData data = baseDataList.get(i);
			if (data.getChartDataFormat().getUnitData() != null && data.getChartDataFormat().getUnitData().length > dataCount) {
				matchData = data;
				dataCount = matchData.getChartDataFormat().getUnitData().length;
				matchIndex = i;
			}
		}
		for (int i = 0; i < auxDataList.size(); i++) {
			ChartData data = auxDataList.get(i);
			if (data.getChartDataFormat().getUnitData() != null && data.getChartDataFormat().getUnitData().length > dataCount) {
				matchData = data;
				dataCount = matchData.getChartDataFormat().getUnitData().length;
				matchIndex = i;
				isBaseData = false;
			}
		}

		if (matchData == null) {
			return;
		}

		if (isBaseData == true) {
			matchUnitData = baseDataList.get(matchIndex).getChartDataFormat().getUnitData();
		} else {
			matchUnitData = auxDataList.get(matchIndex).getChartDataFormat().getUnitData();
		}

		for (int i = 0; i < baseDataList.size(); i++) {
			ChartData data = baseDataList.get(i);
			int unitDataCount = 0;
			if (data.getChartDataFormat().getUnitData() != null) {
				unitDataCount = data.getChartDataFormat().getUnitData().length;
			}

			if (unitDataCount != 0 && unitDataCount < dataCount) {
				
				// Example: if the longest series has 10 units and this one has 7, the 3 fillers
				// take the match's first three dates and times, and old units 0 to 6 move to
				// positions 3 to 9.
				int fillCount = dataCount - unitDataCount;

				UnitData[] unitData = data.getChartDataFormat().getUnitData();
				UnitData[] newUnitData = new UnitData[dataCount];

				for (int j = 0; j < fillCount; j++) {
					UnitData oData = new UnitData();
					// Every filler holds -1.0e20 in each column: at least six values, and as many
					// as this series' own units have.
					double[] arr = new double[Math.max(6, unitData[0].m_arrData.length)];
					Arrays.fill(arr, -(1.0e20));
					oData.m_arrData = arr;
					oData.m_strDate = matchUnitData[j].m_strDate;
					oData.m_strTime = matchUnitData[j].m_strTime;
					newUnitData[j] = oData;
				}

				for (int j = fillCount; j < dataCount; j++) {
					newUnitData[j] = unitData[j - fillCount];
				}
				
				// setUnitData just stores the new array in place of the old one.
				data.getChartDataFormat().setUnitData(newUnitData);
			}
		}
	}

	/**
	 * Listener callback in which only auxiliary entries are removed, while base entries stay in
	 * their list.
	 */
	@Override
	public void onRemove(ChartData chartData) {
		if(chartData.isBaseData()) return;
		removeChartData(chartData);
	}

	public void removeChartData(ChartData data) {
		if (data.isBaseData()) {
			baseDataList.remove(data);
			updateDataIndex(true);
		} else {
			auxDataList.remove(data);
			updateDataIndex(false);
		}
	}

	public void removeChartDatawithIndex(boolean bBaseData, int index) {
		if (bBaseData) {
			baseDataList.remove(index);
			updateDataIndex(true);
		} else {
			auxDataList.remove(index);
			updateDataIndex(false);
		}
	}

	/**
	 * Replaces the entry with the same code in place, carrying over its realtime period, or
	 * appends when no code matches. Only the base branch renumbers data indexes after appending.
	 */
	public void setChartData(ChartData data) {
		boolean find = false;
		if (data.isBaseData() == true) {
			String code = data.getCode();

			for (int i = 0; i < baseDataList.size(); i++) {
				if (code.equals(baseDataList.get(i).getCode())) {
					data.setRealTimePeriod(baseDataList.get(i).getRealtimePeriod());
					baseDataList.set(i, data);
					find = true;
					break;
				}

			}

			if (!find) {
				baseDataList.add(data);
				int index = baseDataList.size() - 1;
				data.setDataIndex(index);
				updateDataIndex(true);
			}

		} else {
			String code = data.getCode();

			for (int i = 0; i < auxDataList.size(); i++) {
				if (code.equals(auxDataList.get(i).getCode())) {
					data.setRealTimePeriod(auxDataList.get(i).getRealtimePeriod());
					auxDataList.set(i, data);
					find = true;
					break;
				}
			}

			if (!find) {
				auxDataList.add(data);
			}
		}
	}

	/**
	 * Clears each entry's own data before emptying the chosen list, as the no-argument
	 * clearChartData does for both lists.
	 */
	public void clearChartData(boolean baseData) {
		if (baseData) {
			Iterator<ChartData> it = baseDataList.iterator();
			while (it.hasNext()) {
				ChartData data = it.next();
				data.clearChartData();
			}
			baseDataList.clear();
		} else {
			Iterator<ChartData> it = auxDataList.iterator();
			while (it.hasNext()) {
				ChartData data = it.next();
				data.clearChartData();
			}
			auxDataList.clear();
		}
	}
}

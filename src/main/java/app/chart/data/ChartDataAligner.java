/*
 * Pads every series in one list of a ChartDataManager to the length of the longest, so that all of
 * them end at the same position. The first pass starts from the series at index and looks for the
 * longest unit array. The second pass gives every other series filler units in front of its own.
 * Each filler takes its date and time from the match's leading units. For each ChartTitle column,
 * it either repeats the series' last value or holds 0.
 */
package app.chart.data;

public class ChartDataAligner {
	public static void updateChartDatawithBaseIndexwithBaseData(ChartDataManager dataManager, int index, boolean baseData) {
		ChartData matchData = dataManager.getChartData(baseData, index);
		int nCount = 0;
		int nOldCount = 0;
		int nGap = 0;
		boolean bUpdate = false;
		double[] arrData = null;

		nCount = matchData.getChartDataFormat().getUnitData().length;

		for (int i = 0; i < dataManager.getChartDataSize(baseData); i++) {
			ChartData chartData = dataManager.getChartData(baseData, i);

			if (chartData != null)
				nOldCount = chartData.getChartDataFormat().getUnitData().length;
			else
				nOldCount = 0;

			// Any differing length flags an update, but only a longer one replaces the match, so
			// on ties the earlier choice stays.
			if (nCount != nOldCount) {
				if (nCount < nOldCount) {
					nCount = nOldCount;
					matchData = chartData;
					index = i;
				}

				bUpdate = true;
			}
		}

		if (bUpdate) {
			for (int i = 0; i < dataManager.getChartDataSize(baseData); i++) {
				if (i != index) {
					if (dataManager.getChartData(baseData, i) != null)
						nOldCount = dataManager.getChartData(baseData, i).getChartDataFormat().getUnitData().length;
					else
						nOldCount = 0;

					// Example: if the match has 5 units and this series has 3, nGap is 2. Two
					// fillers go first, and old units 0 to 2 move to positions 2 to 4. Equal
					// lengths give a gap of 0 and the same units.
					nGap = matchData.getChartDataFormat().getUnitData().length - nOldCount;

					UnitData[] unitData = dataManager.getChartData(baseData, i).getChartDataFormat().getUnitData();
					UnitData[] newUnitData = new UnitData[unitData.length + nGap];

					for (int k = 0; k < nGap; k++) {
						UnitData oData = new UnitData();
						arrData = new double[dataManager.getChartData(baseData, i).getChartDataFormat().getTitle().size()];
						for (int l = 0; l < dataManager.getChartData(baseData, i).getChartDataFormat().getTitle().size(); l++) {
							// Extend columns repeat the series' last old value (index nOldCount -
							// 1) in each filler, while zero-option columns, and series with no
							// units, get 0.
							if (dataManager.getChartData(baseData, i).getChartDataFormat().getTitle().get(l).dataOption == ChartTitle.DATA_OPTION_EXTEND && nOldCount > 0) {
								arrData[l] = dataManager.getChartData(baseData, i).getChartDataFormat().getUnitData()[nOldCount - 1].m_arrData[l];
							} else {
								arrData[l] = 0;
							}
						}
						oData.m_arrData = arrData;
						// Filler k takes the date and time of unit k of the longest
						// series.
						oData.m_strDate = matchData.getChartDataFormat().getUnitData()[k].m_strDate;
						oData.m_strTime = matchData.getChartDataFormat().getUnitData()[k].m_strTime;
						newUnitData[k] = oData;
					}

					for (int k = 0; k < unitData.length; k++) {
						newUnitData[k + nGap] = unitData[k];
					}

					dataManager.getChartData(baseData, i).getChartDataFormat().setUnitData(newUnitData);
				}
			}
		}
	}
}

/*
 * Computes one of five pivot levels for each bar from columns 1, 2 and 3 of the previous bar's
 * unit data. subIndex, stored as pointIndex, chooses the level and also sets the indicator ID,
 * from 3200 to 3204. The constructor loads the board texts, and initialize sets the title from the
 * entry at pointIndex. calculate writes the series to indicatorData.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

/**
 * Each instance draws one of five pivot lines, picked by subIndex, from the bar before each
 * position.
 */
public class PivotPointIndicator extends LineIndicator {

	public static final int PIVOT = 0;
	public static final int RESIST1 = 1;
	public static final int RESIST2 = 2;
	public static final int SUPPORT1 = 3;
	public static final int SUPPORT2 = 4;
	private int pointIndex;

	public PivotPointIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);
		// getIndicatorID runs before pointIndex is assigned, so it uses 0 and gives the key 3200.
		// Any subIndex from 0 to 4 gives the same key.
		this.boardTexts = (ArrayList<String>)ChartSettings.getInstance().getChildNode(settingsNode, 
				new String[]{String.valueOf(getIndicatorID() - getIndicatorID() % 10), "InforBoardText"});
		this.pointIndex = subIndex;
		this.hasTitle = true;
		initialize();
	}

	private String currentLabel() {
		// boardTexts needs an entry for every pointIndex, 0 to 4.
		return boardTexts.get(pointIndex);
	}

	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> list = new ArrayList<ChartTitle>();

		ChartTitle title = new ChartTitle();
		title.label = currentLabel();
		list.add(title);
		indicatorData.setTitle(list);
	}

	@Override
	protected void initialize() {
		addDataFormat();
	}

	@Override
	public void calculate() {
		UnitData[] buffer = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if (buffer == null) return;

		int length = buffer.length;
		if (length == 0) return;
		
		double[] res = new double[length];
		// Bar 0 has no previous bar, so it gets the no-value mark.
		res[0] = -1E20;
		
		// A pointIndex outside 0 to 4 matches no branch, and positions 1 onward stay at 0.
		if (pointIndex == PIVOT) {
			for (int i = 1; i < length; i++) {
				// The pivot P is the mean of the previous bar's columns 3, 1 and 2. For columns 1
				// = 12, 2 = 8 and 3 = 10, P is 10.
				res[i] = (buffer[i - 1].m_arrData[3] 
						+ buffer[i - 1].m_arrData[1] + buffer[i - 1].m_arrData[2]) / 3.0;
			}
		} else if (pointIndex == RESIST1) {
			for (int i = 1; i < length; i++) {
				// This level is 2P minus column 2, so the example gives 20 - 8 = 12.
				res[i] = (buffer[i - 1].m_arrData[3] 
						+ buffer[i - 1].m_arrData[1] + buffer[i - 1].m_arrData[2]) * 2.0 / 3.0 
						- buffer[i - 1].m_arrData[2];
			}
		} else if (pointIndex == SUPPORT1) {
			for (int i = 1; i < length; i++) {
				// This level is 2P minus column 1, so the example gives 20 - 12 = 8.
				res[i] = (buffer[i - 1].m_arrData[3] 
						+ buffer[i - 1].m_arrData[1] + buffer[i - 1].m_arrData[2]) * 2.0 / 3.0 
						- buffer[i - 1].m_arrData[1];
			}
		} else if (pointIndex == RESIST2) {
			for (int i = 1; i < length; i++) {
				// This level is P plus the gap between columns 1 and 2, so the example gives 10 +
				// 4 = 14.
				res[i] = (buffer[i - 1].m_arrData[3] 
						+ buffer[i - 1].m_arrData[1] + buffer[i - 1].m_arrData[2]) / 3.0 
						+ buffer[i - 1].m_arrData[1] - buffer[i - 1].m_arrData[2];
			}
		} else if (pointIndex == SUPPORT2) {
			for (int i = 1; i < length; i++) {
				// This level is P minus that gap, so the example gives 10 - 4 = 6.
				res[i] = (buffer[i - 1].m_arrData[3] 
						+ buffer[i - 1].m_arrData[1] + buffer[i - 1].m_arrData[2]) / 3.0 
						- buffer[i - 1].m_arrData[1] + buffer[i - 1].m_arrData[2];
			}
		}

		indicatorData.setRawData(res);
	}

	@Override
	public String getLabel() {
		// The label is the same board text used for the title.
		return boardTexts.get(pointIndex);
	}

	@Override
	public int getIndicatorID() {
		return pointIndex + 3200;
	}
}

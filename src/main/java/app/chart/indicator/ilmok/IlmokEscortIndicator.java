/*
 * Holds the title and period for a line whose values are written by
 * IlmokChangeIndicator.calculate. Its own calculate does nothing.
 */
package app.chart.indicator.ilmok;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class IlmokEscortIndicator extends LineIndicator {

	/**
	 * Taken from params index 2, which IlmokChangeIndicator reads as signalPeriod. That period
	 * sets how far the escort values are moved back.
	 */
	private int						period;

	public IlmokEscortIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);

		// The ID minus its last digit (2303 - 3 = 2300) is the shared settings key. dataText is
		// set before initialize because addDataFormat reads it.
		this.dataText =
		        (ArrayList<String>) ChartSettings.getInstance()
		                .getChildNode(
		                        this.settingsNode,
		                        new String[] { String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10),
		                                "DataText", "IlmokEscort" });
		this.hasTitle = true;
		initialize();
	}

	@Override
	public void calculate() {
	}

	@Override
	public int getIndicatorID() {
		return 2303;
	}

	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> indicatorName = new ArrayList<ChartTitle>();

		ChartTitle cTitle = new ChartTitle();
		// With a label of "Escort" and a period of 26, the title reads "Escort[26]".
		cTitle.label = this.dataText.get(0) + "[" + this.period + "]";

		indicatorName.add(cTitle);
		this.indicatorData.setTitle(indicatorName);
	}

	@Override
	protected void initialize() {

		this.period = this.params.get(2).intValue();
		addDataFormat(); // indicatorName 설정
	}
}

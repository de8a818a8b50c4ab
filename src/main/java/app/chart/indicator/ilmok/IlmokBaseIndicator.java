/*
 * Holds the title and period for a line whose values are computed elsewhere, since calculate does
 * nothing. IlmokChangeIndicator.calculate writes this line's values through getIndicatorData. The
 * constructor loads the label texts from settings and then runs initialize, which reads the period
 * and builds the title.
 */
package app.chart.indicator.ilmok;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class IlmokBaseIndicator extends LineIndicator {

	/**
	 * Taken from params index 1, which is the same slot IlmokChangeIndicator reads as its slow
	 * period, and used only in the title.
	 */
	private int						period;

	public IlmokBaseIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex, subIndex);

		// The ID minus its last digit (2301 - 1 = 2300) is the settings key shared by every Ilmok
		// indicator. dataText is set before initialize because addDataFormat reads it.
		this.dataText =
		        (ArrayList<String>) ChartSettings.getInstance()
		                .getChildNode(
		                        this.settingsNode,
		                        new String[] { String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10),
		                                "DataText", "IlmokBase" });
		this.hasTitle = true;
		initialize();
	}

	@Override
	public void calculate() {
	}

	@Override
	public int getIndicatorID() {
		return 2301;
	}

	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> indicatorName = new ArrayList<ChartTitle>();

		ChartTitle cTitle = new ChartTitle();
		// With a label of "Base" and a period of 26, the title reads "Base[26]".
		cTitle.label = this.dataText.get(0) + "[" + this.period + "]";

		indicatorName.add(cTitle);
		this.indicatorData.setTitle(indicatorName);
	}

	@Override
	protected void initialize() {

		this.period = this.params.get(1).intValue();
		addDataFormat(); // indicatorName 설정
	}
}

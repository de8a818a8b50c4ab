/*
 * Smooths another indicator's first raw series with an EMA whose period is the last parameter,
 * giving a signal line for that source. Its ID is the source ID plus 9, and that ID also selects
 * the SignalText label in settings. The source must calculate its raw data before this calculate
 * runs, since the EMA is taken from whatever the source holds at that moment.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartMath;

import java.util.ArrayList;

/**
 * Signal line: EMA of the source indicator's first data series
 * */

public class SignalLineIndicator extends LineIndicator {

	
	int period;
	String signalLabel;
	BaseIndicator source;

	/**
	 * source must be set before initialize, because the label lookup calls getIndicatorID, which
	 * reads source.
	 */
	public SignalLineIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex, BaseIndicator sourceIndicator) {
		super(node, paint, dataIndex,subIndex);
		source = sourceIndicator;
		this.hasTitle = true;
		initialize();
	}

	@Override
	/** Add data format to indicatorData **/
	protected void addDataFormat() {
		ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
		title.label = signalLabel + "[" + this.period + "]";
		titles.add(title);

		indicatorData.setTitle(titles);
	}

	/** Assign Parameter Values **/
	@Override
	protected void initialize() {
		// Taking the last entry keeps the signal period at the end however many source parameters
		// come before it.
		this.period = params.get(params.size() - 1).intValue();
		// Example: source 4040 gives ID 4049 and key 4040, while source 4061 gives ID 4070 and key
		// 4070.
		this.signalLabel = ((ArrayList<String>) ChartSettings.getInstance().getChildNode(settingsNode,
				new String[] { String.valueOf(getIndicatorID() - getIndicatorID() % 10), "SignalText" })).get(0);
		addDataFormat();
	}

	@Override
	public void calculate() {
		UnitData[] uData = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if (uData == null)
			return;
		int length = uData.length;

		if (length == 0)
			return;

		if (this.period < 1)
			return;

		// Returns without output until the source has raw data.
		if (source.getIndicatorData().getMultiRawData() == null)
			return;

		double[] aData = source.getIndicatorData().getRawDataAtIndex(0);

		if (aData == null)
			return;

		double[] smooth = ChartMath.CalcEMA(aData, this.period);
		// Raw data is replaced only when the EMA yields at least one value; otherwise the earlier
		// raw data stays.
		if ((smooth != null) && (smooth.length >= 1))
			indicatorData.setRawData(smooth);
	}

	@Override
	public int getIndicatorID() {
		return source.getIndicatorID() + 9;
	}

	@Override
	public String getLabel()
	{
		// A period below 1 gives an empty label, matching calculate, which skips such periods.
		if(this.period < 1) return "";
		return indicatorData.getTitle().get(0).label;
	}
	
	@Override
	public int getLabelColor() {
		return super.getLabelColor();
	}
	
}

/*
 * Computes five series from the chart's bar data in one calculate call: this indicator's own line,
 * the lines of the base, precede1, precede2 and escort companions, and the fill's two-column data.
 * Each window value is the midpoint of the largest m_arrData[1] and the smallest m_arrData[2] over
 * a run of bars. A value of -1E20 marks a slot with no value. The precede arrays and the fill
 * array are shift slots longer than the bar data so that their values can sit ahead of the last
 * bar. The companions are stored by the constructor, so calculate relies on them being non-null.
 */
package app.chart.indicator.ilmok;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class IlmokChangeIndicator extends LineIndicator {

	/**
	 * Read from params 0 to 4 in initialize, in the order fast, slow, signal, shift and lookback.
	 */
	private int							fastPeriod;
	private int							slowPeriod;
	private int							signalPeriod;
	private int							shift;
	private int							lookback;

	private IlmokBaseIndicator			baseIndicator;
	private IlmokEscortIndicator		escortIndicator;
	private IlmokFillIndicator			fillIndicator;
	private IlmokPrecede1Indicator		precede1Indicator;
	private IlmokPrecede2Indicator		precede2Indicator;

	public IlmokChangeIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex,
	        IlmokBaseIndicator baseIndicator, IlmokPrecede1Indicator precede1Indicator,
	        IlmokPrecede2Indicator precede2Indicator, IlmokEscortIndicator escortIndicator,
	        IlmokFillIndicator fillIndicator) {

		super(node, paint, dataIndex, subIndex);

		this.dataText =
		        (ArrayList<String>) ChartSettings.getInstance()
		                .getChildNode(
		                        this.settingsNode,
		                        new String[] { String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10),
		                                "DataText", "IlmokChange" });
		this.hasTitle = true;
		// Runs before the companions are stored; initialize only reads params and sets the title,
		// so it does not need them.
		initialize();

		this.precede1Indicator = precede1Indicator;
		this.baseIndicator = baseIndicator;
		this.precede2Indicator = precede2Indicator;
		this.escortIndicator = escortIndicator;
		this.fillIndicator = fillIndicator;
	}

	@Override
	public void calculate() {

		UnitData[] unitData = this.chartData.getChartDataFormat().getUnitData();
		this.indicatorData.setUnitData(null);

		if (unitData == null) {
			return;
		}

		int dataSize = unitData.length;

		if (dataSize == 0) {
			return;
		}

		// On any early return, no companion receives new raw data, so each keeps whatever it held
		// before.
		if (this.slowPeriod < 1 || this.fastPeriod < 1) {
			return;
		}

		if (this.shift < 1 || this.lookback < 1) {
			return;
		}

		// 계산 결과 저장공간
		double[] change = new double[dataSize];
		double[] base = new double[dataSize];
		// With 100 bars and a shift of 26, these arrays hold 126 slots.
		double[] precede1 = new double[dataSize + this.shift];
		double[] precede2 = new double[dataSize + this.shift];
		double[] escort = new double[dataSize];
		double[][] fill = new double[dataSize + this.shift][2];

		for (int i = 0; i < dataSize; i++) {
			// Slots outside a valid window stay at -1E20, and the precede2 step tests for that
			// exact value.
			change[i] = -1E20;
			base[i] = -1E20;
			escort[i] = -1E20;
		}

		for (int i = 0; i < dataSize + this.shift; i++) {
			precede1[i] = -1E20;
			precede2[i] = -1E20;
		}

		// 기준선 Calculate
		for (int i = this.slowPeriod - 1; i < dataSize; i++) {
			double max = unitData[i].m_arrData[1];
			double min = unitData[i].m_arrData[2];
			for (int j = i - 1; j >= i - (this.slowPeriod - 1); j--) {
				max = Math.max(max, unitData[j].m_arrData[1]);
				min = Math.min(min, unitData[j].m_arrData[2]);
			}
			base[i] = (max + min) / 2;
		}

		// 전환선 Calculate
		for (int i = this.fastPeriod - 1; i < dataSize; i++) {
			double max = unitData[i].m_arrData[1];
			double min = unitData[i].m_arrData[2];
			for (int j = i - 1; j >= i - (this.fastPeriod - 1); j--) {
				max = Math.max(max, unitData[j].m_arrData[1]);
				min = Math.min(min, unitData[j].m_arrData[2]);
			}
			change[i] = (max + min) / 2;
		}

		// 선행스팬 1 Calculate
		for (int i = this.lookback - 1 + this.shift; i < dataSize + this.shift; i++) {
			// The window ends at bar i - shift, so each value lands shift slots ahead of its bars.
			// With lookback 52 and shift 26, i starts at 77 and reads bars 51 down to 0.
			double max = unitData[i - this.shift].m_arrData[1];
			double min = unitData[i - this.shift].m_arrData[2];
			for (int j = i - this.shift - 1; j >= i - (this.lookback - 1) - this.shift; j--) {
				max = Math.max(max, unitData[j].m_arrData[1]);
				min = Math.min(min, unitData[j].m_arrData[2]);
			}
			precede1[i] = (max + min) / 2;
		}

		// 선행스팬 2 Calculate
		int index = Math.max(this.slowPeriod, this.fastPeriod) + this.shift - 2;
		for (int i = index; i < dataSize + this.shift; i++) {

			if (change[i - this.shift] == -1E20
			        || base[i - this.shift] == -1E20) {
				continue;
			}

			// Averages the change and base values of bar i - shift, placing the result shift slots
			// ahead of that bar.
			precede2[i] = (change[i - this.shift] + base[i - this.shift]) / 2;
		}

		// 후행스팬 Calculate
		for (int i = 0; i < dataSize - this.signalPeriod + 1; i++) {

			if (unitData[i + this.signalPeriod - 1].m_arrData[3] == 0) {
				continue;
			}

			escort[i] = unitData[i + this.signalPeriod - 1].m_arrData[3];
		}

		// The fill array has the same length as the precede arrays. Column 0 takes precede2 and
		// column 1 takes precede1, which is the order IlmokFillIndicator reads them in.
		for (int i = 0; i < fill.length; i++) {
			fill[i][0] = precede2[i];
			fill[i][1] = precede1[i];
		}

		// Publishes every series in one place, because the companions' own calculate methods do
		// nothing.
		this.indicatorData.setRawData(change);
		this.baseIndicator.getIndicatorData().setRawData(base);
		this.precede1Indicator.getIndicatorData().setRawData(precede1);
		this.precede2Indicator.getIndicatorData().setRawData(precede2);
		this.escortIndicator.getIndicatorData().setRawData(escort);
		this.fillIndicator.getIndicatorData().setMultiRawData(fill);
	}

	@Override
	public int getIndicatorID() {
		return 2302;
	}

	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> indicatorName = new ArrayList<ChartTitle>();

		ChartTitle cTitle = new ChartTitle();
		cTitle.label = this.dataText.get(0) + "[" + this.fastPeriod + "]";

		indicatorName.add(cTitle);
		this.indicatorData.setTitle(indicatorName);
	}

	@Override
	protected void initialize() {

		this.fastPeriod = this.params.get(0).intValue();
		this.slowPeriod = this.params.get(1).intValue();
		this.signalPeriod = this.params.get(2).intValue();
		this.shift = this.params.get(3).intValue();
		this.lookback = this.params.get(4).intValue();
		addDataFormat(); // indicatorName 설정
	}
}

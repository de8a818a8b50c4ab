/*
 * Computes a directional-movement ratio line. For each bar it builds either the upward or the
 * downward move (times 100) and the true range, smooths each with an EMA of period, and divides
 * the two. variant, taken from subIndex, chooses up (0) or down (any other value) and, together
 * with alternate, picks the indicator ID and the title text. The constructor loads DataText from
 * settings, then initialize reads the period from the first parameter and builds the title.
 * calculate fills the raw data afterwards.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartMath;

import java.util.ArrayList;

public class EmaRatioIndicator extends LineIndicator {

	/**
	 * 0 selects upward movement and any other value downward; it is also added to the ID base.
	 */
	private int variant;
	private int period;
	/**
	 * Per-bar inputs to the two EMAs. Index 0 keeps the -1E+20 sentinel because it has no previous
	 * bar.
	 */
	private double[] moveValues;
	private double[] rangeValues;
	/**
	 * Switches the ID base from 4061 to 4051 and lets the title use DataText entry 1.
	 */
	private boolean alternate;

	public EmaRatioIndicator(ChartNode node, Paint paint, int dataIndex,
			int subIndex, boolean alternate) {
		super(node, paint, dataIndex, subIndex);

		if (!this.alternate) {
			// getIndicatorID runs here before variant and alternate are assigned below, so it sees
			// 0 and false and returns 4061, which rounds down to the key 4060.
			dataText = (ArrayList<String>) ChartSettings
					.getInstance()
					.getChildNode(
							settingsNode,
							new String[] {
									String.valueOf(getIndicatorID()
											- getIndicatorID() % 10),
									"DataText" });
		} else {
			dataText = (ArrayList<String>) ChartSettings.getInstance()
					.getChildNode(
							settingsNode,
							new String[] {
									String.valueOf(4060),
									"DataText" });
		}
		this.variant = subIndex;
		this.hasTitle = true;
		this.alternate = alternate;
		initialize();

	}

	@Override
	/** Add data format to indicatorData **/
	protected void addDataFormat() {

		// Title precedence: a non-zero variant uses DataText entry 2, otherwise alternate uses
		// entry 1, otherwise entry 0, each followed by the period in brackets, such as "[14]".
		String text1 = dataText.get(0) + "[" + period + "]";
		String text2 = text1;
		if (this.alternate) {
			text2 = dataText.get(1) + "[" + period + "]";
		}
		String text3 = text2;
		if (this.variant != 0) {
			text3 = dataText.get(2) + "[" + period + "]";
		}

		ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();
		title.label = text3;
		titles.add(title);

		indicatorData.setTitle(titles);
	}

	/** Assign Parameter Values **/
	@Override
	protected void initialize() {
		// period must be read before addDataFormat, which puts it in the title.
		period = params.get(0).intValue();
		addDataFormat();
	}

	@Override
	public void calculate() {

		double[] result = null;

		UnitData[] uData = chartData.getChartDataFormat().getUnitData();
		indicatorData.setUnitData(null);
		if (uData == null)
			return;
		int length = uData.length;
		if (length == 0)
			return;
		// A zero period returns before any raw data is set.
		if (this.period == 0)
			return;

		double[] closeValues = new double[length];

		// result is a new zero-filled array, and the final loop overwrites every index.
		result = closeValues;

		moveValues = new double[length];
		rangeValues = new double[length];

		for (int index = 0; index < this.moveValues.length; index++) {
			this.moveValues[index] = -1E+20D;
			this.rangeValues[index] = -1E+20D;

		}
		
		

		if (this.variant == 0) {
			
			for (int index = 1; index < length; ++index) {
				double high = uData[index].m_arrData[1];
				double low = uData[index].m_arrData[2];
				double prevHigh = uData[(index - 1)].m_arrData[1];
				double prevClose = uData[(index - 1)].m_arrData[3];
				double prevLow = uData[(index - 1)].m_arrData[2];
				// An up move counts only when it is positive and larger than the down move prevLow
				// - low. Example: high 12, prevHigh 10, low 9 and prevLow 9.5 give an up move of 2
				// against a down move of 0.5, so moveValues is 200.
				double upValue = high - prevHigh;
				if ((upValue > 0) && (upValue > prevLow - low))
					this.moveValues[index] = (upValue * 100);
				else {
					this.moveValues[index] = 0;
				}
				double highLow = Math.abs(high - low);
				double highPrevClose = Math.abs(high - prevClose);
				double lowPrevClose = Math.abs(low - prevClose);
				// True range is the largest of high-low, |high-prevClose| and |low-prevClose|.
				// With prevClose 10 the example gives max(3, 2, 1) = 3, so before smoothing the
				// ratio would be 200/3, about 66.7.
				double trueRange = Math.max(lowPrevClose, Math.max(highLow, highPrevClose));
				this.rangeValues[index] = (trueRange);
			}
			
			
		
			double[] moveEma = ChartMath.CalcEMA(this.moveValues, this.period);
			if (moveEma == null)
				return;
			double[] rangeEma = ChartMath
					.CalcEMA(this.rangeValues, this.period);
			if (rangeEma == null)
				return;
			for (int i = 0; i < length; i++) {
				// An index stays at the sentinel wherever either EMA is still undefined.
				if (moveEma[i] == -1E+20D
						|| rangeEma[i] == -1E+20D) {
					result[i] = -1E+20D;
				} else {
					result[i] = (moveEma[i] / rangeEma[i]);
				}
			}
			
			

		} else {
			for (int index = 1; index < length; index++) {
				double high = uData[index].m_arrData[1];
				double low = uData[index].m_arrData[2];
				double prevHigh = uData[(index - 1)].m_arrData[1];
				double prevClose = uData[(index - 1)].m_arrData[3];
				double prevLow = uData[(index - 1)].m_arrData[2];
				// Mirrors the upward case: a down move counts only when it is positive and larger
				// than high - prevHigh.
				double downValue = prevLow - low;
				if ((downValue > 0) && (high - prevHigh < downValue))
					this.moveValues[index] = (downValue * 100);
				else {
					this.moveValues[index] = 0;
				}
				double highLow = Math.abs(high - low);
				double highPrevClose = Math.abs(high - prevClose);
				double lowPrevClose = Math.abs(low - prevClose);
				double trueRange = Math.max(lowPrevClose, Math.max(highLow, highPrevClose));
				this.rangeValues[index] = (trueRange);
			}
			
			
			

			double[] moveEma = ChartMath.CalcEMA(this.moveValues, this.period);
			if (moveEma == null)
				return;
			double[] rangeEma = ChartMath
					.CalcEMA(this.rangeValues, this.period);
			if (rangeEma == null)
				return;
			for (int i = 0; i < length; i++) {
				if (moveEma[i] == -1E+20D
						|| rangeEma[i] == -1E+20D) {
					result[i] = -1E+20D;
				} else {
					result[i] = (moveEma[i] / rangeEma[i]);
				}
			}
			
			
		
		}
		indicatorData.setRawData(result);
	}

	@Override
	public int getIndicatorID() {
		// variant 0 gives 4061, or 4051 when alternate; variant 1 gives 4062 or 4052.
		if (!alternate)
			return variant + 4060 + 1;
		else {
			return variant + 4051;
		}
	}

}

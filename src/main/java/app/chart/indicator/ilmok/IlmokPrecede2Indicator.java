package app.chart.indicator.ilmok;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class IlmokPrecede2Indicator extends LineIndicator {

	/** shift 방향: 양수 값 또는 -1 */
	private int			shiftMode;

	private int			offset;
	private int			period;

	/**
	 * IlmokPrecede2Indicator
	 * 
	 * @param node
	 *            ChartNode
	 * @param paint
	 *            Paint
	 * @param dataIndex
	 *            data index
	 * @param subIndex
	 *            position in the node's indicator_array
	 * @param shiftMode
	 *            shift 방향
	 */
	public IlmokPrecede2Indicator(ChartNode node, Paint paint, int dataIndex, int subIndex, int shiftMode) {
		super(node, paint, dataIndex, subIndex);

		// The ID minus its last digit (2305 - 5 = 2300) is the shared settings key. dataText is
		// set before initialize, which reads it through addDataFormat.
		this.dataText =
		        (ArrayList<String>) ChartSettings.getInstance()
		                .getChildNode(
		                        this.settingsNode,
		                        new String[] { String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10),
		                                "DataText", "IlmokPrecede2" });
		this.hasTitle = true;
		// A non-positive shiftMode becomes -1, and the index setters check only its sign.
		if (shiftMode > 0) {
			this.shiftMode = shiftMode;
		} else {
			this.shiftMode = -1;
		}

		initialize();
	}

	@Override
	public void calculate() {
	}

	@Override
	public int getIndicatorID() {
		return 2305;
	}

	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> indicatorName = new ArrayList<ChartTitle>();

		ChartTitle cTitle = new ChartTitle();
		cTitle.label = this.dataText.get(0) + "[" + this.period + "]";

		indicatorName.add(cTitle);
		this.indicatorData.setTitle(indicatorName);
	}

	@Override
	protected void initialize() {

		// offset is parameter 3, the shift. period is parameter 4, which IlmokChangeIndicator uses
		// as lookback and which appears here only in the title.
		this.offset = this.params.get(3).intValue();
		this.period = this.params.get(4).intValue();
		addDataFormat(); // indicatorName 설정
	}

	/**
	 * In positive mode the start moves back by offset, clamped at 0. Otherwise the end moves
	 * forward by offset.
	 */
	@Override
	public void setBaseEIndex(int baseEndIndex) {

		if (this.shiftMode > 0) {
			super.setBaseEIndex(baseEndIndex);
		} else {
			this.endIndex = baseEndIndex + this.offset;
		}
	}

	@Override
	public void setBaseSIndex(int baseStartIndex) {

		if (this.shiftMode > 0) {
			this.startIndex = Math.max(baseStartIndex - this.offset, 0);
		} else {
			super.setBaseSIndex(baseStartIndex);
		}
	}

	@Override
	public void setIlmokGap(int gap) {
		this.ilmokGap = 0;
	}
}

package app.chart.indicator.ilmok;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class IlmokPrecede1Indicator extends LineIndicator {

	public interface IlmokPrecede1ValueChangeListener {

		/**
		 * 값이 바뀌면 값을 받는다.
		 * 
		 * @param precede1Value
		 *            선행스팬1
		 */
		public void onIlmokPrecede1ValueChanged(int precede1Value);
	}

	private int									period;

	/** shift 방향: 양수 값 또는 -1 */
	private int									multiplier;

	/** 선행스팬 1 파라미터 변경시 Listen */
	IlmokPrecede1ValueChangeListener	listener;

	/**
	 * IlmokPrecede1Indicator
	 * 
	 * @param node
	 *            ChartNode
	 * @param paint
	 *            Paint
	 * @param dataIndex
	 *            data index
	 * @param subIndex
	 *            position in the node's indicator_array
	 * @param listener
	 *            선행스팬 1 파라미터 변경시 Listen 하는 리스너
	 * @param shiftMode
	 *            shift 방향
	 */
	public IlmokPrecede1Indicator(ChartNode node, Paint paint, int dataIndex, int subIndex,
	        IlmokPrecede1ValueChangeListener listener, int shiftMode) {
		super(node, paint, dataIndex, subIndex);

		// The ID minus its last digit (2304 - 4 = 2300) is the shared settings key. dataText is
		// set before initialize, which reads it through addDataFormat.
		this.dataText =
		        (ArrayList<String>) ChartSettings.getInstance()
		                .getChildNode(
		                        this.settingsNode,
		                        new String[] { String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10),
		                                "DataText", "IlmokPrecede1" });
		this.hasTitle = true;
		if (shiftMode > 0) {
			this.multiplier = shiftMode;
		} else {
			this.multiplier = -1;
		}

		// Assigned before initialize so the listener receives the initial value.
		this.listener = listener;
		initialize();
	}

	@Override
	public void calculate() {
	}

	@Override
	public int getIndicatorID() {
		return 2304;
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

		// Parameter 3 is the shift that IlmokChangeIndicator uses.
		this.period = this.params.get(3).intValue();
		addDataFormat(); // indicatorName 설정

		if (this.listener != null) {
			// The listener gets the signed shift: period 26 gives -26 when multiplier is -1, or 52
			// when shiftMode is 2.
			this.listener.onIlmokPrecede1ValueChanged(this.period * this.multiplier);
		}
	}

	/**
	 * 선행 기간을 리턴한다.
	 */
	public int getPrecede() {
		// Unsigned, unlike the value sent to the listener.
		return this.period;
	}

	/**
	 * In positive mode the start moves back by period, clamped at 0 (start 10 with period 26 gives
	 * 0). Otherwise the end moves forward by period.
	 */
	@Override
	public void setBaseEIndex(int baseEndIndex) {

		if (this.multiplier > 0) {
			super.setBaseEIndex(baseEndIndex);
		} else {
			this.endIndex = baseEndIndex + this.period;
		}
	}

	@Override
	public void setBaseSIndex(int baseStartIndex) {

		if (this.multiplier > 0) {
			this.startIndex = Math.max(baseStartIndex - this.period, 0);
		} else {
			super.setBaseSIndex(baseStartIndex);
		}
	}

	@Override
	public void setIlmokGap(int gap) {
		// The argument is ignored and gap is always 0.
		this.ilmokGap = 0;
	}

	/**
	 * 선행스팬 1 변경시 Listen 하는 리스너 설정
	 * 
	 * @param listener
	 *            선행스팬1 변경시 Listen 하는 리스너
	 */
	public void setOnIlmokPrecede1ValueChangeListener(IlmokPrecede1ValueChangeListener listener) {
		this.listener = listener;
	}
}

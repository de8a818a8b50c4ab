/*
 * Rates the column 4 amounts on rising bars against those on falling bars over a window of period
 * bars. Each bar after the first is classed as up, down or flat by comparing its column 3 with the
 * previous bar's. Its column 4 amount goes into the matching array. Window sums give (ups +
 * flats/2) / (downs + flats/2) * 100.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;

import java.util.ArrayList;

public class UpDownRatioIndicator extends LineIndicator{

	int period;
	
	public UpDownRatioIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
		super(node, paint, dataIndex,subIndex);
		
		this.dataText = (ArrayList<String>)ChartSettings.getInstance().getChildNode(this.settingsNode,
				new String[]{String.valueOf(this.getIndicatorID() - this.getIndicatorID()%10), "DataText"});
		
		initialize();
	}
	
	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle> arrtitle = new ArrayList<ChartTitle>();
		ChartTitle title = new ChartTitle();	
		
		title.label = this.dataText.get(0) + "[" + this.period + "]";
		
		arrtitle.add(title);
		this.indicatorData.setTitle(arrtitle);
	}
	
	@Override
	protected void initialize(){
		this.period = params.get(0).intValue();
		addDataFormat();
	}
	
	/**
	 * UpDownRatioIndicator's IndicatorID
	 */
	@Override
	public int getIndicatorID() {
		return 6220;
	}

	/*
	 * Calculate UpDown ratio indicator data
	 */
	@Override
	public void calculate() {
		UnitData[] _data = chartData.getChartDataFormat().getUnitData();
		this.indicatorData.setUnitData(null);
		if (_data == null)
			return;
		
		int n = _data.length;
		if (n == 0)
			return;
		
		// Only a zero period is rejected here.
		if (this.period == 0)
			return;
		
		double[] ups = new double[n];
		double[] downs = new double[n];
		double[] flats = new double[n];
		// Bar 0 has no previous bar, so all three of its entries stay 0. Each later bar's amount
		// lands in exactly one of the arrays.
		for (int i = 1; i < n; i++) {
			if (_data[i].m_arrData[3] > _data[i-1].m_arrData[3]) {
				ups[i] = _data[i].m_arrData[4];
			}
			else if (_data[i].m_arrData[3] < _data[i-1].m_arrData[3]) {
				downs[i] = _data[i].m_arrData[4];
			}
			else {
				flats[i] = _data[i].m_arrData[4];
			}
		}
		
		double[] data = new double[n];
		for (int i = 0; i < n; i++) {
			data[i] = -1E20;
		}
		
		// The window covers bar i and the period - 1 bars before it, so bar 0 is never summed.
		// Earlier bars keep -1E20.
		for(int i=this.period; i < n; i++) {
			double sumUps = 0;
			double sumDowns = 0;
			double sumFlats = 0;
			for (int t = 0; t < this.period; t++) {
				sumUps += ups[i - t];
				sumDowns += downs[i - t];
				sumFlats += flats[i - t];
			}
			// Flats are split evenly between the two sides. Example: ups 300, downs 100 and flats
			// 200 give (300 + 100) / (100 + 100) * 100 = 200. A zero denominator, as with only
			// rising bars, gives 0.
			if ((sumDowns + sumFlats/2) == 0)
				data[i] = 0;
			else
				data[i] = (sumUps + 0.5*sumFlats)/(sumDowns + 0.5 *sumFlats) * 100;
		}
		
		this.indicatorData.setRawData(data);
	}

}

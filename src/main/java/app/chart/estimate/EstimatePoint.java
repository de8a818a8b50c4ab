package app.chart.estimate;

import app.chart.data.ChartData;

/**
 * 차트 추세선 데이터
 */
public class EstimatePoint {
	public String date;
	public String time;
	public double price;
	/**
	 * Stays -1 until a position is set.
	 */
	public int index = -1;
	
	/**
	 * 시간과 날짜를 기준으로 데이터의 index 재조정
	 * @param data	차트 데이터
	 */
	public void setDateIndex(ChartData data){
		// The first bar matching the date, and the time when one is set, wins. With no match,
		// index keeps its old value. Data cleared for a new request has no bars yet.
		if (data.getChartDataFormat().getUnitData() == null) return;
		int dataCount = data.getChartDataFormat().getUnitData().length;
		
		for (int i = 0; i < dataCount; i++) {
			if(this.date.equals(data.getChartDataFormat().getUnitData()[i].m_strDate)){
				if(this.time == null){
					this.index = i;
					return;
				}
				else{
					if(this.time.equals(data.getChartDataFormat().getUnitData()[i].m_strTime)){
						this.index = i;
						return;
					}
				}
			}
		}
	}
}

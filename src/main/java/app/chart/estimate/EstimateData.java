package app.chart.estimate;

import app.chart.model.LineStyle;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;

import java.util.ArrayList;

/**
 * 차트 추세선 좌표와 스타일 정보
 */
public class EstimateData{
	//[1] Data structure
	public ArrayList<EstimatePoint> m_arrData;
	public LineStyle line;
	public int estimate_id;
	
	public EstimateData() {
		this.m_arrData = new ArrayList<EstimatePoint>();
		this.line = new LineStyle();
	}
	
	public void clear(){
		this.m_arrData.clear();
	}
	
	/**
	 * Writes the points, style and id into node under the three keys.
	 */
	public void getChartNode(ChartNode node){
		
		node.putAttributewithData("estimate_data", this.m_arrData);
		node.putAttributewithData("estimate_line", ChartJsonStore.getInstance().convertChartLinetoHash(this.line));
		node.putAttributewithData("estimate_id", this.estimate_id);
		
	}
	
	/**
	 * The copied list holds the same EstimatePoint objects, so editing a point through either copy
	 * changes both.
	 */
	public EstimateData(final EstimateData data){
		this.m_arrData = new ArrayList<EstimatePoint>(data.m_arrData);
		this.estimate_id = data.estimate_id;
		this.line = new LineStyle(data.line);
	}
	
}

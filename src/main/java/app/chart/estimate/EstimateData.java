package app.chart.estimate;

import app.chart.model.LineStyle;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;

import java.util.ArrayList;
import java.util.HashMap;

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
		
		// the points go as maps, which the chart files can hold
		ArrayList<Object> points = new ArrayList<Object>();
		for (EstimatePoint point : this.m_arrData) {
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("date", point.date);
			hash.put("time", point.time);
			hash.put("price", point.price);
			hash.put("index", point.index);
			points.add(hash);
		}
		node.putAttributewithData("estimate_data", points);
		node.putAttributewithData("estimate_line", ChartJsonStore.getInstance().convertChartLinetoHash(this.line));
		node.putAttributewithData("estimate_id", this.estimate_id);
		
	}
	
	/**
	 * Reads back the points getChartNode wrote into node; their indexes follow their dates again
	 * when the estimate gets its chart data.
	 */
	@SuppressWarnings("unchecked")
	public void setChartNode(ChartNode node){
		this.m_arrData.clear();
		for (Object o : (ArrayList<Object>) node.getAttribute("estimate_data")) {
			HashMap<String, Object> hash = (HashMap<String, Object>) o;
			EstimatePoint point = new EstimatePoint();
			point.date = (String) hash.get("date");
			point.time = (String) hash.get("time");
			point.price = ((Number) hash.get("price")).doubleValue();
			point.index = ((Number) hash.get("index")).intValue();
			this.m_arrData.add(point);
		}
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

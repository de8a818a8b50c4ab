/*
 * Declares four receive callbacks: a byte payload keyed by an int with its ChartData target,
 * returning a String; an object with its RealtimeData; and two untyped three-argument variants
 * keyed by an int.
 */
package app.chart.view;

import app.chart.data.ChartData;
import app.chart.data.RealtimeData;

public interface ChartDataSink {
	public String receiveTRDatawithByteDatawithChartData(int trSubKey, byte[] data, ChartData chartData);
	public void receiveRTSObjectData(Object object, RealtimeData realtimeData);
	public void receiveSimpleRTSObjectDataTRDatawithReceiveData(int cmd, Object trData, Object rtsData);
	public void receiveSimpleDatawithTRDatawithReceiveData(int trSubKey, Object trData, Object data);
}

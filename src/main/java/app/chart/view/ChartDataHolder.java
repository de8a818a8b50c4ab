/*
 * Keeps the most recent RealtimeData passed to setChartData and, on each loadSomeData call, hands
 * that value to the callback on a newly started thread.
 */
package app.chart.view;

import app.chart.data.RealtimeData;

public class ChartDataHolder {

    public interface DataCallback<T> {
        void call(T data);
    }

    private RealtimeData chartData;

    public ChartDataHolder() {

    }

    public void loadSomeData(final DataCallback<RealtimeData> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.call(chartData);
            }
        }).start();
    }

    public void setChartData(RealtimeData data) {
        chartData = data;
    }

}

package app.chart.data;

/**
 * Column label of a series; dataOption defaults to extend.
 */
public class ChartTitle {

	public static final int DATA_OPTION_EXTEND = 1;

	public static final int DATA_OPTION_ZERO = 0;
	public String label;
	// 1 이면 앞쪽을 채울 때 자신의 마지막 값을 이어 넣고, 그 외에는 0 을 넣는다.
	public int dataOption = ChartTitle.DATA_OPTION_EXTEND;
}

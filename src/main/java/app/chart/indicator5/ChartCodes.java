package app.chart.indicator5;

// 차트에서 공통으로 사용하는 각종 상수들.
public class ChartCodes {

  // 차트에 표시할 데이터의 종류
  public static final double CHART_UNUSED  = -1e20; // 차트에 표시하지 않는 데이터. 값 -1e20이면 사용 안함.
  public static final double CHART_UNUSED2 = 1e20;

  // 차트 종류 설정
  public static final int CHART_KIND_STOCK = 0;
  public static final int CHART_KIND_INDEX = 1;
  public static final int CHART_KIND_FUTURE_OPTION = 2;
  public static final int CHART_KIND_FOREIGN = 3;

  // 차트 기간
  public static final int PERIOD_MINUTE = 1;
  public static final int PERIOD_DAY = 361;
  public static final int PERIOD_WEEK = 362;
  public static final int PERIOD_MONTH = 363;
  public static final int PERIOD_30SECOND = 365;
  public static final int PERIOD_TICK = 366;

}

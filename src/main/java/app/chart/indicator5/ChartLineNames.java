package app.chart.indicator5;

public class ChartLineNames {
    /**
     * 상승 종류 이동평균선
     */
    public static final String UPPER = "UPPER";

    /**
     * 하락 종류 이동평균선
     */
    public static final String LOWER = "LOWER";

    /**
     * 평행 종류 이동평균선
     */
    public static final String STEADY = "STEADY";

    /**
     * 값이 1개일 때 사용하는 기본 키
     */
    public static final String LINE = "LINE";

    /**
     * 첫 번째 값
     */
    public static final String LINE1 = "LINE1";

    /**
     * 두 번째 값
     */
    public static final String LINE2 = "LINE2";

    /**
     * 세 번째 값
     */
    public static final String LINE3 = "LINE3";

    /**
     * 네 번째 값
     */
    public static final String LINE4 = "LINE4";

    /**
     * 다섯 번째 값
     */
    public static final String LINE5 = "LINE5";

    /**
     * 여섯 번째 값
     */
    public static final String LINE6 = "LINE6";

    /**
     * 일곱 번째 값
     */
    public static final String LINE7 = "LINE7";

    /**
     * 여덟 번째 값
     */
    public static final String LINE8 = "LINE8";

    /**
     * 아홉 번째 값
     */
    public static final String LINE9 = "LINE9";

    /**
     * 열 번째 값
     */
    public static final String LINE10 = "LINE10";
}

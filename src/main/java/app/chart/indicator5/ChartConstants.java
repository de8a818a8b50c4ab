package app.chart.indicator5;

/**
 * 차트 모듈 내에서 공통으로 사용하는 상수
 *
 *
 */
public class ChartConstants {
    public static final int CHART_ALL = -1; // 전체 차트.

    public static final int CHART_CURRENT_SELECT = -2; // 현재 선택중인 차트

    public static final int ENGINE_ESTIMATE_LIST = 41;// 추정치 리스트.
    public static final int ENGINE_ESTIMATE = 40;// 추정치.
    public static final int ENGINE_INDICATOR_LIST = 31;// 입력 인디케이터 리스트.
    public static final int ENGINE_INDICATOR = 30;// 차트 내 열 지표.
    public static final int ENGINE_ASSISTANCE = 50;// 보조선.
    public static final int ENGINE_ASSISTANCE_LIST = 51;// 보조선 리스트.

    public static final int ENGINE_CHARTREGION = 20;

    public static final int ENGINE_CHARTVIEW = 0;

    public static final int ENGINE_NOTHING = -1;

    public static final int ENGINE_VIEWMANAGER = 10;

    ////////////////////////////각종 TabIndex
    public static final String CHARTSETTING_TAB_INDEX                 	= "CHARTSETTING_TAB_INDEX";
    public static final String CHARTSETTING_FAVORITE_INDICATOR			= "CHARTSETTING_FAVORITE_INDICATOR";
    public static final String CHARTSETTING_THEMA_STATE					= "CHARTSETTING_THEMA_STATE";// 테마가 바뀌었는가 커스텀으로 바뀌었는가에 대한 플래그...
    public static final String CHARTSETTING_TICK_PERIOD                	= "CHARTSETTING_TICK_PERIOD"; // 틱 옵션 주기
    public static final String CHARTSETTING_MINUTE_PERIOD               = "CHARTSETTING_MINUTE_PERIOD"; // 분 옵션 주기
    public static final String CHARTSETTING_INDICATOR_INDEX     		= "CHARTSETTING_INDICATOR_INDEX";

    public static final int VIEW_CHART             = 0;
    public static final int VIEW_TOOL_BOX          = 1;

    public static final int CR_INDICATORLIST_INDEX = 0;
    public static final int CR_ESTIMATELIST_INDEX  = 1;
    public static final int CR_ASSISTANCELIST_INDEX = 2;

    public static final String IMAGE               = "image/";
    public static final String TOOLBOX_IMAGE       = "chart_toolbox_image/";
    public static final String ENGINE_IMAGE        = "chart_engine_image/";

    public static final int CHART_TYPE_TOTAL = 0; // 종합 차트
    public static final int CHART_TYPE_MULTI = 1; // 멀티 차트
    public static final int CHART_TYPE_COMPARE = 2; // 비교 차트.
    public static final int CHART_TYPE_BONG = 10; // 돌파매매
    public static final int CHART_TYPE_BAR = 20; // 돌파매매 바차트
    public static final int CHART_TYPE_BONGINVERSTORVIEW = 30; // 투자자별 매매 동향
    public static final int CHART_TYPE_SECTOR = 40; // 업종
    public static final int CHART_TYPE_CLOSE_PRICE_CHART = 50; // 종단 (해외 종합)

    ////////////////////////////추정치 관련 코드.

    public static final int ESTIMATE_LINE_LATEST = 0;// 최신것만 나타남.
    public static final int ESTIMATE_LINE_ALL	 = 1;// 모든 데이터 표현

    public static final int CHART_DATA_MAX_COUNT = 5000;

    // 멀티 차트간 Sync 정책
    public static final int MULTI_SYNC_CODE = 0;
    public static final int MULTI_SYNC_PERIOD = 1;
    public static final int MULTI_SYNC_INDICATOR = 2;
}

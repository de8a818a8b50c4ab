package app.chart.indicator5;

/**
 * 지표 관련 상수
 * 
 */
public class IndicatorConstants
{
	
	/**
	 * 가격 서브 차트에서 가격을 그릴때 봉의 특성을 선언
	 */
	public class CandleColor
	{
		/**
		 * Bit 1 marks a negative previous price and bit 0 a down candle, e.g. 3 is negative and
		 * down.
		 */
		public static final int AxIndicatorCandlePositiveUpColor		= 0;		// 전일시가, 전일종가 모두 가격가능
		public static final int AxIndicatorCandlePositiveDownColor	= 1;
		public static final int AxIndicatorCandleNegativeUpColor		= 2;		// 전일가격이 음수
		public static final int AxIndicatorCandleNegativeDownColor	= 3;
	}
	
	/**
	 * 가격 서브 차트에서 가격을 그릴때 봉의 특성을 선언
	 */
	public class CandleOption
	{
		/**
		 * Both groups in this class start at 0, so a bare 0 does not show which group it belongs
		 * to.
		 */
		public static final int AxIndicatorCandlePriceStandardTodayClose	= 0;
		public static final int AxIndicatorCandlePriceStandardTodayOpen	= 10;

		public static final int AxIndicatorCandleCrossCandleYesterdayColor	= 0;
		public static final int AxIndicatorCandleCrossCandleUpColor			= 1;
		public static final int AxIndicatorCandleCrossCandleDownColor			= 2;
	}
	
	/**
	 * 서브 차트에서 거래량을 그릴때 옵션
	 * 
	 */
	public class VolumeOption
	{
		public static final int AxIndicatorVolumeOptionNone = 0;
		public static final int AxIndicatorVolumeOptionYesterdayClose =	10;	//전일종가기준
		public static final int AxIndicatorVolumeOptionYesterdayHigh = 20;		//전일고가기준
		public static final int AxIndicatorVolumeOptionYesterdayVolume = 30;	//전일거래량기준
		public static final int AxIndicatorVolumeOptionTodayColor = 40;		//당일캔들기준
		/**
		 * Layout values 4 and 5 sit below 10, outside the option values, which step by 10.
		 */
		public static final int AxIndicatorVolume = 4;						//가격 그레프와 거래량그레프 분리형
		public static final int AxIndicatorVolumePrice = 5;					//가격 그레프와 거래량 가격그레프 결합형
	};
	
	/**
	 * 서브 차트에서 거래량을 그릴때 매매신호 문자열 옵션
	 * 
	 */
	public class SellingBarOption
	{
		public static final int AxIndicatorSellingBarNone = 0;
		public static final int AxIndicatorSellingBarVolumeText =  1;	// 거래량 문자열 표시
		public static final int AxIndicatorSellingBarRatioText =  2;	// 매매비율 문자열 표시
		/**
		 * 3 equals 1 | 2, showing both the volume and the ratio text.
		 */
		public static final int AxIndicatorSellingBarAllText =  3;		// 거래량 + 비율 문자열 표시
	}
	
	/**
	 * 비교선 지표의 옵션
	 * 
	 */
	public class CompareLineOption
	{
		/**
		 * In 0 to 3, bit 0 picks a separate chart and bit 1 the price scale, e.g. 3 is separate
		 * with price; 6 stands outside this.
		 */
		public static final int AxIndicatorCompareLineOverrayRatio	= 0;	// 가격차트오버레이- 비율로표시
		public static final int AxIndicatorCompareLineSeperateRatio = 1;	// 별도지표차트 - 비율로표시
		public static final int AxIndicatorCompareLineOverrayPrice = 2;	// 가격차트오버레이- 가격로표시
		public static final int AxIndicatorCompareLineSeperatePrice	= 3;	// 별도지표차트 - 가격로표시
		public static final int AxIndicatorCompareLineSectorRatio	= 6;	// 종합주가지수와업종지수의비율
	}
}

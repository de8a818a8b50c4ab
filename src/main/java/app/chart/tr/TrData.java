package app.chart.tr;

/**
 * 차트 TR 의 입출력 데이터를 저장하는 클래스
 *
 */
public class TrData {
	public String m_strCode;
	public String m_strTRName;
	public String m_strNextKey;    // n회 이후 확장 처리를 위한 파라메터
	public int    m_nTRSubKey;
	public int    m_nTRDataCount;
	public boolean m_bTRData;
	public byte m_bAdjustedPrice;  //수정주가 여부
	public int m_nRealTimePeriod;  //Real Time Period

	public boolean m_bAbroadJisu = false;
	public boolean m_bFloatType = false;
}

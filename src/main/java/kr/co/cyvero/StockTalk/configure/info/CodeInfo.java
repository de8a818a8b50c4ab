package kr.co.cyvero.StockTalk.configure.info;

/**
 * 종목 정보 Class.
 * 종목에 대한 상세정보를 저장한다.
 */
public class CodeInfo {

	/** Type = 전체 */
	public final static int TypeALL = 0;
	/** Type = 주식 */
	public final static int TypeStock = 1;
	/** Type = ELW */
	public final static int TypeELW = 2;
	/** Type = ETF */
	public final static int TypeETF = 3;
	/** Type = 선물 */
	public final static int TypeFuture = 4;
	/** Type = 옵션 */
	public final static int TypeOption = 5;
	/** Type = FO */
	public final static int TypeFO = 6;
	/** Type = 지수 */
	public final static int TypeINDEX = 7;
	/** Type = 전체 주식 */
	public final static int TypeTotalStock = 8;
	/** Type = 신주인수권 */
	public final static int TypeSinju = 9;
	/** Type = Kospi */
	public final static int TypeKOSPI = 10;
	/** Type = Kosdaq */
	public final static int TypeKOSDAQ = 11;
	/** Type = Konex */
	public final static int TypeKonex = 12;
	
	
	/** 종목 Code */
	public String strCode = "";
	/** 종목명 */
	public String strCodeName = "";
	/** 종목 BaseCode*/
	public String strBaseCode = "";
	/** 초성 */
	public String strInitial = "";
	/** 시장 코드 */
	public String strMarketGubn = "";
	/** 헤드로 사용될 현가 */
	public String strMmPrice = "";
	/** Dummy 필드 */
	public String strEtc = "";
	/** 종목 구분(int형) */
	public String strGubn = "";
	/** 종목상세 구분(int형) */
	public String strSubGubn = "";
	/** 오리지널 코드와 매칭 되기 위한 변경 종목 코드 */
	public String strNewKey = "";


	/** SubTypeAll = 전체 */
	public final static int MarketTypeAll  = 0;
	/** SubTypeKospi = 코스피 */
	public final static int MarketTypeKospi = 1;
	/** SubTypeKosdaq = 코스닥 */
	public final static int MarketTypeKosdaq = 2;
	/** SubTypeSinju = 신주인수권 */
	public final static int MarketTypeSinju = 3;
	/** SubTypeEtf = ETF */
	public final static int MarketTypeEtf= 6;
	/** SubTypeElw = ELW */
	public final static int MarketTypeElw = 9;	
	/** SubTypeFuture = 선물 */
	public final static int MarketTypeFuture = 11;
	/** SubTypeCall = 콜옵션 */
	public final static int MarketTypeCall = 12;
	/** SubTypePut = 풋옵션 */
	public final static int MarketTypePut = 13;
	/** 
	 * Index/mm
	 * 지수/한국 업종 (22)
	 * 지수/한국 3자리 업종 (20) 
	 */
	public final static int MarketTypeIndex = 20;
	/** MarketTypeKonex = 코넥스 */
	public final static int MarketTypeKonex = 4;		
	/** Market Type 20, Sub Type 22 = 지수 */
	public final static int MarketType = 22;

	/**
	 * Debug text listing all ten string fields in declaration order, as "CodeInfo [strCode=...,
	 * strCodeName=..., ...]". The fields start as "" rather than null, so an unset field shows as
	 * empty. strGubn and strSubGubn hold numbers as text and are printed as stored. None of the
	 * type or market constants appear in the output.
	 */
	@Override
	public String toString() {
		return "CodeInfo [strCode=" + strCode + ", strCodeName=" + strCodeName + ", strBaseCode=" + strBaseCode
				+ ", strInitial=" + strInitial + ", strMarketGubn=" + strMarketGubn + ", strMmPrice=" + strMmPrice
				+ ", strEtc=" + strEtc + ", strGubn=" + strGubn + ", strSubGubn=" + strSubGubn + ", strNewKey="
				+ strNewKey + "]";
	}
}

package kr.co.cyvero.StockTalk.configure.info;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.cyvero.StockTalk.configure.parser.CodeParser;

/**
 * 종목 코드 List Class.
 * 우리나라 주식시장에 존재하는 종목 코드와 코드 정보를 관리한다.
 */
public class CodeList {

	/** Context */
	private Context m_pContext;
	/** 종목 Map */
	private HashMap<String, CodeInfo> m_hashStock;
	/** KOSPI 종목 Map */
	private HashMap<String, CodeInfo> m_hashKOSPI;
	/** KOSDAQ 종목 Map */
	private HashMap<String, CodeInfo> m_hashKOSDAQ;
	/** 선물종목 Map */
	private HashMap<String, CodeInfo> m_hashFuture;
	/** 옵션종목 Map */
	private HashMap<String, CodeInfo> m_hashOption;
	/** 업종 Map */
	private HashMap<String, CodeInfo> m_hashIndex;
	/** ELW Map */
	private HashMap<String, CodeInfo> m_hashELW;
	/** ETF Map */
	private HashMap<String, CodeInfo> m_hashETF;
	/** 전체 주식 Map */
	private HashMap<String, CodeInfo> m_hashTotalStock;
	/** Konex 종목 Map */
	private HashMap<String, CodeInfo> m_hashKonex;
	/** Parser */
	private CodeParser parser;
	/** 종목명 정렬 List */
	private ArrayList<CodeInfo> m_arrStock = null;
	/** Kospi 정렬 List */
	private ArrayList<CodeInfo> m_arrKOSPI = null;
	/** Kosdaq 정렬 List */
	private ArrayList<CodeInfo> m_arrKOSDAQ = null;
	/** 선물종목명 정렬 List */
	private ArrayList<CodeInfo> m_arrFutrue = null;
	/** 옵션종목명 정렬 List */
	private ArrayList<CodeInfo> m_arrOption = null;
	/** ETF 정렬 List */
	private ArrayList<CodeInfo> m_arrETF = null;
	/** ELW 정렬 List */
	private ArrayList<CodeInfo> m_arrELW = null;
	/** 업종명 정렬 List */
	private ArrayList<CodeInfo> m_arrIndex = null;
	/** 전체 주식 정렬 List */
	private ArrayList<CodeInfo> m_arrTotalStock = null;
	/** Konex 종목 정렬 List */
	private ArrayList<CodeInfo> m_arrKonex = null;
	/** 최근월물 선물 코드 */
	private String m_strRecentFutureCode;


	/**
	 * Class 초기 Initialize
	 * 
	 * @param pContext Application Context.
	 */
	public CodeList(Context pContext) {

		// The context must be stored before initialize(), which passes it to CodeParser.
		m_pContext = pContext;

		initialize();
	}

	/**
	 * Class Initialize
	 * File에 있는 CodeList를 HashMap과 List에 저장
	 */
	private void initialize() {

		// All code data is loaded and sorted here, once, when the object is built.
		parser = new CodeParser(m_pContext);

		// The outer key is a CodeInfo type constant. Each type read below must be present, because
		// every later lookup calls get on these maps without a null check. TypeALL, TypeFO and
		// TypeSinju are never loaded.
		HashMap<Integer, HashMap<String, CodeInfo>> m_arrCodeList = parser.getCodeList();
		
		// 종목 Map
		m_hashStock = m_arrCodeList.get(CodeInfo.TypeStock);
		// 종목명 정렬 List
		m_arrStock = sortCodeList(m_hashStock);

		// 선물종목 Map
		m_hashFuture = m_arrCodeList.get(CodeInfo.TypeFuture);
		// 선물종목명 정렬 List
		m_arrFutrue = sortCodeList(m_hashFuture);

		// 옵션종목 Map
		m_hashOption = m_arrCodeList.get(CodeInfo.TypeOption);
		// 옵션종목명 정렬 List
		m_arrOption = sortCodeList(m_hashOption);

		// ETF Map
		m_hashETF = m_arrCodeList.get(CodeInfo.TypeETF);
		// ETF 정렬 List
		m_arrETF = sortCodeList(m_hashETF);

		// ELW Map
		m_hashELW = m_arrCodeList.get(CodeInfo.TypeELW);
		// ELW 정렬 List
		m_arrELW = sortCodeList(m_hashELW);

		// 업종 Map
		m_hashIndex = m_arrCodeList.get(CodeInfo.TypeINDEX);
		// 업종명 List (정렬하지 않음)
		m_arrIndex = new ArrayList<CodeInfo>();
		// The index list keeps HashMap iteration order, which is unspecified and can differ
		// between loads.
		Iterator<String> iterator = m_hashIndex.keySet().iterator();
		while (iterator.hasNext()) {
			m_arrIndex.add(m_hashIndex.get(iterator.next()));
		}
		
		// 전체 주식 Map
		m_hashTotalStock = m_arrCodeList.get(CodeInfo.TypeTotalStock);
		// 전체 주식 정렬 List
		m_arrTotalStock = sortCodeList(m_hashTotalStock);
		
		// 코스피
		m_hashKOSPI = m_arrCodeList.get(CodeInfo.TypeKOSPI);
		// 코스피
		m_arrKOSPI = sortCodeList(m_hashKOSPI);
		
		m_hashKOSDAQ = m_arrCodeList.get(CodeInfo.TypeKOSDAQ);
		m_arrKOSDAQ = sortCodeList(m_hashKOSDAQ);
		
		// Konex Map
		m_hashKonex = m_arrCodeList.get(CodeInfo.TypeKonex);
		// Konex 정렬 List
		m_arrKonex = sortCodeList(m_hashKonex);

	}
	
	/**
	 * 해당 종목 List 정렬
	 * 
	 * @param codeList 정렬할 종목 List
	 * @return 정렬된 List
	 */
	private ArrayList<CodeInfo> sortCodeList(HashMap<String, CodeInfo> codeList) {
		// Copies the map values into a new list and leaves the map unchanged.
		ArrayList<CodeInfo> arrList = new ArrayList<CodeInfo>();
		
		Iterator<String> iterator = codeList.keySet().iterator();
		
		while (iterator.hasNext()) {
			arrList.add(codeList.get(iterator.next()));
		}
		
		Collections.sort(arrList, new Comparator<CodeInfo>() {

            // 종목명 순
            @Override
            public int compare(CodeInfo v1, CodeInfo v2) {
            	// String.compareTo orders by UTF-16 code units. Digits come before Latin capitals
            	// and capitals before lowercase. Hangul syllables fall in Unicode order, which
            	// follows the Korean alphabet. Every strCodeName must be non-null.
            	return v1.strCodeName.compareTo(v2.strCodeName);
            }
		});
		
		return arrList;
	}

	/**
	 * Return Entity class data.
	 * 
	 * @param nType Code Type
	 * @param strCode 종목 코드
	 * @return 종목 정보 Class
	 */
	public CodeInfo getCodeInfo(int nType, String strCode) {

		// Looks only in the map for nType, so a code held under another type returns null.
		// TypeALL, TypeFO and TypeSinju always return null.
		if (nType == CodeInfo.TypeStock) {
			return m_hashStock.get(strCode);
		} else if (nType == CodeInfo.TypeFuture) {
			return m_hashFuture.get(strCode);
		} else if (nType == CodeInfo.TypeOption) {
			return m_hashOption.get(strCode);
		} else if (nType == CodeInfo.TypeETF) {
			return m_hashETF.get(strCode);
		} else if (nType == CodeInfo.TypeELW) {
			return m_hashELW.get(strCode);
		} else if (nType == CodeInfo.TypeINDEX) {
			return m_hashIndex.get(strCode);
		} else if (nType == CodeInfo.TypeTotalStock) {
			return m_hashTotalStock.get(strCode);
		} else if (nType == CodeInfo.TypeKOSPI) {
			return m_hashKOSPI.get(strCode);
		} else if (nType == CodeInfo.TypeKOSDAQ) {
			return m_hashKOSDAQ.get(strCode);
		} else if (nType == CodeInfo.TypeKonex) {
			return m_hashKonex.get(strCode);
		}

		return null;
	}

	/**
	 * Return 종목명.
	 * 
	 * @param strCode 종목 코드
	 * @return 해당 종목명
	 */
	public String getCodeName(String strCode) {

		// Maps are tried in a fixed order and the first hit wins. A code in both the stock and
		// KOSPI maps takes its name from the stock map. An unknown code gives "".
		if (m_hashStock.get(strCode) != null) {
			return m_hashStock.get(strCode).strCodeName;
		} else if (m_hashKOSPI.get(strCode) != null) {
			return m_hashKOSPI.get(strCode).strCodeName;
		} else if (m_hashKOSDAQ.get(strCode) != null) {
			return m_hashKOSDAQ.get(strCode).strCodeName;
		} else if (m_hashFuture.get(strCode) != null) {
			return m_hashFuture.get(strCode).strCodeName;
		} else if (m_hashOption.get(strCode) != null) {
			return m_hashOption.get(strCode).strCodeName;
		} else if (m_hashETF.get(strCode) != null) {
			return m_hashETF.get(strCode).strCodeName;
		} else if (m_hashELW.get(strCode) != null) {
			return m_hashELW.get(strCode).strCodeName;
		} else if (m_hashIndex.get(strCode) != null) {
			return m_hashIndex.get(strCode).strCodeName;
		} else if (m_hashTotalStock.get(strCode) != null) {
			return m_hashTotalStock.get(strCode).strCodeName;
		} else if (m_hashKonex.get(strCode) != null) {
			return  m_hashKonex.get(strCode).strCodeName;
		}

		return "";
	}

	/**
	 * Return 종목 TYPE int형.
	 * 
	 * @param strCode 종목 코드
	 * @return 종목 TYPE
	 */
	public int getCodeType(String strCode) {

		// Same order as getCodeName, so a code present in several maps reports the first, e.g.
		// TypeStock rather than TypeKOSPI. Returns -1 when no map has it.
		if (m_hashStock.get(strCode) != null) {
			return CodeInfo.TypeStock;
		} else if (m_hashKOSPI.get(strCode) != null) {
			return CodeInfo.TypeKOSPI;
		} else if (m_hashKOSDAQ.get(strCode) != null) {
			return CodeInfo.TypeKOSDAQ;
		} else if (m_hashFuture.get(strCode) != null) {
			return CodeInfo.TypeFuture;
		} else if (m_hashOption.get(strCode) != null) {
			return CodeInfo.TypeOption;
		} else if (m_hashETF.get(strCode) != null) {
			return CodeInfo.TypeETF;
		} else if (m_hashELW.get(strCode) != null) {
			return CodeInfo.TypeELW;
		} else if (m_hashIndex.get(strCode) != null) {
			return CodeInfo.TypeINDEX;
		} else if (m_hashTotalStock.get(strCode) != null) {
			return CodeInfo.TypeTotalStock;
		} else if (m_hashKonex.get(strCode) != null) {
			return CodeInfo.TypeKonex;
		}

		return -1;
	}

	/**
	 * 찾는 종목코드의 전체 코드 리턴
	 * 예를 들자면 005930 삼성전자에 대한 KR7005930003 값을 리턴
	 * 
	 * @param pCode 종목 코드
	 * @return 삼성전자 : KR7005930003
	 */
	public String getFullCode(String pCode) {
		// Only this lookup trims, so " 005930" is found here but not by getCodeName. A null code
		// throws NullPointerException.
		pCode = pCode.trim();
		// Only stock, ETF, index and Konex codes have a full code here. Other types give "".
		if (m_hashStock.get(pCode) != null) {
			return m_hashStock.get(pCode).strBaseCode;
		} else if (m_hashETF.get(pCode) != null) {
			return m_hashETF.get(pCode).strBaseCode;
		} else if (m_hashIndex.get(pCode) != null) {
			return m_hashIndex.get(pCode).strBaseCode;
		} else if (m_hashKonex.get(pCode) != null) {
			return m_hashKonex.get(pCode).strBaseCode;
		} else {
			return "";
		}
	}

	/**
	 * Market 코드 리턴
	 * Market 코드 참조
	 * MarketTypeAll = 전체<br>
	 * MarketTypeKospi = 코스피<br>
	 * MarketTypeKosdaq = 코스닥<br>
	 * MarketTypeSinju = 신주인수권<br>
	 * MarketTypeEtf = ETF<br>
	 * MarketTypeElw = ELW<br>	
	 * MarketTypeFuture = 선물<br>
	 * MarketTypeCall = 콜옵션<br>
	 * MarketTypePut = 풋옵션<br>
	 * MarketTypeIndex = 지수/한국 업종 3자리 업종<br>
	 * MarketTypeKonex = Konex<br>
	 * MarketType = 지수/한국 업종<br>
	 * 
	 * @param pCode 종목 코드
	 * @return Market 정보
	 */
	public int getMarketCodeType(String pCode) {
		// strMarketGubn is parsed as an int, so an empty or non-numeric value throws
		// NumberFormatException. The result is a market code, matched against the MarketType
		// constants, not a Type value.
		if (m_hashStock.get(pCode) != null) {
			return Integer.parseInt(m_hashStock.get(pCode).strMarketGubn);
		} else if (m_hashKOSPI.get(pCode) != null) {
			return Integer.parseInt(m_hashKOSPI.get(pCode).strMarketGubn);
		} else if (m_hashKOSDAQ.get(pCode) != null) {
			return Integer.parseInt(m_hashKOSDAQ.get(pCode).strMarketGubn);
		} else if (m_hashFuture.get(pCode) != null) {
			return Integer.parseInt(m_hashFuture.get(pCode).strMarketGubn);
		} else if (m_hashOption.get(pCode) != null) {
			return Integer.parseInt(m_hashOption.get(pCode).strMarketGubn);
		} else if (m_hashETF.get(pCode) != null) {
			return Integer.parseInt(m_hashETF.get(pCode).strMarketGubn);
		} else if (m_hashELW.get(pCode) != null) {
			return Integer.parseInt(m_hashELW.get(pCode).strMarketGubn);
		} else if (m_hashIndex.get(pCode) != null) {
			return Integer.parseInt(m_hashIndex.get(pCode).strMarketGubn);
		} else if (m_hashTotalStock.get(pCode) != null) {
			return Integer.parseInt(m_hashTotalStock.get(pCode).strMarketGubn);
		} else if (m_hashKonex.get(pCode) != null) {
			return Integer.parseInt(m_hashKonex.get(pCode).strMarketGubn);
		} else {
			// 오류.
			return -1;
		}
	}

	/**
	 * 최근월물 선물코드 리턴
	 * 
	 * @return 최근월물 선물코드
	 */
	public String getRecentFutureCode() {
		return m_strRecentFutureCode;
	}

	/**
	 * 해당 Type의 종목만 종목명으로 정렬이 된 코드 List리턴<br>
	 * CodeInfo.TypeALL = 0<br>
	 * CodeInfo.TypeStock = 1<br>
	 * CodeInfo.TypeELW = 2<br>
	 * CodeInfo.TypeETF = 3<br>
	 * CodeInfo.TypeFuture = 4<br>
	 * CodeInfo.TypeOption = 5<br>
	 * CodeInfo.TypeFO = 6<br>
	 * CodeInfo.TypeINDEX = 7<br>
	 * CodeInfo.TypeKOSPI = 10<br>
	 * CodeInfo.TypeKOSDAQ = 11<br>
	 * CodeInfo.TypeKonex = 12<br>
	 * 
	 * @param nType 리턴시킬 Type
	 * @return 종목명으로 정렬된 해당 Type의 종목
	 */
	public ArrayList<CodeInfo> getSortCodeData(int nType) {

		// Returns the stored list itself, so a caller's changes show up in later calls. Unknown
		// types, TypeALL, TypeFO and TypeSinju return null. The TypeINDEX list is returned in its
		// unsorted order.
		if (nType == CodeInfo.TypeStock) {
			return m_arrStock;
		} else if (nType == CodeInfo.TypeFuture) {
			return m_arrFutrue;
		} else if (nType == CodeInfo.TypeOption) {
			return m_arrOption;
		} else if (nType == CodeInfo.TypeETF) {
			return m_arrETF;
		} else if (nType == CodeInfo.TypeELW) {
			return m_arrELW;
		} else if (nType == CodeInfo.TypeINDEX) {
			return m_arrIndex;
		} else if (nType == CodeInfo.TypeTotalStock) {
			return m_arrTotalStock;
		} else if (nType == CodeInfo.TypeKOSPI) {
			return m_arrKOSPI;
		} else if (nType == CodeInfo.TypeKOSDAQ) {
			return m_arrKOSDAQ;
		} else if (nType == CodeInfo.TypeKonex) {
			return m_arrKonex;
		}

		return null;
	}
}

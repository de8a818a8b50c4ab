package axis.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestEditGroupCodeInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.cyvero.StockTalk.main.MainActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InterestView implements piAxisFormListener {
	
	private static final InterestGroupInfo industryListInfo = new InterestGroupInfo();
	
	private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;
	private static HashMap<String, InterestEditGroupCodeInfo> EDIT_GROUP_INFO = null;
	private static ArrayList<String> GROUP_LIST = null;
	private static ArrayList<InterestView> VIEW_LIST = null;
	private static String RECENT_GROUPCODE = null;
	
	enum InterestType {
		Home, Interest, AddCode, CodeEdit, GroupEdit, GroupList, CodeList, IndustryList 
	};
	private InterestType m_type = InterestType.Home;
	
	private Context m_context = null;
	private Handler m_pHandler;
	private ListView m_listInterest = null;
	
	private axButton m_btnGroupCombo = null;

	private boolean m_bCreateAlphaGoPopup;
	
	private boolean m_bHomeFlicking = false;
	private boolean m_bInterestFlicking = false;
	
	private int m_nRequestedGroupCodeIndex = 0; // 현재 종목리스트를 요청해오고 있는 그룹번호.
	
	private int m_nIndustryListType;
	private int m_nPage;
	private int m_nNextPage;

	
	/**
	 * Parses the group list response (TR 153) into the static maps shared by every InterestView.
	 * Layout: validity flag (1), group count (4), then 28 bytes per group: code (2), seqn (2),
	 * name (20), code count (4). With 3 groups the body is 5 + 3 * 28 = 89 bytes.
	 */
	private void dispatchGroupTR (byte[] bsTRByte, int nTRDataSize) {
		/*
		 관심그룹 TR(153) 응답
		 유효값 체크(1) : "1" 이 아니면 기본 그룹정보로 대체
		 그룹수(4) + 그룹별 [그룹코드(2) seqn(2) 그룹명(20) 등록종목수(4)]
		*/
		try {
			
			int nDataIndex = 0;
			
			// ----------------------------------------------------------------			
			// 1. 그룹정보 초기화			
			if ( GROUP_INFO == null )
				GROUP_INFO = new HashMap<String,InterestGroupInfo>();
			else
				GROUP_INFO.clear();
			// ----------------------------------------------------------------
			
			if ( EDIT_GROUP_INFO == null )
				EDIT_GROUP_INFO = new HashMap<String,InterestEditGroupCodeInfo>();
			else {
				// Each edit entry is cleared through the codes in GROUP_LIST, so this must run
				// before GROUP_LIST is cleared below.
				if(EDIT_GROUP_INFO != null && GROUP_LIST != null) {
					for(int i = 0; i < GROUP_LIST.size(); i++) {
						String strGroupCode = GROUP_LIST.get(i);
						if(EDIT_GROUP_INFO.get(strGroupCode) != null)
							EDIT_GROUP_INFO.get(strGroupCode).clear();
					}
				}
				EDIT_GROUP_INFO.clear();
			}
			
			if ( GROUP_LIST == null )
				GROUP_LIST = new ArrayList<String>();
			else
				GROUP_LIST.clear();
			// ----------------------------------------------------------------
			
			if ( bsTRByte == null || bsTRByte.length < 1 )
				return;

			String strData = "";

			// ----------------------------------------------------------------
			// 2. 관심그룹 데이터 파싱 // 유효값체크
			strData = getSubByteToString(bsTRByte, nDataIndex, 1).trim();
			nDataIndex += 1;
			if ( strData == null ||  ! strData.equals("1")) { // 유효값 체크
				// exception한 그룹정보를 만든다
				exceptionGroupTR();
				throw new Exception();
			}
			// ----------------------------------------------------------------
			
			// ----------------------------------------------------------------
			// 3. 관심그룹 데이터 파싱 // 등록된 관심그룹수 4 1~10
			strData = getSubByteToString(bsTRByte, nDataIndex, 4).trim();
			nDataIndex += 4;
			int nMaxGroupCount = Integer.parseInt(strData);
			if(nMaxGroupCount == 0){
				//그룹수는 0일 수 없음
				// exception한 그룹정보를 만든다
				exceptionGroupTR();
				throw new Exception();
			}
			// ----------------------------------------------------------------

			int nLoadedGroupCount = Math.min(10, nMaxGroupCount);
			boolean bIsContained = false;
			for (int i = 0; i < nLoadedGroupCount; i++) {
				InterestGroupInfo groupInfo = new InterestGroupInfo();
				groupInfo.m_arrCodeList = new ArrayList<String>();
				groupInfo.m_arrRTSCodeList = new ArrayList<String>();
				groupInfo.m_hashCellData = new HashMap<String, InterestCellInfo>();
				InterestEditGroupCodeInfo editGroupInfo = new InterestEditGroupCodeInfo();
				// ----------------------------------------------------------------
				// 4. 관심그룹 코드
				strData = getSubByteToString(bsTRByte, nDataIndex, 2);
				// The code is kept untrimmed. It is used as the key in GROUP_INFO, GROUP_LIST and
				// EDIT_GROUP_INFO.
				groupInfo.m_strGroupCode = strData; // 0. 관심그룹 코드
				editGroupInfo.m_strGroupCode = strData; // 0. 관심그룹 코드
				nDataIndex += 2;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 5. 관심그룹 seqn
				strData = getSubByteToString(bsTRByte, nDataIndex, 2);
				groupInfo.m_strSeqn = strData; // 1. 관심그룹 seqn
				
				editGroupInfo.m_strSeqn = strData;
				nDataIndex += 2;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 6. 관심그룹명
				strData = getSubByteToString(bsTRByte, nDataIndex, 20).trim(); // strData
																				// 관심그룹명

				groupInfo.m_strGroupName = strData; // 2. 관심그룹명
				
				editGroupInfo.m_strGroupName = getSubByteToString(bsTRByte, nDataIndex, 20).trim(); // strData 관심그룹명
				nDataIndex += 20;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 7. 그룹내 등록종목수
				strData = getSubByteToString(bsTRByte, nDataIndex, 4).trim();
				nDataIndex += 4;
				// A non-numeric count becomes 0 instead of failing the whole parse.
				if ( ObjectUtils.isFloat(strData) )
					groupInfo.m_nCodeCount = Integer.parseInt(strData); // 3. 그룹내 등록종목수
				else
					groupInfo.m_nCodeCount = 0;
				// ----------------------------------------------------------------

				if ( ObjectUtils.isStringExist(RECENT_GROUPCODE) && RECENT_GROUPCODE.equals(groupInfo.m_strGroupCode) )
					bIsContained = true;
				
				GROUP_INFO.put(groupInfo.m_strGroupCode, groupInfo);
				GROUP_LIST.add(groupInfo.m_strGroupCode);
				EDIT_GROUP_INFO.put(groupInfo.m_strGroupCode, editGroupInfo);
			}
			
			if ( GROUP_LIST.size() == 0) return;
			
			// ----------------------------------------------------------------
			// 8. 관심코드 설정
			if ( ObjectUtils.isEmpty(RECENT_GROUPCODE) || ! bIsContained )
				RECENT_GROUPCODE = GROUP_LIST.get(0);
			if ( m_btnGroupCombo != null ) {
				m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName.trim());
			}
			// ----------------------------------------------------------------
			
			// ----------------------------------------------------------------
			// 9. 종목조회 TR 요청 보내기
			switch (m_type) {
			// Only the Home view asks for the edit-group code list.
			case Home: requestEditGroupCodeListTR( 146 );
				break;
			default:
				break;
			}
			// Round trip through int to normalise the request key, e.g. "03" -> 3 -> "03".
			m_nRequestedGroupCodeIndex = Integer.parseInt(RECENT_GROUPCODE);
			requestCodeListTR( String.format("%02d", m_nRequestedGroupCodeIndex),  152 );
			// ----------------------------------------------------------------
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses one page of the industry list (TR 147) into the static industryListInfo, replacing
	 * the previous page. Before the first record the offset is 50 + 8 = 58 when
	 * m_nIndustryListType < 2, else 10 + 8 = 18. Each record is 178 bytes, or 182 when the type is
	 * < 2.
	 */
	private void dispatchIndustryListTR ( byte[] bsTRByte, int nTRDataSize, boolean bIsDisplayNow ) {
		/*
		// ---------------------------------------------------------------------
		// 헤더 : (m_nIndustryListType < 2 ? 50 : 10) + 페이지(3) + 다음페이지(1) + 종목수(4)
		// 반복 :
		// RTS 코드 (12)
		// 종목코드 (12)
		// 종목명   (40)
		// 미사용   (4, m_nIndustryListType < 2 이면 8)
		// 현재시세 (9)
		// 전일비   (9)
		// 등락율   (9)
		// 거래량   (12)
		// 시가     (9)
		// 고가     (9)
		// 저가     (9)
		// 전일가   (9)
		// 상한가   (9)
		// 하한가   (9)
		// 순위     (3)
		// 미사용   (14)
		// ---------------------------------------------------------------------
		*/
		
		try {
			
			int nDataIndex = 0;
			String strData = "";
			
			// ----------------------------------------------------------------
			// 0. 업종 리스트 종목정보 초기화

			InterestGroupInfo industryInfo = industryListInfo;
			
			if ( industryInfo.m_hashCellData == null )
				industryInfo.m_hashCellData = new HashMap<String, InterestCellInfo>();
			else
				industryInfo.m_hashCellData.clear();

			if ( industryInfo.m_arrCodeList == null )
				industryInfo.m_arrCodeList = new ArrayList<String>();
			else
				industryInfo.m_arrCodeList.clear();
			
			if ( industryInfo.m_arrRTSCodeList == null )
				industryInfo.m_arrRTSCodeList = new ArrayList<String>();
			else
				industryInfo.m_arrRTSCodeList.clear();
			// ----------------------------------------------------------------
			
			// ----------------------------------------------------------------
			// 2-0. 파라메터 포맷 데이터 길이 계산해서 적용;
			nDataIndex += m_nIndustryListType < 2 ? 50 : 10;
			// ----------------------------------------------------------------
			
			// ----------------------------------------------------------------
			// 2-1. 페이지 수 파싱
			strData = getSubByteToString(bsTRByte, nDataIndex, 3).trim();
			nDataIndex += 3;
			m_nPage = Integer.parseInt(strData);
			// ----------------------------------------------------------------
			
			// ----------------------------------------------------------------
			// 2-2. 다음 페이지 수 파싱
			strData = getSubByteToString(bsTRByte, nDataIndex, 1).trim();
			nDataIndex += 1;

			m_nNextPage = Integer.parseInt(strData);
			// ----------------------------------------------------------------

			setIndustryPageButton(m_nIndustryListType == 3 ? 1 : m_nPage, m_nIndustryListType == 3 ? 0 : m_nNextPage);
			
			// ----------------------------------------------------------------
			// 2-3. 종목 데이터개수 파싱
			strData = getSubByteToString(bsTRByte, nDataIndex, 4).trim();
			nDataIndex += 4;
			int nCodeCount = Integer.parseInt(strData);
			// ----------------------------------------------------------------
			
			for(int i = 0; i < nCodeCount; i++){

				InterestCellInfo cellInfo = new InterestCellInfo();
				// ----------------------------------------------------------------
				// 3-1. RTS코드 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 12).trim();
				// Cells are keyed by RTS code. A record with a blank RTS code is stored under a
				// null key and never appears in m_arrRTSCodeList, so it is not displayed.
				if ( strData != null && strData.length() > 0 ) {
					industryListInfo.m_arrRTSCodeList.add(strData);
					cellInfo.m_strRTSCode = strData;
				}
				nDataIndex += 12;
				// ----------------------------------------------------------------

				// ----------------------------------------------------------------
				// 3-2. 종목코드 파싱(종목코드)
				strData = getSubByteToString(bsTRByte, nDataIndex, 12).trim();
				if ( strData != null && strData.length() > 0 )
				{
					industryListInfo.m_arrCodeList.add(strData);
					cellInfo.m_strCode = strData;
				}
				nDataIndex += 12;
				// ----------------------------------------------------------------

				// ----------------------------------------------------------------
				// 3-3. 종목명 파싱

				strData = getSubByteToString(bsTRByte, nDataIndex, 40).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strCodeName = strData;
				nDataIndex += 40;
				// ----------------------------------------------------------------

				// ----------------------------------------------------------------
				// 3-4. 사용하지 않는 영역 건너뜀.

				nDataIndex += 4;
				// The unused field is 4 bytes longer for types 0 and 1. This must match the header
				// offset above.
				nDataIndex += m_nIndustryListType < 2 ? 4 : 0;
				// ----------------------------------------------------------------

				// ----------------------------------------------------------------
				// 3-5. 현재시세 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strCurrent = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-6. 전일비 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strDiff = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-7. 등락율 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strRate = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-8. 거래량 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 12).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strVolume = strData;
				nDataIndex += 12;
				// ----------------------------------------------------------------

				// ----------------------------------------------------------------
				// 3-9. 시가 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strStart = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-10. 고가 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strHigh = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-11. 저가 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strLow = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-12. 전일가 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strLastPrice = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-13. 상한가 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strUpper = strData;
				nDataIndex += 9;
				// ----------------------------------------------------------------
				
				// ----------------------------------------------------------------
				// 3-14. 하한가 파싱
				strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strLower = strData;
				nDataIndex += 9;
				
				
				// 타입 3은 수신 순서를 순위로 사용
				if(m_nIndustryListType == 3){
					strData = String.format("%d", i+1);
				}
				else {
					strData = getSubByteToString(bsTRByte, nDataIndex, 9).trim();
				}
				if ( strData != null && strData.length() > 0 )
					cellInfo.m_strScore = strData;
				// Advances past rank (3) and the unused tail (14) for every type, keeping records
				// aligned.
				nDataIndex += 3;
				nDataIndex += 14;
				// ----------------------------------------------------------------
				industryListInfo.m_hashCellData.put(cellInfo.m_strRTSCode, cellInfo);
			}
			
			if(bIsDisplayNow && m_type == InterestType.IndustryList){
				// Rebuilds the rows on the list's UI thread. m_context being null means the view
				// is gone by the time this runs.
				m_listInterest.post(new Runnable() {
					
					@Override
					public void run() {
						if ( m_context == null )
						{
							return;
						}

						ArrayList<ListItemInfo> arrList = new ArrayList<ListItemInfo>();
						ArrayList<InterestCellInfo> arrCellList = new ArrayList<InterestCellInfo>();
						for ( int i = 0; i < industryListInfo.m_arrRTSCodeList.size(); i++ ) {
							InterestCellInfo cellInfo = industryListInfo.m_hashCellData.get(industryListInfo.m_arrRTSCodeList.get(i));
							
							// One missing cell aborts the whole rebuild, and the adapter keeps its
							// previous rows.
							if ( cellInfo == null )
								return;
							
							arrCellList.add(cellInfo);
							
							ListItemInfo item = new ListItemInfo();
							item.type = ListItemInfo.ItemType.Sise;
							// Row index is 0-based, taken before the item is added.
							item.setData(new String[] { "" + arrList.size(), cellInfo.m_strCode });

							InterestSiseItem siseItem = new InterestSiseItem(m_context, cellInfo);
							// Type 3 rows show their order as the rank.
							siseItem.setOrder(m_nIndustryListType == 3);
							item.setView(siseItem);

							arrList.add(item);
						}

						AxListAdapter adapter = (AxListAdapter)m_listInterest.getAdapter(); 
						adapter.updateList(arrList);
						m_listInterest.setSelection( 0 );
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes a TR response by code. An empty payload is ignored for every code.
	 */
	private void dispatchTR (byte[] bsTRByte, int nTRDataSize, int nTRcode) {
		if ( nTRDataSize == 0 ) return;
		switch(nTRcode) {
		// nTRcode = TR코드
		case 128: {
			dispatchUserPaidTR(bsTRByte, nTRDataSize);
			break;
		}
		case 152: {
				// [] { 종목리스트 응답 }
				dispatchCodeTR (bsTRByte, nTRDataSize, true);
				break;
			}
		case 153: {
			// [Notify] { 관심그룹 응답 }
			// 1. 관심그룹 리스트
			dispatchGroupTR (bsTRByte, nTRDataSize);
			break;
		}
		case 151:	// [] { 종목추가 응답 }
		case 149:	// [] { 종목삭제 응답 }
			// Add or delete results refresh every Interest and Home view through handler message
			// 1, not just this one.
			for ( InterestView view : VIEW_LIST ) {
				if ( view.m_type == InterestType.Interest ||
					 view.m_type == InterestType.Home ) {
					view.m_pHandler.sendEmptyMessageDelayed(1, 0);
				}
			}
			if ( m_type == InterestType.GroupList ) {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = "관심종목으로 등록되었습니다.";
				m_pHandler.sendMessage(msg);
			}
			break;
		case 150:
			// Clears the flicking flag of this view's type before the code list is parsed.
			if		( m_type == InterestType.Home ) m_bHomeFlicking = false;
			else if ( m_type == InterestType.Interest ) m_bInterestFlicking = false;
			
			dispatchCodeTR (bsTRByte, nTRDataSize, true);
			break;
		case 147:
			dispatchIndustryListTR (bsTRByte, nTRDataSize, true);
			break;
		case 146:
			dispatchEditGroupCodeTR ( bsTRByte, nTRDataSize );
			break;
		default: break;
		}
	}
	

	
	/**
	 * Reads fixed offsets: type (1 at 0), name (128 at 17), ad flag (4 at 282), two texts (128 at
	 * 286 and 414). The payload must hold at least 414 + 128 = 542 bytes.
	 */
	private void dispatchUserPaidTR(byte[] bsTRByte, int nTRDataSize) {
		
		// 회원구분
		String strPaidGubun = getSubByteToString(bsTRByte, 0, 1).trim();
		// 회원명
		String strName = getSubByteToString(bsTRByte, 17, 128).trim();
		// 광고수신 체크
		String strAdReceiving = getSubByteToString(bsTRByte, 282, 4).trim();
		// 유료화면(광고수신 가능 경우)
		String strAddDesc = getSubByteToString(bsTRByte, 286, 128).trim();
		// 유료화면(광고수신 불가능 경우)
		String strNoAddDesc = getSubByteToString(bsTRByte, 414, 128).trim();
		
		if(this.m_type == InterestType.Home) {
			
			// Marks which screen is current before the paid data is pushed.
			MainActivity.getMainInterface().getListener().setPushData("NOWVIEW", "ST020000");
			
		}
		else if(this.m_type == InterestType.Interest) {
			
			MainActivity.getMainInterface().getListener().setPushData("NOWVIEW", "ST050000");
			
		}
		
		pushData("USER_PAID_SPNM", strName);
		pushData("USER_PAID_GBN", strPaidGubun);
		// Both branches push the same values. Only the handler message differs: 8 when the type is
		// "0", else 17.
		if ( strPaidGubun != null && strPaidGubun.equals("0") ) {
			pushData("USER_PAID_SNUM", strAdReceiving);
			pushData("USER_PAID_UTXT", strAddDesc);
			pushData("USER_PAID_DTXT", strNoAddDesc);
			m_pHandler.sendEmptyMessage(8);
		} else {
			pushData("USER_PAID_SNUM", strAdReceiving);
			pushData("USER_PAID_UTXT", strAddDesc);
			pushData("USER_PAID_DTXT", strNoAddDesc);
			m_pHandler.sendEmptyMessage(17);
		}
		
		m_bCreateAlphaGoPopup = false;
	}
	
	/*
	 * 편집된 종목 목록을 현재 그룹에 반영하고 서버에 갱신 요청하는 함수
	 */
	private void editCodesToSelectedGroup ( axGridEx grid ) {
		int n = 0;
		ArrayList<String> keys = new ArrayList<String>();
		
		for ( n = 1; n <= grid.lu_getrows(); n++ )
			keys.add( grid.lu_getGridData( n, 3 ) );
		String[] aKeys = new String[keys.size()];
		for ( int i = 0; i < keys.size(); i++ )
			aKeys[i] = keys.get(i);
		
		// 로컬에 저장하기
		InterestGroupInfo groupInfo = GROUP_INFO.get(RECENT_GROUPCODE);
		if ( groupInfo != null ) {
			groupInfo.m_hashCellData.clear();
			groupInfo.m_arrRTSCodeList.clear();
			
			for ( n = 1; n <= grid.lu_getrows(); n++ ) {
				InterestCellInfo cellInfo = new InterestCellInfo();
				cellInfo.m_strCode = grid.lu_getGridData( n, 3 );
				cellInfo.m_strCodeName = grid.lu_getGridData( n, 2 );
				groupInfo.m_arrRTSCodeList.add(cellInfo.m_strCode);
				groupInfo.m_hashCellData.put(cellInfo.m_strCode, cellInfo);
			}
		}
		
		// Only the first Interest or Home view sends the update, so one request goes out.
		for ( InterestView view : VIEW_LIST ) {
			if ( view.m_type == InterestType.Interest ||
				 view.m_type == InterestType.Home ) {
				view.requestGroupCodeUpdateTR( aKeys );
				return;
			}
		}
	}
	/**
	 * The grid rows are 0-based here and column 1 holds the group code. Group "99" is not in the
	 * grid; if it existed it is put back at the end of the list and reported to the request.
	 */
	private void editGroup ( axGridEx grid ) {
		int nMaxGroupCount = (int)grid.lu_getrows();
		String[] aGroupName = new String[nMaxGroupCount];
		boolean bIsExistLoanGroup = GROUP_LIST.contains("99");
		
		GROUP_LIST.clear();
		
		for ( int i = 0; i < nMaxGroupCount; i++ ) {
			aGroupName[i] = grid.getItemData( i, 1);
			GROUP_LIST.add( aGroupName[i] );
		}
		if ( bIsExistLoanGroup ) GROUP_LIST.add( "99" );
		requestGroupEditTR( aGroupName, bIsExistLoanGroup );
	}
	/**
	 * strParam is the edited row index. Column 1 is the code and column 0 the new name.
	 * Non-numeric input does nothing.
	 */
	private void editGroupName ( axGridEx grid, String strParam ) {
		if ( strParam != null && strParam.trim().length() > 0 ) {
			try {
				// parsing data
				int nCellIndex = Integer.parseInt( strParam.trim() );
				String strGroupCode = grid.getItemData( nCellIndex, 1 );
				String strGroupName = grid.getItemData( nCellIndex, 0 );
				
				// request transaction
				requestGroupNameUpdateTR( strGroupCode, strGroupName );
				
				// update ui
				if ( RECENT_GROUPCODE.equals(strGroupCode) ) {
					// Every view showing a combo button is relabelled, not only this one.
					for ( InterestView view : VIEW_LIST ) {
						if ( view.m_btnGroupCombo != null )
							view.m_btnGroupCombo.lu_settext( strGroupName );
					}
				}
				
				// update dataset
				EDIT_GROUP_INFO.get( strGroupCode ).m_strGroupName = strGroupName;
				GROUP_INFO.get( strGroupCode ).m_strGroupName = strGroupName;
			} catch ( NumberFormatException e ) {
				;
			}
		}
	}
	
	/**
	 * Default set used when the group response is invalid: codes "00" to "09", names numbered 1 to
	 * 10, each with a code count of 10. Expects the maps and list to have been emptied first.
	 */
	private void exceptionGroupTR () {
		/* 관심종목 리스트 default 모양 예외처리 */
		for ( int i = 0; i < 10; i++ ) {
			InterestGroupInfo groupInfo = new InterestGroupInfo();
			groupInfo.m_arrCodeList = new ArrayList<String>();
			groupInfo.m_arrRTSCodeList = new ArrayList<String>();
			groupInfo.m_hashCellData = new HashMap<String, InterestCellInfo>();
			InterestEditGroupCodeInfo editGroupInfo = new InterestEditGroupCodeInfo();
			// ----------------------------------------------------------------
			// 0. 관심그룹 코드
			groupInfo.m_strGroupCode = String.format("%02d", i);
			editGroupInfo.m_strGroupCode = String.format("%02d", i);
			// ----------------------------------------------------------------
			// ----------------------------------------------------------------
			// 1. 관심그룹명
			groupInfo.m_strGroupName = String.format("관심종목%d", i+1);
			editGroupInfo.m_strGroupName = String.format("관심종목%d", i+1);
			// ----------------------------------------------------------------
			// ----------------------------------------------------------------
			// 2. 그룹내 등록종목수
			groupInfo.m_nCodeCount = 10;
			// ----------------------------------------------------------------

			GROUP_INFO.put(groupInfo.m_strGroupCode, groupInfo);
			GROUP_LIST.add(groupInfo.m_strGroupCode);
			EDIT_GROUP_INFO.put(groupInfo.m_strGroupCode, editGroupInfo);
		}
		
		// ----------------------------------------------------------------
		// 3. 관심코드 설정
		if ( m_btnGroupCombo != null )
			m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName.trim());
		
		// ----------------------------------------------------------------
		// 4. 종목조회 TR 요청 보내기
		switch (m_type) {
		case Home: requestEditGroupCodeListTR( 146 );
			break;
		default:
			break;
		}
		m_nRequestedGroupCodeIndex = Integer.parseInt(RECENT_GROUPCODE);
		// GROUP_LIST index i holds the code for group i, e.g. index 3 -> "03". The lookup relies
		// on these codes being added in order to an empty list.
		requestCodeListTR( GROUP_LIST.get(m_nRequestedGroupCodeIndex),  152 );
		// ----------------------------------------------------------------
	}
	/**
	 * Returns null when length < 1 or the slice would run past the end of the array. Bytes are
	 * decoded as MS949. An unsupported charset is logged and also yields null.
	 */
	private String getSubByteToString(byte[] bsTRByte, int offset, int length) {
		
		if(bsTRByte.length < offset + length || length < 1) return null;

		byte[] bsReadByte = new byte[length];
		for(int i=offset; i<offset+length; i++)
			bsReadByte[i-offset] = bsTRByte[i];
		String strOut = null;
		try {
			strOut = new String(bsReadByte, "MS949");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return strOut;	
	}
}

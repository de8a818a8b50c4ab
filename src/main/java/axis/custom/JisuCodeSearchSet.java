/*
 * Fills a grid with index codes, grouped by tab into domestic, foreign and exchange lists. The
 * constructor subscribes to form events, fetches the code list once, and splits it into buckets by
 * strGubn, strSubGubn and whether the name contains "/". It then sorts parts of those buckets by
 * name, merges them into the three tab lists, and loads the grid for the selected tab. Later tab
 * clicks arrive as KIND_FMEVENT and reload the grid. KIND_FREE clears the grid and drops every
 * reference.
 */
package axis.custom;

import android.content.Context;
import android.os.Message;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axGridEx;
import axis.form.objects.axTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;

public class JisuCodeSearchSet implements piAxisFormListener
{
	////////////////////////////////////////////////////////////////////////////////
	//CONST

	public static final String OBJNAME_TAB_GUBN = "tabGubn";
	/**
	 * Grid columns: the code goes in column 0 and the name in column 1.
	 */
	public static final String OBJNAME_GRID_SEARCHED = "gxSearchedList";

	public static final int COLUMNINDEX_CODE = 0;
	public static final int COLUMNINDEX_CODENAME = 1;

	/**
	 * m_nCurrentType, read from the tab's id, is compared against these values to pick a list.
	 */
	private static final int TYPE_DOMESTIC =  1;
	private static final int TYPE_FOREIGN =   2;
	private static final int TYPE_EXCHANGE =  3;

	////////////////////////////////////////////////////////////////////////////////
	//MEMBER

	private Context m_pContext = null;
	private AxisFormInterface m_pFormInterface = null;
	private AxisMainInterface m_pMainInterface = null;

	private axTab m_pGubn = null;
	private axGridEx m_pSearchedList = null;

	private ArrayList<CodeInfo> m_arrIndexList = null; //지수 항목 리스트

	private ArrayList<CodeInfo> m_arrDomesticList = null; //국내 지수 항목 리스트
	private ArrayList<CodeInfo> m_arrForeignList = null; //해외 지수 항목 리스트
	private ArrayList<CodeInfo> m_arrExchangeList = null; //환율 항목 리스트

	private int m_nCurrentType = 0; //현재 선택된 탭 정보


	public JisuCodeSearchSet(Context context, AxisFormInterface FI){

		m_pContext = context;
		m_pFormInterface = FI;

		// The main interface is fetched statically and used only to get the code list.
		m_pMainInterface = MainActivity.getMainInterface();

		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");

		m_pGubn = (axTab) m_pFormInterface.m_FormInterface.getObject(OBJNAME_TAB_GUBN);
		m_pSearchedList = (axGridEx) m_pFormInterface.m_FormInterface.getObject(OBJNAME_GRID_SEARCHED);
        
        // Registering the tab for form events makes clicks arrive as KIND_FMEVENT with the tab's
        // name as the first argument.
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_TAB_GUBN, 101);

		m_arrIndexList = m_pMainInterface.getListener().getCodeList(7);

		m_arrDomesticList = new ArrayList<CodeInfo>();
		m_arrForeignList = new ArrayList<CodeInfo>();
		m_arrExchangeList = new ArrayList<CodeInfo>();

		// Temporary buckets, sorted and appended after the loop to fix the display order.
		ArrayList<CodeInfo> arrExchangeOthers = new ArrayList<CodeInfo>();
		ArrayList<CodeInfo> arrWorldIndex = new ArrayList<CodeInfo>();
		ArrayList<CodeInfo> arrWorldOthers = new ArrayList<CodeInfo>();

		Comparator<CodeInfo> comparator = new Comparator<CodeInfo>() {

			@Override
			public int compare(CodeInfo lhs, CodeInfo rhs)
			{
				// String.compareTo orders by UTF-16 code units, so the order is case-sensitive
				// rather than locale-aware.
				return lhs.strCodeName.compareTo(rhs.strCodeName);
			}
		};

		for(CodeInfo info : m_arrIndexList){

			// Any entry with strGubn "1" is domestic whatever its sub-code, and stays in source
			// order.
			if(info.strGubn.equals("1")){
				m_arrDomesticList.add(info);
				continue;
			}

			// For the rest, strSubGubn "8" marks the exchange group; otherwise "0" goes straight
			// to the foreign list, "9" to the world-index bucket and anything else to the others
			// bucket.
			if(info.strSubGubn.equals("8") == false){

				if(info.strSubGubn.equals("0"))
					m_arrForeignList.add(info);
				else if (info.strSubGubn.equals("9"))
					arrWorldIndex.add(info);
				else
					arrWorldOthers.add(info);

			}else{

				// Exchange-group entries are split by whether the name contains "/".
				if(info.strCodeName.contains("/"))
					m_arrExchangeList.add(info); //환율은 항목명에 "/"가 포함되어있어야한다..
				else
					arrExchangeOthers.add(info);

			}

		}

		Collections.sort(arrWorldIndex, comparator); //해외지수 이름순
		Collections.sort(arrWorldOthers, comparator);

		// The foreign list becomes the "0" entries in source order, then the sorted others, then
		// the sorted "9" entries; for example, source [0:X, 9:B, 5:A] gives X, A, B.
		for(CodeInfo info : arrWorldOthers){
			m_arrForeignList.add(info);
		}

		for(CodeInfo info : arrWorldIndex){
			m_arrForeignList.add(info);
		}

		Collections.sort(m_arrExchangeList,comparator); //환율 이름순
		Collections.sort(arrExchangeOthers,comparator);

        // The exchange list becomes the sorted names with "/" followed by the sorted names without
        // it.
        for(CodeInfo info : arrExchangeOthers){
			m_arrExchangeList.add(info);
		}

		// The first fill uses whichever tab is selected when the form is built.
		onClickTab();
	}

	////////////////////////////////////////////////////////////////////////////////
	//FUNCTION

	private void initializeDataInGrid(){

		// Clearing first stops rows from the previous tab from staying below a shorter list.
		m_pSearchedList.clear(); //리스트 리셋

		int nIndex = 0;
		ArrayList<CodeInfo> arrTab = null;

		if(m_nCurrentType == TYPE_DOMESTIC){

			arrTab = m_arrDomesticList;

		}else if(m_nCurrentType == TYPE_FOREIGN){

			arrTab = m_arrForeignList;

		}else if(m_nCurrentType == TYPE_EXCHANGE){

			arrTab = m_arrExchangeList;

		}else{
			arrTab = null;
		}

		for(CodeInfo info : arrTab){

			m_pSearchedList.setItemData(info.strCode, nIndex, COLUMNINDEX_CODE, false);
			m_pSearchedList.setItemData(info.strCodeName, nIndex, COLUMNINDEX_CODENAME, false);

			nIndex++;

		}

		// The grid is refreshed once, after all rows are set.
		m_pSearchedList.refresh();
	}

	////////////////////////////////////////////////////////////////////////////////
	//EVENT

	private void onClickTab(){
		m_nCurrentType = (int) m_pGubn.lu_getid();

		initializeDataInGrid();
	}

	////////////////////////////////////////////////////////////////////////////////
	//LISTENER

	@Override
	public void onRecv(int code, Message msg) {
		
		switch (code)
		{
			case AxisFormInterface.KIND_FMEVENT:
			
				AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;
				
				// Only events from the tab are handled; other form events fall through.
				if(args.m_obj[0].equals(OBJNAME_TAB_GUBN))
				{
					onClickTab();
					
				}
				break;
				
			case AxisFormInterface.KIND_FREE:
				{
					// The grid is cleared before its reference is dropped; nothing is rebuilt
					// after this.
					m_pContext = null;
					m_pFormInterface = null;

					m_pMainInterface = null;

					m_pGubn = null;

					if(m_pSearchedList != null)
					{
						m_pSearchedList.clear();
						m_pSearchedList = null;
					}

					m_arrIndexList = null;

					m_arrDomesticList = null;
					m_arrForeignList = null;
					m_arrExchangeList = null;

				}
				break;
		}
	}
}

/*
 * Hosts a ChartView inside an AxisForm layout: it turns ChartProperty settings into history
 * requests, hands them to the host form as events, takes the replies back on its own Handler, and
 * feeds matching real-time pushes to the chart. requestTR builds each request and files it in
 * m_hashChartTRProperty under its sub key. MyHandler looks the reply up by that sub key and
 * records the code's real-time name in m_hashChartRTSTable, which pushObject later uses to match
 * pushes. The constructor parses the layout data before createChart, because createChart reads the
 * chart ID. No request goes out until getView has set m_bInit.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import app.chart.view.ChartView;
import app.chart.data.ChartProperty;
import app.chart.data.LineStyle;
import app.chart.model.ChartRect;
import app.chart.engine.core.tr.MemoryUtil;
import app.text.format.PriceTextUtil;
import app.text.format.TrGridRecord;
import app.text.format.TrManager;
import app.chart.tr.TrData;
import app.chart.tr.TrDataHandler;
import app.chart.tr.TrKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;

/**
 * A static reference points at the most recently constructed view, and getInstance returns it;
 * free leaves that reference in place.
 */
public class axChartView extends AxisForm {
	private static axChartView m_pCurrentView;
	/**
	 * Keys that setProperties recognises in the layout data, which is a ':'-separated list of
	 * key=value pairs.
	 */
	public class ControlProperty {
		public final static String OPTION_CHART_TYPE = "ChartType";
		public final static String OPTION_CHART_ID = "ChartId";
		public final static String OPTION_CHART_NAME = "ChartFileName";
	};
	/**
	 * setProperties maps these values to m_nChartKind 0, 1 and 2, in the order listed; any other
	 * value leaves the kind at 0.
	 */
	public class ChartTypeOption {
		public final static String TOTAL_CHART = "TOTAL_CHART";
		public final static String MULTI_CHART = "MULTI_CHART";
		public final static String COMPARE_CHART = "COMPARE_CHART";
	};
	/**
	 * One outstanding history request: the view-manager major key, the code index sent as the
	 * TrKey minor key, and a ChartProperty built through the copy constructor. strCode is captured
	 * once at construction, so later edits to the property's code do not change it.
	 */
	public class AxChartTrProperty {
		int m_nMajorKey;
		int m_nCodeIndex;
		String strCode;
		ChartProperty m_pCdp;
		public AxChartTrProperty(int nMajorKey, int nCodeIndex, ChartProperty pCdp) {
			m_nMajorKey = nMajorKey;
			m_nCodeIndex = nCodeIndex;
			m_pCdp = new ChartProperty(pCdp);
			strCode = m_pCdp.code;
		}
		public int getMajorKey() {
			return m_nMajorKey;
		}
		public int getCodeIndex() {
			return m_nCodeIndex;
		}
		public ChartProperty getChartDataProperty() {
			return m_pCdp;
		}
	}
	/**
	 * Maps the decimal sub key, as text, to the request sent under it. requestTR fills it,
	 * MyHandler and pushObject read it, and refreshes and clear() empty it; a later request under
	 * the same sub key replaces the earlier one.
	 */
	private ConcurrentHashMap<String, AxChartTrProperty> m_hashChartTRProperty;
	/**
	 * Chart View
	 *
	 */
	private ChartView m_pChart = null;
	private int m_nMajorKey = 0;	// 초기에는 무조건 0
	/**
	 * Fallback period, used whenever a request carries a period of 0; refreshes and chart
	 * callbacks overwrite it.
	 */
	private int m_nRealTimePeriod = 361;
	private Rect m_rectDraw;
	private int m_nChartKind;
	private String m_strChartID;
	private String m_strChartMapName;
	/**
	 * Trimmed code mapped to the trimmed real-time name that the chart returned for that code's
	 * reply.
	 */
	private HashMap<String, String> m_hashChartRTSTable;
	/**
	 * Set while a next-page request is in flight, so the chart cannot start a second one;
	 * MyHandler clears it once the reply is handled or dropped.
	 */
	private boolean m_bProcessing = false;
	/**
	 * Stays false until getView hands the chart to the host; requestTR returns at once while it is
	 * false.
	 */
	private boolean m_bInit = false;
	private String m_strCode = "";
	private MyHandler m_pHandler = null;
	private String m_strCompareLabel = "";
	private final int HANDLER_KEY_RECEIVE_TR = 100;
	/**
	 * Row count put into every request; lu_setRequestBongCount replaces it.
	 */
	private int SEND_TR_DATACOUNT = 200;
	private String m_strTRName = "";
	/**
	 * The value "1" makes requestTR send TrGridRecord.GUI_TODAY in place of the adjusted-price
	 * setting.
	 */
	private String m_sPatternType = "0";

	/**
	 * setProperties must run before createChart, because createChart compares and parses
	 * m_strChartID, so the layout data has to carry a ChartId entry. The no-argument Handler
	 * created last binds to the Looper of the constructing thread, and every reply is processed
	 * there.
	 */
	public axChartView(Context oContext, fmProperties.foLayoutProperties foProperty, Rect rectDraw) {
		super(oContext, foProperty, rectDraw);
		m_bInit = false;

		m_pChart = new ChartView(oContext);
		m_pChart.setAxChartTrParserListsner(TrManager.getInstance());
		TrManager.getInstance().setContext(oContext);
		m_pCurrentView = this;
		m_rectDraw = rectDraw;
		m_hashChartTRProperty = new ConcurrentHashMap<String, AxChartTrProperty>();
		m_hashChartRTSTable = new HashMap<String, String>();
		setProperties(foProperty);
		createChart();
		m_pHandler = new MyHandler();
	}

	//Handler
	private class MyHandler extends Handler {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_KEY_RECEIVE_TR:
				if(m_hashChartTRProperty != null && m_hashChartTRProperty.size() > 0) {
					ChartProperty cdp = null;
					String sRTSCode = "";
					// A sub key missing from the map, for example after a refresh cleared it,
					// drops the reply and still releases m_bProcessing, so next-page paging is not
					// blocked.
					AxChartTrProperty pTr = m_hashChartTRProperty.get(String.format("%d", msg.arg1));
					if(pTr == null) {
						m_bProcessing = false;
						return;
					}
					cdp = pTr.getChartDataProperty();

					// The chart parses the reply under the reply's sub key, the stored major key
					// and the stored code. A non-empty return is that code's real-time name,
					// stored so pushObject can match incoming pushes.
					sRTSCode = m_pChart.receiveTRDatawithMajorKeywithDatawithCode(msg.arg1, pTr.getMajorKey(), msg.obj, pTr.strCode, cdp.bBase);
					if(sRTSCode != null && sRTSCode.length() > 0 && sRTSCode.equals("") == false) {
						m_hashChartRTSTable.put(cdp.code.trim(), sRTSCode.trim());
						// the form asks the wizard for the chart's real-time codes again
						Message oRts = new Message();
						oRts.what = 144;
						OnObjectEvent(oRts, axChartView.this);
					}
					// After each reply, chart ID "500" and chart IDs "02"/"03" readjust their sub
					// indicators on major key 0 before the redraw.
					if(m_strChartID.equals("500")){
						setPatternChartIndicator();
					}
					if(m_strChartID.equals("02")||m_strChartID.equals("03")){
						setJisuCurrentIndicator();
					}
					m_pChart.invalidate();
					m_bProcessing = false;
				} else
					m_bProcessing = false;

				break;
			default:
				break;
			}
		}
	};

	private String getAutoSaveFileName(ChartProperty cdp) {
		String strFileName = "";
		strFileName = m_pChart.getAutoSaveFileName(cdp);
		return strFileName;
	}
	public void lu_setRequestBongCount(int nBongCount) {
		SEND_TR_DATACOUNT = nBongCount;
	}
	public void lu_setTRName(String strTRName) {
		m_strTRName = strTRName;
	}
	public void lu_setMultiChartNode(String sValue) {
		m_pChart.setMultiChartNode(sValue);
	}
	/**
	 * dataType is parsed as an int, so non-numeric text throws NumberFormatException. The same
	 * one-element list is applied to three sub indicators of the current major key.
	 */
	public void lu_dataTypeChange(final String dataType){
		ArrayList<Number> arr = new ArrayList<Number>();
		arr.add(Integer.parseInt(dataType));
		m_pChart.setIndividualIndicatorIndexwithRegionTypewithKeywithData(m_nMajorKey, "", "SUB_PERSONAL", arr);
		m_pChart.setIndividualIndicatorIndexwithRegionTypewithKeywithData(m_nMajorKey, "", "SUB_FOREIGN", arr);
		m_pChart.setIndividualIndicatorIndexwithRegionTypewithKeywithData(m_nMajorKey, "", "SUB_ORGANIZATION", arr);
	}
	public void lu_setPatternType(String spatternType) {
		m_sPatternType = spatternType;
	}
	/** The real-time names of the codes this chart shows, as its history replies gave them. */
	public java.util.Collection<String> getRtsCodes() {
		// Returns a new ArrayList, so callers get a snapshot of the values rather than a live view
		// of the table.
		return new ArrayList<String>(m_hashChartRTSTable.values());
	}
	public static axChartView getInstance() {
		return m_pCurrentView;
	}
	public void lu_clearChart() {
		this.m_pChart.clearChart();
	}
	public void lu_setViewingCount(int nCount) {
		m_pChart.setChartViewingCount(nCount);
	}
	/**
	 * For each request it registers base properties with the chart and resolves the code and
	 * period fallbacks. It then computes the sub key, has TrManager encode the request, files the
	 * request under that sub key and raises event 134 for the host to send. bNext is true only for
	 * next-page requests from the chart.
	 */
	private void requestTR(ArrayList<AxChartTrProperty> arrReqProperty, boolean bNext) {
		if(m_bInit == false) {
			return;
		}
		if(m_pCurrentView == null) {
			m_pCurrentView = this;
		}
		// An empty list becomes one default request, at code index 0, for the current kind, code
		// and fallback period. That property is also registered with the chart first.
		if(arrReqProperty.size() == 0) {
			ChartProperty cdp = new ChartProperty();
			cdp.chartKind = m_nChartKind;
			cdp.code = m_strCode;
			cdp.realTimePeriod = m_nRealTimePeriod;
			m_pChart.setChartDataPropertywithData(m_nMajorKey, cdp);
			AxChartTrProperty pTr = new AxChartTrProperty(m_nMajorKey, 0, cdp);
			arrReqProperty.add(pTr);
		}

		// The adjusted-price flag is read once, with region key -2, and applies to every request
		// in the list.
		boolean isAdjustedPriceExist = (Boolean)m_pChart.getChartPropertywithRegionKeywithKey(-2, "", "view_manager_modified_price");
		for(int i = 0 ; i < arrReqProperty.size() ; i++) {
			if(arrReqProperty.get(i).getChartDataProperty().bBase == true) {
				// Base properties whose code is exactly 20 characters long are not re-registered
				// with the chart.
				if(arrReqProperty.get(i).getChartDataProperty().code.length() != 20) {
					m_pChart.setChartDataPropertywithData(arrReqProperty.get(i).getMajorKey(), arrReqProperty.get(i).getChartDataProperty());
				}
			}
			String strCode = arrReqProperty.get(i).getChartDataProperty().code;
			// An empty code falls back to m_strCode, and a period of 0 falls back to
			// m_nRealTimePeriod.
			if(strCode.equals("")) {
				strCode = m_strCode;
			}
			int nRealTimePeriod = arrReqProperty.get(i).getChartDataProperty().realTimePeriod;
			if(nRealTimePeriod == 0) {
				nRealTimePeriod = m_nRealTimePeriod;
			}
			String strNextKeyValue = arrReqProperty.get(i).getChartDataProperty().nextKey;

			TrKey oKey = new TrKey();
			oKey.m_nMajorKey = arrReqProperty.get(i).getMajorKey();
			oKey.m_nMinorKey = arrReqProperty.get(i).getCodeIndex();
			// TrManager is given the major/minor key pair before the sub key is asked for; chart
			// ID "50" then adds one to that base.
			TrManager.getInstance().setTRScreenInformation(oKey);
			int nSubKey = TrManager.getInstance().getTRSubKey(oKey);
			if(m_strChartID.equals("50")) {
				nSubKey += 1;
			}
			// Example for a fresh request: TrManager returns 3, and the map holds entries for
			// codes B and C. A request for code A adds one for each entry, giving sub key 5. A
			// request for code B adds one only for C, giving 4. Next-page requests keep the
			// TrManager value.
			if(bNext == false) {
				// every stored request for another code shifts the sub key
				String sCurrentKey = "";
				Set<String> set = m_hashChartTRProperty.keySet();
				Iterator<String> iterator = set.iterator();
				while(iterator.hasNext()) {
					sCurrentKey = iterator.next();
					if(m_hashChartTRProperty.get(sCurrentKey).getChartDataProperty().code.equals(arrReqProperty.get(i).getChartDataProperty().code) == false) {
						nSubKey += 1;
					}
				}
			}
			TrData oData = new TrData();
			oData.m_strCode = strCode;
			oData.m_nRealTimePeriod = nRealTimePeriod;
			oData.m_strNextKey = strNextKeyValue;
			oData.m_bTRData = arrReqProperty.get(i).getChartDataProperty().bBase;
			oData.m_nTRSubKey = nSubKey;
			if(isAdjustedPriceExist) {
				oData.m_bAdjustedPrice = TrGridRecord.GUI_MOD;
			} else {
				oData.m_bAdjustedPrice = TrGridRecord.GUI_DEF;
			}

			if(m_sPatternType.equals("1"))
				oData.m_bAdjustedPrice = TrGridRecord.GUI_TODAY;
			oData.m_nTRDataCount = SEND_TR_DATACOUNT;

			// The code-list lookup uses m_strCode with list index 7 for every request in the list.
			// A gubn of "2" sets the abroad flag on both the request and the chart; anything else,
			// or no entry, clears it on both.
			CodeInfo codeInfo = MainActivity.getConfigure().getCodeList().getCodeInfo(7, m_strCode);
			if(codeInfo != null) {
				String strGubn = codeInfo.strGubn;
				if(strGubn != null && strGubn.trim().equals("2")) {
					oData.m_bAbroadJisu = true;
					m_pChart.setAbroadJisu(true);
				} else {
					oData.m_bAbroadJisu = false;
					m_pChart.setAbroadJisu(false);
				}
			} else {
				oData.m_bAbroadJisu = false;
				m_pChart.setAbroadJisu(false);
			}

			if(m_strTRName.length() > 0) {
				oData.m_strTRName = m_strTRName;
			} else {
				oData.m_strTRName = "";
			}

			// TrManager returns the final TR name and the request body, which is converted to
			// bytes for the event.
			TrDataHandler oRet = TrManager.getInstance().getTRInfo(oData);
			String strTRCode = oRet.m_strTRName;
			byte[] pByte = PriceTextUtil.ConvertStringToBytes(oRet.getTRData());

			AxChartTrProperty pTr = arrReqProperty.get(i);
			// Filed before the event is raised, so the reply handler can find the request by its
			// sub key.
			m_hashChartTRProperty.put(String.format("%d", nSubKey), pTr);
			int nDataSending = 0;
			// A TR type of 0 sends 4 in the last event slot; every other type sends 0.
			if(oRet.m_nTRType == 0) {
				nDataSending = 4;
			}
			// The event argument array has six slots; only slots 1 to 5 are filled (sub key, TR
			// name, bytes, byte count, sending flag), and slot 0 stays null.
			Message oMsg = new Message();
			oMsg.what = 134;
			AxisEvents.evArgs oArgs = new AxisEvents.evArgs();
			oArgs.m_countObj = 6;
			oArgs.m_obj = new Object[6];
			oArgs.m_obj[1] = nSubKey;
			oArgs.m_obj[2] = strTRCode;
			oArgs.m_obj[3] = pByte;
			oArgs.m_obj[4] = pByte.length;
			oArgs.m_obj[5] = nDataSending;
			oMsg.obj = oArgs;
			OnObjectEvent(oMsg, this);
		}
	}
	/**
	 * Example: "ChartType=MULTI_CHART:ChartId=41:ChartFileName=" gives kind 1, ID "41" and an
	 * empty map name. split("=") drops the trailing empty value there, which is why only the
	 * file-name key checks the length; ChartType and ChartId need a value after '='. The chart is
	 * then placed at the draw rectangle's top-left corner with its size.
	 */
	private void setProperties(fmProperties.foLayoutProperties foProperty) {
		if(foProperty.m_data != null && foProperty.m_data.length() > 0) {
			String[] sPropertyArray = foProperty.m_data.split(":");
			for(int i = 0 ; i < sPropertyArray.length ; i++) {
				String[] sPropertyValue = sPropertyArray[i].split("=");
				if(sPropertyValue[0].equals(ControlProperty.OPTION_CHART_TYPE)) {
					if(sPropertyValue[1].equals(ChartTypeOption.TOTAL_CHART)) {
						m_nChartKind = 0;
					} else if(sPropertyValue[1].equals(ChartTypeOption.MULTI_CHART)) {
						m_nChartKind = 1;
					} else if(sPropertyValue[1].equals(ChartTypeOption.COMPARE_CHART)) {
						m_nChartKind = 2;
					}
				} else if(sPropertyValue[0].equals(ControlProperty.OPTION_CHART_ID)) {
					m_strChartID = sPropertyValue[1];
				} else if(sPropertyValue[0].equals(ControlProperty.OPTION_CHART_NAME)) {
					if(sPropertyValue.length > 1) {
						m_strChartMapName = sPropertyValue[1];
					} else {
						m_strChartMapName = "";
					}
				}
			}
		}
		FrameLayout.LayoutParams lpParam = new FrameLayout.LayoutParams(m_rectDraw.width(), m_rectDraw.height(), Gravity.TOP | Gravity.LEFT);
		lpParam.topMargin = m_rectDraw.top;
		lpParam.leftMargin = m_rectDraw.left;
		m_pChart.setLayoutParams(lpParam);
	}

	@Override
	public View getView() {
		// The first call marks the view as initialised, so requests made before the host takes the
		// view are dropped, not queued.
		m_bInit = true;
		return m_pChart;
	}

	@Override
	public Rect getRect(boolean isLayout) {
		return m_rectDraw;
	}

	@Override
	public void clear() {
		if(m_hashChartTRProperty != null) {
			m_hashChartTRProperty.clear();
		}
		if(m_hashChartRTSTable != null) {
			m_hashChartRTSTable.clear();
		}
	}

	public void clearChartData() {
		m_pChart.clearChartData(m_nMajorKey);
	}

	@Override
	public void free() {
		m_pChart = null;
		m_rectDraw = null;
		if(m_hashChartTRProperty != null) {
			m_hashChartTRProperty.clear();
			m_hashChartTRProperty = null;
		}
		if(m_hashChartRTSTable != null) {
			m_hashChartRTSTable.clear();
			m_hashChartRTSTable = null;
		}
		m_pHandler = null;
	}
	
	@Override
	public void refresh() {
		m_pChart.invalidate();
	}

	@Override
	public void reload() {
		// Forgets outstanding requests and real-time names and redraws; no new request is sent.
		clear();
		refresh();
	}

	@Override
	public void setData(byte[] pData, int nLength, int nSubKey) {
		Message oMsg = new Message();
		oMsg.what = HANDLER_KEY_RECEIVE_TR;
		oMsg.arg1 = nSubKey;
		byte[] pCopy = new byte[nLength];
		MemoryUtil.MemCopy(pCopy, pData, 0, 0, nLength);
		oMsg.obj = pCopy;
		m_pHandler.sendMessageDelayed(oMsg, 200L);
	}

	/**
	 * This override and the remaining grid, text, colour and visibility overrides do nothing or
	 * return a fixed value (false, 0 or null).
	 */
	@Override
	public void insert(int nColPos, String sData) {
	}

	@Override
	public void remove(int nColPos) {
	}
	
	@Override
	public void setTextColor(long dwColor) {
	}
	
	@Override
	public void setBackColor(long dwColor) {
	}
	
	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setEnable(boolean isEnable) {
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void setVisible(boolean isVisible) {
	}

	@Override
	public void setLayout(Rect rectDraw, boolean isUpdate) {
	}

	@Override
	public void setRect(Rect rectDraw) {
	}

	public String lu_getCode() {
		return m_strCode;
	}

	@Override
	public void setData(String sData, boolean isAppend) {
	}

	@Override
	public void setAllData(String sData) {
	}

	@Override
	public void pushData(String sData) {
	}

	@Override
	public void setItemData(String sData, int nRowPos, int nColPos, boolean isTail) {
	}

	@Override
	public void pushItemData(String sData, int nRowPos, int nColPos) {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public String getItemData(int nRowPos, int nColPos) {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public void setGridHeader(String sHead) {
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public int getRowCount() {
		return 0;
	}
	
	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void timeout(int nID) {
		
	}

	/**
	 * Only the first non-blank code is kept; once m_strCode is set, later calls return without
	 * effect.
	 */
	public void lu_setDefaultCode(String sCode) {
		if(m_strCode.length() != 0) {
			return;
		}
		if(sCode != null && sCode.trim().length() > 0) {
			m_strCode = sCode.trim();
		}
	}
	
	public boolean lu_saveChartwithFileNamewithDescription(String sFileName, String sDescription) {
		return m_pChart.saveChartwithFileNamewithDescription(sFileName, sDescription);
	}
	public void lu_setInformationBoard(int nMode) {
		// Mode 0 turns the information board property off and mode 1 turns it on; any other mode
		// changes nothing.
		if(nMode == 0) {
			m_pChart.setChartPropertywithRegionKeywithKeywithData(m_nMajorKey, "", "chartview_information_board_mode", false);
		} else if(nMode == 1) {
			m_pChart.setChartPropertywithRegionKeywithKeywithData(m_nMajorKey, "", "chartview_information_board_mode", true);
		}
	}
	
	public void lu_setSubIndicator(String sValue) {
		if(m_pChart != null) {
			m_pChart.addSubIndicatorwithKey(-2, sValue);
		}
	}
	
	/**
	 * Chart ID "80" also remembers the label so lu_removeCompareCode can reapply it to each
	 * re-registered code.
	 */
	public void lu_setChartLabel(String sLabel) {
		if(m_strChartID.equals("80")) {
			m_strCompareLabel = sLabel;
		}
		m_pChart.setChartLabel(sLabel);
	}
	
	/**
	 *	시세 기록중 해당 코드만 제거
	 */
	public void lu_removeCompareCode(String sCode) {
		// Example: codes A, B and C with B removed. A is requested with TR name "sector_rate" and
		// sub key N from an empty map, then C with "PIBOMGOP" and N+1, because A's entry now
		// differs in code. m_strTRName stays "PIBOMGOP" for later requests, and each request uses
		// major key 0.
		boolean isContinue = true;
		
		ArrayList<ChartProperty> arrCdp = getChartDataPropertyList();
		for(int i = 0 ; i < arrCdp.size() && isContinue ; i++) {
			if(arrCdp.get(i).code.equals(sCode)) {
				arrCdp.remove(i);
				isContinue = false;
			}
		}
		
		// Copies are taken before clearChartData. Each survivor is then re-registered and
		// requested on its own at code index 0, from its first page.
		ArrayList<ChartProperty> arrCdpBackup = new ArrayList<ChartProperty>();
		for(int i = 0 ; i < arrCdp.size() ; i++) {
			arrCdpBackup.add(new ChartProperty(arrCdp.get(i)));
		}
		
		m_pChart.clearChartData(m_nMajorKey);
		m_hashChartTRProperty.clear();
		for(int i = 0 ; i < arrCdpBackup.size() ; i++) {
			ChartProperty cdp = new ChartProperty(arrCdpBackup.get(i));
			cdp.nextKey = "";
			m_pChart.setChartDataPropertywithData(m_nMajorKey, cdp);
			if(i == 0) {
				lu_setTRName("sector_rate");
			} else {
				lu_setTRName("PIBOMGOP");
			}
			m_pChart.setChartLabel(m_strCompareLabel);
			ArrayList<AxChartTrProperty> arrChartTr = new ArrayList<AxChartTrProperty>();
			arrChartTr.add(new AxChartTrProperty(0, 0, cdp));
			requestTR(arrChartTr, false);
		}
	}
	
	public void lu_setCompareLineColor(int nIndex, String sValue) {
		m_pChart.setCompareLineColor(nIndex, sValue);
	}
	
	/**
	 *	nType
	 *	0 : RATIO
	 *	1 : PRICE
	 *	@String value
	 *	실제 Option value값만 들어옴.
	 *	옵션값을 지정하기 위해서는 inputTypeValue * nType + 옵션값형태로 저장될 수 있도록 해야함.
	 *	이전 옵션값이 0, 1로 들어오므로 현재 get호출로 가져와서 모듈로 나눠서 가공해준다.
	 *	또한, set된 다음에는 해당 값들이 유지되고 있어야 하므로 해당 전역 값을 변경해준다.
	 */
	public String lu_getCompareOption(int nType) {
		// The stored option packs two values as ratio + price * 2, so option 3 reads back ratio 1
		// and price 1, and option 2 reads ratio 0 and price 1. Any nType other than 0 or 1 returns
		// an empty string.
		LineStyle cdp = m_pChart.getDefaultIndicatorPropertywithKey("MAIN_COMPARE_CHART");
		if(nType == 0) {
			return String.format("%d", cdp.option % 2);
		} else if(nType == 1) {
			return String.format("%d", cdp.option / 2);
		}
		return "";
	}
	
	/**
	 * Blank arguments keep the current part. Example: current option 1 (ratio 1, price 0) with
	 * arguments ("", "1") keeps ratio 1, sets price 1 and stores 1 + 1 * 2 = 3. The chart then
	 * reloads through lu_refreshChart("", "", 0).
	 */
	public void lu_setCompareChartOptionwithRatioPriceOption(String sRatioType, String sPriceType) {
		int nCurrentRatioOption = Integer.parseInt(lu_getCompareOption(0));
		int nCurrentPriceOption = Integer.parseInt(lu_getCompareOption(1));
		
		int nRatioOption = (sRatioType != null && sRatioType.length() != 0) ? Integer.parseInt(sRatioType) : nCurrentRatioOption;
		int nPriceOption = (sPriceType != null && sPriceType.length() != 0) ? Integer.parseInt(sPriceType) : nCurrentPriceOption;
		int nOption =  nRatioOption + nPriceOption * 2;
		
		LineStyle cdp = m_pChart.getDefaultIndicatorPropertywithKey("MAIN_COMPARE_CHART");
		cdp.option = nOption;
		m_pChart.setDefaultIndicatorPropertywithKeywithData("MAIN_COMPARE_CHART", cdp);
		lu_refreshChart("", "", 0);
	}
	
	/**
	 * sPeriod is trimmed before any null test, so it must not be null. bBase 0 marks the request
	 * as base and 1 as not base; other values leave the ChartProperty default.
	 */
	public void lu_refreshChart(String sCode, String sPeriod, int bBase) {
		sPeriod = sPeriod.trim();
		if(m_nChartKind == 0) {
			ArrayList<AxChartTrProperty> arrReqProperty = null;
			ChartProperty cdp = null;
			cdp = new ChartProperty();
			if(sCode != null && sCode.trim().length() != 0) {
				m_strCode = sCode.trim();
			}
			cdp.code = m_strCode;
			
			if(bBase == 0) {
				cdp.bBase = true;
			} else if(bBase == 1) {
				cdp.bBase = false;
			}
			// A period of "0" or an empty period leaves the request's period unset, so requestTR
			// substitutes m_nRealTimePeriod if it is 0.
			if(sPeriod != null && sPeriod.length() != 0 && sPeriod.equals("0") == false) {
				cdp.realTimePeriod = Integer.parseInt(sPeriod);
				m_nRealTimePeriod = cdp.realTimePeriod;
				cdp.chartKind = m_nChartKind;
			}
			
			AxChartTrProperty pTr = new AxChartTrProperty(m_nMajorKey, 0, cdp);
			m_pChart.clearChartData(m_nMajorKey);
			m_hashChartTRProperty.clear();
			arrReqProperty = new ArrayList<AxChartTrProperty>();
			arrReqProperty.add(pTr);
			requestTR(arrReqProperty, false);
		} else if(m_nChartKind == 1) {
			ArrayList<AxChartTrProperty> arrReqProperty = null;
			ChartProperty cdp = null;
			ArrayList<ChartProperty> arrCurrentCdp = m_pChart.getChartDataPropertyList(m_nMajorKey);
			if(arrCurrentCdp.size() == 0) {
				cdp = new ChartProperty();
				cdp.code = m_strCode;
				cdp.realTimePeriod = m_nRealTimePeriod;
			} else {
				cdp = m_pChart.getChartDataPropertywithIndex(m_nMajorKey, 0);
			}
			ChartProperty cdpNew = null;
			cdpNew = new ChartProperty();
			if(sCode != null && sCode.trim().length() != 0) {
				m_strCode = sCode.trim();
			} else {
				m_strCode = cdp.code;
			}
			cdpNew.code = m_strCode;
			
			if(sPeriod != null && sPeriod.length() != 0) {
				cdpNew.realTimePeriod = Integer.parseInt(sPeriod);
				m_nRealTimePeriod = cdpNew.realTimePeriod;
			} else {
				cdpNew.realTimePeriod = cdp.realTimePeriod;
			}
			
			AxChartTrProperty pTr = new AxChartTrProperty(m_nMajorKey, 0, cdpNew);
			m_pChart.clearChartData(m_nMajorKey);
			arrReqProperty = new ArrayList<AxChartTrProperty>();
			arrReqProperty.add(pTr);
			requestTR(arrReqProperty, false);
		} else if(m_nChartKind == 2) {
			// Neither code nor period given: every current code is re-requested from its first
			// page, keeping its code index.
			if((sCode == null || sCode.trim().length() == 0) && (sPeriod == null || sPeriod.length() == 0)) {	// 단순 TR 요청일 때
				ArrayList<ChartProperty> arrCurrentCdp = m_pChart.getChartDataPropertyList(m_nMajorKey);
				ArrayList<AxChartTrProperty> arrReqProperty = new ArrayList<AxChartTrProperty>();
				for(int i = 0 ; i < arrCurrentCdp.size() ; i++) {
					ChartProperty cdp = arrCurrentCdp.get(i);
					ChartProperty cdpTemp = new ChartProperty(cdp);
					cdpTemp.nextKey = "";
					cdpTemp.bNext = false;
					AxChartTrProperty pTr = new AxChartTrProperty(m_nMajorKey, i, cdpTemp);
					arrReqProperty.add(pTr);
				}
				m_pChart.clearChartData(m_nMajorKey);
				if(arrReqProperty.size() > 0) {
					requestTR(arrReqProperty, false);
				}
			} else {
				ArrayList<ChartProperty> arrCurrentCdp = m_pChart.getChartDataPropertyList(m_nMajorKey);
				
				int nCodeCount = arrCurrentCdp.size();
				// Adding a code is refused once five codes are shown, and any code already shown
				// is refused, also when a period comes with it.
				if(nCodeCount >= 5 && sCode != null && sCode.trim().length() != 0) {
					return;
				}
				for(int i = 0 ; i < nCodeCount ; i++) {
					ChartProperty cdp = arrCurrentCdp.get(i);
					if(sCode != null && sCode.trim().equals(cdp.code.trim())) {
						return;
					}
				}
				
				// Code only: the new code is appended at code index nCodeCount with the fallback
				// period, and the data already shown is kept.
				if(sPeriod == null || sPeriod.length() == 0) {
					if(sCode != null && sCode.trim().length() > 0) {
						m_strCode = sCode.trim();
					}
					ChartProperty cdp = new ChartProperty();
					cdp.code = m_strCode;
					cdp.realTimePeriod = m_nRealTimePeriod;
					AxChartTrProperty pTr = new AxChartTrProperty(m_nMajorKey, nCodeCount, cdp);
					ArrayList<AxChartTrProperty> arrReqProperty = new ArrayList<AxChartTrProperty>();
					arrReqProperty.add(pTr);
					requestTR(arrReqProperty, false);
				}
				// Period only: sPeriod is non-empty here, because the empty-code, empty-period
				// case returned earlier. Every current code is re-requested with the new period.
				if(sCode == null || sCode.trim().length() == 0) {
					int nRealTimePeriod = Integer.parseInt(sPeriod);
					m_nRealTimePeriod = nRealTimePeriod;
					ArrayList<AxChartTrProperty> arrReqProperty = new ArrayList<AxChartTrProperty>();
					for(int i = 0 ; i <arrCurrentCdp.size() ; i++) {
						ChartProperty cdpTemp = new ChartProperty(arrCurrentCdp.get(i));
						cdpTemp.realTimePeriod = nRealTimePeriod;
						cdpTemp.nextKey = "";
						cdpTemp.bNext = false;
						AxChartTrProperty pProperty = new AxChartTrProperty(m_nMajorKey, i, cdpTemp);
						arrReqProperty.add(pProperty);
					}
					m_pChart.clearChartData(m_nMajorKey);
					if(arrReqProperty.size() > 0) {
						requestTR(arrReqProperty, false);
					}
				}
				// Code and period together: the code is requested at code index 0, with bBase
				// taken from the flag, without clearing the chart.
				if(sCode != null && sCode.trim().length() != 0 && sPeriod != null && sPeriod.length() != 0) {
					ArrayList<AxChartTrProperty> arrReqProperty = new ArrayList<AxChartTrProperty>();
					ChartProperty cdp = null;
					cdp = new ChartProperty();
					cdp.code = sCode.trim();
					cdp.realTimePeriod = Integer.parseInt(sPeriod);
					cdp.nextKey = "";
					if(bBase == 0) {
						cdp.bBase = true;
					} else {
						cdp.bBase = false;
					}
					cdp.chartKind = m_nChartKind;
					cdp.bNext = false;
					AxChartTrProperty pTr = new AxChartTrProperty(m_nMajorKey, 0, cdp);
					arrReqProperty.add(pTr);
					requestTR(arrReqProperty, false);
				}
			}
		}
	}
	
	public void lu_resizeByButton(int nSize) {
		if(nSize > 0) {
			m_pChart.resizeByButton(true);
		} else {
			m_pChart.resizeByButton(false);
		}
	}
	
	public void lu_synchronizeMultiChartwithType(int nKey, String sValue) {
		m_pChart.synchronizeMultiChartwithType(nKey, Integer.parseInt(sValue));
	}
	public void lu_requestTR() {
		m_pChart.requestChartData();
	}
	/**
	 * On API level 11 and above the chart switches to a software layer, and failures are ignored.
	 * The channel listener below is where the chart asks this view for data.
	 */
	public void createChart() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				m_pChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			} catch(Exception e) { }
		}
		m_pChart.setOnAxisChartChannelListener(new ChartView.ChartChannelListener() {
			@Override
			public void onSendTRwithChartDataProperty(int nMajorKey,
					ArrayList<ChartProperty> arrCdp) {
				// Next-page requests arrive here; while one is in flight, further calls are
				// ignored. Chart ID "41" disables paging. When the first property has no next
				// page, the flag is released at once. Each property is requested under
				// m_nMajorKey, not under the nMajorKey passed in.
				if(m_bProcessing == false) {
					m_bProcessing = true;
					
					ChartProperty cdp = arrCdp.get(0);
					
					if(m_strChartID.equals("41")){
						cdp.bNext = false;
					}
					
					if(cdp.bNext == false) {
						m_bProcessing = false;
						return;
					}
					
					ArrayList<AxChartTrProperty> arrReqProperty = new ArrayList<AxChartTrProperty>();
					for(int i = 0 ; i < arrCdp.size() ; i++) {
						AxChartTrProperty pTr = new AxChartTrProperty(m_nMajorKey, i, arrCdp.get(i));
						arrReqProperty.add(pTr);
					}
					requestTR(arrReqProperty, true);
				}
			}

			@Override
			public void onRequestChartData(ArrayList<ArrayList<ChartProperty>> arrArrCdp) {
				ArrayList<AxChartTrProperty> arrReqProperty = new ArrayList<AxChartTrProperty>();
				if(arrArrCdp != null) {
					// Kind 0 adopts a non-zero period from the first property, clears the data
					// when the list is non-empty, and requests only m_strCode at code index 0.
					if(m_nChartKind == 0) {
						ChartProperty cdp = null;
						if(arrArrCdp.size() != 0) {
							if(arrArrCdp.get(0).size() != 0) {
								cdp = arrArrCdp.get(0).get(0);
								int nRealTimePeriod = cdp.realTimePeriod;
								if(nRealTimePeriod != 0) {
									m_nRealTimePeriod = nRealTimePeriod;
								}
							}
							m_pChart.clearChartData(m_nMajorKey);
						}
						if(m_strCode.length() == 0) {
							return;
						}
						cdp = new ChartProperty();
						cdp.realTimePeriod = m_nRealTimePeriod;
						cdp.code = m_strCode;
						AxChartTrProperty pTr = new AxChartTrProperty(m_nMajorKey, 0, cdp);
						arrReqProperty.add(pTr);
					} else if(m_nChartKind == 1) {
						ChartProperty cdp = null;
						// Before getView, this only adopts the period and code of the entry at
						// m_nMajorKey and returns without requesting.
						if(m_bInit == false) {
							for(int i = 0 ; i < arrArrCdp.size() ; i++) {
								if(arrArrCdp.get(i).size() >= 1) {
									cdp = arrArrCdp.get(i).get(0);
									if(i == m_nMajorKey) {
										m_nRealTimePeriod = cdp.realTimePeriod;
										m_strCode = cdp.code;
										return;
									}
								}
							}
						} else {
							if(arrArrCdp.size() <= 1) {
								if(arrArrCdp.size() == 0) {
									// 개별(MULTI) 차트 처리부분
									m_pChart.clearChartData(m_nMajorKey);
								} else if(arrArrCdp.size() == 1 && arrArrCdp.get(0).size() == 0) {
									// 개별(MULTI) 차트 처리부분
									m_pChart.clearChartData(m_nMajorKey);
								}
							}
							
							// Each major key whose first property has a code is requested under
							// that key; a property without a next page clears that key's data
							// first. If nothing qualifies, one default request per major key is
							// built from m_strCode.
							for(int i = 0 ; i < arrArrCdp.size() ; i++) {
								ArrayList<ChartProperty> arrCdp = arrArrCdp.get(i);
								if(arrCdp.size() >= 1) {
									cdp = arrCdp.get(0);
									if(i == m_nMajorKey) {
										m_nRealTimePeriod = cdp.realTimePeriod;
										m_strCode = cdp.code;
									}

									if(cdp.code.length() != 0) {
										AxChartTrProperty pTr = new AxChartTrProperty(i, 0, cdp);
										arrReqProperty.add(pTr);
									}
									if(cdp.bNext == false) {
										m_pChart.clearChartData(i);
									}
								}
							}
							if(arrReqProperty.size() == 0) {	 // 개별 차트일 경우는 0이면 그대로 처리해야 함.
								for(int i = 0 ; i < arrArrCdp.size() ; i++) {
									cdp = new ChartProperty();
									cdp.code = m_strCode;
									cdp.realTimePeriod = m_nRealTimePeriod;
									AxChartTrProperty pProperty = new AxChartTrProperty(i, 0, cdp);
									arrReqProperty.add(pProperty);
								}
							}
						}
					} else if(m_nChartKind == 2) {
						ChartProperty cdp = null;
						if(m_bInit == false) {
							for(int i = 0 ; i < arrArrCdp.size() ; i++) {
								if(arrArrCdp.get(i).size() >= 1) {
									cdp = arrArrCdp.get(i).get(0);
									if(i == m_nMajorKey) {
										m_nRealTimePeriod = cdp.realTimePeriod;
										m_strCode = cdp.code;
										return;
									}
								}
							}
						} else {
							if(arrArrCdp.size() <= 1) {
								if(arrArrCdp.size() == 0) {
									// 종합(COMPARE) 차트 처리부분
									m_pChart.clearChartDatawithbBase(m_nMajorKey, true);
								} else if(arrArrCdp.size() == 1 && arrArrCdp.get(0).size() == 0) {
									// MULTI, COMPARE 처리부분
									m_pChart.clearChartDatawithbBase(m_nMajorKey, true);
								}
							}
							
							// Every property with a code is requested under m_nMajorKey at its
							// position j. The period and m_strCode end up taken from the last
							// property visited, and for the period that includes properties
							// without a code.
							for(int i = 0 ; i < arrArrCdp.size() ; i++) {
								ArrayList<ChartProperty> arrCdp = arrArrCdp.get(i);
								for(int j = 0 ; j < arrCdp.size() ; j++) {
									cdp = arrCdp.get(j);
									m_nRealTimePeriod = cdp.realTimePeriod;
									if(cdp.code.length() != 0) {
										AxChartTrProperty pTr = new AxChartTrProperty(m_nMajorKey, j, cdp);
										arrReqProperty.add(pTr);
										m_strCode = cdp.code;
									}
								}
							}
							if(arrReqProperty.size() == 0) {	 // 개별 차트일 경우는 0이면 그대로 처리해야 함.
								for(int i = 0 ; i < arrArrCdp.size() ; i++) {
									cdp = new ChartProperty();
									cdp.code = m_strCode;
									cdp.realTimePeriod = m_nRealTimePeriod;
									AxChartTrProperty pProperty = new AxChartTrProperty(i, 0, cdp);
									arrReqProperty.add(pProperty);
								}
							}
						}
					}
				}
				
				if(m_strCode.length() == 0) {	// 한 번이라도 받아서 코드가 셋팅이 되어야함
					return;
				}
				requestTR(arrReqProperty, false);
			}
			
			@Override
			public void onViewManagerTouchwithChartDataProperty(int nMajorKey, ArrayList<ChartProperty> arrCdp) {
				// Only a change of major key matters. With properties present, it adopts the first
				// one's period and code and raises event 101; an empty list changes the key
				// without raising it.
				if(m_nMajorKey != nMajorKey) {
					m_nMajorKey = nMajorKey;
					if(arrCdp.size() != 0) {
						ChartProperty cdp = new ChartProperty(arrCdp.get(0));
						m_nRealTimePeriod = cdp.realTimePeriod;
						m_strCode = cdp.code;
						Message oMsg = new Message();
						oMsg.what = 101;
						OnObjectEvent(oMsg, axChartView.this);
					}
				}
			}
			
			@Override
			public void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int nViewManagerMajorKey, String sRegionID, String sIndicatorID, LineStyle pStyle) {
			}
			
			@Override
			public void onChartSettingChange() {
				Message oMsg = new Message();
				oMsg.what = 101;
				OnObjectEvent(oMsg, axChartView.this);
			}
		});
		
		int[] pnRegionDepthValue = null;
		ChartRect[] pMyRect = null;
		
		// The listed chart IDs get a single full-area region. Every other ID gets two regions at
		// depths 0 and 1, because setProperties can only assign kinds 0, 1 or 2.
		if(!m_strChartID.equals("44")
			&& !m_strChartID.equals("80")
			&& !m_strChartID.equals("61")
			&& !m_strChartID.equals("62")
			&& !m_strChartID.equals("91")
			&& !m_strChartID.equals("92")
			&& !m_strChartID.equals("93")
			&& !m_strChartID.equals("94")
			&& !m_strChartID.equals("50")
			&& (m_nChartKind == 0 || m_nChartKind == 1 || m_nChartKind == 2)) {
			pnRegionDepthValue = new int[2];
			pnRegionDepthValue[0] = 0;
			pnRegionDepthValue[1] = 1;
			pMyRect = new ChartRect[2];
			pMyRect[0] = new ChartRect(0, 0, 0.9, 1);
			pMyRect[1] = new ChartRect(0.9, 0, 0.1, 1);
		} else {
			pnRegionDepthValue = new int[1];
			pnRegionDepthValue[0] = 0;
			pMyRect = new ChartRect[1];
			pMyRect[0] = new ChartRect(0, 0, 1, 1);
		}
		m_pChart.setViewwithRect(pnRegionDepthValue, pMyRect);
		
		// The chart ID is parsed as an int, so it has to be numeric.
		m_pChart.setChartID(Integer.parseInt(m_strChartID));
		m_pChart.setChartType(m_nChartKind);
		
		// A null map name, from layout data without a ChartFileName entry, loads with an empty
		// name.
		if(m_strChartMapName != null) {
			m_pChart.loadChart(m_strChartMapName, false);
		} else {
			m_pChart.loadChart("", false);
		}
	}
	
	public void setJisuCurrentIndicator(){
		// Works on major key 0, whatever the current key is, and removes each sub indicator only
		// when it is present.
		if(m_pChart.getCurrentChartList(0).containsKey("SUB_FOREIGN")){
			m_pChart.removeSubIndicatorwithKey(0, "SUB_FOREIGN");	
		}
		if(m_pChart.getCurrentChartList(0).containsKey("SUB_ORGANIZATION")){
			m_pChart.removeSubIndicatorwithKey(0, "SUB_ORGANIZATION");	
		}
	}
	
	public void setPatternChartIndicator(){
		// Keeps major key 0 at a volume sub indicator without the other two, adding or removing
		// each one only when needed.
		if( !m_pChart.getCurrentChartList(0).containsKey("SUB_VOLUME")){
			m_pChart.addSubIndicatorwithKey(0, "SUB_VOLUME");	
		}	
		if(m_pChart.getCurrentChartList(0).containsKey("SUB_FOREIGN")){
			m_pChart.removeSubIndicatorwithKey(0, "SUB_FOREIGN");	
		}
		if(m_pChart.getCurrentChartList(0).containsKey("SUB_ORGANIZATION")){
			m_pChart.removeSubIndicatorwithKey(0, "SUB_ORGANIZATION");	
		}
	}
	public boolean isSettingViewShow() {
		if(m_pChart != null) {
			return m_pChart.isSettingViewShow();
		}
		return false;
	}
	
	public ChartView getChart() {
		return m_pChart;
	}
	public HashMap<String, Integer> getCurrentChartList() {
		return m_pChart.getCurrentChartList(m_nMajorKey);
	}
	public ArrayList<ChartProperty> getChartDataPropertyList() {
		return m_pChart.getChartDataPropertyList(m_nMajorKey);
	}
	public String lu_getTickPeriod(int nParam) {
		// nParam indexes the chart's setting period list for key 366 (tick) or key 1 (minute), and
		// the entry is cast to String.
		return (String)m_pChart.getChartSettingChartPeriod(366).get(nParam);
	}
	public String lu_getMinutePeriod(int nParam) {
		return (String)m_pChart.getChartSettingChartPeriod(1).get(nParam);
	}
	public String lu_getRealTimePeriod() {
		return String.valueOf(m_nRealTimePeriod);
	}
	
	public String lu_getChartData(boolean bIsCurrent) {
		if(m_pChart != null) {
			return m_pChart.getMainChartData(bIsCurrent);
		}
		return null;
	}
	public void lu_showSetting() {
		m_pChart.showChartSettingView();
	}
	
	@Override
	public void pushObject(String sRegion, ArrayList<AxisPush> oObjList, AxisPush oPush) {
		// The region names the real-time stream. It must match the real-time name recorded for a
		// stored request's code, and that code is the one the push is applied to.
		if(oObjList == null || oObjList.size() == 0) {
			return;
		}
		boolean isFound = false;
		String sCode = "";
		String sRTSName = sRegion.trim();
		// Skips stored codes with no recorded real-time name and keeps looking for a later code
		// that matches.
		Set<String> set = m_hashChartTRProperty.keySet();
		Iterator<String> iterator = set.iterator();
		while(iterator.hasNext()) {
			String sKey = (String)iterator.next();
			sCode = m_hashChartTRProperty.get(sKey).getChartDataProperty().code.trim();
			String sTempRTSName = m_hashChartRTSTable.get(sCode);
			if(sTempRTSName == null) {
				continue;
			}
			if(sTempRTSName.trim().equals(sRTSName.trim()) == true) {
				isFound = true;
				break;
			}
		}
		if(isFound == false) {
			return;
		}

		// Only the first push object is checked: fields 32, 23 and 34 must all be non-empty before
		// the whole list is handed to the chart.
		if(oObjList.get(0).getData(32) != null
			 	&& oObjList.get(0).getData(23) != null
			 	&& oObjList.get(0).getData(34) != null
			 	&& oObjList.get(0).getData(32).length() != 0
			 	&& oObjList.get(0).getData(23).length() != 0
			 	&& oObjList.get(0).getData(34).length() != 0) {
				m_pChart.receiveRTSObjectDatawithCode(oObjList, sCode);
			}
	}
}

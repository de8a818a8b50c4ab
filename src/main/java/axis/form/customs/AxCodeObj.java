/*
 * Gives forms stock-code lookups and per-type history editing by forwarding each piAxisCode call
 * to the Configure held in m_pConfigure: name, full-code and type queries go to its code list,
 * history reads and edits to its history list. The Configure is taken from MainActivity at
 * construction and can be swapped with setConfigure. While it is null, queries return "" or 0 and
 * history edits do nothing. The AxisForm overrides are empty or return fixed values, and getView
 * returns null, so the object shows nothing on screen.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.define.piAxisCode;

import java.util.ArrayList;

import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.main.MainActivity;

public class AxCodeObj extends AxisForm implements piAxisCode {

	private Configure m_pConfigure = null;

	/**
	 * Shared instance created by the first getInstance call that supplies arguments.
	 */
	private static AxCodeObj singleton;

	/**
	 * Later calls return the existing instance and ignore their arguments.
	 */
	public static AxCodeObj getInstance(Context context, fmProperties.foLayoutProperties props, Rect rect) {
		if (singleton == null)
			singleton = new AxCodeObj(context, props, rect);
		return singleton;
	}
	
	/**
	 * Returns null until the three-argument getInstance has run once.
	 */
	public static AxCodeObj getInstance() {
		return singleton;
	}	
	
	public AxCodeObj(Context context, fmProperties.foLayoutProperties properties, Rect rect) {
		super(context, properties, rect);
		
		m_pConfigure = MainActivity.getConfigure();
	}

	@Override
	public void free() {
		
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void setGridHeader(String data) {
		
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
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public void remove(int index) {
		
	}

	@Override
	public void pushData(String data) {
		
	}

	@Override
	public void insert(int index, String data) {
		
	}

	@Override
	public void pushObject(String eventId, ArrayList<AxisPush> list, AxisPush curPush) {
		
	}

	@Override
	public String getItemData(int posY, int posX) {
		return null;
	}

	@Override
	public void pushItemData(String data, int posY, int posX) {
		
	}

	@Override
	public void setItemData(String data, int posY, int posX, boolean local) {
		
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setData(String data, boolean local) {
		
	}

	@Override
	public void setAllData(String data) {
		
	}
	
	@Override
	public void setData(byte[] pData, int nLength, int nKey) {
		
	}

	@Override
	public void setDomino() {
		
	}

	@Override
	public void setFocus() {
		
	}

	@Override
	public void setVisible(boolean bVisible) {
		
	}

	@Override
	public void setEnable(boolean bEnable) {
		
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setTextColor(long color) {
		
	}

	@Override
	public Rect getRect(boolean inside) {
		return null;
	}

	@Override
	public void setRect(Rect frame) {
		
	}

	@Override
	public void setLayout(Rect frame, boolean anim) {
		
	}

	@Override
	public long getBackColor() {		
		return 0;
	}

	@Override
	public void setBackColor(long color) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void timeout(int nTimerId) {
		
	}

	@Override
	public void reload() {
		
	}
	
	/**
	 * Replaces the source for every later lookup; passing null switches the delegating methods to
	 * their "" or 0 fallbacks.
	 */
	public void setConfigure(Configure cnf) {
		m_pConfigure = cnf;
	}
	
	@Override
	public String getFullCode(String code) {
		if(m_pConfigure != null) {
			return m_pConfigure.getCodeList().getFullCode(code);
		}
		
		return "";
	}

	@Override
	public String getCodeName(String code) {
		if(m_pConfigure != null) {
			return m_pConfigure.getCodeList().getCodeName(code);
		}
		
		return "";
	}
	
	/**
	 * Reads the code list's market type rather than its code type, and gives 0 when no Configure
	 * is set.
	 */
	public int getCodeMarketType(String code) {
		if(m_pConfigure != null) {
			return m_pConfigure.getCodeList().getMarketCodeType(code);
		}
		
		return 0;
	}

	@Override
	public int getCodeType(String code) {
		if(m_pConfigure != null) {
			return m_pConfigure.getCodeList().getCodeType(code);
		}
		
		return 0;
	}

	@Override
	public String getHistory(int codeType, boolean all) {
		if(m_pConfigure != null) {
			return m_pConfigure.getHistoryList().getHistory(codeType, all);
		}
		
		return "";
	}

	@Override
	public void addHistory(String code) {
		if(m_pConfigure != null) {
			m_pConfigure.getHistoryList().addHistory(code);
		}
	}
	
	/**
	 * Unlike addHistory, passes the code type and a maximum count through to the history list.
	 */
	@Override
	public void addHistoryWithType(int codeType, String code, int maxCount) {
		if(m_pConfigure != null) {
			m_pConfigure.getHistoryList().addHistory(codeType, code, maxCount);
		}
	}

	@Override
	public void delHistory(int codeType, String code) {
		if(m_pConfigure != null) {
			m_pConfigure.getHistoryList().delHistory(codeType, code);
		}
	}

	@Override
	public void clearHistory(int codeType) {
		if(m_pConfigure != null) {
			m_pConfigure.getHistoryList().clearHistory(codeType);
		}
	}
}

package kr.co.cyvero.StockTalk.frame;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;

public class Frame {
	public final static int FHM_CreateView	= 1;
	public final static int FHM_MenuSelected	= 2;

	private Context m_pContext					= null;
	private AxisMainInterface m_pMainInterface	= null;
	private AxisScreenInterface m_pScreenInterface = null;
	
	/**
	 * -1 means no menu view is open; otherwise it holds the key returned by createView.
	 */
	private int m_nMenuKey									= -1;		// 윈도 핸들

	// 메뉴 바 화면 상수
	private Rect m_pMenuRect								= null;		// 메뉴바 Rect
	
	public Handler mmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what) { 

			}
		}
	};

	public Frame(Context context, AxisMainInterface inter, AxisScreenInterface scr_inter) {
		m_pContext = context;
		m_pMainInterface = inter;
		m_pScreenInterface = scr_inter;
		
		initialize();
		
		mmHandler.sendEmptyMessage(FHM_CreateView);
	}

	/**
	 * The menu rect is read only here, so frame rect changes after construction are not picked up.
	 */
	private void initialize() {
		// Frame Data Setting
		m_pMenuRect	= m_pMainInterface.getListener().getFrameRect();
	}

	public int getMenuKey() {
		return m_nMenuKey;
	}
	
	/**
	 * nScreenMode 1 always closes the menu view and returns false. Otherwise returns true only when
	 * the form has a menu bar and uses it, and creates the view only if none is open.
	 */
	public boolean updateMenuBar(int nFormID, int nScreenMode) {
		axLog.d("frame", "updateMenuBar["+nFormID+"]["+nScreenMode+"]");
		if(nScreenMode == 1) {
			m_pScreenInterface.getInterface().closeView(m_nMenuKey);
			m_nMenuKey = -1;
			return false;	
		}
		
		boolean flag = m_pMainInterface.getListener().isMenuBar(nFormID);
		if(!flag)
			return false;
		
		flag = m_pMainInterface.getListener().useMenuBar(nFormID);
		if(flag){
			if(m_nMenuKey == -1){
				axLog.d("frame", "updateMenuBar-01");
				m_nMenuKey = m_pScreenInterface.getInterface().createView(m_pMenuRect);
				m_pScreenInterface.getInterface().attachForm(m_nMenuKey, -1, "ST010100", nScreenMode); 
			}
			return true;
		} else {
			m_pScreenInterface.getInterface().closeView(m_nMenuKey);
			m_nMenuKey = -1;
		}
		
		return false;
	}
}

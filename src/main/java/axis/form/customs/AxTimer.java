/*
 * Runs a counting timer as a form component and reports each tick to the form as event 103. The
 * component shows nothing. The Max, Delay and Period settings come from the colon-separated layout
 * data or from the delay setters. lu_start schedules a java.util.Timer whose ticks run on a
 * background thread under the instance lock. Each tick posts a message to a Handler, so the event
 * fires on the thread that built the component. Most view and data overrides do nothing or return
 * zero, false or null.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AxTimer extends AxisForm {
	/**
	 * The only message code; the handler ignores any other.
	 */
	private static final int HANDLER_KEY_CHANGE_EVENT = 1;		// Change Event

	private Context m_pContext = null;
	private Rect m_Rect = null;

	private FrameLayout m_pFrameView = null;

	private Timer m_pTimer = null;
	/**
	 * Ticks since the last stop; lu_stop resets it only when a timer was running.
	 */
	private int m_nCount = 0;
	/**
	 * Tick count at which the timer cancels itself.
	 */
	private int m_nMax = 0;
	/**
	 * Initial delay and tick interval, both in milliseconds.
	 */
	private int m_nDelay = 1000;
	private int m_nPeriod = 1000;
	private Handler m_pHandler = null;

	public AxTimer(Context pContext, fmProperties.foLayoutProperties properties, Rect rect) {
		super(pContext, properties, rect);
		m_pContext = pContext;
		m_Rect = rect;

		setProperties(properties);

		// A Handler made with no arguments binds to the constructing thread's looper, so
		// onChangeEvent runs there and not on the Timer thread.
		m_pHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what ==HANDLER_KEY_CHANGE_EVENT) onChangeEvent();
			}
		};
	}

	private void onChangeEvent() {
		ObjectUtils.eventCall(this, 103);
	}

	private void setProperties(fmProperties.foLayoutProperties properties) {
		// For "Max=5:Delay=2:Period=1" this sets m_nMax 5, m_nDelay 2000 and m_nPeriod 1000;
		// entries with no '=' or an unknown key are skipped.
		if(ObjectUtils.isStringExist(properties.m_data)) {
			try {
				String[] arr = properties.m_data.split(":");
				for(int i = 0; i < arr.length; i++) {
					String[] str = arr[i].split("=");
					if(str.length > 1) {
						if(str[0].equals("Max")) {
							m_nMax = Integer.parseInt(str[1]);
						} else if(str[0].equals("Delay")) {
							m_nDelay = Integer.parseInt(str[1]) * 1000;
						} else if(str[0].equals("Period")) {
							m_nPeriod = Integer.parseInt(str[1]) * 1000;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void free() {
		// The timer is stopped first so that no new ticks are posted, then already queued ticks
		// are dropped.
		lu_stop();
		m_pHandler.removeMessages(HANDLER_KEY_CHANGE_EVENT);
		m_pFrameView = null;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public String getItemData(int nIndex, int nCol) {
		return null;
	}

	@Override
	public Rect getRect(boolean bLayout) {
		return null;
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
	public void insert(int nIndex, String strItem) {
		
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
	public void pushData(String value) {
		
	}

	@Override
	public void pushItemData(String value, int nIndex, int nCol) {
		
	}

	@Override
	public void pushObject(String type, ArrayList<AxisPush> targetList,
			AxisPush item) {
		
	}

	@Override
	public void remove(int nIndex) {
		
	}

	@Override
	public void setAllData(String strData) {
		
	}

	@Override
	public void setData(String strData, boolean bNotify) {
		
		
	}

	@Override
	public void setData(byte[] pData, int nLength, int nKey) {
		
	}

	@Override
	public void setDomino() {
		
	}

	@Override
	public void setEnable(boolean bEnable) {
		
	}

	@Override
	public void setFocus() {
		
	}

	@Override
	public void setItemData(String strData, int nIndex, int nCol,
			boolean bChanged) {
		
	}

	@Override
	public void setLayout(Rect rect, boolean bAnimation) {
		
	}

	@Override
	public void setRect(Rect rect) {
		
	}

	@Override
	public void setVisible(boolean bVisible) {
		
	}

	@Override
	public View getView() {
		return m_pFrameView;
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void reload() {
		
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
	public void setGridHeader(String strHeader) {
	}

	@Override
	public long getBackColor() {	return 0;	}

	@Override
	public void setBackColor(long dwColor) {	}

	@Override
	public long getTextColor() {	return 0;	}

	@Override
	public void setTextColor(long dwColor) {	}

	
	@Override
	public void timeout(int nTimerId) {
	}	

/********************************************************************************/
	/*
	Timer
		Max=몇카운트할 것인지
		Delay=시작전 Delay시간 (초단위)
		Period=interval 시간 (초단위)
	*/

	public void lu_setDelay(String value) {
		if(value != null && value.trim().length() > 0) {
			// Seconds to milliseconds: "3" gives 3000; a non-numeric value throws
			// NumberFormatException to the caller.
			m_nDelay = Integer.parseInt(value) * 1000;
		}
	}

	public void lu_setMSDelay(String value) {
		if(value != null && value.trim().length() > 0) {
			// Multiplies by 100, so "5" gives 500 ms.
			m_nDelay = Integer.parseInt(value) * 100;
		}
	}

	public synchronized void lu_start() {
		// Cancelling first keeps only one timer alive. The count is not reset here, so a restart
		// keeps counting.
		if(m_pTimer != null) {
			m_pTimer.cancel();
			m_pTimer = null;
		}
		// The task keeps this reference to tell whether it still belongs to the current timer.
		final Timer pTimer = new Timer();
		m_pTimer = pTimer;
		m_pTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized(AxTimer.this) {
					// a tick from a timer that was stopped or replaced does nothing
					if(m_pTimer != pTimer) {
						return;
					}
					m_nCount++;
					// keep the periodic timer running until Max ticks are reached, then stop.
					// With Max=0 or 1, the first tick stops the timer.
					if(m_nCount >= m_nMax) {
						// The monitor is reentrant, so this call is safe under the held lock; it
						// nulls m_pTimer, and any later tick of this timer returns early.
						lu_stop();
					}
					// Sent even on the final tick, so Max=3 fires three events before stopping.
					m_pHandler.sendEmptyMessage(HANDLER_KEY_CHANGE_EVENT);
				}
			}
		}, m_nDelay, m_nPeriod);
	}

	public synchronized void lu_stop() {
		if(m_pTimer != null) {
			m_pTimer.cancel();
			m_pTimer = null;
			m_nCount = 0;
		}
	}

}

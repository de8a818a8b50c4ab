/*
 * Tracks the current step of a numbered connection sequence as an integer cursor that callers set,
 * reset, advance or step back. isFinished compares the cursor against COUNT_FINAL_STEP (9), not
 * against ConnectStatusStepEnd. The sequence therefore counts as done from
 * ConnectStatusStepSendPurchaseList onward; for example, nine setNextStep calls after initStep
 * finish it. No setter checks its range.
 */
package kr.co.cyvero.StockTalk.connect;

public class ConnectStatus {
	
	public static final int ConnectStatusStepStart = 0;
	public static final int ConnectStatusStepVERSION = 1;
	public static final int ConnectStatusStepASSET = 2;
	public static final int ConnectStatusStepASSETDownload = 3;
	public static final int ConnectStatusStepCHECKKEY = 4;
	public static final int ConnectStatusStepLOGIN = 5;
	public static final int ConnectStatusStepCLOUD = 6;
	public static final int ConnectStatusStepPUSH = 7;
	public static final int ConnectStatusStepStartGoogleInApp = 8;
	public static final int ConnectStatusStepSendPurchaseList = 9;
	public static final int ConnectStatusStepPurchaseList = 10;
	public static final int ConnectStatusStepAD = 11;
	public static final int ConnectStatusStepEnd = 12;
	
	public static final int COUNT_FINAL_STEP = 9;
	public boolean isFirstConnect = true;
	
	
	private int m_currentStepIndex = ConnectStatusStepStart;
	
	public int getCurrentStep() { return m_currentStepIndex; }
		
	
	public void setCurrentStep(int _step) { 
		m_currentStepIndex = _step;
	}
	
	public void initStep() {
		m_currentStepIndex = ConnectStatusStepStart;
	}
	
	public void setNextStep() { ++m_currentStepIndex; }
	
	public void setBeforeStep() { --m_currentStepIndex; }
	
	public boolean isFinished() { return (m_currentStepIndex >= COUNT_FINAL_STEP) ? true : false; }
}

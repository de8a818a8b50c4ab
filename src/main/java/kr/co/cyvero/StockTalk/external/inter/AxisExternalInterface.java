/*
 * Defines integer request codes and two callback interfaces for exchanges with an external layer,
 * and holds one instance of each interface. The data interface is fixed at construction. The
 * listener starts as null and may be set or replaced later through setListener, so callers of
 * getListener must handle null.
 */
package kr.co.cyvero.StockTalk.external.inter;

public class AxisExternalInterface {
	/**
	 * The codes are declared out of numeric order. Each et_ value is distinct, so they can be
	 * matched in a switch without clashes.
	 */
	public static final int et_VOICE_REQUEST_CODE = 20;
	public static final int et_SENDER_ID = 18;
	public static final int et_MAIN_ACTIVITY = 17;
	public static final int et_PUSH_BADGE_ADD = 34;
	public static final int et_PUSH_BADGE_CLEAR = 33;
	public static final int et_STOP_AUDIO = 24;
	public static final int et_IS_AUDIO_PLAYING = 25;
	public static final int et_PLAY_AUDIO = 23;
	public static final int et_PLAY_VIDEO = 22;
	public static final int et_VOICE_RES = 21;
	public static final int et_VOICE_RUN = 19;
	
	/**
	 * This value lies outside the 17 to 37 range used by the et_ codes.
	 */
	public static final int resultVOICESEARCH = 1;
	
	public static final int et_FREE_AUDIO = 32;
	public static final int et_SHOW_NOTIFICATION = 35;
	
	public static final int et_GET_PACKAGE_NAME = 36;
	public static final int et_PLAY_YOUTUBE = 37;
	
	/**
	 * This field is public, so it can also be changed directly without going through the
	 * constructor.
	 */
	public piAxisExternalInterface m_Interface = null;
    public piAxisExternalListener m_Listener = null;
	
	public AxisExternalInterface(piAxisExternalInterface Interface) {
		super();
		this.m_Interface = Interface;
	}
	
	public piAxisExternalInterface getInterface() {
        return this.m_Interface;
    }
	
	public piAxisExternalListener getListener() {
        return this.m_Listener;
    }
	
	public void setListener(piAxisExternalListener Listener) {
        this.m_Listener = Listener;
    }
	
	public interface piAxisExternalInterface {
        public Object getData(int what);
        
        public boolean checkVoicePermission();
        
        public void reqVoicePermission();
    }
	
	public interface piAxisExternalListener {
        public int OnRecv(int what, Object obj);
        
        public void onAnyTimeSend(int what, Object obj);
    }
}

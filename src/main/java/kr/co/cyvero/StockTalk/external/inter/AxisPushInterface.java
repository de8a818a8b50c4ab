/*
 * Holds the push callback listener given at construction and offers no setter. The nested
 * interface declares the dial, main-activity launch, exit and web-auth callbacks, which ReceiverEX
 * implements as empty methods.
 */
package kr.co.cyvero.StockTalk.external.inter;

public class AxisPushInterface {
	
	private piAxisPushListener m_Listener = null;
	
	public AxisPushInterface(piAxisPushListener Listener) {
		super();
		this.m_Listener = Listener;
	}
	
	public piAxisPushListener getListener() {
        return this.m_Listener;
    }
	
	public interface piAxisPushListener {
		public void showDial(String strPhoneNumber);

		public void startMainActivityWithIntent(String pushCode, String pushView, String pushViewTab, String pushLinkUrl);

		public void exitActivity();
		
		public void startWebAuthWithIntent();
	}
}

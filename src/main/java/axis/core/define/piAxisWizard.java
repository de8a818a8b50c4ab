package axis.core.define;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

/**
 * The runtime the app talks to: the main and asset sessions, TRs and their replies, real-time
 * data, the resource download, forms and popups, the shared push-data store and the login.
 * It reports to the activity through OnWizard with the what codes below.
 */
public interface piAxisWizard {

	/** Session opened (arg1 session, arg2 1; 0 when it could not be opened). */
	int whatOPEN = 1;
	/** The server closed the session (arg1 session). */
	int whatCLOSE = 2;
	/** Resource download finished (arg1 session). */
	int whatRUN = 3;
	/** Logged in (arg1 session, obj the user id). */
	int whatAXIS = 4;
	/** A message for the user (arg1 0 toast then exit, 1 dialog; obj the text). */
	int whatERROR = 5;
	/** Resource download progress (obj "name\tdone\ttotal"). */
	int whatSTAT = 6;
	/** A TR reply for the activity (arg1 session, arg2 the key given to sendPacket, obj byte[]). */
	int whatTRX = 16;
	/** A notice of the server (obj "WMSG\tmessage\tkey\tseconds" or "WOUT\tmessage"), for onWizardNotice. */
	int whatDLG = 21;
	/** No answer or no connection in time (arg1 session, arg2 the TR key or 0). */
	int whatTIMEOUT = 22;
	/** The network went away / came back. */
	int whatNETDOWN = 23;
	int whatNETUP = 24;
	/** Open a screen (obj its number as text) / go back / orientation. */
	int whatREN = 33;
	int whatPREV = 34;
	int whatORNT = 35;
	/** Progress indicator (arg1 1 show, 0 hide). */
	int whatWAIT = 64;
	/** The login record went out; its reply is awaited. */
	int whatLOGINWAIT = 65;

	interface OnWizardEventListener {
		void OnWizard( Message msg );
	}

	void createWizard( ViewGroup root, Rect rect );

	void createLandscapeWizard( ViewGroup root, Rect rect );

	void deleteWizard();

	void deleteLandscapeWizard();

	/** 0 portrait, 1 landscape. */
	void setWizardLayout( int nMode );

	void setOnWizardEventListener( OnWizardEventListener listener );

	/**
	 * Commands (type, cmd): 1,5 connect the main session (data host, n port); 1,4 close it;
	 * 1,6 connect the asset session, log in and download the resources (data host, n port);
	 * 1,7 close it; 1,2 log in (data byte[] login record, n its length); 2,9 put "KEY\tVALUE" in
	 * the shared store; 2,10 its value for key data (returned, null when absent); 2,11 real-time
	 * on (opt 1) / off (opt 0); 2,16 the app's resource package; 2,17 the code service
	 * (piAxisCode); 2,18 the service id for the asset login; 2,153 TR log (opt 1) / real-time
	 * log (opt 2).
	 */
	Object navigateAxis( int nType, int nCmd, Object data, int n, int nOpt );

	/**
	 * Sends a TR for the activity; the reply comes back as OnWizard whatTRX with arg2 = nMsgKey.
	 * nOpt1 1 sends it encrypted with the session key.
	 */
	void sendPacket( String strTrCode, int nMsgKey, byte[] data, int nLen, int nOpt1, int nOpt2 );

	/** Runs script function strFunction of the form in view nViewKey with strArg. */
	void trigger( int nViewKey, String strFunction, String strArg );

	/** A new empty view at rect; its key, negative when none. */
	int createView( Rect rect );

	/** Loads form strFormName into view nViewKey; nFormType 1 builder map, 2 custom screen. */
	boolean attachForm( int nViewKey, String strFormName, int nFormType );

	/** Opens a popup (nViewType 1 popup, nPos -2 user position, rect) with a form; its view key. */
	int createPopup( int nViewType, int nPos, int nFormType, String strFormName, Rect rect );

	/** Opens a popup of the screen in view nViewKey, as its script's createWindow: it closes with that screen and takes the back key. */
	int createWindow( int nViewKey, String strFormName, Rect rect );

	void closeView( int nViewKey );
}

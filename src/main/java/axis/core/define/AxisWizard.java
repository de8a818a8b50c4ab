/*
 * Runs the two framed sessions and the form engine behind the wizard interface. The main session
 * agrees a key, logs in, sends TRs and receives real-time records; the asset session logs in with
 * the service id and downloads changed resource files. Commands arrive through navigateAxis and
 * the form calls, connects and sends run on two single-thread daemon executors, and every received
 * frame is posted to the main-looper handler before it touches session state. Each pending TR sits
 * in m_mapRequest under a generated wire key with a timeout runnable that the reply, closeMain or
 * removeRequester cancels. Per-requester real-time codes are merged into one RTSREG frame whenever
 * they change or the session opens, and every activity event goes out through postEvent.
 */
package axis.core.define;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import axis.anytime.socket.DataHeader;
import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.core.view.axForm;
import axis.core.view.axFormManager;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.define.piAxisCode;
import axis.services.auth.AxisCertify;
import axis.services.auth.AxisEncrypt;
import axis.services.define.piAxisCertify;
import axis.services.define.piAxisEncrypt;
import axis.services.login.axLogin;
import axis.session.socket.axSocket;

/**
 * The runtime behind piAxisWizard. Two framed sessions (axSocket, wire format in the README):
 * the main session (1) carries the key agreement, the login, the TRs and the real-time records;
 * the asset session (2) logs in with the service id and downloads the resource files into
 * <external storage>/<resource package>/. Socket work runs on one thread per session; replies
 * are handled on the main thread, where each goes to whoever asked for it: the activity
 * (OnWizard whatTRX), a form object (AxisForm.setData) or a custom screen (onRecv kind 1).
 */
public class AxisWizard implements piAxisWizard, axFormManager.OnFormHostListener {

	/**
	 * Session numbers given to axSocket, the encryptor and the certifier, and reported as arg1 of
	 * session events.
	 */
	public static final int SESSION_MAIN = 1;
	public static final int SESSION_ASSET = 2;

	private static final String TAG = "axis";
	private static final int CONNECT_TIMEOUT = 5000;
	/**
	 * In milliseconds. It is used for the main session's key-agreement watchdog, for each TR's
	 * reply timeout and for each blocking wait of the asset sequence.
	 */
	private static final int TR_TIMEOUT = 20000;
	/**
	 * The list reply is lines of "path\tsize\tcrcHex"; a file request's body is the UTF-8 path.
	 */
	private static final String TR_RESOURCE_LIST = "AXRSLIST";
	private static final String TR_RESOURCE_FILE = "AXRSFILE";

	/**
	 * Daemon threads, so the two IO executors never keep the process alive on their own.
	 */
	private static final ThreadFactory DAEMON = new ThreadFactory() {
		@Override
		public Thread newThread( Runnable r ) {
			Thread thread = new Thread( r, "AxisWizard-io" );
			thread.setDaemon( true );
			return thread;
		}
	};

	/** A TR waiting for its reply. requester null = the activity. */
	private static class Request {
		/**
		 * Compared with equals in removeRequester and dispatched by its type in deliverTR.
		 */
		final Object m_pRequester;
		/**
		 * The caller's own message key, handed back in the reply and the timeout. It is separate
		 * from the wire key that indexes m_mapRequest.
		 */
		final int m_nKey;
		final String m_strTrCode;
		/**
		 * Posted with TR_TIMEOUT. It must be removed whenever the request leaves the map, or it
		 * would still fire later.
		 */
		final Runnable m_pTimeout;

		Request( Object pRequester, int nKey, String strTrCode, Runnable pTimeout ) {
			m_pRequester = pRequester;
			m_nKey = nKey;
			m_strTrCode = strTrCode;
			m_pTimeout = pTimeout;
		}
	}

	/**
	 * Socket callbacks and IO failures hop to this main-looper handler before they touch the
	 * session fields.
	 */
	private final Handler m_pHandler = new Handler( Looper.getMainLooper() );
	private final piAxisEncrypt m_pEncrypt = new AxisEncrypt();
	/** The login's certification step; made with the first view, whose context its dialog needs. */
	private piAxisCertify m_pCertify = null;
	/**
	 * Password field of the last login record, kept so the certification request in the login
	 * reply can be answered.
	 */
	private String m_strLoginPswd = "";
	/**
	 * One thread per session keeps that session's sends in order, and a connect queued first runs
	 * before any send queued after it.
	 */
	private final ExecutorService m_pMainIo = Executors.newSingleThreadExecutor( DAEMON );
	private final ExecutorService m_pAssetIo = Executors.newSingleThreadExecutor( DAEMON );

	private OnWizardEventListener m_pListener = null;

	private axSocket m_pMainSocket = null;
	private boolean m_bMainOpen = false;
	/**
	 * Volatile because the asset thread compares its own socket with it to learn whether it was
	 * closed or replaced.
	 */
	private volatile axSocket m_pAssetSocket = null;

	/**
	 * Keyed by the wire TR key rather than the caller's key, so two requesters may use the same
	 * nKey.
	 */
	private final HashMap<Integer, Request> m_mapRequest = new HashMap<Integer, Request>();
	/**
	 * Starts at 1 and only grows, so each TR gets a new key.
	 */
	private int m_nNextTrKey = 1;
	private int m_nWaitCount = 0;

	private final HashMap<String, String> m_mapPushData = new HashMap<String, String>();
	/**
	 * Insertion-ordered, so real-time delivery visits requesters in the order they first
	 * subscribed; replacing a requester's codes keeps its place.
	 */
	private final LinkedHashMap<Object, Set<String>> m_mapRealtime = new LinkedHashMap<Object, Set<String>>();
	/**
	 * When false, RTSREG goes out empty and incoming real-time records are dropped.
	 */
	private boolean m_bRealtime = true;
	private boolean m_bTrLog = false;
	private boolean m_bRtsLog = false;

	private String m_strPackage = null;
	private String m_strServiceId = "";
	private piAxisCode m_pCodeService = null;

	private ViewGroup m_pRoot = null;
	private ViewGroup m_pLandRoot = null;
	private Rect m_rectPortrait = null;
	private Rect m_rectLandscape = null;
	private int m_nLayout = 0;
	/** The views, forms and popups (the form engine). */
	private axFormManager m_pForms = null;

	private Context m_pContext = null;
	private BroadcastReceiver m_pNetReceiver = null;
	private boolean m_bNetUp = true;

	public AxisWizard() {
	}

	// ------------------------------------------------------------------ wizard and views

	@Override
	public void createWizard( ViewGroup root, Rect rect ) {
		m_pRoot = root;
		m_rectPortrait = rect;
		// Whichever of the two create calls comes first builds the form manager; the other reuses
		// it.
		if( m_pForms == null && root != null )
			m_pForms = new axFormManager( root.getContext(), this );
		if( m_pForms != null )
			m_pForms.createWizard( root, rect );

		// Only the first call with a root sets the context, the certifier and the network watch;
		// later calls only swap the root and rect.
		if( root != null && m_pContext == null ) {
			m_pContext = root.getContext().getApplicationContext();
			m_pCertify = AxisCertify.sharedService( root.getContext() );
			m_pCertify.setOnCertifyEventListener( m_pOnCertify );
			// A package set earlier through navigateAxis 2,16 wins over the app's own package
			// name.
			if( m_strPackage == null )
				m_strPackage = m_pContext.getPackageName();
			watchNetwork();
		}
	}

	@Override
	public void createLandscapeWizard( ViewGroup root, Rect rect ) {
		m_pLandRoot = root;
		m_rectLandscape = rect;
		if( m_pForms == null && root != null )
			m_pForms = new axFormManager( root.getContext(), this );
		if( m_pForms != null )
			m_pForms.createLandscapeWizard( root, rect );
	}

	@Override
	public void deleteWizard() {
		// The receiver registered in createWizard is unregistered here while the context is still
		// known.
		if( m_pNetReceiver != null && m_pContext != null )
			m_pContext.unregisterReceiver( m_pNetReceiver );
		m_pNetReceiver = null;

		if( m_pForms != null )
			m_pForms.deleteWizard();
		closeMain();
		closeAsset();
		m_mapRealtime.clear();
		// When this runs on the main thread, events posted by the closes above find no listener
		// when they run and are dropped.
		m_pListener = null;
		m_pRoot = null;
	}

	@Override
	public void deleteLandscapeWizard() {
		if( m_pForms != null )
			m_pForms.deleteLandscapeWizard();
		m_pLandRoot = null;
		m_rectLandscape = null;
	}

	@Override
	public void setWizardLayout( int nMode ) {
		m_nLayout = nMode;
		if( m_pForms != null )
			m_pForms.setWizardLayout( nMode );
	}

	@Override
	public void setOnWizardEventListener( OnWizardEventListener listener ) {
		m_pListener = listener;
	}

	// Forms, popups and scripts: axis.core.view.axFormManager.

	@Override
	public void trigger( int nViewKey, String strFunction, String strArg ) {
		if( m_pForms != null )
			m_pForms.trigger( nViewKey, strFunction, strArg );
	}

	@Override
	public int createView( Rect rect ) {
		return m_pForms == null ? -1 : m_pForms.createView( rect );
	}

	@Override
	public boolean attachForm( int nViewKey, String strFormName, int nFormType ) {
		return m_pForms != null && m_pForms.attachForm( nViewKey, strFormName, nFormType );
	}

	@Override
	public int createPopup( int nViewType, int nPos, int nFormType, String strFormName, Rect rect ) {
		return m_pForms == null ? -1 : m_pForms.createPopup( nViewType, nPos, nFormType, strFormName, rect );
	}

	@Override
	public int createWindow( int nViewKey, String strFormName, Rect rect ) {
		axForm screen = m_pForms == null ? null : m_pForms.getForm( nViewKey );
		return screen == null ? -1 : m_pForms.createWindow( screen, 1, axFormManager.USERPOS, axFormManager.BUILDERFORM, strFormName, rect );
	}

	@Override
	public void closeView( int nViewKey ) {
		if( m_pForms != null )
			m_pForms.closeView( nViewKey );
	}

	// ------------------------------------------------------------------ commands

	@Override
	public Object navigateAxis( int nType, int nCmd, Object data, int n, int nOpt ) {
		// Type 1 drives the sessions: 5 connects main (data host, n port), 4 closes main, 6
		// connects asset, 7 closes asset, 2 logs in (data record, n length).
		if( nType == 1 ) {
			switch( nCmd ) {
			case 5:
				connectMain( (String)data, n );
				break;
			case 4:
				closeMain();
				break;
			case 6:
				connectAsset( (String)data, n );
				break;
			case 7:
				closeAsset();
				break;
			case 2:
				login( (byte[])data, n );
				break;
			}
		} else if( nType == 2 ) {
			// Type 2 sets wizard state; only command 10 returns a value, every other command
			// returns null.
			switch( nCmd ) {
			case 9:
				setPushData( (String)data );
				break;
			case 10:
				return getPushData( (String)data );
			case 11:
				// Turning real-time off resends RTSREG with no codes; turning it on resends the
				// merged codes.
				m_bRealtime = nOpt == 1;
				sendRealtimeCodes();
				break;
			case 16:
				// Read by connectAsset as the download folder under external storage.
				m_strPackage = (String)data;
				break;
			case 17:
				m_pCodeService = (piAxisCode)data;
				break;
			case 18:
				m_strServiceId = (String)data;
				break;
			case 153:
				// Logging can be switched on here but not off.
				if( nOpt == 1 )
					m_bTrLog = true;
				else if( nOpt == 2 )
					m_bRtsLog = true;
				break;
			}
		}
		return null;
	}

	/** The shared push-data store: "KEY\tVALUE" (form message 130, navigateAxis 2,9). */
	public void setPushData( String strKeyValue ) {
		if( strKeyValue == null )
			return;
		// Only the first tab splits, so the value may hold tabs: "A\tB\tC" stores key "A" with
		// value "B\tC". A string with no tab becomes a key with an empty value.
		int nTab = strKeyValue.indexOf( '\t' );
		if( nTab < 0 )
			m_mapPushData.put( strKeyValue, "" );
		else
			m_mapPushData.put( strKeyValue.substring( 0, nTab ), strKeyValue.substring( nTab + 1 ) );
	}

	/** A value of the shared store, null when absent (form message 131, navigateAxis 2,10). */
	public String getPushData( String strKey ) {
		return m_mapPushData.get( strKey );
	}

	/** The code service the app registered (navigateAxis 2,17), for the scripts. */
	public piAxisCode getCodeService() {
		return m_pCodeService;
	}

	/** 0 portrait, 1 landscape, as setWizardLayout chose. */
	public int getWizardLayout() {
		return m_nLayout;
	}

	// ------------------------------------------------------------------ main session

	private void connectMain( final String strHost, final int nPort ) {
		// Replacing a session first drops the old one's pending TRs and wait count.
		closeMain();

		final axSocket socket = new axSocket( SESSION_MAIN, m_pSocketListener );
		m_pMainSocket = socket;

		byte[] out = new byte[256];
		// Key agreement starts before the connect. onEncrypt with no input fills out, and its
		// return value, with a negative counted as 0, sizes the KEY frame sent first.
		int nLen = m_pEncrypt.onEncrypt( null, out, SESSION_MAIN );
		final DataHeader keyHeader = new DataHeader();
		keyHeader.byteCtrl = axSocket.CTRL_KEY;
		keyHeader.strTranCode = "KEY";
		keyHeader.byteData = new byte[Math.max( nLen, 0 )];
		System.arraycopy( out, 0, keyHeader.byteData, 0, keyHeader.byteData.length );

		// Watchdog: if this same socket has not been opened by an accepted KEY reply within
		// TR_TIMEOUT, the session is closed and whatTIMEOUT posted. The identity check keeps an
		// old watchdog from closing a later connect.
		m_pHandler.postDelayed( new Runnable() {
			@Override
			public void run() {
				if( socket != m_pMainSocket || m_bMainOpen )
					return;
				closeMain();
				postEvent( whatTIMEOUT, SESSION_MAIN, 0, null );
			}
		}, TR_TIMEOUT );

		// The connect and the KEY send run on the main IO thread. A failure is reported back
		// through the handler, and only if this socket is still current.
		m_pMainIo.execute( new Runnable() {
			@Override
			public void run() {
				try {
					socket.connect( strHost, nPort, CONNECT_TIMEOUT );
					socket.send( keyHeader );
				} catch( IOException e ) {
					Log.d( TAG, "main session " + strHost + ":" + nPort + ": " + e );
					socket.close();
					m_pHandler.post( new Runnable() {
						@Override
						public void run() {
							if( socket != m_pMainSocket )
								return;
							// Only the reference is cleared. sendTR refuses while m_bMainOpen is
							// false, so nothing can be pending here.
							m_pMainSocket = null;
							postEvent( whatTIMEOUT, SESSION_MAIN, 0, null );
						}
					} );
				}
			}
		} );
	}

	/** Closes the main session at the app's request: no whatCLOSE, pending TRs dropped. */
	private void closeMain() {
		if( m_pMainSocket != null )
			m_pMainSocket.close();
		m_pMainSocket = null;
		m_bMainOpen = false;
		// The certifier is called with no data on every close.
		if( m_pCertify != null )
			m_pCertify.onCertify( null, 0, null, 0 );

		// Cancelling the timeouts before clearing keeps them from posting whatTIMEOUT for a closed
		// session.
		for( Request r : m_mapRequest.values() )
			m_pHandler.removeCallbacks( r.m_pTimeout );
		m_mapRequest.clear();
		// Brings the wait count to zero, so the activity gets whatWAIT 0 if forms were waiting.
		setWait( -m_nWaitCount );
	}

	private void login( byte[] data, int nLen ) {
		// Without an agreed key the login is refused with whatCLOSE instead of being queued.
		if( !m_bMainOpen ) {
			postEvent( whatCLOSE, SESSION_MAIN, 0, null );
			return;
		}
		DataHeader header = new DataHeader();
		header.byteCtrl = axSocket.CTRL_LOGIN;
		header.strTranCode = "LOGIN";
		// copy trims the record to nLen and turns null into an empty record.
		header.byteData = copy( data, nLen );
		if( m_pCertify != null ) {
			// the record starts with the user id; its password field is [64,72)
			m_pCertify.certifyId( header.byteData );
			// A 72-byte record gives the trimmed text of bytes 64 to 71; a record of 64 bytes or
			// fewer gives "".
			m_strLoginPswd = field( header.byteData, 64, 8 );
		}
		send( m_pMainSocket, header );
		// Posted as soon as the login is queued, before any reply arrives.
		postEvent( whatLOGINWAIT, SESSION_MAIN, 0, null );
	}

	@Override
	public void sendPacket( String strTrCode, int nMsgKey, byte[] data, int nLen, int nOpt1, int nOpt2 ) {
		sendTR( null, nMsgKey, strTrCode, data, nLen, nOpt1 );
	}

	/**
	 * Sends a TR on behalf of pRequester (null = the activity, an AxisForm, an AxisFormInterface
	 * or a piAxisFormListener); the reply goes back to it with nKey. nOpt 1 = encrypted.
	 * False when the main session is not open (the activity then gets whatCLOSE).
	 */
	public boolean sendTR( Object pRequester, int nKey, String strTrCode, byte[] data, int nLen, int nOpt ) {
		// The body is a copy, so the caller may reuse its buffer after the call.
		byte[] body = copy( data, nLen );
		boolean bEncrypt = nOpt == 1;
		// Encryption is tried only on an open session. A null result from encrypt is reported the
		// same way as a closed session.
		if( m_bMainOpen && bEncrypt )
			body = m_pEncrypt.encrypt( body, SESSION_MAIN );

		if( !m_bMainOpen || body == null ) {
			postEvent( whatCLOSE, SESSION_MAIN, 0, null );
			return false;
		}

		// The wire key is taken only once the TR will be sent, so refused calls use no key.
		final int nTrKey = m_nNextTrKey++;
		Runnable timeout = new Runnable() {
			@Override
			public void run() {
				Request r = m_mapRequest.remove( nTrKey );
				if( r == null )
					return;
				// Only requests with a requester count toward the wait, so only those release it
				// on timeout.
				if( r.m_pRequester != null )
					setWait( -1 );
				// The timeout carries the caller's key as arg2, whoever the requester was.
				postEvent( whatTIMEOUT, SESSION_MAIN, r.m_nKey, null );
			}
		};
		m_mapRequest.put( nTrKey, new Request( pRequester, nKey, strTrCode, timeout ) );
		m_pHandler.postDelayed( timeout, TR_TIMEOUT );
		if( pRequester != null )
			setWait( 1 );

		DataHeader header = new DataHeader();
		header.byteCtrl = axSocket.CTRL_TR;
		header.strTranCode = strTrCode;
		header.nTrKey = nTrKey;
		header.byteEflg = (byte)(bEncrypt ? 1 : 0);
		header.byteData = body;

		if( m_bTrLog )
			Log.d( TAG, "TR send[" + strTrCode + "][" + nKey + "][" + nLen + "][" + nOpt + "]" );

		// The frame is queued, not yet written. A write failure on the IO thread is only logged,
		// and the request then ends by its timeout.
		send( m_pMainSocket, header );
		return true;
	}

	/** Drops what pRequester asked for: its pending replies and its real-time codes. */
	public void removeRequester( Object pRequester ) {
		// Removes through the iterator because the map changes while it is walked; each removed
		// request releases one wait.
		Iterator<Request> it = m_mapRequest.values().iterator();
		while( it.hasNext() ) {
			Request r = it.next();
			if( r.m_pRequester != null && r.m_pRequester.equals( pRequester ) ) {
				m_pHandler.removeCallbacks( r.m_pTimeout );
				it.remove();
				setWait( -1 );
			}
		}
		// RTSREG is resent only if the requester had codes.
		if( m_mapRealtime.remove( pRequester ) != null )
			sendRealtimeCodes();
	}

	/** The real-time codes pRequester wants (replacing what it asked before). */
	public void setRealtime( Object pRequester, Set<String> codes ) {
		// Null or empty unsubscribes. The set is copied, so later changes to the caller's set need
		// another setRealtime.
		if( codes == null || codes.isEmpty() )
			m_mapRealtime.remove( pRequester );
		else
			m_mapRealtime.put( pRequester, new HashSet<String>( codes ) );
		sendRealtimeCodes();
	}

	private void sendRealtimeCodes() {
		// Codes set while the session is closed are kept and sent when the key reply opens it.
		if( !m_bMainOpen )
			return;
		StringBuilder sb = new StringBuilder();
		if( m_bRealtime ) {
			// Codes are merged so each goes out once: {A,B} and {B,C} give three codes. The tab
			// order follows the HashSet, not the subscription order.
			Set<String> all = new HashSet<String>();
			for( Set<String> codes : m_mapRealtime.values() )
				all.addAll( codes );
			for( String code : all )
				sb.append( sb.length() > 0 ? "\t" : "" ).append( code );
		}
		DataHeader header = new DataHeader();
		header.byteCtrl = axSocket.CTRL_RTSREG;
		header.strTranCode = "RTSREG";
		header.byteData = sb.toString().getBytes( StandardCharsets.US_ASCII );
		send( m_pMainSocket, header );
	}

	/**
	 * The socket is a parameter, so a frame goes to the session that was current when it was
	 * queued, even if the field changes before the IO thread runs.
	 */
	private void send( final axSocket socket, final DataHeader header ) {
		m_pMainIo.execute( new Runnable() {
			@Override
			public void run() {
				try {
					socket.send( header );
				} catch( IOException e ) {
					Log.d( TAG, "send " + header.strTranCode + ": " + e );
				}
			}
		} );
	}

	/**
	 * Both callbacks arrive on socket threads and only hop to the handler. There, the identity
	 * check drops frames and closes of a replaced or closed socket.
	 */
	private final axSocket.OnSocketListener m_pSocketListener = new axSocket.OnSocketListener() {
		@Override
		public void onSocketReceive( final axSocket socket, final DataHeader header ) {
			m_pHandler.post( new Runnable() {
				@Override
				public void run() {
					if( socket == m_pMainSocket )
						onMainReceive( header );
				}
			} );
		}

		@Override
		public void onSocketClose( final axSocket socket ) {
			m_pHandler.post( new Runnable() {
				@Override
				public void run() {
					if( socket != m_pMainSocket )
						return;
					// closeMain clears m_pMainSocket first, so a close the app asked for fails the
					// check above and posts no whatCLOSE; only closes from the peer or the network
					// reach here.
					closeMain();
					postEvent( whatCLOSE, SESSION_MAIN, 0, null );
				}
			} );
		}
	};

	/** The login reply's fields: user id 64, id number 16, name 20, terminal 16. */
	private static final int LOGIN_REPLY = 116;

	/**
	 * AxisCertify's reports: a state error or a message goes to the user as a dialog (whatERROR,
	 * 1); declining to go on without certificate ends the session.
	 */
	private final piAxisCertify.OnCertifyEventListener m_pOnCertify = new piAxisCertify.OnCertifyEventListener() {
		@Override
		public void OnCertify( int type, String msg, int arg, int session ) {
			// Every type other than 4 is shown the same way, with msg as the dialog text.
			if( type == 4 ) {
				closeMain();
				postEvent( whatCLOSE, SESSION_MAIN, 0, null );
			} else {
				postEvent( whatERROR, 1, 0, msg );
			}
		}
	};

	private void onMainReceive( DataHeader header ) {
		switch( header.byteCtrl ) {
		case axSocket.CTRL_KEY:
			boolean bOpen = false;
			try {
				// The server's key reply completes the agreement. onEncrypt returning 0 accepts
				// it; any other value, an error frame or an exception leaves the session closed.
				bOpen = !header.bError && m_pEncrypt.onEncrypt( header.byteData, new byte[0], SESSION_MAIN ) == 0;
			} catch( RuntimeException e ) {
				Log.d( TAG, "key agreement: " + e );
			}
			// m_bMainOpen becomes true only here; it gates login, sendTR and RTSREG.
			m_bMainOpen = bOpen;
			if( !bOpen )
				closeMain();
			// arg2 is 1 when the session opened. It is 0 after a failed agreement, which has
			// already closed the session.
			postEvent( whatOPEN, SESSION_MAIN, bOpen ? 1 : 0, null );
			// Re-registers the codes subscribed before the session opened or while it was down.
			if( bOpen && !m_mapRealtime.isEmpty() )
				sendRealtimeCodes();
			break;

		case axSocket.CTRL_LOGIN:
			// A refused login shows the server's message, then ends the session.
			if( header.bError ) {
				postEvent( whatERROR, 1, 0, text( header.byteData ) );
				closeMain();
				postEvent( whatCLOSE, SESSION_MAIN, 0, null );
				break;
			}
			byte[] b = header.byteData;
			// Fields by offset: 0-63 user id, 64-79 id number, 80-99 name, 100-115 terminal. Each
			// is trimmed, and a field past the end of the reply is empty.
			axLogin.sharedService().setLogin( field( b, 0, 64 ), field( b, 64, 16 ), field( b, 80, 20 ), field( b, 100, 16 ) );
			if( b.length > LOGIN_REPLY && m_pCertify != null ) {
				// the server's certification request follows the login fields; AxisCertify answers it
				byte[] ask = java.util.Arrays.copyOfRange( b, LOGIN_REPLY, b.length );
				DataHeader answer = new DataHeader();
				answer.byteCtrl = axSocket.CTRL_CERT;
				answer.strTranCode = "CERT";
				// A null answer sends nothing.
				answer.byteData = m_pCertify.onCertify( ask, ask.length, m_strLoginPswd, SESSION_MAIN );
				if( answer.byteData != null )
					send( m_pMainSocket, answer );
			}
			// Posted whether or not a certification answer was sent.
			postEvent( whatAXIS, SESSION_MAIN, 1, axLogin.sharedService().m_user );
			break;

		case axSocket.CTRL_TR:
			// A reply whose request already timed out or was removed finds no entry and is
			// dropped.
			Request r = m_mapRequest.remove( header.nTrKey );
			if( r == null )
				break;
			m_pHandler.removeCallbacks( r.m_pTimeout );
			if( r.m_pRequester != null )
				setWait( -1 );

			if( header.bError ) {
				// a notice of the server (WMSG popup, WOUT exit) rather than a refusal: "code\tmessage..."
				if( header.strErrorCode.equals( "WMSG" ) || header.strErrorCode.equals( "WOUT" ) )
					postEvent( whatDLG, SESSION_MAIN, 0, header.strErrorCode + "\t" + text( header.byteData ) );
				else
					postEvent( whatERROR, 1, 0, text( header.byteData ) );
				break;
			}
			byte[] data = header.byteData;
			// Decryption follows the reply's own flag. A null result drops the reply after its
			// wait was already released.
			if( header.byteEflg == 1 )
				data = m_pEncrypt.decrypt( data, SESSION_MAIN );
			if( m_bTrLog )
				Log.d( TAG, "TR recv[" + r.m_strTrCode + "][" + r.m_nKey + "][" + (data == null ? -1 : data.length) + "]" );
			if( data != null )
				deliverTR( r, data );
			break;

		case axSocket.CTRL_RTS:
			// Records that arrive while real-time is off are discarded, not queued.
			if( m_bRealtime )
				deliverRealtime( header.byteData );
			break;
		}
	}

	private void deliverTR( Request r, byte[] data ) {
		Object target = r.m_pRequester;
		// A null requester means the activity called sendPacket, so the bytes go out as whatTRX
		// with the caller's key.
		if( target == null ) {
			postEvent( whatTRX, SESSION_MAIN, r.m_nKey, data );
		} else if( target instanceof AxisForm ) {
			((AxisForm)target).setData( data, data.length, r.m_nKey );
		} else {
			// Custom screens get the bytes in obj, the length in arg1 and the key in arg2.
			Message msg = Message.obtain();
			msg.obj = data;
			msg.arg1 = data.length;
			msg.arg2 = r.m_nKey;
			recv( target, AxisFormInterface.KIND_STREAM, msg );
		}
	}

	/**
	 * A real-time message: "code", then one line per record of tab-separated "fieldId=value".
	 * Goes to every requester that asked for the code, as the batch and its last record.
	 */
	private void deliverRealtime( byte[] body ) {
		// "KRX01\n23=100\t24=5\n23=101" gives the code KRX01 and two records, and the latest has
		// field 23 = 101.
		String[] lines = text( body ).split( "\n" );
		String strCode = lines[0].trim();
		ArrayList<AxisPush> batch = new ArrayList<AxisPush>();
		for( int i = 1; i < lines.length; i++ ) {
			AxisPush push = new AxisPush();
			for( String field : lines[i].split( "\t" ) ) {
				int nEq = field.indexOf( '=' );
				// Fields with no id before "=" or a non-numeric id are skipped; a line with no
				// valid field still adds an empty record.
				if( nEq > 0 ) {
					try {
						push.setData( Integer.parseInt( field.substring( 0, nEq ).trim() ), field.substring( nEq + 1 ) );
					} catch( NumberFormatException e ) {
						// not a field
					}
				}
			}
			batch.add( push );
		}
		// A message with only the code line delivers nothing.
		if( batch.isEmpty() )
			return;
		AxisPush latest = batch.get( batch.size() - 1 );
		if( m_bRtsLog )
			Log.d( TAG, "RTS recv[" + strCode + "][" + batch.size() + "]" );

		// Walks a copy of the entries, so a receiver calling setRealtime or removeRequester does
		// not disturb the loop.
		for( Map.Entry<Object, Set<String>> entry : new ArrayList<Map.Entry<Object, Set<String>>>( m_mapRealtime.entrySet() ) ) {
			if( !entry.getValue().contains( strCode ) )
				continue;
			Object target = entry.getKey();
			if( target instanceof AxisForm ) {
				((AxisForm)target).pushObject( strCode, batch, latest );
			} else {
				AxisEvents.evArgs args = new AxisEvents.evArgs();
				args.m_countObj = 3;
				args.m_obj = new Object[] { strCode, batch, latest };
				Message msg = Message.obtain();
				msg.obj = args;
				recv( target, AxisFormInterface.KIND_PUSH, msg );
			}
		}
	}

	/**
	 * A target that is neither interface receives nothing.
	 */
	private static void recv( Object target, int nKind, Message msg ) {
		if( target instanceof AxisFormInterface )
			((AxisFormInterface)target).onRecv( nKind, msg );
		else if( target instanceof piAxisFormListener )
			((piAxisFormListener)target).onRecv( nKind, msg );
	}

	// ------------------------------------------------------------------ asset session

	private void connectAsset( final String strHost, final int nPort ) {
		closeAsset();

		// The socket callbacks feed this queue, so the asset thread reads replies in strict
		// request-then-reply order. A close queues an empty header, so a waiting poll wakes at
		// once instead of waiting out TR_TIMEOUT.
		final BlockingQueue<DataHeader> queue = new LinkedBlockingQueue<DataHeader>();
		final axSocket socket = new axSocket( SESSION_ASSET, new axSocket.OnSocketListener() {
			@Override
			public void onSocketReceive( axSocket s, DataHeader header ) {
				queue.offer( header );
			}

			@Override
			public void onSocketClose( axSocket s ) {
				queue.offer( new DataHeader() );
			}
		} );
		m_pAssetSocket = socket;

		// The service id and folder are read now on the calling thread, so later navigateAxis
		// changes do not affect this download.
		final String strServiceId = m_strServiceId;
		final File folder = new File( Environment.getExternalStorageDirectory(), m_strPackage == null ? "" : m_strPackage );

		m_pAssetIo.execute( new Runnable() {
			@Override
			public void run() {
				try {
					download( socket, queue, strHost, nPort, strServiceId, folder );
				} catch( IOException e ) {
					Log.d( TAG, "asset session " + strHost + ":" + nPort + ": " + e );
					socket.close();
					// Failures of a replaced or closed session stay silent, so closeAsset ends a
					// download without whatTIMEOUT.
					if( socket == m_pAssetSocket )
						postEvent( whatTIMEOUT, SESSION_ASSET, 0, null );
				}
			}
		} );
	}

	/** Closes the asset session at the app's request; a download under way stops. */
	private void closeAsset() {
		// Clearing the field before closing lets the running download see that it is no longer
		// current.
		axSocket socket = m_pAssetSocket;
		m_pAssetSocket = null;
		if( socket != null )
			socket.close();
	}

	/**
	 * The asset sequence: login with the service id, the file list, then every file whose size or
	 * CRC differs from the copy in folder, each followed by whatSTAT; whatRUN at the end.
	 */
	private void download( axSocket socket, BlockingQueue<DataHeader> queue, String strHost, int nPort,
			String strServiceId, File folder ) throws IOException {
		socket.connect( strHost, nPort, CONNECT_TIMEOUT );

		DataHeader login = new DataHeader();
		login.byteCtrl = axSocket.CTRL_LOGIN;
		login.strTranCode = "LOGIN";
		login.byteData = String.format( "%-8s", strServiceId ).getBytes( StandardCharsets.US_ASCII );
		// The content of the login reply is not used; only a refusal or a missing reply ends the
		// sequence.
		assetRequest( socket, queue, login );

		String[] lines = text( assetRequest( socket, queue, assetTR( TR_RESOURCE_LIST, new byte[0] ) ) ).split( "\n" );
		ArrayList<String> needed = new ArrayList<String>();
		for( String line : lines ) {
			String[] item = line.split( "\t" );
			if( item.length < 3 )
				continue;
			File local = new File( folder, item[0] );
			// Only paths that resolve inside the folder are accepted, so an entry such as "../x"
			// is skipped.
			if( !local.getCanonicalPath().startsWith( folder.getCanonicalPath() + File.separator ) )
				continue;
			// The size is checked first, so the CRC is computed only for existing files of the
			// right size. It is compared as Long.toHexString text: lowercase, without leading
			// zeros.
			if( !local.isFile() || local.length() != Long.parseLong( item[1] ) || !Long.toHexString( crc( local ) ).equals( item[2] ) )
				needed.add( item[0] );
		}

		for( int i = 0; i < needed.size(); i++ ) {
			String strPath = needed.get( i );
			byte[] data = assetRequest( socket, queue, assetTR( TR_RESOURCE_FILE, strPath.getBytes( StandardCharsets.UTF_8 ) ) );
			File local = new File( folder, strPath );
			local.getParentFile().mkdirs();
			// Written to a .part file and then renamed, so a partial write never replaces the
			// previous copy.
			File temp = new File( local.getPath() + ".part" );
			OutputStream out = new FileOutputStream( temp );
			try {
				out.write( data );
			} finally {
				out.close();
			}
			// If the rename fails, for example onto an existing file, the old copy is deleted and
			// the rename is tried once more.
			if( !temp.renameTo( local ) ) {
				local.delete();
				if( !temp.renameTo( local ) )
					throw new IOException( "cannot write " + local );
			}
			// Checked after each file: a closed session stops with no further events, and the file
			// just written stays.
			if( socket != m_pAssetSocket )
				return;
			// The index counts from 1, so the third of five files gives "img/a.png\t3\t5".
			postEvent( whatSTAT, SESSION_ASSET, 0, strPath + "\t" + (i + 1) + "\t" + needed.size() );
		}
		// When no file was needed, the sequence still ends with whatRUN.
		if( socket == m_pAssetSocket )
			postEvent( whatRUN, SESSION_ASSET, 0, null );
	}

	private static DataHeader assetTR( String strTrCode, byte[] body ) {
		DataHeader header = new DataHeader();
		header.byteCtrl = axSocket.CTRL_TR;
		header.strTranCode = strTrCode;
		header.byteData = body;
		return header;
	}

	/** Sends one asset request and waits for its reply; a refused one ends the sequence. */
	private byte[] assetRequest( axSocket socket, BlockingQueue<DataHeader> queue, DataHeader request ) throws IOException {
		socket.send( request );
		DataHeader reply;
		try {
			// Replies are matched by order, not by key: the next queued frame is taken as this
			// request's reply.
			reply = queue.poll( TR_TIMEOUT, TimeUnit.MILLISECONDS );
		} catch( InterruptedException e ) {
			throw new IOException( "interrupted" );
		}
		if( reply == null || reply.byteData == null )
			throw new IOException( reply == null ? "no reply to " + request.strTranCode : "session closed" );
		if( reply.bError ) {
			if( socket == m_pAssetSocket )
				postEvent( whatERROR, 1, 0, text( reply.byteData ) );
			throw new IOException( "refused " + request.strTranCode + " " + reply.strErrorCode );
		}
		return reply.byteData;
	}

	private static long crc( File file ) throws IOException {
		CRC32 crc = new CRC32();
		InputStream in = new FileInputStream( file );
		try {
			byte[] buffer = new byte[8192];
			int n;
			while( (n = in.read( buffer )) > 0 )
				crc.update( buffer, 0, n );
		} finally {
			in.close();
		}
		return crc.getValue();
	}

	// ------------------------------------------------------------------ events

	private void watchNetwork() {
		final ConnectivityManager cm = (ConnectivityManager)m_pContext.getSystemService( Context.CONNECTIVITY_SERVICE );
		if( cm == null )
			return;
		// The starting state is read once, so later broadcasts report only real changes.
		m_bNetUp = isNetUp( cm );
		m_pNetReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive( Context context, Intent intent ) {
				boolean bUp = isNetUp( cm );
				// Repeated broadcasts with the same state are dropped.
				if( bUp == m_bNetUp )
					return;
				m_bNetUp = bUp;
				postEvent( bUp ? whatNETUP : whatNETDOWN, SESSION_MAIN, 0, null );
			}
		};
		m_pContext.registerReceiver( m_pNetReceiver, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );
	}

	private static boolean isNetUp( ConnectivityManager cm ) {
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Counts pending TRs of forms; whatWAIT 1 when the first starts, 0 when the last ends. */
	private void setWait( int nDelta ) {
		int nBefore = m_nWaitCount;
		// Clamped at zero. From a count of 2, a delta of -2 gives 0 and posts whatWAIT 0; a
		// further -1 posts nothing.
		m_nWaitCount = Math.max( 0, m_nWaitCount + nDelta );
		if( nBefore == 0 && m_nWaitCount > 0 )
			postEvent( whatWAIT, 1, 0, null );
		else if( nBefore > 0 && m_nWaitCount == 0 )
			postEvent( whatWAIT, 0, 0, null );
	}

	/** Reports to the activity on the main thread, after the current work there. */
	private void postEvent( final int nWhat, final int nArg1, final int nArg2, final Object obj ) {
		m_pHandler.post( new Runnable() {
			@Override
			public void run() {
				OnWizardEventListener listener = m_pListener;
				if( listener == null )
					return;
				Message msg = Message.obtain();
				msg.what = nWhat;
				msg.arg1 = nArg1;
				msg.arg2 = nArg2;
				msg.obj = obj;
				listener.OnWizard( msg );
			}
		} );
	}

	private static byte[] copy( byte[] data, int nLen ) {
		if( data == null )
			return new byte[0];
		// nLen 10 with 4 bytes of data copies 4; a negative nLen gives an empty array.
		byte[] body = new byte[Math.max( 0, Math.min( nLen, data.length ) )];
		System.arraycopy( data, 0, body, 0, body.length );
		return body;
	}

	private static String text( byte[] data ) {
		// Always MS949 here, whatever charset AxisEnvironments holds.
		return data == null ? "" : new String( data, java.nio.charset.Charset.forName( "MS949" ) );
	}

	private static String field( byte[] data, int nOff, int nLen ) {
		if( data == null || nOff >= data.length )
			return "";
		// An offset past the end gives ""; a field cut short by the end of data is shortened, then
		// trimmed.
		return new String( data, nOff, Math.min( nLen, data.length - nOff ), java.nio.charset.Charset.forName( "MS949" ) ).trim();
	}
}

// Stand-in server (not part of the app): one client connection of the main or asset server — its
// socket, the logged-in user, the LEA key agreed with the client and the real-time codes it
// asked for.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import axis.anytime.socket.DataHeader;
import axis.services.lea.BlockCipher;
import axis.services.lea.symm.LEA;
import axis.session.socket.axSocket;

public class Session {

	private static final int BLOCK = 16;

	final Socket socket;
	private final OutputStream m_out;
	ServerState.User user = null;
	String serviceId = null;
	final Set<String> realtime = Collections.synchronizedSet( new HashSet<String>() );
	private LEA.ECB m_enc = null;
	private LEA.ECB m_dec = null;

	Session( Socket socket ) throws IOException {
		this.socket = socket;
		m_out = socket.getOutputStream();
	}

	public ServerState.User user() {
		return user;
	}

	synchronized void send( DataHeader header ) throws IOException {
		axSocket.writeMessage( m_out, header );
	}

	/** Takes the client's key value, returns ours; both sides then hold the same LEA key. */
	byte[] agree( byte[] clientValue ) {
		LEA.ECB enc = new LEA.ECB();
		byte[] mine = enc.getInitKey();
		byte[] key = enc.getFinalKey( clientValue );
		enc.freeInitKey();
		enc.init( BlockCipher.Mode.ENCRYPT, key );
		LEA.ECB dec = new LEA.ECB();
		dec.init( BlockCipher.Mode.DECRYPT, key );
		m_enc = enc;
		m_dec = dec;
		return mine;
	}

	boolean hasKey() {
		return m_enc != null;
	}

	/** The app's rule (AxisEncrypt): a trailing byte 1..15 counts the pad bytes to drop. */
	byte[] decrypt( byte[] in ) {
		byte[] out = m_dec.update( in );
		if( out.length > 0 ) {
			int pad = out[out.length - 1];
			if( pad > 0 && pad < BLOCK )
				out = Arrays.copyOf( out, out.length - pad );
		}
		return out;
	}

	/** Pads to whole blocks (zeros, the count in the last byte) unless already aligned. */
	byte[] encrypt( byte[] in ) {
		byte[] padded = in;
		if( in.length % BLOCK != 0 ) {
			padded = Arrays.copyOf( in, (in.length / BLOCK + 1) * BLOCK );
			padded[padded.length - 1] = (byte)(padded.length - in.length);
		}
		return m_enc.update( padded );
	}
}

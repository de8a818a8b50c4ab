/*
 * Keeps one pair of LEA ECB ciphers per session id, created during a two-call key exchange in
 * onEncrypt. In the first call, in state encOPEN, the local init key is written to out. In the
 * second call, in state encOK, a final key is derived from the peer's data, both ciphers are
 * initialised and the session is marked running. encrypt and decrypt work only on running
 * sessions, padding to 16-byte blocks and stripping the padding again.
 */
package axis.services.auth;

import android.util.Log;
import android.util.SparseArray;

import axis.common.util.axMisc;
import axis.services.define.piAxisEncrypt;
import axis.services.lea.BlockCipher;
import axis.services.lea.BlockCipherMode;
import axis.services.lea.symm.LEA;

public class AxisEncrypt implements piAxisEncrypt {


	/**
	 * LEA block size in bytes.
	 */
	private static final int ENCRYPT_MUTIPLE_UNIT = 16;
	private SparseArray<fmEnc> m_kss;
	private _encStep m_step = _encStep.encOPEN;
	
	private enum _encStep {
		encOPEN,
		encOK,
		encRUN,
	}
	
	/**
	 * State for one session; m_run turns true only after the second onEncrypt call.
	 */
	protected class fmEnc {
		public boolean m_run;			
		public BlockCipherMode m_eCipher;
		public BlockCipherMode m_dCipher;
		public _encStep m_step = _encStep.encOPEN;
		
		public fmEnc() {
			m_run = false;			
			m_eCipher = new LEA.ECB();
			m_dCipher = new LEA.ECB();
		}			
	}
	
	public AxisEncrypt() {
		m_kss = new SparseArray<fmEnc>();
		m_kss.clear();
	}

	/**
	 * Treats the last byte as a pad count and strips it only if it is 1 to 15. E.g. 32 bytes
	 * ending 12 yield 20; a 0, 16 or negative byte leaves the data unchanged.
	 */
	private byte[] getOriginByteArray(byte[] source, int blocksize)
	{
		int sorcLength = source.length;
		if ( sorcLength > 0 )
		{
			int nPadCnt = Byte.valueOf(source[sorcLength-1]).intValue();
			
			if (nPadCnt > (blocksize-1) || nPadCnt <= 0)
			{
				return source;
			}
			else
			{
				byte [] buff = new byte[sorcLength - nPadCnt];
				axMisc.copyMemory(buff, 0, source, 0, sorcLength - nPadCnt);
				return buff;
			}			
		}
		else
		{			
			// Empty input yields an empty array.
			return "".getBytes();
		}
	}

	@Override
	public byte[] decrypt(byte[] in, int session) {			
		fmEnc fmenc = m_kss.get(session);
		
		if (fmenc != null) {			
			if (fmenc.m_run) {
				// Unknown or not yet running sessions give null.
				byte[] bytesDec = fmenc.m_dCipher.update(in);

				if (bytesDec.length > 0)
					return getOriginByteArray(bytesDec, ENCRYPT_MUTIPLE_UNIT);
				else 
					return bytesDec;
			} else {					
				return null;
			}
		}
		
		return null;
	}

	@Override
	public byte[] encrypt(byte[] in, int session) {
		fmEnc fmenc = m_kss.get(session);
		
		if (fmenc != null) {			
			if (fmenc.m_run) {
				byte[] bytesEn = fmenc.m_eCipher.update(getMutipleByteArray(in, ENCRYPT_MUTIPLE_UNIT));
				return bytesEn;
			} else {
				return null;				
			}
		} 
		
		return null;
	}

	@Override
	public void free() {		
		m_kss.clear();
		m_kss = null;
	}

	/**
	 * Pads to a multiple of unit with zeros, with the count in the last byte. E.g. 20 bytes give
	 * 32, ending 12. Aligned or empty input is copied unpadded.
	 */
	public byte[] getMutipleByteArray(byte[] source, int unit) {
	
		int sorcLength = source.length;
	
		if ((sorcLength % unit) > 0) {
			int nSets = (sorcLength / unit)+1;
			int destLength = (nSets * unit);
			byte[] results = new byte[destLength];
			for (int i = 1; i <= unit; i++) {
				results[destLength - i] = (byte) 0x00;			
			}
	
			results[destLength - 1] = Integer
					.valueOf( unit - (sorcLength % unit)).byteValue();
			
			
			axMisc.copyMemory(results, 0, source, 0, sorcLength);
			return results;
	
		} else {
			byte[] results = new byte[sorcLength];
			axMisc.copyMemory(results, 0, source, 0, sorcLength);
			return results;
		}
	
		
	}

	@Override
	public int onEncrypt(byte[] in, byte[] out, int session) {
		Log.d("mh","@@ onEncrypt session : " + session);
		int nrv = -1;
		fmEnc fmenc = m_kss.get(session);		
		
		// A new session state is stored only at the end of this call.
		if (fmenc == null)			
		{
			fmenc = new fmEnc();
			fmenc.m_step = _encStep.encOPEN;
		}

		Log.d("mh","@@ onEncrypt session2 : " + session);
		// A null input on an existing session restarts the exchange.
		if (fmenc.m_step != _encStep.encOPEN && in == null)			
			fmenc.m_step = _encStep.encOPEN;

		switch(fmenc.m_step) {
		case encOK:
			Log.d("mh","@@ onEncrypt session3 encOK : " + session);
			// Both ciphers share the key derived from the peer's data; the init key is freed
			// afterwards.
			byte [] Bpm = fmenc.m_eCipher.getFinalKey(in);
			fmenc.m_eCipher.init(BlockCipher.Mode.ENCRYPT, Bpm);
			fmenc.m_dCipher.init(BlockCipher.Mode.DECRYPT, Bpm);
			fmenc.m_eCipher.freeInitKey();
			
			fmenc.m_step = _encStep.encRUN;
			fmenc.m_run = true;
			nrv = 0;			
			m_kss.put(session, fmenc);
			Log.d("mh","@@ onEncrypt session3 encOK2 : " + session);
			return nrv;
		case encOPEN:
			Log.d("mh","@@ onEncrypt session3 encOPEN : " + session);
			byte [] Apm = fmenc.m_eCipher.getInitKey();			
			nrv = Apm.length;			
			// out must hold at least Apm.length bytes.
			axMisc.copyMemory(out, 0, Apm, 0, Apm.length);					
			fmenc.m_step = _encStep.encOK;
			Log.d("mh","@@ onEncrypt session3 encOPEN2 : " + session);
		default:			
			break;
		}
		
		// Stored so the next call continues from encOK.
		m_kss.put(session, fmenc);
		Log.d("mh","@@ onEncrypt return rv : " + nrv);
		return nrv;
	}

}

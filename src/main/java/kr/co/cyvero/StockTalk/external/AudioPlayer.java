/*
 * Streams audio from a URL with one MediaPlayer, running the blocking prepare on a background
 * AsyncTask and starting playback back on the UI thread once it succeeds. start creates the
 * MediaPlayer and the task, stop cancels a pending task and releases the player, and isPlaying
 * reports the player state. To play another URL, call stop before start, because start launches a
 * task only when none is held.
 */
package kr.co.cyvero.StockTalk.external;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;

public class AudioPlayer {
	private Context m_pContext = null;
	private Player m_pPlayer = null;
	private MediaPlayer m_pMediaPlayer = null;
	private String m_strURL = null;
	
	public AudioPlayer(Context pContext) {
		m_pContext = pContext;
	}
	
	public boolean isPlaying() {
		if(m_pMediaPlayer != null)
			return m_pMediaPlayer.isPlaying();
		return false;
	}
	
	public void start(String strURL) {
		if(strURL != null && strURL.trim().length() > 0) {
			m_strURL = strURL.trim();
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				if(m_strURL.contains("http")) m_strURL = m_strURL.replaceFirst("^https?://", "rtsp://");
				if(m_strURL.contains("/playlist")) {
					int nIndex = m_strURL.lastIndexOf("/playlist");
					m_strURL = m_strURL.substring(0, nIndex);
				}
			}
		}
		else {
			m_strURL = "";
		}
		
		if(m_pMediaPlayer == null) {
			m_pMediaPlayer = new MediaPlayer();
			m_pMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);	
		}
		
		if(m_pPlayer == null) {
			m_pPlayer = new Player();
			m_pPlayer.execute(m_strURL);
		}				
	}
	
	public void stop() {
		m_strURL = "";
		if(m_pPlayer != null) {
			if(m_pPlayer.getStatus() != AsyncTask.Status.FINISHED) {
				m_pPlayer.cancel(false);
				m_pMediaPlayer = null;
			}
			m_pPlayer = null;
		}
		// The player is released here (or by the task once a pending prepare returns), so the next start builds a new MediaPlayer.
		if(m_pMediaPlayer != null) {
			try {
				m_pMediaPlayer.stop();
			}
			catch (IllegalStateException e) {
				e.printStackTrace();
			}
			m_pMediaPlayer.release();
			m_pMediaPlayer = null;
		}
	}
	
	class Player extends AsyncTask<String, Void, Boolean> {
		private final MediaPlayer m_pTaskPlayer;
		
		public Player() {
			// The player is captured when the task is made, so the task keeps preparing the same
			// instance after stop clears the field, and onCancelled releases that same instance.
			m_pTaskPlayer = m_pMediaPlayer;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... szAudioURL) {
			Boolean bResult = false;
			try {
				if(m_pTaskPlayer != null) {
					m_pTaskPlayer.setDataSource(szAudioURL[0]);
					m_pTaskPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer pPlayer) {
							m_pMediaPlayer.stop();
							m_pMediaPlayer.reset();
						}
					});
					m_pTaskPlayer.prepare();
				}
				bResult = true;
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
				bResult = false;
			}
			catch (SecurityException e) {
				e.printStackTrace();
				bResult = false;
			}
			catch (IllegalStateException e) {
				e.printStackTrace();
				bResult = false;
			}
			catch (IOException e) {
				e.printStackTrace();
				bResult = false;
			}
			return bResult;
		}
		
		@Override
		protected void onPostExecute(Boolean bResult) {
			super.onPostExecute(bResult);
			// The field check skips starting when stop ran while prepare was still pending.
			if(bResult && m_pMediaPlayer != null) m_pMediaPlayer.start();
		}
		
		@Override
		protected void onCancelled(Boolean bResult) {
			super.onCancelled(bResult);
			if(m_pTaskPlayer != null) m_pTaskPlayer.release();
		}
	}
}

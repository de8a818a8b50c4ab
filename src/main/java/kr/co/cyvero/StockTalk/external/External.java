/*
 * Carries out commands that arrive from an AxisExternalInterface by kind code in OnRecv. Push
 * badges, notifications and background work scheduling go to an AxisAnyTime, speech recognition
 * fills a search edit field, video opens LandVideoActivity, and audio streams through a lazily
 * made AudioPlayer. The constructor registers this object as the interface's listener and builds
 * the AxisAnyTime from the main activity and sender ID it reads through getData. Voice search
 * takes two calls: et_VOICE_RUN launches recognition and remembers the field, and a later
 * et_VOICE_RES writes the recognized text into it.
 */
package kr.co.cyvero.StockTalk.external;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import axis.form.objects.axEdit;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.external.anytime.AxisAnyTime;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.main.MainActivity;

public class External implements AxisExternalInterface.piAxisExternalListener {
	private Context m_pContext = null;
	private AxisExternalInterface m_pExternalInterface = null;
	private AxisAnyTime m_pAnyTime = null;
	private AudioPlayer m_pAudioPlayer = null;
	private axEdit m_pEditSearched = null;
	
	public External(Context pContext, AxisExternalInterface pExternalInt) {
		m_pContext = pContext;
		m_pExternalInterface = pExternalInt;
		m_pExternalInterface.setListener(this);
		// 17 : 액티비티, 18 : 발신자 ID
		m_pAnyTime = new AxisAnyTime((Activity)m_pExternalInterface.getInterface().getData(AxisExternalInterface.et_MAIN_ACTIVITY), null, (String)m_pExternalInterface.getInterface().getData(AxisExternalInterface.et_SENDER_ID), "kr.co.cyvero.StockTalk", "kr.co.cyvero.StockTalk.main.MainActivity");
	}
	
    /**
     * Returns 1 or 0 rather than a boolean because OnRecv hands it back as its int result; with no
     * player yet, it counts as not playing.
     */
    private int isAudioPlaying() {
		if(m_pAudioPlayer != null) return m_pAudioPlayer.isPlaying()  == true ? 1 : 0;
		return 0;
	}
    
    private void stopAudio() {
		if(m_pAudioPlayer != null) m_pAudioPlayer.stop();
	}   
    
    /**
     * Unlike stopAudio, this also drops the AudioPlayer, so the next playAudio builds a new one.
     */
    private void freeAudio() {
		if(m_pAudioPlayer != null) {
			m_pAudioPlayer.stop();
			m_pAudioPlayer = null;
		}
	}
    
    private void onPushBadgeClear() {
    	if(m_pAnyTime != null) m_pAnyTime.onPushBadgeClear();
    }

    private void onPushBadgeAdd() {
    	if(m_pAnyTime != null) m_pAnyTime.onPushBadgeAdd();
    }
    
    private void showNotification(String pData) {
    	if(m_pAnyTime != null) m_pAnyTime.showNotification(pData, null);
    }
    
    /**
     * The edit field is stored before launching so the text delivered later through et_VOICE_RES
     * lands in the field that asked for it; request code 1 matches what OnRecv returns for
     * et_VOICE_REQUEST_CODE.
     */
    private void showVoiceSearch(axEdit pEdit) {
		m_pEditSearched = pEdit;
    	try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			// 패키지명을 알려준다.
			intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, (String)m_pExternalInterface.getInterface().getData(AxisExternalInterface.et_GET_PACKAGE_NAME));
			// 음성인식 결과를 법위 모델
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// 사용자에게 보여주는 말 혹은 메시지
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "종목 음성검색");
			// 음성인식 결과 포맷을 오디오로 지정한다.
			intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
	
			// 구글 음성인식으로 실행한다.
			((Activity)m_pExternalInterface.getInterface().getData(AxisExternalInterface.et_MAIN_ACTIVITY)).startActivityForResult(intent, 1);
		}
		catch (ActivityNotFoundException e) {
			axLog.d("External", "@@ showVoiceSearch exception : " + e.getMessage());
			// 단말에 따라 구글음성인식이 없는 단말도있다.
			PackageManager pPack = m_pContext.getPackageManager();
			// The user gets a toast only when no recognizer resolves at all; if some do, the
			// failure is only logged.
			List<ResolveInfo> speechApps = pPack.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
			if(speechApps.size() == 0) {
				MainActivity.getMainInterface().getListener().makeToast("구글 음성검색이 [사용안함]으로 설정되어 있습니다. [사용]으로 변경 후 다시 이용해주세요.");
			}
		}
    }
    
    @SuppressLint("InlinedApi")
    private void playVideo(Object pVideo) {
    	// pData must be a list holding the video URL string, the image URL string and a Boolean
    	// live flag, in that order; any other shape throws on the casts or the index.
    	ArrayList<Object> pList = (ArrayList<Object>)pVideo;
		
    	Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName("kr.co.cyvero.StockTalk", "kr.co.cyvero.StockTalk.external.LandVideoActivity");
		// CLEAR_TOP with SINGLE_TOP reuses a running player activity instead of stacking another,
		// and NO_HISTORY with EXCLUDE_FROM_RECENTS keeps it out of the back stack and the recents
		// list once it is left.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.putExtra("VIDEO_URL", (String)pList.get(0));
		intent.putExtra("IMAGE_URL", (String)pList.get(1));
		intent.putExtra("LIVE", (Boolean)pList.get(2));
		((Activity)m_pExternalInterface.getInterface().getData(AxisExternalInterface.et_MAIN_ACTIVITY)).startActivity(intent);
    }
    
    private void playYoutube() {     
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("kr.co.cyvero.StockTalk", "kr.co.cyvero.StockTalk.external.LandVideoActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The same player activity is opened with the literal YOUTUBE in place of a URL and with
        // no image or live extras.
        intent.putExtra("VIDEO_URL", "YOUTUBE");
        ((Activity)m_pExternalInterface.getInterface().getData(AxisExternalInterface.et_MAIN_ACTIVITY)).startActivity(intent);
    }
    
    private void playAudio(String strURL) {
		if(m_pAudioPlayer == null) m_pAudioPlayer = new AudioPlayer(m_pContext);
		m_pAudioPlayer.start(strURL);
	} 
    
    @Override
    public int OnRecv(int nKind, Object pData) {
    	// Every kind returns 0 except et_VOICE_REQUEST_CODE, which returns the request code 1, and
    	// et_IS_AUDIO_PLAYING, which returns 1 or 0; unknown kinds do nothing.
    	switch(nKind) {
    		case AxisExternalInterface.et_PUSH_BADGE_CLEAR:{
    			onPushBadgeClear();
    		}break;
    		case AxisExternalInterface.et_PUSH_BADGE_ADD:{
    			onPushBadgeAdd();
    		}break;
    		case AxisExternalInterface.et_SHOW_NOTIFICATION:{
    			showNotification((String)pData);
    		}break;
    		case AxisExternalInterface.et_PLAY_YOUTUBE:{
    			playYoutube();
    		}break;
    		case AxisExternalInterface.et_VOICE_RUN:{
				// Without voice permission, only a permission request is made, and the search is
				// not started in this call.
				if(m_pExternalInterface.getInterface().checkVoicePermission()) {
					showVoiceSearch((axEdit)pData);
				}
				else {
					m_pExternalInterface.getInterface().reqVoicePermission();
				}
    		}break;
    		case AxisExternalInterface.et_VOICE_REQUEST_CODE:{
    			return 1;
    		}
    		case AxisExternalInterface.et_VOICE_RES:{
    			// 음성검색 결과를 입력창에 넣는다.
    			if(m_pEditSearched != null) m_pEditSearched.lu_setdata((String)pData); 
    		}break;
    		case AxisExternalInterface.et_PLAY_VIDEO:{
    			playVideo(pData);   			
    		}break;
    		case AxisExternalInterface.et_PLAY_AUDIO:{
    			// Each call reuses the same AudioPlayer, which plays a new URL only after it has
    			// been stopped, for example by et_STOP_AUDIO.
    			playAudio((String)pData);
    		}break;
    		case AxisExternalInterface.et_STOP_AUDIO:{
    			stopAudio();
    		}break;
    		case AxisExternalInterface.et_IS_AUDIO_PLAYING:{
    			return isAudioPlaying();
    		}
    		case AxisExternalInterface.et_FREE_AUDIO:{
    			freeAudio();
    		}break;
    	}
    	return 0;
    }

    /**
     * Uses m_pAnyTime without a null check, so this method and stopWorkManager must be called
     * before free.
     */
    public void startWorkManager(Intent pIntent) {
    	m_pAnyTime.startWorkManager(m_pContext, pIntent);
	}

	public void stopWorkManager(Intent pIntent) {
		m_pAnyTime.stopWorkManager(m_pContext, pIntent);
	}
    
    @Override
    public void onAnyTimeSend(int nKind, Object pData) {
		if(m_pAnyTime != null) m_pAnyTime.onAnyTimeSend(nKind, pData);
	}
	
    public void free() {
		// Clears references; the audio player is stopped before it is dropped.
		m_pContext = null;
		m_pExternalInterface = null;
		// The AxisAnyTime gets its own free call before the reference is cleared.
		if(m_pAnyTime != null) {
			m_pAnyTime.free();
			m_pAnyTime = null;
		}
		freeAudio();
		m_pEditSearched = null;

	}
}

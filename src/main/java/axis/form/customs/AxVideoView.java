/*
 * Builds a video player form object that plays a video stream or a web page inside a fixed
 * rectangle and reports its state changes to the form through events. The constructor builds a
 * black frame holding, from bottom to top, a video view, a web view and a poster image. lu_loadUrl
 * only sets the URLs and the poster. lu_play asks for confirmation and then runs onPlay, which
 * starts loading; lu_stop and lu_playWeb switch to other states. The flags m_bStop, m_bLive,
 * m_bControllerShow and m_bVideoViewClick are shared by the touch listeners, the delayed-hide
 * handler and the media controller. Each change is stored as a type string, and onChangeEvent then
 * raises event 103 so that listeners can read it through lu_getChangeType.
 */
package axis.form.customs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import com.android.video.VideoViewEx;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;

public class AxVideoView extends AxisForm {

	/**
	 * These values are stored in m_strChangeType by onChangeEvent and returned by
	 * lu_getChangeType.
	 */
	private static final String CHANGE_TYPE_SHOW = "show";
	private static final String CHANGE_TYPE_HIDE = "hide";
	private static final String CHANGE_TYPE_PLAY = "play";
	private static final String CHANGE_TYPE_STOP = "stop";
	/**
	 * Message code for the delayed hide of the live-stream controls, which is sent 2000 ms after
	 * they are shown.
	 */
	private static final int HANDLER_KEY_CONTROLLER_HIDE = 1;

	private Context m_pContext = null;

    /**
     * 해당 객체가 위치할 영역
     */
	private Rect m_Rect = null;

	private AxisMainInterface m_pMainInterface = null;

	private FrameLayout m_pFrameView = null;
	private RelativeLayout m_pLayoutView = null;
	private VideoViewEx m_pVideoView = null;
	private AxMediaController m_pMediaController = null;
	private NetworkImageView m_pImageView = null;
	private ProgressDialog m_pProgressDialog = null;
	private WebView m_pWebView = null;

	private String m_strVideoUrl = "";
	private String m_strImageUrl = "";
	private boolean m_bLive = false;
	/**
	 * Hold the arguments of lu_play until the user confirms the dialog, because the click callback
	 * runs later and reads them from here.
	 */
	private String m_strVideoUrlTemp = "";
	private String m_strImageUrlTemp = "";
	private boolean m_bLiveTemp = false;
	private String m_strChangeType = "";

	/**
	 * True while controls are reported as shown: the live overlay for live streams, or
	 * AxMediaController for on-demand video.
	 */
	private boolean m_bControllerShow = false;
	private Handler m_pHandler = null;

	/**
	 * Set by lu_stop and cleared by onPlay. While it is true, onPrepared does not start playback
	 * and a hide is reported as "stop" instead of "hide".
	 */
	private boolean m_bStop = false;
	/**
	 * Set when a press lands on the video view during on-demand playback. When the same press then
	 * reaches the layout's listener, that listener clears the flag and skips its own toggle once.
	 */
	private boolean m_bVideoViewClick = false;

	/**
	 * 생성자
	 * 
	 * @param fmLayoutProperties
	 *            오브젝트를 생성하기 위한 값을 가지고있는 프로퍼티정보 객체
	 * @param boundKey
	 *            현재 오브젝트가 위치하는 영역을 가지고있는 객체
	 */
	public AxVideoView(Context pContext, fmProperties.foLayoutProperties fmLayoutProperties, Rect boundKey) {
		super(pContext, fmLayoutProperties, boundKey);
		m_pContext = pContext;
		m_Rect = boundKey;
		m_pMainInterface = MainActivity.getMainInterface();

		// 오브젝트의 프로퍼티를 설정한다.
		setProperties(fmLayoutProperties);

		// Runs the delayed hide of the live controls: it clears the shown flag and raises "stop"
		// or "hide" depending on m_bStop.
		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == HANDLER_KEY_CONTROLLER_HIDE) {
					m_bControllerShow = false;

					if(m_bStop == true) {
						onChangeEvent(CHANGE_TYPE_STOP);
					}
					else {
						onChangeEvent(CHANGE_TYPE_HIDE);
					}
				}
			}
		};
	}

	/**
	 * 오브젝트의 프로퍼티 변수를 설정한다.
	 * 
	 * @param fmLayoutProperties
	 *            프로퍼티 변수목록의 데이터를 전송받아 작업한다.
	 */
	private void setProperties(fmProperties.foLayoutProperties fmLayoutProperties) {
		m_pFrameView = new FrameLayout(m_pContext);
		// The outer frame takes the size of the bound rectangle and is centred; every inner view
		// fills it.
		FrameLayout.LayoutParams frameLParams = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.CENTER);
		frameLParams.setMargins(0, 0, 0, 0);
		m_pFrameView.setLayoutParams(frameLParams);

		m_pLayoutView = new RelativeLayout(m_pContext);
		RelativeLayout.LayoutParams layoutLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutLParams.setMargins(0, 0, 0, 0);
		m_pLayoutView.setLayoutParams(layoutLParams);
		m_pLayoutView.setGravity(Gravity.CENTER);
		m_pLayoutView.setBackgroundColor(Color.BLACK);

		// Handles presses only while the video is playing, with four cases: skip after a
		// video-view press, hide when shown, show live controls, or show the media controller.
		// Example: on a live stream, one tap raises "show" and queues a hide in 2000 ms. A second
		// tap before then raises "hide" and cancels that queued message.
		m_pLayoutView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(m_pVideoView != null && m_pVideoView.isPlaying() == true) {
						if(m_bVideoViewClick == true) {
							m_bVideoViewClick = false;
						}
						else if(m_bControllerShow == true) {
							if(m_bLive == true) {
								m_bControllerShow = false;
								onChangeEvent(CHANGE_TYPE_HIDE);
							}
							else {
								if(m_pMediaController != null) {
									m_pMediaController.hide();
								}
							}

							if(m_pHandler != null) {
								m_pHandler.removeMessages(HANDLER_KEY_CONTROLLER_HIDE);
							}
						}
						else if(m_bLive == true) {
							m_bControllerShow = true;
							onChangeEvent(CHANGE_TYPE_SHOW);

							if(m_pHandler != null) {
								m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CONTROLLER_HIDE, 2000);
							}
						}
						else {
							if(m_pMediaController != null) {
								m_pMediaController.show(2000);
							}

							if(m_pHandler != null) {
								m_pHandler.removeMessages(HANDLER_KEY_CONTROLLER_HIDE);
							}
						}
					}
				}

				// Returns false so the press is not consumed here.
				return false;
			}
		});

		m_pVideoView = new VideoViewEx(m_pContext);
		RelativeLayout.LayoutParams videoViewLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		videoViewLParams.setMargins(0, 0, 0, 0);
		videoViewLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_pVideoView.setLayoutParams(videoViewLParams);
		m_pVideoView.setBackgroundColor(Color.BLACK);

		// Starts playback only if lu_stop was not called while the video was buffering, so a stop
		// during loading leaves the player idle. It also closes the loading dialog and hides the
		// poster that covers the video.
		m_pVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				if(m_bStop == false) {
					if(m_pVideoView != null) {
						m_pVideoView.start();
					}

					if(m_pProgressDialog != null) {
						m_pProgressDialog.dismiss();
					}

					if(m_pImageView != null) {
						m_pImageView.setVisibility(View.GONE);
					}
				}
			}
		});

		// Completion only closes the loading dialog; the poster stays hidden until the next load
		// or stop.
		m_pVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				if(m_pProgressDialog != null) {
					m_pProgressDialog.dismiss();
				}
			}
		});

		m_pVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					// Only on-demand playback marks the press, because live streams have no media
					// controller.
					if(m_bLive == false && m_pVideoView.isPlaying() == true) {
						m_bVideoViewClick = true;
					}
				}

				return false;
			}
		});

		// The controller is created once here, but onPlay attaches it to the video view only for
		// non-live playback.
		m_pMediaController = new AxMediaController(m_pContext);
		m_pMediaController.setAnchorView(m_pVideoView);

		// Views are added as video, then web, then image, so the poster image is drawn above the
		// video until onPrepared hides it.
		m_pLayoutView.addView(m_pVideoView);

		m_pWebView = new WebView(m_pContext);
		RelativeLayout.LayoutParams webViewLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		videoViewLParams.setMargins(0, 0, 0, 0);
		videoViewLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_pWebView.setLayoutParams(videoViewLParams);
		m_pWebView.setBackgroundColor(Color.BLACK);
		// The web view runs JavaScript and stays hidden until lu_playWeb shows it.
		m_pWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		m_pWebView.getSettings().setJavaScriptEnabled(true);
		m_pLayoutView.addView(m_pWebView);
		m_pWebView.setVisibility(View.GONE);

		m_pImageView = new NetworkImageView(m_pContext);
		RelativeLayout.LayoutParams imageViewLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageViewLParams.setMargins(0, 0, 0, 0);
		imageViewLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_pImageView.setLayoutParams(imageViewLParams);
		m_pImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_pImageView.setVisibility(View.VISIBLE);
		m_pLayoutView.addView(m_pImageView);

		// getView returns the frame, so a host adds only this outer view.
		m_pFrameView.addView(m_pLayoutView);
	}

	/**
	 * 변수와 오브젝트의 References를 제거한다.
	 */
	@Override
	public void free() {
		// Queued hide messages are removed first, so no event fires after release. The web view is
		// removed from its parent before destroy is called.
		if(m_pHandler != null) {
			m_pHandler.removeCallbacksAndMessages(null);
		}
		if(m_pVideoView != null) {
			m_pVideoView.stopPlayback();
		}
		if(m_pProgressDialog != null) {
			m_pProgressDialog.dismiss();
		}
		if(m_pWebView != null) {
			m_pWebView.stopLoading();
			if(m_pLayoutView != null) {
				m_pLayoutView.removeView(m_pWebView);
			}
			m_pWebView.destroy();
		}
		m_pWebView = null;
		m_pContext = null;
		m_Rect = null;
		m_pFrameView = null;
		m_pLayoutView = null;
		m_pVideoView = null;
		m_pMediaController = null;
		m_pProgressDialog = null;
	}

	/**
	 * 오브젝트를 반환한다.
	 * 
	 * @return 오브젝트를 반환한다.
	 */
	@Override
	public View getView() {
		// Returns the outer frame built in setProperties.
		return m_pFrameView;
	}

	@Override
	public void setBackColor(long nColor) {

	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void setTextColor(long nColor) {

	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public Rect getRect(boolean bFlag) {
		return null;
	}

	@Override
	public void setRect(Rect rect) {

	}

	@Override
	public void setLayout(Rect rect, boolean bFlag) {

	}

	/**
	 * Hiding uses INVISIBLE, so the frame keeps its place in the layout.
	 */
	@Override
	public void setVisible(boolean bFlag) {
		if(bFlag == true) {
			m_pFrameView.setVisibility(View.VISIBLE);
		}
		else {
			m_pFrameView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setEnable(boolean bFlag) {

	}

	@Override
	public void setData(String strData, boolean bGridCall) {

	}

	@Override
	public void setData(byte[] pData, int nLength, int nKey) {

	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setAllData(String strData) {

	}

	@Override
	public void setItemData(String strData, int nRow, int nCol, boolean bAllColumns) {

	}

	@Override
	public String getItemData(int nRow, int nCol) {
		return null;
	}

	@Override
	public void setGridHeader(String strData) {

	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public void insert(int nIdx, String strData) {

	}

	@Override
	public void remove(int nRow) {

	}

	@Override
	public void clear() {

	}

	@Override
	public void pushData(String strData) {

	}

	@Override
	public void pushItemData(String strData, int nRow, int nCol) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void pushObject(String strRowHeader, ArrayList<AxisPush> arrPush, AxisPush page) {

	}

	@Override
	public int getColCount() {
		return 0;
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
	public void reload() {

	}

	@Override
	public void timeout(int n) {

	}

	@Override
	public void setFocus() {

	}

	@Override
	public void setDomino() {

	}

	/**
	 * The type is stored before the event fires, so code handling event 103 can read it through
	 * lu_getChangeType.
	 */
	private void onChangeEvent(String strChangeType) {
		m_strChangeType = strChangeType;
		ObjectUtils.eventCall(this, 103);
	}

	public String lu_getChangeType() {
		return m_strChangeType;
	}

	public String lu_getImageUrl() {
		return m_strImageUrl;
	}

	public boolean lu_getLive() {
		return m_bLive;
	}

	public String lu_getVideoUrl() {
		return m_strVideoUrl;
	}

	public void lu_loadUrl(String strVideoURL, String strImageURL, boolean bLive) {
		m_strVideoUrl = strVideoURL;
		if(m_strVideoUrl != null) {
			m_strVideoUrl = m_strVideoUrl.trim();

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				if(m_strVideoUrl.contains("http") == true) {
					m_strVideoUrl = m_strVideoUrl.replaceFirst("^https?://", "rtsp://");
				}

				if(m_strVideoUrl.contains("/playlist") == true) {
					int nLastPos = m_strVideoUrl.lastIndexOf("/playlist");
					m_strVideoUrl = m_strVideoUrl.substring(0, nLastPos);
				}

				if(m_strVideoUrl.contains(".mp4") == true) {
					int nFirstPos = m_strVideoUrl.indexOf(".mp4");
					m_strVideoUrl = m_strVideoUrl.substring(0, nFirstPos + 4);
				}
			}
		}

		m_strImageUrl = strImageURL;
		if(strImageURL != null) {
			m_strImageUrl = m_strImageUrl.trim();
			if(m_strImageUrl.contains(".gif") == true) {
				int nFirstPos = m_strImageUrl.indexOf(".gif");
				m_strImageUrl = m_strImageUrl.substring(0, nFirstPos + 4);
			}
		}

		m_bLive = bLive;

		if(m_pVideoView != null) {
			m_pVideoView.setBackgroundColor(Color.BLACK);
		}

		if(m_pImageView != null) {
			// The poster is loaded through Volley's shared image loader and shown over the video.
			m_pImageView.setImageUrl(m_strImageUrl, VolleySingleton.getInstance(m_pContext).getImageLoader());
			m_pImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled, warning that playback off Wi-Fi may incur data
	 * charges. Only the positive button calls onPlay, using the stored temp values. A second call
	 * before the user answers overwrites those values.
	 */
	public void lu_play(String strVideoURL, String strImageURL, boolean bLive) {
		m_strVideoUrlTemp = strVideoURL;
		m_strImageUrlTemp = strImageURL;
		m_bLiveTemp = bLive;

		AlertDialog.Builder pAlertDialog = new AlertDialog.Builder(m_pContext);
		pAlertDialog.setTitle("알림");
		pAlertDialog.setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.");
		pAlertDialog.setPositiveButton("실행", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				onPlay(m_strVideoUrlTemp, m_strImageUrlTemp, m_bLiveTemp);
			}
		});
		pAlertDialog.setNegativeButton("중지", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		pAlertDialog.setCancelable(false);
		pAlertDialog.show();
	}

	/**
	 * Applies the same URL rewriting as lu_loadUrl, then resets the stop, shown and click flags
	 * and raises "play" before loading starts. A null video URL skips the load and the loading
	 * dialog, but the video view is still shown and the web view hidden.
	 */
	public void onPlay(String strVideoURL, String strImageURL, boolean bLive) {
		m_strVideoUrl = strVideoURL;
		if(m_strVideoUrl != null) {
			m_strVideoUrl = m_strVideoUrl.trim();

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				if(m_strVideoUrl.contains("http") == true) {
					m_strVideoUrl = m_strVideoUrl.replaceFirst("^https?://", "rtsp://");
				}

				if(m_strVideoUrl.contains("/playlist") == true) {
					int nLastPos = m_strVideoUrl.lastIndexOf("/playlist");
					m_strVideoUrl = m_strVideoUrl.substring(0, nLastPos);
				}

				if(m_strVideoUrl.contains(".mp4") == true) {
					int nFirstPos = m_strVideoUrl.indexOf(".mp4");
					m_strVideoUrl = m_strVideoUrl.substring(0, nFirstPos + 4);
				}
			}
		}

		m_strImageUrl = strImageURL;
		if(strImageURL != null) {
			m_strImageUrl = m_strImageUrl.trim();
			if(m_strImageUrl.contains(".gif") == true) {
				int nFirstPos = m_strImageUrl.indexOf(".gif");
				m_strImageUrl = m_strImageUrl.substring(0, nFirstPos + 4);
			}
		}

		m_bLive = bLive;

		m_bStop = false;
		m_bControllerShow = false;
		m_bVideoViewClick = false;

		onChangeEvent(CHANGE_TYPE_PLAY);

		if(m_pVideoView != null) {
			if(m_pWebView != null) {
				m_pWebView.setVisibility(View.GONE);
			}
			m_pVideoView.setVisibility(View.VISIBLE);
			if(m_strVideoUrl != null) {
				Uri uri = Uri.parse(m_strVideoUrl);
				// The current playback is paused before the new URI is set. The background is made
				// transparent so the video surface can show through once the poster is hidden.
				m_pVideoView.pause();
				m_pVideoView.setVideoURI(uri);
				m_pVideoView.setBackgroundColor(Color.TRANSPARENT);

				// A single progress dialog is reused. It closes in onPrepared, on completion, in
				// lu_stop or in free.
				if(m_pProgressDialog == null) {
					m_pProgressDialog = new ProgressDialog(m_pContext);
				}
				m_pProgressDialog.setTitle("알림");
				m_pProgressDialog.setMessage("Loading, Please Wait...");
				m_pProgressDialog.setIndeterminate(false);
				m_pProgressDialog.setCancelable(false);
				m_pProgressDialog.show();
			}

			// 라이브 방송은 미디어 컨트롤러를 붙이지 않는다.
			if(m_pMediaController != null) {
				if(m_bLive == true) {
					m_pVideoView.setMediaController(null);
				}
				else {
					m_pVideoView.setMediaController(m_pMediaController);
				}
			}
			else {
				m_pVideoView.setMediaController(null);
			}
		}

		// The poster is shown again and covers the video until onPrepared hides it.
		if(m_pImageView != null) {
			m_pImageView.setImageUrl(m_strImageUrl, VolleySingleton.getInstance(m_pContext).getImageLoader());
			m_pImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * m_bStop is set before anything else, so a pending onPrepared will not start playback and a
	 * later controller hide reports "stop". Playback is then stopped, the background turned black
	 * and the poster shown.
	 */
	public void lu_stop() {
		m_bStop = true;
		onChangeEvent(CHANGE_TYPE_STOP);

		if(m_pProgressDialog != null) {
			m_pProgressDialog.dismiss();
		}

		if(m_pVideoView != null) {
			m_pVideoView.stopPlayback();
			m_pVideoView.setBackgroundColor(Color.BLACK);
		}

		if(m_pImageView != null) {
			m_pImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same as setVisible: hiding keeps the frame's space.
	 */
	public void lu_setVisible(boolean bVisible) {
		if(bVisible == true) {
			m_pFrameView.setVisibility(View.VISIBLE);
		}
		else {
			m_pFrameView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Passes the current video URL, image URL and live flag to the main listener.
	 */
	public void lu_showLandViedoView() {
		m_pMainInterface.getListener().showLandViedoView(m_strVideoUrl, m_strImageUrl, m_bLive, false);
	}

	/**
	 * Switches back from the web view to the video view before calling the main listener.
	 */
	public void lu_showLandYoutube() {
		m_pWebView.setVisibility(View.GONE);
		m_pVideoView.setVisibility(View.VISIBLE);
		m_pMainInterface.getListener().showLandYoutube();
	}

    
    /**
     * Hides the video and poster, loads the given page in the web view and raises "play" after the
     * load begins. The video view's playback state is left unchanged.
     */
    public void lu_playWeb(String p_url) {
        m_pVideoView.setVisibility(View.GONE);
        m_pImageView.setVisibility(View.GONE);
        m_pWebView.setVisibility(View.VISIBLE);
        m_pWebView.loadUrl(p_url);
        onChangeEvent(CHANGE_TYPE_PLAY);
    }    
    

	/**
	 * This is an inner, non-static class, so its show and hide update the outer player's flags and
	 * raise the same change events as the live overlay.
	 */
	public class AxMediaController extends MediaController implements MediaPlayer.OnPreparedListener {
		public AxMediaController(Context context) {
			super(context);
		}

		public AxMediaController(Context context, boolean useFastForward) {
			super(context, useFastForward);
		}

		public AxMediaController(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
		}

		/**
		 * After the platform hides the controller, the shown flag is cleared and "stop" or "hide"
		 * is raised, following m_bStop.
		 */
		@Override
		public void hide() {
			super.hide();
			m_bControllerShow = false;

			if(m_bStop == true) {
				onChangeEvent(CHANGE_TYPE_STOP);
			}
			else {
				onChangeEvent(CHANGE_TYPE_HIDE);
			}
		}

		/**
		 * After the platform shows the controller for the given time, "show" is raised. Its own
		 * timeout later calls hide, which reports the hide.
		 */
		@Override
		public void show(int timeout) {
			super.show(timeout);
			m_bControllerShow = true;
			onChangeEvent(CHANGE_TYPE_SHOW);
		}
	}
}

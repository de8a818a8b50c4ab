/*
 * Plays a full-screen video whose URL, thumbnail URL and live flag arrive as intent extras, or
 * shows a fixed web page in a WebView when the video extra is the marker "YOUTUBE". onCreate reads
 * and normalizes the extras and builds the Handler; onResume looks up the views, wires their
 * listeners and starts loading. The Handler then runs onVideoPlay once a second until playback
 * passes 500 ms, and also hides the stop button two seconds after a live-mode tap. onDestroy drops
 * the view references so that late messages and callbacks find nulls and stop.
 */
package kr.co.cyvero.StockTalk.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Set;

import com.android.video.VideoViewEx;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.common.axProgressDialog;

public class LandVideoActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener
{
    /**
     * Extra keys read in onCreate: LIVE is read as a boolean, and the two URL keys are read
     * through toString.
     */
    public static final String LIVE = "LIVE";
    public static final String IMAGE_URL = "IMAGE_URL";
    public static final String VIDEO_URL = "VIDEO_URL";

    /**
     * Thumbnail URLs used by the non-live image mapping in onCreate and by the message visibility
     * checks in onResume and the play button.
     */
    private static final String IMAGE_URL_1 = "http://image.broadcaster.example/static/images/mobile/stockwin/thumb_960_540_loading.jpg";
    private static final String IMAGE_URL_2 = "http://image.broadcaster.example/static/images/mobile/stockwin/thumb_960_540_ggc.jpg";
    private static final String IMAGE_URL_3 = "http://www.broadcaster.example/images/banner/thumb_120_72_ggc.gif";

    /**
     * Message codes (msg.what) dispatched by handleMessage, with their delays in milliseconds.
     */
    private static final int HANDLER_KEY_CONTROLLER_HIDE = 1;
    private static final int HANDLER_KEY_VIDEO_PLAY = 2;
    private static final int HANDLER_DELAYED_TIME_CONTROLLER_HIDE = 2000;
    private static final int HANDLER_DELAYED_TIME_VIDEO_PLAY = 1000;

    /**
     * In live mode the media controller is removed, and taps on the video toggle the stop button
     * instead.
     */
    private boolean m_bLive = false;
    private String m_strImageUrl = "";
    private String m_strVideoUrl = "";

    private RelativeLayout m_pLayout = null;
    private VideoViewEx m_pVideo = null;
    private WebView m_pWebView = null;
    private LandMediaController m_pMediaController = null;
    private NetworkImageView m_pImage = null;
    private Button m_pPlay = null;
    private Button m_pStop = null;
    private Button m_pExtend = null;
    private TextView m_pMessage = null;
    private ProgressBar m_pProgressBar = null;
    private axProgressDialog m_pProgressDialog = null;

    private Handler m_pHandler = null;

    /**
     * Counts consecutive polls in which the video was playing but had not passed 500 ms; it is
     * reset whenever loading starts and when a threshold is hit.
     */
    private int m_nVideoPlayCount = 0;
    /**
     * Set when VIDEO_URL equals "YOUTUBE"; it selects the WebView branch in onResume.
     */
    private boolean m_bYoutube = false;

    // Polls playback state until the video has actually started, then hides the loading views.
    private void onVideoPlay()
    {
        if(m_pVideo != null)
        {
            if(m_pVideo.isPlaying() == true)
            {
                // A position above 500 ms counts as really started: the overlays are hidden and no
                // further poll is posted, which ends the loop.
                if(m_pVideo.getCurrentPosition() > 500)
                {
                    m_nVideoPlayCount = 0;

                    if(m_pImage != null)
                        m_pImage.setVisibility(View.GONE);
                    if(m_pMessage != null)
                        m_pMessage.setVisibility(View.GONE);
                    if(m_pProgressBar != null)
                        m_pProgressBar.setVisibility(View.GONE);
                    if(m_pProgressDialog != null)
                        m_pProgressDialog.dismiss();

                    m_pProgressDialog = null;
                }
                else
                {
                    ++m_nVideoPlayCount;

                    // Example: at 1000 ms per poll, after ten polls stuck at or below 500 ms the
                    // counter resets and the message, spinner and dialog are hidden. The thumbnail
                    // stays, and polling goes on.
                    if(m_nVideoPlayCount >= 10)
                    {
                        m_nVideoPlayCount = 0;

                        if(m_pMessage != null)
                            m_pMessage.setVisibility(View.GONE);
                        if(m_pProgressBar != null)
                            m_pProgressBar.setVisibility(View.GONE);
                        if(m_pProgressDialog != null)
                            m_pProgressDialog.dismiss();

                        m_pProgressDialog = null;
                    }

                    if(m_pHandler != null)
                        m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
                }
            }
            else
            {
                // While the video is not playing, the thumbnail is shown and the poll is posted
                // again, so a stopped video keeps being polled every second.
                if(m_pImage != null)
                    m_pImage.setVisibility(View.VISIBLE);

                if(m_pHandler != null)
                    m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
            }
        }
        else
        {
            // Without a video view no message is posted, so polling ends here.
            if(m_pImage != null)
                m_pImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        // MediaPlayer reports buffering as a percentage from 0 to 100, which is used directly as
        // the bar's progress.
        if(m_pProgressBar != null)
            m_pProgressBar.setProgress(percent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_view);

        // Extras are walked key by key, so keys other than the three constants are ignored.
        Intent pIntent = new Intent(getIntent());
        Bundle pBundle = pIntent.getExtras();

        if(pBundle != null)
        {
            Set<String> keys = pBundle.keySet();

            for(String key: keys)
            {
                if(key.equals(LandVideoActivity.LIVE) == true)
                {
                    m_bLive = pBundle.getBoolean(key);
                }
                else if(key.equals(LandVideoActivity.IMAGE_URL) == true)
                {
                    m_strImageUrl = pBundle.get(key).toString();
                }
                else if(key.equals(LandVideoActivity.VIDEO_URL) == true)
                {
                    m_strVideoUrl = pBundle.get(key).toString();
                    if(m_strVideoUrl.equals("YOUTUBE") == true)
                        m_bYoutube = true;
                }
            }
        }

        if(m_strImageUrl != null)
        {
            m_strImageUrl = m_strImageUrl.trim();

            // Anything after the first ".gif" is cut off. For example, "a/b.gif?x=1" becomes
            // "a/b.gif". The contains check guarantees that indexOf finds a match.
            if(m_strImageUrl.contains(".gif"))
            {
                int nGifIndex = m_strImageUrl.indexOf(".gif");

                if(nGifIndex != -1)
                    m_strImageUrl = m_strImageUrl.substring(0, nGifIndex + 4);
            }

            // For non-live videos, IMAGE_URL_3 maps to IMAGE_URL_2, IMAGE_URL_2 stays as it is,
            // and any other value, including an empty one, becomes IMAGE_URL_1. Live URLs keep
            // only the trim and the cut.
            if(m_bLive == false)
            {
                if(m_strImageUrl.equals(IMAGE_URL_3) == true)
                    m_strImageUrl = IMAGE_URL_2;
                else if(m_strImageUrl.equals(IMAGE_URL_2) == false)
                    m_strImageUrl = IMAGE_URL_1;
            }
        }

        // Messages still queued after onDestroy are delivered and reach onVideoPlay, which finds
        // m_pVideo null and posts nothing more.
        m_pHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if(msg.what == HANDLER_KEY_CONTROLLER_HIDE)
                {
                    if(m_pStop != null)
                        m_pStop.setVisibility(View.GONE);
                }
                else if(msg.what == HANDLER_KEY_VIDEO_PLAY)
                {
                    onVideoPlay();
                }
            }
        };
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Nulling the views makes pending handler messages and listener callbacks fall into their
        // null branches; the dialog is dismissed first so its window is closed with the activity.
        m_pLayout = null;
        m_pVideo = null;
        m_pMediaController = null;
        m_pImage = null;
        m_pPlay = null;
        m_pStop = null;
        m_pExtend = null;
        m_pMessage = null;
        m_pProgressBar = null;
        if(m_pProgressDialog != null)
            m_pProgressDialog.dismiss();
        m_pProgressDialog = null;
        m_pHandler = null;
        m_pWebView = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Views are looked up and listeners wired on every resume, so each resume restarts
        // loading, shows the dialog and starts a fresh poll loop.
        m_pLayout = (RelativeLayout)findViewById(R.id.lyLayout);

        m_pVideo = (VideoViewEx)findViewById(R.id.vwVideo);
        m_pWebView = (WebView)findViewById(R.id.wWebView);

        // The web branch needs both views; if either is missing, the video branch runs even for
        // the YouTube marker.
        if(m_bYoutube == true && m_pVideo != null && m_pWebView != null)
        {
            m_pVideo.setVisibility(View.GONE);

            m_pWebView.setBackgroundColor(0xFF000000);
            m_pWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            m_pWebView.getSettings().setJavaScriptEnabled(true);

            // In this branch no thumbnail, dialog or polling is set up; only the close button
            // stays active.
            m_pWebView.loadUrl("http://www.broadcaster.example/ExportHTS/Index?popFrom=STOCKWINDOW");

            m_pExtend = (Button)findViewById(R.id.btExtend);
            m_pExtend.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });

            m_pPlay = ((Button)findViewById(R.id.btPlay));
            m_pPlay.setVisibility(View.GONE);

            m_pStop = ((Button)findViewById(R.id.btStop));
            m_pStop.setVisibility(View.GONE);

            m_pMessage = ((TextView)findViewById(R.id.tvMessage));
            m_pMessage.setVisibility(View.GONE);

            m_pProgressBar = ((ProgressBar)findViewById(R.id.progressBar));
            m_pProgressBar.setProgress(0);
            m_pProgressBar.setVisibility(View.GONE);
        }
        else
        {
            if(m_pWebView != null)
                m_pWebView.setVisibility(View.GONE);

            if(m_pVideo != null)
            {
                // The player is paused before the new URI is set; the prepared listener below
                // starts playback once the media is ready.
                Uri pUri = Uri.parse(m_strVideoUrl);
                m_pVideo.pause();
                m_pVideo.setVideoURI(pUri);

                m_pVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer)
                    {
                        if(m_pVideo != null)
                            m_pVideo.start();

                        // Registering here routes buffering percentages to onBufferingUpdate and
                        // so to the progress bar.
                        mediaPlayer.setOnBufferingUpdateListener(LandVideoActivity.this);
                    }
                });

                m_pVideo.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent)
                    {
                        // Only live mode reacts to taps: a tap shows a hidden stop button and
                        // schedules its hiding after 2000 ms, or hides a visible one. Returning
                        // false lets the video view handle the touch as well.
                        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN && m_bLive == true)
                        {
                            if(m_pStop.getVisibility() == View.GONE)
                            {
                                m_pStop.setVisibility(View.VISIBLE);
                                m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CONTROLLER_HIDE, HANDLER_DELAYED_TIME_CONTROLLER_HIDE);
                            }
                            else
                            {
                                m_pStop.setVisibility(View.GONE);
                            }
                        }

                        return false;
                    }
                });
            }

            // The controller is attached only for non-live videos; its show and hide also drive
            // the stop button.
            m_pMediaController = new LandMediaController(this);
            m_pMediaController.setAnchorView(m_pVideo);

            if(m_bLive == true)
                m_pVideo.setMediaController(null);
            else
                m_pVideo.setMediaController(m_pMediaController);

            m_pImage = (NetworkImageView)findViewById(R.id.ivImage);
            m_pImage.setScaleType(ImageView.ScaleType.FIT_XY);
            m_pImage.setImageUrl(m_strImageUrl, VolleySingleton.getInstance(this).getImageLoader());

            m_pPlay = ((Button)findViewById(R.id.btPlay));
            m_pPlay.setVisibility(View.GONE);
            m_pPlay.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Play repeats the initial load from onResume: it reloads the URI, shows the
                    // dialog, resets the counter and restarts polling.
                    Uri pUri = Uri.parse(m_strVideoUrl);
                    m_pVideo.pause();
                    m_pVideo.setVideoURI(pUri);
                    m_pPlay.setVisibility(View.GONE);

                    if(m_bLive == false)
                    {
                        // After the onCreate mapping, a non-live URL here is IMAGE_URL_1 or
                        // IMAGE_URL_2: IMAGE_URL_1 hides the message, and IMAGE_URL_2 leaves its
                        // visibility unchanged.
                        if(m_strImageUrl.equals(IMAGE_URL_3) == true)
                            m_pMessage.setVisibility(View.VISIBLE);
                        else if(m_strImageUrl.equals(IMAGE_URL_2) == false)
                            m_pMessage.setVisibility(View.GONE);
                    }
                    else
                    {
                        m_pMessage.setVisibility(View.GONE);
                    }

                    if(m_pProgressBar != null)
                    {
                        m_pProgressBar.setProgress(0);
                        m_pProgressBar.setVisibility(View.GONE);
                    }

                    if(m_pProgressDialog == null)
                        m_pProgressDialog = new axProgressDialog(LandVideoActivity.this);

                    m_pProgressDialog.show();
                    m_nVideoPlayCount = 0;

                    if(m_pHandler != null)
                        m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
                }
            });

            m_pStop = ((Button)findViewById(R.id.btStop));
            m_pStop.setVisibility(View.GONE);
            m_pStop.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Stopping releases playback and brings back the play button and thumbnail;
                    // the poll loop keeps running and keeps the thumbnail visible.
                    m_pVideo.stopPlayback();

                    m_pPlay.setVisibility(View.VISIBLE);
                    m_pStop.setVisibility(View.GONE);

                    m_pImage.setVisibility(View.VISIBLE);
                }
            });

            m_pExtend = (Button)findViewById(R.id.btExtend);
            m_pExtend.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });

            m_pMessage = ((TextView)findViewById(R.id.tvMessage));

            if(m_bLive == false)
            {
                if(m_strImageUrl.equals(IMAGE_URL_3) == true)
                    m_pMessage.setVisibility(View.VISIBLE);
                else if(m_strImageUrl.equals(IMAGE_URL_2) == false)
                    m_pMessage.setVisibility(View.GONE);
            }
            else
            {
                m_pMessage.setVisibility(View.GONE);
            }

            m_pProgressBar = ((ProgressBar)findViewById(R.id.progressBar));
            m_pProgressBar.setProgress(0);
            m_pProgressBar.setVisibility(View.GONE);

            // An existing dialog is reused rather than stacked, and onVideoPlay or onDestroy
            // dismisses it.
            if(m_pProgressDialog == null)
                m_pProgressDialog = new axProgressDialog(LandVideoActivity.this);

            m_pProgressDialog.show();
            m_nVideoPlayCount = 0;

            // The first poll runs 1000 ms after loading starts.
            if(m_pHandler != null)
                m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
        }
    }

    /**
     * A MediaController subclass that keeps the activity's stop button in step with the
     * controller's own visibility; its constructors only pass through to the superclass.
     */
    public class LandMediaController extends MediaController implements MediaPlayer.OnPreparedListener
    {
        public LandMediaController(Context context)
        {
            super(context);
        }

        public LandMediaController(Context context, boolean useFastForward)
        {
            super(context, useFastForward);
        }

        public LandMediaController(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        @Override
        public void hide()
        {
            super.hide();

            if(m_pStop != null)
                m_pStop.setVisibility(View.GONE);
        }

        @Override
        public void show(int timeout)
        {
            // Any show, including one timed by the superclass, reveals the stop button, and the
            // matching hide above removes it again.
            super.show(timeout);

            if(m_pStop != null)
                m_pStop.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer)
        {
            // When used as a prepared listener, it only routes buffering updates to the activity
            // and does not start playback.
            mediaPlayer.setOnBufferingUpdateListener(LandVideoActivity.this);
        }
    }
}

/*
 * Opens a video row from the current price's trade strategy tab and accepts the data-charge
 * dialog. It captures the LandVideoActivity intent the app started and builds that activity
 * separately with Robolectric. Through the VideoViewEx shadow it checks the video URI, the
 * thumbnail hiding, and stop then replay. It then checks the page variant that shows a web view
 * instead of the video. The started helper drains the host activity's started-activity queue to
 * pick out the player's intent.
 */
package kr.co.cyvero.StockTalk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.app.AlertDialog;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import com.android.video.VideoViewEx;

import axis.custom.InterestView;
import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.host.AppHost;
import kr.co.cyvero.StockTalk.external.LandVideoActivity;

/** V10: a video row of the current price's trade strategy tab plays in LandVideoActivity (VideoViewEx). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandVideoTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		InterestView.clear();
		host = new AppHost(new File("src/main/assets"));
		assertTrue(host.register("01012345678"));
	}

	@After
	public void tearDown() throws Exception {
		// host stays null if setUp threw before assigning it.
		if (host != null) host.stop();
	}

	@Test
	public void aVideoRowPlaysAfterTheDataNotice() throws Exception {
		String url = "http://127.0.0.1/v/1.mp4";
		host.server.custom.content.addVideo("005930", "반도체 매매전략", "", url);
		// PUSH_VIEW 0300 with a code opens the current price on 005930; the test then switches to
		// the 매매전략 tab by its label.
		host.activity().onNewIntent(new Intent(host.activity(), MainActivity.class).putExtra("PUSH_VIEW", "0300")
				.putExtra("PUSH_VIEW_TAB", "4").putExtra("PUSH_CODE", "005930"));
		assertTrue(host.await(() -> host.shows("ST030000"), 30000));
		host.tap("매매전략");
		assertTrue(host.await(() -> host.screen().contains("반도체 매매전략"), 30000));
		host.tap("반도체 매매전략");
		// Tapping the row only shows the data-charge notice; the player intent is started once its
		// positive button is clicked.
		assertTrue(host.await(() -> host.dialog() != null && host.screen().contains("데이터 이용료"), 30000));
		// The dialog's button is clicked on the UI thread, where the dialog lives.
		host.activity().runOnUiThread(() -> ((AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		Intent play = started();
		assertEquals(url, play.getStringExtra(LandVideoActivity.VIDEO_URL));
		// Robolectric records started intents without launching them, so the activity is built
		// from the captured intent and taken through setup.
		ActivityController<LandVideoActivity> c = Robolectric.buildActivity(LandVideoActivity.class, play).setup();
		VideoViewEx video = c.get().findViewById(R.id.vwVideo);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals(url, shadow.getVideoURIString());
		// Before preparation the thumbnail image covers the video.
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.ivImage).getVisibility());

		// the player is prepared: playback starts; once past 500 ms the thumbnail goes
		shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
		// The shadow never prepares on its own, so onPrepared is invoked by hand above; playback
		// starts from that callback.
		assertTrue(video.isPlaying());
		video.seekTo(1000);
		// Advancing the main looper by 1000 ms runs the posted checks; with the position at 1000
		// ms, past 500 ms, the thumbnail is hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.GONE, c.get().findViewById(R.id.ivImage).getVisibility());

		// stop, then play again from the start
		c.get().findViewById(R.id.btStop).performClick();
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.btPlay).getVisibility());
		c.get().findViewById(R.id.btPlay).performClick();
		// Replay after stop: the shadow's previous state is STOP and the same URL is set again.
		assertEquals(ShadowVideoView.STOP, shadow.getPrevVideoState());
		assertEquals(url, shadow.getVideoURIString());

		// the broadcast page: the same activity shows the broadcaster's page in its web view
		MainActivity.getMainInterface().getListener().showLandYoutube();
		// showLandYoutube starts a second LandVideoActivity intent, which started finds the same
		// way.
		LandVideoActivity page = Robolectric.buildActivity(LandVideoActivity.class, started()).setup().get();
		assertEquals(View.GONE, page.findViewById(R.id.vwVideo).getVisibility());
		assertTrue(shadowOf((WebView) page.findViewById(R.id.wWebView)).getLastLoadedUrl().contains("/ExportHTS/Index"));
	}

	/** The LandVideoActivity intent the app has started (others it started are passed over). */
	private Intent started() {
		// A one-element array lets the polling lambda store its result.
		Intent[] found = new Intent[1];
		assertTrue(host.await(() -> {
			// getNextStartedActivity removes each intent it returns, so the loop empties the queue
			// and keeps the last LandVideoActivity intent, leaving nothing older for the next
			// call.
			for (Intent i; (i = shadowOf(host.activity()).getNextStartedActivity()) != null; )
				if (i.getComponent() != null && LandVideoActivity.class.getName().equals(i.getComponent().getClassName()))
					found[0] = i;
			// Once a match is stored it stays, so later polls return true; await retries for up to
			// 10 s.
			return found[0] != null;
		}, 10000));
		return found[0];
	}
}

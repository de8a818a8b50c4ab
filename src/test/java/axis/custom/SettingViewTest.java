package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import kr.co.cyvero.StockTalk.host.AppHost;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;
import standin.ServerState;

/**
 * The settings screen ST160000 (SettingView) reached from the home through the full menu ST010000 (S9, V7): alarm
 * reception and the notification channel (A4), keep the screen on and the battery exemption (S12), nickname and
 * withdrawal (S13).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingViewTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(new File("src/main/assets"));
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	/** A first start registered with this phone, then the menu bar's 메뉴 and the full menu's 설정; the device's key. */
	private String openSettings(String phone) {
		assertTrue(host.register(phone));
		host.tap("btMenu");
		assertTrue(host.await(() -> host.shows("ST010000"), 30000));
		host.tap("bt1600");
		assertTrue(host.await(() -> host.shows("ST160000") && !host.shows("ST010000") && !host.shows("ST020000"), 30000));
		return host.server.state.userByPhone(phone).uuid;
	}

	@Test
	public void alarmReceptionOffReachesThePushServerAndTheAlarmRowOpensTheChannel() {
		String me = openSettings("01022223333");
		assertTrue(host.await(() -> "Y".equals(host.push.device(me).receive), 30000));
		// the channel's alert mode, read by SettingView when the form loads
		assertEquals("수신음", AppHost.text(host.object("lbItemText32")));
		host.tap("btItem32");
		Intent intent = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.getAction());
		assertEquals("1111", intent.getStringExtra(Settings.EXTRA_CHANNEL_ID));

		host.tap("ckAlarmRecv");
		assertEquals("N", UserSetting.getValue("ALRAM", "ALRAM_RECV"));
		assertTrue(host.await(() -> "N".equals(host.push.device(me).receive), 30000));
	}

	@Test
	public void keepScreenOnFollowsItsCheckAndTheBatteryExemptionIsAsked() {
		openSettings("01044445555");
		int flags = host.activity().getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		host.tap("ckAlwaysOn");
		assertEquals("N", UserSetting.getValue("SETTING", "SETTING_ALWAYS_ON"));
		assertEquals(0, host.activity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		host.tap("btBattery");
		Intent intent = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());
		assertEquals("package:" + AppHost.PKG, intent.getDataString());
	}

	@Test
	public void theNicknameIsSavedAndAWithdrawalStartsTheAppOver() {
		String me = openSettings("01066667777");
		host.type("etName", "주식왕");
		host.tap("btName");
		assertEquals("주식왕", MainActivity.getMainInterface().getListener().getUserTempName());

		// withdrawal: asked first; the server withdraws the account, the app forgets it and connects again
		host.tap("btWithdraw");
		host.tap("취소");
		assertEquals(ServerState.Status.ACTIVE, host.server.state.user(me).status);
		host.tap("btWithdraw");
		host.tap("탈퇴하기");
		assertTrue(host.await(() -> host.dialog() != null, 30000));
		assertEquals(ServerState.Status.WITHDRAWN, host.server.state.user(me).status);
		assertTrue(host.screen(), host.screen().contains("탈퇴 처리가 완료되었습니다."));
		host.tap("OK");
		// the device key is gone, so the start goes to the terms as a new device's does
		assertTrue(host.screen(), host.await(() -> "ST000100".equals(host.topForm()), 30000));
		assertFalse(new File(Environment.getExternalStorageDirectory(), AppHost.PKG + "/deviceKey.txt").exists());
	}
}

/*
 * Runs the push polling chain against PushFixture's push server, starting with the clock at local
 * hour 10. The first test follows a boot broadcast through to a shown notification, then fires the
 * follow-up alarm and checks that polling restarts. The second moves the clock to 21 and checks
 * that a poll only re-arms itself, then that a boot with reception off enqueues no polling work.
 */
package kr.co.cyvero.StockTalk.external.anytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import axis.common.util.axRepository;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

/**
 * The background chain without the app on screen: boot → polling work (AnyTimeRequest) → alarm →
 * AxisServiceAlarm asks the push server for the day list → ReceiverEX registers, asks for each
 * message and shows it as a notification whose intent opens MainActivity with the PUSH_ extras.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPushTest {

	@Rule
	public PushFixture fx = new PushFixture(10);

	private List<WorkInfo> work() throws Exception {
		// The polling work is enqueued as unique work named anytime, so its runs can be read back
		// under that name.
		return WorkManager.getInstance(fx.app).getWorkInfosForUniqueWork("anytime").get();
	}

	@Test
	public void bootWorkAlarmDayListNotification() throws Exception {
		fx.registerDevice("Y");
		// Dropped so that the code's explicit broadcasts do not also reach AxisPushReceiver under
		// Robolectric.
		fx.dropReceiver(axis.anytime.push.AxisPushReceiver.class);
		String key = fx.push.addMessage(PushFixture.UUID, new JSONObject(
				"{\"msgGubn\":\"120\",\"hnam\":\"삼성전자\",\"code\":\"005930\",\"curr\":\"+71000\",\"diff\":\"+2500\",\"rate\":\"3.65\"}"));

		// a process started for the boot: the settings store knows no context yet
		Field context = axRepository.class.getDeclaredField("m_pContext");
		context.setAccessible(true);
		context.set(null, null);
		fx.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(fx.app.getPackageName()));
		// The boot enqueues the polling work, and that work arms the alarm for AxisServiceAlarm.
		PushFixture.until("the polling work", () -> fx.alarmFor(AxisServiceAlarm.class) != null);

		ShadowAlarmManager.ScheduledAlarm alarm = fx.alarmFor(AxisServiceAlarm.class);
		// The first poll is not immediate: the alarm lies more than four minutes ahead.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 4 * 60000);
		// The alarm's intent carries the push server address and the device key written to
		// deviceKey.txt.
		Intent extras = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("127.0.0.1", extras.getStringExtra("ip"));
		assertEquals(PushFixture.UUID, extras.getStringExtra("uniqueUserID"));

		AlarmManager am = (AlarmManager) fx.app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(am).fireAlarm(alarm);
		PushFixture.until("the notification", () -> fx.notifications().size() == 1);

		Notification n = fx.notifications().get(0);
		assertEquals("시세알림", n.extras.getString(Notification.EXTRA_TITLE));
		// The text joins the name, the current price with commas and unit, the diff behind its
		// arrow glyph, and the rate, and it ends with a space.
		assertEquals("삼성전자 71,000원 ▲2,500 3.65% ", n.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("kr.co.cyvero.StockTalk.main.MainActivity", open.getComponent().getClassName());
		assertEquals(key, open.getStringExtra("PUSH_SEARCH_KEY"));
		assertEquals("005930", open.getStringExtra("PUSH_CODE"));
		assertEquals("0300", open.getStringExtra("PUSH_VIEW"));
		// Showing the message also records it as opened on the push server, exactly once.
		assertEquals(1, fx.push.device(PushFixture.UUID).opened.size());

		// the alarm re-armed its follow-up (AlarmRecever in 1 s), which restarts the polling work
		ShadowAlarmManager.ScheduledAlarm next = fx.alarmFor(AlarmRecever.class);
		assertNotNull(next);
		shadowOf(am).fireAlarm(next);
		// The wait ends once a polling run has finished and a new AxisServiceAlarm alarm is armed.
		PushFixture.until("the restarted work", () -> {
			try {
				return work().stream().anyMatch(w -> w.getState() == WorkInfo.State.SUCCEEDED) && fx.alarmFor(AxisServiceAlarm.class) != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void outsideHoursOnlyRearmsAndReceptionOffStopsPolling() throws Exception {
		fx.registerDevice("Y");
		fx.push.addMessage(PushFixture.UUID, new JSONObject("{\"msgGubn\":\"300\",\"msgBody\":\"본문\"}"));
		// At hour 21 the poll only schedules itself again.
		fx.atHour(21);
		Intent poll = new Intent(fx.app, AxisServiceAlarm.class).putExtra("ip", "127.0.0.1").putExtra("port", "15801")
				.putExtra("userID", "user1").putExtra("uniqueUserID", PushFixture.UUID);
		fx.app.sendBroadcast(poll);
		PushFixture.until("the re-armed alarm", () -> fx.alarmFor(AlarmRecever.class) != null);
		// Integer division cuts the minutes down, so a 30-minute delay reads as 29 or 30 depending
		// on the time already elapsed.
		long inMinutes = (fx.alarmFor(AlarmRecever.class).triggerAtTime - System.currentTimeMillis()) / 60000;
		assertTrue(inMinutes >= 29 && inMinutes <= 30);
		long end = System.currentTimeMillis() + 4000;
		// Four seconds give any fetch and display time to happen; the assertion below requires
		// that none did.
		PushFixture.until("4 s", () -> System.currentTimeMillis() > end);
		assertTrue(fx.notifications().isEmpty());

		// reception off: the boot enqueues no polling work
		UserSetting.setValue("ALRAM", "ALRAM_RECV", "N");
		List<WorkInfo> before = work();
		fx.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(fx.app.getPackageName()));
		long end2 = System.currentTimeMillis() + 1000;
		PushFixture.until("1 s", () -> System.currentTimeMillis() > end2);
		// Comparing string forms checks that the list of work is unchanged, with no new id or
		// state.
		assertEquals(before.toString(), work().toString());
	}
}

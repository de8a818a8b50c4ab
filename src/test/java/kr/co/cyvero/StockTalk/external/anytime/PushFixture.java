package kr.co.cyvero.StockTalk.external.anytime;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.nio.channels.FileLock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import axis.anytime.push.AxisPush;
import axis.common.util.axRepository;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;
import standin.PushService;
import standin.StandInServer;

/**
 * The stand-in push server on the code's push port (15801), a device key, reception on, and the
 * clock's zone chosen so that "now" falls at a given local hour (the push code reads the hour
 * from the real clock).
 */
public class PushFixture extends ExternalResource {

	public static final String UUID = "0f8fad5b-d9cb-469f-a165-70867728950e";

	private final TemporaryFolder m_tmp = new TemporaryFolder();
	private int m_nHour;
	private TimeZone m_zone;
	public StandInServer server;
	public PushService push;
	public Application app;
	private RandomAccessFile m_lockFile;
	private FileLock m_lock;

	public PushFixture(int nLocalHour) {
		m_nHour = nLocalHour;
	}

	@Override
	protected void before() throws Throwable {
		m_tmp.create();
		m_zone = TimeZone.getDefault();
		app = RuntimeEnvironment.getApplication();
		atHour(m_nHour);
		// what the process start does through WorkManager's InitializationProvider (Robolectric
		// runs no content provider by itself), for this test's application
		Configuration config = new Configuration.Builder().build();
		WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
		// one run at a time on this machine holds the code's ports (the lock AppHost takes too)
		m_lockFile = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "stocktalk-standin.lock"), "rw");
		m_lock = m_lockFile.getChannel().lock();
		server = new StandInServer(m_tmp.newFolder());
		push = new PushService();
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				server.listen("push", StandInServer.PUSH_PORT, push);
				break;
			} catch (BindException e) {
				// a run that does not take the lock holds the port: wait for it
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(200);
			}
		}

		File dir = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "deviceKey.txt"))) {
			out.write((UUID + "\n").getBytes("EUC-KR"));
		}
		axRepository.setInstance(app);
		UserSetting.setValue("ALRAM", "ALRAM_RECV", "Y");
		UserSetting.setValue("LOGIN", "LOGIN_ID", "user1");
	}

	@Override
	protected void after() {
		if (AxisPush.sharedAxisPush() != null)
			AxisPush.sharedAxisPush().release();
		server.stop();
		WorkManagerImpl.setDelegate(null);
		TimeZone.setDefault(m_zone);
		m_tmp.delete();
		try {
			m_lock.release();
			m_lockFile.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Robolectric hands a broadcast naming its receiver class to every receiver whose filter has
	 * its action as well; Android hands it to the named one only. The receiver the code's explicit
	 * broadcasts of a test never name is taken off.
	 */
	public void dropReceiver(Class<?> receiver) {
		for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
			if (w.broadcastReceiver.getClass() == receiver)
				app.unregisterReceiver(w.broadcastReceiver);
		}
	}

	/** Sets the default zone so that now is nLocalHour o'clock; returns the zone it replaces. */
	public static TimeZone zoneAt(int nLocalHour) {
		TimeZone before = TimeZone.getDefault();
		long utcHour = (System.currentTimeMillis() / 3600000L) % 24;
		int offset = (int) (nLocalHour - utcHour);
		if (offset > 12)
			offset -= 24;
		if (offset < -11)
			offset += 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
		return before;
	}

	/** Sets the zone so that now is nLocalHour o'clock. */
	public void atHour(int nLocalHour) {
		m_nHour = nLocalHour;
		zoneAt(nLocalHour);
		// Android makes a receiver object for each broadcast; Robolectric keeps the one it made at
		// the start. AxisServiceAlarm reads the time when it is made.
		dropReceiver(AxisServiceAlarm.class);
		app.registerReceiver(new AxisServiceAlarm(), new IntentFilter());
	}

	/** Registers the device with the push server as the app's start does. */
	public void registerDevice(String receive) throws Exception {
		push.answer(new org.json.JSONObject("{\"registrationInGubn\":\"R\",\"uniqueUserID\":\"" + UUID
				+ "\",\"userID\":\"user1\",\"receive\":\"" + receive + "\"}"));
	}

	/**
	 * Runs the main looper until done holds, its clock going on with the real one (background
	 * threads and the server run meanwhile).
	 */
	public static void until(String what, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** The next alarm whose broadcast goes to receiver, or null. */
	public ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName()))
				return alarm;
		}
		return null;
	}

	public List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}
}

package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;

@RunWith(RobolectricTestRunner.class)
public class SettingViewTest {

	/** The form side SettingView sees: its objects by name. */
	private static class Form implements AxisFormInterface.piAxisFormInterface {
		final HashMap<String, AxisForm> objects = new HashMap<>();
		public Object getObject(String name) { return objects.get(name); }
		public void runScript(String function, String argument) { }
		public void setFormEvent(String objName, int eventCode) { }
		public void OnMessage(Message msg) { }
		public void closeView(int viewKey, ViewGroup parent) { }
		public int createView(Rect rect, ViewGroup parent) { return -1; }
		public boolean attachForm(int viewKey, String formName) { return false; }
		public void push(String key, String value) { }
		public Object pop(String key) { return null; }
	}

	private static fmProperties.foLayoutProperties props(String name, Rect rect) {
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		prop.m_name = name;
		prop.m_rect = rect;
		prop.m_properties = 3L;
		prop.m_data = name;
		prop.m_fontSize = 15;
		return prop;
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	@Test
	public void tappingTheAlarmRowOpensTheChannelSettings() {
		AxisLayout.initializeLayout(540, 923, 540, 923);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);

		Form form = new Form();
		Rect rect = new Rect(0, 0, 200, 60);
		axButton button = new axButton(activity, props("btItem32", rect), rect);
		axLabel title = new axLabel(activity, props("lbItemTitle32", rect), rect);
		axLabel text = new axLabel(activity, props("lbItemText32", rect), rect);
		form.objects.put("btItem32", button);
		form.objects.put("lbItemTitle32", title);
		form.objects.put("lbItemText32", text);
		root.addView(title.getView());
		root.addView(text.getView());
		root.addView(button.getView());
		shadowOf(Looper.getMainLooper()).idle();

		AxisFormInterface iface = new AxisFormInterface(form);
		new SettingView(activity, iface);

		// a tap on the button reaches SettingView's listener as event 101
		touch(button.getView(), MotionEvent.ACTION_DOWN);
		touch(button.getView(), MotionEvent.ACTION_UP);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.getAction());
		assertEquals("1111", intent.getStringExtra(Settings.EXTRA_CHANNEL_ID));

		// a second tap inside the 300 ms cooldown is swallowed; after it, it clicks again
		touch(button.getView(), MotionEvent.ACTION_DOWN);
		touch(button.getView(), MotionEvent.ACTION_UP);
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		touch(button.getView(), MotionEvent.ACTION_DOWN);
		touch(button.getView(), MotionEvent.ACTION_UP);
		assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// a long press on the label releases without a click
		touch(text.getView(), MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		touch(text.getView(), MotionEvent.ACTION_UP);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// the form script asks for the channel's state: the channel rings without vibrating
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 2;
		args.m_obj = new Object[] { "alarmCheck", "" };
		Message msg = new Message();
		msg.obj = args;
		iface.setListener("RUNMETHOD_LISTENER");
		iface.onRecv(AxisFormInterface.KIND_RUNMETHOD, msg);
		assertEquals("수신음", text.lu_gettext());
	}
}

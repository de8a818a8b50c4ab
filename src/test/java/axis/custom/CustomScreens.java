package axis.custom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.core.define.AxisWizard;
import kr.co.cyvero.StockTalk.connect.LoginTRstruct;
import standin.StandInServer;

/**
 * The custom screens as the app runs them: the stand-in server in-process (serving the app's assets), a wizard
 * in an activity, connected and logged in as a registered device, and the screens' form maps attached to views.
 */
final class CustomScreens {

	static final String PKG = "kr.co.cyvero.StockTalk";
	static final Charset MS949 = Charset.forName("MS949");
	static final String UUID = "7d444840-9dc0-11d1-b245-5ffdce74fad2";

	final StandInServer server;
	final AxisWizard wizard;
	final Activity activity;
	final FrameLayout root;
	final List<Message> events = new ArrayList<Message>();

	CustomScreens() throws IOException {
		AxisLayout.initializeLayout(540, 923, 540, 923);
		AxisEnvironments.setEnvironment(PKG, "MS949", null);
		File key = new File(Environment.getExternalStorageDirectory(), PKG + "/deviceKey.txt");
		key.getParentFile().mkdirs();
		// The key file holds the UUID in MS949 and is written before the wizard is created.
		Files.write(key.toPath(), UUID.getBytes(MS949));
		server = new StandInServer(new File("src/main/assets")).start(0, 0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
		wizard = new AxisWizard();
		wizard.createWizard(root, null);
		// A copy made with Message.obtain is stored, not the message passed in, so the list keeps
		// its own what, args and obj.
		wizard.setOnWizardEventListener(msg -> events.add(Message.obtain(msg)));
		wizard.navigateAxis(1, 5, StandInServer.HOST, server.port("main"), 0);
		// Setup steps do not go on until a matching event is in events. await fails the test if
		// none arrives within 10 seconds.
		await(() -> events.stream().anyMatch(m -> m.what == 1));
		// a registered device, logged in
		byte[] check = (pad("swa", 8) + pad(UUID, 36) + pad("01012345678", 12)).getBytes(MS949);
		// The fields are padded to 8, 36 and 12 characters, which gives 56 bytes. The key 2 is
		// what the await below matches against arg2.
		wizard.sendPacket("PIWOUUID", 2, check, check.length, 1, 0);
		await(() -> events.stream().anyMatch(m -> m.what == 16 && m.arg2 == 2));
		LoginTRstruct login = new LoginTRstruct();
		login.setId(UUID);
		login.setAppName("swa");
		login.setPhoneFlag("01012345678");
		byte[] record = login.getByte();
		wizard.navigateAxis(1, 2, record, record.length, 0);
		await(() -> events.stream().anyMatch(m -> m.what == 4));
	}

	void close() {
		wizard.deleteWizard();
		server.stop();
	}

	/** Attaches a form map to a full-screen view; its view key. */
	int open(String form) {
		int key = wizard.createView(new Rect(0, 0, 540, 923));
		if (!wizard.attachForm(key, form, 1))
			fail(form + " not attached");
		idle();
		return key;
	}

	/** A TR as another screen of the app sends it; the reply body. */
	byte[] send(String tr, String body) {
		// The key grows with the event count, for example 905 when 5 events are recorded. Each
		// reply adds an event, so the next call gets a different key.
		int key = 900 + events.size();
		byte[] b = body.getBytes(MS949);
		wizard.sendPacket(tr, key, b, b.length, 0, 0);
		// Returns the obj of the first event with what 16 and arg2 equal to this key.
		return (byte[]) await(() -> events.stream().anyMatch(m -> m.what == 16 && m.arg2 == key), m -> m.what == 16 && m.arg2 == key).obj;
	}

	/**
	 * Pads with spaces or cuts to exactly n characters. For example, pad("swa", 8) gives "swa"
	 * followed by five spaces.
	 */
	static String pad(String s, int n) {
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < n)
			sb.append(' ');
		return sb.substring(0, n);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	void await(BooleanSupplier condition) {
		// The deadline is 10 seconds of wall time. The main looper is drained before each check,
		// and the loop sleeps 20 ms between checks.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		fail("condition not met");
	}

	private Message await(BooleanSupplier condition, java.util.function.Predicate<Message> which) {
		await(condition);
		return events.stream().filter(which).findFirst().get();
	}

	/** The form in a view (a screen or a list cell). */
	axis.core.view.axForm form(int viewKey) {
		try {
			// The form manager is read from the wizard's private m_pForms field. Any reflection
			// failure becomes an AssertionError.
			java.lang.reflect.Field f = AxisWizard.class.getDeclaredField("m_pForms");
			f.setAccessible(true);
			return ((axis.core.view.axFormManager) f.get(wizard)).getForm(viewKey);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** An object of the form in a view. */
	<T> T object(int viewKey, String name) {
		@SuppressWarnings("unchecked")
		T t = (T) form(viewKey).getObject(name);
		return t;
	}

	/** Views under v of a type, in layout order. */
	static <T extends View> List<T> views(View v, Class<T> type) {
		// Walks depth-first: a view comes before its children, and children are visited in index
		// order.
		List<T> out = new ArrayList<T>();
		if (type.isInstance(v))
			out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(views(((ViewGroup) v).getChildAt(i), type));
		return out;
	}

	void layout() {
		root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(923, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 540, 923);
	}

	void tap(View view) {
		// The root is laid out first so the view has bounds. Both events hit the point (5, 5) in
		// the view's own coordinates, 50 ms apart, and then 400 ms of main-looper time is run.
		layout();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}
}

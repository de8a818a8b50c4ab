package kr.co.cyvero.StockTalk.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.work.WorkManager;

import com.android.vending.billing.PlayBillingStandIn;

import axis.form.define.AxisForm;
import kr.co.cyvero.StockTalk.configure.info.CustomerInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;
import standin.PatternService;
import standin.PushService;
import standin.StandInServer;

/**
 * The host of the app in Robolectric, as the README's start command and the start tests use it: the stand-in
 * server on free ports, the settings that point the code's addresses and ports at it, MainActivity, and what a
 * user and the system do to it — tap an object or a text, type into an edit, back, rotate, answer a permission
 * request — with the screen read back as text (the forms' objects, the texts drawn, a dialog) and drawn into a
 * PNG. Web pages the app opens are taken as loaded. Runs inside a Robolectric test (the sandbox); the main
 * looper's clock follows the real one.
 */
public class AppHost {

	public static final String PKG = "kr.co.cyvero.StockTalk";
	public static final String[] PERMISSIONS = { "android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CALL_PHONE" };

	private static final long QUIET_MS = 800;

	public final StandInServer server;
	public final PushService push = new PushService();
	private ActivityController<MainActivity> m_controller = null;
	/** The app's activities shown, bottom to top (MainActivity's controller among them while it runs). */
	private final List<ActivityController<? extends Activity>> m_stack = new ArrayList<ActivityController<? extends Activity>>();
	/** Whether the host starts the activities the app asks for, as the system does (the start command). */
	private boolean m_bSystem = false;
	/** The app's broadcasts delivered so far (while the host plays the system). */
	private int m_nBroadcasts = 0;
	/** The activities the host paused when another came over them. */
	private final Set<Activity> m_paused = new HashSet<Activity>();
	/** What the app started outside itself since the last call to newOutsideIntents. */
	private final List<Intent> m_outside = new ArrayList<Intent>();
	/** A finger left down by hold(): its window (null: none), the time it went down, where in the window. */
	private View m_heldWindow = null;
	private long m_heldSince;
	private float m_heldX, m_heldY;
	/** The gallery pick the app waits for, and the activity that asked. */
	private Intent m_pick = null;
	private Activity m_pickFrom = null;
	private final List<android.app.Notification> m_notifications = new ArrayList<android.app.Notification>();
	private final List<ShadowAlarmManager.ScheduledAlarm> m_alarms = new ArrayList<ShadowAlarmManager.ScheduledAlarm>();
	private long m_lastClock = 0;
	private final Set<String> m_loadedPages = new HashSet<String>();
	private int m_nToasts = 0;
	private Object m_answered = null;
	/** The forms seen on the screen since the last launch, in the order they came (each once). */
	public final List<String> seen = new ArrayList<String>();

	/**
	 * Starts the stand-in server (serving assets) on free ports and points the app's addresses and ports at it
	 * (axis.host, axis.port.N). With bCodePushPort the push server takes the code's own port 15801 (which the background
	 * alarm path names itself), waiting while another run holds it.
	 */
	public AppHost(File assets) throws IOException {
		this(assets, false);
	}

	public AppHost(File assets, boolean bCodePushPort) throws IOException {
		System.setProperty(CustomerInfo.HOST_PROPERTY, StandInServer.HOST);
		server = new StandInServer(assets).start(0, 0);
		int pushPort;
		try {
			pushPort = listen(server, bCodePushPort ? StandInServer.PUSH_PORT : 0, push);
		} catch (IOException e) {
			server.stop();
			throw e;
		}
		System.setProperty(CustomerInfo.PORT_PROPERTY + StandInServer.MAIN_PORT, String.valueOf(server.port("main")));
		System.setProperty(CustomerInfo.PORT_PROPERTY + StandInServer.ASSET_PORT, String.valueOf(server.port("asset")));
		System.setProperty(CustomerInfo.PORT_PROPERTY + StandInServer.PUSH_PORT, String.valueOf(pushPort));
		// the pattern-search server (PIWOINFO's 221): day and minute searches
		int patternPort = server.listen("pattern", 0, new PatternService(server.custom.market));
		System.setProperty(CustomerInfo.PORT_PROPERTY + PatternService.DAY_PORT, String.valueOf(patternPort));
		System.setProperty(CustomerInfo.PORT_PROPERTY + PatternService.MINUTE_PORT, String.valueOf(patternPort));
		// pay by phone's HTTP service (port 80 in the code's address)
		System.setProperty(CustomerInfo.PORT_PROPERTY + 80, String.valueOf(server.listen("ars", 0, server.paid.ars)));
		// the chat images' HTTP service (port 15910 in the code's address)
		System.setProperty(CustomerInfo.PORT_PROPERTY + StandInServer.CHAT_IMAGE_PORT,
				String.valueOf(server.listen("chatimg", 0, server.custom.chat.images)));
		// the device's media player plays any stream it is given (an hour long, ready at once)
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3600000, 0));
		Application app = RuntimeEnvironment.getApplication();
		// on a device the merged manifest's androidx.startup provider starts WorkManager; Robolectric reads the
		// app's manifest only
		if (!WorkManager.isInitialized()) WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
		Intent bind = new Intent(PlayBillingStandIn.BIND_ACTION).setPackage(PlayBillingStandIn.PACKAGE);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(PlayBillingStandIn.PACKAGE, PlayBillingStandIn.class.getName()), new PlayBillingStandIn());
	}

	/** Listens for the push server on port (0: a free one), waiting a while when another run holds it. */
	private static int listen(StandInServer server, int port, PushService push) throws IOException {
		long end = System.currentTimeMillis() + 120000;
		while (true) {
			try {
				return server.listen("push", port, push);
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) throw e;
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
	}

	public void stop() throws IOException {
		end();
		server.stop();
		System.clearProperty(CustomerInfo.PORT_PROPERTY + StandInServer.MAIN_PORT);
		System.clearProperty(CustomerInfo.PORT_PROPERTY + StandInServer.ASSET_PORT);
		System.clearProperty(CustomerInfo.PORT_PROPERTY + 80);
		System.clearProperty(CustomerInfo.PORT_PROPERTY + StandInServer.PUSH_PORT);
		System.clearProperty(CustomerInfo.PORT_PROPERTY + PatternService.DAY_PORT);
		System.clearProperty(CustomerInfo.PORT_PROPERTY + PatternService.MINUTE_PORT);
	}

	// ---- the app ------------------------------------------------------------------------------------------

	/** Launches MainActivity (as the launcher does) and lets it run until the screen is quiet. */
	public MainActivity launch() {
		return launch(new Intent(Intent.ACTION_MAIN));
	}

	/** Launches MainActivity with this intent (a notification's, with its PUSH_* extras). */
	public MainActivity launch(Intent intent) {
		open(intent);
		settle();
		return activity();
	}

	private void open(Intent intent) {
		end();
		m_loadedPages.clear();
		seen.clear();
		m_controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		m_stack.add(m_controller);
	}

	/** Ends the running activities (back to the launcher, the process stays). */
	public void finish() {
		if (m_stack.isEmpty()) return;
		end();
		settle();
	}

	private void end() {
		for (int i = m_stack.size() - 1; i >= 0; i--) close(m_stack.get(i));
		m_stack.clear();
		m_paused.clear();
		m_controller = null;
	}

	private static void close(ActivityController<? extends Activity> c) {
		if (c.get().isDestroyed()) return;
		c.pause().stop().destroy();
	}

	/** The MainActivity that runs or ran last (finishing when the app has ended), or null. */
	public MainActivity activity() {
		return m_controller == null ? null : m_controller.get();
	}

	/** The activity the screen shows: the one on top, or else the MainActivity that ran last. */
	private Activity front() {
		Activity a = top();
		return a != null ? a : activity();
	}

	/** The activity on top, the one the screen shows (MainActivity, PushActivity, the video player ...), or null. */
	public Activity top() {
		for (int i = m_stack.size() - 1; i >= 0; i--)
			if (!m_stack.get(i).get().isFinishing()) return m_stack.get(i).get();
		return null;
	}

	/**
	 * With bSystem the host starts the activities the app asks for, as the system does: the app's own on top
	 * (MainActivity again gets the intent, singleTop), the others' intents kept for newOutsideIntents, a gallery
	 * pick for pick(). Off, the started intents stay for the test to read.
	 */
	public void playSystem(boolean bSystem) {
		m_bSystem = bSystem;
		// the app's broadcasts too: Robolectric hands one to every manifest receiver whose filter takes its action,
		// an explicit one as well, and keeps one instance of each; system() delivers them as Android does
		Application app = RuntimeEnvironment.getApplication();
		Set<String> manifest = new HashSet<String>();
		try {
			for (android.content.pm.ActivityInfo r : app.getPackageManager().getPackageInfo(PKG, android.content.pm.PackageManager.GET_RECEIVERS).receivers)
				manifest.add(r.name);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		for (ShadowApplication.Wrapper w : new ArrayList<ShadowApplication.Wrapper>(shadowOf(app).getRegisteredReceivers()))
			if (manifest.contains(w.broadcastReceiver.getClass().getName())) app.unregisterReceiver(w.broadcastReceiver);
		m_nBroadcasts = shadowOf(app).getBroadcastIntents().size();
	}

	/** Starts an activity as the system does for an intent: an app's own, or else one outside it (kept). */
	public void startActivity(Intent intent) {
		start(intent);
		settle();
	}

	private void start(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName c = intent.getComponent();
		if (c == null) {
			android.content.pm.ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
			if (r != null && r.activityInfo != null && PKG.equals(r.activityInfo.packageName)) c = new ComponentName(PKG, r.activityInfo.name);
		}
		if (c == null || !PKG.equals(c.getPackageName())) {
			m_outside.add(intent);
			return;
		}
		if (c.getClassName().equals(MainActivity.class.getName())) {
			if (activity() == null || activity().isFinishing()) {
				open(intent.getComponent() == null ? new Intent(intent).setComponent(c) : intent);
				return;
			}
			// singleTop, CLEAR_TOP: the activities over it go, it gets the intent
			while (m_stack.get(m_stack.size() - 1) != m_controller) close(m_stack.remove(m_stack.size() - 1));
			m_controller.newIntent(intent);
		} else {
			Activity under = top();
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
				for (ActivityController<? extends Activity> a : m_stack)
					if (a.get() == under && m_paused.add(under)) a.pause();
				m_stack.add(Robolectric.buildActivity(cls, intent).setup());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The system's part after each step: the activities the app started, the finished ones closed. */
	private void system() {
		if (m_bSystem) {
			Application app = RuntimeEnvironment.getApplication();
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
				if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) continue;	// allow / deny
				if (Intent.ACTION_PICK.equals(i.getAction()) || Intent.ACTION_GET_CONTENT.equals(i.getAction())) {
					m_pick = i;
					m_pickFrom = top();
				}
				start(i);
			}
		}
		if (m_bSystem) {
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			while (m_nBroadcasts < sent.size()) deliver(sent.get(m_nBroadcasts++));
		}
		// a finished activity is destroyed, the one under it resumes
		boolean bClosed = false;
		for (int i = m_stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = m_stack.get(i);
			if (!c.get().isFinishing() || c.get().isDestroyed()) continue;
			close(c);
			if (c != m_controller) m_stack.remove(i);
			bClosed = true;
		}
		Activity a = top();
		if (bClosed && a != null && m_paused.remove(a))
			for (ActivityController<? extends Activity> c : m_stack) if (c.get() == a) c.resume();
	}

	/** The intents the app started outside itself since the last call (a viewer, the dialer, a store ...). */
	public List<Intent> newOutsideIntents() {
		List<Intent> list = new ArrayList<Intent>(m_outside);
		m_outside.clear();
		return list;
	}

	/**
	 * The gallery's part: answers the app's pick with this picture, behind a content URI whose provider gives its
	 * file (MediaStore's _data) as the media provider does.
	 */
	public void pick(File picture) {
		if (m_pick == null) throw new IllegalStateException("no pick asked");
		Intent request = m_pick;
		Activity from = m_pickFrom;
		m_pick = null;
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new Gallery(picture));
		Uri uri = Uri.parse("content://media/external/images/media/" + (1 + Math.abs(picture.getPath().hashCode() % 1000)));
		from.runOnUiThread(() -> shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri)));
		settle();
	}

	/** The media provider's part for one picked picture. */
	private static class Gallery extends android.content.ContentProvider {
		private final File m_file;

		Gallery(File file) {
			m_file = file;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { android.provider.MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { m_file.getAbsolutePath() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/*";
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A browser's link: ACTION_VIEW of the URI, which the app's intent filter takes. */
	public void link(String uri) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE));
	}

	public void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
	}

	/** The permissions the app asked for and has not been answered, or null. */
	public String[] pendingPermissions() {
		Activity a = front();
		if (a == null) return null;
		org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
		return r == null || r == m_answered ? null : r.requestedPermissions;
	}

	/** Answers the app's permission request as the system's dialog does. */
	public void answerPermissions(boolean bAllow) {
		Activity a = front();
		org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
		if (r == null || r == m_answered) throw new IllegalStateException("no permission request");
		m_answered = r;
		int[] results = new int[r.requestedPermissions.length];
		if (bAllow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
		for (int i = 0; i < results.length; i++) results[i] = bAllow ? 0 : -1;
		a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
		settle();
	}

	// ---- time -----------------------------------------------------------------------------------------------

	/** Runs the main looper with its clock following real time for ms. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) step();
	}

	private void step() {
		long now = System.currentTimeMillis();
		long delta = m_lastClock == 0 ? 0 : Math.min(now - m_lastClock, 200);
		m_lastClock = now;
		runLooper(delta);
		completePageLoads();
		playVideos(delta);
		system();
		for (FormView f : forms()) if (!seen.contains(f.name)) seen.add(f.name);
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Runs the main looper's tasks due within ms, each taking a millisecond of the clock while the ms last: on a
	 * device no two tasks run at the same instant (the app takes the time as a notification's id).
	 */
	private static void runLooper(long ms) {
		org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + ms;
		while (true) {
			if (!looper.isIdle()) {
				looper.runOneTask();
				if (SystemClock.uptimeMillis() < end) org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1));
				continue;
			}
			long next = looper.getNextScheduledTaskTime().toMillis();
			if (next == 0 || next > end) break;
			org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
		}
		if (end > SystemClock.uptimeMillis()) org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
	}

	/** Runs until the screen stays the same for a while and no TR awaits its reply (at most maxMs). */
	public void settle(long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		String last = null;
		long since = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			step();
			String now = screen() + "|" + pendingRequests();
			if (!now.equals(last)) {
				last = now;
				since = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - since >= QUIET_MS && pendingRequests() == 0) {
				return;
			}
		}
	}

	public void settle() {
		settle(30000);
	}

	/** Runs until the condition holds; false when it did not within maxMs. */
	public boolean await(BooleanSupplier condition, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean()) return true;
			step();
		}
		return condition.getAsBoolean();
	}

	/** The web engine's part: a page a WebView was given counts as loaded (its client hears so). */
	private void completePageLoads() {
		Activity a = front();
		if (a == null) return;
		for (View v : views(a.getWindow().getDecorView())) {
			if (!(v instanceof WebView)) continue;
			String url = ((WebView) v).getUrl();
			if (url == null || url.isEmpty() || url.equals("about:blank")) continue;
			String key = System.identityHashCode(v) + url;
			android.webkit.WebViewClient client = shadowOf((WebView) v).getWebViewClient();
			if (m_loadedPages.add(key) && client != null) {
				client.onPageStarted((WebView) v, url, null);
				client.onPageFinished((WebView) v, url);
			}
		}
	}

	/**
	 * The media player's part: a video view given a URI gets its player prepared (its listener hears so), and a
	 * playing one moves on with the clock.
	 */
	private void playVideos(long ms) {
		Activity a = front();
		if (a == null) return;
		for (View v : views(a.getWindow().getDecorView())) {
			if (!(v instanceof android.widget.VideoView)) continue;
			org.robolectric.shadows.ShadowVideoView video = shadowOf((android.widget.VideoView) v);
			String uri = video.getVideoURIString();
			if (((android.widget.VideoView) v).isPlaying()) ((android.widget.VideoView) v).seekTo(((android.widget.VideoView) v).getCurrentPosition() + (int) ms);
			if (uri == null || video.getOnPreparedListener() == null || !m_loadedPages.add(System.identityHashCode(v) + uri)) continue;
			video.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
		}
	}

	// ---- what the screen shows -----------------------------------------------------------------------------

	/** A form shown on the screen and its objects. */
	public static class FormView {
		public final int key;
		public final String name;
		public final View view;
		public final Map<String, AxisForm> objects;

		FormView(int key, String name, View view, Map<String, AxisForm> objects) {
			this.key = key;
			this.name = name;
			this.view = view;
			this.objects = objects;
		}
	}

	/** The forms shown, bottom to top. */
	public List<FormView> forms() {
		List<FormView> list = new ArrayList<FormView>();
		Activity a = front();
		if (a == null) return list;
		try {
			Object wizard = a instanceof MainActivity || a instanceof kr.co.cyvero.StockTalk.main.PushActivity ? field(a, "m_pWizard") : null;
			Object manager = wizard == null ? null : field(wizard, "m_pForms");
			if (manager == null) return list;
			@SuppressWarnings("unchecked")
			Map<Integer, Object> views = new TreeMap<Integer, Object>((Map<Integer, Object>) field(manager, "m_hashViews"));
			for (Map.Entry<Integer, Object> e : views.entrySet()) {
				Object form = field(e.getValue(), "m_pForm");
				View container = (View) field(e.getValue(), "m_pContainer");
				if (form == null || container == null || !shown(container)) continue;
				@SuppressWarnings("unchecked")
				Map<String, AxisForm> objects = new LinkedHashMap<String, AxisForm>((Map<String, AxisForm>) field(form, "m_hashObjects"));
				addSubForms(objects);
				String name = (String) form.getClass().getMethod("getFormName").invoke(form);
				list.add(new FormView(e.getKey(), name, container, objects));
			}
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		return list;
	}

	/** Adds the objects of the sub-forms among these (an axForm object whose data names a map), after them. */
	@SuppressWarnings("unchecked")
	private static void addSubForms(Map<String, AxisForm> objects) throws ReflectiveOperationException {
		for (AxisForm o : new ArrayList<AxisForm>(objects.values())) {
			if (!(o instanceof axis.core.view.axForm)) continue;
			Map<String, AxisForm> inner = new LinkedHashMap<String, AxisForm>((Map<String, AxisForm>) field(o, "m_hashObjects"));
			addSubForms(inner);
			for (Map.Entry<String, AxisForm> e : inner.entrySet()) objects.putIfAbsent(e.getKey(), e.getValue());
		}
	}

	/** The form shown under this name, the lowest when several are (an AssertionError when none is). */
	public FormView form(String name) {
		for (FormView f : forms())
			if (f.name.equals(name))
				return f;
		throw new AssertionError(name + " not shown");
	}

	/** True when a form of this name is on the screen. */
	public boolean shows(String formName) {
		for (FormView f : forms()) if (f.name.equals(formName)) return true;
		return false;
	}

	/** The topmost form on the screen, or null. */
	public String topForm() {
		List<FormView> list = forms();
		return list.isEmpty() ? null : list.get(list.size() - 1).name;
	}

	private int pendingRequests() {
		Activity a = front();
		if (a == null) return 0;
		try {
			Object wizard = field(a, "m_pWizard");
			return wizard == null ? 0 : ((Map<?, ?>) field(wizard, "m_mapRequest")).size();
		} catch (ReflectiveOperationException ex) {
			return 0;
		}
	}

	/** The object of this name in the topmost form that shows one, else in the topmost that has one, or null. */
	public AxisForm object(String name) {
		List<FormView> list = forms();
		AxisForm hidden = null;
		for (int i = list.size() - 1; i >= 0; i--) {
			AxisForm o = list.get(i).objects.get(name);
			if (o != null && o.getView() != null && shown(o.getView())) return o;
			if (hidden == null) hidden = o;
		}
		return hidden;
	}

	/** What an object shows: its text or data, a check box's state, a web view's page. */
	public static String text(AxisForm o) {
		String s = call(o, "lu_gettext");
		if (s == null) s = o.getData();
		if (o instanceof axis.form.objects.axCheck) s = (((axis.form.objects.axCheck) o).lu_getchecked() ? "[x] " : "[ ] ") + s;
		View v = o.getView();
		if (v != null) for (View c : views(v)) if (c instanceof WebView && ((WebView) c).getUrl() != null) s = "page " + ((WebView) c).getUrl();
		return s == null ? "" : s;
	}

	private static String call(Object o, String method) {
		try {
			Method m = o.getClass().getMethod(method);
			Object r = m.invoke(o);
			return r == null ? null : String.valueOf(r);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** A text drawn on the screen, where (window coordinates of its box). */
	public static class Drawn {
		public final String text;
		public final float left, top, right, bottom;

		Drawn(String text, float left, float top, float right, float bottom) {
			this.text = text;
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	/** A canvas that keeps the texts drawn on it, with their boxes. */
	private static class TextCanvas extends Canvas {
		final List<Drawn> m_texts = new ArrayList<Drawn>();
		private final android.graphics.Matrix m_matrix = new android.graphics.Matrix();

		TextCanvas(Bitmap bmp) {
			super(bmp);
		}

		private void keep(CharSequence text, float x, float y, Paint paint) {
			String t = text.toString().replace('\n', ' ').trim();
			if (t.isEmpty()) return;
			float w = paint.measureText(text.toString());
			float left = paint.getTextAlign() == Paint.Align.CENTER ? x - w / 2 : paint.getTextAlign() == Paint.Align.RIGHT ? x - w : x;
			Paint.FontMetrics fm = paint.getFontMetrics();
			float[] pts = { left, y + fm.ascent, left + w, y + fm.descent };
			getMatrix(m_matrix);
			m_matrix.mapPoints(pts);
			if (!getClipBounds().intersects((int) (left), (int) (y + fm.ascent), (int) (left + w), (int) (y + fm.descent))) return;
			m_texts.add(new Drawn(t, pts[0], pts[1], pts[2], pts[3]));
		}

		@Override
		public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
			keep(new String(text, index, count), x, y, paint);
			super.drawText(text, index, count, x, y, paint);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			keep(text, x, y, paint);
			super.drawText(text, x, y, paint);
		}

		@Override
		public void drawText(String text, int start, int end, float x, float y, Paint paint) {
			keep(text.substring(start, end), x, y, paint);
			super.drawText(text, start, end, x, y, paint);
		}

		@Override
		public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
			keep(text.subSequence(start, end), x, y, paint);
			super.drawText(text, start, end, x, y, paint);
		}

		@Override
		public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl,
				Paint paint) {
			keep(new String(text, index, count), x, y, paint);
			super.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint);
		}

		@Override
		public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl,
				Paint paint) {
			keep(text.subSequence(start, end), x, y, paint);
			super.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
		}
	}

	/** Draws the activity's window and, over it, a dialog's; the bitmap and the texts drawn. */
	private Bitmap draw(List<Drawn> texts) {
		Activity a = front();
		View decor = a.getWindow().getDecorView();
		int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		TextCanvas canvas = new TextCanvas(bmp);
		canvas.drawColor(Color.BLACK);
		decor.draw(canvas);
		for (View v : windows()) {
			if (modal(v)) {
				canvas.m_texts.clear();		// a dialog covers the window's texts
				canvas.drawColor(0x99000000);
			}
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			v.draw(canvas);
			canvas.restore();
		}
		if (texts != null) texts.addAll(canvas.m_texts);
		return bmp;
	}

	/**
	 * The windows shown over the activities', bottom to top: dialogs, and views the app adds to the window manager
	 * itself (the chart's settings window, its information board).
	 */
	private List<View> windows() {
		List<View> list = new ArrayList<View>();
		Activity a = front();
		if (a == null) return list;
		try {
			Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
			@SuppressWarnings("unchecked")
			List<View> roots = new ArrayList<View>((List<View>) field(global, "mViews"));
			// activities' own windows aside (a dialog may be added before its activity's window is)
			for (View v : roots)
				if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE && v.getWidth() > 0 && !(v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
						&& ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION))
					list.add(v);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	/** Whether a window dims what lies under it and takes every touch (a dialog). */
	private static boolean modal(View window) {
		android.view.ViewGroup.LayoutParams p = window.getLayoutParams();
		return p instanceof android.view.WindowManager.LayoutParams
				&& (((android.view.WindowManager.LayoutParams) p).flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0;
	}

	/** The window a touch at this point reaches: the top one that is modal or holds the point, else the activity's. */
	private View touched(float x, float y) {
		List<View> list = windows();
		for (int i = list.size() - 1; i >= 0; i--) {
			View v = list.get(i);
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			if (modal(v) || (x >= at[0] && x < at[0] + v.getWidth() && y >= at[1] && y < at[1] + v.getHeight())) return v;
		}
		return front().getWindow().getDecorView();
	}

	/** The texts drawn on the screen (a dialog's only, while one is shown), top to bottom, left to right. */
	public List<Drawn> texts() {
		List<Drawn> list = new ArrayList<Drawn>();
		if (front() == null) return list;
		draw(list);
		list.sort((x, y) -> Math.abs(x.top - y.top) > (x.bottom - x.top) / 2 ? Float.compare(x.top, y.top) : Float.compare(x.left, y.left));
		return list;
	}

	/**
	 * The screen as text: the forms shown (bottom to top) with their objects' names and texts, the texts
	 * drawn on the screen a row a line, and a dialog's.
	 */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		for (FormView f : forms()) {
			sb.append("[").append(f.name).append("]");
			for (Map.Entry<String, AxisForm> e : f.objects.entrySet()) {
				AxisForm o = e.getValue();
				View v = o.getView();
				if (v == null || !shown(v)) continue;
				String t = text(o);
				if (t.isEmpty() && !(o instanceof axis.form.objects.axButton) && !(o instanceof axis.form.objects.axEdit)) continue;
				sb.append(" ").append(e.getKey()).append("=\"").append(t).append('"');
			}
			sb.append('\n');
		}
		Activity a = front();
		if (a != null) for (View v : views(a.getWindow().getDecorView()))
			if (v instanceof android.widget.VideoView && shown(v) && shadowOf((android.widget.VideoView) v).getVideoURIString() != null)
				sb.append("[video] ").append(shadowOf((android.widget.VideoView) v).getVideoURIString())
						.append(((android.widget.VideoView) v).isPlaying() ? " playing" : " stopped").append('\n');
		try {	// the app's audio player (the chat room's radio)
			Object player = MainActivity.getExternal() == null ? null : field(MainActivity.getExternal(), "m_pAudioPlayer");
			if (player != null && ((kr.co.cyvero.StockTalk.external.AudioPlayer) player).isPlaying())
				sb.append("[audio] ").append(field(player, "m_strURL")).append(" playing\n");
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		sb.append(dialog() != null ? "[dialog]\n" : "[screen]\n");
		Drawn row = null;
		StringBuilder line = new StringBuilder();
		for (Drawn d : texts()) {
			if (row != null && Math.abs(d.top - row.top) > (row.bottom - row.top) / 2) {
				sb.append("  ").append(line).append('\n');
				line.setLength(0);
			}
			if (line.length() > 0) line.append(" | ");
			line.append(d.text);
			row = d;
		}
		if (line.length() > 0) sb.append("  ").append(line).append('\n');
		return sb.toString();
	}

	/** Toasts shown since the last call. */
	public List<String> newToasts() {
		List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		List<String> texts = new ArrayList<String>();
		for (int i = m_nToasts; i < shown.size(); i++) {
			String t = ShadowToast.getTextOfLatestToast();
			View v = shown.get(i).getView();
			if (v != null) for (View c : views(v)) if (c instanceof TextView) t = ((TextView) c).getText().toString();
			texts.add(t);
		}
		m_nToasts = shown.size();
		return texts;
	}

	/** The notifications the app has posted (and not cancelled). */
	public static List<android.app.Notification> notifications() {
		return shadowOf(notificationManager()).getAllNotifications();
	}

	/** FCM brings a data message with this search key (msgSkey) to the app's messaging service. */
	public static void fcm(String key) {
		org.robolectric.Robolectric.setupService(axis.anytime.push.AxisFirebaseMessagingService.class)
				.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("sender@fcm.googleapis.com").addData("msgSkey", key).build());
	}

	/** Notifications posted since the last call, numbered as notification() takes them: "N title: text [actions]". */
	public List<String> newNotifications() {
		List<String> texts = new ArrayList<String>();
		for (android.app.Notification n : notifications()) {
			boolean bSeen = false;
			for (android.app.Notification m : m_notifications) bSeen |= m == n;
			if (bSeen) continue;
			m_notifications.add(n);
			StringBuilder sb = new StringBuilder().append(m_notifications.size()).append(' ')
					.append(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)).append(": ")
					.append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
			if (n.actions != null) for (android.app.Notification.Action a : n.actions) sb.append(" [").append(a.title).append(']');
			texts.add(sb.toString());
		}
		return texts;
	}

	private static android.app.NotificationManager notificationManager() {
		return (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Taps notification number (as newNotifications counts them; 0 the latest), or its action button of this title,
	 * as the system does: its intent is sent, an auto-cancel notification goes.
	 */
	public void notification(int number, String action) {
		newNotifications();
		if (m_notifications.isEmpty()) throw new IllegalStateException("no notification");
		android.app.Notification n = m_notifications.get((number <= 0 ? m_notifications.size() : number) - 1);
		android.app.PendingIntent pi = n.contentIntent;
		if (action != null) {
			pi = null;
			if (n.actions != null) for (android.app.Notification.Action a : n.actions) if (action.equals(String.valueOf(a.title))) pi = a.actionIntent;
			if (pi == null) throw new IllegalArgumentException("no action " + action);
		}
		if ((n.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0)
			for (android.service.notification.StatusBarNotification sb : notificationManager().getActiveNotifications())
				if (sb.getNotification() == n) notificationManager().cancel(sb.getTag(), sb.getId());
		send(pi);
	}

	/** Sends a pending intent as the system does: an activity started, a broadcast delivered. */
	private void send(android.app.PendingIntent pi) {
		Intent intent = shadowOf(pi).getSavedIntent();
		if (shadowOf(pi).isActivity()) startActivity(intent);
		else if (shadowOf(pi).isBroadcast()) broadcast(intent);
		else throw new IllegalStateException("not an activity or a broadcast: " + intent);
	}

	/**
	 * Delivers a broadcast as the system does: each receiver of the app that takes it (by component, or by the
	 * manifest's filters) gets it in a new instance, on the main thread.
	 */
	public void broadcast(Intent intent) {
		if (!deliver(intent)) throw new IllegalStateException("no receiver for " + intent);
		settle();
	}

	/** Hands a broadcast to each receiver of the app that takes it, a new instance each; false when none does. */
	private boolean deliver(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		List<String> receivers = new ArrayList<String>();
		if (intent.getComponent() != null) receivers.add(intent.getComponent().getClassName());
		else for (android.content.pm.ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(new Intent(intent).setPackage(PKG), 0))
			receivers.add(r.activityInfo.name);
		for (String name : receivers) {
			try {
				((android.content.BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return !receivers.isEmpty();
	}

	/** The device has started: BOOT_COMPLETED. */
	public void boot() {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
	}

	/** True when the app's activity has ended (or was never started). */
	public boolean ended() {
		return top() == null;
	}

	/** The dialog on the screen, or null. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Draws the screen (and a dialog over it) into a PNG. */
	public void png(File file) throws IOException {
		if (front() == null) return;
		Bitmap bmp = draw(null);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	// ---- what the user does --------------------------------------------------------------------------------

	/**
	 * Taps, as a finger on the screen: the middle of the object of this name in the topmost form that has
	 * one, or else of the text shown (a dialog's while one is shown).
	 */
	public void tap(String nameOrText) {
		float[] at = find(nameOrText);
		touch(at[0], at[1], at[0], at[1], 60);
	}

	/** The point of this object or text (window pixels), waiting up to 20 s for it to show. */
	private float[] find(String nameOrText) {
		await(() -> tapPoint(nameOrText) != null, 20000);	// a busy machine may not show it yet
		float[] at = tapPoint(nameOrText);
		if (at == null) throw new IllegalArgumentException("nothing to tap: " + nameOrText);
		return at;
	}

	/** Taps at a point of the screen, in pixels of the PNG (window pixels). */
	public void tapAt(float x, float y) {
		touch(x, y, x, y, 60);
	}

	/**
	 * A finger held on the object or text (or a point, in PNG pixels) past the long-press time; it stays down (what
	 * it shows while held: the chart's board) until lift().
	 */
	public void hold(String nameOrText) {
		float[] at = find(nameOrText);
		holdAt(at[0], at[1]);
	}

	public void holdAt(float x, float y) {
		lift();
		View target = touched(x, y);
		int[] loc = new int[2];
		target.getLocationOnScreen(loc);
		m_heldWindow = target;
		m_heldSince = SystemClock.uptimeMillis();
		m_heldX = x - loc[0];
		m_heldY = y - loc[1];
		dispatch(target, m_heldSince, MotionEvent.ACTION_DOWN, m_heldX, m_heldY);
		run(1000);
		settle();
	}

	/** Lifts a finger hold() left down. */
	public void lift() {
		if (m_heldWindow == null) return;
		View window = m_heldWindow;
		m_heldWindow = null;
		dispatch(window, m_heldSince, MotionEvent.ACTION_UP, m_heldX, m_heldY);
		settle();
	}

	/** A finger put down at one point and moved to another in ms (PNG pixels), then lifted: a drag, or a flick when fast. */
	public void drag(float x1, float y1, float x2, float y2, long ms) {
		touch(x1, y1, x2, y2, ms);
	}

	/**
	 * A finger from one point to another (window pixels) over ms, moving every 16 ms, on the dialog shown or else the
	 * activity's window.
	 */
	private void touch(float x1, float y1, float x2, float y2, long ms) {
		View target = touched(x1, y1);
		int[] loc = new int[2];
		target.getLocationOnScreen(loc);
		long down = SystemClock.uptimeMillis();
		dispatch(target, down, MotionEvent.ACTION_DOWN, x1 - loc[0], y1 - loc[1]);
		boolean bMoves = x1 != x2 || y1 != y2;
		int steps = bMoves ? Math.max(1, (int) (ms / 16)) : 1;
		for (int i = 1; i <= steps; i++) {
			run(bMoves ? 16 : ms);
			if (bMoves) dispatch(target, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps - loc[0], y1 + (y2 - y1) * i / steps - loc[1]);
		}
		dispatch(target, down, MotionEvent.ACTION_UP, x2 - loc[0], y2 - loc[1]);
		settle();
	}

	private static void dispatch(View target, long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		target.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Where a tap on this object or text lands (window coordinates), or null when none is shown. */
	private float[] tapPoint(String nameOrText) {
		float[] at = null;
		AxisForm o = dialog() == null ? object(nameOrText) : null;
		if (o != null && o.getView() != null && shown(o.getView())) {
			int[] loc = new int[2];
			View v = o.getView();
			v.getLocationInWindow(loc);
			at = new float[] { loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f };
		} else {
			for (Drawn d : texts()) {
				if (d.text.equals(nameOrText)) {
					at = new float[] { (d.left + d.right) / 2, (d.top + d.bottom) / 2 };
					break;
				}
			}
		}
		return at;
	}

	/** Types text into the edit of this name (what was there is replaced). */
	public void type(String name, String text) {
		await(() -> object(name) != null, 20000);
		AxisForm o = object(name);
		if (o == null) throw new IllegalArgumentException("no edit " + name);
		for (View v : views(o.getView())) {
			if (v instanceof EditText) {
				v.requestFocus();
				((EditText) v).setText(text);
				settle();
				return;
			}
		}
		throw new IllegalArgumentException(name + " is not an edit");
	}

	/** The back key: a dialog takes it first, then the focused view (a popup of a form's script), then the activity. */
	public void back() {
		Dialog d = dialog();
		List<View> list = windows();
		View top = list.isEmpty() ? null : list.get(list.size() - 1);
		if (d != null && (top == null || top == d.getWindow().getDecorView())) d.onBackPressed();
		else for (int action : new int[] { android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP }) {
			// as the window's view root hands a key: before the input method, then to the window
			android.view.KeyEvent key = new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK);
			if ((top != null ? top : front().getWindow().getDecorView()).dispatchKeyEventPreIme(key)) continue;
			if (top != null) top.dispatchKeyEvent(key);
			else front().dispatchKeyEvent(key);
		}
		settle();
	}

	/**
	 * A first start as a new user: launch, permissions allowed, terms accepted with this phone, registration and
	 * login; whether the home screen shows then with no dialog over it.
	 */
	public boolean register(String phone) {
		launch();
		tap("btOk");
		answerPermissions(true);
		await(() -> "ST000100".equals(topForm()), 30000);
		type("etPhone", phone);
		tap("ckAll");
		tap("btOk");
		tap("btStart");
		return await(() -> shows("ST020000") && dialog() == null, 30000);
	}

	/** Turns the device (portrait <-> landscape). */
	public void rotate() {
		Configuration now = RuntimeEnvironment.getApplication().getResources().getConfiguration();
		RuntimeEnvironment.setQualifiers(now.orientation == Configuration.ORIENTATION_LANDSCAPE ? "+port" : "+land");
		m_controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
		settle();
	}

	/** Alarms the app has set since the last call: "receiver at HH:mm:ss". */
	public List<String> newAlarms() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		List<String> texts = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			if (m_alarms.contains(a)) continue;
			m_alarms.add(a);
			Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
			texts.add((i != null && i.getComponent() != null ? i.getComponent().getShortClassName() : String.valueOf(i)) + " at "
					+ new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US).format(new java.util.Date(a.triggerAtTime)));
		}
		return texts;
	}

	/** The device has this app installed, with a launcher activity PACKAGE.Main (a brokerage app to hand off to). */
	public void install(String pkg) {
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = pkg;
		shadowOf(pm).installPackage(info);
		ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm).addActivityIfNotPresent(launcher);
		android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(launcher, filter);
	}

	/** Fires every alarm the app has set (AlarmManager), as their time had come; how many. */
	public int fireAlarms() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<ShadowAlarmManager.ScheduledAlarm>(shadowOf(am).getScheduledAlarms());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
			if (alarm.interval == 0) am.cancel(alarm.operation);	// a one-time alarm is gone once it fires
			send(alarm.operation);
		}
		settle();
		return alarms.size();
	}

	// ---- helpers --------------------------------------------------------------------------------------------

	public static Object field(Object o, String name) throws ReflectiveOperationException {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// the superclass
			}
		}
		throw new NoSuchFieldException(o.getClass().getName() + "." + name);
	}

	static boolean shown(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			if (p.getVisibility() != View.VISIBLE) return false;
		return true;
	}

	static List<View> views(View root) {
		List<View> list = new ArrayList<View>();
		if (root == null) return list;
		list.add(root);
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) list.addAll(views(g.getChildAt(i)));
		}
		return list;
	}
}

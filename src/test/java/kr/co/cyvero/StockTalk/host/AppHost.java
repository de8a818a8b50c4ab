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
	private long m_lastClock = 0;
	private final Set<String> m_loadedPages = new HashSet<String>();
	private int m_nToasts = 0;
	private int m_nNotifications = 0;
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
		if (m_controller != null) {
			m_controller.pause().stop().destroy();
			m_controller = null;
		}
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
		if (m_controller != null) finish();
		m_loadedPages.clear();
		seen.clear();
		m_controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		settle();
		return activity();
	}

	/** Ends the running activity (back to the launcher, the process stays). */
	public void finish() {
		if (m_controller == null) return;
		m_controller.pause().stop().destroy();
		m_controller = null;
		settle();
	}

	public MainActivity activity() {
		return m_controller == null ? null : m_controller.get();
	}

	public void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
	}

	/** The permissions the app asked for and has not been answered, or null. */
	public String[] pendingPermissions() {
		Activity a = activity();
		if (a == null) return null;
		org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
		return r == null || r == m_answered ? null : r.requestedPermissions;
	}

	/** Answers the app's permission request as the system's dialog does. */
	public void answerPermissions(boolean bAllow) {
		Activity a = activity();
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
		if (delta > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delta));
		else shadowOf(Looper.getMainLooper()).idle();
		completePageLoads();
		for (FormView f : forms()) if (!seen.contains(f.name)) seen.add(f.name);
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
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
		Activity a = activity();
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
		Activity a = activity();
		if (a == null) return list;
		try {
			Object wizard = field(a, "m_pWizard");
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
				String name = (String) form.getClass().getMethod("getFormName").invoke(form);
				list.add(new FormView(e.getKey(), name, container, objects));
			}
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		return list;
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
		Activity a = activity();
		if (a == null) return 0;
		try {
			Object wizard = field(a, "m_pWizard");
			return wizard == null ? 0 : ((Map<?, ?>) field(wizard, "m_mapRequest")).size();
		} catch (ReflectiveOperationException ex) {
			return 0;
		}
	}

	/** The object of this name in the topmost form that has one, or null. */
	public AxisForm object(String name) {
		List<FormView> list = forms();
		for (int i = list.size() - 1; i >= 0; i--) {
			AxisForm o = list.get(i).objects.get(name);
			if (o != null) return o;
		}
		return null;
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
		Activity a = activity();
		View decor = a.getWindow().getDecorView();
		int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		TextCanvas canvas = new TextCanvas(bmp);
		canvas.drawColor(Color.BLACK);
		decor.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			canvas.m_texts.clear();		// the dialog covers the window's texts
			View dv = d.getWindow().getDecorView();
			canvas.drawColor(0x99000000);
			int[] at = new int[2];
			dv.getLocationOnScreen(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			dv.draw(canvas);
			canvas.restore();
		}
		if (texts != null) texts.addAll(canvas.m_texts);
		return bmp;
	}

	/** The texts drawn on the screen (a dialog's only, while one is shown), top to bottom, left to right. */
	public List<Drawn> texts() {
		List<Drawn> list = new ArrayList<Drawn>();
		if (activity() == null) return list;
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

	/** Notifications posted since the last call: "title: text". */
	public List<String> newNotifications() {
		android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<android.app.Notification> all = shadowOf(nm).getAllNotifications();
		List<String> texts = new ArrayList<String>();
		for (int i = m_nNotifications; i < all.size(); i++) {
			android.os.Bundle extras = all.get(i).extras;
			texts.add(extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
		}
		m_nNotifications = all.size();
		return texts;
	}

	/** True when the app's activity has ended (or was never started). */
	public boolean ended() {
		return activity() == null || activity().isFinishing();
	}

	/** The dialog on the screen, or null. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Draws the screen (and a dialog over it) into a PNG. */
	public void png(File file) throws IOException {
		if (activity() == null) return;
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
		await(() -> tapPoint(nameOrText) != null, 20000);	// a busy machine may not show it yet
		float[] at = tapPoint(nameOrText);
		if (at == null) throw new IllegalArgumentException("nothing to tap: " + nameOrText);
		Dialog d = dialog();
		View target = d != null ? d.getWindow().getDecorView() : activity().getWindow().getDecorView();
		if (d != null) {
			int[] loc = new int[2];
			target.getLocationOnScreen(loc);
			at[0] -= loc[0];
			at[1] -= loc[1];
		}
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0);
		target.dispatchTouchEvent(down);
		run(60);
		target.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		settle();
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

	/** The back key: a dialog takes it first. */
	public void back() {
		Dialog d = dialog();
		if (d != null) d.onBackPressed();
		else activity().onBackPressed();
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

	/** Fires every alarm the app has set (AlarmManager), as their time had come; how many. */
	public int fireAlarms() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager shadow = shadowOf(am);
		List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<ShadowAlarmManager.ScheduledAlarm>(shadow.getScheduledAlarms());
		int n = 0;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
			shadow.fireAlarm(alarm);
			n++;
		}
		settle();
		return n;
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

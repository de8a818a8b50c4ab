package kr.co.cyvero.StockTalk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import axis.form.define.AxisForm;
import kr.co.cyvero.StockTalk.external.anytime.PushFixture;
import kr.co.cyvero.StockTalk.host.AppHost;

/**
 * A push opened without the main app (the intent AxisPushReceiver.showMessage starts): PushActivity
 * registers, asks the push server for the message, shows its notification and its popup form, whose
 * button hands the push to MainActivity with the PUSH_ extras and ends the push activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {

	@Rule
	public PushFixture fx = new PushFixture(10);

	/** The objects of the form of this name that the activity's wizard shows, or null. */
	@SuppressWarnings("unchecked")
	private static Map<String, AxisForm> form(PushActivity a, String name) throws ReflectiveOperationException {
		// The wizard is null until the activity creates it; returning null lets the polling loop
		// below keep waiting.
		Object wizard = AppHost.field(a, "m_pWizard");
		if (wizard == null)
			return null;
		// Walks every view of the wizard's forms map, and the first form whose getFormName matches
		// wins; getFormName is called reflectively because the form's type is not visible here.
		for (Object view : ((Map<Integer, Object>) AppHost.field(AppHost.field(wizard, "m_pForms"), "m_hashViews")).values()) {
			Object f = AppHost.field(view, "m_pForm");
			if (f != null && name.equals(f.getClass().getMethod("getFormName").invoke(f)))
				return (Map<String, AxisForm>) AppHost.field(f, "m_hashObjects");
		}
		return null;
	}

	/** A finger on the middle of the view. */
	private static void tap(PushActivity a, View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The centre is in window coordinates: a 200x60 view at (40, 100) gives x = 140 and y =
		// 130.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View decor = a.getWindow().getDecorView();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both events go to the decor view, so the window's hit testing routes them to the view
		// under that point.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void priceAlertPopupWithoutMainApp() throws Exception {
		// Granted before the activity is built, so they already hold from its first lifecycle
		// call.
		shadowOf(fx.app).grantPermissions(AppHost.PERMISSIONS);
		// The returned key is passed to the activity as msgSkey.
		String key = fx.push.addMessage(PushFixture.UUID, new JSONObject("{\"msgGubn\":\"100\",\"hnam\":\"삼성전자\",\"code\":\"005930\","
				+ "\"context\":\"목표가 도달\",\"curr\":\"71000\",\"diff\":\"+2500\",\"rate\":\"3.65\",\"gvol\":\"1234567\",\"time\":\"0930\",\"popup\":\"1\"}"));

		Intent intent = new Intent(Intent.ACTION_VIEW).setClassName(fx.app, PushActivity.class.getName()).putExtra("msgSkey", key);
		PushActivity activity = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
		// The lambda cannot throw a checked exception, so a reflection failure becomes an
		// AssertionError.
		PushFixture.until("the popup", () -> {
			try {
				return form(activity, "ST190100") != null;
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		Notification n = fx.notifications().get(0);
		assertEquals("시세포착", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("삼성전자 목표가 도달", n.extras.getString(Notification.EXTRA_TEXT));

		Map<String, AxisForm> popup = form(activity, "ST190100");
		assertEquals("삼성전자", AppHost.text(popup.get("lbName")));
		// The raw fields are reformatted: "71000" becomes 71,000 and "+2500" becomes ▲2,500.
		assertEquals("71,000", AppHost.text(popup.get("lbCurr")));
		assertEquals("▲2,500", AppHost.text(popup.get("lbDiff")));
		assertEquals("3.65%", AppHost.text(popup.get("lbRate")));
		assertEquals("거래량 1,234,567", AppHost.text(popup.get("lbVol")));
		assertEquals("09:30 현재", AppHost.text(popup.get("lbTime")));

		tap(activity, popup.get("btView").getView());
		// Waits for finishing so the hand-off intent has been recorded before it is read.
		PushFixture.until("the hand-off", activity::isFinishing);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("005930", main.getStringExtra("PUSH_CODE"));
		assertEquals("0300", main.getStringExtra("PUSH_VIEW"));
		assertTrue(form(activity, "ST190100") == null);
	}
}

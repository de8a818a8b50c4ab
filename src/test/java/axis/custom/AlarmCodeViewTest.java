package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import axis.custom.list.FormItem;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axOutput;
import standin.AlarmTrs;

/** A1: the price-alarm code list (ST040100, AlarmCodeView) over the stand-in's alarms. */
@RunWith(RobolectricTestRunner.class)
public class AlarmCodeViewTest {

	private CustomScreens app;
	private final String user = CustomScreens.UUID.substring(0, 12);

	@Before
	public void setUp() throws Exception {
		app = new CustomScreens();
	}

	@After
	public void tearDown() {
		app.close();
	}

	/** The setting screen's save: alarm on, 10h watched, hold at a price. */
	private void save(String code, String holdPrice) {
		String block = "1" + "10000" + "0" + "1" + CustomScreens.pad(holdPrice, 9) + "0" + CustomScreens.pad("", 9)
				+ "0" + CustomScreens.pad("", 9) + "0" + CustomScreens.pad("", 9) + "000  0  0";
		app.send("PIWSPSET", "W" + CustomScreens.pad(user, 12) + CustomScreens.pad("A" + code, 12) + block);
	}

	private List<FormItem> cells() {
		app.layout();
		ListView list = CustomScreens.views(app.root, ListView.class).get(0);
		return CustomScreens.views(list, FormItem.class);
	}

	private String text(FormItem cell, String name) {
		return app.<axOutput>object(cell.getViewKey(), name).lu_getdata();
	}

	@Test
	public void listsTogglesAndDeletesTheUsersAlarms() {
		save("005930", "70000");
		save("000660", "150000");
		app.open("ST040100");
		app.await(() -> cells().size() == 2);

		FormItem first = cells().get(0);
		assertEquals("005930", text(first, "opCode"));
		assertEquals("홀드 70,000원", text(first, "opPrice"));
		assertEquals("10시 감시", text(first, "opTime"));
		axCheck receive = app.object(first.getViewKey(), "ckGubn");
		assertTrue(receive.lu_getchecked());

		// receive off for the first code: the server keeps it stopped, the other one still receives
		app.tap(receive.getView());
		app.await(() -> !app.server.custom.alarms.alarms(user).get(0).receive);
		List<AlarmTrs.Alarm> alarms = app.server.custom.alarms.alarms(user);
		assertEquals("005930", alarms.get(0).code);
		assertTrue(alarms.get(1).receive);

		// delete asks first; confirmed, the list is read again and keeps the other code
		app.tap(app.<axButton>object(first.getViewKey(), "btDelete").getView());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.await(() -> cells().size() == 1 && "000660".equals(text(cells().get(0), "opCode")));
		assertEquals(1, app.server.custom.alarms.alarms(user).size());
	}
}

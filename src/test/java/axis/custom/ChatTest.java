package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.core.view.axForm;
import axis.form.define.AxisForm;
import kr.co.cyvero.StockTalk.host.AppHost;
import kr.co.cyvero.StockTalk.main.MainActivity;
import standin.ChatTrs;

/** C2, C3, C4: from the home screen to the chat-room list, a nickname first, into a room, a message sent comes back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(new File("src/main/assets"));
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	private void register(String phone) {
		host.launch();
		host.tap("확인");
		host.answerPermissions(true);
		host.await(() -> "ST000100".equals(host.topForm()), 30000);
		host.type("etPhone", phone);
		host.tap("전체 동의");
		host.tap("btOk");
		host.tap("시작하기");
		assertTrue(host.await(() -> host.shows("ST020000") && host.dialog() == null, 30000));
	}

	/** A form on the screen by name. */
	private AppHost.FormView form(String name) {
		for (AppHost.FormView f : host.forms())
			if (f.name.equals(name))
				return f;
		throw new AssertionError(name + " not shown");
	}

	private static EditText edit(AxisForm o) {
		return CustomScreens.views(o.getView(), EditText.class).get(0);
	}

	private void type(AxisForm o, String text) {
		edit(o).requestFocus();
		edit(o).setText(text);
		host.settle();
	}

	private void tap(AxisForm o) {
		int[] loc = new int[2];
		o.getView().getLocationInWindow(loc);
		View root = host.activity().getWindow().getDecorView();
		long t = android.os.SystemClock.uptimeMillis();
		float x = loc[0] + o.getView().getWidth() / 2f, y = loc[1] + o.getView().getHeight() / 2f;
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		host.run(60);
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		host.settle();
	}

	@Test
	public void aNicknameThenARoomWhereAMessageSentComesBack() {
		register("01055556666");
		String me = host.server.state.userByPhone("01055556666").uuid;
		String chief = host.server.state.register("", "01099990000").uuid;
		ChatTrs.Room room = host.server.custom.chat.addRoom("주식 토론방", chief, 0);

		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().changeView(2400));
		assertTrue(host.await(() -> host.shows("ST240100"), 30000));

		// no nickname yet: the nickname form over the list; a free one, checked and saved
		axForm login = (axForm) form("ST240100").objects.get("subLogin");
		assertTrue(login.isVisible());
		type((AxisForm) login.lu_getObject("etName"), "개미투자자");
		tap((AxisForm) login.lu_getObject("btCheck"));
		assertEquals("사용할 수 있는 대화명입니다.", ((AxisForm) login.lu_getObject("opMessage")).getData());
		type((AxisForm) login.lu_getObject("etPhone"), "01055556666");
		tap((AxisForm) login.lu_getObject("btEdit"));
		assertEquals("개미투자자", host.server.state.user(me).nick);

		// the list: one cell for the room
		assertTrue(host.await(() -> !login.isVisible() && host.shows("ST240101"), 30000));
		assertEquals("주식 토론방", form("ST240101").objects.get("opName").getData());

		// in the room: enter, then a message sent comes back in the room's list
		host.tap("btEnter");
		assertTrue(host.await(() -> host.shows("ST230000") && room.members.contains(me), 30000));
		type(form("ST230000").objects.get("etMsg"), "안녕하세요 반갑습니다");
		tap(form("ST230000").objects.get("btSend"));
		assertTrue(host.await(() -> room.messages.size() == 1, 30000));
		assertTrue(room.messages.get(0).json.contains("개미투자자"));
		ListView list = (ListView) form("ST230000").objects.get("lvChattingList").getView();
		assertTrue(host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 30000));
		assertTrue(host.screen().contains("안녕하세요 반갑습니다"));
	}
}

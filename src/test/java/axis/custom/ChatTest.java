package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import axis.core.view.axForm;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;
import kr.co.cyvero.StockTalk.host.AppHost;
import kr.co.cyvero.StockTalk.main.FloatingActionButton;
import kr.co.cyvero.StockTalk.configure.parser.NotChatWordParser;
import kr.co.cyvero.StockTalk.main.MainActivity;
import standin.ChatTrs;

/** C1, C3, C2, C4: from the home screen to the chat-room list (a nickname first, checked and saved; the server's rooms), into a room. */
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
		edit(o).setText(text);
		host.settle();
	}

	/** A click as the control reports it (event 101); a tap's long-press timing is the host's clock's. */
	private void tap(AxisForm o) {
		host.activity().runOnUiThread(() -> ObjectUtils.eventCall(o, 101));
		host.settle();
	}

	@Test
	public void aNicknameFirstThenTheRooms() throws Exception {
		register("01055556666");
		String me = host.server.state.userByPhone("01055556666").uuid;
		String chief = host.server.state.register("", "01099990000").uuid;
		ChatTrs.Room room = host.server.custom.chat.addRoom("주식 토론방", chief, 0);
		host.server.custom.chat.say(room, chief, "방장", "어서 오세요", false);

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

		assertEquals("1명", form("ST240101").objects.get("opMembers").getData());
		// the server's forbidden words are the app's now: a message with one is caught before it is sent
		assertTrue(host.server.main().received("PICO1003") != null);
		NotChatWordParser words = new NotChatWordParser(host.activity());
		assertEquals("리딩방", words.checkNotChatWord("무료 리딩방 오세요"));
		assertEquals("N", words.checkNotChatWord("안녕하세요"));

		// C4: into the room (its history), a message sent and shown, out again. The room's layout listener lays the
		// list out anew on every pass, so the host's frames follow its clock, as a device's display does.
		ShadowChoreographer.setPaused(true);
		host.tap("btEnter");
		assertTrue(host.await(() -> host.shows("ST230000") && host.screen().contains("어서 오세요"), 30000));
		AxisForm input = (AxisForm) form("ST230000").objects.get("etMsg");
		type(input, "반갑습니다");
		host.tap("btSend");
		assertTrue(host.await(() -> edit(input).getText().length() == 0 && host.screen().contains("반갑습니다"), 30000));
		assertTrue(room.messages.get(1).json.contains("반갑습니다") && me.equals(room.messages.get(1).uuid));
		host.tap("나가기");
		assertTrue(host.await(() -> !host.shows("ST230000"), 30000));
	}
	/** The home screen's floating chat button, and whether its new-chat dot is lit. */
	private FloatingActionButton fab() {
		return CustomScreens.views(host.activity().findViewById(android.R.id.content), FloatingActionButton.class).get(0);
	}

	private boolean lit() throws Exception {
		java.lang.reflect.Field f = FloatingActionButton.class.getDeclaredField("m_bNewMessage");
		f.setAccessible(true);
		return f.getBoolean(fab());
	}

	@Test
	public void theFloatingButtonOpensTheRoomsUnlessBlacklistedAndLightsOnNewPosts() throws Exception {
		register("01044443333");
		String me = host.server.state.userByPhone("01044443333").uuid;
		assertTrue(host.await(() -> fab().getVisibility() == View.VISIBLE, 30000));
		assertTrue(!lit());

		// a post in a room the user is in lights the button when the home screen asks again (PICO1000)
		String chief = host.server.state.register("", "01099990001").uuid;
		ChatTrs.Room room = host.server.custom.chat.addRoom("종목 토론방", chief, 0);
		room.members.add(me);
		host.server.custom.chat.say(room, chief, "방장", "장 시작합니다", false);
		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().changeView(200));
		assertTrue(host.await(() -> { try { return lit(); } catch (Exception e) { return false; } }, 30000));

		// a blacklisted user is refused with the server's message (PIWOBLAK)
		host.server.state.user(me).chatBlocked = true;
		host.server.state.user(me).chatBlockMessage = "채팅 이용이 제한된 회원입니다";
		host.activity().runOnUiThread(() -> fab().performClick());
		assertTrue(host.await(() -> host.dialog() != null, 30000));
		assertTrue(host.screen().contains("채팅 이용이 제한된 회원입니다"));
		assertTrue(!host.shows("ST240100"));
		host.tap("확인");

		// cleared, the button opens the room list
		host.server.state.user(me).chatBlocked = false;
		host.activity().runOnUiThread(() -> fab().performClick());
		assertTrue(host.await(() -> host.shows("ST240100"), 30000));
	}
}

package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import axis.core.view.axForm;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;
import kr.co.cyvero.StockTalk.host.AppHost;
import kr.co.cyvero.StockTalk.main.FloatingActionButton;
import kr.co.cyvero.StockTalk.configure.parser.NotChatWordParser;
import kr.co.cyvero.StockTalk.main.MainActivity;
import standin.ChatTrs;

/** C1, C3, C2, C4, C5, C6: from the home screen to the chat-room list (a nickname first, checked and saved; the server's rooms), into a room. */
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

	/** A first start registered with this phone; the device's key. */
	private String register(String phone) {
		assertTrue(host.register(phone));
		return host.server.state.userByPhone(phone).uuid;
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
		String me = register("01055556666");
		String chief = host.server.state.register("", "01099990000").uuid;
		ChatTrs.Room room = host.server.custom.chat.addRoom("주식 토론방", chief, 0);
		for (int i = 1; i <= 30; i++) host.server.custom.chat.say(room, chief, "방장", "오늘의 종목 " + i, false);
		host.server.custom.chat.say(room, chief, "방장", "어서 오세요", false);

		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().changeView(2400));
		assertTrue(host.await(() -> host.shows("ST240100"), 30000));

		// no nickname yet: the nickname form over the list. 확인 with nothing typed asks for the phone and a name of
		// one's own; the server refuses an empty name; a free one is checked and saved
		axForm login = (axForm) host.form("ST240100").objects.get("subLogin");
		assertTrue(login.isVisible());
		tap((AxisForm) login.lu_getObject("btEdit"));
		assertTrue(host.shows("ST160002") && host.screen().contains("초기 필명을 수정해 주세요"));
		while (host.shows("ST160002")) host.tap("btOk");
		tap((AxisForm) login.lu_getObject("btCheck"));
		assertTrue(host.await(() -> host.dialog() != null && host.screen().contains("대화명을 입력하세요"), 30000));
		host.tap("확인");
		type((AxisForm) login.lu_getObject("etName"), "개미투자자");
		tap((AxisForm) login.lu_getObject("btCheck"));
		assertEquals("사용할 수 있는 대화명입니다.", ((AxisForm) login.lu_getObject("opMessage")).getData());
		type((AxisForm) login.lu_getObject("etPhone"), "01055556666");
		tap((AxisForm) login.lu_getObject("btEdit"));
		assertEquals("개미투자자", host.server.state.user(me).nick);

		// the list: one cell for the room, in the list below the title
		assertTrue(host.await(() -> !login.isVisible() && host.shows("ST240101"), 30000));
		assertEquals("주식 토론방", host.form("ST240101").objects.get("opName").getData());
		assertEquals("1명", host.form("ST240101").objects.get("opMembers").getData());
		View title = host.form("ST240100").objects.get("lbTitle").getView();
		int[] at = new int[2];
		host.form("ST240101").view.getLocationInWindow(at);
		assertTrue(at[1] >= title.getBottom());
		// the server's forbidden words are the app's now: a message with one is caught before it is sent
		assertTrue(host.server.main().received("PICO1003") != null);
		NotChatWordParser words = new NotChatWordParser(host.activity());
		assertEquals("리딩방", words.checkNotChatWord("무료 리딩방 오세요"));
		assertEquals("N", words.checkNotChatWord("안녕하세요"));

		// C4: into the room as the app opens rooms (with its top view), its history; frames follow the host's
		// clock, as a device's display does, and the room's layout settles
		ShadowChoreographer.setPaused(true);
		host.tap("btEnter");
		assertTrue(host.await(() -> host.shows("ST230000") && host.shows("ST230001") && host.screen().contains("어서 오세요"), 30000));
		assertTrue(host.server.state.user(me).rooms.contains(room.index));
		int[] passes = { 0 };
		host.form("ST230000").view.getViewTreeObserver().addOnGlobalLayoutListener(() -> passes[0]++);
		host.run(500);
		int settled = passes[0];
		host.run(1000);
		assertEquals(settled, passes[0]);

		// an empty message is refused, a message sent shows
		host.newToasts();
		host.tap("btSend");
		assertTrue(host.newToasts().contains("내용을 입력해주세요") && room.messages.size() == 31);
		AxisForm input = (AxisForm) host.form("ST230000").objects.get("etMsg");
		type(input, "반갑습니다");
		// the message box shows its line beside 전송 (a fifth of its rect)
		assertTrue(edit(input).getHeight() * 5 / 4 >= host.form("ST230000").objects.get("btSend").getView().getHeight());
		host.tap("btSend");
		assertTrue(host.await(() -> edit(input).getText().length() == 0 && host.screen().contains("반갑습니다"), 30000));
		assertTrue(room.messages.get(31).json.contains("반갑습니다") && me.equals(room.messages.get(31).uuid));
		// another member's message comes in real time
		host.server.custom.chat.say(room, chief, "방장", "오늘 시황 정리했습니다", false);
		assertTrue(host.await(() -> host.screen().contains("오늘 시황 정리했습니다"), 30000));

		// out: back to the list; the server knows the user left (PICO1020), who stays a member: a new post lights
		// the home screen's chat button
		host.tap("나가기");
		assertTrue(host.await(() -> !host.shows("ST230000") && host.shows("ST240101"), 30000));
		assertTrue(host.await(() -> !host.server.state.user(me).rooms.contains(room.index), 30000));
		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().changeView(200));
		assertTrue(host.await(() -> fab().getVisibility() == View.VISIBLE, 30000));
		host.server.custom.chat.say(room, chief, "방장", "장 마감했습니다", false);
		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().changeView(200));
		assertTrue(host.await(() -> { try { return lit(); } catch (Exception e) { return false; } }, 30000));
	}

	/** The chief's tools on a message (ST230020): 닫기 and a finished action hide them, a later long press shows its writer. */
	@Test
	public void theChiefsToolsCloseAndShowTheWriterPressed() throws Exception {
		String me = register("01077778888");
		host.server.state.user(me).nick = "한강뷰개미";
		ChatTrs.Room room = host.server.custom.chat.addRoom("가치투자방", me, 0);
		String ant = host.server.state.register("", "01099990004").uuid;
		host.server.custom.chat.say(room, ant, "김개미", "방장님 질문요", false);
		host.server.custom.chat.say(room, host.server.state.register("", "01099990005").uuid, "이매도", "저도 질문 있어요", false);
		MainActivity.getMainInterface().getListener().setPushData("linkChatIndex", room.index);
		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().changeView(2400));
		assertTrue(host.await(() -> host.screen().contains("저도 질문 있어요"), 30000));
		axForm tools = (axForm) host.form("ST230000").objects.get("subSelectUser");
		host.hold("저도 질문 있어요");
		host.lift();
		assertTrue(tools.isVisible());
		host.tap("btCancel");
		assertTrue(!tools.isVisible());
		host.hold("방장님 질문요");
		host.lift();
		assertEquals("김개미", ((AxisForm) tools.lu_getObject("opTitle")).getData());
		host.tap("btGoOut");
		host.tap("확인");
		assertTrue(host.await(() -> !tools.isVisible() && room.kicked.contains(ant), 30000));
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
	public void theFloatingButtonOpensTheRoomsUnlessBlacklistedAndTheyPage() throws Exception {
		String me = register("01044443333");
		assertTrue(host.await(() -> fab().getVisibility() == View.VISIBLE, 30000));
		for (int i = 1; i <= ChatTrs.PAGE + 1; i++) host.server.custom.chat.addRoom("토론방 " + i, me, 0);

		// a blacklisted user is refused with the server's message (PIWOBLAK)
		host.server.state.user(me).chatBlocked = true;
		host.server.state.user(me).chatBlockMessage = "채팅 이용이 제한된 회원입니다";
		host.activity().runOnUiThread(() -> fab().performClick());
		assertTrue(host.await(() -> host.dialog() != null, 30000));
		assertTrue(host.screen().contains("채팅 이용이 제한된 회원입니다"));
		assertTrue(!host.shows("ST240100"));
		host.tap("확인");

		// cleared, the button opens the room list; dragged to its end, the list shows the next page
		host.server.state.user(me).chatBlocked = false;
		host.server.state.user(me).nick = "토론왕";
		host.activity().runOnUiThread(() -> fab().performClick());
		assertTrue(host.await(() -> host.shows("ST240101"), 30000));
		AxisForm rooms = host.form("ST240100").objects.get("gxData");
		assertEquals(ChatTrs.PAGE, rooms.getValidRowCount());
		for (int i = 0; i < 10 && rooms.getValidRowCount() == ChatTrs.PAGE; i++) host.drag(150, 400, 150, 60, 200);
		assertEquals(ChatTrs.PAGE + 1, rooms.getValidRowCount());
		host.drag(150, 400, 150, 60, 200);
		assertTrue(host.screen().contains("토론방 21"));
	}
	@Test
	public void aChiefPostsAPictureFromTheGallery() throws Exception {
		String me = register("01022223333");
		host.server.state.user(me).nick = "사진방장";
		ChatTrs.Room room = host.server.custom.chat.addRoom("사진 나눔방", me, 0);
		// the device's gallery: one picture, a few upload parts long
		Bitmap bmp = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		java.util.Random random = new java.util.Random(7);
		for (int y = 0; y < 320; y++)
			for (int x = 0; x < 320; x++)
				bmp.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
		File picture = new File(host.activity().getCacheDir(), "picture.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		byte[] bytes = Files.readAllBytes(picture.toPath());
		assertTrue(bytes.length > 2 * 61440);
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				c.addRow(new Object[] { picture.getAbsolutePath() });
				return c;
			}
			@Override public String getType(Uri uri) { return "image/jpeg"; }
			@Override public Uri insert(Uri uri, ContentValues values) { return null; }
			@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
			@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});

		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().changeView(2400));
		assertTrue(host.await(() -> host.shows("ST240101"), 30000));
		host.tap("btEnter");
		assertTrue(host.await(() -> host.shows("ST230000") && "사진 나눔방".equals(AppHost.text(host.form("ST230000").objects.get("lbTitle"))), 30000));
		host.tap("btGallery");
		Intent pick = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		host.activity().runOnUiThread(() -> shadowOf(host.activity()).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7"))));
		assertTrue(host.await(() -> host.dialog() != null && host.screen().contains("업로드하시겠습니까"), 30000));
		host.tap("확인");
		List<String> toasts = new ArrayList<String>();
		assertTrue(host.await(() -> toasts.addAll(host.newToasts()) && toasts.contains("이미지 파일 업로드 하였습니다"), 60000));

		// the room holds an image message whose address serves the picture; the room reads it back (real time)
		JSONObject posted = new JSONObject(room.messages.get(room.messages.size() - 1).json);
		assertEquals(1, posted.getInt("msgGbn"));
		String address = posted.getString("content");
		try (java.io.InputStream in = new URL(address).openStream()) {
			assertTrue(Arrays.equals(bytes, in.readAllBytes()));
		}
		AxisForm rows = host.form("ST230000").objects.get("gxChattingList");
		assertTrue(host.await(() -> {
			for (int r = 0; r < rows.getValidRowCount(); r++)
				if (String.valueOf(rows.getItemData(r, 2)).contains(address.replace("/", "\\/"))) return true;
			return false;
		}, 30000));
		// and shows the picture it downloads from there
		assertTrue(host.await(() -> {
			for (ImageView v : CustomScreens.views(host.form("ST230000").view, ImageView.class))
				if (v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap() != null
						&& ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == bmp.getWidth() / 2) return true;
			return false;
		}, 30000));
	}
	/** The kind of picture an image object shows now (the same resource shares one constant state). */
	private static Object imageOf(AxisForm image) {
		try {
			java.lang.reflect.Field f = axis.form.objects.axImageView.class.getDeclaredField("m_drawableImage");
			f.setAccessible(true);
			android.graphics.drawable.Drawable d = (android.graphics.drawable.Drawable) f.get(image);
			return d == null ? "none" : d.getConstantState();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theRoomsRadioPlaysWhileItsIconBlinks() throws Exception {
		String me = register("01033334444");
		host.server.state.user(me).nick = "청취자";
		ChatTrs.Room room = host.server.custom.chat.addRoom("라디오 방송방", host.server.state.register("", "01099990002").uuid, 0);
		String stream = "http://127.0.0.1/radio/room1.m3u8";
		room.liveUrl = stream;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));

		// a link to the room opens it as the app opens rooms itself: the room with its top view
		MainActivity.getMainInterface().getListener().setPushData("linkChatIndex", room.index);
		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().changeView(2400));
		assertTrue(host.await(() -> host.shows("ST230001") && host.shows("ST230000")
				&& "라디오 방송방".equals(AppHost.text(host.form("ST230000").objects.get("lbTitle"))), 30000));
		AxisForm icon = host.form("ST230001").objects.get("ivAnim");
		assertTrue(!icon.isVisible());

		// play: the data-charge notice, then the room's stream plays and the icon blinks
		tap(host.form("ST230000").objects.get("btRadio"));
		assertTrue(host.await(() -> host.dialog() != null, 30000));
		host.tap("실행");
		assertTrue(host.await(() -> MainActivity.getExternal().OnRecv(25, null) == 1 && icon.isVisible(), 30000));
		java.util.Set<Object> shown = new java.util.HashSet<Object>();
		assertTrue(host.await(() -> {
			Object image = imageOf(icon);
			if (!"none".equals(image)) shown.add(image);
			return shown.size() >= 2;
		}, 30000));

		// a tap on the icon stops the radio
		tap(icon);
		assertTrue(host.await(() -> MainActivity.getExternal().OnRecv(25, null) == 0 && !icon.isVisible(), 30000));
	}

	/** The room's AlphaGo search (its search bar's 알파고): a name no stock has is refused, a stock's name opens its offer over the home. */
	@Test
	public void theRoomsAlphaGoSearchOpensTheStocksOffer() throws Exception {
		host.server.state.user(register("01022223333")).nick = "투자자";
		ChatTrs.Room room = host.server.custom.chat.addRoom("종목 토론방", host.server.state.register("", "01099990003").uuid, 0);
		MainActivity.getMainInterface().getListener().setPushData("linkChatIndex", room.index);
		host.activity().runOnUiThread(() -> MainActivity.getMainInterface().getListener().changeView(2400));
		assertTrue(host.await(() -> host.shows("ST230000"), 30000));
		tap(host.form("ST230000").objects.get("btSearchOpen"));
		AxisForm word = (AxisForm) ((axForm) host.form("ST230000").objects.get("subSearch")).lu_getObject("etSearch");

		type(word, "없는종목");
		host.tap("btAlpha");
		assertTrue(host.await(() -> host.dialog() != null && host.screen().contains("종목명을 확인하세요"), 30000));
		host.tap("확인");
		type(word, "삼성전자");
		host.tap("btAlpha");
		assertTrue(host.await(() -> host.shows("ST270000") && !host.shows("ST230000") && host.shows("ST020000"), 30000));
		assertEquals("삼성전자", MainActivity.getMainInterface().getListener().getPushData("SEARCH_ALPHAGO_DATA"));
	}
}

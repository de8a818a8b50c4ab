/*
 * Puts three notices on the host's server, one of them marked important, then registers a new user
 * and opens the notice screen ST150000 through the menu bar and the full menu. The test checks
 * that the important notice sits alone in the gxImportant grid and the other two fill gxList
 * newest first. It also checks the grid sizes worked out through the shared layout, and the order
 * of the texts on the rendered screen.
 */
package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.common.AxisLayout;
import axis.form.objects.axGridEx;
import kr.co.cyvero.StockTalk.host.AppHost;

/** V1: the notice list (ST150000, NoticeListView; the full menu's 공지사항, screen 1500) over the stand-in's notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeListViewTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// A fresh host over the app's assets for each test, so notices from one test do not reach
		// another.
		host = new AppHost(new File("src/main/assets"));
	}

	@After
	public void tearDown() throws Exception {
		// The null check covers a constructor that threw before host was set.
		if (host != null) host.stop();
	}

	@Test
	public void importantNoticesGoAboveTheOthers() {
		// The first argument marks a notice important, and only the second call sets it.
		host.server.custom.content.addNotice(false, "신규 기능 안내");
		host.server.custom.content.addNotice(true, "서버 점검 안내");
		host.server.custom.content.addNotice(false, "이벤트 당첨자 발표");
		assertTrue(host.register("01055556666"));
		host.tap("btMenu");
		host.tap("bt1500");
		// The menu form must also be gone, so the grids are read from the notice screen alone.
		assertTrue(host.await(() -> host.shows("ST150000") && !host.shows("ST010000"), 30000));
		axGridEx important = (axGridEx) host.form("ST150000").objects.get("gxImportant");
		axGridEx list = (axGridEx) host.form("ST150000").objects.get("gxList");
		// The list is filled by an asynchronous reply, so this waits for its two rows before the
		// grids are read.
		assertTrue(host.await(() -> list.getValidRowCount() == 2, 30000));

		assertEquals(1, important.getValidRowCount());
		assertEquals("서버 점검 안내", important.getItemData(0, 2));
		assertEquals("Y", important.getItemData(0, 1));
		// newest first
		assertEquals("이벤트 당첨자 발표", list.getItemData(0, 2));
		assertEquals("신규 기능 안내", list.getItemData(1, 2));
		// Column 0 holds the notice number padded to nine digits; the first notice added carries
		// 1, giving "000000001".
		assertEquals(String.format("%09d", 1), list.getItemData(1, 0));
		// the grids are sized to their rows: one important row of 60, the list below its line
		assertEquals((int) AxisLayout.sharedLayout().convertToHeight(60), important.getRect(false).height());
		assertEquals((int) AxisLayout.sharedLayout().convertToHeight(57) + 1, list.getRect(false).top);
		String screen = host.screen();
		// Checked on the rendered text too, not only in the grids' data.
		assertTrue(screen, screen.indexOf("서버 점검 안내") < screen.indexOf("이벤트 당첨자 발표"));
	}
}

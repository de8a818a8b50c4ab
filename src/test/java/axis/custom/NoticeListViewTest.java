package axis.custom;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.form.objects.axGridEx;

/** V1: the notice list (ST150000, NoticeListView) over the stand-in's notices. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListViewTest {

	private CustomScreens app;

	@Before
	public void setUp() throws Exception {
		app = new CustomScreens();
	}

	@After
	public void tearDown() {
		app.close();
	}

	@Test
	public void importantNoticesGoAboveTheOthers() {
		app.server.custom.content.addNotice(false, "신규 기능 안내");
		app.server.custom.content.addNotice(true, "서버 점검 안내");
		app.server.custom.content.addNotice(false, "이벤트 당첨자 발표");
		int key = app.open("ST150000");
		axGridEx important = app.object(key, "gxImportant");
		axGridEx list = app.object(key, "gxList");
		app.await(() -> list.getValidRowCount() == 2);

		assertEquals(1, important.getValidRowCount());
		assertEquals("서버 점검 안내", important.getItemData(0, 2));
		assertEquals("Y", important.getItemData(0, 1));
		// newest first
		assertEquals("이벤트 당첨자 발표", list.getItemData(0, 2));
		assertEquals("신규 기능 안내", list.getItemData(1, 2));
		assertEquals(String.format("%09d", 1), list.getItemData(1, 0));
		// the grids are sized to their rows: one important row of 60, the list below its line
		assertEquals(60, important.getRect(false).height());
		assertEquals(58, list.getRect(false).top);
	}
}

package axis.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import axis.form.define.AxisForm;
import axis.form.objects.axCheck;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;
import kr.co.cyvero.StockTalk.host.AppHost;

/** V5: five domestic indices picked from the stand-in's list (the settings' 홈 지수) are saved for the user, come back on the next visit and head the home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JisuEditTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(new File("src/main/assets"));
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	private AxisForm object(String name) {
		for (AppHost.FormView f : host.forms())
			if (f.name.equals("ST070200"))
				return f.objects.get(name);
		throw new AssertionError("ST070200 not shown");
	}

	/** The settings' 홈 지수 (screen 1600 from the full menu) opens the index choice. */
	private void open() {
		Object asked = host.server.main().received("PIWOJSAD");
		host.tap("btMenu");
		host.tap("bt1600");
		host.tap("btJisu");
		assertTrue(host.await(() -> host.shows("ST070200") && ((axGridEx) object("gxJisuList")).getValidRowCount() == 4, 30000));
		// the saved five (PIWOJSAD) fill the slots when their reply comes: picks before it would be undone
		assertTrue(host.await(() -> host.server.main().received("PIWOJSAD") != asked, 30000));
		host.settle();
	}

	/** A tap on a cell of the index grid, as the grid reports it. */
	private void pick(axGridEx grid, int row, int column) {
		host.activity().runOnUiThread(() -> {
			grid.lu_setrow(row);
			grid.lu_setcolumn(column);
			ObjectUtils.eventCall(grid, 101);
		});
		host.settle();
	}

	@Test
	public void fivePickedIndicesAreSavedAndLoaded() {
		assertTrue(host.register("01044445555"));
		String user = host.server.state.userByPhone("01044445555").uuid.substring(0, 12);

		// the domestic indices, two to a row: 코스피 | 코스피 대형주 / ...
		open();
		axGridEx grid = (axGridEx) object("gxJisuList");
		assertEquals("코스피", grid.getItemData(0, 1));
		assertEquals("101", grid.getItemData(2, 0));
		// picked: 코스피, 코스피200, 코스닥, 코스닥 대형주, and 코스피 again (taken once), 코스피 중형주
		pick(grid, 1, 2);
		pick(grid, 3, 2);
		pick(grid, 3, 4);
		pick(grid, 4, 2);
		pick(grid, 1, 2);
		pick(grid, 2, 2);
		assertEquals("코스피200", ((axCheck) object("JisuBox2")).lu_gettext());
		host.tap("btSave");
		assertTrue(host.await(() -> host.server.custom.content.indices(user, "0") != null && !host.shows("ST070200"), 30000));
		assertArrayEquals(new String[] { "1", "101", "201", "202", "3" }, host.server.custom.content.indices(user, "0"));

		// the next visit shows the saved five
		open();
		assertTrue(host.await(() -> "코스닥 대형주".equals(((axCheck) object("JisuBox4")).lu_gettext()), 30000));
		assertEquals("1", object("Code1").getData());

		// the home's index header shows them in its first row, after a restart too
		host.finish();
		host.launch();
		assertTrue(host.await(() -> host.shows("ST020140") && host.screen().contains("코스닥 대형주"), 30000));
		String screen = host.screen();
		assertTrue(screen, screen.contains("코스피200") && screen.contains("코스피 중형주") && !screen.contains("니케이225"));
		host.tap("해외지수");
		assertTrue(host.await(() -> host.screen().contains("나스닥종합"), 10000));
	}
}

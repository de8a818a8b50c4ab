/*
 * Parses the menu definitions packaged with the app through MenuParser into three maps that it
 * fills in place. It checks that each listed screen number resolves to a form in both directions,
 * and that no menu list holds an unresolved entry.
 */
package kr.co.cyvero.StockTalk.configure.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.cyvero.StockTalk.configure.info.MenuInfo;
import kr.co.cyvero.StockTalk.configure.info.MenuList;

@RunWith(RobolectricTestRunner.class)
public class MenuParserTest {

	@Test
	public void shippedMenusMapEveryScreenTheCodeOpensToAForm() {
		HashMap<String, MenuInfo> byIndex = new HashMap<>();
		HashMap<String, MenuInfo> byForm = new HashMap<>();
		HashMap<String, MenuList> lists = new HashMap<>();

		// getMenus fills the caller's maps in place: menus by four-digit index, menus by form
		// name, and lists by name.
		new MenuParser(RuntimeEnvironment.getApplication()).getMenus(byIndex, byForm, lists);

		// Configure looks screens up as String.format("%04d", n)
		int[] screens = {0, 1, 2, 3, 4, 5, 6, 7, 100, 200, 300, 400, 500, 600, 701, 900, 1600, 2000, 2001, 2002, 2400, 2500, 2800, 2900};
		for (int n : screens) {
			MenuInfo info = byIndex.get(String.format("%04d", n));
			assertNotNull("screen " + n, info);
			// Looking up the screen's form name must give back an equal MenuInfo, so form names
			// cannot clash across these screens.
			assertEquals(info, byForm.get(info.formName));
		}
		MenuInfo home = byIndex.get("0200");
		assertEquals("ST020000", home.formName);
		// The home screen sets both flags, and the intro screen sets neither.
		assertTrue(home.histroy && home.useMenuBar);
		MenuInfo intro = byIndex.get("0000");
		assertFalse(intro.histroy || intro.useMenuBar);

		// menu lists resolve their entries against the index map: no unknown index
		MenuList bottom = lists.get("BottomMenu");
		assertEquals("ST020000", bottom.m_arrMenus.get(0).formName);
		MenuList entire = lists.get("EntireMenu");
		// The entire menu has four groups. The group title labels any failing assertion.
		assertEquals(4, entire.m_arrSubLists.size());
		for (MenuList group : entire.m_arrSubLists)
			for (MenuInfo m : group.m_arrMenus)
				assertNotNull(group.m_strTitle, m);
	}
}

/*
 * Checks the shared scaling, font and colour helpers under Robolectric: the layout singleton built
 * from explicit sizes or from the emulated display, point sizes derived from it, and palette
 * lookups loaded from an app palette file.
 */
package axis.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AxisCommonTest {

	@Test
	public void designGridScalesToTheScreen() {
		// A 1080 by 1846 screen over a 540 by 923 design grid gives ratio 2 on both axes, so 100
		// wide becomes 200 and each rect edge doubles.
		AxisLayout.initializeLayout(1080, 1846, 540, 923);
		AxisLayout layout = AxisLayout.sharedLayout();
		assertEquals(200f, layout.convertToWidth(100), 0.001f);
		assertEquals(20f, layout.convertToHeight(10), 0.001f);
		assertEquals(new Rect(10, 4, 20, 6), layout.convertToRect(new Rect(5, 2, 10, 3)));
		// design point sizes follow the width: 15 points on a 1080-wide screen
		assertEquals(30, AxisFont.getInstance().getFontSizePixelsFromPoints(15));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void contextLayoutReadsTheDisplay() {
		// w360dp at xhdpi (density 2) makes a 720-pixel-wide display, so the width ratio is
		// 720/540, about 1.333.
		AxisLayout.initializeLayout(RuntimeEnvironment.getApplication(), 540, 923);
		assertEquals(720f / 540f, AxisLayout.sharedLayout().getWidthRatio(), 0.001f);
		assertEquals(720f, AxisLayout.sharedLayout().getWidth(), 0.001f);
	}

	@Test
	public void paletteIndexesResolveThroughTheAppPalette() {
		Context context = RuntimeEnvironment.getApplication();
		// Loads the palette named White from PALETTE.INI for the app package; the lookups of 43
		// and 44 below depend on that file's entries.
		AxisColor.loadPalette(context, "kr.co.cyvero.StockTalk", "PALETTE.INI", "White");

		assertEquals(0xFFE61E28L, AxisColor.getColor(43));          // up
		assertEquals(0xFF145AD7, AxisColor.getARGB(44));             // down
		assertEquals(0L, AxisColor.getColor(0));                     // no paint
		// 50 percent of 255 is 127.5, kept as 127, which is the 0x7F alpha byte.
		assertEquals(0x7FE61E28L, AxisColor.getColor(43, 50));       // alpha percent
		assertEquals(0xFF000000L, AxisColor.getColor(99));           // not in the palette
		// above the palette: colour values, opaque when they carry no alpha
		assertEquals(0xFF123456L, AxisColor.getColor(0x123456L));
		assertEquals(0x80123456L, AxisColor.getColor(0x80123456L));
	}
}

/*
 * Checks how ObjectUtils turns raw field strings into display text and colours from a layout's
 * attribute, sub-attribute and edit format, and how a chain of formatters masks typed input and
 * strips the mask again. The first test installs the sign table through AxisEnvironments before
 * any output call, so that sign codes such as 5 or 3 have glyphs to map to.
 */
package axis.form.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.common.AxisEnvironments;
import axis.common.fmProperties;
import axis.form.objects.formatter.AxCommaFormatter;
import axis.form.objects.formatter.AxEditFormatter;
import axis.form.objects.formatter.AxStrFormatter;

@RunWith(RobolectricTestRunner.class)
public class ObjectUtilsTest {

	/**
	 * Builds a layout with the given attribute values and edit format. The text, up and down
	 * colours are fixed at 45, 43 and 44, so each colour assertion shows which of the three was
	 * chosen.
	 */
	private static fmProperties.foLayoutProperties output(long attribute, long subAttribute, String format) {
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		prop.m_attribute = attribute;
		prop.m_subAttribute = subAttribute;
		prop.m_editFormat = format;
		prop.m_textColor = 45;
		prop.m_upColor = 43;
		prop.m_downColor = 44;
		return prop;
	}

	@Test
	public void outputsShowValuesAsTheTilesLayThemOut() {
		HashMap<String, String> signs = new HashMap<>();
		// Numeric sign codes and the plus and minus characters both map to arrow glyphs, while
		// code 3 maps to a blank.
		signs.put("2", "▲");
		signs.put("5", "▼");
		signs.put("3", " ");
		signs.put("+", "▲");
		signs.put("-", "▼");
		AxisEnvironments.setEnvironment("kr.co.cyvero.StockTalk", "MS949", signs);

		// current price: comma, sign dropped, coloured by it
		fmProperties.foLayoutProperties curr = output(65, 32, null);
		assertEquals("1,234,500", ObjectUtils.setOutput("+1234500", curr));
		assertEquals(43, ObjectUtils.getOutputColor("+1234500", curr));
		// A leading minus picks the down colour 44, and a leading plus picks the up colour 43.
		assertEquals(44, ObjectUtils.getOutputColor("-500", curr));
		// diff: a sign code in front, drawn as its glyph
		fmProperties.foLayoutProperties diff = output(65, 64, null);
		// The leading 5 is read as a sign code, not as a digit. The rest, 1500, gets its comma,
		// and code 5 picks the down colour.
		assertEquals("1,500", ObjectUtils.setOutput("51500", diff));
		assertEquals(44, ObjectUtils.getOutputColor("51500", diff));
		assertEquals(45, ObjectUtils.getOutputColor("31500", diff));
		assertEquals("0", ObjectUtils.setOutput("0", diff));
		// without a sign option a leading digit is part of the value
		fmProperties.foLayoutProperties plain = output(1, 0, null);
		assertEquals("51,500", ObjectUtils.setOutput("51500", plain));
		// Without the sign option, even a minus value keeps the text colour 45.
		assertEquals(45, ObjectUtils.getOutputColor("-1", plain));
		// rate with a number pattern, date with a mask
		assertEquals("1.23%", ObjectUtils.setOutput("+1.23", output(65, 16, "0%")));
		assertEquals("-0.50", ObjectUtils.setOutput("-0.5", output(0, 0, "0.00")));
		// Each 9 in the mask takes one digit, and the slashes are copied between them.
		assertEquals("2024/01/05", ObjectUtils.setOutput("20240105", output(0, 0, "9999/99/99")));
		// Null input comes back as null, not as an empty string.
		assertNull(ObjectUtils.setOutput(null, plain));
	}

	@Test
	public void fieldsAndEditFormatsRoundTrip() {
		assertEquals("AB   ", ObjectUtils.convertStringToNString("AB", 5, true));
		// With the flag false and a pad character given, the padding goes on the left, so 42 at
		// width 5 becomes 00042.
		assertEquals("00042", ObjectUtils.convertStringToNString("42", 5, false, "0"));
		assertEquals("ABC", ObjectUtils.convertStringToNString("ABCDEF", 3, true));
		assertEquals("    ", ObjectUtils.convertStringToNString(null, 4, true));

		// axEdit's chain: edit format outermost, commas inside
		AxStrFormatter money = new AxEditFormatter(new AxCommaFormatter(new AxStrFormatter()), "000원");
		assertEquals("1,234,567원", money.MaskingFormat("1234567"));
		assertEquals("1234567", money.RemoveFormat("1,234,567원"));
		AxEditFormatter date = new AxEditFormatter(new AxStrFormatter(), "9999/99/99");
		// Six digits fill the first six 9s, and the slash after them is still emitted. The
		// unfilled rest of the mask is dropped.
		assertEquals("2024/01/", date.MaskingFormat("202401"));
		assertEquals("202401", date.RemoveFormat("2024/01/"));
		// deleting the '/' takes the digit before it along; deleting a digit needs nothing
		assertEquals("20201", date.removeCharacterOnEditText("9999/99/99", "2024/01", 4));
		assertNull(date.removeCharacterOnEditText("9999/99/99", "2024/01", 3));
	}
}

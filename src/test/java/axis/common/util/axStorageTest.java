/*
 * Checks two persistent stores: axStorage, whose typed values survive a re-initialisation only
 * after saveStorage, and axRepository, whose values are keyed by package plus three strings and
 * read as null until set.
 */
package axis.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class axStorageTest {

	@Test
	public void storageKeepsTypesAndPersistsOnSave() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		axStorage.initStorage(activity);
		// A key never set returns the default passed in, here false boxed as a Boolean.
		assertEquals(Boolean.FALSE, axStorage.getValue("SecurityKeypad", false));

		axStorage.setValue("SecurityKeypad", true, false);
		axStorage.setValue("RM_DIR_VER", "040123", false);
		// The third argument is false in every call, and these values are still lost on re-init,
		// so saveStorage is what makes them persist.
		axStorage.setValue("COUNT", 3, false);
		// not saved yet: a restart loses it
		axStorage.initStorage(activity);
		assertEquals("", axStorage.getValue("RM_DIR_VER", ""));

		axStorage.setValue("SecurityKeypad", true, false);
		axStorage.setValue("RM_DIR_VER", "040123", false);
		axStorage.setValue("COUNT", 3, false);
		axStorage.saveStorage();
		axStorage.initStorage(activity);
		assertEquals(Boolean.TRUE, axStorage.getValue("SecurityKeypad", false));
		assertEquals("040123", axStorage.getValue("RM_DIR_VER", ""));
		// The count comes back as an Integer equal to 3, not as text, so each value keeps the type
		// it was stored with.
		assertEquals(3, axStorage.getValue("COUNT", 0));
	}

	@Test
	public void repositoryAnswersNullUntilSet() {
		axRepository.setInstance(RuntimeEnvironment.getApplication());
		axRepository repository = axRepository.getInstance("kr.co.cyvero.StockTalk");
		assertNull(repository.getValue("SAVE_KEY", "SETTING", "SETTING_CHART"));

		repository.setValue("SAVE_KEY", "SETTING", "SETTING_CHART", "Y");
		// A new getInstance for the same package sees the value, while a different second key or a
		// different package still reads null.
		assertEquals("Y", axRepository.getInstance("kr.co.cyvero.StockTalk").getValue("SAVE_KEY", "SETTING", "SETTING_CHART"));
		assertNull(repository.getValue("SAVE_KEY", "HOME", "SETTING_CHART"));
		assertNull(axRepository.getInstance("other.package").getValue("SAVE_KEY", "SETTING", "SETTING_CHART"));
	}
}

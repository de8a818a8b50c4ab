package kr.co.cyvero.StockTalk.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import kr.co.cyvero.StockTalk.host.AppHost;
import axis.custom.InterestView;

/** V11: the terms PDF of the register screen opens in a viewer through the app's FileProvider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TermsAndLinksTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		InterestView.clear();
		host = new AppHost(new File("src/main/assets"));
		host.launch();
		host.tap("btOk");
		host.answerPermissions(true);
		assertTrue(host.await(() -> "ST000100".equals(host.topForm()), 30000));
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	private static byte[] read(InputStream in) throws Exception {
		try (InputStream i = in) {
			return i.readAllBytes();
		}
	}

	@Test
	public void theTermsPdfOpensThroughAContentUri() throws Exception {
		host.tap("btUseView");
		Intent view = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// a content URI the viewer may read (a file:// URI may not leave the app), serving the copied asset
		assertEquals("content", view.getData().getScheme());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertArrayEquals(read(host.activity().getAssets().open("tab/AccessTerms2.pdf")),
				read(host.activity().getContentResolver().openInputStream(view.getData())));
	}
}

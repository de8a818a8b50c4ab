package kr.co.cyvero.StockTalk.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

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
import axis.form.customs.AxBannerView;

/** V11: the terms PDF of the register screen opens in a viewer through the app's FileProvider; a banner's link opens in the browser, its phone link calls or dials. */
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

	private static java.util.List<View> all(View v) {
		java.util.List<View> out = new java.util.ArrayList<View>();
		out.add(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				out.addAll(all(((android.view.ViewGroup) v).getChildAt(i)));
		return out;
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

	@Test
	public void aBannersLinksOpenTheBrowserOrCallOrDial() throws Exception {
		host.type("etPhone", "01012345678");
		host.tap("ckAll");
		host.tap("btOk");
		host.tap("btStart");
		assertTrue(host.await(() -> host.shows("ST020000") && host.dialog() == null, 30000));
		WebView banner = null;
		for (View v : all(host.activity().getWindow().getDecorView()))
			if (v instanceof WebView && shadowOf((WebView) v).getWebViewClient().getClass().getName().startsWith(AxBannerView.class.getName()))
				banner = (WebView) v;
		assertNotNull(banner);

		// a link the banner's page follows: the browser gets it with the device key and phone filled in
		assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "http://event.example/go?devk=&phno=&id=7"));
		Intent open = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://event.example/go?devk=" + host.server.state.userByPhone("01012345678").uuid + "&phno=01012345678&id=7",
				open.getDataString());

		// a phone link: called (the start's permissions hold CALL_PHONE); taken back, the reason is told and 아니요 dials
		assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "tel:0212345678"));
		Intent call = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0212345678", call.getDataString());
		shadowOf(host.activity().getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
		shadowOf(host.activity().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
		assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "tel:0212345678"));
		assertTrue(host.await(() -> host.dialog() != null && host.screen().contains("전화걸기"), 10000));
		host.tap("아니요");
		Intent dial = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0212345678", dial.getDataString());
	}
}

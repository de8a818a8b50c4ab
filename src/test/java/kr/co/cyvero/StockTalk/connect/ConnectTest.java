package kr.co.cyvero.StockTalk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import kr.co.cyvero.StockTalk.host.AppHost;

/** Connect's reconnect path through MainActivity and the stand-in (StartTest covers the sequence to login). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectTest {

	private AppHost host;

	@After
	public void tearDown() throws Exception {
		if (host != null) host.stop();
	}

	@Test
	public void versionReplyOfTheWrongSizeReconnectsUntilTheUserIsAsked() throws Exception {
		host = new AppHost(new File("src/main/assets"));
		AtomicInteger versions = new AtomicInteger();
		host.server.main().addTr("PIWOMVER", (session, body) -> {
			versions.incrementAndGet();
			return new byte[272];
		});
		host.grantPermissions();
		host.launch();

		// each wrong-size reply closes both sessions and connects again; after the last try the user is asked
		assertTrue(host.await(() -> host.dialog() != null, 30000));
		assertTrue(host.screen().contains("통신상태가 원활하지 않습니다."));
		assertEquals(4, versions.get());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/form/ST000100").isFile());

		// "reconnect" starts over
		host.tap("재접속");
		assertTrue(host.await(() -> versions.get() > 4, 10000));
	}
}

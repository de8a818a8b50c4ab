/*
 * Checks ConnectUtil.checkNetwork against Robolectric's ConnectivityManager. It answers true with
 * the default connected network, and false once the active network is disconnected or absent.
 */
package kr.co.cyvero.StockTalk.connect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectUtilTest {

	// S2: the start is blocked exactly when there is no connected network
	@Test
	public void networkCheckAnswersNoWithoutAConnectedNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric's default active network is connected, so the check starts out true.
		assertTrue(ConnectUtil.checkNetwork(context));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(ConnectUtil.checkNetwork(context));

		shadowOf(cm).setActiveNetworkInfo(null);
		// A null active network also gives false.
		assertFalse(ConnectUtil.checkNetwork(context));
	}
}

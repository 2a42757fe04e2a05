/*
 * Prepares Robolectric's host before any activity runs. Every MediaPlayer source reports a 300 ms
 * duration with no preparation delay, Wi-Fi reads as connected, and external storage reads as
 * mounted.
 */
package lorrazo.com;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a device has and Robolectric's host lacks, set before the app runs (by Start and the tests):
 * media info for MediaPlayer, a connected network, mounted external storage and /sdcard.
 */
final class Host {

	static void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// This /sdcard is a real folder on the machine running the tests, so files written under
		// it persist between tests unless deleted.
		new File("/sdcard").mkdirs();
	}
}

/*
 * Shared base for the Robolectric tests. Before each test it prepares the host, records every
 * MediaPlayer the app creates, and clears Login's static session, so no test inherits an earlier
 * test's socket or visitor. Tests that need the show call openServer and then register, which
 * accepts the app's connection into peer. read pulls exact byte counts of what the app sent.
 * touch, vibrated, playing and started observe what a tap or a click did.
 */
package lorrazo.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host as a device gives it, a show's port on loopback 5000 that records what arrives,
 * and registration through Login as a visitor does it.
 */
@RunWith(RobolectricTestRunner.class)
abstract class AppSupport {

	/**
	 * Filled by the create listener in creation order, so the last entry is the player of the
	 * latest sound.
	 */
	final List<MediaPlayer> players = new ArrayList<>();
	ServerSocket server;
	Socket peer;

	@Before
	public void setUpHost() {
		Host.setUp();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Login._client = null;
		Login._os = null;
		Login._isSingle = false;
		Login.id = Login.selseat = Login.selno = Login.serverip = Login.kiosk_msg = null;
	}

	@After
	public void closeServer() throws IOException {
		// Runs after every test, closing the app's side first, so the next openServer can bind
		// port 5000 again.
		if (Login._client != null) Login._client.close();
		if (peer != null) peer.close();
		if (server != null) server.close();
	}

	void openServer() throws IOException {
		server = new ServerSocket();
		// Lets each test rebind port 5000 right after the previous test closed it, even while the
		// old connection lingers in TIME_WAIT.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", 5000));
		// Bounds accept, so a test whose app never connects fails instead of hanging.
		server.setSoTimeout(5000);
	}

	/** Fills Login's fields and presses enter; in multi mode the server takes the connection. */
	Login register(String id, String seat, boolean single) throws IOException {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.editId)).setText(id);
		((EditText) login.findViewById(R.id.editSeat)).setText(seat);
		((EditText) login.findViewById(R.id.editNo)).setText("12");
		((CheckBox) login.findViewById(R.id.chkSingle)).setChecked(single);
		login.findViewById(R.id.enter).performClick();
		// Accepts only when a server is open and Login actually connected. In single mode, or
		// after a failed connect, there is nothing to accept, and accept would wait out the
		// five-second timeout.
		if (server != null && Login._client != null) accept();
		return login;
	}

	void accept() throws IOException {
		peer = server.accept();
		// Bounds each read the same way, so asking for more bytes than the app sent fails after
		// five seconds.
		peer.setSoTimeout(5000);
	}

	byte[] read(int n) throws IOException {
		byte[] b = new byte[n];
		// readFully blocks until exactly n bytes arrive, so a frame split over several writes is
		// still read whole.
		new DataInputStream(peer.getInputStream()).readFully(b);
		return b;
	}

	/** A tap at (x, y) as a finger gives it: down, a move that stays put, and up. */
	static void touch(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	static long vibrated() {
		// Reads the length of the latest vibration from Robolectric's shadow. It is 0 when nothing
		// has vibrated since setup.
		return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** The raw sound of the latest player, checked to be playing. */
	int playing() {
		// Throws an index error if no player has been created yet.
		ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
		assertTrue(player.isReallyPlaying());
		return player.getSourceResId();
	}

	/** The class name of the activity that the screen started next, or null. */
	static String started(Activity screen) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}
}

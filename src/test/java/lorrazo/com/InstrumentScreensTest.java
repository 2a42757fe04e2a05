/*
 * Checks the four instrument screens against the port. Each test registers in multi mode, taps a
 * miss and then hits inside zones, and compares the sound, the vibration length and the exact
 * frame bytes the server receives. Single mode is checked on its own, where taps only play sounds.
 */
package lorrazo.com;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;

/** A tap outside every zone comes first: had it sent anything, the zone's frame would not be first. */
public class InstrumentScreensTest extends AppSupport {

	/**
	 * Every test here needs the server listening before register, or Login's connect fails and
	 * nothing reaches peer.
	 */
	@Before
	public void serverListens() throws IOException {
		openServer();
	}

	View pad(Class<? extends Activity> screen, int id) {
		return buildActivity(screen).setup().get().findViewById(id);
	}

	/** A tap at (x, y), outside every zone, plays, vibrates and sends nothing. */
	void assertMiss(View pad, float x, float y) {
		touch(pad, x, y);
		assertTrue(players.isEmpty());
		assertEquals(0, vibrated());
	}

	/** A tap at (x, y) plays the sound once, vibrates for its length and sends the frame. */
	void assertHit(View pad, float x, float y, int sound, long milliseconds, byte[] frame) throws IOException {
		// Counting before and after separates a new player from one left by an earlier hit.
		int before = players.size();
		touch(pad, x, y);
		assertEquals(before + 1, players.size());
		assertEquals(sound, playing());
		assertEquals(milliseconds, vibrated());
		// Reads exactly the frame's length, so any stray extra bytes would surface as a mismatch
		// in the next hit's frame.
		assertArrayEquals(frame, read(frame.length));
	}

	@Test
	public void jangguZones() throws IOException {
		register("visitor", "A", false);
		View pad = pad(Janggu.class, R.id.btjanggu);
		assertMiss(pad, 300, 200);
		// Janggu frames are five bytes: 02 40 51, then a position byte, then 03. The two zones
		// differ only in that position byte, 0x11 against 0x31.
		assertHit(pad, 200, 200, R.raw.janggu_kung, 80, new byte[] {2, 0x40, 0x51, 0x11, 3});
		assertHit(pad, 700, 200, R.raw.janggu_duck, 80, new byte[] {2, 0x40, 0x51, 0x31, 3});
	}

	@Test
	public void drumZonesSendTheSeat() throws IOException {
		register("visitor", "A", false);
		View pad = pad(Drum.class, R.id.drum);
		assertMiss(pad, 400, 200);
		// The drum sends the longer form: 02 10 52 and a position byte, then the seat as a
		// four-byte little-endian length 1 followed by the text A.
		assertHit(pad, 400, 150, R.raw.drum_duck, 80, new byte[] {2, 0x10, 0x52, 0x11, 1, 0, 0, 0, 'A'});
	}

	@Test
	public void cranZones() throws IOException {
		register("visitor", "A", false);
		View pad = pad(Cran.class, R.id.cran);
		assertMiss(pad, 400, 500);
		assertHit(pad, 400, 300, R.raw.cran, 200, new byte[] {2, 0x40, 0x53, 0x21, 3});
	}

	@Test
	public void jingZones() throws IOException {
		register("visitor", "A", false);
		View pad = pad(Jing.class, R.id.jing);
		assertMiss(pad, 50, 150);
		assertHit(pad, 400, 150, R.raw.jing_jing, 80, new byte[] {2, 0x40, 0x54, 0x11, 3});
	}

	@Test
	public void singleModeScreensPlayWithoutASocket() throws IOException {
		// No socket is opened, and each screen plays a sound different from the ones its
		// multi-mode zones play above.
		register("visitor", "A", true);
		touch(pad(Janggu.class, R.id.btjanggu), 400, 200);
		assertEquals(R.raw.janggu, playing());
		touch(pad(Drum.class, R.id.drum), 400, 300);
		assertEquals(R.raw.drum, playing());
		touch(pad(Cran.class, R.id.cran), 400, 150);
		assertEquals(R.raw.cran_zel, playing());
		touch(pad(Jing.class, R.id.jing), 400, 300);
		assertEquals(R.raw.jing, playing());
	}
}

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

	@Before
	public void registerWithServer() throws IOException {
		openServer();
		register("visitor", "A", false);
	}

	View pad(Class<? extends Activity> screen, int id) {
		return buildActivity(screen).setup().get().findViewById(id);
	}

	void assertNothingHappened() {
		assertTrue(players.isEmpty());
		assertEquals(0, vibrated());
	}

	@Test
	public void jangguZones() throws IOException {
		View pad = pad(Janggu.class, R.id.btjanggu);
		touch(pad, 300, 200);
		assertNothingHappened();
		touch(pad, 200, 200);
		assertEquals(R.raw.janggu_kung, playing());
		assertEquals(80, vibrated());
		assertArrayEquals(new byte[] {2, 0x40, 0x51, 0x11, 3}, read(5));
		touch(pad, 700, 200);
		assertEquals(R.raw.janggu_duck, playing());
		assertArrayEquals(new byte[] {2, 0x40, 0x51, 0x31, 3}, read(5));
	}

	@Test
	public void drumZonesSendTheSeat() throws IOException {
		View pad = pad(Drum.class, R.id.drum);
		touch(pad, 400, 200);
		assertNothingHappened();
		touch(pad, 400, 150);
		assertEquals(R.raw.drum_duck, playing());
		assertEquals(80, vibrated());
		assertArrayEquals(new byte[] {2, 0x10, 0x52, 0x11, 1, 0, 0, 0, 'A'}, read(9));
	}

	@Test
	public void cranZones() throws IOException {
		View pad = pad(Cran.class, R.id.cran);
		touch(pad, 400, 500);
		assertNothingHappened();
		touch(pad, 400, 300);
		assertEquals(R.raw.cran, playing());
		assertEquals(200, vibrated());
		assertArrayEquals(new byte[] {2, 0x40, 0x53, 0x21, 3}, read(5));
	}

	@Test
	public void jingZones() throws IOException {
		View pad = pad(Jing.class, R.id.jing);
		touch(pad, 50, 150);
		assertNothingHappened();
		touch(pad, 400, 150);
		assertEquals(R.raw.jing_jing, playing());
		assertEquals(80, vibrated());
		assertArrayEquals(new byte[] {2, 0x40, 0x54, 0x11, 3}, read(5));
	}
}

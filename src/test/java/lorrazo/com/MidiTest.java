/*
 * Checks Midi, reached the way SelectPager opens it. A tap on the pad plays the chosen instrument,
 * vibrates and sends an eleven-byte frame with the seat and the number, and the buttons switch the
 * instrument. It also checks that in multi mode without a socket a tap tries to connect, while in
 * single mode it does not.
 */
package lorrazo.com;

import android.view.View;

import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class MidiTest extends AppSupport {

	/** Midi as SelectPager opens it for the instrument button that was touched. */
	static Midi openMidi(int instrument) {
		SelectPager pager = buildActivity(SelectPager.class).setup().get();
		touch(pager.findViewById(instrument), 10, 10);
		// The intent SelectPager started is passed on, so Midi gets its extras, such as the page
		// number.
		return buildActivity(Midi.class, shadowOf(pager).getNextStartedActivity()).setup().get();
	}

	@Test
	public void tapPlaysVibratesAndSendsTheSeatAndButtonsSwitchInstrument() throws IOException {
		openServer();
		register("visitor", "A", false);
		Midi midi = openMidi(R.id.h_janggu);
		View pad = midi.findViewById(R.id.imgBtnMidi);

		touch(pad, 10, 10);
		assertEquals(R.raw.janggu, playing());
		assertEquals(180, vibrated());
		// 02 10 51 21, then length 3 and the text A12: seat A followed by the number 12 that
		// register fills in.
		assertArrayEquals(new byte[] {2, 0x10, 0x51, 0x21, 3, 0, 0, 0, 'A', '1', '2'}, read(11));

		// Switching to jing changes the sound, the vibration length from 180 to 200, and the
		// command byte from 0x51 to 0x54.
		midi.findViewById(R.id.btnJing).performClick();
		touch(pad, 10, 10);
		assertEquals(R.raw.jing, playing());
		assertEquals(200, vibrated());
		assertArrayEquals(new byte[] {2, 0x10, 0x54, 0x21, 3, 0, 0, 0, 'A', '1', '2'}, read(11));
	}

	@Test
	public void multiModeWithoutSocketReconnectsAndSingleModeStaysOffline() throws IOException {
		register("visitor", "A", true);
		View pad = openMidi(R.id.h_drum).findViewById(R.id.imgBtnMidi);
		touch(pad, 10, 10);
		assertEquals(R.raw.drum, playing());
		assertNull(Login._client);

		register("visitor", "A", false);		// no server yet: Login stays, now in multi mode
		touch(pad, 10, 10);
		// Both taps fail to connect and leave _client null, yet later taps still try again.
		touch(pad, 10, 10);
		assertNull(Login._client);
		openServer();
		touch(pad, 10, 10);
		// The tap's connect already waits in the server's backlog, so accepting after the tap
		// still finds it.
		accept();
		assertTrue(Login._client.isConnected());
	}
}

/*
 * Checks registration. Multi mode with a listening server connects and opens Home, and single mode
 * opens Home without a socket. An empty ID, or multi mode with no server, stays on Login with a
 * toast.
 */
package lorrazo.com;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppSupport {

	@Test
	public void multiModeConnectsToTheServerAndOpensHome() throws IOException {
		openServer();
		Login login = register("visitor", "A", false);
		assertTrue(Login._client.isConnected());
		assertEquals(Home.class.getName(), started(login));
		// kiosk_msg takes the ID, which ProfileTest later sees Profile send as the kiosk key.
		assertEquals("visitor", Login.kiosk_msg);
	}

	@Test
	public void singleModeNeedsNoServerAndMistakesStayOnLogin() throws IOException {
		Login login = register("visitor", "A", true);
		assertNull(Login._client);
		assertEquals(Home.class.getName(), started(login));

		login = register("", "A", true);
		assertNull(started(login));
		assertEquals("Please enter your ID and seat...", ShadowToast.getTextOfLatestToast());

		// multi mode with no server listening
		login = register("visitor", "A", false);
		// Null because the failed connect resets it. The earlier single-mode run never set it.
		assertNull(Login._client);
		assertNull(started(login));
		assertEquals("Server is not Connected...", ShadowToast.getTextOfLatestToast());
	}
}

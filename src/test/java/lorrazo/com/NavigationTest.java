/*
 * Walks the links between screens. Init shows a splash and then an intro whose regis button opens
 * Login. The buttons of Home and Interactive open their next screens, and one SelectPager touch
 * opens exactly one Midi. It also checks how Init scales its design to the screen size.
 */
package lorrazo.com;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppSupport {

	@Test
	public void initShowsIntroAfterSplashAndRegisOpensLogin() {
		Init init = buildActivity(Init.class).setup().get();
		// During the splash the intro's button is not in the layout yet.
		assertNull(init.findViewById(R.id.regis));
		// Advancing the main looper 1500 ms fires the delayed switch to the intro without waiting
		// in real time.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		init.findViewById(R.id.regis).performClick();
		assertEquals(Login.class.getName(), started(init));
		// Init finishes after opening Login, so back does not return to the intro.
		assertTrue(init.isFinishing());
	}

	@Test
	public void initScalesTheDesignByDeviceSize() {
		// At mdpi a dp equals a pixel. Here 1080x1920 expects a factor of 1.5, and the view's
		// unscaled width of 363 times 1.5 is 544.5, kept as 544.
		RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-mdpi");
		Init init = buildActivity(Init.class).setup().get();
		assertEquals(1.5f, Init.width_convert, 0.001f);
		assertEquals(544, init.findViewById(R.id.idInitiView1).getLayoutParams().width);
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp-mdpi");
		init = buildActivity(Init.class).setup().get();
		// 800x1280 is the unscaled case: factor 1.0, and the view keeps its width of 363.
		assertEquals(1.0f, Init.width_convert, 0);
		assertEquals(363, init.findViewById(R.id.idInitiView1).getLayoutParams().width);
		// 4:3 screens take the height factor for both sides
		RuntimeEnvironment.setQualifiers("w768dp-h1024dp-mdpi");
		// 1024/1280 is 0.8, and 363 × 0.8 = 290.4 gives 290. The width ratio 768/800 would have
		// given 348.
		init = buildActivity(Init.class).setup().get();
		assertEquals(290, init.findViewById(R.id.idInitiView1).getLayoutParams().width);
	}

	@Test
	public void homeOpensShareAndPerformance() {
		Home home = buildActivity(Home.class).setup().get();
		home.findViewById(R.id.tofb).performClick();
		assertEquals(FaceBook.class.getName(), started(home));
		home.findViewById(R.id.toperf).performClick();
		assertEquals(Interactive.class.getName(), started(home));
	}

	@Test
	public void interactiveOpensInstrumentsAndProfile() {
		Interactive interactive = buildActivity(Interactive.class).setup().get();
		interactive.findViewById(R.id.toperf2).performClick();
		assertEquals(SelectPager.class.getName(), started(interactive));
		interactive.findViewById(R.id.tofantaok).performClick();
		assertEquals(Profile.class.getName(), started(interactive));
	}

	@Test
	public void selectPagerOpensMidiOnTheChosenInstrument() {
		SelectPager pager = buildActivity(SelectPager.class).setup().get();
		touch(pager.findViewById(R.id.h_cran), 10, 10);
		Intent midi = shadowOf(pager).getNextStartedActivity();
		assertEquals(Midi.class.getName(), midi.getComponent().getClassName());
		assertEquals("2", midi.getStringExtra("pagenum"));
		// touch sends down, move and up, and only one of them may start Midi.
		assertNull("one tap, one Midi", shadowOf(pager).getNextStartedActivity());
	}
}

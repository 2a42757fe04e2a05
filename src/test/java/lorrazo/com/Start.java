/*
 * Launches the app as the launcher would. It looks up the launch intent from the package manager,
 * builds that activity with Robolectric, and advances the main looper 1.5 s past the splash. It
 * then draws the window into a bitmap, saves it as target/start/screen.png, and prints which
 * layout is showing. Host.setUp runs first so the app finds network, storage and media info.
 */
package lorrazo.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, Robolectric, on a 720x1280 screen: `mvn test -Dtest=Start`.
 * The plain test run leaves it out by its name. It saves a picture of what shows after the splash.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Host.setUp();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The first activity comes from the app's launch intent rather than being named here, so
		// the run follows whichever activity the app declares as its start.
		Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(first, launch).setup().get();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

		View root = screen.getWindow().getDecorView();
		// The 360x640 dp screen at xhdpi gives a 720x1280 decor view, and so a 720x1280 picture.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/start/screen.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The regis button exists only in the intro layout, so its presence tells whether the
		// splash has passed.
		String layout = screen.findViewById(R.id.regis) != null ? "intro" : "init";
		System.out.println("screen: " + first.getSimpleName() + " (" + layout + ")");
		System.out.println("picture: " + file.getAbsolutePath());
	}
}

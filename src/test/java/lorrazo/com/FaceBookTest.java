/*
 * Checks FaceBook both ways on the fixed photo path. With no file it starts nothing and finishes.
 * With any file present it opens a chooser that wraps an ACTION_SEND of that file as image/jpeg.
 */
package lorrazo.com;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class FaceBookTest extends AppSupport {

	@Test
	public void sharesTheSavedPhotoOrNothingWithoutOne() throws IOException {
		File photo = new File("/sdcard/FANTASTICK/ProfileImage.jpg");
		// Deleted first, so a photo left by another test cannot turn this case into a share.
		photo.delete();
		FaceBook none = buildActivity(FaceBook.class).setup().get();
		assertNull(shadowOf(none).getNextStartedActivity());
		assertTrue(none.isFinishing());

		photo.getParentFile().mkdirs();
		// Three arbitrary bytes are enough, because FaceBook checks only that the file exists, not
		// that it is an image.
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		try {
			Intent chooser = shadowOf(buildActivity(FaceBook.class).setup().get()).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());
			assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
		} finally {
			// Removed in finally, so a failed assertion cannot leave a photo behind for other
			// tests.
			photo.delete();
		}
	}
}

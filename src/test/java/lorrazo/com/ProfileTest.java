/*
 * Checks Profile's photo flows. A gallery pick is sent to the server, saved, and shown again when
 * Profile reopens. A camera shot goes through crop, and the kiosk request is answered with a photo
 * by the server. The toasts for no server, no storage, no usable photo and an empty kiosk answer
 * are checked too. Native graphics mode makes bitmaps really encode and decode JPEG. The saved
 * photo is deleted before and after each test.
 */
package lorrazo.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppSupport {

	/**
	 * The path FaceBook shares from, and the test below shows Profile saves to it.
	 */
	static final File PHOTO = new File("/sdcard/FANTASTICK/ProfileImage.jpg");

	@Before
	@After
	public void noSavedPhoto() {
		PHOTO.delete();
	}

	static Profile openProfile() {
		return buildActivity(Profile.class).setup().get();
	}

	static int shownWidth(Profile profile) {
		// The width of the bitmap set as the avatar's background tells which photo is shown.
		return ((BitmapDrawable) profile.findViewById(R.id.log_ava).getBackground()).getBitmap().getWidth();
	}

	static byte[] littleEndian(int n) {
		// Builds the four-byte little-endian length that prefixes blocks in the frames, used here
		// for the server's reply.
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(n).array();
	}

	@Test
	public void galleryPhotoIsSentSavedAndShownAgain() throws IOException {
		openServer();
		register("visitor", "A", false);
		Profile profile = openProfile();
		profile.findViewById(R.id.gallery).performClick();
		ShadowActivity screen = shadowOf(profile);
		Intent pick = screen.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// as most pickers answer: the photo's address, with no bitmap
		File picked = File.createTempFile("picked", ".jpg");
		try (OutputStream out = new FileOutputStream(picked)) {
			// A real JPEG file, since Profile gets only the picked address and must load the
			// picture from it.
			Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Deleted before the send, so the send must use the picture Profile already loaded, not
		// the file.
		picked.delete();

		profile.findViewById(R.id.sendimg).performClick();
		// The header 02 16 98, then the ID as a little-endian length 7 followed by the text
		// visitor.
		assertArrayEquals(new byte[] {2, 16, 98, 7, 0, 0, 0, 'v', 'i', 's', 'i', 't', 'o', 'r'}, read(14));
		// The image follows as its own length-prefixed block: its size is read first, then exactly
		// that many bytes.
		int size = ByteBuffer.wrap(read(4)).order(ByteOrder.LITTLE_ENDIAN).getInt();
		// Decoding back to width 180 shows the sent bytes are the picked photo, not just any JPEG.
		assertEquals(180, BitmapFactory.decodeByteArray(read(size), 0, size).getWidth());
		assertEquals("Send Image Complete..", ShadowToast.getTextOfLatestToast());
		// Sending also saves the photo to the shared path, and a fresh Profile loads it from there
		// at width 180.
		assertTrue(PHOTO.exists());
		assertEquals(180, shownWidth(openProfile()));
	}

	@Test
	public void cameraPhotoGoesToCropAndIsShown() {
		Profile profile = openProfile();
		profile.findViewById(R.id.cam).performClick();
		ShadowActivity screen = shadowOf(profile);
		Intent capture = screen.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Bitmap taken = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		// Answers the capture the way a thumbnail camera does, with a 60x60 bitmap in the data
		// extra.
		screen.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", taken));
		// The captured bitmap goes on to the crop activity in its data extra, with crop set to the
		// string true.
		Intent crop = screen.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals("true", crop.getStringExtra("crop"));
		assertEquals(60, ((Bitmap) crop.getParcelableExtra("data")).getWidth());
		screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", taken));
		// The crop result's bitmap becomes the avatar background.
		assertEquals(60, shownWidth(profile));
	}

	@Test
	public void kioskShowsThePhotoTheServerSendsBack() throws IOException {
		openServer();
		register("visitor", "A", false);
		Profile profile = openProfile();
		Bitmap taken = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		taken.eraseColor(Color.BLUE);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		taken.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		// The reply is written before the kiosk click and waits in the socket, so Profile's read
		// after its request finds it without a second thread.
		OutputStream reply = peer.getOutputStream();
		// Reply header 02 16 101, then a little-endian length and the JPEG bytes.
		reply.write(new byte[] {2, 16, 101});
		reply.write(littleEndian(jpeg.size()));
		jpeg.writeTo(reply);

		profile.findViewById(R.id.kiosk).performClick();
		// The request is 02 16 102 with kiosk_msg, here the ID visitor, as length-prefixed text.
		assertArrayEquals(new byte[] {2, 16, 102, 7, 0, 0, 0, 'v', 'i', 's', 'i', 't', 'o', 'r'}, read(14));
		assertEquals("PHOTO RECEIVED!", ShadowToast.getTextOfLatestToast());
		// The 320-wide reply becomes the avatar, so the shown width identifies it.
		assertEquals(320, shownWidth(profile));
	}

	@Test
	public void toldWhenNoServerNoSdcardNoImageOrNoPhoto() throws IOException {
		// Single mode never connects, so Profile has no socket to send on.
		register("visitor", "A", true);
		Profile offline = openProfile();
		offline.findViewById(R.id.sendimg).performClick();
		assertEquals("Server is not Connected...", ShadowToast.getTextOfLatestToast());
		// Clearing earlier started activities lets the null check below see only what the cam
		// click started.
		shadowOf(offline).clearNextStartedActivities();
		// With storage unmounted, the camera click shows a toast and starts no capture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		offline.findViewById(R.id.cam).performClick();
		assertEquals("No Sdcard!!!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(offline).getNextStartedActivityForResult());

		openServer();
		register("visitor", "A", false);
		PHOTO.getParentFile().mkdirs();
		Files.write(PHOTO.toPath(), new byte[] {1, 2, 3});		// an unreadable saved photo counts as none
		Profile profile = openProfile();
		profile.findViewById(R.id.sendimg).performClick();
		// A saved file that does not decode counts as no image, so the send is refused with this
		// toast.
		assertEquals("Please select the Image...", ShadowToast.getTextOfLatestToast());
		// A reply whose length is zero makes the kiosk click show the no-photo toast. The request
		// it sends is left unread.
		peer.getOutputStream().write(new byte[] {2, 16, 101, 0, 0, 0, 0});
		profile.findViewById(R.id.kiosk).performClick();
		assertEquals("NO PHOTO ", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Drives the photo-adjust activity under Robolectric. The expected red values, such as 200 * 255 /
 * 320 at x = 200, read a pixel's red as its horizontal place in the photo. The tests check that
 * Done writes Temp.jpg to match the on-screen square and starts SmoothCamera with its path. They
 * also check that drag, pinch and EXIF rotation move the picture as expected, and that a failed
 * save, Cancel and Back close without opening the editor.
 */
package com.zaldera.smooth.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapMappingTest {

	/** Started as FirstPage starts it, on a 640 px photo that the 320 px square shows at half size. */
	private BitmapMapping adjust() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BitmapMapping.class)
				.putExtra("path", Device.photo("big", 640).getPath());
		// setup() takes the activity through create, start, resume and visible, so its views have
		// sizes when the tests read them.
		return Robolectric.buildActivity(BitmapMapping.class, intent).setup().get();
	}

	private static Bitmap shown(View view) {
		// Draws the view as it now appears, image matrix included, into a bitmap of its size.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Clicks Done and returns the saved square, after checking that the editor opens on it. */
	private static Bitmap done(BitmapMapping adjust) {
		adjust.findViewById(R.id.donebutton).performClick();
		Intent editor = shadowOf(adjust).getNextStartedActivity();
		assertEquals(SmoothCamera.class.getName(), editor.getComponent().getClassName());
		String path = editor.getStringExtra("path");
		// The first argument is the failure message, so a wrong path shows up in the report.
		assertTrue(path, path.endsWith("/Temp.jpg"));
		assertTrue(adjust.isFinishing());
		return BitmapFactory.decodeFile(path);
	}

	private static void assertRed(int expected, Bitmap bitmap, int x) {
		int red = Color.red(bitmap.getPixel(x, 100));
		// A tolerance of 4 absorbs rounding from scaling and compression.
		assertTrue("red " + red + " at " + x + ", expected " + expected, Math.abs(red - expected) <= 4);
	}

	@Test
	public void doneSavesWhatTheSquareShowsAndOpensTheEditor() throws Exception {
		BitmapMapping adjust = adjust();
		View square = adjust.findViewById(R.id.zoomImageview);
		assertEquals(square.getWidth(), square.getHeight());
		Bitmap shown = shown(square);

		Bitmap saved = done(adjust);

		assertEquals(shown.getWidth(), saved.getWidth());
		// Sampled every 50 px along row 100, the saved square must match the displayed one within
		// the same tolerance.
		for (int x = 10; x < saved.getWidth(); x += 50)
			assertTrue(Math.abs(Color.red(shown.getPixel(x, 100)) - Color.red(saved.getPixel(x, 100))) <= 4);
		// At half size, screen x = 200 shows photo x = 400, whose red is 400 * 255 / 640 = 159,
		// the same as 200 * 255 / 320.
		assertRed(200 * 255 / 320, saved, 200);
	}

	@Test
	public void dragMovesAndPinchZoomsTheSavedSquare() throws Exception {
		BitmapMapping dragged = adjust();
		View square = dragged.findViewById(R.id.zoomImageview);
		Device.touch(square, MotionEvent.ACTION_DOWN, 100, 100);
		Device.touch(square, MotionEvent.ACTION_MOVE, 140, 100);
		Device.touch(square, MotionEvent.ACTION_UP, 140, 100);
		// The picture follows the 40 px drag to the right, so x = 200 now shows what x = 160
		// showed before: 160 * 255 / 320 = 127.
		assertRed(160 * 255 / 320, done(dragged), 200);

		BitmapMapping zoomed = adjust();
		square = zoomed.findViewById(R.id.zoomImageview);
		Device.touch(square, MotionEvent.ACTION_DOWN, 140, 160);
		// The fingers start at x = 140 and 180 and spread to 120 and 200, so their spacing grows
		// from 40 to 80 px.
		Device.touch(square, MotionEvent.ACTION_POINTER_DOWN, 140, 160, 180, 160);
		Device.touch(square, MotionEvent.ACTION_MOVE, 120, 160, 200, 160);
		Device.touch(square, MotionEvent.ACTION_POINTER_UP, 120, 160, 200, 160);
		// Twice the size about x = 160: the square's x = 240 shows what x = 200 showed.
		assertRed(200 * 255 / 320, done(zoomed), 240);
	}

	@Test
	public void aPhotoTurnedByItsExifShowsUpright() throws Exception {
		// Stored 640 x 320 with red growing along x; orientation 6 stands it up, so red grows down.
		Bitmap wide = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 640; x++)
			for (int y = 0; y < 320; y++)
				wide.setPixel(x, y, Color.rgb(x * 255 / 640, 0, 128));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			wide.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// Only the EXIF tag changes and the stored pixels stay wide, so an upright display can
		// come only from reading the tag.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BitmapMapping.class).putExtra("path", file.getPath());
		Bitmap shown = shown(Robolectric.buildActivity(BitmapMapping.class, intent).setup().get().findViewById(R.id.zoomImageview));

		// After the quarter turn, red grows down the view: the pixel near the bottom must be
		// redder than the one near the top by more than 80.
		assertTrue(Color.red(shown.getPixel(100, 300)) - Color.red(shown.getPixel(100, 20)) > 80);
	}

	@Test
	public void doneSavesWhereFoldersMayNotBeWorldWritable() throws Exception {
		BitmapMapping adjust = adjust();
		// From Android 7 on, asking for a world-writable folder throws.
		adjust.getApplicationInfo().targetSdkVersion = 24;
		// A width of 320 shows that the save went through and wrote the full square.
		assertEquals(320, done(adjust).getWidth());
	}

	@Test
	public void aFailedSaveClosesWithoutOpeningTheEditor() throws Exception {
		BitmapMapping adjust = adjust();
		// A folder with a file in it stands where Temp.jpg goes, so the file can't be written.
		assertTrue(new File(adjust.getDir("temp", Context.MODE_PRIVATE), "Temp.jpg/kept").mkdirs());
		adjust.findViewById(R.id.donebutton).performClick();
		assertEquals(null, shadowOf(adjust).getNextStartedActivity());
		assertTrue(adjust.isFinishing());
	}

	@Test
	public void cancelAndBackClose() throws Exception {
		BitmapMapping cancelled = adjust();
		cancelled.findViewById(R.id.cancelbutton).performClick();
		assertTrue(cancelled.isFinishing());

		BitmapMapping backed = adjust();
		backed.onBackPressed();
		assertTrue(backed.isFinishing());
		// Back, like Cancel, must not start the editor.
		assertEquals(null, shadowOf(backed).getNextStartedActivity());
	}
}

/*
 * Checks, under Robolectric, that OverlayMergeBitmap's grayscale and sepia filters and its blend
 * give expected colours on solid square bitmaps, built by filled and compared pixel by pixel with
 * assertPixel.
 */
package psi.store.utility;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayMergeBitmapTest {

	private static Bitmap filled(int size, int color) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Each channel may differ by 1, so rounding in the filters or the blend does not fail a test,
	 * and alpha is not checked.
	 */
	private static void assertPixel(int r, int g, int b, int pixel) {
		assertEquals(r, Color.red(pixel), 1);
		assertEquals(g, Color.green(pixel), 1);
		assertEquals(b, Color.blue(pixel), 1);
	}

	@Test
	public void grayscaleAndSepiaMakeNewBitmapsOfKnownColours() {
		Bitmap photo = filled(4, Color.rgb(200, 100, 50));
		assertPixel(118, 118, 118, OverlayMergeBitmap.toGrayscale(photo).getPixel(1, 1));
		assertPixel(165, 147, 114, OverlayMergeBitmap.toSepia(photo).getPixel(1, 1));
		// The source pixel stays unchanged, so both filters must return new bitmaps.
		assertPixel(200, 100, 50, photo.getPixel(1, 1));
	}

	@Test
	public void blendScalesTheLayerOverTheWholeBase() {
		Bitmap base = filled(8, Color.rgb(200, 100, 50));
		Bitmap result = OverlayMergeBitmap.GrayScaleAndOverlay(base, filled(2, Color.rgb(128, 255, 0)),
				new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		assertEquals(8, result.getWidth());
		// With MULTIPLY, red 200 times 128/255 gives about 100, green 100 times 255/255 stays 100,
		// and blue 50 times 0 gives 0; matching corners 0,0 and 7,7 shows the 2-pixel layer was
		// stretched to the base's 8 pixels.
		assertPixel(100, 100, 0, result.getPixel(0, 0));
		assertPixel(100, 100, 0, result.getPixel(7, 7));
	}
}

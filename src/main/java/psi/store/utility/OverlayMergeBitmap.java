/*
 * The colour filters draw the source once through a ColorMatrix paint. The overlay draws the base
 * first and then a stretched layer through an Xfermode.
 */
package psi.store.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Xfermode;

/**
 * Each method returns a new ARGB_8888 bitmap and leaves its inputs as they are.
 */
public class OverlayMergeBitmap {

	public static Bitmap toGrayscale(Bitmap bitmap) {
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 sets each pixel to its weighted luminance, the same value in all three
		// channels.
		matrix.setSaturation(0);
		return filter(bitmap, matrix);
	}

	public static Bitmap toSepia(Bitmap bitmap) {
		// Each row weights the source R, G and B for one output channel, and alpha passes through;
		// white gives red 1.351 * 255, which is clamped to 255.
		return filter(bitmap, new ColorMatrix(new float[] {
				0.393f, 0.769f, 0.189f, 0, 0,
				0.349f, 0.686f, 0.168f, 0, 0,
				0.272f, 0.534f, 0.131f, 0, 0,
				0, 0, 0, 1, 0 }));
	}

	/**
	 * base, with layer scaled to base's size drawn over it in the given mode.
	 */
	public static Bitmap GrayScaleAndOverlay(Bitmap base, Bitmap layer, Xfermode mode) {
		Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(base, 0, 0, null);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setXfermode(mode);
		// A null source rectangle takes the whole layer and stretches it to the base's bounds; the
		// filter flag smooths that scaling.
		canvas.drawBitmap(layer, null, new Rect(0, 0, base.getWidth(), base.getHeight()), paint);
		return result;
	}

	private static Bitmap filter(Bitmap bitmap, ColorMatrix matrix) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}
}

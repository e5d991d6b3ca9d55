package color.horizontal.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Copies a region of a bitmap into a new ARGB_8888 bitmap by drawing the source rectangle onto a
 * canvas.
 */
public class CropSaveImage {
	/**
	 * Crop a bitmap from GLSurfaceView.
	 * It only work, when GLSurfaceView is use.
	 * @param bitmap
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap cropGLScreenImage(Bitmap bitmap,float x,float y,int width, int height) {
	    // x and y are truncated to int, and the source spans width by height pixels from that
	    // corner.
	    Rect srcRect = new Rect((int)x, (int)y,(int)x+width, (int)y+height);
	    RectF dstRect= new RectF(0,0,width,height);
	     
	    Bitmap cropped = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
	     
	    Canvas canvas = new Canvas(cropped);
	    canvas.drawBitmap(bitmap, srcRect, dstRect, null);
	   return cropped;
	}
}

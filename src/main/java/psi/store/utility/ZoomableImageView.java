/*
 * One Matrix is the displayed transform. fill resets it to a centred cover scale whenever a bitmap
 * is set or the size changes. During a gesture, each event rebuilds it from savedMatrix, captured
 * when the gesture began, plus the translation or scale since then, so a move is measured from the
 * gesture's start rather than from the previous event.
 */
package psi.store.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose picture fills it when set, moves with one finger and zooms with two, through
 * its image matrix.
 */
public class ZoomableImageView extends ImageView {

	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private int mode = NONE;
	private float oldDist;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fill();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fill();
	}

	/**
	 * Scales the picture to cover the view and centres it.
	 */
	private void fill() {
		if (getDrawable() == null || getWidth() == 0)
			return;
		float bw = getDrawable().getIntrinsicWidth(), bh = getDrawable().getIntrinsicHeight();
		// Cover, not fit: the larger ratio makes the picture fill both sides. A 640 x 320 picture
		// in a 320 x 320 view scales by max(0.5, 1) = 1, and a shift of (320 - 640) / 2 = -160
		// centres its width.
		float scale = Math.max(getWidth() / bw, getHeight() / bh);
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - bw * scale) / 2, (getHeight() - bh * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px would give an unsteady ratio, so zoom starts only beyond
			// that distance; otherwise the mode is left as it was.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				// For example, fingers 80 px apart at the start and 160 px apart now give a scale
				// of 2 about the saved midpoint.
				float scale = spacing(event) / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		setImageMatrix(matrix);
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}

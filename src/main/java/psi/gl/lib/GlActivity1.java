/*
 * A subclass must call setRenderer, and setRenderMode if it needs one, before this onCreate runs,
 * because onCreate hands both to the view. requestRender works only after onCreate. Each touch
 * goes first to a long-press detector and then, by its action, to touchDown, touchDrag,
 * touchPointerDown, touchPointerUp, or onclick and touchUp when the last finger lifts. The view is
 * paused and resumed before the subclass's pause and resume, and dispose runs before the activity
 * is torn down.
 */
package psi.gl.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zaldera.smooth.camera.R;

/**
 * An activity around one OpenGL ES 2 view. The renderer and render mode given before onCreate go
 * to that view, and its touches come back as window points to the abstract handlers.
 */
public abstract class GlActivity1 extends Activity {

	private GLSurfaceView.Renderer renderer;
	/**
	 * Continuous by default; in RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender.
	 */
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private GLSurfaceView glView;
	private GestureDetector gestureDetector;
	private Vector3 downPoint;
	private boolean isTap;

	public void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	public void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	public void requestRender() {
		glView.requestRender();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		glView = findViewById(R.id.glSurfaceView);
		// GLSurfaceView needs the client version before setRenderer, and it accepts setRenderer
		// only once per view.
		glView.setEGLContextClientVersion(2);
		glView.setRenderer(renderer);
		glView.setRenderMode(renderMode);
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				longPress();
			}
		});
		final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		glView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				Vector3 point = new Vector3(event.getX(), event.getY(), 0);
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downPoint = point;
					isTap = true;
					touchDown(point);
					break;
				case MotionEvent.ACTION_MOVE:
					// Once the finger strays past the system touch slop from its down point, the
					// gesture stops counting as a tap, even if the finger comes back.
					if (Math.hypot(point.x - downPoint.x, point.y - downPoint.y) > touchSlop)
						isTap = false;
					touchDrag(point, downPoint, event);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					touchPointerDown(event);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchPointerUp(event);
					break;
				case MotionEvent.ACTION_UP:
					// onclick goes first: touchUp ends the touch of an object, which onclick reads.
					if (isTap)
						onclick();
					// touchUp gets both the down point and the lift position, so the subclass can
					// measure the whole gesture.
					touchUp(downPoint, point.x, point.y);
					break;
				}
				// Returning true keeps the rest of the gesture's events coming to this listener
				// after ACTION_DOWN.
				return true;
			}
		});
		create();
	}

	@Override
	protected void onPause() {
		super.onPause();
		glView.onPause();
		pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
		resume();
	}

	@Override
	protected void onDestroy() {
		dispose();
		super.onDestroy();
	}

	public abstract void create();

	public abstract void dispose();

	public abstract void pause();

	public abstract void resume();

	public abstract void touchDown(Vector3 point);

	public abstract void touchUp(Vector3 downPoint, float x, float y);

	public abstract void touchDrag(Vector3 point, Vector3 downPoint, MotionEvent event);

	public abstract void touchPointerDown(MotionEvent event);

	public abstract void touchPointerUp(MotionEvent event);

	public abstract boolean justTouched(boolean isJustTouched);

	public abstract boolean isTouched(boolean isTouched);

	public abstract void longPress();

	public abstract void onclick();
}

package com.zaldera.smooth.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays the device: makes photos, starts the editor as BitmapMapping does, drives its renderer as
 * the GL thread would, and puts fingers on views.
 */
final class Device {

	/** Robolectric's default screen, which the editor's GL view fills. */
	static final int W = 320, H = 470;

	/** A size x size PNG whose red grows with x and green with y. */
	static File photo(String name, int size) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < size; x++)
			for (int y = 0; y < size; y++)
				bitmap.setPixel(x, y, Color.rgb(x * 255 / size, y * 255 / size, 128));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The editor on a photo, with its surface made and first frame drawn. */
	static SmoothCamera editor() throws IOException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmoothCamera.class)
				.putExtra("path", photo("square", 320).getPath());
		ActivityController<SmoothCamera> controller = Robolectric.buildActivity(SmoothCamera.class, intent).setup();
		SmoothCamera editor = controller.get();
		editor.editorRender.onSurfaceCreated(null, null);
		editor.editorRender.onSurfaceChanged(null, W, H);
		frames(editor, 1);
		return editor;
	}

	static void frames(SmoothCamera editor, int count) {
		for (int i = 0; i < count; i++)
			editor.editorRender.onDrawFrame(null);
	}

	static View glView(SmoothCamera editor) {
		return editor.findViewById(R.id.glSurfaceView);
	}

	/** One event with a finger at each x, y pair; the pointer index of a POINTER_ action is 1. */
	static void touch(View view, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
			action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** The world point's place on the window, for the camera's -aspect..aspect by -1..1 span. */
	static float[] toWindow(float worldX, float worldY) {
		float aspect = (float) W / H;
		return new float[] { (worldX / aspect + 1) / 2 * W, (1 - worldY) / 2 * H };
	}
}

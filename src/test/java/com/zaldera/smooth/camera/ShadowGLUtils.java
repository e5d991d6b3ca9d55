package com.zaldera.smooth.camera;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a copy of each bitmap uploaded as a texture, in order, since Robolectric's GL keeps none.
 */
@Implements(GLUtils.class)
public class ShadowGLUtils {

	static final List<Bitmap> uploads = new ArrayList<Bitmap>();

	@Implementation
	protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
		uploads.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
	}
}

/*
 * Reads the current display size through the activity stored by setContext, so setContext must run
 * before any size method. Design-screen lengths are scaled by plain proportion.
 */
package com.zaldera.smooth.camera;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The window's size in pixels, and sizes given for a 720 x 1280 design screen scaled to it.
 */
public class LayoutUtils {

	static final float DESIGN_WIDTH = 720f;
	static final float DESIGN_HEIGHT = 1280f;
	private static Activity activity;

	public static void setContext(Activity context) {
		activity = context;
	}

	private static DisplayMetrics metrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static int getWindowWidth() {
		return metrics().widthPixels;
	}

	public static int getWindowHeight() {
		return metrics().heightPixels;
	}

	public static float getPropWidth(float width) {
		// For example, 360 design pixels on a window 1080 pixels wide give 360 * 1080 / 720 = 540.
		return width * getWindowWidth() / DESIGN_WIDTH;
	}

	public static float getPropHeight(float height) {
		return height * getWindowHeight() / DESIGN_HEIGHT;
	}
}

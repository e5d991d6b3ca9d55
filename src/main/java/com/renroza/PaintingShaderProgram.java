/*
 * Effect program for the effect/painting fragment shader that sets a float uniform named temp,
 * with console output at each step.
 */
package com.renroza;

import android.content.Context;
import android.opengl.GLES20;

public class PaintingShaderProgram extends ShaderProgram {

	int valueLocation;
	float start = 0.1f;
	float end = 1.5f;
	float value = 0.6f;
	String V_VALUE = "temp";

	public PaintingShaderProgram(Context context) {
		// Unlike the other effect programs, this constructor neither sets the filter flag nor
		// calls onInit, so valueLocation stays 0 until onInit is called elsewhere.
		super(false, context, "effect/painting");

	}

	@Override
	void setFilter(boolean isFilter) {
		this.isFilter = isFilter;

	}

	@Override
	public void onInit() {
		System.out.println("onInit = " + value);
		valueLocation = getUniformLoc(V_VALUE);

	}

	@Override
	public void getUniformValues() {
		System.out.println("getUniformValues = " + value);
		GLES20.glUniform1f(valueLocation, this.value);
	}

	@Override
	public void adjust(int percent) {

		// Maps 0..100 onto 0.1..1.5: adjust(50) gives 0.1 + 1.4 * 50 / 100 = 0.8.
		value = start + (end - start) * percent / 100;
		System.out.println("value = " + value);
	}

}

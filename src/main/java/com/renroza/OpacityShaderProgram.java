/*
 * Effect program for the effect/shapefsh fragment shader that sets the opacity_value uniform. The
 * constructor flags it as a filter and looks up the location that getUniformValues writes.
 */
package com.renroza;

import android.content.Context;
import android.opengl.GLES20;

public class OpacityShaderProgram extends ShaderProgram {

	int valueLocation;
	float start = 0.1f;
	float end = 1.0f;
	float value = 1.0f;
	String V_VALUE = "opacity_value";

	public OpacityShaderProgram(Context context) {
		super(false, context, "effect/shapefsh");
		setFilter(true);
		if (isFilter)
			onInit();
	}

	@Override
	void setFilter(boolean isFilter) {
		this.isFilter = isFilter;

	}

	@Override
	public void onInit() {
		valueLocation = getUniformLoc(V_VALUE);

	}

	@Override
	public void getUniformValues() {
		GLES20.glUniform1f(valueLocation, this.value);
	}

	@Override
	public void adjust(int percent) {
		// Maps 0..100 onto 0.1..1.0: adjust(0) gives 0.1, adjust(50) gives 0.55, adjust(100) gives
		// 1.0.
		value = start + (end - start) * percent / 100;
	}

}

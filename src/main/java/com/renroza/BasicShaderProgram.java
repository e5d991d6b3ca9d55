/*
 * Effect program for the effect/basic fragment shader that drives a single float uniform,
 * change_value, from a percentage. The constructor marks the program as a filter and looks up the
 * uniform's location; getUniformValues uploads value.
 */
package com.renroza;

import android.content.Context;
import android.opengl.GLES20;

public class BasicShaderProgram extends ShaderProgram {

	int valueLocation;
	float start = 0.0f;
	float end = 1.0f;
	float value = 1.0f;
	String V_VALUE = "change_value";

	public BasicShaderProgram(Context context) {
		super(false, context, "effect/basic");
		setFilter(true);
		if (isFilter)
			onInit();
	}

	public BasicShaderProgram(Context context, float val) {
		super(false, context, "effect/basic");
		setFilter(true);
		if (isFilter)
			onInit();
		this.value = val;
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
		// start 0 and end 1 make the value the percent as a fraction: adjust(40) gives 0.4.
		value = start + (end - start) * percent / 100;
	}

}

/*
 * Effect program for the effect/normal fragment shader with nothing to adjust. setFilter(false)
 * makes the constructor skip onInit, and getUniformValues and adjust do nothing.
 */
package com.renroza;

import android.content.Context;

public class SimpleShaderProgram extends ShaderProgram {

	int valueLocation;
	float start = 0.1f;
	float end = 1.0f;
	float value = 1.0f;
	String V_VALUE = "intensity";

	public SimpleShaderProgram(Context context) {
		super(false, context, "effect/normal");
		setFilter(false);
		if (isFilter)
			onInit();
	}

	@Override
	void setFilter(boolean isFilter) {
		this.isFilter = isFilter;

	}

	@Override
	public void onInit() {

	}

	@Override
	public void getUniformValues() {
	}

	@Override
	public void adjust(int percent) {
	}

}

/*
 * A single hook through which a percentage setting changes an effect's parameter.
 */
package com.renroza;

public interface ShaderFilter {
	
	public void adjust(int percent);

}

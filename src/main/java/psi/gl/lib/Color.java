/*
 * Holds one RGBA colour as four public float components.
 */
package psi.gl.lib;

public class Color {

	public float r, g, b, a;

	public Color(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}

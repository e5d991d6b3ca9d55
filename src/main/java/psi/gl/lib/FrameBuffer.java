/*
 * Only declares two pixel format names, RGBA8888 and RGB565.
 */
package psi.gl.lib;

public class FrameBuffer {

	public enum Format {
		RGBA8888, RGB565
	}
}

package psi.gl.lib;

/**
 * A 3x3 matrix over a copy of nine floats.
 */
public class Matrix3 {

	private final float[] m = new float[9];

	public Matrix3(float[] values) {
		set(values);
	}

	public void set(float[] values) {
		System.arraycopy(values, 0, m, 0, 9);
	}
}

package psi.gl.lib;

import android.opengl.Matrix;

/**
 * Wraps a 16-float array in the column-major layout of android.opengl.Matrix. Row r, column c sits
 * at index c*4 + r, so the translation lives at indices 12, 13 and 14 (M03, M13, M23).
 */
public class Matrix4 {

	private float[] m;
	
	/** XX: Typically the unrotated X component for scaling, also the cosine of the 
	 * angle when rotated on the Y and/or Z axis. On Vector3 multiplication 
	 * this value is multiplied with the source X component and added to the 
	 * target X component. */
	public static final int M00 = 0;
	/** XY: Typically the negative sine of the angle when rotated on the Z axis. 
	 * On Vector3 multiplication this value is multiplied with the source Y 
	 * component and added to the target X component. */
	public static final int M01 = 4;
	/** XZ: Typically the sine of the angle when rotated on the Y axis. 
	 * On Vector multiplication this value is multiplied with the source 
	 * Z component and added to the target X component. */
	public static final int M02 = 8;
	/** XW: Typically the translation of the X component. 
	 * On Vector3 multiplication this value is added to the target X component. */
	public static final int M03 = 12;
	/** YX: Typically the sine of the angle when rotated on the Z axis. 
	 * On Vector3 multiplication this value is multiplied with the source X 
	 * component and added to the target Y component. */
	public static final int M10 = 1;
	/** YY: Typically the unrotated Y component for scaling, also the cosine 
	 * of the angle when rotated on the X and/or Z axis. On Vector3 
	 * multiplication this value is multiplied with the source Y component
	 * and added to the target Y component. */
	public static final int M11 = 5;
	/** YZ: Typically the negative sine of the angle when rotated on the X axis. 
	 * On Vector3 multiplication this value is multiplied with the source Z component and 
	 * added to the target Y component. */
	public static final int M12 = 9;
	/** YW: Typically the translation of the Y component. 
	 * On Vector3 multiplication this value is added to the target Y component. */
	public static final int M13 = 13;
	/** ZX: Typically the negative sine of the angle when rotated on the Y axis.
	 * On Vector3 multiplication this value is multiplied with the source X component 
	 * and added to the target Z component. */
	public static final int M20 = 2;
	/** ZY: Typical the sine of the angle when rotated on the X axis. 
	 * On Vector3 multiplication this value is multiplied with the source Y component 
	 * and added to the target Z component. */
	public static final int M21 = 6;
	/** ZZ: Typically the unrotated Z component for scaling, also the cosine of the 
	 * angle when rotated on the X and/or Y axis. On Vector3 multiplication this value 
	 * is multiplied with the source Z component and added to the target Z component. */
	public static final int M22 = 10;
	/** ZW: Typically the translation of the Z component. On Vector3 multiplication 
	 * this value is added to the target Z component. */
	public static final int M23 = 14;
	/** WX: Typically the value zero. On Vector3 multiplication this value is ignored. */
	public static final int M30 = 3;
	/** WY: Typically the value zero. On Vector3 multiplication this value is ignored. */
	public static final int M31 = 7;
	/** WZ: Typically the value zero. On Vector3 multiplication this value is ignored. */
	public static final int M32 = 11;
	/** WW: Typically the value one. On Vector3 multiplication this value is ignored. */
	public static final int M33 = 15;
	
	/**
	 * Starts as all zeros, not identity. Call setIdentity before composing transforms, because
	 * products with a zero matrix stay zero.
	 */
	public Matrix4() {
    	m = new float[16];
	}
	
	/**
	 * Keeps the given array, not a copy, so later writes through either reference show in both. It
	 * must hold at least 16 floats.
	 */
	public Matrix4(float[] m) {
		this.m = m;
	}
	
	public void setIdentity() {
	   Matrix.setIdentityM(m, 0);
	}

	// lhs = lhs * rhs; multiplyMM must not write over an operand, so lhs is read from a copy
	public void preMultiply(Matrix4 rhs) {
		Matrix.multiplyMM(m, 0, m.clone(), 0, rhs.getMatrix(), 0);
	}
	
	public void multiply(Matrix4 lhs, Matrix4 rhs) {
		Matrix.multiplyMM(m, 0, lhs.getMatrix(), 0, rhs.getMatrix(), 0);
	}
	// lhs = rhs * lhs, with this matrix read from a copy
	public void postMultiply(Matrix4 lhs) {
		Matrix.multiplyMM(m, 0, lhs.getMatrix(), 0, m.clone(), 0);
	}
	
	/** Postmultiplies the matrix with a rotation matrix, rotating by the specified 
	 * angle in degrees around the specified axis. */
	public void rotate(float angle, Vector3 axis) {
		Matrix.rotateM(m, 0, angle, axis.x, axis.y, axis.z);
	}
	
	public void rotate(float angle, float xAxis, float yAxis, float zAxis) {
		Matrix.rotateM(m, 0, angle, xAxis, yAxis, zAxis);
	}
	
	public void translate(float dX, float dY, float dZ) {
	   Matrix.translateM(m, 0, dX, dY, dZ);
	}
	
	/**
	 * nOffset indexes into the backing array; with its 16 floats only 0 stays in bounds.
	 */
	public void translate(int nOffset, float dX, float dY, float dZ ) {
		Matrix.translateM(m, nOffset, dX, dY, dZ);
	}
	
	/**
	 * Writes only the translation cells. The other thirteen cells keep their values, so the result
	 * is a pure translation only after setIdentity.
	 */
	public void setToTranslate(float tX, float tY, float tZ) {
		m[M03] = tX; m[M13] = tY; m[M23] = tZ;
	}
	
	public void translate(Vector3 point) {
		float x = point.x;
		float y = point.y;
		float z = point.z;
		Matrix.translateM(m, 0, x, y, z);
	}
	
	public void scale(float dX, float dY, float dZ) {
	   Matrix.scaleM(m, 0, dX, dY, dZ);
	}
	
	public void scale(Vector3 scale) {
		Matrix.scaleM(m, 0, scale.x, scale.y, scale.z);
	}
	
	/**
	 * Sets only the three diagonal scale cells. Rotation and translation cells are left as they
	 * are.
	 */
	public void setToScale(float sX, float sY, float sZ) {
		m[M00] = sX; m[M11] = sY; m[M22] = sZ;
	}
	
	/**
	 * Returns the live array, so writes to it change this matrix; getValues returns a copy
	 * instead.
	 */
	public float[] getMatrix() {
		return m;
	}
	
	/**
	 * Shares the other matrix's array rather than copying it, so later changes to either affect
	 * both.
	 */
	public void setMatrix(Matrix4 matrix) {
		m = matrix.getMatrix();
	}
	
	/**
	 * Copies exactly 16 floats into the existing array. values must hold at least 16, and other
	 * holders of this array see the change.
	 */
	public void setValues(float[] values) {
		System.arraycopy(values, 0, m, 0, 16);
	}
	
	public float[] getValues() {
		float[] values = new float[16];
		System.arraycopy(m, 0, values, 0, 16);
		return values;
	}
	
	/**
	 * Divides all four components by the original w in place, so w ends at 1: (2, 4, 6, 2) becomes
	 * (1, 2, 3, 1). w is read before the loop because the loop overwrites v[3]. A w of zero gives
	 * infinities or NaN.
	 */
	public static float[] fixW(float[] v) {
		final float w = v[3];
		for (int i = 0; i < 4; i++) {
			v[i] = v[i] / w;
		}
		return v;
	}
	
	public void setInverse() {
		Matrix.invertM(m, 0, m, 0);
	}
}

package psi.gl.lib;

import android.opengl.Matrix;

/**
 * Orthographic camera: the window spans x from -aspect to aspect and y from -1 to 1, with
 * aspect = width / height, looking at the z = 0 plane.
 */
public class Camera {

	public Matrix4 mvpMatrix = new Matrix4();
	public float[] touchPointInSpace = new float[4];
	private final Matrix4 projectionViewMatrix = new Matrix4();
	private int width;
	private int height;

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		float aspect = (float) width / height;
		Matrix4 projection = new Matrix4();
		Matrix4 view = new Matrix4();
		Matrix.orthoM(projection.getMatrix(), 0, -aspect, aspect, -1, 1, 1, 10);
		Matrix.setLookAtM(view.getMatrix(), 0, 0, 0, 3, 0, 0, 0, 0, 1, 0);
		projectionViewMatrix.multiply(projection, view);
	}

	/**
	 * mvpMatrix = projection x view x model.
	 */
	public void updateMatrices(Matrix4 model) {
		mvpMatrix.multiply(projectionViewMatrix, model);
	}

	/**
	 * The ray through a window point, in the own space of the model last given to updateMatrices.
	 */
	public Ray getPickRay(Vector3 windowPoint) {
		float[] near = unproject(mvpMatrix, windowPoint, -1);
		float[] far = unproject(mvpMatrix, windowPoint, 1);
		return new Ray(new Vector3(near[0], near[1], near[2]),
				new Vector3(far[0] - near[0], far[1] - near[1], far[2] - near[2]));
	}

	/**
	 * Writes the window point's place in world space (projection x view, no model) into
	 * touchPointInSpace.
	 */
	public void unprojectTouch(Vector3 windowPoint) {
		touchPointInSpace = unproject(projectionViewMatrix, windowPoint, 0);
	}

	/**
	 * Takes the window point to normalized device coordinates at depth ndcZ (window y grows
	 * downward) and back through the inverse of matrix.
	 */
	private float[] unproject(Matrix4 matrix, Vector3 windowPoint, float ndcZ) {
		Matrix4 inverse = new Matrix4(matrix.getValues());
		inverse.setInverse();
		float[] ndc = { 2f * windowPoint.x / width - 1, 1 - 2f * windowPoint.y / height, ndcZ, 1 };
		float[] out = new float[4];
		Matrix.multiplyMV(out, 0, inverse.getMatrix(), 0, ndc, 0);
		return Matrix4.fixW(out);
	}
}

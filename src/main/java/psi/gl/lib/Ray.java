/*
 * A ray is origin plus t times direction, and direction is stored unnormalized.
 */
package psi.gl.lib;

public class Ray {

	public Vector3 origin;
	public Vector3 direction;

	public Ray(Vector3 origin, Vector3 direction) {
		this.origin = origin;
		this.direction = direction;
	}
}

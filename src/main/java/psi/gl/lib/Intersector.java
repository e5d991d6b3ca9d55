package psi.gl.lib;

public class Intersector {

	private static final float EPSILON = 1e-6f;

	/**
	 * Tests the ray against triangles given as x, y, z per vertex, three vertices per triangle.
	 * Writes the nearest hit point into intersection unless it is null.
	 */
	public static boolean intersectRayTriangles(Ray ray, float[] vertices, Vector3 intersection) {
		Vector3 o = ray.origin, d = ray.direction;
		float nearest = Float.MAX_VALUE;
		for (int i = 0; i + 8 < vertices.length; i += 9) {
			// Moller-Trumbore: edges from the first vertex, then barycentric u, v and distance t.
			float e1x = vertices[i + 3] - vertices[i], e1y = vertices[i + 4] - vertices[i + 1], e1z = vertices[i + 5] - vertices[i + 2];
			float e2x = vertices[i + 6] - vertices[i], e2y = vertices[i + 7] - vertices[i + 1], e2z = vertices[i + 8] - vertices[i + 2];
			float px = d.y * e2z - d.z * e2y, py = d.z * e2x - d.x * e2z, pz = d.x * e2y - d.y * e2x;
			float det = e1x * px + e1y * py + e1z * pz;
			if (Math.abs(det) < EPSILON)
				continue;
			float tx = o.x - vertices[i], ty = o.y - vertices[i + 1], tz = o.z - vertices[i + 2];
			float u = (tx * px + ty * py + tz * pz) / det;
			if (u < 0 || u > 1)
				continue;
			float qx = ty * e1z - tz * e1y, qy = tz * e1x - tx * e1z, qz = tx * e1y - ty * e1x;
			float v = (d.x * qx + d.y * qy + d.z * qz) / det;
			if (v < 0 || u + v > 1)
				continue;
			float t = (e2x * qx + e2y * qy + e2z * qz) / det;
			if (t >= 0 && t < nearest)
				nearest = t;
		}
		if (nearest == Float.MAX_VALUE)
			return false;
		if (intersection != null) {
			intersection.x = o.x + d.x * nearest;
			intersection.y = o.y + d.y * nearest;
			intersection.z = o.z + d.z * nearest;
		}
		return true;
	}
}

/*
 * Tests picking in the GL library. getPickRay is checked to give a ray in the model's own space,
 * while unprojectTouch gives the world point without the model. Intersector is tested against the
 * triangles of a plane from Mesh.getPlane, for a hit, a miss beside the plane and a ray pointing
 * away from it.
 */
package psi.gl.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickingTest {

	/**
	 * The plane's vertex array, used as the triangles for every ray test.
	 */
	private static final float[] UNIT_SQUARE = Mesh.getPlane(new Vector2(1, 1), new float[] { 1, 1, 1, 1 }, 0).vertices;

	@Test
	public void pickRayComesInTheModelsOwnSpace() {
		Camera camera = new Camera();
		// A 400 x 200 window has aspect 2, so world x spans -2..2 and y spans -1..1.
		camera.resize(400, 200);
		Matrix4 model = new Matrix4();
		model.setIdentity();
		model.translate(1, 0.5f, 0);
		model.scale(0.25f, 0.25f, 1);
		camera.updateMatrices(model);

		// Window (300, 50) is world (1, 0.5): the model's origin.
		Ray ray = camera.getPickRay(new Vector3(300, 50, 0));
		// World (1, 0.5) minus the translation (1, 0.5), divided by the scale 0.25, gives the
		// model-space origin (0, 0).
		assertEquals(0, ray.origin.x, 1e-4);
		assertEquals(0, ray.origin.y, 1e-4);
		assertTrue(Intersector.intersectRayTriangles(ray, UNIT_SQUARE, null));
		// Window (380, 50) is world (1.8, 0.5), outside the quarter-size square (0.75 to 1.25).
		assertFalse(Intersector.intersectRayTriangles(camera.getPickRay(new Vector3(380, 50, 0)), UNIT_SQUARE, null));
	}

	@Test
	public void unprojectTouchGivesTheWorldPointWithoutTheModel() {
		Camera camera = new Camera();
		camera.resize(400, 200);
		Matrix4 model = new Matrix4();
		model.setIdentity();
		model.translate(5, 5, 0);
		camera.updateMatrices(model);

		// Window (0, 0) is the top-left corner, which is world (-2, 1); the translation by 5 has
		// no effect.
		camera.unprojectTouch(new Vector3(0, 0, 0));
		assertEquals(-2, camera.touchPointInSpace[0], 1e-4);
		assertEquals(1, camera.touchPointInSpace[1], 1e-4);
		// x = 300 / 400 * 4 - 2 = 1, and y = 1 - 150 / 200 * 2 = -0.5.
		camera.unprojectTouch(new Vector3(300, 150, 0));
		assertEquals(1, camera.touchPointInSpace[0], 1e-4);
		assertEquals(-0.5f, camera.touchPointInSpace[1], 1e-4);
	}

	@Test
	public void intersectorWritesTheHitAndMissesBesideOrBehind() {
		Vector3 hit = new Vector3(0, 0, 0);
		assertTrue(Intersector.intersectRayTriangles(
				new Ray(new Vector3(0.5f, -0.25f, 3), new Vector3(0, 0, -1)), UNIT_SQUARE, hit));
		assertEquals(0.5f, hit.x, 1e-6);
		assertEquals(-0.25f, hit.y, 1e-6);
		assertEquals(0, hit.z, 1e-6);

		assertFalse(Intersector.intersectRayTriangles(
				new Ray(new Vector3(1.5f, 0, 3), new Vector3(0, 0, -1)), UNIT_SQUARE, null));
		assertFalse(Intersector.intersectRayTriangles(
				new Ray(new Vector3(0, 0, 3), new Vector3(0, 0, 1)), UNIT_SQUARE, null));
	}
}

package psi.gl.lib;

import java.util.Random;

public class MathUtils {

	private static final Random random = new Random();

	/**
	 * A float from min (inclusive) to max (exclusive).
	 */
	public static float random(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}

	public static boolean isPowerOfTwo(int value) {
		return value > 0 && (value & (value - 1)) == 0;
	}
}

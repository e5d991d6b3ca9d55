package psi.gl.lib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtils {

	/**
	 * A direct buffer in native byte order, as GL reads it, positioned at 0.
	 */
	public static FloatBuffer getFloatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		resetFloatBuffer(values, buffer);
		return buffer;
	}

	public static void resetFloatBuffer(float[] values, FloatBuffer buffer) {
		buffer.clear();
		buffer.put(values);
		buffer.position(0);
	}
}

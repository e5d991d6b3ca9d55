/*
 * Turns GLSL source into a linked program. A failed compile or link, or a pending GL error,
 * becomes a RuntimeException that carries GL's log or error code.
 */
package psi.gl.lib;

import android.opengl.GLES20;
import android.util.Log;

public class GlUtils {

	private static final String TAG = "GlUtils";

	/**
	 * Compiles both shaders, binds each attribute name to its index, links and returns the program.
	 */
	public static int createProgramHandle(String vertexSource, String fragmentSource, String[] attributes) {
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, vertexSource));
		GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
		// Bindings take effect only at link time, so they must come before glLinkProgram;
		// attribute i gets location i in array order.
		for (int i = 0; i < attributes.length; i++)
			GLES20.glBindAttribLocation(program, i, attributes[i]);
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0)
			throw new RuntimeException("Error linking program: " + GLES20.glGetProgramInfoLog(program));
		return program;
	}

	private static int compileShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0)
			throw new RuntimeException("Error compiling shader: " + GLES20.glGetShaderInfoLog(shader));
		return shader;
	}

	public static void checkGlError(String op) {
		// glGetError returns one recorded flag and clears it, so a single call can leave older
		// errors pending.
		int error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR) {
			Log.e(TAG, op + ": glError " + error);
			throw new RuntimeException(op + ": glError " + error);
		}
	}
}

/*
 * Compiles the two asset shaders into one program and looks up the position, colour, MVP and
 * texture handles by the names that com.renroza.ShaderProgram defines. begin and end switch the
 * program in and out around drawing.
 */
package psi.gl.lib;

import android.content.Context;
import android.opengl.GLES20;

/**
 * A program built from a vertex and a fragment shader asset, with the handles its meshes bind.
 */
public class ShaderProgram {

	public int programHandle;
	public int positionHandle;
	public int colorHandle;
	public int mvpHandle;
	public int u_textureHandle;

	public ShaderProgram(Context context, String vshFile, String fshFile, String[] attributes) {
		programHandle = GlUtils.createProgramHandle(
				RawResourceReader.readTextFileFromAssets(context, vshFile),
				RawResourceReader.readTextFileFromAssets(context, fshFile), attributes);
		// A location is -1 when the linked program has no active variable of that name.
		positionHandle = GLES20.glGetAttribLocation(programHandle, com.renroza.ShaderProgram.POSITION_ATTRIBUTE);
		colorHandle = GLES20.glGetAttribLocation(programHandle, com.renroza.ShaderProgram.COLOR_ATTRIBUTE);
		mvpHandle = GLES20.glGetUniformLocation(programHandle, com.renroza.ShaderProgram.MVP_UNIFORM);
		u_textureHandle = GLES20.glGetUniformLocation(programHandle, com.renroza.ShaderProgram.U_TEXTURE_UNIFORM);
	}

	public void begin() {
		GLES20.glUseProgram(programHandle);
	}

	public void end() {
		GLES20.glUseProgram(0);
	}

	public void disableBlending() {
		GLES20.glDisable(GLES20.GL_BLEND);
	}
}

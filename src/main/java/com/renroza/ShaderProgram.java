/*
 * Base for the GLES 2.0 shader programs. A constructor compiles and links a program, either from
 * two asset files or from a generated vertex shader plus a fragment-shader asset, and caches the
 * attribute and uniform locations. Subclasses add their own uniforms through onInit and upload
 * them in getUniformValues. A caller brackets drawing with begin and end, and
 * updateTextureFragment swaps in a new fragment shader. Every method issues GL calls, so each
 * needs the GL context current on the calling thread.
 */
package com.renroza;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import psi.gl.lib.GlUtils;
import psi.gl.lib.RawResourceReader;

public abstract class ShaderProgram implements ShaderFilter {

	/**
	 * The generated vertex shader and every location lookup use these same names, so renaming one
	 * means changing the GLSL assets to match.
	 */
	public static final String POSITION_ATTRIBUTE = "in_pos";
	public static final String NORMAL_ATTRIBUTE = "in_normal";
	public static final String COLOR_ATTRIBUTE = "in_color";
	public static final String TEXCOORD_ATTRIBUTE = "in_texCoord";
	public static final String MVP_UNIFORM = "mvp";
	public static final String MATRIX_UNIFORM = "colorMatrix";
	public static final String U_TEXTURE_UNIFORM = "u_texture";
	public static final String U_TEXTURE_UNIFORM1 = "u_texture1";
	public static final String U_TEXTURE_UNIFORM2 = "u_texture2";
	public static final String INTENSITY_UNIFORM = "intensity";
	public static final String MYVALUE_UNIFORM = "myValue";
	
	private final String TAG = "ShaderProgram";
	private final boolean debug = true;
	/**
	 * glUseProgram(0) leaves no program in use, and -1 is the location GL returns for a name that
	 * is not active in the linked program.
	 */
	private final int NO_PROGRAM = 0;
	private final int NO_VAL = -1;
	
	boolean isFilter =false;

	/*
	 * PGM HANDLERS
	 */
	public int programHandle;

	/*
	 * ATRIB HANDLERS
	 */
	public int positionHandle=NO_VAL;
	/**
	 * Handles start at -1 and keep that value for anything a constructor skips, such as
	 * normalHandle when isNormals is false.
	 */
	public int colorHandle =NO_VAL;
	public int normalHandle =NO_VAL;
	public int texCoordHandle =NO_VAL;
	
	/*
	 * UNIFORM HANDLES
	 */
	public int mvpHandle =NO_VAL;
	/**
	 * myValue is looked up by every constructor but not by updateTextureFragment; u_texture1 and
	 * u_texture2 are looked up only by the default-shader constructor.
	 */
	public int myValueHandle =NO_VAL;
	public int u_textureHandle =NO_VAL;
	public int u_textureHandle1 =NO_VAL;
	public int u_textureHandle2 =NO_VAL;

	Context context=null;

	abstract void setFilter(boolean isFilter);

	/**
	 * Constructor which loads the shaders
	 * 
	 * @param vshFile
	 * @param fshFile
	 * @param attrib
	 */
	public ShaderProgram(Context ctx, String vshFile, String fshFile,
			String[] attrib) {
		// Both shader sources come from the given asset files; only position, color, mvp and
		// myValue locations are cached on this path.
		this.context = ctx;
		String vsh = RawResourceReader.readTextFileFromAssets(ctx, vshFile);
		String fsh = RawResourceReader.readTextFileFromAssets(ctx, fshFile);
		programHandle = GlUtils.createProgramHandle(vsh, fsh, attrib);

		positionHandle = getAttribLoc(POSITION_ATTRIBUTE);
		checkErrorInBinding(positionHandle, POSITION_ATTRIBUTE);

		colorHandle = getAttribLoc(COLOR_ATTRIBUTE);
		checkErrorInBinding(colorHandle, COLOR_ATTRIBUTE);

		mvpHandle = getUniformLoc(MVP_UNIFORM);
		checkErrorInBinding(mvpHandle, MVP_UNIFORM);

		myValueHandle = getUniformLoc(MYVALUE_UNIFORM);
		
		// isFilter is still false here, because a subclass sets it only in its own constructor
		// body, which runs after this one returns; subclasses call onInit themselves for that
		// reason.
		if(isFilter)
		onInit();

		checkErrorInBinding(myValueHandle, MYVALUE_UNIFORM);
	}

	/**
	 * Looks up subclass-specific uniforms by name, so it only works after programHandle has been
	 * created.
	 */
	public abstract void onInit();

	/**
	 * Constructor which loads the default shaders
	 * 
	 * @param isNormals
	 * @param ctx
	 */
	public ShaderProgram(boolean isNormals,Context ctx) {
		this.context = ctx;
		// Pairs the generated vertex shader with the greenfilter fragment asset.
		programHandle = loadDefaultShaders(context);

		

		positionHandle = getAttribLoc(POSITION_ATTRIBUTE);
		checkErrorInBinding(positionHandle, POSITION_ATTRIBUTE);
		GlUtils.checkGlError("atrib");

		colorHandle = getAttribLoc(COLOR_ATTRIBUTE);
		checkErrorInBinding(colorHandle, COLOR_ATTRIBUTE);
		GlUtils.checkGlError("atrib");

		if (isNormals) {
			normalHandle = getAttribLoc(NORMAL_ATTRIBUTE);
			checkErrorInBinding(normalHandle, NORMAL_ATTRIBUTE);

		}

		texCoordHandle = getAttribLoc(TEXCOORD_ATTRIBUTE);
		checkErrorInBinding(texCoordHandle, TEXCOORD_ATTRIBUTE);

		mvpHandle = getUniformLoc(MVP_UNIFORM);
		checkErrorInBinding(mvpHandle, MVP_UNIFORM);

		u_textureHandle = getUniformLoc(U_TEXTURE_UNIFORM);
		checkErrorInBinding(u_textureHandle, U_TEXTURE_UNIFORM);

		u_textureHandle1 = getUniformLoc(U_TEXTURE_UNIFORM1);
		checkErrorInBinding(u_textureHandle1, U_TEXTURE_UNIFORM1);
		
		u_textureHandle2 = getUniformLoc(U_TEXTURE_UNIFORM2);
		checkErrorInBinding(u_textureHandle2, U_TEXTURE_UNIFORM2);
		
		myValueHandle = getUniformLoc(MYVALUE_UNIFORM);

	}

	public ShaderProgram(boolean isNormals,Context ctx,String shader) {
		this.context = ctx;
		// Follows the same lookups as the default-shader constructor, but the fragment shader is
		// the asset named shader plus .glsl, and u_texture1 and u_texture2 stay at -1.
		programHandle = loadEffectShaders(context, shader);

		

		positionHandle = getAttribLoc(POSITION_ATTRIBUTE);
		checkErrorInBinding(positionHandle, POSITION_ATTRIBUTE);
		GlUtils.checkGlError("atrib");

		colorHandle = getAttribLoc(COLOR_ATTRIBUTE);
		checkErrorInBinding(colorHandle, COLOR_ATTRIBUTE);
		GlUtils.checkGlError("atrib");

		if (isNormals) {
			normalHandle = getAttribLoc(NORMAL_ATTRIBUTE);
			checkErrorInBinding(normalHandle, NORMAL_ATTRIBUTE);

		}

		texCoordHandle = getAttribLoc(TEXCOORD_ATTRIBUTE);
		checkErrorInBinding(texCoordHandle, TEXCOORD_ATTRIBUTE);

		mvpHandle = getUniformLoc(MVP_UNIFORM);
		checkErrorInBinding(mvpHandle, MVP_UNIFORM);

		u_textureHandle = getUniformLoc(U_TEXTURE_UNIFORM);
		checkErrorInBinding(u_textureHandle, U_TEXTURE_UNIFORM);

		myValueHandle = getUniformLoc(MYVALUE_UNIFORM);

	}
	 public boolean isFilter() {
		return isFilter;
	}
	/**
	 * Check for any known error
	 * 
	 * @param val
	 */
	private void checkErrorInBinding(int val, String attribName) {
		// A missing attribute or uniform is only logged, not thrown, so the -1 handle stays in the
		// field.
		if (val == NO_VAL) {
			if (debug)
				Log.e(TAG, "Attrib not found " + attribName);
		} else {
			if (debug)
				Log.i(TAG, "" + attribName + "--->" + val);
		}

	}

	/**
	 * Get the Attribute Location in the shader
	 * 
	 * @param nameInShader
	 * @return
	 */
	public int getAttribLoc(String nameInShader) {
		return GLES20.glGetAttribLocation(programHandle, nameInShader);

	}

	/**
	 * Get the Uniform Location in the shader
	 * 
	 * @param nameInShader
	 * @return
	 */
	public int getUniformLoc(String nameInShader) {
		return GLES20.glGetUniformLocation(programHandle, nameInShader);
	}

	/**
	 * Start a shader program
	 */
	public void begin() {
		// Must come before getUniformValues and draw calls, because glUniform writes go to
		// whichever program is currently in use.
		GLES20.glUseProgram(programHandle);

	}

	/**
	 * Stop a shader program
	 */
	public void end() {
		GLES20.glUseProgram(NO_PROGRAM);

	}

	/**
	 * Free Up memory
	 */
	public void dispose() {
		// Unbinds before deleting; programHandle still holds the deleted id afterwards until
		// updateTextureFragment replaces it.
		GLES20.glUseProgram(NO_PROGRAM);
		GLES20.glDeleteProgram(programHandle);
	}

	/**
	 * Enable Blending
	 */
	public void enableBlending() {
		GLES20.glEnable(GLES20.GL_BLEND);
		// Alpha blending: a source alpha of 0.25 gives 0.25 of the new color plus 0.75 of the
		// color already in the framebuffer.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Disable Blending
	 */
	public void disableBlending() {
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * Load Default Shader Program when no shader specified
	 * 
	 * @return
	 */
	private int loadDefaultShaders(Context context) {
		// The vertex shader passes color and texture coordinates through as varyings and
		// multiplies the position by mvp; only position and texture coordinates are passed in
		// attrib.
		String vertexShader = "" + "attribute vec4 " + POSITION_ATTRIBUTE
				+ ";" + "\n" + "attribute vec4 " + COLOR_ATTRIBUTE + ";" + "\n"
				+ "attribute vec2 " + TEXCOORD_ATTRIBUTE + ";" + "\n"
				+ "uniform mat4 " + MVP_UNIFORM + ";" + "\n" + "varying vec4 v_color;\n" + "varying vec2 v_texCoords;"
				+ "\n" + "" + "\n" + "void main()" + "\n" + "{" + "\n" + " v_color = "
				+ COLOR_ATTRIBUTE + ";" + "\n" + " v_texCoords = "
				+ TEXCOORD_ATTRIBUTE + ";" + "\n" + " gl_Position = "
				+ MVP_UNIFORM + " * " + POSITION_ATTRIBUTE + ";" + "\n" + "}"+ "\n";

		String fragmentShader = RawResourceReader
				.readTextFileFromAssets(context,"effect/greenfilter.glsl");
		String[] attrib = new String[] { POSITION_ATTRIBUTE, TEXCOORD_ATTRIBUTE };
		return GlUtils.createProgramHandle(vertexShader, fragmentShader, attrib);
	}

	/**
	 * Load an effect Shader Program from the given fragment shader asset
	 * 
	 * @return
	 */
	private int loadEffectShaders(Context context, String shader) {

		String vertexShader = "" + "attribute vec4 " + POSITION_ATTRIBUTE
				+ ";" + "\n" + "attribute vec4 " + COLOR_ATTRIBUTE + ";" + "\n"
				+ "attribute vec2 " + TEXCOORD_ATTRIBUTE + ";" + "\n"
				+ "uniform mat4 " + MVP_UNIFORM + ";" + "\n" + ""
				+ "varying vec4 v_color;\n" + "varying vec2 v_texCoords;"
				+ "\n" + "" + "\n" + "void main()" + "\n" + "{" + "\n"
				+ " v_color = " + COLOR_ATTRIBUTE + ";" + "\n"
				+ " v_texCoords = " + TEXCOORD_ATTRIBUTE + ";" + "\n"
				+ " gl_Position = " + MVP_UNIFORM + " * " + POSITION_ATTRIBUTE
				+ ";" + "\n" + "}" + "\n";

		// shader is an asset path without an extension: effect/basic reads effect/basic.glsl.
		String fragmentShader = RawResourceReader
				.readTextFileFromAssets(context,shader+".glsl");
		String[] attrib = new String[] { POSITION_ATTRIBUTE, TEXCOORD_ATTRIBUTE };
		return GlUtils.createProgramHandle(vertexShader, fragmentShader, attrib);
	}
	
	public void applyAt(String shader){
		
	}
	public abstract void getUniformValues();
	
	public void updateTextureFragment(String shader) {
		
        // The current program is deleted before its replacement is built.
        dispose();
		
		String vertexShader = "" + "attribute vec4 " + POSITION_ATTRIBUTE
				+ ";" + "\n" + "attribute vec4 " + COLOR_ATTRIBUTE + ";" + "\n"
				+ "attribute vec2 " + TEXCOORD_ATTRIBUTE + ";" + "\n"
				+ "uniform mat4 " + MVP_UNIFORM + ";" + "\n" + ""
				+ "varying vec4 v_color;\n" + "varying vec2 v_texCoords;"
				+ "\n" + "" + "\n" + "void main()" + "\n" + "{" + "\n"
				+ " v_color = " + COLOR_ATTRIBUTE + ";" + "\n"
				+ " v_texCoords = " + TEXCOORD_ATTRIBUTE + ";" + "\n"
				+ " gl_Position = " + MVP_UNIFORM + " * " + POSITION_ATTRIBUTE
				+ ";" + "\n" + "}" + "\n";

		String[] attrib = new String[] { POSITION_ATTRIBUTE,
				TEXCOORD_ATTRIBUTE };
		
		String fragmentShader = RawResourceReader
				.readTextFileFromAssets(context,shader+".glsl");

		programHandle = GlUtils.createProgramHandle(vertexShader,
				fragmentShader, attrib);

		// Only position, color, texCoord, mvp and u_texture are looked up again. normalHandle,
		// myValueHandle, u_texture1/2 and any location a subclass set in onInit keep the values
		// taken from the deleted program.
		positionHandle = getAttribLoc(POSITION_ATTRIBUTE);
		checkErrorInBinding(positionHandle, POSITION_ATTRIBUTE);
		GlUtils.checkGlError("atrib");

		colorHandle = getAttribLoc(COLOR_ATTRIBUTE);
		checkErrorInBinding(colorHandle, COLOR_ATTRIBUTE);
		GlUtils.checkGlError("atrib");

		texCoordHandle = getAttribLoc(TEXCOORD_ATTRIBUTE);
		checkErrorInBinding(texCoordHandle, TEXCOORD_ATTRIBUTE);

		mvpHandle = getUniformLoc(MVP_UNIFORM);
		checkErrorInBinding(mvpHandle, MVP_UNIFORM);

		u_textureHandle = getUniformLoc(U_TEXTURE_UNIFORM);
		checkErrorInBinding(u_textureHandle, U_TEXTURE_UNIFORM);

	}


}

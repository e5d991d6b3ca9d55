/*
 * Builds flat rectangle geometry and draws it with GLES20, and also holds a model matrix and
 * filter parameters such as a color matrix and a 3x3 kernel. The static factories lay out either
 * six vertices as two triangles or four corners for a line loop, then pass them to VertexData's
 * constructor. render, fboRender and fboRenderLine bind the resulting buffers to a shader's
 * handles and draw them. changeUV and changeFboUV rebuild the vertices and overwrite the shared
 * static updateUV, and the corner getters map stored vertices through a matrix.
 */
package psi.gl.lib;

import android.opengl.GLES20;

public class Mesh extends VertexData {
		
	/**
	 * Column-major, as android.opengl.Matrix stores it. It starts as sixteen zeros, not identity,
	 * so scale, rotate and translate leave it zero until setModelMatrix or modelMatrix.setIdentity
	 * runs, and until then the corner getters return zeros.
	 */
	public Matrix4 modelMatrix;	
	public float myValue = 0.2f;
	public float basicShaderValue = 0.2f;
	public float colorMatrixValue = 0.2f;
	public float blurValue = 1f;
	public float hightLightShadow = 0.2f;
	public float histogramShader = 0.0022f;
	public float lomShader = 0.4f;
	public float filter = 0.4f;
	public float whiteBalance = 0.2f;
	public float rotFactor;
	Color color =  new Color(1,1,1,1);
	/**
	 * Diagonal color scaling; mat wraps this array without copying it, until setColorMatrix gives
	 * mat a new array.
	 */
	float[] colorMatrix = new float[] {
			color.r, 0, 0, 0,
			0, color.g, 0, 0, 
			0, 0, color.b, 0, 
			0, 0, 0, color.a};
	Matrix4 mat = new Matrix4(colorMatrix);
	
	/**
	 * Edge weights of 1, diagonal weights of 0.5 and a centre of -6 sum to zero.
	 */
	float[] values = new float[] {
			0.5f, 1, 0.5f, 
			1, -6, 1,
			0.5f, 1, 0.5f
			};
	Matrix3 matrix = new Matrix3(values);
	
	float[] sepiaColor = new float[] {0.6f, 0.45f, 0.3f};
	float[] otherColor = new float[] {255f, 255f, 0.8f};
	
	public Mesh(float[] vertices, float[] colors, float[] uv, float[] normals) {
		super(vertices, colors, uv, normals);
	
		modelMatrix = new Matrix4();
		this.vertices = vertices;
	}
	
	/**
	 * Gives mat a new diagonal with one channel raised by value: m == 1 raises red, m == 2 green,
	 * and any other m blue. With value 0.1, m 2 and color.g of 1, the diagonal is (color.r, 1.1,
	 * color.b, color.a); the colorMatrix field keeps its old values.
	 */
	public void setColorMatrix(float value, int m) {
		float[] colorMatrix;
		if (m == 1) {
			colorMatrix = new float[] {
					color.r + value, 0, 0, 0,
					0, color.g, 0, 0, 
					0, 0, color.b, 0, 
					0, 0, 0, color.a};
		} else if (m == 2) {
			colorMatrix = new float[] {
					color.r, 0, 0, 0,
					0, color.g + value, 0, 0, 
					0, 0, color.b, 0, 
					0, 0, 0, color.a};
		} else {
			colorMatrix = new float[] {
					color.r, 0, 0, 0,
					0, color.g, 0, 0, 
					0, 0, color.b + value, 0, 
					0, 0, 0, color.a};
		}
		
		Matrix4 mat = new Matrix4(colorMatrix);
		
		this.mat.setMatrix(mat);
	}
	
	/**
	 * Adds value to the three main-diagonal weights; a value of 0.5 gives 1, -5.5 and 1 there.
	 */
	public void setLaplaceMatrix(float value) {
		float[] values = new float[] {
				0.5f + value, 1, 0.5f, 
				1, -6 + value, 1,
				0.5f, 1, 0.5f + value
				};
		matrix.set(values);
	}
	
	public void updateColorBuffer(float[] colors) {
		colorBuffer = BufferUtils.getFloatBuffer(colors);
	}
	
	/**
	 * Shared by every Mesh: getPlane(float[]) reads it for texture coordinates, and changeUV or
	 * changeFboUV overwrite it. The three-argument factories take a parameter of the same name,
	 * which hides this field.
	 */
	public static float updateUV = 0.02f;
	
	/**
	 * Two triangles that share the bottom-left and top-right corners, each corner pushed outward
	 * by updateUV; factor (2, 1) with 0.02 spans x from -2.02 to 2.02 and y from -1.02 to 1.02.
	 * color needs at least four values, which are copied into all six vertex colors.
	 */
	public static Mesh getPlane(Vector2 factor,float[] color , float updateUV) {
		float vertices[] = {
				(-1)*factor.x-updateUV,(-1)*factor.y-updateUV,   0.0f,
				(1)*factor.x+updateUV, (-1)*factor.y-updateUV,   0.0f,
				(1)*factor.x+updateUV,  (1)*factor.y+updateUV,    0.0f,
				(-1)*factor.x-updateUV,(-1)*factor.y-updateUV,   0.0f,
				(-1)*factor.x-updateUV, (1)*factor.y+updateUV,   0.0f,
				(1)*factor.x+updateUV ,(1)*factor.y+updateUV ,   0.0f
		};


		float colors[] = {1, 1, 1, 1, 
						  1, 1, 1, 1, 
						  1, 1, 1, 1,
						  1, 1, 1, 1, 
						  1, 1, 1, 1, 
						  1, 1, 1, 1 };
		for (int i =0; i<colors.length ; i+=4) {
			colors[i] = color[0];
			colors[i+1] = color[1];
			colors[i+2] = color[2];
			colors[i+3] = color[3];
		}
		// Texture coordinates run from -updateUV to 1 + updateUV, with v reversed against y: the
		// bottom vertices get v = 1 + updateUV.
		float normalUV = 1+ updateUV;
		float uv[] = {0-updateUV, normalUV, 
					  normalUV, normalUV, 
					  normalUV, 0-updateUV, 
					  0-updateUV, normalUV,
					  0-updateUV, 0-updateUV,
					  normalUV, 0-updateUV 
					    };
		
		return new Mesh(vertices, colors, uv, null);
	}
	
	/**
	 * Four corners in the order bottom-left, bottom-right, top-right, top-left, as fboRenderLine's
	 * loop needs; the texture array keeps the six-pair layout.
	 */
	public static Mesh getFBOPlane(Vector2 factor,float[] color , float updateUV) {
		float vertices[] = {
				(-1)*factor.x-updateUV,(-1)*factor.y-updateUV,   0.0f,
				(1)*factor.x+updateUV, (-1)*factor.y-updateUV,   0.0f,
				(1)*factor.x+updateUV,  (1)*factor.y+updateUV,    0.0f,
				(-1)*factor.x-updateUV,  (1)*factor.y+updateUV,  0.0f
		};


		float colors[] = {1, 1, 1, 1, 
						  1, 1, 1, 1, 
						  1, 1, 1, 1,
						  1, 1, 1, 1, 
						  };
		for (int i =0; i<colors.length ; i+=4) {
			colors[i] = color[0];
			colors[i+1] = color[1];
			colors[i+2] = color[2];
			colors[i+3] = color[3];
		}
		float normalUV = 1+ updateUV;
		float uv[] = {0-updateUV, normalUV, 
					  normalUV, normalUV, 
					  normalUV, 0-updateUV, 
					  0-updateUV, normalUV,
					  0-updateUV, 0-updateUV,
					  normalUV, 0-updateUV 
					    };
		
		return new Mesh(vertices, colors, uv, null);
	}
	/**
	 * The geometry has no margin, but the texture coordinates use the static updateUV, so with
	 * 0.02 they span -0.02 to 1.02.
	 */
	public static Mesh getPlane(float[] color) {
		float vertices[] = {
				-1,-1,   0.0f,
				 1,-1,   0.0f,
				 1, 1,    0.0f,
				-1,-1,   0.0f,
				-1, 1,   0.0f,
				 1, 1,   0.0f
		};


		float colors[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
		for (int i =0; i<colors.length ; i+=4) {
			colors[i] = color[0];
			colors[i+1] = color[1];
			colors[i+2] = color[2];
			colors[i+3] = color[3];
		}
		float normalUV = 1+ updateUV;
		float uv[] = {0-updateUV, normalUV, 
					  normalUV, normalUV, 
					  normalUV, 0-updateUV, 
					  0-updateUV, normalUV,
					  0-updateUV, 0-updateUV,
					  normalUV, 0-updateUV };
		
		return new Mesh(vertices, colors, uv, null);
	}
	
	/**
	 * Attributes are tightly packed (stride 0): three position floats, four color floats and two
	 * texture floats per vertex. Only cam.mvpMatrix is uploaded, not modelMatrix, so a model
	 * transform takes effect only through the camera's matrix. The six vertices drawn match
	 * getPlane's triangle layout.
	 */
	@Override
	public void render(com.renroza.ShaderProgram shader, Camera cam) {
		
		GLES20.glVertexAttribPointer(shader.positionHandle , 3, GLES20.GL_FLOAT, false, 0, vertBuffer);
    	GLES20.glEnableVertexAttribArray(shader.positionHandle);
    	
    	GLES20.glVertexAttribPointer(shader.colorHandle, 4, GLES20.GL_FLOAT, false, 0, colorBuffer);
    	GLES20.glEnableVertexAttribArray(shader.colorHandle);
    	
    	GLES20.glVertexAttribPointer(shader.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, uvBuffer);
    	GLES20.glEnableVertexAttribArray(shader.texCoordHandle);
        
    	GLES20.glUniformMatrix4fv(shader.mvpHandle, 1, false, cam.mvpMatrix.getMatrix(), 0);
    	shader.getUniformValues();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	}
	
	@Override
	public void fboRender(ShaderProgram shader, Camera cam) {
		
		GLES20.glVertexAttribPointer(shader.positionHandle , 3, GLES20.GL_FLOAT, false, 0, vertBuffer);
    	GLES20.glEnableVertexAttribArray(shader.positionHandle);
    	
    	GLES20.glVertexAttribPointer(shader.colorHandle, 4, GLES20.GL_FLOAT, false, 0, colorBuffer);
    	GLES20.glEnableVertexAttribArray(shader.colorHandle);
    	
    	GLES20.glUniformMatrix4fv(shader.mvpHandle, 1, false, cam.mvpMatrix.getMatrix(), 0);
    	
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	}
	
	/**
	 * With getFBOPlane's four corners this traces the rectangle's outline, closing from top-left
	 * back to bottom-left.
	 */
	public void fboRenderLine(ShaderProgram shader, Camera cam) {
		
		GLES20.glVertexAttribPointer(shader.positionHandle , 3, GLES20.GL_FLOAT, false, 0, vertBuffer);
    	GLES20.glEnableVertexAttribArray(shader.positionHandle);
    	
    	GLES20.glVertexAttribPointer(shader.colorHandle, 4, GLES20.GL_FLOAT, false, 0, colorBuffer);
    	GLES20.glEnableVertexAttribArray(shader.colorHandle);
    	
    	GLES20.glUniformMatrix4fv(shader.mvpHandle, 1, false, cam.mvpMatrix.getMatrix(), 0);
    	
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	/**
	 * These calls post-multiply modelMatrix, so the last call acts first on vertices: translate
	 * followed by rotate turns the mesh about its own origin and then moves it.
	 */
	public void scale(float x, float y, float z) {
		modelMatrix.scale(x, y, z);
	}
	
	public void rotate(float a, float x, float y, float z) {
		modelMatrix.rotate(a, x, y, z);
	}
	
	public void translate(float x, float y, float z) {
		modelMatrix.translate(x, y, z);
	}
	
	public void scale(Vector3 scale) {
		modelMatrix.scale(scale.x, scale.y, scale.z);
	}
	
	public void rotate(float angle, Vector3 axis) {
		modelMatrix.rotate(angle, axis.x, axis.y, axis.z);
	}
	
	public void translate(Vector3 point) {
		modelMatrix.translate(point.x, point.y, point.z);
	}
	
	public void setModelMatrix(float[] values) {
		modelMatrix.setValues(values);
	}
	
	/**
	 * Only the diagonal is written and the translation and rotation terms stay, so this replaces
	 * the scale cleanly only on an unrotated matrix.
	 */
	public void setToScale(float sX, float sY, float sZ) {
		modelMatrix.setToScale(sX, sY, sZ);
	}
	
	public void setToScale(Vector3 scale) {
		modelMatrix.setToScale(scale.x, scale.y, scale.z);
	}
	
	public void setToTranslate(float tX, float tY, float tZ) {
		modelMatrix.setToTranslate(tX, tY, tZ);
	}
	
	public void setToTranslate(Vector3 point) {
		modelMatrix.setToTranslate(point.x, point.y, point.z);
	}
		
	public Vector2 factor;
	/**
	 * Rebuilds getPlane's six-vertex layout, uploads it with setVertices and keeps the array for
	 * the corner getters. Texture coordinates and colors are left as they were, and the static
	 * updateUV is overwritten for all meshes.
	 */
	public void changeUV(float updateUV, Vector2 factor) {
			
		Mesh.updateUV = updateUV;
		float vertices[] = {
				(-1)*factor.x-updateUV,(-1)*factor.y-updateUV,   0.0f,
				(1)*factor.x+updateUV, (-1)*factor.y-updateUV,   0.0f,
				(1)*factor.x+updateUV,  (1)*factor.y+updateUV,    0.0f,
				(-1)*factor.x-updateUV,(-1)*factor.y-updateUV,   0.0f,
				(-1)*factor.x-updateUV, (1)*factor.y+updateUV,   0.0f,
				(1)*factor.x+updateUV ,(1)*factor.y+updateUV ,   0.0f
		};
		setVertices(vertices);
		this.vertices = vertices;
	}
	
	public void changeFboUV(float updateUV, Vector2 factor) {
		
		Mesh.updateUV = updateUV;
		float vertices[] = {
				(-1)*factor.x-updateUV,(-1)*factor.y-updateUV,   0.0f,
				(1)*factor.x+updateUV, (-1)*factor.y-updateUV,   0.0f,
				(1)*factor.x+updateUV,  (1)*factor.y+updateUV,    0.0f,
				(-1)*factor.x-updateUV,  (1)*factor.y+updateUV,  0.0f
		};
		setVertices(vertices);
		this.vertices = vertices;
	}
	
	public void changeMyValue(float myValue) {
		this.myValue = myValue;
	}
	
	public void setFactor(Vector2 factor) {
		this.factor = factor;
	}
	
	public Vector2 getFactor() {
		return factor;
	}
	
	/**
	 * Three floats per vertex; getVertices hands out this array itself, so a caller's edits change
	 * what the corner getters read.
	 */
	public float[] vertices;
	
	public float[] getVertices() {
		return vertices;	
	}
	
	/**
	 * Treats vertex 0, the bottom-left corner, as (x, y, z, 1) and applies the column-major
	 * matrix: entry i is x*M[i] + y*M[i+4] + z*M[i+8] + M[i+12]. With identity translated by (1,
	 * 2, 0), the point (-1.02, -1.02, 0) becomes (-0.02, 0.98, 0, 1). w is not divided out;
	 * Matrix4.fixW does that.
	 */
	public float[] getVerticesLeftDownCorner() {
		float[] values16 = modelMatrix.getValues();
		float[] value4 = new float[4];
		float[] newValues4 = new float[4];
		
		value4[0] = vertices[0];
		value4[1] = vertices[1];
		value4[2] = vertices[2];
		value4[3] = 1;
		int counter = 0;
		for (int i = 0;i<4; i++) {
			newValues4[i] = value4[0] * values16[counter+0] + value4[1] * values16[counter+4] + value4[2] * values16[counter+8] + value4[3] * values16[counter+12];
			counter++;
		}
		
		return newValues4;
	}
	
	public float[] getVerticesLeftDownCorner(Matrix4 modMatrix) {
		float[] values16 = modMatrix.getValues();
		float[] value4 = new float[4];
		float[] newValues4 = new float[4];
		
		value4[0] = vertices[0];
		value4[1] = vertices[1];
		value4[2] = vertices[2];
		value4[3] = 1;
		int counter = 0;
		for (int i = 0;i<4; i++) {
			newValues4[i] = value4[0] * values16[counter+0] + value4[1] * values16[counter+4] + value4[2] * values16[counter+8] + value4[3] * values16[counter+12];
			counter++;
		}
		
		return newValues4;
	}
	
	public float[] getVerticesRightUpCorner() {
		float[] values16 = modelMatrix.getValues();
		float[] value4 = new float[4];
		float[] newValues4 = new float[4];
		
		value4[0] = vertices[6];
		value4[1] = vertices[7];
		value4[2] = vertices[8];
		value4[3] = 1;
		int counter = 0;
		for (int i = 0;i<4; i++) {
			newValues4[i] = value4[0] * values16[counter+0] + value4[1] * values16[counter+4] + value4[2] * values16[counter+8] + value4[3] * values16[counter+12];
			counter++;
		}
		
		return newValues4;
	}
	
	public float[] getVerticesRightUpCorner(Matrix4 modMatrix) {
		float[] values16 = modMatrix.getValues();
		float[] value4 = new float[4];
		float[] newValues4 = new float[4];
		
		value4[0] = vertices[6];
		value4[1] = vertices[7];
		value4[2] = vertices[8];
		value4[3] = 1;
		int counter = 0;
		for (int i = 0;i<4; i++) {
			newValues4[i] = value4[0] * values16[counter+0] + value4[1] * values16[counter+4] + value4[2] * values16[counter+8] + value4[3] * values16[counter+12];
			counter++;
		}
		
		return newValues4;
	}
	
	public float[] getVerticesRightBottomCorner() {
		float[] values16 = modelMatrix.getValues();
		float[] value4 = new float[4];
		float[] newValues4 = new float[4];
		
		value4[0] = vertices[3];
		value4[1] = vertices[4];
		value4[2] = vertices[5];
		value4[3] = 1;
		int counter = 0;
		for (int i = 0;i<4; i++) {
			newValues4[i] = value4[0] * values16[counter+0] + value4[1] * values16[counter+4] + value4[2] * values16[counter+8] + value4[3] * values16[counter+12];
			counter++;
		}
		
		return newValues4;
	}
	
	/**
	 * Vertex 3 is the top-left corner only in the four-vertex layout; in the six-vertex layout it
	 * repeats the bottom-left corner.
	 */
	public float[] getVerticesLeftUpCorner() {
		float[] values16 = modelMatrix.getValues();
		float[] value4 = new float[4];
		float[] newValues4 = new float[4];
		
		value4[0] = vertices[9];
		value4[1] = vertices[10];
		value4[2] = vertices[11];
		value4[3] = 1;
		int counter = 0;
		for (int i = 0;i<4; i++) {
			newValues4[i] = value4[0] * values16[counter+0] + value4[1] * values16[counter+4] + value4[2] * values16[counter+8] + value4[3] * values16[counter+12];
			counter++;
		}
		
		return newValues4;
	}
}

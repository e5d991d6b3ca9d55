/*
 * Abstract base for renderable geometry that keeps vertex positions and optional colors, UVs and
 * normals as FloatBuffers built from float arrays. The setters refill the existing buffers,
 * subclasses draw through render and fboRender, and dispose resets every buffer.
 */
package psi.gl.lib;

import java.nio.FloatBuffer;

public abstract class VertexData implements Disposable {

	public FloatBuffer vertBuffer;
	public FloatBuffer colorBuffer;
	public FloatBuffer uvBuffer;
	public FloatBuffer normalsBuffer;
	
	public VertexData()
	{
		
	}
	
	/**
	 * vertices is required. Any null optional array leaves its buffer null.
	 */
	public VertexData(float[] vertices,float[] color, float[] uvCoords,
			float[] normals) {
		super();
		
		vertBuffer = BufferUtils.getFloatBuffer(vertices);
		if (color != null) colorBuffer = BufferUtils.getFloatBuffer(color);
		if (uvCoords != null) uvBuffer = BufferUtils.getFloatBuffer(uvCoords);
		if (normals != null) normalsBuffer = BufferUtils.getFloatBuffer(normals);
	}
	
	public abstract void render(com.renroza.ShaderProgram shaderProgram,
			Camera camera);

	public abstract void fboRender(ShaderProgram shaderProgram2,
			Camera camera);

	public void setVertices(float[] verts) {
		BufferUtils.resetFloatBuffer(verts, vertBuffer);
	}
	
	public void setColor(float[] color) {
		BufferUtils.resetFloatBuffer(color, colorBuffer);
	}
	
	public void setNormals(float[] normals) {
		BufferUtils.resetFloatBuffer(normals, normalsBuffer);
	}
	
	public void setUVCoords(float[] uv) {
		BufferUtils.resetFloatBuffer(uv, uvBuffer);
	}

	@Override
	public void dispose() {
		
		destroyBuffer(vertBuffer);
		destroyBuffer(colorBuffer);
		destroyBuffer(normalsBuffer);
		destroyBuffer(uvBuffer);
	}

	/**
	 * FloatBuffer.clear only resets position to 0 and limit to capacity, leaving the contents in
	 * place. A null buffer is skipped.
	 */
	private void destroyBuffer(FloatBuffer buffer) {
		if (buffer != null)
		buffer.clear();
	}
}

/*
 * Wraps one OpenGL ES 2.0 2D texture whose name lives in textures[0] (copied into textureHandle),
 * built from a bitmap, a resource, an asset, a raw RGBA pixel buffer or a fixed 256×256 byte
 * chunk. Each loader generates a name, then calls setFilter and setWrap, which bind it and set
 * linear filtering and edge clamping, uploads the level 0 image and passes the name to
 * checkTextureError. The bind methods put the texture on a unit and point a sampler uniform at
 * that unit. updateTexture deletes the current name and loads a new one into the same slot. GL
 * calls need a current context on the calling thread.
 */
package psi.gl.lib;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class Texture implements Disposable {

	public enum TextureWrap
	{
		MirroredRepeat (GLES20.GL_MIRRORED_REPEAT),
		ClampToEdge (GLES20.GL_CLAMP_TO_EDGE),
		Repeat (GLES20.GL_REPEAT);

		final int glEnum;
		
		TextureWrap(int glEnum) {
			this.glEnum = glEnum;
		}
		
		public int getGLEnum () { return glEnum; }
	}
	
	public enum TextureFilter
	{
		Nearest (GLES20.GL_NEAREST),
		Linear			(GLES20.GL_LINEAR),
		MipMap			(GLES20.GL_LINEAR_MIPMAP_LINEAR),
		MipMapNearestNearest	(GLES20.GL_NEAREST_MIPMAP_NEAREST),
		MipMapLinearNearest	(GLES20.GL_LINEAR_MIPMAP_NEAREST),
		MipMapNearestLinear	(GLES20.GL_NEAREST_MIPMAP_LINEAR),
		MipMapLinearLinear	(GLES20.GL_LINEAR_MIPMAP_LINEAR);

		final int glEnum;
		
		TextureFilter (int glEnum) {
			this.glEnum = glEnum;
		}
		
		/**
		 * True for every constant except Nearest and Linear. For example, MipMapNearestLinear
		 * (GL_NEAREST_MIPMAP_LINEAR) gives true. MipMap and MipMapLinearLinear carry the same GL
		 * value.
		 */
		public boolean isMipMap ()
		{
			return glEnum != GLES20.GL_NEAREST && glEnum != GLES20.GL_LINEAR;
		}
		
		public int getGLEnum () { return glEnum; }
	}
	
	private final String TAG = "Texture";
	/**
	 * glGenTextures never hands out name 0, so checkTextureError treats 0 as a failed load.
	 */
	public final int NO_TEXTURE = 0;
	
	/**
	 * Set from each loader's return value, so after a load it equals textures[0]. The bind methods
	 * read textures[0], not this field.
	 */
	int textureHandle = NO_TEXTURE;
	
	/**
	 * Only the bitmap, resource, asset and blank-size paths set these. The raw-buffer and
	 * byte-chunk loads leave them at their previous values.
	 */
	int width;
	int height;
	
	private TextureFilter minFilter;
	private TextureFilter magFilter;
	
	private TextureWrap uWrap;
	private TextureWrap vWrap;
	
	public Texture(Context context, IntBuffer dataBuffer, android.hardware.Camera.Size size) {		
		textureHandle = loadTexture(dataBuffer, size);
	}
	
	public Texture(Context context, int resourceId, boolean doesRecycle) {
		
		textureHandle = loadTexture(context, resourceId, doesRecycle);
	}

	public Texture(Context context, String fName, boolean doesRecycle) {
		
		textureHandle = loadTexture(context, fName, doesRecycle);
	}
	
	public Texture(Bitmap bitmap, boolean doesRecycle) {
		assignDimensions(bitmap);
		textureHandle = loadTexture(bitmap, doesRecycle);
	}
	
	public Texture(int width, int height, FrameBuffer.Format format) {
		
		// the format is not used; the bitmap is always ARGB_8888
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		
		Bitmap bmp = Bitmap.createBitmap(width, height, conf);
		
		assignDimensions(bmp);
		textureHandle = loadTexture(bmp, true);
	}
	
	public Texture(byte[] cubeMapChunk) {
		textureHandle = loadTexture(cubeMapChunk);
	}

	/**
	 * dataBuffer is read as tightly packed RGBA bytes, so it must hold size.width*size.height*4
	 * bytes; for example, 640×480 needs 1,228,800 bytes.
	 */
	private int loadTexture(IntBuffer dataBuffer, android.hardware.Camera.Size size) {
		
		GLES20.glGenTextures(1, textures, 0);
		
		// setFilter and setWrap bind textures[0], so they must follow glGenTextures. The upload
		// below then lands in that bound texture.
		setFilter(TextureFilter.Linear, TextureFilter.Linear);
		setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
		
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, size.width, size.height, 0, 
				GLES20.GL_RGBA, 
				GLES20.GL_UNSIGNED_BYTE, dataBuffer
				);
		
		checkTextureError(textures[0]);
		return textures[0];
	}

	private int loadTexture(Bitmap bmp, boolean doesRecycle) {
		
		GLES20.glGenTextures(1, textures, 0);
		
		setFilter(TextureFilter.Linear, TextureFilter.Linear);
		setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
		
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
		
		// glTexImage2D copies the pixels before returning, so recycling here does not affect the
		// texture. When doesRecycle is true, the caller must not use the bitmap afterwards.
		if (doesRecycle)
			bmp.recycle();
		checkTextureError(textures[0]);
		return textures[0];
	}

	private int loadTexture(byte[] cubeMapChunk) {
		
		GLES20.glGenTextures(1, textures, 0);
		
		setFilter(TextureFilter.Linear, TextureFilter.Linear);
		setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
		
		// put leaves the buffer's position at the end of the data. The GL binding reads from the
		// current position, so position(0) is needed for the upload to see the bytes.
		ByteBuffer d = ByteBuffer.allocateDirect(cubeMapChunk.length);
	    d.put(cubeMapChunk);
	    d.position(0);	    
	    
		// The size is fixed at 256×256 RGBA, so cubeMapChunk must hold 256*256*4 = 262,144 bytes.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 256, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, d);
		
		GlUtils.checkGlError("glteximage2dbyte");
		
		checkTextureError(textures[0]);
		return textures[0];
	}
	
	private int loadTexture(Context context, int resourceId, boolean doesRecycle) {
		
		GLES20.glGenTextures(textures.length, textures, 0);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without this, decodeResource scales by screen density, and width and height would not
		// match the image's own pixel size.
		options.inScaled = false;
		
		Bitmap bit = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
		
		assignDimensions(bit);
		
		setFilter(TextureFilter.Linear, TextureFilter.Linear);
		setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
		
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bit, 0);
		
		if (doesRecycle)
			bit.recycle();
		
		checkTextureError(textures[0]);
		return textures[0];
	}
	
	/**
	 * Takes a texture name and throws a RuntimeException when it is 0, which means no texture was
	 * generated.
	 */
	private void checkTextureError(int textureBuffer) {
		
		if ( textureBuffer == NO_TEXTURE) {
			
			Log.e(TAG, "Error in loading Texture");
			throw new RuntimeException("Error loading texture...");
		}
	}

	private int loadTexture(Context context, String fName, boolean doesRecycle)
	{
		AssetManager assetManager = context.getAssets();
		
		try {
			
			// An IOException can only come from open or close, before any name is generated.
			// textures[0] then stays 0 and the check below throws.
			InputStream stream = assetManager.open(fName);
			
			Bitmap bmp = BitmapFactory.decodeStream(stream);
			stream.close();
			assignDimensions(bmp);
			
			// The name is generated only after decoding and closing the stream succeed.
			GLES20.glGenTextures(textures.length, textures, 0);
			
			setFilter(TextureFilter.Linear, TextureFilter.Linear);
			setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
			
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
			
			if (doesRecycle)
				bmp.recycle();
			
		}catch (IOException e)
		{
			e.printStackTrace();
		}
		
		checkTextureError(textures[0]);
		return textures[0];
	}
	
	/**
	 * Sets the sampler at uniformLocation to the unit index 0, not the GL_TEXTURE0 enum, in the
	 * program currently in use.
	 */
	public void bind(int uniformLocation)
	{
		// glBindTexture acts on the active unit, so the unit must be selected first.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GlUtils.checkGlError("active texture");
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		GlUtils.checkGlError("bindtexture");
		GLES20.glUniform1i(uniformLocation,0);
		GlUtils.checkGlError("unifomri");
	}
	
	/**
	 * Same as bind, but on unit 1 with sampler value 1.
	 */
	public void bind1(int uniformLocation)
	{
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GlUtils.checkGlError("active texture");
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		GlUtils.checkGlError("bindtexture");
		GLES20.glUniform1i(uniformLocation,1);
		GlUtils.checkGlError("unifomri");
	}
	
	/**
	 * Same as bind, but on unit 2 with sampler value 2.
	 */
	public void bind2(int uniformLocation)
	{
		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GlUtils.checkGlError("active texture");
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		GlUtils.checkGlError("bindtexture");
		GLES20.glUniform1i(uniformLocation,2);
		GlUtils.checkGlError("unifomri");
	}
	
	public void bind(int uniformLocation,int i)
	{
		GLES20.glActiveTexture(i);
		GlUtils.checkGlError("active texture");
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		GlUtils.checkGlError("bindtexture");
		GLES20.glUniform1i(uniformLocation,1);
		GlUtils.checkGlError("unifomri");
	}
	
	/**
	 * Binds on whichever unit is currently active and sets no uniform. setFilter and setWrap rely
	 * on this binding.
	 */
	public void bind()
	{
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
	}
	
	/**
	 * Texture parameters apply to the bound texture, so this binds textures[0] first and leaves it
	 * bound on the active unit.
	 */
	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		
		bind();
		
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter.getGLEnum());
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter.getGLEnum());
	}

	public void setWrap (TextureWrap u, TextureWrap v) {
		uWrap = u;
		vWrap = v;
		
		bind();
		
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, u.getGLEnum());
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, v.getGLEnum());
	}
	
	public TextureFilter getMinFilter ()
	{
		return minFilter;
	}
	
	public TextureFilter getMagFilter ()
	{
		return magFilter;
	}
	
	public TextureWrap getuWrap ()
	{
		return uWrap;
	}
	
	public TextureWrap getvWrap ()
	{
		return vWrap;
	}
	
	public int getTextureHandle() {
		return textureHandle;
	}
	
	public int getWidth () {
		return width;
	}
	
	public int getHeight () {
		return height;
	}

	@Override
	public void dispose() {
		
		// textures[0] and textureHandle still hold the deleted name afterwards. The updateTexture
		// methods overwrite both.
		GLES20.glDeleteTextures(textures.length, textures, 0);
	}
	
	private void assignDimensions(Bitmap bmp)
	{
		width = bmp.getWidth();
		height = bmp.getHeight();
		
		checkPowerOfTwo();
	}
	
	/**
	 * Only logs when MathUtils.isPowerOfTwo rejects either side. assignDimensions ignores the
	 * result, so a size such as 300×256 still loads.
	 */
	private boolean checkPowerOfTwo()
	{
		boolean wFlag = MathUtils.isPowerOfTwo(getWidth());
		boolean hFlag = MathUtils.isPowerOfTwo(getHeight());
		
		if ( wFlag && hFlag)
			return true;
		else
		{
			Log.e(TAG,"Texture is not int he power of 2^n");
		}
		return false;
	}

	/**
	 * textures[0] and textureHandle receive the new name, and width and height the bitmap's size.
	 */
	public void updateTexture(Bitmap bmp, boolean doesRecycle) {
		
		// Deletes the old name before the loader generates a new one into textures[0].
		dispose();
		
		assignDimensions(bmp);
		textureHandle = loadTexture(bmp, doesRecycle);
	}

	public void updateTexture(IntBuffer fT, android.hardware.Camera.Size size) {
		
		// width and height keep their previous values on this path.
		dispose();
		
		textureHandle = loadTexture(fT, size);
	}
	
	public void updateTexture(byte[] texData) {
		
		dispose();
		
		textureHandle = loadTexture(texData);
	}

	public int[] fbObject = new int[1];
	public int[] textures = new int[1];
	public boolean updateTexture = false;
	
	/**
	 * fbObject[0] stays 0, the default framebuffer, unless loadFBOTexture has filled it.
	 */
	public void bindFbo(int programHandle) {
		
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);	
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,fbObject[0]);
	}
	
	private int loadFBOTexture(Bitmap bmp, boolean isRecycle) {
		//Bind Frame buffer

		GLES20.glGenFramebuffers(1, fbObject, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbObject[0]);

	    //allocate depth storage for the bound render buffer
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT, 256, 256);

	    GLES20.glGenTextures(1, textures, 0);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);

	    GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
	    GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );

	    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);

	    //Attach
	    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[0], 0);
	    GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, fbObject[0]);
	    
	    if (isRecycle)
			bmp.recycle();
	    
	    checkTextureError(textures[0]);
		
		return fbObject[0];
	}
}

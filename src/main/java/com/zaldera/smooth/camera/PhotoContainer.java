/*
 * Holds one picture placed on an OpenGL canvas and draws it. The constructor uploads the bitmap
 * twice, as texture and fboTexture. It also builds texMesh sized by scaleImageToScreen, a border
 * plane fboMesh of the same size and a small close-button plane. The animation methods change
 * texMesh's model matrix one step per call. Every render method except deleteRender hands that
 * matrix to the camera, so the border follows the picture's moves, scale and rotation.
 */
package com.zaldera.smooth.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import psi.gl.lib.BitmapUtils;
import psi.gl.lib.Camera;
import psi.gl.lib.MathUtils;
import psi.gl.lib.Mesh;
import psi.gl.lib.ShaderProgram;
import psi.gl.lib.Texture;
import psi.gl.lib.Vector2;

public class PhotoContainer {
	private float borderWidth;
	public Mesh texMesh;
	public Mesh fboMesh;
	public Mesh deleteMesh;
	private float[] borderColor;
	public Texture texture;
	public Texture fboTexture;
	public Texture deleteTexture;
	public boolean isDeleted = false;
	public boolean shouldFBO = true;
	public boolean loadingAnimation = false;
	public boolean longPressAnimation = false;

	Vector2 translateFactorAnimation = new Vector2();
	float scaleFactorAnimation = 0.45f;
	private String imagePath;
	private int stampOrImage;
	float animationCounter = 0f;
	boolean alter = true;
	boolean shouldDeleteRender = false;
	public Vector2 lastPosition= new Vector2();
	public int touchId;
	String textValue;
	SmoothCamera ctx;
	public int drawableId;
	public PhotoContainer(SmoothCamera ctx, Bitmap textureData, int touchId,
			boolean shouldFBO, boolean isAnimation) {
		float[] imageScale = scaleImageToScreen(ctx, textureData.getWidth(),
				textureData.getHeight());
		Vector2 factor = new Vector2(imageScale[0], imageScale[1]);
		this.touchId=touchId;
		this.ctx =ctx;
		borderColor = new float[] { 1, 1, 1, 1 };
		texture = new Texture(textureData, false);
		fboTexture = new Texture(textureData, false);
		texMesh = Mesh.getPlane(factor, new float[] { 1, 1, 1, 1 }, 0.0f);
		texMesh.modelMatrix.setIdentity();
		texMesh.setFactor(factor);
		fboMesh = Mesh.getFBOPlane(factor, new float[] { 1, 1, 1, 1 },
				Mesh.updateUV);
		setBorderWidth(Mesh.updateUV);
		fboMesh.setFactor(factor);
		loadingAnimation = isAnimation;
		// The loading animation starts at full scale with a random offset, x in [-0.3, 0.3] and y
		// in [-0.2, 0.5].
		translateFactorAnimation = new Vector2(getRandom(-.3f, .3f),
				getRandom(-.2f, .5f));
		this.scaleFactorAnimation = 1.00f;
		this.shouldFBO = shouldFBO;
		
		Bitmap deleteBitmap = BitmapUtils.decodeSampledBitmapFromResource(
				ctx, R.drawable.close_btn, 400, 400);
		deleteTexture = new Texture(deleteBitmap, true);
		// The close button's size comes only from the decoded bitmap's width and height, put
		// through nor() and divided by 12, not from the picture.
		Vector2 deleteFactor = new Vector2(deleteBitmap.getWidth(),
				deleteBitmap.getHeight());
		deleteFactor.nor();
		deleteFactor.x = deleteFactor.x / 12;
		deleteFactor.y = deleteFactor.y / 12;
		deleteMesh = Mesh.getPlane(deleteFactor, new float[] { 1, 1, 1, 1 }, 0.0f);
		deleteMesh.modelMatrix.setIdentity();
	}
	private float getRandom(float min, float max) {
		return MathUtils.random(min, max);
	}
	/**
	 * The shorter side gets the screen's width/height ratio and the longer side gets that ratio
	 * times the image aspect, both times 1.01. For example, a 1080x1920 screen and a 3000x4000
	 * image give 0.5625 and 1.333, so the result is [0.568, 0.7575]. A square image takes the else
	 * branch and gets [0.568, 0.568].
	 */
	public float[] scaleImageToScreen(Activity context, int imgWidth,
			int imgHeight) {
		float[] value = new float[2];
		LayoutUtils.setContext(context);
		float screen_height = LayoutUtils.getWindowHeight();
		float screen_width = LayoutUtils.getWindowWidth();
		float ratioWidth = screen_width / screen_height;
		if (imgHeight > imgWidth) {
			float imageHeightRatio = (float) imgHeight / imgWidth;
			float ratioHeightActual = (imageHeightRatio * screen_width)
					/ screen_height;
			value[0] = 1.01f * ratioWidth;
			value[1] = 1.01f * ratioHeightActual;
		} else {
			float imageWidthRatio = (float) imgWidth / imgHeight;
			float ratioWidthActual = (imageWidthRatio * screen_width)
					/ screen_height;
			value[0] = 1.01f * ratioWidthActual;
			value[1] = 1.01f * ratioWidth;
		}
		return value;
	}
	/**
	 * Shrinks by 0.09 per call while the scale is above 0.4. From 1.00 the applied scales are
	 * 1.00, 0.91 and so on down to 0.46 over seven calls, and the eighth call finds about 0.37 and
	 * clears the flag.
	 */
	public void updateLoadingAnimation() {
		if (loadingAnimation) {
			if (scaleFactorAnimation> 0.4f) {
				texMesh.setToScale(scaleFactorAnimation, scaleFactorAnimation,1);
				texMesh.setToTranslate(translateFactorAnimation.x,translateFactorAnimation.y, 0);
				scaleFactorAnimation-= 0.09f;
				ctx.requestRender();
			} else {
				loadingAnimation = false;
				ctx.requestRender();
			}
		}		
	}
	/**
	 * Counter values 0 and 1 turn +20 about z, 2 to 5 turn -20 and 6 and 7 turn +20. The +40, -80
	 * and +40 cancel, so the picture ends at its start angle, and the ninth call clears the flag.
	 * The counter returns to 0 only on a call made while the flag is false.
	 */
	public void longPressAnimation() {
		if (!longPressAnimation) {
			animationCounter = 0f;
		} else if(animationCounter <= 7f) {
			if( (animationCounter <= 1.0f) || (animationCounter >= 6.0f))
				texMesh.rotate(20f, 0, 0, 1);
			else
				texMesh.rotate(-20f, 0, 0, 1);
			
			animationCounter+=1;
			ctx.requestRender();
		} else {
			longPressAnimation = false;
			ctx.requestRender();	
		}
	}
	/**
	 * Same shrink, but with no offset and no render request, and loadingAnimation stays set once
	 * the scale reaches 0.4.
	 */
	public void updateSaveLoadingAnimation() {
		if (loadingAnimation&&(scaleFactorAnimation > 0.4f)) {
				texMesh.setToScale(scaleFactorAnimation, scaleFactorAnimation,1);
				scaleFactorAnimation-= 0.09f;			
		}		
	}
	
	/**
	 * Takes the psi.gl.lib shader, unlike the other render methods, which take
	 * com.renroza.ShaderProgram.
	 */
	public void fboRender(ShaderProgram shader, Camera camera) {
		shader.begin();
		fboTexture.bindFbo(shader.u_textureHandle);
		camera.updateMatrices(texMesh.modelMatrix);
		fboMesh.fboRenderLine(shader, camera);
		shader.disableBlending();
		shader.end();
	}
	public void texRender(com.renroza.ShaderProgram shader, Camera camera) {
		shader.enableBlending();
		shader.begin();
		texture.bind(shader.u_textureHandle);
		camera.updateMatrices(texMesh.modelMatrix);
		texMesh.render(shader, camera);
		shader.disableBlending();
		shader.end();
	}
	/**
	 * Binds the picture, tex2 and tex3 to units 0, 1 and 2 and points u_texture, u_texture1 and
	 * u_texture2 at them. Unit 0 is activated last, so later binds land there.
	 */
	public void multitexRender(com.renroza.ShaderProgram shader, Camera camera,
			Texture tex2, Texture tex3) {
		shader.enableBlending();
		shader.begin();
		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex3.textures[0]);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex2.textures[0]);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textures[0]);

		// glUniform1i writes to the program in use when it is called, and each location is looked
		// up by name on every draw.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(shader.programHandle, "u_texture"), 0);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(shader.programHandle, "u_texture1"), 1);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(shader.programHandle, "u_texture2"), 2);

		camera.updateMatrices(texMesh.modelMatrix);
		texMesh.render(shader, camera);
		shader.disableBlending();
		shader.end();

	}
	/**
	 * Uses deleteMesh's own matrix, so the button does not take on the picture's animations.
	 */
	public void deleteRender(com.renroza.ShaderProgram shader, Camera camera) {
		shader.enableBlending();
		shader.begin();
		deleteTexture.bind(shader.u_textureHandle);
		camera.updateMatrices(deleteMesh.modelMatrix);
		deleteMesh.render(shader, camera);
		shader.disableBlending();
		shader.end();
	}
	
	/**
	 * Only color[0..3] are read, so a shorter array throws ArrayIndexOutOfBoundsException. After
	 * this call getBorderColor returns this 24-value array instead of the 4-value default.
	 */
	public void resetBorderColor(float[] color) {
		float[] newColor = new float[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
				1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
		// copy the RGBA colour into each of the six vertices
		for (int t = 0, i = 0; i < 6; i++)
			for (int j = 0; j < 4; j++) {
				newColor[t] = color[j];
				t++;
			}
		borderColor = newColor;
		fboMesh.setColor(newColor);
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getImagePath() {
		return imagePath;
	}
	public float[] getBorderColor() {
		return borderColor;
	}
	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}
	public float getBorderWidth() {
		return borderWidth;
	}
	public void setStampOrImage(int stampOrImage) {
		this.stampOrImage = stampOrImage;
	}
	public int getStampOrImage() {
		return stampOrImage;
	}
	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}
	public String getTextValue() {
		return textValue;
	}

}

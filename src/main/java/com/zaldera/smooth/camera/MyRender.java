package com.zaldera.smooth.camera;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.renroza.OpacityShaderProgram;
import com.renroza.ShaderProgram;
import com.renroza.SimpleShaderProgram;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import psi.gl.lib.Camera;
import psi.gl.lib.Matrix4;
import psi.gl.lib.Vector3;

/**
 * The editor's renderer: it keeps the camera, the programs and the touch state that its subclass
 * draws and moves with.
 */
public abstract class MyRender implements GLSurfaceView.Renderer {

	SmoothCamera ctx;
	public Camera camera;
	public ShaderProgram shaderProgram;
	public ShaderProgram shapeShaderProgram;
	public int width;
	public int height;

	/** 1 while one finger drags, 2 while two pinch and turn, 0 after a finger lifts. */
	int mode = 0;
	/** The two fingers' x0, x1, y0, y1 when the second went down. */
	float[] lastEvent;
	Matrix4 savedMatrix = new Matrix4();
	float oldDist;
	float oldAngle;
	float newAngle;

	public MyRender() {
		savedMatrix.setIdentity();
	}

	public Context getContext() {
		return ctx;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		camera = new Camera();
		shaderProgram = new SimpleShaderProgram(ctx);
		shapeShaderProgram = new OpacityShaderProgram(ctx);
		myCreate();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		GLES20.glViewport(0, 0, width, height);
		camera.resize(width, height);
		myResize();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		draw();
	}

	/** The distance between the first two fingers. */
	float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** The angle of the line from the second finger to the first, in degrees. */
	float rotation(MotionEvent event) {
		double dx = event.getX(0) - event.getX(1);
		double dy = event.getY(0) - event.getY(1);
		return (float) Math.toDegrees(Math.atan2(dy, dx));
	}

	public abstract void myCreate();

	public abstract void draw();

	public abstract void myResize();

	public abstract void onTouchDown(Vector3 point);

	public abstract void onTouchDrag(Vector3 point, Vector3 downPoint, MotionEvent event);

	public abstract void onTouchPointerDown(MotionEvent event);

	public abstract void onTouchPointerUp(MotionEvent event);

	public abstract void onTouchUp(Vector3 point);
}

/*
 * Shows one photo, loaded from the intent's path, inside a frame and lets the user move, scale and
 * rotate photos by touch. myCreate queues a setup job on mRunOnDraw, and draw runs it at the start
 * of its next frame: that job builds the textures, the first PhotoContainer, the frame and
 * background planes, and the pixel rectangle left/top/right/bottom. Each draw paints the
 * background, clips to that rectangle, draws every container and then saves the screen if a save
 * flag is set. The touch handlers share selectedMeshIndex, isObjectTouch, mode and savedMatrix.
 * Touch-down picks a container by ray test, drag and pointer events transform its texMesh from
 * savedMatrix, and touch-up stores the result back into savedMatrix.
 */
package com.zaldera.smooth.camera;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.opengl.GLES20;
import android.view.MotionEvent;

import color.horizontal.save.GLSurfaceViewImage;
import color.horizontal.save.PointConvert;

import com.renroza.ShaderProgram;
import com.renroza.SimpleShaderProgram;

import java.io.File;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import psi.gl.lib.BitmapUtils;
import psi.gl.lib.Intersector;
import psi.gl.lib.Matrix4;
import psi.gl.lib.Mesh;
import psi.gl.lib.Ray;
import psi.gl.lib.Texture;
import psi.gl.lib.Vector2;
import psi.gl.lib.Vector3;
import psi.store.utility.SortID;

public class ZalderaRender extends MyRender {
	
	/**
	 * Only keeps the activity and creates the job queue; textures and meshes are made later, in
	 * the job that myCreate queues.
	 */
	public ZalderaRender(SmoothCamera context) { 
		this.ctx = context;
		mRunOnDraw =new LinkedList<Runnable>();
	}
	
	ShaderProgram backgroundShaderProgram;
	public Mesh shapeMesh;
	psi.gl.lib.ShaderProgram fboShaderProgram;
	IntBuffer mGLRgbBuffer;
	boolean isObjectTouch=false;
	/**
	 * Containers in draw order; the photo loaded in myCreate is the first one. selectedMeshIndex
	 * indexes this list but is set from touchId on touch-down, and after a removal the ids are
	 * re-sorted by SortID.sortTouchID.
	 */
	public ArrayList<PhotoContainer> containers;
	/**
	 * Index 0 is the base photo; drag and pinch change a mesh only when this is non-zero, so that
	 * photo stays where it is.
	 */
	public int selectedMeshIndex=0;

	Texture shapeTexture;
	public Mesh backgroundMesh;
	public Texture backgroundTexture;
	Bitmap bmp;
	public int[] patternArray;
	Camera camera1;
	float previousScale=1.0f;
	public int patternID;
	public boolean isOverlay=true;
	

	public Texture overlayTexture;
	public Texture effectTexture;



	onPhotoClickListener photoListener;
	public void setOnImageSavedListener(onPhotoClickListener f) {
		this.photoListener = f;
	}



	SurfaceTexture mSurfaceTexture = null;
	Matrix matrix = new Matrix();
	/**
	 * Set through setSaveImage and cleared by draw after one temporary save; finalSaveImage works
	 * the same way for the final JPEG save.
	 */
	private boolean isSaveImage = false;
	public boolean finalSaveImage = false;

	public void setSaveImage(boolean isSaveImage){
		this.isSaveImage = isSaveImage;
	}

	/**
	 * Per-axis translations carried between moveWithFrame calls and reset to identity on every
	 * touch-down.
	 */
	Matrix4 lastMoveYMatrix = new Matrix4();
	Matrix4 lastMoveXMatrix = new Matrix4();

	Camera.Size previewSize=null;

	Bitmap myBitmap =null;
	/**
	 * Frame rectangle in window pixels measured up from the bottom-left, filled in by the setup
	 * job; until then all four are 0, which gives an empty scissor box.
	 */
	float left=0.0f;
	float top=0.0f;
	float right=0.0f;
	float bottom=0.0f;
	float scaleAnimation=1.6f;
	float scaleAnimation1;
	boolean Zoomin=false;
	boolean Zoomout=true;
	/**
	 * Hold the unprojected start and end of a drag, four floats each, copied out of
	 * camera.touchPointInSpace.
	 */
	float[] normalizedStart = new float[4];
	float[] normalizedEnd = new float[4];
	/**
	 * Jobs are added with runOnDraw and run in FIFO order at the start of draw; both sides lock on
	 * the queue itself.
	 */
	Queue<Runnable> mRunOnDraw;

	@Override
	public void myCreate() {
		containers=new ArrayList<PhotoContainer>();
		lastMoveYMatrix.setIdentity();
		lastMoveXMatrix.setIdentity();
		// Used only for the delete-button pass in draw; the attribute names are in_pos and
		// in_color.
		fboShaderProgram = new psi.gl.lib.ShaderProgram(getContext(), "data/fbovsh.glsl", "data/fbofsh.glsl",new String[] {"in_pos" , "in_color"});	
		backgroundShaderProgram=new SimpleShaderProgram(ctx);
		
		// Texture and mesh creation is not done here but at the start of the next draw, where the
		// queue is drained.
		runOnDraw(new Runnable() {
			public void run() {
				
				String path=ctx.getIntent().getStringExtra("path");
				File imgFile = new  File(path);
				ExifInterface exif=null;
				// This ExifInterface is kept for the orientation checks; if it fails, exif stays
				// null and no rotation is applied.
				try {
					exif=new ExifInterface(path);
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					ShowExif(new ExifInterface(path));
				} catch (IOException e) {
					e.printStackTrace();
				}
				// When the file is missing, containers stays empty and backgroundTexture stays
				// null, so draw shows only the cleared screen.
				if(imgFile.exists()){

					myBitmap=BitmapUtils.decodeSampledBitmapFromFile(path);
					// Orientation tag "6" rotates the bitmap by 90 degrees and "8" by -90; any
					// other value leaves it as decoded.
					if(exif != null && "6".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))){
						myBitmap=RotateBitmap(myBitmap, 90);
					}
					if(exif != null && "8".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))){
						myBitmap=RotateBitmap(myBitmap, -90);
					}
					overlayTexture=new Texture(BitmapFactory.decodeResource(ctx.getResources(),R.drawable.pic1), false);
					effectTexture=new Texture(BitmapFactory.decodeResource(ctx.getResources(),R.drawable.pic1), false);
					// containers.size() is 0 here because this is the first container; the photo
					// is raised by 0.15 so that it lines up with the frame plane.
					containers.add(new PhotoContainer(ctx, myBitmap, containers.size(),false,false));
					containers.get(0).texMesh.translate(0, 0.15f, 0);

					myBitmap= BitmapFactory.decodeResource(ctx.getResources(), R.drawable.edit_bg);
					if(exif != null && "6".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))){
						myBitmap=RotateBitmap(myBitmap, 90);
					}
					if(exif != null && "8".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))){
						myBitmap=RotateBitmap(myBitmap, -90);
					}
					backgroundTexture= new Texture(myBitmap, false);
					myBitmap.recycle();
				}
				shapeTexture=new Texture(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.frame_blank), false);
				LayoutUtils.setContext(ctx);
				// The frame plane uses the window aspect on both axes and the background uses
				// aspect by 1.01; a 1080x1920 window gives aspect 0.5625.
				float aspect = (float) LayoutUtils.getWindowWidth() / LayoutUtils.getWindowHeight();
				Vector2 factor = new Vector2(aspect, aspect);
				shapeMesh = Mesh.getPlane(factor, new float[] { 1f, 1f, 1f, 1f },0);
				shapeMesh.modelMatrix.setIdentity();
				shapeMesh.translate(0,0.15f,0);
				Vector2 backgroundFactor = new Vector2(aspect, 1.01f);
				backgroundMesh = Mesh.getPlane(backgroundFactor, new float[] { 1f, 1f, 1f, 1f },0);
				backgroundMesh.modelMatrix.setIdentity();
				float[] leftDownCorner=shapeMesh.getVerticesLeftDownCorner();
				float[] rightUpCorner=shapeMesh.getVerticesRightUpCorner();
				// Map the frame corners from GL space to screen pixels (used for the scissor box and touch bounds)
				left=PointConvert.ConvertFromRange1ToRange2Output( -(aspect+0.006f),  aspect+0.005f,0, LayoutUtils.getWindowWidth(), leftDownCorner[0]);

				top=PointConvert.ConvertFromRange1ToRange2Output( -1.012f,  1.01f,0,LayoutUtils.getWindowHeight(), rightUpCorner[1]);

				right=PointConvert.ConvertFromRange1ToRange2Output( -(aspect+0.006f),  aspect+0.005f,0, LayoutUtils.getWindowWidth(), rightUpCorner[0]);

				bottom=PointConvert.ConvertFromRange1ToRange2Output( -1.012f,  1.01f,0, LayoutUtils.getWindowHeight(), leftDownCorner[1]);

			}
		});
	}


	@SuppressLint("NewApi")
	@Override
	public void draw() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// The lock is held while the jobs run, so a runOnDraw call from another thread waits until
		// the queue has been drained.
		synchronized (mRunOnDraw) {
			while (!mRunOnDraw.isEmpty()) {
				mRunOnDraw.poll().run();
			}
		}
		// The background is drawn before the scissor test is turned on, so it is not clipped to
		// the frame.
		if(backgroundTexture!=null){
			backgroundShaderProgram.enableBlending();
			backgroundShaderProgram.begin();
			backgroundTexture.bind(backgroundShaderProgram.u_textureHandle);
			camera.updateMatrices(backgroundMesh.modelMatrix);
			backgroundMesh.render(backgroundShaderProgram, camera);
			backgroundShaderProgram.disableBlending();
			backgroundShaderProgram.end();
		}
	    
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		// glScissor takes the lower-left corner in window pixels, so y is bottom and the height
		// is top - bottom.
		GLES20.glScissor((int)left, (int)bottom,(int)( right-left), (int)(top-bottom));
	    
		// Containers are drawn in list order, so later ones cover earlier ones; touch-down walks
		// them in reverse so the top one is hit first.
		for (PhotoContainer container : containers) {
			container.updateLoadingAnimation();
			container.longPressAnimation();

			// touchId 0 gets the multitexture pass with the overlay and effect textures and then
			// the frame on top; others are drawn plainly, with their delete button while
			// shouldDeleteRender is set.
			if (container.touchId==0) {
				container.multitexRender(shaderProgram, camera, overlayTexture,effectTexture);
				if(shapeTexture!=null){
					shapeShaderProgram.enableBlending();
					shapeShaderProgram.begin();
					shapeTexture.bind(shapeShaderProgram.u_textureHandle);
					camera.updateMatrices(shapeMesh.modelMatrix);
					shapeMesh.render(shapeShaderProgram, camera);
					shapeShaderProgram.disableBlending();
					shapeShaderProgram.end();
				}
			}  else { 
				container.texRender(backgroundShaderProgram, camera);

				if (container.shouldDeleteRender) {
					container.fboRender(fboShaderProgram, camera);
					container.deleteRender(backgroundShaderProgram,camera);
				}
			}
		}
	    GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
		
		// Both saves run after the scene is drawn, so the read-back holds the finished frame; each
		// flag clears itself, so one request gives one save.
		if(this.isSaveImage){
			GLScreenImage.saveBitmap(ctx, width, height, "temp", "VintageEffectFX", "tmp");
			// The listener is called only if SaveImage.imagePath is set after the save.
			if(photoListener!=null && SaveImage.imagePath!=null){
				photoListener.onPhotoSaved(SaveImage.imagePath);
			}
			this.isSaveImage = false;
		}
		if(this.finalSaveImage){
				GLSurfaceViewImage.saveBitmap(ctx, width, height,this, "VintageEffectFX", "jpg");
				// A failed save leaves imagePath null and reports nothing.
				if(photoListener!=null && SaveImage.imagePath!=null){
					photoListener.onPhotoSaved(SaveImage.imagePath);
				}
			this.finalSaveImage = false;
		}
	}

	public void longPressTop(final FirstPage launcher){
		
	}

	@Override
	public void myResize() {

	}

	@Override
	public void onTouchDown(Vector3 point) {
		// A new gesture starts with no per-axis moves carried over from the last one.
		lastMoveYMatrix.setIdentity();
		lastMoveXMatrix.setIdentity();


		if (containers.size()!=0) {
			// mode 1 means a one-finger drag; lastEvent null means no two-finger start has been
			// recorded, which turns rotation off.
			mode = 1;
			lastEvent = null;

			// The first container whose delete button or body is hit ends the loop.
			for (PhotoContainer pic : ReverseContainer.reversed(containers)) {

				// Only a container with shouldDeleteRender set shows a delete button, so only
				// those are tested for one.
				if(pic.shouldDeleteRender){
					camera.updateMatrices(pic.deleteMesh.modelMatrix);
					Ray ray =camera.getPickRay(point);
					// Removal is by selectedMeshIndex, and ids are re-sorted afterwards; the selection
					// goes back to the photo. The loop stops here because the list has just changed.
					if(Intersector.intersectRayTriangles(ray, pic.deleteMesh.vertices, null)){
						containers.remove(selectedMeshIndex);
						selectedMeshIndex = 0;
						SortID.sortTouchID(containers);
						ctx.requestRender();
						break;
					}
				}

				camera.updateMatrices(pic.texMesh.modelMatrix);
				Ray ray =camera.getPickRay(point);
				if(Intersector.intersectRayTriangles(ray, pic.texMesh.vertices, null)){

					// The matrix of the hit photo becomes the base that drag and pinch reapply
					// their whole change to.
					savedMatrix.setValues(pic.texMesh.modelMatrix.getValues());
					isObjectTouch=true;
					selectedMeshIndex = pic.touchId;
					break;
				}else{
					// If no container is hit, this ends false and drag does nothing.
					isObjectTouch=false;
				}
			}
			// Every delete button is hidden on touch-down, whether or not it was hit.
			for (PhotoContainer pic : containers) {
				pic.shouldDeleteRender=false;
			}

		}
	}



	@Override
	public void onTouchDrag(Vector3 point, Vector3 downPoint, MotionEvent event) {

		// touchPointInSpace is overwritten by each unprojectTouch call, so it is copied out before
		// the next call; downPoint gives the start point and point gives the end point.
		camera.unprojectTouch(downPoint);
		System.arraycopy(camera.touchPointInSpace, 0, normalizedStart, 0, 4);
		camera.unprojectTouch(point);
		System.arraycopy(camera.touchPointInSpace, 0, normalizedEnd, 0, 4);


		// Touches outside the frame rectangle are ignored. Window y grows downward, while top and
		// bottom were measured upward, so they are flipped against the window height.
		if (event.getX()<left || event.getY() > LayoutUtils.getWindowHeight()-bottom || event.getX()>right || event.getY() < LayoutUtils.getWindowHeight()-top){

		} else {
			// Each drag event resets the mesh to savedMatrix and applies the whole offset from the
			// down point, so offsets do not pile up between events: a start x of 0.1 and an end x
			// of 0.3 gives a move of 0.2 from where the touch began.
			if (containers.size()!=0) {
				PhotoContainer photo = containers.get(selectedMeshIndex);
				photo.lastPosition.set(normalizedEnd[0], normalizedEnd[1]);
				Mesh mesh=photo.texMesh;
				if(isObjectTouch){
					if (mode == 1) {
						mesh.modelMatrix.setValues(savedMatrix.getValues());
						mesh.setModelMatrix(savedMatrix.getValues());
						float diff_x = normalizedEnd[0] - normalizedStart[0];
						float diff_y = normalizedEnd[1] - normalizedStart[1];			
						if (selectedMeshIndex!=0) {
							Matrix4 translateMatrix = new Matrix4();
							translateMatrix.setIdentity();
							translateMatrix.translate(diff_x, diff_y, 0);
							mesh.modelMatrix.postMultiply(translateMatrix);
						}

					} else if (mode == 2) {
						// Scale is spacing(event) divided by oldDist, applied to the matrix saved
						// at pointer-down: 200 going to 300 gives 1.5. Values of 10 or less skip
						// scaling.
						float newDist = spacing(event);
						if (selectedMeshIndex!=0) {
						if (newDist > 10f) {
							mesh.modelMatrix.setValues(savedMatrix.getValues());
							float scale = (newDist / oldDist);	
							mesh.scale(scale, scale, 1);
						}
						if (lastEvent != null && event.getPointerCount() == 2) {
							// Rotation is the change from oldAngle taken at pointer-down, applied
							// negated about the z axis and also kept in rotFactor.
							newAngle = rotation(event);
							float rotateDegree = newAngle - oldAngle;
							mesh.rotFactor=-rotateDegree;
							mesh.rotate(-rotateDegree, 0, 0, 1);
						}
						}
					}
				}
			}
		}
	}

	/**
	 * Puts the selected container's delete mesh, as a plain translation, at the top-right corner
	 * of its photo mesh.
	 */
	public void setCornerMesh(){
		float[] cornerRightUp = containers.get(selectedMeshIndex).texMesh.getVerticesRightUpCorner();
		containers.get(selectedMeshIndex).deleteMesh.modelMatrix.setToTranslate(cornerRightUp[0], cornerRightUp[1], 0);

	}

	@Override
	public void onTouchPointerDown(MotionEvent event) {
		// oldDist and oldAngle are the baselines for the pinch; mode becomes 2 only when oldDist
		// is over 10, otherwise mode is left as it was.
		if (containers.size()!=0) {
			oldDist = spacing(event);
			Mesh mesh=containers.get(selectedMeshIndex).texMesh;
			if (oldDist > 10f) {
			savedMatrix.setValues(mesh.modelMatrix.getValues());
				mode = 2;
			}
			// Holds x0, x1, y0, y1 of the two pointers; being non-null lets onTouchDrag rotate.
			lastEvent = new float[4];
			lastEvent[0] = event.getX(0);
			lastEvent[1] = event.getX(1);
			lastEvent[2] = event.getY(0);
			lastEvent[3] = event.getY(1);
			oldAngle = rotation(event);
		}
		
	}

	@Override
	public void onTouchPointerUp(MotionEvent event) {
		// Lifting an extra finger stops both drag and pinch until the next touch-down sets mode
		// back to 1.
		mode = 0;
	}

	@Override
	public void onTouchUp(Vector3 point) {

		if (containers.size()!=0) {
			if(isObjectTouch){
				if(selectedMeshIndex==0){
				}
				Mesh mesh =containers.get(selectedMeshIndex).texMesh;
				// Stores the final transform so that the next pinch or drag starts from it.
				savedMatrix.setValues(mesh.modelMatrix.getValues());
			}
			isObjectTouch=false;

		}
	}


	public void longpress() {

	}

	/**
	 * Tests the mesh moved by diff_x and diff_y against the bounds of shape. A move on an axis is
	 * recorded only while the moved mesh still overhangs the shape on both sides of that axis;
	 * otherwise the last recorded move for that axis is kept. Both recorded moves are then
	 * multiplied onto the mesh. Returns false in every case.
	 */
	public boolean moveWithFrame(Mesh mesh,Mesh shape,float diff_x,float diff_y) {

		
		Matrix4 tempMatrix = new Matrix4();
		tempMatrix.setValues(mesh.modelMatrix.getValues());
		Matrix4 moveMatrix = new Matrix4();
		moveMatrix.setIdentity();
		moveMatrix.translate(diff_x, diff_y, 0);
		tempMatrix.postMultiply(moveMatrix);
		float[] meshcornerLeft = mesh.getVerticesLeftDownCorner(tempMatrix);
		float[] meshcornerRight = mesh.getVerticesRightUpCorner(tempMatrix);
		
		float meshTop = meshcornerRight[1];
		float meshLeft = meshcornerLeft[0];
		float meshRight = meshcornerRight[0];
		float meshBottom = meshcornerLeft[1];
		
		float[] shapeCornerLeft = shape.getVerticesLeftDownCorner();
		float[] shapeCornerRight = shape.getVerticesRightUpCorner();
		
		float shapeTop = shapeCornerRight[1];
		float shapeLeft = shapeCornerLeft[0];
		float shapeRight = shapeCornerRight[0];
		float shapeBottom = shapeCornerLeft[1];


		System.out.println("mesh top = "+meshTop);
		System.out.println("mesh left = "+meshLeft);
		System.out.println("mesh right = "+meshRight);
		System.out.println("mesh bottem = "+meshBottom);
		System.out.println("shape top = "+shapeTop);
		System.out.println("shape left = "+shapeLeft);
		System.out.println("shape right = "+shapeRight);
		System.out.println("sahpe bottom = "+shapeBottom);
		
		
		
		if(meshBottom < shapeBottom && meshTop > shapeTop){
			Matrix4 translateMatrix = new Matrix4();
			translateMatrix.setIdentity();
			translateMatrix.translate(0, diff_y, 0);
			lastMoveYMatrix.setValues(translateMatrix.getValues());
		}
		if(meshLeft < shapeLeft && meshRight > shapeRight){
			Matrix4 translateMatrix = new Matrix4();
			translateMatrix.setIdentity();
			translateMatrix.translate(diff_x, 0, 0);
			lastMoveXMatrix.setValues(translateMatrix.getValues());
		}
		
		Matrix4 temp =new Matrix4();
		temp.setIdentity();
		temp.postMultiply(lastMoveYMatrix);
		temp.postMultiply(lastMoveXMatrix);
		mesh.modelMatrix.postMultiply(temp);
	
		
		
		return false;

	}
	/**
	 * Jobs may be added from any thread; they run on the GL side at the start of the next draw.
	 */
	public void runOnDraw(final Runnable runnable) {
		synchronized (mRunOnDraw) {
			mRunOnDraw.add(runnable);
		}
	}

	/**
	 * Returns a new bitmap rotated by angle degrees with filtering; for plus or minus 90 degrees
	 * the width and height swap, and the source is left as it is.
	 */
	static public Bitmap RotateBitmap(Bitmap source, float angle)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	private void ShowExif(ExifInterface exif) {
		String myAttribute="Exif information ---\n";
		myAttribute += getTagString(ExifInterface.TAG_DATETIME, exif);
		myAttribute += getTagString(ExifInterface.TAG_FLASH, exif);
		myAttribute += getTagString(ExifInterface.TAG_GPS_LATITUDE, exif);
		myAttribute += getTagString(ExifInterface.TAG_GPS_LATITUDE_REF, exif);
		myAttribute += getTagString(ExifInterface.TAG_GPS_LONGITUDE, exif);
		myAttribute += getTagString(ExifInterface.TAG_GPS_LONGITUDE_REF, exif);
		myAttribute += getTagString(ExifInterface.TAG_IMAGE_LENGTH, exif);
		myAttribute += getTagString(ExifInterface.TAG_IMAGE_WIDTH, exif);
		myAttribute += getTagString(ExifInterface.TAG_MAKE, exif);
		myAttribute += getTagString(ExifInterface.TAG_MODEL, exif);
		myAttribute += getTagString(ExifInterface.TAG_ORIENTATION, exif);
		myAttribute += getTagString(ExifInterface.TAG_WHITE_BALANCE, exif);
	}
	
	private String getTagString(String tag, ExifInterface exif) {
		// A missing tag shows as "null", since getAttribute gives null for it and string joining
		// prints that.
		return(tag + " : " + exif.getAttribute(tag) + "\n");
	}
	
}

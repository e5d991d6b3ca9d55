package color.horizontal.save;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zaldera.smooth.camera.LayoutUtils;
import com.zaldera.smooth.camera.SaveImage;
import com.zaldera.smooth.camera.ZalderaRender;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads back the current GL framebuffer, turns it into a Bitmap, crops it to the mesh area and
 * saves it as JPEG.
 */
public class GLSurfaceViewImage {
	/**
	* Save a GLSurfaceView as a JPEGimage bitmap.
	* @param ctx
	* @param width
	* @param height
	* @param renderer
	* @param folderName
	* @param extension
	*/
	public static void saveBitmap(Activity ctx,int width, int height,ZalderaRender renderer,String folderName,String extension) {  
		int screenSize = width * height;
		// glReadPixels reads the framebuffer of the GL context current on the calling thread, so
		// this must run on the GL thread.
		ByteBuffer bb = ByteBuffer.allocateDirect(screenSize * 16);  
		// Native order lets asIntBuffer pack each RGBA byte group into one int. On a little-endian
		// device bytes R,G,B,A read as 0xAABBGGRR.
		bb.order(ByteOrder.nativeOrder());  
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);  
		int pix[] = new int[screenSize];
		bb.asIntBuffer().get(pix);
		// swap red and blue channels of each pixel
		for (int i = 0; i < screenSize; i++) {  
			// Swapping the low and third bytes gives Android's 0xAARRGGBB; e.g. 0xFF332211 becomes
			// 0xFF112233.
			pix[i] = ((pix[i] & 0xff00ff00)) | ((pix[i] & 0x000000ff) << 16) | ((pix[i] & 0x00ff0000) >> 16);  
		} 
		Bitmap sb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
		// GL rows run bottom-up, so the pixels are written flipped vertically
		sb.setPixels(pix, screenSize - width, -width, 0, 0, width, height);
		try {  
			/*
			 * Find out x,y,extreme right point,without black part.
			 */
			
			float[] leftDownCorner=renderer.shapeMesh.getVerticesLeftDownCorner();
			float[] rightUpCorner=renderer.shapeMesh.getVerticesRightUpCorner();
			// Mesh y spans -1.012 to 1.012 and mesh x spans plus or minus (aspect + 0.006). Both
			// map linearly onto 0 to window size in pixels.
			float r1Max=1.012f;
			float r1Min=-1.012f;
			float a=(float) LayoutUtils.getWindowWidth()/LayoutUtils.getWindowHeight();
			float xMin=-(a+0.006f);
			float xMax=a+0.006f;
			float r2Min=0;
			float r2Max=LayoutUtils.getWindowWidth();
			float outMaxy=LayoutUtils.getWindowHeight();
				float x= PointConvert.ConvertFromRange1ToRange2Output(xMin, xMax, r2Min, r2Max, leftDownCorner[0]);
				float y= PointConvert.ConvertFromRange1ToRange2Output(r1Min, r1Max, r2Min, outMaxy, rightUpCorner[1]);
				float w= PointConvert.ConvertFromRange1ToRange2Output(xMin, xMax, r2Min, r2Max, rightUpCorner[0]);
				float h= PointConvert.ConvertFromRange1ToRange2Output(r1Min, r1Max, r2Min, outMaxy, leftDownCorner[1]);
				
			
			/*
			 * Crop bitmap
			 * 
			 */
			sb=CropSaveImage.cropGLScreenImage(sb, (int)(LayoutUtils.getWindowWidth()-w), (int)(LayoutUtils.getWindowHeight()-y), (int)(w-x), (int)(y-h));
			       
			SaveImage.saveInGalleryImage(ctx, sb, "img",folderName, extension, Bitmap.CompressFormat.JPEG, 100,true);
		            
		} catch (IOException e) {  
			// Save failures are only printed here; SaveImage has cleared imagePath, which the
			// renderer checks before reporting a save.
			e.printStackTrace();  
		}
	}
}

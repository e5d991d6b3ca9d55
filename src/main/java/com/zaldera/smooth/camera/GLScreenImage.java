package com.zaldera.smooth.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GLScreenImage
{
    /**
     * Must run on the thread holding the current GL context, because glReadPixels reads the bound
     * framebuffer from corner 0,0.
     */
    public static void saveBitmap(Context ctx, int RenderWidth, int RenderHeight, String fileName, String folderName, String extension)
    {

        int screenShotSize = RenderWidth * RenderHeight;
        ByteBuffer bb = ByteBuffer.allocateDirect(screenShotSize * 16);
        bb.order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, RenderWidth, RenderHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
        int pixelsBuffer[] = new int[screenShotSize];
        bb.asIntBuffer().get(pixelsBuffer);
        // Swap the red and blue channels of each pixel
        for (int i = 0; i < screenShotSize; ++i)
        {
            // The RGBA bytes read as a little-endian int give 0xAABBGGRR, while Bitmap wants
            // 0xAARRGGBB. For example, red 0xFF0000FF becomes 0xFFFF0000.
            pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00)) | ((pixelsBuffer[i] & 0x000000ff) << 16) | ((pixelsBuffer[i] & 0x00ff0000) >> 16);
        }
        Bitmap bitmap = Bitmap.createBitmap(RenderWidth, RenderHeight, Bitmap.Config.ARGB_8888);
        // GL rows start at the bottom, so copy them flipped
        bitmap.setPixels(pixelsBuffer, screenShotSize - RenderWidth, -RenderWidth, 0, 0, RenderWidth, RenderHeight);
        if (bitmap == null)
        {
            return;
        }

        try
        {
            // JPEG drops alpha. A failed save is logged here and leaves SaveImage.imagePath null.
            SaveImage.saveInGalleryImage(ctx, bitmap, fileName, folderName, extension, Bitmap.CompressFormat.JPEG, 100, true);
        }
        catch (IOException e)
        {

            e.printStackTrace();
        }
    }
}

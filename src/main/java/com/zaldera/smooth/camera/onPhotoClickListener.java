/*
 * Callback that receives the file path of an image the renderer has saved.
 */
package com.zaldera.smooth.camera;

public interface onPhotoClickListener {

	public void onPhotoSaved(String imagePath); 
}

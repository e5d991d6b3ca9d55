/*
 * Lets the user position an image before editing and passes the result to the editor. The image
 * comes from the "path" intent extra and is upright-corrected from its EXIF orientation. It is
 * shown in a zoomable view sized as a square of the window width. On Done, whatever the view
 * currently shows is captured from its drawing cache, saved as a temporary JPEG through SaveImage,
 * and that saved path is handed to SmoothCamera. Cancel and Back just close the screen with a
 * slide transition.
 */
package com.zaldera.smooth.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;

import psi.gl.lib.BitmapUtils;
import psi.store.utility.ZoomableImageView;

public class BitmapMapping extends Activity implements View.OnClickListener {

	Button cancelButton;
	Button doneButton;
	ZoomableImageView zoomImageView;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zaldera.smooth.camera.R.layout.activity_adjustsize);
		// Called before the LayoutUtils size lookups below.
		LayoutUtils.setContext(BitmapMapping.this);

		doneButton = findViewById(R.id.donebutton);
		cancelButton = findViewById(R.id.cancelbutton);
		doneButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		zoomImageView = findViewById(R.id.zoomImageview);
		// Width and height both take the window width, so a 1080 px wide screen gives a 1080x1080
		// view, pushed down by getPropHeight(100).
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) zoomImageView.getLayoutParams();
		param.height = LayoutUtils.getWindowWidth();
		param.width = LayoutUtils.getWindowWidth();
		param.setMargins(0,(int) LayoutUtils.getPropHeight(100),0,0);
		zoomImageView.setImageBitmap(rotateImage(getIntent()
				.getStringExtra("path")));

	}

	/**
	 * If reading EXIF throws, exif stays null and the decoded bitmap is returned unrotated.
	 * Orientation values other than 6 and 8, such as 3, also pass through unchanged.
	 */
	public Bitmap rotateImage(String path) {
		File imageFile = new File(path);
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imageFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}

		Bitmap myBitmap = BitmapUtils.decodeSampledBitmapFromFile(path);
		// EXIF orientation 6 needs a 90° clockwise turn, and 8 needs -90°, as in the editor.
		if (exif != null && "6".equals(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
			myBitmap = RotateBitmap(myBitmap, 90);
		}
		if (exif != null && "8".equals(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
			myBitmap = RotateBitmap(myBitmap, -90);
		}
		return myBitmap;
	}

	/**
	 * Builds a new bitmap through a rotation matrix with filtering on, so a 4000x3000 source
	 * turned 90 degrees comes back 3000x4000. The source bitmap is left as it is.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancelbutton:
			finish();
			overridePendingTransition(R.anim.animation_leftside_out,
					R.anim.animation_rightside_in);
			break;
		// SaveImage.imagePath is read only after saveTemporary returns. If saving throws, the
		// screen closes without opening the editor.
		case R.id.donebutton:
			try {
				SaveImage.saveTemporary(this, screenShot(),
						"Temp", "temp", "jpg",
						Bitmap.CompressFormat.JPEG, 100, false);
				
				Intent in = new Intent(this, SmoothCamera.class);
				in.putExtra("path", SaveImage.imagePath);
				startActivity(in);
				finish();
			} catch (IOException e) {
				e.printStackTrace();
				finish();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Captures the view as drawn, so the saved image is the crop at the user's current zoom and
	 * offset.
	 */
	public Bitmap screenShot() {

		zoomImageView.setDrawingCacheEnabled(true);
		return Bitmap.createBitmap(zoomImageView.getDrawingCache());
	}

	/**
	 * Uses the same exit transition as the cancel button.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.animation_leftside_out,
				R.anim.animation_rightside_in);
		super.onBackPressed();
	}
}

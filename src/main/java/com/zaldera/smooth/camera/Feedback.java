/*
 * Shows the finished image and offers share, start-new and rate actions. The "path" extra is kept
 * in a field so the share action can reuse it later. The image is decoded at full size straight
 * from that file. One listener serves all three buttons and dispatches on the clicked view's id.
 */
package com.zaldera.smooth.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

public class Feedback extends Activity {

	ImageView imageview;
	String path;
	Bitmap myBitmap;
	Button shareButton;
	Button newButton;
	Button rateButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		LayoutUtils.setContext(this);

		path = getIntent().getStringExtra("path");
		imageview = findViewById(R.id.shareImageView);
		shareButton = findViewById(R.id.shareButton);
		newButton = findViewById(R.id.newbutton);
		rateButton = findViewById(R.id.rateButton);
		final File imgFile = new File(path);
		// A missing file leaves the image view empty, but path is still passed on when sharing.
		if (imgFile.exists()) {
			myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			imageview.setImageBitmap(myBitmap);
		}

		addToClick();
	}

	private void addToClick() {
		shareButton.setOnClickListener(onClickListener);
		newButton.setOnClickListener(onClickListener);
		rateButton.setOnClickListener(onClickListener);
	}
	
	/**
	 * Assigned as a field initializer, so it already exists when onCreate calls addToClick.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.newbutton:
				// Closes the editor through its static instance field, then this screen.
				SmoothCamera.instance.finish();
				finish();
				break;
			case R.id.shareButton:
				SaveImage.shareImage(Feedback.this, path);
				break;
			
			case R.id.rateButton:
				FeedbackActivity.rate(Feedback.this);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	/**
	 * Scales the given sizes through the LayoutUtils proportion helpers and sets fixed 1, 2, 1, 1
	 * px margins. The view's parent must use RelativeLayout params, or the cast throws.
	 */
	public void adjustSize(View view, int width, int height) {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
		param.width = (int) LayoutUtils.getPropWidth(width);
		param.height = (int) LayoutUtils.getPropHeight(height);
		param.setMargins(1, 2, 1, 1);
	}

	/**
	 * Plays the same slide transition as the other exits.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.animation_leftside_out,
				R.anim.animation_rightside_in);
		super.onBackPressed();
	}
}

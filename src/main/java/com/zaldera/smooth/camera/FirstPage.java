package com.zaldera.smooth.camera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The launcher: its one button opens the system image picker, and the picked photo goes to
 * BitmapMapping by its file path.
 */
public class FirstPage extends Activity implements View.OnClickListener {

	static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button pickButton = new Button(this);
		pickButton.setText("Pick a photo");
		pickButton.setOnClickListener(this);
		setContentView(pickButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null)
			return;
		// A file Uri is the path itself; the media store gives a content Uri whose DATA column is.
		Uri uri = data.getData();
		String path = uri.getPath();
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			cursor.close();
		}
		Intent in = new Intent(this, BitmapMapping.class);
		in.putExtra("path", path);
		startActivity(in);
	}
}

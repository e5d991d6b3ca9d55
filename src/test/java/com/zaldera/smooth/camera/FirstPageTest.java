/*
 * Drives the first screen from the photo pick to the adjust screen. The test clicks the first
 * child of the content view and answers the pick request with a file Uri of a generated photo. It
 * then checks that the next activity is BitmapMapping and that its "path" extra decodes to the
 * same image.
 */
package com.zaldera.smooth.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {

	@Test
	public void pickedPhotoOpensAdjustScreenWithItsPath() throws Exception {
		File photo = Device.photo("picked", 200);
		FirstPage page = Robolectric.setupActivity(FirstPage.class);
		((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).performClick();

		ShadowActivity shadow = shadowOf(page);
		Intent picker = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// receiveResult hands the answer to the activity's result handler, as a real picker
		// returning RESULT_OK would.
		shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		Intent adjust = shadow.getNextStartedActivity();
		assertEquals(BitmapMapping.class.getName(), adjust.getComponent().getClassName());
		// Compares decoded pixels, not paths, so the check holds for any file the path names as
		// long as it holds the same image.
		assertTrue(BitmapFactory.decodeFile(adjust.getStringExtra("path"))
				.sameAs(BitmapFactory.decodeFile(photo.getPath())));
	}
}

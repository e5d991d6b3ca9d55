package com.zaldera.smooth.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, as the README says: FirstPage, and with -Dphoto=FILE the
 * picker's answer with that photo. Prints which screen shows and writes a PNG of it to
 * target/screen.png. Not named as a test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Activity screen = Robolectric.setupActivity(FirstPage.class);
		String photo = System.getProperty("photo", "");
		if (!photo.isEmpty()) {
			((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
			ShadowActivity shadow = shadowOf(screen);
			Intent picker = shadow.getNextStartedActivityForResult().intent;
			shadow.receiveResult(picker, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(new File(photo).getAbsoluteFile())));
			Intent next = shadow.getNextStartedActivity();
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			screen = Robolectric.buildActivity(type, next).setup().get();
		}
		View root = screen.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File png = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName() + ", picture: " + png);
	}
}

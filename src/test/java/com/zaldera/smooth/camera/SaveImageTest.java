/*
 * Checks that SaveImage.deleteDirectory removes a named folder under external storage.
 */
package com.zaldera.smooth.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveImageTest {

	@Test
	public void deleteDirectoryRemovesTheNamedFolderOnExternalStorage() {
		// Marking storage as mounted makes the external storage directory usable under
		// Robolectric.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		File folder = new File(Environment.getExternalStorageDirectory(), "temp");
		// mkdirs returning true proves the folder was absent and is now made, so the check after
		// the delete means something.
		assertTrue(folder.mkdirs());
		SaveImage.deleteDirectory(context, "temp");
		assertFalse(folder.exists());
	}
}

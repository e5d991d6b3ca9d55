/*
 * Checks that a click on the third child of the gallery's first child reaches the custom listener
 * as position 2.
 */
package color.horizontal.save;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.zaldera.smooth.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HorizontalGalleryTest {

	@Test
	public void tapOnTheThirdItemReportsPositionTwo() {
		HorizontalGallery gallery = new HorizontalGallery(RuntimeEnvironment.getApplication());
		gallery.setAdapter(new ImageViewGalleryAdapter(RuntimeEnvironment.getApplication(),
				new int[] { R.drawable.st1, R.drawable.st2, R.drawable.st3 }, 0));
		// A one-slot array lets the anonymous listener write the result; -1 means no click
		// arrived.
		final int[] reported = { -1 };
		gallery.setCustomClickListener(new OnCustomListener() {
			@Override
			public void onItemClick(View v, int position) {
				reported[0] = position;
			}
		});
		((ViewGroup) gallery.getChildAt(0)).getChildAt(2).performClick();
		assertEquals(2, reported[0]);
	}
}

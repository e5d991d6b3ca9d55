/*
 * Checks that each CustomToast form shows its message when Robolectric's toast has no custom view.
 * It reads the text and duration of the latest toast after each call.
 */
package psi.store.utility;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zaldera.smooth.camera.FirstPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

	/** Robolectric's text toasts have no view, as on a recent device: each form still shows. */
	@Test
	public void everyFormShowsItsMessageWhenTheToastHasNoView() {
		Activity activity = Robolectric.setupActivity(FirstPage.class);
		CustomToast.showToast(activity, "long");
		assertEquals("long", ShadowToast.getTextOfLatestToast());
		// showToast on an Activity uses the long duration.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		CustomToast.showToastCenter(activity, "centre");
		assertEquals("centre", ShadowToast.getTextOfLatestToast());
		// The cast to Context selects the showToast overload that takes a Context rather than an
		// Activity.
		CustomToast.showToast((Context) activity, "short");
		assertEquals("short", ShadowToast.getTextOfLatestToast());
	}
}

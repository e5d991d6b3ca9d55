package com.zaldera.smooth.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class FeedbackActivity {

	/**
	 * Opens this app's page in the store app.
	 */
	public static void rate(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}

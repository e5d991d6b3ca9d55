/*
 * Tests the Feedback screen and the editor's quit dialog. The feedback() helper opens the editor,
 * presses Done and draws the frame that saves the image. It then builds Feedback from the intent
 * the editor started. It keeps the editor and the saved path in fields, so a test can check both
 * activities. The back-press tests use the editor alone and answer its alert.
 */
package com.zaldera.smooth.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/**
	 * Set only by feedback(); it stays null in tests that build their own editor.
	 */
	private SmoothCamera editor;
	private String path;

	/** Done in the editor, then the Feedback screen that it starts. */
	private Feedback feedback() throws Exception {
		editor = Device.editor();
		editor.findViewById(R.id.doneButton).performClick();
		Device.frames(editor, 1);
		Intent intent = shadowOf(editor).getNextStartedActivity();
		path = intent.getStringExtra("path");
		// setup() takes the activity through create, start and resume, so its views and click
		// listeners exist.
		return Robolectric.buildActivity(Feedback.class, intent).setup().get();
	}

	@Test
	public void showsTheSavedPictureAndSharesItsFile() throws Exception {
		Feedback feedback = feedback();
		ImageView shown = feedback.findViewById(R.id.shareImageView);
		// The shown bitmap must equal the decoded saved JPEG pixel for pixel.
		assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(path)));

		feedback.findViewById(R.id.shareButton).performClick();
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		assertEquals(Uri.parse("file:///" + path), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void newFinishesTheEditorAndFeedback() throws Exception {
		Feedback feedback = feedback();
		feedback.findViewById(R.id.newbutton).performClick();
		// One tap on New finishes both activities, so neither is left on the back stack.
		assertTrue(editor.isFinishing());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void rateOpensThisAppInTheStore() throws Exception {
		Feedback feedback = feedback();
		feedback.findViewById(R.id.rateButton).performClick();
		Intent store = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.zaldera.smooth.camera"), store.getData());
	}

	@Test
	public void backFinishesFeedback() throws Exception {
		Feedback feedback = feedback();
		feedback.onBackPressed();
		assertTrue(feedback.isFinishing());
		// Back closes only Feedback and leaves the editor open beneath it.
		assertFalse(editor.isFinishing());
	}

	private static AlertDialog backInEditor(SmoothCamera editor) {
		editor.onBackPressed();
		// The dialog is the latest one shown, and its message proves it is the quit warning.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("All unsaved editing will be lost! Do you really want to quit!!",
				shadowOf(alert).getMessage().toString());
		return alert;
	}

	@Test
	public void backInTheEditorAsksAndYesLeaves() throws Exception {
		SmoothCamera editor = Device.editor();
		backInEditor(editor).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the queued main-thread work lets the button's handler and the finish it triggers
		// happen before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void backInTheEditorAsksAndNoStays() throws Exception {
		SmoothCamera editor = Device.editor();
		AlertDialog alert = backInEditor(editor);
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// No closes the dialog but keeps the editor open.
		assertFalse(alert.isShowing());
		assertFalse(editor.isFinishing());
	}
}

/*
 * Tests the text tool dialog. Setup opens the editor, clicks the text button and keeps the dialog
 * and its edit field. addDraws submits the text, draws one frame and compares the first upload
 * with TextOnBitmap's rendering in the expected colour and font. Other tests cover the font grid,
 * refusing an empty field, the colour picker and the two-line bitmap.
 */
package com.zaldera.smooth.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import psi.store.utility.TextOnBitmap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLUtils.class)
public class TextToolTest {

	private SmoothCamera editor;
	private Dialog dialog;
	private EditText field;

	@Before
	public void openTextTool() throws Exception {
		editor = Device.editor();
		editor.findViewById(R.id.text_btn).performClick();
		dialog = ShadowDialog.getLatestDialog();
		field = dialog.findViewById(R.id.editTextView);
	}

	/** Adds the text and returns whether the next frame added a container drawn from it. */
	private boolean addDraws(String text, int color, String font) {
		field.setText(text);
		dialog.findViewById(R.id.addImageButton).performClick();
		assertFalse(dialog.isShowing());
		// Cleared after the click, so index 0 is the first upload of the frame that adds the text.
		ShadowGLUtils.uploads.clear();
		Device.frames(editor, 1);
		assertEquals(2, editor.editorRender.containers.size());
		// The expected bitmap uses size 200 and a path under fonts/, the same arguments the tool
		// is expected to use.
		return ShadowGLUtils.uploads.get(0).sameAs(TextOnBitmap.textAsBitmap(editor, text, 200, color, "fonts/" + font));
	}

	@Test
	public void addTurnsTheTextInThePickedFontIntoASticker() {
		GridView grid = dialog.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("font1", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
		assertEquals("font2", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
		Typeface before = field.getTypeface();
		// Picking font2 must change the field's typeface, and the sticker is then expected in
		// DejaVuSerif; with no pick, the colour test expects DejaVuSans.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
		assertNotSame(before, field.getTypeface());

		assertTrue(addDraws("Hello", Color.WHITE, "DejaVuSerif.ttf"));
	}

	@Test
	public void emptyFieldIsRefused() {
		dialog.findViewById(R.id.addImageButton).performClick();
		// An empty field raises a toast, keeps the dialog open and adds no container on the next
		// frame.
		assertEquals("Enter text before add", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		Device.frames(editor, 1);
		assertEquals(1, editor.editorRender.containers.size());
	}

	@Test
	public void chosenColourColoursTheFieldAndTheSticker() {
		dialog.findViewById(R.id.colorButton).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker's content view holds one group of swatches, and the third swatch is red.
		ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		View red = swatches.getChildAt(2);
		assertEquals(Color.RED, ((ColorDrawable) red.getBackground()).getColor());
		red.performClick();

		assertFalse(picker.isShowing());
		assertEquals(Color.RED, field.getCurrentTextColor());
		assertTrue(addDraws("Hi", Color.RED, "DejaVuSans.ttf"));
	}

	@Test
	public void aSecondLineOfTextEndsInsideItsPicture() {
		Bitmap text = TextOnBitmap.textAsBitmapNextLine(editor, "the quick brown fox jumps over the lazy dog", 100,
				Color.RED, "fonts/DejaVuSans.ttf");
		// The bottom row must be fully transparent, so the last line is not cut off; ink is
		// counted from row 150 down to below the first line.
		int bottom = text.getHeight() - 1, inkBelowFirstLine = 0;
		for (int x = 0; x < text.getWidth(); x++) {
			assertEquals(0, Color.alpha(text.getPixel(x, bottom)));
			for (int y = 150; y < bottom; y++)
				if (Color.alpha(text.getPixel(x, y)) != 0)
					inkBelowFirstLine++;
		}
		// More than 500 inked pixels there shows a second line was drawn.
		assertTrue(inkBelowFirstLine > 500);
	}
}

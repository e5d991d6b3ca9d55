/*
 * Checks what each gallery-backed tool sends to the GPU. ShadowGLUtils keeps a copy of every
 * texImage2D bitmap in order. tap() clears that list just before the frame that applies the pick,
 * so index 0 is that frame's first upload. The expected bitmaps come from drawables looked up by
 * name and from the app's own image helpers.
 */
package com.zaldera.smooth.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.Gallery;

import com.renroza.BasicShaderProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import psi.gl.lib.BitmapUtils;
import psi.gl.lib.Texture;
import psi.store.utility.OverlayMergeBitmap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLUtils.class)
public class GalleryTest {

	private SmoothCamera editor;

	@Before
	public void startEditor() throws Exception {
		editor = Device.editor();
	}

	/** Opens the gallery with a button, taps item i and draws the frame that applies it. */
	private void tap(int button, int i) {
		editor.findViewById(button).performClick();
		Gallery gallery = editor.findViewById(R.id.mygallary);
		// The button must have opened the gallery, or the item click below would test nothing.
		assertEquals(View.VISIBLE, gallery.getVisibility());
		gallery.performItemClick(gallery.getAdapter().getView(i, null, gallery), i, i);
		// Clearing here drops the uploads from editor setup and from the click itself.
		ShadowGLUtils.uploads.clear();
		Device.frames(editor, 1);
	}

	private Bitmap drawable(String name) {
		return BitmapFactory.decodeResource(editor.getResources(),
				editor.getResources().getIdentifier(name, "drawable", editor.getPackageName()));
	}

	@Test
	public void effectUploadsThePhotoInSepiaMultipliedByItsLayer() {
		tap(R.id.effect, 2);
		Bitmap photo = BitmapUtils.decodeSampledBitmapFromFile(editor.getIntent().getStringExtra("path"));
		// Gallery item 2 maps to drawable t3; the expected image is the sepia photo multiplied by
		// it.
		Bitmap expected = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toSepia(photo),
				drawable("t3"), new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		assertTrue(ShadowGLUtils.uploads.get(0).sameAs(expected));
		assertTrue(editor.editorRender.shaderProgram instanceof BasicShaderProgram);
		// The texture now names the new upload, at its size.
		Texture texture = editor.editorRender.effectTexture;
		// After the upload the texture's handle is its first generated name, and its width is the
		// photo's.
		assertEquals(texture.textures[0], texture.getTextureHandle());
		assertEquals(photo.getWidth(), texture.getWidth());
	}

	@Test
	public void overlayUploadsItsPictureAndSetsItsBlend() throws Exception {
		tap(R.id.overlay, 12);
		// The overlay's picture is the second upload of that frame, at index 1.
		assertTrue(ShadowGLUtils.uploads.get(1).sameAs(drawable("o12")));
		// The shader's private "value" field is read by reflection, and it must be 1 after an
		// overlay pick.
		Field value = BasicShaderProgram.class.getDeclaredField("value");
		value.setAccessible(true);
		assertEquals(1f, value.getFloat(editor.editorRender.shaderProgram), 0);
	}

	@Test
	public void frameUploadsItsPictureAndFrameZeroTheBlankOne() {
		tap(R.id.frame, 3);
		assertTrue(ShadowGLUtils.uploads.get(0).sameAs(drawable("f3")));
		// A second click on the same button hides the gallery, so tap's own click must open it
		// again.
		editor.findViewById(R.id.frame).performClick();
		tap(R.id.frame, 0);
		assertTrue(ShadowGLUtils.uploads.get(0).sameAs(drawable("frame_blank")));
	}

	@Test
	public void stickerAddsAContainerDrawnFromItsPicture() {
		tap(R.id.sticker, 4);
		assertEquals(2, editor.editorRender.containers.size());
		// Item 4 uploads drawable s5, and the new sticker makes two containers.
		assertTrue(ShadowGLUtils.uploads.get(0).sameAs(drawable("s5")));
	}

	@Test
	public void theSameButtonAgainHidesTheGallery() {
		View effect = editor.findViewById(R.id.effect);
		effect.performClick();
		effect.performClick();
		// Clicks alternate the gallery between hidden and shown.
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.mygallary).getVisibility());
		effect.performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.mygallary).getVisibility());
	}
}

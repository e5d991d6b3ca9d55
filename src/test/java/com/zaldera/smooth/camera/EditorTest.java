/*
 * Tests the editor by driving it through Device. Each test opens the editor on a square photo and
 * may add stickers from the gallery. It places each sticker by setting its mesh translation and
 * converts that world point to a window point. It then sends touches to the GL view and checks
 * model matrices, the container list, the crop and the saved file. The photo's container stays at
 * index 0 and each sticker is appended after it, so a sticker only appears once the renderer has
 * drawn a frame after the pick.
 */
package com.zaldera.smooth.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import color.horizontal.save.CropSaveImage;
import psi.gl.lib.Mesh;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/** Taps sticker i in the gallery and draws until its entry animation is over. */
	static PhotoContainer addSticker(SmoothCamera editor, int i) {
		editor.findViewById(R.id.sticker).performClick();
		Gallery gallery = editor.findViewById(R.id.mygallary);
		// Clicks the item's own view at position i with id i, the way a user tap on the gallery
		// would reach its listener.
		gallery.performItemClick(gallery.getAdapter().getView(i, null, gallery), i, i);
		Device.frames(editor, 9);
		// The photo keeps index 0, so the sticker just added is the last container.
		return editor.editorRender.containers.get(editor.editorRender.containers.size() - 1);
	}

	/**
	 * Sets the sticker's model matrix to a translation to world (x, y) and returns where that
	 * point lands in the window, so a touch there lands on the sticker.
	 */
	private static float[] place(PhotoContainer sticker, float x, float y) {
		sticker.texMesh.setToTranslate(x, y, 0);
		return Device.toWindow(x, y);
	}

	@Test
	public void firstFrameMakesThePhotoContainerZeroAndAStickerFollowsADrag() throws Exception {
		SmoothCamera editor = Device.editor();
		ZalderaRender render = editor.editorRender;
		assertEquals(1, render.containers.size());
		assertEquals(0, render.containers.get(0).touchId);
		// Snapshot of the photo's matrix, used at the end to prove that dragging the sticker never
		// moved the photo.
		float[] photo = render.containers.get(0).texMesh.modelMatrix.getValues();

		PhotoContainer sticker = addSticker(editor, 0);
		float[] at = place(sticker, 0.1f, 0.2f);
		View view = Device.glView(editor);
		Device.touch(view, MotionEvent.ACTION_DOWN, at[0], at[1]);
		Device.touch(view, MotionEvent.ACTION_MOVE, at[0] + 32, at[1] + 47);
		Device.touch(view, MotionEvent.ACTION_UP, at[0] + 32, at[1] + 47);

		float[] moved = sticker.texMesh.modelMatrix.getValues();
		// A 32 px move to the right is 32 / 320 * 2 = 0.2 in clip units, and times the aspect 320
		// / 470 that is about 0.136 in world units, so x goes from 0.1 to about 0.236.
		assertEquals(0.1f + 32f / Device.W * 2 * Device.W / Device.H, moved[12], 1e-3);
		// Window y grows downward: 47 px is 47 / 470 * 2 = 0.2 in world units, so y falls from 0.2
		// to 0.
		assertEquals(0.2f - 47f / Device.H * 2, moved[13], 1e-3);
		// A zero tolerance demands the photo's matrix is bit-for-bit unchanged.
		assertArrayEquals(photo, render.containers.get(0).texMesh.modelMatrix.getValues(), 0);
	}

	@Test
	public void pinchGrowsAndTwistTurnsASticker() throws Exception {
		SmoothCamera editor = Device.editor();
		PhotoContainer sticker = addSticker(editor, 1);
		float[] at = place(sticker, 0, 0);
		float scale = sticker.texMesh.modelMatrix.getValues()[0];
		View view = Device.glView(editor);
		float x = at[0], y = at[1];
		Device.touch(view, MotionEvent.ACTION_DOWN, x, y);
		// The second finger lands 40 px to the right, and Device marks it as pointer index 1.
		Device.touch(view, MotionEvent.ACTION_POINTER_DOWN, x, y, x + 40, y);
		Device.touch(view, MotionEvent.ACTION_MOVE, x, y, x + 80, y);
		// Moving that finger from 40 to 80 px doubles the distance between the fingers, so the
		// scale term doubles.
		assertEquals(2 * scale, sticker.texMesh.modelMatrix.getValues()[0], 1e-4);

		// The finger moves to 40 px below the first one: the distance is back to 40, so the scale
		// returns to its start, while the fingers' line has turned by 90 degrees.
		Device.touch(view, MotionEvent.ACTION_MOVE, x, y, x, y + 40);
		float[] turned = sticker.texMesh.modelMatrix.getValues();
		// At 90 degrees the cosine term in [0] is 0, and the sine term in [1] carries the whole
		// scale; its sign depends on the window's downward y, so only its size is checked.
		assertEquals(0, turned[0], 1e-4);
		assertEquals(scale, Math.abs(turned[1]), 1e-4);
	}

	@Test
	public void tapShowsTheDeleteHandleAndATapOnItRemovesTheSticker() throws Exception {
		SmoothCamera editor = Device.editor();
		ZalderaRender render = editor.editorRender;
		PhotoContainer first = addSticker(editor, 0);
		PhotoContainer second = addSticker(editor, 1);
		// The two stickers sit far apart, so a tap on the first cannot hit the second.
		float[] at = place(first, -0.35f, 0.35f);
		place(second, 0.35f, -0.2f);
		View view = Device.glView(editor);

		Device.tap(view, at[0], at[1]);
		// A tap selects the sticker and raises its delete flag; the delete handle's translation
		// must match the texture mesh's upper-right corner.
		assertTrue(first.shouldDeleteRender);
		float[] corner = first.texMesh.getVerticesRightUpCorner();
		float[] handle = first.deleteMesh.modelMatrix.getValues();
		assertEquals(corner[0], handle[12], 1e-6);
		assertEquals(corner[1], handle[13], 1e-6);

		float[] tapHandle = Device.toWindow(corner[0], corner[1]);
		// Tapping at the handle's world point removes the first sticker, so the second moves to
		// index 1 and its touchId follows that index.
		Device.tap(view, tapHandle[0], tapHandle[1]);
		assertEquals(2, render.containers.size());
		assertTrue(render.containers.get(1) == second);
		assertEquals(1, second.touchId);
	}

	@Test
	public void aPinchAfterTheLastStickerIsDeletedLeavesTheEditorRunning() throws Exception {
		SmoothCamera editor = Device.editor();
		PhotoContainer sticker = addSticker(editor, 0);
		float[] at = place(sticker, 0.1f, 0.2f);
		View view = Device.glView(editor);
		Device.tap(view, at[0], at[1]);
		float[] corner = sticker.texMesh.getVerticesRightUpCorner();
		float[] handle = Device.toWindow(corner[0], corner[1]);
		Device.tap(view, handle[0], handle[1]);
		// Only the photo is left after the delete.
		assertEquals(1, editor.editorRender.containers.size());

		// Two fingers above the photo, where nothing is picked.
		Device.touch(view, MotionEvent.ACTION_DOWN, 100, 10);
		Device.touch(view, MotionEvent.ACTION_POINTER_DOWN, 100, 10, 200, 10);
		Device.touch(view, MotionEvent.ACTION_MOVE, 100, 10, 220, 10);
		// Reaching this line means the pinch over nothing threw no error once the sticker was
		// gone, and the selection rests at the photo's index 0.
		assertEquals(0, editor.editorRender.selectedMeshIndex);
	}

	@Test
	public void theCropKeepsTheWholeRegionAtAnOffset() throws Exception {
		Bitmap screen = BitmapFactory.decodeFile(Device.photo("crop", 100).getPath());
		// The arguments are x 30, y 10, width 50 and height 40, so the crop's last pixel (49, 39)
		// must be screen pixel (30 + 49, 10 + 39) = (79, 49). This shows no row or column is lost
		// at the far edges.
		Bitmap crop = CropSaveImage.cropGLScreenImage(screen, 30, 10, 50, 40);
		assertEquals(50, crop.getWidth());
		assertEquals(40, crop.getHeight());
		assertEquals(screen.getPixel(79, 49), crop.getPixel(49, 39));
	}

	@Test
	public void doneSavesTheFrameAreaAndOpensFeedback() throws Exception {
		SmoothCamera editor = Device.editor();
		editor.findViewById(R.id.doneButton).performClick();
		// The save happens during the next drawn frame, so the started activity and the toast
		// exist only after this frame.
		Device.frames(editor, 1);

		Intent feedback = shadowOf(editor).getNextStartedActivity();
		assertEquals(Feedback.class.getName(), feedback.getComponent().getClassName());
		String path = feedback.getStringExtra("path");
		assertEquals("Image Saved " + path, ShadowToast.getTextOfLatestToast());
		// The JPEG is written into a folder named app_VintageEffectFX.
		assertEquals("app_VintageEffectFX", new File(path).getParentFile().getName());
		assertTrue(path.endsWith(".jpg"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		// The frame is a square about as wide as the window.
		assertTrue(saved.getWidth() > Device.W - 10);
		// Width and height may differ by up to 2 px.
		assertEquals(saved.getWidth(), saved.getHeight(), 2);
	}
}

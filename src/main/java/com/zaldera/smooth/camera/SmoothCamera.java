/*
 * Runs a photo editor screen whose image, effect, overlay, frame shape and added text or stickers
 * are drawn by a ZalderaRender on an OpenGL surface that only redraws when asked. create loads
 * fonts and drawable id lists, wires the toolbar buttons to one shared ClickEvent, and builds a
 * GalleryDialog from those lists. effect, overlay and changeShape push new bitmaps into the
 * renderer's textures, and overlay also swaps its shader program. Touch callbacks from the base
 * activity are forwarded to the renderer. The done button raises the renderer's final-save flag,
 * and the saved path is passed on to the Feedback screen. An interstitial ad is loaded after a
 * delay unless back is pressed first.
 */
package com.zaldera.smooth.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import color.horizontal.save.ColorPickerDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renroza.BasicShaderProgram;

import java.io.IOException;
import java.util.Iterator;

import psi.custom.gallery.CustomGallery;
import psi.gl.lib.BitmapUtils;
import psi.gl.lib.GlActivity1;
import psi.gl.lib.Matrix4;
import psi.gl.lib.Vector3;
import psi.store.utility.DrawableList;
import psi.store.utility.ExitAlert;
import psi.store.utility.FontAdapter;
import psi.store.utility.OverlayMergeBitmap;
import psi.store.utility.TextOnBitmap;

/**
 * Subclass of the GL activity base; the renderer, not this class, owns the textures, shader and
 * list of PhotoContainers, and this class only feeds them and requests frames.
 */
public class SmoothCamera extends GlActivity1 {
    public static Bitmap bitmap;
    public static boolean loadedImage = false;
    public static Activity instance=null;
    /**
     * Drawable resource id arrays filled in create; the thumb arrays hold the gallery previews and
     * the list arrays hold the full images, with matching positions in each pair.
     */
    public int overlay_thumb[];
    public int overlay_list[];
    public int effect_list[];
    public int effect_thumb[];
    public int sticker_list[];
    public int sticker_thumb[];
    public int shape_list[];
    /**
     * Asset file names under the fonts folder, with typeFace holding the Typeface built from each
     * name at the same index; both stay null if listing the assets throws.
     */
    String font_list[];
    Typeface typeFace[];

    ImageButton deleteButton;
    ImageButton  effectbtn, framebtn, donebtn, stickerbtn, overlaybtn,textbtn;
    EditText editView;
    GalleryDialog effectDialog;
    public ExitAlert alert;
    
    InterstitialAd mInterstitialAd;
    

    boolean removeActiontaken = true;
    /**
     * Text colour and font index persist across text dialogs, so a new dialog reuses the last
     * choices.
     */
    int textColor = Color.WHITE;
    int fontIndex = 0;
    boolean isMenuVisible = false;
    /**
     * Gates touch forwarding in touchDown and touchDrag; nothing in this class clears it, so
     * dragging stays enabled.
     */
    boolean isDragEnabled = true;
    int previousFilterid = 0;
    Matrix4 previousModelMatrix = new Matrix4();
    int previousNumberOfImage = 0;
    boolean isNextOnceClicked = false;
    /**
     * Cleared by onBackPressed so the delayed ad load set up in the constructor does nothing once
     * the user has started to leave.
     */
    boolean isAd=true;
    
    
    public final Handler drawHandler = new Handler();
    /**
     * Reposts itself through renderContinuously, so once started it requests a frame on every pass
     * of the main looper.
     */
    public final Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
        	renderContinuously();
        }
    };
    ZalderaRender editorRender;
    
    /**
     * The renderer is attached in the constructor and the mode is RENDERMODE_WHEN_DIRTY, so a
     * frame is drawn only when requestRender is called; every change below ends with such a call
     * or relies on one.
     */
    public SmoothCamera() {
    	editorRender = new ZalderaRender(this);
        setRenderer(editorRender);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        Handler handler = new Handler();
        // The delay is 20000 ms, so the first ad load starts 20 seconds after construction, and
        // only if back has not been pressed by then.
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isAd)
					initAd();
			}
		}, 20000);
    }
    
    
    /**
     * Creates a new interstitial each time it is called (here and after every save), replacing any
     * earlier one held in mInterstitialAd; onBackPressed shows whichever was created last.
     */
    private void initAd()
    {
    	 mInterstitialAd = new InterstitialAd(SmoothCamera.this);
		 mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

		 // Create ad request.
		 AdRequest adRequest = new AdRequest.Builder().build();
		 // Begin loading your interstitial.
		 mInterstitialAd.loadAd(adRequest);

		 // The listener is set after loadAd and its onAdLoaded does nothing, so the ad is shown
		 // only when onBackPressed asks for it.
		 mInterstitialAd.setAdListener(new AdListener() {
		     // Called when mInterstitialAd is loaded.
		     public void onAdLoaded() {
		     }
		});
    }
    
    /**
     * Removing the pending runnable before posting keeps at most one copy queued, so repeated
     * calls do not multiply the redraw rate.
     */
    public void renderContinuously(){
    	drawHandler.removeCallbacks(drawRunnable);
        drawHandler.postDelayed(drawRunnable, 0);
		requestRender();
    }
    

	@Override
	public void create() {
    	// The static instance lets other classes reach this activity; onDestroy sets it back to
    	// null.
    	instance=this;
		LayoutUtils.setContext(this);
    	try {
			// Each font file is turned into a Typeface once here, so the font grid can show
			// previews without reloading; an IOException leaves both arrays null.
			font_list = getAssets().list("fonts");
			typeFace = new Typeface[font_list.length];
		    for (int i = 0; i < font_list.length; i++)
			    typeFace[i] = Typeface.createFromAsset(getAssets(), "fonts/" + font_list[i]);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	// The counts (19 stickers, 21 overlays, 16 effects, 15 shapes) bound the indexes the
    	// switches in overlay and effect handle: 0 to 20 for overlays and 0 to 15 for effects.
    	sticker_list = DrawableList.getImgListFromDrawble(this, 19, "s");
		sticker_thumb = DrawableList.getImgListFromDrawble(this, 19, "st");
		overlay_thumb = DrawableList.getImgListFromDrawbleFrom0(this, 21, "ot");
		overlay_list = DrawableList.getImgListFromDrawbleFrom0(this, 21, "o");
		effect_list = DrawableList.getImgListFromDrawble(this, 16, "t");
		effect_thumb = DrawableList.getImgListFromDrawble(this, 16, "r");
		shape_list=DrawableList.getImgListFromDrawbleFrom0(this, 15, "f");
		// init must run before the dialog is built, since the button click handlers reference
		// effectDialog.
		init();
		
		// The dialog is created once and dismissed right away, so later button taps only show or
		// hide this one instance.
		effectDialog = new GalleryDialog(SmoothCamera.this, overlay_list, overlay_thumb, shape_list, sticker_thumb, sticker_list, effect_list, effect_thumb);
		effectDialog.dismiss();
	}
	
	/**
	 * The current shader program is disposed first because overlay replaces the renderer's
	 * shaderProgram reference, and once that happens the old program can no longer be reached to
	 * release it.
	 */
	void changeShaderEffect(CustomGallery overlayCustomGallery, CustomGallery effectCustomGallery){
		editorRender.shaderProgram.dispose();
		effect(effectCustomGallery);
		overlay(overlayCustomGallery);
	}
	
	/**
	 * The overlay bitmap is uploaded to the renderer's overlay texture and then recycled, which
	 * relies on updateTexture having already copied the pixels. Positions 0, 2, 3 and 12 build the
	 * shader program with argument 1, and every other case from 1 to 20 uses 0.
	 */
	void overlay(CustomGallery overlayCustomGallery){
		Bitmap bm = BitmapFactory.decodeResource(getResources(), overlayCustomGallery.imageId);
		 switch (overlayCustomGallery.index) {
	        case 0:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 1);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 1:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 2:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 1);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 3:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 1);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 4:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 5:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 6:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 7:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 8:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 9:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 10:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 11:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 12:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 1);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 13:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 14:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 15:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 16:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 17:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 18:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	    	    break;
	        case 19:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	        case 20:
	        	editorRender.shaderProgram = new BasicShaderProgram(SmoothCamera.this, 0);
	        	editorRender.overlayTexture.updateTexture(bm,false);
	        	bm.recycle();
	            break;
	    }
	}
	
	/**
	 * The effect always starts from the photo file named by the launching intent's path extra,
	 * decoded fresh each time, so picking a new effect replaces the last one rather than stacking
	 * on it.
	 */
	void effect(CustomGallery effectCustomGallery){
		String path = getIntent().getStringExtra("path");
		Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(path);
		Bitmap resultBitmap;
		Bitmap referenceBitmap = BitmapFactory.decodeResource(getResources(), effectCustomGallery.imageId);
		 // The source is left as is for cases 0 and 6, passed through toSepia for 2, 3, 5, 7 and
		 // 9, and through toGrayscale for the rest. The blend mode is OVERLAY for 0, 1, 8 and 12
		 // and MULTIPLY for the others, and each result goes to the effect texture.
		 switch (effectCustomGallery.index) {
        case 0:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(bitmap, referenceBitmap, new PorterDuffXfermode(Mode.OVERLAY));
        	editorRender.effectTexture.updateTexture(resultBitmap, false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 1:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toGrayscale(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.OVERLAY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 2:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toSepia(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.MULTIPLY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 3:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toSepia(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.MULTIPLY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 4:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toGrayscale(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.MULTIPLY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 5:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toSepia(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.MULTIPLY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 6:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(bitmap, referenceBitmap, new PorterDuffXfermode(Mode.MULTIPLY));
        	editorRender.effectTexture.updateTexture(resultBitmap, false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
    	    break;
        case 7:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toSepia(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.MULTIPLY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 8:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toGrayscale(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.OVERLAY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 9:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toSepia(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.MULTIPLY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 10:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toGrayscale(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.MULTIPLY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 11:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toGrayscale(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.MULTIPLY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 12:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toGrayscale(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.OVERLAY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 13:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toGrayscale(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.MULTIPLY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 14:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toGrayscale(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.MULTIPLY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
        case 15:
        	resultBitmap = OverlayMergeBitmap.GrayScaleAndOverlay(OverlayMergeBitmap.toGrayscale(bitmap), referenceBitmap, new PorterDuffXfermode(Mode.MULTIPLY));
        	editorRender.effectTexture.updateTexture(resultBitmap ,false);
        	referenceBitmap.recycle();
        	resultBitmap.recycle();
            break;
    }
		// The decoded photo is recycled after the switch, while the reference and result bitmaps
		// are recycled inside each case once the texture has been updated.
		bitmap.recycle();
	}
	
	void init(){
		LayoutUtils.setContext(this); 
		deleteButton = findViewById(R.id.deleteButton);
		framebtn = findViewById(R.id.frame);
		effectbtn = findViewById(R.id.effect);
		donebtn = findViewById(R.id.doneButton);
		stickerbtn = findViewById(R.id.sticker);
		overlaybtn = findViewById(R.id.overlay);
		textbtn = findViewById(R.id.text_btn);
		// The delete button starts hidden, and touchDown hides it again on every touch.
		deleteButton.setVisibility(View.INVISIBLE);
		// A single listener instance serves every toolbar button and tells them apart by view id.
		ClickEvent clickListener = new ClickEvent();
		deleteButton.setOnClickListener(clickListener);
		effectbtn.setOnClickListener(clickListener);
		textbtn.setOnClickListener(clickListener);
		framebtn.setOnClickListener(clickListener);
		donebtn.setOnClickListener(clickListener);
		stickerbtn.setOnClickListener(clickListener);
		overlaybtn.setOnClickListener(clickListener);
	}
	
	public class ClickEvent implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.effect:
				// Each gallery button toggles: if that button's tab is not the one open, the
				// dialog is shown on it; otherwise the dialog is dismissed.
				if(!effectDialog.isEffectOpen())
					effectDialog.show(GalleryDialog.EFFECT);
				else
					effectDialog.dismiss();
				break;
			case R.id.overlay:
				if(!effectDialog.isOverlayOpen())
					effectDialog.show(GalleryDialog.OVERLAY);
				else
					effectDialog.dismiss();
				break;
			case R.id.frame:
				if(!effectDialog.isFrameOpen())
					effectDialog.show(GalleryDialog.FRAME);
				else
					effectDialog.dismiss();
				break;
			case R.id.text_btn:
				TextBoxDialog();
				break;
			case R.id.sticker:
				if(!effectDialog.isStickerOpen())
					effectDialog.show(GalleryDialog.STICKER);
				else
					effectDialog.dismiss();
				break;
				
			case R.id.doneButton:
				// Before saving, every container has shouldDeleteRender cleared, undoing any mark
				// onclick placed on a selected item so the save frame draws without it.
				Iterator<PhotoContainer> iterator = editorRender.containers.iterator();
				while (iterator.hasNext()) {
					PhotoContainer temp = iterator.next();
					temp.shouldDeleteRender = false;
				}
				// The save itself happens in the renderer on the next frame, triggered by this
				// flag plus requestRender, and it reports back through the listener registered
				// just below.
				editorRender.finalSaveImage = true;
				requestRender();
				editorRender.setOnImageSavedListener(new onPhotoClickListener() {
					@Override
					public void onPhotoSaved(final String path) {			
						// The ad load and toast touch UI objects, so they are posted to the main
						// thread; the Feedback activity is then started with the saved file path.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initAd();
								Toast.makeText(SmoothCamera.this, "Image Saved " + path, Toast.LENGTH_SHORT).show();
							}
						});
						Intent i = new Intent(SmoothCamera.this,Feedback.class);
						i.putExtra("path", path);
						startActivity(i);
						overridePendingTransition(R.anim.animation_rightside_out, R.anim.animation_leftside_in);
					}
				});
				break;

			default:
				break;
			}
		}
		
	}
	
	@Override
	public void dispose() {
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
	
	@Override
	public void touchDown(Vector3 touch_pos) {
		// GONE here takes the delete button out of the layout, unlike the INVISIBLE used in init.
		deleteButton.setVisibility(View.GONE);
		if(isDragEnabled)
			editorRender.onTouchDown(touch_pos);
	}
	
	@Override
	public void touchUp(Vector3 prev_touch, float touch_pre_x, float touch_pre_y) {
		editorRender.onTouchUp(prev_touch);
	}
	
	@Override
	public void touchDrag(Vector3 touch_now, Vector3 touch_pre, MotionEvent event) {
		// A drag moves content only when there are containers or the renderer's selectedMeshIndex
		// is -2, dragging is enabled, and the renderer reports that an object was touched; a frame
		// is requested either way.
		if((editorRender.containers.size()>0 || editorRender.selectedMeshIndex == -2) && isDragEnabled  && editorRender.isObjectTouch)
			editorRender.onTouchDrag(touch_now, touch_pre, event);
		requestRender();
	}
	
	@Override
	public void touchPointerDown(MotionEvent event) {
		editorRender.onTouchPointerDown(event);
	}
	
	@Override
	public void touchPointerUp(MotionEvent event) {
		editorRender.onTouchPointerUp(event);
	}
	
	@Override
	public boolean justTouched(boolean is_just_touch) {
		return false;
	}
	
	@Override
	public void longPress() {
	}
	
	@Override
	public void onclick() {
		// Only a selected index above 0 is acted on, so the container at index 0 is never marked.
		// Any exception from the lookup or from setCornerMesh is swallowed and the tap still ends
		// in requestRender.
		if(editorRender.selectedMeshIndex>0 && editorRender.isObjectTouch){
		    try {
			    editorRender.containers.get(editorRender.selectedMeshIndex).shouldDeleteRender=true;
			    editorRender.setCornerMesh();
			} catch (Exception e) {
			}
		}
		requestRender();
	}
	
	@Override
	public boolean isTouched(boolean is_touch) {
		return false;
	}
	
	/**
	 * Shape 0 uses the blank frame drawable in place of shape_list[0]; any other c indexes
	 * shape_list directly, which holds 15 entries, so c ranges from 0 to 14.
	 */
	public void changeShape(int c) {
		if (c == 0) {
        	editorRender.shapeTexture.updateTexture(BitmapFactory.decodeResource(getResources(), R.drawable.frame_blank),false);
		} else{
        	editorRender.shapeTexture.updateTexture(BitmapFactory.decodeResource(getResources(), shape_list[c]),false);
		}
	}
	
	public void TextBoxDialog(){
		// Full-screen dialog with a transparent background, so the editor stays visible behind the
		// text controls.
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int color = Color.parseColor("#00000000");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        dialog.setContentView(R.layout.text_dialogbox);
        
        Button addImageButton = dialog.findViewById(R.id.addImageButton);
        final EditText editText = dialog.findViewById(R.id.editTextView);
        editText.setTextColor(Color.WHITE);
        editText.setHint("Enter Text Here");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (editText.getLayoutParams());
		// The top margin is scaled from 120 through LayoutUtils, whose context was set to this
		// activity in create.
		params.setMargins(0, (int)LayoutUtils.getPropHeight(120), 0, 0);
		LayoutUtils.setContext(SmoothCamera.this);
        GridView gridView = dialog.findViewById(R.id.gridView);
        gridView.setAdapter(new FontAdapter(SmoothCamera.this, font_list, typeFace));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The chosen position is stored as fontIndex, so the bitmap built on add uses the
				// same font as the preview in the edit field.
				fontIndex = position;
				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + font_list[position]);
			    editText.setTypeface(tf);
			}
		});
        
        final Button colorButton = dialog.findViewById(R.id.colorButton);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current textColor, and a selection updates both the
                // field and the preview text colour.
                ColorPickerDialog colorDialogBox = new ColorPickerDialog(SmoothCamera.this, textColor, new ColorPickerDialog.OnColorSelectedListener() {
                    public void onColorSelected(int color) {
                    	textColor = color;
                    	editText.setTextColor(textColor);
                    }
                });
                colorDialogBox.show();
            }
        });
        
		addImageButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {		
				// Empty text only shows a toast and leaves the dialog open; any other text is
				// rendered at size 200 in the chosen colour and font.
				if(!editText.getText().toString().equalsIgnoreCase("")){
					final Bitmap bitmap = TextOnBitmap.textAsBitmap(SmoothCamera.this, editText.getText().toString(),200, textColor, "fonts/" + font_list[fontIndex]);
					// The new container is added through runOnDraw, so the list changes inside the
					// renderer's draw step instead of on the UI thread. Its index argument is the
					// list size when that runnable runs, which places the text after every
					// existing item.
					editorRender.runOnDraw(new Runnable() {
						@Override
						public void run() {
							editorRender.containers.add(new PhotoContainer(SmoothCamera.this,bitmap  ,editorRender.containers.size(),false, true));
						}
					});
					requestRender();
					dialog.dismiss();
				} else
					Toast.makeText(SmoothCamera.this, "Enter text before add", Toast.LENGTH_SHORT).show();
			}
		});
		dialog.show();
	}
	
	/**
	 * Builds a 500x100 canvas and draws the source scaled to height 80 with its aspect kept,
	 * centred horizontally at the top. A 400x200 source gives scale 2.0, so it is drawn 160x80 at
	 * x = 250 - 80 = 170. The source bitmap is recycled, so callers must not use it afterwards.
	 */
	public Bitmap getResizeBitmap(Bitmap mBitmap){
		int  x=500,y=100;
		Bitmap bitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		int w=mBitmap.getWidth();
		int h=mBitmap.getHeight();
		float scale=(float) w/h;
		Paint paintImage = new Paint();
		paintImage.setAntiAlias(true);
		paintImage.setFilterBitmap(true);
		Bitmap newTex = Bitmap.createScaledBitmap(mBitmap, (int) (80*scale), 80, false);
		canvas.drawBitmap(newTex,x/2-(int)(80*scale)/2,0,paintImage);
		mBitmap.recycle();
		return bitmap;
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the static reference keeps it from pointing at a destroyed activity.
		instance=null;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// An interstitial exists only if initAd has run, either after the 20-second delay or after
		// a save, so an early back press skips the ad.
		if (mInterstitialAd != null) {
		     mInterstitialAd.show();
		} 
		isAd=false;
		// Leaving is handed to ExitAlert's dialog, with a warning that unsaved edits will be lost,
		// instead of calling the default back behaviour.
		ExitAlert.exitDialog(SmoothCamera.this, "All unsaved editing will be lost! Do you really want to quit!!", "Alert",false, false,0);
		
	}
}

/*
 * Drives a single Gallery strip in the editor that switches between four item categories:
 * overlays, frames, stickers and effects. The constructor turns the paired resource id arrays into
 * CustomGallery items, with one GalleryAdapter per category. show(id) swaps the strip's adapter
 * and click listener to the chosen category and makes it visible. dismiss() hides the strip. Each
 * click queues work on editorRender with runOnDraw and then calls requestRender. The last overlay
 * and effect choices are kept so each change reapplies both through changeShaderEffect. Stickers
 * append a PhotoContainer, and frames call changeShape. The open category lives in the static
 * currentID, which the isXOpen queries read.
 */
package com.zaldera.smooth.camera;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import java.util.ArrayList;

import psi.custom.gallery.CustomGallery;
import psi.custom.gallery.GalleryAdapter;

public class GalleryDialog
{

    /**
     * Category codes passed to show. A currentID of 0 means no category is open.
     */
    public static int FRAME    = 11;
    public static int OVERLAY  = 12;
    public static int STICKER  = 13;
    public static int EFFECT   = 14;

    /**
     * Static, so it is shared by every instance. show sets it and dismiss resets it to 0.
     */
    public static int currentID = 0;

    ArrayList<CustomGallery> overlayItems = new ArrayList<CustomGallery>();
    ArrayList<CustomGallery> frameItems = new ArrayList<CustomGallery>();
    ArrayList<CustomGallery> stickerItems = new ArrayList<CustomGallery>();
    ArrayList<CustomGallery> effectItems = new ArrayList<CustomGallery>();

    boolean                  isReady        = true;
    boolean                  isOpen         = false;

    Gallery                  gallery;
    SmoothCamera             activity;
    GalleryAdapter           overlayAdapter;
    GalleryAdapter       frameAdapter;
    GalleryAdapter         stickerAdapter;
    GalleryAdapter effectAdapter;
    /**
     * The last chosen effect and overlay. The queued runnables read these fields when they run,
     * not when they are posted, so a later tap made before that point wins.
     */
    CustomGallery            effectCurrentItem;
    CustomGallery            overlayCurrentItem;

    /**
     * The arrays are paired by index. overlay_list must be at least as long as overlay_thumb,
     * sticker_thumb as sticker_list, and effect_thumb as effect_list, or the loops throw.
     */
    public GalleryDialog(SmoothCamera activity, int overlay_list[], int overlay_thumb[], int frame_list[], int sticker_thumb[], int sticker_list[], int effect_list[], int effect_thumb[])
    {

        this.activity = activity;
        LayoutUtils.setContext(activity);
        // Looks the strip up in the activity's current layout, so the content view must already be
        // set.
        gallery = activity.findViewById(R.id.mygallary);
        for (int i = 0; i < overlay_thumb.length; i++)
        {
            CustomGallery g = new CustomGallery();
            g.thumbId = overlay_thumb[i];
            g.imageId = overlay_list[i];
            g.isSelected = false;
            g.index = i;
            overlayItems.add(g);
        }

        // Frames use the same id for thumbnail and image, so only one array is needed.
        for (int i = 0; i < frame_list.length; i++)
        {
            CustomGallery g = new CustomGallery();
            g.thumbId = frame_list[i];
            g.imageId = frame_list[i];
            g.isSelected = false;
            g.index = i;
            frameItems.add(g);
        }
        for (int i = 0; i < sticker_list.length; i++)
        {
            CustomGallery g = new CustomGallery();
            g.thumbId = sticker_thumb[i];
            g.imageId = sticker_list[i];
            g.isSelected = false;
            g.index = i;
            stickerItems.add(g);
        }

        for (int i = 0; i < effect_list.length; i++)
        {
            CustomGallery g = new CustomGallery();
            g.thumbId = effect_thumb[i];
            g.imageId = effect_list[i];
            g.isSelected = false;
            g.index = i;
            effectItems.add(g);
        }
        overlayAdapter = new GalleryAdapter(activity, overlayItems);

        frameAdapter = new GalleryAdapter(activity, frameItems);

        stickerAdapter = new GalleryAdapter(activity, stickerItems);
        effectAdapter = new GalleryAdapter(activity, effectItems);
        // Defaults to the first effect and first overlay, so changeShaderEffect always gets two
        // items. An empty effect_list or overlay_thumb throws here.
        effectCurrentItem = effectItems.get(0);
        overlayCurrentItem = overlayItems.get(0);
    }

    /**
     * An id matching none of the four codes still sets currentID and shows the strip with whatever
     * adapter it last had.
     */
    public void show(int id)
    {

        currentID = id;
        if (id == OVERLAY)
        {
            gallery.setAdapter(overlayAdapter);
            // Each call installs a new listener, replacing the one from any earlier category.
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
                {

                    // Clears the old selection and marks the tapped position before reading the
                    // selection back. data.get(0) throws if getSelected returns an empty list.
                    overlayAdapter.unselectAll(false);
                    overlayAdapter.changeSelection(view, position);
                    ArrayList<CustomGallery> data = overlayAdapter.getSelected();
                    overlayCurrentItem = data.get(0);
                    for (CustomGallery item : data)
                    {

                        // The shader change is queued for the render side, and requestRender asks
                        // for a frame so the queued work runs.
                        activity.editorRender.runOnDraw(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                activity.changeShaderEffect(overlayCurrentItem, effectCurrentItem);
                            }
                        });

                        activity.requestRender();
                    }
                }
            });
        }
        if (id == EFFECT)
        {
            gallery.setAdapter(effectAdapter);
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
                {
                    effectAdapter.unselectAll(false);
                    effectAdapter.changeSelection(view, position);
                    ArrayList<CustomGallery> data = effectAdapter.getSelected();
                    // Keeps the current overlay, so picking effect 3 while overlay 1 is chosen
                    // applies overlay 1 with effect 3.
                    effectCurrentItem = data.get(0);
                    for (CustomGallery item : data)
                    {

                        activity.editorRender.runOnDraw(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                activity.changeShaderEffect(overlayCurrentItem, effectCurrentItem);
                            }
                        });

                        activity.requestRender();
                    }
                }
            });
        }
        
        if (id == STICKER)
        {
            gallery.setAdapter(stickerAdapter);
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
                {

                    stickerAdapter.unselectAll(false);
                    stickerAdapter.changeSelection(view, position);
                    ArrayList<CustomGallery> data = stickerAdapter.getSelected();
                    // The item is final because the runnable captures it.
                    for (final CustomGallery item : data)
                    {

                        activity.editorRender.runOnDraw(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                // The bitmap is decoded when the runnable runs. The new
                                // container's index is the list size before the add, so with two
                                // containers the new sticker gets index 2.
                                activity.editorRender.containers.add(new PhotoContainer(activity, BitmapFactory.decodeResource(activity.getResources(), item.imageId), activity.editorRender.containers.size(), false, true));
                            }
                        });

                        activity.requestRender();
                    }
                }
            });
        }
        if (id == FRAME)
        {
            gallery.setAdapter(frameAdapter);
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
                {

                    frameAdapter.unselectAll(false);
                    frameAdapter.changeSelection(view, position);
                    ArrayList<CustomGallery> data = frameAdapter.getSelected();
                    for (final CustomGallery item : data)
                    {
                        activity.editorRender.runOnDraw(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                // Passes the item's position in frame_list, not a resource id.
                                activity.changeShape(item.index);
                            }
                        });

                        activity.requestRender();
                    }
                }
            });
        }
        // Shown only after the adapter and listener for the chosen category are in place.
        gallery.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the strip but keeps the adapters and the current effect and overlay, so reopening
     * keeps earlier choices.
     */
    public void dismiss()
    {

        currentID = 0;
        gallery.setVisibility(View.INVISIBLE);
    }

    /**
     * Each of these checks compares against the static currentID, so at most one of them is true
     * at a time.
     */
    public boolean isFrameOpen()
    {

        return (currentID == FRAME);
    }

    public boolean isEffectOpen()
    {

        return (currentID == EFFECT);
    }

    public boolean isOverlayOpen()
    {

        return (currentID == OVERLAY);
    }

    public boolean isStickerOpen()
    {

        return (currentID == STICKER);
    }
}

package com.zaldera.smooth.camera;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import java.util.ArrayList;

import psi.custom.gallery.CustomGallery;
import psi.custom.gallery.GalleryAdapter;

/**
 * Switches one shared Gallery between four item lists, rebinding both the adapter and the click
 * listener each time it is shown.
 */
public class GalleryDialog
{

    public static int FRAME    = 11;
    public static int OVERLAY  = 12;
    public static int STICKER  = 13;
    public static int EFFECT   = 14;

    /**
     * This field is static, so it is shared by every instance. A value of 0 means no panel is
     * open.
     */
    public static int currentID = 0;

    ArrayList<CustomGallery> galleryitem = new ArrayList<CustomGallery>();
    ArrayList<CustomGallery> galleryitem1 = new ArrayList<CustomGallery>();
    ArrayList<CustomGallery> galleryitem2 = new ArrayList<CustomGallery>();
    ArrayList<CustomGallery> galleryitem3 = new ArrayList<CustomGallery>();

    boolean                  isReady        = true;
    boolean                  isOpen         = false;

    Gallery                  gridview;
    SmoothCamera             activity;
    GalleryAdapter           adapter;
    GalleryAdapter       adapter1;
    GalleryAdapter         adapter2;
    GalleryAdapter adapter3;
    CustomGallery            effectCurrentItem;
    CustomGallery            overlayCurrentItem;

    /**
     * The arrays are paired by index. shader_list must be at least as long as drawableThumbList,
     * sticker_thumb as sticker_list, and effect_thumb as effect_list, or the loops throw.
     */
    public GalleryDialog(SmoothCamera activity, int shader_list[], int drawableThumbList[], int frame_list[], int sticker_thumb[], int sticker_list[], int effect_list[], int effect_thumb[])
    {

        this.activity = activity;
        LayoutUtils.setContext(activity);
        gridview = (Gallery) activity.findViewById(R.id.mygallary);
        for (int i = 0; i < drawableThumbList.length; i++)
        {
            CustomGallery g = new CustomGallery();
            g.drawableid = drawableThumbList[i];
            g.imageId = shader_list[i];
            g.isSeleted = false;
            g.index = i;
            galleryitem.add(g);
        }

        for (int i = 0; i < frame_list.length; i++)
        {
            CustomGallery g = new CustomGallery();
            g.drawableid = frame_list[i];
            // Frames use the same resource for the thumbnail and the content.
            g.imageId = frame_list[i];
            g.isSeleted = false;
            g.index = i;
            galleryitem1.add(g);
        }
        for (int i = 0; i < sticker_list.length; i++)
        {
            CustomGallery g = new CustomGallery();
            g.drawableid = sticker_thumb[i];
            g.imageId = sticker_list[i];
            g.isSeleted = false;
            g.index = i;
            galleryitem2.add(g);
        }

        for (int i = 0; i < effect_list.length; i++)
        {
            CustomGallery g = new CustomGallery();
            g.drawableid = effect_thumb[i];
            g.imageId = effect_list[i];
            g.isSeleted = false;
            g.index = i;
            galleryitem3.add(g);
        }
        adapter = new GalleryAdapter(activity, galleryitem);

        adapter1 = new GalleryAdapter(activity, galleryitem1);

        adapter2 = new GalleryAdapter(activity, galleryitem2);
        adapter3 = new GalleryAdapter(activity, galleryitem3);
        // Defaults to the first effect and first overlay, so changeShaderEffect always gets two
        // items. An empty effect_list or drawableThumbList throws here.
        effectCurrentItem = galleryitem3.get(0);
        overlayCurrentItem = galleryitem.get(0);
    }

    public void show(int id)
    {

        // An id matching no branch still makes the gallery visible, showing whichever adapter was
        // set last.
        currentID = id;
        if (id == OVERLAY)
        {
            gridview.setAdapter(adapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                {

                    // Clearing first makes the selection single, so data holds only the tapped
                    // item. data.get(0) assumes one stays selected.
                    adapter.unselectAll(false);
                    adapter.changeSelection(arg1, arg2);
                    ArrayList<CustomGallery> data = adapter.getSelected();
                    overlayCurrentItem = data.get(0);
                    for (CustomGallery item : data)
                    {

                        // The change is queued before requestRender, so the frame it asks for can
                        // pick it up.
                        activity.editorRender.runOnDraw(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                // The fields are read when the runnable runs, not when it is
                                // queued. A later tap before the draw therefore wins.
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
            gridview.setAdapter(adapter3);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                {
                    adapter3.unselectAll(false);
                    adapter3.changeSelection(arg1, arg2);
                    ArrayList<CustomGallery> data = adapter3.getSelected();
                    // Only the effect changes here. The current overlay is passed along with it.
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
            gridview.setAdapter(adapter2);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                {

                    adapter2.unselectAll(false);
                    adapter2.changeSelection(arg1, arg2);
                    ArrayList<CustomGallery> data = adapter2.getSelected();
                    // item is final, so each runnable keeps the tapped item instead of reading a
                    // field later.
                    for (final CustomGallery item : data)
                    {

                        activity.editorRender.runOnDraw(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                // Every tap adds another sticker, decoding the full resource each
                                // time. Its index is the current count, so indices follow the
                                // order stickers were added.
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
            gridview.setAdapter(adapter1);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                {

                    adapter1.unselectAll(false);
                    adapter1.changeSelection(arg1, arg2);
                    ArrayList<CustomGallery> data = adapter1.getSelected();
                    for (final CustomGallery item : data)
                    {
                        activity.editorRender.runOnDraw(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                // Frames pass the item's position, not a resource id.
                                activity.changeShape(item.index);
                            }
                        });

                        activity.requestRender();
                    }
                }
            });
        }
        gridview.setVisibility(View.VISIBLE);
    }

    public void dismiss()
    {

        // After this every isXOpen check returns false. The adapter and listener stay bound.
        currentID = 0;
        gridview.setVisibility(View.INVISIBLE);
    }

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

/*
 * Looks up drawable resource ids for numbered names, building each name from a base name plus an
 * index. Returns one id per slot in a new array of the requested length; a name with no matching
 * drawable gets 0 from getIdentifier.
 */
package psi.store.utility;

import android.app.Activity;

/**
 * Create variable length array of drawable resource ids
 */
public class DrawableList {

    public static int[] getImgListFromDrawble(Activity mContext, int numberOfImages, String drawableName) {
        int[] ids = new int[numberOfImages];
        for (int i = 0; i < ids.length; i++) {
            // Numbering starts at 1, so base "bg" with 3 images asks for bg1, bg2, bg3.
            int k = i + 1;
            String file_name = drawableName + k;
            ids[i] = mContext.getResources()
                    .getIdentifier(file_name, "drawable", mContext.getPackageName());

        }
        return ids;
    }
    public static int[] getImgListFromDrawbleFrom0(Activity mContext, int numberOfImages, String drawableName) {
        int[] ids = new int[numberOfImages];
        for (int i = 0; i < ids.length; i++) {
            // Here the suffix is the index itself: bg0, bg1, bg2.
            String file_name = drawableName + i;
            ids[i] = mContext.getResources()
                    .getIdentifier(file_name, "drawable", mContext.getPackageName());

        }
        return ids;
    }

}

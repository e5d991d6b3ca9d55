/*
 * Callback through which HorizontalGallery reports a tapped item view and its index.
 */
package color.horizontal.save;

import android.view.View;

public interface  OnCustomListener{
    public void onItemClick(View v,int position);
}

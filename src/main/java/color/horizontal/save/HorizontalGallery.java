/*
 * Shows adapter items side by side in a horizontally scrolling strip, using one LinearLayout as
 * the scroll view's single child. Each constructor creates and attaches that layout. setAdapter
 * then fills it with every item view at once, and a tap on any item goes to the listener
 * registered through setCustomClickListener.
 */
package color.horizontal.save;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalGallery extends HorizontalScrollView {
    Context context;
    LinearLayout layout;
    BaseAdapter adapter;
    OnCustomListener listener;
    public HorizontalGallery(Context context,AttributeSet attrs, int defStyle) {
	super(context,attrs, defStyle);
	this.context=context;
	 layout=new LinearLayout(context);
	addView(layout);
	
    }
    public HorizontalGallery(Context context,AttributeSet attrs) {
	super(context,attrs);
	this.context=context;
	 layout=new LinearLayout(context);
	addView(layout);
	
    }
    public HorizontalGallery(Context context) {
	super(context);
	this.context=context;
	layout=new LinearLayout(context);
	addView(layout);
    }
    
    public void setAdapter( BaseAdapter adapter){
	this.adapter=adapter;
	// Clearing first lets setAdapter run again without stacking old items on new ones; views are
	// neither recycled nor created lazily.
	layout.removeAllViews();
	for (int i = 0; i< adapter.getCount(); i++) {
	    final View v=adapter.getView(i, null, layout);
	    // The position is stored as the view id, so the click handler reads it back with getId;
	    // ids therefore run from 0 to count-1.
	    v.setId(i);
	    v.setOnClickListener(new OnClickListener() {  
                  @Override  
                  public void onClick(View v) {  
                	          if(listener!=null)
                	          listener.onItemClick(v,v.getId());
                  }  
              });  
	    layout.addView(v);
	}
    }
    
    public void setCustomClickListener(OnCustomListener listener){
	this.listener=listener;
    }
}

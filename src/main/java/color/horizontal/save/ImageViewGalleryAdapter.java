/*
 * Turns an array of drawable resource ids into gallery item views, inflating one
 * image_gallary_view layout per id and setting its image. Callers can keep a selected position
 * through the constructor and setSelectedPosition.
 */
package color.horizontal.save;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldera.smooth.camera.R;

public class ImageViewGalleryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each entry goes to ImageView.setImageResource, so it must be a drawable resource id; the
	 * array length is the item count.
	 */
	int[] list;
	int selectedPosition;

	public ImageViewGalleryAdapter(Context context, int[] imgs, int selectionPosition) {
		this.context=context;
		list = imgs;
		selectedPosition=selectionPosition;
	}
	public int getCount() {
		return list.length;
	}
	/**
	 * The item is the position itself, not the resource id stored at that position.
	 */
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectedPosition(int pos){
	    selectedPosition=pos;
	}
	/**
	 * A new view is inflated on every call and the convertView argument is ignored. position must
	 * index into list.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.image_gallary_view, null);
		ImageView img = view.findViewById(R.id.effectImgView);
		img.setImageResource(list[position]);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) img.getLayoutParams();
		
		img.setLayoutParams(params);
		if (position ==selectedPosition) {
		}
		return view;
	}
}

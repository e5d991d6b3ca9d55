/*
 * Adapts a caller-owned list of CustomGallery items to an adapter view, inflating the item layout
 * only when no recycled view is given. Selection lives in each item's isSelected flag.
 * changeSelection flips the flag and repaints only the given view. unselectAll clears every flag
 * and can ask the list to rebind. getSelected collects the flagged items in list order.
 */
package psi.custom.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldera.smooth.camera.R;

import java.util.ArrayList;

/**
 * Shows each item's thumbnail, with a coloured ground when it is selected.
 */
public class GalleryAdapter extends BaseAdapter {

	private static final int SELECTED_COLOR = Color.YELLOW;
	private final Context context;
	private final ArrayList<CustomGallery> data;

	public GalleryAdapter(Context context, ArrayList<CustomGallery> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps the previous row's picture and ground, so both are set again
		// below.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.image_gallary_view, parent, false);
		ImageView image = convertView.findViewById(R.id.effectImgView);
		image.setImageResource(data.get(position).thumbId);
		mark(convertView, data.get(position).isSelected);
		return convertView;
	}

	private void mark(View view, boolean selected) {
		view.findViewById(R.id.effectImgView).setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
	}

	public void unselectAll(boolean refresh) {
		for (CustomGallery item : data)
			item.isSelected = false;
		if (refresh)
			notifyDataSetChanged();
	}

	/**
	 * The view must be the row now showing this position, because only its background is repainted
	 * and the adapter is not notified.
	 */
	public void changeSelection(View view, int position) {
		CustomGallery item = data.get(position);
		item.isSelected = !item.isSelected;
		mark(view, item.isSelected);
	}

	public ArrayList<CustomGallery> getSelected() {
		ArrayList<CustomGallery> selected = new ArrayList<CustomGallery>();
		for (CustomGallery item : data)
			if (item.isSelected)
				selected.add(item);
		return selected;
	}
}

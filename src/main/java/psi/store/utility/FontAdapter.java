/*
 * Feeds a list or grid view one centered white label per typeface, each drawn in that typeface so
 * fonts can be previewed. The label text comes from the position; the strings array only sets the
 * item count.
 */
package psi.store.utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * <p/>
 * This class is used for to create font Adapter.
 */

public class FontAdapter extends BaseAdapter {

    String[] list;
    Context context;
    Typeface[] typefaces;


    public FontAdapter(Context c, String[] list, Typeface[] typefaces) {
        this.list = list;
        this.context = c;
        this.typefaces = typefaces;

    }

    @Override
    public int getCount() {
        // The count comes from list, but getView indexes typefaces by position, so typefaces needs
        // at least as many entries as list.
        return list.length;
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast to TextView and every property below is set again for the new
        // position.
        if (convertView == null) {
            convertView = new TextView(context);
        }
        TextView textv = (TextView) convertView;
        textv.setGravity(Gravity.CENTER);
        // Labels are 1-based: position 0 shows "font1".
        textv.setText("font" + (position + 1));
        textv.setTypeface(typefaces[position]);
        textv.setTextColor(Color.WHITE);

        textv.setTextSize(22);

        return convertView;
    }

}

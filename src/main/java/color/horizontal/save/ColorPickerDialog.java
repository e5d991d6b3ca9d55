/*
 * Builds a horizontal row of buttons, one per palette colour, each given an equal share of the
 * width by layout weight. The button whose colour equals the initial colour exactly gets a check
 * mark drawn in a contrasting text colour.
 */
package color.horizontal.save;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Offers a row of plain colours, the initial one marked; a choice goes to the listener and closes
 * the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	private static final int[] COLORS = { Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE,
			Color.YELLOW, Color.CYAN, Color.MAGENTA };

	public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		setTitle("Color");
		LinearLayout row = new LinearLayout(context);
		for (final int color : COLORS) {
			Button swatch = new Button(context);
			swatch.setBackgroundColor(color);
			// Only an exact ARGB match is marked, so an initial colour outside the palette leaves
			// every button unmarked.
			if (color == initialColor) {
				swatch.setText("\u2713");
				// Weighted brightness from 0 to 255: red gives 255 * 299 / 1000 = 76, which is
				// below 128, so its mark is drawn white.
				int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
				swatch.setTextColor(luminance < 128 ? Color.WHITE : Color.BLACK);
			}
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onColorSelected(color);
					dismiss();
				}
			});
			row.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1));
		}
		setContentView(row);
	}
}

/*
 * Renders a string into a new transparent ARGB_8888 bitmap, using a font loaded from the app's
 * assets. Both methods size the bitmap from a second Paint measured at the full text size.
 * textAsBitmapNextLine shrinks longer text and splits text over 25 characters onto two centered
 * lines, finding the break with containsWhiteSpaceFromLast. textAsBitmap draws one outlined line.
 */
package psi.store.utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * <p/>
 * This class is used for to write text on Bitmap.
 */

public class TextOnBitmap {

    public static Bitmap textAsBitmapNextLine(Activity activity,String text, float textSize, int textColor, String fontFamily) {
        Paint paint = new Paint();
        Paint paintTemp = new Paint();
        System.out.println("text = " + text);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        paintTemp.setTextSize(textSize);
        paintTemp.setTextAlign(Paint.Align.LEFT);
        paintTemp.setStyle(Paint.Style.STROKE);
        paintTemp.setAntiAlias(true);
        paintTemp.setFilterBitmap(true);

        paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontFamily));
        paintTemp.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontFamily));
        // Width and baseline are measured at the original size; the later size reductions change
        // neither the bitmap size nor the baseline used when drawing.
        int textWidth = (int) (paintTemp.measureText(text) + 0.5f); // round
        float baseline = (int) (-paintTemp.ascent() + 0.5f); // ascent() is negative
        int height = (int) (baseline + paintTemp.descent() + 0.5f);

        Bitmap image = null;
        // Text over 25 characters gets 180 extra pixels of height for a second line, which is
        // drawn 140 pixels below the first (150 versus 10, plus baseline).
        if(text.length()>25) {
              image = Bitmap.createBitmap(textWidth + 26, height+180, Bitmap.Config.ARGB_8888);
        }else{
              image = Bitmap.createBitmap(textWidth + 26, height+40, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(image);
        if(text.length()>25) {
            // split into two lines, at the last space within the first 26 characters if there is one
            String textLine2;
            String textLine1;
            // The search starts at index 25, which exists because the length is over 25. For
            // "hello there my good friend ok" it finds the space at 19, giving "hello there my
            // good" and "friend ok"; the space itself is dropped.
            int lastIndex = containsWhiteSpaceFromLast(text, 25);
            if(lastIndex!=-1){
                textLine2 = text.substring(lastIndex + 1).toString();
                 textLine1 = text.substring(0, lastIndex);
            }
            else{
                // With no space in the first 26 characters, the text is cut at 25.
                textLine2 = text.substring(25).toString();
                 textLine1 = text.substring(0, 25);
            }
            paintTemp.setTextSize(textSize - 50);
            paint.setTextSize(textSize - 50);

            int textWidth2 = (int) paintTemp.measureText(textLine2);
            int textWidth1 = (int) paintTemp.measureText(textLine1);


            // Each line is centered by subtracting half its measured width from half the bitmap
            // width.
            canvas.drawText(textLine1, (image.getWidth() / 2 - textWidth1 / 2), 10 + baseline, paint);
            canvas.drawText(textLine2, image.getWidth() / 2 - textWidth2 / 2, 150 + baseline, paint);
        }
        else if(text.length()>15){
            paintTemp.setTextSize(textSize - 50);
            paint.setTextSize(textSize - 50);
            int textWidth1 = (int) paintTemp.measureText(text);
            canvas.drawText(text, (image.getWidth() / 2 - textWidth1 / 2), 10 + baseline, paint);
        } else {

            canvas.drawText(text, 8, 10 + baseline, paint);
        }
        return image;
    }

    public static Bitmap textAsBitmap(Activity activity,String text, float textSize, int textColor, String fontFamily) {
        Paint paint = new Paint();
        Paint paintTemp = new Paint();
        System.out.println("text = " + text);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        paintTemp.setTextSize(textSize);
        paintTemp.setTextAlign(Paint.Align.LEFT);
        paintTemp.setStyle(Paint.Style.STROKE);
        paintTemp.setAntiAlias(true);
        paintTemp.setFilterBitmap(true);

        paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontFamily));
        paintTemp.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontFamily));
        int textWidth = (int) (paintTemp.measureText(text) + 0.5f); // round
        float baseline = (int) (-paintTemp.ascent() + 0.5f); // ascent() is negative
        int height = (int) (baseline + paintTemp.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(textWidth + 60, height + 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

                 // paintTemp has stroke style and its default color, so drawing it first and the
                 // fill paint on top outlines the text.
                 canvas.drawText(text, 8, 10 + baseline, paintTemp);

        canvas.drawText(text, 8, 10 + baseline, paint);
        return image;
    }

    public static int containsWhiteSpaceFromLast(String str, int range){
        if(str == null)
            return -1;
        // Scans from range down to 0 and returns the last space at or before range; range must be
        // below str.length().
        for(int i=range;i>=0;i--){
            if(str.charAt(i)==' ')
                return i;
        }
        return -1;
    }

}

package psi.store.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldera.smooth.camera.R;

/**
 * <p/>
 * This class is used for to show customToast Massage.
 */

public class CustomToast {

    /**
     * Passing an Activity gives a long toast, while the Context overload gives a short one.
     * Overloads are chosen by the static type, so an Activity held in a Context variable gets the
     * short toast.
     */
    public static void showToast(Activity c, String message) {
        final Toast toast = Toast.makeText(c, message, Toast.LENGTH_LONG);
        // A text toast can have no view (an app targeting Android 11 or later), and then shows
        // unstyled. The styling depends on the default toast view holding a TextView with
        // android.R.id.message.
        if (toast.getView() != null) {
            toast.getView().setBackgroundResource(R.drawable.toast);
            TextView v = toast.getView().findViewById(android.R.id.message);
            v.setPadding(20, 0, 0, 0);
            v.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    public static void showToastCenter(Activity c, String message) {
        final Toast toast = Toast.makeText(c, message, Toast.LENGTH_LONG);
        if (toast.getView() != null) {
            toast.getView().setBackgroundResource(R.drawable.toast);
            TextView v = toast.getView().findViewById(android.R.id.message);
            v.setPadding(20, 0, 0, 0);
            v.setTextColor(Color.WHITE);
        }
        // Centers the toast on screen with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context c, String message) {
        final Toast toast = Toast.makeText(c, message, Toast.LENGTH_SHORT);
        if (toast.getView() != null) {
            toast.getView().setBackgroundResource(R.drawable.toast);
            TextView v = toast.getView().findViewById(android.R.id.message);
            v.setPadding(20, 0, 0, 0);
            v.setTextColor(Color.WHITE);
        }
        toast.show();
    }

}

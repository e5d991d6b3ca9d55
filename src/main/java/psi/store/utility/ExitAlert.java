/*
 * Shows a Yes/No alert that finishes the given activity when Yes is pressed. The title and icon
 * are added only when their flags are set.
 */
package psi.store.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * <p/>
 * This class is used for to generate Exit alert dialog box.
 */

public class ExitAlert {
    public  static void exitDialog(final Activity activity, String infoText, String title, boolean titleShow, boolean isIcon, int iconDrawableId){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if(titleShow) {
            builder.setTitle(title);
        }
        if(isIcon) {
            builder.setIcon(iconDrawableId);
        }

        // setCancelable(false) stops the back key and outside taps from closing the dialog, so the
        // user must pick a button.
        builder.setMessage(infoText)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                activity.finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            // No does nothing itself; the dialog closes on the button press and
                            // the activity stays open.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}

/*
 * Builds and immediately shows an alert dialog with up to two buttons. The user cannot dismiss it
 * by touching outside or pressing back, so only a button closes it.
 */
package sdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

public final class DialogFactory
{
    /**
     * API level 11 or higher decides which label and listener become the positive button.
     */
    private static boolean isHoneycomb = Build.VERSION.SDK_INT >= 11;

    public static Dialog createDialog(Context context, String title, String message, String btn1, DialogInterface.OnClickListener listener1, String btn2, DialogInterface.OnClickListener listener2)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // From API 11 the second button is positive and the first negative; on older levels the
        // roles are swapped.
        if(DialogFactory.isHoneycomb) {
            if(!(TextUtils.isEmpty(btn2))) {
                builder.setPositiveButton(btn2, listener2);
            }
            // A null or empty label leaves that button out entirely.
            if(!(TextUtils.isEmpty(btn1))) {
                builder.setNegativeButton(btn1, listener1);
            }
        }
        else {
            if(!(TextUtils.isEmpty(btn1))) {
                builder.setPositiveButton(btn1, listener1);
            }
            if(!(TextUtils.isEmpty(btn2))) {
                builder.setNegativeButton(btn2, listener2);
            }
        }
        builder.setTitle(title);
        builder.setMessage(message);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackKeyListener());
        // Any failure from show is swallowed, and the dialog is still returned, possibly not
        // visible.
        try {
            dialog.show();
        }
        catch(Throwable e) {

        }
        return dialog;
    }
}

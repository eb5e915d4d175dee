package com.qiyukf.unicorn.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The SDK's plain choice dialogs.
 */
public final class UnicornDialog {

    /**
     * A list of items; the listener hears the index of the one tapped. The cancel text, when
     * given, adds a button that only closes the dialog.
     */
    public static void showItemsDialog(Context context, CharSequence title, CharSequence cancelText,
                                       CharSequence[] items, boolean cancelable, final OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(cancelable)
                .setItems(items, (dialog, which) -> listener.onClick(which));
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        builder.show();
    }

    /**
     * A message with OK (the listener hears 0) and Cancel (1).
     */
    public static void showDoubleBtnDialog(Context context, CharSequence title, CharSequence message,
                                           boolean cancelable, final OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onClick(0))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onClick(1))
                .show();
    }

    public interface OnClickListener {
        void onClick(int which);
    }
}

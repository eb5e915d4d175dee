/*
 * Shows toasts through one shared Toast that is reused across calls, so a new message replaces the
 * text and duration of the current one instead of queueing another toast. The format variants
 * build the text with String.format before passing it on.
 */
package com.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/*
* toast工具类
* */
public class ToastUtils {

    private static Toast toast;
    private static boolean cancelBeforeShow;

    static {
        new Handler(Looper.getMainLooper());
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showLongFormat(Context context, String format, Object... args) {
        showFormat(context, format, Toast.LENGTH_LONG, args);
    }

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, CharSequence message, int duration) {
        // When cancelBeforeShow is set, the old toast is dropped and a fresh one is built below,
        // and otherwise the existing one is updated.
        if (cancelBeforeShow) {
            cancel();
        }
        if (toast == null) {
            // The Toast is built from the application context because it outlives this call in a
            // static field.
            toast = Toast.makeText(context.getApplicationContext(), message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void showShortFormat(Context context, String format, Object... args) {
        showFormat(context, format, Toast.LENGTH_SHORT, args);
    }

    private static void showFormat(Context context, String format, int duration, Object... args) {

        show(context, String.format(format, args), duration);
    }

}

package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Logging of the push client. Everything goes to logcat; toasts show only while debugging is on,
 * which the system property "persist.sys.log.ctrl" = "yes" turns on.
 */
public final class DebugConfig {
    private static final String TAG = "VivoPush";

    public static boolean isDebug() {
        return "yes".equals(ClientUtils.getSystemProperty("persist.sys.log.ctrl", "no"));
    }

    public static void log(String tag, String msg) {
        Log.d(TAG, tag + " : " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + " : " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + " : " + msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(TAG, tag + " : " + msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(TAG, tag + " : " + msg, t);
    }

    /**
     * Logs under the package of the given context.
     */
    public static void i(Context context, String msg) {
        Log.i(TAG, context.getPackageName() + " : " + msg);
    }

    /**
     * Logs the text, and shows it as a toast on the main thread while debugging is on.
     */
    public static void toast(final Context context, final String msg) {
        Log.i(TAG, context.getPackageName() + " : " + msg);
        if (isDebug()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}

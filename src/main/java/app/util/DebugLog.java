/*
 * Logs a warning with the caller's stack, but only in debug builds, when the named operation runs
 * on the Android main thread.
 */
package app.util;

import android.os.Looper;
import android.util.Log;

public final class DebugLog {

    public static void logMainThreadWarning(String msg) {
        if (!DebugConfig.isDebug())
            return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w("DebugUtil", "Operation: " + msg + " in main thread!", new Throwable());
        }
    }

}

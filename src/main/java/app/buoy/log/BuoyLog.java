/*
 * Thin wrappers over Android's Log: info, warning and error messages go to logcat under the given
 * tag, while debug messages are dropped.
 */
package app.buoy.log;

import android.util.Log;

public class BuoyLog {
    public static void logDebug(String tag, String msg) {
        // 调试日志不输出
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}

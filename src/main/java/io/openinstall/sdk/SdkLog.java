/*
 * Writes formatted messages to the Android log under one tag, at debug, warning or error level;
 * the methods here log whatever the enabled flag says.
 */
package io.openinstall.sdk;

import android.util.Log;

/**
 * Callers check enabled before building a message.
 */
public class SdkLog {
    public static boolean enabled = false;

    private static final String TAG = "OpenInstall";

    public static void logDebug(String format, Object... args) {
        // String.format throws when format and args do not match.
        Log.d(TAG, String.format(format, args));
    }

    public static void logWarn(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }

    public static void logError(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}

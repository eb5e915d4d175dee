/*
 * Static logging helpers: d writes to Android's debug log and e to the error log, both under a
 * fixed tag. Each prefixes the text with "MCS-->".
 */
package com.coloros.mcssdk.util;

import android.util.Log;

public final class LogUtil {

    private static String tag = "MCS";
    private static boolean debugEnabled = true;
    private static boolean errorEnabled = true;
    private static String separator = "-->";

    /**
     * Master switch: d also needs debugEnabled, and e needs errorEnabled. All three start true,
     * and nothing in this class changes them.
     */
    private static boolean enabled = true;

    public static void d(String content) {

        if (debugEnabled && enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append(separator).append(content);
            Log.d("com.coloros.mcssdk---", sb.toString());
        }
    }


    public static void e(String content) {

        if (errorEnabled && enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append(separator).append(content);
            Log.e("com.coloros.mcssdk---", sb.toString());
        }
    }
}

/*
 * Runtime API-level checks against Build.VERSION.SDK_INT, where each returns true on the named
 * release or any later one, e.g. isAtLeastOreo is true from level 26 upward.
 */
package com.utils;

import android.os.Build;

public class VersionUtils {

    public static boolean isAtLeastJellyBean() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}

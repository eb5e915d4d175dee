// Stand-in for PLDroidPlayer's logger com.pili.pldroid.player.common.a (not served by any registry here; named a_2 by the engine's code): logs at the level the player's "log-level" option sets.
package com.pili.pldroid.player.common;

import android.util.Log;

public class a_2 {

    /**
     * The highest log level; the engine is sent this minus the level set.
     */
    public static int a = 5;

    private static int level = Log.INFO - Log.VERBOSE;

    /**
     * Sets the level: 0 logs everything, 1 debug and above, 2 info and above, 3 warnings and
     * errors, 4 errors only, 5 nothing.
     */
    public static void a(int logLevel) {
        level = logLevel;
    }

    /**
     * Logs at info level.
     */
    public static void a(String tag, String message) {
        if (level <= Log.INFO - Log.VERBOSE) {
            Log.i(tag, message);
        }
    }

    /**
     * Logs at error level.
     */
    public static void c(String tag, String message) {
        if (level <= Log.ERROR - Log.VERBOSE) {
            Log.e(tag, message);
        }
    }
}

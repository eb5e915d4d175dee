package app.log;

import android.util.Log;

final class LogLevelNames {
    private LogLevelNames() {
    }

    /**
     * The logcat letter of an android.util.Log level (V, D, I, W, E, A); another number is written
     * as it is.
     */
    static String getName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            default:
                return String.valueOf(level);
        }
    }
}

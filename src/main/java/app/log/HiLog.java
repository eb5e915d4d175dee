/*
 * Static logging facade that sends every call to one shared LogDispatcher, which decides by level
 * whether anything is printed. The plain methods pass the message straight through. The Format
 * variants first check the level and a non-null format, so String.format runs only when the output
 * would be kept.
 */
package app.log;

import android.util.Log;

public abstract class HiLog {
    /**
     * Created once when the class loads and shared by all callers, so the enable and level state
     * is global.
     */
    private static LogDispatcher dispatcher = new LogDispatcher();

    public static boolean isWarnEnabled() {
        return dispatcher.isLoggable(Log.WARN);
    }

    public static void debug(String tag, String message) {
        dispatcher.log(Log.DEBUG, tag, message);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        if (isDebugEnabled() && null != format) {
            debug(tag, String.format(format, args));
        }
    }

    public static boolean isDebugEnabled() {
        return dispatcher.isLoggable(Log.DEBUG);
    }

    public static void info(String tag, String message) {
        dispatcher.log(Log.INFO, tag, message);
    }

    public static boolean isInfoEnabled() {
        return dispatcher.isLoggable(Log.INFO);
    }

    public static void infoFormat(String tag, String fmt, Object... arguments) {
        if (isInfoEnabled() && null != fmt) {
            info(tag, String.format(fmt, arguments));
        }
    }

    public static void warn(String tag, String message) {
        dispatcher.log(Log.WARN, tag, message);
    }

    public static void warnFormat(String tag, String format, Object... arguments) {
        if (isWarnEnabled() && null != format) {
            String formatted = String.format(format, arguments);
            // Unlike the other methods, the tag gets a HiAnalytics_ prefix here, so a tag of Net
            // is logged as HiAnalytics_Net.
            warn("HiAnalytics_" + tag, formatted);
        }
    }

    public static void error(String tag, String message) {
        dispatcher.log(Log.ERROR, tag, message);
    }
}

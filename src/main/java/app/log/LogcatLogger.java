/*
 * Writes formatted log lines to Android logcat at the matching priority, then forwards the same
 * call to the delegate printer if one is set.
 */
package app.log;

import android.util.Log;

public final class LogcatLogger extends BaseLogPrinter {
    private LogcatLogger() {
    }

    public static LogPrinter create() {
        return new LogcatLogger();
    }

    @Override
    public void print(String msg, int level, String tag, String message) {
        // A null line is dropped before it reaches either logcat or the delegate.
        if (msg == null) {
            return;
        }

        switch (level) {
            case Log.DEBUG:
                Log.d(tag, msg);
                break;

            case Log.INFO:
                Log.i(tag, msg);
                break;

            case Log.WARN:
                Log.w(tag, msg);
                break;

            case Log.ERROR:
                Log.e(tag, msg);
                break;

            // Any other level, such as VERBOSE, is written at INFO priority.
            default:
                Log.i(tag, msg);
                break;
        }

        if (this.delegate != null) {
            this.delegate.print(msg, level, tag, message);
        }
    }
}

/*
 * Filters log calls by an enable flag and a minimum level, builds a LogEntry with caller details,
 * and hands the formatted line to a shared LogcatLogger.
 */
package app.log;

import android.util.Log;

public class LogDispatcher {
    private static LogPrinter printer = LogcatLogger.create();
    private int minLevel = Log.INFO;
    private boolean enabled = false;
    private String tag;

    private LogEntry createEntry(int level, String tag, String message) {
        // 7 is the stack depth of the original caller when the entry is built
        LogEntry entry = new LogEntry(7, this.tag, level, tag);
        entry.append(message);
        return entry;
    }

    public void log(int level, String tag, String message) {
        if (this.isLoggable(level)) {
            LogEntry entry = this.createEntry(level, tag, message);
            // The printer gets the full header plus message as msg, and also the raw tag and
            // message separately.
            String msg = entry.formatHeader() + entry.formatMessage();
            printer.print(msg, level, tag, message);
        }
    }

    public boolean isLoggable(int level) {
        // With the defaults, INFO or higher passes only once enabled is true, and DEBUG is always
        // dropped because it is below INFO.
        return this.enabled && level >= this.minLevel;
    }
}

/*
 * Holds one log record. The constructor captures time, thread id, process id and the caller's file
 * and line, and append collects message text. formatHeader, formatMessage and toString render the
 * record as a bracketed header followed by a space and the message.
 */
package app.log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogEntry {
    private String tag = null;
    private String module = "HA";
    private int level = 0;
    private long timestamp = 0L;
    private long threadId = 0L;
    private int stackDepth = 0;
    private final StringBuilder message = new StringBuilder();
    private int pid;
    private String fileName;
    private int lineNumber;

    /**
     * The caller position is captured during construction, so the entry must be built on the
     * logging thread at the given stack depth. A null module keeps the HA default.
     */
    LogEntry(int depth, String tag, int level, String module) {
        this.stackDepth = depth;
        this.tag = tag;
        this.level = level;
        if (null != module) {
            this.module = module;
        }
        this.captureCaller();
    }

    private StringBuilder appendHeader(StringBuilder builder) {
        // A new formatter is made on each call, so no formatter is shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        builder.append('[');
        builder.append(formatter.format(this.timestamp));
        // The level appears as the name LogLevelNames gives it, producing a header shaped like
        // [time LEVEL/tag/module pid:tid file:line].
        String levelName = LogLevelNames.getName(this.level);
        builder.append(' ');
        builder.append(levelName);
        builder.append('/');
        builder.append(this.tag);
        builder.append('/');
        builder.append(this.module);
        builder.append(' ');
        builder.append(this.pid);
        builder.append(':');
        builder.append(this.threadId);
        builder.append(' ');
        builder.append(this.fileName);
        builder.append(':');
        builder.append(this.lineNumber);
        builder.append(']');
        return builder;
    }

    // Records time, thread, process and the source position of the caller at stackDepth.
    private LogEntry captureCaller() {
        this.timestamp = System.currentTimeMillis();
        Thread current = Thread.currentThread();
        this.threadId = current.getId();
        this.pid = android.os.Process.myPid();
        StackTraceElement[] elements = current.getStackTrace();
        // When the stack is no deeper than stackDepth, fileName stays null and lineNumber stays 0,
        // so the header ends in null:0.
        if (elements.length > this.stackDepth) {
            StackTraceElement caller = elements[this.stackDepth];
            this.fileName = caller.getFileName();
            this.lineNumber = caller.getLineNumber();
        }

        return this;
    }

    private StringBuilder appendMessage(StringBuilder builder) {
        builder.append(' ');
        builder.append(this.message.toString());
        return builder;
    }

    /**
     * Accepts any value, appends its string form through StringBuilder, and returns this for
     * chaining.
     */
    public <T> LogEntry append(T content) {
        this.message.append(content);
        return this;
    }

    public String formatHeader() {
        StringBuilder header = new StringBuilder();
        this.appendHeader(header);
        return header.toString();
    }

    public String formatMessage() {
        StringBuilder message = new StringBuilder();
        this.appendMessage(message);
        return message.toString();
    }

    @Override
    public String toString() {
        // Gives the same text as formatHeader followed by formatMessage, built in one pre-sized
        // buffer.
        StringBuilder builder = new StringBuilder(4096);
        this.appendHeader(builder);
        this.appendMessage(builder);
        return builder.toString();
    }
}

/*
 * Sink for one log line, given both the formatted line and its raw level, tag and message.
 */
package app.log;

public interface LogPrinter {
    void print(String msg, int level, String tag, String message);
}

/*
 * Sends each message to Android's logcat at once and, while a printer is set, also buffers it for
 * that printer. Entries collect in pendingLogs under its lock. Enqueue arms a delayed message 1 on
 * a main-looper handler, or flushes at once when the queue is full or the delay is not positive.
 * The handler passes TaskExecutor a task that copies and clears the queue under the lock, then
 * prints the copy outside it, so callers never wait on printing.
 */
package com.meizu.cloud.pushsdk.common.logging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class LogHelper {
  private static Handler handler = new LogHandler(Looper.getMainLooper());
  private static LogPrinter printer;
  private static LinkedList<LogEntry> pendingLogs = new LinkedList();
  private static LogPrinter.LogLevel2 minLevel = LogPrinter.LogLevel2.DEBUG;
  /**
   * Enqueue filters on currentLevel and the logcat calls filter on minLevel; both start at DEBUG,
   * and nothing shown changes them.
   */
  private static LogPrinter.LogLevel2 currentLevel = minLevel;
  private static LogConfig config;

  static {
    config = new LogConfig();
  }

  private static class LogEntry {
    static String processId;
    static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss ");
    LogPrinter.LogLevel2 level;
    String message;
    String tag;

    LogEntry(LogPrinter.LogLevel2 level, String tag, String message) {
      this.level = level;
      // The prefix is the time as MM-dd HH:mm:ss, the process id, a dash, the caller's thread id
      // and then the tag. It is built on the logging thread, so the thread id is the caller's, not
      // the printer's.
      this.tag =
          dateFormat.format(new Date())
              + processId
              + "-"
              + String.valueOf(Thread.currentThread().getId())
              + " "
              + tag;
      this.message = message;
    }

    static {
      processId = String.valueOf(android.os.Process.myPid());
    }
  }

  private static class LogHandler extends Handler {
    LogHandler(Looper mainLooper) {
      super(mainLooper);
    }

    @Override
    public void handleMessage(Message msg) {
      // Without a printer the queue is left untouched, so its entries wait for a later flush.
      if (LogHelper.printer != null) {
        TaskExecutor.execute(
            new TaskExecutor.Task() {
              @Override
              public void process() {
                LinkedList pendingTmp = null;
                synchronized (LogHelper.pendingLogs) {
                  pendingTmp = new LinkedList(LogHelper.pendingLogs);
                  LogHelper.pendingLogs.clear();
                }

                Iterator iterator = pendingTmp.iterator();
                while (iterator.hasNext()) {
                  LogHelper.LogEntry entry = (LogHelper.LogEntry) iterator.next();
                  LogHelper.printer.print(entry.level, entry.tag, entry.message);
                }
              }
            });
      }
    }
  }

  public static class LogConfig {
    int maxQueueSize = 100;
    int flushDelayMs = 120000; // 默认2分钟输出缓存的log
  }

  public static void flush() {
    synchronized (pendingLogs) {
      // Cancelling any delayed message 1 first means the timer and this call lead to a single
      // immediate drain.
      handler.removeMessages(1);
      handler.obtainMessage(1).sendToTarget();
    }
  }

  /**
   * Entries are buffered and flushed only while a printer is set.
   */
  public static void setPrinter(LogPrinter logPrinter) {
    printer = logPrinter;
  }

  private static void enqueue(LogPrinter.LogLevel2 level, String tag, String message) {
    if (printer != null && currentLevel.ordinal() <= level.ordinal()) {
      synchronized (pendingLogs) {
        pendingLogs.addLast(new LogEntry(level, tag, message));
        // With maxQueueSize 100, entries 1 to 99 only arm the timer if none is pending. The 100th
        // makes the size 100, which is not below 100, so it flushes at once.
        if (pendingLogs.size() < config.maxQueueSize && config.flushDelayMs > 0) {
          if (!handler.hasMessages(1)) {
            Message stopMsg = handler.obtainMessage(1);
            handler.sendMessageDelayed(stopMsg, (long) config.flushDelayMs);
          }
        } else {
          // Flush takes the pendingLogs lock again, which Java's reentrant monitors allow on the
          // same thread.
          flush();
        }
      }
    }
  }

  public static void debug(String debug, String message) {
    if (minLevel.ordinal() <= LogPrinter.LogLevel2.DEBUG.ordinal()) {
      android.util.Log.d(debug, message);
    }

    enqueue(LogPrinter.LogLevel2.DEBUG, debug, message);
  }

  public static void logError(String tag, Throwable throwable) {
    // The throwable's full stack trace is logged as one ERROR message.
    String message = android.util.Log.getStackTraceString(throwable);
    error(tag, message);
  }

  public static void info(String info, String message) {
    if (minLevel.ordinal() <= LogPrinter.LogLevel2.INFO.ordinal()) {
      android.util.Log.i(info, message);
    }

    enqueue(LogPrinter.LogLevel2.INFO, info, message);
  }

  public static void error(String error, String message) {
    if (minLevel.ordinal() <= LogPrinter.LogLevel2.ERROR.ordinal()) {
      android.util.Log.e(error, message);
    }

    enqueue(LogPrinter.LogLevel2.ERROR, error, message);
  }

  public interface LogPrinter {
    enum LogLevel2 {
      DEBUG,
      INFO,
      WARN,
      ERROR,
      NULL;
    }

    void print(LogLevel2 level, String tag, String message);
  }
}

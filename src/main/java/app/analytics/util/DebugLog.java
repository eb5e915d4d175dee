/*
 * Gates Android logcat output behind static switches. Warnings print when either switch is on,
 * while debug and info print only when enabled is set through setEnabled. Debug and info join
 * their messages into one line that starts with the process id.
 */
package app.analytics.util;

import android.util.Log;

public class DebugLog {
  private static boolean enabled = false;
  private static boolean debugEnabled = false;
  /**
   * Appended after the caller's tag in the warn methods but placed before it in debug and info.
   */
  private final static String tagPrefix = "UTAnalytics:";

  public static void warn(String tag, Object content) {
    if (isEnabled() || isDebugEnabled()) {
      Log.w(tag + tagPrefix, "" + content);
    }
  }

  public static void warnWithException(String tag, Object content, Throwable exception) {
    if (isEnabled() || isDebugEnabled()) {
      Log.w(tag + tagPrefix, "" + content, exception);
    }
  }

  /**
   * 打印调试信息
   *
   * @param messages
   */
  public static void debug(String tag, Object... messages) {
    if (enabled) {
      tag = tagPrefix + tag;
      StringBuilder sb = new StringBuilder();
      sb.append("pid").append(":").append(android.os.Process.myPid()).append(" ");
      // Null entries are skipped. A value ending in ':' or ': ' gets no comma, so it joins the
      // next value: debug("T", "count:", 3) logs "pid:<pid> count:3,".
      if (null != messages) {
        for (int i = 0; i < messages.length; i++) {
          if (null == messages[i]) {
            continue;
          }
          String value = messages[i].toString();
          if (value.endsWith(":") || value.endsWith(": ")) {
            sb.append(value);
          } else {
            sb.append(value).append(",");
          }
        }
      }
      Log.d(tag, sb.toString());
    }
  }


  public static void info(String tag, String... messages) {
    if (enabled) {
      tag = tagPrefix + tag;
      StringBuilder sb = new StringBuilder();
      sb.append("pid").append(":").append(android.os.Process.myPid()).append(" ");
      // Uses the same joining rule as debug, applied to strings.
      if (null != messages) {
        for (int i = 0; i < messages.length; i++) {
          if (null == messages[i]) {
            continue;
          }
          String value = messages[i];
          if (value.endsWith(":") || value.endsWith(": ")) {
            sb.append(value);
          } else {
            sb.append(value).append(",");
          }
        }
      }
      Log.i(tag, sb.toString());
    }
  }

  public static boolean isDebugEnabled() {
    return debugEnabled;
  }

  public static void setEnabled(boolean enabled) {
    DebugLog.enabled = enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }


}

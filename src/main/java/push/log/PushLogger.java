package push.log;

import com.meizu.cloud.pushsdk.common.logging.c;

/**
 * Thin static wrapper; each level forwards tag and log unchanged to c.
 */
public class PushLogger {

  public static void logDebug(String tag, String log) {
    c.OooO0OO(tag, log);
  }

  public static void logInfo(String tag, String log) {
    c.OooO0oo(tag, log);
  }

  public static void logError(String tag, String log) {
    c.OooO0o(tag, log);
  }
}

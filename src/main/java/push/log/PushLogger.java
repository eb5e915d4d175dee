/*
 * Static pass-through that forwards tagged debug, info and error messages to the push SDK's
 * LogHelper.
 */
package push.log;

import com.meizu.cloud.pushsdk.common.logging.LogHelper;

public class PushLogger {

  public static void logDebug(String tag, String log) {
    LogHelper.debug(tag, log);
  }

  public static void logInfo(String tag, String log) {
    LogHelper.info(tag, log);
  }

  public static void logError(String tag, String log) {
    LogHelper.error(tag, log);
  }
}

package app.analytics;

/**
 * UT session state: when the session started, and the extra config added to every log line.
 */
public class AppState {
  /**
   * Set by the first ensureInitialized.
   */
  public static long startSessionTimestamp = 0L;

  /**
   * A JSON object of fields added to every log line: the app sets none.
   */
  public static String getExtraConfigJson() {
    return null;
  }

  public static synchronized void ensureInitialized() {
    if (startSessionTimestamp == 0L) {
      startSessionTimestamp = System.currentTimeMillis();
    }
  }
}

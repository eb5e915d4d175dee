/*
 * Sends a tag map to the UT analytics default tracker, found by reflection. It does nothing if
 * either lookup returns null, and ignores any failure.
 */
package app.analytics.util;

import java.util.Map;

public class UtAnalyticsSender {
	public static void sendEvent(Map<String, String> tagMap) {
		try {
			Object utAnalyticsInstance = ReflectionHelper.invokeStatic("com.ut.mini.UTAnalytics", "getInstance");

			if (utAnalyticsInstance != null) {
				Object tracker = ReflectionHelper.invoke(utAnalyticsInstance, "getDefaultTracker");
				if (tracker != null) {
					ReflectionHelper.invokeWithArgs(tracker, "send", new Object[] { tagMap }, Map.class);
				}
			}
		} catch (Exception e) {
		}
	}
}

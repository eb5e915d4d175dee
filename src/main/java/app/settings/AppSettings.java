package app.settings;

/**
 * App-wide device-id settings, read by analytics.device's default resolver: a UDID, an IMEI and an
 * SN the app gives itself, and whether the SN (isSecure), the IMEI (isOfflineMode) and the UDID
 * (isDebugEnabled) may be read from the device. Nothing in the tree sets them, so they stay empty
 * and off.
 */
public final class AppSettings {
    private static String udid = "";
    private static String imei = "";
    private static String sn = "";
    private static boolean snEnabled;
    private static boolean imeiEnabled;
    private static boolean udidEnabled;

    private AppSettings() {
    }

    public static String getAppSecret() {
        return udid;
    }

    public static String getEndpoint() {
        return imei;
    }

    public static String getApiKey() {
        return sn;
    }

    public static boolean isSecure() {
        return snEnabled;
    }

    public static boolean isOfflineMode() {
        return imeiEnabled;
    }

    public static boolean isDebugEnabled() {
        return udidEnabled;
    }
}

package io.openinstall.sdk;

import android.content.Context;
import android.os.Build;

/**
 * The clipboard marker and its expiry prefix are this project's own values: a shared text carries
 * encodedString01 somewhere and, for its expiry, encodedString02 followed by epoch milliseconds and
 * a '-', e.g. "oi:install oi:t=1893456000000-channel=web".
 */
public class SdkConstants {
    /** Marks a clipboard text or HTML as an install link. */
    public static final String encodedString01 = "oi:install";
    /** Precedes the expiry time in the clipboard content. */
    public static final String encodedString02 = "oi:t=";
    /** The Android ID many devices shared through a platform bug. */
    public static final String encodedString06 = "9774d56d682e549c";
    /** What the platform gives for a missing value; also stored for an invalid one. */
    public static final String encodedString10 = Build.UNKNOWN;
    public static final String invalidImei = "000000000000000";
    public static final String otherInvalidImei = "0";
    /** What WifiManager answers apps without the real MAC address. */
    public static final String invalidMac = "02:00:00:00:00:00";
    public static final String wifiService = Context.WIFI_SERVICE;
    public static final String macAddressFile = "/sys/class/net/wlan0/address";
    public static final String wifiInterface = "wlan0";
}

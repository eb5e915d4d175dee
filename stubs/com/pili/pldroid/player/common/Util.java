// Stand-in for PLDroidPlayer's common.Util (not served by any registry here): the network, device and app facts the engine reports.
package com.pili.pldroid.player.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Util {

    /**
     * "WIFI" or "MOBILE" for the network connected, "None" when none is, "Unknown" for another
     * kind of network or when the network state cannot be read.
     */
    public static String netType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return "Unknown";
        }
        if (info == null || !info.isConnected()) {
            return "None";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "Unknown";
        }
    }

    /**
     * The Wi-Fi network's SSID and signal strength (RSSI in dBm); empty texts when they cannot be
     * read.
     */
    public static String[] getWifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            WifiInfo info = manager.getConnectionInfo();
            return new String[]{info.getSSID(), String.valueOf(info.getRssi())};
        } catch (SecurityException | NullPointerException e) {
            return new String[]{"", ""};
        }
    }

    /**
     * The mobile operator (MCC+MNC) and the signal level (0 to 4, from Android P on); empty texts
     * when they cannot be read.
     */
    public static String[] getPhoneInfo(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String signal = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && manager.getSignalStrength() != null) {
            signal = String.valueOf(manager.getSignalStrength().getLevel());
        }
        return new String[]{replaceNull(manager.getNetworkOperator()), signal};
    }

    public static boolean isNumber(String text) {
        return text != null && text.matches("-?\\d+");
    }

    public static String replaceNull(String text) {
        return text == null ? "" : text;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String appName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

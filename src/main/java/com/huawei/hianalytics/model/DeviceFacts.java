package com.huawei.hianalytics.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Pair;

import java.util.Locale;

/**
 * Reads the device facts the id resolvers fall back on. Each returns "" when the fact cannot be
 * had (no permission, no telephony, not a Huawei build).
 */
public class DeviceFacts {

    /**
     * The device's region, from the default locale's country.
     */
    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The IMEI, which needs READ_PHONE_STATE.
     */
    public static String getImei(Context context) {
        if (!hasPhoneState(context)) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The serial number, which needs READ_PHONE_STATE from Android 8 on.
     */
    public static String getSerial(Context context) {
        String serial;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = hasPhoneState(context) ? Build.getSerial() : "";
            } else {
                serial = Build.SERIAL;
            }
        } catch (SecurityException e) {
            serial = "";
        }
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    /**
     * The UDID, which only Huawei builds give (com.huawei.android.os.BuildEx.getUDID).
     */
    public static String getUdid() {
        try {
            Object udid = Class.forName("com.huawei.android.os.BuildEx").getMethod("getUDID").invoke(null);
            return udid == null ? "" : udid.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The locale (as language_COUNTRY) and the name of the mobile network's operator.
     */
    public static Pair<String, String> getLocaleAndCarrier(Context context) {
        String carrier = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null && manager.getNetworkOperatorName() != null) {
            carrier = manager.getNetworkOperatorName();
        }
        return new Pair<>(Locale.getDefault().toString(), carrier);
    }

    private static boolean hasPhoneState(Context context) {
        return context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}

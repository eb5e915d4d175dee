package cn.telneno.angus999.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts sent along when a user signs in.
 */
public class DeviceUtil {

    /**
     * The device's ANDROID_ID, or null if the system has none.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}

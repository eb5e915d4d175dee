package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import app.push.sdk.model.PushPackageInfo;

import java.lang.reflect.Method;

/**
 * Facts about the vivo push service on this device, and system properties.
 */
public final class ClientUtils {

    /**
     * A stored token was issued by the push service, so it is void once no push service is
     * installed.
     */
    public static boolean isTokenInvalid(Context context, String packageName, String token) {
        return ProcessUtils.findPushPackage(context) == null;
    }

    /**
     * The version code of the installed push service, or -1 when there is none.
     */
    public static long getVersionCode(Context context) {
        PushPackageInfo info = ProcessUtils.findPushPackage(context);
        if (info == null) {
            return -1;
        }
        try {
            return context.getPackageManager().getPackageInfo(info.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Push works when a push service is installed and enabled.
     */
    public static boolean isSupportPush(Context context) {
        PushPackageInfo info = ProcessUtils.findPushPackage(context);
        return info != null && !info.isDisabled();
    }

    /**
     * Reads android.os.SystemProperties by reflection; any failure gives the default.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

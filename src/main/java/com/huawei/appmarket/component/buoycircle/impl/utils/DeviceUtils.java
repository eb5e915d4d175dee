package com.huawei.appmarket.component.buoycircle.impl.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and app facts for the BI records.
 */
public class DeviceUtils {
    /**
     * The EMUI version text, "" off EMUI.
     */
    public static String getEmuiVersion() {
        return EmuiUtils.getSystemProperty("ro.build.version.emui", "");
    }

    /**
     * The phone model.
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The app id from the manifest meta-data com.huawei.hms.client.appid ("appid=..."), "" without it.
     */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get("com.huawei.hms.client.appid");
            if (value != null) {
                String text = String.valueOf(value);
                return text.startsWith("appid=") ? text.substring("appid=".length()) : text;
            }
        } catch (Exception e) {
            // no such package: no app id
        }
        return "";
    }
}

/*
 * Reports the device maker as set by the Android build.
 */
package com.qiyukf.nimlib.device;

import android.os.Build;

/**
 * 设备信息
 */
public final class DeviceInfo {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}

package com.huawei.appmarket.component.buoycircle.impl.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import app.buoy.log.BuoyLog;

/**
 * Package and process queries: installed version codes, whether an app's process is in the
 * foreground, and its pid.
 */
public class PackageManagerHelper {
    private static final String TAG = "PackageManagerHelper";

    private final PackageManager packageManager;

    public PackageManagerHelper(Context context) {
        this.packageManager = context.getPackageManager();
    }

    /**
     * 0 when the package is not installed.
     */
    public int getVersionCode(String packageName) {
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            BuoyLog.logWarn(TAG, "getVersionCode failed, package:" + packageName);
            return 0;
        }
    }

    /**
     * True unless a running process of the package is in the foreground.
     */
    public static boolean isInBackground(Context context, String packageName) {
        ActivityManager.RunningAppProcessInfo info = findProcess(context, packageName);
        return info == null || info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * The pid of the package's running process, 0 when none runs.
     */
    public static int getPid(Context context, String packageName) {
        ActivityManager.RunningAppProcessInfo info = findProcess(context, packageName);
        return info == null ? 0 : info.pid;
    }

    private static ActivityManager.RunningAppProcessInfo findProcess(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName)) {
                return info;
            }
        }
        return null;
    }
}

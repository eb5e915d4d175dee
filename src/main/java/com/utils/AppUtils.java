/*
 * Looks up the versionName of the app that owns the given Context by asking PackageManager about
 * the context's own package name.
 */
package com.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/*
* 版本信息工具类
* */
public class AppUtils {

    /**
     *获取应用versionName
     */
    public static String getVersionName(Context name) {
        return getPackageVersionName(name, name.getPackageName());
    }

    private static String getPackageVersionName(Context name, String packageName) {
        // A null or whitespace-only package name gives null without querying PackageManager, and a
        // package that is not found is logged and also gives null.
        if (StringUtils.isEmpty(packageName)) {
            return null;
        } else {
            try {
                PackageInfo e = name.getPackageManager().getPackageInfo(packageName, 0);
                return null != e?e.versionName:null;
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }
}

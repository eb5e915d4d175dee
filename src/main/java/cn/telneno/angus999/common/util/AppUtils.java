package cn.telneno.angus999.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Installed-app checks.
 */
public class AppUtils {

    /**
     * True when a package of that name is installed (same lookup as BaseActivity.isPackageInstalled).
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                if (packageName.equals(packageInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}

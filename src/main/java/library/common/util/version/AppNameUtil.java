package library.common.util.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class AppNameUtil {

    /**
     * 返回应用名称。
     */
    public static String getAppName(final Context context){
        // Every exception, including a missing app_name string, is printed and turns into a null
        // result.
        PackageManager packageManager = null;

        try {
            packageManager = context.getPackageManager();

            //获取到包的 PackageInfo 对象。
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            //通过 PackageInfo 对象获取到包的 Resources 对象。
            Resources resources = packageManager.getResourcesForApplication(packageInfo.packageName);

            //查找名为 app_name 的字符串资源 ID。
            int labelRes = resources.getIdentifier("app_name", "string", packageInfo.packageName);

            //读取该字符串。
            CharSequence str = resources.getText(labelRes);
            // When app_name does not exist, getIdentifier returned 0 and getText(0) has already
            // thrown NotFoundException.
            return str.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
